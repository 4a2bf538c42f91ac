/*
 * Shows two task fragments in a ViewPager, with two tab labels kept in step with it. A label click
 * moves the pager, and the pager's page-selected callback marks the label, so selection always
 * runs through selectTab. The adapter is an inline FragmentPagerAdapter over a two-element array
 * built in init.
 */
package com.caldario.xixin.modules.topic.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

/**
 * Daily tasks: a candy task page and a gold task page. A task row that leads elsewhere sets this
 * screen's result (INTENT_FLAG_TYPE) and finishes it, so the caller opens the target.
 */
public class EveryDayTaskActivity extends BaseFragmentActivity {

    private TextView tvCandy;
    private TextView tvGold;
    private ViewPager mViewPager;
    private Fragment[] fragments;

    @Override
    protected int setView() {
        return R.layout.activity_every_day_task;
    }

    @Override
    protected void findViews() {
        tvCandy = (TextView) findViewById(R.id.every_day_task_candy_tv);
        tvGold = (TextView) findViewById(R.id.every_day_task_gold_tv);
        mViewPager = (ViewPager) findViewById(R.id.every_day_task_vp);
    }

    @Override
    protected void initEvent() {
        tvCandy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        tvGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.me_day_task);
        fragments = new Fragment[]{new CandyTaskFragment(), new GoldTaskFragment()};
        // The adapter reads fragments, which is assigned on the line above, so the array exists
        // before the pager asks for pages.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Setting the adapter does not report the first page as selected, so tab 0 is marked here
        // by hand.
        selectTab(0);
    }

    @Override
    protected void loadData() {
    }

    private void selectTab(int position) {
        // For position 0 or 1, exactly one label is selected.
        tvCandy.setSelected(position == 0);
        tvGold.setSelected(position == 1);
    }

    @Override
    public void recycleResource() {
    }
}
