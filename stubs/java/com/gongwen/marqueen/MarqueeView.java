// Replacement for the MarqueeView library's view: only the members the app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that scrolls the views of its {@link MarqueeFactory} upwards, one after another.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        factory.marqueeView = this;
    }

    /** Flips only when there is more than one entry to flip through. */
    @Override
    public void startFlipping() {
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
