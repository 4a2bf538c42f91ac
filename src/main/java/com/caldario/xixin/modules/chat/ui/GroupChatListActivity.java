/*
 * Lists chat sessions together with the groups that have no session, and lets the user open a chat
 * or, by long press, mark a session read or unread, pin or unpin it, or delete it. init reads
 * sessionType from the intent and registers a ChatDao message handler, a refresh-later callback
 * and this object on EventBus. onResume and each matching message or event call loadSessionData,
 * which queries the databases on a worker thread and passes both lists to combineList. combineList
 * rebuilds the shared groupInfos list on the UI thread and sorts it, and the dialog actions edit
 * that same list in place. onDestroy removes the handler and the EventBus registration.
 */
package com.caldario.xixin.modules.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.GroupChatListAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.ComparatorUtil;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatListActivity extends BaseActivity {
    private GroupChatListAdapter adapter;
    private ListView leftListView;
    private String title = "";
    /**
     * Backing list handed to the adapter in findViews, so it is refilled with clear and addAll
     * rather than reassigned. Sessions go first and sessionless groups after, before sorting. All
     * changes happen on the UI thread, followed by an adapter notify.
     */
    private List<ChatUserBaseInfo> groupInfos = new ArrayList<>();
    /**
     * Replaced in init by the INTENT_FLAG_OBJ extra, with 21 as the fallback. The value 31
     * switches the header, title, add button target and database queries.
     */
    private int sessionType = 21;

    @Override
    protected int setView() {
        return R.layout.activity_qun_msg_list;
    }

    @Override
    protected void findViews() {
        leftListView = (ListView) findViewById(R.id.rl_listview);
        adapter = new GroupChatListAdapter(this, groupInfos);
        leftListView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                GroupChatListActivity.this.finish();
            }
        });
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while isClickable reports false, and lockClick is set just
                // before jumping, so rapid repeated taps do not start several chats.
                if (!isClickable()) {
                    return;
                }
                // Subtracting the header count turns the ListView position into a list index. For
                // example, with one header, position 3 maps to groupInfos index 2. Rows past the
                // data, such as footers, do nothing.
                if (position - leftListView.getHeaderViewsCount() < groupInfos.size()) {
                    lockClick();
                    ChatUserBaseInfo mChatUserBaseInfo = groupInfos.get(position
                            - leftListView.getHeaderViewsCount());
                    ChatJumpManager.jumpToChat(GroupChatListActivity.this, R.string.space,
                            mChatUserBaseInfo, 2,
                            2, 0, 0L, null, sessionType);
                }
            }

        });
        leftListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only data rows are handled. Returning false elsewhere leaves the long press
                // unconsumed.
                if (position - leftListView.getHeaderViewsCount() < groupInfos.size()
                        && position - leftListView.getHeaderViewsCount() >= 0) {

                } else {
                    return false;
                }
                ChatUserBaseInfo mChatUserBaseInfo = groupInfos.get(position);
                // Only entries backed by a session get the dialog. Group entries without a session
                // still consume the long press but show nothing.
                if (mChatUserBaseInfo instanceof SessionHistory) {
                    showTopAndDeleteDialog((SessionHistory) mChatUserBaseInfo);
                }
                return true;
            }
        });
        findViewById(R.id.add_group_chat).setOnClickListener(new XixinOnClickListener()
        {

            @Override
            public void avertRepeatOnClick(View v)
            {
                // In mode 31 the add button opens the small-class list; in every other mode it
                // opens the add-group-chat screen.
                if (sessionType == 31) {
                    TopicJumpManager.jumpToSmallClassAllActivity(GroupChatListActivity.this,
                            1, R.string.space);
                } else {
                    ChatJumpManager.jumpToAddGroupChat(GroupChatListActivity.this, R.string.space);
                }
            }

        });
        findViewById(R.id.rl_join_qun).setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                ChatJumpManager.jumpToAddGroupChat(GroupChatListActivity.this, R.string.space);
            }
        });
        findViewById(R.id.rl_join_discuss).setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                DiscussionParam param = new DiscussionParam(1,
                        1);
                ChatJumpManager.jumpToCreateDiscussGroup(GroupChatListActivity.this,
                        R.string.space, param);
            }
        });
    }

    private CWPopDialog dialog;
    private TextView readTx;
    private TextView topTx;
    private TextView deleteTx;

    /**
     * The dialog and its three text views are built once and reused. Each call relabels them for
     * the given session and rebinds all three listeners, so the listeners always act on the latest
     * session.
     */
    private void showTopAndDeleteDialog(final SessionHistory sess) {
        if (dialog == null) {
            dialog = new CWPopDialog(this, false, "#22000000");
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pop_chat_item_top, null);
            readTx = (TextView) view.findViewById(R.id.dialog_pop_read);
            topTx = (TextView) view.findViewById(R.id.dialog_pop_top);
            deleteTx = (TextView) view.findViewById(R.id.dialog_pop_delete);
            dialog.setContentView(view);
            dialog.setCancelable(false);
        }
        // Each label offers the opposite of the current state. For example, a session with 3
        // unread messages offers marking it read, and a pinned session offers unpinning.
        if (sess.getUnreadMsg() > 0) {
            readTx.setText(getString(R.string.chat_read_sess));
        } else {
            readTx.setText(getString(R.string.chat_unread_sess));
        }
        if (sess.getTopMsg() > 0) {
            topTx.setText(getString(R.string.chat_untop_sess));
        } else {
            topTx.setText(getString(R.string.chat_top_sess));
        }
        // Group sessions cannot be deleted from here, so the delete entry is hidden for them.
        if (sess.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {
            deleteTx.setVisibility(View.GONE);
        } else {
            deleteTx.setVisibility(View.VISIBLE);
        }
        readTx.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                readTx.setSelected(true);
                dialog.dismiss();
                // Toggles the unread state. An unread session is stored and shown with 0 unread; a
                // read session gets 1, so it appears unread again.
                if (sess.getUnreadMsg() > 0) {
                    SessionDao.resumeUnreadMsg(sess.get_id(), 0);
                    // The entry is updated only if the list still holds an equal session, because
                    // a reload through combineList may have replaced the contents after the dialog
                    // opened.
                    synchronized (groupInfos) {

                        if (groupInfos.contains(sess)) {
                            ((SessionHistory) groupInfos.get(groupInfos.indexOf(sess))).setUnreadMsg(0);
                            notifyData(true);
                        }
                    }
                } else {
                    SessionDao.resumeUnreadMsg(sess.get_id(), 1);
                    synchronized (groupInfos) {
                        if (groupInfos.contains(sess)) {
                            ((SessionHistory) groupInfos.get(groupInfos.indexOf(sess))).setUnreadMsg(1);
                            notifyData(true);
                        }
                    }
                }
                readTx.setSelected(false);
            }
        });
        topTx.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                topTx.setSelected(true);
                dialog.dismiss();
                // Unpinning leaves top at 0. Pinning stores whatever SessionDao.topMsg returns.
                // Writing that value into the entry and re-sorting moves the row to its new place.
                int top = 0;
                if (sess.getTopMsg() > 0) {
                    SessionDao.cancelTopMsg(sess.get_id());
                } else {
                    top = SessionDao.topMsg(sess.get_id());
                }
                synchronized (groupInfos) {

                    if (groupInfos.contains(sess)) {
                        ((SessionHistory) groupInfos.get(groupInfos.indexOf(sess))).setTopMsg(top);
                        notifyData(true);
                    }
                }
                topTx.setSelected(false);
            }
        });
        deleteTx.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                deleteTx.setSelected(true);
                dialog.dismiss();
                // The deletion is stored first, then the entry is removed. notifyData(false) skips
                // sorting because removing one item does not change the order of the rest.
                SessionDao.deleteSessionBySessionId(sess.get_id(), false);

                synchronized (groupInfos) {
                    groupInfos.remove(sess);
                    notifyData(false);
                }
                deleteTx.setSelected(false);
            }
        });
        dialog.showDialog(true);
    }

    /**
     * Message callbacks may arrive off the UI thread, so the check is posted to it. Only messages
     * whose session type is 1 or 2 trigger a reload; null messages or sessions are ignored.
     */
    private ChatDao.ReceiveMsg updateSessionHisLis = new ChatDao.ReceiveMsg() {
        @Override
        public void receiveMsg(final MessageData data, NotifyType nt) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data == null || data.getSession() == null) {
                        return;
                    }
                    int type = data.getSession().getSessionType();
                    if (type == 1 || type == 2) {
                        loadSessionData();
                    }
                }
            });
        }
    };

    /**
     * Deleting a discussion or group, or receiving the BangPaiInfoEvent, can change which groups
     * and sessions exist, so each of these handlers reloads the whole list.
     */
    public void onEventMainThread(RelationEventFactory.DeleteDiscussEvent event) {
        loadSessionData();
    }

    public void onEventMainThread(RelationEventFactory.DeleteQunEvent event) {
        loadSessionData();
    }

    public void onEventMainThread(StudyProductEventFactory.BangPaiInfoEvent event) {
        loadSessionData();
    }

    @Override
    protected void init() {
        getIntent().putExtra("INTENT_FLAG_TYPE", 5);
        title = getString(R.string.group_chat_helper);
        sessionType = getIntent().getIntExtra("INTENT_FLAG_OBJ", 21);
        if (sessionType == 31) {
            findViewById(R.id.ll_qun_head).setVisibility(View.GONE);
            title = getString(R.string.group_chat_class_helper);
            ((Button) findViewById(R.id.add_group_chat)).setText("添加");
            findViewById(R.id.add_group_chat_iv).setVisibility(View.GONE);
            findViewById(R.id.add_xb_chat_iv).setVisibility(View.VISIBLE);
        }
        setTitleText(title);
        finishHandler = new ActFinishHandler(this);
        finishHandler.setActivityAnimationEndListener(this);
        // ChatDao holds this callback after the screen closes. The isDestroy check keeps a
        // destroyed activity from reloading.
        ChatDao.getInstance().setRefreshLaterCallback(new BaseDao.BaseCallBack() {

            @Override
            public void success() {
                if (!isDestroy) {
                    loadSessionData();
                }
            }
        });
        // Registered here and removed in onDestroy, so incoming messages refresh the list only
        // while the activity exists.
        ChatDao.getInstance().registReceiveMsgHandler(updateSessionHisLis);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Safe to call from any thread: the progress bar is posted to the UI thread, and the database
     * work is queued on ThreadTask's other thread with the argument 10.
     */
    public void loadSessionData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMiddleProgressBar(title);
            }
        });
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                List<GroupInfo> list = new ArrayList<GroupInfo>();
                List<SessionHistory> tmpList = new ArrayList<SessionHistory>();
                // In mode 31, the class groups are passed to updateSessionGroupType before the
                // class sessions are read, so the read reflects that update. Other modes query
                // groups and sessions outside both the class and bang sets.
                if (sessionType == 31) {
                    list = RelationDB.getInstance().queryGroupsByTypesInClass(
                            1);
                    SessionHistoryDB.updateSessionGroupType(list);
                    tmpList = SessionHistoryDB.getSessionByTypeInClass();
                } else {
                    list = RelationDB.getInstance().queryGroupsByTypesNoinBangAndClass(
                            1);
                    tmpList = SessionHistoryDB.getSessionByTypeNoInBangAndClass();
                }
                combineList(list, tmpList);
            }
        }, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so changes made in a chat opened
        // from here show up.
        loadSessionData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatDao.getInstance().removeReveiceMsgHandler(updateSessionHisLis);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recycleResource() {

    }

    // Shows all sessions plus the groups that have no session yet
    private void combineList(List<GroupInfo> list, List<SessionHistory> tmpList) {
        // A group is kept only when no session's user id equals its group id. For example, groups
        // 5 and 7 with one session for user 7 leave only group 5. This nested scan runs on the
        // worker thread; only the list swap goes to the UI thread.
        List<GroupInfo> tmpGList = new ArrayList<GroupInfo>();
        for (int i = 0; i < list.size(); i++) {
            boolean have = false;
            for (int j = 0; j < tmpList.size(); j++) {
                if (tmpList.get(j).getUserId() == list.get(i).getGroupId()) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                tmpGList.add(list.get(i));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideMiddleProgressBar();
                // Rebuilt on the UI thread because the adapter reads this list. An empty result
                // hides the list and shows the no_group view; otherwise the merged list is sorted
                // with SessionGroupCompare before the adapter is notified.
                groupInfos.clear();
                groupInfos.addAll(tmpList);
                groupInfos.addAll(tmpGList);
                if (groupInfos.size() == 0) {
                    leftListView.setVisibility(View.GONE);
                    findViewById(R.id.no_group).setVisibility(View.VISIBLE);
                } else {
                    leftListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.no_group).setVisibility(View.GONE);
                    ComparatorUtil.SessionGroupCompare comparator = new ComparatorUtil.SessionGroupCompare();
                    Collections.sort(groupInfos, comparator);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Tolerates a missing adapter. Sorting is optional because deletions keep the order, while
     * read and pin changes can move rows.
     */
    private void notifyData(boolean isComparator) {
        if (adapter != null) {
            if (isComparator) {
                ComparatorUtil.SessionGroupCompare comparator = new ComparatorUtil.SessionGroupCompare();
                Collections.sort(groupInfos, comparator);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
