/*
 * Shows recent sessions loaded from a local database under a two-entry header, and lets the user
 * pick a target for content passed in through the launching intent. init copies the intent extras
 * into fields, and the item click handler uses the jump type to open a send or share dialog for
 * the picked session; for any other jump type it returns the session as the result and finishes.
 * The header entries pass the same content, plus a data type of FRIEND or GROUPTYPE, to
 * XiXinJumpActivityManager.jumpToSendToGroupUser. When a started screen reports RESULT_OK, this
 * one forwards that result and finishes as well. The session list is read on a database thread and
 * copied into the adapter's list on the UI thread.
 */
package com.caldario.xixin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.SendToLaterListAdapter;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择稍后聊天
 */
public class SelectFriendActivity extends BaseActivity {

    /**
     * Holds the inflated header first, then one row per session, so adapter positions are offset
     * by one.
     */
    private ListView mListView;
    private View mHead;
    private TextView mMyMatesTv, mMyGroupTv;
    private SendToLaterListAdapter laterListAdapter;

    /**
     * Read from INTENT_FLAG_JUMP_TYPE with a default of -1; both the item click handler and
     * jumpToSendToGroupUserList branch on it.
     */
    private int mJumpType;
    private int mContentType;
    private String mShareContent;
    private long mDuration;
    private MessageData messageData;
    private List<MsgContent> msgContentList;
    /**
     * Source of title, url, summary, image and content id for the share-style jump types; may be
     * null when the extra is absent.
     */
    private ShareInfo shareInfo;
    private int mUserId;
    private int mUserType;
    private boolean intentFlagContentFrom;
    private final int mPageSize = 50;
    /**
     * Shared with laterListAdapter, so it is refilled in place rather than reassigned; a new list
     * object would leave the adapter showing the old one.
     */
    private List<SessionHistory> mSessionHistoryList = new ArrayList<>();

    @Override
    public void recycleResource() {
    }

