/*
 * Keeps a single line scrolling forever: the repeat limit of -1 means endless, and isFocused
 * always reports true, because TextView only runs the marquee for a view it sees as focused or
 * selected.
 */
package com.example.tuitui99.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text keeps scrolling (marquee) even when it has no focus, as in list
 * rows.
 */
public class AlwaysMarqueeTextView extends TextView {
	public AlwaysMarqueeTextView(Context context) {
		this(context, null);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
