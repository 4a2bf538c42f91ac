/*
 * An Android activity for one study product. init takes the product from the intent, or fetches
 * it, and then initUI picks list adapters and server requests by product type. The network
 * callbacks fill the list fields that back those adapters and share the page counter mPage.
 * EventBus events for joining, quitting or losing a bang switch the header between the in-bang and
 * no-bang states, and purchase or score events refresh the buttons and the score. The subscription
 * starts in init and ends in onDestroy. Load-more from the outer pull list drives paging, and
 * pull-to-refresh stays disabled.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.study.adapter.BangPaiHeroRankListAdapter;
import com.caldario.xixin.modules.study.adapter.BangPaiRankListAdapter;
import com.caldario.xixin.modules.study.adapter.ChiHuoRankListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Product.ProductType;
import com.caldario.xixinbase.modules.studyproduct.bean.ProductDesc;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.caldario.xixinbase.widget.viewpager.MyImgScroll;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single product, laid out by its type: BANG shows a hero list and a bang ranking,
 * BAIKE a paged score ranking with a claimable prize, ONLINE and COOPERATE a list of players.
 * mProductType is set only in initUI, so click paths assume the product has arrived first, and
 * load-more does nothing until it has.
 */
public class BangPaiBattleInfoActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{
	/**
	 * Outer pull-to-refresh list. The inflated header view, which holds the banner, topic, own
	 * score and the nested rank list, is attached to it in findViews.
	 */
	private PullRefreshListView mLv;
	/**
	 * Page index shared by the bang ranking and the baike ranking. It also gates the player list.
	 * Each of these callbacks clears its list only when mPage is 0 and appends otherwise.
	 */
	private int mPage;
	private String mProductType;
	private Button mButton1,mButton2;
	private MyImgScroll mBgScorll;
	private TextView mRankTagTv,mCountTagTv,mTopicName,mTopicDesc;
	private ImageView mTopciIv,shareIv,noDataIv,mNoBangIv;
	private ImageView mGoBackIv;
	private TextView mFightScoreTv,mGetCandyTv;
	private SimpleDraweeView mMyAvatar;
	private TextView mNameTv;
	/**
	 * ListView nested inside the header of mLv. Its height is fixed by setListViewHeight so that
	 * every hero row shows inside the outer list.
	 */
	private ListView mRankLv;
	private BangPaiRankListAdapter mBangRankAdapter;
	private BangPaiHeroRankListAdapter mRankAdapter;
	private BangPaiHeroRankListAdapter mBaikeRankAdapter;
	private ChiHuoRankListAdapter mChihuoRankAdatper;
	private RelativeLayout topicRl,mBangPaiRankRl;
	public ImageView img = null;
	private Product mProduct;
	private BangPai mBang;
	private LinearLayout getCandyLl;
	private BangPaiRelationShip mBangPaiRelationShip;
	private ProgressBar mBar;
	/**
	 * Banner image URLs, kept at the same index as the views in imgViewList1; both lists are
	 * handed to mBgScorll.start.
	 */
	private List<String> mImgViewList = new ArrayList<String>();
	private List<SimpleDraweeView> imgViewList1 = new ArrayList<SimpleDraweeView>();
	/**
	 * These lists are handed to the adapters when the adapters are built, so they are only cleared
	 * and refilled in place, then followed by notifyDataSetChanged.
	 */
	private List<BangPaiRelationShip> mRanks = new ArrayList<BangPaiRelationShip>();
	private List<BangPaiRelationShip> mBaikeRanks = new ArrayList<BangPaiRelationShip>();
	private List<GameStudent> mChihuoRanks = new ArrayList<GameStudent>();
	private List<BangPai> mBangRanks = new ArrayList<BangPai>();
	private Attachment[] mBglist;
	private TextView mTitleBarTv,mTitleTv;
	private TextView unfoldTv,foldTv,mBriefTv;
	private LinearLayout mFoldLl;
	private RelativeLayout mUnfoldRl;
	private int[] bannerRid = {R.mipmap.banner01,R.mipmap.banner02,R.mipmap.banner03};
	
	/**
	 * Dismissing or leaving the bang both reset the header to the no-bang state.
	 */
	public void onEventMainThread(RelationEventFactory.DismissBangpaiEvent event){
		quitBangPai();
	}
	
	public void onEventMainThread(RelationEventFactory.QuitBangpaiEvent event){
		quitBangPai();
	}
	
