/*
 * Serializable description of one task and its sub-tasks. The outer object holds counts, rewards,
 * timestamps and the users involved. The nested ItemTask class holds each sub-task with its own
 * counts and a list of TopicPost entries. The outer task reaches its items only through
 * singleTaskList, so the items carry no link back to their parent. Counts such as demandNum and
 * finishNum are stored as given and never recomputed from the item list.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class WeiXinTask implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The leading underscore in the field name carries into the accessor names get_id and set_id,
     * so bean tools that derive property names from accessors see a property named _id.
     */
    private String _id;
    private int demandNum;
    /**
     * No relation to demandNum is enforced: finishNum 7 with demandNum 5 is stored unchanged.
     */
    private int finishNum;
    private int floorsCount;
    private int onceReward;
    private UserInfo releaseInfo;
    private int reward;
    /**
     * Elements are the nested ItemTask type, so serializing the task also serializes each item and
     * the TopicPost lists those items hold.
     */
    private List<WeiXinTask.ItemTask> singleTaskList;
    private int studentId;
    private UserInfo studentInfo;
    private long timestamp;
    private String title;
    private int views;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getDemandNum() {
        return demandNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public int getFloorsCount() {
        return floorsCount;
    }

    public void setFloorsCount(int floorsCount) {
        this.floorsCount = floorsCount;
    }

    public int getOnceReward() {
        return onceReward;
    }

    public UserInfo getReleaseInfo() {
        return releaseInfo;
    }

    public int getReward() {
        return reward;
    }

    public List<WeiXinTask.ItemTask> getSingleTaskList() {
        return singleTaskList;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public UserInfo getStudentInfo() {
        return studentInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Static nested class, so an ItemTask carries no hidden reference to an enclosing WeiXinTask
     * and can be created or serialized on its own.
     */
    public static class ItemTask implements Serializable {
        private static final long serialVersionUID = 1L;
        private int demandOnece;
        private int finishOnece;
        /**
         * A boolean field named post, exposed as isPost by the JavaBean rule for boolean getters;
         * it defaults to false.
         */
        private boolean post;
        private List<TopicPost> postList;
        private String taskDesc;
        private String taskId;
        private int taskNo;

        public int getDemandOnece() {
            return demandOnece;
        }

        public int getFinishOnece() {
            return finishOnece;
        }

        public boolean isPost() {
            return post;
        }

        public List<TopicPost> getPostList() {
            return postList;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getTaskNo() {
            return taskNo;
        }

        public void setTaskNo(int taskNo) {
            this.taskNo = taskNo;
        }
    }
}
