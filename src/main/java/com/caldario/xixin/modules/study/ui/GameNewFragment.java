/*
 * Shows the "newest" list of study products and works like GameHotFragment: initTab sets up the
 * adapter, EventBus and the cache path, and loadTabData shows the cached list and then fetches
 * mPage from the server. Every result goes through setData, which replaces or appends rows,
 * rewrites the cache file and pads a short list with a filler footer. Only ChiHuoAddEvent and
 * UpdateProductStatus are handled here, and there is no bang unread count.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.adapter.GameHallListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory.ChiHuoAddEvent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Product.ProductType;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory.UpdateProductStatus;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController.PullRefreshListener;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameNewFragment extends ScrollTabHolderFragment implements
		PullRefreshListener {

	private PullRefreshListView mListView;
	/**
	 * Passed to the adapter in initTab and changed in place by the event handlers before each
	 * notifyDataSetChanged.
	 */
	private List<Product> mProducts = new ArrayList<Product>();
	private GameHallListAdapter gameHallListAdapter;
	private int mCurrentStudentValue;
	/**
	 * Zero-based page: 0 makes setData clear the list first, and a failed load steps it back by
	 * one.
	 */
	private int mPage;
	private View placeFooterView;
	/**
	 * Set in initTab, before readData or savaData can use it.
	 */
	private String filePath;

	@Override
	public void scrollList(int scrolly) {
		// Passes 0 and scrolly as two int arguments to trackMotionScroll on the list through
		// GameHallFragment.invokeMethod.
		GameHallFragment.invokeMethod(mListView, "trackMotionScroll", new Object[] {
				0, scrolly }, new Class[] { int.class, int.class });
	}

	public void onEventMainThread(ChiHuoAddEvent event) {
		Product product = event.getProduct();

		for (Product p : mProducts) {

			// Only ONLINE or COOPERATE entries with the same id take the event's GameStudent; the
			// first such entry ends the loop.
			if (p.getId().equals(product.getId())) {

				if (p.getType().equals(ProductType.ONLINE)
						|| p.getType().equals(ProductType.COOPERATE)) {
					p.setGameStudent(product.getGameStudent());
					gameHallListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

	}

	public void onEventMainThread(UpdateProductStatus event) {
		Product product = event.getProduct();

		// Only WEB entries are matched here, by product id, and they take the event's
		// StudentProduct.
		for (int i = 0; i < mProducts.size(); i++) {

			Product p = mProducts.get(i);
			if (p.getType().equals(ProductType.WEB)) {
				if (p.getId().equals(product.getId())) {
					mProducts.get(i).setStudentProduct(product.getStudentProduct());
					gameHallListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		mPage = 0;
		getHotProductList();
	}

	@Override
	public void onLoadMore() {
		// failed() steps this back, so a failed page is asked for again on the next load-more.
		mPage++;
		getHotProductList();
	}

	@Override
	protected int setTabView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View rootView) {
		mListView = (PullRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_lv);

		View placeHolderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.game_header_placeholder, mListView, false);
		// As a header it shifts adapter positions, which onItemClick undoes by subtracting
		// getHeaderViewsCount().
		mListView.addHeaderView(placeHolderView);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!mProducts.isEmpty()) {
					// With two headers, position 3 maps to mProducts index 1; positions outside
					// 0..size-1 are ignored.
					if (position - mListView.getHeaderViewsCount() < mProducts
							.size()
							&& position - mListView.getHeaderViewsCount() >= 0) {
						int p = position - mListView.getHeaderViewsCount();

						if (p >= 0) {
							Product product = mProducts.get(p);
							// These four types open the battle-info screen. Other types open the
							// experience screen with 1 before the product has a StudentProduct and
							// 2 after.
							if (product.getType().equals(ProductType.BANG)
									|| (product.getType().equals(ProductType.BAIKE))
									|| (product.getType().equals(ProductType.ONLINE))
									|| (product.getType().equals(ProductType.COOPERATE))) {
								StudyJumpManager.jumpToBangPaiBattleInfo(
										getActivity(), product);
							} else {
								if (product.getStudentProduct() == null) {
									StudyJumpManager.jumpToNewProductExperience(
											getActivity(), R.string.space,
											product, getUserInfo(), 1,
											null);
								} else {
									StudyJumpManager.jumpToNewProductExperience(
											getActivity(), R.string.space,
											product, getUserInfo(), 2,
											null);
								}
							}
						}
					}
				}
			}
		});
	}

	private void readData() {
		executeOtherThread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// Reads the cache off the main thread and posts setData to the UI thread; null
					// or empty data is skipped, and errors are only printed.
					final List<Product> tempList = (List<Product>) CWSystem
							.getSerializableObject(filePath);
					if (getActivity() != null
							&& getActivity() instanceof BaseFragmentActivity) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (tempList != null && tempList.size() != 0) {
									setData(tempList);
								}

							}

						});

					}

				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}, 10);

	}

	@Override
	protected void initTab() {
		Bundle data = getArguments();
		if (data != null) {
			mCurrentStudentValue = data.getInt("crrentValueShip");
		}
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		gameHallListAdapter = new GameHallListAdapter(getActivity(),
				mProducts, mCurrentStudentValue);

		gameHallListAdapter.setU(getUserInfo());
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(gameHallListAdapter);

		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes 3 as the last argument, where GameHotFragment passes 1.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, 3);
			}
		});
		// Uses "gamehallnew" so this tab's cache stays apart from the hot tab's.
		filePath = CWSystem.getGamePath(getUserInfo().getUserId())
				+ File.separator + "gamehallnew";
	}

	@Override
	protected void loadTabData() {
		readData();
		getHotProductList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getHotProductList() {
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.gang_recommend_game));
		}

		// Requests the "newest" list; the method name is shared with the hot tab.
		StudyRequestUtil.getStudyProductsHotList("newest", mPage,
				new BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						mListView.stopRefresh();

						List<Product> ps = (List<Product>) data;
						if (ps != null) {
							setData(ps);
						}

					}

					@Override
					public void failed(int errCode) {
						mListView.stopRefresh();
						// Undoes onLoadMore's increment, but never below page 0.
						if (mPage > 0) {
							mPage--;
						}
						mListView.stopLoadMore();
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						super.failed(errCode);
					}
				});

	}

	private void savaData(final List<Product> ps) {
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any failure while writing the cache is only printed.
					CWSystem.setSerializableObject(filePath, ps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);

	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// Leaves the list alone when scrollHeight is minus header_height_405 and position 2 or
		// later is already first; otherwise puts position 1 scrollHeight pixels from the top.
		if (mListView != null && !(scrollHeight == -getResources().getDimensionPixelSize(R.dimen.header_height_405)
                && mListView.getFirstVisiblePosition() >= 2)) {
            mListView.setSelectionFromTop(1, scrollHeight);
        }
	}

	public void setData(final List<Product> ps) {
		if (mProducts != null) {
			// Page 0 replaces earlier rows, including rows that came from the cache.
			if (mPage == 0) {
				mProducts.clear();
			}
			if (ps != null) {

				mProducts.addAll(ps);
				savaData(mProducts);
				// Fewer than 10 new rows disables load-more, since that page was not full.
				if (ps.size() >= 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}

			// Fill the space below a short list with a placeholder footer
			if (mListView.getHeight() > DeviceUtils.dip2px(102 * mProducts.size() + 40)) {
				// One footer is taken as the state without filler, so the filler is added only
				// once.
				if (mListView.getFooterViewsCount() == 1) {
					if (getActivity() != null
							&& getActivity() instanceof BaseFragmentActivity) {
						placeFooterView = LayoutInflater.from(getActivity())
								.inflate(R.layout.no_data_item, mListView, false);
						mListView.addFooterView(placeFooterView);
					}
				}
				int height = mListView.getHeight() - DeviceUtils.dip2px(102 * mProducts.size() + 40);
				if (placeFooterView != null) {
					android.widget.AbsListView.LayoutParams layoutparams = (android.widget.AbsListView.LayoutParams) placeFooterView
							.getLayoutParams();
					layoutparams.height = height;
					placeFooterView.setLayoutParams(layoutparams);
				}

			} else {
				// Content now fills the list, so the filler is removed and cleared, and a new one
				// is inflated the next time the list is short.
				if (placeFooterView != null
						&& mListView.getFooterViewsCount() > 1) {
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
