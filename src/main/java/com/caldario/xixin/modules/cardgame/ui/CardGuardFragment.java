/*
 * Drives a card-game home screen: a pull-to-refresh list of accepted tasks sits under a large
 * header showing dream level, card slots, arena, devil progress, gold and daily tasks, with a
 * floating pet and a money-tree indicator beside it. loadData, onRefresh and onResume each start
 * many independent requests. Each callback checks isDestroy and then writes its result into header
 * views. Several results are cached in fields (mMainCardInfo, mCardProfit, mCardDownTim,
 * mCardArena) so EventBus events and countdown finishes can redraw without a new request.
 * Countdowns live in timerHashMap keyed 1 arena, 2 gold profit and 3 free pull, and starting one
 * for a key cancels the one before it.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.cardgame.adapter.AcceptTaskAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.cardgame.util.CardUtils;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevil;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardDlb;
import com.caldario.xixinbase.modules.cardgame.bean.CardDownTim;
import com.caldario.xixinbase.modules.cardgame.bean.CardGold;
import com.caldario.xixinbase.modules.cardgame.bean.CardProfit;
import com.caldario.xixinbase.modules.cardgame.bean.GoldTask;
import com.caldario.xixinbase.modules.cardgame.bean.MainCardInfo;
import com.caldario.xixinbase.modules.cardgame.bean.PetDialog;
import com.caldario.xixinbase.modules.cardgame.bean.PetSpeakInfo;
import com.caldario.xixinbase.modules.cardgame.bean.PetStudent;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.modules.setting.bean.MissinReward;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PullRefreshListener so the list's pull gesture lands in onRefresh. onLoadMore stays
 * empty because init disables loading more.
 */
