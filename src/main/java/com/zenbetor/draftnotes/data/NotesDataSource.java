package com.zenbetor.draftnotes.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetor.draftnotes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This Class will get all the data
 * It is our interface to all DataStores
 *
 * All notes are stored in *.xml! (called SharedPreferences)
 */
public class NotesDataSource {
    private static final String PREFKEY = "notes",
                                PREFKEYCOLOR = "notescolor",
                                PREFKEYTITLE = "notestitle",
                                PREFKEYREMINDER = "notesreminder",
                                PREFKEYBACK = "notesback",
                                PREFKEYTYPE = "notestype",
                                PREFKEYIMAGE = "notesimage",
                                PREFKEYLIST = "noteslist";

    private SharedPreferences notePrefs, notePrefsBack, notePrefsColor, notePrefsTitle,
                              notePrefsReminder, notePrefsType, notePrefsImage, notePrefsList;

    public NotesDataSource(Context context) {
        notePrefs = context.getSharedPreferences(PREFKEY, 0);
        notePrefsBack = context.getSharedPreferences(PREFKEYBACK, 0);
        notePrefsColor = context.getSharedPreferences(PREFKEYCOLOR, 0);
        notePrefsTitle = context.getSharedPreferences(PREFKEYTITLE, 0);
        notePrefsReminder = context.getSharedPreferences(PREFKEYREMINDER, 0);
        notePrefsType = context.getSharedPreferences(PREFKEYTYPE, 0);
        notePrefsImage = context.getSharedPreferences(PREFKEYIMAGE, 0);
        notePrefsList = context.getSharedPreferences(PREFKEYLIST, 0);
    }

    /**
     * This Method will find all notes based on a search query.
     * if the input String is null, it will return all notes.
     *
     * @param query String used for searching in notes
     * @return List containing found values
     */
    public List<NotesItem> findAll(String query) {
        Map<String, ?> all = notePrefs.getAll();
        Map<String, ?> all_color = notePrefsColor.getAll();
        Map<String, ?> all_title = notePrefsTitle.getAll();
        Map<String, ?> all_reminder = notePrefsReminder.getAll();
        Map<String, ?> all_type = notePrefsType.getAll();
        Map<String, ?> all_image = notePrefsImage.getAll();
        Map<String, ?> all_checklist = notePrefsList.getAll();

        SortedSet<String> keys = new TreeSet<>(all.keySet());
        List<NotesItem> notesItemList = new ArrayList<>();

        for (String key : keys)
        {
            NotesItem item = new NotesItem();
            item.setKey(key);
            item.setText((String) all.get(key));
            if (all_color.get(key) == null) {
                item.setColor(String.valueOf(R.color.icons) );
            } else {
                item.setColor((String) all_color.get(key));
            }
            if (all_title.get(key) == null) {
                item.setTitle("");
            } else {
                item.setTitle((String) all_title.get(key));
            }
            if (all_reminder.get(key) == null) {
                item.setReminder("");
            } else {
                item.setReminder((String) all_reminder.get(key));
            }
            if (all_type.get(key) == null) {
                item.setType("simple");
            } else {
                item.setType((String) all_type.get(key));
            }
            if (all_image.get(key) == null) {
                item.setImage("");
            } else {
                item.setImage((String) all_image.get(key));
            }
            if (all_checklist.get(key) == null) {
                item.setChecklist("no");
            } else {
                item.setChecklist((String) all_checklist.get(key));
            }

            if (query == null) {
                notesItemList.add(item);
            } else if (item.getText().contains(query) || item.getTitle().contains(query)) {
                notesItemList.add(item);
            }
        }

        return notesItemList;
    }

    /**
     * Method will try to find a Note based on the key
     *
     * @param key String which is the NoteItem key
     * @return NoteItem whichs parameters were found in inner xml
     */
    public NotesItem findANote (String key)
    {
        Map<String, ?> all = notePrefs.getAll();
        Map<String, ?> all_color = notePrefsColor.getAll();
        Map<String, ?> all_title = notePrefsTitle.getAll();
        Map<String, ?> all_reminder = notePrefsReminder.getAll();
        Map<String, ?> all_type = notePrefsType.getAll();
        Map<String, ?> all_image = notePrefsImage.getAll();
        Map<String, ?> all_checklist = notePrefsList.getAll();

        NotesItem item = new NotesItem();
        item.setKey(key);

        if (all.get(key) == null) {
            item.setText("");
        } else {
            item.setText((String) all.get(key));
        }

        if (all_color.get(key) == null) {
            item.setColor(String.valueOf(R.color.icons));
        } else {
            item.setColor((String) all_color.get(key));
        }

        if (all_title.get(key) == null) {
            item.setTitle("");
        } else {
            item.setTitle((String) all_title.get(key));
        }

        if (all_reminder.get(key) == null) {
            item.setReminder("");
        } else {
            item.setReminder((String) all_reminder.get(key));
        }

        if (all_type.get(key) == null) {
            item.setType("simple");
        } else {
            item.setType((String) all_type.get(key));
        }

        if (all_image.get(key) == null) {
            item.setImage("");
        } else
        {
            item.setImage((String) all_image.get(key));
        }

        if (all_checklist.get(key) == null) {
            item.setChecklist("no");
        } else {
            item.setChecklist((String) all_checklist.get(key));
        }

        return item;
    }


