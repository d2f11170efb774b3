/*
 * Supplies the views that a marquee widget scrolls, one TextView per HomeBean.NoticeBean. Each
 * constructor stores an inflater and a text color. generateMarqueeItemView inflates a fresh view
 * for every notice and applies that color and the notice title.
 */
package com.calvira.oso.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.calvira.oso.R;
import com.calvira.oso.bean.HomeBean;

public class NoticeMF extends MarqueeFactory<TextView,HomeBean.NoticeBean> {

    private LayoutInflater inflater;

    private  int color;

    public NoticeMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
        // This default grey is used when the caller passes no color.
        color= Color.parseColor("#666666");
    }

    public NoticeMF(Context mContext,int color) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
        this.color=color;
    }

    @Override
    public TextView generateMarqueeItemView(HomeBean.NoticeBean data) {
        // Inflated with a null parent, so the root's layout params are not applied here; the cast
        // requires the layout's root to be a TextView.
        TextView mView = (TextView) inflater.inflate(R.layout.layou_notice, null);
        mView.setTextColor(color);
        mView.setText(data.getTitle());
        return mView;
    }
}
