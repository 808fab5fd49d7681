/*
 * Callback that Rocket invokes from onDraw once a launch is triggered.
 */
package com.example.tuitui99.rocket;

public interface LocationChangeListener {
	public void onchange();
}
