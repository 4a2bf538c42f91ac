/*
 * Hosts one search screen whose behaviour comes from a SearchController picked in init() from the
 * "jump_from" intent extra. Each controller's constructor replaces the shared result list and
 * adapter and binds the adapter to the list view. Its search() fills the result list from locally
 * cached data, the database or a server call, and then calls notifyUI(), which switches the screen
 * between the empty and result states on the UI thread. The start-discussion controller also sets
 * finishChoice, so finish() returns to the parent ChooseFriendActivityGroup instead of closing the
 * activity.
 */
package com.caldario.xixin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncLoadData;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.adapter.LatelySearchAdapter;
import com.caldario.xixin.modules.chat.adapter.StartDiscussionGroupAdapter;
import com.caldario.xixin.modules.chat.ui.ChooseFriendActivityGroup;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.adapter.AddFriendSearchAdapter;
import com.caldario.xixin.modules.relationship.adapter.AddGroupMenusDetailAdapter;
import com.caldario.xixin.modules.relationship.adapter.AddressBookSearchAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.AddressBookSearchBean;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.ui.BaseSearchResultActivity;
import com.caldario.xixinbase.util.PingYinUtil;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.XiXinActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通的搜索页面
 * ClassName: SearchResultActivity.java <br>
 */
public class SearchResultActivity extends BaseSearchResultActivity {

    /**
     * Shared by every controller: whichever controller was built last owns this adapter, and
     * notifyUI() refreshes it after each search.
     */
    protected BaseAdapter adapter;
    /**
     * Stays 0 unless the start-discussion controller sets it to choiceBackDiscussiongroup;
     * finish() reads it to decide whether to really close.
     */
    private int finishChoice;
    private final int choiceBackDiscussiongroup = 1;

