package com.fensazo.takingphotos;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Text recognition of a picture file through the OCR SDK.
 */
public class RecognizeService {
    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * General text recognition; the listener gets the answer's JSON, or the error's message.
     */
    public static void recGeneralBasic(Context context, String filePath, ServiceListener listener) {
        OCR.getInstance(context).recognizeGeneralBasic(filePath, new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(error.getMessage());
            }
        });
    }
}
