/*
 * Data holder pairing an int id with a relationship string; Crowdfunding holds an array of these
 * as its members.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class MemberShip extends BaseBean{
	private int id;
	private String relationship;
	public int getId() {
		return id;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
	
}
