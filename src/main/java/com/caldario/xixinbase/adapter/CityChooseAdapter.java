/*
 * Feeds the zone strings of a City list to a wheel through WheelAdapter, shortening long names
 * when not in pad mode. The maximum length is only stored and returned as given.
 */
package com.caldario.xixinbase.adapter;

import com.caldario.xixinbase.bean.City;
import com.caldario.xixinbase.i.WheelAdapter;

import java.util.List;

public class CityChooseAdapter implements WheelAdapter
{
	private List<City> mCityList;

	private int mMaxLength;
	private boolean isPad = false;

	public CityChooseAdapter(List<City> list, int maxLength,boolean isPad)
	{
		this.mCityList = list;
		this.mMaxLength = maxLength;
		this.isPad  = isPad;
	}

	@Override
	public int getItemsCount()
	{
		return mCityList.size();
	}

	@Override
	public String getItem(int index)
	{
		String str = "";
		if (index >= 0 && index < getItemsCount())
		{
			str = mCityList.get(index).getZoneStr();
			// Outside pad mode a name longer than six characters keeps its first six and gains
			// "...", so an eight-character name shows as six characters plus three dots. An index
			// outside the list gives an empty string.
			if(str.length() > 6 && !isPad)
			{
				str = str.subSequence(0, 6)+"...";
			}
		}
		return str;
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
