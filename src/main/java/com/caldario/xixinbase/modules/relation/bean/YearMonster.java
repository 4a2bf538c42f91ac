/*
 * Plain data holder whose six fields are set and read back as given. No setter checks ranges, so
 * blood is not kept between 0 and maxBlood and leftTimes may go negative.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class YearMonster extends BaseBean
{
	private String id;
	private String bangId;
	private int blood;
	private int maxBlood;
	private int leftTimes;
	/**
	 * An int rather than a boolean, so whatever number it is given is kept as is.
	 */
	private int hasBox;

	public int getHasBox()
	{
		return hasBox;
	}

	public void setHasBox(int hasBox)
	{
		this.hasBox = hasBox;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getBangId()
	{
		return bangId;
	}

	public void setBangId(String bangId)
	{
		this.bangId = bangId;
	}

	public int getBlood()
	{
		return blood;
	}

	public void setBlood(int blood)
	{
		this.blood = blood;
	}

	public int getMaxBlood()
	{
		return maxBlood;
	}

	public void setMaxBlood(int maxBlood)
	{
		this.maxBlood = maxBlood;
	}

	public int getLeftTimes()
	{
		return leftTimes;
	}

	public void setLeftTimes(int leftTimes)
	{
		this.leftTimes = leftTimes;
	}

}
