/*
 * Fills BasePostActivity's comment screen with a task header. It inflates the header into the
 * base's fields, supplies the post id and the comment requests, and hides the like, reward and
 * location controls. loadData fetches the task, and each successful detail load goes through
 * setTaskDetail. That method reloads comments, draws the header, rebuilds the picture strip and
 * completer list, and records a read. Refresh repeats the whole detail load, load-more only
 * advances the comment page, and the author filter and order toggles both restart at page 0.
 */
package com.caldario.xixin.modules.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.TaskAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.util.StringFomat;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Detail screen of a column (ZhuanKan) task: a header with the task, who has done it, and a way
 * to do it by writing a post, and below it the task's comments from BasePostActivity.
 * mZhuanKanTask comes from the intent and is replaced by the server copy on each detail load.
 */
public class TaskDetailActivity extends BasePostActivity {
    private View headView;
    private TextView tvTaskDesc, tvTime, tvLikeCommentCount, tvPrizeCount, tvStatu;
    private LinearLayout llCompletedList, topicPostPicLl;
    /**
     * Null when the intent lacks it; loadData then requests nothing.
     */
    private ZhuanKanTask mZhuanKanTask;
    private ZhuanKan mZhuanKan;

    @Override
    public void findHeadView() {
        // Inflated without a parent and added as the list header at the end. Besides this class's
        // views, it fills base-class fields such as the author row, view count and filter buttons
        // that the code below uses.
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
        tvPrizeCount = (TextView) headView.findViewById(R.id.tv_prize_count);
        tvStatu = (TextView) headView.findViewById(R.id.tv_statu);
        llCompletedList = (LinearLayout) headView.findViewById(R.id.ll_completed_list);
        topicPostPicLl = (LinearLayout) headView.findViewById(R.id.topic_post_pic_ll);
        onlyMasterTv = (TextView) headView.findViewById(R.id.only_master_tv);
        invertedOrderTv = (TextView) headView.findViewById(R.id.inverted_order_tv);
        tvLvLevel = (TextView) headView.findViewById(R.id.tv_vip_level);
        topicPostCommentListview.addHeaderView(headView);
    }

    @Override
    public UserInfo getCreateUserInfo() {
        return null;
    }

    @Override
    public String getPostId() {
        return mZhuanKanTask.getId();
    }

    /**
     * Tasks have no hot comments.
     */
    public void getTopicPostHotCommentList() {
    }

