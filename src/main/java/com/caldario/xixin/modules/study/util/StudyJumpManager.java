/*
 * Opens study, game, gang, shop and homework screens from a calling Activity. Each launcher gets a
 * base Intent from the inherited getBaseIntent with a title resource (titleId or R.string.space)
 * and the target class, and attaches extras under string keys. It then calls startActivity, or
 * startActivityForResult when the caller waits for an answer that returns to its onActivityResult
 * under the request code; one overload only delegates to another. Keys are reused across targets
 * with different value types, so each target must read a key with the getter matching what its
 * launcher puts.
 */
package com.caldario.xixin.modules.study.util;

import android.app.Activity;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.AddNewBangPaiActivity;
import com.caldario.xixin.modules.study.ui.ArenaGameActivity;
import com.caldario.xixin.modules.study.ui.AttackYearMonsterActivity;
import com.caldario.xixin.modules.study.ui.BangPaiBattleInfoActivity;
import com.caldario.xixin.modules.study.ui.BangPaiNotiActivity;
import com.caldario.xixin.modules.study.ui.BangPaiPkActivity;
import com.caldario.xixin.modules.study.ui.BangPaiPkResultDialog;
import com.caldario.xixin.modules.study.ui.BangPaiRivalInfoActivity;
import com.caldario.xixin.modules.study.ui.BangPaiUpgradeActivity;
import com.caldario.xixin.modules.study.ui.CommodityAddressActivity;
import com.caldario.xixin.modules.study.ui.CommodityCategoryActivity;
import com.caldario.xixin.modules.study.ui.CommodityDetailActivity;
import com.caldario.xixin.modules.study.ui.CommodityMoneyActivity;
import com.caldario.xixin.modules.study.ui.CrowdFundingActivity;
import com.caldario.xixin.modules.study.ui.ExpressionInfoActivity;
import com.caldario.xixin.modules.study.ui.ExpressionListActivity;
import com.caldario.xixin.modules.study.ui.EyeExerciseActivity;
import com.caldario.xixin.modules.study.ui.GameAllActivity;
import com.caldario.xixin.modules.study.ui.GameBattleActivity;
import com.caldario.xixin.modules.study.ui.GameCenterActivity;
import com.caldario.xixin.modules.study.ui.GangContributeCandyActivity;
import com.caldario.xixin.modules.study.ui.GangHomePageActivity;
import com.caldario.xixin.modules.study.ui.GangPersonalHomePageActivity;
import com.caldario.xixin.modules.study.ui.GangRocketAttackActivity;
import com.caldario.xixin.modules.study.ui.GangTaskDetailActivity;
import com.caldario.xixin.modules.study.ui.GangWelfareReceiveActivity;
import com.caldario.xixin.modules.study.ui.HomeWorkChecking;
import com.caldario.xixin.modules.study.ui.HomeWorkFullScreenView;
import com.caldario.xixin.modules.study.ui.HistoryArenaActivity;
import com.caldario.xixin.modules.study.ui.MyBattleListActivity;
import com.caldario.xixin.modules.study.ui.MyGameActivity;
import com.caldario.xixin.modules.study.ui.MyGangActivity;
import com.caldario.xixin.modules.study.ui.MyOrderActivity;
import com.caldario.xixin.modules.study.ui.MySendBattleActivity;
import com.caldario.xixin.modules.study.ui.NewProductExperience;
import com.caldario.xixin.modules.study.ui.StudyProductBrowserActivity;
import com.caldario.xixin.modules.study.ui.StudentReportActivity;
import com.caldario.xixin.modules.study.ui.StudyProductListActivity;
import com.caldario.xixin.modules.wallet.ui.MyCandyHomeActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.YearMonster;
import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaGame;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.bean.Crowdfunding;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; it inherits getBaseIntent from ActivityJumpManager and adds no fields
 * of its own.
 */
public class StudyJumpManager extends ActivityJumpManager {

