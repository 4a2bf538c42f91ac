/*
 * Shows one user's study-mate profile as a scrollable tab whose callbacks cast the host to
 * StudyMateInfoActivity. initTab reads the UserInfo and an entry type from the arguments, then
 * loadTabData starts independent requests for the profile, columns, activity banner and gold bag,
 * and each callback fills only its own section. The profile callback replaces mUserInfo and calls
 * setUiData, which then builds the title chips, starts the pupil lookup and requests medals, so
 * those sections appear only after the profile arrives. mUserInfo is shared state that every
 * handler reads. An entry type of 5 turns on the pupil-settings link, graduation icons and medal
 * hand-off to the host, and makes fan events reload the whole profile. EventBus registration in
 * initTab is paired with unregistration in onDestroy.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.listener.MyOnTouchListener;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.St;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Several callbacks below cast getActivity() to StudyMateInfoActivity to drive its loading
 * indicator, toasts, medal chooser and invitations.
 */
public class StudyMateInfoFragment extends ScrollayoutHolderFragment {

	/**
	 * 投票
	 */
	private LinearLayout mVoteLl;
	/**
	 * Vote count, set from the profile in setUiData and overwritten in place by
	 * PostMateVotesEvent.
	 */
	private TextView mVotesTv;
	/**
	 * Dream score, shown as "0" when the profile has no dream.
	 */
	private TextView mDreamScoreTv;
	private LinearLayout mDreamLl;
	/**
	 * Column count line, filled through the info_dream_zk format string with "0" when the profile
	 * has no column data.
	 */
	private TextView dreamZkTv;

	/** 加关注、取消关注 **/
	private LinearLayout mAttentionLl;
	/**
	 * Follow count, taken from the profile's weibo block when present.
	 */
	private TextView mAttentionTv;
	/** 粉丝 **/
	private LinearLayout mFansLl;
	/**
	 * Fan count; the fan event handler parses its text back as an int, so it must only ever hold a
	 * plain number.
	 */
	private TextView mFansTv;
	/** 专栏相关 **/
	private RelativeLayout mZhaunkanRl;
	/**
	 * Fixed row of column slots filled by refreshZhuankanUi; the slot count comes from the layout,
	 * not from the data.
	 */
	private LinearLayout mZhaunkanLl;
	private LinearLayout mClassLl;
	private TextView mZkMoreTv;
	/** 专辑 */
	private List<ZhuanKan> zhuanKans = new ArrayList<ZhuanKan>();
	private List<SmallClass> smallClassList = new ArrayList<SmallClass>();

	private LinearLayout mBtnLl;
	private LinearLayout mZdLl;
	private LinearLayout mZyLl;
	private LinearLayout mLtLl;
	private LinearLayout mJbLl;
	/**
	 * The four stat values: card value, card amount, rank position and the lt block's jb value,
	 * all set in setUiData.
	 */
	private TextView mZdTv;
	private TextView mZyTv;
	private TextView mLtTv;
	private TextView mJbTv;
	/** 活动图片 **/
	private SimpleDraweeView mHuodongIv;
	/** 个人签名 **/
	public TextView mSignatureTv;

	/**
	 * Container for the wrapped rows of title chips that setTouxianData rebuilds on every profile
	 * update.
	 */
	private LinearLayout mTouxianLl;
	// 勋章
	public TextView mMyMedalTv;
	/**
	 * Medal header row, hidden together with medalSv when the user has no medals.
	 */
	private RelativeLayout mMedalRl;
	private TextView medalCountTv;
	private LinearLayout medalLl;
	private TextView mMedalMoreTv;

	// 学生 师傅

	private TextView pupilTipTv;

	/**
	 * Shows "unfinished pupils / tier capacity" through the pupil_count format string.
	 */
	private TextView pupilCountTv;
	private TextView pupilSetTv;
	/**
	 * Horizontal strip of pupil tiles; its child row pupilLl is cleared and refilled by
	 * setPupilUi.
	 */
	private MyHorizontalScrollView pupilSv;
	private LinearLayout pupilLl;

	/**
	 * Replaces the viewed user; initTab overwrites this value from the arguments whenever
	 * arguments are present.
	 */
	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	private UserInfo mUserInfo;
	/**
	 * Entry type from the arguments; 5 selects the extra behaviour described for this fragment,
	 * any other value the default path.
	 */
	private int mIntoType;
	private int index = 0;

	/**
	 * Medal strip; its touch listener set in initTabEvent opens the medal wall at the right end.
	 */
	private MyHorizontalScrollView medalSv;

	/**
	 * Returned by getScrollableView and reset by scrollTop; null until findTabViews runs.
	 */
	private ScrollView mScrollView;

	/**
	 * Medal list owned by this fragment; getMedalsById clears and refills it and setMedalData
	 * draws it.
	 */
	private List<Medal> mMyMedals = new ArrayList<Medal>();

	/**
	 * Stores the user and entry type under the same two keys initTab reads back, so both methods
	 * must keep those key strings in step.
	 */
	public static StudyMateInfoFragment newInstance(UserInfo userInfo,
			int intoType) {
		StudyMateInfoFragment studyMateInfoFragment = new StudyMateInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("INTENT_FLAG_OBJ", userInfo);
		bundle.putInt("INTENT_FLAG_ACTION", intoType);
		studyMateInfoFragment.setArguments(bundle);
		return studyMateInfoFragment;
	}

	private TextView mGoldTv;
	private TextView mGoldTimeTv;
	/**
	 * Current activity banner; null until getHuodongs succeeds, and the banner click reads its
	 * URL.
	 */
	private Huodong mHuodong;
	private RelativeLayout mBagRl;
	/**
	 * Latest gold bag from getGoldBag; the bag click handler and the countdown both read and
	 * mutate it.
	 */
	private Bag mbag;
	private TextView mGoldCardTv;

