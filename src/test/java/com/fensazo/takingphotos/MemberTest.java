/*
 * Covers the member centre opened from the main menu, before and after membership, then the
 * pack-buying screen and its payment buttons. Paying is checked through order ids recorded by the
 * server and the toasts that follow. Membership is set up only in test code, by writing app data
 * whose vip time lies far in the future. A last test checks TimeUtils on fixed dates.
 */
package com.fensazo.takingphotos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.example.standin.StandInServer;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member centre, the character packs and their payment. */
public class MemberTest extends AppTestCase {
    private OpenVipActivity openMemberCentre() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.userCenter);
        MenuItem vip = ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.vip);
        main.onMenuItemClick(vip);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Clears the recorded intents, so a later check on main cannot return this one.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(OpenVipActivity.class, next).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Test code alone makes the user a member: app data whose vip time is in the future. */
    private static void becomeMember() {
        Update update = DataSaveUtils.getInstance().getUpdate();
        // A vip time of 2099-12-31 and a count of 60000 characters.
        update.setVip(GsonUtils.getFromClass("{\"time\":\"2099-12-31\",\"count\":60000}", Vip.class));
        DataSaveUtils.getInstance().saveUpdate(update);
        // The saved app data and NewContants.mVip are both updated to the same Vip.
        NewContants.mVip = update.getVip();
    }

    @Test
    public void nonMemberSeesPlansButNoPacks() {
        OpenVipActivity vip = openMemberCentre();
        View screen = vip.getWindow().getDecorView();
        assertEquals("未开通", text(screen, R.id.vipTime));
        assertEquals("0", text(screen, R.id.number_characters));
        RecyclerView plans = vip.findViewById(R.id.vipPriceRV);
        assertEquals(4, plans.getAdapter().getItemCount());
        RecyclerView again = openMemberCentre().findViewById(R.id.vipPriceRV);
        // Opening the centre a second time still shows four plans, not eight.
        assertEquals(4, again.getAdapter().getItemCount());
        View first = plans.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("月度会员", text(first, R.id.vipName));
        assertEquals("支付宝:¥19.9", text(first, R.id.zfb_price));
        click(vip, R.id.buyCharBtn);
        waitForToast("开通会员后可购买");
        // A non-member gets the toast and no pack screen is started.
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void memberOpensPacksWhoseOrdersAreToldUnpaid() {
        becomeMember();
        OpenVipActivity vip = openMemberCentre();
        View screen = vip.getWindow().getDecorView();
        assertTrue(text(screen, R.id.vipTime).matches("\\d+天"));
        // 60000 characters show as 6 in units of ten thousand.
        assertEquals("6万", text(screen, R.id.number_characters));
        click(vip, R.id.buyCharBtn);
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(NewBuyCharCountActivity.class.getName(), next.getComponent().getClassName());
        NewBuyCharCountActivity buy = Robolectric.buildActivity(NewBuyCharCountActivity.class, next).setup().get();
        assertEquals("剩余字符数:60000", text(buy.getWindow().getDecorView(), R.id.remainCount));
        click(buy, R.id.wechat_payment);
        waitForToast("请先安装微信客户端");
        click(buy, R.id.pay_by_alipay);
        // The first payment records order ali:201, and the app then reports the order as unpaid.
        waitFor(() -> StandInServer.orders.contains("ali:201"));
        waitForToast("支付未完成:订单未支付");
        RecyclerView packs = buy.findViewById(R.id.vipPriceRV);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position 1 must fit on the 1000dp screen.
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> StandInServer.orders.contains("ali:202"));
    }

    @Test
    public void timeSpanShowsItsLargestUnits() {
        Date now = new Date(0);
        // From time 0 to 29 days plus one hour, a precision of 1 keeps only the largest unit,
        // which is days.
        assertEquals("29天", TimeUtils.getFitTimeSpan(new Date(29 * 86400000L + 3600000L), now, 1));
        // 3,900,000 ms is 65 minutes, so a precision of 2 gives one hour and five minutes.
        assertEquals("1小时5分钟", TimeUtils.getFitTimeSpan(new Date(3900000L), now, 2));
        // Text that does not match yyyy-MM-dd gives null rather than a date.
        assertNull(TimeUtils.string2Date("永久", new SimpleDateFormat("yyyy-MM-dd", Locale.US)));
    }
}
