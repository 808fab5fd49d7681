/*
 * Adapts an array to WheelAdapter. A null array counts as empty, and null entries or out-of-range
 * indexes give an empty string instead of throwing.
 */
package com.example.tuitui99.wheelview;

/**
 * Wheel items taken from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		// The array is held, not copied, so later changes to it show on the wheel's next draw.
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
