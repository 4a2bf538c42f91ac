/*
 * Shows a paged list of ZhuanKan posts for either a SmallClass (argument flag 1) or a Discuss (any
 * other flag). The list is filled first from a cache file and then from the network. findTabViews
 * reads the arguments, picks the cache path and sizes the list header. initTabEvent wires the
 * adapter, pull listeners, scroll forwarding, item clicks and EventBus. Refresh, load-more and
 * becoming visible all go through getZhuanKanData, whose callbacks use the shared page and
 * isRefresh fields to choose between replacing the list (and re-saving the cache) and appending to
 * it.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.topic.adapter.WishListAdapter;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscussSmallClassListFragment extends ScrollTabHolderFragment implements
    PullRefreshController.PullRefreshListener {

  private PullRefreshListView mListView;

  private WishListAdapter mAdapter;

  private ImageView noData;
  /**
   * Backing list handed to the adapter by reference, so every change must be made in place and
   * followed by notifyData.
   */
  private List<ZhuanKan> topicPostList = new ArrayList<ZhuanKan>();

  private Discuss mDiscuss;
  private SmallClass mSmallClass;
  private int page = 0;
  private boolean isRefresh;
  private AsyncHttpRequest request;
  private int type;
  private String filePath;

  @Override
  protected int setTabView() {
    return R.layout.hot_pull_refresh_item_list;
  }

  @Override
  protected void findTabViews(View rootView) {

    mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);

    noData = (ImageView) rootView.findViewById(R.id.list_no_data_ll);
    View head = getActivity().getLayoutInflater().inflate(R.layout.layout_discuss_tran_head, mListView, false);

    Bundle bundle = getArguments();
    if (bundle != null) {
      type = bundle.getInt("INTENT_FLAG_ACTION");
      // A missing flag reads as 0 and falls into the Discuss branch; with no arguments at all,
      // type stays 0 and filePath stays null.
      if (type == 1) {
        mSmallClass = (SmallClass) bundle.getSerializable("mSmallClass");
        filePath = TopicConstants.getDreamPathByDiscuss(mSmallClass.getId());
      } else {
        mDiscuss = (Discuss) bundle.getSerializable("mDiscuss");
        filePath = TopicConstants.getDreamPathByDiscuss(mDiscuss.getId());
      }

    }

    // The header is 230dp only for a Discuss whose base type is 0; small classes and other base
    // types get 210dp.
    if (mDiscuss != null && mDiscuss.getBaseType() == 0) {

      AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(230));
      head.setLayoutParams(paras);
    } else {

      AbsListView.LayoutParams paras = new AbsListView.LayoutParams(
          AbsListView.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(210));
      head.setLayoutParams(paras);
    }

    mListView.addHeaderView(head);
  }

  @Override
  protected void initTab() {

  }

  @Override
  protected void initTabEvent() {
    mAdapter = new WishListAdapter(getActivity(), topicPostList);
    mListView.setPullLoadEnable(true);
    mListView.setPullRefreshEnable(true);
    mListView.setAdapter(mAdapter);
    mListView.setPullRefreshListener(this);
    // Load-more starts marked as having nothing further, until a response of exactly 10 items
    // turns it on in requestSuccess.
    mListView.stopLoadMore(false);
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        if (mScrollTabHolder != null) {
          // Every scroll is forwarded to the tab holder, with the constant 3 as the last argument.
          mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
              3);
        }

      }
    });


    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header views, so they are shifted before indexing: with one header,
        // position 1 maps to item 0, and a header tap (position 0 → -1) is ignored, as are footer
        // positions past the list end.
        if (position - mListView.getHeaderViewsCount() < topicPostList.size() &&
            position - mListView.getHeaderViewsCount() >= 0) {

          TopicJumpManager.jumpToDreamDetailActivity(getActivity(), topicPostList.get(position -
              mListView.getHeaderViewsCount()));
        }
      }
    });
    // Registration here is paired with the unregister in onDestroy, and enables onEventMainThread
    // below.
    EventBus.getDefault().register(this);
  }

  // 初始化数据
  @Override
  protected void loadTabData() {
    // The cached list from the last refresh is shown before any network result arrives.
    TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<ZhuanKan>>() {
      @Override
      public void readSuccess(final List<ZhuanKan> topicPosts) {
        // The read callback may arrive off the main thread, and the list and adapter must only be
        // touched on the UI thread; nothing is done once the fragment has detached.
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
    // The list is reloaded as a page-0 refresh only when it is scrolled to the top. mListView is
    // checked because this hint can arrive before the views exist. Hiding the tab cancels any
    // request still held.
    if (isVisibleToUser && mListView != null && mListView.getFirstVisiblePosition() == 0) {

      page = 0;
      isRefresh = true;
      getZhuanKanData(page);
    } else if (!isVisibleToUser && request != null) {

      request.cancelTask();
    }
  }

  /**
   * The page parameter shadows the field, so the callbacks below name the field through
   * DiscussSmallClassListFragment.this.
   */
  private void getZhuanKanData(int page) {
    if (type == 1) {
      request = TopicRequestUtil.getSmallClassNewDream(page, mSmallClass.getId(),
          new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
              super.failed(errCode, data);
              mListView.stopLoadMore();
              mListView.stopRefresh();
              // This undoes onLoadMore's increment: page 2 failing drops back to 1, so the next
              // load-more asks for page 2 again. Refresh failures leave page at 0.
              if (!isRefresh && DiscussSmallClassListFragment.this.page > 0) {
                DiscussSmallClassListFragment.this.page--;
              }
            }

            @Override
            public void success(Object data, int requestCode) {
              super.success(data, requestCode);
              List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
              requestSuccess(zhuanKans);


            }

          });
    } else {
      // Discuss branch: same callback handling, but it requests the "recommend" wishes for the
      // Discuss id.
      request = TopicRequestUtil.getRecommendWish(page, "recommend", mDiscuss.getId(),
          new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
              super.failed(errCode, data);
              mListView.stopLoadMore();
              mListView.stopRefresh();
              if (!isRefresh && DiscussSmallClassListFragment.this.page > 0) {
                DiscussSmallClassListFragment.this.page--;
              }
            }

            @Override
            public void success(Object data, int requestCode) {
              super.success(data, requestCode);
              List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
              requestSuccess(zhuanKans);


            }

          });
    }
  }

  /**
   * Null data only turns load-more off; the refresh indicator is left as is in that branch.
   */
  private void requestSuccess(List<ZhuanKan> zhuanKans) {
    if (zhuanKans != null) {
      mListView.stopRefresh();
      if (isRefresh) {

        // An empty refresh disables both load-more and pull-to-refresh on the list.
        if (zhuanKans.size() == 0) {
          mListView.stopLoadMore(false);
          mListView.setPullRefreshEnable(false);
        }

        setTopicPostList(zhuanKans);
      } else {
        addTopicList(zhuanKans);
      }

      // Exactly 10 items is treated as a full page that may have more after it: 10 enables
      // load-more, 7 or 0 disables it.
      if (zhuanKans.size() == 10) {
        mListView.stopLoadMore(true);
      } else {
        mListView.stopLoadMore(false);
      }
    } else {
      mListView.stopLoadMore(false);
    }

  }

  /**
   * Replaces the contents in place and writes the whole list to filePath, so the cache always
   * mirrors the last full replacement. Null input changes nothing.
   */
  private void setTopicPostList(List<ZhuanKan> topicPosts) {
    if (topicPosts != null) {
      topicPostList.clear();
      topicPostList.addAll(topicPosts);
      notifyData();
      TopicDataUtils.saveFile(filePath, topicPostList);
    }
  }

  /**
   * Appended pages are not written to the cache file.
   */
  private void addTopicList(List<ZhuanKan> topicPosts) {
    if (topicPosts != null) {

      topicPostList.addAll(topicPosts);
      notifyData();

    }
  }

  private void notifyData() {
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
    // The no-data image follows the adapter's item count, which does not include the list header.
    if (mAdapter.getCount() == 0) {
      noData.setVisibility(View.VISIBLE);
    } else {
      noData.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh restarts from page 0 and marks the response to replace the list.
    page = 0;
    isRefresh = true;
    getZhuanKanData(page);

  }

  @Override
  public void onLoadMore() {
    // Page is bumped before the request; a failed load-more rolls it back.
    page++;
    isRefresh = false;
    getZhuanKanData(page);

  }

  @Override
  public void onPause() {
    super.onPause();
    // The indicators are stopped only if a request was ever issued; the list may also be null
    // here.
    if (request != null) {
      request.cancelTask();
      if (mListView != null) {
        mListView.stopLoadMore();
        mListView.stopRefresh();
      }
    }

  }

  @Override
  public void adjustScroll(int scrollHeight, int headerHeight) {
    // Realigns item 0 to the shared header offset when it is non-zero or when the list is already
    // at the top.
    if (mListView != null && (scrollHeight != 0 || mListView.getFirstVisiblePosition() < 1)) {
      mListView.setSelectionFromTop(0, scrollHeight);
    }

  }

  /**
   * EventBus calls this on the main thread because of the onEventMainThread name. The post is
   * matched by equals via indexOf, and its bag is marked got = 1; the change is not saved to the
   * cache.
   */
  public void onEventMainThread(CardGameEventFactory.UpdateDreamGold updateDreamGold) {
    if (updateDreamGold != null && updateDreamGold.getZhuanKan() != null) {
      int index = topicPostList.indexOf(updateDreamGold.getZhuanKan());
      if (index >= 0) {
        topicPostList.get(index).getBag().setGot(1);
        notifyData();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

}