	/**
	 * Quits only when the removed member is the current user and the group is this bang. The bang
	 * id string is parsed to int, and 0 stands in when there is no id. For example, an mBang id
	 * "42" with an event for the own user id and qun id 42 calls quitBangPai. After quitBangPai
	 * clears the id, later events compare against 0.
	 */
	public void onEventMainThread(RelationEventFactory.DeleteQunMemberEvent event){
		long userId = event.getUserId();
		long groupId = event.getQunId();
		int bangId = 0;
		if(mBang != null && mBang.getId() != null && !"".equals(mBang.getId())){
			bangId = Integer.parseInt(mBang.getId());
		}
		if(userId == getUserInfo().getUserId() && groupId == bangId){
			quitBangPai();
		}
	}
	
	/**
	 * Same id comparison as above, but for deletion of the whole group, with no user check.
	 */
	public void onEventMainThread(RelationEventFactory.DeleteQunEvent event){
		long groupId = event.getQunId();
		int bangId = 0;
		if(mBang != null && mBang.getId() != null && !"".equals(mBang.getId())){
			bangId = Integer.parseInt(mBang.getId());
		}
		if(groupId == bangId){
			quitBangPai();
		}
	}
	
	/**
	 * Stores the purchased GameStudent on the product, so the BAIKE button branches now see a
	 * non-null record: button 1 shares and button 2 opens the game instead of going to payment.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateProductStatus event){
		GameStudent gameStudent = event.getProduct().getGameStudent();
		showToastSuccess("购买成功~");
		mProduct.setGameStudent(gameStudent);
		mButton1.setText("分享");
		mButton2.setText("打开");
	}
	
	/**
	 * Both join paths pass only the bang id. initUIJoinBang rebuilds the in-bang header from that
	 * id.
	 */
	public void onEventMainThread(InvitationEventFactory.BangAgreeInvitationEvent event){
		BangPaiInvite bangPaiInvite = event.getBangPaiInvite();
		initUIJoinBang(bangPaiInvite.getBang().getId());
	}
	
	public void onEventMainThread(InvitationEventFactory.JoinBangEvent event){
		BangPai bangPai = event.getBangPai();
		initUIJoinBang(bangPai.getId());
	}
	
	/**
	 * After the play count changes, the own record is reloaded for the score label, and the
	 * ranking restarts from page 0 so the old rows are cleared.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateBaikeTimes event){
		getBaikeGameStudent();
		mPage = 0;
		getBaikeRankList();
	}
	
	
	/**
	 * Routes every click on this screen by view id. For the two buttons, the action also depends
	 * on mProductType and on whether the user is in a bang or holds a GameStudent.
	 */
	private class MyClickListener extends XixinOnClickListener{


