/*
 * Shows the recent chat sessions and keeps them current. fillData hands the database load to
 * executeOtherThread, then posts the finished rows through mHandler, where they replace the
 * contents of sessionList. The adapter holds that same list, so it is refilled in place rather
 * than replaced. The int openTypeChat, read from the activity intent in init, picks the query
 * fillData runs, and it also gates the long-press menu, the click routing and which listeners are
 * registered. Reloads are triggered from onResume, EventBus events, ChatDao callbacks and the
 * activity-manager refresh hook. All of them use the adapter and listeners that init sets up, and
 * onDestroy removes those listeners again.
 */
package com.caldario.xixin.modules.chat.ui;

import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.adapter.LatelyAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListFragment extends BaseFragment
{
    private ListView listView;
    private LatelyAdapter adapter;
    private final int two = 2;

    /**
     * This is the backing list shared with LatelyAdapter by reference, so it is always cleared and
     * refilled rather than reassigned. Every edit is wrapped in synchronized(sessionList).
     */
    private List<SessionHistory> sessionList = new ArrayList<SessionHistory>();
    /**
     * This is the row limit that mode 1 passes to getSessionByPage together with lastId.
     */
    private final int pageSize = 1000;
    /**
     * The handler is bound to the looper of the thread that constructs the fragment. fillData
     * posts its list swap through it, so sessionList is refilled on that thread rather than on the
     * loader thread.
     */
    private Handler mHandler = new Handler();
    private LinearLayout mNoSessionLl;
    private TextView mSearchTipTv;
    /**
     * This is the list mode, 1 until init reads INTENT_FLAG_TYPE. fillData runs database queries
     * for 1, 2 and 5, and treats every other value as a message search inside one session.
     */
    private int openTypeChat = 1;

    /**
     * This is the friend list handed to the adapter. The relation events below refill it in place
     * from RelationDao.
     */
    private List<StudymateInfo> studymateInfoList = new ArrayList<StudymateInfo>();
    /**
     * This list is shared with the adapter by reference. It is filled from the local remark file
     * in updateRemark and from DealModifyRemarkEvent.
     */
    public List<StudymateInfo> mRemarks = new ArrayList<StudymateInfo>();
    private ImageView mBattleNotiIv;
    /**
     * The dialog is created on the first long press and reused afterwards. readTx, topTx and
     * deleteTx point into its content view and get fresh listeners each time it is shown.
     */
    private CWPopDialog dialog;
    private TextView readTx;
    private TextView topTx;
    private TextView deleteTx;

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread, once init
     * has registered this fragment. The adapter's refresh flag is raised just before
     * notifyDataSetChanged and lowered right after it.
     */
    public void onEventMainThread(RelationEventFactory.RefreshFriendListEvent event)
    {
        studymateInfoList.clear();
        studymateInfoList.addAll(RelationDao.getInstance().getFriends());

        adapter.setRefreshFriendList(true);
        adapter.notifyDataSetChanged();
        adapter.setRefreshFriendList(false);
    }

    /**
     * This handler reloads the friends in place and raises the adapter's refresh flag before
     * notifying, as the handler above does.
     */
    public void onEventMainThread(RelationEventFactory.AddFriendEvent event)
    {
        studymateInfoList.clear();
        studymateInfoList.addAll(RelationDao.getInstance().getFriends());

        adapter.setRefreshFriendList(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * This handler only reveals the battle notification icon. Clicking the icon in initEvent hides
     * it again.
     */
    public void onEventMainThread(InvitationEventFactory.BattleInvitationEvent event)
    {
        mBattleNotiIv.setVisibility(View.VISIBLE);
    }

    /**
     * The handler acts only on Mode.add. It then calls SessionDao with the fixed arguments 1, 7
     * and 27 and reloads the list. A null event or a null mode is ignored.
     */
    public void onEventMainThread(InvitationEventFactory.DealInvitationMsgCountEvent event)
    {
        if (event != null)
        {
            if (event.getMode() != null)
            {
                if (event.getMode() == InvitationEventFactory.Mode.add)
                {
                    SessionDao.setSessionUnreadMsgByUserIdAndUserType(1, 7, 27);
                    CWLog.d("MessageListFragment", "DealInvitationMsgCountEvent");
                    fillData();
                }
            }
        }
    }

    /**
     * This runs the same SessionDao update and reload as DealInvitationMsgCountEvent, but only for
     * events whose group type is 6.
     */
    public void onEventMainThread(RelationEventFactory.RefreshMsgCountEvent event)
    {
        if (event != null && event.getGroupType() == 6)
        {
            SessionDao.setSessionUnreadMsgByUserIdAndUserType(1, 7, 27);
            CWLog.d("MessageListFragment", "RefreshMsgCountEvent");
            fillData();
        }
    }

    /**
     * A null or empty remark list, or an event arriving before the adapter exists, leaves mRemarks
     * unchanged. Otherwise its contents are replaced in place, so the adapter sees the new remarks
     * through the shared list.
     */
    public void onEventMainThread(RelationEventFactory.DealModifyRemarkEvent event)
    {
        List<StudymateInfo> studymateInfo = event.getmRemarks();
        if (null != studymateInfo && studymateInfo.size() > 0 && null != adapter)
        {
            mRemarks.clear();
            mRemarks.addAll(studymateInfo);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setView()
    {
        return R.layout.activity_later;
    }

    /**
     * Each resume queues a reload, then branches on the TCP online status: 3 calls connecting, -1
     * calls connectLose, and any other value calls connected.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        fillData();
        if (listView != null)
        {
            listView.requestFocus();
        }
        if (TCPCommand.getInstance().getOnlineStatus() == 3)
        {
            connecting();
        }
        else if (TCPCommand.getInstance().getOnlineStatus() == -1)
        {
            connectLose();
        }
        else
        {
            connected();
        }
        // This redraws the current contents at once. The reload queued by fillData redraws again
        // when its posted swap runs.
        notifyData();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // In mode 2 this SessionDao call runs every time the fragment pauses.
        if (openTypeChat == 2)
        {
            SessionDao.resumeReaderServerMsg();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // init registers mMsgSendListener only outside mode 2, so removal follows the same
        // condition. updateSessionHisLis is registered in every mode and always removed, and the
        // EventBus unregister pairs with the register in init.
        if (openTypeChat != 2)
        {
            ChatDao.getInstance().removeReveiceMsgHandler(mMsgSendListener);
        }
        ChatDao.getInstance().removeReveiceMsgHandler(updateSessionHisLis);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews(View rootView)
    {
        listView = (ListView) rootView.findViewById(R.id.late_listview);
        mNoSessionLl = (LinearLayout) rootView.findViewById(R.id.later_no_session_ll);
        mSearchTipTv = (TextView) rootView.findViewById(R.id.contactitem_catalog);
        mBattleNotiIv = (ImageView) rootView.findViewById(R.id.battle_notification_iv);
    }

    @Override
    protected void initEvent()
    {
        mBattleNotiIv.setOnClickListener(new XixinOnClickListener()
        {

            @Override
            public void avertRepeatOnClick(View v)
            {
                // The icon is hidden before the jump, so it stays gone until the next
                // BattleInvitationEvent shows it.
                mBattleNotiIv.setVisibility(View.GONE);
                StudyJumpManager.jumtToMyBattleList(getActivity(), R.string.space);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position is checked against sessionList because fillData can refill the list
                // between layout and tap. lockClick runs before any jump.
                if (isClickable() && position >= 0 && position < sessionList.size())
                {
                    lockClick();

                    SessionHistory session = sessionList.get(position);
                    // In mode 3 each row is a copied session whose msgId is the matched message,
                    // and it opens the chat with mode argument 12. All other modes route by
                    // session type in jumpAct.
                    if (openTypeChat == 3)
                    {
                        ChatJumpManager.jumpToChat(getActivity(), R.string.space, session, 12);
                    }
                    else
                    {
                        jumpAct(session);
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returning true consumes the long press. Returning false, for excluded rows,
                // leaves it unhandled.
                boolean flag = false;
                if (position < sessionList.size() && position >= 0)
                {
                    final SessionHistory sess = sessionList.get(position);
                    // The menu is offered only outside mode 3, and only for session types not
                    // listed here. The summary, mate, contest, add-mate and activity entries open
                    // nothing.
                    if (3 != openTypeChat && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM
                            && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_CLASS_SUM
                            && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_MATEL && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_CONTEST
                            && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_ADD_MATE
                            && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_NOTIFY
                            && sess.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_GAME)
                    {
                        showTopAndDeleteDialog(sess);
                        flag = true;
                    }
                }
                return flag;
            }
        });
    }

    /**
     * Labels come from the current state of sess: unread messages offer the read entry, and a
     * topMsg above 0 offers the un-top entry. The three listeners are replaced on each call, so
     * they always act on the session that was last long-pressed.
     */
    private void showTopAndDeleteDialog(final SessionHistory sess)
    {
        if (null == dialog)
        {
            dialog = new CWPopDialog(getActivity(), false, "#22000000");
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop_chat_item_top, null);
            readTx = (TextView) view.findViewById(R.id.dialog_pop_read);
            topTx = (TextView) view.findViewById(R.id.dialog_pop_top);
            deleteTx = (TextView) view.findViewById(R.id.dialog_pop_delete);
            dialog.setContentView(view);
            dialog.setCancelable(false);
        }
        if (sess.getUnreadMsg() > 0)
        {
            readTx.setText(getString(R.string.chat_read_sess));
        }
        else
        {
            readTx.setText(getString(R.string.chat_unread_sess));
        }
        if (sess.getTopMsg() > 0)
        {
            topTx.setText(getString(R.string.chat_untop_sess));
        }
        else
        {
            topTx.setText(getString(R.string.chat_top_sess));
        }
        readTx.setOnClickListener(new XixinOnClickListener()
        {

            @Override
            public void avertRepeatOnClick(View v)
            {
                readTx.setSelected(true);
                dialog.dismiss();
                // The read toggle writes 0 or 1 through SessionDao and mirrors the value on the
                // entry in sessionList, which is found by equals through contains and indexOf. If
                // a reload has already dropped that entry, only the database changes.
                if (sess.getUnreadMsg() > 0)
                {
                    SessionDao.resumeUnreadMsg(sess.get_id(), 0);
                    synchronized (sessionList)
                    {
                        if (sessionList.contains(sess))
                        {
                            sessionList.get(sessionList.indexOf(sess)).setUnreadMsg(0);
                            notifyData();
                        }
                    }
                }
                else
                {
                    SessionDao.resumeUnreadMsg(sess.get_id(), 1);
                    synchronized (sessionList)
                    {
                        if (sessionList.contains(sess))
                        {
                            sessionList.get(sessionList.indexOf(sess)).setUnreadMsg(1);
                            notifyData();
                        }
                    }
                }
                readTx.setSelected(false);
            }
        });
        topTx.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                topTx.setSelected(true);
                dialog.dismiss();
                // Pinning changes the row order, so the whole list is reloaded through fillData
                // instead of being patched in place.
                if (sess.getTopMsg() > 0)
                {
                    SessionDao.cancelTopMsg(sess.get_id());
                }
                else
                {
                    SessionDao.topMsg(sess.get_id());
                }
                fillData();
                topTx.setSelected(false);
            }
        });
        deleteTx.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                deleteTx.setSelected(true);
                dialog.dismiss();
                // The row is deleted in the database and removed from the in-memory list straight
                // away, so it disappears without waiting for a reload.
                SessionDao.deleteSessionBySessionId(sess.get_id(), false);
                synchronized (sessionList)
                {
                    sessionList.remove(sess);
                    notifyData();
                }
                deleteTx.setSelected(false);
            }
        });
        dialog.showDialog(true);
    }

    @Override
    protected void init()
    {
        // Friends are loaded before the adapter is built, because the adapter receives this same
        // list object.
        studymateInfoList.addAll(RelationDao.getInstance().getFriends());
        // openTypeChat is read from the intent before the adapter is built, so the adapter is
        // constructed with the mode the intent asks for.
        openTypeChat = getActivity().getIntent().getIntExtra("INTENT_FLAG_TYPE", 1);
        adapter = new LatelyAdapter(getActivity(), sessionList, studymateInfoList, openTypeChat, mRemarks);

        listView.setAdapter(adapter);

        // Mode 3 shows the search tip and takes the search text from the intent. In other modes
        // searchString stays null unless setSearchString is called.
        if (openTypeChat == 3)
        {
            mSearchTipTv.setVisibility(View.VISIBLE);
            searchString = this.getActivity().getIntent().getStringExtra("INTENT_FLAG_CONTENT");
        }

        // The refresh callback can arrive off the UI thread, so it hops to the UI thread before
        // calling fillData; once the fragment has left its activity it does nothing.
        XiXinActivityManager.getInstance().setRefreshLater(new XiXinActivityManager.RefreshLate()
        {

            @Override
            public void doRefresh()
            {
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        fillData();
                    }
                });
            }
        });

        // Unlike doRefresh above, this callback calls fillData directly, after checking only that
        // the fragment still has an activity.
        ChatDao.getInstance().setRefreshLaterCallback(new BaseDao.BaseCallBack()
        {

            @Override
            public void success()
            {
                if (getActivity() != null)
                {
                    fillData();
                }
            }
        });

        // onDestroy removes these listeners under the same mode condition used here.
        ChatDao.getInstance().registReceiveMsgHandler(updateSessionHisLis);
        if (openTypeChat != 2) {
            ChatDao.getInstance().registReceiveMsgHandler(mMsgSendListener);
        }
        EventBus.getDefault().register(this);

        updateRemark();
    }
    /**
     * Reads the current user's remark list from a local file through TopicDataUtils and copies it
     * into mRemarks on the UI thread. The adapter is notified only when the file yielded at least
     * one entry.
     */
    private void updateRemark(){
        TopicDataUtils.readLocalData(TopicConstants.getMyRemarkPath(getUserInfo().getUserId()), new TopicDataUtils.ReadCallBack<List<StudymateInfo>>()
        {
            @Override
            public void readSuccess(final List<StudymateInfo> s)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mRemarks.clear();
                        mRemarks.addAll(s);
                        if (mRemarks.size() > 0)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sessions are loaded by fillData from onResume, so this hook does nothing.
     */
    @Override
    protected void loadData()
    {
    }

    /**
     * Each call builds a fresh tmpList off the calling thread and decorates its rows. It then
     * posts a swap that clears and refills sessionList under its lock and notifies the adapter. If
     * reloads overlap, each one replaces the whole contents, so the last posted swap decides what
     * is shown.
     */
    public void fillData()
    {
        executeOtherThread(new Runnable()
        {

            @Override
            public void run()
            {
                final List<SessionHistory> tmpList;
                if (openTypeChat == 1)
                {
                    // Mode 1 reads up to pageSize rows starting from lastId, which nothing in this
                    // class moves from -1. dealChatData then fills in the preview text and friend
                    // names.
                    tmpList = SessionHistoryDB.getSessionByPage(lastId, pageSize);
                    dealChatData(tmpList);
                }
                else if (openTypeChat == 2)
                {
                    // Mode 2 queries sessions of type 16 and mode 5 queries types 2 and 1. These
                    // rows skip dealChatData, so they get no unread prefix and no name lookup.
                    tmpList = SessionHistoryDB.getSessionByType(16);
                }
                else if (openTypeChat == 5)
                {
                    tmpList = SessionHistoryDB.getSessionByType(2, 1);
                }
                else
                {
                    // Any other mode starts from the session passed under INTENT_FLAG_OBJ. Each
                    // message of that session that matches searchString becomes its own copied
                    // row, carrying that message's text, creation time and id.
                    tmpList = new ArrayList<SessionHistory>();
                    SessionHistory sessionHistory = (SessionHistory) getActivity().getIntent().getSerializableExtra(
                            "INTENT_FLAG_OBJ");
                    sessionHistory.getUserName();
                    long sessionId = sessionHistory.get_id();

                    List<MessageData> msgDataList = MessageDataDB.getMsgDataByContentAndSessionId(sessionId, searchString);
                    for (MessageData m : msgDataList)
                    {
                        SessionHistory s = setSessionHistory(sessionHistory);
                        s.setMsgContent(m.getDescription());
                        s.setModifyTime(m.getCreatTime());
                        s.setMsgId(m.get_id());
                        tmpList.add(s);
                    }
                }

                // This runs for every mode, so each row's content is decorated before the list
                // reaches the adapter.
                dealSessionStatu(tmpList);

                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        synchronized (sessionList)
                        {
                            sessionList.clear();
                            sessionList.addAll(tmpList);
                            showAndHideLaterImg();
                            notifyData();
                        }
                    }
                });
            }
        }, 10);

    }

    /**
     * Adds the unread prefix to every row's content. It then looks up names and avatars for friend
     * sessions in one batched RelationDB query rather than one query per row.
     */
    private void dealChatData(List<SessionHistory> tmpList)
    {
        List<Integer> countList = new ArrayList<Integer>();
        for (SessionHistory ss : tmpList)
        {
            setMsgContent(ss);
            if (ss.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND)
            {
                countList.add(ss.getUserId());
            }
        }
        // An empty id list skips the database query altogether.
        if (!countList.isEmpty())
        {
            List<BaseUserInfo> userInfos = RelationDB.getInstance().queryUserInfosAll(countList);
            Map<Long, String[]> tempMap = new HashMap<Long, String[]>();
            for (BaseUserInfo b : userInfos)
            {
                String[] s = new String[2];
                if (b != null)
                {
                    if (b.getUserName() != null) {
                        // Concatenating a null name would give the text null, so a null name is
                        // stored as an empty string instead.
                        s[0] = "" + b.getUserName();
                    } else {
                        s[0] = "";
                    }
                    s[1] = b.getAvatar();

                    // A null entry from the query is skipped.
                    tempMap.put((long) b.getUserId(), s);
                }
            }
            // Keys are user ids widened to long on both put and get, so the lookups match. A
            // friend with no stored user info keeps the name and avatar it already had. When two
            // results share an id, the later one wins.
            for (SessionHistory ss : tmpList)
            {
                if (ss.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND)
                {
                    String[] strings = tempMap.get((long) ss.getUserId());
                    if (strings != null && strings.length >= 2)
                    {
                        ss.setUserName(strings[0]);
                        ss.setAvatar(strings[1]);
                    }
                }
            }
        }
    }

    /**
     * Above API level 10, ExpressionUtil turns each content into a SpannableStringBuilder, with
     * both size arguments set to dip2px(15). On older levels, the sending or failed marker is cut
     * off the plain text instead.
     */
    private void dealSessionStatu(List<SessionHistory> tmpList)
    {
        // 处理表情、正在发送等
        for (SessionHistory ss : tmpList)
        {
            if (Build.VERSION.SDK_INT > 10)
            { // 3.0以上支持SpannableStringBuilder
                SpannableStringBuilder spannableStringBuilder = ExpressionUtil.getSendingExpression(getActivity(),
                        ss.getMsgContent(), DeviceUtils.dip2px(15), DeviceUtils.dip2px(15));
                ss.setContentSpannableStringBuilder(spannableStringBuilder);
            }
            else
            {
                // 2.3没有，先简单处理一下，显示正在发送时不能显示有表情的文字
                String nowSending = "/正在发送";
                String failedSending = "/发送失败";
                String content = ss.getMsgContent();
                // Both markers are five characters long, a slash followed by four others, so
                // substring(5) keeps exactly the text after the marker. For example, the sending
                // marker followed by hi becomes hi.
                if (content.startsWith(nowSending) || content.startsWith(failedSending))
                {
                    ss.setMsgContent(content.substring(5));
                }
            }
        }
    }

    /**
     * The row preview is an optional unread counter followed by the content. With 3 unread
     * messages and isNewMsgNotify false, content Tom:hi becomes [3条] Tom:hi. A null or empty
     * content is first replaced by the counter string.
     */
    private void setMsgContent(SessionHistory session)
    {
        String count = "";
        if (session.getUnreadMsg() > 0 && !session.isNewMsgNotify())
        {
            count = "[" + session.getUnreadMsg() + "条] ";
        }
        if (session.getMsgContent() == null || session.getMsgContent().equals(""))
        {
            session.setMsgContent("" + count);
        }
        String content = session.getMsgContent();
        // ":null" is checked first, and "null:" is removed only when no ":null" occurs. For
        // example, null:hi becomes hi.
        if (content.contains(":null"))
        {
            content = content.replace(":null", "");
        }
        else if (content.contains("null:"))
        {
            content = content.replace("null:", "");
        }
        session.setMsgContent(count + content);
    }

    /**
     * Routes a tapped row by its session type, and most types open jumpToChat with mode 1. The
     * mate, group-summary and class-summary entries first reset their unread state through
     * resumeGroupMsg with 27, 21 and 31, but only when the row shows unread messages, and then
     * open their own list screens.
     */
    private void jumpAct(SessionHistory session)
    {
        if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CONTEST)
        {
            // The current time in milliseconds is appended as a query value, so each open requests
            // a different address.
            XiXinJumpActivityManager.jumpToBrowser(getActivity(), R.string.space,
                    "http://contest.example/anquan/mobile?_=" + System.currentTimeMillis(),
                    getString(R.string.contest), null, false);
        }
        else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_ADD_MATE)
        {

            StudyMateJumpManager.jumpToFindStudyMateActivity(getActivity(), R.string.space);
        }
        else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_MATEL) {
            if (session.getUnreadMsg() > 0) {
                SessionDao.resumeGroupMsg(27);
            }
            StudyMateJumpManager.jumpToMsgNotification(getActivity());
        } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT)
        {
            // Read-account sessions pass mode 11 and the subscribe title string, where the other
            // chats pass R.string.space.
            ChatJumpManager.jumpToChat(getActivity(), R.string.address_book_subscribeNo, session, 11);
        } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_WORK_NOTICE) {
            ChatJumpManager.jumpToChat(getActivity(), R.string.space, session, 1);
        } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_MOBILE_BROADCAST)
        {
            ChatJumpManager.jumpToChat(getActivity(), R.string.space, session, 1);
        } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM) {
            // A class broadcast summary opens its child session when the database has one. It
            // falls back to the summary row itself when the lookup returns null or the user's role
            // is 2.
            SessionHistory sess = SessionHistoryDB.getSessionHisBySessId(session.getChildSessionId());

            if (sess == null || getUserInfo().getUserRole() == 2)
            {
                sess = session;
            }
            ChatJumpManager.jumpToChat(getActivity(), R.string.space, sess, 1);
        } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM)
        {
            if (session.getUnreadMsg() > 0)
            {
                SessionDao.resumeGroupMsg(21);
            }
            ChatJumpManager.jumpToGroupChatHelper(getActivity(), 21);
        } else if (session.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_SUM) {
            if (session.getUnreadMsg() > 0) {
                SessionDao.resumeGroupMsg(31); //修改sessiontype为31的读取状态
            }
            ChatJumpManager.jumpToSmallClassGroupChatListActivity(getActivity());
        } else
        {
            ChatJumpManager.jumpToChat(getActivity(), R.string.space, session, 1);
        }
    }

    public void connecting()
    {
        if (openTypeChat != 2)
        {
            if (TCPCommand.getInstance().getOnlineStatus() == 3)
            {
            }
        }
    }

    public void connected()
    {
        if (openTypeChat != 2)
        {
            if (openTypeChat == 1)
            {
            }
            else if (openTypeChat == 3)
            {
            }
        }
    }

    public void connectLose()
    {
        if (openTypeChat != 2)
        {
            if (openTypeChat == 1)
            {
            }
            else if (openTypeChat == 3)
            {
            }
        }
    }

    /**
     * This cursor into sessionList is kept across calls, so repeated setListSelection calls step
     * from one unread row to the next.
     */
    private int pUnRead = 0;

    /**
     * Scrolls to the first unread row at or after pUnRead, offset by the header count, and moves
     * the cursor past it; if no such row exists it scrolls to the top. With unread rows at 1 and 4
     * of 6, the calls select 1, then 4 (the cursor becomes 5, which is at least 5, so it resets to
     * 0), then 1 again.
     */
    public void setListSelection()
    {
        synchronized (sessionList)
        {
            boolean flag = false;
            while (pUnRead < sessionList.size())
            {
                if (sessionList.get(pUnRead).getUnreadMsg() > 0)
                {
                    listView.setSelection(pUnRead + listView.getHeaderViewsCount());
                    pUnRead++;
                    flag = true;
                    break;
                }
                pUnRead++;
            }
            if (!flag)
            {
                listView.setSelection(0);
            }
            if (pUnRead >= sessionList.size() - 1)
            {
                pUnRead = 0;
            }
        }
    }

    /**
     * Only mode 1 toggles the empty-state layout. In other modes its visibility is left as the
     * layout set it.
     */
    private void showAndHideLaterImg()
    {
        if (openTypeChat == 1)
        {
            if (sessionList.size() > 0)
            {
                mNoSessionLl.setVisibility(View.GONE);
            }
            else
            {
                mNoSessionLl.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns a new SessionHistory carrying the id, name, avatar, types, user id and search count
     * of s, but not its content, time or message id. The search branch of fillData then sets those
     * per hit, so each hit gets its own object.
     */
    private SessionHistory setSessionHistory(SessionHistory s)
    {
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

    /**
     * This is the text matched against message content in the search branch of fillData.
     */
    private String searchString;

    public String getSearchString()
    {
        return searchString;
    }

    public void setSearchString(String searchString)
    {
        this.searchString = searchString;
    }

    /**
     * This is the start id passed to getSessionByPage.
     */
    private long lastId = -1L;

    /**
     * 更新会话的发送状态文本
     */
    private void updateSendingText(final SessionHistory mSession, boolean isSuccess)
    {
        String description = mSession.getMsgContent();
        String nowSending = "/正在发送";
        String failedSending = "/发送失败";
        if (description != null)
        {
            // Only contents still carrying one of the two markers are rewritten. Success strips
            // the marker, and failure puts the failed marker in its place, so repeated failures
            // never stack prefixes.
            if (description.startsWith(nowSending) || description.startsWith(failedSending))
            {
                if (isSuccess)
                {
                    mSession.setMsgContent(description.substring(5));
                }
                else
                {
                    mSession.setMsgContent(failedSending + description.substring(5));
                }
            }

            // 更新会话
            executeOtherThread(new Runnable()
            {

                // The session row is saved with first argument 0, its own modify time, the
                // rewritten content, and the user name joined to the content with a colon.
                // fillData then reloads the list from the updated rows.
                @Override
                public void run()
                {
                    SessionDao.updateSessionDelStatusAndModifyTime(0, mSession.getModifyTime(), mSession.get_id(),
                            mSession.getMsgContent(), mSession.getSessionType(),
                            mSession.getUserName() + ":" + mSession.getMsgContent(), "");
                    fillData();
                }
            }, 1);
        }
    }

    /**
     * Reports outgoing sends. Type 1 shows a CWToast, type 2 shows a broadcast message, and every
     * type except 2 updates the session preview through updateSendingText. Both callbacks switch
     * to the UI thread before touching views.
     */
    private ChatDao.ReceiveMsg mMsgSendListener = new ChatDao.ReceiveMsg()
    {

        @Override
        public void success(final MessageData data, final int type)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (type == 1)
                    {
                        CWToast.makeText_3(getActivity(), R.string.toast_transmit_success, 1)
                                .setToastType(2).show();
                    }
                    else if (type == 2)
                    {
                        showToastSuccess("班级广播发送成功");
                    }
                    if (type != 2)
                    {
                        updateSendingText(data.getSession(), true);
                    }
                }
            });
        }

        @Override
        public void faild(final MessageData data, final int type, int errorNo)
        {
            getActivity().runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    if (type == 1)
                    {
                        CWToast.makeText_3(getActivity(), R.string.toast_share_failed, 1)
                                .setToastType(0).show();
                    }
                    else if (type == 2)
                    {
                        // A failed type 2 send deletes the stored message by id and leaves the
                        // session text unchanged.
                        MessageDataDB.deleteById(data.get_id());
                        showToastSuccess("移动广播发送失败");
                    }
                    if (type != 2)
                    {
                        updateSendingText(data.getSession(), false);
                    }
                }
            });
        }
    };

    /**
     * Every received message reloads the list. A system-message session also gets the same
     * SessionDao unread update as the invitation events.
     */
    private ChatDao.ReceiveMsg updateSessionHisLis = new ChatDao.ReceiveMsg()
    {

        @Override
        public void receiveMsg(MessageData data, NotifyType nt)
        {
            if (data != null && data.getSession() != null && data.getSession().getSessionType() == SessionHistory.SessionType.SESSION_TYPE_SYSTEM_MSG)
            {
                SessionDao.setSessionUnreadMsgByUserIdAndUserType(1, 7, 27);
            }
            fillData();
        }
    };

    /**
     * The null check covers calls made before init creates the adapter.
     */
    private void notifyData()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
