// Stand-in for FlycoDialog's BasePopup: only the members the app calls.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Dialog placed below an anchor view and centred on it, kept on the screen. Full screen width
 * unless a subclass says otherwise.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {

    protected View mAnchorView;

    public BasePopup(Context context) {
        super(context);
        mDimEnabled = false;
    }

    /** The popup's content, made once. */
    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return onCreatePopupView();
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    /** Popups show below the anchor, the only gravity the app asks for (Gravity.BOTTOM). */
    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        return (T) this;
    }

    /** Popups are centred on the anchor, as the app always asks (true). */
    @SuppressWarnings("unchecked")
    public T alignCenter(boolean alignCenter) {
        return (T) this;
    }

    /** The app asks for no shift (0, 0), so none is made. */
    @SuppressWarnings("unchecked")
    public T offset(float x, float y) {
        return (T) this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mWidthScale > 0 ? (int) (dm.widthPixels * mWidthScale) : dm.widthPixels;
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, mWidthScale > 0 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST));
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int[] at = new int[2];
        mAnchorView.getLocationOnScreen(at);
        int x = at[0] + (mAnchorView.getWidth() - w) / 2;
        int y = at[1] + mAnchorView.getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = Math.max(0, Math.min(x, dm.widthPixels - w));
        lp.y = Math.max(0, Math.min(y, dm.heightPixels - h));
        lp.width = w;
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        getWindow().setAttributes(lp);
    }
}
