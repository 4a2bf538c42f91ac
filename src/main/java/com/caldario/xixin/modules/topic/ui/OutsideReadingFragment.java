/*
 * Shows one paged, pull-to-refresh list of ZhuanKan items for the type given in its arguments,
 * with an optional header of tag chips that filters the list. The type and an optional cb string
 * come from the argument bundle. When cb is empty, the tags are fetched and the adapter is built
 * in its plain form; otherwise the tag fetch is skipped and the adapter gets the extra true flag.
 * Every list fetch goes through getZhuanKanByType, which reads the shared page, isRefresh and type
 * fields. Callers set page and isRefresh first, and the callback either replaces allList on a
 * refresh or appends to it on a load-more.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.OutsideReadingAdapter;
import com.caldario.xixin.modules.topic.adapter.TagViewAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.widget.TagCloudGroup.TagCloudLayout;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OutsideReadingFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private OutsideReadingAdapter mAdapter;
    private List<ZhuanKan> allList = new ArrayList<>();
    /**
     * Zero-based page index sent with each list request. onLoadMore advances it, and a failed
     * load-more steps it back.
     */
    private int page = 0;
    private String cb;
    /**
     * True when the next response should replace allList rather than extend it.
     */
    private boolean isRefresh;
    private ImageView noData;
    private TagCloudLayout containerTag;
    private TagViewAdapter tagViewAdapter;
    private List<DiscussTag> discussTag = new ArrayList<>();
    private int type;
    /**
     * Tag filter sent with list requests. It is null until a tag is chosen and becomes an empty
     * string once the page is hidden.
     */
    private String currentTag;

    @Override
    protected int setView() {
        return R.layout.fragment_star_ranking;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.topic_listview);
        noData = (ImageView) rootView.findViewById(R.id.iv_no_data_bg);
        // The tag cloud sits in a list header, so list positions are offset by the header count
        // when mapping clicks to items.
        View smallClassView = View.inflate(getActivity(), R.layout.view_tag_list_head, null);
        containerTag = (TagCloudLayout) smallClassView.findViewById(R.id.container_tag);
        mListView.addHeaderView(smallClassView);
        mListView.setHeaderDividersEnabled(false);
    }

    @Override
    protected void initEvent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave type at 0 and cb null.
            type = bundle.getInt("type");
            cb = bundle.getString("cb");
        }
    }

    @Override
    protected void init() {
        if (StringUtils.isEmpty(cb)) mAdapter = new OutsideReadingAdapter(getActivity(), allList);
        else mAdapter = new OutsideReadingAdapter(getActivity(), allList, true);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts header views, so the header count is subtracted to index
                // allList, and the range check skips the header row and any row past the data.
                // Example: with one header, position 1 maps to item 0 and position 0 is ignored.
                if ((position - mListView.getHeaderViewsCount() < allList.size())
                        && (position - mListView.getHeaderViewsCount() >= 0)) {
                    lockClick();
                    TopicJumpManager.jumpToSpecialDetailActivity(getActivity(),
                            allList.get(position - mListView.getHeaderViewsCount()), R.string.space);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // A fresh load starts from page 0 in replace mode.
        page = 0;
        isRefresh = true;
        if (StringUtils.isEmpty(cb)) {
            getDiscussTags(type + "");
        }
        getZhuanKanByType(currentTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null mListView shows findViews has run, since the hint can arrive earlier. Leaving
        // the page clears the tag filter and its highlight and requests the unfiltered first page
        // again.
        if (!isVisibleToUser && mListView != null) {
            setCurrentTag("");
        }
    }

    /**
     * Switches the filter and reloads from page 0 in replace mode. An empty tag also clears the
     * chip highlight by passing position -1.
     */
    public void setCurrentTag(String tag) {
        currentTag = tag;
        page = 0;
        isRefresh = true;
        if (StringUtils.isEmpty(tag)) {
            setSelectTagPosition(-1);
        }
        getZhuanKanByType(tag);
    }

    public void setSelectTagPosition(int position) {
        if (tagViewAdapter != null) {
            tagViewAdapter.setSelectedPosition(position);
            tagViewAdapter.notifyDataSetChanged();
        }
    }

    private void getDiscussTags(String zkType) {
        TopicRequestUtil.getZhuanKanTags(zkType, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                final List<DiscussTag> tags = (ArrayList<DiscussTag>) data;
                // Ignored if the fragment is detached or no list came back, so the previous tags
                // stay in place.
                if (getActivity() == null || tags == null) return;
                discussTag = tags;
                tagViewAdapter = new TagViewAdapter(getActivity(), discussTag);
                // An empty tag list hides the header's tag cloud entirely.
                if (discussTag != null && discussTag.size() > 0) {
                    containerTag.setVisibility(View.VISIBLE);
                    containerTag.setAdapter(tagViewAdapter);
                    containerTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            setSelectTagPosition(position);
                            // Reads from the captured tags list, the same list the adapter was
                            // given.
                            setCurrentTag(tags.get(position).getTag());
                        }
                    });
                } else {
                    containerTag.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getZhuanKanByType(String tag) {
        if (getActivity() != null&&getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setLoadingVisibility();
        }
        // page, type and cb are read at call time, so callers must set page and isRefresh before
        // calling.
        TopicRequestUtil.getOutsideZhuanKan(page, type, tag, cb, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Reverses the increment from onLoadMore so the next load-more asks for the same
                // page again. Example: if page 2 fails, page drops back to 1 and the next
                // onLoadMore requests 2 again.
                if (!isRefresh && page > 0) page--;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).setLoadingGone();
                }
            }

            // 返回成功
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
                if (zhuanKans != null) {
                    mListView.stopRefresh();
                    // A full page of 10 means more may follow, so load-more stays enabled; any
                    // shorter page ends it.
                    if (zhuanKans.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty first page turns off both load-more and pull-to-refresh for
                        // this list.
                        if (zhuanKans.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setZhuanKan(zhuanKans);
                    } else {
                        addZhuanKan(zhuanKans);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).setLoadingGone();
                }
            }
        });
    }

    /**
     * Appends a load-more page, then refreshes the view.
     */
    private void addZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    /**
     * Clears and refills the same allList object that was handed to the adapter in init, instead
     * of swapping in a new list.
     */
    private void setZhuanKan(List<ZhuanKan> zhuanKans) {
        if (allList != null) {
            allList.clear();
            allList.addAll(zhuanKans);
            notifyData();
        }
    }

    /**
     * Shows the empty-state image whenever the adapter reports no rows after the update.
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

    @Override
    public void onRefresh() {
        page = 0;
        isRefresh = true;
        getZhuanKanByType(currentTag);
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        getZhuanKanByType(currentTag);
    }
}
