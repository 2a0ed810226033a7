/*
 * Checks SettingActivity's rows under Robolectric: the contact and version labels, the feedback
 * row leading to GTSuggestListActivity, the update row's toast, the file row's picker intent and
 * the QQ row's toast when nothing can open it. Feedback goes through the server the app talks to,
 * so the list check waits on a condition while toasts are read right after each click.
 */
package com.fensazo.takingphotos;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The settings screen: contact and version, feedback, update check, QQ and the file picker. */
public class SettingsTest extends AppTestCase {
    @Test
    public void showsContactAndVersion() {
        SettingActivity s = start(SettingActivity.class);
        assertEquals("QQ:123456789", text(s, R.id.QQIcon_name));
        assertEquals("v1.0.0", text(s, R.id.appVersionName));
    }

    @Test
    public void feedbackSentAppearsInListAndEmptyIsRefused() {
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.feedbackLayout);
        Intent intent = shadowOf(s).getNextStartedActivity();
        GTSuggestListActivity f = Robolectric.buildActivity(GTSuggestListActivity.class, intent).setup().get();
        // A single space must still be refused, which shows the content is trimmed before the
        // emptiness check.
        send(f, " ");
        assertEquals("请输入反馈内容", getTextOfLatestToast());
        // nanoTime suffixes keep these entries distinct from feedback sent earlier in the run,
        // since the server keeps everything it has received.
        String a = "a" + System.nanoTime(), b = "b" + System.nanoTime();
        send(f, a);
        send(f, b);
        @SuppressWarnings("unchecked") ArrayAdapter<String> list = (ArrayAdapter<String>) ((ListView) f.findViewById(R.id.suggestList)).getAdapter();
        // The list fills asynchronously, so the test waits until both entries are present; their
        // order is not checked.
        waitFor(() -> list.getPosition(a) >= 0 && list.getPosition(b) >= 0);
    }

    @Test
    public void updateQqAndFilePicker() {
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.updateAppLayout);
        assertEquals("已是最新版本", getTextOfLatestToast());
        click(s, R.id.fileLayout);
        Intent picker = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());
        // With checkActivities on, an intent no installed activity handles cannot be started, so
        // the QQ row is expected to answer with a toast instead.
        shadowOf(app).checkActivities(true);
        click(s, R.id.QQLayout);
        assertEquals("未安装QQ", getTextOfLatestToast());
    }

    private static String text(SettingActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static void send(GTSuggestListActivity f, String text) {
        ((EditText) f.findViewById(R.id.etSuggest)).setText(text);
        click(f, R.id.tvSubmit);
    }
}
