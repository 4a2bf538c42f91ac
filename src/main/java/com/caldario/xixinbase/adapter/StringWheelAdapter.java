/*
 * Shows the strings of a list on a wheel exactly as given, through WheelAdapter. The maximum
 * length is a settable value returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class StringWheelAdapter implements WheelAdapter {
	private List<String> mTimeList;

	private int mMaxLength;

	public StringWheelAdapter(List<String> list, int maxLength) {
		this.mTimeList = list;
		this.mMaxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return mTimeList.size();
	}

	@Override
	public String getItem(int index) {
		// The list must be non-null, because getItemsCount calls size on it directly. An
		// out-of-range index, such as 4 for a four-item list, returns an empty string.
		if (index >= 0 && index < getItemsCount()) {
			return mTimeList.get(index);
		}
		return "";
	}

	public void setMaxinumLength(int maxLength) {
		this.mMaxLength = maxLength;
	}

	@Override
	public int getMaximumLength() {
		return mMaxLength;
	}
}
