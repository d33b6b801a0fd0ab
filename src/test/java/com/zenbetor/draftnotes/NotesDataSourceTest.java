/*
 * Checks NotesDataSource across a remove and a re-add under the same key. A note is stored,
 * removed, then stored again with new fields, and a second note is then added and removed. The
 * first key must still return the re-stored title, colour and text.
 */
package com.zenbetor.draftnotes;

import static com.zenbetor.draftnotes.MainActivityTest.note;
import static org.junit.Assert.assertEquals;

import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesDataSourceTest {
    private final NotesDataSource notes = new NotesDataSource(RuntimeEnvironment.getApplication());

    @Test
    public void noteStoredAgainAfterRemovalKeepsItsFieldsWhenAnotherIsRemoved() {
        NotesItem dentist = note("2026-01-01 10:00:00", "", "W", "White");
        notes.update(dentist);
        notes.remove(dentist);
        // Same key as the removed note, but every checked field differs from the first version.
        notes.update(note("2026-01-01 10:00:00", "Dentist", "Tue 9:30", "Blue"));
        NotesItem other = note("2026-01-01 11:00:00", "Other", "x", "Grey");
        notes.update(other);
        // Removing a different key must leave the re-stored note's fields untouched.
        notes.remove(other);
        NotesItem kept = notes.findANote("2026-01-01 10:00:00");
        assertEquals("Dentist", kept.getTitle());
        assertEquals("Blue", kept.getColor());
        assertEquals("Tue 9:30", kept.getText());
    }
}
