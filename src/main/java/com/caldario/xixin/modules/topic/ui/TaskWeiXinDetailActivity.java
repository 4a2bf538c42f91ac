/*
 * Shows one WeiXinTask in the post-detail screen built by BasePostActivity: a header with the
 * task, one block per subtask listing its posts, and a paged comment list. init reads the task
 * from the launching Intent. loadData and onRefresh fetch the full task through getTaskDetail,
 * whose success callback replaces mWeiXinTask and calls setTaskDetail. setTaskDetail fills the
 * header, requests comment page index, rebuilds the subtask rows and records the read. Every
 * comment request is built from the same shared paging state (index, isNewSort, isOnlyMasterTv),
 * whether it comes from the click handler, onLoadMore or setTaskDetail.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.util.StringFomat;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The header views declared in this class are assigned only in findHeadView, so setTaskDetail and
 * setReadPost depend on it having run; other views and paging fields used here are inherited from
 * BasePostActivity.
 */
public class TaskWeiXinDetailActivity extends BasePostActivity {
    private View headView;
    private TextView tvTaskDesc, tvTime, tvLikeCommentCount, tvPrizeCount, tvStatu;
    private LinearLayout topicPostPicLl;
    /**
     * Starts as the copy passed in the Intent and is replaced by the server copy in
     * getTaskDetail's success callback; its _id keys every request this screen makes.
     */
    private WeiXinTask mWeiXinTask;
    private ZhuanKan mZhuanKan;
    private LinearLayout llPersonList, llCompletedList;
    private Dialog dialog;
    private View viewLine;
    private List<Attachment> topicPostPicList = new ArrayList<>();

    @Override
    public void setTopicPostCommentListviewData(List<Comment> commentList) {
        if (commentList != null) {
            topicPostCommentList.clear();
            topicPostCommentList.addAll(hotCommentList);
            topicPostCommentList.addAll(commentList);
            notifyData();
            // Zero floors: the no_data layout is inflated and attached as a footer, and the null
            // check keeps repeated calls from stacking a second footer.
            if (mWeiXinTask != null && mWeiXinTask.getFloorsCount() == 0) {
                if (placeFooterView == null) {
                    placeFooterView = LayoutInflater.from(this).inflate(R.layout.no_data, topicPostCommentListview, false);
                    placeFooterView.findViewById(R.id.iv_no_data_bg).setBackgroundResource(R.mipmap.kb_pl);
                    topicPostCommentListview.addFooterView(placeFooterView);
                }
            } else if (mWeiXinTask != null && mWeiXinTask.getFloorsCount() >= 10) {
                if (placeFooterView != null) {
                    topicPostCommentListview.removeFooterView(placeFooterView);
                    placeFooterView = null;
                }
            } else {
                if (placeFooterView != null) {
                    topicPostCommentListview.removeFooterView(placeFooterView);
                }
            }
        }
    }

    @Override
    public void findHeadView() {
        // The header is inflated without a parent and added as a list header so it scrolls with
        // the comments; the lookups below fill both this class's fields and inherited ones.
        headView = View.inflate(this, R.layout.activity_task_detail_head, null);
        personLayout = (RelativeLayout) headView.findViewById(R.id.person_layout);
        studyAvatar = (SimpleDraweeView) headView.findViewById(R.id.study_avatar);
        ivStudy = (ImageView) headView.findViewById(R.id.iv_study);
        studyName = (TextView) headView.findViewById(R.id.study_name);
        studyTime = (TextView) headView.findViewById(R.id.study_time);
        tvBrowse = (TextView) headView.findViewById(R.id.tv_browse);
        ivAttention = (ImageView) headView.findViewById(R.id.iv_attention);
        tvTaskDesc = (TextView) headView.findViewById(R.id.tv_desc);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvLikeCommentCount = (TextView) headView.findViewById(R.id.tv_like_comment_count);
        viewLine = headView.findViewById(R.id.view_line);
        tvPrizeCount = (TextView) headView.findViewById(R.id.tv_prize_count);
        tvStatu = (TextView) headView.findViewById(R.id.tv_statu);
        llPersonList = (LinearLayout) headView.findViewById(R.id.ll_person_list);
        llCompletedList = (LinearLayout) headView.findViewById(R.id.ll_completed_list);
        topicPostPicLl = (LinearLayout) headView.findViewById(R.id.topic_post_pic_ll);
        onlyMasterTv = (TextView) headView.findViewById(R.id.only_master_tv);
        invertedOrderTv = (TextView) headView.findViewById(R.id.inverted_order_tv);
        tvLvLevel = (TextView) headView.findViewById(R.id.tv_vip_level);
        topicPostCommentListview.addHeaderView(headView);
    }

