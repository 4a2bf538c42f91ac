/*
 * Shows a shop screen with a header and a tabbed list of commodities. The header holds the user's
 * consumption level, money and candy amount, plus shortcut buttons that open wallet, order,
 * category, treasure and candy-store screens. Below it, a ViewPager of five commodity fragments
 * sits under a sliding tab bar, inside a scrollable, pull-to-refresh layout. init shows cached
 * user info first, then requests fresh student data, then builds the fragments. A pull calls
 * onRefreshBegin, which hands the refresh to the fragment on the current page. onResume ends any
 * running refresh and fetches student data again.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.ui.CreditActivity;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.study.ui.CommodityFragment;
import com.caldario.xixin.modules.study.ui.CommodityViewPagerAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.bean.DuiBaUrl;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CandyShopFragmentActivity extends BaseFragmentActivity implements PtrHandler
{
    /**
     * Value written as the document-create status of each user returned by getStudent, before that
     * user is stored in the application.
     */
    public final static int NONACTIVATED = 1;
    private SlidingTabLayout mNavigBar;
    // 余额信息
    private LinearLayout mMoneyMsgLL;
    // 糖果信息
    private TextView mCandyTv;
    // 余额数量
    private TextView mMoneyTv;
    // 消费等级
    private TextView mConsumeLevel;
    // 糖果商店头部信息
    // 我的订单
    private TextView mMyOrderLl;
    // 糖果商店
    private TextView mExchangeRl;
    // 夺宝
    private TextView mRobTreasureRl;
    // 活动商品
    private TextView mActivityRl;
    // 兴趣课
    private TextView mInterestRl;
    // 课程券
    private TextView mClassRl;
    // 图书券
    private TextView mBookRl;
    // 礼券
    private TextView mGiftRl;

    private ViewPager mViewPager;
    private ScrollableLayout sl_root;
    // 刷新
    private PtrClassicFrameLayout pfl_root;

    private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<ScrollayoutHolderFragment>();
    private CommodityViewPagerAdapter mAdapter;

    private double mCandyCount;
    private Bang mBang;

    @Override
    protected int setView()
    {
        return R.layout.activity_candy_shop;
    }

    @Override
    protected void findViews()
    {
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mMoneyMsgLL = (LinearLayout) findViewById(R.id.activity_game_hall_money_msg_ll);
        mCandyTv = (TextView) findViewById(R.id.activity_game_hall_candy_tv);
        mMoneyTv = (TextView) findViewById(R.id.activity_game_hall_money_tv);
        mConsumeLevel = (TextView) findViewById(R.id.activity_game_hall_consume_level_tv);
        mMyOrderLl = (TextView) findViewById(R.id.head_view_my_order_ll);
        mExchangeRl = (TextView) findViewById(R.id.head_view_exchange_rl);
        mRobTreasureRl = (TextView) findViewById(R.id.head_view_rob_treasure);
        mActivityRl = (TextView) findViewById(R.id.head_view_activity_rl);
        mInterestRl = (TextView) findViewById(R.id.head_view_interest_rl);
        mClassRl = (TextView) findViewById(R.id.head_view_class_rl);
        mBookRl = (TextView) findViewById(R.id.head_view_book_rl);
        mGiftRl = (TextView) findViewById(R.id.head_view_gift_rl);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_game);

        pfl_root = (PtrClassicFrameLayout) this.findViewById(R.id.pfl_root);
        sl_root = (ScrollableLayout) findViewById(R.id.sl_root);
        LoadingHeader header = new LoadingHeader(this);
        // The LoadingHeader is both the drawn header and a UI handler, so it receives the refresh
        // state changes. This activity is the PtrHandler, so checkCanDoRefresh decides when a pull
        // may start and onRefreshBegin decides what it does.
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        // The header stays visible during a refresh until refreshComplete is called.
        pfl_root.setKeepHeaderWhenRefresh(true);
        pfl_root.setHeaderView(header);
        pfl_root.addPtrUIHandler(header);
        // Horizontal drags do not count as pulls, so swiping between ViewPager pages does not
        // start a refresh.
        pfl_root.disableWhenHorizontalMove(true);

    }

    @Override
    protected void initEvent()
    {
        // All nine header views share one listener, which dispatches on view id in
        // avertRepeatOnClick.
        mMoneyMsgLL.setOnClickListener(clickListener);
        mMyOrderLl.setOnClickListener(clickListener);
        mExchangeRl.setOnClickListener(clickListener);
        mRobTreasureRl.setOnClickListener(clickListener);
        mActivityRl.setOnClickListener(clickListener);
        mInterestRl.setOnClickListener(clickListener);
        mClassRl.setOnClickListener(clickListener);
        mBookRl.setOnClickListener(clickListener);
        mGiftRl.setOnClickListener(clickListener);

        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener()
        {
            @Override
            public void onScroll(int y, int h)
            {
                // Only while the reported y is below h, every non-null fragment is asked to
                // scrollTop. When y is equal to or above h, nothing happens.
                if (y < h)
                {
                    if (fragmentList != null && (!fragmentList.isEmpty()))
                    {
                        for (int i = 0; i < fragmentList.size(); i++)
                        {
                            if (fragmentList.get(i) != null && fragmentList.get(i) instanceof ScrollayoutHolderFragment)
                            {
                                fragmentList.get(i).scrollTop();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData()
    {

    }

    @Override
    protected void init()
    {
        // Order matters: the header first shows the cached getUserInfo values, getStudent then
        // overwrites them when its callback succeeds, and setFragmentList builds the pager last.
        setTitleText(R.string.candy_shop);
        dealStudent(getUserInfo());
        getStudent();
        setFragmentList();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Ends any pull refresh that is still showing its header, and fetches student data again
        // each time the screen returns to the foreground.
        refreshComplete();
        getStudent();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void recycleResource()
    {
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener()
    {
        @Override
        public void avertRepeatOnClick(View view)
        {
            switch (view.getId())
            {
            // 财富详情
            case R.id.activity_game_hall_money_msg_ll:
                WalletJumpManager.jumpToMyWalletActivity(CandyShopFragmentActivity.this, R.string.space);
                break;
            // 礼券
            case R.id.head_view_gift_rl:
                // Each category button passes a category string and an int to
                // jumpToCommodityCategory. The ints 0 to 4 match the indices given to the five
                // CommodityFragments in setFragmentList; for example, the gift button sends "4"
                // with 0 and the activity button sends "8" with 4.
                StudyJumpManager.jumpToCommodityCategory(CandyShopFragmentActivity.this,
                        "4", 0);
                break;
            // 图书券
            case R.id.head_view_book_rl:
                StudyJumpManager.jumpToCommodityCategory(CandyShopFragmentActivity.this,
                        "5", 1);
                break;
            // 课程券
            case R.id.head_view_class_rl:
                StudyJumpManager.jumpToCommodityCategory(CandyShopFragmentActivity.this,
                        "6", 2);
                break;
            // 我的订单
            case R.id.head_view_my_order_ll:
                StudyJumpManager.jumpToMyOrder(CandyShopFragmentActivity.this);
                break;
            // 活动商品
            case R.id.head_view_activity_rl:
                StudyJumpManager.jumpToCommodityCategory(CandyShopFragmentActivity.this,
                        "8", 4);
                break;
            // 抢宝
            case R.id.head_view_rob_treasure:
                TopicJumpManager.jumpToDuoBaoHomeActivity(CandyShopFragmentActivity.this, R.string.space);
                break;
            // 糖果商店
            case R.id.head_view_exchange_rl:
                openCandyStore();
                break;
            // 兴趣课
            case R.id.head_view_interest_rl:
                StudyJumpManager.jumpToCommodityCategory(CandyShopFragmentActivity.this,
                        "7", 3);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Looks up a method by name and exact parameter types with getDeclaredMethod, starting at the
     * owner's runtime class and moving up through its superclasses. Object's own methods are never
     * searched. setAccessible lets private methods be called. It returns the method's result, or
     * null when owner is null, no method matches, or the invocation throws (the stack trace is
     * printed). A void or null-returning method also yields null, so a caller cannot tell these
     * cases apart.
     */
    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    public static Object invokeMethod(Object owner, String methodName, Object[] args, Class[] parameterTypes)
    {
        if (owner != null)
        {
            Class ownerClass = owner.getClass();
            Method method = null;

            // Example: if owner is a C that extends B, and the method is declared only in B, the
            // lookup on C throws NoSuchMethodException. ownerClass then becomes B, the lookup
            // succeeds, and the loop breaks.
            while (ownerClass != Object.class)
            {
                try
                {
                    method = ownerClass.getDeclaredMethod(methodName, parameterTypes);
                    break;// 找到方法就跳出循环
                }
                catch (NoSuchMethodException | SecurityException e)
                {
                    ownerClass = ownerClass.getSuperclass();// 向父类找方法继续循环
                }
            }
            if (method != null)
            {
                method.setAccessible(true);
                Object object = null;
                try
                {
                    object = method.invoke(owner, args);
                    return object;
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    private void setFragmentList()
    {
        // The list order sets the tab order, and onRefreshBegin indexes this list by the pager's
        // current item. Each fragment gets its own index and a string key.
        fragmentList.add(CommodityFragment.newInstance(0, "lw"));
        fragmentList.add(CommodityFragment.newInstance(1, "sd"));
        fragmentList.add(CommodityFragment.newInstance(2, "kc"));
        fragmentList.add(CommodityFragment.newInstance(3, "xq"));
        fragmentList.add(CommodityFragment.newInstance(4, "hd"));
        // The adapter is attached 300 ms later, through a Handler on the thread that runs init.
        // Until that runnable runs, mViewPager has no adapter and the tab bar is not linked to it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // If this runs a second time, the adapter from the first run is reused.
                if (mAdapter == null)
                {
                    mAdapter = new CommodityViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // A limit of 5 covers the other four pages, so after the first load all five
                // fragments stay alive while the user switches tabs.
                mViewPager.setOffscreenPageLimit(5);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);
                // The helper receives the same fragmentList instance that the adapter and the
                // scroll and refresh code use, so all of them see the same five fragments in the
                // same order.
                sl_root.getHelper().setFragmentAndViewPager(mViewPager, fragmentList);

            }
        }, 300);
    }

    /**
     * 进入糖果商店
     */
    private void openCandyStore()
    {
        // The progress bar is hidden in both callbacks. On failure an error toast is shown. On
        // success, only a non-null DuiBaUrl leads to jumpToCredit; a null result just hides the
        // progress bar.
        showMiddleProgressBar(getString(R.string.candy_shop));
        StudyRequestUtil.getDuiBaUrlCandy(new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode)
            {
                super.failed(errCode);
                hideMiddleProgressBar();
                showToastError(R.string.wallet_candy_url_fail);
            }

            @Override
            public void success(Object object)
            {
                super.success(object);
                hideMiddleProgressBar();
                if (object != null)
                {
                    DuiBaUrl mDuibaUrl = (DuiBaUrl) object;

                    if (mDuibaUrl != null)
                    {
                        String url = mDuibaUrl.getUrl();
                        jumpToCredit(url, getString(R.string.wallet_candy_store));
                    }
                }
            }
        });
    }

    private void jumpToCredit(String url, String title)
    {
        // Passes the url and the user's theme top color, or an empty string when the user has no
        // theme.
        MeJumpManager.jumpToCredit(this, R.string.space, url,
                getUserInfo().getTheme() != null ? getUserInfo().getTheme().getTopColor() : "",
                0);
        // Replaces the static CreditActivity.creditsListener with one whose four callbacks do
        // nothing. This assignment happens after the jump call.
        CreditActivity.creditsListener = new CreditActivity.CreditsListener()
        {
            @Override
            public void onShareClick(WebView mWebView, String url, String thumbnail, String title, String content)
            {

            }

            @Override
            public void onLoginClick(WebView mWebView, String credits)
            {

            }

            @Override
            public void onCopyCode(WebView mWebView, String code)
            {

            }

            @Override
            public void onLocalRefresh(WebView mWebView, String credits)
            {

            }
        };
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
    {
        // A pull may start only if sl_root exists, reports isCanPullToRefresh, and the default
        // check finds the content pulled down to its top. Otherwise it returns false.
        return sl_root != null && sl_root.isCanPullToRefresh() ? PtrDefaultHandler.checkContentCanBePulledDown(frame,
                content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        // The current item must be a valid index into fragmentList. For example, with five
        // fragments and current item 2, the refresh goes to the fragment created with index 2.
        if (fragmentList != null && fragmentList.size() > 0 && mViewPager != null
                && fragmentList.size() > mViewPager.getCurrentItem())
        {
            fragmentList.get(mViewPager.getCurrentItem()).pullToRefresh();
        }
    }

    public void refreshComplete()
    {
        // pfl_root is null until findViews has run, so this guard makes the call harmless earlier.
        if (pfl_root != null)
        {
            pfl_root.refreshComplete();
        }
    }

    /**
     * 获取学生信息
     */
    public void getStudent()
    {
        // The success callback acts only when this activity's parent is a StudentMainActivity. In
        // that case it marks the user, stores it in the parent's application and updates the
        // header. In every other case the response is dropped and the header keeps its earlier
        // values. Failure is not handled here.
        StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object object)
            {
                UserInfo user = (UserInfo) object;
                if (getParent() != null && getParent() instanceof StudentMainActivity)
                {
                    if (user != null)
                    {
                        user.setDocumentCreateStatus(NONACTIVATED);
                        ((StudentMainActivity) getParent()).getXiXinApplication().setUserInfoStore(user);
                        dealStudent(user);
                    }
                }
            }
        });
    }

    public void dealStudent(UserInfo user)
    {
        if (user != null)
        {
            if (user.getMoney() != null)
            {
                // Money and prize are checked separately, so a user without money data can still
                // show a candy amount.
                mConsumeLevel.setText(user.getMoney().getXfLv() + "");
            }
            if (user.getMoney() != null)
            {
                // The amount held in fen is formatted by WalletDao and prefixed with a yuan sign.
                mMoneyTv.setText("￥" + WalletDao.getInstance().getMoney(user.getMoney().getFen()));
            }
            if (user.getPrize() != null)
            {
                // Casting to long drops any fractional part; for example, 12.9 would show as 12.
                mCandyTv.setText((long) user.getPrize().getAmount() + "");
            }
        }
    }

    /**
     * All three callbacks are empty, so the tab bar gets a listener that ignores page events.
     */
    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener()
    {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        };
        return listener;
    }

    private void saveFile(final String path, final Object obj)
    {
        // Writes obj to path on another thread through executeOtherThread with argument 1. Any
        // exception is printed and not rethrown.
        executeOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    CWSystem.setSerializableObject(path, obj);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 1002, whose INTENT_FLAG_TYPE is 2 or 3, makes the
        // parent call jumpToTalkAfter(1). A missing extra defaults to 0, and then nothing happens.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case 1002:

                if (data != null)
                {
                    int action = data.getIntExtra("INTENT_FLAG_TYPE", 0);
                    switch (action)
                    {
                    case 2:
                    case 3:
                        ((StudentMainActivity) getParent()).jumpToTalkAfter(1);
                        break;
                    }
                }
                break;
            }
        }
    }

}
