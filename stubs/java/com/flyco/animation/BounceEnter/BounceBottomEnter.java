// Stand-in for FlycoAnimation's BounceBottomEnter: the view comes up from the bottom,
// overshoots and settles.
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceBottomEnter extends BaseAnimatorSet {
    @Override
    protected Animator[] create(View view) {
        float step = 20 * view.getResources().getDisplayMetrics().density;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, screenHeight(view), -step, step / 2, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1, 1, 1)};
    }
}
