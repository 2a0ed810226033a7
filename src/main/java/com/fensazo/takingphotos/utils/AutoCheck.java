package com.fensazo.takingphotos.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import java.util.Map;

/**
 * Checks the recognizer parameters and the app's permissions, then posts message 100 with itself.
 * Only online recognition is used, so enableOffline asks for nothing more.
 */
public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            errors.setLength(0);
            Object pid = params.get("pid");
            if (pid != null && !(pid instanceof Integer)) {
                errors.append("pid 参数应为整数\n");
            }
            for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET}) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    errors.append("缺少权限 ").append(permission).append('\n');
                }
            }
        }
        handler.sendMessage(handler.obtainMessage(100, this));
    }

    /**
     * What was found wrong, "" when nothing.
     */
    public synchronized String obtainErrorMessage() {
        L.i("AutoCheck: " + errors);
        return errors.toString();
    }
}
