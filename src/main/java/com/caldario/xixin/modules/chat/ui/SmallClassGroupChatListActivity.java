/*
 * Hosts a single SmallClassGroupChatFragment in a ViewPager under the class-helper title. The
 * pager adapter is attached 100 ms after init through a Handler. Page changes pass through
 * setmViewPager, which jumps without animation and then calls the setmViewPagerColor hook.
 */
package com.caldario.xixin.modules.chat.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SmallClassGroupChatListActivity extends BaseFragmentActivity {
	
	private ViewPagerAdapter mAdapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	
	private View currTextView;
	private int x;
	
	private ViewPager mViewPager;
	
	@Override
	protected int setView() {
		return R.layout.activity_smallclass_group_chat_list;
	}

	@Override
	protected void findViews() {
		mViewPager = (ViewPager) findViewById(R.id.small_class_group_chat_view_pager);
	}

	@Override
	protected void initEvent() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setmViewPager(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void init() {
		setTitleText(R.string.group_chat_class_helper);
		initFragmentList();
		setupAdapter();
	}

	@Override
	protected void loadData() {
	}
	
	@Override
	public void recycleResource() {

	}
	
	/**
	 * The list is cleared first so that a repeated init does not add a second fragment.
	 */
	private void initFragmentList() {
		fragmentList.clear();
		fragmentList.add(new SmallClassGroupChatFragment());
	}
	
	
	private void setupAdapter(){
		//延迟100ms后再设置Adapter
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reuses an existing adapter so that a repeated setup does not build a new
				// fragment adapter over the same list.
				if (mAdapter == null) {
					mAdapter = new ViewPagerAdapter(
							getSupportFragmentManager(), fragmentList);
				}
				mViewPager.setAdapter(mAdapter);
				// Keeps up to two pages on each side alive; with only one fragment, this has no
				// visible effect.
				mViewPager.setOffscreenPageLimit(2);
				setmViewPager(0);
			}
		}, 100);
	}

	/**
	 * Used both for the initial page and by the page-change listener. mViewPager is null-checked,
	 * but the color hook runs either way.
	 */
	public void setmViewPager(int position){
		if(mViewPager != null){
			mViewPager.setCurrentItem(position, false);
		}
		setmViewPagerColor(position);
	}
	
	public void setmViewPagerColor(int position){
	}

}
