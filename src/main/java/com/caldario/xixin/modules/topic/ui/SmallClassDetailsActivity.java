/*
 * Shows the detail screen for one small class. It reads a SmallClass from the launching intent and
 * fetches it again by id. The result fills a collapsible header and a four-tab pager whose
 * fragments all get the same class object. Each fragment reports its scrolling back through the
 * ScrollTabHolder methods, but only the page on screen moves the header, and a page switch asks
 * the new page to line its list up with the header's current offset. One click listener sends taps
 * to posting, profile, daily check-in, group chat, exit or delete, and sharing. Any
 * DeleteSmallClass event carrying this class's id closes the screen.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.DiscussDetailViewPagerAdapter;
import com.caldario.xixin.modules.topic.adapter.SmallClassDetailViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollTabHolder so the pager's fragments can call back into the activity with their
 * scroll positions, which the activity turns into header translation.
 */
public class SmallClassDetailsActivity extends BaseFragmentActivity implements ScrollTabHolder
{
    private TextView tvDiscussTitle;
    private TextView tvJoinNumber;
    private TextView tvJoin;
    private SimpleDraweeView ivClassLogo;
    private SimpleDraweeView baseItemIv;
    private ImageView writeTopicIv;
    private DisableSlideViewPage discussViewpage;
    private RelativeLayout rlHead;
    private SlidingTabLayout growthNavigTab;
    /**
     * Created only once, the first time the delayed runnable in initPageData runs; the page-change
     * listener reads its getScrollTabHolders, and that listener is attached in the same runnable
     * after the adapter is set.
     */
    private DiscussDetailViewPagerAdapter mAdapter;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvPostSign;//打卡
    private RelativeLayout rlAvatar;
    private RelativeLayout llHead;

    /**
     * Starts as the intent's copy and is replaced by the fetched copy on success; nearly every
     * action reads it, and the read and check-in callbacks change its counters and flag in place.
     */
    private SmallClass mSmallClass;
    /**
     * Stays empty until setDiscussDetails copies a non-null name, so the first progress bar is
     * shown with empty text.
     */
    private String title = "";
    /**
     * Set in setDiscussDetails from the group id (1 when there is a group, 0 otherwise) and
     * compared against the SmallClassStatu constants when the join button is tapped.
     */
    private int smallClassStatu;// 0 是未满人数  1是进行的 2是教师结束 3是学生退班

    /**
     * Order of insertion is the tab order, and its size is checked against the number of
     * registered scroll holders in onPageSelected.
     */
    private List<Fragment> fragmentList = new ArrayList();

    /**
     * Used by getScrollY as the assumed scrolled height once a list has moved past its first two
     * rows.
     */
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    /**
     * Lower bound for the header's translation, so the header can slide up by at most
     * header_height_145 pixels.
     */
    private int mMinHeaderTranslation;

    @Override
    protected int setView() {
        return R.layout.activity_small_class_head;
    }

    @Override
    protected void findViews() {
        tvDiscussTitle = (TextView) findViewById(R.id.tv_discuss_title);
        tvJoinNumber = (TextView) findViewById(R.id.tv_join_number);
        tvJoin = (TextView) findViewById(R.id.tv_join);//入群
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvPostSign = (TextView) findViewById(R.id.tv_post_sign);
        rlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        rlHead = (RelativeLayout)findViewById(R.id.rl_head);
        writeTopicIv = (ImageView) findViewById(R.id.write_topic_iv);
        baseItemIv = (SimpleDraweeView) findViewById(R.id.base_item_iv);
        ivClassLogo = (SimpleDraweeView) findViewById(R.id.iv_class_logo);
        llHead = (RelativeLayout)findViewById(R.id.ll_head);
        discussViewpage = (DisableSlideViewPage) findViewById(R.id.view_pager_growth);
        growthNavigTab = (SlidingTabLayout) findViewById(R.id.growth_navig_tab);
    }

