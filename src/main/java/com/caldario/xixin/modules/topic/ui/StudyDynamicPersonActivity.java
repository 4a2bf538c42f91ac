/*
 * Shows a user's topic posts in a pull-to-refresh list, with three tabs: all posts, recommended
 * posts and favorites. The two post tabs share mListData and mAdapter, and the favorites tab swaps
 * in mFavoritesListData and mFavoriteAdapter. initEvent reads the intent extras and builds the
 * adapters that init and loadData depend on; loadData shows the cached posts from filePath and
 * requests page 0, and later pages are fetched by page number held in index. In edit mode the
 * title's right button exposes a header for moving checked posts into a Discuss or importing them
 * into a ZhuanKan; in link-choosing mode it instead posts the checked posts as an event. EventBus
 * handlers patch likes, views, rewards, additions and deletions into the posts already held in
 * memory.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.adapter.TopicPostFavoriteAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.CommitInsertZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing PullRefreshListener lets the list view call onRefresh and onLoadMore, both of which
 * use the currently selected tab to decide which list to fetch.
 */
public class StudyDynamicPersonActivity extends BaseFragmentActivity implements PullRefreshController.PullRefreshListener {
    /**
     * Read from INTENT_FLAG_TYPE; a value of 1 makes init start on the recommended tab and cache
     * path.
     */
    private int type;
    /**
     * Read from INTENT_FLAG_ACTION; a value of 1 turns item taps into "pick and return as result"
     * and hides the title's right button.
     */
    private int action;


    /**
     * Set in init from mUserInfo; the add and delete event handlers apply only when it equals the
     * logged-in user's id.
     */
    private int studentId;

    @Override
    protected int setView() {
        return R.layout.activity_study_dynamic_person;
    }

    private PullRefreshListView mListView;
    private View mNoData;
    private TextView tvMyPostAll, tvMyPostRecommend, tvMyFavorites;
    private View currTextView;
    private Button rightButton;
    private StudyDynamicAdapter mAdapter;
    private TopicPostFavoriteAdapter mFavoriteAdapter;
    /**
     * Both lists are handed to the adapters at construction and are only cleared, refilled or
     * edited in place, never reassigned.
     */
    private List<TopicPost> mListData = new ArrayList<>();
    private List<TopicPostFavorites> mFavoritesListData = new ArrayList<>();
    /**
     * Page number for the active tab, starting at 0; it is shared by both tabs, and every tab
     * switch or refresh resets it to 0.
     */
    private int index = 0;
    private LinearLayout llPostType;
    /**
     * From the choose_topic_post_link extra; when true, checkboxes show from the start and
     * confirming posts a ChooseLinkTopic event instead of moving posts.
     */
    private boolean isChooseLink;

