/*
 * Lists a product's spec groups, each shown as a title and a TagFlowLayout of choices. A choice is
 * labelled with its item text when the app language is "en-us" and with its item_kh text
 * otherwise. The indexes picked in each group are kept in selectedMap, keyed by the group's layout
 * position. The caller can share that map through the constructor or setSelectedMap. Each change
 * is reported through IListener.onSelecteTag so the owner can read the map again.
 */
package com.calvira.oso.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvira.oso.R;
import com.calvira.oso.base.BaseApplication;
import com.calvira.oso.bean.CartListBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartCountAdapter extends BaseQuickAdapter<CartListBean.SpecBean, BaseViewHolder> {


    /**
     * Maps a group's layout position to the set of tag indexes selected in that group.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();

    public void setSelectedMap(Map<Integer, Set<Integer>> selectedMap) {
        this.selectedMap = selectedMap;

    }

    public Map<Integer, Set<Integer>> getSelectedMap() {
        return selectedMap;
    }

    public CartCountAdapter(@LayoutRes int layoutResId, @Nullable List<CartListBean.SpecBean> data, Map<Integer, Set<Integer>> selectedMap) {
        super(layoutResId, data);


        // Stores the caller's map in place of the default empty one, so the tag listeners read and
        // write the caller's own map object.
        this.selectedMap = selectedMap;


    }

    private IListener iListener;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CartListBean.SpecBean item) {

        helper.setText(R.id.tv_name, item.getName());

        final List<CartListBean.SpecBean.ItemBean> mList = item.getItem();
        TagFlowLayout mFlowLayout = (TagFlowLayout) helper.getView(R.id.id_flowlayout);
        // A fresh TagAdapter is built on each bind, so a recycled row shows only this group's
        // items.
        TagAdapter<CartListBean.SpecBean.ItemBean> tagAdapter = new TagAdapter<CartListBean.SpecBean.ItemBean>(mList) {
            @Override
            public View getView(FlowLayout flowLayout, int i, CartListBean.SpecBean.ItemBean bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_goods_count_tag,
                        flowLayout, false);
                if ("en-us".equals(BaseApplication.getLang())) {
                    tv.setText(bean.getItem());
                } else {
                    tv.setText(bean.getItem_kh());

                }
                return tv;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        // Applies the saved selection after setAdapter, so a rebound row shows the tags picked
        // earlier at this position.
        tagAdapter.setSelectedList(selectedMap.get(helper.getLayoutPosition()));


        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Replaces any earlier set for this group with the one the layout passes in, then
                // notifies the listener. iListener must be set before a tag is tapped.
                selectedMap.put(helper.getLayoutPosition(), selectPosSet);

                iListener.onSelecteTag();
            }
        });
    }

    public interface IListener {
        void onSelecteTag();
    }
}
