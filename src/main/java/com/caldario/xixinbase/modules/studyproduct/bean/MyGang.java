/*
 * Serializable record of a group. It holds an id, name and headImg, an int level, status and
 * position, a value string, a member count beside a maximum count, and a BangPaiRelationShip in
 * bangStudent. Every field has a plain getter and setter with no checks between them.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import java.io.Serializable;

public class MyGang implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * bangStudent is written with the group under Java serialization, so BangPaiRelationShip must
     * be Serializable for writeObject to succeed.
     */
    private BangPaiRelationShip bangStudent;
    private String headImg;
    private String id;
    private int level;
    /**
     * memberCount and maxCount are set independently. Nothing here stops memberCount from
     * exceeding maxCount, and both read 0 when unset.
     */
    private int maxCount;
    private int memberCount;
    private String name;
    /**
     * position, level and status are raw ints with no named constants in this class, so any
     * meaning of their values comes from the code that sets them.
     */
    private int position;
    private int status;
    /**
     * value is a string, so numeric use needs parsing first.
     */
    private String value;

    public BangPaiRelationShip getBangStudent() {
        return bangStudent;
    }

    public void setBangStudent(BangPaiRelationShip bangStudent) {
        this.bangStudent = bangStudent;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
