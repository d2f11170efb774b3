package com.calvira.oso.utils;

import android.content.Context;

public class SharePreUtil {

    /**
     * Clears the preferences the app keeps itself (the search history of SearchActivity), on
     * logout.
     */
    public static void clearData(Context context) {
        context.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
