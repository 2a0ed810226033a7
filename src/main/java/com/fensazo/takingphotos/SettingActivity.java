/*
 * Settings screen whose rows are wired in initView to one onClick switch keyed on view id. Back
 * finishes the screen, feedback opens GTSuggestListActivity, update shows a toast, QQ opens a chat
 * link and file opens the system picker. The version label comes from UtilsNew. The QQ label and
 * the chat link read the contact number from two different sources, DataSaveUtils and
 * NewContants.mUpdateBean.
 */
package com.fensazo.takingphotos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.fensazo.takingphotos.utils.UtilsNew;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBackIcon;
    private ImageView imageView;
    private TextView QQIcon_name;
    private RelativeLayout mFeedbackLayout;
    private RelativeLayout mUpdateAppLayout;
    private TextView mAppVersionName;
    private RelativeLayout mQQLayout;
    private RelativeLayout mFileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setTranslucent(this,0);
        initView();
    }

    private void initView(){
        mBackIcon = findViewById(R.id.backIcon);
        imageView = findViewById(R.id.imageView);
        QQIcon_name = findViewById(R.id.QQIcon_name);
        mFeedbackLayout = findViewById(R.id.feedbackLayout);
        mUpdateAppLayout = findViewById(R.id.updateAppLayout);
        mAppVersionName = findViewById(R.id.appVersionName);
        mQQLayout = findViewById(R.id.QQLayout);
        mFileLayout = findViewById(R.id.fileLayout);
        // Any failure while reading the contact number, such as a null in the call chain, is
        // swallowed, and the label keeps its layout text.
        try {
            QQIcon_name.setText("QQ:"+ DataSaveUtils.getInstance().getUpdate().getContract().getNum());
        }catch (Exception e){
        }
        mBackIcon.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mUpdateAppLayout.setOnClickListener(this);
        mQQLayout.setOnClickListener(this);
        mFileLayout.setOnClickListener(this);
        // Shown with a "v" prefix, so a versionName of 1.2.0 displays as "v1.2.0".
        String versionName = UtilsNew.getVersionName(this);
        mAppVersionName.setText("v"+versionName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backIcon://返回
                finish();
                break;
            case R.id.feedbackLayout://意见反馈
                Intent intent = new Intent(this, GTSuggestListActivity.class);
                startActivity(intent);
                break;
            case R.id.updateAppLayout://检测更新
                UpdateApp();
                break;
            case R.id.QQLayout://QQ
                // If no app handles the mqqwpa scheme, startActivity throws and the catch shows
                // the toast. A null update bean lands in the same catch and shows the same
                // message.
                try {
                    String url="mqqwpa://im/chat?chat_type=wpa&uin="+NewContants.mUpdateBean.getContract().getNum();
                    Intent intentqq = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentqq);
                }catch (Exception e){
                    Toast.makeText(this, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fileLayout:
                Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                chooserIntent.setType("*/*");
                chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(chooserIntent, 1); // 1 is just a request code
                break;
        }
    }

    /**
     * Shows a fixed long toast; nothing else is done on this path.
     */
    public void UpdateApp(){
        ToastUtils.showLongToast("已是最新版本");
    }


}
