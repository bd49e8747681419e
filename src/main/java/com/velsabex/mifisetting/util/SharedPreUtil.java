package com.velsabex.mifisetting.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's SharedPreferences file "MifiSetting", the one MainFragment.saveState
 * fills from each status poll. A missing string reads as "", a missing boolean as false.
 */
public class SharedPreUtil {

    private static final String PREFS_NAME = "MifiSetting";
    private SharedPreferences mSharedPreferences;

    private SharedPreUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper. The framework returns the same SharedPreferences object for
     * the same name, so all wrappers see one store.
     */
    public static SharedPreUtil getInstance(Context context) {
        return new SharedPreUtil(context);
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background. A read right after it already sees the new
        // value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }
}
