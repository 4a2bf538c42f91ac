package com.caldario.xixin.modules.topic.ui;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ComplainViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ComplainMsgCount;
import com.caldario.xixinbase.modules.topic.bean.ComplainWeekly;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:吐槽求助
 */
public class ComplainAndHelpActivity extends BaseFragmentActivity implements ScrollTabHolder
{
    private ViewPager mViewPager;
    private ComplainViewPagerAdapter mAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    private int mMinHeaderTranslation;
    private RelativeLayout mHeader;
    private RelativeLayout mComplainWeeklyRL;
    private SlidingTabLayout mNavigBar;
    private int position;
    private TextView mComplainWeeklyAllTv;//吐槽周报
    private TextView mComplainUpdateTv;
    private SimpleDraweeView mComplainWeeklyIv;
    private ComplainWeekly mComplainWeekly;
    private String filePath;

    @Override
    protected int setView()
    {
        return R.layout.activity_complain_and_help;
    }

    @Override
    protected void findViews()
    {
        mViewPager = (ViewPager) findViewById(R.id.view_complain);
        mHeader = (RelativeLayout) findViewById(R.id.complain_header);
        mComplainWeeklyRL = (RelativeLayout) findViewById(R.id.complain_weekly_rl);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.complain_navig_tab);
        mComplainWeeklyAllTv = (TextView) findViewById(R.id.complain_weekly_all_tv);
        mComplainUpdateTv = (TextView) findViewById(R.id.complain_update_tv);
        mComplainWeeklyIv = (SimpleDraweeView) findViewById(R.id.complain_weekly_iv);
        findViewById(R.id.write_topic_iv).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent()
    {
        //吐槽周报
        mComplainWeeklyRL.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                TopicJumpManager.jumpToComplainWeekActivity(ComplainAndHelpActivity.this, R.string.space);
            }
        });
        //写话题
        findViewById(R.id.write_topic_iv).setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                TopicJumpManager.jumpToWriteComplainPostActivity(ComplainAndHelpActivity.this, R.string.space);
            }
        });
    }

    @Override
    protected void init()
    {
        setTitleText(R.string.complain_and_help);
        position = getIntent().getIntExtra("position", 0);
        if (position > 4 || position < 0)
        {
            position = 0;
        }
        EventBus.getDefault().register(this);
        setFragmentList();
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_60);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_60);
        mMinHeaderTranslation = -mMinHeaderHeight;
        filePath = TopicConstants.getComplainWeekly();
        readData();
        getComplainWeekly();
    }


    @Override
    protected void loadData()
    {

    }

    /**
     * 回收资源
     */
    @Override
    public void recycleResource()
    {

    }

    /**
     * 吐槽周报
     */
    public void getComplainWeekly()
    {
        TopicRequestUtil.getComplainWeekly(this, new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                ComplainWeekly complainWeekly = (ComplainWeekly) data;
                if (complainWeekly != null && !TextUtils.isEmpty(complainWeekly.getName()) && !TextUtils.isEmpty(complainWeekly.getDesc()))
                {
                    mComplainWeekly = complainWeekly;
                    setComplainWeeklyData(true);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 跟新消息数
     */
    public void getComplainMsg()
    {
        TopicRequestUtil.getComplainMsgCount(this, new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                ComplainMsgCount complainMsgCount = (ComplainMsgCount) data;
                if (complainMsgCount != null)
                {
                    int count = complainMsgCount.getNews() - complainMsgCount.getRead();
                    if (count > 0)
                    {
                        setIndicateText(count);
                        showRightIndicateText();
                        TopicEventFactory.ComplainMsgEvent topicMsg = new TopicEventFactory.ComplainMsgEvent();
                        topicMsg.setMsg(count);
                        EventBus.getDefault().post(topicMsg);
                    }
                    else
                    {
                        hideRightIndicateText();
                    }
                }
            }
        });
    }

    public void onEventMainThread(TopicEventFactory.ComplainMsgEvent event)
    {
        if (event != null)
        {
            int count = event.getMsg();
            if (count > 0)
            {
                setIndicateText(count);
                showRightIndicateText();
            }
            else
            {
                hideRightIndicateText();
            }
        }
    }

    private void setComplainWeeklyData(boolean flag)
    {
        if (mComplainWeekly != null)
        {
            if(flag){
                saveFile(mComplainWeekly);
            }
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mComplainWeeklyAllTv.setText(mComplainWeekly.getName());
                    mComplainUpdateTv.setText(mComplainWeekly.getDesc());
                    if (mComplainWeekly.getIcon() != null && !"".equals(mComplainWeekly.getIcon()))
                    {
                        mComplainWeeklyIv.setImageURI(Uri.parse(mComplainWeekly.getIcon()));
                    }
                    else
                    {
                        mComplainWeeklyIv.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
                    }
                }
            });
        }
    }

    private void saveFile(final ComplainWeekly complainWeekly)
    {
        executeOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    CWSystem.setSerializableObject(filePath, complainWeekly);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 1);
    }


    private void setFragmentList()
    {
        fragmentList.add(ComplainFragment.newInstance(0, "all"));
        fragmentList.add(ComplainFragment.newInstance(1, "news"));
        fragmentList.add(ComplainFragment.newInstance(2, "hot"));
        fragmentList.add(ComplainFragment.newInstance(3, "studymate"));
        fragmentList.add(ComplainFragment.newInstance(4, "main"));
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mAdapter == null)
                    mAdapter = new ComplainViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOffscreenPageLimit(5);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);
                mViewPager.setCurrentItem(position);
            }
        }, 100);
    }

    private void readData()
    {
        executeOtherThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    mComplainWeekly = (ComplainWeekly) CWSystem.getSerializableObject(filePath);
                    setComplainWeeklyData(false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener()
    {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                int currentItem = mViewPager.getCurrentItem();
                if (positionOffsetPixels > 0)
                {
                    ScrollTabHolder fragmentContent;
                    SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                    if (position < currentItem)
                    {
                        fragmentContent = scrollTabHolders.valueAt(position);
                    }
                    else
                    {
                        fragmentContent = scrollTabHolders.valueAt(position + 1);
                    }
                    if (fragmentContent != null)
                    {
                        fragmentContent.adjustScroll(
                                (int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                    }
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                if (scrollTabHolders == null || scrollTabHolders.size() != fragmentList.size()) return;
                ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
                currentHolder.adjustScroll(
                        (int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                KHBVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        };

        return listener;
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight)
    {
        adjustScroll1(scrollHeight, headerHeight);
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition)
    {
        onListViewScroll1(view, firstVisibleItem, visibleItemCount, totalItemCount, pagePosition);

    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition)
    {
        onScrollViewScroll1(view, l, t, oldl, oldt, pagePosition);
    }

    public void adjustScroll1(int scrollHeight, int headerHeight)
    {
    }

    public void onListViewScroll1(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition)
    {
        if (mViewPager == null || mViewPager.getCurrentItem() != pagePosition) return;
        scrollHeader(getScrollY(view));
    }

    public void onScrollViewScroll1(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition)
    {
        if (mViewPager.getCurrentItem() != pagePosition) return;
        scrollHeader(view.getScrollY());
    }

    private void scrollHeader(float scrollY)
    {
        if (scrollY > 0)
        {
            mHeader.setTranslationY(scrollY);
        }
        else if (scrollY < 0)
        {
            mHeader.setTranslationY(scrollY);
            mComplainWeeklyRL.setTranslationY((-scrollY) / 3);
        }
    }

    private float getScrollY(AbsListView view)
    {
        float scrollY = 0;
        View child0 = view.getChildAt(0);
        View child1 = view.getChildAt(1);
        if (child1 == null)
        {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = child1.getTop();
        if (firstVisiblePosition >= 2)
        {
            scrollY = mMinHeaderTranslation;
        }
        else if (firstVisiblePosition == 0)
        {
            scrollY = child1.getTop();
        }
        else
        {
            int headerHeight = child0.getHeight();
            scrollY = Math.max(-(headerHeight - top), mMinHeaderTranslation);
        }
        return scrollY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
