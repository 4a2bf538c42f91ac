/*
 * Builds a header view with an auto-rolling image pager. initView inflates the layout, finds its
 * containers and hands the image URLs to MyTopParouselViewPager, together with either a row of
 * indicator dots or a title text view. The layout views are null until initView runs, so
 * setViewPagerHeight does nothing before it. The remaining methods forward control calls to the
 * pager and return defaults when it is null.
 */
package com.caldario.xixin.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;

import java.util.ArrayList;
import java.util.List;

public class MyTopParousel {

    private Context context;
    public MyTopParouselViewPager rollViewPager;
    private LinearLayout ll_viewPager;
    private TextView tv_title_item;
    private LinearLayout dots_ll;

    private List<String> imageUrlList;
    /**
     * Dot views passed to the pager through setPoints. Only initDot fills it, so it stays empty in
     * title mode.
     */
    private List<View> viewList = new ArrayList<View>();

    public MyTopParousel(Context context, List<String> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        rollViewPager = new MyTopParouselViewPager(context);
    }

    public View initView(boolean isDot) {
        View view = View.inflate(context, R.layout.fragment_hot_head, null);
        ll_viewPager = (LinearLayout) view.findViewById(R.id.ll_viewPager);
        tv_title_item = (TextView) view.findViewById(R.id.tv_title_item);
        dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);

        processData(isDot);

        return view;
    }

    /**
     * The height is applied after inflating because ll_viewPager must already exist. A height of
     * zero or less keeps the layout's own height.
     */
    public View initView(boolean isDot, int height) {
        View view = initView(isDot);
        setViewPagerHeight(height);

        return view;
    }

    public void setViewPagerHeight(int height) {
        if (ll_viewPager != null && height > 0) {
            // The params type has to match the layout class of ll_viewPager's parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            ll_viewPager.setLayoutParams(lp);
        }
    }

    public void processData(boolean isDot) {
        // With an empty list the pager is never attached or started.
        if (imageUrlList.size() > 0) { // 有图片时的ui处理
            if (isDot) {
                initDot();
                tv_title_item.setVisibility(View.GONE);
            } else {
                tv_title_item.setVisibility(View.VISIBLE);
            }

            if (!isDot) {
                rollViewPager.setTitle(tv_title_item);
            }
            rollViewPager.setImgList(imageUrlList);

            rollViewPager.setPoints(viewList);
            rollViewPager.startRoll();
            // Clearing first lets processData run again without adding the pager twice to the same
            // container.
            ll_viewPager.removeAllViews();
            ll_viewPager.addView(rollViewPager);

        }
    }

    private void initDot() {
        // Dots are rebuilt from scratch each time, and the first one is focused.
        dots_ll.removeAllViews();
        viewList.clear();

        for (int i = 0; i < imageUrlList.size(); i++) {
            View view = new View(context);
            if (i == 0) {
                view.setBackgroundResource(R.mipmap.dot_focus);
            } else {
                view.setBackgroundResource(R.mipmap.dot_normal);
            }

            // These are raw pixels because LayoutParams takes pixels. Each dot takes 16 + 6 + 6 =
            // 28 px, so five images make a 140 px row.
            int width = 16;
            int margin = 6;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    width);
            layoutParams.setMargins(margin, 0, margin, 0);

            dots_ll.addView(view, layoutParams);
            viewList.add(view);
        }
    }

    public void setClick(
            MyTopParouselViewPager.OnTopParouselListener listener) {

        if (rollViewPager != null) {
            rollViewPager.setOnClickListener(listener);
        }
    }

    /**
     * 开始图片轮询
     */
    public void startRoll() {
        if (rollViewPager != null) {
            rollViewPager.roll();
        }
    }

    /**
     * 清理资源
     */
    public void clearRoll() {
        if (rollViewPager != null) {
            rollViewPager.clearRoll();
        }
    }

    public int getCurrentPosition() {
        // Returns -1 when there is no pager.
        return rollViewPager != null ? rollViewPager.getCurrentPosition() : -1;
    }

    public boolean getVisibility() {
        return rollViewPager != null ? rollViewPager.isVISIBLE() : false;
    }

    public boolean isShown() {
        return rollViewPager != null ? rollViewPager.isShown() : false;
    }
}
