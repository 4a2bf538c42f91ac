/*
 * Hosts five tabbed fragments in a ViewPager: bubble, medal, header wear, theme and game tool.
 * Tapping a tab text moves the pager, and a page change marks one tab as selected and scrolls the
 * line container by the horizontal distance between the old and new tab. The adapter is attached
 * 100 ms after init, and only then is the initial tab set, so tab moves before that return early.
 * EventBus delivers two events here: a VIP purchase refreshes the stored user info, and a theme
 * change recolors the title bar.
 */
package com.caldario.xixin.modules.me.ui;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Theme;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyPersonalStyleActivity extends BaseFragmentActivity
{
    private LinearLayout mLineLl;
    private TextView mBublbeTv, mMedalTv, mHeaderWearTv, mThemeTv, mDaojuTv;
    
    /**
     * The tab the line currently sits under. It stays null until the delayed adapter setup sets it
     * to the first tab, and until then setSelectView does nothing.
     */
    private View currTextView;

    /**
     * The page to open first, taken from the intent with a default of 0.
     */
    private int mPage;

    private int mLineWidth;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;

    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    
    /**
     * EventBus calls this on the main thread because of its method name. A purchase that carries a
     * non-null VIP user triggers a re-fetch of the student's info.
     */
    public void onEventMainThread(WalletEventFactory.BuyVipEvent event)
    {
        VipUser mVipUser = event.getVipUser();
        if(mVipUser != null)
        {
            getStudent();
        }
    }
    
    public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event)
    {
        Theme mTheme = getUserInfo().getTheme();
        // An empty or missing top color falls back to white. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if(mTheme.getTopColor() != null && !"".equals(mTheme.getTopColor()))
        {
            setTitleBarColor(Color.parseColor(mTheme.getTopColor()));
        }else
        {
            setTitleBarColor(getResources().getColor(R.color.white));
        }
    }
    
    @Override
    protected int setView()
    {
        return R.layout.activity_personal_style;
    }
    
    @Override
    protected void findViews()
    {
        mViewPager = (ViewPager) findViewById(R.id.activity_personal_style_view_pager);
        mBublbeTv = (TextView) findViewById(R.id.tv_personal);
        mMedalTv = (TextView) findViewById(R.id.tv_medal);
        mHeaderWearTv = (TextView) findViewById(R.id.tv_toushi);
        mThemeTv = (TextView) findViewById(R.id.tv_zhuti);
        mDaojuTv = (TextView) findViewById(R.id.tv_daoju);
        mLineLl = (LinearLayout) findViewById(R.id.ll_line);
    }
    
    private XixinOnClickListener clickListener = new XixinOnClickListener()
    {
        
        @Override
        public void avertRepeatOnClick(View v)
        {
            // The tab indices here must match the order of fragments added in initFragmentList.
            switch (v.getId())
            {
                case R.id.tv_personal:
                    setmViewPager(0);
                    break;
                case R.id.tv_medal:
                    setmViewPager(1);
                    break;
                case R.id.tv_toushi:
                    setmViewPager(2);
                    break;
                case R.id.tv_zhuti:
                    setmViewPager(3);
                    break;
                case R.id.tv_daoju:
                    setmViewPager(4);
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    protected void initEvent()
    {
        mBublbeTv.setOnClickListener(clickListener);
        mMedalTv.setOnClickListener(clickListener);
        mHeaderWearTv.setOnClickListener(clickListener);
        mThemeTv.setOnClickListener(clickListener);
        mDaojuTv.setOnClickListener(clickListener);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            public void onPageSelected(int position)
            {
                setmViewPagerColor(position);
            }
            
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                
            }
            
            public void onPageScrollStateChanged(int state)
            {
                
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
        mPage = getIntent().getIntExtra("DISCUSSION_LODE_DATE_TYPE", 0);
        // Registered here and unregistered in onDestroy, so events stop once the activity is
        // destroyed.
        EventBus.getDefault().register(this);
        setTitleText(getString(R.string.personal_style));
        setupAdapter();
    }
    
    @Override
    public void recycleResource()
    {
        
    }
    
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Marks exactly one tab as selected and moves the line under it. An index outside 0 to 4
     * changes nothing.
     */
    public void setmViewPagerColor(int index)
    {
        if (index == 0)
        {
            mBublbeTv.setSelected(true);
            mMedalTv.setSelected(false);
            mHeaderWearTv.setSelected(false);
            mDaojuTv.setSelected(false);
            mThemeTv.setSelected(false);
            setSelectView(mBublbeTv);
        }
        else if (index == 1)
        {
            mBublbeTv.setSelected(false);
            mMedalTv.setSelected(true);
            mDaojuTv.setSelected(false);
            mHeaderWearTv.setSelected(false);
            mThemeTv.setSelected(false);
            setSelectView(mMedalTv);
        }
        else if (index == 2)
        {
            mBublbeTv.setSelected(false);
            mMedalTv.setSelected(false);
            mHeaderWearTv.setSelected(true);
            mDaojuTv.setSelected(false);
            mThemeTv.setSelected(false);
            setSelectView(mHeaderWearTv);
        }
        else if (index == 3)
        {
            mBublbeTv.setSelected(false);
            mMedalTv.setSelected(false);
            mHeaderWearTv.setSelected(false);
            mDaojuTv.setSelected(false);
            mThemeTv.setSelected(true);
            setSelectView(mThemeTv);
        }
        else if (index == 4)
        {
            mBublbeTv.setSelected(false);
            mMedalTv.setSelected(false);
            mHeaderWearTv.setSelected(false);
            mThemeTv.setSelected(false);
            mDaojuTv.setSelected(true);
            setSelectView(mDaojuTv);
        }
    }
    
    private int x;
    
    private void setSelectView(final View tv)
    {
        // x is reset on every call, and a deferred runnable recomputes it once it runs.
        x = 0;
        // Returns before the initial tab is set, and when the tab has not changed, so repeated
        // calls for the same page do not scroll again.
        if (currTextView == null || currTextView == null
                || currTextView == tv)
        {
            return;
        }
        
        // When both tabs report a left edge of 0, they have not been laid out yet, so the scroll
        // is posted to run after layout.
        if (currTextView.getLeft() == 0 && tv.getLeft() == 0)
        {
            currTextView.post(new Runnable()
            {
                public void run()
                {
                    x = currTextView.getLeft() - tv.getLeft();
                    currTextView.setSelected(false);
                    tv.setSelected(true);
                    currTextView = tv;
                    mLineLl.scrollBy(x, 0);
                }
            });
        }
        else
        {
            // For example, moving from a tab at left 0 to one at left 200 gives x = -200.
            // scrollBy(-200, 0) then shifts the line's content 200 px to the right, under the new
            // tab.
            x = currTextView.getLeft() - tv.getLeft();
            currTextView = tv;
            mLineLl.scrollBy(x, 0);
        }
        
    }
    
    public void setmViewPager(int index)
    {
        if (mViewPager != null)
        {
            mViewPager.setCurrentItem(index);
        }
        else
        {
            setupAdapter();
        }
        // The tab state is also set here directly, so it updates even if the pager reports no page
        // change. A repeat call is harmless because setSelectView returns when the tab is already
        // current.
        setmViewPagerColor(index);
    }
    
    /**
     * The list is cleared first, so repeated setup does not duplicate fragments. The order fixes
     * the page index of each tab.
     */
    private void initFragmentList()
    {
        fragmentList.clear();
        fragmentList.add(new BubbleFragment());
        fragmentList.add(new MedalFragment());
        fragmentList.add(new HeaderWearFragment());
        fragmentList.add(new ThemeFragment());
        fragmentList.add(new GameToolFragment());
    }
    
    private void setupAdapter()
    {
        initFragmentList();
        // The adapter is created once and reused on later setups. currTextView is set to the first
        // tab before the initial page is selected, so opening on page 2 moves the line by the
        // first tab's left minus the third tab's left.
        new Handler().postDelayed(new Runnable()
        {
            
            public void run()
            {
                if (mAdapter == null)
                {
                    mAdapter = new ViewPagerAdapter(
                            getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                currTextView = mBublbeTv;
                setmViewPager(mPage);
            }
        }, 100);
        
    }
    
    /**
     * Fetches the student's profile and stores it in the application. Only success is handled
     * here.
     */
    public void getStudent()
    {
        StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack()
        {
            public void success(Object data)
            {
                UserInfo user = (UserInfo) data;
                getXiXinApplication().setUserInfoStore(user);
            }
        });
    }
}
