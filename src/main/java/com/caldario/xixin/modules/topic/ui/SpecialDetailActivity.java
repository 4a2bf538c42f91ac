package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.TopicPostDetailCommentAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetailActivity extends BasePostActivity implements PullRefreshController.PullRefreshListener {
    private ZhuanKan zhuanKan;
    private View headView;
    private SimpleDraweeView imageCenter;
    private TextView tvSpecialTitle,tvDingyueCount,tvTopicCount,tvSpecialStute,tvSpecialMulu,tvSpecialDingyue;
    private TextView tvZuijinItem;
    private LinearLayout llZuijin,
    llMuluList;

	private TextView topicPostAward;
	private RelativeLayout topicPostAwardDetailLayoutNew;
    private LinearLayout topicPostAwardNumLayoutNew;
    private TextView topicPostContent, tvQuanPing,tvDingYue;
    private List<ZhuanKanItem> itemList;
    private TextView tvNextRob,tvNextTime;
    private RelativeLayout rlGot;
    private ImageView ivGot;
    private CountdownView cdNextTime;
    private static final int HINT_TEXT_COUNT = 100;
    private Drawable drawableLeft1;

    private List<UserInfo> dingYueList = new ArrayList<>();
    private ImageView ivAwardNew;
    private int clickCount=0;
	@Override
	public void findHeadView() {
		headView = View.inflate(this, R.layout.activity_special_detail, null);
		personLayout = (RelativeLayout) headView
				.findViewById(R.id.person_layout);
		studyAvatar = (SimpleDraweeView) headView
				.findViewById(R.id.study_avatar);
		studyName = (TextView) headView.findViewById(R.id.study_name);
		studyTime = (TextView) headView.findViewById(R.id.study_time);
		tvBrowse = (TextView) headView.findViewById(R.id.tv_browse);
		ivAttention = (ImageView) headView.findViewById(R.id.iv_attention);
		imageCenter = (SimpleDraweeView) headView.findViewById(R.id.image_center);
		tvSpecialTitle = (TextView) headView.findViewById(R.id.tv_special_title);
		tvDingyueCount = (TextView) headView.findViewById(R.id.tv_dingyue_count);
		tvTopicCount = (TextView) headView.findViewById(R.id.tv_topic_count);
		tvSpecialStute = (TextView) headView.findViewById(R.id.tv_special_stute);
		topicPostAward = (TextView) headView.findViewById(R.id.zhuan_kan_post_award);
		tvSpecialMulu= (TextView) headView.findViewById(R.id.tv_special_mulu);
		tvSpecialDingyue= (TextView) headView.findViewById(R.id.tv_special_dingyue);
		topicPostContent = (TextView) headView.findViewById(R.id.topic_post_content);
		tvZuijinItem = (TextView) headView.findViewById(R.id.tv_zuijin_item);
		llZuijin = (LinearLayout) headView.findViewById(R.id.ll_zuijin);
		llMuluList = (LinearLayout) headView.findViewById(R.id.ll_mulu_list);

		rlSmallClassApplys = (RelativeLayout) headView.findViewById(R.id.rl_small_class_applys);
		ivApply = (ImageView) headView.findViewById(R.id.iv_apply);
		tvSmallClassApplys = (TextView) headView.findViewById(R.id.tv_small_class_applys);
		ivApplyArrow = (ImageView) headView.findViewById(R.id.iv_apply_arrow);
		smallClassApplysLayout = (LinearLayout) headView.findViewById(R.id.small_class_applys_layout);
		smallClassApplysTag = headView.findViewById(R.id.small_class_applys_tag);

		topicPostLikeDetailLayout = (RelativeLayout) headView.findViewById(R.id.topic_post_like_detail_layout);
		ivLike = (ImageView) headView.findViewById(R.id.iv_like);
		topicPostLikeCount = (TextView) headView.findViewById(R.id.topic_post_like_count);
		ivLikeArrow = (ImageView) headView.findViewById(R.id.iv_like_arrow);
		topicPostLikeNumLayout = (LinearLayout) headView.findViewById(R.id.topic_post_like_num_layout);

		topicPostAwardDetailLayout = (RelativeLayout) headView.findViewById(R.id.topic_post_award_detail_layout);
		ivStudy = (ImageView) headView.findViewById(R.id.iv_study);
		topicPostAwardNumLayout = (LinearLayout) headView.findViewById(R.id.topic_post_award_num_layout);
		onlyMasterTv = (TextView) headView.findViewById(R.id.only_master_tv);
		invertedOrderTv = (TextView) headView.findViewById(R.id.inverted_order_tv);
		tvLvLevel = (TextView) headView.findViewById(R.id.tv_vip_level);
		tvQuanPing = (TextView) headView.findViewById(R.id.tv_quan_ping);
		tvDingYue = (TextView) headView.findViewById(R.id.tv_ding_yue);
		tvNextRob= (TextView) headView.findViewById(R.id.tv_next_rob);
		tvNextTime= (TextView) headView.findViewById(R.id.tv_next_time);
		cdNextTime= (CountdownView) headView.findViewById(R.id.cd_next_time);
		ivGot= (ImageView) headView.findViewById(R.id.iv_got);
		rlGot= (RelativeLayout) headView.findViewById(R.id.rl_got);

		topicPostAwardDetailLayoutNew = (RelativeLayout) headView.findViewById(R.id.topic_post_award_detail_layout_new);
		topicPostAwardNumLayoutNew = (LinearLayout) headView.findViewById(R.id.topic_post_award_num_layout_new);
		ivAwardNew = (ImageView) headView.findViewById(R.id.iv_award_new);

		rlGot.setVisibility(View.VISIBLE);
		tvSpecialMulu.setVisibility(View.GONE);
		tvSpecialDingyue.setVisibility(View.GONE);
		tvSpecialTitle.setVisibility(View.VISIBLE);
		topicPostAward.setVisibility(View.VISIBLE);
		topicPostCommentListview.addHeaderView(headView);
		topicPostAward.setVisibility(View.GONE);

		ivAttention.setOnClickListener(clickListener);
		topicPostAward.setOnClickListener(clickListener);
		onlyMasterTv.setOnClickListener(clickListener);
		invertedOrderTv.setOnClickListener(clickListener);
		tvZuijinItem.setOnClickListener(clickListener);
        studyAvatar.setOnClickListener(clickListener);
        topicPostLikeDetailLayout.setOnClickListener(clickListener);
        topicPostAwardDetailLayout.setOnClickListener(clickListener);
		topicPostLikeNumLayout.setOnClickListener(clickListener);
		topicPostAwardNumLayout.setOnClickListener(clickListener);
		rlSmallClassApplys.setOnClickListener(clickListener);
		tvQuanPing.setOnClickListener(clickListener);
		ivAwardNew.setOnClickListener(clickListener);
		tvDingYue.setOnClickListener(clickListener);
		topicPostAwardNumLayoutNew.setOnClickListener(clickListener);

	}

	@Override
    protected void init() {
        setTitleText("专刊目录");
        setRightImgListener(clickListener);
        scollHideTitle=false;
    }

    @Override
    protected void initEvent() {
        topicPostLikeIv.setOnClickListener(clickListener);
        topicPostCommentTv.setOnClickListener(clickListener);
        topicPostAwardIv.setOnClickListener(clickListener);
        topicPostLocation.setOnClickListener(clickListener);
        llZhuanKanLike.setOnClickListener(clickListener);
        llZhuanKanComment.setOnClickListener(clickListener);
        llZhuanKanPostShare.setOnClickListener(clickListener);

		topicPostCommentListview.setPullLoadEnable(true);
		topicPostCommentListview.setPullRefreshEnable(true);
		topicPostCommentListview.setPullRefreshListener(this);


		setCommentViewAllEvent();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

    @Override
    protected void loadData() {
        zhuanKan = (ZhuanKan) getIntent().getSerializableExtra("zhuan_kan_data");
        if(zhuanKan!=null) {
            getSpecialDetail(zhuanKan.getId());
            getzhuankanDetailItems(zhuanKan.getId());
            mTopicPostDetailCommentAdapter = new TopicPostDetailCommentAdapter(this,
                    topicPostCommentList, hotCommentList);
            topicPostCommentListview.setAdapter(mTopicPostDetailCommentAdapter);
            getTopicPostHotCommentList(zhuanKan.getId());
            getTopicPostCommentList(index, isNewSort, -1, zhuanKan.getId(), true);
        }
        llBottom.setVisibility(View.GONE);
        llBottomNew.setVisibility(View.VISIBLE);
        drawableLeft1 = getResources().getDrawable(R.mipmap.chapter_subscript);
        drawableLeft1.setBounds(0, 0, drawableLeft1.getMinimumWidth(), drawableLeft1.getMinimumHeight());
    }

    /**
     * Builds one catalogue line: an optional "（n）" prefix, then the underlined title, then four
     * spaces and a smaller grey date. A position of 0 or less means no prefix, which is how the
     * latest-item row is drawn.
     */
    private SpannableString getSpannableString(ZhuanKanItem item, int postion) {

        UnderlineSpan us = new UnderlineSpan();

        String nameDate = item.getTitle() + "    " + StringFomat.getYearDateString(item.getTimestamp(), this);
        SpannableString ss;
        // offset past the "（n）" prefix so the spans start at the title
        int startPosition = 0;
        if (postion > 0) {
            ss = new SpannableString("（" + postion + "）" + nameDate);
            startPosition = 3;
            if (postion > 9) {
                startPosition = 4;
            }
            if (postion > 99) {
                startPosition = 5;
            }
            if (postion > 999) {
                startPosition = 6;
            }
        } else {
            ss = new SpannableString(nameDate);
        }

        // The underline covers only the title: from startPosition to startPosition + title length.
        // For "（12）" and a 5-char title, that is chars 4 to 9.
        ss.setSpan(us, startPosition, startPosition + item.getTitle().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey colour and 12dp size run from the end of the title to the end of the string.
        // startPosition + nameDate.length() equals ss.length() in both branches, so these spans
        // never go past the text.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#b1b1b1")),
                startPosition + item.getTitle().length(),
                startPosition + nameDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(12)),
                startPosition + item.getTitle().length(),
                startPosition + nameDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Rebuilds the catalogue from scratch on every call. Lines are numbered from 1, in list order.
     * Old rows are removed only when the new list is non-empty. A null or empty list just hides
     * the container.
     */
    private void setMuLuList(List<ZhuanKanItem> itemList) {
        if (itemList != null && itemList.size() > 0) {
            llMuluList.removeAllViews();
            for (int i = 0; i < itemList.size(); i++) {
                final TextView tempTv = (TextView) View.inflate(this, R.layout.item_zhuan_kan_mulu, null);
                tempTv.setText(getSpannableString(itemList.get(i), i + 1));
                // The click handler reads the item back from the tag rather than from the loop
                // variable, so each row opens its own post.
                tempTv.setTag(itemList.get(i));
                // The chapter marker shows only when the item is locked and has a positive fee. A
                // locked item with fee 0 gets no marker.
                if (itemList.get(i).getLock()!=0&&itemList.get(i).getFee()>0){
                    tempTv.setCompoundDrawables(drawableLeft1,null,null,null);
                }
                tempTv.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View view) {
                        ZhuanKanItem item= (ZhuanKanItem) tempTv.getTag();
                        TopicPost topicPost = new TopicPost();
                        topicPost.setId(item.getPostId());
                        TopicJumpManager.jumpToTopicPostDetailActivity(SpecialDetailActivity.this, topicPost,1,R.string.space);
                    }
                });
                llMuluList.addView(tempTv);
            }

            llMuluList.setVisibility(View.VISIBLE);
        } else {
            llMuluList.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the header data. On success the fetched object replaces the one passed in the Intent
     * and the whole header is redrawn. A 404 means the issue was deleted, so the screen closes.
     * Any other error keeps the screen with a toast.
     */
    private void getSpecialDetail(String zkId) {
        setLoadingVisibility();
        TopicRequestUtil.getzhuankanDetail(zkId,new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                setLoadingGone();
                if (errCode == 404){
                    showToastError("获取专刊详情失败：专刊已删除");
                    finish();
                }else {
                    showToastError("获取专刊详情失败：" + (String) data);
                }
            }

            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                if (data != null) {
                    zhuanKan = (ZhuanKan) data;
                    setSpecialDetail();
                }
                setLoadingGone();
            }
        });
    }

	/**
	 * Fills itemList, which the full-screen reading button depends on. It stays null until this
	 * succeeds, and a failure leaves it unchanged.
	 */
	private void getzhuankanDetailItems(String zkId) {
		TopicRequestUtil.getzhuankanDetailItems(zkId, new BaseDao.BaseCallBack() {
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if (data != null) {
					itemList = (List<ZhuanKanItem>) data;
					setMuLuList(itemList);
				}
			}
		});
	}


	/**
	 * Keeps the local like state in step with a like or unlike made elsewhere. A new like goes to
	 * the front of the list so it shows first among the avatars.
	 */
	public void onEventMainThread(TopicEventFactory.LikeTopicPost likeTopicPost) {
		if (likeTopicPost != null) {
			int isLike = likeTopicPost.getIsLike();
			Like like = likeTopicPost.getLike();
			// 1：点赞；0：取消赞
			if (isLike == 1) {
				zhuanKan.setLikesCount(zhuanKan.getLikesCount() + 1);
                zhuanKan.setLike(like);
                if (zhuanKan.getLikes()==null){
                    zhuanKan.setLikes(new ArrayList<Like>());
                }
				zhuanKan.getLikes().add(0, like);
			} else {
				zhuanKan.setLikesCount(zhuanKan.getLikesCount() - 1);
				// Unliking removes the stored own-like object from the list, then clears it, so
				// getLike() == null afterwards means "not liked by me".
				zhuanKan.getLikes().remove(zhuanKan.getLike());
				zhuanKan.setLike(null);
			}
			setCommentAndLikeCount(-1, zhuanKan.getLikesCount());
            setTopicPostLikeListviewData(zhuanKan.getLikes(), zhuanKan.getLikesCount());
			setIsMylike(zhuanKan.getLike() == null ? false: true);
		}

	}

    /**
     * The comment list holds the hot comments first and then the regular page (see
     * setTopicPostCommentListviewData). A comment can therefore appear twice. lastIndexOf updates
     * the copy in the regular section.
     */
    public void onEventMainThread(TopicEventFactory.CommentRewardMoneyTopicPost commentRewardMoney) {
        if (commentRewardMoney != null && commentRewardMoney.getComment() != null) {
            Comment comment = commentRewardMoney.getComment();
            if (topicPostCommentList.contains(comment)) {
                topicPostCommentList.get(topicPostCommentList.lastIndexOf(comment)).setAwards(comment.getAwards());
            }
            notifyData();
        }
    }



	// 打赏成功之后
	public void onEventMainThread(TopicEventFactory.RewardMoneyTopicPost rewardMoneyTopicPost) {
        if(rewardMoneyTopicPost!=null&&rewardMoneyTopicPost.getAward()!=null&&
                zhuanKan!=null&&zhuanKan.getId().equals(rewardMoneyTopicPost.getAward().getPostId())){
        	if (zhuanKan.getAwards()==null){
				zhuanKan.setAwards(new ArrayList<Award>());
			}
            zhuanKan.getAwards().add(0, rewardMoneyTopicPost.getAward());
            zhuanKan.setAwardsCount(zhuanKan.getAwardsCount()+1);
            setTopicPostAwardListviewData(zhuanKan.getAwards(), zhuanKan.getAwardsCount());
        }
	}

	/**
	 * Only events for this id switch the button to "取消订阅". A book status object set here
	 * is what marks the issue as subscribed.
	 */
	public void onEventMainThread(TopicEventFactory.ZhuanKanBookStatus zhuanKanBookStatus) {
		if (zhuanKanBookStatus!=null&&zhuanKanBookStatus.getZhuanKanBook()!=null&&
				zhuanKan!=null&&zhuanKanBookStatus.getZhuanKanBook().getZkId().equals(zhuanKan.getId())){
			showToastAlert("订阅成功");
			zhuanKan.setZkBook(zhuanKanBookStatus.getZhuanKanBook());
			setZhuanKanStatu();
		}

	}

	public void onEventMainThread(TopicEventFactory.ZhuanKanBookCancleStatus zhuanKanBookStatus) {
		if (zhuanKanBookStatus!=null&&zhuanKanBookStatus.getZkId()!=null&&
                zhuanKanBookStatus.getZkId().equals(zhuanKan.getId())){
			zhuanKan.setZkBook(null);
			setZhuanKanStatu();
		}

	}

    /**
     * Pet setup runs only on the first render. Later calls to setSpecialDetail, such as after
     * grabbing gold, keep whatever hint text was set in the meantime.
     */
    private boolean isFristShow=true;
	/**
	 * Redraws the whole header from zhuanKan. It is safe to call repeatedly and is called after
	 * every detail reload and after a gold grab.
	 */
	private void setSpecialDetail() {

		readTopicPost(zhuanKan.getId(),2);

		setCommentAndLikeCount(zhuanKan.getCommentsCount(), zhuanKan.getLikesCount());

		setCreateHeadImage(zhuanKan.getStudent(), zhuanKan.getTimestamp(), zhuanKan.getViews(),false);
        setIsMFans(zhuanKan.getMyFan() == null?false:true);

        // Intros longer than 100 chars are cut to 100 and followed by "查看全部简介". That link is 6
        // chars, so the clickable span is 100..106. Tapping it swaps in the full intro.
        if (zhuanKan.getIntro() != null && zhuanKan.getIntro().length() > HINT_TEXT_COUNT) {
            SpannableString spChatMessage = new SpannableString(zhuanKan.getIntro().substring(0, HINT_TEXT_COUNT) + "查看全部简介");
            spChatMessage.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    topicPostContent.setText(zhuanKan.getIntro());
                }
            }, HINT_TEXT_COUNT, HINT_TEXT_COUNT + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            topicPostContent.setText(spChatMessage);
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            topicPostContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            topicPostContent.setText(zhuanKan.getIntro());
        }

        tvSpecialTitle.setText(zhuanKan.getTitle());
        IVUtils.setZhuanKanImage(imageCenter,zhuanKan.getIcon());
        tvDingyueCount.setText(zhuanKan.getBooks()+"人订阅  |" );
        tvTopicCount.setText("  "+zhuanKan.getItems()+"章帖");
        tvSpecialStute.setText(zhuanKan.getIsFinish()==0?"连载中":"已完结");
        if (zhuanKan.getZkItem()!=null){
            tvZuijinItem.setText(getSpannableString(zhuanKan.getZkItem(), 0));
        }else{
            tvZuijinItem.setText("无");
        }

        // The gold bag block shows only when a bag exists and the author is not the current user.
        // Authors never see a grab button on their own issue.
        if (zhuanKan.getBag()!=null&&zhuanKan.getStudent().getUserId()!=getUserInfo().getUserId()){
            rlGot.setVisibility(View.VISIBLE);
            ivGot.setImageResource(R.mipmap.card_next_rob);
            if (zhuanKan.getBag()!=null){
                // With no time left, an ungrabbed bag shows the total gold and is clickable. A
                // grabbed one is greyed out with no listener. With time left, a countdown runs and
                // the button does nothing.
                if (zhuanKan.getBag().getLeftMills()<=0){
                    cdNextTime.setVisibility(View.GONE);
                    tvNextTime.setVisibility(View.VISIBLE);
                    if (zhuanKan.getBag().getGot()==0){
                        tvNextRob.setText("可抢金币");
                        tvNextTime.setText(zhuanKan.getBag().getTotalGold()+"");
                        ivGot.setOnClickListener(clickListener);
                    }else{
                        tvNextRob.setText("已抢过");
                        tvNextTime.setVisibility(View.GONE);
                        ivGot.setOnClickListener(null);
                        ivGot.setImageResource(R.mipmap.card_next_rob_normal);
                    }
                }else{
                    tvNextRob.setText("下次抢金币");
                    cdNextTime.setVisibility(View.VISIBLE);
                    cdNextTime.start(zhuanKan.getBag().getLeftMills());
                    tvNextTime.setVisibility(View.GONE);
                    ivGot.setOnClickListener(null);
                }

            }
        }else{
            rlGot.setVisibility(View.GONE);
        }
        if (isFristShow){
            if (zhuanKan.getPet()!=null){
                IVUtils.setGifImage(imageCw,zhuanKan.getPet().getPic());
                imageCw.setOnClickListener(clickListener);
                tvCwHint.setOnClickListener(clickListener);
                imageCw.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(zhuanKan.getPet().getDialog())){
                    tvCwHint.setVisibility(View.VISIBLE);
                    tvCwHint.setText(""+zhuanKan.getPet().getDialog());
                }else {
                    tvCwHint.setVisibility(View.GONE);
                }

            }else{
                imageCw.setVisibility(View.GONE);
                tvCwHint.setVisibility(View.GONE);
            }
        }
        isFristShow=false;
        setZhuanKanStatu();
		setIsMylike(zhuanKan.getLike() == null?false: true);

        setTopicPostLikeListviewData(zhuanKan.getLikes(), zhuanKan.getLikesCount());
        setTopicPostAwardListviewData(zhuanKan.getAwards(), zhuanKan.getAwardsCount());
        dingYueListviewData(zhuanKan.getBookStudents(), zhuanKan.getBooks());

	}

    /**
     * For the author, the button reads "续写" only while the issue is still being serialised
     * (isFinish == 0), and is hidden once finished. For everyone else it toggles between subscribe
     * and unsubscribe, based on whether zkBook is set.
     */
    private void setZhuanKanStatu() {
        if (zhuanKan.getStudent().equals(getUserInfo())){
            tvDingYue.setBackgroundResource(R.drawable.shape_plan_circle_green_border_5);
            tvDingYue.setTextColor(getResources().getColor(R.color.my_tab_text_color_press));
            if (zhuanKan.getIsFinish()==0){
                tvDingYue.setText("续写");
                tvDingYue.setVisibility(View.VISIBLE);
            }else{
                tvDingYue.setVisibility(View.GONE);
            }

        }else{
            tvDingYue.setVisibility(View.VISIBLE);
            if (zhuanKan.getZkBook()==null){
                tvDingYue.setText("订阅专刊");
                tvDingYue.setTextColor(getResources().getColor(R.color.my_tab_text_color_press));
                tvDingYue.setBackgroundResource(R.drawable.shape_plan_circle_green_border_5);
            }else {
                tvDingYue.setText("取消订阅");
                tvDingYue.setTextColor(getResources().getColor(R.color.my_textcolor));
                tvDingYue.setBackgroundResource(R.drawable.shape_plan_circle_gray_border_write_back);
            }
        }
    }

	@Override
	protected void setTopicPostAwardListviewData(List<Award> awards, int awardsCount) {
        tipicPostAwardList.clear();
        if (awards != null) {
            tipicPostAwardList.addAll(awards);
        }
        topicPostAwardNumLayoutNew.removeAllViews();
        topicPostAwardNumLayout.setVisibility(View.GONE);
        topicPostAwardDetailLayout.setVisibility(View.GONE);
		for (int i = 0; i < (tipicPostAwardList.size() <= 5?tipicPostAwardList.size():5); i++) {
			Award item = tipicPostAwardList.get(i);
			View view = View.inflate(this,R.layout.view_zhuan_kan_awards_item,null);
			SimpleDraweeView studyAvatar = ((SimpleDraweeView)view.findViewById(R.id.study_avatar));
			ImageView ivAwardIcon = ((ImageView)view.findViewById(R.id.iv_award_icon));
			TextView tvAwardNum = ((TextView)view.findViewById(R.id.tv_award_num));
			IVUtils.setHeadImage(studyAvatar,item.getStudent().getAvatar());
			// "money" amounts are shown as stored, while "prize" amounts are truncated to an int,
			// so 3.9 shows as 3. Any other type leaves the tile's default icon and text.
			if ("money".equals(item.getType())){
				ivAwardIcon.setImageResource(R.mipmap.awards_icon_coin);
				tvAwardNum.setText(""+item.getAmount());
			}else if("prize".equals(item.getType())){
				ivAwardIcon.setImageResource(R.mipmap.award_icon_candy);
				tvAwardNum.setText(""+(int)item.getAmount());
			}

			topicPostAwardNumLayoutNew.addView(view);
		}
        // The trailing tile is always added, even with no rewards, so "0人打赏" is still shown.
        View view = View.inflate(this,R.layout.view_zhuan_kan_awards_item,null);
        SimpleDraweeView studyAvatar = ((SimpleDraweeView)view.findViewById(R.id.study_avatar));
        ImageView ivAwardIcon = ((ImageView)view.findViewById(R.id.iv_award_icon));
        ivAwardIcon.setVisibility(View.GONE);
        TextView tvAwardNum = ((TextView)view.findViewById(R.id.tv_award_num));
        IVUtils.setImageRes(studyAvatar,R.mipmap.ds_all);
        tvAwardNum.setText(awardsCount+"人打赏");

        topicPostAwardNumLayoutNew.addView(view);
	}

    private void getDaoJuList() {
        TopicRequestUtil.getPostDaojuList(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                if (data != null) {
                    List daoJuList = (List) data;
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Grabs gold from the author's bag, using the bag's start time. On success it marks the bag as
     * taken and redraws, so the button turns into the greyed "已抢过" state.
     */
    private void getGoldPrizes() {
        StudyMateResquestUtil.getGoldPrizes(zhuanKan.getStudent().getUserId(),zhuanKan.getBag().getStartTmp(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                Bag bag= (Bag) data;
                if (bag!=null){
                    showToastAlert("成功抢了"+bag.getGold()+"金币");
                    CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(bag.getGold());
                    CardGameEventFactory.CardGameRefreshHotTime time=new CardGameEventFactory.CardGameRefreshHotTime();
                    time.setType(3);
                    EventBus.getDefault().post(time);

                    CardGameEventFactory.UpdateDreamGold zhuankan=new CardGameEventFactory.UpdateDreamGold();
                    zhuankan.setZhuanKan(zhuanKan);
                    EventBus.getDefault().post(zhuankan);

                }
                // This hint survives the redraw below because pet setup in setSpecialDetail runs
                // only on the first render.
                if (zhuanKan.getPet()!=null){
                    tvCwHint.setVisibility(View.VISIBLE);
                    tvCwHint.setText("你敢抢我家主人的金币，我会告诉主人的");
                }
                zhuanKan.getBag().setGot(1);
                setSpecialDetail();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(""+data);
            }
        });
    }

	private void share(){
		ShareInfo info = new ShareInfo();
		info.setSummary(zhuanKan.getIntro());
		info.setTitle(zhuanKan.getTitle());
		String gameUrl = XixinUtils.getShareZhuanKan(zhuanKan.getId());
		String iconUrl = zhuanKan.getIcon();
		info.setImagePath(iconUrl);
		info.setUrl(gameUrl);
		info.setContentId(zhuanKan.getId());
		// Type 18 and the issue id identify the shared content. The summary is the full intro, not
		// the truncated one.
		info.setType(18);
		XixinUtils.showShareDialog(this, null, info, 0);
	}

    @Override
    public void showCommentView(Comment comment) {
        // The reply hint names the commenter and the reward icon appears only when replying to
        // someone else's comment.
        if (comment != null) {
            if(comment.getStudent()!=null&&comment.getStudent().getUserId()!=getUserInfo().getUserId())
            {
                mEtComment.setHint(getString(R.string.topic_comment_msg_hint,
                        comment.getStudent() == null ? "" : comment.getStudent().getUserName()));
                ivCommentAward.setVisibility(View.VISIBLE);
            }

        }
        super.showCommentView(comment);
    }

    @Override
    public void replyCommentMsg(Comment sendComment) {
        TopicRequestUtil.addTopicPostCommentMsg(sendComment,2, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
                mEtComment.setText("");
                showToastSuccess("发布评论成功");
                attachments.clear();
                commentAttachment = null;
				imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);
				zhuanKan.setCommentsCount(zhuanKan.getCommentsCount()+1);
				setCommentAndLikeCount(zhuanKan.getCommentsCount(),-1);
				addTopicPostComment((Comment)data);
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
        if(zhuanKan!=null&&tvBrowse!=null) {
            zhuanKan.setViews(zhuanKan.getViews() + 1);
            tvBrowse.setText(zhuanKan.getViews() + "人浏览");
        }
    }


    @Override
    public void replyMsg(Comment sendComment) {
        TopicRequestUtil.addTopicPostComment(sendComment,2, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                mCommentView.setVisibility(View.INVISIBLE);
                popupInputMethodWindow(mEtComment, false);
                mEtComment.setText("");
                zhuanKan.setCommentsCount(zhuanKan.getCommentsCount()+1);
                setCommentAndLikeCount(zhuanKan.getCommentsCount(),-1);
                addTopicPostComment((Comment)data);
                showToastSuccess("发布评论成功");
                attachments.clear();
                commentAttachment = null;
				imgItemDel.setVisibility(View.GONE);
                sdvCommentImage.setVisibility(View.GONE);

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastSuccess("" + (String) data);
            }
        });
    }

	@Override
	public void setTopicPostCommentListviewData(List<Comment> topicPostCommentList) {
		if (topicPostCommentList != null) {
			this.topicPostCommentList.clear();
			this.topicPostCommentList.addAll(hotCommentList);
			this.topicPostCommentList.addAll(topicPostCommentList);
			notifyData();

			// No comments: the placeholder footer is added once. 10 or more: it is removed and
			// dropped. 1 to 9: it is removed but the reference is kept, so a later zero count will
			// not add it again.
			if (zhuanKan != null && zhuanKan.getCommentsCount() == 0) {
				if (placeFooterView == null) {
					placeFooterView = LayoutInflater.from(this).inflate(R.layout.no_data, topicPostCommentListview, false);
					placeFooterView.findViewById(R.id.iv_no_data_bg).setBackgroundResource(R.mipmap.kb_pl);
					topicPostCommentListview.addFooterView(placeFooterView);
				}
			} else if (zhuanKan != null && zhuanKan.getCommentsCount() >= 10) {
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
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 5 returns a recorded audio clip, which replaces any pending attachments and is
            // uploaded at once. Code 2 returns an image path, which is only previewed and kept as
            // the pending comment attachment.
            switch (requestCode) {

                case 5:
                    attachments.clear();
                    MediaInfo audioMediaInfo = (MediaInfo) data.getSerializableExtra("MediaInfo");
                    if (audioMediaInfo != null) {
                        attachments.add(TopicAttachmentsUtils.getAttachment(audioMediaInfo));
                        uploadAttachments(null);
                    }


                    break;
                case 2:

                    String captureFilePath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");

                    if (captureFilePath != null) {
						sdvCommentImage.setVisibility(View.VISIBLE);
						imgItemDel.setVisibility(View.VISIBLE);
                        IVUtils.setImageFile(sdvCommentImage,captureFilePath);
                        commentAttachment = TopicAttachmentsUtils.getAttachment(captureFilePath);

                    }


                    break;
                default:
                    break;
            }
        }
    }

	public void getTopicPostHotCommentList() {
        getTopicPostHotCommentList(zhuanKan.getId());
    }

	@Override
	public void onRefresh() {
		index0 = 0;
		index = 0;
		getSpecialDetail(zhuanKan.getId());
        getzhuankanDetailItems(zhuanKan.getId());

		lastPosition = -1;
		PlayUtils.getInstanst().stopAction();
		needLoadingMor = true;
        getTopicPostHotCommentList(zhuanKan.getId());
        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv?zhuanKan.getStudent().getUserId():-1, zhuanKan.getId(), true);
	}

	@Override
	public void onLoadMore() {
		// Loads the next page with the same sort and filter. The final false, unlike true on a
		// refresh or filter change, is what marks this as a follow-on page.
		index++;
        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv?zhuanKan.getStudent().getUserId():-1, zhuanKan.getId(), false);
	}

    /**
     * At most 6 subscriber avatars are drawn. The whole row is hidden when the list is empty, even
     * though the count text is still set.
     */
    private void dingYueListviewData(List<UserInfo> studentsDingYueList, int zhuanKanDingyueCount) {
        dingYueList.clear();
        if (studentsDingYueList != null) {
            dingYueList.addAll(studentsDingYueList);
        }
        smallClassApplysLayout.removeAllViews();
        rlSmallClassApplys.setVisibility(View.VISIBLE);
        tvSmallClassApplys.setText(getString(R.string.zhuan_kan_ding_yue,""+zhuanKanDingyueCount));
        if (dingYueList != null && dingYueList.size() > 0) {
            smallClassApplysLayout.setVisibility(View.VISIBLE);
            rlSmallClassApplys.setVisibility(View.VISIBLE);
        } else {
            smallClassApplysLayout.setVisibility(View.GONE);
            rlSmallClassApplys.setVisibility(View.GONE);
        }
        for (int i = 0; i < (dingYueList.size() <= 6?dingYueList.size():6); i++) {
            UserInfo item = dingYueList.get(i);
            SimpleDraweeView studyAvatar = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.adapter_post_item_like, smallClassApplysLayout, false);
            IVUtils.setHeadImage(studyAvatar, item.getAvatar());
            smallClassApplysLayout.addView(studyAvatar);
        }

    }

    @Override
    public void recycleResource() {

    }

    @Override
    public UserInfo getCreateUserInfo() {
        return zhuanKan != null && zhuanKan.getStudent() != null ? zhuanKan.getStudent() : null;
    }

    @Override
    public String getPostId() {
        return zhuanKan != null && zhuanKan.getId() != null ? zhuanKan.getId() : null;
    }


    private XixinOnClickListener clickListener=new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()){
                case R.id.topic_post_like_iv:
                case R.id.ll_zhuan_kan_like:
                    if(zhuanKan!=null)
                        sendLike(zhuanKan.getId(), zhuanKan.getLike(), 2);
                    break;
                case R.id.img_right:
                case R.id.ll_zhuan_kan_post_share:
                    if(zhuanKan!=null)
                        share();
                    break;
                case R.id.study_avatar:
                    if (zhuanKan!=null){
                        UserInfo info=zhuanKan.getStudent();
                        if (info != null && getUserInfo() != null && info.getUserId() == getUserInfo().getUserId()) {
                            StudyMateJumpManager.jumpToStudyMateInfo(SpecialDetailActivity.this, info, 5);
                        }else{
                            StudyMateJumpManager.jumpToStudyMateInfo(SpecialDetailActivity.this, info, 0);
                        }

                    }
                    break;
                case R.id.topic_post_comment_tv:
                case R.id.ll_zhuan_kan_comment:
                    showCommentView(null);
                    break;
                case R.id.zhuan_kan_post_award:
                // The same button acts for both roles. The author continues writing only while the
                // issue is unfinished; other users subscribe if not subscribed, otherwise
                // unsubscribe.
                case R.id.tv_ding_yue:
                    if (getUserInfo()!=null&&getUserInfo().equals(zhuanKan.getStudent())){
                        if (zhuanKan.getIsFinish()==0){
                            TopicJumpManager.jumpToWriteTopicPostActivity(SpecialDetailActivity.this, zhuanKan, 0, R.string.space);
                        }


                    }else{
                        if (zhuanKan.getZkBook()==null){
                            bookZhuanKan(zhuanKan.getId());
                        }else{
                            cancleBookZhuanKan(zhuanKan.getId());
                        }
                    }

                    break;
                case R.id.topic_post_location:
                    // Jumps the list to position 2.
                    topicPostCommentListview.setSelection(2);
                    break;

                case R.id.only_master_tv:
                    // Toggling the filter restarts paging at 0. -1 as the user id means no author
                    // filter.
                    isOnlyMasterTv=!isOnlyMasterTv;
                    index = 0;
                    if(isOnlyMasterTv) {
                        onlyMasterTv.setText("查看全部");
                    } else {
                        onlyMasterTv.setText("只看楼主");
                    }
                    if(zhuanKan!=null&&zhuanKan.getStudent()!=null)
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv?zhuanKan.getStudent().getUserId():-1, zhuanKan.getId(), true);
                    break;
                case R.id.inverted_order_tv:
                    // Changing the sort order restarts paging at 0, so pages from the old order
                    // are not appended.
                    isNewSort = !isNewSort;
                    index = 0;
                    if(isNewSort) {
                        invertedOrderTv.setText("顺序查看");
                    } else {
                        invertedOrderTv.setText("倒序查看");
                    }
                    if(zhuanKan!=null)
                        getTopicPostCommentList(index, isNewSort, isOnlyMasterTv?zhuanKan.getStudent().getUserId():-1, zhuanKan.getId(), true);
                    break;
                case R.id.image_cw:
                    clickCount++;
                    tvCwHint.setVisibility(View.VISIBLE);
                    // Only the first tap on the pet gets the friendly line. Every later tap shows
                    // the annoyed one, since clickCount is never reset.
                    if (clickCount==1){
                        tvCwHint.setText("你是我主人的朋友吗？那就给你么么哒，祝你开心");
                    }else{
                        tvCwHint.setText("你怎么老是点我，我会告诉我家主人的，宝宝要睡觉！");
                    }

                    break;
                case R.id.tv_cw_hint:
                    tvCwHint.setVisibility(View.GONE);
                    break;
                case R.id.iv_got:
                    getGoldPrizes();
                    break;
                case R.id.rl_small_class_applys:
                    if(zhuanKan!=null&&zhuanKan.getBooks()>0)
                        TopicJumpManager.jumpToDingYueDetailsActivity(SpecialDetailActivity.this, zhuanKan);
                    break;
                case R.id.topic_post_like_detail_layout:
                case R.id.topic_post_like_num_layout:
                    //点赞列表
                    if(zhuanKan!=null&&zhuanKan.getLikesCount()>0)
                        TopicJumpManager.jumpToLikeDetailsActivity(SpecialDetailActivity.this, zhuanKan, R.string.space);
                    break;
                case R.id.topic_post_award_detail_layout:
                case R.id.topic_post_award_num_layout:
				case R.id.topic_post_award_num_layout_new:
                    //打赏列表
                    if(zhuanKan!=null&&zhuanKan.getAwardsCount()>0)
                        TopicJumpManager.jumpToAwardRankingActivity(SpecialDetailActivity.this, zhuanKan);
                    break;
				case R.id.iv_award_new:
                case R.id.topic_post_award_iv:
                    // Rewards are allowed only for someone else's issue. The author, or a missing
                    // user, gets the error toast instead.
                    if (zhuanKan != null&&zhuanKan.getStudent()!=null&&getUserInfo()!=null&&zhuanKan.getStudent().getUserId()!=getUserInfo().getUserId()) {

                        Award mAward = new Award();
                        mAward.setPostId(zhuanKan.getId());
                        mAward.setPostType(2);
                        DialogUtils.showRewardDialog(SpecialDetailActivity.this,zhuanKan.getStudent(),mAward);

					}else{
                        CWToast toast = CWToast.makeText_2(SpecialDetailActivity.this,
                                getString(R.string.topic_award_prize_error), 0).setToastType(0);
                        toast.show();
					}

                    break;
                case R.id.iv_attention:
                    if (zhuanKan!=null&&zhuanKan.getStudent()!=null){
                        postAttention(zhuanKan.getStudent().getUserId());
                    }
                    break;
                case R.id.tv_zuijin_item:
                    if (zhuanKan!=null&&zhuanKan.getZkItem()!=null){
                        TopicPost topicPost = new TopicPost();
                        topicPost.setId(zhuanKan.getZkItem().getPostId());
                        TopicJumpManager.jumpToTopicPostDetailActivity(SpecialDetailActivity.this, topicPost,1,R.string.space);
                    }
                    break;
                case R.id.tv_quan_ping:
                    if (zhuanKan != null ) {
                        // Reading needs the loaded catalogue. Until getzhuankanDetailItems
                        // succeeds with a non-empty list, only a toast is shown.
                        if (itemList != null && itemList.size() > 0) {
                            TopicJumpManager.jumpToNovelActivity(SpecialDetailActivity.this, itemList,zhuanKan.getId());
                        } else {
                            showToastAlert("没有章节可以阅读");
                        }
                    }

                    break;
            }
        }
    };
}
