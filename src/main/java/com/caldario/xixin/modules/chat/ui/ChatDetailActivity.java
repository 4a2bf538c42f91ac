/*
 * Runs the chat-details screen for one session: a ListView with a header, a member grid and a
 * footer of switches (shield, new-message notice, pin), plus actions to add or kick members,
 * rename a discussion, clear messages, and quit or dissolve. preCreate reads the SessionHistory,
 * BangPai and SmallClass extras. findViews inflates head and foot by session kind, initEvent wires
 * listeners, init creates HandlerDetail, and loadData fills the members by session type. Members
 * land in mChatUserInfoList, which the adapter shows, and are copied to mUserInfoList so search
 * can filter and restore them. Switch changes persist through SessionDao on a worker thread and
 * report back through HandlerDetail.
 */
package com.caldario.xixin.modules.chat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.adapter.ChatDetailAdapter;
import com.caldario.xixin.modules.chat.bean.ChatInfoObjBean;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.SearchPanel2;
import com.caldario.xixinbase.widget.switchbutton.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description 详细好友
 * 
 * @see ChatDetailAdapter
 */
public class ChatDetailActivity extends BaseActivity implements TextView.OnEditorActionListener,
        SearchPanel2.SearchListener {

    /**
     * Cut-off length for the session name shown in the dissolve-success dialog; a 12-character
     * name such as "ABCDEFGHIJKL" is shown as "ABCDEFGHIJ".
     */
    private final int disNameMaxLen1 = 10;
    /**
     * Upper bound for a discussion name: it is used both as the input filter length in the rename
     * dialog and to truncate the current name before it is prefilled there.
     */
    private final int disNameMaxLen2 = 20;

    private final static int CHAT_JUMP = 1000;

    public static final String FLAG_TYPE = "type";

    private ListView mChatInfoListView;
    /**
     * 好友列表headview
     */
    private View mHeadView;
    /**
     * 好友列表footview
     */
    private View mFootView;
    private EditText mEtSearch;
    private SearchPanel2 mSearchPanel;
    private Button mBtnFinish;

    private View mViewDeleteAllMsg;
    private RelativeLayout mRlDiscussionName;
    private TextView mTvDiscussionName;

    /**
     * 好友列表headview里的内容
     */
    private TextView mTvHeadTop, mTvHeadBottom;
    private ImageView mIvHeadIcon;

    /**
     * 好友列表footview里的内容
     */
    private SwitchButton mCbShieldMsg, mCbNewMsgNotification, mCbSetTopChat;
    private RelativeLayout mRlNewMsgNotification, mRlShieldMsg;

    /**
     * Built in preCreate over mChatUserInfoList itself, so any add or remove on that list shows up
     * once notifyDataSetChanged is called.
     */
    private ChatDetailAdapter mChatInfoAdapter;
    private SessionHistory mSessionHistory;
    /**
     * Only read by smallClassTMember, which needs its id for the leave request; it is null unless
     * the caller passed the extra.
     */
    private SmallClass mSmallClass;

    /**
     * Created in init on the main thread, so its messages are handled on the main looper even when
     * the switch runnables send them from the database thread.
     */
    private HandlerDetail mHandlerDetail;
    private final int two = 2;
    private final int three = 3;

    /**
     * Set only for class-header sessions in initEvent, to Type.TYPE_CLASS when the session type is
     * 4 and to Type.TYPE_GROUP otherwise.
     */
    private int intentValue = 0;

    /**
     * Tells search whether to put the add entry back at the front after filtering, because
     * filtering rebuilds the list from the mUserInfoList snapshot.
     */
    private boolean isNeedAdd;
    /**
     * Tells search whether to put the delete entry back at the front, forced visible, after
     * filtering.
     */
    private boolean isNeeddelete;

    /**
     * Filled by loadDisInfoFromNet; its group name feeds the discussion-name label.
     */
    private GroupInfo mGroupInfo;
    /**
     * Starts at 17 and is overwritten by fillGroupInfo, by dealBangMember (18) or by
     * dealSmallClassMember (19); it selects the kick routine, the quit routine, the adapter's
     * display mode and whether postCount or value becomes the sort value.
     */
    private int groupType = 17;
    /**
     * Compared with the current user's id to decide whether the footer button becomes the dismiss
     * action and whether the delete entry is added.
     */
    private int creatorId = 0;

    private BangPai mBangPai;

    /** 是否是小班 */
    private boolean mIsClass = false;

    /**
     * Holds the values intentValue can take; initEvent assigns TYPE_CLASS or TYPE_GROUP.
     */
    public static class Type
    {
        private static final int TYPE_CLASS = 1;
        private static final int TYPE_GROUP = 2;
        private static final int TYPE_DISCUSS = 3;
        private static final int TYPE_PERSONAGE = 4;
        private static final int TYPE_INVALID = 5;
    }

    /**
     * One click handler shared by the footer button, the clear-messages row and the rename row,
     * dispatching on the clicked view's id. The roleType given at construction is passed to
     * showDelDialog; the no-argument form leaves it at 0, while the creator and owner paths build
     * it with 3 so the dialog offers dissolving.
     */
    class OnChatInfoEvent extends XixinOnClickListener
    {
        private int roleType;

        public OnChatInfoEvent()
        {

        }

        public OnChatInfoEvent(int roleType)
        {
            this.roleType = roleType;
        }

        @Override
        public void avertRepeatOnClick(View v)
        {
            int vId = v.getId();
            // Read before the branch although only the clear-messages branch uses it; it needs
            // mSessionHistory to be non-null.
            long sessionId = mSessionHistory.get_id();
            if (vId == R.id.btn_delete_and_exit)
            {
                showDelDialog(roleType);
            }
            else if (vId == R.id.rl_delete_all_msg)
            {
                showEmptyChatInfoDialog(sessionId);
            }
            else if (vId == R.id.rl_discussion_name)
            {
                showModifyDisNameDialog();
            }
        }
    }

    @Override
    protected void preCreate()
    {
        Intent in = getIntent();
        // This extra must be present: it is dereferenced right away for logging and the
        // session-type check, and every later hook reads it.
        mSessionHistory = (SessionHistory) in.getSerializableExtra("INTENT_FLAG_OBJ");
        // May be null; loadData checks this and mSmallClass to choose the member source for group
        // sessions.
        mBangPai = (BangPai) in.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        mSmallClass = (SmallClass) in.getSerializableExtra("INTENT_FLAG_OBJ_OTHER");
        CWLog.e("ChatDetailActivity", "Id = " + mSessionHistory.getUserId());
        // The list field is initialised at construction, so it is already non-null here even
        // though it is declared near the end of the class.
        mChatInfoAdapter = new ChatDetailAdapter(this, mChatUserInfoList);
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS)
        {
            mIsClass = true;
        }
        setTag(toString());
    }

    @Override
    protected int setView()
    {
        return R.layout.activity_charinfo;
    }

    @Override
    protected void findViews()
    {
        // Class sessions get a header with an icon and two text lines. All other sessions get a
        // header holding the discussion-name row, which initEvent shows only for session type 2.
        if (mIsClass)
        {
            mHeadView = View.inflate(this, R.layout.chat_detail_head, null);// 班级head
            findHeadView();
        }
        else
        {
            mHeadView = View.inflate(this, R.layout.chat_detail_head_space, null);// 自定义群名称
            mRlDiscussionName = (RelativeLayout) mHeadView.findViewById(R.id.rl_discussion_name);
            mTvDiscussionName = (TextView) mHeadView.findViewById(R.id.tx_discussion_name);
        }
        mChatInfoListView = (ListView) findViewById(R.id.lv_chat_info);
        // Every session type inflates the footer, but loadData removes it again for group
        // sessions.
        mFootView = View.inflate(this, R.layout.chat_detail_foot, null);
        findFootView();
    }

    private void findHeadView()
    {
        mIvHeadIcon = (ImageView) mHeadView.findViewById(R.id.iv_icon);
        mTvHeadTop = (TextView) mHeadView.findViewById(R.id.tv_str_top);
        mTvHeadBottom = (TextView) mHeadView.findViewById(R.id.tv_str_bottom);
    }

    private void findFootView()
    {
        mRlNewMsgNotification = (RelativeLayout) mFootView.findViewById(R.id.new_msg_notification_rl);
        mRlShieldMsg = (RelativeLayout) mFootView.findViewById(R.id.shield_msg_rl);
        mCbNewMsgNotification = (SwitchButton) mFootView.findViewById(R.id.iv_new_msg_notification);
        mCbShieldMsg = (SwitchButton) mFootView.findViewById(R.id.iv_shield_msg);
        mCbSetTopChat = (SwitchButton) mFootView.findViewById(R.id.iv_set_top_msg);
        mBtnFinish = (Button) mFootView.findViewById(R.id.btn_delete_and_exit);
        mViewDeleteAllMsg = mFootView.findViewById(R.id.rl_delete_all_msg);
    }

    @Override
    protected void initEvent()
    {
        final OnChatInfoEvent onChatInfoEvent = new OnChatInfoEvent();
        // All three clickable rows share this one listener instance, so the duration set here
        // applies to each of them.
        onChatInfoEvent.duration = 240L;
        mBtnFinish.setText(R.string.delete_and_exit);
        mBtnFinish.setOnClickListener(onChatInfoEvent);
        mViewDeleteAllMsg.setOnClickListener(onChatInfoEvent);

        // The switch's state is captured on the UI thread. On the database thread the runnable
        // posts it back through HandlerDetail, persists it with SessionDao and sends a chat
        // notice. Turning shielding on sends the "shield" notice only when isInitFristShield is
        // false, so a session loaded as already shielded does not announce it again; any change to
        // off sends the "cancel shield" notice.
        mCbShieldMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                final boolean shieldMsg = mCbShieldMsg.isChecked();
                // The Message is created here but its obj is filled inside the runnable, right
                // before sending; the Message instance is used only once.
                final Message msg = new Message();
                msg.what = HandlerDetail.WHAT_IS_SHIELD_MSG;

                executeDBThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        msg.obj = shieldMsg;
                        mHandlerDetail.sendMessage(msg);
                        SessionDao.setShieldMsg(mSessionHistory.get_id(), shieldMsg);

                        UserInfo u = new UserInfo();
                        // The user id is unboxed to long and then narrowed to int, so an id above
                        // Integer.MAX_VALUE wraps; for example 3000000000 becomes -1294967296.
                        u.setUserId((int) (long) mSessionHistory.getUserId());

                        String msgTitle = null;

                        if (shieldMsg && !isInitFristShield)
                        {
                            msgTitle = getString(R.string.shield_msg);
                            ChatDao.getInstance().sendNotification(u, msgTitle, mSessionHistory.getGroupType());
                        }
                        else if (!shieldMsg) // 取消屏蔽
                        {
                            msgTitle = getString(R.string.cancel_shield_msg);
                            ChatDao.getInstance().sendNotification(u, msgTitle, mSessionHistory.getGroupType());
                        }
                    }
                }, 10);
            }
        });

        // Same pattern as the shield switch: capture the state, then on the database thread post
        // it to HandlerDetail and persist it with SessionDao.setNewMsgNotify. No chat notice is
        // sent here.
        mCbNewMsgNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                final boolean newMsgNotify = mCbNewMsgNotification.isChecked();
                final Message msg = new Message();
                msg.what = HandlerDetail.WHAT_NEW_MSG_NOTIFY;

                executeDBThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        msg.obj = newMsgNotify;
                        mHandlerDetail.sendMessage(msg);
                        SessionDao.setNewMsgNotify(mSessionHistory.get_id(), newMsgNotify);
                    }
                }, 10);

            }
        });
        // Pins or unpins the session in SessionDao on the database thread, then sends the
        // resulting flag to HandlerDetail so the switch matches what was stored.
        mCbSetTopChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The session id and checked state are captured on the UI thread so the runnable
                // does not read the view from the worker thread.
                final long sessionId = mSessionHistory.get_id();
                final Message msg = new Message();
                final boolean isMsgTop = mCbSetTopChat.isChecked();
                msg.what = HandlerDetail.WHAT_TOP;

                executeDBThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (isMsgTop)
                        {
                            SessionDao.topMsg(sessionId);
                            msg.obj = true;
                        }
                        else
                        {
                            SessionDao.cancelTopMsg(sessionId);
                            msg.obj = false;
                        }
                        mHandlerDetail.sendMessage(msg);
                    }
                }, 10);
            }
        });

        int sessionType = mSessionHistory.getSessionType();
        // Compared as the literal 2 rather than a SessionType constant; only for that type does
        // the rename row become visible and clickable.
        if (2 == sessionType)
        {
            mRlDiscussionName.setVisibility(View.VISIBLE);
            mRlDiscussionName.setOnClickListener(onChatInfoEvent);
        }

        if (mIsClass)
        {
            // A session type of 4 marks a class and anything else with the class header counts as
            // a group; this value only feeds the header click listener below.
            if (4 == sessionType)
            {
                intentValue = Type.TYPE_CLASS;
            }
            else
            {
                intentValue = Type.TYPE_GROUP;
            }

            GroupInfo gInfo = new GroupInfo();
            gInfo.setGroupName(mSessionHistory.getUserName());
            gInfo.setGroupId(mSessionHistory.getUserId());
            gInfo.setClassAvatar(mSessionHistory.getAvatar());
            gInfo.setQunType(mSessionHistory.getSessionType());
            mHeadView.setOnClickListener(new XixinOnClickListener() {

                @Override
                public void avertRepeatOnClick(View v)
                {
                    if (intentValue == Type.TYPE_GROUP)
                    {

                    }
                    else if (intentValue == Type.TYPE_CLASS)
                    {
                    }
                }
            });

            // In class sessions a tap on any member opens that member's profile, whatever mode the
            // adapter is in.
            mChatInfoAdapter.setOnItemClickListener(new ChatDetailAdapter.OnChatDetaiItemClick() {

                @Override
                public void onItemClick(ChatInfoObjBean chatInfoObjBean, ChatDetailAdapter.Mode mode)
                {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(chatInfoObjBean.getUserId());
                    userInfo.setUserName(chatInfoObjBean.getUserName());
                    userInfo.setAvatar(chatInfoObjBean.getAvatar());
                    jumpToUserInfo(userInfo);
                }
            });
        }
        else
        {
            // For other sessions, normal mode hands the tap to normalMode. In delete mode a member
            // entry (type 1) other than the current user is kicked, using the routine chosen by
            // session type and groupType: 18 goes to bangTMember, 19 to smallClassTMember, any
            // other value to deleteUserInfoAtGroup. Tapping the current user does nothing, and
            // tapping the add or delete entry switches back to normal mode.
            mChatInfoAdapter.setOnItemClickListener(new ChatDetailAdapter.OnChatDetaiItemClick() {

                @Override
                public void onItemClick(ChatInfoObjBean chatInfoObjBean, ChatDetailAdapter.Mode mode)
                {
                    if (chatInfoObjBean != null)
                    {
                        int type = chatInfoObjBean.getType();
                        if (mode == ChatDetailAdapter.Mode.NORMAL)
                        {
                            normalMode(type, chatInfoObjBean);
                        }
                        else if (mode == ChatDetailAdapter.Mode.DELETE)
                        {
                            if (type == 1)
                            {
                                if (chatInfoObjBean.getUserId() != getUserInfo().getUserId())
                                {
                                    if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS)
                                    {
                                        deleteUserInfoAtDiscuss(chatInfoObjBean);
                                    }
                                    else if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
                                    {

                                        if (groupType == 18)
                                        {
                                            bangTMember(chatInfoObjBean);
                                        }
                                        else if (groupType == 19)
                                        {
                                            smallClassTMember(chatInfoObjBean);
                                        }
                                        else
                                        {
                                            deleteUserInfoAtGroup(chatInfoObjBean);
                                        }

                                    }
                                    // Only asks for a redraw; the list itself changes later,
                                    // inside the kick request's success callback.
                                    mChatInfoListView.invalidate();
                                }
                            }
                            else
                            {
                                mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.NORMAL);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void init()
    {

        setTitleText(R.string.chat_info);
        // Must exist before any switch fires, since each switch runnable sends its result through
        // this handler.
        mHandlerDetail = new HandlerDetail();
        // The shield row is offered only for a friend session that is a stranger and whose id
        // passes Utils.isXixinAccount. loadState later recomputes this visibility from the
        // stranger flag stored in SessionDao.
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND && mSessionHistory.isStranger()
                && Utils.isXixinAccount(mSessionHistory.getUserId()))
        {
            mRlNewMsgNotification.setVisibility(View.GONE);
            mRlShieldMsg.setVisibility(View.VISIBLE);
        }
        else
        {
            mRlShieldMsg.setVisibility(View.GONE);
        }

        // Class and friend sessions cannot be quit from here, so the footer button is hidden for
        // both.
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS
                || mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND)
        {
            mBtnFinish.setVisibility(View.GONE);
        }
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
        {
            setTitleText(R.string.group_member_detail);
        }
    }

    /**
     * 帮T
     * 
     * @param chatInfoObjBean
     */
    private void bangTMember(final ChatInfoObjBean chatInfoObjBean)
    {
        // Asks the server to remove the member. On success it tells other tabs through
        // RelationDao, sends a local notice with group type 18, and removes the entry from both
        // the displayed list and the snapshot. When fewer than two type-1 entries remain, the
        // adapter's delete action is turned off; with three members, one kick leaves two and keeps
        // it, a second leaves one and hides it. On failure, data is cast to String for the toast,
        // and a null shows as "null".
        showMiddleProgressBar(getString(R.string.chat_info));
        StudyRequestUtil.TuserBang(mSessionHistory.getUserId() + "", chatInfoObjBean.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                // 通知其他TAB页
                RelationDao.getInstance().notificationDeleteMemberWithEvent(1,
                        mSessionHistory.getUserId(), chatInfoObjBean.getUserId());

                GroupInfo g = new GroupInfo();
                g.setGroupId(mSessionHistory.getUserId());
                String msgTitle = "你把 " + chatInfoObjBean.getUserName() + " 移出帮派";
                g.setQunType(1);
                ChatDao.getInstance().sendNotification(g, msgTitle, 18);
                mChatUserInfoList.remove(chatInfoObjBean);
                mUserInfoList.remove(chatInfoObjBean);
                List<ChatInfoObjBean> temp = new ArrayList<ChatInfoObjBean>();
                for (ChatInfoObjBean bean : mChatUserInfoList)
                {
                    if (bean.getType() == 1)
                    {
                        temp.add(bean);
                    }
                }
                if (temp.size() < 2)
                {
                    mChatInfoAdapter.setShowDelAction(false);
                }
                mChatInfoAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                showToastError("" + (String) data);
            }
        });
    }

    /**
     * 小班T
     * 
     * @param chatInfoObjBean
     */
    private void smallClassTMember(final ChatInfoObjBean chatInfoObjBean)
    {
        // Same flow as bangTMember but leaves the small class identified by mSmallClass's id and
        // sends the local notice with group type 15; mSmallClass must be non-null.
        showMiddleProgressBar(getString(R.string.chat_info));
        TopicRequestUtil.quitSmallClass(mSmallClass.getId(), chatInfoObjBean.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data)
            {
                super.success(data);
                // 通知其他TAB页
                RelationDao.getInstance().notificationDeleteMemberWithEvent(1,
                        mSessionHistory.getUserId(), chatInfoObjBean.getUserId());

                GroupInfo g = new GroupInfo();
                g.setGroupId(mSessionHistory.getUserId());
                String msgTitle = "你把 " + chatInfoObjBean.getUserName() + " 移出小班";
                g.setQunType(1);
                ChatDao.getInstance().sendNotification(g, msgTitle, 15);
                mChatUserInfoList.remove(chatInfoObjBean);
                mUserInfoList.remove(chatInfoObjBean);
                List<ChatInfoObjBean> temp = new ArrayList<ChatInfoObjBean>();
                for (ChatInfoObjBean bean : mChatUserInfoList)
                {
                    if (bean.getType() == 1)
                    {
                        temp.add(bean);
                    }
                }
                if (temp.size() < 2)
                {
                    mChatInfoAdapter.setShowDelAction(false);
                }
                mChatInfoAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                showToastError("" + (String) data);
            }
        });
    }

    /**
     * 班长 解散帮派
     */
    private void dismissBang(final int sessionType, final int roleType)
    {
        // Dissolves the group through StudyRequestUtil. On success it drops the group locally with
        // RelationDao and runs quitRelationSuccess, which deletes the session and, for roleType 3,
        // shows the dissolve dialog. It then posts DismissBangpaiEvent on EventBus. Failures are
        // mapped to a toast by quitRelationFailed.
        showMiddleProgressBar(getString(R.string.chat_info));
        StudyRequestUtil.dismissBang(mSessionHistory.getUserId() + "", new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                RelationDao.getInstance().notificationDeleteGroupWithEvent(1,
                        mSessionHistory.getUserId());
                quitRelationSuccess(sessionType, roleType);
                RelationEventFactory.DismissBangpaiEvent e = new RelationEventFactory.DismissBangpaiEvent();
                EventBus.getDefault().post(e);
            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                quitRelationFailed(sessionType, errCode, roleType);
            }
        });
    }

    /**
     * 班员 退出帮派
     */
    private void quitBang(final int sessionType, final int roleType)
    {
        // Leaves the group instead of dissolving it. Success and failure handling match
        // dismissBang, except that QuitBangpaiEvent is posted.
        showMiddleProgressBar(getString(R.string.chat_info));
        StudyRequestUtil.quitBang(mSessionHistory.getUserId() + "", new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                RelationDao.getInstance().notificationDeleteGroupWithEvent(1,
                        mSessionHistory.getUserId());
                quitRelationSuccess(sessionType, roleType);
                RelationEventFactory.QuitBangpaiEvent e = new RelationEventFactory.QuitBangpaiEvent();
                EventBus.getDefault().post(e);
            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                quitRelationFailed(sessionType, errCode, roleType);
            }
        });
    }

    /**
     * Type 1 opens the member's profile. Type 2 (the add entry) collects every entry with a
     * non-zero user id into a DiscussionParam and opens a screen according to the session. A
     * friend chat keeps groupId -1 and opens discussion creation. A discussion uses purpose 2 on
     * the same screen, and a group uses purpose 8 on the add-member screen. Type 3 (the delete
     * entry) switches the adapter into delete mode.
     */
    private void normalMode(int type, ChatInfoObjBean chatInfoObjBean)
    {
        if (type == 1)
        {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(chatInfoObjBean.getUserId());
            userInfo.setUserName(chatInfoObjBean.getUserName());
            userInfo.setAvatar(chatInfoObjBean.getAvatar());
            jumpToUserInfo(userInfo);
        }
        else if (type == 2)
        {
            ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
            // -1 marks "no existing group"; only discussion and group sessions replace it with the
            // session's id, which selects the creation path below.
            long groupId = -1l;
            for (ChatInfoObjBean userInfo : mChatUserInfoList)
            {
                if (userInfo.getUserId() != 0)
                {
                    userList.add(chatInfoObjBeanToUserInfo(userInfo));
                }
            }
            if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS
                    || mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
            {
                groupId = mSessionHistory.getUserId();
            }
            DiscussionParam param = new DiscussionParam(1, groupId, 1, userList);

            if (groupId == -1)
            {
                ChatJumpManager.jumpToCreateDiscussGroup(this, R.string.space, param);
            }
            else
            {
                if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS)
                {
                    param.setIntoPurpose(2);
                    ChatJumpManager.jumpToCreateDiscussGroup(this, R.string.space, param);
                }
                else if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
                {
                    param.setIntoPurpose(8);
                    ChatJumpManager.jumpToAddGroupMemberActivity(this, R.string.space, param);
                }
            }
        }
        else if (type == 3)
        {
            mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.DELETE);
        }
    }

    /**
     * Opens the study-mate profile, passing 5 when the tapped user is the current user and 0 for
     * anyone else.
     */
    private void jumpToUserInfo(UserInfo mUserInfo)
    {
        if (mUserInfo.getUserId() == getUserInfo().getUserId())
        {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 5);
        }
        else
        {
            StudyMateJumpManager.jumpToStudyMateInfo(this, mUserInfo, 0);
        }
    }

    /**
     * Kicks a discussion member through RelationDao. On success it sends a local notice, refreshes
     * the stored discussion avatar and then updates the lists like bangTMember. On error 4304 the
     * member is still removed from local relation data, and every failure shows the same generic
     * toast.
     */
    private void deleteUserInfoAtDiscuss(final ChatInfoObjBean chatInfoObjBean)
    {
        showMiddleProgressBar(getString(R.string.chat_info));
        RelationDao.getInstance().kickDiscuss(this, mSessionHistory.getUserId(), chatInfoObjBean.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data)
            {
                GroupInfo g = new GroupInfo();
                g.setGroupId(mSessionHistory.getUserId());
                String msgTitle = "你把 " + chatInfoObjBean.getUserName() + " 移出讨论组";
                g.setQunType(2);
                ChatDao.getInstance().sendNotification(g, msgTitle, 0);
                SessionDao.saveDiscussGroupAvatar(mSessionHistory);
                mChatUserInfoList.remove(chatInfoObjBean);
                mUserInfoList.remove(chatInfoObjBean);
                List<ChatInfoObjBean> temp = new ArrayList<ChatInfoObjBean>();
                for (ChatInfoObjBean bean : mChatUserInfoList)
                {
                    if (bean.getType() == 1)
                    {
                        temp.add(bean);
                    }
                }
                if (temp.size() < 2)
                {
                    mChatInfoAdapter.setShowDelAction(false);
                }
                mChatInfoAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data)
            {
                if (errCode == 4304)
                {
                    RelationDao.getInstance().notificationDeleteMember(2,
                            mSessionHistory.getUserId(), chatInfoObjBean.getUserId());
                }
                showToastError(getString(R.string.del_discussion_member_failed));
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Group version of deleteUserInfoAtDiscuss: on error 4408 it removes the member from local
     * relation data with type 1, and the notice uses the session's group type.
     */
    private void deleteUserInfoAtGroup(final ChatInfoObjBean chatInfoObjBean)
    {
        showMiddleProgressBar(getString(R.string.chat_info));
        RelationDao.getInstance().kickGroup(this, mSessionHistory.getUserId(), chatInfoObjBean.getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data)
            {
                GroupInfo g = new GroupInfo();
                g.setGroupId(mSessionHistory.getUserId());
                String msgTitle = "你把 " + chatInfoObjBean.getUserName() + " 移出群";
                g.setQunType(1);
                ChatDao.getInstance().sendNotification(g, msgTitle, mSessionHistory.getGroupType());
                mChatUserInfoList.remove(chatInfoObjBean);
                mUserInfoList.remove(chatInfoObjBean);
                List<ChatInfoObjBean> temp = new ArrayList<ChatInfoObjBean>();
                for (ChatInfoObjBean bean : mChatUserInfoList)
                {
                    if (bean.getType() == 1)
                    {
                        temp.add(bean);
                    }
                }
                if (temp.size() < 2)
                {
                    mChatInfoAdapter.setShowDelAction(false);
                }
                mChatInfoAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data)
            {
                if (errCode == 4408)
                {
                    RelationDao.getInstance().notificationDeleteMember(1,
                            mSessionHistory.getUserId(), chatInfoObjBean.getUserId());
                }
                showToastError(getString(R.string.kick_group_fail));
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Returns null for a null bean. The bean's value is written to both value and postCount, so
     * either field reads back the same number whatever groupType was used when the bean was built.
     */
    private UserInfo chatInfoObjBeanToUserInfo(ChatInfoObjBean bean)
    {
        UserInfo userInfo = null;
        if (bean != null)
        {
            userInfo = new UserInfo();
            userInfo.setUserId(bean.getUserId());
            userInfo.setAvatar(bean.getAvatar());
            userInfo.setUserName(bean.getUserName());
            userInfo.setRole(bean.getUserRole());
            userInfo.setValue(bean.getValue());
            userInfo.setPostCount(bean.getValue());
            userInfo.setTimestamp(bean.getTimestamp());
        }
        return userInfo;
    }

    /**
     * Returns null for null input. When groupType is 19 the displayed value comes from postCount,
     * otherwise from value; BangValueCompare later sorts on this number.
     */
    private ChatInfoObjBean userInfoToChatInfoObjBean(UserInfo userInfo)
    {
        ChatInfoObjBean chatInfoObjBean = null;
        if (userInfo != null)
        {
            chatInfoObjBean = new ChatInfoObjBean();
            chatInfoObjBean.setUserId(userInfo.getUserId());
            chatInfoObjBean.setAvatar(userInfo.getAvatar());
            chatInfoObjBean.setUserName(userInfo.getUserName());
            chatInfoObjBean.setUserRole(userInfo.getUserRole());
            if (groupType == 19)
            {
                chatInfoObjBean.setValue(userInfo.getPostCount());
            }
            else
            {
                chatInfoObjBean.setValue(userInfo.getValue());
            }
            chatInfoObjBean.setTimestamp(userInfo.getTimestamp());
        }
        return chatInfoObjBean;
    }

    @Override
    protected void loadData()
    {
        // Header and footer are attached before setAdapter, as ListView required on versions
        // before API 19.
        mChatInfoListView.addFooterView(mFootView);
        mChatInfoListView.addHeaderView(mHeadView);
        mChatInfoListView.setAdapter(mChatInfoAdapter);

        if (mIsClass)
        {// 班级
            // A non-empty avatar URL sets the generic cw_icon drawable; the URL itself is not
            // loaded here. Without a URL the icon is chosen by session type.
            String imageUrl = mSessionHistory.getAvatar();
            if (imageUrl != null && !imageUrl.equals(""))
            {
                mIvHeadIcon.setImageResource(R.drawable.cw_icon);
            }
            else
            {
                if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
                {
                    mIvHeadIcon.setImageResource(R.drawable.group_head);
                }
                else if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS)
                {
                    mIvHeadIcon.setImageResource(R.mipmap.class_type_original_tip);
                }
                else
                {
                    mIvHeadIcon.setImageResource(R.drawable.cw_icon);
                }
            }

            mTvHeadTop.setText(mSessionHistory.getUserName());

            if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
            {
                // INVISIBLE keeps the subtitle's space in the header layout. Other class sessions
                // show the current school's name when the application has one.
                mTvHeadBottom.setVisibility(View.INVISIBLE);
            }
            else
            {
                if (getXiXinApplication().getCurSchool() != null)
                {
                    mTvHeadBottom.setText(getXiXinApplication().getCurSchool().getSchoolName());
                }
            }
        }
        else
        {
            // A friend chat shows just the peer, built from the session, followed by an add entry
            // at the end. A discussion fetches its name and members. A group removes the footer,
            // adds the search header, and then takes members from the BangPai or SmallClass extra,
            // or else fetches the group info first so that groupType and creatorId are known
            // before members load.
            if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND)
            {
                ChatInfoObjBean userInfo = new ChatInfoObjBean();
                userInfo.setUserName(mSessionHistory.getUserName());
                userInfo.setAvatar(mSessionHistory.getAvatar());
                userInfo.setUserId(mSessionHistory.getUserId());
                mChatUserInfoList.add(userInfo);
                loadAddAction();
            }
            else if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS)
            {
                loadDisInfoFromNet();
                loadUserInfoData(true);
            }
            else if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
            {
                mChatInfoListView.removeFooterView(mFootView);

                View headerView = getLayoutInflater().inflate(R.layout.activity_search_head, null);
                mChatInfoListView.addHeaderView(headerView);

                mSearchPanel = (SearchPanel2) findViewById(R.id.search_panel);
                mEtSearch = mSearchPanel.getSearchEditText();
                mSearchPanel.setSearchListener(this);
                mEtSearch.setOnEditorActionListener(this);
                setChangingSearch(false);

                if (mBangPai != null)
                {
                    dealBangMember();
                }
                else if (mSmallClass != null)
                {
                    dealSmallClassMember();
                }
                else
                {
                    loadGroupInfoFromNet();// 本地没有groupinfo，帮派不在这里调
                }
            }
        }
        // Registered last so the onEventMainThread handlers only run after the views and lists are
        // set up; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Called on every resume, so switch states are re-read after returning from another screen
        // as well.
        loadState();
    }

    /**
     * Reads the stranger, pinned, notify and shield flags from SessionDao off the UI thread, then
     * applies them on the UI thread. The stranger check runs only for friend sessions; other types
     * count as not strangers.
     */
    private void loadState()
    {
        executeOtherThread(new Runnable() {
            @Override
            public void run()
            {
                final boolean isStanger = mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND
                        ? SessionDao.isStanger(mSessionHistory.get_id()) : false;// 是否是陌生人
                final boolean isTop = SessionDao.isTopMsg(mSessionHistory.get_id()); // 是否置顶
                final boolean isNewMsgNotify = SessionDao.isNewMsgNotify(mSessionHistory.get_id()); // 获取新消息提醒
                final boolean isShield = SessionDao.isShieldMsg(mSessionHistory.get_id()); // 获取屏蔽消息
                runOnUiThread(new Runnable() {

                    @Override
                    public void run()
                    {
                        if (isStanger)
                        {
                            mRlNewMsgNotification.setVisibility(View.GONE);
                            mRlShieldMsg.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mRlShieldMsg.setVisibility(View.GONE);
                        }

                        mCbNewMsgNotification.setChecked(isNewMsgNotify);
                        mCbSetTopChat.setChecked(isTop);
                        // Assigned before the switch is set, so if setting it triggers the shield
                        // listener, that listener already knows the stored state and does not send
                        // a duplicate "shield" notice.
                        isInitFristShield = isShield;
                        mCbShieldMsg.setChecked(isShield);
                    }
                });
            }
        }, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result with request code 1 is handled; it refreshes the stored discussion
        // avatar, the member list and the discussion name.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case 1:
            {
                SessionDao.saveDiscussGroupAvatar(mSessionHistory);
                loadUserInfoData(false);
                loadDisInfoFromNet();
            }
                break;
            }
        }
    }

    /**
     * Queries members stored for this session, using the session type and id. An empty result for
     * a discussion falls back to loading members from the network; a non-empty result goes to
     * loadDiscussItem. The try block only covers the synchronous part before the callback runs.
     */
    private void loadUserInfoData(boolean isRequestNet)
    {
        try
        {
            long myUserId = getUserInfo().getUserId();
            showMiddleProgressBar(getString(R.string.chat_info));
            RelationDao.getInstance().queryGroupMembers(mSessionHistory.getSessionType(), mSessionHistory.getUserId(), new BaseDao.BaseCallBack() {

                @Override
                public void success(Object data)
                {
                    hideMiddleProgressBar();
                    List<UserInfo> userInfoList = (List<UserInfo>) data;
                    if (userInfoList.size() == 0)
                    {
                        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS)
                        {
                            loadDisInfoMemberFromNet();
                        }
                    }
                    else
                    {
                        loadDiscussItem(userInfoList);

                    }
                }

                @Override
                public void failed(int errCode, Object data)
                {
                    hideMiddleProgressBar();
                    showToastError(getString(R.string.login_error_time_out));
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void loadDisInfoMemberFromNet()
    {
        showMiddleProgressBar(getString(R.string.chat_info));
        try
        {
            RelationDao.getInstance().getDiscussMember(ChatDetailActivity.this, mSessionHistory.getUserId(), new BaseDao.BaseCallBack() {

                @Override
                public void success(Object data)
                {
                    hideMiddleProgressBar();
                    List<UserInfo> userInfoList = (List<UserInfo>) data;
                    loadDiscussItem(userInfoList);
                }

                @Override
                public void failed(int errCode, Object data)
                {
                    hideMiddleProgressBar();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the displayed list. The role-3 member is moved to the front (if several exist, the
     * last one found wins) and the rest keep their order; for example [A(1), B(3), C(1)] becomes
     * [B, A, C]. Group-specific entries and buttons are then added, and the result is copied into
     * the mUserInfoList snapshot. For a null or empty input the list is simply left empty.
     */
    private void loadDiscussItem(List<UserInfo> userInfoList)
    {
        mChatUserInfoList.clear();
        if (userInfoList != null && userInfoList.size() > 0)
        {
            int size = userInfoList.size();
            UserInfo myUserInfo = null;
            for (int i = 0; i < size; i++)
            {
                UserInfo userInfo = userInfoList.get(i);
                if (userInfo.getUserRole() == 3)
                {
                    myUserInfo = userInfo;

                }
                else
                {
                    mChatUserInfoList.add(userInfoToChatInfoObjBean(userInfo));
                }
            }

            if (myUserInfo != null)
            {
                mChatUserInfoList.add(0, userInfoToChatInfoObjBean(myUserInfo));
            }

            if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS)
            {

                // Discussions append the add entry. When the front member is the current user, a
                // delete entry is appended and forced visible, giving for example [B, A, C, add,
                // del].
                loadAddAction();
                if (myUserInfo != null && myUserInfo.getUserId() == getUserInfo().getUserId())
                {
                    loadDelIco(false, true);
                }
            }
            else if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
            {
                // Groups with type 18 or 19 mark the adapter's display mode. If the current user
                // is the creator, the footer button becomes dismiss with roleType 3 and the delete
                // entry goes to the front; the add entry is disabled.
                if (groupType == 18)
                {
                    if (mChatInfoAdapter != null)
                    {
                        mChatInfoAdapter.setmShowBangzhu(1);
                    }
                    if (creatorId == getUserInfo().getUserId())
                    {// 是班长
                        mBtnFinish.setText(R.string.dismiss_group_bang);
                        mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
                        isNeedAdd = false;
                        isNeeddelete = true;
                        loadDelIco(true, false);
                        if (mChatInfoAdapter != null)
                        {
                            mChatInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }
                else if (groupType == 19)
                {
                    if (mChatInfoAdapter != null)
                    {
                        mChatInfoAdapter.setmShowBangzhu(2);
                    }
                    if (creatorId == getUserInfo().getUserId())
                    {// 是班长
                        mBtnFinish.setText(R.string.dismiss_group_smallclass);
                        mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
                        isNeedAdd = false;
                        isNeeddelete = true;
                        loadDelIco(true, false);
                        if (mChatInfoAdapter != null)
                        {
                            mChatInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }
                else
                {
                    // Other groups ask RelationDao for role-1 users of this group. If the current
                    // user is among them, a delete entry goes to the front. If that user also has
                    // role 3, the button gets the dismiss label and roleType 3 but stays hidden,
                    // and an add entry goes in front of the delete entry.
                    RelationDao.getInstance().queryUserInfoByUserRole(1, mSessionHistory.getUserId(),
                            new BaseDao.BaseCallBack() {

                                @Override
                                public void success(Object data)
                                {
                                    List<UserInfo> userInfos = (List<UserInfo>) data;
                                    if (userInfos.size() > 0)
                                    {
                                        for (UserInfo u : userInfos)
                                        {
                                            if (u.getUserId() == getUserInfo().getUserId())
                                            {
                                                isNeeddelete = true;
                                                loadDelIco(true, false);
                                                if (u.getUserRole() == 3)
                                                {
                                                    mBtnFinish.setVisibility(View.GONE);
                                                    mBtnFinish.setText(R.string.dismiss_group);
                                                    mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
                                                    isNeedAdd = true;
                                                    loadAddAction(isNeedAdd);
                                                }
                                                if (mChatInfoAdapter != null)
                                                {
                                                    mChatInfoAdapter.notifyDataSetChanged();
                                                }
                                                break;
                                            }

                                        }

                                    }
                                }
                            }, 3, 1);
                }

            }

            // Taken before the asynchronous role query above may finish, so entries that callback
            // inserts reach the snapshot only if it runs synchronously; search re-inserts them
            // from isNeeddelete and isNeedAdd.
            mUserInfoList.clear();
            mUserInfoList.addAll(mChatUserInfoList);
            mChatInfoAdapter.notifyDataSetChanged();
        }
    }

    private void loadDelIco()
    {
        loadDelIco(false, false);
    }

    /**
     * Inserts the delete entry at the front or the end, then shows the delete action when the
     * list, counting the synthetic entries and the one just added, has more than three items, or
     * when forced. For example [B, A, add] plus the delete entry gives four items, so it is shown.
     */
    private void loadDelIco(boolean isFrist, boolean ShowDelAction)
    {
        loadDeleteAction(isFrist);
        if (mChatUserInfoList.size() > 3 || ShowDelAction)
        {
            mChatInfoAdapter.setShowDelAction(true);
        }
        else
        {
            mChatInfoAdapter.setShowDelAction(false);
        }
    }

    /**
     * Only acts for discussion sessions: stores the fetched GroupInfo and, on the UI thread, shows
     * its name, or the "no name" hint when the name is null or empty. It also hides the progress
     * bar that a parallel member load may have shown.
     */
    private void loadDisInfoFromNet()
    {
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS)
        {
            RelationDao.getInstance().fillDiscussInfo(mSessionHistory.getUserId(), new BaseDao.BaseCallBack() {

                @Override
                public void success(Object data)
                {
                    hideMiddleProgressBar();
                    if (data != null)
                    {
                        mGroupInfo = (GroupInfo) data;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                String groupName = mGroupInfo.getGroupName();
                                if (groupName != null && !groupName.equals(""))
                                {
                                    mTvDiscussionName.setText(groupName);
                                }
                                else
                                {
                                    mTvDiscussionName.setHint(R.string.no_discussion_name);
                                }
                            }
                        });
                    }
                }

                @Override
                public void failed(int errCode, Object data)
                {
                    hideMiddleProgressBar();
                }
            });
        }
    }
    /**
     * Sets groupType and creatorId from the fetched info before calling loadUserInfoData, so
     * loadDiscussItem picks the right group branch. A null result or a failure shows the same
     * error toast; all UI work is posted with runOnUiThread.
     */
    private void loadGroupInfoFromNet()
    {
        showMiddleProgressBar(getString(R.string.chat_info));
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
        {
            RelationDao.getInstance().fillGroupInfo(mSessionHistory.getUserId(), new BaseDao.BaseCallBack() {

                @Override
                public void success(Object data)
                {
                    if (data != null)
                    {
                        GroupInfo g = (GroupInfo) data;
                        groupType = g.getGroupType();
                        creatorId = g.getCreatorId();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                hideMiddleProgressBar();

                                loadUserInfoData(true);
                            }
                        });
                    }
                    else
                    {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run()
                            {
                                hideMiddleProgressBar();
                                showToastError("获取群详情失败");
                            }
                        });
                    }
                }

                @Override
                public void failed(int errCode, Object data)
                {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run()
                        {
                            hideMiddleProgressBar();
                            showToastError("获取群详情失败");
                        }
                    });

                }
            });
        }
    }

    private void loadAddAction()
    {
        loadAddAction(false);
    }

    private void loadAddAction(boolean isFrist)
    {
        ChatInfoObjBean addInfo = new ChatInfoObjBean();
        addInfo.setUserName("添加");
        addInfo.setAvatarResId(R.mipmap.group_add);
        addInfo.setAvatar("resource://" + R.mipmap.group_add);
        addInfo.setType(2);
        if (isFrist)
        {
            mChatUserInfoList.add(0, addInfo);
        }
        else
        {
            mChatUserInfoList.add(addInfo);
        }
    }

    /**
     * Builds the synthetic delete entry with type 3, which normalMode uses to switch into delete
     * mode; it is placed like the add entry.
     */
    private void loadDeleteAction(boolean isFrist)
    {
        ChatInfoObjBean delInfo = new ChatInfoObjBean();
        delInfo.setUserName("删除");
        delInfo.setAvatarResId(R.mipmap.group_del);
        delInfo.setAvatar("resource://" + R.mipmap.group_del);
        delInfo.setType(3);
        if (isFrist)
        {
            mChatUserInfoList.add(0, delInfo);
        }
        else
        {
            mChatUserInfoList.add(delInfo);
        }
    }

    /**
     * Sends the quit request chosen by the literal session type. Type 2 leaves the discussion. For
     * type 1, groupType 18 dissolves when roleType is 3 and quits otherwise, while other groups
     * call quitGroup only when groupType is not 19 and roleType is not 3. The shared callback is
     * used only by quitDiscuss and quitGroup; the group paths of type 18 carry their own
     * callbacks.
     */
    private void quitRelation(long groupId, final int sessionType, final int roleType)
    {
        showMiddleProgressBar(getString(R.string.chat_info));
        BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data)
            {
                quitRelationSuccess(sessionType, roleType);
            }

            @Override
            public void failed(int errCode, Object data)
            {
                quitRelationFailed(sessionType, errCode, roleType);
            }
        };

        if (sessionType == 2)
        {
            RelationDao.getInstance().quitDiscuss(this, groupId, baseCallBack);
        }
        else if (sessionType == 1)
        {
            if (groupType == 18)
            {
                if (roleType == 3)// 解散帮派
                {
                    dismissBang(sessionType, roleType);
                }
                else
                {
                    quitBang(sessionType, roleType);// 退出帮派
                }
            }
            else if (groupType != 19 && roleType != 3)
            {
                RelationDao.getInstance().quitGroup(this, groupId, baseCallBack);
            }
        }
    }

    /**
     * Maps the error to a message. For discussions: 4301, 4304 or a generic failure. For groups: a
     * dissolve failure whenever roleType is 3, regardless of code, then 4401, 4408 or a generic
     * failure. Any other session type shows the empty initial string.
     */
    private void quitRelationFailed(int sessionType, int errCode, int roleType)
    {
        hideMiddleProgressBar();
        String alertMsg = "";
        if (sessionType == 2)
        {
            if (errCode == 4301)
            {
                alertMsg = getString(R.string.disscuss_not_exist);
            }
            else if (errCode == 4304)
            {
                alertMsg = getString(R.string.no_discuss_member);
            }
            else
            {
                alertMsg = getString(R.string.quite_discuss_fail);
            }
        }
        else if (sessionType == 1)
        {
            if (roleType == 3)
            {
                alertMsg = getString(R.string.dissolve_qun_fail);
            }
            else if (errCode == 4401)
            {
                alertMsg = getString(R.string.group_not_exist);
            }
            else if (errCode == 4408)
            {
                alertMsg = getString(R.string.no_group_member);
            }
            else
            {
                alertMsg = getString(R.string.quite_qun_fail);
            }
        }
        showToastError(alertMsg);
    }

    /**
     * Marks the session deleted in SessionDao, removes the session row and sets RESULT_OK without
     * data. A discussion then toasts and finishes. A group with roleType 3 shows the dissolve
     * dialog, which finishes on confirm, and any other group toasts and finishes.
     */
    private void quitRelationSuccess(int sessionType, int roleType)
    {
        hideMiddleProgressBar();
        SessionDao.updateFriendDelStatusAndDelStatus(mSessionHistory.getUserId(), mSessionHistory.getSessionType(),
                -1, 2);
        SessionDao.deleteSessionBySessionId(mSessionHistory.get_id());
        new Intent().putExtra("INTENT_FLAG_OBJ", 1);
        setResult(RESULT_OK);
        String alertMsg;
        if (sessionType == 2)
        {
            alertMsg = getString(R.string.quite_discuss_suc);
            showToastSuccess(alertMsg);
            finish();
        }
        else if (sessionType == 1)
        {
            if (roleType == 3)
            {
                showDissolveQunDialog();
            }
            else
            {
                alertMsg = getString(R.string.quite_qun_suc);
                showToastSuccess(alertMsg);
                finish();
            }
        }
    }

    /**
     * On confirm, messages for the session are deleted on the database thread, HandlerDetail is
     * told, and RESULT_OK is set with INTENT_FLAG_OBJ 2 so the caller can see that the history was
     * cleared. Cancel only closes the dialog.
     */
    private void showEmptyChatInfoDialog(final long sessionId)
    {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(getString(R.string.confirm_empty), 16, Color.BLACK);

        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setPositiveButton(R.string.empty, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                final Message msg = new Message();
                msg.what = HandlerDetail.WHAT_CLEAR_ALL_MSG;
                executeDBThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        SessionDao.deleteAllMsgBySessId(sessionId);
                        mHandlerDetail.sendMessage(msg);
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_FLAG_OBJ", 2);
                        setResult(RESULT_OK, intent);
                    }
                }, 10);
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * A group with roleType 3 gets the dissolve wording and button. Other groups get the quit
     * wording, and every other session type gets the discussion wording. Confirming passes the
     * session's id and type to quitRelation.
     */
    private void showDelDialog(final int roleType)
    {
        CWDialog dialog = new CWDialog(this, false, false);
        String message;
        int positive;
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP && roleType == 3)
        {
            message = getString(R.string.comfirm_dissolve_qun);
            positive = R.string.dissolve;
        }
        else
        {
            if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP)
            {
                message = getString(R.string.quit_qun_and_del);
            }
            else
            {
                message = getString(R.string.quit_discussion_and_del);
            }

            positive = R.string.delete;
        }
        dialog.setMessage(message, 16, Color.BLACK);
        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                quitRelation(mSessionHistory.getUserId(), mSessionHistory.getSessionType(), roleType);
            }

        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * Text as it was just before the latest edit in the rename dialog, used to undo an edit that
     * adds a rejected character.
     */
    private String editString;

    /**
     * Returns true when the name contains any character in the listed surrogate-pair or symbol
     * ranges, so a true result means the input is rejected.
     */
    private boolean validateUserName(String name)
    {
        // 验证用户名
        final String search_emoji = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
        Pattern emoji = Pattern.compile(search_emoji, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        return emoji.matcher(name).find();
    }

    /**
     * Prefills the current label, cut to 20 characters, with the cursor at the end. The watcher
     * saves the text before each change and restores it, with the cursor at the end, whenever
     * validateUserName matches the new text. On confirm, a blank name shows an error and opens a
     * fresh dialog, an unchanged name does nothing, and anything else is sent to
     * applyModifyDiscuss.
     */
    private void showModifyDisNameDialog()
    {
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_user_name, null);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_update_user_name_edit);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(disNameMaxLen2) });

        String groupName = mTvDiscussionName.getText().toString();
        if (groupName.length() > disNameMaxLen2)
        {
            groupName = groupName.substring(0, disNameMaxLen2);
        }
        editText.setText(groupName);
        // Captured after truncation, so a long name that is only truncated still counts as
        // unchanged on confirm.
        final String originalName = groupName;
        editText.setSelection(groupName.length()); // 光标定位

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                editString = editText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (validateUserName(s.toString()))
                {
                    editText.setText(editString);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, editText.getText().toString().length());
                }
            }
        });

        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                if (TextUtils.isEmpty(editText.getText().toString().trim()))
                {
                    showToastError(R.string.please_input_discussion_name);
                    showModifyDisNameDialog();
                }
                else if (!originalName.equals(editText.getText().toString().trim()))
                {
                    applyModifyDiscuss(mSessionHistory.getUserId(), editText.getText().toString().trim());
                }
            }
        });

        dialog.show();
    }

    private void showDissolveQunDialog()
    {
        // Skipped while the activity is finishing, because a dialog cannot be shown on a dying
        // window.
        if (!isFinishing())
        {
            CWDialog dialog = new CWDialog(this, false, false);
            String nametemp = mSessionHistory.getUserName();
            // The format takes the session name, cut to 10 characters, and the group id.
            dialog.setMessage(
                    getString(R.string.dissolv_qun_suc, (nametemp.length() > disNameMaxLen1) ? nametemp.substring(0, disNameMaxLen1) : nametemp, mSessionHistory.getUserId()),
                    16, Color.BLACK);
            dialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    new Intent().putExtra("INTENT_FLAG_OBJ", 1);
                    setResult(RESULT_OK);
                    finish();
                    dialog.dismiss();
                }

            }, true, getResources().getDrawable(R.drawable.dialog_floor_normal));
            // Not cancelable, so the only way out is the confirm button, which sets RESULT_OK and
            // finishes the activity.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * On success it renames the stored session, sends a local notice quoting the new name, and
     * sets RESULT_OK with INTENT_FLAG_OBJ 3 and the new name so the caller can update its title,
     * then updates the label. Failure only toasts.
     */
    private void applyModifyDiscuss(final long groupId, final String groupName)
    {
        showMiddleProgressBar(getString(R.string.chat_info));
        RelationDao.getInstance().applyModifyDiscuss(this, groupId, groupName, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data)
            {
                if (mSessionHistory != null)
                {
                    SessionDao.updateSessionFaceAndName(mSessionHistory.get_id(), "", groupName);
                }

                String msgTitle = "你修改讨论组名称为 " + "\"" + groupName + "\"";
                GroupInfo g = new GroupInfo();
                g.setGroupId(groupId);
                g.setQunType(2);

                ChatDao.getInstance().sendNotification(g, msgTitle, mSessionHistory.getGroupType());
                Intent intent = new Intent();
                intent.putExtra("INTENT_FLAG_OBJ", 3);
                intent.putExtra("INTENT_FLAG_NAME", groupName);
                setResult(RESULT_OK, intent);
                showToastSuccess(R.string.update_successfully);
                hideMiddleProgressBar();
                mTvDiscussionName.setText(groupName);
            }

            @Override
            public void failed(int errCode, Object data)
            {
                showToastError(R.string.update_failure);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Runs on the main looper, since it is created in init. It applies the worker threads' results
     * to the switches, so their state reflects what was just written to SessionDao.
     */
    public class HandlerDetail extends Handler
    {
        private static final int WHAT_TOP = 1;
        private static final int WHAT_NEW_MSG_NOTIFY = 2;
        private static final int WHAT_CLEAR_ALL_MSG = 3;
        private static final int WHAT_IS_SHIELD_MSG = 4;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what)
            {
            case WHAT_TOP:
                Boolean isMsgTop = (Boolean) msg.obj;
                mCbSetTopChat.setChecked(isMsgTop);
                break;
            case WHAT_NEW_MSG_NOTIFY:
                Boolean isNewMsgNotify = (Boolean) msg.obj;
                mCbNewMsgNotification.setChecked(isNewMsgNotify);
                break;

            case WHAT_IS_SHIELD_MSG:
                Boolean isShieldMsg = (Boolean) msg.obj;
                mCbShieldMsg.setChecked(isShieldMsg);
            case WHAT_CLEAR_ALL_MSG:
                System.out.println("删除成功");
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the registrations: removes this activity from XiXinActivityManager's list and
        // unregisters the EventBus subscriber added in loadData.
        XiXinActivityManager.getInstance().removeNeedFinishAct(this);
        EventBus.getDefault().unregister(this);
        hideSoftInput(mEtSearch);
    }

    @Override
    public void recycleResource()
    {

    }

    /**
     * Snapshot of the full list, including any synthetic add and delete entries present when it
     * was taken; search filters it and cancelSearch and cleanResult restore from it.
     */
    private final List<ChatInfoObjBean> mUserInfoList = new ArrayList<ChatInfoObjBean>();
    /**
     * The adapter's backing list; it is rebuilt by every load, kick and search.
     */
    private final List<ChatInfoObjBean> mChatUserInfoList = new ArrayList<ChatInfoObjBean>();
    /**
     * Shield state last loaded from SessionDao; the shield listener uses it to avoid announcing a
     * shield that already existed.
     */
    private boolean isInitFristShield = false;

    /**
     * Any discussion-member update reloads the members from stored data and refreshes the
     * discussion name, without checking which discussion changed.
     */
    public void onEventMainThread(RelationEventFactory.UpdateDiscussMemberEvent event)
    {
        loadUserInfoData(false);
        loadDisInfoFromNet();
    }

    public void onEventMainThread(RelationEventFactory.UpdateGroupMemberEvent event)
    {
        // Reloads only when the event names this session's group and carries at least one user.
        if (event.getId() == mSessionHistory.getUserId() && event.getUserInfos() != null && event.getUserInfos().size() > 0)
        {
            loadUserInfoData(false);
        }

    }

    /**
     * Handled exactly like an update: members and the discussion name are reloaded.
     */
    public void onEventMainThread(RelationEventFactory.DeleteDiscussMemberEvent event)
    {
        loadUserInfoData(false);
        loadDisInfoFromNet();
    }

    public void onEventMainThread(RelationEventFactory.RefreshDiscussMemberEvent event)
    {
        // Reloads members only for this session's id.
        if (event.getId() == mSessionHistory.getUserId())
        {
            loadUserInfoData(false);
        }
    }

    // ************************************search接口************************************//

    @Override
    public void search(String inputInfo)
    {
        // Rebuilds the shown list from the snapshot, keeping entries whose name or id text
        // contains the input as a case-sensitive substring; for example "12" matches id 3125. The
        // delete entry and then the add entry are put at the front, so when both flags are set the
        // add entry comes first. The lock on the list keeps search and restore from interleaving.
        synchronized (mChatUserInfoList)
        {
            mChatUserInfoList.clear();
            for (ChatInfoObjBean user : mUserInfoList)
            {
                if (user.getUserName().contains(inputInfo) || String.valueOf(user.getUserId()).contains(inputInfo))
                {
                    mChatUserInfoList.add(user);
                }
            }
            if (isNeeddelete)
            {
                loadDelIco(true, true);
            }
            if (isNeedAdd)
            {
                loadAddAction(true);
            }
            notifyUI();
        }
    }

    /**
     * Posts to the UI thread, switches the adapter back to normal mode so delete mode does not
     * carry over to the new list, hides the keyboard and refreshes.
     */
    private void notifyUI()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (mChatInfoAdapter != null && mChatInfoAdapter.getCurrentMode() != ChatDetailAdapter.Mode.NORMAL)
                {
                    mChatInfoAdapter.setCurrentMode(ChatDetailAdapter.Mode.NORMAL);
                }
                hideSoftInput(mEtSearch);
                mChatInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Restores the full snapshot, synthetic entries included, and refreshes the view.
     */
    @Override
    public void cancelSearch()
    {
        synchronized (mChatUserInfoList)
        {
            mChatUserInfoList.clear();
            mChatUserInfoList.addAll(mUserInfoList);
            notifyUI();
        }
    }

    /**
     * Same restore as cancelSearch.
     */
    @Override
    public void cleanResult()
    {
        synchronized (mChatUserInfoList)
        {
            mChatUserInfoList.clear();
            mChatUserInfoList.addAll(mUserInfoList);
            notifyUI();
        }
    }

    // ************************************OnEditorActionListener接口************************************//

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // A blank input only shows a prompt. Otherwise the search runs for the search action
        // alone, and the keyboard is hidden for any action. Returning true consumes the action in
        // every case.
        String input = v.getText().toString().trim();
        if ("".equals(input) || input.length() == 0)
        {
            showToastAlert(R.string.input_condition);
        }
        else
        {
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                search(input);
            }
            hideSoftInput(v);
        }
        return true;
    }

    public void setChangingSearch(boolean isChanging)
    {
        // loadData passes false when the search header is set up.
        mSearchPanel.setChangingSearch(isChanging);
    }

    /**
     * Uses the group object passed in by the caller. groupType becomes 18 and creatorId comes from
     * the creator; that creator's UserInfo inside mBangPai is marked with role 3 and placed first,
     * while the others are sorted by value, largest first (values 5, 9, 7 become 9, 7, 5).
     */
    private void dealBangMember()
    {
        groupType = 18;
        creatorId = mBangPai.getCreator().getUserId();
        mChatUserInfoList.clear();
        if (mBangPai != null && mBangPai.getMembers() != null && mBangPai.getMembers().size() > 0)
        {
            int size = mBangPai.getMembers().size();
            UserInfo myUserInfo = null;
            for (int i = 0; i < size; i++)
            {
                UserInfo userInfo = mBangPai.getMembers().get(i);
                if (userInfo.getUserId() == creatorId)
                {
                    myUserInfo = userInfo;
                    myUserInfo.setUserRole(3);
                }
                else
                {
                    mChatUserInfoList.add(userInfoToChatInfoObjBean(userInfo));
                }
            }

            BangValueCompare comparator = new BangValueCompare();
            Collections.sort(mChatUserInfoList, comparator);
            if (myUserInfo != null)
            {
                mChatUserInfoList.add(0, userInfoToChatInfoObjBean(myUserInfo));
            }
            if (mChatInfoAdapter != null)
            {
                mChatInfoAdapter.setmShowBangzhu(1);
                mChatInfoAdapter.setmShowBangValue(1);
            }
            // The creator gets the dismiss button and a delete entry at the front. Another member
            // found in the list by equals gets only the delete entry, and only when their job is
            // 4.
            if (creatorId == getUserInfo().getUserId())
            {// 是班长
                mBtnFinish.setText(R.string.dismiss_group_bang);
                mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
                isNeedAdd = false;
                isNeeddelete = true;
                loadDelIco(true, false);
            }
            else if (mBangPai.getMembers().contains(getUserInfo()))
            {
                UserInfo userInfo = mBangPai.getMembers().get(mBangPai.getMembers().indexOf(getUserInfo()));
                if (userInfo.getJob() == 4)
                {
                    isNeedAdd = false;
                    isNeeddelete = true;
                    loadDelIco(true, false);
                }
            }

            // The snapshot is taken after the synthetic entries are inserted, so search and cancel
            // restore them as well.
            mUserInfoList.clear();
            mUserInfoList.addAll(mChatUserInfoList);
            if (mChatInfoAdapter != null)
            {
                mChatInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as dealBangMember with groupType 19, creatorId taken from the class's student, and the
     * adapter's display mode set to 2. A non-creator member gets the delete entry only when
     * getIsCreator returns 2.
     */
    private void dealSmallClassMember()
    {
        groupType = 19;
        creatorId = mSmallClass.getStudent().getUserId();
        mChatUserInfoList.clear();
        if (mSmallClass != null && mSmallClass.getMembers() != null && mSmallClass.getMembers().size() > 0)
        {
            int size = mSmallClass.getMembers().size();
            UserInfo myUserInfo = null;
            for (int i = 0; i < size; i++)
            {
                UserInfo userInfo = mSmallClass.getMembers().get(i);
                if (userInfo.getUserId() == creatorId)
                {
                    myUserInfo = userInfo;
                    myUserInfo.setUserRole(3);
                }
                else
                {
                    mChatUserInfoList.add(userInfoToChatInfoObjBean(userInfo));
                }
            }

            BangValueCompare comparator = new BangValueCompare();
            Collections.sort(mChatUserInfoList, comparator);
            if (myUserInfo != null)
            {
                mChatUserInfoList.add(0, userInfoToChatInfoObjBean(myUserInfo));
            }
            if (mChatInfoAdapter != null)
            {
                mChatInfoAdapter.setmShowBangzhu(2);
                mChatInfoAdapter.setmShowBangValue(2);
            }
            if (creatorId == getUserInfo().getUserId())
            {// 是班长
                mBtnFinish.setText(R.string.dismiss_group_smallclass);
                mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
                isNeedAdd = false;
                isNeeddelete = true;
                loadDelIco(true, false);
            }
            else if (mSmallClass.getMembers().contains(getUserInfo()))
            {
                UserInfo userInfo = mSmallClass.getMembers().get(mSmallClass.getMembers().indexOf(getUserInfo()));
                if (userInfo.getIsCreator() == 2)
                {
                    isNeedAdd = false;
                    isNeeddelete = true;
                    loadDelIco(true, false);
                }
            }

            mUserInfoList.clear();
            mUserInfoList.addAll(mChatUserInfoList);
            if (mChatInfoAdapter != null)
            {
                mChatInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Orders entries by value, largest first, and puts null entries after non-null ones. Equal
     * values compare as 0, so Collections.sort keeps their original order.
     */
    private class BangValueCompare implements Comparator<ChatInfoObjBean>
    {
        @Override
        public int compare(ChatInfoObjBean sh1, ChatInfoObjBean sh2)
        {
            int result = 1;
            if (sh1 == null)
            {
                return result;
            }
            if (sh2 == null)
            {
                return -1;
            }
            if (sh1.getValue() > sh2.getValue())
            {
                return -1;
            }
            else if (sh1.getValue() == sh2.getValue())
            {
                return 0;
            }
            else
            {
                return result;
            }
        }
    }
}
