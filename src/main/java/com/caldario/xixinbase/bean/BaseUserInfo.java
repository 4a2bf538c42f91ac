/*
 * Represents a chat user and serves ChatUserBaseInfo by routing its base getters and setters
 * through the user accessors. Id, name and picture each live in two fields (userId/id,
 * userName/name, avatar/headImg). The public setters write both fields of a pair. The getters
 * prefer id when it is non-zero, and name or headImg when non-null, and otherwise return the other
 * field. Role codes are plain ints tested by the static isTeacher, isStudent and isParent helpers.
 */
package com.caldario.xixinbase.bean;

import com.caldario.xixinbase.i.ChatUserBaseInfo;

public class BaseUserInfo extends BaseBean implements ChatUserBaseInfo
{
    protected Long oid;
    protected int userId;
    protected String userName;
    /**
     * Stays USERROLE_NONE until setUserRole is called.
     */
    protected int userRole = -1;
    protected String avatar;
    
    private int id;
    protected String name;
    private String headImg;

    public BaseUserInfo()
    {
    }

    /**
     * Fills only the userId side, leaving id at 0 and name/headImg null, so the getters fall back
     * to the values passed here; a null userId throws NullPointerException on unboxing.
     */
    public BaseUserInfo(Long id, Integer userId, String userName, String avatar)
    {
        super();
        this.oid = id;
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
    }
    
    private int getId(){return id;}
    private String getName(){return name;}
    private String getHeadImg(){return headImg;}
    public void setId(int id) {this.id = id; this.userId = id;}
    public void setName(String name) {this.name = name; this.userName = name;}
    public void setHeadImg(String headImg) {this.headImg = headImg; this.avatar = headImg;}
    
    public Long getDBId()
    {
        return oid;
    }

    public void setDBId(Long id)
    {
        this.oid = id;
    }

    public int getUserId()
    {
    	// An id of 0 counts as unset and falls back to userId.
    	return id != 0 ? id : userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
        this.id = userId;
    }

    public String getUserName()
    {
    	return name != null ? name : userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
        this.name = userName;
    }
    
    /**
     * The combined codes are sums of student (1), teacher (2) and parent (4), e.g. 6 = teacher +
     * parent.
     */
    public static class UserRole{
    	public static final int USERROLE_NONE = -1;
    	public static final int USERROLE_NORMAL = 0;
    	public static final int USERROLE_STUDENT = 1;
    	public static final int USERROLE_TEACHER = 2;
    	public static final int USERROLE_STUDENT_AND_TEACHER = 3;
    	public static final int USERROLE_PARENT = 4;
    	public static final int USERROLE_STUDENT_AND_PARENT = 5;
    	public static final int USERROLE_TEACHER_AND_PARENT = 6;
    	public static final int USERROLE_STUDENT_AND_TEACHER_AND_PARENT = 7;
    }

    public int getUserRole()
    {
        return userRole;
    }

    public void setUserRole(int userRole)
    {
        this.userRole = userRole;
    }

    public String getAvatar()
    {
    	return headImg != null ? headImg : avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
        this.headImg = avatar;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality rests on the user id alone, ignoring name and avatar.
        return o instanceof BaseUserInfo
                && getUserId() == ((BaseUserInfo) o).getUserId();
    }

    @Override
    public int hashCode()
    {
        return userId;
    }

    /**
     * Matches only the codes that contain teacher (2, 3, 6, 7); -1 and 0 give false, and e.g. 5
     * passes isStudent and isParent but not this check.
     */
    public static boolean isTeacher(int userRole)
    {
        return userRole == UserRole.USERROLE_STUDENT_AND_TEACHER
                || userRole == UserRole.USERROLE_TEACHER
                || userRole == UserRole.USERROLE_TEACHER_AND_PARENT
                || userRole == UserRole.USERROLE_STUDENT_AND_TEACHER_AND_PARENT;
    }

    public static boolean isStudent(int userRole)
    {
        return userRole == UserRole.USERROLE_STUDENT
                || userRole == UserRole.USERROLE_STUDENT_AND_PARENT
                || userRole == UserRole.USERROLE_STUDENT_AND_TEACHER
                || userRole == UserRole.USERROLE_STUDENT_AND_TEACHER_AND_PARENT;
    }

    public static boolean isParent(int userRole)
    {
        return userRole == UserRole.USERROLE_PARENT
                || userRole == UserRole.USERROLE_STUDENT_AND_PARENT
                || userRole == UserRole.USERROLE_TEACHER_AND_PARENT
                || userRole == UserRole.USERROLE_STUDENT_AND_TEACHER_AND_PARENT;
    }

	@Override
	public String getBaseName() {
		return getUserName();
	}

	@Override
	public String getBaseAvatar() {
		return getAvatar();
	}

	@Override
	public long getBaseId() {
		return getUserId();
	}

	@Override
	public int getBaseType() {
		return 26;
	}

	@Override
	public int getBaseMsgType() {
		return 1017;
	}

	@Override
	public void setBaseId(long id) {
		// The int cast keeps only the low 32 bits, so ids above Integer.MAX_VALUE do not
		// round-trip through getBaseId.
		setUserId((int) id);
	}

	@Override
	public void setBaseAvatar(String avatar) {
		this.setAvatar(avatar);
	}
	
	
}
