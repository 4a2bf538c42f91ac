/*
 * Shows the second-level categories of one channel as swipeable tabs. init reads the channel type
 * and a position from the intent, maps positions 0 to 4 to fixed titles and, when the channel type
 * is non-empty, requests the category list. On success setFragment builds one
 * CommodityCategoryFragment per category and, 100 ms later, attaches the adapter and binds the
 * SlidingTabLayout to the ViewPager. Tapping the tab of the page already shown calls resetTab on
 * that page's fragment.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.CommoditySecondBean;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 二级分类
 * 
 */
public class CommodityCategoryActivity extends BaseFragmentActivity implements ScrollTabHolder {
    private SlidingTabLayout mNavigTab;
    private ViewPager mViewPager;
    private CommodityCategoryAdapter mPagerAdapter;
    /**
     * Pages in category order; the adapter holds this same list, so index i is both page i and
     * category i.
     */
    private List<ScrollTabHolderFragment> fragmentList = new ArrayList<ScrollTabHolderFragment>();
    private List<String> arrayList = new ArrayList<String>();
    private String mChannelType;
    private String title;
    private int mPosition;

    @Override
    protected int setView() {
        return R.layout.activity_game_all;
    }

    @Override
    protected void findViews() {
        mNavigTab = (SlidingTabLayout) findViewById(R.id.activity_game_all_navig_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_game_all_viewpager);
        // Acts only when the tapped tab is the page already showing; tapping another tab is left
        // to the tab layout.
        mNavigTab.setmOnTabItemListener(new SlidingTabLayout.OnTabItemListener() {

            @Override
            public void onItemClick(int position) {
                if (mViewPager != null && position == mViewPager.getCurrentItem() && fragmentList != null
                        && !fragmentList.isEmpty()) {
                    // if current item has tapped, then reset it's position
                    fragmentList.get(position).resetTab();
                }
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        mChannelType = getIntent().getStringExtra("INTENT_FLAG_OBJ");
        mPosition = getIntent().getIntExtra("INTENT_FLAG_ID", 0);
        // Positions 0 to 4 each pick their own literal title; anything else, such as 7, gets the
        // last fallback title.
        if (mPosition == 0) {
            title = "礼物";
        } else if (mPosition == 1) {
            title = "书店";
        } else if (mPosition == 2) {
            title = "课程";
        } else if (mPosition == 3) {
            title = "兴趣";
        } else if (mPosition == 4) {
            title = "活动";
        } else {
            title = "商品";
        }
        setTitleText(title);
        // With no channel type no request is made and the pager stays without an adapter.
        if (!TextUtils.isEmpty(mChannelType)) {
            getSecondTitle();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * 填充二级导航下的fragment
     * 
     * @param commoditySecondBean 二级导航 的大分类数据
     */
    private void setFragment(final ArrayList<CommoditySecondBean> commoditySecondBean) {
        if (commoditySecondBean != null && !commoditySecondBean.isEmpty()) {
            for (int i = 0; i < commoditySecondBean.size(); i++) {
                // Each category receives the screen title before its fragment is built, so the
                // fragment gets the bean with that name set.
                commoditySecondBean.get(i).setFirstName(title);
                // The loop index is passed as the fragment's position, matching its place in
                // fragmentList.
                fragmentList.add(CommodityCategoryFragment.newInstance(i, commoditySecondBean.get(i), mChannelType));
            }

            // Adapter setup and tab binding run 100 ms after the fragments are created, on a
            // Handler tied to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Created only once; a later call would reuse the existing adapter and its
                    // first category list.
                    if (mPagerAdapter == null)
                        mPagerAdapter = new CommodityCategoryAdapter(getSupportFragmentManager(), fragmentList,
                                commoditySecondBean);
                    mViewPager.setAdapter(mPagerAdapter);
                    if (fragmentList != null) {
                        // Setting the limit to the page count keeps every page's fragment alive;
                        // with 5 categories the limit is 5.
                        mViewPager.setOffscreenPageLimit(fragmentList.size());
                    }
                    mNavigTab.setOnPageChangeListener(getViewPagerPageChangeListener());
                    mNavigTab.setViewPager(mViewPager);
                    // Jumps to the first category without a scroll animation.
                    mViewPager.setCurrentItem(0, false);
                }
            }, 100);
        }

    }

    /**
     * Serves pages from the shared fragment list and takes each tab title from the category name
     * at the same index.
     */
    class CommodityCategoryAdapter extends FragmentPagerAdapter {
        private List<ScrollTabHolderFragment> mNumFragments;
        private ArrayList<CommoditySecondBean> commoditySecondBean;

        public CommodityCategoryAdapter(FragmentManager fm, List<ScrollTabHolderFragment> numFragments,
                ArrayList<CommoditySecondBean> commoditySecondBean) {
            super(fm);
            this.commoditySecondBean = commoditySecondBean;
            mNumFragments = numFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mNumFragments.get(position);
        }

        @Override
        public int getCount() {
            return mNumFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A title requested past the end of the category list throws instead of returning a
            // blank title.
            if (commoditySecondBean == null || commoditySecondBean.size() <= position) {
                throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            } else {
                return commoditySecondBean.get(position).getName();
            }
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
            int pagePosition) {

    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int pagePosition) {

    }

    /**
     * All three callbacks are empty, so page changes trigger nothing here.
     */
    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * 获取二级分类数据
     */
    public void getSecondTitle() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getCommoditySecondTitle(mChannelType, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // The response is cast unchecked to a category list; a null result builds no tabs.
                ArrayList<CommoditySecondBean> commoditySecondBean = (ArrayList<CommoditySecondBean>) data;
                if (commoditySecondBean != null) {
                    setFragment(commoditySecondBean);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // On failure only the progress bar is hidden and no tabs are built.
                hideMiddleProgressBar();
            }
        });
    }

}
