/*
 * Tests the settings screen and the flows it starts: opening settings from the note list, wiping
 * all notes, the tutorial, the version entry, and the PIN lock, which works through PinActivity
 * and the lollipin LockManager. Preferences are looked up by key and tapped through their row in
 * the ListView. Robolectric does not run started activities itself, so each started activity is
 * built by hand from the recorded intent, and its result is fed back with receiveResult.
 */
package com.zenbetor.draftnotes;

import static com.zenbetor.draftnotes.MainActivityTest.note;
import static com.zenbetor.draftnotes.NoteEditorActivityTest.clickDialog;
import static com.zenbetor.draftnotes.NoteEditorActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.zenbetor.draftnotes.common.SharedHelpers;
import com.zenbetor.draftnotes.data.NotesDataSource;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final NotesDataSource notes = new NotesDataSource(app);

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the preference's row in the settings list, as a user does. */
    private static void click(SettingsActivity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        // Scans the adapter for the row holding this very Preference object and clicks it, with
        // the index as both position and id. A key with no row clicks nothing.
        Preference preference = activity.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idle();
    }

    /** Types PINs into the PIN screen the activity started, and returns it. */
    private static PinActivity pin(ShadowActivity.IntentForResult started, String... pins) {
        PinActivity pinActivity = Robolectric.buildActivity(PinActivity.class, started.intent).setup().get();
        // The PIN field is the second child of the first view in the content frame of the PIN
        // screen.
        EditText field = (EditText) ((ViewGroup) ((ViewGroup) pinActivity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Each string replaces the field's text in turn, so several strings act as successive
        // entries, such as typing a PIN and then confirming it.
        for (String pin : pins) field.setText(pin);
        return pinActivity;
    }

    private static void returnResult(Activity activity, ShadowActivity.IntentForResult started, Activity from) {
        // Hands the finished activity's result code and intent to the waiting activity, matched to
        // the request it started.
        shadowOf(activity).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Turns the lock on with PIN 1234 through the switch. */
    private static void enableLock(SettingsActivity activity) {
        click(activity, "setupLockscreen");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        PinActivity pinActivity = pin(started, "1234", "1234");
        returnResult(activity, started, pinActivity);
        // Clears the record of started activities, so later getNextStartedActivity calls see only
        // what happens after the lock is on.
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void settingsOpenFromMainScreenAndBothBacksReturnToRefreshedList() {
        MainActivity main = MainActivityTest.launch();
        // Round 0 leaves settings through the toolbar's up button, and round 1 through the system
        // back.
        for (int way = 0; way < 2; way++) {
            shadowOf(main).clickMenuItem(R.id.action_settings);
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
            if (way == 0) {
                // The toolbar is the first child of the view three levels above the preference
                // list. Clicking each ImageButton child reaches its navigation button.
                Toolbar bar = (Toolbar) ((ViewGroup) activity.findViewById(android.R.id.list).getParent().getParent().getParent()).getChildAt(0);
                for (int i = 0; i < bar.getChildCount(); i++) {
                    if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
                }
            } else {
                activity.onBackPressed();
            }
            assertTrue(activity.isFinishing());
            // Appending way to the key gives each round a distinct note, stored while settings is
            // closing.
            notes.update(note("2026-01-01 00:00:0" + way, "T", "b", "White"));
            returnResult(main, started, activity);
            // The list must reload on return from settings, so it shows one more note each round.
            assertEquals(way + 1, ((RecyclerView) main.findViewById(R.id.note_list)).getAdapter().getItemCount());
        }
    }

    @Test
    public void wipeAllAsksRemovesEveryNoteAndDisablesEntry() {
        // With no notes stored, the wipe entry is disabled. A new settings screen is built after
        // storing two notes, so enablement is decided when the screen opens.
        assertFalse(settings().findPreference("clearAll").isEnabled());
        notes.update(note("2026-01-01 00:00:01", "T", "b", "White"));
        notes.update(note("2026-01-01 00:00:02", "T", "b", "White"));
        SettingsActivity activity = settings();
        assertTrue(activity.findPreference("clearAll").isEnabled());
        click(activity, "clearAll");
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, notes.findAll(null).size());
        click(activity, "clearAll");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, notes.findAll(null).size());
        // After wiping, the entry is disabled on the open screen without reopening it.
        assertFalse(activity.findPreference("clearAll").isEnabled());
    }

    @Test
    public void tutorialShowsItsTextAndCloses() {
        SettingsActivity activity = settings();
        click(activity, "show_tutorial");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), started.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.intro_text), ((TextView) intro.findViewById(R.id.intro_text)).getText().toString());
        // The done button finishes the tutorial screen.
        intro.findViewById(R.id.intro_done).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void lockSwitchSetsPinAndTurnsLockOnAndOff() {
        SettingsActivity activity = settings();
        click(activity, "setupLockscreen");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Turning the switch on starts the PIN screen with request code 1227 and type extra 0.
        assertEquals(1227, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("type", -1));
        // Two different entries leave the PIN screen open.
        assertFalse(pin(started, "1234", "5678").isFinishing());
        // A fresh PIN screen with nothing entered returns its result, which leaves the lock off
        // and the switch unchecked.
        returnResult(activity, started, pin(started));
        assertFalse(SharedHelpers.loadLockScreen(app));
        assertFalse(((android.preference.SwitchPreference) activity.findPreference("setupLockscreen")).isChecked());

        enableLock(activity);
        assertTrue(SharedHelpers.loadLockScreen(app));
        // Turning the lock on must both store the setting and install an app lock in LockManager.
        assertNotNull(LockManager.getInstance().getAppLock());
        assertTrue(((android.preference.SwitchPreference) activity.findPreference("setupLockscreen")).isChecked());

        click(activity, "setupLockscreen");
        started = shadowOf(activity).getNextStartedActivityForResult();
        // Turning the switch off starts the PIN screen with request code 1228 and type extra 1,
        // and a wrong PIN keeps it open.
        assertEquals(1228, started.requestCode);
        assertEquals(1, started.intent.getIntExtra("type", -1));
        assertFalse(pin(started, "0000").isFinishing());
        PinActivity right = pin(started, "1234");
        returnResult(activity, started, right);
        // The right PIN turns the stored setting off and removes the app lock.
        assertFalse(SharedHelpers.loadLockScreen(app));
        assertNull(LockManager.getInstance().getAppLock());
    }

    @Test
    public void timeoutChoiceShowsInSummaryAndLocksAfterBeingAwayThatLong() {
        SettingsActivity activity = settings();
        enableLock(activity);
        Preference timeout = activity.findPreference("pinLockTimeouts");
        // With the lock on, the timeout summary starts at 2 minutes. Picking list item 3 changes
        // it to 5 minutes.
        assertEquals("Lock after 2 minutes away from the app", timeout.getSummary().toString());
        click(activity, "pinLockTimeouts");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        idle();
        assertEquals("Lock after 5 minutes away from the app", timeout.getSummary().toString());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The lock screen is started through the application, so the application's shadow is
        // checked. The first start after turning the lock on asks no PIN.
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        // Four minutes away is under the 5-minute timeout, so resuming starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        main.restart().start().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        // Six minutes away exceeds the timeout, so resuming must start PinActivity with type extra
        // 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        main.restart().start().resume();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
    }

    @Test
    public void appStartedWithLockOnAsksPinBeforeNotes() {
        SettingsActivity activity = settings();
        enableLock(activity);
        // Drops the app lock from LockManager while the stored lock setting stays on. Rerunning
        // the application's onCreate must then install the lock again from that setting.
        LockManager.getInstance().disableAppLock();
        app.onCreate();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        // The lock intent is wrapped with request code 0 so pin() can build the screen from it.
        // Entering the right PIN finishes it.
        PinActivity pinActivity = pin(new ShadowActivity.IntentForResult(lock, 0, null), "1234");
        assertTrue(pinActivity.isFinishing());
        // Once unlocked, a new MainActivity starts no PIN screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void versionShowsManifestVersionName() {
        // The summary shows the versionName from the manifest.
        assertEquals("1.0", settings().findPreference("versionName").getSummary());
    }
}
