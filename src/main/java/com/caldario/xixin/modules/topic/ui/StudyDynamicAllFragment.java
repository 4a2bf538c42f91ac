/*
 * Shows a pull-to-refresh feed of topic posts. A list header holds filter tabs, a new-message
 * button and a horizontal row of the user's discussion circles. loadData first fills the list from
 * a local cache file, then fetches the message count, the hot circles and page 0 of posts. Refresh
 * and tab clicks reset the page index to 0 and replace the list, while load-more appends the next
 * page. The filter held in type picks both the request and the cache path, and only the all filter
 * writes the cache. EventBus events patch posts already in mListData in place and redraw the
 * adapter, and each post-change event is ignored while the favorites filter is shown.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.listener.MyOnTouchListener;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicMsgAmount;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's pull listener, since initEvent passes this to setPullRefreshListener, so
 * onRefresh and onLoadMore are driven by the list's gestures.
 */
public class StudyDynamicAllFragment extends TalkAfterClassBaseFragment {

    private ViewGroup mView;
    private PullRefreshListView mListView;
    private StudyDynamicAdapter mAdapter;
    /**
     * Backing list handed to StudyDynamicAdapter by reference, so every edit here is followed by
     * notifyData or notifyDataSetChanged to redraw the rows.
     */
    private List<TopicPost> mListData = new ArrayList<>();
    private ImageView mNoData;
    private String filePath;
    private ImageView writeTopicIv;
    private View mHeaderContainer;
    private Button newTopicMsg;
    private RelativeLayout msgLl;
    private TextView mTopicType, tvMyTopicpost, tvMyFavorites, tvMsgRecord, tvDiscussAll;//主题下面的类型
    /**
     * Reset to 0 by loadData, refresh and each tab change, and raised by onLoadMore.
     */
    private int index = 0;          //加载数据时的页码
    /**
     * Compared with equals against the TopicType constants; the all label is also written into the
     * first tab's text.
     */
    private String type = TopicType.topicTypeAll;   //主题显示的类型
    /**
     * Set from the server in getMyTopicPostMsg, raised by one on each successful draft send,
     * zeroed when a read event arrives.
     */
    private int messageCount = 0;   //消息数量
    /**
     * Starts as mTopicType in initEvent; setSelectView compares against it and replaces it once
     * the selection has moved.
     */
    private View currTextView; //记录当前选中的文本
    /**
     * Offset between the old and new tab's left edges, filled inside the runnable posted by
     * setSelectView.
     */
    private int x;
    private LinearLayout llLine;
    private MyHorizontalScrollView horizontalScrollViewDiscuss;
    private LinearLayout llSmallClassView;//小班圈布局
    private LinearLayout llDiscussGroup;
    private List<Discuss> discussList;
    /**
     * Becomes true at the end of loadData; onOtherPageRefresh does nothing until then.
     */
    private boolean isInit = false;
    /**
     * One listener shared by the header views, dispatching on view id. Each of the three filter
     * tabs sets type, resets index to 0, loads the first page as a refresh and moves the selection
     * underline.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.new_topic_msg:
                    //跳转到消息页面
                    TopicJumpManager.jumpToTopicMsgActivity(getActivity(), R.string.space);
                    newTopicMsg.setVisibility(View.GONE);
                    break;
                case R.id.new_topic_type:
                    //查看全部
                    type = TopicType.topicTypeAll;
                    // Only the first tab shows the filter label, so its text is reset when
                    // returning to the all view.
                    mTopicType.setText(type);
                    // filePath is updated before the request so that a later successful refresh
                    // under the all filter saves to the matching cache file.
                    getFilePath(type);
                    index = 0;
                    getTopicPostList(index, true);
                    setmViewPagerColor(0);
                    break;
                case R.id.tv_my_topicpost:
                    //查看关注
                    type = TopicType.topicTypeAttention;
                    getFilePath(type);
                    index = 0;
                    getTopicPostList(index, true);
                    setmViewPagerColor(1);
                    break;
                case R.id.tv_my_favorites:
                    //查看订阅
                    type = TopicType.topicTypeFavorite;
                    getFilePath(type);
                    index = 0;
                    getTopicPostList(index, true);
                    setmViewPagerColor(2);
                    break;
                case R.id.tv_msg_record:
                    //跳转到消息记录
                    setmViewPagerColor(3);
                    TopicJumpManager.jumpToTopicMsgActivity(getActivity(), R.string.space);
                    break;
                case R.id.tv_discuss_all:
                    //查看更多圈子
                    TopicJumpManager.jumpToMyTopicDiscussActivity(getActivity());
                    break;

            }
        }
    };

    /**
     * Looks the post up with contains and indexOf, so matching depends on TopicPost equality. For
     * isLike 1, the like is put at the front of the likes list and the count rises by one. Any
     * other value lowers the count, removes the post's current like and then clears it.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {

        if (!type.equals(TopicType.topicTypeFavorite))        //不是订阅中
        {
            if (mListData != null) {
                if (event != null && event.getId() != null) {
                    TopicPost model = event.getId();
                    if (!mListData.isEmpty() && mListData.contains(model)) {
                        TopicPost topicPost = mListData.get(mListData.indexOf(model));
                        int isLike = event.getIsLike();
                        Like like = event.getLike();
                        if (isLike == 1) {
                            topicPost.setLikesCount(topicPost.getLikesCount() + 1);
                            topicPost.setLike(like);
                            topicPost.getLikes().add(0, like);
                        } else {
                            topicPost.setLikesCount(topicPost.getLikesCount() - 1);
                            topicPost.getLikes().remove(topicPost.getLike());
                            topicPost.setLike(null);
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                }
            }
        }

    }

    /**
     * Compares the event id with each post's id; the first match gets one more comment and the
     * loop stops, so at most one post changes, and no match means no redraw.
     */
    public void onEventMainThread(TopicEventFactory.CommentTopicPost event) {

        String topicModelId = event.getId();
        boolean isFind = false;
        if (!type.equals(TopicType.topicTypeFavorite))        //不是我的订阅中
        {
            for (TopicPost topicPhotoModel : mListData) {
                if (topicModelId.equals(topicPhotoModel.getId())) {
                    isFind = true;
                    topicPhotoModel.setCommentsCount(topicPhotoModel.getCommentsCount() + 1);
                    break;
                }
            }
            if (isFind) {
                notifyData();
            }
        }
    }


