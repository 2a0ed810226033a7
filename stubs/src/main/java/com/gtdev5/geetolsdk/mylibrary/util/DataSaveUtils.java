// Stand-in for the gtdev5 app SDK (not served by any registry here): keeps the app data (Update) as JSON.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensazo.takingphotos.Update;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DataSaveUtils {
    private static final DataSaveUtils INSTANCE = new DataSaveUtils();

    public static DataSaveUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void saveUpdate(Update update) {
        sp().edit().putString("update", new Gson().toJson(update)).apply();
    }

    public Update getUpdate() {
        Update update = GsonUtils.getFromClass(sp().getString("update", null), Update.class);
        return update == null ? new Update() : update;
    }

    public boolean isVip() {
        Vip vip = getUpdate().getVip();
        if (vip == null || vip.getTime() == null) return false;
        if ("永久".equals(vip.getTime())) return true;
        try {
            // valid through the end of that day
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(vip.getTime()).getTime() + 86400000L > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }
}
