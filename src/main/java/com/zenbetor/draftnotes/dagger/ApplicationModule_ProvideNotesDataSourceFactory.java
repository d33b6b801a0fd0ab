/*
 * Dagger factory that hands out the NotesDataSource from ApplicationModule; it does no caching
 * itself, so each get() calls provideNotesDataSource again.
 */
package com.zenbetor.draftnotes.dagger;

import com.zenbetor.draftnotes.data.NotesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNotesDataSourceFactory
        implements Factory<NotesDataSource> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideNotesDataSourceFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public NotesDataSource get() {
        // A null from the module throws a NullPointerException with this message instead of being
        // passed on.
        return Preconditions.checkNotNull(
                module.provideNotesDataSource(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NotesDataSource> create(ApplicationModule module) {
        return new ApplicationModule_ProvideNotesDataSourceFactory(module);
    }
}
