package com.calvira.oso.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager as tall as the view of its current page. Each page registers its view with
 * setObjectForPosition; until the current page has, the pager measures as usual.
 */
public class CustomViewPager extends ViewPager {

    private final SparseArray<View> views = new SparseArray<>();
    private int current;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = views.get(current);
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes the height of the page at position from the next layout on.
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    public void setObjectForPosition(View view, int position) {
        views.put(position, view);
    }
}
