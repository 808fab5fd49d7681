/*
 * Callback pair that WheelView fires on a drag's first move and on its release or cancel.
 */
package com.example.tuitui99.wheelview;

/**
 * Told when a touch drag of a wheel starts and when it ends.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
