/*
 * Shows the "hot" list of study products in a pull-to-refresh list, fetched one page at a time
 * through StudyRequestUtil and cached on disk for each user. initTab registers with EventBus,
 * builds the adapter over mProducts and sets the cache path. loadTabData first shows the cached
 * list from a worker thread, then asks the server for the current page. Both results go through
 * setData, which replaces or appends rows, rewrites the cache and sizes a filler footer. EventBus
 * events change matching entries in place, and scroll positions are forwarded so a parent can keep
 * this list aligned with its header.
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
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory.BangInvitationEvent;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory.ChiHuoAddEvent;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Product.ProductType;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory.UpdateBaikeTimes;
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

public class GameHotFragment extends ScrollTabHolderFragment implements
		PullRefreshListener {

	private PullRefreshListView mListView;
	/**
	 * Handed to GameHallListAdapter in initTab; entries are changed in place by the event
	 * handlers, which then call notifyDataSetChanged.
	 */
	public List<Product> mProducts = new ArrayList<Product>();
	public GameHallListAdapter gameHallListAdapter;
	/**
	 * Read from the "crrentValueShip" argument and passed to the adapter; it stays 0 when the
	 * fragment has no arguments.
	 */
	private int mCurrentStudentValue;
	/**
	 * Zero-based page index: 0 makes setData replace the list instead of appending to it, and a
	 * failed load steps it back.
	 */
	private int mPage;
	/**
	 * Filler footer that pads a short list to the list's height; it is null while no filler is
	 * attached.
	 */
	private View placeFooterView;
	/**
	 * Set in initTab; readData and savaData both depend on it, so they must not run before
	 * initTab.
	 */
	private String filePath;
	private int mPosition = 0;

	@Override
	public void scrollList(int scrolly) {
		// Passes 0 and scrolly as two int arguments to the list's trackMotionScroll method through
		// GameHallFragment.invokeMethod.
		GameHallFragment.invokeMethod(mListView, "trackMotionScroll", new Object[] {
				0, scrolly }, new Class[] { int.class, int.class });
	}

	public void onEventMainThread(ChiHuoAddEvent event) {
		Product product = event.getProduct();

		// A matching id alone is not enough: only ONLINE or COOPERATE entries take the new
		// GameStudent, and the loop stops at the first entry that does.
		for (Product p : mProducts) {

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

	public void onEventMainThread(UpdateBaikeTimes event) {
		String id = event.getId();

		// Matches the event id against each BAIKE entry's GameStudent id rather than the product
		// id, then refetches only that first match from the network.
		for (Product p : mProducts) {
			GameStudent g = p.getGameStudent();
			if ((g != null)) {
				if (p.getType().equals(ProductType.BAIKE)) {
					if (id.equals(g.getId())) {
						getBaikeGameStudent(p);
						break;
					}
				}
			}
		}

	}

	public void onEventMainThread(UpdateProductStatus event) {
		Product product = event.getProduct();

		// WEB entries take the event's StudentProduct and BAIKE entries take its GameStudent; both
		// are matched by product id, and the first match ends the loop.
		for (int i = 0; i < mProducts.size(); i++) {

			Product p = mProducts.get(i);
			if (p.getType().equals(ProductType.WEB)) {
				if (p.getId().equals(product.getId())) {
					mProducts.get(i).setStudentProduct(
							product.getStudentProduct());
					gameHallListAdapter.notifyDataSetChanged();
					break;
				}
			}
			if (p.getType().equals(ProductType.BAIKE)) {
				if (p.getId().equals(product.getId())) {
					mProducts.get(i).setGameStudent(product.getGameStudent());
					gameHallListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

	}

	public void onEventMainThread(BangInvitationEvent event) {
		// Refetches the unread count for the user's bang so the adapter can redraw it.
		getMyBangData();
	}

	@Override
	public void onRefresh() {
		mPage = 0;
		getHotProductList();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; failed() steps it back, so if page 2 fails mPage returns
		// to 1 and the next onLoadMore asks for page 2 again.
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

		// Inflated with the list as parent, so it gets list layout params, but it is not attached
		// there; it becomes a header, which shifts every adapter position by
		// getHeaderViewsCount().
		View placeHolderView = LayoutInflater.from(getActivity())
				.inflate(R.layout.game_header_placeholder, mListView, false);
		mListView.addHeaderView(placeHolderView);
	}

	@Override
	protected void initTabEvent() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!mProducts.isEmpty()) {
					// Converts a list position into an index into mProducts: with two headers,
					// position 3 maps to index 1. Taps on headers or footers fall outside
					// 0..size-1 and are ignored.
					if (position - mListView.getHeaderViewsCount() < mProducts
							.size()
							&& position - mListView.getHeaderViewsCount() >= 0) {
						int p = position - mListView.getHeaderViewsCount();

						if (p >= 0) {
							Product product = mProducts.get(p);
							// BANG, BAIKE, ONLINE and COOPERATE entries open the battle-info
							// screen. Any other type opens the experience screen with 1 when it
							// has no StudentProduct yet and 2 when it has one.
							if (product.getType().equals(ProductType.BANG)
									|| (product.getType()
											.equals(ProductType.BAIKE))
									|| (product.getType()
											.equals(ProductType.ONLINE))
									|| (product.getType()
											.equals(ProductType.COOPERATE))) {
								StudyJumpManager.jumpToBangPaiBattleInfo(
										getActivity(), product);
							} else {
								if (product.getStudentProduct() == null) {
									StudyJumpManager
											.jumpToNewProductExperience(
													getActivity(),
													R.string.space, product,
													getUserInfo(), 1, null);
								} else {
									StudyJumpManager
											.jumpToNewProductExperience(
													getActivity(),
													R.string.space, product,
													getUserInfo(), 2, null);
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	protected void initTab() {
		Bundle data = getArguments();
		if (data != null) {
			mCurrentStudentValue = data.getInt("crrentValueShip");
		}
		// Registration here is paired with unregister in onDestroy, so events keep arriving for
		// the whole life of the fragment.
		EventBus.getDefault().register(this);
		gameHallListAdapter = new GameHallListAdapter(getActivity(), mProducts,
				mCurrentStudentValue);

		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(gameHallListAdapter);
		gameHallListAdapter.setU(getUserInfo());
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Forwards every scroll to the holder with 1 as the last argument; GameNewFragment
				// passes 3 there.
				if (mScrollTabHolder != null)
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount, 1);
			}
		});
		// The cache file "gamehallhot" sits under the user's game path, so each user has a
		// separate cached list.
		filePath = CWSystem.getGamePath(getUserInfo().getUserId())
				+ File.separator + "gamehallhot";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the unread count is refreshed after the user returns from
		// another screen.
		getMyBangData();
	}

	@Override
	protected void loadTabData() {
		// The cached list is shown while the server request for the current mPage is in flight.
		readData();
		getHotProductList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getHotProductList() {

		// The progress bar is shown, and later hidden, only when the host activity is a
		// BaseFragmentActivity.
		if (getActivity() != null
				&& getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) getActivity())
					.showMiddleProgressBar(getString(R.string.gang_recommend_game));
		}

		StudyRequestUtil.getStudyProductsHotList("hot", mPage,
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

						// A null list leaves the current rows untouched.
						List<Product> ps = (List<Product>) data;
						if (ps != null) {
							setData(ps);
						}
					}

					@Override
					public void failed(int errCode) {
						if (getActivity() != null
								&& getActivity() instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) getActivity())
									.hideMiddleProgressBar();
						}
						mListView.stopRefresh();
						// Undoes the increment from onLoadMore, but never goes below page 0.
						if (mPage > 0) {
							mPage--;
						}
						mListView.stopLoadMore();
						super.failed(errCode);
					}
				});

	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		// Skips the call when scrollHeight equals minus header_height_405 and the list is already
		// at or past position 2. Otherwise it places adapter position 1 scrollHeight pixels from
		// the top.
		if (mListView != null
				&& !(scrollHeight == -getResources()
						.getDimensionPixelSize(R.dimen.header_height_405) && mListView
						.getFirstVisiblePosition() >= 2)) {
			mListView.setSelectionFromTop(1, scrollHeight);
		}
	}

	private void readData() {
		executeOtherThread(new Runnable() {

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// Deserializing runs off the main thread; setData is posted back to the UI
					// thread. A null or empty cache is ignored, and read errors are only printed.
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

	private void savaData(final List<Product> ps) {
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Writes the whole list to filePath on a worker thread, and any exception is
					// only printed.
					CWSystem.setSerializableObject(filePath, ps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);

	}

	private void getBaikeGameStudent(final Product p) {

		// Fetches by the entry's GameStudent id; on success the returned GameStudent replaces the
		// one held by p.
		StudyRequestUtil.getBaikeGameStudnet(p.getGameStudent().getId(),
				new BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						GameStudent gameStudent = (GameStudent) data;
						p.setGameStudent(gameStudent);

					}

					@Override
					public void failed(Object data) {
						super.failed(data);
					}

				});

	}

	private void getMyBangData() {
		StudyRequestUtil.getMyBangPai(getUserInfo().getUserId(),
				new BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);

						Bang b = (Bang) data;
						// A null result leaves the adapter's unread count unchanged.
						if (b != null) {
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

	public void setData(final List<Product> ps) {

		if (mProducts != null) {
			// Page 0, whether from a refresh or the first load, clears old rows, so cached rows
			// are replaced rather than duplicated when the server answers.
			if (mPage == 0) {
				mProducts.clear();
			}
			if (ps != null) {

				mProducts.addAll(ps);

				savaData(mProducts);

				// A page of 10 or more rows is taken to mean more may follow, so load-more stays
				// enabled; a shorter page turns it off.
				if (ps.size() >= 10) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}

			// Fill the space below a short list with a placeholder footer
			if (mListView.getHeight() > DeviceUtils.dip2px(102 * mProducts.size()
					+ 40)) {
				// A footer count of one is treated as the state without filler, so only one filler
				// is ever added.
				if (mListView.getFooterViewsCount() == 1) {
					if (getActivity() != null
							&& getActivity() instanceof BaseFragmentActivity) {
						placeFooterView = LayoutInflater.from(getActivity())
								.inflate(R.layout.no_data_item, mListView,
										false);
						mListView.addFooterView(placeFooterView);
					}
				}
				int height = mListView.getHeight()
						- DeviceUtils.dip2px(102 * mProducts.size() + 40);
				if (placeFooterView != null) {
					android.widget.AbsListView.LayoutParams layoutparams = (android.widget.AbsListView.LayoutParams) placeFooterView
							.getLayoutParams();
					layoutparams.height = height;
					placeFooterView.setLayoutParams(layoutparams);
				}

			} else {
				// When the content is taller than the list, the filler is detached and forgotten,
				// so the next short list inflates a new one.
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
