/*
 * Mutable record for one group member, not a BaseBean. It holds a Long id, an int group type, a
 * long group id and an int user id. It also holds a nullable Integer role, duties, a name card and
 * a raw byte array. The full constructor takes the role as int and autoboxes it, so it stores a
 * non-null role; only setUserRole can set null. The empty constructor leaves every field at its
 * default: id, userRole, the strings and otherInfo are null, and the numbers are zero.
 */
package com.caldario.xixinbase.modules.relation.bean;

/**
 * Row of GROUP_DETAIL: one member of one group, with role, duties, name card and the member's
 * serialized relation info.
 */
public class GroupDetail {

    /**
     * Boxed, so it can be null, unlike groupId and userId.
     */
    private Long id;
    private int groupType;
    private long groupId;
    private int userId;
    /**
     * Boxed, unlike the int parameter of the full constructor.
     */
    private Integer userRole;
    private String duties;
    private String nameCard;
    /**
     * Stored and returned as the same array reference, never copied here; writes through either
     * side change both.
     */
    private byte[] otherInfo;

    public GroupDetail() {
    }

    /**
     * Every field is assigned directly, with no checks on range or null.
     */
    public GroupDetail(Long id, int groupType, long groupId, int userId, int userRole, String duties, String nameCard, byte[] otherInfo) {
        this.id = id;
        this.groupType = groupType;
        this.groupId = groupId;
        this.userId = userId;
        this.userRole = userRole;
        this.duties = duties;
        this.nameCard = nameCard;
        this.otherInfo = otherInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns Integer; unboxing it into an int throws NullPointerException when the role is null.
     */
    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public byte[] getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(byte[] otherInfo) {
        this.otherInfo = otherInfo;
    }
}
