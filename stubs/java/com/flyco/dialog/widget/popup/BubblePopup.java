// Stand-in for FlycoDialog's BubblePopup: only the members the app calls.
package com.flyco.dialog.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.popup.base.BasePopup;

/**
 * The given view in a coloured bubble below the anchor, with an arrow on top pointing at it.
 */
public class BubblePopup extends BasePopup<BubblePopup> {

    private final View content;
    private int bubbleColor = Color.WHITE;

    public BubblePopup(Context context, View contentView) {
        super(context);
        content = contentView;
        widthScale(0);
    }

    public BubblePopup bubbleColor(int color) {
        bubbleColor = color;
        return this;
    }

    @Override
    public View onCreatePopupView() {
        // The arrow size here is fixed at 8 dp and the corner radius at 5 dp; the library's
        // BubblePopup lets callers set the arrow's width and height and the corner radius.
        final int arrow = dp2px(8);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bubbleColor);
        View arrowView = new View(mContext) {
            /** As wide as the bubble's content: adds no width of its own. */
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                        ? MeasureSpec.getSize(widthMeasureSpec) : 0, arrow);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                int[] anchor = new int[2];
                int[] self = new int[2];
                mAnchorView.getLocationOnScreen(anchor);
                getLocationOnScreen(self);
                float cx = anchor[0] + mAnchorView.getWidth() / 2f - self[0];
                Path path = new Path();
                path.moveTo(cx - arrow, arrow);
                path.lineTo(cx, 0);
                path.lineTo(cx + arrow, arrow);
                path.close();
                canvas.drawPath(path, paint);
            }
        };
        content.setBackground(CornerUtils.cornerDrawable(bubbleColor, dp2px(5)));
        LinearLayout bubble = new LinearLayout(mContext);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.addView(arrowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, arrow));
        bubble.addView(content);
        return bubble;
    }

    @Override
    public void setUiBeforShow() {
    }
}