    @Override
    protected void initEvent() {
        tvJoin.setOnClickListener(clickListener);
        writeTopicIv.setOnClickListener(clickListener);
        baseItemIv.setOnClickListener(clickListener);
        baseItemIv.setOnClickListener(clickListener);
        rlAvatar.setOnClickListener(clickListener);
        tvPostSign.setOnClickListener(clickListener);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        if(getIntent() != null){
            mSmallClass = (SmallClass) getIntent().getSerializableExtra("small_class_data");
        }
        getDiscussDetails(mSmallClass.getId());
        // The title bar's right image shares the click listener, whose img_right case opens the
        // share dialog.
        setRightImgListener(clickListener);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_145);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_145);
        mMinHeaderTranslation = -mMinHeaderHeight;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }



    /**
     * 获取详情
     */
    private void getDiscussDetails(String discussTitleId){
        showMiddleProgressBar(title);
        // On success the spinner is hidden, the object is replaced, and pages are built before the
        // header is filled; on failure only a toast is shown and the pager stays without an
        // adapter.
        TopicRequestUtil.getSmallClass(discussTitleId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object obj, int total){
                super.success(obj, total);
                hideMiddleProgressBar();
                mSmallClass = (SmallClass)obj;
                initPageData();
                setDiscussDetails();
            }

            @Override
            public void failed(int errno, Object strMsg) {
                super.failed(errno, strMsg);
                hideMiddleProgressBar();
                CWToast toast = CWToast.makeText_2(SmallClassDetailsActivity.this, getString(R.string.topic_get_detail_error), 0).setToastType(0);
                toast.show();
            }
        });
    }

    private void setDiscussDetails(){
        // Header is fixed at 200dp, while scrolling may shift it up by header_height_145 pixels at
        // most.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(200));
        rlHead.setLayoutParams(params);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_145);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_145);
        mMinHeaderTranslation = -mMinHeaderHeight;
        IVUtils.setHeadImage(baseItemIv, mSmallClass.getIcon());
        IVUtils.setHeadImage(ivClassLogo, mSmallClass.getIcon());
        tvName.setText(mSmallClass.getTitle());
        tvDesc.setText(mSmallClass.getContent());
        if (mSmallClass.getName() != null) {
            title = mSmallClass.getName();
        }
        setTitleText(title);
        // Builds a line like "成员：12  帖子：30" from the student and post counts.
        tvDiscussTitle.setText("成员：" + mSmallClass.getStuCount() + "  帖子：" + mSmallClass.getPostsCount());
        // A rank is shown only when positive: pos 3 gives "家族排名：3", while pos 0 or a missing
        // XbStudent gives "无".
        if (mSmallClass.getXbStudent() != null && mSmallClass.getXbStudent().getPos() > 0) {
            tvJoinNumber.setText("家族排名：" + mSmallClass.getXbStudent().getPos());
        } else {
            tvJoinNumber.setText("家族排名：" + "无");
        }
        // An isDk of 1 marks today's check-in as done; the same flag gates the check-in click.
        if(mSmallClass.getXbStudent() != null && mSmallClass.getXbStudent().getIsDk() == 1){
            tvPostSign.setText("已打卡");
        }else{
            tvPostSign.setText("每日打卡");
        }
        // Group id alone picks the status: non-zero means the button opens group chat, zero shows
        // "人数未满" and hides the write button.
        if(mSmallClass != null && mSmallClass.getGroupId() != 0){
            tvJoin.setVisibility(View.VISIBLE);
            tvJoin.setText("进入群聊");
            smallClassStatu = 1;
        }else{
            tvJoin.setVisibility(View.VISIBLE);
            smallClassStatu = 0;
            tvJoin.setText("人数未满");
            writeTopicIv.setVisibility(View.GONE);
        }
        // Runs after the group-id branch, so with an XbStudent present it shows the write button
        // again even when the zero-group-id branch had hidden it; without one, join and check-in
        // become invisible and writing is gone.
        if(mSmallClass.getXbStudent() == null){
            tvJoin.setVisibility(View.INVISIBLE);
            tvPostSign.setVisibility(View.INVISIBLE);
            writeTopicIv.setVisibility(View.GONE);
        }else{
            writeTopicIv.setVisibility(View.VISIBLE);
        }
        // Reports the view to the server after every successful load.
        readSmallClass();
    }

    private void initPageData(){
        // Clearing first keeps a repeated load from stacking a second set of four fragments.
        fragmentList.clear();
        // A single Bundle is shared by all four fragments, each finding the class under the key
        // "mSmallClass".
        Bundle bundle = new Bundle();
        bundle.putSerializable("mSmallClass", mSmallClass);
        DiscussAllListFragment discussAllListFragment = new DiscussAllListFragment();
        discussAllListFragment.setArguments(bundle);

        DiscussNewListFragment discussNewListFragment = new DiscussNewListFragment();
        discussNewListFragment.setArguments(bundle);

        DiscussRecommendListFragment discussRecommendListFragment = new DiscussRecommendListFragment();
        discussRecommendListFragment.setArguments(bundle);

        CardDetailsFragment discussDetailsFragment = new CardDetailsFragment();
        discussDetailsFragment.setArguments(bundle);

        fragmentList.add(discussAllListFragment);
        fragmentList.add(discussNewListFragment);
        fragmentList.add(discussRecommendListFragment);
        fragmentList.add(discussDetailsFragment);

        // 延时100ms后再设置viewpager适配器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mAdapter == null) {
                    mAdapter = new SmallClassDetailViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                discussViewpage.setAdapter(mAdapter);
                // With four pages, a limit of 3 keeps every page alive alongside the current one,
                // so each fragment's scroll holder stays available.
                discussViewpage.setOffscreenPageLimit(3);
                // The tab layout forwards page events to this listener, so it is set before
                // setViewPager links the tab to the pager.
                growthNavigTab.setOnPageChangeListener(getViewPagerPageChangeListener());
                discussViewpage.setCurrentItem(0);
                growthNavigTab.setViewPager(discussViewpage);
            }

        }, 100);
    }

    private void readSmallClass(){
        // Sends the class id with type 5; failures are ignored and nothing is retried.
        TopicRequestUtil.readTopicPost(mSmallClass.getId(), 5, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errno, Object strMsg){
                super.failed(errno, strMsg);
            }

            @Override
            public void success(Object obj, int total){
                super.success(obj, total);
                // Only the local view counter grows; the header does not display it.
                mSmallClass.setXbViews(mSmallClass.getXbViews() + 1);
            }
        });
    }

    private void deleteSmallClass(){
        // On success the DeleteSmallClass event carries this class, so onEventMainThread here and
        // any other subscriber holding the same id will react.
        TopicRequestUtil.deleteSmallClass(mSmallClass.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errno, Object strMsg){
                super.failed(errno, strMsg);
            }

            @Override
            public void success(Object obj){
                super.success(obj);
                TopicEventFactory.getInstance().sendDeleteSmallClass(mSmallClass);
                showToastAlert("删除成功");
            }
        });
    }

    /**
     * 退班
     */
    private void exitSmallClass(){
        // Success sends the same delete event as deleteSmallClass, which closes this screen
        // through onEventMainThread.
        if(mSmallClass != null) {
            TopicRequestUtil.exitSmallClass(mSmallClass.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void failed(int errno, Object strMsg) {
                    super.failed(errno, strMsg);
                }

                @Override
                public void success(Object obj) {
                    super.success(obj);
                    showToastAlert("退班成功");
                    TopicEventFactory.getInstance().sendDeleteSmallClass(mSmallClass);
                }
            });
        }
    }

    /**
     * 打卡
     */
    private void smallClassSign(){

        // Uses the member record's id; the click handler calls this only when XbStudent exists and
        // isDk is 0.
        TopicRequestUtil.smallClassSign(mSmallClass.getXbStudent().getId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errno, Object strMsg) {
                super.failed(errno, strMsg);
            }

            @Override
            public void success(Object obj, int total) {
                super.success(obj, total);
                // Updating both the label and the flag makes a second tap show "今日已打卡" locally
                // instead of sending another request.
                tvPostSign.setText("已打卡");
                mSmallClass.getXbStudent().setIsDk(1);
            }
        });

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener(){
        @Override
        public void avertRepeatOnClick(View v){
            // Sends each tap to its action by view id; ids with no case are ignored.
            switch(v.getId()){
                case R.id.write_topic_iv : // 写帖子
                    if(mSmallClass != null){
                        TopicJumpManager.jumpToWriteTopicDiscussPostActivity(SmallClassDetailsActivity.this, mSmallClass, R.string.space);
                    }else{
                        CWToast toast = CWToast.makeText_2(SmallClassDetailsActivity.this, "你还没加入该基地哦", 0).setToastType(0);
                        toast.show();
                    }
                    break;
                case R.id.base_item_iv : // 跳转个人详情
                    // Skips opening the profile when the class's student is the logged-in user.
                    if(mSmallClass != null && mSmallClass.getStudent() != null && mSmallClass.getStudent().getUserId() != getUserInfo().getUserId()) {
                        StudyMateJumpManager.jumpToStudyMateInfo(SmallClassDetailsActivity.this, mSmallClass.getStudent(), 0);
                    }
                    break;
                case R.id.tv_post_sign : // 打卡
                    if(mSmallClass.getXbStudent() != null){
                        if(mSmallClass.getXbStudent().getIsDk() == 0){
                            smallClassSign();
                        }else{
                            showToastSuccess("今日已打卡");
                        }
                    }
                    break;
                case R.id.tv_join://入群
                    if(mSmallClass != null){
                        // Compares the status from setDiscussDetails with the constants: status 3
                        // exits, status 2 deletes, and status 1 opens the group chat.
                        if(smallClassStatu == SmallClassStatu.SMALL_CLASS_END_STUDENT){//学生退班
                            exitSmallClass();
                        }else if(smallClassStatu == SmallClassStatu.SMALL_CLASS_END_TEACHER){//教师结束
                            deleteSmallClass();
                        }else if(smallClassStatu == SmallClassStatu.SMALL_CLASS_START){
                            if(mSmallClass.getGroupId() != 0){
                                // The chat target is built from the class's group id plus fixed
                                // qunType and groupType values.
                                GroupInfo group = new GroupInfo();
                                group.setGroupId(mSmallClass.getGroupId());
                                group.setQunType(1);
                                group.setGroupType(19);
                                ChatJumpManager.jumpToGroupChat(SmallClassDetailsActivity.this, R.string.space, group, 0);//入群
                            }
                        }
                    }
                    break;
                case R.id.img_right:
                    share();
                    break;
            }
        }
    };

    /**
     * viewPager滑动监听
     */
    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state){
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
                // The adjacent page about to appear is chosen by comparing the scroll position
                // with the current item. For example, with current 1, dragging back gives position
                // 0 and holder 0, while dragging forward gives position 1 and holder 2.
                int current = discussViewpage.getCurrentItem();
                // A zero pixel offset means the pager has settled, so no adjustment is made.
                if (positionOffsetPixels > 0) {
                    SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                    ScrollTabHolder currentHolder;
                    if (position < current) {
                        currentHolder = scrollTabHolders.valueAt(position);
                    } else {
                        currentHolder = scrollTabHolders.valueAt(position + 1);
                    }
                    if (currentHolder != null) {
                        // Passes the part of the header still visible, which is its height plus
                        // its negative translation (600 + (-290) = 310), along with the full
                        // height.
                        currentHolder.adjustScroll((int) (rlHead.getHeight()
                                + rlHead.getTranslationY()), rlHead.getHeight());
                    }
                }
            }

            @Override
            public void onPageSelected(int position){
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                // Runs only once every page has registered a holder, since valueAt indexes the
                // sparse array by its position order.
                if (scrollTabHolders != null && scrollTabHolders.size() == fragmentList.size()) {
                    ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
                    currentHolder.adjustScroll((int) (rlHead.getHeight()
                            + rlHead.getTranslationY()), rlHead.getHeight());
                    // Any playing video is stopped when the user switches tabs.
                    KHBVideoPlayer.releaseAllVideos();
                }
            }
        };
        return onPageChangeListener;
    }

    private void share() {
        // The share uses the class content as summary and its name as title, a custom app-scheme
        // URL carrying the class id, a fixed default image, and content type 17.
        ShareInfo share = new ShareInfo();
        share.setSummary(mSmallClass.getContent());
        share.setTitle(mSmallClass.getName());
        String gameUrl = "app://kehoubang/smallclassshare?id=" + mSmallClass.getId();

        String imagePath = "http://img.example/image/topic_default.png";
        share.setImagePath(imagePath);

        share.setUrl(gameUrl);
        share.setContentId(mSmallClass.getId());
        share.setType(17);
        XixinUtils.showShareDialog(this, null, share, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent so the finished activity stops receiving delete
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // Fragments call this through ScrollTabHolder; the work is passed on to adjustScroll1.
        adjustScroll1(scrollHeight, headerHeight);
    }

    public void adjustScroll1(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
            int pagePosition) {
        onListViewScroll1(view, firstVisibleItem, visibleItemCount, totalItemCount, pagePosition);
    }

    /**
     * Scroll reports from pages other than the one on screen are dropped, so offscreen lists
     * cannot move the header.
     */
    public void onListViewScroll1(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount, int pagePosition) {
        //listView下滑动监听
        if (discussViewpage != null && discussViewpage.getCurrentItem() == pagePosition) {
            scrollHeader(getScrollY(view));
        }
    }

    /**
     * Estimates a list's scroll offset from its first two children, returning 0 when fewer than
     * two are laid out. At rest the second child's top equals the first child's height, which
     * gives 0. A first child 600 high with the second at top 450 gives 150. From position 2 on,
     * the full mHeaderHeight is returned, which pushes the header to its limit.
     */
    private int getScrollY(AbsListView view) {
        View c0 = view.getChildAt(0);
        View c1 = view.getChildAt(1);
        if (c1 == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c1.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 2) {
            headerHeight = mHeaderHeight;
            top = 0;
        } else {
            headerHeight = c0.getHeight();
        }

        return headerHeight - top;
    }

    private void scrollHeader(int scrollY) {
        // Clamps the upward shift. With a limit of 435 px, scrollY 150 gives -150 and scrollY 1000
        // gives -435. The inner header then moves the opposite way by a third, e.g. +50 for -150,
        // for a parallax effect.
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        rlHead.setTranslationY(translationY);
        llHead.setTranslationY(-translationY / 3);
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY,
            int pagePosition) {
        onScrollViewScroll1(view, x, y, oldX, oldY, pagePosition);
    }

    /**
     * ScrollView pages report their real scroll offset, so no estimate is needed; only the page on
     * screen moves the header.
     */
    public void onScrollViewScroll1(ScrollView view, int x, int y, int oldX, int oldY,
            int pagePosition) {
        //scrollView下滑动监听
        if (discussViewpage.getCurrentItem() == pagePosition) {
            scrollHeader(view.getScrollY());
        }
    }

    @Override
    protected void setUserTheme(boolean isDefault, String topColor) {
        if(isDefault){
            setRightImg(R.mipmap.ico_share_green);
        }else{
            setRightImg(R.mipmap.ico_share);
        }
    }

    /**
     * Closes the screen only when the event's class id equals this screen's class id, whether the
     * event came from this screen or another.
     */
    public void onEventMainThread(TopicEventFactory.DeleteSmallClass deleteSmallClass){
        if(deleteSmallClass != null && deleteSmallClass.getmSmallClass() != null && deleteSmallClass.getmSmallClass().getId().equals(mSmallClass.getId())){
            finish();
        }

    }

    /**
     * Values compared against smallClassStatu in the join button's click case.
     */
    public static class SmallClassStatu{
        public final static int SMALL_CLASS_WAIT_START = 0;//0 是未满人数
        public final static int SMALL_CLASS_START = 1;// 1是进行的
        public final static int SMALL_CLASS_END_TEACHER = 2;// 2是教师结束
        public final static int SMALL_CLASS_END_STUDENT = 3;// 3是学生退班

    }
}
