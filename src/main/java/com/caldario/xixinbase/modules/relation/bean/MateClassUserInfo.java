/*
 * Extends UserInfo with a child id and a relationship code, and can carry these plus a subject id
 * in a nested serializable OtherInfo. While otherInfo is non-null, the three getters read from it
 * instead of the local fields or the superclass, but the setters still write only the local fields
 * or the superclass. getOtherInfoBytes and setOtherInfoBytes convert otherInfo to and from Java
 * serialization bytes.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 配对用户信息
 * 
 */
public class MateClassUserInfo extends UserInfo {
	// 孩子ID
	private int childId;
	// 所配的孩子和家长的关系
	private int relationship;
	private OtherInfo otherInfo;
	
	public MateClassUserInfo() {
		super();
	}

	/**
	 * 
	 * @param userInfo 父类对象
	 */
	public MateClassUserInfo(UserInfo userInfo) {
		super();
		setInfo(userInfo);
	}
	
	@Override
	public byte[] getOtherInfoBytes() {
		// A null otherInfo is still written, as a serialized null. On any exception the trace is
		// printed and null is returned, so callers must handle a null array.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		byte[] buf = null;
		try {
			ObjectOutputStream os = new ObjectOutputStream(bs);
			os.writeObject(otherInfo);
			os.close();
			
			buf = bs.toByteArray();
			bs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}
	
	@Override
	public void setOtherInfoBytes(byte[] buf) {
		try {
			// A null buf makes this throw NullPointerException, which the catch swallows; then, as
			// on any read or cast failure, otherInfo keeps its previous value.
			ByteArrayInputStream bs = new ByteArrayInputStream(buf);
			ObjectInputStream os;
			os = new ObjectInputStream(bs);
			otherInfo = (OtherInfo)os.readObject();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static class OtherInfo implements Serializable {
		private String subjectId;
		private int childId;
		private int relationship;
		
		public String getSubjectId() {
			return subjectId;
		}
		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}
		public int getChildId() {
			return childId;
		}
		public void setChildId(int childId) {
			this.childId = childId;
		}
		public int getRelationship() {
			return relationship;
		}
		public void setRelationship(int relationship) {
			this.relationship = relationship;
		}
		
		public OtherInfo(int childId, int relationship, String subjectId) {
			super();
			this.childId = childId;
			this.relationship = relationship;
			this.subjectId = subjectId;
		}
		public OtherInfo() {
		}
	}
	
	/**
	 * 孩子ID
	 */
	public int getChildId() {
		// Example: an otherInfo with childId 7 and a local field of 3 gives 7; after
		// setOtherInfo(null) it gives 3.
		return otherInfo != null ? otherInfo.getChildId() : childId;  
	}
	public void setChildId(int childId) {
		this.childId = childId;
	}
	/**
	 * 所配的孩子和家长的关系
	 */
	public int getRelationship() {
		return otherInfo != null ? otherInfo.getRelationship() : relationship;
	}
	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}
	
	public OtherInfo getOtherInfo() {
		return otherInfo;
	}
	public void setOtherInfo(OtherInfo otherInfo) {
		this.otherInfo = otherInfo;
	}
	@Override
	public String getSubjectId() {
		return otherInfo != null ? otherInfo.getSubjectId() : super.getSubjectId();
	}

	@Override
	public void setSubjectId(String subjectId) {
		super.setSubjectId(subjectId);
	}

	@Override
	public boolean equals(Object o) {
		// Null or a non-UserInfo argument is never equal.
		if (!(o instanceof UserInfo)) {
			return false;
		}
		// Equal user ids make any UserInfo equal, even one that is not a MateClassUserInfo;
		// otherwise the superclass decides.
		if (getUserId() == ((UserInfo)o).getUserId()) {
			return true;
		}
        return super.equals(o);
	}

}
