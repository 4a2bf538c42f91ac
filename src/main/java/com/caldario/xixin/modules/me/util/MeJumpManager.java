/*
 * Builds and fires navigation intents for the "me" screens and the personal info page, as static
 * helpers on top of the inherited getBaseIntent. Each method gets a base intent for one target
 * activity from a go-back string id, the caller's context and the activity class. It adds the
 * extras that screen reads by key, then starts it on the same context. Most screens get
 * R.string.space as the go-back id, while some take it from the caller, and a few start for a
 * result so the calling Activity receives the outcome under its request code. The
 * jumpToPersonalInfo overloads all funnel into getPersonalInfoIntent.
 */
package com.caldario.xixin.modules.me.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.AboutActivity;
import com.caldario.xixin.modules.me.ui.BindindPhoneActivity;
import com.caldario.xixin.modules.me.ui.CreditActivity;
import com.caldario.xixin.modules.me.ui.EditPersonalInfoActivity;
import com.caldario.xixin.modules.me.ui.MedalWallActivity;
import com.caldario.xixin.modules.me.ui.MyPersonalStyleActivity;
import com.caldario.xixin.modules.me.ui.MyQrCodeActivity;
import com.caldario.xixin.modules.me.ui.ParentAndTeacherMeActivity;
import com.caldario.xixin.modules.me.ui.ParentAndTeacherRoleChangeActivity;
import com.caldario.xixin.modules.me.ui.PersonalAlbumActivity;
import com.caldario.xixin.modules.me.ui.SetActivity;
import com.caldario.xixin.modules.me.ui.SignInDrawBrowserActivity;
import com.caldario.xixin.modules.relationship.school.ui.PersonalInfoActivity;
import com.caldario.xixin.ui.CaptureActivityImp;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.ActivityJumpManager;

public class MeJumpManager extends ActivityJumpManager {

    //个人信息编辑页面
    public static void jumpToEditPersonalInfo(Activity act) {
        Intent intent = getBaseIntent(R.string.space, act, EditPersonalInfoActivity.class);
        act.startActivity(intent);
    }

