/*
 * Shows the settings screen from a preferences resource, with a toolbar added above the list.
 * Wiping notes, the tutorial, the lock-screen switch and the lock timeout each get a listener. The
 * lock switch goes through PinActivity, and onActivityResult stores the lock flag from that
 * result, then resyncs the switch and the timeout control. Lock state lives in SharedHelpers and
 * the LockManager singleton. The injected datasource must be set by injectComponents before
 * onCreate reads the note count.
 */
package com.zenbetor.draftnotes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.zenbetor.draftnotes.common.SharedHelpers;
import com.zenbetor.draftnotes.data.NotesDataSource;

import java.util.Arrays;

import javax.inject.Inject;

public class SettingsActivity extends PreferenceActivity {
    /**
     * Filled by Dagger through injectComponents. It is null until then, so nothing may read it
     * earlier in onCreate.
     */
    @Inject NotesDataSource datasource;
    Preference wipeAll;
    Preference showTutorial;
    SwitchPreference setLockscreen;
    ListPreference pinLockTimeout;
    Preference vName;

    /**
     * Counts notes by turning the full findAll(null) result into an array and taking its length.
     * The wipe option uses it to decide whether it is enabled.
     */
    private int getNoteCount(){
        return datasource.findAll(null).toArray().length;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first because the note count read at the end of onCreate calls the
        // datasource.
        injectComponents();
        setContentView(R.layout.activity_settings);

        // Climbs three parents from the list view to reach the LinearLayout that holds it. The
        // cast depends on that layout nesting, so a different nesting breaks the toolbar
        // insertion.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
        root.addView(bar, 0); // insert at top
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addPreferencesFromResource(R.xml.preferences);

        //Wipe all notes
        wipeAll = findPreference("clearAll");
        wipeAll.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                removeAllDialog();
                return true;
            }
        });
        //Show tutorial
        showTutorial = findPreference("show_tutorial");
        showTutorial.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showTutorial();
                return true;
            }
        });
        //Set lockscreen
        setLockscreen = (SwitchPreference) findPreference("setupLockscreen");
        // The switch stores its new state before this listener runs, and the listener sets the
        // flag back until the PIN screen succeeds. The request code records which way it went:
        // 1227 when the switch was turned on, 1228 when it was turned off. onActivityResult
        // handles these codes.
        setLockscreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(SettingsActivity.this, PinActivity.class);
                // Request code 1227 is paired with type 0, and 1228 with type 1.
                if (SharedHelpers.loadLockScreen(SettingsActivity.this)) {
                    SharedHelpers.setLockScreen(false, SettingsActivity.this);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 1227);
                } else {
                    SharedHelpers.setLockScreen(true, SettingsActivity.this);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 1228);
                }
                // Returning false leaves the click to any further handling the preference
                // framework does after this listener.
                return false;
            }
        });
        // Set lockTimeout
        pinLockTimeout = (ListPreference) findPreference("pinLockTimeouts");
        // getEntry() is the label for the stored value. If no value matches, it is null and the
        // summary reads "null" between the two strings.
        pinLockTimeout.setSummary(getString(R.string.pinlock_timeout_after) + pinLockTimeout.getEntry() + getString(R.string.pinlock_timeout_even));
        pinLockTimeout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedHelpers.setPinTimeouts(String.valueOf(newValue), SettingsActivity.this);
                String[] pin_timeouts_entries = getResources().getStringArray(R.array.pin_code_timeouts);
                // The two arrays are parallel: entry i labels value i. So the position of newValue
                // in the values array picks its label; a value at position 2 shows entries[2].
                int index = Arrays.asList(getResources().getStringArray(R.array.pin_code_timeouts_values)).indexOf(String.valueOf(newValue));
                // Must run after setPinTimeouts, because it reads the timeout back from storage.
                setPinlockTimeout();
                pinLockTimeout.setSummary(getString(R.string.pinlock_timeout_after) + pin_timeouts_entries[index] + getString(R.string.pinlock_timeout_even));
                return true;
            }
        });
        // The timeout can only be changed while the lock is on. onActivityResult refreshes this.
        pinLockTimeout.setEnabled(SharedHelpers.loadLockScreen(this));

        // With no notes there is nothing to wipe, so the option is disabled.
        if(this.getNoteCount() == 0) {
            wipeAll.setEnabled(false);
        } else {
            wipeAll.setEnabled(true);
        }
        setVersionName();
    }
    private void setPinlockTimeout() {
        // Enables the app lock on every call, then sets the timeout. The stored value is in
        // seconds and is scaled to milliseconds, so "60" becomes 60000. A stored value that is not
        // a number makes parseLong throw.
        LockManager<PinActivity> lockManager = LockManager.getInstance();
        lockManager.enableAppLock(SettingsActivity.this, PinActivity.class);
        AppLock appLock = lockManager.getAppLock();
        appLock.setTimeout(Long.parseLong(SharedHelpers.loadPinTimeouts(this)) * 1000L);
    }
    /**
     * Fills the versionName preference's summary with the installed package's versionName.
     */
    private void setVersionName() {
        // Show the app version
        Preference myPref = findPreference("versionName");
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        myPref.setSummary(packageInfo.versionName);
    }
    private void injectComponents() {
        ((Application) getApplication()).getApplicationComponent().inject(SettingsActivity.this);
    }
    /**
     * Request code 0 also arrives in onActivityResult. No branch matches it, so it only resyncs
     * the lock controls.
     */
    private void showTutorial() {
        Intent intro = new Intent(SettingsActivity.this, IntroActivity.class);
        startActivityForResult(intro, 0);
    }
    /**
     * Asks before wiping. Confirm disables the wipe option and then removes every note; Cancel
     * does nothing.
     */
    private void removeAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle(R.string.dialog_wipe_header).setMessage(R.string.dialog_wipe_message);
        builder.setPositiveButton(R.string.dialog_wipe_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getPreferenceScreen().findPreference("clearAll").setEnabled(false);
                datasource.removeAllNotes();
            }
        });
        builder.setNegativeButton(R.string.dialog_wipe_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled: it returns RESULT_OK and finishes. Every item,
        // including home, returns false.
        switch (item.getItemId()){
            case android.R.id.home :
                setResult(RESULT_OK, new Intent());
                finish();
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PIN screen changes the stored flag. On cancel, the flag keeps the
        // value the click listener left it at. Example: turning the switch on stores true, the
        // listener sets false and sends 1227, and success sets it back to true and enables the
        // lock.
        if(resultCode == RESULT_OK) {
            LockManager<PinActivity> lockManager = LockManager.getInstance();
            if (requestCode == 1227) {
                SharedHelpers.setLockScreen(true, this);
                lockManager.enableAppLock(SettingsActivity.this, PinActivity.class);
            } else if (requestCode == 1228) {
                SharedHelpers.setLockScreen(false, this);
                lockManager.disableAppLock();
            }
        }
        // Runs for every result, so the switch and timeout control always match the stored flag,
        // even after a cancel.
        setLockscreen.setChecked(SharedHelpers.loadLockScreen(this));
        pinLockTimeout.setEnabled(SharedHelpers.loadLockScreen(this));
    }
}
