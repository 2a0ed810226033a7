/*
 * Runs the main screen. It offers five entry rows for recognising text from a camera shot or
 * gallery image, translating typed text, or translating text from a picture. It also holds a user
 * popup menu, a service-agreement overlay and the runtime-permission flow. onCreate shows a
 * loading dialog and asks the OCR SDK for a token, first without keys and then with the API key
 * and secret from resources. A picture action goes through startCamera, which needs hasGotToken
 * and records the target screen in nextPageCode. ImagePicker then takes the photo or gallery image
 * and crops it, and onCropImage uses nextPageCode to pick the result screen. Login state lives in
 * the shared "user_name" flag, which the popup menu reads each time it opens.
 */
package com.fensazo.takingphotos;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.widget.OnDialogClickListener;
import com.jaeger.library.StatusBarUtil;
import com.fensazo.takingphotos.feed.logoutUtils;
import com.fensazo.takingphotos.imagepicker.ImagePicker;
import com.fensazo.takingphotos.imagepicker.cropper.CropImage;
import com.fensazo.takingphotos.imagepicker.cropper.CropImageView;
import com.fensazo.takingphotos.ppua.BrowserActivity;
import com.fensazo.takingphotos.utils.DialogUtils;
import com.fensazo.takingphotos.utils.FileUtil;
import com.fensazo.takingphotos.utils.L;
import com.fensazo.takingphotos.utils.PermissionUtils_Check;
import com.fensazo.takingphotos.utils.UtilsNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {
    /**
     * The five entry rows; initView routes each one's clicks to onClick.
     */
    private LinearLayout mScanTextByCamera,mScanTextByImage,mTranslationText,
            mTranslationTextByImage,mTranslationTextByCamera;
    /**
     * Both values are used only in this class, to pick which screen opens after a crop; neither is
     * ever passed as a request code.
     */
    private final int    NEXT_SCAN = 101;
    private final int    NEXT_TRAN = 102;

    /**
     * Selects the image source inside startCamera only; neither value is ever passed as a request
     * code.
     */
    private final int CHOOSE_BY_CAMERA = 103;
    private final int CHOOSE_BY_GALLERY = 104;

    private int freeTimes;
    /**
     * Holds NEXT_SCAN or NEXT_TRAN from the last accepted picture action; the crop callback reads
     * it later, after another activity has returned.
     */
    private int nextPageCode;
    /**
     * A full-screen overlay; a click on it opens the service agreement dialog.
     */
    private View yszc_bg;
    /**
     * These three hold the items of the popup that was built last; the menu click handler and the
     * cancel-account callback update them.
     */
    private MenuItem loginItem;
    private MenuItem logoutItem;
    private ImageView mVipCenter,mUserCenter;
    private MenuItem cancelAccountItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTranslucent(this, 0);

        // One builder, reused by alertTextA for every error alert this activity shows.
        alertDialog = new AlertDialog.Builder(MainActivity.this);
        hasGotToken = MyApplication.getInstance().isHasGotToken();
        // A caller can open this screen with isLogin=true to set the stored "user_name" login flag
        // that the menu code reads.
        if (getIntent().getBooleanExtra("isLogin", false)) {
            SpUtils.getInstance().putBoolean("user_name", true);
        }
        initView();
        // The agreement is asked for until it is stored; yszc_bg covers the screen until then.
        if (SpUtils.getInstance().getBoolean("service_agreement", false)) {
            yszc_bg.setVisibility(View.GONE);
        } else {
            yszc_bg.performClick();
        }
        // If every permission from PermissionUtils_Check is already granted, the device is bound
        // at once. Otherwise the answer comes back through onRequestPermissionsResult under
        // RESULT_ACTION_USAGE_ACCESS_SETTINGS.
        PermissionUtils.checkAndRequestMorePermissions(MainActivity.this,
                PermissionUtils_Check.getInstance(MainActivity.this).getPermis(),
                RESULT_ACTION_USAGE_ACCESS_SETTINGS,
                () -> PermissionUtils_Check.getInstance(MainActivity.this).bindDevice());

            // The loading dialog stays up until one of the token callbacks dismisses it, or until
            // onDestroy does.
            DialogUtils.showDialog(this, R.layout.view_loading);
            initAccessToken();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The free-use count is re-read from AppConfig on each resume, so a change made on another
        // screen shows up here.
        freeTimes = AppConfig.getInstance(this).getConfigInt("free_times");
    }

    private void initView() {
      yszc_bg=  findViewById(R.id.yszc_bg);
        mVipCenter = findViewById(R.id.vipCenter);
        mUserCenter = findViewById(R.id.userCenter);
        mScanTextByCamera = findViewById(R.id.scan_text_by_camera_ll);
        mScanTextByImage = findViewById(R.id.scan_text_by_image_ll);
        mTranslationText = findViewById(R.id.translation_text_ll);
        mTranslationTextByImage = findViewById(R.id.translation_text_by_iamge_ll);
        mTranslationTextByCamera = findViewById(R.id.translation_text_by_camera_ll);




        // The popup is rebuilt from R.menu.main_menu on every tap, so item visibility and titles
        // always reflect the login state at that moment.
        mUserCenter.setOnClickListener(v->{
            //创建弹出式菜单对象
            PopupMenu popup = new PopupMenu(MainActivity.this, v);//第二个参数是绑定的那个view
            popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());

            //设置标题
            popup.getMenu().getItem(0).setTitle("");
            //强制显示Menu的图标
            Menu menu = popup.getMenu();
            // Without this reflective call, the popup would not show the icons it inflates.
            setIconEnable(menu, true);
            popup.getMenu().getItem(0).setVisible(true);
            popup.getMenu().getItem(0).setTitle("会员中心");



            popup.setOnMenuItemClickListener(this);

            // loginItem, logoutItem and cancelAccountItem are refreshed on every popup open, so
            // onMenuItemClick and the logout callback always touch the items of the menu last shown.
            loginItem = menu.findItem(R.id.dl);
            logoutItem = menu.findItem(R.id.user_logout);
            cancelAccountItem = menu.findItem(R.id.user_logout1);
            cancelAccountItem.setVisible(false);

            // When logged in, the login item shows the masked phone number, or "已登录" if no usable
            // number is stored, and logout is offered. When logged out, it reads "登录" and logout
            // is hidden.
            if (SpUtils.getInstance().getBoolean("user_name")) {
                //判断手机号码是否为空
                String maskedPhone = phoneNumber(SpUtils.getInstance().getString(
                        "phone_number"));
                if (TextUtils.isEmpty(maskedPhone)) {
                    loginItem.setTitle("已登录");
                } else {
                    loginItem.setTitle(maskedPhone);
                }
                cancelAccountItem.setVisible(false);
                logoutItem.setVisible(true);
            } else {
                loginItem.setTitle("登录");
                cancelAccountItem.setVisible(false);
                logoutItem.setVisible(false);
            }

            MenuItem shareItem = menu.findItem(R.id.fenxiang);

            // The share item appears only when this switch check passes and the stored update data
            // has a non-empty share URL. Any exception while reading that data, such as a missing
            // update object, hides the item.
            if (UtilsNew.isOpenBySwt("S1110458")) {


            try {
                if (TextUtils.isEmpty(DataSaveUtils.getInstance().getUpdate().getShare_url())) {
                    shareItem.setVisible(false);
                } else {
                    shareItem.setVisible(true);
                }
            } catch (Exception e) {
                shareItem.setVisible(false);
            }
            }
            else {
                shareItem.setVisible(false);
            }
            //弹出式菜单
            popup.show();
        });
        // Cancelling the agreement closes this activity. The next() callback does nothing here.
        yszc_bg.setOnClickListener(v->{
            ServiceAgreementDialog.showServiceAgreementDialog(MainActivity.this,
                    yszc_bg, new ServiceAgreementDialog.CallBack() {
                @Override
                public void next() {

                }

                @Override
                public void cancel() {
                    finish();
                }
            });
        });

        mScanTextByCamera.setOnClickListener(this);
        mScanTextByImage.setOnClickListener(this);
        mTranslationText.setOnClickListener(this);
        mTranslationTextByImage.setOnClickListener(this);
        mTranslationTextByCamera.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each click, but only the plain translation row uses it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.scan_text_by_camera_ll:
                startCamera(NEXT_SCAN,CHOOSE_BY_CAMERA);
                break;
            case R.id.scan_text_by_image_ll:

                startCamera(NEXT_SCAN,CHOOSE_BY_GALLERY);
                break;
            case R.id.translation_text_by_camera_ll:
                startCamera(NEXT_TRAN,CHOOSE_BY_CAMERA);
                break;
            case R.id.translation_text_by_iamge_ll:
                startCamera(NEXT_TRAN,CHOOSE_BY_GALLERY);

                break;

            case R.id.translation_text_ll:
                intent.setClass(this,TranslationActivity.class);
                startActivity(intent);
                break;


        }
    }
    /**
     * If no token is held yet, startCamera drops the click and returns. checkTokenStatus has
     * already started an async token request, so a later tap can go through.
     */
    private void startCamera(int nextPage,int chooseBy){
        if(!checkTokenStatus()){

            return;
        }
            nextPageCode = nextPage;
            // Cropping is switched on for every pick, so results reach the app through
            // onCropImage.
            imagePicker.setCropImage(true);
            if (chooseBy==CHOOSE_BY_CAMERA){
                imagePicker.startCamera(this, imageCallback);
            }else if(chooseBy==CHOOSE_BY_GALLERY){
                imagePicker.startGallery(this, imageCallback);
            }
    }

    /**
     * 隐藏手机号码中间四位
     */
    private String phoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }else {
            try {
                return   phone.substring(0, 3) + "****"
                        + phone.substring(7, 11);
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result returns here, except the one from the app details
        // settings screen, which always answers cancelled and brings no data.
        if (resultCode != RESULT_OK && requestCode != RESULT_ACTION_SETTING) {
            // 处理失败
            return;
        }
            // A camera thumbnail arrives as the "data" extra; it is written to the external cache
            // as pickImageResult.jpeg, and the cache dir is null when external storage is
            // unavailable. Results without a thumbnail, such as crop results, write nothing.
            Bundle bundle = data == null ? null : data.getExtras();
            // A camera thumbnail, when present, is saved before ImagePicker sees the same result.
            if (bundle != null) {
                Bitmap bitmap = (Bitmap) bundle.get("data");
                File appCacheDir = getExternalCacheDir();
                if (appCacheDir != null && bitmap != null) {
                    bitmap2Path(bitmap, appCacheDir.getPath() + "/" + "pickImageResult.jpeg");
                }
            }
        // The picker gets every result that passes the check above; it decides for itself which
        // request codes it handles.
        imagePicker.onActivityResult(this,requestCode, resultCode, data);
        // After the user comes back from the app settings screen, the permission check runs again.
        // Device binding happens only if the permissions are now granted; otherwise a new request
        // dialog cycle starts.
        if (requestCode == RESULT_ACTION_SETTING) {
            PermissionUtils.checkAndRequestMorePermissions(MainActivity.this,
                    PermissionUtils_Check.getInstance(MainActivity.this).getPermis(),
                    RESULT_ACTION_USAGE_ACCESS_SETTINGS,
                    new PermissionUtils.PermissionRequestSuccessCallBack() {

                @Override
                public void onHasPermission() {
                    PermissionUtils_Check.getInstance(MainActivity.this).bindDevice();
                }
            });
        }

    }


    /**
     * Writes the bitmap as JPEG at quality 100 and returns the path it was given. Any exception is
     * only logged, so a failed write still returns the path. The stream is closed only on the
     * success path.
     */
    public String bitmap2Path(Bitmap bitmap, String path) {
        // 将图片写入磁盘
        try {
            OutputStream stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            Log.e("TAG", "", e);
        }

        return path;
    }


    /**
     * Shared by both the camera and gallery paths in startCamera.
     */
    ImagePicker.Callback imageCallback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {
            // A plain pick is only logged; the screens open only after cropping.
            L.i("onPickImage >>>>>>>>>>>> " + imageUri.getPath());
        }

        @Override
        public void onCropImage(Uri imageUri) {
            super.onCropImage(imageUri);
            L.i("onCropImage >>>>>>>>>>>> " + imageUri.getPath());
            // The next screen gets no Uri in its intent; the crop output file is fixed in
            // cropConfig. Translation is opened with needDiscern=true, while the plain translation
            // row sends no extra. If nextPageCode is still 0, nothing opens.
            if(nextPageCode == NEXT_SCAN){
            startActivity(new Intent(MainActivity.this, DiscernResultActivity.class));
            }else if(nextPageCode == NEXT_TRAN){
                Intent intent = new Intent(MainActivity.this, TranslationActivity.class);
                intent.putExtra("needDiscern",true);
                startActivity(intent);
            }


        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder builder) {
            // Allows free multi-touch rectangular crops with no guidelines. The output is written
            // to the file from FileUtil.getSaveFile.
            builder
                    .setMultiTouchEnabled(true)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)//切图形状
                    .setOutputUri(Uri.fromFile(FileUtil.getSaveFile(MainActivity.this)));
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only this request code is handled here; every other code goes to the image picker.
            // Any exception in either branch is swallowed.
            if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                PermissionUtils.onRequestMorePermissionsResult(MainActivity.this, permissions,
                        new PermissionUtils.PermissionCheckCallBack() {

                    @Override
                    public void onHasPermission() {
                        PermissionUtils_Check.getInstance(MainActivity.this).bindDevice();
                    }

                    // The user denied a permission but may still be asked. Confirming asks again,
                    // and dismissing closes the activity, so the app never runs without these
                    // permissions.
                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ShowTipDialog("温馨提示", "授予权限能使数据绑定手机哦，点击确定继续授权", "确定", new OnDialogClickListener() {
                            @Override
                            public void OnDialogOK() {
                                PermissionUtils.requestMorePermissions(MainActivity.this, permissions, RESULT_ACTION_USAGE_ACCESS_SETTINGS);
                            }

                            @Override
                            public void OnDialogExit() {
                                finish();
                            }
                        });
                    }

                    // Once the user has chosen "don't ask again", only the system app details
                    // screen can grant the permission. That screen opens for
                    // RESULT_ACTION_SETTING, and onActivityResult re-checks when the user returns.
                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        ShowTipDialog("温馨提示", "授予权限才能使用软件喔，请到设置中允许权限", "确定", new OnDialogClickListener() {
                            @Override
                            public void OnDialogOK() {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(intent, RESULT_ACTION_SETTING);
                            }

                            @Override
                            public void OnDialogExit() {
                                finish();
                            }
                        });
                    }
                });
            } else {
                imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    //从百度云服务中获取token
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * First tries the key-less token call. Any error there falls through to
     * initAccessTokenWithAkSk, so both setup paths lead to the same hasGotToken flag.
     */
    private void initAccessToken() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                L.i("通过另外一种方式获取Token: "+token);
                // Setting this flag lets startCamera proceed, and dismissing the dialog releases
                // the loading screen shown in onCreate.
                hasGotToken = true;
                DialogUtils.dissDialog();

            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                initAccessTokenWithAkSk();

            }
        }, getApplicationContext());
    }

    private AlertDialog.Builder alertDialog;
    /**
     * Starts false, is seeded in onCreate from MyApplication's flag, and is set true by either
     * token callback.
     */
    private boolean hasGotToken = false;
    /**
     * The time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long lastTime=0;
    /**
     * Counts consecutive key/secret token failures. It is reset to 0 only on success.
     */
    private int number_failures=0;//记录初始化失败的次数
    /**
     * Requests the token with the API key and secret from string resources. checkTokenStatus also
     * calls this method, so a failure can be counted again each time a picture action is tapped
     * without a token.
     */
    private void initAccessTokenWithAkSk() {
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                String token = accessToken.getAccessToken();
                L.i("百度OCR  token: "+token);
                hasGotToken = true;
                DialogUtils.dissDialog();
                number_failures=0;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // On each failure this also calls GetData.getBaiduKey(2) before counting the
                // failure.
                GetData.getInstance(MainActivity.this).getBaiduKey(2);
                Log.i("测试一下","设备注册失败，请重试"+error.getMessage());

                number_failures++;
                // The alert first appears on the fourth consecutive failure, when the count goes
                // 3→4. It appears again on every later failure.
                if(number_failures>3){
                    alertTextA("错误提示","设备多次注册失败，请清空数据或重新下载App，对给您带来的不便表示抱歉","确定");

                }
            }
        }, getApplicationContext(),getResources().getString(R.string.BAIDU_API_KEY),getResources().getString(R.string.BAIDU_SECRET_KEY));
    }
    /**
     * An empty button label falls back to "重试". The dialog is posted to the UI thread, so the SDK
     * callbacks can call this method from any thread. Each call rewrites the shared builder and
     * shows a new dialog.
     */
    private void  alertTextA(final String title, final String message, String buttonContent) {
        final String buttonText;
        if(TextUtils.isEmpty(buttonContent)){
            buttonText = "重试";
        }else {
            buttonText = buttonContent;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

    }
    //返回是否拿到token
    private  boolean checkTokenStatus() {

        // This only starts an async request; the return value is the flag as it stands now. So on
        // the first tap without a token the result is always false, even if the request later
        // succeeds.
        if (!hasGotToken) {
            initAccessTokenWithAkSk();
        }
        return hasGotToken;
    }
    //双击退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms end the process. Example: a press at t=10000 with
        // lastTime=0 gives a gap over 2000, so a toast shows and lastTime=10000. A press at 11500
        // gives a gap of 1500, so the app exits. A press at 12500 instead would only show the
        // toast again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - lastTime) > 2 * 1000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();  /// 将系统当前的时间赋值给lastTime
            } else {
                System.exit(0);
            }
            // The back key is consumed here in both cases, so the activity is never finished the
            // usual way.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    //直接提示已是最新版本
    public void updateApp(boolean showLoading) {
            ToastUtils.showShortToast("已是最新版本！");
    }
    /**
     * Calls setOptionalIconsVisible by reflection on the runtime class of the menu. If that class
     * lacks the method, the exception is printed and the icons stay hidden.
     */
    private static void setIconEnable(Menu menu, boolean enable) {
        try {
            Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(menu, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The request code for the app details settings screen, used in both
     * onRequestPermissionsResult and onActivityResult.
     */
    public static final int RESULT_ACTION_SETTING = 1;

    /**
     * The request code for the permission batch from PermissionUtils_Check.getPermis().
     * onRequestPermissionsResult routes on it.
     */
    private int RESULT_ACTION_USAGE_ACCESS_SETTINGS = 1;
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fenxiang:
                // This item is visible only when the share URL was non-empty at the time the popup
                // was built.
                String shareUrl = DataSaveUtils.getInstance().getUpdate().getShare_url();
                //分享
                GTShareUtils.shareText(this,getResources().getString(R.string.app_name),shareUrl);
                break;
            case R.id.update:
                updateApp(true);
                break;
            case R.id.user_logout:
                // A local logout only clears the stored flag and login info; it does not hide
                // logoutItem, which stays visible until the popup is rebuilt.
                if (SpUtils.getInstance().getBoolean("user_name")) {
                    SpUtils.getInstance().putBoolean("user_name", false);
                    Toast.makeText(MainActivity.this, "退出登录成功", Toast.LENGTH_LONG).show();
                    Utils.setLoginInfo("", "", "");
                    item.setTitle("登录");
                    cancelAccountItem.setVisible(false);
                } else {
                    Toast.makeText(MainActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.user_logout1:

                //退出登录
                if (SpUtils.getInstance().getBoolean("user_name")) {
                    // Cancelling the account is left to logoutUtils. On success, the items of the
                    // last-shown popup are refreshed from the stored login flag, using the same
                    // rules as when the popup opens. A failure changes nothing.
                    final logoutUtils mLogoutUtils=new logoutUtils();
                    mLogoutUtils.cancelAccount(MainActivity.this, new logoutUtils.Callback() {
                        @Override
                        public void onSuccess() {
                            if (SpUtils.getInstance().getBoolean("user_name")) {
                                //判断手机号码是否为空
                                String maskedPhone = phoneNumber(SpUtils.getInstance().getString(
                                        "phone_number"));
                                if (TextUtils.isEmpty(maskedPhone)) {
                                    loginItem.setTitle("已登录");
                                } else {
                                    loginItem.setTitle(maskedPhone);
                                }
                                cancelAccountItem.setVisible(false);
                                logoutItem.setVisible(true);
                            } else {
                                loginItem.setTitle("登录");
                                cancelAccountItem.setVisible(false);
                                logoutItem.setVisible(false);
                            }
                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                } else {
                    Toast.makeText(MainActivity.this, "您还未登录", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.dl:
                // The login screen opens only when the stored flag says the user is logged out.
                if (SpUtils.getInstance().getBoolean("user_name")) {
                    Toast.makeText(MainActivity.this, "当前已是登录状态", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(this, CodeLoginActivity.class));
                }
                break;
            case R.id.vip:

                startActivity(new Intent(this, OpenVipActivity.class));

                break;

            case R.id.user_agreement:
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("URL", "https://docs.example/app/user_agreeme.html");
                intent.putExtra("name", "用户协议");
                startActivity(intent);
                break;

            case R.id.privacy_policy:
                Intent intent1 = new Intent(this, BrowserActivity.class);
                intent1.putExtra("URL", "https://docs.example/app/privacy_policy.html");
                intent1.putExtra("name", "隐私政策");
                startActivity(intent1);
                break;
        }
        // Returns false for every item, including unknown ids, which fall through the switch with
        // no action.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog, which may still be up if no token callback ever dismissed
        // it.
        DialogUtils.dissDialog();
    }

    /**
     * Shows a two-button tip dialog. OK runs the caller's OnDialogOK and then dismisses; the other
     * button dismisses first and then runs OnDialogExit. Nothing is shown once the activity is
     * finishing, and the texts are filled in only after show().
     */
    public void ShowTipDialog(String title, String content, String ok, OnDialogClickListener dialogClickListener) {
        int[] clickIds = new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok};

        final CenterDialog dialog = new CenterDialog(this, R.layout.dialog_show_tip, clickIds, false);
        CenterDialog.OnCenterItemClickListener listener = (centerDialog, view) -> {
            if (view.getId() == R.id.dialog_bt_ok) {
                dialogClickListener.OnDialogOK();
                dialog.dismiss();
            }
            if (view.getId() == R.id.dialog_bt_dis) {
                //不可缺少.dismiss()
                dialog.dismiss();
                dialogClickListener.OnDialogExit();
            }
        };
        dialog.setOnCenterClickListener(listener);
        if (!MainActivity.this.isFinishing()) {
            dialog.show();
            dialog.setText(R.id.dialog_tv_title, title);//设置标题
            dialog.setText(R.id.dialog_tv_text, content);//设置content内容
            dialog.setText(R.id.dialog_bt_ok, ok);//设置按钮文字
        }

    }
}
