/*
 * Confirmation dialog that shows a title from the caller, a cancel button and a confirm button.
 * onCreateView finds the views and wires both click handlers, and setUiBeforShow fills in the
 * title afterwards. Cancel only closes the dialog, while confirm first calls IListener.btn and
 * then closes it.
 */
package com.calvira.oso.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.calvira.oso.R;

public class CancelDialog extends BaseDialog<CancelDialog> {

    private TextView tvCancel;
    private TextView tvBtn;
    private TextView tvTitle;
    private IListener iListener;
    private String titile;
    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public interface IListener {
        /**
         * 确定按钮
         */
        void btn();
    }

    /**
     * The title is only stored here and is shown in setUiBeforShow, because tvTitle does not exist
     * until onCreateView has inflated the layout.
     */
    public CancelDialog(Context context, String titile) {
        super(context);
        this.titile = titile;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new BounceBottomEnter());

        View inflate = View.inflate(mContext, R.layout.dialog_cancel, null);
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvBtn = inflate.findViewById(R.id.tv_btn);

        inflate.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setiListener must have been called before the user taps confirm, because the
                // callback runs before the dialog closes.
                iListener.btn();
                dismiss();
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tvTitle.setText(titile);
    }
}
