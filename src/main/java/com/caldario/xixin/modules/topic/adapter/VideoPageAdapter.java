/*
 * Binds each TopicPost into a topic_video_item row. Each row gets an author header, counters, a
 * preview taken from the first video attachment (or else the first outside-link attachment), and
 * tap handlers for the avatar, play and like. The play handler finds that attachment again at tap
 * time. If the attachment's expire time has passed, it resolves the link again through
 * ParsingOutSideUtils before opening the player. It then stops PlayMusicUtils playback and reports
 * a video view and a read. The like handler goes through sendLike, which allows one like request
 * at a time for the whole adapter, updates the post, posts a LikeTopicPost event on EventBus and
 * redraws every row.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.ParsingOutSideUtils;
import com.caldario.xixin.modules.topic.util.PlayMusicUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VideoPageAdapter extends CommonAdapter<TopicPost> {
    /**
     * Set to true when a like or unlike request starts and cleared in that request's success and
     * failed callbacks. While it is true, a like tap on any row is ignored.
     */
    private boolean isLikeing;
    /**
     * Shared by all rows; the re-parse callbacks work on their own copy taken when parsing starts,
     * so a play tap on another row before the callback runs does not change their attachment.
     */
    private int videoIndex;

    public VideoPageAdapter(Context context, List<TopicPost> datas) {
        super(context, datas, R.layout.topic_video_item);
    }

    @Override
    public void convert(ViewHolder holder, final TopicPost topicPost, int position) {

        // Author fields are written only when the post has a student; otherwise none of these
        // views are touched in this pass.
        if (topicPost.getStudent() != null) {
            if (!StringUtils.isEmpty(topicPost.getStudent().getUserName())) {
                holder.setText(R.id.study_name, topicPost.getStudent().getUserName());
            } else {
                // Falls back to the numeric user id when the name is empty; the "" + concatenation
                // makes it a String, so id 1024 shows as "1024".
                holder.setText(R.id.study_name, "" + topicPost.getStudent().getUserId());
            }
            holder.setHeadImage(R.id.study_avatar, topicPost.getStudent().getAvatar());
            // Level 0 hides the badge, but its text and background are still set. Level 3 shows
            // "Lv3" on whatever resource TopicUtils.getBackColor returns for 3.
            holder.setVisible(R.id.tv_vip_level, topicPost.getStudent().getLevel() != 0);
            holder.setText(R.id.tv_vip_level, "Lv" + topicPost.getStudent().getLevel());
            holder.setBackgroundRes(R.id.tv_vip_level, TopicUtils.getBackColor(topicPost.getStudent().getLevel()));
            // Only a bigcow value of exactly 1 shows the topic_da_niu badge; any other value hides
            // it.
            if (topicPost.getStudent().getBigcow() == 1) {
                holder.setVisible(R.id.iv_study, true);
                holder.setBackgroundRes(R.id.iv_study, R.mipmap.topic_da_niu);
            } else {
                holder.setVisible(R.id.iv_study, false);
            }
        }

        holder.setText(R.id.study_time, StringFomat.formatDynamicDate(topicPost.getTimestamp()));
        // 标题
        holder.setText(R.id.tv_content_text, topicPost.getTitle());
        holder.setText(R.id.content_title_left, TopicUtils.setNewTopAndRecommend(mContext, topicPost));
        holder.setVisible(R.id.content_title_left, true);
        holder.setText(R.id.content_read, topicPost.getLikesCount() + "");
        holder.setText(R.id.tv_bf_count, topicPost.getVideoViews() + "次播放");
        // When a video or outside attachment exists, this value is replaced further down by that
        // attachment's formatted duration.
        holder.setText(R.id.tv_bf_time, topicPost.getLikesCount() + "");
        holder.setText(R.id.content_like, topicPost.getCommentsCount() + "");
        holder.setText(R.id.content_comment, topicPost.getAwardsCount() + "");
        // 点赞
        holder.setSelected(R.id.content_read_iv, topicPost.getLike() != null);
        // The type label is hidden when the discuss name is empty.
        holder.setVisible(R.id.content_type_tv, !StringUtils.isEmpty(topicPost.getDiscussName()));
        holder.setText(R.id.content_type_tv, topicPost.getDiscussName() + "");
        // 浏览
        holder.setText(R.id.tv_browse, TopicUtils.dealview(topicPost.getViews()));

        holder.setVisible(R.id.content_like_iv, true);
        holder.setVisible(R.id.content_comment_iv, true);
        // A video attachment wins over an outside link, and -1 means no attachment of that type.
        // For attachments [image, outside], the first lookup gives -1 and the second gives 1, so
        // item 1's preview and duration are shown.
        int index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
                Attachment.AttachmentType.TYPE_VIDEO);
        if (index == -1) {
            index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
                    Attachment.AttachmentType.TYPE_OUTSIDE);
        }
        if (index != -1) {
            IVUtils.setImageWidth500((SimpleDraweeView) holder.getView(R.id.sdv_content_video),
                    topicPost.getAttachments().get(index).getPreview());
            holder.setText(
                    R.id.tv_bf_time,
                    StringUtils.dateFormat(topicPost.getAttachments().get(index).getDuration()) + "");
        } else if (topicPost.getAttachments() != null && topicPost.getAttachments().size() > 0) {
            holder.setContentImage(R.id.sdv_content_video, topicPost.getAttachments().get(0).getUrl());
        }

        holder.setOnClickListener(R.id.study_avatar, new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {

                // The user info comes from whichever base activity hosts the adapter; any other
                // kind of Context passes null to jumpToStudyMateInfo.
                UserInfo mUserInfo = null;
                if (mContext instanceof BaseActivity) {
                    mUserInfo = ((BaseActivity) mContext).getUserInfo();
                } else if (mContext instanceof BaseFragmentActivity) {
                    mUserInfo = ((BaseFragmentActivity) mContext).getUserInfo();
                }
                TopicJumpManager.jumpToStudyMateInfo(mContext, mUserInfo, topicPost.getStudent());
            }
        });

        holder.setOnClickListener(R.id.iv_video_play, new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // The index is worked out again from the post's current attachments at tap time
                // instead of reusing the one computed during binding.
                videoIndex = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
                        Attachment.AttachmentType.TYPE_VIDEO);
                if (videoIndex == -1) {
                    videoIndex = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
                            Attachment.AttachmentType.TYPE_OUTSIDE);
                }

                if (videoIndex != -1) {
                    // An expire value of 0 means the stored URL is played directly. Any other
                    // value is compared, in milliseconds, with System.currentTimeMillis().
                    long endTime = topicPost.getAttachments().get(videoIndex).getExpire();
                    final int parseIndex = videoIndex;
                    // an expired link is parsed again from its web page before playing
                    if (endTime != 0 && endTime < System.currentTimeMillis()) {
                        ParsingOutSideUtils.parsingOutSide(topicPost.getAttachments().get(videoIndex).getWeb(), 0,
                                new ParsingOutSideUtils.OnParsingListener() {
                                    @Override
                                    public void onSuccess(Attachment mAttachment, String pass) {
                                    }

                                    @Override
                                    public void onfailed(ShareInfo mShareInfo, String pass) {
                                        CWLog.i("=================", "=======视频二次解析失败========");
                                        XiXinJumpActivityManager.jumpToBrowser(
                                                (BaseFragmentActivity) mContext,
                                                R.string.space,
                                                topicPost.getAttachments().get(parseIndex).getWeb(), "", "", false);
                                    }

                                    @Override
                                    public void onSuccess(String vedioUrl, long time) {
                                        topicPost.getAttachments().get(parseIndex).setUrl(vedioUrl);
                                        topicPost.getAttachments().get(parseIndex).setExpire(time);
                                        XiXinJumpActivityManager.jumpToOpenVideo((BaseFragmentActivity) mContext,
                                                topicPost.getAttachments().get(parseIndex).getUrl(), topicPost
                                                        .getAttachments().get(parseIndex).getDuration());
                                        ParsingOutSideUtils.updateOutSideLink(topicPost.getId(), vedioUrl, time);
                                    }

                                });
                    } else {

                        XiXinJumpActivityManager.jumpToOpenVideo((BaseFragmentActivity) mContext, topicPost
                                .getAttachments().get(videoIndex).getUrl(), topicPost.getAttachments().get(videoIndex)
                                .getDuration());
                    }
                    // Music stop and the video-view report run for both branches, but only when a
                    // playable attachment was found.
                    PlayMusicUtils.getInstanst().stop();
                    TopicRequestUtil.viewPostVideo(topicPost.getId(), new BaseDao.BaseCallBack());
                }

                // readTopic runs on every play tap, including when the post has no video or
                // outside attachment.
                readTopic(topicPost);
            }
        });
        holder.setOnClickListener(R.id.content_read_iv, new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                // The like type is always 0 from this row. Whether the post currently carries a
                // Like decides whether this tap adds or removes it.
                sendLike(topicPost, topicPost.getLike(), 0, (TextView) holder.getView(R.id.topic_post_add_txt));
            }
        });
    }

    /**
     * Reports the post as read with type 0. Both callbacks only defer to the BaseCallBack
     * defaults, so the result does not change the row.
     */
    private void readTopic(final TopicPost mTopicPost) {
        TopicRequestUtil.readTopicPost(mTopicPost.getId(), 0, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
            }

        });
    }

    /**
     * Toggles the like: an existing Like is deleted, otherwise a new one is added with the given
     * type. On success the post is changed locally (likesCount 5 becomes 6 on add, or 4 on
     * delete), and a LikeTopicPost event with isLike 1 or 0 is posted for EventBus subscribers
     * before every row is redrawn. On failure only isLikeing is cleared and the post is left
     * unchanged.
     */
    protected void sendLike(final TopicPost mTopicPost, final Like like, final int type, final TextView tv) {
        if (!isLikeing) {
            isLikeing = true;
            if (like != null) {
                // The cast requires the hosting context to be an Activity.
                TopicRequestUtil.deleteHostTopicPostLike((Activity) mContext, like, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        isLikeing = false;
                        TopicEventFactory.LikeTopicPost likeTopicPost = new TopicEventFactory.LikeTopicPost();
                        likeTopicPost.setIsLike(0);
                        likeTopicPost.setLikeType(type);
                        likeTopicPost.setId(mTopicPost);
                        EventBus.getDefault().post(likeTopicPost);
                        mTopicPost.setLike(null);
                        mTopicPost.setLikesCount(mTopicPost.getLikesCount() - 1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        isLikeing = false;
                    }
                });
            } else {
                TopicRequestUtil.addTopicPostLike(mTopicPost.getId(), type, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        isLikeing = false;
                        // The add callback's data is taken as the new Like and stored on the post,
                        // so the next tap on this row deletes it.
                        Like like = (Like) data;
                        TopicEventFactory.LikeTopicPost likeTopicPost = new TopicEventFactory.LikeTopicPost();
                        likeTopicPost.setLike(like);
                        likeTopicPost.setIsLike(1);
                        likeTopicPost.setLikeType(type);
                        likeTopicPost.setId(mTopicPost);
                        EventBus.getDefault().post(likeTopicPost);
                        mTopicPost.setLike(like);
                        mTopicPost.setLikesCount(mTopicPost.getLikesCount() + 1);
                        notifyDataSetChanged();
                        // Only adding a like plays the rising animation on topic_post_add_txt;
                        // removing one does not.
                        showAddAnima(tv);

                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        isLikeing = false;
                    }
                });
            }
        }
    }

    /**
     * Makes tv visible and slides it 20dp upward from its own position over 400 ms. When the
     * animation ends, tv is set to INVISIBLE, so it keeps its layout space while hidden.
     */
    public void showAddAnima(final TextView tv) {
        tv.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DeviceUtils.dip2px(20));
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv.setVisibility(View.INVISIBLE);
            }
        });
        tv.startAnimation(translateAnimation);

    }

}
