/*
 * Stand-in for lollipin's AppLock (not served by any registry here): the timeout of the app lock,
 * the PIN kept as a hash, and the check that puts the PIN screen in front of an activity resumed
 * after the app was away for longer than the timeout.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppLock implements Application.ActivityLifecycleCallbacks {
    static final int UNLOCK_PIN = 4;
    private static final String PREFS = "app_lock", PIN_HASH = "pin_hash", TIMEOUT = "timeout";

    final Application application;
    Class<? extends AppLockActivity> lockActivity;
    /** When the app was last in front and unlocked (SystemClock.elapsedRealtime); 0 before that. */
    private long lastActive;
    /** True from the moment the PIN screen is put in front until the right PIN is typed. */
    private boolean locked;

    /** Enabled from a running activity, the user is in the app now; from the Application, nobody has unlocked it yet. */
    AppLock(Context context, Class<? extends AppLockActivity> lockActivity) {
        this.application = (Application) context.getApplicationContext();
        this.lockActivity = lockActivity;
        if (context instanceof Activity) unlocked();
        application.registerActivityLifecycleCallbacks(this);
    }

    void unlocked() {
        locked = false;
        lastActive = SystemClock.elapsedRealtime();
    }

    void disable() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    public void setTimeout(long timeout) {
        prefs(application).edit().putLong(TIMEOUT, timeout).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String hash(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setPin(Context context, String pin) {
        prefs(context).edit().putString(PIN_HASH, hash(pin)).apply();
    }

    static boolean checkPin(Context context, String pin) {
        return hash(pin).equals(prefs(context).getString(PIN_HASH, null));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof AppLockActivity) return;
        SharedPreferences prefs = prefs(activity);
        long away = SystemClock.elapsedRealtime() - lastActive;
        if (prefs.contains(PIN_HASH) && (locked || lastActive == 0 || away > prefs.getLong(TIMEOUT, 0))) {
            locked = true;
            activity.startActivity(new Intent(activity, lockActivity).putExtra("type", UNLOCK_PIN));
        } else {
            lastActive = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!locked && !(activity instanceof AppLockActivity)) lastActive = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
