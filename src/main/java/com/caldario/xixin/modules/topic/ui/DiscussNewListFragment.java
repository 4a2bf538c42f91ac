/*
 * Shows a pull-to-refresh, paged list of topic posts for either a discussion or a small class,
 * depending on which serialized argument is present. On load, cached posts are read from a file
 * keyed by user and discussion, or by class. Page 0 is then fetched from the network each time the
 * tab becomes visible while the list is at its top. A refresh replaces the list and rewrites the
 * cache, while load-more appends to it. Pinned posts go into a header strip, taken out of the page
 * for a discussion or fetched by a separate request for a small class. EventBus handlers,
 * registered in initTabEvent and dropped in onDestroy, patch posts in place and end with an
 * adapter refresh.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own list's PullRefreshListener, so onRefresh and onLoadMore below drive the
 * paging.
 */
public class DiscussNewListFragment extends ScrollTabHolderFragment implements
        PullRefreshController.PullRefreshListener {

    /**
     * This is the same list instance that initTabEvent hands to the adapter, so it is only changed
     * in place (clear, addAll, add, remove) and then shown by notifyDataSetChanged.
     */
    private List<TopicPost> topicPostList = new ArrayList<TopicPost>();
    private PullRefreshListView mListView;
    private StudyDynamicAdapter mAdapter;
    /**
     * Zero-based page index sent with each request: reset to 0 on refresh, raised on load-more,
     * and stepped back when a load-more fails.
     */
    private int page = 0;
    /**
     * Only the discussion request is stored here, so cancelTask in setUserVisibleHint and onPause
     * reaches that request and not the small-class ones.
     */
    private AsyncHttpRequest request;
    private ImageView noData;
    private Discuss mDiscuss;
    /**
     * Read by the shared request callback to choose between replacing the list (refresh) and
     * appending to it (load-more).
     */
    private boolean isRefresh;
    /**
     * Cache file for the list, set in initTabEvent; it stays null when neither argument is given.
     */
    private String filePath;
    /**
     * Container in the second header that holds one row plus a divider per pinned post; it is
     * hidden when empty.
     */
    private LinearLayout llTopList;
    private SmallClass mSmallClass;

    @Override
    protected int setTabView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.pull_refresh_list_lv);
        View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head,
                mListView, false);
        // The no-data image is toggled by notifyData according to the adapter's row count.
        noData = (ImageView) view.findViewById(R.id.list_no_data_ll);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
            mSmallClass=(SmallClass)bundle.getSerializable("mSmallClass");
        }

        // Spacer header height is 270dp for a discussion whose base type is 0, 320dp for any other
        // discussion and 200dp for a small class; with neither argument the inflated layout params
        // are kept.
        if (mDiscuss != null && mDiscuss.getBaseType() == 0) {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(270));
            head.setLayoutParams(paras);
        } else if (mDiscuss != null) {
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(320));
            head.setLayoutParams(paras);
        }else if(mSmallClass!=null){
            AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(200));
            head.setLayoutParams(paras);
        }

        View smallClassView=View.inflate(getActivity(),R.layout.small_class_head,null);
        llTopList=(LinearLayout)smallClassView.findViewById(R.id.ll_top_list);

        // Both headers come before the posts, so the click and video code subtract
        // getHeaderViewsCount() to turn list positions into topicPostList indices.
        mListView.addHeaderView(head);
        mListView.addHeaderView(smallClassView);
    }

    @Override
    protected void initTab() {
    }

    @Override
    protected void initTabEvent() {
        // loadTabData and setTopicPostList both use the path set here; a discussion's cache is per
        // user and discussion, a small class's cache is per class.
        if (mDiscuss != null) {
            filePath = TopicConstants.getNewestDiscussDetailasPath(getUserInfo()
                    .getUserId(), mDiscuss.getId());
        }else if(mSmallClass!=null){
            filePath=TopicConstants.getSmallClassTeacherPost(mSmallClass.getId());
        }

        mAdapter = new StudyDynamicAdapter(getActivity(), topicPostList, false);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        // Passing false matches what success() passes when no further page is expected, so
        // load-more starts in that state until a full page of 10 arrives.
        mListView.stopLoadMore(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // 回调给父Activity
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount, 1);
                }
                /**
                 * 判断滑动松开时是否释放视频
                 */
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount,
                        totalItemCount, mListView.getHeaderViewsCount());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps on headers give negative indices and taps past the data give indices beyond
                // the list; both are ignored. With 2 headers, position 2 opens
                // topicPostList.get(0) and position 1 does nothing.
                if (position - mListView.getHeaderViewsCount() < topicPostList.size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicPost topicPost = topicPostList.get(position
                            - mListView.getHeaderViewsCount());
                    jumpToTopicPostDetail(topicPost);
                }
            }
        });

        // Registration makes the onEventMainThread methods below receive events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadTabData() {
        // A cached list goes through the same setTopicPostList path as a network refresh, so
        // cached pinned posts also fill the header and the file is written back.
        TopicDataUtils.readLocalData(filePath,
                new TopicDataUtils.ReadCallBack<List<TopicPost>>() {
                    @Override
                    public void readSuccess(final List<TopicPost> topicPosts) {
                        // The read callback may arrive off the main thread, so list and adapter
                        // changes are posted to the UI thread; nothing is done once the fragment
                        // has detached.
                        android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setTopicPostList(topicPosts);
                            }
                        });
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only refreshes when the list exists and its first visible position is 0, so a user who
        // has scrolled down keeps their place; hiding the tab cancels the stored request instead.
        if (isVisibleToUser && mListView != null
                && mListView.getFirstVisiblePosition() == 0) {
            page = 0;
            isRefresh = true;
            if (mDiscuss != null) {
                // A discussion passes a null class id; the small-class branch passes its own id
                // together with its discussion id.
                getTopicDiscussPostAll(page,null,mDiscuss.getId());
            }else if(mSmallClass!=null){
                getTopicDiscussPostAll(page,mSmallClass.getId(),mSmallClass.getDiscussId());
            }
        } else if (!isVisibleToUser && request != null) {
            request.cancelTask();
        }
    }

    /**
     * 获取话题；
     *
     * @param page
     * @param xbId
     * @param discussId
     */
    private void getTopicDiscussPostAll(int page, String xbId,String discussId) {
        // One callback serves every request of a call. Untagged results are a page of the list,
        // and results tagged "top" feed the pinned header.
        BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {
            @Override
            public void failed(int requestCode, Object errorCode) {
                super.failed(requestCode, errorCode);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Only a failed load-more undoes its page step. For example, a failed load of page
                // 2 sets page back to 1, so the next load-more asks for page 2 again.
                if (!isRefresh && DiscussNewListFragment.this.page > 0) {
                    DiscussNewListFragment.this.page--;
                }
            }

            @Override
            public void success(Object result, int requestCode) {
                super.success(result, requestCode);

                List<TopicPost> topicPosts = (List<TopicPost>) result;
                if (topicPosts != null) {
                    mListView.stopRefresh();
                    // A page of exactly 10 keeps load-more on and any other size turns it off; for
                    // example, 7 posts end paging. A null result turns it off without touching the
                    // list.
                    if (topicPosts.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty first page also turns off pull-to-refresh, besides load-more.
                        if(topicPosts.size()==0){
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setTopicPostList(topicPosts);
                    } else {
                        // Appended pages are not written to the cache file; only refreshed or
                        // cached first pages are.
                        addTopicList(topicPosts);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }

            @Override
            public void success(Object result, int requestCode, Object tag) {
                super.success(result, requestCode);
                List<TopicPost> topicPosts = (List<TopicPost>) result;
                // Tagged "top" results only rebuild the header strip and never reach
                // topicPostList.
                if ("top".equals(tag) && topicPosts != null) {
                    addTopView(topicPosts);
                }
            }
        };
        // For a small class, two requests share this callback: pinned posts by class id, then the
        // page by discussion and class id. The discussion case sends a single request and keeps
        // its handle for cancelling.
        if(mSmallClass!=null) {
            TopicRequestUtil.getSmallClassTopicPostByTop(xbId, baseCallBack);
        }
        if(this.mSmallClass!=null) {
            TopicRequestUtil.getSmallClassTopicPostByManager(discussId, xbId,page, baseCallBack);
        }else{
            request = TopicRequestUtil.getSmallClassPostBNewest(xbId, discussId, page, baseCallBack);
        }
    }

    private void addTopView(List<TopicPost> topicPosts) {
        // The guard covers a detached fragment, since getActivity() is needed to inflate each row.
        if (llTopList == null || getActivity() == null) {
            return;
        }
        llTopList.removeAllViews();
        // i only advances for skipped posts, because removing a shown post shifts the next one
        // into slot i. For a discussion, [A pinned, B, C pinned] shows A and C and leaves [B] in
        // the caller's list.
        int i = 0;
        while (i < topicPosts.size()) {
            // For a small class nothing is skipped: every post from the top request is shown, then
            // marked pinned.
            if (topicPosts.get(i).getTop()!=1&&mSmallClass==null){
                i++;
                continue;
            }
            final View topItem=View.inflate(getActivity(), R.layout.topic_top_list_head,null);
            final TextView tvTitle= (TextView) topItem.findViewById(R.id.tv_topic_title);
            final TextView tvTag=(TextView)topItem.findViewById(R.id.tv_top_tag);
            // Marking the post pinned before building the tag text makes the label reflect the
            // pinned state.
            topicPosts.get(i).setTop(1);
            tvTag.setText(TopicUtils.setNewTopAndRecommend(getActivity(),topicPosts.get(i)));
            tvTitle.setText(topicPosts.get(i).getTitle());
            // The row carries its post as a tag so the click listener can open that post's detail.
            topItem.setTag(topicPosts.get(i));
            topItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpToTopicPostDetail((TopicPost)topItem.getTag());
                }
            });
            llTopList.addView(topItem);
            View line=View.inflate(getActivity(),R.layout.public_width_line,null);
            llTopList.addView(line);
            //如果置顶了就移除
            topicPosts.remove(i);
        }

        // The strip is shown only when at least one pinned row was added, so a list with no pinned
        // posts collapses it.
        if(llTopList.getChildCount()<=0){
            llTopList.setVisibility(View.GONE);
        }else{
            llTopList.setVisibility(View.VISIBLE);
        }
    }

    private void jumpToTopicPostDetail(TopicPost topicPost) {
        // isAdmin is set when the current user is in the discussion's students, and isLeader when
        // the user is in the small class's admins; both rely on list equality against
        // getUserInfo().
        boolean isAdmin = false;
        boolean isLeader=false;
        if (mDiscuss != null && mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()
                && mDiscuss.getStudents().contains(getUserInfo())) {
            isAdmin = true;
        }
        Discuss tempDiscuss = mDiscuss;
        // For a small class, a fresh Discuss built from the class's discussion id and name stands
        // in for mDiscuss. One of the two must be set, because tempDiscuss is dereferenced below.
        if (mSmallClass != null) {
            tempDiscuss = new Discuss();
            tempDiscuss.setId(mSmallClass.getDiscussId());
            tempDiscuss.setName(mSmallClass.getDiscussName());

            if(mSmallClass.getAdmins()!=null&&mSmallClass.getAdmins().contains(getUserInfo())){
                isLeader=true;
            }
        }
        // Only fills in the discussion id and name when the post lacks them; dbStudent below is
        // always overwritten.
        if (StringUtils.isEmpty(topicPost.getDiscussId())) {
            topicPost.setDiscussId(tempDiscuss.getId());
        }
        if (StringUtils.isEmpty(topicPost.getDiscussName())) {
            topicPost.setDiscussName(tempDiscuss.getName());
        }
        topicPost.setDbStudent(tempDiscuss.getDbStudent());
        // A small class opens the detail with the leader flag, while a discussion uses the
        // overload that takes the admin flag.
        if(mSmallClass!=null){
            TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost,isLeader);
        }else {
            TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), topicPost, 0, isAdmin, R.string.space);
        }
    }

    private void setTopicPostList(List<TopicPost> topicPosts) {
        if (topicPosts != null) {
            // For a discussion, pinned posts are first moved out of topicPosts into the header, so
            // topicPostList and the cache file hold only the rest. A null input leaves the list
            // and the cache untouched.
            if(mSmallClass==null){
                addTopView(topicPosts);
            }
            topicPostList.clear();
            topicPostList.addAll(topicPosts);
            dataFormat(topicPostList);
            TopicDataUtils.saveFile(filePath, topicPostList);
        }
    }

    private void addTopicList(List<TopicPost> topicPosts) {
        topicPostList.addAll(topicPosts);
        dataFormat(topicPostList);
    }

    /**
     * Refreshes the adapter and shows the no-data image when the adapter reports zero rows.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getCount() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        TopicPost postId = event.getId();
        // The post is matched by TopicPost equality. An isLike of 1 adds one to the count and
        // stores the Like; any other value subtracts one and clears it, so a count of 4 becomes 5
        // or 3.
        if (!topicPostList.isEmpty() && topicPostList.contains(postId)) {
            TopicPost post = topicPostList.get(topicPostList.indexOf(postId));
            int isLike = event.getIsLike();
            Like like = event.getLike();
            if (isLike == 1) {
                post.setLikesCount(post.getLikesCount() + 1);
                post.setLike(like);
            } else {
                post.setLikesCount(post.getLikesCount() - 1);
                post.setLike(null);
            }
            dataFormat(topicPostList);
        }
    }

    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus) {
        if (deleteTopicPostStatus != null && deleteTopicPostStatus.getTopicPost() != null && topicPostList != null) {
            // Removes the first post equal to the event's post; if none is found, nothing changes.
            int index = topicPostList.indexOf(deleteTopicPostStatus.getTopicPost());
            if (index != -1) {
                topicPostList.remove(index);
                dataFormat(topicPostList);
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.RecommendTopicPostStatu recommendTopicPostFavorites) {
        if (recommendTopicPostFavorites != null && recommendTopicPostFavorites.getTopicPost() != null && topicPostList != null) {
            int index = topicPostList.indexOf(recommendTopicPostFavorites.getTopicPost());
            if (index != -1) {
                // Copies the event's recommend value onto the stored post found by equality.
                topicPostList.get(index).setRecommend(recommendTopicPostFavorites.getValue());
                dataFormat(topicPostList);
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.TopTopicPostStatu topTopicPostStatu) {
        if (topTopicPostStatu != null && topTopicPostStatu.getTopicPost() != null && topicPostList != null) {
            // Value 1 moves the post to index 0 and pins it. Value 0 reinserts it before the first
            // unpinned post, just after the remaining pinned ones: unpinning X in [P, X pinned, Q]
            // gives [P, X, Q]. Both store the event's own object, and other values are ignored.
            if (topTopicPostStatu.getValue() == 1) {
                int index = topicPostList.indexOf(topTopicPostStatu.getTopicPost());
                if (index != -1) {
                    topicPostList.remove(index);
                    topicPostList.add(0, topTopicPostStatu.getTopicPost());
                    topicPostList.get(0).setTop(topTopicPostStatu.getValue());
                    dataFormat(topicPostList);
                }
            } else if (topTopicPostStatu.getValue() == 0) {
                int index = topicPostList.indexOf(topTopicPostStatu.getTopicPost());
                if (index != -1) {
                    topicPostList.remove(index);
                    for (int i = 0; i < topicPostList.size(); i++) {
                        if (topicPostList.get(i).getTop() == 0) {
                            topicPostList.add(i, topTopicPostStatu.getTopicPost());
                            topicPostList.get(i).setTop(topTopicPostStatu.getValue());
                            break;
                        }
                    }
                    dataFormat(topicPostList);
                }
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus mAddTopicPostStatus) {
        // The event is only accepted for a post that belongs here: its discussId matches mDiscuss,
        // or its xbId matches mSmallClass.
        if (mAddTopicPostStatus != null && mAddTopicPostStatus.getTopicPost() != null && topicPostList != null
                && ((mDiscuss != null && mDiscuss.getId().equals(mAddTopicPostStatus.getTopicPost().getDiscussId()))||
                (mSmallClass!=null&&mSmallClass.getId().equals(mAddTopicPostStatus.getTopicPost().getXbId())))) {
            // Inserted before the first unpinned post so pinned posts stay on top; if all are
            // pinned, or there is none, it goes at the end.
            int insertAt = topicPostList.size();
            for (int i = 0; i < topicPostList.size(); i++) {
                if (topicPostList.get(i).getTop() == 0) {
                    insertAt = i;
                    break;
                }
            }
            topicPostList.add(insertAt, mAddTopicPostStatus.getTopicPost());
            dataFormat(topicPostList);
        }
    }

    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if (rewardMoneyTopicPost != null && rewardMoneyTopicPost.getAward() != null) {
            // Finds the first post whose id equals the award's postId, puts the award at the front
            // of that post's awards and adds one to awardsCount.
            for (int i = 0; i < topicPostList.size(); i++) {
                if (topicPostList.get(i).getId().equals(rewardMoneyTopicPost.getAward().getPostId())) {
                    topicPostList.get(i).getAwards().add(0, rewardMoneyTopicPost.getAward());
                    topicPostList.get(i).setAwardsCount(topicPostList.get(i).getAwardsCount() + 1);
                    dataFormat(topicPostList);
                    break;
                }
            }
        }
    }

    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost) {
        if(rewardMoneyTopicPost!=null&&rewardMoneyTopicPost.getAwardsRanking()!=null){
            String postId=rewardMoneyTopicPost.getAwardsRanking().getPostId();
            if (!StringUtils.isEmpty(postId)) {
                // The probe post carries only the ranking's postId, so indexOf finds the stored
                // post through TopicPost equality; that post is then unlocked with lock 0.
                TopicPost topicPost = new TopicPost();
                topicPost.setId(postId);
                int index = topicPostList.indexOf(topicPost);
                if (index != -1) {
                    topicPostList.get(index).setLock(0);
                    notifyData();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Videos are released whenever the fragment pauses. The list's indicators are stopped only
        // when a stored request was cancelled.
        KHBVideoPlayer.releaseAllVideos();
        if (request != null) {
            request.cancelTask();
            if (mListView != null) {
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initTabEvent, so no events reach the
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every list change in this class ends here, which only refreshes the adapter and the empty
     * image.
     */
    private void dataFormat(List<TopicPost> list) {
        notifyData();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0 and marks the result as a replacement.
        page = 0;
        isRefresh = true;
        if (mDiscuss != null) {
            getTopicDiscussPostAll(page,null,mDiscuss.getId());
        }else if(mSmallClass!=null){
            getTopicDiscussPostAll(page,mSmallClass.getId(),mSmallClass.getDiscussId());
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; failed() steps it back so a retry asks for the
        // same page.
        page++;
        isRefresh = false;
        if (mDiscuss != null) {
            getTopicDiscussPostAll(page,null,mDiscuss.getId());
        }else if(mSmallClass!=null){
            getTopicDiscussPostAll(page,mSmallClass.getId(),mSmallClass.getDiscussId());
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // Places item 0 at scrollHeight from the top to follow the shared header's offset. It is
        // skipped when the offset is 0 and the list is already past its first item.
        if (mListView != null&&(scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }
}
