/*
 * Shows the school name of each School in a list on a wheel through WheelAdapter. The maximum
 * length is a settable value returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class SchoollWheelAdapter implements WheelAdapter {
	private List<School> mSchoolLists;

	private int mMaxLength;

	public SchoollWheelAdapter(List<School> list, int maxLength) {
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
		// outside 0 to size minus one, such as 5 for a five-item list, returns an empty string.
		if (index >= 0 && index < getItemsCount()) {
			return mSchoolLists.get(index).getSchoolName();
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
