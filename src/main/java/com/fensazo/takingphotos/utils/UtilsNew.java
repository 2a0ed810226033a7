package com.fensazo.takingphotos.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.fensazo.takingphotos.Update;

import java.math.BigDecimal;
import java.util.Map;

public class UtilsNew {
    /**
     * Whether switch code is on in the app data.
     */
    public static boolean isOpenBySwt(String code) {
        Map<String, Integer> swt = DataSaveUtils.getInstance().getUpdate().getSwt();
        return swt != null && Integer.valueOf(1).equals(swt.get(code));
    }

    /**
     * Whether the app data carries a WeChat app id.
     */
    public static boolean wxID(Update update) {
        return update != null && !TextUtils.isEmpty(update.getWxid());
    }

    public static boolean isWXAppInstalledAndSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Paying is open while switch code is on.
     */
    public static boolean isRecharge(String code, Context context) {
        return isOpenBySwt(code);
    }

    /**
     * A price without trailing zeros: "19.90" gives "19.9", "20.00" gives "20".
     */
    public static String replace(String price) {
        return new BigDecimal(price).stripTrailingZeros().toPlainString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
