/*
 * Stand-in for lollipin's LockManager (not served by any registry here): holds the app's one
 * AppLock while the lock is enabled.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.content.Context;

public class LockManager<T extends AppLockActivity> {
    private static LockManager<?> instance;
    private AppLock appLock;

    @SuppressWarnings("unchecked")
    public static <T extends AppLockActivity> LockManager<T> getInstance() {
        if (instance == null) instance = new LockManager<>();
        return (LockManager<T>) instance;
    }

    /** Enabling it again keeps the lock's state; a new Application (a new process) gets a new lock. */
    public void enableAppLock(Context context, Class<T> activityClass) {
        if (appLock != null && appLock.application == context.getApplicationContext()) {
            appLock.lockActivity = activityClass;
            return;
        }
        disableAppLock();
        appLock = new AppLock(context, activityClass);
    }

    public void disableAppLock() {
        if (appLock != null) appLock.disable();
        appLock = null;
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
