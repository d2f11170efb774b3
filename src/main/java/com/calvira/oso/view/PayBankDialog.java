/*
 * Lets the user pick one of several bank accounts shown as tags, and displays the chosen account's
 * bank name, card number and holder name. setUiBeforShow wires the tag, cancel and unpaid handlers
 * and then asks UploadPresenter for the bank list. The presenter answers through the
 * UploadView.View callbacks: getBank builds the tag adapter, and onErrorData shows a toast.
 * layoutPosition is the shared selection index. getBank fills the detail texts from it, the tag
 * adapter colours the matching tag, and a tag click updates it and redraws the tags. Both the
 * cancel and unpaid buttons go through the overridden dismiss, which ends with
 * IListener.onDismiss.
 */
package com.calvira.oso.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.calvira.oso.R;
import com.calvira.oso.bean.BankBean;
import com.calvira.oso.ui.order.presenter.UploadPresenter;
import com.calvira.oso.ui.order.view.UploadView;
import com.zhouyou.http.model.HttpParams;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PayBankDialog extends BaseDialog<PayBankDialog> implements UploadView.View {

    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private TextView tvCancel;
    private TextView tvUnpaid;
    private TextView tv_bank_name;
    private TextView tv_bank;
    private TextView tv_name;
    /**
     * Index of the selected bank. It starts at 0, so the first account in the returned list is
     * preselected when getBank runs.
     */
    private int layoutPosition = 0;
    private IListener iListener;
    private UploadPresenter presenter;

    public interface IListener {
        void onUpload();
        void onDismiss();
    }

    public PayBankDialog(Context context) {
        super(context);
    }

    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceBottomEnter());

        View inflate = View.inflate(mContext, R.layout.dialog_pay_bank, null);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvUnpaid = inflate.findViewById(R.id.tv_unpaid);
        tv_bank_name = inflate.findViewById(R.id.tv_bank_name);
        tv_bank = inflate.findViewById(R.id.tv_bank);
        tv_name = inflate.findViewById(R.id.tv_name);
        mFlowLayout = inflate.findViewById(R.id.flow_layout_hot);

        inflate.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // mInflater must be set before initView asks for the banks, because the tag adapter's
        // getView inflates each tag with it.
        mInflater = LayoutInflater.from(mContext);

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                layoutPosition = position;
                // Redrawing after storing the index lets getView restyle every tag. For example,
                // tapping position 2 gives tag 2 the checked colour and background, and the
                // previously selected tag goes back to the normal style.
                tagAdapter.notifyDataChanged();

                tv_bank_name.setText(tagAdapter.getItem(position).getBank_name());
                tv_bank.setText(tagAdapter.getItem(position).getBank_card());
                tv_name.setText(tagAdapter.getItem(position).getRealname());
                return true;
            }
        });

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvUnpaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller first hears onUpload and then onDismiss, which comes from the
                // overridden dismiss.
                iListener.onUpload();
                dismiss();
            }
        });
        initView();
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first and the listener is told afterwards. setiListener is needed
        // before any dismiss, including one from the cancel button.
        super.dismiss();
        iListener.onDismiss();
    }

    private void initView() {
        presenter = new UploadPresenter(this);
        HttpParams params = new HttpParams();
        // This sends an empty parameter set. The bank list comes back through getBank, or an error
        // message through onErrorData.
        presenter.getBank(params);
    }

    @Override
    public void onErrorData(String error) {
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void upLoadImage(List<String> image) {

    }

    /**
     * Created only when getBank receives a non-empty list. The tag click handler reads the
     * selected account's details from it.
     */
    private TagAdapter<BankBean> tagAdapter;

    @Override
    public void getBank(List<BankBean> bankBean) {
        // A null or empty list leaves the flow layout and the detail texts untouched, and
        // tagAdapter stays null.
        if (bankBean != null && !bankBean.isEmpty()) {
            tagAdapter = new TagAdapter<BankBean>(bankBean) {
                @Override
                public View getView(FlowLayout parent, int position, BankBean bean) {
                    //用来获取产生的每个view
                    TextView tv = (TextView) mInflater.inflate(R.layout.item_shop_group_text, mFlowLayout, false);
                    tv.setText(bean.getBank_name());
                    // Selection is decided per tag when the view is built, so only the tag at
                    // layoutPosition gets the checked style.
                    if (layoutPosition == position) {
                        tv.setTextColor(Color.parseColor("#E4474D"));
                        tv.setBackgroundResource(R.drawable.checked_bg);
                    } else {
                        tv.setTextColor(Color.parseColor("#BBBBBB"));
                        tv.setBackgroundResource(R.drawable.normal_bg);
                    }
                    return tv;
                }
            };

            mFlowLayout.setAdapter(tagAdapter);
            // These texts show the account at the current selection, which is the first account
            // unless a tag was already chosen.
            tv_bank_name.setText(bankBean.get(layoutPosition).getBank_name());
            tv_bank.setText(bankBean.get(layoutPosition).getBank_card());
            tv_name.setText(bankBean.get(layoutPosition).getRealname());
        }
    }
}
