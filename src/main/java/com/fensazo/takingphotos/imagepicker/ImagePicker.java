/*
 * Starts the camera or the gallery for an image and routes the results back through one Callback.
 * The hosting activity must forward its onActivityResult and onRequestPermissionsResult calls
 * here. A picked image goes to onPickImage; when cropping is on, it is then sent to CropImage with
 * the callback's cropConfig applied. The crop screen's result comes back through the same
 * onActivityResult and reaches onCropImage. The callback of the latest start call is the one used.
 */
package com.fensazo.takingphotos.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fensazo.takingphotos.imagepicker.cropper.CropImage;

import java.io.File;

public class ImagePicker {
    /**
     * Request codes for the camera, the gallery and the permission request; CropImage uses 2003,
     * so all four stay distinct.
     */
    public static final int CAMERA = 2001, GALLERY = 2002, CAMERA_PERMISSION = 2004;
    private boolean crop, cameraPending;
    private Callback callback;

    public void setCropImage(boolean crop) {
        this.crop = crop;
    }

    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        // cameraPending records that a permission request is out, so onRequestPermissionsResult
        // restarts the camera only for a request made here.
        cameraPending = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        if (cameraPending) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
        } else {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        }
    }

    public void startGallery(Activity activity, Callback callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled pick is dropped without telling the callback.
        if (resultCode != Activity.RESULT_OK || callback == null) return;
        Uri uri = null;
        if (requestCode == CAMERA) {
            // no EXTRA_OUTPUT: the caller has saved the "data" thumbnail there
            uri = Uri.fromFile(new File(activity.getExternalCacheDir(), "pickImageResult.jpeg"));
        } else if (data != null && requestCode == GALLERY) {
            uri = data.getData();
        } else if (data != null && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A crop result goes only to onCropImage. uri stays null, so the method returns below
            // without starting another crop.
            callback.onCropImage(data.getData());
        }
        if (uri == null) return;
        callback.onPickImage(uri);
        if (crop) {
            CropImage.ActivityBuilder builder = CropImage.activity(uri);
            callback.cropConfig(builder);
            builder.start(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION && cameraPending && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera(activity, callback);
        }
    }

    public abstract static class Callback {
        public abstract void onPickImage(Uri imageUri);

        public void onCropImage(Uri imageUri) {
        }

        public void cropConfig(CropImage.ActivityBuilder builder) {
        }
    }
}
