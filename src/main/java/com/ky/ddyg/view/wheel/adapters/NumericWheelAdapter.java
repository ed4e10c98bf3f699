/*
 * Maps wheel positions to text: index 0 is minValue and the last index is maxValue. Each value is
 * formatted with String.format when a format is given, or as a plain integer otherwise, and label
 * is appended.
 */
package com.ky.ddyg.view.wheel.adapters;

import android.content.Context;

/**
 * 数字滚轮的数据：从 minValue 到 maxValue 的整数，按 format 格式化，后接 label
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getItemsCount() {
		// The range is inclusive: 1 to 12 gives 12 items, and a maxValue below minValue gives zero
		// or fewer.
		return maxValue - minValue + 1;
	}

	public String getItemText(int index) {
		int value = minValue + index;
		// For example, format "%02d", minValue 0, index 5 and label " min" give "05 min".
		return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
	}
}
