/*
 * Hosts four tabbed reading pages. Above the pages sit a row of four text tabs and a sliding
 * indicator line. The pager holds four OutsideReadingFragment instances that differ only in their
 * integer "type" argument, from 5 to 8. Setup is split across the base activity's overridden
 * hooks: init marks the first tab selected and wires the click listener, and loadData builds the
 * pages. A tab click moves the pager to the matching index and hands the tab to setSelectView,
 * which scrolls the line from the old tab's centre to the new one's.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;

import java.util.ArrayList;
import java.util.List;

public class OutsideReadingActivity extends BaseFragmentActivity {
    private TextView tvYsdw, tvWxxs, tvQw, tvMw;
    private LinearLayout llLine, llTab;
    private DisableSlideViewPage viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab currently highlighted. setSelectView measures the line's offset from this view's centre,
     * so it must be non-null before any click arrives; init seeds it with the first tab.
     */
    private View currTextView;
    /**
     * Scratch holder for the horizontal scroll distance computed in setSelectView, reset to 0 on
     * each call.
     */
    private int x;

    @Override
    protected int setView() {
        return R.layout.activity_outside_reading;
    }

    @Override
    protected void findViews() {
        llTab = (LinearLayout) findViewById(R.id.ll_tab);
        tvYsdw = (TextView) findViewById(R.id.tv_ysdw);
        tvWxxs = (TextView) findViewById(R.id.tv_wxxs);
        tvQw = (TextView) findViewById(R.id.tv_qw);
        tvMw = (TextView) findViewById(R.id.tv_mw);
        llLine = (LinearLayout) findViewById(R.id.ll_line);
        viewPager = (DisableSlideViewPage) findViewById(R.id.view_pager);
    }

    @Override
    protected void initEvent() {
        setTitleText("精品读物");
    }

    @Override
    protected void init() {
        titleList.add("有声读物");
        titleList.add("文学小说");
        titleList.add("趣味");
        titleList.add("漫画");
        // The first tab starts selected to match pager index 0, which also gives setSelectView its
        // starting point.
        currTextView = tvYsdw;
        tvYsdw.setSelected(true);
        tvYsdw.setOnClickListener(clickListener);
        tvWxxs.setOnClickListener(clickListener);
        tvQw.setOnClickListener(clickListener);
        tvMw.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // Each page gets its type as a boxed Integer, and the fragment reads it back with
        // Bundle.getInt, which accepts the stored Integer.
        Bundle argsType5 = new Bundle();
        argsType5.putSerializable("type", 5);
        Bundle argsType6 = new Bundle();
        argsType6.putSerializable("type", 6);
        Bundle argsType7 = new Bundle();
        argsType7.putSerializable("type", 7);
        Bundle argsType8 = new Bundle();
        argsType8.putSerializable("type", 8);
        Bundle argsType9 = new Bundle();
        argsType9.putSerializable("type", 9);
        OutsideReadingFragment voiceFragment = new OutsideReadingFragment();
        voiceFragment.setArguments(argsType5);
        OutsideReadingFragment novelFragment = new OutsideReadingFragment();
        novelFragment.setArguments(argsType6);
        OutsideReadingFragment funFragment = new OutsideReadingFragment();
        funFragment.setArguments(argsType7);
        OutsideReadingFragment comicFragment = new OutsideReadingFragment();
        comicFragment.setArguments(argsType8);
        // List order fixes each page's pager index, and the click handler's indices 0 to 3 depend
        // on this order.
        fragmentList.add(voiceFragment);
        fragmentList.add(novelFragment);
        fragmentList.add(funFragment);
        fragmentList.add(comicFragment);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        // With four pages, a limit of 3 keeps every other page within the offscreen range from any
        // position, so switching tabs never tears a page down.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Maps each tab id to its page index. The highlight changes only through these clicks, since
     * nothing here listens for pager page changes.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ysdw:
                    setSelectView(tvYsdw);
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_wxxs:
                    setSelectView(tvWxxs);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_qw:
                    setSelectView(tvQw);
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.tv_mw:
                    setSelectView(tvMw);
                    viewPager.setCurrentItem(3);
                    break;
            }
        }

    };

    /**
     * Moves the highlight and indicator line from currTextView to tv by the difference of their
     * horizontal centres. Example: a current tab with left 0 and width 100 (centre 50) and a
     * target with left 200 and width 100 (centre 250) give x = -200, so scrollBy(-200, 0) shifts
     * the line's content 200 px right, under the target. Clicking the tab already selected does
     * nothing.
     */
    private void setSelectView(final View tv) {
        x = 0;
        if (currTextView != tv) {
            // Both lefts at 0 means the tabs have no positions yet, so the measurement is posted
            // to the view's queue to run later instead of using zeros now.
            if (currTextView.getLeft() == 0 && tv.getLeft() == 0)
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        x = currTextView.getLeft() + currTextView.getWidth() / 2 - tv.getLeft() - tv.getWidth() / 2;
                        currTextView.setSelected(false);
                        tv.setSelected(true);
                        llLine.scrollBy(x, 0);
                        // Updated last, because x must be computed from the old tab first.
                        currTextView = tv;
                    }
                });
            else {
                x = currTextView.getLeft() + currTextView.getWidth() / 2 - tv.getLeft() - tv.getWidth() / 2;
                currTextView.setSelected(false);
                tv.setSelected(true);
                llLine.scrollBy(x, 0);
                currTextView = tv;
            }
        }

    }

    @Override
    public void recycleResource() {

    }

}
