/*
 * Sets NoteEditorActivity's datasource field from a Provider, either through an injector object or
 * through the static injectDatasource; DaggerApplicationComponent uses the static form, so its
 * inject path never reaches injectMembers.
 */
package com.zenbetor.draftnotes;

import com.zenbetor.draftnotes.data.NotesDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteEditorActivity_MembersInjector implements MembersInjector<NoteEditorActivity> {
  /**
   * Held for the injector's lifetime and read only when injecting.
   */
  private final Provider<NotesDataSource> datasourceProvider;

  public NoteEditorActivity_MembersInjector(Provider<NotesDataSource> datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  public static MembersInjector<NoteEditorActivity> create(
      Provider<NotesDataSource> datasourceProvider) {
    return new NoteEditorActivity_MembersInjector(datasourceProvider);
  }

  @Override
  public void injectMembers(NoteEditorActivity instance) {
    // A null instance fails fast with a message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection; with the component's memoizing provider, each activity
    // receives the same NotesDataSource.
    instance.datasource = datasourceProvider.get();
  }

  /**
   * Static form of injectMembers that takes the provider directly. It skips the null check.
   */
  public static void injectDatasource(NoteEditorActivity instance,
      Provider<NotesDataSource> datasourceProvider) {
    instance.datasource = datasourceProvider.get();
  }
}
