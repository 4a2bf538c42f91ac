/*
 * Shows one topic post in full as a header view above a pull-to-refresh comment list. init takes
 * the post and role flags from the intent and asks the server for the full detail. On success,
 * dealShowDetailPost fills the header: the decorated background, the zhuan kan block, the paid or
 * free content drawn by setIsLockPost, likes, awards and flowers. It then reloads the hot comments
 * and the first comment page. One click listener handles every header tap: liking, rewarding, sort
 * and filter toggles, video playback, flowers, card fragments, sharing, and top or recommend
 * changes. EventBus events from this and other screens keep mTopicPost and its views up to date
 * while the activity is registered, and leaving the screen returns the post and update flags to
 * the caller.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.ParsingOutSideUtils;
import com.caldario.xixin.modules.topic.util.PlayMusicUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicBackgroundUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.ShareObject;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.WeiXinTask;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayerStandard;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Many fields used below, such as topicPostCommentListview, playView, index, isNewSort and the
 * comment input views, are inherited and not declared here. As the list's PullRefreshListener,
 * this activity drives comment paging through onRefresh and onLoadMore.
 */
public class TopicPostDetailActivity extends BasePostActivity implements PullRefreshController.PullRefreshListener {
    // 总体布局
    private View placeHolderView;
    /**
     * Holds the picture and text attachments laid out in topicPostPicLl. Image taps pass this list
     * and their position to TopicUtils.scanImage, so it is rebuilt together with the views in
     * setTopicPostPictureListviewURI.
     */
    private List<Attachment> topicPostPicList = new ArrayList<Attachment>();

    private LinearLayout topicPostMange;
    //头部文字
    private TextView topicPostContent;
    private final int DEFAULT_FACE_SIZE = 18;
    /**
     * Used as both width and height when ExpressionUtil swaps expression codes in the post body
     * for images, in both setContent and the locked path of setIsLockPost.
     */
    private final int mFaceSize = 18;
    private RelativeLayout personLayout;
    private Button topicPostMangeTopBt;
    private RelativeLayout topicPostDiscu;
    private TextView topicPostDiscuTx;
    /**
     * Read from the intent extra "topic_post_favorites". When it is present, share() adds its id
     * as the content sub id and opens the share dialog in mode 4 instead of 3.
     */
    private TopicPostFavorites topicPostFavorites;
    private TextView topicPostAward;
    /**
     * The post on screen. Until the first detail request returns it is the object from the intent.
     * After that, each successful getTopicPostDetail replaces it. The back handler returns it to
     * the caller.
     */
    private TopicPost mTopicPost;
    /**
     * Admins can see the manage row and toggle the post's top and recommend flags. Leaders toggle
     * the small-class top flag (xbTop) and have the recommend button hidden.
     */
    private boolean isAdmin;
    private boolean isLeader;
    /**
     * Returned to the caller under "topic_post_need_update". In this class it is only ever set to
     * false, after a comment or reply is posted.
     */
    private boolean isNeedUpdate;
    private View viewHeadLine;
    /**
     * Assigned to updateType after each successful detail load, so the back result tells the
     * caller the post data was refreshed.
     */
    private static final int UPDATETYPE_UPDATE = 2;//2:更新说说
    private Button topicPostMangeRecommendBt;
    private TextView topicPostTitle;
    private LinearLayout topicPostPicLl;
    private LinearLayout shareContentLl;
    private ImageView shareContentIv;
    private TextView shareTitleTx;
    private TextView shareContentTx;
    private LinearLayout llZhuankanRecommend;
    private RelativeLayout rlConter;//专款详情
    private RelativeLayout rlTopicVideo;
    private KHBVideoPlayerStandard sdvContentVideo;
    private ImageView ivVideoPlay;
    private ImageView ivCardJb;
    /**
     * The attachment index used by the video play tap. The re-parse callbacks read this field when
     * they run, not a captured copy, so they index whatever the latest tap stored.
     */
    private int videoIndex;

    private SimpleDraweeView imageCenter;
    private SimpleDraweeView svTitleBg;
    private TextView tvSpecialTitle;
    private TextView tvDingyueCount;
    private TextView tvTopicCount;
    private TextView tvSpecialStute;
    private TextView tvSpecialMulu;
    private TextView tvSpecialDingyue;
    private TextView tvTopicUp;
    private TextView tvTopicCurrent;
    private TextView tvTopicDown;
    private TextView tvHuoDongDesc;
    private TextView tvDiscuAll;
    private TextView tvPostsCard;
    private TextView tvXianHuaCount;
    private TextView tvCardJbCount;
    private TextView tvAwardTag;
    private TextView topicPostTitleLeft;

    //鲜花送出提示弹框
    private CWDialog sendFollowerDialog;

    private LinearLayout llFxQq;
    private LinearLayout llFxKj;
    private LinearLayout llFxPyq;
    private LinearLayout llFxXb;
    private LinearLayout llFxDt;
    private RelativeLayout rlCardJb;
    private LinearLayout llLinkViewList;
    private LinearLayout rlXianHua;
    private RelativeLayout rlXianHuaItem;//鲜花item
    private TextView tvBfCount;
    private TextView tvBfTime;
    private View llTopicUpDown;
    private ImageView ivAwardNew;

    /**
     * Set to the first relation entry returned by getRelationShip. While it is non-null, taps on
     * iv_attention do nothing. While it is null, a tap calls postAttention for the author.
     */
    private Fans mFans;



