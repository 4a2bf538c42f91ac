/*
 * Serializable holder for a zone record: an id, a numeric and a text zone value, a type and a
 * refrence value, each with its own getter and setter.
 */
package com.caldario.xixinbase.bean;

import java.io.Serializable;

public class City implements Serializable
{
	/**
	 * Fixed so that serialized City objects stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -2007795107248880620L;
	private int id;
	private int zoneNum;
	private  String zoneStr;
	private int type;
	private int refrence;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getZoneNum() {
		return zoneNum;
	}
	public void setZoneNum(int zoneNum) {
		this.zoneNum = zoneNum;
	}
	public String getZoneStr() {
		return zoneStr;
	}
	public void setZoneStr(String zoneStr) {
		this.zoneStr = zoneStr;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getRefrence() {
		return refrence;
	}
	public void setRefrence(int refrence) {
		this.refrence = refrence;
	}

	
	
	

}
