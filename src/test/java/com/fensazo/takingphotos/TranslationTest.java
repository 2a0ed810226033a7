/*
 * Tests the translation screen with typed text and with text taken from a picture, reusing
 * ScanTest's pick flow for the picture entries. Results come from the translation server the app
 * signs its requests to with a shared key; the refused-key test swaps that key on the server and
 * restores it in finally, so later tests still translate.
 */
package com.fensazo.takingphotos;

import android.content.ClipboardManager;
import android.widget.EditText;

import com.example.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.fensazo.takingphotos.ScanTest.LINES;
import static com.fensazo.takingphotos.ScanTest.page;
import static com.fensazo.takingphotos.ScanTest.pick;
import static com.fensazo.takingphotos.ScanTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** Translation of typed text and of the text of a camera or gallery picture (translation API stand-in). */
public class TranslationTest extends AppTestCase {
    /**
     * The typed input has no trailing newline yet this expected result does, so the screen must
     * end every translated line with a newline.
     */
    static final String RESULT = "你好世界\n好早上\n";

    @Test
    public void typedTextIsTranslatedAndCopied() {
        MainActivity m = start(MainActivity.class);
        click(m, R.id.translation_text_ll);
        TranslationActivity t = buildActivity(TranslationActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        translate(t, "hello world\ngood morning");
        waitFor(() -> text(t, R.id.toText).equals(RESULT));
        click(t, R.id.copy_result);
        assertEquals(RESULT, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void emptyTextAndRefusedKeyFail() {
        TranslationActivity t = start(TranslationActivity.class);
        for (String s : new String[]{"", " \n "}) {
            // Resetting before each round keeps the first round's toast from satisfying the second
            // round's check.
            ShadowToast.reset();
            translate(t, s);
            assertEquals("请输入要翻译的文字", ShadowToast.getTextOfLatestToast());
        }
        String key = StandInServer.transKey;
        // With the server's key changed, the app's request signature no longer matches, so the
        // request is refused; toText must stay empty afterwards.
        StandInServer.transKey = "other";
        try {
            translate(t, "hello");
            waitForToast("翻译失败");
        } finally {
            StandInServer.transKey = key;
        }
        assertEquals("", text(t, R.id.toText));
    }

    @Test
    public void pictureTextIsTranslated() throws Exception {
        for (int id : new int[]{R.id.translation_text_by_camera_ll, R.id.translation_text_by_iamge_ll}) {
            // Only the camera id answers as a camera; the other entry goes through the gallery
            // path of pick.
            TranslationActivity t = pick(id, id == R.id.translation_text_by_camera_ll, page(LINES), TranslationActivity.class);
            waitFor(() -> text(t, R.id.toText).equals(RESULT));
            // The recognized text is expected in fromText unchanged, alongside its translation in
            // toText.
            assertEquals(LINES, text(t, R.id.fromText));
        }
    }

    private static void translate(TranslationActivity t, String s) {
        ((EditText) t.findViewById(R.id.fromText)).setText(s);
        click(t, R.id.translationBtn);
    }
}
