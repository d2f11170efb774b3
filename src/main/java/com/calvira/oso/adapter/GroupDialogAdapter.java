/*
 * Lists group orders, each row showing the buyer's avatar, nickname, count and a remaining-time
 * countdown. replaceData rewrites each order's last_time through TimeUtils.timeStamp, loads the
 * orders and starts a one-second Timer. Each tick, posted to the UI thread, takes 1000 from every
 * last_time above 1000 and asks for that row to be rebound. onBindViewHolder then goes through
 * setTime and setTimeShow to turn the stored milliseconds into "Nd hh:mm:ss" text. The Context
 * must be an Activity, because the timer casts it to reach the UI thread.
 */
package com.calvira.oso.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvira.oso.R;
import com.calvira.oso.bean.GroupGoodsDetailsBean;
import com.calvira.oso.utils.GlideUtils;
import com.calvira.oso.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GroupDialogAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Shared row state: the timer tick changes last_time and timeFlag in place and binding reads
     * them, both on the main thread. The constructor's list must be non-null and mutable, since
     * replaceData clears and refills this same object.
     */
    private List<GroupGoodsDetailsBean.OrderBean> mTimeDownBeanList ;
    public OnItemClickListener itemClickListener;
    /**
     * Null until the first replaceData; each later call cancels the previous Timer and keeps only
     * the new one.
     */
    private Timer timer;

    public List<GroupGoodsDetailsBean.OrderBean> getmTimeDownBeanList() {
        return mTimeDownBeanList;
    }

    public GroupDialogAdapter(Context context, List<GroupGoodsDetailsBean.OrderBean> mTimeDownBeanList) {
        this.mContext = context;
        this.mTimeDownBeanList = mTimeDownBeanList;

    }

    /**
     * Order matters: last_time values are converted before the rows are added, so binding only
     * sees converted values, and the countdown restarts only after notifyDataSetChanged.
     */
    public void replaceData(List<GroupGoodsDetailsBean.OrderBean> data){
        mTimeDownBeanList.clear();
        for(int i=0;i<data.size();i++){
            long useTime = TimeUtils.timeStamp(data.get(i).getLast_time());
            data.get(i).setLast_time(useTime);
        }
        mTimeDownBeanList.addAll(data);
        notifyDataSetChanged();
        startTime();
    }

    /** Stops the countdown; the screen calls it when it is destroyed. */
    public void cancelTime(){
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTime(){
            // One countdown at a time: the timer of an earlier list stops.
            cancelTime();
            timer = new Timer();
            // Delay 0 and period 1000 ms: the first tick runs at once, so every remaining time
            // drops by a second as soon as data is loaded. A TimerTask runs on the Timer's own
            // thread, hence the post to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < mTimeDownBeanList.size(); i++) {
                                long useTime = mTimeDownBeanList.get(i).getLast_time();
                                // Rows at 1000 ms or less are left alone and no longer rebound.
                                // Example: 2500 becomes 1500, then 500, then stays at 500, which
                                // setTime shows as "00:00:00".
                                if(useTime>1000){
                                    useTime-=1000;
                                    mTimeDownBeanList.get(i).setLast_time(useTime);
                                    // Whichever branch runs, the row is notified with its new
                                    // last_time as payload; timeFlag goes to false only when this
                                    // tick brought a row that had it true down to 1000 ms or less.
                                    // With no payload-aware bind here, RecyclerView falls back to
                                    // the full bind.
                                    if(useTime<=1000&&mTimeDownBeanList.get(i).isTimeFlag() ) {
                                        mTimeDownBeanList.get(i).setTimeFlag(false);
                                        notifyItemChanged(i,mTimeDownBeanList.get(i).getLast_time());
                                    }else{
                                        mTimeDownBeanList.get(i).setTimeFlag(true);
                                        notifyItemChanged(i,mTimeDownBeanList.get(i).getLast_time());
                                    }
                                }

                            }
                        }
                    });
                }
            }, 0, 1000);

    }
    // 创建viewHolder ,相当于getView,把item xml转换为view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.item_group_dialog_layout, null);
        return new ViewHolder(view);
    }

    //绑定viewHolder数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            final ViewHolder viewHolder = (ViewHolder) holder;
            GroupGoodsDetailsBean.OrderBean timeDownBean = mTimeDownBeanList.get(position);
            GlideUtils.loadErrorImageView(mContext,timeDownBean.getUser().getHead_pic(),R.mipmap.photo,viewHolder.imageTop);
            viewHolder.tv_name.setText(timeDownBean.getUser().getNickname());
            // "" + turns the number into text; an int passed straight to setText would be read as
            // a string resource id.
            viewHolder.tv_num.setText(""+timeDownBean.getNum());

            try {
                setTime(viewHolder, position);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 使用时间差 转换成为剩余时间! 毫秒为单位
     *
     * @param viewHolder
     * @param position
     * @throws ParseException
     */
    private void setTime(ViewHolder viewHolder, int position) throws ParseException {
        GroupGoodsDetailsBean.OrderBean timeDownBean = mTimeDownBeanList.get(position);
        //倒计时
        if (timeDownBean.getLast_time() > 1000 ) {
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            long useTime =timeDownBean.getLast_time();
            // Integer division drops leftover milliseconds: 3600999 ms gives 3600 s.
            useTime = useTime / 1000; //转换成秒
            setTimeShow(useTime, viewHolder);

        }else{
            viewHolder.timeTv.setText("00:00:00");
        }
    }

    // 時分秒顯示(0  : 0 : 0)
    //秒
    private void setTimeShow(long useTime, ViewHolder holder) {


        // Splits the seconds into days, hours of the day, minutes and seconds, then takes one
        // second off with borrowing. Example: 3600 s is 1 h 0 min 0 s, which borrows down to
        // "00:59:59"; 86400 s borrows through the hour into day 0 and shows "23:59:59". setTime
        // passes at least 1, so the result never goes below "00:00:00".
        int hour = (int) ((useTime / 3600) % 24);//小时
        int min = (int) ((useTime / 60) % 60);//分
        int second = (int) (useTime % 60);//秒
        int day = (int) ((useTime / 3600) / 24);//天
        second--;
        if (second < 0) {
            second = 59;
            min = min - 1;
            if (min < 0) {
                min = 59;
                hour = hour - 1;
                if (hour < 0) {
                    hour = 23;
                    day = day - 1;
                }
            }
        }

        String mHour;
        String mMin;
        String mSecond;
        if (hour < 10) {
            mHour = "0" + hour;
        } else {
            mHour = "" + hour;
        }
        if (min < 10) {
            mMin = "0" + min;
        } else {
            mMin = "" + min;
        }
        if (second < 10) {
            mSecond = "0" + second;
        } else {
            mSecond = "" + second;
        }
        String strTime = "";
        // A day count appears only when positive: 90000 s comes out as "1d 00:59:59".
        if(day>0){
            String mDay = ""+day;
            strTime=mDay+"d"+" "+mHour + ":" + mMin + ":" + mSecond;
        }else{
            strTime=mHour + ":" + mMin + ":" + mSecond;
        }

        holder.timeTv.setText(strTime);
    }


    @Override
    public int getItemCount() {

        return mTimeDownBeanList != null ? mTimeDownBeanList.size() : 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;
        private TextView tv_name;
        private TextView tv_num;
        private CircleImageView imageTop;

        private ViewHolder(View itemView) {
            super(itemView);
            init(itemView);
            // The listener is looked up at click time, so setItemClickListener may be called after
            // rows exist; getLayoutPosition reports the row's current place, not the one it was
            // bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }

        private void init(View itemView) {
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            imageTop = (CircleImageView) itemView.findViewById(R.id.image );

        }
    }

}
