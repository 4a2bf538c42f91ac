/*
 * One tab of the study-mate pager. Its position argument, 0 to 3, picks which paged request fills
 * its list, and position 3 also gets a different adapter mode. Pages are zero-based. Page 0 comes
 * from the first load or from a pull-to-refresh passed down by the host, and it replaces the list.
 * Load-more increments the page and appends, and a failure steps the page back. Results and
 * failures hide the host's progress bar, which getStudyMateData shows, and close the host's shared
 * pull header through refreshComplete.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.FindStudymateAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.FindStudyMate;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class FindStudyMateFragment extends ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener {
    /**
     * Backs the adapter. It is cleared on page 0 and appended to on later pages.
     */
    private ArrayList<FindStudyMate> findStudyMates = new ArrayList<>();
    private FindStudymateAdapter mAdapter;
    public PullRefreshListView mListView;
    /**
     * Zero-based page. pullToRefresh resets it, onLoadMore advances it, and failRequest steps it
     * back.
     */
    private int mPage;
    /**
     * Read from the position argument in initTab; it is 0 when there are no arguments.
     */
    private int mFragmentPosition;

    @Override
    public void pullToRefresh() {
        // The host's onRefreshBegin calls this for the current tab. Page 0 makes setData replace
        // the list.
        mPage = 0;
        getStudyMateData();
    }

    @Override
    public void refreshComplete() {
        // Forwards to the host activity, which owns the pull-to-refresh frame. Nothing happens
        // once the fragment is detached or when the host is another activity.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof FindStudyMateActivity) {
            FindStudyMateActivity findStudyMateActivity = (FindStudyMateActivity) getActivity();
            findStudyMateActivity.refreshComplete();
        }
    }

    /**
     * The position is stored in the arguments Bundle, which Android keeps when the fragment is
     * recreated. initTab reads it back.
     */
    public static FindStudyMateFragment newInstance(int position) {
        FindStudyMateFragment fragment = new FindStudyMateFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setTabView() {
        return R.layout.find_study_mate_pull_refresh_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);

    }

    @Override
    protected void initTabEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted to index findStudyMates. Only the student id is
                // copied into a new UserInfo, with mode 5 for one's own entry and mode 0
                // otherwise.
                int p = position - mListView.getHeaderViewsCount();
                if (p >= 0) {
                    FindStudyMate info = findStudyMates.get(p);
                    if (info.getStudentId() == getUserInfo().getUserId()) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(info.getStudentId());
                        StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), userInfo
                                , 5);
                    } else {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(info.getStudentId());
                        StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), userInfo
                                , 0);
                    }
                }
            }
        });
    }

    @Override
    protected void initTab() {

        Bundle data = getArguments();
        if (data != null) {
            mFragmentPosition = data.getInt("position");
        } else {
            mFragmentPosition = 0;
        }

        // Position 3 uses adapter mode 3; positions 0 to 2 use mode 0.
        if (mFragmentPosition == 3) {
            mAdapter = new FindStudymateAdapter(findStudyMates, getActivity(), 3);
        } else {
            mAdapter = new FindStudymateAdapter(findStudyMates, getActivity(), 0);
        }
        mListView.setAdapter(mAdapter);
        // Pull-down belongs to the host's frame, so this list only loads more.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);

    }

    @Override
    protected void loadTabData() {
        getStudyMateData();
    }

    @Override
    public void scrollTop() {
        if (mListView != null) {
            // The host's scroll listener calls this to return the list to its first item.
            mListView.setSelection(0);
        }
    }

    private void getStudyMateData() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.find_mate));
        }
        // Position 0 calls findStudyMateAll, 1 findStudyMateOneCity, 2 findStudyMateOneSchool and
        // 3 findStudyMateActive. Any other value sends no request.
        if (mFragmentPosition == 0) {
            findStudyMateAll();
        } else if (mFragmentPosition == 1) {
            findStudyMateOneCity();
        } else if (mFragmentPosition == 2) {
            findStudyMateOneSchool();
        } else if (mFragmentPosition == 3) {
            findStudyMateActive();
        }
    }

    private void findStudyMateAll() {
        StudyMateResquestUtil.findStudyMateAll(mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                setData(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                failRequest();
            }
        });

    }

    private void findStudyMateActive() {
        StudyMateResquestUtil.findStudyMateActive(mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                setData(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                failRequest();
            }
        });

    }

    private void findStudyMateOneSchool() {
        // The school id falls back to 0 when the user has no school.
        StudyMateResquestUtil.findStudyMateOneSchool(mPage, getUserInfo().getSchool() != null ? getUserInfo().getSchool().getId() : 0, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                setData(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                failRequest();
            }
        });

    }

    private void findStudyMateOneCity() {
        StudyMateResquestUtil.findStudyMateOneCity(mPage, getUserInfo().getAreaCode(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                setData(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                failRequest();
            }
        });

    }

    private void failRequest() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
        }
        // Undoes the load-more increment so the next attempt asks for the same page. Page 0 stays
        // at 0.
        if (mPage > 0) {
            mPage--;
        }
        mListView.stopLoadMore();
        refreshComplete();
    }

    private void setData(Object data) {
        // A detached fragment ignores the result: the list is left as it is and refreshComplete is
        // not called.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
        }
        ArrayList<FindStudyMate> temp = (ArrayList<FindStudyMate>) data;
        // Page 0 replaces the list even when the response is empty, and the adapter is notified
        // of the cleared list.
        if (mPage == 0) {
            findStudyMates.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        // Non-empty results are appended unless the fragment is destroyed. A full page of 10 keeps
        // load-more on, while a short page such as 7 items turns it off as the last page.
        if (temp != null && temp.size() > 0 && !isDestroy) {
            findStudyMates.addAll(temp);
            if (temp.size() >= 10) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        refreshComplete();
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Advance the page before requesting so setData appends rather than clears. On failure the
        // page number is stepped back.
        mPage++;
        getStudyMateData();
    }
}
