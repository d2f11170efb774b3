/*
 * Implements ObservableView on a ScrollView and uses the same edge checks on each touch move to
 * decide whether an enclosing parent may take over the gesture. A vertical drag stays in this view
 * until it reaches the edge in the direction of the drag. A horizontal drag is released to the
 * parent.
 */
package com.calvira.oso.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 根据滑动方向和滚动位置决定是否允许父控件拦截触摸事件
 */
public class VerticalScrollView extends ScrollView implements ObservableView {

	public VerticalScrollView(Context context) {
		this(context, null);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This is the point of the last ACTION_DOWN. Every move is measured from here, not from the
	 * previous move event.
	 */
	private float downX, downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 记录按下时的位置
				downX = ev.getX();
				downY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// For example, a press at (100,200) that is now at (110,250) gives moveX=10 and
				// moveY=50. That is a downward drag, so the parent may intercept only if isTop()
				// is true.
				float moveX = ev.getX() - downX;
				float moveY = ev.getY() - downY;
				boolean allowParentIntercept;
				// 竖直方向移动
				if (Math.abs(moveY) > Math.abs(moveX)) {
					// 向下滑动
					if (moveY > 0) {
						// 当前ScrollView没有滑动到顶部, 禁止事件拦截
						allowParentIntercept = isTop();
					} else {
						// 当前ScrollView没有滑动到底部, 禁止事件拦截
						allowParentIntercept = isBottom();
					}
				} else {
					// 水平方向移动
					if (Math.abs(moveX) != 0) {
						// 水平方向移动允许父控件拦截事件
						allowParentIntercept = true;
					} else {
						// 没有移动, 禁止父控件拦截事件
						allowParentIntercept = false;
					}
				}
				getParent().requestDisallowInterceptTouchEvent(!allowParentIntercept);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean isTop() {
		boolean result;
		// Both branches treat a view that cannot scroll, or one with no content past its height,
		// as being at the edge. In that case the parent gets vertical drags.
		if (Build.VERSION.SDK_INT >= 14) {
			result = !canScrollVertically(-1);
		} else {
			result = getScrollY() <= 0;
		}
		return result;
	}

	@Override
	public boolean isBottom() {
		boolean result;
		if (Build.VERSION.SDK_INT >= 14) {
			result = !canScrollVertically(1);
		} else {
			result = getScrollY() + getHeight() >= computeVerticalScrollRange();
		}
		return result;
	}

	@Override
	public void goTop() {
		scrollTo(0, 0);
	}
}
