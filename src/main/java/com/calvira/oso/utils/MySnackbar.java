/*
 * Shows a short Snackbar under a view, coloured by kind. Both public methods share one private
 * builder.
 */
package com.calvira.oso.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Short Snackbars: red for failures, black for notices.
 */
public class MySnackbar {

    public static void makeSnackBarRed(View view, String msg) {
        show(view, msg, Color.parseColor("#E4474D"));
    }

    public static void makeSnackBarBlack(View view, String msg) {
        show(view, msg, Color.BLACK);
    }

    private static void show(View view, String msg, int color) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        // Recolours the Snackbar's own view, so the default dark background is replaced.
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }
}
