/*
 * Binds the goods of one group order into rows with image, name, "spec xN", dollar price and an
 * evaluate button. refreshDatas hands the goods to CommonAdapter and stores the order status and
 * order id that convert reads for every row. Tapping the button opens the evaluation screen
 * through IntentUtils for that goods item and order.
 */
package com.calvira.oso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.adapter.base.CommonAdapter;
import com.calvira.oso.adapter.base.ViewHolder;
import com.calvira.oso.bean.GroupDetailsOrderBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.IntentUtils;

import java.util.List;

public class GroupOrderDetailsAdapter extends CommonAdapter<GroupDetailsOrderBean.GoodsBean> {
    private int type;
    private String orderId;

    public GroupOrderDetailsAdapter(Context context, List<GroupDetailsOrderBean.GoodsBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * type and orderId are set only here. Before the first call type is 0, so the button stays
     * hidden, and orderId is null, which the click handler would turn into the text "null".
     */
    public void refreshDatas(List<GroupDetailsOrderBean.GoodsBean> datas, int type, String orderId) {
        super.refreshDatas(datas);
        this.type = type;
        this.orderId = orderId;
    }

    @Override
    public void convert(ViewHolder helper, final GroupDetailsOrderBean.GoodsBean item) {
        ImageView messg_top = helper.getView(R.id.messg_top);

        GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);

        helper.setText(R.id.tv_name, item.getGoods_name());

        // Example: spec "Red" with goods_num 2 gives "Red x2".
        helper.setText(R.id.tv_size, item.getSpec_key_name() + " x" + item.getGoods_num());
        helper.setText(R.id.tv_all_price, "$" + item.getMember_goods_price());

        TextView tv_go = helper.getView(R.id.tv_go);

        // Only type 6 shows the evaluate button. The listener is attached in every case, but a
        // GONE view cannot be tapped.
        if (type == 6) {
            tv_go.setText(mContext.getResources().getString(R.string.go_to_evaluation));
            tv_go.setVisibility(View.VISIBLE);

        } else {
            tv_go.setVisibility(View.GONE);
        }


        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.Companion.startEvaluateOrderActivity(mContext, "" + item.getGoods_id(), "" + orderId, item.getOriginal_img(), item.getGoods_name());
            }
        });
    }
}
