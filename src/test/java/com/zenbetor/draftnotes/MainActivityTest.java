/*
 * Drives the note list screen under Robolectric. Tests store notes directly through
 * NotesDataSource, launch MainActivity from the package's launcher intent, and then act on it:
 * reading rows from the RecyclerView, clicking menu items, typing into the search view or
 * replaying touch drags. Each test then checks the rows, the intent started for the editor, or the
 * store. The helpers note, launch and row are static so the editor and settings tests reuse them.
 * launcherShowsEmptyNoteList expects an empty list, so each test starts with no stored notes.
 */
package com.zenbetor.draftnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;
import com.zenbetor.draftnotes.fragments.NoteListFragment;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application the launched activities use, so notes written here before
     * launch appear in the list, and deletes made in the activity can be read back here.
     */
    private final NotesDataSource notes = new NotesDataSource(app);

    /**
     * Builds a complete plain note from the four fields tests vary. The key also acts as the
     * creation stamp that the list sorts by and shows.
     */
    static NotesItem note(String key, String title, String text, String color) {
        NotesItem item = new NotesItem();
        item.setKey(key);
        item.setTitle(title);
        item.setText(text);
        item.setColor(color);
        // The remaining fields get fixed values for a simple note: no reminder, no image, and
        // checklist set to "no".
        item.setReminder("");
        item.setType("simple");
        item.setImage("");
        item.setChecklist("no");
        return item;
    }

    static MainActivity launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The assertNotNull fails the test if the manifest declares no launcher entry for the
        // package. The intent is then handed to MainActivity, which setup() creates, starts and
        // resumes.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs work the activity posted while starting, so callers read views only after it has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.note_list);
        // Idling first lets the RecyclerView lay out its rows. findViewHolderForAdapterPosition
        // returns null for a position with no bound row, and the itemView access then throws, so
        // callers pass only positions that are shown.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsEmptyNoteList() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.note_list);
        // An empty store gives an adapter with no items and a visible empty view.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void listShowsStoredNotesOldestFirst() {
        // The newer key is stored first, so finding the older note at row 0 shows that rows are
        // ordered by key, not by insertion.
        notes.update(note("2026-02-01 10:00:00.000", "Newer", "second body", "Red"));
        notes.update(note("2026-01-01 09:30:15.000", "Older", "first body", "Blue"));
        MainActivity activity = launch();
        View first = row(activity, 0);
        assertEquals("Older", text(first, R.id.noteTitile));
        assertEquals("first body", text(first, R.id.noteBody));
        // The Created label is the key with its millisecond part cut off, after a fixed prefix.
        assertEquals("Created 2026-01-01 09:30:15", text(first, R.id.noteCreated));
        // The row icon is checked by the drawable resource id the shadow recorded when the plain
        // note's icon was set.
        assertEquals(R.drawable.ic_create_black_24dp,
                shadowOf(((ImageView) first.findViewById(R.id.noteIcon)).getDrawable()).getCreatedFromResId());
        // The colour name Blue is expected to paint the row with the blue_background colour
        // resource.
        assertEquals(app.getColor(R.color.blue_background), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals("Newer", text(row(activity, 1), R.id.noteTitile));
        // With rows present, the empty view becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void newNoteOfEachTypeIsStoredAndOpened() {
        MainActivity activity = launch();
        // These are parallel arrays: menu item i must create a stored note of type types[i].
        int[] items = {R.id.action_new_note, R.id.action_new_extended, R.id.action_new_image};
        String[] types = {"simple", "extended", "image"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // Each click must start the editor for a result with request code 1005.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1005, started.requestCode);
            assertEquals(NoteEditorActivity.class.getName(), started.intent.getComponent().getClassName());
            String key = started.intent.getStringExtra("key");
            // The key must begin with a yyyy-MM-dd HH:mm:ss stamp, and the trailing .* allows
            // anything after the seconds. The key is also the failure message, so a mismatch shows
            // it.
            assertTrue(key, key.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}.*"));
            // The note is already in the store while only the editor intent exists, so the list
            // screen stores the new note before the editor runs.
            NotesItem stored = notes.findANote(key);
            assertEquals(types[i], stored.getType());
            // Only the image note, at i == 2, is stored with its image set to "pickImage".
            assertEquals(i == 2 ? "pickImage" : "", stored.getImage());
        }
    }

    @Test
    public void emptyNewNoteLeftIsGoneFromList() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_new_note);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is built from the very intent the list started, so it opens the blank note
        // just created.
        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class, started.intent).setup().get();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals("The note is empty", ShadowToast.getTextOfLatestToast());
        // The canceled result is fed back as if the editor had returned. After it, the list shows
        // no row for the blank note and the empty view is back.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.note_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void searchNarrowsListByTextOrTitle() {
        // Two notes match "milk" only in their text, and "Ideas" matches only a title.
        notes.update(note("2026-01-01 00:00:01", "Shopping", "milk", "White"));
        notes.update(note("2026-01-01 00:00:02", "Work", "call about milk", "White"));
        notes.update(note("2026-01-01 00:00:03", "Ideas", "a garden", "White"));
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        // Expanding the search item first makes its SearchView available. setQuery with submit
        // false still reports the text change.
        SearchView searchView = (SearchView) search.getActionView();
        RecyclerView list = activity.findViewById(R.id.note_list);
        searchView.setQuery("milk", false);
        // The count is read without idling, so the filter takes effect within setQuery.
        assertEquals(2, list.getAdapter().getItemCount());
        searchView.setQuery("Ideas", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ideas", text(row(activity, 0), R.id.noteTitile));
    }

    @Test
    public void tappingRowOpensEditorOnItsKey() {
        notes.update(note("2026-01-01 00:00:01", "One", "a", "White"));
        notes.update(note("2026-01-01 00:00:02", "Two", "b", "White"));
        MainActivity activity = launch();
        // The click goes to the noteItem view inside the second row, and the editor must open on
        // that row's key.
        row(activity, 1).findViewById(R.id.noteItem).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1005, started.requestCode);
        assertEquals("2026-01-01 00:00:02", started.intent.getStringExtra("key"));
    }

    /**
     * Replays a straight touch gesture: one DOWN, twenty MOVE events 10 ms apart, then UP at 400
     * ms, all sharing one down time. For example, a drag from x 10 to x 1070 advances 53 px per
     * step.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 20; step++) {
            // Float coordinates make step / 20 an exact fraction, so the last MOVE lands on the
            // end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 20, fromY + (toY - fromY) * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, toX, toY, 0));
        // Advances the main looper clock two seconds, so posted and timed work started by the
        // gesture runs before the caller checks results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Swipes the row aside and answers the dialog that asks to delete it. */
    private static void swipeRow(MainActivity activity, int position, int answer) {
        View row = row(activity, position);
        RecyclerView list = activity.findViewById(R.id.note_list);
        // The row's top is relative to the RecyclerView, so y is the row's vertical centre in the
        // coordinates the list receives.
        float y = row.getTop() + row.getHeight() / 2f;
        // Drags from 10 px inside the left edge to 10 px inside the right edge, almost the full
        // list width.
        drag(list, 10, y, list.getWidth() - 10, y);
        NoteEditorActivityTest.clickDialog(answer);
    }

    @Test
    public void swipeDeletesAfterConfirmAndCancelBringsRowBack() {
        notes.update(note("2026-01-01 00:00:01", "One", "a", "White"));
        notes.update(note("2026-01-01 00:00:02", "Two", "b", "White"));
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.note_list);

        // A negative answer keeps both notes, and the swiped row must be back in place with no
        // leftover horizontal offset.
        swipeRow(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("One", text(row(activity, 0), R.id.noteTitile));
        assertEquals(0f, row(activity, 0).getTranslationX(), 0f);

        // A positive answer removes "One" from both the list and the store. findAll(null) serves
        // throughout these tests as the unfiltered list of stored notes.
        swipeRow(activity, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, notes.findAll(null).size());
        assertEquals("Two", notes.findAll(null).get(0).getTitle());
    }

    @Test
    public void swipeDeletesTheSwipedNoteInSearchResultsAfterAnEarlierDelete() {
        notes.update(note("2026-01-01 00:00:01", "Garden", "a garden", "White"));
        notes.update(note("2026-01-01 00:00:02", "Shopping", "milk", "White"));
        notes.update(note("2026-01-01 00:00:03", "Work", "milk again", "White"));
        MainActivity activity = launch();
        NoteListFragment fragment = (NoteListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.note_list_fragment);
        // Filters the list to the two milk notes, so row 0 is Shopping while the unmatched Garden
        // note stays hidden.
        fragment.refreshView("milk");
        // After the first delete, Work moves up to row 0 of the filtered list. The second swipe
        // must therefore delete Work, not whatever note comes first in the full store, which
        // leaves Garden as the only note.
        for (int i = 0; i < 2; i++) {
            swipeRow(activity, 0, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(1, notes.findAll(null).size());
        assertEquals("Garden", notes.findAll(null).get(0).getTitle());
    }

    @Test
    public void pullToRefreshReloadsList() throws Exception {
        MainActivity activity = launch();
        // Stored after launch, so only a reload can show this note; the next assert confirms it is
        // not shown yet.
        notes.update(note("2026-01-01 00:00:01", "Added meanwhile", "a", "White"));
        RecyclerView list = activity.findViewById(R.id.note_list);
        assertEquals(0, list.getAdapter().getItemCount());
        SwipeRefreshLayout container = activity.findViewById(R.id.swipeContainer);
        // A 380 px downward pull from near the top of the container, which must leave the spinner
        // refreshing.
        drag(container, 100, 20, 100, 400);
        assertTrue(container.isRefreshing());
        // The pull ends in the spinner's view animation, which calls the refresh listener; Robolectric
        // draws no frames to run it, so the listener the pull would reach is called here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(container)).onRefresh();
        // The listener must both stop the spinner and reload the list, which now holds the note
        // added meanwhile.
        assertFalse(container.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
