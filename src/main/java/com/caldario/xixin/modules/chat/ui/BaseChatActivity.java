/*
 * Runs a chat screen that subclasses specialise by supplying the navigation targets through the
 * abstract jump methods. loadData resolves the conversation (mSession) from the launching intent,
 * and fillData loads a page of messages from the local database on a background thread. The
 * messages are shown through ChatMsgAdapter, backed by the MessageList subclass, which mirrors
 * image messages into the photo viewer list and tracks file messages with a non-zero send status.
 * Outgoing content is pushed through sendMessageData into sendingQue, and sendQueMsg drains it one
 * item per call, re-invoking itself from the UI thread after each append. Incoming messages arrive
 * through receiveMsgListener and dealReceiveMsg, which also grows the friendship value shown by
 * the relation ball. init registers the receive, download, upload and EventBus listeners that
 * onDestroy removes, and onPause writes the draft, unread state and friendship value back.
 */
package com.caldario.xixin.modules.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.audio.recorder.Mp3Recorder;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.msgcloud.i.FileDownLis;
import com.caldario.xixin.modules.chat.adapter.ChatMsgAdapter;
import com.caldario.xixin.modules.chat.adapter.ExpAdapter;
import com.caldario.xixin.modules.chat.adapter.ExpGridAdapter;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.chat.util.PhotoViewListNewHandler;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.adapter.MyPagerAdapter;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.Favorite;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.CardInfo;
import com.caldario.xixinbase.modules.chat.bean.ChoosenFavorite;
import com.caldario.xixinbase.modules.chat.bean.EventInfo;
import com.caldario.xixinbase.modules.chat.bean.Expression;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.LinkInfo;
import com.caldario.xixinbase.modules.chat.bean.LocationInfo;
import com.caldario.xixinbase.modules.chat.bean.LuckyMoneyInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.chat.event.ChatEventBusFactory;
import com.caldario.xixinbase.modules.friendcircle.util.FCConstants;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountMenu;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.setting.bean.Theme;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.tools.ToolsDao;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.DownLoadFile;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.Expressions;
import com.caldario.xixinbase.util.FilteredResult;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.SaveDiscussionBitmap;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.WordFilter;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.ChatInputContainer;
import com.caldario.xixinbase.widget.ChatMenuContainer;
import com.caldario.xixinbase.widget.ChatToolContainer;
import com.caldario.xixinbase.widget.ClickNotScrollGallery;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.expressionDownView.ExpressionDownView;
import com.caldario.xixinbase.widget.relationball.RelationBall;
import com.caldario.xixinbase.widget.viewpager.GalleryViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseChatActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Read by dealImgResult as a fallback when the result intent carries no "IMAGE_URLS" extra.
     */
    public final String INTENT_FLAG_MEDIA_PATH = "INTENT_FLAG_MEDIA_PATH";  // 录像、拍照返回图片地址
    /**
     * LEVELONE to LEVELSEVEN are the lower bounds of eight volume bands that handler maps onto
     * laba0..laba7; for example a reported db of 33 is at least LEVELTWO (31) and below LEVELTHREE
     * (35), so laba2 is shown.
     */
    public final int LEVELONE = 25;
    public final int LEVELTWO = 31;
    public final int LEVELTHREE = 35;
    public final int LEVELFOUR = 39;
    public final int LEVELFIVE = 45;
    public final int LEVELSIX = 50;
    public final int LEVELSEVEN = 55;

    private int[] ids;

    /**
     * Set by the mBtnSay touch listener while the finger is dragged above the button; sendVoice
     * checks it and discards the recording instead of sending it.
     */
    private boolean isCancel;

    /**
     * Wall-clock start of the current recording in milliseconds; completeRecorde turns the elapsed
     * time since this value into whole seconds.
     */
    private long recordStartTime;

    /**
     * Guard for loadPreAndNextPage so only one page query runs at a time; it is set before the
     * worker starts and cleared either in the posted UI runnable or directly on the worker when
     * nothing new was found.
     */
    private boolean isLoading;

    /**
     * Cleared at the start of sendVoice and set by the player's onError callback; a set flag makes
     * sendVoice show the too-short toast instead of sending.
     */
    private boolean isError;

    // 录音路径
    private String mRecorderPath;
    // 音频时间 单位 秒
    private long mStrMediaTime = 0L;
    // 上次按下录音的时间
    private long lastRecordT = 0L;
    private final String SHARE_PRE_CHAT_FIRST_IN = "SHARE_PRE_CHAT_FIRST_IN";

    /**
     * Passed as shareTo into loadMedia; when the download succeeds, this value makes the callback
     * rerun shareToFriends with the now-local media.
     */
    private final int SHARE_TO_FRIENDS = 0;
    private final int SHARE_TO_FRIENDS_CIRCLE = 1;

    /*
     * SimpleAdapter 数据键
     */
    private String mImg = "IMAGE";
    private String mName = "NAME";

    // 动画时长
    private final int animationDuration = 300;
    /**
     * Click debounce window in milliseconds handed to MyOnClickListener through its constructor.
     */
    private final int avertRepeatDuration = 200;
    /*
     * 控件加载
     */
    private TextView chatQunAd;
    private GridView toolGridView;
    private GalleryViewPager expressPager; // 表情包
    private LinearLayout mDotsContainer; // 表情indicator容器
    private ImageView mSwitchfTextView;
    private EditText mEtContext;
    private View microContainer;
    private ImageView ivMicro;
    private ImageView ivCancel;
    private ImageView ivFirst;
    private TextView tvSayPlease;
    // 表情gridview中一页显示的个数
    private final int subSize = 27;

    // 超级表情gridview中一页显示的个数
    private final int BIG_EMO_SIZE = 8;
    // 普通表情GridView的column数
    private final int numColumns = 7;
    // 超级表情GridView的column数
    private final int BIG_COLUMN_COUNT = 4;
    // 表情GridView内的Padding 单位为dip
    private final int paddingDip = 4;
    // 标记当前底部点点的view
    private View oldPosition;
    private List<View> listDots;
    private ImageView mBtnMore;
    private String zhengze;

    private String mCurrentNativeMethod = null;

    // 按钮、View
    private SimpleDraweeView mChatBg;
    private View mReadRecycle;// 阅后即焚
    private Button mBtnSend;
    private View mBtnFace;
    private ImageView mSwitchTextView;
    private View mEditContainer;
    private View mBtnSwitchView;
    private Chronometer chronometer;// 录音计时
    private ClickNotScrollGallery mExpGallerys;
    // 监听Touch
    private View mBtnSay;
    /**
     * True from startRecorde until completeRecorde; the mBtnSay touch listener ignores every event
     * while it is false, so only a long press can start the drag-to-cancel handling.
     */
    private boolean mIsBtnSayOnLongClick;

    private ListView mListView;

    /**
     * A new recorder is created per recording and given handler, which reacts to its MSG_DB volume
     * reports and its MSG_COMPLETE message.
     */
    private Mp3Recorder mAudioRecorder;
    /**
     * Shared AudioPlayer instance that sendVoice uses to play the finished recording once so that
     * its duration can be read.
     */
    private AudioPlayer mCWAudioReader;
    // 表情gallery视图
    private View expressView;

    private final int mSpacing = 20;

    /**
     * Prevents startRecorde from starting a second recording while one is already running;
     * completeRecorde clears it.
     */
    private boolean mIsRecord = false;

    // 页面进入方式
    private int intoType = 0;
    // 群聊类型
    private int groupType = 0;
    // messageData的集合，可以直接用作adapter的数据集合
    private MessageList<MessageData> mListData = new MessageList<MessageData>();
    // messageData文件正在发送 列表
    private List<MessageData> mListFileSending = new ArrayList<MessageData>();
    // 每页加载的消息数量
    private final int mPageSize = 30;
    // 单位毫秒
    private final int convert = 1000;

    private final int mUreadNum = 9;

    // 当前第一个view的position
    private int mFirstVisibleItem;
    // 一次性最多现实的item的个数
    private int mVisibleItemCount;
    // 是否有新消息
    private boolean mIsShowUnreadFlag = false;
    // sessionHistory
    private SessionHistory mSession;

    private long msgId;

    // ui线程
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String asyncAudio = "asyncAudio";

    private boolean sentMsg = false;

    /**
     * Captured in loadData; fillData does nothing until this is set and intoType is non-zero.
     */
    private UserInfo mLoginUser;

    /**
     * Shown only when showPublicMenu finds a non-empty public account menu.
     */
    private View mSwitchMenu;
    /**
     * Bottom panel holding the tools grid and the expression pager; whether it is shown decides
     * what the back key does, whether list and edit touches collapse it, and whether
     * canMoveHandler allows the swipe-to-close gesture.
     */
    private ChatToolContainer toolsLayout;
    private String[] toolsName = null;
    /**
     * Row data for the tools grid built by initTools; it is padded with empty maps to at least
     * eight cells.
     */
    private List<HashMap<String, Object>> toolsList = new ArrayList<HashMap<String, Object>>();
    // 发送消息队列
    private LinkedList<MsgContent> sendingQue = new LinkedList<MsgContent>();
    /**
     * Keyword to expression resource id map filled by initSendKeyWord; expressionDown reads the
     * parallel arrays mAllKeyWord and mAllKeyExpression instead.
     */
    private Map<String, Integer> keyWrodMap = new HashMap<String, Integer>();
    /**
     * Created once, in updateUI on the first load; several callbacks check it for null because
     * events, results or downloads can arrive before the first page has been shown.
     */
    private ChatMsgAdapter mAdapter;
    /**
     * True when the last row is visible; dealReceiveMsg uses it to decide whether a new incoming
     * message counts towards the unseen badge.
     */
    private boolean isListViewBottom = true;
    private View rootView;
    private ChatInputContainer mChatInputContainer;
    private ChatMenuContainer menuContainer;
    private ViewGroup sendMsgLayout;
    /**
     * Intent extra "_jump_to_late" with default 1; onResume shows the back bar only when it equals
     * 1.
     */
    private int jumpLateType;
    private ExpAdapter mExpAdapter;
    private List<ExpressionPak> mExpPaks;
    private RelationBall mRelationBall;

    /**
     * Badge counting messages that arrived while the list was scrolled up; it is hidden again when
     * the list reaches the bottom or a message is sent.
     */
    private TextView unReadMsgCountTx;
    private int unReadMsgCount = 0;
    // 表情图片集合
    private Integer[] mAllKeyExpression;
    // 表情词语集合
    private String[] mAllKeyWord;

    /**
     * Overlay that plays the falling-emoji animation started by expressionDown and redrawn by
     * mRedrawHandler.
     */
    private ExpressionDownView expressionDownView;

    // 是否发送消息
    private boolean isSent;
    /**
     * Resource ids of the expressions that expressionDown matched in the latest text; cleared at
     * the start of each call.
     */
    private ArrayList<Integer> mBitmapRIds = new ArrayList<Integer>();

    /**
     * Keeps invalidating expressionDownView every 100 ms once update has started it; onDestroy
     * removes its pending messages to stop the loop.
     */
    private RefreshHandler mRedrawHandler = new RefreshHandler();

    // 录音音量显示及录音结束后的发送
    private Handler handler = new Handler() {
        // Runs on the thread that created this Handler and receives the recorder's messages,
        // because handler is passed into each Mp3Recorder.
        @Override
        public void handleMessage(Message msg) {
            // Volume reports carry the level in the "db" bundle entry; values below LEVELONE show
            // laba0 and values at or above LEVELSEVEN show laba7.
            if (msg.what == Mp3Recorder.MSG_DB) {
                double db = msg.getData().getDouble("db");
                if (db < LEVELONE) {
                    ivMicro.setBackgroundResource(R.drawable.laba0);
                } else if (db >= LEVELONE && db < LEVELTWO) {
                    ivMicro.setBackgroundResource(R.drawable.laba1);
                } else if (db >= LEVELTWO && db < LEVELTHREE) {
                    ivMicro.setBackgroundResource(R.drawable.laba2);
                } else if (db >= LEVELTHREE && db < LEVELFOUR) {
                    ivMicro.setBackgroundResource(R.drawable.laba3);
                } else if (db >= LEVELFOUR && db < LEVELFIVE) {
                    ivMicro.setBackgroundResource(R.drawable.laba4);
                } else if (db >= LEVELFIVE && db < LEVELSIX) {
                    ivMicro.setBackgroundResource(R.drawable.laba5);
                } else if (db >= LEVELSIX && db < LEVELSEVEN) {
                    ivMicro.setBackgroundResource(R.drawable.laba6);
                } else if (db >= LEVELSEVEN) {
                    ivMicro.setBackgroundResource(R.drawable.laba7);
                }
            } else if (msg.what == Mp3Recorder.MSG_COMPLETE) {
                // Sending waits for the recorder's completion message rather than completeRecorde,
                // so the file is finished before sendVoice plays it to measure it.
                sendVoice();
            }
        }
    };

    /**
     * Text of the "N unread messages" banner shown when entering with more than nine unread
     * messages.
     */
    private TextView mUnreadMsgNumTv;

    private LinearLayout mUnreadMsgNumll;

    /**
     * Unread count taken from the session in loadData; it decides the banner's hide point and
     * mUnreadPos.
     */
    private int mUnReadMsgNum;// 未读消息条数

    /**
     * 1 while the read-and-burn toggle is on; sendQueMsg passes it to saveMessageData for every
     * content type except 21 and 22, which always get 0, and initButtons forces it to 0 outside
     * friend sessions.
     */
    private int recyeclType = 0;

    /**
     * Time of the last text send; with jianGetime it blocks a second text within 2000 ms when the
     * previous content was also text.
     */
    private long lastSendText;

    /**
     * Time of the last custom expression (type 22) send, used the same way as lastSendText by
     * ExpressionOnItemClickListener.
     */
    private long lastSendEmjo;

    /**
     * Content type of the last content that passed the mute check in sendMessageData; both send
     * throttles compare against it.
     */
    private int lastContentType;

    /**
     * Minimum gap in milliseconds between two sends of the same kind for the text and custom
     * expression throttles.
     */
    private int jianGetime = 2000;

    /**
     * Shown only in broadcast-type sessions and only to users with role 2, see initButtons.
     */
    private Button mBtnSendBroadcast;

    /**
     * Set in updateUI as the loaded size minus mUnReadMsgNum; with 30 loaded and 45 unread it
     * becomes -15, and the banner click then loads the 15 older messages before the first one
     * shown.
     */
    private int mUnreadPos;// 未读消息圆点的位置
    /**
     * Counts messages sent and received during this visit; the scroll listener subtracts it when
     * deciding whether the user has scrolled back to the first unread message.
     */
    private int mSendAndRecNum;// 发送和接收消息的数量，用于计算未读消息条数

    /**
     * Prefix of the shared preference key, combined with the friendship id, that stores when the
     * friendship value was last refreshed from the network.
     */
    private final  String FRIEND_SHIP_VALUE_UPDATE_TAG = "FRIEND_SHIP_VALUE_UPDATE_TAG";
    /**
     * Friend relation loaded by loadFriendShip; null until that callback runs, and
     * updateFriendShip writes it back on pause.
     */
    protected StudymateInfo friendship;

    /**
     * Copied from the session in loadData and passed to the forward screens as the source
     * conversation.
     */
    private int mUserId;
    // 会话类型
    private int mUserType;
    // 对方用户
    private ChatUserBaseInfo mUserInfo;
    /**
     * Loading popup shown while a picked photo is compressed in dealImgResult; the tools grid
     * refreshes its background before opening the album.
     */
    private PopWindowLoading popwindow;
    /**
     * Friendship value accrued from received messages during this visit; updateFriendShip sends it
     * to StudyMateDao and resets it to 0.
     */
    private int addedValue;
    /**
     * Filled asynchronously by initQunAd for group sessions, so it is null until that query
     * succeeds.
     */
    public GroupInfo getmGroupInfo() {
        return mGroupInfo;
    }

    public void setmGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }

    private GroupInfo mGroupInfo;

    /**
     * The same list instance is handed to ChatMsgAdapter, so clearing and refilling it and then
     * notifying the adapter refreshes the remark names shown in rows.
     */
    private ArrayList<StudymateInfo> mRemarks = new ArrayList<StudymateInfo>();

    // 图片浏览列表处理
    private PhotoViewListNewHandler photoViewListHandler;
    /**
     * Cache from user id string to {name, avatar} filled by updateUserInfo; an id keeps the first
     * values stored for it, and onDestroy clears the map.
     */
    private HashMap<String, String[]> mapBaseUserInfos;

    /**
     * Replaces the remark list when the event carries a non-empty one; an empty remark only reads
     * the session name, while any other remark sets the title to the session's user name.
     */
    public void onEventMainThread(RelationEventFactory.DealModifyRemarkEvent event) {
        ArrayList<StudymateInfo> remarks = event.getmRemarks();
        if (remarks != null && remarks.size() > 0 && mAdapter != null) {
            this.mRemarks.clear();
            this.mRemarks.addAll(remarks);
            mAdapter.notifyDataSetChanged();
        }
        String remark = event.getRemark();
        if ("".equals(remark)) {
            mSession.getUserName();
        } else {
            setTitleText(mSession.getUserName());
        }
    }

    // 修改群信息成功回调  更新群聊界面名字显示
    public void onEventMainThread(RelationEventFactory.ModifyQunInfoEvent event) {
        if (event == null || mSession == null) {
            return;
        }
        GroupInfo groupInfo = (GroupInfo) event.getData();
        if (groupInfo != null) {
            if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP
                    && mSession.getUserId() == groupInfo.getGroupId()) {
                String name = groupInfo.getGroupName();
                if (name == null || "".equals(name)) {
                    name = getGroupInfoName(groupInfo.getMembers());
                }
                setTitleText(name);
            }
        }
    }

    // 删除群(或者群主解散群)返回的event回调
    public void onEventMainThread(RelationEventFactory.DeleteQunEvent event) {
        if (event == null || mSession == null) {
            return;
        }
        long qunId = event.getQunId();
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP
                && mSession.getUserId() == qunId) {
            showToastSuccess("您已退出或被移除出该群！");
            finish();
        }
    }

    // 修改讨论组信息成功 更新讨论组界面名字显示
    public void onEventMainThread(RelationEventFactory.ModifyDiscussEvent event) {
        if (event == null || mSession == null) {
            return;
        }
        GroupInfo groupInfo = (GroupInfo) event.getData();
        if (groupInfo != null) {
            if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS
                    && mSession.getUserId() == groupInfo.getGroupId()) {

                String name = groupInfo.getGroupName();
                if (name == null || "".equals(name)) {
                    name = getGroupInfoName(groupInfo.getMembers());
                }
                setTitleText(name);
            }
        }
    }

    // 删除讨论组(或者被移除出讨论组)返回的event回调
    public void onEventMainThread(RelationEventFactory.DeleteDiscussEvent event) {
        if (event == null || mSession == null) {
            return;
        }
        long qunId = event.getDiscussId();
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS
                && mSession.getUserId() == qunId) {
            showToastSuccess("您已退出或被移除出该讨论组！");
            finish();
        }
    }

    // 换肤
    public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event) {
        mTheme = getUserInfo().getTheme();
        initChatBg();
    }

    private Theme mTheme;

    // 删除学友 事件接收处理
    public void onEventMainThread(RelationEventFactory.DeleteFriendEvent event) {
        if (event == null) {
            return;
        }
        int userId = event.getUserId();
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND
                && mSession.getUserId() == userId) {
            finish();
        }
    }

    // 表情加载后的回调
    public void onEventMainThread(StudyProductEventFactory.UpdateExpressionStatus event) {
        if (event == null || event.getPak() == null) {
            return;
        }
        DownLoadDetailInfo downLoadDetailInfo = event.getPak();
        int commendCode = downLoadDetailInfo.getStatus();
        if (commendCode == 4 || commendCode == 7) {
            initmExpPacks();
        }
    }
    // 修改邦派名称
    public void onEventMainThread(StudyProductEventFactory.BangPaiInfoEvent event) {
        if (event == null || mSession == null) {
            return;
        }
        SessionHistory sh = event.getmSessionHistory();
        if (sh != null && mSession.get_id().longValue() == sh.get_id().longValue()
                && sh.getUserName() != null) {
            setTitleText(sh.getUserName());
        }
    }

    /**
     * Reloads the whole list from the database when the event's session id equals this session's
     * local id.
     */
    public void onEventMainThread(ChatEventBusFactory.OffonlieGroupMsgEvent event) {
        if (event == null || mSession == null) {
            return;
        }
        if (mSession.get_id().longValue() == event.getSession_id()) {
            fillData();
        }
    }

    public LinearLayout getUnreadMsgNumll() {
        return mUnreadMsgNumll;
    }

    @Override
    protected int setView() {
        return R.layout.activity_chat;
    }

    /**
     * Looks up every view and then builds the tools grid, the expression gallery with its first
     * page, and the keyword arrays that expressionDown relies on, in that order.
     */
    @Override
    protected void findViews() {

        mChatBg = (SimpleDraweeView) findViewById(R.id.chat_main_bg_iv);
        chatQunAd = (TextView) findViewById(R.id.chat_qun_ad);
        expressionDownView = (ExpressionDownView) findViewById(R.id.chat_expression_down_view);
        unReadMsgCountTx = (TextView) findViewById(R.id.chat_unread_count_tx);
        // 显示工具栏按钮
        mBtnMore = (ImageView) findViewById(R.id.send_show_tools);
        // 发送按钮
        mBtnSend = (Button) findViewById(R.id.send_text_button);
        // 输入框内容
        mEtContext = (EditText) findViewById(R.id.send_text_edit);
        // 语音按钮
        mBtnSay = findViewById(R.id.my_dictation_send_new);
        // 录音计时
        chronometer = (Chronometer) findViewById(R.id.record_chronometer);
        // 消息列表
        mListView = (ListView) findViewById(R.id.my_dictation_list);
        // 语音界面
        microContainer = findViewById(R.id.record_popupWindow_layout);
        // 音量
        ivMicro = (ImageView) findViewById(R.id.record_anim_image);
        // 取消提示
        ivCancel = (ImageView) findViewById(R.id.record_delete_image);
        // 录音提示文字
        tvSayPlease = (TextView) findViewById(R.id.record_prompt_msg);
        mBtnSwitchView = findViewById(R.id.chat_change_view);

        // 切换到文字输入
        mSwitchTextView = (ImageView) findViewById(R.id.text_change_iv);
        mSwitchfTextView = (ImageView) findViewById(R.id.text_f_change_iv);

        mEditContainer = findViewById(R.id.chat_edit);

        mBtnFace = findViewById(R.id.chat_faces);

        // Read here because onResume uses it to decide whether the back bar is shown.
        jumpLateType = getIntent().getIntExtra("_jump_to_late", 1);

        // 表情
        toolsLayout = (ChatToolContainer) findViewById(R.id.chat_tool_container);
        toolGridView = (GridView) findViewById(R.id.tools_gridview);

        expressView = findViewById(R.id.tools_express_layout);
        expressPager = (GalleryViewPager) findViewById(R.id.viewpager_express);

        rootView = findViewById(R.id.chat_main_container);
        sendMsgLayout = (ViewGroup) findViewById(R.id.send_msg_layout);
        menuContainer = (ChatMenuContainer) findViewById(R.id.chat_menus);
        // Gives the menu container the vertical layout it places its sub-menus into.
        menuContainer
                .setChatContainer((RelativeLayout) findViewById(R.id.chat_menu_container_vertical_container));
        mChatInputContainer = (ChatInputContainer) findViewById(R.id.chat_edit_container);
        // 切换到公众号菜单
        mSwitchMenu = findViewById(R.id.chat_change_menu);

        mUnreadMsgNumTv = (TextView) findViewById(R.id.chat_unread_msg_num_tx);
        mUnreadMsgNumll = (LinearLayout) findViewById(R.id.chat_unread_msg_num_ll);
        // 增加群发功能
        mBtnSendBroadcast = (Button) findViewById(R.id.chat_send_broadcast);

        mReadRecycle = findViewById(R.id.recycle_msg);
        mExpGallerys = (ClickNotScrollGallery) findViewById(R.id.chat_choose_exps);

        // Runs once after the first layout pass: public server or read accounts lay out their
        // menus, the tools panel is collapsed, and the listener removes itself; it reads mSession,
        // so loadData must have set it by then.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT
                        || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT) {
                    menuContainer.layoutMenus();
                }

                toolsLayout.initHide();

                // Removing the listener here keeps this from running again on every later layout
                // pass.
                removeObser(this);
            }
        });

        mDotsContainer = (LinearLayout) findViewById(R.id.chat_tools_dot_container);
        initTools();
        initmExpPacks();
        initSendKeyWord();

    }

    /**
     * Rebuilt by every showMenu call for the message that was long-pressed; hideMenu assumes
     * showMenu has run at least once.
     */
    private BottomMenuDialog chooseMenu;
    public void showMenu(final MessageData messageData, final ChatMsgAdapter.BaseChatItem item) {
        initChooseMenu(messageData,item);
        chooseMenu.show();
    }

    public void hideMenu(){
        chooseMenu.dismiss();
    }

    /**
     * Wires every input control; most buttons share one debounced MyOnClickListener, which
     * dispatches on the view id.
     */
    @Override
    protected void initEvent() {
        MyOnClickListener clickListener = new MyOnClickListener(avertRepeatDuration);
        toolGridView.setOnItemClickListener(new ToolOnItemClickListener());
        mEtContext.setOnClickListener(clickListener);
        mSwitchfTextView.setOnClickListener(clickListener);
        mBtnMore.setOnClickListener(clickListener);
        mBtnSend.setOnClickListener(clickListener);
        mBtnSwitchView.setOnClickListener(clickListener);
        mSwitchTextView.setOnClickListener(clickListener);
        mUnreadMsgNumll.setOnClickListener(clickListener);
        mBtnSendBroadcast.setOnClickListener(clickListener);
        mReadRecycle.setOnClickListener(clickListener);
        findViewById(R.id.chat_menu_container_keyborad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEdit(false);
            }
        });
        mBtnSend.setLongClickable(true);
        // Stops the keyboard from switching to a full-screen extract editor in landscape.
        mEtContext.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mBtnFace.setOnClickListener(clickListener);
        findViewById(R.id.chat_change_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenus(false);
            }
        });
        // Swaps the send and more buttons as the input becomes non-empty or empty, including when
        // the send click clears the text.
        mEtContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 有输入内容时显示发送按钮，否则显示更多按钮
                if (s.length() > 0) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mBtnMore.setVisibility(View.GONE);
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mBtnMore.setVisibility(View.VISIBLE);
                }
            }
        });
        sendMsgLayout.setOnClickListener(clickListener);
        mListView.setOnItemClickListener(this);
        // Any touch on the list hides the keyboard and collapses the tools panel; returning false
        // leaves scrolling and item clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(mEtContext);
                if (toolsLayout.isShow()) {
                    toolsLayout.hide();
                    mBtnFace.setVisibility(View.VISIBLE);
                    mSwitchfTextView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // A long press starts recording unless the last release was under 1200 ms ago; for example
        // a press 800 ms after releasing only shows a toast and restarts the interval from now.
        mBtnSay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CWLog.i("record", "onLongClick");
                if (System.currentTimeMillis() - lastRecordT < 1200L) {
                    showToastError("您的操作过于频繁，请休息一下");
                    CWLog.i("record", "您的操作过于频繁，请休息一下");
                    lastRecordT = System.currentTimeMillis();
                } else {
                    startRecorde();
                }
                return false;
            }
        });
        // Handles the drag and release of a recording started by the long press; returning false
        // keeps the button's own click and long-click handling intact.
        mBtnSay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsBtnSayOnLongClick) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Page swiping in the expression pager is blocked while the finger is
                            // dragging during a recording and allowed again on release.
                            expressPager.setCanMove(true);
                            CWLog.i("record", "ACTION_UP");
                            lastRecordT = System.currentTimeMillis();
                            // Both release and cancel finish the recording; whether it is sent
                            // depends on isCancel in sendVoice.
                            completeRecorde();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            expressPager.setCanMove(false);
                            // y is relative to the button's top, so it is negative above the
                            // button; with a 120 px button, y = -130 sets cancel mode and y = -100
                            // shows the microphone again.
                            float y = event.getY();
                            // 手指上移超过按钮高度时提示取消
                            if (y < -mBtnSay.getMeasuredHeight()) {
                                showDel();
                                isCancel = true;
                                break;
                            }
                            showMic();
                            isCancel = false;
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Lets the scroll listener hide the unread banner at most once.
            private boolean temp = true;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle list triggers work, so paging and banner checks run once per fling
                // rather than on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getFirstVisiblePosition() == 0) {
                        // The first row is visible, so the next older page is loaded and
                        // prepended.
                        loadPreAndNextPage(true, view);
                    }
                    // The last loaded message is visible, so messages newer than it are loaded and
                    // appended.
                    if (view.getLastVisiblePosition() == mListData.size() - 1) {
                        loadPreAndNextPage(false, view);
                    }
                    // Hides the banner once the user has scrolled back far enough; with 60 rows,
                    // first visible row 10 and 2 messages sent or received here, 60 - 10 - 2 = 48
                    // is at least 45 unread, so the banner slides out.
                    if (view.getCount() - view.getFirstVisiblePosition() - mSendAndRecNum >= mUnReadMsgNum
                            && mUnReadMsgNum > 9 && temp) {
                        temp = false;
                        outAnimation(mUnreadMsgNumll);
                        mUnreadMsgNumll.setVisibility(View.GONE);
                    }
                    // Leaving the bottom switches off auto-scrolling so new rows do not yank the
                    // list away from what the user is reading.
                    if (mAdapter != null && mListView != null
                            && mListView.getLastVisiblePosition() + 1 != mListData.size()) {
                        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                    // Reaching the bottom resets the unseen-message badge and lets dealReceiveMsg
                    // stop counting new arrivals.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        isListViewBottom = true;
                        unReadMsgCountTx.setVisibility(View.GONE);
                        unReadMsgCount = 0;
                    } else {
                        isListViewBottom = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Tracks the visible window while scrolling; these two fields are only stored
                // here.
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });
        // Tapping the input collapses the tools panel and restores the expression button;
        // returning false lets the EditText take focus normally.
        mEtContext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (toolsLayout.isShow()) {
                    toolsLayout.hide();
                    mBtnFace.setVisibility(View.VISIBLE);
                    mSwitchfTextView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mExpGallerys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "add" pack (type 3) for user role 1, so tapping it opens the
                // store; every other position shows that pack.
                if (mExpPaks.get(position).getPackageType() != 3) {
                    initViewPager(mExpPaks.get(position));
                } else {
                    StudyJumpManager.jumtToExpressionList(BaseChatActivity.this, R.string.space, 22);
                }
            }
        });
    }

    /**
     * Builds a two-entry bottom menu, forward and cancel; the listener list is positional, so its
     * order must match the text list.
     */
    private void initChooseMenu(final MessageData messageData, final ChatMsgAdapter.BaseChatItem item) {
        chooseMenu = new BottomMenuDialog(this);
        ArrayList<String> textList = new ArrayList<String>();
        textList.add(getString(R.string.chat_transmit_to_friend));
        textList.add(getString(R.string.cancel));
        chooseMenu.setMenuTextList(textList);
        ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        // 转发给好友
        listeners.add(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                chooseMenu.dismiss();
                // The tapped menu view is passed on as the Button that loadMedia disables while
                // media downloads.
                shareToFriends(messageData, item, (Button) v,
                        FCConstants.JumpPublicType.CLASS_CIRCLE);
            }
        });

        listeners.add(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                chooseMenu.dismiss();
            }
        });

        chooseMenu.setMenuOnClickListeners(listeners);
    }

    /**
     * Chooses a forward path by content type: 0 sends the text itself; 1, 2 and 3 go through
     * prepareJumpFriends so media can be made local first; 6, 8 and 10 jump directly; 16 opens the
     * file selector with request 1008; any other type does nothing.
     */
    private void shareToFriends(MessageData data, ChatMsgAdapter.BaseChatItem item, Button btn,
                                FCConstants.JumpPublicType jumpType) {
        int contentType = data.getContentType();
        if (contentType == 0) {
            jumpToChooseFriends(this, R.string.space, 16,
                    ((TextInfo) data.getMsgContent()).getContent(), 0, data, mUserId, mUserType);
        } else if (contentType == 1) {
            prepareJumpFriends(data, item, contentType, 0, btn, jumpType);
        } else if (contentType == 2
                || contentType == 3) {
            prepareJumpFriends(data, item, contentType,
                    ((MediaInfo) data.getMsgContent()).getMediaDuration(), btn, jumpType);
        } else if (contentType == 10) {
            jumpToChooseFriends(this, R.string.space, 16, "",
                    10, data, mUserId, mUserType);
        } else if (contentType == 6) {
            jumpToChooseFriends(this, R.string.space, 16, "",
                    6, data, mUserId, mUserType);
        } else if (contentType == 8) {
            LinkInfo info = (LinkInfo) data.getMsgContent();
            String title = info.getTitle();
            // The share label wraps the link title, or stays bare when the link has no title.
            jumpToChooseFriends(this, R.string.space, 16, "[分享"
                            + (title == null ? "" : (":" + title)) + "]", 8, data,
                    mUserId, mUserType);
        } else if (contentType == 16) {
            FileInfo fileInfo = (FileInfo) data.getMsgContent();
            List<MsgContent> msgContentList = new ArrayList<>();
            msgContentList.add(fileInfo);
            XiXinJumpActivityManager.jumpToSelectFriend(this, R.string.space,
                    1008, msgContentList, 0, mUserId, mUserType);
        }
    }

    /**
     * Resolves the media path, falling back to the remote URL when the local path is null, the
     * literal "null" or empty; local and complete media is forwarded, images after compression,
     * and anything else is downloaded first.
     */
    private void prepareJumpFriends(final MessageData data, final ChatMsgAdapter.BaseChatItem item,
                                    final int contentType, long mediaDuration, Button btn,
                                    final FCConstants.JumpPublicType jumpType) {
        MediaInfo mediaInfo = (MediaInfo) data.getMsgContent();
        String localPath = mediaInfo.getLocalPath();
        if (localPath == null || localPath.equals("null") || localPath.equals("")) {
            localPath = mediaInfo.getMediaUrl();
        }
        localPath = MessageUtil.getLocalPath(localPath, data.getContentType());

        // MessageUtil decides whether the file at this path is fully present; only then can the
        // forward screen use it.
        if (localPath != null && MessageUtil.isMediaLoadComplete(localPath)) {
            if (contentType == 1) {
                ImageCompressUtil.compressPathArrays(new String[]{localPath},
                        new ImageCompressUtil.CompressListener() {
                    @Override
                    public void compressPathArraysSuccessed(String[] paths) {
                        MediaInfo info = (MediaInfo) data.getMsgContent();
                        // The compressed path overwrites both the local path and the URL of the
                        // message's own MediaInfo before forwarding.
                        info.setLocalPath(paths[0]);
                        info.setMediaUrl(paths[0]);
                        jumpToChooseFriends(BaseChatActivity.this, R.string.space,
                                16, null, contentType, data, mUserId,
                                mUserType);
                    }
                });

            } else {
                jumpToChooseFriends(this, R.string.space, 16, null,
                        contentType, data, mUserId, mUserType);
            }
        } else {
            loadMedia(data, item, SHARE_TO_FRIENDS, btn, jumpType);
        }
    }

    /**
     * Disables the button while fetching; voice and video (types 2 and 3) are downloaded through
     * the adapter and then forwarded again, while an image only gets a toast asking to download it
     * first.
     */
    private void loadMedia(final MessageData data, final ChatMsgAdapter.BaseChatItem chatItem,
                           final int shareTo, final Button btn, final FCConstants.JumpPublicType jumpType) {
        btn.setEnabled(false);
        if (data.getContentType() == 2
                || data.getContentType() == 3) {
            mAdapter.downloadItemFile(data, chatItem, new FileDownLis() {
                @Override
                public void success(Object tag) {
                    // The download callback switches to the UI thread before touching the button
                    // and starting the forward screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the message's download callback once the file has arrived.
                            data.setDownloadCallback(null);
                            btn.setEnabled(true);
                            switch (shareTo) {
                                case SHARE_TO_FRIENDS:
                                    shareToFriends(data, chatItem, btn,
                                            FCConstants.JumpPublicType.CLASS_CIRCLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void error(int errCode, Object tag) {
                    super.error(errCode, tag);
                    CWToast.makeText_3(BaseChatActivity.this, R.string.download_failed, 0).show();
                }
            });
        } else if (data.getContentType() == 1) {
            CWToast.makeText_3(this, R.string.download_to_share, 0).show();
        }
    }

    // 首次初始化会话窗口菜单
    private void initChatMenu(List<PublicAccountMenu> menu, final long publicId) {
        menuContainer.setMenus(menu);

        menuContainer.setClickCallback(new ChatMenuContainer.ClickCallback() {
            @Override
            public void callback(PublicAccountMenu menu) {
                menuContainer.hideAllMenus();
                if ("view".equals(menu.getType())) {
                    // 网页
                    ArticlesInfo article = new ArticlesInfo();
                    article.setContentUrl(menu.getUrl());
                    article.setPicUrl(null);
                    article.setTitle(menu.getName());
                    PublicAccountInfo accountInfo = new PublicAccountInfo();
                    accountInfo.setPublicId(mUserInfo.getBaseId());
                    accountInfo.setType(1);
                    jumpToXixinShareBrowser(article);
                } else {
                    // 事件
                    EventInfo info = (EventInfo) MsgContentFactory.productMsgContent(9);
                    info.setEvent(menu.getName());
                    info.setEventKey(menu.getKey());
                    sendMessageData(info);
                }
            }
        });
    }

    /**
     * Registers the listeners that onDestroy removes: incoming messages, download progress,
     * large-file upload progress and EventBus; the order matters little, but all must precede
     * message traffic.
     */
    @Override
    protected void init() {
        popwindow = new PopWindowLoading(this);
        photoViewListHandler = new PhotoViewListNewHandler(this);
        mapBaseUserInfos = new HashMap<>();

        ChatDao.getInstance().registReceiveMsgHandler(receiveMsgListener);
        // Routes the hardware volume keys to the music stream, which voice playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setUseCommonBG(false);// 设置没有背景
        DownLoadFile.getInstance().addListener(mDownLoadFileListener);
        AsyncUploadLargeFileManager.getInstance().registerListener(mUploadFileListener);
        finishHandler = new ActFinishHandler(this);
        finishHandler.setActivityAnimationEndListener(this);
        EventBus.getDefault().register(this);
        mTheme = getUserInfo().getTheme();
        initChatBg();
    }

    /**
     * Only a theme with a non-empty id sets a background; a theme id "7" becomes the key
     * "themes/7_chatBg", resolved into a URL by AliFileManager.
     */
    private void initChatBg() {
        if (mTheme != null && mTheme.getId() != null && !"".equals(mTheme.getId())) {
            String bgKey = "themes/" + mTheme.getId() + "_chatBg";
            mChatBg.setImageURI(Uri.parse(AliFileManager.getInstance().getAliFileImgUrl(bgKey)));
        }
    }
    /**
     * Establishes mSession from the intent according to intoType; later steps read mSession
     * without checking it, so the intent must use one of the handled entry types.
     */
    @SuppressLint("NewApi")
    @Override
    protected void loadData() {

        isLoading = false;
        mLoginUser = getUserInfo();
        // 判断进入会话界面的入口
        Intent intent = getIntent();
        intoType = intent.getIntExtra("_into_type", 0);
        groupType = intent.getIntExtra("_group_type", 0);
        // Entry types 2, 3, 8, 10 and 13 carry a user or account object, and the session is found
        // or created from it.
        if (intoType == 2
                || intoType == 3
                || intoType == 10
                || intoType == 8
                || intoType == 13) {
            mUserInfo = (ChatUserBaseInfo) intent
                    .getSerializableExtra("_object");
            // Without a user object the screen cannot build a session, so it closes.
            if (null == mUserInfo) {
                // 查询不到user，返回
                finish();
                return;
            }
            if (intoType == 10
                    || intoType == 8) {
                // For types 8 and 10 the same "_object" extra is read again as a
                // PublicAccountInfo, and its id is turned into an int through its string form.
                PublicAccountInfo mAccountInfo = (PublicAccountInfo) intent
                        .getSerializableExtra("_object");
                getSessionHistory(mAccountInfo.getAvatar(),
                        Integer.parseInt("" + mAccountInfo.getPublicId()),
                        mAccountInfo.getPublicName(), mAccountInfo.getBaseType(),
                        mUserInfo.getBaseMsgType(), groupType);

            } else {

                getSessionHistory(mUserInfo.getBaseAvatar(), (int) mUserInfo.getBaseId(),
                        mUserInfo.getBaseName(), mUserInfo.getBaseType(),
                        mUserInfo.getBaseMsgType(), groupType);
            }

            // An optional "_msg_object" extra is sent as soon as the session exists, for example
            // content forwarded into this chat.
            MsgContent textInfo = (MsgContent) intent
                    .getSerializableExtra("_msg_object");
            if (textInfo != null) {
                sendMessageData(textInfo);
            }
            // A class group of class type 5 gets a fixed avatar key stored on its session row.
            if (intoType == 3) {
                GroupInfo g = (GroupInfo) getIntent().getSerializableExtra("_object");
                if (g != null && g.getClassType() != null
                        && g.getClassType().intValue() == 5) {
                    SessionHistoryDB.updateAvatarUrl(mUserInfo.getBaseId(), mUserInfo.getBaseType(),
                            "class_school_avatar");
                }
            }
        } else if (intoType == 1
                || intoType == 5
                || intoType == 11) {
            // Entry types 1, 5 and 11 pass the stored session itself; only its user id is copied
            // into a fresh UserInfo.
            mSession = (SessionHistory) intent
                    .getSerializableExtra("_object");
            mUserInfo = new UserInfo();
            mUserInfo.setBaseId(mSession.getUserId());

            int unreadMsg = mSession.getUnreadMsg();
            // The unread banner appears only when entering from type 1 with more than nine unread
            // messages; with 12 unread it slides in showing 12.
            if (unreadMsg > 9 && intoType == 1) {
                mUnreadMsgNumll.setVisibility(View.VISIBLE);
                mUnreadMsgNumTv.setText(getString(R.string.chat_unread_msg_num, unreadMsg));
                inAnimation(mUnreadMsgNumll);
                mIsShowUnreadFlag = true;
            } else {
                mUnreadMsgNumll.setVisibility(View.GONE);
            }
        } else if (intoType == 12) {
            // Entry type 12 opens at a specific message; fillData then loads a page on each side
            // of the session's modify time.
            mSession = (SessionHistory) intent
                    .getSerializableExtra("_object");
            mUserInfo = new UserInfo();
            mUserInfo.setBaseId(mSession.getUserId());
            msgId = mSession.getMsgId();
        }

        if (mSession != null) {
            mUserId = mSession.getUserId();
            mUserType = mSession.getSessionType();
            mUnReadMsgNum = mSession.getUnreadMsg();
            // Restores the saved draft into the input box.
            mChatInputContainer.setSendEtText(mSession.getDraftMsg());
        }

        if (mSession.getUserName() != null && !"".equals(mSession.getUserName())) {
            // 设置顶部标题
            setTitleText(mSession.getUserName());
        } else {
            // Without a stored name the user id is shown temporarily, and getUserFromNet replaces
            // it when the lookup succeeds.
            setTitleText(mSession.getUserId() + "");
            // 从网络重新获取
            getUserFromNet(mSession.getUserId());
        }
        // These steps run in order after mSession is known: buttons, falling-emoji check, first
        // page load, menu or input mode, panel collapse, tip area, announcement and remark title.
        initButtons();
        filldownEmjo();
        fillData();
        // 显示相应公众号菜单或者单聊界面
        switchMenu();

        toolsLayout.initHide();
        dealInitMsg();
        initQunAd();
        setRemarkTv();


    }

    /**
     * Only group sessions query the group; group type 17 shows an announcement made of a fixed
     * prefix plus the description, taken from otherInfo when it is a GroupInfo and from the group
     * itself when otherInfo is null.
     */
    private void initQunAd() {
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {
            // 群 查询群信息，特定类型的群显示群公告
            RelationDao.getInstance().queryGroupInfoWithoutMember(mSession.getSessionType(),mSession.getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(final Object data) {
                    // 隐藏进度条
                    hideMiddleProgressBar();
                    // Stored in mGroupInfo so getmGroupInfo can return it later.
                    mGroupInfo = (GroupInfo) data;

                    if (mGroupInfo != null) {
                        if (mGroupInfo.getGroupType() == 17) {
                            CWLog.d("byou","initQunAd:"+mGroupInfo.getOtherInfo());
                            StringBuffer groupDesc = new StringBuffer("群公告：");
                            if (mGroupInfo.getOtherInfo() != null ) {
                                if (mGroupInfo.getOtherInfo() instanceof GroupInfo){
                                    GroupInfo mgi = (GroupInfo)mGroupInfo.getOtherInfo();
                                    if (mgi.getGroupDesc() != null) {
                                        groupDesc.append(mgi.getGroupDesc());
                                    }
                                }
                            } else {
                                if (mGroupInfo.getGroupDesc() != null) {
                                    groupDesc.append(mGroupInfo.getGroupDesc());
                                }
                            }
                            chatQunAd.setText(groupDesc);
                            chatQunAd.setVisibility(View.VISIBLE);
                        } else {
                            chatQunAd.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Tapping the announcement opens the group detail with request code 14, which
            // onActivityResult handles.
            chatQunAd.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {// 群
                        jumpToChatQunDetail(mSession, 14);
                    }
                }
            });
        }
    }

    /**
     * Sets header buttons and input availability from the session type; the later checks can hide
     * what the first block showed.
     */
    private void initButtons() {
        mChatInputContainer.show();
        menuContainer.show();
        // Chatting with someone else in a session that is not an activity notice or game: friend
        // sessions get the relation ball and friendship data, and other types get a settings icon
        // chosen by whether the theme has a top color.
        if (getUserInfo().getUserId() != mSession.getUserId()
                && mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_NOTIFY && mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_GAME) {
            if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                addRelationBall();
                loadFriendShip();
            } else {
                String topColor = "";
                if (getUserInfo().getTheme() != null) {
                    topColor = getUserInfo().getTheme().getTopColor();
                }
                if (topColor != null && !"".equals(topColor)) {
                    setRightBtnBG(R.mipmap.icon_sz);
                } else {
                    setRightBtnBG(R.mipmap.icon_sz1);
                }
            }

            // These session types get the avatar and title header from initChatTitle.
            if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST
                    || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS
                    || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND
                    || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS
                    || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP
                    || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS
                    || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_PERSONAL) {
                initChatTitle();

            }
        } else {
            hideRightBtn();
        }
        // 这些会话无法输入
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_NOTIFY
                || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_GAME
                || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM) {
            mChatInputContainer.hide();
            menuContainer.hide();
        }
        // 消息组
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_WORK_NOTICE
                || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST
                || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM) {
            mChatInputContainer.hide();
            menuContainer.hide();

            // With the input hidden, the list is stretched to fill the parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mListView.setLayoutParams(params);

            // Only users with role 2 see the broadcast button in these sessions.
            if (getUserInfo().getUserRole() == 2) {
                mBtnSendBroadcast.setVisibility(View.VISIBLE);
            }
        }

        // The read-and-burn toggle exists only in friend sessions; elsewhere it is hidden and
        // switched off.
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
            mReadRecycle.setVisibility(View.VISIBLE);
        } else {
            recyeclType = 0;
            mReadRecycle.setVisibility(View.GONE);
        }

        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_PERSONAL) {
            hideRightBtn();
        }
    }

    /**
     * When entering with unread messages, one message of the session is fetched on a database
     * thread and, if it is text, its keywords can start the falling-emoji animation.
     */
    private void filldownEmjo() {
        if (mSession != null && mUnReadMsgNum > 0) {
            final long sId = mSession.get_id();
            executeDBThread(new Runnable() {
                @Override
                public void run() {
                    MessageData tmp = MessageDataDB.getOneMsgBySessionId(sId);
                    if (tmp.getMsgContent() != null
                            && tmp.getMsgContent().getContentType() == 0) {
                        TextInfo tInfo = (TextInfo) tmp.getMsgContent();
                        if (tInfo != null) {
                            expressionDown(tInfo.getContent());

                        }
                    }
                }
            }, 5);
        }
    }

    /**
     * Tags the activity with its own toString and loads the zhengze pattern string before the view
     * is built.
     */
    @Override
    protected void preCreate() {
        super.preCreate();
        setTag(toString());
        zhengze = getResources().getString(R.string.zhengze);
    }

    // 处理公众号菜单和单聊布局显示问题
    private void switchMenu() {
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT
                || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT) {
            RelationDao.getInstance().refreshMenu(mSession.getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success() {

                }
            });
            showPublicMenu(true);
        } else {
            showEdit(true);
        }
    }

    // 根据公众号信息展示公众号菜单
    private void showPublicMenu(boolean isInit) {
        final PublicAccountInfo info = RelationDB.getInstance()
                .queryPublicAccountInfoByPublicId(mSession.getUserId());
        if (info == null) {
            showEdit(isInit);
        } else {
            List<PublicAccountMenu> menu = PublicAccountMenu.getAccountMenuByJsonStr(info
                    .getMenuJson());
            if (menu == null || menu.size() == 0) {
                showEdit(isInit);
            } else {
                initChatMenu(menu, info.getPublicId());
                showMenus(isInit);
                mSwitchMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Assigns mSession as a side effect and returns its local id; -1 is the deletion status passed
     * to the lookup.
     */
    private long getSessionHistory(String avatar, int userId, String userName, int sessionType,
                                   int msgType, int groupType) {
        int delStatus = -1;

        mSession = SessionDao.getSessionHistory(avatar, userId, userName, sessionType, msgType,
                null, 0, delStatus, false, groupType);
        return mSession.get_id();
    }

    /**
     * Clears the auto-cancel notification and installs the back and right-button handlers each
     * time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.cancelNotification(this, "flag_auto_cancel");
        setGoBackListener(new GoBackListener() {

            @Override
            public void goBack() {
                hideSoftInput(mEtContext);
                back();
            }
        });
        if (jumpLateType == 1) {
            showBackBar();
        }
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mSession != null) {
                    // Users with role 2 get no action from the right button in session types 22
                    // and 23.
                    if (getUserInfo().getUserRole() == 2
                            && (23 == mSession.getSessionType() || 22 == mSession
                            .getSessionType())) {
                        return;
                    }

                    if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {// 群
                        jumpToChatQunDetail(mSession, 14);
                    } else if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS) {
                        jumpToChatDetail(mSession, 14);
                    }
                }
            }
        });
        // Resets the adapter's video-click state when coming back, for example from a video
        // player.
        if (mAdapter != null) {
            mAdapter.setIsClickVideo(false);
        }
    }

    /**
     * Stops adapter playback, then persists the session state and friendship value before the
     * activity is paused.
     */
    @Override
    protected void onPause() {
        if (mAdapter != null) {
            mAdapter.stopAction(false);
        }
        updateSession();
        updateFriendShip();
        super.onPause();
    }

    /**
     * Undoes the registrations made in init and releases view resources; the listener fields are
     * nulled after being removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ChatDao.getInstance().removeReveiceMsgHandler(receiveMsgListener);
        DownLoadFile.getInstance().removeListener(mDownLoadFileListener);
        AsyncUploadLargeFileManager.getInstance().unRegisterListener(mUploadFileListener);

        receiveMsgListener = null;
        mDownLoadFileListener = null;
        mUploadFileListener = null;
        mAudioRecorder = null;
        mCWAudioReader = null;
        ExpressionUtil.clearTempData();

        mapBaseUserInfos.clear();

        if (mRelationBall != null) {
            mRelationBall.recycleResource();
            mRelationBall.removeAllViews();
            mRelationBall = null;
        }
        // Removing every content view also drops the relation ball and chat views so the window no
        // longer holds them.
        if (findViewById(android.R.id.content) != null) {
            FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
            content.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        mRedrawHandler.removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * Back first collapses the tools panel and only a second press leaves through back(); the back
     * key is always reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (toolsLayout.isShow()) {
                toolsLayout.hide();
                mBtnFace.setVisibility(View.VISIBLE);
                mSwitchfTextView.setVisibility(View.GONE);
            } else {
                back();
            }
        }else{
            handle = super.onKeyDown(keyCode,event);
        }
        return handle;
    }

    /**
     * Loads the first page on a worker thread and hands it to updateUI; a session with local id 0
     * yields an empty list.
     */
    public void fillData() {

        if (intoType != 0 && mLoginUser != null) {

            executeOtherThread(new Runnable() {

                @Override
                public void run() {
                    int selection = 0;
                    List<MessageData> tmpList = new ArrayList<MessageData>();
                    if (mSession.get_id() != 0) {
                        // Entry type 12 loads a page before and a page after the session's modify
                        // time; with 30 earlier and 12 later messages selection is 30, and
                        // updateUI scrolls to row 29.
                        if (12 == intoType) {
                            List<MessageData> tmpPreList = MessageDataDB
                                    .getMsgDataPreByMsgId(mSession.get_id(),
                                            mSession.getModifyTime(), mPageSize);
                            selection = tmpPreList.size();
                            tmpList.addAll(tmpPreList);
                            tmpList.addAll(MessageDataDB.getMsgDataNextByMsgId(
                                    mSession.get_id(), mSession.getModifyTime(), mPageSize));
                        } else {
                            // Other entries load the newest page; -1 asks the query for the latest
                            // messages.
                            tmpList.addAll(MessageDataDB
                                    .getSessionByPreviousAndNextPage(mSession.get_id(), -1L,
                                            mPageSize, true));
                        }
                    }
                    // Fills names, avatars, text spans and file states on the worker thread before
                    // the UI sees the list.
                    updateUserInfo(tmpList);
                    updateUI(tmpList, selection);

                    if (mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_DISCUSS
                            && mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {
                    }

                }
            }, 10);
        }
    }

    /**
     * Replaces the list contents on the UI thread, creates the adapter on the first call only, and
     * sets the start position.
     */
    private void updateUI(final List<MessageData> tmpList, final int selection) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mListData.clear();
                mListData.addAll(tmpList);
                // Always-scroll mode keeps the list pinned to the bottom until the user scrolls
                // away.
                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                if (mAdapter == null) {
                    mAdapter = new ChatMsgAdapter(BaseChatActivity.this, mListView, mListData,
                            mLoginUser, mSession,photoViewListHandler,mRemarks);
                    mListView.setAdapter(mAdapter);
                }
                if (mIsShowUnreadFlag) {
                    // Marks where the first unread message sits; with 30 loaded and 12 unread it
                    // is row 18.
                    mUnreadPos = mListData.size() - mUnReadMsgNum;
                }
                notifyDataChange();
                // 处理进入会话不同位置
                if (12 == intoType) {
                    // Entry type 12 lands on the last message before the target time; other
                    // entries land at the bottom.
                    mListView.setSelection(selection - 1);
                } else {
                    mListView.setSelection(mAdapter.getCount());
                }
            }
        });
    }

    /**
     * Posts the adapter refresh to the UI thread so worker-thread callers can use it.
     */
    private void notifyDataChange() {
        if (mAdapter != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Fetches the peer's name and avatar by id and type; on success the title, the in-memory
     * session and the stored session row are all updated, and failure is ignored.
     */
    private void getUserFromNet(int userId) {

        SessionDao.getChatUserBaseInfoByUIdAndType(userId, mSession.getSessionType(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object tag) {
                        ChatUserBaseInfo userInfo = (ChatUserBaseInfo) tag;
                        if (userInfo != null && userInfo.getBaseName() != null) {
                            setTitleText(userInfo.getBaseName());
                            mSession.setUserName(userInfo.getBaseName());
                            mSession.setAvatar(userInfo.getBaseAvatar());
                            SessionDao.updateSessionFaceAndName(mSession.get_id(),
                                    userInfo.getBaseAvatar(), userInfo.getBaseName());
                        }
                    }

                    @Override
                    public void failed(Object tag) {
                    }
                });
    }

    /**
     * 显示表情
     */
    private void showFaces() {

        // Hides the keyboard before showing the expression page so the two do not share the
        // screen; the face button is swapped for the back-to-keyboard button.
        hideSoftInput(mEtContext);
        toolsLayout.showExpress();

        mBtnFace.setVisibility(View.GONE);
        mSwitchfTextView.setVisibility(View.VISIBLE);
        mSwitchTextView.setVisibility(View.GONE);
        mBtnSwitchView.setVisibility(View.VISIBLE);
        mEtContext.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the tools grid in place of the keyboard and returns the input to text mode.
     */
    private void showTools() {
        hideSoftInput(mEtContext);
        mSwitchfTextView.setVisibility(View.GONE);
        mBtnSay.setVisibility(View.GONE);
        mEtContext.setVisibility(View.VISIBLE);
        mBtnSwitchView.setVisibility(View.VISIBLE);
        mSwitchTextView.setVisibility(View.GONE);

        mBtnFace.setVisibility(View.VISIBLE);
        toolsLayout.showTool();
    }

    /**
     * Focuses the input, collapses the panel and opens the keyboard, restoring the expression
     * button.
     */
    private void showEditfromFaces() {
        mEtContext.setFocusable(true);
        mEtContext.setFocusableInTouchMode(true);
        mEtContext.requestFocus();
        toolsLayout.hide();
        Utils.showKeyBoard(this);
        mBtnFace.setVisibility(View.VISIBLE);
        mSwitchfTextView.setVisibility(View.GONE);
        mBtnSwitchView.setVisibility(View.VISIBLE);
        mEtContext.setVisibility(View.VISIBLE);
    }

    /**
     * 显示编辑界面
     */
    private void showEdit(boolean isInit) {
        // During initial setup the input container is left as initButtons configured it; a later
        // switch shows it explicitly.
        if (isInit) {
            menuContainer.hideAllMenus();
            menuContainer.hide();
        } else {
            mChatInputContainer.show();
            menuContainer.hideAllMenus();
            menuContainer.hide();
        }

    }

    /**
     * Hides the keyboard and the input and shows the public account menus; during initial setup
     * the menu container keeps its current visibility.
     */
    private void showMenus(boolean isInit) {
        hideSoftInput(mEtContext);
        mChatInputContainer.hide();
        if (!isInit) {
            menuContainer.show();
        }
        if (toolsLayout.isShow()) {
            toolsLayout.initHide();
        }
        mSwitchfTextView.setVisibility(View.GONE);
        mBtnFace.setVisibility(View.VISIBLE);
    }

    /**
     * 显示语音输入界面
     */
    private void changeAudio() {
        if (mEtContext.getVisibility() == View.VISIBLE) {
            hideSoftInput(mEtContext);
            toolsLayout.initHide();
            mEtContext.setVisibility(View.GONE);
            mBtnSay.setVisibility(View.VISIBLE);
            mSwitchTextView.setVisibility(View.VISIBLE);
            mSwitchfTextView.setVisibility(View.GONE);
            mBtnFace.setVisibility(View.VISIBLE);
            mBtnSwitchView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示编辑界面
     */
    private void changeEdit() {
        if (mBtnSay.getVisibility() == View.VISIBLE) {
            mEtContext.setVisibility(View.VISIBLE);
            mEtContext.setFocusable(true);
            mEtContext.setFocusableInTouchMode(true);
            mEtContext.requestFocus();
            Utils.showKeyBoard(this);
            mBtnSay.setVisibility(View.GONE);
            mSwitchTextView.setVisibility(View.GONE);
            mBtnSwitchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 艾特
     *
     * @param userName 插入的用户名
     */
    public void atUserName(String userName) {

        // Inserts the name at the cursor only when the text does not already contain it; with "hi
        // " typed and the cursor at the end, inserting "@Li" gives "hi @Li", and a second call
        // changes nothing.
        if (mEtContext != null) {
            String textString;
            textString = mEtContext.getText().toString();
            if (!textString.contains(userName)) {
                int startPos = mEtContext.getSelectionStart();
                mEtContext.getText().insert(startPos, userName);
            }
        }

    }

    /**
     * Requests 14, 15, 7, 22, 23 and 24 are handled before the data check because they need no
     * extras; the switch below needs a data intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (14 == requestCode) {
                // Without data the detail screen is treated as flag 1, so the chat closes.
                int flag = 1;
                if (data != null) {
                    flag = data.getIntExtra("INTENT_FLAG_OBJ", flag);
                }

                // Flag 2 clears the shown history and the session preview; flag 3 retitles with
                // the nickname returned in "INTENT_FLAG_NAME".
                if (flag == 2) {
                    mListData.clear();
                    mSession.setMsgContent("");
                    mAdapter.notifyDataSetChanged();
                } else if (flag == 1) {
                    back();
                } else if (flag == 3) {
                    // 在群聊详情里面修改了我在本群的昵称
                    setTitleText(data.getStringExtra("INTENT_FLAG_NAME"));
                }
            } else if (15 == requestCode
                    || 7 == requestCode) {
                back();
            } else if (requestCode == 23 || requestCode == 24) {
                this.finish();
            } else if (requestCode == 22) {// 添加的新的表情
                initmExpPacks();
            }
            // A missing data intent also skips the request 6 handling at the end of the method.
            if (data == null) {
                return;
            }

            switch (requestCode) {
                case 1:// 来自拍照
                    dealImgResult(data);
                    break;
                case 2:
                    dealImgListRs(data);
                    break;
                case 3:// 涂鸦返回
                    dealImgResult(data);
                    break;

                case 4:
                case 5:
                    // Requests 4 and 5 return a recorded or edited media file; its dimensions are
                    // read without decoding pixels and its content type comes from the "p1p_type"
                    // extra.
                    String path = data.getStringExtra("p1p_path");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 设置为true之后只解析尺寸，不生成图片
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    mStrMediaTime = data.getLongExtra("p1p_duration", 0L);
                    int type = data.getIntExtra("p1p_type", 0);
                    MediaInfo minfo = (MediaInfo) MsgContentFactory.productMsgContent(type);
                    minfo.setLocalPath(path);
                    minfo.setMediaUrl(path);
                    minfo.setWidth(options.outWidth);
                    minfo.setHeight(options.outHeight);
                    minfo.setMediaDuration(mStrMediaTime);
                    sendMessageData(minfo);
                    break;
                case 6:
                    // The returned path is reopened in the editor with request code 5, so its
                    // result comes back through the case above.
                    jumpToP1P(this, R.string.space,
                            data.getStringExtra("p1p_path"),
                            2, 2, 5);

                    break;
                case 8:
                    // Each chosen favorite is sent in turn; for type 3 the file size is stored in
                    // mStrMediaTime first because sendMedia uses that field as the duration.
                    ChoosenFavorite ch = (ChoosenFavorite) data.getSerializableExtra("_favorite");
                    List<Favorite> list = ch.getChoosenList();
                    if (list == null) {
                        return;
                    }
                    for (Favorite favo : list) {
                        if (favo.getcContentType() == 3) {
                            mStrMediaTime = favo.getFileSize();
                        }
                        sendMedia(favo.getFilePath(), favo.getcContentType());
                    }
                    break;
                case 10:
                    // A chosen card is turned into CardInfo and only sent after the user confirms
                    // the dialog.
                    int cardType = data.getIntExtra("INTENT_FLAG_TYPE", -1);
                    CardInfo cardInfo = setCardInfo(data.getSerializableExtra("INTENT_FLAG_OBJ"), cardType);
                    showSendCardToChatDialog(cardInfo);
                    break;
                case 11: {
                    LocationInfo locationInfo = (LocationInfo) data
                            .getSerializableExtra("INTENT_FLAG_OBJ");
                    sendMessageData(locationInfo);
                }
                break;
                case 16: {
                    // When the chosen recipients include this very conversation, the list is
                    // reloaded so the forwarded message shows up here.
                    List<ChatUserBaseInfo> info = (List<ChatUserBaseInfo>) data
                            .getSerializableExtra("INTENT_FLAG_OBJ");
                    for (ChatUserBaseInfo baseInfo : info) {
                        if (baseInfo == null) {
                            continue;
                        }

                        if (baseInfo.getBaseId() == mSession.getUserId()
                                && baseInfo.getBaseType() == mSession.getSessionType()) {
                            fillData();
                            break;
                        }
                    }
                }
                break;
                case 18:
                    // Files picked in the file selector are queued through dealFileResult.
                    dealFileResult(data);
                    break;
                case 19: {
                    MediaInfo mediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                    if (mediaInfo != null) {
                        sendMessageData(mediaInfo);
                    }
                    break;
                }
                // 发红包
                case 20: {
                    // A lucky money package just created is announced as content type 21 carrying
                    // its id and title.
                    LuckyMoney money = (LuckyMoney) data.getSerializableExtra("INTENT_FLAG_OBJ");
                    LuckyMoneyInfo luckyMoneyInfo = (LuckyMoneyInfo) MsgContentFactory.productMsgContent(21);
                    luckyMoneyInfo.setPackageId(money.getId());
                    luckyMoneyInfo.setDescription(money.getTitle());
                    sendMessageData(luckyMoneyInfo);
                    break;
                }
                // 领取红包
                case 21: {
                    // Opening an already taken package only shows its details; otherwise it is
                    // taken, which marks it read and notifies the sender.
                    boolean isTake = data.getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
                    if (isTake) {
                        dealTakeLuckyMoneyShow(mAdapter.getCurLuckyMoneyData());
                        return;
                    }
                    dealTakeLuckyMoney(mAdapter.getCurLuckyMoneyData());
                    break;
                }
                // 发涂鸦拼手气红包
                case 25: {
                    LuckyMoney money = (LuckyMoney) data.getSerializableExtra("INTENT_FLAG_OBJ");
                    // The graffiti lucky money package is announced as content type 25.
                    LuckyMoneyInfo luckyMoneyInfo = (LuckyMoneyInfo) MsgContentFactory.productMsgContent(25);
                    luckyMoneyInfo.setPackageId(money.getId());
                    luckyMoneyInfo.setDescription(money.getTitle());
                    sendMessageData(luckyMoneyInfo);
                    break;
                }
                // 领取涂鸦拼手气红包
                case 26: {
                    boolean is = data.getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
                    if (is) {
                        dealTakeGraffLuckyMoneyShow(mAdapter.getCurLuckyMoneyData());
                        return;
                    }
                    dealTakeGraffLuckyMoney(mAdapter.getCurLuckyMoneyData());
                    break;
                }
                case 27:
                case 28: {
                    // Resending opens the forward screen for the lucky money message the adapter
                    // last tracked.
                    boolean isResend = data.getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
                    if (isResend) {
                        MessageData curMsg = mAdapter.getCurLuckyMoneyData();
                        jumpToChooseFriends(this, R.string.space,
                                16, null
                                , curMsg.getContentType(), curMsg,
                                mUserId, mUserType);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Runs for request 6 whatever the result code, letting the adapter react half a second
        // after returning.
        if (requestCode == 6) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.dealAnswerBack();
                }
            }, 500);
        }
    }

    /**
     * 领取拼手气普通红包
     *
     * @param msg 点击的消息
     */
    private void dealTakeLuckyMoney(final MessageData msg) {
        // Marks the message read in memory, opens the package detail with request 28, and, when
        // the sender is someone else, sends a content type 23 notice naming them; the read flag is
        // then persisted on a database thread.
        msg.setIsRead(1);
        WalletJumpManager.jumpToLuckyMoneyDetailActivity(this, R.string.space,
                ((LuckyMoneyInfo) msg.getMsgContent()).getPackageId(),
                28);
        if (msg.getUserId() != getUserInfo().getUserId()) {
            MsgContent content = MsgContentFactory.productMsgContent(23);
            TextInfo textInfo = (TextInfo) content;
            textInfo.setContent(getString(R.string.you_take_someone_money, msg.getUserName()));
            sendMessageData(content);
        }
        executeDBThread(new Runnable() {
            @Override
            public void run() {
                MessageDataDB.updateReadStatus(msg.get_id(), 1);
            }
        }, 10);
    }

    /**
     * 领取拼手气涂鸦红包
     *
     * @param msg 点击的消息
     */
    private void dealTakeGraffLuckyMoney(final MessageData msg) {
        // Same flow as dealTakeLuckyMoney for graffiti packages, using request code 27.
        msg.setIsRead(1);
        WalletJumpManager.jumpToGraffLuckyMoneyDetailActivity(this, R.string.space,
                ((LuckyMoneyInfo) msg.getMsgContent()).getPackageId(),
                27);
        if (msg.getUserId() != getUserInfo().getUserId()) {
            MsgContent content = MsgContentFactory.productMsgContent(23);
            TextInfo textInfo = (TextInfo) content;
            textInfo.setContent(getString(R.string.you_take_someone_money, msg.getUserName()));
            sendMessageData(content);
        }
        executeDBThread(new Runnable() {
            @Override
            public void run() {
                MessageDataDB.updateReadStatus(msg.get_id(), 1);
            }
        }, 10);
    }

    /**
     * Only opens the package detail; nothing is marked read and no notice is sent.
     */
    private void dealTakeLuckyMoneyShow(MessageData msg) {
        WalletJumpManager.jumpToLuckyMoneyDetailActivity(this, R.string.space,
                ((LuckyMoneyInfo) msg.getMsgContent()).getPackageId(),
                27);
    }

    private void dealTakeGraffLuckyMoneyShow(MessageData msg) {
        WalletJumpManager.jumpToGraffLuckyMoneyDetailActivity(this, R.string.space,
                ((LuckyMoneyInfo) msg.getMsgContent()).getPackageId(),
                27);
    }

    /**
     * Decodes only the bounds, so width and height are known without loading the bitmap; the
     * duration comes from mStrMediaTime, which callers must set beforehand.
     */
    private void sendMedia(String path, int contentType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true之后只解析尺寸，只用于做图片的尺寸处理
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(contentType);
        info.setMediaDuration(mStrMediaTime);
        info.setLocalPath(path);
        info.setMediaUrl(path);

        info.setWidth(options.outWidth);
        info.setHeight(options.outHeight);

        sendMessageData(info);
    }

    private void sendVideo(String path, int contentType, long duration) {
        mStrMediaTime = duration;
        MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(contentType);
        info.setMediaDuration(mStrMediaTime);
        info.setLocalPath(path);
        info.setMediaUrl(path);

        sendMessageData(info);
    }

    /**
     * Takes the pending picks from ToolsDao's shared list, copying and then clearing it so the
     * same files are not sent twice, queues one FileInfo (type 16) per pick and drains the queue
     * once.
     */
    private void dealFileResult(Intent data) {

        List<DownLoadDetailInfo> results = new ArrayList<DownLoadDetailInfo>();
        results.addAll(ToolsDao.getInstance().getFileTotalCheckList());
        ToolsDao.getInstance().getFileTotalCheckList().clear();

        if (mSession == null || results == null || results.size() == 0)
            return;

        for (int i = 0; i < results.size(); i++) {
            DownLoadDetailInfo result = results.get(i);
            FileInfo fileInfo = (FileInfo) MsgContentFactory.productMsgContent(16);
            fileInfo.setFileName(result.getFileName());
            fileInfo.setFileLength(result.getLength());
            fileInfo.setFileCategory(result.getFileCategory());
            fileInfo.setFileFormat(result.getPrefix());
            fileInfo.setFileLocalUrl(result.getSavePath());
            fileInfo.setFileSize(result.getSize());
            fileInfo.setFileUrl(result.getUrl());
            // Only an http or https icon URL becomes the thumbnail; local icon paths are dropped.
            if (result.getIconUrl() != null
                    && result.getIconUrl().startsWith("http")) {
                fileInfo.setThumbFileUrl(result.getIconUrl());
            }
            sendingQue.add(fileInfo);
            mSendAndRecNum++;
        }

        sendQueMsg();
    }

    /**
     * Type 101 reads a UserInfo and types 102 and 106 read a PublicAccountInfo, whose id is
     * narrowed to int; any other type leaves only the type set.
     */
    private CardInfo setCardInfo(Object data, int cardType) {

        CardInfo cardInfo = (CardInfo) MsgContentFactory.productMsgContent(10);
        if (cardType == 101) {
            UserInfo u = (UserInfo) data;
            cardInfo.setUserId(u.getUserId());
            cardInfo.setUserName(u.getUserName());
            cardInfo.setAvatar(u.getAvatar());
        } else if (cardType == 102 || cardType == 106) {
            PublicAccountInfo p = (PublicAccountInfo) data;
            cardInfo.setUserId((int) (p.getPublicId().longValue()));
            cardInfo.setUserName(p.getPublicName());
            cardInfo.setAvatar(p.getAvatar());
        }

        cardInfo.setType(cardType);
        return cardInfo;
    }

    /**
     * Each album path is sent as an image (type 1) without compression.
     */
    private void dealImgListRs(Intent data) {
        ArrayList<String> tempList = data.getStringArrayListExtra("path_list");

        if (tempList != null && tempList.size() > 0) {
            for (String path : tempList) {
                // 发送消息
                sendMedia(path, 1);
            }
        }
    }

    /**
     * Type 1 results are images: remote or TCP-format paths are mapped to their local cache path,
     * compressed, and sent from the UI thread; type 2 results open the graffiti editor instead.
     */
    public void dealImgResult(Intent data) {
        int type = data.getIntExtra("type", 0);
        String path = data.getStringExtra("IMAGE_URLS");
        if (path == null) {
            path = data.getStringExtra(INTENT_FLAG_MEDIA_PATH);
        }
        if (type == 1) {
            if (Utils.isTCPFileFormat(path) || (URLUtil.isHttpUrl(path)) || (URLUtil.isHttpsUrl(path))) {
                path = MessageUtil.getLocalPath(path, 1);
            }
            final String[] paths = new String[]{path};
            // The loading popup is shown only when the popup reports that this path needs no image
            // load.
            if (popwindow != null && !popwindow.isNeedLoadImage(path)) {
                popwindow.showAtLocation();
            }
            ImageCompressUtil.compressPathArrays(paths, new ImageCompressUtil.CompressListener() {
                @Override
                public void compressPathArraysSuccessed(final String[] outPaths) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            popwindow.dismissPopWindow();
                            sendMedia(outPaths[0], 1);
                        }
                    });
                }
            });

        } else if (type == 2) {
            jumpToGraff(path);
        }
    }

    private void jumpToGraff(String path) {
        jumpToP1P(this, R.string.space, path, 3, 2, 4);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // ------------------------------------------开始录音
    private void startRecorde() {
        // Resets the duration, enters recording mode, shows the microphone overlay and starts a
        // 60-second timer; recordings are named after the current millisecond time in the audio
        // directory and use an 8000 sample rate.
        if (!mIsRecord) {
            mStrMediaTime = 0;
            mIsBtnSayOnLongClick = true;
            mIsRecord = true;
            isCancel = false;
            showMic();
            microContainer.setVisibility(View.VISIBLE);

            mRecorderPath = CWSystem.getAudioRecordPath() + File.separator
                    + System.currentTimeMillis() + "";
            mAudioRecorder = new Mp3Recorder(mRecorderPath, 8000, handler);

            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer c) {
                    // The chronometer ticks about once a second, so this counter reaches 60 after
                    // about a minute and stops the recording automatically.
                    mStrMediaTime++;
                    // 录音最长60秒
                    if (mStrMediaTime >= 60) {
                        completeRecorde();
                    }
                }
            });
            chronometer.start();
            mRecorderPath = CWSystem.getAudioRecordPath() + File.separator
                    + System.currentTimeMillis() + "";
            /* 开始录音 */
            mAudioRecorder = new Mp3Recorder(mRecorderPath, 8000, handler);
            mAudioRecorder.start();
            recordStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Stops the timer and recorder and leaves recording mode; a 4.7 second recording gives a
     * duration of 4, which sendVoice later replaces with the player's measurement.
     */
    private void completeRecorde() {
        chronometer.stop();
        microContainer.setVisibility(View.GONE);
        mStrMediaTime = (int) ((System.currentTimeMillis() - recordStartTime) / 1000L);
        mAudioRecorder.stop();
        mIsBtnSayOnLongClick = false;
        mIsRecord = false;
    }

    /**
     * Picks the header avatar: the session avatar, else the user's avatar (also saved to the
     * session row), else a composed discussion avatar or the default image; remote avatars are
     * requested as 200-size thumbnails.
     */
    private void initChatTitle() {

        if (mSession.getAvatar() == null && mUserInfo.getBaseAvatar() == null) {
            if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS) {
                dealDiscussionAvatar(getmAvatarImg(), mSession);

            } else {
                // 默认头像
                setmAvatarImg("res:///" + R.mipmap.avatar_default);
            }
        } else {

            String avatarUrl = mSession.getAvatar();
            if (avatarUrl == null) {
                avatarUrl = mUserInfo.getBaseAvatar();
                mSession.setAvatar(avatarUrl);
                executeDBThread(new Runnable() {

                    @Override
                    public void run() {
                        SessionDao.updateSessionFaceAndName(mSession.get_id(), mSession.getAvatar(),
                                mSession.getUserName());
                    }
                }, 10);
            }

            if (avatarUrl != null && !"".equals(avatarUrl)) {
                setmAvatarImg(Utils.getAliThumbnailUrl(avatarUrl, IVUtils.contentImageSize_200,
                        IVUtils.heightQuality));
            }
        }

        // The title prefers the session name, then the user's name (saved to the session row),
        // then the raw user id.
        if (mSession.getUserName() != null) {
            // 设置顶部标题
            setTitleText(mSession.getUserName());
        } else if (mUserInfo != null && mUserInfo.getBaseName() != null) {
            executeDBThread(new Runnable() {

                @Override
                public void run() {
                    SessionDao.updateSessionFaceAndName(mSession.get_id(), mSession.getAvatar(),
                            mUserInfo.getBaseName());
                }
            }, 10);

            setTitleText(mUserInfo.getBaseName());
        } else {
            setTitleText(mSession.getUserId() + "");
        }

        // Tapping the avatar opens the discussion or group detail with request 14; a friend's
        // profile opens only for users with role 1.
        setAvatarClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS) {
                    jumpToChatDetail(mSession, 14);
                } else if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {// 群
                    jumpToChatQunDetail(mSession, 14);
                } else if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                    UserInfo u = new UserInfo();
                    u.setUserId(mSession.getUserId());
                    switch (getUserInfo().getUserRole()) {
                        case 1:
                            StudyMateJumpManager.jumpToStudyMateInfo(BaseChatActivity.this, u, true);
                            break;
                        default:
                            break;
                    }
                } else if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS
                        || mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST) {
                    GroupInfo gInfo = new GroupInfo();
                    gInfo.setGroupId(Long.valueOf(mSession.getUserId()));
                }
            }
        });
    }

    /**
     * Loads the user's remark list from local storage and shows it in the rows; when mUserInfo is
     * found in the list through equals, its non-empty remark becomes the title.
     */
    private void setRemarkTv() {
        String path = TopicConstants.getMyRemarkPath(getUserInfo().getUserId());
        TopicDataUtils.readLocalData(path, new TopicDataUtils.ReadCallBack<List<StudymateInfo>>() {
            @Override
            public void readSuccess(final List<StudymateInfo> s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRemarks.clear();
                        mRemarks.addAll(s);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mRemarks != null && mRemarks.size() > 0) {
                            if (mRemarks.contains(mUserInfo)) {
                                int i = mRemarks.indexOf(mUserInfo);
                                if (!"".equals(mRemarks.get(i).getRemark())) {
                                    setTitleText(mRemarks.get(i).getRemark());
                                }
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for the discussion members' avatars and composes them into the header image; failure
     * shows the app icon instead.
     */
    private void dealDiscussionAvatar(final SimpleDraweeView iv, final SessionHistory session) {
        SessionDao.getDiscussGroupAvatar(session.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object[] data) {
                SaveDiscussionBitmap.getInstence()
                        .saveBitmapToSdcard((String[]) data[0], session, iv, BaseChatActivity.this);
            }

            @Override
            public void failed(int errCode) {
                iv.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.drawable.cw_icon));
            }
        });
    }

    /**
     * Plays the recording once to read its duration; an exception or player error ends with the
     * too-short toast, as does a duration below one second, and otherwise the file is sent as a
     * voice message (content type 2).
     */
    private void sendVoice() {
        if (!isCancel) {
            isError = false;
            mCWAudioReader = AudioPlayer.getInstance();
            try {
                mCWAudioReader.setOnPlayListener(new OnPlayListener() {
                    @Override
                    public void stop(Object tag) {
                    }

                    @Override
                    public void onReadPlayer(int duration, Object tag) {
                    }

                    @Override
                    public void onPlaying(int duration, int progress) {
                    }

                    @Override
                    public void onPlayStart(Object tag) {
                    }

                    @Override
                    public void onError(int errorCode, Object tag) {
                        isError = true;
                    }

                    @Override
                    public void onBuffer(Object tag, long progress, long total) {
                    }
                });
                mCWAudioReader.play("file://" + mRecorderPath, false);
            } catch (Exception e) {
                mStrMediaTime = 0;
                CWToast.makeText_3(this, R.string.record_short, 0).show();
                e.printStackTrace();
                return;
            }
            if (isError) {
                CWToast.makeText_3(this, R.string.record_short, 0).show();
            } else {
                // The player reports milliseconds; dividing by 1000 and scaling to zero decimals
                // gives whole seconds, so 2480 ms becomes about 2.
                mStrMediaTime = Utils.scaleMath(mCWAudioReader.getDuration() / 1000.0F, 0);
                if (mStrMediaTime < 1) {
                    CWToast.makeText_3(this, R.string.record_short, 0).show();
                } else {
                    mBtnSay.setClickable(false);
                }
                // Clearing mRecorderPath after sending means a second completion message cannot
                // send the same file again.
                if (mRecorderPath != null && mStrMediaTime >= 1 && !isCancel) {
                    MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(2);
                    info.setMediaUrl(mRecorderPath);
                    info.setLocalPath(mRecorderPath);
                    info.setMediaDuration(mStrMediaTime);
                    sendMessageData(info);
                    mBtnSay.setClickable(true);
                    mRecorderPath = null;
                }
            }
        }
    }

    private void jumpToPat() {
        jumpToP1P(this, R.string.space, null, 1, 2, 5);
    }

    /**
     * Installs canMoveHandler only after the entry animation finishes, so the swipe-to-close check
     * starts afterwards.
     */
    @Override
    public void activityAnimationComplete() {

        setActivityCanMoveHandler(canMoveHandler);
        super.activityAnimationComplete();
    }

    /**
     * tools显示时不允许滑动关闭
     */
    private ActFinishHandler.ActivityCanMoveHandler canMoveHandler = new ActFinishHandler.ActivityCanMoveHandler() {
        // Returning false while the tools panel is open prevents the swipe-to-close gesture from
        // fighting the expression pager.
        @Override
        public boolean canMove(MotionEvent event) {
            if (toolsLayout.isShow()) {
                return false;
            }
            return true;
        }
    };

    /**
     * ArrayList that keeps two side lists in step with the messages: file messages (type 16) with
     * a non-zero send status go into mListFileSending for upload progress, and image messages
     * (type 1) go into the photo viewer; removals also remove pending uploads through ChatDao.
     */
    class MessageList<E> extends ArrayList<E> {

        @Override
        public boolean add(E object) {
            boolean flag = super.add(object);
            MessageData data = (MessageData) object;
            // Records file messages whose send status is not 0 so mUploadFileListener can find
            // them by local path.
            if (data.getContentType() == 16
                    && data.getMsgSendStatus() != 0) {
                mListFileSending.add(data);
            }
            // Images are mirrored only after photoViewListHandler exists, which init creates.
            if(photoViewListHandler!=null){
                if (data != null && data.getMsgContent()!=null&& data.getMsgContent().getContentType() == 1 ) {
                    photoViewListHandler.add(getAttachmentByMessageData(data));
                }
            }
            return flag;
        }

        @Override
        public void add(int location, E object) {
            super.add(location, object);
            MessageData data = (MessageData) object;
            if (data.getContentType() == 16
                    && data.getMsgSendStatus() != 0) {
                mListFileSending.add(data);
            }
            if(photoViewListHandler!=null){
                if (data != null  && data.getMsgContent()!=null&& data.getMsgContent().getContentType() == 1 ) {
                    photoViewListHandler.add(getAttachmentByMessageData(data));
                }
            }
        }

        @Override
        public boolean addAll(Collection<? extends E> collection) {
            boolean flag = super.addAll(collection);
            if(photoViewListHandler!=null) {
                for (E object : collection) {
                    MessageData data = (MessageData) object;
                    // In this bulk add, file messages are tracked only when photoViewListHandler
                    // exists.
                    if (data.getContentType() == 16
                            && data.getMsgSendStatus() != 0) {
                        mListFileSending.add(data);
                    }
                    if (data != null && data.getMsgContent() != null && data.getMsgContent().getContentType() == 1) {
                        photoViewListHandler.add(getAttachmentByMessageData(data));
                    }
                }
            }
            return flag;
        }

        @Override
        public boolean addAll(int location, Collection<? extends E> collection) {
            boolean flag = super.addAll(location, collection);
            // Collects the images of the inserted batch and hands them to the photo viewer in one
            // insert at the same location.
            List<Attachment>tempList=new ArrayList<>();
            if(photoViewListHandler!=null) {
                for (E object : collection) {
                    MessageData data = (MessageData) object;
                    if (data.getContentType() == 16
                            && data.getMsgSendStatus() != 0) {
                        mListFileSending.add(data);
                    }
                    if (data != null  && data.getMsgContent()!=null&& data.getMsgContent().getContentType() == 1 ) {
                        tempList.add(getAttachmentByMessageData(data));
                    }
                }
                photoViewListHandler.addAll(location,tempList);
            }
            return flag;
        }

        @Override
        public boolean remove(Object object) {
            boolean flag = super.remove(object);
            MessageData data = (MessageData) object;
            if(photoViewListHandler!=null) {
            /*
            删除记录时，图片浏览列表中对应的图片也一并删除。
             */
                if (data != null && data.getMsgContent() != null && data.getMsgContent().getContentType() == 1) {
                    photoViewListHandler.remove(getAttachmentByMessageData(data));
                }
            }
            // Removing a message also removes its pending upload, if any.
            ChatDao.getInstance().deleteUploadFile(data);
            return flag;
        }

        @Override
        public E remove(int index) {
            E e = super.remove(index);
            MessageData data = (MessageData) e;
            if(photoViewListHandler!=null) {
            /*
            删除记录时，图片浏览列表中对应的图片也一并删除。
            */
                if (data != null && data.getMsgContent() != null && data.getMsgContent().getContentType() == 1) {
                    photoViewListHandler.remove(getAttachmentByMessageData(data));
                }
            }
            ChatDao.getInstance().deleteUploadFile(data);
            return e;
        }

        @Override
        public void clear() {
            // Deletes pending uploads for every message before the contents are dropped, then
            // empties the photo viewer list.
            for (int i = 0; i < this.size(); i++) {
                MessageData data = (MessageData) this.get(i);
                ChatDao.getInstance().deleteUploadFile(data);
            }
            super.clear();
            if(photoViewListHandler!=null){
                photoViewListHandler.clear();
            }
        }

    }

    // 逐条发送队列中的消息
    private void sendQueMsg() {

        // Each call takes at most one item off sendingQue on the send thread, while holding
        // mSession's lock: it saves the message, updates the session preview, and posts a UI step
        // that appends the message and calls sendQueMsg again; an empty queue ends the chain.
        executeSendmsgThread(new Runnable() {

            @Override
            public void run() {
                String s = null;
                System.out.println("发送消息队列中的消息...");

                synchronized (mSession) {

                    final List<MessageData> tlist = new ArrayList<MessageData>();
                    // Entry type 12 may be showing older history, so the newest page is loaded and
                    // replaces the list before the new message is appended.
                    if (intoType == 12) {
                        tlist.addAll(MessageDataDB.getSessionByPreviousAndNextPage(
                                mSession.get_id(), -1L, mPageSize, true));
                    }
                    final MsgContent content = sendingQue.poll();

                    if (content != null) {
                        mSession.setContentType(content.getContentType());
                        // The session's content type and modify time follow the message being
                        // sent; updateSession persists them on pause.
                        mSession.setModifyTime(MessageUtil.getCurServiceTime());
                        if (content.getContentType() == 0) {
                            ((TextInfo) content).setTextSpan(BaseChatActivity.this);
                        }

                        // Tells updateSession that this visit sent something, which selects the
                        // session-row update branch.
                        isSent = true;

                        // The saved message carries the user's bubble, medal, headwear and VIP
                        // details; types 21 and 22 are never read-and-burn.
                        final MessageData tmpData = MessageUtil.saveMessageData(mSession, content,
                                getUserInfo(), false, (content.getContentType() != 22 && content
                                        .getContentType() != 21) ? recyeclType : 0,
                                getUserInfo().getQipao() == null ? null
                                        : getUserInfo().getQipao().getId(),
                                MessageUtil.getUserMedal(getUserInfo().getMedal()),
                                getUserInfo().getHeadwear() != null
                                        ? getUserInfo().getHeadwear().getId() : s,
                                MessageUtil.getUserVIP(getUserInfo().getVip()));
                        // Event messages (type 9) leave the session preview unchanged; others set
                        // it to the user's label plus the message description.
                        if (content.getContentType() != 9) {
                            mSession.setMsgContent(BaseChatActivity.this.getString(R.string.me) + ":"
                                    + tmpData.getDescription());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (mListData) {
                                    // Replacing the list with the reloaded page must happen on the
                                    // UI thread because the adapter reads this list.
                                    if (intoType == 12) {
                                        mListData.clear();
                                        mListData.addAll(tlist);
                                    }
                                    mListData.add(mListData.size(), tmpData);
                                }
                                unReadMsgCount = 0;
                                unReadMsgCountTx.setVisibility(View.GONE);
                                isListViewBottom = true;
                                notifyDataChange();

                                changeMsgState();

                                mListView.setSelection(mListData.size() - 1);

                                // Chaining the next send from the UI step keeps messages in queue
                                // order, since each is appended before the next is saved.
                                sendQueMsg();// 继续发送队列中的下一条
                            }
                        });
                    }

                }

            }
        }, 10);

    }

    private void changeMsgState() {
        sentMsg = true;
    }

    @Override
    public void recycleResource() {
    }

    /**
     * Runs on a worker thread: clears the unread count, saves the draft, and updates the session
     * row differently depending on whether something was sent during this visit.
     */
    private void updateSession() {

        executeOtherThread(new Runnable() {
            @Override
            public void run() {

                // 草稿
                String draft = mChatInputContainer.getSendEtText();

                // 未读消息
                mSession.setUnreadMsg(0);

                // After sending, the session row gets the new modify time, preview and draft;
                // group sessions also update their summary session, 3 by default or 11 for group
                // type 19, while group type 18 has none.
                if (isSent) {
                    SessionDao.updateSessionDelStatusAndModifyTime(0,
                            mSession.getModifyTime(), mSession.get_id(),
                            mSession.getMsgContent(), mSession.getSessionType(),
                            mSession.getUserName() + ":" + mSession.getMsgContent(), draft);
                    if (SessionHistory.isGroupSession(mSession)) {
                        if (mSession.getGroupType() != 18) {
                            int sessionSpecialId = 3;
                            if (mSession.getGroupType() == 19) {
                                sessionSpecialId = 11;
                            }
                            SessionDao.updateGroupsumSessionDelStatusAndModifyTime(
                                    0, mSession.getModifyTime(),
                                    sessionSpecialId, mSession.getMsgContent(),
                                    mSession.getSessionType(),
                                    mSession.getUserName() + ":" + mSession.getMsgContent(), draft,
                                    mSession.get_id());
                        }
                    }
                } else {
                    // Without a send, the matching summary session (21, or 31 for group type 19,
                    // or 22 for class broadcast) is resumed along with this session's unread count
                    // and draft.
                    if (SessionHistory.isGroupSession(mSession)) {
                        if (mSession.getGroupType() != 18) {
                            int sessionType = 21;
                            if (mSession.getGroupType() == 19) {
                                sessionType = 31;
                            }
                            SessionDao.resumeGroupMsg(sessionType);
                        }
                    } else if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST) {
                        SessionDao.resumeGroupMsg(22);
                    }
                    SessionDao.resumeUnreadMsgAndDraft(mSession.get_id(), draft);
                }

                // Stores the creation time of the last shown message as the last-read time;
                // loadAddValue counts unread messages from this point.
                if (mListData.size() > 0) {
                    SessionDao.updateSessionHistoryLastReadMsgTime(mSession.get_id(), mListData
                            .get(mListData.size() - 1).getCreatTime());
                }
            }
        }, 1);

    }

    /**
     * Only friend sessions with loaded friendship data are written back; the value on the relation
     * ball is copied into the friendship and stored, and the value accrued this visit is sent to
     * StudyMateDao and reset.
     */
    private void updateFriendShip() {
        if (friendship != null && mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND && friendship.getFriendship() != null) {
            if (mRelationBall != null) {
                mRelationBall.getRelationNum();
                CWLog.d("matevalue", "matevalue="+mRelationBall.getRelationNum());
                friendship.getFriendship().setValue(mRelationBall.getRelationNum());
            }
            RelationDao.getInstance().updateGroupDetailOtherInfo(
                    3, mSession.getUserId(),
                    friendship.getOtherInfoBytes(), new BaseDao.BaseCallBack() {

                        @Override
                        public void success() {
                        }
                    });
            StudyMateDao.getInstance().updateStudymateValue(
                    friendship.getFriendship().getMateId(), addedValue);
            addedValue = 0;
        }
    }

    /**
     * 分页加载上一页或下一页消息
     */
    private void loadPreAndNextPage(final boolean loadPre, final AbsListView view) {
        // Loads the page before the first row or after the last row on a worker thread, drops
        // messages already shown, and splices the rest in on the UI thread; an empty list or a
        // load already running is ignored.
        if (mListData != null && mListData.size() > 0 && mSession != null && !isLoading) {
            isLoading = true;
            executeOtherThread(new Runnable() {

                @Override
                public void run() {

                    List<MessageData> tmpList;
                    if (loadPre) {
                        tmpList = MessageDataDB.getSessionByPreviousAndNextPage(mSession.get_id(),
                                mListData.get(0).getCreatTime(), mPageSize, true);
                    } else {
                        tmpList = MessageDataDB.getSessionByPreviousAndNextPage(mSession.get_id(),
                                mListData.get(mListData.size() - 1).getCreatTime(), mPageSize,
                                false);
                    }

                    // 去掉已在列表中的消息
                    for (int i = tmpList.size() - 1; i >= 0; i--) {
                        MessageData messageData = tmpList.get(i);
                        if (mListData.contains(messageData)) {
                            // Walking backwards lets items be removed without skipping the next
                            // one; both contains and remove rely on MessageData equals.
                            tmpList.remove(messageData);
                        }
                    }

                    updateUserInfo(tmpList);

                    // Nothing new ends the load immediately so later scrolls can try again.
                    if (tmpList != null && tmpList.size() > 0) {
                        final List<MessageData> list = tmpList;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                                // Prepending 30 older messages and selecting row 30 keeps the
                                // previously first message at the top, so the view does not jump.
                                if (loadPre) {
                                    mListData.addAll(0, list);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.setSelection(list.size());
                                } else {
                                    // Disabling auto-scroll and restoring the first visible row
                                    // keeps the reading position while newer messages are appended
                                    // below.
                                    mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

                                    int firstVisiblePosition = -1;
                                    if (view != null) {
                                        firstVisiblePosition = view.getFirstVisiblePosition();
                                    }

                                    mListData.addAll(list);
                                    mAdapter.notifyDataSetChanged();

                                    if (firstVisiblePosition != -1) {
                                        mListView.setSelection(firstVisiblePosition);
                                    }
                                }
                            }
                        });
                    } else {
                        isLoading = false;
                    }
                }
            }, 10);
        }
    }

    // 补全消息的用户名和头像，并处理文本和文件状态
    private void updateUserInfo(List<MessageData> tempList) {
        // Works in three passes: per-message fix-ups and collection of sender ids, one batch user
        // lookup into the cache, then copying cached names and avatars onto the messages; callers
        // run it off the UI thread.
        ArrayList<Integer> userIds = new ArrayList<Integer>();
        for (MessageData msgData : tempList) {
            int contentType = msgData.getContentType();
            if (contentType == 0) {
                TextInfo textInfo = (TextInfo) msgData.getMsgContent();
                textInfo.setTextSpan(this);
            }
            // A file message counts as downloaded when its local file exists, so the row can show
            // an open action instead of a download.
            if (contentType == 16) {
                FileInfo fileInfo = (FileInfo) msgData.getMsgContent();
                String path = fileInfo.getFileLocalUrl();
                if (path != null && new File(path).exists()) {
                    fileInfo.setDownload(true);
                } else {
                    fileInfo.setDownload(false);
                }
            }
            // Content types 11, 13 and 14 are left out of the sender lookup.
            if (contentType != 11 && contentType != 14 && contentType != 13) {
                int userId = msgData.getUserId();
                if (!userIds.contains(userId)) {
                    userIds.add(Integer.valueOf(userId));
                }
            }
        }
        List<BaseUserInfo> userInfos = RelationDB.getInstance().queryUserInfosAll(userIds);
        for (BaseUserInfo userInfo : userInfos) {
            String id = "" + userInfo.getUserId();
            // The first name and avatar cached for a user id are kept for the rest of this
            // activity.
            if (!mapBaseUserInfos.containsKey(id)) {
                String name = userInfo.getUserName();
                String avatar = userInfo.getAvatar();
                mapBaseUserInfos.put(id, new String[]{name, avatar});
            }
        }
        // Only non-empty cached values overwrite the message's own name and avatar, and type 11
        // messages are skipped.
        for (MessageData msgData : tempList) {
            if (msgData.getContentType() != 11) {
                String[] array = mapBaseUserInfos.get("" + msgData.getUserId());
                if (array != null && array.length >= 2) {
                    String name = array[0];
                    String avatar = array[1];
                    if (name != null && !"".equals(name)) {
                        msgData.setUserName(name);
                    }
                    if (avatar != null && !"".equals(avatar)) {
                        msgData.setAvatar(avatar);
                    }
                }
            }
        }
    }

    /**
     * Users with role 1 leaving anything other than a discussion or group go to the student main
     * screen with a slide animation; everyone else simply finishes.
     */
    private void back() {
        CWLog.e("debug", "back");
        if (getUserInfo().getUserRole() == 1 && mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_DISCUSS && mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_GROUP) {
            XiXinJumpActivityManager.jumToStudentMainActivity(this, R.string.space);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            finish();
        }
    }

    private void initTools() {
        toolsName = getResources().getStringArray(R.array.toolNames);
        int i;
        // Icons are taken as consecutive resource ids from c_ico1, so the tool order in the name
        // array must match the drawable order.
        for (i = 0; i < toolsName.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mImg, R.drawable.c_ico1 + i);
            map.put(mName, toolsName[i]);
            toolsList.add(map);
        }
        // 不足8个时用空项补齐
        if (toolsList.size() < 8) {
            // Pads the grid to eight cells with empty maps; five tool names give three blank
            // cells.
            int length = 8 - toolsList.size();
            for (i = 0; i < length; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                toolsList.add(map);
            }
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, toolsList, R.layout.grid_tools,
                new String[]{mImg, mName}, new int[]{R.id.iv_tools_image, R.id.tv_tools_name});
        toolGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        toolGridView.setAdapter(simpleAdapter);
    }

    private void initSendKeyWord() {
        mAllKeyWord = getResources().getStringArray(R.array.sendKeywork);
        String[] mAllExpression = getResources().getStringArray(R.array.sendExpression);
        mAllKeyExpression = new Integer[mAllKeyWord.length];
        Map<String, Integer> mMap = new HashMap<String, Integer>();
        int i;
        // The loop stops one short of the last expression name, so that last name is never
        // available as a keyword target.
        for (i = 0; i < Expressions.expImgNames.length - 1; i++) {
            mMap.put(Expressions.expImgNames[i], Expressions.expImgs[i]);
        }
        // Keyword i maps to the expression named at the same index of sendExpression; a name
        // without a match maps to null.
        for (i = 0; i < mAllKeyWord.length; i++) {
            Integer exp = mMap.get(mAllExpression[i]);
            keyWrodMap.put(mAllKeyWord[i], exp);
            mAllKeyExpression[i] = exp;
        }
    }

    private void initViewPager(ExpressionPak pak) {
        List<View> gridExpViews = new ArrayList<View>();
        int verticalSpace = DeviceUtils.dip2px(10.0F);
        List<List<Expression>> list;
        // Package type 2 holds big expressions shown 8 per page in 4 columns with wider spacing;
        // other packs show 27 per page in 7 columns.
        if (pak.getPackageType() == 2) {
            verticalSpace = DeviceUtils.dip2px(30.0F);
            DeviceUtils.dip2px(20.0F);
            list = Utils.splitArray(pak.getFaces(), BIG_EMO_SIZE);
        } else {
            // Each small page gets a delete key appended, making 28 cells or four rows of seven;
            // 60 faces give pages of 27, 27 and 6, each plus the delete key, and three indicator
            // dots.
            list = Utils.splitArray(pak.getFaces(), subSize);
            // 每页末尾加删除键
            Expression eDel = new Expression();
            eDel.setResId(R.drawable.exp_del_selector);
            eDel.setExpressionType(4);
            // The same delete-key object is appended to every page.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).add(eDel);
            }
        }
        initDots(list.size());
        int padding = DeviceUtils.dip2px(paddingDip);
        for (int i = 0; i < list.size(); i++) {
            List<Expression> expi = list.get(i);
            GridView gridViewi = new GridView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gridViewi.setLayoutParams(params);
            if (pak.getPackageType() == 2) {
                gridViewi.setNumColumns(BIG_COLUMN_COUNT);
            } else {
                gridViewi.setNumColumns(numColumns);
            }
            gridViewi.setPadding(padding, padding, padding, padding);
            gridViewi.setSelector(R.color.transparent);
            gridViewi.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
            gridViewi.setVerticalSpacing(verticalSpace);
            gridViewi.setGravity(Gravity.CENTER);
            gridViewi.setCacheColorHint(getResources().getColor(R.color.transparent));
            gridViewi.setOverScrollMode(View.OVER_SCROLL_NEVER);
            gridViewi.setAdapter(new ExpGridAdapter(expi, this));
            gridExpViews.add(gridViewi);
            // Each page has its own listener holding that page's list, so a grid position maps
            // directly to an expression.
            ExpressionOnItemClickListener itemClickListener = new ExpressionOnItemClickListener(expi, pak);
            gridViewi.setOnItemClickListener(itemClickListener);
            gridViewi.setOnItemLongClickListener(itemClickListener);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(gridExpViews);
        expressPager.setAdapter(pagerAdapter);
        expressPager.setFirstPage(false);
    }

    /**
     * Starts from a new list and adapter, so rebuilding the gallery drops the previous packs.
     */
    private void initExpGallery() {
        mExpPaks = new ArrayList<ExpressionPak>();
        mExpAdapter = new ExpAdapter(mExpPaks, this);
        mExpGallerys.setAdapter(mExpAdapter);
    }

    private void initmExpPacks() {
        initExpGallery();
        // Users with role 1 get an "add" entry of package type 3 at position 0, which opens the
        // expression store instead of a page.
        if (getUserInfo().getUserRole() == 1) {
            ExpressionPak addpak = new ExpressionPak();
            addpak.setPackageType(3);
            mExpPaks.add(addpak);
        }
        // Built-in expression names and images are paired by index, so expNames must have at least
        // as many entries as Expressions.expImgs.
        String[] sendvalues = getResources().getStringArray(R.array.expNames);
        List<Expression> expList = new ArrayList<Expression>();
        for (int i = 0; i < Expressions.expImgs.length; i++) {
            Expression exp = new Expression();
            exp.setExpressionType(1);
            exp.setResId(Expressions.expImgs[i]);
            exp.setName(sendvalues[i]);
            exp.setSendType(1);
            expList.add(exp);
        }
        ExpressionPak pak = new ExpressionPak();
        pak.setFaces(expList);
        pak.setIconExpression(expList.get(0));
        pak.setIcon("res://" + File.separator + expList.get(0).getResId());
        pak.setPackageType(1);
        mExpPaks.add(pak);
        loadExtraExp();
        mExpAdapter.notifyDataSetChanged();
        mExpGallerys.alignGalleryToLeft(DeviceUtils.dip2px(60.0F), DeviceUtils.dip2px(3.0F));
        // Shows the first real pack, skipping the "add" entry when present.
        if (mExpPaks.get(0).getPackageType() == 3) {
            initViewPager(mExpPaks.get(1));
        } else {
            initViewPager(mExpPaks.get(0));
        }
    }

    // 加载已下载并解压的表情包
    private void loadExtraExp() {
        // Only saved packs whose unpacked folder exists are added after the built-in pack.
        List<ExpressionPak> savedPack = ExpressionPak.getSavedPack(getUserInfo().getUserId());
        if (savedPack != null && !savedPack.isEmpty()) {
            List<ExpressionPak> mPackList = new ArrayList<ExpressionPak>();
            for (ExpressionPak mExpressionPak : savedPack) {
                String path = ExpressionPak.getPackageUnpackagePath(mExpressionPak.getId());
                File f = new File(path);
                if (f.exists()) {
                    mPackList.add(mExpressionPak);
                }
            }
            if (!mPackList.isEmpty()) {
                synchronized (mExpPaks) {
                    mExpPaks.addAll(mPackList);
                }
            }
        }
    }

    /**
     * Recreates one indicator dot per page and highlights the dot of the selected page, clearing
     * the previously highlighted one.
     */
    private void initDots(int size) {
        listDots = new ArrayList<View>();
        listDots.add(findViewById(R.id.dot01));
        listDots.add(findViewById(R.id.dot02));
        listDots.add(findViewById(R.id.dot03));
        int width = DeviceUtils.dip2px(5.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.leftMargin = width;
        params.rightMargin = width;
        mDotsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            View v = new View(this);
            v.setLayoutParams(params);
            v.setBackgroundResource(R.drawable.dot_normal);
            mDotsContainer.addView(v);
        }
        // The listener is replaced on each rebuild, and oldPosition keeps the last highlighted dot
        // view.
        expressPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDotsContainer.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);
                if (oldPosition != null) {
                    oldPosition.setBackgroundResource(R.drawable.dot_normal);
                }
                oldPosition = mDotsContainer.getChildAt(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void removeObser(ViewTreeObserver.OnGlobalLayoutListener lis) {
        // Below SDK 16 only the deprecated removal method exists; newer versions look up
        // removeOnGlobalLayoutListener by reflection and call it on the root view's observer,
        // falling back to the old method on any exception.
        if (Integer.parseInt(Build.VERSION.SDK) < 16) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(lis);
        } else {
            try {
                Method downPolymorphic = menuContainer.getViewTreeObserver().getClass()
                        .getMethod("removeOnGlobalLayoutListener", ViewTreeObserver.OnGlobalLayoutListener.class);
                if (downPolymorphic != null) {
                    downPolymorphic.invoke(rootView.getViewTreeObserver(), lis);
                }
            } catch (Exception e) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(lis);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a single-image adapter with one cell per resource id plus a trailing delete key.
     */
    private SimpleAdapter expressionAdapter(int[] expression) {
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < expression.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put(mImg, expression[i]);
            listItems.add(listItem);
        }
        Map<String, Object> expDel = new HashMap<String, Object>();
        expDel.put(mImg, R.drawable.exp_del_selector);
        listItems.add(expDel);
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.single_expression,
                new String[]{mImg}, new int[]{R.id.image});
        return simpleAdapter;
    }

    /**
     * The card is sent only when the user confirms; cancel just closes the dialog.
     */
    private void showSendCardToChatDialog(final CardInfo cardInfo) {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(getString(R.string.send_name_card_to_chat, cardInfo.getUserName()), 16, Color.BLACK);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMessageData(cardInfo);
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    // 成员名拼接成群名，最多取前5个
    private String getGroupInfoName(List<? extends UserInfo> userInfoList) {
        String groupName = "";
        // Joins at most the first five member names with the separator literal; seven members give
        // five names and four separators, and an empty member list gives an empty string.
        if (userInfoList.size() > 5) {
            int index = 0;
            for (int i = 0; i < 5; i++) {
                if (index != 0) {
                    groupName = groupName + "??";
                }
                groupName = groupName + userInfoList.get(i).getUserName();
                index++;
            }
        } else {
            int index = 0;
            for (UserInfo userInfo : userInfoList) {
                if (index != 0) {
                    groupName = groupName + "??";
                }
                groupName = groupName + userInfo.getUserName();
                index++;
            }
        }
        return groupName;
    }

    /**
     * Hides the keyboard only if it is showing, for adapter rows that open images.
     */
    public void dealSoftInputWhenClickImageView() {
        if (isSoftInputShow()) {
            hideSoftInput(mEtContext);
        }
    }

    // 文本中含有关键词时播放表情飘落动画
    private void expressionDown(String textString) {
        // Collects the expression of every keyword found in the text, in keyword order; text
        // containing keywords 0 and 3 yields two images, and text with none starts no animation.
        mBitmapRIds.clear();
        for (int i = 0; i < mAllKeyWord.length; i++) {
            if (textString.indexOf(mAllKeyWord[i]) != -1) {
                mBitmapRIds.add(mAllKeyExpression[i]);
            }
        }
        if (mBitmapRIds.size() > 0) {
            expressionDownView.LoadSnowImage(mBitmapRIds);
            // Sizes the falling area to the whole screen before adding flakes.
            expressionDownView.SetView(DeviceUtils.getScreenHeight(), DeviceUtils.getScreenWdith());
            update();
        }
    }

    private void update() {
        // Adds flakes and schedules the first redraw in 300 ms; RefreshHandler then keeps
        // redrawing every 100 ms.
        expressionDownView.addRandomSnow();
        mRedrawHandler.sleep(300L);
    }

    private void outAnimation(View view) {
        // Slides the view right by its own width over animationDuration; callers hide the view
        // right after starting this.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(animationDuration);
        view.startAnimation(animation);
    }

    private void inAnimation(View view) {
        // Slides the view in from one width to the right over animationDuration.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(animationDuration);
        view.startAnimation(animation);
    }

    private UploadFileListenerHolder uploadHolderUnused;

    /**
     * Updates the progress of every tracked file message whose local path matches the uploaded
     * file and whose send status is 3, then refreshes the list on the UI thread.
     */
    private AsyncUploadLargeFileManager.UploadFileListener mUploadFileListener =
            new AsyncUploadLargeFileManager.UploadFileListener() {
        @Override
        public void updateProgress(final int transfered, final int total, String path) {

            for (int i = 0; i < mListFileSending.size(); i++) {
                MessageData msgData = mListFileSending.get(i);
                FileInfo fileInfo = (FileInfo) msgData.getMsgContent();
                if (path != null && path.equals(fileInfo.getFileLocalUrl())
                        && msgData.getMsgSendStatus() == 3) {
                    // Progress is a whole percentage; 512000 of 2048000 bytes gives 25.
                    fileInfo.setProgress(transfered * 100 / total);
                }

            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataChange();
                }
            });
        }
    };

    private DownLoadFile.NotifyChatUpdateListener mDownLoadFileListener = new DownLoadFile.NotifyChatUpdateListener() {

        @Override
        public void update(int code, DownLoadDetailInfo info,
                           AsyncDownload.DownloadTask task) {
            // Only download code 4 is handled: every shown file message with the same save path is
            // marked downloaded and the list is refreshed on the UI thread.
            if (code == 4) {
                String path = info.getSavePath();
                for (int i = 0; i < mListData.size(); i++) {
                    MsgContent msgContent = mListData.get(i).getMsgContent();
                    if (msgContent != null && msgContent.getContentType() == 16) {
                        final FileInfo fileInfo = (FileInfo) msgContent;
                        if (path != null && path.equals(fileInfo.getFileLocalUrl())) {
                            fileInfo.setDownload(true);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles an incoming message on the main looper; the counter update at the end runs
     * immediately on the calling thread.
     */
    private void dealReceiveMsg(final MessageData data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Content type 20 removes the referenced message: when its row still shows that
                // message the adapter animates the removal, otherwise it is removed from the list
                // directly.
                if (data.getContentType() == 20) {
                    int index = mListData.indexOf(data);
                    if (index > -1) {
                        MessageData tmpD = mListData.get(index);
                        ChatMsgAdapter.BaseChatItem holder = (ChatMsgAdapter.BaseChatItem) mListData.get(index)
                                .getConvertView().getTag();
                        if (tmpD == holder.getCurMsg()) {
                            mAdapter.delPointMsg(tmpD, mListView.findViewWithTag(holder), index,
                                    false);
                        } else {
                            mListData.remove(tmpD);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (data.getContentType() == 24) {
                    // Content type 24 grows the relation ball by 1, or by the user's VIP
                    // multiplier, without adding to the value persisted on pause.
                    int mateValue = 1;
                    if (BaseChatActivity.this.getUserInfo() != null
                            && BaseChatActivity.this.getUserInfo().getVip() != null &&
                            MessageUtil.getUserVIP(BaseChatActivity.this.getUserInfo().getVip()) > 0) {
                        int mVip = getUserInfo().getVip().getQm();
                        mateValue *= mVip;
                    }
                    addValue(mateValue, false);
                } else {
                    // Messages already in the list are ignored, so a repeated delivery is not
                    // shown twice.
                    if (!mListData.contains(data)) {
                        mSession.setContentType(data.getContentType());
                        mSession.setMsgContent(data.getDescription());
                        if (data.getContentType() == 0) {
                            ((TextInfo) data.getMsgContent()).setTextSpan(BaseChatActivity.this);
                            expressionDown(((TextInfo) data.getMsgContent()).getContent());
                        }

                        // Entry type 12 may be showing older history, so new messages are not
                        // appended there.
                        if (intoType != 12) {
                            // Scrolled up: the badge counts the new message; at the bottom the
                            // badge stays cleared.
                            if (!isListViewBottom) {
                                unReadMsgCount++;
                                if (unReadMsgCount > 0) {
                                    unReadMsgCountTx.setText(unReadMsgCount + "");
                                    unReadMsgCountTx.setVisibility(View.VISIBLE);

                                } else {
                                    unReadMsgCountTx.setVisibility(View.GONE);

                                }
                            } else {
                                unReadMsgCount = 0;
                                unReadMsgCountTx.setVisibility(View.GONE);
                            }
                            mListData.add(mListData.size(), data);

                            // In friend sessions each received message adds friendship value,
                            // accrued for onPause.
                            if (mSession != null && mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                                int mateValue = 1;
                                if (data.getUserVip() > 0) {
                                    // A sender with VIP level 7 gives (7 / 5 + 1) * 5 = 10, level
                                    // 3 gives 5, and no VIP gives 1.
                                    mateValue = (data.getUserVip() / 5 + 1) * mateValue * 5;
                                }
                                addValue(mateValue, true);
                            }
                            // Friend sessions acknowledge the message with a read notice as soon
                            // as it is shown.
                            sendReadNotice(data);
                            notifyDataChange();
                        }
                    }

                }
            }
        });
        mSendAndRecNum++;
    }

    /**
     * Posts to the main looper so it can be called from any thread; add = true also accrues the
     * value for updateFriendShip, and the relation ball is updated only in friend sessions.
     */
    public void addValue(final int value, final boolean add) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (add) {
                    addedValue += value;
                }
                if (mSession != null && mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
                    if (mRelationBall != null) {
                        mRelationBall.addRelationNum(value);
                    }
                }
            }
        });
    }

    /**
     * Places a 115 x 39 dp relation ball in the top right corner, 60 dp from the top, over the
     * activity content; tapping it opens the closeness level screen once friendship data is
     * loaded.
     */
    private void addRelationBall() {
        mRelationBall = new RelationBall(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceUtils.dip2px(115.0F),
                DeviceUtils.dip2px(39.0F));
        mRelationBall.setLayoutParams(params);
        // The params object is already attached to the ball, so setting gravity and margin
        // afterwards still applies at layout.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = DeviceUtils.dip2px(60.0F);
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        content.addView(mRelationBall);
        mRelationBall.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (friendship != null) {
                    StudyMateJumpManager.jumpToUnlockCloseLevel(BaseChatActivity.this, null, friendship);
                }
            }
        });
    }

    /**
     * The tip area shows only for users with role 1 in the group summary session, offering a
     * button to add a group chat; the class broadcast summary with role 1 leaves the area's
     * visibility as the layout defines it.
     */
    private void dealInitMsg() {
        ImageView ivTip = (ImageView) findViewById(R.id.chat_tip);
        View container = findViewById(R.id.chat_tip_container);
        TextView tv = (TextView) findViewById(R.id.chat_txt_tip);
        Button btn = (Button) findViewById(R.id.chat_add_group_chat_btn);
        if (mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST_SUM && mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM) {
            container.setVisibility(View.GONE);
        } else if (getUserInfo().getUserRole() != 1) {
            container.setVisibility(View.GONE);
        } else if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP_SUM) {
            container.setVisibility(View.VISIBLE);
            ivTip.setImageResource(R.mipmap.kb_group);
            tv.setText(R.string.add_group_tip);
            btn.setText(R.string.add_group_chat);
            btn.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    ChatJumpManager.jumpToAddGroupChat(BaseChatActivity.this, R.string.space);
                }
            });
        }
    }

    /**
     * Loads the friend relation for the peer, puts its value on the relation ball, and then either
     * refreshes it from the network when the stored refresh time is more than two hours (7200000
     * ms) old, or adds value for unread messages using the stored VIP level.
     */
    private void loadFriendShip() {
        RelationDao.getInstance().queryStudymateInfo(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                List<StudymateInfo> list = (List<StudymateInfo>) data;
                if (list != null && list.size() > 0) {
                    friendship = list.get(0);
                    if (friendship != null && friendship.getFriendship() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRelationBall != null) {
                                    mRelationBall.setRelationNum(friendship.getFriendship().getValue());
                                }
                            }
                        });
                        long lastUpdate = CWSystem.getSharedLong(FRIEND_SHIP_VALUE_UPDATE_TAG
                                + friendship.getFriendship().getId(), 0L);
                        // 超过2小时从网络更新亲密度
                        if (Math.abs(System.currentTimeMillis() - lastUpdate) > 7200000L) {
                            // A refresh time of 0, meaning never refreshed, is always more than
                            // two hours ago.
                            getMateInfo(friendship);
                        } else if (friendship.getFriendship().getVipLv() != 0) {
                            loadAddValue(friendship.getFriendship().getVipLv());
                        } else {
                            loadAddValue(0);
                        }
                    }
                }
            }
        }, mSession.getUserId());
    }

    /**
     * Records the refresh time, copies a changed value into the database, the in-memory friendship
     * and the ball, then adds value for unread messages using the peer's VIP multiplier; on
     * failure it shows a toast and adds value with no VIP.
     */
    private void getMateInfo(final StudymateInfo userInfo) {
        StudyMateDao.getInstance().getMateInfoById(userInfo.getFriendship().getMateId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                CWSystem.setSharedLong(FRIEND_SHIP_VALUE_UPDATE_TAG + userInfo.getFriendship().getId(),
                        System.currentTimeMillis());
                Mate mate = (Mate) data;
                if (mate != null) {
                    Friendship mFriendShip = mate.getFriendship();
                    // Storage and the ball are only touched when the server value differs from the
                    // local one.
                    if (mFriendShip.getValue() != userInfo.getFriendship().getValue()) {
                        userInfo.getFriendship().setValue(mFriendShip.getValue());
                        RelationDao.getInstance()
                                .updateGroupDetailOtherInfo(3, mate.getMateId(), userInfo.getOtherInfoBytes(), null);
                        StudyMateDao.getInstance()
                                .updateMemoryFriendShip(mFriendShip.getMateId(), mFriendShip.getValue());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRelationBall != null) {
                                    mRelationBall.setRelationNum(friendship.getFriendship().getValue());
                                }
                            }
                        });
                    }
                    if (mate.getMateInfo() != null && mate.getMateInfo().getVip() != null
                            && MessageUtil.getUserVIP(mate.getMateInfo().getVip()) > 0) {
                        loadAddValue(mate.getMateInfo().getVip().getQm());
                    } else {
                        loadAddValue(0);
                    }
                }
            }

            @Override
            public void failed(int errCode) {
                showToastAlert(R.string.request_friendship_fail);
                super.failed(errCode);
                loadAddValue(0);
            }
        });
    }

    /**
     * Counts, on a worker thread, the messages of this session after the last-read time that the
     * database query returns, then adds count times the VIP multiplier on the UI thread; 3
     * messages with VIP level 12 give 3 * (12 / 5 + 1) * 5 = 45.
     */
    private void loadAddValue(final int mVip) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                final int count = MessageDataDB.query24HNotReadMsgCount(mSession.get_id(),
                        mSession.getLastReadMsgTime(), getUserInfo().getUserId());
                if (count > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int mateValue = 1;
                            int levl = 5;
                            if (mVip > 0) {
                                mateValue = mateValue * (mVip / levl + 1) * levl;
                            }
                            addValue(count * mateValue, true);
                        }
                    });
                }
            }
        }, 10);
    }

    /**
     * Only friend sessions send read notices; the flag is 0 when the message's read-recycle status
     * is 0 and 1 otherwise.
     */
    private void sendReadNotice(MessageData data) {
        if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
            ChatDao.getInstance()
                    .sendReadNotice(mSession, data.getMsgID(), data.getReadRecycleStatus() == 0 ? 0 : 1, 24);
        }
    }

    // 检查消息ID是否连续，缺失的部分向服务器补拉
    private void checkMsgDataFull(List<MessageData> tmpList) {
        if (tmpList != null && !tmpList.isEmpty()) {
            long[] messageID = new long[tmpList.size()];
            int i;
            for (i = tmpList.size() - 1; i >= 0; i--) {
                try {
                    messageID[i] = Long.parseLong(tmpList.get(i).getMessageID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Arrays.sort(messageID);
            if (messageID[messageID.length - 1] - messageID[0] > messageID.length) {
                for (i = messageID.length - 1; i >= 0; i--) {
                    CWLog.d("byou", "messageID[" + i + "]= " + messageID[i]);
                    if (i != 0 && messageID[i] - messageID[i - 1] > 1L) {
                        CWLog.d("byou", "异常messageID[" + i + "]= " + messageID[i] + " || messageID["
                                + (i - 1) + "]= " + messageID[i - 1]);
                        String tag = ChatDao.getInstance()
                                .getTagBuyPeag(mSession.getUserId(), mSession.getBaseType(), "" + messageID[i],
                                        "" + messageID[i - 1], (int) (messageID[i] - messageID[i - 1] - 1L));
                        ChatDao.getInstance()
                                .queryGroupMsgReq(mSession.getUserId(), mSession.getBaseType(), "" + messageID[i],
                                        "" + messageID[i - 1], (int) (messageID[i] - messageID[i - 1] - 1L), tag,
                                        mSession.get_id());
                    }
                }
            }
        }
    }

    /**
     * Builds the photo viewer entry from the message URL and the MediaInfo size, so it must only
     * be called for media messages, as the MessageList overrides do.
     */
    private Attachment getAttachmentByMessageData(MessageData data) {
        Attachment mAttachment = new Attachment();
        mAttachment.setUrl(data.getUrl());
        mAttachment.setHeight(((MediaInfo) data.getMsgContent()).getHeight());
        mAttachment.setWidth(((MediaInfo) data.getMsgContent()).getWidth());
        return mAttachment;
    }

    // 接收服务器数据
    private ChatDao.ReceiveMsg receiveMsgListener =
            new ChatDao.ReceiveMsg() {

                // Messages for other conversations are dropped by comparing session local ids.
                @Override
                public void receiveMsg(MessageData dataList, NotifyType type) {

                    if (dataList != null && mSession !=null) {

                        if (dataList.getSession().get_id().longValue() == mSession.get_id().longValue()) {
                            dealReceiveMsg(dataList);
                        }
                    }
                }

                @Override
                public void success(MessageData md, int receiveType) {
                    // Send results are applied to the instance held in the list, found through
                    // equals; receive type 2 is ignored.
                    if (receiveType != 2 && mListData.contains(md)) {
                        MessageData curMsg = mListData.get(mListData.indexOf(md));
                        mAdapter.sendSuccess(curMsg, md);
                    }

                }

                @Override
                public void faild(MessageData md, int receiveType, int err) {
                    // A failed send copies the result's creation time onto the shown message
                    // before the adapter marks it failed.
                    if (receiveType != 2 && mListData.contains(md)) {
                        MessageData curMsg = mListData.get(mListData.indexOf(md));
                        curMsg.setCreatTime(md.getCreatTime());
                        mAdapter.sendFailed(curMsg, err);
                    }
                }
            };

    /**
     * Cancel mode: the prompt switches to the release-to-cancel text and the microphone image is
     * replaced by the cancel image.
     */
    private void showDel() {

        tvSayPlease.setText(getString(R.string.cancel_dictation));
        ivMicro.setVisibility(View.GONE);
        ivCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Normal recording mode: the microphone image and the slide-up-to-cancel prompt are shown.
     */
    private void showMic() {

        tvSayPlease.setText(getString(R.string.move_cancel));
        ivCancel.setVisibility(View.GONE);
        ivMicro.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for sending any content: a muted user in a group session gets a toast and
     * nothing is queued; otherwise the content is queued and a drain is started.
     */
    public void sendMessageData(MsgContent content) {
        if (mSession != null
                && mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {
            ConfigInfo cus = ((XiXinApplication) getApplication()).getCus();
            // The mute state comes from the application's ConfigInfo, where status 1 blocks
            // sending in group sessions.
            if (cus != null && cus.getStatus() == 1) {
                showToastError("您已被管理员禁言，请联系管理员解禁！");
                return;
            }
        }

        if (content != null) {
            lastContentType = content.getContentType();
        }
        // Content is only queued once a session exists, since sendQueMsg locks and writes through
        // mSession.
        if (mSession != null && content != null) {
            sendingQue.add(content);
            sendQueMsg();
            mSendAndRecNum++;
        }
    }

    /**
     * Navigation hooks for subclasses; results come back through onActivityResult under the
     * request codes passed here, such as 14 for details and 16 for forwarding.
     */
    protected abstract void jumpToChatDetail(SessionHistory session, int requestCode);

    public abstract void jumpToChatInfo(int requestCode);

    protected abstract void jumpToChatQunDetail(SessionHistory session, int requestCode);

    protected abstract void jumpToChooseFriends(Activity activity, int titleRes, int requestCode, String text,
            int contentType, MessageData data, int userId, int userType);

    protected abstract void jumpToP1P(Activity activity, int titleRes);

    public abstract void jumpToP1P(Activity activity, int titleRes, String path, int from, int fileType,
            int requestCode);

    public abstract void jumpToPersonal(int userId, int userType);

    protected abstract void jumpToPhotograph(int type, int requestCode);

    public abstract void jumpToXixinShareBrowser(ArticlesInfo article);

    /**
     * One instance per expression page, holding that page's list and its pack.
     */
    private class ExpressionOnItemClickListener implements AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {
        List<Expression> exps;
        ExpressionPak pak;

        public ExpressionOnItemClickListener(List<Expression> expressions, ExpressionPak p) {
            exps = expressions;
            pak = p;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Expression exp = exps.get(position);
            int startPos = mEtContext.getSelectionStart();
            // The delete key (type 4) sends a single DEL key event only when the cursor is after
            // the first character.
            if (exp.getExpressionType() == 4) {
                // 删除键
                if (startPos > 0 && startPos <= mEtContext.getText().length()) {
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEtContext.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                }
            } else if (exp.getSendType() == 1) {
                // Send type 1 expressions are inserted into the text at the cursor as their send
                // value.
                mEtContext.getText().insert(startPos, exp.getSendValue());
            } else if (lastContentType == 22
                    && Math.abs(System.currentTimeMillis() - lastSendEmjo) < jianGetime) {
                // A custom expression sent within 2000 ms of the last one, when the previous
                // content was also a custom expression, is refused with a toast.
                showToastError(R.string.send_msg_frequently);
            } else if (exp != null && exp.getSendValue() != null && !"".equals(exp.getSendValue())) {
                // Custom expressions are sent as content type 22 carrying the local image path,
                // its measured size, the send value as URL and the pack id as media name.
                MediaInfo minfo = (MediaInfo) MsgContentFactory.productMsgContent(22);
                int[] size = BitmapUtil.getBitmapSize(exp.getPath());
                minfo.setLocalPath(exp.getPath());
                minfo.setHeight(size[1]);
                minfo.setWidth(size[0]);
                minfo.setMediaUrl(exp.getSendValue());
                minfo.setMediaName(pak.getId());
                lastSendEmjo = System.currentTimeMillis();
                sendMessageData(minfo);
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Expression exp = exps.get(position);
            // Long-pressing the delete key clears the whole input; returning false lets the grid
            // continue its normal handling.
            if (exp.getExpressionType() == 4) {
                mEtContext.getText().clear();
            }
            return false;
        }
    }

    private class ToolOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the order of the tools name array: album, graffiti, lucky money,
            // personal style and graffiti lucky money; padded blank cells do nothing.
            switch (position) {
                case 0:
                    popwindow.refreshBg();
                    // The album returns through request 2, handled by dealImgListRs.
                    ActivityJumpManager.jumpToAlbum(BaseChatActivity.this, 2, R.string.space, false);
                    break;
                case 1:
                    jumpToGraff(null);
                    break;
                case 2:
                    WalletJumpManager.jumpToSendLuckyMoneyActivity(BaseChatActivity.this,
                            mSession.getSessionType(), R.string.space, 20);
                    break;
                case 3:
                    MeJumpManager.jumpToMyPersonalStyleActivity(BaseChatActivity.this, R.string.space);
                    break;
                case 4:
                    WalletJumpManager.jumpToSendGraffLuckyMoneyActivity(BaseChatActivity.this,
                            mSession.getSessionType(), R.string.space, 25);
                    break;
                default:
                    break;
            }
        }
    }

    public class MyOnClickListener extends XixinOnClickListener {
        public MyOnClickListener(int duration) {
            super(duration);
        }

        @Override
        public void avertRepeatOnClick(View v) {
            // Dispatches on the view id because one instance is attached to many buttons.
            int id = v.getId();
            if (id == R.id.send_show_tools) {
                showTools();
            } else if (id == R.id.send_text_button) {
                // Blocks a second text within 2000 ms of the last one; sending text at 10.0 s and
                // again at 11.5 s shows the too-frequent toast.
                if (lastContentType == 0
                        && Math.abs(System.currentTimeMillis() - lastSendText) < jianGetime) {
                    showToastError(R.string.send_msg_frequently);
                } else {
                    String textString = mEtContext.getText().toString();
                    // Text with filtered words is not sent and stays in the box, and the toast
                    // lists the words found.
                    FilteredResult fr = WordFilter.filter(textString);
                    if (fr.getLevel().intValue() > 0) {
                        showToastError("您发送的消息包含敏感词：“" + fr.getBadWords() + "”");
                    } else {
                        TextInfo textInfo = (TextInfo) MsgContentFactory.productMsgContent(0);
                        textInfo.setContent(textString);
                        lastSendText = System.currentTimeMillis();
                        sendMessageData(textInfo);
                        // Clearing the input after queuing also triggers the watcher, which swaps
                        // the send button back to the more button.
                        mEtContext.getText().clear();
                        expressionDown(textString);
                    }
                }
            } else if (id == R.id.chat_change_view) {
                // Opens the audio recorder with request 19; its result is sent as a MediaInfo in
                // onActivityResult.
                BroadcastJumpActivityManager.jumpToAudioRecorder(BaseChatActivity.this, 1, 19);
            } else if (id == R.id.text_change_iv) {
                changeEdit();
            } else if (id == R.id.chat_faces) {
                showFaces();
            } else if (id == R.id.text_f_change_iv) {
                showEditfromFaces();
            } else if (id == R.id.send_text_edit) {
                mSwitchfTextView.setVisibility(View.GONE);
                mBtnFace.setVisibility(View.VISIBLE);
            } else if (R.id.recycle_msg == id) {
                // 切换阅后即焚
                if (recyeclType == 1) {
                    // Toggles read-and-burn and swaps the button background; the value applies to
                    // messages queued from now on.
                    recyeclType = 0;
                    mReadRecycle.setBackgroundResource(R.drawable.c_f6);
                } else {
                    mReadRecycle.setBackgroundResource(R.drawable.c_f5);
                    recyeclType = 1;
                }
            } else if (id == R.id.chat_unread_msg_num_ll) {
                // When the first unread message is loaded, it is flagged and scrolled to;
                // otherwise the missing older messages are loaded first.
                if (mUnreadPos >= 0 && mListData.size() > mUnreadPos) {
                    mListData.get(mUnreadPos).setShowNewMsgFlag(true);
                    notifyDataChange();
                    mListView.smoothScrollToPosition(mUnreadPos);
                } else {
                    // 未读消息不在当前列表中，先加载更早的消息
                    final int p = Math.abs(mUnreadPos);
                    // Loads abs(mUnreadPos) messages older than the first shown one, prepends
                    // them, flags the new first row and scrolls to it.
                    executeOtherThread(new Runnable() {
                        @Override
                        public void run() {
                            final List<MessageData> tmpList = new ArrayList<MessageData>();
                            if (mSession.get_id() != 0) {
                                tmpList.addAll(MessageDataDB.getSessionByPreviousAndNextPage(mSession.get_id(),
                                        !mListData.isEmpty() ? mListData.get(0).getCreatTime() : 0L, p, true));
                            }
                            updateUserInfo(tmpList);
                            if (tmpList != null && tmpList.size() > 0) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                                        mListData.addAll(0, tmpList);
                                        mListData.get(0).setShowNewMsgFlag(true);
                                        notifyDataChange();
                                        mListView.smoothScrollToPosition(0);
                                    }
                                });
                            }
                        }
                    }, 10);
                }
            }
        }

        private RelativeLayout.LayoutParams getLayoutParams() {
            return null;
        }
    }

    /**
     * Redraw loop for the falling-emoji overlay: each message invalidates the view and schedules
     * the next one 100 ms later, until onDestroy removes the pending messages.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            expressionDownView.invalidate();
            sleep(100L);
        }

        public void sleep(long delayMillis) {
            // Removing any pending message first keeps at most one redraw scheduled, even when
            // update is called again.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

}
