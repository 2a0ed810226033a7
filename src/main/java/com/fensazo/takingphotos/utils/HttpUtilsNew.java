/*
 * Sends form-encoded POST requests. postSync encodes the map, writes it, checks the status and
 * returns the body as text. post runs postSync on a new thread and hands the result or the error
 * message to a callback on the main looper. JsonCallback sits between these two and parses the
 * text into a JSONObject before passing it on.
 */
package com.fensazo.takingphotos.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POSTs to the backend.
 */
public class HttpUtilsNew {
    private static final HttpUtilsNew instance = new HttpUtilsNew();

    public interface ICommonCallback {
        void onCompleted(String response);

        void onError(String response);
    }

    public interface JsonAnswer {
        void onAnswer(JSONObject json) throws JSONException;
    }

    /**
     * Reads the answer as a JSON object; one that does not parse goes to onError.
     */
    public abstract static class JsonCallback implements ICommonCallback {
        public abstract void onJson(JSONObject json) throws JSONException;

        /**
         * A body that fails to parse, such as plain "ok", goes to onError, and so does a
         * JSONException thrown by onJson.
         */
        @Override
        public void onCompleted(String response) {
            try {
                onJson(new JSONObject(response));
            } catch (JSONException e) {
                onError(e.getMessage());
            }
        }
    }

    public static HttpUtilsNew getInstance() {
        return instance;
    }

    /**
     * Posts on a worker thread; the callback runs on the main thread.
     */
    public void post(String url, Map<String, String> params, ICommonCallback callback, String tag) {
        // The handler is bound to the main looper rather than to the caller's thread, so post can
        // be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Every call starts its own thread, which cannot be cancelled; the tag only appears in the
        // log line.
        new Thread(() -> {
            try {
                String response = postSync(url, params);
                handler.post(() -> callback.onCompleted(response));
            } catch (IOException e) {
                L.i(tag + " " + url + " " + e);
                // String.valueOf turns a missing message into the text "null".
                handler.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /**
     * Posts the params form-encoded and returns the body; an answer that is not 2xx throws.
     */
    public String postSync(String url, Map<String, String> params) throws IOException {
        // Example: the entries q="a b" and to="en" give "q=a+b&to=en", because URLEncoder writes a
        // space as "+". The pair order follows the map's iteration order.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connection times out after 10 s and a read after 30 s; either timeout throws
        // SocketTimeoutException, which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        // Enabling output turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        // Dividing by 100 keeps the status class: 204 passes, while 302 or 404 throws "HTTP 302"
        // or "HTTP 404".
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
