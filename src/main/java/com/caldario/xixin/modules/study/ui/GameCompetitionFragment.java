/*
 * Shows a paged, pull-to-refresh list of "baike" hot products as one tab inside a scrolling tab
 * holder. Loading first restores a cached list from a per-user file on a background thread and
 * then requests page mPage from the server. Each result passes through setData, which replaces or
 * extends mProducts, saves the whole list back to the cache file, and sizes a filler footer so
 * that short lists can still scroll. EventBus events, registered in initTab, update the
 * game-student data of matching products in place. loadTabData relies on filePath and the adapter,
 * which initTab sets up.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.adapter.GameHallListAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Product.ProductType;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameCompetitionFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener
{
	private PullRefreshListView mListView;
	private GameHallListAdapter gameHallListAdapter;
	/**
	 * The adapter is given this same list instance, so changing it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<Product> mProducts = new ArrayList<Product>();
	private int mCurrentStudentValue;
	/**
	 * Zero-based page index; page 0 makes setData replace the list instead of appending to it.
	 */
	private int mPage;
	private String filePath;
	/**
	 * Filler footer that pads short lists; it is null whenever it is not attached.
	 */
	private View placeFooterView;
	
	public void scrollList(int height)
	{
		// Calls the list's trackMotionScroll reflectively through GameHallFragment.invokeMethod,
		// passing 0 and height as its two int arguments.
		GameHallFragment.invokeMethod(mListView, "trackMotionScroll", new Object[]
		{ 
			new Integer(0), new Integer(height) },
		new Class[]
		{ int.class, int.class });
	}
	
	public void onEventMainThread(StudyProductEventFactory.UpdateBaikeTimes e)
	{
		String id = e.getId();
		// Only the first BAIKE product whose game student has this id is refetched.
		for(Product p : mProducts){
			GameStudent gameStudent = p.getGameStudent();
			if(gameStudent != null && p.getType().equals(ProductType.BAIKE)){
				if(id.equals(gameStudent.getId())){
					getBaikeGameStudent(p);
					break;
				}
			}
		}
	}
	
	public void onEventMainThread(StudyProductEventFactory.UpdateProductStatus e)
	{
		Product product = e.getProduct();
		for (int a = 0; a < mProducts.size(); a++)
		{
			Product p = mProducts.get(a);
			// Products are matched by id, but only among BAIKE entries; the first match takes the
			// event's game student and refreshes the rows.
			if(p.getType().equals(ProductType.BAIKE)){
				if (p.getId().equals(product.getId()))
				{
					mProducts.get(a).setGameStudent(product.getGameStudent());
					gameHallListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	
	public void onEventMainThread(InvitationEventFactory.ChiHuoAddEvent e){
		Product product = e.getProduct();
		for (Product p : mProducts)
		{
			if (p.getId().equals(product.getId()))
			{
				// When the id matches but the type is neither ONLINE nor COOPERATE, the loop keeps
				// searching rather than stopping.
				if(p.getType().equals(ProductType.ONLINE)||p.getType().equals(ProductType.COOPERATE)){
					p.setGameStudent(product.getGameStudent());
					gameHallListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	public void onRefresh()
	{
		mPage = 0;
		getHotProductList();
	}

	public void onLoadMore()
	{
		// The page number moves forward before the request, and a failed request moves it back.
		mPage++;
		getHotProductList();
	}

	@Override
	protected int setTabView()
	{
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findTabViews(View view)
	{
		mListView = (PullRefreshListView) view
				.findViewById(R.id.pull_refresh_list_lv);
		// This placeholder header takes list position 0, so item clicks subtract
		// getHeaderViewsCount to find the product index.
		View placeHolderView = LayoutInflater.from(getActivity()).inflate(
				R.layout.game_header_placeholder, mListView, false);
		mListView.addHeaderView(placeHolderView);
	}

	@Override
	protected void initTabEvent()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Header and footer positions map outside 0..size-1 and are ignored; with one
				// header, position 1 opens product 0.
				if (mProducts.isEmpty()
						|| position - mListView.getHeaderViewsCount() >= mProducts.size()
						|| position - mListView.getHeaderViewsCount() < 0)
				{
					return;
				}
				int p = position - mListView.getHeaderViewsCount();
				if(p >= 0){
					Product product =  mProducts.get(p);
					// Only these four product types open the battle info screen; other types do
					// nothing when clicked.
					if(product.getType().equals(ProductType.BANG) || product.getType().equals(ProductType.BAIKE) || product.getType().equals(ProductType.ONLINE)
							|| product.getType().equals(ProductType.COOPERATE) ){
						StudyJumpManager.jumpToBangPaiBattleInfo(getActivity(), product);
					}
				}
			}
		});
	}

	@Override
	protected void initTab()
	{
		EventBus.getDefault().register(this);
		gameHallListAdapter = new GameHallListAdapter(
				getActivity(), mProducts, mCurrentStudentValue);
		gameHallListAdapter.setU(getUserInfo());
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshListener(this);
		mListView.setAdapter(gameHallListAdapter);


		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount)
			{
				if (mScrollTabHolder != null)
				{
					mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount,
							2);
				}
			}
		});
		// The cache file is per user, so different accounts do not share cached lists.
		filePath = CWSystem.getGamePath(getUserInfo()
				.getUserId()) + File.separator + "gamehallCompetition";
	}

	@Override
	protected void loadTabData()
	{
		// The cached list shows first, and the network result for page 0 then replaces it.
		readData();
		getHotProductList();
	}

	private void readData()
	{
		// The file is read off the main thread, and the list is applied on the UI thread only
		// while a BaseFragmentActivity is attached; a null or empty cache changes nothing.
		executeOtherThread(new Runnable()
		{
			@SuppressWarnings("unchecked")
			public void run()
			{
				try
				{
					final List<Product> tempList = (List<Product>) CWSystem
							.getSerializableObject(filePath);
					if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity){
						getActivity().runOnUiThread(new Runnable()
						{
							public void run()
							{
								if (tempList != null && tempList.size() != 0)
								{
									// Because mPage is 0 at first load, this replaces the list,
									// and it also rewrites the cache.
									setData(tempList);
								}
							}
						});
					}

				} catch (IOException e)
				{
					e.printStackTrace();
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}, 10);
	}

	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void getHotProductList()
	{

		if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity){
			((BaseFragmentActivity)getActivity()).showMiddleProgressBar(getString(R.string.gang_recommend_game));
		}
		// Requests the "baike" hot list for the current page; the result comes back through
		// success or failed.
		StudyRequestUtil.getStudyProductsHotList("baike", mPage, new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data)
			{
				super.success(data);
				if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity){
					((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
				}
				mListView.stopRefresh();
				// Null data leaves the list as it is, although the refresh indicator is still
				// stopped.
				List<Product> ps = (List<Product>) data;
				if (ps != null)
				{
					setData(ps);
				}
			}

			@Override
			public void failed(int errCode)
			{
				mListView.stopRefresh();
				// Undoes the increment made by onLoadMore so that the next attempt retries the
				// same page; the index never goes below 0.
				if (mPage > 0)
				{
					mPage--;
				}
				mListView.stopLoadMore();
				if(getActivity()!=null&&getActivity() instanceof BaseFragmentActivity){
					((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
				}
				super.failed(errCode);
			}
		});

	}

	public void setData(List<Product> ps)
	{
		if (null == mProducts)
		{
			return;
		}
		if (mPage == 0)
		{
			mProducts.clear();
		}

		if (null != ps)
		{
			mProducts.addAll(ps);
			savaData(mProducts);
			// A page of 10 or more items keeps load-more enabled; a shorter page, such as 7 items,
			// is taken as the last page.
			if (ps.size() >= 10)
			{
				mListView.setPullLoadEnable(true);
			} else
			{
				mListView.setPullLoadEnable(false);
			}
		}


		// Content height is estimated as 102dp per product plus 40dp; for 3 products that is
		// 346dp, and any list height above this is filled by the footer.
		if(mListView.getHeight() > DeviceUtils.dip2px(mProducts.size() * 102 + 40)){
			// The filler is added only when exactly one footer is present, so repeated calls do
			// not stack more fillers.
			if(mListView.getFooterViewsCount() == 1 && getActivity()!=null&&getActivity() instanceof BaseFragmentActivity){
				placeFooterView = LayoutInflater.from(getActivity())
						.inflate(R.layout.no_data_item, mListView, false);
				mListView.addFooterView(placeFooterView);
			}
			int height = mListView.getHeight() - DeviceUtils.dip2px(mProducts.size() * 102 + 40);
			if(placeFooterView != null){
				AbsListView.LayoutParams layoutparams = (AbsListView.LayoutParams)placeFooterView.getLayoutParams();
				layoutparams.height = height;
				placeFooterView.setLayoutParams(layoutparams);
			}

		}else{
			// Once the rows fill the list, the filler is removed and cleared, so a later short
			// list inflates a new one.
			if(placeFooterView != null && mListView.getFooterViewsCount() > 1){
				mListView.removeFooterView(placeFooterView);
				placeFooterView = null;
			}
		}
		if (null != gameHallListAdapter)
		{
			gameHallListAdapter.notifyDataSetChanged();
		}
	}

	private void savaData(final List<Product> ps)
	{
		// The save happens off the main thread; any exception is printed and the cache simply
		// stays stale.
		executeOtherThread(new Runnable()
		{
			public void run()
			{
				try
				{
					CWSystem.setSerializableObject(filePath, ps);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, 10);
	}
	
	@Override
	public void adjustScroll(int scrollHeight, int mHeaderHeight)
	{
		// Places row 1, the first row after the placeholder header, at scrollHeight; this is
		// skipped only when scrollHeight equals the negated header_height_405 and the list already
		// shows position 2 or beyond.
		if(null != mListView && (scrollHeight != -getResources().getDimensionPixelSize(R.dimen.header_height_405) || mListView.getFirstVisiblePosition() < 2))
		{
			mListView.setSelectionFromTop(1, scrollHeight);
		}
	}

	private void getBaikeGameStudent(final Product p){
		// Fetches the student by the product's current game-student id; on success the returned
		// object replaces it on p.
		StudyRequestUtil.getBaikeGameStudnet(p.getGameStudent().getId(), new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data, int usedTime)
			{
				super.success(data, usedTime);
				GameStudent gameStudent = (GameStudent) data;
				p.setGameStudent(gameStudent);
			}

			@Override
			public void failed(Object data)
			{
				super.failed(data);
			}


		});


	}
}
