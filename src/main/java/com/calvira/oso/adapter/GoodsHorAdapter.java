/*
 * Binds related products into rows with a square picture frame, the product name, and its shop
 * price prefixed with a dollar sign.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

/**
 * Function:相关商品适配器
 *
 */

public class GoodsHorAdapter extends BaseQuickAdapter<GoodsDetailsBean.RelatedBean,
        BaseViewHolder> {
    private int widthPx;

    public GoodsHorAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsDetailsBean.RelatedBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailsBean.RelatedBean item) {

         FrameLayout image_f =helper.getView(R.id.image_f);
         ImageView topImage=helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = image_f.getLayoutParams();
        // The frame is square at 33% of widthPx, truncated by the cast: 1080 px gives 356.4, so
        // 356 by 356. The same params object is changed in place, so the size applies when the row
        // is next laid out.
        layoutParams.height= (int) (widthPx*0.33);
        layoutParams.width= (int) (widthPx*0.33);
        GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), topImage);
        helper.setText(R.id.tv_desc,item.getGoods_name());
        helper.setText(R.id.tv_mony,"$"+item.getShop_price());

    }
}
