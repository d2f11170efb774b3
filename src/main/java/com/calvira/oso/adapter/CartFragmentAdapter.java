/*
 * Binds cart entries to rows showing an image, a name, the spec with its quantity, and a price,
 * with name and spec texts chosen by app language. Each row's checked state is kept in map, keyed
 * by layout position. The constructor and replaceData reset map to false for every row, the
 * checkbox listener writes to it, and convert reads it back, so a recycled row shows its own
 * state. IListener.onUpdateCart reports taps on the button area and onCb reports each checkbox
 * change, so the owner can read the new states from getMap.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.CartListBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFragmentAdapter extends BaseQuickAdapter<CartListBean, BaseViewHolder> {
    private int widthPx;

    private Map<Integer, Boolean> map = new HashMap<>();

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }


    /**
     * Every row starts unchecked. A position with no entry in map, such as a row added by addData,
     * is shown unchecked.
     */
    public CartFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<CartListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
        map.clear();
        for (int i = 0; i < getData().size(); i++) {
            map.put(i, false);
        }
    }

    private IListener iListener;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public void replaceData(@NonNull Collection<? extends CartListBean> data) {
        super.replaceData(data);
        // The map is rebuilt after super.replaceData, so there is one false entry per new item. A
        // selection from the old list never carries over to a row at the same position.
        map.clear();
        for (int i = 0; i < getData().size(); i++) {
            map.put(i, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CartListBean item) {

        // Captured once at bind time. Both handlers below use this value instead of reading the
        // position again when clicked.
        final int layoutPosition = helper.getLayoutPosition();

        ImageView messgTop = (ImageView) helper.getView(R.id.messg_top);
        CheckBox mCb = (CheckBox) helper.getView(R.id.cb);
        GlideUtils.loadErrorImageView(mContext, item.getGoods().getOriginal_img(), messgTop);

        if ("en-us".equals(BaseApplication.getLang())) {
            helper.setText(R.id.tv_name, item.getGoods().getGoods_name());
            // Any exception here, such as from a price object that can't be read, drops the spec
            // name. For a quantity of 2 the text becomes "  x2".
            try {
                helper.setText(R.id.tv_phont, item.getPrice().getKey_name() + "  x" + item.getGoods_num());
            } catch (Exception e) {
                helper.setText(R.id.tv_phont, "  x" + item.getGoods_num());
            }
            // If the price object can't be read, the row falls back to member_goods_price, still
            // prefixed with "$".
            try {
                helper.setText(R.id.tv_money, "$" + item.getPrice().getPrice());
            } catch (Exception e) {
                helper.setText(R.id.tv_money, "$" + item.getMember_goods_price());
                e.printStackTrace();
            }
        } else {
            // Any language other than "en-us" uses the _kh fields for name and spec. The price
            // text is built the same way in both branches.
            helper.setText(R.id.tv_name, item.getGoods().getGoods_name_kh());

            try {
                helper.setText(R.id.tv_phont, item.getPrice().getKey_name_kh() + "  x" + item.getGoods_num());
            } catch (Exception e) {
                helper.setText(R.id.tv_phont, "  x" + item.getGoods_num());
            }
            try {
                helper.setText(R.id.tv_money, "$" + item.getPrice().getPrice());
            } catch (Exception e) {
                helper.setText(R.id.tv_money, "$" + item.getMember_goods_price());
                e.printStackTrace();
            }
        }


        LinearLayout llBtn = (LinearLayout) helper.getView(R.id.ll_btn);
        llBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onUpdateCart(layoutPosition);
            }
        });
        // The new listener replaces the one left from the view's previous row before setChecked
        // runs. This way the state set below is written to this row's position, not the old row's.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.put(layoutPosition, true);
                } else {
                    map.put(layoutPosition, false);
                }
                iListener.onCb();
            }
        });

        // The listener is already attached, so setChecked calls it whenever the value differs from
        // the recycled view's current state. That writes the same value back into map and calls
        // onCb.
        if (map != null) {
            mCb.setChecked(Boolean.TRUE.equals(map.get(layoutPosition)));
        }


    }


    public interface IListener {
        void onUpdateCart(int layoutPosition);

        void onCb();
    }
}
