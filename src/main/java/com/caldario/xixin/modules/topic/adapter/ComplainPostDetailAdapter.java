/*
 * Binds each Comment of a complaint post's comment list into a recycled row. A row shows the floor
 * number, author, time, avatar, like state and count, and award lines, plus either text with
 * expressions or a voice bar. The row's child views are looked up once per inflated row and cached
 * in a holder kept in the view's tag, and dealDynamicView refills them on every bind. Clicks go
 * back to the owning ComplainDetailActivity: liking, opening the author's profile, opening the
 * comment view, and audio playback, which receives the row's views and position. The comment list
 * is held by reference, so getCount follows whatever the caller puts into it.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.ui.ComplainDetailActivity;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.AwardPost;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ComplainPostDetailAdapter extends BaseAdapter {

	/**
	 * Owning screen; it receives every click made in a row and the playback calls.
	 */
	private ComplainDetailActivity mActivity;

	/**
	 * Assigned by reference, not copied, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private List<Comment> commentList;

	private final LayoutInflater layoutInflater;

	public ComplainPostDetailAdapter(ComplainDetailActivity activity,
			List<Comment> items) {
		mActivity = activity;
		commentList = items;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with a comment when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		// A row is inflated only when no recycled view is offered; a recycled view brings its
		// holder back from the tag, so the cast relies on every row having come through this
		// branch.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_complain_detail_comment_item, parent,
					false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// A position past the list's end returns the recycled row with its old contents unchanged.
		if (position < commentList.size()) {
			dealDynamicView(mViewHodler, position);
		}
		return convertView;
	}

	/**
	 * Caches every child view once per inflated row so later binds skip repeated lookups; each
	 * cast must match the view type in the row layout.
	 */
	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.botton_divider = convertView
				.findViewById(R.id.botton_divider);
		mViewHodler.rlCommentLayout = (RelativeLayout) convertView
				.findViewById(R.id.rl_comment_layout);
		mViewHodler.rlCommentAdd = (RelativeLayout) convertView
				.findViewById(R.id.rl_comment_add);
		mViewHodler.rlCommentContent = (RelativeLayout) convertView
				.findViewById(R.id.rl_comment_content);
		mViewHodler.avtaer = (SimpleDraweeView) convertView
				.findViewById(R.id.comment_study_avatar);
		mViewHodler.name = (TextView) convertView
				.findViewById(R.id.comment_study_name);
		mViewHodler.time = (TextView) convertView
				.findViewById(R.id.comment_study_time);
		mViewHodler.content = (TextView) convertView
				.findViewById(R.id.comment_content);
		mViewHodler.likeComment = (LinearLayout) convertView
				.findViewById(R.id.like_comment);
		mViewHodler.likeCommentBt = (Button) convertView
				.findViewById(R.id.like_comment_bt);
		mViewHodler.likeCommentNumberTx = (TextView) convertView
				.findViewById(R.id.like_comment_number_tx);
		mViewHodler.awardComment = (LinearLayout) convertView
				.findViewById(R.id.award_comment);
		mViewHodler.awardCommentTx = (TextView) convertView
				.findViewById(R.id.award_comment_tx);
		mViewHodler.topicPostAudioLayout = (LinearLayout) convertView
				.findViewById(R.id.topic_post_audio_layout);
		mViewHodler.downloadVoice = (ProgressBar) convertView
				.findViewById(R.id.download_voice);
		mViewHodler.imageAudioAnimation = (ImageView) convertView
				.findViewById(R.id.image_audio_animation);
		mViewHodler.texAudioTime = (TextView) convertView
				.findViewById(R.id.tex_audio_time);
		mViewHodler.tvFloor = (TextView) convertView.findViewById(R.id.tv_floor);
	}

	@SuppressWarnings("deprecation")
	private void dealDynamicView(final ViewHodler mViewHodler, final int position) {
		final Comment item = commentList.get(position);
		// A floor of 0 shows blank text; a floor of 3 shows "3" followed by the floor suffix.
		if (item.getFloor() == 0) {
			mViewHodler.tvFloor.setText("");
		} else {
			mViewHodler.tvFloor.setText("" + item.getFloor() + "楼");
		}

		// An id equal to "add" marks a placeholder row that shows the add section instead of the
		// comment body; getId must not return null here.
		if (item.getId().equals("add")) {
			mViewHodler.rlCommentAdd.setVisibility(View.VISIBLE);
			mViewHodler.rlCommentContent.setVisibility(View.GONE);
		} else {
			mViewHodler.rlCommentAdd.setVisibility(View.GONE);
			mViewHodler.rlCommentContent.setVisibility(View.VISIBLE);
		}

		// Without a student, the name, time and avatar views keep whatever the recycled row
		// showed.
		if (item.getStudent() != null) {
			// A null or empty user name falls back to the user id.
			if (item.getStudent().getUserName() != null
					&& !"".equals(item.getStudent().getUserName())) {
				mViewHodler.name.setText(item.getStudent().getUserName());
			} else {
				mViewHodler.name.setText(item.getStudent().getUserId());
			}
			mViewHodler.time
					.setText(StringFomat.getYearDateString(
							item.getTimestamp(), mActivity));
			if (!TextUtils.isEmpty(item.getStudent().getAvatar())) {
				String url = Utils.getPicturThumbnailUrl(item
						.getStudent().getAvatar(), Constants.headImageSize);
				mViewHodler.avtaer.setImageURI(Uri.parse(url));
			} else {
				mViewHodler.avtaer.setImageURI(Uri
						.parse("res:///" + R.mipmap.avatar_default));
			}
		}
		// A non-null own-like record shows the like button as selected.
		if (item.getMyLike() != null) {
			mViewHodler.likeCommentBt.setSelected(true);
		} else {
			mViewHodler.likeCommentBt.setSelected(false);
		}
		mViewHodler.likeCommentNumberTx.setText("" + item.getLikes());
		// Each award appends one formatted string built from its name and amount, with no
		// separator between awards; types other than prize and money append nothing, so a list
		// holding only such types shows the award area with empty text.
		if (item.getAwards() != null && !item.getAwards().isEmpty()) {
			mViewHodler.awardComment.setVisibility(View.VISIBLE);
			StringBuffer stringBuffer = new StringBuffer();
			for (AwardPost mAwardPost : item.getAwards()) {
				// getType must be non-null, since equals is called on it.
				if (mAwardPost.getType().equals("prize")) {
					stringBuffer
							.append(mActivity.getString(
									R.string.topic_comment_award_prize,
									mAwardPost.getName(),
									mAwardPost.getAmount()));
				} else if (mAwardPost.getType().equals("money")) {
					stringBuffer
							.append(mActivity.getString(
									R.string.topic_comment_award_money,
									mAwardPost.getName(),
									mAwardPost.getAmount()));
				}
			}
			mViewHodler.awardCommentTx.setText(stringBuffer);
		} else {
			mViewHodler.awardComment.setVisibility(View.GONE);
		}

		// Empty text with attachments is treated as a voice comment: the audio bar shows the first
		// attachment's duration, which is in milliseconds, so 65000 shows as 65 seconds. An empty
		// attachment list is handled as a text comment.
		if (StringUtils.isEmpty(item.getContent())
				&& item.getAttachments() != null
				&& !item.getAttachments().isEmpty()) {
			// In a voice comment the text line shows only the @ mention, and it is hidden when
			// there is no mention.
			if (item.getAtUser() != null && item.getAtUser().getUserName() != null) {
				String content = mActivity.getString(
						R.string.topic_comment_msg, item.getAtUser().getUserName());
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.content.setText(content);
			} else {
				mViewHodler.content.setVisibility(View.GONE);
			}

			mViewHodler.imageAudioAnimation
					.setImageResource(R.mipmap.tiezi_video3);
			mViewHodler.topicPostAudioLayout.setVisibility(View.VISIBLE);
			mViewHodler.texAudioTime.setText(Utils.showTime((int) item
					.getAttachments().get(0).getDuration() / 1000));

		} else {
			// Text comment: the @ mention text is prefixed to the content, then ExpressionUtil
			// processes expressions over the whole span with the 18 and 18 size arguments.
			try {
				String content = item.getContent();
				if (item.getAtUser() != null
						&& item.getAtUser().getUserName() != null) {
					content = mActivity.getString(
							R.string.topic_comment_msg,
							item.getAtUser().getUserName())
							+ content;
				}
				Spannable span = new SpannableString(content);
				// 处理表情FC
				ExpressionUtil.dealExpressionFC(mActivity, span, 0,
						span.length(), 18, 18);
				mViewHodler.content.setText(span);
				mViewHodler.content.setVisibility(View.VISIBLE);
				mViewHodler.topicPostAudioLayout.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Listeners are replaced on every bind so they capture this row's item and position, not
		// those of the comment the view was recycled from.
		mViewHodler.likeComment.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				mActivity.sendCommentLike(item);
			}
		});

		// The like area and the button itself send the same like request.
		mViewHodler.likeCommentBt.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				mActivity.sendCommentLike(item);
			}
		});

		mViewHodler.avtaer.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				if (mActivity != null && item.getStudent() != null) {
					UserInfo userInfo = item.getStudent();
					UserInfo myUserInfo = mActivity.getUserInfo();
					// Viewing one's own avatar opens the profile with mode 5, anyone else with
					// mode 0. A comment with no student opens nothing.
					if (myUserInfo != null
							&& myUserInfo.getUserId() == userInfo.getUserId()) {
						StudyMateJumpManager.jumpToStudyMateInfo(mActivity,
								myUserInfo, 5);
					} else {
						StudyMateJumpManager.jumpToStudyMateInfo(mActivity,
								userInfo, 0);
					}
				}
			}
		});

		// Tapping the comment area asks the activity to show its comment view for this comment.
		mViewHodler.rlCommentLayout
				.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						mActivity.showCommentView(item);
					}
				});

		mViewHodler.rlCommentAdd
				.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
					}
				});

		// Passes this row's animation, duration and progress views, together with the position, to
		// the activity's playback method.
		mViewHodler.topicPostAudioLayout
				.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						mActivity.adapterPlay(
								mViewHodler.imageAudioAnimation,
								mViewHodler.texAudioTime,
								mViewHodler.downloadVoice, position);
					}
				});

		// Called once per bound row, after all views and listeners have been set.
		mActivity.adapterPlay();
	}

	/**
	 * One instance per inflated row, stored in the row's tag; its fields are filled once by
	 * findViewById.
	 */
	private class ViewHodler {

		private View botton_divider;

		private RelativeLayout rlCommentLayout;

		private RelativeLayout rlCommentAdd;

		private RelativeLayout rlCommentContent;

		private LinearLayout awardComment;

		private TextView awardCommentTx;

		private SimpleDraweeView avtaer;

		private TextView name;

		private TextView time;

		private TextView content;

		private LinearLayout likeComment;

		private Button likeCommentBt;

		private TextView likeCommentNumberTx;

		private LinearLayout topicPostAudioLayout;

		private ProgressBar downloadVoice;

		private ImageView imageAudioAnimation;

		private TextView texAudioTime;

		private TextView tvFloor;
	}

}
