/*
 * Shared base of the post detail screens. findViews looks up the common views, calls the
 * subclass's findHeadView for the header, then wires the comment input. A comment goes sendComment
 * → uploadAttachments, then to replyMsg or replyCommentMsg depending on whether showCommentView
 * was given a comment to answer. topicPostCommentList keeps the hot comments at its front, in the
 * same order as hotCommentList, with the other comments after them; inserts and deletes keep the
 * two lists in step. Network callbacks change these lists and then call notifyData to redraw the
 * subclass's adapter.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.CommentLike;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanBook;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the post detail screens (topic post, small class, column, WeChat task): the
 * comment list with its hot comments, the comment input with picture and voice, the like and
 * reward bar, the author header and the follow and subscribe calls. Each screen inflates its own
 * header in findHeadView and says how comments are sent.
 */
public abstract class BasePostActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    protected PullRefreshListView topicPostCommentListview;
    /**
     * Holds the hot comments first (as many as hotCommentList) and then the normal comments;
     * insert positions are computed from hotCommentList.size().
     */
    protected List<Comment> topicPostCommentList = new ArrayList<>();
    protected List<Comment> hotCommentList = new ArrayList<>();
    /**
     * Created by the subclass; notifyData does nothing while it is still null.
     */
    protected TopicPostDetailCommentAdapter mTopicPostDetailCommentAdapter;
    protected List<Award> tipicPostAwardList = new ArrayList<>();

    /**
     * Page of normal comments. It is decremented here when a load-more fails, so a retry asks for
     * the same page.
     */
    protected int index = 0;
    /**
     * Next page of hot comments, advanced only when a hot-comment request succeeds.
     */
    protected int index0 = 0;
    /**
     * Cleared once a hot-comment page comes back short or null; after that
     * getTopicPostHotCommentList returns at once.
     */
    protected boolean needLoadingMor = true;
    protected boolean isNewSort = true;
    protected boolean isOnlyMasterTv = false;
    /**
     * Set while a post like or unlike is on its way, so a second tap makes no second request.
     */
    protected boolean isLikeing = false;
    protected boolean scollHideTitle = true;
    /**
     * Position of the comment whose voice was last played, or -1 when none has been played; the
     * no-argument adapterPlay replays it.
     */
    protected int lastPosition = -1;

    protected View placeFooterView;
    protected PlayView playView;

    /** comment input */
    protected View mCommentView;
    protected EditText mEtComment;
    protected SimpleDraweeView sdvCommentImage;
    protected ImageView imgItemDel, ivCommentCamera, ivCommentVoice, ivCommentAward;
    protected TextView tvCommentSend;
    /**
     * Reused for each send: cleared and then filled with the picked picture, if any, before
     * uploading.
     */
    protected List<Attachment> attachments = new ArrayList<>();
    /**
     * The one picture picked for the comment; null when there is none or after it has been
     * removed.
     */
    protected Attachment commentAttachment;
    /**
     * Comment being answered, set by showCommentView; it routes the upload to replyCommentMsg and
     * enables the reward button.
     */
    private Comment replyComment;

    /** bottom bar */
    protected ImageView topicPostLikeIv, topicPostAwardIv;
    protected TextView topicPostCommentTv, topicPostLocation;
    protected RelativeLayout rlTopicPostLike, rlTopicPostLocation;
    protected LinearLayout llBottom, llBottomNew, llZhuanKanLike, llZhuanKanComment, llZhuanKanPostShare;
    protected SimpleDraweeView imageCw;
    protected TextView tvCwHint;

    /** header views, found by each screen in findHeadView */
    protected RelativeLayout personLayout, rlSmallClassApplys, topicPostLikeDetailLayout, topicPostAwardDetailLayout;
    protected SimpleDraweeView studyAvatar;
    protected ImageView ivStudy, ivAttention, ivApply, ivApplyArrow, ivLike, ivLikeArrow;
    protected TextView studyName, studyTime, tvBrowse, tvLvLevel, tvSmallClassApplys, topicPostLikeCount;
    protected TextView onlyMasterTv, invertedOrderTv;
    protected LinearLayout smallClassApplysLayout, topicPostLikeNumLayout, topicPostAwardNumLayout;
    protected View smallClassApplysTag;

    public abstract void findHeadView();

    public abstract UserInfo getCreateUserInfo();

    public abstract String getPostId();

    public abstract void replyMsg(Comment mComment);

    public abstract void replyCommentMsg(Comment mComment);

    public abstract void setReadPost();

    public abstract void setTopicPostCommentListviewData(List<Comment> commentList);

    @Override
    protected int setView() {
        return R.layout.activity_base_post_detail;
    }

    @Override
    protected void findViews() {
        // Only the views common to every post screen are looked up here. Header views stay null
        // until findHeadView, so the code below checks most of them for null.
        topicPostCommentListview = (PullRefreshListView) findViewById(R.id.topic_post_comment_listview);
        mCommentView = findViewById(R.id.rl_comment_layout);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        sdvCommentImage = (SimpleDraweeView) findViewById(R.id.sdv_comment_image);
        imgItemDel = (ImageView) findViewById(R.id.img_item_del);
        ivCommentCamera = (ImageView) findViewById(R.id.iv_comment_camera);
        ivCommentVoice = (ImageView) findViewById(R.id.iv_comment_voice);
        ivCommentAward = (ImageView) findViewById(R.id.iv_comment_award);
        tvCommentSend = (TextView) findViewById(R.id.tv_comment_send);
        topicPostLikeIv = (ImageView) findViewById(R.id.topic_post_like_iv);
        topicPostCommentTv = (TextView) findViewById(R.id.topic_post_comment_tv);
        topicPostAwardIv = (ImageView) findViewById(R.id.topic_post_award_iv);
        topicPostLocation = (TextView) findViewById(R.id.topic_post_location);
        rlTopicPostLike = (RelativeLayout) findViewById(R.id.rl_topic_post_like);
        rlTopicPostLocation = (RelativeLayout) findViewById(R.id.rl_topic_post_location);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llBottomNew = (LinearLayout) findViewById(R.id.ll_bottom_new);
        llZhuanKanLike = (LinearLayout) findViewById(R.id.ll_zhuan_kan_like);
        llZhuanKanComment = (LinearLayout) findViewById(R.id.ll_zhuan_kan_comment);
        llZhuanKanPostShare = (LinearLayout) findViewById(R.id.ll_zhuan_kan_post_share);
        imageCw = (SimpleDraweeView) findViewById(R.id.image_cw);
        tvCwHint = (TextView) findViewById(R.id.tv_cw_hint);
        // Must come after the shared lookups and before the listeners, because subclasses' headers
        // may use the views found above.
        findHeadView();
        setCommentViewAllEvent();
    }

    /**
     * Sets the listeners of the comment input: send, picture, voice, reward and removing the
     * picture picked.
     */
    protected void setCommentViewAllEvent() {
        mCommentView.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Tapping the dimmed input area closes the input and the keyboard without sending.
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
            }
        });
        tvCommentSend.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendComment();
            }
        });
        ivCommentCamera.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                com.caldario.xixinbase.util.ActivityJumpManager.jumpToAlbum(BasePostActivity.this, 2, R.string.space, 1);
            }
        });
        ivCommentVoice.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                BroadcastJumpActivityManager.jumpToAudioRecorder(BasePostActivity.this, 5);
            }
        });
        ivCommentAward.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // A reward needs a comment being answered whose author is known; on a new comment
                // to the post the tap does nothing.
                if (replyComment != null && replyComment.getStudent() != null) {
                    Award award = new Award();
                    award.setPostId(getPostId());
                    award.setComment(replyComment.getId());
                    com.caldario.xixin.modules.topic.util.DialogUtils.showRewardDialog(BasePostActivity.this,
                            replyComment.getStudent(), award);
                }
            }
        });
        imgItemDel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Clears the picked picture, so the next send goes out with text only.
                commentAttachment = null;
                imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the comment input; a comment given means the reply goes to that comment, null means a
     * new comment on the post.
     */
    public void showCommentView(Comment mComment) {
        replyComment = mComment;
        if (mComment == null) {
            // Only a new comment sets the hint and hides the reward button; answering a comment
            // leaves both as they were.
            mEtComment.setHint(R.string.topic_topic_comment_hint);
            ivCommentAward.setVisibility(View.GONE);
        }
        mCommentView.setVisibility(View.VISIBLE);
        mEtComment.requestFocus();
        // The keyboard is asked for after focus is requested, so it opens for this field.
        popupInputMethodWindow(mEtComment, true);
    }

    private void sendComment() {
        String content = mEtComment.getText().toString().trim();
        // The text is trimmed first, so spaces alone with no picture count as empty; a picture
        // with no text is still sent.
        if (TextUtils.isEmpty(content) && commentAttachment == null) {
            showToastAlert(getString(R.string.topic_topic_comment_hint));
            return;
        }
        attachments.clear();
        if (commentAttachment != null) {
            attachments.add(commentAttachment);
        }
        Comment comment = new Comment();
        comment.setContent(content);
        uploadAttachments(comment);
    }

    /**
     * Uploads the attachments picked and then sends the comment with them; a null comment sends
     * the attachments alone (a voice comment).
     */
    protected void uploadAttachments(final Comment mComment) {
        // A null comment is replaced with an empty one, so a voice comment goes out with no text
        // and only its attachments.
        final Comment comment = mComment == null ? new Comment() : mComment;
        showMiddleProgressBar(getString(R.string.topic_topic_post_comment));
        TopicAttachmentsUtils.uploadAttachments(attachments, new TopicAttachmentsUtils.FileUpLoaded() {
            @Override
            public void success(List<Attachment> uploaded) {
                hideMiddleProgressBar();
                // The uploaded list is copied into the comment, so later changes to the callback's
                // list do not reach it.
                comment.setAttachments(new ArrayList<>(uploaded));
                comment.setPostId(getPostId());
                if (replyComment != null) {
                    // When answering, the new comment carries the answered comment's id into
                    // replyCommentMsg.
                    comment.setId(replyComment.getId());
                    replyCommentMsg(comment);
                } else {
                    replyMsg(comment);
                }
            }

            @Override
            public void failed(List<Attachment> uploaded, int isHaveError) {
                // On a failed upload the input, the text and the picked picture are all kept, so
                // the user can send again.
                hideMiddleProgressBar();
                showToastError("上传失败");
            }
        });
    }

    public void popupInputMethodWindow(final View view, final boolean show) {
        // Posting with no delay runs the call after the current message, once focus and visibility
        // changes from the caller have taken effect. The Handler uses the calling thread's looper,
        // which is the main thread for these callers.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 0);
    }

    /**
     * Loads one page of comments; studentId -1 means every author, isRefresh replaces the list
     * instead of adding to it.
     */
    protected void getTopicPostCommentList(int page, boolean isNew, int studentId, String postId,
                                           final boolean isRefresh) {
        TopicRequestUtil.getTopicPostCommentBySort(this, postId, page, isNew, studentId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                topicPostCommentListview.stopRefresh();
                List<Comment> commentList = (List<Comment>) data;
                // A null result stops paging without touching the list or moving the page back.
                if (commentList == null) {
                    topicPostCommentListview.stopLoadMore(false);
                    return;
                }
                if (isRefresh) {
                    // A refresh hands the page to the subclass, which decides how to rebuild the
                    // list around the hot comments.
                    setTopicPostCommentListviewData(commentList);
                } else {
                    topicPostCommentList.addAll(commentList);
                    notifyData();
                }
                // Pages hold 10 comments, so only a full page keeps load-more on; for example, 7
                // comments means this was the last page.
                topicPostCommentListview.stopLoadMore(commentList.size() == 10);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                topicPostCommentListview.stopRefresh();
                // A refresh keeps its page; only a failed load-more is moved back one page.
                if (!isRefresh && index > 0) {
                    index--;
                }
                topicPostCommentListview.failLoadMore();
            }
        });
    }

    /**
     * Loads the next page of hot comments; they stand before the other comments of the list.
     */
    public void getTopicPostHotCommentList(String postId) {
        if (!needLoadingMor) {
            return;
        }
        // The page is captured before the request, so the callback clears and advances from the
        // page it asked for even if index0 changes meanwhile.
        final int page = index0;
        TopicRequestUtil.getTopicPostHotCommentByPostId(this, postId, page, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<Comment> comments = (List<Comment>) data;
                if (page == 0) {
                    // Page 0 starts over: the previous hot comments are taken out of the combined
                    // list before the new ones go in.
                    topicPostCommentList.removeAll(hotCommentList);
                    hotCommentList.clear();
                }
                if (comments != null) {
                    // New hot comments are inserted after the existing ones and before the normal
                    // comments. For example, with 10 hot already, 3 more go in at index 10, and
                    // needLoadingMor becomes false because 3 is less than 10.
                    topicPostCommentList.addAll(hotCommentList.size(), comments);
                    hotCommentList.addAll(comments);
                    needLoadingMor = comments.size() == 10;
                } else {
                    needLoadingMor = false;
                }
                // There is no failure callback here, so on failure index0 stays and the same page
                // is asked for next time.
                index0 = page + 1;
                notifyData();
            }
        });
    }

    public void addTopicPostComment(Comment comment) {
        if (comment != null) {
            // A new comment goes at the head of the normal comments, right after the hot ones.
            topicPostCommentList.add(hotCommentList.size(), comment);
            if (placeFooterView != null) {
                // The placeholder footer is removed once, on the first comment added, and then
                // dropped.
                topicPostCommentListview.removeFooterView(placeFooterView);
                placeFooterView = null;
            }
            notifyData();
        }
    }

    public void deleteComment(final Comment deleteComment) {
        TopicRequestUtil.deleteTopicPostComment(deleteComment, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess("评论删除成功");
                // The comment is removed from both lists, because a hot comment also sits in the
                // combined list.
                topicPostCommentList.remove(deleteComment);
                hotCommentList.remove(deleteComment);
                notifyData();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        });
    }

    /**
     * Likes a comment, or takes the like back when the user has liked it already.
     */
    public void sendCommentLike(final Comment item) {
        // A non-null myLike is the id of the user's own like. Deleting it undoes the like;
        // otherwise a new like is added.
        if (item.getMyLike() != null) {
            CommentLike commentLike = new CommentLike();
            commentLike.setId(item.getMyLike());
            TopicRequestUtil.deleteTopicPostCommentLike(this, commentLike, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    // Counts change by one and only after the server confirms; a failed request
                    // leaves the comment as it was.
                    item.setMyLike(null);
                    item.setLikes(item.getLikes() - 1);
                    notifyData();
                }
            });
        } else {
            TopicRequestUtil.addTopicPostCommentLike(this, item.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    if (data instanceof CommentLike) {
                        // The returned like's id is kept so the next tap can delete it.
                        item.setMyLike(((CommentLike) data).getId());
                    }
                    item.setLikes(item.getLikes() + 1);
                    notifyData();
                }
            });
        }
    }

    /**
     * Likes the post, or takes the like back; screens that keep the counts override it.
     */
    protected void sendLike(String postId, Like like, final int type) {
        // Returns at once while a request is pending; both callbacks clear the flag, so the next
        // tap works whatever the result.
        if (isLikeing) {
            return;
        }
        isLikeing = true;
        BaseDao.BaseCallBack callBack = new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                isLikeing = false;
                // The like button is selected only when the response is a Like object; a delete,
                // which returns none, leaves it unselected.
                setIsMylike(data instanceof Like);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                isLikeing = false;
            }
        };
        // A known like is deleted and a null one means a new like; the type is sent only when
        // adding.
        if (like != null) {
            TopicRequestUtil.deleteHostTopicPostLike(this, like, callBack);
        } else {
            TopicRequestUtil.addTopicPostLike(postId, type, callBack);
        }
    }

    public void adapterPlay(ImageView mImageview, TextView mTextView, ProgressBar downloadVoiceBar, int position) {
        // Only the first attachment of a comment is played, and only when the position is still
        // inside the list.
        if (topicPostCommentList.size() > position && topicPostCommentList.get(position).getAttachments() != null
                && !topicPostCommentList.get(position).getAttachments().isEmpty()) {
            // Recorded so the no-argument overload can replay this comment later.
            lastPosition = position;
            PlayUtils.getInstanst().play(this, topicPostCommentList.get(position).getAttachments().get(0),
                    mImageview, mTextView, downloadVoiceBar, isDestroy);
        }
    }

    /**
     * Replays the last played comment after resetting the post's play view.
     */
    public void adapterPlay() {
        if (lastPosition != -1 && topicPostCommentList.size() > lastPosition
                && topicPostCommentList.get(lastPosition).getAttachments() != null
                && !topicPostCommentList.get(lastPosition).getAttachments().isEmpty()) {
            // The post's own player is reset to stopped at zero before the comment's voice starts.
            if (playView != null) {
                playView.setIsPlay(false);
                playView.setProgress(0);
                playView.setCurrenTime(Utils.showTime(0));
            }
            PlayUtils.getInstanst().play(topicPostCommentList.get(lastPosition).getAttachments().get(0));
        }
    }

    public void notifyData() {
        if (mTopicPostDetailCommentAdapter != null) {
            mTopicPostDetailCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the view of the post; type 0 post, 1 small class, 2 column, 3 WeChat task.
     */
    protected void readTopicPost(String postId, int type) {
        TopicRequestUtil.readTopicPost(postId, type, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The read is counted on the server first; the subclass hook runs only after it
                // succeeds.
                setReadPost();
            }
        });
    }

    /**
     * A negative count leaves that count as it is.
     */
    protected void setCommentAndLikeCount(int commentCount, int likeCount) {
        if (commentCount >= 0 && topicPostCommentTv != null) {
            topicPostCommentTv.setText(String.valueOf(commentCount));
        }
        // topicPostLikeCount is a header view, so it is null on screens whose header has none.
        if (likeCount >= 0 && topicPostLikeCount != null) {
            topicPostLikeCount.setText(String.valueOf(likeCount));
        }
    }

    protected void setIsMylike(boolean isLike) {
        topicPostLikeIv.setSelected(isLike);
        if (ivLike != null) {
            ivLike.setSelected(isLike);
        }
    }

    protected void setIsMFans(boolean isFans) {
        if (ivAttention != null) {
            ivAttention.setVisibility(isFans ? View.GONE : View.VISIBLE);
        }
    }

    protected void setCreateHeadImage(UserInfo student, long timestamp, String views, boolean isAdmin) {
        int count = 0;
        try {
            // A count that cannot be parsed, including null, is shown as 0, e.g. "12" gives 12 and
            // "abc" gives 0.
            count = Integer.parseInt(views);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCreateHeadImage(student, timestamp, count, isAdmin);
    }

    /**
     * Shows the author's avatar, name and level, the time and the view count; the follow button
     * is hidden on the user's own post.
     */
    protected void setCreateHeadImage(UserInfo student, long timestamp, int views, boolean isAdmin) {
        if (student != null) {
            IVUtils.setHeadImage(studyAvatar, student.getAvatar());
            studyName.setText(student.getUserName());
            if (tvLvLevel != null) {
                if (TopicUtils.isTeacher(student)) {
                    tvLvLevel.setText("师父");
                    tvLvLevel.setBackgroundResource(R.drawable.shape_plan_circle_teacher);
                    tvLvLevel.setVisibility(View.VISIBLE);
                } else {
                    tvLvLevel.setVisibility(View.GONE);
                }
            }
            // The follow button is hidden when the author is the logged-in user, even if
            // setIsMFans showed it earlier.
            if (ivAttention != null && getUserInfo() != null && student.getUserId() == getUserInfo().getUserId()) {
                ivAttention.setVisibility(View.GONE);
            }
        }
        studyTime.setText(StringFomat.formatDynamicDate(timestamp));
        if (tvBrowse != null) {
            tvBrowse.setText(TopicUtils.dealview(views));
        }
    }

    protected void setTopicPostLikeListviewData(List<Like> likes, int likesCount) {
        if (topicPostLikeNumLayout == null) {
            return;
        }
        topicPostLikeNumLayout.removeAllViews();
        // At most five liker avatars are drawn, while the count and the section's visibility
        // follow likesCount rather than the list's size.
        int count = likes == null ? 0 : Math.min(likes.size(), 5);
        for (int i = 0; i < count; i++) {
            Like item = likes.get(i);
            View view = View.inflate(this, R.layout.view_zhuan_kan_awards_item, null);
            // The award row layout is reused for likes, so its award icon and number are hidden.
            view.findViewById(R.id.iv_award_icon).setVisibility(View.GONE);
            view.findViewById(R.id.tv_award_num).setVisibility(View.GONE);
            if (item.getStudent() != null) {
                IVUtils.setHeadImage((SimpleDraweeView) view.findViewById(R.id.study_avatar), item.getStudent().getAvatar());
            }
            topicPostLikeNumLayout.addView(view);
        }
        if (topicPostLikeCount != null) {
            topicPostLikeCount.setText(String.valueOf(likesCount));
        }
        if (topicPostLikeDetailLayout != null) {
            topicPostLikeDetailLayout.setVisibility(likesCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTopicPostAwardListviewData(List<Award> awards, int awardsCount) {
        // The whole award list is kept even when this screen has no award layout, because it is
        // stored before the null check returns.
        tipicPostAwardList.clear();
        if (awards != null) {
            tipicPostAwardList.addAll(awards);
        }
        if (topicPostAwardNumLayout == null) {
            return;
        }
        topicPostAwardNumLayout.removeAllViews();
        for (int i = 0; i < Math.min(tipicPostAwardList.size(), 5); i++) {
            Award item = tipicPostAwardList.get(i);
            View view = View.inflate(this, R.layout.view_zhuan_kan_awards_item, null);
            ImageView ivAwardIcon = (ImageView) view.findViewById(R.id.iv_award_icon);
            TextView tvAwardNum = (TextView) view.findViewById(R.id.tv_award_num);
            if (item.getStudent() != null) {
                IVUtils.setHeadImage((SimpleDraweeView) view.findViewById(R.id.study_avatar), item.getStudent().getAvatar());
            }
            // "money" shows the amount as returned; "prize" shows it cast to an int, which drops
            // any fraction. Other types keep the layout's default icon and number.
            if ("money".equals(item.getType())) {
                ivAwardIcon.setImageResource(R.mipmap.awards_icon_coin);
                tvAwardNum.setText("" + item.getAmount());
            } else if ("prize".equals(item.getType())) {
                ivAwardIcon.setImageResource(R.mipmap.award_icon_candy);
                tvAwardNum.setText("" + (int) item.getAmount());
            }
            topicPostAwardNumLayout.addView(view);
        }
        if (topicPostAwardDetailLayout != null) {
            topicPostAwardDetailLayout.setVisibility(awardsCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Follows the author; the follow button goes once the server has it.
     */
    protected void postAttention(int userId) {
        StudyMateResquestUtil.postAttentionUser(userId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The follow button is hidden only when the response is a Fans object.
                setIsMFans(data instanceof Fans);
                showToastSuccess("关注成功");
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        });
    }

    protected void bookZhuanKan(String zkId) {
        TopicRequestUtil.booksZhuanKan(zkId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                // Unlike the other callbacks, super.success is not called; the returned
                // subscription is cast and sent out as an event for other screens to update.
                TopicEventFactory.getInstance().sendZhuanKanBookStatus((ZhuanKanBook) data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        });
    }

    protected void cancleBookZhuanKan(final String zkId) {
        TopicRequestUtil.cancleBooksZhuanKan(zkId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                showToastAlert("取消订阅成功");
                // Only the id is sent out, since a cancel returns no subscription to pass on.
                TopicEventFactory.getInstance().sendZhuanKanBookCancleStatus(zkId);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        });
    }

    /**
     * Shows "+1" over the like button after a like.
     */
    protected void showAddAnima() {
        final TextView tvAdd = (TextView) findViewById(R.id.topic_post_add_tx);
        if (tvAdd == null) {
            return;
        }
        // The label fades out by animation and is set to GONE after 1000 ms, so it does not stay
        // in the layout.
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.alpha_out));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvAdd.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the activity is torn down, so a comment's voice does not keep
        // playing after the screen closes.
        PlayUtils.getInstanst().stopAction();
        super.onDestroy();
    }
}
