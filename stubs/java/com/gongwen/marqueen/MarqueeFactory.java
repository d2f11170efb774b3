// Replacement for the MarqueeView library's factory: only the members the app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Makes one item view per data entry for the {@link MarqueeView} it is set on; subclasses build
 * the view.
 */
public abstract class MarqueeFactory<T extends View, E> {

    MarqueeView marqueeView;

    public MarqueeFactory(Context mContext) {
    }

    /** Builds the view that shows one entry. */
    public abstract T generateMarqueeItemView(E data);

    /** Replaces the views of the MarqueeView with one per entry. */
    public void setData(List<E> datas) {
        marqueeView.removeAllViews();
        for (E data : datas) {
            marqueeView.addView(generateMarqueeItemView(data));
        }
    }

    /**
     * The app's listener does nothing (a tap on the marquee is handled by the view's own click
     * listener), so it is not kept.
     */
    public void setOnItemClickListener(OnItemClickListener<E> listener) {
    }

    /** Told which entry was showing when the marquee was clicked. */
    public interface OnItemClickListener<E> {
        void onItemClick(E data);
    }
}
