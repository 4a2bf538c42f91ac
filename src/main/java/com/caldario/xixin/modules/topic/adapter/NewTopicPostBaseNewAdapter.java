/*
 * Binds one topic post to a reused list row: author header, sanitized text with expression markup,
 * counters, category/tag line and one media area chosen by attachment type. `setContentData` is
 * the entry point that concrete adapters call for each row. It resets every media view in each
 * branch so a recycled row never keeps another post's media. It uses `isLock` to decide whether
 * the play icon shows and what an image tap does, and `setGridViewAdapter` to size an image grid
 * whose column count depends on the picture count.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayerStandard;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * 动态
 */
public abstract class NewTopicPostBaseNewAdapter<T> extends CommonAdapter<T> {
	/**
	 * Side of one grid cell in pixels: screen width minus 40dp, split into three. For example, a
	 * 1080px screen at density 3 gives (1080 - 120) / 3 = 320.
	 */
	private final int wh = (DeviceUtils.getScreenWdith() - DeviceUtils.dip2px(40)) / 3;
	/**
	 * Binds the same row layout as the two-argument constructor.
	 */
	public NewTopicPostBaseNewAdapter(Context context, List<T> datas, boolean isLast) {
		super(context, datas, R.layout.activity_topic_study_dynamic_item_new);
	}

	public NewTopicPostBaseNewAdapter(Context context, List<T> datas) {
		super(context, datas, R.layout.activity_topic_study_dynamic_item_new);
	}

	/**
	 * Writes every field of the row from topicPost, so it must run on each bind. The click
	 * listeners capture this topicPost, not the position.
	 */
	public void setContentData(ViewHolder holder, final TopicPost topicPost, int position) {
		if (topicPost.getStudent() != null) {
			// Falls back to the numeric user id when the user name is empty.
			if (!StringUtils.isEmpty(topicPost.getStudent().getUserName())) {
				holder.setText(R.id.study_name, topicPost.getStudent().getUserName());
			} else {
				holder.setText(R.id.study_name, topicPost.getStudent().getUserId() + "");
			}

			holder.setHeadImage(R.id.study_avatar, topicPost.getStudent().getAvatar());
			// The level badge is hidden for level 0, but its text and background are still set.
			holder.setVisible(R.id.tv_vip_level, topicPost.getStudent().getLevel() != 0);
			holder.setText(R.id.tv_vip_level, "Lv" + topicPost.getStudent().getLevel());
			holder.setBackgroundRes(R.id.tv_vip_level, TopicUtils.getBackColor(topicPost.getStudent().getLevel()));

			// Only a bigcow value of exactly 1 shows the badge. Any other value hides it, which
			// clears a recycled row.
			if (topicPost.getStudent().getBigcow() == 1) {
				holder.setVisible(R.id.iv_study, true);
				holder.setBackgroundRes(R.id.iv_study, R.mipmap.topic_da_niu);
			} else {
				holder.setVisible(R.id.iv_study, false);
			}
		}
		holder.setText(R.id.study_time, StringFomat.formatDynamicDate(topicPost.getTimestamp()));

		holder.setText(R.id.content_title, topicPost.getTitle());
		holder.setText(R.id.content_title_left, TopicUtils.setNewTopAndRecommend(mContext, topicPost));
		holder.setVisible(R.id.content_title_left, true);

		holder.setVisible(R.id.iv_sp, (topicPost.getSpAmount() > 0) && (topicPost.getGotSp() == 0));

		try {
			String temp;
			// For posts with isHp == 1, the body text is taken from the URL field of the first
			// TYPE_NO attachment. If the index is not below the list size, the text falls back to
			// an empty string.
			if (topicPost.getIsHp() == 1) {
				int textIndex = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
						Attachment.AttachmentType.TYPE_NO);
				if (topicPost.getAttachments().size() > textIndex) {
					temp = topicPost.getAttachments().get(textIndex).getUrl();
				} else {
					temp = "";
				}
			} else {
				temp = topicPost.getContent();
			}
			// Removes every space and line break, so the preview shows as one run of text before
			// expressions are turned into 18x18 images.
			temp = temp.replace(" ", "").replace("\r\n", "").replace("\r", "").replace("\n", "");
			Spannable span = new SpannableString(temp);
			ExpressionUtil.dealExpressionFC(mContext, span, 0, span.length(), 18, 18);
			holder.setText(R.id.content_text, span);
			holder.setVisible(R.id.content_text, true);
		} catch (Exception e) {
			e.printStackTrace();
			holder.setVisible(R.id.content_text, false);
		}

		holder.setText(R.id.content_read, topicPost.getLikesCount() + "");
		holder.setText(R.id.content_like, topicPost.getCommentsCount() + "");
		holder.setText(R.id.content_comment, topicPost.getAwardsCount() + "");

