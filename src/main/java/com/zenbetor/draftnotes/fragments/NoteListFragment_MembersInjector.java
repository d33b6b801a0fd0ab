/*
 * Fills the fragment's datasource field with a value from the provider passed in at construction.
 * injectMembers rejects a null fragment first, while the static injectDatasource writes the field
 * without that check.
 */
package com.zenbetor.draftnotes.fragments;

import com.zenbetor.draftnotes.data.NotesDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteListFragment_MembersInjector implements MembersInjector<NoteListFragment> {
  private final Provider<NotesDataSource> datasourceProvider;

  public NoteListFragment_MembersInjector(Provider<NotesDataSource> datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  public static MembersInjector<NoteListFragment> create(
      Provider<NotesDataSource> datasourceProvider) {
    return new NoteListFragment_MembersInjector(datasourceProvider);
  }

  @Override
  public void injectMembers(NoteListFragment instance) {
    // A null fragment fails here with a NullPointerException, before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.datasource = datasourceProvider.get();
  }

  public static void injectDatasource(
      NoteListFragment instance, Provider<NotesDataSource> datasourceProvider) {
    instance.datasource = datasourceProvider.get();
  }
}
