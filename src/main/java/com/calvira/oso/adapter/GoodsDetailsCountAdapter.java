/*
 * Shows one row per spec group, with the group name and its options as tags in a flow layout.
 * Selected tag indexes are kept in selectedMap, keyed by the row's layout position. They are
 * reapplied every time a row is bound and replaced whenever the user changes a selection.
 * IListener is then told, so the screen can read the map again.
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
import com.calvira.oso.bean.GoodsDetailsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Function:商品详情选择规格
 */
public class GoodsDetailsCountAdapter extends BaseQuickAdapter<GoodsDetailsBean.SpecBean, BaseViewHolder> {
    private int widthPx;

    private IListener iListener;

    /**
     * Row position to the set of chosen tag indexes in that row; a row with no entry has no stored
     * choice. setSelectedMap replaces the whole map, and the getter hands out this same map rather
     * than a copy.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();

    public void setSelectedMap(Map<Integer, Set<Integer>> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public Map<Integer, Set<Integer>> getSelectedMap() {
        return selectedMap;
    }

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public GoodsDetailsCountAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsDetailsBean.SpecBean> data, int widthPx) {
        super(layoutResId, data);
        this.widthPx = widthPx;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailsBean.SpecBean item) {
        helper.setText(R.id.nameCount, item.getName());
        List<GoodsDetailsBean.SpecBean.ItemBean> mList = item.getItem();
        TagFlowLayout mFlowLayout = helper.getView(R.id.id_flowlayout);
        TagAdapter<GoodsDetailsBean.SpecBean.ItemBean> tagAdapter = new TagAdapter<GoodsDetailsBean.SpecBean.ItemBean>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsDetailsBean.SpecBean.ItemBean item) {
                // Inflated with attachToRoot false so the flow layout itself adds the returned tag
                // view.
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_goods_count_tag,
                        parent, false);
                tv.setText(item.getItem());
                return tv;
            }
        };

        mFlowLayout.setAdapter(tagAdapter);
        tagAdapter.setSelectedList(selectedMap.get(helper.getLayoutPosition()));
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Stores the set the layout reports for this row, replacing the earlier one;
                // iListener must be set before the first tap.
                selectedMap.put(helper.getLayoutPosition(), selectPosSet);
                iListener.onSelecteTag();
            }
        });
    }

    public interface IListener {
        void onSelecteTag();

    }
}
