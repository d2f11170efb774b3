/*
 * Gives ListView rows a reusable holder. getView asks ViewHolder.get for a holder, which inflates
 * itemLayoutId only when the ListView offers no recycled view. It then hands that holder and the
 * row's item to the subclass's convert and returns the holder's view. The list is held by
 * reference, so swapping it goes through refreshDatas, which also triggers the redraw.
 */
package com.calvira.oso.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter that inflates itemLayoutId once per row view and hands each row's
 * ViewHolder to convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mDatas;
    private final int itemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Replaces the list and redraws.
     */
    public void refreshDatas(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place and not its item when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, itemLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
