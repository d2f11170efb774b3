// Stand-in for bigkoo's SVProgressHUD: only the members the app calls.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A box with a spinner or a sign and a message, laid over the whole activity on a mask that
 * takes the touches. Info, success and error boxes go away by themselves after a while.
 */
public class SVProgressHUD {

    /** The mask behind the box, a dark sheet for each; with BlackCancel a tap on it closes the box. */
    public enum SVProgressHUDMaskType {
        BlackCancel, Black, Gradient
    }

    private static final long SHOW_TIME = 2000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissLater = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private FrameLayout mask;
    private ProgressBar progress;
    private TextView sign, message;
    private SVProgressHUDMaskType maskType;

    public SVProgressHUD(Context context) {
        activity = (Activity) context;
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, null);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, "i");
    }

    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, "\u2713");
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, "\u2715");
    }

    public boolean isShowing() {
        return mask != null && mask.getParent() != null;
    }

    public void dismiss() {
        handler.removeCallbacks(dismissLater);
        if (isShowing()) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }

    /** Shows the box with a spinner, or with this sign and only for a while. */
    private void show(String status, SVProgressHUDMaskType type, String signText) {
        if (mask == null) {
            build();
        }
        dismiss();
        maskType = type;
        progress.setVisibility(signText == null ? View.VISIBLE : View.GONE);
        sign.setVisibility(signText == null ? View.GONE : View.VISIBLE);
        sign.setText(signText);
        message.setText(status);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mask);
        if (signText != null) {
            handler.postDelayed(dismissLater, SHOW_TIME);
        }
    }

    private void build() {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        mask = new FrameLayout(activity);
        mask.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every mask type gets this same flat tint here; in the bigkoo library, Gradient draws a
        // gradient overlay instead.
        mask.setBackgroundColor(0x66000000);
        mask.setClickable(true);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maskType == SVProgressHUDMaskType.BlackCancel) {
                    dismiss();
                }
            }
        });
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        progress = new ProgressBar(activity);
        box.addView(progress);
        sign = new TextView(activity);
        sign.setTextColor(Color.WHITE);
        sign.setTextSize(30);
        box.addView(sign);
        message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setTextSize(15);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad / 2, 0, 0);
        box.addView(message);
        mask.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
