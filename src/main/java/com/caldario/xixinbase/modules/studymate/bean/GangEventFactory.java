/*
 * Collects BaseEvent subclasses for gang-related changes: a finished PK, a commodity order, a tool
 * purchase, upgrades, tool use, welfare and task rewards. Most have no fields, so subscribers tell
 * them apart only by class. Four carry one value each, which the poster sets before posting.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaoju;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;

public class GangEventFactory {

    /**
     * An empty marker event; its class alone signals that the PK finished.
     */
    public static class GangPkFinish extends BaseEvent {
    }

    public static class CommodityOrderSuccess extends BaseEvent {

        /**
         * Null unless setCommodityOrder is called before the event is posted.
         */
        private Commodity commodityOrder;

        public Commodity getCommodityOrder() {
            return commodityOrder;
        }

        public void setCommodityOrder(Commodity commodityOrder) {
            this.commodityOrder = commodityOrder;
        }
    }

    public static class GangWallOpenEvent extends BaseEvent {
    }

    public static class GangUpgradeEvent extends BaseEvent {
    }

    public static class GangPersonalUpgradeEvent extends BaseEvent {
    }

    public static class GangToolBuySuccessEvent extends BaseEvent {

        private BangPaiDaoju gameTool;

        public BangPaiDaoju getGameTool() {
            return gameTool;
        }

        public void setGameTool(BangPaiDaoju gameTool) {
            this.gameTool = gameTool;
        }
    }

    /**
     * Empty, like the other marker events in this factory.
     */
    public static class GangUseTool extends BaseEvent {

    }

    /**
     * 帮派贡献糖果改变
     */
    public static class GangContributionCandyRefreshEvent extends BaseEvent {
        /**
         * Written through setType, since there is no setTool, and read back through getTool.
         */
        private int tool;

        public int getTool() {
            return tool;
        }

        public void setType(int tool) {
            this.tool = tool;
        }
    }


    /**
     * 帮派领取福利
     */
    public static class GangReceiveGangWelfare extends BaseEvent {
    }


    /**
     * 发送帮派任务奖励事件
     */
    public static class GangReceiveGangTaskReward extends BaseEvent {

        /**
         * Stays 0 when the poster never calls setFlag.
         */
        int flag = 0;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
