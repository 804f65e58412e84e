/*
 * Reads and writes one private preferences file. getInstance builds a new wrapper on every call
 * from BaseApplication's instance, so it works only after BaseApplication.onCreate has run. Writes
 * use apply; clear removes every key in the file, both the user profile and the saved config.
 */
package com.selrono.wx100_112.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrono.wx100_112.base.BaseApplication;

/** The app's preferences. */
public class PropertiesUtil {
    private final SharedPreferences preferences;

    private PropertiesUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PropertiesUtil getInstance() {
        return new PropertiesUtil(BaseApplication.getInstance().getSharedPreferences("wx100_112", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
