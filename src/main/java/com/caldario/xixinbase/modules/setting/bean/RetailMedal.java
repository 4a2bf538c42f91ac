/*
 * Holds one retail medal record: string id and head image, int prize and vip values, a long
 * timestamp, an embedded Medal and a RetailMedalStudent. Every field has a plain getter and setter
 * with no validation. Unset object fields stay null, and unset numbers stay 0.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class RetailMedal extends BaseBean{

	private String id;
	private String headImg;
	private int 	prize;
	private int		vip;
	/**
	 * Setters store the given Medal and RetailMedalStudent references and getters return them as
	 * is, so changes made through either side are shared.
	 */
	private Medal 	medal;
	/**
	 * Kept as long, so values beyond the int range fit.
	 */
	private long	timestamp;
	private RetailMedalStudent retailStudent;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public int getPrize() {
		return prize;
	}
	public void setPrize(int prize) {
		this.prize = prize;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public Medal getMedal() {
		return medal;
	}
	public void setMedal(Medal medal) {
		this.medal = medal;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public RetailMedalStudent getRetailStudent() {
		return retailStudent;
	}
	public void setRetailStudent(RetailMedalStudent retailStudent) {
		this.retailStudent = retailStudent;
	}

	
}
