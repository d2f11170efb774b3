/*
 * Lets the user pick between two options in a bottom popup, highlighting the current one and
 * reporting the choice through IListener.onSex before closing. The constructor's type decides
 * which row starts highlighted. setiListener must be called before a row is clicked, because both
 * click handlers call the listener without checking it.
 */
package com.calvira.oso.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.calvira.oso.R;

public class SelectSex extends BasePopup<SelectSex> {

    private IListener iListener;
    /**
     * This is the current selection. A value of 1 highlights tv_en, and any other value, such as 2
     * or 0, highlights tv_km.
     */
    private int type;


    public void setiListener(IListener iListener) {
        this.iListener = iListener;
    }

    public SelectSex(Activity context,int type) {
        super(context);
        this.type=type;
    }


    @Override
    public View onCreatePopupView() {
        alignCenter(true);
        gravity(Gravity.BOTTOM);
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());
        offset(0, 0);
        dimEnabled(true);
        return View.inflate(mContext, R.layout.layout_sex, null);
    }

    @Override
    public void setUiBeforShow() {

        TextView tv_en = (TextView) findViewById(R.id.tv_en);
        TextView tv_km = (TextView) findViewById(R.id.tv_km);
        if (type==1){
            tv_en.setTextColor(Color.parseColor("#E4474D"));
        }else {
            tv_km.setTextColor(Color.parseColor("#E4474D"));
        }

        tv_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks report 1 for tv_en and 2 for tv_km, matching the values type expects. A
                // caller can therefore pass the result back in as type the next time it opens the
                // popup.
                iListener.onSex(1);
                dismiss();
            }
        });
        tv_km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iListener.onSex(2);
                dismiss();
            }
        });
    }


    public interface IListener {
        void onSex(int position);
    }
}