    /**
     * Method will update Note if you want to add, edit or update an existing Note.
     * It will overwrite a note, if it is found.
     *
     * @param noteItem New or existing NoteItem
     * @return Nothing
     */
    public void update (NotesItem noteItem)
    {
        //Update Key/Value with Text
        SharedPreferences.Editor editor = notePrefs.edit();
        editor.putString(noteItem.getKey(), noteItem.getText());
        editor.apply();

        //Update for Key with Color
        editor = notePrefsColor.edit();
        editor.putString(noteItem.getKey(), noteItem.getColor());
        editor.apply();

        //Update for Key with Title/Heading
        editor = notePrefsTitle.edit();
        editor.putString(noteItem.getKey(), noteItem.getTitle());
        editor.apply();

        //Update for key with Reminder
        editor = notePrefsReminder.edit();
        editor.putString(noteItem.getKey(), noteItem.getReminder());
        editor.apply();

        //Update for Key with Type of Note
        editor = notePrefsType.edit();
        editor.putString(noteItem.getKey(), noteItem.getType());
        editor.apply();

        //Update for Key with Image
        editor = notePrefsImage.edit();
        editor.putString(noteItem.getKey(), noteItem.getImage());
        editor.apply();

        //Update for Key with checklist setting, is this note a list or not
        editor = notePrefsList.edit();
        editor.putString(noteItem.getKey(), noteItem.getChecklist());
        editor.apply();

        //A note stored again is no longer in the backup
        editor = notePrefsBack.edit();
        editor.remove(noteItem.getKey());
        editor.apply();

    }

    /**
     * Method will move a Note's text into the backup and remove it from the notes.
     * The previous backup is removed entirely first.
     *
     * @param noteItem Note item which contains the key and text
     * @return Nothing
     */
    public void remove (NotesItem noteItem)
    {
        if (notePrefs.contains(noteItem.getKey()))
        {
            removeBackup();

            SharedPreferences.Editor editor = notePrefsBack.edit();
            editor.putString(noteItem.getKey(), noteItem.getText());
            editor.apply();

            editor = notePrefs.edit();
            editor.remove(noteItem.getKey());
            editor.apply();
        }
    }

    /**
     * All is in backup what is to be deleted,
     * and has then to be removed entirely
     *
     * @return Nothing
     */
    private void removeBackup()
    {
        Map<String, ?> all = notePrefsBack.getAll();
        SortedSet<String> keys = new TreeSet<>(all.keySet());

        for (String key : keys)
        {
            SharedPreferences.Editor editor = notePrefsColor.edit();
            editor.remove(key);
            editor.apply();

            editor = notePrefsTitle.edit();
            editor.remove(key);
            editor.apply();

            editor = notePrefsReminder.edit();
            editor.remove(key);
            editor.apply();

            editor = notePrefsType.edit();
            editor.remove(key);
            editor.apply();

            editor = notePrefsImage.edit();
            editor.remove(key);
            editor.apply();

            editor = notePrefsList.edit();
            editor.remove(key);
            editor.apply();
        }

        SharedPreferences.Editor editor = notePrefsBack.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * Method will delete all notes entirely
     */
    public void removeAllNotes()
    {

        SharedPreferences.Editor editor = notePrefs.edit();
        editor.clear();
        editor.apply();

        editor = notePrefsColor.edit();
        editor.clear();
        editor.apply();

        editor = notePrefsTitle.edit();
        editor.clear();
        editor.apply();

        editor = notePrefsReminder.edit();
        editor.clear();
        editor.apply();

        editor = notePrefsType.edit();
        editor.clear();
        editor.apply();

        editor = notePrefsImage.edit();
        editor.clear();
        editor.apply();

        editor = notePrefsList.edit();
        editor.clear();
        editor.apply();
    }
}
