/*
 * Serializable bean for one family relation, holding a string id, a student id, a mate id, an
 * integer relationship code, the mate's UserInfo and an invite type, with plain getters and
 * setters and no other logic.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the default one is derived from this class's
 * members and changes when they do.
 */
public class Family implements Serializable {
	private String id;
	private int studentId;
	private int mateId;
	private int relationship;
	private UserInfo mateInfo;
	private String inviteType;
	public String getInviteType() {
        return inviteType;
    }
    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getStudentId() {
		return studentId;
	}
	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}
	public int getMateId() {
		return mateId;
	}
	public void setMateId(int mateId) {
		this.mateId = mateId;
	}
	public int getRelationship() {
		return relationship;
	}
	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}
	public UserInfo getMateInfo() {
		return mateInfo;
	}
	public void setMateInfo(UserInfo mateInfo) {
		this.mateInfo = mateInfo;
	}
}
