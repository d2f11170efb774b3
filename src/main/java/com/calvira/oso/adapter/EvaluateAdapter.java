/*
 * Binds each review to a row showing the reviewer's avatar and nickname, the reviewed spec, the
 * text, a star rating, the date and an image grid. Tapping a grid image opens the full-screen
 * pager at that image.
 */
package com.calvira.oso.adapter;

import am.widget.drawableratingbar.DrawableRatingBar;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.EvaluateListBean;
import com.calvira.oso.ui.bigimage.ImagePagerActivity;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.TimeUtils;
import com.calvira.oso.widget.MultiImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *  function:评价适配器
 **/

public class EvaluateAdapter extends BaseQuickAdapter<EvaluateListBean, BaseViewHolder> {
    private int widthPx;

    public EvaluateAdapter(@LayoutRes int layoutResId, @Nullable List<EvaluateListBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateListBean item) {
        CircleImageView imageTop = helper.getView(R.id.tv_topImage);
        // getUser() is dereferenced directly, so each review needs a user object.
        GlideUtils.loadErrorIconImageView(mContext, item.getUser().getHead_pic(), imageTop);
        helper.setText(R.id.tv_nameTop,item.getUser().getNickname());
        helper.setText(R.id.tv_keyName,item.getKey_name());
        helper.setText(R.id.tvContents,item.getContent());
        DrawableRatingBar drb_rb_stars = helper.getView(R.id.drb_rb_stars);
        drb_rb_stars.setRating(item.getGoods_rank());
        helper.setText(R.id.tv_time,TimeUtils.timeStamp2Date(item.getAdd_time()+"",null));
        final  MultiImageView multiImage=helper.getView(R.id.multi_image);
        List<String> imglist = item.getImg();
        // The same list is handed to the pager on tap, so the index the grid reports matches the
        // pager's starting image.
        multiImage.setList(imglist);
        multiImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped thumbnail's measured size is passed with the list and start index; it
                // is read at tap time, after the grid has laid the image out.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
                        view.getMeasuredHeight());
                ImagePagerActivity.startImagePagerActivity(mContext, item.getImg(), position, imageSize);
            }
        });
    }
}
