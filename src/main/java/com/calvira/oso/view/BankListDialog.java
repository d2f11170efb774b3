/*
 * Shows a list of BankListBean entries in a rounded dialog and passes the tapped entry to the
 * caller's IListener. The caller gives the list to the constructor and registers a listener with
 * setiListener. onCreateView inflates the layout and keeps its RecyclerView, and setUiBeforShow
 * then binds the list to that view. A tap reports the item at that adapter position and then
 * closes the dialog.
 */
package com.calvira.oso.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.calvira.oso.R;
import com.calvira.oso.adapter.BankListAdapter;
import com.calvira.oso.bean.BankListBean;

import java.util.List;

public class BankListDialog extends BaseDialog<BankListDialog> {

    private List<BankListBean> regionBeans;
    private RecyclerView mRecyclerView;
    private IListener iListener;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public interface IListener {
        void onBank(BankListBean bank);
    }

    /**
     * Only the list reference is stored here. It is read when setUiBeforShow builds the adapter,
     * so it must be filled before the dialog is shown.
     */
    public BankListDialog(Context context, List<BankListBean> regionBeans) {
        super(context);
        this.regionBeans = regionBeans;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new SlideTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(mContext, R.layout.dialog_region, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
        // RegionDialog uses the same dialog_region layout, so here its title view is given the
        // bank heading instead.
        tvName.setText(mContext.getResources().getString(R.string.bank));

        inflate.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        initView();
    }

    private void initView() {
        // This must run after onCreateView, because mRecyclerView is assigned there. The adapter
        // wraps regionBeans and uses item_region_list for each row.
        BankListAdapter dialogAdapter = new BankListAdapter(R.layout.item_region_list, regionBeans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(dialogAdapter);
        dialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read back from the adapter's data at the clicked position, so
                // position 0 delivers the first entry of regionBeans. The listener is called
                // before dismiss, so setiListener must have been called before the user can tap.
                iListener.onBank(dialogAdapter.getData().get(position));
                dismiss();
            }
        });
    }

}
