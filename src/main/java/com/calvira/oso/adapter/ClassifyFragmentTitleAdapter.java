/*
 * Lists categories as a small square icon and a name, and colours the name in the row at
 * checkedPosition differently from the rest. setCheckedPosition stores the new index and redraws
 * every row, so only one row is highlighted at a time.
 */
package com.calvira.oso.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.ClassfiyBean;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

public class ClassifyFragmentTitleAdapter extends BaseQuickAdapter<ClassfiyBean.ChildrenBean, BaseViewHolder> {

    //标记选中
    private int checkedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    private int widthPx;

    public ClassifyFragmentTitleAdapter(@LayoutRes int layoutResId, @Nullable List<ClassfiyBean.ChildrenBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassfiyBean.ChildrenBean item) {
        TextView tvName = (TextView) helper.getView(R.id.tv_name);

        ImageView image = (ImageView) helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Each side is 10% of widthPx; for example, 1080 gives 108 pixels.
        layoutParams.height = (int) (widthPx * 0.1);
        layoutParams.width = (int) (widthPx * 0.1);

        int position = helper.getLayoutPosition();
        GlideUtils.loadErrorImageView(mContext, item.getImage(), image);
        tvName.setText(item.getName());

        // The check uses layout position, so the highlight follows the row's place in the list,
        // not the item itself.
        if (position == checkedPosition) {
            tvName.setTextColor(Color.parseColor("#199ff4"));
        } else {
            tvName.setTextColor(Color.parseColor("#1e1d1d"));
        }

    }
}
