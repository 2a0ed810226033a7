/*
 * Requests a translation of one text. getTransResult builds a form with the query, both language
 * codes, the app id, a millisecond salt and a signature, and sends it through
 * HttpUtilsNew.postSync. That call blocks, so callers must run it off the main thread. The answer
 * comes back as JSON, or as null when the request fails.
 */
package com.fensazo.takingphotos.translate;

import com.fensazo.takingphotos.utils.HttpUtilsNew;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The translation API: signed requests with the app id and its key.
 */
public class TransApi {
    private static final String TRANS_API_HOST = "https://fanyi.example/api/trans/vip/translate";
    private final String appid;
    private final String securityKey;

    public TransApi(String appid, String securityKey) {
        this.appid = appid;
        this.securityKey = securityKey;
    }

    /**
     * The answer's JSON, or null when the request fails.
     */
    public String getTransResult(String query, String from, String to) {
        String salt = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        params.put("from", from);
        params.put("to", to);
        params.put("appid", appid);
        params.put("salt", salt);
        // The order appid, query, salt, key is part of the signature; the key itself is never
        // sent, only its hash together with the other values.
        params.put("sign", md5(appid + query + salt + securityKey));
        try {
            return HttpUtilsNew.getInstance().postSync(TRANS_API_HOST, params);
        } catch (IOException e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so a digest starting with 0x0f would print only
            // 31 hex digits; %032x pads it back to 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