public class CardGuardFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

	
    
	/**
	 * Request code passed when the gift dialog opens the card bag. onActivityResult matches it to
	 * show the follow-up dialog.
	 */
	private final static int ACTION_HOT_JUMP_CARD_DESC=1024;
	/**
	 * Key under which CWSys stores the index of the last pet dialog line shown. showPetSpeak reads
	 * it and writes it back, so the rotation resumes where it stopped.
	 */
	public static final String PET_SPEAK_INDEX="PET_SPEAK_INDEX";
	private PullRefreshListView mListView;
	private TextView mEveryDayNumberTv;
	
	private LinearLayout mPetLl;
	private LinearLayout mPopUpPetChooseLl;
	private TextView mPopUpPetTitleTv;

	private LinearLayout mPetGoldLl;
	private LinearLayout mGoldReceiveLl;
	private TextView mBtn1;
	private TextView mBtn2;
	private View mPopView;
	/**
	 * Hides the pet speech bubble when it runs out. showPetSpeak cancels any running one before it
	 * starts a new one, so only one can be pending.
	 */
	private CountDownTimer petCountDownTimer;
	private SimpleDraweeView sdvPet;
	/**
	 * Tick length for every CountDownTimer here. It is also the divisor that turns the remaining
	 * milliseconds into seconds in startTime.
	 */
	private	long countDownInterval=1000;
    /**
     * Stays true until loadData first requests the main card info. From then on onResume makes
     * that request, so the first load does not fetch it twice.
     */
    private boolean needInit=true;
	/**
	 * Set by the post-deleted event. The next onResume then reloads the accepted tasks instead of
	 * reloading while the fragment is hidden.
	 */
	private boolean onResumeRefresh=false;
	/**
	 * Tells the bubble's click listener whether a tap may hide it. It is true when the dialog has
	 * no buttons, or after an answer has replaced the question.
	 */
	private boolean dismissPetSpeak=false;
	/**
	 * Lets showPet pop the speech bubble by itself only once, on the first time pet info is
	 * available.
	 */
	private boolean isFirstSpeak=true;
	/**
	 * Set when the hungry line is shown. The next onResume clears it and hides the bubble.
	 */
	private boolean petSpeakHungry=false;
	/**
	 * Stops the long-wait branch of showPetSpeak from firing more than once per fragment instance.
	 * The -1 case is not limited by it.
	 */
	private boolean initSpeakHungry=false;
	/**
	 * Time of the last loadData or automatic speech. onResume compares against it to decide
	 * whether five minutes have passed.
	 */
	private long mStartTime;

	//arena
	private TextView mDreamArenaTimeTv;
	private TextView mArenaRank;
	private RelativeLayout mCardArenaRl;
	private RelativeLayout mTimeDinosaurTv;
	private ImageView mFragmentShopTv;

	//dream
	private TextView mArenaCount;
	private RelativeLayout mCardGuardRl;
	private ImageView mCardDlb;
	private TextView mNameTv;
	private LinearLayout llDreamBlock;
	private TextView  tvDreamScore,tvDreamLevel;
	private TextView  mEveryDayMore;
	private TextView mGoldTimeTv;
	//熬夜怪
	private ProgressBar mTimeMonsterPb;
	private TextView mAcceptTaskNumberTv;


	/**
	 * Cached pull-card and gold state. Gold events add to it and refresh events copy new values
	 * into it.
	 */
	private CardDownTim mCardDownTim;
	private UserDream userDream;

	private LinearLayout mCard1Ll;
	private LinearLayout mCard1L2;
	private LinearLayout mCard1L3;
	private LinearLayout mFourCardLl;
	private TextView tvFreePullCard;

	private LinearLayout mCardMoreLl;
	/**
	 * Last money-tree profit time. The index-2 timer sets its leftMills to 0 on finish and redraws
	 * from it.
	 */
	private CardProfit mCardProfit;
	/**
	 * Last gold task list, already sorted. setCandyData reads it to count finished daily tasks.
	 */
	private ArrayList<GoldTask> mGoldTaskList;
	private ImageView mGoldReceiveIv;//摇钱树图标


	//task
	private RelativeLayout mTask1Rl;
	private RelativeLayout mTask2Rl;
	private View headView;
	private SimpleDraweeView mTaskIcon1;
	private TextView mTaskTitle1;
	private TextView mTaskDesc1;
	private TextView mTaskGoto1;
	private SimpleDraweeView mTaskIcon2;
	private TextView mTaskTitle2;
	private TextView mTaskDesc2;
	private TextView mTaskGoto2;


	private LinearLayout mFragmentTaskMoreLl;
	private ImageView mFragmentGotoIv;


	//data info
	private  MainCardInfo mMainCardInfo;
	private PetSpeakInfo   mPetSpeakInfo;
	private Arena mArena;
	/**
	 * Arena data kept so the index-1 timer can zero its leftMills and redraw when the countdown
	 * ends.
	 */
	private Arena mCardArena;

	private ImageView ivDreamHomeBg;
	/**
	 * False until the first onResume. That first resume skips the dream-score request, and every
	 * later resume makes it.
	 */
	private boolean mFlagDreamScore=false;
	private Animation mGoldAnimation;
	/**
	 * Mission being shared. It is set before the share dialog opens.
	 */
	private Mission shareMission;
	/**
	 * Daily missions, plus any newbie missions getNewTask appends. setCandyData sorts this list in
	 * place.
	 */
	private  List<Mission> mAllMissionList =new ArrayList<>();

	private TextView mCardGuardContTv, mCardGold;

	/**
	 * Card slot layouts in display order: card1, card2, card3, then each child of the four-card
	 * row. Each one's tag holds its CardViewHodler.
	 */
	private ArrayList<LinearLayout> arrayListCardView = new ArrayList<>();
	/**
	 * Shared with mAdapter. setAcceptTaskData clears and refills this same list so the adapter
	 * keeps seeing it.
	 */
	private List<ZhuanKanTask> mListData =new ArrayList<>();
	private AcceptTaskAdapter mAdapter;
	/**
	 * Half the screen height. onScroll uses it as the threshold for hiding the pet and gold area.
	 */
	private  int scrollHeight;

	@Override
	protected int setView() {
		return R.layout.fragment_card_guard;
	}

	/**
	 * Adds the event's gold delta to the cached total, for example 120 + 30 shows 150. If
	 * pull-card data has not loaded yet, the event is dropped.
	 */
	public  void onEventMainThread(CardGameEventFactory.UpdateCardGold event){
		if(event!=null&&mCardDownTim!=null){
			mCardDownTim.setGold(mCardDownTim.getGold()+event.getGold());
			mCardGold.setText("金币 | "+mCardDownTim.getGold());
			if(event.isRefreshTime()) {
				getGoldResultTime();
			}
		}
	}

	/**
	 * Any accept or change of a task reloads the whole accepted list from the first page.
	 */
	public void onEventMainThread(TopicEventFactory.AcceptTaskChangeEvent event){
		if(mListData !=null &&event!=null&&event.getZhuanKanTask()!=null){
			getAccetpTask();
		}
	}

	/**
	 * Only flags the change. The list reload waits for onResume.
	 */
	public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus event){
		if(event != null && event.getTopicPost()!=null&&mListData !=null){
			onResumeRefresh=true;
		}
	}

	/**
	 * Sent when a gift should be claimed. getCardDlb claims it and shows the result dialog.
	 */
	public void onEventMainThread(CardGameEventFactory.AcceptNewDlb event) {
		getCardDlb();
	}

	/**
	 * Redraws the dream block from the user info cached in the application, without a request.
	 */
	public void onEventMainThread(TopicEventFactory.SetDreamLeveBg event){
			getStudentCacheData();
	}

	/**
	 * Type 1 reloads the arena. Types 2 and 3 redraw from the event's payload when there is one,
	 * and fall back to a request when there is not.
	 */
	public void onEventMainThread(CardGameEventFactory.CardGameRefreshHotTime event ) {
		if(event!=null) {
			switch (event.getType()) {
				case 1:
					getArenaTime();
					break;
				case 2:
					CardProfit cardProfit = event.getCardProfit();
					if(cardProfit!=null){
						setReceiveGoldTime(cardProfit);
					}else{
						getGoldResultTime();
					}
					break;
				case 3:
					CardDownTim cardDownTim=event.getCardDownTim();
					if(cardDownTim!=null){
						// The fields are copied into the existing mCardDownTim instead of
						// replacing it, so the object held by other handlers stays current.
						// If nothing is cached yet, the event's object becomes the cached one.
						if(mCardDownTim==null){
							mCardDownTim=cardDownTim;
						}
						mCardDownTim.setGold(cardDownTim.getGold());
						mCardDownTim.setLeftMills(cardDownTim.getLeftMills());
						mCardDownTim.setLeftTimes(cardDownTim.getLeftTimes());
						mCardDownTim.setTl(cardDownTim.getTl());
						mCardDownTim.setTlLeftMills(cardDownTim.getTlLeftMills());
						mCardDownTim.setTodayLeftTimes(cardDownTim.getTodayLeftTimes());
						setPullCard(mCardDownTim);
					}else{
						getPullCardTime();
					}

					break;
			}
		}
	}

	/**
	 * An empty pet id means the pet was removed. The stored user gets a PetStudent with an empty
	 * id, and the cached speech is dropped so showPet hides the pet.
	 */
	public void onEventMainThread(CardGameEventFactory.UpdateHotPetState event){
		if(event!=null){
			boolean isAccompany=false;
				if (!TextUtils.isEmpty(event.getPetId())) {
					isAccompany = true;
				}
			// The user info is changed in place before it is stored back into the application.
			UserInfo userInfo =	getUserInfo();
			PetStudent  petStudent=new PetStudent();
			if(isAccompany) {
				petStudent.setPetId(event.getPetId());
				userInfo.setPet(petStudent);
			}else{
				petStudent.setPetId("");
				userInfo.setPet(petStudent);
				mPetSpeakInfo=null;
			}
			// The stored user is written back and the pet view refreshed only when the activity
			// passes this type check.
			if(userInfo!=null&&getActivity()!=null&&getActivity() instanceof CardCollectFragment) {
				((CardCollectFragment) getActivity()).getXiXinApplication().setUserInfoStore(userInfo);
				if(isAccompany) {
					initPet();
				}else{
					sdvPet.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Redraws the devil progress bar straight from the event's BigDevil.
	 */
	public void onEventMainThread(CardGameEventFactory.UpdateDevilBloodEvent event){
		if(event!=null&&event.getBigDevil()!=null){
				setDevil(event.getBigDevil());
		}
	}
	/**
	 * With zero cards the money tree is not shown. Re-requesting the profit time redraws that
	 * area.
	 */
	public void onEventMainThread(CardGameEventFactory.UpdateGameCardStatus event){
			if(mMainCardInfo!=null&&mMainCardInfo.getCardAmount()==0){
				getGoldResultTime();
			}
	}

	/**
	 * The no-data view is hidden because the header always has content. The pet and gold views
	 * belong to the root layout, not the header.
	 */
	@Override
	protected void findViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
		mPetGoldLl=(LinearLayout)rootView.findViewById(R.id.fragment_pet_gold_ll);
		rootView.findViewById(R.id.list_no_data_ll).setVisibility(View.GONE);
		sdvPet=(SimpleDraweeView) rootView.findViewById(R.id.hot_fragment_pet_sdv);
		// Inflates the header and fills the card slots before the other lookups.
		findfHeadView();
		mPetLl=(LinearLayout)rootView.findViewById(R.id.hot_fragment_pet_ll);
		mPopUpPetTitleTv=(TextView)rootView.findViewById(R.id.popup_pet_title_tv);
		mPopUpPetChooseLl=(LinearLayout)rootView.findViewById(R.id.popup_choose_ll);
		mBtn1 =(TextView)rootView.findViewById(R.id.popup_pet_btn1);
		mBtn2 =(TextView)rootView.findViewById(R.id.popup_pet_btn2);
		mPopView=rootView.findViewById(R.id.popup_pet_view);
		mGoldReceiveIv=(ImageView) rootView.findViewById(R.id.fragment_gold_receive_iv);
		mGoldTimeTv=(TextView)rootView.findViewById(R.id.fragment_gold_time_tv);
		mGoldReceiveLl=(LinearLayout)rootView.findViewById(R.id.fragment_gold_receive_ll);
	}

	/**
	 * Inflates the header, adds it to the list before init sets the adapter, and looks up every
	 * header view. It also builds the card slot holders and attaches the shared clickListener.
	 */
	private void  findfHeadView(){
		headView=View.inflate(getActivity(),R.layout.headview_card_guard,null);
		mListView.addHeaderView(headView);
		mCardGuardRl=(RelativeLayout)headView.findViewById(R.id.headview_card_guard_rl);
		mFragmentGotoIv=(ImageView)headView.findViewById(R.id.headview_fragment_task_goto_iv) ;
		mTask1Rl=(RelativeLayout)headView.findViewById(R.id.headview_everytask1_rl);
		mTask2Rl=(RelativeLayout)headView.findViewById(R.id.headview_everytask2_rl);
		mFragmentTaskMoreLl=(LinearLayout)headView.findViewById(R.id.headview_fragment_task_more_ll);
		mCardGuardContTv=(TextView)headView.findViewById(R.id.headview_card_guard_count_tv);
		mAcceptTaskNumberTv=(TextView)headView.findViewById(R.id.headview_accept_task_number_tv);
		mCardMoreLl=(LinearLayout)headView.findViewById(R.id.ll_my_card_wallet);
		mCardArenaRl=(RelativeLayout)headView.findViewById(R.id.headview_card_arena_rl);
		mTimeDinosaurTv=(RelativeLayout)headView.findViewById(R.id.headview_time_dinosaur_rl);
		mFragmentShopTv=(ImageView)headView.findViewById(R.id.headview_fragment_shop_iv);
		mDreamArenaTimeTv=(TextView)headView.findViewById(R.id.headview_dream_arena_time_tv);
		mArenaRank=(TextView)headView.findViewById(R.id.headview_arena_rank_tv);
		mCardDlb=(ImageView)headView.findViewById(R.id.headview_card_guard_dlb_iv);
		ivDreamHomeBg=(ImageView)headView.findViewById(R.id.iv_my_dream_level);
		mArenaCount=(TextView)headView.findViewById(R.id.headview_arena_count_tv);
		mNameTv=(TextView)headView.findViewById(R.id.headview_my_name_tv);
		llDreamBlock=(LinearLayout)headView.findViewById(R.id.ll_dream_block);
		tvDreamScore=(TextView)headView.findViewById(R.id.tv_dream_score);
		tvDreamLevel=(TextView)headView.findViewById(R.id.tv_dream_level);
		mEveryDayMore=(TextView)headView.findViewById(R.id.headview_everyday_more_tv);
		mEveryDayNumberTv=(TextView)headView.findViewById(R.id.headview_everyday_number_tv);
		mTimeMonsterPb=(ProgressBar) headView.findViewById(R.id.headview_time_monster_pb);
		tvFreePullCard=(TextView)headView.findViewById(R.id.headview_fress_pull_card_tv);
		mTaskIcon1=(SimpleDraweeView)headView.findViewById(R.id.headview_task_icon1);
		mTaskTitle1=(TextView)headView.findViewById(R.id.headview_task_title1);
		mTaskDesc1=(TextView)headView.findViewById(R.id.headview_task_desc1);
		mTaskGoto1=(TextView)headView.findViewById(R.id.headview_task_goto1);
		mTaskIcon2=(SimpleDraweeView)headView.findViewById(R.id.headview_task_icon2);
		mTaskTitle2=(TextView)headView.findViewById(R.id.headview_task_title2);
		mTaskDesc2=(TextView)headView.findViewById(R.id.headview_task_desc2);
		mTaskGoto2=(TextView)headView.findViewById(R.id.headview_task_goto2);
		mCardGold=(TextView)headView.findViewById(R.id.tv_card_gold);
		mCard1Ll=(LinearLayout)headView.findViewById(R.id.headview_card1_ll);
		mCard1L2=(LinearLayout)headView.findViewById(R.id.headview_card2_ll);
		mCard1L3=(LinearLayout)headView.findViewById(R.id.headview_card3_ll);
		// Cleared first so a repeated call cannot add the same slots twice.
		arrayListCardView.clear();
		findCardView(mCard1Ll);
		findCardView(mCard1L2);
		findCardView(mCard1L3);
		mFourCardLl=(LinearLayout)headView.findViewById(R.id.headview_four_card_ll);
		// Each child of the four-card row becomes one more slot after the first three, so slot
		// order follows child order.
		for(int i=0;i<mFourCardLl.getChildCount();i++){
			LinearLayout linearLayout=(LinearLayout) mFourCardLl.getChildAt(i);
			findCardView(linearLayout);
		}
		mCardMoreLl.setOnClickListener(clickListener);
		mCardArenaRl.setOnClickListener(clickListener);
		mTimeDinosaurTv.setOnClickListener(clickListener);
		mFragmentShopTv.setOnClickListener(clickListener);
		mCardGuardRl.setOnClickListener(clickListener);
		mEveryDayMore.setOnClickListener(clickListener);
		mFragmentTaskMoreLl.setOnClickListener(clickListener);
		mFragmentGotoIv.setOnClickListener(clickListener);
	}

	/**
	 * Builds a CardViewHodler from a fixed child layout. Child 0 holds the image at 0, the score
	 * at 1 and the stars at 2. Child 1 holds the progress bar at 0 and the count text at 1.
	 * Reordering those children in the layout breaks these casts.
	 */
	private void findCardView(LinearLayout linearLayout){
		CardViewHodler cardViewHodler=new CardViewHodler();
		RelativeLayout relativeLayout=(RelativeLayout)linearLayout.getChildAt(0);
		RelativeLayout relativeLayoutProgress=(RelativeLayout)linearLayout.getChildAt(1);
		cardViewHodler.mMyGameItemImg=(SimpleDraweeView) relativeLayout.getChildAt(0);
		cardViewHodler.mStartsLevel=(ImageView) relativeLayout.getChildAt(2);
		cardViewHodler.mCardScoreStv=(StrokeTextView) relativeLayout.getChildAt(1);
		cardViewHodler.progressBar=(ProgressBar)relativeLayoutProgress.getChildAt(0);
		cardViewHodler.cardScrollRl=relativeLayoutProgress;
		cardViewHodler.tvCardCount=(TextView)relativeLayoutProgress.getChildAt(1);
		linearLayout.setTag(cardViewHodler);
		arrayListCardView.add(linearLayout);
	}

	@Override
	protected void initEvent() {
		sdvPet.setOnClickListener(clickListener);
		mGoldReceiveLl.setOnClickListener(clickListener);
		mGoldReceiveIv.setOnClickListener(clickListener);
		tvFreePullCard.setOnClickListener(clickListener);
		// Positions count the header rows. With two headers, for example, position 2 maps to
		// mListData index 0, and header positions fall outside the bounds check.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (position - mListView.getHeaderViewsCount() < mListData.size()
						&& position - mListView.getHeaderViewsCount() >= 0) {
						ZhuanKanTask zhuanKanTask = mListData.get(position - mListView.getHeaderViewsCount());
						// Only tasks with an empty stId open the task detail. Other rows do
						// nothing on tap.
						if(StringUtils.isEmpty(zhuanKanTask.getStId())) {
							TopicJumpManager.jumpToTaskDetailActivity(getActivity(), zhuanKanTask);
						}
				}
			}
		});
	}

	@Override
	protected void init() {
		// For example, a 1920-pixel screen gives a 960-pixel threshold.
		scrollHeight=DeviceUtils.getScreenHeight()/2;
		mAdapter = new AcceptTaskAdapter(getActivity(),mListData);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// No child yet means nothing is laid out, so the area stays visible.
				View childView = absListView.getChildAt(0);
				if (childView == null) {
					mPetGoldLl.setVisibility(View.VISIBLE);
				} else {
					// While the first or second row is on top, the area stays visible until that
					// row scrolls more than scrollHeight. With a 960 threshold, a top of -1000
					// hides it.
					if (firstVisibleItem == 0 || firstVisibleItem == 1) {
						if (Math.abs(absListView.getChildAt(0).getTop()) <= scrollHeight) {
							mPetGoldLl.setVisibility(View.VISIBLE);
						} else {
							mPetGoldLl.setVisibility(View.GONE);
							mPetLl.setVisibility(View.GONE);
						}
					} else if (firstVisibleItem >= 2) {
						mPetGoldLl.setVisibility(View.GONE);
						mPetLl.setVisibility(View.GONE);
					} else {
						mPetGoldLl.setVisibility(View.VISIBLE);
					}
					// Called on every scroll. showPet skips reloading the image when the tag
					// already matches, so this stays cheap.
					showPet(true);
				}
			}
		});
		// Paired with the unregister in onDestroy. Every onEventMainThread handler here depends on
		// it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
		if(getActivity()!=null) {
			// The money-tree animation is loaded now but attached only when setReceiveGoldTime
			// finds the gold ready. The icon starts hidden until then.
			mGoldAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.card_zoom_anim);
			mGoldAnimation.start();
			mGoldReceiveIv.setVisibility(View.GONE);
		}
		if(getUserInfo()!=null) {
			mNameTv.setText(getUserInfo().getUserName());
		}
		// Restarts the five-minute clock that onResume uses for the pet's automatic speech.
		mStartTime=System.currentTimeMillis();
		initPet();
		getStudent();
		// Only the first load fetches the main card info here. Later resumes fetch it in onResume.
		if(needInit) {
			getMainCardInfo();
			needInit=false;
		}
		getDevilProgress();
		getArenaTime();
		getPullCardTime();
		getAccetpTask();
		getGoldResultTime();
	}

	/**
	 * Unlike loadData, this also reloads gold and candy tasks but not the main card info. The
	 * profit and gold task callbacks call stopRefresh, whichever answers first.
	 */
	@Override
	public void onRefresh() {
		getStudent();
		initPet();
		getDevilProgress();
		getArenaTime();
		getGoldResultTime();
		getPullCardTime();
		getAccetpTask();
		getGoldTaskList();
		getCandyTask();
		
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * On success the speech info is cached and showPet draws the pet, which also pops the first
	 * speech if it has not been shown yet.
	 */
	private void getPetSpeak(String petId){
		CardGameRequestUtil.getPetSpeak(petId, new BaseDao.BaseCallBack(){

			@Override
			public void success(Object data,
					int requestCode) {
				super.success(data, requestCode);
				PetSpeakInfo petSpeakInfo=(PetSpeakInfo)data;
				if(petSpeakInfo!=null){
					mPetSpeakInfo=petSpeakInfo;
					showPet(true);
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}

	/**
	 * Passes false so the gift icon and first slot are redrawn along with the dream block.
	 */
	private void getStudentCacheData(){
		if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity) {
			UserInfo studentInfoCache = ((BaseFragmentActivity) getActivity()).getXiXinApplication().getUserInfo();
			if (studentInfoCache != null) {
				setDreamData(studentInfoCache,false);
			}
		}
	}

	/**
	 * Runs the resume steps in order: it hides a leftover hungry bubble, fetches the dream score
	 * except on the first resume, refetches main cards once loadData has run, triggers a speech
	 * after five minutes, reloads daily tasks, and reloads accepted tasks when a deletion was
	 * flagged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(petSpeakHungry){
			petSpeakHungry=false;
			mPetLl.setVisibility(View.GONE);
		}
		if(mFlagDreamScore){
			getHotDreamTotalScore();
		}
		mFlagDreamScore=true;
		if(!needInit){
			getMainCardInfo();
		}

		// Elapsed seconds. For example, 301 seconds since the last speech or load is over the 300
		// limit, so the pet speaks and the clock restarts.
		long residueTime= (System.currentTimeMillis()-mStartTime ) /1000;
		if(residueTime!=0&&residueTime>5*60) {
			//大于5分钟
			showPetSpeak();
			mStartTime=System.currentTimeMillis();
		}
		getGoldTaskList();
		getCandyTask();
		if(onResumeRefresh){
			getAccetpTask();
			onResumeRefresh=false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Stores the card info and draws the slots. It then redraws the money tree if the profit time
	 * arrived first, because that drawing depends on the card amount.
	 */
	private void getMainCardInfo() {
		CardGameRequestUtil.getMainCard(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					MainCardInfo mainCardInfo = ((MainCardInfo)data);
					if (mainCardInfo != null) {
						mMainCardInfo = mainCardInfo;
						setMainCardInfo(mainCardInfo);
						// the money tree, if its time came first, is shown again for the cards now known
						if (mCardProfit != null) {
							setReceiveGoldTime(mCardProfit);
						}
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}

	/**
	 * Besides drawing the dream block, it stores the fetched user in the application marked as
	 * created, so the other cache readers see the fresh data.
	 */
	public void getStudent() {
		StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				UserInfo user = (UserInfo) data;
				if (user != null) {
					if (user.getDream() != null) {
						userDream = user.getDream();
					}
					if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity) {
						user.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
						((BaseFragmentActivity) getActivity()).getXiXinApplication().setUserInfoStore(user);
					}
					// Passes false so the gift icon state is redrawn from this fresh user as well.
					setDreamData(user,false);
				}
			}
		});
	}

	/**
	 * Claims the newbie gift. On success it shows what was received, swaps the gift icon for the
	 * first card slot, reloads cards and gold tasks, and sets hasGift to 1 in the cached user so
	 * setDreamData stops showing the icon.
	 */
	public  void getCardDlb() {
		CardGameRequestUtil.getCardDlb(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					CardDlb cardDlb = ((CardDlb)data);
					if (cardDlb != null) {
						showDlbDialog(cardDlb);
						mCardDlb.setVisibility(View.GONE);
						mCard1Ll.setVisibility(View.VISIBLE);
						getMainCardInfo();
						UserInfo studentInfo=getUserInfo();
						getGoldTaskList();
						if(studentInfo!=null&&studentInfo.getCard()!=null){
								studentInfo.getCard().setHasGift(1);
							if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity) {
								studentInfo.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
								((BaseFragmentActivity) getActivity()).getXiXinApplication().setUserInfoStore(studentInfo);
							}
						}
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
				// A failed claim still hides the gift icon and reveals the first slot after the
				// error toast.
				if (!isDestroy) {
				   showToastError(errMsg+"");
					mCardDlb.setVisibility(View.GONE);
					mCard1Ll.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Refreshes only the dream part of the cached user and stores it back. Passing true leaves the
	 * gift icon and first slot as they are.
	 */
	private void getHotDreamTotalScore(){
		TopicRequestUtil.getHotDreamTotalScore(new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					if(data!=null) {
						userDream = ((UserDream) data);
						if(userDream!=null) {
							UserInfo userInfo = getUserInfo();
							if (userInfo != null) {
								userInfo.setDream(userDream);
								if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity) {
									((BaseFragmentActivity) getActivity()).getXiXinApplication().setUserInfoStore(userInfo);
								}
								if (!isDestroy) {
									setDreamData(userInfo,true);
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Fills the devil progress bar. A failure leaves the bar as it was.
	 */
	private void getDevilProgress() {
		CardGameRequestUtil.getBigDevilDetail(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					BigDevil mDevil = ((BigDevil)data);
					if (mDevil != null) {
						setDevil(mDevil);
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}

	/**
	 * A failure shows a toast only while the fragment is alive and attached.
	 */
	private void getArenaTime() {
		CardGameRequestUtil.getMyLeiTaiData(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					Arena mArena = (Arena)data;
					setCardArena(mArena);
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
				if (!isDestroy&&getActivity()!=null) {
					showToastError("获取擂台信息失败：" + errMsg);
				}
			}
		});
	}

	/**
	 * This callback also ends the pull-to-refresh spinner, on success and on failure.
	 */
	public void getGoldResultTime() {
		CardGameRequestUtil.getCardProfitTime(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					mListView.stopRefresh();
					CardProfit cardProfitTemp = (CardProfit) data;
					if (cardProfitTemp != null) {
						setReceiveGoldTime(cardProfitTemp);
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
				if (!isDestroy) {
					mListView.stopRefresh();
				}
			}
		});
	}

	/**
	 * Replaces the cached pull-card object outright, unlike the event handler, which copies values
	 * into it.
	 */
	public void getPullCardTime() {
		CardGameRequestUtil.getCardDownTime(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					CardDownTim cardDownTim = (CardDownTim)data;
					if (cardDownTim != null) {
						mCardDownTim = cardDownTim;
						setPullCard(cardDownTim);
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}

	/**
	 * Sorting with GoldTaskSort and then reversing puts status-1 tasks first and orders the rest
	 * by ascending status, for example statuses 2, 0, 1 become 1, 0, 2. setGoldTask then shows the
	 * first one.
	 */
	private void getGoldTaskList() {
		CardGameRequestUtil.getGoldTask(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					mListView.stopRefresh();
					ArrayList<GoldTask> goldTaskList = (ArrayList<GoldTask>) data;
					if (goldTaskList != null) {
						mGoldTaskList =goldTaskList;
						Collections.sort(goldTaskList, new GoldTaskSort());
						Collections.reverse(goldTaskList);
						setGoldTask(goldTaskList);
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
				if (!isDestroy) {
					mListView.stopRefresh();
				}
			}
		});
	}

	/**
	 * Replaces the mission list. While this user's newbie flag is still 0, newbie missions are
	 * fetched and appended before drawing. Otherwise the list is drawn directly.
	 */
	private void getCandyTask() {
		StudyRequestUtil.getDailyTask(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					List<Mission> missionList =(List<Mission>) data;
					if (missionList != null) {
						mAllMissionList =missionList;
						// The flag is stored per user id. With no user the key has no id suffix.
						String newTaskKey = "USER_NEW_TASK" + (getUserInfo() != null ? getUserInfo().getUserId() : "");
						if(CWSys.getSharedInt(newTaskKey,0)==0){
							//新手任务未全部完成时再拉取新手任务
							getNewTask();
						}else{
							setCandyData();
						}
					}
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}

	/**
	 * Appends newbie missions whose status is not 3 and whose action is neither 9 nor 10. When
	 * every newbie mission is excluded, the user's flag is set to 1 and later candy loads skip
	 * this request.
	 */
	private void getNewTask(){
		StudyRequestUtil.getNewTask(new BaseDao.BaseCallBack(){

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					List<Mission> newMissions = (List<Mission>) data;
					if (newMissions != null) {
						int newShow=0;
						for (Mission m : newMissions) {
							if (m.getStatus() != 3 && m.getAction() != 9 && m.getAction() != 10) {
								mAllMissionList.add(m);
							}else{
								newShow++;
							}
						}
						// For example, 4 newbie missions with all 4 excluded sets the flag. If 3
						// of 4 are excluded, the flag stays 0 and the fourth is shown.
						if(newShow==newMissions.size()){
							if(getUserInfo()!=null) {
								CWSys.setSharedInt("USER_NEW_TASK" + getUserInfo().getUserId(), 1);
							}
						}
						setCandyData();
					}
				}
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if (!isDestroy) {
					mListView.stopRefresh();
				}
			}

		});
	}

	/**
	 * Claims a mission reward. Action 1 opens the lucky-money detail from the reward, and other
	 * actions toast. Both then reload the missions so the button state updates.
	 */
	private void getTaksRewards(final Mission ms) {
		StudyRequestUtil.getTaksRewards(ms.getId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					MissinReward  mr=(MissinReward)data;
					if(mr!=null) {
						if (ms.getAction() == 1) {
							LuckyMoney lm = mr.getLuckyMoney();
							WalletJumpManager.jumpToLuckyMoneyDetailActivity(getActivity(), R.string.space,lm, 0);
						} else {
							showToastSuccess("领取糖果成功~");
						}
						getCandyTask();
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}

	//红包的详情
	private void getLuckMoneyByTaskId(Mission m) {
		StudyRequestUtil.getLuckMoneyByTaskId(m.getId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					final LuckyMoney lm=(LuckyMoney)data;
					if(lm!=null&&getActivity()!=null) {
						WalletJumpManager.jumpToLuckyMoneyDetailActivity(getActivity(), R.string.space, lm, 0);
					}
				}
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}

	/**
	 * Claims a gold task by its type. On success it broadcasts the gold gained, which this
	 * fragment's own UpdateCardGold handler adds to the shown total, then reloads the gold tasks.
	 */
	private void postGoldReward(final GoldTask goldTask, final View v) {
		CardGameRequestUtil.postEveryGoldTask(goldTask.getType(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					CardGold  cardGold=(CardGold)data;
					if(cardGold!=null) {
						showToastSuccess("收取了" + cardGold.getGold() + "金币");
						CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(cardGold.getGold());
						getGoldTaskList();
					}
				}
			}

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}


	/**
	 * Requests the first page of tasks filtered as undo and replaces the list with them. A failure
	 * shows a toast with the error message.
	 */
	private void getAccetpTask() {
		TopicRequestUtil.getZhuanKanTaskList(0,"undo", new BaseDao.BaseCallBack() {

			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
				if (!isDestroy) {
					showToastAlert("网络请求失败：" + (String) errMsg);
				}
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (!isDestroy) {
					List<ZhuanKanTask> zhuanKans = (List<ZhuanKanTask>) data;
					if (zhuanKans != null) {
						setAcceptTaskData(zhuanKans, true, false);
					}
				}
			}
		});
	}


	/**
	 * Index into the pet dialog list. It is kept in a field so the hungry branch writes back the
	 * last value unchanged.
	 */
	private int position;

	/**
	 * A wait of -1, or one over 172800000 ms the first time, shows a built-in hungry line.
	 * Otherwise the next dialog line in rotation is shown, for example a stored index of 2 with 3
	 * lines wraps to 0. No dialog lines means no speech.
	 */
	private void showPetSpeak() {
		if(getActivity()!=null&&!getActivity().isFinishing()&&mPetSpeakInfo!=null) {
			final PetDialog petDialog;
			if(mPetSpeakInfo.getWsMills()==-1||(mPetSpeakInfo.getWsMills()>172800000&&!initSpeakHungry)){
				petDialog=new PetDialog();
				petDialog.setQuestion("我快饿死了");
				petSpeakHungry=true;
				initSpeakHungry=true;
			}
			else {
					if (mPetSpeakInfo.getPetDialogs() == null || mPetSpeakInfo.getPetDialogs().isEmpty()) {
						return;
					}

				    List<PetDialog> mListPetDialog = mPetSpeakInfo.getPetDialogs();
					position = CWSys.getSharedInt(PET_SPEAK_INDEX, 0);
					position++;
					if (position >= mListPetDialog.size()) {
							position = 0;
					}
				    petDialog = mListPetDialog.get(position);
			}
			CWSys.setSharedInt(PET_SPEAK_INDEX, position);
				mPopUpPetTitleTv.setText(petDialog.getQuestion());
				mBtn1.setText(petDialog.getBtn1());
				mBtn2.setText(petDialog.getBtn2());
				mPopUpPetChooseLl.setVisibility(View.GONE);
				mBtn1.setVisibility(View.GONE);
				mBtn2.setVisibility(View.GONE);
				mPopView.setVisibility(View.GONE);
				dismissPetSpeak = false;
				// Two button texts show both buttons and the divider. Only the first shows one
				// button. Neither makes a tap on the bubble hide it right away.
				if(!TextUtils.isEmpty(petDialog.getBtn1())&&!TextUtils.isEmpty(petDialog.getBtn2())) {
					mPopUpPetChooseLl.setVisibility(View.VISIBLE);
					mBtn1.setVisibility(View.VISIBLE);
					mBtn2.setVisibility(View.VISIBLE);
					mPopView.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(petDialog.getBtn1())&&TextUtils.isEmpty(petDialog.getBtn2())){
					mPopUpPetChooseLl.setVisibility(View.VISIBLE);
					mBtn1.setVisibility(View.VISIBLE);
				}else if(TextUtils.isEmpty(petDialog.getBtn1())&&TextUtils.isEmpty(petDialog.getBtn2())){
					dismissPetSpeak = true;
				}

				// Each button replaces the question with its answer and hides the choices. After
				// that a tap on the bubble can close it.
				mBtn1.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						mPopUpPetChooseLl.setVisibility(View.GONE);
						mPopUpPetTitleTv.setText(petDialog.getAnswer1());
						dismissPetSpeak = true;
					}
				});
				mBtn2.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						mPopUpPetChooseLl.setVisibility(View.GONE);
						mPopUpPetTitleTv.setText(petDialog.getAnswer2());
						dismissPetSpeak = true;
					}
				});

				mPetLl.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						if (dismissPetSpeak) {
							mPetLl.setVisibility(View.GONE);
						}
					}
				});
				mPetLl.setVisibility(View.VISIBLE);
				if (petCountDownTimer != null) {
					petCountDownTimer.cancel();
					petCountDownTimer = null;
				}
				// Hides the bubble after 300000 ms. The ticks do nothing.
				petCountDownTimer = new CountDownTimer(300000, countDownInterval) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						mPetLl.setVisibility(View.GONE);
					}
				};
				petCountDownTimer.start();
		}
	}

	/**
	 * Only a pet with a non-empty id triggers the speech request. Otherwise the pet view is hidden
	 * right away.
	 */
	private void initPet(){
		if(getUserInfo()!=null&&getUserInfo().getPet()!=null&&!TextUtils.isEmpty(getUserInfo().getPet().getPetId())){
			getPetSpeak(getUserInfo().getPet().getPetId());
	}else{
			sdvPet.setVisibility(View.GONE);
		}
	}

	/**
	 * Passing true shows the pet when speech info exists. The picture is reloaded only when its
	 * URL differs from the one kept in the view's tag, which matters because onScroll calls this
	 * constantly.
	 */
	private void showPet(boolean flag){
		if(mPetSpeakInfo!=null){
			if(flag){
				sdvPet.setVisibility(View.VISIBLE);
				if(!mPetSpeakInfo.getPic().equals(sdvPet.getTag())) {
					IVUtils.setGifImage(sdvPet, mPetSpeakInfo.getPic());
					sdvPet.setTag(mPetSpeakInfo.getPic());
				}
				if(isFirstSpeak){
					showPetSpeak();
					isFirstSpeak=false;
				}
			}else{
				sdvPet.setVisibility(View.GONE);
				mPetLl.setVisibility(View.GONE);
			}
		}else{
			sdvPet.setVisibility(View.GONE);
			mPetLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the card slots. Until the gift is received, slot 0 is kept for the gift icon and card
	 * i goes to slot i + 1, for example card 0 to slot 1, stopping after card 5. After the gift,
	 * card i goes to slot i until the slots run out.
	 */
	private  void setMainCardInfo(MainCardInfo mainCardInfo) {
		if (mainCardInfo != null ||isAdded() ) {

			mCardGuardContTv.setText("梦想守护者  |  " + mainCardInfo.getCardAmount() + "/" + mainCardInfo.getCardMax());
			if (mainCardInfo.getCards() != null) {
				// Missing user or card info counts as gift received, so cards start at slot 0.
				boolean isAccetpDlb = true;
				if(getUserInfo() != null && getUserInfo().getCard() != null && getUserInfo().getCard().getHasGift()!=1){
					isAccetpDlb = false;
				}
				List<Card> cardList = mainCardInfo.getCards();

				for (int i = 0; i < cardList.size(); i++) {
					final Card card = cardList.get(i);
					if(i<arrayListCardView.size()) {

						final LinearLayout linearLayout ;
						if(!isAccetpDlb){
							if(i<=5 &&(i+1)<arrayListCardView.size()){
								linearLayout=arrayListCardView.get(i+1);
							}else{
								//最多就显示6张卡牌
								break;
							}
						}else{
							if(i<arrayListCardView.size()) {
								linearLayout = arrayListCardView.get(i);
							}else{
								break;
							}
						}
						linearLayout.setVisibility(View.VISIBLE);
						CardViewHodler cardViewHodler=(CardViewHodler)linearLayout.getTag();
						cardViewHodler.cardScrollRl.setVisibility(View.VISIBLE);
						if (card.getCardStudent() != null) {
							cardViewHodler.mStartsLevel.setImageResource(TopicUtils.getStartResource(card.getCardStudent().getLevel()));
							cardViewHodler.mCardScoreStv.setText("" + card.getCardStudent().getValue());
							// A level-0 card shows the grey picture, hides the stars, and takes a
							// grey frame chosen by the card's own level rather than the student
							// level.
							if (card.getCardStudent().getLevel() == 0) {//如果等级为0的话设置为灰卡
								String url=	card.getPicGrey();
								IVUtils.setImageURI(cardViewHodler.mMyGameItemImg,url);
								cardViewHodler.mStartsLevel.setVisibility(View.GONE);
								cardViewHodler.mCardScoreStv.setStrokeColor("#FF888888");
								if(isAdded()&&getActivity()!=null) {
									IVUtils.setOverlay(cardViewHodler.mMyGameItemImg,getActivity().getResources().getDrawable( TopicUtils.getCardFrameGrayResource(card.getLevel())));
								}
							} else {
								String  url=	   card.getPic();
								IVUtils.setImageURI(cardViewHodler.mMyGameItemImg, url);
								cardViewHodler.mStartsLevel.setVisibility(View.VISIBLE);
								cardViewHodler.mCardScoreStv.setStrokeColor(TopicUtils.getCardStrokeColor(card.getCardStudent().getLevel()));
								if(isAdded()&&getActivity()!=null) {
									IVUtils.setOverlay(cardViewHodler.mMyGameItemImg, getActivity().getResources().getDrawable(TopicUtils.getCardFrameResource(card.getCardStudent().getLevel())));
								}
							}
							// Level 45 or more shows the maxed text with no bar. Lower levels show
							// pieces against need, for example 3/10 with the bar at 3 of 10.
							if (card.getCardStudent().getLevel() >= 45) {
								cardViewHodler.tvCardCount.setText("已满级");
								cardViewHodler.tvCardCount.setTextColor(Color.GRAY);
								cardViewHodler.progressBar.setVisibility(View.INVISIBLE);
							} else if (card.getCardStudent().getLevel() == 0) {
								cardViewHodler.progressBar.setVisibility(View.VISIBLE);
								cardViewHodler.progressBar.setMax(card.getCardStudent().getNeed());
								cardViewHodler.progressBar.setProgress(card.getCardStudent().getSpAmount());
								cardViewHodler.tvCardCount.setTextColor(Color.WHITE);
								cardViewHodler.tvCardCount.setText(card.getCardStudent().getSpAmount() + "/" + card.getCardStudent().getNeed());
							} else {
								cardViewHodler.tvCardCount.setTextColor(Color.WHITE);
								cardViewHodler.tvCardCount.setText(card.getCardStudent().getSpAmount() + "/" + card.getCardStudent().getNeed());
								cardViewHodler.progressBar.setVisibility(View.VISIBLE);
								cardViewHodler.progressBar.setMax(card.getCardStudent().getNeed());
								cardViewHodler.progressBar.setProgress(card.getCardStudent().getSpAmount());
							}
						}

						// Each slot's listener captures its card, so tapping opens that card's
						// info.
						linearLayout.setOnClickListener(new XixinOnClickListener() {
							@Override
							public void avertRepeatOnClick(View v) {
								CardGameJumpManager.jumpToGameCardInfo(getActivity(), card, 0);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Draws the dream block. With isOnResume false it also chooses between the gift icon and the
	 * first card slot. The gift dialog pops by itself the first time for each user, keyed by
	 * getNewDlb with the user id and defaulting to true, and the flag is then cleared.
	 */
	private void setDreamData(UserInfo userInfo,boolean isOnResume){
		if(userInfo!=null&&userInfo.getDream()!=null) {
			UserDream userDream = userInfo.getDream();
			if(!isOnResume) {
				if (userInfo != null && userInfo.getCard() != null && userInfo.getCard().getHasGift() != 1) {
					mCardDlb.setVisibility(View.VISIBLE);
					mCard1Ll.setVisibility(View.GONE);
					if(CWSystem.getSharedBoolean(TopicConstants.getNewDlb(userInfo.getUserId()),true)) {
						createDreamGetCardDialog();
						//首次的话默认弹框
						CWSystem.setSharedBoolean(TopicConstants.getNewDlb(userInfo.getUserId()),false);
					}
					mCardDlb.setOnClickListener(new XixinOnClickListener() {
						@Override
						public void avertRepeatOnClick(View v) {
							createDreamGetCardDialog();
						}
					});
				} else {
					mCard1Ll.setVisibility(View.VISIBLE);
					mCardDlb.setVisibility(View.GONE);
				}
			}
			// Zero amount and zero score show the default background and hide the score text.
			if(userDream.getAmount()==0&&userDream.getScore()==0){
				llDreamBlock.setBackgroundResource(R.mipmap.icon_qingtong_bg);
				ivDreamHomeBg.setImageResource(R.mipmap.mx_0);
				tvDreamScore.setVisibility(View.GONE);

			}else {
				tvDreamScore.setVisibility(View.VISIBLE);
				tvDreamScore.setText(TopicUtils.getDreamLastPrefix(userDream.getScore()));
				int khbBgIndex=1;
				// A khsBgIndex that is not a number, null included since parseInt throws
				// NumberFormatException for it, keeps the default index 1.
				try{
					khbBgIndex = Integer.parseInt(userInfo.getKhsBgIndex());
				}
				catch (NumberFormatException e1){
				}
				llDreamBlock.setBackgroundResource(TopicUtils.getDreamLevelBg(khbBgIndex));
				tvDreamLevel.setText(userDream.getTitle());
				ivDreamHomeBg.setImageResource(TopicUtils.getDreamHomeResource(userDream.getLevel()));
			}

		}
	}

	/**
	 * The claim button calls getCardDlb and then dismisses. Closing only dismisses, and the gift
	 * icon stays for a later tap.
	 */
	private void createDreamGetCardDialog() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		final CWDialog dialog = new CWDialog(getActivity(), "#99000000", false, false, true);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_dream_get_cardview, null);
		TextView textView =(TextView) view.findViewById(R.id.tv_create_dream);
		ImageView ivContent=(ImageView) view.findViewById(R.id.iv_content);
		textView.setText("领取守护者新手大礼包");
		ivContent.setImageResource(R.mipmap.card_dream_get_card);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		textView.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				getCardDlb();
				dialog.dismiss();
			}
		});
		ivClose.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view, true);
		dialog.setCancelable(true);
		dialog.show();
	}


	/**
	 * With isRefresh the list is replaced, otherwise appended to. The header shows the count, and
	 * the go-to icon appears only when the list is empty.
	 */
	public void setAcceptTaskData(List<ZhuanKanTask> zhuankanTaskList, boolean isRefresh, boolean isSave) {
		if (mListData != null) {
			if (isRefresh) {
				mListData.clear();
			}
			if (zhuankanTaskList != null) {
				mListData.addAll(zhuankanTaskList);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		    mAcceptTaskNumberTv.setText("我接受的碎片任务 ("+mListData.size()+")");
		    if(mListData.isEmpty()){
		    	 mFragmentGotoIv.setVisibility(View.VISIBLE);
			}else{
				mFragmentGotoIv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shown after returning from the card bag the gift dialog opened. Both controls only dismiss
	 * it.
	 */
	private void createCardIKnowDialog() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		final CWDialog dialog = new CWDialog(getActivity(), "#99000000", false, false, true);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_dream_get_cardview, null);
		TextView textView =(TextView) view.findViewById(R.id.tv_create_dream);
		ImageView ivContent=(ImageView) view.findViewById(R.id.iv_content);
		textView.setText("我知道了");
		ivContent.setImageResource(R.mipmap.card_dream_konw);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		textView.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if(dialog!=null) {
					dialog.dismiss();
				}
			}
		});
		ivClose.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				if(dialog!=null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view, true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/***********************
	 * 弹出对话框
	 *************************/
	public void showDlbDialog(final CardDlb cardDlb){
		if(getActivity()==null||getActivity().isFinishing()){
			return;
		}
		// The close button is the only way out. It dismisses the dialog and opens the card bag for
		// a result, and onActivityResult then shows the follow-up dialog.
		final CWPopDialog mDialogExplain = new CWPopDialog(getActivity(), false, "#22000000");
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_card_dlb, null, false);
		Button mDialogDismiss = (Button)headView.findViewById(R.id.dialog_dlb_close);
		SimpleDraweeView mDialogHjIcon  = (SimpleDraweeView) headView.findViewById(R.id.dialog_dlb_hj_icon);
		SimpleDraweeView mDialogQtIcon = (SimpleDraweeView)headView.findViewById(R.id.dialog_dlb_qt_icon);
		StrokeTextView mDialogHjFragmentCount =(StrokeTextView) headView.findViewById(R.id.dialog_dlb_card_count1);
		StrokeTextView mDialogQtFragmentCount = (StrokeTextView)headView.findViewById(R.id.dialog_dlb_card_count2);

		mDialogDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDialogExplain!=null) {
					mDialogExplain.dismiss();
					CardGameJumpManager.jumpToGameCardBagFroResut(CardGuardFragment.this,0,ACTION_HOT_JUMP_CARD_DESC);
				}
			}
		});

		// The pictures, overlays and gold count are set only when both cards are present.
		if(cardDlb!=null&&cardDlb.getGoldCard()!=null&&cardDlb.getBronzeCard()!=null) {
			IVUtils.setZhuanKanImage(mDialogHjIcon, cardDlb.getGoldCard().getPic());
			IVUtils.setZhuanKanImage(mDialogQtIcon, cardDlb.getBronzeCard().getPic());
			if(getActivity()!=null) {
				IVUtils.setOverlay(mDialogHjIcon, getActivity().getResources().getDrawable(R.mipmap.ck_sphj));
				IVUtils.setOverlay(mDialogQtIcon, getActivity().getResources().getDrawable(R.mipmap.ck_spqt));
			}
			mDialogHjFragmentCount.setText("x" + cardDlb.getGoldCard().getSpAmount());
		}
		mDialogHjFragmentCount.setStrokeColor("#000000");
		mDialogQtFragmentCount.setText("x" + cardDlb.getBronzeCard().getSpAmount());
		mDialogQtFragmentCount.setStrokeColor("#000000");

		mDialogExplain.setContentView(headView);
		IVUtils.showSpring(headView);
		mDialogExplain.showDialog(false);
	}

	/**
	 * Max is set before progress so the progress is measured against the new max. A blood value of
	 * 0 or less hides the bar.
	 */
	private void setDevil(BigDevil mDevil){
		if(mDevil!=null) {
			mTimeMonsterPb.setMax(mDevil.getBloodMax());
			mTimeMonsterPb.setProgress(mDevil.getBloodLeft());
			if(mDevil.getBloodLeft()<=0){
				mTimeMonsterPb.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Caches the profit. With unknown or zero cards the icon is hidden and the time area shown
	 * without a countdown. With cards, a zero wait shows the animated icon. Any other wait runs
	 * countdown 2, whose finish zeroes the wait and calls back here, for example 90000 ms gives a
	 * 90-second count and then the icon.
	 */
	private  void setReceiveGoldTime(CardProfit cardProfitTemp){
		mCardProfit=cardProfitTemp;
		if(mMainCardInfo==null||mMainCardInfo.getCardAmount()==0){
			mGoldReceiveIv.clearAnimation();
			if(mGoldAnimation!=null){
				mGoldReceiveIv.clearAnimation();
			}
			mGoldReceiveIv.setVisibility(View.GONE);
			mGoldReceiveLl.setVisibility(View.VISIBLE);
		}else {
			if (cardProfitTemp.getLeftMills() == 0) {
				mGoldReceiveIv.setVisibility(View.VISIBLE);
				mGoldReceiveIv.setAnimation(mGoldAnimation);
				mGoldReceiveLl.setVisibility(View.GONE);
			} else {
				mGoldReceiveIv.clearAnimation();
				if(mGoldAnimation!=null){
					mGoldReceiveIv.clearAnimation();
				}
				mGoldReceiveIv.setVisibility(View.GONE);
				mGoldReceiveLl.setVisibility(View.VISIBLE);
				startTime(cardProfitTemp.getLeftMills(), mGoldTimeTv, 2);
			}
		}
	}

	/**
	 * Caches the arena for countdown 1. A rank of 0 or less shows power only. A zero wait shows
	 * the collect-gold text, and any other wait starts countdown 1, whose finish zeroes the wait
	 * and redraws.
	 */
	private void setCardArena(Arena mArena){
		if(mArena!=null) {
			mCardArena=mArena;
			if(mArena.getPos()<=0) {
				mArenaRank.setText("战力 "+mArena.getValue());
			}else{
				mArenaRank.setText("战力 "+mArena.getValue()+" 排名 "+mArena.getPos());
			}
			mArenaCount.setText("挑战次数 " + mArena.getLeftTimes() + "/" + mArena.getMaxTimes());
			mDreamArenaTimeTv.setVisibility(View.VISIBLE);
			if(mArena.getLeftMills()==0){
				mDreamArenaTimeTv.setText("收金币");
			}else{
				startTime(mArena.getLeftMills(), mDreamArenaTimeTv, 1);
			}
		}
	}

	/**
	 * Negative gold is shown as 0. No pulls left today hides the free-pull button whatever the
	 * wait. A zero wait shows the button, and any other wait runs countdown 3 with no text view,
	 * whose finish shows the button.
	 */
	private void setPullCard(CardDownTim cardDownTim){


			if (cardDownTim.getGold() <= 0) {
				mCardGold.setText("金币 | 0");
			} else {
				mCardGold.setText("金币 | " + cardDownTim.getGold());
			}

		if(cardDownTim.getTodayLeftTimes()==0){
			tvFreePullCard.setVisibility(View.GONE);
		}else {
			if (cardDownTim.getLeftMills() == 0) {
				tvFreePullCard.setVisibility(View.VISIBLE);
			} else {
				tvFreePullCard.setVisibility(View.GONE);
				startTime(cardDownTim.getLeftMills(), null, 3);
			}
		}
	}

	/**
	 * Draws only the first task. Status 0 means go, 1 means claim and 2 means done. The click
	 * listener checks the captured task's status again, so a done task's button does nothing.
	 */
	private void setGoldTask(final ArrayList<GoldTask> goldTaskArrayList){
		if(goldTaskArrayList==null||goldTaskArrayList.size()==0){
			return;
		}
		mTask1Rl.setVisibility(View.GONE);
		if(goldTaskArrayList!=null&&!goldTaskArrayList.isEmpty()) {
			final GoldTask goldTask=goldTaskArrayList.get(0);
			mTask1Rl.setVisibility(View.VISIBLE);
			mTaskIcon1.setImageResource(CardUtils.getGoldIcon(goldTask.getType()));
			mTaskTitle1.setText(goldTask.getName());
			mTaskDesc1.setText("奖励:"+goldTask.getGold()+"金币");
			if(goldTask.getStatus()==0) {
				mTaskGoto1.setBackgroundResource(R.drawable.common_card_green_soild_btn);
				mTaskGoto1.setText("前往");
			}else if(goldTask.getStatus()==1){
				mTaskGoto1.setBackgroundResource(R.drawable.common_card_violet_solid_btn);
				mTaskGoto1.setText("领奖励");
			}else if(goldTask.getStatus()==2){
				mTaskGoto1.setText("已完成");
				mTaskGoto1.setBackgroundResource(R.drawable.common_gray_soild_btn);
			}
			mTaskGoto1.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					if(goldTask.getStatus()==0) {
						CardUtils.dealEveryTaskGoto(getUserInfo(), getActivity(), goldTask.getType(), true);
					}else if(goldTask.getStatus()==1){
						postGoldReward(goldTask,v);
					}else if(goldTask.getStatus()==2){
					}
				}
			});
		}
	}

	/**
	 * Ranks status 2 and status 5 above every other status, and otherwise a lower status above a
	 * higher one. Sorting and then reversing puts those statuses first and the rest in ascending
	 * status, for example 1, 4, 2 becomes 2, 1, 4.
	 */
	class CandTaskSort  implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			Mission mission1=(Mission)o1;
			Mission mission2=(Mission)o2;
			if(mission1.getStatus()==2||mission1.getStatus()==5){
				return 1;
			}
			if(mission2.getStatus()!=2&&mission2.getStatus()!=5&&mission1.getStatus()<mission2.getStatus()){
				return 1;
			}
			else{
				return -1;
			}
		}
	}

	/**
	 * Ranks status 1 above every other status, and otherwise a lower status above a higher one.
	 * Pairs of equal status return -1 both ways.
	 */
	class GoldTaskSort implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			GoldTask goldTask1=(GoldTask)o1;
			GoldTask goldTask2=(GoldTask)o2;
			if(goldTask1.getStatus()==1){
				return 1;
			}
			if(goldTask2.getStatus()!=1&&goldTask1.getStatus()<goldTask2.getStatus()){
				return 1;
			}
			else{
				return -1;
			}
		}
	}

	/**
	 * Draws the first mission after sorting. Mission.STATUS is indexed by status minus 1, so
	 * status must be at least 1. For status 2 the word prize in the label is replaced by the prize
	 * amount, and action 18 shows the amount to collect instead.
	 */
	private void setCandyData(){
		if(mAllMissionList !=null&&!mAllMissionList.isEmpty()) {
			Collections.sort(mAllMissionList,new CandTaskSort());
			Collections.reverse(mAllMissionList);
			mTask2Rl.setVisibility(View.VISIBLE);
			final Mission mission = mAllMissionList.get(0);
			mTaskTitle2.setText(mission.getName());
			mTaskDesc2.setText("奖励:" + mission.getPrize() + "糖果");
			if (mission.getStatus() == 2) {
				mTaskGoto2.setBackgroundResource(R.drawable.common_card_violet_solid_btn);
				if(mission.getAction()==18){
					mTaskGoto2.setText("领取"+mission.getAmount()+"元");
				}else {
					mTaskGoto2.setText(Mission.STATUS[mission.getStatus() - 1].replace("prize", mission.getPrize() + ""));
				}
			}else if(mission.getStatus()==6||mission.getStatus()==3){
				mTaskGoto2.setText(Mission.STATUS[mission.getStatus() - 1]);
				mTaskGoto2.setBackgroundResource(R.drawable.common_gray_soild_btn);
			} else if(mission.getAction()==1&&mission.getStatus()==4){
				mTaskGoto2.setText("时间未到");
				mTaskGoto2.setBackgroundResource(R.drawable.common_gray_soild_btn);
			} else{
				mTaskGoto2.setBackgroundResource(R.drawable.common_card_green_soild_btn);
				mTaskGoto2.setText(Mission.STATUS[mission.getStatus() - 1]);
			}
			mTaskIcon2.setImageResource(CardUtils.getGoldIcon(TopicUtils.getCandyTaskIcon(mission.getAction())));
			mTaskGoto2.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
							// Statuses 6, 3 and 4 only open the lucky money for action 1, and not
							// at status 4. Status 1 goes to the mission's action. Any other status
							// claims the reward.
							if (mission.getStatus() == 6 || mission.getStatus() == 3 || mission.getStatus() == 4) {
								if (mission.getAction() == 1&&mission.getStatus()!=4) {
									//跳转到抢红包的地方
									getLuckMoneyByTaskId(mission);
								}
							} else if (mission.getStatus() == 1) {
								toMissionAction(mission.getAction(), mission);
							} else {
								getTaksRewards(mission);
							}
				}
			});
			// Gold tasks at status 1 or 2 and missions at any status other than 1 and 4 count as
			// finished. For example, 2 of 3 gold tasks plus 1 of 4 missions shows 3/7. The count
			// is drawn only when both lists are non-empty.
			if(mGoldTaskList!=null&&!mGoldTaskList.isEmpty()&& mAllMissionList !=null&& !mAllMissionList.isEmpty()){
				int isFinish = 0 ;
				for(int i =0; i< mGoldTaskList.size(); i++){
					GoldTask goldTask = mGoldTaskList.get(i);
					if(goldTask.getStatus() == 1 || goldTask.getStatus() == 2){
						isFinish++;
					}
				}
				for(int i =0; i< mAllMissionList.size(); i++){
					Mission missionTemp = mAllMissionList.get(i);
					if(missionTemp.getStatus()!=1&&missionTemp.getStatus()!=4){
						isFinish++;
					}
				}
				mEveryDayNumberTv.setText("每日任务 ("+isFinish+"/"+(mGoldTaskList.size()+mAllMissionList.size())+")");
			}
		}else{
			mTask2Rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a mission action to the screen that completes it. Homework actions switch the main
	 * activity's tab, and action 7 opens the share dialog. Action 18 is tested separately and
	 * opens recharge with a 50.0 amount.
	 */
	private void toMissionAction(int action,Mission m){
		if(getActivity()!=null) {
			if (action == 2 || action == 3 || action == 15 || action == 16) {
				//作业
				if (getActivity() != null && getActivity() instanceof CardCollectFragment) {
					CardCollectFragment cardCollectFragment = (CardCollectFragment) getActivity();
					if (cardCollectFragment.getParent() instanceof StudentMainActivity) {
						((StudentMainActivity) cardCollectFragment.getParent()).jumpToTalkAfter(1);
					}
				}
			} else if (action == 4||action==10) {
				StudyJumpManager.jumpToGameCenter(getActivity(), 0);
			} else if (action == 13) {
				StudyJumpManager.jumpToAddPangPai(getActivity(), 1);
			} else if (action == 8) {
				//充值
				WalletJumpManager.jumpToRechargeMoneyActivity(getActivity(), R.string.space,0,getUserInfo());
			} else if (action == 6) {
				//签到
				String url = "https://api.app.example/qiandao/index.html?uid=";
				MeJumpManager.jumpToSignIdBrowser(getActivity(), R.string.space, url, getActivity().getString(R.string.me_candy), "", false, getUserInfo().getUserId(), 0);
			} else if (action == 17) {
			    GrowthJumpManager.jumpToMySerialize(getActivity(), 0);
			} else if (action == 9 || action == 5) {
				StudyJumpManager.jumtToCandyHomeActivity(getActivity(),R.string.space);
			} else if (action == 11) {
				StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), 5);
			} else if (action == 12) {
				StudyMateJumpManager.jumpToFindStudyMateActivity(getActivity(),R.string.space);
			} else if (action == 7) {
				shareMission=m;
				shareMission();
			} else if (action == 14) {
				StudyMateJumpManager.jumpToShareKhb(getActivity());
			}
			if(action==18){
				WalletJumpManager.jumpToRechargeMoneyActivity(getActivity(), R.string.space,0,getUserInfo(),50.0);
			}
		}
	}


	/**
	 * Builds the share content and opens the share dialog with qqShareListener, whose completion
	 * marks mission type 7 as done.
	 */
	private void  shareMission(){
		if(getActivity()!=null) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setSummary(getActivity().getString(R.string.mission_summary));
			shareInfo.setTitle(getActivity().getString(R.string.mission_title));
			String gameUrl = "https://api.app.example/download/app.html";
			shareInfo.setUrl(gameUrl);
			shareInfo.setImagePath("http://img.app.example/image/topic_default.png");
			shareInfo.setType(4);
			XixinUtils.showShareDialog(getActivity(),qqShareListener, shareInfo, 2);
		}
	}
	/**
	 * Only a completed share reports progress. Cancel and error do nothing.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {

		}
		@Override
		public void onComplete(Object response) {
			setMissionStatus(7);
		}

		@Override
		public void onError(UiError e) {
		}
	};

	/**
	 * Reports progress for a mission type and reloads the candy missions so the button state
	 * updates. A failure is ignored.
	 */
	private void setMissionStatus(int type){
		StudyRequestUtil.setMissionStatus(type, new BaseDao.BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				getCandyTask();
			}
			@Override
			public void failed(int errCode, Object errMsg) {
				super.failed(errCode, errMsg);
			}
		});
	}



	/**
	 * Index 0 runs an untracked timer. Any other index first cancels the stored timer for that
	 * index, so a redraw never leaves two counting into the same view. The text view may be null
	 * when only the finish action matters.
	 */
	private void startTime(long millisInFuture, final TextView  tv, final int index) {
		if(tv!=null) {
			tv.setVisibility(View.VISIBLE);
		}
		if(index!=0){
			CountDownTimer countDownTimer=timerHashMap.get(index);
			if(countDownTimer!=null) {
				countDownTimer.cancel();
				timerHashMap.remove(index);
			}
		}

		CountDownTimer countDownTimer =new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if(tv!=null) {
					// StringFomat.showTime receives whole seconds. For example, millisUntilFinished = 65000 ms with
					// a 1000 ms interval gives 65.
					tv.setText(StringFomat.showTime(millisUntilFinished / countDownInterval, true));
				}
			}
			@Override
			public void onFinish() {
				if(tv!=null) {
					tv.setVisibility(View.GONE);
				}
				// Each index finishes by zeroing its cached wait and redrawing through the same
				// setter, or, for index 3, by showing the free-pull button.
				if(index==1){
					if(mCardArena!=null){
						mCardArena.setLeftMills(0);
						setCardArena(mCardArena);
					}
				}else if(index==2){
					if(mCardProfit!=null){
						mCardProfit.setLeftMills(0);
						setReceiveGoldTime(mCardProfit);
					}
				}else if(index==3){
					tvFreePullCard.setVisibility(View.VISIBLE);
				}
			}
		};
		countDownTimer.start();
		if(index!=0) {
			timerHashMap.put(index, countDownTimer);
		}
	}
	/**
	 * Running countdowns keyed by index: 1 arena, 2 money tree, 3 free pull.
	 */
	private HashMap<Integer,CountDownTimer> timerHashMap=new HashMap<>();
	/**
	 * One listener for the header and floating views, switching on the clicked view's id. It does
	 * nothing once the activity is gone.
	 */
	XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			if(getActivity()==null){
				return;
			}
			UserInfo userInfo=null;
			switch (v.getId()) {
				case R.id.fragment_gold_receive_ll://摇钱树
				case R.id.fragment_gold_receive_iv://摇钱树
					CardGameJumpManager.jumpToGameCardProfit(getActivity());
					break;
				case R.id.hot_fragment_pet_sdv://宠物
					if(getUserInfo()!=null &&getUserInfo().getPet() != null) {
						StarPet starPet=new StarPet();
						starPet.setId(getUserInfo().getPet().getPetId());
						CardGameJumpManager.jumpToDiscussPetDetailActivity(getActivity(), starPet);
					}
					break;
				case R.id.headview_everyday_more_tv://每日任务
					TopicJumpManager.jumpToEveryTask(getActivity(),1002);
					break;
				case R.id.headview_fragment_task_more_ll://我接受的梦想任务的更多
				case R.id.headview_fragment_task_goto_iv://我接受的梦想任务的更多
					TopicJumpManager.jumpToDreamTaskListActivity(getActivity());
				break;
				case R.id.ll_my_card_wallet: //我的卡包
					CardGameJumpManager.jumpToGameCardBag(getActivity(), 0);
					break;
				case R.id.headview_card_guard_rl:
					if(getUserInfo()!=null) {
						userInfo = getUserInfo();
						GrowthJumpManager.jumpToDreamPlanList(getActivity(),userInfo.getDream() != null ? userInfo.getDream().getAmount() : 0 );
					}
					break;
				case R.id.headview_card_arena_rl:
					CardGameJumpManager.jumpToDreamArenaActivity(getActivity());
					break;
				case R.id.headview_time_dinosaur_rl:
					CardGameJumpManager.jumpToBigDevilActivity(getActivity());
					break;
				case R.id.headview_fragment_shop_iv: //跳转到卡片碎片兑换礼品的市场
					CardGameJumpManager.jumpToGameCardPieceAndMallActivity(getActivity(),null,null);
					break;
				case R.id.headview_fress_pull_card_tv://免费抽卡
					CardGameJumpManager.jumpToGetCardActivity(getActivity(),null);
					break;
			}
		}
	};

	/**
	 * Views of one card slot, filled by findCardView and stored in the slot's tag.
	 */
	private class CardViewHodler {
		private SimpleDraweeView mMyGameItemImg;
		private StrokeTextView mCardScoreStv;
		private ImageView mStartsLevel;
		private ProgressBar progressBar;
		private RelativeLayout cardScrollRl;
		private TextView tvCardCount;
	}

	/**
	 * Only the card bag opened from the gift dialog uses this request code. On return the
	 * follow-up dialog is shown whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==ACTION_HOT_JUMP_CARD_DESC){
			//第一次总的卡牌的那张固定奖励的那张卡，弹框
			createCardIKnowDialog();
		}
	}

}
