// Stand-in for FlycoDialog's BaseDialog: only the members the app calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Dialog whose content comes from {@link #onCreateView()}, sized as a share of the screen, with
 * optional enter and exit effects. {@link #setUiBeforShow()} runs each time before it shows.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    /** Window width and height as shares of the screen; 0 means as large as the content. */
    protected float mWidthScale = 1, mHeightScale;
    protected boolean mDimEnabled = true;
    protected View mContentView;
    private BaseAnimatorSet showAnim, dismissAnim;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The dialog's content, made once. */
    public abstract View onCreateView();

    /** Fills the content before each show. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return self();
    }

    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return self();
    }

    public T showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet anim) {
        dismissAnim = anim;
        return self();
    }

    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return self();
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView, new ViewGroup.LayoutParams(
                mWidthScale > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                mHeightScale > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Window window = getWindow();
        window.setLayout(
                mWidthScale > 0 ? (int) (dm.widthPixels * mWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT,
                mHeightScale > 0 ? (int) (dm.heightPixels * mHeightScale) : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (showAnim != null) {
            showAnim.playOn(mContentView, null);
        }
    }

    /** Plays the exit effect, if any, then closes. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(mContentView, new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    closeNow();
                    mContentView.setTranslationY(0);
                    mContentView.setAlpha(1);
                }
            });
        }
    }

    private void closeNow() {
        super.dismiss();
    }
}
