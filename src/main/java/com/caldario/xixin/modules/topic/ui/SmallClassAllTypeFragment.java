/*
 * Shows one category of small classes in a pull-to-refresh list, picks the request by the pageType
 * read from its arguments, and pages ten items at a time. loadData first shows the list cached in
 * the file at filePath, then fetches the current page. A successful result replaces the list or is
 * appended to smallClassList, depending on isRefresh, and a replaced list is written back to the
 * cache only while isAll is true. A search through the header's text box clears isAll, replaces
 * the list with the matches, and turns off refresh and load-more until the cancel label restores
 * the paged list. The latest paged request is kept in request so that onPause can cancel it.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.adapter.DiscussSmallClassListAdapter;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SmallClassAllTypeFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private List<SmallClass> smallClassList = new ArrayList<>();
    private DiscussSmallClassListAdapter mAdapter;
    /**
     * Sent as the first parameter of the TYPE_ALL request; it comes from the INTENT_FLAG_ACTION
     * argument.
     */
    private int type;
    private int section;
    /**
     * Zero-based page of the next paged request. onLoadMore raises it and a failed load-more
     * lowers it back.
     */
    private int page;
    private AsyncHttpRequest request;
    /**
     * Cache file for one category: the base path with pageType appended, for example the base
     * followed by 1 for TYPE_ALL.
     */
    private String filePath;
    private int pageType;
    private UserInfo mUserInfo;
    private List<String> typeList;
    private EditText etSearch;
    private ImageButton ibSearch;
    private TextView tvSearchCancel;
    /**
     * True when the next successful result replaces the list, false when it is appended.
     */
    private boolean isRefresh;
    private ImageView ivSmallClassGz;
    private ImageView ivSmallClassGz1;
    private View listNoDataLl;
    /**
     * True while the list shows paged results and false after a search. Only while it is true does
     * setTopicPostList overwrite the cache.
     */
    private boolean isAll = true;

    /**
     * The first argument is stored under INTENT_FLAG_TYPE and becomes pageType in init. The
     * second, stored under INTENT_FLAG_ACTION, becomes type.
     */
    public static SmallClassAllTypeFragment newInstance(int type, int fromType) {
        SmallClassAllTypeFragment fragment = new SmallClassAllTypeFragment();
        Bundle args = new Bundle();
        args.putInt("INTENT_FLAG_TYPE", type);
        args.putInt("INTENT_FLAG_ACTION", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setView() {
        return R.layout.hot_pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        listNoDataLl=rootView.findViewById(R.id.list_no_data_ll);
        // The search box and the two image buttons live in a list header, so list positions are
        // offset by the header count in the item click handler.
        View headView = View.inflate(getActivity(), R.layout.activity_small_class_all_head, null);
        ivSmallClassGz=(ImageView)headView.findViewById(R.id.iv_small_class_gz);
        ivSmallClassGz1=(ImageView)headView.findViewById(R.id.iv_small_class_gz1);
        ibSearch = (ImageButton) headView.findViewById(R.id.ib_search);
        etSearch = (EditText) headView.findViewById(R.id.et_search);
        tvSearchCancel = (TextView) headView.findViewById(R.id.tv_search_cancel);
        // Older ListView versions require header views to be added before setAdapter, which is
        // called later here, in initEvent.
        mListView.addHeaderView(headView);
    }

    @Override
    protected void init() {
        Bundle data = getArguments();
        // Without arguments both values fall back to 0. A pageType of 0 matches none of the
        // request branches, so getAllSmallClassList then sends nothing.
        if (data != null) {
            pageType = data.getInt("INTENT_FLAG_TYPE");
            type = data.getInt("INTENT_FLAG_ACTION");
        } else {
            pageType = 0;
            type = 0;
        }
        tvSearchCancel.setVisibility(View.GONE);
        filePath = TopicConstants.getAllSmallClassPath() + pageType;
    }



    /**
     * An empty query only shows a toast. Otherwise the keyboard is hidden and isAll is cleared
     * before the request, so the matches are not saved over the cached full list.
     */
    private void search() {
        String searchStr = etSearch.getText().toString();
        if (StringUtils.isEmpty(searchStr)) {
            CWToast.alert(getActivity(), "还没有输入搜索内容").show();
        } else {
            popupInputMethodWindow(etSearch, false);
            isAll = false;
            // The search request is not stored in request, so onPause does not cancel it.
            TopicRequestUtil.getSearchSmallClassList(searchStr, new BaseDao.BaseCallBack() {
                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    List<SmallClass> list = (List<SmallClass>) data;
                    if (list != null) {
                        mListView.stopRefresh();
                        // When there are no matches, the previous list stays on screen and only a
                        // toast reports it.
                        if (list.size() == 0) {
                            CWToast.alert(getActivity(), "没有搜索到相关内容").show();
                        } else {
                            setTopicPostList(list);
                        }
                        // Refresh and load-more stay off while search results are shown; the
                        // cancel label turns refresh back on.
                        mListView.setPullRefreshEnable(false);
                        mListView.stopLoadMore(false);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                }
            });
        }
    }

    protected void initEvent() {
        tvSearchCancel.setOnClickListener(clickListener);
        ivSmallClassGz.setOnClickListener(clickListener);
        ivSmallClassGz1.setOnClickListener(clickListener);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null KeyEvent, hence the null check. Returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    tvSearchCancel.setVisibility(View.VISIBLE);
                    search();
                    return true;
                }

                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancel is shown whenever the box has text, even before a search has run.
                if (StringUtils.isEmpty(s.toString())) {
                    tvSearchCancel.setVisibility(View.GONE);
                } else {
                    tvSearchCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapter is handed smallClassList itself. setTopicPostList and addTopicList change
        // that list in place, and notifyData then refreshes the view.
        mAdapter = new DiscussSmallClassListAdapter(getActivity(), smallClassList, R.layout.activity_topic_study_dynamic_item);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClickable()) {
                    lockClick();
                    // The position includes header rows, so the data index is position minus
                    // getHeaderViewsCount; with one header, position 3 opens item 2. The range
                    // check drops taps on headers (a negative index) and on rows past the data,
                    // such as a footer.
                    if (position - mListView.getHeaderViewsCount() < smallClassList.size() && position - mListView.getHeaderViewsCount() >= 0) {
                        SmallClass mSmallClass = smallClassList.get(position - mListView.getHeaderViewsCount());
                        TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(), mSmallClass, R.string.space);
                    }
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // The cached list is read first so something shows at once. The callback switches to the
        // UI thread and is skipped once the fragment has no activity.
        TopicDataUtils.readLocalData(filePath, new TopicDataUtils.ReadCallBack<List<SmallClass>>() {
            @Override
            public void readSuccess(final List<SmallClass> smallClasses) {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTopicPostList(smallClasses);
                        }
                    });
                }
            }
        });
        // The network fetch starts right away without waiting for the cache read, using the
        // current page, which is 0 on the first load.
        isRefresh = true;
        getAllSmallClassList();
    }

    /**
     * Clears type and section as well as page before a refetch, so a TYPE_ALL request made
     * afterwards sends 0 for all three.
     */
    private void resetData() {
        type = 0;
        section = 0;
        page = 0;
        isRefresh = true;
        getAllSmallClassList();
    }

    protected void popupInputMethodWindow(final View view, final boolean show) {
        // Posting with no delay runs the keyboard change after the current event has been handled.
        // A true show forces the keyboard open; otherwise the keyboard is hidden through the
        // view's window token.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                if (show) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 0);

    }

    private void getAllSmallClassList() {
        // Marks the list as the full one again, so a successful refresh from here overwrites the
        // cache.
        isAll = true;
        BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // A failed load-more undoes its page++, so the next attempt asks for the same
                // page. For example, a failure at page 2 sets page back to 1, and the next
                // onLoadMore requests 2 again.
                if (!isRefresh && page > 0) {
                    page--;
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<SmallClass> topicPosts = (List<SmallClass>) data;
                if (topicPosts != null) {
                    mListView.stopRefresh();
                    // 返回满一页（10条）时才允许继续加载
                    if (topicPosts.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty first page turns off both load-more and pull-to-refresh. In the
                        // shown code, only the search cancel label turns refresh back on.
                        if (topicPosts.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setTopicPostList(topicPosts);
                    } else {
                        // Load-more results are appended and, unlike a refresh, are not written to
                        // the cache.
                        addTopicList(topicPosts);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }
        };
        // Only TYPE_ALL sends type and section; TYPE_JIAZU and TYPE_SHETUAN send only the page.
        // Any other pageType sends nothing and leaves request as it was.
        if (pageType == SmallClassAllActivity.SmallClassType.TYPE_ALL) {
            request = TopicRequestUtil.getAllSmallClassList(type, section, page, baseCallBack);
        } else if (pageType == SmallClassAllActivity.SmallClassType.TYPE_JIAZU){
            request = TopicRequestUtil.getJiazuSmallClassList(page, baseCallBack);
        }else if (pageType == SmallClassAllActivity.SmallClassType.TYPE_SHETUAN) {
            request = TopicRequestUtil.getShetuanSmallClassList(page, baseCallBack);
        }

    }

    /**
     * Replaces the contents of the list the adapter was given rather than the list object. A null
     * list is ignored and the current rows stay.
     */
    private void setTopicPostList(List<SmallClass> topicPosts) {
        if (topicPosts != null) {
            smallClassList.clear();
            smallClassList.addAll(topicPosts);
            notifyData();
            // Only the full list is cached, under filePath. This also rewrites the cache with the
            // same rows when loadData shows the cached copy.
            if (isAll) {
                TopicDataUtils.saveFile(filePath, smallClassList);
            }

        }
    }

    private void addTopicList(List<SmallClass> topicPosts) {
        if (topicPosts != null) {
            smallClassList.addAll(topicPosts);
            notifyData();
        }
    }

    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Shows the empty-state view when the adapter reports no rows, for example after an empty
        // first page.
        if (mAdapter.getCount() == 0) {
            listNoDataLl.setVisibility(View.VISIBLE);
        } else {
            listNoDataLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0 but keeps type and section.
        page = 0;
        isRefresh = true;
        getAllSmallClassList();

    }

    @Override
    public void onLoadMore() {
        // The failure callback undoes this increment if the request fails.
        page++;
        isRefresh = false;
        getAllSmallClassList();
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        public void avertRepeatOnClick(View v) {

            switch (v.getId()) {
                case R.id.tv_search_cancel:
                    // Restores the paged list. Clearing the text also hides cancel through the
                    // text watcher, page restarts at 0, and refresh is re-enabled after a search
                    // or an empty page turned it off.
                    etSearch.setText("");
                    page = 0;
                    isRefresh = true;
                    mListView.setPullRefreshEnable(true);
                    getAllSmallClassList();
                    tvSearchCancel.setVisibility(View.GONE);
                    popupInputMethodWindow(etSearch, false);
                    break;
                case R.id.iv_small_class_gz:
                    TopicJumpManager.jumpToCreateSmallClassChooseDiscussActivity(getActivity());
                    break;
                case R.id.iv_small_class_gz1:
                    String url = "https://wj.qq.com/s/1470004/81f7";
                    // Hands a fixed address and a title to XiXinJumpActivityManager.jumpToBrowser.
                    XiXinJumpActivityManager.jumpToBrowser(getActivity(), R.string.space, url, "申请社团", "", false);
                    break;
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Only the latest paged request is held, so earlier pages still in flight and search
        // requests are not cancelled here.
        if (request != null) {
            request.cancelTask();
        }
    }
}
