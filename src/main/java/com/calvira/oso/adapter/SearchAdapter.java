/*
 * Binds a list of search terms to rows, putting each term into tv_name of the layout the caller
 * passes in. The constructor accepts a null list, as its annotation allows.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;

import java.util.List;

/**
 * Search history rows, one term each.
 */
public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
