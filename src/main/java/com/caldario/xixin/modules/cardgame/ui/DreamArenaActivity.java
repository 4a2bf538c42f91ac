/*
 * Shows the player's dream-arena screen: a header with rank, challenge count, income and a
 * countdown to the next gold collection, above three ranking tabs in a pull-to-refresh pager. The
 * base activity lifecycle drives setup: views are found, listeners and the EventBus are wired,
 * fragments are created, then loadData fetches the arena record whose callback fills the header
 * through setLeiTaiInfo and restarts the countdown. The mArena record is the shared state that the
 * header, the countdown timer, the prize click and the EventBus card events all read and write.
 * Two popups, one for the card lineup and one for battle reports, are built lazily on first use
 * and kept for reuse.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.ZBDialogAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.adapter.DreamArenaViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardArena;
import com.caldario.xixinbase.modules.cardgame.bean.CardProfit;
import com.caldario.xixinbase.modules.cardgame.bean.CardTeams;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.modules.relation.bean.ZhanBao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also serves as the pull-to-refresh handler for pflRoot.
 */
public class DreamArenaActivity extends BaseFragmentActivity implements PtrHandler
{
	private Button btArenaZhenRong, btArenaZhanBao;
	private ImageView mDialogIcon;
	private TextView tvDialogStatu;
	private TextView title;
	private TextView tvArenaRankingMy, tvTilteText, tvArenaChallengeCount, tvArenaShouyi, tvArenaBangpaiShouyi,
			tvTimer, tvArenaZlMy, tvArenaShouYi, tvArenaPrize;

