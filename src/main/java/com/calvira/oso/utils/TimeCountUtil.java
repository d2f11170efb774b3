/*
 * Drives a resend button during a countdown. At each interval, onTick disables the TextView and
 * shows the remaining seconds on a gray background. onFinish makes it clickable again, with the
 * reacquire text on a red background. isLag only gates onTick: with it off, the button stays as it
 * was, but onFinish still restores it.
 */
package com.calvira.oso.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.calvira.oso.R;

/**
 * 验证码重新获取计时器
 */
public class TimeCountUtil extends CountDownTimer {

    private TextView btn;//按钮
    /**
     * The constructor overwrites this value; the countdown runs on the value passed to super.
     */
    private long millisInFuture = 6000;
    private Activity mActivity;
    private boolean isLag = true;

    /**
     * With setIsLag, lets Kotlin write the property isLag.
     */
    public boolean getIsLag() {
        return isLag;
    }

    public void setIsLag(boolean isLag) {
        this.isLag = isLag;
    }

    //构造函数参数依次是 总的时间长度  时间间隔  倒计时控件(Button或者TextView)
    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.mActivity = mActivity;
        this.btn = btn;
    }

    /**
     * 倒计时每次计时回调
     */
    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        if (isLag) {
            btn.setClickable(false); // 将其设置为false防止用户连续点击造成重复点击
            // Whole seconds by integer division: with 5999 ms left, the text is the resend string
            // followed by 5S.
            btn.setText(mActivity.getResources().getString(R.string.Resend) + millisUntilFinished / 1000 + "S");
            btn.setBackground(mActivity.getResources().getDrawable(R.drawable.gray_arc_bg));
            Spannable span = new SpannableString(btn.getText().toString());
            // Colors only the first two characters white, so the text must be at least two
            // characters long or setSpan throws.
            span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(span);
        }
    }

    /**
     * 计时完毕时触发
     */
    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btn.setText(mActivity.getResources().getString(R.string.Reacquire));
        btn.setClickable(true);//恢复可点击
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.red_arc_bg));
    }
}
