/*
 * Writes info-level logs under the app's single tag.
 */
package com.fensazo.takingphotos.utils;

import android.util.Log;

public class L {
    private static final String TAG = "takingphotos";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
