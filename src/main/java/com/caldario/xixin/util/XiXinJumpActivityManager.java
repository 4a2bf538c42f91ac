/*
 * Static helpers that each build an intent through the inherited getBaseIntent, add the extras the
 * target screen reads, and start it. A screen is started in one of four ways: plainly, for a
 * result, from a fragment, or embedded through a LocalActivityManager. Most targets are fixed
 * classes, but the login target can be replaced by a class the application registers. The stateful
 * part is the login-to-main flow. jumpToMainTransfer sends a user with a created document to a
 * main screen; otherwise modifyUserInfo registers a role with the server and, on error code 3,
 * getMyRole reads the existing role back. On the paths that jump, each of these closes the calling
 * screen.
 */
package com.caldario.xixin.util;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.me.ui.MissionSystemActivity;
import com.caldario.xixin.modules.me.ui.SplashActivity;
import com.caldario.xixin.ui.CaptureActivityImp;
import com.caldario.xixin.ui.ChooseGradeActivity;
import com.caldario.xixin.ui.ChooseRoleActivity;
import com.caldario.xixin.ui.GuideActivity;
import com.caldario.xixin.ui.InterestFirstGuideActivity;
import com.caldario.xixin.ui.InterestGuideActivity;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.ParentMainActivity;
import com.caldario.xixin.ui.RegisterUserActivity;
import com.caldario.xixin.ui.SafeGuideActivity;
import com.caldario.xixin.ui.ScanImageActivity;
import com.caldario.xixin.ui.ScanImageNewActivity;
import com.caldario.xixin.ui.SearchResultActivity;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixin.ui.SendToGroupUserListActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixin.ui.TeacherMainActivity;
import com.caldario.xixin.ui.XixinShareBrowserActivity;
import com.caldario.xixin.widget.frescozoomlong.ZoomableLongImageActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.XixinBrowserActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiXinJumpActivityManager extends ActivityJumpManager {

    /**
     * 跳转到引导
     */
    public static void jumpToGuide(Activity context, int requestCode) {
        // Back id 0 is passed here, unlike most jumps that pass a string resource. The guide's
        // result comes back to the caller's onActivityResult under requestCode.
        Intent intent = getBaseIntent(0, context, GuideActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到引导
     */
    public static void jumpToGuide(Activity context) {
        // Same target and back id as the overload above, but started plainly, so no result is
        // returned.
        Intent intent = getBaseIntent(0, context, GuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录
     */
    public static void jumpToLogin(Context context) {
        // Delegates with isOutside false, so the login screen opens in the caller's own task.
        jumpToLogin(context, false);
    }

    /**
     * 跳转到登录
     */
    public static void jumpToLogin(Context context, boolean isOutside) {
        // Declared as a raw Class so that a registered extension class, whose type is not known
        // here, and LoginActivity can share the same variable.
        Class loginClass = null;
        // Only an Activity gives access to the application object this way. For any other context
        // the lookup is skipped and LoginActivity is used.
        if (context instanceof Activity) {
            XiXinApplication application = (XiXinApplication) ((Activity) context)
                    .getApplication();
            // 获取扩展类
            loginClass = application
                    .getAppExtendClass("APP_EXTEND_CLASS_SOURCE_LoginActivity");
        }

        // 如果加载扩展类失败则使用默认的类
        if (null == loginClass) {
            loginClass = LoginActivity.class;
        }

        Intent intent = getBaseIntent(0, context, loginClass);
        // The login screen receives isOutside as a boolean under INTENT_FLAG_JUMP_TYPE, the key
        // that the friend-selection jumps use for an int.
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", isOutside);
        if (isOutside) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as the application or a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到注册用户
     */
    public static void jumpToRegisterUser(Activity context, int requestCode,
            int backResId) {
        // The registration result comes back to the caller under requestCode.
        Intent intent = getBaseIntent(backResId, context,
                RegisterUserActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据角色填写完基本信息进入不同页面
     * 
     * @param context
     * @param user
     */
    public static void jumpToMainTransfer(BaseActivity context, UserInfo user) {
        // 当前用户角色
        int role = user.getUserRole();
        CWLog.i("jumpToMainTransfer", user.getDocumentCreateStatus() + "----"
                + role);

        // 判断角色
        if (user.getDocumentCreateStatus() == UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED) {
            // Only a created document with the student role leads to a jump. A created document
            // with any other role returns without starting anything. Example: status created, role
            // teacher leads to no jump, which is why the four-argument overload handles teachers
            // and parents itself.
            if (role == BaseUserInfo.UserRole.USERROLE_STUDENT) {
                jumToStudentMainActivity(context, R.string.space);
            }
        } else {
            // An unfinished document is registered with the server before any jump. The screen
            // change happens later, inside the callback.
            modifyUserInfo(context);
        }
    }

    /**
     * Like jumpToMainTransfer(context, user), but with isAllRole a set-up teacher (2) or parent (4)
     * gets their own main screen; with isFinish the calling screen closes after the jump.
     */
    public static void jumpToMainTransfer(BaseActivity context, UserInfo user,
            boolean isFinish, boolean isAllRole) {
        int role = user.getUserRole();
        // Each branch repeats all three checks. With isAllRole false, both branches fail and every
        // user goes through the two-argument form below.
        if (isAllRole && user.getDocumentCreateStatus() == UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED && role == BaseUserInfo.UserRole.USERROLE_TEACHER) {
            jumpToActivityTeacherMain(context);
        } else if (isAllRole && user.getDocumentCreateStatus() == UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED && role == BaseUserInfo.UserRole.USERROLE_PARENT) {
            jumpToParentMainActivity(context, R.string.space);
        } else {
            // Example: isAllRole true, status created, role student falls through to here. It
            // jumps to the student main screen and then finishes if isFinish is set.
            jumpToMainTransfer(context, user);
            // Without a finished document modifyUserInfo closes the screen itself once the server answers.
            if (user.getDocumentCreateStatus() != UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED) {
                return;
            }
        }
        // Reached after a teacher or parent jump, or after the two-argument form with a created
        // document. When isFinish is false, the calling screen stays open.
        if (isFinish) {
            context.finish();
        }
    }

    public static void modifyUserInfo(final BaseActivity context) {
        // The activity's current user is changed in place below, and this same object is later
        // stored and passed on to the jump.
        final UserInfo mUserInfo = context.getUserInfo();
        // The fixed role 1 is written into both the nested info and the user itself, so the server
        // call creates the role from this value.
        int roleType = 1;
        // Only name, id and phone are copied into the new info object; its other fields keep
        // UserInfo's defaults.
        UserInfo info = new UserInfo();

        info.setUserRole(roleType);
        info.setUserName(mUserInfo.getUserName());
        info.setUserId(mUserInfo.getUserId());
        info.setPhone(mUserInfo.getPhone());

        mUserInfo.setInfo(info);
        mUserInfo.setRole(roleType);

        // The request runs asynchronously, so this method returns at once. Every jump and every
        // finish happens inside the callbacks.
        StudyMateDao.getInstance().createUserRole(mUserInfo,
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // Marks the user held by the activity as created. The jump below checks
                        // mUserInfo, which was taken from the same getter at the start.
                        context.getUserInfo().setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);

                        // 存储用户信息
                        context.getXiXinApplication()
                                .setUserInfoStore(mUserInfo);
                        // 设置学生角色
                        RelationDao.getInstance().setUserRole(
                                context.getUserInfo().getUserRole());

                        // With status created, mUserInfo reaches the student main screen if its
                        // role is the student role. The calling screen closes either way.
                        jumpToMainTransfer(context, mUserInfo);
                        context.finish();
                    }

                    @Override
                    public void failed(int errCode) {
                        super.failed(errCode);
                        // Error code 3 reads the user's role back from the server instead of
                        // leaving. Any other code sends the user to login and closes this screen.
                        if (errCode == 3) {
                            getMyRole(context);
                        } else {
                            jumpToLogin(context);
                            context.finish();
                        }
                    }

                });
    }

    /**
     * Only runs the server lookup for a positive user id. Otherwise it sets the shared
     * AUTO_LOGIN19 flag to false, opens login and closes the screen. Example: id 0 takes the login
     * branch.
     */
    private static void getMyRole(final BaseActivity context) {
        // 用户信息
        final UserInfo mUserInfo = context.getUserInfo();
        int userId = mUserInfo.getUserId();
        if (userId > 0) {
            StudyMateResquestUtil.getUserInfoById(mUserInfo.getUserId(),
                    new BaseDao.BaseCallBack() {

                        @Override
                        public void success(Object data) {
                            super.success(data);
                            // The callback data is cast to UserInfo. It is given the current
                            // user's id through setId before it is stored.
                            UserInfo u = (UserInfo) data;
                            u.setId(mUserInfo.getUserId());

                            // A role of 0 or below stores nothing and jumps nowhere, leaving the
                            // screen open. A failed request, handled below, does the same.
                            if (u.getUserRole() > 0) {
                                u.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
                                // 存储用户信息
                                context.getXiXinApplication()
                                        .setUserInfoStore(u);
                                // The role is read through context.getUserInfo(), after the store
                                // above.
                                RelationDao.getInstance().setUserRole(
                                        context.getUserInfo().getUserRole());
                                // Passes the fetched u, which now has status 1; it reaches the
                                // student main screen when its role is 1.
                                jumpToMainTransfer(context, u);
                                context.finish();
                            }
                        }

                        @Override
                        public void failed(int errCode) {
                            super.failed(errCode);
                        }

                    });
        } else {
            CWSys
                    .setSharedBoolean("AUTO_LOGIN19", false);
            jumpToLogin(context);
            context.finish();
        }

    }

    /**
     * 跳到安全引导页面
     */
    public static void jumpToSafeGuide(Activity context) {
        Intent intent = getBaseIntent(R.string.space, context,
                SafeGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到感兴趣页面
     */
    public static void jumpToInterestGuide(Activity context) {
        // R.string.cancel is the back id here and in the next method, where most other screens
        // pass R.string.space.
        Intent intent = getBaseIntent(R.string.cancel, context,
                InterestGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳到感兴趣引导页面
     */
    public static void jumpToInterestFirstGuide(Activity context) {
        Intent intent = getBaseIntent(R.string.cancel, context,
                InterestFirstGuideActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToChooseClass(Activity act, int goBackId,
            UserInfo userInfo) {
        // Goes straight to the student main screen when the user has a grade whose id is non-null
        // and non-empty. Example: a grade id of "" opens ChooseGradeActivity with goBackId, as do
        // a null grade or a null id.
        if (userInfo.getGrade() != null && userInfo.getGrade().getId() != null
                && !(userInfo.getGrade().getId().equals(""))) {
            jumToStudentMainActivity(act, R.string.space);
        } else {
            Intent intent = getBaseIntent(goBackId, act,
                    ChooseGradeActivity.class);
            act.startActivity(intent);
        }
    }

    public static void jumpToChooseRole(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, ChooseRoleActivity.class);
        act.startActivity(intent);
    }

    public static void jumpToParentMainActivity(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, ParentMainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, if this screen is already in the task, the screens above
        // it are removed and the existing instance receives the intent through onNewIntent instead
        // of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
    }

    public static void jumpToActivityTeacherMain(Activity act) {
        Intent intent = getBaseIntent(R.string.space, act, TeacherMainActivity.class);
        // Same flag pair as the parent main screen, so an existing teacher main screen is brought
        // forward instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
    }

    public static void jumToStudentMainActivity(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, StudentMainActivity.class);
        // Same flag pair again: an existing student main screen is reused with everything above it
        // cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        act.startActivity(intent);
    }

    /**
     * 跳转到分享链接界面
     * 
     * @param act
     * @param backId
     * @param article
     * @param isMore
     */
    public static void jumpShareBrowser(Activity act, int backId,
            ArticlesInfo article, boolean isMore) {
        Intent intent = getBaseIntent(backId, act,
                XixinShareBrowserActivity.class);
        // putExtra has overloads only for Serializable or Parcelable objects, so ArticlesInfo must
        // be one of them to be passed under the key article.
        intent.putExtra("article", article);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        act.startActivity(intent);
    }

    public static void jumpShareBrowserForResult(Activity act, int backId,
            ArticlesInfo article, boolean isMore) {
        Intent intent = getBaseIntent(backId, act,
                XixinShareBrowserActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        // Uses the fixed request code 255, so the caller's onActivityResult must check for that
        // value.
        act.startActivityForResult(intent, 255);
    }

    public static void jumpShareBrowser(Activity act, int backId,
            ArticlesInfo article) {
        // Shorthand for the overload above with isMore false.
        jumpShareBrowser(act, backId, article, false);
    }

    /**
     * 发起讨论组,跳转到搜索页面
     * 
     * @param activity
     *            跳转页面
     * @param cls
     *            跳转类
     * @param manager
     * @return
     */
    public static View startDiscussionJumpToSearchResult(Activity activity,
            Class cls, LocalActivityManager manager, String idString,
            long classId, int qunType) {
        // Back id 0. The extras tag the search as coming from startDiscussionGroup and carry the
        // class id and group type.
        Intent intent = getBaseIntent(0, activity, cls);
        intent.putExtra("jump_from", "startDiscussionGroup");
        intent.putExtra("class_id", classId);
        intent.putExtra("qun_type", qunType);
        // The activity is started inside the caller's LocalActivityManager under idString rather
        // than as a separate screen. The decor view of its window is returned so that the caller
        // can place it in its own layout.
        return manager.startActivity(idString, intent).getDecorView();

    }

    /**
     * 跳转浏览器
     * 
     * @param context
     * @param goBackId
     * @param url
     * @param isMore
     */
    public static void jumpToBrowser(Activity context, int goBackId,
            String url, String title, String thumbnail, boolean isMore) {
        Intent intent = getBaseIntent(goBackId, context,
                XixinBrowserActivity.class);
        // Title and thumbnail travel with the url under their own keys; null values are stored as
        // null extras.
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENT_STRING_THUMBNAIL", thumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        context.startActivity(intent);
    }

    public static void jumpToBrowser(Activity context, int goBackId,
            String url, String title, String thumbnail, boolean isMore,
            boolean isStip) {
        Intent intent = getBaseIntent(goBackId, context,
                XixinBrowserActivity.class);
        intent.putExtra("INTENT_STRING_URL", url);
        intent.putExtra("INTENT_STRING_TITLE", title);
        intent.putExtra("INTENT_STRING_THUMBNAIL", thumbnail);
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", isMore);
        // The only difference from the overload above is this extra INTENET_BOOLEAN_IS_STIP flag.
        intent.putExtra("INTENET_BOOLEAN_IS_STIP", isStip);
        context.startActivity(intent);
    }

    /**
     * 查看规则
     * 
     * @param context
     * @param backResId
     */
    public static void jumpToRule(Activity context, int backResId) {
        Intent intent = getBaseIntent(backResId, context,
                XixinBrowserActivity.class);
        // Opens the rule page bundled in the app's assets, titled with the R.string.server text,
        // with isMore off.
        intent.putExtra("INTENT_STRING_URL", "file:///android_asset/rule.html");
        intent.putExtra("INTENT_STRING_TITLE",
                context.getString(R.string.server));
        intent.putExtra("INTENET_BOOLEAN_IS_MORE", false);
        context.startActivity(intent);
    }

    /**
     * 扫一扫
     * 
     * @param act
     * @param goBackId
     */
    public static void jumpToCapture(Activity act, int goBackId) {
        Intent intent = getBaseIntent(goBackId, act, CaptureActivityImp.class);
        // Fixed request code 1. The scan result comes back to the caller's onActivityResult under
        // that code.
        act.startActivityForResult(intent, 1);
    }

    /**
     * 查看大图
     * 
     * @param act
     * @param goBackId
     * @param urlList
     *            图片集合
     * @param index
     *            下标
     */
    public static void jumpToScanImage(Activity act, int goBackId,
            ArrayList<String> urlList, int index, int action, int requestCode) {
        Intent mIntent = getBaseIntent(goBackId, act, ScanImageActivity.class);
        // index is the position in urlList of the image shown first. action is passed on under
        // INTENT_FLAG_ACTION.
        mIntent.putExtra("IMAGE_URLS", urlList);
        mIntent.putExtra("INTENT_FLAG_ACTION", action);
        mIntent.putExtra("CURRENT_INDEX", index);
        act.startActivityForResult(mIntent, requestCode);
    }

    /**
     * As above, started from a fragment so that the fragment gets the result.
     */
    public static void jumpToScanImage(android.support.v4.app.Fragment fragment, int goBackId,
            ArrayList<String> urlList, int index, int action, int requestCode) {
        // The fragment's activity supplies the intent's context, so the fragment must be attached.
        // Starting through the fragment delivers the result to the fragment's own
        // onActivityResult.
        Intent mIntent = getBaseIntent(goBackId, fragment.getActivity(), ScanImageActivity.class);
        mIntent.putExtra("IMAGE_URLS", urlList);
        mIntent.putExtra("INTENT_FLAG_ACTION", action);
        mIntent.putExtra("CURRENT_INDEX", index);
        fragment.startActivityForResult(mIntent, requestCode);
    }

    /**
     * 查看大图
     * 
     * @param act
     * @param goBackId
     * @param urlList
     *            图片集合
     * @param index
     *            下标
     */
    public static void jumpToScanImageNew(Activity act, int goBackId,
            ArrayList<Attachment> urlList, int index, int action,
            int requestCode) {
        Intent mIntent = getBaseIntent(goBackId, act,
                ScanImageNewActivity.class);
        // Uses the same keys as jumpToScanImage, but IMAGE_URLS holds Attachment objects here, so
        // the extras of the two viewers are not interchangeable.
        mIntent.putExtra("IMAGE_URLS", urlList);
        mIntent.putExtra("CURRENT_INDEX", index);
        mIntent.putExtra("INTENT_FLAG_ACTION", action);
        act.startActivityForResult(mIntent, requestCode);
    }

    /**
     * 查看可缩放的大图
     * 
     * @param act
     * @param goBackId
     * @param urlList
     * @param index
     * @param action
     */
    public static void jumpToZoomableLongImage(Activity act, int goBackId,
            ArrayList<Attachment> urlList, int index, int action, int requestCode) {
        Intent intent = getBaseIntent(goBackId, act,
                ZoomableLongImageActivity.class);
        // Sends the same three extras as jumpToScanImageNew, but opens the zoomable long-image
        // viewer; the result returns under requestCode.
        intent.putExtra("IMAGE_URLS", urlList);
        intent.putExtra("CURRENT_INDEX", index);
        intent.putExtra("INTENT_FLAG_ACTION", action);
        act.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 查看可缩放的大图
     * 
     * @param context
     * @param goBackId
     * @param urlList
     * @param index
     * @param action
     */
    public static void jumpToZoomableLongImage(Context context,int goBackId,
           ArrayList<Attachment> urlList, int index, int action) {
        // The Context overload starts the viewer plainly, with no request code, so nothing is
        // returned to the caller.
        Intent intent = getBaseIntent(goBackId, context,
               ZoomableLongImageActivity.class);
        intent.putExtra("IMAGE_URLS", urlList);
        intent.putExtra("CURRENT_INDEX", index);
        intent.putExtra("INTENT_FLAG_ACTION", action);
        context.startActivity(intent);
    }

    public static void jumpToScanImageOpenGraff(Activity act, int goBackId,
            int requestCode) {
        Intent albumIntent = getBaseIntent(goBackId, act,
                ScanImageActivity.class);
        // Equivalent to jumpToScanImageWithJumpCode with jumpCode 2. The camera method below
        // differs only in passing 1.
        albumIntent.putExtra("JUMP_CODE", 2);
        act.startActivityForResult(albumIntent, requestCode);
    }

    /**
     * 打开相机
     * 
     * @param act
     * @param goBackId
     * @param requestCode
     */
    public static void jumpToScanImageOpenCamera(Activity act, int goBackId,
            int requestCode) {
        Intent albumIntent = getBaseIntent(goBackId, act,
                ScanImageActivity.class);
        albumIntent.putExtra("JUMP_CODE", 1);
        act.startActivityForResult(albumIntent, requestCode);
    }

    /**
     * 按指定的跳转类型打开图片页面
     * 
     * @param act
     * @param goBackId
     * @param jumpCode
     *            拍照还是相册
     * @param requestCode
     */
    public static void jumpToScanImageWithJumpCode(Activity act, int goBackId,
            int jumpCode, int requestCode) {
        Intent albumIntent = getBaseIntent(goBackId, act,
                ScanImageActivity.class);
        // jumpCode is passed through unchanged under JUMP_CODE, so callers pick among the values
        // that the two methods above use.
        albumIntent.putExtra("JUMP_CODE", jumpCode);
        act.startActivityForResult(albumIntent, requestCode);
    }

    /**
     * 查看大图
     * 
     * @param act
     * @param goBackId
     * @param urls
     * @param index
     * @param action
     */
    public static void jumpToScanImage(Activity act, int goBackId,
            String[] urls, int index, int action, int requestCode) {
        // Copies the array into an ArrayList so that the viewer gets IMAGE_URLS in the same form
        // as the list overload. urls must not be null, and an empty array gives an empty list.
        ArrayList<String> urlList = new ArrayList<String>();
        for (int i = 0; i < urls.length; i++) {
            urlList.add(urls[i]);
        }
        Intent mIntent = getBaseIntent(goBackId, act, ScanImageActivity.class);
        mIntent.putExtra("IMAGE_URLS", urlList);
        mIntent.putExtra("INTENT_FLAG_ACTION", action);
        mIntent.putExtra("CURRENT_INDEX", index);
        act.startActivityForResult(mIntent, requestCode);
    }

    /**
     * 跳转选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int requestCode, int jumpType) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        // Every jumpToSelectFriend overload sets INTENT_FLAG_JUMP_TYPE and differs only in the
        // payload extras. The selection returns under requestCode.
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转分享选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int requestCode, int jumpType, ShareInfo shareInfo) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        // The share payload goes under INTENT_FLAG_SAHRE_INFO_OBJ, spelled as here, the same key
        // that the share overload of jumpToSendToGroupUser uses.
        intent.putExtra("INTENT_FLAG_SAHRE_INFO_OBJ", shareInfo);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int requestCode, int jumpType, String content, int contentType,
            long duration) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_CONTENT", content);
        // This overload sends raw content text with its duration and type under the PATH keys,
        // instead of a message object.
        intent.putExtra("INTENT_FLAG_PATH_DURATION", duration);
        intent.putExtra("INTENT_FLAG_PATH_TYPE", contentType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int jumpType, MsgContent msgContent, int requestCode) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_OBJ", msgContent);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面 多个文件跳转
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int jumpType, List<MsgContent> msgContentList, int requestCode) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        // The cast lets putExtra take the list as Serializable. A List implementation that is not
        // Serializable fails here with a ClassCastException, while an ArrayList passes.
        intent.putExtra("INTENT_FLAG_OBJ_LIST",
                (Serializable) msgContentList);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面 多个文件跳转
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int jumpType, List<MsgContent> msgContentList, int requestCode,
            int userId, int userType) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_OBJ_LIST",
                (Serializable) msgContentList);
        // Adds the user id and user type to the list payload, under user_id and INTENT_FLAG_TYPE.
        intent.putExtra("user_id", userId);
        intent.putExtra("INTENT_FLAG_TYPE", userType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int requestCode, int jumpType, String content, int contentType,
            long duration, MessageData messageData) {
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_CONTENT", content);
        intent.putExtra("INTENT_FLAG_PATH_DURATION", duration);
        intent.putExtra("INTENT_FLAG_PATH_TYPE", contentType);
        // Carries the same extras as the duration overload above, plus the message object under
        // INTENT_FLAG_OBJ.
        intent.putExtra("INTENT_FLAG_OBJ", messageData);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int requestCode, int jumpType, String content, int contentType,
            MessageData messageData) {
        // Clears both callbacks on the caller's own object before it is put into the intent, so
        // that object keeps no callbacks after this call. A null messageData skips the clearing
        // and is put in unchanged.
        if (messageData != null) {
            messageData.setDownloadCallback(null);
            messageData.setmMsgCallback(null);
        }
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_CONTENT", content);
        intent.putExtra("INTENT_FLAG_OBJ", messageData);
        intent.putExtra("INTENT_FLAG_PATH_TYPE", contentType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转选择好友界面
     */
    public static void jumpToSelectFriend(Activity act, int backId,
            int requestCode, int jumpType, String content, int contentType,
            MessageData messageData, int userId, int userType) {
        // Same callback clearing as the overload above; the user id and user type are added after
        // the message extras.
        if (messageData != null) {
            messageData.setDownloadCallback(null);
            messageData.setmMsgCallback(null);
        }
        Intent intent = getBaseIntent(backId, act, SelectFriendActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_CONTENT", content);
        intent.putExtra("INTENT_FLAG_OBJ", messageData);
        intent.putExtra("INTENT_FLAG_PATH_TYPE", contentType);
        intent.putExtra("user_id", userId);
        intent.putExtra("INTENT_FLAG_TYPE", userType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 发送到群组用户列表
     */
    public static void jumpToSendToGroupUser(Activity act, int backId,
            int requestCode, int jumpType, String content, int contentType,
            MessageData messageData, List<MsgContent> msgContentList,
            int dataType) {
        // Same callback clearing before the message object, its list and the data type are all
        // sent to the group member list.
        if (messageData != null) {
            messageData.setDownloadCallback(null);
            messageData.setmMsgCallback(null);
        }
        Intent intent = getBaseIntent(backId, act,
                SendToGroupUserListActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_CONTENT", content);
        intent.putExtra("INTENT_FLAG_OBJ", messageData);
        intent.putExtra("INTENT_FLAG_PATH_TYPE", contentType);
        intent.putExtra("INTENT_FLAG_OBJ_LIST",
                (Serializable) msgContentList);
        intent.putExtra("DISCUSSION_LODE_DATE_TYPE", dataType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 分享 跳转到群组用户列表
     */
    public static void jumpToSendToGroupUser(Activity act, int backId,
            int requestCode, int jumpType, ShareInfo shareInfo, int dataType) {
        Intent intent = getBaseIntent(backId, act,
                SendToGroupUserListActivity.class);
        intent.putExtra("INTENT_FLAG_JUMP_TYPE", jumpType);
        intent.putExtra("INTENT_FLAG_SAHRE_INFO_OBJ", shareInfo);
        // The share overload sends only the share object and the data type, under the same keys as
        // the message overload above.
        intent.putExtra("DISCUSSION_LODE_DATE_TYPE", dataType);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到任务系统页面
     */
    public static void jumpToMissionSystem(Activity act, int requestCode) {
        // Fixed back id R.string.space; the mission screen's result returns under the caller's
        // requestCode.
        Intent intent = getBaseIntent(R.string.space, act,
                MissionSystemActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 在班级和群圈子中添加成员，然后跳转到当前班级的搜索界面
     * 
     * @param act
     * @param classId
     *            班级或者讨论组id
     * @param qunType
     */
    public static void groupMemberJumpToSearchResult(Activity act,
            int goBackId, long classId, int qunType, int jumpType) {
        // Tags the search as coming from groupMember and adds the class or group id, group type
        // and jump type. It is started plainly, so nothing is returned.
        Intent intent = getBaseIntent(goBackId, act, SearchResultActivity.class);
        intent.putExtra("jump_from", "groupMember");
        intent.putExtra("class_id", classId);
        intent.putExtra("qun_type", qunType);
        intent.putExtra("jump_Type", jumpType);
        act.startActivity(intent);
    }

    public static void mainActSwitchView(Intent intent, int backResId) {
    }

    public static void jumpToSplash(Context act) {
        // Accepts any Context and starts the splash screen with the back id R.string.space.
        Intent intent = getBaseIntent(R.string.space, act,
                SplashActivity.class);
        act.startActivity(intent);
    }
}
