/*
 * Serializable record of one discussion group. It holds identity and display text, several int
 * counters, a DiscussAndStudentRelation, member UserInfo entries and image previews in the nested
 * Previews type. Every value is a plain field with accessors; nothing is validated or derived from
 * another field. Several fields have getters only.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class Discuss implements Serializable {
    private static final long serialVersionUID = 1L;
    private int baseType;
    /**
     * Java serialization of a Discuss also needs the DiscussAndStudentRelation, each UserInfo and
     * the lists holding them to be serializable; otherwise writing fails with
     * NotSerializableException.
     */
    private DiscussAndStudentRelation dbStudent;
    private String desc;
    /**
     * dkCount, isPublic, myPosts, postsCount and previews have getters but no setters, so without
     * direct field writes they keep their defaults: 0 for the ints, null for myPosts and previews.
     */
    private int dkCount;
    private String icon;
    private String id;
    /**
     * isPublic is an int, not a boolean, and this code gives no meaning to its particular values.
     */
    private int isPublic;
    private String myPosts;
    private String name;
    private String position;
    private int postsCount;
    /**
     * getPreviews and getStudents return the stored lists directly, so changes a caller makes to
     * them show up in this object.
     */
    private List<Previews> previews;
    private int role;
    private int spAmount;
    private List<UserInfo> students;
    private int unread;
    private int views;
    private int votes;

    public int getBaseType() {
        return baseType;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    public DiscussAndStudentRelation getDbStudent() {
        return dbStudent;
    }

    public void setDbStudent(DiscussAndStudentRelation dbStudent) {
        this.dbStudent = dbStudent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDkCount() {
        return dkCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public String getMyPosts() {
        return myPosts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public List<Previews> getPreviews() {
        return previews;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSpAmount() {
        return spAmount;
    }

    public void setSpAmount(int spAmount) {
        this.spAmount = spAmount;
    }

    public List<UserInfo> getStudents() {
        return students;
    }

    public void setStudents(List<UserInfo> students) {
        this.students = students;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    /**
     * Previews holds one imgUrl string with a getter only; it stays null unless written by
     * deserialization or other direct field access.
     */
    public static class Previews implements Serializable {
        private static final long serialVersionUID = 1L;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
