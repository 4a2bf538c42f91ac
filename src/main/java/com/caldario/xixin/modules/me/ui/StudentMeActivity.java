/*
 * Shows the signed-in user's profile page: the avatar, name and number come from the UserInfo the
 * base activity supplies. A set of rows each hands off to another screen through a jump manager. A
 * sign-in badge is shown or hidden based on a per-user timestamp kept in shared storage. findViews
 * binds the views that initEvent and init use, so it has to run before both. A result from the
 * sign-in browser re-checks the badge, and a result from the mission screen is passed on to this
 * activity's own caller before it closes.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class StudentMeActivity extends BaseActivity {
    public static final int JUMP_TO_INVITE = 11;

    private SimpleDraweeView mAvatarIv;
    private TextView mNameTv;
    private TextView mNoTv;
    private RelativeLayout mMeCandyRl;
    private RelativeLayout mMeWalletRl;
    private RelativeLayout mCandyTaskRl;
    private RelativeLayout meCandyHouseRl;
    private RelativeLayout mQrCodeRl;
    private RelativeLayout mHelpRl;
    private TextView mSignIdTv;

    private UserInfo mUserInfo;

    /**
     * Request code for the sign-in browser; onActivityResult matches it to know the badge may need
     * to change after the user returns.
     */
    private final static int SIGN_IN_REQUEST_CODE = 1;
    private int msgInviCount;
    @Override
    protected int setView() {
        return R.layout.activity_student_me;
    }

    @Override
    protected void findViews() {
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_me_student_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.activity_me_name_tv);
        mNoTv = (TextView) findViewById(R.id.activity_me_no_tv);
        mMeCandyRl = (RelativeLayout) findViewById(R.id.activity_me_candy_ll);
        mMeWalletRl = (RelativeLayout) findViewById(R.id.activity_me_wallet_ll);
        mCandyTaskRl = (RelativeLayout) findViewById(R.id.activity_me_candy_task_ll);
        meCandyHouseRl = (RelativeLayout) findViewById(R.id.activity_me_candy_house_ll);
        mQrCodeRl = (RelativeLayout) findViewById(R.id.activity_me_qr_code_ll);
        mHelpRl = (RelativeLayout) findViewById(R.id.activity_me_help_ll);
        mSignIdTv = (TextView) findViewById(R.id.sign_in_candy_tv1);
    }

    /**
     * The settings button uses its own listener, and the rows share one listener; clickListener is
     * a field initializer, so it already exists when this runs.
     */
    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                MeJumpManager.jumpToSetActivity(StudentMeActivity.this);
            }
        });
        mAvatarIv.setOnClickListener(clickListener);
        mMeCandyRl.setOnClickListener(clickListener);
        mMeWalletRl.setOnClickListener(clickListener);
        mCandyTaskRl.setOnClickListener(clickListener);
        meCandyHouseRl.setOnClickListener(clickListener);
        mQrCodeRl.setOnClickListener(clickListener);
        mHelpRl.setOnClickListener(clickListener);
    }

    /**
     * Dispatches on the clicked view's id; an id not listed in the switch does nothing.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.activity_me_student_avatar_iv: //头像部分的跳转
                    StudyMateJumpManager.jumpToStudyMateInfo(StudentMeActivity.this, mUserInfo, 5);
                    break;
                case R.id.activity_me_candy_ll://两块糖点击事件
                    // The user id is appended as the uid query value so the page opens for this
                    // user.
                    String url = "https://api.sample-app.example/khbang/qiandao/index.html?uid="
                            + mUserInfo.getUserId();

                    // Started for a result under SIGN_IN_REQUEST_CODE so that returning from the
                    // page leads to setSignTvShowOrHide in onActivityResult.
                    MeJumpManager.jumpToSignIdBrowser(StudentMeActivity.this
                            , R.string.space, url
                            , getString(R.string.me_candy)
                            , ""
                            , false
                            , mUserInfo.getUserId()
                            , SIGN_IN_REQUEST_CODE);
                    break;
                case R.id.activity_me_wallet_ll: //跳转到我的钱包
                    WalletJumpManager.jumpToMyWalletActivity(StudentMeActivity.this, R.string.space);
                    break;
                case R.id.activity_me_candy_task_ll: //跳转到任务系统
                    // 1002 is also the request code that onActivityResult checks for this screen's
                    // result.
                    XiXinJumpActivityManager.jumpToMissionSystem(StudentMeActivity.this, 1002);
                    break;
                case R.id.activity_me_candy_house_ll: //跳转到我的糖果屋
                    StudyJumpManager.jumtToCandyHomeActivity(StudentMeActivity.this, R.string.space);
                    break;
                case R.id.activity_me_qr_code_ll: //二维码
                    MeJumpManager.jumpToMyQrCode(StudentMeActivity.this);
                    break;
                case R.id.activity_me_help_ll: //帮助中心
                    String helpUrl = "http://help.sample-app.example/";
                    XiXinJumpActivityManager.jumpToBrowser(StudentMeActivity.this
                            , R.string.space, helpUrl, "帮助中心", "", false);
                    break;
            }
        }
    };

    /**
     * Both event handlers read from mUserInfo rather than from the event, so the changed avatar or
     * name must already be on that object when the event arrives.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyAvatarEvent event) {
        mAvatarIv.setImageURI(Uri.parse(mUserInfo.getAvatar()));
    }

    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        mNameTv.setText(mUserInfo.getUserName());
    }

    @Override
    protected void init() {
        setRightBtnBG(R.mipmap.icon_set);
        setTitleText(R.string.me);

        // Every later step in init reads this object, as do the click handlers and the event
        // handlers.
        mUserInfo = getUserInfo();

        // A null avatar is replaced by an empty string before the thumbnail URL is built; the
        // 300x300 ImageSize and 50 are passed through to Utils.getAliThumbnailUrl.
        String url = Utils.getAliThumbnailUrl(null != mUserInfo.getAvatar() ?
                mUserInfo.getAvatar() : ""
                , new ImageSize(300, 300), 50);
        mAvatarIv.setImageURI(Uri.parse(url));
        mNameTv.setText(mUserInfo.getUserName());

        // Concatenating with "" turns the numeric id into the string argument of the studymate_no
        // format resource.
        mNoTv.setText(getString(R.string.studymate_no, "" + mUserInfo.getUserId()));

        setSignTvShowOrHide();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == SIGN_IN_REQUEST_CODE) {
                setSignTvShowOrHide();
            } else if (requestCode == 1002) {
                Intent intent = new Intent();
                // Copies INTENT_FLAG_TYPE from the mission screen's result, defaulting to 0 when
                // absent, so this activity's caller receives the same value before finish closes
                // the page.
                intent.putExtra("INTENT_FLAG_TYPE", data.getIntExtra("INTENT_FLAG_TYPE", 0));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void setSignTvShowOrHide() {
        // The key is per user, e.g. user 42 reads "INTENT_FLAG_SING_TIME42", so different accounts
        // on one device keep separate sign-in times.
        String signTimeStr = "INTENT_FLAG_SING_TIME" + mUserInfo.getUserId();
        // A missing key yields 0, which counts as "not signed in" unless getStartTime itself
        // returns 0 or less.
        long lastTime = CWSystem.getSharedLong(signTimeStr, 0l);
        // The badge is hidden only when the stored time lies in the half-open range from
        // getStartTime up to but not including getEndTime; anything earlier, or at or after the
        // end, shows it.
        if (lastTime < XixinUtils.getStartTime() || lastTime >= XixinUtils.getEndTime()) {
            mSignIdTv.setVisibility(View.VISIBLE);
        } else {
            mSignIdTv.setVisibility(View.GONE);
        }
    }
}
