// Replacement for the WaitView library: only the members the app calls.
package cn.valtetro.waitview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Covers a ViewGroup while its data loads: over a white sheet, a grey bar stands where each of
 * its visible leaf views lies, drawn in the group's overlay at each draw (so it follows layout).
 */
public class WaitViewController {

    private final ViewGroup group;

    private WaitViewController(ViewGroup group) {
        this.group = group;
    }

    public static WaitViewController from(ViewGroup group) {
        return new WaitViewController(group);
    }

    /** Puts the placeholders over the group's children. */
    public void renderChilds() {
        group.getOverlay().add(new Placeholders(group));
    }

    /** Takes the placeholders away again. */
    public void removeChilds() {
        group.getOverlay().clear();
    }

    private static class Placeholders extends Drawable {
        private final ViewGroup group;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();

        Placeholders(ViewGroup group) {
            this.group = group;
            setBounds(0, 0, Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            paint.setColor(Color.parseColor("#EEEEEE"));
            drawLeaves(canvas, group);
        }

        private void drawLeaves(Canvas canvas, ViewGroup parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                    drawLeaves(canvas, (ViewGroup) child);
                } else if (child.getWidth() > 0 && child.getHeight() > 0) {
                    child.getDrawingRect(rect);
                    group.offsetDescendantRectToMyCoords(child, rect);
                    rect.inset(4, 4);
                    canvas.drawRoundRect(new RectF(rect), 8, 8, paint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }
}
