/*
 * Shows a stack of swipeable user cards built from intent extras. It can first refresh the first
 * user from the server before binding. init reads the extras, and loadData builds a
 * ChooseStudyMateInfoAdapter over either the fetched list or the passed list and attaches it to
 * the SwipeFlingAdapterView. Each card leaving the top drops the head of mStudents, and the
 * activity finishes once that list is empty. Other code supplies the current studymate through
 * setmCurrentUserInfo and can swap the cards for a two-avatar panel with setFriendLlVisibility,
 * from which the user opens a chat or leaves.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.adapter.ChooseStudyMateInfoAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.flingcards.SwipeFlingAdapterView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 描述：选择好友详细信息
 *
 */
public class ChooseStudyMateInfoActivity extends BaseActivity {
    public static final int TYPE_HIDE = 2;

    /**
     * Passed to playAnimation when the card view first gets a new, non-zero size.
     */
    private static final int TYPE_SHOW = 1;

    public SwipeFlingAdapterView mSwipeFling;
    private ChooseStudyMateInfoAdapter mAdapter;
    private ArrayList<UserInfo> mStudents = new ArrayList<UserInfo>();
    private ArrayList<Invitation> mInvitations = new ArrayList<Invitation>();
    //跳转
    private int mIntoType;
    /**
     * Read from INTENT_FLAG_TYPE, defaulting to 1, and only handed on to the adapter.
     */
    private int dataType;
    private LinearLayout mFriendsLl;
    private TextView mSendMsgTv;
    private TextView mVisitAgainTv;
    private SimpleDraweeView meView;
    private SimpleDraweeView friendView;
    /**
     * Null until setmCurrentUserInfo is called. The click handlers check for null, but
     * setFriendLlVisibility reads it directly, so it must be set before that call.
     */
    private StudymateInfo mCurrentUserInfo;
    /**
     * When true, loadData replaces the passed list with the server's data for its first user.
     */
    private boolean load;

    @Override
    protected int setView() {
        return R.layout.activity_choose_studymate_info;
    }

    @Override
    protected void findViews() {
        mSwipeFling = (SwipeFlingAdapterView) findViewById(R.id.activity_choose_studymate_sf);
        mFriendsLl = (LinearLayout) findViewById(R.id.activity_choose_studymate_friends_ll);
        mSendMsgTv = (TextView) findViewById(R.id.send_msg);
        mVisitAgainTv = (TextView) findViewById(R.id.visit_agin);
        meView = (SimpleDraweeView) findViewById(R.id.me_icon);
        friendView = (SimpleDraweeView) findViewById(R.id.studymate_icon);
    }

    @Override
    protected void initEvent() {
        mSwipeFling.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                CWLog.d("LIST", "removed object!");
                // The guard keeps remove(0) from throwing on an already empty list. For example,
                // with one card left, it is removed, the size becomes 0 and the screen closes.
                if (mStudents.size() > 0) {
                    mStudents.remove(0);
                }
                if (mStudents.size() == 0) {
                    finish();
                }
                // Lets the fling view re-read the adapter after the backing list shrank.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
            }

            @Override
            public void onRightCardExit(Object dataObject) {
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });


        mSendMsgTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mCurrentUserInfo != null) {


                    // Opens a chat with the current studymate, passing R.string.space and 2
                    // through unchanged.
                    ChatJumpManager.jumpToUserChat(ChooseStudyMateInfoActivity.this, R.string.space, mCurrentUserInfo, 2);
                }
            }
        });

        mVisitAgainTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                mFriendsLl.setVisibility(View.GONE);
                mSwipeFling.setVisibility(View.VISIBLE);
                // Flings the top card out as a right swipe before the avatars are set and the
                // screen closes.
                getmSwipeFling().getTopCardListener().selectRight();
                String meAvatar = getXiXinApplication().getUserInfo().getAvatar();
                // A null avatar becomes an empty string because Uri.parse does not accept null.
                meView.setImageURI(Uri.parse(meAvatar != null ? meAvatar : ""));
                if (mCurrentUserInfo != null) {
                    friendView.setImageURI(Uri.parse(mCurrentUserInfo.getAvatar() != null ? mCurrentUserInfo.getAvatar() : ""));
                }
                finish();
            }
        });

    }

    public void setFriendLlVisibility() {
        mFriendsLl.setVisibility(View.VISIBLE);
        // Both avatars are requested through Utils.getAliThumbnailUrl at 150 by 150 rather than at
        // full size.
        meView.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? Utils.getAliThumbnailUrl(getUserInfo().getAvatar(),
                new ImageSize(150, 150), 50) : ""));
        friendView.setImageURI(Uri.parse(mCurrentUserInfo.getAvatar() != null ? Utils.getAliThumbnailUrl(mCurrentUserInfo.getAvatar(),
                new ImageSize(150, 150), 50) : ""));
        mSwipeFling.setVisibility(View.GONE);
    }

    public void setmCurrentUserInfo(StudymateInfo mCurrentUserInfo) {
        this.mCurrentUserInfo = mCurrentUserInfo;
    }

    @Override
    protected void init() {
        hideTitleBar();
        mIntoType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 0);
        // The caller must put a non-empty list under INTENT_FLAG_OBJ_LIST when load is true, since
        // loadData reads its first element.
        mStudents = (ArrayList) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        mInvitations = (ArrayList) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        dataType = getIntent().getIntExtra("INTENT_FLAG_TYPE", 1);
        load = getIntent().getBooleanExtra("INTENT_FLAG_ACTION", false);
    }

    @Override
    protected void loadData() {
        if (load) {
            // Looks up the first student by userId, and the callback's data is cast to a UserInfo
            // list.
            StudyMateResquestUtil.getStudentById(mStudents.get(0).getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    super.success(data);
                    final ArrayList<UserInfo> us = (ArrayList<UserInfo>) data;

                    // The adapter and view are built through runOnUiThread so the view is only
                    // touched on the main thread.
                    ChooseStudyMateInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = new ChooseStudyMateInfoAdapter(ChooseStudyMateInfoActivity.this, us, mInvitations, mIntoType, dataType, load);
                            mSwipeFling.setAdapter(mAdapter);

                            showInitAnim();
                        }
                    });
                }

                @Override
                public void failed(int errCode) {
                    // Only forwards to the base callback, so no adapter is set and the card view
                    // stays empty.
                    super.failed(errCode);
                }
            });

        } else {
            mAdapter = new ChooseStudyMateInfoAdapter(this, mStudents, mInvitations, mIntoType, dataType, load);
            mSwipeFling.setAdapter(mAdapter);
            showInitAnim();
        }
    }

    @Override
    public void recycleResource() {
    }

    private void showInitAnim() {
        mSwipeFling.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires only for a positive size where both the right and bottom edges moved. A
                // first layout from 0,0 to 720,1280 plays, while a later pass with the same bounds
                // is skipped. The listener is never removed, so a later resize that changes both
                // edges plays again.
                if (right > 0 && bottom > 0 && right != oldRight && bottom != oldBottom) {
                    playAnimation(TYPE_SHOW);
                }
            }
        });
    }

    public void playAnimation(int type) {
        mSwipeFling.getSelectedView();
    }

    /**
     * Used by the visit-again handler to reach the top card's listener.
     */
    public SwipeFlingAdapterView getmSwipeFling() {
        return this.mSwipeFling;
    }
}