	/**
	 * With entry type 5 the whole profile is reloaded. Otherwise the shown fan count changes by
	 * one: fs 0 decrements, any other value increments, so text "12" with fs 0 becomes "11". The
	 * Fans object is also stored on mUserInfo.
	 */
	public void onEventMainThread(FansEventFactory.modifyAttentionUser modAu) {
		if (mIntoType == 5) {
			getPersonalInfo();
		} else {
			int fs = modAu.getFs();
			int fans = Integer.parseInt(mFansTv.getText().toString());
			Fans fan = modAu.getFan();
			mUserInfo.setMyFan(fan);
			if (fs == 0) {
				mFansTv.setText(fans - 1 + "");
			} else {
				mFansTv.setText(fans + 1 + "");
			}
		}
	}

	/**
	 * Re-requests only the gold bag and the profile, and the profile request in turn rebuilds
	 * chips, pupils and medals. Columns and the activity banner are not reloaded here.
	 */
	@Override
	public void pullToRefresh() {
		getGoldBag();
		getPersonalInfo();
	}

	/**
	 * Both profile callbacks call this so the host's pull-to-refresh indicator stops; with any
	 * other host, or when detached, it does nothing.
	 */
	@Override
	public void refreshComplete() {
		if (getActivity() != null
				&& getActivity() instanceof StudyMateInfoActivity) {
			StudyMateInfoActivity activity = (StudyMateInfoActivity) getActivity();
			activity.refreshComplete();
		}
	}

	/**
	 * A deleted column triggers a fresh fetch of the column list instead of removing the item
	 * locally.
	 */
	public void onEventMainThread(TopicEventFactory.ZhuanKanDel zhuanKanDel) {
		getZhuanKanByUserId();
	}

	/**
	 * Updates the model and the label together, so a later setUiData with the same mUserInfo keeps
	 * the new count.
	 */
	public void onEventMainThread(TopicEventFactory.PostMateVotesEvent postMateVotesEvent) {
		mUserInfo.setVotes(postMateVotesEvent.getVotes());
		mVotesTv.setText("" + postMateVotesEvent.getVotes());
	}

	@Override
	public View getScrollableView() {
		return mScrollView;
	}

	@Override
	protected int setTabView() {
		return R.layout.activity_fragment_study_mate_info;
	}