		@Override
		public void avertRepeatOnClick(View v) {
			int Rid = v.getId();
			if(Rid == R.id.activity_bangpai_back_iv){
				BangPaiBattleInfoActivity.this.finish();
			}else if(Rid == R.id.activity_bangpai_info_btn1){
				// BANG: with a bang id, opens its group chat, using the id parsed to long as the
				// group id; otherwise opens the add-bang screen.
				if(mProductType.equals(ProductType.BANG)){
					if(mBang != null && mBang.getId() != null && !"".equals(mBang.getId())){
						GroupInfo g = new GroupInfo();
						g.setGroupId(Long.parseLong(mBang.getId()));
						ChatJumpManager.jumpToGroupChat(BangPaiBattleInfoActivity.this, 
								R.string.space, g , 0);
					}else{
						StudyJumpManager.jumpToAddPangPai(BangPaiBattleInfoActivity.this,1);
					}
				}else if(mProductType.equals(ProductType.BAIKE)){
					if(mProduct.getGameStudent() != null){
						shareTopic();
					}else{
						WalletJumpManager.jumpToPayProductActivity(BangPaiBattleInfoActivity.this, R.string.space, mProduct, 0, 3);
					}
				}else if(mProductType.equals(ProductType.ONLINE) || mProductType.equals(ProductType.COOPERATE)){
					shareTopic();
				}
				
			}else if(Rid == R.id.activity_bangpai_info_btn2){
				// BANG button 2 opens the rival screen for the current bang, or falls back to the
				// add-bang screen when there is no bang id.
				if(mProductType.equals(ProductType.BANG)){
					if(mBang != null && mBang.getId() != null && !"".equals(mBang.getId())){
						StudyJumpManager.jumpToBangPaiRival(BangPaiBattleInfoActivity.this,mBang.getId(),"", false, 2);
						XixinUtils.setMissionDailyGame(mProduct.getId(), mProduct.getSource());
					}else{
						StudyJumpManager.jumpToAddPangPai(BangPaiBattleInfoActivity.this,1);
					}
				}else if(mProductType.equals(ProductType.BAIKE)){
					GameStudent gameStudent = mProduct.getGameStudent();
					if(gameStudent != null){
						String url = mProduct.getUrl();
						// Query string for the game page. remainTimes is leftTimes plus
						// extraTimes, so 2 left and 1 extra gives remainTimes=3. Name and avatar
						// are URL-encoded with the single-argument URLEncoder.encode, and null is
						// replaced by an empty string first because encode cannot take null.
						String addBaikeUrl  = "userId=" + getUserInfo().getUserId() 
								+ "&userName=" + URLEncoder.encode(getUserInfo().getUserName() != null ? getUserInfo().getUserName() : "")
								+ "&remainTimes=" + (gameStudent.getLeftTimes() + gameStudent.getExtraTimes())
								+ "&score=" + gameStudent.getValue() 
								+ "&ranking=" + gameStudent.getPosition()
								+ "&avatar=" + URLEncoder.encode(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : "");
						// The parameters are merged into the product URL by TPAction.addParams
						// before the product browser opens with the game student id and current
						// score.
						url = TPAction.addParams(url, addBaikeUrl);
						StudyJumpManager.jumpToProductBrowser(BangPaiBattleInfoActivity.this,R.string.space,url,
								mProduct.getName(),null,false,gameStudent.getId(),3,"",3,gameStudent.getValue());
						XixinUtils.setMissionDailyGame(mProduct.getId(), mProduct.getSource());
					}else{
						WalletJumpManager.jumpToPayProductActivity(BangPaiBattleInfoActivity.this, R.string.space, mProduct, 0, 2);
					}
				}else if(mProductType.equals(ProductType.ONLINE)){
					GameStudent gameStudent = mProduct.getGameStudent();
					if(gameStudent != null){
						String chUrl = mProduct.getUrl();
						String addurl = "userId=" + getUserInfo().getUserId() + "&userName=" + 
								URLEncoder.encode(getUserInfo().getUserName() != null ? getUserInfo().getUserName() : "") +
								"&avatar=" + URLEncoder.encode(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : "");
						chUrl = TPAction.addParams(chUrl, addurl);
						StudyJumpManager.jumpToProductBrowser(BangPaiBattleInfoActivity.this, 
								R.string.space, chUrl, mProduct.getName(),
								null, false, gameStudent.getId(), 3,"",0,gameStudent.getValue());
						XixinUtils.setMissionDailyGame(mProduct.getId(), mProduct.getSource());
					}else{
						addSpecialGame();
					}
				}else if(mProductType.equals(ProductType.COOPERATE)){
					GameStudent gameStudent = mProduct.getGameStudent();
					if(gameStudent != null){
						String cooUrl = mProduct.getUrl();
						// COOPERATE passes only the game student id, as openId.
						cooUrl = TPAction.addParams(cooUrl, "openId=" + gameStudent.getId());
						StudyJumpManager.jumpToProductBrowser(BangPaiBattleInfoActivity.this, 
								R.string.space, cooUrl,  mProduct.getName(),
								null, false, gameStudent.getId(), 3, "",0,gameStudent.getValue());
						XixinUtils.setMissionDailyGame(mProduct.getId(), mProduct.getSource());
					}else{
						addSpecialGame();
					}
				}
			}else if(Rid == R.id.get_candy_tv){
				// Only BAIKE reaches this branch. For BANG, getBangPaiAndI installs its own
				// listener on the same view, which replaces this one.
				if(mProductType.equals(ProductType.BAIKE)){
					getCandyByBaikeValue();
				}
			}else if(Rid == R.id.activity_bangpai_info_nodata_iv){
				StudyJumpManager.jumpToAddPangPai(BangPaiBattleInfoActivity.this ,1);
			}else if(Rid == R.id.activity_bangpai_topic_rl){
				// The topic screen receives a TopicPost that carries only the description id.
				TopicPost topic = new TopicPost();
				topic.setId(mProduct.getDescObj().getId());
				TopicJumpManager.jumpToTopicPostDetailActivity(BangPaiBattleInfoActivity.this, topic, 1, R.string.space);
			}else if(Rid == R.id.activity_bangpai_share_iv){
				shareTopic();
			}
		}
		
	}
	
	@Override
	protected int setView() {
		return R.layout.activity_bangpai_battle_info;
	}

