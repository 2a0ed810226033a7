/*
 * Translates text and shows the result in a second text box; the text can be typed, handed over in
 * the launching intent, or taken from text recognition run on a saved image file. Two spinners
 * share one adapter over the language display names, and their selected positions index the
 * parallel code array. A background thread reads the chosen codes when each request runs. A speech
 * event manager created in onCreate reports partial and final recognition results to onEvent,
 * which updates the dialog built by showVoiceInputDialog and, on success, appends the heard text
 * to the input box. The recognizer is cancelled on pause, and again on destroy, where its listener
 * is also unregistered.
 */
package com.fensazo.takingphotos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.fensazo.takingphotos.adset.AdCode;
import com.fensazo.takingphotos.bean.DiscernResultBean;
import com.fensazo.takingphotos.bean.ErrorBean;
import com.fensazo.takingphotos.bean.Translation;
import com.fensazo.takingphotos.bean.VoiceInputBean;
import com.fensazo.takingphotos.translate.TransApi;
import com.fensazo.takingphotos.utils.AutoCheck;
import com.fensazo.takingphotos.utils.DialogUtils;
import com.fensazo.takingphotos.utils.FileUtil;
import com.fensazo.takingphotos.utils.L;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 翻译的activity
 */
public class TranslationActivity extends AppCompatActivity implements View.OnClickListener
        , EventListener {

    private ImageView mBackIcon, accountIcon, mVoiceInputBtn;
    private EditText mFromText, mToText;
    private Button mTranslationBtn, copy_result;
    private Spinner toSpinner, fromSpinner;
    private LinearLayout mLoadingLayout;
    /**
     * Holds the intent extra, and is null when the launching intent carries no such extra; in that
     * case nothing is translated at start-up.
     */
    private String translationText = "";
    /**
     * When true, onCreate runs image recognition on the saved file, and the recognized text then
     * fills the input and is translated.
     */
    private boolean needDiscern = false;
    /**
     * Display names for both spinners, 29 entries; entry i must pair with languageCode[i], so any
     * insertion or removal has to be made at the same index in both arrays. Example: position 2
     * shows 英语 and selects the code "en".
     */
    private static final String[] language = new String[]{"自动检测", "中文", "英语",
            "粤语", "文言文", "日语", "韩语", "法语", "西班牙语", "泰语", "阿拉伯语", "俄语",
            "葡萄牙语", "德语", "意大利语", "希腊语", "荷兰语", "波兰语", "保加利亚语", "爱沙尼亚语", "丹麦语",
            "芬兰语", "捷克语", "罗马尼亚语", "斯洛文尼亚语", "瑞典语", "匈牙利语", "繁体中文", "越南语"};

    /**
     * Codes sent as the source and target language of each request; index 0, "auto", is also the
     * starting value of both code fields below.
     */
    private static final String[] languageCode = new String[]{"auto", "zh", "en",
            "yue", "wyw", "jp", "kor", "fra", "spa", "th", "ara", "ru",
            "pt", "de", "it", "el", "nl", "pl", "bul", "est", "dan", "fin", "cs",
            "rom", "slo", "swe", "hu", "cht", "vie"};
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Written on the UI thread by the spinner listeners and read inside doTranslate's worker
     * thread, so a request uses the codes selected when its thread runs.
     */
    private String toLanguageCode = "auto";
    private String fromLanguageCode = "auto";
    private FrameLayout advertising_01;
    //语音识别
    private Dialog voiceInputDialog;
    private ImageView dCloseDialog;
    private TextView dDialogContent;
    private Button dRetryBtn, dCancelBtn, dSpeakFinishBtn;
    private LinearLayout dRetryLayout;
    /**
     * Builds the recognition parameters and hands the map to AutoCheck. AutoCheck gets a handler
     * that, on a message whose what is 100, reads the AutoCheck error message while holding a lock
     * on that instance. The same map is then sent as a JSON string with the start event; the
     * LinkedHashMap keeps the entries in insertion order.
     */
    private void start(){
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        //语音识别类型
        map.put("pid", 1537);

        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, false).checkAsr(map);

        String json = new JSONObject(map).toString();
        asr.send("asr.start", json, null, 0, 0);
    }
    /**
     * Ends listening; the close, cancel and finish buttons of the dialog call it after dismissing,
     * and so does the delayed success path in onEvent.
     */
    private void stop(){
        asr.send("asr.stop", null, null, 0, 0);
    }
    /**
     * 语音识别管理类
     */
    private EventManager asr;


    /**
     * Set only by onRequestPermissionsResult; until it is true, the voice button calls
     * applyPermission instead of opening the dialog.
     */
    private boolean hasAudioPermission = false;
    /**
     * The intent extras are read before initView, because initView translates translationText at
     * once when it is non-null. The recognizer is created and this listener registered afterwards,
     * and onEvent receives events from then on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        StatusBarUtil.setTranslucent(this,0);
        translationText = getIntent().getStringExtra("TranslationText");
        needDiscern = getIntent().getBooleanExtra("needDiscern", false);

        initView();
        if (needDiscern) {
            DiscernImage();
        }

        //语音识别，获取语音识别的管理类
        asr = EventManagerFactory.create(TranslationActivity.this, "asr");
        //注册事件监听器
        asr.registerListener(this);
        applyPermission();
    }

    /**
     * Binds the views, hides the account icon, voice button and ad container, and routes all
     * button clicks to onClick.
     */
    private void initView() {
        toSpinner = findViewById(R.id.to_spinner);
        fromSpinner = findViewById(R.id.from_spinner);
        mToText = findViewById(R.id.toText);
        mFromText = findViewById(R.id.fromText);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mBackIcon = findViewById(R.id.back_icon);
        copy_result = findViewById(R.id.copy_result);
        accountIcon = findViewById(R.id.accountIcon);
        accountIcon.setVisibility(View.GONE);
        mTranslationBtn = findViewById(R.id.translationBtn);
        mVoiceInputBtn = findViewById(R.id.voice_input_btn);
        mVoiceInputBtn.setVisibility(View.GONE);
        advertising_01=findViewById(R.id.advertising_01);
        AdCode.getTranslationActivityId();
        advertising_01.setVisibility(View.GONE);


        mBackIcon.setOnClickListener(TranslationActivity.this);
        accountIcon.setOnClickListener(TranslationActivity.this);
        copy_result.setOnClickListener(TranslationActivity.this);
        mVoiceInputBtn.setOnClickListener(TranslationActivity.this);

        mTranslationBtn.setOnClickListener(TranslationActivity.this);

        // Lets long input wrap onto several lines instead of scrolling sideways.
        mFromText.setSingleLine(false);
        mFromText.setHorizontallyScrolling(false);

        // One adapter serves both spinners, so both list the names in the same order as
        // languageCode.
        spinnerAdapter = new ArrayAdapter<>(TranslationActivity.this,
                R.layout.simple_spinner_item, language);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(spinnerAdapter);
        toSpinner.setAdapter(spinnerAdapter);

        // Position 0 is auto in both arrays; the listeners below copy the matching code whenever a
        // selection is reported.
        fromSpinner.setSelection(0);
        toSpinner.setSelection(0);
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //这里position下表就是对应上面language里面的下表
                fromLanguageCode = languageCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //这里position下表就是对应上面language里面的下表
                toLanguageCode = languageCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Text handed in through the intent is shown and sent for translation straight away,
        // without waiting for the button.
        if (translationText != null) {
            mFromText.setText(translationText);
            translateString(mFromText.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.copy_result:
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", mToText.getText().toString()));
                Toast.makeText(TranslationActivity.this, "已复制结果到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.translationBtn:
                Translation();
                break;
            case R.id.voice_input_btn:
                if (hasAudioPermission) {
                    showVoiceInputDialog();
                    start();
                } else {
                    applyPermission();
                }
                break;
        }
    }

    /**
     * Rejects input that is blank after trimming (for example three spaces) with a toast.
     * Otherwise it sends the untrimmed text, so line breaks and spacing reach the translator
     * unchanged.
     */
    private void Translation() {
        if (!mFromText.getText().toString().trim().equals("")) {
            translateString(mFromText.getText().toString());
        } else {
            Toast.makeText(TranslationActivity.this, "请输入要翻译的文字", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the loading layout and passes the saved image path to RecognizeService. Its callback
     * hides the layout, parses the result and joins each words entry with a trailing newline, so
     * two lines "a" and "b" give "a\nb\n". That text goes into the input, and Translation then
     * re-checks it for blank text.
     */
    private void DiscernImage() {
        mLoadingLayout.setVisibility(View.VISIBLE);

        StringBuilder stringBuilder = new StringBuilder();
        RecognizeService.recGeneralBasic(TranslationActivity.this, FileUtil.getSaveFile
                (getApplicationContext()).getAbsolutePath(), result -> {
            mLoadingLayout.setVisibility(View.GONE);
            DiscernResultBean discernResultBean = GsonUtils.getFromClass(result, DiscernResultBean.class);
            if (discernResultBean != null) {
                if (!TextUtils.isEmpty(discernResultBean.toString())) {
                    L.i("识别结果： " + discernResultBean.toString());
                    for (DiscernResultBean.WordsResultBean resultBean : discernResultBean.getWords_result()) {
                        stringBuilder.append(resultBean.getWords()).append("\n");
                    }
                    mFromText.setText(stringBuilder);
                    Translation();
                } else {
                    Toast.makeText(TranslationActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TranslationActivity.this, "识别失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //语音识别弹窗
    private void showVoiceInputDialog() {
        // Inflates a new dialog view on each call and stores its widgets in the dialog fields that
        // onEvent writes to. The dialog starts in the listening state, with the finish button
        // shown and the retry row hidden.
        AlertDialog.Builder builder = new AlertDialog.Builder(TranslationActivity.this);
        View view = LayoutInflater.from(TranslationActivity.this).inflate(R.layout.voice_input_dialog, null);
        dCloseDialog = view.findViewById(R.id.closeDialog);
        dDialogContent = view.findViewById(R.id.dialog_content);
        dSpeakFinishBtn = view.findViewById(R.id.speakFinishBtn);
        dRetryLayout = view.findViewById(R.id.retryLayout);
        dCancelBtn = view.findViewById(R.id.cancelBtn);
        dRetryBtn = view.findViewById(R.id.retryBtn);

        dSpeakFinishBtn.setVisibility(View.VISIBLE);//完成按钮
        dRetryLayout.setVisibility(View.GONE);//说话结果错误布局

        voiceInputDialog = builder.create();
        voiceInputDialog.show();
        // The inflated layout is set on the window after show(), which replaces the builder's
        // default content.
        voiceInputDialog.getWindow().setContentView(view);
        voiceInputDialog.getWindow().setGravity(Gravity.CENTER);
        //关闭弹窗按钮
        dCloseDialog.setOnClickListener(v -> {
            voiceInputDialog.dismiss();
            stop();
        });
        //取消语音识别
        dCancelBtn.setOnClickListener(v -> {
            voiceInputDialog.dismiss();
            stop();
        });
        //说话完成
        dSpeakFinishBtn.setOnClickListener(v -> {
            voiceInputDialog.dismiss();
            stop();
        });
        //重新语音识别
        dRetryBtn.setOnClickListener(v -> {
            // Retry returns the dialog to its listening look: prompt text, finish button shown,
            // error row hidden.
            dDialogContent.setText("请说话...");
            dSpeakFinishBtn.setVisibility(View.VISIBLE);//完成按钮
            dRetryLayout.setVisibility(View.GONE);//说话结果错误布局
        });

    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        L.i("name： "+name+"   |   params: "+params);
        if (name.equals("asr.partial")){
            //返回语音的识别结果
            VoiceInputBean voiceInputBean = GsonUtils.getFromClass(params, VoiceInputBean.class);
            L.i("识别结果： "+voiceInputBean.getBest_result());
            dDialogContent.setText(voiceInputBean.getBest_result());
        }else if (name.equals("asr.finish")){
            //识别的最终结果回调
            ErrorBean errorBean = GsonUtils.getFromClass(params, ErrorBean.class);
            switch (errorBean.getError()){
                case 0://处理请求成功
                    // On success the dialog text stays visible for 2000 ms. The dialog then
                    // closes, listening stops, and whatever the dialog shows at that moment (the
                    // last partial result) is appended to the input.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            voiceInputDialog.dismiss();
                            stop();
                            mFromText.append(dDialogContent.getText().toString());
                        }
                    }, 2000);
                    break;
                case 1://网络超时
                    dDialogContent.setText("网络超时");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
                case 2://网络连接失败
                    dDialogContent.setText("网络连接失败");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
                // Codes 3, 4, 5 and 8 share one generic failure message.
                case 3:
                case 4:
                case 5:
                case 8:
                    dDialogContent.setText("语音识别失败");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
                case 6:
                    dDialogContent.setText("识别失败，语音过长");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
                case 7://没有识别到符合的结果
                    dDialogContent.setText("没有识别结果");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
                case 9://缺少权限
                    dDialogContent.setText("缺少权限");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
                // Any error code not listed above lands here.
                default:
                    dDialogContent.setText("未知错误");
                    dSpeakFinishBtn.setVisibility(View.GONE);//完成按钮
                    dRetryLayout.setVisibility(View.VISIBLE);//说话结果错误布局
                    break;
            }
        }
    }


    private void applyPermission() {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断权限是否授予？
        if (requestCode == 123) {
            //判断授予权限的集合是否> 0
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasAudioPermission = true;
            }
        }
    }

    /**
     * 翻译
     *
     * @param contentStr 需要翻译的内容
     */
    private void doTranslate(final String contentStr) {
        // Starts a new thread on each call, which reads the credentials from string resources and
        // the current language codes, then parses the response as Translation. The dst of each
        // trans_result entry is joined with a trailing newline, so two segments give
        // "hello\nworld\n". All dialog, view and toast work is posted back through runOnUiThread.
        new Thread(() -> {
            String appid = getResources().getString(R.string.baidu_new_appid);//填写你申请的appid
            String key = getResources().getString(R.string.baidu_new_sk);//填写申请到的key

            String query = contentStr; //String | 请求翻译query
            String from = fromLanguageCode; //String | 翻译源语言
            String to = toLanguageCode; //String | 译文语言
            TransApi api = new TransApi(appid, key);
            String transResult = api.getTransResult(query, from, to);
            final Translation translation = JSON.parseObject(transResult, Translation.class);
            if (transResult == null) {
                Log.e("TAGxx", "transResult 为空");
            } else {
                Log.e("TAGxx", "" + transResult);
            }
            runOnUiThread(DialogUtils::dissDialog);
            // A null parse or a missing trans_result list shows the failure toast; an empty list
            // leaves the builder empty, which shows the same toast.
            if (translation != null && translation.getTrans_result() != null) {
                StringBuffer stringBuilder = new StringBuffer();
                for (Translation.TransResultBean transResultBean : translation.getTrans_result()) {
                    stringBuilder.append(transResultBean.getDst());
                    stringBuilder.append("\n");
                }
                Log.e("TAGxx", stringBuilder.toString());
                runOnUiThread(() -> {
                    DialogUtils.dissDialog();
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        mToText.setText(stringBuilder.toString());
                    } else {
                        ToastUtils.showShortToast("翻译失败");
                    }
                });
            } else {
                runOnUiThread(() -> {
                    DialogUtils.dissDialog();
                    ToastUtils.showShortToast("翻译失败");
                });
            }
        }).start();
    }

    /**
     * 翻译文本
     *
     * @param contentStr 需要翻译的内容
     */
    private void translateString(String contentStr) {
        // Skips the request once the activity is finishing or destroyed, for example when
        // DiscernImage's callback arrives after the user has left.
        if (!isFinishing() && !isDestroyed()) {
            doTranslate(contentStr);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any recognition in progress whenever the activity leaves the foreground.
        asr.send("asr.cancel", "{}", null, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels again and unregisters, so the manager stops calling onEvent on this activity.
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);
    }
}