	/**
	 * Every view field stays null until this runs, and both the listeners in initTabEvent and the
	 * UI setters dereference them.
	 */
	@Override
	protected void findTabViews(View rootView) {
		mScrollView = (ScrollView) rootView
				.findViewById(R.id.activity_study_mate_sv);
		mVotesTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_votes_tv);
		mDreamScoreTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_close_tv);
		mAttentionTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_attention_tv);
		mFansTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_fans_tv);
		mZdTv = (TextView) rootView.findViewById(R.id.activity_study_mate_zd_tv);
		mZyTv = (TextView) rootView.findViewById(R.id.activity_study_mate_zy_tv);
		mLtTv = (TextView) rootView.findViewById(R.id.activity_study_mate_lt_tv);
		mJbTv = (TextView) rootView.findViewById(R.id.activity_study_mate_jb_tv);
		mAttentionLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_attention_ll);
		mFansLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_fans_ll);
		mVoteLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_votes_ll);
		mDreamLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_close_ll);
		mZdLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_zd_ll);
		mZyLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_zy_ll);
		mLtLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_lt_ll);
		mJbLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_jb_ll);
		mHuodongIv = (SimpleDraweeView) rootView
				.findViewById(R.id.activity_study_mate_act);
		medalSv = (MyHorizontalScrollView) rootView
				.findViewById(R.id.activity_study_mate_medal_sv);
		mTouxianLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_touxian_rl);

		medalLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_medal_ll);
		medalCountTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_medal_count_tv);
		pupilSv = (MyHorizontalScrollView) rootView
				.findViewById(R.id.activity_study_mate_pupil_sv);
		pupilTipTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_pupil_tip_tv);
		pupilLl = (LinearLayout) rootView
				.findViewById(R.id.activity_study_mate_pupil_ll);
		pupilCountTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_pupil_count_tv);
		dreamZkTv = (TextView) rootView
				.findViewById(R.id.fragment_study_mate_zhuankan_tv);
		pupilSetTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_pupil_set_tv);
		mSignatureTv = (TextView) rootView
				.findViewById(R.id.fragment_study_mate_signature_tv1);
		mZhaunkanRl = (RelativeLayout) rootView
				.findViewById(R.id.fragment_study_mate_zhuankan_rl);
		mMedalRl = (RelativeLayout) rootView
				.findViewById(R.id.activity_study_mate_medal_count_rl);

		mZhaunkanLl = (LinearLayout) rootView
				.findViewById(R.id.ll_zhuankan_recommend);
		mClassLl = (LinearLayout) rootView
				.findViewById(R.id.ll_small_class_recommend);
		mZkMoreTv = (TextView) rootView
				.findViewById(R.id.fragment_study_mate_zhuankan_more_tv);
		mMedalMoreTv = (TextView) rootView
				.findViewById(R.id.activity_study_mate_medal_more_tv);

		mBagRl = (RelativeLayout) rootView
				.findViewById(R.id.study_mate_info_gold_rl);
		mGoldTv = (TextView) rootView
				.findViewById(R.id.study_mate_info_gold_count_tv);
		mGoldTimeTv = (TextView) rootView
				.findViewById(R.id.study_mate_info_gold_time_tv);
		mGoldCardTv = (TextView) rootView
				.findViewById(R.id.study_mate_info_gold_card_desc_tv);
	}

	/**
	 * One click class shared by every clickable section, dispatching on the view id; ids not
	 * listed fall through and do nothing.
	 */
	class MyOnClickListener extends XixinOnClickListener {
		@Override
		public void avertRepeatOnClick(View v) {
			int rid = v.getId();
			switch (rid) {
			// The attention and fans cases open the same list screen and differ only in the
			// "ATTEN" or "FANS" mode string.
			case R.id.activity_study_mate_attention_ll:
				StudyMateJumpManager.jumpToAttention(getActivity(),
						"ATTEN", mUserInfo);
				break;
			case R.id.activity_study_mate_votes_ll:
				TopicJumpManager.jumpToVoteActivity(getActivity(), mUserInfo);
				break;
			case R.id.activity_study_mate_fans_ll:
				StudyMateJumpManager.jumpToAttention(getActivity(),
						"FANS", mUserInfo);
				break;
			case R.id.activity_study_mate_pupil_set_tv:
				StudyMateJumpManager.jumpToStSet(getActivity());
				break;
			case R.id.activity_study_mate_medal_more_tv:
				MeJumpManager.jumpToMedalWall(getActivity(), mUserInfo,
						R.string.space);
				break;
			// url starts empty, so a missing activity banner never opens the browser.
			case R.id.activity_study_mate_act:
				String url = "";
				if (mHuodong != null) {
					url = mHuodong.getUrl();
				}
				if (!"".equals(url)) {
					XiXinJumpActivityManager.jumpToBrowser(getActivity(),
							R.string.space, url, "课后帮活动", "", false);
				}
				break;
			case R.id.fragment_study_mate_zhuankan_more_tv:
				// Compares the viewed user's id with the logged-in user's: your own profile opens
				// the serialize list with 1, anyone else's opens the subscription list with 2 and
				// that user.
				if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
					GrowthJumpManager.jumpToMySerialize(getActivity(), 1);
				} else {
					GrowthJumpManager.jumpToMySubscription(getActivity(), 2,
							mUserInfo);
				}
				break;
			// The checks run in this order and each ends the click: already grabbed, own bag, no
			// gold left, countdown still running. Only after all pass, and only when amount is
			// above 0, is the grab request sent. A bag with leftMills 3000 stops at the countdown
			// check.
			case R.id.study_mate_info_gold_rl:
				if (mbag != null) {
					if (mbag.getGot() == 1) {
						showToastSuccess("你已经抢过了，下次再来");
						return;
					}
					if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
						showToastSuccess("自己不能抢自己的哟");
						return;
					}
					if (mbag.getTotalGold() <= 0) {
						showToastSuccess("给我留一点金币吧");
						return;
					}

					if (mbag.getLeftMills() > 0) {
						showToastSuccess("时间还没到");
					} else {
						if (mbag.getAmount() > 0) {
							getGoldPrizes();
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Each view gets its own listener instance. pupilSetTv is wired later in setPupilData, because
	 * it only appears for entry type 5.
	 */
	@Override
	protected void initTabEvent() {
		mBagRl.setOnClickListener(new MyOnClickListener());
		mAttentionLl.setOnClickListener(new MyOnClickListener());
		mVoteLl.setOnClickListener(new MyOnClickListener());
		mFansLl.setOnClickListener(new MyOnClickListener());
		mHuodongIv.setOnClickListener(new MyOnClickListener());
		mZkMoreTv.setOnClickListener(new MyOnClickListener());
		mMedalMoreTv.setOnClickListener(new MyOnClickListener());
		// The listener's right-end callback opens the same medal wall as the "more" link.
		medalSv.setOnTouchListener(new MyOnTouchListener(medalSv,
				new MyOnTouchListener.OnScorllRightEndListener() {
					@Override
					public void scorllRightEnd() {
						MeJumpManager.jumpToMedalWall(getActivity(), mUserInfo,
								R.string.space);
					}
				}));
	}

	@Override
	protected void initTab() {
		// Registered here and unregistered in onDestroy; the onEventMainThread methods above
		// receive the events.
		EventBus.getDefault().register(this);
		Bundle b = getArguments();
		if (b != null) {
			mUserInfo = (UserInfo) b
					.getSerializable("INTENT_FLAG_OBJ");
			mIntoType = b.getInt("INTENT_FLAG_ACTION");
		}

		// For every entry type except 5, the viewed user is looked up in the locally stored
		// friends list. mStudyMateInfo stays null when there is no match, which later lets an
		// empty pupil slot go on to fetch teacher requirements.
		if (mIntoType != 5) {
			List<StudymateInfo> friends = RelationDao.getInstance()
					.getFriends();
			int i = friends.indexOf(mUserInfo);
			if (i > -1) {
				isMate = true;
				mStudyMateInfo = friends.get(i);
			} else {
				isMate = false;
			}
		}
	}

	/**
	 * Shows the host's loading indicator, which only the profile callbacks hide. The four requests
	 * run independently and may finish in any order.
	 */
	@Override
	protected void loadTabData() {
		if (getActivity()!=null&&getActivity() instanceof StudyMateInfoActivity) {
			((StudyMateInfoActivity)getActivity()).setLoadingVisibility();
		}
		getPersonalInfo();
		getZhuanKanByUserId();
		getHuodongs();
		getGoldBag();
	}

	/**
	 * Returns early when detached. It assigns mUserInfo first, because setTouxianData,
	 * setPupilData and getMedalsById all read the field, not the parameter.
	 */
	public void setUiData(UserInfo userInfo) {
		if (getActivity() == null) {
			return;
		}
		mUserInfo = userInfo;
		String sin = mUserInfo.getSignature();
		// A null or empty signature is shown through the same format string with a fixed
		// placeholder.
		if (sin != null && !"".equals(sin)) {
			mSignatureTv.setText(getString(R.string.personal_signature,
					mUserInfo.getSignature()));
		} else {
			mSignatureTv.setText(getString(R.string.personal_signature, "无填写"));
		}
		mDreamScoreTv
				.setText(mUserInfo.getDream() != null ? "" + mUserInfo
						.getDream().getScore() : "0");
		dreamZkTv
				.setText(getString(
						R.string.info_dream_zk,
						(mUserInfo.getZk() != null ? ""
								+ mUserInfo.getZk().getAmount() : "0")));
		mVotesTv.setText("" + mUserInfo.getVotes());
		// A missing weibo, card or lt block leaves those labels at their previous text instead of
		// clearing them.
		if (mUserInfo.getWeibo() != null) {
			mFansTv.setText("" + mUserInfo.getWeibo().getFans());
			mAttentionTv.setText("" + mUserInfo.getWeibo().getFollows());
		}
		if (mUserInfo.getCard() != null) {
			mZyTv.setText(mUserInfo.getCard().getAmount() + "");
			mZdTv.setText(mUserInfo.getCard().getValue() + "");
		}
		if (mUserInfo.getLt() != null) {
			// A negative rank position is shown as a "no rank" label, and 0 or more is shown as
			// the number.
			if (mUserInfo.getLt().getPos() < 0) {
				mLtTv.setText("无排名");
			} else {
				mLtTv.setText(mUserInfo.getLt().getPos() + "");
			}
			mJbTv.setText(mUserInfo.getLt().getJb() + "");
		}
		setTouxianData();
		setPupilData();
		getMedalsById();
	}
	
	/**
	 * Only one countdown exists; startTime cancels the previous one so repeated bag refreshes do
	 * not leave several timers writing to mGoldTimeTv.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Tick length in milliseconds, also used as the divisor that turns the remaining milliseconds
	 * into whole seconds.
	 */
	private long countDownInterval = 1000;
	/** 金币获取 */
	private void getGoldPrizes() {
		// The bag's start timestamp is sent with the grab request to identify which bag is being
		// grabbed. On success the bag is marked as grabbed and the label changes, so a second tap
		// is blocked by the getGot check in the click handler.
		StudyMateResquestUtil.getGoldPrizes(mUserInfo.getUserId(),
				mbag.getStartTmp(), new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// The response bag is only used for the gold amount in the toast. mbag is
						// updated locally rather than fetched again.
						Bag bag = (Bag) data;
						if (getActivity()!=null) {
							((StudyMateInfoActivity)getActivity()).showToastSuccess("抢到金币："+bag.getGold());
						}
						mbag.setGot(1);
						mGoldTimeTv.setText("已抢过");
					}

					// On failure the server's data, if any, is shown as the toast text, and mbag
					// is left unchanged so the user can try again.
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						if (getActivity()!=null) {
							((StudyMateInfoActivity)getActivity()).showToastSuccess(""+(data != null ? data.toString() : ""));
						}
					}
				});
	};
	/**
	 * Does nothing without a user. A null response keeps the previous mbag and UI, and failures
	 * are ignored silently.
	 */
	private void getGoldBag() {
		if (mUserInfo==null) {
			return;
		}
		StudyMateResquestUtil.getGoldBag(mUserInfo.getUserId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						mbag = (Bag) data;
						if (mbag != null) {
							setGoldBagUi();
						}
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
					}

				});
	}

	/**
	 * Makes the bag section visible and picks the status label in priority order: already grabbed,
	 * no guardian cards, no gold left, else a countdown. With cardAmount 2 and maxCardAmount 5 the
	 * description reads "守护者(2/5),倒计时结束可抢夺金币".
	 */
	private void setGoldBagUi() {
		if (mbag!=null) {
			mGoldCardTv.setVisibility(View.VISIBLE);
			mBagRl.setVisibility(View.VISIBLE);
			mGoldTv.setText("" + mbag.getTotalGold());
			mGoldCardTv.setText("守护者(" + mbag.getCardAmount() + "/"
					+ mbag.getMaxCardAmount()
					+ "),倒计时结束可抢夺金币");
			if (mbag.getGot() == 1) {
				mGoldTimeTv.setText("已抢过");
			} else {
				if (mbag.getCardAmount() <= 0) {
					mGoldTimeTv.setText("未生产金币");
				} else {
					if (mbag.getTotalGold() <= 0) {
						mGoldTimeTv.setText("被抢光了");
					} else {
						startTime(mbag.getLeftMills());
					}
				}
			}
		}
	}

	/**
	 * Exactly 0 shows the ready label and zeroes leftMills, which lets the click handler's time
	 * check pass. mbag's leftMills is not reduced during ticks, so taps keep hitting the countdown
	 * check until onFinish calls back here with 0.
	 */
	private void startTime(long millisInFuture) {

		if (millisInFuture == 0) {
			mbag.setLeftMills(0);
			mGoldTimeTv.setText("抢金币");
		} else {
			mGoldTimeTv.clearAnimation();
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// A negative duration also takes this branch; CountDownTimer.start calls onFinish at
			// once for a non-positive duration, which ends on the ready label.
			countDownTimer = new CountDownTimer(millisInFuture,
					countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Converts remaining milliseconds to whole seconds for the formatter, so 65400
					// ms is passed as 65.
					mGoldTimeTv.setText(StringFomat.showTime(
							millisUntilFinished / countDownInterval, true));
				}

				@Override
				public void onFinish() {
					startTime(0);
				}
			}.start();
		}
	}

	/**
	 * Sends both the logged-in user's id and the viewed user's id. The banner is sized from the dp
	 * dimensions in the response, and the image is requested as a 650 by 650 thumbnail at quality
	 * 80 in .png.
	 */
	private void getHuodongs() {
		StudyMateResquestUtil.getHuoDongs(getUserInfo().getUserId(),
				mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						mHuodong = (Huodong) data;
						// A missing activity or one with a null or empty id leaves the banner
						// untouched.
						if (mHuodong == null || mHuodong.getId() == null
								|| "".equals(mHuodong.getId())) {
							return;
						}
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHuodongIv
								.getLayoutParams();
						params.height = DeviceUtils.dip2px(mHuodong.getHeight());
						params.width = DeviceUtils.dip2px(mHuodong.getWidth());
						mHuodongIv.setLayoutParams(params);
						mHuodongIv.setImageURI(Uri.parse(mHuodong.getImg() != null ? Utils
								.getAliThumbnailUrl(mHuodong.getImg(),
										new ImageSize(650, 650), 80, ".png")
								: ""));
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
					}
				});
	}

	/**
	 * Does nothing without a user. On success it stops the refresh indicator, replaces mUserInfo
	 * with the response, hides the host's loading view and posts setUiData to the UI thread.
	 */
	private void getPersonalInfo() {
		if (mUserInfo == null) {
			return;
		}
		StudyMateDao.getInstance().getStudent(mUserInfo.getUserId(),
				new BaseDao.BaseCallBack() {
					@Override
					public void success(final Object data) {
						super.success(data);
						refreshComplete();
						UserInfo us = (UserInfo) data;
						if (data != null) {
							mUserInfo = us;
							if (getActivity()!=null) {
								((StudyMateInfoActivity)getActivity()).setLoadingGone();
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										setUiData(mUserInfo);
									}
								});
							}
						}
					}

					// On failure the loading view is hidden and refresh stopped before the error
					// toast, so the screen does not stay stuck loading.
					@Override
					public void failed(int errCode) {
						if (getActivity()!=null) {
							((StudyMateInfoActivity)getActivity()).setLoadingGone();
						}
						refreshComplete();
						showToastAlert(R.string.request_fail);
						super.failed(errCode);
					}
				});
	}

	/**
	 * Clears the list before reading the response, and only redraws when the response has at least
	 * one medal.
	 */
	public void getMedalsById() {
		StudyRequestUtil.getMedalsById(mUserInfo.getUserId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						mMyMedals.clear();
						List<Medal> m = (List<Medal>) data;
						if (m != null && m.size() > 0) {
							mMyMedals.addAll(m);
							setMedalData();
							// With entry type 5 and a StudyMateInfoActivity host, the host's medal
							// chooser receives the full list and the user's current medal, and its
							// isChengHao flag is set.
							if (mIntoType == 5
									&& getActivity() != null) {
								if (getActivity() instanceof StudyMateInfoActivity) {
									((StudyMateInfoActivity) getActivity()).mChooseMedalContainer
											.initMedalData(mMyMedals);
									((StudyMateInfoActivity) getActivity()).mChooseMedalContainer
											.setCurMedal(mUserInfo.getMedal());
									((StudyMateInfoActivity) getActivity()).isChengHao = true;
								}
							}
						}
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
						if (getActivity() != null) {
							showToastError(getString(R.string.request_fail));
						}
					}
				});
	}

	/**
	 * Level 0, a missing title or a title containing "青铜" shows only the tip. Otherwise it fetches
	 * students and shows the strip and count, plus the settings link for entry type 5. With no
	 * dream, only the tip is made visible and the other views keep their state.
	 */
	public void setPupilData() {
		UserDream dream = mUserInfo.getDream();
		if (dream != null) {
			int level = dream.getLevel();
			String title = dream.getTitle();
			if (level == 0 || title == null || "".equals(title)
					|| title.contains("青铜")) {
				pupilSv.setVisibility(View.GONE);
				pupilCountTv.setVisibility(View.GONE);
				pupilSetTv.setVisibility(View.GONE);
				pupilTipTv.setVisibility(View.VISIBLE);
			} else {
				getUserStudent();
				pupilTipTv.setVisibility(View.GONE);
				pupilSv.setVisibility(View.VISIBLE);
				pupilCountTv.setVisibility(View.VISIBLE);
				if (mIntoType == 5) {
					pupilSetTv.setVisibility(View.VISIBLE);
					pupilSetTv.setOnClickListener(new MyOnClickListener());
				}
			}
		} else {
			pupilTipTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Draws pupils in three passes: first the pupils who have not graduated, then empty slots up
	 * to the capacity of the title tier, then the graduated pupils. Capacity is 1 for "白银", 2 for
	 * "黄金", 3 for "铂金" and 5 for "钻石". flag counts the pupils who have not graduated. For
	 * example, under
	 * "黄金" with one such pupil, the label shows 1/2 and one empty slot is added, named by
	 * studentCh(1). A title that matches no tier adds no count label and no empty slots.
	 */
	private void setPupilUi(ArrayList<Mate> students) {
		if (getActivity() == null) {
			return;
		}
		UserDream dream = mUserInfo.getDream();
		if (dream != null) {
			String title = dream.getTitle();

			// Cleared first, so repeated profile refreshes do not stack duplicate tiles.
			pupilLl.removeAllViews();

			int flag = 0;// 未出师的徒弟数
			for (int i = 0; i < students.size(); i++) {
				Mate mate = students.get(i);
				if (mate.getIsCs() == 0) {
					setPupilCount1(mate, i);
					flag++;
				}
			}
			// More unfinished pupils than the tier allows still shows a full label: 3 under "黄金"
			// gives 2/2 and no empty slots.
			if (title.contains("白银")) {
				if (flag == 0) {
					setPupilCountTv(0, 1);
					setPupilCount(1, 0);
				} else {
					setPupilCountTv(1, 1);
				}
			} else if (title.contains("黄金")) {
				if (flag == 0) {
					setPupilCountTv(0, 2);
					setPupilCount(2, 0);
				} else if (flag == 1) {
					setPupilCountTv(1, 2);
					setPupilCount(1, 1);
				} else {
					setPupilCountTv(2, 2);
				}
			} else if (title.contains("铂金")) {
				if (flag == 0) {
					setPupilCountTv(0, 3);
					setPupilCount(3, 0);
				} else if (flag == 1) {
					setPupilCountTv(1, 3);
					setPupilCount(2, 1);
				} else if (flag == 2) {
					setPupilCountTv(2, 3);
					setPupilCount(1, 2);
				} else {
					setPupilCountTv(3, 3);
				}
			} else if (title.contains("钻石")) {
				if (flag == 0) {
					setPupilCountTv(0, 5);
					setPupilCount(5, 0);
				} else if (flag == 1) {
					setPupilCountTv(1, 5);
					setPupilCount(4, 1);
				} else if (flag == 2) {
					setPupilCountTv(2, 5);
					setPupilCount(3, 2);
				} else if (flag == 3) {
					setPupilCountTv(3, 5);
					setPupilCount(2, 3);
				} else if (flag == 4) {
					setPupilCountTv(4, 5);
					setPupilCount(1, 4);
				} else {
					setPupilCountTv(5, 5);
				}
			}

			// Graduated pupils come after the empty slots. Each keeps its index in the full list,
			// so a pupil's ordinal depends on its list position, not on a count of unfinished
			// ones.
			for (int i = 0; i < students.size(); i++) {
				Mate mate = students.get(i);
				if (mate.getIsCs() == 1) {
					setPupilCount1(mate, i);
				}
			}
		}
	}

	/**
	 * Both numbers are passed as strings to the pupil_count format resource.
	 */
	private void setPupilCountTv(int c1, int c2) {
		pupilCountTv.setText(getString(R.string.pupil_count, c1 + "", c2 + ""));
	}

	/**
	 * Builds one pupil tile. The graduation icon shows only when canCs is 1 and the entry type is
	 * 5. An unfinished pupil gets a green ordinal badge from studentCh(i), a graduated one a gray
	 * badge.
	 */
	private void setPupilCount1(final Mate mate, int i) {
		if (getActivity() != null) {
			View item = View.inflate(getActivity(),
					R.layout.activity_study_mate_medal_item, null);
			SimpleDraweeView sdv = (SimpleDraweeView) item
					.findViewById(R.id.medal_iv);
			TextView tvFeaturesName = (TextView) item
					.findViewById(R.id.medal_name_tv);
			TextView tvFlag = (TextView) item.findViewById(R.id.flag_tv);
			ImageView csIv = (ImageView) item.findViewById(R.id.cs_iv);
			String headImg = mate.getMate().getAvatar();
			tvFlag.setVisibility(View.VISIBLE);
			if (mate.getCanCs() == 1
					&& mIntoType == 5) {
				csIv.setVisibility(View.VISIBLE);
			} else {
				csIv.setVisibility(View.GONE);
			}
			if (mate.getIsCs() == 0) {
				tvFlag.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
				tvFlag.setText(studentCh(i));
			} else {
				tvFlag.setBackgroundResource(R.drawable.common_corner_gray_bg);
				tvFlag.setText("已出师");
			}

			tvFeaturesName.setText(mate.getMate().getUserName());
			if (headImg == null || "".equals(headImg)) {
				sdv.setImageURI(Uri.parse("res://" + getActivity().getPackageName()
						+ "/" + R.mipmap.avatar_default));
			} else {
				sdv.setImageURI(Uri.parse(headImg));
			}
			// Tapping a pupil opens that pupil's profile with entry type 0, passing a new UserInfo
			// holding only the id and name.
			item.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(mate.getMateId());
					userInfo.setUserName(mate.getMate().getUserName());
					StudyMateJumpManager.jumpToStudyMateInfo(getActivity(),
							userInfo, 0);
				}
			});
			pupilLl.addView(item);
		}
	}

	/**
	 * Adds size empty slots whose names continue the ordinals from type, so size 2 with type 1
	 * names them studentCh(1) and studentCh(2).
	 */
	private void setPupilCount(int size, int type) {
		if (getActivity() != null) {
			for (int i = 0; i < size; i++) {

				View item = View.inflate(getActivity(),
						R.layout.activity_study_mate_medal_item, null);
				SimpleDraweeView sdv = (SimpleDraweeView) item
						.findViewById(R.id.medal_iv);
				TextView tvFeaturesName = (TextView) item
						.findViewById(R.id.medal_name_tv);
				TextView tvFlag = (TextView) item.findViewById(R.id.flag_tv);
				sdv.setImageURI(Uri.parse("res://" + getActivity().getPackageName()
						+ "/" + R.mipmap.zl_addst));
				tvFlag.setVisibility(View.GONE);
				tvFeaturesName.setText(studentCh(i + type));
				item.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						// Slots do nothing for entry type 5. Otherwise an existing friendship with
						// st 1 or 2 only shows a toast, and anything else, including no stored
						// friend record, fetches the teacher requirements.
						if (mIntoType != 5) {
							if (mStudyMateInfo != null
									&& (mStudyMateInfo.getFriendship().getSt() == 1 || mStudyMateInfo
											.getFriendship().getSt() == 2)) {
								showToastSuccess("你们已经是师徒关系啦");
							} else {
								getSt();
							}
						}
					}
				});
				pupilLl.addView(item);
			}
		}
	}

	private StudymateInfo mStudyMateInfo;
	/**
	 * Set in initTab from the friends lookup.
	 */
	private boolean isMate = false;// 是否是学伴

	/**
	 * get teacher info
	 */
	private void getSt() {
		// Shows the request dialog only when feeType is above 0; a null response or feeType 0
		// shows a toast asking for the requirements to be set first.
		StudyMateResquestUtil.getSt(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				St st = (St) data;
				if (st != null && st.getFeeType() > 0) {
					showTeacherDialog(st);
				} else {
					showToastError("请先提醒TA设置拜师要求哟~");
				}

			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				showToastError(getString(R.string.request_fail) + (data != null ? data
						.toString() : ""));
			}
		});
	}

	/**
	 * feeType 1 prices the fee in candies as-is; any other positive type shows it after "￥"
	 * divided by 100. Confirming asks the host activity to send the invitation with an empty
	 * message and 1.
	 */
	private void showTeacherDialog(St st) {
		if (getActivity() != null) {
			final CWDialog dialog = new CWDialog(getActivity(), false, false);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_add_teacher, null);
			TextView tv = (TextView) view.findViewById(R.id.dialog_add_teacher_tv);
			dialog.setContentView(view);
			String s = "";
			if (st.getFeeType() == 1) {
				s = st.getFee() + "糖果";
			} else {
				s = "￥" + st.getFee() / 100;
			}
			tv.setText(getString(R.string.as_teacher, s, st.getDuty()));
			dialog.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							((StudyMateInfoActivity) getActivity())
									.sendAddMateInvi("", 1);
						}
					});
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	/**
	 * Index 0, and any index outside 1 to 4, returns "大徒弟"; 1 to 4 return the next ordinals in
	 * turn, so 5 gives "大徒弟" again.
	 */
	private String studentCh(int i) {
		String s = "大徒弟";
		if (i == 1) {
			s = "二徒弟";
		} else if (i == 2) {
			s = "三徒弟";
		}
		if (i == 3) {
			s = "四徒弟";
		}
		if (i == 4) {
			s = "五徒弟";
		}
		return s;
	}

	/**
	 * Each medal's color string goes to Color.parseColor; a color that is not a valid hex color
	 * keeps the default text color. A trailing "more" view is always added after the medals, even
	 * when the list is empty.
	 */
	private void setMedalData() {
		if (getActivity() == null) {
			return;
		}
		// An empty list hides the strip and header but still clears the row and adds the trailing
		// view below.
		if (mMyMedals == null || mMyMedals.isEmpty()) {
			medalSv.setVisibility(View.GONE);
			mMedalRl.setVisibility(View.GONE);
		} else {
			medalSv.setVisibility(View.VISIBLE);
			mMedalRl.setVisibility(View.VISIBLE);
			medalCountTv.setText("勋章(" + mMyMedals.size() + ")");
		}
		medalLl.removeAllViews();
		for (int i = 0; i < mMyMedals.size(); i++) {
			View item = View.inflate(getActivity(),
					R.layout.activity_study_mate_medal_item, null);
			SimpleDraweeView sdv = (SimpleDraweeView) item
					.findViewById(R.id.medal_iv);
			TextView tvFeaturesName = (TextView) item
					.findViewById(R.id.medal_name_tv);
			sdv.setImageURI(Uri.parse(mMyMedals.get(i).getHeadImg() != null ? mMyMedals
					.get(i).getHeadImg() : ""));
			tvFeaturesName.setText(mMyMedals.get(i).getName());
			if (mMyMedals.get(i).getColor() != null
					&& !"".equals(mMyMedals.get(i).getColor())) {
				try {
					tvFeaturesName.setTextColor(Color.parseColor((mMyMedals.get(i)
							.getColor()))); // 显示为字体颜色
				} catch (IllegalArgumentException e) {
					// 颜色无效时保留默认字体颜色
				}
			}
			// Each tile carries its Medal as the tag for anything that reads the row later.
			item.setTag(mMyMedals.get(i));
			medalLl.addView(item);
		}
		View imageview = View.inflate(getActivity(),
				R.layout.topic_hot_scorll_more, null);
		medalLl.addView(imageview);
	}

	// -----------------------------------------------------------------专栏
	private void getZhuanKanByUserId() {
		// Fetches this user's columns with the arguments 0 and 4; refreshZhuankanUi fills at most
		// as many items as the layout has slots.
		TopicRequestUtil.getZhuanKanByUserId(mUserInfo.getUserId(), 0,
				4, new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// Cleared before checking the response, so an empty or null result hides
						// the section and drops old items.
						zhuanKans.clear();
						List<ZhuanKan> temp = (ArrayList<ZhuanKan>) data;
						if (temp != null && temp.size() > 0) {
							zhuanKans.addAll(temp);
							mZhaunkanRl.setVisibility(View.VISIBLE);
							refreshZhuankanUi();
						} else {
							mZhaunkanRl.setVisibility(View.GONE);
						}
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);

					}

				});
	}

	/**
	 * Fills the fixed slots in mZhaunkanLl by position. Each slot needs a RelativeLayout with the
	 * image at child 0 and a TextView at child 1. Slots past the data become INVISIBLE, so they
	 * keep their space and the row does not shift.
	 */
	private void refreshZhuankanUi() {
		if (getActivity() == null) {
			return;
		}
		for (int i = 0; i < mZhaunkanLl.getChildCount(); i++) {
			final LinearLayout item = (LinearLayout) mZhaunkanLl.getChildAt(i);
			if (i >= zhuanKans.size()) {
				item.setVisibility(View.INVISIBLE);
			} else {
				{
					item.setVisibility(View.VISIBLE);
					RelativeLayout rl = (RelativeLayout) item.getChildAt(0);
					SimpleDraweeView sdv = (SimpleDraweeView) rl.getChildAt(0);
					IVUtils.setZhuanKanImage(sdv, zhuanKans.get(i).getIcon());
					TextView textView = (TextView) item.getChildAt(1);
					textView.setText(zhuanKans.get(i).getTitle());
					textView.setTextColor(getActivity().getResources().getColor(R.color.my_black));
					textView.setTextSize(12);
					// The click reads the column from the tag. An isDream of 1 or 2 opens the
					// dream detail screen, and anything else opens the special detail screen.
					item.setTag(zhuanKans.get(i));
					item.setOnClickListener(new XixinOnClickListener() {
						@Override
						public void avertRepeatOnClick(View v) {

							if (((ZhuanKan) item.getTag()).getIsDream() == 1
									|| (((ZhuanKan) item.getTag()).getIsDream() == 2)) {
								TopicJumpManager.jumpToDreamDetailActivity(
										getActivity(), (ZhuanKan) item.getTag());
							} else {
								TopicJumpManager.jumpToSpecialDetailActivity(
										getActivity(), (ZhuanKan) item.getTag(),
										R.string.space);
							}
						}
					});
				}
			}
		}

	}

	/**
	 * Value holder for one title chip: its text, text and background color strings, and an
	 * optional left drawable. type is stored but never read here.
	 */
	class Touxian {
		private String bgColor;
		private String color;
		private Drawable drawable;
		private String name;
		private int type;

		public Drawable getDrawable() {
			return drawable;
		}

		public void setDrawable(Drawable drawable) {
			this.drawable = drawable;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public String getBgColor() {
			return bgColor;
		}

		public void setBgColor(String bgColor) {
			this.bgColor = bgColor;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * 添加头衔
	 */
	public void setTouxianData() {
		// Builds chips in a fixed order: the medal title or a "no title" chip, the gang, one chip
		// per master in sfs, the dream tier, then each named dream medal. The chips are then
		// flowed into rows that wrap at the screen width minus 45 pixels.
		if (getActivity() == null) {
			return;
		}
		WindowManager wm = getActivity().getWindowManager();
		int screenW = wm.getDefaultDisplay().getWidth() - 45;

		mTouxianLl.removeAllViews();
		ArrayList<Touxian> touxians = new ArrayList<Touxian>();
		Medal m = mUserInfo.getMedal();
		Touxian tx1 = new Touxian();
		tx1.setBgColor("#ffe2da");
		if (m != null && m.getName() != null) {
			tx1.setName(m.getName());
			String color = m.getColor();
			// Any medal color that is missing or does not start with "#" becomes black before
			// trimming.
			if (color == null || "".equals(color) || !color.startsWith("#")) {
				color = "#000000";
			}
			tx1.setColor(color.trim());
		} else {
			tx1.setName("无称号");
			tx1.setColor("#868686");
		}
		touxians.add(tx1);
		// 帮派
		if (mUserInfo.getBang() != null && mUserInfo.getBang().getId() != null) {
			Touxian tx2 = new Touxian();
			tx2.setBgColor("#d8f1ff");
			if (mUserInfo.getBang().getIsCreator() == 1) {
				tx2.setName(mUserInfo.getBang().getName() + "帮派帮主");
			} else {
				tx2.setName(mUserInfo.getBang().getName() + "帮派");
			}
			tx2.setColor("#00a2ff");
			touxians.add(tx2);
		}
		// sfs
		List<UserInfo> ts = mUserInfo.getSfs();
		if (ts != null && ts.size() > 0) {
			for (int i = 0; i < ts.size(); i++) {
				UserInfo u = ts.get(i);
				Touxian tx5 = new Touxian();
				tx5.setName(u.getUserName() + "的徒弟");
				tx5.setColor("#ae5da1");
				tx5.setBgColor("#fee1ff");
				touxians.add(tx5);
			}
		}

		// dream level
		UserDream dream = mUserInfo.getDream();
		if (dream != null && dream.getTitle() != null) {
			dream.getLevel();
			String title = dream.getTitle();
			Touxian tx3 = new Touxian();
			// A title matching none of the five tiers still adds a chip with its text, but without
			// an icon or colors, so it renders black with no background.
			if (title.contains("青铜")) {
				Drawable drawable = getActivity().getResources().getDrawable(
						R.mipmap.dream_level1_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tx3.setDrawable(drawable);

				tx3.setBgColor("#fff1db");
				tx3.setColor("#eb701e");
			} else if (title.contains("白银")) {
				Drawable drawable = getActivity().getResources().getDrawable(
						R.mipmap.dream_level2_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tx3.setDrawable(drawable);

				tx3.setBgColor("#dbecf7");
				tx3.setColor("#4f697a");
			} else if (title.contains("黄金")) {
				Drawable drawable = getActivity().getResources().getDrawable(
						R.mipmap.dream_level3_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tx3.setDrawable(drawable);
				tx3.setBgColor("#dbecf7");
				tx3.setColor("#4f697a");
			} else if (title.contains("铂金")) {
				Drawable drawable = getActivity().getResources().getDrawable(
						R.mipmap.dream_level4_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tx3.setDrawable(drawable);
				tx3.setBgColor("#dbecf7");
				tx3.setColor("#4f697a");
			} else if (title.contains("钻石")) {
				Drawable drawable = getActivity().getResources().getDrawable(
						R.mipmap.dream_level5_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tx3.setDrawable(drawable);
				tx3.setBgColor("#ffd9cd");
				tx3.setColor("#F43a38");
			}
			tx3.setName(dream.getTitle());
			touxians.add(tx3);
		}
		List<Medal> ms = mUserInfo.getDreamMedals();
		if (ms != null && ms.size() > 0) {
			for (int k = 0; k < ms.size(); k++) {
				Touxian tx4 = new Touxian();
				Medal me = ms.get(k);
				if (me != null && me.getName() != null) {
					tx4.setBgColor("#fedece");
					tx4.setName(me.getName());
					String color = me.getColor();
					if (color == null || "".equals(color)
							|| !color.startsWith("#")) {
						color = "#000000";
					}
					tx4.setColor(color.trim());
					touxians.add(tx4);
				}
			}
		}
		LinearLayout ll = null;
		for (int j = 0; j < touxians.size(); j++) {
			Touxian tx = touxians.get(j);
			View item = View.inflate(getActivity(),
					R.layout.activity_study_mate_info_medal_item, null);
			TextView tv = (TextView) item.findViewById(R.id.touxian_title_tv);
			if (j == 0) {
				// The first chip is always the medal title chip, and it is kept in the public
				// mMyMedalTv field.
				mMyMedalTv = tv;
			}
			tv.setText(tx.getName());
			if (tx.getColor() != null && !"".equals(tx.getColor())
					&& tx.getColor().startsWith("#")) {
				tv.setTextColor(Color.parseColor(tx.getColor()));
			} else {
				tv.setTextColor(Color.parseColor("#000000"));
			}
			if (tx.getBgColor() != null && !"".equals(tx.getBgColor())
					&& tx.getBgColor().startsWith("#")) {
				tv.setBackgroundColor(Color.parseColor(tx.getBgColor()));
			}
			if (tx.getDrawable() != null) {
				tv.setCompoundDrawables(tx.getDrawable(), null, null, null);
			}

			// 当前行放不下时换新行
			int will = 0;
			int witv = 0;
			if (ll != null) {
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				ll.measure(w, h);
				will = ll.getMeasuredWidth();
				int wtv = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int htv = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				tv.measure(wtv, htv);
				witv = tv.getMeasuredWidth();
			}

			if (ll == null || (ll != null && will + witv > screenW)) {
				ll = new LinearLayout(getActivity());
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 12-pixel top margin spaces each row from the one above.
				ps.setMargins(0, 12, 0, 0);
				ll.setLayoutParams(ps);
				mTouxianLl.addView(ll);
			}
			ll.addView(item);
		}
	}

	/**
	 * A null response or a failure leaves the pupil strip as it was.
	 */
	private void getUserStudent() {
		StudyMateResquestUtil.getUserStudent(mUserInfo.getUserId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						ArrayList<Mate> studetns = (ArrayList<Mate>) data;
						if (studetns != null) {
							setPupilUi(studetns);
						}
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
					}

				});
	}

	@Override
	public void scrollTop() {
		if (mScrollView != null) {
			mScrollView.scrollTo(0,0);
		}
	}

	/**
	 * Unregisters before the superclass teardown, so no event handler runs against a destroyed
	 * fragment's views.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
