/*
 * Shows a complaint post in a list header above a pull-to-refresh list of its comments, and lets
 * the user comment, reply, like and play voice attachments. init reads the post from the intent
 * and draws it at once. loadData then refetches the post, reports it read over EventBus and loads
 * comment page 0. getComments is the single path for comment pages: page 0 replaces the list,
 * later pages append, and page size decides whether pulling up stays enabled. The reply target
 * chosen in showCommentView decides which endpoint sendComment uses.
 */
package com.caldario.xixin.modules.topic.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ComplainPostDetailAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.CommentLike;
import com.caldario.xixinbase.modules.topic.bean.ComplainCommentMsg;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A complaint post ("topic_post_data") with its comments: newest first, paged by pulling up.
 * Comments can be liked, answered, and their voice clips played; opening the post marks it read.
 */
public class ComplainDetailActivity extends BaseFragmentActivity implements PullRefreshController.PullRefreshListener {

    private TopicPost mTopicPost;
    private PullRefreshListView mListView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvName;
    private TextView tvTime;
    private SimpleDraweeView sdvAvatar;
    private EditText etComment;
    private Button btSend;

    private List<Comment> commentList = new ArrayList<>();
    private ComplainPostDetailAdapter mAdapter;
    /**
     * The comment being answered, or null when the next send comments on the post itself.
     * showCommentView sets it, and a successful send resets it to null.
     */
    private Comment replyComment;
    /**
     * Last comment page that loaded successfully; onLoadMore asks for page + 1, so it only changes
     * inside the success callback.
     */
    private int page = 0;
    /**
     * Row index of the clip last started through adapterPlay with arguments, or -1 before any clip
     * has been played.
     */
    private int lastPosition = -1;

