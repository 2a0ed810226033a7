/*
 * Drives the account screens as a user would, through the main screen's popup menu, and checks the
 * toasts, the server's accounts map and the saved "user_name" login flag. Names end in
 * System.nanoTime() so that each test's account is new in the shared map. waitFor covers the steps
 * that wait on a server answer; a toast asserted straight after a click shows the screen answered
 * without any request.
 */
package com.fensazo.takingphotos;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.EditText;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.standin.StandInServer.accounts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

/** Accounts from the main screen's user menu: register, log in, log out and cancel. */
public class AccountTest extends AppTestCase {
    @Test
    public void registerOpensMainLoggedIn() {
        MainActivity main = start(MainActivity.class);
        main.onMenuItemClick(menu(main, R.id.dl));
        CodeLoginActivity login = next(main, CodeLoginActivity.class);
        click(login, R.id.tvRegister);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // A unique name, so no earlier test can already have registered it.
        String name = "r" + System.nanoTime();
        fill(reg, name, "pw", "pw");
        click(reg, R.id.tvRegister);
        waitFor(reg::isFinishing);
        // Registration stores the password under the account name on the server.
        assertEquals("pw", accounts.get(name));
        MainActivity home = next(reg, MainActivity.class);
        // After registering, the menu's login entry reads "logged in" instead of showing the
        // account.
        assertEquals("已登录", menu(home, R.id.dl).getTitle());
    }

    @Test
    public void loginShowsMaskedNumberThenLogout() {
        accounts.put("13812345678", "pw");
        MainActivity main = login("13812345678");
        // A phone number shows as its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", menu(main, R.id.dl).getTitle());
        main.onMenuItemClick(menu(main, R.id.user_logout));
        assertEquals("退出登录成功", getTextOfLatestToast());
        assertFalse(loggedIn());
    }

    @Test
    public void cancelRemovesAccountAndLogsOut() {
        String name = "c" + System.nanoTime();
        accounts.put(name, "pw");
        MainActivity main = login(name);
        main.onMenuItemClick(menu(main, R.id.user_logout1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        waitForToast("注销成功");
        assertFalse(accounts.containsKey(name));
        assertFalse(loggedIn());
        // This reads the most recent popup, which is the one opened before the account was
        // cancelled.
        assertEquals("登录", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.dl).getTitle());
    }

    @Test
    public void registerRefusesTakenNameAndDifferentPasswords() {
        String name = "t" + System.nanoTime();
        accounts.put(name, "pw");
        RegisterActivity reg = start(RegisterActivity.class);
        // Passwords "a" and "b" differ, so the toast appears at once, and name+"x" never reaches
        // the server.
        fill(reg, name + "x", "a", "b");
        click(reg, R.id.tvRegister);
        assertEquals("两次密码输入不一致", getTextOfLatestToast());
        fill(reg, name, "pw", "pw");
        click(reg, R.id.tvRegister);
        waitForToast("该账号已存在，请直接登录");
        // Exactly two toasts: the password mismatch and the taken name.
        assertEquals(2, shownToastCount());
        assertFalse(accounts.containsKey(name + "x"));
    }

    @Test
    public void loginRefusesEmptyWrongAndUnknown() {
        String name = "w" + System.nanoTime();
        accounts.put(name, "pw");
        CodeLoginActivity login = start(CodeLoginActivity.class);
        // An empty account is refused before any request is made.
        fill(login, "", "pw");
        click(login, R.id.tvLogin);
        assertEquals("请输入邮箱号", getTextOfLatestToast());
        fill(login, name, "bad");
        click(login, R.id.tvLogin);
        waitForToast("登录失败:密码错误");
        fill(login, name + "x", "pw");
        click(login, R.id.tvLogin);
        waitForToast("登录失败:账号不存在");
        // Three toasts, one for each refused attempt, and the login screen stays open.
        assertEquals(3, shownToastCount());
        assertFalse(loggedIn() || login.isFinishing());
    }

    /**
     * Logs in through the menu with the password "pw", so the caller must first store that
     * password for the name. It returns the original main screen.
     */
    private MainActivity login(String name) {
        MainActivity main = start(MainActivity.class);
        main.onMenuItemClick(menu(main, R.id.dl));
        CodeLoginActivity login = next(main, CodeLoginActivity.class);
        fill(login, name, "pw");
        click(login, R.id.tvLogin);
        waitFor(login::isFinishing);
        assertTrue(loggedIn());
        return main;
    }

    private static boolean loggedIn() {
        return SpUtils.getInstance().getBoolean("user_name");
    }

    /**
     * Clicking userCenter builds a new popup, so the item is read from the latest one.
     */
    private static MenuItem menu(Activity main, int id) {
        main.findViewById(R.id.userCenter).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity from the recorded intent, so it receives the same extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Texts go in order to the account, password and repeat-password fields; at most three, and a
     * shorter list leaves the rest unchanged.
     */
    private static void fill(Activity a, String... texts) {
        int[] ids = {R.id.etAccount, R.id.etPassword, R.id.etPasswordAgain};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
    }
}
