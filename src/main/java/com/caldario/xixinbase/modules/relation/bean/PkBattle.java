/*
 * Holds three int values with plain accessors and no logic; each starts at 0 until its setter
 * runs, and no range is enforced.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class PkBattle extends BaseBean {
	//当前的讨论值
	private int discussValue;
	//当前的各方关系
	private int relationValue;
	//当前的血量
	private int blood;
	
	public int getRelationValue() {
		return relationValue;
	}
	public void setRelationValue(int relationValue) {
		this.relationValue = relationValue;
	}
	public int getDiscussValue() {
		return discussValue;
	}
	public void setDiscussValue(int discussValue) {
		this.discussValue = discussValue;
	}
	public int getBlood() {
		return blood;
	}
	public void setBlood(int blood) {
		this.blood = blood;
	}
}
