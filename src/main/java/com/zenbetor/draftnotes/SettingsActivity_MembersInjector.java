/*
 * Dagger members injector that fills SettingsActivity's datasource field from a provider. create
 * builds it; injectMembers rejects a null instance and then sets the field. injectDatasource sets
 * the field without that check. Each call asks the provider again.
 */
package com.zenbetor.draftnotes;

import com.zenbetor.draftnotes.data.NotesDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<NotesDataSource> datasourceProvider;

  public SettingsActivity_MembersInjector(Provider<NotesDataSource> datasourceProvider) {
    this.datasourceProvider = datasourceProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<NotesDataSource> datasourceProvider) {
    return new SettingsActivity_MembersInjector(datasourceProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.datasource = datasourceProvider.get();
  }

  public static void injectDatasource(SettingsActivity instance,
      Provider<NotesDataSource> datasourceProvider) {
    instance.datasource = datasourceProvider.get();
  }
}
