/*
 * Record of one vote, and unlike the other beans here it is not Serializable. The parenthesised
 * name in each field comment can differ from the field itself, as with discuss and post.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;

public class Vote {
    private String id; // 投票id(objectId)
    private UserInfo student; // 投给哪个学生(student)
    private Discuss discuss; // 投给哪个论题(post)
    private int votes; // 本次投了几票(votes)
    private int freeVotes; // 本次投了几个免费票(freevotes)
    private long timestamp; // 时间戳(timeStamp)

}
