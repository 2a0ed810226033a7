/*
 * Runs speech recognition through the com.baidu.speech EventManager and shows partial results in
 * txtResult. onCreate asks for missing permissions, creates the asr manager and registers this
 * activity as its listener. The start button builds parameters from the default SharedPreferences,
 * runs AutoCheck on them and sends asr.start, and the stop button sends asr.stop. onEvent reacts
 * only to asr.partial, parsing its params JSON into VoiceInputBean and displaying the best result.
 * onPause and onDestroy both cancel recognition, and onDestroy also unregisters the listener.
 */
package com.fensazo.takingphotos;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.fensazo.takingphotos.bean.VoiceInputBean;
import com.fensazo.takingphotos.utils.AllRecogParams;
import com.fensazo.takingphotos.utils.AutoCheck;
import com.fensazo.takingphotos.utils.CommonRecogParams;
import com.fensazo.takingphotos.utils.L;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RecordingActivity extends AppCompatActivity implements EventListener {
    protected Button btn;
    protected Button stopBtn;

    protected TextView txtResult;

    private CommonRecogParams apiParams;
    private EventManager asr;

    /**
     * Creates a new AllRecogParams on each call and reads the current default SharedPreferences,
     * so changed settings take effect at the next start.
     */
    protected Map<String, Object> fetchParams() {
        apiParams = new AllRecogParams();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        return apiParams.fetch(preferences);
    }

    private void start() {

        // 检查识别参数
        AutoCheck autoCheck = new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 100 is handled, and on it the AutoCheck is asked for its error
                // message while holding that object's lock.
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, false);
        autoCheck.checkAsr(fetchParams());
        // The parameter map is turned into a JSON object string, the form in which asr.start
        // receives its settings here.
        String json = new JSONObject(fetchParams()).toString();

        // 开始识别
        asr.send("asr.start", json, null, 0, 0);
    }

    /**
     * 停止录音。
     */
    private void stop() {

        asr.send("asr.stop", null, null, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recording);
        btn = findViewById(R.id.btn);
        stopBtn = findViewById(R.id.btn_stop);
        txtResult = findViewById(R.id.txtResult);
        initPermission();

        // 初始化EventManager对象
        asr = EventManagerFactory.create(this, "asr");
        // 注册事件监听，结果回调到onEvent
        asr.registerListener(this);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消识别
        asr.send("asr.cancel", "{}", null, 0, 0);
        Log.i("ActivityMiniRecog", "On pause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送取消事件，停止识别引擎
        asr.send("asr.cancel", "{}", null, 0, 0);
        //必须与registerListener成对出现，否则可能造成内存泄露
        asr.unregisterListener(this);
    }


    /**
     * 识别事件回调
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        L.i("name： " + name);
        // Every event name is logged above, but only partial results change the screen; final
        // results and errors are only logged.
        if (name.equals("asr.partial")) {
            // 临时识别结果
            VoiceInputBean voiceInputBean = GsonUtils.getFromClass(params, VoiceInputBean.class);
            // Each partial result replaces the text, so the view shows the latest best_result
            // rather than a running transcript.
            L.i("识别结果： " + voiceInputBean.getBest_result());
            txtResult.setText(voiceInputBean.getBest_result());
        }
    }

    /**
     * 申请尚未获得的运行时权限
     */
    private void initPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            // Only permissions not yet granted are collected, so when all are granted no request
            // is made.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限申请结果不做处理
    }
}
