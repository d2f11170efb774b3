// Stand-in for hongyang's TagAdapter: only the members the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a {@link TagFlowLayout}: their data, their views and which of them are selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    /** The view of one tag. */
    public abstract View getView(FlowLayout parent, int position, T t);

    public T getItem(int position) {
        return data.get(position);
    }

    int getCount() {
        return data.size();
    }

    /** Selects exactly these positions (none if null) and shows it. */
    public void setSelectedList(Set<Integer> set) {
        selected.clear();
        if (set != null) {
            selected.addAll(set);
        }
        notifyDataChanged();
    }

    /** Makes the layout build all tag views again. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
