package com.caldario.xixin.modules.study.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帮会
 * 
 */
public class MyGangActivity extends BaseFragmentActivity implements ScrollTabHolder{

    /**
     * The game hall's three tabs (my gang, ranking, past ranking), added by setFragment; the pager
     * and isJoinGang act on them.
     */
    private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<ScrollayoutHolderFragment>();
    private SlidingTabLayout mNavigTab;
    private ViewPager mViewPager;
    private String title;
    private Bang mBang;
    private int mBangUnread;
    private MyGangFragment myGangFragment;
    private GangRankFragment gangRankFragment;
    private HistoryGangRankFragment historyGangRankFragment;
    private MyGang myGangData;
    private Product mProductBang;

    /**
     * Dismiss, quit, member-removal and group-deletion events mark the user as out of a gang;
     * agree and join events mark them as in one. All of them are passed on to every tab.
     */
    public void onEventMainThread(RelationEventFactory.DismissBangpaiEvent event) {
        isJoinGang(false);
    }

    public void onEventMainThread(RelationEventFactory.QuitBangpaiEvent event) {
        isJoinGang(false);
    }
    public void onEventMainThread(InvitationEventFactory.BangAgreeInvitationEvent event){
       isJoinGang(true);
    }
    public void onEventMainThread(InvitationEventFactory.JoinBangEvent event) {
        isJoinGang(true);
    }
    public void onEventMainThread(RelationEventFactory.DeleteQunMemberEvent event) {
        isJoinGang(false);
    }
    public void onEventMainThread(RelationEventFactory.DeleteQunEvent event) {
        isJoinGang(false);
    }

    /**
     * A new invitation only refreshes the unread count; it does not re-run the relationship
     * lookup.
     */
    public void onEventMainThread(InvitationEventFactory.BangInvitationEvent event) {
        getMyBangData(false);
    }



    private MyGangPagerAdapter mPagerAdapter;
    class MyGangPagerAdapter extends FragmentPagerAdapter {
        private List<ScrollayoutHolderFragment> mNumFragments;

        public MyGangPagerAdapter(FragmentManager fm, List<ScrollayoutHolderFragment> numFragments) {
            super(fm);
            this.mNumFragments = numFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mNumFragments.get(position);
        }

        @Override
        public int getCount() {
            return mNumFragments.size();
        }

        /**
         * The titles match a fixed three-tab layout; any position past 2 throws.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "我的帮派";
                    break;
                case 1:
                    title = "帮派排行榜";
                    break;
                case 2:
                    title = "往期赛榜";
                    break;
                default:
                    throw new IllegalArgumentException("wrong position for the fragment in vehicle page");
            }
            return title;
        }
    }

    /**
     * The unread count is refreshed each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyBangData(false);
    }

    @Override
    protected int setView() {
        return R.layout.activity_my_gang;
    }

    @Override
    protected void findViews() {
        mNavigTab = (SlidingTabLayout) findViewById(R.id.activity_my_gang_navig_tab);
        mViewPager = (ViewPager) findViewById(R.id.activity_my_gang_viewpager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so onEventMainThread handlers receive
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        title = getString(R.string.bangpai);
        setTitleText(title);
        setFragment();
    }

    private void setFragment() {
        myGangFragment = new MyGangFragment();
        fragmentList.add(myGangFragment);
        gangRankFragment = new GangRankFragment();
        fragmentList.add(gangRankFragment);
        historyGangRankFragment = new HistoryGangRankFragment();
        fragmentList.add(historyGangRankFragment);
        // The pager is wired after a 100 ms delay on the main thread; if the adapter already
        // exists, it is reused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPagerAdapter == null) {
                    mPagerAdapter = new MyGangPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mPagerAdapter);
                // A limit of 3 keeps all tabs alive, so their state survives swiping between them.
                mViewPager.setOffscreenPageLimit(3);
                mNavigTab.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigTab.setViewPager(mViewPager);
                mViewPager.setCurrentItem(0, false);
            }
        }, 100);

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
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {

    }
    /**
     * Every fragment in the list is notified; null entries are skipped.
     */
    public void isJoinGang(boolean flag) {
        if (fragmentList == null || fragmentList.isEmpty())
            return;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) == null || !(fragmentList.get(i) instanceof ScrollayoutHolderFragment))
                continue;
            ScrollayoutHolderFragment myGangFragment = fragmentList.get(i);
            myGangFragment.isJoinGang(flag);
        }
    }

    private void getMyBangData(final boolean isInit) {
        StudyRequestUtil.getMyBangPai(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mBang = (Bang) data;
                if (mBang != null) {
                    mBangUnread = mBang.getUnread();
                    setBangMsgCount();
                    // Only the call from setMyGang passes true, so the notice-button lookup runs
                    // only after gang data has been supplied.
                    if (isInit)
                        if (mBang.getId() != null) {
                            getBangPaiWithStudentShip();
                        }
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });
    }

    private void setBangMsgCount() {
        // The badge is hidden when the count is 0. Otherwise it shows only if the product gang is
        // verified and the user is its creator. mProductBang is never assigned in this class, so
        // it stays null unless set elsewhere, and in that case the badge stays hidden.
        if (mBangUnread == 0) {
            hideRightIndicateText();
        } else {
            //班派未读信息提示 角色为创建者，和班派已验证 才显示红点
            if (mProductBang != null && mProductBang.getBang() != null && mProductBang.getBangStudent() != null) {
                if (mProductBang.getBang().getIsVerify() == 1 && mProductBang.getBangStudent().getIsCreator() == 1) {
                    showRightIndicateText();
                    setIndicateText(mBangUnread);
                }
            }
        }
    }

    private void getBangPaiWithStudentShip() {
        // Needs myGangData from setMyGang; without it, no request is made.
        if (myGangData != null) {
            showMiddleProgressBar(title);
            StudyRequestUtil.getBangPaiWithStudentShipCa(myGangData.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    hideMiddleProgressBar();
                    List<BangPaiRelationShip> bangPaiRelationShip = (List<BangPaiRelationShip>) data;

                    if (bangPaiRelationShip != null && bangPaiRelationShip.size() > 0) {
                        // Only the first relationship decides the right button: "notice" when the
                        // gang is verified, blank otherwise.
                        BangPaiRelationShip bs = bangPaiRelationShip.get(0);
                        if (bs != null) {
                            BangPai bp = bs.getBang();
                            if (bs != null && bp.getIsVerify() == 1 ) {
                                setRightBtnText(R.string.notice);
                                setRightBtnListener(new XixinOnClickListener() {
                                    @Override
                                    public void avertRepeatOnClick(View v) {
                                        StudyJumpManager.jumpToBangPaiNoti(MyGangActivity.this);
                                    }
                                });
                            }else{
                                setRightBtnText("");
                            }
                        }
                    }
                }

                @Override
                public void failed(int errCode) {
                    super.failed(errCode);
                    hideMiddleProgressBar();
                }
            });
        }
    }
    /**
     * A null gang is ignored, and the previously stored data is kept.
     */
    public void setMyGang(MyGang myGang){
        if(myGang != null){
            myGangData = myGang;
            getMyBangData(true);
        }
    }
}
