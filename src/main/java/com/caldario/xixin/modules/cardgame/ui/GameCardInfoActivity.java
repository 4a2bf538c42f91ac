/*
 * Shows one game card's detail page, with three vertically paged tabs (introduction, story,
 * tasks), a horizontal strip of related cards, and buttons to join or leave the arena lineup and
 * to compose or upgrade the card. findViews builds the three pages and hands them to the pager, so
 * init can then fill them. init takes the Card passed in the intent and renders it at once with
 * setUiData. loadData then sends three requests whose callbacks replace mCard, refill the task
 * list and rebuild the relation strip. mCard is the shared "currently shown card": relation clicks
 * and getCardById responses replace it, and every request and click reads it when it runs, so it
 * must never be null.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.CardTaskAdapter;
import com.caldario.xixin.modules.cardgame.adapter.VerticalPagerAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardSkill;
import com.caldario.xixinbase.modules.cardgame.bean.CardStudent;
import com.caldario.xixinbase.modules.cardgame.bean.CardSy;
import com.caldario.xixinbase.modules.cardgame.bean.CardTask;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.caldario.xixinbase.widget.viewpager.VerticalViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameCardInfoActivity extends BaseActivity {

	/**
	 * Underline views beneath the three tabs; setmViewPagerColor makes exactly one of them visible
	 * for indices 0 to 2.
	 */
	private View line1, line2, line3;
	private MyHorizontalScrollView mRelationSv;
	private LinearLayout mRelationLl;
	private VerticalViewPager mViewPager;
	private VerticalPagerAdapter mAdapter;
	private TextView mCardNameTv;
	private ImageView mTaskIv, mShopIv;
	private ImageView mJoinTv;
	private TextView mUpdateTv, mSkillTv, mSkillTv2, mSkillTv1, mSkillTv12, mProfitTv, mDescTv, mSuiTv, mSpTv, mBattleTv, mShiqiTv,
			mTaskStatusTv, mDiscussNameTv;
	private TextView mTabIntroduceTv, mTabStoryTv, mTabTaskTv;
	/**
	 * The three pager pages in the order introduction, story, tasks; tab clicks and the task-tip
	 * dialog address them by the indices 0, 1 and 2.
	 */
	private List<View> viewList;
	private SimpleDraweeView mCardIcon,mTxIcon;
	private StrokeTextView mBattleTv1;
	private ProgressBar mSppb;
	/**
	 * mTagIv and mTagTv hold the circle and label of the relation item now highlighted, so the
	 * next relation click can un-highlight them before highlighting its own.
	 */
	private ImageView mCardLevelIv, mCardLevelIv1, mCardLevelIv2, mTagIv;
	private StrokeTextView mTagTv;
	private LinearLayout mCardLevelLl, mStoryLl;
	private PullRefreshListView mCardTaskLv;
	private CardTaskAdapter mCardTaskAdapter;
	private int[] levels = { 1, 2, 3, 11, 12, 13, 21, 22, 23, 24, 31, 32, 33, 34, 35, 41, 42, 43, 44, 45 };
	/**
	 * Backing list of the task adapter; it is cleared and refilled in place and never reassigned,
	 * so the adapter keeps seeing the same list object.
	 */
	private ArrayList<CardTask> cardTasks = new ArrayList<CardTask>();
	/**
	 * Related cards after de-duplication, also refilled in place; the relation-chart entry passes
	 * this same list on when clicked.
	 */
	private ArrayList<Card> mRelationCard = new ArrayList<Card>();
	private Card mCard;
	/**
	 * mDreamLevel is the user's dream level, read once in init and compared with card levels when
	 * choosing button states; pos comes from the intent (default 0) and is sent only with the join
	 * request.
	 */
	private int mDreamLevel, pos;
	private RelativeLayout mSuiRl;
	
	@Override
	protected int setView() {
		return R.layout.activity_game_card_info;
	}

	@Override
	protected void findViews() {
		mRelationSv = (MyHorizontalScrollView) findViewById(R.id.activity_game_card_info_relation_sv);
		mRelationLl = (LinearLayout) findViewById(R.id.activity_game_card_info_relation_ll);
		mViewPager = (VerticalViewPager) findViewById(R.id.activity_game_card_info_vp);
		mCardNameTv = (TextView) findViewById(R.id.activity_game_card_info_name_tv);
		mTaskStatusTv = (TextView) findViewById(R.id.tab_task_status);
		mJoinTv = (ImageView) findViewById(R.id.activity_game_card_info_join_iv);
		mTaskIv = (ImageView) findViewById(R.id.activity_game_card_info_task_iv);
		mShopIv = (ImageView) findViewById(R.id.activity_game_card_info_shop_iv);
		mUpdateTv = (TextView) findViewById(R.id.activity_game_card_info_update_tv);
		mTabIntroduceTv = (TextView) findViewById(R.id.tab_introduce);
		mTabStoryTv = (TextView) findViewById(R.id.tab_story);
		mTabTaskTv = (TextView) findViewById(R.id.tab_task);
		line1 = findViewById(R.id.view_line);
		line2 = findViewById(R.id.view_line1);
		line3 = findViewById(R.id.view_line2);
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		// Each page is inflated with no parent because the pager adapter attaches it; all the
		// views of the introduction page are looked up here so that setUiData can fill them later.
		View view1 = lf.inflate(R.layout.activity_game_card_info_introduce, null);
		mShiqiTv = (TextView) view1.findViewById(R.id.activity_game_card_info_shiqi_tv);
		mTxIcon = (SimpleDraweeView) view1.findViewById(R.id.activity_game_card_info_tx_iv);
		mDiscussNameTv = (TextView) view1.findViewById(R.id.activity_game_card_info_discuess_name_tv);
		mBattleTv = (TextView) view1.findViewById(R.id.activity_game_card_info_battle_tv);
		mSkillTv = (TextView) view1.findViewById(R.id.activity_game_card_info_skill_tv);
		mSkillTv1 = (TextView) view1.findViewById(R.id.activity_game_card_info_skill_tv1);
		mSkillTv2 = (TextView) view1.findViewById(R.id.activity_game_card_info_skill_tv2);
		mSkillTv12 = (TextView) view1.findViewById(R.id.activity_game_card_info_skill_tv12);
		mProfitTv = (TextView) view1.findViewById(R.id.activity_game_card_info_sy_tv);
		mDescTv = (TextView) view1.findViewById(R.id.activity_game_card_info_desc_tv);
		mCardIcon = (SimpleDraweeView) view1.findViewById(R.id.activity_game_card_info_iv);
		mCardLevelIv = (ImageView) view1.findViewById(R.id.activity_game_card_info_level_iv);
		mCardLevelIv1 = (ImageView) view1.findViewById(R.id.activity_game_card_info_level_iv1);
		mCardLevelIv2 = (ImageView) view1.findViewById(R.id.activity_game_card_info_level_iv2);
		mCardLevelLl = (LinearLayout) view1.findViewById(R.id.activity_game_card_info_level_ll);
		mBattleTv1 = (StrokeTextView) view1.findViewById(R.id.activity_game_card_info_battle_tv1);
		mSpTv = (TextView) view1.findViewById(R.id.activity_game_card_info_sp_tv);
		mSuiTv = (TextView) view1.findViewById(R.id.activity_game_card_info_sui_tv);
		mSuiRl = (RelativeLayout) view1.findViewById(R.id.activity_game_card_info_sui_ll);
		mSppb = (ProgressBar) view1.findViewById(R.id.activity_game_card_info_sp_pb);
		View view2 = lf.inflate(R.layout.activity_game_card_info_story, null);
		mStoryLl = (LinearLayout) view2.findViewById(R.id.activity_game_card_info_ll);
		View view3 = lf.inflate(R.layout.activity_game_card_info_task, null);
		mCardTaskLv = (PullRefreshListView) view3.findViewById(R.id.activity_game_card_info_task_lv);
		viewList = new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		mAdapter = new VerticalPagerAdapter(viewList);
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	protected void init() {
		// The card extra must be present: setUiData, called at the end of init, and every request
		// dereference mCard straight away.
		mCard = (Card) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		pos = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
		// Assumes the user info holds a dream object; its level is not refreshed again while this
		// screen lives.
		mDreamLevel = getUserInfo().getDream().getLevel();
		setTitleText(R.string.card_info);
		// Highlights the first tab without moving the pager, which starts on page 0 anyway.
		setmViewPagerColor(0);
		// The task list only allows loading more; pull-to-refresh is off, and the footer is
		// stopped at once so no load spinner shows at start.
		mCardTaskLv.setPullLoadEnable(true);
		mCardTaskLv.setPullRefreshEnable(false);
		mCardTaskLv.stopLoadMore(false);
		mCardTaskAdapter = new CardTaskAdapter(cardTasks, this);
		mCardTaskLv.setAdapter(mCardTaskAdapter);
		setUiData();
	}

	@Override
	protected void initEvent() {
		mTaskIv.setOnClickListener(clickListener);
		mShopIv.setOnClickListener(clickListener);
		mTabStoryTv.setOnClickListener(clickListener);
		mTabIntroduceTv.setOnClickListener(clickListener);
		mTabTaskTv.setOnClickListener(clickListener);
		mJoinTv.setOnClickListener(clickListener);
		mUpdateTv.setOnClickListener(clickListener);
		mCardTaskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions from the list include header rows, so the header count is subtracted;
				// with one header, tapping the first task gives position 1 and p 0, while tapping
				// the header gives p −1 and is ignored.
				int p = position - mCardTaskLv.getHeaderViewsCount();
				if (p >= 0) {
					// Only the task id is copied into a fresh ZhuanKanTask for the detail screen.
					ZhuanKanTask zhuanKanTask = new ZhuanKanTask();
					zhuanKanTask.setId(cardTasks.get(p).getId());
					TopicJumpManager.jumpToTaskDetailActivity(GameCardInfoActivity.this, zhuanKanTask);
				}
			}
		});
		// Keeps the tab highlight in step with swipes; setmViewPager also sets the current item
		// again without animation.
		mViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setmViewPager(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void loadData() {
		// The three requests are sent one after another with no dependency between them; each
		// shows the middle progress bar and hides it in its own callback.
		getCardById();
		getCardTasks();
		getCardsRelationById();
	}

	/**
	 * Rebuilds the relation strip from scratch: first a fixed entry that opens the relation chart
	 * with the whole list and the current card, then one entry per related card. The strip is
	 * shown only when mRelationCard has entries.
	 */
	private void setCardRelationData() {
		if (mRelationCard != null && !mRelationCard.isEmpty()) {
			mRelationSv.setVisibility(View.VISIBLE);
		} else {
			mRelationSv.setVisibility(View.GONE);
		}
		mRelationLl.removeAllViews();
		View item1 = View.inflate(this, R.layout.activity_card_relation_item, null);
		SimpleDraweeView sdv1 = (SimpleDraweeView) item1.findViewById(R.id.card_relation_iv);
		StrokeTextView tvFeaturesName1 = (StrokeTextView) item1.findViewById(R.id.medal_name_tv);
		// bundled image referenced by its raw resource id
		sdv1.setImageURI(Uri.parse("res://" + getPackageName() + "/" + R.mipmap.kp_gx));
		tvFeaturesName1.setText("关系图");
		tvFeaturesName1.setStrokeColor("#000000");
		mRelationLl.addView(item1);
		item1.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				CardGameJumpManager.jumpToGameCardRelation(GameCardInfoActivity.this, mRelationCard, mCard);
			}
		});
		for (int i = 0; i < mRelationCard.size(); i++) {
			View item = View.inflate(this, R.layout.activity_card_relation_item, null);
			final Card cd = mRelationCard.get(i);
			final ImageView iv = (ImageView) item.findViewById(R.id.card_relation_circle_iv);
			SimpleDraweeView sdv = (SimpleDraweeView) item.findViewById(R.id.card_relation_iv);
			StrokeTextView tvFeaturesName = (StrokeTextView) item.findViewById(R.id.medal_name_tv);
			// The entry whose id equals the current card's id is highlighted with the green stroke
			// and a visible circle, and it is remembered in mTagIv and mTagTv; every other entry
			// gets a black stroke and a hidden circle.
			if (mCard.getId().equals(cd.getId())) {
				tvFeaturesName.setStrokeColor("#02d67f");
				mTagIv = iv;
				mTagTv = tvFeaturesName;
				iv.setVisibility(View.VISIBLE);
			} else {
				tvFeaturesName.setStrokeColor("#000000");
				iv.setVisibility(View.GONE);
			}
			// An active value of 1 shows the colour picture, any other value the grey one; a null
			// URL becomes an empty URI instead of a null.
			if (cd.getActive() == 1) {
				sdv.setImageURI(Uri.parse((null != cd.getPic() ? cd.getPic() : "")));
			} else {
				sdv.setImageURI(Uri.parse((null != cd.getPicGrey() ? cd.getPicGrey() : "")));
			}
			tvFeaturesName.setText(cd.getName());
			item.setTag(mRelationCard.get(i));
			mRelationLl.addView(item);
			item.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// Clicking a related card makes it the current card first, because getCardById
					// and getCardTasks read mCard's id. Only the highlight moves to this entry;
					// the strip itself is not rebuilt and the relation list is not fetched again.
					mCard = cd;
					iv.setVisibility(View.VISIBLE);
					if (mTagIv != null) {
						mTagIv.setVisibility(View.GONE);
					}
					mTagIv = iv;
					tvFeaturesName.setStrokeColor("#02d67f");
					if (mTagTv != null) {
						mTagTv.setStrokeColor("#000000");
					}
					mTagTv = tvFeaturesName;
					getCardById();
					getCardTasks();
				}
			});
		}
	}

	/**
	 * Loads the cards related to the current card. A null or empty result leaves mRelationCard and
	 * the strip as they were; otherwise the list is replaced by a de-duplicated copy and the strip
	 * is rebuilt.
	 */
	private void getCardsRelationById() {
		showMiddleProgressBar(getString(R.string.card_info));
		CardGameRequestUtil.getCardsRelationById(mCard.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				ArrayList<Card> cs = (ArrayList<Card>) data;
				if (cs != null && cs.size() > 0) {
					mRelationCard.clear();
					mRelationCard.addAll(removeDuplicate(cs));
					setCardRelationData();
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
			}

		});
	}

	private void joinCardTeam() {
		showMiddleProgressBar(getString(R.string.card_info));
		// Callers must ensure getCardStudent() is non-null; the click handler checks this before
		// calling. On success the returned pos and timestamp are copied into the existing
		// CardStudent rather than replacing it, so later clicks see pos > 0 and take the leave
		// path.
		CardGameRequestUtil.joinCardTeam(mCard.getCardStudent().getId(), pos, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				hideMiddleProgressBar();
				super.success(data, requestCode);
				CardStudent cardStudent = (CardStudent) data;
				CardStudent cs = mCard.getCardStudent();
				if (cs != null) {
					cs.setPos(cardStudent.getPos());
					cs.setTimestamp(cardStudent.getTimestamp());
				}
				showToastSuccess("加入擂台阵容成功");
				mJoinTv.setImageResource(R.mipmap.btn_tc);
				// The update event carries flag 1 after joining and 0 after leaving, together with
				// the current mCard.
				CardGameEventFactory.getInstance().sendUpdateGameCardEventBus(mCard, 1);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				// A non-empty error payload is shown as its string; a null or empty one falls back
				// to the generic request-failed text.
				if (data != null && !"".equals(data.toString())) {
					showToastError(data.toString());
				} else {
					showToastError(getString(R.string.request_fail));
				}
			}

		});
	}

	private void delCardTeam() {
		showMiddleProgressBar(getString(R.string.card_info));
		// Leaving the lineup sets pos to 0 locally on success, which flips both the button image
		// and the branch the next join-button click takes.
		CardGameRequestUtil.delCardTeam(mCard.getCardStudent().getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				hideMiddleProgressBar();
				super.success(data, requestCode);
				CardStudent cs = mCard.getCardStudent();
				if (cs != null) {
					cs.setPos(0);
				}
				showToastSuccess("踢出擂台阵容成功");
				mJoinTv.setImageResource(R.mipmap.btn_jr);
				CardGameEventFactory.getInstance().sendUpdateGameCardEventBus(mCard, 0);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				if (data != null && !"".equals(data.toString())) {
					showToastError(data.toString());
				} else {
					showToastError(getString(R.string.request_fail));
				}
			}

		});
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			// One listener serves every button; it dispatches on the clicked view's id.
			switch (v.getId()) {
			case R.id.activity_game_card_info_join_iv:
				// pos > 0 means the card is already in the lineup, so the same button removes it;
				// when there is no CardStudent, the click does nothing.
				if (mCard.getCardStudent() != null) {
					if (mCard.getCardStudent().getPos() > 0) {
						delCardTeam();
					} else {
						joinCardTeam();
					}
				}
				break;
			case R.id.tab_introduce:
				setmViewPager(0);
				break;
			case R.id.tab_story:
				setmViewPager(1);
				break;
			case R.id.tab_task:
				setmViewPager(2);
				break;
			// With fewer fragments than needed, the task page is opened (for example 3 of 10 goes
			// to tab 2); with enough fragments but a card level at or above the dream level, the
			// dream plan list opens; otherwise the click does nothing.
			case R.id.activity_game_card_info_task_iv:
				CardStudent cardStudent = mCard.getCardStudent();
				if (cardStudent != null) {
					int level = cardStudent.getLevel();
					if (cardStudent.getSpAmount() < cardStudent.getNeed()) {
						setmViewPager(2);
					}else if(level>=mDreamLevel){
						GrowthJumpManager.jumpToDreamPlanList(GameCardInfoActivity.this, 0);
					}
				}
				break;
			case R.id.activity_game_card_info_shop_iv:
				CardGameJumpManager.jumpToGameCardPieceAndMallActivity(GameCardInfoActivity.this);
				break;
			case R.id.activity_game_card_info_update_tv:
				if (mCard.getCardStudent() != null) {
					updateCard();
				}
				break;
			}
		}
	};

	/**
	 * The upgrade button is made unclickable while the request runs, so repeat taps cannot send a
	 * second upgrade. It is made clickable again on success, and on failure only if the activity
	 * is not yet destroyed.
	 */
	private void updateCard() {
		showMiddleProgressBar(getString(R.string.card_info));
		mUpdateTv.setClickable(false);
		CardGameRequestUtil.updateCard(mCard.getCardStudent().getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				mUpdateTv.setClickable(true);
				showToastSuccess("升级成功");
				// After an upgrade the effect animation plays, the card is fetched again to redraw
				// its new level, and the update event is sent with flag 1.
				showTx();
				getCardById();
				CardGameEventFactory.getInstance().sendUpdateGameCardEventBus(mCard, 1);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				if (!isDestroy) {
					hideMiddleProgressBar();
					if (data != null && !"".equals(data.toString())) {
						// Code 403 with a non-empty message opens the task-tip dialog instead of a
						// toast; a null or empty payload always gets the generic error, whatever
						// the code.
						if (errCode == 403) {
							showTaskTipDialog();
						} else {
							showToastError(data.toString());
						}
					} else {
						showToastError(getString(R.string.request_fail));
					}
					mUpdateTv.setClickable(true);
				}

			}

		});
	}

	/**
	 * The dialog's single neutral button moves the pager to the task page, index 2.
	 */
	private void showTaskTipDialog() {
		CWDialog dialog = new CWDialog(this, false, false);
		dialog.setMessage(R.string.card_task_tip);
		dialog.setNeutralButton(R.string.card_task, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mViewPager.setCurrentItem(2);
			}
		});
		dialog.show();
	}

	/**
	 * Shows the upgrade effect gif over the card and hides it again after 100 × 25 = 2500 ms.
	 */
	private void showTx() {
		mTxIcon.setVisibility(View.VISIBLE);
		IVUtils.setGifImageUri(mTxIcon, Uri.parse("res://" + getPackageName() + "/" + R.mipmap.kp_dx));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mTxIcon.setVisibility(View.GONE);
			}
		}, 100 * 25);
	}

	/**
	 * Loads the current card's tasks. The list is cleared before the result is checked, so a null
	 * or empty result leaves an empty list with the status label hidden; a non-empty result is
	 * handed to setTaskUi.
	 */
	private void getCardTasks() {
		showMiddleProgressBar(getString(R.string.card_info));
		CardGameRequestUtil.getCardTasks(mCard.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				hideMiddleProgressBar();
				List<CardTask> cs = (ArrayList<CardTask>) data;
				cardTasks.clear();
				if (cs != null && cs.size() > 0) {
					cardTasks.addAll(cs);
					setTaskUi();
				} else {
					mTaskStatusTv.setVisibility(View.GONE);
					mCardTaskAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				if (data != null && !"".equals(data.toString())) {
					showToastError(data.toString());
				} else {
					showToastError(getString(R.string.request_fail));
				}
			}

		});
	}

	/**
	 * Notifies the adapter, then works out the status label. It starts as completed in green. The
	 * first task whose ZktStudent status is not 2 turns it red and incomplete and ends the scan. A
	 * task without a ZktStudent also marks it incomplete, but the scan goes on. For example,
	 * statuses [2, 2] stay completed, and [2, 1] show incomplete.
	 */
	private void setTaskUi() {
		mTaskStatusTv.setVisibility(View.VISIBLE);
		mCardTaskAdapter.notifyDataSetChanged();
		mTaskStatusTv.setText("(" + "已完成" + ")");
		mTaskStatusTv.setTextColor(getResources().getColor(R.color.app_btn_green));
		if (cardTasks.size() > 0) {
			mTaskStatusTv.setVisibility(View.VISIBLE);
			for (int i = 0; i < cardTasks.size(); i++) {
				if (cardTasks.get(i).getZktStudent() != null) {
					if (cardTasks.get(i).getZktStudent().getStatus() != 2) {
						mTaskStatusTv.setText("(" + "未完成" + ")");
						mTaskStatusTv.setTextColor(getResources().getColor(R.color.red));
						return;
					}
				} else {
					mTaskStatusTv.setText("(" + "未完成" + ")");
					mTaskStatusTv.setTextColor(getResources().getColor(R.color.red));
				}
			}
		} else {
			mTaskStatusTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the current card together with the user's id and replaces mCard with the returned
	 * object, then renders it again; the progress bar is hidden only after rendering.
	 */
	private void getCardById() {
		showMiddleProgressBar(getString(R.string.card_info));
		CardGameRequestUtil.getCardById(mCard.getId(), getUserInfo().getUserId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				mCard = (Card) data;
				setUiData();
				hideMiddleProgressBar();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				if (data != null && !"".equals(data.toString())) {
					showToastError(data.toString());
				} else {
					showToastError(getString(R.string.request_fail));
				}
			}

		});
	}

	/**
	 * Moves the pager without animation (a null pager is tolerated) and updates the tab highlight.
	 */
	public void setmViewPager(int index) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index, false);
		}
		setmViewPagerColor(index);
	}

	/**
	 * Only the indices 0, 1 and 2 change anything; any other index leaves the tabs as they are.
	 */
	public void setmViewPagerColor(int index) {
		if (index == 0) {
			mTabIntroduceTv.setSelected(true);
			mTabStoryTv.setSelected(false);
			mTabTaskTv.setSelected(false);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.INVISIBLE);
		} else if (index == 1) {
			mTabIntroduceTv.setSelected(false);
			mTabStoryTv.setSelected(true);
			mTabTaskTv.setSelected(false);
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.INVISIBLE);
		} else if (index == 2) {
			mTabIntroduceTv.setSelected(false);
			mTabStoryTv.setSelected(false);
			mTabTaskTv.setSelected(true);
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			line3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills every view of the introduction page from mCard. Null picture and description values
	 * become empty strings, so the views receive no nulls.
	 */
	private void setUiData() {
		mShiqiTv.setText("时期：" + mCard.getCtName());
		mCardNameTv.setText(mCard.getName());
		mCardIcon.setImageURI(null != mCard.getPic() ? mCard.getPic() : "");
		mDiscussNameTv.setText("基地：" + mCard.getDiscussName());
		mDescTv.setText("   " + (null != mCard.getDesc() ? mCard.getDesc() : ""));
		CardSy cardSy = mCard.getSy();
		if (cardSy != null) {
			if (cardSy.getPrize() > 0) {
				// Mills is turned into whole minutes by integer division; for example 5,400,000 ms
				// gives 90 and 59,999 ms gives 0. The card_sy1 text, which adds the prize, is used
				// only when the prize is positive.
				mProfitTv.setText("   " + getString(R.string.card_sy1, cardSy.getGold() + "", cardSy.getPrize() + "", cardSy.getMills() / 1000 / 60 + ""));
			} else {
				mProfitTv.setText("   " + getString(R.string.card_sy, cardSy.getGold() + "", cardSy.getMills() / 1000 / 60 + ""));
			}
		}
		CardStudent cardStudent = mCard.getCardStudent();
		if (cardStudent != null) {
			int level = cardStudent.getLevel();
			// At level 0 the join button is hidden; at any other level it is shown, with the leave
			// image when pos > 0 and the join image otherwise.
			if (level == 0) {
				mJoinTv.setVisibility(View.GONE);
			} else {
				mJoinTv.setVisibility(View.VISIBLE);
			}
			if (cardStudent.getPos() > 0) {
				mJoinTv.setImageResource(R.mipmap.btn_tc);
			} else {
				mJoinTv.setImageResource(R.mipmap.btn_jr);
			}

			// With enough fragments the button is first enabled, coloured yellow and wired up; the
			// branches below may then set it back to grey and unclickable. At level 0, composing
			// needs a dream level of at least the card's own level. At 45 or more the card is
			// maxed. Above that, upgrading needs a dream level strictly greater than the student
			// level: level 12 with dream 13 can upgrade, but with dream 12 it cannot.
			if (cardStudent.getSpAmount() >= cardStudent.getNeed()) {
				mUpdateTv.setClickable(true);
				mUpdateTv.setBackgroundResource(R.drawable.common_app_yellow_btn_soild_btn);
				mUpdateTv.setOnClickListener(clickListener);
				if (level == 0) {
					mJoinTv.setVisibility(View.GONE);
					if (mDreamLevel < mCard.getLevel()) {
						mTaskIv.setVisibility(View.GONE);
						mShopIv.setVisibility(View.GONE);
						mUpdateTv.setText("合成卡片需梦想等级达到" + TopicUtils.getCardNamebyLevel1(mCard.getLevel()));
						mUpdateTv.setClickable(false);
						mUpdateTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
					} else {
						mTaskIv.setVisibility(View.GONE);
						mShopIv.setVisibility(View.GONE);
						mUpdateTv.setText("合成卡片");
					}
				} else if (level >= 45) {
					mTaskIv.setVisibility(View.GONE);
					mShopIv.setVisibility(View.GONE);
					mUpdateTv.setText("已升至满级");
					mUpdateTv.setClickable(false);
					mUpdateTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
				} else if (mDreamLevel > cardStudent.getLevel()) {
					mTaskIv.setVisibility(View.GONE);
					mShopIv.setVisibility(View.GONE);
					mUpdateTv.setText("升级卡片");
				} else {
					mTaskIv.setVisibility(View.VISIBLE);
					mShopIv.setVisibility(View.VISIBLE);
					mTaskIv.setImageResource(R.mipmap.mx_l);
					mUpdateTv.setText("梦想等级不够");
					mUpdateTv.setClickable(false);
					mUpdateTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
				}
			} else {
				// Without enough fragments the button always ends grey and unclickable. At level 0
				// it reports too few fragments to compose, at 45 or more it shows the maxed text,
				// and at levels 1 to 44 it reports too few fragments to upgrade; the task and shop
				// icons show with the fragment icon.
				if (level == 0) {
					mTaskIv.setVisibility(View.VISIBLE);
					mShopIv.setVisibility(View.VISIBLE);
					mTaskIv.setImageResource(R.mipmap.sp_l);
					mUpdateTv.setText("合成碎片不足");
				} else if (level >= 45) {
					mUpdateTv.setText("已升至满级");
				} else if (level > 0 && level < 45) {
					mTaskIv.setVisibility(View.VISIBLE);
					mShopIv.setVisibility(View.VISIBLE);
					mTaskIv.setImageResource(R.mipmap.sp_l);
					mUpdateTv.setText("升级碎片不足");
				} else if (level >= mDreamLevel) {
					mTaskIv.setVisibility(View.VISIBLE);
					mShopIv.setVisibility(View.VISIBLE);
					mTaskIv.setImageResource(R.mipmap.mx_l);
					mUpdateTv.setText("梦想等级不够");
				}
				mUpdateTv.setClickable(false);
				mUpdateTv.setBackgroundResource(R.drawable.common_gray_soild_btn);
			}
			mBattleTv.setText("战力：" + cardStudent.getValue());
			mBattleTv1.setText(cardStudent.getValue() + "");
			// From level 45 up, the fragment label and bar are hidden; below that the text reads
			// amount/need (for example "7/20") and the bar's maximum is need.
			if (level >= 45) {
				mSuiTv.setVisibility(View.GONE);
				mSuiRl.setVisibility(View.GONE);
			} else {
				mSuiTv.setVisibility(View.VISIBLE);
				mSuiRl.setVisibility(View.VISIBLE);
				mSpTv.setText(cardStudent.getSpAmount() + "/" + cardStudent.getNeed());
				mSppb.setMax(cardStudent.getNeed());
				mSppb.setProgress(cardStudent.getSpAmount());
			}

			// setCardLevel sets the progress bar drawable, grey at level 0 and normal otherwise.
			// The yellow "full" drawable below must be applied after it, or it would be
			// overwritten.
			setCardLevel(level);
			setStoryUi(level);

			if (cardStudent.getSpAmount() >= cardStudent.getNeed()) {
				mSppb.setProgressDrawable(getResources().getDrawable(R.drawable.progress_yellow));
			}
		}

		// Only the first two skills are shown. The second skill's row is made visible only when
		// there is more than one skill and is hidden otherwise; a card with no skill list leaves
		// the skill views untouched.
		List<CardSkill> cardSkills = mCard.getSkills();
		if (cardSkills != null && cardSkills.size() > 0) {
			final CardSkill cs = cardSkills.get(0);
			if (cs != null) {
				mSkillTv.setText("技能：" + cs.getName());
				setSkillUi(cs, mSkillTv1);
			}
			if (cardSkills.size() > 1) {
				mSkillTv2.setVisibility(View.VISIBLE);
				mSkillTv12.setVisibility(View.VISIBLE);
				CardSkill cs1 = cardSkills.get(1);
				mSkillTv2.setText(cs1.getName());
				if (cs1 != null) {
					setSkillUi(cs1, mSkillTv12);
				}
			} else {
				mSkillTv2.setVisibility(View.GONE);
				mSkillTv12.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows just one bonus, picked in the order crit, defense, luck by the first positive value;
	 * for example bj 0, fy 5, xy 3 shows defense +5%. When none is positive the view is hidden.
	 */
	private void setSkillUi(CardSkill cs, TextView stv1) {
		if (cs.getBj() > 0) {
			stv1.setText("暴击+" + cs.getBj() + "%");
			stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnbj), null, null, null);
		} else if (cs.getFy() > 0) {
			stv1.setText("防御+" + cs.getFy() + "%");
			stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnfs), null, null, null);
		} else if (cs.getXy() > 0) {
			stv1.setText("幸运+" + cs.getXy() + "%");
			stv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.kp_jnxy), null, null, null);
		} else {
			stv1.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the five story chapters. The level band sets how many are unlocked: 0 unlocks none,
	 * below 10 one, below 20 two, below 30 three, below 40 four and below 50 all five. Level 23,
	 * for example, shows chapters 0 to 2 and two locked tips. A level of 50 or more adds nothing
	 * after the container is cleared.
	 */
	private void setStoryUi(int level) {
		mStoryLl.removeAllViews();

		View view;
		View view1;
		View view2;
		View view3;
		View view4;
		if (level == 0) {
			view = setStoryVis("青铜解锁查看", mCard.getTitle0());
			view1 = setStoryVis("白银解锁查看", mCard.getTitle1());
			view2 = setStoryVis("黄金解锁查看", mCard.getTitle2());
			view3 = setStoryVis("铂金解锁查看", mCard.getTitle3());
			view4 = setStoryVis("钻石解锁查看", mCard.getTitle4());
			mStoryLl.addView(view);
			mStoryLl.addView(view1);
			mStoryLl.addView(view2);
			mStoryLl.addView(view3);
			mStoryLl.addView(view4);
		} else if (level < 10) {
			view = setStoryData(mCard.getStory0(), mCard.getTitle0());
			view1 = setStoryVis("白银解锁查看", mCard.getTitle1());
			view2 = setStoryVis("黄金解锁查看", mCard.getTitle2());
			view3 = setStoryVis("铂金解锁查看", mCard.getTitle3());
			view4 = setStoryVis("钻石解锁查看", mCard.getTitle4());
			mStoryLl.addView(view);
			mStoryLl.addView(view1);
			mStoryLl.addView(view2);
			mStoryLl.addView(view3);
			mStoryLl.addView(view4);
		} else if (level < 20) {
			view = setStoryData(mCard.getStory0(), mCard.getTitle0());
			view1 = setStoryData(mCard.getStory1(), mCard.getTitle1());
			view2 = setStoryVis("黄金解锁查看", mCard.getTitle2());
			view3 = setStoryVis("铂金解锁查看", mCard.getTitle3());
			view4 = setStoryVis("钻石解锁查看", mCard.getTitle4());
			mStoryLl.addView(view);
			mStoryLl.addView(view1);
			mStoryLl.addView(view2);
			mStoryLl.addView(view3);
			mStoryLl.addView(view4);
		} else if (level < 30) {
			view = setStoryData(mCard.getStory0(), mCard.getTitle0());
			view1 = setStoryData(mCard.getStory1(), mCard.getTitle1());
			view2 = setStoryData(mCard.getStory2(), mCard.getTitle2());
			view3 = setStoryVis("铂金解锁查看", mCard.getTitle3());
			view4 = setStoryVis("钻石解锁查看", mCard.getTitle4());
			mStoryLl.addView(view);
			mStoryLl.addView(view1);
			mStoryLl.addView(view2);
			mStoryLl.addView(view3);
			mStoryLl.addView(view4);
		} else if (level < 40) {
			view = setStoryData(mCard.getStory0(), mCard.getTitle0());
			view1 = setStoryData(mCard.getStory1(), mCard.getTitle1());
			view2 = setStoryData(mCard.getStory2(), mCard.getTitle2());
			view3 = setStoryData(mCard.getStory3(), mCard.getTitle3());
			view4 = setStoryVis("钻石解锁查看", mCard.getTitle4());
			mStoryLl.addView(view);
			mStoryLl.addView(view1);
			mStoryLl.addView(view2);
			mStoryLl.addView(view3);
			mStoryLl.addView(view4);
		} else if (level < 50) {
			view = setStoryData(mCard.getStory0(), mCard.getTitle0());
			view1 = setStoryData(mCard.getStory1(), mCard.getTitle1());
			view2 = setStoryData(mCard.getStory2(), mCard.getTitle2());
			view3 = setStoryData(mCard.getStory3(), mCard.getTitle3());
			view4 = setStoryData(mCard.getStory4(), mCard.getTitle4());
			mStoryLl.addView(view);
			mStoryLl.addView(view1);
			mStoryLl.addView(view2);
			mStoryLl.addView(view3);
			mStoryLl.addView(view4);
		}
	}

	/**
	 * Builds an unlocked chapter item. The same story text goes into both panels, and the two
	 * state buttons switch between them, so only one panel is visible at a time, starting with the
	 * first. A null or empty title is replaced by a default chapter label.
	 */
	private View setStoryData(String story, String title) {
		View view = getLayoutInflater().inflate(R.layout.activity_game_card_info_story_item, null);
		TextView titleTv = (TextView) view.findViewById(R.id.activity_game_card_info_title_tv);
		TextView descTv1 = (TextView) view.findViewById(R.id.activity_game_card_info_story_tv1);
		TextView stateTv1 = (TextView) view.findViewById(R.id.activity_game_card_info_story_state_tv1);
		TextView descTv2 = (TextView) view.findViewById(R.id.activity_game_card_info_story_tv2);
		TextView stateTv2 = (TextView) view.findViewById(R.id.activity_game_card_info_story_state_tv2);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.activity_game_card_info_story_state_ll);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.activity_game_card_info_story_state_ll2);
		RelativeLayout unlockRl = (RelativeLayout) view.findViewById(R.id.activity_game_card_info_unlock_ll);
		TextView view1 = (TextView) view.findViewById(R.id.activity_game_card_info_unlock_tv);
		titleTv.setText(title == null || "".equals(title) ? "第一章" : title);
		descTv1.setText(story);
		descTv2.setText(story);
		unlockRl.setVisibility(View.GONE);
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		stateTv1.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
			}
		});
		stateTv2.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				ll2.setVisibility(View.GONE);
				ll1.setVisibility(View.VISIBLE);
			}
		});
		return view;
	}

	/**
	 * Builds a locked chapter item from the same layout: both story panels are hidden and the
	 * unlock overlay shows the given tip under the title.
	 */
	private View setStoryVis(String tip, String title) {
		View view = getLayoutInflater().inflate(R.layout.activity_game_card_info_story_item, null);
		TextView titleTv = (TextView) view.findViewById(R.id.activity_game_card_info_title_tv);
		TextView view1 = (TextView) view.findViewById(R.id.activity_game_card_info_story_tv1);
		TextView view2 = (TextView) view.findViewById(R.id.activity_game_card_info_story_state_tv1);
		TextView view3 = (TextView) view.findViewById(R.id.activity_game_card_info_story_tv2);
		TextView view4 = (TextView) view.findViewById(R.id.activity_game_card_info_story_state_tv2);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.activity_game_card_info_story_state_ll);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.activity_game_card_info_story_state_ll2);
		RelativeLayout unlockRl = (RelativeLayout) view.findViewById(R.id.activity_game_card_info_unlock_ll);
		TextView unlockTv = (TextView) view.findViewById(R.id.activity_game_card_info_unlock_tv);
		titleTv.setText(title == null || "".equals(title) ? "第一章" : title);
		unlockRl.setVisibility(View.VISIBLE);
		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.GONE);
		unlockTv.setText(tip);
		return view;
	}

	/**
	 * Level 0 uses the grey picture when it has one and picks the frame from the card's own level
	 * band (mCard.getLevel()). Any other level uses the student level to pick frame, badge, stroke
	 * colour and stars. For example, 33 gives the bj frame, badge dw_4 and star image xingx2_3. A
	 * level inside a band without its own star case keeps the band's default star image; the
	 * lowest band sets no default.
	 */
	private void setCardLevel(int level) {
		if (level == 0) {
			mCardLevelIv1.setVisibility(View.GONE);
			mCardLevelLl.setVisibility(View.GONE);
			mSppb.setProgressDrawable(getResources().getDrawable(R.drawable.vip_progress_gray));
			if (mCard.getPicGrey() != null && !"".equals(mCard.getPicGrey())) {
				mCardIcon.setImageURI(mCard.getPicGrey());
			} else {
				mCardIcon.setImageURI(null != mCard.getPic() ? mCard.getPic() : "");
			}
			if (mCard.getLevel() < 10) {
				mCardLevelIv.setBackgroundResource(R.mipmap.kbg_qt1);
			} else if (mCard.getLevel() < 20) {
				mCardLevelIv.setBackgroundResource(R.mipmap.kbg_by1);
			} else if (mCard.getLevel() < 30) {
				mCardLevelIv.setBackgroundResource(R.mipmap.kbg_hj1);
			} else if (mCard.getLevel() < 40) {
				mCardLevelIv.setBackgroundResource(R.mipmap.kbg_bj1);
			} else if (mCard.getLevel() < 50) {
				mCardLevelIv.setBackgroundResource(R.mipmap.kbg_zs1);
			}
		} else {
			mCardLevelIv1.setVisibility(View.VISIBLE);
			mCardLevelLl.setVisibility(View.VISIBLE);
			mSppb.setProgressDrawable(getResources().getDrawable(R.drawable.vip_progress));

			if (level < 10) {
				mBattleTv1.setStrokeColor("#bf8e5b");
				mCardLevelIv.setBackgroundResource(R.mipmap.icon_dream_frame_qt);
				mCardLevelIv2.setImageResource(R.mipmap.dw_1);
				if (level == 1) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx1_1);
				} else if (level == 2) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx1_2);
				} else if (level == 3) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx1_3);
				}
			} else if (level < 20) {
				mBattleTv1.setStrokeColor("#5a8bbf");
				mCardLevelIv1.setImageResource(R.mipmap.xingx1_1);
				mCardLevelIv.setBackgroundResource(R.mipmap.icon_dream_frame_by);
				mCardLevelIv2.setImageResource(R.mipmap.dw_2);
				if (level == 11) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx1_1);
				} else if (level == 12) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx1_2);
				} else if (level == 13) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx1_3);
				}
			} else if (level < 30) {
				mBattleTv1.setStrokeColor("#f08c1e");
				mCardLevelIv1.setImageResource(R.mipmap.xingx3);
				mCardLevelIv2.setImageResource(R.mipmap.dw_3);
				mCardLevelIv.setBackgroundResource(R.mipmap.icon_dream_frame_hj);
				if (level == 21) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx3);
				} else if (level == 22) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx3_1);
				} else if (level == 23) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx3_2);
				} else if (level == 24) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx3_3);
				}
			} else if (level < 40) {
				mCardLevelIv2.setImageResource(R.mipmap.dw_4);
				mBattleTv1.setStrokeColor("#8025e0");
				mCardLevelIv1.setImageResource(R.mipmap.xingx2);
				mCardLevelIv.setBackgroundResource(R.mipmap.icon_dream_frame_bj);
				if (level == 31) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2);
				} else if (level == 32) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_2);
				} else if (level == 33) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_3);
				} else if (level == 34) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_4);
				} else if (level == 35) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_5);
				}
			} else if (level < 50) {
				mCardLevelIv2.setImageResource(R.mipmap.dw_5);
				mBattleTv1.setStrokeColor("#bf0d09");
				mCardLevelIv1.setImageResource(R.mipmap.xingx2);
				mCardLevelIv.setBackgroundResource(R.mipmap.icon_dream_frame_zs);
				if (level == 41) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2);
				} else if (level == 42) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_2);
				} else if (level == 43) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_3);
				} else if (level == 44) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_4);
				} else if (level == 45) {
					mCardLevelIv1.setImageResource(R.mipmap.xingx2_5);
				}
			}
		}
	}

	@Override
	public void recycleResource() {

	}

	/**
	 * Keeps the first occurrence of each element, in the original order, using the elements'
	 * equals through contains. For example, [A, B, A] becomes [A, B]. Each element is checked
	 * against all the kept ones, so n elements cost up to n(n−1)/2 comparisons.
	 */
	public ArrayList removeDuplicate(ArrayList al) {
		ArrayList newal = new ArrayList();
		Iterator it = al.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!newal.contains(obj)) {
				newal.add(obj);
			}
		}
		return newal;
	}

}
