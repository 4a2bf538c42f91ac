/*
 * Binds a conversation's MessageData list to ListView rows: it picks a row layout and holder by
 * sender side and content type, then fills text, image, voice, video, file, card, location, link,
 * lucky-money, emoji and centred notice rows. getItemViewType, getViewHolder and the bind switch
 * in getView must agree on the content-type groups so that recycled rows match their messages.
 * Rows also drive actions. Voice playback goes through one shared AudioPlayer tracked by
 * mPlayState, mLastClickTag and the recorded animation views. Downloads report progress and
 * refresh through the main-looper handler, and pending or failed messages are resent, which
 * happens during binding. Long presses open copy, forward, delete and mute popups, and deletions
 * update the list, the database and the session's last-message summary, usually after animating
 * the row away.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.FailReason;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.display.RoundedBitmapDisplayer;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.msgcloud.file.FileDownloadService;
import com.caldario.msgcloud.i.FileDownLis;
import com.caldario.xixin.modules.chat.ui.BaseChatActivity;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.chat.util.PhotoViewListNewHandler;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.tools.filesystem.util.FileSystemJumpManager;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.Favorite;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.UserDao;
import com.caldario.xixinbase.db.db.FavoriteDB;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ActivityInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticleListInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.BroadcastInfo;
import com.caldario.xixinbase.modules.chat.bean.CardInfo;
import com.caldario.xixinbase.modules.chat.bean.EventInfo;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.ForbidSpeakInfo;
import com.caldario.xixinbase.modules.chat.bean.LinkInfo;
import com.caldario.xixinbase.modules.chat.bean.LocationInfo;
import com.caldario.xixinbase.modules.chat.bean.LuckyMoneyInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.PaiYiPaiInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.modules.chat.bean.WorkNoticeInfo;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.chat.util.FileUtil;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupDetail;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.SkinUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.ViewUtils;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.ChatMixPicContainer;
import com.caldario.xixinbase.widget.NumberProgressBar;
import com.caldario.xixinbase.widget.TextViewForSpan;
import com.caldario.xixinbase.widget.gallery.GalleryBottomMenuDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter state is shared across rows. The popup windows and their views are built once in
 * initView and reused for every long press, and the audio fields describe a single active clip at
 * a time.
 */
