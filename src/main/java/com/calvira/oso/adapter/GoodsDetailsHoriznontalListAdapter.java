/*
 * Binds product comments into fixed-width horizontal cards showing the reviewer's avatar and
 * nickname, the spec, the text, a star rating and the date.
 */
package com.calvira.oso.adapter;

import am.widget.drawableratingbar.DrawableRatingBar;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.bean.GoodsDetailsBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GoodsDetailsHoriznontalListAdapter extends BaseQuickAdapter<GoodsDetailsBean.CommentBean,
            BaseViewHolder> {

    /**
     * Screen width in pixels from the caller; each card is sized to 85% of it.
     */
    private int widthPx;

    public GoodsDetailsHoriznontalListAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsDetailsBean.CommentBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx=widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailsBean.CommentBean item) {
        LinearLayout ll_horizontal=helper.getView(R.id.ll_horizontal);
        ViewGroup.LayoutParams layoutParams = ll_horizontal.getLayoutParams();
        // Changes the card's existing layout params in place, so the width applies on its next
        // layout. The cast drops any fraction: 1080 px gives 918, and 1366 px gives 1161.1, cut to
        // 1161.
        layoutParams.width= (int) (widthPx*0.85);
        CircleImageView toImage=helper.getView(R.id.imag_top);
        // item.getUser() is read without a check, so each comment needs a user object.
        GlideUtils.loadErrorIconImageView(mContext,item.getUser().getHead_pic(),toImage);
        helper.setText(R.id.tv_desc,item.getUser().getNickname());
        helper.setText(R.id.tv_keyName,item.getKey_name());
        helper.setText(R.id.tv_content,item.getContent());
        DrawableRatingBar drb_rb_stars = helper.getView(R.id.drb_rb_stars);
        drb_rb_stars.setRating(item.getGoods_rank());
        helper.setText(R.id.tv_time,TimeUtils.timeStamp2Date(item.getAdd_time()+"",null));

    }
}