    public static void jumpToNewProductExperience(Activity activity,
            int titleId, Product product, UserInfo userData, int jumpType,
            String arenaId) {
        // titleId is forwarded to getBaseIntent here, while most launchers below pass
        // R.string.space as the title instead.
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                NewProductExperience.class);
        intent.putExtra("INTENT_FLAG_OBJ", product);
        intent.putExtra("INTENT_FLAG_USER_INFO", userData);
        // jumpType is an int under this key, while the browser launchers put a String battleType
        // under the same key for their own target.
        intent.putExtra("INTENT_FLAG_TYPE", jumpType);
        intent.putExtra("ARENA_GAME_ID", arenaId);
        // The request code is fixed at 1, so the caller's onActivityResult must check for 1 to
        // catch this screen's result.
        activity.startActivityForResult(intent, 1);
    }

    public static void jumpToStudyProductList(Activity activity, int titleId,
            UserInfo data, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, StudyProductListActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the same extra as the overload above but starts with startActivity, so no result comes
     * back to the caller.
     */
    public static void jumpToStudyProductList(Activity activity, int titleId,
            UserInfo data) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, StudyProductListActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", data);
        activity.startActivity(intent);
    }

    /**
     * Sends a ready Crowdfunding object under INTENT_FLAG_OBJ. The overload below sends a user and
     * a product under separate keys instead, so the crowdfunding screen must handle whichever set
     * is present.
     */
    public static void jumpToCrowdfunding(Activity activity, int titleId,
            Crowdfunding crowdfunding) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                CrowdFundingActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", crowdfunding);
        activity.startActivity(intent);
    }

    public static void jumpToCrowdfunding(Activity activity, int titleId,
            UserInfo data, Product product) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                CrowdFundingActivity.class);
        intent.putExtra("INTENT_FLAG_USER_INFO", data);
        // The Product travels under INTENT_FLAG_PRODUCT here, whereas other launchers put a
        // Product under INTENT_FLAG_OBJ.
        intent.putExtra("INTENT_FLAG_PRODUCT", product);
        activity.startActivity(intent);
    }

    public static void jumpToExpressionInfo(Activity activity,
            ExpressionPak pak) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, ExpressionInfoActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", pak);
        activity.startActivity(intent);
    }

    /**
     * Opens the browser screen on the given url for a result. This overload is picked when the
     * last argument is a String and adds ARENA_GAME_ID; the int overload below adds MY_HIGH_SCORE
     * instead, so the browser gets only one of the two.
     */
    public static void jumpToProductBrowser(Activity context, int titleId,
            String url, String appName, String appThumbnail, boolean isMore,
            String appId, int jumpType, String battleType, int requestCode,
            String arenaId) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, context,
                StudyProductBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", appName);
        intent.putExtra("INTENT_STRING_THUMBNAIL", appThumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        // battleType goes in as a String, so the browser must read this key with getStringExtra,
        // not getIntExtra.
        intent.putExtra("INTENT_FLAG_TYPE", battleType);
        intent.putExtra("INTENT_FLAG_APP_ID", appId);
        intent.putExtra("ARENA_GAME_ID", arenaId);
        context.startActivityForResult(intent, requestCode);
    }

    public static void jumpToProductBrowser(Activity context, int titleId,
            String url, String appName, String appThumbnail, boolean isMore,
            String appId, int jumpType, String battleType, int requestCode,
            int myHighScore) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, context,
                StudyProductBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", appName);
        intent.putExtra("INTENT_STRING_THUMBNAIL", appThumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_TYPE", battleType);
        intent.putExtra("INTENT_FLAG_APP_ID", appId);
        // Stored as an int. When the String overload was used instead, this key is absent and a
        // getIntExtra read returns the default it is given.
        intent.putExtra("MY_HIGH_SCORE", myHighScore);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * This launcher and the next two only forward titleId to the base intent and attach no extras.
     */
    public static void jumtToBattleInvite(Activity activity, int titleId) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                MySendBattleActivity.class);
        activity.startActivity(intent);
    }

    public static void jumtToMyBattleList(Activity activity, int titleId) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                MyBattleListActivity.class);
        activity.startActivity(intent);
    }

    public static void jumtToCandyHomeActivity(Activity activity, int titleId) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                MyCandyHomeActivity.class);
        activity.startActivity(intent);
    }

    public static void jumtToExpressionList(Activity activity, int titleId,
            int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                ExpressionListActivity.class);
        // Started for a result, so the caller's onActivityResult receives this screen's answer
        // under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToBangPaiBattleInfo(Activity activity,
            Product product) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, BangPaiBattleInfoActivity.class);
        // The same Product bean type that jumpToNewProductExperience sends goes under
        // INTENT_FLAG_OBJ for this screen.
        intent.putExtra("INTENT_FLAG_OBJ", product);
        activity.startActivity(intent);
    }

    /**
     * This launcher and the next two attach no extras and expect no result.
     */
    public static void jumpToMyGang(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, MyGangActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToHistoryArena(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, HistoryArenaActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToMyGame(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, MyGameActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToArenaGame(Activity activity, ArenaGame arenaGame,
            Boolean isLight) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, ArenaGameActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", arenaGame);
        // isLight is a boxed Boolean, so Java picks putExtra(String, Serializable). A null value
        // is stored as null, and getBooleanExtra then yields its default.
        intent.putExtra("INTENT_FLAG_BOOLEAN", isLight);
        activity.startActivity(intent);
    }

    public static void jumpToAddPangPai(Activity activity, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, AddNewBangPaiActivity.class);
        // Started for a result; the caller matches the return by requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToBangPaiRival(Activity activity, String id,
            String bangPaiId, boolean isRocketAttack, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, BangPaiRivalInfoActivity.class);
        // Here INTENT_FLAG_ID carries a String, unlike the int it carries for the pk, task and
        // monster screens.
        intent.putExtra("INTENT_FLAG_ID", id);
        intent.putExtra("INTENT_FLAG_ID2", bangPaiId);
        intent.putExtra("INTENT_FLAG_BOOLEAN", isRocketAttack);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToPersonalHomePage(Activity activity, String userId,
            int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GangPersonalHomePageActivity.class);
        // userId is a String under INTENT_FLAG_OBJ, so the home page reads it with getStringExtra
        // rather than as a bean.
        intent.putExtra("INTENT_FLAG_OBJ", userId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToGangHomePage(Activity activity, MyGang gang,
            int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GangHomePageActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", gang);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToGangTaskDetail(Activity activity,
            int requestCode, BangPaiRelationShip sendGiftBean,
            int DuoWhich) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GangTaskDetailActivity.class);
        // The int DuoWhich shares the INTENT_FLAG_ID key that other gang screens use for counts or
        // ids, so the task screen must read it with getIntExtra.
        intent.putExtra("INTENT_FLAG_ID", DuoWhich);
        intent.putExtra("INTENT_FLAG_OBJ", sendGiftBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToBangPaiPk(Activity activity,
            BangPaiPkReport bangPaiPkInfo, ArrayList<BangPai> bangPaiList,
            int bangPaiPkTimes, boolean isAdmin, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, BangPaiPkActivity.class);
        // ArrayList has no dedicated putExtra overload, so the list is stored as Serializable;
        // every BangPai in it must be serializable when the Intent is written.
        intent.putExtra("INTENT_FLAG_OBJ_LIST", bangPaiList);
        intent.putExtra("INTENT_FLAG_OBJ", bangPaiPkInfo);
        // The pk count is an int under INTENT_FLAG_ID, the same layout the result dialog below
        // uses.
        intent.putExtra("INTENT_FLAG_ID", bangPaiPkTimes);
        intent.putExtra("INTENT_FLAG_BOOLEAN", isAdmin);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToBangPaiResultDialog(Activity activity,
            BangPai gangName, BangPaiPkResult result, int bangPaiPkTimes,
            boolean isAdmin, int requestCode) {
        // The dialog is launched like any activity, and its outcome returns through requestCode.
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, BangPaiPkResultDialog.class);
        intent.putExtra("INTENT_FLAG_OBJ", result);
        // INTENT_FLAG_NAME holds the whole BangPai bean, not a String, so the dialog must read it
        // as a bean rather than with getStringExtra.
        intent.putExtra("INTENT_FLAG_NAME", gangName);
        intent.putExtra("INTENT_FLAG_ID", bangPaiPkTimes);
        intent.putExtra("INTENT_FLAG_BOOLEAN", isAdmin);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The notice, welfare and contribution launchers carry no extras and expect no result.
     */
    public static void jumpToBangPaiNoti(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, BangPaiNotiActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToGangWelfareReceive(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GangWelfareReceiveActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToGangContribution(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GangContributeCandyActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToBangPaiUpgrade(Activity activity, BangPai bangPai,
            int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, BangPaiUpgradeActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", bangPai);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToGameBattle(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GameBattleActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToGangRocketAttack(Activity activity,
            String deleteMembersBangPaiId) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GangRocketAttackActivity.class);
        intent.putExtra("INTENT_FLAG_ID", deleteMembersBangPaiId);
        // The request code is fixed at 0 here and in the next two launchers, so results from all
        // three arrive with the same code and the caller cannot tell them apart by code alone.
        activity.startActivityForResult(intent, 0);
    }

    public static void jumpToGameAllActivity(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GameAllActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public static void jumpToEyeExerciseActivity(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, EyeExerciseActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    public static void jumpToAttackYearMonster(Activity activity,
            BangPaiPkReport bangPaiPkInfo, YearMonster yearMonster,
            int time, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, AttackYearMonsterActivity.class);
        // The pk report goes under INTENT_FLAG_OBJ, the monster under its own
        // INTENT_YEAR_MONSTER_BEAN key, and time as an int under INTENT_FLAG_ID.
        intent.putExtra("INTENT_FLAG_OBJ", bangPaiPkInfo);
        intent.putExtra("INTENT_YEAR_MONSTER_BEAN", yearMonster);
        intent.putExtra("INTENT_FLAG_ID", time);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToGameCenter(Activity activity, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, GameCenterActivity.class);
        // Opened for a result with a code the caller chooses, unlike the three fixed-code
        // launchers above.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToShopDetail(Activity activity, Commodity bean,
            int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, CommodityDetailActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", bean);
        // Started with startActivity, so nothing returns to the caller's onActivityResult from
        // this screen.
        activity.startActivity(intent);
    }

    public static void jumpToCommodityAddress(Activity activity,
            CommodityAddress address) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, CommodityAddressActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", address);
        activity.startActivity(intent);
    }

    public static void jumpToCommodityAddress(Activity activity,
            CommodityAddress address, int type) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, CommodityAddressActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", address);
        // type goes under INTENT_FLAG_INDEX. The two-argument overload puts nothing under this
        // key, so the address screen then gets the default it passes to its getter.
        intent.putExtra("INTENT_FLAG_INDEX", type);
        activity.startActivity(intent);
    }

    public static void jumpToCommodityMoney(Activity activity, int number,
            Commodity bean, int type, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, CommodityMoneyActivity.class);
        // number goes under COMMODITY_NUMBER and type under INTENT_FLAG_JUMP_TYPE, the key the
        // browser launchers also use for their jump type.
        intent.putExtra("INTENT_FLAG_OBJ", bean);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", type);
        intent.putExtra("COMMODITY_NUMBER", number);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToMyOrder(Activity activity) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, MyOrderActivity.class);
        activity.startActivity(intent);
    }

    public static void jumpToCommodityCategory(Activity activity,
            String commodityType, int type) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, CommodityCategoryActivity.class);
        // commodityType is a String under INTENT_FLAG_OBJ and type is an int under INTENT_FLAG_ID.
        // The overload below sends the same extras but waits for a result.
        intent.putExtra("INTENT_FLAG_OBJ", commodityType);
        intent.putExtra("INTENT_FLAG_ID", type);
        activity.startActivity(intent);
    }

    /**
     * 跳转到商品分类
     * 
     * @param activity
     *            上下文
     * @param commodityType
     *            商品分类
     * @param type
     *            当前选中的分类
     * @param requestCode
     *            请求code
     */
    public static void jumpToCommodityCategory(Activity activity,
            String commodityType, int type, int requestCode) {
        Intent intent = ActivityJumpManager.getBaseIntent(R.string.space,
                activity, CommodityCategoryActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", commodityType);
        intent.putExtra("INTENT_FLAG_ID", type);
        // Unlike the overload above, the caller receives this screen's result under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens one picture of a homework answer for correcting; attachments go to HomeWorkChecking as a list. */
    public static void jumpToHomeWorkChecking(Activity activity, int titleId,
            int userId, String homeworkId, List<Attachment> attachments, int selected) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                HomeWorkChecking.class);
        // userId is an int here, while the gang home page launcher takes a String user id.
        intent.putExtra("USER_ID", userId);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        // The cast compiles for any List but throws ClassCastException at run time if the
        // implementation is not Serializable; an ArrayList passes.
        intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) attachments);
        intent.putExtra("SELECTED", selected);
        activity.startActivity(intent);
    }

    public static void jumtToHomeworkViewImage(Activity activity, int titleId,
            String path) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                HomeWorkFullScreenView.class);
        intent.putExtra("INTENT_FLAG_PATH", path);
        activity.startActivity(intent);
    }

    public static void jumtToStudentReport(Activity activity, int titleId,
            UserInfo user) {
        // Delegates with a null GroupInfo, so the report screen sees null under INTENT_FLAG_ID and
        // must handle it.
        jumtToStudentReport(activity, titleId, user, null);
    }

    public static void jumtToStudentReport(Activity activity, int titleId,
            UserInfo user, GroupInfo groupInfo) {
        Intent intent = ActivityJumpManager.getBaseIntent(titleId, activity,
                StudentReportActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", user);
        // INTENT_FLAG_ID here holds a GroupInfo bean, not an id, so the report screen reads it as
        // an object.
        intent.putExtra("INTENT_FLAG_ID", groupInfo);
        activity.startActivity(intent);
    }
}