	@Override
	protected void findViews() {
		// The header is inflated without a parent, so header widgets are looked up on headerView.
		// The buttons, list and progress bar come from the activity layout.
		View headerView = getLayoutInflater().inflate(R.layout.activity_bangpai_battle_info_header, null);
		mGoBackIv = (ImageView) headerView.findViewById(R.id.activity_bangpai_back_iv);
		mBangPaiRankRl = (RelativeLayout) headerView.findViewById(R.id.activity_bangpai_rank_rl);
		getCandyLl = (LinearLayout) headerView.findViewById(R.id.me_get_candy_ll);
		noDataIv = (ImageView) headerView.findViewById(R.id.no_data_iv);
		shareIv = (ImageView) headerView.findViewById(R.id.activity_bangpai_share_iv);
		topicRl = (RelativeLayout) headerView.findViewById(R.id.activity_bangpai_topic_rl);
		mRankTagTv = (TextView) headerView.findViewById(R.id.adapter_tag_tv);
		mCountTagTv = (TextView) headerView.findViewById(R.id.adapter_tag_tv1);
		mTopciIv = (ImageView) headerView.findViewById(R.id.activity_bangpai_topic_iv);
		mTopicName = (TextView) headerView.findViewById(R.id.activity_bangpai_topic_name_tv);
		mTopicDesc = (TextView) headerView.findViewById(R.id.activity_bangpai_topic_desc_tv);
		mTitleTv = (TextView) headerView.findViewById(R.id.activity_bangpai_title_bar_tv);
		mFightScoreTv = (TextView) headerView.findViewById(R.id.me_score);
		mMyAvatar = (SimpleDraweeView) headerView.findViewById(R.id.rank_me_iv);
		mNameTv = (TextView) headerView.findViewById(R.id.me_name);
		mGetCandyTv = (TextView) headerView.findViewById(R.id.get_candy_tv);
		mRankLv = (ListView) headerView.findViewById(R.id.activity_bangpai_info_lv);
		mBgScorll = (MyImgScroll) headerView.findViewById(R.id.activity_bangpai_info_bg_iv);
		mNoBangIv = (ImageView) headerView.findViewById(R.id.activity_bangpai_info_nodata_iv);
		mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
		mButton1 = (Button) findViewById(R.id.activity_bangpai_info_btn1);
		mButton2 = (Button) findViewById(R.id.activity_bangpai_info_btn2);
		mBar = (ProgressBar) findViewById(R.id.activity_bangpai_pro_bar);
		mLv.addHeaderView(headerView);
	}

	@Override
	protected void init() {
		// EventBus delivers to the onEventMainThread methods on the main thread. The matching
		// unregister is in onDestroy.
		EventBus.getDefault().register(this);
		hideTitleBar();
		// The product arrives serialized under "INTENT_FLAG_OBJ". Without it, the product is
		// fetched, and initUI runs later in that callback.
		mProduct = (Product) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		if(mProduct == null){
			getBangPaiById();
		}else{
			initUI();
		}
		// Only load-more is active, since refresh is switched off and onRefresh is empty. The
		// initial load-more state is later overwritten by each list callback.
		mLv.setPullRefreshListener(this);
		mLv.setPullLoadEnable(true);
		mLv.setPullRefreshEnable(false);
	}

