/*
 * Hosts three pages in a ViewPager (candy props, money props and a detail page), with a tab row
 * above them and an indicator inside llLine. Tab clicks and page swipes both go through
 * setmViewPager, which moves the pager without animation and then updates the tab highlight and
 * the indicator. The indicator is moved by a relative scroll, so currTextView must always name the
 * tab the indicator sits under; init sets it to the candy tab before the first selection.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateFragment;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:道具兑换
 */
public class DaojuRechargeFragmentActivity extends BaseFragmentActivity {

    private ViewPager mViewPager;
    private DaojuRechargeFragment daojuRechargeCandyFragment;
    private DaojuRechargeFragment daojuRechargeMoneyFragment;
    private DaojuRechargeDetailFragment daojuRechargeDetailFragment;
    private StudyMateFragment mStudyMateFragment;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private ViewPagerAdapter mAdapter;
    private TextView tvRechargeCandy;
    private TextView tvRechargeMoney;
    private TextView tvRechargeDetail;
    /**
     * Tab the indicator currently sits under; each move scrolls by the distance from this tab to
     * the new one.
     */
    private View currTextView;
    /**
     * Offset of the latest indicator move, reset and recomputed on every setSelectView call.
     */
    private int x;
    private LinearLayout llLine;

    @Override
    protected int setView() {
        return R.layout.activity_fragment_daoju_recharge_detail;
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.fragment_daoju_recharge_view_pager);
        tvRechargeCandy = (TextView) findViewById(R.id.fragment_daoju_recharge_candy);
        tvRechargeMoney = (TextView) findViewById(R.id.fragment_daoju_recharge_money);
        tvRechargeDetail = (TextView) findViewById(R.id.fragment_daoju_recharge_detail);
        llLine = (LinearLayout) findViewById(R.id.ll_line);
    }

    @Override
    protected void initEvent() {
        tvRechargeCandy.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                setmViewPager(0);
            }
        });
        tvRechargeMoney.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                setmViewPager(1);
            }
        });
        tvRechargeDetail.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                setmViewPager(2);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // setmViewPager's own setCurrentItem can fire this callback, re-entering
                // setmViewPager with the index the pager already shows. setSelectView then finds
                // currTextView already equal to the tab, or computes x as 0, so the indicator is
                // not moved twice.
                setmViewPager(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void init() {
        setTitleText("道具兑换");
        // Must be set before the first setSelectView call, which dereferences it and measures the
        // indicator move from it.
        currTextView = tvRechargeCandy;

        initFragmentList();
        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {

    }

    private void initFragmentList() {
        fragmentList.clear();
        fragmentList.add(DaojuRechargeFragment.newInstance(DaojuRechargeFragment.CANDY_TYPE));
        fragmentList.add(DaojuRechargeFragment.newInstance(DaojuRechargeFragment.MONEY_TYPE));
        fragmentList.add(new DaojuRechargeDetailFragment());
    }

    private void setupAdapter() {
        // Adapter attachment and the first selection run 100 ms later on this thread's Handler.
        // Until then mViewPager has no adapter, so page changes requested earlier do not move it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reuses an existing adapter if this runs again, so fragmentList is wrapped only
                // once.
                if (mAdapter == null) {
                    mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // Keeps two pages on each side alive, which with three pages means none of them is
                // destroyed while swiping.
                mViewPager.setOffscreenPageLimit(2);
                setmViewPager(0);
            }
        }, 100);

    }

    public void setmViewPager(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, false);
        }
        setmViewPagerColor(index);
    }

    /**
     * All three tabs are cleared before one is selected, so an index outside 0 to 2 leaves none
     * highlighted and the indicator where it was.
     */
    public void setmViewPagerColor(int index) {
        tvRechargeCandy.setSelected(false);
        tvRechargeMoney.setSelected(false);
        tvRechargeDetail.setSelected(false);
        if (index == 0) {
            tvRechargeCandy.setSelected(true);
            setSelectView(tvRechargeCandy);
        }
        if (index == 1) {
            tvRechargeMoney.setSelected(true);
            setSelectView(tvRechargeMoney);
        } else if (index == 2) {
            tvRechargeDetail.setSelected(true);
            setSelectView(tvRechargeDetail);
        }
    }

    private void setSelectView(final View tv) {
        x = 0;
        if (currTextView != tv) {
            // A left edge of 0 is taken to mean positions are not known yet, so the measurement is
            // deferred to a Runnable posted on the view. A tab that really sits at 0 always takes
            // this path.
            if (currTextView.getLeft() == 0 || tv.getLeft() == 0) {
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with tab lefts 0, 240 and 480, moving from candy to detail
                        // gives x = 0 − 480 = −480. scrollBy(−480, 0) then shifts llLine's content
                        // 480 px right, under the detail tab.
                        x = currTextView.getLeft() - tv.getLeft();
                        currTextView.setSelected(false);
                        tv.setSelected(true);
                        currTextView = tv;
                        llLine.scrollBy(x, 0);
                    }
                });

            } else {
                // Selection flags were already set by setmViewPagerColor, so only the tracked tab
                // and the indicator change here.
                x = currTextView.getLeft() - tv.getLeft();
                currTextView = tv;
                llLine.scrollBy(x, 0);
            }
        }

    }
}
