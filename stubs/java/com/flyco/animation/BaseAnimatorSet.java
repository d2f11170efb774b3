// Stand-in for FlycoAnimation's BaseAnimatorSet: the common type of the enter and exit effects
// the app hands to its dialogs.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An enter or exit effect, played on a dialog's content view.
 */
public abstract class BaseAnimatorSet {

    /** The animators of this effect for the given view. */
    protected abstract Animator[] create(View view);

    /** Plays the effect on view; end, if not null, runs when it is over. */
    public void playOn(View view, final Runnable end) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(create(view));
        set.setDuration(400);
        if (end != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        set.start();
    }

    /** The distance the slides travel: the screen height. */
    protected static float screenHeight(View view) {
        return view.getResources().getDisplayMetrics().heightPixels;
    }
}
