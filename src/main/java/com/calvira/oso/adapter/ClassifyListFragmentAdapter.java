/*
 * Binds goods to rows showing an image, a name, a remark and the shop price prefixed with "$". A
 * "new" image is shown only for goods flagged as new.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.GoodsListBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

public class ClassifyListFragmentAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {
    private int widthPx;

    public ClassifyListFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;


    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean item) {

        ImageView image = (ImageView) helper.getView(R.id.messg_top);
        ImageView image_new = (ImageView) helper.getView(R.id.image_new);

        GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), image);

        helper.setText(R.id.tv_name, item.getGoods_name());


        helper.setText(R.id.tv_phont, item.getGoods_remark());


        helper.setText(R.id.tv_money, "$" + item.getShop_price());

        // Only the exact string "1" shows the image; null or any other value hides it. Setting
        // visibility in both branches on every bind stops a recycled row from keeping the previous
        // item's state.
        if ("1".equals(item.getIs_new())) {
            image_new.setVisibility(View.VISIBLE);

        } else {
            image_new.setVisibility(View.GONE);
        }
    }
}
