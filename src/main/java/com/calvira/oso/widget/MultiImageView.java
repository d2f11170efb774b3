/*
 * Shows up to a row of square image thumbnails, each loaded through Glide. setList rebuilds the
 * children from the URLs, and taps report the thumbnail's index to the listener.
 */
package com.calvira.oso.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvira.oso.utils.GlideUtils;

import java.util.List;

/**
 * A row of square thumbnails, each a fifth of the row's width.
 */
public class MultiImageView extends LinearLayout {

	private OnItemClickListener onItemClickListener;

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// A weight sum of 5 with weight 1 per child gives each thumbnail a fifth of the row. Fewer
		// than five leave the rest empty.
		setWeightSum(5);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Replaces the thumbnails; null or empty shows none.
	 */
	public void setList(List<String> urls) {
		removeAllViews();
		if (urls == null) {
			return;
		}
		// 2 dp in pixels, for example 6 px at density 3.
		int gap = (int) (2 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			ImageView image = new ImageView(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// Passing the width spec as the height makes each thumbnail square.
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(gap, gap, gap, gap);
			// The click listener captures this final copy of the index.
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClickListener.onItemClick(view, position);
				}
			});
			addView(image, params);
			GlideUtils.loadErrorImageView(getContext(), urls.get(i), image);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
