// Replacement for the RichText library: only the members the app calls.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows HTML in a TextView with {@link Html#fromHtml}; its pictures are loaded with Glide and put
 * in place when they arrive. Each shown text is kept under its TextView's Context until cleared.
 */
public class RichText {

    private static final Map<Object, List<RichText>> BY_TAG = new HashMap<>();

    private final List<Target<Bitmap>> loads = new ArrayList<>();

    /** Starts a text from HTML (null shows nothing). */
    public static Builder fromHtml(String html) {
        return new Builder(html);
    }

    /** Same as {@link #fromHtml(String)}. */
    public static Builder from(String html) {
        return new Builder(html);
    }

    /** Stops the picture loads of every text shown under tag (the TextViews' Context). */
    public static void clear(Object tag) {
        List<RichText> texts = BY_TAG.remove(tag);
        if (texts != null) {
            for (RichText text : texts) {
                text.clear();
            }
        }
    }

    /** Stops the picture loads of this text. */
    public void clear() {
        for (Target<Bitmap> load : loads) {
            Glide.clear(load);
        }
        loads.clear();
    }

    /** The settings of a text before it is put into a TextView. */
    public static class Builder {
        private final String html;
        private boolean autoFix;

        Builder(String html) {
            this.html = html == null ? "" : html;
        }

        /** When true, pictures are scaled to the TextView's width. */
        public Builder autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public RichText into(final TextView textView) {
            final RichText richText = new RichText();
            Context context = textView.getContext();
            List<RichText> texts = BY_TAG.get(context);
            if (texts == null) {
                texts = new ArrayList<>();
                BY_TAG.put(context, texts);
            }
            texts.add(richText);
            final Context app = context.getApplicationContext();
            textView.setText(Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    final LevelListDrawable holder = new LevelListDrawable();
                    richText.loads.add(Glide.with(app).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                            if (autoFix && room > 0) {
                                height = height * room / width;
                                width = room;
                            }
                            holder.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                            holder.setBounds(0, 0, width, height);
                            holder.setLevel(1);
                            textView.setText(textView.getText());
                        }
                    }));
                    return holder;
                }
            }, null));
            return richText;
        }
    }
}
