/*
 * Offers two photo sources in a bottom popup. One starts a camera capture into the file given to
 * the constructor, and the other opens picture selection. Each click handler launches its action
 * first and then closes the popup.
 */
package com.calvira.oso.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.calvira.oso.R;
import com.calvira.oso.utils.FileUtils;
import com.calvira.oso.utils.IntentUtils;

import java.io.File;

public class SelectPhoto extends BasePopup<SelectPhoto> {
    /**
     * This is the destination file handed to FileUtils.startActionCapture. It is kept from
     * construction so the click handler can reach it later.
     */
    private File imageUrl;

    public SelectPhoto(Activity context,File imageUrl) {
        super(context);
        this.imageUrl=imageUrl;
    }


    @Override
    public View onCreatePopupView() {
        alignCenter(true);
        gravity(Gravity.BOTTOM);
        showAnim(new SlideBottomEnter());
        dismissAnim(new SlideBottomExit());
        offset(0, 0);
        dimEnabled(true);
        return View.inflate(mContext, R.layout.layout_photo, null);
    }

    @Override
    public void setUiBeforShow() {
        TextView tv_en = (TextView) findViewById(R.id.tv_en);
        TextView tv_km = (TextView) findViewById(R.id.tv_km);
        tv_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast of mContext to Activity holds because the constructor only accepts an
                // Activity. The value 10015 is passed through unchanged to startActionCapture.
                FileUtils.startActionCapture((Activity) mContext,imageUrl,10015);
                dismiss();
            }
        });
        tv_km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.Companion.startSelectPicture((Activity) mContext);
                dismiss();
            }
        });
    }
}
