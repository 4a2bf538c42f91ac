/*
 * Hosts a two-page swipeable screen with two tab labels: page 0 is a DuoBaoListFragment and page 1
 * is a discussion-detail fragment built for one fixed Discuss. init builds the page list and then
 * attaches the adapter after a short delay. Tab clicks go through setmViewPager, and swipes reach
 * onPageSelected. Both paths end in setmViewPagerColor, which marks the matching tab as selected.
 * A swipe also stops any playing video.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝首页
 */
public class DuoBaoHomeActivity extends BaseFragmentActivity {

    /**
     * Pages in tab order; the click handler and setmViewPagerColor both assume index 0 is the list
     * page and index 1 is the discussion page.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private TextView tabDuobaoTextview;
    private TextView tabSaidangTextview;

    @Override
    protected int setView() {
        return R.layout.activity_duobao_home;
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void init() {
        setTitleText(getString(R.string.duobao_afterclass));
        initFragmentList();
        setupAdapter();
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tabDuobaoTextview = (TextView) findViewById(R.id.tab_duobao_textview);
        tabSaidangTextview = (TextView) findViewById(R.id.tab_saidang_textview);

    }

    @Override
    protected void initEvent() {
        tabDuobaoTextview.setOnClickListener(clickListener);
        tabSaidangTextview.setOnClickListener(clickListener);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setmViewPagerColor(position);
                // Every video is released on any page change, not only the one on the page being
                // left.
                KHBVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Maps each tab label to its page index; clicks on any other view id are ignored.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {

            switch (v.getId()) {
                case R.id.tab_duobao_textview:
                    setmViewPager(0);
                    break;
                case R.id.tab_saidang_textview:
                    setmViewPager(1);
                    break;
            }
        }
    };

    /**
     * 设置ViewPager的当前item
     */
    public void setmViewPager(int CurItem) {
        // If the pager has not been looked up yet, only the tab highlight is set.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(CurItem);
        }
        // Needed besides onPageSelected because ViewPager does not report a page that is already
        // current: after setAdapter page 0 is current, so the setmViewPager(0) call in
        // setupAdapter highlights the first tab only through this line.
        setmViewPagerColor(CurItem);
    }

    /**
     * 设置ViewPager的color状态
     */
    public void setmViewPagerColor(int i) {
        // Any index other than 0 or 1 leaves both tabs as they were.
        if (i == 0) {
            tabDuobaoTextview.setSelected(true);
            tabSaidangTextview.setSelected(false);
        } else if (i == 1) {
            tabDuobaoTextview.setSelected(false);
            tabSaidangTextview.setSelected(true);
        }

    }

    private void initFragmentList() {
        // Cleared first so a second call does not leave four pages.
        fragmentList.clear();
        fragmentList.add(new DuoBaoListFragment());
        Discuss discuss = new Discuss();
        // The second page is tied to this fixed discussion id, and the screen title is reused as
        // its name.
        discuss.setId("57621a2879d2319f22e46c3f");
        discuss.setName(getString(R.string.duobao_afterclass));
        fragmentList.add(TopicDiscussDuoBaoDetailsFargment.newInstance(discuss));
    }

    private void setupAdapter() {
        // The adapter is attached 100 ms later through a Handler on the calling thread's looper,
        // not during init itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An existing adapter is reused, so a repeated run does not build a second adapter
                // over the same fragment manager.
                if (mAdapter == null) {
                    mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs
                // does not recreate them.
                mViewPager.setOffscreenPageLimit(2);
                setmViewPager(0);
            }
        }, 100);

    }
}
