// Replacement for the multi-language library: only the members the app calls.
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The chosen language is an index (1 English, 3 Khmer; 0 until one is chosen: the system's
 * language), kept in SharedPreferences and applied as the locale of the resources.
 */
public class MultiLanguageUtil {

    private static MultiLanguageUtil instance;
    private final Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context;
    }

    /** Keeps the application context and applies the stored language to its resources. */
    public static void init(Context context) {
        instance = new MultiLanguageUtil(context);
        instance.setConfiguration();
    }

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    /** The stored language index. */
    public static int getLanguageNames(Context context) {
        return preferences(context).getInt("language", 0);
    }

    /** Stores the language index and applies it to the application's resources. */
    public void updateLanguage(int language) {
        preferences(context).edit().putInt("language", language).apply();
        setConfiguration();
    }

    private void setConfiguration() {
        Locale locale = locale(context);
        if (locale != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** The locale of the stored index, or null for the system's. */
    private static Locale locale(Context context) {
        switch (getLanguageNames(context)) {
            case 1:
                return Locale.ENGLISH;
            case 3:
                return new Locale("km", "KH");
            default:
                return null;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("multi_language", Context.MODE_PRIVATE);
    }
}