public class ChatMsgAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private BaseChatActivity mActivity;

	/**
	 * Side codes used by getItemViewType and stored in BaseChatItem.isMyself. View types start
	 * from RIGHT_MSG or LEFT_MSG plus a per-type offset. Centred rows store MID_MSG, which getView
	 * accepts for either side.
	 */
	public final static int MID_MSG = 0;
	public final static int RIGHT_MSG = 1;
	public final static int LEFT_MSG = 2;

	/**
	 * Values of mLeftOrRight, which tell playAnim, stopAction and the player's stop listener which
	 * idle speaker icon to restore.
	 */
	public static final int NULLPLY = 0;
	public static final int LEFTPLY = 1;
	public static final int RIGHTPLY = 2;

	/**
	 * Target height-to-width ratio for location snapshots; getCropImage centre-crops decoded map
	 * images to it.
	 */
	private static final float LOCATION_SCALE = 0.62F;

	/**
	 * Static, so the rounded display options are built by the first adapter's initView and reused
	 * by every later instance.
	 */
	private static DisplayImageOptions imageOptions;
	/**
	 * Article last long-pressed in a multi-article row. dealPositivi needs it to build the link
	 * message for types 5 and 13, and returns early while it is null.
	 */
	private ArticlesInfo mClickedItemArticlesInfo;

	/**
	 * Sender of the last lucky-money message opened; sendMsgData passes it to every sendMsgContent
	 * call.
	 */
	private UserInfo lastLuckymoneyUserid;

	/**
	 * Set by jumpToPlayVideo so that dealAnswerBack can find the video message after the player
	 * returns.
	 */
	private MessageData curPlayVideoData;
	private PopupWindow mItemPopupWindow;
	private PopupWindow mItemOnlyPopupWindow;
	private PopupWindow mItemForbidPopupWindow;

	private View mPopupView;
	private View mPopupOnlyView;
	private View mPopupForbidView;

	private TextView mMsgLeftText;
	private ImageView mMsgLeftIV;
	private ImageView mMsgRightIV;
	private LinearLayout mMsgLeftLayout;
	private LinearLayout mMsgRightLayout;// 删除
	private LinearLayout mMsgMiddle1Layout;
	private LinearLayout mMsgMiddle2Layout;
	private TextView mMsgMiddle1Text;

	private LinearLayout mMsgOnlyLayout;
	private TextView mMsgOnlyText;

	private LinearLayout mMsgForbidLayout;
	private LinearLayout mMsgTiXingTALayout;

	/**
	 * Views and drawable of the voice row that is currently animating, as recorded by playAnim.
	 * stopAction and the stop listener reset exactly these, even if that row has since been
	 * rebound.
	 */
	private ImageView mCurrentImageview;
	private TextView mCurrentTextView;
	private AnimationDrawable mCurrentAnimationDrawable;

	/**
	 * Message whose full popup was opened last; jumpToP1P reads its media path.
	 */
	private MessageData mTempMessageDate;
	private int curClickPosition;
	
	/**
	 * Lucky-money message opened last, exposed through getCurLuckyMoneyData.
	 */
	private MessageData curLuckyMoneyData;

	/**
	 * Holder of the row whose video was launched; dealAnswerBack looks it up with findViewWithTag.
	 */
	private BaseChatItem curPlayVideoItem;

	private PhotoViewListNewHandler photoViewListHandler;

	/**
	 * Blocks a second launch in downVideo and PaiYiPaiOnClickListener. Once set, it stays set
	 * until the owner calls setIsClickVideo(false).
	 */
	private boolean isClickVideo;

	private DisplayImageOptions mFaceBuild;

	// 0：原始状态；1：下载中；2：播放状态；
	private int mPlayState = 0;
	private int mCurrentPosition = -1;
	// 0:空 1：左边播放 2：右边播放
	private int mLeftOrRight = 0;
	/**
	 * Message of the most recent voice tap. Download callbacks compare against it, so a finished
	 * download plays only if the user has not tapped another clip meanwhile.
	 */
	private MessageData mLastClickTag;
	/**
	 * stopAction sets this to null, and play(String, ...) fetches the singleton again before each
	 * playback.
	 */
	private AudioPlayer mCWAudioReader;
	/**
	 * Per-user remarks that replace display names. loadUserFace looks them up with contains and
	 * indexOf, using a StudymateInfo that carries only the user id.
	 */
	private List<StudymateInfo> mRemarks;

	private final int mHalf = 2;
	private final int conversionInterval = 1000;
	private final int mMaxMatrix = 90;
	private int[] mLengthMatrix = new int[]{90, 90};
	private final int picWidth = 150;

	/**
	 * User ids whose profile fetch is in flight. Every access in this class synchronizes on the
	 * list itself.
	 */
	private List<Integer> downloadUserIdList = new ArrayList<Integer>();

	/**
	 * mPlayState values: idle, downloading the clip of mLastClickTag, or playing it.
	 */
	private static final int PLAY_STATE_INIT = 0;
	private static final int PLAY_STATE_DOWNLOAD = 1;
	private static final int PLAY_STATE_PLAYING = 2;

	private Context mContext;

	/**
	 * Conversation this adapter shows. It is the sole receiver of resends and the session whose
	 * summary deleteMessage rewrites.
	 */
	private SessionHistory mSession;

	/**
	 * Held by reference and changed here in place by deletes, resend reordering and event removal.
	 * getView reads it by position, so these changes are followed by a refresh.
	 */
	private List<MessageData> mMsgList;

	private ListView mListView;

	private static final String TAG = "ChatMsgAdapter";
	/**
	 * What-code for mHandler: any thread can send it to get notifyDataSetChanged run on the main
	 * thread. MSG_DIC is compared with content types in setSendState.
	 */
	public static final int MSG_UPDATE = 8;
	public static final int MSG_DIC = 9;

	private UserInfo mLoginUser;

	/**
	 * Option views of the mute-duration dialog, created along with dialog on its first use.
	 */
	private TextView time0mTx;
	private TextView time10mTx;
	private TextView time1hTx;
	private TextView time12hTx;
	private CWPopDialog dialog;

	private GalleryBottomMenuDialog mBottomDialog;

	private boolean mHasGotIds;

	/**
	 * Main-looper handler. Download, send and profile callbacks use it to refresh the list without
	 * touching views from their own thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE) {
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * Order matters: mActivity is assigned before initView, which inflates the popups from it. The
	 * message list is kept by reference, so the activity and this adapter see the same changes.
	 */
	public ChatMsgAdapter(BaseChatActivity context, ListView lv,
			List<MessageData> list, UserInfo loginUser,
			SessionHistory session, PhotoViewListNewHandler photoViewListHandler, ArrayList<StudymateInfo> remarks) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mLoginUser = loginUser;

		mActivity = context;
		mMsgList = list;
		initView();

		mListView = lv;
		mSession = session;
		mCWAudioReader = AudioPlayer.getInstance();
		this.photoViewListHandler = photoViewListHandler;
		mRemarks = remarks;

	}

	/**
	 * Opens the zoomable viewer over the conversation's photo list, starting at the tapped photo.
	 * The start index comes from indexOf, so an Attachment that matches no entry gives -1.
	 */
	public void jumpToScanImageNewActivity(Attachment url){
		XiXinJumpActivityManager.jumpToZoomableLongImage((BaseActivity) mContext,
				R.string.space, photoViewListHandler.getPhotoViewInfos(),
				photoViewListHandler.getPhotoViewInfos().indexOf(url),
				4, 4);
	}
	
	/**
	 * Builds three popups once: the full message menu, the delete-only menu, and the avatar menu
	 * that offers mute or mention. Their item views are kept in fields so each long press only
	 * rebinds listeners.
	 */
	private void initView() {
		mPopupView = LayoutInflater.from(mActivity)
				.inflate(R.layout.item_msg, null);
		mItemPopupWindow = new PopupWindow(mPopupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mItemPopupWindow.setOutsideTouchable(true);
		mItemPopupWindow.setFocusable(true);
		// A background drawable is set because PopupWindow needs one for outside touches to
		// dismiss it on older platform versions.
		mItemPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMsgMiddle2Layout = (LinearLayout) mPopupView
				.findViewById(R.id.msg_middle2_layout);
		mMsgMiddle1Layout = (LinearLayout) mPopupView
				.findViewById(R.id.msg_middle1_layout);
		mMsgLeftLayout = (LinearLayout) mPopupView
				.findViewById(R.id.msg_left_layout);
		mMsgRightLayout = (LinearLayout) mPopupView
				.findViewById(R.id.msg_right_layout);
		mMsgLeftText = (TextView) mPopupView.findViewById(R.id.msg_left_text);
		mMsgMiddle1Text = (TextView) mPopupView
				.findViewById(R.id.msg_middle1_text);
		mMsgLeftIV = (ImageView) mPopupView
				.findViewById(R.id.msg_left_sanjiao_iv);
		mMsgRightIV = (ImageView) mPopupView
				.findViewById(R.id.msg_right_sanjiao_iv);

		mPopupOnlyView = LayoutInflater.from(mActivity).inflate(
				R.layout.item_msg_delete, null);
		mItemOnlyPopupWindow = new PopupWindow(mPopupOnlyView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mItemOnlyPopupWindow.setOutsideTouchable(true);
		mItemOnlyPopupWindow.setFocusable(true);
		mItemOnlyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMsgOnlyLayout = (LinearLayout) mPopupOnlyView
				.findViewById(R.id.msg_only_layout);
		mMsgOnlyText = (TextView) mPopupOnlyView.findViewById(R.id.msg_only_text);

		// 设置禁言提醒布局
		mPopupForbidView = LayoutInflater.from(mActivity).inflate(
				R.layout.item_avater_forbid, null);
		mItemForbidPopupWindow = new PopupWindow(mPopupForbidView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mItemForbidPopupWindow.setOutsideTouchable(true);
		mItemForbidPopupWindow.setFocusable(true);
		mItemForbidPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mMsgTiXingTALayout = (LinearLayout) mPopupForbidView
				.findViewById(R.id.msg_left_layout);// 提醒他
		mMsgForbidLayout = (LinearLayout) mPopupForbidView
				.findViewById(R.id.msg_right_layout);// 禁言
		// Guarded because the field is static; later adapters reuse the options built first.
		if (imageOptions == null) {
			RoundedBitmapDisplayer displayer = new RoundedBitmapDisplayer(20f);
			imageOptions = TCPImageLoader.getInstance().getDisplayBuilder()
					.cacheInMemory(true).reloadDiffOpt(false).displayer(displayer).build();
		}

		mFaceBuild = Constants.getUserFaceOptions();
	}

	@Override
	public int getCount() {
		return mMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for a position past the end of the list.
		return position < mMsgList.size() ? mMsgList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are not used; every row reports 0.
		return 0;
	}

	/**
	 * Returns a view type from 1 to 27, or -1 for a position past the end; -1 is the framework's
	 * ignore value, which is never recycled. Own text gives 1 and others' text 2. Offsets: image
	 * +2 (3, 4), audio +4, video +6, location +9 (10, 11), card +11, link and activity +13, file
	 * +19, broadcast +21, lucky money +23, emoji +25 (26, 27). Centred kinds get fixed values: mix
	 * and work notice 9, notification 16, event 17, PaiPai 18. Unknown types keep 1 or 2, which
	 * matches getViewHolder's text fallback.
	 */
	@Override
	public synchronized int getItemViewType(int position) {
		int uType = -1;
		if (position < mMsgList.size()) {
			MessageData data = mMsgList.get(position);
			uType = data.getUserId() == mLoginUser.getUserId() ? RIGHT_MSG
					: LEFT_MSG;
			// 按消息类型区分布局类型
			switch (data.getContentType()) {
			case 1:
				uType += 2;
				break;
			case 2:
				uType += 4;
				break;
			case 3:
				uType += 6;
				break;
			case 5:
			case 13:
			case 14:
				uType = 9;
				break;
			case 6:
				uType += 9;
				break;
			case 8:
			case 19:
				uType += 13;
				break;
			case 9:
				uType = 17;
				break;
			case 10:
				uType += 11;
				break;
			case 11:
			case 23:
				uType = 16;
				break;
			case 12:
				uType = 18;
				break;
			case 16:
				uType += 19;
				break;
			case 17:
			case 18:
				uType += 21;
				break;
			case 21:
			case 25:
				uType += 23;
				break;
			case 22:
				uType += 25;
				break;
			default:
				break;
			}
		}
		return uType;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns (27), because the recycler keeps
		// one scrap list per type.
		return 28;
	}

	/**
	 * Reuses convertView only if its holder is not marked needInflate and is either centred or on
	 * the same side as the message. Binding runs the common parts first (new-message marker, time,
	 * avatar and name, own send state), then the per-type dealer, then download progress and the
	 * unread dot. Exceptions from a dealer are caught and logged, so a malformed message still
	 * returns a row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View contentView = convertView;
		if (mMsgList.size() > position) {
			MessageData msgData = mMsgList.get(position);
			boolean isMyself = msgData.getUserId() == mLoginUser.getUserId();
			BaseChatItem viewHolder = null;
			if (contentView != null
					&& !((BaseChatItem) contentView.getTag()).needInflate) {
                if ((((BaseChatItem) contentView.getTag()).isMyself == 0 || (isMyself ? 1: 2) == ((BaseChatItem) contentView.getTag()).isMyself )) {
                    viewHolder = (BaseChatItem) contentView.getTag();
                }
            }
            // A fresh row is inflated whenever no reusable holder was found, for example when a
            // left-side row is offered for an own message.
            if(viewHolder == null){
                contentView = getViewHolder(msgData,isMyself);
                viewHolder = (BaseChatItem) contentView.getTag();
            }
			setShowNewFlag(viewHolder, position);
			setTime(viewHolder, position);
			loadUserFace(msgData, isMyself, viewHolder);
			// Only own messages have a send state, and binding one in status 1 starts its send.
			if (isMyself)
				setSendState(viewHolder, msgData);
			// Records which message this holder now shows.
			viewHolder.curMsg = msgData;
			try {
				switch (msgData.getContentType()) {
					case 0:
						dealTextMsg(viewHolder, position, isMyself);
						break;
					case 1:
						dealImgMsg(viewHolder, position, isMyself);
						break;
					case 2:
						dealAudioMsg(viewHolder, position, isMyself);
						break;
					case 3:
						dealVideoMsg(viewHolder, position, isMyself);
						break;
					case 5:
					case 13:
						dealMixMsg(viewHolder, position);
						break;
					case 6:
						dealLocationMsg(viewHolder, position);
						break;
					case 8:
						dealShareLinkMsg(viewHolder, position, isMyself);
						break;
					case 10:
						dealCardMsg(viewHolder, position);
						break;
					case 11:
					case 23:
						dealNotificationMsg(viewHolder, position);
						break;
					case 12:
						dealPaiPaiMsg(viewHolder, position);
						break;
					case 14:
						dealWorkNoticeMsg(viewHolder, position);
						break;
					case 16:
						dealFileMsg(viewHolder, position, isMyself);
						break;
					case 17:
					case 18:
						dealBroadcastMsg(viewHolder, position, isMyself);
						break;
					case 19:
						dealActivityInfo(viewHolder, position, isMyself);
						break;
					case 21:
						dealLuckyMoney(viewHolder, position,isMyself);
						break;
					case 22:
						dealEmjoMsg(viewHolder, position,isMyself);
						break;
					case 25:
						dealGraffLuckyMoney(viewHolder, position,isMyself);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dealDUPro(msgData, viewHolder);
			dealReadTip(viewHolder, msgData);

			// The message keeps a reference to the row view it was last bound to.
			msgData.setConvertView(contentView);
		}
		return contentView;

	}

	/**
	 * Inflates the layout for the message's content-type group. The grouping must match
	 * getItemViewType, and both fall back to the text layout for unknown types.
	 */
	private View getViewHolder(MessageData msgData, boolean isMyself){
		View contentView = null;
		switch (msgData.getContentType()) {
			case 0:
				contentView = setTextChatItem(isMyself);
				break;
			case 1:
				contentView = setImgChatItem(isMyself);
				break;
			case 2:
				contentView = setAudioChatItem(isMyself);
				break;
			case 3:
				contentView = setVideoChatItem(isMyself);
				break;
			case 5:
			case 13:
			case 14:
				contentView = setCenterMixChatItem();
				break;
			case 6:
				contentView = setLocationChatItem(isMyself);
				break;
			case 8:
			case 19:
				contentView = setShareChatItem(isMyself);
				break;
			case 9:
				contentView = setEventInfoChatItem();
				break;
			case 10:
				contentView = setCardChatItem(isMyself);
				break;
			case 11:
			case 23:
				contentView = setNotificationChatItem();
				break;
			case 12:
				contentView = setPaiPaiInfoChatItem();
				break;
			case 16:
				contentView = setFileChatItem(isMyself);
				break;
			case 17:
			case 18:
				contentView = setBroadcastChatItem(isMyself);
				break;
			case 21:
			case 25:
				contentView = setLuckyMoneyChatItem(isMyself);
				break;
			case 22:
				contentView = setEmjoChatItem(isMyself);
				break;
			default :
				contentView = setTextChatItem(isMyself);
				break;
		}
		return contentView;
	}

	/**
	 * Finds the views that any layout may contain. An id missing from a layout leaves that field
	 * null, which is why later code checks them. The holder is stored as the view's tag, which
	 * getView reads back and which showPopupWindow and deleteCell use through
	 * mListView.findViewWithTag(holder).
	 */
	private void setBaseHolder(View contentView, BaseChatItem holder, int isMyself) {
		View tmpV = contentView.findViewById(R.id.chat_item_content_out_container);
		// chatContentContainer is typed ViewGroup, so it is assigned only when the found view is
		// one.
		if(tmpV instanceof ViewGroup)
			holder.chatContentContainer = (ViewGroup) contentView.findViewById(R.id.chat_item_content_out_container);
		holder.ivUserhead = (SimpleDraweeView) contentView.findViewById(R.id.iv_userhead);
		holder.ivUserheadWar = (SimpleDraweeView) contentView.findViewById(R.id.iv_userhead_war);
		holder.tvUsername = (TextView) contentView.findViewById(R.id.tv_username);
		holder.tvUservip = (TextView) contentView.findViewById(R.id.tv_uservip);
		holder.tvUsermedal = (TextView) contentView.findViewById(R.id.tv_usermedal);
		holder.tvSendTime = (TextView) contentView.findViewById(R.id.tv_sendtime);
		holder.llUnreadMsgFlag = (LinearLayout) contentView.findViewById(R.id.ll_unread_msg_flag);
		holder.seekbar = (SeekBar) contentView.findViewById(R.id.chat_item_seekbar);
		holder.ivReadTip = (ImageView) contentView.findViewById(R.id.read_tip);
		if(holder.chatContentContainer != null)
			holder.chatContentContainer.setLongClickable(true);
		holder.tvErrorTip = (TextView) contentView.findViewById(R.id.msg_error_data);
		holder.msgStatusLayout = (LinearLayout) contentView.findViewById(R.id.msg_status_layout);
		holder.msgStatusProgressbar = (ProgressBar) contentView.findViewById(R.id.msg_status_progressbar);
		holder.msgStatusButton = (Button) contentView.findViewById(R.id.msg_status_button);
		holder.needInflate = false;
		holder.isMyself = isMyself;
		contentView.setTag(holder);
	}

	/**
	 * Mix messages (5, 13) and work notices (14) share this centred layout and holder.
	 */
	private View setCenterMixChatItem() {
		View contentView = View.inflate(mContext,R.layout.adapter_chat_item_center_mix, null);
		CenterMixChatItem holder = new CenterMixChatItem();
		setBaseHolder(contentView, holder, MID_MSG);
		holder.mixContent = (ChatMixPicContainer)contentView.findViewById(R.id.mix_container);
		return contentView;
	}

	/**
	 * Own and received messages use mirrored layouts. The side is stored so getView will not reuse
	 * this row for a message from the other side.
	 */
	private View setVideoChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_video;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_video;
		}
		View contentView = View.inflate(mContext, resID, null);
		VideoChatItem holder = new VideoChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.tvFileName = (TextView)contentView.findViewById(R.id.video_file);
		holder.videoChatContentOutContainer = (FrameLayout) contentView.findViewById(R.id.chat_item_content_out_container);
		return contentView;
	}
	
	private View setFileChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_file;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_file;
		}
		View contentView = View.inflate(mContext, resID, null);
		FileChatItem holder = new FileChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.ivIcon = (ImageView) contentView.findViewById(R.id.file_photo);
		holder.tvFileName = (TextView) contentView.findViewById(R.id.file_name);
		holder.tvFileSize = (TextView) contentView.findViewById(R.id.file_size);
		holder.tvFileStatus = (TextView) contentView.findViewById(R.id.file_status);
		holder.proFileSend = (NumberProgressBar)contentView.findViewById(R.id.file_send_progress);
		// Only own file rows show send progress. The bar is put on a 0 to 100 scale to match the
		// percentages dealFileMsg passes.
		if(isMyself){
			if (holder.proFileSend != null) {
				holder.proFileSend.setMax(100);
			}
		}
		return contentView;
	}

	private View setBroadcastChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_broadcast;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_broadcast;
		}
		View contentView = View.inflate(mContext, resID, null);
		BroadcastChatItem holder = new BroadcastChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.ivBroadcastIv = (ImageView)contentView.findViewById(R.id.tv_broadcast_Img);
		holder.tvBroadcastDeadline = (TextView)contentView.findViewById(R.id.tv_broadcast_deadline);
		holder.tvBroadcastReceive = (TextView)contentView.findViewById(R.id.tv_broadcast_receive);
		holder.tvBroadcastTitle = (TextView)contentView.findViewById(R.id.tv_broadcast_title);
		return contentView;
	}

	private View setLuckyMoneyChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_lucky_money;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_lucky_money;
		}
		View contentView = View.inflate(mContext, resID, null);
		LuckyMoneyChatItem holder = new LuckyMoneyChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.tvContent = (TextView)contentView.findViewById(R.id.chat_money_text);
		return contentView;
	}

	private View setEmjoChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_emjo;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_emjo;
		}
		View contentView = View.inflate(mContext, resID, null);
		EmjoChatItem holder = new EmjoChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.emjoView = (SimpleDraweeView)contentView.findViewById(R.id.chat_item_emjo);
		return contentView;
	}

	private View setImgChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_img;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_img;
		}
		View contentView = View.inflate(mContext, resID, null);
		ImageChatItem holder = new ImageChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.ivContent = (SimpleDraweeView) contentView.findViewById(R.id.grade_answer_photo);
		holder.imgChatContentOutContainer = (FrameLayout) contentView.findViewById(R.id.chat_item_content_out_container);
		return contentView;
	}

	private View setTextChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_text;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_text;
		}
		View contentView = View.inflate(mContext, resID, null);
		TextChatItem holder = new TextChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.textChatContentOutContainer = (RelativeLayout) contentView.findViewById(R.id.chat_item_content_out_container);
		holder.tvContent = (TextViewForSpan) contentView.findViewById(R.id.chat_content_text_content);
		holder.tvCountdown = (TextView) contentView.findViewById(R.id.tv_count_down);
		return contentView;
	}

	private View setAudioChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_audio;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_audio;
		}
		View contentView = View.inflate(mContext, resID, null);
		AudioChatItem holder = new AudioChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.pbLoadVoice = (ProgressBar) contentView.findViewById(R.id.download_voice);
		holder.voiceChatcontentTime = (TextView) contentView.findViewById(R.id.voice_chatcontent_time);
		holder.voiceChatcontentVolume = (ImageView) contentView.findViewById(R.id.voice_chatcontent_volume);
		holder.volumeWidth = contentView.findViewById(R.id.volume_width);
		holder.voiceChatContentOutContainer = (RelativeLayout) contentView.findViewById(R.id.chat_item_content_out_container);
		return contentView;
	}

	private View setShareChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_share;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_share;
		}
		View contentView = View.inflate(mContext, resID, null);
		ShareChatItem holder = new ShareChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.shareChatContentOutContainer = (FrameLayout) contentView.findViewById(R.id.chat_item_content_out_container);
		holder.ivShareImg = (ImageView) contentView.findViewById(R.id.tv_share_Img);
		holder.tvShareTitle = (TextView) contentView.findViewById(R.id.tv_share_title);
		holder.tvShareContent = (TextView) contentView.findViewById(R.id.tv_share_content);
		return contentView;
	}

	private View setCardChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_card;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_card;
		}
		View contentView = View.inflate(mContext, resID, null);
		CardChatItem holder = new CardChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.ivUserHead = (ImageView) contentView.findViewById(R.id.user_head_iv);
		holder.tvUserName = (TextView) contentView.findViewById(R.id.user_name_tv);
		return contentView;
	}

	private View setLocationChatItem(boolean isMyself) {
		int resID = R.layout.adapter_chat_item_left_location;
		if (isMyself) {
			resID = R.layout.adapter_chat_item_right_location;
		}
		View contentView = View.inflate(mContext, resID, null);
		LocationChatItem holder = new LocationChatItem();
		setBaseHolder(contentView, holder,isMyself ? RIGHT_MSG : LEFT_MSG);
		holder.ivLocation = (ImageView) contentView.findViewById(R.id.location_iv);
		holder.tvLocationName = (TextView) contentView.findViewById(R.id.location_name_tv);
		return contentView;
	}

	private View setNotificationChatItem() {
		int resID = R.layout.adapter_chat_item_notification;
		View contentView = View.inflate(mContext, resID, null);
		NotificationChatItem holder = new NotificationChatItem();
		setBaseHolder(contentView, holder,MID_MSG);
		holder.tvNotification = (TextView) contentView.findViewById(R.id.tv_notification);
		return contentView;
	}

	/**
	 * Event messages (9) get only the base holder; getView's bind switch has no content branch for
	 * them.
	 */
	private View setEventInfoChatItem(){
		int resID = R.layout.adapter_chat_item_receive_msg;
		View contentView = View.inflate(mContext, resID, null);
		BaseChatItem item = new BaseChatItem();
		setBaseHolder(contentView,item,MID_MSG);
		return contentView;
	}
	private View setPaiPaiInfoChatItem(){
		int resID = R.layout.adapter_chat_item_paipai;
		View contentView = View.inflate(mContext, resID, null);
		PaiPaiChatItem holder = new PaiPaiChatItem();
		setBaseHolder(contentView, holder,MID_MSG);
		holder.tvNameRole = (TextView)contentView.findViewById(R.id.tv_name_role);
		holder.tvOrder = (TextView) contentView.findViewById(R.id.tv_order);
		holder.tvComplain = (TextView) contentView.findViewById(R.id.tv_complain);
		holder.tvCancel = (TextView)contentView.findViewById(R.id.tv_cancel);
		holder.tvGrab = (TextView)contentView.findViewById(R.id.tv_grab);
		holder.ivPaiPaiImage = (ImageView)contentView.findViewById(R.id.iv_paipai_pic);
		return contentView;
	}

	/**
	 * Notification rows (11) never show a time. The first row always shows one, and each later row
	 * shows it only when more than 600 whole seconds separate it from the previous message. For
	 * example, 700000 ms apart gives 700 and shows; 600999 ms gives 600 after integer division and
	 * stays hidden.
	 */
	private void setTime(BaseChatItem viewHolder, int position) {
		if (viewHolder.tvSendTime != null) {
			MessageData msgData = mMsgList.get(position);
			if (msgData.getContentType() == 11) {
				viewHolder.tvSendTime.setVisibility(View.GONE);
			} else if (position > 0) {
				MessageData mDicItemOld = mMsgList.get(position - 1);
				// 大于10分钟 显示时间戳
				if (Math.abs(msgData.getCreatTime() - mDicItemOld.getCreatTime())/1000  > 600000 / conversionInterval){
					viewHolder.tvSendTime.setVisibility(View.VISIBLE);
					viewHolder.tvSendTime.setText(StringFomat.getYearDate(
							msgData.getCreatTime(), mActivity));
				} else {
					viewHolder.tvSendTime.setVisibility(View.GONE);
				}
			} else {
				viewHolder.tvSendTime.setVisibility(View.VISIBLE);
				viewHolder.tvSendTime.setText(StringFomat.getYearDate(
						msgData.getCreatTime(), mActivity));
			}
		}
	}

	/**
	 * Shows the new-messages marker when the message is flagged for it. Layouts without the marker
	 * are skipped.
	 */
	private void setShowNewFlag(BaseChatItem viewHolder, int position) {

		MessageData msgData = mMsgList.get(position);
		if (viewHolder.llUnreadMsgFlag != null) {
			if (msgData.isShowNewMsgFlag()) {
				viewHolder.llUnreadMsgFlag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.llUnreadMsgFlag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Labels the video with its duration, skins the bubble, and sends taps to downVideo. Long
	 * press opens the full menu, except while the video is downloading (status 1).
	 */
	private void dealVideoMsg(BaseChatItem baseHolder, final int position,
			boolean isMyself) {
		final VideoChatItem viewHolder = (VideoChatItem)baseHolder;
		final MessageData msgData = mMsgList.get(position);
		final MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();

		viewHolder.tvFileName.setText(mActivity.getString(R.string.p1p_video,Utils.showTime((int)mediaInfo.getMediaDuration())));

		dealQipaoImageDetail(viewHolder.videoChatContentOutContainer, msgData,isMyself);
		viewHolder.getChatContentContainer().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downVideo(msgData, viewHolder);
					}
				});
		viewHolder.getChatContentContainer().setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (msgData.getDuStatus() != 1) {
							showPopupWindow(v, position, viewHolder);
						}

						return true;
					}
				});
	}

	/**
	 * Picks the icon from category and extension. Categories 0 and 5 show zip or rar versus other,
	 * 1 app, 4 video, 2 documents by extension (xls, doc or docx, ppt, else text), and 3 picture.
	 * Any other category keeps the icon the recycled row had, unless setIcon loads a thumbnail.
	 */
	private void dealFileMsg(BaseChatItem baseHolder, final int position,boolean isMyself) {
		FileChatItem viewHolder = (FileChatItem)baseHolder;
		final MessageData msgData = mMsgList.get(position);
		final FileInfo fileInfo = (FileInfo) msgData.getMsgContent();
		int category = fileInfo.getFileCategory();
		String prefix = fileInfo.getFileFormat();
		if (category == 0 || category == 5) {
			if("zip".equals(prefix)||"rar".equals(prefix)){
				viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_zip);
			}
			else{
				viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_other);
				}
		} else if (category == 1) {
			viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_app);
		} else if (category == 4) {
			viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_video);
		} else if (category == 2) {

			if ("xls".equals(prefix)) {
				viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_excel);
			} else if ("docx".equals(prefix) || "doc".equals(prefix)) {
				viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_word);
			} else if ("ppt".equals(prefix)) {
				viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_ppt);
			} else {
				viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_txt);
			}
		} else if (category == 3) {
			viewHolder.ivIcon.setImageResource(R.mipmap.file_icon_pic);
		}
		viewHolder.tvFileName.setText(fileInfo.getFileName());
		viewHolder.tvFileSize.setText(fileInfo.getFileSize());
		if(isMyself){
			// Send status 0 reads as sent and 3 as sending with a bar; any other value reads as
			// not sent. While sending, a stored progress of 0 falls back to the upload manager's
			// progress for the local path.
			if(msgData.getMsgSendStatus() == 0){
				viewHolder.tvFileStatus.setText("已发送");
				viewHolder.proFileSend.setVisibility(View.GONE);
			}
			else if(msgData.getMsgSendStatus() == 3){
				viewHolder.tvFileStatus.setText("发送中");
				viewHolder.proFileSend.setVisibility(View.VISIBLE);
				if(fileInfo.getProgress() == 0){
					String path = fileInfo.getFileLocalUrl();
					int progress = AsyncUploadLargeFileManager.getInstance().getProgress(path);
					viewHolder.proFileSend.setProgress(progress);
					CWLog.i(TAG, "progress="+progress);
				}
				else{
					viewHolder.proFileSend.setProgress(fileInfo.getProgress());
					CWLog.i(TAG, "fileInfo.getProgress()="+fileInfo.getProgress());
				}
			}
			else{
				viewHolder.tvFileStatus.setText("未发送");
				viewHolder.proFileSend.setVisibility(View.GONE);
			}
		}
		else{
			// Received files show only whether they have been downloaded.
			viewHolder.tvFileStatus.setText(fileInfo.isDownload() ? "已下载":"未下载");
		}
		setIcon(fileInfo,viewHolder,isMyself);
		// Gives the file the message's time when it has no creation time of its own, because the
		// detail screen receives that field.
		if(fileInfo.getCreateTime() == 0){
			fileInfo.setCreateTime(msgData.getCreatTime());
		}
		dealFileClick(fileInfo,viewHolder,position,isMyself);

    }
	
	private void setIcon(FileInfo fileInfo,FileChatItem viewHolder,boolean isMyself){
		String url = fileInfo.getThumbFileUrl();
		if (TextUtils.isEmpty(url)) {
			if (fileInfo.getFileCategory() == 3) {// 图片消息
				if (isMyself)
					url = fileInfo.getFileLocalUrl();
				else
					url = fileInfo.getFileUrl();
				if (Utils.isTCPFileFormat(url)||URLUtil.isHttpUrl(url)) {
					// The size query is appended only in this no-thumbnail case, so a source abc
					// becomes abc?w=150&h=150.
					url = url + "?w=150&h=150";
					TCPImageLoader.getInstance().displayImage(url,
							viewHolder.ivIcon, new ImageSize(150, 150),
							Constants.getImgOptions(), null);
				} else {
					ImageLoader.getInstance().displayImage("file://" + url,
							new ImageViewAware(viewHolder.ivIcon),
							new ImageSize(150, 150),
							Constants.getImgOptions(), null);
				}
			}
		} else {
			if (Utils.isTCPFileFormat(url)||URLUtil.isHttpUrl(url)) {
				TCPImageLoader.getInstance().displayImage(url,
						viewHolder.ivIcon, new ImageSize(150, 150),
						Constants.getImgOptions(), null);
			} else {
				ImageLoader.getInstance().displayImage("file://" + url,
						new ImageViewAware(viewHolder.ivIcon),
						new ImageSize(150, 150),
						Constants.getImgOptions(), null);
			}
		}
	}
	
	/**
	 * A tap copies the file's fields into a DownLoadDetailInfo and opens the detail screen for
	 * this session. The URL is the local path for own files and the remote URL for received ones.
	 * Long press opens the full menu.
	 */
	private void dealFileClick(final FileInfo fileInfo,final FileChatItem viewHolder,final int position,final boolean isMyself){
		viewHolder.getChatContentContainer().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DownLoadDetailInfo info = new DownLoadDetailInfo();
						info.setFileSource(fileInfo.getFileSource());
						info.setSavePath(fileInfo.getFileLocalUrl());
						info.setFileName(fileInfo.getFileName());
						info.setLength(fileInfo.getFileLength());
						info.setCreateTime(fileInfo.getCreateTime());
						info.setDescription(fileInfo.getFileDesc());
						info.setDownload(fileInfo.isDownload());
						info.setPrefix(fileInfo.getFileFormat());
						info.setIconUrl(fileInfo.getThumbFileUrl());
						if(isMyself)
							info.setUrl(fileInfo.getFileLocalUrl());
						else
							info.setUrl(fileInfo.getFileUrl());
						FileSystemJumpManager.jumpToFileDetailInfo(mContext,
								R.string.space, info, 2, mSession.getUserId(),
								mSession.getSessionType());
					}
				});
		viewHolder.getChatContentContainer().setOnLongClickListener(
				new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						showPopupWindow(v, position, viewHolder);
						return true;
					}
				});
	}
	
	/**
	 * Title, receivers and deadline are filled the same way for both broadcast types, 17 and 18.
	 * Long press offers only delete.
	 */
	private void dealBroadcastMsg(BaseChatItem baseHolder, final int position,
			boolean isMyself) {
		final MessageData data = mMsgList.get(position);
		
		BroadcastChatItem viewHolder = (BroadcastChatItem)baseHolder;
		final BroadcastInfo broadcast = (BroadcastInfo) data.getMsgContent();
		viewHolder.tvBroadcastTitle.setText(broadcast.getTitle());
		if (data.getContentType() == 17) {
			viewHolder.tvBroadcastReceive.setText(broadcast.getReceivers());
			viewHolder.tvBroadcastDeadline.setText(StringFomat.formatAlbumDate(broadcast.getDeadLine()));
		}
		else {
			viewHolder.tvBroadcastReceive.setText(broadcast.getReceivers());
			viewHolder.tvBroadcastDeadline.setText(StringFomat.formatAlbumDate(broadcast.getDeadLine()));
		}
		
		viewHolder.getChatContentContainer().setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showOnlyPopupWindow(v, position);
						return true;
					}
				});
		viewHolder.getChatContentContainer().setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				// The tap copies the sender's id and name into the broadcast object before the
				// role checks.
				broadcast.setUserId(data.getUserId());
				broadcast.setUserName(data.getUserName());
				if (mActivity.getUserInfo().getUserRole() == 1) {
					
				} else if (mActivity.getUserInfo().getUserRole() == 4) {
					
				}
			}
		});
	}

	/**
	 * Activity messages reuse the share layout. A tap opens a product experience page when the
	 * message type is broadcast-product, and a topic post otherwise; the numeric id is passed as a
	 * string.
	 */
	private void dealActivityInfo(BaseChatItem baseHolder, final int position,
			boolean isMyself) {
		final MessageData data = mMsgList.get(position);
		
		ShareChatItem viewHolder = (ShareChatItem)baseHolder;
		final ActivityInfo broadcast = (ActivityInfo) data.getMsgContent();
		TCPImageLoader.getInstance().displayImage(broadcast.getIcon(), "", //url
                viewHolder.ivShareImg, //image
                Constants.ADPATER_IMA_SIZE, //maxSite
                Constants.getLinkShareOptions(), //options
                null);//listener
		viewHolder.tvShareContent.setText(broadcast.getDesc());
		viewHolder.tvShareTitle.setText(broadcast.getTitle());
		
		viewHolder.getChatContentContainer().setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				if("broadcast-product".equals(broadcast.getMsgType())){
					Product product=new Product();
					product.setId(broadcast.getId()+"");
					StudyJumpManager.jumpToNewProductExperience(mActivity, R.string.space, product,
							mLoginUser, 0, null);
				}else{
					TopicPost topic=new TopicPost();
					topic.setId(broadcast.getId()+"");
					TopicJumpManager.jumpToTopicPostDetailActivity(mActivity, topic, 1, R.string.space);
					
				}
			}
		});
	}
	
	/**
	 * A tap is accepted for received packets and for own packets that were sent (status 0); own
	 * packets still sending or failed ignore it. It records the message and its sender, which
	 * sendMsgData passes along later, and opens the take-money screen with the packet id and 21.
	 */
	private void dealLuckyMoney(BaseChatItem baseHolder, final int position, boolean isMyself){
		final LuckyMoneyChatItem luckyMoneyChatItem = (LuckyMoneyChatItem)baseHolder;
        final MessageData data = mMsgList.get(position);
        final LuckyMoneyInfo luckyMoneyInfo = (LuckyMoneyInfo)data.getMsgContent();
        luckyMoneyChatItem.tvContent.setText(luckyMoneyInfo.getDescription());
        luckyMoneyChatItem.getChatContentContainer().setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if((data.getUserId() == mLoginUser.getUserId() && data.getMsgSendStatus() == 0)
                        || (data.getUserId() != mLoginUser.getUserId())){
                    curLuckyMoneyData = data;
                	UserInfo userInfo = new UserInfo();
                	userInfo.setUserId(data.getUserId());
                	userInfo.setUserName(data.getUserName());
                	lastLuckymoneyUserid= userInfo;
                    WalletJumpManager.jumpToTakeMoneyActivity(mActivity, R.string.space, luckyMoneyInfo.getPackageId(), 21);
                }
            }
        });
	}

    /**
     * Same acceptance rule as dealLuckyMoney, but it opens jumpToTakeGraffLuckyMoneyActivity and
     * passes 26.
     */
    private void dealGraffLuckyMoney(BaseChatItem baseHolder, final int position, boolean isMyself){
        LuckyMoneyChatItem luckyMoneyChatItem = (LuckyMoneyChatItem)baseHolder;
        final MessageData data = mMsgList.get(position);
        final LuckyMoneyInfo luckyMoneyInfo = (LuckyMoneyInfo)data.getMsgContent();
        luckyMoneyChatItem.tvContent.setText(luckyMoneyInfo.getDescription());
        luckyMoneyChatItem.getChatContentContainer().setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if((data.getUserId() == mLoginUser.getUserId() && data.getMsgSendStatus() == 0)
                        || (data.getUserId() != mLoginUser.getUserId())){
                    curLuckyMoneyData = data;
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(data.getUserId());
                    userInfo.setUserName(data.getUserName());
                    lastLuckymoneyUserid= userInfo;
                    WalletJumpManager.jumpToTakeGraffLuckyMoneyActivity(mActivity, R.string.space, luckyMoneyInfo.getPackageId(), 26);
                }
            }
        });
    }


	/**
	 * One builder shared by all emoji rows. dealEmjoMsg sets the URI and builds a fresh controller
	 * on each bind, and auto-play lets animated images run.
	 */
	private SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
	/**
	 * Own emoji prefer the local file, then the remote URL. Received emoji use the remote URL.
	 * With neither, a bundled default image is shown.
	 */
	private void dealEmjoMsg(BaseChatItem baseHolder, final int position, boolean isMyself){
		final MessageData data = mMsgList.get(position);
		EmjoChatItem viewHolder = (EmjoChatItem)baseHolder;
		final MediaInfo broadcast = (MediaInfo) data.getMsgContent();
		if(isMyself){
			if (broadcast.getLocalPath() != null && !"".equals(broadcast.getLocalPath())) {
				controller.setUri(Uri.parse("file://" + broadcast.getLocalPath()));
			} else if (broadcast.getMediaUrl() != null && !"".equals(broadcast.getMediaUrl())) {
				controller.setUri(Uri.parse(broadcast.getMediaUrl()));
			} else {
				controller.setUri(Uri.parse("res://" + File.separator + R.mipmap.emjo_default));
			}
		}else {
			if (broadcast.getMediaUrl() != null && !"".equals(broadcast.getMediaUrl())) {
				controller.setUri(Uri.parse(broadcast.getMediaUrl()));
			} else {
				controller.setUri(Uri.parse("res://" + File.separator + R.mipmap.emjo_default));
			}
		}
		ViewGroup.LayoutParams params = viewHolder.emjoView.getLayoutParams();
		params.width=broadcast.getWidth();
		params.height= broadcast.getHeight();
		// 最小显示尺寸，单位dp
		int minSize=60;
		// Example: on a screen where 60 dp is 120 px, an emoji of 80 by 200 px is shown at 120 by
		// 200.
		if(broadcast.getWidth()<DeviceUtils.dip2px(minSize))
		{
			params.width=DeviceUtils.dip2px(minSize);
		}
		else
			params.width=broadcast.getWidth();
		if(broadcast.getHeight()<DeviceUtils.dip2px(minSize))
		{
			params.height=DeviceUtils.dip2px(minSize);
		}
		else
			params.height=broadcast.getHeight();
		viewHolder.emjoView.setLayoutParams(params);
		viewHolder.emjoView.setController(controller.build());
	}

	/**
	 * Type 13 shows only its first article; other mix messages pass a null list with type 5 to the
	 * container. When the article list is missing or empty, neither setMesDesc nor setListener is
	 * called, so the container is left as it was.
	 */
	private void dealMixMsg(BaseChatItem baseHolder, final int position) {
		final MessageData data = mMsgList.get(position);
		final CenterMixChatItem viewHolder = (CenterMixChatItem)baseHolder;
		final ArticleListInfo articleListInfo = (ArticleListInfo) data.getMsgContent();

		if (articleListInfo != null) {
			final List<ArticlesInfo> articlesInfos = articleListInfo.getList();
			if (articlesInfos != null && articlesInfos.size() > 0) {
				if (articleListInfo.getContentType() == 13) {
					ArrayList<ArticlesInfo> tempList = new ArrayList<ArticlesInfo>();
					tempList.add(articlesInfos.get(0));
					viewHolder.mixContent.setMesDesc(data, tempList, 13);
				} else {
					viewHolder.mixContent.setMesDesc(data, null, 5);
				}

				viewHolder.mixContent.setListener(new ChatMixPicContainer.ClickListener() {

					@Override
					public void longClick(ArticlesInfo desc) {
						
						if (articleListInfo.getContentType() == 13) {
							showOnlyPopupWindow(viewHolder.mixContent, position);
						} else {
							// Remembered for dealPositivi, which turns this article into a link
							// message when forwarding.
							mClickedItemArticlesInfo = desc;
							// The popup anchors to the pressed article's child view. Index 0, or
							// an article not found, anchors to the whole container; an index
							// beyond the children shows nothing.
							int index = articlesInfos.indexOf(desc);
							if (index == -1) {
								index = 0;
							}
							if(index < viewHolder.mixContent.getChildCount()) {
								View view = index==0?viewHolder.mixContent:viewHolder.mixContent.getChildAt(index);
								showPopupWindow(view, position, viewHolder);
							}
						}
					}

					@Override
					public void click(ArticlesInfo desc) {
						if (articleListInfo.getContentType() != 13) {
							PublicAccountInfo accountInfo = new PublicAccountInfo();
							accountInfo.setPublicId(mSession.getUserId());
							accountInfo.setType(1);
							mActivity.jumpToXixinShareBrowser(desc);
						}
					}
				});
			}
		}
	}

	/**
	 * For received messages with download status 1, lays the disabled seek bar over the content at
	 * the container's current size. It also points the download listener at this holder, so
	 * progress from a download started on a recycled row reaches the row that now shows the
	 * message.
	 */
	private void dealDUPro(MessageData msgData, BaseChatItem viewHolder) {
		if (msgData.getUserId() != mLoginUser.getUserId()) {
			if (viewHolder.seekbar != null) {
				if (msgData.getDuStatus() == 1) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.seekbar.getLayoutParams();
					params.width = viewHolder.chatContentContainer.getWidth();
					params.height = viewHolder.chatContentContainer.getHeight();
					viewHolder.seekbar.setEnabled(false);
					viewHolder.seekbar.setLayoutParams(params);
					viewHolder.seekbar.setVisibility(View.VISIBLE);
					if (msgData.getDownloadCallback() != null) {
						msgData.getDownloadCallback().setView(viewHolder);
					}
				} else {
					viewHolder.seekbar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Shows the unread dot only for received audio or video whose isRead is 2; setReadState
	 * changes that to 1 on the first tap. Both types place the dot to the right of the content
	 * container.
	 */
	private void dealReadTip(BaseChatItem viewHolder, MessageData msgData) {
		if ((msgData.getUserId() != mLoginUser.getUserId())
				&& (msgData.getContentType() == 2 || msgData
						.getContentType() == 3)
				&& msgData.getIsRead() == 2
				&& viewHolder.ivReadTip != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ivReadTip
					.getLayoutParams();
			if (msgData.getContentType() == 3)
				params.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_content_out_container);
			else {
				params.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_content_out_container);
			}

			viewHolder.ivReadTip.setLayoutParams(params);
			viewHolder.ivReadTip.setVisibility(View.VISIBLE);
		} else {
			if (viewHolder.ivReadTip != null)
				viewHolder.ivReadTip.setVisibility(View.GONE);
		}
	}

	/**
	 * readRecycleStatus drives self-deleting text. Status 1 hides the text behind an icon. Tapping
	 * a received one sets status 2 and starts a countdown, after which getCountCallback deletes
	 * the message.
	 */
	private void dealTextMsg(BaseChatItem baseHolder, final int position, boolean isMyself) {
		final MessageData msgData = mMsgList.get(position);
		final TextChatItem viewHolder = (TextChatItem) baseHolder;
		final TextInfo textInfo = (TextInfo) msgData.getMsgContent();
		// The tag lets the click listener and the countdown callback detect that this view has
		// been rebound to another message.
		viewHolder.tvContent.setTag(msgData);
		try {
			viewHolder.tvContent
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND ||
									mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_PERSONAL) {

								showPopupWindow(v, position, viewHolder);
							} else {
								showOnlyPopupWindow(v, position);
							}
							return true;
						}
					});
			viewHolder.tvContent.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					if (viewHolder.tvContent.getTag() == msgData) {
						if (msgData.getReadRecycleStatus() == 1) {
							if (msgData.getReadRecycleStatus() == 1
									&& msgData.getUserId() != mLoginUser.getUserId()) {
								msgData.setReadRecycleStatus(2);
								// The listener is removed before counting starts, so further taps
								// cannot restart the countdown.
								viewHolder.tvContent.setOnClickListener(null);
								viewHolder.tvCountdown.setVisibility(View.VISIBLE);
								msgData.startCountDown(getCountCallback(msgData, viewHolder, position));
							} else if (msgData.getReadRecycleStatus() == 1)
								msgData.setReadRecycleStatus(2);
							else {
								msgData.setReadRecycleStatus(1);
							}
							notifyDataSetChanged();
						}
					}
				}
			});
			dealQipaoImageDetail(viewHolder.textChatContentOutContainer, msgData, isMyself);
			if (msgData.getReadRecycleStatus() == 1) {
				viewHolder.tvContent.setText("");
				Drawable drawable= mActivity.getResources().getDrawable(R.drawable.c_y1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				viewHolder.tvContent.setCompoundDrawables(drawable, null,null,null);
				viewHolder.tvCountdown.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.tvContent.setCompoundDrawables(null, null,null,null);
				if (msgData.getReadRecycleStatus() == 2 && msgData.getUserId() != mLoginUser.getUserId()) {
					// A rebound row reattaches the countdown callback so the remaining seconds
					// keep updating this view.
					msgData.setCountCallback(getCountCallback(msgData, viewHolder, position));
					viewHolder.tvCountdown.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tvCountdown.setVisibility(View.INVISIBLE);
				}

				// Received text loses its tap listener unless it contains a link, which gets one
				// below.
				if (msgData.getUserId() != mLoginUser.getUserId())
					viewHolder.tvContent.setOnClickListener(null);
				
				// Content with an anchor tag is rendered as HTML, and a tap opens its first href.
				// For <a href="abc">go</a>, the text after href=" is cut at the next quote, giving
				// abc. Taps do nothing when the content has fewer than two quote marks.
				if (textInfo.getContent().contains("<a")
						&& textInfo.getContent().contains("</a>")) {
					final String content = textInfo.getContent();
					viewHolder.tvContent.setText(Html.fromHtml(content));
					viewHolder.tvContent
							.setOnClickListener(new XixinOnClickListener() {

								@Override
								public void avertRepeatOnClick(View v) {
										if(content.indexOf("\"")!=-1&&content.indexOf("\"")!= content.lastIndexOf("\"")){
												String url=content.substring(content.indexOf("href=\"")+6,content.length());
												url=url.substring(0, url.indexOf("\""));
														ArticlesInfo desc=new ArticlesInfo();
														desc.setContentUrl(url);
														mActivity.jumpToXixinShareBrowser(desc);
										}
								
								}
							});

				} else {
					// Plain text prefers the prepared span builder and otherwise uses the raw
					// string. insertGif is then called with the raw content on SDK levels above
					// 10.
					SpannableStringBuilder spannableString = textInfo
							.getContentSpannableStringBuilder();
					if (spannableString != null) {
						viewHolder.tvContent.setText(spannableString);
					} else {
						viewHolder.tvContent.setText(textInfo.getContent());
					}
					if (Build.VERSION.SDK_INT > 10) {
				            viewHolder.tvContent.insertGif(textInfo.getContent(), true);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Countdown callbacks come from another thread and are posted to the main looper. On finish, a
	 * row still showing this message animates out and sends a read notice; otherwise the message
	 * is removed from the list and deleted from the database directly.
	 */
	private MessageData.CountCallBack getCountCallback(final MessageData msgData, final TextChatItem viewHolder, final int position) {
		return new MessageData.CountCallBack() {
			@Override
			public void finish() {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						if (viewHolder.tvContent.getTag() == msgData) {
							delPointMsg(msgData, mListView.findViewWithTag(viewHolder), position, true);
							viewHolder.tvCountdown.setVisibility(View.INVISIBLE);
						} else {
							// Removes by the message itself, so a list change since binding does
							// not matter.
							mMsgList.remove(msgData);
							MessageDataDB.deleteById(msgData.get_id());
							notifyDataSetChanged();
						}
					}
				});
			}
			@Override
			public void process(final int time) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						// The remaining count is shown as a bare number.
						viewHolder.tvCountdown.setText("" + time);
					}
				});
			}
		};
	}

	/**
	 * Shows the card's avatar and name. Long press opens the full menu.
	 */
	private void dealCardMsg(BaseChatItem baseHolder, final int position){
        final MessageData msgData = mMsgList.get(position);
        final CardInfo cardInfo = (CardInfo)msgData.getMsgContent();
        final CardChatItem viewHolder = (CardChatItem)baseHolder;

        ImageLoader.getInstance().displayImage(
                cardInfo.getAvatar(),
                new ImageViewAware(viewHolder.ivUserHead),
                Constants.AVATAR_IMA_SIZE,
                Constants.getUserFaceOptions(), null);

        viewHolder.tvUserName.setText(cardInfo.getUserName());
		viewHolder.getChatContentContainer().setOnClickListener (new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(cardInfo.getType() == 101 || cardInfo.getType() == 102){

                }else if(cardInfo.getType() == 106){

                }
            }
        });

		viewHolder.getChatContentContainer().setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showPopupWindow(v, position, viewHolder);
						return true;
					}
				});

    }

    /**
     * A missing location is replaced by an empty one so the row still binds. Remote snapshots are
     * cached as a cropped file named by the MD5 of the URL under the image directory. On a hit it
     * is shown directly; otherwise the image is downloaded, decoded, cropped by getCropImage into
     * that same file and shown, so later binds hit the cache. Local paths are shown as they are.
     */
    private void dealLocationMsg(BaseChatItem baseHolder, final int position) {
        final MessageData msgData = mMsgList.get(position);
        final LocationChatItem viewHolder = (LocationChatItem) baseHolder;
        LocationInfo locationInfo = (LocationInfo) msgData.getMsgContent();
        if(locationInfo == null){
        	locationInfo = (LocationInfo)MsgContentFactory.productMsgContent(6);
        	locationInfo.setSnapshotPath("");
        	locationInfo.setLabel("");
        }
        final LocationInfo tempLocation = locationInfo;
        final String tmpUrl = tempLocation.getSnapshotPath();
        viewHolder.tvLocationName.setText(tempLocation.getLabel());


        viewHolder.getChatContentContainer().setOnClickListener(
        		new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
            }
		});

		viewHolder.getChatContentContainer().setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showPopupWindow(v, position, viewHolder);
						return true;
					}
				});
		if (Utils.isTCPFileFormat(tmpUrl)||URLUtil.isHttpUrl(tmpUrl)) {
			String newImage = CWSystem.getImagePath() + File.separator + StringUtils.md5(tmpUrl);
			if (FileUtil.fileExist(newImage)) {
				setLocationImageView(newImage, msgData.getMachineRoomIp(), viewHolder.ivLocation);
			} else {
				TCPImageLoader.getInstance().loadImage(tmpUrl, new TCPImageLoader.ImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imagePath, Object fileType, Bitmap loadedImage) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(imagePath, options);
						// Example: an 800 by 400 snapshot is decoded at 400 by 200, and a 500 by
						// 500 one at full size.
						if (options.outWidth > 500 || options.outHeight > 500) {
							options.inSampleSize = 2;// 位图尺寸大于500的才缩小
						}
						options.inJustDecodeBounds = false;
						Bitmap bm = BitmapFactory.decodeFile(imagePath, options);

						String path = getCropImage(bm, tmpUrl);
						setLocationImageView(path, msgData.getMachineRoomIp(), viewHolder.ivLocation);

					}

					@Override
					public void onLoadingFailed(String imageUri, Object tag, TCPImageLoader.DownloadFailReason failReason) {
						viewHolder.ivLocation
								.setImageResource(R.drawable.lib_default_rect_failed);
					}

					@Override
					public void onLoadingFailed(String uri, Object sessionType, FailReason failReason) {
						viewHolder.ivLocation
								.setImageResource(R.drawable.lib_default_rect_failed);
					}
				});
			}
		} else {
			setLocationImageView(tmpUrl, msgData.getMachineRoomIp(), viewHolder.ivLocation);
		}

	}

	/**
	 * Centre-crops to height/width = 0.62. A 1000 by 500 bitmap (ratio 0.5) is too wide, so the
	 * width becomes (int)(500 / 0.62) = 806 and the crop starts at x = 97. A 400 by 400 bitmap
	 * keeps its width, and the height becomes (int)(400 * 0.62) = 248, starting at y = 76. The
	 * result is saved under the MD5 of the URL and that path is returned.
	 */
	private String getCropImage(Bitmap snapshot, String tmpUrl) {
		int width = snapshot.getWidth();
		int height = snapshot.getHeight();
		float scale = height * 1.0f / width;
		Bitmap newBitmap = null;
		int needWidth;
		int needHeight;
		if (scale < LOCATION_SCALE) {
			needWidth = (int) (height * 1.0f / LOCATION_SCALE);
			needHeight = height;
			newBitmap = Bitmap.createBitmap(snapshot,
					(width - needWidth) / 2, 0, needWidth, needHeight);

		} else {
			needWidth = width;
			needHeight = (int) (width * 1.0f * LOCATION_SCALE);
			newBitmap = Bitmap.createBitmap(snapshot, 0,
					(height - needHeight) / 2, needWidth, needHeight);
		}
		String newImage = CWSystem.getImagePath() + File.separator + StringUtils.md5(tmpUrl);
		ImageUtils.saveBitmap(newBitmap, newImage);
		return newImage;
	}

	/**
	 * Reads only the image bounds to size the corners: the displayer gets 25 divided by the pixel
	 * width, so a 500 px image gives 0.05. The image is displayed within 420 by 260. A missing
	 * file shows the failure placeholder.
	 */
	private void setLocationImageView(String tmpUrl, String ip, ImageView iv) {
		if (FileUtil.fileExist(tmpUrl)) {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，即，计算原始图片的长度和宽度
			BitmapFactory.decodeFile(tmpUrl, opt);
			int width = opt.outWidth;// 原始位图的宽
			DisplayImageOptions dio = TCPImageLoader
					.getInstance()
					.getDisplayBuilder()
					.reloadDiffOpt(false)
					.displayer(new RoundedBitmapDisplayer(25f / width))
					.build();
			TCPImageLoader.getInstance().displayImage(
					tmpUrl,
					ip,
					iv,
					new ImageSize(420, 260), dio, null);
		} else {
			iv.setImageResource(R.drawable.lib_default_rect_failed);
		}
	}

    /**
     * A missing link is replaced by a default from the factory. The subtitle uses the description
     * and falls back to the URL. A tap opens the link through jumpToXixinShareBrowser, and long
     * press opens the full menu.
     */
    private void dealShareLinkMsg(BaseChatItem baseHolder, final int position,boolean isMyself){
        MessageData msgData = mMsgList.get(position);
        final ShareChatItem viewHolder = (ShareChatItem)baseHolder;
        LinkInfo linkInfo = (LinkInfo) msgData.getMsgContent();
        if(linkInfo == null){
        	linkInfo = (LinkInfo)MsgContentFactory.productMsgContent(8);
        }
        final LinkInfo tempLink = linkInfo;

        TCPImageLoader.getInstance().displayImage(tempLink.getThumbPicUrl(), msgData.getMachineRoomIp(), //url
				viewHolder.ivShareImg, //image
				Constants.ADPATER_IMA_SIZE, //maxSite
				Constants.getLinkShareOptions(), //options
				null);//listener
        
        dealQipaoImageDetail(viewHolder.shareChatContentOutContainer,msgData,isMyself);
        viewHolder.tvShareTitle.setText(tempLink.getTitle());
        if(tempLink.getDescription() != null && !"".equals(tempLink.getDescription()))
        	viewHolder.tvShareContent.setText(tempLink.getDescription());
        else if(tempLink.getLinkURL() != null)
        	viewHolder.tvShareContent.setText(tempLink.getLinkURL());

        viewHolder.getChatContentContainer().setOnClickListener(
        		new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                ArticlesInfo desc=new ArticlesInfo();
                desc.setContentUrl(tempLink.getLinkURL());
                desc.setTitle(tempLink.getTitle());
                desc.setPicUrl(tempLink.getThumbPicUrl());
                mActivity.jumpToXixinShareBrowser(desc);
            }
        });

		viewHolder.getChatContentContainer().setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showPopupWindow(v, position, viewHolder);
						return true;
					}
				});

    }

	/**
	 * Notification rows show only the message's description text.
	 */
	private void dealNotificationMsg(BaseChatItem baseHolder, final int position) {

		MessageData msgData = mMsgList.get(position);
		NotificationChatItem viewHolder = (NotificationChatItem)baseHolder;
		viewHolder.tvNotification.setText(msgData.getDescription());
	}

	/**
	 * Wraps the notice in a single article for the centred container. A sender with no name
	 * triggers a lookup with type 6, and the result is written back to all of that user's
	 * messages. Long press offers only delete.
	 */
	private void dealWorkNoticeMsg(BaseChatItem baseHolder, final int position) {
		final MessageData msgData = mMsgList.get(position);

		final CenterMixChatItem viewHolder = (CenterMixChatItem)baseHolder;
		final WorkNoticeInfo info = (WorkNoticeInfo) msgData.getMsgContent();
		int workType=info.getWorkType();
		int sonType=info.getSonWorkType();
		List<ArticlesInfo> articlesInfos = new ArrayList<ArticlesInfo>();

		if (info != null) {
			ArticlesInfo desc = new ArticlesInfo();
			desc.setTitle(info.getTitle());
			desc.setContentUrl(info.getContentUrl());
			desc.setDescription(info.getDescription());
			articlesInfos.add(desc);

			String userName=msgData.getUserName();
			if(userName == null || "".equals(userName))
				SessionDao.getChatUserBaseInfoByUIdAndType(msgData.getUserId(), 6, new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data) {
                    BaseUserInfo userInfo=(BaseUserInfo)data;
                    uploadUserInfoOfMsg(userInfo);
					}

				});
			viewHolder.mixContent.setMesDesc(msgData, articlesInfos, 14);

			viewHolder.mixContent.setListener(new ChatMixPicContainer.ClickListener() {

				@Override
				public void longClick(ArticlesInfo desc) {
					showOnlyPopupWindow(viewHolder.mixContent, position);
				}

				@Override
				public void click(ArticlesInfo desc) {
				}
			});

		}
	}

    /**
     * Holder for PaiPai rows, with name, order, complaint, cancel, grab and picture views.
     */
    private static class PaiPaiChatItem extends BaseChatItem{
        private TextView tvNameRole;
        private TextView tvOrder;
        private TextView tvComplain;
        private TextView tvCancel;
        private TextView tvGrab;
        private ImageView ivPaiPaiImage;
    }

	/**
	 * Binds only when the content carries media. Type 1 loads the media thumbnail and type 3 shows
	 * a fixed drawable. The name line is filled after the user is found locally, or fetched over
	 * the network when the local query returns null; either way the user's data is written back to
	 * that user's messages.
	 */
	private void dealPaiPaiMsg(BaseChatItem baseHolder, final int position) {
		final MessageData msgData = mMsgList.get(position);

		final PaiPaiChatItem viewHolder = (PaiPaiChatItem)baseHolder;
		PaiYiPaiInfo paiInfo = (PaiYiPaiInfo) msgData.getMsgContent();
		if(null == paiInfo){
			paiInfo = (PaiYiPaiInfo) MsgContentFactory.productMsgContent(12);
		}
		final PaiYiPaiInfo tempPaiInfo = paiInfo;
		if(null != tempPaiInfo.getMediaInfo()){
			if (tempPaiInfo.getType() == 1) {
				TCPImageLoader.getInstance().displayImage(tempPaiInfo.getMediaInfo().getThumbMediaUrl(), msgData.getMachineRoomIp(), //url
		                viewHolder.ivPaiPaiImage, //image
		                Constants.ADPATER_IMA_SIZE, //maxSite
		                Constants.getImgOptions(), //options
		                null);//listener
			} else if (tempPaiInfo.getType() == 3) {
				viewHolder.ivPaiPaiImage.setImageResource(R.drawable.chat_tool_p1p_normal);
			}
			final int userId=tempPaiInfo.getUserId();
			viewHolder.tvOrder.setText("下单："+tempPaiInfo.getOrder());
			viewHolder.tvComplain.setText("投诉："+tempPaiInfo.getComplaint());
			if(viewHolder.getTvUsername() != null){
				RelationDao.getInstance().queryUserInfoAll(userId, new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						if (data == null){
							TPRequestUtil.fillUserInfo(userId,new BaseDao.BaseCallBack(){

								@Override
								public void success(Object mUserInfo) {
										uploadUserInfoOfMsg((UserInfo) mUserInfo);
										synchronized (downloadUserIdList) {
											downloadUserIdList.remove(new Integer(userId));
										}
										viewHolder.tvNameRole.setText(tempPaiInfo.getUserName()+"\t同学");

								}
								
							});
							
						}else
						{
							uploadUserInfoOfMsg((BaseUserInfo)data);
							synchronized (downloadUserIdList) {
								downloadUserIdList.remove(new Integer(userId));
							}
							viewHolder.tvNameRole.setText(tempPaiInfo.getUserName()+"\t同学");
						}
				}
			});
			}
			viewHolder.tvCancel.setOnClickListener(new XixinOnClickListener() {
				
				@Override
				public void avertRepeatOnClick(View v) {
				}
			});
			viewHolder.tvGrab.setOnClickListener(new XixinOnClickListener() {
				
				@Override
				public void avertRepeatOnClick(View v) {
					EventInfo info = (EventInfo) MsgContentFactory
							.productMsgContent(9);
					// Grab sends an event built from the second button. The part of its key before
					// ? is replaced by grap_answer and the viewer's id is appended, so abc?id=7
					// from user 42 becomes grap_answer?id=7&userId=42. The key must contain ? and
					// at least two buttons must exist.
					info.setEvent(tempPaiInfo.getButtInfos().get(1).getEventInfo().getEvent());
					String eventKeyString=tempPaiInfo.getButtInfos().get(1).getEventInfo().getEventKey();
					eventKeyString="grap_answer"+eventKeyString.substring(eventKeyString.indexOf("?"));
					info.setEventKey(eventKeyString+"&userId="+mActivity.getUserInfo().getUserId());
					mActivity.sendMessageData(info);
				}
			});
			viewHolder.getChatContentContainer().setOnClickListener(
					new XixinOnClickListener() {
						@Override
						public void avertRepeatOnClick(View v) {
						}
					});

			viewHolder.getChatContentContainer().setOnLongClickListener(
					new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							showOnlyPopupWindow(v, position);
							return true;
						}
					});
		}
	}

	/**
	 * Read-once images in status 1 show a square placeholder. Otherwise an existing local file is
	 * preferred over the URL.
	 */
	private void dealImgMsg(BaseChatItem baseHolder, final int position, boolean isMyself) {
		final MessageData msgData = mMsgList.get(position);
		final ImageChatItem viewHolder = (ImageChatItem)baseHolder;
		MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		if (msgData.getMsgContent() != null) {
			viewHolder.ivContent.setTag(msgData);
			dealQipaoImageDetail(viewHolder.imgChatContentOutContainer, msgData, isMyself);
			if(msgData.getReadRecycleStatus() == 1){
				viewHolder.ivContent.setAspectRatio(1f);
				viewHolder.ivContent.setImageURI(Uri.parse("res://" + File.separator + R.drawable.c_y3));
			}
			else{
				String tempUrl=mediaInfo.getMediaUrl();
				if (mediaInfo.getLocalPath() != null
						&& !"".equals(mediaInfo.getLocalPath())) {
					File f = new File(mediaInfo.getLocalPath());
					if(f.exists())
						tempUrl=mediaInfo.getLocalPath();
				}
				float aspectRatio = 1f;
				// Remote images are requested as a thumbnail half the screen wide minus 40 dp.
				// With a 1080 px screen and 40 dp = 120 px, the width is 420, and an 800 by 1600
				// image (ratio 0.5) gives a height of 840. If that height reaches the GL maximum
				// texture size, the width is cut to maxSize times the ratio minus 10.
				if (URLUtil.isHttpUrl(tempUrl)||URLUtil.isHttpsUrl(tempUrl)) {
					int width=DeviceUtils.getScreenWdith()/2-DeviceUtils.dip2px(40f);
					if(mediaInfo.getHeight()!=0){
						aspectRatio = 1f *mediaInfo.getWidth() / mediaInfo.getHeight();
					}
					double heigh=width/aspectRatio;
					int[] maxSize=ViewUtils.getGLMaxTextureSize();
					if(heigh>=maxSize[0]){
						width=(int)(maxSize[0]*aspectRatio)-10;
					}
					tempUrl=Utils.getAliThumbnailUrl(tempUrl, new ImageSize(width, 0),60);
				} else {
					boolean isLarge = ViewUtils.isNeedComprseeorLGImage(mediaInfo.getWidth(), mediaInfo.getHeight());
					
					CWLog.d("devlog", "isLarge="+isLarge);
					if(isLarge){
						tempUrl = "res://" + File.separator + R.drawable.lib_default_rect;
						
					}else{
						if(mediaInfo.getHeight()!=0){
							aspectRatio = 1f *mediaInfo.getWidth() / mediaInfo.getHeight();
						}
						tempUrl = "file://" + tempUrl;
					}
					
				}
				CWLog.d("devlog", "aspectRatio="+aspectRatio);

				CWLog.d("devlog", "tempUrl="+tempUrl);
				viewHolder.ivContent.setAspectRatio(aspectRatio);
				viewHolder.ivContent.setImageURI(Uri.parse(tempUrl));
				
			}
			viewHolder.ivContent.setOnClickListener(onclick);
			viewHolder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showPopupWindow(v, position, viewHolder);
					return true;
				}
			});
		}
	}

	/**
	 * Shared tap listener for image rows. Each view's tag is its message, so one instance serves
	 * every row. It lets the activity handle the soft keyboard first, then opens the viewer at the
	 * attachment for the message URL.
	 */
	private XixinOnClickListener onclick = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			if(v.getId() == R.id.grade_answer_photo){
				((BaseChatActivity) mContext).dealSoftInputWhenClickImageView();
				MessageData data = (MessageData)v.getTag();
				String imageUrl = data.getUrl();
				if(imageUrl != null)
					jumpToScanImageNewActivity(TopicAttachmentsUtils.getAttachmentByUrl(imageUrl));
			}
		}
	};

	/**
	 * Long press gives friend and personal chats the full menu; other sessions get only delete.
	 * The speaker icon is reset to its idle image before setPlayStatus restores the playing or
	 * downloading look for the active clip.
	 */
	private void dealAudioMsg(BaseChatItem baseHolder, final int position, boolean isMyself) {
		final AudioChatItem viewHolder = (AudioChatItem)baseHolder;
		final MessageData msgData = mMsgList.get(position);
		final MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		viewHolder.getChatContentContainer().setLongClickable(true);
		if (mediaInfo != null) {
			dealQipaoImageDetail(viewHolder.voiceChatContentOutContainer,msgData,isMyself);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.volumeWidth.getLayoutParams();
			final int max = 112;
			// The bubble grows 4 dp per unit of duration, capped at 112 dp: a duration of 10 gives
			// 40 dp, while 30 gives 120 and is capped at 112.
			int voidDidth = (int)mediaInfo.getMediaDuration() * 4;
			layoutParams.width = DeviceUtils.dip2px(voidDidth>max?(float)max:voidDidth);
			viewHolder.volumeWidth.setLayoutParams(layoutParams);
			if (isMyself) {
				viewHolder.voiceChatcontentVolume.setImageResource(R.drawable.voice_chatcontent_right_volume_normal);
				setPlayStatus(viewHolder, msgData, RIGHTPLY);
			} else {
				viewHolder.voiceChatcontentVolume.setImageResource(R.drawable.voice_chatcontent_left_volume_normal);
				setPlayStatus(viewHolder, msgData, LEFTPLY);
			}
			viewHolder.voiceChatcontentTime
					.setText(Utils.showTime((int)mediaInfo.getMediaDuration()));
			viewHolder.getChatContentContainer().setOnLongClickListener(
					new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND ||
									mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_PERSONAL) {

								showPopupWindow(v, position, viewHolder);
							} else {
								showOnlyPopupWindow(v, position);
							}

							return true;
						}
					});
		}

	}

	private void loadUserFace(final MessageData msgData, final boolean isMyself, final BaseChatItem viewHolder) {
		if (viewHolder.ivUserhead != null) {

			// Own rows use the logged-in user's avatar instead of the one stored on the message.
			String imageUrlRight = msgData.getAvatar();
			if (isMyself) {
				if (mLoginUser != null)
					imageUrlRight = mLoginUser.getAvatar();
			}
			// The headwear overlay comes from the viewer's own profile for own rows and from the
			// message's head-view id otherwise. An empty URI clears the overlay of a recycled row.
			if (viewHolder.ivUserheadWar != null) {
				if (isMyself) {
					if (mActivity != null && null != mActivity.getUserInfo() && null != mActivity.getUserInfo().getHeadwear() && mActivity.getUserInfo().getHeadwear().getId()!= null && !"".equals(mActivity.getUserInfo().getHeadwear().getId())) {
						String headwearId = mActivity.getUserInfo().getHeadwear().getId();
						String tempUrl = AliFileManager.getInstance().getAliFileImgUrl(MessageUtil.getKeyByHeadwearId(headwearId));
						viewHolder.ivUserheadWar.setImageURI(Uri.parse(tempUrl));
					} else {
						viewHolder.ivUserheadWar.setImageURI(Uri.parse(""));
					}
				} else {
					if (msgData != null && null != msgData.getUserHeadView() && !"".equals(msgData.getUserHeadView())) {
						String headwearId = msgData.getUserHeadView();
						String tempUrl = AliFileManager.getInstance().getAliFileImgUrl(MessageUtil.getKeyByHeadwearId(headwearId));
						viewHolder.ivUserheadWar.setImageURI(Uri.parse(tempUrl));
					} else {
						viewHolder.ivUserheadWar.setImageURI(Uri.parse(""));
					}
				}
			}

			// Avatars are requested as 100 by 100 thumbnails; without a URL, a bundled default is
			// shown.
			if(imageUrlRight != null){
                String url = Utils.getAliThumbnailUrl(imageUrlRight, new ImageSize(100, 100), 50);
				viewHolder.ivUserhead.setImageURI(Uri.parse(url));
			}else
				viewHolder.ivUserhead.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));

			if (viewHolder.tvUsername != null) {
				viewHolder.tvUsername.setVisibility(View.VISIBLE);
				String userName = "";
				String nameMedal = "";
				String medalColor = "";
				String nameVip = "";
				boolean haveMedal = false;
				boolean haveVIP = false;
				// Others' names fall back to the user id, and a background fetch is started whose
				// result uploadUserInfoOfMsg writes into the messages. VIP appears as VIP plus the
				// level when the level is above 0, and a medal adds its name and colour.
				if (!isMyself) {
	                Medal mMedal = MessageUtil.getStringUserMedal(msgData.getUserMedal());
	                int mVipLv = msgData.getUserVip();
				if(msgData.getUserName() != null && !"".equals(msgData.getUserName())) {
					userName = msgData.getUserName() + " ";
				} else {
					userName = msgData.getUserId() + " ";
					getUserFromNet(msgData.getUserId());
				}
				
				if (mVipLv > 0){
					haveVIP = true;
					nameVip = "VIP" + mVipLv + "";
				}
				
				if (mMedal != null && mMedal.getName() != null) {
					haveMedal = true;
					nameMedal = " " + mMedal.getName();
					medalColor = mMedal.getColor();
				}

				} else {
					if (mLoginUser != null) {
						Medal mMedal = mLoginUser.getMedal();
						Vip mVip = mLoginUser.getVip();
						if(mLoginUser.getUserName() != null && !"".equals(mLoginUser.getUserName())) {
							userName = mLoginUser.getUserName() + " ";
						} else {
							userName = mLoginUser.getUserId() + " ";
							getUserFromNet(msgData.getUserId());
						}
						
						if (MessageUtil.getUserVIP(mVip) > 0) {
							haveVIP = true;
							nameVip = "VIP" + mVip.getLevel();
						}
						
						if (mMedal != null && mMedal.getName() != null) {
							haveMedal = true;
							nameMedal = " " + mMedal.getName();
							medalColor = mMedal.getColor();
						}
					}
				}
				
            	// A non-empty remark for this user replaces the display name.
            	StudymateInfo userInfo = new StudymateInfo();
				userInfo.setUserId(msgData.getUserId());
				if(mRemarks != null && mRemarks.size() >0  && mRemarks.contains(userInfo)){
        			int i = mRemarks.indexOf(userInfo);
        			String remark = mRemarks.get(i).getRemark();
        			if(!("").equals(remark)){
        				userName = remark;
        			}
        		}
				
				XiXinApplication application = (XiXinApplication)mActivity.getApplication();
				
				viewHolder.tvUsername.setText(userName);
				if (nameMedal != null && !"".equals(nameMedal)) {
					viewHolder.tvUsermedal.setVisibility(View.VISIBLE);
					viewHolder.tvUsermedal.setText(nameMedal);
					// The medal colour is applied only to values that start with #.
					if (medalColor != null && !"".equals(medalColor) && medalColor.startsWith("#") && haveMedal){
						viewHolder.tvUsermedal.setTextColor(Color.parseColor(medalColor));
					}
				} else {
					viewHolder.tvUsermedal.setVisibility(View.GONE);
				}
				if (nameVip != null && !"".equals(nameVip) && haveVIP) {
					viewHolder.tvUservip.setVisibility(View.VISIBLE);
					
					viewHolder.tvUservip.setText(nameVip);
				} else {
					viewHolder.tvUservip.setVisibility(View.GONE);
				}

				// Read, server and read-summary account sessions hide the name line.
				if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT 
						|| mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT
						|| mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT_SUM) {
					viewHolder.tvUsername.setVisibility(View.GONE);
				}

            }
            // A tap opens the profile of the id stored in the avatar's tag.
            viewHolder.ivUserhead.setTag(msgData.getUserId());
            viewHolder.ivUserhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.jumpToPersonal(Integer.parseInt(v.getTag().toString()),0);
                }
            });

			// Long press on another member in a group checks admin rights for the mute menu;
			// anywhere else it inserts an @mention.
			viewHolder.ivUserhead.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if(mSession != null && mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP && !isMyself){
                        isGroupAdmin(v,msgData);
                    }else{
                        showTixingTa(msgData);
                    }
					return true;
				}
			});
        }
    }

	/**
	 * Event messages (type 9, MSG_DIC) show their content only while pending (1) or sending (3).
	 * For other types, 1 shows a spinner and starts the send now, and -1 shows a resend button.
	 * Status 3 shows a spinner, or hands an old message to sendFailed on another thread. Any other
	 * status hides the status area.
	 */
	private void setSendState(BaseChatItem viewHolder, final MessageData msgData) {

		if (msgData.getContentType() == MSG_DIC) {
			if (msgData.getMsgSendStatus() == 3
					|| msgData.getMsgSendStatus() == 1) {
				// Binding is what sends pending messages. sendMsgType switches them to 3 first, so
				// a later bind does not send them again.
				if (msgData.getMsgSendStatus() == 1) {
					sendMsgType(msgData);
				}
				if (viewHolder != null
						&& viewHolder.chatContentContainer != null) {
					viewHolder.chatContentContainer.setVisibility(View.VISIBLE);
				}

			} else {
				if (viewHolder != null
						&& viewHolder.chatContentContainer != null) {
					viewHolder.chatContentContainer.setVisibility(View.GONE);
				}
			}
		} else if (msgData.getMsgSendStatus() == 1) {
			if (viewHolder.msgStatusLayout != null) {
				viewHolder.msgStatusLayout.setVisibility(View.VISIBLE);
				viewHolder.msgStatusProgressbar.setVisibility(View.VISIBLE);
				viewHolder.msgStatusButton.setVisibility(View.GONE);
			}
			sendMsgType(msgData);
			CWLog.d(TAG, "待发送:" + "" + "msgData=" + msgData);
		} else if (msgData.getMsgSendStatus() == -1) {
			if (viewHolder.msgStatusLayout != null) {
				viewHolder.msgStatusLayout.setVisibility(View.VISIBLE);
				viewHolder.msgStatusProgressbar.setVisibility(View.GONE);
				viewHolder.msgStatusButton.setVisibility(View.VISIBLE);
				viewHolder.msgStatusButton
						.setOnClickListener(new OnMybuttonClickListener(
								msgData, viewHolder.msgStatusLayout));
			}
			CWLog.d(TAG, "发送失败:" + "" + "msgData=" + msgData);
		} else if (msgData.getMsgSendStatus() == 3) {
			if (viewHolder.msgStatusLayout != null) {
				// 发送超过10分钟仍未完成，视为失败
				if (System.currentTimeMillis() - msgData.getCreatTime() > 10 * 60 * 1000) {
					// sendFailed runs off the UI thread and refreshes through mHandler.
					ThreadTask.getInstance().executorOtherThread(new Runnable() {
						
						@Override
						public void run() {
							sendFailed(msgData, 0);
						}
					}, 10);
				} else {
					viewHolder.msgStatusLayout.setVisibility(View.VISIBLE);
					viewHolder.msgStatusProgressbar.setVisibility(View.VISIBLE);
					viewHolder.msgStatusButton.setVisibility(View.GONE);
				}
			}
			CWLog.d(TAG, "正在发送:" + "" + "msgData=" + msgData);
		} else {
			if (viewHolder.msgStatusLayout != null) {
				viewHolder.msgStatusLayout.setVisibility(View.GONE);
			}
			CWLog.d(TAG, "发送成功:" + "" + "msgData=" + msgData);
		}
	}

    /**
     * Marks the message as sending, moves it to the end of the list with a fresh server time, and
     * sends it with the current session as the only receiver.
     */
    private void sendMsgType(MessageData msgData) {
        if (msgData != null) {
			msgData.setMsgSendStatus(3);
            updateJust(msgData);
            if (mSession != null) {
            	List<ChatUserBaseInfo> receivers = new ArrayList<ChatUserBaseInfo>();
    			receivers.add(mSession);
    			sendMsg(msgData, receivers);
            }

        }
    }

    /**
     * Tells the session the message was read, passing 1 for any read-recycle state other than 0.
     */
    private void sendReadNotice(MessageData data) {
		ChatDao.getInstance().sendReadNotice(mSession, data.getMsgID(),
				data.getReadRecycleStatus() == 0 ? 0 : 1,
				20);

	}

	/**
	 * Text, card, event and type 23 messages go out as message content; every other type goes
	 * through the file send path.
	 */
	private void sendMsg(MessageData mMessage,
			List<ChatUserBaseInfo> receivers) {
		mMessage.setSession(mSession);
		if (mMessage.getContentType() == 0 || mMessage.getContentType() == 10 || mMessage.getContentType() == 9 || mMessage.getContentType() == 23) {
			sendMsgData(mMessage, receivers, 0);
		} else {
			sendFileMsg(mMessage, receivers, 0);
		}
	}

	/**
	 * The local row id is passed in both id positions, and lastLuckymoneyUserid is included
	 * whatever the message type.
	 */
	private void sendMsgData(MessageData mMessage,
			List<ChatUserBaseInfo> receivers, int sendType) {
		ChatDao.getInstance().sendMsgContent(mActivity.getUserInfo().getUserId(), receivers, mMessage, mMessage.get_id().longValue(), mMessage.get_id().longValue(), sendType, lastLuckymoneyUserid);
	}

    /**
     * Marks the message as sent. For images, the server copy's size, paths and URL replace the
     * local ones, and the photo viewer entry is switched from the old compressed URL to the new
     * one. A resent message is re-serialised and its database row replaced by delete plus insert,
     * then its byte buffer is cleared. The refresh goes through mHandler, so callers may be on any
     * thread.
     */
    public void sendSuccess(MessageData mMessage, MessageData newMessage){
        mMessage.setMsgSendStatus(0);
        if (mMessage.getContentType() == 1) {
            ((MediaInfo) (mMessage.getMsgContent())).setWidth(((MediaInfo) (newMessage.getMsgContent())).getWidth());
            ((MediaInfo) (mMessage.getMsgContent())).setHeight(((MediaInfo) (newMessage.getMsgContent())).getHeight());
            ((MediaInfo) (mMessage.getMsgContent())).setLocalPath(((MediaInfo) (newMessage.getMsgContent())).getLocalPath());
            ((MediaInfo) (mMessage.getMsgContent())).setMediaUrl(((MediaInfo) (newMessage.getMsgContent())).getMediaUrl());

			Attachment mAttachment=new Attachment();
			mAttachment.setUrl(newMessage.getOldCompressUrl());
			int postion=photoViewListHandler.getPhotoViewInfos().indexOf(mAttachment);
			if(postion!=-1){
				photoViewListHandler.getPhotoViewInfos().get(postion).setUrl(newMessage.getUrl());
			}
        }
        if (mMessage.isRetrail() == true) {
            mMessage.setRetrail(false);
            mMessage.setMsgBytesContent(MessageUtil
                    .getMsgContentBytesByType(mMessage, true));
            MessageDataDB.deleteById(mMessage.get_id());
            MessageDataDB.insertMessageData(mMessage);
            mMessage.setMsgBytesContent(null);
        }
		delEventItem(mMessage);
        mHandler.sendEmptyMessage(MSG_UPDATE);
    }

    /**
     * Ignored once a message has succeeded (status 0). Error 6 records the sensitive-content text,
     * and status -1 makes setSendState show the resend button.
     */
    public void sendFailed(MessageData mMessage, int err){
        if(mMessage.getMsgSendStatus() != 0){
            dealErrorMsg(err,mMessage);
            mMessage.setMsgSendStatus(-1);
            delEventItem(mMessage);
            mHandler.sendEmptyMessage(MSG_UPDATE);
        }

    }
    
	/**
	 * Removes event messages (type 9) from the list once a send result arrives.
	 */
	private void delEventItem(MessageData msgData) {

		if (msgData.getContentType() == 9) {
			if (msgData.getMsgSendStatus() != 3
					|| msgData.getMsgSendStatus() != 1) {
				mMsgList.remove(msgData);
			}
		}
	}
	
	/**
	 * Only error type 6 has its own message; other codes leave the error fields untouched.
	 */
	private void dealErrorMsg(int errType, MessageData data){
		switch (errType){
			case 6:
				data.setErrMsg(mActivity.getString(R.string.action_sensitive_information));
				data.setErrorType(6);
				break;
			default:
				break;
		}
	}

	private void sendFileMsg(MessageData mMessage,
			List<ChatUserBaseInfo> receivers, int sendType) {
		ChatDao.getInstance()
				.sendSingleFileToMultiPeoPle(
						mActivity.getApplicationContext(),
						mMessage.getSession(),
						mMessage,
						receivers,
						mActivity.getUserInfo().getUserId(),
						mMessage.get_id(),
						mMessage.get_id(), sendType);
	}

	/**
	 * Acts only when the message is in the list; the database row is updated together with the
	 * in-memory one.
	 */
	private void updateJust(MessageData mMessageData) {
		if (mMsgList.indexOf(mMessageData) != -1) {
			MessageData curMessageDate = mMsgList.get(mMsgList
					.indexOf(mMessageData));
			// Moved in place: the chat list's remove also cancels the message's upload, which the
			// send that follows starts.
			Collections.rotate(mMsgList.subList(mMsgList.indexOf(mMessageData), mMsgList.size()), -1);
			// Rotating the tail left by one moves the message to the end: with message B, [A, B,
			// C, D] becomes [A, C, D, B]. Its time is then set to the server time, and status 3 is
			// stored in the database.
			curMessageDate.setMsgSendStatus(mMessageData.getMsgSendStatus());
			curMessageDate.setCreatTime(MessageUtil.getCurServiceTime());
			curMessageDate.setUrl(mMessageData.getUrl());
			MessageDataDB.changeMsgSendStatus(mMessageData.get_id().longValue(),
					mMessageData.get_id().longValue(), 3,
					MessageUtil.getCurServiceTime());
			notifyDataSetChanged();
		}
	}

	/**
	 * A video tap always stops audio; otherwise audio stops only if something is playing.
	 */
	public void stopAction(boolean isClickVideo) {
		if (isClickVideo) {
			stopAction();
		} else {
			if (mPlayState == PLAY_STATE_PLAYING) {
				stopAction();
			}
		}
	}

	/**
	 * Does nothing unless the player reports that it is playing. It drops the player reference,
	 * resets the state, stops the animation, restores the side's idle icon and the full duration
	 * text, and clears the side.
	 */
	public void stopAction() {
		if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
			mCWAudioReader.stop();
			mCWAudioReader = null;
			mPlayState = PLAY_STATE_INIT;
			if (mCurrentAnimationDrawable != null) {
				mCurrentAnimationDrawable.stop();
			}
			if (mCurrentImageview != null) {
				if (mLeftOrRight == LEFTPLY)
					mCurrentImageview
							.setImageResource(R.drawable.voice_chatcontent_left_volume_normal);
				if (mLeftOrRight == RIGHTPLY)
					mCurrentImageview
							.setImageResource(R.drawable.voice_chatcontent_right_volume_normal);
			}
			if (mCurrentTextView != null && mLastClickTag != null) {
				mCurrentTextView
						.setText(Utils
								.showTime((int)((MediaInfo) (mLastClickTag.getMsgContent())).getMediaDuration()));
			}
			mLeftOrRight = NULLPLY;
		}
	}

	/**
	 * A read-once clip in status 1 moves to 2, so the stop listener deletes it when playback ends.
	 * mLastClickTag is set before any download so completions can check that this clip is still
	 * wanted. A local path wins over the URL. A missing file is downloaded when a URL exists, and
	 * the refresh shows the loading spinner.
	 */
	private void play(AudioChatItem viewHolder, final MessageData msgData,
			int lorR) {
		if (msgData.getReadRecycleStatus() == 1) {
			msgData.setReadRecycleStatus(2);
		}
		ImageView mImageview = viewHolder.voiceChatcontentVolume;
		TextView mTextView = viewHolder.voiceChatcontentTime;
		mLastClickTag = msgData;
		MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		String path = mediaInfo.getLocalPath();
		if (path == null || "".equals(path))
			path = mediaInfo.getMediaUrl();
		if (path != null) {
			File f = new File(path);
			if (f.exists()) {
				play(path, mImageview, mTextView, lorR,
						mediaInfo.getMediaDuration(), viewHolder);
			} else {
				if (mediaInfo.getMediaUrl() != null
						&& !"".equals(mediaInfo.getMediaUrl())) {
					loadAudio(msgData, mImageview, mTextView, lorR, viewHolder);
					notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Installs this playback's listener on the shared player, starts the speaker animation, then
	 * plays the file. A failure to start is caught and shown as a toast.
	 */
	private void play(final String path, final ImageView mImageview, final TextView mTextView,
			final int lorR, final long duration, final BaseChatItem item) {
		mCWAudioReader = AudioPlayer.getInstance();

		mCWAudioReader.setOnPlayListener(new OnPlayListener() {

			// On stop, the recorded icon and text are reset, and a received read-once clip in
			// status 2 is then deleted with a read notice.
			@Override
			public void stop(Object obj) {
				mPlayState = PLAY_STATE_INIT;
				mCurrentAnimationDrawable.stop();
				if (mLeftOrRight == LEFTPLY)
					mCurrentImageview
							.setImageResource(R.drawable.voice_chatcontent_left_volume_normal);
				else if (mLeftOrRight == RIGHTPLY)
					mCurrentImageview
							.setImageResource(R.drawable.voice_chatcontent_right_volume_normal);
				mCurrentTextView.setText(
						Utils.showTime((int) duration));
				mLeftOrRight = NULLPLY;
				if (mLastClickTag.getReadRecycleStatus() == 2
						&& mLastClickTag.getUserId() != mLoginUser.getUserId()) {
					delPointMsg(mLastClickTag,
							mListView.findViewWithTag(item),
							mMsgList.indexOf(mLastClickTag), true);
				}
			}

			@Override
			public void onReadPlayer(int index, Object tag) {

			}

			@Override
			public void onPlaying(int index, int time) {
				// The playing time is divided by 1000 before it is shown.
				mCurrentTextView.setText(
						Utils.showTime(time / conversionInterval));
			}

			@Override
			public void onPlayStart(Object tag) {
            }

			@Override
			public void onError(int errorCode, Object tag) {
				mCurrentTextView.setText(Utils.showTime((int)
						((MediaInfo) (mLastClickTag.getMsgContent())).getMediaDuration()));
				mPlayState = PLAY_STATE_INIT;
			}

			@Override
			public void onBuffer(Object sessionId, long totalDuration,
					long curPosition) {

			}
		});

		try {
			playAnim(mImageview, mTextView, lorR);
			mCWAudioReader.play("file://"+path);
			mPlayState = PLAY_STATE_PLAYING;

		} catch (Exception e) {
			e.printStackTrace();
			CWToast toast = CWToast.makeText_2(mActivity,
					mActivity.getString(R.string.play_failed),
					0);
			toast.setToastType(0);
			toast.show();
		}

	}

	/**
	 * Swaps in the side's animated drawable and starts it, recording the views so stopAction can
	 * undo it. The drawable set here must be an AnimationDrawable, or the cast fails.
	 */
	private void playAnim(ImageView mImageview, TextView mTextView, int lorR) {
		mLeftOrRight = lorR;
		if (lorR == LEFTPLY) {
			mImageview.setImageResource(R.drawable.ply_dictation_left);
		} else if (lorR == RIGHTPLY) {
			mImageview.setImageResource(R.drawable.ply_dictation_right);
		}
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageview
				.getDrawable();
		mImageview.clearAnimation();
		mAnimationDrawable.start();
		mCurrentImageview = mImageview;
		mCurrentTextView = mTextView;
		mCurrentAnimationDrawable = mAnimationDrawable;
	}

	/**
	 * Sets the downloading state, then picks a transport by URL: http(s) through AsyncDownload
	 * with spaces encoded as %20, TCP-format URLs through loadAudioByTCP, and anything else
	 * through AliFileManager. The http and TCP paths save to the audio directory under the MD5 of
	 * the URL.
	 */
	private void loadAudio(final MessageData msgData, final ImageView mImageview,
                           final TextView mTextView, final int lorR, final BaseChatItem item) {
		mPlayState = PLAY_STATE_DOWNLOAD;
		final MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		if (URLUtil.isHttpUrl(mediaInfo.getMediaUrl())||URLUtil.isHttpsUrl(mediaInfo.getMediaUrl())) {
			final String path = CWSystem.getAudioRecordPath() + File.separator
					+ StringUtils.md5(mediaInfo.getMediaUrl());
			AsyncDownload mDownload = AsyncDownload.getInstance();
			mDownload.addTask(mediaInfo.getMediaUrl()
					.replace(" ", "%20"), null, path,
					new AsyncDownload.OnProgressUpdate() {
						@Override
						public void progressUpdate(long totalSize,
								long downSize, Object tag) {

						}

						@Override
						public void error(int errType,
								AsyncDownload.DownloadTask downloadTask) {
							// A failure resets the state only if this clip is still the one tapped
							// last.
							if (msgData == mLastClickTag) {
								mPlayState = PLAY_STATE_INIT;
							}
							mHandler.sendEmptyMessage(MSG_UPDATE);
						}

						@Override
						public void completed(AsyncDownload.DownloadTask task) {
							// The clip plays and its local path is stored only if it is still the
							// one tapped last; the list refreshes either way.
							if (msgData == mLastClickTag) {
								play(path, mImageview, mTextView, lorR, mediaInfo.getMediaDuration(), item);
								mediaInfo.setLocalPath(path);
								modefyMessage(msgData);
							}
							notifyDataSetChanged();
						}

						@Override
						public void complete(long totalSize, Object tag) {
							if (msgData == mLastClickTag) {
								play(path, mImageview, mTextView, lorR, mediaInfo.getMediaDuration(), item);
								mediaInfo.setLocalPath(path);
								modefyMessage(msgData);
							}
							notifyDataSetChanged();
						}
					}, msgData);
		} else {
			if(Utils.isTCPFileFormat(mediaInfo.getMediaUrl()))
				loadAudioByTCP(msgData,mImageview,mTextView,lorR,item);
			else
				loadAudioByAliOss(msgData,mImageview,mTextView,lorR,item);
		}

	}

	/**
	 * Requests the clip from the TCP file service with kind 3, the value downloadItemFile uses for
	 * audio. Success is posted to the main thread before any view is touched.
	 */
	private void loadAudioByTCP(final MessageData msgData, final ImageView mImageview,
						 final TextView mTextView, final int lorR, final BaseChatItem item){
		final MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		final String path = CWSystem.getAudioRecordPath() + File.separator
				+ StringUtils.md5(mediaInfo.getMediaUrl());
		FileDownloadService.DownloadInfo info = new FileDownloadService.DownloadInfo(
				mediaInfo.getMediaUrl(),
				TCPCommand.getInstance().getApplyInfo().getTermType(),
				3,
				msgData.getUserId(), mActivity.getUserInfo()
				.getUserId(), TCPCommand.getInstance()
				.getApplyInfo().getAppId(), path, "xixin",
				new FileDownloadService.DownloadCallback() {
					@Override
					public void success(Object tag) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (msgData == mLastClickTag) {
									play(path, mImageview, mTextView, lorR,
											mediaInfo.getMediaDuration(), item);
									mediaInfo.setLocalPath(path);
									modefyMessage(msgData);
								}
								notifyDataSetChanged();
							}
						});

					}
				});
		TCPCommand.getInstance().downloadFile(info);
	}

	/**
	 * Downloads through AliFileManager. The saved path arrives as the success object and is used
	 * for playback.
	 */
	private void loadAudioByAliOss(final MessageData msgData, final ImageView mImageview,
						 final TextView mTextView, final int lorR, final BaseChatItem item){
		final MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		final String path = CWSystem.getAudioRecordPath() + File.separator
				+ StringUtils.md5(mediaInfo.getMediaUrl());
		AliFileManager.getInstance().downloadFile(
				mediaInfo.getMediaUrl(), path,
				new FileDownLis() {

					@Override
					public void success(final Object obj) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {

								@Override
								public void run() {
									if (msgData == mLastClickTag) {
										play((String) obj, mImageview, mTextView, lorR,
												mediaInfo.getMediaDuration(), item);
										mediaInfo.setLocalPath((String) obj);
										modefyMessage(msgData);
									}
									notifyDataSetChanged();
								}
							});
					}
				});
	}

	/**
	 * Persists media path changes on the activity's database thread.
	 */
	private synchronized void modefyMessage(final MessageData msg) {
		mActivity.executeDBThread(new Runnable() {

			@Override
			public void run() {
				MessageDataDB.updateMessage(msg);
			}
		}, 1);
	}

	/**
	 * Shows the delete-only popup centred above the anchor. showAsDropDown offsets from the
	 * anchor's bottom-left, so x = (anchor width - popup width) / 2 and y = -(popup height +
	 * anchor height); a 300 by 100 anchor and a 120 by 60 popup give (90, -160).
	 */
	private void showOnlyPopupWindow(View v, final int pos) {
		if (pos < mMsgList.size()) {
			final MessageData mMessage = mMsgList.get(pos);
			mItemOnlyPopupWindow.showAsDropDown(
					v,
					(v.getMeasuredWidth() - mPopupOnlyView.getMeasuredWidth()) / 2,
					-(mPopupOnlyView.getMeasuredHeight() + v
							.getMeasuredHeight()));
			mMsgOnlyLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Delete removes the database row, resets the session's last message and drops
					// the item by position. It also stops the clip if it is the last tapped one
					// and rebuilds the session summary off the UI thread.
					MessageDataDB.deleteById(mMessage.get_id());
					SessionDao.resetSessionLastMsg(mSession);
					mMsgList.remove(pos);
					notifyDataSetChanged();
					mItemOnlyPopupWindow.dismiss();
					if (mLastClickTag == mMessage) {
						stopAction();
					}
					mActivity.executeOtherThread(new Runnable() {

						@Override
						public void run() {
							deleteMessage();
						}
					}, 1);
				}
			});
		}

	}
	private void showForbidPopupWindow(View v, final MessageData msgData) {
		mItemForbidPopupWindow
				.showAsDropDown(v,
						(v.getMeasuredWidth() - mPopupForbidView.getMeasuredWidth()) / 2,
						-(mPopupForbidView.getMeasuredHeight() + v
								.getMeasuredHeight()));
		mMsgForbidLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSetForbidSpeakDialog(msgData);
				mItemForbidPopupWindow.dismiss();
			}
		});
		mMsgTiXingTALayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTixingTa(msgData);
				mItemForbidPopupWindow.dismiss();
			}
		});

	}
    /**
     * Falls back to the numeric id when the message has no sender name.
     */
    private void showTixingTa(MessageData msgData){
        String name;
        if (msgData.getUserName() == null) {
            name = msgData.getUserId() + "";

        } else {
            name = msgData.getUserName();

        }
        mActivity.atUserName("@" + name);
    }
	/**
	 * Configures the shared menu for the message type. Text shows copy and forward, video only
	 * forward, and images forward plus the middle2 item. Other types hide the left arrow and both
	 * middle items. The right item deletes.
	 */
	private void showPopupWindow(View v, final int pos,
                                 final BaseChatItem viewHolder) {
		if (pos < mMsgList.size()) {
			final MessageData mMessage = mMsgList.get(pos);
			mTempMessageDate=mMessage;
			if(mMessage==null){
				return;
			}
			final int contentType = mMessage.getContentType();
			if (contentType == 0) {
				mMsgLeftText.setText(mActivity
						.getString(R.string.copy));
				mMsgMiddle1Layout.setVisibility(View.VISIBLE);
				mMsgMiddle1Text.setText(R.string.msg_press_pos_transmit); //弹窗菜单第二项文案
				mMsgMiddle2Layout.setVisibility(View.GONE);
			} else if (contentType == 3) {
				mMsgLeftText.setText(mActivity
						.getString(R.string.msg_press_pos_transmit));
				mMsgMiddle1Layout.setVisibility(View.GONE);
				mMsgMiddle2Layout.setVisibility(View.GONE);
			} else if (contentType == 1) {
				mMsgLeftText.setText(mActivity
						.getString(R.string.msg_press_pos_transmit));
				mMsgMiddle1Layout.setVisibility(View.GONE);
				mMsgMiddle2Layout.setVisibility(View.VISIBLE);
			} else {
				mMsgLeftIV.setVisibility(View.GONE);
				mMsgMiddle1Layout.setVisibility(View.GONE);
				mMsgMiddle2Layout.setVisibility(View.GONE);
			}

			// Measured with unspecified specs so that its size is known before it is placed.
			mPopupView.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));

			final View view = mListView.findViewWithTag(viewHolder);
			final boolean isMeSend = mActivity.getUserInfo().getUserId() == mMessage.getUserId();
			// By default the popup sits above the anchor. When the row's top is scrolled off the
			// list, yOff becomes 20 minus the row's bottom; a bottom of 150 gives -130.
			int yOff = -(mPopupView.getMeasuredHeight() + v.getMeasuredHeight()) ;
			if(view != null && view.getTop() < 0){
				yOff = -view.getBottom() + 20;
			}
			// Own messages align the popup's right edge with the anchor's and show the right
			// arrow; others align left and show the left arrow.
			if(isMeSend){
				mMsgLeftIV.setVisibility(View.GONE);
				mMsgRightIV.setVisibility(View.VISIBLE);
				int xOff = v.getWidth() - mPopupView.getMeasuredWidth();
				mItemPopupWindow.showAsDropDown(v, xOff, yOff);
			} else {
				mMsgLeftIV.setVisibility(View.VISIBLE);
				mMsgRightIV.setVisibility(View.GONE);
				mItemPopupWindow.showAsDropDown(v, 0, yOff);
			}
			// For text, the left item copies; for other types, it opens the activity's menu.
			mMsgLeftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (contentType == 0) {
						dealPositivi(mMessage, contentType, viewHolder);
					} else {
						mItemPopupWindow.dismiss();
						mActivity.showMenu(mMessage, viewHolder);
					}
				}
			});
			mMsgRightLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isMyself = mMessage.getUserId() == mLoginUser
							.getUserId();
					MessageDataDB.deleteById(mMessage.get_id());
					SessionDao.resetSessionLastMsg(mSession);
					deleteCell(view, pos, isMyself, mMessage);
					mItemPopupWindow.dismiss();
				}
			});
			mMsgMiddle1Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mItemPopupWindow.dismiss();
					mActivity.showMenu(mMessage, viewHolder);
				}
			});
			// When Utils.isAuthorize returns true, this jumps to P1P at once; otherwise its
			// callbacks choose between dealPositivi and P1P.
			mMsgMiddle2Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isAuthorize(mActivity, new Utils.DialogCallback() {

						@Override
						public void positiviCallback() {
							dealPositivi(mMessage, contentType, viewHolder);
						}

						@Override
						public void negativeCallback() {
							jumpToP1P();
						}
					})) {
						jumpToP1P();
					}
					mItemPopupWindow.dismiss();
				}
			});

		}
	}

	/**
	 * Builds a favourite stamped with the current time, then acts by type. Text is copied, and
	 * images are collected, after a download when there is no local path. Audio, card, location
	 * and link open the menu, and mix messages forward the last pressed article as a link. Video
	 * is collected after a download when its local file is unusable, and files open the menu only
	 * if already downloaded.
	 */
	private void dealPositivi(final MessageData mMessage,
			final int contentType, final BaseChatItem viewHolder) {
		Favorite mFavorite = new Favorite();
		mFavorite.setcContentType(mMessage.getContentType());
		mFavorite.setDwCreateTime(System.currentTimeMillis());
		mFavorite.setFileName(StringFomat.formatYearDateAll(mFavorite
				.getDwCreateTime()));
		if (contentType == 0) {
			setClipBoard(((TextInfo) (mMessage.getMsgContent())).getContent(),
					mActivity);
			CWToast.makeText_3(mContext,
					R.string.copy_success, 0)
					.setToastType(2).show();
        } else if (contentType == 1) {
            String path = ((MediaInfo) (mMessage.getMsgContent())).getLocalPath();
            if (path == null || "".equals(path)) {
                collectFile(mMessage, viewHolder, mFavorite);
            } else {
                collectFile(mMessage, mFavorite);
            }
        } else if (contentType == 2
                || contentType == 10
                || contentType == 6
                || contentType == 8) {
			mActivity.showMenu(mMessage, viewHolder);
		} else if (contentType == 5 || contentType == 13) {
			if (mClickedItemArticlesInfo == null) {
				return;
			}
			MessageData msg = MessageUtil.formatArticleToLink(mMessage,
					mClickedItemArticlesInfo, 1001);
			mActivity.showMenu(msg, viewHolder);
		} else if (contentType == 3) {

			String path = ((MediaInfo) (mMessage.getMsgContent()))
					.getLocalPath();
			// A path that is empty, the literal "null", missing or a directory counts as not
			// downloaded.
			if (path == null || "".equals(path) || "null".equals(path)
					|| !(new File(path).exists())
					|| new File(path).isDirectory()) {
				collectFile(mMessage, viewHolder, mFavorite);
			} else {
				if (path == null || "".equals(path) || "null".equals(path)
						|| !(new File(path).exists())
						|| new File(path).isDirectory()) {
					CWToast.makeText_3(mActivity, R.string.file_deleted,
							0).setToastType(
							0).show();
				} else {
					collectFile(mMessage, mFavorite);
				}
			}
		} else if(contentType == 16){
			boolean fileIsExist=false;
			File file=new File(((FileInfo)(mMessage.getMsgContent())).getFileLocalUrl());
			if(file.exists())
				fileIsExist= true;
			if(fileIsExist)
				mActivity.showMenu(mMessage, viewHolder);
			else
				CWToast.makeText_3(mContext, R.string.please_down_file,1).setToastType(
						1).show();
		}
		mItemPopupWindow.dismiss();
	}

	/**
	 * Soft-deletes the row in the database, then animates the cell away; the read notice is
	 * optional.
	 */
	public void delPointMsg(MessageData mMessage, View view, int pos, boolean sendreadNotice) {
		boolean isMyself = mMessage.getUserId() == mLoginUser.getUserId();
		MessageDataDB.softDeleteMsgData(mMessage.get_id().longValue());
		deleteCell(view, pos, isMyself, mMessage);
		if (sendreadNotice)
			sendReadNotice(mMessage);
	}

	/**
	 * Runs off the UI thread after a delete to fix the session summary. An empty list clears the
	 * session only if the database also has no messages for it. Otherwise the last message
	 * supplies the summary text, time and type.
	 */
	private void deleteMessage() {

		if (mMsgList != null && mMsgList.size() == 0) {
			int count = MessageDataDB.queryMessageDataBySessionId(mSession
					.get_id());
			if (count <= 0) {
				mSession.setMsgContent("");
				SessionDao.deleteAllMsgBySessId(mSession.get_id());
				if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT) {
					SessionDao.dealEmptySubscribeCode();
				}
			}
		} else {
			MessageData msgData = mMsgList.get(mMsgList.size() - 1);
			mSession.setMsgContent(msgData.getDescription());
			mSession.setModifyTime(msgData.getCreatTime());
			mSession.setContentType(msgData.getContentType());
			SessionDao.updateSession(mSession);
			if (mSession.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT) {
				dealDeleteReadCount();
			}
		}
	}

	/**
	 * Refreshes the session with user 0 and type 18 from the first session of type 16, formatted
	 * as name:content. When no such session is left, the current session's messages are deleted
	 * and the subscribe code is handled.
	 */
	private void dealDeleteReadCount() {
		SessionHistory session = SessionHistoryDB.getSessionHisByUIdAndSessType(0L, 
				18);
		List<SessionHistory> list = SessionHistoryDB
				.getSessionByType(16);
		if (list != null && list.size() > 0) {
			SessionHistory stemp = list.get(0);
			session.setMsgContent(stemp.getUserName() + ":"
					+ stemp.getMsgContent());
			session.setModifyTime(stemp.getModifyTime());
			session.setContentType(stemp.getContentType());
			SessionDao.updateSession(session);
		} else {
			SessionDao.deleteAllMsgBySessId(mSession.get_id());
			SessionDao.dealEmptySubscribeCode();
		}
	}

	/**
	 * Uses the message stored by showPopupWindow, preferring its local path over its URL.
	 */
	private void jumpToP1P() {
		String mediaPath = ((MediaInfo) (mTempMessageDate.getMsgContent())).getLocalPath();
		mActivity.jumpToP1P(mActivity, R.string.chat,
				mediaPath == null ? ((MediaInfo) (mTempMessageDate.getMsgContent())).getMediaUrl() : mediaPath,
				2,
				2,
				5);
	}

    /**
     * Records the message and holder so dealAnswerBack can remove the row after the player
     * returns.
     */
    private void jumpToPlayVideo(MessageData msgData, boolean isSelf, BaseChatItem holder){
		curPlayVideoItem = holder;
		curPlayVideoData = msgData;
        MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
        ChatJumpManager.jumpToPlayVideo(mActivity, 0,mediaInfo.getMediaUrl(),mediaInfo.getLocalPath(),1,
                mediaInfo.getMediaDuration(), 6,isSelf);

    }
    
	/**
	 * Marks an unread video as read, then plays it if its file is complete or downloads it first.
	 * Nothing happens while a download is running (status 1).
	 */
	private void downVideo(final MessageData msgData, final VideoChatItem viewHolder) {
    	if(!isClickVideo){
    		 isClickVideo=true;
    		if (msgData.getIsRead() == 2) {
    			setReadState(msgData);
    		}
            boolean isSelf = msgData.getUserId() == mLoginUser.getUserId();
            if (msgData.getDuStatus() != 1) {
                final MediaInfo mediaInfo = ((MediaInfo) msgData.getMsgContent());
                String localPath = mediaInfo.getLocalPath();
                CWLog.d(TAG, "localPath=" + localPath);
                // An empty or "null" local path falls back to the URL before
                // MessageUtil.getLocalPath maps it to a local file.
                if(localPath == null || localPath.equals("null") || localPath.equals("")){
                	localPath = mediaInfo.getMediaUrl();
                }
                localPath = MessageUtil.getLocalPath(localPath,msgData.getContentType());
                CWLog.d(TAG, "localPath=" + localPath+"::msgData.getContentType()=" + msgData.getContentType());
                if(localPath != null && MessageUtil.isMediaLoadComplete(localPath)){
                	jumpToPlayVideo(msgData, isSelf,viewHolder);
                }else {
                    final boolean mIsSelf = isSelf;
                    downloadItemFile(msgData,viewHolder,new FileDownLis(){
                        @Override
                        public void success(Object tag) {
                            jumpToPlayVideo(msgData, mIsSelf,viewHolder);
                        }
                        @Override
                        public void error(int errCode, Object tag) {
                            super.error(errCode, tag);
                            CWToast.makeText_3(mActivity,
									R.string.download_failed, 0)
									.show();
                        }
                    });
                }
            }
    	}
    }
    
    /**
     * Removes a received read-once video (status 1) and sends a read notice. curPlayVideoData must
     * already have been set by jumpToPlayVideo.
     */
    public void dealAnswerBack(){
    	if(curPlayVideoData.getReadRecycleStatus() == 1 && 
    			curPlayVideoData.getUserId() != mLoginUser.getUserId()){
            delPointMsg(curPlayVideoData,mListView.findViewWithTag(curPlayVideoItem),
                    mMsgList.indexOf(curPlayVideoData), true);
    	}
    }
	
	/**
	 * Saves the media to favourites unless a favourite with the same resolved path exists. Toasts
	 * go through runOnUiThread because this is also called from download callbacks.
	 */
	private void collectFile(final MessageData msgData, Favorite mFavorite) {
		MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
        String localPath = mediaInfo.getLocalPath();
        if(localPath == null || localPath.equals("null") || localPath.equals("")){
        	localPath = mediaInfo.getMediaUrl();
        }
        localPath = MessageUtil.getLocalPath(localPath,msgData.getContentType());
        boolean isExist = FavoriteDB.checkFavoriteExistByPath(localPath);
        if (isExist) {
            mActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    CWToast.makeText_3(mActivity,
                            R.string.favorite_exist,
                            0).setToastType(2).show();
                }
            });
        } else {
            mFavorite.setFilePath(localPath);
            // The media duration is stored as the favourite's size.
            mFavorite.setFileSize((int)mediaInfo.getMediaDuration());
            mFavorite.setFileUrl(mediaInfo.getMediaUrl());
            FavoriteDB.insertFavorite(mFavorite,localPath);
            mActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    CWToast.makeText_3(mActivity,
                            R.string.collect_success,
                            0).setToastType(2).show();
                }
            });
        }
    }

	/**
	 * 如果文件不存在，会调用下载
	 * @param msgData 参数对象
	 * @param item 要更新进度条的view
	 * @param listener 下载完成的监听
	 */
	public void downloadItemFile(final MessageData msgData, final BaseChatItem item, final FileDownLis listener) {
		final MediaInfo mediaInfo = (MediaInfo) msgData.getMsgContent();
		if (mediaInfo.getMediaUrl() == null) {
			CWToast.makeText_3(mActivity, R.string.file_deleted,
					0).show();
		} else {
			// Path and file kind depend on the type. Images use the image loader's cache path
			// (kind 1). Video and type 12 use the video directory (kind 2) and audio the audio
			// directory (kind 3), both named by the MD5 of the URL. Other types get no path, so
			// nothing happens and the listener is never called.
			String path = null;
			int type=1;
			if (msgData.getContentType() == 1) {
				path = TCPImageLoader.getInstance().getImageCachePath(mediaInfo.getMediaUrl());
			} else if (msgData.getContentType() == 3
					|| msgData.getContentType() == 12) {
				type=2;
				path = CWSystem.getVedioRecordPath() + File.separator
						+ StringUtils.md5(mediaInfo.getMediaUrl());
			} else if (msgData.getContentType() == 2) {
				type=3;
				path = CWSystem.getAudioRecordPath() + File.separator
						+ StringUtils.md5(mediaInfo.getMediaUrl());
			}
			if (null != path) {
				final String localPath = path;
				File f = new File(path);
				// An existing file short-circuits: the path is recorded and saved, and success is
				// reported at once.
				if (f.exists()) {
					mediaInfo.setLocalPath(path);
					MessageDataDB.updateMessage(msgData);
					if(listener!=null)
						listener.success(null);
				} else {
                    FileDownLis lis = new FileDownLis(){
                        @Override
                        public void error(int errCode, Object tag) {
                            CWLog.d(TAG, "success::errCode=" + errCode + "&tag=" + tag);
                            msgData.setDuStatus(3);
                            mHandler.sendEmptyMessage(MSG_UPDATE);
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    CWToast.makeText_3(mActivity,
                                            R.string.download_error, 0)
                                            .setToastType(0).show();
                                }
                            });
                        }

                        @Override
                        public void progress(long progress, long totalSize, Object tag) {
                            // getView returns the holder last set with setView, which dealDUPro
                            // moves to whichever row shows the message.
                            ProgressBar seekBar = ((BaseChatItem) getView()).seekbar;
                            if (totalSize != 0 && seekBar != null) {
                                // Progress is a percentage floored at 17: 10 of 200 gives 5 and
                                // shows 17, while 100 of 200 shows 50.
                                msgData.setMediadownUpPercent((int) (progress * 100 / totalSize));
                                if (msgData.getMediadownUpPercent() < 17) {
                                    msgData.setMediadownUpPercent(17);
                                }

                                seekBar.setProgress(msgData.getMediadownUpPercent());
                            }
                        }
                        @Override
                        public void success(Object tag) {
                            CWLog.d(TAG, "success::localPath=" + localPath);
                            msgData.setDuStatus(3);
                            mediaInfo.setLocalPath(localPath);
                            if(listener!=null)
                                listener.success(tag);
                            mHandler.sendEmptyMessage(MSG_UPDATE);
                            MessageDataDB.updateMessage(msgData);
                        }
                    };
                    lis.setView(item);
					msgData.setDownloadCallback(lis);
					// Status 1 marks the download as running for dealDUPro and downVideo; success
					// and error both set 3.
					msgData.setDuStatus(1);
					if(Utils.isTCPFileFormat(mediaInfo.getMediaUrl())){
		                FileDownloadService.DownloadInfo info = new FileDownloadService.DownloadInfo(mediaInfo.getMediaUrl()
		                        , TCPCommand.getInstance().getApplyInfo().getTermType(),type,mActivity.getUserInfo().getUserId()
		                        ,0, 2001,localPath,"xixin", lis);
		                TCPCommand.getInstance().downloadFile(info);
						notifyDataSetChanged();
		            }else{
						// For non-TCP URLs, a fixed host prefix is stripped so that only the
						// object key is passed to AliFileManager.
						String objectKey=mediaInfo.getMediaUrl();
						if(objectKey.startsWith("http://file.storage-host.example/")){
							objectKey=mediaInfo.getMediaUrl().substring(mediaInfo.getMediaUrl().indexOf("http://file.storage-host.example/")+"http://file.storage-host.example/".length());
						}
						CWLog.d(TAG,"objectKey="+objectKey+"&path"+path);
						AliFileManager.getInstance().downloadFile(objectKey, localPath,
								lis);
						notifyDataSetChanged();
		            }
				}
			}
		}
	}

	/**
	 * Downloads the media, then collects it. A failure resets the download status and shows a
	 * toast.
	 */
	private void collectFile(final MessageData msgData, final BaseChatItem item,
                             final Favorite mFavorite) {
		downloadItemFile(msgData, item, new FileDownLis() {
			
			@Override
			public void success(Object obj) {
				collectFile(msgData,mFavorite);
			}
			@Override
			public void error(int errCode, Object tag) {
				msgData.setDuStatus(3);
				notifyDataSetChanged();
					CWToast.makeText_3(mActivity, R.string.download_error,0).setToastType(0).show();
			}
		});
		
	}

	/**
	 * Skipped for server and read accounts. The id list allows one fetch per user at a time.
	 */
	private void getUserFromNet(final int userId) {
		if (mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT && mSession.getSessionType() != SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT) {
			synchronized (downloadUserIdList) {
				if (downloadUserIdList.contains(userId)) {
					return;
				}
				downloadUserIdList.add(userId);
			}
			UserDao.getInstance().queryUserInfo(userId, new BaseDao.BaseCallBack() {
				@Override
				public void success(Object mUserInfo) {
					uploadUserInfoOfMsg((BaseUserInfo) mUserInfo);
					synchronized (downloadUserIdList) {
						// new Integer selects List.remove(Object); an int argument would call
						// remove(int) and drop an entry by position.
						downloadUserIdList.remove(new Integer(userId));
					}
				}
			});
		}
	}

	/**
	 * Writes the new name and avatar into every stored message of that user off the UI thread. It
	 * then patches the in-memory messages on the main thread and refreshes.
	 */
	private void uploadUserInfoOfMsg(final BaseUserInfo user) {
		mActivity.executeOtherThread(new Runnable() {
			@Override
			public void run() {
				MessageDataDB.changeUserInfoOfMsgdata(user.getUserId(), user.getUserName(), user.getAvatar());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mMsgList) {
							for (MessageData msg : mMsgList) {
								if (msg.getUserId() == user.getUserId()) {
									msg.setUserName(user.getUserName());
									msg.setAvatar(user.getAvatar());
								}
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}, 1);
	}

	/**
	 * SDK 11 and above use android.content.ClipboardManager; older versions use the android.text
	 * one.
	 */
	public void setClipBoard(String content, Activity activity) {
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager copyManager = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyManager.setText(content);
		} else {
			android.text.ClipboardManager copyManager = (android.text.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyManager.setText(content);
		}
	}

	/**
	 * A tap marks the clip as read. If it is the active clip and playing, the tap stops it; a tap
	 * while it downloads is ignored. Otherwise the tap stops any current clip and plays this one.
	 * On every bind, the row's look is restored from the shared state: the animation for the
	 * playing clip, a spinner while it downloads, and the idle icon otherwise.
	 */
	private void setPlayStatus(final AudioChatItem viewHolder, final MessageData mDicItem, final int leftOrRight) {
		viewHolder.getChatContentContainer().setTag(mDicItem);
		viewHolder.getChatContentContainer().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDicItem.getIsRead() == 2) {
							setReadState(mDicItem);
						}
						if (mLastClickTag == v.getTag() && mPlayState != PLAY_STATE_INIT) {
							if (mPlayState == PLAY_STATE_PLAYING
									&& mLastClickTag == v.getTag()) {
								stopAction();
							}
						} else {
							stopAction();
							play(viewHolder, mDicItem, leftOrRight);
						}
					}
				});
		if (viewHolder.getChatContentContainer().getTag().equals(mLastClickTag) && mPlayState != PLAY_STATE_INIT) {
			if (mPlayState == PLAY_STATE_PLAYING) {
				playAnim(viewHolder.voiceChatcontentVolume,viewHolder.voiceChatcontentTime, leftOrRight);
				viewHolder.voiceChatcontentVolume.setVisibility(View.VISIBLE);
				viewHolder.pbLoadVoice.setVisibility(View.GONE);
			} else if (mPlayState == PLAY_STATE_DOWNLOAD) {
				viewHolder.pbLoadVoice.setVisibility(View.VISIBLE);
				viewHolder.voiceChatcontentVolume.setVisibility(View.GONE);
			}
		} else {
			viewHolder.pbLoadVoice.setVisibility(View.GONE);
			viewHolder.voiceChatcontentVolume.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates memory and refreshes at once; the database write happens on the DB thread.
	 */
	private void setReadState(final MessageData msgData) {
		msgData.setIsRead(1);
		notifyDataSetChanged();
		mActivity.executeDBThread(new Runnable() {
			
			@Override
			public void run() {
				MessageDataDB.updateMessage(msgData);
			}
		}, 1);
	}
    
	/**
	 * Re-arms video taps; until this is called, isClickVideo blocks further launches.
	 */
	public void setIsClickVideo(boolean isClick){
		isClickVideo=isClick;
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * With a visible row, the item is removed when the collapse animation ends. The unread counter
     * is hidden, and the holder is marked needInflate so getView will not reuse the shrunken view.
     * An empty list triggers fillData, playback of this message stops, and the session summary is
     * rebuilt off the UI thread. Without a view, the item is removed by index and the list
     * refreshes.
     */
    private void deleteCell(final View v, final int index,boolean isMyself, final MessageData mMessage) {
        Animation.AnimationListener al = new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				BaseChatActivity aimActivity = (BaseChatActivity) mContext;
				aimActivity.getUnreadMsgNumll().setVisibility(View.GONE);
		        mMsgList.remove(mMessage);
				BaseChatItem vh = (BaseChatItem) v.getTag();
				vh.needInflate = true;
				notifyDataSetChanged();
				if (mMsgList.size() == 0) {
					((BaseChatActivity) mContext).fillData();
				}
				if (mLastClickTag == mMessage) {
					stopAction();
				}
				mActivity.executeOtherThread(new Runnable() {

					@Override
					public void run() {
						deleteMessage();
					}
				}, 1);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		};
		if (null != v) {
			collapse(v, al, isMyself);
		} else {
	        mMsgList.remove(index);
			notifyDataSetChanged();
		}
	}

	/**
	 * Slides the row out by its own width, right for own messages and left otherwise, while
	 * shrinking its height linearly over 300 ms; a 200 px row is 150 px a quarter of the way in.
	 * The final frame is skipped, so the view keeps its last small height, and deleteCell marks it
	 * needInflate.
	 */
	private void collapse(final View v, Animation.AnimationListener al, boolean isMyself) {
		TranslateAnimation animation ;
		if(isMyself) {
			//从x坐标0移动到x坐标1
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		}
		else{
			//从x坐标0移动到x坐标-1
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		}
		final int initialHeight = v.getMeasuredHeight();
        Animation anim = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1) 
                {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() 
            {
                return true;
            }
        };
        
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(anim);
		animSet.addAnimation(animation);
		animSet.setDuration(300);
        animSet.setAnimationListener(al);
		v.startAnimation(animSet);
        
	}

	public MessageData getCurLuckyMoneyData() {
		return curLuckyMoneyData;
	}

	/**
	 * Skins the bubble. Own rows use the viewer's bubble id and received rows the id carried by
	 * the message; without one, the default background for that side is set.
	 */
	private void dealQipaoImageDetail(View view, MessageData msgData, boolean isMyself){
		if(isMyself){
			if(mActivity != null && mActivity.getUserInfo() != null && null != mActivity.getUserInfo().getQipao() && mActivity.getUserInfo().getQipao().getId() != null && !"".equals(mActivity.getUserInfo().getQipao().getId())){
				dealQipaoImage(view,mActivity.getUserInfo().getQipao().getId(),isMyself);
			}
			else{
				view.setBackgroundResource(R.drawable.chatto_bg_normal);
			}
		}else{
			if(msgData != null && msgData.getChatQipaoID() != null && !"".equals(msgData.getChatQipaoID())){
				dealQipaoImage(view,msgData.getChatQipaoID(),isMyself);
			}
			else{
				view.setBackgroundResource(R.drawable.chatfrom_bg_normal);
			}
		}

	}
	/**
	 * Bubble images are cached under the skin directory by the MD5 of their key, and downloaded
	 * when missing.
	 */
	private void dealQipaoImage(final View view, String qipaoId,final boolean isMyself){
		String tempUrl = MessageUtil.getKeyByQipaoId(qipaoId,isMyself);
		final String path = CWSystem.getSkinPath() + File.separator + StringUtils.md5(tempUrl);
		File mFile = new File(path);
		if(mFile.exists())
			setQipaoImage(path,view,isMyself);
		else
			dealQipaoImageDow(tempUrl,path,view,isMyself);
	}

	private void dealQipaoImageDow(String tmpUrl, final String path, final View view, final boolean isMyself){
		FileDownLis lis = new FileDownLis(){

            @Override
            public void progress(long progress, long totalSize, Object tag) {}

            @Override
            public void success(Object tag) {
                try{
                    mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setQipaoImage(path,view,isMyself);
						}
					});
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Even after a failed download setQipaoImage runs, and it falls back to the default
            // background when no drawable can be made.
            @Override
            public void error(int errCode, Object tag) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						CWToast.makeText_3(mActivity,
								R.string.download_error, 0)
								.setToastType(0).show();
						setQipaoImage(path,view,isMyself);
					}
				});
            }
        };
        lis.setView(view);
        AliFileManager.getInstance().downloadFile(tmpUrl, path,lis);
	}

	/**
	 * A null drawable from SkinUtil means the default bubble for the side is used instead.
	 */
	private void setQipaoImage(String path, View view, boolean isMyself){
		Drawable mDrawable = SkinUtil.getInstance().getDrawable(1, path, new Rect(20, 8, 20, 26));
		if (null != mDrawable) {
			ViewUtils.setViewBackground(view, mDrawable);
		} else {
			if (isMyself) {
				view.setBackgroundResource(R.drawable.chatto_bg_normal);
			} else {
				view.setBackgroundResource(R.drawable.chatfrom_bg_normal);
			}
		}
	}

	/**
	 * Colours the last occurrence of fs with the medal colour when that colour starts with #. It
	 * draws the last occurrence of bs white on red: for "Tom VIP3" with bs "VIP3", that span runs
	 * from 4 to 8.
	 */
	private SpannableStringBuilder getFBSpan(String str, String fs, String color, String bs, boolean haveMedal, boolean haveVIP) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		if (fs != null && !"".equals(fs) && color != null && !"".equals(color)&& color.startsWith("#") && haveMedal) {
			int fstart = str.lastIndexOf(fs);
			if (fstart != -1) {
				int fend = fstart + fs.length();
				style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		if (bs != null && !"".equals(bs) && haveVIP) {
			int bstart = str.lastIndexOf(bs);
			if (bstart != -1) {
				int bend = bstart + bs.length();
				style.setSpan(new ForegroundColorSpan(Color.WHITE), bstart, bend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new BackgroundColorSpan(Color.RED), bstart, bend, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

		}

		return style;
	}
	
	/**
	 * Resend button listener; its position field holds the failed message itself. After
	 * confirmation it shows the spinner, marks the message as retried so sendSuccess rewrites its
	 * database row, and sends it again.
	 */
	class OnMybuttonClickListener implements View.OnClickListener {
		private MessageData position;
		private LinearLayout msgStatusLayout;
		private ProgressBar msgStatusProgressbar;
		private Button msgStatusButton;

		private OnMybuttonClickListener(MessageData position, LinearLayout rightMsgStatusLayout) {
			this.position = position;
			msgStatusLayout = rightMsgStatusLayout;
			msgStatusProgressbar = (ProgressBar) rightMsgStatusLayout.findViewById(R.id.msg_status_progressbar);
			msgStatusButton = (Button) rightMsgStatusLayout.findViewById(R.id.msg_status_button);
		}

		@Override
		public void onClick(View v) {
			CWDialog dialog = new CWDialog(mActivity, false, false);
			dialog.setMessage(R.string.confrim_re_send);
			dialog.setTitle(R.string.tip);
			dialog.setTitleTextColor(Color.BLACK);
			dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					msgStatusLayout.setVisibility(View.VISIBLE);
					msgStatusProgressbar.setVisibility(View.VISIBLE);
					msgStatusButton.setVisibility(View.GONE);
					position.setRetrail(true);
					sendMsgType(position);
				}
			});
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		}

	}

	private void isGroupAdmin(View v, MessageData msgData) {
		int userId = mActivity.getUserInfo().getUserId();
		GroupDetail mgd = RelationDB.getInstance().queryGroupDetail(
				mSession.getSessionType(), mSession.getUserId(), userId);
		if (null != mgd
				&& (mgd.getUserRole().intValue() == 3 || mgd
						.getUserRole().intValue() == 1)) {
			if (mActivity != null
					&& mActivity.getmGroupInfo() != null
					&& mActivity.getmGroupInfo().getGroupType() == 17) {
				showForbidPopupWindow(v, msgData);
			}
			else{
				showTixingTa(msgData);
			}
		}
		else{
			showTixingTa(msgData);
		}
	}
	
	/**
	 * The dialog and its views are created once, but listeners are rebound on every call so they
	 * act on the member just pressed. Durations are 0 (lift the mute), 10 min = 600000 ms, 1 h =
	 * 3600000 ms and 12 h = 43200000 ms, which still fits the int multiplication.
	 */
	private void showSetForbidSpeakDialog(final MessageData msgData) {
		if (dialog == null) {
			dialog = new CWPopDialog(mActivity, false, "#22000000");
			View view = LayoutInflater.from(mActivity)
					.inflate(R.layout.dialog_pop_forbid_speak_time, null);
			time0mTx = (TextView) view.findViewById(R.id.dialog_pop_forbid_speak_time_0m);//取消禁言
			time10mTx = (TextView) view.findViewById(R.id.dialog_pop_forbid_speak_time_10m);
			time1hTx = (TextView) view.findViewById(R.id.dialog_pop_forbid_speak_time_1h);
			time12hTx = (TextView) view.findViewById(R.id.dialog_pop_forbid_speak_time_12h);

			dialog.setContentView(view);
			dialog.setCancelable(false);

		}
		time0mTx.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				time10mTx.setSelected(true);
				dialog.dismiss();
				long time = 0*60*1000;
				sendForbidSpeak(msgData, time);
						time10mTx.setSelected(false);
				
			}
		});
		
		time10mTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				time10mTx.setSelected(true);
				dialog.dismiss();
				long time = 10*60*1000;
				sendForbidSpeak(msgData, time);
				time10mTx.setSelected(false);
				
			}
		});
		time1hTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				
				time1hTx.setSelected(true);
				dialog.dismiss();
				long time = 60*60*1000;
				sendForbidSpeak(msgData, time);
				time1hTx.setSelected(false);
			}
		});
		time12hTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				
				time12hTx.setSelected(true);
				dialog.dismiss();
				long time = 12*60*60*1000;
				sendForbidSpeak(msgData, time);
				time12hTx.setSelected(false);
			}
		});
		dialog.showDialog(true);
	}
	
	/**
	 * A time of 0 or less is worded as lifting the mute. The reason text goes into both the config
	 * and the notice.
	 */
	private void sendForbidSpeak(MessageData msgData, long time){
		String reason="";
		if (mActivity != null && msgData != null) {
			if(time <= 0){
				reason="群管理员("+mActivity.getUserInfo().getUserId()+")将("+msgData.getUserId()+")解除禁言！";
			}
			else{
				reason="群管理员("+mActivity.getUserInfo().getUserId()+")将("+
						msgData.getUserId() + ")禁言！";
			}
			saveForbidSpeakConfig(mActivity.getUserInfo().getUserId(),
					msgData.getUserId(),1, time,reason);
		}
	}
	
	/**
	 * The duration goes to the server in seconds. On success, the returned invalid value is
	 * multiplied by 1000 to give the end time, and the start is the end minus the duration:
	 * invalid 1000 with 10 minutes gives end 1000000 and start 400000. A null config is reported
	 * as failure.
	 */
	private void saveForbidSpeakConfig(final int myUserId, final int userid, final int isVerify, final long time, final String reason){
		RelationRequestUtil.saveConfig(2001, 0,0, userid, isVerify, time/1000,new BaseDao.BaseCallBack(){

			@Override
			public void success(Object data) {
				if(time==0){
				mActivity.showToastSuccess(R.string.forbid_unseapk_successfully);
				}
				else{
					mActivity.showToastSuccess(R.string.forbid_seapk_successfully);
				}
				final ConfigInfo cfi = (ConfigInfo)data;
				if (cfi != null){
				final long mTime = cfi.getInvalid()*1000L;
				sendForbidSeapk(myUserId, 28, userid,mTime-time,mTime,"禁言",reason);
				}else{
					if ( mActivity!= null) {
						mActivity.showToastError(mActivity
								.getString(R.string.forbid_seapk_failure));
					}
				}
			}

			@Override
			public void failed(int errCode) {
				if ( mActivity!= null) {
					mActivity.showToastError(mActivity
							.getString(R.string.forbid_seapk_failure));
				}
				
			}
		});
		
	}
	
	/**
	 * Wraps the mute info in a message of the given type and sends its bytes to the one affected
	 * user, passing 1020.
	 */
	private void sendForbidSeapk(int myUserId,int contentType, int userId, long startTime, long endTime,String desc,String reason){
		ForbidSpeakInfo info = (ForbidSpeakInfo)MsgContentFactory.productMsgContent(contentType);
		info.setUserId(myUserId);
		info.setStartTime(startTime);
		info.setEndTime(endTime);
		info.setReason(reason);
		info.setDesc(desc);
		List<Integer> receiveId = new ArrayList<Integer>();
		receiveId.add(userId);
		MessageData data = new MessageData();
		data.setContentType(contentType);
		data.setMsgContent(info);
		data.setDescription(reason);
		TCPCommand.getInstance().sendMsgToPersonal(MessageUtil.getBytesByMsg(data), receiveId, 1020,null,desc);
	}

    private static class LuckyMoneyChatItem extends BaseChatItem {
        private TextView tvContent;
    }

    private static class BroadcastChatItem extends BaseChatItem {
        private TextView content;
        private ImageView ivBroadcastIv;
        private TextView tvBroadcastDeadline;
        private TextView tvBroadcastReceive;
        private TextView tvBroadcastTitle;
    }

    private static class ShareChatItem extends BaseChatItem {
        private ImageView ivShareImg;
        private FrameLayout shareChatContentOutContainer;
        private TextView tvShareContent;
        private TextView tvShareTitle;
    }

    private static class CenterMixChatItem extends BaseChatItem {
        private ChatMixPicContainer mixContent;
    }

    private static class AudioChatItem extends BaseChatItem {
        private ProgressBar pbLoadVoice;
        private RelativeLayout voiceChatContentOutContainer;
        private TextView voiceChatcontentTime;
        private ImageView voiceChatcontentVolume;
        private View volumeWidth;
    }

    private static class NotificationChatItem extends BaseChatItem {
        private TextView tvNotification;
    }

    private static class LocationChatItem extends BaseChatItem {
        private ImageView ivLocation;
        private TextView tvLocationName;
    }

    private static class CardChatItem extends BaseChatItem {
        private ImageView ivUserHead;
        private TextView tvUserName;
    }

    private static class FileChatItem extends BaseChatItem {
        private ImageView ivIcon;
        private NumberProgressBar proFileSend;
        private TextView tvFileName;
        private TextView tvFileSize;
        private TextView tvFileStatus;
    }

    private static class VideoChatItem extends BaseChatItem {
        private ImageView ivIcon;
        private TextView tvFileName;
        private TextView tvFileSize;
        private FrameLayout videoChatContentOutContainer;
    }

    private static class EmjoChatItem extends BaseChatItem {
        private SimpleDraweeView emjoView;
    }

    private static class ImageChatItem extends BaseChatItem {
        private FrameLayout imgChatContentOutContainer;
        private SimpleDraweeView ivContent;
    }

    private static class TextChatItem extends BaseChatItem {
        private RelativeLayout textChatContentOutContainer;
        private TextViewForSpan tvContent;
        private TextView tvCountdown;
    }

    /**
     * Holder stored as each row's tag; subclasses add the type-specific views. needInflate marks a
     * row shrunk by the delete animation so it is never reused, and curMsg records the message
     * last bound.
     */
    public static class BaseChatItem {
        private ViewGroup chatContentContainer;
        private MessageData curMsg;
        // 0:居中 1:右边(自己) 2:左边(他人)
        private int isMyself;
        private ImageView ivReadTip;
        private SimpleDraweeView ivUserhead;
        private SimpleDraweeView ivUserheadWar;
        private LinearLayout llUnreadMsgFlag;
        private Button msgStatusButton;
        private LinearLayout msgStatusLayout;
        private ProgressBar msgStatusProgressbar;
        private boolean needInflate;
        private SeekBar seekbar;
        private TextView tvErrorTip;
        private TextView tvSendTime;
        private TextView tvUsermedal;
        private TextView tvUsername;
        private TextView tvUservip;

        public MessageData getCurMsg() {
            return curMsg;
        }

        public TextView getTvUsername() {
            return tvUsername;
        }

        public ViewGroup getChatContentContainer() {
            return chatContentContainer;
        }
    }

    /**
     * For type 3, replaces the message content with the embedded media, then follows the same
     * read, resolve and download-or-play path as downVideo under the same isClickVideo guard.
     */
    private class PaiYiPaiOnClickListener extends XixinOnClickListener {
        private PaiYiPaiInfo tempPaiInfo;
        private MessageData msgData;
        private VideoChatItem viewHolder;

        public PaiYiPaiOnClickListener(PaiYiPaiInfo tempPaiInfo, MessageData msgData, VideoChatItem viewHolder) {
            this.tempPaiInfo = tempPaiInfo;
            this.msgData = msgData;
            this.viewHolder = viewHolder;
        }

        @Override
        public void avertRepeatOnClick(View v) {
            if (tempPaiInfo.getType() == 1) {
                CWLog.i("", "");
            } else if (tempPaiInfo.getType() == 3) {
                MediaInfo mediaInfo = tempPaiInfo.getMediaInfo();
                msgData.setMsgContent(mediaInfo);
                if (!isClickVideo) {
                    isClickVideo = true;
                    if (msgData.getIsRead() == 2) {
                        setReadState(msgData);
                    }
                    boolean isSelf = msgData.getUserId() == mLoginUser.getUserId();
                    if (msgData.getDuStatus() != 1) {
                        MediaInfo mediaInfo1 = (MediaInfo) msgData.getMsgContent();
                        String localPath = mediaInfo1.getLocalPath();
                        if (localPath == null || localPath.equals("null") || localPath.equals("")) {
                            localPath = mediaInfo1.getMediaUrl();
                        }
                        localPath = MessageUtil.getLocalPath(localPath, msgData.getContentType());
                        if (localPath != null && MessageUtil.isMediaLoadComplete(localPath)) {
                            jumpToPlayVideo(msgData, isSelf, viewHolder);
                        } else {
                            final boolean mIsSelf = isSelf;
                            downloadItemFile(msgData, viewHolder, new FileDownLis() {
                                @Override
                                public void success(Object tag) {
                                    jumpToPlayVideo(msgData, mIsSelf, viewHolder);
                                }

                                @Override
                                public void error(int errCode, Object tag) {
                                    super.error(errCode, tag);
                                    CWToast.makeText_3(mActivity, R.string.download_failed, 0)
                                            .show();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

}
