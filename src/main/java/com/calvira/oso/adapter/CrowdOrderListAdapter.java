/*
 * Binds each crowdfunding order to a list row with its total, date, a nested list of its goods,
 * and a status label. The order's status code decides which action buttons and funding progress
 * views appear. Button taps go to IListener with the row position and status, so the screen that
 * sets the listener decides what each action means. The inner ListAdapter draws each product and
 * opens the evaluation screen itself for status 7 orders.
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
import com.calvira.oso.bean.CrowdOrderListBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.IntentUtils;
import com.calvira.oso.utils.TimeUtils;
import com.calvira.oso.view.CBProgressBar;
import com.calvira.oso.view.ListViewHeight;

import java.util.List;

/**
 * function:我的订单适配器
 **/
public class CrowdOrderListAdapter extends BaseQuickAdapter<CrowdOrderListBean, BaseViewHolder> {
    private int widthPx;

    /**
     * setiListener must be called before any row button is tapped, since both click handlers call
     * this field without a null check.
     */
    private CrowdOrderListAdapter.IListener iListener;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public CrowdOrderListAdapter(@LayoutRes int layoutResId, @Nullable List<CrowdOrderListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, CrowdOrderListBean item) {
        // Read once at bind time and captured by both click handlers, so a tap reports the
        // position the row had when it was last bound.
        final int layoutPosition = helper.getLayoutPosition();
        TextView tvUpload = helper.getView(R.id.tv_upload);
        TextView tv_one = helper.getView(R.id.tv_one);
        TextView tvNum = helper.getView(R.id.tv_num);
        TextView tvStatus = helper.getView(R.id.tv_status);
        helper.setText(R.id.tv_total_amount, "$" + item.getTotal_amount());
        CBProgressBar mProgress = helper.getView(R.id.mProgress);
        helper.setText(R.id.tv_time, TimeUtils.timeStamp2Date(item.getAdd_time() + "", null));
        ListViewHeight listView = helper.getView(R.id.listView);
        // The nested goods list takes no item clicks and shows no pressed state; the evaluation
        // button inside each goods row keeps its own listener.
        listView.setEnabled(false);
        listView.setPressed(false);
        listView.setClickable(false);
        // A fresh inner adapter is built on every bind, carrying this order's status and id so
        // each goods row can decide on and launch the evaluation action.
        ListAdapter adapter = new ListAdapter(mContext, item.getGoods(), R.layout.item_classify_layout, item.getStatus(), item.getOrder_id());
        listView.setAdapter(adapter);
        // Every branch sets the visibility of tv_one, tvUpload, tvNum and mProgress, because row
        // views are reused and would otherwise keep the previous order's buttons. tv_one's text is
        // set only where it is shown, in status 1 and default. Status 8 and any unlisted code fall
        // into default.
        switch (item.getStatus()) {
            case 1:
                //未付款
                tvStatus.setText(mContext.getResources().getString(R.string.unpaid));
                tv_one.setVisibility(View.VISIBLE);
                tvUpload.setVisibility(View.VISIBLE);
                tv_one.setText(mContext.getResources().getString(R.string.cancel_order));
                tvUpload.setText(mContext.getResources().getString(R.string.online_payment));
                tvNum.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 3:
                //众筹中
                tvStatus.setText(mContext.getResources().getString(R.string.among_crowdfunding));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.share));
                tvNum.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setMax(100);
                try {
                    // The ratio arrives as text and is clamped for the bar: "45.7" gives 45 after
                    // the int cast, "130" gives 100, and text Double cannot parse gives 0 through
                    // the catch.
                    double ratio = Double.valueOf(item.getProject().getRatio());
                    if (ratio>100){
                        mProgress.setProgress(100);
                    }else {
                        mProgress.setProgress((int)ratio);
                    }
                }catch (NumberFormatException e){
                    mProgress.setProgress(0);
                    e.printStackTrace();
                }

