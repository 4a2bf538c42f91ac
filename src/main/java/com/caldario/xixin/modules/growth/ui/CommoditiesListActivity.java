/*
 * Lets the user pick a commodity from a paged list and returns it to the calling screen. Tapping
 * an item puts that Commodity under "INTENT_FLAG_OBJ" in a RESULT_OK intent and finishes the
 * activity. loadData requests page 0, pull-up loading requests the next page and appends the
 * results, and onRefresh reloads page 0 and replaces the list. init enables pull-up loading only.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.CommoditiesAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommoditiesListActivity extends BaseActivity implements
		PullRefreshController.PullRefreshListener
{
	private CommoditiesAdapter mAdapter;
	private PullRefreshListView mLv;
	private ArrayList<Commodity> commodities = new ArrayList<Commodity>();
	private int page;
	private boolean isRefresh;
	

	@Override
	protected int setView()
	{
		return R.layout.activity_activities_game;
	}

	@Override
	protected void findViews()
	{
		mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void init()
	{
		setTitleText(R.string.candy_commodities);
		mLv.setPullLoadEnable(true);
		mLv.setPullRefreshEnable(false);
		mLv.setPullRefreshListener(this);
		mAdapter = new CommoditiesAdapter(commodities, this);
		mLv.setAdapter(mAdapter);
	}

	@Override
	protected void initEvent()
	{
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Positions include header views, so they are shifted first. Taps on a header or
				// on the footer give an index outside the list and are ignored.
				int p = position - mLv.getHeaderViewsCount();
				if(p>=0 && p<commodities.size())
				{
					Commodity commodity = commodities.get(p);
				   Intent mIntent = new Intent();
				   mIntent.putExtra("INTENT_FLAG_OBJ", commodity);
				   setResult(RESULT_OK, mIntent);
				   finish();
				}
			}
		});
		setRightBtnListener(new XixinOnClickListener()
		{
			
			@Override
			public void avertRepeatOnClick(View v)
			{
			
			}
		});
	}

	@Override
	protected void loadData()
	{
		// isRefresh is not set here and starts false, so the first response is appended to the
		// empty list.
		page=0;
		getCommodities();
	}

	private void getCommodities()
	{
		showMiddleProgressBar(getString(R.string.candy_commodities));
		StudyMateResquestUtil.getCommodities(page, new BaseDao.BaseCallBack()
		{
			@Override
			public void failed(int msgStrId, Object object)
			{
				super.failed(msgStrId,object);
				hideMiddleProgressBar();
				// A failed refresh leaves page at 0.
				if(!isRefresh && page>0)
				{
					page--;
				}
				mLv.stopLoadMore();
			}

			@Override
			public void success(Object object, int flag)
			{
				hideMiddleProgressBar();
				super.success(object);
				ArrayList<Commodity> temp = (ArrayList<Commodity>) object;
				if(temp!=null)
				{
					mLv.stopRefresh();
					// A page of exactly 10 items keeps pull-up loading on; any other size turns it
					// off. For example, 7 items on page 2 end further loading.
					if(temp.size()==10)
					{
						mLv.setPullLoadEnable(true);
					}
					else 
					{
						mLv.setPullLoadEnable(false);
					}
					// An empty refresh result keeps the current list and only stops the load-more
					// footer.
					if(isRefresh)
					{
					   if (!temp.isEmpty())
					   {
						  setList(temp);
					   }
					   else
					   {
						  mLv.stopLoadMore(false);
					   }
					}
					else{
						addList(temp);
					}
				}
			}
		});
	}
	
	private void addList(List<Commodity> commoditie)
	{
		if (commodities != null && commoditie != null)
		{
			commodities.addAll(commoditie);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void setList(List<Commodity> commoditie)
	{
		if (commodities != null && commoditie != null)
		{
			commodities.clear();
			commodities.addAll(commoditie);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void recycleResource()
	{
	}

	@Override
	public void onRefresh()
	{
		// Setting page to 0 and isRefresh to true makes the callback replace the list instead of
		// appending to it.
		page=0;
		isRefresh=true;
		getCommodities();
	}

	@Override
	public void onLoadMore()
	{
		// The page is incremented before the request and is rolled back when the request
		// fails, so a retry asks for the same page.
		page++;
		isRefresh=false;
		getCommodities();
	}
}
