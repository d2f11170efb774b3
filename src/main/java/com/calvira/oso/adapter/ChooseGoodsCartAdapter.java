/*
 * Draws the spec picker for a cart line: each SpecBean becomes its name plus a TagFlowLayout of
 * its items, and every tag is built by ChooseGoodsAdapter.tagView, so selected, selectable and
 * unselectable items look the same as on the goods popup. A tap reports the item's index and the
 * row's layout position to the listener given to setTagItemOnClickListener. tagView calls that
 * listener without a null check, so it has to be set before any tag can be tapped.
 */
package com.calvira.oso.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.CartListBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * ChooseGoodsAdapter for the specs of a cart line. Tags show the English text only when the
 * language is "en-us", as in CartCountAdapter.
 */
public class ChooseGoodsCartAdapter extends BaseQuickAdapter<CartListBean.SpecBean, BaseViewHolder> {

    private TagItemOnClick tagItemOnClick;

    public ChooseGoodsCartAdapter() {
        super(R.layout.item_goods_count_layout, new ArrayList<CartListBean.SpecBean>());
    }

    public void setTagItemOnClickListener(TagItemOnClick tagItemOnClick) {
        this.tagItemOnClick = tagItemOnClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CartListBean.SpecBean item) {
        helper.setText(R.id.nameCount, item.getName());
        TagFlowLayout mFlowLayout = helper.getView(R.id.id_flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<CartListBean.SpecBean.ItemBean>(item.getItem()) {
            @Override
            public View getView(FlowLayout parent, int position, CartListBean.SpecBean.ItemBean bean) {
                // Only an exact "en-us" match picks the English text. Any other language, null
                // included, shows item_kh.
                String text = "en-us".equals(BaseApplication.getLang()) ? bean.getItem() : bean.getItem_kh();
                return ChooseGoodsAdapter.tagView(mContext, parent, text, bean.isSelect(), bean.isCanSelect(),
                        position, helper.getLayoutPosition(), tagItemOnClick);
            }
        });
    }

    /**
     * Extends the ChooseGoodsAdapter interface so a cart listener can be passed straight to
     * tagView.
     */
    public interface TagItemOnClick extends ChooseGoodsAdapter.TagItemOnClick {
    }
}
