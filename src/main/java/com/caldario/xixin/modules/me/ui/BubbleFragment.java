/*
 * Shows a paged, pull-to-refresh list of chat bubbles (QiPao) and lets the user buy a bubble or
 * switch to one. Refresh and the first load ask for page 0 and replace the list. Load-more asks
 * for the next page and appends to it. mPage is shared by all three paths and by the callbacks
 * that roll it back. Each page received starts downloads of two images per bubble into the skin
 * folder, skipping files that already exist. Buying attaches the returned student record to the
 * bubble in place; switching reloads page 0 and stores the choice in the cached and persisted user
 * info.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.i.FileDownLis;
import com.caldario.xixin.modules.me.adapter.PersonalStyleAdapter;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.person.bean.QiPao;
import com.caldario.xixinbase.modules.person.bean.QiPaoStudent;
import com.caldario.xixinbase.modules.person.net.PersonRequestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 气泡
 */
public class BubbleFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    /**
     * Built in initEvent over qiPaoList and null until then, which is why notifyData checks it
     * before notifying.
     */
    private PersonalStyleAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so it is only ever cleared and appended in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<QiPao> qiPaoList = new ArrayList<QiPao>();
    private PullRefreshListView mListView;
    /**
     * Zero-based index of the last page requested; refresh, the first load and a successful bubble
     * switch all reset it to 0.
     */
    private int mPage;

    /**
     * Pull-down refresh restarts at page 0 with isRefresh true, so a non-empty answer replaces the
     * whole list.
     */
    @Override
    public void onRefresh() {
        mPage = 0;
        getPersonalStyleQiPaoList(mPage, true);
    }

    @Override
    public void onLoadMore() {
        // The page counter is advanced before the request is sent and is rolled back if the
        // request fails.
        mPage++;
        getPersonalStyleQiPaoList(mPage, false);
    }

    @Override
    protected int setView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initEvent() {
        mAdapter = new PersonalStyleAdapter(this, qiPaoList);
        // Both gestures start enabled; the load callback later turns load-more on or off by page
        // size, and an empty refresh turns pull-refresh off.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        mPage = 0;
        getPersonalStyleQiPaoList(mPage, true);
    }

    /**
     * Replaces the contents with a refreshed page, e.g. 10 old bubbles and a new page of 4 leave 4
     * rows.
     */
    private void setQiPaoList(List<QiPao> topicPosts) {
        qiPaoList.clear();
        qiPaoList.addAll(topicPosts);
        notifyData();
    }

    private void addQiPaoList(List<QiPao> topicPosts) {
        qiPaoList.addAll(topicPosts);
        notifyData();
    }

    private void notifyData() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the candy detail screen when the clicked view has id button_right; any other id is
     * ignored.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.button_right:
                    WalletJumpManager.jumpToMyCandyDetailActivity(getActivity(),
                            R.string.space);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据传下来的id进行更换气泡
     *
     * @param qiPao
     */
    public void usePersonalStyleQiPaoList(final QiPao qiPao) {
        // The spinner is shown only when the host is MyPersonalStyleActivity, and the result
        // callbacks hide it under the same check.
        if (getActivity() instanceof MyPersonalStyleActivity) {
            ((MyPersonalStyleActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));
        }
        // The id is read from the bubble's student record, so qiPao and getQipaoStudent() must
        // both be non-null when this method is called.
        PersonRequestUtil.usePersonalStyleQiPao(qiPao.getQipaoStudent().getId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (getActivity() instanceof MyPersonalStyleActivity) {
                            ((MyPersonalStyleActivity) getActivity()).hideMiddleProgressBar();
                            ((MyPersonalStyleActivity) getActivity()).showToastError(getString(R.string.request_fail));
                        }
                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        if (getActivity() != null && getActivity() instanceof MyPersonalStyleActivity) {
                            ((MyPersonalStyleActivity) getActivity()).hideMiddleProgressBar();
                            ((MyPersonalStyleActivity) getActivity())
                                    .showToastSuccess(R.string.wallet_qipao_succ);
                        }
                        // After a switch the list is reloaded from page 0 so the rows reflect the
                        // new choice.
                        mPage = 0;
                        getPersonalStyleQiPaoList(mPage, true);
                        UserInfo mUserInfo = getUserInfo();
                        if (mUserInfo != null) {
                            // A student record id equal to "1" stores null as the user's bubble;
                            // any other bubble is stored as given.
                            if (qiPao != null && qiPao.getQipaoStudent() != null
                                    && qiPao.getQipaoStudent().getId().equals("1")) {
                                mUserInfo.setQipao(null);
                            } else {
                                mUserInfo.setQipao(qiPao);
                            }
                        }
                        // The updated user info goes into the application object only while the
                        // fragment is still attached to an activity.
                        if (getActivity() != null) {
                            XiXinApplication application = (XiXinApplication) getActivity().getApplication();
                            application.setUserInfo(mUserInfo);
                        }
                        // The application is looked up again here, if the activity is still there.
                        // The IOException catch only covers the write.
                        try {
                            XiXinApplication application = getActivity() != null ? (XiXinApplication) getActivity().getApplication() : null;
                            CWSys.setSharedSerializable("USER_INFO19", mUserInfo);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 下载列表中每个气泡的两种图片（自己和对方）
     *
     * @param qiPaoList
     */
    private void downQopaoImgList(List<QiPao> qiPaoList) {
        // Two lookups run per bubble, one for each side, so a page of 10 bubbles means 20 file
        // checks.
        for (QiPao mQiPao : qiPaoList) {
            dealQipaoImage(mQiPao
                    .getId(), true);
            dealQipaoImage(mQiPao
                    .getId(), false);
        }
    }

    private void dealQipaoImage(String qipaoId, boolean isMyself) {
        // The download key is built from the bubble id and the side flag. The local file name is
        // the MD5 of that key, so the same key always maps to the same file under the skin path.
        String tempUrl = MessageUtil.getKeyByQipaoId(qipaoId, isMyself);
        String path = CWSystem.getSkinPath() + File.separator + StringUtils.md5(tempUrl);
        // An existing file counts as already downloaded, so reloading a page starts no new
        // download for it.
        if (!new File(path).exists()) {
            dealQipaoImageDow(tempUrl, path);
        }
    }

    private void dealQipaoImageDow(String tmpUrl, String path) {
        // All three callbacks are empty, so completion, progress and errors are not reported back
        // to this fragment.
        FileDownLis lis = new FileDownLis() {

            @Override
            public void success(Object tag) {
            }

            @Override
            public void progress(long cur, long total, Object tag) {
            }

            @Override
            public void error(int errCode, Object tag) {
            }
        };
        AliFileManager.getInstance().downloadFile(tmpUrl,path, lis);
    }

    /**
     * 根据分页获取气泡列表
     *
     * @param page
     * @param isRefresh
     */
    private void getPersonalStyleQiPaoList(int page, final boolean isRefresh) {
        // Unlike the switch request, the spinner here is shown for any BaseFragmentActivity host.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));
        }
        PersonRequestUtil.getPersonalStyleQiPao(page, new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (getActivity() instanceof MyPersonalStyleActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    ((BaseFragmentActivity) getActivity()).showToastError(getString(R.string.request_fail));
                }
                // Only a failed load-more is stepped back, e.g. mPage goes from 3 to 2; a failed
                // refresh leaves it at 0.
                if (!isRefresh && mPage > 0) {
                    mPage--;
                }
                // Both spinners are stopped, whichever gesture started the request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
                // The response is expected to be a List<QiPao>; a null body only stops load-more
                // and leaves the rows unchanged.
                List<QiPao> qiPaoList = (List<QiPao>) data;
                if (null != qiPaoList) {
                    mListView.stopRefresh();
                    if (isRefresh) {
                        // An empty refresh keeps the old rows, turns load-more off and disables
                        // pull-to-refresh, so no further refresh can start from this list.
                        if (qiPaoList.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        } else {
                            setQiPaoList(qiPaoList);
                        }
                    } else {
                        addQiPaoList(qiPaoList);
                    }
                    // A page of exactly 10 keeps load-more available, and any other size, e.g. 7,
                    // marks the end. An empty refresh also reaches this check and sets load-more
                    // off again.
                    if (qiPaoList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    // Image downloads start only for the page just received, not for rows already
                    // held.
                    downQopaoImgList(qiPaoList);
                } else {
                    mListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Buys a bubble by its own id; on success the returned record is attached in place, without
     * reloading the list.
     */
    public void buyPersonalStyleQiPaoList(final QiPao qiPao) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.personal_style));
        }
        PersonRequestUtil.buyPersonalStyleQiPao(qiPao.getId(), new BaseDao.BaseCallBack() {

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    // Error code 403 opens the candy-purchase dialog instead of a toast; any other
                    // failure appends the response body, cast to String, to the error text.
                    if (errCode == 403) {
                        showToBuyCandyDialog();
                    } else {
                        ((BaseFragmentActivity) getActivity()).showToastError(getString(R.string.wallet_qipao_tctivate_fail) + ":" + (String) data);
                    }
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The response is cast to QiPaoStudent and set on the given bubble, so notifyData
                // redraws from the changed object.
                QiPaoStudent mQiPaoStudent = (QiPaoStudent) data;
                qiPao.setQipaoStudent(mQiPaoStudent);
                notifyData();
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    ((BaseFragmentActivity) getActivity()).showToastSuccess(getString(R.string.wallet_qipao_tctivate_succ));
                }
            }
        });
    }
}
