/*
 * Specializes GroupInfo for a class group whose own fields win over the inherited ones.
 * getGroupId, getGroupName, getGroupAvatar and getCreateDate return classNo, name, headImg or
 * timestamp when set and otherwise fall back to GroupInfo, and their setters write both sides.
 * getId, getStudentCount and getManageId instead prefer the nested OtherInfo, kept apart from
 * GroupInfo's otherInfo and carried as bytes through the overridden byte methods.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MateClassInfo extends GroupInfo {
	private String id;				//班级ID
	private String name;			//班级名称
	private String headImg;			//班级群头像
	private String gradeId;			//年级ID
	private String gradeName;		//年级名称
	private int manageId;			//班管师ID
	private int[] parentAdminIds;	//家长管理员ID
	/**
	 * Zero means unset, and getGroupId then falls back to the superclass.
	 */
	private long classNo;			//班级短号
	private int studentCount;		//班级学生数量
	/**
	 * Zero means unset, and getCreateDate then falls back to the superclass.
	 */
	private long timestamp;			//创建时间
	/**
	 * Hides GroupInfo.otherInfo, so the superclass field and the accessors there no longer see
	 * this value. Gson knows it by another name, as a class may not hold two fields of one name.
	 */
	@SerializedName("mateOtherInfo")
	private OtherInfo otherInfo;    //其他信息
	private int notAllowed;
	private int[] memberIds;
	private MateClassUserInfo member;


	public int getNotAllowed() {
		return notAllowed;
	}

	public void setNotAllowed(int notAllowed) {
		this.notAllowed = notAllowed;
	}

	public int[] getMemberIds() {
		return memberIds;
	}

	public void setMemberIds(int[] memberIds) {
		this.memberIds = memberIds;
	}

	public MateClassUserInfo getMember() {
		return member;
	}

	public void setMember(MateClassUserInfo member) {
		this.member = member;
	}

	/**
	 * An inner class, but its members are compile-time constants, so they are read without any
	 * MateClassInfo instance.
	 */
	public class AllowedType {
		public static final int ALLOWED = 0; //允许
		public static final int NOTALLOWED = 1; //不允许
	}

	/**
	 * Passes a null name, so groupDesc stays unset. The super constructor's setOtherInfoBytes call
	 * runs the override below and fills this class's otherInfo; that field has no initializer, so
	 * the value survives once the super call returns.
	 */
	public MateClassInfo(Long id, Long classId, String className, String classAvatar, Integer type,
						 Integer classType, Integer userRole, byte[] otherInfo, Long createTime) {
		super(id, classId, className, classAvatar, type, classType, userRole, otherInfo, createTime, null);
	}
	public MateClassInfo(){}
	/**
	 * Overrides GroupInfo.getOtherInfo with a narrower return type, so calls through a GroupInfo
	 * reference also read this field.
	 */
	public OtherInfo getOtherInfo() {
		return otherInfo;
	}

	/**
	 * Overloads rather than overrides GroupInfo.setOtherInfo(Object): a call with a value typed as
	 * Object sets the hidden superclass field, which getOtherInfo here never reads.
	 */
	public void setOtherInfo(OtherInfo otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * Serializable so getOtherInfoBytes can write it; when present it supplies getId,
	 * getStudentCount and getManageId in place of the plain fields.
	 */
	public static class OtherInfo implements Serializable {
		private String id;				//班级ID
		private int studentCount;		//班级学生数量
		private long manageId;			//班管师ID


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getStudentCount() {
			return studentCount;
		}

		public void setStudentCount(int studentCount) {
			this.studentCount = studentCount;
		}

		public long getManageId() {
			return manageId;
		}

		public void setManageId(long manageId) {
			this.manageId = manageId;
		}

		public OtherInfo(){}
		public OtherInfo(String id, int studentCount, long manageId){
			this.id = id;
			this.studentCount = studentCount;
			this.manageId = manageId;
		}
	}

	/**
	 * Always this class's name, whatever setOtherInfoClsName stored.
	 */
	public String getOtherInfoClsName() {
		return MateClassInfo.class.getName();
	}

	/**
	 * Serializes this class's OtherInfo, not the hidden superclass value; a failure prints and
	 * returns null.
	 */
	public byte[] getOtherInfoBytes()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		byte[] otherinfo = null;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(otherInfo);
			oos.close();
			otherinfo = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return otherinfo;
	}

	/**
	 * The cast makes bytes holding any other type fail with ClassCastException, which is caught
	 * and printed, leaving otherInfo unchanged.
	 */
	public void setOtherInfoBytes(byte[] otherInfo) {
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(otherInfo);
			ObjectInputStream ois = new ObjectInputStream(bis);
			this.otherInfo = (OtherInfo)ois.readObject();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getId() {
		return otherInfo != null ? otherInfo.getId() : id;
	}

	public void setId(String id) {
		this.id = id;
	}



	private String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}
	/**
	 * A non-null name wins; otherwise GroupInfo's order applies, className first, then groupName.
	 */
	public String getGroupName() {
		return name == null ? super.getGroupName() : name;
	}

	public void setGroupName(String groupName) {
		super.setGroupName(groupName);
		this.name = groupName;
	}

	private String getHeadImg() {
		return headImg;
	}

	private void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getGroupAvatar() {
		return headImg == null ? super.getGroupAvatar() : headImg;
	}

	public void setGroupAvatar(String groupAvatar) {
		super.setGroupAvatar(groupAvatar);
		this.headImg = groupAvatar;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	/**
	 * OtherInfo keeps the id as a long, and the int cast keeps only its low 32 bits.
	 */
	public int getManageId() {
		return otherInfo != null ? (int)otherInfo.getManageId() : manageId;
	}

	public void setManageId(int manageId) {
		this.manageId = manageId;
	}

	public int[] getParentAdminIds() {
		return parentAdminIds;
	}

	public void setParentAdminIds(int[] parentAdminIds) {
		this.parentAdminIds = parentAdminIds;
	}

	public long getClassNo() {
		return classNo;
	}

	private void setClassNo(long classNo) {
		this.classNo = classNo;
	}
	/**
	 * Never null: classNo if non-zero, else the superclass id, else 0; e.g. classNo 0, classId 0
	 * and a null groupId give 0, which hashCode and getBaseId then use.
	 */
	public Long getGroupId() {
		return classNo != 0 ? classNo : (super.getGroupId() != null ? super.getGroupId() : 0);
	}

	/**
	 * Takes Long, so it overloads GroupInfo.setGroupId(long) instead of overriding it; setBaseId
	 * binds to the superclass version and leaves classNo as it was. A null argument throws
	 * NullPointerException on unboxing.
	 */
	public void setGroupId(Long groupId) {
		super.setGroupId(groupId);
		this.classNo = groupId;
	}

	public int getStudentCount() {
		return otherInfo != null ? otherInfo.getStudentCount() : studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	private long getTimestamp() {
		return timestamp;
	}

	private void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * timestamp if non-zero, else the superclass date, else 0, so the result is never null.
	 */
	public Long getCreateDate() {
		return timestamp == 0 ? (super.getCreateDate() != null ? super.getCreateDate() : 0) : timestamp;
	}

	/**
	 * createDate must be non-null: unboxing it into timestamp throws NullPointerException after
	 * the superclass value has already been set.
	 */
	public void setCreateDate(Long createDate) {
		super.setCreateDate(createDate);
		this.timestamp = createDate;
	}
}
