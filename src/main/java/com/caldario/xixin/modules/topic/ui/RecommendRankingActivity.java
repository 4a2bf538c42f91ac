/*
 * Shows a ranking of users in a pull-to-refresh list, topped by a header card with one user's
 * avatar, name, level badge, essence-post count and experience progress. loadData and onRefresh
 * both reset paging to page 0 and fire two independent requests: one fills the header card, the
 * other fetches the first list page. onLoadMore requests only the next list page. The page and
 * isRefresh fields are set before each list request and read again by its callback, which replaces
 * or appends to listUser. postAttention and cancelAttention follow or unfollow the user in one row
 * and redraw it when the server confirms.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.RecommendRankingAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RecommendRankingActivity extends BaseActivity implements
        PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private View headView;
    private SimpleDraweeView studyAvatar;
    private TextView tvName;
    private TextView tvVipLevel;
    private TextView tvRecommendCount;
    private TextView tvRecommendProgres;
    private ProgressBar viewProgressbar;
    private View mNoData;
    private ImageView writeTopicIv;
    private RecommendRankingAdapter adapter;
    /**
     * True for a first load or pull-to-refresh and false for load-more; the list callback reads it
     * when the reply arrives, so it reflects whichever request was started last.
     */
    private boolean isRefresh = false;
    /**
     * The adapter receives this same list object, so setData and addData change it in place and
     * then call notifyData rather than assigning a new list.
     */
    private List<UserInfo> listUser = new ArrayList<>();
    /**
     * Zero-based index of the last list page requested; onLoadMore raises it and a failed
     * load-more lowers it again.
     */
    private int page;

    @Override
    protected int setView() {
        return R.layout.activity_topic_study_dynamic_list;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.topic_listview);
        mNoData = findViewById(R.id.iv_no_data_bg);
        writeTopicIv = (ImageView) findViewById(R.id.write_topic_iv);
        // The inflated layout includes a write-topic button that this screen does not use, so it
        // is hidden.
        writeTopicIv.setVisibility(View.GONE);
        headView = View.inflate(this, R.layout.head_recommend_ranking_view, null);
        studyAvatar = (SimpleDraweeView) headView.findViewById(R.id.study_avatar);
        tvName = (TextView) headView.findViewById(R.id.tv_name);
        tvVipLevel = (TextView) headView.findViewById(R.id.tv_vip_level);
        tvRecommendCount = (TextView) headView.findViewById(R.id.tv_recommend_count);
        tvRecommendProgres = (TextView) headView.findViewById(R.id.tv_recommend_progres);
        viewProgressbar = (ProgressBar) headView.findViewById(R.id.view_progressbar);
        // The header is added here, before initEvent sets the adapter, so it becomes the list's
        // first row and scrolls with the entries.
        mListView.addHeaderView(headView);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        setTitleText("精帖写手");
        setRightBtnText("说明");
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                showDialog();
            }
        });

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        // Load-more starts switched off; the first list reply switches it on only if that reply
        // holds a full page.
        mListView.stopLoadMore(false);
        adapter = new RecommendRankingAdapter(this, listUser);
        mListView.setAdapter(adapter);
        studyAvatar.setOnClickListener(clickListener);

    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.study_avatar: {
                    // Opens the profile returned by getUserInfo(), not the user object from the
                    // header request.
                    TopicJumpManager.jumpToStudyMateInfo(RecommendRankingActivity.this, getUserInfo());
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
        // Same reset as onRefresh, so the first load and a pull-to-refresh both replace the list
        // rather than append to it.
        isRefresh = true;
        page = 0;
        getRecommendExpStudent();
        getRecommendExpStudentList(page);

    }

    private void getRecommendExpStudent() {
        TopicRequestUtil.getRecommendExpStudent(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                UserInfo userInfo = (UserInfo) data;
                // A null reply reaches setMyExpLevel, which ignores it and leaves the header
                // unchanged.
                setMyExpLevel(userInfo);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The error payload is cast to String. Concatenating it with an empty string makes
                // a null message show as the text "null" instead of throwing.
                showToastSuccess("" + (String) data);
            }
        });
    }

    private void getRecommendExpStudentList(int page){
        TopicRequestUtil.getRecommendExpStudentList(page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Unchecked cast; the reply is expected to be a list of UserInfo for the requested
                // page.
                List<UserInfo> infoList = (List<UserInfo>)data;
                if (infoList != null) {
                    mListView.stopRefresh();
                    // a full page of 10 means more may follow
                    if (infoList.size() == 10) {
                        mListView.stopLoadMore(true);
                    } else {
                        mListView.stopLoadMore(false);
                    }
                    if (isRefresh) {
                        // An empty first page switches off both load-more and pull-to-refresh, so
                        // the user cannot pull again on this screen.
                        if (infoList.size() == 0) {
                            mListView.stopLoadMore(false);
                            mListView.setPullRefreshEnable(false);
                        }
                        setData(infoList);
                    } else {
                        addData(infoList);
                    }
                } else {
                    mListView.stopLoadMore(false);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // Only a load-more is rolled back. For example, a failed request for page 1
                // returns page to 0, so the next load-more asks for page 1 again; a refresh
                // already sits at page 0.
                if (!isRefresh && RecommendRankingActivity.this.page > 0) {
                    RecommendRankingActivity.this.page--;
                }
                showToastSuccess("" + (String) data);
            }
        });
    }

    private void setMyExpLevel(UserInfo userInfo) {
        if (userInfo != null) {
            IVUtils.setHeadImage(studyAvatar, userInfo.getAvatar());

            // Falls back to the user id when the name is empty, so the name field is never left
            // blank.
            if (StringUtils.isEmpty(userInfo.getUserName())) {
                tvName.setText(userInfo.getUserId());
            } else {
                tvName.setText(userInfo.getUserName());
            }
            if (userInfo.getTopic() != null) {
                tvRecommendCount.setText("精华帖 " + userInfo.getTopic().getRecommend());
                // For example, exp 30 and maxExp 100 show "(30/100)", and the bar is set to max
                // 100 with progress 30.
                tvRecommendProgres.setText("(" + userInfo.getTopic().getExp() + "/" + userInfo.getTopic().getMaxExp() + ")");
                viewProgressbar.setMax(userInfo.getTopic().getMaxExp());
                viewProgressbar.setProgress(userInfo.getTopic().getExp());
                tvVipLevel.setBackgroundResource(TopicUtils.getBackColor(userInfo.getTopic().getLevel()));
                tvVipLevel.setText("Lv" + userInfo.getTopic().getLevel());
                // The badge text and background are set first; a level of 0 then hides the badge
                // altogether.
                if (userInfo.getTopic().getLevel() == 0) {
                    tvVipLevel.setVisibility(View.GONE);
                } else {
                    tvVipLevel.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Clears before copying, so a refresh replaces all rows; a null list leaves the rows empty.
     */
    private void setData(List<UserInfo> list) {
        listUser.clear();
        if (list != null) {
            listUser.addAll(list);
        }
        notifyData();
    }

    /**
     * Appends a load-more page after the rows already shown.
     */
    private void addData(List<UserInfo> list) {
        if (list != null) {
            listUser.addAll(list);
        }
        notifyData();
    }

    @Override
    public void recycleResource() {

    }

    private void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showDialog() {
        // Explanation dialog opened by the title bar's right button; its single neutral button
        // only dismisses it.
        final CWDialog dialog = new CWDialog(this, false, false, true, "#66000000");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recommend_ranking_view, null);
        dialog.setContentView(view);
        dialog.setNeutralButton(R.string.i_konw, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 0;
        getRecommendExpStudent();
        getRecommendExpStudentList(page);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The page number rises before the reply arrives and is rolled back on failure, so a
        // failed load asks for that page again on the next attempt.
        page++;
        getRecommendExpStudentList(page);
    }


    /**
     * Sends a follow request only for an in-range row that has no fan record yet; otherwise
     * nothing happens. On success, the returned Fans record is stored on the row's user, and
     * cancelAttention later uses its id. On failure, the row is left unchanged.
     */
    public void postAttention(final int position) {
        if (position >= 0 && position < listUser.size()) {
            if (listUser.get(position).getMyFan() == null) { // 关注
                final UserInfo user = listUser.get(position);
                StudyMateResquestUtil.postAttentionUser(user.getUserId(), new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        Fans mFans = (Fans)data;
                        user.setMyFan(mFans);
                        notifyData();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                    }
                });
            }
        }
    }

    /**
     * Sends an unfollow request only for an in-range row that has a fan record, deleting it by
     * that record's id. Success clears the record so the row shows as not followed, while failure
     * leaves it as it was.
     */
    public void cancelAttention(final int position) {
        if (position >= 0 && position < listUser.size()) {
            if (listUser.get(position).getMyFan() != null) { // 取消关注
                final UserInfo user = listUser.get(position);
                StudyMateResquestUtil.deleteAttentionUser(user.getMyFan().getId(), new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        user.setMyFan(null);
                        notifyData();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                    }
                });
            }
        }
    }

}
