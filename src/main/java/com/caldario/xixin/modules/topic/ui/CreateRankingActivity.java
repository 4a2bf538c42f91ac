/*
 * Hosts two ranking pages in a ViewPager, under a custom title bar with two tabs and a sliding
 * indicator line. loadData builds both pages as DingYueFragment instances that differ only in
 * their "cb" argument: "orders" for page 0 and "awards" for page 1. A tab click marks that tab
 * selected, moves the pager to its page and calls setSelectView to slide the indicator. initEvent
 * must run before any click, because it sets currTextView to the first tab. setUserTheme recolors
 * the bar, tabs, line and back icon for either the default theme or a custom color.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateRankingActivity extends BaseFragmentActivity {

    private RelativeLayout rlTitle;
    private ImageView ivGoBack;
    private TextView tvDingyue;
    private TextView tvDashang;
    private LinearLayout llLine;
    private View viewLine;
    private ViewPager viewpage;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Index order matters: position 0 must be the orders page and position 1 the awards page, to
     * match the tab clicks.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected int setView() {
        return R.layout.activity_create_ranking;
    }

    @Override
    protected void findViews() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        tvDingyue = (TextView) findViewById(R.id.tv_dingyue);
        tvDashang = (TextView) findViewById(R.id.tv_dashang);
        llLine = (LinearLayout) findViewById(R.id.ll_line);
        viewLine = findViewById(R.id.view_line);
        viewpage = (ViewPager) findViewById(R.id.viewpage);
    }

    @Override
    protected void initEvent() {
        // The activity draws its own title row from its layout instead of the base title bar.
        hideTitleBar();
        tvDingyue.setOnClickListener(clickListener);
        tvDashang.setOnClickListener(clickListener);
        ivGoBack.setOnClickListener(clickListener);
        // setSelectView measures from this tab, so it must be set before the first click.
        currTextView = tvDingyue;
        tvDingyue.setSelected(true);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        DingYueFragment dingYueFragment1 = new DingYueFragment();
        Bundle bundle1 = new Bundle();
        // The fragment reads this "cb" value to choose which ranking it shows.
        bundle1.putString("cb", "orders");
        dingYueFragment1.setArguments(bundle1);

        DingYueFragment dingYueFragment2 = new DingYueFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("cb", "awards");
        dingYueFragment2.setArguments(bundle2);
        fragmentList.add(dingYueFragment1);
        fragmentList.add(dingYueFragment2);

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpage.setAdapter(viewPagerAdapter);
    }

    @Override
    public void recycleResource() {

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()) {
                case R.id.iv_go_back: //返回
                    onBackPressed();
                    break;
                case R.id.tv_dingyue: //点击订阅排名
                    setSelectView(tvDingyue);
                    tvDingyue.setSelected(true);
                    tvDashang.setSelected(false);
                    if (viewpage != null) {
                        viewpage.setCurrentItem(0);
                    }
                    break;
                case R.id.tv_dashang: // 点击打赏排名
                    setSelectView(tvDashang);
                    tvDingyue.setSelected(false);
                    tvDashang.setSelected(true);
                    if (viewpage != null) {
                        viewpage.setCurrentItem(1);
                    }
                    break;
            }
        }
    };

    /**
     * The tab the indicator currently sits under; updated each time the indicator moves.
     */
    private View currTextView;
    private int x;

    /**
     * 切换选中的标签并滚动指示器
     *
     * @param tv
     */
    private void setSelectView(View tv) {
        x = 0;
        // Clicking the tab that is already current leaves the indicator where it is.
        if (currTextView != tv) {
            // Both lefts are 0 before the tabs have been laid out, so the offset is measured in a
            // runnable posted to run after layout.
            if (currTextView.getLeft() == 0 && tv.getLeft() == 0) {
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: moving from a tab at left 0 to one at left 300 gives x = -300,
                        // and scrollBy(-300, 0) moves llLine's content 300 pixels right, under the
                        // new tab.
                        x = currTextView.getLeft() - tv.getLeft();
                        currTextView.setSelected(false);
                        tv.setSelected(true);
                        currTextView = tv;
                        llLine.scrollBy(x, 0);
                    }
                });
            } else {
                x = currTextView.getLeft() - tv.getLeft();
                currTextView = tv;
                llLine.scrollBy(x, 0);
            }
        }
    }


    @Override
    protected void setUserTheme(boolean isDefault, String color) {
        if (isDefault) {
            rlTitle.setBackgroundColor(getResources().getColor(R.color.white));
            tvDingyue.setTextAppearance(this, R.style.talk_after_class_top_tab_default_style);
            tvDashang.setTextAppearance(this, R.style.talk_after_class_top_tab_default_style);
            viewLine.setBackgroundColor(getResources().getColor(R.color.my_tab_text_color_press));
            ivGoBack.setImageResource(R.drawable.go_back_normal);
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            rlTitle.setBackgroundColor(Color.parseColor(color));
            tvDingyue.setTextAppearance(this, R.style.talk_after_class_top_tab_other_style);
            tvDashang.setTextAppearance(this, R.style.talk_after_class_top_tab_other_style);
            viewLine.setBackgroundColor(Color.WHITE);
            ivGoBack.setImageResource(R.drawable.scan_image_go_back_push);
        }
    }
}
