/*
 * Shows one ZhuanKan as three tab fragments that swap in a single container, with a comment box
 * beneath them. init must run before loadData: it builds the fragments on a shared argument bundle
 * and writes the starting comment count, and loadData then shows the first tab. Sending goes
 * through sendComment, which either answers the comment chosen in showCommentView or comments on
 * the dream. Deletes and voice playback are only forwarded to the comment fragment.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

/**
 * A dream's home page: three tabs (progress, supporters, comments) over one ZhuanKan, passed as
 * "zhuan_kan_data". Its comments are post comments on the ZhuanKan's id; the comment list
 * (TopicPostDetailCommentAdapter in DreamCommentFragment) calls back here to answer, delete and
 * play comments, and the fragment reports deleted comments through setCommentCount.
 */
public class DreamDetailActivity extends BaseFragmentActivity {

    private ZhuanKan mZhuanKan;
    private TextView tvProgress;
    private TextView tvSupport;
    private TextView tvComment;
    private EditText etComment;
    private Button btSend;
    /**
     * Fixed order of progress, supporters, comments; showTab indexes it with 0 to 2, matching the
     * three tab labels.
     */
    private Fragment[] fragments;
    /**
     * The same object as fragments[2], kept in its own field so its methods can be called without
     * a cast.
     */
    private DreamCommentFragment commentFragment;
    private Comment replyComment;
    /**
     * Never negative, because setCommentCount clamps it at 0.
     */
    private int commentCount;

    @Override
    protected int setView() {
        return R.layout.activity_dream_detail;
    }

    @Override
    protected void findViews() {
        tvProgress = (TextView) findViewById(R.id.dream_detail_progress_tv);
        tvSupport = (TextView) findViewById(R.id.dream_detail_support_tv);
        tvComment = (TextView) findViewById(R.id.dream_detail_comment_tv);
        etComment = (EditText) findViewById(R.id.dream_detail_comment_et);
        btSend = (Button) findViewById(R.id.dream_detail_send_bt);
    }

    @Override
    protected void initEvent() {
        tvProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
        btSend.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                sendComment();
            }
        });
    }

    @Override
    protected void init() {
        mZhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
        if (mZhuanKan != null) {
            setTitleText(mZhuanKan.getTitle());
            commentCount = mZhuanKan.getCommentsCount();
        }
        Bundle bundle = new Bundle();
        // All three fragments get this one bundle under a key different from the intent extra's. A
        // missing extra puts null in it.
        bundle.putSerializable("mZhuanKan", mZhuanKan);
        commentFragment = new DreamCommentFragment();
        fragments = new Fragment[]{new DreamProgressFragment(), new DreamSupportFragment(), commentFragment};
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle);
        }
        // A change of 0 only writes the starting count into the comment tab's label.
        setCommentCount(0);
    }

    @Override
    protected void loadData() {
        showTab(0);
    }

    private void showTab(int index) {
        tvProgress.setSelected(index == 0);
        tvSupport.setSelected(index == 1);
        tvComment.setSelected(index == 2);
        // replace removes whichever tab was shown. commitAllowingStateLoss lets the switch happen
        // even after state has been saved, but then the switch is not restored if the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.dream_detail_container, fragments[index])
                .commitAllowingStateLoss();
    }

    /**
     * Adds change (negative when a comment was deleted) to the comment count shown on its tab.
     */
    public void setCommentCount(int change) {
        // For example, a count of 3 with change -1 gives 2, and a count of 0 with change -1 stays
        // at 0.
        commentCount = Math.max(0, commentCount + change);
        tvComment.setText(getString(R.string.dream_detail_comment, commentCount));
    }

    /**
     * The dream's owner, who may delete every comment.
     */
    public UserInfo getCreateUserInfo() {
        // Null when no dream was passed in.
        return mZhuanKan != null ? mZhuanKan.getStudent() : null;
    }

    /**
     * Answers the given comment, or the dream itself when it is null.
     */
    public void showCommentView(Comment comment) {
        replyComment = comment;
        if (comment != null && comment.getStudent() != null) {
            etComment.setHint(getString(R.string.topic_comment_msg, comment.getStudent().getUserName()));
        } else {
            etComment.setHint(R.string.topic_topic_comment_hint);
        }
        // Switches to the comments tab so the answer is typed next to the comments.
        showTab(2);
        etComment.requestFocus();
    }

    private void sendComment() {
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content) || mZhuanKan == null) {
            showToastAlert(getString(R.string.topic_topic_comment_hint));
            return;
        }
        Comment comment = new Comment();
        // The dream's id is sent as the post id of the comment.
        comment.setPostId(mZhuanKan.getId());
        comment.setContent(content);
        BaseDao.BaseCallBack callBack = new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                etComment.setText("");
                showToastSuccess("发布评论成功");
                // Only a top-level comment is inserted into the fragment's list here; a reply is
                // not inserted, but both raise the count by one.
                if (replyComment == null && data instanceof Comment) {
                    commentFragment.addTopicPostComment((Comment) data);
                }
                // Must come after the replyComment check above, because it clears replyComment.
                showCommentView(null);
                setCommentCount(1);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("" + data);
            }
        };
        if (replyComment != null) {
            // A reply carries the answered comment's id and goes to the message endpoint.
            comment.setId(replyComment.getId());
            TopicRequestUtil.addTopicPostCommentMsg(comment, 0, callBack);
        } else {
            TopicRequestUtil.addTopicPostComment(comment, 0, callBack);
        }
    }

    public void deleteComment(Comment comment) {
        commentFragment.deleteComment(comment);
    }

    public void adapterPlay(ImageView imageView, TextView textView, ProgressBar downloadVoiceBar, int position) {
        commentFragment.adapterPlay(imageView, textView, downloadVoiceBar, position);
    }

    public void adapterPlay() {
        commentFragment.adapterPlay();
    }

    @Override
    public void recycleResource() {
    }
}
