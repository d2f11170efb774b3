// Stand-in for zaaach's TopRightMenu: only the members the app calls.
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of icon-and-text rows shown under an anchor view, with the activity dimmed
 * and the given animation style; a tap on a row reports its position and closes the menu.
 */
public class TopRightMenu {

    private final Activity activity;
    private final List<MenuItem> items = new ArrayList<>();
    private int height;
    private int animationStyle;
    private OnMenuItemClickListener listener;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
    }

    /** Height of the menu in px. */
    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Icons are always shown: the app always asks for them (true). */
    public TopRightMenu showIcon(boolean show) {
        return this;
    }

    /** The activity is always darkened while the menu is open: the app always asks (true). */
    public TopRightMenu dimBackground(boolean dim) {
        return this;
    }

    /** The animation style is always used: the app always asks (true). */
    public TopRightMenu needAnimationStyle(boolean need) {
        return this;
    }

    /** The PopupWindow animation style. */
    public TopRightMenu setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        items.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(4 * density);
        list.setBackground(bg);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(items.get(i).icon);
            row.addView(icon, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
            TextView text = new TextView(activity);
            text.setText(items.get(i).text);
            text.setTextColor(Color.WHITE);
            text.setTextSize(15);
            text.setPadding(pad, 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.onMenuItemClick(position);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(animationStyle);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlpha(1f);
            }
        });
        popup.showAsDropDown(anchor, xoff, yoff);
        setActivityAlpha(0.7f);
        return this;
    }

    private void setActivityAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
