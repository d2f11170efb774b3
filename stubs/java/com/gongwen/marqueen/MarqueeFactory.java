// Replacement for the MarqueeView library's factory: only the members the app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one item view per data entry for a {@link MarqueeView}; subclasses build the view.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<T> views = new ArrayList<>();
    private final List<E> datas = new ArrayList<>();
    private OnItemClickListener<E> listener;
    private MarqueeView marqueeView;

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    /** Builds the view that shows one entry. */
    public abstract T generateMarqueeItemView(E data);

    /** Replaces the entries and the views of the attached MarqueeView. */
    public void setData(List<E> datas) {
        this.datas.clear();
        this.views.clear();
        this.datas.addAll(datas);
        for (E data : datas) {
            views.add(generateMarqueeItemView(data));
        }
        if (marqueeView != null) {
            marqueeView.showViews(views);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<E> listener) {
        this.listener = listener;
    }

    void attach(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
        marqueeView.showViews(views);
    }

    /** Reports a click on the entry at position, if a listener is set. */
    void click(int position) {
        if (listener != null && position < datas.size()) {
            listener.onItemClick(datas.get(position));
        }
    }

    /** Told which entry was showing when the marquee was clicked. */
    public interface OnItemClickListener<E> {
        void onItemClick(E data);
    }
}
