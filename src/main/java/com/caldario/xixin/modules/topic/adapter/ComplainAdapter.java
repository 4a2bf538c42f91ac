/*
 * Binds a list of topic posts to rows in a list view, showing the author, the time, text with
 * expressions, like, comment and view counts, the top comment and an optional voice clip. Only one
 * clip is tracked at a time: mLastClickTag, mPlayState and the mCurrent* view references are
 * shared by every row. A tap goes through play(Attachment, ViewHodler). It plays a local file or
 * starts a download, and the download callback calls the same method again once the file exists.
 * getView calls play(ViewHodler, Attachment) so that a recycled row showing the tracked clip picks
 * up its playing animation or download progress again.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.HotComment;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class ComplainAdapter extends BaseAdapter {
    private ImageSize mImageSize;
    private final LayoutInflater layoutInflater;
    private final int conversionInterval;
    /**
     * Image, progress bar, text and animation of the row currently showing the tracked clip.
     * Playback callbacks and stopAction reset these views, so they are re-pointed whenever the
     * clip's UI moves to another row.
     */
    private ImageView mCurrentImageview;
    private ProgressBar mCurrentVoiceBar;
    private TextView mCurrentTextView;
    private AnimationDrawable mCurrentAnimationDrawable;
    /**
     * Player obtained when a local file is played. It is cleared in stopAction, so a null here
     * means nothing was started since the last stop.
     */
    private AudioPlayer mCWAudioReader;
    /**
     * Attachment of the most recent play tap, compared by reference everywhere. Late playback and
     * download callbacks check it to tell whether they still belong to the tracked clip.
     */
    private Attachment mLastClickTag;
    /**
     * Row that last showed the download progress of the attachment last tapped.
     */
    private ViewHodler mDownloadViewHodler;

    private Activity mActivity;
    /**
     * mPlayState holds one of these three values and only describes the clip in mLastClickTag.
     */
    private final static int PLAY_STATE_INIT = 0;
    private final static int PLAY_STATE_DOWNLOAD = 1;
    private final static int PLAY_STATE_PLAYING = 2;
    private int mPlayState = PLAY_STATE_INIT;
    private List<TopicPost> topicList;
    private UserInfo myUserInfo;
    public ComplainAdapter(Activity activity, List<TopicPost> dataList, UserInfo myUserInfo) {
        mImageSize = new ImageSize(200, 200);
        conversionInterval = 1000;
        mActivity = activity;
        this.topicList = dataList;
        layoutInflater = LayoutInflater.from(mActivity);
        this.myUserInfo = myUserInfo;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the holder is created once per inflated view and stored as its tag,
        // so every field set below must be overwritten for each post.
        ViewHodler mViewHodler = null;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.adapter_complain_helper_item, parent,false);
            mViewHodler = new ViewHodler();
            findViewById(convertView,mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler)convertView.getTag();
        }
        final TopicPost item = topicList.get(position);
        dealDynamicView(mViewHodler,item);
        // The listener is set again on every bind, so it always captures the post now shown in
        // this row rather than the post the view was first inflated for.
        mViewHodler.avater.setOnClickListener(new XixinOnClickListener(){
            @Override
            public void avertRepeatOnClick(View v) {
                // Only non-anonymous posts open the author's profile. Taps on anonymous posts do
                // nothing.
                if (item.getAnonymous() == 0) {
                    UserInfo userInfo = item.getStudent();
                    // If the author's id equals the current user's id, the jump passes myUserInfo
                    // and 5. Otherwise it passes the post's student and 0. Both users must be
                    // non-null for the first case.
                    if(myUserInfo != null && userInfo != null && myUserInfo.getUserId() == userInfo.getUserId()) {
                        StudyMateJumpManager.jumpToStudyMateInfo(mActivity, myUserInfo,
                                5);
                    } else {
                        StudyMateJumpManager.jumpToStudyMateInfo(mActivity, userInfo,
                                0);
                    }
                }
            }

        });
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.avater = (SimpleDraweeView) convertView.findViewById(R.id.study_avatar);
        mViewHodler.name = (TextView)convertView.findViewById(R.id.study_name);
        mViewHodler.time = (TextView)convertView.findViewById(R.id.study_time);
        // 文字
        mViewHodler.content = (TextView)convertView.findViewById(R.id.content_text);
        // 点赞数
        mViewHodler.like = (TextView)convertView.findViewById(R.id.content_like);
        // 评论数
        mViewHodler.comment = (TextView) convertView.findViewById(R.id.content_comment);
        mViewHodler.likeIv = (ImageView) convertView.findViewById(R.id.content_like_iv);
        mViewHodler.commentIv = (ImageView) convertView.findViewById(R.id.content_comment_iv);
        mViewHodler.read = (TextView) convertView.findViewById(R.id.content_read);

        //音频
        mViewHodler.topicPostAudioLayout = (LinearLayout)convertView.findViewById(R.id.topic_post_audio_layout);
        mViewHodler.imageAudioAnimation = (ImageView)convertView.findViewById(R.id.image_audio_animation);
        mViewHodler.downloadVoiceBar = (ProgressBar) convertView.findViewById(R.id.download_voice);
        mViewHodler.texAudioTime = (TextView) convertView.findViewById(R.id.tex_audio_time);
        mViewHodler.commentHotText = (TextView) convertView.findViewById(R.id.comment_hot_text);
    }

    private void dealDynamicView(ViewHodler mViewHodler, TopicPost item){
        if(item.getStudent() != null){
            if (item.getStudent().getUserName() != null
                    && !"".equals(item.getStudent().getUserName())) {
                // With a user name, anonymous posts show a placeholder label; without a name, the
                // user id is shown instead unless the post is anonymous.
                if (item.getAnonymous() == 1) {
                    mViewHodler.name.setText(mActivity.getString(R.string.anonymous_user));
                } else {
                    mViewHodler.name.setText(item.getStudent().getUserName());
                }
            } else if (item.getAnonymous() == 1) {
                mViewHodler.name.setText(mActivity.getString(R.string.anonymous_user));
            } else {
                mViewHodler.name.setText(""+item.getStudent().getUserId());
            }
            // The avatar follows the anonymous flag alone. An anonymous post shows the bundled
            // anonymous image even when a real avatar exists. Otherwise a thumbnail URL is built
            // from the avatar, or the default image is used when the avatar is empty.
            if (item.getAnonymous() == 1) {
                mViewHodler.avater.setImageURI(Uri.parse("res:///" + R.mipmap.anonymous_user));
            } else {
                if (!TextUtils.isEmpty(item.getStudent().getAvatar())) {
                    String url = Utils.getPicturThumbnailUrl(item.getStudent().getAvatar(),
                            Constants.headImageSize, 40);
                    mViewHodler.avater.setImageURI(Uri.parse(url));
                } else {
                    mViewHodler.avater.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
                }
            }
        }
        mViewHodler.time.setText(mActivity.getString(R.string.topic_topic_post_push_time,
                StringFomat.getYearDateString(item.getTimestamp(), mActivity)));
        // Expression parsing runs over the whole text. If it throws, the exception is only logged,
        // and the view keeps whatever text and visibility it had before.
        try {
            if(TextUtils.isEmpty(item.getContent())) {
                mViewHodler.content.setVisibility(View.GONE);
            } else {
                mViewHodler.content.setVisibility(View.VISIBLE);
                Spannable span = new SpannableString(item.getContent());
                ExpressionUtil.dealExpressionFC(mActivity, span, 0, span.length(),18,18);
                mViewHodler.content.setText(span);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewHodler.like.setText(item.getLikesCount()+"");
        mViewHodler.comment.setText(item.getCommentsCount()+"");

        // Clears the attachment tag left by the post this recycled row showed before. Callbacks
        // compare this tag to the tracked clip, so a stale tag would let them write into a row
        // that now shows another post.
        mViewHodler.texAudioTime.setTag(null);
        String type = TopicUtils.getAttachmentsTypeByTopicPost(item);
        if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
            mViewHodler.topicPostAudioLayout.setVisibility(View.VISIBLE);
            mViewHodler.downloadVoiceBar.setVisibility(View.GONE);
            mViewHodler.imageAudioAnimation.setVisibility(View.VISIBLE);
            mViewHodler.imageAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
            // The index is checked against both -1 and the list size. If no voice attachment is
            // found, the audio layout stays visible with the idle icon but gets no click listener
            // or duration.
            int index = TopicAttachmentsUtils.getIndexByType(item.getAttachments(),
                    Attachment.AttachmentType.TYPE_VOICE);
            if (index != -1 && index < item.getAttachments().size()) {
                final Attachment mAttachment = item.getAttachments().get(index);
                // The cast applies to the duration before the division, so a duration of 15500 ms
                // shows as 15 seconds.
                mViewHodler.texAudioTime.setText(Utils.showTime((int) mAttachment.getDuration() / 1000));
                // Tags this row's time label with its attachment. Player and download callbacks
                // update or replay only when the label still carries the tracked clip.
                mViewHodler.texAudioTime.setTag(mAttachment);
                mViewHodler.topicPostAudioLayout.setOnClickListener(new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {
                        play(mAttachment, mViewHodler);
                    }
                });
                // Lets a recycled row pick up the tracked clip's playing or downloading state if
                // this post owns that clip.
                play(mViewHodler, mAttachment);
            }
        }else{
            mViewHodler.topicPostAudioLayout.setVisibility(View.GONE);
        }

        // A non-null like object marks the post as liked by the current user. The pressed icon and
        // orange text are used then; otherwise the normal icon and black text.
        if(item.getLike() != null){
            mViewHodler.likeIv.setBackgroundResource(R.mipmap.new_like_press);
            mViewHodler.like.setTextColor(Color.parseColor("#ff694e"));
        }else{
            mViewHodler.likeIv.setBackgroundResource(R.mipmap.new_like_normal);
            mViewHodler.like.setTextColor(Color.parseColor("#000000"));
        }
        mViewHodler.read.setText(TopicUtils.dealview(item.getViews()));

        // The top comment is shown as "name : content". For example, name "Li" and content "ok"
        // give "Li : ok", with the normal_gray span over 0–2 and the #666666 span over 2–7.
        if (item.getHotComment() != null) {
            HotComment hotcomment = item.getHotComment();
            String content = hotcomment.getContent();
            String name = hotcomment.getStudent().getUserName();
            String newContent = name + " : " + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(newContent);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(mActivity.getResources()
                    .getColor(R.color.normal_gray));
            ForegroundColorSpan gray = new ForegroundColorSpan(Color.parseColor("#666666"));
            builder.setSpan(blackSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(gray, name.length(),newContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mViewHodler.commentHotText.setText(builder);
            mViewHodler.commentHotText.setVisibility(View.VISIBLE);
        } else {
            mViewHodler.commentHotText.setVisibility(View.GONE);
        }
    }
    /**
     * Restores the UI of the tracked clip onto a row that was just bound. While playing, the
     * animation restarts on this row's views. While downloading, the progress bar moves here from
     * the row that last held it. In any other state the row keeps the idle icon set in
     * dealDynamicView.
     */
    public void play(ViewHodler mViewHodler, Attachment attachment) {
        // 同一个item
        if (mLastClickTag == attachment && mPlayState == PLAY_STATE_PLAYING) {
            playAnim(mViewHodler);
        } else if (mLastClickTag == attachment
                && mPlayState == PLAY_STATE_DOWNLOAD) {// 正在下载
            // 如果当前的view还在，但是进度条却不见了，说明当前离开了该页面，再次返回时应该再显示出来
            if (mCurrentVoiceBar != null) {
                mCurrentVoiceBar.setVisibility(View.GONE);
            }
            if (mCurrentImageview != null) {
                mCurrentImageview.setVisibility(View.VISIBLE);
            }

            // This row now owns the progress bar. When the download finishes, the callback checks
            // mDownloadViewHodler to decide where to replay.
            mViewHodler.downloadVoiceBar.setVisibility(View.VISIBLE);
            mViewHodler.imageAudioAnimation.setVisibility(View.GONE);
            mCurrentVoiceBar = mViewHodler.downloadVoiceBar;
            mCurrentImageview = mViewHodler.imageAudioAnimation;
            mDownloadViewHodler = mViewHodler;
        }
    }

    /**
     * Handles a tap on a voice clip. A new clip, or the tracked clip in the init state, stops any
     * current playback and then plays the local file or downloads it. A second tap on the clip
     * that is playing stops it. A tap on a clip that is still downloading is ignored.
     */
    public void play(final Attachment attachment, final ViewHodler mViewHodler) {
        if (mActivity == null) {
            return;
        }
        // stopAction runs before mLastClickTag changes, so the stop reset still sees the old clip
        // and restores the old row's duration text.
        if (mLastClickTag != attachment || mPlayState == PLAY_STATE_INIT) {// 之前未点击过
            stopAction();
            mLastClickTag = attachment;
            String path = attachment.getUrl();
            if (path != null) {
                // Remote URLs map to a cache file named by the MD5 of the URL in the audio record
                // folder. loadAudio writes to that same path, so after a download this check finds
                // the file. Any other value is used as a local path unchanged.
                if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
                    path = CWSystem.getAudioRecordPath() + File.separator
                            + StringUtils.md5(attachment.getUrl());
                }
                File f = new File(path);
                // If the file is missing, loadAudio is called. It also shows the progress bar, and
                // the download callback calls this method again.
                if (f.exists()) {
                    mCWAudioReader = AudioPlayer.getInstance();
                    // Each callback checks that the current time label still carries the tracked
                    // clip before writing to it. The row may have been recycled for another post
                    // in the meantime.
                    mCWAudioReader.setOnPlayListener(new OnPlayListener() {
                        @Override
                        public void stop(Object tag) {
                            mPlayState = PLAY_STATE_INIT;
                            mCurrentAnimationDrawable.stop();
                            mCurrentImageview.setImageResource(R.mipmap.tiezi_video3);
                            if (mCurrentTextView.getTag() == mLastClickTag) {
                                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getDuration() / 1000));
                            }
                        }

                        @Override
                        public void onReadPlayer(int status, Object tag) {
                        }

                        @Override
                        public void onPlaying(int percent, int currentPosition) {

                            if (mCurrentTextView.getTag() == mLastClickTag) {
                                // Shows the elapsed time. A position of 3200 ms shows as 3
                                // seconds.
                                mCurrentTextView.setText(Utils.showTime(currentPosition / 1000));
                            }
                        }

                        @Override
                        public void onPlayStart(Object tag) {

                        }

                        @Override
                        public void onError(int resource, Object tag) {
                            if (mCurrentTextView.getTag() == mLastClickTag) {
                                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getDuration() / 1000));
                            }
                        }

                        @Override
                        public void onBuffer(Object tag, long max, long progress) {
                        }
                    });
                    // The animation starts before play is called. If play throws, the state is not
                    // set to playing, and only the failure toast is shown.
                    try {
                        playAnim(mViewHodler);
                        mCWAudioReader.play("file://" + path);
                        mPlayState = PLAY_STATE_PLAYING;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mActivity != null) {
                            CWToast toast = CWToast.makeText_2(mActivity,
                                    mActivity.getString(R.string.play_failed), Toast.LENGTH_SHORT);
                            toast.setToastType(0);
                            toast.show();
                        }
                    }
                } else {
                    // 不存在本地，从网络获取。此时不应该停止播放，而是下载成功后，用新的地址播放。
                    loadAudio(attachment, mViewHodler);
                }
            }
        } else {
            // This branch is reached only for the tracked clip in the download or playing state.
            // Only the playing state toggles off here.
            if (mPlayState == PLAY_STATE_PLAYING
                    && mLastClickTag == attachment) {// 正在播放，停掉当前音频
                stopAction();
            }
        }
    }

    /**
     * Marks the clip as downloading and moves the progress bar to this row. If the previous row's
     * bar is still visible, it is hidden and that row's icon is shown again. Downloads are started
     * only for http or https URLs.
     */
    private void loadAudio(final Attachment attachment, final ViewHodler mViewHodler) {
        mPlayState = PLAY_STATE_DOWNLOAD; // 等待下载
        // 如果当前的view还在，但是进度条却不见了，说明当前离开了该页面，再次返回时应该再显示出来
        if (mCurrentVoiceBar != null) {
            mCurrentVoiceBar.setVisibility(View.GONE);
        }

        if (mCurrentImageview != null) {
            mCurrentImageview.setVisibility(View.VISIBLE);
        }

        mViewHodler.downloadVoiceBar.setVisibility(View.VISIBLE);
        mViewHodler.imageAudioAnimation.setVisibility(View.GONE);
        mCurrentVoiceBar = mViewHodler.downloadVoiceBar;
        mCurrentImageview = mViewHodler.imageAudioAnimation;
        mDownloadViewHodler = mViewHodler;
        if (URLUtil.isHttpUrl(attachment.getUrl())
                || URLUtil.isHttpsUrl(attachment.getUrl())) {
            // 播放之前才来的及去下载文件
            AsyncDownload download = AsyncDownload.getInstance();
            // 下载地址
            String path = CWSystem.getAudioRecordPath() + File.separator
                    + StringUtils.md5(attachment.getUrl());
            // Spaces in the URL are encoded as %20 for the request. The target path is the MD5
            // cache path that play checks.
            download.addTask(attachment.getUrl().replace(" ", "%20"), null, path,
                    new AsyncDownload.OnProgressUpdate() {
                        @Override
                        public void progressUpdate(long percent, long countSize,
                                                   Object tag) {
                        }

                        @Override
                        public void error(int resource, AsyncDownload.DownloadTask tag) {
                            // An error is applied only if the user has not moved to another clip
                            // and the download is still pending. It resets the state and the
                            // progress UI of the row that currently holds it.
                            if (mLastClickTag == attachment && mPlayState == PLAY_STATE_DOWNLOAD) {
                                mPlayState = PLAY_STATE_INIT;
                                if (mCurrentVoiceBar != null) {
                                    mCurrentVoiceBar.setVisibility(View.GONE);
                                }
                                if (mCurrentImageview != null) {
                                    mCurrentImageview.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void completed(AsyncDownload.DownloadTask tag) {
                            // 当选择一个音频立即点击另一个，由于播放另一个音频，此时不会播放上一个。
                            // 此时这个音频是否已经下载成功，下载成功后再回调该方法时mLastClickTag已经指向被人了。
                            // 只有当mLastClickTag未被修改时才播放。
                            if (mActivity != null && mLastClickTag == attachment) {
                                // The state goes back to init before replaying, so play takes its
                                // first branch, finds the downloaded file and starts it. Replay
                                // happens only if the tracked clip is unchanged and the row that
                                // last showed progress still displays this attachment.
                                mPlayState = PLAY_STATE_INIT;
                                if (mDownloadViewHodler.texAudioTime.getTag() == attachment) {
                                    play(attachment, mDownloadViewHodler); // 去播放
                                }
                            }

                        }

                        @Override
                        public void complete(long threadId, Object tag) {
                            // Same replay rule as completed, for this second completion callback.
                            if (mActivity != null && mLastClickTag == attachment) {
                                mPlayState = PLAY_STATE_INIT;
                                if (mDownloadViewHodler.texAudioTime.getTag() == attachment) {
                                    play(attachment, mDownloadViewHodler); // 去播放
                                }
                            }
                        }
                    }, attachment);
        }
    }

    /**
     * The state is always reset to init. The animation, the icon and the duration text are
     * restored only when the player reports that it is playing.
     */
    public void stopAction() {
        mPlayState = PLAY_STATE_INIT;
        if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mCWAudioReader = null;

            if (mCurrentAnimationDrawable != null
                    && mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.stop();
            }
            if (mCurrentImageview != null) {
                mCurrentImageview.setImageResource(R.mipmap.tiezi_video3);
            }
            // The duration text is restored only when the cached label still belongs to the
            // tracked clip, because a recycled label may now show another post.
            if (mCurrentTextView != null && mLastClickTag != null
                    && mCurrentTextView.getTag() == mLastClickTag) {
                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getDuration() / 1000));
            }
        }
    }

    /**
     * Switches a row to its playing look: the progress bar is hidden and the animated icon is
     * started. The views are cached as the current ones so that stop and error callbacks can reset
     * this row.
     */
    public void playAnim(ViewHodler mViewHodler) {
        ImageView mImageview = mViewHodler.imageAudioAnimation;
        TextView mTextView = mViewHodler.texAudioTime;
        mViewHodler.downloadVoiceBar.setVisibility(View.GONE);
        mImageview.setVisibility(View.VISIBLE);
        mImageview.setImageResource(R.drawable.topic_post_audio_ply_dictation);
        // The cast assumes the drawable resource set just above inflates to an AnimationDrawable.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageview
                .getDrawable();
        mImageview.clearAnimation();
        mAnimationDrawable.start();
        // 缓存当前的动画、文本、动画图片。用于该播放结束后停止播放动画
        mCurrentImageview = mImageview;
        mCurrentTextView = mTextView;
        mCurrentAnimationDrawable = mAnimationDrawable;
    }

    /**
     * Holds the view references of one inflated row, so a recycled row is bound again without
     * further findViewById lookups.
     */
    private class ViewHodler{
        //头像
        private SimpleDraweeView avater;
        //姓名
        private TextView name;

        private TextView time;
        // 内容
        private TextView content;

        private TextView like;
        private TextView comment;
        private TextView read;
        private TextView commentHotText;

        private ImageView likeIv;
        private ImageView commentIv;
        private LinearLayout topicPostAudioLayout;

        private ImageView imageAudioAnimation;
        private ProgressBar downloadVoiceBar;

        /**
         * Its tag holds the voice attachment this row shows, or null. Callbacks compare it by
         * reference to find out whether the row still belongs to the tracked clip.
         */
        private TextView texAudioTime;
    }
}
