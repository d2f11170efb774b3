/*
 * List adapter for the goods of one order, built on the app's CommonAdapter. Callers pass the
 * order status and id through refreshDatas, and convert reads both on each bind to decide whether
 * to show the evaluate button and which order id a tap passes on. Until refreshDatas is called,
 * type is 0 and orderId is null, so the button stays hidden.
 */
package com.calvira.oso.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.adapter.base.CommonAdapter;
import com.calvira.oso.adapter.base.ViewHolder;
import com.calvira.oso.bean.OrderBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.IntentUtils;

import java.util.List;

public class OrderDetailsAdapter extends CommonAdapter<OrderBean.GoodsBean> {

  private int type;
  private String orderId;

  public OrderDetailsAdapter(Context context, List<OrderBean.GoodsBean> mDatas, int itemLayoutId) {
    super(context, mDatas, itemLayoutId);
  }

  /**
   * Replaces the rows and stores the status and id that convert reads for every row.
   */
  public void refreshDatas(List<OrderBean.GoodsBean> datas, int type, String orderId) {
    super.refreshDatas(datas);
    this.type = type;
    this.orderId = orderId;
  }

  @Override
  public void convert(ViewHolder helper, final OrderBean.GoodsBean item) {
    ImageView messg_top = helper.getView(R.id.messg_top);
    GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);
    helper.setText(2131231294, item.getGoods_name());
    helper.setText(2131231256, item.getSpec_key_name() + " x" + item.getGoods_num());
    helper.setText(R.id.tv_price, "$" + item.getMember_goods_price());
    TextView tv_go = helper.getView(R.id.tv_go);
    // Only status 5 shows the evaluate button. Every other status hides it, so a recycled row
    // never keeps a button from an earlier bind.
    if (type == 5) {
      tv_go.setText(mContext.getResources().getString(R.string.go_to_evaluation));
      tv_go.setVisibility(View.VISIBLE);
    } else {
      tv_go.setVisibility(View.GONE);
    }
    // The handler is set on every bind, even when the button is hidden. It reads orderId at tap
    // time, so a null id reaches the evaluation screen as the text "null".
    tv_go.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        IntentUtils.Companion.startEvaluateOrderActivity(mContext, item.getGoods_id() + "", orderId + "",
                item.getOriginal_img(), item.getGoods_name());
      }
    });

  }


}