		// True unless the post's lock flag is exactly 1. This decides whether the play icon shows
		// and how image taps behave.
		final boolean isLock = isLock(topicPost);// 闲谈互评
		final GridView itemGridview = holder.getView(R.id.item_gridview);
		String type = TopicUtils.getAttachmentsTypeByTopicPost(topicPost);
		// Each branch sets the visibility of the media views so that a recycled row does not keep
		// another post's media.
		if (type.equals(Attachment.AttachmentType.TYPE_NO)) {// 纯文字
			holder.setVisible(R.id.iv_video_play, false);
			holder.setVisible(R.id.content_videoplayer, false);
			holder.setVisible(R.id.item_gridview, false);
			holder.setVisible(R.id.content_image_video, false);
		} else if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {// 语音
			holder.setVisible(R.id.iv_video_play, false);
			holder.setVisible(R.id.content_videoplayer, false);
			holder.setVisible(R.id.content_image_video, true);
			holder.setImageResource(R.id.content_image_video, R.mipmap.topic_new_video);
			holder.setVisible(R.id.item_gridview, false);
		} else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {// 图片
			holder.setVisible(R.id.iv_video_play, false);
			holder.setVisible(R.id.content_videoplayer, false);
			holder.setVisible(R.id.content_image_video, false);
			holder.setVisible(R.id.item_gridview, true);

			// The play icon shows only when the grid holds exactly one image and isLock is false.
			if (setGridViewAdapter(itemGridview, topicPost, isLock) == 1) {
				holder.setVisible(R.id.iv_video_play, !isLock);
			} else {
				holder.setVisible(R.id.iv_video_play, false);
			}

			holder.setOnClickListener(R.id.iv_video_play, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicJumpManager.jumpToTopicPostDetailActivity(mContext, topicPost);
				}
			});
		} else if (type.equals(Attachment.AttachmentType.TYPE_VIDEO)) {// 视频
			holder.setVisible(R.id.iv_video_play, !isLock);
			holder.setInVisible(R.id.content_videoplayer, false);

			// The player is set up only when a video attachment exists. With index -1 it keeps
			// whatever it was bound to before, while stored position and post id tie it to this
			// row.
			final int index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
					Attachment.AttachmentType.TYPE_VIDEO);
			if (index != -1) {
				KHBVideoPlayerStandard mKHBVideoPlayerStandard = holder.getView(R.id.content_videoplayer);
				mKHBVideoPlayerStandard.setUp(topicPost.getAttachments().get(index).getUrl(), 1,
				        topicPost.getTitle());
				IVUtils.setImageWidth500(mKHBVideoPlayerStandard.thumbImageView, 
						topicPost.getAttachments().get(index).getPreview());
				mKHBVideoPlayerStandard.positionInList = position;
				mKHBVideoPlayerStandard.setViewPostVideo(true, topicPost.getId());
			}
			holder.setVisible(R.id.item_gridview, false);
			holder.setVisible(R.id.content_image_video, false);

			holder.setOnClickListener(R.id.iv_video_play, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicJumpManager.jumpToTopicPostDetailActivity(mContext, topicPost);
				}
			});
		} else if (type.equals(Attachment.AttachmentType.TYPE_OUTSIDE)) {// 外链
			// External links reuse the video player with the link attachment's URL and preview
			// image.
			holder.setVisible(R.id.iv_video_play, !isLock);
			holder.setInVisible(R.id.content_videoplayer, false);
			final int index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(),
					Attachment.AttachmentType.TYPE_OUTSIDE);
			if (index != -1) {
				KHBVideoPlayerStandard mKHBVideoPlayerStandard = holder.getView(R.id.content_videoplayer);
				mKHBVideoPlayerStandard.setUp(topicPost.getAttachments().get(index).getUrl(),
				        1, topicPost.getTitle());
				mKHBVideoPlayerStandard.positionInList = position;
				IVUtils.setImageWidth500(mKHBVideoPlayerStandard.thumbImageView,
						topicPost.getAttachments().get(index).getPreview());
				mKHBVideoPlayerStandard.setViewPostVideo(true, topicPost.getId());
			}
			holder.setVisible(R.id.item_gridview, false);
			holder.setVisible(R.id.content_image_video, false);

			holder.setOnClickListener(R.id.iv_video_play, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicJumpManager.jumpToTopicPostDetailActivity(mContext, topicPost);
				}
			});
		} else {
			holder.setVisible(R.id.iv_video_play, false);
			holder.setVisible(R.id.content_videoplayer, false);
			holder.setVisible(R.id.item_gridview, false);
			holder.setVisible(R.id.content_image_video, false);
		}

		// The read icon shows as selected whenever the post has a non-null like object.
		holder.setSelected(R.id.content_read_iv, topicPost.getLike() != null);
		holder.setVisible(R.id.content_type_tv, !StringUtils.isEmpty(topicPost.getDiscussName()));
		// Builds "discuss-tag1,tag2,...". The first tag follows a dash and later tags follow
		// commas. With no tags only the discuss name remains. Visibility is decided separately
		// from the name alone.
		StringBuilder sb = new StringBuilder();
		sb.append(topicPost.getDiscussName());
		if (topicPost.getTags() != null) {
			for (int i = 0; i < topicPost.getTags().size(); i++) {
				if (i == 0) {
					sb.append("-");
					sb.append(topicPost.getTags().get(i));
				} else {
					sb.append(",");
					sb.append(topicPost.getTags().get(i));
				}
			}
		}

		holder.setText(R.id.content_type_tv, "" + sb.toString());
		holder.setText(R.id.tv_browse, TopicUtils.dealview(topicPost.getViews()));

		holder.setOnClickListener(R.id.content_type_tv, new XixinOnClickListener() {
			public void avertRepeatOnClick(View v) {
				// Builds a minimal Discuss from the post, using the discuss name as both name and
				// description before opening the discussion page.
				Discuss discuss = new Discuss();
				discuss.setId(topicPost.getDiscussId());
				discuss.setName(topicPost.getDiscussName());
				discuss.setDesc(topicPost.getDiscussName());
				TopicJumpManager.jumpToTopicDiscussDetailsActivity(mContext, discuss, 2, R.string.space);
			}
		});

		holder.setVisible(R.id.content_like_iv, true);
		holder.setVisible(R.id.content_comment_iv, true);

		holder.setOnClickListener(R.id.study_avatar, new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// The current user comes from the hosting activity. It stays null if the context
				// is neither activity type, and the jump is still made.
				UserInfo mUserInfo = null;
				if (mContext instanceof BaseActivity) {
					mUserInfo = ((BaseActivity) mContext).getUserInfo();
				} else if (mContext instanceof BaseFragmentActivity) {
					mUserInfo = ((BaseFragmentActivity) mContext).getUserInfo();
				}
				TopicJumpManager.jumpToStudyMateInfo(mContext, mUserInfo, topicPost.getStudent());
			}
		});
	}
	
	 //记录已读
	private void readTopic(TopicPost mTopicPost){
		// Reports the post as read with a second argument of 0. The result goes to a plain base
		// callback.
		TopicRequestUtil.readTopicPost(mTopicPost.getId(), 0, new BaseDao.BaseCallBack());	
	}

	/**
	 * 闲谈互评 否 :true // true 否
	 */
	private boolean isLock(TopicPost topicPost) {
		// A null post counts as locked. Only getLock() == 1 gives false.
		return (topicPost == null ? true : (topicPost.getLock() != 1));
	}

	/**
	 * 设置GridView显示
	 * 
	 * @Title: setGridViewAdapter
	 * @return int - 图片数量
	 */
	private int setGridViewAdapter(GridView mGridView, final TopicPost mTopicPost, boolean isLock) {
		// isHp posts show only their picture attachments. Other posts show everything except
		// URL-type attachments.
		List<Attachment> attachments;
		if (mTopicPost.getIsHp() == 1) {
			attachments = TopicAttachmentsUtils.getAttachmentsByType(mTopicPost.getAttachments(),
					Attachment.AttachmentType.TYPE_PICTURE);
		} else {
			attachments = TopicAttachmentsUtils.revomeAttachmentsByType(mTopicPost.getAttachments(),
					Attachment.AttachmentType.TYPE_URL);
		}

		final List<Attachment> list = attachments;
		final boolean temp = isLock;
		// A null list leaves the grid as it was and reports zero images.
		if (attachments == null) {
			return 0;
		} else {
			int i, w;
			// One image gets a single column three cells wide. Two or four images get two columns,
			// so four form a 2x2 block. Any other count, including zero, gets three columns. With
			// wh = 320 and 5dp = 15px, one image gives 320*3 + 30 = 990px and two give 320*2 + 15
			// = 655px.
			switch (attachments.size()) {
				case 1:
					i = 1;
					w = wh * 3 + DeviceUtils.dip2px(5) * 2;
					break;
				case 2:
				case 4:
					i = 2;
					w = wh * 2 + DeviceUtils.dip2px(5);
					break;
				default:
					i = 3;
					w = wh * 3 + DeviceUtils.dip2px(5) * 2;
					break;
			}
			mGridView.setNumColumns(i);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mGridView.setLayoutParams(lp);
			mGridView.setAdapter(new GridViewAdapter(mContext, attachments, isLock));
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// When isLock is true, a tap opens the image viewer at the tapped position and
					// records the post as read. Otherwise it opens the post detail page.
					if (temp) {
						TopicUtils.scanImage(mContext, (List) list, position);
						readTopic(mTopicPost);
					} else {
						TopicJumpManager.jumpToTopicPostDetailActivity(mContext, mTopicPost);
					}
				}
			});
			// The caller compares this count with 1 to decide whether the play icon shows.
			return attachments.size();
		}
	}

}
