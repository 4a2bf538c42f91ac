/*
 * Shows a paged list of game products filtered by a category tag and lets the user open them.
 * initTab registers with EventBus, builds the adapter over the shared mProducts list, selects the
 * "puzzle" tag and requests the first page. Tag clicks, pull-to-refresh and load-more each set
 * mTag and mPage, then call getPlayedProductList, whose success callback passes the rows to
 * setData. setData clears the list on page 0 and appends otherwise. EventBus handlers patch
 * matching entries of mProducts in place, and onResume plus invitation events refetch the unread
 * count shown by the adapter.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.adapter.GameHallAllListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有游戏的页面
 */
public class GameAllFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
	/**
	 * Category tabs kept mutually exclusive by MyClick, which selects the tapped one and deselects
	 * the rest; mTestTv is hidden in findTabViews.
	 */
	private TextView mPalyedTv,mWitTv,mRemoveTv,mRunTv,mSharpTv,mSportTv,mShootTv,mTestTv;
	/**
	 * Its top is stored in scrolltop once layout has run.
	 */
	public ScrollView mTagSv;
	private PullRefreshListView mListView;
	private GameHallAllListAdapter gameHallListAdapter;
	/**
	 * The adapter is built over this same list object, so every change mutates it in place and
	 * then notifies the adapter.
	 */
	private List<Product> mProducts = new ArrayList<>();
	/**
	 * Category sent with each request; null for the played tab.
	 */
	private String mTag;
	/**
	 * Zero-based page index; 0 makes setData replace the list instead of appending.
	 */
	private int mPage;
	private String filePath;
	/**
	 * Read from the "crrentValueShip" argument; stays 0 when no arguments are set.
	 */
	private int mCurrentStudentValue;
	/**
	 * Padding footer added by setData when the rows are too short to fill the list.
	 */
	private View placeFooterView;
	public int scrolltop;

	@Override
	public void scrollList(int scrolly) {
		// Asks GameHallFragment.invokeMethod to call the list's trackMotionScroll with (0,
		// scrolly), typed as two ints.
		GameHallFragment.invokeMethod(mListView, "trackMotionScroll", new Object[]{0,scrolly}, new Class[]{int.class,int.class});
	}

	/**
	 * Only ONLINE or COOPERATE entries with the event product's id take its GameStudent; the loop
	 * stops at the first match.
	 */
	public void onEventMainThread(InvitationEventFactory.ChiHuoAddEvent event) {
		Product pn = event.getProduct();
		for (Product p : mProducts) {
			if (p.getId().equals(pn.getId())
					&& (p.getType().equals(Product.ProductType.ONLINE) || p.getType().equals(Product.ProductType.COOPERATE))) {
				p.setGameStudent(pn.getGameStudent());
				gameHallListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Matches on the GameStudent id rather than the product id, and refetches the GameStudent for
	 * the first BAIKE match.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateBaikeTimes event) {
		String id = event.getId();
		for (Product p : mProducts) {
			GameStudent g = p.getGameStudent();
			if (g != null && p.getType().equals(Product.ProductType.BAIKE) && id.equals(g.getId())) {
				getBaikeGameStudent(p);
				break;
			}
		}
	}

	/**
	 * A WEB entry takes the event's StudentProduct and a BAIKE entry takes its GameStudent;
	 * whichever type matches the id first wins.
	 */
	public void onEventMainThread(StudyProductEventFactory.UpdateProductStatus event) {
		Product p = event.getProduct();
		for (int i = 0; i < mProducts.size(); i++) {
			Product product = mProducts.get(i);
			if (product.getType().equals(Product.ProductType.WEB) && product.getId().equals(p.getId())) {
				mProducts.get(i).setStudentProduct(p.getStudentProduct());
				gameHallListAdapter.notifyDataSetChanged();
				break;
			}else if(product.getType().equals(Product.ProductType.BAIKE) && product.getId().equals(p.getId())) {
				mProducts.get(i).setGameStudent(p.getGameStudent());
				gameHallListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Page 0 makes setData clear the old rows before adding the new ones.
		mPage = 0;
		getPlayedProductList();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so the callback appends its rows; a failed
		// request lowers it again.
		mPage++;
		getPlayedProductList();
	}
	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list1;
	}

	@Override
	protected void findTabViews(View rootView) {
		mPalyedTv = (TextView) rootView.findViewById(R.id.game_played_tv);
		mWitTv = (TextView) rootView.findViewById(R.id.game_wit_tv);
		mRemoveTv = (TextView) rootView.findViewById(R.id.game_remove_tv);
		mRunTv = (TextView) rootView.findViewById(R.id.game_run_tv);
		mSharpTv = (TextView) rootView.findViewById(R.id.game_sharp_tv);
		mSportTv = (TextView) rootView.findViewById(R.id.game_sport_tv);
		mShootTv = (TextView) rootView.findViewById(R.id.game_shoot_tv);
		mTestTv = (TextView) rootView.findViewById(R.id.game_test_tv);
		mTagSv = (ScrollView) rootView.findViewById(R.id.game_tag_sv);

		mListView = (PullRefreshListView)rootView.findViewById(R.id.pull_refresh_list_lv);
		// Placeholder header reserves the space under the holder's header; it counts in
		// getHeaderViewsCount, so item positions are offset by it.
		View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.game_header_placeholder, mListView,false);
		mListView.addHeaderView(placeHolderView);
		// Posting defers the read until after layout, when getTop holds a measured value.
		mTagSv.post(new Runnable() {
			@Override
			public void run() {
				scrolltop = mTagSv.getTop();
			}
		});
		mTestTv.setVisibility(View.GONE);
	}

	@Override
	protected void initTabEvent() {
		mPalyedTv.setOnClickListener(new MyClick());
		mWitTv.setOnClickListener(new MyClick());
		mRemoveTv.setOnClickListener(new MyClick());
		mRunTv.setOnClickListener(new MyClick());
		mSharpTv.setOnClickListener(new MyClick());
		mSportTv.setOnClickListener(new MyClick());
		mShootTv.setOnClickListener(new MyClick());
		mTestTv.setOnClickListener(new MyClick());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts a list position to an index into mProducts and ignores header rows,
				// footer rows and empty data; with one header, position 1 maps to index 0.
				if (mProducts.isEmpty() || position - mListView.getHeaderViewsCount() >= mProducts.size() || position - mListView.getHeaderViewsCount() < 0) {
					return;
				}
				int p = position - mListView.getHeaderViewsCount();
				if (p >= 0) {
					Product product = mProducts.get(p);
					// These four types open battle info; any other type opens the experience page,
					// mode 1 when it has no StudentProduct and mode 2 when it has one.
					if (product.getType().equals(Product.ProductType.BANG) || product.getType().equals(Product.ProductType.BAIKE) || product.getType().equals(Product.ProductType.ONLINE) || product.getType().equals(Product.ProductType.COOPERATE)) {
						StudyJumpManager.jumpToBangPaiBattleInfo(getActivity(), product);
					} else {
						if (product.getStudentProduct() == null) {
							StudyJumpManager.jumpToNewProductExperience(getActivity(), R.string.space, product, getUserInfo(), 1, null);
						} else {
							StudyJumpManager.jumpToNewProductExperience(getActivity(), R.string.space, product, getUserInfo(), 2, null);
						}
					}
				}
			}
		});
	}

	@Override
	protected void initTab() {
		Bundle data=getArguments();
		if(data!=null){
			// Key spelled as the sender stores it.
			mCurrentStudentValue=data.getInt("crrentValueShip");
		}
		// Paired with unregister in onDestroy; the onEventMainThread handlers are delivered on the
		// main thread.
		EventBus.getDefault().register(this);
		gameHallListAdapter = new GameHallAllListAdapter(getActivity(), mProducts, mCurrentStudentValue);
		gameHallListAdapter.setU(getUserInfo());
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(gameHallListAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwards every scroll to the holder when one is set, so it can move its shared
				// header.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, 0);
			}
		});
		// Default tab; must match the mTag set in the game_wit_tv case of MyClick.
		mWitTv.setSelected(true);
		mTag = "puzzle";
		getPlayedProductList();
		filePath = CWSystem.getGamePath(getUserInfo().getUserId()) + File.separator + "gameallCompetition";
	}
	public void onEventMainThread(InvitationEventFactory.BangInvitationEvent event){
		getMyBangData();
	}

	@Override
	protected void loadTabData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the unread count each time the page returns to the foreground.
		getMyBangData();
	}

	/**
	 * Each case acts only when its tab is not already selected, so tapping the current tab sends
	 * no request. It sets mPage and mTag before the request because getPlayedProductList reads
	 * both at call time.
	 */
	private class MyClick extends XixinOnClickListener {
		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
				case R.id.game_played_tv:
					if (!mPalyedTv.isSelected()){
						mPalyedTv.setSelected(true);
						// A null tag requests the played list instead of a category.
						mTag = null;
						mPage = 0;
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(false);
						mShootTv.setSelected(false);
						mTestTv.setSelected(false);
					}
					break;
				case R.id.game_wit_tv:
					if (!mWitTv.isSelected()){
						mPalyedTv.setSelected(false);
						mPage = 0;
						mTag = "puzzle";
						getPlayedProductList();
						mWitTv.setSelected(true);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(false);
						mShootTv.setSelected(false);
						mTestTv.setSelected(false);
					}
					break;
				case R.id.game_remove_tv:
					if (!mRemoveTv.isSelected()){
						mPage = 0;
						mPalyedTv.setSelected(false);
						mTag = "erase";
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(true);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(false);
						mShootTv.setSelected(false);
						mTestTv.setSelected(false);
					}
					break;
				case R.id.game_run_tv:
					if (!mRunTv.isSelected()){
						mPalyedTv.setSelected(false);
						mPage = 0;
						mTag = "running";
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(true);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(false);
						mShootTv.setSelected(false);
						mTestTv.setSelected(false);
					}
					break;
				case R.id.game_sharp_tv:
					if (!mSharpTv.isSelected()){
						mPalyedTv.setSelected(false);
						mPage = 0;
						mTag = "speed";
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(true);
						mSportTv.setSelected(false);
						mShootTv.setSelected(false);
						mTestTv.setSelected(false);
					}
					break;
				case R.id.game_sport_tv:
					if (!mSportTv.isSelected()){
						mPalyedTv.setSelected(false);
						mTag = "sport";
						mPage=0;
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(true);
						mShootTv.setSelected(false);
						mTestTv.setSelected(false);
					}
					break;
				case R.id.game_shoot_tv:
					if (!mShootTv.isSelected()){
						mPalyedTv.setSelected(false);
						mPage = 0;
						mTag = "shoot";
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(false);
						mTestTv.setSelected(false);
						mShootTv.setSelected(true);
					}
					break;
				case R.id.game_test_tv:
					if (!mTestTv.isSelected()){
						mTestTv.setSelected(true);
						mPalyedTv.setSelected(false);
						mPage = 0;
						mTag = "test";
						getPlayedProductList();
						mWitTv.setSelected(false);
						mRemoveTv.setSelected(false);
						mRunTv.setSelected(false);
						mSharpTv.setSelected(false);
						mSportTv.setSelected(false);
						mShootTv.setSelected(false);
					}
					break;
				default:
					break;
			}
		}
	}

	private void getPlayedProductList() {
		// The progress bar is shown only when the host is a BaseFragmentActivity.
		if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity)getActivity()).showMiddleProgressBar(getString(R.string.gang_recommend_game));
		}
		// The request uses mTag and mPage as they are at the moment of this call.
		StudyRequestUtil.getStudyProductsHotList(mTag, mPage, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
				}
				// A null result leaves the current rows unchanged.
				mListView.stopRefresh();
				List<Product> ps= (List<Product>) data;
				if (ps!=null) {
					setData(ps);
				}
			}
			@Override
			public void failed(int errCode) {
				mListView.stopRefresh();
				// Undoes the raise made in onLoadMore; the floor of 0 keeps a failed refresh on
				// page 0.
				if (mPage > 0) {
					mPage--;
				}
				mListView.stopLoadMore();
				if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
					((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
				}
				super.failed(errCode);
			}
		});
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mListView == null)
			return;
		// Places row 1, the first row after the placeholder, at scrollHeight, unless scrollHeight
		// equals minus header_height and the list is already scrolled past row 1; this keeps a
		// list that is scrolled further from jumping when the header is fully collapsed.
		int header_height = getResources().getDimensionPixelSize(R.dimen.header_height_405);
		if ((scrollHeight != -header_height)
				|| mListView.getFirstVisiblePosition() < 2) {
			mListView.setSelectionFromTop(1, scrollHeight);
		}
	}

	private void getBaikeGameStudent(final Product p) {
		// The caller ensures that GameStudent is non-null; the fetched value replaces it on the
		// same product object.
		StudyRequestUtil.getBaikeGameStudnet(p.getGameStudent().getId(),new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data,int requestCode) {
				super.success(data, requestCode);
				GameStudent g= (GameStudent) data;
				p.setGameStudent(g);
			}

			@Override
			public void failed(Object data) {
				super.failed(data);
			}

		});
	}

	private void getMyBangData() {
			// A null Bang leaves the adapter's unread count as it was.
			StudyRequestUtil.getMyBangPai(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data, int requestCode) {
					super.success(data, requestCode);
					Bang b = (Bang) data;
					if(b != null) {
						gameHallListAdapter.setmBangUnread(b.getUnread());
						gameHallListAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void failed(int errCode) {
					super.failed(errCode);
				}
		});
	}

	public void setData( List<Product> ps) {
		if (mProducts != null) {
			// Page 0 replaces the rows; later pages append to them.
			if (mPage == 0 && mProducts!=null) {
				mProducts.clear();
			}
			if (ps != null && ps.size() > 0) {
				mProducts.addAll(ps);
				// Ten rows count as a full page: 10 or more keeps load-more on, while 7 rows or an
				// empty page turn it off.
				if (ps.size() >= 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				mListView.setPullLoadEnable(false);
			}

			// Rows are estimated at 102dp each plus 40dp, so 3 products give 346dp; a taller list
			// gets a padding footer so it can still scroll the header away.
			if (mListView.getHeight() > DeviceUtils.dip2px(mProducts.size()*102+40)) {
				// 增加滚动区域
				if (mListView.getFooterViewsCount() == 1) {
					if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
						placeFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_item, mListView, false);
						mListView.addFooterView(placeFooterView);
					}
				}
				// The pad height is the list height minus the estimate for ps, the rows just
				// received.
				int height = mListView.getHeight() - DeviceUtils.dip2px(ps.size() * 102 + 40);
				if (placeFooterView != null) {
					AbsListView.LayoutParams layoutparams = (AbsListView.LayoutParams) placeFooterView.getLayoutParams();
					layoutparams.height = height;
					placeFooterView.setLayoutParams(layoutparams);
				}
 			}else {
				// Once the rows fill the list, the pad is removed and cleared, so a later short
				// page adds a fresh one.
				if (placeFooterView != null && mListView.getFooterViewsCount() > 1) {
					mListView.removeFooterView(placeFooterView);
					placeFooterView = null;
				}
			}

			if (gameHallListAdapter != null) {
				gameHallListAdapter.notifyDataSetChanged();
			}
		}
	}

}
