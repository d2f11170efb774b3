// Stand-in for FlycoAnimation's SlideTopEnter: the view slides in from the top.
package com.flyco.animation.SlideEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {
    @Override
    protected Animator[] create(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -screenHeight(view), 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1)};
    }
}
