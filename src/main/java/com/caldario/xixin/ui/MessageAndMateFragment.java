/*
 * Hosts three pages in a ViewPager (a message list, the study-mate page and the small-class page)
 * and switches between them with three title-bar tabs or by swiping. Both paths go through
 * setmViewPager, which moves the pager without animation and then highlights the matching tab, so
 * the tab and the page stay in step. The adapter is attached 100 ms after init through a Handler.
 * The screen also listens on EventBus for theme changes and, on load, downloads the user's
 * study-mate remarks and saves them to a per-user file.
 */
package com.caldario.xixin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ui.MessageListFragment;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateFragment;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixin.modules.topic.ui.SmallClassAllActivity;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.bean.UserRemark;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.CWPopMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup is spread over the BaseFragmentActivity hooks overridden here: setView, findViews, init,
 * initEvent and loadData.
 */
public class MessageAndMateFragment extends BaseFragmentActivity
{
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    /**
     * The order of this list sets the tab indexes: 0 is the message list, 1 the study mates and 2
     * the small class.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Kept in its own field so the tab listeners can cancel its search before leaving the
     * study-mate page.
     */
    private StudyMateFragment mStudyMateFragment;
    private CWPopMenu mAddPopMenu;

    /**
     * EventBus 2 calls onEventMainThread methods on the UI thread for each posted event of the
     * parameter type, here a successful theme change. Delivery only works after the register call
     * in init.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final SettingEventFactory.ChangeThemeSuc event)
    {
        String topColor = "";
        if (getUserInfo().getTheme() != null)
        {
            topColor = getUserInfo().getTheme().getTopColor();
        }

        // A null or empty top color means the default theme: a white title bar with green tab
        // indicators and the selector1 text style.
        if (topColor == null || "".equals(topColor))
        {
            setTitleBarColor(getResources().getColor(R.color.white));
            setCenterLeftTvColor(R.drawable.title_bar_title_selector1);
            setCenterCTvColor(R.drawable.title_bar_title_selector1);
            setCenterRightTvColor(R.drawable.title_bar_title_selector1);
            setCenterLeftvColor(R.color.app_nar_green);
            setCenterCvColor(R.color.app_nar_green);
            setCenterRightvColor(R.color.app_nar_green);
        }
        else
        {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // on anything else, so the stored color must be in such a form.
            setTitleBarColor(Color.parseColor(topColor));
            setCenterLeftTvColor(R.drawable.title_bar_text_selector);
            setCenterRightTvColor(R.drawable.title_bar_text_selector);
            setCenterCTvColor(R.drawable.title_bar_text_selector);

            setCenterLeftvColor(R.color.white);
            setCenterRightvColor(R.color.white);
            setCenterCvColor(R.color.white);
        }

    }

    @Override
    protected int setView()
    {
        return R.layout.activity_message_and_mate_main;
    }

    @Override
    protected void findViews()
    {
        mViewPager = (ViewPager) findViewById(R.id.message_and_mate_view_pager);
    }

    @Override
    protected void initEvent()
    {
        setCenterLeftListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // Before switching to page 0, any search running on the study-mate page is ended.
                // The middle tab skips this because it opens that page.
                if (mStudyMateFragment != null && mStudyMateFragment.isSearch())
                {
                    mStudyMateFragment.cancelSearch();
                }
                setmViewPager(0);
            }
        });

        setCenterCListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                setmViewPager(1);
            }
        });

        setCenterRightListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                if (mStudyMateFragment != null && mStudyMateFragment.isSearch())
                {
                    mStudyMateFragment.cancelSearch();
                }
                setmViewPager(2);
            }
        });

        // Swipes also go through setmViewPager, so the tab highlight follows the page the user
        // dragged to.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                setmViewPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Override
    public void recycleResource()
    {
        // Pairs with the register call in init. Without it the bus would keep delivering events to
        // this activity after it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init()
    {
        EventBus.getDefault().register(this);
        hideBackBar();
        setCenterLeftTv(R.string.chat);
        setCenterCTv(R.string.chat_mate);
        setCenterRightTv(R.string.small_class1);
        // Highlights the first tab right away, before the delayed adapter setup selects page 0.
        setCenterLeftTvSelect();

        initFragmentList();
        setupAdapter();
    }

    @Override
    protected void setUserTheme(boolean isDefaultTheme, String topColor)
    {
        super.setUserTheme(isDefaultTheme, topColor);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void loadData()
    {
        getRemarks();
    }

    /**
     * Single switch point for both tabs and swipes: it jumps without the scroll animation, then
     * updates the tab highlight.
     */
    public void setmViewPager(int item){
        if(mViewPager != null){
            mViewPager.setCurrentItem(item, false);
        }
        // Runs even when the pager is null, so the highlight can still change.
        setmViewPagerColor(item);
    }

