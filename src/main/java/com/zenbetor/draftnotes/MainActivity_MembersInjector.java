/*
 * Gives a MainActivity its notes data source: each injection asks the provider for a
 * NotesDataSource and stores it in the activity's datasource field.
 */
package com.zenbetor.draftnotes;

import com.zenbetor.draftnotes.data.NotesDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<NotesDataSource> datasourceProvider;

  public MainActivity_MembersInjector(Provider<NotesDataSource> datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<NotesDataSource> datasourceProvider) {
    return new MainActivity_MembersInjector(datasourceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.datasource = datasourceProvider.get();
  }

  /**
   * Sets the same field without an injector instance and without the null check.
   */
  public static void injectDatasource(MainActivity instance,
      Provider<NotesDataSource> datasourceProvider) {
    instance.datasource = datasourceProvider.get();
  }
}
