/*
 * Opens the private SharedPreferences file named NAME on each getInstance call and reads ints from
 * it, giving 0 for any key not stored; GetData writes its OCR keys to the same file.
 */
package com.fensazo.takingphotos;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "app_config".
 */
public class AppConfig {
    public static final String NAME = "app_config";
    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance(Context context) {
        return new AppConfig(context);
    }

    public int getConfigInt(String name) {
        return preferences.getInt(name, 0);
    }
}
