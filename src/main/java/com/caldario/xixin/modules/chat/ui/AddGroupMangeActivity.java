/*
 * Manages which group members are administrators. preCreate reads the current admin users and the
 * group from the intent. setMangeListData turns the admin users into display beans, puts a delete
 * tile first in that list and shows it. loadUserInfoData separately collects all group members,
 * and search filters them into a second list that replaces the first while results are shown. In
 * delete mode, tapping another admin calls setUserRole with 2. setUserRole updates both admin
 * lists and returns the admin users as the activity result, under the same extra key they arrived
 * in. setSearchStus switches between the two lists, and notifyUI always drops back to normal mode
 * before it redraws.
 */
package com.caldario.xixin.modules.chat.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.ChatDetailAdapter;
import com.caldario.xixin.modules.chat.adapter.ChatMangeDetailAdapter;
import com.caldario.xixin.modules.chat.bean.ChatInfoObjBean;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.SearchPanel2;

import java.util.ArrayList;
import java.util.List;

/*
* @brief set the managers
*/
public class AddGroupMangeActivity extends BaseActivity implements
        TextView.OnEditorActionListener, SearchPanel2.SearchListener {

    /**
     * Shows the admin beans plus the delete tile.
     */
    private ListView mChatInfoListView;
    /**
     * Shows search hits; it is visible only while setSearchStus(true) is in effect.
     */
    private ListView mSearchListView;
    private ChatDetailAdapter mChatInfoAdapter;
    /**
     * Every group member from loadUserInfoData; this is the only source that search filters.
     */
    private List<UserInfo> mUserInfoList = new ArrayList<>();
    /**
     * Display beans behind mChatInfoListView, including the type-3 delete tile.
     */
    private List<ChatInfoObjBean> mMangeList = new ArrayList<ChatInfoObjBean>();
    /**
     * Admin users as UserInfo; this list is sent back in the result intent after each successful
     * role change.
     */
    private ArrayList<UserInfo> mMangeUserList = new ArrayList<UserInfo>();
    /**
     * Search results, cleared and refilled by each search.
     */
    private ArrayList<UserInfo> mSearchUserList = new ArrayList<UserInfo>();

    private EditText mEtSearch;
    private SearchPanel2 mSearchPanel;
    private ChatMangeDetailAdapter mSearchAdapter;
    private GroupInfo mGroupInfo;
    private boolean isUpdate;

    private String title;

    @Override
    protected void preCreate() {

        Intent in = getIntent();
        // The cast yields null when the extra is absent. userInfoToChatInfoObjBeans and haseUser
        // both accept a null list.
        mMangeUserList = (ArrayList<UserInfo>) in.getSerializableExtra("INTENT_FLAG_OBJ");
        mGroupInfo = (GroupInfo) in.getSerializableExtra("INTENT_FLAG_INFO_OBJ");

        mChatInfoAdapter = new ChatDetailAdapter(this, mMangeList);

        mSearchAdapter = new ChatMangeDetailAdapter(this, mSearchUserList);
        setTag(toString());

    }

    @Override
    protected int setView() {
        return R.layout.activity_setting_mange;
    }

    @Override
    protected void findViews() {
        mChatInfoListView = (ListView) findViewById(R.id.lv_chat_info);
        mSearchListView = (ListView) findViewById(R.id.lv_search_info);

        mSearchPanel = (SearchPanel2) findViewById(R.id.search_panel);
        mEtSearch = mSearchPanel.getSearchEditText();
    }

    @Override
    protected void initEvent() {
        OnChatInfoEvent onChatInfoEvent = new OnChatInfoEvent();
        onChatInfoEvent.duration = 240L;
        mSearchPanel.setSearchListener(this);
        mEtSearch.setOnEditorActionListener(this);

        mChatInfoAdapter
                .setOnItemClickListener(new ChatDetailAdapter.OnChatDetaiItemClick() {
                    @Override
                    public void onItemClick(final ChatInfoObjBean chatInfoObjBean, ChatDetailAdapter.Mode mode) {
                        // Null beans are ignored. In normal mode the tap is routed by bean type to
                        // normalMode.
                        if (chatInfoObjBean != null) {
                            int type = chatInfoObjBean.getType();
                            if (mode == ChatDetailAdapter.Mode.NORMAL) {
                               normalMode(type, chatInfoObjBean);
                            } else if (mode == ChatDetailAdapter.Mode.DELETE) {
                                // In delete mode only type-1 beans are removable, and never the
                                // signed-in user's own entry, so users cannot demote themselves.
                                // Tapping any other tile, such as the delete tile, just leaves
                                // delete mode.
                                if (type == 1) {
                                    if (chatInfoObjBean.getUserId() != getUserInfo().getUserId()) {
                                        mChatInfoListView.invalidate();
                                        setUserRole(chatInfoObjBeanToUserInfo(chatInfoObjBean), 2);//去掉管理员

                                    }
                                } else {
                                    mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.NORMAL);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void init() {
        title = getString(R.string.qun_add_manage);
        setTitleText(title);
        mChatInfoListView.setAdapter(mChatInfoAdapter);
        mSearchListView.setAdapter(mSearchAdapter);
        setChangingSearch(true);

        // Starts on the admin list with the search list hidden; this also triggers a first redraw
        // through notifyUI.
        setSearchStus(false);
    }

    @Override
    protected void loadData() {
        setMangeListData();
        // Members are fetched independently of the admin list, so a search run before this
        // callback returns finds nothing.
        loadUserInfoData(); //加载所有群成员

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void setMangeListData() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                // Builds the beans off the UI thread; the list the adapter reads is only changed on
                // the UI thread, and the adapter is told to refresh through notifyUI afterwards.
                final List<ChatInfoObjBean> beans = userInfoToChatInfoObjBeans(mMangeUserList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMangeList.addAll(beans);//本地管理数组数组组装到聊天管理数组中
                        // Puts the delete tile at index 0, ahead of the admins just added, and
                        // turns on the adapter's delete action.
                        loadDelIco(true, true);
                        notifyUI();
                    }
                });
            }
        }, 10);
    }


    /**
     * 点击后的处理
     * @param type
     * @param chatInfoObjBean
     */
    private void normalMode(int type, ChatInfoObjBean chatInfoObjBean){
        // Type 1 opens the member's profile, type 2 opens the add-member screen with the current
        // admins, and type 3 switches the adapter into delete mode.
        if (type == 1) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(chatInfoObjBean.getUserId());
            userInfo.setUserName(chatInfoObjBean.getUserName());
            userInfo.setAvatar(chatInfoObjBean.getAvatar());

            jumpToUserInfo(userInfo);

        } else if (type == 2) {
            ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
            long groupId = -1;
            for (ChatInfoObjBean userInfo : mMangeList) {
                // Only beans whose user id is non-zero are handed on as users.
                if (userInfo.getUserId() != 0) {
                    userList.add(chatInfoObjBeanToUserInfo(userInfo));
                }
            }
            DiscussionParam param = new DiscussionParam(1, groupId,
                    1, userList);
            param.setIntoPurpose(8);
            ChatJumpManager.jumpToAddGroupMemberActivity(this,
                    R.string.space, param);

        } else if (type == 3) {
            mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.DELETE);
        }
    }

    private void jumpToUserInfo(UserInfo mUserInfo){
        // Opening one's own profile passes a different mode value to the profile screen than
        // opening anyone else's.
        if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 5);
        } else {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 0);
        }

    }


    /**
     *  将聊天管理界面的用户数据转换成本地用户数据
     * @param bean
     * @return
     */
    private UserInfo chatInfoObjBeanToUserInfo(ChatInfoObjBean bean) {
        // Returns null for a null bean. Otherwise it copies id, avatar, name, role, value and
        // timestamp into a new UserInfo.
        UserInfo userInfo = null;
        if (bean != null) {
            userInfo = new UserInfo();
            userInfo.setUserId(bean.getUserId());
            userInfo.setAvatar(bean.getAvatar());
            userInfo.setUserName(bean.getUserName());
            userInfo.setRole(bean.getUserRole());
            userInfo.setValue(bean.getValue());
            userInfo.setTimestamp(bean.getTimestamp());
        }
        return userInfo;
    }

    /**
     * 将本地用户数据转换成界面显示用的数据
     * @param userInfo
     * @return
     */
    private ChatInfoObjBean userInfoToChatInfoObjBean(
            UserInfo userInfo) {
        // Mirror of chatInfoObjBeanToUserInfo: a null user gives null, and anything else gives a
        // new bean with the same six fields.
        ChatInfoObjBean chatInfoObjBean = null;
        if (userInfo != null) {
            chatInfoObjBean = new ChatInfoObjBean();
            chatInfoObjBean.setUserId(userInfo.getUserId());
            chatInfoObjBean.setAvatar(userInfo.getAvatar());
            chatInfoObjBean.setUserName(userInfo.getUserName());
            chatInfoObjBean.setUserRole(userInfo.getUserRole());
            chatInfoObjBean.setValue(userInfo.getValue());
            chatInfoObjBean.setTimestamp(userInfo.getTimestamp());
        }

        return chatInfoObjBean;
    }

    /**
     * 将本地用户列表转换成界面显示用的数据列表
     * @param userInfos
     * @return
     */
    private List<ChatInfoObjBean> userInfoToChatInfoObjBeans(List<UserInfo> userInfos) {
        // A null or empty input gives an empty list. A null element becomes a null bean at the
        // same position.
        List<ChatInfoObjBean> chatInfoObjBeans = new ArrayList<ChatInfoObjBean>();
        if (userInfos != null && !userInfos.isEmpty()) {
            for (UserInfo userInfo : userInfos) {
                chatInfoObjBeans.add(userInfoToChatInfoObjBean(userInfo));
            }

        }
        return chatInfoObjBeans;
    }

    /**
     * 加载用户数据
     */
    private void loadUserInfoData() {
        try {
            // getGroupId().longValue() throws if the intent carried no group or the group has no
            // id; the catch only logs that.
            RelationDao.getInstance().queryGroupMembers(1, mGroupInfo.getGroupId().longValue(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    List<UserInfo> userInfoList = (List<UserInfo>) data;
                    if (userInfoList != null && !userInfoList.isEmpty()) {
                        // Results are appended, not swapped in; an empty or null result leaves the
                        // member list unchanged.
                        mUserInfoList.addAll(userInfoList);
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    // Every failure shows the same timeout text, whatever the error code.
                    showToastError(getString(R.string.login_error_time_out));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadDelIco() {
        loadDelIco(false, false);
    }

    private void loadDelIco(boolean isFrist, boolean ShowDelAction) {
        loadDeleteAction(isFrist);
        if (ShowDelAction) {
            mChatInfoAdapter.setShowDelAction(true);
        } else {
            mChatInfoAdapter.setShowDelAction(false);
        }
    }

    private void loadDeleteAction(boolean isFrist) {
        // The delete tile carries its icon both as a resource id and as a resource-scheme string,
        // and type 3 is what sends a tap on it into delete mode.
        ChatInfoObjBean delInfo = new ChatInfoObjBean();
        delInfo.setUserName("删除");
        delInfo.setAvatarResId(R.mipmap.group_del);
        delInfo.setAvatar("resource://" + R.mipmap.group_del);
        delInfo.setType(3);
        if (isFrist) {
            // On the first load the tile goes in front of the admins; otherwise it is appended at
            // the end.
            mMangeList.add(0, delInfo);
        } else {
            mMangeList.add(delInfo);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput(mEtSearch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XiXinActivityManager.getInstance().removeNeedFinishAct(this);
    }

    @Override
    public void recycleResource() {

    }

    class OnChatInfoEvent extends XixinOnClickListener {
        private int roleType;

        public OnChatInfoEvent() {
            super();
        }

        public OnChatInfoEvent(int roleType) {
            super();
            this.roleType = roleType;
        }

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {

                default:
                    break;
            }
        }

    }

    @Override
    public synchronized void search(String inputInfo) {
        // Called by the panel's worker as the text changes (setChangingSearch(true)) and on the UI
        // thread by the search key: one at a time, so two never fill mSearchUserList together.
        final String input = inputInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A match is a user whose name contains the input or whose decimal user id
                // contains it. For example, input "12" matches user id 3120.
                mSearchUserList.clear();
                if (mUserInfoList != null && !mUserInfoList.isEmpty()) {
                    for (UserInfo user : mUserInfoList) {
                        if (user.getUserName().contains(input)
                                || String.valueOf(user.getUserId()).contains(input)) {
                            mSearchUserList.add(user);
                        }
                    }
                    // The view switches to results only when members have been loaded. With no
                    // members, the old results are cleared but the admin list stays visible.
                    setSearchStus(true);
                    hideSoftInput(mEtSearch);
                }
            }
        });

    }

    private void notifyUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any redraw through here also leaves delete mode, so each successful removal ends
                // delete mode.
                if (mChatInfoAdapter != null
                        && mChatInfoAdapter.getCurrentMode() != ChatDetailAdapter.Mode.NORMAL)
                    mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.NORMAL);
                hideSoftInput(mEtSearch);
                if (mChatInfoAdapter != null) {
                    mChatInfoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void notifySearchUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSearchAdapter != null) {
                    mSearchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Membership is decided by UserInfo's equals. A null or empty admin list always gives false.
     */
    public boolean haseUser(UserInfo userInfo) {
        if (mMangeUserList != null && !mMangeUserList.isEmpty())
            return mMangeUserList.contains(userInfo);
        return false;
    }

    @Override
    public void cancelSearch() {
        // Closing the search returns to the admin list and redraws it.
        setSearchStus(false);

    }

    @Override
    public void cleanResult() {

        // Clearing the search text also switches back to the admin list.
        setSearchStus(false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // After trimming, both checks test the same empty case. Blank input shows an alert and
        // consumes the action without searching.
        String input = v.getText().toString().trim();
        if ("".equals(input) || input.length() == 0) {
            showToastAlert(R.string.input_condition);
            return true;
        }
        // Only the search action runs a query; other editor actions just hide the keyboard. The
        // method returns true in every case, so the action is always consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(input);
        }
        hideSoftInput(v);
        return true;
    }

    /**
     * 设置搜索框的搜索显示
     *
     * @param isChanging
     *            true：显示搜索框和搜索按钮，false：显示搜索框
     */
    public void setChangingSearch(boolean isChanging) {
        mSearchPanel.setChangingSearch(isChanging);
    }

    private void setSearchStus(boolean isSearch) {
        // true hides the admin list and shows and redraws the search results; false does the
        // reverse.
        if (isSearch) {
            mChatInfoListView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
            notifySearchUI();
        } else {
            mChatInfoListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            notifyUI();
        }
    }

    /**
     * 设置用户管理身份
     *
     * @param userInfo
     * @param memberType
     */
    public void setUserRole(final UserInfo userInfo, final int memberType) {
        // The group id is narrowed to int for the request, and memberType is sent unchanged: 1
        // grants the admin role and 2 removes it.
        final int uId = userInfo.getUserId();
        showMiddleProgressBar(title);
        RelationDao.getInstance().appleSetGroupAdmin(this,
                mGroupInfo.getGroupId().intValue(),
                uId, "", "", "", "", memberType, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        isUpdate = true;
                        // The local user takes the new role before the lists are updated, so the
                        // bean built from it carries that role.
                        userInfo.setUserRole(memberType);
                        showToastSuccess("设置成功");
                        if (memberType == 1) {
                            // Granting adds a new bean and the user to both admin lists, then
                            // redraws the search list, which is the list visible while users are
                            // being picked.
                            mMangeList.add(userInfoToChatInfoObjBean(userInfo));
                            mMangeUserList.add(userInfo);
                            notifySearchUI();
                        } else if (memberType == 2) {
                            // Removal builds a fresh bean, so it finds the displayed one only
                            // through ChatInfoObjBean's equals. The UserInfo is removed through
                            // UserInfo's equals.
                            mMangeList.remove(userInfoToChatInfoObjBean(userInfo));
                            mMangeUserList.remove(userInfo);
                            notifyUI();
                        }
                        Intent mIntent = new Intent();
                        // The updated admin users go back under the same key preCreate read them
                        // from, so the caller can use the same key for both directions.
                        mIntent.putExtra("INTENT_FLAG_OBJ", mMangeUserList);
                        setResult(RESULT_OK, mIntent);
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        hideMiddleProgressBar();
                        // The failure toast appends the returned data, cast to String, to the
                        // failure text.
                        showToastError("设置失败:" + (String) data);
                    }
                });
    }
}
