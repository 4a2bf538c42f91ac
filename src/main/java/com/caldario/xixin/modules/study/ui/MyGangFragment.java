/*
 * Shows the user's gang tab: a header with the user's gang standing, the gang's state, an intro
 * topic and a paged hero ranking list, or a join panel when the user has no gang. loadTabData
 * first shows a MyGang read from a cache file on a worker thread, then requests a fresh copy; the
 * reply is stored in myGangData, drawn by setMyGang, and written back to the file. setMyGang ends
 * in initGang(true), which reveals the member sections and requests the ranking page held in
 * mHeroRankPage, and load-more then walks further pages. EventBus events either patch the header
 * in place or set flagRefreshAll, so onResume reloads everything once.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.study.adapter.GangHeroRankListAdapter;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own load-more listener for the ranking list; pull-to-refresh on the list itself is
 * turned off in initTab, so refreshing goes through pullToRefresh rather than onRefresh.
 */
public class MyGangFragment extends ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener{
	/**
	 * Filled by the getGangIntroduce reply; until it arrives the intro-topic tap does nothing.
	 */
	private Product mProductTopic;
	private TextView mGangTopicTitle, mGangTopicDesc, mGangHeadViewMyRankConValue;
	private ImageView mAttackReport, mStartFight, mGangAttackStateIv, mGangLevelIcon;
	//headView
	private View headView;
	private SimpleDraweeView mPersonalIcon, mGangTopicIcon, mGangIcon;
	
	private LinearLayout mPersonalMyGangLL, mPersonalMyGangTaskLL;
	private TextView mPersonalName,mGangPersonalLevel, mHeadViewMyRankLevel, mHeadViewMyRankFightValue,mPersonalStaff;
	private TextView mGangGetCandy, mGangName, mGangAttackStateTv, mHeadViewGangNumberTv;
	private TextView mAttackOtherGangNumber;
	private RelativeLayout mHeadViewMyRankRl, mMyRankRl, mPersonalHomepageRl, mGangTopicRl, mGangHomePage;
	private RelativeLayout mGangTask1, mGangTask2;
	
	//headView
	
	private PullRefreshListView mListView;
	private RelativeLayout mNoBangRL;
	private Button mGangAdd;
	
	/**
	 * The same list object is handed to the adapter in initTab and is only cleared or appended to,
	 * never reassigned, so every change is followed by notifyDataSetChanged.
	 */
	private List<BangPaiRelationShip> mBangHeroRanks = new ArrayList<BangPaiRelationShip>();
    private GangHeroRankListAdapter mGangHeroRankAdapter;
	
	/**
	 * Zero-based ranking page: callers reset it to 0 before a full fetch, onLoadMore advances it,
	 * and a failed page request steps it back.
	 */
	private int mHeroRankPage;
	private String title;
	/**
	 * Cache file for the serialized MyGang, built from the user id in initTab; read by
	 * readMyGangData and written by saveFile.
	 */
	private String mMyGangFilePath;
	
	/**
	 * Null until a cached or fetched gang arrives and again after leaving a gang; most handlers
	 * check it before use.
	 */
	private MyGang myGangData;
	
	/**
	 * Buying a tool bumps the local counter and rebuilds the header line from the cached level
	 * instead of refetching; e.g. level 3 with 2 tools becomes "3级   |   道具 3个".
	 */
	public void onEventMainThread(GangEventFactory.GangToolBuySuccessEvent event) {
		gangToolNumber ++;
		if(myGangData != null && myGangData.getBangStudent() != null){
			mGangPersonalLevel.setText(myGangData.getBangStudent().getLevelName()+"  "+gangMyLevel+"级   |   道具 "+gangToolNumber+"个");
		}
	}
	
	/**
	 * These events only set the flag; the reload waits for onResume, so several events while
	 * another screen is in front cause a single reload.
	 */
	public void onEventMainThread(GangEventFactory.GangWallOpenEvent event) {
		flagRefreshAll = true;
	}
	
