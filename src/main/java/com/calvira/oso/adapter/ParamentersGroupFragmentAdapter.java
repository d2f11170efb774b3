/*
 * Binds the attribute name and value pairs of a group goods detail into list rows and alternates
 * row backgrounds. Each GroupGoodsDetailsBean.AttrBean fills two text views, and the layout
 * position decides the stripe.
 */
package com.calvira.oso.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.GroupGoodsDetailsBean;

import java.util.List;

public class ParamentersGroupFragmentAdapter extends BaseQuickAdapter<GroupGoodsDetailsBean.AttrBean, BaseViewHolder> {

    private int widthPx;


    public ParamentersGroupFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<GroupGoodsDetailsBean.AttrBean> data,int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoodsDetailsBean.AttrBean item) {
        LinearLayout llBg=helper.getView(R.id.ll_bg);
        helper.setText(2131231220,item.getAttr_name());
        helper.setText(2131231204,item.getAttr_value());
        // Parity of the layout position picks the color: position 4 is white and position 5 is
        // grey. Setting a color in both branches means rebinding always overwrites the earlier
        // stripe.
        if (helper.getLayoutPosition()%2==0){
            llBg.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            llBg.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }

    }
}
