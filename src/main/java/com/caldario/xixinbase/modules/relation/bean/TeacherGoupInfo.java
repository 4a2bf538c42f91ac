/*
 * Extends GroupInfo with a member count, a join flag, a member, a teacherGroupId and its own
 * OtherInfo, and stores that OtherInfo as a byte array. getOtherInfoBytes turns the current
 * otherInfo into Java-serialized bytes, and setOtherInfoBytes rebuilds otherInfo from such bytes,
 * so bytes written by the first can be read back by the second. getOtherInfo returns this class's
 * own otherInfo field, and getBaseType reports the session type for this group kind.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TeacherGoupInfo extends GroupInfo
{

	/**
	 * Passes null for GroupInfo's last constructor parameter.
	 */
	public TeacherGoupInfo(Long id, Long groupId, String groupName, String groupAvatar, Integer qunType, Integer classType, Integer userRole, byte[] otherInfo,
			Long createDate)
	{
		super(id, groupId, groupName, groupAvatar, qunType, classType, userRole, otherInfo, createDate, null);
	}

	/**
	 * 其他信息 (Gson knows it by another name, as GroupInfo holds an otherInfo too)
	 */
	@SerializedName("teacherOtherInfo")
	private OtherInfo otherInfo;

	public TeacherGoupInfo()
	{}

	@Override
	public OtherInfo getOtherInfo()
	{
		return otherInfo;
	}

	/**
	 * 其它信息成员
	 */
	public void setOtherInfo(OtherInfo otherInfo)
	{
		this.otherInfo = otherInfo;
	}

	/** 群组人数 */
	private int memberCount;

	public int getMemberCount()
	{
		return memberCount;
	}

	public void setMemberCount(int memberCount)
	{
		this.memberCount = memberCount;
	}

	/** 成员是否加入了组 */
	private boolean isJoin;

	public boolean isJoin()
	{
		return isJoin;
	}

	public void setIsJoin(boolean isJoin)
	{
		this.isJoin = isJoin;
	}

	/**
	 * Java-serializable payload that getOtherInfoBytes writes and setOtherInfoBytes reads. Its
	 * teacherGroupId is separate from the outer class's field of the same name, so setting one
	 * does not change the other.
	 */
	public static class OtherInfo implements Serializable
	{
		private String teacherGroupId;
		private int classMemberNum;
		private long owner;

		
		
		public long getOwner()
		{
			return owner;
		}

		public void setOwner(long owner)
		{
			this.owner = owner;
		}

		public OtherInfo()
		{

		}

		public String getTeacherGroupId()
		{
			return teacherGroupId;
		}

		public void setTeacherGroupId(String teacherGroupId)
		{
			this.teacherGroupId = teacherGroupId;
		}

		public OtherInfo(String teacherGroupId, int classMemberNum, long owner)
		{
			this.teacherGroupId = teacherGroupId;
			this.classMemberNum = classMemberNum;
			this.owner = owner;
		}

		/**
		 * Leaves teacherGroupId null and owner 0.
		 */
		public OtherInfo(int classMemberNum)
		{
			this.classMemberNum = classMemberNum;
		}

		public int getClassMemberNum()
		{
			return classMemberNum;
		}

		public void setClassMemberNum(int classMemberNum)
		{
			this.classMemberNum = classMemberNum;
		}
	}

	private String teacherGroupId;

	public String getTeacherGroupId()
	{
		return teacherGroupId;
	}

	public void setTeacherGroupId(String teacherGroupId)
	{
		this.teacherGroupId = teacherGroupId;
	}

	@Override
	public String getOtherInfoClsName()
	{
		return TeacherGoupInfo.class.getName();
	}

	private UserInfo member;

	public UserInfo getMember()
	{
		return member;
	}

	public void setMember(UserInfo member)
	{
		this.member = member;
	}

	/**
	 * 其它信息 --> byte[]
	 * 
	 * @return byte[]
	 */
	@Override
	public byte[] getOtherInfoBytes()
	{
		// Returns null if writing fails. A null otherInfo still serializes, as a stream holding a
		// null reference, so it reads back as null.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = null;
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(otherInfo);
			oos.close();
			buf = bos.toByteArray();
			bos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * 对象其它信息
	 * 
	 * @param bytes
	 */
	@Override
	public void setOtherInfoBytes(byte[] bytes)
	{
		try
		{
			// On any failure, including null bytes or a stored object of another class, the
			// exception is printed and otherInfo keeps its previous value.
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bis);
			otherInfo = (TeacherGoupInfo.OtherInfo) ois.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getBaseType()
	{
		// teacher group session type
		return 11;
	}

	
}
