/*
 * Registers an account by posting the entered address and password through HttpUtilsNew and, on
 * success, stores a new local session and opens MainActivity. The tvRegister handler checks, in
 * order, that the account, password and confirmation are non-empty and that the two passwords
 * match. It stops at the first failure with a toast. The response is read as JSON: status -1 means
 * the account exists, and any other status saves an Update holding the user name and a Vip with
 * 50000 characters and no time, then starts MainActivity with isLogin true.
 */
package com.fensazo.takingphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.takingphotos.utils.HttpUtilsNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private EditText etAccount;
    private EditText etPassword;
    private EditText etPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
        findViewById(R.id.tvRegister).setOnClickListener(v -> {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            String passwordAgain = etPasswordAgain.getText().toString();
            if (Utils.isEmpty(account)) {
                ToastUtils.showShortToast("请输入邮箱号");
                return;
            }
            if (Utils.isEmpty(password)) {
                ToastUtils.showShortToast("请输入密码");
                return;
            }
            if (Utils.isEmpty(passwordAgain)) {
                ToastUtils.showShortToast("请输入确认密码");
                return;
            }
            // Compared exactly, so a difference in letter case or a trailing space counts as a
            // mismatch.
            if (!password.equals(passwordAgain)) {
                ToastUtils.showShortToast("两次密码输入不一致");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("username", account);
            params.put("password", password);
            // The callback receives the raw response text; only a parsed non-negative-one status
            // leads past the toasts to a saved session.
            HttpUtilsNew.getInstance().post("https://api.example/client/user/register.do", params, new HttpUtilsNew.ICommonCallback() {
                @Override
                public void onCompleted(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A body that is not JSON or has no integer status throws JSONException,
                        // which is shown below as a failed registration.
                        int status = jsonObject.getInt("status");
                        // Only -1 is treated as failure; any other integer, e.g. 0 or 1, falls
                        // through to success.
                        if (status == -1) {
                            ToastUtils.showShortToast("该账号已存在，请直接登录");
                            return;
                        }

                        // The new account starts locally with 50000 characters and an empty time,
                        // which OpenVipActivity.setData shows as not opened.
                        Vip vip = new Vip();
                        vip.setCount(50000);
                        vip.setTime("");
                        User user = new User();
                        user.setUsername(account);
                        Update update = new Update();
                        update.setVip(vip);
                        update.setUser(user);
                        // This replaces the stored Update that OpenVipActivity later reads through
                        // getUpdate().
                        DataSaveUtils.getInstance().saveUpdate(update);
                        ToastUtils.showShortToast("注册成功");
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                        // finish removes this screen, so Back from MainActivity does not return to
                        // the registration form.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast("注册失败:" + response);
                    }

                }

                @Override
                public void onError(String response) {
                    // The error text from HttpUtilsNew is appended to the toast as given.
                    ToastUtils.showShortToast("注册失败:" + response);
                }
            },"");
        });
    }
}