    @Override
    public UserInfo getCreateUserInfo() {
        // Returns null; the publisher shown and opened on this screen comes from
        // mWeiXinTask.getReleaseInfo() instead.
        return null;
    }

    @Override
    public String getPostId() {
        // The task id serves as the post id, which requires mWeiXinTask to be non-null when this
        // is called.
        return mWeiXinTask.get_id();
    }

    /**
     * Left empty, so no separate hot-comment request is made, and hotCommentList keeps whatever it
     * already holds when pages are merged.
     */
    public void getTopicPostHotCommentList() {
    }

    @Override
    public void replyMsg(Comment mComment) {
        // The comment id is set to the current user id, rendered as text, before it is sent.
        mComment.setId(getUserInfo().getUserId() + "");
        TopicRequestUtil.addWeiXinTaskComment(mComment, new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object data, int requestCode) {
                super.success(data, requestCode);
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
                mEtComment.setText("");
                // The local floor count goes up by one so the next call to
                // setTopicPostCommentListviewData sees the new comment without refetching the
                // task.
                mWeiXinTask.setFloorsCount(mWeiXinTask.getFloorsCount() + 1);
                addTopicPostComment((Comment) data);
                showToastSuccess("发布评论成功");
                // Clearing attachments and commentAttachment and hiding the preview views resets
                // the input, so the next comment starts without the previous image or media.
                attachments.clear();
                commentAttachment = null;
                imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The error payload is cast to String and appended to the failure message.
                showToastSuccess("评论失败：" + (String) data);
            }
        });
    }

    @Override
    public void replyCommentMsg(Comment mComment) {
        // Replies to an existing comment are sent through addTopicPostCommentMsg with type 3, the
        // same type readTopicPost receives; unlike replyMsg, this path leaves the floor count
        // unchanged.
        TopicRequestUtil.addTopicPostCommentMsg(mComment, 3, new BaseDao.BaseCallBack() {
            @Override
            public void success(final Object data, int requestCode) {
                super.success(data, requestCode);
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
                mEtComment.setText("");
                showToastSuccess("发布评论成功");
                attachments.clear();
                commentAttachment = null;
                imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);
                addTopicPostComment((Comment) data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastSuccess("" + (String) data);
            }
        });
    }

    @Override
    public void setReadPost() {
        // Adds one to the cached view count and shows it with the 人浏览 suffix, but only once both
        // the task and the header's browse view exist.
        if (mWeiXinTask != null && tvBrowse != null) {
            mWeiXinTask.setViews(mWeiXinTask.getViews() + 1);
            tvBrowse.setText(mWeiXinTask.getViews() + "人浏览");
        }
    }

    @Override
    protected void initEvent() {
        // Routes the bottom bar and header controls into clickListener, then hides the award, like
        // and location controls on this screen.
        topicPostLikeIv.setOnClickListener(clickListener);
        topicPostCommentTv.setOnClickListener(clickListener);
        topicPostAwardIv.setOnClickListener(clickListener);
        topicPostLocation.setOnClickListener(clickListener);
        onlyMasterTv.setOnClickListener(clickListener);
        invertedOrderTv.setOnClickListener(clickListener);
        studyAvatar.setOnClickListener(clickListener);
        ivCommentAward.setVisibility(View.GONE);
        topicPostAwardIv.setVisibility(View.GONE);
        rlTopicPostLike.setVisibility(View.GONE);
        rlTopicPostLocation.setVisibility(View.GONE);
    }

    @Override
    protected void init() {

        if (getIntent() != null) {
            // Both extras are read as Serializable and cast. A missing key leaves the field null,
            // and loadData then has no task id to fetch.
            mWeiXinTask = (WeiXinTask) getIntent().getSerializableExtra("wei_xin_task_data");
            mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
        }
        setTitleText(getString(R.string.topic_topic_post_detail));
        // The adapter is given the same list instances that setTopicPostCommentListviewData clears
        // and refills, so changing those lists is what changes the displayed rows.
        mTopicPostDetailCommentAdapter = new TopicPostDetailCommentAdapter(this, topicPostCommentList,
                hotCommentList);
        topicPostCommentListview.setAdapter(mTopicPostDetailCommentAdapter);

        topicPostCommentListview.setPullLoadEnable(true);
        topicPostCommentListview.setPullRefreshEnable(true);
        // Pull-to-refresh and load-more both report to this activity, which handles them in
        // onRefresh and onLoadMore.
        topicPostCommentListview.setPullRefreshListener(this);

        ivAttention.setVisibility(View.GONE);

        // The title bar's right image also goes through clickListener, where the img_right case
        // opens sharing.
        setRightImgListener(clickListener);

    }

    @Override
    protected void loadData() {
        // Without a task from the Intent there is no id to query, so nothing is fetched.
        if (mWeiXinTask != null) {
            getTaskDetail();
        }
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            // Dispatches on the clicked view's id, and each branch that reads mWeiXinTask checks
            // it for null first.
            switch (v.getId()) {
                /**
                 * 评论
                 */
                case R.id.topic_post_comment_tv:
                    showCommentView(null);
                    break;
                case R.id.study_avatar:
                    if (mWeiXinTask != null) {
                        TopicJumpManager.jumpToStudyMateInfo(TaskWeiXinDetailActivity.this, getUserInfo(), mWeiXinTask.getReleaseInfo());
                    }
                    break;
                case R.id.only_master_tv:
                    // Toggling the poster-only filter resets paging to page 0 and swaps the label.
                    // It reloads only when the task has a positive student id, because that id is
                    // the filter value passed instead of -1.
                    isOnlyMasterTv = !isOnlyMasterTv;
                    index = 0;
                    if (isOnlyMasterTv) {
                        onlyMasterTv.setText("查看全部");
                    } else {
                        onlyMasterTv.setText("只看楼主");
                    }
                    if (mWeiXinTask != null && mWeiXinTask.getStudentId() > 0) {
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mWeiXinTask.getStudentId()
                                : -1, mWeiXinTask.get_id(), true);
                    }
                    break;
                case R.id.inverted_order_tv:
                    // Flipping the sort order also restarts at page 0 and reloads with the current
                    // poster filter, passing -1 when that filter is off.
                    isNewSort = !isNewSort;
                    index = 0;
                    if (isNewSort) {
                        invertedOrderTv.setText("顺序查看");
                    } else {
                        invertedOrderTv.setText("倒序查看");
                    }
                    if (mWeiXinTask != null) {
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mWeiXinTask.getStudentId()
                                : -1, mWeiXinTask.get_id(), true);
                    }
                    break;
                case R.id.img_right:
                    if (mWeiXinTask != null) {
                        share();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setTaskDetail() {
        // Fills the header from the freshly loaded task, starts the comment load, rebuilds one
        // block per subtask, and finally records the read.
        if (mWeiXinTask != null) {
            getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mWeiXinTask.getStudentId()
                    : -1, mWeiXinTask.get_id(), true);
            if (mWeiXinTask.getReleaseInfo() != null) {
                IVUtils.setHeadImage(studyAvatar, mWeiXinTask.getReleaseInfo().getAvatar());
                studyName.setText(mWeiXinTask.getReleaseInfo().getUserName());
            }
            studyTime.setText(StringFomat.formatDynamicDate(mWeiXinTask.getTimestamp()));
            tvBrowse.setText(TopicUtils.dealview(mWeiXinTask.getViews()));
            // The teacher badge is decided by wrapping only the student id in a new UserInfo for
            // TopicUtils.isTeacher; with no positive id the badge is left as it was.
            if (mWeiXinTask.getStudentId() > 0) {
                UserInfo info = new UserInfo();
                info.setId(mWeiXinTask.getStudentId());
                if (TopicUtils.isTeacher(info)) {
                    tvLvLevel.setText("师父");
                    tvLvLevel.setBackgroundResource(R.drawable.shape_plan_circle_teacher);
                    tvLvLevel.setVisibility(View.VISIBLE);
                } else {
                    tvLvLevel.setVisibility(View.GONE);
                }
            }
            tvTaskDesc.setText(mWeiXinTask.getTitle());
            tvLikeCommentCount.setText("评论:" + mWeiXinTask.getFloorsCount());
            // The reward is formatted by WalletDao.getMoney and prefixed with the yuan sign.
            tvPrizeCount.setText("￥" + WalletDao.getInstance().getMoney(mWeiXinTask.getReward()));
            tvTime.setText("任务：共" + mWeiXinTask.getDemandNum() + "个" + "/完成"
                    + mWeiXinTask.getFinishNum() + "个");
            // Shows 已完成 only when finished equals demanded: for example, 3 of 3 shows it, while 2
            // of 3 shows 进行中.
            if (mWeiXinTask.getDemandNum() == mWeiXinTask.getFinishNum()) {
                tvStatu.setText("已完成");
            } else {
                tvStatu.setText("进行中");
            }

            if (llCompletedList != null && mWeiXinTask.getSingleTaskList() != null) {
                // Clearing the container first means a refresh rebuilds the blocks instead of
                // appending a second copy.
                llCompletedList.removeAllViews();
                for (int i = 0; i < mWeiXinTask.getSingleTaskList().size(); i++) {
                    final WeiXinTask.ItemTask itemTask = mWeiXinTask.getSingleTaskList().get(i);
                    View itemTaskView = View.inflate(this, R.layout.topic_wei_xin_task_complete_list, null);
                    TextView tvTaskTitle = (TextView) itemTaskView.findViewById(R.id.tv_task_title);
                    LinearLayout llTaskPostList = (LinearLayout) itemTaskView.findViewById(R.id.ll_task_post_list);
                    // The title template receives the task number, description, finished count and
                    // demanded count, with the numbers converted to strings.
                    tvTaskTitle.setText(getString(R.string.topic_wei_xin_task_item_title, itemTask.getTaskNo() + "", itemTask.getTaskDesc(),
                            itemTask.getFinishOnece() + "", itemTask.getDemandOnece() + ""));
                    llTaskPostList.removeAllViews();
                    if (itemTask.getPostList() != null && itemTask.getPostList().size() > 0) {
                        for (int j = 0; j < itemTask.getPostList().size(); j++) {
                            final TopicPost itemPost = itemTask.getPostList().get(j);
                            llTaskPostList.addView(addTaskItemPostView(itemPost, itemTask));
                        }
                        // After the existing posts, one placeholder row is added while demand
                        // exceeds finishes. For example, 1 of 2 done gives one post row plus one
                        // placeholder, and 2 of 2 gives no placeholder.
                        if (itemTask.getDemandOnece() > itemTask.getFinishOnece()) {
                            llTaskPostList.addView(addTaskItemPostView(null, itemTask));
                        }
                    } else {
                        // With no posts, a single placeholder row is shown regardless of how many
                        // completions the subtask demands.
                        llTaskPostList.addView(addTaskItemPostView(null, itemTask));
                    }
                    llCompletedList.addView(itemTaskView);
                }

            }
            // The task is marked as read with type 3 only after the header and lists are filled.
            readTopicPost(mWeiXinTask.get_id(), 3);

        }
    }

    private View addTaskItemPostView(final TopicPost itemPost, final WeiXinTask.ItemTask itemTask) {
        // Builds one subtask row. A non-null itemPost gives a row for that submitted post, and
        // null gives a placeholder that lets the user post for itemTask.
        View itemTaskPostView = View.inflate(this, R.layout.topic_dream_task_complete_list, null);
        SimpleDraweeView sdCompleteHead = (SimpleDraweeView) itemTaskPostView.findViewById(R.id.sd_complete_head);
        TextView tvCompleteName = (TextView) itemTaskPostView.findViewById(R.id.tv_complete_name);
        TextView tvCompleteTitle = (TextView) itemTaskPostView.findViewById(R.id.tv_complete_title);
        TextView tvCompleteTime = (TextView) itemTaskPostView.findViewById(R.id.tv_complete_time);
        TextView tvCompleteStatu = (TextView) itemTaskPostView.findViewById(R.id.tv_complete_statu);
        TextView tvComment = (TextView) itemTaskPostView.findViewById(R.id.tv_comment);
        ImageView ivJiang = (ImageView) itemTaskPostView.findViewById(R.id.iv_jiang);
        if (itemPost != null) {
            if (itemPost != null && itemPost.getStudent() != null) {
                IVUtils.setHeadImage(sdCompleteHead, itemPost.getStudent().getAvatar());
                tvCompleteName.setText(itemPost.getStudent().getUserName());
                tvCompleteTitle.setText(itemPost.getTitle());
            }
            tvCompleteTime.setText(getString(R.string.topic_topic_post_push_time, StringFomat.getYearDateString(itemPost.getTimestamp(), TaskWeiXinDetailActivity.this)));
            // The review status drives the row. Status 1 shows the per-completion reward and a 合格
            // note, negative values show a 不合格 note, and -1 also turns the status view into a
            // repost button.
            if (itemPost.getComment() != null) {
                tvComment.setVisibility(View.VISIBLE);
                if (itemPost.getComment().getStatus() == 1) {
                    ivJiang.setVisibility(View.VISIBLE);
                    tvCompleteStatu.setText("￥" + WalletDao.getInstance().getMoney(mWeiXinTask.getOnceReward()));
                    tvCompleteStatu.setVisibility(View.VISIBLE);
                    tvCompleteStatu.setBackgroundColor(Color.WHITE);
                    SpannableString ss = new SpannableString("合格：" + itemPost.getComment().getDesc());
                    // The span from 0 to 3 colors exactly the three-character prefix 合格： in
                    // #ff5400, leaving the review text in the default color.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5400")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvComment.setText(ss);
                } else {
                    ivJiang.setVisibility(View.GONE);
                    tvCompleteStatu.setVisibility(View.GONE);
                }
                // This check runs after the status-1 branch, so for negative statuses the reward
                // badge and status view have already been hidden.
                if (itemPost.getComment().getStatus() < 0) {
                    SpannableString ss = new SpannableString("不合格：请重做任务," + itemPost.getComment().getDesc());
                    // The span from 0 to 9 colors 不合格：请重做任务 and stops before the comma that comes
                    // before the review text.
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5400")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvComment.setText(ss);
                    if (itemPost.getComment().getStatus() == -1) {
                        tvCompleteStatu.setText("重新发帖");
                        tvCompleteStatu.setVisibility(View.VISIBLE);
                        tvCompleteStatu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A repost tap first reports the post id, task id and post task
                                // number to weixinTaskCommentStatus. The write screen opens only
                                // from its success callback, so a failed request leaves the user
                                // on this screen.
                                TopicRequestUtil.weixinTaskCommentStatus(itemPost.getId(), mWeiXinTask.get_id(), itemPost.getTaskNo(), new BaseDao.BaseCallBack() {
                                    @Override
                                    public void failed(int errCode, Object data) {
                                        super.failed(errCode, data);
                                    }

                                    @Override
                                    public void success(Object data, int requestCode) {
                                        super.success(data, requestCode);
                                        // The ZhuanKanTask carries the task id, subtask number,
                                        // description and source weichat, the same payload the
                                        // placeholder row builds.
                                        ZhuanKanTask mZhuanKanTask = new ZhuanKanTask(mWeiXinTask.get_id());
                                        mZhuanKanTask.setTaskNo(itemTask.getTaskNo());
                                        mZhuanKanTask.setDesc(itemTask.getTaskDesc());
                                        mZhuanKanTask.setSource("weichat");
                                        TopicJumpManager.jumpToWriteTopicPostActivity(TaskWeiXinDetailActivity.this, mZhuanKanTask);
                                    }
                                });
                            }
                        });
                    } else if (itemPost.getComment().getStatus() == -2) {
                        // Status -2 hides the status view and gives it the circle background and
                        // #999999 text.
                        tvCompleteStatu.setVisibility(View.GONE);
                        tvCompleteStatu.setBackgroundResource(R.drawable.shape_plan_circle);
                        tvCompleteStatu.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }
            // Tapping a row for a real post opens that post's detail screen.
            itemTaskPostView.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    TopicJumpManager.jumpToTopicPostDetailActivity(TaskWeiXinDetailActivity.this, itemPost);
                }
            });
        } else {
            // A placeholder row has no post author, so it shows the task's student avatar and name
            // when they are present.
            if (mWeiXinTask != null && mWeiXinTask.getStudentInfo() != null) {
                UserInfo info = mWeiXinTask.getStudentInfo();
                IVUtils.setHeadImage(sdCompleteHead, info.getAvatar());
                tvCompleteName.setText(info.getUserName());
            }
            tvCompleteTime.setText("");
            tvCompleteTitle.setText("还未做任务，点击发帖");
            itemTaskPostView.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Posting is allowed only when itemTask.isPost() is true; otherwise a toast
                    // says the task was already done today.
                    if (mWeiXinTask != null && itemTask != null && itemTask.isPost()) {
                        ZhuanKanTask mZhuanKanTask = new ZhuanKanTask(mWeiXinTask.get_id());
                        mZhuanKanTask.setTaskNo(itemTask.getTaskNo());
                        mZhuanKanTask.setDesc(itemTask.getTaskDesc());
                        mZhuanKanTask.setSource("weichat");
                        TopicJumpManager.jumpToWriteTopicPostActivity(TaskWeiXinDetailActivity.this, mZhuanKanTask);
                    } else {
                        showToastAlert("今天已经完成过了，请明天再来！");
                    }
                }
            });
        }
        return itemTaskPostView;
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void share() {
        // Builds the share payload from the task title and id, with type 20 and a link from
        // XixinUtils.getShareZhuanKan.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setSummary(mWeiXinTask.getTitle());
        shareInfo.setTitle(mWeiXinTask.getTitle());
        String gameUrl = XixinUtils.getShareZhuanKan(mWeiXinTask.get_id());
        shareInfo.setUrl(gameUrl);
        shareInfo.setContentId(mWeiXinTask.get_id());
        shareInfo.setType(20);
        // The dialog mode is 5 when the current user's id matches the publisher's id, and 6
        // otherwise, which includes the case where either user is missing.
        if (getUserInfo() != null && mWeiXinTask != null && mWeiXinTask.getReleaseInfo() != null
                && getUserInfo().getUserId() == mWeiXinTask.getReleaseInfo().getUserId()) {
            XixinUtils.showShareDialog(TaskWeiXinDetailActivity.this, null, shareInfo, 5);
        } else {
            XixinUtils.showShareDialog(TaskWeiXinDetailActivity.this, null, shareInfo, 6);
        }

    }

    @Override
    public void showCommentView(Comment mComment) {
        // Hides the camera and award buttons before the base class shows the comment input, so the
        // click handler's comment entry shows neither.
        ivCommentCamera.setVisibility(View.GONE);
        ivCommentAward.setVisibility(View.GONE);
        super.showCommentView(mComment);
    }

    private void getTaskDetail() {
        // Fetches the task by id. On failure an error toast is shown and the old task stays; on
        // success the server object replaces mWeiXinTask before setTaskDetail redraws, so later
        // requests and counts use the fresh data.
        TopicRequestUtil.getWeiXinTaskDetail(mWeiXinTask.get_id(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("获取任务详情失败");
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mWeiXinTask = (WeiXinTask) data;
                setTaskDetail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 0 and refetches the whole task, which reloads comments through
        // setTaskDetail.
        index = 0;
        if (mWeiXinTask != null) {
            getTaskDetail();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page and requests it with the current sort order and poster filter.
        index++;
        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mWeiXinTask.getStudentId() : -1,
                mWeiXinTask.get_id(), true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and any other request code falls through to the
        // default case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /**
                 * 选择图片返回
                 */
                case 2:
                    // Request code 2 returns a picked image path, which becomes the single
                    // commentAttachment and is shown as a preview with its delete control.
                    final String filePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    if (filePath != null) {
                        sdvCommentImage.setVisibility(View.VISIBLE);
                        imgItemDel.setVisibility(View.VISIBLE);
                        IVUtils.setImageFile(sdvCommentImage, filePath);
                        commentAttachment = TopicAttachmentsUtils.getAttachment(filePath);
                    }
                    break;
                /**
                 * 选择音视频返回
                 */
                case 5:
                    // Request code 5 returns a MediaInfo. attachments is cleared first, so
                    // uploadAttachments sends only this one media item.
                    attachments.clear();
                    final MediaInfo mMediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                    if (mMediaInfo != null) {
                        attachments.add(TopicAttachmentsUtils.getAttachment(mMediaInfo));
                        uploadAttachments(null);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
