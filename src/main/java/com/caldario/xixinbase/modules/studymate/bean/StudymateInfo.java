/*
 * Extends UserInfo with a role code st, a remark and a Friendship, and stores the friendship as
 * bytes through the getOtherInfoBytes and setOtherInfoBytes overrides using Java object
 * serialization. Bytes from the first method can be read back by the second, and both print and
 * swallow any error. Base type and message type are fixed at 6 and 1001 for every instance.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StudymateInfo extends UserInfo {

    private int st;

    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    /**
     * Values for st; a new instance leaves st at 0, the same as NOR.
     */
    public static class ST {
        public static final int STUDENT = 2;
        public static final int TEACHER = 1;
        public static final int NOR = 0;
    }

    public StudymateInfo() {
    }

    public StudymateInfo(UserInfo info) {
        setInfo(info);
    }

    public StudymateInfo(int id) {
        userId = id;
    }

    @Override
    public byte[] getOtherInfoBytes() {
        // Stays null when there is no friendship or when writing fails, for example if Friendship
        // or any object it holds is not Serializable.
        byte[] byt = null;
        if (friendship != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(friendship);
                // Closing flushes the object stream's buffered data into bos; calling toByteArray
                // before this could return truncated bytes.
                oos.close();
                byt = bos.toByteArray();
                bos.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return byt;
    }

    @Override
    public void setOtherInfoBytes(byte[] bytes) {
        // Null, truncated or non-Friendship bytes raise an exception that is printed and
        // swallowed, leaving the current friendship unchanged.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            friendship = (Friendship) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBaseType() {
        return 6;
    }

    @Override
    public int getBaseMsgType() {
        return 1001;
    }

    private Friendship friendship;

    public Friendship getFriendship() {
        return friendship;
    }

    public void setFriendship(Friendship friendship) {
        this.friendship = friendship;
    }

    @Override
    public boolean equals(Object o) {
        // Null or a non-UserInfo argument is never equal; matching user ids count as equal
        // before super.equals is consulted.
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo info = (UserInfo) o;
        if (getUserId() == info.getUserId()) {
            return true;
        }
        return super.equals(o);
    }
}
