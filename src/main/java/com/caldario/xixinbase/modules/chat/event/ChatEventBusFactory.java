/*
 * Builds chat event objects and posts them on the default greenrobot EventBus, where each
 * subscriber is chosen by the event's class. The two static send helpers put a forbid-speak record
 * or a group session id into a new event and post it straight away. The other nested events extend
 * BaseEvent and get their data through constructors or setters; this class has no posting helper
 * for them.
 */
package com.caldario.xixinbase.modules.chat.event;

import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.chat.bean.ForbidSpeakInfo;

import de.greenrobot.event.EventBus;

/**
 * 事件委托工厂
 */
public class ChatEventBusFactory {

    public static void sendForbidSpeakInfo(ForbidSpeakInfo mForbidSpeakInfo) {
        ForbidSpeakEvent mForbidSpeakEvent = new ForbidSpeakEvent();
        mForbidSpeakEvent.setFis(mForbidSpeakInfo);
        // The event goes to subscribers registered for ForbidSpeakEvent, and the info is stored as
        // given, even if it is null.
        EventBus.getDefault().post(mForbidSpeakEvent);
    }

    public static void sendOffonlieGroupMsgEvent(long session_id) {
        OffonlieGroupMsgEvent mOffonlieGroupMsgEvent = new OffonlieGroupMsgEvent();
        // The event holds only the session id; nothing else about the group is attached.
        mOffonlieGroupMsgEvent.setSession_id(session_id);
        EventBus.getDefault().post(mOffonlieGroupMsgEvent);
    }


    /**
     * 禁言事件
     */
    public static class ForbidSpeakEvent extends BaseEvent {

        public ForbidSpeakInfo getFis() {
            return fis;
        }

        public void setFis(ForbidSpeakInfo fis) {
            this.fis = fis;
        }

        /**
         * The field is public and is also reachable through getFis/setFis, so subscribers can read
         * it either way.
         */
        public ForbidSpeakInfo fis;
    }

    /**
     * 单聊界面离线消息
     */
    public static class OffonlieMsgEvent extends BaseEvent {
        /**
         * The field is package-private and has no accessors, so only code in this package can read
         * or set it.
         */
        int stuts;

    }


    /**
     * 离线群组消息事件
     */
    public static class OffonlieGroupMsgEvent extends BaseEvent {

        long session_id;


        public long getSession_id() {
            return session_id;
        }

        public void setSession_id(long session_id) {
            this.session_id = session_id;
        }

    }

    /**
     * 抢红包事件
     */
    public static class LuckyMoneyTakeEvent extends BaseEvent {
        private boolean isLast;
        private UserInfo ownUser;

        public LuckyMoneyTakeEvent(boolean isLast, UserInfo ownUser) {
            this.isLast = isLast;
            this.ownUser = ownUser;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setIsLast(boolean isLast) {
            this.isLast = isLast;
        }

        public UserInfo getOwnUser() {
            return ownUser;
        }

        public void setOwnUser(UserInfo ownUser) {
            this.ownUser = ownUser;
        }
    }

    /**
     * 文件信息发生变化事件
     */
    public static class FileInfoChangeEvent extends BaseEvent {
        /**
         * The action code is stored as given; this class defines no constants for its values.
         */
        private int action;
        private DownLoadDetailInfo info;

        public FileInfoChangeEvent(int action, DownLoadDetailInfo info) {
            this.action = action;
            this.info = info;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public DownLoadDetailInfo getInfo() {
            return info;
        }

        public void setInfo(DownLoadDetailInfo info) {
            this.info = info;
        }
    }
}
