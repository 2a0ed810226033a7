package com.fensazo.takingphotos.utils;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recognizer parameters that are set in the settings; a subclass names the ones it knows.
 */
public class CommonRecogParams {
    protected final List<String> stringParams = new ArrayList<>();
    protected final List<String> intParams = new ArrayList<>();
    protected final List<String> boolParams = new ArrayList<>();

    public Map<String, Object> fetch(SharedPreferences sp) {
        Map<String, Object> map = new HashMap<>();
        for (String key : stringParams) {
            if (sp.contains(key)) {
                map.put(key, sp.getString(key, ""));
            }
        }
        // Number settings are kept as text, as a settings screen writes them.
        for (String key : intParams) {
            if (sp.contains(key)) {
                map.put(key, Integer.parseInt(sp.getString(key, "0")));
            }
        }
        for (String key : boolParams) {
            if (sp.contains(key)) {
                map.put(key, sp.getBoolean(key, false));
            }
        }
        return map;
    }
}
