/*
 * Crop screen: it decodes the source image from the launch intent and shows it in CropImageView
 * with the requested touch, guideline and shape options. On done it writes the cropped part as
 * JPEG at quality 90 to the output uri. A source that cannot be opened or decoded closes the
 * screen at once with no result set, so the caller gets a cancelled result.
 */
package com.fensazo.takingphotos.imagepicker.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fensazo.takingphotos.R;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra("source"), out = in.getParcelableExtra("output");
        Bitmap bitmap;
        try (InputStream is = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            finish();
            return;
        }
        CropImageView view = findViewById(R.id.crop_image_view);
        view.setMultiTouchEnabled(in.getBooleanExtra("multiTouch", false));
        // Missing guideline or shape extras give null, which CropImageView draws as no guidelines
        // and a rectangle.
        view.setGuidelines((CropImageView.Guidelines) in.getSerializableExtra("guidelines"));
        view.setCropShape((CropImageView.CropShape) in.getSerializableExtra("shape"));
        view.setImageBitmap(bitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> {
            // If the output cannot be opened or written, the result stays unset and the screen
            // finishes as cancelled.
            try (OutputStream os = getContentResolver().openOutputStream(out)) {
                view.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, os);
                setResult(RESULT_OK, new Intent().setData(out)); // no extras: the caller reads getExtras()
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });
    }
}
