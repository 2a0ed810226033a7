package com.fensazo.takingphotos.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * The cropped picture: the crop screen writes it, recognition reads it.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
