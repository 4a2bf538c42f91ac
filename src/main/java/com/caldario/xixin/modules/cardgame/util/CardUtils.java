/*
 * Maps a task-type code to the icon shown for that task and to the screen a tap on the task opens.
 * Both methods switch on the same 1–19 codes, so adding a task type means adding a branch in each;
 * any other code gets the default icon and no navigation. Navigation goes through
 * CardGameJumpManager, GrowthJumpManager and TopicJumpManager, or posts an event through
 * CardGameEventFactory.
 */
package com.caldario.xixin.modules.cardgame.util;

import android.app.Activity;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;

public class CardUtils {

    /**
     * res starts as the gold-collecting icon, so an unmatched type such as 0 or 20 falls through
     * the default branch and returns the same drawable as type 3. Types 9 and 10 also resolve to
     * one shared drawable.
     */
    public static int getGoldIcon(int type) {
        int res = R.mipmap.icon_task_shoujinbi;
        switch (type) {
        case 1:
            // 领取礼包
            res = R.mipmap.icon_task_libao;
            break;
        case 2:
            // 合成
            res = R.mipmap.icon_task_hecheng;
            break;
        case 3:
            // 收金币
            res = R.mipmap.icon_task_shoujinbi;
            break;
        case 4:
            // 抽卡
            res = R.mipmap.icon_task_chouka;
            break;
        case 5:
            // 购买碎片
            res = R.mipmap.icon_task_maisuipian;
            break;
        case 6:
            // 抢购碎片
            res = R.mipmap.icon_task_qiangsuipian;
            break;
        case 7:
            // 碎片任务
            res = R.mipmap.icon_task_suipianrenwu;
            break;
        case 8:
            // 梦想装扮
            res = R.mipmap.icon_task_mengxiangzhuangkan;
            break;
        case 9:
            // 梦想粉
            res = R.mipmap.icon_task_mengxiangfen;
            break;
        case 10:
            // 梦想粉
            res = R.mipmap.icon_task_mengxiangfen;
            break;
        case 11:
            // 青金币
            res = R.mipmap.icon_task_qingjinbi_zk;
            break;
        case 12:
            // 梦想擂台阵容
            res = R.mipmap.icon_task_leitaizhengrong;
            break;
        case 13:
            // 梦想擂台PK
            res = R.mipmap.icon_task_leitaipk;
            break;
        case 14:
            // 梦想擂台胜利
            res = R.mipmap.icon_task_leitaishengli;
            break;
        case 15:
            // 青铜
            res = R.mipmap.icon_task_qingtong;
            break;
        case 16:
            // 白银
            res = R.mipmap.icon_task_baiyin;
            break;
        case 17:
            // 黄金
            res = R.mipmap.icon_task_huangjin;
            break;
        case 18:
            // 铂金
            res = R.mipmap.icon_task_bojin;
            break;
        case 19:
            // 钻石
            res = R.mipmap.icon_task_zuangshi;
            break;
        default:
            break;
        }
        return res;
    }

    /**
     * Returns without action when either the activity or the user is null, and for any taskType
     * outside 1–19. isMainBack only matters for types 1 and 3. Types 2, 7 and 15–19 open the card
     * bag with action 0, type 4 opens card drawing with a null CardDownTim, type 5 opens the mall
     * with null objects, type 6 opens it with jumpPinBag 1, and types 12–14 all open the dream
     * arena.
     */
    public static void dealEveryTaskGoto(UserInfo mUserInfo, Activity activityTemp, int taskType, boolean isMainBack) {
        if (activityTemp != null && mUserInfo != null) {
            if (taskType == 1) {
                // 领取礼包
                if (isMainBack) {
                    // On the main screen, type 1 opens nothing and only posts an update event for
                    // listeners to react to.
                    CardGameEventFactory.getInstance().sendUpdateDlbEventBus();
                } else {
                    // Elsewhere, finishing activityTemp takes the user back to the screen that
                    // launched it instead of stacking a new one.
                    activityTemp.finish();
                }
            } else if (taskType == 2) {
                // 合成
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            } else if (taskType == 3) {
                // 收金币
                if (isMainBack) {
                    // Unlike type 1, the main-screen branch of type 3 starts the profit screen
                    // rather than posting an event.
                    CardGameJumpManager.jumpToGameCardProfit(activityTemp);
                } else {
                    // As with type 1, a caller that is not the main screen is simply closed.
                    activityTemp.finish();
                }
            } else if (taskType == 4) {
                // 抽卡
                CardGameJumpManager.jumpToGetCardActivity(activityTemp, null);
            } else if (taskType == 5) {
                // 购买碎片
                CardGameJumpManager.jumpToGameCardPieceAndMallActivity(activityTemp, null, null);
            } else if (taskType == 6) {
                // 抢购碎片
                CardGameJumpManager.jumpToGameCardPieceAndMallActivity(activityTemp, 1);
            } else if (taskType == 7) {
                // 碎片任务
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            } else if (taskType == 8) {
                // 梦想装扮
                if (mUserInfo == null || mUserInfo.getDream() == null) return;
                // A user whose getDream() is null makes this branch return without navigating;
                // otherwise the dream amount is passed, e.g. an amount of 5 opens the plan list
                // with 5.
                GrowthJumpManager.jumpToDreamPlanList(activityTemp, mUserInfo.getDream() != null ? mUserInfo.getDream().getAmount() : 0);
            } else if (taskType == 9) {
                // 梦想粉
                if (mUserInfo == null || mUserInfo.getDream() == null) return;
                // Same guard and same destination as type 8, so tasks 8 and 9 lead to one screen.
                GrowthJumpManager.jumpToDreamPlanList(activityTemp, mUserInfo.getDream() != null ? mUserInfo.getDream().getAmount() : 0);
            } else if (taskType == 10) {
                // 梦想粉
                if (mUserInfo == null || mUserInfo.getDream() == null) return;
                // Type 10 repeats type 9 exactly, both in this branch and in its icon.
                GrowthJumpManager.jumpToDreamPlanList(activityTemp, mUserInfo.getDream() != null ? mUserInfo.getDream().getAmount() : 0);
            } else if (taskType == 11) {
                // 青金币
                TopicJumpManager.jumpToRecommendAllZhuanKanActivity(activityTemp);
            } else if (taskType == 12) {
                // 梦想擂台阵容
                CardGameJumpManager.jumpToDreamArenaActivity(activityTemp);
            } else if (taskType == 13) {
                // 梦想擂台PK
                CardGameJumpManager.jumpToDreamArenaActivity(activityTemp);
            } else if (taskType == 14) {
                // 梦想擂台胜利
                CardGameJumpManager.jumpToDreamArenaActivity(activityTemp);
            } else if (taskType == 15) {
                // 青铜
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            } else if (taskType == 16) {
                // 白银
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            } else if (taskType == 17) {
                // 黄金
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            } else if (taskType == 18) {
                // 铂金
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            } else if (taskType == 19) {
                // 钻石
                CardGameJumpManager.jumpToGameCardBag(activityTemp, 0);
            }
        }
    }
}
