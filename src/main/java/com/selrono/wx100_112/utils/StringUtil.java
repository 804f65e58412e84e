package com.selrono.wx100_112.utils;

public class StringUtil {
    /** null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
