/*
 * Fills each row of the given layout with one bank's name from BankListBean. The name is the only
 * per-row binding, and this class attaches no click listeners to rows.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.BankListBean;

import java.util.List;

public class BankListAdapter extends BaseQuickAdapter<BankListBean, BaseViewHolder> {
    private int widthPx;

    public BankListAdapter(@LayoutRes int layoutResId, @Nullable List<BankListBean> data) {
        super(layoutResId, data);
        this.widthPx = widthPx;


    }

    @Override
    protected void convert(BaseViewHolder helper, BankListBean item) {
        helper.setText(R.id.tv_name, item.getName());


    }
}
