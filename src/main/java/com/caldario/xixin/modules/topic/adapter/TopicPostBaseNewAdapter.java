/*
 * Fills one row of a topic-post list from a TopicPost: the author's name, avatar and level badge,
 * post time, title, content with expressions rendered, three counters, one attachment thumbnail,
 * discussion tag and view count. Subclasses of this generic adapter call setContentData from their
 * own binding with the post for the row. Two click listeners capture that post: the discussion tag
 * opens the discussion detail screen, and the avatar opens the author's profile along with the
 * signed-in user's info taken from the host activity.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

public abstract class TopicPostBaseNewAdapter<T> extends CommonAdapter<T> {

	private boolean isLast;
	
	public TopicPostBaseNewAdapter(Context context, List<T> datas,boolean isLast) {
		super(context, datas, R.layout.activity_topic_study_dynamic_item);
		this.isLast = isLast;
	}

	public void setContentData(ViewHolder holder, final TopicPost topicPost, int position) {
		
		// The play icon is hidden first; only the video and outside-link branches below show it
		// again.
		holder.setVisible(R.id.iv_video_play, false);
		if (topicPost.getStudent() != null) {
			if (!StringUtils.isEmpty(topicPost.getStudent().getUserName())) {
				holder.setText(R.id.study_name, topicPost.getStudent().getUserName());

			} else {
				// If the user name is empty, the numeric user id is shown instead, turned into a
				// string by concatenating with an empty string.
				holder.setText(R.id.study_name, topicPost.getStudent().getUserId() + "");
			}

			holder.setHeadImage(R.id.study_avatar, topicPost.getStudent().getAvatar());
			// At level 0 the badge is hidden, but its text and background are still set, so level
			// 0 shows as Lv0 if the view is made visible elsewhere.
			holder.setVisible(R.id.tv_vip_level,topicPost.getStudent().getLevel()!=0);
			holder.setText(R.id.tv_vip_level, "Lv"+topicPost.getStudent().getLevel());
			holder.setBackgroundRes(R.id.tv_vip_level,TopicUtils.getBackColor(topicPost.getStudent().getLevel()));
		}

		holder.setText(R.id.study_time, StringFomat.formatDynamicDate(topicPost.getTimestamp()));
		holder.setText(R.id.content_title, topicPost.getTitle());
		holder.setText(R.id.content_title_left, TopicUtils.setNewTopAndRecommend(mContext, topicPost));
		holder.setVisible(R.id.content_title_left, true);
		// If building or rendering the span throws, the trace is printed and content_text keeps
		// the text it already had.
		try {

			Spannable span = new SpannableString(topicPost.getContent());

			// Expressions are replaced across the whole span, from index 0 to its length.
			ExpressionUtil.dealExpressionFC(mContext, span, 0, span.length(), 18, 18);

			holder.setText(R.id.content_text, span);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pairing is as written: content_read shows the likes count, content_like the comments
		// count and content_comment the awards count.
		holder.setText(R.id.content_read, topicPost.getLikesCount() + "");
		
		holder.setText(R.id.content_like, topicPost.getCommentsCount() + "");
		
		holder.setText(R.id.content_comment, topicPost.getAwardsCount() + "");
		
		
		
		String type = TopicUtils.getAttachmentsTypeByTopicPost(topicPost);

		// These branches test the type string with equals; for a type matching none of them, the
		// thumbnail and play icon stay as earlier steps left them.
		if (type.equals(AttachmentType.TYPE_NO)) {
			holder.setVisible(R.id.iv_video_play, false);
			holder.setVisible(R.id.content_image, false);
		
		} else if (type.equals(AttachmentType.TYPE_VOICE)) {
			holder.setVisible(R.id.iv_video_play, false);
			holder.setInVisible(R.id.content_image, false);
			holder.setContentRes(R.id.content_image,R.mipmap.topic_video);
		
		} else if (type.equals(AttachmentType.TYPE_PICTURE)) {

			holder.setVisible(R.id.iv_video_play, false);
			holder.setInVisible(R.id.content_image, false);
			
			// Only the first attachment is used, and only when it exists and is non-null.
			if (topicPost.getAttachments().size() > 0 && topicPost.getAttachments().get(0) != null) {
				holder.setContentImage(R.id.content_image, topicPost.getAttachments().get(0).getUrl());
			}

		} else if (type.equals(AttachmentType.TYPE_VIDEO)) {

			holder.setVisible(R.id.iv_video_play, true);
			holder.setInVisible(R.id.content_image, false);
			
			// getIndexByType is treated as returning -1 when no attachment of that type exists, in
			// which case the thumbnail is not reloaded.
			int index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(), AttachmentType.TYPE_VIDEO);
			if (index != -1) {
				holder.setContentImage(R.id.content_image, topicPost.getAttachments().get(index).getPreview());
			}
		} else if (type.equals(AttachmentType.TYPE_OUTSIDE)) {

			holder.setVisible(R.id.iv_video_play, true);
			holder.setInVisible(R.id.content_image, false);
			int index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(), AttachmentType.TYPE_OUTSIDE);

			if (index != -1) {
				holder.setContentImage(R.id.content_image, topicPost.getAttachments().get(index).getPreview());
			}
		}
		
		
		// The like icon is drawn selected whenever the post carries a like object.
		holder.setSelected(R.id.content_read_iv, topicPost.getLike() != null);
	
		holder.setVisible(R.id.content_type_tv, !StringUtils.isEmpty(topicPost.getDiscussName()));
		holder.setText(R.id.content_type_tv,topicPost.getDiscussName()+"");

		holder.setText(R.id.tv_browse, TopicUtils.dealview(topicPost.getViews()));

		holder.setOnClickListener(R.id.content_type_tv, new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// A Discuss is built from the post's fields, with the discussion name also used as
				// its description.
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

				// If the context is neither activity type, mUserInfo stays null and that null is
				// passed to jumpToStudyMateInfo.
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

}
