/*
 * Shows a dimmed popup anchored at the bottom with two language choices. Picking one stores the
 * language through MultiLanguageUtil and restarts HomeActivity in a fresh task, so screens are
 * rebuilt with the new setting. BasePopup builds the content through onCreatePopupView, then
 * setUiBeforShow wires the two click handlers.
 */
package com.calvira.oso.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.finddreams.languagelib.MultiLanguageUtil;
import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.calvira.oso.R;
import com.calvira.oso.ui.home.HomeActivity;

public class SelectLanguage extends BasePopup<SelectLanguage> {

    public SelectLanguage(Activity context) {
        super(context);
    }


    @Override
    public View onCreatePopupView() {
        // The popup is centered horizontally, pinned to the bottom, and slides in and out from
        // below with no offset and a dimmed background. SelectPhoto and SelectSex use the same
        // settings.
        alignCenter(true);
        gravity(Gravity.BOTTOM);
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());
        offset(0, 0);
        dimEnabled(true);
        return View.inflate(mContext, R.layout.layout_language, null);
    }

    @Override
    public void setUiBeforShow() {

        TextView tv_en = (TextView) findViewById(R.id.tv_en);
        TextView tv_km = (TextView) findViewById(R.id.tv_km);
        tv_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language is updated before the activity starts, so the restarted
                // HomeActivity already sees the new choice. No dismiss call is made here, because
                // clearing the task finishes the activity that hosts the popup.
                MultiLanguageUtil.getInstance().updateLanguage(1);
                Intent intent = new Intent(mContext, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK finishes every activity of the task, so HomeActivity
                // starts again alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        tv_km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This follows the same restart path as the other choice, passing 3 to
                // updateLanguage instead of 1.
                MultiLanguageUtil.getInstance().updateLanguage(3);
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


}
