/*
 * Shows the time string of each DateInfo in a list on a wheel through WheelAdapter. The maximum
 * length is a settable value returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.DateInfo;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class TimeIntervalWheelChooserAdapter implements WheelAdapter {
	private List<DateInfo> mTimeList;
	private int mMaxLength;

	public TimeIntervalWheelChooserAdapter(List<DateInfo> list, int maxLength) {
		this.mTimeList = list;
		this.mMaxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return mTimeList.size();
	}

	@Override
	public String getItem(int index) {
		// The list must be non-null, because getItemsCount calls size on it directly. An index
		// outside 0 to size minus one, such as -1 or size, returns an empty string instead of
		// throwing.
		if (index >= 0 && index < getItemsCount()) {
			return mTimeList.get(index).getTimeStr();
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
