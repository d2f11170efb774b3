// Replacement for the BannerLayout library: only the members the app calls.
package cn.studyou.library.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging image banner: one page per URL, loaded with Glide, turning to the next page every few
 * seconds while it is on screen. A tap reports the page position to the item click listener.
 */
public class BannerLayout extends FrameLayout {

    private static final long INTERVAL = 4000;

    private final ViewPager pager;
    private OnBannerItemClickListener listener;
    private SwipeRefreshLayout refresh;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // While the user drags the banner, the pull-to-refresh around it must not take the gesture.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (refresh != null) {
                    refresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
    }

    /** Shows the given image URLs (copied); refresh, if given, is paused while the banner is dragged. */
    public void setViewUrls(List<?> urls, SwipeRefreshLayout refresh) {
        setViewUrls(urls, refresh, false);
    }

    /** As above; firstIsVideo marks the first page as a video cover with a play sign. */
    public void setViewUrls(List<?> urls, SwipeRefreshLayout refresh, boolean firstIsVideo) {
        this.refresh = refresh;
        pager.setAdapter(new Pages(new ArrayList<Object>(urls), firstIsVideo));
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        private final List<Object> urls;
        private final boolean firstIsVideo;

        Pages(List<Object> urls, boolean firstIsVideo) {
            this.urls = urls;
            this.firstIsVideo = firstIsVideo;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(String.valueOf(urls.get(position))).into(image);
            if (firstIsVideo && position == 0) {
                ImageView play = new ImageView(container.getContext());
                play.setImageResource(android.R.drawable.ic_media_play);
                page.addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Told the position of a tapped page. */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
