/*
 * Lists the goods in one order with an image, a name, the spec and quantity, and the member price.
 * refreshDatas replaces the list and stores the order's type and id. convert reads them to decide
 * whether the evaluate button shows and what the evaluate screen receives.
 */
package com.calvira.oso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.adapter.base.CommonAdapter;
import com.calvira.oso.adapter.base.ViewHolder;
import com.calvira.oso.bean.CrowdOrderDetailsBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.IntentUtils;

import java.util.List;

public class CrowdOrderDetailsAdapter extends CommonAdapter<CrowdOrderDetailsBean.GoodsBean> {

    /**
     * Order status from the last refreshDatas call. It is 0 until that call, which hides the
     * button.
     */
    private int type;
    /**
     * Order id from the last refreshDatas call; it is passed on to the evaluate screen.
     */
    private String orderId;

    public CrowdOrderDetailsAdapter(Context context, List<CrowdOrderDetailsBean.GoodsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void refreshDatas(List<CrowdOrderDetailsBean.GoodsBean> datas, int type, String orderId) {
        super.refreshDatas(datas);
        this.type = type;
        this.orderId = orderId;

    }

    @Override
    public void convert(ViewHolder helper, final CrowdOrderDetailsBean.GoodsBean item) {
        ImageView messg_top = (ImageView) helper.getView(R.id.messg_top);
        GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);
        helper.setText(R.id.tv_name, item.getGoods_name());
        helper.setText(R.id.tv_phont, item.getSpec_key_name() + " x" + item.getGoods_num());
        helper.setText(R.id.tv_money, "$" + item.getMember_goods_price());
        TextView tv_go = (TextView) helper.getView(R.id.tv_go);

        // Only type 7 (awaiting evaluation) shows the evaluate button. Every other type hides it.
        if (type == 7) {
            tv_go.setText(mContext.getResources().getString(R.string.go_to_evaluation));
            tv_go.setVisibility(View.VISIBLE);
        } else {
            tv_go.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden. A GONE view receives no clicks, so
        // it fires only for type 7.
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the goods id and order id to strings with + "" and opens the evaluate
                // screen, also passing the item's image and name.
                IntentUtils.Companion.startEvaluateOrderActivity(mContext, item.getGoods_id() + "", orderId + "", item.getOriginal_img(), item.getGoods_name());
            }
        });
    }
}