    @Override
    protected int setView() {
        return R.layout.activity_complain_detail;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.complain_detail_lv);
        etComment = (EditText) findViewById(R.id.complain_detail_comment_et);
        btSend = (Button) findViewById(R.id.complain_detail_send_bt);
        // Inflated against the list so it gets the list's layout params, but not attached, because
        // addHeaderView adds it.
        View header = LayoutInflater.from(this).inflate(R.layout.header_complain_detail, mListView, false);
        tvTitle = (TextView) header.findViewById(R.id.complain_detail_title_tv);
        tvContent = (TextView) header.findViewById(R.id.complain_detail_content_tv);
        tvName = (TextView) header.findViewById(R.id.complain_detail_name_tv);
        tvTime = (TextView) header.findViewById(R.id.complain_detail_time_tv);
        sdvAvatar = (SimpleDraweeView) header.findViewById(R.id.complain_detail_avatar_sdv);
        mListView.addHeaderView(header);
    }

    @Override
    protected void initEvent() {
        mListView.setPullRefreshListener(this);
        btSend.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendComment();
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.complain_and_help);
        // Null when the extra is missing; showPost, loadData, the refresh handlers and sendComment
        // all check for that before using it.
        mTopicPost = (TopicPost) getIntent().getSerializableExtra("topic_post_data");
        mAdapter = new ComplainPostDetailAdapter(this, commentList);
        mListView.setAdapter(mAdapter);
        // Stays off until a first page shows there may be more; getComments switches it per page.
        mListView.setPullLoadEnable(false);
        // Draws the intent's copy right away so the header is filled while the detail request is
        // running.
        showPost();
    }

    @Override
    protected void loadData() {
        if (mTopicPost == null) {
            return;
        }
        // The server copy replaces the intent's copy only when the response is a TopicPost;
        // otherwise the header keeps its values.
        TopicRequestUtil.getComplainPostDetailByPostId(this, mTopicPost.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (data instanceof TopicPost) {
                    mTopicPost = (TopicPost) data;
                    showPost();
                }
            }
        });
        // The read event carries whatever mTopicPost holds when this response arrives, which may
        // already be the refreshed copy from the request above.
        TopicRequestUtil.readComplainPost(mTopicPost.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                TopicEventFactory.ReadComplainPost readComplainPost = new TopicEventFactory.ReadComplainPost();
                readComplainPost.setTopicPost(mTopicPost);
                EventBus.getDefault().post(readComplainPost);
            }
        });
        // Page 0, so the list is replaced, not appended to.
        getComments(0);
    }

    private void showPost() {
        if (mTopicPost == null) {
            return;
        }
        tvTitle.setText(mTopicPost.getTitle());
        tvContent.setText(mTopicPost.getContent());
        tvTime.setText(StringFomat.formatDynamicDate(mTopicPost.getTimestamp()));
        if (mTopicPost.getStudent() != null) {
            tvName.setText(mTopicPost.getStudent().getUserName());
            IVUtils.setHeadImage(sdvAvatar, mTopicPost.getStudent().getAvatar());
        }
    }

    private void getComments(final int pageNum) {
        TopicRequestUtil.getComplainPostCommentBySort(this, mTopicPost.getId(), pageNum, true, 0, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // One callback serves both refresh and load-more, so both indicators are stopped
                // regardless of which started the request.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // Page 0 starts over and later pages append. For example, after pages 0 and 1 of
                // ten comments each, the list holds 20 and page is 1, so the next pull-up asks for
                // page 2.
                if (pageNum == 0) {
                    commentList.clear();
                }
                page = pageNum;
                // Any non-list response counts as an empty page, which also turns load-more off
                // below.
                List<Comment> comments = data instanceof List ? (List<Comment>) data : null;
                if (comments != null) {
                    commentList.addAll(comments);
                }
                // A short page means there is nothing more to load.
                mListView.setPullLoadEnable(comments != null && comments.size() >= 10);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode, Object data) {
                // page is left as it was, so the next pull-up asks for the same page again.
                super.failed(errCode, data);
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mTopicPost != null) {
            getComments(0);
        }
    }

    @Override
    public void onLoadMore() {
        if (mTopicPost != null) {
            // Builds on the last page that succeeded, not on the number of pull-ups.
            getComments(page + 1);
        }
    }

    /**
     * Opens the input to answer the given comment, or the post itself when it is null.
     */
    public void showCommentView(Comment comment) {
        replyComment = comment;
        if (comment != null && comment.getStudent() != null) {
            // The hint names the answered comment's author. A comment without a student gets the
            // generic hint but still becomes the reply target.
            etComment.setHint(getString(R.string.topic_comment_msg, comment.getStudent().getUserName()));
        } else {
            etComment.setHint(R.string.topic_topic_comment_hint);
        }
        etComment.requestFocus();
    }

    private void sendComment() {
        String content = etComment.getText().toString().trim();
        // Text that is empty after trimming is refused, and the prompt hint is shown as the toast.
        if (TextUtils.isEmpty(content) || mTopicPost == null) {
            showToastAlert(getString(R.string.topic_topic_comment_hint));
            return;
        }
        ComplainCommentMsg msg = new ComplainCommentMsg();
        msg.setPostId(mTopicPost.getId());
        msg.setContent(content);
        // One callback serves both the reply request and the new-comment request.
        BaseDao.BaseCallBack callBack = new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // showCommentView(null) drops the reply target, so the next send goes to the post
                // again.
                etComment.setText("");
                showCommentView(null);
                showToastSuccess("发布评论成功");
                mTopicPost.setCommentsCount(mTopicPost.getCommentsCount() + 1);
                // When the server returns the created comment, it is put at the top of the list.
                // Any other response reloads page 0 instead.
                if (data instanceof Comment) {
                    commentList.add(0, (Comment) data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    getComments(0);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        };
        // A reply carries the answered comment's id in msg and goes to the message endpoint. A
        // top-level comment has no id set.
        if (replyComment != null) {
            msg.setId(replyComment.getId());
            TopicRequestUtil.addComplainPostCommentMsg(msg, callBack);
        } else {
            TopicRequestUtil.addComplainPostComment(this, msg, callBack);
        }
    }

    /**
     * Likes a comment, or takes the like back when the user has liked it already.
     */
    public void sendCommentLike(final Comment item) {
        // getMyLike holds the id of the user's own like, so a non-null value means this tap takes
        // the like back.
        if (item.getMyLike() != null) {
            CommentLike commentLike = new CommentLike();
            commentLike.setId(item.getMyLike());
            TopicRequestUtil.deleteComplainPostCommentLike(this, commentLike, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    item.setMyLike(null);
                    // Counts change only after the server confirms; when a request fails, the item
                    // keeps its old like state and count.
                    item.setLikes(item.getLikes() - 1);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            TopicRequestUtil.addComplainPostCommentLike(this, item.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    // The like id is kept only when the response is a CommentLike, so that a later
                    // tap can delete it. The count rises in either case.
                    if (data instanceof CommentLike) {
                        item.setMyLike(((CommentLike) data).getId());
                    }
                    item.setLikes(item.getLikes() + 1);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void adapterPlay(ImageView imageView, TextView textView, ProgressBar downloadVoiceBar, int position) {
        // position indexes commentList directly. The guard skips rows past the end and comments
        // without attachments, and only the first attachment is played.
        if (commentList.size() > position && commentList.get(position).getAttachments() != null
                && !commentList.get(position).getAttachments().isEmpty()) {
            // Remembered before playing so that adapterPlay() can hand the same attachment to
            // PlayUtils again.
            lastPosition = position;
            PlayUtils.getInstanst().play(this, commentList.get(position).getAttachments().get(0),
                    imageView, textView, downloadVoiceBar, isDestroy);
        }
    }

    /**
     * Called after each row is bound: keeps the clip that was playing going.
     */
    public void adapterPlay() {
        // Checks the bounds again because the list may have been refreshed or shortened since the
        // clip was chosen; -1 means no clip was started.
        if (lastPosition != -1 && commentList.size() > lastPosition
                && commentList.get(lastPosition).getAttachments() != null
                && !commentList.get(lastPosition).getAttachments().isEmpty()) {
            PlayUtils.getInstanst().play(commentList.get(lastPosition).getAttachments().get(0));
        }
    }

    @Override
    public void recycleResource() {
    }
}
