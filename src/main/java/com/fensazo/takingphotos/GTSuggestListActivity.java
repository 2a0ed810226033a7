/*
 * Feedback screen: it loads the user's sent feedback into a plain list when it is created and
 * again after every accepted submission, so the list matches the server after each send. Both
 * requests go through post. post joins the path to HOST and treats only status 1 as success. Any
 * other status ends in the same toast as a failed request.
 */
package com.fensazo.takingphotos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.takingphotos.utils.HttpUtilsNew;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback that the user has sent, and a box to send more.
 */
public class GTSuggestListActivity extends AppCompatActivity {
    private static final String HOST = "https://api.example/client/feedback/";
    private ArrayAdapter<String> adapter;
    private EditText etSuggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.suggestList)).setAdapter(adapter);
        etSuggest = findViewById(R.id.etSuggest);
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
        findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            // The content is trimmed first, so input of only spaces counts as empty and is not
            // sent.
            String content = etSuggest.getText().toString().trim();
            if (content.isEmpty()) {
                ToastUtils.showShortToast("请输入反馈内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("content", content);
            post("add.do", params, json -> {
                ToastUtils.showShortToast("提交成功");
                // The box is cleared only after the server accepts the entry, so a failed send
                // keeps the text for another try.
                etSuggest.setText("");
                loadList();
            });
        });
        loadList();
    }

    private void loadList() {
        post("list.do", new HashMap<>(), json -> {
            // The adapter is cleared before it is refilled, so a reload replaces the list instead
            // of appending to it. Each element of data is read as a string. getJSONArray throws
            // JSONException when data is absent.
            JSONArray data = json.getJSONArray("data");
            adapter.clear();
            for (int i = 0; i < data.length(); i++) {
                adapter.add(data.getString(i));
            }
        });
    }

    private void post(String path, Map<String, String> params, HttpUtilsNew.JsonAnswer answer) {
        HttpUtilsNew.getInstance().post(HOST + path, params, new HttpUtilsNew.JsonCallback() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                if (json.getInt("status") != 1) {
                    onError(json.optString("msg"));
                    return;
                }
                answer.onAnswer(json);
            }

            @Override
            public void onError(String response) {
                ToastUtils.showShortToast("操作失败:" + response);
            }
        }, path);
    }
}
