package com.fensazo.takingphotos;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;

public class MyApplication extends Application {
    private static MyApplication instance;
    private boolean hasGotToken = false;

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isHasGotToken() {
        return hasGotToken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // The member data, plans and switches come at start; the screens read them from there.
        GetData.getInstance(this).UpdateMsg();
    }
}
