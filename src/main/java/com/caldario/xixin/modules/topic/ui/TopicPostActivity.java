/*
 * Shows a topic screen: a header with a background image and join or enter-chat buttons, above a
 * three-page ViewPager with a sliding tab bar. init reads the Topic from the intent, loads the
 * header image and builds the fragment list; after a 100 ms delay it attaches the adapter and tab
 * bar and opens the middle page. Pages report their scrolling through the ScrollTabHolder
 * callbacks, and the activity slides the header up to a limit with a parallax image. On page
 * changes it tells the incoming page how much header is still showing. A membership query picks
 * which button shows, and joining runs a permission check before the join request.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.topic.bean.Topic;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopicPostActivity extends BaseFragmentActivity implements ScrollTabHolder {

    private View mHeader;
    private ImageView mTopImage;
    private SlidingTabLayout mNavigBar;
    private ViewPager mViewPager;
    /**
     * Filled once by setFragmentList in a fixed order: index 0 discussion, 1 posts, 2 ranking;
     * onActivityResult relies on index 1 holding the TopicPostFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private TopicPostViewPagerAdapter mAdapter;
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    /**
     * Negative of the minimum header height and the lowest header translation allowed; for a 150
     * px minimum it is -150, so the header slides up at most 150 px.
     */
    private int mMinHeaderTranslation;
    private int tabHeight;
    private int mScrollState;
    private Topic mTopic;
    public String title = "";
    private TextView addFollowIv;
    private Button addFollowBt;
    private Button deleteFollowBt;

    @Override
    protected int setView() {
        return R.layout.activity_topic_post_main;
    }

    @Override
    protected void findViews() {
        mTopImage = (ImageView) findViewById(R.id.image);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
        mHeader = findViewById(R.id.header);
        addFollowIv = (TextView) findViewById(R.id.add_follow_iv);
        addFollowBt = (Button) findViewById(R.id.add_follow_bt);
        deleteFollowBt = (Button) findViewById(R.id.delete_follow_bt);
    }

    @Override
    protected void initEvent() {
        addFollowBt.setOnClickListener(clickListener);
        deleteFollowBt.setOnClickListener(clickListener);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            // The topic must be set before setupAdapter runs, because every page is built with it.
            mTopic = (Topic) getIntent().getSerializableExtra("topic_data");
            title = mTopic.getName();

            setTitleText(title);
            setTitlebarType(6);

            // Loads the topic background into the header through a thumbnail URL, decoded to a 600
            // by 600 target size.
            TCPImageLoader.getInstance().displayImage(Utils.getAliThumbnailUrl(mTopic.getBackImg(), null, 50), mTopImage, new ImageSize(600,600), Constants.getImgOptions(), null);
        }
        // Dimensions are read before pages exist, so scroll callbacks never see zeroed limits.
        initValues();
        setupAdapter();
        if (mTopic != null)
            addFollowIv.setText(getString(R.string.topic_post_number, mTopic.getPostsCount()));
        setIsMyFollower();
    }

    /**
     * Asks RelationDao whether the current user is in the topic's group; the callback's Boolean
     * picks the button: true shows the enter-chat button, false the join button. With no topic
     * nothing is queried and the layout defaults stay.
     */
    private void setIsMyFollower(){
        if(mTopic != null){
            RelationDao.getInstance().isExist(1, mTopic.getGroupId(), getUserInfo().getUserId(), new BaseDao.BaseCallBack(){
                public void success(Object data) {
                    super.success(data);
                    boolean exist = (Boolean)data;
                    if(exist)
                    {
                        addFollowBt.setVisibility(View.GONE);
                        deleteFollowBt.setVisibility(View.VISIBLE);
                    }else{
                        addFollowBt.setVisibility(View.VISIBLE);
                        deleteFollowBt.setVisibility(View.GONE);
                    }
                };
            });
        }
    }

    @Override
    protected void loadData() {


    }

    private void initValues() {
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height_);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_);
        mMinHeaderTranslation = -mMinHeaderHeight;
    }

    private void setupAdapter() {
        setFragmentList();
        // The adapter, tab bar and first page are attached 100 ms later on this thread's Handler;
        // mAdapter is built only if still null, and the page listener reads it only after this
        // point.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mAdapter == null) {
                    mAdapter = new TopicPostViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // There are three pages, so a limit of 3 keeps every other page alive and able to
                // report scrolling.
                mViewPager.setOffscreenPageLimit(3);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);
                // Opens on the posts page rather than the first tab.
                mViewPager.setCurrentItem(1);
            }
        }, 100);

    }

    private void setFragmentList() {
        // Appends without clearing, so a second call would add three more pages.
        fragmentList.add(TopicDiscussFragment.newInstance(0, mTopic));
        fragmentList.add(TopicPostFragment.newInstance(1, 1, mTopic));
        fragmentList.add(ActivityTopicPostRankingFragment.newInstance(2, mTopic));
    }

    @Override
    public void adjustScroll(final int scrollHeight, int headerHeight) {

    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Until all three pages have registered a holder, the newly selected page is not
                // aligned.
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                if (scrollTabHolders == null || scrollTabHolders.size() != fragmentList.size()) {
                    return;
                }
                // valueAt indexes the sparse array in key order, so position finds the page only
                // while the keys are the page positions; the page gets the visible header height,
                // e.g. 600 + (-150) = 450, and the full height.
                ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
                currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int currentItem = mViewPager.getCurrentItem();
                // A positive offset means a drag between pages position and position + 1 is in
                // progress.
                if (positionOffsetPixels > 0) {
                    SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                    ScrollTabHolder fragmentContent;
                    // A position left of the current item means the drag is heading to that page;
                    // otherwise it heads to the next one, e.g. current 1 and position 1 targets
                    // index 2. That page is aligned before it comes into view; unlike
                    // onPageSelected there is no size check here.
                    if (position < currentItem) {
                        fragmentContent = scrollTabHolders.valueAt(position);
                    } else {
                        fragmentContent = scrollTabHolders.valueAt(position + 1);
                    }
                    fragmentContent.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        };
        return listener;
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Off-screen pages stay alive and scroll too, so only the page on screen may move the
        // header.
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(getScrollY(view));
        }
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, final int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(view.getScrollY());
        }
    }

    private void scrollHeader(int scrollY) {
        // Clamps the header to the minimum translation: scrollY 80 gives -80, scrollY 400 with a
        // -150 limit gives -150.
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(translationY);
        // The image moves back by a third of the header's shift, so at -150 it sits 50 px lower
        // and appears to scroll slower.
        mTopImage.setTranslationY(-translationY / 3);
    }

    /**
     * Estimates how far a list has scrolled from its first two visible children; with fewer than
     * two children it reports 0.
     */
    private int getScrollY(AbsListView view) {
        View firstChild = view.getChildAt(0);
        View secondChild = view.getChildAt(1);
        if (secondChild == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = secondChild.getTop();
        int headerHeight;
        // From the third item on, the full header height is reported, which scrollHeader then
        // clamps to the limit.
        if (firstVisiblePosition >= 2) {
            headerHeight = mHeaderHeight;
            top = 0;
        } else {
            // Otherwise the first child's height minus the second child's top, e.g. 600 - 450 =
            // 150 px scrolled.
            headerHeight = firstChild.getHeight();
        }

        return headerHeight - top;
    }

    /**
     * The join button runs the permission check; the enter-chat button opens the group chat with a
     * GroupInfo carrying only the topic's group id.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.study_avatar:
                    TopicJumpManager.jumpToStudyDynamicPersonActivity(TopicPostActivity.this, getUserInfo(), R.string.go_back);
                    break;
                case R.id.add_follow_bt:
                    checkPermission(mTopic.getGroupId());
                    break;
                case R.id.delete_follow_bt:
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.setGroupId(mTopic.getGroupId());
                    ChatJumpManager.jumpToGroupChat(TopicPostActivity.this, R.string.space, groupInfo, 0);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void recycleResource() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act; 1101 and 10010 reach the shared post update below, any
        // other code returns at once.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1101:
                    break;
                case 10010:
                    // For 10010 the posts page is first refreshed, then still gets the update
                    // below.
                    if(fragmentList.size() >= 3){
                        Fragment mTopicPostFragment = fragmentList.get(1);
                        if (mTopicPostFragment != null && mTopicPostFragment != null && mTopicPostFragment instanceof TopicPostFragment) {
                            ((TopicPostFragment) mTopicPostFragment).onRefresh();
                        }
                    }
                    break;
                default:
                    return;
            }

            if(fragmentList.size() >= 3){
                Fragment mTopicPostFragment = fragmentList.get(1);
                if (mTopicPostFragment != null && mTopicPostFragment instanceof TopicPostFragment && data!=null) {
                    TopicPost mTopicPost=(TopicPost) data.getSerializableExtra("topic_post_data");
                    // The returned post is applied by type: 1 calls updateTopicList, 2 calls
                    // replaceTopicList, and any other value, including the default 0, changes
                    // nothing.
                    int updateType = data.getIntExtra("topic_post_update_type", 0);
                    if(mTopicPost != null){
                        if(updateType == 1){
                            ((TopicPostFragment) mTopicPostFragment).updateTopicList(mTopicPost);
                        }else if(updateType == 2){
                            ((TopicPostFragment) mTopicPostFragment).replaceTopicList(mTopicPost);
                        }
                    }

                }
            }
        }
    }

    /**
     * 检查是否可加入班级
     */
    private void checkPermission(long groupId) {
        // On success the returned VerifyGroupInfo becomes a GroupInfo and the join request is
        // sent; error 4404 does the same with its data, 4405, 4406 and 4411 end silently, and
        // other errors show data as the message or a timeout text when it is empty.
        RelationDao.getInstance().getGroupPermission(groupId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                GroupInfo.VerifyGroupInfo gv = (GroupInfo.VerifyGroupInfo) data;
                GroupInfo groupInfo = getGroupInfoByVerifyGroupInfo(gv);
                applyAddGroup(groupInfo);
            }

            @Override
            public void failed(int errCode, Object data) {
                switch (errCode) {
                    case 4404:
                        GroupInfo.VerifyGroupInfo gv = (GroupInfo.VerifyGroupInfo) data;
                        GroupInfo groupInfo = getGroupInfoByVerifyGroupInfo(gv);
                        applyAddGroup(groupInfo);
                        break;
                    case 4405:
                    case 4406:
                    case 4411:
                        break;
                    default:
                        String msg = (String) data;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.login_error_time_out);
                        }
                        showToastError(msg);
                        break;
                }
            }

        });
    }

    /**
     * Without verification data only the topic's group id is set; otherwise id, name, dues and
     * verify flag come from the server data.
     */
    private GroupInfo getGroupInfoByVerifyGroupInfo(GroupInfo.VerifyGroupInfo gv) {
        GroupInfo groupInfo = new GroupInfo();
        if (gv == null) {
            groupInfo.setGroupId(mTopic.getGroupId());
        } else {
            groupInfo.setGroupId(gv.getGroupId());
            groupInfo.setGroupName(gv.getGroupName());
            groupInfo.setGroupDues(gv.getGroupDues());
            groupInfo.setGroupVerify(gv.getGroupVerify());
        }
        return groupInfo;
    }

    /**
     * 申请加入班级
     */
    private void applyAddGroup(final GroupInfo gInfo) {
        // The progress bar is hidden in both callbacks, so every request path clears it.
        showMiddleProgressBar(getString(R.string.add_group_chat) + "...");
        RelationDao.getInstance().applyAddGroup(this, gInfo.getGroupId(), null, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                // On success the group is marked checked with type 1, membership and a
                // joined-group notification are sent, and the buttons switch to enter-chat just as
                // setIsMyFollower does for a member.
                gInfo.setChecked(true);
                hideMiddleProgressBar();
                gInfo.setQunType(1);
                RelationDao.getInstance().notificationAddGroupMember(gInfo);
                String msgTitle = getString(R.string.has_joined_group);
                ChatDao.getInstance().sendNotification(gInfo, msgTitle);
                showToastSuccess(R.string.add_succeed);
                if(addFollowBt != null && deleteFollowBt != null){
                    addFollowBt.setVisibility(View.GONE);
                    deleteFollowBt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                switch (errCode) {
                    // 4403 shows the full-group alert; other errors use the server message or the
                    // timeout text when it is empty.
                    case 4403:
                        showToastAlert(R.string.full_member_group);
                        break;
                    default:
                        String msg = (String) data;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.login_error_time_out);
                        }
                        showToastAlert(msg);
                        break;
                }
            }
        });
    }


}
