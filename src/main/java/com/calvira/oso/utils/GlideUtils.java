package com.calvira.oso.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvira.oso.R;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    public static void loadErrorImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * errorResId shows while loading and whenever loading fails, so callers pass a dummy url such
     * as "1" to show it on purpose. No cross-fade, because CircleImageView cannot draw one.
     */
    public static void loadErrorImageView(Context context, String url, int errorResId, ImageView imageView) {
        Glide.with(context).load(url).placeholder(errorResId).error(errorResId).dontAnimate().into(imageView);
    }

    /**
     * Avatars, with the default photo as fallback.
     */
    public static void loadErrorIconImageView(Context context, String url, ImageView imageView) {
        loadErrorImageView(context, url, R.mipmap.photo, imageView);
    }
}
