// Stand-in for hongyang's TagFlowLayout: only the members the app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of the tags of a {@link TagAdapter}. Tapping a tag selects or unselects
 * it; the layout attribute max_select limits how many may be selected (1: the new tag replaces
 * the old one; -1, the default: no limit). Selected tags are in the checked and selected states.
 */
public class TagFlowLayout extends FlowLayout {

    private final int maxSelect;
    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int max = -1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("max_select".equals(attrs.getAttributeName(i))) {
                max = attrs.getAttributeIntValue(i, -1);
            }
        }
        maxSelect = max;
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

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(this, i, adapter.getItem(i));
            TagView tag = new TagView(getContext());
            MarginLayoutParams lp = view.getLayoutParams() instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) view.getLayoutParams())
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            view.setDuplicateParentStateEnabled(true);
            tag.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tag.setChecked(adapter.selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag, lp);
        }
    }

    private void toggle(int position) {
        Set<Integer> selected = adapter.selected;
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelect == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            selected.add(position);
        } else {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(selected.contains(i));
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    /** Holds one tag view, which shares its checked and selected states. */
    private static class TagView extends FrameLayout {
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, new int[]{android.R.attr.state_checked});
            }
            return state;
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
