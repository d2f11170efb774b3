package com.calvira.oso.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * Money with two decimals and no currency sign, e.g. 17.5 gives "17.50".
     */
    public static String formatFloatNumber(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
