/*
 * Builds the launch intent for CropImageActivity. activity(uri) stores the source, and each setter
 * adds one extra and returns the builder so that calls chain. start copies the intent and sets the
 * target class, so one builder can be started again. It uses CROP_IMAGE_ACTIVITY_REQUEST_CODE so
 * that ImagePicker can tell the crop result apart. The extra keys must match the ones
 * CropImageActivity reads.
 */
package com.fensazo.takingphotos.imagepicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2003;

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri source) {
            intent.putExtra("source", source);
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            intent.putExtra("multiTouch", enabled);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra("guidelines", guidelines);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            intent.putExtra("shape", shape);
            return this;
        }

        public ActivityBuilder setOutputUri(Uri output) {
            intent.putExtra("output", output);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(intent).setClass(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
