package com.selrono.wx100_112.http.request;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The backend's wire encoding: Base64 of the UTF-8 JSON, both ways. */
public class NetWorkStringUtil {
    public static String requestString(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** No body decodes to "". */
    public static String responseString(String body) {
        return body == null ? "" : new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
