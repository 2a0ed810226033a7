// Stand-in for the Baidu OCR SDK (not served by any registry here): tokens from any AK/SK pair, text by Debian's tesseract.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class OCR {
    private static OCR instance;
    private final Context app;
    private volatile String token;

    private OCR(Context app) {
        this.app = app;
    }

    // One per Application, so each Robolectric test starts without a token.
    public static synchronized OCR getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new OCR(app);
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new OCRError(110, "no licence file")));
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            handler.post(() -> listener.onError(new OCRError(110, "empty ak or sk")));
            return;
        }
        // Any non-empty pair yields a token here without a network request, whereas the real SDK
        // obtains the token from Baidu's service.
        token = "standin." + ak;
        AccessToken accessToken = new AccessToken(token);
        handler.post(() -> listener.onResult(accessToken));
    }

    public void recognizeGeneralBasic(String imagePath, OnResultListener<String> listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (token == null) {
            handler.post(() -> listener.onError(new OCRError(110, "no access token")));
            return;
        }
        new Thread(() -> {
            try {
                if (!new File(imagePath).canRead()) {
                    throw new OCRError(216201, "image can not be read: " + imagePath);
                }
                // Text comes from running the tesseract command on the local image, one words
                // entry per non-blank output line, while the real SDK sends the image to Baidu's
                // recognition service.
                Process p = new ProcessBuilder("tesseract", imagePath, "stdout")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                JSONArray words = new JSONArray();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.trim().isEmpty()) {
                            words.put(new JSONObject().put("words", line.trim()));
                        }
                    }
                }
                if (p.waitFor() != 0) {
                    throw new OCRError(282000, "tesseract failed");
                }
                String json = new JSONObject().put("words_result", words).put("words_result_num", words.length()).toString();
                handler.post(() -> listener.onResult(json));
            } catch (OCRError e) {
                handler.post(() -> listener.onError(e));
            } catch (Exception e) {
                handler.post(() -> listener.onError(new OCRError(282000, String.valueOf(e))));
            }
        }).start();
    }
}
