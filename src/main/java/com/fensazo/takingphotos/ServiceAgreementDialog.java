/*
 * Shows a one-time privacy consent dialog. Its text holds two tappable links that open
 * BrowserActivity with a URL and a title, and the user's answer is stored in SpUtils under
 * "service_agreement". The caller's view stays visible while consent is pending or refused and is
 * hidden after agreement, and each answer ends in one CallBack method. A single static dialog
 * reference is shared by all calls, so a call made while that dialog is showing does nothing.
 */
package com.fensazo.takingphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.takingphotos.ppua.BrowserActivity;

public class ServiceAgreementDialog {
    /**
     * Static, so every call sees the same instance; it is reassigned on each show and read by the
     * button listeners to dismiss it.
     */
    private static AlertDialog dialog;
    public interface CallBack{
        void next();
        void cancel();
    }
    public static void showServiceAgreementDialog(Activity context, View view, CallBack back){
        if (dialog!=null&&dialog.isShowing()){
            return;
        }
        // When agreement was already stored, the dialog is skipped, the view is hidden and
        // cancel() is called, the same callback used for refusal.
        if (!SpUtils.getInstance().getBoolean("service_agreement",false)){
            view.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        TextView contentView = inflate.findViewById(R.id.sa_content);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append("欢迎使用本软件！！！\n" +
                    "为了保护您的隐私，请认真阅读《隐私政策》和《用户协议》，只有当您阅读并同意所有条款后才可以使用本软件。");
            // Underlining is turned off in updateDrawState, so the link look comes only from the
            // colour and size spans added later.
            ClickableSpan privacyPolicy=new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context,BrowserActivity.class);
                    intent.putExtra("URL","https://doc.example/app/privacy_policy.html");
                    intent.putExtra("name","隐私政策");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan userProtocol=new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context,BrowserActivity.class);
                    intent.putExtra("URL","https://doc.example/app/user_agreeme.html");
                    intent.putExtra("name","用户协议");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // Offsets are hard-coded character indices into the text above, with exclusive ends.
            // The greeting runs from 0 to 9, before the newline at 10. The privacy-policy title
            // with its brackets covers 25 to 30, and the user-agreement title covers 32 to 37.
            // Rewording the text shifts these, and the links and styling would land on the wrong
            // characters.
            spannableString.setSpan(privacyPolicy,25,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(userProtocol,32,38,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),0,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0077fc")),25,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0077fc")),32,38,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.3f),0,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f),25,31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f),32,38,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it their
            // onClick never runs.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // A fully transparent highlight, so a tapped link shows no background box.
            contentView.setHighlightColor(Color.parseColor("#00000000"));
            // Set again once all colour and size spans and the movement method are in place, so
            // the TextView shows the final styling.
            contentView.setText(spannableString);
        builder.setView(inflate);
        // Not cancelable, so back presses and outside taps cannot close it; only the three buttons
        // end it, and each one calls a callback.
        builder.setCancelable(false);
        dialog = builder.show();
            Display display = context.getWindowManager().getDefaultDisplay();
            //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Window attributes are changed after show(), once the window exists; on a display
            // 1080 pixels wide this gives 1026.
            p.width = (int) (display.getWidth() * 0.95);    //宽度设置为屏幕的0.95
            dialog.getWindow().setAttributes(p);
            // Refusal stores false, keeps the view visible and calls cancel(); sa_disagree_cl
            // below does the same.
            inflate.findViewById(R.id.sa_disagree).setOnClickListener(v -> {
                SpUtils.getInstance().putBoolean("service_agreement",false);
                dialog.dismiss();
                view.setVisibility(View.VISIBLE);
                back.cancel();
            });
            // This is the only path that stores true, which sends later calls to the else branch.
            inflate.findViewById(R.id.sa_agree).setOnClickListener(v -> {
                SpUtils.getInstance().putBoolean("service_agreement",true);
                dialog.dismiss();
                view.setVisibility(View.GONE);
                back.next();
            });
            inflate.findViewById(R.id.sa_disagree_cl).setOnClickListener(v -> {
                SpUtils.getInstance().putBoolean("service_agreement",false);
                dialog.dismiss();
                view.setVisibility(View.VISIBLE);
                back.cancel();
            });
        }else {
            back.cancel();
            view.setVisibility(View.GONE);
        }
    }
}
