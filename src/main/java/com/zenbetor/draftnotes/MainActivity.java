/*
 * Hosts the note list fragment and maps toolbar actions onto it and the shared NotesDataSource:
 * search text goes to the fragment, each new-note action stores a blank NotesItem and opens it in
 * NoteEditorActivity by key, and any activity started here refreshes the whole list when it
 * returns.
 */
package com.zenbetor.draftnotes;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.data.NotesItem;
import com.zenbetor.draftnotes.fragments.NoteListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The launcher: the note list, with a toolbar to search, make notes and open the settings.
 */
public class MainActivity extends AppCompatActivity {
    @Inject NotesDataSource datasource;
    private NoteListFragment noteListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        noteListFragment = (NoteListFragment) getSupportFragmentManager().findFragmentById(R.id.note_list_fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query is sent as null, the same value onActivityResult passes, so
                // clearing the box acts as a plain refresh.
                noteListFragment.refreshView(query.isEmpty() ? null : query);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_new_note) newNote("simple", "");
        else if (id == R.id.action_new_extended) newNote("extended", "");
        else if (id == R.id.action_new_image) newNote("image", "pickImage");
        else if (id == R.id.action_settings) startActivityForResult(new Intent(this, SettingsActivity.class), 0);
        else return super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Stores an empty note under the current date and time, then opens it in the editor.
     */
    private void newNote(String type, String image) {
        NotesItem note = new NotesItem();
        // Millisecond timestamps serve as keys; Locale.US keeps digits and separators the same on
        // every device, and two notes made within one millisecond would share a key.
        note.setKey(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        note.setText("");
        note.setTitle("");
        note.setColor("White");
        note.setReminder("");
        note.setType(type);
        note.setImage(image);
        note.setChecklist("no");
        datasource.update(note);

        Intent intent = new Intent(this, NoteEditorActivity.class);
        // The editor receives only the key, which is why the note is stored just before.
        intent.putExtra("key", note.getKey());
        startActivityForResult(intent, 1005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for both the editor request 1005 and the settings request 0 and ignores the result
        // code, so a cancelled screen still refreshes.
        noteListFragment.refreshView(null);
    }
}
