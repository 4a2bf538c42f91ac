/*
 * Shows the current user's discussion-host records in a pull-to-refresh list, under a header with
 * three counts (likes, recommended, posts) taken from the user's LikeAmount. loadTabData starts
 * two network requests and a read of a cached list file, and onRefresh repeats both requests. The
 * discuss request and the cached read both end in setDiscussData, which replaces mDiscuss, the
 * list the adapter was built on, so the rows shown come from whichever of them finished last. Each
 * successful discuss request also writes its list to filePath on another thread for the next
 * cached read.
 */
package com.caldario.xixin.modules.growth.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.RecordHostAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordHostFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {


    private PullRefreshListView mListView;
    private RecordHostAdapter mAdapter;
    private String filePath;
    private ImageView noDataLl;
    private TextView mEliTopicTv;
    private TextView mTopicTv;
    private TextView mZanTv;
    private LinearLayout mTopicLl;

    /**
     * Holds the header counts; it is read from and written back to the user info, so setDatas can
     * fill the header before any request returns.
     */
    private LikeAmount mLikeAmount;
    /**
     * Shared with RecordHostAdapter by reference, so change it only on the UI thread and follow
     * each change with notifyDataSetChanged.
     */
    private List<Discuss> mDiscuss = new ArrayList<Discuss>();

    @Override
    public void onRefresh() {
        getTopicLikeAmountByStudentId();
        getDiscussHosts();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        // Inflated with no parent because addHeaderView attaches it to the list.
        View mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.activity_recordhost_header, null);
        mTopicTv = (TextView) mHeaderView.findViewById(R.id.activity_record_topic_tv);
        mEliTopicTv = (TextView) mHeaderView.findViewById(R.id.activity_record_eli_topic_tv);
        mTopicLl = (LinearLayout) mHeaderView.findViewById(R.id.activity_record_topic_ll);
        mZanTv = (TextView) mHeaderView.findViewById(R.id.activity_record_my_tv);
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        noDataLl = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
        // The placeholder is added first so it sits at list position 0, above the counts header;
        // adjustScroll works on row 0.
        View mPlaceHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.growth_header_placeholder, mListView, false);
        mListView.addHeaderView(mPlaceHolderView);
        mListView.addHeaderView(mHeaderView);
    }

    @Override
    protected void initTabEvent() {
        mTopicLl.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToStudyDynamicPersonActivity(getActivity(),
                        getUserInfo(), R.string.space);
            }
        });
    }

    @Override
    protected void initTab() {
        // Runs before the adapter exists and only touches header text views, so findTabViews must
        // have run first.
        setDatas();
        mAdapter = new RecordHostAdapter(mDiscuss, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards each scroll to the holder so the shared tab header can follow this
                // list; with no holder set, scrolls are not forwarded.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 2);

            }
        });
        // savaData and readData both read filePath, so they depend on initTab having run before
        // loadTabData.
        filePath = TopicConstants.getRecordPath(getUserInfo().getUserId());
    }

    private void setDatas() {
        mLikeAmount = getUserInfo().getTopic();
        if (mLikeAmount != null) {
            // Concatenating with "" passes a String to setText, so a numeric count shows as its
            // digits rather than being taken as a resource id.
            mZanTv.setText(mLikeAmount.getTotalLikes() + "");
            mEliTopicTv.setText(mLikeAmount.getRecommend() + "");
            mTopicTv.setText(mLikeAmount.getPosts() + "");
        }
    }

    @Override
    protected void loadTabData() {
        // The requests and the cached read run at once, and each ends in its own UI update, so the
        // order in which they finish is not fixed.
        getDiscussHosts();
        getTopicLikeAmountByStudentId();
        readData();
    }

    private void getTopicLikeAmountByStudentId() {
        // Both requests show the same progress bar and each reply hides it, so the first reply to
        // arrive hides it while the other may still be pending.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }
        TopicRequestUtil.getTopicLikeAmountByStudentId(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }

                // A null reply leaves the header text and the stored user topic as they were,
                // though mLikeAmount itself becomes null.
                mLikeAmount = (LikeAmount) data;
                mListView.stopRefresh();
                if (mLikeAmount != null) {
                    getUserInfo().setTopic(mLikeAmount);
                    setDatas();
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                // The refresh state is stopped on failure as well as success, so a pull that fails
                // does not leave the list stuck refreshing.
                mListView.stopRefresh();
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                super.failed(errCode, data);
            }
        });
    }

    private void getDiscussHosts() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }
        TopicRequestUtil.getDiscussHosts(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }

                mListView.stopRefresh();
                // Unchecked cast: the callback's data is taken to be a list of Discuss.
                List<Discuss> discusses = (List<Discuss>) data;
                setDiscussData(discusses);
                // Saved after display so the cache matches what is shown; a null reply is passed
                // on to savaData as well.
                savaData(discusses);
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

    private void setDiscussData(List<Discuss> discusses) {
        // Clearing first means a null or empty reply empties the list instead of keeping old rows;
        // for example an empty list fails the size > 0 test and shows the no-data image.
        mDiscuss.clear();
        if (discusses != null && discusses.size() > 0) {
            mDiscuss.addAll(discusses);
            mAdapter.notifyDataSetChanged();
            noDataLl.setVisibility(View.GONE);
        } else {
            mAdapter.notifyDataSetChanged();
            noDataLl.setVisibility(View.VISIBLE);
            noDataLl.setImageResource(R.mipmap.sbg3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * The write runs through executeOtherThread; failures are printed and otherwise ignored, so
     * the list already on screen is unaffected.
     */
    private void savaData(final List<Discuss> discusses) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, discusses);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }


    private void readData() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unchecked cast assumes the file holds a list as written by savaData; an
                    // IOException or ClassNotFoundException is printed and nothing is shown.
                    final List<Discuss> tempList = (List<Discuss>) CWSystem.getSerializableObject(filePath);
                    // If the fragment detaches before the read completes, the cached list is
                    // dropped.
                    final android.app.Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // setDiscussData touches views and the adapter, so it is posted back to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDiscussData(tempList);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView == null) {
            return;
        }

        // Example: scrollHeight 0 with row 5 first visible does nothing and keeps the user's
        // place; scrollHeight 0 with row 0 visible puts row 0 at the top; any non-zero
        // scrollHeight puts row 0 with its top scrollHeight pixels below the list's top edge.
        if (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1) {
            mListView.setSelectionFromTop(0, scrollHeight);
        }
    }

}
