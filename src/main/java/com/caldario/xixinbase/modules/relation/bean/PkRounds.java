/*
 * Plain data holder for one entry of ZhanBao's rounds list. It keeps two card positions and a list
 * of PkAttack items, and each setter stores what it is given with no checks.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

import java.util.List;

public class PkRounds extends BaseBean
{
	private int myCardPos;
	private int defenderCardPos;
	private List<PkAttack> attacks;

	public int getMyCardPos()
	{
		return myCardPos;
	}

	public void setMyCardPos(int myCardPos)
	{
		this.myCardPos = myCardPos;
	}

	public int getDefenderCardPos()
	{
		return defenderCardPos;
	}

	public void setDefenderCardPos(int defenderCardPos)
	{
		this.defenderCardPos = defenderCardPos;
	}

	public List<PkAttack> getAttacks()
	{
		return attacks;
	}

	public void setAttacks(List<PkAttack> attacks)
	{
		this.attacks = attacks;
	}
}
