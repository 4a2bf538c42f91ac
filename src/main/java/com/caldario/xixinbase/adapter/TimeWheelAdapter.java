/*
 * Feeds a wheel picker from a list of TimeInfo entries. The item count is the list size, and each
 * item is that entry's time string. An index outside the list yields an empty string, and the
 * maximum length is kept as given until it is replaced through setMaxinumLength.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.TimeInfo;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class TimeWheelAdapter implements WheelAdapter
{
	private List<TimeInfo> mTimeList;
	private int mMaxLength;

	public TimeWheelAdapter(List<TimeInfo> list,int maxLenght)
	{
		this.mTimeList = list;
		this.mMaxLength = maxLenght;
	}

	@Override
	public int getItemsCount()
	{
		return mTimeList.size();
	}

	@Override
	public String getItem(int index)
	{
		if (index >= 0 && index < getItemsCount())
		{
			return mTimeList.get(index).getTimeStr();
		}
		return "";
	}

	public void setMaxinumLength(int length)
	{
		mMaxLength = length;
	};

	@Override
	public int getMaximumLength()
	{
		return mMaxLength;
	}

}
