/*
 * Serializable result bundling a StudentProduct with a single string value, an int array of
 * values, a list of UserInfo and a rankType. The nested RankType constants offer named values for
 * rankType.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class ProductScoreAndRank implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<UserInfo> infos;
    /**
     * RankType offers 1 and 2 for this field. Nothing checks the value, and an unset rankType is
     * 0, matching neither.
     */
    private int rankType;
    private StudentProduct studentProduct;
    private String value;
    /**
     * getValues hands out the stored array itself, so writing into it changes this object; pass a
     * new array to setValues to replace it.
     */
    private int[] values;

    public List<UserInfo> getInfos() {
        return infos;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public StudentProduct getStudentProduct() {
        return studentProduct;
    }

    public void setStudentProduct(StudentProduct studentProduct) {
        this.studentProduct = studentProduct;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /**
     * A constant holder, not an enum, so any int can still be passed to setRankType.
     */
    public static class RankType {
        public static final int MYMATE = 1;
        public static final int WORLDMATE = 2;
    }
}
