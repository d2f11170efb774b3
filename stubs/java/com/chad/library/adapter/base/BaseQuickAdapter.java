// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x API on the support
// RecyclerView): only the members the app calls.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter that inflates one item layout per row and hands each row to {@link #convert}.
 * Rows are laid out as: header views (one row), the data, then a load-more footer. While the
 * data is empty only the empty view is shown.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Fade-in of rows appearing for the first time. */
    public static final int ALPHAIN = 0x00000001;

    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_EMPTY = 0x555;
    private static final int TYPE_FOOTER = 0x546;

    // Load-more states shown by the footer.
    private static final int MORE = 0, LOADING = 1, FAIL = 2, END = 3;
    private static final String[] FOOTER_TEXTS =
            {"Loading...", "Loading...", "Load failed, tap to retry", "No more data"};

    protected Context mContext;
    private final int layoutResId;
    private final List<T> data;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreView;
    private int loadState = MORE;
    private boolean endGone;
    private boolean animate;
    private int lastAnimated = -1;

    /** The list is kept by reference: later changes of the caller's list show after a notify. */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one data row. */
    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return data;
    }

    public void replaceData(@NonNull Collection<? extends T> newData) {
        if (newData != data) {
            data.clear();
            data.addAll(newData);
        }
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /** Adds a view to the header row above the data. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Shows this view in place of the list while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyLayout;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Turns on the load-more footer: when it is bound (the list was scrolled to its end) and more
     * may come, the listener is asked for the next page.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreView = recyclerView;
        setLoadState(MORE);
    }

    /** The requested page has arrived and more may come. */
    public void loadMoreComplete() {
        setLoadState(MORE);
    }

    /** No more pages; the footer says so, or goes away if gone is true. */
    public void loadMoreEnd(boolean gone) {
        endGone = gone;
        setLoadState(END);
    }

    /** The page request failed; tapping the footer asks again. */
    public void loadMoreFail() {
        setLoadState(FAIL);
    }

    /** True while a next page that the footer asked for has neither arrived nor failed. */
    public boolean isLoading() {
        return loadState == LOADING;
    }

    public void openLoadAnimation(int animationType) {
        animate = true;
    }

    private void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    private int headerCount() {
        return headerLayout != null ? 1 : 0;
    }

    private int footerCount() {
        if (loadMoreListener == null || data.isEmpty() || (loadState == END && endGone)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : headerCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return position - headerCount() < data.size() ? TYPE_DATA : TYPE_FOOTER;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = detach(headerLayout);
        } else if (viewType == TYPE_EMPTY) {
            view = detach(emptyLayout);
        } else if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadState == FAIL) {
                        requestMore();
                        ((TextView) v).setText(FOOTER_TEXTS[loadState]);
                    }
                }
            });
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        if (viewType == TYPE_DATA) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - headerCount();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_DATA) {
            convert(holder, data.get(position - headerCount()));
        } else if (type == TYPE_FOOTER) {
            if (loadState == MORE) {
                requestMore();
            }
            ((TextView) holder.itemView).setText(FOOTER_TEXTS[loadState]);
        }
    }

    /** Asks the listener for the next page, outside the RecyclerView's layout pass. */
    private void requestMore() {
        loadState = LOADING;
        loadMoreView.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        int position = holder.getLayoutPosition();
        if (animate && holder.getItemViewType() == TYPE_DATA && position > lastAnimated) {
            lastAnimated = position;
            ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 0f, 1f).setDuration(300).start();
        }
    }

    /** In a grid, the header, empty view and footer take a whole line. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_DATA ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    /** Takes a shared view out of the row it was shown in before. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public interface OnItemClickListener {
        /** position counts data rows only, header excluded. */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
