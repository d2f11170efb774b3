/*
 * Fills each account log row with the entry's description, its money value and its change time
 * formatted by TimeUtils.timeStamp2Date, with "" as the second argument.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.AccountLogBean;
import com.calvira.oso.utils.TimeUtils;

import java.util.List;

/**
 * 积分
 */
public class IntegralAdapter extends BaseQuickAdapter<AccountLogBean, BaseViewHolder> {
    private int widthPx;

    public IntegralAdapter(@LayoutRes int layoutResId, @Nullable List<AccountLogBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AccountLogBean item) {
        // Nothing is shown or hidden, so the three texts are simply overwritten on each rebind.
        helper.setText(R.id.tv_title, item.getDesc());
        helper.setText(R.id.tv_integral, item.getMoney());
        helper.setText(R.id.tv_time, TimeUtils.timeStamp2Date(item.getChange_time(), ""));
    }
}