    /**
     * Asks the server for the author's record in this discuss. On success it writes the post and
     * sign counts into tvPostsCard through the card_num format and stores the record on mTopicPost
     * with setDbStudent. A null response leaves both unchanged.
     */
    private void getDiscussRelation(int userId,String discussId) {
        TopicRequestUtil.getDiscussRelation(userId, discussId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                DiscussAndStudentRelation discussAndStudentRelation=(DiscussAndStudentRelation) data;
                if (discussAndStudentRelation!=null) {
                    tvPostsCard.setText(getString(R.string.card_num,discussAndStudentRelation.getPosts(),discussAndStudentRelation.getSigns()));
                    if (mTopicPost!=null){
                        mTopicPost.setDbStudent(discussAndStudentRelation);
                    }
                }
            }
        });
    }


    /**
     * Builds a Spannable from the body text and lets ExpressionUtil replace expression codes with
     * images at mFaceSize. If either step throws, the error is only printed and the TextView gets
     * whatever span holds at that point.
     */
    private void setContent(String content){
        Spannable span = null;
        try{
            span = new SpannableString(content);
            ExpressionUtil.dealExpressionFC(this, span, 0, span.length(),
                    mFaceSize, mFaceSize);
        }catch(Exception e){
            e.printStackTrace();
        }
        topicPostContent.setText(span);
    }
    /**
     * Picks the media block for the post's attachment type. No attachment and picture posts hide
     * both the voice player and the video block. Voice shows playView. Video and outside links
     * show rlTopicVideo. Any other type changes nothing here.
     */
    private void setShowAudioLayout(String type,List<Attachment> attachments){
        if (type.equals(Attachment.AttachmentType.TYPE_NO)){
            playView.setVisibility(View.GONE);
            rlTopicVideo.setVisibility(View.GONE);
        }else if(type.equals(Attachment.AttachmentType.TYPE_VOICE)){
            // Finds the first voice attachment so its duration can fill the player's total time.
            int audioIndex=TopicAttachmentsUtils.getIndexByType(attachments,Attachment.AttachmentType.TYPE_VOICE);
            rlTopicVideo.setVisibility(View.GONE);
            playView.setVisibility(View.VISIBLE);
            // The cast applies to the duration before the division, so a duration of 65400 ms
            // becomes 65 seconds and Utils.showTime formats that value.
            playView.setTotalTime(Utils.showTime((int) attachments.get(audioIndex).getDuration() / 1000));
        }else if(type.equals(Attachment.AttachmentType.TYPE_PICTURE)){
            playView.setVisibility(View.GONE);
            rlTopicVideo.setVisibility(View.GONE);
        }else if (type.equals(Attachment.AttachmentType.TYPE_VIDEO)
                ||type.equals(Attachment.AttachmentType.TYPE_OUTSIDE)){
            //视频布局显示
            playView.setVisibility(View.GONE);
            rlTopicVideo.setVisibility(View.VISIBLE);
            // This local variable hides the field of the same name, so preparing the layout never
            // changes the index used by the play tap. A native video is preferred, and the first
            // outside link is used only when there is none.
            int videoIndex=TopicAttachmentsUtils.getIndexByType(attachments,Attachment.AttachmentType.TYPE_VIDEO);
            if (videoIndex==-1){
                videoIndex=TopicAttachmentsUtils.getIndexByType(attachments, Attachment.AttachmentType.TYPE_OUTSIDE);
            }
            // The play count is shown with the suffix "次播放", for example 12 views gives "12次播放".
            tvBfCount.setText(mTopicPost.getVideoViews()+"次播放");
            // The duration is read through mTopicPost. setIsLockPost passes mTopicPost's own
            // attachment list, so this is the same entry the other lines use.
            tvBfTime.setText(""+StringUtils.dateFormat(mTopicPost.getAttachments().get(videoIndex).getDuration()));
            // Loads the inline player with the attachment URL and then its preview image as the
            // thumbnail, sized by IVUtils.
            sdvContentVideo.setUp(attachments.get(videoIndex).getUrl(), 0, "");
            IVUtils.setImageWidth500(sdvContentVideo.thumbImageView,attachments.get(videoIndex).getPreview());
            sdvContentVideo.setViewPostVideo(true,mTopicPost.getId());
        }


    }

    /**
     * Wires header and title-bar views to the shared clickListener, so those views must already be
     * bound by findHeadView. It then registers on EventBus, installs the back handler and attaches
     * the comment adapter and pull listener.
     */
    @Override
    protected void initEvent() {
        // This label is the one the sort toggle shows while isNewSort is true, and true is the
        // default that dealShowDetailPost restores.
        invertedOrderTv.setText("顺序查看");
        topicPostLikeIv.setOnClickListener(clickListener);
        topicPostCommentTv.setOnClickListener(clickListener);
        topicPostLocation.setOnClickListener(clickListener);
        topicPostAwardIv.setOnClickListener(clickListener);
        topicPostLikeDetailLayout.setOnClickListener(clickListener);
        topicPostAwardDetailLayout.setOnClickListener(clickListener);
        topicPostLikeNumLayout.setOnClickListener(clickListener);
        topicPostAwardNumLayout.setOnClickListener(clickListener);
        rlCardJb.setOnClickListener(clickListener);
        studyAvatar.setOnClickListener(clickListener);
        topicPostDiscu.setOnClickListener(clickListener);
        shareContentLl.setOnClickListener(clickListener);
        topicPostMangeTopBt.setOnClickListener(clickListener);
        topicPostMangeRecommendBt.setOnClickListener(clickListener);
        invertedOrderTv.setOnClickListener(clickListener);
        onlyMasterTv.setOnClickListener(clickListener);
        tvDiscuAll.setOnClickListener(clickListener);
        topicPostDiscuTx.setOnClickListener(clickListener);
        topicPostAward.setOnClickListener(clickListener);
        ivAttention.setOnClickListener(clickListener);
        rlSmallClassApplys.setOnClickListener(clickListener);
        tvSpecialMulu.setOnClickListener(clickListener);
        tvSpecialDingyue.setOnClickListener(clickListener);
        tvTopicUp.setOnClickListener(clickListener);
        tvTopicDown.setOnClickListener(clickListener);
        ivVideoPlay.setOnClickListener(clickListener);
        rlXianHuaItem.setOnClickListener(clickListener);
        tvHuoDongDesc.setOnClickListener(clickListener);
        llFxQq.setOnClickListener(clickListener);
        llFxKj.setOnClickListener(clickListener);
        llFxPyq.setOnClickListener(clickListener);
        llFxXb.setOnClickListener(clickListener);
        llFxDt.setOnClickListener(clickListener);
        ivAwardNew.setOnClickListener(clickListener);
        // Registration lets the onEventMainThread methods below receive events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Going back returns RESULT_OK with the current post, updateType and isNeedUpdate under
        // fixed extra keys, then finishes. Callers read these keys to update their own copy of the
        // post.
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                Intent mIntent = new Intent();
                mIntent.putExtra("topic_post_data", mTopicPost);
                mIntent.putExtra("topic_post_update_type", updateType);
                mIntent.putExtra("topic_post_need_update", isNeedUpdate);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        // Gives the base class the chance to wire its comment input controls. The method itself is
        // inherited.
        setCommentViewAllEvent();

        setTitleText(getString(R.string.topic_topic_post_detail));
        setRightImgListener(clickListener);
        // The adapter is handed both comment lists, so later changes to them followed by
        // notifyData show up without a new adapter.
        mTopicPostDetailCommentAdapter = new TopicPostDetailCommentAdapter(this, topicPostCommentList, hotCommentList);
        topicPostCommentListview.setPullLoadEnable(true);
        topicPostCommentListview.setPullRefreshEnable(true);
        topicPostCommentListview.setAdapter(mTopicPostDetailCommentAdapter);
        topicPostCommentListview.setPullRefreshListener(this);
    }

    /**
     * One listener for every tappable header and title-bar view, dispatching on the view id. Most
     * branches check mTopicPost first, because a tap can arrive before the detail request
     * finishes.
     */
    private XixinOnClickListener clickListener=new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.topic_post_like_iv:
                    if (mTopicPost != null) {
                        // Passing the current like makes sendLike remove it, while a null like
                        // makes it add one. Like type 0 marks the like as being on the post
                        // itself.
                        sendLike(mTopicPost.getId(), mTopicPost.getLike(), 0);
                    }
                    break;
                case R.id.topic_post_comment_tv:
                    showCommentView(null);
                    break;
                case R.id.topic_post_location:
                    // Scrolls the list to adapter position 2. Header views come first in a
                    // ListView's positions, so position 0 is placeHolderView.
                    topicPostCommentListview.setSelection(2);
                    break;
                case R.id.img_right:
                    share();
                    break;
                case R.id.topic_post_award_iv:
                case R.id.iv_award_new:
                    // Rewards are allowed only when the post, its author and the current user are
                    // all known and the author is someone else. Every other case, including a
                    // missing user, shows the error toast.
                    if (mTopicPost != null&&mTopicPost.getStudent()!=null&&getUserInfo()!=null&&mTopicPost.getStudent().getUserId() != getUserInfo().getUserId()){
                        if (mTopicPost != null) {
                            Award award=new Award();
                            award.setPostId(mTopicPost.getId());
                            // Post type 0 marks the award as being for a post. The dialog gets the
                            // author as the receiver.
                            award.setPostType(0);
                            DialogUtils.showRewardDialog(TopicPostDetailActivity.this,
                                    mTopicPost.getStudent(), award);
                        }
                    }else{
                        CWToast toast = CWToast.makeText_2(TopicPostDetailActivity.this, getString(R.string.topic_award_prize_error), 0).setToastType(0);
                        toast.show();
                    }
                    break;
                case R.id.only_master_tv:
                    // Toggling the author-only filter restarts paging at page 0. The request
                    // passes the author's user id as the filter, or -1 for all comments.
                    isOnlyMasterTv = !isOnlyMasterTv;
                    index = 0;
                    if (isOnlyMasterTv) {
                        onlyMasterTv.setText("查看全部");
                    } else {
                        onlyMasterTv.setText("只看楼主");
                    }
                    if (mTopicPost != null&&mTopicPost!=null&&mTopicPost.getStudent()!=null) {
                        // The last argument is true here, as in onRefresh, while onLoadMore passes
                        // false when it asks for a later page.
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mTopicPost.getStudent().getUserId() : -1, mTopicPost.getId(), true);
                    }
                    break;
                case R.id.inverted_order_tv:
                    // Flips between newest-first and oldest-first and reloads from page 0 with the
                    // current author filter kept.
                    isNewSort = !isNewSort;
                    index = 0;
                    if (isNewSort) {
                        invertedOrderTv.setText("顺序查看");
                    } else {
                        invertedOrderTv.setText("倒序查看");
                    }
                    if (mTopicPost != null&&mTopicPost.getStudent()!=null) {
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mTopicPost.getStudent().getUserId() : -1, mTopicPost.getId(), true);
                    }
                    break;
                case R.id.study_avatar:
                    //显示头像
                    UserInfo student = null;
                    if (mTopicPost != null) {
                        student = mTopicPost.getStudent();
                    }
                    // The profile screen is opened in mode 5 when the author is the current user
                    // and in mode 0 otherwise. The author can be null here and is passed on as it
                    // is.
                    if (student != null&&getUserInfo()!=null&&student.getUserId() == getUserInfo()
                            .getUserId()){
                        StudyMateJumpManager.jumpToStudyMateInfo(TopicPostDetailActivity.this, student
                                , 5);
                    }else{
                        StudyMateJumpManager.jumpToStudyMateInfo(TopicPostDetailActivity.this, student
                                , 0);
                    }
                    break;
                case R.id.share_content_ll:
                    showShareInfo();
                    break;
                case R.id.iv_video_play:
                    if (mTopicPost!=null){
                        // Looks for a native video first and falls back to an outside link. The
                        // index is kept in the field for the callbacks below.
                        videoIndex=TopicAttachmentsUtils.getIndexByType(mTopicPost.getAttachments(),
                                Attachment.AttachmentType.TYPE_VIDEO);
                        if (videoIndex==-1){
                            videoIndex=TopicAttachmentsUtils.getIndexByType(mTopicPost.getAttachments()
                                    , Attachment.AttachmentType.TYPE_OUTSIDE);
                        }
                        if (videoIndex!=-1) {
                            // An expire value of 0 means the link does not expire. A non-zero
                            // expire earlier than the current time in milliseconds sends the web
                            // address back for parsing before play, so expire 1000 with a current
                            // time of 2000 is parsed again.
                            long endTime=mTopicPost.getAttachments().get(videoIndex).getExpire();
                            if (endTime!=0&&endTime
                                    <System.currentTimeMillis()){
                                ParsingOutSideUtils.parsingOutSide(mTopicPost.getAttachments().get(videoIndex).getWeb(), 0, new ParsingOutSideUtils.OnParsingListener() {
                                    @Override
                                    public void onSuccess(Attachment attachment, String message) {

                                    }

                                    @Override
                                    public void onfailed(ShareInfo info, String message) {
                                        // If parsing fails, the original web page opens in the
                                        // in-app browser instead of the player.
                                        CWLog.i("=================","=======视频二次解析失败========");
                                        XiXinJumpActivityManager.jumpToBrowser(TopicPostDetailActivity.this, R.string.space, mTopicPost.getAttachments().get(videoIndex).getWeb(), "", "", false);
                                    }

                                    @Override
                                    public void onSuccess(String json, long expire) {
                                        // The new URL and expiry are saved on the attachment, so a
                                        // later tap before the new expiry plays directly.
                                        // updateOutSideLink then reports the new link for this
                                        // post.
                                        mTopicPost.getAttachments().get(videoIndex).setUrl(json);
                                        mTopicPost.getAttachments().get(videoIndex).setExpire(expire);
                                        XiXinJumpActivityManager.jumpToOpenVideo(TopicPostDetailActivity.this, mTopicPost.getAttachments().get(videoIndex).getUrl(), mTopicPost.getAttachments().get(videoIndex).getDuration());
                                        ParsingOutSideUtils.updateOutSideLink(mTopicPost.getId(), json, expire);
                                    }
                                });
                            }else{
                                XiXinJumpActivityManager.jumpToOpenVideo(TopicPostDetailActivity.this, mTopicPost.getAttachments().get(videoIndex)
                                        .getUrl(),  mTopicPost.getAttachments().get(videoIndex).getDuration());
                            }
                            // Runs as soon as a video index is found, without waiting for any
                            // parse. It stops shared audio playback and sends the video view count
                            // request, whose result is ignored.
                            PlayMusicUtils.getInstanst().stop();
                            // 视频播放次数+1
                            TopicRequestUtil.viewPostVideo(mTopicPost.getId(), new BaseDao.BaseCallBack());
                        }
                    }
                    break;
                case R.id.rl_xian_hua_item:
                    if (mTopicPost != null&&mTopicPost.getStudent()!=null) {
                        // Flowers cannot be sent when no user is signed in or when the user equals
                        // the author. Otherwise the confirm dialog is shown before anything is
                        // sent.
                        if (getUserInfo() == null || getUserInfo().equals(mTopicPost.getStudent())) {
                            showToastAlert("不能给自己送鲜花");
                        } else {
                            if (sendFollowerDialog == null) {
                                sendFollowerDialog = DialogUtils.sendFollowerDialog(TopicPostDetailActivity.this, new XixinOnClickListener() {
                                    @Override
                                    public void avertRepeatOnClick(View v) {
                                        sendFollowerDialog.dismiss();
                                        sendFollowers();
                                    }
                                });
                            }
                            sendFollowerDialog.show();
                        }
                    }
                    break;
                case R.id.rl_card_jb:
                    // A card fragment can be taken only while gotSp is 0 and only after the user
                    // has liked the post. Otherwise a toast says which condition is missing.
                    if (mTopicPost.getGotSp()==0) {
                        if (mTopicPost.getLike() != null) {
                            getCardFragments();
                        } else {
                            showToastSuccess("请先给本帖点个赞吧!");
                        }
                    } else {
                        //显示提示文字
                        showToastAlert("已抢过碎片了，请到我的卡包里查看");
                    }
                    break;
                case R.id.ll_fx_qq:
                case R.id.ll_fx_kj:
                    // QQ sharing builds a Tencent SDK instance on each tap. initQQShare gets mode
                    // 2 for ll_fx_kj and mode 1 for ll_fx_qq, and both use the same payload from
                    // initShareInfo.
                    Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", TopicPostDetailActivity.this);
                    setValideSource(false);
                    if (v.getId() == R.id.ll_fx_kj) {
                        XixinUtils.initQQShare(2, mTencent, initShareInfo(), TopicPostDetailActivity.this, qqShareListener);
                    } else if (v.getId() == R.id.ll_fx_qq) {
                        XixinUtils.initQQShare(1, mTencent, initShareInfo(), TopicPostDetailActivity.this, qqShareListener);
                    }
                    break;
                case R.id.ll_fx_pyq:
                    setValideSource(false);
                    // WeChat sharing uses mode 4 and is given the same empty listener that the QQ
                    // shares use.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(TopicPostDetailActivity.this, "YOUR_WECHAT_APP_ID");
                    XixinUtils.initWeChatShare(4, wxApi, initShareInfo(), TopicPostDetailActivity.this, qqShareListener);
                    break;
                case R.id.ll_fx_xb:
                    // Sharing inside the app opens friend selection with the same payload.
                    // ll_fx_dt instead opens the post editor with that payload attached.
                    XixinUtils.jumpToSelectFriend(initShareInfo(), TopicPostDetailActivity.this);
                    break;
                case R.id.ll_fx_dt:
                    TopicJumpManager.jumpToWriteTopicPostActivity(TopicPostDetailActivity.this, initShareInfo(), R.string.space);
                    break;
                case R.id.topic_post_discu_tx:
                    // Builds a minimal Discuss from the post. The discuss name is used for both
                    // name and description, and the screen opens in mode 2. Without a loaded post
                    // an empty Discuss is sent.
                    Discuss discuss=new Discuss();
                    if (mTopicPost!=null){
                        discuss.setId(mTopicPost.getDiscussId());
                        discuss.setName(mTopicPost.getDiscussName());
                        discuss.setDesc(mTopicPost.getDiscussName());
                    }
                    TopicJumpManager.jumpToTopicDiscussDetailsActivity(TopicPostDetailActivity.this, discuss,2,R.string.space);
                    break;
                case R.id.tv_discu_all:
                    Discuss discus=new Discuss();
                    if (mTopicPost!=null){
                        discus.setId(mTopicPost.getDiscussId());
                        discus.setName(mTopicPost.getDiscussName());
                        discus.setDesc(mTopicPost.getDiscussName());
                    }
                    // Opens the discuss list for this post's author, passing mTopicPost along in
                    // mode 4.
                    TopicJumpManager.jumpToDiscussClassifyActivity(TopicPostDetailActivity.this,discus, mTopicPost,4,R.string.space);
                    break;
                case R.id.topic_post_mange_top_bt:
                    if (mTopicPost != null) {
                        if(isAdmin){
                            // Flags are toggled as 0 to 1 and anything else to 0. An admin changes
                            // the site-wide top flag and a leader changes the small-class flag, so
                            // a user with both flags sends both requests.
                            updateTopicPostTop(mTopicPost.getId(),mTopicPost.getTop()==0?1:0);
                        }
                        if (isLeader){
                            addSmallClassPostTop(mTopicPost.getXbTop()==0?1:0);
                        }
                    }
                    break;
                case R.id.topic_post_mange_recommend_bt:
                    if (mTopicPost != null) {
                        // Whether to recommend or un-recommend is read from the button label.
                        // setTopicPostRecommend must therefore keep the label matching the model:
                        // the plain recommend text sends 1 and any other text sends 0.
                        if(topicPostMangeRecommendBt.getText().equals(getString(R.string.topic_post_mange_recommend))){
                            updateTopicPostRecommend(mTopicPost.getId(), 1);
                        } else {
                            updateTopicPostRecommend(mTopicPost.getId(), 0);
                        }

                    }
                    break;
                case R.id.tv_special_mulu:
                    if (mTopicPost!=null&&mTopicPost.getZk()!=null) {
                        // A positive dream type opens the dream detail screen, and other zhuan kan
                        // posts open the special detail screen.
                        if (mTopicPost.getDreamType()>0){
                            TopicJumpManager.jumpToDreamDetailActivity(TopicPostDetailActivity.this,  mTopicPost.getZk());
                        }else{
                            TopicJumpManager.jumpToSpecialDetailActivity(TopicPostDetailActivity.this, mTopicPost.getZk(),R.string.space);
                        }
                    }
                    break;
                case R.id.tv_special_dingyue:
                    // Book 0 means not subscribed, so the tap subscribes. Any other value cancels.
                    // The button is updated later by the ZhuanKanBookStatus and
                    // ZhuanKanBookCancleStatus events.
                    if (mTopicPost.getBook() == 0) {
                        bookZhuanKan(mTopicPost.getZk().getId());
                    } else {
                        cancleBookZhuanKan(mTopicPost.getZk().getId());
                    }
                    break;
                case R.id.topic_post_like_detail_layout:
                case R.id.topic_post_like_num_layout:
                    // The like and award detail screens open only when the matching count is above
                    // zero.
                    if (mTopicPost != null && mTopicPost.getLikesCount() > 0) {
                        TopicJumpManager.jumpToLikeDetailsActivity(TopicPostDetailActivity.this, mTopicPost, R.string.space);
                    }
                    break;
                case R.id.topic_post_award_detail_layout:
                case R.id.topic_post_award_num_layout:
                    if (mTopicPost != null && mTopicPost.getAwardsCount() > 0) {
                        TopicJumpManager.jumpToAwardRankingActivity(TopicPostDetailActivity.this, mTopicPost);
                    }
                    break;
                case R.id.tv_topic_up:
                    // Previous and next chapters load into this same activity through
                    // getTopicPostDetail, and the list scrolls back to the header at once.
                    if (mTopicPost != null && !StringUtils.isEmpty(mTopicPost.getPrevPostId())) {
                        getTopicPostDetail(mTopicPost.getPrevPostId());
                        topicPostCommentListview.setSelection(0);
                    }
                    break;
                case R.id.tv_topic_down:
                    if (mTopicPost != null && !StringUtils.isEmpty(mTopicPost.getNextPostId())) {
                        getTopicPostDetail(mTopicPost.getNextPostId());
                        topicPostCommentListview.setSelection(0);
                    }
                    break;
                case R.id.topic_post_award:
                    if (mTopicPost != null) {
                        // Shows the payment prompt for the locked post using its fee and fee type.
                        payPostDialog(TopicPostDetailActivity.this, mTopicPost.getFee(), mTopicPost.getFeeType());
                    }
                    break;
                case R.id.iv_attention:
                    // Following is only offered while no relation to the author is known.
                    if (mFans == null) {
                        if (mTopicPost != null && mTopicPost.getStudent() != null) {
                            postAttention(mTopicPost.getStudent().getUserId());
                        }
                    }
                    break;
                case R.id.tv_huo_dong_desc:
                    if (mTopicPost!=null&& !StringUtils.isEmpty(mTopicPost.getActivityId())){
                        // Tasks are checked in order: a linked activity first, then a zkt task,
                        // then a task id. The activity page URL gets the current student id and
                        // activity id appended as query parameters.
                        String urlStr = TPAction.addParams(mTopicPost.getActivityUrl(), "studentId="+getUserInfo().getUserId()+"&activityId="+mTopicPost.getActivityId());
                        XiXinJumpActivityManager.jumpToBrowser(TopicPostDetailActivity.this, R.string.space, urlStr, mTopicPost.getTitle(), false, false);
                    }else if (mTopicPost!=null&&!StringUtils.isEmpty(mTopicPost.getZktId())){
                        ZhuanKanTask zhuanKanTask=new ZhuanKanTask();
                        zhuanKanTask.setId(mTopicPost.getZktId());
                        TopicJumpManager.jumpToTaskDetailActivity(TopicPostDetailActivity.this, zhuanKanTask);
                    }else if (mTopicPost!=null&&!StringUtils.isEmpty(mTopicPost.getTaskId())){
                        WeiXinTask zhuanKanTask=new WeiXinTask();
                        zhuanKanTask.set_id(mTopicPost.getTaskId());
                        TopicJumpManager.jumpToTaskWeiXinDetailActivity(TopicPostDetailActivity.this, zhuanKanTask);
                    }
                    break;
                case R.id.rl_dream_miao_shu:
                    if (mTopicPost!=null&&mTopicPost.getZk()!=null) {
                        TopicJumpManager.jumpToDreamDetailActivity(TopicPostDetailActivity.this, mTopicPost.getZk());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts at 0 and becomes UPDATETYPE_UPDATE after any successful detail load. The back handler
     * returns it to the caller.
     */
    private int updateType = 0;
    /**
     * Read from the "topic_type" extra. Value 0 shows the author block and discuss row, and any
     * other value hides them.
     */
    private int topicPostType = 0;
    // 说说详情的刷新
    private void dealShowDetailPost() {
        if (mTopicPost!=null&&mTopicPost.getStudent()!=null&&mTopicPost.getDiscussId()!=null){
            getDiscussRelation(mTopicPost.getStudent().getUserId(),mTopicPost.getDiscussId());
        }
        // A decorate id supplies both a title banner image and a content background through
        // TopicUtils. The plain divider line is shown only when there is no decoration.
        if (mTopicPost != null && !StringUtils.isEmpty(mTopicPost.getDecorateId())) {
            IVUtils.setImageURI(svTitleBg, TopicUtils.getTitleImage(mTopicPost.getDecorateId()));
            svTitleBg.setVisibility(View.VISIBLE);
            TopicBackgroundUtils.setBackgroundByHttpImage(this, TopicUtils.getContentImage(mTopicPost.getDecorateId()), placeHolderView);
            viewHeadLine.setVisibility(View.GONE);
        } else {
            viewHeadLine.setVisibility(View.VISIBLE);
            svTitleBg.setVisibility(View.GONE);
        }
        setCommentAndLikeCount(mTopicPost.getCommentsCount(), mTopicPost.getLikesCount());
        getRelationShip(mTopicPost.getStudent().getUserId());
        topicPostTitle.setText(mTopicPost.getTitle());
        topicPostTitleLeft.setText(TopicUtils.setNewTopAndRecommend(this, mTopicPost));
        topicPostTitleLeft.setVisibility(View.VISIBLE);
        // Only one description line shows, chosen in order: a linked activity with its title and
        // number, then a zkt task, then a task. With none of these the line is hidden.
        if (!StringUtils.isEmpty(mTopicPost.getActivityId())){
            tvHuoDongDesc.setVisibility(View.VISIBLE);
            tvHuoDongDesc.setText(getString(R.string.topic_post_huo_dong_desc,mTopicPost.getActivityTitle(),mTopicPost.getActivityNo()));
        }else if (!StringUtils.isEmpty(mTopicPost.getZktId())){
            tvHuoDongDesc.setVisibility(View.VISIBLE);
            tvHuoDongDesc.setText("梦想任务："+mTopicPost.getZktDesc());
        }else if (!StringUtils.isEmpty(mTopicPost.getTaskId())){
            tvHuoDongDesc.setVisibility(View.VISIBLE);
            tvHuoDongDesc.setText("梦想任务："+mTopicPost.getTaskDesc());
        }else{
            tvHuoDongDesc.setVisibility(View.GONE);
        }
        // A zhuan kan id turns on both the zhuan kan info block and the previous/next chapter row,
        // and setZhuanKanDetail fills them.
        if (!StringUtils.isEmpty(mTopicPost.getZkId())){
            rlConter.setVisibility(View.VISIBLE);
            llTopicUpDown.setVisibility(View.VISIBLE);
            setZhuanKanDetail();
        }else{
            rlConter.setVisibility(View.GONE);
            llTopicUpDown.setVisibility(View.GONE);
        }
        setIsLockPost();
        // The author header with time, views and admin flag is built only for topic type 0.
        if (topicPostType == 0) {
            personLayout.setVisibility(View.VISIBLE);
            setCreateHeadImage(mTopicPost.getStudent(), mTopicPost.getTimestamp(), mTopicPost.getViews(), isAdmin);
        } else {
            personLayout.setVisibility(View.GONE);
        }
        setTopicPostLikeListviewData(mTopicPost.getLikes(), mTopicPost.getLikesCount());
        setTopicPostAwardListviewData(mTopicPost.getAwards(), mTopicPost.getAwardsCount());
        // Resets hot comment paging (index0, needLoadingMor) before reloading the hot list. Main
        // paging then restarts at page 0, newest-first, for all authors.
        index0 = 0;
        needLoadingMor = true;
        getTopicPostHotCommentList(mTopicPost.getId());
        index = 0;
        isNewSort = true;
        isOnlyMasterTv = false;
        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mTopicPost.getStudent().getUserId() : -1,
                mTopicPost.getId(), true);
    }

    /**
     * Reads the post, role flags, favorites entry and topic type from the intent. The passed post
     * only supplies its id for the detail request. onNewIntent calls this again after swapping in
     * a new intent.
     */
    @Override
    protected void init() {
        Intent data = getIntent();
        if (data != null) {
            mTopicPost = (TopicPost) data.getSerializableExtra("topic_post_data");
            isAdmin = data.getBooleanExtra("topic_post_admin", false);
            isLeader = data.getBooleanExtra("topic_post_leader", false);
            topicPostFavorites = (TopicPostFavorites) data.getSerializableExtra("topic_post_favorites");
            topicPostType = data.getIntExtra("topic_type", 0);
        }
        if (mTopicPost != null) {
            getTopicPostDetail(mTopicPost.getId());
        }
    }

    /**
     * A reward on a comment copies the new awards onto the matching list entry. lastIndexOf picks
     * the later copy, because setTopicPostCommentListviewData puts hot comments in front of the
     * page, so one comment can appear twice.
     */
    public void onEventMainThread(TopicEventFactory.CommentRewardMoneyTopicPost commentRewardMoneyTopicPost){
        if (commentRewardMoneyTopicPost!=null&&commentRewardMoneyTopicPost.getComment()!=null){
            Comment comment=commentRewardMoneyTopicPost.getComment();
            if (topicPostCommentList.contains(comment)) {
                topicPostCommentList.get(topicPostCommentList.lastIndexOf(comment)).setAwards(comment.getAwards());
            }
            notifyData();
        }
    }

    /**
     * Sent after a paid read succeeds. Setting the fee to 0 makes setIsLockPost take the unlocked
     * path when dealShowDetailPost redraws, so the full content appears and the comments reload.
     */
    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost){
        if (rewardMoneyTopicPost!=null&&rewardMoneyTopicPost.getAwardsRanking()!=null){
            String postId=rewardMoneyTopicPost.getAwardsRanking().getPostId();
            if (mTopicPost!=null&&mTopicPost.getId().equals(postId)){
                mTopicPost.setFee(0);
                dealShowDetailPost();
            }
        }
    }

    /**
     * A new reward for this post goes to the head of the award list and raises the count by one.
     * For example, 3 awards become 4 with the newest first.
     */
    public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost){
        if (rewardMoneyTopicPost!=null&&rewardMoneyTopicPost.getAward()!=null){
            if (mTopicPost!=null&&mTopicPost.getId().equals(rewardMoneyTopicPost.getAward().getPostId())){
                mTopicPost.getAwards().add(0,rewardMoneyTopicPost.getAward());
                mTopicPost.setAwardsCount(mTopicPost.getAwardsCount()+1);
                setTopicPostAwardListviewData(mTopicPost.getAwards(),mTopicPost.getAwardsCount());
            }
        }
    }

    /**
     * Counts change only for likeType 0, the post itself, which is also the only value sendLike is
     * called with on this screen. Only events for this loaded post change its counts.
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {
        // The event carries the post object as its id, and posts are matched by their id strings.
        if (event != null && mTopicPost != null && event.getId() != null
                && mTopicPost.getId().equals(event.getId().getId())) {
            int isLike = event.getIsLike();
            Like like = event.getLike();
            if (isLike == 1) {
                if(event.getLikeType()==0){
                    mTopicPost.setLikesCount(mTopicPost.getLikesCount() + 1);
                    mTopicPost.setLike(like);
                    mTopicPost.getLikes().add(0,like);
                }
            } else {
                if(event.getLikeType()==0) {
                    // Removal finds the stored like by equals before clearing it. An unlike on a
                    // post with 5 likes leaves 4.
                    mTopicPost.setLikesCount(mTopicPost.getLikesCount() - 1);
                    mTopicPost.getLikes().remove(mTopicPost.getLike());
                    mTopicPost.setLike(null);
                }
            }
            if (event.getLikeType()==0) {
                // -1 is passed for the count this event does not change, as replyMsg passes -1 for
                // the like count.
                setCommentAndLikeCount(-1, mTopicPost.getLikesCount());
                setTopicPostLikeListviewData(mTopicPost.getLikes(), mTopicPost.getLikesCount());
                setIsMylike(mTopicPost.getLike() == null ? false : true);
            }
        }
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void recycleResource() {

    }

    @Override
    protected void onPause() {
        // Releases every KHB video player each time the activity is paused.
        super.onPause();
        KHBVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEvent, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the zhuan kan block. For example, 40 subscribers and 12 chapters with this post as
     * chapter 3 show "40人订阅  |", "  12章帖" and "3/12". The previous and next buttons turn gray with
     * white text when there is no linked id and green when there is one.
     */
    private void setZhuanKanDetail() {
        if (mTopicPost.getZk()!=null){
            IVUtils.setZhuanKanImage(imageCenter,mTopicPost.getZk().getIcon());
            tvSpecialTitle.setText(mTopicPost.getZk().getTitle());
            tvSpecialTitle.setVisibility(View.VISIBLE);
            tvDingyueCount.setText(mTopicPost.getZk().getBooks()+"人订阅  |");
            tvTopicCount.setText("  "+mTopicPost.getZk().getItems()+"章帖");
            tvSpecialStute.setText(mTopicPost.getZk().getIsFinish()==0?"连载中":"已完结");
            tvTopicCurrent.setText(mTopicPost.getZkItemNo()+"/"+mTopicPost.getZk().getItems());
        }
        if (StringUtils.isEmpty(mTopicPost.getPrevPostId())){
            tvTopicUp.setBackgroundResource(R.drawable.shape_plan_circle_gray_border);
            tvTopicUp.setTextColor(Color.WHITE);
        }else{
            tvTopicUp.setBackgroundResource(R.drawable.shape_plan_circle_green_border);
            tvTopicUp.setTextColor(getResources().getColor(R.color.my_tab_text_color_press));
        }
        if (StringUtils.isEmpty(mTopicPost.getNextPostId())){
            tvTopicDown.setBackgroundResource(R.drawable.shape_plan_circle_gray_border);
            tvTopicDown.setTextColor(Color.WHITE);
        }else{
            tvTopicDown.setBackgroundResource(R.drawable.shape_plan_circle_green_border);
            tvTopicDown.setTextColor(getResources().getColor(R.color.my_tab_text_color_press));
        }
        // The author does not get a subscribe button. INVISIBLE keeps its space in the layout.
        // Other users see the cancel style when book is 1 and the subscribe style otherwise.
        if (mTopicPost.getStudent().equals(getUserInfo())){
            tvSpecialDingyue.setVisibility(View.INVISIBLE);
        }else{
            tvSpecialDingyue.setVisibility(View.VISIBLE);
            if (mTopicPost.getBook()==1){
                tvSpecialDingyue.setText("取消订阅");
                tvSpecialDingyue.setBackgroundResource(R.drawable.shape_plan_circle_gray_);
                tvSpecialDingyue.setTextColor(Color.parseColor("#797575"));
            }else{
                tvSpecialDingyue.setText("订阅");
                tvSpecialDingyue.setBackgroundResource(R.drawable.shape_plan_circle_green_20);
                tvSpecialDingyue.setTextColor(Color.WHITE);
            }
        }
        // Loads related zhuan kan recommendations into the fixed slots below the block.
        getZhuanKanData();
    }

    /**
     * A post counts as locked when its fee is above 0 and its lock flag is non-zero. The locked
     * path shows a cut-down preview and a pay label. The unlocked path draws the full content,
     * media, discuss row, share card, links, pictures, flowers and card fragments.
     */
    private void setIsLockPost() {
        if (mTopicPost.getFee()>0&&mTopicPost.getLock()!=0){
            // When auto-pay is on for this zhuan kan, payment starts at once. A success posts
            // RewardCopyrightMoneyTopicPost, which sets the fee to 0 and redraws the post
            // unlocked.
            if (mTopicPost!=null&&mTopicPost.getZkAuto()!=null&&mTopicPost.getZkAuto().getIsAuto()==1){
                payPost();
            }
            Spannable span = null;
            try{
                span = new SpannableString(mTopicPost.getContent());
                ExpressionUtil.dealExpressionFC(this, span, 0, span.length(),
                        mFaceSize, mFaceSize);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Content longer than 200 characters shows only its first 50, so a 300-character post
            // displays 50.
            if (span!=null&&span.length()>200){
                topicPostContent.setText(span.subSequence(0,50));
            }else{
                // Short locked content is cut to a tenth of its length, so a post of 30 characters
                // shows 3. If span stayed null after a failed parse, the content is cleared.
                topicPostContent.setText(span == null ? null : span.subSequence(0,span.length()/10));
            }
            // The locked view hides voice, video, share card and manage row, and clears the
            // picture area, so nothing paid can be seen before payment.
            playView.setVisibility(View.GONE);
            rlTopicVideo.setVisibility(View.GONE);
            shareContentLl.setVisibility(View.GONE);
            topicPostMange.setVisibility(View.GONE);
            topicPostAward.setVisibility(View.VISIBLE);
            tvAwardTag.setVisibility(View.VISIBLE);
            topicPostPicLl.removeAllViews();
            // Fee type 1 is priced in candy and shows the raw fee. Other types go through
            // WalletDao.getMoney before the yuan label.
            if (mTopicPost.getFeeType()==1){
                topicPostAward.setText(mTopicPost.getFee() + "糖果阅读本章节");
            }else{
                topicPostAward.setText(WalletDao.getInstance().getMoney(mTopicPost.getFee()) + "元阅读本章节");
            }
        }else{
            //不是扣币贴子
            if (mTopicPost.getIsHp()==1){
                topicPostContent.setVisibility(View.GONE);
            }else{
                topicPostContent.setVisibility(View.VISIBLE);
                setContent(mTopicPost.getContent());
            }
            topicPostAward.setVisibility(View.GONE);
            tvAwardTag.setVisibility(View.GONE);

            //说说管理员
            if (isAdmin) {
                topicPostMange.setVisibility(View.VISIBLE);
                setTopicPostRecommend(mTopicPost.getRecommend());
                setTopicPostTop(mTopicPost.getTop());
            } else {
                topicPostMange.setVisibility(View.GONE);
                if (isLeader){
                    topicPostMange.setVisibility(View.VISIBLE);
                    setTopicPostRecommend(mTopicPost.getRecommend());
                    setTopicPostTop(mTopicPost.getXbTop());
                    topicPostMangeRecommendBt.setVisibility(View.GONE);
                }
            }
            // With a discuss name and tags, the label reads name, dash, then the tags separated by
            // commas. Name "A" with tags x and y gives "A-x,y".
            if(mTopicPost.getDiscussId()!=null&&!"".equals(mTopicPost.getDiscussId())){
                topicPostDiscu.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(mTopicPost.getDiscussName())){
                    StringBuilder sb=new StringBuilder();
                    sb.append(mTopicPost.getDiscussName());
                    if(mTopicPost!=null&&mTopicPost.getTags()!=null){
                        for(int i=0;i<mTopicPost.getTags().size();i++){
                            if(i==0){
                                sb.append("-");
                                sb.append(mTopicPost.getTags().get(i));
                            }else{
                                sb.append(",");
                                sb.append(mTopicPost.getTags().get(i));
                            }
                        }
                    }
                    topicPostDiscuTx.setText(sb.toString());
                    topicPostDiscuTx.setVisibility(View.VISIBLE);
                }else {
                    topicPostDiscuTx.setVisibility(View.GONE);
                }
                if(!StringUtils.isEmpty(mTopicPost.getDiscussName())){
                    tvDiscuAll.setText("TA的"+mTopicPost.getDiscussName()+"帖");
                }else{
                    tvDiscuAll.setText("");
                }
                // The row's final visibility depends only on topicPostType, which overrides the
                // VISIBLE set at the start of this block.
                if(topicPostType != 0){
                    topicPostDiscu.setVisibility(View.GONE);
                }else{
                    topicPostDiscu.setVisibility(View.VISIBLE);
                }

            } else {
                topicPostDiscu.setVisibility(View.GONE);
            }
            // The attachment type decides both the media block and whether the voice player is
            // wired below.
            String type = TopicUtils.getAttachmentsTypeByTopicPost(mTopicPost);
            setShowAudioLayout(type, mTopicPost.getAttachments());
            // A shared object shows as a card with its icon loaded at 100 by 100, or a default
            // link icon when the icon is empty.
            if ( mTopicPost.getShareObject() != null) {
                shareContentLl.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(mTopicPost.getShareObject().getIcon())) {
                    TCPImageLoader.getInstance().displayImage(mTopicPost.getShareObject().getIcon(), shareContentIv,
                            new ImageSize(100, 100), Constants.getImgOptions(), null);
                } else {
                    shareContentIv.setImageResource(R.drawable.link_icon);
                }
                shareTitleTx.setText(mTopicPost.getShareObject().getName());
                shareContentTx.setText(mTopicPost.getShareObject().getDesc());
            } else {
                shareContentLl.setVisibility(View.GONE);
            }

            //音频说说
            if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
                int index = TopicAttachmentsUtils.getIndexByType(mTopicPost.getAttachments(), Attachment.AttachmentType.TYPE_VOICE);
                if (mTopicPost != null && index != -1 && mTopicPost.getAttachments() != null && index < mTopicPost.getAttachments().size()) {
                    playView.setIsPlay(false);
                    playView.setCurrenTime(Utils.showTime(0));
                    playView.setProgress(0);
                    playView.setTotalTime(Utils.showTime((int) mTopicPost.getAttachments().get(index).getDuration() / 1000));
                    postContentPlay(index);
                }
            }
            setIsMylike(mTopicPost.getLike() != null);
            setLinkView(mTopicPost.getAttachments());
            setTopicPostPictureListviewURI(mTopicPost.getAttachments());
            // Marks the post as read with type 0. setReadPost below is the hook that raises the
            // local view count.
            readTopicPost(mTopicPost.getId(), 0);
            rlXianHua.setVisibility(View.VISIBLE);
            tvXianHuaCount.setText("" + mTopicPost.getFollowers());
            // The card fragment row shows only while fragments remain. Its icon shows whether this
            // user has already taken one (gotSp not 0).
            if (mTopicPost.getSpAmount() > 0) {
                rlCardJb.setVisibility(View.VISIBLE);
                tvCardJbCount.setText("" + mTopicPost.getSpAmount());
                if (mTopicPost.getGotSp() == 0) {
                    ivCardJb.setImageResource(R.mipmap.topic_qsp);
                } else {
                    ivCardJb.setImageResource(R.mipmap.topic_qsp1);
                }
            } else {
                rlCardJb.setVisibility(View.GONE);
                tvCardJbCount.setText("" + mTopicPost.getSpAmount());
            }
        }
    }

    /**
     * Hands the voice attachment and playView to the shared PlayMusicUtils instance, so every
     * screen that uses it controls the same player. The status tag names this post with post type
     * 0.
     */
    private void postContentPlay(final int index){
        PlayMusicUtils.getInstanst().setResources(mTopicPost.getAttachments().get(index), playView);
        playView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only when the user lets go of the seek bar, not on each
                // progress change.
                PlayMusicUtils.getInstanst().seekTo(seekBar.getProgress());
            }
        });
        playView.setOnIconClickListener(new PlayView.IconClickListener() {

            @Override
            public void onIconClickListener(boolean isPlay) {
                // The icon callback starts playback when the view reports the play state and
                // otherwise toggles play and pause.
                if(isPlay){
                    PlayMusicUtils.getInstanst().start();
                }else{
                    PlayMusicUtils.getInstanst().playOrPause();
                }
            }
        });
        TopicEventFactory.PlayStatuType playStatuType=new TopicEventFactory.PlayStatuType();
        playStatuType.setPostId(mTopicPost.getId());
        playStatuType.setPostType(0);
        PlayMusicUtils.getInstanst().setPlayStatuType(playStatuType);
    }

    @Override
    public UserInfo getCreateUserInfo() {
        return (mTopicPost != null && mTopicPost.getStudent() != null) ? mTopicPost.getStudent() : null;
    }

    @Override
    public String getPostId() {
        return (mTopicPost != null && mTopicPost.getId() != null) ? mTopicPost.getId() : null;
    }

    @Override
    public void setTopicPostCommentListviewData(List<Comment> commentList) {
        if (commentList != null) {
            topicPostCommentList.clear();
            topicPostCommentList.addAll(hotCommentList);
            topicPostCommentList.addAll(commentList);
            notifyData();
            if(mTopicPost != null && mTopicPost.getCommentsCount() == 0){
                if(placeFooterView == null){
                    placeFooterView = LayoutInflater.from(this).inflate(R.layout.no_data, topicPostCommentListview,false);
                    View view = placeFooterView.findViewById(R.id.iv_no_data_bg);
                    view.setBackgroundResource(R.mipmap.kb_pl);
                    topicPostCommentListview.addFooterView(placeFooterView);
                }
            }else if(mTopicPost != null && mTopicPost.getCommentsCount() >= 10){
                if(placeFooterView != null){
                    topicPostCommentListview.removeFooterView(placeFooterView);
                    placeFooterView = null;
                }
            }else{
                if(placeFooterView != null){
                    topicPostCommentListview.removeFooterView(placeFooterView);
                }
            }
        }
    }
    @Override
    public void showCommentView(Comment mComment) {
        if(mComment != null && mComment.getStudent() != null){
            if(mComment.getStudent().getUserId() != getUserInfo().getUserId()){
                mEtComment.setHint(getString(R.string.topic_comment_msg_hint, mComment.getStudent() == null ? "" : mComment.getStudent().getUserName()));
                ivCommentAward.setVisibility(View.VISIBLE);
            }
        }
        super.showCommentView(mComment);
    }
    @Override
    public void replyMsg(Comment mComment) {
        TopicRequestUtil.addTopicPostComment(mComment, 0, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
                mEtComment.setText("");
                isNeedUpdate = false;
                addTopicPostComment((Comment) data);
                showToastSuccess("发布评论成功");
                if (mTopicPost != null) {
                    mTopicPost.setCommentsCount(mTopicPost.getCommentsCount() + 1);
                    setCommentAndLikeCount(mTopicPost.getCommentsCount(), -1);
                }
                attachments.clear();
                imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);
                commentAttachment=null;
                //评论成功后更改
                TopicEventFactory.CommentTopicPost likeTopicPost=new TopicEventFactory.CommentTopicPost();
                likeTopicPost.setId(mTopicPost.getId());
                EventBus.getDefault().post(likeTopicPost);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastSuccess(data + "");
            }
        });
    }

    @Override
    public void replyCommentMsg(Comment mComment) {
        TopicRequestUtil.addTopicPostCommentMsg(mComment, 0, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
                attachments.clear();
                commentAttachment=null;
                imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);
                mEtComment.setText("");
                isNeedUpdate = false;
                showToastSuccess("发布评论成功");
                //评论成功后更改
                TopicEventFactory.CommentTopicPost likeTopicPost=new TopicEventFactory.CommentTopicPost();
                likeTopicPost.setId(mTopicPost.getId());
                EventBus.getDefault().post(likeTopicPost);
                if (mTopicPost != null) {
                    mTopicPost.setCommentsCount(mTopicPost.getCommentsCount() + 1);
                    setCommentAndLikeCount(mTopicPost.getCommentsCount(), -1);
                }
                addTopicPostComment((Comment) data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastSuccess(data + "");
            }
        });
    }
    /**
     * Closes this screen when the deleted post equals the one on display.
     */
    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus deleteTopicPostStatus){
        if (deleteTopicPostStatus!=null&&deleteTopicPostStatus.getTopicPost()!=null&&mTopicPost!=null
                &&mTopicPost.equals(deleteTopicPostStatus.getTopicPost())){
            finish();
        }
    }

    @Override
    public void setReadPost() {
        if (mTopicPost != null) {
            mTopicPost.setViews(mTopicPost.getViews() + 1);
            tvBrowse.setText(mTopicPost.getViews() + "人浏览");
            TopicEventFactory.ReadTopicPost post=new TopicEventFactory.ReadTopicPost();
            post.setTopicPost(mTopicPost);
            EventBus.getDefault().post(post);
        }
    }

    /**
     * A subscription cancelled anywhere for this post's zhuan kan resets the book flag and
     * restores the subscribe button style.
     */
    public void onEventMainThread(TopicEventFactory.ZhuanKanBookCancleStatus zhuanKanBookCancleStatus) {
        if (zhuanKanBookCancleStatus != null && zhuanKanBookCancleStatus.getZkId() != null && mTopicPost != null) {
            if (zhuanKanBookCancleStatus.getZkId().equals(mTopicPost.getZkId())){
                mTopicPost.setBook(0);
                tvSpecialDingyue.setText("订阅");
                tvSpecialDingyue.setBackgroundResource(R.drawable.shape_plan_circle_green_20);
                tvSpecialDingyue.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * A successful subscription to this post's zhuan kan switches the button to cancel and re-runs
     * setIsLockPost, so the content area is redrawn with the current fee and lock state.
     */
    public void onEventMainThread(TopicEventFactory.ZhuanKanBookStatus zhuanKanBookStatus) {
        if (zhuanKanBookStatus != null && zhuanKanBookStatus.getZhuanKanBook() != null && mTopicPost != null) {
            if (zhuanKanBookStatus.getZhuanKanBook().getZkId().equals(mTopicPost.getZkId())) {
                showToastAlert("订阅成功");
                mTopicPost.setBook(1);
                tvSpecialDingyue.setText("取消订阅");
                tvSpecialDingyue.setBackgroundResource(R.drawable.shape_plan_circle_gray_);
                tvSpecialDingyue.setTextColor(Color.parseColor("#797575"));
                setIsLockPost();
            }
        }
    }

    /**
     * Looks up the relation to the author. A non-empty list stores its first entry and updates the
     * follow icon through setIsMFans. An empty or null list shows the normal follow icon.
     */
    private void getRelationShip(int mateId) {
        TopicRequestUtil.getRelationShip(mateId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                if (data != null) {
                    List<Fans> fansList = (List<Fans>) data;
                    if (fansList != null && fansList.size() > 0) {
                        mFans = fansList.get(0);
                        setIsMFans(mFans != null);
                    } else {
                        ivAttention.setImageResource(R.mipmap.new_attention_normal);
                    }
                } else {
                    ivAttention.setImageResource(R.mipmap.new_attention_normal);
                }
            }
        });
    }

    @Override
    public void findHeadView() {
        placeHolderView = LayoutInflater.from(TopicPostDetailActivity.this).inflate(R.layout.activity_topic_post_detail, topicPostCommentListview, false);
        personLayout = (RelativeLayout) placeHolderView.findViewById(R.id.person_layout);
        topicPostTitle = (TextView) placeHolderView.findViewById(R.id.topic_post_title);
        topicPostContent = (TextView) placeHolderView.findViewById(R.id.topic_post_content);
        studyAvatar = (SimpleDraweeView) placeHolderView.findViewById(R.id.study_avatar);
        studyName = (TextView) placeHolderView.findViewById(R.id.study_name);
        studyTime = (TextView) placeHolderView.findViewById(R.id.study_time);
        topicPostPicLl = (LinearLayout) placeHolderView.findViewById(R.id.topic_post_pic_ll);
        topicPostLikeCount = (TextView) placeHolderView.findViewById(R.id.topic_post_like_count);
        topicPostLikeNumLayout = (LinearLayout) placeHolderView.findViewById(R.id.topic_post_like_num_layout);
        topicPostAwardNumLayout = (LinearLayout) placeHolderView.findViewById(R.id.topic_post_award_num_layout);
        topicPostLikeDetailLayout = (RelativeLayout) placeHolderView.findViewById(R.id.topic_post_like_detail_layout);
        topicPostAwardDetailLayout = (RelativeLayout) placeHolderView.findViewById(R.id.topic_post_award_detail_layout);
        topicPostDiscu = (RelativeLayout) placeHolderView.findViewById(R.id.topic_post_discu);
        topicPostDiscuTx = (TextView) placeHolderView.findViewById(R.id.topic_post_discu_tx);
        shareContentLl = (LinearLayout) placeHolderView.findViewById(R.id.share_content_ll);
        shareContentIv = (ImageView) placeHolderView.findViewById(R.id.share_content_iv);
        ivLikeArrow = (ImageView) placeHolderView.findViewById(R.id.iv_like_arrow);
        ivAwardNew = (ImageView) placeHolderView.findViewById(R.id.iv_award_new);

        shareTitleTx = (TextView) placeHolderView.findViewById(R.id.share_title_tx);
        shareContentTx = (TextView) placeHolderView.findViewById(R.id.share_content_tx);
        topicPostMange = (LinearLayout) placeHolderView.findViewById(R.id.topic_post_mange);
        topicPostMangeTopBt = (Button) placeHolderView.findViewById(R.id.topic_post_mange_top_bt);
        topicPostMangeRecommendBt = (Button) placeHolderView.findViewById(R.id.topic_post_mange_recommend_bt);
        onlyMasterTv = (TextView) placeHolderView.findViewById(R.id.only_master_tv);
        invertedOrderTv = (TextView) placeHolderView.findViewById(R.id.inverted_order_tv);
        tvDiscuAll = (TextView) placeHolderView.findViewById(R.id.tv_discu_all);
        topicPostAward = (TextView) placeHolderView.findViewById(R.id.topic_post_award);
        tvAwardTag = (TextView) placeHolderView.findViewById(R.id.tv_award_tag);
        tvBrowse = (TextView) placeHolderView.findViewById(R.id.tv_browse);
        tvPostsCard = (TextView) placeHolderView.findViewById(R.id.tv_posts_card);
        topicPostTitleLeft = (TextView) placeHolderView.findViewById(R.id.topic_post_title_left);
        rlSmallClassApplys = (RelativeLayout) placeHolderView.findViewById(R.id.rl_small_class_applys);
        tvSmallClassApplys = (TextView) placeHolderView.findViewById(R.id.tv_small_class_applys);
        ivApplyArrow = (ImageView) placeHolderView.findViewById(R.id.iv_apply_arrow);
        ivAttention = (ImageView) placeHolderView.findViewById(R.id.iv_attention);
        smallClassApplysLayout = (LinearLayout) placeHolderView.findViewById(R.id.small_class_applys_layout);
        llFxQq = (LinearLayout) placeHolderView.findViewById(R.id.ll_fx_qq);
        llFxKj = (LinearLayout) placeHolderView.findViewById(R.id.ll_fx_kj);
        llFxPyq = (LinearLayout) placeHolderView.findViewById(R.id.ll_fx_pyq);
        llFxXb = (LinearLayout) placeHolderView.findViewById(R.id.ll_fx_xb);
        llFxDt = (LinearLayout) placeHolderView.findViewById(R.id.ll_fx_dt);
        viewHeadLine = placeHolderView.findViewById(R.id.view_head_line);
        rlConter = (RelativeLayout) placeHolderView.findViewById(R.id.rl_conter);
        imageCenter = (SimpleDraweeView) placeHolderView.findViewById(R.id.image_center);
        svTitleBg = (SimpleDraweeView) placeHolderView.findViewById(R.id.sv_title_bg);
        tvSpecialTitle = (TextView) placeHolderView.findViewById(R.id.tv_special_title);
        tvDingyueCount = (TextView) placeHolderView.findViewById(R.id.tv_dingyue_count);
        tvTopicCount = (TextView) placeHolderView.findViewById(R.id.tv_topic_count);
        tvSpecialStute = (TextView) placeHolderView.findViewById(R.id.tv_special_stute);
        tvSpecialMulu = (TextView) placeHolderView.findViewById(R.id.tv_special_mulu);
        tvSpecialDingyue = (TextView) placeHolderView.findViewById(R.id.tv_special_dingyue);
        rlConter.setVisibility(View.GONE);

        llTopicUpDown = placeHolderView.findViewById(R.id.ll_topic_up_down);
        llTopicUpDown.setVisibility(View.GONE);
        llZhuankanRecommend = (LinearLayout) placeHolderView.findViewById(R.id.ll_zhuankan_recommend);
        tvTopicUp = (TextView) placeHolderView.findViewById(R.id.tv_topic_up);
        tvLvLevel = (TextView) placeHolderView.findViewById(R.id.tv_vip_level);
        tvTopicCurrent = (TextView) placeHolderView.findViewById(R.id.tv_topic_current);
        tvTopicDown = (TextView) placeHolderView.findViewById(R.id.tv_topic_down);

        // This view is only hidden and is never bound to a field.
        placeHolderView.findViewById(R.id.tv_features_all).setVisibility(View.INVISIBLE);

        rlTopicVideo=(RelativeLayout)placeHolderView.findViewById(R.id.rl_topic_video);
        sdvContentVideo=(KHBVideoPlayerStandard)placeHolderView.findViewById(R.id.sdv_content_video);
        ivVideoPlay=(ImageView)placeHolderView.findViewById(R.id.iv_video_play);
        ivStudy = (ImageView) placeHolderView.findViewById(R.id.iv_study);
        rlXianHua = (LinearLayout) placeHolderView.findViewById(R.id.rl_xian_hua);
        rlXianHuaItem = (RelativeLayout) placeHolderView.findViewById(R.id.rl_xian_hua_item);
        tvXianHuaCount = (TextView) placeHolderView.findViewById(R.id.tv_xian_hua_count);
        tvHuoDongDesc = (TextView) placeHolderView.findViewById(R.id.tv_huo_dong_desc);
        tvBfCount=(TextView)placeHolderView.findViewById(R.id.tv_bf_count);
        tvBfTime=(TextView)placeHolderView.findViewById(R.id.tv_bf_time);
        playView = (PlayView) placeHolderView.findViewById(R.id.playview);

        rlCardJb = (RelativeLayout) placeHolderView.findViewById(R.id.rl_card_jb);
        llLinkViewList = (LinearLayout) placeHolderView.findViewById(R.id.ll_link_view_list);
        ivCardJb = (ImageView) placeHolderView.findViewById(R.id.iv_card_jb);
        tvCardJbCount = (TextView) placeHolderView.findViewById(R.id.tv_card_jb_count);
        tvHuoDongDesc.setVisibility(View.GONE);


        topicPostCommentListview.addHeaderView(placeHolderView);
    }

    /**
     * 获取卡牌
     */
    private void getCardFragments() {
        CardGameRequestUtil.getCardFragments(mTopicPost.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int resultCode) {
                super.success(data);
                TopicPostFavorites topicPostFavorites = (TopicPostFavorites) data;
                mTopicPost.setGotSp(1);
                mTopicPost.setSpAmount(mTopicPost.getSpAmount()-1);
                tvCardJbCount.setText(""+mTopicPost.getSpAmount());
                if (topicPostFavorites!=null&&topicPostFavorites.getCard()!=null) {
                    showToastSuccess("体力-1，获得" + topicPostFavorites.getCard().getName() + "碎片x1");
                }else{
                    showToastSuccess("体力-1,获得碎片x1");
                }
                ivCardJb.setImageResource(R.mipmap.topic_qsp1);
                if (topicPostFavorites != null) {
                    CardGameEventFactory.getInstance().sendUpdateMainScrolCardEventBus(topicPostFavorites.getCard());
                }
                CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
                updateGameCardStatus.setType(3);
                EventBus.getDefault().post(updateGameCardStatus);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastSuccess((String) data);
            }
        });
    }

    /**
     * 发送鲜花
     */
    private void sendFollowers() {
        // Sends one flower from the current user to the author for this post. On success the local
        // count goes up by one. A 403 failure opens the candy purchase dialog, and other failures
        // show the message, but only while the activity is not destroyed.
        TopicRequestUtil.sendFollowers(mTopicPost.getStudent().getUserId(), 1, mTopicPost.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int resultCode) {
                super.success(data);
                mTopicPost.setFollowers(mTopicPost.getFollowers() + 1);
                tvXianHuaCount.setText("" + mTopicPost.getFollowers());
                showToastSuccess("鲜花赠送成功");
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    if (errCode == 403){
                        showToBuyCandyDialog();
                    }else{
                        showToastSuccess("鲜花赠送失败:"+data);
                    }
                }
            }
        });
    }

    /**
     * Runs only when both the discuss id and zhuan kan id are set. Each child slot of
     * llZhuankanRecommend gets the recommendation at the same index, and leftover slots become
     * invisible. With 4 slots and 2 results, slots 2 and 3 are hidden.
     */
    private void getZhuanKanData() {
        if (mTopicPost != null && !StringUtils.isEmpty(mTopicPost.getDiscussId()) && !StringUtils.isEmpty(mTopicPost.getZkId()))
        TopicRequestUtil.getRecommendZhuanKan("like", mTopicPost.getDiscussId(), mTopicPost.getZkId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<ZhuanKan> zhuanKans = (List<ZhuanKan>) data;
                if (zhuanKans != null && llZhuankanRecommend != null) {
                    for (int i = 0; i < llZhuankanRecommend.getChildCount(); i++) {
                        final LinearLayout item = (LinearLayout) llZhuankanRecommend.getChildAt(i);
                        if (i >= zhuanKans.size()) {
                            item.setVisibility(View.INVISIBLE);
                        } else {
                            item.setVisibility(View.VISIBLE);
                            // Each slot is expected to hold an image view first and a title
                            // second. The slot's tag carries the ZhuanKan that its click opens.
                            SimpleDraweeView sdv = (SimpleDraweeView) item.getChildAt(0);
                            IVUtils.setZhuanKanImage(sdv, zhuanKans.get(i).getIcon());
                            TextView textView = (TextView) item.getChildAt(1);
                            textView.setText(zhuanKans.get(i).getTitle());
                            item.setTag(zhuanKans.get(i));
                            item.setOnClickListener(new XixinOnClickListener() {
                                @Override
                                public void avertRepeatOnClick(View v) {
                                    TopicJumpManager.jumpToSpecialDetailActivity(TopicPostDetailActivity.this,
                                            (ZhuanKan) item.getTag(),R.string.space);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the recommend label in step with the flag. The click handler reads this label to
     * decide which way to toggle.
     */
    private void setTopicPostRecommend(int recommend) {
        if (recommend == 1) {
            topicPostMangeRecommendBt.setText(getString(R.string.topic_post_mange_recommend_canel));
        } else {
            topicPostMangeRecommendBt.setText(getString(R.string.topic_post_mange_recommend));
        }
    }

    /**
     * Value 1 shows the cancel-top label, and any other value shows the top label.
     */
    private void setTopicPostTop(int top) {
        if (top == 1) {
            topicPostMangeTopBt.setText(getString(R.string.topic_post_mange_top_canel));
        } else {
            topicPostMangeTopBt.setText(getString(R.string.topic_post_mange_top));
        }
    }

    /**
     * Rebuilds the picture area from the picture and text attachments. Pictures with a URL become
     * tappable image views. Text attachments, whose type is TYPE_NO, become text rows showing
     * their URL field. The tap position counts every entry in topicPostPicList, text entries
     * included.
     */
    private void setTopicPostPictureListviewURI(List<Attachment> attachments) {
        topicPostPicList.clear();
        topicPostPicList.addAll(TopicUtils.getAttachmentsPictureAndText(attachments));
        topicPostPicLl.removeAllViews();
        for (int i = 0; i < topicPostPicList.size(); i++) {
            Attachment item = topicPostPicList.get(i);
            if (item != null && item.getUrl() != null) {
                if (Attachment.AttachmentType.TYPE_PICTURE.equals(item.getType())) {
                    SimpleDraweeView mSimpleDraweeView = TopicUtils.getSimpleDraweeView(this, topicPostPicLl, item);
                    final int position = i;
                    mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicUtils.scanImage(TopicPostDetailActivity.this, topicPostPicList, position);
                        }
                    });
                    topicPostPicLl.addView(mSimpleDraweeView);
                } else if (Attachment.AttachmentType.TYPE_NO.equals(item.getType())) {
                    TextView textView = (TextView) LayoutInflater.from(TopicPostDetailActivity.this).inflate(R.layout.adapter_post_item_text_uri, topicPostPicLl, false);
                    textView.setText(item.getUrl());
                    topicPostPicLl.addView(textView);
                }
            }
        }
    }
        //获取下划线
        private SpannableString getSpannableString(String title){
            UnderlineSpan span = new UnderlineSpan();
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

    /**
     * Each URL attachment becomes an underlined row showing its preview text. Tapping the row
     * opens another post detail, using the attachment's URL field as the post id.
     */
    private void setLinkView(List<Attachment> attachments){
        llLinkViewList.removeAllViews();
        for (int i = 0; i < attachments.size(); i++) {
            if (Attachment.AttachmentType.TYPE_URL.equals(attachments.get(i).getType())) {
                Attachment item = attachments.get(i);
                if (item != null && item.getUrl() != null&&Attachment.AttachmentType.TYPE_URL.equals(item.getType())) {
                    final TextView tempTv = (TextView) View.inflate(this, R.layout.item_zhuan_kan_mulu, null);
                    tempTv.setText(getSpannableString(item.getPreview()));
                    tempTv.setTag(item.getUrl());
                    tempTv.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            TopicPost tempPost=new TopicPost();
                            tempPost.setId((String) tempTv.getTag());
                            TopicJumpManager.jumpToTopicPostDetailActivity(TopicPostDetailActivity.this, tempPost);
                        }
                    });
                    llLinkViewList.addView(tempTv);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        init();
        CWLog.d("TopicPostDetailActivity", "onNewIntent()");
    }

    /**
     * Opens the target of the shared object by its type string, using a minimal bean that carries
     * only the id. Unknown types show a toast asking the user to upgrade. Nothing happens when
     * there is no share object.
     */
    private void showShareInfo() {
        ShareObject shareObject = null;
        if (mTopicPost != null) {
            shareObject = mTopicPost.getShareObject();
        }
        if (shareObject != null) {
            String type = shareObject.getType();
            String id = shareObject.getId();
            if ("product".equals(type)) {
                Product product = new Product();
                product.setId(id);
                StudyJumpManager.jumpToNewProductExperience(this, R.string.space, product, getUserInfo(), 0, null);
            } else if ("face_pack".equals(type)) {
                ExpressionPak expressionPak = new ExpressionPak();
                expressionPak.setId(id);
                StudyJumpManager.jumpToExpressionInfo(this, expressionPak);
            } else if ("post".equals(type)) {
                TopicPost topic=new TopicPost();
                topic.setId(id);
                TopicJumpManager.jumpToTopicPostDetailActivity(this,topic,1,R.string.space);
            } else if ("mate".equals(type)) {
                String closeUrl = XixinUtils.getShareBestie(shareObject.getId(), System.currentTimeMillis());
                XiXinJumpActivityManager.jumpToBrowser(this, R.string.space, closeUrl, shareObject.getName(), shareObject.getIcon(), false);
            } else if ("web".equals(type) || "aWeb".equals(type)) {//第三方网页
                String wedId=TPAction.addParams(shareObject.getId(), "studentId=" + getUserInfo().getUserId());
                XiXinJumpActivityManager.jumpToBrowser(this, R.string.space, wedId, shareObject.getName(), "", false);
            } else if ("discuss".equals(type)) {
                // One specific discuss id opens the complain-week screen instead of the normal
                // discuss detail.
                if ("57b40338ed68057217006942".equals(id)) {
                    TopicJumpManager.jumpToComplainWeekActivity(this,R.string.space);
                } else {
                    Discuss discuss = new Discuss();
                    discuss.setId(id);
                    discuss.setName(shareObject.getName());
                    discuss.setDesc(shareObject.getDesc());
                    TopicJumpManager.jumpToTopicDiscussDetailsActivity(this, discuss,2,R.string.space);
                }
            } else if ("vote".equals(type)) {
                UserInfo user = new UserInfo();
                try {
                    // A vote share's id must parse as an integer user id. A non-numeric id only
                    // prints the exception, and no screen opens.
                    int userId = Integer.valueOf(shareObject.getId());
                    user.setId(userId);
                    TopicJumpManager.jumpToVoteActivity(this, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("discussvote".equals(type)) {
                Discuss discuss = new Discuss();
                discuss.setId(id);
                discuss.setName(shareObject.getName());
                discuss.setDesc(shareObject.getDesc());
                TopicJumpManager.jumpToVoteActivity(this, discuss);
            } else if ("tuchao".equals(type)) {//吐槽详情
                TopicPost mSharPost=new TopicPost();
                mSharPost.setId(id);
                TopicJumpManager.jumpToComplainDetailActivity(this,mSharPost,1,R.string.space);
            } else if ("xb".equals(type)) {//小班
                SmallClass smallClass = new SmallClass();
                smallClass.setId(id);
                TopicJumpManager.jumpToSmallClassDetail(this, smallClass,R.string.space);
            } else if ("xbPost".equals(type)) {//小班帖子
                SmallClass smallClass = new SmallClass();
                smallClass.setId(id);
                TopicJumpManager.jumpToTopicPostDetailActivity(this, smallClass,R.string.space);
            } else if ("zk".equals(type)) {//专款
                ZhuanKan zhuanKan = new ZhuanKan();
                zhuanKan.setId(id);
                TopicJumpManager.jumpToSpecialDetailActivity(this,zhuanKan,R.string.space);
            } else if("zkt".equals(type)){
                ZhuanKanTask zhuanKanTask = new ZhuanKanTask();
                zhuanKanTask.setId(id);
                TopicJumpManager.jumpToTaskDetailActivity(this,zhuanKanTask);
            } else if("st".equals(type)){
                WeiXinTask zhuanKanTask=new WeiXinTask();
                zhuanKanTask.set_id(id);
                TopicJumpManager.jumpToTaskWeiXinDetailActivity(this, zhuanKanTask);
            } else {
                showToastAlert("你的版本太低,请升级到最新版本");
            }
        }


    }

    /**
     * Loads the full post while showing progress. On success it replaces mTopicPost, marks
     * updateType and redraws the header. A 404 means the post is gone, so a toast is shown and the
     * screen closes. Other failures keep the current view and show an error toast.
     */
    private void getTopicPostDetail(String postId) {
        showMiddleProgressBar("详情");
        setLoadingVisibility();
        TopicRequestUtil.getTopicPostDetailByPostIdWithoutLike(this, postId, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                mTopicPost = (TopicPost) data;
                updateType = UPDATETYPE_UPDATE;
                dealShowDetailPost();
                setLoadingGone();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                if (errCode == 404) {
                    showToastSuccess("该帖子已被删除");
                    finish();
                } else {
                    CWToast toast = CWToast.makeText_2(TopicPostDetailActivity.this, getString(R.string.topic_get_detail_error), 0).setToastType(0);
                    toast.show();
                }
                setLoadingGone();
            }
        });
    }

    /**
     * On success the label, the model flag and an EventBus RecommendTopicPostStatu are all
     * updated. The title text is then rebuilt with its top and recommend marks.
     */
    private void updateTopicPostRecommend(String postId, final int recommend) {
        TopicRequestUtil.updateTopicPostRecommend(postId, recommend, false, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                setTopicPostRecommend(recommend);
                if (mTopicPost != null) {
                    mTopicPost.setRecommend(recommend);
                }
                TopicEventFactory.RecommendTopicPostStatu recommendTopicPostFavorites=new TopicEventFactory.RecommendTopicPostStatu();
                recommendTopicPostFavorites.setTopicPost(mTopicPost);
                recommendTopicPostFavorites.setValue(recommend);
                EventBus.getDefault().post(recommendTopicPostFavorites);
                topicPostTitle.setText(TopicUtils.setTopAndRecommend(TopicPostDetailActivity.this, mTopicPost));
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(data + "");
            }
        });
    }


    /**
     * Shared callback for adding and removing the small-class top. A response whose text is
     * "success" is treated as a cancel (top 0), and any other response as a set (top 1). It then
     * updates the button, model and title and broadcasts TopSmallClassPostStatu.
     */
    private BaseDao.BaseCallBack baseCallBack=new BaseDao.BaseCallBack(){
        @Override
        public void success(Object data, int requestCode) {
            super.success(data, requestCode);
            int top=0;
            if("success".equals(data.toString())){
                showToastAlert("取消置顶成功");
            }else{
                top=1;
                showToastAlert("置顶成功");
            }
            setTopicPostTop(top);
            if (mTopicPost != null) {
                mTopicPost.setXbTop(top);
            }
            TopicEventFactory.TopSmallClassPostStatu topTopicPostStatu=new TopicEventFactory.TopSmallClassPostStatu();
            topTopicPostStatu.setTopicPost(mTopicPost);
            topTopicPostStatu.setValue(top);
            EventBus.getDefault().post(topTopicPostStatu);
            topicPostTitle.setText(TopicUtils.setTopAndRecommend(TopicPostDetailActivity.this, mTopicPost));
        }
        @Override
        public void failed(int errCode, Object data) {
            super.failed(errCode, data);
            showToastError(data + "");
        }

    };

    /**
     * A value of 1 adds the post to its small class's top list. Any other value removes it. Both
     * use baseCallBack.
     */
    private void addSmallClassPostTop(final int value){
        if(value == 1){
            TopicRequestUtil.addSmallClassPostTop(mTopicPost.getId(),mTopicPost.getXbId(),baseCallBack);
        }else{
            TopicRequestUtil.deleteSmallClassPostTop(mTopicPost.getId(),mTopicPost.getXbId(),baseCallBack);
        }
    }


    /**
     * Changes the site-wide top flag. On success it updates the button, model and title and
     * broadcasts TopTopicPostStatu.
     */
    private void updateTopicPostTop(String postId, final int top) {
        TopicRequestUtil.updateTopicPostTop(postId, top, false, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                setTopicPostTop(top);
                if (mTopicPost != null) {
                    mTopicPost.setTop(top);
                }

                TopicEventFactory.TopTopicPostStatu topTopicPostStatu=new TopicEventFactory.TopTopicPostStatu();
                topTopicPostStatu.setTopicPost(mTopicPost);
                topTopicPostStatu.setValue(top);
                EventBus.getDefault().post(topTopicPostStatu);
                topicPostTitle.setText(TopicUtils.setTopAndRecommend(TopicPostDetailActivity.this, mTopicPost));
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(data + "");
            }
        });
    }

    @Override
    protected void sendLike(String postId, Like mLike, final int likeType) {
        if (!isLikeing) {
            isLikeing = true;
            if (mLike != null) {
                TopicRequestUtil.deleteHostTopicPostLike(this, mLike, new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        isLikeing = false;
                        TopicEventFactory.LikeTopicPost likeTopicPost=new TopicEventFactory.LikeTopicPost();
                        likeTopicPost.setIsLike(0);
                        likeTopicPost.setLikeType(likeType);
                        if (mTopicPost!=null){
                            likeTopicPost.setId(mTopicPost);
                        }
                        EventBus.getDefault().post(likeTopicPost);
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        isLikeing = false;
                    }
                });
            } else {
                TopicRequestUtil.addTopicPostLike(postId, likeType, new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        isLikeing = false;
                        Like like = (Like) data;
                        TopicEventFactory.LikeTopicPost likeTopicPost=new TopicEventFactory.LikeTopicPost();
                        likeTopicPost.setLike(like);
                        likeTopicPost.setIsLike(1);
                        likeTopicPost.setLikeType(likeType);
                        if (mTopicPost!=null){
                            likeTopicPost.setId(mTopicPost);
                        }
                        EventBus.getDefault().post(likeTopicPost);
                        // The like animation plays only after an add succeeds, not after a
                        // removal.
                        showAddAnima();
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

    @Override
    public void onRefresh() {
        if (mTopicPost != null&&mTopicPost.getStudent()!=null) {
            getTopicPostDetail(mTopicPost.getId());
            index0 = 0;
            needLoadingMor = true;
            getTopicPostHotCommentList(mTopicPost.getId());
            index = 0;
            lastPosition = -1;
            PlayUtils.getInstanst().stopAction();
            getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mTopicPost.getStudent().getUserId() : -1, mTopicPost.getId(), true);
        }
    }

    @Override
    public void onLoadMore() {
        if (mTopicPost != null&&mTopicPost.getStudent()!=null) {
            // The page index moves forward before the request. A failed load rolls it
            // back.
            index++;
            getTopicPostCommentList(index, isNewSort, isOnlyMasterTv ? mTopicPost.getStudent().getUserId() : -1, mTopicPost.getId(), false);
        }
    }

    /**
     * Share results are ignored, since every callback is empty. The same listener serves the QQ,
     * WeChat and dialog shares.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {

        }
    };

    /**
     * Builds the share payload with type 7, a post URL from XixinUtils.getSharePost and a summary
     * cut to 100 characters, so a 250-character post shares its first 100. The image is chosen by
     * attachment type and falls back to a fixed default.
     */
    private ShareInfo initShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        String content = null;
        String title = null;
        String contentId = null;
        List<Attachment> attachmentlist = null;
        String content_url = "";
        int shareType = 7;
        if (mTopicPost != null) {
            content = mTopicPost.getContent();
            title = mTopicPost.getTitle();
            contentId = mTopicPost.getId();
            attachmentlist = mTopicPost.getAttachments();
            shareType = 7;
            content_url = XixinUtils.getSharePost(contentId);
        }
        if (content != null && content.length() > 100) {
            content = content.substring(0, 100);
        }
        shareInfo.setSummary(content);
        shareInfo.setTitle(title);
        String imagePath = "http://img.example/image/topic_default.png";
        String type = TopicUtils.getAttachmentsTypeByAttachments(attachmentlist);
        if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
            imagePath = "http://img.example/image/topic_video.png";
        } else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
            // The guard checks the first attachment, but the picture used is the first one of
            // picture type.
            if (attachmentlist != null && attachmentlist.size() > 0 && attachmentlist.get(0) != null) {
                int index = TopicAttachmentsUtils.getIndexByType(attachmentlist, type);
                imagePath = Utils.getPicturThumbnailUrl(attachmentlist.get(index).getUrl(), Constants.headImageSize);
            }
        }else if (type.equals(Attachment.AttachmentType.TYPE_VIDEO)
                ||type.equals(Attachment.AttachmentType.TYPE_OUTSIDE)){
            int index = TopicAttachmentsUtils.getIndexByType(attachmentlist, type);
            imagePath = Utils.getPicturThumbnailUrl(attachmentlist.get(index).getPreview(), Constants.headImageSize);
            // A video or outside link without a usable preview thumbnail falls back to a fixed
            // link icon path.
            if (StringUtils.isEmpty(imagePath)){
                imagePath="http://img.example/image/link_icon.png";
            }
        }
        shareInfo.setImagePath(imagePath);
        shareInfo.setUrl(content_url);
        shareInfo.setContentId(contentId);
        shareInfo.setType(shareType);
        // The author gets both edit and delete options. An admin who is not the author gets only
        // delete, although the post is still attached for editing.
        if (mTopicPost != null && mTopicPost.getStudent() != null&&mTopicPost.getStudent().equals(getUserInfo())) {
            shareInfo.setEditTopicPost(mTopicPost);
            shareInfo.setShowEdit(true);
            shareInfo.setShowDel(true);
        } else if (isAdmin) {
            shareInfo.setShowDel(true);
            shareInfo.setEditTopicPost(mTopicPost);
        }
        return shareInfo;
    }

    /**
     * When opened from favorites, the favorites id goes along as the sub id and the dialog uses
     * mode 4. Otherwise it uses mode 3.
     */
    private void share() {
        ShareInfo shareInfo = initShareInfo();
        if (topicPostFavorites != null) {
            shareInfo.setContentSubId(topicPostFavorites.getId());
            XixinUtils.showShareDialog(this, qqShareListener, shareInfo, 4);
        } else {
            XixinUtils.showShareDialog(this, qqShareListener, shareInfo, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:// 选择图片
                    String filePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    if (filePath != null) {
                        sdvCommentImage.setVisibility(View.VISIBLE);
                        imgItemDel.setVisibility(View.VISIBLE);
                        IVUtils.setImageFile(sdvCommentImage, filePath);
                        commentAttachment= TopicAttachmentsUtils.getAttachment(filePath);
                    }
                    break;
                case 5:// 语音选择
                    attachments.clear();
                    MediaInfo mMediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                    if (mMediaInfo != null) {
                        attachments.add(TopicAttachmentsUtils.getAttachment(mMediaInfo));
                        uploadAttachments(null);
                    }
                    break;
                case 1101:
                    if (mTopicPost != null) {
                        getTopicPostDetail(mTopicPost.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * No-argument wrapper that reloads hot comments for the loaded post and does nothing before a
     * post is loaded.
     */
    public void getTopicPostHotCommentList() {
        if (mTopicPost != null) {
            getTopicPostHotCommentList(mTopicPost.getId());
        }
    }

    /**
     * Shows a payment dialog that cannot be cancelled. Fee type 1 shows the fee in candy, and type
     * 2 divides by 100 for yuan, so 150 shows 1.5. Tapping outside the content area or cancel only
     * closes it. Confirm pays, turns on auto-pay when the box is ticked, then closes.
     */
    public void payPostDialog(Context context,int fee,int feeType){
        final CWDialog dialog = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_post_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel=(TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent=(TextView) view.findViewById(R.id.tv_content_dialog);
        final CheckBox cbAutoPay=(CheckBox)view.findViewById(R.id.cb_auto_pay);
        LinearLayout llContent=(LinearLayout)view.findViewById(R.id.ll_content);
        dialog.setContentView(view,true);
        dialog.setCancelable(false);
        if (feeType==1){
            tvContent.setText("阅读本章需付费" +fee+"糖果");
        }else if(feeType==2){
            tvContent.setText("阅读本章需付费" +fee/100.0+"元");
        }
        llContent.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                payPost();
                if (cbAutoPay.isChecked()){
                    zhuanakanAutoPay();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pays to unlock the post. A non-null success result is broadcast as
     * RewardCopyrightMoneyTopicPost, which this activity handles by clearing the fee and
     * redrawing. Every failure shows a toast. A 403 then offers a candy purchase or a wallet
     * top-up when the message names that currency and matches the post's fee type.
     */
    private void payPost(){
        if (mTopicPost!=null&&mTopicPost.getId()!=null){
            TopicRequestUtil.payPost(mTopicPost.getId(),new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    if (data!=null){
                        AwardsRanking awardsRanking=(AwardsRanking)data;
                        TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost=new TopicEventFactory.RewardCopyrightMoneyTopicPost();
                        rewardMoneyTopicPost.setAwardsRanking(awardsRanking);
                        EventBus.getDefault().post(rewardMoneyTopicPost);
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastAlert("付费阅读失败");
                    //提示购买糖果或充值
                    if (errCode==403&&data!=null&&((String)data).contains("糖果")&&mTopicPost.getFeeType()==1){
                        showToBuyCandyDialog();
                    }
                    //提示购买糖果或充值
                    if (errCode==403&&data!=null&&((String)data).contains("零钱")&&mTopicPost.getFeeType()==2){
                        showToBuyMoneyDialog();
                    }

                }
            });
        }
    }


    /**
     * Turns on auto-pay (value 1) for this post's zhuan kan and reports the result in a toast,
     * including the server's message on failure.
     */
    private void zhuanakanAutoPay() {
        if (mTopicPost!=null&&mTopicPost.getZk()!=null) {
            TopicRequestUtil.getZhuanKanAutoPay(mTopicPost.getZkId(), 1, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    showToastAlert("设置自动付费成功");
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastAlert("设置自动付费失败："+data);
                }
            });
        }
    }



}
