/*
 * Draws a rounded progress bar with no drawable. The setters store max or progress and invalidate.
 * onDraw paints the full-width track, then narrows the same rectangle to the filled share and
 * paints it over the track.
 */
package com.calvira.oso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: a grey rounded track with a red fill of progress / max.
 */
public class CBProgressBar extends View {

    /**
     * These are reused on every draw, so onDraw allocates nothing per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public CBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With a width of 500 px, progress 40 and max 100, the fill ends at 200 px.
        rect.right = getWidth() * progress / (float) max;
        paint.setColor(Color.parseColor("#E4474D"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
