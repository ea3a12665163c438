/*
 * Reads and writes string values in one private preferences file shared by every screen.
 */
package com.galmerex.aumaujaya.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's one preferences file, under the Constants keys.
 */
public class SharedPrefUtils {

    private static final String PREFS_NAME = "aumaujaya_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or "" when the key was never set.
     */
    public static String getSharedPreference(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setSharedPrefStringData(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after this sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }
}