    /**
     * An index outside 0..2 leaves the highlight unchanged.
     */
    public void setmViewPagerColor(int item){
        if(item == 0){
            setCenterLeftTvSelect();
        }else if (item == 1){
            setCenterCTvSelect();
        }else if (item == 2){
            setCenterRightTvSelect();
        }
    }

    /**
     * 初始化 fragmentlist
     */
    private void initFragmentList()
    {
        // Builds new fragments on each call and clears the list first, so repeated calls never
        // leave duplicates behind.
        mStudyMateFragment = new StudyMateFragment();
        fragmentList.clear();
        fragmentList.add(new MessageListFragment());
        fragmentList.add(mStudyMateFragment);
        fragmentList.add(new SmallClassAllActivity());
    }

    /**
     * Posts the adapter setup through a Handler on the calling thread's looper, to run 100 ms
     * later, and then shows page 0.
     */
    private void setupAdapter()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                // The adapter is created once and reused if this runs again.
                if (mAdapter == null)
                {
                    mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // With three pages, a limit of 2 keeps every page alive. From page 0, pages 1 and
                // 2 are both within two steps, so switching tabs does not recreate a fragment.
                mViewPager.setOffscreenPageLimit(2);
                setmViewPager(0);
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a two-item menu. Item 0 opens the find-study-mate screen, item 1 opens the scanner,
     * and any click closes the menu.
     */
    public void addRightTitlePopMenu()
    {
        List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<>();
        CWPopMenu.PopMenuInfo popMenuInfo = new CWPopMenu.PopMenuInfo();
        popMenuInfo.setPopMenuName("添加学伴");
        popMenuInfo.setPopMenuImg(R.mipmap.tj_add);
        popMenuInfos.add(popMenuInfo);

        CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
        popMenuInfo1.setPopMenuName("扫一扫");
        popMenuInfo1.setPopMenuImg(R.mipmap.tj_ss);
        popMenuInfos.add(popMenuInfo1);

        mAddPopMenu = new CWPopMenu(this, popMenuInfos, R.mipmap.tj_bg);
        mAddPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                switch (position)
                {
                    case 0:
                        //添加学伴
                        StudyMateJumpManager.jumpToFindStudyMateActivity(MessageAndMateFragment.this, R.string.space);
                        break;

                    case 1:
                        //扫一扫
                        MeJumpManager.jumpToCapture(MessageAndMateFragment.this);
                        break;

                    default:
                        break;
                }
                mAddPopMenu.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns false without calling super.onKeyDown, so the base class's back handling in
        // this method is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests the remark list with request code 0 and, on success, stores it locally. Failures
     * only reach the base callback.
     */
    public void getRemarks()
    {
        StudyMateResquestUtil.getRemarks(0, new BaseDao.BaseCallBack()
        {

            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                // Expects data to be a list of UserRemark. Each one is copied into a StudymateInfo
                // whose user id is the mate id; for example, a remark for mate 42 yields a
                // StudymateInfo with userId 42.
                ArrayList<UserRemark> rks = (ArrayList<UserRemark>) data;
                ArrayList<StudymateInfo> remarks = new ArrayList<>();
                for (int i = 0; i < rks.size(); i++)
                {
                    StudymateInfo si = new StudymateInfo();
                    si.setUserId(rks.get(i).getMateId());
                    si.setRemark(rks.get(i).getRemark());
                    remarks.add(si);
                }
                // The file path is built from the signed-in user's id, so each account keeps its
                // own remark file.
                TopicDataUtils.saveFile(TopicConstants.getMyRemarkPath(getUserInfo().getUserId()), remarks);

            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
            }

        });
    }
}