    /**
     * Cache file for the post list, chosen once in init from isRecommend; each refreshed first
     * page is written back to it by setmListData.
     */
    private String filePath;
    private View headView;
    private TextView tvDiscussShift, tvZhuanKanShift;
    /**
     * mDiscuss and mZhuanKan are the pending move targets; setting one clears the other, so the
     * confirm branch sees at most one of them.
     */
    private Discuss mDiscuss;
    private ZhuanKan mZhuanKan;
    private LinearLayout llLine;
    private boolean isRecommend;


    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) this.findViewById(R.id.topic_listview);
        mNoData = findViewById(R.id.iv_no_data_bg);
        headView = findViewById(R.id.ll_head);
        tvDiscussShift = (TextView) headView.findViewById(R.id.tv_discuss_shift);
        tvZhuanKanShift = (TextView) headView.findViewById(R.id.tv_zhuan_kan_shift);
        // The target header starts hidden and is shown only after the right button switches into
        // edit mode.
        headView.setVisibility(View.GONE);
        tvMyPostAll = (TextView) findViewById(R.id.tv_my_post_all);
        tvMyPostRecommend = (TextView) findViewById(R.id.tv_my_post_recommend);
        tvMyFavorites = (TextView) findViewById(R.id.tv_my_favorites);
        llPostType = (LinearLayout) findViewById(R.id.ll_post_type);
        llLine = (LinearLayout) findViewById(R.id.ll_line);
        // The right button belongs to the title bar; its clicks reach the button_right case
        // through setRightBtnListener in initTitle.
        rightButton = (Button) getTitleBar().findViewById(R.id.button_right);
    }

    @Override
    protected void initEvent() {
        // Missing extras default to 0, so a plain launch opens the all-posts tab and detail pages
        // on tap.
        action = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
        type = getIntent().getIntExtra("INTENT_FLAG_TYPE", 0);
        if (getIntent() != null) {
            isChooseLink = getIntent().getBooleanExtra("choose_topic_post_link", false);
            if (isChooseLink) {
                // The four-argument adapter form is used only for link choosing, and both adapters
                // get checkboxes up front.
                mAdapter = new StudyDynamicAdapter(this, mListData, true, true);
                mFavoriteAdapter = new TopicPostFavoriteAdapter(this, mFavoritesListData);
                mFavoriteAdapter.setShowCheckBox(true);
                mAdapter.setShowCheckBox(true);
            } else {
                mAdapter = new StudyDynamicAdapter(this, mListData, true);
                mFavoriteAdapter = new TopicPostFavoriteAdapter(this, mFavoritesListData);
            }
        }
        tvDiscussShift.setOnClickListener(clickListener);
        tvZhuanKanShift.setOnClickListener(clickListener);
        tvMyPostAll.setOnClickListener(clickListener);
        tvMyPostRecommend.setOnClickListener(clickListener);
        tvMyFavorites.setOnClickListener(clickListener);

        // The list starts on mAdapter; the favorites tab swaps in mFavoriteAdapter and the post
        // tabs swap it back.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are mapped into the active tab's list by subtracting the header count, and
                // the bounds check skips taps on headers or the footer. For example, with one
                // header, position 1 maps to index 0.
                if (currTextView == tvMyPostAll || currTextView == tvMyPostRecommend) {
                    if (position - mListView.getHeaderViewsCount() < mListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                        if (action == 1) {
                            // With action 1 the tapped post is returned under INTENT_FLAG_INFO_OBJ
                            // and the activity closes; otherwise the post's detail page opens.
                            Intent data = new Intent();
                            data.putExtra("INTENT_FLAG_INFO_OBJ", (Serializable) mListData.get(position - mListView.getHeaderViewsCount()));
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            TopicJumpManager.jumpToTopicPostDetailActivity(StudyDynamicPersonActivity.this, mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                        }
                    }
                } else {
                    if (position - mListView.getHeaderViewsCount() < mFavoritesListData.size() && position - mListView.getHeaderViewsCount() >= 0) {
                        TopicPostFavorites favorites = mFavoritesListData.get(position - mListView.getHeaderViewsCount());
                        if (action == 1) {
                            Intent data = new Intent();
                            data.putExtra("INTENT_FLAG_INFO_OBJ", favorites);
                            // Favorites results also carry INTENT_FLAG_TYPE 1, so the caller can
                            // tell a TopicPostFavorites apart from a plain TopicPost.
                            data.putExtra("INTENT_FLAG_TYPE", 1);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            TopicJumpManager.jumpToTopicPostDetailActivity(StudyDynamicPersonActivity.this, favorites.getPost(), 0, false, favorites);
                        }
                    }
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Videos whose rows have scrolled off screen are released; the header count is
                // passed so header rows are not counted as items.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
            }
        });
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // run only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        // mUserInfo holds the logged-in user, so studentId and both cache-path arguments all carry
        // that user's id.
        mUserInfo = this.getUserInfo();
        // currTextView is set directly because setSelectView compares against it and changes it
        // later, inside a posted Runnable.
        currTextView = tvMyPostAll;
        tvMyPostAll.setSelected(true);
        if (type == 1) {
            isRecommend = true;
            // With type 1 the recommended tab is selected, but currTextView still points at the
            // all-posts tab until the posted Runnable runs.
            setSelectView(tvMyPostRecommend);
        }
        if (mUserInfo != null) {
            studentId = mUserInfo.getUserId();
            this.setTitleText(getString(R.string.topic_study_dynamic_person, mUserInfo.getUserName()));
            if (isRecommend) {
                filePath = TopicConstants.getDynamicPersonRecommendTopicPath(getUserInfo().getUserId(), studentId);
            } else {
                filePath = TopicConstants.getDynamicPersonTopicPath(getUserInfo().getUserId(), studentId);
            }
            // initTitle needs a user for its visibility check, so without one the right button
            // keeps its default state.
            initTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the activity leaves the foreground.
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void loadData() {
        // The cache is read asynchronously while the network request starts at once; whichever of
        // the two finishes later clears and replaces mListData.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
            @Override
            public void readSuccess(final List<TopicPost> topicPosts) {
                // readSuccess may arrive off the main thread, so the list and adapters are touched
                // only inside runOnUiThread.
                StudyDynamicPersonActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mListData) {
                            mListData.clear();
                            mListData.addAll(topicPosts);
                        }
                        notifyData();
                    }
                });

            }
        });
        index = 0;
        getTopicPostList(index, true);
    }

    @Override
    public void recycleResource() {

    }

    private UserInfo mUserInfo;
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.write_topic_iv:
                    TopicJumpManager.jumpToWriteTopicPostActivity(StudyDynamicPersonActivity.this);
                    break;
                case R.id.tv_my_post_all:
                    // Switching post tabs refetches page 0 with the new isRecommend value and
                    // restores mAdapter; the tab highlight moves later, through setSelectView's
                    // posted Runnable.
                    isRecommend = false;
                    index = 0;
                    getTopicPostList(index, true);
                    mListView.setAdapter(mAdapter);
                    rightButton.setVisibility(View.VISIBLE);
                    setSelectView(tvMyPostAll);
                    break;
                case R.id.tv_my_post_recommend:
                    isRecommend = true;
                    index = 0;
                    getTopicPostList(index, true);
                    mListView.setAdapter(mAdapter);
                    rightButton.setVisibility(View.VISIBLE);
                    setSelectView(tvMyPostRecommend);
                    break;
                case R.id.tv_my_favorites:
                    index = 0;
                    // The adapter is swapped before the request so the results show in the
                    // favorites adapter; notifyData refreshes both adapters anyway.
                    mListView.setAdapter(mFavoriteAdapter);
                    getTopicPostFavoritesList(index, true);
                    // In link mode the confirm button stays visible on favorites so that choices
                    // can still be submitted.
                    if (!isChooseLink) {
                        rightButton.setVisibility(View.GONE);
                    }
                    setSelectView(tvMyFavorites);
                    break;
                case R.id.tv_discuss_shift:
                    TopicJumpManager.jumpToDiscussChooseActivity(StudyDynamicPersonActivity.this, R.string.space);
                    break;
                case R.id.tv_zhuan_kan_shift:
                    TopicJumpManager.jumpToMySpecialListActivity(StudyDynamicPersonActivity.this, 1, R.string.space);
                    break;
                case R.id.button_right:
                    // The button's label also stores the mode: the edit label enters edit mode,
                    // and any other label, such as a confirm label with a count, means commit.
                    if ("编辑".equals(rightButton.getText().toString())) {
                        headView.setVisibility(View.VISIBLE);
                        llPostType.setVisibility(View.GONE);
                        rightButton.setText("确定");
                        mAdapter.setShowCheckBox(true);
                        notifyData();
                    } else {
                        if (isChooseLink) {
                            // Link mode sends the activity's own checkList of TopicPost objects,
                            // while the move commits use the adapter's list of post id strings.
                            EventBus.getDefault().post(new TopicEventFactory.ChooseLinkTopic(checkList));
                            finish();
                        } else {
                            // A pending Discuss is committed before a ZhuanKan; since each setter
                            // clears the other, at most one is set here.
                            if (mDiscuss != null) {
                                commitInsertDiscuss();
                            } else if (mZhuanKan != null) {
                                commitInsertZhuankan();
                            } else {
                                showToastAlert("请选择要导入的基地或专刊");
                            }
                        }
                    }
                    break;
                case R.id.chat_title_icon:
                    // The profile screen opens with mode 5 for the user's own profile and 0 for
                    // anyone else.
                    if (mUserInfo.getUserId() == getUserInfo().getUserId()) {
                        StudyMateJumpManager.jumpToStudyMateInfo(StudyDynamicPersonActivity.this, mUserInfo, 5);
                    } else {
                        StudyMateJumpManager.jumpToStudyMateInfo(StudyDynamicPersonActivity.this, mUserInfo, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initTitle() {

        // The right button shows only when the displayed user equals the logged-in user; in link
        // mode it starts as the confirm label, and action 1 hides it in every case.
        if (mUserInfo != null && mUserInfo.equals(getUserInfo())) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        if (isChooseLink) {
            rightButton.setText("确定");
        } else {
            rightButton.setText("编辑");
        }
        this.setRightBtnListener(clickListener);
        if (action == 1) {
            hideRightBtn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 1105 carries the chosen Discuss under discuss_data; mZhuanKan is
        // dropped so that only one target stays pending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1105:
                    mDiscuss = (Discuss) data.getSerializableExtra("discuss_data");
                    mZhuanKan = null;
                    setDiscussShift();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Redraws both target labels from mDiscuss and mZhuanKan, falling back to the default labels
     * when a field is null; the commit methods also call it to reset the header.
     */
    private void setDiscussShift() {
        if (null != mDiscuss) {
            // The id "dynamic" is refused as a target, and mDiscuss is cleared so confirming
            // afterwards does not submit to it.
            if (!"dynamic".equals(mDiscuss.getId()))
                tvDiscussShift.setText(mDiscuss.getName());
            else {
                showToastAlert("不能转移到动态");
                mDiscuss = null;
                tvDiscussShift.setText("转移基地");
            }
        } else {
            tvDiscussShift.setText("转移基地");
        }
        if (null != mZhuanKan) {
            tvZhuanKanShift.setText(mZhuanKan.getTitle());
        } else {
            tvZhuanKanShift.setText("导入专刊");
        }
    }

    private void getTopicPostList(int page, final boolean isRefresh) {
        if (mUserInfo != null) {
            // Nothing is requested when mUserInfo is null, so the list keeps whatever loadData
            // read from the cache.
            TopicRequestUtil.getRecommendTopicPostByStudent(mUserInfo.getUserId(), page, isRecommend, new BaseDao.BaseCallBack() {
                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    // On failure both indicators stop, so neither a pull-down nor a load-more
                    // spinner is left running.
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    if (!isRefresh && index > 0) {
                        index--;
                    }
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    List<TopicPost> topicList = (List<TopicPost>) data;
                    if (topicList != null) {
                        mListView.stopRefresh();
                        mNoData.setVisibility(View.GONE);
                        // A refresh replaces the list and shows the empty view when page 0 is
                        // empty; a load-more appends the page instead.
                        if (isRefresh) {
                            if (topicList.size() == 0) {
                                mNoData.setVisibility(View.VISIBLE);
                                mListView.stopLoadMore(false);
                            }
                            setmListData(topicList);
                        } else {
                            addTopicList(topicList);
                        }
                        // A full page of 10 means more may follow and keeps load-more enabled. A
                        // page of 7 disables it, and so does a null result.
                        if (topicList.size() == 10) {
                            mListView.stopLoadMore(true);
                        } else {
                            mListView.stopLoadMore(false);
                        }
                    } else {
                        mListView.stopLoadMore(false);
                    }
                }
            });
        }
    }

    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
        // The cache file receives only the latest refreshed first page, never pages appended by
        // load-more.
        TopicDataUtils.saveFile(filePath, topicLists);
    }


    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }


    /**
     * The empty view follows the selected tab's list: favorites when that tab is current, posts
     * otherwise. Both adapters are notified every time.
     */
    private void notifyData() {
        if (mFavoritesListData.size() == 0 && currTextView == tvMyFavorites) {
            mNoData.setVisibility(View.VISIBLE);
        } else if (mListData.size() == 0 && currTextView != tvMyFavorites) {
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.GONE);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mFavoriteAdapter != null) {
            mFavoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        index = 0;
        if (currTextView == tvMyPostAll || currTextView == tvMyPostRecommend) {
            getTopicPostList(index, true);
        } else {
            getTopicPostFavoritesList(index, true);
        }
    }

    @Override
    public void onLoadMore() {
        // index is advanced before the request and is rolled back on failure, so after a
        // failed load the next attempt asks for the same page again.
        index++;
        if (currTextView == tvMyPostAll || currTextView == tvMyPostRecommend) {
            getTopicPostList(index, false);
        } else {
            getTopicPostFavoritesList(index, false);
        }
    }

    public void setRecommendTet(int count) {
        // Shows the selected count out of 10 on the confirm button, except in link mode, where
        // addCheckTopic maintains the label.
        if (rightButton != null && !isChooseLink)
            rightButton.setText("确定(" + count + "/10)");
    }

    private List<TopicPost> checkList = new ArrayList<>();

    /**
     * Accepts a post only in link mode, when it is not already present (by equals) and fewer than
     * 30 are chosen. With 30 already chosen, the next call returns false and leaves the list
     * unchanged.
     */
    public boolean addCheckTopic(TopicPost topicPost) {
        if (isChooseLink && checkList != null && !checkList.contains(topicPost) && checkList.size() < 30) {
            checkList.add(topicPost);
            if (rightButton != null)
                rightButton.setText("确定(" + checkList.size() + ")");
            return true;
        } else
            return false;
    }

    public List<TopicPost> getCheckList() {
        return checkList;
    }

    /**
     * Removal mirrors addCheckTopic: it happens only in link mode and updates the count label to
     * the new size.
     */
    public void removeCheckTopic(TopicPost topicPost) {
        if (isChooseLink && checkList != null && checkList.contains(topicPost)) {
            checkList.remove(topicPost);
            if (rightButton != null)
                rightButton.setText("确定(" + checkList.size() + ")");
        }
    }

    /**
     * Wraps each checked post id in a CommitInsertZhuanKan and submits them to the chosen
     * ZhuanKan; on success it leaves edit mode and reloads page 0.
     */
    private void commitInsertZhuankan() {
        if (null == mZhuanKan) {
            showToastAlert("请选择要导入的目标专刊");
            return;
        }
        // This local list holds post id strings from the adapter and hides the field of the same
        // name, which holds TopicPost objects for link mode.
        List<String> checkList = mAdapter.getCheckList();
        if (checkList == null || checkList.size() == 0) {
            showToastAlert("没有选择要导入到专刊的帖子");
        } else {
            ArrayList<CommitInsertZhuanKan> postIds = new ArrayList<>();
            for (int i = 0; i < checkList.size(); i++) {
                CommitInsertZhuanKan post = new CommitInsertZhuanKan();
                post.setPostId(checkList.get(i));
                postIds.add(post);
            }
            TopicRequestUtil.insertZhuanKan(mZhuanKan.getId(), postIds, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    super.success(data);
                    showToastSuccess("帖子成功导入到专刊");
                    // A successful commit clears the selection and target, hides the header,
                    // restores the edit label and the tab row, and turns off checkboxes, undoing
                    // everything edit mode changed.
                    mAdapter.getCheckList().clear();
                    mZhuanKan = null;
                    setDiscussShift();
                    headView.setVisibility(View.GONE);
                    rightButton.setText("编辑");
                    mAdapter.setShowCheckBox(false);
                    llPostType.setVisibility(View.VISIBLE);
                    // The refresh is skipped when the activity was destroyed before the response
                    // arrived.
                    if (!StudyDynamicPersonActivity.this.isDestroy) {
                        onRefresh();
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    // The failure toast appends the callback's data, which is cast to String.
                    showToastSuccess("帖子导入专刊失败" + (String) data);
                }
            });
        }
    }

    private void commitInsertDiscuss() {
        if (null == mDiscuss) {
            showToastAlert("请选择要导入的目标基地");
            return;
        }
        List<String> checkList = mAdapter.getCheckList();
        if (checkList == null || checkList.size() == 0) {
            showToastAlert("没有选择要导入到基地的帖子");
        } else {
            // Ids are joined with commas and no trailing separator; for example, ids a, b and c
            // become "a,b,c".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < checkList.size(); i++) {
                if (i > 0)
                    sb.append(",");
                sb.append(checkList.get(i));
            }
            TopicRequestUtil.insertDiscuss(mDiscuss.getId(), sb.toString(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    super.success(data);
                    showToastSuccess("帖子成功转移到基地");
                    mAdapter.getCheckList().clear();
                    mDiscuss = null;
                    setDiscussShift();
                    headView.setVisibility(View.GONE);
                    rightButton.setText("编辑");
                    mAdapter.setShowCheckBox(false);
                    llPostType.setVisibility(View.VISIBLE);
                    if (!StudyDynamicPersonActivity.this.isDestroy) {
                        onRefresh();
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastSuccess("帖子转移基地失败" + (String) data);
                }
            });
        }
    }

    /**
     * 选择专刊
     */
    public void onEventMainThread(TopicEventFactory.ChooseZhuanKan chooseZhuanKan) {
        // A chosen ZhuanKan replaces any pending Discuss; events with no ZhuanKan are ignored.
        if (null != chooseZhuanKan && null != chooseZhuanKan.getZhuanKan()) {
            mZhuanKan = chooseZhuanKan.getZhuanKan();
            mDiscuss = null;
            setDiscussShift();
        }
    }

    /**
     * 打赏刚刚获取了积分之后
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost == null || rewardMoneyTopicPost.getAward() == null || mListData == null) {
            return;
        }
        // Only the first post with a matching id gets the award at the front of its awards and a
        // count increased by one.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                mListData.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                mListData.get(i).setAwardsCount(mListData.get(i).getAwardsCount() + 1);
                return;
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
        // New posts are applied only when studentId matches the logged-in user, so a post created
        // elsewhere appears without reloading.
        if (studentId == getUserInfo().getUserId() && mAddTopicPostStatus != null && mAddTopicPostStatus.getTopicPost() != null && mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                // The new post is inserted just before the first post whose top value is 0, below
                // the pinned posts. If no such post exists, which includes an empty list, it goes
                // at the end.
                if (mListData.get(i).getTop() == 0) {
                    mListData.add(i, mAddTopicPostStatus.getTopicPost());
                    notifyData();
                    return;
                }
            }
            mListData.add(mAddTopicPostStatus.getTopicPost());
            notifyData();
        }
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (studentId == getUserInfo().getUserId() && deleteTopicPostStatus != null && deleteTopicPostStatus.getTopicPost() != null && mListData != null) {
            // The post is found with TopicPost.equals, and this local index hides the paging
            // field.
            int index = mListData.indexOf(deleteTopicPostStatus.getTopicPost());
            if (index != -1) {
                mListData.remove(index);
                notifyData();
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        if (mListData == null || event == null || event.getId() == null) {
            return;
        }
        // The event's TopicPost is used only to locate the stored instance through equals, and the
        // stored one is the object changed.
        TopicPost mPost = event.getId();
        if (!mListData.isEmpty() && mListData.contains(mPost)) {
            TopicPost topicPost = mListData.get(mListData.indexOf(mPost));
            int isLike = event.getIsLike();
            Like like = event.getLike();
            // A value of 1 adds the like at the front and increases the count; any other value
            // decrements the count and removes the post's current like.
            if (isLike == 1) {
                topicPost.setLikesCount(topicPost.getLikesCount() + 1);
                topicPost.setLike(like);
                topicPost.getLikes().add(0, like);
            } else {
                topicPost.setLikesCount(topicPost.getLikesCount() - 1);
                topicPost.getLikes().remove(topicPost.getLike());
                topicPost.setLike(null);
            }
            notifyData();
        }
    }

    public void onEventMainThread(TopicEventFactory.ReadTopicPost readTopicPost) {
        if (readTopicPost != null && readTopicPost.getTopicPost() != null) {
            // Counts one more view for the matching post held in mListData.
            int index = mListData.indexOf(readTopicPost.getTopicPost());
            if (index != -1) {
                mListData.get(index).setViews(mListData.get(index).getViews() + 1);
                notifyData();
            }
        }
    }

    private int x;

    /**
     * When tv is already selected nothing happens. Otherwise the switch waits for a posted
     * Runnable so both tabs have laid-out positions. x is the old tab's left minus the new tab's
     * left, and the line container scrolls by x. For example, moving from left 0 to left 200 gives
     * x = -200.
     */
    private void setSelectView(final View tv) {
        x = 0;
        if (currTextView != tv)
            currTextView.post(new Runnable() {
                @Override
                public void run() {
                    x = currTextView.getLeft() - tv.getLeft();
                    currTextView.setSelected(false);
                    tv.setSelected(true);
                    currTextView = tv;
                    llLine.scrollBy(x, 0);
                }
            });
    }

    private void getTopicPostFavoritesList(int page, final boolean isRefresh) {
        // Fetches a page of the user's favorites; paging and failure handling follow
        // getTopicPostList.
        TopicRequestUtil.getTopicPostFavoritesList(this, page, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                if (!isRefresh && index > 0) {
                    index--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mListView.stopRefresh();
                List<TopicPostFavorites> topicList = (List<TopicPostFavorites>) data;
                if (topicList != null) {
                    // Whether more pages may exist is decided from the raw page size of 10, before
                    // favorites without a post are filtered out.
                    if (topicList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                }
                // Favorites whose post is null are removed in place; i-- keeps the loop on the
                // element that shifted into the removed slot.
                for (int i = 0; topicList != null && i < topicList.size(); i++) {
                    if (topicList.get(i).getPost() == null) {   //移除帖子为空的收藏
                        topicList.remove(i);
                        i--;
                    }
                }
                if (topicList != null) {
                    if (isRefresh) {
                        setFavoritesListData(topicList);
                    } else {
                        addFavoritesTopicList(topicList);
                    }
                } else {
                    // A null result hides the empty view and leaves the current favorites as they
                    // are.
                    mNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setFavoritesListData(List<TopicPostFavorites> topicLists) {
        mFavoritesListData.clear();
        mFavoritesListData.addAll(topicLists);
        notifyData();
    }


    private void addFavoritesTopicList(List<TopicPostFavorites> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mFavoritesListData.addAll(topicLists);
            notifyData();
        }
    }

    /**
     * 打赏帖子变为可见
     */
    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAwardsRanking() != null) {
            String postId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
            if (StringUtils.isEmpty(postId)) {
                return;
            }
            // A probe TopicPost carrying only the reward's post id is matched through indexOf, so
            // the match depends on how TopicPost.equals treats that id.
            TopicPost topicPost = new TopicPost();
            topicPost.setId(postId);
            int index = mListData.indexOf(topicPost);
            if (index != -1) {
                mListData.get(index).setLock(0);
                notifyData();
            }
            // Favorites are unlocked only while the favorites tab is selected, and only the first
            // favorite whose post matches the probe is changed.
            if (mFavoritesListData != null && currTextView == tvMyFavorites) {
                for (int i = 0; i < mFavoritesListData.size(); i++) {
                    if (mFavoritesListData.get(i).getPost().equals(topicPost)) {
                        mFavoritesListData.get(i).getPost().setLock(0);
                        notifyData();
                        return;
                    }
                }
            }
        }
    }
}
