/*
 * Shows a paged, pull-to-refresh list of past arena games. loadData and onRefresh fetch page 0 and
 * replace historyList, while onLoadMore fetches the next page and appends it. A tapped row is
 * turned into an ArenaGame with that row's product, banner and id, then opened through
 * StudyJumpManager. readData loads a per-user cached copy of the list on a background thread, and
 * setmListData applies it and writes it back.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.HistoryArenaAdapter;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaGame;
import com.caldario.xixinbase.modules.studyproduct.bean.HistoryArena;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史对战榜
 */
public class HistoryArenaActivity extends BaseActivity implements
        PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    /**
     * Zero-based index of the page most recently requested.
     */
    private int mPage;

    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified, so
     * the reference itself must stay the same.
     */
    private List<HistoryArena> historyList = new ArrayList<HistoryArena>();
    private HistoryArenaAdapter mAdapter;
    /**
     * Cache file path built from the current user's id in init. It is read by readData and written
     * by saveFile.
     */
    private String filePath;

    @Override
    protected int setView() {
        return R.layout.activity_history_arena;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.history_arena_listview);

    }

    @Override
    protected void init() {
        setTitleText(R.string.history_arena);
        filePath = StudyConstants.getHistoryArenaListPath(getUserInfo()
                .getUserId());
    }

    @Override
    protected void initEvent() {
        mAdapter = new HistoryArenaAdapter(this, historyList);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);

        // Load-more stays off until a response returns a full page.
        mListView.stopLoadMore(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // List positions count header rows, so the header count is subtracted first. With
                // one header, position 1 maps to item 0, and a tap on the header (position 0)
                // gives -1 and is ignored.
                if (position - mListView.getHeaderViewsCount() < historyList
                        .size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    HistoryArena itemHistory = historyList.get(position
                            - mListView.getHeaderViewsCount());
                    ArenaGame arenaGame = new ArenaGame();
                    arenaGame.setProduct(itemHistory.getProduct());
                    arenaGame.setBanner(itemHistory.getBanner());
                    arenaGame.setId(itemHistory.getId());
                    StudyJumpManager.jumpToArenaGame(HistoryArenaActivity.this,
                            arenaGame, false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPage = 0;
        getHistoryArenaGameList(mPage, true);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        mPage = 0;
        getHistoryArenaGameList(mPage, true);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request. A failed request steps it back.
        mPage = mPage + 1;
        getHistoryArenaGameList(mPage, false);
    }

    /**
     * The cached list is read off the UI thread and then applied on it. A null or empty cache
     * leaves the list unchanged, and read errors are only printed.
     */
    @SuppressWarnings("unchecked")
    public void readData() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<HistoryArena> tempList = (List<HistoryArena>) CWSystem
                            .getSerializableObject(filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList != null && !tempList.isEmpty()) {
                                setmListData(tempList);
                            }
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

    /**
     * Replaces the list contents and writes them back to the cache file. It then notifies the
     * adapter.
     */
    private void setmListData(List<HistoryArena> topicLists) {
        historyList.clear();
        historyList.addAll(topicLists);
        saveFile();
        notifyData();
    }

    private void saveFile() {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Serializes historyList itself from the background thread.
                    CWSystem.setSerializableObject(filePath, historyList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isRefresh decides whether the returned page replaces historyList or is appended to it.
     */
    private void getHistoryArenaGameList(int currentPage, final boolean isRefresh) {
        showMiddleProgressBar(getString(R.string.history_arena));
        StudyRequestUtil.getHistoryArenaGameList(currentPage, new BaseDao.BaseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object obj) {
                super.success(obj);
                hideMiddleProgressBar();
                List<HistoryArena> arenaGameList = (List<HistoryArena>) obj;
                if (null != arenaGameList) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        historyList.clear();
                        historyList.addAll(arenaGameList);
                    } else {
                        historyList.addAll(arenaGameList);
                    }

                    // a full page means more data may follow
                    if (arenaGameList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null result turns off load-more and leaves historyList unchanged.
                    mListView.stopLoadMore(false);
                }
            }

            @Override
            public void failed(int ErrorCode) {
                super.failed(ErrorCode);
                hideMiddleProgressBar();
                // Only a failed load-more steps the page back, and never below 0. For example, if
                // the load for page 2 fails, mPage returns to 1 and the next load-more asks for
                // page 2 again.
                if (!isRefresh && mPage > 0) {
                    mPage--;
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }

        });

    }

}