    /**
     * The "jump_from" extra selects the controller; with any value not matched below, no
     * controller is assigned here.
     */
    @Override
    public void init() {
        super.init();
        Intent in = getIntent();
        /*
        *jump_from     跳转源
        *jump_Type     特殊跳转类型
        */

        String from = in.getStringExtra("jump_from");

        CWLog.d("ljp", "from = " + from);
        if ("addressBook".equals(from)) {// 通讯录页面的搜索
            int type = getIntent().getIntExtra("jump_Type", 0);
            // The address-book and discussion-related branches turn on changing search and the
            // cancel button; the add-group, public-account and contact-friends branches leave the
            // panel unchanged.
            mSearchPanel.setChangingSearch(true);
            mSearchPanel.setCancelBtn(true);
            searchController = new AddressBookSearchController();
        } else if ("later".equals(from)) {
            searchController = new LaterSearchController();
            mSearchPanel.setChangingSearch(true);
        } else if ("addGroup".equals(from)) {
            searchController = new AddGroupSearchController();
        } else if ("addPublicAccount".equals(from)) {
            searchController = new PublicAccountSearchController();
        } else if ("startDiscussionGroup".equals(from)) {//开始讨论组
            // class_id and qun_type default to 0, and the start-discussion controller treats 0/0
            // as "search the friend list" rather than a group's members.
            long classId = in.getLongExtra("class_id", 0);
            int qunType = in.getIntExtra("qun_type", 0);
            searchController = new StartDiscussionSearchController(classId, qunType);
            mSearchPanel.setChangingSearch(true);
            mSearchPanel.setCancelBtn(true);
        } else if ("contactFriends".equals(from)) {
            searchController = new ContactFriendsSearchController();
        } else if ("groupMember".equals(from)) {
            long classId = in.getLongExtra("class_id", 0);
            int type = getIntent().getIntExtra("jump_Type", 0);
            int qunType = in.getIntExtra("qun_type", 0);
            searchController = new GroupMemberSearchController(classId, qunType, type);
            mSearchPanel.setChangingSearch(true);
            mSearchPanel.setCancelBtn(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity off the manager's list of activities to finish, so the manager no
        // longer holds it after destruction.
        XiXinActivityManager.getInstance().removeNeedFinishAct(this);
    }

    /**
     * Posts to the UI thread because search() is called from background threads by several
     * controllers (database reads, async callbacks). An empty result list shows the no_data error
     * state, and a non-empty one shows the result state. The adapter is notified in both cases, so
     * a cleared list also clears the rows.
     */
    private void notifyUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRsList.isEmpty()) {
                    changeErrorStatus(R.string.no_data);
                } else {
                    changeResultStatus();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finish() {
        // In discussion mode the activity is a child of ChooseFriendActivityGroup, so closing it
        // would leave the group. Instead the resume state is restored and the parent is asked to
        // switch back to the start-discussion view.
        if (finishChoice == choiceBackDiscussiongroup) {
            changeResumeStatus();
            ChooseFriendActivityGroup mParent = (ChooseFriendActivityGroup) getParent();
            mParent.backTostartDiscussion();
        } else {
            super.finish();
        }
    }

    /**
     * Lets the parent group point the search at a different class or group. Building a new
     * controller also replaces mRsList and the adapter, and reloads members for the new
     * classId/qunType.
     */
    public void resetController(long classId, int qunType) {
        searchController = new StartDiscussionSearchController(classId, qunType);
        mSearchPanel.setChangingSearch(true);
        mSearchPanel.setCancelBtn(true);
    }

    /**
     * Returns whatever adapter the current controller created; it is a StartDiscussionGroupAdapter
     * only when the discussion controller is active.
     */
    public BaseAdapter getDiscussionAdapter() {
        return adapter;
    }

    /**
     * Searches friends or group members for a new discussion group. Checked and already-existing
     * members live in lists obtained from the parent group, and clicks toggle selection in the
     * checked list.
     */
    private class StartDiscussionSearchController implements SearchController {
        private List<UserInfo> mList = new ArrayList<UserInfo>();
        private List<UserInfo> mCheckList = new ArrayList<UserInfo>();
        private List<UserInfo> mExistList = new ArrayList<UserInfo>();
        /**
         * Field initializers run before the constructor body, so mParent and mType are ready when
         * the constructor reads the parent's lists; the cast requires this activity to be hosted
         * by ChooseFriendActivityGroup.
         */
        private ChooseFriendActivityGroup mParent = (ChooseFriendActivityGroup) getParent();
        private int mType = mParent.getmType();
        private long classId;
        private int qunType;


        public StartDiscussionSearchController(long classId, int qunType) {
            mCheckList = mParent.getmCheckList();
            mExistList = mParent.getExistList();
            // When the parent's user type is 6, a UserInfo carrying only the parent's user id is
            // added to the exist list; onItemClick ignores any user the exist list contains.
            if (mParent.getUserType() == 6) {
                UserInfo u = new UserInfo();
                u.setUserId(mParent.getUserId());
                mExistList.add(u);
            }
            // The adapter receives the same list instances, so toggling mCheckList later is
            // reflected in the rows after notifyDataSetChanged.
            mRsList = new ArrayList<>();
            adapter = new StartDiscussionGroupAdapter(SearchResultActivity.this, mRsList, mCheckList, mExistList, mType, false);
            mRsListView.setAdapter(adapter);
            finishChoice = choiceBackDiscussiongroup;
            this.classId = classId;
            this.qunType = qunType;
            loadData();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header views shift list positions, so the position is converted to a result index
            // and bounds-checked before use. With one header, position 0 gives -1 and is ignored.
            int pos = position - mRsListView.getHeaderViewsCount();
            if (pos >= 0 && pos < mRsList.size()) {
                UserInfo user = (UserInfo) mRsList.get(pos);
                // Existing members cannot be toggled; for others a second click removes the user
                // added by the first. Both the parent's adapter and this adapter are refreshed,
                // and the parent recomputes its confirm button.
                if (!mExistList.contains(user)) {
                    if (mCheckList.contains(user)) {
                        mCheckList.remove(user);
                    } else {
                        mCheckList.add(user);
                    }
                    mParent.getCuAdapter().notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    mParent.setSureBtnTextOrEnable();
                }
                // Runs even when the clicked user is an existing member, so the parent's gallery
                // selection updates on every valid click.
                mParent.gallerySetSelection();
            }
        }

        @Override
        public void search(String inputInfo) {
            mRsList.clear();
            for (UserInfo user : mList) {
                String name = user.getUserName();
                String pingYin = PingYinUtil.getAllFirstPingYin(name);
                if (name.contains(inputInfo) || pingYin.toLowerCase().contains(inputInfo) ||
                        pingYin.toUpperCase().contains(inputInfo) || String.valueOf(user.getUserId()).contains(inputInfo)) {
                    mRsList.add(user);
                }
            }

            // The current user is dropped from the results so they can never add themselves.
            mRsList.remove(getUserInfo());

            notifyUI();
        }

        /**
         * With both classId and qunType at 0 the friend list is loaded synchronously; otherwise
         * group members arrive through a callback and are sorted by pinyin. A search run before
         * that callback scans an empty mList and shows no_data.
         */
        private void loadData() {
            if (qunType == 0 && classId == 0) {
                List<StudymateInfo> friends = RelationDao.getInstance().getFriends();
                if (friends != null && !friends.isEmpty()) {
                    // mList is only replaced when friends are present, so a null or empty friend
                    // list leaves the previous contents in place.
                    mList.clear();
                    mList.addAll(friends);
                }
            } else {
                RelationDao.getInstance().queryGroupMembers(qunType, classId, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object object) {
                        List<UserInfo> tempList = (List<UserInfo>) object;
                        RelationDao.getInstance().sortByPingyin(tempList);
                        mList.clear();
                        mList.addAll(tempList);
                    }

                });
            }
        }

        public List getCheckList() {
            return mCheckList;
        }
    }

