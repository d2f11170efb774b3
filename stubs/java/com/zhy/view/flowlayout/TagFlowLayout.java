// Stand-in for hongyang's TagFlowLayout: only the members the app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of the tags of a {@link TagAdapter}. Tapping a tag selects it in place of
 * the one selected before, or unselects it: one choice at most, as the spec rows ask
 * (max_select="1") and the bank tags need. Selected tags are in the selected state.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showTags();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /**
     * Adds the adapter's tag views, each in a frame that takes the taps the view itself does not
     * (some of the app's tag views listen to their own); the views come inflated with this layout
     * as parent, and their margins go to the frame.
     */
    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(this, i, adapter.getItem(i));
            FrameLayout tag = new FrameLayout(getContext());
            tag.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tag.setSelected(adapter.selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag, new MarginLayoutParams((MarginLayoutParams) view.getLayoutParams()));
        }
    }

    private void toggle(int position) {
        Set<Integer> selected = adapter.selected;
        if (!selected.remove(position)) {
            selected.clear();
            selected.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(selected.contains(i));
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
