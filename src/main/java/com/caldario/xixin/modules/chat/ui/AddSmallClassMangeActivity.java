/*
 * Manages the administrators of a small class. It shows the current admins with a delete action
 * and lets the user search the class members. The admin list and the `SmallClass` arrive through
 * the intent in `preCreate`, where the adapters are built over this activity's lists. `loadData`
 * converts the admins to list beans on a worker thread, puts the delete entry at the head, and
 * copies the class members into the search source. Choosing the delete entry switches the adapter
 * into delete mode, where tapping another admin clears their role through `setUserRole`. Each
 * successful change updates the lists and sets a result intent that carries the current admin
 * list.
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
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.SearchPanel2;

import java.util.ArrayList;
import java.util.List;

public class AddSmallClassMangeActivity extends BaseActivity implements
        TextView.OnEditorActionListener,SearchPanel2.SearchListener {

    private ListView mChatInfoListView;
    private ListView mSearchListView; // 搜索列表
    private SearchPanel2 mSearchPanel; // 搜索
    private EditText mEtSearch; // 搜索输入框
    /**
     * Set true after any successful role change.
     */
    private boolean isUpdate;

    private ChatDetailAdapter mChatInfoAdapter;
    private ChatMangeDetailAdapter mSearchAdapter;

    /**
     * Search source: all class members, copied from `mSmallClass` on a worker thread.
     */
    private List<UserInfo> mUserInfoList = new ArrayList<UserInfo>();
    /**
     * Backing list of the main adapter: admin beans plus one delete entry of type 3 placed at
     * index 0.
     */
    private List<ChatInfoObjBean> mMangeList = new ArrayList<ChatInfoObjBean>();
    /**
     * Current admins; after every successful role change it is returned to the caller in the
     * result intent.
     */
    private ArrayList<UserInfo> mMangeUserList = new ArrayList<UserInfo>();
    /**
     * Search results; cleared at the start of each search.
     */
    private ArrayList<UserInfo> mSearchUserList = new ArrayList<UserInfo>();
    private SmallClass mSmallClass;
    private String title;
    @Override
    protected void preCreate() {

        Intent in = getIntent();
        
        // Unchecked cast: the extra must be an `ArrayList` of `UserInfo`, or this throws
        // `ClassCastException`.
        mMangeUserList = (ArrayList<UserInfo>) in
                .getSerializableExtra("INTENT_FLAG_OBJ");
        mSmallClass = (SmallClass) in.getSerializableExtra("INTENT_FLAG_INFO_OBJ");

        // The adapters are created before any views exist; `init` attaches them to the list views.
        mChatInfoAdapter = new ChatDetailAdapter(this, mMangeList);
        mSearchAdapter = new ChatMangeDetailAdapter(this, mSearchUserList);
        setTag(this.toString());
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
                    public void onItemClick(ChatInfoObjBean chatInfoObjBean,
                            ChatDetailAdapter.Mode mode) {

                        // In NORMAL mode the tap is dispatched by type. In DELETE mode a member
                        // item (type 1) has its role set to 0, and any other item, such as the
                        // delete entry itself, returns the adapter to NORMAL.
                        if (chatInfoObjBean != null) {
                            int type = chatInfoObjBean.getType();

                            if (mode == ChatDetailAdapter.Mode.NORMAL) {
                                normalMode(type, chatInfoObjBean);

                            } else if (mode == ChatDetailAdapter.Mode.DELETE) {

                                if (type == 1) {

                                    // The current user cannot remove their own role.
                                    if (chatInfoObjBean.getUserId() != getUserInfo()
                                            .getUserId()) {
                                        mChatInfoListView.invalidate();

                                        setUserRole(
                                                chatInfoObjBeanToUserInfo(chatInfoObjBean),
                                                0);
                                    }

                                } else {
                                    mChatInfoAdapter
                                            .setCurrentMode(ChatDetailAdapter.Mode.NORMAL);
                                }

                            }
                        }

                    }
                });
    }

    @Override
    protected void init() {
        title=getString(R.string.qun_add_manage);
        setTitleText(title);
        mChatInfoListView.setAdapter(mChatInfoAdapter);
        mSearchListView.setAdapter(mSearchAdapter);
        // `setSearchStus(false)` shows the main list, hides the search list and refreshes through
        // `notifyUI`.
        setChangingSearch(false);
        setSearchStus(false);

    }

    @Override
    protected void loadData() {
        setMangeListData();
        loadUserInfoData();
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

                // Builds the beans off the UI thread; the adapter's backing list is changed on the
                // UI thread, and notifyUI follows to redraw.
                final List<ChatInfoObjBean> beans = userInfoToChatInfoObjBeans(mMangeUserList);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mMangeList.addAll(beans);
                        // Inserts the delete entry ahead of the admins and turns on the adapter's
                        // delete-action display.
                        loadDelIco(true, true);
                        notifyUI();
                    }
                });
            }
        }, 10);

    }

    private void normalMode(int type,
            ChatInfoObjBean chatInfoObjBean) {

        // Type 1 opens the tapped user's profile, type 2 opens `AddGroupMemberActivity`, and type
        // 3 enters delete mode; other types do nothing.
        if (type == 1) {

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(chatInfoObjBean.getUserId());
            userInfo.setUserName(chatInfoObjBean.getUserName());
            userInfo.setAvatar(chatInfoObjBean.getAvatar());

            jumpToUserInfo(userInfo);

        } else if (type == 2) {
            ArrayList<UserInfo> userList = new ArrayList<UserInfo>();

            long groupId = -1;

            // Only entries with a non-zero user id are collected, and the param is given purpose
            // 8, the one case `AddGroupMemberActivity.addGroupMember` submits.
            for (ChatInfoObjBean userInfo : mMangeList) {

                if (userInfo.getUserId() != 0) {

                    userList.add(chatInfoObjBeanToUserInfo(userInfo));
                }
            }

            DiscussionParam param = new DiscussionParam(
                    1, groupId,
                    1, userList);
            param.setIntoPurpose(8);

            ChatJumpManager.jumpToAddGroupMemberActivity(this, R.string.space,
                    param);

        } else if (type == 3) {
            mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.DELETE);

        }

    }

    private void jumpToUserInfo(UserInfo mUserInfo) {

        // The viewer's own profile is opened with mode 5 and everyone else's with 0.
        if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo,
                    5);

        } else {

            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 0);

        }
    }

    /**
     * Returns null for a null bean; otherwise copies id, avatar, name, role, value and timestamp.
     */
    private UserInfo chatInfoObjBeanToUserInfo(ChatInfoObjBean bean) {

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
     * Reverse of `chatInfoObjBeanToUserInfo`, also returning null for null input.
     */
    private ChatInfoObjBean userInfoToChatInfoObjBean(UserInfo userInfo) {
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

    private List<ChatInfoObjBean> userInfoToChatInfoObjBeans(
            List<UserInfo> userInfos) {

        // A null or empty input gives an empty list, never null.
        List<ChatInfoObjBean> chatInfoObjBeans = new ArrayList<ChatInfoObjBean>();

        if (userInfos != null && !userInfos.isEmpty()) {

            for (UserInfo userInfo : userInfos) {
                chatInfoObjBeans.add(userInfoToChatInfoObjBean(userInfo));
            }

        }
        return chatInfoObjBeans;
    }

    private void loadUserInfoData() {

        executeOtherThread(new Runnable() {

            @Override
            public void run() {

                // `mSmallClass` must have come from the intent, or this throws on the worker
                // thread.
                List<UserInfo> userInfoList = mSmallClass.getMembers();

                if (userInfoList != null && !userInfoList.isEmpty()) {
                    mUserInfoList.addAll(userInfoList);
                }
            }
        }, 10);

    }
    
    /**
     * Appends the delete entry at the end and turns the delete-action display off.
     */
    private void loadDelIco(){
        loadDelIco(false,false);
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
        // Builds the delete-action entry: type 3 and its own label, with the avatar pointed at a
        // local drawable by resource id so it can be loaded like a URI.
        ChatInfoObjBean delInfo = new ChatInfoObjBean();
        delInfo.setUserName("删除");
        delInfo.setAvatarResId(R.mipmap.group_del);
        delInfo.setAvatar("resource://" + R.mipmap.group_del);
        delInfo.setType(3);

        if (isFrist) {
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
        // Unregisters this activity from the manager's list of activities to finish.
        XiXinActivityManager.getInstance().removeNeedFinishAct(this);
    }

    @Override
    public void recycleResource() {

    }
    
    @Override
    public void search(String inputInfo) {
        // Matches a member when the input is a substring of their name or of their decimal id; for
        // example, "12" matches id 3120. With no members loaded the results are only cleared and
        // the view does not switch.
        mSearchUserList.clear();
        if (mUserInfoList != null && !mUserInfoList.isEmpty()) {
            for (UserInfo user : mUserInfoList) {
                if (user.getUserName().contains(inputInfo)
                        || String.valueOf(user.getUserId()).contains(inputInfo)) {
                    mSearchUserList.add(user);
                }
            }

            setSearchStus(true);
            hideSoftInput(mEtSearch);
        }
    }

    private void notifyUI() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Any refresh through here leaves delete mode, and because it posts to the UI
                // thread it can be called from any thread.
                if (mChatInfoAdapter != null
                        && mChatInfoAdapter.getCurrentMode() != ChatDetailAdapter.Mode.NORMAL) {
                    mChatInfoAdapter
                            .setCurrentMode(ChatDetailAdapter.Mode.NORMAL);
                }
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
     * Membership test against the current admins using `UserInfo.equals`; returns false when there
     * are none.
     */
    public boolean haseUser(UserInfo userInfo) {

        if (mMangeUserList != null && !mMangeUserList.isEmpty()) {
            return mMangeUserList.contains(userInfo);
        }

        return false;
    }

    @Override
    public void cancelSearch() {
        setSearchStus(false);

    }

    @Override
    public void cleanResult() {
        setSearchStus(false);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Blank input only shows a toast. Otherwise only the IME search action runs a search,
        // while any action hides the keyboard. The event is always consumed.
        String input = v.getText().toString().trim();
        if ("".equals(input) || input.length() == 0) {
            showToastAlert(R.string.input_condition);
        } else {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(input);
            }
            hideSoftInput(v);
        }
        return true;
    }

    public void setChangingSearch(boolean isChanging) {
        mSearchPanel.setChangingSearch(isChanging);
    }

    /**
     * Shows exactly one of the two lists and refreshes the adapter of the one shown.
     */
    private void setSearchStus(boolean isSearch) {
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
    
    public void setUserRole(final UserInfo userInfo, final int memberType) {
        // The `mSmallClass` group id and class id identify which class to change. A role of 2 adds
        // the user as admin, and 0 removes them.
        final int uId = userInfo.getUserId();
        showMiddleProgressBar(title);
        RelationDao.getInstance().appleSetGroupSmallClassAdmin(this,mSmallClass.getGroupId(),mSmallClass.getId(), uId, memberType,
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // On success, role 2 adds the user to both admin lists and refreshes the
                        // search list; role 0 removes them and refreshes the main list, which also
                        // resets delete mode.
                        isUpdate=true;
                        userInfo.setUserRole(memberType);
                        showToastSuccess("设置成功");
                        if (memberType == 2) {

                            mMangeList.add(userInfoToChatInfoObjBean(userInfo));
                            mMangeUserList.add(userInfo);
                            notifySearchUI();

                        } else if (memberType == 0) {

                            mMangeList.remove(userInfoToChatInfoObjBean(userInfo));
                            mMangeUserList.remove(userInfo);
                            notifyUI();
                        }
                        // The result is set again after every success, so the caller receives the
                        // admin list as it stood after the last change.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("INTENT_FLAG_OBJ", mMangeUserList);
                        setResult(RESULT_OK, mIntent);
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        hideMiddleProgressBar();
                        // The failure data is assumed to be a `String` message.
                        showToastError("设置失败:" + (String) data);
                    }
                });
    }

    /**
     * Click listener holding a role type; the no-argument constructor leaves `roleType` at 0.
     */
    class OnChatInfoEvent extends XixinOnClickListener {
        private int roleType;

        public OnChatInfoEvent() {

        }

        public OnChatInfoEvent(int roleType) {
            this.roleType = roleType;
        }

        @Override
        public void avertRepeatOnClick(View v) {
            v.getId();

        }
    }

}
