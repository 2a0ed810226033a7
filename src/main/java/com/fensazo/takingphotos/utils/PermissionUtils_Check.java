package com.fensazo.takingphotos.utils;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds this device to the backend, so that the user's data stays with the phone.
 */
public class PermissionUtils_Check {
    private final Context context;

    private PermissionUtils_Check(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PermissionUtils_Check getInstance(Context context) {
        return new PermissionUtils_Check(context);
    }

    /**
     * The permissions that binding the device needs.
     */
    public String[] getPermis() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Tells the backend this device's id.
     */
    public void bindDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("device", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        HttpUtilsNew.getInstance().post("https://api.example/client/device/bind.do", params, new HttpUtilsNew.ICommonCallback() {
            @Override
            public void onCompleted(String response) {
                L.i("bindDevice: " + response);
            }

            @Override
            public void onError(String response) {
                L.i("bindDevice failed: " + response);
            }
        }, "bindDevice");
    }
}
