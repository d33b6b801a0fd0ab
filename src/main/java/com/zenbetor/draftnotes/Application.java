package com.zenbetor.draftnotes;

import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.zenbetor.draftnotes.common.SharedHelpers;
import com.zenbetor.draftnotes.dagger.ApplicationComponent;
import com.zenbetor.draftnotes.dagger.ApplicationModule;
import com.zenbetor.draftnotes.dagger.DaggerApplicationComponent;

/**
 * Builds the Dagger component once for the app and turns the PIN lock on when the user set it up.
 */
public class Application extends android.app.Application {
    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        if (SharedHelpers.loadLockScreen(this)) {
            LockManager<PinActivity> lockManager = LockManager.getInstance();
            lockManager.enableAppLock(this, PinActivity.class);
        }
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
