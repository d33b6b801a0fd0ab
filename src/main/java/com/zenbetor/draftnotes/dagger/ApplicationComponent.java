/*
 * Dagger component built from ApplicationModule that injects the fragment and the three activities
 * passed to its inject methods.
 */
package com.zenbetor.draftnotes.dagger;

import com.zenbetor.draftnotes.MainActivity;
import com.zenbetor.draftnotes.NoteEditorActivity;
import com.zenbetor.draftnotes.SettingsActivity;
import com.zenbetor.draftnotes.fragments.NoteListFragment;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The Singleton scope keeps one NotesDataSource per component instance, shared by every injected
 * target.
 */
@Singleton
@Component(modules = { ApplicationModule.class })
public interface ApplicationComponent {
    void inject(NoteListFragment frgMain);
    void inject(MainActivity objMain);
    void inject(NoteEditorActivity objNoteEditor);
    void inject(SettingsActivity objSettings);
}
