/*
 * A two-tab screen whose pages are a TaskNewsFragment and a TaskMyFragment, held in a
 * DisableSlideViewPage. Tapping either tab text, or calling setmViewPagerColor from outside, marks
 * that tab selected, slides the indicator container llLine by the horizontal distance between the
 * old and new tab, and switches the pager page. currTextView tracks the selected tab. initEvent
 * sets it to the "all" tab, and setSelectView needs it to be set before it runs.
 */
package com.caldario.xixin.modules.topic.ui;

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

/**
 * 梦想任务列表界面
 */
public class DreamTaskListActivity extends BaseFragmentActivity{

    private LinearLayout llTab;
    private TextView tvTaskAll;
    private TextView tvTaskMy;
    private LinearLayout llLine;
    private DisableSlideViewPage myViewpage;
    /**
     * Pixel offset the indicator line is scrolled by on the latest tab switch; it is reset to 0 on
     * each call.
     */
    private int x;
    /**
     * The currently selected tab. It is compared by identity, so selecting the same tab again does
     * nothing.
     */
    private View currTextView;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected int setView() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void findViews() {
        llTab = (LinearLayout) findViewById(R.id.ll_tab);
        tvTaskAll = (TextView) findViewById(R.id.tv_task_all);
        tvTaskMy = (TextView) findViewById(R.id.tv_task_my);
        llLine = (LinearLayout) findViewById(R.id.ll_line);
        myViewpage = (DisableSlideViewPage) findViewById(R.id.my_viewpage);

    }

    @Override
    protected void initEvent() {
        setTitleText("梦想任务");
        currTextView = tvTaskAll;
        tvTaskAll.setSelected(true);
        tvTaskAll.setOnClickListener(clickListener);
        tvTaskMy.setOnClickListener(clickListener);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        fragmentList.add(new TaskNewsFragment());
        fragmentList.add(new TaskMyFragment());

        myViewpage.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));

    }

    /**
     * Index 0 selects the "all" tab and 1 the "my" tab; any other value changes the pager page
     * without changing the tab highlight.
     */
    public void setmViewPagerColor(int selectIndex) {
        if (selectIndex == 0) {
            setSelectView(tvTaskAll);
        } else if (selectIndex == 1) {
            setSelectView(tvTaskMy);
        }
        myViewpage.setCurrentItem(selectIndex);
    }

    /**
     * Both tab views share this listener, and each view id is mapped to a page index.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.tv_task_all:
                    setmViewPagerColor(0);
                    break;
                case R.id.tv_task_my:
                    setmViewPagerColor(1);
                    break;
                default:
                    break;
            }
        }
    };

    private void setSelectView(final View view) {
        x = 0;
        if (currTextView != view) {
            // When both left positions are 0, the tabs are treated as not yet laid out. The switch
            // is posted so it runs later, when real positions can be read.
            if (currTextView.getLeft() == 0 && view.getLeft() == 0) {
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        x = currTextView.getLeft() - view.getLeft();
                        currTextView.setSelected(false);
                        view.setSelected(true);
                        currTextView = view;
                        llLine.scrollBy(x, 0);
                    }
                });
            } else {
                // For example, with the old tab's left at 0 and the new tab's left at 360, x is
                // -360. scrollBy(-360, 0) moves llLine's content 360 pixels right, under the new
                // tab. Switching back gives +360.
                x = currTextView.getLeft() - view.getLeft();
                currTextView.setSelected(false);
                view.setSelected(true);
                currTextView = view;
                llLine.scrollBy(x, 0);
            }
        }
    }


    @Override
    public void recycleResource() {

    }
}
