/*
 * Drives the text-scanning flow end to end under Robolectric: page draws known lines onto a white
 * bitmap, pick hands it to MainActivity as a camera or gallery result, confirms the crop screen
 * and builds whatever screen comes next, and each test then checks that screen. LINES, text, page
 * and pick are static and package-visible, so TranslationTest reuses them for its own picture
 * flow. Recognition results arrive asynchronously, so checks on result text go through waitFor
 * rather than a direct assertion.
 */
package com.fensazo.takingphotos;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fensazo.takingphotos.imagepicker.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static android.Manifest.permission.CAMERA;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** Scanning text: camera or gallery picture, crop, recognition (tesseract), copy and translate. */
public class ScanTest extends AppTestCase {
    /**
     * Both lines end in a newline, so any assertion against LINES expects the screen to keep one
     * trailing newline per recognized line.
     */
    static final String LINES = "HELLO WORLD\nGOOD MORNING\n";

    @Test
    public void cameraPictureIsRecognizedCopiedAndSentToTranslation() throws Exception {
        DiscernResultActivity r = pick(R.id.scan_text_by_camera_ll, true, page(LINES), DiscernResultActivity.class);
        waitFor(() -> text(r, R.id.resultText).equals(LINES));
        click(r, R.id.copyBtn);
        assertEquals(LINES, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        click(r, R.id.translateBtn);
        // Only the started intent is checked here; the translation screen is never built, so this
        // proves just that the recognized text travels in the TranslationText extra.
        assertEquals(LINES, shadowOf(r).getNextStartedActivity().getStringExtra("TranslationText"));
    }

    @Test
    public void galleryPictureIsRecognized() throws Exception {
        DiscernResultActivity r = pick(R.id.scan_text_by_image_ll, false, page(LINES), DiscernResultActivity.class);
        waitFor(() -> text(r, R.id.resultText).equals(LINES));
    }

    @Test
    public void blankPictureFails() throws Exception {
        pick(R.id.scan_text_by_image_ll, false, page(""), DiscernResultActivity.class);
        // page("") gives a blank white page with nothing to read, so the test expects the failure
        // toast instead of result text.
        waitForToast("识别失败");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Bitmap page(String text) {
        // 900 by 500 pixels with 72-pixel text centred at x 450; line i sits on baseline 220 + 110
        // * i, so the two lines of LINES land at 220 and 330, inside the 500-pixel height.
        Bitmap b = Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Opaque white fill, so only the drawn text differs from the background.
        c.drawColor(0xFFFFFFFF);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(72);
        p.setTextAlign(Paint.Align.CENTER);
        // split drops trailing empty strings, so LINES yields two lines, while "" yields one empty
        // line that draws nothing.
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], 450, 220 + 110 * i, p);
        }
        return b;
    }

    /** From MainActivity's entry id, the test answering as camera or gallery and cropping: the next screen. */
    static <T extends Activity> T pick(int id, boolean camera, Bitmap b, Class<T> next) throws Exception {
        // Camera permission is granted first so the camera entry can go straight to its capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        MainActivity m = start(MainActivity.class);
        // A one-element array lets the lambda keep the intent it sees; the click is repeated on
        // every check until the shadow reports a started activity.
        Intent[] i = {null};
        waitFor(() -> {
            click(m, id);
            return (i[0] = shadowOf(m).getNextStartedActivity()) != null;
        });
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, i[0].getAction());
        // The camera answer carries the bitmap in the "data" extra, as a thumbnail capture does;
        // the gallery answer instead writes it as a quality-95 JPEG into the cache directory and
        // returns that file's URI.
        Intent data = new Intent().putExtra("data", b);
        if (!camera) {
            File f = new File(m.getCacheDir(), "gallery.jpg");
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, o);
            }
            data = new Intent().setData(Uri.fromFile(f));
        }
        // Answering the picker with RESULT_OK is expected to make MainActivity start the crop
        // screen, whose intent is read next.
        shadowOf(m).receiveResult(i[0], RESULT_OK, data);
        Intent c = shadowOf(m).getNextStartedActivity();
        CropImageActivity crop = buildActivity(CropImageActivity.class, c).setup().get();
        click(crop, R.id.crop_done);
        // The crop screen is built on its own, so its result code and intent are handed back to
        // MainActivity explicitly, with the crop intent as the request.
        shadowOf(m).receiveResult(c, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Intent n = shadowOf(m).getNextStartedActivity();
        // The screen is checked by class name before it is built from the same intent, so its
        // extras reach it.
        assertEquals(next.getName(), n.getComponent().getClassName());
        return buildActivity(next, n).setup().get();
    }
}
