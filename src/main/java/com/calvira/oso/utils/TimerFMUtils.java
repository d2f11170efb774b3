/*
 * Shows a countdown of seconds in a TextView. startTimer schedules a TimerTask on the Timer's
 * background thread. Each run sends a message to mHandler, whose updateTextView writes cal(count)
 * on the handler's thread; the task then waits and lowers count. Once count is below zero, the
 * next update calls stopTimer, which cancels and discards both Timer and task. While isPause is
 * true, the task keeps sleeping and does not lower count.
 */
package com.calvira.oso.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerFMUtils {

    private static final int UPDATE_TEXTVIEW = 0;
    /**
     * 首次任务执行时间 (毫秒) 1S
     */
    private static int delay = 1000;
    /**
     * 任务执行间隔时间(毫秒) 1S
     */
    private static int period = 1000;
    /**
     * Seconds left; read on the handler's thread and lowered on the timer's thread.
     */
    private int count;

    /**
     * 定时器
     */
    private Timer mTimer = null;

    /**
     * 定时器任务
     */
    private TimerTask mTimerTask = null;
    private Context context;
    private TextView textView;
    private boolean isPause = false;


    public TimerFMUtils(Context context, TextView textView, int count) {
        super();
        this.context = context;
        this.textView = textView;
        this.count = count;
    }

    /**
     * 定时器响应显示时间
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:
                    updateTextView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 定时器显示时间 (文本框控件)
     */
    private void updateTextView() {

        // Below zero the countdown stops and the text keeps its last value.
        if (count < 0) {
            stopTimer();
            return;
        }
        // count参数是时间
        textView.setText(cal(count));
    }

    /**
     * 启动定时器开始计时
     */
    public void startTimer() {
         // 创建定时器
        if (mTimer == null) {
            // Calling startTimer twice without stopTimer schedules the same task again. Timer
            // rejects an already scheduled task with IllegalStateException.
            mTimer = new Timer();
        }
        // 创建定时器任务
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // 发送消息
                    sendMessage(UPDATE_TEXTVIEW);

                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        if (!isPause) {
                            break;
                        }
                    }
                    // The message goes out before this decrement, so the text shows the earlier
                    // value. With count at 0, the text shows 00:00:00, count becomes -1, and the
                    // next run stops the timer.
                    count--;
                }
            };
        }

        if(mTimer != null && mTimerTask != null )
            mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * 停止定时器计时
     * A screen that shows the countdown calls it when it is destroyed.
     */
    public void stopTimer() {
        if (mTimer != null) {
            // Nulling the fields lets startTimer build a fresh Timer and task, since a cancelled
            // Timer cannot schedule again.
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 发送消息
     *
     * @param id
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * 计算小时数，分钟数，秒数   Seconds_calculation
     *
     * @param nums
     * @return
     */
    public String cal(int nums) {
        String seconds_str = "";
        String minute_str = "";
        String hour_str = "";
        String days_str = "";
        int minute = 0;
        int seconds = 0;
        int hour = 0;
        int days = 0;

        // Seconds within the current hour. Hours wrap at 24 and the rest become days: 90061 gives
        // days 1, hour 1 and temp 61, so 1 minute and 1 second, shown as "1days 01:01:01".
        int temp = nums % 3600;

        hour = (nums / 3600) % 24;
        days = (nums / 3600) / 24;

        if (nums >= 3600) {
            if (temp != 0) {
                if (temp >= 60) {
                    minute = temp / 60;
                    if (temp % 60 != 0) {
                        seconds = temp % 60;
                    }
                } else {
                    seconds = temp;
                }

            }
        } else {
            minute = nums / 60;
            if (nums % 60 != 0) {
                seconds = nums % 60;
            }

        }

        hour_str = (hour < 10) ? ("0" + hour) : (hour + "");

        if (days>0) {
            days_str = days + "";
            return days_str + "days " + hour_str + ":" + ((minute < 10) ? ("0" + minute) : minute) + ":" + ((seconds < 10) ? ("0" + seconds) : seconds);
        } else {
            return hour_str + ":" + ((minute < 10) ? ("0" + minute) : minute) + ":" + ((seconds < 10) ? ("0" + seconds) : seconds);
        }
    }
    //时长转化：满一分钟只返回分钟数，否则返回 分:秒
    public static String getTimeFromInt(int second) {
        String s;
        int ss = 0;
        //将秒转化为分钟
        int d = second / 60;

        if (d>0){//如果秒数不小于60
            s = "" + d;
        } else {
            if (second % 60 != 0) {
                ss = second % 60;
            }
            s =d + ":" + ss;
        }
        return s;
    }
    // 用于处理订单倒计时
    public static int getOrderTime(String sendtiDate){
        DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int i = 0;
        try {
            // Takes now, cut to whole seconds by the pattern, minus sendtiDate read as epoch
            // milliseconds, and returns the difference in whole seconds. A value 5000 ms before
            // now gives 5; a non-numeric value leaves 0.
            long nTime= sdf.parse(getNewTime()).getTime();
            long nParTime= Long.valueOf(sendtiDate);
            long time2=nTime-nParTime;
            System.out.println(time2);
            i = (int) (time2/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String getNewTime(){
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c=Calendar.getInstance();
        c.setTime(new Date(c.getTime().getTime()));
        return df.format(c.getTime());
    }
}
