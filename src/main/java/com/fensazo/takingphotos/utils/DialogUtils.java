/*
 * Keeps at most one non-cancelable dialog on screen, held in a static field until dissDialog runs.
 */
package com.fensazo.takingphotos.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * One loading dialog at a time.
 */
public class DialogUtils {
    private static Dialog dialog;

    public static void showDialog(Context context, int layoutResId) {
        // Dismisses any dialog still showing, so the new one replaces it rather than stacking on
        // top.
        dissDialog();
        dialog = new Dialog(context);
        dialog.setContentView(layoutResId);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
