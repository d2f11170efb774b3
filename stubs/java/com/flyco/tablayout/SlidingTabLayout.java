// Stand-in for FlycoTabLayout's SlidingTabLayout: only the member the app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tab titles bound to a ViewPager: tapping a title shows its page, and the current
 * tab is coloured and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The tab colours and the two-dp underline are fixed here, whatever the layout declares; the
     * library's SlidingTabLayout reads its text colours, indicator colour and indicator size from
     * the layout's attributes.
     */
    private static final int SELECTED = Color.parseColor("#E4474D");
    private static final int NORMAL = Color.parseColor("#666666");

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private int current;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(SELECTED);
    }

    /** Gives the pager one page per fragment and shows one tab per title. */
    public void setViewPager(final ViewPager vp, final String[] titles, FragmentActivity fa,
                             final ArrayList<Fragment> fragments) {
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
        }
        invalidate();
        // After layout, so that the tab's place is known: brings the current tab into view.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabs.getChildAt(current);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    /** Draws the underline of the current tab. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            int height = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }
}
