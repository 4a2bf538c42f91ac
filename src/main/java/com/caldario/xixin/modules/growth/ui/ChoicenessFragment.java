/*
 * Shows a pull-to-refresh list of recommended topic posts that are requested from TopicRequestUtil
 * under the "recommend" key and mirrored to a serialized file at filePath. loadTabData starts a
 * background read of that file, whose non-empty contents replace the list, and then requests page
 * 0. A refresh resets to page 0 and replaces the list, while load-more appends the next page.
 * mListData is the one list used by the adapter, the cache writer and the like-event handler, and
 * each method that changes it ends in notifyData. filePath is set only in initTab, so readData and
 * saveFile depend on initTab having run first.
 */
package com.caldario.xixin.modules.growth.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChoicenessFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener
{
    private PullRefreshListView mListView;
    /**
     * The list is cleared and refilled in place rather than reassigned, because this same object
     * is passed to the adapter's constructor and to setSerializableObject.
     */
    private List<TopicPost> mListData = new ArrayList<>();
    private StudyDynamicAdapter mAdapter;
    /**
     * Zero-based index of the last page requested. Refresh and the first load set it to 0, and
     * onLoadMore advances it.
     */
    private int mPage;
    private String filePath;

    @Override
    public void onRefresh()
    {
        mPage = 0;
        getRecommendTopicPost(mPage, true);
    }

    @Override
    public void onLoadMore()
    {
        // The page is advanced before the request and is rolled back if it fails, so a retry
        // after a failed load asks for the same page.
        mPage = mPage + 1;
        getRecommendTopicPost(mPage, false);
    }

    @Override
    protected int setTabView()
    {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView)
    {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        // The placeholder is inflated with the list as its layout parent but not attached (false),
        // then added as a header. This raises getHeaderViewsCount, which onItemClick subtracts.
        View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.growth_header_placeholder, mListView, false);
        mListView.addHeaderView(placeHolderView);
    }

    @Override
    protected void initTabEvent()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions count header views first, so with one header, position 1 maps to
                // mListData index 0. A tap on a header, or on anything past the data, gives an
                // index outside 0..size-1 and is ignored.
                if( (position - mListView.getHeaderViewsCount()) < mListData.size()
                        && (position - mListView.getHeaderViewsCount()) >= 0)
                TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mListData.get( position - mListView.getHeaderViewsCount()), 0, R.string.space);
            }
        });

        // Subscribes onEventMainThread to the default bus. onDestroy removes the subscription.
        EventBus.getDefault().register(this);
    }

    /**
     * Applies a like or unlike made elsewhere to the matching post already in the list, then
     * redraws the list. The cache file is not rewritten here.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event)
    {
        if (mListData != null && event != null && event.getId() != null) {
            TopicPost postId = event.getId();
            // The lookup uses TopicPost equality through contains and indexOf, so an event for a
            // post that is not loaded here is dropped.
            if(mListData.isEmpty() || !mListData.contains(postId))return;
            TopicPost post = mListData.get(mListData.indexOf(postId));
            int isLike = event.getIsLike();
            Like like = event.getLike();
            // An isLike of 1 adds one like and stores the Like. Any other value removes one and
            // clears it, so a count of 5 becomes 6 or 4.
            if(isLike == 1)
            {
                post.setLikesCount(post.getLikesCount()+1);
                post.setLike(like);
            }else{
                post.setLikesCount(post.getLikesCount()-1);
                post.setLike(null);
            }
            notifyData();
        }
    }

    /**
     * Loads the cached list on a worker thread through executeOtherThread and hands it to the UI
     * thread, where setmListData also writes it back to the cache.
     */
    private void readData() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TopicPost> tempList = (List<TopicPost>) CWSystem.getSerializableObject(filePath);
                    // getActivity() is read on the worker thread and is null if the fragment has
                    // been detached by then, in which case the cached list is dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A missing or empty cache leaves whatever the list already holds.
                            if (tempList != null && !tempList.isEmpty()) {
                                setmListData(tempList);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A read or deserialization failure is only logged, and the list keeps its
                    // current contents.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    @Override
    protected void initTab()
    {
        mAdapter = new StudyDynamicAdapter(getActivity(), mListData, false);
        // Load-more stays off until a response comes back with exactly ten posts.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // mScrollTabHolder can be unset, in which case scroll positions are not passed on.
                if (mScrollTabHolder != null)
                {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 0);
                }
            }
        });
        // This is the only assignment of filePath, which readData and saveFile both use.
        filePath = TopicConstants.getChoicenessPath();
    }

    @Override
    protected void loadTabData()
    {
        // The cache read is queued first so old posts can appear while the page 0 request is still
        // running.
        readData();
        mPage = 0;
        getRecommendTopicPost(mPage, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initTabEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight)
    {
        // The list is moved when it is asked to scroll to a non-zero offset or when its first row
        // is still visible. For example, scrollHeight 120 puts item 0 at 120 px from the top. A
        // request with scrollHeight 0 while the list is scrolled past row 0 is ignored.
        if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1 ))
        {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

    private void getRecommendTopicPost(final int page, final boolean isRefresh)
    {
        // The progress bar is used only when the host activity is a BaseFragmentActivity.
        if(getActivity() != null && getActivity() instanceof BaseFragmentActivity)
        {
            ((BaseFragmentActivity)getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }

        TopicRequestUtil.getRecommendTopicPost(page, "recommend", new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if(getActivity() != null && getActivity() instanceof BaseFragmentActivity)
                {
                    ((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
                }
                // Only a failed load-more is rolled back, and mPage never drops below 0. Loading
                // page 3 that fails sets mPage back to 2.
                if (!isRefresh && mPage > 0) {
                    mPage--;
                }
                // Both indicators are stopped because this one callback serves both refresh and
                // load-more.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if(getActivity() != null && getActivity() instanceof BaseFragmentActivity)
                {
                    ((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
                }
                // A null reply skips every list and footer update below.
                List<TopicPost> topicList = (List<TopicPost>) data;
                if (topicList != null) {
                    mListView.stopRefresh();
                    if(isRefresh)
                    {
                        // An empty refresh reply keeps the posts already shown and only ends
                        // load-more.
                        if(!topicList.isEmpty())
                            setmListData( topicList );
                        else
                            mListView.stopLoadMore(false);
                    }else{
                        addTopicList( topicList );
                    }

                    // a full page of 10 means more pages may follow
                    if(topicList.size() == 10)
                    {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    }else{
                        // A reply of 7 posts turns load-more off and hides the footer. Exactly 10
                        // keeps it on, even if the next page turns out to be empty.
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                }
            }
        });
    }

    /**
     * The list is replaced in place, then the cache write is queued, then the adapter is told.
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        saveFile();
        notifyData();
    }

    /**
     * A null or empty page changes nothing, so neither the adapter nor the cache is touched.
     */
    private void addTopicList( List<TopicPost> topicLists )
    {
        if(topicLists != null && topicLists.size() > 0)
        {
            mListData.addAll( topicLists );
            notifyData();
            saveFile();
        }
    }

    private void notifyData()
    {
        // mAdapter is null until initTab creates it, so an earlier event or cache read changes the
        // data without a redraw.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes mListData itself, not a copy, from a worker thread. Any exception is logged and the
     * cache keeps its previous contents.
     */
    private void saveFile(){
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, mListData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }
}
