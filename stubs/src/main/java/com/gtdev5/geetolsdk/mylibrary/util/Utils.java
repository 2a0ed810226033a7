// Stand-in for the gtdev5 app SDK (not served by any registry here): application context and login info.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void setLoginInfo(String userName, String password, String userId) {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", userName)
                .putString("password", password).putString("userid", userId).apply();
    }
}
