// Stand-in for the gtdev5 app SDK (not served by any registry here): a dialog with a custom layout and click ids.
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CenterDialog extends Dialog {
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private final int[] clickIds;

    public CenterDialog(Context context, int layoutResId, int[] clickIds, boolean cancelable) {
        super(context);
        this.clickIds = clickIds;
        setContentView(layoutResId);
        setCancelable(cancelable);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(v -> listener.OnCenterItemClick(this, v));
        }
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }
}
