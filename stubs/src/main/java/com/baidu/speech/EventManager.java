// Stand-in for the Baidu speech SDK (not served by any registry here): "hears" the words of the file named by -Dasr.microphone.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventManager {
    private final List<EventListener> listeners = new ArrayList<>();
    private Handler handler;

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String json, byte[] data, int offset, int length) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!"asr.start".equals(name)) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        String[] words = {};
        try {
            // Words come from the file named by the asr.microphone property instead of recorded
            // audio, then arrive as growing partial results 100 ms apart.
            words = new String(Files.readAllBytes(Paths.get(System.getProperty("asr.microphone"))), StandardCharsets.UTF_8).trim().split("\\s+");
        } catch (Exception e) {
            // no microphone file: no words
        }
        if (words.length == 0 || words[0].isEmpty()) {
            handler.post(() -> emit("asr.finish", "{\"error\":7}"));
            return;
        }
        for (int i = 1; i <= words.length; i++) {
            String params = "{\"best_result\":" + JSONObject.quote(String.join(" ", Arrays.copyOf(words, i))) + "}";
            handler.postDelayed(() -> emit("asr.partial", params), 100L * i);
        }
        handler.postDelayed(() -> emit("asr.finish", "{\"error\":0}"), 100L * (words.length + 1));
    }

    private void emit(String name, String params) {
        for (EventListener l : new ArrayList<>(listeners)) {
            l.onEvent(name, params, null, 0, 0);
        }
    }
}