	public void onEventMainThread(GangEventFactory.GangPersonalUpgradeEvent event) {
		flagRefreshAll = true;
	}
	
	public void onEventMainThread(GangEventFactory.GangUpgradeEvent event) {
		flagRefreshAll = true;
	}
	
	public void onEventMainThread(GangEventFactory.GangUseTool event) {
		flagRefreshAll = true;
	}
	
	public void onEventMainThread(GangEventFactory.GangPkFinish event) {
		flagRefreshAll = true;
	}
	
	/**
	 * Marks a task reward as taken on the in-memory student record only: flag 1 sets got times,
	 * flag 2 sets got values, other flags are ignored; the next fetch replaces this record.
	 */
	public void onEventMainThread(GangEventFactory.GangReceiveGangTaskReward event) {
		if(myGangData != null && myGangData.getBangStudent() != null) {
			if(event.getFlag() == 1) {
				myGangData.getBangStudent().setGotTimes(1);
			}else if(event.getFlag() == 2) {
				myGangData.getBangStudent().setGotValues(1);
			}
		}
	}
	
	public void onEventMainThread(GangEventFactory.GangReceiveGangWelfare event) {
		flagRefreshAll = true;
	}
	
	/**
	 * Copies of the student's item count and level made in setMyGang, so the tool-purchase handler
	 * can rebuild its text; flagRefreshAll is set by events and cleared in onResume.
	 */
	private int gangToolNumber = 0, gangMyLevel = 0;
	private boolean flagRefreshAll = false;
	
	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_list_view);
		mNoBangRL = (RelativeLayout) rootView.findViewById(R.id.activity_no_bang_rl);
		mGangAdd = (Button) rootView.findViewById(R.id.activity_gang_add_btn);
		findHeadView();
		mListView.addHeaderView(headView);
	}
	
	private void findHeadView() {
		// The list is passed as parent only for layout params; attachToRoot is false because
		// addHeaderView attaches the view.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_mygang_listview, mListView, false);
		mGangLevelIcon = (ImageView) headView.findViewById(R.id.headview_mygang_ganglevel);
		mPersonalIcon = (SimpleDraweeView) headView.findViewById(R.id.activity_gang_personal_icon);
		mPersonalName = (TextView) headView.findViewById(R.id.activity_gang_personal_name);
		mPersonalStaff = (TextView) headView.findViewById(R.id.activity_gang_personal_staff);
		mGangPersonalLevel = (TextView) headView.findViewById(R.id.activity_gang_personal_level);
		mGangIcon = (SimpleDraweeView) headView.findViewById(R.id.activity_gang_icon);
		mGangName = (TextView) headView.findViewById(R.id.activity_gang_name);
		mGangAttackStateTv = (TextView) headView.findViewById(R.id.activity_gang_attack_state_tv);
		mGangAttackStateIv = (ImageView) headView.findViewById(R.id.activity_gang_attack_state_iv);
		mAttackOtherGangNumber = (TextView) headView.findViewById(R.id.headview_attack_other_gang_number);
		mGangGetCandy = (TextView) headView.findViewById(R.id.headview_gang_homepage_getcandy);
		mHeadViewMyRankLevel = (TextView) headView.findViewById(R.id.headview_mygang_myrank_level_tv);
		mHeadViewMyRankFightValue = (TextView) headView.findViewById(R.id.headview_mygang_myrank_fightvalue_tv);
		mGangHeadViewMyRankConValue = (TextView) headView.findViewById(R.id.headview_mygang_myrank_contribution_value_tv);
		mHeadViewMyRankRl = (RelativeLayout) headView.findViewById(R.id.headview_mygang_myrank_rl);
		mGangTopicIcon = (SimpleDraweeView) headView.findViewById(R.id.activity_gang_personal_topic_icon);
		mGangTopicTitle = (TextView) headView.findViewById(R.id.activity_gang_personal_topic_title_tv);
		mGangTopicDesc = (TextView) headView.findViewById(R.id.activity_gang_personal_topic_desc_tv);
		mHeadViewGangNumberTv = (TextView) headView.findViewById(R.id.headview_gang_homepage_mygang_number_tv);
		mPersonalHomepageRl = (RelativeLayout) headView.findViewById(R.id.headview_personal_homepage_rl);
		mPersonalMyGangLL = (LinearLayout) headView.findViewById(R.id.headview_personal_mygang_ll);
		mPersonalMyGangTaskLL = (LinearLayout) headView.findViewById(R.id.headview_personal_mygang_taskll);
		mGangTopicRl = (RelativeLayout) headView.findViewById(R.id.activity_gang_personal_topic_rl);
		mGangHomePage = (RelativeLayout) headView.findViewById(R.id.headview_gang_homepage_rl);
		mGangTask1 = (RelativeLayout) headView.findViewById(R.id.headview_gang_task1);
		mGangTask2 = (RelativeLayout) headView.findViewById(R.id.headview_gang_task2);
		mMyRankRl = (RelativeLayout) headView.findViewById(R.id.headview_mygang_myrank_rl);
		mAttackReport = (ImageView) headView.findViewById(R.id.headview_attack_report);
		mStartFight = (ImageView) headView.findViewById(R.id.headview_start_fight);
		
		// Member-only sections start hidden and are shown by initGang(true); the task section is
		// hidden here and in initGang(false) but not shown again there.
		mPersonalHomepageRl.setVisibility(View.GONE);
		mPersonalMyGangLL.setVisibility(View.GONE);
		mPersonalMyGangTaskLL.setVisibility(View.GONE);
		mMyRankRl.setVisibility(View.GONE);
	}
	
	@Override
	protected void initTabEvent() {
		// Every header tap goes to one listener that switches on view id; the candy button gets
		// the same listener later, in setMyGang, and only while a prize is shown.
		mGangAdd.setOnClickListener(clickListener);
		mGangTask1.setOnClickListener(clickListener);
		mGangTask2.setOnClickListener(clickListener);
		mPersonalHomepageRl.setOnClickListener(clickListener);
		mGangHomePage.setOnClickListener(clickListener);
		mGangTopicRl.setOnClickListener(clickListener);
		mAttackReport.setOnClickListener(clickListener);
		mStartFight.setOnClickListener(clickListener);
	}
	
	XixinOnClickListener clickListener = new XixinOnClickListener() {
		
		@Override
		public void avertRepeatOnClick(View v) {
			// Ids without a case reach default and do nothing.
			switch (v.getId()) {
			case R.id.activity_bangpai_info_btn1://聊天
				if(myGangData != null ) {
					if(myGangData.getId() != null && !"".equals(myGangData.getId())) {
						try {
							GroupInfo g = new GroupInfo();
					        g.setGroupId(Long.parseLong(myGangData.getId()));
					        g.setQunType(1);
					        g.setGroupType(18);
					        ChatJumpManager.jumpToGroupChat(getActivity(), R.string.space, g, 0);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				break;
			case R.id.activity_gang_add_btn:
				StudyJumpManager.jumpToAddPangPai(getActivity(),1);
				break;
			case R.id.headview_personal_homepage_rl://我的主页
				if(myGangData != null && myGangData.getBangStudent() != null && myGangData.getBangStudent().getStudent() != null){
					// With no student record the personal page is opened with an empty user name.
					StudyJumpManager.jumpToPersonalHomePage(getActivity(), myGangData.getBangStudent().getStudent().getUserName(), 0);
				}else{
					StudyJumpManager.jumpToPersonalHomePage(getActivity(), "", 0);
				}
				break;
				
			case R.id.headview_gang_homepage_rl://我的帮派
			// The attack report and the gang header both open the gang home page with the whole
			// MyGang.
			case R.id.headview_attack_report:
				if(myGangData != null) {
					StudyJumpManager.jumpToGangHomePage(getActivity(), myGangData,0);
				}
				break;
			case R.id.headview_start_fight://参与PK
				if(myGangData != null) {
				    if(myGangData.getId() != null && !"".equals(myGangData.getId())) {
                        // Requires a non-empty gang id; without one the tap is ignored.
                        StudyJumpManager.jumpToBangPaiRival(getActivity(), myGangData.getId(), "", false,2);
				    }
				}
				break;
			case R.id.activity_gang_personal_topic_rl://我的帮派去逛逛
				if(mProductTopic != null){
					TopicPost topic = new TopicPost();
					// The topic to open carries only the id taken from the intro's description
					// object.
					topic.setId(mProductTopic.getDescObj().getId());
					TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(),
							topic, 1,R.string.space);
				}
				break;
				
			case R.id.headview_gang_task1://每日任务
				// Both task rows open the same detail screen, told apart by the last argument: 1
				// for the first row, 2 for the second.
				StudyJumpManager.jumpToGangTaskDetail(getActivity(),0,myGangData.getBangStudent(),1);
				break;
			case R.id.headview_gang_task2://任务
				StudyJumpManager.jumpToGangTaskDetail(getActivity(),0,myGangData.getBangStudent(),2);
				break;
			case R.id.headview_gang_homepage_getcandy:
				getCandyByBattleValue();
				break;
				
			default:
				break;
			}
		}
	};
	
	private void quitBangPai(){
		// Clearing the data turns the null-guarded handlers into no-ops before the UI switches to
		// the join panel.
		myGangData = null;
		initGang(false);
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request; if it fails the failure callback steps it back,
		// e.g. page 1 fails and the index returns to 0.
		mHeroRankPage++;
		getGangHeroRank();
	}

	@Override
	public void isJoinGang(boolean flag) {
		// Joining triggers a fresh fetch; leaving resets the screen.
		super.isJoinGang(flag);
		if (flag) {//加入帮再获取
			getMyGang();
		}else{
			quitBangPai();
		}
	}
	
	@Override
	public void pullToRefresh(){
		// With a gang the fetch restarts from page 0, and the ranking callbacks end the refresh
		// indicator; without one no request runs, so refreshComplete is called here directly.
		if(getUserInfo() != null && getUserInfo().getBang() != null && getUserInfo().getBang().getId() != null){
			mHeroRankPage = 0;
			getMyGang();
		}else{
			initGang(false);
			refreshComplete();
		}
	}
	
	@Override
	public void refreshComplete(){
		 // Forwards the end of refresh to the host only when it is a GameHallFragment.
		 if (getActivity() != null && getActivity() instanceof GameHallFragment) {
			 ((GameHallFragment) getActivity()).refreshComplete();
		 }
	}

	@Override
	protected int setTabView() {
		return R.layout.fragment_my_gang;
	}
	
	@Override
	protected void initTab() {
		// Registered here and unregistered in onDestroyView, so events reach the fragment only
		// while its view exists.
		EventBus.getDefault().register(this);
		title = getString(R.string.bangpai);
		mGangHeroRankAdapter = new GangHeroRankListAdapter(getActivity(), mBangHeroRanks, getUserInfo());
		// Load-more on, pull-to-refresh off; initGang(false) and the ranking callbacks toggle
		// load-more afterwards.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(mGangHeroRankAdapter);
		mListView.setIsPullUp(false);
		
		getGangIntroduce();
		
		mMyGangFilePath = StudyConstants.getMyGangInfoPath(getUserInfo().getUserId());
	}
	
	private void readMyGangData() {
		// Deserializes the cached gang off the main thread and applies it on the UI thread, so the
		// header can fill before the network reply; a missing or unreadable file leaves the
		// current state unchanged.
		if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
			executeOtherThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						final MyGang myGangDataTemp = (MyGang) CWSystem.getSerializableObject(mMyGangFilePath);
						final Activity activity = getActivity();
						// The fragment may have detached during the read, in which case there is
						// no activity to post the result to.
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(myGangDataTemp != null){
									myGangData = myGangDataTemp;
									setMyGang();
								}
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 10);
		}
	}
	
	@Override
	protected void loadTabData() {
		// Gang membership is judged by the user info carrying a bang with a non-null id.
		if(getUserInfo() != null && getUserInfo().getBang() != null && getUserInfo().getBang().getId() != null){
			readMyGangData();
			mHeroRankPage = 0;
			getMyGang();
		}else{
			initGang(false);
		}
		
	}
	
	@Override
	public void scrollTop() {
		if(mListView != null) {
			// Position 0 is the header view, so this scrolls to the very top.
			mListView.setSelection(0);
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if(flagRefreshAll){
			// The flag is cleared only after loadData has run, so events that arrive while paused
			// result in one reload.
			loadData();
			flagRefreshAll = false;
		}
	}
	
	/**
	 * true shows the member sections and requests the current ranking page, but only when
	 * myGangData exists; false hides them, empties the ranking and turns off load-more. Example
	 * text: 12 members of 30 gives "我的帮派 (12/30)".
	 */
	private void initGang(boolean flag){
		if(flag){
			if(myGangData != null) {
				mHeadViewGangNumberTv.setText("我的帮派 ("+myGangData.getMemberCount()+"/"+myGangData.getMaxCount()+")");
				mPersonalHomepageRl.setVisibility(View.VISIBLE);
				mPersonalMyGangLL.setVisibility(View.VISIBLE);
				mMyRankRl.setVisibility(View.VISIBLE);
				mNoBangRL.setVisibility(View.GONE);
				getGangHeroRank();
			}
		}else{
			//没有加入帮派显示
			mHeadViewMyRankRl.setVisibility(View.GONE);
			mMyRankRl.setVisibility(View.GONE);
			mPersonalHomepageRl.setVisibility(View.GONE);
			mPersonalMyGangLL.setVisibility(View.GONE);
			mPersonalMyGangTaskLL.setVisibility(View.GONE);
			mBangHeroRanks.clear();
			mGangHeroRankAdapter.notifyDataSetChanged();
			mNoBangRL.setVisibility(View.VISIBLE);
			// Load-more stays off until a ranking reply returns a full page.
			mListView.setPullLoadEnable(false);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	/*
	 * 0.帮派介绍
	 */
	private void getGangIntroduce(){
		// The progress bar is shown before the request and hidden in both callbacks, but only
		// while the fragment is not destroyed.
		if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
			((BaseFragmentActivity)getActivity()).showMiddleProgressBar(title);
		}
		StudyRequestUtil.getBangPaiIntroduce(new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if(!isDestroy){
					if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
						((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
					}
					mProductTopic = (Product) data;
					if(mProductTopic != null){
						if(mProductTopic.getDescObj() != null && !TextUtils.isEmpty(mProductTopic.getDescObj().getIcon())) {
							String url = Utils.getPicturThumbnailUrl(mProductTopic.getDescObj().getIcon(), Constants.headImageSize, 40);
							mGangTopicIcon.setImageURI(Uri.parse(url));
						}else {
							mGangTopicIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
						}
						if(mProductTopic.getDescObj() != null) {
							// The empty-string prefix makes these concatenations, so a null field
							// is printed as text rather than throwing.
							mGangTopicTitle.setText(""+mProductTopic.getDescObj().getTitle());
							mGangTopicDesc.setText(""+mProductTopic.getDescObj().getContent());
						}
					}
				}
			}
			
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if(!isDestroy){
					if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
						((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
					}
				}
			}
		});
	}
	
	/*
	 * 1.获取帮派信息
	 */
	
	private void getMyGang(){
		if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
			((BaseFragmentActivity)getActivity()).showMiddleProgressBar(title);
		}
		StudyRequestUtil.getMyGang(new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if(!isDestroy){
					if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
						((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
					}
					// Assigned before the null check, so a null reply clears myGangData without
					// changing the views.
					myGangData = (MyGang) data;
					if(myGangData != null) {
						setMyGang();
						// Only non-null replies are cached, after they have been drawn.
						saveFile(mMyGangFilePath,data);
					}
				}
			}
			
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if(!isDestroy){
					if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
						((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
					}
				}
			}
		});
	}
	
	private void saveFile(final String path, final Object obj) {
		// Writes on a worker thread; a failed write is only printed, leaving the older file or no
		// file for the next start.
		executeOtherThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					CWSystem.setSerializableObject(path, obj);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}
	
	/**领取胜场糖果**/
	private void getCandyByBattleValue(){
		// Needs the gang id; with no gang data the tap does nothing and no progress bar appears.
		if(myGangData != null) {
			if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
				((BaseFragmentActivity)getActivity()).showMiddleProgressBar(title);
			}
			StudyRequestUtil.getCandyByBattleValue(myGangData.getId(), new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data) {
					super.success(data);
					if(!isDestroy){
						if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
							((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
						}
						showToastSuccess("领取成功~");
						// Hiding the button stops a second claim in this view; setMyGang shows it
						// again only if a later reply still reports a prize with got equal to 0.
						mGangGetCandy.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void failed(int errCode) {
					super.failed(errCode);
					if(!isDestroy){
						if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
							((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
						}
					}
				}
			});
		}
	}
	
	private void setMyGang(){
		if(myGangData != null) {
			// The host receives the same MyGang so it can show the gang elsewhere.
			if(getActivity() != null && getActivity() instanceof GameHallFragment){
				((GameHallFragment)getActivity()).setMyGang(myGangData);
			}
			if(getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getAvatar())) {
				String url = Utils.getPicturThumbnailUrl(getUserInfo().getAvatar(), Constants.headImageSize, 40);
				mPersonalIcon.setImageURI(Uri.parse(url));
			}else {
				mPersonalIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
			}
			if(myGangData.getName() != null) {
				mGangName.setText(myGangData.getName());
			}
			if(!TextUtils.isEmpty(myGangData.getHeadImg())) {
				String url = Utils.getPicturThumbnailUrl(myGangData.getHeadImg(), Constants.headImageSize, 40);
				mGangIcon.setImageURI(Uri.parse(url));
			}else {
				mGangIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
			}
			if(myGangData.getBangStudent() != null) {
				if(myGangData.getBangStudent().getStudent() != null && !TextUtils.isEmpty(myGangData.getBangStudent().getStudent().getUserName())) {
					mPersonalName.setText(myGangData.getBangStudent().getStudent().getUserName());
				}
				// The claim button appears only for a positive prize not yet taken; e.g. prize 5
				// with got 0 shows "领取5糖果".
				if(myGangData.getBangStudent().getPrize() > 0 && myGangData.getBangStudent().getGot() == 0) {
					mGangGetCandy.setVisibility(View.VISIBLE);
					mGangGetCandy.setText("领取"+myGangData.getBangStudent().getPrize()+"糖果");
					mGangGetCandy.setOnClickListener(clickListener);
				}else {
					mGangGetCandy.setVisibility(View.GONE);
				}

				mGangPersonalLevel.setText(myGangData.getBangStudent().getLevelName()+"  "+myGangData.getBangStudent().getLevel()+"级   |   道具 "+myGangData.getBangStudent().getItems()+"个");
				gangToolNumber = myGangData.getBangStudent().getItems();
				gangMyLevel = myGangData.getBangStudent().getLevel();
				// Today's attacks are shown against a fixed limit of 4, e.g. 2 attacks gives
				// "(2/4)".
				mAttackOtherGangNumber.setText("攻击其他帮派4次("+myGangData.getBangStudent().getTodayTimes()+"/4)");
				mPersonalStaff.setText(StudyUtils.getGangStaff(myGangData.getBangStudent().getJob()));
				// A position of zero or less means the user is not ranked yet.
				if(myGangData.getBangStudent().getPosition() <= 0) {
					mHeadViewMyRankLevel.setText("暂无排名");
				}else {
					mHeadViewMyRankLevel.setText("第"+myGangData.getBangStudent().getPosition()+"名");
				}
				mGangHeadViewMyRankConValue.setText(""+myGangData.getBangStudent().getGxz());
				mHeadViewMyRankFightValue.setText(""+myGangData.getBangStudent().getValue());
			}
			// Status 0 shows the closed wall and "under attack"; any other value shows the open
			// wall and "defending".
			if(myGangData.getStatus() == 0) {//0.被攻击 1.防御中
				mGangAttackStateTv.setText("正被攻击中");
				mGangAttackStateIv.setImageResource(R.mipmap.icon_wall_close);
			}else {
				mGangAttackStateTv.setText("防御中");
				mGangAttackStateIv.setImageResource(R.mipmap.icon_wall_open);
			}
			// When no icon maps to the level the previous icon is kept.
			if(StudyUtils.getLevelIcon(myGangData.getLevel()) != 0) {
				mGangLevelIcon.setImageResource(StudyUtils.getLevelIcon(myGangData.getLevel()));
			}
    		// Revealing the sections here also requests the ranking, so each successful draw
    		// reloads the current ranking page.
    		initGang(true);
		}
	}
	
	/*
	 * 3.帮派英雄榜
	 */
	private void getGangHeroRank(){ 
		if(myGangData != null) {
			if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
				((BaseFragmentActivity)getActivity()).showMiddleProgressBar(title);
			}
			// Each reply is one page; 10 or more entries keeps load-more on, fewer marks the last
			// page. E.g. page 0 returns 10 and stays open, page 1 returns 7 and load-more turns
			// off.
			StudyRequestUtil.getGangHeroRank(myGangData.getId(),mHeroRankPage, new BaseDao.BaseCallBack() {
				
				@Override
				public void success(Object data, int requestCode) {
					super.success(data, requestCode);
					if(!isDestroy){
                        refreshComplete();
						if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
							((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
                        }
						List<BangPaiRelationShip> brs = (List<BangPaiRelationShip>) data;
						if(brs != null) {
							// Page 0 clears the list before appending, so a refresh replaces the
							// ranking rather than extending it.
							if(mHeroRankPage == 0){
								mBangHeroRanks.clear();
							}
							// An empty page turns load-more off without touching the list; a null
							// reply leaves everything unchanged.
							if(brs != null && brs.size() > 0) {
								mBangHeroRanks.addAll(brs);
								if(brs.size() >= 10) {
									mListView.setPullLoadEnable(true);
								}else {
									mListView.setPullLoadEnable(false);
								}
								mGangHeroRankAdapter.notifyDataSetChanged();
							}else {
								mListView.setPullLoadEnable(false);
							}
						}
					}
				}
				
				@Override
				public void failed(int errCode) {
					super.failed(errCode);
					// The rollback runs even after the fragment is destroyed, keeping the page
					// index in step with the rows loaded.
					if(mHeroRankPage > 0){
						mHeroRankPage--;
					}
					if(!isDestroy){
						if(getActivity() != null && getActivity() instanceof BaseFragmentActivity){
							((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
	                        refreshComplete();
	                        // After a failed page, load-more is turned back on so the user can
	                        // retry; mHeroRankPage, advanced by onLoadMore, has been rolled back
	                        // above.
	                        mListView.setPullLoadEnable(true);
						}
					}
				}
			});
		}
	}
	
	@Override
	public View getScrollableView() {
		// The holder fragment uses this list as the view that scrolls inside its layout.
		return mListView;
	}
}