    /**
     * Searches the members of one group and opens a member's profile on click; results are wrapped
     * as AddressBookSearchBean for the address-book adapter.
     */
    private class GroupMemberSearchController implements SearchController {
        private List<UserInfo> mList = new ArrayList<UserInfo>();
        private long classId;
        private int qunType;
        private int jumpType;

        public GroupMemberSearchController(long classId, int qunType, int jumpType) {
            mRsList = new ArrayList<>();
            adapter = new AddressBookSearchAdapter(SearchResultActivity.this, mRsList);
            mRsListView.setAdapter(adapter);
            this.classId = classId;
            this.qunType = qunType;
            this.jumpType = jumpType;
            loadData();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked bean is converted back into a UserInfo carrying only id, name and
            // avatar, which is all the jump needs.
            AddressBookSearchBean userInfo = (AddressBookSearchBean) mRsList.get(position - ((ListView) parent).getHeaderViewsCount());
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.setUserId(userInfo.getUserId());
            mUserInfo.setUserName(userInfo.getName());
            mUserInfo.setAvatar(userInfo.getHeadPath());
            // The current user's own entry opens the profile with the int argument 5; any other
            // member uses the boolean overload with false.
            if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
                StudyMateJumpManager.jumpToStudyMateInfo(SearchResultActivity.this, mUserInfo, 5);
            } else {
                StudyMateJumpManager.jumpToStudyMateInfo(SearchResultActivity.this, mUserInfo, false);
            }

        }

        @Override
        public void search(String inputInfo) {
            mRsList.clear();
            for (UserInfo user : mList) {
                // Uses the pinyin already stored on each UserInfo instead of computing it, unlike
                // the start-discussion search.
                String pingYin = user.getPingYin();
                if (user.getUserName().contains(inputInfo) || pingYin.toLowerCase().contains(inputInfo) ||
                        pingYin.toUpperCase().contains(inputInfo) || String.valueOf(user.getUserId()).contains(inputInfo)) {
                    AddressBookSearchBean bean = new AddressBookSearchBean();
                    bean.setName(user.getUserName());
                    bean.setHeadPath(user.getAvatar());
                    bean.setUserId(user.getUserId());
                    mRsList.add(bean);
                }
            }

            notifyUI();
        }