    @Override
    protected int setView() {
        return R.layout.activity_select_friend;
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.lv_later_chat);
        // Inflated without a parent and added as a list header, so its two text views scroll with
        // the sessions.
        mHead = getLayoutInflater().inflate(R.layout.activity_send_to_later_header, null);
        mMyMatesTv = (TextView) mHead.findViewById(R.id.activity_send_to_mate_tv);
        mMyGroupTv = (TextView) mHead.findViewById(R.id.activity_send_to_group_tv);
        mListView.addHeaderView(mHead);
    }

    @Override
    protected void initEvent() {
        mMyMatesTv.setOnClickListener(onclick);
        mMyGroupTv.setOnClickListener(onclick);
        // Clicks on the header arrive here as position 0 and are filtered out; the header's own
        // text views handle their clicks through onclick.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position - 1 >= 0 && position - 1 < mSessionHistoryList.size()) {
                    // Maps list position to data index by subtracting the header, e.g. position 3
                    // selects mSessionHistoryList.get(2); the result is kept in the ss field.
                    ss = mSessionHistoryList.get(position - 1);

                    // Falls back to the numeric user id as text when the user name is null or
                    // empty, so the confirmation prompt always has a name.
                    String sessionName = ss.getUserId() + "";
                    if (null != ss.getUserName() && !ss.getUserName().equals("")) {
                        sessionName = ss.getUserName();
                    }

                    // The send helpers take a list of targets, so the single chosen session is
                    // wrapped in a one-element list.
                    List<ChatUserBaseInfo> s = new ArrayList<>();
                    s.add(ss);

                    // These six jump types all use the generic send dialog, which chooses the
                    // message kind from mContentType.
                    if (mJumpType == 1002
                            || mJumpType == 1001
                            || mJumpType == 1004
                            || mJumpType == 1006
                            || mJumpType == 1007
                            || mJumpType == 1008) {
                        String msgTip = getString(R.string.confirm_send, sessionName);
                        // Bubble and headwear ids are passed as null when the current user has
                        // none, avoiding a null dereference on getId.
                        XixinUtils.showSendMsgByContentType(SelectFriendActivity.this, getUserInfo(), mContentType,
                                mShareContent, mDuration, mJumpType, msgTip, s, messageData, msgContentList,
                                intentFlagContentFrom, getUserInfo().getQipao() == null ? null : getUserInfo()
                                        .getQipao().getId(), MessageUtil.getUserMedal(getUserInfo().getMedal()),
                                getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
                                MessageUtil.getUserVIP(getUserInfo().getVip()), ss.getGroupType());
                    } else if (mJumpType == 1005) {
                        // Without share info nothing happens for this jump type; the activity
                        // stays open.
                        if (shareInfo != null) {
                            ArticlesInfo articlesInfo = new ArticlesInfo();
                            articlesInfo.setTitle(shareInfo.getTitle());
                            articlesInfo.setContentUrl(shareInfo.getUrl());
                            // Caps the description at 100 characters: a 150-character summary
                            // keeps its first 100, while a null or short summary is passed
                            // unchanged.
                            if (null != shareInfo.getSummary() && shareInfo.getSummary().length() > 100) {
                                articlesInfo.setDescription(shareInfo.getSummary().substring(0, 100));
                            } else {
                                articlesInfo.setDescription(shareInfo.getSummary());
                            }
                            articlesInfo.setPicUrl(shareInfo.getImagePath());
                            XixinUtils.setShareDialogContent(SelectFriendActivity.this, articlesInfo, s, getUserInfo()
                                    .getQipao() == null ? null : getUserInfo().getQipao().getId(), MessageUtil
                                    .getUserMedal(getUserInfo().getMedal()), getUserInfo().getHeadwear() == null ? null
                                    : getUserInfo().getHeadwear().getId(), MessageUtil.getUserVIP(getUserInfo().getVip()
                                    ), ss.getGroupType());
                        }

                    } else if (mJumpType == 1010) {
                        if (shareInfo != null) {
                            String msgTip = getString(R.string.confirm_send, sessionName);
                            // Sends the locally stored image at shareInfo's image path to the
                            // chosen session after the confirmation prompt.
                            XixinUtils.showSendImageMsg(SelectFriendActivity.this, shareInfo.getImageLocalPath(), 1,
                                    msgTip, s, getUserInfo().getQipao() == null ? null : getUserInfo().getQipao()
                                            .getId(), MessageUtil.getUserMedal(getUserInfo().getMedal()),
                                    getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
                                    MessageUtil.getUserVIP(getUserInfo().getVip()));
                        }
                    } else if (mJumpType == 1009) {
                        // Builds the same article as the share branch but also carries the content
                        // id, and passes it to showStartFight.
                        ArticlesInfo articlesInfo = new ArticlesInfo();
                        articlesInfo.setTitle(shareInfo.getTitle());
                        articlesInfo.setContentUrl(shareInfo.getUrl());
                        if (null != shareInfo.getSummary() && shareInfo.getSummary().length() > 100) {
                            articlesInfo.setDescription(shareInfo.getSummary().substring(0, 100));
                        } else {
                            articlesInfo.setDescription(shareInfo.getSummary());
                        }
                        articlesInfo.setPicUrl(shareInfo.getImagePath());
                        articlesInfo.setContentId(shareInfo.getContentId());

                        XixinUtils.showStartFight(SelectFriendActivity.this, articlesInfo, s);
                    } else {
                        // Any other jump type, including the default -1, returns the chosen
                        // session list to the caller under INTENT_FLAG_OBJ and closes the screen.
                        Intent in = new Intent();
                        in.putExtra("INTENT_FLAG_OBJ", (Serializable) s);
                        setResult(RESULT_OK, in);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.select_friend);
        setBackText(R.string.cancel);

        Intent i = getIntent();
        // Every extra read here must be in place before any click, because the click handlers read
        // these fields directly.
        mJumpType = i.getIntExtra("INTENT_FLAG_JUMP_TYPE", -1);
        mContentType = i.getIntExtra("INTENT_FLAG_PATH_TYPE", 0);
        mShareContent = i.getStringExtra("INTENT_FLAG_CONTENT");
        mDuration = i.getLongExtra("INTENT_FLAG_PATH_DURATION", 0);
        messageData = (MessageData) i.getSerializableExtra("INTENT_FLAG_OBJ");
        msgContentList = (List<MsgContent>) i.getSerializableExtra("INTENT_FLAG_OBJ_LIST");

        shareInfo = (ShareInfo) i.getSerializableExtra("INTENT_FLAG_SAHRE_INFO_OBJ");
        intentFlagContentFrom = i.getBooleanExtra("INTENT_FLAG_CONTENT_FROM", false);
        mUserType = i.getIntExtra("INTENT_FLAG_TYPE", -1);
        mUserId = i.getIntExtra("user_id", -1);

        // Bound to the same list instance that loadData refills, so a notifyDataSetChanged is
        // enough to show new rows.
        laterListAdapter = new SendToLaterListAdapter(this, mSessionHistoryList);
        mListView.setAdapter(laterListAdapter);

        // the group entry is hidden for jump type 1009
        if (mJumpType == 1009) {
            // Only the group entry is hidden; the mates entry stays available for this jump type.
            mMyGroupTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // The query runs off the UI thread; list and adapter are touched only inside
        // runOnUiThread, as ListView requires.
        executeDBThread(new Runnable() {

            @Override
            public void run() {
                final List<SessionHistory> listTemp = SessionHistoryDB.getSessionByType(6);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Clear then addAll replaces the whole content, so calling loadData again
                        // does not duplicate rows.
                        synchronized (mSessionHistoryList) {
                            mSessionHistoryList.clear();
                            mSessionHistoryList.addAll(listTemp);
                            laterListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, 10);
    }

    /**
     * Dispatches header clicks by view id; the mates entry goes straight to the friend list, while
     * the group entry is checked first.
     */
    private XixinOnClickListener onclick = new XixinOnClickListener() {

        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
            case R.id.activity_send_to_mate_tv:
                jumpToSendToGroupUserList(SendToGroupUserListActivity.FRIEND);
                break;
            case R.id.activity_send_to_group_tv:
                ConfigInfo cus = ((XiXinApplication) getApplication()).getCus();
                // When the application's config status is 1, an error toast is shown and the group
                // list is not opened.
                if (cus != null && cus.getStatus() == 1) {
                    showToastError("您已被管理员禁言，请联系管理员解禁！");
                } else {
                    jumpToSendToGroupUserList(SendToGroupUserListActivity.GROUPTYPE);
                }
                break;
            }
        }
    };

    /**
     * Last clicked session, set in the item click handler before it is used to build the target
     * list.
     */
    private SessionHistory ss;

    /**
     * 跳转到选择群组/学伴页面
     * 
     * @param dataType
     *            数据类型：1 群组 2 学伴
     */
    private void jumpToSendToGroupUserList(int dataType) {
        // Share-style jump types forward shareInfo and do nothing when it is null; message-style
        // types forward the message fields instead; other jump types do nothing.
        if (mJumpType == 1005
                || mJumpType == 1010
                || mJumpType == 1009) {
            if (shareInfo != null) {
                XiXinJumpActivityManager.jumpToSendToGroupUser(SelectFriendActivity.this, R.string.space,
                        0, mJumpType, shareInfo, dataType);
            }
        } else if (mJumpType == 1002
                || mJumpType == 1001
                || mJumpType == 1004
                || mJumpType == 1006
                || mJumpType == 1007
                || mJumpType == 1008) {
            XiXinJumpActivityManager.jumpToSendToGroupUser(SelectFriendActivity.this, R.string.space,
                    0, mJumpType, mShareContent, mContentType, messageData,
                    msgContentList, dataType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts to any request code: on RESULT_OK it relays the returned data when present and
        // closes, so a choice made in a started screen closes this one too.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
