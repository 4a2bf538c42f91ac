/*
 * Serializable record keyed by _id. It holds a title and desc, a discussion id and name, a dream
 * id and title, and an end time. It also has a picture list, a list of AwardsInfo, a challenge
 * flag, a challengeNum count and an rqstd string.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class Challenge implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The underscore carries into the accessor names get_id and set_id, so code looking for a
     * getId method will not find one.
     */
    private String _id;
    private List<AwardsInfo> awardsInfo;
    /**
     * challenge is a primitive boolean read through isChallenge and is false when absent.
     */
    private boolean challenge;
    /**
     * challengeNum is independent of the challenge flag and can be nonzero while the flag is
     * false.
     */
    private int challengeNum;
    private String desc;
    private String discussId;
    private String discussName;
    private String dreamId;
    private String dreamTitle;
    private long endTmp;
    /**
     * picList and awardsInfo are null until filled, so callers must check them before iterating.
     */
    private List<Attachment> picList;
    private String rqstd;
    private String title;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<AwardsInfo> getAwardsInfo() {
        return awardsInfo;
    }

    public boolean isChallenge() {
        return challenge;
    }

    public int getChallengeNum() {
        return challengeNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public String getDreamId() {
        return dreamId;
    }

    public String getDreamTitle() {
        return dreamTitle;
    }

    public long getEndTmp() {
        return endTmp;
    }

    public List<Attachment> getPicList() {
        return picList;
    }

    public String getRqstd() {
        return rqstd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
