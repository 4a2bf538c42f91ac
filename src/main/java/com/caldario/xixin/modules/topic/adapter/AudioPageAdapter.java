/*
 * Binds a list where each row holds up to two topic posts, the first in the left slot and the
 * second, when present, in the right slot. Each slot shows a picture or a placeholder, the author,
 * the title, a tag text and the like count. Tapping a slot opens that post's detail. Tapping a
 * like icon goes through sendLike, which removes an existing like or adds one, then updates the
 * post in place, posts a like event on EventBus and redraws the list. The isLikeing flag, shared
 * by every row, lets only one like request run at a time.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AudioPageAdapter extends CommonAdapter<List<TopicPost>> {

	/**
	 * Set when a like request starts and cleared in both its success and failure callbacks; while
	 * it is true, sendLike ignores taps in every row.
	 */
	private boolean isLikeing;

	public AudioPageAdapter(Context context, List<List<TopicPost>> datas) {
		super(context, datas, R.layout.topic_adapter_audio_item);
	}

	@Override
	public void convert(ViewHolder holder, final List<TopicPost> topicPosts,
			int position) {
		// Each row's list must hold at least one post, since index 0 is read unchecked.
		// getIndexByType returns -1 when there is no picture attachment, and the placeholder
		// resource is shown instead.
		int attPosition = TopicAttachmentsUtils.getIndexByType(
				topicPosts.get(0).getAttachments(),
				Attachment.AttachmentType.TYPE_PICTURE);

		if (attPosition != -1) {
			IVUtils.setImageWidth350((SimpleDraweeView) holder
					.getView(R.id.sd_topic_image), topicPosts.get(0)
					.getAttachments().get(attPosition).getUrl());
		} else {
			IVUtils.setImageRes((SimpleDraweeView) holder
					.getView(R.id.sd_topic_image), R.mipmap.topic_video);
		}
		// The icon is selected exactly when the post carries a Like object, the same test sendLike
		// uses to choose between delete and add.
		holder.setSelected(R.id.iv_topic_like, topicPosts.get(0).getLike() != null);

		// The avatar is set only when the post has a student, like the name below.
		if (topicPosts.get(0).getStudent() != null) {
			holder.setHeadImage(R.id.sd_head_image, topicPosts.get(0).getStudent()
					.getAvatar());
		}

		holder.setText(R.id.tv_like_count, topicPosts.get(0).getLikesCount()
				+ "");
		// 设置话题题目
		holder.setText(R.id.tv_title1, topicPosts.get(0).getTitle() + "");
		// 最新和推荐话题的显示位置
		holder.setText(R.id.tv_title1_lefet,
				TopicUtils.setNewTopAndRecommend(mContext, topicPosts.get(0)));

		if (topicPosts.get(0).getStudent() != null) {
			holder.setText(R.id.tv_name1, topicPosts.get(0).getStudent()
					.getUserName() + "");
		}

		// A row with a single post, such as the last row of an odd-length list, hides the right
		// half; otherwise the right slot is filled from index 1 like the left.
		if (topicPosts.size() > 1) {
			holder.setVisible(R.id.rl_item_right, true);
			attPosition = TopicAttachmentsUtils.getIndexByType(
					topicPosts.get(1).getAttachments(),
					Attachment.AttachmentType.TYPE_PICTURE);

			if (attPosition != -1) {
				IVUtils.setImageWidth350((SimpleDraweeView) holder
						.getView(R.id.sd_topic_image2), topicPosts.get(1)
						.getAttachments().get(attPosition).getUrl());
			} else {
				IVUtils.setImageRes((SimpleDraweeView) holder
						.getView(R.id.sd_topic_image2), R.mipmap.topic_video);
			}
			holder.setSelected(R.id.iv_topic_like2, topicPosts.get(1)
					.getLike() != null);
			if (topicPosts.get(1).getStudent() != null) {
				holder.setHeadImage(R.id.sd_head_image2, topicPosts.get(1).getStudent()
						.getAvatar());
			}
			holder.setText(R.id.tv_like_count2, topicPosts.get(1)
					.getLikesCount() + "");
			holder.setText(R.id.tv_title2, topicPosts.get(1).getTitle() + "");
			if (topicPosts.get(1).getStudent() != null) {
				holder.setText(R.id.tv_name2, topicPosts.get(1).getStudent()
						.getUserName() + "");
			}
			holder.setText(R.id.tv_title2_left,
					TopicUtils.setNewTopAndRecommend(mContext, topicPosts.get(1)));
		} else {
			holder.setInVisible(R.id.rl_item_right, true);
		}
		holder.setOnClickListener(R.id.rl_item_right,
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						TopicJumpManager
								.jumpToTopicPostDetailActivity(mContext,
										topicPosts.get(1));
					}
				});
		holder.setOnClickListener(R.id.rl_item_left,
				new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						TopicJumpManager.jumpToTopicPostDetailActivity(mContext,
								topicPosts.get(0));
					}
				});
		holder.setOnClickListener(R.id.iv_topic_like,
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						sendLike(topicPosts.get(0), topicPosts.get(0)
								.getLike(), 0,(TextView)holder.getView(R.id.topic_post_add_txt1));
					}
				});

		holder.setOnClickListener(R.id.iv_topic_like2,
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						// Checked here because this listener is attached whether or not the row
						// has a second post.
						if(topicPosts.size()>1){
							sendLike(topicPosts.get(1), topicPosts.get(1)
									.getLike(), 0,(TextView)holder.getView(R.id.topic_post_add_txt2));
						}
					}
				});
	}

	/**
	 * A non-null like is deleted and a null one means a new like is added. The post changes only
	 * after the server answers, e.g. a count of 5 becomes 4 after a delete or 6 after an add, and
	 * notifyDataSetChanged then redraws the icon and number.
	 */
	protected void sendLike(final TopicPost mTopicPost, Like like,
			final int type, final TextView tv) {
		if (!isLikeing) {

			isLikeing = true;

			if (like != null) {

				// The delete path casts mContext to Activity, so unliking needs the adapter to be
				// built with an Activity context.
				TopicRequestUtil.deleteHostTopicPostLike(
						(Activity) mContext, like, new BaseDao.BaseCallBack() {

							public void success(Object data, int requestCode) {
								super.success(data, requestCode);
								isLikeing = false;

								// The event carries the post, the type and isLike 0 so listeners
								// elsewhere can mirror the change; it is posted before the local
								// post is modified.
								TopicEventFactory.LikeTopicPost likeTopicPost = new TopicEventFactory.LikeTopicPost();
								likeTopicPost.setIsLike(0);
								likeTopicPost.setLikeType(type);
								likeTopicPost.setId(mTopicPost);
								EventBus.getDefault().post(likeTopicPost);

								mTopicPost.setLike(null);
								mTopicPost.setLikesCount(mTopicPost
										.getLikesCount() - 1);
								notifyDataSetChanged();
							}

							public void failed(int errCode, Object data) {
								// Only the flag is reset, leaving the post untouched so the user
								// can tap again.
								super.failed(errCode, data);
								isLikeing = false;
							}
						});
			} else {

				TopicRequestUtil.addTopicPostLike(
						mTopicPost.getId(), type,new BaseDao.BaseCallBack() {

							public void success(Object data, int requestCode) {
								super.success(data, requestCode);
								isLikeing = false;
								// The reply is the new Like; storing it on the post makes the next
								// tap on this icon take the delete path.
								Like like = (Like) data;

								TopicEventFactory.LikeTopicPost likeTopicPost = new TopicEventFactory.LikeTopicPost();
								likeTopicPost.setLike(like);
								likeTopicPost.setIsLike(1);
								likeTopicPost.setLikeType(type);
								likeTopicPost.setId(mTopicPost);
								EventBus.getDefault().post(likeTopicPost);

								mTopicPost.setLike(like);
								mTopicPost.setLikesCount(mTopicPost
										.getLikesCount() + 1);
								notifyDataSetChanged();
								showAddAnima(tv);
							}

							public void failed(int errCode, Object data) {
								super.failed(errCode, data);
								isLikeing = false;
							}
						});
			}
		}
	}

	/**
	 * The label slides up by DeviceUtils.dip2px(20) pixels over 400 ms and is set to INVISIBLE at
	 * the end, so it keeps its layout space between runs.
	 */
	public void showAddAnima(final TextView tv) {
		tv.setVisibility(View.VISIBLE);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				0, 0, 0, -DeviceUtils.dip2px(20));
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
