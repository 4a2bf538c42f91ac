/*
 * Shows the paged comments of one ZhuanKan inside a DreamDetailActivity, whose progress bar and
 * comment count it drives through casts of getActivity(). init reads the post from the arguments,
 * and loadData binds the adapter and requests page 0. Refresh and load-more reuse
 * getTopicPostCommentList, whose callbacks replace or append to allList. Comments can be inserted
 * at the top, deleted on the server and in both lists, and have their first attachment played,
 * with the last played position kept for replay.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;

import java.util.ArrayList;
import java.util.List;

public class DreamCommentFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

  private int page = 0;
  /**
   * allList and hotList are both held by the adapter by reference, so they are changed in place
   * and followed by notifyData.
   */
  private List<Comment> allList = new ArrayList<>();
  private List<Comment> hotList = new ArrayList<>();
  private PullRefreshListView mListView;
  protected TopicPostDetailCommentAdapter mAdapter;
  private boolean isRefresh;
  private ZhuanKan mZhuanKan;

  protected PlayView playView;
  protected int lastPosition = -1;
  protected View placeFooterView;

  @Override
  protected int setView() {
    return R.layout.fragment_dream_progress;
  }

  @Override
  protected void findViews(View rootView) {
    mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
  }

  @Override
  protected void initEvent() {

  }


  @Override
  protected void init() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      mZhuanKan = (ZhuanKan) bundle.getSerializable("mZhuanKan");
    }

  }

  @Override
  protected void loadData() {
    mAdapter = new TopicPostDetailCommentAdapter(getActivity(), allList, hotList);
    mListView.setPullLoadEnable(true);
    mListView.setPullRefreshEnable(true);
    mListView.setAdapter(mAdapter);
    mListView.setPullRefreshListener(this);
    mListView.stopLoadMore(false);
    isRefresh = true;
    page = 0;
    // Every call in this class asks for new-sorted comments with studentId 0.
    getTopicPostCommentList(page, true, 0, mZhuanKan.getId(), isRefresh);

  }

  /**
   * page and isRefresh are final copies captured by the callbacks, so each response is handled by
   * the mode it was requested with, not by the current fields.
   */
  protected void getTopicPostCommentList(final int page, boolean isNew, int studentId, String postId,
                                         final boolean isRefresh) {
    // The host must be a DreamDetailActivity, or this cast throws a ClassCastException.
    if (getActivity() != null) {
      ((DreamDetailActivity) getActivity()).showMiddleProgressBar("梦想主页");
    }
    TopicRequestUtil.getTopicPostCommentBySort(getActivity(), postId,
        page, isNew, studentId, new BaseDao.BaseCallBack() {
          @Override
          public void failed(int errCode, Object data) {
            super.failed(errCode, data);
            // The rollback happens only if the field still equals the requested page. A failed
            // load of page 3 drops it to 2, but a refresh that reset page to 0 meanwhile is left
            // alone.
            if (!isRefresh && DreamCommentFragment.this.page == page) {
              DreamCommentFragment.this.page--;
            }
            mListView.stopLoadMore();
            mListView.stopRefresh();
            if (getActivity() != null) {
              ((DreamDetailActivity) getActivity()).hideMiddleProgressBar();
            }
          }

          @Override
          public void success(Object data, int requestCode) {
            super.success(data, requestCode);
            List<Comment> commentList = (List<Comment>) data;
            if (commentList != null) {
              mListView.stopRefresh();
              if (isRefresh) {
                if (commentList.size() == 0) {
                  mListView.stopLoadMore(false);
                  mListView.stopLoadMore(false);
                  // On an empty refresh, a no-data placeholder footer is added, but only when the
                  // list reports no footers, which prevents duplicates across refreshes.
                  if (mListView.getFooterViewsCount() == 0) {
                    placeFooterView = LayoutInflater.from(getActivity()).
                        inflate(R.layout.no_data, mListView, false);
                    placeFooterView.findViewById(R.id.iv_no_data_bg).setBackgroundResource(R.mipmap.kb_pl);

                    mListView.addFooterView(placeFooterView);
                  }
                } else {
                  // A non-empty refresh removes the placeholder if one was added earlier.
                  if (placeFooterView != null && mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(placeFooterView);
                  }
                }
                setZhuanKan(commentList);
              } else {
                addZhuanKan(commentList);
              }
              // 10 comments counts as a full page that enables load-more; fewer disables it.
              if (commentList.size() == 10) {
                mListView.stopLoadMore(true);
              } else {
                mListView.stopLoadMore(false);
              }
            } else {
              mListView.stopLoadMore(false);
            }
            if (getActivity() != null) {
              ((DreamDetailActivity) getActivity()).hideMiddleProgressBar();
            }
          }
        });
  }

  private void addZhuanKan(List<Comment> zhuanKans) {
    if (allList != null) {

      allList.addAll(zhuanKans);
      notifyData();

    }
  }

  private void setZhuanKan(List<Comment> zhuanKans) {
    if (allList != null) {
      allList.clear();
      allList.addAll(zhuanKans);
      notifyData();
    }
  }

  private void notifyData() {
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onRefresh() {
    page = 0;
    isRefresh = true;
    getTopicPostCommentList(page, true, 0, mZhuanKan.getId(), isRefresh);
  }

  @Override
  public void onLoadMore() {
    page++;
    isRefresh = false;
    getTopicPostCommentList(page, true, 0, mZhuanKan.getId(), isRefresh);
  }

  /**
   * A new comment is inserted at the top of allList without refetching.
   */
  public void addTopicPostComment(Comment comment) {
    if (comment != null) {

      allList.add(0, comment);
      notifyData();

    }
  }

  /**
   * Plays the first attachment of the comment at this position and records the position so
   * adapterPlay() can act on it later; out-of-range positions are ignored.
   */
  public void adapterPlay(ImageView mImageview, TextView mTextView,
                          ProgressBar downloadVoiceBar, int position) {
    if (allList.size() > position) {
      if (!allList.get(position).getAttachments().isEmpty()) {
        lastPosition = position;
        PlayUtils.getInstanst().play(getActivity(),
            allList.get(position).getAttachments().get(0),
            mImageview,
            mTextView,
            downloadVoiceBar,
            isDestroy);

      }
    }
  }

  /**
   * Resets the play view to not playing, progress 0 and the time text for 0, then calls the
   * single-argument play with the last played comment's first attachment.
   */
  public void adapterPlay() {
    if (lastPosition != -1) {
      if (allList.size() > lastPosition) {
        if (allList.get(lastPosition).getAttachments() != null
            && !allList.get(lastPosition).getAttachments().isEmpty()) {
          if (playView != null) {
            playView.setIsPlay(false);
            playView.setProgress(0);
            playView.setCurrenTime(Utils.showTime(0));
          }
          PlayUtils.getInstanst().play(allList.get(lastPosition).getAttachments().get(0));
        }
      }
    }
  }

  /**
   * On success, the comment is removed by equals from both lists and the host's comment count is
   * decreased by 1. On failure, data is shown as text through the same toast helper.
   */
  public void deleteComment(final Comment deleteComment) {
    TopicRequestUtil.deleteTopicPostComment(deleteComment, new BaseDao.BaseCallBack() {

      @Override
      public void success(Object data, int requestCode) {
        super.success(data, requestCode);
        showToastSuccess("评论删除成功");
        allList.remove(deleteComment);
        hotList.remove(deleteComment);
        notifyData();

        if (getActivity() != null) {
          ((DreamDetailActivity) getActivity()).setCommentCount(-1);
        }
      }

      @Override
      public void failed(int errCode, Object data) {
        super.failed(errCode, data);
        showToastSuccess("" + (String) data);
      }


    });
  }
}
