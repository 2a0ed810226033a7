/*
 * Client for the app's backend. Each request method builds form params and sends them through
 * post, which joins the path to HOST and hands the answer's JSON straight to its handler without
 * checking the status. UpdateMsg saves the app data and copies its parts into NewContants.
 * getBaiduKey writes the OCR key pair into the AppConfig preferences file. WXZF and ToPay order
 * goods and, on status 1, refresh the app data through UpdateMsg. Each getInstance call makes a
 * new instance that holds only the application context.
 */
package com.fensazo.takingphotos;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.fensazo.takingphotos.utils.HttpUtilsNew;
import com.fensazo.takingphotos.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the app's backend: the app data, the OCR key pair and the payment orders.
 */
public class GetData {
    private static final String HOST = "https://api.example/client/";
    private final Context context;

    private GetData(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GetData getInstance(Context context) {
        return new GetData(context);
    }

    private void post(String path, Map<String, String> params, HttpUtilsNew.JsonAnswer answer) {
        HttpUtilsNew.getInstance().post(HOST + path, params, new HttpUtilsNew.JsonCallback() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                answer.onAnswer(json);
            }

            @Override
            public void onError(String response) {
                L.i(path + " failed: " + response);
                // A failure is only logged, except on paths under pay/, where the user also sees a
                // toast.
                if (path.startsWith("pay/")) {
                    Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                }
            }
        }, path);
    }

    /**
     * Fetches the app data, saves it and fills NewContants.
     */
    public void UpdateMsg() {
        post("system/update.do", new HashMap<>(), json -> {
            Update update = GsonUtils.getFromClass(json.toString(), Update.class);
            if (update == null) {
                return;
            }
            DataSaveUtils.getInstance().saveUpdate(update);
            NewContants.mUpdateBean = update;
            // Each part is copied only when present, so an answer without vip, gds or chars keeps
            // the earlier values in NewContants, while mUpdateBean is replaced every time.
            if (update.getVip() != null) {
                NewContants.mVip = update.getVip();
            }
            if (update.getGds() != null) {
                NewContants.mVIPGoodsData = new ArrayList<>(update.getGds());
            }
            if (update.getChars() != null) {
                NewContants.mCharsData = new ArrayList<>(update.getChars());
            }
        });
    }

    /**
     * Fetches the OCR key pair of that type and keeps it in the app's settings.
     */
    public void getBaiduKey(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // optString writes an empty string for a missing ak or sk, which replaces any key pair
        // stored before.
        post("system/baidukey.do", params, json -> context.getSharedPreferences(AppConfig.NAME, Context.MODE_PRIVATE)
                .edit().putString("baidu_ak", json.optString("ak")).putString("baidu_sk", json.optString("sk")).apply());
    }

    public void WXZF(int gid, Activity activity) {
        pay("pay/wx.do", gid, activity);
    }

    public void ToPay(int gid, Activity activity) {
        pay("pay/ali.do", gid, activity);
    }

    /**
     * Orders goods gid; the user is told whether the order was paid.
     */
    private void pay(String path, int gid, Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", String.valueOf(gid));
        post(path, params, json -> {
            // optInt reads a missing status as 0, so an answer without a status is reported as not
            // completed.
            if (json.optInt("status") == 1) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                UpdateMsg();
            } else {
                Toast.makeText(activity, "支付未完成:" + json.optString("msg"), Toast.LENGTH_LONG).show();
            }
        });
    }
}
