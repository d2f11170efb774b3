/*
 * Binds recommended goods from the home data into items laid out like HomeBannerAdapter's: a
 * square image frame half of widthPx on each side, the goods image, name, "$"-prefixed shop price
 * and a new badge.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.HomeBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

public class HomeFragmentAdapter extends BaseQuickAdapter<HomeBean.RecommendBean, BaseViewHolder> {
    private int widthPx;
    public HomeFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBean.RecommendBean> data,int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }
    @Override
    protected void convert(BaseViewHolder helper,HomeBean.RecommendBean item) {
        FrameLayout mImageF = helper.getView(R.id.image_f);
        ImageView image_new = helper.getView(R.id.image_new);
        ImageView topImage = helper.getView(R.id.image);
        // The frame's existing layout params are changed in place, so every bound item gets the
        // same size; widthPx 720 gives 360 by 360.
        ViewGroup.LayoutParams layoutParams = mImageF.getLayoutParams();
        layoutParams.height=(int)(widthPx*0.5);
        layoutParams.width=(int)(widthPx*0.5);
        GlideUtils.loadErrorImageView(mContext,item.getOriginal_img(),topImage);
        helper.setText(R.id.name_one,item.getGoods_name());
        helper.setText(R.id.price_one,"$"+item.getShop_price());
        // Only the exact string "1" shows the badge; null, "0" or anything else hides it,
        // including on a recycled view.
        if("1".equals(item.getIs_new())){
            image_new.setVisibility(View.VISIBLE);
        } else{
            image_new.setVisibility(View.GONE);
        }
    }
}
