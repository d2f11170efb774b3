/*
 * Lists the goods of an order being submitted, built on the app's CommonAdapter. Each row gets an
 * image, the goods name, the member price and a line that joins the spec key with the quantity.
 */
package com.calvira.oso.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calvira.oso.R;
import com.calvira.oso.adapter.base.CommonAdapter;
import com.calvira.oso.adapter.base.ViewHolder;
import com.calvira.oso.bean.CalculatePriceBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

public class SubmitOrderAdapter extends CommonAdapter<CalculatePriceBean.OrderGoodsBean> {

    public SubmitOrderAdapter(Context context, List<CalculatePriceBean.OrderGoodsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void convert(ViewHolder helper, final CalculatePriceBean.OrderGoodsBean item) {
        ImageView messg_top = helper.getView(R.id.messg_top);
        // Any exception from the image load is caught and printed, so the text fields below are
        // still set for the row.
        try {
            GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);
        } catch (Exception e) {
            e.printStackTrace();

        }

        helper.setText(2131231294, item.getGoods_name());
        helper.setText(R.id.tv_price, "$" + item.getMember_goods_price());
        // A null key name leaves only the quantity, for example " x2"; otherwise the key comes
        // first, as in "Red x2".
        if (item.getKey_name() == null) {
            helper.setText(2131231256, " x" + item.getGoods_num());
        } else {
            helper.setText(2131231256, item.getKey_name() + " x" + item.getGoods_num());
        }

    }

}
