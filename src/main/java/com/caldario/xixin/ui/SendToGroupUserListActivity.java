/*
 * Lists either friends or groups, chosen by the DISCUSSION_LODE_DATE_TYPE extra: FRIEND shows
 * friends and any other value shows groups. It sends the intent's content to the tapped entry.
 * init reads the extras and binds the matching adapter to one of two backing lists, so it must run
 * before loadData. loadData then fills that list, friends directly from RelationDao and groups
 * through a callback. The item click handler builds a one-element target list and picks a send or
 * share dialog by jump type, or else returns the target as RESULT_OK and finishes.
 */
package com.caldario.xixin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.SendToUserListAdapter;
import com.caldario.xixin.modules.chat.adapter.GroupAdapter;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendToGroupUserListActivity extends BaseActivity {

    /**
     * Values of the data type extra; only FRIEND is tested, so every value other than FRIEND
     * selects the group list.
     */
    public final static int GROUPTYPE = 1;
    public final static int FRIEND = 2;

    private ListView mLv;
    /**
     * Backing list of the group adapter; only filled when the data type is not FRIEND.
     */
    private List<GroupInfo> mGroupInfos = new ArrayList<>();
    /**
     * Backing list of the friend adapter; only filled when the data type is FRIEND.
     */
    private List<StudymateInfo> mUserInfos = new ArrayList<>();
    private ArticlesInfo mArticlesInfo = new ArticlesInfo();
    private int mJumpType;
    private int mContentType;
    private String mShareContent;
    private long mDuration;
    private MessageData messageData;
    private List<MsgContent> msgContentList;
    private ShareInfo shareInfo;
    private GroupAdapter groupListAdapter;
    private SendToUserListAdapter userListAdapter;
    /**
     * Fixed in init and read again in loadData and on each click, so the adapter, the data and the
     * click lookup always refer to the same list.
     */
    private int dataType;
    private boolean intentFlagContentFrom;


    @Override
    protected int setView() {
        return R.layout.activity_send_to_group_user_list;
    }

    @Override
    protected void findViews() {
        mLv = (ListView) findViewById(R.id.group_user_lv);
    }

    @Override
    protected void initEvent() {

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The send helpers take a list, so the tapped friend or group is wrapped as the
                // only element.
                List<ChatUserBaseInfo> userBaseInfoList = new ArrayList<ChatUserBaseInfo>();
                String msgTip = null;
                // Stays 0 for friends; for groups it takes the group's own type, which is passed
                // on to the generic send and share helpers.
                int groupType = 0;
                // There is no header here, so position indexes the backing list directly.
                if (dataType == FRIEND) {
                    userBaseInfoList.add(mUserInfos.get(position));
                    msgTip = getString(R.string.confirm_send, mUserInfos.get(position).getUserName());
                } else {
                    userBaseInfoList.add(mGroupInfos.get(position));
                    msgTip = getString(R.string.confirm_send, mGroupInfos.get(position).getGroupName());
                    groupType = mGroupInfos.get(position).getGroupType();
                }


                // Same jump-type dispatch as SelectFriendActivity, with the prompt built from the
                // friend's user name or the group's name.
                if (mJumpType == 1002
                        || mJumpType == 1001
                        || mJumpType == 1004
                        || mJumpType == 1006
                        || mJumpType == 1007
                        || mJumpType == 1008) {
                    // Bubble and headwear ids become null when the current user has none, so getId
                    // is never called on null.
                    XixinUtils.showSendMsgByContentType(SendToGroupUserListActivity.this, getUserInfo(), mContentType,
                            mShareContent, mDuration, mJumpType, msgTip, userBaseInfoList, messageData, msgContentList
                            , intentFlagContentFrom, getUserInfo().getQipao() == null ? null : getUserInfo().getQipao()
                                    .getId(), MessageUtil.getUserMedal(getUserInfo().getMedal()),
                            getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
                            MessageUtil.getUserVIP(getUserInfo().getVip()), groupType);

                } else if (mJumpType == 1005) {
                    // Without share info the tap does nothing for this jump type.
                    if (shareInfo != null) {
                        ArticlesInfo articlesInfo = new ArticlesInfo();
                        articlesInfo.setTitle(shareInfo.getTitle());
                        articlesInfo.setContentUrl(shareInfo.getUrl());
                        // Caps the description at 100 characters: a 150-character summary keeps
                        // its first 100, while null or shorter summaries pass unchanged.
                        if (null != shareInfo.getSummary() && shareInfo.getSummary().length() > 100) {
                            articlesInfo.setDescription(shareInfo.getSummary().substring(0, 100));
                        } else {
                            articlesInfo.setDescription(shareInfo.getSummary());
                        }
                        articlesInfo.setPicUrl(shareInfo.getImagePath());
                        XixinUtils.setShareDialogContent(SendToGroupUserListActivity.this, articlesInfo,
                                userBaseInfoList, getUserInfo().getQipao() == null ? null : getUserInfo().getQipao()
                                        .getId(), MessageUtil.getUserMedal(getUserInfo().getMedal()),
                                getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
                                MessageUtil.getUserVIP(getUserInfo().getVip()), groupType);
                    }

                } else if (mJumpType == 1010) {
                    if (shareInfo != null) {
                        // Sends the image at shareInfo's local path to the tapped target after
                        // confirmation.
                        XixinUtils.showSendImageMsg(SendToGroupUserListActivity.this, shareInfo.getImageLocalPath(), 1,
                                msgTip, userBaseInfoList, getUserInfo().getQipao() == null ? null : getUserInfo()
                                        .getQipao().getId(), MessageUtil.getUserMedal(getUserInfo().getMedal()),
                                getUserInfo().getHeadwear() == null ? null : getUserInfo().getHeadwear().getId(),
                                MessageUtil.getUserVIP(getUserInfo().getVip()));
                    }
                } else if (mJumpType == 1009) {
                    // Same article as the share branch plus the content id, handed to
                    // showStartFight.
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

                    XixinUtils.showStartFight(SendToGroupUserListActivity.this, articlesInfo, userBaseInfoList);
                } else {
                    // Any other jump type returns the tapped target under INTENT_FLAG_OBJ; a
                    // caller that forwards RESULT_OK data, such as SelectFriendActivity, then
                    // closes as well.
                    Intent in = new Intent();
                    in.putExtra("INTENT_FLAG_OBJ", (Serializable) userBaseInfoList);
                    setResult(RESULT_OK, in);
                    finish();
                }

            }
        });
    }

    @Override
    protected void init() {
        Intent i = getIntent();
        mJumpType = i.getIntExtra("INTENT_FLAG_JUMP_TYPE", -1);
        mContentType = i.getIntExtra("INTENT_FLAG_PATH_TYPE", 0);
        mShareContent = i.getStringExtra("INTENT_FLAG_CONTENT");
        mDuration = i.getLongExtra("INTENT_FLAG_PATH_DURATION", 0);
        messageData = (MessageData) i.getSerializableExtra("INTENT_FLAG_OBJ");
        intentFlagContentFrom = i.getBooleanExtra("INTENT_FLAG_CONTENT_FROM", false);
        msgContentList = (List<MsgContent>) i.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        shareInfo = (ShareInfo) i.getSerializableExtra("INTENT_FLAG_SAHRE_INFO_OBJ");
        // Defaults to 0 when absent, which falls into the group branch below.
        dataType = i.getIntExtra("DISCUSSION_LODE_DATE_TYPE", 0);
        // Creates only the adapter that matches the data type; loadData uses the same test, so it
        // never touches the adapter that was not created.
        if (dataType == FRIEND) {
            setTitleText("学伴");
            userListAdapter = new SendToUserListAdapter(SendToGroupUserListActivity.this, mUserInfos);
            mLv.setAdapter(userListAdapter);
        } else {
            setTitleText("群组");
            groupListAdapter = new GroupAdapter(SendToGroupUserListActivity.this, mGroupInfos, 0);
            mLv.setAdapter(groupListAdapter);
        }


    }

    @Override
    protected void loadData() {
        // Appends to the backing list instead of replacing it, so each call to loadData adds
        // another copy of the rows.
        if (dataType == FRIEND) {
            mUserInfos.addAll(RelationDao.getInstance().getFriends());
            userListAdapter.notifyDataSetChanged();
        } else {
            // Groups arrive through a callback whose result is cast to a list of GroupInfo before
            // being added and shown.
            RelationDao.getInstance().queryGroupInfos(false, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object obj) {
                    mGroupInfos.addAll((List<GroupInfo>) obj);
                    groupListAdapter.notifyDataSetChanged();
                }
            }, new int[]{1, 2});
        }
    }

    @Override
    public void recycleResource() {
    }

    /**
     * Returns RESULT_OK with an empty intent, so a caller that reads INTENT_FLAG_OBJ finds no
     * target.
     */
    private void setIntentOkAndFinish() {
        Intent in = new Intent();
        setResult(RESULT_OK, in);
        finish();
    }
}
