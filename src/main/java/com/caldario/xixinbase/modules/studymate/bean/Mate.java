/*
 * A serializable holder for one mate or friend relation. It holds String and int ids, two UserInfo
 * objects, follow, got and prize values, a Friendship value and a notification state, all with
 * plain getters and setters. The nested NotiMateType and HasGot classes give names to int codes.
 * invitationId and notiMate are set and read only by callers.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.UserInfo;

import java.io.Serializable;

/**
 * 学伴
 */
public class Mate implements Serializable {

    private int isCs;

    private int st;
    private int canCs;

    public int getCanCs() {
        return canCs;
    }

    public void setCanCs(int canCs) {
        this.canCs = canCs;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    // 关注 0 未关注 1 已关注 目前好友就是互为关注 以关注就是双向关注
    private int followed;

    /**
     * Separate from mateInfo below; neither setter touches the other, so callers must read
     * whichever field their source filled.
     */
    private UserInfo mate;

    private String id;
    private String friendshipId;
    private UserInfo mateInfo;
    /**
     * An int, while id and friendshipId are Strings.
     */
    private int mateId;

    // 0 未领取 1 已领

    private int got;

    // 道具id，0:不含道具 1:彩色泡泡 2.闪电泡泡
    private int prize;

    // 学伴类型  0:学伴  1：好友   2：学伴和好友
    private Friendship friendship;

    // 消息通知学伴类型
    public static class NotiMateType {
        // 消息通知学伴状态 删除
        public static  int DELETED = 1;

        // 消息通知学伴状态 添加
        public static  int ADDED = 2;


        // 消息通知学伴状态 更新
        public static  int UPDATE = 3;

    }

    // 是否能领取  0:不能领取 1:能领取
    public static class HasGot {
        // 是否能领取  0:不能领取
        public static  int UNGOT = 0;

        // 是否能领取  1:能领取
        public static int GOT = 1;
    }

    public int getIsCs() {
        return isCs;
    }

    public void setIsCs(int isCs) {
        this.isCs = isCs;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public UserInfo getMate() {
        return mate;
    }

    public void setMate(UserInfo mate) {
        this.mate = mate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendshipId() {
        return friendshipId;
    }

    public void setFriendshipId(String friendshipId) {
        this.friendshipId = friendshipId;
    }

    public int getMateId() {
        return mateId;
    }

    public void setMateId(int mateId) {
        this.mateId = mateId;
    }

    /**
     * HasGot defines UNGOT as 0 and GOT as 1, so a got value that was never set reads as UNGOT.
     */
    public int getGot() {
        return got;
    }

    public void setGot(int got) {
        this.got = got;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    /**
     * Null until setFriendship is called; nothing here derives it from followed or the other
     * flags.
     */
    public Friendship getFriendship() {
        return friendship;
    }

    public void setFriendship(Friendship friendship) {
        this.friendship = friendship;
    }

    public UserInfo getMateInfo() {
        return mateInfo;
    }

    public void setMateInfo(UserInfo mateInfo) {
        this.mateInfo = mateInfo;
    }

    /**
     * The field is declared further down; it stays null unless a caller sets it.
     */
    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    // 仅仅作为内部参数传递
    private String invitationId;


    /**
     * Defaults to 0, which none of the NotiMateType values (1, 2, 3) uses. Those fields are not
     * final, so they cannot serve as switch case labels.
     */
    private int notiMate;

    public int getNotiMate() {
        return notiMate;
    }

    public void setNotiMate(int notiMate) {
        this.notiMate = notiMate;
    }


}
