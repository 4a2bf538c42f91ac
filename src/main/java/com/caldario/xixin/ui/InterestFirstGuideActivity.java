/*
 * Loads recommended discussions, lists them, and lets the user join the selected ones in one
 * request. myDisscuss holds every recommendation, myInterest holds those to be joined, and
 * searchInterest holds the search hits; both adapters share myInterest as the selection. Tapping
 * the header search field hides the main list and shows the search bar, and a search filters
 * myDisscuss by a substring of the name. The activity registers with EventBus in init and
 * unregisters in recycleResource; each DiscussJoinStatus event removes that discussion from
 * myInterest. Leaving after a successful join posts an InterestEvent.
 */
package com.caldario.xixin.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.InterestGuideAdapter;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DisscussRecom;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InterestFirstGuideActivity extends BaseActivity
{
	/**
	 * Discussions that will be joined; filled with every recommendation on load and changed
	 * through the adapters and join-status events.
	 */
	private final ArrayList<DisscussRecom> myInterest = new ArrayList<DisscussRecom>();
	/**
	 * Subset of myDisscuss whose name contains mKeyword; rebuilt on each search.
	 */
	private final ArrayList<DisscussRecom> searchInterest = new ArrayList<DisscussRecom>();
	/**
	 * Every recommendation from the last successful load; searches filter this list.
	 */
	private final ArrayList<DisscussRecom> myDisscuss = new ArrayList<DisscussRecom>();
	private PullRefreshListView mLv;
	private InterestGuideAdapter mAdapter;
	private RelativeLayout mRl;
	private TextView mJoinTv;
	private View searchLL;
	private EditText mSearchEt;
	private Button searchBtn;
	private PullRefreshListView mSearchLv;
	private Button cancelBtn;
	private String mKeyword;
	private boolean isFirst;
	private InterestGuideAdapter mSearchAdapter;
	private LinearLayout searchEtLl;
	/**
	 * Set true after a successful join, so the back paths post an InterestEvent.
	 */
	public boolean isDataChange = false;
	
	/**
	 * True only on this user's first visit, read from the shared flag in init.
	 */
	private boolean isGuide;
	
	
	
	/**
	 * EventBus delivers this on the main thread. It removes every myInterest entry whose
	 * discussion id matches the event's, comparing ids by their string form. Walking from the end
	 * keeps remove(i) from shifting entries not yet checked; for example, with 3 items it checks
	 * indices 2, 1 and 0.
	 */
	public void onEventMainThread(TopicEventFactory.DiscussJoinStatus event)
	{
		TopicEventFactory.DiscussJoinStatus e = event;
		DiscussAndStudentRelation db = e.getRelation();
		Discuss d = db.getDiscuss();

		if (null != d && myInterest.size() > 0)
		{
			for (int i = myInterest.size() - 1; i >= 0; i--)
			{
				Discuss rd = myInterest.get(i).getDiscuss();
				if (null != rd && String.valueOf(rd.getId()).equals(String.valueOf(d.getId())))
				{
					myInterest.remove(i);
				}
			}
		}
	}
	
	
	@Override
	protected int setView()
	{
		return R.layout.activity_interest_first;
	}
	
	
	@Override
	protected void findViews()
	{
		// The search field lives in a header layout that is inflated separately, so it must be
		// found in headerView; the header is added to mLv at the end of this method.
		View headerView = getLayoutInflater().inflate(
				R.layout.activity_interest_header_first, null);
		searchLL = headerView
				.findViewById(R.id.activity_interest_head_search_panel_search_et);
		
		mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
		mSearchLv = (PullRefreshListView) findViewById(R.id.activity_vote_search_lv);
		mRl = (RelativeLayout) findViewById(R.id.activity_interest_rl);

		mSearchEt = (EditText) findViewById(R.id.search_search_et);
		searchEtLl = (LinearLayout) findViewById(R.id.search_panel_top_ll);
		cancelBtn = (Button) findViewById(R.id.search_btn);
		searchBtn = (Button) findViewById(R.id.search_panel_search_btn);
		
		mJoinTv = (TextView) findViewById(R.id.adapter_discuss_status_tv);

		mLv.addHeaderView(headerView);

	}


	@Override
	protected void init()
	{
		EventBus.getDefault().register(this);
		// The per-user flag defaults to true and is written false right away, so isGuide is true
		// only the first time a given user id opens this screen.
		isGuide = CWSystem.getSharedBoolean("INTENT_INTEREST_GUID" + getUserInfo().getUserId(), true);
		CWSystem.setSharedBoolean("INTENT_INTEREST_GUID" + getUserInfo().getUserId() , false);
		
		setTitleText(R.string.interest_title);
		setBackImage(0);
		setShowBackImg(false);
		// Both adapters receive the same myInterest list, so a selection changed in search results
		// also changes what is joined.
		mAdapter = new InterestGuideAdapter(myDisscuss, myInterest, this);
		mLv.setAdapter(mAdapter);
		mLv.setPullLoadEnable(false);
		mLv.setPullRefreshEnable(false);
		
		mSearchAdapter = new InterestGuideAdapter(searchInterest, myInterest, this);
		mSearchLv.setAdapter(mSearchAdapter);
		
	}


	@Override
	protected void initEvent()
	{
		mJoinTv.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				// With at least one selected discussion this joins them and then finishes; with
				// none it just leaves.
				if (myInterest.size() > 0)
				{
					joinDiscuss(true);
				} else
				{
					goback();
				}
			}
		});

		searchLL.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				Utils.showKeyBoard(InterestFirstGuideActivity.this);
				
				mLv.setVisibility(View.GONE);
				searchEtLl.setVisibility(View.VISIBLE);
				
				mSearchEt.requestFocus();
			}
		});

		cancelBtn.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				searchBack();
			}
		});

		searchBtn.setOnClickListener(new XixinOnClickListener()
		{

			@Override
			public void avertRepeatOnClick(View v)
			{
				hideSoftInput(mSearchEt);
				// mKeyword comes from the text watcher and stays null until the user types.
				if (mKeyword == null || "".equals(mKeyword))
				{
					showToastError(R.string.search_input_null_tip);
					return;
				} else
				{
					searchInterest();
				}
			}
		});

		mSearchEt.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				mKeyword = mSearchEt.getText().toString();
				// Emptying the search text shows the main list again and refreshes it.
				if ("".equals(mKeyword))
				{
					
					mLv.setVisibility(View.VISIBLE);
					
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				// Reacts to the keyboard search action or Enter. It returns true only for an empty
				// keyword; after a search it returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					hideSoftInput(mSearchEt);
					if (mKeyword == null || "".equals(mKeyword))
					{
						showToastError(R.string.search_input_null_tip);
						return true;
					} else
					{
						searchInterest();
					}
				}
				return false;
			}
		});
		
		setGoBackListener(new GoBackListener()
		{
			
			@Override
			public void goBack()
			{
				goback();
			}
		});
	}
	
	private void goback()
	{
		if (isGuide)
		{
		}
		if (isDataChange)
		{
			TopicEventFactory.InterestEvent interestEvent = new TopicEventFactory.InterestEvent();
			EventBus.getDefault().post(interestEvent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// While search results are showing, back leaves search mode instead of closing the
			// screen.
			if (mSearchLv.getVisibility() == View.VISIBLE)
			{
				searchBack();
				return false;
			}
			
			// On the first guided visit, back also opens the main screen.
			if (isGuide)
			{
				XiXinJumpActivityManager.jumpToMainTransfer(this,
						getUserInfo());
			}
			if (isDataChange)
			{
				TopicEventFactory.InterestEvent interestEvent = new TopicEventFactory.InterestEvent();
				EventBus.getDefault().post(interestEvent);
			}
			
			finish();
			return false;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Leaves search mode: clears the results, hides the search list and bar, and empties the
	 * keyword; setText("") also fires afterTextChanged, which shows the main list again.
	 */
	private void searchBack()
	{
		Utils.hidKeyBoard(this);
		mLv.setVisibility(View.VISIBLE);
		searchInterest.clear();
		mAdapter.notifyDataSetChanged();
		mSearchLv.setVisibility(View.GONE);
		searchEtLl.setVisibility(View.GONE);
		mKeyword = "";
		mSearchEt.setText("");
	}
	

	@Override
	protected void loadData()
	{
		getMyInterestDiscuss();
	}

	/**
	 * Matching is a case-sensitive substring test; for example, "math" matches "math club" but not
	 * "Math". If myDisscuss is empty, the visible lists stay unchanged.
	 */
	private void searchInterest()
	{
		searchInterest.clear();
		
		if (myDisscuss.size() > 0)
		{
			for (DisscussRecom disscussRecom : myDisscuss)
			{
				if (disscussRecom.getDiscuss().getName().indexOf(mKeyword) != -1)
				{
					searchInterest.add(disscussRecom);
				}
			}
			
			mSearchAdapter.notifyDataSetChanged();
			mLv.setVisibility(View.GONE);
			mSearchLv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends one relation per selected discussion, carrying only the discussion id, in a single
	 * request. On success it clears the selection, sets isDataChange and posts an InterestEvent;
	 * when isleave is true it also finishes.
	 */
	private void joinDiscuss(final boolean isleave)
	{
		showMiddleProgressBar(getString(R.string.interest_title));
		ArrayList<DiscussAndStudentRelation> ds = new ArrayList<DiscussAndStudentRelation>();
		for (DisscussRecom discuss : myInterest)
		{
			DiscussAndStudentRelation d = new DiscussAndStudentRelation();
			d.setDiscussId(discuss.getDiscuss().getId());
			ds.add(d);
		}

		TopicRequestUtil.joinDiscuss(ds, new BaseDao.BaseCallBack()
		{

			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				hideMiddleProgressBar();
				// The failure toast adds the server's data text when there is any.
				showToastError(getString(R.string.request_fail)
						+ (data != null ? data.toString() : ""));
			}

			@Override
			public void success(Object data, int requestCode)
			{
				hideMiddleProgressBar();
				isDataChange = true;
				super.success(data, requestCode);
				myInterest.clear();
				if (!isleave)
				{
					TopicEventFactory.InterestEvent interestEvent = new TopicEventFactory.InterestEvent();
					EventBus.getDefault().post(interestEvent);
				} else
				{
					TopicEventFactory.InterestEvent interestEvent = new TopicEventFactory.InterestEvent();
					EventBus.getDefault().post(interestEvent);
					finish();
				}
			}
		});
	}

	/**
	 * Clears both lists and fills them from the same response, so every recommendation starts out
	 * selected for joining; the progress bar is hidden on both success and failure.
	 */
	private void getMyInterestDiscuss()
	{
		showMiddleProgressBar(getString(R.string.interest_title));
		TopicRequestUtil.getMyRecommendInterestDiscuss(new BaseDao.BaseCallBack()
		{

			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				
				List<DisscussRecom> temp = (ArrayList<DisscussRecom>) data;
				
				myDisscuss.clear();
				myInterest.clear();
				
				if (null != temp && temp.size() > 0)
				{
					myDisscuss.addAll(temp);
					myInterest.addAll(temp);
					mAdapter.notifyDataSetChanged();
				}
				hideMiddleProgressBar();
			}

			@Override
			public void failed(int errCode, Object data)
			{
				hideMiddleProgressBar();
				super.failed(errCode, data);
			}

		});
	}


	@Override
	public void recycleResource()
	{
		// Pairs with the EventBus registration in init.
		EventBus.getDefault().unregister(this);
	}

}
