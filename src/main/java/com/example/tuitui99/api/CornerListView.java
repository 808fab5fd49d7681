/*
 * Adds nothing to ListView; both constructors pass straight through, so it can be built in code or
 * from layout XML.
 */
package com.example.tuitui99.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView of the personal page's grouped settings lists.
 */
public class CornerListView extends ListView {
	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
