/*
 * Shows the membership screen: the stored Vip's remaining time and character count, a list of
 * membership offers, and payment and purchase buttons. initView copies NewContants.mVIPGoodsData,
 * appends two fixed offers and hands the list to VipAdapter. It then calls setData, which fills
 * the time and count text. The payment buttons and row taps show a toast, and buyCharBtn opens
 * NewBuyCharCountActivity only when DataSaveUtils reports a member.
 */
package com.fensazo.takingphotos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.jaeger.library.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OpenVipActivity extends AppCompatActivity {

    private RecyclerView mVipPriceRV;
    private ImageView backImage;
    private TextView mVipTime;
    private TextView buyCharBtn;
    private TextView buyNowBtn;
    private TextView number_characters;
    private TextView wechat_payment;
    private TextView pay_by_alipay;
    /**
     * Set from the first loaded offer and then from each row tap.
     */
    private int gid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(OpenVipActivity.this);
        setContentView(R.layout.activity_open_vip);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mVipPriceRV = findViewById(R.id.vipPriceRV);
        mVipTime = findViewById(R.id.vipTime);
        number_characters = findViewById(R.id.number_characters);
        buyNowBtn = findViewById(R.id.buyNowBtn);
        buyCharBtn = findViewById(R.id.buyCharBtn);
        wechat_payment = findViewById(R.id.wechat_payment);
        pay_by_alipay = findViewById(R.id.pay_by_alipay);
        backImage = findViewById(R.id.backIcon);

        List<Gds> mVIPGoodsData = new ArrayList<>(NewContants.mVIPGoodsData);
        // Two fixed offers, monthly with gid 145 and quarterly with gid 146, are appended to a
        // copy of whatever NewContants.mVIPGoodsData holds, so the shared list stays as loaded.
        Gds gds = new Gds();
        // The fixed offers carry payway "[1][2]", so the adapter's payway test shows their wechat
        // price when UtilsNew.wxID accepts the update bean.
        gds.setValue("1");
        gds.setName("月度会员");
        gds.setPrice("19.99");
        gds.setOriginal("29.99");
        gds.setGid(145);
        gds.setPayway("[1][2]");
        gds.setXwprice("19.99");

        Gds gds1 = new Gds();
        gds1.setValue("2");
        gds1.setName("季度会员");
        gds1.setPrice("39.99");
        gds1.setOriginal("59.99");
        gds1.setGid(146);
        gds1.setPayway("[1][2]");
        gds1.setXwprice("39.99");
        // Only loaded offers set the default gid and show wechat_payment; with none loaded, gid
        // stays 0 and the button keeps the layout's visibility.
        if (mVIPGoodsData != null && mVIPGoodsData.size() > 0) {
            gid = mVIPGoodsData.get(0).getGid();
            wechat_payment.setVisibility(View.VISIBLE);
        }
        // Appended after the loaded offers, so they are always the last two rows; e.g. three
        // loaded offers give five rows, with gid 145 at position 3 and 146 at position 4.
        mVIPGoodsData.add(gds);
        mVIPGoodsData.add(gds1);

        buyNowBtn.setOnClickListener(view -> Toast.makeText(OpenVipActivity.this, "功能待开通", Toast.LENGTH_SHORT).show());
        buyCharBtn.setOnClickListener(view -> {
            // isVip is read at tap time, so a membership that becomes active while this screen is
            // open is honoured.
            if (DataSaveUtils.getInstance().isVip()) {
                startActivity(new Intent(OpenVipActivity.this, NewBuyCharCountActivity.class));
            } else {
                Toast.makeText(OpenVipActivity.this, "开通会员后可购买", Toast.LENGTH_SHORT).show();
            }
        });

        backImage.setOnClickListener(view -> finish());

        wechat_payment.setOnClickListener(view -> {
            try {
                Toast.makeText(OpenVipActivity.this, "功能待开通", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(OpenVipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }
        });
        pay_by_alipay.setOnClickListener(view -> {
            Toast.makeText(OpenVipActivity.this, "功能待开通", Toast.LENGTH_SHORT).show();
        });

        mVipPriceRV.setLayoutManager(new LinearLayoutManager(this));
        // Because two offers are always appended, the list given here has at least two rows.
        VipAdapter adapter = new VipAdapter(R.layout.vip_item, mVIPGoodsData, mVipPriceRV);

        mVipPriceRV.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.vip_empty_layout, null));
        // Static registration on VipAdapter, replacing any listener set earlier.
        VipAdapter.setOnNewClick(new VipAdapter.OnNewClick() {
            @Override
            public void OnNewClick(Gds gds) {
                try {
                    gid = gds.getGid();

                    Toast.makeText(OpenVipActivity.this, "功能待开通", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(OpenVipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                }
            }
        });
        setData();
    }

    private void setData() {
        // Expects getUpdate() to return an Update; only the Vip inside it is checked for null.
        Vip vip = DataSaveUtils.getInstance().getUpdate().getVip();
        if (vip != null) {
            // Time cases: null or empty shows the not-opened text, the literal "永久" is shown as
            // is, and any other value is parsed as yyyy-MM-dd and shown as a span to now, but only
            // while isVip is true.
            if (vip.getTime() == null || "".equals(vip.getTime())) {
                mVipTime.setText("未开通");
            } else if ("永久".equals(vip.getTime())) {
                mVipTime.setText("永久");
            } else {
                if (DataSaveUtils.getInstance().isVip()) {
                    SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = TimeUtils.string2Date(vip.getTime(), pattern);
                    Date nowDate = TimeUtils.getNowDate();
                    String spanTime = TimeUtils.getFitTimeSpan(date, nowDate, 1);
                    mVipTime.setText(spanTime);
                } else {
                    mVipTime.setText("未开通");
                }

            }
            int count = vip.getCount();
            // Counts above 10000 are shown in units of 万 by integer division, e.g. 50000 shows
            // "5万" and 15999 shows "1万"; exactly 10000 is shown as "10000".
            if (count > 10000) {
                number_characters.setText((count / 10000) + "万");
            } else {
                number_characters.setText(count + "");
            }
        } else {
            Toast.makeText(this, "会员信息获取失败，请重启APP再试", Toast.LENGTH_SHORT).show();
        }

    }
}
