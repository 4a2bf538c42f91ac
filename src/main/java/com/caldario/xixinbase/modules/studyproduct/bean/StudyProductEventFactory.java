/*
 * Groups event types as static nested classes of an otherwise empty holder. Each extends BaseEvent
 * and carries the payload for one kind of change. The payloads are a BangPai with a
 * SessionHistory, a bought tool's ids and error message, a bare id, a DownLoadDetailInfo, a
 * Product, or nothing at all. Each payload is set and read by reference through plain accessors.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.relation.bean.BangPai;

/**
 * The outer class has no fields or methods and only namespaces the nested events, which are static
 * so they can be built without an outer instance.
 */
public class StudyProductEventFactory {

    public static class BangPaiInfoEvent extends BaseEvent {
        private BangPai mBangPai;
        /**
         * The SessionHistory travels beside the BangPai in one event, so a receiver gets both from
         * a single object.
         */
        private SessionHistory mSessionHistory;

        public void setmBangPai(BangPai mBangPai) {
            this.mBangPai = mBangPai;
        }

        public SessionHistory getmSessionHistory() {
            return mSessionHistory;
        }

        public void setmSessionHistory(SessionHistory mSessionHistory) {
            this.mSessionHistory = mSessionHistory;
        }
    }

    /**
     * errMsg sits beside the order and tool ids, so a receiver reads ids and error text from the
     * same event. This class does not mark which of them the sender filled.
     */
    public static class BuyGameTool extends BaseEvent {
        private String daojuId;
        private String errMsg;
        private String gameOrderId;
        private String orderId;

        public String getDaojuId() {
            return daojuId;
        }

        public void setDaojuId(String daojuId) {
            this.daojuId = daojuId;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getGameOrderId() {
            return gameOrderId;
        }

        public void setGameOrderId(String gameOrderId) {
            this.gameOrderId = gameOrderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    public static class UpdateBaikeTimes extends BaseEvent {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * pak holds the DownLoadDetailInfo reference exactly as set, with no copy made.
     */
    public static class UpdateExpressionStatus extends BaseEvent {
        private DownLoadDetailInfo pak;

        public DownLoadDetailInfo getPak() {
            return pak;
        }

        public void setPak(DownLoadDetailInfo pak) {
            this.pak = pak;
        }
    }

    /**
     * Carries no fields of its own, so its class alone is its content, together with whatever
     * BaseEvent holds.
     */
    public static class UpdateGameHallMyGame extends BaseEvent {
    }

    /**
     * The Product is held by reference, so a receiver sees the same instance the sender set, not a
     * copy.
     */
    public static class UpdateProductStatus extends BaseEvent {
        private Product product;

        public Product getProduct() {
            return product;
        }

        public void setProduct(Product product) {
            this.product = product;
        }
    }
}
