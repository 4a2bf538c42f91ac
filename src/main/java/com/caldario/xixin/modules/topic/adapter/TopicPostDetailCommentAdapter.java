/*
 * Binds a list of Comment objects into reusable row views for a comment list, caching each row's
 * child views in a holder stored in the row's tag. Each row shows the author's name, avatar, level
 * and time, a floor number, likes, awards, text run through ExpressionUtil, and the first
 * attachment as either a voice clip or an image. An entry whose id is "add" is drawn as a separate
 * tappable row instead of a comment. Every user action (like, delete, reply, play audio, load
 * more, zoom image) is forwarded to the hosting activity through instanceof checks against
 * concrete activity types, so a host matching none of them gets no reaction. Both lists are kept
 * by reference and read again on every bind, so changes appear only after the host calls
 * notifyDataSetChanged.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.BasePostActivity;
import com.caldario.xixin.modules.topic.ui.DreamDetailActivity;
import com.caldario.xixin.modules.topic.ui.SmallClassPostDetailActivity;
import com.caldario.xixin.modules.topic.ui.SpecialDetailActivity;
import com.caldario.xixin.modules.topic.ui.TaskDetailActivity;
import com.caldario.xixin.modules.topic.ui.TaskWeiXinDetailActivity;
import com.caldario.xixin.modules.topic.ui.TopicPostDetailActivity;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.AwardPost;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopicPostDetailCommentAdapter extends BaseAdapter {

    /**
     * Built once from the activity in the constructor and used only to inflate new rows.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Host activity; its runtime type decides which callbacks a row can reach and where the viewer
     * and post-creator user info come from.
     */
    private Activity mActivity;
    /**
     * The rows shown, in order; stored as passed, not copied.
     */
    private List<Comment> commentList;
    /**
     * Only its size is read: positions below hotList.size() get the ivTopicShf badge, so the
     * badged rows are whichever entries sit at the front of commentList.
     */
    private List<Comment> hotList;

    /**
     * Neither list is checked for null here; getCount dereferences commentList and every bind
     * calls hotList.size(), so a null list fails later.
     */
    public TopicPostDetailCommentAdapter(Activity activity,
                                         List<Comment> commentList, List<Comment> hotList) {
        this.mActivity = activity;
        this.commentList = commentList;
        this.hotList = hotList;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Row count comes from commentList alone; hotList adds no rows of its own.
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay attached to a comment when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.adapter_topic_post_comment_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // If the list shrank before the view refreshed, the position can be past the end; the row
        // is then returned with whatever the recycled view already held.
        if (position < commentList.size()) {
            dealDynamicView(mViewHodler, position);
        }
        return convertView;
    }

    /**
     * Child views of one row, looked up once by findViewById and reused for every bind of that
     * row.
     */
    private class ViewHodler {
        private RelativeLayout rlCommentLayout;
        private RelativeLayout rlCommentContent;
        private RelativeLayout rlCommentAdd;
        private SimpleDraweeView avtaer;
        private TextView name;
        private TextView time;
        private TextView content;
        private RelativeLayout likeComment;
        private Button likeCommentBt;
        private TextView likeCommentNumberTx;
        private LinearLayout awardComment;
        private TextView awardCommentTx;
        private LinearLayout topicPostAudioLayout;
        private ProgressBar downloadVoice;
        private ImageView imageAudioAnimation;
        private TextView texAudioTime;
        private TextView tvLvLevel;
        private TextView tvFloor;
        private TextView addCommentTx;
        private ImageView ivTopicShf;
        private ImageView ivStudyNiu;
        private SimpleDraweeView sdvCommentImage;
        private TextView tvCommentDelete;
    }

    /**
     * Fills the holder from the inflated layout; an id missing from the layout leaves its field
     * null and the first bind touching it throws.
     */
    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.rlCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comment_layout);
        mViewHodler.rlCommentContent = (RelativeLayout) convertView.findViewById(R.id.rl_comment_content);
        mViewHodler.rlCommentAdd = (RelativeLayout) convertView.findViewById(R.id.rl_comment_add);
        mViewHodler.avtaer = (SimpleDraweeView) convertView
                .findViewById(R.id.comment_study_avatar);
        mViewHodler.name = (TextView) convertView
                .findViewById(R.id.comment_study_name);
        mViewHodler.time = (TextView) convertView
                .findViewById(R.id.comment_study_time);

        mViewHodler.content = (TextView) convertView
                .findViewById(R.id.comment_content);

        mViewHodler.likeComment = (RelativeLayout) convertView
                .findViewById(R.id.like_comment);
        mViewHodler.likeCommentBt = (Button) convertView
                .findViewById(R.id.like_comment_bt);
        mViewHodler.likeCommentNumberTx = (TextView) convertView
                .findViewById(R.id.like_comment_number_tx);

        mViewHodler.awardComment = (LinearLayout) convertView.findViewById(R.id.award_comment);
        mViewHodler.awardCommentTx = (TextView) convertView.findViewById(R.id.award_comment_tx);
        mViewHodler.topicPostAudioLayout = (LinearLayout) convertView.findViewById(R.id.topic_post_audio_layout);
        mViewHodler.downloadVoice = (ProgressBar)convertView.findViewById(R.id.download_voice);
        mViewHodler.imageAudioAnimation = (ImageView) convertView.findViewById(R.id.image_audio_animation);
        mViewHodler.texAudioTime = (TextView) convertView.findViewById(R.id.tex_audio_time);
        // tvLvLevel is bound to the tv_vip_level view and later shows the "Lv" text.
        mViewHodler.tvLvLevel = (TextView) convertView.findViewById(R.id.tv_vip_level);
        mViewHodler.tvFloor = (TextView) convertView.findViewById(R.id.tv_floor);

        mViewHodler.addCommentTx = (TextView) convertView.findViewById(R.id.add_comment_tx);

        mViewHodler.ivTopicShf = (ImageView) convertView.findViewById(R.id.iv_topic_shf);
        mViewHodler.ivStudyNiu = (ImageView) convertView.findViewById(R.id.iv_study_niu);
        mViewHodler.sdvCommentImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_comment_image);
        mViewHodler.tvCommentDelete = (TextView)convertView.findViewById(R.id.tv_comment_delete);

    }

    /**
     * Binds one comment into the holder and installs fresh click listeners, so each listener
     * captures the current item and position rather than those of an earlier bind.
     */
    private void dealDynamicView(final ViewHodler mViewHodler, final int position) {
        final Comment item = commentList.get(position);
        // Floor 0 clears the text; any other value gets the 楼 suffix, e.g. floor 12 shows "12楼".
        if (item.getFloor()==0){
            mViewHodler.tvFloor.setText("");
        }else {
            mViewHodler.tvFloor.setText(item.getFloor()+"楼");
        }
        // With three entries in hotList, positions 0 to 2 show ivTopicShf and hide ivStudyNiu;
        // from position 3 on, ivStudyNiu shows only when the author's getBigcow() is 1.
        if (position<hotList.size()){
            mViewHodler.ivTopicShf.setVisibility(View.VISIBLE);
            mViewHodler.ivStudyNiu.setVisibility(View.GONE);
        }else {
            mViewHodler.ivTopicShf.setVisibility(View.GONE);
            if (item.getStudent()!=null&&item.getStudent().getBigcow()==1){
                mViewHodler.ivStudyNiu.setVisibility(View.VISIBLE);
            }else {
                mViewHodler.ivStudyNiu.setVisibility(View.GONE);
            }
        }
        // getId() must be non-null or this throws. The "add" row shows its content as the label;
        // the rest of the binding below still runs on it.
        if (item.getId().equals("add")){
            mViewHodler.rlCommentAdd.setVisibility(View.VISIBLE);
            mViewHodler.rlCommentContent.setVisibility(View.GONE);
            mViewHodler.addCommentTx.setText(item.getContent());
            // Only this exact text disables the row and draws it in #999999; any other label keeps
            // it tappable in #33a3dc.
            if ("以上为全部神回复".equals(item.getContent())){
                mViewHodler.rlCommentAdd.setEnabled(false);
                mViewHodler.addCommentTx.setTextColor(Color.parseColor("#999999"));
            }else {
                mViewHodler.rlCommentAdd.setEnabled(true);
                mViewHodler.addCommentTx.setTextColor(Color.parseColor("#33a3dc"));
            }
        }else {
            mViewHodler.rlCommentAdd.setVisibility(View.GONE);
            mViewHodler.rlCommentContent.setVisibility(View.VISIBLE);
        }
        // With no author, name, time, avatar and level are left untouched and keep the recycled
        // row's values.
        if (item.getStudent() != null) {
            UserInfo userInfo = null;
            UserInfo createInfo = null;
            // Only these two host types supply viewer and creator info; with any other host both
            // stay null and the delete link's visibility is not changed.
            if (mActivity instanceof BasePostActivity) {
                BasePostActivity basePostActivity = (BasePostActivity) mActivity;
                userInfo = basePostActivity.getUserInfo();
                createInfo = basePostActivity.getCreateUserInfo();
            } else if (mActivity instanceof DreamDetailActivity) {
                DreamDetailActivity basePostActivity = (DreamDetailActivity) mActivity;
                userInfo = basePostActivity.getUserInfo();
                createInfo = basePostActivity.getCreateUserInfo();
            }
            // Delete shows when the viewer equals the post creator or equals the comment's author,
            // as decided by UserInfo.equals.
            if (userInfo != null&&createInfo != null) {
                if (userInfo.equals(createInfo)) {
                    mViewHodler.tvCommentDelete.setVisibility(View.VISIBLE);
                }else if (item.getStudent().equals(userInfo)){
                    mViewHodler.tvCommentDelete.setVisibility(View.VISIBLE);
                }else {
                    mViewHodler.tvCommentDelete.setVisibility(View.GONE);
                }
            }
            // Level 0 hides the badge, but its text and background are still set below.
            if (item.getStudent().getLevel() == 0) {
                mViewHodler.tvLvLevel.setVisibility(View.GONE);
            } else {
                mViewHodler.tvLvLevel.setVisibility(View.VISIBLE);
            }
            mViewHodler.tvLvLevel.setText("Lv" + item.getStudent().getLevel());
            mViewHodler.tvLvLevel.setBackgroundResource(TopicUtils.getBackColor(item.getStudent().getLevel()));
            // Falls back to the user id when the user name is null or empty.
            if (item.getStudent().getUserName() != null&&!"".equals(item.getStudent().getUserName())) {
                mViewHodler.name.setText(item.getStudent().getUserName());
            } else {
                mViewHodler.name.setText(item.getStudent().getUserId());
            }
            mViewHodler.time.setText(StringFomat.getYearDateString(item.getTimestamp(), mActivity));
            IVUtils.setHeadImage(mViewHodler.avtaer,
                    item.getStudent().getAvatar());
        }
        // Any non-null getMyLike() marks the like button as selected.
        if (item.getMyLike() != null) {
            mViewHodler.likeCommentBt.setSelected(true);
        } else {
            mViewHodler.likeCommentBt.setSelected(false);
        }
        // Zero or negative counts show the fixed 赞 label; e.g. 5 likes shows "5".
        if (item.getLikes() <= 0) {
            mViewHodler.likeCommentNumberTx.setText("赞");
        } else {
            mViewHodler.likeCommentNumberTx.setText("" + item.getLikes());
        }
        // Each award of type "prize" or "money" appends one formatted string from the matching
        // resource; other types add nothing, so the award row can be visible yet empty, and a null
        // type throws.
        if (item.getAwards() != null && !item.getAwards().isEmpty()) {
            mViewHodler.awardComment.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            for (AwardPost mAwardPost : item.getAwards()) {
                if (mAwardPost.getType().equals("prize")) {
                    stringBuffer.append(mActivity.getString(R.string.topic_comment_award_prize, mAwardPost.getName(), "" + mAwardPost.getAmount()));
                } else if (mAwardPost.getType().equals("money")) {
                    stringBuffer.append(mActivity.getString(R.string.topic_comment_award_money, mAwardPost.getName(), "" + mAwardPost.getAmount()));
                }
            }
            mViewHodler.awardCommentTx.setText(stringBuffer);
        } else {
            mViewHodler.awardComment.setVisibility(View.GONE);
        }
        // Attachment-only branch: the content is empty but at least one attachment exists.
        if (StringUtils.isEmpty(item.getContent()) && item.getAttachments() != null
                && !item.getAttachments().isEmpty()) {
            String contentStr = null;
            // Without an @-user there is no text at all, so the content view is hidden.
            if (item.getAtUser() != null && item.getAtUser().getUserName() != null) {
                contentStr = mActivity.getString(R.string.topic_comment_msg, item.getAtUser().getUserName());
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.content.setText(contentStr);
            } else {
                mViewHodler.content.setVisibility(View.GONE);
            }
            // Only the first attachment is used. The cast applies before the division, so
            // getDuration() is truncated to int and then integer-divided, e.g. 65400 becomes 65
            // before Utils.showTime formats it.
            if (item.getAttachments().get(0).getType().equals(Attachment.AttachmentType.TYPE_VOICE)) {
                mViewHodler.imageAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
                mViewHodler.texAudioTime.setText(Utils.showTime((int)item.getAttachments().get(0).getDuration()/1000));
                mViewHodler.topicPostAudioLayout.setVisibility(View.VISIBLE);
                mViewHodler.sdvCommentImage.setVisibility(View.GONE);
            } else {
                // Image case: hides the audio layout so a recycled voice row does not keep showing
                // it.
                IVUtils.setImageWidth350(mViewHodler.sdvCommentImage, item.getAttachments().get(0).getUrl());
                mViewHodler.sdvCommentImage.setVisibility(View.VISIBLE);
                mViewHodler.topicPostAudioLayout.setVisibility(View.GONE);
            }
        } else {
            // Text branch: the first attachment, if any, is loaded into the image view; otherwise
            // the image view is hidden.
            if (item.getAttachments() != null && item.getAttachments().size() > 0) {
                IVUtils.setImageWidth350(mViewHodler.sdvCommentImage, item.getAttachments().get(0).getUrl());
                mViewHodler.sdvCommentImage.setVisibility(View.VISIBLE);
            } else {
                mViewHodler.sdvCommentImage.setVisibility(View.GONE);
            }

            // Any exception here is only logged, leaving the content and audio views as the
            // recycled row had them.
            try {
                String contentStr = item.getContent();
                if (item.getAtUser() != null && item.getAtUser().getUserName() != null) {
                    // The @-user text from topic_comment_msg is prepended to the comment body.
                    contentStr = mActivity.getString(R.string.topic_comment_msg, item.getAtUser().getUserName()) + contentStr;
                }
                Spannable span = new SpannableString(contentStr);
                // Runs over the whole span, from 0 to its length, before it is set on the view.
                ExpressionUtil.dealExpressionFC(mActivity, span, 0, span.length(), 18, 18);
                mViewHodler.content.setText(span);
                mViewHodler.content.setVisibility(View.VISIBLE);
                mViewHodler.topicPostAudioLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the like area and the like button send the same comment to sendCommentLike; hosts
        // that are not a BasePostActivity ignore the tap.
        mViewHodler.likeComment.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof BasePostActivity) {
                    BasePostActivity basePostActivity = (BasePostActivity) mActivity;
                    basePostActivity.sendCommentLike(item);
                }

            }
        });

        mViewHodler.likeCommentBt.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof BasePostActivity) {
                    BasePostActivity basePostActivity = (BasePostActivity) mActivity;
                    basePostActivity.sendCommentLike(item);
                }
            }
        });
        // Opens the author's profile with the viewer's info from any BaseFragmentActivity host.
        mViewHodler.avtaer.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof BaseFragmentActivity) {
                    BaseFragmentActivity basePostActivity = (BaseFragmentActivity) mActivity;
                    TopicJumpManager.jumpToStudyMateInfo(mActivity, basePostActivity.getUserInfo(), item.getStudent());
                }
            }
        });
        // Tapping the row opens the reply view on five host types; TaskWeiXinDetailActivity is
        // matched but does nothing.
        mViewHodler.rlCommentLayout.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof TopicPostDetailActivity) {
                    TopicPostDetailActivity basePostActivity = (TopicPostDetailActivity) mActivity;
                    basePostActivity.showCommentView(item);
                } else if (mActivity instanceof SpecialDetailActivity) {
                    SpecialDetailActivity basePostActivity = (SpecialDetailActivity) mActivity;
                    basePostActivity.showCommentView(item);
                } else if (mActivity instanceof SmallClassPostDetailActivity) {
                    SmallClassPostDetailActivity basePostActivity = (SmallClassPostDetailActivity) mActivity;
                    basePostActivity.showCommentView(item);
                }else if (mActivity instanceof TaskDetailActivity) {
                    TaskDetailActivity basePostActivity = (TaskDetailActivity) mActivity;
                    basePostActivity.showCommentView(item);
                }else if (mActivity instanceof DreamDetailActivity) {
                    DreamDetailActivity basePostActivity = (DreamDetailActivity) mActivity;
                    basePostActivity.showCommentView(item);
                }else if (mActivity instanceof TaskWeiXinDetailActivity) {
                }
            }
        });
        // INVISIBLE hides the like area on DreamDetailActivity while keeping its layout space.
        if (mActivity instanceof DreamDetailActivity){
            mViewHodler.likeComment.setVisibility(View.INVISIBLE);
        }else {
            mViewHodler.likeComment.setVisibility(View.VISIBLE);
        }
        // Hands the host this row's animation, duration and progress views plus the bound
        // position, so the host can update the row that is playing.
        mViewHodler.topicPostAudioLayout.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof BasePostActivity){
                    BasePostActivity adapterActivity = (BasePostActivity) mActivity;
                    adapterActivity.adapterPlay(mViewHodler.imageAudioAnimation, mViewHodler.texAudioTime, mViewHodler.downloadVoice, position);
                }else if (mActivity instanceof DreamDetailActivity){
                    DreamDetailActivity adapterActivity = (DreamDetailActivity) mActivity;
                    adapterActivity.adapterPlay(mViewHodler.imageAudioAnimation, mViewHodler.texAudioTime, mViewHodler.downloadVoice, position);
                }
            }

        });

        // Asks the host to load the hot comment list; when the row was disabled above, the tap is
        // not delivered. DreamDetailActivity has no branch here.
        mViewHodler.rlCommentAdd.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof TopicPostDetailActivity) {
                    TopicPostDetailActivity basePostActivity = (TopicPostDetailActivity) mActivity;
                    basePostActivity.getTopicPostHotCommentList();
                } else if (mActivity instanceof SpecialDetailActivity) {
                    SpecialDetailActivity basePostActivity = (SpecialDetailActivity) mActivity;
                    basePostActivity.getTopicPostHotCommentList();
                } else if (mActivity instanceof SmallClassPostDetailActivity) {
                    SmallClassPostDetailActivity basePostActivity = (SmallClassPostDetailActivity) mActivity;
                    basePostActivity.getTopicPostHotCommentList();
                }else if (mActivity instanceof TaskDetailActivity) {
                    TaskDetailActivity basePostActivity = (TaskDetailActivity) mActivity;
                    basePostActivity.getTopicPostHotCommentList();
                }
            }
        });
        // Forwards the comment to the host's deleteComment; the link is only visible under the
        // rule set above.
        mViewHodler.tvCommentDelete.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof BasePostActivity) {
                    BasePostActivity basePostActivity = (BasePostActivity) mActivity;
                    basePostActivity.deleteComment(item);
                } else if (mActivity instanceof DreamDetailActivity){
                    DreamDetailActivity basePostActivity = (DreamDetailActivity) mActivity;
                    basePostActivity.deleteComment(item);
                }

            }
        });
        // Opens a zoomable viewer over all attachments starting at index 0; the cast needs
        // getAttachments() to return an ArrayList at runtime or it throws ClassCastException.
        mViewHodler.sdvCommentImage.setOnClickListener(new XixinOnClickListener(){
            @Override
            public void avertRepeatOnClick(View v) {
                XiXinJumpActivityManager.jumpToZoomableLongImage(mActivity,R.string.space, (ArrayList<Attachment>)item.getAttachments(), 0, 4, 4);
            }
        });
        // The no-argument adapterPlay is called once per bind, after the listeners are set, so the
        // host is notified every time a row is drawn.
        if (mActivity instanceof BasePostActivity){
            BasePostActivity adapterActivity = (BasePostActivity) mActivity;
            adapterActivity.adapterPlay();
        }else if (mActivity instanceof DreamDetailActivity){
            DreamDetailActivity adapterActivity = (DreamDetailActivity) mActivity;
            adapterActivity.adapterPlay();
        }
    }

}
