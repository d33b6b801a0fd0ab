/*
 * Dagger module that builds NotesDataSource from the Context passed to its constructor.
 */
package com.zenbetor.draftnotes.dagger;

import android.content.Context;

import com.zenbetor.draftnotes.data.NotesDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
    private Context ctx;

    public ApplicationModule(Context context) {
        ctx = context;
    }

    @Provides
    @Singleton
    public NotesDataSource provideNotesDataSource() {
        // Because of @Singleton the component reuses this result instead of calling again.
        return new NotesDataSource(ctx);
    }
}