    /**
     * 跳转到关于界面
     *
     * @param act
     * @param goBackId
     */
    public static void jumpToAbout(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, AboutActivity.class);
        act.startActivity(intent);
    }

    /**
     * 签到墙
     */
    public static void jumpToSignIdBrowser(Activity context, int id, String url, String title, String thumbnail, boolean isMore, int userId, int requestCode) {
        // Started for a result, so the calling Activity's onActivityResult gets requestCode when
        // the browser closes. The extra keys must match exactly what the browser activity reads,
        // including the spelling INTENET_BOOLEAN_IS_MORE, or it gets its defaults instead.
        Intent intent = getBaseIntent(id, context, SignInDrawBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENT_STRING_THUMBNAIL", thumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        intent.putExtra("user_id", userId);
        context.startActivityForResult(intent, requestCode);
    }
    //我的信用
    public static void jumpToCredit(Activity context, int id, String url, String titleBgColor, int requestCode) {
        Intent intent = getBaseIntent(id, context, CreditActivity.class);
        // Nav and title colors are fixed hex strings here; only the title background color varies
        // by caller.
        intent.putExtra("navColor", "#ffffff");
        intent.putExtra("titleColor", "#333333");
        intent.putExtra("url", url);
        intent.putExtra("titleBgColor", titleBgColor);
        context.startActivityForResult(intent, requestCode);
    }
    //勋章墙
    public static void jumpToMedalWall(Context act, UserInfo userinfo, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, MedalWallActivity.class);
        // The user travels under INTENT_FLAG_OBJ, the same key jumpToPersonAblum uses for a
        // UserInfo but getPersonalInfoIntent uses for a GroupInfo, so each receiver must read it
        // as its own type.
        intent.putExtra("INTENT_FLAG_OBJ", userinfo);
        act.startActivity(intent);
    }
    //绑定手机
    public static void jumpToBindingPhone(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, BindindPhoneActivity.class);
        act.startActivity(intent);
    }
    //我的好圈子
    public static void jumpToMyPersonalStyleActivity(Activity activity, int gobackId) {
        // Unlike the overloads below, no DISCUSSION_LODE_DATE_TYPE extra is added, so the target
        // finds that key absent.
        Intent intent = getBaseIntent(gobackId, activity, MyPersonalStyleActivity.class);
        activity.startActivity(intent);
    }
    //我发表的
    public static void jumpToMyPersonalStyleActivity(Activity activity, int gobackId, int page) {
        Intent intent = getBaseIntent(gobackId, activity, MyPersonalStyleActivity.class);
        intent.putExtra("DISCUSSION_LODE_DATE_TYPE", page);
        activity.startActivity(intent);
    }
    //我发表的
    public static void jumpToMyPersonalStyleActivityResult(Activity activity, int gobackId, int page,int code) {
        Intent intent = getBaseIntent(gobackId, activity, MyPersonalStyleActivity.class);
        intent.putExtra("DISCUSSION_LODE_DATE_TYPE", page);
        // Same intent as the page overload above, but the result returns to activity under code.
        activity.startActivityForResult(intent,code);
    }
    //设置
    public static void jumpToSetActivity(Activity activity) {
        Intent intent = getBaseIntent(R.string.space, activity, SetActivity.class);
        activity.startActivity(intent);
    }
    //个人相册
    public static void jumpToPersonAblum(Activity context, UserInfo student, int jumpType) {
        // jumpType is passed through unchanged as INTENT_FLAG_JUMP_TYPE, and the album reads the
        // student from INTENT_FLAG_OBJ.
        Intent intent = getBaseIntent(R.string.space, context, PersonalAlbumActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", student);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        context.startActivity(intent);
    }
    /**
     * 跳转到我的二维码页面
     */
    public static void jumpToMyQrCode(Activity context){
        Intent intent = getBaseIntent(R.string.space,context,MyQrCodeActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToCapture(Activity act) {
        Intent intent = getBaseIntent(R.string.space, act, CaptureActivityImp.class);
        act.startActivity(intent);
    }

    //家长、老师的“我”页面
    public static void jumpToParentAndTeacherMe(Activity act) {
        Intent intent = getBaseIntent(R.string.space, act, ParentAndTeacherMeActivity.class);
        act.startActivity(intent);
    }

    //家长、老师切换角色
    public static void jumpToParentAndTeacherChangeRole(Activity act) {
        Intent intent = getBaseIntent(R.string.space, act, ParentAndTeacherRoleChangeActivity.class);
        act.startActivity(intent);
    }

    //个人资料
    public static void jumpToPersonalInfo(Context context, UserInfo userInfo, int type) {
        // Passes a null group, so the INTENT_FLAG_OBJ extra carries a null value on the info page.
        jumpToPersonalInfo(context, null, userInfo, R.string.space, type);
    }

    public static void jumpToPersonalInfo(Context context, GroupInfo groupInfo, UserInfo userInfo, int type) {
        jumpToPersonalInfo(context, groupInfo, userInfo, R.string.space, type);
    }

    //remind：从聊天打开，资料页返回时带回结果
    public static void jumpToPersonalInfo(Context context, UserInfo userInfo, int type, boolean remind) {
        // Built through getPersonalInfoIntent rather than the five-argument overload, because the
        // REMIND flag has to be added before the activity is started.
        Intent intent = getPersonalInfoIntent(context, null, userInfo, R.string.space, type);
        intent.putExtra("REMIND", remind);
        context.startActivity(intent);
    }

    public static void jumpToPersonalInfo(Context context, GroupInfo groupInfo, UserInfo userInfo, int goBackId, int type) {
        context.startActivity(getPersonalInfoIntent(context, groupInfo, userInfo, goBackId, type));
    }

    /**
     * Shared builder for every jumpToPersonalInfo path: the target is PersonalInfoActivity, the
     * user goes under INTENT_FLAG_USER_INFO, the group (possibly null) under INTENT_FLAG_OBJ and
     * the type under INTENT_FLAG_TYPE. It returns without starting anything, so callers can add
     * more extras first.
     */
    private static Intent getPersonalInfoIntent(Context context, GroupInfo groupInfo, UserInfo userInfo, int goBackId, int type) {
        Intent intent = getBaseIntent(goBackId, context, PersonalInfoActivity.class);
        intent.putExtra("INTENT_FLAG_USER_INFO", userInfo);
        intent.putExtra("INTENT_FLAG_OBJ", groupInfo);
        intent.putExtra("INTENT_FLAG_TYPE", type);
        return intent;
    }
}
