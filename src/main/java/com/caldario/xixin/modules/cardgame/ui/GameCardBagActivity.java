/*
 * Shows the user's card bag as a pull-to-refresh list whose top header holds two tag rows: the
 * first row picks a grouping mode (by level, by discussion group, or by time period), and the
 * second picks a filter within that mode. getCards fetches every card into cards, putting cards
 * whose piece count reaches their need first. It then rebuilds the view for whichever mode flag is
 * set, filling levelcards or one of the Classify lists and swapping the matching adapter onto the
 * list. Ids in zdList are pinned to the top in discussion mode; the list is read from a per-user
 * file in init and written back on every pause. A card status event from EventBus triggers a full
 * reload.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.CardsAdapter;
import com.caldario.xixin.modules.cardgame.adapter.CardsClassifyAdapter;
import com.caldario.xixin.modules.topic.adapter.TagViewAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.widget.TagCloudGroup.TagCloudLayout;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardStudent;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.CardTimes;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;
import com.caldario.xixinbase.modules.topic.bean.TimeGroup;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameCardBagActivity extends BaseActivity implements PullRefreshController.PullRefreshListener{
	private PullRefreshListView mListView;
	private TagCloudLayout mTagLl1;
	private TagCloudLayout mTagLl2;
	private LinearLayout mLl2;
	/**
	 * Selected index in the second tag row; a click on the first row resets it to 0, and each mode
	 * reads it to rebuild its list after a network reply.
	 */
	private int currentPosition;
	/**
	 * Full card list from the server; every grouping below is derived from it and never changes
	 * it.
	 */
	private ArrayList<Card> cards = new ArrayList<Card>();
	/**
	 * Filtered view of cards for level mode and the backing list of mCardsAdapater, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Card> levelcards = new ArrayList<Card>();
	private String filePath;
	/**
	 * Discussion ids pinned to the top in discussion mode, shared with mCardsClassifyAdapater.
	 */
	private ArrayList<String> zdList = new ArrayList<String>();
	private TagViewAdapter mTagAdapter1;
	private TagViewAdapter mTagAdapter2;
	private List<DiscussTag> typeTag1 = new ArrayList<DiscussTag>();
	private List<DiscussTag> typeTag2 = new ArrayList<DiscussTag>();
	private CardsAdapter mCardsAdapater;
	private CardsClassifyAdapter mCardsClassifyAdapater;
	private CardsClassifyAdapter mCardsClassifyTcAdapater;
	private CardsClassifyAdapter mCardsClassifyTwAdapater;
	private List<DisscussGroup> mDiscussGroup = new ArrayList<DisscussGroup>();
	private List<TimeGroup> mTimeGroup = new ArrayList<TimeGroup>();
	private List<Classify> mClassify = new ArrayList<GameCardBagActivity.Classify>();
	/**
	 * Scratch list for pinned entries while classCard builds mClassify; its contents are then
	 * moved to the front of mClassify.
	 */
	private List<Classify> mZdClassify = new ArrayList<GameCardBagActivity.Classify>();
	private List<Classify> mTimeChinaClassify = new ArrayList<GameCardBagActivity.Classify>();
	private List<Classify> mTimeWordClassify = new ArrayList<GameCardBagActivity.Classify>();
	private boolean isDisClassify = false;
	private boolean isTimeClassify = false;
	private boolean isLevelClassify = false;
	/**
	 * EventBus delivers this on the main thread, so the reload may touch views directly.
	 */
	public void onEventMainThread(CardGameEventFactory.UpdateGameCardStatus event) {
		getCards();
	}
	/**
	 * Intent extra handed unchanged to every card adapter.
	 */
	private int pos;

	@Override
	protected int setView() {
		return R.layout.activity_game_cards_bag;
	}

	@Override
	protected void findViews() {
		View view = getLayoutInflater().inflate(R.layout.activity_game_cards_bag_header, null);
		mTagLl1 = (TagCloudLayout) view.findViewById(R.id.container_tag1);
		mTagLl2 = (TagCloudLayout) view.findViewById(R.id.container_tag2);
		mLl2 = (LinearLayout) view.findViewById(R.id.container_ll2);
		mListView = (PullRefreshListView) findViewById(R.id.activity_game_card_bag_listview);
		// The header must be added before init calls setAdapter, since older ListView versions
		// reject headers added after an adapter.
		mListView.addHeaderView(view);
	}

	@Override
	protected void init() {
		// Paired with the unregister in onDestroy so the bus keeps no reference to a destroyed
		// activity.
		EventBus.getDefault().register(this);
		setTitleText(R.string.card_bag);
		filePath = TopicConstants.getMyCardZdPath(getUserInfo().getUserId());
		pos = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);

		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mCardsAdapater =  new CardsAdapter(levelcards, this, pos);
		mListView.setAdapter(mCardsAdapater);
		// The discussion adapter also gets zdList, so it sees pin changes made later.
		mCardsClassifyAdapater = new CardsClassifyAdapter(mClassify, this, pos, 1, zdList);
		mCardsClassifyTcAdapater = new CardsClassifyAdapter(mTimeChinaClassify, this, pos, 0);
		mCardsClassifyTwAdapater = new CardsClassifyAdapter(mTimeWordClassify, this, pos, 0);
		
		DiscussTag discussTag1 = new DiscussTag("全部");
		DiscussTag discussTag2 = new DiscussTag("基地");
		DiscussTag discussTag3 = new DiscussTag("人物时期");
		typeTag1.add(discussTag1);
		typeTag1.add(discussTag2);
		typeTag1.add(discussTag3);
		mTagAdapter1 = new TagViewAdapter(this, typeTag1);
		mTagLl1.setAdapter(mTagAdapter1);
		mTagAdapter2 = new TagViewAdapter(this, typeTag2);
		mTagLl2.setAdapter(mTagAdapter2);
		// Starts in level mode with the "all" level filter; cards is still empty here, so the list
		// stays empty until getCards returns.
		setSelectTagPosition(0);
		mTagLl1.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
			@Override
			public void itemClick(int position) {
				currentPosition = 0;
				setSelectTagPosition(position);
			}
		});
		// The read callback may arrive off the UI thread, so the list the adapter reads is
		// replaced inside runOnUiThread.
		TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<String>>() {
			@Override
			public void readSuccess(final List<String> s) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						zdList.clear();
						zdList.addAll(s);
						mCardsClassifyAdapater.notifyDataSetChanged();
					}
				});
			}
		});
	}
	
	@Override
	public void onRefresh() {
		getCards();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {
		getCards();
		// Clears the cached card view 2000 ms after the first load request starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				TopicRequestUtil.putCardViewTmp(null);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void recycleResource() {

	}
	/**
	 * Handles the second row in discussion mode: tag 0 is "all", so position - 1 gives the index
	 * in mDiscussGroup, or -1 for every group.
	 */
	public void setSelectTagPosition3(int position) {
		if (mTagAdapter2 != null) {
			mTagAdapter2.setSelectedPosition(position);
			mTagAdapter2.notifyDataSetChanged();
		}
		classCard(position-1);
	}
	
	/**
	 * Handles the second row in level mode: tag 0 becomes -1 (all levels) and tag n becomes level
	 * bucket n - 1.
	 */
	public void setSelectTagPosition1(int position) {
		if (mTagAdapter2 != null) {
			mTagAdapter2.setSelectedPosition(position);
			mTagAdapter2.notifyDataSetChanged();
		}
		classLevelCard(position-1);
	}
	
	/**
	 * Handles the second row in time mode: 0 is the China list and 1 the world list. An empty list
	 * triggers a fetch whose reply fills it, and other positions do nothing.
	 */
	public void setSelectTagPosition2(int position) {
		if (mTagAdapter2 != null) {
			mTagAdapter2.setSelectedPosition(position);
			mTagAdapter2.notifyDataSetChanged();
		}
		if(position == 0){
			if(mTimeChinaClassify.size()>0){
				mListView.setAdapter(mCardsClassifyTcAdapater);
				mCardsClassifyTcAdapater.notifyDataSetChanged();
			}else{
				getTimeGroup();
			}
		}else if(position == 1){
			if(mTimeWordClassify.size()>0){
				mListView.setAdapter(mCardsClassifyTwAdapater);
				mCardsClassifyTwAdapater.notifyDataSetChanged();
			}else{
				getTimeGroup();
			}
		}
	}

	/**
	 * Switches the grouping mode, rebuilds the second tag row and sets exactly one mode flag,
	 * which getCards reads to decide what to rebuild after a reload.
	 */
	public void setSelectTagPosition(int position){
		if (mTagAdapter1 != null) {
			mTagAdapter1.setSelectedPosition(position);
			mTagAdapter1.notifyDataSetChanged();
		}
		if(position == 0){
			isLevelClassify = true;
			isTimeClassify = false;
			isDisClassify = false;
			mLl2.setVisibility(View.VISIBLE); 
			setLevelTag();
			setSelectTagPosition1(0);
			mListView.setAdapter(mCardsAdapater);
			mCardsAdapater.notifyDataSetChanged();
		}else if(position == 1){
			mLl2.setVisibility(View.VISIBLE); 
			setDiscussTag();
			isLevelClassify = false;
			isTimeClassify = false;
			isDisClassify = true;
			// A non-empty mClassify is reused as is. Otherwise the groups are fetched if cards are
			// loaded, or the cards are loaded first and their success handler fetches the groups
			// because isDisClassify is set.
			if(mClassify.size()>0){
				mListView.setAdapter(mCardsClassifyAdapater);
				mCardsClassifyAdapater.notifyDataSetChanged();
			}else{
				isDisClassify = true;
				if(cards.size()>0){
					getDiscussGroupCard();
				}else{
					getCards();
				}
			}
		}else if(position == 2){
			mLl2.setVisibility(View.VISIBLE); 
			setTimeTag();
			isLevelClassify = false;
			isTimeClassify = true;
			isDisClassify = false;
			// Same pattern as discussion mode: reuse the China list, fetch time groups, or load
			// cards and let getCards fetch them.
			if(mTimeChinaClassify.size()>0){
				mListView.setAdapter(mCardsClassifyTcAdapater);
				mCardsClassifyTcAdapater.notifyDataSetChanged();
			}else{
				if(cards.size()>0){
					getTimeGroup();
				}else{
					getCards();
				}
			}
		}
	}
	
	/**
	 * Six level tags, "all" followed by five tiers; tag index minus one is the level bucket used
	 * by classLevelCard.
	 */
	private void setLevelTag(){
		typeTag2.clear();
		DiscussTag discussTag1 = new DiscussTag("全部");
		DiscussTag discussTag2 = new DiscussTag("青铜");
		DiscussTag discussTag3 = new DiscussTag("白银");
		DiscussTag discussTag4 = new DiscussTag("黄金");
		DiscussTag discussTag5 = new DiscussTag("铂金");
		DiscussTag discussTag6 = new DiscussTag("钻石");
		typeTag2.add(discussTag1);
		typeTag2.add(discussTag2);
		typeTag2.add(discussTag3);
		typeTag2.add(discussTag4);
		typeTag2.add(discussTag5);
		typeTag2.add(discussTag6);
		mTagAdapter2.notifyDataSetChanged();
		setSelectTagPosition1(0);
		mTagLl2.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
			@Override
			public void itemClick(int position) {
				currentPosition = position;
				setSelectTagPosition1(position);
			}
		});
	}
	
	private void setTimeTag(){
		typeTag2.clear();
		DiscussTag discussTag1 = new DiscussTag("中国");
		DiscussTag discussTag2 = new DiscussTag("世界");
		typeTag2.add(discussTag1);
		typeTag2.add(discussTag2);
		mTagAdapter2.notifyDataSetChanged();
		// currentPosition is usually 0 here because clicking the first row resets it, so time mode
		// opens on the China list.
		setSelectTagPosition2(currentPosition);
		mTagLl2.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
			@Override
			public void itemClick(int position) {
				currentPosition = position;
				setSelectTagPosition2(position);
			}
		});
	}
	
	/**
	 * With no groups loaded, this clears the tags and requests them; the success handler calls
	 * back into this method once mDiscussGroup is filled. Tag i then maps to group i - 1.
	 */
	private void setDiscussTag(){
		typeTag2.clear();
		if(mDiscussGroup.size()<=0){
			getDiscussGroupCard();
		}else{
			DiscussTag dt1 = new DiscussTag("全部");
			typeTag2.add(dt1);
			for(int i=0;i<mDiscussGroup.size();i++){
				DiscussTag dt = new DiscussTag(mDiscussGroup.get(i).getName());
				typeTag2.add(dt);
			}
			mTagAdapter2.notifyDataSetChanged();
			setSelectTagPosition3(currentPosition);
			mTagLl2.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
				@Override
				public void itemClick(int position) {
					currentPosition = position;
					setSelectTagPosition3(position);
				}
			});
		}
	}
	
	// level < 0 means all cards; otherwise cards whose level lies in (level*10, level*10+10)
	private void classLevelCard(int level){
		levelcards.clear();
		if(level<0){
			for(int i=0;i<cards.size();i++){
				Card c = cards.get(i);
				CardStudent cs = c.getCardStudent();
				// Cards whose pieces are complete are inserted at index 0 and so come first, in
				// reverse order of how they were found.
				if(cs.getSpAmount() >= cs.getNeed()){
					levelcards.add(0, c);
				}else{
					levelcards.add(c);
				}
			}
		}else{
			for(int i=0;i<cards.size();i++){
				Card c = cards.get(i);
				CardStudent cs = c.getCardStudent();
				int studentLevel = cs.getLevel();
				if(((studentLevel > 0&&studentLevel<level*10+10&&studentLevel>level*10)) 
						|| (studentLevel == 0&&c.getLevel()<level*10+10&&c.getLevel()>level*10)){
					if(cs.getSpAmount() >= cs.getNeed()){
						levelcards.add(0, c);
					}else{
						levelcards.add(c);
					}
				}
			}
		}
		mCardsAdapater.notifyDataSetChanged();
	}
	
	/**
	 * Tag 0 (China) takes groups of type 1 and tag 1 (world) takes groups of type 0;
	 * classTimeCardItme sorts the items back by the same type values.
	 */
	private void classTimeCard(){
		for(int i=0;i<mTimeGroup.size();i++){
			TimeGroup tg = mTimeGroup.get(i);
			int type = tg.getType();
			if((currentPosition == 0 && type == 1) || (currentPosition == 1 && type == 0)){
				if(currentPosition == 0){ 
					mTimeChinaClassify.clear();
				}else{
					mTimeWordClassify.clear();
				}
				classTimeCardItme(tg);
			}
		}
	}
	
	/**
	 * Builds one Classify per CardTimes entry, matching cards by ctName. Counts as collected the
	 * cards whose student level is above 0, so 5 matching cards with 2 leveled give the name
	 * "X(2/5)".
	 */
	private void classTimeCardItme(TimeGroup tg){
		List<CardTimes> cardTimes = tg.getCardTimes();
		for(int j=0; j<cardTimes.size(); j++){
			CardTimes ct = cardTimes.get(j);
			Classify c = new Classify();
			c.setDesc("集齐得勋章-"+ct.getMedal());
			ArrayList<Card> cs = new ArrayList<Card>();
			c.setCards(cs);
			int ji = 0;
			for(int k=0;k<cards.size();k++){
				Card card = cards.get(k);
				if(card.getCtName() != null && card.getCtName().equals(ct.getName())){
					cs.add(card);
					CardStudent cardStudent = card.getCardStudent();
					if(cardStudent!=null&&cardStudent.getLevel()>0){
						ji++;
					}
				}
			}
			c.setName(ct.getName()+"("+ji+"/"+cs.size()+")");
			// Type 0 goes to the world list and any other type to the China list, and the same
			// type chooses which adapter is shown below.
			if(tg.getType() == 0){
				mTimeWordClassify.add(c);
			}else{
				mTimeChinaClassify.add(c);
			}
		}
		if(tg.getType() == 0){
			mListView.setAdapter(mCardsClassifyTwAdapater);
			mCardsClassifyTwAdapater.notifyDataSetChanged();
		}else{
			mListView.setAdapter(mCardsClassifyTcAdapater);
			mCardsClassifyTcAdapater.notifyDataSetChanged();
		}
	}
	
	/**
	 * index -1 builds every group; otherwise index must be below mDiscussGroup.size(). Pinned
	 * entries are moved to the front in the order they were built.
	 */
	private void classCard(int index){ 
		mClassify.clear();
		mZdClassify.clear();
		if(index == -1){
			for(int i=0;i<mDiscussGroup.size();i++){
				setDgData(mDiscussGroup.get(i));
			}
			mClassify.addAll(0, mZdClassify);
		}else{
			setDgData(mDiscussGroup.get(index));
			mClassify.addAll(0, mZdClassify);
		}
		mListView.setAdapter(mCardsClassifyAdapater);
		mCardsClassifyAdapater.notifyDataSetChanged();
	}
	
	/**
	 * Adds one Classify per discussion in the group and sends pinned ids to mZdClassify. Each card
	 * must have a non-null discuss id, because equals is called on it.
	 */
	private void setDgData(DisscussGroup g){
		String name = g.getName();
		List<Discuss> ds = g.getDiscusses();
		for(int j=0; j<ds.size(); j++){
			Classify c = new Classify();
			c.setId(ds.get(j).getId());
			ArrayList<Card> cs = new ArrayList<Card>();
			c.setCards(cs);
			int ji = 0;
			for(int k=0;k<cards.size();k++){
				Card card = cards.get(k);
				if(card.getDiscussId().equals(ds.get(j).getId())){
					cs.add(card);
					CardStudent cardStudent = card.getCardStudent();
					if(cardStudent!=null&&cardStudent.getLevel()>0){
						ji++;
					}
				}
			}
			// For example, group "A" with discussion "B", 3 matching cards and 1 leveled gives
			// "A-B(1/3)".
			c.setName(name+"-"+ds.get(j).getName()+"("+ji+"/"+cs.size()+")");
			if(zdList.contains(c.getId())){
				mZdClassify.add(c);
			}else{
				mClassify.add(c);
			}
		}
	}
	
	
	private void getDiscussGroupCard() {
		TopicRequestUtil.getDiscussGroupCard(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				@SuppressWarnings("unchecked")
				ArrayList<DisscussGroup> temp = (ArrayList<DisscussGroup>) data;
				mDiscussGroup.clear();
				// An empty or null reply leaves mDiscussGroup empty while the old tags and list
				// stay on screen.
				if (temp != null && temp.size() > 0) {
					mDiscussGroup.addAll(temp);
					setDiscussTag();
					classCard(currentPosition-1);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}
	
	private void getTimeGroup() {
		TopicRequestUtil.getTimeGroup(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				@SuppressWarnings("unchecked")
				ArrayList<TimeGroup> temp = (ArrayList<TimeGroup>) data;
				mTimeGroup.clear();
				// The time tags are already set by the caller, so only the time lists are
				// rebuilt here.
				if (temp != null && temp.size() > 0) {
					mTimeGroup.addAll(temp);
					// classTimeCard picks the China or world groups according to currentPosition.
					classTimeCard();
				}
			}
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
		});
	}
	
	/**
	 * Shows a progress bar until either callback hides it; pull-to-refresh, the first load, mode
	 * switches and the status event all come through here.
	 */
	private void getCards() {
		showMiddleProgressBar(getString(R.string.card_bag));
		CardGameRequestUtil.getCards(getUserInfo().getUserId(), new BaseDao.BaseCallBack(){

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				mListView.stopRefresh();
				hideMiddleProgressBar();
				ArrayList<Card> cs = (ArrayList<Card>) data;
				cards.clear();
				if (cs != null && cs.size() > 0) {
					for(int i=0;i<cs.size();i++){
						Card c = cs.get(i);
						// Each card is expected to carry a CardStudent, since its piece counts are
						// read without a null check.
						CardStudent cst = c.getCardStudent();
						cst.getLevel();
						// cards with enough pieces go to the front
						if(cst.getSpAmount() >= cst.getNeed()){
							cards.add(0, c);
						}else{
							cards.add(c);
						}							
					}
					// mCardsAdapater reads levelcards, so in level mode the refresh that matters
					// is the call to setSelectTagPosition1 below.
					mCardsAdapater.notifyDataSetChanged();
				}
				// Rebuilds only the active mode, keeping the current second-row tag; the other
				// modes' lists keep their old contents until revisited.
				if(isLevelClassify){
					setSelectTagPosition1(currentPosition);
				}else if(isDisClassify){
					getDiscussGroupCard();
				}else if(isTimeClassify){
					getTimeGroup();
				}
			}
			@Override
			public void failed(int errCode, Object data) {
				mListView.stopRefresh();
				hideMiddleProgressBar();
				super.failed(errCode, data);
				// Appends the error payload's text when there is one.
				showToastError(getString(R.string.request_fail) + (data != null ? data.toString() : ""));
			}
			
		});
	}
	/**
	 * One group of cards shown as a list row: name carries the collected/total count, id is the
	 * discussion id used for pinning, and desc holds the medal line in time mode.
	 */
	public class Classify{
		private String desc;
		private String id;
		private String name;
		private ArrayList<Card> cards;
		public Classify(){}
		public Classify(String id,String name,ArrayList<Card> cards){
			this.id = id;
			this.name = name;
			this.cards = cards;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<Card> getCards() {
			return cards;
		}
		public void setCards(ArrayList<Card> cards) {
			this.cards = cards;
		}
	} 

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the pin list on every pause so pins made while the activity was visible are kept.
		TopicDataUtils.saveFile(filePath, zdList);
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	};
}
