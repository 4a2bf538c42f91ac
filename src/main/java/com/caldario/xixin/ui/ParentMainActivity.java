/*
 * Hosts the parent's main screen. A tab bar switches between a message list fragment and a family
 * tree fragment, and the title bar's right button shows an unread invitation count. The count is
 * loaded from InvitationDao in loadData and then adjusted by EventBus events of data type 2 while
 * the activity is registered, between init and onDestroy. refreshMsgCountTv and the tab handler
 * both decide visibility from msgInviCount and the current fragment, so the indicator appears only
 * on the family tab. The back key moves the task to the background instead of closing the
 * activity.
 */
package com.caldario.xixin.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.ui.MessageListFragment;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.family.ui.FamilyTreeFragment;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.util.ProgramInitHelper;
import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.widget.tabmenu.TabBarView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class ParentMainActivity extends BaseFragmentActivity {

    private FragmentTransaction mTransaction;
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    private FamilyTreeFragment mFamilyTreeFragment;
    private MessageListFragment mMessageListFragment;
    /**
     * Fragment currently shown; null until the first switchFragment.
     */
    private Fragment curFragment;
    private TabBarView mTabBarView;
    /**
     * Unread invitation total; set from the server, then raised or lowered by events.
     */
    private int msgInviCount;

    public void onEventMainThread(InvitationEventFactory.DealInvitationMsgCountEvent event) {
        int cnt = event.getCount();
        // Only type 2 changes the count, and any mode other than add subtracts. For example, 3
        // with an add of 2 becomes 5, and a later subtract of 5 brings it to 0, which hides the
        // indicator.
        if (event.getDataType() == 2) {
            if (event.getMode() == InvitationEventFactory.Mode.add) {
                msgInviCount += cnt;
            } else {
                msgInviCount -= cnt;
            }
            refreshMsgCountTv();
        }
    }

    private void refreshMsgCountTv() {
        if (msgInviCount > 0) {
            // With a positive count the indicator is shown only while the family tab is active,
            // but its text is updated either way, so switching tabs later shows the right number.
            if (curFragment != mFamilyTreeFragment) {
                hideRightIndicateText();
            } else {
                showRightIndicateText();
            }
            setIndicateText(msgInviCount);
        } else {
            hideRightIndicateText();
        }
    }

    @Override
    protected int setView() {
        return R.layout.activity_parent_main;
    }

    @Override
    protected void findViews() {
        mTabBarView = (TabBarView) findViewById(R.id.parent_main_tabmenu);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Opens the invitation messages with the same type 2 that is used for the count.
                StudyMateJumpManager.jumpToInviteStudyMateMsg(ParentMainActivity.this, 2);
            }
        });
        mTabBarView.setOnTabBarClickListener(new TabBarView.OnTabBarClickListener() {
            @Override
            public void onMainBtnsClick(int index, int[] location) {
                // Index 1 is the message tab; every other index is treated as family.
                if (index == 1) {
                    setTitleText(R.string.message);
                    // 0 clears the right button background while on the message tab.
                    setRightBtnBG(0);
                    hideRightIndicateText();
                    switchFragment(mMessageListFragment);
                } else {
                    setTitleText(R.string.family);
                    if (msgInviCount > 0) {
                        showRightIndicateText();
                    } else {
                        hideRightIndicateText();
                    }
                    setRightBtnBG(R.mipmap.topic_header_message);
                    switchFragment(mFamilyTreeFragment);
                }
            }

            @Override
            public void onMainBtnsClick(int index) {

            }

            @Override
            public void onLeftBtnClick(int index) {
            }

            @Override
            public void onRightBtnClick(int index) {
            }
        });
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                MeJumpManager.jumpToParentAndTeacherMe(ParentMainActivity.this);
            }
        });
    }

    @Override
    protected void init() {
        ProgramInitHelper.initProgramm(this, 4);
        mMessageListFragment = new MessageListFragment();
        mFamilyTreeFragment = new FamilyTreeFragment();
        hideRightIndicateText();
        setTitleText(R.string.message);
        setTitlebarType(6);
        initMenu();
        // Both fragments must exist before the first switch, since the tab handler passes them
        // straight in.
        switchFragment(mMessageListFragment);
        // Registered here and unregistered in onDestroy, so count events reach onEventMainThread
        // only while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // The title bar's back image is resized to 30dp and shows the user's avatar through
        // Fresco, with a default picture behind it.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) getBackImage();
        ViewGroup.LayoutParams params = simpleDraweeView.getLayoutParams();
        params.height = DeviceUtils.dip2px(30);
        params.width = DeviceUtils.dip2px(30);
        simpleDraweeView.setLayoutParams(params);
        simpleDraweeView.setBackgroundResource(R.mipmap.avatar_default);
        simpleDraweeView.setVisibility(View.VISIBLE);
        simpleDraweeView.setHierarchy(Constants.getFrescoAvatarHierarchy(getResources()));
        simpleDraweeView.setController(Constants.getAvatarImageRequest(getUserInfo().getAvatar()));
        getMyInviteMsgCount();
    }

    @Override
    protected void onResume() {
        TCPConnectHelper.getInstance().loginOnNeting(this);
        super.onResume();
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void switchFragment(Fragment fragment) {
        mTransaction = mFragmentManager.beginTransaction();
        if (curFragment != null) {
            // Hide and show do not run fragment pause and resume callbacks, so they are called
            // directly to tell each fragment it left or entered view.
            curFragment.onPause();
        }
        // A fragment is added only once; later switches just show it again.
        if (!fragment.isAdded()) {
            mTransaction.add(R.id.parent_main_container, fragment);
        } else {
            fragment.onResume();
        }
        if (curFragment != null) {
            mTransaction.hide(curFragment);
        }
        mTransaction.show(fragment);
        curFragment = fragment;
        // curFragment is updated before the commit takes effect, so refreshMsgCountTv already sees
        // the new tab.
        mTransaction.commit();
    }

    private void initMenu() {
        mTabBarView.setMainBitmap(R.mipmap.parent_open);
        // Page numbers match the tab handler: 2 is the family tree and 1 is the messages.
        mTabBarView.bindBtnsForPage(2, R.mipmap.parent_tree, R.mipmap.parent_tree2);
        mTabBarView.bindBtnsForPage(1, R.mipmap.parent_message, R.mipmap.parent_message2);

    }

    private void getMyInviteMsgCount() {
        InvitationDao.getInstance().getUnreadInvitationMsgCount(2, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                // The server total replaces any count built up from events, and data is expected
                // to be an Integer.
                msgInviCount = (Integer) data;
                // The refresh touches views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMsgCountTv();
                    }
                });
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background and is consumed; other keys keep their
            // default handling.
            moveTaskToBack(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }
}
