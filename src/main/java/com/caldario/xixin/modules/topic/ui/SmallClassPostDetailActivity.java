/*
 * Shows one small-class post as a pull-to-refresh comment list whose header view holds the post
 * body, its class sign-up block, likes, awards, applicant avatars and an optional voice player.
 * init reads the admin flag, the SmallClass and an optional Discuss from the launching Intent,
 * then wires the list adapter. When a class was passed, it refetches that class so
 * setSmallClassTopicDetail can render the header and start the hot-comment and comment requests.
 * One XixinOnClickListener routes every tap by view id, and the smallClass field is the shared
 * state that clicks, network callbacks and EventBus handlers read and change. Like, reward and
 * join results come back as EventBus events, so the activity registers in initEvent and
 * unregisters in onDestroy.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.PlayMusicUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.receiver.ScreenLockListener;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SmallClassPostDetailActivity extends BasePostActivity implements PullRefreshController.PullRefreshListener {
	// 话题详情viewId
	private TextView topicPostTitle;
	private TextView topicPostContent;

	private TextView tvSmallClassName;
	private TextView tvSmallClassTime;
	private TextView tvSmallClassStarting;
	private TextView tvSmallClassClose;
	private TextView tvSmallClassState;
	/**
	 * tvSmallClassState and tvSmallClassState1 always get the same text, background and listener,
	 * and both ids land in the same click case.
	 */
	private TextView tvSmallClassState1;
	/**
	 * Short status tag beside the title: empty for type 1 classes, otherwise one of three labels,
	 * each with its own colour, chosen in setSmallClassTopicDetail.
	 */
	private TextView topicPostTitleLeft;

	private LinearLayout topicPostPicLl;
	
	private LinearLayout llShareViews;

	private ImageView shareContentIv;
	private TextView shareTitleTx;
	private LinearLayout shareContentLl;
	private TextView shareContentTx;

	private LinearLayout topicPostMange;
	private Button topicPostMangeTopBt;
	private Button topicPostMangeRecommendBt;

	private ImageView ivAwardNew;
	private TextView tvDiscuAll;

	private TextView topicPostAward;
	private RelativeLayout topicPostDiscu;
	private TextView topicPostDiscuTx;

	private LinearLayout llSmallClassDesc;

	private View placeHolderView;

	private LinearLayout llZhuankanRecommend;

	private View llTopicUpDown;
	private TextView tvTopicUp;
	private TextView tvTopicDown;
	private TextView tvTopicCurrent;

	/**
	 * The special-column block below is bound but hidden, because findHeadView sets rlConter to
	 * GONE.
	 */
	private RelativeLayout rlConter;
	private SimpleDraweeView imageCenter;// 文章一页广告图
	private SimpleDraweeView svTitleBg;// 专刊类型
	private TextView tvSpecialTitle;// 专刊标题TextView
	private TextView tvDingyueCount;// 专刊订阅人数
	private TextView tvTopicCount;// 专刊文章数量
	private TextView tvSpecialStute;// 专刊状态
	private TextView tvSpecialMulu;// 查看目录
	private TextView tvSpecialDingyue;// 专刊订阅
	private TextView tvFeaturesAll;

	private TextView tvPostsCard;
	/**
	 * Starts as the copy from the Intent and is replaced by the server copy in
	 * getSmallClassAndLike. After that it is changed in place by like, award, comment, join, top
	 * and recommend results, so every later redraw reads these changes.
	 */
	private SmallClass smallClass;

	private ScreenLockListener lockListener;

	/**
	 * First relation returned by getRelationShip; while it is non-null, a tap on the attention
	 * icon sends no request.
	 */
	private Fans mFans;

	/**
	 * Holds only the picture attachments. It is rebuilt on each render and handed whole to the
	 * image viewer together with the tapped index.
	 */
	private List<Attachment> topicPostPicList = new ArrayList<Attachment>();
	/**
	 * Local copy of the applicant users; only its first six entries get avatar views.
	 */
	private List<UserInfo> smallClassApplyList = new ArrayList<UserInfo>();
	/**
	 * Read from the "topic_post_admin" extra; when true the top and recommend management buttons
	 * are shown.
	 */
	private boolean isAdmin;

	private final int DEFAULT_FACE_SIZE = 18;
	/**
	 * Passed as both size arguments to ExpressionUtil.dealExpressionFC when expression codes in
	 * the post body are converted to images.
	 */
	private int mFaceSize = DEFAULT_FACE_SIZE;
	/**
	 * Created by the JoinSmallClassMoney handler and dismissed when the tv_bg_lock tap opens the
	 * class page.
	 */
	private Dialog joinSmallClassDialog;
	private final int conversionInterval = 1000;
	private boolean isNeedUpdate;
	/**
	 * Taken from the "discuss_data" extra, or built from the class's discuss id and name when that
	 * extra is absent.
	 */
	private Discuss mDiscuss;

	/**
	 * Attaches the shared listener to header and comment-bar views. It dereferences fields set in
	 * findHeadView, so it needs that method to have run first.
	 */
	@Override
	protected void initEvent() {
		invertedOrderTv.setText("顺序查看");
		topicPostLikeIv.setOnClickListener(clickListener);
		topicPostCommentTv.setOnClickListener(clickListener);
		topicPostLocation.setOnClickListener(clickListener);
		topicPostAwardIv.setOnClickListener(clickListener);
		topicPostLikeDetailLayout.setOnClickListener(clickListener);
		topicPostAwardDetailLayout.setOnClickListener(clickListener);
		topicPostLikeNumLayout.setOnClickListener(clickListener);
		topicPostAwardNumLayout.setOnClickListener(clickListener);

		// The share row is always hidden on this screen.
		llShareViews.setVisibility(View.GONE);

		ivAwardNew.setOnClickListener(clickListener);
		studyAvatar.setOnClickListener(clickListener);
		topicPostDiscu.setOnClickListener(clickListener);
		shareContentLl.setOnClickListener(clickListener);
		topicPostMangeTopBt.setOnClickListener(clickListener);
		topicPostMangeRecommendBt.setOnClickListener(clickListener);
		invertedOrderTv.setOnClickListener(clickListener);
		onlyMasterTv.setOnClickListener(clickListener);
		tvDiscuAll.setOnClickListener(clickListener);
		topicPostDiscuTx.setOnClickListener(clickListener);
		topicPostAward.setOnClickListener(clickListener);
		ivAttention.setOnClickListener(clickListener);
		rlSmallClassApplys.setOnClickListener(clickListener);
		tvSpecialMulu.setOnClickListener(clickListener);
		tvSpecialDingyue.setOnClickListener(clickListener);
		tvTopicUp.setOnClickListener(clickListener);
		tvTopicDown.setOnClickListener(clickListener);
		// Registration is needed for every onEventMainThread handler below, including the like
		// events this activity posts itself from sendLike.
		EventBus.getDefault().register(this);

		setGoBackListener(new GoBackListener() {

			@Override
			public void goBack() {
				finish();
			}
		});

		setCommentViewAllEvent();

		// Only the screen-off callback acts: it stops playback so audio does not continue with the
		// screen dark. The listener is released in onDestroy.
		lockListener = new ScreenLockListener(this);
		lockListener.registerListener(new ScreenLockListener.ScreenStateListener() {

			@Override
			public void onUserPresent() {
			}

			@Override
			public void onScreenOn() {
			}

			@Override
			public void onScreenOff() {
				PlayUtils.getInstanst().stopAction();
			}
		});
	}

	/**
	 * Single dispatcher for every tap on this screen, keyed on view id. It is a field so that
	 * init, setSmallClassTopicDetail and the join dialog can attach the same instance to views
	 * bound at different times.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {

			switch (v.getId()) {
			// sendLike removes the like when smallClass already holds one and adds one otherwise.
			// Type 1 marks a post-level like, which the LikeTopicPost handler then redraws.
			case R.id.topic_post_like_iv:
				if (smallClass != null)
					sendLike(smallClass.getId(), smallClass.getLike(), 1);
				break;
			case R.id.topic_post_comment_tv:
				showCommentView(null);
				break;
			case R.id.iv_award_new:
			// A reward is allowed only on someone else's post. If the author is the current user,
			// or the post or user data is missing, the error toast is shown instead. postType 1 is
			// stored on the Award.
			case R.id.topic_post_award_iv:
				if (smallClass != null && smallClass.getStudent() != null
						&& getUserInfo() != null
						&& smallClass.getStudent().getUserId() != getUserInfo().getUserId()) {
					Award award = new Award();
					award.setPostId(smallClass.getId());
					award.setPostType(1);
					DialogUtils.showRewardDialog(SmallClassPostDetailActivity.this,
							smallClass.getStudent(), award);
				} else {
					CWToast toast = CWToast.makeText_2(SmallClassPostDetailActivity.this,
							getString(R.string.topic_award_prize_error), 0).setToastType(0);
					toast.show();
				}
				break;
			case R.id.topic_post_location:
				// Selects fixed position 2 of the list; this position counts the header views
				// added to it.
				topicPostCommentListview.setSelection(2);
				break;
			case R.id.study_avatar:
				// Opens the author's profile in mode 5 when the author is the current user,
				// otherwise in mode 0. If smallClass is null, a null user is passed on.
				UserInfo createUserInfo = null;
				if (smallClass != null) {
					createUserInfo = smallClass.getStudent();
				}
				if (createUserInfo != null && getUserInfo() != null && createUserInfo.getUserId() == getUserInfo().getUserId()) {
					StudyMateJumpManager.jumpToStudyMateInfo(SmallClassPostDetailActivity.this, createUserInfo, 5);
				}else{					
					StudyMateJumpManager.jumpToStudyMateInfo(SmallClassPostDetailActivity.this,
							createUserInfo, 0);
				}
				break;
			case R.id.topic_post_mange_top_bt:
				if (smallClass != null) {
					// The button's current label decides the direction. The "set top" label sends
					// 1 and any other label sends 0. The label changes only after the server
					// confirms, in setTopicPostTop.
					if (topicPostMangeTopBt.getText().equals(
							getString(R.string.topic_post_mange_top))) {
						updateTopicPostTop(smallClass.getId(), 1, true);
					} else {
						updateTopicPostTop(smallClass.getId(), 0, true);
					}
				}
				break;
			// Same pattern as the top button: the "recommend" label sends 1, anything else sends
			// 0.
			case R.id.topic_post_mange_recommend_bt:
				if (smallClass != null) {
					if (topicPostMangeRecommendBt.getText().equals(
							getString(R.string.topic_post_mange_recommend))) {
						updateTopicPostRecommend(smallClass.getId(), 1, true);
					} else {
						updateTopicPostRecommend(smallClass.getId(), 0, true);
					}
				}
				break;

			// Flips the sort order, resets paging to page 0, relabels the toggle and reloads the
			// first page. When only-master is on, the author's userId is the filter; otherwise -1
			// is passed, which means all authors.
			case R.id.inverted_order_tv:

				isNewSort = !isNewSort;
				index = 0;

				if (isNewSort) {
					invertedOrderTv.setText("顺序查看");
				} else {
					invertedOrderTv.setText("倒序查看");
				}

				if (smallClass != null && smallClass.getStudent() != null) {
					getTopicPostCommentList(index, isNewSort,
							isOnlyMasterTv ? smallClass.getStudent().getUserId() : -1, smallClass.getId(), true);
				}
				break;

			// Flips the author-only filter and reloads page 0 in the current sort order. For
			// example, with isOnlyMasterTv turned on, the author's userId replaces -1 as the
			// filter.
			case R.id.only_master_tv:
				isOnlyMasterTv = !isOnlyMasterTv;
				index = 0;

				if (isOnlyMasterTv) {
					onlyMasterTv.setText("查看全部");
				} else {
					onlyMasterTv.setText("只看楼主");
				}

				if (smallClass != null && smallClass != null && smallClass.getStudent() != null) {
					getTopicPostCommentList(index, isNewSort,
							isOnlyMasterTv ? smallClass.getStudent().getUserId() : -1, smallClass.getId(), true);
				}
				break;
			// Builds a Discuss from the class's discuss id and name, and uses the name also as the
			// description. If smallClass is null, an empty Discuss is still passed to the jump.
			case R.id.tv_discu_all:

				Discuss discuss = new Discuss();
				if (smallClass != null) {
					discuss.setId(smallClass.getDiscussId());
					discuss.setName(smallClass.getDiscussName());
					discuss.setDesc(smallClass.getDiscussName());
				}
				TopicJumpManager.jumpToDiscussClassifyActivity(SmallClassPostDetailActivity.this,
						discuss, smallClass, 4, R.string.space);
				break;
			case R.id.topic_post_discu_tx:
				
				Discuss discussOne = new Discuss();
				if (smallClass != null) {
					discussOne.setId(smallClass.getDiscussId());
					discussOne.setName(smallClass.getDiscussName());
					discussOne.setDesc(smallClass.getDiscussName());
				}
				TopicJumpManager.jumpToTopicDiscussDetailsActivity(
						SmallClassPostDetailActivity.this, discussOne, 2, R.string.space);
				break;

			// This id is the title bar's right image, which init attaches to this listener with
			// setRightImgListener.
			case R.id.img_right:
				share();
				break;
			case R.id.iv_attention:
				// Follows the author only when no relation was found and the post has a known
				// author.
				if (mFans == null && smallClass != null && smallClass.getStudent() != null) {
					postAttention(smallClass.getStudent().getUserId());
				}
				break;
			case R.id.tv_small_class_state:
			case R.id.tv_small_class_state1:
				// Members (a non-null XbStudent) and the author open the class page. Everyone else
				// who has not joined goes down a tree. needYz 0 with fee 0 applies directly.
				// needYz 0 with fee 5 opens the purchase screen. Any nonzero needYz sends a
				// request that must be verified.
				if (getUserInfo() != null && smallClass != null
						&& (smallClass.getXbStudent() != null || getUserInfo().equals(smallClass.getStudent()))) {
					TopicJumpManager.jumpToSmallClassDetail(SmallClassPostDetailActivity.this,
							smallClass, R.string.space);
				} else {
					if (smallClass != null && smallClass.getXbStudent() == null) {
						if (smallClass.getNeedYz() == 0) {
							if (smallClass.getFee() == 0) {
								applysSmallClass();
							} else {
								WalletJumpManager.jumpToBuyJoinSmallClassActivity(SmallClassPostDetailActivity.this,
										R.string.space, smallClass);
							}
						} else {
							applysSmallClassNeedYs();
						}
					}
				}
				break;
			case R.id.rl_small_class_applys:
				// The applicant list screen opens only when at least one applicant is counted.
				if (smallClass != null && smallClass.getStuCount() > 0) {					
					TopicJumpManager.jumpToApplysDetailsActivity(SmallClassPostDetailActivity.this, smallClass, R.string.space);
				}
				break;

			case R.id.topic_post_award_num_layout:
			case R.id.topic_post_award_detail_layout:
				if (smallClass != null && smallClass.getAwardsCount() > 0) {
					TopicJumpManager.jumpToAwardRankingActivity(SmallClassPostDetailActivity.this,
							smallClass);
				}
				break;
			case R.id.topic_post_like_num_layout:
			case R.id.topic_post_like_detail_layout:
				if (smallClass != null && smallClass.getLikesCount() > 0) {					
					TopicJumpManager.jumpToLikeDetailsActivity(SmallClassPostDetailActivity.this, smallClass, R.string.space);
				}
				break;
			// This id has no header view here; the join dialog is built with this listener, so the
			// tap comes from that dialog and closes it after opening the class page.
			case R.id.tv_bg_lock:
				if (smallClass != null && smallClass.getXbStudent() != null) {
					TopicJumpManager.jumpToSmallClassDetail(SmallClassPostDetailActivity.this,
							smallClass, R.string.space);
					if (joinSmallClassDialog != null) {
						joinSmallClassDialog.dismiss();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Runs the first load. Without a SmallClass in the Intent, no request is made and the header
	 * is never filled.
	 */
	@Override
	protected void init() {

		Intent data = getIntent();
		if (data != null) {
			isAdmin = data.getBooleanExtra("topic_post_admin", false);
			smallClass = (SmallClass) data.getSerializableExtra("small_class_data");
			mDiscuss = (Discuss) data.getSerializableExtra("discuss_data");
		}

		setTitleText(getString(R.string.topic_topic_post_detail));
		setRightImg(R.mipmap.ico_share);
		setRightImgListener(clickListener);

		// The adapter is built on the same list objects that setTopicPostCommentListviewData
		// clears and refills, so notifyData is all it needs to redraw.
		mTopicPostDetailCommentAdapter = new TopicPostDetailCommentAdapter(this,
				topicPostCommentList, hotCommentList);
		// Both pull directions are enabled; the listener set here is this activity's onRefresh and
		// onLoadMore.
		topicPostCommentListview.setPullLoadEnable(true);
		topicPostCommentListview.setPullRefreshEnable(true);
		topicPostCommentListview.setAdapter(mTopicPostDetailCommentAdapter);
		topicPostCommentListview.setPullRefreshListener(this);

		if (smallClass != null)
			getSmallClassAndLike();
	}

	/**
	 * Left empty because loading is started from init through getSmallClassAndLike.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {
		// Stops any audio when the base class recycles resources.
		PlayUtils.getInstanst().stopAction();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in initEvent; lockListener is created there, so it must
		// have run before destroy.
		EventBus.getDefault().unregister(this);
		lockListener.unregisterListener();
		PlayUtils.getInstanst().stopAction();
	}

	/**
	 * Fills the author's post and sign-in counts for this discussion into the card text. A failure
	 * or null result leaves the card text unchanged.
	 */
	private void getDiscussRelation(int userId, String discussId) {

		TopicRequestUtil.getDiscussRelation(userId, discussId, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				DiscussAndStudentRelation discussAndStudentRelation = (DiscussAndStudentRelation) data;
				if (discussAndStudentRelation != null) {
					tvPostsCard.setText(getString(R.string.card_num,
							discussAndStudentRelation.getPosts(),
							discussAndStudentRelation.getSigns()));
				}

			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}

	/**
	 * Renders the whole header from the server copy of smallClass and then starts the comment
	 * requests. Apart from the first guarded request, it reads smallClass and its student without
	 * null checks, so it needs both to be present.
	 */
	private void setSmallClassTopicDetail() {
		if (smallClass != null && smallClass.getStudent() != null
				&& smallClass.getDiscussId() != null) {
			getDiscussRelation(smallClass.getStudent().getUserId(), smallClass.getDiscussId());
		}
		// Fallback Discuss built from the class; unlike the click handlers, no description is set
		// here.
		if (mDiscuss == null) {
			mDiscuss = new Discuss();
			mDiscuss.setId(smallClass.getDiscussId());
			mDiscuss.setName(smallClass.getDiscussName());
		}
		getRelationShip(smallClass.getStudent().getUserId());
		setCommentAndLikeCount(smallClass.getCommentsCount(), smallClass.getLikesCount());
		setCreateHeadImage(smallClass.getStudent(), smallClass.getTimestamp(), smallClass.getViews(),
				false);
		setContent(smallClass.getContent());
		topicPostTitle.setText(TopicUtils.setTopAndRecommend(this, smallClass));

		// The attachment type string chosen here decides both the player visibility and whether
		// voice playback is prepared at the end of this method.
		String type = TopicUtils.getAttachmentsTypeByAttachments(smallClass.getAttachments());
		setShowAudioLayout(type, smallClass.getIndex(), smallClass.getAttachments());
		setTopicPostPictureListviewURI(smallClass.getAttachments());
		setTopicPostLikeListviewData(smallClass.getLikes(), smallClass.getLikesCount());
		setTopicPostAwardListviewData(smallClass.getAwards(), smallClass.getAwardsCount());

		setSmallClassApplyListviewData(smallClass.getStudents(), smallClass.getStuCount());

		// Management buttons appear only for admins, labelled from the class's current recommend
		// and top values.
		if (isAdmin) {
			topicPostMange.setVisibility(View.VISIBLE);
			setTopicPostRecommend(smallClass.getRecommend());
			setTopicPostTop(smallClass.getTop());

		} else {
			topicPostMange.setVisibility(View.GONE);
		}

		llSmallClassDesc.setVisibility(View.VISIBLE);

		tvSmallClassName.setText(getString(R.string.small_class_name, smallClass.getName()));
		// Maps the class type to a label: 1, 2 and 3 each get their own word, and any other type
		// gives an empty string in the close text.
		StringBuilder stringBuilder = new StringBuilder();
		if (smallClass.getType() == 1) {
			stringBuilder.append("社团");
		} else if (smallClass.getType() == 2) {
			stringBuilder.append("培训");
		} else if (smallClass.getType() == 3) {
			stringBuilder.append("辅导");
		}
		tvSmallClassClose.setText(getString(R.string.small_class_over_award,
				"" + stringBuilder.toString()));

		tvSmallClassState.setVisibility(View.VISIBLE);
		tvSmallClassState1.setVisibility(View.VISIBLE);

		topicPostTitleLeft.setVisibility(View.VISIBLE);
		// Type 1 classes show no dates, only the price, and never get an ended label.
		if (smallClass.getType() == 1) {
			topicPostTitleLeft.setText("");
			tvSmallClassTime.setVisibility(View.GONE);
			tvSmallClassStarting.setVisibility(View.GONE);
			// feeType 1 shows the raw fee number. Any other fee type shows the fee converted by
			// WalletDao.getMoney.
			if (smallClass.getFeeType() == 1) {
				tvSmallClassState.setText(getString(R.string.applys_look, "" + smallClass.getFee()));
				tvSmallClassState1.setText(getString(R.string.applys_look, "" + smallClass.getFee()));
			} else {
				tvSmallClassState.setText(getString(R.string.applys_look_money, ""
						+ WalletDao.getInstance().getMoney(smallClass.getFee())));
				tvSmallClassState1.setText(getString(R.string.applys_look_money, ""
						+ WalletDao.getInstance().getMoney(smallClass.getFee())));
			}
			tvSmallClassState.setOnClickListener(clickListener);
			tvSmallClassState1.setOnClickListener(clickListener);
		} else {
			tvSmallClassTime.setText(getString(R.string.small_class_apply_date,
					StringFomat.formatDateString(smallClass.getStartTmp()),
					StringFomat.formatDateString(smallClass.getEndTmp())));

			// The begins label shows one less than what StringFomat.getcycleDateString returns for
			// endTmp and closeTmp. If that call returns 4, the label shows 3.
			tvSmallClassStarting.setText(getString(R.string.small_class_begins, ""
					+ (StringFomat.getcycleDateString(smallClass.getEndTmp(),
							smallClass.getCloseTmp()) - 1)));
			tvSmallClassTime.setVisibility(View.VISIBLE);
			tvSmallClassStarting.setVisibility(View.VISIBLE);

			// A class is still running in two cases: groupId 0 with the current time before endTmp
			// (sign-up), or a nonzero groupId with the current time before closeTmp (started). For
			// example, groupId 0 with endTmp already past counts as ended even if closeTmp is
			// later.
			if (!((smallClass.getGroupId() == 0 && System.currentTimeMillis() < smallClass
					.getEndTmp()) || (smallClass.getGroupId() != 0 && System.currentTimeMillis() < smallClass
					.getCloseTmp()))) {
				tvSmallClassState.setText("已结束");
				tvSmallClassState1.setText("已结束");
				topicPostTitleLeft.setText("结束");
				topicPostTitleLeft.setTextColor(Color.parseColor("#626262"));
				tvSmallClassState.setBackgroundResource(R.drawable.shape_plan_circle);
				tvSmallClassState1.setBackgroundResource(R.drawable.shape_plan_circle);
			} else {
				// These two branches repeat the conditions of the running case, so exactly one of
				// them sets the tag text and colour.
				if (smallClass.getGroupId() == 0
						&& System.currentTimeMillis() < smallClass.getEndTmp()) {
					topicPostTitleLeft.setText("报名");
					topicPostTitleLeft.setTextColor(Color.parseColor("#eb6100"));
				} else if (smallClass.getGroupId() != 0
						&& System.currentTimeMillis() < smallClass.getCloseTmp()) {
					topicPostTitleLeft.setText("开班");
					topicPostTitleLeft.setTextColor(Color.parseColor("#32b16c"));
				}

				if (smallClass.getFeeType() == 1) {
					tvSmallClassState.setText(getString(R.string.applys_look, ""
							+ smallClass.getFee()));
					tvSmallClassState1.setText(getString(R.string.applys_look, ""
							+ smallClass.getFee()));
				} else {
					tvSmallClassState.setText(getString(R.string.applys_look_money, ""
							+ WalletDao.getInstance().getMoney(smallClass.getFee())));
					tvSmallClassState1.setText(getString(R.string.applys_look_money, ""
							+ WalletDao.getInstance().getMoney(smallClass.getFee())));
				}

				tvSmallClassState.setOnClickListener(clickListener);
				tvSmallClassState1.setOnClickListener(clickListener);
			}
		}
		// Applied last, so it overrides the states above. Members and the author always see the
		// enter-class caption on a red background, even for an ended class.
		if (smallClass.getXbStudent() != null || (getUserInfo() != null&& getUserInfo().equals(smallClass.getStudent()))) {
			tvSmallClassState.setText("进入小班主页");
			tvSmallClassState1.setText("进入小班主页");

			tvSmallClassState.setBackgroundResource(R.drawable.common_red_btn_bg);
			tvSmallClassState1.setBackgroundResource(R.drawable.common_red_btn_bg);

			tvSmallClassState.setOnClickListener(clickListener);
			tvSmallClassState1.setOnClickListener(clickListener);
		}
		
		// The discussion row shows only when a Discuss exists; an empty name hides the link and
		// blanks the "all posts" caption.
		if (mDiscuss != null) {
			topicPostDiscu.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(mDiscuss.getName())) {
				topicPostDiscuTx.setText(mDiscuss.getName());
				topicPostDiscuTx.setVisibility(View.VISIBLE);
			} else {
				topicPostDiscuTx.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(mDiscuss.getName())) {
				tvDiscuAll.setText("TA的" + mDiscuss.getName() + "帖");
			} else {
				tvDiscuAll.setText("");
			}
		}


		// Both page counters are reset before the hot-comment and first-page requests, so a
		// re-render starts paging from the top.
		index0 = 0;
		index = 0;

		getTopicPostHotCommentList(smallClass.getId());
		setIsMylike(smallClass.getLike() != null);
		getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? smallClass.getStudent()
				.getUserId() : -1, smallClass.getId(), true);
		// Marks the post read with type 1; the local view count is raised separately in
		// setReadPost.
		readTopicPost(smallClass.getId(), 1);
		if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
			// Playback is prepared only when index points inside the attachment list; an index of
			// -1 means no selected voice.
			if (smallClass != null && smallClass.getIndex() != -1
					&& smallClass.getAttachments() != null
					&& smallClass.getIndex() < smallClass.getAttachments().size()) {
				postContentPlay();
				playView.setCurrenTime(Utils.showTime(0));
				playView.setTotalTime(Utils.showTime((int) smallClass.getAttachments()
						.get(smallClass.getIndex()).getDuration() / 1000));
			}
		}
	}

	/**
	 * Hands the selected voice attachment and playView to PlayMusicUtils, then connects the seek
	 * bar and play icon to that player. The PlayStatuType tags the playback with this post's id
	 * and postType 0.
	 */
	private void postContentPlay() {
		PlayMusicUtils.getInstanst().setResources(smallClass.getAttachments().get(smallClass.getIndex()), playView);
		playView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the user lets go of the bar, not on every progress change while
				// dragging.
				PlayMusicUtils.getInstanst().seekTo(seekBar.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		playView.setOnIconClickListener(new PlayView.IconClickListener() {
			
			@Override
			public void onIconClickListener(boolean isPlay) {
				// The icon reports its state. true calls start, false calls playOrPause, which
				// toggles the player.
				if(isPlay){
					PlayMusicUtils.getInstanst().start();
				}else{
					PlayMusicUtils.getInstanst().playOrPause();
				}
			}
		});
		TopicEventFactory.PlayStatuType playStatuType = new TopicEventFactory.PlayStatuType();
		playStatuType.setPostId(smallClass.getId());
		playStatuType.setPostType(0);
		PlayMusicUtils.getInstanst().setPlayStatuType(playStatuType);
	}

	/**
	 * Turns expression codes in the body into inline images. If an exception is thrown, it is
	 * printed and the TextView gets whatever span existed when it happened (null if the
	 * SpannableString could not be built).
	 */
	private void setContent(String content) {
		Spannable span = null;
		try {
			span = new SpannableString(content);
			ExpressionUtil.dealExpressionFC(this, span, 0, span.length(), mFaceSize, mFaceSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		topicPostContent.setText(span);
	}

	/**
	 * Voice attachments show the player and preset it to zero elapsed time. Other known types hide
	 * it, and an unrecognised type leaves its visibility unchanged.
	 */
	private void setShowAudioLayout(String type, int index, List<Attachment> attachments) {
		if (type.equals(Attachment.AttachmentType.TYPE_NO)) {
			playView.setVisibility(View.GONE);
		} else if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
			playView.setVisibility(View.VISIBLE);
			if (index != -1 && index < attachments.size()) {
				playView.setCurrenTime(Utils.showTime(0));
				// The duration in milliseconds is cast to int and then divided by 1000 as an
				// integer. For example, 65400 becomes 65 seconds before showTime formats it.
				playView.setTotalTime(Utils.showTime((int) smallClass.getAttachments()
						.get(smallClass.getIndex()).getDuration() / 1000));
			}
		} else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
			playView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setReadPost() {
		if (smallClass != null && tvBrowse != null) {
			smallClass.setViews(smallClass.getViews() + 1);
			tvBrowse.setText(smallClass.getViews() + "人浏览");
		}
	}
	
	/** 评论刷新 */
	@Override
	public void setTopicPostCommentListviewData(List<Comment> commentList) {
		// Rebuilds the displayed list as the hot comments followed by the regular ones, so hot
		// entries always come first. A null list leaves everything unchanged.
		if (null != commentList) {
			topicPostCommentList.clear();
			topicPostCommentList.addAll(hotCommentList);
			topicPostCommentList.addAll(commentList);
			notifyData();
			if (smallClass != null && smallClass.getCommentsCount() == 0) {
				// With zero comments, an empty-state footer is inflated and added once; the null
				// check stops a second footer being added on a later refresh.
				if (placeFooterView == null) {
					placeFooterView = LayoutInflater.from(this).inflate(R.layout.no_data,
							topicPostCommentListview, false);
					placeFooterView.findViewById(R.id.iv_no_data_bg).setBackgroundResource(
							R.mipmap.kb_pl);
					topicPostCommentListview.addFooterView(placeFooterView);
				}
			} else if (smallClass != null && smallClass.getCommentsCount() >= 10) {
				if (placeFooterView != null) {
					topicPostCommentListview.removeFooterView(placeFooterView);
					placeFooterView = null;
				}
			} else {
				// With 1 to 9 comments, the footer view is removed from the list but the reference
				// is kept.
				if (placeFooterView != null) {
					topicPostCommentListview.removeFooterView(placeFooterView);
				}
			}
		}
	}
	
	/** 普通小班报名 */
	private void applysSmallClass() {
		TopicRequestUtil.applysSmallClass(smallClass.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastSuccess("" + (String) data);
			}

			@Override
			public void success(Object data) {
				super.success(data);
				showToastSuccess("报名成功");
				XbStudent xbStudent = (XbStudent) data;
				TopicEventFactory.getInstance().sendJoinSmallClassMoney(xbStudent);
			}
		});
	}

	/** 需要验证的小班报名 */
	private void applysSmallClassNeedYs() {
		TopicRequestUtil.applysSmallClassNeedYz(smallClass.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastSuccess("" + (String) data);
			}

			@Override
			public void success(Object data) {
				super.success(data);
				showToastSuccess("申请已发送，等待验证");
			}
		});
	}

	/** 报名成功后刷新报名人员和按钮状态 */
	private void refreshApplySmallClass(XbStudent xbStudent) {
		if (xbStudent != null && smallClass != null
				&& smallClass.getId().equals(xbStudent.getXb().getId())) {
			smallClass.setXbStudent(xbStudent);
			if (smallClass.getStudents() == null) {
				smallClass.setStudents(new ArrayList<UserInfo>());
			}
			smallClass.getStudents().add(0, xbStudent.getStudent());
			smallClass.setStuCount(smallClass.getStuCount() + 1);
			setSmallClassApplyListviewData(smallClass.getStudents(), smallClass.getStuCount());
			tvSmallClassState.setText("进入小班主页");
			tvSmallClassState1.setText("进入小班主页");

		}
	}

	/**
	 * Rebuilds the picture strip from the picture attachments. Each image opens the viewer on the
	 * whole topicPostPicList at its own index.
	 */
	private void setTopicPostPictureListviewURI(final List<Attachment> attachments) {
		topicPostPicList.clear();
		topicPostPicList.addAll(TopicUtils.getAttachmentsPicture(attachments));
		topicPostPicLl.removeAllViews();
		for (int i = 0; i < topicPostPicList.size(); i++) {
			Attachment e = topicPostPicList.get(i);
			if (e != null) {
				SimpleDraweeView mSimpleDraweeView = TopicUtils.getSimpleDraweeView(this,
						topicPostPicLl, e);
				// The index is copied into a final local because the anonymous listener runs
				// later; i counts every entry, including null ones that get no view.
				final int position = i;
				mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TopicUtils
								.scanImage(SmallClassPostDetailActivity.this, topicPostPicList, position);
					}
				});
				topicPostPicLl.addView(mSimpleDraweeView);
			}
		}
	}

	/**
	 * Redraws the applicant row. The caption always shows stuCount, while the avatars come from
	 * the list, so the two can differ. An empty or null list hides the whole row.
	 */
	private void setSmallClassApplyListviewData(List<UserInfo> data, int stuCount) {
		smallClassApplyList.clear();
		if (null != data) {
			smallClassApplyList.addAll(data);
		}

		smallClassApplysLayout.removeAllViews();
		rlSmallClassApplys.setVisibility(View.VISIBLE);
		tvSmallClassApplys.setText(getString(R.string.small_class_applys, "" + stuCount));

		if (smallClassApplyList != null && smallClassApplyList.size() > 0) {
			smallClassApplysLayout.setVisibility(View.VISIBLE);
			rlSmallClassApplys.setVisibility(View.VISIBLE);
		} else {
			smallClassApplysLayout.setVisibility(View.GONE);
			rlSmallClassApplys.setVisibility(View.GONE);
		}
		// At most six avatars are drawn. For example, nine applicants show six avatars while the
		// caption still shows the count passed in.
		int num = smallClassApplyList.size() <= 6 ? smallClassApplyList.size() : 6;
		for (int i = 0; i < num; i++) {
			UserInfo item = smallClassApplyList.get(i);
			// topicPostAwardNumLayout is passed only as the parent for layout parameters;
			// attachToRoot is false, so the avatar is added to smallClassApplysLayout instead.
			SimpleDraweeView studyAvatar = (SimpleDraweeView) LayoutInflater.from(this).inflate(
					R.layout.adapter_post_item_like, topicPostAwardNumLayout, false);
			IVUtils.setHeadImage(studyAvatar, item.getAvatar());
			smallClassApplysLayout.addView(studyAvatar);
		}
	}
	
	@Override
	public void findHeadView() {
		placeHolderView = LayoutInflater.from(this).inflate(R.layout.activity_topic_post_detail,
				topicPostCommentListview, false);
		topicPostTitle = (TextView) placeHolderView.findViewById(R.id.topic_post_title);
		topicPostContent = (TextView) placeHolderView.findViewById(R.id.topic_post_content);
		studyAvatar = (SimpleDraweeView) placeHolderView.findViewById(R.id.study_avatar);
		studyName = (TextView) placeHolderView.findViewById(R.id.study_name);
		studyTime = (TextView) placeHolderView.findViewById(R.id.study_time);
		topicPostPicLl = (LinearLayout) placeHolderView.findViewById(R.id.topic_post_pic_ll);
		topicPostLikeCount = (TextView) placeHolderView.findViewById(R.id.topic_post_like_count);
		topicPostLikeNumLayout = (LinearLayout) placeHolderView
				.findViewById(R.id.topic_post_like_num_layout);
		topicPostAwardNumLayout = (LinearLayout) placeHolderView
				.findViewById(R.id.topic_post_award_num_layout);
		topicPostLikeDetailLayout = (RelativeLayout) placeHolderView
				.findViewById(R.id.topic_post_like_detail_layout);
		topicPostAwardDetailLayout = (RelativeLayout) placeHolderView
				.findViewById(R.id.topic_post_award_detail_layout);
		topicPostDiscu = (RelativeLayout) placeHolderView.findViewById(R.id.topic_post_discu);
		topicPostDiscuTx = (TextView) placeHolderView.findViewById(R.id.topic_post_discu_tx);

		shareContentLl = (LinearLayout) placeHolderView.findViewById(R.id.share_content_ll);
		shareContentIv = (ImageView) placeHolderView.findViewById(R.id.share_content_iv);
		ivLikeArrow = (ImageView) placeHolderView.findViewById(R.id.iv_like_arrow);
		ivStudy = (ImageView) placeHolderView.findViewById(R.id.iv_study);
		shareTitleTx = (TextView) placeHolderView.findViewById(R.id.share_title_tx);
		shareContentTx = (TextView) placeHolderView.findViewById(R.id.share_content_tx);

		topicPostMange = (LinearLayout) placeHolderView.findViewById(R.id.topic_post_mange);
		topicPostMangeTopBt = (Button) placeHolderView.findViewById(R.id.topic_post_mange_top_bt);
		topicPostMangeRecommendBt = (Button) placeHolderView
				.findViewById(R.id.topic_post_mange_recommend_bt);

		ivAwardNew = (ImageView) placeHolderView.findViewById(R.id.iv_award_new);

		onlyMasterTv = (TextView) placeHolderView.findViewById(R.id.only_master_tv);
		invertedOrderTv = (TextView) placeHolderView.findViewById(R.id.inverted_order_tv);

		tvDiscuAll = (TextView) placeHolderView.findViewById(R.id.tv_discu_all);
		topicPostAward = (TextView) placeHolderView.findViewById(R.id.topic_post_award);

		tvBrowse = (TextView) placeHolderView.findViewById(R.id.tv_browse);
		tvPostsCard = (TextView) placeHolderView.findViewById(R.id.tv_posts_card);

		llSmallClassDesc = (LinearLayout) placeHolderView.findViewById(R.id.ll_small_class_desc);

		tvSmallClassName = (TextView) placeHolderView.findViewById(R.id.tv_small_class_name);
		tvSmallClassTime = (TextView) placeHolderView.findViewById(R.id.tv_small_class_time);
		tvSmallClassStarting = (TextView) placeHolderView.findViewById(R.id.tv_small_class_starting);
		tvSmallClassClose = (TextView) placeHolderView.findViewById(R.id.tv_small_class_close);
		tvSmallClassState = (TextView) placeHolderView.findViewById(R.id.tv_small_class_state);
		tvSmallClassState1 = (TextView) placeHolderView.findViewById(R.id.tv_small_class_state1);
		topicPostTitleLeft = (TextView) placeHolderView.findViewById(R.id.topic_post_title_left);

		rlSmallClassApplys = (RelativeLayout) placeHolderView
				.findViewById(R.id.rl_small_class_applys);
		tvSmallClassApplys = (TextView) placeHolderView.findViewById(R.id.tv_small_class_applys);
		ivApplyArrow = (ImageView) placeHolderView.findViewById(R.id.iv_apply_arrow);

		ivAttention = (ImageView) placeHolderView.findViewById(R.id.iv_attention);
		smallClassApplysLayout = (LinearLayout) placeHolderView
				.findViewById(R.id.small_class_applys_layout);

		rlConter = (RelativeLayout) placeHolderView.findViewById(R.id.rl_conter);
		imageCenter = (SimpleDraweeView) placeHolderView.findViewById(R.id.image_center);
		svTitleBg = (SimpleDraweeView) placeHolderView.findViewById(R.id.sv_title_bg);
		tvSpecialTitle = (TextView) placeHolderView.findViewById(R.id.tv_special_title);
		tvDingyueCount = (TextView) placeHolderView.findViewById(R.id.tv_dingyue_count);
		tvTopicCount = (TextView) placeHolderView.findViewById(R.id.tv_topic_count);
		tvSpecialStute = (TextView) placeHolderView.findViewById(R.id.tv_special_stute);
		tvSpecialMulu = (TextView) placeHolderView.findViewById(R.id.tv_special_mulu);
		tvSpecialDingyue = (TextView) placeHolderView.findViewById(R.id.tv_special_dingyue);
		// The special-column block, the previous/next navigation and the "all features" link are
		// hidden for small-class posts.
		rlConter.setVisibility(View.GONE);

		llTopicUpDown = placeHolderView.findViewById(R.id.ll_topic_up_down);
		llTopicUpDown.setVisibility(View.GONE);
		llZhuankanRecommend = (LinearLayout) placeHolderView
				.findViewById(R.id.ll_zhuankan_recommend);
		tvTopicUp = (TextView) placeHolderView.findViewById(R.id.tv_topic_up);
		tvLvLevel = (TextView) placeHolderView.findViewById(R.id.tv_vip_level);
		tvTopicCurrent = (TextView) placeHolderView.findViewById(R.id.tv_topic_current);
		tvTopicDown = (TextView) placeHolderView.findViewById(R.id.tv_topic_down);
		tvFeaturesAll = (TextView) placeHolderView.findViewById(R.id.tv_features_all);
		
		playView = (PlayView) placeHolderView.findViewById(R.id.playview);
		
		llShareViews = (LinearLayout) placeHolderView.findViewById(R.id.ll_share_views);

		tvFeaturesAll.setVisibility(View.INVISIBLE);

		// The header is added as a list header, so it scrolls with the comments and counts toward
		// list positions.
		topicPostCommentListview.addHeaderView(placeHolderView);
	}

	@Override
	public void showCommentView(Comment mComment) {
		if (mComment != null && mComment.getStudent() != null
				&& mComment.getStudent().getUserId() != getUserInfo().getUserId()) {
			mEtComment.setHint(getString(R.string.topic_comment_msg_hint,
					mComment.getStudent() == null ? "" : mComment.getStudent().getUserName()));

			ivCommentAward.setVisibility(View.VISIBLE);
		}
		super.showCommentView(mComment);
	}

	@Override
	public void replyMsg(Comment mComment) {
		// Sends 1 as the type argument whenever a class is loaded, and 0 only if smallClass is
		// null.
		TopicRequestUtil.addTopicPostComment(mComment, smallClass != null ? 1 : 0,
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// On success, the input view is hidden, the keyboard is closed, and the
						// text, pending attachments and image preview are cleared before the new
						// comment is shown.
						mCommentView.setVisibility(View.INVISIBLE);
						popupInputMethodWindow(mEtComment, false);
						mEtComment.setText("");
						attachments.clear();
						commentAttachment = null;
						imgItemDel.setVisibility(View.GONE);
						sdvCommentImage.setVisibility(View.GONE);
						isNeedUpdate = false;

						// The new comment is added to the list before the count changes. Only the
						// comment slot of setCommentAndLikeCount gets a real value; the like slot
						// gets -1.
						addTopicPostComment((Comment) data);
						showToastSuccess("发布评论成功");
						if (smallClass != null) {
							smallClass.setCommentsCount(smallClass.getCommentsCount() + 1);
							setCommentAndLikeCount(smallClass.getCommentsCount(), -1);
						}

						// The CommentTopicPost event carries only the post id and is posted to the
						// default EventBus.
						TopicEventFactory.CommentTopicPost likeTopicPost = new TopicEventFactory.CommentTopicPost();
						likeTopicPost.setId(smallClass.getId());
						EventBus.getDefault().post(likeTopicPost);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						showToastSuccess("" + (String) data);
					}
				});
	}

	@Override
	public void replyCommentMsg(Comment mComment) {
		TopicRequestUtil.addTopicPostCommentMsg(mComment, smallClass != null ? 1 : 0,
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						mCommentView.setVisibility(View.INVISIBLE);
						popupInputMethodWindow(mEtComment, false);
						mEtComment.setText("");
						isNeedUpdate = false;
						attachments.clear();
						commentAttachment = null;
						imgItemDel.setVisibility(View.GONE);
						sdvCommentImage.setVisibility(View.GONE);
						showToastSuccess("发布评论成功");

						TopicEventFactory.CommentTopicPost likeTopicPost = new TopicEventFactory.CommentTopicPost();
						likeTopicPost.setId(smallClass.getId());
						EventBus.getDefault().post(likeTopicPost);

						if (topicPostCommentList.size() == 0) {
						}
						if (smallClass != null) {

							smallClass.setCommentsCount(smallClass.getCommentsCount() + 1);
							setCommentAndLikeCount(smallClass.getCommentsCount(), -1);
						}

						addTopicPostComment((Comment) data);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						showToastSuccess("" + (String) data);
					}
				});
	}

	@Override
	protected void sendLike(String postId, Like like, final int type) {
		// isLikeing lets only one like request run at a time; both callbacks clear it, so a failed
		// request does not leave the button blocked.
		if (!isLikeing) {
			isLikeing = true;
			if (like != null) {
				TopicRequestUtil.deleteHostTopicPostLike(this, like, new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						isLikeing = false;
						// The local state is not changed here. The LikeTopicPost event carries the
						// result, and this activity's own handler applies it to smallClass.
						TopicEventFactory.LikeTopicPost likeTopicPost = new TopicEventFactory.LikeTopicPost();
						likeTopicPost.setIsLike(0);
						likeTopicPost.setLikeType(type);
						if (smallClass != null) {
							likeTopicPost.setSmallClass(smallClass);
						}
						EventBus.getDefault().post(likeTopicPost);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						isLikeing = false;
					}
				});
			} else {
				TopicRequestUtil.addTopicPostLike(postId, type, new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						isLikeing = false;
						Like like = (Like) data;
						TopicEventFactory.LikeTopicPost likeTopicPost = new TopicEventFactory.LikeTopicPost();
						likeTopicPost.setLike(like);
						likeTopicPost.setIsLike(1);
						likeTopicPost.setLikeType(type);
						if (smallClass != null) {
							likeTopicPost.setSmallClass(smallClass);
						}
						EventBus.getDefault().post(likeTopicPost);
						// The add animation plays only after a like has been created, not after
						// one is removed.
						showAddAnima();
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						isLikeing = false;
					}
				});
			}
		}
	}

	/**
	 * Looks up the relation with the author. A non-empty result stores the first entry and marks
	 * the user as a follower. An empty or null result resets the attention icon. A failure changes
	 * nothing.
	 */
	private void getRelationShip(int userId) {
		TopicRequestUtil.getRelationShip(userId, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				if (null != data) {
					List<Fans> fansList = (List<Fans>) data;
					if (null != fansList && fansList.size() > 0) {
						mFans = fansList.get(0);
						setIsMFans(mFans != null);
					} else {
						ivAttention.setImageResource(R.mipmap.new_attention_normal);
					}
				} else {
					ivAttention.setImageResource(R.mipmap.new_attention_normal);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}

	private void setTopicPostRecommend(int isRecommend) {
		// Value 1 shows the "cancel" label and any other value shows the "set" label; the click
		// handler later reads this label to choose the next request.
		if (isRecommend == 1) {
			topicPostMangeRecommendBt
					.setText(getString(R.string.topic_post_mange_recommend_canel));
		} else {
			topicPostMangeRecommendBt.setText(getString(R.string.topic_post_mange_recommend));
		}
	}

	private void setTopicPostTop(int isTop) {
		if (isTop == 1) {
			topicPostMangeTopBt.setText(getString(R.string.topic_post_mange_top_canel));
		} else {
			topicPostMangeTopBt.setText(getString(R.string.topic_post_mange_top));
		}
	}

	/**
	 * Shows the loading state and fetches the full class, replacing the Intent copy before
	 * rendering. A 404 closes the screen after a toast; any other error shows a toast and keeps
	 * the screen open.
	 */
	private void getSmallClassAndLike() {
		showMiddleProgressBar("详情");
		setLoadingVisibility();
		TopicRequestUtil.getSmallClassAndLike(smallClass.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				smallClass = (SmallClass) data;

				setSmallClassTopicDetail();

				setLoadingGone();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				if (errCode == 404) {
					showToastSuccess("该帖子已被删除");
					finish();
				} else {
					CWToast toast = CWToast.makeText_2(SmallClassPostDetailActivity.this,
							 getString(R.string.topic_get_detail_error), 0).setToastType(0);
					toast.show();
				}

				setLoadingGone();
			}
		});
	}

	private void updateTopicPostRecommend(String id, final int value, final boolean isSmallClass) {
		// On success, the label, the local class and the title are updated, and the change is
		// broadcast so other screens can follow. On failure, the server message is shown.
		TopicRequestUtil.updateTopicPostRecommend(id, value, isSmallClass, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				setTopicPostRecommend(value);
				if (smallClass != null) {
					smallClass.setRecommend(value);
				}

				// The broadcast carries the updated smallClass object itself, not a copy made
				// here, and the new value.
				TopicEventFactory.SmallClassRecommendStatu smallClassRecommendStatu = new TopicEventFactory.SmallClassRecommendStatu();
				smallClassRecommendStatu.setSmallClass(smallClass);
				smallClassRecommendStatu.setValue(value);
				EventBus.getDefault().post(smallClassRecommendStatu);
				topicPostTitle.setText(TopicUtils.setTopAndRecommend(SmallClassPostDetailActivity.this,
						smallClass));
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastError("" + (String) data);
			}
		});
	}

	private void updateTopicPostTop(String id, final int value, final boolean isSmallClass) {
		// Same flow as updateTopicPostRecommend, for the pinned state.
		TopicRequestUtil.updateTopicPostTop(id, value, isSmallClass, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				setTopicPostTop(value);
				if (smallClass != null) {
					smallClass.setTop(value);
				}

				TopicEventFactory.SmallClassTopStatu smallClassTopStatu = new TopicEventFactory.SmallClassTopStatu();
				smallClassTopStatu.setmSmallClass(smallClass);
				smallClassTopStatu.setValue(value);
				EventBus.getDefault().post(smallClassTopStatu);
				topicPostTitle.setText(TopicUtils.setTopAndRecommend(SmallClassPostDetailActivity.this,
						smallClass));

			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastError("" + (String) data);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (smallClass != null && smallClass.getStudent() != null) {
			index0 = 0;
			needLoadingMor = true;
			getTopicPostHotCommentList(smallClass.getId());
			index = 0;
			lastPosition = -1;
			PlayUtils.getInstanst().stopAction();
			getTopicPostCommentList(index, isNewSort,
					isOnlyMasterTv ? smallClass.getStudent().getUserId() : -1, smallClass.getId(), true);
		}
	}

	@Override
	public void onLoadMore() {
		if (smallClass != null && smallClass.getStudent() != null) {
			index++;
			getTopicPostCommentList(index, isNewSort,
					isOnlyMasterTv ? smallClass.getStudent().getUserId() : -1, smallClass.getId(), false);
		}
	}

	/**
	 * Builds the share card from the loaded class and opens the share dialog; nothing is shown
	 * when smallClass is null.
	 */
	private void share() {
		ShareInfo shareInfo = new ShareInfo();
		String summary = null;
		String title = null;
		String shareId = null;
		List<Attachment> attachmentlist = null;
		String gotoUrl = null;
		// Share content type 16 is used for every share made from this screen.
		int contentType = 16;
		if (smallClass != null) {
			summary = smallClass.getContent();
			title = smallClass.getTitle();
			shareId = smallClass.getId();
			attachmentlist = smallClass.getAttachments();
			gotoUrl = "app://kehoubang/smallclasspostshare?id=" + shareId;
		}

		// The summary is cut to its first 100 characters. For example, a 250-character body is
		// shared as characters 0 to 99.
		if (summary != null && summary.length() > 100) {
			summary = summary.substring(0, 100);
		}

		shareInfo.setSummary(summary);
		shareInfo.setTitle(title);

		// The image depends on the attachments: a default image, a fixed image for voice posts, or
		// a thumbnail of the first picture for picture posts.
		String pic = "http://img.sample-host.example/image/topic_default.png";
		String attchmentType = TopicUtils.getAttachmentsTypeByAttachments(attachmentlist);
		if (attchmentType.equals(Attachment.AttachmentType.TYPE_VOICE)) {
			pic = "http://img.sample-host.example/image/topic_video.png";
		} else if (attchmentType.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
			if (attachmentlist != null && attachmentlist.size() > 0
					&& attachmentlist.get(0) != null) {
				pic = Utils.getPicturThumbnailUrl(attachmentlist.get(0).getUrl(),
						Constants.headImageSize);
			}
		}

		shareInfo.setImagePath(pic);
		shareInfo.setUrl(gotoUrl);
		shareInfo.setContentId(shareId);
		shareInfo.setType(contentType);
		shareInfo.setSmallClass(smallClass);
		if (smallClass != null) {
			// The author gets share dialog mode 7; every other viewer gets mode 1.
			if (getUserInfo() != null && getUserInfo().equals(smallClass.getStudent())) {
				XixinUtils.showShareDialog(this, null, shareInfo, 7);
			} else {
				XixinUtils.showShareDialog(this, null, shareInfo, 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 5: {
				// The pending attachments are cleared before the new media attachment is added and
				// uploaded, so only one media attachment is uploaded.
				attachments.clear();
				MediaInfo mMediaInfo = (MediaInfo)data.getSerializableExtra("MediaInfo");
				if (mMediaInfo != null) {
					Attachment attachment = TopicAttachmentsUtils.getAttachment(mMediaInfo);
					attachments.add(attachment);
					uploadAttachments(null);
				}
			}

				break;
			case 2:
				// The picked image is shown as a preview with a delete icon and kept as
				// commentAttachment for the next comment sent.
				String filePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
				if (null != filePath) {
					sdvCommentImage.setVisibility(View.VISIBLE);
					imgItemDel.setVisibility(View.VISIBLE);
					IVUtils.setImageFile(sdvCommentImage, filePath);
					commentAttachment = TopicAttachmentsUtils.getAttachment(filePath);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public UserInfo getCreateUserInfo() {
		if (smallClass != null && smallClass.getStudent() != null) {
			return smallClass.getStudent();
		}
		return null;
	}

	/**
	 * Public overload that reloads hot comments for the loaded class and does nothing if none is
	 * loaded.
	 */
	public void getTopicPostHotCommentList() {
		if (smallClass != null) {
			getTopicPostHotCommentList(smallClass.getId());
		}
	}

	@Override
	public String getPostId() {
		if (smallClass != null && smallClass.getId() != null) {
			return smallClass.getId();
		}
		return null;
	}

	/**
	 * Applies a reward made on this post. The award is put first, the count goes up by one and the
	 * award row is redrawn. Rewards for other posts are ignored.
	 */
	public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost value) {

		if (value != null && value.getAward() != null) {
			if (null != smallClass
					&& smallClass.getId().equals(value.getAward().getPostId())) {

				if (smallClass.getAwards() == null) {
					smallClass.setAwards(new ArrayList<Award>());
				}
				smallClass.getAwards().add(0, value.getAward());
				smallClass.setAwardsCount(smallClass.getAwardsCount() + 1);
				setTopicPostAwardListviewData(smallClass.getAwards(), smallClass.getAwardsCount());
			}
		}
	}

	/**
	 * Copies the new awards onto the matching comment in the displayed list, then redraws the list
	 * in any case.
	 */
	public void onEventMainThread(TopicEventFactory.CommentRewardMoneyTopicPost value) {

		if (value != null && value.getComment() != null) {
			Comment comment = value.getComment();

			// Matching uses the comment's equals. lastIndexOf picks the copy nearest the end,
			// which is the regular-list entry when the same comment is also a hot comment.
			if (topicPostCommentList.contains(comment)) {
				Comment comment2 = topicPostCommentList.get(topicPostCommentList
						.lastIndexOf(comment));
				comment2.setAwards(comment.getAwards());
			}
			notifyData();
		}
	}

	/**
	 * Reacts to a completed join: updates the class and applicants, then shows the join dialog
	 * built with this activity's listener.
	 */
	public void onEventMainThread(TopicEventFactory.JoinSmallClassMoney value) {
		if (value != null) {
			refreshApplySmallClass(value.getXbStudent());
			joinSmallClassDialog = DialogUtils.joinSmallClasssDialog(this, clickListener);
			joinSmallClassDialog.show();
		}
	}

	public void onEventMainThread(TopicEventFactory.LikeTopicPost value) {
		// Only events whose class id matches the loaded class are applied. A like raises the count
		// by one, stores the Like and puts it first in the likes list.
		if (value != null && smallClass != null && value.getSmallClass() != null
				&& smallClass.getId() != null && smallClass.getId().equals(value.getSmallClass().getId())) {
			int isLike = value.getIsLike();
			Like like = value.getLike();
			if (isLike == 1) {
				// Only events for this loaded post reach this point.
				smallClass.setLikesCount(smallClass.getLikesCount() + 1);
				smallClass.setLike(like);

				if (smallClass.getLikes() == null) {
					smallClass.setLikes(new ArrayList<Like>());
				}
				smallClass.getLikes().add(0, like);
			} else {
				// An unlike lowers the count by one, removes the stored Like from the list and
				// clears it, so the next tap adds a like again.
				smallClass.setLikesCount(smallClass.getLikesCount() - 1);
				smallClass.getLikes().remove(smallClass.getLike());

				smallClass.setLike(null);
			}

			// The counters and the like row are redrawn only for type 1 events, the post-level
			// likes sent from this screen's like icon.
			if (value.getLikeType() == 1) {
				setCommentAndLikeCount(-1, smallClass.getLikesCount());
				setTopicPostLikeListviewData(smallClass.getLikes(), smallClass.getLikesCount());
				setIsMylike(smallClass.getLike() != null);
			}
		}
	}
	
}
