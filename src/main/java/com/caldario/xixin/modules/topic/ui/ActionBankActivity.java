/*
 * Shows a screen with two counters, an image carousel and four tabbed list pages that share one
 * pull-to-refresh header. In load order, init builds the tab fragments and the per-user cache
 * path, and loadData fetches the counters and then the carousel entries once llView has been laid
 * out. Each fetched carousel list rebuilds the header view and is written to disk on a worker
 * thread. A pull on the shared header reloads the counters and asks the current tab's fragment to
 * reload. The fragment then reports back through refreshComplete, which closes the header.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixin.modules.topic.adapter.ActionBankPagerAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.util.GuangGaoUtils;
import com.caldario.xixin.widget.MyTopParousel;
import com.caldario.xixin.widget.MyTopParouselViewPager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableHelper;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.ActionBankFlower;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActionBankActivity extends BaseFragmentActivity implements PtrHandler {
    private PtrClassicFrameLayout pfl_root;
    private ScrollableLayout sl_root;
    private ViewPager mViewPager;
    private SlidingTabLayout mNavigBar;
    private ActionBankPagerAdapter mAdapter;
    /**
     * The index in this list is the ViewPager position, and the order is fixed by setFragmentList.
     * onScroll, onRefreshBegin and onPageSelected all look up fragments by that index.
     */
    private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<>();
    private View headView;
    private MyTopParousel topParousel;
    private TextView mInterest;
    private TextView mFlower;
    private LinearLayout llView;
    /**
     * Replaced on each successful fetch. The positions passed to the carousel callbacks index
     * straight into this list, because initHead builds the image list in the same order.
     */
    private List<GuangGao> guangGaoList;
    private int adHeight;
    /**
     * True only between onResume and onPause. onShuffling reads it, so entries shown while the
     * screen is paused are not submitted.
     */
    private boolean isVisibleToUser;

    private String title;

    @Override
    protected int setView() {
        return R.layout.activity_action_bank;
    }

    @Override
    protected void findViews() {
        mInterest = (TextView) findViewById(R.id.activity_action_bank_interest_tv);
        mFlower = (TextView) findViewById(R.id.activity_action_bank_flower);
        llView = (LinearLayout) findViewById(R.id.activity_action_bank_vp_ll);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_game);
        pfl_root = (PtrClassicFrameLayout) findViewById(R.id.pfl_root);
        sl_root = (ScrollableLayout) findViewById(R.id.sl_root);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        LoadingHeader header = new LoadingHeader(this);
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        // Makes this activity the PtrHandler, so checkCanDoRefresh and onRefreshBegin below decide
        // whether a pull starts and what it reloads.
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);
        pfl_root.setHeaderView(header);
        pfl_root.addPtrUIHandler(header);
        // Horizontal drags do not start a pull, so swiping between ViewPager tabs is not taken
        // over by the refresh header.
        pfl_root.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initEvent() {
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int translationY, int maxY) {
                // Runs on every scroll of the outer layout. While it is below its maximum offset,
                // each tab's list is sent back to its first row. For example, with maxY 300 and
                // translationY 120, all four lists get scrollTop; at 300 they are left alone.
                if (translationY < maxY && fragmentList != null && !fragmentList.isEmpty()) {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        if (fragmentList.get(i) != null && fragmentList.get(i) instanceof ScrollayoutHolderFragment) {
                            fragmentList.get(i).scrollTop();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        title = getString(R.string.action_bank);
        setTitleText(title);
        setFragmentList();
        // The cache path is keyed by the user id. It is written after each successful carousel
        // fetch.
        adFilePath = TopicConstants.getActionBankAdPath(getUserInfo().getUserId());
        // Pixel height handed to the carousel in initHead.
        adHeight = getResources().getDimensionPixelSize(R.dimen.action_bank_ad_height_75);
    }

    @Override
    protected void loadData() {
        getFlower();
        // Posting defers getGuangGao until after llView's pending layout, because the request
        // sends llView's width and height. Called directly here, those could still be 0.
        llView.post(new Runnable() {
            @Override
            public void run() {
                getGuangGao();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisibleToUser = true;
        if (topParousel != null)
            topParousel.startRoll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the carousel's automatic rolling while paused. onResume restarts it.
        if (topParousel != null)
            topParousel.clearRoll();
        isVisibleToUser = false;
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the scrollable layout permits it and the content view is
        // already at its top.
        return sl_root != null && sl_root.isCanPullToRefresh() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The bounds check makes sure the current pager position has a fragment before refreshing.
        // The counters are reloaded alongside the tab, and closing the header is left to the
        // fragment's refreshComplete call.
        if (fragmentList != null && fragmentList.size() > 0 && mViewPager != null && fragmentList.size() > mViewPager.getCurrentItem()) {
            getFlower();
            fragmentList.get(mViewPager.getCurrentItem()).pullToRefresh();
        }
    }


    /*切换按钮*/
    private void setFragmentList() {
        // The position and type strings passed here decide both the tab order and which request
        // each fragment sends.
        fragmentList.add(ActionBankNewFragment.newInstance(0, "new"));
        fragmentList.add(ActionBankDynamicFragment.newInstance(1, "dynamic"));
        fragmentList.add(ActionBankDynamicFragment.newInstance(2, "mydynamic"));
        fragmentList.add(ActionBankRankFragment.newInstance(3, "rank"));

        // The adapter and tab wiring run 100 ms later on a Handler created on the UI thread, so
        // they run on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter is created only once, even if this block runs again.
                if (mAdapter == null)
                    mAdapter = new ActionBankPagerAdapter(getSupportFragmentManager(), fragmentList);
                mViewPager.setAdapter(mAdapter);
                // With four pages, a limit of 4 keeps every page's fragment view alive, so
                // scrollTop and pullToRefresh reach built views on any tab.
                mViewPager.setOffscreenPageLimit(4);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);
                // ViewPager does not call onPageSelected for the initial page, so page 0 is
                // registered here as the layout's scroll container. The cast assumes every
                // fragment implements ScrollableContainer.
                if (fragmentList != null && !fragmentList.isEmpty())
                    sl_root.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragmentList.get(0));
            }
        }, 100);

    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hands vertical scrolling of the outer layout to the newly selected tab's list.
                if (sl_root != null && sl_root.getHelper() != null && fragmentList != null && fragmentList.size() > 0)
                    sl_root.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragmentList.get(position));
                // Any playing video is released whenever the tab changes.
                KHBVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        return listener;
    }

    /**
     * Called by tab fragments when their requests finish, closing the shared pull-to-refresh
     * header.
     */
    public void refreshComplete() {
        if (pfl_root != null)
            pfl_root.refreshComplete();
    }

    public void getFlower() {
        // The progress bar is hidden in both the failure and the success callback.
        showMiddleProgressBar(title);
        TopicRequestUtil.getActionBankFlower(this, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                ActionBankFlower actionBankFlower = (ActionBankFlower) data;
                if (actionBankFlower != null) {
                    // getFen is turned into display text by WalletDao.getMoney. The flower count
                    // is shown as a plain number through string concatenation.
                    mInterest.setText(WalletDao.getInstance().getMoney(actionBankFlower.getFen()));
                    mFlower.setText("" + actionBankFlower.getFlowers());
                }
            }
        });
    }

    /**
     * 加载上部轮播图
     */
    private void initHead() {
        // Any previous carousel view is removed first, so repeated fetches replace the header
        // rather than stacking carousels. An empty or null list then leaves no carousel shown.
        if (headView != null && llView != null) {
            llView.removeView(headView);
        }

        if (guangGaoList == null || guangGaoList.isEmpty())
            return;
        // The image URLs keep the list's order, so carousel position i refers to guangGaoList
        // entry i.
        List<String> imageList = new ArrayList<String>();
        for (int i = 0; i < guangGaoList.size(); i++) {
            imageList.add(guangGaoList.get(i).getImgUrl());
        }
        topParousel = new MyTopParousel(this, imageList);
        topParousel.setClick(new MyTopParouselViewPager.OnTopParouselListener() {
            @Override
            public void onClick(int position) {
                // Only positions 0 to 9 are logged, as events numbered 1 to 10. For example,
                // position 2 logs event "dream_bank_ad_3".
                if (position < 10) {
                    StatService.onEvent(ActionBankActivity.this, "dream_bank_ad_" + (position + 1),
                            "梦想银行广告" + (position + 1), 1);
                }
                GuangGaoUtils.clickJumpGuangGao(ActionBankActivity.this, guangGaoList.get(position), ActionBankActivity.this, getUserInfo().getUserId());
                // After a click, if every entry has been marked submitted, the list is fetched
                // again. A successful fetch rebuilds the carousel through initHead.
                boolean isAllSubmit = true;
                for (int i = 0; i < guangGaoList.size(); i++) {
                    if (!guangGaoList.get(i).isSubmit()) {
                        isAllSubmit = false;
                        break;
                    }
                }

                if (isAllSubmit)
                    getGuangGao();
            }

            @Override
            public void onShuffling(int position) {
                // Each entry is submitted at most once per fetched list, and only while the
                // activity is visible. Setting the flag afterwards keeps later rotations back to
                // the same entry from sending it again.
                if (!guangGaoList.get(position).isSubmit() && isVisibleToUser) {
                    GuangGaoUtils.submitGuangGao(ActionBankActivity.this, guangGaoList.get(position), false);
                    guangGaoList.get(position).setSubmit(true);
                }
            }
        });
        headView = topParousel.initView(true, adHeight);
        if (llView != null && headView != null) {
            llView.addView(headView);
        }
    }

    private String adFilePath;

    private void getGuangGao() {
        // Sends llView's current pixel size with the request, which is why loadData posts this
        // call.
        TopicRequestUtil.getSeniorGuangGao(this, GuangGao.Source.ACTION_BANK, llView.getWidth(), llView.getHeight(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        // A null result still replaces guangGaoList but skips both the rebuild and
                        // the save.
                        guangGaoList = (List<GuangGao>) data;
                        if (guangGaoList != null) {
                            initHead();
                            // The raw response list is cached to the per-user path on a worker
                            // thread.
                            saveFile(adFilePath, data);
                        }
                    }
                });
    }

    /**
     * Deserializes a cached carousel list on a worker thread, then applies it on the UI thread
     * because initHead touches views. IO and class-loading errors are printed and nothing is
     * shown; a null result is ignored.
     */
    private void readAdData(final String path) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<GuangGao> guangGao = (List<GuangGao>) CWSystem.getSerializableObject(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (guangGao != null) {
                                guangGaoList = guangGao;
                                initHead();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Writes on a worker thread. Any exception is printed and swallowed, so a failed save only
     * means no cache file.
     */
    private void saveFile(final String path, final Object obj) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(path, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }
}
