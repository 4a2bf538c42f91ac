/*
 * Feeds the zone strings of a City list to a wheel through WheelAdapter, with no trimming. The
 * maximum length is only stored and returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.City;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class CityWheelAdapter implements WheelAdapter
{
	private List<City> mCityList;

	private int mMaxLength;

	public CityWheelAdapter(List<City> list, int maxLength)
	{
		this.mCityList = list;
		this.mMaxLength = maxLength;
	}

	@Override
	public int getItemsCount()
	{
		return mCityList.size();
	}

	@Override
	public String getItem(int index)
	{
		// The list must be non-null, because getItemsCount calls size on it directly. For a list
		// of three cities, index -1 or 3 returns an empty string instead of throwing.
		if (index >= 0 && index < getItemsCount())
		{
			return mCityList.get(index).getZoneStr();
		}
		return "";
	}

	public void setMaxinumLength(int maxLength)
	{
		this.mMaxLength = maxLength;
	}

	@Override
	public int getMaximumLength()
	{
		return mMaxLength;
	}
}
