// Part of the RxEasyHttp replacement.
package com.zhouyou.http.utils;

import android.util.Log;

/** Info logging, on when EasyHttp.debug turns it on. */
public final class HttpLog {

    private static String tag = "RxEasyHttp";
    private static boolean on;

    public static void debug(String tag, boolean on) {
        HttpLog.tag = tag;
        HttpLog.on = on;
    }

    public static void i(String message) {
        if (on) {
            Log.i(tag, message);
        }
    }
}
