/*
 * Serializable holder for a score record: a medal count, a score as a double, a comId and a medal
 * value. No serialVersionUID is declared, so Java serialization derives one from the class
 * structure, and any field change alters it.
 */
package com.caldario.xixinbase.bean;

import java.io.Serializable;

public class MyHighScore implements Serializable{
	private int medalNum;
	private double myScore;
	private int comId;
	private int medal;
	public int getComId() {
		return comId;
	}
	public void setComId(int comId) {
		this.comId = comId;
	}
	public double getMyScore() {
		return myScore;
	}
	public void setMyScore(double myScore) {
		this.myScore = myScore;
	}
	public int getMedal() {
		return medal;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public int getMedalNum() {
		return medalNum;
	}
	public void setMedalNum(int medalNum) {
		this.medalNum = medalNum;
	}
	
}
