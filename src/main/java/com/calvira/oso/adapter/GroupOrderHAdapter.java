/*
 * Binds a list of strings into a row of circular images: each string is handed as the image source
 * to GlideUtils.loadErrorImageView, along with R.mipmap.add_y. No other view in the item is set,
 * so the item layout must contain a CircleImageView with id image.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupOrderHAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int widthPx;
    public GroupOrderHAdapter(@LayoutRes int layoutResId, @Nullable List<String> data,int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }
    @Override
    protected void convert(BaseViewHolder helper,String item) {

        CircleImageView imagePhoto = helper.getView(R.id.image);

        GlideUtils.loadErrorImageView(mContext,item,R.mipmap.add_y,imagePhoto);
    }
}
