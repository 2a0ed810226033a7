// Stand-in for the gtdev5 app SDK (not served by any registry here): OK / exit callbacks of a dialog.
package com.gtdev5.geetolsdk.mylibrary.widget;

public interface OnDialogClickListener {
    void OnDialogOK();

    void OnDialogExit();
}
