/*
 * Serializable record of one contest's ID, participant count and top score, with plain accessors;
 * ContestRequestUtil.getContestScoreDetail reads its response as a list of these.
 */
package com.caldario.xixinbase.modules.contest.bean;

import java.io.Serializable;

/**
 * @classname:ContestDetailBase 
 */
public class ContestDetailBase implements Serializable
{
	private int compId; // 比赛ID
	private int number; // 参赛人数
	private double highScore; // 最高分
	
	public int getCompId()
	{
		return compId;
	}
	public void setCompId(int compId)
	{
		this.compId = compId;
	}
	public int getNumber()
	{
		return number;
	}
	public void setNumber(int number)
	{
		this.number = number;
	}
	public double getHighScore()
	{
		return highScore;
	}
	public void setHighScore(double highScore)
	{
		this.highScore = highScore;
	}
	
}
