/*
 * Result screen for text recognition: on creation it sends the file from FileUtil.getSaveFile to
 * RecognizeService and, when the answer comes, hides the loading view and fills the editable text
 * box. The copy button puts the box's current text on the clipboard. The translate button passes
 * that text to TranslationActivity as the TranslationText extra. Both buttons act on whatever the
 * user has edited, not on the raw answer.
 */
package com.fensazo.takingphotos;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.fensazo.takingphotos.bean.DiscernResultBean;
import com.fensazo.takingphotos.utils.FileUtil;

/**
 * Recognizes the text of the cropped picture and shows it, to copy or to translate.
 */
public class DiscernResultActivity extends AppCompatActivity {
    private EditText resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discern_result);
        resultText = findViewById(R.id.resultText);
        View loading = findViewById(R.id.loading);
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
        findViewById(R.id.copyBtn).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", resultText.getText().toString()));
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.translateBtn).setOnClickListener(v -> {
            Intent intent = new Intent(this, TranslationActivity.class);
            intent.putExtra("TranslationText", resultText.getText().toString());
            startActivity(intent);
        });
        // RecognizeService hands back either the answer's JSON or an error message through this
        // one callback, so the loading view is hidden whether or not recognition succeeded.
        RecognizeService.recGeneralBasic(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), result -> {
            loading.setVisibility(View.GONE);
            DiscernResultBean bean = GsonUtils.getFromClass(result, DiscernResultBean.class);
            StringBuilder text = new StringBuilder();
            // Each recognized line becomes one text line ending in a newline; lines "a" and "b"
            // give "a\nb\n". A null bean or a missing words_result leaves the text empty and shows
            // the failure toast instead.
            if (bean != null && bean.getWords_result() != null) {
                for (DiscernResultBean.WordsResultBean line : bean.getWords_result()) {
                    text.append(line.getWords()).append("\n");
                }
            }
            if (text.length() == 0) {
                Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show();
            } else {
                resultText.setText(text);
            }
        });
    }
}
