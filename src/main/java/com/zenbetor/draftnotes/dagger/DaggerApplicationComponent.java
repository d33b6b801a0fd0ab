/*
 * Construction goes only through Builder, which requires an ApplicationModule; the constructor
 * runs initialize, which sets up the sole provider that each of the four inject methods passes to
 * the matching MembersInjector's static injectDatasource.
 */
package com.zenbetor.draftnotes.dagger;

import com.zenbetor.draftnotes.MainActivity;
import com.zenbetor.draftnotes.MainActivity_MembersInjector;
import com.zenbetor.draftnotes.NoteEditorActivity;
import com.zenbetor.draftnotes.NoteEditorActivity_MembersInjector;
import com.zenbetor.draftnotes.SettingsActivity;
import com.zenbetor.draftnotes.SettingsActivity_MembersInjector;
import com.zenbetor.draftnotes.data.NotesDataSource;
import com.zenbetor.draftnotes.fragments.NoteListFragment;
import com.zenbetor.draftnotes.fragments.NoteListFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The component for ApplicationComponent: one NotesDataSource for the whole app, handed to each
 * injected class through its MembersInjector.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<NotesDataSource> provideNotesDataSourceProvider;

  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    initialize(applicationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ApplicationModule applicationModuleParam) {
    // DoubleCheck makes the provider lazy and memoizing: the module factory runs on the first get,
    // and every later get returns that same instance, even across threads.
    this.provideNotesDataSourceProvider =
        DoubleCheck.provider(ApplicationModule_ProvideNotesDataSourceFactory.create(applicationModuleParam));
  }

  @Override
  public void inject(NoteListFragment frgMain) {
    // Uses the static injector, which skips the null check, so a null fragment fails with a plain
    // NullPointerException from the field assignment.
    NoteListFragment_MembersInjector.injectDatasource(frgMain, provideNotesDataSourceProvider);
  }

  @Override
  public void inject(MainActivity objMain) {
    MainActivity_MembersInjector.injectDatasource(objMain, provideNotesDataSourceProvider);
  }

  @Override
  public void inject(NoteEditorActivity objNoteEditor) {
    NoteEditorActivity_MembersInjector.injectDatasource(objNoteEditor, provideNotesDataSourceProvider);
  }

  @Override
  public void inject(SettingsActivity objSettings) {
    SettingsActivity_MembersInjector.injectDatasource(objSettings, provideNotesDataSourceProvider);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects a null module right away with a NullPointerException instead of at build time.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException when applicationModule was never called, since the module
      // takes an Application argument and the component never creates one itself.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
