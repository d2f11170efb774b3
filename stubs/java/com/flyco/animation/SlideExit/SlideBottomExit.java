// Stand-in for FlycoAnimation's SlideBottomExit: the view slides out at the bottom.
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    protected Animator[] create(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, screenHeight(view)),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0)};
    }
}