	private void initUI() {
		
		// Adapters are created before any request starts, so the callbacks can notify them. A type
		// that matches none of the branches gets no adapter and no request.
		mProductType = mProduct.getType();
		mNameTv.setText(getUserInfo().getUserName());
		// A null avatar becomes an empty Uri rather than a null one.
		mMyAvatar.setImageURI(getUserInfo().getAvatar() != null ? Uri.parse(getUserInfo().getAvatar())
				: Uri.parse(""));
		mTitleTv.setText(mProduct.getName());
		ImageLoader.getInstance().displayImage(mProduct.getDescObj().getIcon(), mTopciIv, Constants.getFCOptions(), null);
		mTopicName.setText(mProduct.getDescObj().getTitle());
		mTopicDesc.setText(mProduct.getDescObj().getContent());
		//图文滚动
		createImageView();
		// createImageView must run first, because the banner reads both lists. Slides change every
		// 5000 ms.
		mBgScorll.start(this, mImgViewList, imgViewList1, 5000,null, R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
		
		// Only BANG uses two lists: heroes in the nested mRankLv and bangs in the outer mLv. The
		// other types hide mRankLv and show their ranking in mLv.
		if(mProductType.equals(ProductType.BANG)){
			mRankAdapter = new BangPaiHeroRankListAdapter(this, mRanks);
			mRankLv.setAdapter(mRankAdapter);
			mBangRankAdapter = new BangPaiRankListAdapter(this, mBangRanks);
			mLv.setAdapter(mBangRankAdapter);
		}else if(mProductType.equals(ProductType.BAIKE)){
			mRankLv.setVisibility(View.GONE);
			mBaikeRankAdapter = new BangPaiHeroRankListAdapter(this, mBaikeRanks);
			mLv.setAdapter(mBaikeRankAdapter);
			mGetCandyTv.setOnClickListener(new MyClickListener());
		}else if(mProductType.equals(ProductType.ONLINE) || mProductType.equals(ProductType.COOPERATE)){
			mRankLv.setVisibility(View.GONE);
			mChihuoRankAdatper = new ChiHuoRankListAdapter(this, mChihuoRanks);
			mLv.setAdapter(mChihuoRankAdatper);
		}
		
		// This second type switch sets the button labels and listeners and starts the data
		// requests.
		if(mProductType.equals(ProductType.BANG)){
			mBang = mProduct.getBang();
			if(mBang != null){
				mNoBangIv.setVisibility(View.GONE);
				mLv.setVisibility(View.VISIBLE);
				mBangPaiRankRl.setVisibility(View.VISIBLE);
				// Label example: bang "X" with memberCount 12 and maxCount 50 reads
				// "X帮派英雄榜(12/50)".
				mRankTagTv.setText(mBang.getName() + "帮派英雄榜(" + mBang.getMemberCount() + "/" + mBang.getMaxCount() + ")");
				initUIAndEvent();
				getBangPaiAndI();
				getBangPaiHeroRank();
				getBangPaiRankList();
			}else{
				// No bang: only button 1 gets a listener, and it leads to the add-bang screen,
				// since mBang is null.
				mNoBangIv.setVisibility(View.VISIBLE);
				mButton2.setVisibility(View.GONE);
				mButton1.setOnClickListener(new MyClickListener());
				mBangPaiRankRl.setVisibility(View.GONE);
				mFightScoreTv.setText("战斗力：0");
			}
		}else if(mProductType.equals(ProductType.BAIKE)){
			GameStudent gameStudent = mProduct.getGameStudent();
			if(gameStudent != null){
				mButton1.setText("分享");
				mButton2.setText("打开");
				mFightScoreTv.setText("成绩：" + gameStudent.getValue());
				// The prize box is hidden once the prize has been claimed (got == 1) or when there
				// is no prize; otherwise it shows the amount, e.g. prize 20 shows "20糖果".
				if(gameStudent.getGot() == 1 || gameStudent.getPrize() <= 0){
					getCandyLl.setVisibility(View.GONE);
				}else{
					getCandyLl.setVisibility(View.VISIBLE);
					mGetCandyTv.setText(gameStudent.getPrize() + "糖果");
				}
			}else{
				// Not yet bought: the buttons show the product's candy prize and its price.
				mButton1.setText(mProduct.getPrize() + "糖果");
				mButton2.setText(mProduct.getMoney() + "￥");
				mFightScoreTv.setText("成绩：0");
			}
			mButton1.setOnClickListener(new MyClickListener());
			mButton2.setOnClickListener(new MyClickListener());
			getBaikeRankList();
			mRankTagTv.setText("决赛排行榜");
		}else if(mProductType.equals(ProductType.ONLINE) || mProductType.equals(ProductType.COOPERATE)){
			GameStudent gameStudent = mProduct.getGameStudent();
			mFightScoreTv.setVisibility(View.GONE);
			getCandyLl.setVisibility(View.GONE);
			if(gameStudent != null){
				mButton1.setText("分享");
				mButton2.setText("打开");
			}else{
				mButton1.setText("分享");
				mButton2.setText("添加");
			}
			mButton1.setOnClickListener(new MyClickListener());
			mButton2.setOnClickListener(new MyClickListener());
			getChihuoMate();
			mRankTagTv.setText("正在玩的学伴");
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void initEvent() {
		MyClickListener listener = new MyClickListener();
		mGoBackIv.setOnClickListener(listener);
		mNoBangIv.setOnClickListener(listener);
		shareIv.setOnClickListener(listener);
		topicRl.setOnClickListener(listener);
	}
	//create banner
	private void createImageView() {
		// Makes one SimpleDraweeView per product image and records that image's URL at the same
		// index.
		mImgViewList.clear();
		for(int i = 0 ; i < mProduct.getImages().length ; i++){
			SimpleDraweeView iv = new SimpleDraweeView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImgViewList.add(mProduct.getImages()[i].getUrl());
			imgViewList1.add(iv);
		}
	}
	

	@Override
	protected void loadData() {
		
	}
	//get person to rank
	private void getChihuoMate(){
		// The request takes no page, so each call fetches the full player list. Ten or more
		// results leave load-more enabled. The count label shows the size of this response; 7
		// players gives "7位". A failed request changes nothing.
		StudyRequestUtil.getChihuoRank(mProduct.getId(), new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<GameStudent> gs = (List<GameStudent>) data;
				if(mPage == 0){
					mChihuoRanks.clear();
				}
				if(gs != null && gs.size() > 0){
					mChihuoRanks.addAll(gs);
					mChihuoRankAdatper.notifyDataSetChanged();
					if(gs.size() >= 10){
						mLv.setPullLoadEnable(true);
					}else{
						mLv.setPullLoadEnable(false);
					}
					mCountTagTv.setVisibility(View.VISIBLE);
					mCountTagTv.setText(gs.size() + "位");
				}else{
					mLv.setPullLoadEnable(false);
				}
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}
	//get personal to rank
	private void getBaikeRankList(){
		// Requests page mPage. A full page, 10 or more rows, keeps load-more on: page 0 returning
		// 10 rows lets the next pull ask for page 1, and a page of 4 turns it off. On failure the
		// page is rolled back and the load-more footer is stopped.
		StudyRequestUtil.getBaikeRank(mProduct.getId(),mPage,new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<BangPaiRelationShip> bs = (List<BangPaiRelationShip>) data;
				if(mPage == 0){
					mBaikeRanks.clear();
				}
				if(bs != null && bs.size() > 0){
					mBaikeRanks.addAll(bs);
					mBaikeRankAdapter.notifyDataSetChanged();
					if(bs.size() >= 10){
						mLv.setPullLoadEnable(true);
					}else{
						mLv.setPullLoadEnable(false);
					}
				}else{
					mLv.setPullLoadEnable(false);
				}
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if(mPage > 0){
					mPage--;
				}
				mLv.stopLoadMore();
			}
		});
	}
	
	private void getPangPaiByIdOrName(){
		// Used after a join, when only the bang id is known. The first match supplies the name and
		// member counts for the label.
		StudyRequestUtil.getPangPaiByIdOrName(mBang.getId(), new BaseCallBack(){

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<BangPai> bs = (List<BangPai>) data;
				if(bs != null && bs.size() > 0){
					BangPai bangPai = bs.get(0);
					mRankTagTv.setText(bangPai.getName() + "帮派英雄榜(" + bangPai.getMemberCount() + "/" 
								+ bangPai.getMaxCount() + ")");
				}
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}
	
	/**
	 * Shared by the initial in-bang setup and the join path. It relabels button 1 as group chat
	 * and wires both buttons.
	 */
	private void initUIAndEvent(){
		mButton1.setText("进入帮聊");
		mButton1.setOnClickListener(new MyClickListener());
		mButton2.setOnClickListener(new MyClickListener());
	}
	
	private void getBangPaiHeroRank(){
		// Always asks for page 0 and replaces the whole hero list. The adapter exists only for
		// BANG, hence the null check. The nested list is resized after each refill because, as a
		// header child, it would not grow on its own.
		StudyRequestUtil.getBangPaiHeroRank(mBang.getId(), 0, new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<BangPaiRelationShip> brs = (List<BangPaiRelationShip>) data;
				mRanks.clear();
				if(brs != null && brs.size() > 0){
					mRankLv.setVisibility(View.VISIBLE);
					noDataIv.setVisibility(View.GONE);
					mRanks.addAll(brs);
					if(mRankAdapter != null){
						mRankAdapter.notifyDataSetChanged();
						setListViewHeight();
					}
				}else{
					noDataIv.setVisibility(View.VISIBLE);
					mRankLv.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}
	
	private void getBangPaiRankList(){
		// The bang ranking request carries only the page, with no bang id. Paging follows the same
		// 10-row rule and rollback as the baike ranking.
		StudyRequestUtil.getBangPaiRankList(mPage,new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<BangPai> br = (List<BangPai>) data;
				if(mPage == 0){
					mBangRanks.clear();
				}
				if(br != null && br.size() > 0){
					mBangRanks.addAll(br);
					if(br.size() >= 10){
						mLv.setPullLoadEnable(true);
					}else{
						mLv.setPullLoadEnable(false);
					}
					notifyBangPaiAdapter();
				}else{
					mLv.setPullLoadEnable(false);
				}
			}
			
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if(mPage > 0){
					mPage--;
				}
				mLv.stopLoadMore();
			}
		});
	}
	
	private void getBangPaiAndI(){
		// The first relationship returned is taken as the user's own standing in this bang. Its
		// value is the fighting score. Prize candy is offered only when prize > 0 and got == 0,
		// with a listener that claims it through getCandyByBattleValue.
		StudyRequestUtil.getBangPaiWithStudentShip(mBang.getId(),new BaseCallBack(){

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				List<BangPaiRelationShip> mprs = (List<BangPaiRelationShip>) data;
				if(mprs != null && mprs.size() > 0){
					mBangPaiRelationShip = mprs.get(0);
					mFightScoreTv.setText("战斗力：" + mBangPaiRelationShip.getValue());
					if(mBangPaiRelationShip.getPrize() > 0 && mBangPaiRelationShip.getGot() == 0){
						getCandyLl.setVisibility(View.VISIBLE);
						mGetCandyTv.setText(mBangPaiRelationShip.getPrize() + "糖果");
						mGetCandyTv.setOnClickListener(new XixinOnClickListener(){
							@Override
							public void avertRepeatOnClick(View v) {
								getCandyByBattleValue();
							}
						});
					}else{
						getCandyLl.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}

	@Override
	public void recycleResource() {
		
	}
	
	private void addSpecialGame(){
		// Activates the game by spending candy. On success the returned GameStudent is stored,
		// button 2 switches to open, a ChiHuoAddEvent carrying the record and product is posted,
		// and the player list is reloaded.
		StudyRequestUtil.activateGameByCandy(mProduct.getId(), new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				GameStudent gameStudent = (GameStudent) data;
				mProduct.setGameStudent(gameStudent);
				mButton2.setText("打开");
				InvitationEventFactory.ChiHuoAddEvent event = new InvitationEventFactory.ChiHuoAddEvent();
				event.setGameStudent(gameStudent);
				event.setProduct(mProduct);
				EventBus.getDefault().post(event);
				getChihuoMate();
			}
			
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}
	
	private void shareTopic(){
		// Share content comes from the product description. The link is built from product id,
		// user id and the current time in milliseconds, then passed through TPAction.getJumpUrl;
		// the share type is 7.
		ProductDesc productDesc = mProduct.getDescObj();
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setSummary(productDesc.getContent());
		shareInfo.setTitle(productDesc.getTitle());
		String gameUrl = XixinUtils.getShareGame(mProduct.getId(),getUserInfo().getUserId(),System.currentTimeMillis());
		shareInfo.setUrl(TPAction.getJumpUrl(gameUrl));
		shareInfo.setImagePath(productDesc.getIcon());
		shareInfo.setContentId(productDesc.getId());
		shareInfo.setType(7);
		XixinUtils.showShareDialog(this,null, shareInfo,0);
	}
	
	private void getCandyByBattleValue(){
		// Claims the bang battle prize. Success hides the prize box, so it cannot be pressed again
		// on this screen; failure shows the generic request error.
		StudyRequestUtil.getCandyByBattleValue(mBang.getId(), new BaseCallBack(){
			@Override
			public void success(Object data) {
				super.success(data);
				showToastSuccess("领取成功~");
				getCandyLl.setVisibility(View.GONE);
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				showToastError(R.string.request_fail);
			}
		});
	}
	
	/**
	 * Sums the measured height of every row plus the dividers between them. measure(0, 0) passes
	 * UNSPECIFIED specs, so each row reports its natural height. Three rows of 60 px with 1 px
	 * dividers give 180 + 2 = 182.
	 */
	public void  setListViewHeight() {  		
		// 获取ListView对应的Adapter  
		ListAdapter listAdapter = mRankLv.getAdapter();  
		if (listAdapter == null) {  
			return;  
		}  
		int totalHeight = 0;  
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
			View listItem = listAdapter.getView(i, null, mRankLv);  
			if(listItem != null){
				listItem.measure(0, 0);  
				totalHeight += listItem.getMeasuredHeight();  
			}
		}  

		ViewGroup.LayoutParams params = mRankLv.getLayoutParams();
		params.height = totalHeight + (mRankLv.getDividerHeight() * (mRankLv.getCount() - 1));
		mRankLv.setLayoutParams(params);  
	}  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 2 is handled. It restarts paging at 0 and reloads the
		// user's standing, the heroes and the bang ranking.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 2:
				mPage = 0;
				getBangPaiAndI();
				getBangPaiHeroRank();
				getBangPaiRankList();
				break;
			}
		}
	}
	
	/**
	 * mBang is replaced by an object that holds only the id, so the label stays generic until
	 * getPangPaiByIdOrName fills in the name and counts. Button 2 is shown again because the
	 * no-bang state hid it.
	 */
	private void initUIJoinBang(String bangId){
		mNoBangIv.setVisibility(View.GONE);
		mLv.setVisibility(View.VISIBLE);
		mBangPaiRankRl.setVisibility(View.VISIBLE);
		mBang = new BangPai();
		mBang.setId(bangId);
		mRankTagTv.setText("帮派英雄榜");
		getPangPaiByIdOrName();
		getBangPaiAndI();
		getBangPaiHeroRank();
		getBangPaiRankList();
		mButton2.setVisibility(View.VISIBLE);
		initUIAndEvent();
	}
	
	/**
	 * The id is cleared but mBang is kept. Every check in this class tests both the object and its
	 * id, so it now reads as no bang, and event comparisons use 0. The bang ranking is emptied and
	 * its adapter notified.
	 */
	private void quitBangPai(){
		mNoBangIv.setVisibility(View.VISIBLE);
		mButton2.setVisibility(View.GONE);
		mButton1.setText("加入帮派");
		mRankTagTv.setText("帮派英雄榜");
		if(mBang != null){
			mBang.setId(null);
		}
		mButton1.setOnClickListener(new MyClickListener());
		mBangPaiRankRl.setVisibility(View.GONE);
		mFightScoreTv.setText("战斗力：0");
		mRankLv.setVisibility(View.GONE);
		mBangRanks.clear();
		notifyBangPaiAdapter();
	}
	
	private void getBaikeGameStudent(){
		// Reads the id from the stored GameStudent, then replaces that record with the fresh one
		// and updates the score label.
		StudyRequestUtil.getBaikeGameStudnet(mProduct.getGameStudent().getId(), new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				GameStudent gameStudent = (GameStudent) data;
				mProduct.setGameStudent(gameStudent);
				mFightScoreTv.setText("成绩：" + gameStudent.getValue());
			}
			@Override
			public void failed(Object data) {
				super.failed(data);
			}
		});
	}
	
	private void getCandyByBaikeValue(){
		// Claims the baike prize for the stored GameStudent; nothing is sent when there is no
		// product or record. Success hides the prize box.
		if(mProduct != null && mProduct.getGameStudent() != null){
			StudyRequestUtil.getGamePrize(mProduct.getGameStudent().getId(), new BaseCallBack(){
				@Override
				public void success(Object data, int requestCode) {
					super.success(data, requestCode);
					showToastSuccess("领取奖励成功~");
					getCandyLl.setVisibility(View.GONE);
				}
				@Override
				public void failed(int errCode, Object data) {
					super.failed(errCode, data);
					showToastError(R.string.request_fail);
				}
			});
		}
	}
	
	private void getBangPaiById(){
		// The request takes no arguments. Both the progress bar and the middle progress dialog are
		// hidden on success and on failure. On success the returned product runs through initUI,
		// just like an intent-supplied one.
		mBar.setVisibility(View.VISIBLE);
		showMiddleProgressBar(getString(R.string.game_hall));
		StudyRequestUtil.getBangPaiById(new BaseCallBack(){
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				mProduct = (Product) data;
				initUI();
				hideMiddleProgressBar();
				mBar.setVisibility(View.GONE);
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				showToastError(R.string.request_fail);
				hideMiddleProgressBar();
				mBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Null-safe because only BANG creates mBangRankAdapter; quitBangPai calls this regardless of
	 * type.
	 */
	public void notifyBangPaiAdapter(){
		if(mBangRankAdapter != null){
			mBangRankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Before initUI there is no type, and no page is consumed.
		if(mProductType == null){
			return;
		}
		// The page is raised before the request. On failure it is rolled back, so the next pull
		// asks for the same page.
		mPage ++;
		// BANG paging checks getBangStudent().getBang() rather than getBang(). ONLINE has an empty
		// branch and COOPERATE matches none, but mPage has already been incremented for both.
		if(mProductType.equals(ProductType.BANG) && mProduct.getBangStudent() != null && mProduct.getBangStudent().getBang() != null){
			getBangPaiRankList();
		}else if(mProductType.equals(ProductType.BAIKE)){
			getBaikeRankList();
		}else if(mProductType.equals(ProductType.ONLINE)){
			
		}
	}

}
