/*
 * Lets a user compose a topic post, either as single-column text with attachments or as a mixed
 * layout of ordered text and picture blocks, then hands the finished TopicPost (or SmallClass) to
 * a write service and closes. init reads the write_topic_type extra and, depending on its value,
 * preloads a discuss, draft, share, small class, column or task, and may open a picker at once.
 * onActivityResult and the EventBus onEventMainThread handlers feed picked media, discusses, tags,
 * tasks, links and decorations back into the shared attachments list and topicPost. Decorations
 * are fetched on demand, listed by tier in a sliding drawer, and applied to the header image and
 * the root background. Leaving with body text offers to save a draft.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostHListAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.DraftsUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.ParsingOutSideUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicBackgroundUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.ui.XixinBrowserActivity;
import com.caldario.xixin.modules.topic.widget.DragListViewAdapter;
import com.caldario.xixin.modules.topic.widget.DragView;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixin.util.ImageCompressHandle;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType;
import com.caldario.xixinbase.modules.topic.bean.Decoration;
import com.caldario.xixinbase.modules.topic.bean.DecorationGroup;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;
import com.caldario.xixinbase.modules.topic.bean.ShareObject;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.FilteredResult;
import com.caldario.xixinbase.util.ImageCompressUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.WordFilter;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.caldario.xixinbase.widget.FaceWidget;
import com.caldario.xixinbase.widget.PopWindowLoading;
import com.caldario.xixinbase.widget.listview.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ImageCompressHandle so that picker and camera flows can toggle the compressing flag
 * and the loading popup; while that flag is set, isCompressing makes confirmSendTopicPost stop
 * before sending.
 */
