/*
 * Shows a three-page tabbed screen whose ViewPager is backed by a fragment adapter and linked to a
 * SlidingTabLayout. A title-bar button and a text button each open another screen through
 * TopicJumpManager. init fills the fragment list, and a Handler post 300 ms later creates the
 * adapter and binds the pager and tab bar. That runnable dereferences mViewPager and mNavigBar, so
 * findViews must have run before it fires. The ScrollTabHolder callbacks and the page-change
 * listener have empty bodies.
 */
package com.caldario.xixin.modules.growth.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.DreamDecorateFragment;
import com.caldario.xixin.modules.topic.ui.MyDreamTaskFragment;
import com.caldario.xixin.modules.topic.ui.MySerializeFragment;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DreamPlanListActivity extends BaseFragmentActivity implements ScrollTabHolder{

    /**
     * Index in this list is the page index, so the order here must match the switch in
     * getPageTitle: 0 task, 1 serialize, 2 decorate. The adapter holds this same list object.
     */
    private List<ScrollTabHolderFragment> fragmentList = new ArrayList<ScrollTabHolderFragment>();
    private ViewPager mViewPager;
    private SlidingTabLayout mNavigBar;
    /**
     * Holds the same MySerializeFragment instance that is placed at index 1 of fragmentList.
     */
    public MySerializeFragment mySerializeFragment;
    private DreamPlanViewPagerAdapter mAdapter;
    /**
     * Filled in loadData and used as the label of the progress bar in getHotDreamTotalScore.
     */
    private String title;
    private UserDream userDream;
    private TextView mCreateIv;

    @Override
    protected int setView() {
        return R.layout.activity_dream_plan;
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager_game);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mCreateIv = (TextView) findViewById(R.id.activity_dream_plan_create_tv);
    }

    @Override
    protected void init() {
        setRightBtnText("分数明细");
        setTitleText(R.string.dream_plan);
        setFragmentList();
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToDreamScoreDetailActivity(DreamPlanListActivity.this);
            }
        });
        mCreateIv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToCreateSpecialActivity(DreamPlanListActivity.this, R.string.space);
            }
        });
    }

    @Override
    protected void loadData() {
        title = getString(R.string.dream_plan);
    }

    /**
     * Fragments are added at once, but binding is posted with a 300 ms delay, so the pager stays
     * empty during that window.
     */
    private void setFragmentList() {
        mySerializeFragment = new MySerializeFragment();
        fragmentList.add(new MyDreamTaskFragment());
        fragmentList.add(mySerializeFragment);
        fragmentList.add(new DreamDecorateFragment());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter is created only once; any later run of this runnable rebinds the
                // existing adapter.
                if (mAdapter == null) {
                    mAdapter = new DreamPlanViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // A limit of 5 is above the three pages, so each page stays alive once it has been
                // created.
                mViewPager.setOffscreenPageLimit(5);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);
            }
        }, 300);
    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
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
        return listener;
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Wraps the activity's fragment list; getCount and getItem read it live.
     */
    class DreamPlanViewPagerAdapter extends FragmentPagerAdapter {

        private List<ScrollTabHolderFragment> fragmentList;

        public DreamPlanViewPagerAdapter(FragmentManager fm, List<ScrollTabHolderFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null rather than throwing; for example, position 3
            // with three fragments gives null.
            if (getCount() > position) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are tied to fixed indices, and any position above 2 throws, so a fourth
            // fragment also needs a case here.
            switch (position) {
                case 0:
                    return "基地任务";
                case 1:
                    return "我的专刊";
                case 2:
                    return "首页装饰";
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    /**
     * Shows the progress bar with title, and both callbacks hide it and re-enable mCreateIv. On
     * success a non-null result is cast to UserDream, which throws ClassCastException if the
     * object has another type.
     */
    private void getHotDreamTotalScore(final boolean isCreate) {
        showMiddleProgressBar(title);
        TopicRequestUtil.getHotDreamTotalScore(new BaseDao.BaseCallBack(){

            @Override
            public void failed(int errCode, Object data) {
                // On failure, an error toast follows the base callback's handling.
                super.failed(errCode, data);
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
                mCreateIv.setEnabled(true);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mCreateIv.setEnabled(true);
                hideMiddleProgressBar();
                if ( null != data) {
                    userDream = (UserDream) data;
                    if (null != userDream && isCreate ) {
                    }
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
