/*
 * Binds hot goods into items with an image, name, dollar price and a "new" badge shown when is_new
 * is "1". The image frame is resized on every bind to a square whose side is half the width given
 * to the constructor.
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

public class HomeBannerAdapter extends BaseQuickAdapter<HomeBean.HotBean, BaseViewHolder> {
    private int widthPx;
    public HomeBannerAdapter(@LayoutRes int layoutResId, @Nullable List<HomeBean.HotBean> data,int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeBean.HotBean item) {
        ImageView topImage = helper.getView(R.id.image);
        FrameLayout image_f = helper.getView(R.id.image_f);
        ImageView image_new = helper.getView(R.id.image_new);
        ViewGroup.LayoutParams layoutParams = image_f.getLayoutParams();
        // Example: widthPx 1080 gives a 540 by 540 frame; the cast drops any fraction, so 1081
        // also gives 540.
        layoutParams.height=(int)(widthPx*0.5);
        layoutParams.width=(int)(widthPx*0.5);
        GlideUtils.loadErrorImageView(mContext,item.getOriginal_img(),topImage);
        helper.setText(R.id.name_one,item.getGoods_name());
        helper.setText(R.id.price_one,"$"+item.getShop_price());
        // Written as "1".equals so a null is_new just hides the badge; both branches set
        // visibility because views are recycled.
        if("1".equals(item.getIs_new())){
            image_new.setVisibility(View.VISIBLE);
        }else{
            image_new.setVisibility(View.GONE);
        }
    }
}
