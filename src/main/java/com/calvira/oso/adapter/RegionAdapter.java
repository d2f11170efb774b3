/*
 * Lists region names, one RegionBean per row, by setting a single text on each bind through
 * BaseQuickAdapter. Unlike the other adapters here, its constructor takes only a layout and the
 * data.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.bean.RegionBean;

import java.util.List;

public class RegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

    private int widthPx;


    public RegionAdapter(@LayoutRes int layoutResId, @Nullable List<RegionBean> data) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }


    @Override
    protected void convert(BaseViewHolder helper, RegionBean item) {
        helper.setText(2131231277, item.getName());
    }
}
