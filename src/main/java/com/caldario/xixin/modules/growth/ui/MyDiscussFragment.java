/*
 * Shows the current user's discussion small classes in a pull-to-refresh list that sits under a
 * shared scroll-tab header, and keeps a per-user disk cache of that list. initTab registers with
 * EventBus, starts a background read of the cached list and then requests fresh data from the
 * server. A network success or a delete event rewrites the shared discusses list that backs the
 * adapter and saves it back to the cache file. Scroll events go to mScrollTabHolder, and
 * adjustScroll lines the list up with the shared header. The EventBus registration made in initTab
 * is undone in onDestroy.
 */
package com.caldario.xixin.modules.growth.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.MyDiscussAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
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

public class MyDiscussFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private MyDiscussAdapter myDiscussAdapter;
    /**
     * This single list instance is handed to the adapter, so every update clears or edits it in
     * place and then calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<SmallClass> discusses = new ArrayList<>();
    /**
     * Per-user cache path, set in initTab from the user id; readData and savaData both need it to
     * be set first.
     */
    private String filePath;
    private RelativeLayout mJoinRl;

    /**
     * A join event triggers a full reload from the server rather than a local edit of the list.
     */
    public void onEventMainThread(TopicEventFactory.JoinSmallClassMoney event) {
        getMyDiscussSmall();
    }

    /**
     * Removes the class by equals and saves the result; when the class is not in the list, the
     * adapter is still notified and the unchanged list is still saved.
     */
    public void onEventMainThread(TopicEventFactory.DeleteSmallClass event) {
        SmallClass sc = event.getmSmallClass();
        if (discusses.contains(sc)) {
            discusses.remove(sc);
        }
        myDiscussAdapter.notifyDataSetChanged();
        savaData(discusses);

    }

    @Override
    public void onRefresh() {
        // Refresh also asks the host to reload student data when the host is a GrowthFragment,
        // then reloads the class list.
        if (getActivity() != null && getActivity() instanceof GrowthFragment) {
            GrowthFragment fragment = (GrowthFragment) getActivity();
            fragment.getStudent();
        }
        getMyDiscussSmall();
    }

    /**
     * Load more is switched off in initTab, so the list always holds the whole server result and
     * nothing is paged in here.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected int setTabView() {
        return R.layout.activity_my_discuss;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.activity_my_discuss_listview);
        // The placeholder header reserves room for the shared scroll-tab header; it shifts every
        // list position by the header count, which the item click handler subtracts.
        View placeHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.growth_header_placeholder_discuss, mListView, false);
        mListView.addHeaderView(placeHolderView);
        mJoinRl = (RelativeLayout) placeHolderView.findViewById(R.id.activity_discuss_join_rl);
    }

    @Override
    protected void initTab() {
        // Event handlers receive events only between this registration and the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        filePath = TopicConstants.getMySmallClass(getUserInfo().getUserId());
        myDiscussAdapter = new MyDiscussAdapter(discusses, (BaseFragmentActivity) getActivity());
        mListView.setAdapter(myDiscussAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // The cache read is queued before the network request so stored data can fill the list
        // while fresh data loads.
        readData();
        getMyDiscussSmall();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Forwards each scroll position, with a final argument of 0, so the holder can
                // move the shared header.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 0);
            }
        });
    }

    @Override
    protected void initTabEvent() {
        mJoinRl.setOnClickListener(clickListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first: with one header, tap position 1 maps to index 0, and a
                // tap on the header maps to -1 and is ignored.
                position -= mListView.getHeaderViewsCount();
                if (position > -1) {
                    SmallClass smallClass = discusses.get(position);
                    TopicJumpManager.jumpToSmallClassDetail(getActivity(), null, smallClass, R.string.space);
                    // The unread count is cleared only in memory; the cache file is not rewritten
                    // here.
                    smallClass.setUnread(0);
                    myDiscussAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.activity_discuss_join_rl:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a progress bar when hosted by a BaseFragmentActivity, then fetches the list; both
     * callbacks hide the bar and end the pull-refresh animation.
     */
    private void getMyDiscussSmall() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }
        TopicRequestUtil.getMyDiscussSmall(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<SmallClass> temp = (ArrayList<SmallClass>) data;
                // The list is cleared even when the server returns null or an empty list, so an
                // empty result empties both the screen and the cache.
                discusses.clear();
                if (temp != null && temp.size() > 0) {
                    discusses.addAll(temp);
                    // Focus is requested only when there is data to show.
                    mListView.setFocusable(true);
                    mListView.requestFocus();
                }
                myDiscussAdapter.notifyDataSetChanged();
                savaData(discusses);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                mListView.stopRefresh();
            }

            @Override
            public void failed(int errCode, Object data) {
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                mListView.stopRefresh();
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Reads the cached list on another thread (executeOtherThread is given 10) and applies it on
     * the UI thread. It does nothing when the host is not a BaseFragmentActivity. Read and cast
     * errors are only printed, which leaves the list as it was.
     */
    private void readData() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            executeOtherThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<SmallClass> tempList = (List<SmallClass>) CWSystem.getSerializableObject(filePath);
                        // The activity is fetched again after the blocking read because the
                        // fragment may have been detached in the meantime; returning early keeps
                        // the code from touching a UI that is gone.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                discusses.clear();
                                discusses.addAll(tempList);
                                myDiscussAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }, 10);
        }
    }

    @Override
    protected void loadTabData() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Writes the given list to filePath on another thread; any exception is printed and otherwise
     * ignored.
     */
    private void savaData(final List<SmallClass> ps) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, ps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * When scrollHeight is 0 and the list is already past its first row, the list keeps its
     * position; otherwise row 0, the placeholder header, is placed scrollHeight pixels from the
     * top, so 200 puts it at y=200.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView == null) return;
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }
        mListView.setSelectionFromTop(0, scrollHeight);
    }
}
