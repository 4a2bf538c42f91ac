/*
 * Defines BaseEvent subclasses for personal-info changes: info, phone, avatar, background, remark
 * and audio deletion. Most are empty markers told apart by class alone. The two background events
 * each carry a list of StudentMedia.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.event.BaseEvent;

import java.util.List;

/**
 * 个人信息视图相关操作事件工厂
 */
public class PersonInfoEventFactory {

    /**
     * A marker event with no fields; subscribers match it by class.
     */
    public static class DealModifyInfoEvent extends BaseEvent {
    }



    public static class DealModifyPhoneEvent extends BaseEvent {


    }

    public static class DealModifyAvatarEvent extends BaseEvent {


    }

    public static class DealModifyBgEvent extends BaseEvent {


    }

    /**
     * Holds the list by reference; it is null when setBgs is never called.
     */
    public static class DeleteInfoBgEvent extends BaseEvent {
        private List<StudentMedia> bgs;

        public List<StudentMedia> getBgs() {
            return bgs;
        }

        public void setBgs(List<StudentMedia> bgs) {
            this.bgs = bgs;
        }
    }

    /**
     * Has the same payload shape as DeleteInfoBgEvent, so subscribers choose between the two only
     * by event class.
     */
    public static class DealModifyInfoBgEvent extends BaseEvent {
        private List<StudentMedia> bgs;

        public List<StudentMedia> getBgs() {
            return bgs;
        }

        public void setBgs(List<StudentMedia> bgs) {
            this.bgs = bgs;
        }
    }

    /**
     * 修改备注
     */
    public static class DealModifyRemarkEvent extends BaseEvent {

    }

    /**
     * 语音删除
     *
     */
    public static class DeletePersonAudioEvent extends BaseEvent {

    }
}
