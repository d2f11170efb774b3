/*
 * Shows a scrollable list of RegionBean entries in a dialog with width and height scales of 0.85
 * and 0.8, and returns the tapped region through IListener.onCity. The caller supplies the list in
 * the constructor and registers the listener. onCreateView inflates the layout and keeps its
 * RecyclerView, and setUiBeforShow binds RegionAdapter to it. A tap reports the adapter item at
 * that position and then closes the dialog.
 */
package com.calvira.oso.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.calvira.oso.R;
import com.calvira.oso.adapter.RegionAdapter;
import com.calvira.oso.bean.RegionBean;

import java.util.List;

public class RegionDialog extends BaseDialog<RegionDialog> {

    private List<RegionBean> regionBeans;
    private RecyclerView mRecyclerView;
    private IListener iListener;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public interface IListener {
        void onCity(RegionBean city);
    }

    public RegionDialog(Context context, List<RegionBean> regionBeans) {
        super(context);
        // Only the reference is stored here. The list is read when the adapter is built before
        // showing, so it must be complete by then.
        this.regionBeans = regionBeans;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.8f);
        showAnim(new SlideTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(mContext, R.layout.dialog_region, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        inflate.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        initView();
    }

    private void initView() {
        // This depends on mRecyclerView from onCreateView. Each row uses item_region_list, the
        // same row layout that BankListDialog uses.
        RegionAdapter dialogAdapter = new RegionAdapter(R.layout.item_region_list, regionBeans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(dialogAdapter);
        dialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives the bean at the tapped position before dismiss, so
                // position 0 gives the first entry of regionBeans, and setiListener must already
                // have been called.
                iListener.onCity(dialogAdapter.getData().get(position));
                dismiss();
            }
        });
    }

}
