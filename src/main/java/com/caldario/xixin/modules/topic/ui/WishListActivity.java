/*
 * Hosts four switchable fragments in a DisableSlideViewPage under four text tabs. Tab clicks and
 * the initial "page" extra both go through setmViewPagerColor, which highlights the matching tab
 * and shows the page with the same index. setSelectView then scrolls the llLine indicator by the
 * distance between the old and new tab. The optional "zhuan_kan_ai_xin_data" UserDream extra is
 * passed on only to SpecialRenQiFragment. findViews and initEvent must run before loadData, since
 * it uses the views and currTextView.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;

import java.util.ArrayList;
import java.util.List;

public class WishListActivity extends BaseFragmentActivity {
  
	private LinearLayout rankingTab;
	private TextView tvRecommend;
	private TextView tvHot;
	private TextView tvNew;
	private TextView tvRenqi;
	private LinearLayout llLine;
	private DisableSlideViewPage myViewpage;
	/**
	 * Its order fixes the page index for each tab: 0 tvRecommend, 1 tvHot, 2 tvNew, 3 tvRenqi.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private SpecialRenQiFragment specialRenQiFragment;
	private UserDream userDream;
	/**
	 * Defaults to 0 when the intent has no "page" extra.
	 */
	private int currentPage;
	/**
	 * The tab currently marked selected; setSelectView reads it, so it must be set before any
	 * selection.
	 */
	private View currTextView;
	/**
	 * Horizontal scroll step for llLine, derived from the difference between tab left edges.
	 */
	private int x;

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			// Maps each tab's id to its page index; other ids do nothing.
			switch (v.getId()) {
			case R.id.tv_recommend:
				setmViewPagerColor(0);
				break;
			case R.id.tv_hot:
				setmViewPagerColor(1);
				break;
			case R.id.tv_new:
				setmViewPagerColor(2);
				break;
			case R.id.tv_renqi:
				setmViewPagerColor(3);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int setView() {
		return R.layout.activity_wish_list;
	}

	protected void findViews() {
		rankingTab = (LinearLayout)findViewById(R.id.ranking_tab);
		tvRecommend = (TextView)findViewById(R.id.tv_recommend);
		tvHot = (TextView)findViewById(R.id.tv_hot);
		tvNew = (TextView)findViewById(R.id.tv_new);
		tvRenqi = (TextView)findViewById(R.id.tv_renqi);
		llLine = (LinearLayout)findViewById(R.id.ll_line);
		myViewpage = (DisableSlideViewPage)findViewById(R.id.my_viewpage);
	}

	@Override
	protected void initEvent() {
		tvRecommend.setText("推荐");
		tvHot.setText("最新");
		tvNew.setText("已实现");
		tvRenqi.setText("我支持");
		setTitleText("愿望");
		// Matches page 0; a different starting page is applied by setmViewPagerColor in loadData.
		currTextView = tvRecommend;
		tvRecommend.setSelected(true);
		tvRecommend.setOnClickListener(clickListener);
		tvHot.setOnClickListener(clickListener);
		tvNew.setOnClickListener(clickListener);
		tvRenqi.setOnClickListener(clickListener);

	}

	@Override
	protected void init() {
		if (getIntent() != null) {
			userDream = (UserDream) getIntent()
					.getSerializableExtra("zhuan_kan_ai_xin_data");
			currentPage = getIntent().getIntExtra("page", 0);
		}
	}

	@Override
	protected void loadData() {
		fragmentList.add(new RecommendSpecialFragment());
		fragmentList.add(new NewSpecialFragment());
		fragmentList.add(new HotSpecialFragment());
		specialRenQiFragment = new SpecialRenQiFragment();
		// SpecialRenQiFragment gets arguments only when the extra was present.
		if (userDream != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("zhuan_kan_ai_xin_data", userDream);
			specialRenQiFragment.setArguments(bundle);
		}
		fragmentList.add(specialRenQiFragment);
		myViewpage.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		// A limit of 3 keeps all four pages alive while any one is shown.
		myViewpage.setOffscreenPageLimit(3);
		setmViewPagerColor(currentPage);
	}

	/**
	 * Indexes outside 0 to 3 change no tab highlight but are still passed to setCurrentItem.
	 */
	public void setmViewPagerColor(int index) {
		if (index == 0) {
			setSelectView(tvRecommend);
		} else if (index == 1) {
			setSelectView(tvHot);
		} else if (index == 2) {
			setSelectView(tvNew);
		} else if (index == 3) {
			setSelectView(tvRenqi);
		}
		myViewpage.setCurrentItem(index);
	}

	/**
	 * Does nothing when tv is already the current tab.
	 */
	private void setSelectView(final View tv) {
		x = 0;
		if (currTextView != tv) {
			// Before layout both positions are still 0, so measure after the view is laid out
			if (currTextView.getLeft() == 0 && tv.getLeft() == 0) {
				currTextView.post(new Runnable() {
					@Override
					public void run() {
						x = currTextView.getLeft() - tv.getLeft();
						currTextView.setSelected(false);
						tv.setSelected(true);
						currTextView = tv;
						llLine.scrollBy(x, 0);
					}
				});
			} else {
				// If the current tab's left edge is at 0 and the new tab's at 200, x is -200, so
				// scrollBy moves llLine's content 200 px right, under the new tab.
				x = currTextView.getLeft() - tv.getLeft();
				currTextView.setSelected(false);
				tv.setSelected(true);
				currTextView = tv;
				llLine.scrollBy(x, 0);
			}
		}
	}

	/**
	 * Nothing is held here that needs releasing.
	 */
	@Override
	public void recycleResource() {
        
	}
}
