package com.zenbetor.draftnotes.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class SharedHelpers {

    /**
     * Shows the user a Toast
     *
     * @param context
     * @param str A msg that you want to show to the user
     */
    public static void showToast(Context context, String str)
    {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true if lockscreen is setup by the user in SharedPreferences
     *
     * @return Boolean
     */
    public static Boolean loadLockScreen(Context context)
    {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        return shared.getBoolean("setupLockscreen", false);
    }

    /**
     * Set lockscreen setup state by the user in SharedPreferences
     */
    public static void setLockScreen(Boolean state, Context context)
    {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("setupLockscreen", state);
        prefs.apply();
    }

    /**
     * Returns PIN timeout set by user in SharedPreferences
     *
     * @return String
     */
    public static String loadPinTimeouts(Context context)
    {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        return shared.getString("pinLockTimeouts","120");
    }

    /**
     * Set PIN timeout set by user in SharedPreferences
     *
     * @param state new PIN timeout
     */
    public static void setPinTimeouts(String state, Context context)
    {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("pinLockTimeouts", state);
        prefs.apply();
    }
}
