/*
 * Binds each saved address to a row showing consignee, mobile number, and province plus address.
 * The row's checkbox is ticked only when is_default equals 1. Taps on the default area, the edit
 * icon and the delete icon go to the IListener with the row's layout position, and the listener's
 * owner does the actual work. changeDefault only clears the flag in the data list and leaves the
 * redraw to the caller.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.AddressListBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressListBean, BaseViewHolder> {

    /**
     * Receives the three row taps and is set through setiListener. Every click handler calls it
     * without a check, so it must be set before any row is tapped.
     */
    private IListener iListener;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public AddressAdapter(@LayoutRes int layoutResId, @Nullable List<AddressListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddressListBean item) {
        CheckBox cb_select = (CheckBox) helper.getView(R.id.cb_select);
        LinearLayout ll_select = (LinearLayout) helper.getView(R.id.ll_select);
        ImageView tv_update = (ImageView) helper.getView(R.id.tv_update);
        ImageView tv_del = (ImageView) helper.getView(R.id.tv_del);

        helper.setText(R.id.tv_name, item.getConsignee());
        helper.setText(R.id.tv_tel, item.getMobile());
        helper.setText(R.id.tv_info, item.getProvince_name() + " " + item.getAddress());

        if (item.getIs_default() == 1) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }
        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the address that is already the default does nothing, so onIsDefault
                // fires only for a non-default row.
                if (item.getIs_default() != 1) {
                    // The position is read at click time, so it reflects where the row sits when
                    // tapped rather than when it was bound.
                    iListener.onIsDefault(helper.getLayoutPosition());
                }
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onUpdate(helper.getLayoutPosition());

            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onDel(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Sets is_default to 0 on every item without notifying the adapter, so the checkboxes change
     * only after the caller causes a rebind.
     */
    public void changeDefault() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setIs_default(0);
        }
    }

    public interface IListener {
        void onIsDefault(int position);

        void onUpdate(int position);

        void onDel(int position);

    }

}
