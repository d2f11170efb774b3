/*
 * Shows subcategories as an image with a name under the given layout. Each image is made square at
 * 30% of the width passed in.
 */
package com.calvira.oso.adapter;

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

public class ClassifyFragmentListAdapter extends BaseQuickAdapter<ClassfiyBean.ChildrenBean, BaseViewHolder> {
    private int widthPx;

    public ClassifyFragmentListAdapter(@LayoutRes int layoutResId, @Nullable List<ClassfiyBean.ChildrenBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassfiyBean.ChildrenBean item) {

        TextView tvName = (TextView) helper.getView(R.id.tv_name);

        ImageView image = (ImageView) helper.getView(R.id.image);

        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // The existing LayoutParams object is changed in place. With widthPx 1080, each side
        // becomes (int) 324.0 = 324 pixels; any fraction is cut off by the cast.
        layoutParams.height = (int) (widthPx * 0.3);
        layoutParams.width = (int) (widthPx * 0.3);


        GlideUtils.loadErrorImageView(mContext, item.getImage(), image);
        tvName.setText(item.getName());
    }
}