	private ImageView ivGoBack;
	private RelativeLayout rlCardGroup, topicContainer;
	private LinearLayout llArenaPrize;
	private ViewPager viewpagerDreamArena;
	private SlidingTabLayout tabDreamArena;
	private DreamArenaViewPagerAdapter mViewPagerAdapter;
	private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<ScrollayoutHolderFragment>();
	private CountDownTimer countDownTimer;
	private boolean isRefresh;
	private PullRefreshListView listView;
	private int page;
	private View headView, viewTag;
	/**
	 * True while the lineup dialog is requested or open. The lineup button fetches only while it
	 * is false, and card events redraw the dialog only while it is true. A failed fetch or closing
	 * the dialog sets it back to false.
	 */
	private boolean showDialog;
	/**
	 * Countdown tick in milliseconds, also used as the divisor that turns milliseconds into
	 * seconds for the labels and the candy price.
	 */
	private long countDownInterval = 1000;
	private Animation animTop;
	private Arena mArena;
	/**
	 * One-based lineup slot the player last tapped. A card-add event later stores this slot as the
	 * new card's position.
	 */
	private int currentPos;
	private CardTeams cardTeams;
	/**
	 * Battle reports shown by the report dialog's adapter. A refresh clears and refills this list
	 * in place, so the adapter keeps pointing at the same list.
	 */
	private List<ZhanBao> zbList = new ArrayList<ZhanBao>();
	/**
	 * Time left on the running countdown, or 0 once it has finished. The prize click uses it to
	 * choose between paying candy early and collecting for free.
	 */
	private long millisUntilFinished;
	private CWPopDialog dialog;
	private CWPopDialog zbDialog;
	private ZBDialogAdapter zbDialogAdapter;
	private PtrClassicFrameLayout pflRoot;
	private ScrollableLayout slRoot;
	/**
	 * Handles clicks on the four header controls. The lineup button shows the dialog only after
	 * the lineup request succeeds.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v)
		{
			switch (v.getId())
			{
				case R.id.iv_go_back:// 返回
					finish();
					break;
				case R.id.bt_arena_zhen_rong:// 阵容
					if (!showDialog)
					{
						getMyCardTeams();
					}
					showDialog = true;
					break;
				case R.id.bt_arena_zhan_bao:// 战报
					// Opening the report dialog always starts again from the first page, replacing
					// any reports already loaded.
					page = 0;
					isRefresh = true;
					getZhanBao();
					showZBDialog();
					break;
				case R.id.ll_arena_prize:// 领取奖励
					// While the countdown runs, collecting early costs candy: 5 per started minute
					// left. For example, 150000 ms left gives 150000/1000/60 = 2, plus 1 is 3,
					// times 5 is 15 candy. The price is the same one the tvArenaPrize label shows.
					if (millisUntilFinished > 0)
					{
						sendFollowerDialog((int) (millisUntilFinished / countDownInterval / 60 + 1) * 5);
					}else{
						// Disabled during the request so a second tap cannot claim twice. Both
						// callbacks enable it again.
						llArenaPrize.setEnabled(false);
						getLeiTaiPrizes();
					}
					break;
			}
		}
	};


	@Override
	protected int setView()
	{
		return R.layout.activity_dream_arena;
	}

	@Override
	protected void findViews()
	{
		topicContainer = (RelativeLayout) findViewById(R.id.topic_container);
		pflRoot = (PtrClassicFrameLayout) findViewById(R.id.pfl_root);
		slRoot = (ScrollableLayout) findViewById(R.id.sl_root);
		tabDreamArena = (SlidingTabLayout) findViewById(R.id.tab_dream_arena);
		viewpagerDreamArena = (ViewPager) findViewById(R.id.viewpager_dream_arena);
		tvArenaRankingMy = (TextView) findViewById(R.id.tv_arena_ranking_my);
		tvTilteText = (TextView) findViewById(R.id.tv_tilte_text);
		ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
		tvArenaChallengeCount = (TextView) findViewById(R.id.tv_arena_challenge_count);
		tvArenaShouyi = (TextView) findViewById(R.id.tv_arena_shouyi);
		tvArenaBangpaiShouyi = (TextView) findViewById(R.id.tv_arena_bangpai_shouyi);
		tvTimer = (TextView) findViewById(R.id.tv_timer);
		tvArenaZlMy = (TextView) findViewById(R.id.tv_arena_zl_my);
		tvArenaShouYi = (TextView) findViewById(R.id.tv_arena_shou_yi);
		tvArenaPrize = (TextView) findViewById(R.id.tv_arena_prize);

		btArenaZhenRong = (Button) findViewById(R.id.bt_arena_zhen_rong);
		btArenaZhanBao = (Button) findViewById(R.id.bt_arena_zhan_bao);
		llArenaPrize = (LinearLayout) findViewById(R.id.ll_arena_prize);
		viewTag = findViewById(R.id.view_tag);
	}

	@Override
	protected void initEvent()
	{
		LoadingHeader header = new LoadingHeader(this);
		pflRoot.setEnabledNextPtrAtOnce(true);
		pflRoot.setLastUpdateTimeRelateObject(this);
		pflRoot.setPtrHandler(this);
		pflRoot.setKeepHeaderWhenRefresh(true);
		pflRoot.setHeaderView(header);
		pflRoot.addPtrUIHandler(header);
		// Keeps horizontal swipes between ranking tabs from starting a pull-to-refresh.
		pflRoot.disableWhenHorizontalMove(true);
		ivGoBack.setOnClickListener(clickListener);
		btArenaZhenRong.setOnClickListener(clickListener);
		llArenaPrize.setOnClickListener(clickListener);
		btArenaZhanBao.setOnClickListener(clickListener);
		// Paired with the unregister in recycleResource. The onEventMainThread methods below
		// receive card game events only while registered.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void init()
	{
		hideTitleBar();
		tvTilteText.setText("梦想擂台");
		// Tab order matters: setLeiTaiInfo expects the gang ranking fragment at index 2 of a
		// three-item list.
		fragmentList.add(new MatchingFragment());
		fragmentList.add(new PersonRankingFragment());
		fragmentList.add(new BangPaiRankingFragment());
	}

	@Override
	protected void loadData()
	{
		// The pager, tabs and scroll helper are bound after a 100 ms delay rather than at once.
		// The arena request below is sent straight away without waiting for them.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{
				mViewPagerAdapter = new DreamArenaViewPagerAdapter(getSupportFragmentManager(), fragmentList);
				viewpagerDreamArena.setAdapter(mViewPagerAdapter);
				tabDreamArena.setViewPager(viewpagerDreamArena);
				// A limit of 2 with three pages keeps all three fragments alive while switching
				// tabs.
				viewpagerDreamArena.setOffscreenPageLimit(2);
				slRoot.getHelper().setFragmentAndViewPager(viewpagerDreamArena, fragmentList);

			}
		}, 100);
		getMyLeiTaiData();
		animTop = AnimationUtils.loadAnimation(this, R.anim.dream_arena_get_jin_bi_anim);
	}

	@Override
	public void recycleResource()
	{
		if (countDownTimer != null)
		{
			// Stops onTick from writing to views and mArena after the screen is released.
			countDownTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取金币，及时更新擂台信息
	 */
	private void getLeiTaiPrizes()
	{
		// Does nothing until the arena record has loaded, because the request needs its id.
		if (mArena != null)
		{
			CardGameRequestUtil.getLeiTaiPrizes(mArena.getId(), new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data, int requestCode)
				{
					super.success(data, requestCode);
					CardProfit cardProfit = (CardProfit) data;
					showToastAlert("成功收取" + cardProfit.getGold() + "金币");
					// A successful collection restarts the cycle at 120*60*1000 = 7,200,000 ms,
					// the two hours the income labels refer to. Other screens are told the gold
					// amount and the new remaining time through events.
					startTime(120 * 60 * 1000);
					CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(cardProfit.getGold());
					CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
					updateGameCardStatus.setType(1);
					updateGameCardStatus.setCardArena(new CardArena(120 * 60 * 1000,mArena.getPos()));
					EventBus.getDefault().post(updateGameCardStatus);
					llArenaPrize.setEnabled(true);
				}	
				@Override
				public void failed(int errCode, Object data)
				{
					super.failed(errCode, data);
					showToastError("收取金币失败：" + data);
					llArenaPrize.setEnabled(true);
				}
			});
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		// Pulling is allowed only when the scrollable layout says the header can be pulled and the
		// content is scrolled to its top.
		return slRoot != null && slRoot.isCanPullToRefresh() ? PtrDefaultHandler.checkContentCanBePulledDown(frame,
				content, header) : false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame)
	{
		refresh();
	}
	

	/**
	 * 刷新界面
	 */
	private void refresh()
	{
		// Guards the lookup below so the pager's current index is within fragmentList before it is
		// used.
		if (fragmentList != null && fragmentList.size() > 0 && viewpagerDreamArena != null
				&& fragmentList.size() > viewpagerDreamArena.getCurrentItem())
		{
			// Reloads the header and asks only the visible tab to reload. Other tabs are not
			// refreshed here.
			getMyLeiTaiData();
			fragmentList.get(viewpagerDreamArena.getCurrentItem()).pullToRefresh();
		}
	}

	public void refreshComplete()
	{
		if (pflRoot != null)
		{
			pflRoot.refreshComplete();
		}
	}

	public Arena getArena()
	{
		return mArena;
	}

	/**
	 * 设置擂台信息
	 */
	private void setLeiTaiInfo()
	{
		if (mArena != null)
		{
			// Zero or a negative position means the player is not ranked.
			if (mArena.getPos() > 0)
			{
				tvArenaRankingMy.setText("我的当前排名:" + mArena.getPos());
			}
			else
			{
				tvArenaRankingMy.setText("暂时没有排名");
			}
			tvArenaChallengeCount.setText("挑战次数:" + mArena.getLeftTimes() + "/" + mArena.getMaxTimes());
			tvArenaShouyi.setText("擂台收益：" + mArena.getSy() + "/2小时");
			tvArenaZlMy.setText("卡组战力：" + mArena.getValue() + "(防守+" + mArena.getFy() + "%,暴击+" + mArena.getBj()
					+ "%,幸运+" + mArena.getXy() + "%)");
			if (mArena.getBang() != null)
			{
				tvArenaBangpaiShouyi.setText("帮派收益：" + mArena.getBang().getSy() + "/2小时("
						+ mArena.getBang().getName() + ")");
			}
			else
			{
				tvArenaBangpaiShouyi.setText("帮派收益：0" + "/2小时(还没加入帮派)");
			}
			// Shows the marker for unread battle reports. Opening the report dialog hides it
			// again.
			viewTag.setVisibility(mArena.getHasZb() > 0 ? View.VISIBLE : View.GONE);
			startTime(mArena.getLeftMills());
			
			// Posts the same refresh event as a successful collection, with type 1, so other
			// screens show the arena's remaining time and rank.
			CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
			updateGameCardStatus.setType(1);
			updateGameCardStatus.setCardArena(new CardArena(mArena.getLeftMills(),mArena.getPos()));
			EventBus.getDefault().post(updateGameCardStatus);
			// The player's gang is passed to the gang ranking tab only when the list still holds
			// its three tabs and index 2 is that fragment.
			if (mArena.getBang() != null && fragmentList != null && fragmentList.size() == 3
					&& fragmentList.get(2) instanceof BangPaiRankingFragment)
			{
				((BangPaiRankingFragment) fragmentList.get(2)).setMyBangInfo(mArena.getBang());
			}
		}
	}

	/**
	 * Uses up one challenge locally and redraws the header without asking the server. No lower
	 * bound is checked here.
	 */
	public void challengeCount()
	{
		if (mArena != null)
		{
			mArena.setLeftTimes(mArena.getLeftTimes() - 1);
			setLeiTaiInfo();
		}

	}

	/**
	 * 获取阵容数据
	 */
	private void getMyCardTeams()
	{
		CardGameRequestUtil.getMyCardTeams(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				CardTeams cardTeams = (CardTeams) data;
				// Also checks isDestroy so no dialog is shown on a screen that has already been
				// destroyed.
				if (cardTeams != null && !isDestroy)
				{
					DreamArenaActivity.this.cardTeams = cardTeams;
					// Stores the lineup in the field before showZRDialog, which reads cardTeams
					// without a null check.
					showZRDialog();
				}
				else
				{
					showDialog = false;
					showToastError("获取阵容失败");
				}

			}

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				showDialog = false;
				showToastError("获取阵容失败" + data);
			}
		});
	}

	/**
	 * 获取擂台数据
	 */
	private void getMyLeiTaiData()
	{
		CardGameRequestUtil.getMyLeiTaiData(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				// Replaces the whole arena record. The header, the countdown and later card events
				// then work from this object.
				mArena = (Arena) data;
				setLeiTaiInfo();
			}

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				showToastError("获取擂台信息失败：" + data);
			}
		});
	}

	/**
	 * 获取战报信息
	 */
	private void getZhanBao()
	{
		// Sends the page currently held in the page field. Callers set page and isRefresh first to
		// choose between replacing and appending.
		CardGameRequestUtil.getZhanBao(page, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				List<ZhanBao> zhanBaoList = (List<ZhanBao>) data;
				if (zhanBaoList != null)
				{
					listView.stopRefresh();
					// A page holding exactly 10 reports is taken to mean more may follow, so
					// load-more stays on. Any shorter page ends paging.
					if (zhanBaoList.size() == 10)
					{
						listView.stopLoadMore(true);
						listView.setPullLoadEnable(true);
					}
					else
					{
						listView.stopLoadMore(false);
					}
					if (isRefresh)
					{
						setZhanBao(zhanBaoList);
						if(zhanBaoList.isEmpty()){
							listView.stopLoadMore(false);
						}
					}
					else
					{
						addZhanBao(zhanBaoList);
					}
				}
				else
				{
					listView.stopLoadMore(false);
				}

			}

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				// Steps the page counter back after a failed load-more, so the next attempt asks
				// for the same page again.
				if (!isRefresh && page > 0)
				{
					page--;
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				showToastError("获取擂台信息失败：" + data);
			}
		});
	}

	/**
	 * Replaces the report list in place and tells the adapter to redraw.
	 */
	private void setZhanBao(List<ZhanBao> list)
	{
		if (zbList != null)
		{
			zbList.clear();
			zbList.addAll(list);
			notifyDataSet();
		}
	}

	/**
	 * Appends a later page after the reports already shown.
	 */
	private void addZhanBao(List<ZhanBao> list)
	{
		if (zbList != null)
		{
			zbList.addAll(list);
			notifyDataSet();
		}
	}

	private void notifyDataSet()
	{
		// Null until the report dialog has been built once. Until then the list is filled without
		// redrawing anything.
		if (zbDialogAdapter != null)
		{
			zbDialogAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 批量设置战报已读
	 */
	private void putLeiTaiZbView()
	{
		// Marks the arena's battle reports as read on the server. The result is not used.
		if (mArena != null)
		{
			CardGameRequestUtil.putLeiTaiZbView(mArena.getId(), new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data, int requestCode)
				{
					super.success(data, requestCode);
				}

				@Override
				public void failed(int errCode, Object data)
				{
					super.failed(errCode, data);
				}
			});
		}
	}


	/**
	 * Redraws each lineup slot from cardTeams. Slot i shows the card whose position is i+1, and
	 * slots at or past the team's max are not touched. Each slot is a RelativeLayout whose
	 * children are read by index: 0 is the card image, 1 the power text, 2 the star image and 3 a
	 * TextView that is hidden.
	 */
	private void refreshZRDialog()
	{
		for (int i = 0; i < rlCardGroup.getChildCount(); i++)
		{
			if (rlCardGroup.getChildAt(i) instanceof RelativeLayout)
			{
				RelativeLayout chiledView = (RelativeLayout) rlCardGroup.getChildAt(i);
				if (cardTeams != null && i < cardTeams.getMax())
				{
					
					if (chiledView.getChildCount() > 3 && chiledView.getChildAt(3) instanceof TextView)
					{
						chiledView.getChildAt(3).setVisibility(View.GONE);
					}
					if (cardTeams != null && cardTeams.getCards() != null)
					{
						title.setText("我的阵容(" + cardTeams.getCards().size() + "/" + cardTeams.getMax() + ")");
					}
					else
					{
						title.setText("我的阵容(0/" + cardTeams.getMax() + ")");
					}
					// May override the active status that showZRDialog set just before: a lineup
					// of fewer than three cards is always shown as not active.
					if (cardTeams != null && cardTeams.getCards() != null && cardTeams.getCards().size() < 3)
					{
						tvDialogStatu.setText("(未激活)");
						tvDialogStatu.setTextColor(Color.parseColor("#999999"));
					}
					// Slot index i is zero-based while card positions start at 1, hence i + 1.
					Card tempCard = getPositionCard(cardTeams.getCards(), i + 1);
					// Copied into a final local so the click listener keeps this slot's index.
					final int j = i;
					if (tempCard != null)
					{
						// Clears the empty-slot add background so only the card art shows.
						chiledView.setBackgroundResource(0);
						int level = tempCard.getCardStudent().getLevel();
						if (chiledView.getChildCount() > 0 && chiledView.getChildAt(0) instanceof SimpleDraweeView)
						{
							SimpleDraweeView sdv = (SimpleDraweeView) chiledView.getChildAt(0);
							IVUtils.setImageURI(sdv, tempCard.getPic());
							IVUtils.setOverlay(sdv,
									getResources().getDrawable(TopicUtils.getCardFrameResource(level)));
						}
						
						if (chiledView.getChildCount() > 1 && chiledView.getChildAt(1) instanceof StrokeTextView)
						{
							StrokeTextView tvZl = (StrokeTextView) chiledView.getChildAt(1);
							int value = tempCard.getCardStudent().getValue();
							String color  = TopicUtils.getCardStrokeColor(level);
							tvZl.setStrokeColor(color);
							tvZl.setText("" + value);
						}
						
						if (chiledView.getChildCount() > 2 && chiledView.getChildAt(2) instanceof ImageView)
						{
							ImageView imageView = (ImageView) chiledView.getChildAt(2);
							imageView.setImageResource(TopicUtils.getStartResource(level));
						}
						// Tapping a filled slot records its position and opens that card's
						// details.
						chiledView.setOnClickListener(new XixinOnClickListener() {	
							@Override
							public void avertRepeatOnClick(View v)
							{
								currentPos = j+1;
								CardGameJumpManager.jumpToGameCardInfo(DreamArenaActivity.this,tempCard,currentPos);
							}
						});
					}
					else
					{
						chiledView.setBackgroundResource(R.mipmap.card_zr_add);
						if (chiledView.getChildCount() > 0 && chiledView.getChildAt(0) instanceof SimpleDraweeView)
						{
							SimpleDraweeView sdv = (SimpleDraweeView) chiledView.getChildAt(0);
							// Clears the card art, frame, power and stars left from a card that
							// was in this slot before.
							sdv.setImageResource(-1);
							IVUtils.setOverlay(sdv, null);
						}
						if (chiledView.getChildCount() > 1 && chiledView.getChildAt(1) instanceof StrokeTextView)
						{
							StrokeTextView tvZl = (StrokeTextView) chiledView.getChildAt(1);
							tvZl.setText("");
						}
						if (chiledView.getChildCount() > 2 && chiledView.getChildAt(2) instanceof ImageView)
						{
							ImageView imageView = (ImageView) chiledView.getChildAt(2);
							imageView.setImageResource(-1);
						}
						// Tapping an empty slot records its position and opens the card bag. The
						// card picked there comes back as an add event that uses currentPos.
						chiledView.setOnClickListener(new XixinOnClickListener() {	
							@Override
							public void avertRepeatOnClick(View v)
							{
								currentPos = j+1;
								CardGameJumpManager.jumpToGameCardBag(DreamArenaActivity.this,currentPos);
							}
						});
					}
				}
			}
		}
	}

	public void showZRDialog()
	{
		// The dialog and its inflated layout are created only once. Later calls just update the
		// status and slots and show the dialog again.
		if (dialog == null)
		{
			dialog = new CWPopDialog(DreamArenaActivity.this, false, "#22000000");
			if (headView == null)
			{
				headView = LayoutInflater.from(DreamArenaActivity.this).inflate(R.layout.dialog_dream_reana_zr, null,
						false);
				rlCardGroup = (RelativeLayout) headView.findViewById(R.id.rl_card_group);
				mDialogIcon = (ImageView) headView.findViewById(R.id.iv_dialog_close);
				tvDialogStatu = (TextView) headView.findViewById(R.id.tv_dialog_statu);
				title = (TextView) headView.findViewById(R.id.tv_dialog_title);
			}
			dialog.setContentView(headView);
			dialog.setCancelable(false);
		}
		// Sets the active status from the server flag first. refreshZRDialog then runs and can
		// switch it back to not active.
		if (cardTeams.getIsActive() == 1)
		{
			tvDialogStatu.setText("(已激活)");
			tvDialogStatu.setTextColor(Color.parseColor("#ff6d16"));
		}
		else
		{
			tvDialogStatu.setText("(未激活)");
			tvDialogStatu.setTextColor(Color.parseColor("#999999"));
		}
		refreshZRDialog();
		// The listener is set again on every show. Closing resets showDialog so the lineup button
		// fetches again next time.
		mDialogIcon.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v)
			{
				dialog.dismiss();
				showDialog = false;
			}
		});
		dialog.show();
	}

	/**
	 * Asks the player to confirm paying the given candy cost. Confirming runs the same collection
	 * request as the free path.
	 */
	public void sendFollowerDialog(int prize){
		final CWDialog dialog = new CWDialog(DreamArenaActivity.this, false, false, false);
		View view = LayoutInflater.from(DreamArenaActivity.this).inflate(R.layout.dialog_ok_cancel_view, null);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_content);
		dialog.setContentView(view, true);
		dialog.setCancelable(false);
		tvContentDialog.setText("立即收益将消耗"+prize+"糖果");
		tvCancel.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v)
			{
				dialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v)
			{
				getLeiTaiPrizes();	
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Returns the first card whose student record has the given position. Cards without a student
	 * record are skipped, and it returns null when none match or the list is null.
	 */
	private Card getPositionCard(List<Card> cards, int position)
	{
		if (cards != null)
		{
			for (int i = 0; i < cards.size(); i++)
			{
				if(cards.get(i).getCardStudent()!=null)
				{
					if (cards.get(i).getCardStudent().getPos() == position)
					{
						return cards.get(i);
					}
				}
				
			}
		}
		return null;
	}

	public void showZBDialog()
	{
		// Built on first open. listView and zbDialogAdapter are set only here, and the report
		// callbacks use listView.
		if (zbDialog == null)
		{
			zbDialog = new CWPopDialog(DreamArenaActivity.this, false, "#22000000");
			View headView = LayoutInflater.from(DreamArenaActivity.this).inflate(R.layout.dialog_dream_reana_zb, null,
					false);
			listView = (PullRefreshListView) headView.findViewById(R.id.listview_zb);
			ImageView ivDialogClose = (ImageView) headView.findViewById(R.id.iv_dialog_close);
			// Pull-down reloads from page 0 and replaces the list. Load-more asks for the next
			// page and appends it.
			listView.setPullRefreshListener(new PullRefreshController.PullRefreshListener() {
				@Override
				public void onRefresh()
				{
					isRefresh = true;
					page = 0;
					getZhanBao();
				}

				@Override
				public void onLoadMore()
				{
					isRefresh = false;
					// Pages are 0-based, and refresh resets to 0. A failed load steps page back.
					page++;
					getZhanBao();
				}
			});

			zbDialogAdapter = new ZBDialogAdapter(this, zbList);
			listView.setAdapter(zbDialogAdapter);
			zbDialog.setContentView(headView);
			zbDialog.setCancelable(false);
			ivDialogClose.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v)
				{
					zbDialog.dismiss();
				}
			});
		}
		zbDialog.show();
		// Opening the dialog counts as reading the reports: the unread marker is hidden and the
		// server is told.
		viewTag.setVisibility(View.GONE);
		putLeiTaiZbView();
	}

	/**
	 * A value of 0 switches the header to collect mode. Any other value starts a countdown that
	 * switches to collect mode when it finishes.
	 */
	private void startTime(long millisInFuture)
	{
		if (millisInFuture == 0)
		{
			millisUntilFinished = 0;
			// Reads and writes mArena, so this needs the arena record to be loaded already.
			mArena.setLeftMills(0);
			// Collectable gold is the arena income plus the gang income when there is a gang. For
			// example, 30 + 20 shows "收金币50" and enables the collect button.
			int sy = 0; 
			if(mArena.getBang()!=null){
				sy = mArena.getSy()+mArena.getBang().getSy(); 
				tvTimer.setText("收金币"+(mArena.getSy()+mArena.getBang().getSy()));
			}else{
				sy = mArena.getSy();
				tvTimer.setText("收金币"+mArena.getSy());
			}
			tvArenaPrize.setVisibility(View.GONE);
			// With nothing to collect the label is hidden and the button disabled, so a tap cannot
			// send an empty claim.
			if (sy > 0)
			{
				tvTimer.startAnimation(animTop);
				tvTimer.setVisibility(View.VISIBLE);
				llArenaPrize.setEnabled(true);
				tvArenaShouYi.setText("立即获得收益");
			}
			else
			{
				tvTimer.setVisibility(View.INVISIBLE);
				llArenaPrize.setEnabled(false);
				tvArenaShouYi.setText("暂时没有收益");
			}
		}
		else
		{
			tvArenaPrize.setVisibility(View.VISIBLE);
			// Stops the collect animation and cancels any earlier countdown, so only one timer
			// writes to the labels.
			tvTimer.clearAnimation();
			if (countDownTimer != null)
			{
				countDownTimer.cancel();
			}
			countDownTimer = new CountDownTimer(millisInFuture, this.countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished)
				{
					// The remaining time is stored so the prize click can price an early
					// collection with the same formula the label uses, and in mArena so a
					// redraw of the header goes on from it.
					DreamArenaActivity.this.millisUntilFinished = millisUntilFinished;
					mArena.setLeftMills((int) millisUntilFinished);
					// Same price formula as the prize click. For example, 59,000 ms left gives 0 +
					// 1 = 1 minute, so 5 candy.
					tvArenaPrize.setText((millisUntilFinished/countDownInterval / 60 + 1)*5+"糖果");
					tvTimer.setText(StringFomat.showTime(millisUntilFinished / countDownInterval, true) + "后领取");
				}

				@Override
				public void onFinish()
				{
					// Switches to collect mode when the countdown ends.
					startTime(0);
				}
			};
			countDownTimer.start();
		}
	}

	public void onEventMainThread(CardGameEventFactory.UpdateMyRanking updateMyRanking)
	{
		// Runs only after the arena record exists, and reloads the header and the visible tab.
		if (updateMyRanking != null && mArena != null)
		{
			refresh();
		}
	}

	/**
	 * Updates the lineup and the team power when a card is removed (action 0) or added (action 1),
	 * then redraws the header.
	 */
	public void onEventMainThread(CardGameEventFactory.UpdateGameCardStatus updateGameCardStatus)
	{
		if (updateGameCardStatus != null && mArena != null)
		{
			Card card = updateGameCardStatus.getCard();
			if (updateGameCardStatus.getAction() == 0)
			{
				// Lowers the power by the removed card's value, with 0 as the floor. For example,
				// 100 - 120 becomes 0.
				int value = mArena.getValue() - card.getCardStudent().getValue();
				mArena.setValue(value <= 0 ? 0 : value);
				cardTeams.getCards().remove(card);
			}
			else if (updateGameCardStatus.getAction() == 1)
			{
				int value = mArena.getValue() + card.getCardStudent().getValue();
				mArena.setValue(value);
				// The added card takes the slot the player last tapped, so the lineup dialog shows
				// it in that position.
				card.getCardStudent().setPos(currentPos);
				cardTeams.getCards().add(card);
			}
			// Redraws the lineup only while the dialog is requested or open. The header is always
			// redrawn.
			if (showDialog)
			{
				refreshZRDialog();
			}
			setLeiTaiInfo();
		}
	}

}
