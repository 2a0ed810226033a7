/*
 * Checks MainActivity's start-up prompts and menu. It covers the agreement overlay, the permission
 * request with its two refusal tips and the settings round trip, device binding seen in the
 * server's devices set, the popup menu's pages, update and share entries, and the first press of
 * the back key. Helpers find dialog views, open the menu and call its listener directly.
 */
package com.fensazo.takingphotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fensazo.takingphotos.ppua.BrowserActivity;
import com.fensazo.takingphotos.utils.PermissionUtils_Check;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static android.provider.Settings.Secure.ANDROID_ID;
import static android.provider.Settings.Secure.getString;
import static android.provider.Settings.Secure.putString;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.example.standin.StandInServer.devices;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: the service agreement, permissions and device binding, the popup menu and the back key. */
public class MainScreenTest extends AppTestCase {
    @Test
    public void agreementAskedUntilAgreed() {
        MainActivity a = main();
        View bg = a.findViewById(R.id.yszc_bg);
        assertEquals(VISIBLE, bg.getVisibility());
        inDialog(R.id.sa_agree).performClick();
        assertEquals(GONE, bg.getVisibility());
        // A fresh MainActivity opens with the overlay already hidden, so agreeing is remembered
        // beyond the single activity.
        assertEquals(GONE, main().findViewById(R.id.yszc_bg).getVisibility());
        // No dialog with the agree button shows a second time.
        assertNull(inDialog(R.id.sa_agree));
    }

    @Test
    public void disagreeClosesApp() {
        MainActivity a = main();
        inDialog(R.id.sa_disagree).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedPermissionsBindDevice() {
        String id = androidId();
        MainActivity a = main();
        String[] p = PermissionUtils_Check.getInstance(a).getPermis();
        // The screen asks for exactly the permissions that PermissionUtils_Check lists, in the
        // same order.
        assertArrayEquals(p, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(p);
        // new int[p.length] is all zeros, and zero is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1, p, new int[p.length]);
        // Binding posts on a background thread, so the test waits until the server has recorded
        // this test's unique device id.
        waitFor(() -> devices.contains(id));
    }

    @Test
    public void refusedPermissionsShowTip() {
        String id = androidId();
        MainActivity a = main();
        String[] p = PermissionUtils_Check.getInstance(a).getPermis();
        // -1 is PERMISSION_DENIED; the two entries match the two permissions requested.
        int[] no = {-1, -1};
        a.onRequestPermissionsResult(1, p, no);
        tip("授予权限才能使用软件喔，请到设置中允许权限");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
        // The tip's OK button opens this app's details settings and waits for a result.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        shadowOf(app).grantPermissions(p);
        // Returning from settings with the permissions now granted binds the device, even though
        // the result code is CANCELED.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        waitFor(() -> devices.contains(id));
        shadowOf(app).denyPermissions(p);
        // When a rationale should be shown for the first permission, a refusal gives a second tip
        // that asks the user to grant it again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p[0], true);
        a.onRequestPermissionsResult(1, p, no);
        tip("授予权限能使数据绑定手机哦，点击确定继续授权");
    }

    @Test
    public void menuOpensPagesAndUpdate() {
        MainActivity a = main();
        PopupMenu m = menu(a);
        page(a, m, R.id.user_agreement, "https://docs.example/app/user_agreeme.html", "用户协议");
        page(a, m, R.id.privacy_policy, "https://docs.example/app/privacy_policy.html", "隐私政策");
        pick(m, R.id.update);
        assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFollowsSwitch() {
        MainActivity a = main();
        // The share entry is visible while the switch is on, and picking it starts a chooser.
        assertTrue(pick(menu(a), R.id.fenxiang).isVisible());
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DataSaveUtils.getInstance().getUpdate().getShare_url(), s.getStringExtra(Intent.EXTRA_TEXT));
        // Replaces the app data with one whose switch S1110458 is 0.
        DataSaveUtils.getInstance().saveUpdate(GsonUtils.getFromClass(
                "{\"share_url\":\"u\",\"swt\":{\"S1110458\":0}}", Update.class));
        // Reopening the menu hides the share entry.
        assertFalse(menu(a).getMenu().findItem(R.id.fenxiang).isVisible());
    }

    @Test
    public void firstBackAsksAgain() {
        main().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private String androidId() {
        ContentResolver r = app.getContentResolver();
        // Writes a unique ANDROID_ID and reads it back, so the devices check matches only this
        // test's binding.
        putString(r, ANDROID_ID, "t" + System.nanoTime());
        return getString(r, ANDROID_ID);
    }

    private static MainActivity main() {
        return start(MainActivity.class);
    }

    private static View inDialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; null means none of them holds the view.
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void tip(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(d, R.id.dialog_tv_title));
        assertEquals(text, text(d, R.id.dialog_tv_text));
    }

    private static PopupMenu menu(MainActivity a) {
        click(a, R.id.userCenter);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static MenuItem pick(PopupMenu m, int id) {
        MenuItem i = m.getMenu().findItem(id);
        // Calls the popup's listener directly, the same path a tap on the item takes.
        shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(i);
        return i;
    }

    private static void page(MainActivity a, PopupMenu m, int id, String url, String name) {
        pick(m, id);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("URL"));
        // Builds the browser from the intent to check that the "name" extra becomes its title.
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
        assertEquals(name, ((TextView) b.findViewById(R.id.tvTitle)).getText().toString());
    }
}
