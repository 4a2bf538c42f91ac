/*
 * Hosts four game-list fragments in a ViewPager linked to a sliding tab bar. init computes the
 * highest friendship value among friends and passes it in the arguments of three of the fragments.
 * It then attaches the pager adapter 100 ms later on the thread that ran init. The activity
 * registers with EventBus in init and unregisters in onDestroy; its event handler, scroll-holder
 * callbacks and page listener all have empty bodies.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.GameAllViewPagerAdapter;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏界面
 */
public class GameAllActivity extends BaseFragmentActivity implements ScrollTabHolder {
    private SlidingTabLayout mGameAllTab;
    /**
     * Argument key under which the friendship value is put for the fragments.
     */
    public static final String CURREN_VALUE = "crrentValueShip";
    private ViewPager mViewPager;
    private GameAllViewPagerAdapter mAdapter;
    private GameAllFragment gameAllFragment;
    private GameHotFragment gameHotFragment;
    private GameCompetitionFragment gameCompetitionFragment;
    private GameNewFragment gameNewFragment;
    /**
     * Fragments in insertion order (all, hot, competition, new); this list is what the pager
     * adapter receives.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Highest friendship value found in init, or 0 when there are no friends.
     */
    private int mCurrentStudentValue;

    @SuppressWarnings("unused")
    public void onEventMainThread(InvitationEventFactory.BattleInvitationEvent event) {
    }

    @Override
    protected int setView() {
        return R.layout.activity_game_all;
    }

    @Override
    protected void findViews() {
        mGameAllTab = (SlidingTabLayout) findViewById(R.id.activity_game_all_navig_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_game_all_viewpager);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setTitleText(R.string.gang_recommend_game);
        List<StudymateInfo> friends = RelationDao.getInstance().getFriends();
        if (null != friends && friends.size() > 0) {
            mCurrentStudentValue = 0;
            for (StudymateInfo friend : friends) {
                // Friends without a friendship object are skipped, so values 2 and 9 plus one null
                // leave 9.
                if (friend.getFriendship() != null) {
                    if (friend.getFriendship().getValue() > mCurrentStudentValue) {
                        mCurrentStudentValue = friend.getFriendship().getValue();
                    }
                }
            }
        }
        //全部fragment
        gameAllFragment = new GameAllFragment();
        // Each fragment gets its own Bundle carrying the same value.
        Bundle allBundle = new Bundle();
        allBundle.putInt(CURREN_VALUE, mCurrentStudentValue);
        gameAllFragment.setArguments(allBundle);
        fragmentList.add(gameAllFragment);
        //走红fragment
        gameHotFragment = new GameHotFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putInt(CURREN_VALUE, mCurrentStudentValue);
        gameHotFragment.setArguments(hotBundle);
        fragmentList.add(gameHotFragment);
        //竞技fragment
        gameCompetitionFragment = new GameCompetitionFragment();
        // The competition fragment is created without arguments, so it receives no friendship
        // value.
        fragmentList.add(gameCompetitionFragment);
        //最新fragment
        gameNewFragment = new GameNewFragment();
        Bundle newBundle = new Bundle();
        newBundle.putInt(CURREN_VALUE, mCurrentStudentValue);
        gameNewFragment.setArguments(newBundle);
        fragmentList.add(gameNewFragment);
        Handler handler = new Handler();
        // Adapter setup is posted with a 100 ms delay on a handler for the thread running init, so
        // it happens after init returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Builds the adapter only if none exists yet.
                if (null == mAdapter) {
                    mAdapter = new GameAllViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // A limit of 5 exceeds the four pages, so each fragment stays alive once created
                // instead of being destroyed when off screen.
                mViewPager.setOffscreenPageLimit(5);
                // The page listener is set on the tab layout before setViewPager links it to the
                // pager.
                mGameAllTab.setOnPageChangeListener(getViewPagerPageChangeListener());
                mGameAllTab.setViewPager(mViewPager);
                // Opens on the first fragment in the list without a scroll animation.
                mViewPager.setCurrentItem(0, false);
            }
        }, 100);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {

    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagerPosition) {

    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }
}
