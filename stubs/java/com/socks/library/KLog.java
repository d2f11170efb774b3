// Replacement for the KLog logging library: only the members the app calls, on android.util.Log.
package com.socks.library;

import android.util.Log;

/** Error logging that the app turns on at start. */
public final class KLog {

    private static boolean showLog;

    /** Turns logging on or off; every call of the app names its own tag, so tag is not kept. */
    public static void init(boolean isShowLog, String tag) {
        showLog = isShowLog;
    }

    /** Logs the value as an error. */
    public static void e(String tag, Object msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
