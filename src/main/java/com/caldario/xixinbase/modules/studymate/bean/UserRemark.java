/*
 * Serializable pair of a mate id and the remark text kept for that mate; the id defaults to 0 and
 * the remark to null.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import java.io.Serializable;

public class UserRemark implements Serializable {
	private int mateId;
	private String remark;

	public int getMateId() {
		return mateId;
	}

	public void setMateId(int mateId) {
		this.mateId = mateId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
