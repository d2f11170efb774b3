/*
 * Shows a row of square photo thumbnails from a list of image strings, each with a close button.
 * Taps on close go to the IListener with the cell's current position, so setiListener must be
 * called before any close tap. An item equal to "1" keeps its close button invisible, so that cell
 * offers no remove control. GlideUtils receives R.mipmap.add alongside each item.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.utils.GlideUtils;

import java.util.List;

public class PayOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private IListener iListener;


    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    private int widthPx;


    public PayOrderAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imagePhoto = helper.getView(R.id.image_photo);
        ImageView imageClose = helper.getView(R.id.image_close);
        ViewGroup.LayoutParams layoutParams = imagePhoto.getLayoutParams();
        // Each thumbnail is a square one fifth of the given width, so 1080 px gives 216 by 216.
        layoutParams.width = (int) (widthPx * 0.2);
        layoutParams.height = (int) (widthPx * 0.2);
        GlideUtils.loadErrorImageView(mContext, item, R.mipmap.add, imagePhoto);
        // INVISIBLE rather than GONE keeps the button's space, so every cell has the same layout.
        if ("1".equals(item)){
            imageClose.setVisibility(View.INVISIBLE);
        }else {
            imageClose.setVisibility(View.VISIBLE);
        }

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than at bind time, so it stays
                // correct after earlier items are removed.
                iListener.onClose(helper.getLayoutPosition());
            }
        });

    }

    public interface IListener {
        void onClose(int position);
    }
}
