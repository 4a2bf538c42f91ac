/*
 * Shows the period name of each School in a list on a wheel through WheelAdapter. The maximum
 * length is a settable value returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class PeroidWheelAdapter implements WheelAdapter {
	private List<School> mSchoolLists;

	private int mMaxLength;

	public PeroidWheelAdapter(List<School> list, int maxLength) {
		this.mSchoolLists = list;
		this.mMaxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return mSchoolLists.size();
	}

	@Override
	public String getItem(int index) {
		// The list must be non-null, because getItemsCount calls size on it directly. An index
		// outside 0 to size minus one, such as -1, returns an empty string instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			return mSchoolLists.get(index).getPeriodName();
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