    /**
     * The new post is put at position 0 only under the all or my filter; under attention or
     * favorites the list is left alone.
     */
    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {

        if (mAddTopicPostStatus != null && mAddTopicPostStatus.getTopicPost() != null) {

            if (mListData != null &&
                    (type.equals(TopicType.topicTypeAll) || type.equals(TopicType.topicTypeMy))) {
                mListData.add(0, mAddTopicPostStatus.getTopicPost());
                notifyData();
            }
        }

    }

    /**
     * The local index shadows the page-number field, so a delete does not change paging.
     */
    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (!type.equals(TopicType.topicTypeFavorite)) {
            if (deleteTopicPostStatus != null && deleteTopicPostStatus.getTopicPost() != null) {
                if (mListData != null) {
                    int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
                    if (index != -1) {
                        mListData.remove(index);
                        notifyData();
                    }
                }
            }
        }

    }

    /**
     * The post whose id equals the ranking's post id gets setLock(0); the loop stops at the first
     * match.
     */
    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {

        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAwardsRanking() != null) {
            boolean isFind = false;
            String topicModelId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
            if (!type.equals(TopicType.topicTypeFavorite)) {
                for (TopicPost topicPhotoModel : mListData) {
                    if (topicModelId.equals(topicPhotoModel.getId())) {
                        isFind = true;
                        topicPhotoModel.setLock(0);
                        break;
                    }
                }
                if (isFind) {
                    notifyData();
                }
            }


        }
    }

    /**
     * Each read event adds one view to the post found by indexOf, e.g. 41 views becomes 42.
     */
    public void onEventMainThread(TopicEventFactory.ReadTopicPost readTopicPost) {
        if (readTopicPost != null && readTopicPost.getTopicPost() != null) {
            if (!type.equals(TopicType.topicTypeFavorite)) {
                int index = mListData.indexOf(readTopicPost.getTopicPost());
                if (index != -1) {
                    mListData.get(index).setViews(mListData.get(index).getViews() + 1);
                    notifyData();
                }
            }
        }
    }

    /**
     * Prepends the award to the matching post's awards and raises awardsCount by one. It returns
     * after the first match, so only one post is updated per event.
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (!type.equals(TopicType.topicTypeFavorite)) {
            if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAward() != null) {
                if (mListData != null) {
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mListData.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                            mListData.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                            mListData.get(i).setAwardsCount(mListData.get(i).getAwardsCount() + 1);
                            notifyData();
                            return;
                        }
                    }
                }

            }
        }

    }

    /**
     * On msgRead equal to 1, hides the button, zeroes the count and pushes 0 to the host activity;
     * nothing happens while newTopicMsg is still null before findViews.
     */
    public void onEventMainThread(TopicEventFactory.TopicMsgEvent topicMsg) {

        if (topicMsg != null && topicMsg.getMsgRead() == 1) {
            if (newTopicMsg != null) {
                newTopicMsg.setVisibility(View.GONE);
                messageCount = 0;
                Activity mActivity = getActivity();
                if (mActivity != null && mActivity instanceof TalkAfterClassFragment) {
                    TalkAfterClassFragment studyDynamic = (TalkAfterClassFragment) mActivity;
                    studyDynamic.setMsgCount(0);

                }
            }
        }
    }

    /**
     * Each event with sendStatus 1 adds one and re-renders, e.g. a count of 2 becomes 3 and the
     * button text is rebuilt with 3.
     */
    public void onEventMainThread(TopicEventFactory.DraftsSendStatus draftsSendStatus) {
        if (draftsSendStatus != null) {
            if (draftsSendStatus.getSendStatus() == 1) {
                messageCount++;
                setMessageData();
            }
        }

    }

    /**
     * 创建实例
     */
    public static StudyDynamicAllFragment newInstance(int argType) {
        return new StudyDynamicAllFragment();
    }

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_dynamic_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        mView = (ViewGroup) rootView.findViewById(R.id.topic_container);
        mNoData = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
        writeTopicIv = (ImageView) rootView.findViewById(R.id.write_topic_iv);
        // Inflated with mListView as parent only for layout params, not attached (false);
        // addHeaderView below attaches it.
        mHeaderContainer = LayoutInflater.from(getActivity()).inflate(R.layout.study_dynamic_head_new_msg_layout, mListView, false);
        newTopicMsg = (Button) mHeaderContainer.findViewById(R.id.new_topic_msg);
        msgLl = (RelativeLayout) mHeaderContainer.findViewById(R.id.msg_ll);
        mTopicType = (TextView) mHeaderContainer.findViewById(R.id.new_topic_type);
        tvMyTopicpost = (TextView) mHeaderContainer.findViewById(R.id.tv_my_topicpost);
        tvMyFavorites = (TextView) mHeaderContainer.findViewById(R.id.tv_my_favorites);
        tvMsgRecord = (TextView) mHeaderContainer.findViewById(R.id.tv_msg_record);
        tvDiscussAll = (TextView) mHeaderContainer.findViewById(R.id.tv_discuss_all);
        llLine = (LinearLayout) mHeaderContainer.findViewById(R.id.ll_line);

        horizontalScrollViewDiscuss = (MyHorizontalScrollView) mHeaderContainer.findViewById(R.id.horizontalScrollView_discuss);
        llSmallClassView = (LinearLayout) mHeaderContainer.findViewById(R.id.ll_small_class_view);
        llDiscussGroup = (LinearLayout) mHeaderContainer.findViewById(R.id.ll_discuss_group);

        // One header row sits before every post, which is why the item click handler subtracts
        // getHeaderViewsCount.
        mListView.addHeaderView(mHeaderContainer);
        mNoData.setBackgroundResource(R.mipmap.xuan_ban_quan_no_data);
    }

    @Override
    protected void initEvent() {

        // The adapter holds mListData itself, so in-place edits to posts only need
        // notifyDataSetChanged.
        mAdapter = new StudyDynamicAdapter(getActivity(), mListData, false);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);

        // The first tab starts selected; setSelectView later moves the selected state away from
        // this reference.
        currTextView = mTopicType;
        currTextView.setSelected(true);

        // The callback named scorllRightEnd opens the my-circles page.
        horizontalScrollViewDiscuss.setOnTouchListener(new MyOnTouchListener(horizontalScrollViewDiscuss, new MyOnTouchListener.OnScorllRightEndListener() {
            @Override
            public void scorllRightEnd() {
                //跳转到我的圈子
                TopicJumpManager.jumpToMyTopicDiscussActivity(getActivity());
            }
        }));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, position 1 maps to mListData index 0. Taps on the header give a
                // negative index and positions past the data are ignored, and isClickable gates
                // every tap.
                if (isClickable() && position - mListView.getHeaderViewsCount() < mListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                }
            }
        });
        msgLl.setOnClickListener(clickListener);
        newTopicMsg.setOnClickListener(clickListener);
        tvMyTopicpost.setOnClickListener(clickListener);
        tvMyFavorites.setOnClickListener(clickListener);
        writeTopicIv.setOnClickListener(clickListener);
        mTopicType.setOnClickListener(clickListener);
        tvMsgRecord.setOnClickListener(clickListener);
        tvDiscussAll.setOnClickListener(clickListener);
    }

    @Override
    protected void init() {
        // Pairs with unregister in onDestroy; EventBus delivers the onEventMainThread methods on
        // the main thread by their name.
        EventBus.getDefault().register(this);
        // The write button stays hidden here even though initEvent gives it the shared click
        // listener.
        writeTopicIv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Circles, cache, message count and first page are all started here; type is forced back
        // to all before the cache path is chosen.
        getHotDiscussList();
        index = 0;
        type = TopicType.topicTypeAll;
        getFilePath(type);
        // The callback moves to the UI thread before touching mListData and does nothing once the
        // fragment is detached (getActivity null).
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
            @Override
            public void readSuccess(final List<TopicPost> topicPosts) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListData.clear();
                            mListData.addAll(topicPosts);
                            notifyData();
                        }
                    });
                }
            }
        });
        getMyTopicPostMsg();
        // The cache read and this request both clear and refill mListData, so whichever result
        // arrives last decides the list contents.
        getTopicPostList(index, true);
        isInit = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 仅当列表停留在顶部时刷新
        if (isVisibleToUser) {
            // mListView is null until the view is built, because setUserVisibleHint can be called
            // before that.
            if (mListView != null && mListView.getFirstVisiblePosition() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads message count, circles and page 0 together, replacing the list on success.
        index = 0;
        getMyTopicPostMsg();
        getHotDiscussList();
        getTopicPostList(index, true);
    }

    /**
     * The page number is raised before the request and lowered again on failure, so a failed page
     * is asked for again on the next load-more.
     */
    @Override
    public void onLoadMore() {
        index++;
        getTopicPostList(index, false);
    }

    /**
     * Any type other than all, my and attention falls to the favorites path; getUserInfo is used
     * without a null check here, unlike in getMyTopicPostMsg.
     */
    private void getFilePath(String type) {
        if (type.equals(TopicType.topicTypeAll)) {
            filePath = TopicConstants.getDynamicTopicPath(getUserInfo().getUserId());
        } else if (type.equals(TopicType.topicTypeMy)) {
            filePath = TopicConstants.getMyTopicPostsPath(getUserInfo().getUserId());
        } else if (type.equals(TopicType.topicTypeAttention)) {
            filePath = TopicConstants.getAttentionStudyMatePostPath(getUserInfo().getUserId());
        } else {
            filePath = TopicConstants.getFavoritesPath(getUserInfo().getUserId());

        }
    }


    /**
     * 按照类型获取主题帖列表
     *
     * @param index
     * @param isRefresh
     */
    private void getTopicPostList(final int index, final boolean isRefresh) {
        // One callback serves both refresh and load-more; isRefresh chooses between replacing and
        // appending the list.
        BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Both spinners are stopped on failure, since the same callback serves both
                // gestures.
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // The index > 0 check keeps the page number from going below 0.
                if (!isRefresh && StudyDynamicAllFragment.this.index > 0) {
                    StudyDynamicAllFragment.this.index--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<TopicPost> topicList = (List<TopicPost>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    mNoData.setVisibility(View.GONE);
                    // A full page of 10 keeps load-more enabled; 7 posts means the last page, so
                    // load-more is turned off. The count is taken before the getXbQx filter.
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        setmListData(topicList);
                        if (topicList.isEmpty()) {
                            mNoData.setVisibility(View.GONE);
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        addTopicList(topicList);
                    }
                } else {
                    // A null list ends loading without touching the list or the refresh spinner.
                    mListView.stopLoadMore(false);
                }
            }
        };
        // The request choice mirrors getFilePath; the page index is passed as given.
        if (type.equals(TopicType.topicTypeAll)) {
            TopicRequestUtil.getStudyDynamicTopicPost(getActivity(), index, baseCallBack);
        } else if (type.equals(TopicType.topicTypeMy)) {
            TopicRequestUtil.getStudyDynamicTopicPostByStudent(getActivity(), getUserInfo().getUserId(), index, baseCallBack);
        } else if (type.equals(TopicType.topicTypeAttention)) {
            TopicRequestUtil.getAttention(index, baseCallBack);
        } else {
            TopicRequestUtil.getBookTopicPost(index, baseCallBack);
        }
    }


    /**
     * Only posts whose getXbQx is 0 are shown, e.g. 10 fetched with 2 nonzero leaves 8 rows. The
     * cache gets all 10 unfiltered, and only under the all filter.
     */
    private void setmListData(List<TopicPost> topicLists) {

        mListData.clear();
        for (int i = 0; i < topicLists.size(); i++) {
            if (topicLists.get(i).getXbQx() == 0) {
                mListData.add(topicLists.get(i));
            }
        }
        notifyData();
        //存到本地
        if (type.equals(TopicType.topicTypeAll)) {
            TopicDataUtils.saveFile(filePath, topicLists);
        }

    }

    /**
     * Same getXbQx filter as setmListData; a null or empty page changes nothing and causes no
     * redraw.
     */
    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            for (int i = 0; i < topicLists.size(); i++) {
                if (topicLists.get(i).getXbQx() == 0) {
                    mListData.add(topicLists.get(i));
                }
            }
            notifyData();
        }
    }


    /**
     * Null checks let event handlers call this before findViews and initEvent have run.
     */
    private void notifyData() {

        if (mListData != null && mListData.size() > 0) {
            if (mNoData != null) {
                mNoData.setVisibility(View.GONE);
            }

        } else {
            if (mNoData != null) {
                mNoData.setVisibility(View.GONE);

            }

        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取帖子消息
     */
    public void getMyTopicPostMsg() {
        if (getUserInfo() != null) {
            TopicRequestUtil.getMyTopicPostMsgByUserId(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    TopicMsgAmount mTopicMsgAmount = (TopicMsgAmount) data;
                    if (mTopicMsgAmount != null) {
                        // Sums the unread counts of three message kinds, e.g. news 5 read 3, fan 2
                        // read 2, task 4 read 1 gives 2 + 0 + 3 = 5.
                        messageCount = mTopicMsgAmount.getNews() - mTopicMsgAmount.getRead()
                                + (mTopicMsgAmount.getFanNews() - mTopicMsgAmount.getFanRead())
                                + (mTopicMsgAmount.getTaskNews() - mTopicMsgAmount.getTaskRead());
                        // On failure the callback leaves messageCount as it was.
                        setMessageData();
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                }

            });
        }
    }

    /**
     * Pushes the count to the host activity when it is a TalkAfterClassFragment. The button is
     * shown with formatted text for counts above 0 and hidden for 0 or below.
     */
    private void setMessageData() {
        Activity mActivity = getActivity();
        if (mActivity != null && mActivity instanceof TalkAfterClassFragment) {
            TalkAfterClassFragment studyDynamic = (TalkAfterClassFragment) mActivity;
            studyDynamic.setMsgCount(messageCount);
        }
        //如果有话题消息，显示
        if (messageCount > 0) {
            if (newTopicMsg != null && getActivity() != null) {
                // getString needs an attached fragment, so the text is only rebuilt when
                // getActivity is non-null; the button is still made visible either way.
                newTopicMsg.setText(getString(R.string.topic_new_msg, messageCount));
            }
            if (newTopicMsg != null) {
                newTopicMsg.setVisibility(View.VISIBLE);
            }
        } else {
            if (newTopicMsg != null) {
                newTopicMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * String labels that act as the filter keys compared by equals; the all label is also shown as
     * tab text.
     */
    private class TopicType {
        private static final String topicTypeAll = "全部";
        private static final String topicTypeMy = "我的帖子";
        private static final String topicTypeAttention = "关注";
        private static final String topicTypeFavorite = "订阅";
    }

    /**
     * Positions 0 to 2 map to the three filter tabs; any other value changes nothing.
     */
    public void setmViewPagerColor(int position) {

        if (position == 0) {
            setSelectView(mTopicType);
        } else if (position == 1) {
            setSelectView(tvMyTopicpost);
        } else if (position == 2) {
            setSelectView(tvMyFavorites);
        }
    }


    /**
     * Does nothing when tv is already selected. Otherwise the work is posted to currTextView, so
     * getLeft is read after layout; the old tab is deselected, tv selected, and the underline row
     * scrolled.
     */
    private void setSelectView(final View tv) {
        x = 0;
        if (currTextView != tv) {
            currTextView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: old tab left 0, new tab left 240 gives x = -240, and scrollBy(-240,
                    // 0) draws llLine's content 240 px further right, under the new tab.
                    x = currTextView.getLeft() - tv.getLeft();
                    currTextView.setSelected(false);
                    tv.setSelected(true);
                    currTextView = tv;
                    llLine.scrollBy(x, 0);
                }
            });
        }
    }


    @Override
    public void onDoubleClick() {
        if (mListView != null && mListView.getFirstVisiblePosition() != 0) {
            mListView.setSelection(0);
            onRefresh();
        }
    }

    @Override
    public void onOtherPageRefresh() {
        if (index == 0 && isInit) {
            getMyTopicPostMsg();
        }
    }


    /**
     * 获取小班圈
     */
    private void getHotDiscussList() {
        // On failure the circle row keeps what it showed before.
        TopicRequestUtil.getMyJoinDiscussByHot(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Null data leaves the row unchanged; an empty list still reaches discussData and
                // shows the join image.
                if (data != null) {
                    discussList = (List<Discuss>) data;
                    discussData();
                }
            }
        });
    }

    /**
     * Rebuilds the circle row from scratch on each call. It adds one tile per circle plus a
     * trailing more tile, or a single join image when the list is empty.
     */
    private void discussData() {
        llSmallClassView.setVisibility(View.VISIBLE);
        if (llDiscussGroup != null && getActivity() != null) {
            llDiscussGroup.removeAllViews();
            if (discussList != null && discussList.size() > 0) {
                for (int i = 0; i < discussList.size(); i++) {
                    // Inflated with no parent, so addView gives each tile default LinearLayout
                    // params rather than its root's layout attributes.
                    final View item = View.inflate(getActivity(), R.layout.topic_hot_small_class_recommend, null);

                    SimpleDraweeView sdv = (SimpleDraweeView) item.findViewById(R.id.sd_small_class);
                    TextView tvFeaturesName = (TextView) item.findViewById(R.id.tv_small_class_name);
                    final TextView viewSharp = (TextView) item.findViewById(R.id.view_sharp);

                    if (!StringUtils.isEmpty(discussList.get(i).getIcon())) {
                        IVUtils.setImageWidth500(sdv, discussList.get(i).getIcon());
                    }
                    // Unread counts above 99 show "99+"; e.g. 150 shows "99+" and 7 shows "7",
                    // while 0 hides the badge.
                    if (discussList.get(i).getUnread() > 0) {
                        viewSharp.setVisibility(View.VISIBLE);
                        if (discussList.get(i).getUnread() > 99) {
                            viewSharp.setText("99+");
                        } else {
                            viewSharp.setText("" + discussList.get(i).getUnread());
                        }
                    } else {
                        //未读为0 ，不显示未读
                        viewSharp.setVisibility(View.GONE);
                    }
                    tvFeaturesName.setText(discussList.get(i).getName());
                    // The tag carries the Discuss that the click handler reads back.
                    item.setTag(discussList.get(i));

                    item.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            // The badge is hidden only in this view; discussList keeps its unread
                            // value, so a later rebuild uses whatever the list then holds.
                            viewSharp.setVisibility(View.GONE);
                            //跳转到小班圈详情
                            TopicJumpManager.jumpToTopicDiscussDetailsActivity(getActivity(), (Discuss) item.getTag(), R.string.space);
                        }
                    });
                    llDiscussGroup.addView(item);
                }
                //更多
                View view = View.inflate(getActivity(), R.layout.topic_hot_scorll_more, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_more);
                imageView.setImageResource(R.mipmap.topic_hot_discuss_more);
                llDiscussGroup.addView(view);

            } else {
                if (llDiscussGroup != null) {
                    // The join image fills the row width with 10 dp side margins converted by
                    // dip2px; tapping it opens the my-circles page.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    params.setMargins(DeviceUtils.dip2px(10), 0, DeviceUtils.dip2px(10), 0);
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setImageResource(R.mipmap.topic_jiaru);
                    imageView.setLayoutParams(params);
                    imageView.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            //查看更多
                            TopicJumpManager.jumpToMyTopicDiscussActivity(getActivity());
                        }
                    });
                    llDiscussGroup.addView(imageView);
                }
            }
        }
    }
}
