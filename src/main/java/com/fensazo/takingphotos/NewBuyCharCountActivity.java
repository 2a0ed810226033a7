/*
 * Shows a screen for buying character packages. It prints the remaining count from
 * NewContants.mVip, lists the packages in NewContants.mCharsData through NewBuyCharCountAdapter,
 * and keeps the package to pay for in the gid field. The first package's gid is the default. A row
 * tap replaces it, toggles the wechat_payment button for that row's payway and requests payment at
 * once. Both payment buttons pass the current gid to GetData's WXZF or ToPay, each only after
 * UtilsNew.isRecharge returns true, and an exception in any of these paths ends in a failure
 * toast.
 */
package com.fensazo.takingphotos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.jaeger.library.StatusBarUtil;
import com.fensazo.takingphotos.utils.UtilsNew;

import java.util.ArrayList;
import java.util.List;

public class NewBuyCharCountActivity extends AppCompatActivity {
    private RecyclerView mVipPriceRV;
    private ImageView backImage;
    private TextView remainCount;
    private TextView wechat_payment;
    private TextView pay_by_alipay;
    private List<Gds> gdsList = new ArrayList<>();
    /**
     * Stays 0 when mCharsData is null or empty; otherwise it is set from the first package and
     * then overwritten by each row tap.
     */
    private int gid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_char_count_new);
        StatusBarUtil.setColor(NewBuyCharCountActivity.this, getResources().getColor(R.color.main_color), 0);
        GetData.getInstance(NewBuyCharCountActivity.this).UpdateMsg();
        initView();
    }

    private void initView() {
        mVipPriceRV = findViewById(R.id.vipPriceRV);
        backImage = findViewById(R.id.backIcon);
        remainCount = findViewById(R.id.remainCount);
        // Reads NewContants.mVip once, so the count shown is the value held when the screen opens;
        // nothing in this class refreshes it later.
        remainCount.setText("剩余字符数:" + NewContants.mVip.getCount());
        wechat_payment = findViewById(R.id.wechat_payment);
        pay_by_alipay = findViewById(R.id.pay_by_alipay);
        gdsList.clear();
        List<Gds> mCharsDatas = NewContants.mCharsData;
        if (mCharsDatas != null && mCharsDatas.size() > 0) {
            gid = mCharsDatas.get(0).getGid();
            // The button shows only when UtilsNew.wxID accepts mUpdateBean and the payway text
            // contains "1", e.g. "[1][2]" shows it and "[2]" hides it; with no packages neither
            // branch runs and the layout's own visibility stays.
            if (UtilsNew.wxID(NewContants.mUpdateBean) && mCharsDatas.get(0).getPayway().indexOf("1") != -1) {
                wechat_payment.setVisibility(View.VISIBLE);
            } else {
                wechat_payment.setVisibility(View.GONE);
            }
        }
        wechat_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // If the client is missing, the handler only shows a toast asking the user to
                    // install it, and no payment is requested.
                    if (!UtilsNew.isWXAppInstalledAndSupported(NewBuyCharCountActivity.this)) {
                        Toast.makeText(NewBuyCharCountActivity.this, "请先安装微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        // WXZF is called only when UtilsNew.isRecharge returns true for this code
                        // and activity; otherwise the tap does nothing visible.
                        if (UtilsNew.isRecharge("S1110459", NewBuyCharCountActivity.this)) {
                            Log.e("请求", "微信支付当前GID为" + gid);
                            GetData.getInstance(NewBuyCharCountActivity.this).WXZF(gid, NewBuyCharCountActivity.this);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(NewBuyCharCountActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                }
            }
        });

        pay_by_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (UtilsNew.isRecharge("S1110459", NewBuyCharCountActivity.this)) {
                        Log.e("请求", "支付宝支付当前GID为" + gid);
                        GetData.getInstance(NewBuyCharCountActivity.this).ToPay(gid, NewBuyCharCountActivity.this);
                    }
                } catch (Exception e) {
                    Toast.makeText(NewBuyCharCountActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        backImage.setOnClickListener(v -> finish());

        mVipPriceRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the shared NewContants list itself rather than a copy, and the empty
        // view set below covers the case of no packages.
        NewBuyCharCountAdapter adapter = new NewBuyCharCountAdapter(R.layout.vip_item, mCharsDatas, mVipPriceRV);

        mVipPriceRV.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.vip_empty_layout, null));
        // The listener is static on NewBuyCharCountAdapter, so this registration replaces any
        // listener set earlier.
        NewBuyCharCountAdapter.setOnNewClick(new NewBuyCharCountAdapter.OnNewClick() {
            @Override
            public void OnNewClick(Gds gds) {
                try {
                    // A row tap both selects the package and goes straight to ToPay; the wechat
                    // button is re-evaluated for the new payway but is not what starts this
                    // payment.
                    gid = gds.getGid();
                    if (UtilsNew.wxID(NewContants.mUpdateBean) && gds.getPayway().indexOf("1") != -1) {
                        wechat_payment.setVisibility(View.VISIBLE);
                    } else {
                        wechat_payment.setVisibility(View.GONE);
                    }
                    if (UtilsNew.isRecharge("S1110459", NewBuyCharCountActivity.this)) {
                        Log.e("请求", "当前GID为" + gid);
                        GetData.getInstance(NewBuyCharCountActivity.this).ToPay(gid, NewBuyCharCountActivity.this);
                    }
                } catch (Exception e) {
                    Toast.makeText(NewBuyCharCountActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
