/*
 * Defines BaseEvent subclasses for invitation, BangPai and battle events. Each is a holder whose
 * fields the poster fills through setters before posting. DealInvitationMsgCountEvent pairs a data
 * type and a count with a Mode value of add or delete. The others carry an invitation list,
 * BangPai data, a battle invite, product data, or nothing at all.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;

import java.util.List;

/**
 * 学伴相关操作事件工厂
 */
public class InvitationEventFactory {

    /**
     * Carries an int type and a list held in the field is. The list is stored by reference, so
     * edits the poster makes after setIs are visible to subscribers.
     */
    public static class DealInvitationsEvent extends BaseEvent {

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<Invitation> getIs() {
            return is;
        }

        public void setIs(List<Invitation> is) {
            this.is = is;
        }

        /**
         * Declared after its accessors; null until setIs is called.
         */
        private List<Invitation> is;
    }

    /**
     * 邀请列表处理事件
     */
    public static class DealInvitationEvent extends BaseEvent {

    }

    /**
     * A marker event with no payload; its class alone is the signal.
     */
    public static class ChangeInvitationStateEvent extends BaseEvent {
    }

    /**
     * 邀请消息数量变化事件
     */
    public static class DealInvitationMsgCountEvent extends BaseEvent {


        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns null if setMode was never called, and a switch over that null would throw a
         * NullPointerException.
         */
        public InvitationEventFactory.Mode getMode() {
            return mode;
        }

        public void setMode(InvitationEventFactory.Mode mode) {
            this.mode = mode;
        }

        private int dataType;
        private int count;
        /**
         * All three fields start at default values (0, 0 and null) until their setters run.
         */
        private InvitationEventFactory.Mode mode;
    }

    /**
     * Two constants, add and delete. Their lowercase names are kept as written and are what name()
     * and toString() return.
     */
    public static enum Mode {
        add,
        delete
    }

    /**
     * 加入帮派
     */
    public static class JoinBangEvent extends BaseEvent {

        private BangPai bangPai;
        /**
         * An int rather than a boolean; it reads 0 when the setter was never called.
         */
        private int isCreator;


        public BangPai getBangPai() {
            return bangPai;
        }

        public void setBangPai(BangPai bangPai) {
            this.bangPai = bangPai;
        }

        public int getIsCreator() {
            return isCreator;
        }

        public void setIsCreator(int isCreator) {
            this.isCreator = isCreator;
        }
    }

    /**
     * 同意邀请
     */
    public static class BangAgreeInvitationEvent extends BaseEvent {

        private BangPaiInvite bangPaiInvite;

        public BangPaiInvite getBangPaiInvite() {
            return bangPaiInvite;
        }

        public void setBangPaiInvite(BangPaiInvite bangPaiInvite) {
            this.bangPaiInvite = bangPaiInvite;
        }
    }

    /**
     * 历史名人
     */
    public static class BattleInvitationEvent extends BaseEvent {

        private BattleInvite battleInvite;

        public BattleInvite getBattleInvite() {
            return battleInvite;
        }

        public void setBattleInvite(BattleInvite battleInvite) {
            this.battleInvite = battleInvite;
        }
    }


    /**
     * Has the same payload shape as BangAgreeInvitationEvent, a single BangPaiInvite, so
     * subscribers tell the two apart only by class.
     */
    public static class BangInvitationEvent extends BaseEvent {

        private BangPaiInvite bangPaiInvite;

        public BangPaiInvite getBangPaiInvite() {
            return bangPaiInvite;
        }

        public void setBangPaiInvite(BangPaiInvite bangPaiInvite) {
            this.bangPaiInvite = bangPaiInvite;
        }


    }


    /**
     * Carries one int, verify, which defaults to 0 when not set.
     */
    public static class BangVerifyEvent extends BaseEvent {

        public int getVerify() {
            return verify;
        }

        public void setVerify(int verify) {
            this.verify = verify;
        }

        private int verify;

    }

    /**
     * 开赤焰
     */
    public static class ChiHuoAddEvent extends BaseEvent {

        /**
         * The two fields are set separately, so either can be null if the poster fills only one of
         * them.
         */
        private Product product;

        private GameStudent gameStudent;

        public void setProduct(Product product) {
            this.product = product;
        }

        public Product getProduct() {
            return product;
        }

        public GameStudent getGameStudent() {
            return gameStudent;
        }

        public void setGameStudent(GameStudent gameStudent) {
            this.gameStudent = gameStudent;
        }
    }

}
