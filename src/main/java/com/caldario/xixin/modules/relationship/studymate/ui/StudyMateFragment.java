/*
 * Shows the signed-in user's friend list from RelationDao in a list with pinned headers, a letter
 * side bar and an in-page search panel. loadData copies the DAO's friends into studymateInfoList,
 * which the list adapter and side bar share, so later changes edit that list in place and then
 * notify the adapter. EventBus handlers reload the list from the DAO and call updateListUi, which
 * re-applies the ordering recorded in currentMateType. Search swaps the main list for a second
 * result list and matches by exact user id or by name substring. A pop-up menu on the header
 * switches between alphabetical and closeness orders.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudyMateAdapter1;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudymateAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.ui.MessageAndMateFragment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.caldario.xixinbase.widget.IndicateText;
import com.caldario.xixinbase.widget.androidlv.LetterSideBar;
import com.caldario.xixinbase.widget.listview.CWListView3;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pull-refresh callbacks for mMateLv, and loadData registers this fragment as that
 * listener.
 */
public class StudyMateFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private static String TAG = StudyMateFragment.class.getSimpleName();

    private TextView mMyMateTv, mAllTv;
    private EditText mSearchEt;
    private Button mCancelBtn, mAddMatesBtn, mGameBtn, mSearchBtn;
    private CWListView3 mMateLv;
    private PullRefreshListView mSearchLv;
    private LinearLayout mSearchLl;
    private StudyMateAdapter1 mAdapter;
    /**
     * Holds the latest remark entries for the lookup in updateRemarkUi, and is replaced whole on
     * each update.
     */
    public List<StudymateInfo> mRemarks = new ArrayList<StudymateInfo>();
    private CWPopMenu mPopMenu;
    private IndicateText mMsgcountTv;
    private LetterSideBar sidebar;
    /**
     * This is the backing list of mAdapter and the side bar. Change it with clear and addAll
     * rather than reassigning it, or the adapter keeps showing the old list.
     */
    public List<StudymateInfo> studymateInfoList = new ArrayList<StudymateInfo>();
    private View searchLL;
    private RelativeLayout mNoDataLl;
    /**
     * Records which ordering or filter is active: 0 is the default alphabetical order, and 1 and 2
     * are the two closeness orders from the sort menu. The band filters also write values 1 to 5
     * here. updateListUi reads it and does nothing for 3 to 5.
     */
    private int currentMateType;
    private List<StudymateInfo> allList = new ArrayList<>();
    /**
     * These per-band caches are filled by the set...List filters, and each is rebuilt only while
     * it is empty.
     */
    private List<StudymateInfo> ptList = new ArrayList<>();
    private List<StudymateInfo> hbList = new ArrayList<>();
    private List<StudymateInfo> zjList = new ArrayList<>();
    private List<StudymateInfo> gmList = new ArrayList<>();
    private List<StudymateInfo> sdList = new ArrayList<>();
    private boolean isRefreshGz = true;
    /**
     * Stores the label of the chosen menu entry, which loadData writes back into mAllTv so the
     * header matches after a reload.
     */
    public String mCurrentRightTitle = "默认字母";
    /**
     * The TextWatcher keeps this in step with the search box. It stays null until the first edit,
     * which is why the search triggers check for both null and empty.
     */
    private String mKeyword;
    private ArrayList<StudymateInfo> mSearchUserInfos = new ArrayList<StudymateInfo>();
    private StudymateAdapter mSearchAdapter;
    private ProgressBar mPb;
    /**
     * Stays true until the first RefreshFriendListEvent, and loadData can show the progress bar
     * only while it is true.
     */
    private boolean isFirstLoad = true;
    private int msgInviCount;
    /**
     * True while the search panel is open; onStop reads it through isSearch().
     */
    boolean isSearch=false;

    @Override
    public void onRefresh() {
    	RelationDao.getInstance().refreshFriendList();
    }

    /**
     * Left empty because loadData turns load-more off for this list.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected int setView() {
        return R.layout.activity_studymate;
    }

    /**
     * EventBus delivers onEventMainThread methods on the UI thread, so these handlers touch views
     * directly. A remark edit is applied only when the event carries entries and loadData has
     * already built mAdapter.
     */
    public void onEventMainThread(RelationEventFactory.DealModifyRemarkEvent event){
    	ArrayList<StudymateInfo> s =  event.getmRemarks();
    	if(s!=null&&s.size()>0  && mAdapter !=null){
    		updateRemarkUi(s);
    	}
    }
    
    public void onEventMainThread(RelationEventFactory.DeleteFriendEvent event){
    	int userId = event.getUserId();
    	// The probe object carries only the user id, so List.remove finds the friend only if
    	// StudymateInfo equality matches on that id. initStudyMateList then reloads the whole list
    	// from the DAO anyway.
    	StudymateInfo s = new StudymateInfo(userId);
    	studymateInfoList.remove(s);
		initStudyMateList();
    }
    
    public void onEventMainThread(RelationEventFactory.AddFriendEvent event){
		initStudyMateList();
    }
    
    /**
     * Patches the name and avatar of the first friend with the same id, then re-applies the
     * current order. If no friend matches, only the re-sort happens.
     */
    public void onEventMainThread(RelationEventFactory.UpdateUserInfoEvent event){
    	UserInfo userInfo = event.getUserInfo();
    	for (StudymateInfo studymateInfo : studymateInfoList) {
			if(userInfo.getUserId()==studymateInfo.getUserId()){
				studymateInfo.setUserName(userInfo.getUserName());
				studymateInfo.setAvatar(userInfo.getAvatar());
				break;
			}
		}
    	updateListUi();
    }

    /**
     * Handles the reply to a DAO refresh: it reloads the friends, ends the pull-refresh spinner,
     * hides the first-load progress bar and updates the friend count in the header.
     */
    public void onEventMainThread(RelationEventFactory.RefreshFriendListEvent event) {
    	studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
		mMateLv.stopRefresh();
        isFirstLoad = false;
        mPb.setVisibility(View.GONE);
        updateListUi();

        mMyMateTv.setText(getString(R.string.my_mate_amount, studymateInfoList.size() + ""));
    }
    
    /**
     * The medal, VIP and St refreshes reload the friends and re-apply the current order, but leave
     * the header count unchanged.
     */
    public void onEventMainThread(RelationEventFactory.RefreshFriendMedalEvent event) {
    	studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
        updateListUi();
    }
    
    public void onEventMainThread(RelationEventFactory.RefreshFriendVipEvent event) {
    	studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
        updateListUi();
    }
    
    public void onEventMainThread(RelationEventFactory.RefreshFriendStEvent event) {
    	studymateInfoList.clear();
		studymateInfoList.addAll(RelationDao.getInstance().getFriends());
        updateListUi();
    }


    @Override
    protected void findViews(View rootView) {
    	// The header holds the search entry, the count text and the order-menu trigger. It is
    	// inflated without a parent and attached to mMateLv below, so those three views are looked
    	// up in headview, not rootView.
    	View headview = getActivity().getLayoutInflater().inflate(R.layout.activity_studymate_header, null);
    	searchLL = headview.findViewById(R.id.search_panel_search_et);
    	mMyMateTv = (TextView) headview.findViewById(R.id.activty_studymate_my_amount_tv);
    	mAllTv = (TextView) headview.findViewById(R.id.activty_studymate_all_tv);
        mSearchEt = (EditText) rootView.findViewById(R.id.search_search_et);
        mCancelBtn = (Button) rootView.findViewById(R.id.search_btn);
        mSearchBtn = (Button) rootView.findViewById(R.id.search_panel_search_btn);
        
        mSearchLl = (LinearLayout) rootView.findViewById(R.id.search_top_ll);
        mSearchLv = (PullRefreshListView) rootView.findViewById(R.id.activity_studymate_search_result_lv);
        mMateLv = (CWListView3) rootView.findViewById(R.id.studymate_lv);
        mNoDataLl = (RelativeLayout) rootView.findViewById(R.id.no_mates_ll);
        mMsgcountTv = (IndicateText) rootView.findViewById(R.id.msg_count);
        mAddMatesBtn = (Button) rootView.findViewById(R.id.add_mates);
        mGameBtn = (Button) rootView.findViewById(R.id.enter_in_game);
        mMateLv.addHeaderView(headview);
        // Pull refresh stays off until loadData has set the listener and turns it back on.
        mMateLv.setPullRefreshEnable(false);
        sidebar = (LetterSideBar) rootView.findViewById(R.id.studymate_sidebar);
        mPb = (ProgressBar) rootView.findViewById(R.id.studymate_pro_bar);
    }
    
    /**
     * Leaves search mode: it restores the main list and side bar, clears the keyword and results,
     * empties the box and hides the keyboard. It calls mSearchAdapter, so it must not run before
     * loadData has created that adapter.
     */
    public void cancelSearch() {
    	 mSearchLl.setVisibility(View.GONE);
         mSearchLv.setVisibility(View.GONE);
         mMateLv.setVisibility(View.VISIBLE);
         sidebar.setVisibility(View.VISIBLE);
         mKeyword = "";
         mSearchUserInfos.clear();
         mSearchAdapter.notifyDataSetChanged();
         mSearchEt.setText("");
         Utils.hidKeyBoard(getActivity());
         isSearch=false;
		
	}
    
    public boolean isSearch(){
    	return isSearch;
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	if(isSearch()){
    		cancelSearch();
    	}
    }

    @Override
    protected void initEvent() {
    	
    	mCancelBtn.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				cancelSearch();
				
			}
		});
    	// The host activity must be a MessageAndMateFragment, because both search triggers cast it
    	// to hide the keyboard; any other host throws ClassCastException.
    	mSearchBtn.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				((MessageAndMateFragment)getActivity()).hideSoftInput(mSearchEt);
				// Runs the search only for a non-empty keyword; with an empty box the tap just
				// hides the keyboard.
				if (mKeyword != null && !"".equals(mKeyword)) {
					search();
		        }
				
			}
		});
    	
        // Tapping the header search entry enters search mode. It hides the main list and side bar,
        // shows the search panel and results, and opens the keyboard.
        searchLL.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                mSearchLl.setVisibility(View.VISIBLE);
                mSearchLv.setVisibility(View.VISIBLE);
                mMateLv.setVisibility(View.GONE);
                sidebar.setVisibility(View.GONE);
                mSearchEt.performClick();
                Utils.showKeyBoard(getActivity());
                isSearch=true;
            }
        });

        

        mAllTv.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mPopMenu == null) {
                    addRightTitlePopMenu1();
                }
                // Builds the menu on the first tap and reuses it afterwards. It drops down from
                // the label, shifted right by the label's own width and up by 2 pixels.
                mPopMenu.showAsDropDown(v, v.getWidth(), -2);
            }
        });

        mAddMatesBtn.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                StudyMateJumpManager.jumpToFindStudyMateActivity(getActivity(), R.string.space);
            }
        });

        mGameBtn.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                StudyJumpManager.jumtToMyBattleList(getActivity(), R.string.go_back);
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the box rather than s; both hold the same text at this point.
                mKeyword = mSearchEt.getText().toString();
            }
        });
        
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. Returning
                // true consumes the event so the IME does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	((MessageAndMateFragment)getActivity()).hideSoftInput(mSearchEt);
                	if (mKeyword != null && !"".equals(mKeyword)) {
    					search();
    		        }
                    return true;
                }
                return false;
            }
        });
        
        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// 代表真正数据的下标
        		final int p = position - mSearchLv.getHeaderViewsCount();
        		// Taps on header rows give a negative index and are ignored.
        		if( p >= 0 )
        		StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), mSearchUserInfos.get(p), 6);
        	}

        });
    }
    

    /**
     * Writes its results into mSearchUserInfos, the search adapter's list. A keyword that parses
     * as an integer matches friend ids exactly and stops at the first hit: "1024" finds only the
     * friend with id 1024, never a name containing 1024, and the result is empty if no id matches.
     * A keyword that fails to parse, such as "li3", goes to the catch, which collects every friend
     * whose name contains it.
     */
    private void search() {
    	mSearchUserInfos.clear();
		try {
			int i = Integer.parseInt(mKeyword);
			for (StudymateInfo si : studymateInfoList) {
				if (i == si.getUserId()) {
					mSearchUserInfos.add(si);
					break;
				}
			}
		} catch (Exception e) {
			for (StudymateInfo si : studymateInfoList) {
				if (si.getUserName().indexOf(mKeyword) != -1) {
					mSearchUserInfos.add(si);
				}
			}
		}
		
		mSearchAdapter.notifyDataSetChanged();
		
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void init() {
    	// Registered here and unregistered in onDestroy, so events keep arriving while the
    	// fragment is stopped but not yet destroyed. The side bar is set in findViews, which must
    	// run before this.
    	EventBus.getDefault().register(this);
        sidebar.setShowMagnifier(true);
    }

    @Override
    protected void loadData() {
    	allList.clear();
    	allList.addAll(RelationDao.getInstance().getFriends());
    	studymateInfoList.clear();
    	studymateInfoList.addAll(RelationDao.getInstance().getFriends());
    	// The progress bar appears only on the first load, when the DAO has no friends yet but the
    	// user's profile reports a non-zero mate amount. The RefreshFriendListEvent handler hides
    	// it again.
    	if(isFirstLoad && studymateInfoList.size()==0){
    		if(getUserInfo().getMate()!=null&&getUserInfo().getMate().getAmount()!=0){
    			mPb.setVisibility(View.VISIBLE);
    		}
    	}
        mMyMateTv.setText(getString(R.string.my_mate_amount, studymateInfoList.size() + ""));
        mAllTv.setText(mCurrentRightTitle);
        mMateLv.setPinnedHeaderView(R.layout.title, R.id.contactitem_catalog);
        // The adapter receives studymateInfoList itself, which is why the rest of the class edits
        // that list in place before calling notifyDataSetChanged.
        mAdapter = new StudyMateAdapter1(this, studymateInfoList, mMateLv);
        mMateLv.setAdapter(mAdapter);
        mMateLv.setPullRefreshListener(this);
        mMateLv.setPullLoadEnable(false);
        mMateLv.setPullRefreshEnable(true);
        mMateLv.setPinnedHeaderView(R.layout.title, R.id.contactitem_catalog);
        mSearchAdapter = new StudymateAdapter(mSearchUserInfos, getActivity());
        mSearchLv.setAdapter(mSearchAdapter);
        // Applies the current ordering. With type 0 this starts the asynchronous remark read.
        updateListUi();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    private void updateRemark(){
    	// Reads the saved remarks for the current user through a callback. If the fragment is
    	// detached when the callback arrives, getActivity() is null and the callback stops there.
    	// Otherwise the merge is posted to the UI thread because it updates the adapter and side
    	// bar.
    	TopicDataUtils.readLocalData(TopicConstants.getMyRemarkPath(getUserInfo().getUserId()), new TopicDataUtils.ReadCallBack<List<StudymateInfo>>() {
			
			@Override
			public void readSuccess(final List<StudymateInfo> s) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						updateRemarkUi(s);
					}
				});
				
			}
		});
    }
    
    /**
     * Copies each stored remark onto the matching friend, found through equals by contains and
     * indexOf, then sorts by pinyin and VIP. Friends with no stored entry keep their current
     * remark.
     */
    private void updateRemarkUi(List<StudymateInfo> s){
    	mRemarks.clear();
		mRemarks.addAll(s);
		for (int i = 0; i < studymateInfoList.size(); i++) {
			StudymateInfo si = studymateInfoList.get(i);
			if (mRemarks.contains(si)) {
				int index = mRemarks.indexOf(si);
				si.setRemark(mRemarks.get(index).getRemark());
			}
		}
        setDefaultOrderList();
    }
    
    /**
     * Type 0 goes through the remark read, which ends in setDefaultOrderList, while 1 and 2
     * re-sort by closeness. Clearing ptList or hbList makes the next setPtList or setHbList
     * rebuild from fresh data. Types 3 to 5 match no case and leave the list as it was loaded.
     */
    private void updateListUi(){
        switch (currentMateType){
            case 0:
                updateRemark();break;
            case 1:
                ptList.clear();
                StudyMateFragment.this.setCloseOrderZList();break;
            case 2:
                hbList.clear();
                StudyMateFragment.this.setCloseOrderDList();break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filters the current list to friendship values from 0 to 2000 inclusive, sorts them by
     * pinyin, caches them and shows them. For example, a value of 2000 lands here and 2001 goes to
     * setHbList. Because the cache is reused only while it is non-empty, a band with no members is
     * recomputed on every call.
     */
    public void setPtList() {

        currentMateType = 1;
        if (ptList.size() == 0) {
            for (StudymateInfo s : studymateInfoList) {
                int value = s.getFriendship().getValue();
                if (value >= 0 && value <= 2000) {
                    ptList.add(s);
                }
            }
            RelationDao.getInstance().sortByPingyin(ptList);
        }
        studymateInfoList.clear();
        studymateInfoList.addAll(ptList);
        sidebar.setList(studymateInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same pattern for friendship values 2001 to 10000.
     */
    public void setHbList() {

        currentMateType = 2;
        if (hbList.size() == 0) {
            for (StudymateInfo s : studymateInfoList) {
                int value = s.getFriendship().getValue();
                if (value >= 2001 && value <= 10000) {
                    hbList.add(s);
                }
            }
            RelationDao.getInstance().sortByPingyin(hbList);
        }
        studymateInfoList.clear();
        studymateInfoList.addAll(hbList);
        sidebar.setList(studymateInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same pattern for friendship values 10001 to 30000.
     */
    public void setZjList() {

        currentMateType = 3;
        if (zjList.size() == 0) {
            for (StudymateInfo s : studymateInfoList) {
                int value = s.getFriendship().getValue();
                if (value >= 10001 && value <= 30000) {
                    zjList.add(s);
                }
            }
            RelationDao.getInstance().sortByPingyin(zjList);
        }
        studymateInfoList.clear();
        studymateInfoList.addAll(zjList);
        sidebar.setList(studymateInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same pattern for friendship values 30001 to 100000.
     */
    public void setGmList() {

        currentMateType = 4;
        if (gmList.size() == 0) {
            for (StudymateInfo s : studymateInfoList) {
                int value = s.getFriendship().getValue();
                if (value >= 30001 && value <= 100000) {
                    gmList.add(s);
                }
            }
            RelationDao.getInstance().sortByPingyin(gmList);
        }
        studymateInfoList.clear();
        studymateInfoList.addAll(gmList);

        sidebar.setList(studymateInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Covers the open-ended top band of 100001 and above. Negative values fall into no band at
     * all.
     */
    public void setSdList() {

        currentMateType = 5;
        if (sdList.size() == 0) {
            for (StudymateInfo s : studymateInfoList) {
                if (s.getFriendship().getValue() >= 100001) {
                    sdList.add(s);
                }
            }
            RelationDao.getInstance().sortByPingyin(sdList);
        }
        studymateInfoList.clear();
        studymateInfoList.addAll(sdList);
        sidebar.setList(studymateInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to type 0 and sorts by pinyin alone, whereas setDefaultOrderList also weighs VIP. The
     * main list is shown again only while the search results are hidden, so an open search stays
     * in front.
     */
    public void setAllList() {

        currentMateType = 0;
        RelationDao.getInstance().sortByPingyin(studymateInfoList);
        if (mSearchLv.getVisibility() == View.GONE) {
			mMateLv.setVisibility(View.VISIBLE);
		}
        sidebar.setListView(mMateLv);
        sidebar.setList(studymateInfoList);
        sidebar.setVisibility(View.VISIBLE);
        mNoDataLl.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the three-entry order menu: the default alphabetical order and the two closeness
     * orders. The click position selects the entry, so the order of the adds here must match the
     * switch below.
     */
    public void addRightTitlePopMenu1() {
        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
        CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
        popMenuInfo.setPopMenuName("默认字母");
        popMenuInfos.add(popMenuInfo);

        CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
        popMenuInfo1.setPopMenuName("亲密正序");
        popMenuInfos.add(popMenuInfo1);

        CWPopMenu.PopMenuInfo popMenuInfo2 = new CWPopMenu.PopMenuInfo();
        popMenuInfo2.setPopMenuName("亲密倒序");
        popMenuInfos.add(popMenuInfo2);

        mPopMenu = new CWPopMenu(getActivity(), popMenuInfos, R.mipmap.tj_bg);
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each entry sets both the visible label and mCurrentRightTitle, so a later
                // loadData restores the same label.
                switch (position) {
                    case 0:
                        mAllTv.setText("默认字母");
                        mCurrentRightTitle = "默认字母";
                        setDefaultOrderList();
                        break;
                    case 1:
                        mAllTv.setText("亲密正序");
                        mCurrentRightTitle = "亲密正序";
                        StudyMateFragment.this.setCloseOrderZList();
                        break;
                    case 2:
                        mAllTv.setText("亲密倒序");
                        mCurrentRightTitle = "亲密倒序";
                        StudyMateFragment.this.setCloseOrderDList();
                        break;
                }

                mPopMenu.dismiss();
            }
        });
    }

    /**
     * Sorts by pinyin and VIP, points the side bar at mMateLv and gives it the new order, so
     * letter jumps land on the sorted rows.
     */
    private void setDefaultOrderList() {
        currentMateType = 0;
        RelationDao.getInstance().sortByPingyinAndVip(studymateInfoList);
        if (mSearchLv.getVisibility() == View.GONE) {
			mMateLv.setVisibility(View.VISIBLE);
		}
        sidebar.setListView(mMateLv);
        sidebar.setList(studymateInfoList);
        sidebar.setVisibility(View.VISIBLE);
        mNoDataLl.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This closeness order passes 2 to the DAO sort and hides the side bar, because letter jumps
     * do not fit an order that is not alphabetical.
     */
    private void setCloseOrderZList() {
        currentMateType = 1;
        RelationDao.getInstance().sortByCloseAndVip(studymateInfoList, 2);
        sidebar.setVisibility(View.GONE);
        mNoDataLl.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Works like setCloseOrderZList but passes 1 as the sort argument; the menu's third entry uses
     * it.
     */
    private void setCloseOrderDList() {
        currentMateType = 2;
        RelationDao.getInstance().sortByCloseAndVip(studymateInfoList, 1);
        sidebar.setVisibility(View.GONE);
        mNoDataLl.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds an alternative menu of six friendship bands, where each position calls the filter at
     * that index and position 0 shows everyone. It overwrites mPopMenu, so the menu builder that
     * ran last decides what mAllTv opens.
     */
    public void addRightTitlePopMenu() {
        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
        CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
        popMenuInfo.setPopMenuName("全部");
        popMenuInfos.add(popMenuInfo);

        CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
        popMenuInfo1.setPopMenuName("普通");
        popMenuInfos.add(popMenuInfo1);

        CWPopMenu.PopMenuInfo popMenuInfo2 = new CWPopMenu.PopMenuInfo();
        popMenuInfo2.setPopMenuName("伙伴");
        popMenuInfos.add(popMenuInfo2);

        CWPopMenu.PopMenuInfo popMenuInfo3 = new CWPopMenu.PopMenuInfo();
        popMenuInfo3.setPopMenuName("知己");
        popMenuInfos.add(popMenuInfo3);

        CWPopMenu.PopMenuInfo popMenuInfo4 = new CWPopMenu.PopMenuInfo();
        popMenuInfo4.setPopMenuName("闺蜜");
        popMenuInfos.add(popMenuInfo4);
        
        CWPopMenu.PopMenuInfo popMenuInfo5 = new CWPopMenu.PopMenuInfo();
        popMenuInfo5.setPopMenuName("死党");
        popMenuInfos.add(popMenuInfo5);
        
        mPopMenu = new CWPopMenu(getActivity(), popMenuInfos, R.mipmap.bg_pop);
        mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        mAllTv.setText("全部");
                        mCurrentRightTitle = "全部";
                        StudyMateFragment.this.setAllList();
                        break;
                    case 1:
                        mAllTv.setText("普通");
                        mCurrentRightTitle = "普通";
                        StudyMateFragment.this.setPtList();
                        break;
                    case 2:
                        mAllTv.setText("伙伴");
                        mCurrentRightTitle = "伙伴";
                        StudyMateFragment.this.setHbList();
                        break;
                    case 3:
                        mAllTv.setText("知己");
                        mCurrentRightTitle = "知己";
                        StudyMateFragment.this.setZjList();
                        break;
                    case 4:
                        mAllTv.setText("闺蜜");
                        mCurrentRightTitle = "闺蜜";
                        StudyMateFragment.this.setGmList();
                        break;
                    case 5:
                        mAllTv.setText("死党");
                        mCurrentRightTitle = "死党";
                        StudyMateFragment.this.setSdList();
                        break;
                }
                mPopMenu.dismiss();
            }
        });
    }

    /**
     * Reloads the friends from the DAO, updates the header count and re-applies the current order.
     * It is used after a friend is added or deleted.
     */
    private void initStudyMateList() {
        studymateInfoList.clear();
        studymateInfoList.addAll(RelationDao.getInstance().getFriends());
        mMyMateTv.setText(getString(R.string.my_mate_amount, studymateInfoList.size() + ""));
        updateListUi();
    }

}
