/*
 * Tab screen with five text tabs above a pager of five OutsideReadingFragment pages. loadData
 * builds the pages in order with type arguments 4 to 8 and the "cb" value read from the fragment
 * arguments in initEvent. A tab click marks that tab selected, switches the pager to its index and
 * scrolls the indicator line under it by the horizontal distance between the two tab centres.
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
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行 订阅
 */

public class DingYueFragment extends BaseFragment {

    private DisableSlideViewPage viewPager;
    private LinearLayout llTab;
    private TextView tvAll;
    private TextView tvYsdw;
    private TextView tvWxxs;
    private TextView tvQw;
    private TextView tvMw;
    private LinearLayout llLine;

    private ViewPagerAdapter viewPagerAdapter;

    private List<String> titleList = new ArrayList<String>();
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Currently selected tab; init sets it to tvAll before any click listener is attached, so
     * setSelectView always has a tab to compare against.
     */
    private View currTextView;
    /**
     * Horizontal offset for the indicator line, shared between setSelectView and the Runnable it
     * may post.
     */
    private int x;

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
            // Tab to page mapping: tvAll 0, tvYsdw 1, tvWxxs 2, tvQw 3, tvMw 4, matching the order
            // pages are added in loadData.
            switch (id) {
                case R.id.tv_ysdw:
                    setSelectView(tvYsdw);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_wxxs:
                    setSelectView(tvWxxs);
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.tv_qw:
                    setSelectView(tvQw);
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.tv_mw:
                    setSelectView(tvMw);
                    viewPager.setCurrentItem(4);
                    break;
                case R.id.tv_all:
                    setSelectView(tvAll);
                    viewPager.setCurrentItem(0);
                    break;
                default:
                    break;
            }

        }
    };

    private String cb;

    @Override
    protected int setView() {
        return R.layout.fragment_create_ranking;
    }

    @Override
    protected void findViews(View rootView) {
        llTab = (LinearLayout) rootView.findViewById(R.id.ll_tab);
        tvAll = (TextView) rootView.findViewById(R.id.tv_all);
        tvYsdw = (TextView) rootView.findViewById(R.id.tv_ysdw);
        tvWxxs = (TextView) rootView.findViewById(R.id.tv_wxxs);
        tvQw = (TextView) rootView.findViewById(R.id.tv_qw);
        tvMw = (TextView) rootView.findViewById(R.id.tv_mw);
        llLine = (LinearLayout) rootView.findViewById(R.id.ll_line);
        viewPager = (DisableSlideViewPage) rootView.findViewById(R.id.view_pager);
    }

    @Override
    protected void initEvent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When the arguments have no "cb", cb stays null and loadData's "" + cb passes the
            // text "null" to each page.
            cb = bundle.getString("cb");
        }
    }

    @Override
    protected void init() {
        titleList.add("全部");
        titleList.add("有声读物");
        titleList.add("文学小说");
        titleList.add("趣味");
        titleList.add("漫画");

        currTextView = tvAll;

        tvAll.setSelected(true);
        tvAll.setOnClickListener(clickListener);
        tvYsdw.setOnClickListener(clickListener);
        tvWxxs.setOnClickListener(clickListener);
        tvQw.setOnClickListener(clickListener);
        tvMw.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        Bundle bundle = new Bundle();
        // Each page gets its own Bundle with a type from 4 to 8 in pager order; the value is
        // stored with putSerializable, so it is boxed as an Integer.
        bundle.putSerializable("type", 4);
        bundle.putString("cb", "" + cb);

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("type", 5);
        bundle1.putString("cb", "" + cb);

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("type", 6);
        bundle2.putString("cb", "" + cb);

        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("type", 7);
        bundle3.putString("cb", "" + cb);

        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("type", 8);
        bundle4.putString("cb", "" + cb);
        OutsideReadingFragment fragment = new OutsideReadingFragment();
        fragment.setArguments(bundle);

        OutsideReadingFragment fragment1 = new OutsideReadingFragment();
        fragment1.setArguments(bundle1);

        OutsideReadingFragment fragment2 = new OutsideReadingFragment();
        fragment2.setArguments(bundle2);

        OutsideReadingFragment fragment3 = new OutsideReadingFragment();
        fragment3.setArguments(bundle3);

        OutsideReadingFragment fragment4 = new OutsideReadingFragment();
        fragment4.setArguments(bundle4);

        fragmentList.add(fragment);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * x is reset first; tapping the tab that is already selected leaves it at 0 and changes
     * nothing.
     */
    private void setSelectView(final View tv) {
        x = 0;
        if (currTextView != tv) {
            // Both lefts being 0 means the tabs may not be laid out yet, so the measurement is
            // posted to run after layout instead of using zero sizes.
            if (currTextView.getLeft() == 0 && tv.getLeft() == 0) {
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        x = currTextView.getLeft() +
                                currTextView.getWidth() / 2 - tv.getLeft() -
                                tv.getWidth() / 2;
                        currTextView.setSelected(false);
                        tv.setSelected(true);
                        llLine.scrollBy(x, 0);
                        currTextView = tv;
                    }
                });

            } else {
                // x is the current tab's centre minus the new tab's centre; with tvAll at left 0,
                // width 120 (centre 60) and the new tab at left 240, width 120 (centre 300), x is
                // -240, and scrollBy(-240, 0) moves the line's content 240 pixels right, under the
                // new tab.
                x = currTextView.getLeft() + currTextView.getWidth() / 2 -
                        tv.getLeft() - tv.getWidth() / 2;
                currTextView.setSelected(false);
                tv.setSelected(true);
                llLine.scrollBy(x, 0);
                currTextView = tv;
            }

        }
    }
}
