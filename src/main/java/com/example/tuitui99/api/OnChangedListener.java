/*
 * Callback that delivers a location string together with a checked state.
 */
package com.example.tuitui99.api;

public interface OnChangedListener {
	void OnChanged(String location,boolean CheckState);
}
