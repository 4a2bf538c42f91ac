/*
 * Shows the signed-in parent or teacher's profile header: avatar, name and number. It also offers
 * entries for personal info, wallet, role change, about and logout. One shared click listener
 * routes each entry by view id to its jump or to the logout dialog. init reads the user info,
 * hides the wallet row for role 2 and registers with EventBus; recycleResource unregisters, so the
 * two must stay paired. Avatar and name change events refresh the header from the current user
 * info.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.LogoutUtil;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class ParentAndTeacherMeActivity extends BaseActivity {
    private SimpleDraweeView mAvatarIv;
    private TextView mNameTv;
    private TextView mNoTv;
    private RelativeLayout mMeWalletLl;
    private RelativeLayout mMeChangeRoleLl;
    private RelativeLayout mAboutLl;
    private RelativeLayout mLogoutLl;
    private ImageView mBackIv;
    /**
     * Snapshot taken in init and passed to the personal info screen; the event handlers call
     * getUserInfo() again instead of reading this field.
     */
    private UserInfo mUserInfo;

    /**
     * Every view registered in initEvent shares this listener; an id without a case falls to
     * default and does nothing.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int rid = v.getId();
            switch (rid) {
                case R.id.activity_me_student_avatar_iv:
                    MeJumpManager.jumpToPersonalInfo(ParentAndTeacherMeActivity.this, mUserInfo, 5);
                    break;
                case R.id.activity_me_back_iv:
                    finish();
                    break;
                case R.id.activity_me_wallet_ll:
                    WalletJumpManager.jumpToMyWalletActivity(ParentAndTeacherMeActivity.this, R.string.space);
                    break;
                case R.id.activity_me_chage_role_ll:
                    MeJumpManager.jumpToParentAndTeacherChangeRole(ParentAndTeacherMeActivity.this);
                    break;
                case R.id.activity_me_about_ll:
                    MeJumpManager.jumpToAbout(ParentAndTeacherMeActivity.this, R.string.space);
                    break;
                case R.id.activity_me_logout_ll:
                    exitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setView() {
        return R.layout.activity_parent_teacher_me;
    }

    @Override
    protected void findViews() {
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_me_student_avatar_iv);
        mNameTv = (TextView) findViewById(R.id.activity_me_name_tv);
        mNoTv = (TextView) findViewById(R.id.activity_me_no_tv);

        mMeWalletLl = (RelativeLayout) findViewById(R.id.activity_me_wallet_ll);
        mMeChangeRoleLl = (RelativeLayout) findViewById(R.id.activity_me_chage_role_ll);
        mAboutLl = (RelativeLayout) findViewById(R.id.activity_me_about_ll);
        mLogoutLl = (RelativeLayout) findViewById(R.id.activity_me_logout_ll);

        mBackIv = (ImageView) findViewById(R.id.activity_me_back_iv);
    }

    @Override
    protected void initEvent() {
        mAvatarIv.setOnClickListener(clickListener);
        mMeWalletLl.setOnClickListener(clickListener);
        mMeChangeRoleLl.setOnClickListener(clickListener);
        mAboutLl.setOnClickListener(clickListener);
        mBackIv.setOnClickListener(clickListener);
        mLogoutLl.setOnClickListener(clickListener);
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so the view is updated
     * directly. The avatar is re-read from getUserInfo(), so the change shows without reopening
     * the screen.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyAvatarEvent event) {
        mAvatarIv.setImageURI(Uri.parse(getUserInfo().getAvatar()));
    }

    /**
     * Same pattern for the name: the new value comes from getUserInfo(), not the event object.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        mNameTv.setText(getUserInfo().getUserName());
    }

    @Override
    protected void init() {
        hideTitleBar();
        mUserInfo = getUserInfo();
        // A null avatar becomes an empty string rather than reaching Uri.parse as null.
        mAvatarIv.setImageURI(Uri.parse(mUserInfo.getAvatar() != null ? mUserInfo.getAvatar() : ""));
        mNameTv.setText(mUserInfo.getUserName());
        // The numeric user id is turned into a string to fill the studymate_no format.
        mNoTv.setText(getString(R.string.studymate_no, "" + mUserInfo.getUserId()));
        // Teachers have no wallet entry
        if (mUserInfo.getUserRole() == 2) {
            mMeWalletLl.setVisibility(View.GONE);
        }
        // Without the matching unregister in recycleResource, events would keep reaching this
        // activity after it is done.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Confirm shows the progress bar, switches the dialog text to the logging-out message, starts
     * LogoutUtil.logOut and then dismisses; cancel only dismisses.
     */
    private void exitDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.logout_sure), 18, Color.BLACK);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface interDialog, int which) {
                showMiddleProgressBar(getString(R.string.me));
                dialog.setMessage(getString(R.string.logouting));
                LogoutUtil.logOut(getXiXinApplication(), ParentAndTeacherMeActivity.this);
                interDialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This parameter shadows the outer CWDialog, so the dismissal goes through the
                // DialogInterface passed in.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
