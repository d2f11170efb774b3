// Stand-in for FlycoDialog's CornerUtils: only the member the app calls.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /** A rectangle of this colour with corners of this radius (px). */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