public class WriteTopicDiscussPostActivity extends BaseActivity implements
		ImageCompressHandle {
	private EditText topicPostTitle;// 帖子标题
	private EditText topicPostBody;// 帖子内容
	private ImageView cameraImageView;// 照相按钮
	private ImageView broadcastVideoIv;// video
	private ImageView microphoneImageView;// 录音按钮
	private ImageView faceImageView;// 表情按钮
	private ImageView ivDelete;// 删除
	private TextView disscuName;// 基地名称
	private TextView tvCopyright;// 版权tv
	private LinearLayout llCopyright;// 版权
	private RelativeLayout llDiscussBgTag;
	private RelativeLayout rlParent;// 模板
	private LinearLayout llScrollviewContent;// 模板展示区
	private ImageView ivHandle;// 模板展示区 手柄
	private FaceWidget faceWidget;
	private RelativeLayout rlTaskHint;// 任务提示
	private TextView tvTaskHint;
	private HorizontalListView topicPostList;// 附件
	private LinearLayout shareContentLl;// 分享内容容器层
	private ImageView shareContentIv;// 分享图像
	private TextView shareContentTx;// 分享内容
	private TextView shareTitleTx;// 分享标题
	private TextView tvTypeMy;
	private TextView tvTypeMianfei;
	private TextView tvTypeTangguo;
	private TextView tvTypeVip;
	private ImageView ivCopyright;
	private ImageView ivLink;
	private SimpleDraweeView svTitleBg;
	private SlidingDrawer mSlidingDrawer;
	private CheckBox rbAddBangTuan;
	private RelativeLayout llHunPai;// 混排布局
	private DragView writeTopicDragview;
	private TextView tvText;// 文字按钮
	private TextView tvImage;// 图片按钮
	private LinearLayout mobileBroadcastBodyBottom;// 输入 隐藏区
	private ScrollView topicpostScrollview;// 单排布局
	private TextView centerTitleView;
	/**
	 * Checked in the take-photo result branch and set to null there once compression has started,
	 * so a later result cannot reuse the same file.
	 */
	private File mediaFile;

	// 请求码
	public class RequestCode {
		private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
		private static final int REQUEST_CODE_TAKE_PHOTO = 2;
		private static final int REQUEST_CODE_SELECT_FRIENDS = 3;
		private static final int REQUEST_CODE_SCAN_PIC = 4;
		private static final int REQUEST_CODE_CHOOSE_AUDIO = 5;
		private static final int REQUEST_CODE_SETTING_COPYRIGHT = 6;
		private static final int REQUEST_CODE_SELECT_VIDEO = 7;
		private static final int REQUEST_CODE_HUN_PAI_CHOOSE_PICTURE = 8;
	}

	/**
	 * Cap on the count from TopicAttachmentsUtils.getAudioNumber; the video picker, the audio
	 * recorder and the link-parse success path all check against it, so with 1 they refuse once
	 * one such item is attached.
	 */
	private final int AUDIO_MAX_SIZE = 1;
	/**
	 * Milliseconds passed to Handler.postDelayed before opening the album or recorder, after the
	 * face panel and keyboard have been told to hide.
	 */
	private final int DURATION = 300;// 延迟300毫秒执行

	/**
	 * Shared-preference key; true, the default, means the first-use tip in showDialog has not been
	 * shown yet.
	 */
	private final static String DIALOG_TYPE = "write_first";

	private TopicPostHListAdapter topicPostHListAdapter;// 附件列表
	private DragListViewAdapter mDragAdapter;// 混排附件列表
	private Dialog selectViewDialog;
	/**
	 * Single list backing both the horizontal attachment adapter and the drag adapter; in mixed
	 * mode it also holds TYPE_NO text blocks whose url field carries the text. Switching modes
	 * clears it.
	 */
	private ArrayList<Attachment> attachments = new ArrayList<>();

	/**
	 * Post being built up; discuss, tags, task, xb id, zk id and decorate id are set by individual
	 * handlers, and constructMsg fills the remaining fields just before sending.
	 */
	private TopicPost topicPost = new TopicPost();
	private Discuss mDiscuss = null;
	private ShareInfo shareInfo = null;
	/**
	 * When false, loadImage replaces every attachment with the new photo instead of appending;
	 * dealClickAddPic sets it to true.
	 */
	private boolean mIsAddPic = false;// 判断是否从相加添加
	private SmallClass smallClass;
	private boolean isCompressingPic = false;
	private PopWindowLoading popwindow;
	private View broadcastContentLine;// 正文顶部横线
	private final int DEFAULT_FACE_SIZE = 18;
	private int mFaceSize = DEFAULT_FACE_SIZE;
	/**
	 * Entry mode read from the write_topic_type extra; besides init, loadData, setDisscuName,
	 * confirmSendTopicPost and sendTopicPost branch on it later.
	 */
	private int writeType = 0;// 0:表示默认写贴
	private List<DecorationGroup> decorationGroup;
	private Decoration currentDecoration;
	private Decoration previewDecoration;
	/**
	 * Compared with DecorationGroup.getType() to choose the group addBackgroundList shows, and it
	 * also decides lock icons, preview button text and what clickBgLock does.
	 */
	private int decorationType = -1; // -1: 已拥有 0: 免费 1： 糖果购买 2 VIP
	private String activityId;
	/**
	 * true means single-column, with the content in the body EditText; false means mixed, with the
	 * content in the TYPE_NO blocks of attachments.
	 */
	private boolean isDefault = true;// 单排 混排
	private LinearLayout llLinkList;// 链接列表

	/**
	 * Linked posts held as TYPE_URL attachments apart from attachments, so they do not appear in
	 * the media lists; sendTopicPost appends them just before sending.
	 */
	private List<Attachment> linkList = new ArrayList<>();// 准备发送的链接列表

	/**
	 * Shared handler for almost every control, dispatched by view id; avertRepeatOnClick is the
	 * XixinOnClickListener hook used in place of onClick.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.mobile_broadcast_title:// 标题
			case R.id.mobile_broadcast_body:// 导引文字
				showSoftInput(v);// 显示输入法
				if (mSlidingDrawer != null && mSlidingDrawer.isOpened()) {
					mSlidingDrawer.close();
				}
				break;
			case R.id.rl_task_hint:
				TopicJumpManager.jumpToMyTaskListActivity(
						WriteTopicDiscussPostActivity.this);
				break;
			case R.id.img_right:// 发送
				confirmSendTopicPost();
				break;
			case R.id.broadcast_camera_iv:// 插入图片
				dealClickAddPic();
				break;
			case R.id.broadcast_video_iv:// 插入视频
				// Video is allowed for topic level 3 or above, or for a user whose vip object
				// exists with an expired flag other than 1; anyone else gets the buy-VIP dialog.
				UserInfo info = getUserInfo();
				if ((info != null && info.getTopic() != null && info.getTopic()
						.getLevel() >= 3)
						|| (info.getVip() != null && info.getVip().getExpired() != 1)) {
					if (TopicAttachmentsUtils
							.getAudioNumber(attachments) < AUDIO_MAX_SIZE) {
						TopicJumpManager
								.jumpToSelectVideo(WriteTopicDiscussPostActivity.this,
										RequestCode.REQUEST_CODE_SELECT_VIDEO);
					} else {
						showToastAlert(R.string.toast_mostly_audios_one);
					}
				} else {
					DialogUtils
							.showToBuyVIPDialog(WriteTopicDiscussPostActivity.this);
				}
				break;
			case R.id.broadcast_microphone_iv:// 插入录音
				dealClickAudio();
				break;
			case R.id.broadcast_face_iv:// 插入表情
				// Toggles between the emoji panel and the soft keyboard, hiding one as the other
				// is shown.
				if (faceWidget.isShowing()) {
					Utils.showKeyBoard(WriteTopicDiscussPostActivity.this);
					faceWidget.hideFace();
				} else {
					hideSoftInput(topicPostBody);// 隐藏键盘
					faceWidget.showFace();
				}
				break;
			case R.id.iv_copyright:
				// The groups are requested on every press; the drawer opens at once and its strip
				// fills when the request returns.
				getDecorationGroup();
				if (mSlidingDrawer != null) {
					mSlidingDrawer.animateOpen();
					ivHandle.setVisibility(View.VISIBLE);
					ivHandle.setImageResource(R.mipmap.topic_write_bg_close);
				}
				break;
			case R.id.iv_delete:
				if (topicPost != null) {
					topicPost.setFeeType(0);
					topicPost.setFee(0);
				}
				llCopyright.setVisibility(View.GONE);
				ivCopyright.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_link:
				TopicJumpManager
						.jumpToStudyDynamicPersonActivity(WriteTopicDiscussPostActivity.this);
				break;
			// Each tab sets decorationType to the group type it lists and rebuilds the strip from
			// the cached decorationGroup; until getDecorationGroup has returned, addBackgroundList
			// does nothing.
			case R.id.tv_type_my:
				setTextColor(v);
				decorationType = -1;
				addBackgroundList();
				break;
			case R.id.tv_type_mianfei:
				setTextColor(v);
				decorationType = 0;
				addBackgroundList();
				break;
			case R.id.tv_type_tangguo:
				setTextColor(v);
				decorationType = 1;
				addBackgroundList();
				break;
			case R.id.tv_type_vip:
				setTextColor(v);
				decorationType = 2;
				addBackgroundList();
				break;
			// The preview dialog's action button is wired to this listener; clickBgLock acts on
			// the current tier and the dialog is then closed.
			case R.id.tv_bg_lock:
				clickBgLock();
				previewDialog.dismiss();
				break;
			case R.id.rl_write_link:
				showOutSideLinkDialog();
				break;
			case R.id.iv_write_link_close:
				// Removing the external link also clears shareInfo, every attachment and the
				// title, since parsing the link had filled the title and added its attachment; the
				// buttons hidden for link mode come back.
				rlWriteLink.setVisibility(View.GONE);
				tvLinkTag.setVisibility(View.GONE);
				tvWriteLink.setText("");
				shareInfo = null;
				attachments.clear();
				notifyDataSetChanged();
				topicPostTitle.setText("");
				ivCopyright.setVisibility(View.VISIBLE);
				broadcastVideoIv.setVisibility(View.VISIBLE);
				microphoneImageView.setVisibility(View.VISIBLE);
				break;
			case R.id.tag_name:
				// Tag choosing is skipped for the dynamic feed, the pseudo-discuss whose id is
				// "dynamic".
				if (mDiscuss != null
						&& !"dynamic".equals(mDiscuss.getId())) {
					TopicJumpManager
							.jumpToDiscussChooseTagActivity(
									WriteTopicDiscussPostActivity.this,
									mDiscuss);
				}
				break;
			case R.id.ll_discuss_bg_tag:
			case R.id.disscu_name:// 选择基地
				TopicJumpManager
						.jumpToDiscussChooseActivity(
								WriteTopicDiscussPostActivity.this, true,
								R.string.space);
				break;
			case R.id.rb_add_bang_tuan:
				// The checkbox acts as a button: it opens the small-class picker and is unchecked
				// at once; the ChooseSmallClass event handler later checks it and sets the post's
				// xb id.
				if (mDiscuss != null
						&& !StringUtils.isEmpty(mDiscuss.getId())) {
					TopicJumpManager
							.jumpToMySmallClassActivity(
									WriteTopicDiscussPostActivity.this,
									mDiscuss);
				}
				rbAddBangTuan.setChecked(false);
				break;
			case R.id.tv_text:
				// Adds an empty text block to the mixed layout, at most 9; blocks still empty at
				// send time are dropped by getHunPaiData.
				if (TopicAttachmentsUtils.getTypeCount(attachments,
						AttachmentType.TYPE_NO) >= 9) {
					showToastAlert("最多只能添加9段文字");
				} else {
					Attachment attachment = new Attachment();
					attachment.setType(AttachmentType.TYPE_NO);
					attachment.setUrl("");
					attachments.add(attachment);
					mDragAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_image:
				// Mixed-mode pictures are added one per album trip, at most 9.
				if (TopicAttachmentsUtils.getTypeCount(attachments,
						AttachmentType.TYPE_PICTURE) >= 9) {
					showToastAlert("最多只能添加9张图片");
				} else {
					hunPaiPic();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Exposes BaseActivity's isDestroy flag to callers outside the activity.
	 */
	public boolean getIsDestroy() {
		return isDestroy;
	}

	@Override
	public void setLowerRootView(Activity activity) {
		super.setLowerRootView(activity);
	}

	@Override
	public int setView() {
		return R.layout.activity_write_topicpost1;
	}

	@Override
	public void findViews() {
		// Binds every view from R.layout.activity_write_topicpost1; the link row views and
		// mobileBroadcastBodyContainer are fields declared lower in the class.
		topicPostTitle = (EditText) findViewById(R.id.mobile_broadcast_title);// 标题
		topicPostBody = (EditText) findViewById(R.id.mobile_broadcast_body);// 导引文字
		cameraImageView = (ImageView) findViewById(R.id.broadcast_camera_iv);// 照相按钮
		broadcastVideoIv = (ImageView) findViewById(R.id.broadcast_video_iv);// 视频按钮
		microphoneImageView = (ImageView) findViewById(R.id.broadcast_microphone_iv);// 录音按钮
		faceImageView = (ImageView) findViewById(R.id.broadcast_face_iv);// 表情按钮
		ivCopyright = (ImageView) findViewById(R.id.iv_copyright);// 版权按钮
		ivLink = (ImageView) findViewById(R.id.iv_link);// 链接按钮
		faceWidget = (FaceWidget) findViewById(R.id.mobile_broadcast_faces);// 表情界面
		rlParent = (RelativeLayout) findViewById(R.id.rl_parent);// 底部根布局用来设置模板的信息
		rlTaskHint = (RelativeLayout) findViewById(R.id.rl_task_hint);// 任务提示
		topicPostList = (HorizontalListView) findViewById(R.id.mobile_broadcast_body_list);// 话题附件列表
		shareContentLl = (LinearLayout) findViewById(R.id.share_content_ll);// 分享内容容器层，从外界其他地方分享过来的
		shareContentIv = (ImageView) findViewById(R.id.share_content_iv);// 分享内容图像
		shareContentTx = (TextView) findViewById(R.id.share_content_tx);// 分享内容文字
		shareTitleTx = (TextView) findViewById(R.id.share_title_tx);// 分享内容标题
		disscuName = (TextView) findViewById(R.id.disscu_name);
		tvTypeMy = (TextView) findViewById(R.id.tv_type_my);// 背景模板
		tvTypeMianfei = (TextView) findViewById(R.id.tv_type_mianfei);// 背景模板
		tvTypeTangguo = (TextView) findViewById(R.id.tv_type_tangguo);// 背景模板
		tvTypeVip = (TextView) findViewById(R.id.tv_type_vip);// 背景模板
		tvCopyright = (TextView) findViewById(R.id.tv_copyright);
		llCopyright = (LinearLayout) findViewById(R.id.ll_copyright);// 版权
		llDiscussBgTag = (RelativeLayout) findViewById(R.id.ll_discuss_bg_tag);
		llScrollviewContent = (LinearLayout) findViewById(R.id.ll_scrollview_content);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		ivHandle = (ImageView) findViewById(R.id.iv_handle);
		svTitleBg = (SimpleDraweeView) findViewById(R.id.sv_title_bg);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		rlWriteLink = (RelativeLayout) findViewById(R.id.rl_write_link);
		ivWriteLinkClose = (ImageView) findViewById(R.id.iv_write_link_close);
		tvWriteLink = (TextView) findViewById(R.id.tv_write_link);
		tvLinkTag = (TextView) findViewById(R.id.tv_link_tag);
		tvTaskHint = (TextView) findViewById(R.id.tv_task_hint);
		broadcastContentLine = findViewById(R.id.broadcast_content_line);
		rbAddBangTuan = (CheckBox) findViewById(R.id.rb_add_bang_tuan);
		mobileBroadcastBodyContainer = (RelativeLayout) findViewById(R.id.mobile_broadcast_body_container);

		llHunPai = (RelativeLayout) findViewById(R.id.ll_hun_pai);
		writeTopicDragview = (DragView) findViewById(R.id.write_topic_dragview);
		tvText = (TextView) findViewById(R.id.tv_text);
		tvImage = (TextView) findViewById(R.id.tv_image);
		topicpostScrollview = (ScrollView) findViewById(R.id.topicpost_scrollview);
		mobileBroadcastBodyBottom = (LinearLayout) findViewById(R.id.mobile_broadcast_body_bottom);

		llLinkList = (LinearLayout) findViewById(R.id.ll_link_list);

		// 默认选中为单排
		topicpostScrollview.setVisibility(View.VISIBLE);
	}

	@Override
	public void initEvent() {
		// setRightImgListener hooks the title-bar send image, which the shared listener matches as
		// R.id.img_right.
		setRightImgListener(clickListener);
		disscuName.setOnClickListener(clickListener);
		cameraImageView.setOnClickListener(clickListener);
		broadcastVideoIv.setOnClickListener(clickListener);
		microphoneImageView.setOnClickListener(clickListener);
		faceImageView.setOnClickListener(clickListener);
		ivCopyright.setOnClickListener(clickListener);
		ivLink.setOnClickListener(clickListener);
		ivDelete.setOnClickListener(clickListener);
		topicPostTitle.setOnClickListener(clickListener);
		topicPostBody.setOnClickListener(clickListener);
		rlTaskHint.setOnClickListener(clickListener);
		llDiscussBgTag.setOnClickListener(clickListener);
		tvTypeMy.setOnClickListener(clickListener);
		tvTypeMianfei.setOnClickListener(clickListener);
		tvTypeTangguo.setOnClickListener(clickListener);
		tvTypeVip.setOnClickListener(clickListener);
		rlWriteLink.setOnClickListener(clickListener);
		ivWriteLinkClose.setOnClickListener(clickListener);
		tvImage.setOnClickListener(clickListener);
		tvText.setOnClickListener(clickListener);
		rbAddBangTuan.setOnClickListener(clickListener);

		tvTypeMy.setTextColor(getResources().getColor(R.color.red));

		// Touching either text field closes the emoji panel; returning false lets the EditText
		// still take the touch for cursor and focus.
		topicPostBody.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (faceWidget.isShowing()) {
					faceWidget.hideFace();
				}

				return false;
			}
		});

		topicPostTitle.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (faceWidget.isShowing()) {
					faceWidget.hideFace();
				}

				return false;
			}
		});

		// Unregistered in onDestroy; the onEventMainThread methods receive discuss/tag, task,
		// small-class, linked-post, unlock and VIP events while the screen exists.
		EventBus.getDefault().register(this);

		topicPostBody.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only when the cursor sits at the very end does an enter key or search action
				// append the write_topic_enter string, move the cursor to the new end and return
				// true to consume the action; anywhere else the default handling runs.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						&& topicPostBody.getSelectionStart() == topicPostBody
								.getText().toString().length()) {// 软键盘回车处理
					topicPostBody.setText(topicPostBody.getText()
							+ getString(R.string.write_topic_enter));
					topicPostBody.setSelection(topicPostBody.getText()
							.toString().length());
					return true;
				} else {
					return false;
				}
			}
		});

		// Gaining focus closes the drawer and seeds an empty body with write_topic_enter_space;
		// confirmSendTopicPost treats a body that trims to that string as empty.
		topicPostBody.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mSlidingDrawer != null && mSlidingDrawer.isOpened()) {
						mSlidingDrawer.animateClose();
						ivHandle.setVisibility(View.GONE);
						ivHandle.setImageResource(0);
					}
					if (StringUtils.isEmpty(topicPostBody.getText()
							.toString())) {
						topicPostBody
								.setText(getString(R.string.write_topic_enter_space));
					}
				}
			}
		});

		// Clears the handle image once the drawer has closed, matching the image set when it was
		// opened.
		mSlidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						ivHandle.setImageResource(0);
					}
				});

		// Title-bar back: if there is content (body text in single mode, any text from
		// TopicUtils.getHunPaiStr in mixed mode) a save-draft dialog is built once and shown,
		// otherwise the screen finishes. A title with an empty body does not trigger the dialog;
		// onKeyDown repeats this check for the hardware back key.
		this.setGoBackListener(new GoBackListener() {

			@Override
			public void goBack() {
				title = topicPostTitle.getText().toString();
				body = topicPostBody.getText().toString();
				if ((isDefault && !StringUtils.isEmpty(body))
						|| (!isDefault && !StringUtils.isEmpty(TopicUtils
								.getHunPaiStr(attachments)))) {
					if (saveDraftsDialog == null) {
						saveDraftsDialog = DialogUtils.saveDraftsDialog(
								WriteTopicDiscussPostActivity.this, new XixinOnClickListener() {

									@Override
									public void avertRepeatOnClick(View v) {
										saveDraftsDialog.dismiss();
										saveTopicPostToDrafts();
										finish();
									}
								}, new XixinOnClickListener() {

									@Override
									public void avertRepeatOnClick(View v) {
										saveDraftsDialog.dismiss();
										finish();
									}
								});
					}
					saveDraftsDialog.show();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Built lazily on the first tap of the centre title.
	 */
	private CWPopMenu mPopMenu;

	/**
	 * Position 0 is single-column and 1 is mixed; picking either calls setIsDefaultPostView, which
	 * clears all attachments even when the same mode is picked again.
	 */
	public void addTypePopMenu() {

		List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
		CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
		popMenuInfo.setPopMenuName("单排");
		popMenuInfos.add(popMenuInfo);
		CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
		popMenuInfo1.setPopMenuName("混排");
		popMenuInfos.add(popMenuInfo1);

		mPopMenu = new CWPopMenu(this, popMenuInfos, R.drawable.tj_bg_l);

		mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						isDefault = position == 0;
						setIsDefaultPostView();
						mPopMenu.dismiss();
					}
				});
	}

	/**
	 * Swaps the editor: single mode shows the scroll view with the media, face and link buttons,
	 * mixed mode shows the drag list and hides them. Both branches clear attachments, so anything
	 * that preloads attachments (setDraftsData) must call this first.
	 */
	private void setIsDefaultPostView() {
		if (isDefault) {
			setTitleText("单排");
			if (attachments != null) {
				attachments.clear();
			}
			topicpostScrollview.setVisibility(View.VISIBLE);
			llHunPai.setVisibility(View.GONE);
			cameraImageView.setVisibility(View.VISIBLE);
			broadcastVideoIv.setVisibility(View.VISIBLE);
			microphoneImageView.setVisibility(View.VISIBLE);
			faceImageView.setVisibility(View.VISIBLE);
			broadcastContentLine.setVisibility(View.VISIBLE);
			ivLink.setVisibility(View.VISIBLE);
		} else {
			setTitleText("混排");
			if (attachments != null) {
				attachments.clear();
			}
			topicpostScrollview.setVisibility(View.GONE);
			llHunPai.setVisibility(View.VISIBLE);
			cameraImageView.setVisibility(View.GONE);
			broadcastVideoIv.setVisibility(View.GONE);
			microphoneImageView.setVisibility(View.GONE);
			faceImageView.setVisibility(View.GONE);
			broadcastContentLine.setVisibility(View.GONE);
			ivLink.setVisibility(View.GONE);
		}
	}

	/**
	 * Both adapters are bound to attachments before the intent is read, because several write
	 * types add attachments or open pickers straight away.
	 */
	@Override
	public void init() {
		setTitleText("单排");
		initTitleBc();
		faceWidget.setEdittext(topicPostBody);
		faceWidget.setBgRes(R.color.exp_color);
		topicPostHListAdapter = new TopicPostHListAdapter(
				WriteTopicDiscussPostActivity.this, attachments);
		topicPostList.setAdapter(topicPostHListAdapter);

		popwindow = new PopWindowLoading(WriteTopicDiscussPostActivity.this);

		mDragAdapter = new DragListViewAdapter(
				WriteTopicDiscussPostActivity.this, attachments);
		writeTopicDragview.setAdapter(mDragAdapter);

		if (getIntent() != null) {
			// write_topic_type selects the mode, defaulting to 0 (plain post);
			// hong_dong_write_topic carries an activity id that sendTopicPost sets on the post.
			writeType = getIntent().getIntExtra(
					"write_topic_type", 0);
			activityId = getIntent().getStringExtra(
					"hong_dong_write_topic");
			if (writeType == 0) {
				setDisscuName();
			} else if (writeType == 1
					|| writeType == 10) {
				mDiscuss = (Discuss) getIntent().getSerializableExtra(
						"topic_data");
				setDisscuName();

				if (writeType == 10) {
					dealClickAddPic();
				}

			} else if (writeType == 2) {
				// Type 2 is a share; setShareData either turns an image share into an attachment
				// or shows a link card.
				shareInfo = (ShareInfo) getIntent().getSerializableExtra(
						"share_data");
				if (shareInfo != null) {
					setShareData();
				}
				setDisscuName();
			} else if (writeType == 4
					|| writeType == 12) {
				TopicPost topicPost = (TopicPost) getIntent().getSerializableExtra(
						"topic_post_data");
				if (topicPost != null) {
					this.topicPost = topicPost;
					if (topicPost != null) {
						setDraftsData();
					}
					if (writeType == 12) {
						llDiscussBgTag.setVisibility(View.GONE);
						rlTaskHint.setVisibility(View.GONE);
						if (StringUtils.isEmpty(topicPost.getDiscussName())) {
							mDiscuss = new Discuss();
							mDiscuss.setName("动态");
							mDiscuss.setId("dynamic");
						} else {
							mDiscuss = new Discuss();
							mDiscuss.setName(topicPost.getDiscussName());
							mDiscuss.setId(topicPost.getDiscussId());
						}
					}
				}
			} else if (writeType == 3) {
				this.smallClass = (SmallClass) getIntent().getSerializableExtra(
						"small_class_data");
				mDiscuss = (Discuss) getIntent().getSerializableExtra(
						"discuss_data");
				disscuName.setEnabled(false);
				setDisscuName();
				ivCopyright.setVisibility(View.GONE);
				llCopyright.setVisibility(View.GONE);
			} else if (writeType == 5) {
				// Type 5 posts into a small class: its discuss becomes mDiscuss and is locked when
				// it has an id, and the class id goes into xbId.
				this.smallClass = (SmallClass) getIntent().getSerializableExtra(
						"small_class_data");
				mDiscuss = new Discuss();
				mDiscuss.setId(this.smallClass.getDiscussId());
				mDiscuss.setName(this.smallClass.getDiscussName());
				if (!StringUtils.isEmpty(this.smallClass.getDiscussId())) {
					disscuName.setEnabled(false);
				}
				setDisscuName();
				topicPost.setXbId(this.smallClass.getId());
			} else if (writeType == 6) {
				// Type 6 reloads a small-class draft; setDraftsSmallClassData runs only when the
				// draft has a title.
				SmallClass smallClass = (SmallClass) getIntent()
						.getSerializableExtra(
								"small_class_data");
				if (smallClass != null) {
					this.smallClass = smallClass;
					if (smallClass != null && smallClass.getTitle() != null) {
						setDraftsSmallClassData();
					}
				}
			} else if (writeType == 7) {
				// Type 7 writes into a column: the discuss comes from it and zkId is set, and
				// confirmSendTopicPost does not require a discuss for this type.
				ZhuanKan zhuanKan = (ZhuanKan) getIntent().getSerializableExtra(
						"zhuan_kan_data");
				mDiscuss = new Discuss();
				mDiscuss.setId(zhuanKan.getDiscussId());
				mDiscuss.setName(zhuanKan.getDiscussName());
				setDisscuName();
				llCopyright.setVisibility(View.GONE);
				topicPost.setZkId(zhuanKan.getId());
			} else if (writeType == 8) {
				// Type 8 opens the external link dialog at once and shows the link row, hiding the
				// video and audio buttons.
				setDisscuName();
				showOutSideLinkDialog();
				rlWriteLink.setVisibility(View.VISIBLE);
				tvLinkTag.setVisibility(View.VISIBLE);
				broadcastVideoIv.setVisibility(View.GONE);
				microphoneImageView.setVisibility(View.GONE);
			} else if (writeType == 9) {
				// Types 9 and 11 go straight to the audio recorder or the video picker.
				setDisscuName();
				dealClickAudio();
			} else if (writeType == 11) {
				setDisscuName();
				TopicJumpManager.jumpToSelectVideo(WriteTopicDiscussPostActivity.this,
						RequestCode.REQUEST_CODE_SELECT_VIDEO);
			} else if (writeType == 13) {
				// Type 13 starts from a task: the hint shows its description; a source of weichat
				// fills taskId and taskNo, any other source fills zktId with taskNo 0, the same
				// rule the SelectedTaskEvent handler applies.
				setDisscuName();
				ZhuanKanTask task = (ZhuanKanTask) getIntent()
						.getSerializableExtra(
								"zhuan_kan_task_data");
				tvTaskHint.setText(task.getDesc());
				rlTaskHint.setVisibility(View.VISIBLE);

				mDiscuss = new Discuss();
				mDiscuss.setId(task.getDiscussId());
				mDiscuss.setName(task.getDiscussName());
				setDisscuName();
				if (!StringUtils.isEmpty(task.getSource())
						&& "weichat".equals(task.getSource())) {
					topicPost.setTaskId(task.getId());
					topicPost.setTaskNo(task.getTaskNo());
				} else {
					topicPost.setZktId(task.getId());
					topicPost.setTaskNo(0);
				}
			}
			// 是否来自活动
			if (!StringUtils.isEmpty(activityId) && mDiscuss != null) {
				// A post opened from an activity with a discuss already set cannot change discuss.
				disscuName.setEnabled(false);
			}
		}

		// Except in types 12 and 3, the centre title gets a down arrow and opens the single/mixed
		// menu; those two keep their layout, and a restored mixed post only gets its title.
		if (writeType != 12
				&& writeType != 3)
		{
			centerTitleView = getCenterTitleView();
			Drawable drawable = getResources().getDrawable(
					R.mipmap.topic_write_choose_type_down);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			centerTitleView.setCompoundDrawables(null, null, drawable, null);
			setCenterTilteListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					if (mPopMenu == null) {
						addTypePopMenu();
					}
					// The menu drops below the title, shifted 100 dp to the right and 2 px up.
					mPopMenu.showAsDropDown(v, DeviceUtils.dip2px(100), -2);
				}
			});
		} else {
			if (topicPost != null && topicPost.getIsHp() == 1) {
				setTitleText("混排");
			}
		}
	}

	private void setShareData() {
		if (shareInfo.getType() == 1) {
			String path = shareInfo.getImageLocalPath();
			if (path != null) {
				loadImg(path);
			}
			shareInfo = null;
		} else {
			shareContentLl.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(shareInfo.getImagePath())) {
				TCPImageLoader.getInstance().displayImage(
						shareInfo.getImagePath(), shareContentIv,
						new ImageSize(100, 100), Constants.getImgOptions(),
						null);// 下载图片图片
			} else {
				shareContentIv.setImageResource(R.drawable.link_icon);// 设置图片
			}
			shareContentTx.setText(shareInfo.getSummary());
			shareTitleTx.setText(shareInfo.getTitle());
			disscuName.setVisibility(View.GONE);
		}
		llCopyright.setVisibility(View.GONE);
	}

	/**
	 * Restores a draft: isHp of 1 selects mixed mode, and setIsDefaultPostView runs before
	 * attachments are added because it clears them. In single mode the content is re-spanned so
	 * emoji codes render at mFaceSize; if that throws, span stays null and the body is left empty.
	 */
	private void setDraftsData() {
		if (topicPost.getTitle() != null) {
			topicPostTitle.setText(topicPost.getTitle());
		}
		isDefault = !(topicPost.getIsHp() == 1);
		setIsDefaultPostView();
		if (isDefault) {
			Spannable span = null;
			try {
				span = new SpannableString(topicPost.getContent());

				// 表情符号
				ExpressionUtil.dealExpressionFC(this, span, 0, span.length(),
						mFaceSize, mFaceSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			topicPostBody.setText(span);
		}
		if (!StringUtils.isEmpty(topicPost.getZkId())) {
			llCopyright.setVisibility(View.GONE);
		}
		if (topicPost.getDiscussName() != null) {
			mDiscuss = new Discuss();
			mDiscuss.setName(topicPost.getDiscussName());
			mDiscuss.setId(topicPost.getDiscussId());
			setDisscuName();
		}
		if (topicPost != null && topicPost.getShareObject() != null) {
			shareContentLl.setVisibility(View.VISIBLE);
			llCopyright.setVisibility(View.GONE);
			ShareObject shareobject = topicPost.getShareObject();
			TCPImageLoader.getInstance().displayImage(shareobject.getIcon(),
					shareContentIv, new ImageSize(100, 100),
					Constants.getImgOptions(), null);// 下载图片图片
			shareContentTx.setText(shareobject.getDesc());
			shareTitleTx.setText(shareobject.getName());
		}

		// TYPE_URL attachments go to linkList and show as underlined rows, the rest go to
		// attachments; sendTopicPost merges them again.
		if (topicPost.getAttachments() != null) {
			linkList.addAll(TopicAttachmentsUtils.getAttachmentsByType(
					topicPost.getAttachments(), 
					AttachmentType.TYPE_URL));
			setLinkText();
			attachments.addAll(TopicAttachmentsUtils.revomeAttachmentsByType(
					topicPost.getAttachments(),
					AttachmentType.TYPE_URL));
			notifyDataSetChanged();
		}
	}

	/**
	 * Reloads a small-class draft. Its first attachment is dropped before copying because
	 * sendTopicPost stores the class icon at index 0, so the list is expected to start with that
	 * entry.
	 */
	private void setDraftsSmallClassData() {
		topicPostTitle.setText(smallClass.getTitle());
		Spannable span = null;
		try {
			span = new SpannableString(smallClass.getContent());

			// 表情符号
			ExpressionUtil.dealExpressionFC(this, span, 0, span.length(),
					mFaceSize,
					mFaceSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		topicPostBody.setText(span);

		if (smallClass.getDiscussName() != null) {
			mDiscuss = new Discuss();
			mDiscuss.setName(smallClass.getDiscussName());
			mDiscuss.setId(smallClass.getDiscussId());
			setDisscuName();
		}

		if (topicPost != null && topicPost.getShareObject() != null) {
			shareContentLl.setVisibility(View.VISIBLE);
			llCopyright.setVisibility(View.GONE);
			ShareObject shareobject = topicPost.getShareObject();
			TCPImageLoader.getInstance().displayImage(shareobject.getIcon(),
					shareContentIv, new ImageSize(100, 100),
					Constants.getImgOptions(), null);// 下载图片图片
			shareContentTx.setText(shareobject.getDesc());
			shareTitleTx.setText(shareobject.getName());
		}
		smallClass.getAttachments().remove(0);
		attachments.addAll(smallClass.getAttachments());
		notifyDataSetChanged();
	}

	/**
	 * Adds one picture unless the path is empty or already attached, then refreshes both adapters
	 * and ends any compress state.
	 */
	private void loadImg(String path) {
		if (!StringUtils.isEmpty(path) && !isInTheAttachments(path)) {
			Attachment attachment = TopicAttachmentsUtils.getAttachment(path);
			attachments.add(attachment);
		}
		notifyDataSetChanged();
		endCompressImage();
	}

	@Override
	public void loadData() {
		// The first-use tip appears once (showDialog sets the key to false) and only when the
		// screen starts with no share and no attachments.
		if (CWSystem.getSharedBoolean(DIALOG_TYPE, true)) {// 首次打开弹框提示！
			if (shareInfo == null && attachments.size() == 0) {
				showDialog();
			}
		}

		// The pending-task hint is fetched in every mode except 7, 13 and 12.
		if (writeType != 7
				&& writeType != 13
				&& writeType != 12) {
			getUnFinshTask();
		}
	}

	/**
	 * Hides the emoji panel and sets mIsAddPic, then after DURATION refreshes the loading popup
	 * background and opens the album, passing the paths of the pictures already attached.
	 */
	private void dealClickAddPic() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		mIsAddPic = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (popwindow != null) {
					popwindow.refreshBg();
				}
				ActivityJumpManager.jumpToAlbum(WriteTopicDiscussPostActivity.this,
						RequestCode.REQUEST_CODE_CHOOSE_PICTURE,
						R.string.space,
						getStringList(attachments));
			}
		}, DURATION);
	}

	/**
	 * Album request for mixed mode with a limit argument of 1; the matching result branch reads
	 * only the first returned path.
	 */
	private void hunPaiPic() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		ActivityJumpManager.jumpToAlbum(WriteTopicDiscussPostActivity.this,
				RequestCode.REQUEST_CODE_HUN_PAI_CHOOSE_PICTURE,
				R.string.space, 1);
	}

	/**
	 * Opens the recorder after DURATION only while fewer than AUDIO_MAX_SIZE counted items are
	 * attached; otherwise it shows the one-audio toast.
	 */
	private void dealClickAudio() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		if (TopicAttachmentsUtils
				.getAudioNumber(attachments) < AUDIO_MAX_SIZE) {
			hideSoftInput(topicPostBody);// 隐藏键盘
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					BroadcastJumpActivityManager.jumpToAudioRecorder(
							WriteTopicDiscussPostActivity.this,
							RequestCode.REQUEST_CODE_CHOOSE_AUDIO);
				}
			}, DURATION);

		} else {
			showToastAlert(R.string.toast_mostly_audios_one);
		}
	}

	/**
	 * Collects the urls of TYPE_PICTURE attachments only, in list order.
	 */
	private ArrayList<String> getStringList(List<Attachment> attachments) {
		ArrayList<String> mPicList = new ArrayList<>();
		for (Attachment attachment : attachments) {
			if (attachment.getType().equals(AttachmentType.TYPE_PICTURE)) {
				mPicList.add(attachment.getUrl());
			}
		}
		return mPicList;
	}

	/**
	 * A non-OK result only ends the compress state. On OK each branch updates attachments or the
	 * post, and the single notifyDataSetChanged after the switch refreshes both adapters.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RequestCode.REQUEST_CODE_CHOOSE_PICTURE:
				if (data != null) {
					ArrayList<String> tempList = data
							.getStringArrayListExtra("path_list");
					if (tempList != null) {
						dealChoosePic(tempList);
					}
				}
				break;
			case RequestCode.REQUEST_CODE_TAKE_PHOTO:
				// Compression runs in the background; its callback posts back to the UI thread to
				// add the first compressed path through loadImage and end the loading state.
				if (mediaFile != null && mediaFile.exists()) {
					startCompressImage();
					ImageCompressUtil.compressPathArrays(
							new String[] { mediaFile.getPath() },
							new ImageCompressUtil.CompressListener() {

								@Override
								public void compressPathArraysSuccessed(
										final String[] paths) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											loadImage(TopicAttachmentsUtils
													.getAttachment(paths[0]));
											endCompressImage();
										}
									});
								}
							});
					mediaFile = null;
				}
				break;
			case RequestCode.REQUEST_CODE_SCAN_PIC:
				// The image viewer returns the index of the removed picture; removeData ignores -1
				// or any out-of-range index.
				int currentIndex = data.getIntExtra("CURRENT_INDEX", -1);
				removeData(currentIndex);
				break;
			case RequestCode.REQUEST_CODE_CHOOSE_AUDIO:
				// The recorder may also return a TopicPost to forward: its title, content, student
				// and id are copied and dealTopicPostData turns it into a share card. A returned
				// MediaInfo becomes an attachment.
				MediaInfo mMediaInfo = (MediaInfo) data
						.getSerializableExtra("MediaInfo");
				TopicPost tp = (TopicPost) data.getSerializableExtra("INTENT_FLAG_OBJ");
				if (tp != null) {
					topicPost.setTitle(tp.getTitle());
					topicPost.setContent(tp.getContent());
					topicPost.setStudent(tp.getStudent());

					topicPost.setId(tp.getId());
					dealTopicPostData();
				}
				if (mMediaInfo != null) {
					Attachment attachment = TopicAttachmentsUtils
							.getAttachment(mMediaInfo);
					attachments.add(attachment);
				}
				break;
			// Discuss picker result; a column post (non-empty zkId) may not move to the dynamic
			// feed and gets a toast instead.
			case 1105:// 选择基地
				Discuss chosenDiscuss = (Discuss) data
						.getSerializableExtra("discuss_data");
				if (chosenDiscuss != null && "dynamic".equals(chosenDiscuss.getId()) && !StringUtils.isEmpty(topicPost.getZkId())) {
					showToastAlert("连载帖不可以选择动态");
				} else {
					mDiscuss = chosenDiscuss;
					setDisscuName();
				}
				break;
			case RequestCode.REQUEST_CODE_SELECT_VIDEO:
				// Takes the text after the last dot, uppercases it and checks it is a substring of
				// AVI/MP4/MPEG4/3GP; for example clip.mp4 gives MP4 and is added. An empty path,
				// or one with no dot after index 0, is reported as a damaged video.
				String path = XixinBrowserActivity.getPath(this, data.getData());
				if (!StringUtils.isEmpty(path) && path.indexOf(".") > 0) {
					String suffix = path
							.substring(path.lastIndexOf(".") + 1);
					suffix = suffix.toUpperCase();
					String fileType = "AVI/MP4/MPEG4/3GP";
					if (fileType.contains(suffix)) {
						attachments
								.add(TopicAttachmentsUtils
										.getAttachmentByPath(path));
					} else {
						showToastAlert("视频格式不支持");
					}
				} else {
					showToastAlert("视频已损坏");
				}
				break;
			case RequestCode.REQUEST_CODE_HUN_PAI_CHOOSE_PICTURE:
				// Only the first returned path is used, and it is skipped when an equal attachment
				// is already in the list.
				if (data != null) {
					ArrayList<String> tempList = data
							.getStringArrayListExtra("path_list");
					if (tempList != null) {
						Attachment temp = TopicAttachmentsUtils
								.getAttachment(tempList.get(0));
						if (attachments != null
								&& !attachments.contains(temp)) {
							attachments.add(temp);
							mDragAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			default:
				break;
			}
			notifyDataSetChanged();
		} else {
			endCompressImage();
		}
	}

	/**
	 * Fills title and body from read-aloud templates, shows a card with the first attachment's
	 * image or a link icon, and wraps the source post as a share object of type post. The source
	 * id moves into the share object and is cleared on topicPost, so the new post does not carry
	 * it.
	 */
	private void dealTopicPostData() {
		topicPostTitle.setText(getString(R.string.reading_aloud_zf_title,
				topicPost.getTitle()));
		topicPostBody.setText(getString(R.string.reading_aloud_zf_content,
				topicPost.getStudent().getUserName(), topicPost.getTitle()));

		shareContentLl.setVisibility(View.VISIBLE);
		if (topicPost.getAttachments() != null
				&& topicPost.getAttachments().size() > 0) {
			TCPImageLoader.getInstance().displayImage(
					topicPost.getAttachments().get(0).getUrl(), shareContentIv,
					new ImageSize(100, 100), Constants.getImgOptions(), null);// 下载图片图片
		} else {
			shareContentIv.setImageResource(R.drawable.link_icon);// 设置图片
		}
		shareContentTx.setText(topicPost.getContent());
		shareTitleTx.setText(topicPost.getTitle());

		ShareObject shareObject = new ShareObject();
		shareObject.setId(topicPost.getId());
		shareObject.setDesc(topicPost.getContent());
		shareObject.setName(topicPost.getTitle());
		shareObject.setType("post");
		topicPost.setId(null);
		topicPost.setShareObject(shareObject);
	}

	@Override
	public void dealChoosePic(List<String> tempList) {
		startCompressImage();
		loadImg(tempList);
		endCompressImage();
	}

	/**
	 * Text snapshots taken on send, back and draft save; constructMsg and sendTopicPost read them.
	 */
	private String title;
	private String body;

	/**
	 * Checks run in order: title present, title passes WordFilter (level 0), then the single-mode
	 * body or the mixed-mode blocks, then no compression running, then a discuss unless it is a
	 * share or column post. Every failure returns with an error and sends nothing.
	 */
	private void confirmSendTopicPost() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		}
		// The error icon is sized from 0.05 dp converted to pixels.
		int faceRound = DeviceUtils.dip2px(0.05f);
		title = topicPostTitle.getText().toString();
		body = topicPostBody.getText().toString();
		if (StringUtils.isEmpty(title)) {

			// 获取焦点
			topicPostTitle.requestFocus();
			Drawable drawable = getResources().getDrawable(
					R.drawable.exclamation_mark_normal);
			drawable.setBounds(new Rect(0, 0, faceRound, faceRound));
			topicPostTitle.setError(getString(R.string.title_error), drawable);

		} else {
			FilteredResult tilteResult = WordFilter.filter(title);
			if (tilteResult.getLevel().intValue() != 0) {
				showToastError("帖子标题包含" + "'" + tilteResult.getBadWords()
						+ "'" + "关键字");
				return;
			}
			title = WordFilter.replaceEnter(title);
			if (isDefault) {
				// The body counts as empty when it trims to the write_topic_enter_space seed
				// inserted when the field gains focus.
				if (StringUtils.isEmpty(body)
						|| body.trim().equals(
								getString(R.string.write_topic_enter_space))) {
					// 获取焦点
					topicPostBody.requestFocus();
					Drawable drawable = getResources().getDrawable(
							R.drawable.exclamation_mark_normal);
					drawable.setBounds(new Rect(0, 0, faceRound, faceRound));
					topicPostBody.setError(getString(R.string.body_error),
							drawable);
					return;
				} else {
					FilteredResult bodyResult = WordFilter.filter(body);
					if (bodyResult.getLevel().intValue() != 0) {
						showToastError("帖子内容包含" + "'" + bodyResult.getBadWords()
								+ "'" + "关键字");
						return;
					}
				}
			} else {
				if (!getHunPaiData()) {
					showToastError("帖子内容不能为空");
					return;
				} else {
					// Marks the post as mixed so the receiving side and draft restore know the
					// content lives in the blocks.
					topicPost.setIsHp(1);
				}
			}

			// The send button is hidden before sending and any playback in the attachment list is
			// stopped; the no-discuss path shows the button again, while sendTopicPost closes the
			// screen.
			if (!isCompressing()) {
				hideRightBtn();
				if (topicPostHListAdapter != null
						&& topicPostHListAdapter.getCount() != 0) {
					topicPostHListAdapter.stopAction();
				}

				// 判断是否需要选择基地
				if (mDiscuss == null
						&& shareInfo == null
						&& writeType != 7) {
					showRightBtn();
					showToastError("请选择基地");
				} else {
					sendTopicPost();
				}
			}
		}

	}

	/**
	 * Returns true when at least one text block is non-empty and all non-empty blocks pass
	 * WordFilter. Empty blocks are removed in place and i is stepped back so the next element is
	 * not skipped: blocks [empty, hi] remove index 0, i returns to 0, hi is then checked and the
	 * result is true.
	 */
	private boolean getHunPaiData() {
		boolean flag = false;
		for (int i = 0; i < attachments.size(); i++) {
			if (AttachmentType.TYPE_NO.equals(attachments.get(i).getType())
					&& !StringUtils.isEmpty(attachments.get(i).getUrl())) {
				flag = true;
				FilteredResult bodyResult = WordFilter.filter(attachments.get(i)
						.getUrl());
				if (bodyResult.getLevel().intValue() != 0) {
					showToastError("帖子内容包含" + "'" + bodyResult.getBadWords()
							+ "'" + "关键字");
					return false;
				}
			} else if (AttachmentType.TYPE_NO.equals(attachments.get(i)
					.getType())
					&& StringUtils.isEmpty(attachments.get(i).getUrl())) {
				attachments.remove(i);
				i--;
				notifyDataSetChanged();
			}
		}
		return flag;
	}

	/**
	 * Checkboxes of the visibility dialog, looked up after DialogUtils has built it.
	 */
	private CheckBox cbSmallView;// 小圈子可见
	private CheckBox cbAllView;// 所有人可见

	/**
	 * The two checkboxes act as a radio pair; confirming maps small circle to xbQx 1 and everyone
	 * to xbQx 0, then sends. With neither checked the dialog stays open and a toast appears.
	 */
	private void showLookView() {
		selectViewDialog = DialogUtils.selectViewDialog(
				WriteTopicDiscussPostActivity.this,
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						if (cbSmallView != null && cbSmallView.isChecked()) {
							topicPost.setXbQx(1);
						}

						if (cbAllView != null && cbAllView.isChecked()) {
							topicPost.setXbQx(0);
						}

						if (!cbAllView.isChecked()
								&& !cbSmallView.isChecked()) {
							showToastAlert("还没有设置查看权限哦");
						} else {
							selectViewDialog.dismiss();
							sendTopicPost();
						}
					}
				}, new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						selectViewDialog.dismiss();
					}
				});
		cbSmallView = (CheckBox) selectViewDialog
				.findViewById(R.id.cb_small_view);
		cbAllView = (CheckBox) selectViewDialog.findViewById(R.id.cb_all_view);
		cbSmallView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbSmallView.isChecked()) {
					cbAllView.setChecked(false);
				}
			}
		});
		cbAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbAllView.isChecked()) {
					cbSmallView.setChecked(false);
				}
			}
		});
		selectViewDialog.show();
	}

	/**
	 * True as soon as any attachment is of outside, video or picture type; a list of other types
	 * only gives false.
	 */
	private boolean checkAttachment() {
		for (int i = 0; i < attachments.size(); i++) {
			if (attachments.get(i).getType().equals(AttachmentType.TYPE_OUTSIDE)
					|| attachments.get(i).getType()
							.equals(AttachmentType.TYPE_VIDEO)
					|| attachments.get(i).getType()
							.equals(AttachmentType.TYPE_PICTURE)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies screen state into topicPost: the dynamic pseudo-discuss maps to a null discuss id,
	 * attachments and title are set, and content only in single mode, since mixed content lives in
	 * the TYPE_NO blocks.
	 */
	private void constructMsg() {
		if (mDiscuss != null) {
			if ("dynamic".equals(mDiscuss.getId())) {
				topicPost.setDiscussId(null);
			} else {
				topicPost.setDiscussId(mDiscuss.getId());
				topicPost.setDiscussName(mDiscuss.getName());
			}
		}
		topicPost.setAttachments(attachments);
		topicPost.setTitle(title);
		if (isDefault) {
			topicPost.setContent(body);
		}
		if (shareInfo != null) {
			ShareObject shareObject = new ShareObject();
			shareObject.setId(shareInfo.getContentId());
			shareObject.setDesc(shareInfo.getSummary());
			shareObject.setIcon(shareInfo.getImagePath());
			shareObject.setName(shareInfo.getTitle());

			// Maps numeric share types to share object type strings; a type not listed keeps just
			// id, desc, icon and name. Web shares use the url as id.
			if (shareInfo.getType() == 5) {
				shareObject.setType("face_pack");
			} else if (shareInfo.getType() == 4) {
				shareObject.setType("web");
				shareObject.setId(shareInfo.getUrl());
			} else if (shareInfo.getType() == 6) {
				shareObject.setType("product");
			} else if (shareInfo.getType() == 7) {
				shareObject.setType("post");
			} else if (shareInfo.getType() == 10) {
				shareObject.setType("mate");
			} else if (shareInfo.getType() == 12) {
				shareObject.setType("discuss");
			} else if (shareInfo.getType() == 14) {
				// For types 14 to 17 the id is the url text after a fixed prefix, cut at that
				// prefix's length; types 14 and 15 use the same prefix.
				String id = shareInfo
						.getUrl()
						.substring(
								"app://kehoubang/discussvoteshare?id=".length(),
								shareInfo.getUrl().length());
				shareObject.setId(id);
				shareObject.setType("vote");
			} else if (shareInfo.getType() == 15) {
				String id = shareInfo
						.getUrl()
						.substring(
								"app://kehoubang/discussvoteshare?id=".length(),
								shareInfo.getUrl().length());
				shareObject.setId(id);
				shareObject.setType("discussvote");
			} else if (shareInfo.getType() == 13) {
				shareObject.setType("tuchao");
			} else if (shareInfo.getType() == 16) {
				String id = shareInfo
						.getUrl()
						.substring(
								"app://kehoubang/smallclasspostshare?id="
										.length(), shareInfo.getUrl().length());
				shareObject.setId(id);
				shareObject.setType("xbPost");
			} else if (shareInfo.getType() == 17) {
				String id = shareInfo.getUrl().substring(
						"app://kehoubang/smallclassshare?id=".length(),
						shareInfo.getUrl().length());
				shareObject.setId(id);
				shareObject.setType("xb");
			} else if (shareInfo.getType() == 18) {
				shareObject.setType("zk");
			} else if (shareInfo.getType() == 19) {
				shareObject.setType("zkt");
			} else if (shareInfo.getType() == 20) {
				shareObject.setType("st");
			}
			topicPost.setShareObject(shareObject);
		}
	}

	/**
	 * Links are appended to attachments first. Modes 3 and 6 need at least one picture, put the
	 * class icon at index 0 and send the SmallClass; other modes set the activity id, run
	 * constructMsg and send the TopicPost. Both routes toast and finish, leaving the upload to the
	 * service.
	 */
	private void sendTopicPost() {
		if (linkList != null && linkList.size() > 0) {
			attachments.addAll(linkList);
		}
		if (writeType == 3// 小帮团转换发帖
				|| writeType == 6)// 小帮团草稿发帖
		{
			if (TopicAttachmentsUtils.getTypeCount(attachments,
					AttachmentType.TYPE_PICTURE) <= 0) {
				showToastError(R.string.discuss_post_picture);
				showRightBtn();
				return;
			} else {
				if (mDiscuss != null) {
					smallClass.setDiscussId(mDiscuss.getId());
					smallClass.setDiscussName(mDiscuss.getName());
				}

				attachments.add(0,
						TopicAttachmentsUtils.getAttachment(smallClass.getIcon()));
				smallClass.setAttachments(attachments);
				smallClass.setTitle(title);
				smallClass.setContent(topicPostBody.getText().toString());
				TopicJumpManager
						.jumpToWriteTopicService(
								WriteTopicDiscussPostActivity.this,
								smallClass, R.string.space);
				setResult(Activity.RESULT_OK);
			}
		} else {
			topicPost.setActivityId(activityId);
			constructMsg();
			TopicJumpManager.jumpToWriteTopicService(
					WriteTopicDiscussPostActivity.this, R.string.space,
					topicPost);
		}
		showToastAlert("帖子正在上传中，请稍候");
		finish();
	}

	/**
	 * 是否已在附件中
	 * 
	 * @param path
	 * @return true 已在附件中， false 不在附件中
	 */
	private boolean isInTheAttachments(String path) {
		// Builds a probe attachment with only the url set and checks containment through
		// Attachment.equals.
		Attachment attachment = new Attachment();
		attachment.setUrl(path);
		return attachments.contains(attachment);
	}

	/***
	 * 释放资源
	 */
	@Override
	public void recycleResource() {
	}

	@Override
	protected void preCreate() {
	}

	/**
	 * //存储草稿
	 */
	private void saveTopicPostToDrafts() {
		// 存草稿
		title = topicPostTitle.getText().toString();
		body = topicPostBody.getText().toString();
		// Single-mode drafts join title and body with the #k#h#b separator when a title exists,
		// otherwise store the body alone; mixed drafts store the joined text blocks. The restored
		// post's draft id, if any, goes along to DraftsUtils.
		NetDrafts netDrafts = new NetDrafts();
		if (isDefault) {
			if (!StringUtils.isEmpty(title)) {
				netDrafts.setDraft(title
						+ "#k#h#b" + body);
			} else {
				netDrafts.setDraft(body);
			}
		} else {
			netDrafts.setDraft(TopicUtils.getHunPaiStr(attachments));
		}
		netDrafts.setId(topicPost.getDraftsId());
		DraftsUtils.saveDrafts(netDrafts);
	}

	/**
	 * The album returns the whole selection, so local (non-http) pictures are removed first and
	 * the returned paths added again, while http pictures from a draft stay. For [local a, http b,
	 * local c] with result [a, d] the list becomes [http b, a, d]. j advances only when nothing
	 * was removed.
	 */
	private void loadImg(List<String> pathList) {
		if (pathList != null && pathList.size() > 0) {
			for (int j = 0; j < attachments.size();) {
				if (attachments.get(j).getType()
						.equals(AttachmentType.TYPE_PICTURE)
						&& !URLUtil.isHttpUrl(attachments.get(j).getUrl())) {
					attachments.remove(j);
					continue;
				} else {
					j++;
				}
			}

			for (int i = 0; i < pathList.size(); i++) {
				if (!isInTheAttachments(pathList.get(i))) {
					Attachment attachment = TopicAttachmentsUtils
							.getAttachment(pathList.get(i));
					attachments.add(attachment);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Without mIsAddPic the new photo replaces every attachment; with it, the photo is appended.
	 */
	private void loadImage(Attachment path) {
		if (path != null && !"".equals(path)) {
			if (!mIsAddPic) {
				attachments.clear();
			}
			attachments.add(path);
		}
	}

	/**
	 * 删除当前item
	 * 
	 * @param index 位置
	 */
	public void removeData(int index) {
		// Stops the shared player first when the removed item is a voice attachment, so a deleted
		// recording stops playing.
		if (attachments.size() > index && index >= 0) {
			if (AttachmentType.TYPE_VOICE.equals(attachments.get(index)
					.getType())) {
				PlayUtils.getInstanst().stopAction();
			}
			attachments.remove(index);
			notifyDataSetChanged();
		}
	}

	/**
	 * 通知刷新数据
	 */
	private void notifyDataSetChanged() {
		// Both adapters share attachments, so both are refreshed whichever layout is showing.
		if (topicPostHListAdapter != null) {
			topicPostHListAdapter.notifyDataSetChanged();
		}
		if (mDragAdapter != null) {
			mDragAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void startCompressImage() {
		isCompressingPic = true;
		popwindow.showAtLocation();
	}

	@Override
	public void endCompressImage() {
		isCompressingPic = false;
		popwindow.dismissPopWindow();
	}

	@Override
	public boolean isCompressing() {
		if (isCompressingPic) {
			showToastSuccess("请稍等，图片压缩中...");
		}
		return isCompressingPic;
	}

	@Override
	public void activityAnimationComplete() {
		super.activityAnimationComplete();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int[] vt = { 0, 0 };
			int[] vb = { 0, 0 };

			topicPostTitle.getLocationInWindow(vt);
			topicPostBody.getLocationInWindow(vb);
			Rect titleArea = new Rect(vt[0], vt[1], vt[0]
					+ topicPostTitle.getWidth(), vt[1]
					+ topicPostTitle.getHeight());
			Rect bodyArea = new Rect(vb[0], vb[1], vb[0]
					+ topicPostBody.getWidth(), vb[1]
					+ topicPostBody.getHeight());

			int downX = (int) ev.getX();
			int downY = (int) ev.getY();
			if (!titleArea.contains(downX, downY)
					&& !bodyArea.contains(downX, downY)) {
				hideSoftInput(getCurrentFocus());
				if (faceWidget.isShowing()) {
					int[] exrev = { 0, 0 };
					faceWidget.getLocationInWindow(exrev);
					Rect faceWidgetArea = new Rect(exrev[0], exrev[1],
							exrev[0] + faceWidget.getWidth(), exrev[1]
									+ faceWidget.getHeight());
					if (!faceWidgetArea
							.contains((int) ev.getX(), (int) ev.getY())) {
						faceWidget.hideFace();
					}
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		if (faceWidget.isShowing()) {
			faceWidget.hideFace();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows the first-use tip and at once sets the key to false so loadData never shows it again.
	 */
	public void showDialog() {
		CWDialog dialog = new CWDialog(this, false, false, true,"#66000000");
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_write_topic_view, null);
		TextView tvTitleDialog = (TextView) view.findViewById(R.id.tv_title_dialog);
		TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);

		dialog.setContentView(view);
		dialog.setNeutralButton(R.string.i_konw,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
		CWSystem.setSharedBoolean(DIALOG_TYPE, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		System.gc();
	}

	private RelativeLayout mobileBroadcastBodyContainer;

	/**
	 * Writes mDiscuss into topicPost and the label: the dynamic feed clears discussId and hides
	 * the small-class checkbox, otherwise id and name are stored (id only when the name is empty).
	 * The label is the name plus comma-joined tags, e.g. Math,algebra; for the dynamic feed and
	 * one fixed id no tags are added. Modes 3, 12 and 6 hide the checkbox. With no discuss a
	 * placeholder is shown.
	 */
	public void setDisscuName() {
		if (mDiscuss != null
				&& (!StringUtils.isEmpty(mDiscuss.getName()) || !StringUtils
						.isEmpty(mDiscuss.getId()))) {
			if (!StringUtils.isEmpty(mDiscuss.getName())) {
				if ("dynamic".equals(mDiscuss.getId())) {
					topicPost.setDiscussId(null);
					rbAddBangTuan.setChecked(false);
					rbAddBangTuan.setVisibility(View.GONE);
				} else {
					topicPost.setDiscussId(mDiscuss.getId());
					topicPost.setDiscussName(mDiscuss.getName());
				}
			} else {
				topicPost.setDiscussId(mDiscuss.getId());
			}

			StringBuilder sb = new StringBuilder();
			sb.append(mDiscuss.getName());
			if (!"dynamic".equals(mDiscuss.getId()) && !"589d7bb6fbc4402a000a163c".equals(mDiscuss.getId()))// 过滤动态和特定基地
			{
				if (topicPost != null && topicPost.getTags() != null
						&& topicPost.getTags().size() > 0) {
					for (int i = 0; i < topicPost.getTags().size(); i++) {
						sb.append(",");
						sb.append(topicPost.getTags().get(i));
					}
				}
				if (writeType == 3
						|| writeType == 12
						|| writeType == 6)
				{
					rbAddBangTuan.setChecked(false);
					rbAddBangTuan.setVisibility(View.GONE);
				} else {
					rbAddBangTuan.setVisibility(View.VISIBLE);
					rbAddBangTuan.setChecked(rbAddBangTuan.isChecked());
				}
			}
			disscuName.setText(sb.toString());
		} else {
			disscuName.setText("添加基地,标签");
			rbAddBangTuan.setChecked(false);
			rbAddBangTuan.setVisibility(View.GONE);
		}
		disscuName.setVisibility(View.VISIBLE);
	}

	/**
	 * On success replaces the cached groups and rebuilds the strip for the current tab; a failure
	 * leaves the strip as it was.
	 */
	private void getDecorationGroup() {
		TopicRequestUtil.getPostDecorateGroups(new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (data != null) {
					decorationGroup = (List<DecorationGroup>) data;
					addBackgroundList();
				}
			}
		});
	}

	/**
	 * Builds one tile per decoration in the first group whose type equals decorationType, then
	 * stops. Locks are hidden for owned and free items, shown for candy items, and for VIP items
	 * hidden only when the user's vip exists with expired not 1. The current decoration's tile
	 * shows the selected mark.
	 */
	private void addBackgroundList() {
		if (llScrollviewContent == null || decorationGroup == null) {
			return;
		}
		llScrollviewContent.removeAllViews();

		for (int i = 0; i < decorationGroup.size(); i++) {
			if (decorationType == decorationGroup.get(i).getType()) {
				List<Decoration> temp = decorationGroup.get(i).getDecorates();

				for (int j = 0; j < temp.size(); j++) {
					View item = View.inflate(this,
							R.layout.topic_write_post_bg, null);
					SimpleDraweeView sdDg = (SimpleDraweeView) item
							.findViewById(R.id.sd_bg);
					ImageView ivBgLock = (ImageView) item
							.findViewById(R.id.iv_bg_lock);

					if (decorationType == 0 || decorationType == -1) {
						ivBgLock.setVisibility(View.GONE);
					} else if (decorationType == 2) {// vip 会员才可以操作
						if (getUserInfo().getVip() != null)
							{if (getUserInfo().getVip().getExpired() != 1) {
								ivBgLock.setVisibility(View.GONE);
							} else {
								ivBgLock.setVisibility(View.VISIBLE);
							}}
						else {
							ivBgLock.setVisibility(View.VISIBLE);
						}
					} else {
						ivBgLock.setVisibility(View.VISIBLE);
					}

					if (currentDecoration != null
							&& currentDecoration.equals(temp.get(j))) {
						ivBgLock.setVisibility(View.VISIBLE);
						ivBgLock.setImageResource(R.mipmap.select_press);
					}
					IVUtils.setZhuanKanImage(sdDg, temp.get(j).getIcon());

					item.setTag(temp.get(j));
					// The tapped decoration is read back from the tile's tag.
					item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Decoration temp = (Decoration) item.getTag();
							if (temp != null) {
								clickScrollviewItem(temp);
							}
						}
					});
					llScrollviewContent.addView(item);
				}
				return;
			}
		}

	}

	/**
	 * Picks the send icon by whether the user's theme has a non-empty top color.
	 */
	private void initTitleBc() {
		String topColor = "";
		if (getUserInfo().getTheme() != null)
			topColor = getUserInfo().getTheme().getTopColor();
		if (topColor == null || "".equals(topColor)) {
			setRightImg(R.mipmap.new_send_broadcast_normal_black);
		} else {
			setRightImg(R.drawable.send_broadcast_selected);
		}
	}

	/**
	 * Tapping the applied decoration removes it. Owned, free, or VIP items for a valid VIP apply
	 * at once; candy items and VIP items for others open a preview whose button unlocks or buys.
	 */
	private void clickScrollviewItem(final Decoration decoration) {
		if (decoration.equals(currentDecoration)) {
			currentDecoration = null;
			setDecorationImage();
		} else {
			if (decorationType == 0 || decorationType == -1) {
				currentDecoration = decoration;
				setDecorationImage();
				setSelectedTag(currentDecoration);
			} else if (decorationType == 2
					&& getUserInfo().getVip() != null && getUserInfo().getVip().getExpired() != 1) {
				currentDecoration = decoration;
				setDecorationImage();
				setSelectedTag(currentDecoration);
			} else {
				if (previewDecoration == null) {
					previewDecoration = decoration;
					previewDecorateDialog(false);
				} else {
					previewDecoration = decoration;
					previewDecorateDialog(false);
				}
			}
		}
	}

	/**
	 * Marks the tile equal to decoration as selected; the others get the lock image with
	 * visibility by tier, as in addBackgroundList. A null decoration marks none.
	 */
	private void setSelectedTag(Decoration decoration) {
		if (llScrollviewContent == null) {
			return;
		}

		for (int i = 0; i < llScrollviewContent.getChildCount(); i++) {
			Decoration tempDecoration = (Decoration) llScrollviewContent
					.getChildAt(i).getTag();
			ImageView imageView = (ImageView) llScrollviewContent.getChildAt(i)
					.findViewById(R.id.iv_bg_lock);
			if (tempDecoration != null && tempDecoration.equals(decoration)) {
				if (imageView != null) {
					imageView.setImageResource(R.mipmap.select_press);
					imageView.setVisibility(View.VISIBLE);
				}
			} else {
				if (imageView != null) {
					imageView.setImageResource(R.mipmap.topic_bg_lock);
					if (decorationType == 1) {
						imageView.setVisibility(View.VISIBLE);
					} else if (decorationType == 2) {
						if (getUserInfo().getVip() != null)
							{if (getUserInfo().getVip().getExpired() != 1) {
								imageView.setVisibility(View.GONE);
							} else {
								imageView.setVisibility(View.VISIBLE);
							}}
						else {
							imageView.setVisibility(View.VISIBLE);
						}
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Resets all four tier tabs to the normal color, then highlights the tapped one.
	 */
	private void setTextColor(View view) {
		tvTypeMy.setTextColor(getResources().getColor(R.color.my_textcolor));
		tvTypeMianfei
				.setTextColor(getResources().getColor(R.color.my_textcolor));
		tvTypeTangguo.setTextColor(getResources()
				.getColor(R.color.my_textcolor));
		tvTypeVip.setTextColor(getResources().getColor(R.color.my_textcolor));
		if (view instanceof TextView) {
			((TextView) view).setTextColor(Color.parseColor("#ff721f"));
		}
	}

	/**
	 * Created once and reused; previewDecorateDialog replaces its content view on every preview.
	 */
	private CWDialog previewDialog;
	private TextView outsideLinkCloseIv;
	private ImageView outside_link_clear_et;
	private Button outsideLinkConfirmIv;
	private EditText outsideLinkConfirmEt;
	private CWPopDialog dialog;
	private CWDialog deleteLink;
	private RelativeLayout rlWriteLink;
	private ImageView ivWriteLinkClose;
	private TextView tvWriteLink;
	private TextView tvLinkTag;
	private Dialog saveDraftsDialog;

	/**
	 * Shows previewDecoration large, with a button label by tier: use or cancel for owned and
	 * free, the candy cost for tier 1, use or open-VIP for tier 2. The button goes to
	 * clickListener as tv_bg_lock; tapping the backdrop or close clears previewDecoration. Callers
	 * here pass false.
	 */
	public void previewDecorateDialog(boolean isSelected) {
		if (previewDialog == null) {
			previewDialog = new CWDialog(this, "#66000000",false, false, true);
		}
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_write_topic_decorate_view, null);
		ImageView ivFinsh = (ImageView) view.findViewById(R.id.iv_finsh);
		SimpleDraweeView sdBgPreview = (SimpleDraweeView) view
				.findViewById(R.id.sd_bg_preview);
		TextView tvBgLock = (TextView) view.findViewById(R.id.tv_bg_lock);
		RelativeLayout llContent = (RelativeLayout) view
				.findViewById(R.id.ll_content);

		IVUtils.setImageWidth500(sdBgPreview, previewDecoration.getIcon());

		if (decorationType == 0 || decorationType == -1) {
			if (!isSelected) {
				tvBgLock.setText("使用");
			} else {
				tvBgLock.setText("取消使用");
			}
		} else if (decorationType == 1) {
			tvBgLock.setText("消耗" + previewDecoration.getPrize() + "糖果解锁");
		} else if (decorationType == 2) {
			if (getUserInfo().getVip() != null) {
				if (getUserInfo().getVip().getExpired() != 1) {
					if (!isSelected) {
						tvBgLock.setText("使用");
					} else {
						tvBgLock.setText("取消使用");
					}
				} else {
					tvBgLock.setText("开通会员解锁");
				}
			} else {
				tvBgLock.setText("开通会员解锁");
			}
		}

		tvBgLock.setOnClickListener(clickListener);

		previewDialog.setContentView(view, true);
		llContent.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				previewDialog.dismiss();
				previewDecoration = null;
			}
		});

		ivFinsh.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				previewDialog.dismiss();
				previewDecoration = null;
			}
		});

		previewDialog.show();
	}

	/**
	 * Owned or free: re-applies the current decoration if one is set. Candy: opens the purchase
	 * screen for previewDecoration, and the UnLockDecoration event then applies it. VIP: applies
	 * for a valid VIP, otherwise shows the open-VIP dialog, and BuyVipEvent finishes that path.
	 */
	private void clickBgLock() {
		if (decorationType == -1 || decorationType == 0) {
			if (currentDecoration != null) {
				setDecorationImage();
			}
		} else if (decorationType == 1) {
			WalletJumpManager.jumpToBuyJoinSmallClassActivity(this,
					R.string.space, previewDecoration);
		} else if (decorationType == 2) {
			if (getUserInfo().getVip() != null) {
				if (getUserInfo().getVip().getExpired() != 1) {
					setDecorationImage();
				} else {
					XixinUtils.showOpenVipDialog(WriteTopicDiscussPostActivity.this);
				}
			} else {
				XixinUtils.showOpenVipDialog(WriteTopicDiscussPostActivity.this);
			}
		}
	}

	/**
	 * Applies or clears the decoration: the header image uses screen width at a 3.3 aspect ratio
	 * (1080 px wide gives about 327 px tall), the content image becomes rlParent's background, and
	 * the id goes into topicPost. Clearing sets an empty decorate id. Tile marks refresh either
	 * way.
	 */
	private void setDecorationImage() {
		if (currentDecoration != null) {
			svTitleBg.setVisibility(View.VISIBLE);
			int width = DeviceUtils.getScreenWdith();
			svTitleBg.setAspectRatio((float) 3.3);
			IVUtils.setImageURI(svTitleBg, new ImageSize(width, 0),
					currentDecoration.getTitleImg(), 90);
			TopicBackgroundUtils.setBackgroundByHttpImage(this,
					currentDecoration.getContentImg(), rlParent);
			topicPost.setDecorateId(currentDecoration.getId());
		} else {
			svTitleBg.setVisibility(View.GONE);
			rlParent.setBackgroundResource(0);
			topicPost.setDecorateId("");
		}
		setSelectedTag(currentDecoration);
	}

	/**
	 * After a purchase the previewed decoration becomes current, is appended to the owned group
	 * (type -1) in the cached list and is applied.
	 */
	public void onEventMainThread(TopicEventFactory.UnLockDecoration unLockDecoration) {
		if (unLockDecoration != null
				&& unLockDecoration.getDecorationRelationShip() != null) {
			currentDecoration = previewDecoration;
			insertMyDecoration();
			setDecorationImage();
		}
	}

	/**
	 * Applies the previewed decoration and reloads the user so the stored VIP state is updated.
	 */
	public void onEventMainThread(WalletEventFactory.BuyVipEvent buyVipEvent) {
		if (buyVipEvent.getVipUser() != null) {
			currentDecoration = previewDecoration;
			setDecorationImage();

			getStudent();
		}
	}

	/**
	 * Appends currentDecoration to the decorates list of every group of type -1.
	 */
	private void insertMyDecoration() {
		for (int i = 0; i < decorationGroup.size(); i++) {
			if (decorationGroup.get(i).getType() == -1) {
				List<Decoration> list = decorationGroup.get(i).getDecorates();
				if (list == null) {
					list = new ArrayList<Decoration>();
				}
				list.add(currentDecoration);
			}
		}
	}

	/**
	 * Stores the refreshed user only when this activity's parent is a StudentMainActivity.
	 */
	public void getStudent() {
		StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				UserInfo user = (UserInfo) data;
				if (getParent() != null
						&& getParent() instanceof StudentMainActivity) {
					getXiXinApplication().setUserInfoStore(user);
				}
			}
		});
	}

	/**
	 * The dialog and its views are built once; each call prefills the clipboard text and rebinds
	 * listeners. Confirming an http or https url that differs from the current link starts
	 * parsing: success sets the title and adds the parsed attachment unless the audio cap is
	 * reached; failure keeps the url as a share through shareInfo and its title. Both end the
	 * loading view on the UI thread.
	 */
	private void showOutSideLinkDialog() {
		if (dialog == null) {
			dialog = new CWPopDialog(this, false, "#22000000");
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_pop_outside_link, null);
			outsideLinkCloseIv = (TextView) view
					.findViewById(R.id.outside_link_close_iv);
			outside_link_clear_et = (ImageView) view
					.findViewById(R.id.outside_link_clear_et);
			outsideLinkConfirmIv = (Button) view
					.findViewById(R.id.outside_link_confirm_iv);
			outsideLinkConfirmEt = (EditText) view
					.findViewById(R.id.outside_link_confirm_et);
			dialog.setContentView(view);
			dialog.setCancelable(true);
		}

		String url = Utils.getClipboardString(this);
		if (url != null && !"".equals(url)) {
			outsideLinkConfirmEt.setText(url);
		}

		outsideLinkCloseIv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				dialog.dismiss();
			}
		});

		outsideLinkConfirmIv.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				dialog.dismiss();
				final String url = outsideLinkConfirmEt.getText().toString();
				if (!"".equals(url) && !url.equals(tvWriteLink.getText().toString())) {
					if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
						setLoadingVisibility("正在解析网络链接");
						ParsingOutSideUtils.parsingOutSide(url, 1, 
								new ParsingOutSideUtils.OnParsingListener() {

							@Override
							public void onSuccess(String vedioUrl, long time) {

							}

							@Override
							public void onSuccess(final Attachment attachment,
									final String urltilte) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (TopicAttachmentsUtils
												.getAudioNumber(
														attachments) < AUDIO_MAX_SIZE) {
											topicPostTitle.setText(urltilte);
											attachments.add(attachment);
											notifyDataSetChanged();
											tvWriteLink.setText(url);
										} else {
											showToastAlert(R.string.toast_mostly_audios_one);
										}
										setLoadingGone();
									}
								});
							}

							@Override
							public void onfailed(final ShareInfo shareInfo,
									final String urltilte) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										tvWriteLink.setText(url);
										topicPostTitle.setText(urltilte);
										WriteTopicDiscussPostActivity.this.shareInfo = shareInfo;
										setLoadingGone();
									}
								});
							}
						});
					} else {
						showToastAlert("请输入有效链接");
					}
				}
			}
		});

		outside_link_clear_et.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				outsideLinkConfirmEt.setText("");
			}
		});

		dialog.showDialog(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			title = topicPostTitle.getText().toString();
			body = topicPostBody.getText().toString();
			if ((isDefault && !StringUtils.isEmpty(body))
					|| (!isDefault && !StringUtils.isEmpty(TopicUtils.getHunPaiStr(attachments)))) {
				if (saveDraftsDialog == null) {
					saveDraftsDialog = DialogUtils.saveDraftsDialog(
							WriteTopicDiscussPostActivity.this,
							new XixinOnClickListener() {

								@Override
								public void avertRepeatOnClick(View v) {
									saveDraftsDialog.dismiss();
									saveTopicPostToDrafts();
									finish();
								}
							}, new XixinOnClickListener() {

								@Override
								public void avertRepeatOnClick(View v) {
									saveDraftsDialog.dismiss();
									finish();
								}
							});
				}
				saveDraftsDialog.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Applies discuss and tags unless a column post picks the dynamic feed; in every case the
	 * small-class link is reset and xbId cleared.
	 */
	public void onEventMainThread(TopicEventFactory.ChooseDiscussTag chooseDiscussTag) {
		if (chooseDiscussTag != null) {
			Discuss chosenDiscuss = chooseDiscussTag.getDiscuss();
			if (chosenDiscuss != null
					&& "dynamic".equals(chosenDiscuss.getId()) && !StringUtils.isEmpty(topicPost.getZkId())) {
				showToastAlert("连载帖不可以选择动态");
			} else {
				mDiscuss = chosenDiscuss;
				topicPost.setTags(chooseDiscussTag.getTagList());
				setDisscuName();
			}
			rbAddBangTuan.setText("关联帮团");
			rbAddBangTuan.setChecked(false);
			topicPost.setXbId(null);
		}
	}

	/**
	 * Shows the chosen task and sets taskId and taskNo for weichat tasks, or zktId with taskNo 0
	 * for others.
	 */
	public void onEventMainThread(TopicEventFactory.SelectedTaskEvent selectedTaskEvent) {
		if (selectedTaskEvent != null) {
			ZhuanKanTask task = selectedTaskEvent.getZhuanKanTask();
			tvTaskHint.setText(task.getDesc());
			if (!StringUtils.isEmpty(task.getSource())
					&& "weichat".equals(task.getSource())) {
				topicPost.setTaskId(task.getId());
				topicPost.setTaskNo(task.getTaskNo());
			} else {
				topicPost.setZktId(task.getId());
				topicPost.setTaskNo(0);
			}
		}
	}

	/**
	 * Shows the chosen small class on the checkbox, checks it and links the post through xbId.
	 */
	public void onEventMainThread(TopicEventFactory.ChooseSmallClass chooseSmallClass) {
		if (chooseSmallClass != null) {
			SmallClass mSmallClass = chooseSmallClass.getmSmallClass();
			rbAddBangTuan.setText(mSmallClass.getName());
			rbAddBangTuan.setChecked(true);
			topicPost.setXbId(mSmallClass.getId());
		}
	}

	/**
	 * Adds each chosen post as a TYPE_URL link with its id as url and its title as preview,
	 * skipping duplicates by Attachment equality, then rebuilds the link rows.
	 */
	public void onEventMainThread(TopicEventFactory.ChooseLinkTopic chooseLinkTopic) {
		if (chooseLinkTopic != null && chooseLinkTopic.getTopicPostList() != null) {
			List<TopicPost> itemList = chooseLinkTopic.getTopicPostList();
			for (int i = 0; i < itemList.size(); i++) {
				Attachment temp = new Attachment();
				temp.setUrl(itemList.get(i).getId());
				temp.setType(AttachmentType.TYPE_URL);
				temp.setPreview(itemList.get(i).getTitle());
				if (!linkList.contains(temp)) {
					linkList.add(temp);
				}
			}
			setLinkText();
		}
	}

	/**
	 * Rebuilds one underlined row per link; tapping a row asks for confirmation, then removes the
	 * link from linkList and its row from the container. With no links the container is hidden.
	 */
	private void setLinkText() {
		if (linkList != null && linkList.size() > 0) {
			llLinkList.removeAllViews();
			for (int i = 0; i < linkList.size(); i++) {
				final TextView tempTv = (TextView) View.inflate(this,
						R.layout.item_zhuan_kan_mulu, null);
				tempTv.setText(getSpannableString(linkList.get(i).getPreview()));
				tempTv.setTag(linkList.get(i));
				tempTv.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View view) {
						deleteLink = deleteLinkDialog(
								WriteTopicDiscussPostActivity.this,
								new XixinOnClickListener() {

									@Override
									public void avertRepeatOnClick(View v) {
										linkList.remove((Attachment) tempTv
												.getTag());
										llLinkList.removeView(view);
										deleteLink.dismiss();
									}
								});
					}
				});
				llLinkList.addView(tempTv);
			}
			llLinkList.setVisibility(View.VISIBLE);
		} else {
			llLinkList.setVisibility(View.GONE);
		}
	}

	/**
	 * Underlines the whole title; an exclusive-exclusive span does not grow when text is inserted
	 * at its edges.
	 */
	private SpannableString getSpannableString(String title) {
		UnderlineSpan span = new UnderlineSpan();
		SpannableString spannableString = new SpannableString(title);
		spannableString
				.setSpan(span, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Shows the hint when undo plus undoSt is above zero, e.g. 2 + 1 shows a count of 3; otherwise
	 * hides it.
	 */
	private void getUnFinshTask() {
		TopicRequestUtil.getWritePostTaskCount(
				new BaseDao.BaseCallBack() {
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
					}

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if (data != null) {
							ZhuanKanTask zhuanKanTask = (ZhuanKanTask) data;
							if (zhuanKanTask != null
									&& zhuanKanTask.getUndo()
											+ zhuanKanTask.getUndoSt() > 0) {
								rlTaskHint.setVisibility(View.VISIBLE);
								tvTaskHint
										.setText(getString(
												R.string.topic_write_post_unfinsh_task,
												zhuanKanTask.getUndo()
														+ zhuanKanTask
																.getUndoSt()));
							} else {
								rlTaskHint.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Reuses the create-task dialog layout with a new title and message, hiding the amount rows.
	 * OK goes to the caller's listener, which must dismiss the returned dialog itself; the dialog
	 * cannot be cancelled.
	 */
	public static CWDialog deleteLinkDialog(Context context,
			XixinOnClickListener clickListener) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_create_task_view, null);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvDialogTitle = (TextView) view
				.findViewById(R.id.tv_dialog_title);
		TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
		TextView tvEDu = (TextView) view.findViewById(R.id.tv_e_du);
		TextView tvPersonCount = (TextView) view
				.findViewById(R.id.tv_person_count);
		tvDialogTitle.setText("链接提示");
		tvPersonCount.setText("确定删除本地链接地址吗?");
		tvEDu.setVisibility(View.GONE);
		tvTotal.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
		tvOk.setOnClickListener(clickListener);
		final CWDialog dialog = new CWDialog(context, false, false, false);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view, true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
