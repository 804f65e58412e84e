/*
 * Writes debug lines to logcat under one fixed tag.
 */
package com.selrono.wx100_112.utils;

import android.util.Log;

public class Logutil {
    public static void printD(String msg) {
        Log.d("wx100_112", msg);
    }
}
