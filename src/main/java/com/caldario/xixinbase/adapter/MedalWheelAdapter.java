/*
 * Shows the names of a Medal list on a wheel through WheelAdapter. The maximum length is a
 * settable value returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.i.WheelAdapter;
import com.caldario.xixinbase.modules.setting.bean.Medal;

import java.util.List;

public class MedalWheelAdapter implements WheelAdapter {
	private List<Medal> mMedalList;

	private int mMaxLength;

	public MedalWheelAdapter(List<Medal> list, int maxLength) {
		this.mMedalList = list;
		this.mMaxLength = maxLength;
	}

	@Override
	public int getItemsCount() {
		return mMedalList.size();
	}

	@Override
	public String getItem(int index) {
		// The list must be non-null, because getItemsCount calls size on it directly. An index
		// outside 0 to size minus one, such as 2 for a two-item list, returns an empty string.
		if (index >= 0 && index < getItemsCount()) {
			return mMedalList.get(index).getName();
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
