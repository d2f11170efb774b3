package com.calvira.oso.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Screen width in px, e.g. 1080.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