    @Override
    public void replyMsg(Comment mComment) {
        // Passes the same 3 that setTaskDetail gives readTopicPost; the reply path below passes it
        // too.
        TopicRequestUtil.addTopicPostComment(mComment, 3, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                resetCommentView();
                addTopicPostComment((Comment) data);
                showToastSuccess("发布评论成功");
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("评论失败：" + data);
            }
        });
    }

    @Override
    public void replyCommentMsg(Comment mComment) {
        TopicRequestUtil.addTopicPostCommentMsg(mComment, 3, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                resetCommentView();
                addTopicPostComment((Comment) data);
                showToastSuccess("发布评论成功");
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        });
    }

    /**
     * Clears every pending comment input the base keeps, which is the text, the attachment list
     * and the picture attachment with its previews, then hides the input box and calls
     * popupInputMethodWindow with false.
     */
    private void resetCommentView() {
        mCommentView.setVisibility(View.INVISIBLE);
        popupInputMethodWindow(mEtComment, false);
        mEtComment.setText("");
        attachments.clear();
        commentAttachment = null;
        imgItemDel.setVisibility(View.GONE);
        sdvCommentImage.setVisibility(View.GONE);
    }

    @Override
    public void setReadPost() {
        // Counts the view locally by raising the task's views by one and redrawing the label.
        // tvBrowse is null until findHeadView has run.
        if (mZhuanKanTask != null && tvBrowse != null) {
            mZhuanKanTask.setViews(mZhuanKanTask.getViews() + 1);
            tvBrowse.setText(TopicUtils.dealview(mZhuanKanTask.getViews()));
        }
    }

    @Override
    public void setTopicPostCommentListviewData(List<Comment> commentList) {
        // A null list leaves the comments as they were. An empty list clears them and shows a
        // placeholder footer.
        if (commentList != null) {
            topicPostCommentList.clear();
            topicPostCommentList.addAll(commentList);
            notifyData();
            if (commentList.isEmpty()) {
                // placeFooterView also works as a flag, so the placeholder is added only once and
                // removed only once.
                if (placeFooterView == null) {
                    placeFooterView = LayoutInflater.from(this).inflate(R.layout.no_data, topicPostCommentListview, false);
                    placeFooterView.findViewById(R.id.iv_no_data_bg).setBackgroundResource(R.mipmap.kb_pl);
                    topicPostCommentListview.addFooterView(placeFooterView);
                }
            } else if (placeFooterView != null) {
                topicPostCommentListview.removeFooterView(placeFooterView);
                placeFooterView = null;
            }
        }
    }

    @Override
    protected void initEvent() {
        topicPostCommentTv.setOnClickListener(clickListener);
        onlyMasterTv.setOnClickListener(clickListener);
        invertedOrderTv.setOnClickListener(clickListener);
        studyAvatar.setOnClickListener(clickListener);
        tvStatu.setOnClickListener(clickListener);
        // A task has no likes, rewards or floors to jump to.
        ivCommentAward.setVisibility(View.GONE);
        topicPostAwardIv.setVisibility(View.GONE);
        rlTopicPostLike.setVisibility(View.GONE);
        rlTopicPostLocation.setVisibility(View.GONE);
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            mZhuanKanTask = (ZhuanKanTask) getIntent().getSerializableExtra("zhuan_kan_task_data");
            mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
        }
        setTitleText(getString(R.string.topic_topic_post_detail));
        // The adapter reads the base's two lists, so they are changed in place and followed by
        // notifyData rather than replaced.
        mTopicPostDetailCommentAdapter = new TopicPostDetailCommentAdapter(this, topicPostCommentList, hotCommentList);
        topicPostCommentListview.setAdapter(mTopicPostDetailCommentAdapter);
        topicPostCommentListview.setPullLoadEnable(true);
        topicPostCommentListview.setPullRefreshEnable(true);
        topicPostCommentListview.setPullRefreshListener(this);
        // The follow button is hidden for tasks.
        ivAttention.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        if (mZhuanKanTask != null) {
            // Comments are not requested here; they load once the detail arrives, in
            // setTaskDetail.
            getTaskDetail();
        }
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.topic_post_comment_tv:
                    showCommentView(null);
                    break;
                case R.id.study_avatar:
                    // A studentId of 0 or less is treated as having no author to open.
                    if (mZhuanKanTask != null && mZhuanKanTask.getStudentId() > 0) {
                        UserInfo info = new UserInfo();
                        info.setId(mZhuanKanTask.getStudentId());
                        TopicJumpManager.jumpToStudyMateInfo(TaskDetailActivity.this, getUserInfo(), info);
                    }
                    break;
                case R.id.only_master_tv:
                    // Toggling restarts at page 0 and reloads; -1 is passed as the student id when
                    // not filtering by author.
                    isOnlyMasterTv = !isOnlyMasterTv;
                    index = 0;
                    onlyMasterTv.setText(isOnlyMasterTv ? "查看全部" : "只看楼主");
                    if (mZhuanKanTask != null) {
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mZhuanKanTask.getStudentId() : -1,
                                mZhuanKanTask.getId(), true);
                    }
                    break;
                case R.id.inverted_order_tv:
                    // Same restart as above, with the order flipped instead of the filter.
                    isNewSort = !isNewSort;
                    index = 0;
                    invertedOrderTv.setText(isNewSort ? "顺序查看" : "倒序查看");
                    if (mZhuanKanTask != null) {
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mZhuanKanTask.getStudentId() : -1,
                                mZhuanKanTask.getId(), true);
                    }
                    break;
                case R.id.tv_statu:
                    // An unfinished task is done by writing a post for it.
                    if (mZhuanKanTask != null && mZhuanKanTask.getFinishNum() < mZhuanKanTask.getDemandNum()) {
                        TopicJumpManager.jumpToWriteTopicPostActivity(TaskDetailActivity.this, mZhuanKanTask);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getTaskDetail() {
        // On success, a null response keeps the current task and setTaskDetail still redraws from
        // it. On failure, nothing is redrawn.
        TopicRequestUtil.getDreamTaskDetail(mZhuanKanTask.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (data != null) {
                    mZhuanKanTask = (ZhuanKanTask) data;
                }
                setTaskDetail();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("获取任务详情失败");
            }
        });
    }

    private void setTaskDetail() {
        // Loads comments from the current index with the current filters. The last argument is
        // true here and in the toggles, and false only for load-more.
        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mZhuanKanTask.getStudentId() : -1,
                mZhuanKanTask.getId(), true);
        IVUtils.setHeadImage(studyAvatar, mZhuanKanTask.getStudentHeadImg());
        studyName.setText(mZhuanKanTask.getStudentName());
        studyTime.setText(StringFomat.formatDynamicDate(mZhuanKanTask.getTimestamp()));
        tvBrowse.setText(TopicUtils.dealview(mZhuanKanTask.getViews()));
        tvLvLevel.setVisibility(View.GONE);
        tvTaskDesc.setText(mZhuanKanTask.getDesc());
        tvLikeCommentCount.setText("评论:" + mZhuanKanTask.getCommentsCount());
        // the prize by its kind, as the task's row in the lists gives it
        if (!StringUtils.isEmpty(mZhuanKanTask.getStId())) {
            // A task with an st id shows its reward as money. Otherwise the type picks the label,
            // and a type other than 1, 2 or 3 leaves the label's previous text.
            tvPrizeCount.setText("￥" + WalletDao.getInstance().getMoney(mZhuanKanTask.getReward()));
        } else if (mZhuanKanTask.getType() == 1) {
            tvPrizeCount.setText(getString(R.string.topic_task_count_flower, mZhuanKanTask.getAmount(), mZhuanKanTask.getLimitPeople()));
        } else if (mZhuanKanTask.getType() == 2) {
            tvPrizeCount.setText(getString(R.string.topic_task_count_prize, mZhuanKanTask.getAmount(), mZhuanKanTask.getLimitPeople()));
        } else if (mZhuanKanTask.getType() == 3) {
            tvPrizeCount.setText(getString(R.string.topic_task_count_person, WalletDao.getInstance().getMoney(mZhuanKanTask.getAmount()), mZhuanKanTask.getLimitPeople()));
        }
        // For example, demand 5 and finished 2 gives 任务：共5个/完成2个.
        tvTime.setText("任务：共" + mZhuanKanTask.getDemandNum() + "个" + "/完成"
                + mZhuanKanTask.getFinishNum() + "个");
        // Reads 已完成 only when the counts are equal, e.g. 5 and 5. The click on this label opens
        // the editor only while finished is below demand.
        tvStatu.setText(mZhuanKanTask.getDemandNum() == mZhuanKanTask.getFinishNum() ? "已完成" : "去完成");
        setTaskPictures();
        getCompleteList();
        // Every successful detail load, refreshes included, reports one read.
        readTopicPost(mZhuanKanTask.getId(), 3);
    }

    /**
     * The task's pictures one under another, each opening the viewer.
     */
    private void setTaskPictures() {
        final List<Attachment> pictures = mZhuanKanTask.getAttachments();
        // Emptied first because each refresh rebuilds the strip.
        topicPostPicLl.removeAllViews();
        for (int i = 0; pictures != null && i < pictures.size(); i++) {
            // A final copy of i, so each click handler opens the viewer at its own picture.
            final int position = i;
            SimpleDraweeView picture = TopicUtils.getSimpleDraweeView(this, topicPostPicLl, pictures.get(i));
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicUtils.scanImage(TaskDetailActivity.this, pictures, position);
                }
            });
            topicPostPicLl.addView(picture);
        }
    }

    /**
     * Fills the list of those who have done the task, with the reviewer's word on each.
     */
    private void getCompleteList() {
        TopicRequestUtil.getDreamTaskCompleteList(mZhuanKanTask.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Old rows are removed before the null check, so a null answer leaves the section
                // empty.
                llCompletedList.removeAllViews();
                List<TaskAndStudentRelation> list = (List<TaskAndStudentRelation>) data;
                if (list == null) {
                    return;
                }
                for (TaskAndStudentRelation item : list) {
                    View view = View.inflate(TaskDetailActivity.this, R.layout.topic_dream_task_complete_list, null);
                    IVUtils.setHeadImage((SimpleDraweeView) view.findViewById(R.id.sd_complete_head), item.getStudentHeadImg());
                    ((TextView) view.findViewById(R.id.tv_complete_name)).setText(item.getStudentName());
                    ((TextView) view.findViewById(R.id.tv_complete_title)).setText(item.getPostTitle());
                    ((TextView) view.findViewById(R.id.tv_complete_time)).setText(StringFomat.formatDynamicDate(item.getTimestamp()));
                    TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
                    tvComment.setText(item.getComment());
                    // The reviewer's comment line is hidden when there is none, and iv_jiang shows
                    // only for status 1.
                    tvComment.setVisibility(item.getComment() == null ? View.GONE : View.VISIBLE);
                    view.findViewById(R.id.iv_jiang).setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    llCompletedList.addView(view);
                }
            }
        });
    }

    @Override
    public void recycleResource() {
    }

    @Override
    public void onRefresh() {
        // Restarts comments at page 0 and reloads the task, which then reloads the comments
        // through setTaskDetail.
        index = 0;
        if (mZhuanKanTask != null) {
            getTaskDetail();
        }
    }

    @Override
    public void onLoadMore() {
        // index advances before the request is sent. This fetch passes false, unlike the full
        // reloads.
        index++;
        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mZhuanKanTask.getStudentId() : -1,
                mZhuanKanTask.getId(), false);
    }

    @Override
    public void showCommentView(Comment mComment) {
        // Hides the reward icon before the base's showCommentView runs.
        ivCommentAward.setVisibility(View.GONE);
        super.showCommentView(mComment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 returns a picked image path for the comment picture. Request 5 returns a
        // MediaInfo that replaces any earlier attachments and is uploaded right away.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    String filePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    if (filePath != null) {
                        sdvCommentImage.setVisibility(View.VISIBLE);
                        imgItemDel.setVisibility(View.VISIBLE);
                        IVUtils.setImageFile(sdvCommentImage, filePath);
                        // Only one picture attachment is kept, so a new pick overwrites the
                        // previous one.
                        commentAttachment = TopicAttachmentsUtils.getAttachment(filePath);
                    }
                    break;
                case 5:
                    attachments.clear();
                    MediaInfo mMediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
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
