/*
 * Fragment form of the album list for a scroll-tab holder. It has the same paging and delete flow
 * as the activity but takes its inputs from the fragment arguments. A placeholder header sits at
 * list position 0, each scroll is passed to mScrollTabHolder with 2 as the last argument, and
 * adjustScroll moves the list so the header matches a given offset. Unlike the activity, it shows
 * no progress bar, ends the load-more indicator after every reply and turns load-more off when a
 * page comes back null or empty.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AbsListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.AlbumImageAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudyMateAblumFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private AlbumImageAdapter mImageAdapter;
    private ArrayList<String> mImgs;

    private UserInfo userInfo;
    private int mPage = 0;
    private int mIntoType;
    private List<StudentMedia> mBgs = new ArrayList<StudentMedia>();
    private List<StudentMedia> mAllBgs = new ArrayList<StudentMedia>();

    /**
     * Runs on the main thread for each DealModifyInfoBgEvent, including the one posted after a
     * delete here, and reloads from page 0.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoBgEvent event) {
        mPage = 0;
        getAlbumData();
    }

    @Override
    protected int setTabView() {
        return R.layout.activity_personal_album;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.activity_personal_album_lv);

        // Inflated against the list for its layout params but not attached, then added as a
        // header, so adapter rows start at list position 1.
        View placeHolderView = LayoutInflater.from(getActivity())
                .inflate(R.layout.study_mate_header_placeholder, mListView, false);
        mListView.addHeaderView(placeHolderView);
    }

    @Override
    protected void initTabEvent() {

    }

    @Override
    protected void initTab() {
        // Stays registered until onDestroy.
        EventBus.getDefault().register(this);

        Bundle data = getArguments();
        // Without arguments, userInfo stays null and mIntoType stays 0, which picks the non-5
        // adapter mode.
        if (data != null) {
            userInfo = (UserInfo) data.getSerializable("INTENT_FLAG_USER_INFO");
            mIntoType = data.getInt("INTENT_FLAG_JUMP_TYPE", 0);
        }

        mImgs = new ArrayList<>();
        if (mIntoType == 5) {
            mImageAdapter = new AlbumImageAdapter(this, mImgs, 5, 1);
        } else {
            mImageAdapter = new AlbumImageAdapter(this, mImgs, 6, 0);
        }

        mListView.setAdapter(mImageAdapter);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.hideFooter();
        mListView.setPullRefreshListener(this);

        // Each scroll is forwarded only while a holder is set.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 2);
                }
            }
        });
    }

    @Override
    protected void loadTabData() {
        getAlbumData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        mPage++;
        getAlbumData();
    }


    /**
     * Page 0 clears both lists and, for jump type 5, adds the empty first entry; later pages
     * append. A page of 10 or more keeps load-more on, while a shorter, null or empty page turns
     * it off, e.g. pages of 10 and then 0 items stop loading after the second request.
     */
    private void getAlbumData() {
        StudyMateDao.getInstance().getStudentInformation(userInfo.getUserId(), mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                if (mPage == 0) {
                    mImgs.clear();
                    mAllBgs.clear();

                    if (mIntoType == 5) {//我的动态进来,添加"+"
                        mImgs.add("");
                    }
                }
                mBgs = (List<StudentMedia>) data;
                if (mBgs != null && mBgs.size() > 0) {
                    mAllBgs.addAll(mBgs);
                    for (int i = 0; i < mBgs.size(); i++) {
                        mImgs.add(mBgs.get(i).getUrl());
                    }

                    if (mBgs.size() >= 10) {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                } else {
                    mListView.setPullLoadEnable(false);
                    mListView.hideFooter();
                }
                mImageAdapter.notifyDataSetChanged();
                // Ends the load-more indicator after each success, not only on failure.
                mListView.stopLoadMore();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                // Undoing the increment makes the next load-more retry the same page.
                if (mPage > 0) {
                    mPage--;
                }
                mListView.stopLoadMore();
            }
        });
    }

    /**
     * Places list item 0, the header, scrollHeight pixels from the top, e.g. 150 puts it 150 px
     * down. A zero offset is skipped when the header is already scrolled off, so a list that is
     * showing content is not pulled back to the top.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView == null) {
            return;
        }

        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }

        mListView.setSelectionFromTop(0, scrollHeight);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is read through the activity instance; only request code 4 with an http or
        // https URL leads to a delete.
        if (getActivity().RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4:
                    final int index = data.getIntExtra("CURRENT_INDEX", 0);
                    String url = data.getStringExtra("IMAGE_URLS");
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        deletePersonalBg(index, url);
                    }
                    break;
            }
        }
    }

    private void deletePersonalBg(final int index, String url) {
        StudentMedia sm = new StudentMedia();
        sm.setUrl(url);
        // mAllBgs holds every loaded page, so an image from any of them can be matched here.
        final int in = mAllBgs.indexOf(sm);
        // When no record matches, no request is sent.
        if (in != -1) {
            StudyMateDao.getInstance().deletePersonalBg(mAllBgs.get(in).getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int actionId) {
                    super.success(data, actionId);

                    showToastSuccess(getActivity().getString(R.string.del_success));
                    // Same offset as in the activity: the returned index plus one, e.g. 0 removes
                    // mImgs[1].
                    mImgs.remove(index + 1);
                    //更新图片之后,发送事件
                    mBgs.remove(mAllBgs.get(in));
                    // Removed by position only after the line above has read the record at that
                    // position.
                    mAllBgs.remove(in);
                    mImageAdapter.notifyDataSetChanged();

                    PersonInfoEventFactory.DealModifyInfoBgEvent event = new PersonInfoEventFactory.DealModifyInfoBgEvent();
                    event.setBgs(mBgs);
                    // Posting reaches this fragment's own handler as well, so the list reloads
                    // from page 0.
                    EventBus.getDefault().post(event);
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastAlert(R.string.del_fail);
                }
            });
        }
    }
}
