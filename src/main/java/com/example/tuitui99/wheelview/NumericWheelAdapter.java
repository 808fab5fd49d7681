/*
 * Maps wheel index i to the number minValue + i. E.g. min 1, max 12 and format "%02d" give 12
 * items, with index 0 showing "01".
 */
package com.example.tuitui99.wheelview;

/**
 * Wheel items for the numbers min..max, each shown with the given String.format pattern.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Counts both ends: 1..12 gives 12. If maxValue equals minValue - 1 the count is 0 and
		// every getItem returns an empty string.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return "";
		}
		int value = minValue + index;
		// A null format falls back to the plain decimal string.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
