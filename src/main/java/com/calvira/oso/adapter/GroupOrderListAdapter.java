/*
 * Renders a user's group orders. Each row shows the total, the formatted add time and a nested
 * list of the order's goods, then picks a status label and up to two buttons, tv_one and
 * tv_upload, from the order status. Button taps are not acted on here: they go to IListener with
 * the row position and status, so the caller decides whether to cancel, delete, pay, share, open
 * details or confirm receipt. The nested ListAdapter renders each goods row and, for status 6,
 * opens the evaluation screen. setiListener must be called before any button is tapped, because
 * the click handlers call it without a null check.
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
import com.calvira.oso.bean.GroupOrderListBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.IntentUtils;
import com.calvira.oso.utils.TimeUtils;
import com.calvira.oso.view.ListViewHeight;

import java.util.List;

public class GroupOrderListAdapter extends BaseQuickAdapter<GroupOrderListBean, BaseViewHolder> {
    private IListener iListener;
    private int widthPx;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public GroupOrderListAdapter(@LayoutRes int layoutResId, @Nullable List<GroupOrderListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupOrderListBean item) {
        // Captured at bind time, so a click reports the position the row had when it was last
        // bound.
        final int layoutPosition = helper.getLayoutPosition();
        TextView tvUpload = helper.getView(R.id.tv_upload);
        TextView tv_one = helper.getView(R.id.tv_one);
        TextView tvNeed = helper.getView(R.id.tvNeed);
        TextView tvNum = helper.getView(R.id.tvNum);
        TextView tvStatus = helper.getView(R.id.tvStatus);

        helper.setText(R.id.tv_total_amount, "$" + item.getTotal_amount());
        helper.setText(R.id.tv_time, TimeUtils.timeStamp2Date("" + item.getAdd_time(), null));

        ListViewHeight listView = helper.getView(R.id.listView);

        // The nested list is switched off as a whole so that it takes no press or row clicks of
        // its own.
        listView.setEnabled(false);
        listView.setPressed(false);
        listView.setClickable(false);
        // A new goods adapter is built on every bind. Status is passed as its type, so only status
        // 6 rows show the evaluate buttons.
        listView.setAdapter(new ListAdapter(mContext, item.getGoods(), R.layout.item_classify_layout, item.getStatus(), item.getOrder_id()));

        // Rows are recycled, so every case sets the visibility of all four views and the text of
        // each button it shows; a new status must do the same or it inherits another order's
        // buttons. tvNum uses INVISIBLE rather than GONE so it keeps its space in the layout.
        switch (item.getStatus()) {
            case 1://待付款
                tvStatus.setText(mContext.getResources().getString(R.string.unpaid));
                tv_one.setVisibility(View.VISIBLE);
                tvUpload.setVisibility(View.VISIBLE);
                tv_one.setText(mContext.getResources().getString(R.string.cancel_order));
                tvUpload.setText(mContext.getResources().getString(R.string.online_payment));
                tvNeed.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            // Statuses 2 and 3 share one look: a share button plus the group's need count.
            case 2://已付款
            case 3:
                tvStatus.setText(mContext.getResources().getString(R.string.to_be_a_group));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.share));

                tvNeed.setVisibility(View.VISIBLE);
                tvNum.setVisibility(View.VISIBLE);
                // If getTuan() throws, for example on a null value, the exception is logged and
                // tvNum is cleared, so a recycled row does not keep another order's number.
                try {
                    tvNum.setText("" + item.getTuan().getNum());
                } catch (Exception e) {
                    tvNum.setText("");
                    e.printStackTrace();
                }
                break;
            case 4://已成团
                tvStatus.setText(mContext.getResources().getString(R.string.has_become_a_group));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.view_details));
                tvNeed.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            case 5://已发货
                tvStatus.setText(mContext.getResources().getString(R.string.wait_for_receiving));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.confirm_receipt));
                tvNeed.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            // No order buttons here; evaluation starts from the goods rows, which show their
            // button only for this status.
            case 6://已收货
                tvStatus.setText(mContext.getResources().getString(R.string.wait_for_evaluation));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            case 9://已评论
                tvStatus.setText(mContext.getResources().getString(R.string.order_completion));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvNeed.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            // Any other status, for example 7, lands here with only a delete button; its tap still
            // goes to onCancel, so the listener must use the status to tell a delete from the
            // status 1 cancel.
            default://已取消    已关闭   已失效
                tvStatus.setText(mContext.getResources().getString(R.string.failure_of_orders));
                tv_one.setVisibility(View.VISIBLE);
                tvUpload.setVisibility(View.GONE);
                tv_one.setText(mContext.getResources().getString(R.string.delete_the_order));
                tvNeed.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
        }
        // Both listeners are set on every bind, even on hidden buttons, replacing those of the
        // order this view showed before.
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
     * Same row binding as GroupOrderDetailsAdapter.convert, except that the status and order id
     * are fixed when the adapter is built and the id is an int, so a new instance is needed
     * whenever either changes.
     */
    class ListAdapter extends CommonAdapter<GroupOrderListBean.GoodsBean> {
        private int type;
        private int orderId;

        ListAdapter(Context context, List<GroupOrderListBean.GoodsBean> mDatas, int itemLayoutId, int type, int orderId) {
            super(context, mDatas, itemLayoutId);
            this.type = type;
            this.orderId=orderId;
        }

        @Override
        public void convert(ViewHolder helper, final GroupOrderListBean.GoodsBean item) {
            ImageView messg_top = helper.getView(R.id.messg_top);

            GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);

            helper.setText(R.id.tv_name, item.getGoods_name());

            helper.setText(R.id.tv_size, item.getSpec_key_name() + " x" + item.getGoods_num());
            helper.setText(R.id.tv_all_price, "$" + item.getMember_goods_price());

            TextView tvGo = helper.getView(R.id.tv_go);

            if (type == 6) {
                tvGo.setText(mContext.getResources().getString(R.string.go_to_evaluation));
                tvGo.setVisibility(View.VISIBLE);

            } else {
                tvGo.setVisibility(View.GONE);
            }


            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both ids reach IntentUtils as strings built with "" +.
                    IntentUtils.Companion.startEvaluateOrderActivity(mContext,""+item.getGoods_id() , "" + orderId, item.getOriginal_img(), item.getGoods_name());
                }
            });
        }
    }

    /**
     * The first argument is the row position, and the second is the order status.
     */
    public interface IListener {
        /**
         * Fired by tv_one, which reads cancel for status 1 and delete for the default statuses.
         */
        void onCancel(int position, int type);

        /**
         * Fired by tv_upload: pay for 1, share for 2 and 3, details for 4, confirm receipt for 5.
         */
        void onOrderBtn(int position, int type);
    }

}
