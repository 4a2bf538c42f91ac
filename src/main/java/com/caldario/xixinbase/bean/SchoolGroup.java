/*
 * Holds three School lists, group2, group4 and group8, through plain accessors; each list is
 * stored and returned by reference and stays null until it is set.
 */
package com.caldario.xixinbase.bean;

import java.util.List;

/**
 * 学校分组，2,4,8强
 */
public class SchoolGroup extends BaseBean {
	private List<School> group2;
	private List<School> group4;
	private List<School> group8;

	public List<School> getGroup2() {
		return group2;
	}

	public void setGroup2(List<School> group2) {
		this.group2 = group2;
	}

	public List<School> getGroup4() {
		return group4;
	}

	public void setGroup4(List<School> group4) {
		this.group4 = group4;
	}

	public List<School> getGroup8() {
		return group8;
	}

	public void setGroup8(List<School> group8) {
		this.group8 = group8;
	}

}
