/*
 * Measures the grid with an effectively unlimited height so it reports the full height of all its
 * rows, which leaves the scrolling to the surrounding ScrollView.
 */
package com.example.tuitui99.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so that it can sit inside a ScrollView.
 */
public class custom_gridview extends GridView {
	public custom_gridview(Context context) {
		super(context);
	}

	public custom_gridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
		// bits hold the mode.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST));
	}
}
