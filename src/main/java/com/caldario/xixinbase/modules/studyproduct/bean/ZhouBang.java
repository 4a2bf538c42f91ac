/*
 * Groups a type string with a list of Discuss items and a list of UserInfo students; both lists
 * are stored and returned by reference.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.topic.bean.Discuss;

import java.util.ArrayList;

public class ZhouBang {
    private String type;
    private ArrayList<Discuss> discusses;
    private ArrayList<UserInfo> students;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Discuss> getDiscusses() {
        return discusses;
    }

    public void setDiscusses(ArrayList<Discuss> discusses) {
        this.discusses = discusses;
    }

    public ArrayList<UserInfo> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<UserInfo> students) {
        this.students = students;
    }

    /**
     * ZhouBangType is an inner class, but its fields are compile-time String constants, so they
     * can be read as ZhouBang.ZhouBangType.FANS without any instance. The type field is a String,
     * so match it against them with equals.
     */
    public class ZhouBangType {
        public static final String RECOMMENT = "recommend";
        public static final String FANS = "fans";
        public static final String LIKE = "like";
        public static final String NEWEST = "newest";
        public static final String STUDENT_VOTE = "student-vote";
        public static final String DISCUSS_VOTE = "discuss-vote";
    }
}
