/*
 * Shows the dream progress of one ZhuanKan: a header with icon, medal, score and a semicircle
 * progress bar, and three pages (day task, course, track) inside a ScrollableLayout wrapped by a
 * pull-to-refresh frame. The ZhuanKan arrives as a serializable intent extra, and init paints the
 * header from it. Each onResume refetches the details by id. The first successful fetch builds the
 * pages, passing course type 2 when a challenge id is present and 1 otherwise. Later fetches
 * refresh only the header and the day-task page. A pull-to-refresh gesture is forwarded to the
 * current page's pullToRefresh, and the public refreshComplete ends the frame's refresh.
 */
package com.caldario.xixin.modules.growth.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.DreamScheduleViewPagerAdapter;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.SemiCircleProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class DreamScheduleActivity extends BaseFragmentActivity implements PtrHandler {


    private TextView mRuleTv;
    private SimpleDraweeView mMedalIv;
    private TextView mMedalTv;
    private TextView mDreamScoreTv;
    private SemiCircleProgressBar mProBar;
    private SimpleDraweeView mZkIconIv;
    private TextView mZkNameTv;
    private ViewPager mViewPager;
    private SlidingTabLayout mNavigBar;
    /**
     * Kept as a field because every fetch after the first calls refreshUi on it; it is assigned
     * only in initFragmentList.
     */
    private DreamZkDayTaskFragment dreamZkDayTaskFragment;
    /**
     * Index equals page index. The adapter and the scroll layout's helper are given this same
     * list, and onRefreshBegin indexes it by the pager's current item.
     */
    private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<>();
    private DreamScheduleViewPagerAdapter mAdapter;
    private PtrClassicFrameLayout pflRoot;
    private ScrollableLayout slRoot;
    /**
     * Starts as the intent extra and is replaced by the object from each successful detail fetch.
     */
    private ZhuanKan mZhuanKan;
    /**
     * Stays true until the first successful fetch has run on the UI thread, and decides between
     * building the pages and only refreshing them.
     */
    private boolean first = true;

    @Override
    protected int setView() {
        return R.layout.activity_dream_schedule;
    }

    @Override
    protected void findViews() {
        mRuleTv = (TextView) findViewById(R.id.activity_dream_schedule_rule_tv);
        mMedalIv = (SimpleDraweeView) findViewById(R.id.activity_dream_schedule_medal_iv);
        mMedalTv = (TextView) findViewById(R.id.activity_dream_schedule_medal_tv);
        mDreamScoreTv = (TextView) findViewById(R.id.activity_dream_schedule_dream_score_tv);
        mProBar = (SemiCircleProgressBar) findViewById(R.id.activity_dream_schedule_pro_bar);
        mZkIconIv = (SimpleDraweeView) findViewById(R.id.activity_dream_schedule_zk_bg_iv);
        mZkNameTv = (TextView) findViewById(R.id.activity_dream_schedule_name_tv);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_dream_schedule);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.activity_dream_schedule_navig_tab);
        pflRoot = (PtrClassicFrameLayout) findViewById(R.id.activity_dream_schedule_pfl_root);
        slRoot = (ScrollableLayout) findViewById(R.id.activity_dream_schedule_sl_root);

        // The LoadingHeader is both the header view and a UI handler, so it receives the frame's
        // pull and refresh callbacks. With disableWhenHorizontalMove, horizontal swipes on the
        // pager do not start a refresh.
        LoadingHeader header = new LoadingHeader(this);
        pflRoot.setEnabledNextPtrAtOnce(true);
        pflRoot.setLastUpdateTimeRelateObject(this);
        pflRoot.setPtrHandler(this);
        pflRoot.setKeepHeaderWhenRefresh(true);
        pflRoot.setHeaderView(header);
        pflRoot.addPtrUIHandler(header);
        pflRoot.disableWhenHorizontalMove(true);

    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToDreamDetailActivity(DreamScheduleActivity.this,
                        mZhuanKan);
            }
        });

        mRuleTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicPost topicPost = new TopicPost();
                // The rule text opens a fixed topic post by id in the post detail screen.
                topicPost.setId("594354ab0b21432dc9036f43");
                TopicJumpManager.jumpToTopicPostDetailActivity(DreamScheduleActivity.this, topicPost, 1, R.string.space);
            }
        });


        slRoot.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                // While y is below h, every page is scrolled to its top; for example, with h = 400
                // and y = 120, each fragment gets scrollTop.
                if (y < h) {
                    if (fragmentList != null && !fragmentList.isEmpty()) {
                        for (int i = 0; i < fragmentList.size(); i ++) {
                            if(fragmentList.get(i) != null && fragmentList.get(i) instanceof ScrollayoutHolderFragment) {
                                fragmentList.get(i).scrollTop();
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.dream_schedule);
        setRightBtnText(R.string.dream_home_page);
        // Read under the key INTENT_FLAG_OBJ; when the extra is absent the header is left unfilled
        // here.
        mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");

        if (null != mZhuanKan) {
            mZkNameTv.setText(mZhuanKan.getTitle());
            refreshUi();
        }
    }

    private void refreshUi() {

        // A null icon or medal image falls back to an empty string before it is handed to the
        // image views.
        mZkIconIv.setImageURI(mZhuanKan.getIcon() != null ? mZhuanKan.getIcon() : "");
        mMedalIv.setImageURI(Uri.parse(mZhuanKan.getDreamMedalImg()!= null ? mZhuanKan.getDreamMedalImg() : ""));
        mProBar.setmCurrentTv(mZhuanKan.getDreamScore());
        // Concatenating with an empty string turns the score into text for the TextView.
        mDreamScoreTv.setText(mZhuanKan.getDreamScore() +"");
        mMedalTv.setText(mZhuanKan.getDreamMedal());
        // The color is applied only when it is non-null and non-empty; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (mZhuanKan.getDreamMedalColor() != null && !"".equals(mZhuanKan.getDreamMedalColor())) {
            mMedalTv.setTextColor(Color.parseColor(mZhuanKan.getDreamMedalColor()));
        }
    }

    /**
     * Clears and rebuilds the three pages. type goes to the course fragment and to the adapter,
     * and binding is posted 100 ms later.
     */
    private void initFragmentList(final int type) {
        dreamZkDayTaskFragment = DreamZkDayTaskFragment.newInstance(mZhuanKan);
        fragmentList.clear();
        fragmentList.add(dreamZkDayTaskFragment);
        fragmentList.add(DreamZkCourseFragment.newInstance(mZhuanKan, type));
        fragmentList.add(DreamZkTrackFragment.newInstance(mZhuanKan));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An existing adapter is reused and keeps the type it was first built with.
                if (mAdapter == null) {
                    mAdapter = new DreamScheduleViewPagerAdapter(getSupportFragmentManager(), fragmentList, type);
                }
                mViewPager.setAdapter(mAdapter);
                // A limit of 2 covers both neighbours of any of the three pages, so all of them
                // stay alive.
                mViewPager.setOffscreenPageLimit(2);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);

                if (fragmentList != null && !fragmentList.isEmpty()) {
                    // Hands the pager and page list to the scroll layout's helper only when pages
                    // exist.
                    slRoot.getHelper().setFragmentAndViewPager(mViewPager, fragmentList);
                }
            }
        }, 100);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from another screen repaints the header.
        getDreamZhuankan();
    }

    @Override
    public void recycleResource() {

    }

    public void refreshComplete() {
        if (pflRoot != null) {
            pflRoot.refreshComplete();
        }
    }

    private void getDreamZhuankan() {

        // Uses the id of the current mZhuanKan for the detail request.
        TopicRequestUtil.getDreamZhuankanDetail(mZhuanKan.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (data != null) {
                    mZhuanKan = (ZhuanKan) data;
                    // UI work is posted with runOnUiThread, which runs it at once if the callback
                    // is already on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshUi();
                            // On the first success, a non-empty challenge id builds the pages with
                            // type 2; a null or empty one gives type 1.
                            if (first) {
                                if (mZhuanKan.getChallengeId() != null && !"".equals(mZhuanKan.getChallengeId())) {
                                    initFragmentList(2);
                                } else {
                                    initFragmentList(1);
                                }
                            } else {
                                dreamZkDayTaskFragment.refreshUi(mZhuanKan);
                            }
                            // Cleared only after a success, so after a failure the next resume
                            // still builds the pages.
                            first = false;
                        }
                    });
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // A 404 shows a deleted-item message and closes the screen; other codes cast data
                // to String and append it to the toast.
                if (errCode == 404) {
                    showToastError("获取专刊详情失败：专刊已删除");
                    finish();
                } else {
                    showToastError("获取专刊详情失败：" + (String) data);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.hidKeyBoard(this);
    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        return listener;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when slRoot exists, reports isCanPullToRefresh, and the
        // library's default check says the content can be pulled down.
        return slRoot != null && slRoot.isCanPullToRefresh() ? PtrDefaultHandler
                .checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // Before the pages are built the list is empty, so the size checks skip the call;
        // otherwise the page at the current item refreshes itself.
        if (fragmentList != null && fragmentList.size() > 0 && mViewPager != null && fragmentList.size() > mViewPager.getCurrentItem()) {
            fragmentList.get(mViewPager.getCurrentItem()).pullToRefresh();
        }
    }
}
