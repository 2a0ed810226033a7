/*
 * Account cancellation: cancelAccount shows a confirm dialog, and only its positive button posts
 * the stored account to the backend. A status of 1 clears the logged-in flag and the saved login
 * info, then calls onSuccess. Any other status, or a failed request, shows a toast and calls
 * onFailure. Pressing cancel only closes the dialog and calls neither callback.
 */
package com.fensazo.takingphotos.feed;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.takingphotos.utils.HttpUtilsNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels the logged-in account at the backend, after the user confirms.
 */
public class logoutUtils {
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public void cancelAccount(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage("注销后账号的数据将被删除且无法恢复，确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Map<String, String> params = new HashMap<>();
                    // The account is read from the phone_number key that CodeLoginActivity stores
                    // at login.
                    params.put("username", SpUtils.getInstance().getString("phone_number"));
                    HttpUtilsNew.getInstance().post("https://api.example/client/user/cancel.do", params, new HttpUtilsNew.JsonCallback() {
                        @Override
                        public void onJson(JSONObject jsonObject) throws JSONException {
                            if (jsonObject.getInt("status") != 1) {
                                onError(jsonObject.optString("msg"));
                                return;
                            }
                            // The local login state is cleared only after the backend confirms, so
                            // a failed cancel leaves the user logged in.
                            SpUtils.getInstance().putBoolean("user_name", false);
                            Utils.setLoginInfo("", "", "");
                            ToastUtils.showShortToast("注销成功");
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(String response) {
                            ToastUtils.showShortToast("注销失败:" + response);
                            callback.onFailure();
                        }
                    }, "");
                })
                .show();
    }
}
