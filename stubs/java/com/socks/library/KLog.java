package com.socks.library;

import android.util.Log;

/** Replacement for the KLog logging library: only the members the app calls, on android.util.Log. */
public final class KLog {

    private static boolean showLog;
    private static String defaultTag = "KLog";

    /** Turns logging on or off; tag is used when a call gives none. */
    public static void init(boolean isShowLog, String tag) {
        showLog = isShowLog;
        defaultTag = tag;
    }

    /** Logs the values, joined by spaces, as an error. */
    public static void e(String tag, Object... msg) {
        if (!showLog) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object part : msg) {
            text.append(text.length() == 0 ? "" : " ").append(part);
        }
        Log.e(tag == null ? defaultTag : tag, text.toString());
    }
}