                // The label shows the raw ratio text, not the clamped value, so "130" reads as
                // 130% while the bar is full.
                tvNum.setText(item.getProject().getRatio() + "%");
                break;
            case 4:
                tvStatus.setText(mContext.getResources().getString(R.string.crowdfunding_failure));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.view_details));
                tvNum.setVisibility(View.INVISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                break;
            case 5:
                mProgress.setVisibility(View.INVISIBLE);
                tvStatus.setText(mContext.getResources().getString(R.string.crowdfunding_success));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.view_details));
                tvNum.setVisibility(View.INVISIBLE);
                break;
            case 6:
                mProgress.setVisibility(View.INVISIBLE);
                tvStatus.setText(mContext.getResources().getString(R.string.shipping));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                tvUpload.setText(mContext.getResources().getString(R.string.confirm_receipt));
                tvNum.setVisibility(View.INVISIBLE);
                break;
            // Statuses 7 and 9 hide both buttons; for status 7 the evaluation action is offered
            // per product by ListAdapter instead.
            case 7:
                mProgress.setVisibility(View.INVISIBLE);
                tvStatus.setText(mContext.getResources().getString(R.string.wait_for_evaluation));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            case 9:
                mProgress.setVisibility(View.INVISIBLE);
                tvStatus.setText(mContext.getResources().getString(R.string.order_completion));
                tv_one.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvNum.setVisibility(View.INVISIBLE);
                break;
            // Any other status is shown as a failed order whose only action is tv_one, relabelled
            // to delete.
            default:
                mProgress.setVisibility(View.INVISIBLE);
                tvStatus.setText(mContext.getResources().getString(R.string.failure_of_orders));
                tv_one.setVisibility(View.VISIBLE);
                tvUpload.setVisibility(View.GONE);
                tv_one.setText(mContext.getResources().getString(R.string.delete_the_order));
                tvNum.setVisibility(View.INVISIBLE);
                break;
        }
        // tv_one is visible only for status 1 (cancel) and the default branch (delete), so the
        // status passed to onCancel tells the listener which of the two was meant.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onCancel(layoutPosition, item.getStatus());
            }
        });
        // tvUpload means pay, share, view details or confirm receipt depending on the status,
        // which onOrderBtn receives as its type.
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onOrderBtn(layoutPosition, item.getStatus());
            }
        });

    }

    /**
     * Adapter for the products inside one order; type holds the order status and orderId the order
     * they belong to, both fixed when the outer row is bound.
     */
    class ListAdapter extends CommonAdapter<CrowdOrderListBean.GoodsBean> {
        private int orderId;
        private int type;

        ListAdapter(Context context, List<CrowdOrderListBean.GoodsBean> mDatas, int itemLayoutId, int type, int orderId) {
            super(context, mDatas, itemLayoutId);
            this.type = type;
            this.orderId = orderId;
        }

        @Override
        public void convert(ViewHolder helper, CrowdOrderListBean.GoodsBean item) {
            ImageView messg_top = helper.getView(R.id.messg_top);
            GlideUtils.loadErrorImageView(mContext, item.getOriginal_img(), messg_top);
            helper.setText(R.id.text_title, item.getGoods_name());
            helper.setText(R.id.text_content, item.getSpec_key_name() + " x" + item.getGoods_num());
            helper.setText(R.id.text_classifi_mony, "$" + item.getMember_goods_price());
            TextView tvGo = helper.getView(R.id.tv_go);
            // Both branches set the visibility because goods row views are reused too.
            if (type == 7) {
                tvGo.setText(mContext.getResources().getString(R.string.go_to_evaluation));
                tvGo.setVisibility(View.VISIBLE);

            } else {
                tvGo.setVisibility(View.GONE);

            }
            // The handler is attached in every case, but a GONE view gets no taps, so it only acts
            // for status 7; goods and order ids are passed as strings.
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.Companion.startEvaluateOrderActivity(mContext, item.getGoods_id() + "",
                            orderId + "", item.getOriginal_img(), item.getGoods_name());
                }
            });
        }
    }

    public interface IListener {
        void onOrderBtn(int position, int type);

        void onCancel(int position, int type);
    }

}
