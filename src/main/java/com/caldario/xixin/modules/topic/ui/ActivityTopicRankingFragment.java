/*
 * Hosts five ranking pages in a view pager, switched by a row of tab labels rather than by the
 * pager itself. loadData fills the page list and, after a short delay, attaches the adapter once
 * and opens the clamped starting page. Each tab click jumps the pager to a fixed index and hands
 * the highlight to the tapped label, shifting the indicator strip by the distance between the old
 * and new labels. currTextView holds the highlighted label between clicks and must be set before
 * the first click.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题广场排行榜
 *
 */
public class ActivityTopicRankingFragment extends TalkAfterClassBaseFragment {

    private LinearLayout rankingTab;
    private TextView tvDreamRanking, tvLoveRanking, tvPostRanking, tvLikeRanking, tvFansRanking;
    private DisableSlideViewPage runkingViewpage;
    /**
     * Label that is highlighted now; setSelectView reads it, so it must be non-null before any tab
     * click.
     */
    private View currTextView;
    private LinearLayout llLine;
    /**
     * Horizontal distance in pixels for the indicator strip's last move; negative when moving to a
     * tab further right.
     */
    private int x;
    private ViewPagerAdapter adapter;
    /**
     * Starting page index; clamped to 0..4 before use.
     */
    private int currenPage;
    private List<Fragment> fragmentList;

    @Override
    protected int setView() {
        return R.layout.fragment_topic_ranking;
    }

    @Override
    protected void findViews(View view) {
        rankingTab = (LinearLayout) view.findViewById(R.id.ranking_tab);
        tvDreamRanking = (TextView) view.findViewById(R.id.tv_dream_ranking);//梦想榜
        tvLoveRanking = (TextView)view.findViewById(R.id.tv_love_ranking);
        tvPostRanking = (TextView)view.findViewById(R.id.tv_post_ranking);
        tvLikeRanking = (TextView) view.findViewById(R.id.tv_like_ranking);//人气榜
        tvFansRanking = (TextView)view.findViewById(R.id.tv_fans_ranking);
        llLine = (LinearLayout) view.findViewById(R.id.ll_line);
        runkingViewpage = (DisableSlideViewPage) view.findViewById(R.id.runking_viewpage);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // The list is rebuilt on every call, and the order of adds must match the indices 0 to 4
        // used in clickListener.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        this.fragmentList.clear();
        this.fragmentList.add(new DreamRankingFragment()); // 梦想榜
        this.fragmentList.add(new StarRankingFragment()); // 明星榜
        this.fragmentList.add(new RedPersonRankingFragment());
        this.fragmentList.add(new RenQiRankingFragment()); // 人气榜
        this.fragmentList.add(new FansRankingFragment());

        // new Handler() binds to the calling thread's Looper, so the body runs on that thread
        // about 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter is built only once; later loadData calls refill the same list object
                // the adapter already holds.
                if (adapter == null) {
                    adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
                    runkingViewpage.setAdapter(adapter);
                    // Keeps up to three pages on each side of the current one alive, so with five
                    // pages most stay loaded while switching.
                    runkingViewpage.setOffscreenPageLimit(3);
                    // Clamp the start page into range, e.g. 7 becomes 4 and -1 becomes 0, so
                    // setCurrentItem never gets an index outside the list.
                    if (currenPage < 0) {
                        currenPage = 0;
                    }
                    if (currenPage > (fragmentList.size() - 1)) {
                        currenPage = fragmentList.size() - 1;
                    }
                    runkingViewpage.setCurrentItem(currenPage, false);
                }
            }
        }, 100);

    }

    @Override
    protected void initEvent() {
        tvDreamRanking.setOnClickListener(clickListener);
        tvLoveRanking.setOnClickListener(clickListener);
        tvPostRanking.setOnClickListener(clickListener);
        tvLikeRanking.setOnClickListener(clickListener);
        tvFansRanking.setOnClickListener(clickListener);

        // The dream tab starts highlighted, matching page 0 and giving setSelectView a non-null
        // label to compare against.
        currTextView = tvDreamRanking;
        tvDreamRanking.setSelected(true);
    }

    /*排行榜标签点击，切换对应页面*/
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dream_ranking:
                    setSelectView(v);
                    runkingViewpage.setCurrentItem(0, false);
                    break;
                case R.id.tv_love_ranking:
                    setSelectView(v);
                    runkingViewpage.setCurrentItem(1, false);
                    break;
                case R.id.tv_post_ranking:
                    setSelectView(v);
                    runkingViewpage.setCurrentItem(2, false);
                    break;
                case R.id.tv_like_ranking:
                    setSelectView(v);
                    runkingViewpage.setCurrentItem(3, false);
                    break;
                case R.id.tv_fans_ranking:
                    setSelectView(v);
                    runkingViewpage.setCurrentItem(4, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tapping the label that is already selected does nothing.
     */
    private void setSelectView(final View v) {
        //重置动画展示的距离
        x = 0;
        if (currTextView != v) {//判断是否是当前的view
            // Posted so it runs after any pending layout, when getLeft returns laid-out positions.
            currTextView.post(new Runnable() {
                @Override
                public void run() {
                    // E.g. old label left 0, new label left 200 gives x = -200; scrollBy(-200, 0)
                    // lowers the scroll offset, so the strip's content is drawn 200 px further
                    // right, under the new label.
                    x = currTextView.getLeft() - v.getLeft();//计算两点的距离
                    currTextView.setSelected(false);
                    v.setSelected(true);
                    currTextView = v;
                    llLine.scrollBy(x, 0);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
