package com.calvira.oso.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * Spec rows of the goods spec popup, one row of item tags per spec. The popup owns the selection:
 * this adapter only draws each item's select and canSelect flags and reports taps.
 */
public class ChooseGoodsAdapter extends BaseQuickAdapter<GoodsDetailsBean.SpecBean, BaseViewHolder> {

    private TagItemOnClick tagItemOnClick;

    public ChooseGoodsAdapter() {
        super(R.layout.item_goods_count_layout, new ArrayList<GoodsDetailsBean.SpecBean>());
    }

    public void setTagItemOnClickListener(TagItemOnClick tagItemOnClick) {
        this.tagItemOnClick = tagItemOnClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsDetailsBean.SpecBean item) {
        helper.setText(R.id.nameCount, item.getName());
        TagFlowLayout mFlowLayout = helper.getView(R.id.id_flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<GoodsDetailsBean.SpecBean.ItemBean>(item.getItem()) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailsBean.SpecBean.ItemBean bean) {
                return tagView(mContext, parent, bean.getItem(), bean.isSelect(), bean.isCanSelect(),
                        position, helper.getLayoutPosition(), tagItemOnClick);
            }
        });
    }

    /**
     * One tag, drawn like the bank tags of PayBankDialog when selected and in light grey when it
     * cannot be selected. A tap reports the item index (positions) and the spec row index
     * (position).
     */
    static TextView tagView(Context context, FlowLayout parent, String text, boolean select, boolean canSelect,
                            final int positions, final int position, final TagItemOnClick listener) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_goods_count_tag, parent, false);
        tv.setText(text);
        tv.setBackgroundResource(select ? R.drawable.checked_bg : R.drawable.normal_bg);
        tv.setTextColor(Color.parseColor(select ? "#E4474D" : canSelect ? "#666666" : "#BBBBBB"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, positions, position);
            }
        });
        return tv;
    }

    public interface TagItemOnClick {
        void onItemClick(View view, int positions, int position);
    }
}
