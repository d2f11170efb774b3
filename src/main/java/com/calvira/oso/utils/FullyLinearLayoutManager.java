package com.calvira.oso.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * For a list shown in full inside a scrolling screen. Auto-measure, on by default, already
 * measures every row of a wrap_content RecyclerView there, so this only turns its own scrolling
 * off.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
