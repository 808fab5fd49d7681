/*
 * Source of a wheel's item count and text; WheelView queries it on every draw and drag.
 */
package com.example.tuitui99.wheelview;

/**
 * The items a WheelView shows: how many there are and the text of each.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
