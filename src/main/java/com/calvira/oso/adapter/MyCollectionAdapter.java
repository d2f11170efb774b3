/*
 * Binds each CollectionBean to a row through BaseQuickAdapter: convert sizes the top image from
 * the width given at construction, loads the item's image through GlideUtils and fills the name
 * and price texts. The width is stored once and read on every bind, so it must be known before the
 * adapter is built.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.CollectionBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    private int widthPx;


    public MyCollectionAdapter(@LayoutRes int layoutResId, @Nullable List<CollectionBean> data,int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }


    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        ImageView topImage = helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = topImage.getLayoutParams();
        // Height is half the given width, so a widthPx of 1080 gives 540 px. The params object is
        // changed in place, and the new height applies when the view is next laid out.
        layoutParams.height= (int) (widthPx*0.5);
        GlideUtils.loadErrorImageView(mContext,item.getOriginal_img(),topImage);
        helper.setText(2131231277,item.getGoods_name());
        // The price gets a literal dollar prefix followed by the value's string form, with no
        // rounding or number formatting.
        helper.setText(R.id.tv_price,"$"+item.getShop_price());
    }
}
