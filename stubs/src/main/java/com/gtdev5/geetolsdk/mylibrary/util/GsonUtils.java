// Stand-in for the gtdev5 app SDK (not served by any registry here): JSON parsing with Gson.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;

public class GsonUtils {
    public static <T> T getFromClass(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
