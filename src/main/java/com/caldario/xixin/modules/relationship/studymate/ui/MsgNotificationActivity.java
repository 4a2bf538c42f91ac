/*
 * Wires three title-bar tabs to a three-page ViewPager in both directions. A tab click and a swipe
 * both end in setmViewPager, which moves the pager and the tab highlight together. The pages are
 * created once in init and kept in fragmentList, which the inline adapter reads by index.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ui.QunMsgNotiFragment;
import com.caldario.xixin.modules.me.ui.SysMsgNotiFragment;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Message notifications (session type 27 of the message list), three pages in one ViewPager: 0 the
 * study-mate invitations, 1 the group notices, 2 the system notices. The three title-bar tabs and
 * the pager are kept in step through setmViewPager.
 */
public class MsgNotificationActivity extends BaseFragmentActivity
{
    private ViewPager mViewPager;
    /**
     * List order is page order, and the tab listeners' indexes 0, 1 and 2 depend on it.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected int setView()
    {
        return R.layout.activity_msg_notification;
    }

    @Override
    protected void findViews()
    {
        mViewPager = (ViewPager) findViewById(R.id.msg_notification_view_pager);
    }

    @Override
    protected void initEvent()
    {
        setCenterLeftListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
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
                setmViewPager(2);
            }
        });
        // Keeps the highlight right after a swipe. When a tab click changes the page, this also
        // fires with the same index. The second setCurrentItem then targets the page already
        // shown, which does not fire the listener again, so the calls do not loop.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                setmViewPager(position);
            }
        });
    }

    @Override
    protected void init()
    {
        setCenterLeftTv(R.string.msg_noti_mate);
        setCenterCTv(R.string.msg_noti_qun);
        setCenterRightTv(R.string.msg_noti_sys);
        // The pager starts on page 0, so the left tab is highlighted to match before any click or
        // swipe.
        setCenterLeftTvSelect();

        fragmentList.add(new MateMsgNotiFragment());
        fragmentList.add(new QunMsgNotiFragment());
        fragmentList.add(new SysMsgNotiFragment());
        // FragmentPagerAdapter asks getItem for a position only when the FragmentManager has no
        // fragment for it yet. After the activity is recreated, the restored fragments are used
        // instead of the new list entries.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                return fragmentList.get(position);
            }

            @Override
            public int getCount()
            {
                return fragmentList.size();
            }
        });
        // Every page stays alive, so switching tabs does not reload them.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void loadData()
    {

    }

    /**
     * Switches the page without animation and moves the tab highlight with it.
     */
    private void setmViewPager(int item)
    {
        mViewPager.setCurrentItem(item, false);
        // An index outside 0..2 moves the pager but leaves the highlight unchanged.
        if (item == 0) {
            setCenterLeftTvSelect();
        } else if (item == 1) {
            setCenterCTvSelect();
        } else if (item == 2) {
            setCenterRightTvSelect();
        }
    }

    @Override
    public void recycleResource()
    {

    }
}
