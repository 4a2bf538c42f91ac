/*
 * Holds one chat group's data, split between the group fields declared here and class-style fields
 * (classId, className, classAvatar) inherited from the superclass. Paired getters settle which
 * side wins: getGroupId prefers a non-zero classId, getClassName, getClassAvatar and getClassDesc
 * prefer the group-named field, and getGroupName, getGroupAvatar and getGroupDesc prefer the
 * class-named one, while each setter writes only its own field. For qunType 4 the owner id and
 * name are mirrored into roomUserID and roomUserName. otherInfo can move as Java-serialized bytes,
 * and the getBase and setBase methods map the chat-user interface onto these getters.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo extends BaseGroupInfo implements Cloneable, ChatUserBaseInfo{

	/**
	 * Returned by getGroupId only while the inherited classId is null or zero.
	 */
	private Long groupId;														//群id
	private String groupName;                                             		//群名称
	private String groupAvatar;                                           		//群logo
	private Integer qunType;                                              		//群分类
	private Integer classType;                                            		//校园群类型
	private Integer userRole;
	/**
	 * Both constructors that take classType copy it here when it is non-null; it stays 0 otherwise
	 * and is independent of qunType.
	 */
	private int groupType;

	private int onlineCount;
	/**
	 * Starts as an empty list, so getDetailIdArr gives an empty array until setMembers replaces
	 * it.
	 */
	private List<? extends UserInfo> members = new ArrayList<UserInfo>();
	private int classMemberNum;                                           		//群成员数量
	private int count;
	private Long createDate;                                              		//群创建日期
	private int hot;
	private String classDesc;													//群介绍
	private String groupDesc;													//新群介绍
	private int maxMem;															//群容量
	private float groupDues;													//群年费
	private int total;
	private String nicks;
	/**
	 * For qunType 4, getOwner overwrites this with roomUserID on every call.
	 */
	private long owner;
	private String ownerName;
	private int period;
	private String periodName;
	private int groupVerify;
	private School school;
	private String groupArea;
	private List<InvateCodeBean> code;//群申请码
	private String classAlias;						//群昵称
	private String roomUserName;
	private int roomUserID;
	/**
	 * Stored as given; MateClassInfo's getter ignores it and returns its own class name.
	 */
	private String otherInfoClsName;
	/**
	 * Must be Serializable, together with everything it references, for getOtherInfoBytes to
	 * produce bytes.
	 */
	private Object otherInfo;
	private String inviteType;
	private int checked;

	private int creatorId;

	public String getInviteType()
	{
		return inviteType;
	}

	public void setInviteType(String inviteType)
	{
		this.inviteType = inviteType;
	}

	public int getRoomUserID() {
		return roomUserID;
	}
	public void setRoomUserID(int roomUserID) {
		this.roomUserID = roomUserID;
	}

	public String getRoomUserName() {
		return roomUserName;
	}

	public void setRoomUserName(String roomUserName) {
		this.roomUserName = roomUserName;
	}

	/**
	 * Returns the raw int: setChecked(boolean) stores only 1 or 0, but setChecked(int) stores any
	 * value unchanged.
	 */
	public int isChecked() {
		return checked;
	}
	public void setChecked(int checked) {
		this.checked = checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked ? 1 : 0;
	}
	public Object getOtherInfo() {
		return otherInfo;
	}
	public void setOtherInfo(Object otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * Writes otherInfo with Java serialization; a null otherInfo still yields the bytes of a null
	 * reference, and any failure prints the stack trace and returns null instead of throwing.
	 */
	public byte[] getOtherInfoBytes()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		byte[] otherinfo = null;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(otherInfo);
			// Closing before toByteArray flushes the object stream's internal buffer into bos;
			// reading bos first could miss the tail.
			oos.close();
			otherinfo = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return otherinfo;
	}

	/**
	 * A null array, bytes that are not a serialized object, or a class that cannot be loaded all
	 * end in the catch, which prints the trace and leaves the current otherInfo in place.
	 */
	public void setOtherInfoBytes(byte[] otherInfo)
	{
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(otherInfo);
			ObjectInputStream ois = new ObjectInputStream(bis);
			this.otherInfo = ois.readObject();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getGroupArea() {
		return groupArea;
	}
	public void setGroupArea(String groupArea) {
		this.groupArea = groupArea;
	}
	public List<InvateCodeBean> getCode() {
		return code;
	}

	public String getOtherInfoClsName() {
		return otherInfoClsName;
	}
	public void setOtherInfoClsName(String otherInfoClsName) {
		this.otherInfoClsName = otherInfoClsName;
	}
	public void setCode(List<InvateCodeBean> code) {
		this.code = code;
	}
	public String getClassAlias() {
		return classAlias;
	}
	public void setClassAlias(String classAlias) {
		this.classAlias = classAlias;
	}
	public GroupInfo()
	{
		super();
	}

	/**
	 * Sets only the inherited _id; every group field keeps its default.
	 */
	public GroupInfo(Long id)
	{
		super();
		super._id = id;
	}

	/**
	 * classId is stored in groupId, not in the inherited classId, so getGroupId returns it only
	 * while the inherited classId is null or zero.
	 */
	public GroupInfo(Long id,Long classId, String className, String classAvatar, Integer type, Integer classType)
	{
		super();
		super._id = id;

		this.groupId = classId;
		this.groupName = className;
		this.groupAvatar = classAvatar;
		this.qunType = type;
		this.classType = classType;
		// groupType is copied from classType when it is set, so both start with the same value here.
		if (classType != null){
			this.groupType = classType;
		}
	}

	/**
	 * A null classType leaves classType null and groupType 0; name goes to groupDesc only when
	 * non-null.
	 */
	public GroupInfo(Long id, Long classId, String className, String classAvatar, Integer type, Integer classType, Integer userRole, byte[] otherInfo, Long createTime, String name)
	{
		super();
		super._id = id;

		this.groupId = classId;
		this.groupName = className;
		this.groupAvatar = classAvatar;
		this.qunType = type;
		if (classType != null){
			this.classType = classType;
			this.groupType = classType;
		}
		this.userRole = userRole;
		this.createDate = createTime;
		if (name != null){
			this.groupDesc = name;
		}
		// Runs last, after all fields are set; in a subclass that overrides setOtherInfoBytes, the
		// override runs here instead.
		this.setOtherInfoBytes(otherInfo);
	}

	public Integer getClassType()
	{
		return classType;
	}

	public void setClassType(Integer classType)
	{
		this.classType = classType;
	}

	public Integer getUserRole()
	{
		return userRole;
	}

	public void setUserRole(Integer userRole)
	{
		this.userRole = userRole;
	}

	/**
	 * Through getGroupId this yields a non-zero classId, else groupId, and falls to classId only
	 * when groupId is also null; e.g. classId 0 and groupId 55 give 55.
	 */
	public Long getClassId()
	{
		return getGroupId() != null ? getGroupId() : classId;
	}

	/**
	 * Takes a primitive, so classId cannot be set back to null here; setting 0 makes getGroupId
	 * fall back to groupId.
	 */
	public void setClassId(long classId)
	{
		this.classId = classId;
	}

	/**
	 * Prefers groupName; e.g. groupName "A" and className "B" give "A" here but "B" from
	 * getGroupName.
	 */
	public String getClassName()
	{
		return groupName != null ? groupName : className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getClassAvatar()
	{
		return groupAvatar != null ? groupAvatar : classAvatar;
	}

	public void setClassAvatar(String classAvatar)
	{
		this.classAvatar = classAvatar;
	}

	/**
	 * classId 12 with groupId 30 gives 12; a null or zero classId gives groupId, which may itself
	 * be null.
	 */
	public Long getGroupId() {
		if (classId == null || classId == null || classId == 0){
			return groupId;
		}else
			return classId;
	}
	/**
	 * Writes groupId only, so this value is not returned by getGroupId while a non-zero classId is
	 * present.
	 */
	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/**
	 * Reverse of getClassName: the inherited className wins whenever it is non-null.
	 */
	public String getGroupName() {
		return className != null ? className : groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Reverse of getClassAvatar: the inherited classAvatar wins whenever it is non-null.
	 */
	public String getGroupAvatar() {
		return classAvatar != null ? classAvatar : groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public Integer getQunType() {
		return qunType;
	}

	public void setQunType(Integer qunType) {
		this.qunType = qunType;
	}

	public int getGroupType()
	{
		return groupType;
	}

	public void setGroupType(int groupType)
	{
		this.groupType = groupType;
	}

	public List<? extends UserInfo> getMembers()
	{
		return members;
	}

	public void setMembers(List<? extends UserInfo> members)
	{
		this.members = members;
	}

	public int getClassMemberNum()
	{
		return classMemberNum;
	}

	public void setClassMemberNum(int classMemberNum)
	{
		this.classMemberNum = classMemberNum;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public Long getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(Long createDate)
	{
		this.createDate = createDate;
	}

	public int getOnlineCount() {
		return onlineCount;
	}

	public int getPeriod() {
		return period;
	}
	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getPeriodName() {
		return periodName;
	}

	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}

	public int getGroupVerify() {
		return groupVerify;
	}

	public void setGroupVerify(int groupVerify) {
		this.groupVerify = groupVerify;
	}

	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}

	public int getHot()
	{
		return hot;
	}

	public void setHot(int hot)
	{
		this.hot = hot;
	}

	/**
	 * Prefers groupDesc, so a name passed to the ten-argument constructor shows here.
	 */
	public String getClassDesc()
	{
		return  groupDesc != null ? groupDesc : classDesc;
	}

	public void setClassDesc(String classDesc)
	{
		this.classDesc = classDesc;
	}
	
	/**
	 * Prefers classDesc, so that constructor's name shows here only while classDesc is null.
	 */
	public String getGroupDesc() {
		return  classDesc != null ? classDesc : groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public int getMaxMem() {
		return maxMem;
	}

	public void setMaxMem(int maxMem) {
		this.maxMem = maxMem;
	}

	public float getGroupDues() {
		return groupDues;
	}

	public void setGroupDues(float groupDues) {
		this.groupDues = groupDues;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getNicks() {
		return nicks;
	}

	public void setNicks(String nicks) {
		this.nicks = nicks;
	}

	/**
	 * For qunType 4 the owner is taken from roomUserID and cached in owner; a null qunType uses
	 * owner as is.
	 */
	public long getOwner() {
		if (Integer.valueOf(4).equals(getQunType())){
			owner = getRoomUserID();
		}
		return owner;
	}

	/**
	 * For qunType 4 the value also goes to roomUserID through an int cast, which keeps only the
	 * low 32 bits; since getOwner reads roomUserID back for that type, an owner outside the int
	 * range is returned changed.
	 */
	public void setOwner(long owner) {
		if (Integer.valueOf(4).equals(getQunType())){
			setRoomUserID((int) owner);
		}
		this.owner = owner;
	}

	public String getOwnerName() {
		// For qunType 4 the owner name comes from roomUserName; a null qunType uses ownerName as is.
		if (Integer.valueOf(4).equals(getQunType())){
			ownerName = getRoomUserName();
		}
		return ownerName;
	}

	/**
	 * Mirroring into roomUserName for qunType 4 keeps getOwnerName, which reads that field for
	 * type 4, in step with this setter.
	 */
	public void setOwnerName(String ownerName) {
		if (Integer.valueOf(4).equals(getQunType())){
			setRoomUserName(ownerName);
		}
		this.ownerName = ownerName;
	}
	public byte[] getOtherinfo() {
		return null;
	}

	/**
	 * Returns each member's user id in list order; null when members is null and an empty array
	 * when the list is empty.
	 */
	public int[] getDetailIdArr()
	{
		int[] rs = null;
		if (members != null)
		{
			rs = new int[members.size()];
			for (int i = 0; i < members.size(); i++)
			{
				rs[i] = members.get(i).getUserId();
			}
		}
		return rs;
	}

	/**
	 * Builds a new list on each call with scope 0 of size 200 and scope 1 of size 500, so callers
	 * may change it freely.
	 */
	public static List<GroupScope> getScopes() {
		List<GroupScope> list = new ArrayList<GroupScope>();
		GroupScope s1 = new GroupScope(0, 2_00);
		GroupScope s2 = new GroupScope(1, 5_00);
		list.add(s1);
		list.add(s2);
		return list;
	}

	/**
	 * Serializable pair of an id and a size, as built by getScopes.
	 */
	public static class GroupScope implements Serializable {
		private static final long serialVersionUID = -4904931483900494925L;
		private int id;
		private int size;
		public GroupScope(int id, int size) {
			this.id = id;
			this.size = size;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getSize() {
			return size;
		}
		public void setSize(int size) {
			this.size = size;
		}

	}




	public static class GroupId {
		public static final int GROUP_ID_INSTITUTION = 1; /* 机构id */
		public static final int GROUP_ID_FAMILY = 2; /* 亲友id */
		public static final int GROUP_ID_FRIEND = 3; /* 同学id */
		public static final int GROUP_ID_SNAKE = 4; /*  蛇群id */
		public static final int GROUP_ID_WAIT_FOR_AGREE = 5; /* 半好友id */
	}

	public static class GroupPermission {
		public static final int GROUP_PREMISSION_ANY_BODY = 0; // 任何人可以加群
		public static final int GROUP_PERMISSION_VERTIFY = 2; //需要审核验证
		public static final int GROUP_PERMISSION_PAY = 3; //付费加群

	}

	/**
	 * GroupMenu.getAllMenus uses nine of these as menu ids; the values 14 to 19 are not in that
	 * menu.
	 */
	public static class SelfGroupType {
		public static final int SELF_GROUP_TYPE_HOBBIT = 4;/* 兴趣爱好 */
		public static final int SELF_GROUP_TYPE_EXAM = 5;/* 考试 */
		public static final int SELF_GROUP_TYPE_INSTITUTIONS = 2;/* 机构 */
		public static final int SELF_GROUP_TYPE_PARENTS_COMMINUTION = 6; /* 亲子交流 */
		public static final int SELF_GROUP_TYPE_RESOURCE_SUB = 7; /* 资源订阅*/
		public static final int SELF_GROUP_TYPE_RELAXATION = 8;   /* 生活休闲*/
		public static final int SELF_GROUP_TYPE_STUDY = 9;			/* 学习应用*/
		public static final int SELF_GROUP_TYPE_P1P = 10;	/* 拍一拍答疑 */
		public static final int SELF_GROUP_TYPE_GOVERNMENT_SCHOOL = 13;	/* 校园群*/
		public static final int SELF_GROUP_TYPE_KHB_SCHOOLAMDIN = 14; /* 校园管理员 */
		public static final int SELF_GROUP_TYPE_KHB_CLASS = 15; /*  班级*/
		public static final int SELF_GROUP_TYPE_KHB_PARENT = 16;  /* 家长*/
		public static final int SELF_GROUP_TYPE_KHB_STUDENT = 17; /* 学生 */
		public static final int SELF_GROUP_TYPE_KHB_BANG = 18;
		public static final int SELF_GROUP_TYPE_KHB_XIAOCLASS = 19;

	}

	public static class ClassType {
		public static final int CLASS_TYPE_ORIGINAL = 1; // 原有的群的类型
		public static final int CLASS_TYPE_STUDENT = 2; // 学校的群－－学生群
		public static final int CLASS_TYPE_PARENT = 4; // 学校的群--家长群
		public static final int CLASS_TYPE_SCHOOL = 5; // 校园
		public static final int CLASS_TYPE_CUSTOM = 6; // 自定义群
	}



	public static class ClsAddedNum {
		public static final int PARENT_GROUP_ADDED_NUM = 90000000;
		public static final int STUDENT_GROUP_ADDED_NUM = 80000000;
		public static final int TEACHER_GROUP_ADDED_NUM = 70000000;
	}

	/**
	 * Static nested, so it holds its own copies of these four values and shares no state with any
	 * GroupInfo.
	 */
	public static class VerifyGroupInfo {
		private long groupId;
		private int groupVerify;
		private String groupName;
		private float groupDues;

		public long getGroupId() {
			return groupId;
		}

		public void setGroupId(long groupId) {
			this.groupId = groupId;
		}

		public int getGroupVerify() {
			return groupVerify;
		}

		public void setGroupVerify(int groupVerify) {
			this.groupVerify = groupVerify;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public float getGroupDues() {
			return groupDues;
		}

		public void setGroupDues(float groupDues) {
			this.groupDues = groupDues;
		}
	}


	@Override
	public boolean equals(Object o) {
		// Equality is by group ID only, matching hashCode; a group without an ID equals only itself.
		if (o == this) {
			return true;
		}
		// Both sides go through the resolved getGroupId, so a subclass whose overridden id matches
		// a plain GroupInfo's id compares equal to it; since hashCode follows the same id, it must
		// not change while the object sits in a hash-based collection.
		if (o instanceof GroupInfo && this.getGroupId() != null &&
				this.getGroupId().equals(((GroupInfo) o).getGroupId())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getGroupId() == null ? 0 : getGroupId().hashCode();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A CloneNotSupportedException from super.clone is printed and null is returned, so
		// callers get null rather than the declared exception.
		GroupInfo o = null;
		try {
			o = (GroupInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public String getBaseAvatar() {
		return getGroupAvatar();
	}

	@Override
	public long getBaseId() {
		// A missing id maps to 0.
		return getGroupId() == null ? 0 : getGroupId();
	}

	/**
	 * Picks the member class from the group type alone: 5, 9 and 11 have their own classes and any
	 * other value gets UserInfo, so the result is never null.
	 */
	public static Class getUserClzByGroupType(int groupType) {
		Class cls = null;
		if (groupType == 5) {
			cls = StudymateInfo.class;
		}else if(groupType == 9){
			cls = FamilyUserInfo.class;
		} else if (groupType == 11){
			cls = MateClassUserInfo.class;
		} else {
			cls = UserInfo.class; // 默认数据类型
		}
		return cls;
	}

	@Override
	public String getBaseName() {
		return getGroupName();
	}

	@Override
	public int getBaseType() {
		// A null qunType counts as 1.
		return getQunType() == null ? 1 : getQunType();
	}

	@Override
	public int getBaseMsgType() {
		return 1001;
	}

	/**
	 * Goes to setGroupId(long), which writes groupId only; with a non-zero classId of 12,
	 * setBaseId(30) still leaves getBaseId at 12.
	 */
	@Override
	public void setBaseId(long id) {
		setGroupId(id);
	}


	/**
	 * Writes groupAvatar, which getBaseAvatar returns only while the inherited classAvatar is
	 * null.
	 */
	@Override
	public void setBaseAvatar(String avatar) {
		setGroupAvatar(avatar);
	}

	/**
	 * Reads fields directly, so the getters' fallbacks are not applied; otherInfo and inherited
	 * fields are not printed.
	 */
	@Override
	public String toString() {
		return "GroupInfo{" +
				"groupId=" + groupId +
				", groupName='" + groupName + '\'' +
				", groupAvatar='" + groupAvatar + '\'' +
				", qunType=" + qunType +
				", classType=" + classType +
				", userRole=" + userRole +
				", groupType=" + groupType +
				", onlineCount=" + onlineCount +
				", members=" + members +
				", classMemberNum=" + classMemberNum +
				", count=" + count +
				", createDate=" + createDate +
				", hot=" + hot +
				", classDesc='" + classDesc + '\'' +
				", groupDesc='" + groupDesc + '\'' +
				", maxMem=" + maxMem +
				", groupDues=" + groupDues +
				", total=" + total +
				", nicks='" + nicks + '\'' +
				", owner=" + owner +
				", ownerName='" + ownerName + '\'' +
				", period=" + period +
				", periodName='" + periodName + '\'' +
				", groupVerify=" + groupVerify +
				", school=" + school +
				", groupArea='" + groupArea + '\'' +
				", code=" + code +
				", classAlias='" + classAlias + '\'' +
				", roomUserName='" + roomUserName + '\'' +
				", roomUserID=" + roomUserID +
				", otherInfoClsName='" + otherInfoClsName + '\'' +
				", inviteType='" + inviteType + '\'' +
				", checked=" + checked +
				", creatorId=" + creatorId +
				'}';
	}
}
