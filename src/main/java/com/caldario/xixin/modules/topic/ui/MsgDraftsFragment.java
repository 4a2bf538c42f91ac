/*
 * Lists post drafts from two sources in one list: a local file read for the current user and pages
 * fetched from the server by device id. Local drafts are kept in cardList and always placed after
 * the server drafts when a refresh rebuilds topicList; load-more pages are appended at the end.
 * page and isRefresh are set by the pull handlers and read in the request callback. Tapping a row
 * splits the stored draft into title and content and opens the post editor with them.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.DraftsFragmentAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.NetDrafts;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MsgDraftsFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private DraftsFragmentAdapter adapter;
    /**
     * The list shown by the adapter: server drafts followed by local drafts, plus any later server
     * pages.
     */
    private List<NetDrafts> topicList = new ArrayList<>();
    /**
     * Holds the local drafts so each refresh can put them back after clearing topicList.
     */
    private List<NetDrafts> cardList = new ArrayList<>();
    private int page;
    private boolean isRefresh;
    private View mNoData;
    /**
     * The per-user drafts file path; it is set in initEvent and read in loadData, so initEvent has
     * to run first.
     */
    private String newFilePath;
    private ImageView writeTopicIv;

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_public_list;
    }

    @Override
    protected void findViews(View view) {
        mListView = (PullRefreshListView) view.findViewById(R.id.topic_listview);
        mNoData = view.findViewById(R.id.iv_no_data_bg);
        writeTopicIv = (ImageView) view.findViewById(R.id.write_topic_iv);
        // The write-post button from the shared layout is hidden on this screen.
        writeTopicIv.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        newFilePath = TopicConstants.getDraftsPath(getUserInfo().getUserId());
        adapter = new DraftsFragmentAdapter(getActivity(), topicList);
        mListView.setPullLoadEnable(true);//文件滑动到底部可以加载更多
        mListView.setPullRefreshEnable(true);//开启下拉刷新
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(adapter);

    }

    @Override
    protected void init() {
        page = 0;
        isRefresh = true;
        // Starts the first server request as a refresh of page 0.
        getDraftsList();
    }

    @Override
    protected void loadData() {
        // Local drafts are appended to whatever topicList holds when the read finishes; if a
        // server refresh completes later, setDragts rebuilds the list and re-adds them from
        // cardList.
        TopicDataUtils.readLocalData(newFilePath, new TopicDataUtils.ReadCallBack<List<NetDrafts>>() {
            @Override
            public void readSuccess(List<NetDrafts> localDraftses) {
                cardList = localDraftses;
                topicList.addAll(localDraftses);
                notifyData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header rows, so taps on headers or on rows past the data are
                // ignored.
                if (position - mListView.getHeaderViewsCount() < topicList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                    NetDrafts netDrafts = topicList.get(position - mListView.getHeaderViewsCount());
                    TopicPost topicPost = new TopicPost();
                    // 草稿中标题与正文以分隔符连接
                    if(netDrafts.getDraft().indexOf("#k#h#b") != -1){
                        // The -1 limit keeps trailing empty parts, so "Hi#k#h#b" gives title "Hi"
                        // and empty content; with more than one separator, only the first two
                        // parts are used.
                        String[] draftseStr = netDrafts.getDraft().split("#k#h#b", -1);
                        topicPost.setTitle(draftseStr[0]);
                        topicPost.setContent(draftseStr[1]);
                    }else{
                        // Drafts without the separator become content only and have no title.
                        topicPost.setContent(netDrafts.getDraft());
                    }
                    // Passes the draft id along so the editor can link the post to this draft.
                    topicPost.setDraftsId(netDrafts.getId());
                    TopicJumpManager.jumpToWriteTopicPostActivity(getActivity(), topicPost, R.string.space);
                }
            }
        });
    }

    private void getDraftsList() {
        // Server drafts are looked up by the device's Android id and page number, not by user.
        TopicRequestUtil.getPostDrafts(CWSystem.getANDROID_ID(), page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Steps back a page that failed to load more, so the next pull retries it.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<NetDrafts> drafts = (List<NetDrafts>) data;
                if (drafts != null) {
                    mListView.stopRefresh();
                    // On refresh, an empty server page still rebuilds the list, leaving only the
                    // local drafts.
                    if (isRefresh) {
                        setDragts(drafts);
                    } else {
                        addDragts(drafts);
                    }
                    // Ten items means a full page, so load-more stays on; fewer means the last
                    // page was reached.
                    if (drafts.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                } else {
                    // A null payload turns off load-more and leaves the list unchanged.
                    mListView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * Rebuilds topicList as this server page followed by every local draft from cardList.
     */
    private void setDragts(List<NetDrafts> netDraftses) {
        if (topicList != null) {
            topicList.clear();
            topicList.addAll(netDraftses);
            topicList.addAll(cardList);
            notifyData();
        }
    }

    /**
     * Appends a later server page after the local drafts already in the list.
     */
    private void addDragts(List<NetDrafts> list) {
        if (topicList != null) {
            topicList.addAll(list);
            notifyData();
        }
    }

    /**
     * Shows the empty-state view when the adapter reports no rows after the update, and hides it
     * otherwise.
     */
    private void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter.getCount() == 0) {
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getDraftsList();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; a failure moves it back.
        page = page + 1;
        isRefresh = false;
        getDraftsList();
    }

}
