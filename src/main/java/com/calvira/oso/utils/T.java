package com.calvira.oso.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, shown with the application context that BaseApplication hands to setmContext.
 */
public class T {

    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
