/*
 * Starts the app the way the launcher does and checks that the intent resolves to MainActivity. It
 * then gathers every visible text on the screen, prints them and requires the five entry labels
 * among them. Last, it draws the window into a bitmap and writes it as a PNG, which needs the real
 * rendering set by AppTestCase.
 */
package com.fensazo.takingphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start (README): the launcher activity, its texts printed and a screenshot in target/screenshot.png. */
public class AppStartTest extends AppTestCase {
    @Test
    public void launcherShowsTheFiveEntries() throws Exception {
        // The launcher intent comes from the manifest, so this also checks which activity is
        // declared as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Screen texts: " + texts);
        for (String entry : new String[]{"拍照识字", "图片识字", "文本翻译", "图片翻译", "拍照翻译"}) {
            assertTrue(entry, texts.contains(entry));
        }
        View root = main.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first. TextView subclasses such as buttons count as well, and a
     * view whose text was taken is not searched any further.
     */
    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is hidden, so hidden labels are
        // left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
