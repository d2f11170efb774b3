/*
 * Lists GroupGoodsDetailsBean.OrderBean entries in a dialog with width and height scales of 0.85
 * and 0.8, and reports the group id of the tapped row. onCreateView inflates the layout and keeps
 * the cancel view and the RecyclerView. setUiBeforShow then wires cancel and builds
 * GroupDialogAdapter over the list. Unlike the bank and region dialogs, a row tap only calls
 * IListener.onDialogBtn and does not call dismiss, so the dialog stays open until cancel or an
 * explicit dismiss.
 */
package com.calvira.oso.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.calvira.oso.R;
import com.calvira.oso.adapter.GroupDialogAdapter;
import com.calvira.oso.bean.GroupGoodsDetailsBean;

import java.util.List;

public class GroupDialog extends BaseDialog<GroupDialog> {

    private RecyclerView mRecyclerView;
    private IListener iListener;
    private List<GroupGoodsDetailsBean.OrderBean> orderBean;

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public interface IListener {
        void onDialogBtn(int id);
    }

    public GroupDialog(Context context, List<GroupGoodsDetailsBean.OrderBean> orderBean) {
        super(context);
        // Only the list reference is kept here. It is handed to the adapter in initView, so its
        // contents at that moment decide which rows appear.
        this.orderBean = orderBean;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        heightScale(0.8f);
        showAnim(new SlideTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(mContext, R.layout.dialog_group, null);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        inflate.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    /**
     * This field is assigned in onCreateView and read in setUiBeforShow, so that order of calls is
     * required.
     */
    private TextView tvCancel;

    @Override
    public void setUiBeforShow() {
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // initView runs after the cancel handler is wired, and it relies on mRecyclerView from
        // onCreateView.
        initView();
    }

    private void initView() {
        GroupDialogAdapter dialogAdapter = new GroupDialogAdapter(mContext, orderBean);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(dialogAdapter);

        dialogAdapter.setItemClickListener(new GroupDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id comes from the adapter's own list at the tapped position rather than from
                // orderBean, and it is passed unchanged to onDialogBtn.
                iListener.onDialogBtn(dialogAdapter.getmTimeDownBeanList().get(position).getGroup_id());
            }
        });
    }

}
