/*
 * Shows the name of each StudySubject in a list on a wheel through WheelAdapter. The maximum
 * length is a settable value returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.StudySubject;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

/**
 * 科目
 */
public class SubjectWheelAdapter implements WheelAdapter {
	private List<StudySubject> mSujectList;

	private int mMaxLength;

	public SubjectWheelAdapter(List<StudySubject> list, int maxLength) {
		this.mSujectList = list;
		this.mMaxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return mSujectList.size();
	}

	@Override
	public String getItem(int index) {
		// The list must be non-null, because getItemsCount calls size on it directly. An index
		// outside 0 to size minus one, such as 3 for a three-item list, returns an empty string
		// instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			return mSujectList.get(index).getName();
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
