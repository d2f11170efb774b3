package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.GroupListBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

/**
 *  function:团购列表适配器
 **/

public class GroupAdapter extends BaseQuickAdapter<GroupListBean, BaseViewHolder> {

    private int widthPx;

    public GroupAdapter(@LayoutRes int layoutResId, @Nullable List<GroupListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListBean item) {

        ImageView messgTop=helper.getView(R.id.messg_top);
        // A missing img loads nothing, which clears the picture a recycled row had. If the load
        // throws, the error is only logged and the text fields below are still filled.
        try {
            GlideUtils.loadErrorImageView(mContext,item.getImg() == null ? null : item.getImg().getOriginal_img(),messgTop);
        }catch (Exception e){
            e.printStackTrace();
        }
        helper.setText(R.id.text_title,item.getTitle());
        helper.setText(R.id.text_classifi_mony,"$"+item.getGoods_price());
        // The order count is joined directly to the text, with no space in between.
        helper.setText(R.id.tv_order_num,item.getOrder_num()+"group buying is under way...");
    }
}
