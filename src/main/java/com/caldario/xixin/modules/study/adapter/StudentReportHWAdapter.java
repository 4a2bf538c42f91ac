/*
 * Lists a student's homework answers, one row each. A row has a title made of the answer time and
 * the teacher's name, the answer text, an optional score and teacher comment, and a grid of
 * attachments. Each bind of a row that has attachments creates a new StudentHWAttachmentsAdapter
 * for that row's grid. The single field that holds it ends up referring to the adapter of the last
 * row bound. Tapping a picture in the grid calls scanImage, which opens the image viewer over that
 * answer's pictures.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Feedback;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkStudent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudentReportHWAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<HomeWorkStudent> mHw;
	StudentHWAttachmentsAdapter adapterAttachmentsPerHomework;

	public StudentReportHWAdapter(Activity context, List<HomeWorkStudent> mHw) {
		mActivity = context;
		this.mHw = mHw;
	}

	@Override
	public int getCount() {
		return mHw.size();
	}

	@Override
	public Object getItem(int position) {
		return mHw.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder tag. The score and comment views are hidden when
	 * the answer has no feedback, so a recycled row never shows an old score.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		if (convertView == null) {
			v = View.inflate(mActivity, R.layout.adapter_student_hw, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) v
					.findViewById(R.id.student_title_tv);
			holder.scoreRewardTv = (TextView) v
					.findViewById(R.id.student_homework_score_reward_tv);
			holder.contentTv = (TextView) v
					.findViewById(R.id.student_homework_content_tv);
			holder.commentTv = (TextView) v
					.findViewById(R.id.student_homework_comment_from_teacher);
			holder.attachmentGv = (GridView) v
					.findViewById(R.id.student_homework_gy);
			holder.commentLl = (LinearLayout) v
					.findViewById(R.id.student_homework_candy_ll);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		if (position < mHw.size()) {
			HomeWorkStudent hw = mHw.get(position);
			holder.contentTv.setText(hw.getAnswer().getComment());
			final Answer answer = hw.getAnswer();
			Feedback fb = hw.getFeedback();
			if (fb != null) {
				holder.scoreRewardTv.setVisibility(View.VISIBLE);
				holder.commentTv.setVisibility(View.VISIBLE);
				holder.scoreRewardTv.setText(mActivity.getString(
						R.string.score_and, fb.getScore()));
				holder.commentTv.setText(mActivity.getString(
						R.string.comment_from_teacher, fb.getComment()));
			} else {
				holder.scoreRewardTv.setVisibility(View.GONE);
				holder.commentTv.setVisibility(View.GONE);
			}

			holder.contentTv.setText(hw.getAnswer().getComment());
			// The answer timestamp is read by toDate as epoch milliseconds.
			String date = toDate(answer.getTimestamp());
			holder.titleTv.setText(mActivity.getString(
					R.string.study_report_time_titleline, date, hw.getTeacher()
							.getUserName()));

			final List<Attachment> attachments = answer.getAttachments();
			// The grid is hidden when attachments is null or empty. Otherwise a new adapter is
			// built on each bind, because the recycled grid may still hold another row's list.
			if (attachments != null && attachments.size() > 0) {
				holder.attachmentGv.setVisibility(View.VISIBLE);
				adapterAttachmentsPerHomework = new StudentHWAttachmentsAdapter(
						mActivity	, hw.getAnswer().getAttachments());
				holder.attachmentGv.setAdapter(adapterAttachmentsPerHomework);
				holder.attachmentGv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (position <= attachments.size()) {
									if (attachments.get(position)
											.getType() == Attachment.AttachmentType.TYPE_PICTURE) {
										// The listener captures this row's attachments list, so a
										// tap index refers to the list this grid shows.
										scanImage(position, attachments);
									} else if (attachments.get(position)
											.getType() == Attachment.AttachmentType.TYPE_VOICE) {
									}
								}
							}
						});

			} else {
				holder.attachmentGv.setVisibility(View.GONE);
			}

		}

		return v;
	}

	/**
	 * Prints epoch milliseconds as year.month.day hour:minute in the device's default time zone.
	 */
	private String toDate(long time) {
		SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd HH:mm",
				Locale.ENGLISH);
		Date dt = new Date(time);
		return date.format(dt);
	}

	/**
	 * pos is the tapped picture's index among the pictures, since the list passed
	 * to the viewer holds pictures only.
	 */
	private void scanImage(int position, List<Attachment> mAttachments) {
		// The index is taken before the URL is added, so it equals the number of pictures ahead of
		// the tapped one. For example, [pic A, voice, pic B] with position 2 gives urlList [A, B]
		// and pos 1. Items are matched by reference, so duplicate URLs do not shift it.
		ArrayList<String> urlList = new ArrayList<String>();
		int pos = 0;
		for (Attachment item : mAttachments) {
			if (item.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {
				if (item == mAttachments.get(position)) {
					pos = urlList.size();
				}
				urlList.add(item.getUrl());
			}
		}

		XiXinJumpActivityManager.jumpToScanImage(mActivity, R.string.space,
				urlList, pos, 1, 4);
	}

	/**
	 * Views of one homework row, found once when the row is inflated.
	 */
	static class ViewHolder {
		private TextView titleTv;
		private TextView scoreRewardTv;
		private TextView contentTv;
		private TextView commentTv;
		private GridView attachmentGv;
		private LinearLayout commentLl;
	}
}
