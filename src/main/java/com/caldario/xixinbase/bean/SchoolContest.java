/*
 * A serializable value object holding one contest's id, name, icon, page address, a school rank
 * and four long counters, each read and written through a plain getter and setter.
 */
package com.caldario.xixinbase.bean;

import java.io.Serializable;

/**
 * 学校比赛
 */
public class SchoolContest implements Serializable {
	/**
	 * Java serialization refuses to load a stream whose stored version differs from this value, so
	 * change it only when old serialized instances should stop loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 比赛id
	 */
	private int compId;
	/**
	 * 比赛名称
	 */
	private String name;
	/**
	 * 图标
	 */
	private String avatar;
	/**
	 * 比赛首页地址
	 */
	private String compUrl;
	/**
	 * 学校排名
	 */
	private int number;
	/**
	 * 昨天总量
	 */
	private long yestNum;
	/**
	 * 学生总量
	 */
	private long studNum;
	/**
	 * 老师总量
	 */
	private long teachNum;
	/**
	 * 参与总量
	 */
	private long partNum;

	public int getCompId() {
		return compId;
	}

	public void setCompId(int compId) {
		this.compId = compId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCompUrl() {
		return compUrl;
	}

	public void setCompUrl(String compUrl) {
		this.compUrl = compUrl;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public long getYestNum() {
		return yestNum;
	}

	public void setYestNum(long yestNum) {
		this.yestNum = yestNum;
	}

	public long getStudNum() {
		return studNum;
	}

	public void setStudNum(long studNum) {
		this.studNum = studNum;
	}

	public long getTeachNum() {
		return teachNum;
	}

	public void setTeachNum(long teachNum) {
		this.teachNum = teachNum;
	}

	public long getPartNum() {
		return partNum;
	}

	public void setPartNum(long partNum) {
		this.partNum = partNum;
	}

}
