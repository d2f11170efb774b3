// Replacement for the DrawableRatingBar library: only the members the app calls.
package am.widget.drawableratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A star rating view: the platform RatingBar, so layouts give it the plain attributes
 * (android:progressDrawable, android:numStars, android:isIndicator). It rates in whole stars.
 */
public class DrawableRatingBar extends RatingBar {

    public DrawableRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1);
    }

    /** Shows rating whole stars. */
    public void setRating(int rating) {
        setRating((float) rating);
    }
}
