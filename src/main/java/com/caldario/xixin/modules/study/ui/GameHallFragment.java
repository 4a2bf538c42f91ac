/*
 * An activity screen that shows a tabbed pager of three ScrollayoutHolderFragment pages inside a
 * ScrollableLayout with a pull-to-refresh frame. It also fetches a game-center play count, a
 * Product and the user's Bang over StudyRequestUtil. EventBus events for joining, quitting,
 * dismissing or deleting a group rewrite the cached mProductBang, mBang and the stored UserInfo,
 * then tell every live page through isJoinGang. setMyGang supplies MyGang data and starts a chain:
 * getMyBangData(true) and then getBangPaiWithStudentShip, which configures the right title button.
 * Registration with EventBus happens in init and is undone in onDestroy.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.GameCenter;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GameHallFragment extends BaseFragmentActivity implements
	    PtrHandler {
	public static final String CURREN_VALUE = "crrentValueShip";
	/** 我的帮派类别 未激活 */
    public static final int NONACTIVATED = 1;
    /** 我的帮派类别 已激活 */
    public static final int ACTIVATED = 2;

	private ViewPager mViewPager;
	private MyGangPagerAdapter mAdapter;
	private SlidingTabLayout mNavigBar;

	private RelativeLayout mGameCenterLl;
	private TextView mPlayCountTv;
	private String title;
	private Bang mBang;
	private int mBangUnread;

	private Product mProductBang;
	private MyGang myGangData;
	private MyGangFragment myGangFragment;
	private GangRankFragment gangRankFragment;
	private HistoryGangRankFragment historyGangRankFragment;

	private PtrClassicFrameLayout pfl_root;
	private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<ScrollayoutHolderFragment>();
	private ScrollableLayout sl_root;

    /**
     * An empty or missing top color falls back to gray text on a white bar. Otherwise white text
     * goes on the parsed color, and Color.parseColor throws IllegalArgumentException for a string
     * it cannot parse.
     */
    public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event) {
        String topHeadColor = "";
        if (getUserInfo().getTheme() != null) {
            topHeadColor = getUserInfo().getTheme().getTopColor();
        }
        if (topHeadColor != null && !"".equals(topHeadColor)) {
            setTitleTextColor(R.color.white);
            setTitleBarColor(Color.parseColor(topHeadColor));
        } else {
            setTitleTextColor(R.color.gray333);
            setTitleBarColor(getResources().getColor(R.color.white));
        }
    }
    
    /**
     * isJoinGang(false) also runs exitBangPai, so the cached bang is cleared before the pages are
     * told.
     */
    public void onEventMainThread(RelationEventFactory.DismissBangpaiEvent event) {
    	isJoinGang(false);
    }
    
    public void onEventMainThread(RelationEventFactory.QuitBangpaiEvent event) {
    	isJoinGang(false);
    }
    
    /**
     * Acts only when both the invite and its bang are present; the bang is cached first so pages
     * see the joined state.
     */
    public void onEventMainThread(InvitationEventFactory.BangAgreeInvitationEvent event) {
    	BangPaiInvite bangInvite = event.getBangPaiInvite();
    	if(bangInvite != null && bangInvite.getBang() != null) {
    		BangPai bangPai = bangInvite.getBang();
    		joinBangPai(bangPai);
    		isJoinGang(true);
    	}
    }
    
    /**
     * Same path as an accepted invitation, but the BangPai comes straight from the event.
     */
    public void onEventMainThread(InvitationEventFactory.JoinBangEvent event) {
		BangPai bangPai = event.getBangPai();
		joinBangPai(bangPai);
		isJoinGang(true);
    }
    
    public void onEventMainThread(RelationEventFactory.DeleteQunMemberEvent event) {
    	long userId = event.getUserId();
    	long groupId = event.getQunId();
    	// bangId stays 0 when the product, its bang or its id is missing or the id is not numeric,
    	// so only an event whose group id is 0 would then match. Example: id "123" parses to 123,
    	// and an event for group 123 with the current user's id clears the cached bang.
    	int bangId = 0;
		if (mProductBang != null && mProductBang.getBang() != null) {
			BangPai bp = mProductBang.getBang();
			if (bp != null && bp.getId() != null
					&& !"".equals(bp.getId())) {
				try {
					bangId = Integer.parseInt(bp.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    	// exitBangPai runs again inside isJoinGang(false); the second run leaves the same cleared
    	// state.
    	if(getUserInfo() != null && userId == getUserInfo().getUserId() && groupId == bangId) {
    		exitBangPai();
    		isJoinGang(false);
    	}
    }
    
    /**
     * Like member deletion but without a user check: deleting the whole group with the cached
     * bang's id clears it.
     */
    public void onEventMainThread(RelationEventFactory.DeleteQunEvent event) {
    	long groupId = event.getQunId();
    	int bangId = 0;
		if (mProductBang != null && mProductBang.getBang() != null) {
			BangPai bp = mProductBang.getBang();
			if (bp != null && bp.getId() != null
					&& !"".equals(bp.getId())) {
				try {
					bangId = Integer.parseInt(bp.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
    	if(groupId == bangId) {
    		exitBangPai();
    		isJoinGang(false);
    	}
    }
    
    /**
     * Passes isInit false, so only mBang and the unread indicator refresh; the relationship
     * request is not repeated.
     */
    public void onEventMainThread(InvitationEventFactory.BangInvitationEvent event) {
    	getMyBangData(false);
    }
    
    /**
     * Does nothing until getBangPaiById has stored mProductBang. It reuses or creates mBang,
     * copies the id and name into it, and writes the user's bang back through setUserInfoStore.
     */
    private void joinBangPai(BangPai bangPai) {
    	if(mProductBang != null) {
    		mProductBang.setBang(bangPai);
    		if (null == mBang) {
    			mBang = new  Bang(); 
    		}
    		mBang.setId(bangPai.getId());
    		mBang.setName(bangPai.getName());
    		UserInfo u = getUserInfo();
    		u.setBang(mBang);
    		getXiXinApplication().setUserInfoStore(u);
    	}
    }
    
    /**
     * Clears both the bang and the student record on the product, so setBangMsgCount stops showing
     * the indicator afterwards; a no-op while mProductBang is null.
     */
    private void exitBangPai() {
    	if(mProductBang != null) {
    		mProductBang.setBang(null);
    		mProductBang.setBangStudent(null);
			mBang = null;
			UserInfo u = getUserInfo();
			u.setBang(null);
			getXiXinApplication().setUserInfoStore(u);
    	}
    }
    
	@Override
	protected int setView() {
		return R.layout.activity_game_hall;
	}

	@Override
	protected void findViews() {

		mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
		mViewPager = (ViewPager) findViewById(R.id.view_pager_game);
		pfl_root = (PtrClassicFrameLayout) findViewById(R.id.pfl_root);
		sl_root = (ScrollableLayout) findViewById(R.id.sl_root);
		mPlayCountTv = (TextView) findViewById(R.id.activity_game_hall_play_count_tv);
		mGameCenterLl = (RelativeLayout) findViewById(R.id.activity_game_center_rl);
		
		// The header is both the view and a UI handler, so it receives pull progress. Horizontal
		// moves are ignored so ViewPager swipes do not start a refresh, and the header stays
		// visible until refreshComplete is called.
		LoadingHeader header = new LoadingHeader(GameHallFragment.this);
		pfl_root.setEnabledNextPtrAtOnce(true);
		pfl_root.setLastUpdateTimeRelateObject(GameHallFragment.this);
		pfl_root.setPtrHandler(GameHallFragment.this);
		pfl_root.setKeepHeaderWhenRefresh(true);
		pfl_root.setHeaderView(header);
		pfl_root.addPtrUIHandler(header);
		pfl_root.disableWhenHorizontalMove(true);
	}

	@Override
	protected void initEvent() {
		mGameCenterLl.setOnClickListener(clickListener);
		// While the outer header is not fully collapsed (translationY below maxY), every page is
		// scrolled to its top so inner lists start aligned with the outer scroll.
		sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

			@Override
			public void onScroll(int translationY, int maxY) {
				if (translationY < maxY&&fragmentList != null && !fragmentList.isEmpty()) {
					for (int i = 0; i < fragmentList.size(); i++) {
						if(fragmentList.get(i) != null && fragmentList.get(i) instanceof ScrollayoutHolderFragment) {							
							fragmentList.get(i).scrollTop();
						}
					}
				}
			}
		});
	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.activity_game_center_rl:
				// Starts the game center with request code 500; onActivityResult has no case for
				// 500, so its result is ignored.
				StudyJumpManager.jumpToGameCenter(GameHallFragment.this, 500);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void init() {
		title = getString(R.string.bangpai);
		setTitleText(title);
		hideBackBar();
		// Registration must precede any posted event to be received; onDestroy unregisters.
		EventBus.getDefault().register(this);
		setFragmentList();

	}

	@Override
	protected void loadData() {
		// The two requests run independently; until getBangPaiById succeeds, mProductBang is null
		// and the join, exit and indicator logic leave the product alone.
		getGameCenterCount();
		getBangPaiById();
	}

	/**
	 * Walks from the runtime class up toward Object, stopping at the first class that declares a
	 * method with exactly these parameter types, so a subclass declaration wins over a superclass
	 * one. The method is made accessible and invoked. The result is null when object is null, no
	 * match is found, the method returns void or null, or invocation throws (the exception is
	 * printed).
	 */
	public static Object invokeMethod(Object object, String methodName, Object[] params,
			Class[] paramTypes) {
		Object returnObj = null;
		if (object == null)
			return null;
		java.lang.Class cls = object.getClass();
		Method method = null;
		while (cls != java.lang.Object.class) {
			try {
				method = cls.getDeclaredMethod(methodName, paramTypes);
				break;
			} catch (NoSuchMethodException e) {

			} catch (SecurityException e) {

			}
			cls = cls.getSuperclass();
		}
		if (method != null) {
			method.setAccessible(true);
			try {
				returnObj = method.invoke(object, params);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return returnObj;
	}

	/**
	 * List order fixes page order and must match getPageTitle: 0 MyGangFragment, 1
	 * GangRankFragment, 2 HistoryGangRankFragment.
	 */
	private void setFragmentList() {
		myGangFragment = new MyGangFragment();
		fragmentList.add(myGangFragment);

		gangRankFragment = new GangRankFragment();
		fragmentList.add(gangRankFragment);

		historyGangRankFragment = new HistoryGangRankFragment();
		fragmentList.add(historyGangRankFragment);

		// The Handler binds to the calling thread's Looper; the pager, tab bar and
		// ScrollableLayout helper are wired 300 ms later, so pages and tabs are absent until then.
		Handler delayHandler = new Handler();
		delayHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (mAdapter == null) {
					mAdapter = new MyGangPagerAdapter(
							getSupportFragmentManager(), fragmentList);
				}
				mViewPager.setAdapter(mAdapter);
				// A limit of 5 exceeds the three pages, so no page is torn down while swiping.
				mViewPager.setOffscreenPageLimit(5);
				mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
				mNavigBar.setViewPager(mViewPager);

				sl_root.getHelper()
						.setFragmentAndViewPager(mViewPager, fragmentList);
			}
		}, 300);

	}

	/**
	 * Holds the same list instance as the activity, so pages and the ScrollableLayout helper share
	 * one ordering.
	 */
	class MyGangPagerAdapter extends FragmentPagerAdapter {

		private List<ScrollayoutHolderFragment> fragmentList;

		public MyGangPagerAdapter(FragmentManager fm,
				List<ScrollayoutHolderFragment> list) {
			super(fm);
			this.fragmentList = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the end yield null rather than throwing.
			return (this.getCount() > position) ? fragmentList.get(position)
					: null;
		}

		@Override
		public int getCount() {
			return (null == fragmentList) ? 0 : fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return "我的帮派";
			case 1:
				return "帮派排行榜";
			case 2:
				return "往期赛榜";
			default:
				// Only three titles exist, so the page list must not grow past three entries.
				throw new IllegalArgumentException(
						"wrong position for the fragment in vehicle page");
			}

		}
	}

	@Override
	public void recycleResource() {

	}

	@Override
	protected void onResume() {
		// Ends any refresh left running and refreshes the unread count each time the screen
		// returns.
		super.onResume();
		refreshComplete();
		getMyBangData(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Pulling is allowed only when the ScrollableLayout permits it and the content is already
		// at its top.
		return sl_root != null && sl_root.isCanPullToRefresh() ? PtrDefaultHandler
				.checkContentCanBePulledDown(frame, content, header) : false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Refresh work is delegated to the current page only if it is attached and not destroyed;
		// otherwise nothing ends the refresh here.
		if (fragmentList != null && fragmentList.size() > 0 && null != mViewPager && fragmentList.size() > mViewPager.getCurrentItem()) {
			ScrollayoutHolderFragment mshft = fragmentList.get(mViewPager
					.getCurrentItem());
			if (mshft != null&&mshft.isAdded()&&!mshft.checkIsDestory()) {
				fragmentList.get(mViewPager.getCurrentItem()).pullToRefresh();
			}
		}

	}

	public void refreshComplete() {
		if (pfl_root != null) {
			pfl_root.refreshComplete();
		}
	}

	public void getGameCenterCount() {

		StudyRequestUtil.getGameCenterPlayCount(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// The isDestroy guard keeps the callback from touching views after the activity is
				// gone.
				if (isDestroy) {
					return;
				}

				GameCenter gamCenter = (GameCenter) data;
				if (gamCenter != null) {
					// Shows the player count followed by the "人玩过" suffix; on failure the text is
					// left unchanged.
					mPlayCountTv.setText(gamCenter.getPlayers() + "人玩过");
				}

			}

			@Override
			public void failed(int ErrCode, Object data) {
				super.failed(ErrCode, data);
			}
		});
	}

	private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
		return new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		};
	}

	private void saveFile(final String path, final Object obj) {
		executeOtherThread(new Runnable() {
			@Override
			public void run() {
				try {
					CWSystem.setSerializableObject(path, obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1002 with RESULT_OK is handled. Actions 2 and 3 both call
		// jumpToTalkAfter(1) on the parent activity, cast to StudentMainActivity; any other action
		// is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1002:
				if (data != null) {
					int action = data.getIntExtra(
							"INTENT_FLAG_TYPE", 0);
					if (action == 2) {
						((StudentMainActivity) getParent()).jumpToTalkAfter(1);
					} else if (action == 3) {
						((StudentMainActivity) getParent()).jumpToTalkAfter(1);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * On false the cached bang is cleared first. Every page that is attached and not destroyed
	 * then gets the flag, and detached pages are skipped.
	 */
	private void isJoinGang(boolean flag) {
		if(!flag) {
			exitBangPai();
		}
		if (fragmentList != null && !fragmentList.isEmpty()) {
			for (int i = 0; i < fragmentList.size(); i++) {
				ScrollayoutHolderFragment scrolHolder = fragmentList.get(i);
				if(scrolHolder != null && scrolHolder.isAdded() && !scrolHolder.checkIsDestory()) {
					scrolHolder.isJoinGang(flag);
				}
			}
		}
	}
	
	/**
	 * 获取我的帮派数据
	 */
	private void getMyBangData(final boolean isInit) {
		// On success, mBang is replaced even by null and the unread indicator updates. The
		// relationship request follows only when isInit is true and the bang has an id. On failure
		// the previous mBang stays.
		StudyRequestUtil.getMyBangPai(getUserInfo().getUserId(),
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						if (isDestroy) {
							return;
						}
						mBang = (Bang) data;
						if (null != mBang) {
							mBangUnread = mBang.getUnread();
							setBangMsgCount();
							if(isInit && mBang.getId() != null) {
								getBangPaiWithStudentShip();
							}
						}
					}

					@Override
					public void failed(int errCode) {
						super.failed(errCode);
					}
				});
	}
	
	/*
	 * 获取帮派数据
	 */
	private void getBangPaiById() {
		// The progress bar is hidden on both success and failure, and the response is cast to
		// Product.
		showMiddleProgressBar(getString(R.string.game_hall));
		StudyRequestUtil.getBangPaiById(new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (isDestroy) {
					return;
				}
				hideMiddleProgressBar();
				mProductBang = (Product) data;
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				if (isDestroy) {
					return;
				}
				hideMiddleProgressBar();
			}
		});
	}
	
	/**
	 * Needs myGangData, which only setMyGang sets; otherwise no request is made.
	 */
	private void getBangPaiWithStudentShip() {
		if(myGangData != null) {
			showMiddleProgressBar(title);
	        StudyRequestUtil.getBangPaiWithStudentShipCa(myGangData.getId(), new BaseDao.BaseCallBack() {
	            @Override
	            public void success(Object data, int requestCode) {
	                super.success(data, requestCode);
	                if(isDestroy){
	                    return;
	                }
	                hideMiddleProgressBar();
	                List<BangPaiRelationShip> bangPaiRelationShip = (List<BangPaiRelationShip>) data;
	                // Only the first relationship is read. A bang with isVerify equal to 1 shows
	                // the notice button and its listener, and any other value clears the button
	                // text.
	                if(bangPaiRelationShip != null && bangPaiRelationShip.size()>0) {
	                	BangPaiRelationShip bs = bangPaiRelationShip.get(0);
	                	if(bs != null) {
	                		BangPai bp = bs.getBang();
	                		if(bp == null || bp.getIsVerify() != 1) {
	                			setRightBtnText("");
	                		} else {
	                			setRightBtnText(R.string.notice);
	                			setRightBtnListener(new XixinOnClickListener() {
	    							@Override
	    							public void avertRepeatOnClick(View v) {
	    								StudyJumpManager.jumpToBangPaiNoti(GameHallFragment.this);
	    							}
	    						});
	                		}
	                	}
	                }
	            }

	            @Override
	            public void failed(int errCode) {
	                super.failed(errCode);
	                if(isDestroy){
	                    return;
	                }
	                hideMiddleProgressBar();
	            }
	        });
		}
	}
	
	private void setBangMsgCount() {
		// Zero hides the indicator. A nonzero count shows only when the product's bang is verified
		// and the student is its creator; otherwise the indicator is left as it was. Example:
		// unread 3 with isVerify 1 and isCreator 1 shows 3, but isCreator 0 changes nothing.
		if(mBangUnread == 0) {
			hideRightIndicateText();
		} else {
			if(mProductBang != null && mProductBang.getBang() != null
					&& mProductBang.getBangStudent() != null
					&& mProductBang.getBang().getIsVerify() == 1
					&& mProductBang.getBangStudent().getIsCreator() == 1) {
				showRightIndicateText();
				setIndicateText(mBangUnread);
			}
		}
	}

	/**
	 * 设置数据显示
	 * 
	 * @param myGang
	 */
	public void setMyGang(MyGang myGang) {
		// Null input is ignored. The data is stored before getMyBangData(true) because the
		// follow-up relationship request reads myGangData's id.
		if(myGang != null) {
			this.myGangData = myGang;
			getMyBangData(true);
		}
	}
}
