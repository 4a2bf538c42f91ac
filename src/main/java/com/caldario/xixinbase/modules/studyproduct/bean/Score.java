/*
 * Pairs a subject id string with a long value; unlike most of the beans here, it does not extend
 * BaseBean.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

public class Score {
    private String subjectId;
    private long value;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
