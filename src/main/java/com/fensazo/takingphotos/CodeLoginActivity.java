/*
 * Login screen: the login button checks that both fields are filled and posts them to the
 * backend's login endpoint through HttpUtilsNew. On a status of 1 it stores the logged-in flag and
 * the account in SpUtils, saves the login info through Utils and closes. Any other status goes to
 * the same error handler as a failed request, which only shows a toast and keeps the screen open.
 * The register link opens RegisterActivity and finishes this screen, so going back from
 * registration does not return here.
 */
package com.fensazo.takingphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.takingphotos.utils.HttpUtilsNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with an account and password; the account is kept as MainActivity reads it.
 */
public class CodeLoginActivity extends AppCompatActivity {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_login);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
        findViewById(R.id.tvRegister).setOnClickListener(v -> {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        });
        findViewById(R.id.tvLogin).setOnClickListener(v -> {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // Each empty field stops the request with its own toast. The account is checked first,
            // so when both fields are empty only the account message shows.
            if (Utils.isEmpty(account)) {
                ToastUtils.showShortToast("请输入邮箱号");
                return;
            }
            if (Utils.isEmpty(password)) {
                ToastUtils.showShortToast("请输入密码");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("username", account);
            params.put("password", password);
            HttpUtilsNew.getInstance().post("https://api.example/client/user/login.do", params, new HttpUtilsNew.JsonCallback() {
                @Override
                public void onJson(JSONObject jsonObject) throws JSONException {
                    // Only status 1 counts as success. Anything else goes to onError with the
                    // answer's msg, and optString turns a missing msg into an empty string.
                    if (jsonObject.getInt("status") != 1) {
                        onError(jsonObject.optString("msg"));
                        return;
                    }
                    SpUtils.getInstance().putBoolean("user_name", true);
                    SpUtils.getInstance().putString("phone_number", account);
                    Utils.setLoginInfo(account, password, "");
                    ToastUtils.showShortToast("登录成功");
                    finish();
                }

                @Override
                public void onError(String response) {
                    ToastUtils.showShortToast("登录失败:" + response);
                }
            }, "");
        });
    }
}
