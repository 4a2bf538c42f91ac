/*
 * Plain data holder built from cards, per-side values and the PkRounds list, each set and read
 * back as given. Every list setter keeps the reference it is passed rather than a copy, so later
 * changes to that list show through the getter. None checks that ids, names, bloods, golds,
 * oldPoses and poses have matching lengths. Lists start null and numbers start at 0.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.modules.cardgame.bean.Card;

import java.util.List;

public class ZhanBao extends BaseBean
{
	private int totalHarm;
	private List<Integer> ids;
	private List<String> names;
	private List<Card> cards0;
	private List<Card> cards1;
	private List<Integer> bloods;
	private List<Integer> golds;
	/**
	 * Each entry is one PkRounds, holding two card positions and its attacks.
	 */
	private List<PkRounds> rounds;
	private int winner;
	private List<Integer> oldPoses;
	private List<Integer> poses;
	/**
	 * A raw long; this class fixes no unit or clock for it.
	 */
	private long timestamp;

	public int getTotalHarm()
	{
		return totalHarm;
	}

	public void setTotalHarm(int totalHarm)
	{
		this.totalHarm = totalHarm;
	}

	public List<Integer> getIds()
	{
		return ids;
	}

	public void setIds(List<Integer> ids)
	{
		this.ids = ids;
	}

	public List<String> getNames()
	{
		return names;
	}

	public void setNames(List<String> names)
	{
		this.names = names;
	}

	public List<Card> getCards0()
	{
		return cards0;
	}

	public void setCards0(List<Card> cards0)
	{
		this.cards0 = cards0;
	}

	public List<Card> getCards1()
	{
		return cards1;
	}

	public void setCards1(List<Card> cards1)
	{
		this.cards1 = cards1;
	}

	public List<Integer> getBloods()
	{
		return bloods;
	}

	public void setBloods(List<Integer> bloods)
	{
		this.bloods = bloods;
	}

	public List<Integer> getGolds()
	{
		return golds;
	}

	public void setGolds(List<Integer> golds)
	{
		this.golds = golds;
	}

	public List<PkRounds> getRounds()
	{
		return rounds;
	}

	public void setRounds(List<PkRounds> rounds)
	{
		this.rounds = rounds;
	}

	public int getWinner()
	{
		return winner;
	}

	public void setWinner(int winner)
	{
		this.winner = winner;
	}

	public List<Integer> getOldPoses()
	{
		return oldPoses;
	}

	public void setOldPoses(List<Integer> oldPoses)
	{
		this.oldPoses = oldPoses;
	}

	public List<Integer> getPoses()
	{
		return poses;
	}

	public void setPoses(List<Integer> poses)
	{
		this.poses = poses;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
}
