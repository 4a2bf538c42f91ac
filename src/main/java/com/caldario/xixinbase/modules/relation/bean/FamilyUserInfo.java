/*
 * Extends UserInfo with a family-relation record (a string id, a mate id and a relationship code)
 * kept either in direct fields or inside a nested Serializable OtherInfo. When otherInfo is
 * non-null, the id, mate id and relationship getters read from it, otherwise from the direct
 * fields; the setters only ever write the direct fields. The overridden byte methods turn
 * otherInfo into Java serialization bytes and back, and two static helpers map relationship codes
 * to kinship labels and back.
 */
package com.caldario.xixinbase.modules.relation.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FamilyUserInfo extends UserInfo {
    private String id;
    private int mateId;
    private int relationship;

    public FamilyUserInfo() {

    }

    /**
     * When set, this object shadows the direct id, mateId and relationship fields for every read.
     */
    private OtherInfo otherInfo;

    public OtherInfo getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(OtherInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    public FamilyUserInfo(UserInfo info) {
        setInfo(info);
    }

    /**
     * Sets only the inherited userId; every other field of this class keeps its default.
     */
    public FamilyUserInfo(int userId) {
        this.userId = userId;
    }

    /**
     * Prefers otherInfo's value; the direct field is read only while otherInfo is null.
     */
    private int getMateId() {
        return otherInfo != null ? otherInfo.getMateId() : mateId;
    }

    public void setMateId(int mateId) {
        this.mateId = mateId;
    }

    public String getId() {
        return otherInfo != null ? otherInfo.getId() : id;
    }

    /**
     * Writes only the direct field, so once otherInfo is set, getId keeps returning otherInfo's id
     * whatever is passed here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getRelationship() {
        return otherInfo != null ? otherInfo.getRelationship() : relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    @Override
    public byte[] getOtherInfoBytes() {
        // Returns null when there is no otherInfo; otherwise returns its Java-serialized form.
        if (otherInfo != null) {
            byte[] bt = null;
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            ObjectOutputStream out;
            try {
                out = new ObjectOutputStream(ba);
                out.writeObject(otherInfo);
                // Closing the ObjectOutputStream first flushes its buffered data into ba, so
                // toByteArray sees the complete stream.
                out.close();
                bt = ba.toByteArray();
                ba.close();
            } catch (Exception e) {
                // On any failure bt stays null, so the caller gets null just as when otherInfo is
                // missing.
                e.printStackTrace();
            }
            return bt;
        }
        return null;
    }

    @Override
    public void setOtherInfoBytes(byte[] otherInfoBytes) {
        // A null array, unreadable bytes or an object of another class all end in the catch,
        // leaving the current otherInfo unchanged.
        try {
            ByteArrayInputStream bt = new ByteArrayInputStream(otherInfoBytes);
            ObjectInputStream in = new ObjectInputStream(bt);
            otherInfo = (OtherInfo) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an explicit serialVersionUID, the default one is computed from this class's members,
     * so changing them can make bytes produced earlier fail to read in setOtherInfoBytes.
     */
    public static class OtherInfo implements Serializable {
        private String id;
        private int mateId;
        private int relationship;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public OtherInfo(String id, int mateId, int relationship) {
            this.id = id;
            this.mateId = mateId;
            this.relationship = relationship;
        }

        public OtherInfo() {

        }
    }

    /**
     * Maps the eight listed codes to kinship labels; any other code, e.g. 104, reaches default and
     * yields an empty string.
     */
    public static String getNameByShipId(int shipId) {
        String result = "";
        switch (shipId) {
            case 100:
                result = "妻子";
                break;
            case 101:
                result = "丈夫";
                break;
            case 102:
                result = "母亲";
                break;
            case 103:
                result = "父亲";
                break;
            case 105:
                result = "女儿";
                break;
            case 106:
                result = "儿子";
                break;
            case 111:
                result = "兄弟";
                break;
            case 114:
                result = "姐妹";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Inverse of getNameByShipId using exact equals, so null, extra whitespace or any other text
     * gives 0; e.g. the label returned for 111 maps back to 111.
     */
    public static int getShipIdByName(String name) {
        int shipId = 0;
        if (name != null) {
            // 父亲(103)
            if ("父亲".equals(name)) {
                shipId = 103;
            } else if ("母亲".equals(name)) {// 母亲(102)
                shipId = 102;
            } else if ("兄弟".equals(name)) {// 兄弟(111)
                shipId = 111;
            } else if ("姐妹".equals(name)) {// 姐妹(114)
                shipId = 114;
            } else if ("儿子".equals(name)) {// 儿子(106)
                shipId = 106;
            } else if ("女儿".equals(name)) {// 女儿(105)
                shipId = 105;
            } else if ("丈夫".equals(name)) {// 丈夫(101)
                shipId = 101;
            } else if ("妻子".equals(name)) {// 妻子(100)
                shipId = 100;
            }
        }

        return shipId;
    }
}
