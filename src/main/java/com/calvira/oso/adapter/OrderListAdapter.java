/*
 * Shows a list of orders. Each row holds its totals, its creation time, a nested list of its goods
 * and up to two action buttons chosen by the order status. convert binds one OrderListBean, builds
 * a fresh ListAdapter for the goods, and sets the status text and buttons through the switch.
 * Button taps go to the IListener with the row position and status, so setiListener must be called
 * before any tap, because the handlers make no null check. The nested ListAdapter opens the
 * evaluation screen itself instead of going through the listener.
 */
package com.calvira.oso.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.adapter.base.CommonAdapter;
import com.calvira.oso.adapter.base.ViewHolder;
import com.calvira.oso.bean.OrderListBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.IntentUtils;
import com.calvira.oso.utils.TimeUtils;
import com.calvira.oso.view.ListViewHeight;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

  private IListener iListener;

  public void setiListener(IListener iListener) {
    this.iListener = iListener;
  }


  private int widthPx;

  public OrderListAdapter(@LayoutRes int layoutResId, @Nullable List<OrderListBean> data, int widthPx) {
    super(layoutResId, data);
    this.widthPx = widthPx;
  }


  @Override
  protected void convert(final BaseViewHolder helper, final OrderListBean item) {
    // The position is captured at bind time, so if rows are inserted or removed without rebinding
    // this one, the listener can receive an outdated index.
    final int layoutPosition = helper.getLayoutPosition();
    TextView tvUpload = helper.getView(R.id.tv_upload);
    TextView tv_one = helper.getView(R.id.tv_one);
    TextView tvStatus = helper.getView(R.id.tv_status);
    helper.setText(R.id.tv_total_amount, "$" + item.getTotal_amount() + "");
    helper.setText(R.id.tv_freight, "(Freight:$" + item.getShipping_price() + ")");
    helper.setText(R.id.tv_time, TimeUtils.timeStamp2Date(item.getAdd_time() + "", null));
    ListViewHeight listView = helper.getView(R.id.list_view);
    // The nested goods list is switched off for pressing and clicking; the only control inside it
    // is the evaluate button that ListAdapter wires on each goods row.
    listView.setEnabled(false);
    listView.setPressed(false);
    listView.setClickable(false);
    // A new adapter is built on every bind and carries this order's status and id, so each goods
    // row can decide on and wire its own evaluate button.
    listView.setAdapter(new ListAdapter(mContext, item.getGoods(), R.layout.item_classify_layout,
            item.getStatus(), item.getOrder_id()));
    //1:待付款，2、3:待审核，4:待收货，5:待评价，9:订单完成，其他:订单失效
    switch (item.getStatus()) {
      // Unpaid orders show both buttons: tv_one cancels and tvUpload pays. A tap on either sends
      // the position with status 1, for example onOrderBtn(position, 1).
      case 1:
        tvStatus.setText(mContext.getResources().getString(R.string.unpaid));
        tv_one.setVisibility(View.VISIBLE);
        tvUpload.setVisibility(View.VISIBLE);
        tv_one.setText(mContext.getResources().getString(R.string.cancel_order));
        tvUpload.setText(mContext.getResources().getString(R.string.online_payment));
        break;
      // Statuses 2 and 3 share one branch and show only the details button.
      case 2:
      case 3:
        tvStatus.setText(mContext.getResources().getString(R.string.wait_for_reviewing));
        tv_one.setVisibility(View.GONE);
        tvUpload.setVisibility(View.VISIBLE);
        tvUpload.setText(mContext.getResources().getString(R.string.view_details));

        break;
      case 4:
        tvStatus.setText(mContext.getResources().getString(R.string.wait_for_receiving));
        tv_one.setVisibility(View.GONE);
        tvUpload.setVisibility(View.VISIBLE);
        tvUpload.setText(mContext.getResources().getString(R.string.confirm_receipt));

        break;
      // Status 5 hides both row buttons; evaluation is offered instead on each goods row by
      // ListAdapter.
      case 5:
        tvStatus.setText(mContext.getResources().getString(R.string.wait_for_evaluation));
        tv_one.setVisibility(View.GONE);
        tvUpload.setVisibility(View.GONE);

        break;
      case 9:
        tvStatus.setText(mContext.getResources().getString(R.string.order_completion));
        tv_one.setVisibility(View.GONE);
        tvUpload.setVisibility(View.GONE);
        break;
      // Any unlisted status, such as 0 or 6, lands here and shows only tv_one, relabelled as
      // delete.
      default:
        tvStatus.setText(mContext.getResources().getString(R.string.failure_of_orders));
        tv_one.setVisibility(View.VISIBLE);
        tvUpload.setVisibility(View.GONE);
        tv_one.setText(mContext.getResources().getString(R.string.delete_the_order));
        break;
    }
    // Handlers are attached on every bind, even to hidden buttons. Because tv_one means cancel for
    // status 1 and delete otherwise, the listener must tell the two apart by the status it
    // receives.
    tv_one.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iListener.onCancel(layoutPosition, item.getStatus());
      }
    });

    tvUpload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iListener.onOrderBtn(layoutPosition, item.getStatus());
      }
    });
  }


  /**
   * Callback for the two row buttons; type carries the order status, so one method can serve
   * several actions.
   */
  public interface IListener {
    void onCancel(int position, int type);

    void onOrderBtn(int position, int type);


  }

  /**
   * Inner adapter for the goods of one order inside a row. It mirrors OrderDetailsAdapter, but the
   * status and id are fixed at construction.
   */
  class ListAdapter extends CommonAdapter<OrderListBean.GoodsBean> {

    private int type;
    /**
     * Here the id is an int; it becomes text only when passed to the evaluation screen.
     */
    private int orderId;

    ListAdapter(Context context, List<OrderListBean.GoodsBean> mDatas, int itemLayoutId, int type, int orderId) {
      super(context, mDatas, itemLayoutId);
      this.type = type;
      this.orderId = orderId;
    }

    @Override
    public void convert(ViewHolder helper, final OrderListBean.GoodsBean item) {
      ImageView messg_top = helper.getView(R.id.messg_top);
      GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);
      helper.setText(2131231294, item.getGoods_name());
      helper.setText(2131231256, item.getSpec_key_name() + " x" + item.getGoods_num());
      helper.setText(R.id.tv_price, "$" + item.getMember_goods_price());
      TextView tvGo = helper.getView(R.id.tv_go);
      // Only status 5 shows the button; other statuses hide it so that recycled rows do not keep
      // it.
      if (type == 5) {
        tvGo.setText(mContext.getResources().getString(R.string.go_to_evaluation));
        tvGo.setVisibility(View.VISIBLE);
      } else {
        tvGo.setVisibility(View.GONE);
      }
      tvGo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          IntentUtils.Companion.startEvaluateOrderActivity(mContext, item.getGoods_id() + "",
                  orderId + "", item.getOriginal_img(), item.getGoods_name());
        }
      });

    }


  }

}
