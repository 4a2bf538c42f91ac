/*
 * Hosts a four-tab pager of study-mate lists under a pull-to-refresh frame, plus a search overlay
 * that pages through user results by keyword. A pull is handed to the fragment on the current tab,
 * and that fragment calls refreshComplete to close the header. Search state lives in fields shared
 * by the text watcher, the search and cancel handlers, load-more and the request callback: the
 * keyword, page number, clean flag and result list. A new search restarts at page 0 and replaces
 * the results, while load-more advances the page and appends. An unread invitation count is
 * fetched once, then adjusted by bus events, and drives the title-bar badge.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.FindStudyMateViewPagerAdapter;
import com.caldario.xixin.modules.relationship.studymate.adapter.SearchStudymateAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class FindStudyMateActivity extends BaseFragmentActivity implements PtrHandler, PullRefreshController.PullRefreshListener {
    private ViewPager mViewPager;
    private SlidingTabLayout mNavigBar;
    /**
     * Four tab fragments in tab order. The pager adapter, the scroll helper, refresh delegation
     * and scroll-to-top all index into this same list.
     */
    private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<ScrollayoutHolderFragment>();
    private FindStudyMateViewPagerAdapter mAdapter;
    private PtrClassicFrameLayout pflRoot;
    private ScrollableLayout slRoot;
    private ImageView mInviteCodeIv;

    private LinearLayout mSearchPanel;
    private LinearLayout mSearchPanel1;
    private EditText mSearchEt;
    private EditText mSearchEt1;
    private Button mSearchBtn;
    /**
     * Mirrors the search box text through the text watcher. The search request reads this field,
     * not the EditText.
     */
    private String mKeyWord;
    private Button mCancelBtn;
    private PullRefreshListView mSearchListView;
    private ArrayList<UserInfo> mSearchUserInfos = new ArrayList<>();

    private SearchStudymateAdapter mSearchAdapter;
    /**
     * Zero-based result page. A search resets it, load-more increments it, and a failed load-more
     * steps it back.
     */
    private int mSearchPage;
    /**
     * True for a fresh search, so the next success replaces the results. False for load-more, so
     * results are appended.
     */
    private boolean mSearchNeedClean = false;
    /**
     * Unread invitation count shown on the title-bar badge. It is seeded by getMyInviteMsgCount
     * and then shifted by count events.
     */
    private int msgInviCount;

    /**
     * EventBus calls this on the main thread because of its method name. Only events with data
     * type 1 are counted, the same type requested in getMyInviteMsgCount. Add-mode events raise
     * the count and all others lower it. For example, a count of 3 followed by a non-add event of
     * 1 gives 2. If the count drops to zero or below, the badge hides.
     */
    public void onEventMainThread(InvitationEventFactory.DealInvitationMsgCountEvent event) {
        int dataType = event.getDataType();
        int count = event.getCount();
        if (dataType == 1) {
            if (event.getMode() == InvitationEventFactory.Mode.add) {
                msgInviCount += count;
            } else {
                msgInviCount -= count;
            }
            refreshMsgCountTv();
        }
    }

    // 下拉刷新的监听
    @Override
    public void onRefresh() {
    }

    // 加载更多（上拉加载）的监听
    @Override
    public void onLoadMore() {
        // Requests the next page with the clean flag off, so the success callback appends to the
        // results. A failure steps the page back.
        mSearchPage++;
        mSearchNeedClean = false;
        getStudentsByIdAndName();
    }

    @Override
    protected int setView() {
        return R.layout.activity_find_study_mate;
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager_find_studymate);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.activity_find_studymate_navig_tab);
        pflRoot = (PtrClassicFrameLayout) findViewById(R.id.activity_find_studymate_pfl_root);
        slRoot = (ScrollableLayout) findViewById(R.id.activity_find_studymate_sl_root);
        mInviteCodeIv = (ImageView) findViewById(R.id.invite_code_iv);

        mSearchEt = (EditText) findViewById(R.id.activity_find_studymate_search_panel_search_et);
        mCancelBtn = (Button) findViewById(R.id.activity_find_studymate_search_panel_btn);
        mSearchBtn = (Button) findViewById(R.id.activity_find_studymate_search_panel_search_btn);
        mSearchPanel = (LinearLayout) findViewById(R.id.activity_find_studymate_search_panel_top_ll);
        mSearchListView = (PullRefreshListView) findViewById(R.id.activity_find_studymate_search_result_lv);

        mSearchPanel1 = (LinearLayout) findViewById(R.id.search_panel_top_ll);
        mSearchEt1 = (EditText) findViewById(R.id.search_panel_search_et);

        LoadingHeader header = new LoadingHeader(this);

        pflRoot.setEnabledNextPtrAtOnce(true);

        // header settings
        pflRoot.setLastUpdateTimeRelateObject(this);
        // This activity decides when a pull may start (checkCanDoRefresh) and what a pull does
        // (onRefreshBegin).
        pflRoot.setPtrHandler(this);

        pflRoot.setKeepHeaderWhenRefresh(true);
        pflRoot.setHeaderView(header);
        pflRoot.addPtrUIHandler(header);
        // Horizontal drags are left to the pager instead of starting a pull.
        pflRoot.disableWhenHorizontalMove(true);
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View view) {
                StudyMateJumpManager.jumpToInviteStudyMateMsg(FindStudyMateActivity.this, 1);
            }
        });
        mInviteCodeIv.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                StudyMateJumpManager.jumpToShareKhb(FindStudyMateActivity.this);
            }
        });

        // Tapping this second search box opens the search overlay: the search panel and result
        // list appear and the pull-to-refresh content hides. Typing and searching then go through
        // mSearchEt.
        mSearchEt1.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                mSearchPanel.setVisibility(View.VISIBLE);
                pflRoot.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.VISIBLE);
            }
        });

        // Closes the overlay and resets all search state, so a later search starts empty at page
        // 0. The back key runs the same steps.
        mCancelBtn.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                mSearchEt.setText("");
                Utils.hidKeyBoard(FindStudyMateActivity.this);
                mKeyWord = "";
                mSearchUserInfos.clear();
                mSearchAdapter.notifyDataSetChanged();
                mSearchListView.setVisibility(View.GONE);
                mSearchPanel.setVisibility(View.GONE);
                pflRoot.setVisibility(View.VISIBLE);
                mSearchPage = 0;
            }
        });

        mSearchBtn.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                search();
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeyWord = mSearchEt.getText().toString();
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Covers both the IME search action and a hardware Enter key. The event can be
                // null for IME actions, hence the null check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    flag = true;
                }
                return flag;
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are subtracted to index
                // mSearchUserInfos; a tap on a header gives a negative index and is ignored.
                // Tapping one's own entry opens the profile with mode 5; anyone else opens with
                // mode 0.
                int p = position - mSearchListView.getHeaderViewsCount();
                if (p >= 0) {
                    UserInfo userInfo = mSearchUserInfos.get(p);
                    if (userInfo.getUserId() == getUserInfo().getUserId()) {
                        StudyMateJumpManager.jumpToStudyMateInfo(FindStudyMateActivity.this, userInfo
                                , 5);
                        return;
                    }

                    StudyMateJumpManager.jumpToStudyMateInfo(FindStudyMateActivity.this, userInfo
                            , 0);
                }
            }
        });

        slRoot.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            // 监听详情列表滑动TOP置顶
            @Override
            public void onScroll(int currentY, int maxY) {
                // When the outer layout is below its maximum scroll, every non-null tab fragment
                // is told to scroll its list back to the first item.
                if (currentY < maxY) {
                    if (fragmentList != null && !fragmentList.isEmpty()) {
                        for (int i = 0; i < fragmentList.size(); i++) {
                            if (fragmentList.get(i) != null && fragmentList.get(i) instanceof ScrollayoutHolderFragment) {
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
        // Needed for onEventMainThread to receive count events; it pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitleText(R.string.find_mate);
        setRightBtnText(getString(R.string.invite_noti));
        initFragmentList();

        // The adapter holds the same mSearchUserInfos list that the callbacks clear and fill, so
        // changes only need notifyDataSetChanged. Pull-down is off and load-more is on, with the
        // footer hidden until a full page arrives.
        mSearchAdapter = new SearchStudymateAdapter(mSearchUserInfos, this);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setPullRefreshEnable(false);
        mSearchListView.setPullLoadEnable(true);
        mSearchListView.hideFooter();
        mSearchListView.setPullRefreshListener(this);
    }

    private void initFragmentList() {
        fragmentList.add(FindStudyMateFragment.newInstance(0));
        fragmentList.add(FindStudyMateFragment.newInstance(1));
        fragmentList.add(FindStudyMateFragment.newInstance(2));
        fragmentList.add(FindStudyMateFragment.newInstance(3));
        // Pager setup runs 100 ms after this call. If loadData has already created mAdapter it is
        // reused; otherwise one is built here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    mAdapter = new FindStudyMateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // A limit of 4 keeps all four tabs alive off screen, so their lists and page
                // numbers persist across tab switches.
                mViewPager.setOffscreenPageLimit(4);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);

                if (fragmentList != null && !fragmentList.isEmpty()) {
                    // Hands the pager and the fragment list to the scrollable layout's helper.
                    // This step is skipped when the list is empty.
                    slRoot.getHelper().setFragmentAndViewPager(mViewPager, fragmentList);
                }
            }
        },100);
    }

    @Override
    protected void loadData() {
        getMyInviteMsgCount();
        // The delayed pager setup in initFragmentList reuses this adapter when it exists.
        mAdapter = new FindStudyMateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
    }

    @Override
    public void recycleResource() {

    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        // Called by the tab fragments when their requests finish or fail, to collapse the pull
        // header.
        if (pflRoot != null) {
            pflRoot.refreshComplete();
        }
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
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // A pull may start only when the scrollable layout allows it and the library's default
        // check finds the content at its top. Otherwise this returns false.
        return slRoot != null && slRoot.isCanPullToRefresh() ? PtrDefaultHandler
                .checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // Delegates to the fragment on the current tab. The size check keeps the current item
        // inside the list bounds.
        if (fragmentList != null && fragmentList.size() > 0 && mViewPager != null && fragmentList.size() > mViewPager.getCurrentItem()) {
            fragmentList.get(mViewPager.getCurrentItem()).pullToRefresh();
        }
    }

    private void getStudentsByIdAndName() {
        showMiddleProgressBar(getString(R.string.find_mate));
        // Requests page mSearchPage of 10 users matching mKeyWord. The same 10 is the threshold in
        // success: a full page of 10 shows the footer and enables load-more, and fewer results
        // disable it.
        StudyMateResquestUtil.getStudentByIdAndName(mKeyWord, mSearchPage, 10, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                // Only a failed load-more steps the page back. For example, if page 2 fails the
                // page returns to 1, so the next load-more retries page 2. A failed fresh search
                // keeps page 0.
                if (!mSearchNeedClean && mSearchPage > 0) {
                    mSearchPage--;
                }
                mSearchListView.stopLoadMore();
                super.failed(errCode);
            }

            @Override
            public void success(Object data) {
                hideMiddleProgressBar();
                super.success(data);
                ArrayList<UserInfo> s = (ArrayList<UserInfo>) data;
                // A fresh search replaces the old results and shows a toast when nothing matched.
                // Load-more only appends.
                if (mSearchNeedClean) {
                    mSearchUserInfos.clear();
                    if (s.size() == 0) {
                        showToastSuccess("没有搜索到该用户~");
                    }
                }
                mSearchUserInfos.addAll(s);
                if (s.size() >= 10) {
                    mSearchListView.setPullLoadEnable(true);
                    mSearchListView.showFooter();
                } else {
                    mSearchListView.setPullLoadEnable(false);
                    mSearchListView.hideFooter();
                }

                mSearchAdapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshMsgCountTv() {
        // The badge shows the count only when it is positive; zero or a negative count hides it.
        if (msgInviCount > 0) {
            setIndicateText(msgInviCount);
            showRightIndicateText();
        } else {
            hideRightIndicateText();
        }
    }

    private void getMyInviteMsgCount() {
        InvitationDao invitationDao = InvitationDao.getInstance();
        invitationDao.getUnreadInvitationMsgCount(1, new BaseDao.BaseCallBack() {

            @Override
            public void success(final Object data) {
                // The fetched count becomes the base for later deltas, and the badge is redrawn
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-numeric payload keeps the previous count, but the badge is still
                        // redrawn.
                        if (data instanceof Number) {
                            msgInviCount = ((Number) data).intValue();
                        }
                        refreshMsgCountTv();
                    }
                });
            }
        });
    }

    private void search() {
        // Restarts at page 0 with the clean flag set, so the success callback replaces the list,
        // then hides the keyboard.
        mSearchPage = 0;
        mSearchNeedClean = true;
        getStudentsByIdAndName();
        hideSoftInput(mSearchEt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the result list is visible closes the search overlay with the same resets as
        // cancel instead of leaving the screen; otherwise the activity finishes. Repeat events
        // from a held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mSearchListView.getVisibility() == View.VISIBLE) {
                mSearchEt.setText("");
                Utils.hidKeyBoard(this);
                mKeyWord = "";
                mSearchUserInfos.clear();
                mSearchAdapter.notifyDataSetChanged();
                mSearchListView.setVisibility(View.GONE);
                mSearchPanel.setVisibility(View.GONE);
                pflRoot.setVisibility(View.VISIBLE);
                mSearchPage = 0;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