        /**
         * Results arrive asynchronously; mList is only swapped in inside the callback, after
         * sorting by pinyin.
         */
        private void loadData() {
            RelationDao.getInstance().queryGroupMembers(qunType, classId, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object object) {
                    List<UserInfo> tempList = (List<UserInfo>) object;
                    RelationDao.getInstance().sortByPingyin(tempList);
                    mList.clear();
                    mList.addAll(tempList);
                }

            });
        }
    }

    /**
     * Filters the current result list in place: search() narrows mRsList itself instead of reading
     * a separate source list.
     */
    private class ContactFriendsSearchController implements SearchController {
        public ContactFriendsSearchController() {
            mRsList = new ArrayList<>();
            adapter = new AddFriendSearchAdapter(mRsList, SearchResultActivity.this);
            mRsListView.setAdapter(adapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes the row's layout params are RelativeLayout.LayoutParams and sets a fixed
            // width of 320 before reading the clicked user.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = 320;
            view.setLayoutParams(params);
            UserInfo u = (UserInfo) mRsList.get(position);
            if (u.getBindStatus() == 3) {
            } else if (u.getBindStatus() == 2) {
            }
        }

        @Override
        public void search(String inputInfo) {
            ArrayList<UserInfo> items = new ArrayList<UserInfo>();
            for (int i = 0; i < mRsList.size(); i++) {
                UserInfo user = (UserInfo) mRsList.get(i);
                // A null name excludes the user. Full pinyin is only tried for inputs longer or
                // shorter than one character, so input "a" is tested against the lowercased name,
                // the first-letter pinyin and the id.
                if (user.getUserName() != null
                        && (user.getUserName().toLowerCase().contains(inputInfo)
                        || (inputInfo.length() != 1 && PingYinUtil.getPingYin(user
                        .getUserName()).contains(inputInfo))
                        || (PingYinUtil.getAllFirstPingYin(user.getUserName())
                        .contains(inputInfo) || String.valueOf(
                        user.getUserId()).contains(inputInfo)))) {
                    // indexOf keeps each user once in the filtered list even if mRsList held
                    // duplicates.
                    if (items.indexOf(user) == -1)
                        items.add(user);
                }
            }

            items.remove(getUserInfo());

            // The filtered items are copied back into mRsList, so each search narrows what the
            // next search can find.
            mRsList.clear();
            mRsList.addAll(items);

            notifyUI();
        }
    }

    /**
     * Searches public accounts on the server by keyword. It requests one page (mDefaultPage,
     * mDefaulPageSize) and builds no adapter of its own.
     */
    private class PublicAccountSearchController implements SearchController {

        private int mDefaultPage = 1;
        private final int mDefaulPageSize = 20;

        public PublicAccountSearchController() {
            mRsList = new ArrayList<>();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts the list position to a result index; only the lower bound is checked here.
            int pos = position - mRsListView.getHeaderViewsCount();
            if (pos >= 0) {
                PublicAccountInfo info = (PublicAccountInfo) mRsList.get(pos);
            }
        }

        @Override
        public void search(String input) {
            searchPublicAccountByKeyWords(input);
        }

        /**
         * 搜索公众号
         */
        private void searchPublicAccountByKeyWords(String key) {
            // Each search replaces the whole result list on success. Both callbacks hide the
            // middle progress bar before touching the UI.
            RelationDao.getInstance().searchPublicAccountByKeyWords(SearchResultActivity.this, key, 0, mDefaultPage, mDefaulPageSize, null, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object object) {
                    hideMiddleProgressBar();
                    List<PublicAccountInfo> infos = (List<PublicAccountInfo>) object;
                    mRsList.clear();
                    mRsList.addAll(infos);
                    notifyUI();
                }

                @Override
                public void failed(int errorCode, Object object) {
                    hideMiddleProgressBar();
                    changeResultStatus();
                    // Error code 4601 gets the dedicated public_num_not_exist message. Any other
                    // failure shows the server's message, or search_public_num_failed when that
                    // message is empty.
                    if (errorCode == 4601) {
                        showToastError(R.string.public_num_not_exist);
                    } else {
                        String msg = (String) object;
                        if (msg.isEmpty()) {
                            msg = getString(R.string.search_public_num_failed);
                        }
                        showToastError(msg);
                    }
                }
            });
        }
    }


    /**
     * Searches recent chat sessions: names are matched against a cached session list, and message
     * contents are matched by a database query on a background thread. Friend sessions get their
     * name and avatar refreshed from the relation database.
     */
    private class LaterSearchController implements SearchController {

        /**
         * Threshold for searchJumpAct: sessions with a search count of 0 or 1 open a chat, and
         * larger counts do nothing.
         */
        private final int two = 2;
        private List<SessionHistory> mList;

        public LaterSearchController() {
            mList = new ArrayList<SessionHistory>();
            mRsList = new ArrayList<>();
            adapter = new LatelySearchAdapter(SearchResultActivity.this, mRsList);
            mRsListView.setAdapter(adapter);
            loadData();

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            searchJumpAct((SessionHistory) mRsList.get(position));
        }

        @Override
        public void search(String inputInfo) {

            // The query is also passed to the adapter before matching, so the adapter receives
            // each new search string.
            mRsList.clear();
            ((LatelySearchAdapter) adapter).setSearchString(inputInfo);
            for (int i = 0; i < mList.size(); i++) {
                SessionHistory user = mList.get(i);
                if (user.getUserName() != null
                        && (user.getUserName().toLowerCase().contains(inputInfo)
                        || (inputInfo.length() != 1 && PingYinUtil.getPingYin(user
                        .getUserName()).contains(inputInfo))
                        || (PingYinUtil.getAllFirstPingYin(user.getUserName())
                        .contains(inputInfo) || String.valueOf(
                        user.getUserId()).contains(inputInfo)))) {
                    // Name, pinyin and id matches are added first, each session once. notifyUI()
                    // is only called from the background task, so they appear together with the
                    // content matches.
                    if (mRsList.indexOf(user) == -1) mRsList.add(user);
                }
            }

            mRsList.remove(getUserInfo());

            // Content matches come from SessionHistoryDB off the UI thread and are appended after
            // the name matches without a duplicate check, so one session can appear twice.
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    List<SessionHistory> contentSearchHs = SessionHistoryDB.getSessionByContent(inputInfo);
                    List<Integer> countList = new ArrayList<Integer>();
                    for (SessionHistory ss : contentSearchHs) {
                        if (ss.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                            countList.add(ss.getUserId());
                        }
                    }
                    List<BaseUserInfo> userInfos = RelationDB.getInstance().queryUserInfosAll(countList);
                    // Maps user id to {name, avatar} so each friend session can be updated with
                    // one lookup. A null user name becomes "", and only friend sessions with an
                    // entry in the map are changed.
                    Map<Long, String[]> tempMap = new HashMap<Long, String[]>();
                    for (BaseUserInfo b : userInfos) {
                        String[] strings = new String[2];
                        if (null != b && b.getUserName() != null) {
                            strings[0] = b.getUserName() + "";
                        } else {
                            strings[0] = "";
                        }
                        strings[1] = b.getAvatar();
                        tempMap.put((long) b.getUserId(), strings);
                    }
                    for (SessionHistory ss : contentSearchHs) {
                        if (ss.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                            String[] strings = tempMap.get((long) ss.getUserId());
                            if (strings != null && strings.length >= 2) {
                                ss.setUserName(strings[0]);
                                ss.setAvatar(strings[1]);
                            }
                        }
                    }
                    mRsList.addAll(contentSearchHs);
                    notifyUI();
                }
            }, 10);
        }

        /**
         * 搜索结果点击跳转
         */
        private void searchJumpAct(SessionHistory session) {
            // A count of 0 routes by session type through jumpAct. A count of 1 satisfies
            // searchCount < two and opens the chat with mode 12.
            int searchCount = session.getSearchCount();
            if (searchCount == 0) {
                jumpAct(session);
            } else if (searchCount < two) {
                ChatJumpManager.jumpToChat(SearchResultActivity.this, R.string.space, session,
                        12);
            }
        }

        private void jumpAct(SessionHistory session) {
            // Read-account sessions get the subscribeNo title and mode 11. Work notice, mobile
            // broadcast and every other type open with the space title and mode 1.
            if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT) {
                ChatJumpManager.jumpToChat(SearchResultActivity.this, R.string.address_book_subscribeNo, session,
                        11);
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_WORK_NOTICE) {
                ChatJumpManager.jumpToChat(SearchResultActivity.this, R.string.space, session,
                        1);
            } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_MOBILE_BROADCAST) {
                ChatJumpManager.jumpToChat(SearchResultActivity.this, R.string.space, session,
                        1);
            } else {
                ChatJumpManager.jumpToChat(SearchResultActivity.this, R.string.space, session,
                        1);
            }
        }

        private void loadData() {
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    // Loads the session page with arguments -1 and 1000 on a background thread,
                    // formats each session's preview text, then fills in friend names and avatars
                    // before replacing mList.
                    List<SessionHistory> tmpList = SessionHistoryDB.getSessionByPage(-1, 1000);

                    List<Integer> countList = new ArrayList<Integer>();
                    for (SessionHistory ss : tmpList) {
                        setMsgContent(ss);
                        if (ss.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                            countList.add(ss.getUserId());
                        }
                    }
                    List<BaseUserInfo> userInfos = RelationDB.getInstance().queryUserInfosAll(countList);
                    Map<Long, String[]> tempMap = new HashMap<Long, String[]>();
                    for (BaseUserInfo b : userInfos) {
                        String[] strings = new String[2];
                        if (null != b && b.getUserName() != null) {
                            strings[0] = b.getUserName() + "";
                        } else {
                            strings[0] = "";
                        }
                        strings[1] = b.getAvatar();
                        tempMap.put((long) b.getUserId(), strings);
                    }
                    for (SessionHistory ss : tmpList) {
                        if (ss.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                            String[] strings = tempMap.get((long) ss.getUserId());
                            if (strings != null && strings.length >= 2) {
                                ss.setUserName(strings[0]);
                                ss.setAvatar(strings[1]);
                            }
                        }
                    }
                    // mList is swapped only after all sessions are prepared, but a search run
                    // before this finishes matches against the old, possibly empty, list.
                    mList.clear();
                    mList.addAll(tmpList);
                }
            }, 10);
        }

        private void setMsgContent(SessionHistory session) {
            String count = "";
            // Unread messages are prefixed only when new-message notification is off; for example
            // 3 unread gives the prefix "[3条] ".
            if (session.getUnreadMsg() > 0 && !session.isNewMsgNotify()) {
                count = "[" + session.getUnreadMsg() + "条] ";
            }
            if (session.getMsgContent() == null || session.getMsgContent().equals("")) {
                session.setMsgContent(count + "");
            }

            String content = session.getMsgContent();
            // Strips a literal ":null" from the preview, or else "null:". For example "Tom:null"
            // becomes "Tom"; only one of the two patterns is handled per call.
            if (content.contains(":null")) {
                content = content.replace(":null", "");
            } else if (content.contains("null:")) {
                content = content.replace("null:", "");
            }
            session.setMsgContent(count + content);
        }

        /**
         * Builds a new SessionHistory copying id, name, content type, search count, message type,
         * avatar, session type and user id from the given session.
         */
        private SessionHistory setSessionHistory(SessionHistory s) {
            SessionHistory sh = new SessionHistory();
            sh.set_id(s.get_id());
            sh.setUserName(s.getUserName());
            sh.setContentType(s.getContentType());
            sh.setSearchCount(s.getSearchCount());
            sh.setMsgType(s.getMsgType());
            sh.setAvatar(s.getAvatar());
            sh.setSessionType(s.getSessionType());
            sh.setUserId(s.getUserId());
            sh.setSearchCount(s.getSearchCount());
            return sh;
        }

    }


    /**
     * Searches groups on the server by keyword, and the reload listener reruns the same query.
     */
    private class AddGroupSearchController implements SearchController {

        public AddGroupSearchController() {
            mRsList = new ArrayList<>();
            adapter = new AddGroupMenusDetailAdapter(SearchResultActivity.this, mRsList);
            mRsListView.setAdapter(adapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Header views are subtracted and the index is bounds-checked; a valid click marks the
            // group's qunType as 1.
            int index = position - mRsListView.getHeaderViewsCount();
            if(index>=0 && index<mRsList.size()){
                GroupInfo gInfo = (GroupInfo) mRsList.get(index);
                gInfo.setQunType(1);
            }
        }

        @Override
        public void search(final String input) {
            // The reload callback captures the final input, so a retry repeats exactly the query
            // that was shown. Success replaces the results with the returned groups.
            RelationDao.getInstance().searchGroupByKeywords(SearchResultActivity.this,input , 0, 0, 0, 1, 50, null, new AsyncLoadData.OnClickViewLoadDataListener() {
                @Override
                public void reload() {
                    search(input);
                }
            }, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object result) {
                    List<GroupInfo> tmpList = (List<GroupInfo>) result;
                    mRsList.clear();
                    mRsList.addAll(tmpList);
                    notifyUI();
                }

                @Override
                public void failed(int code, Object msg) {
                    // Falls back to search_qun_failed when the server message is empty.
                    String tip = (String) msg;
                    if(tip.isEmpty()){
                        tip = getString(R.string.search_qun_failed);
                    }
                    showToastError(tip);
                }
            });

        }

    }

    /**
     * Searches the cached friend list for the address-book screen. Matches are done on a
     * background thread and converted to AddressBookSearchBean rows.
     */
    public class AddressBookSearchController implements SearchController {

        private List<UserInfo> mListFriends = new ArrayList<UserInfo>();

        public AddressBookSearchController() {
            mRsList = new ArrayList<>();
            adapter = new AddressBookSearchAdapter(SearchResultActivity.this,
                    mRsList);
            mRsListView.setAdapter(adapter);
            loadList();
        }

        /**
         * Runs once from the constructor. The friend cache is only replaced when friends exist,
         * and the copy is guarded by mListFriends' own lock.
         */
        public void loadList() {
            List<StudymateInfo> friends = RelationDao.getInstance()
                    .getFriends();
            if (friends != null && !friends.isEmpty()) {
                synchronized (mListFriends) {
                    mListFriends.clear();
                    mListFriends.addAll(friends);
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Reads the bean through the AdapterView after subtracting header views, so the header
            // offset matches the list view's.
            AddressBookSearchBean userInfo = (AddressBookSearchBean) parent
                    .getItemAtPosition(position
                            - mRsListView.getHeaderViewsCount());
            int mJumpType = 0;

            // For jump types 1003 and 1005 the selected bean is put back on the launching intent
            // with type flag 101 and returned as RESULT_OK before finishing.
            if (mJumpType == 1003
                    || mJumpType == 1005) {
                Intent in = getIntent();
                in.putExtra("INTENT_FLAG_OBJ",
                        userInfo);
                in.putExtra("INTENT_FLAG_TYPE",
                        101);
                setResult(RESULT_OK, in);
                finish();
            }
        }

        @Override
        public void search(String input) {
            final String inputInfo = input;

            // Matching runs on ThreadTask's other thread with delay argument 10; mRsList is then
            // rebuilt there and notifyUI() hands display back to the UI thread.
            ThreadTask.getInstance().executorOtherThread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<UserInfo> list = new ArrayList<UserInfo>();
                    for (UserInfo user : mListFriends) {
                        String name = user.getUserName();
                        String pingYin = PingYinUtil.getAllFirstPingYin(name);
                        // Same test as the discussion search: name substring, first-letter pinyin
                        // in either case, or id digits. indexOf keeps each user once, and the
                        // current user is removed before the rows are built.
                        if (name.contains(inputInfo)
                                || pingYin.toLowerCase().contains(inputInfo)
                                || pingYin.toUpperCase().contains(inputInfo)
                                || String.valueOf(user.getUserId()).contains(
                                inputInfo)) {
                            if (list.indexOf(user) == -1)
                                list.add(user);
                        }
                    }
                    list.remove(getUserInfo());
                    mRsList.clear();
                    for (UserInfo userInfo : list) {
                        AddressBookSearchBean bean = new AddressBookSearchBean();
                        bean.setName(userInfo.getUserName());
                        bean.setHeadPath(userInfo.getAvatar());
                        bean.setUserId(userInfo.getUserId());
                        mRsList.add(bean);
                    }
                    notifyUI();
                }
            }, 10);
        }
    }
}
