/*
 * Adds an optional selection checkbox to each post row, on top of the base post binding. With
 * isLink set, the selection is held by StudyDynamicPersonActivity through addCheckTopic and
 * removeCheckTopic. Otherwise the adapter keeps post ids in checkList, up to 10. Checkboxes appear
 * only after setShowCheckBox(true), and the selection logic runs only when the context is a
 * StudyDynamicPersonActivity. After each click the activity receives the size of checkList and the
 * list redraws.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.ui.StudyDynamicPersonActivity;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

import java.util.ArrayList;
import java.util.List;

public class StudyDynamicAdapter extends NewTopicPostBaseNewAdapter<TopicPost> {

	/**
	 * Ids of posts selected when not in link mode. The list itself is returned by getCheckList.
	 */
	private List<String> checkList = new ArrayList<String>();

	private boolean isShowCheckBox;
	/**
	 * Re-read from the activity on each bind in link mode.
	 */
	private List<TopicPost> tempList;
	/**
	 * Set only by the four-argument constructor and false otherwise.
	 */
	private boolean isLink;

	public StudyDynamicAdapter(Context context, List<TopicPost> datas, boolean isLast) {
		super(context, datas, isLast);
	}

	public StudyDynamicAdapter(Context context, List<TopicPost> datas, boolean isLast, boolean isLink) {
		super(context, datas, isLast);
		this.isLink = isLink;
	}

	public List<String> getCheckList() {
		return checkList;
	}

	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	@Override
	public void convert(final ViewHolder holder, final TopicPost topicPost, final int position) {
		// Base post content is bound first, then the checkbox state is set on top of it.
		setContentData(holder, topicPost, position);
		holder.setVisible(R.id.radio_button_dynamic, isShowCheckBox);
		if (isShowCheckBox) {
			if (mContext instanceof StudyDynamicPersonActivity) {
				if (isLink){
					tempList = ((StudyDynamicPersonActivity) mContext).getCheckList();
					// In link mode the checked state comes from whether the activity's list
					// contains the post. Otherwise it comes from whether checkList contains the
					// post id.
					if (tempList.contains(topicPost)) {
						holder.setChecked(R.id.radio_button_dynamic, true);
					} else {
						holder.setChecked(R.id.radio_button_dynamic, false);
					}
				} else {
					holder.setChecked(R.id.radio_button_dynamic, checkList.contains(topicPost.getId()));
				}
			}
			
			holder.setOnClickListener(R.id.radio_button_dynamic, new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					// A CheckBox toggles before its click listener runs, so this reads the state
					// after the click.
					boolean isChecked = ((CheckBox) holder.getView(R.id.radio_button_dynamic)).isChecked();
					if (mContext instanceof StudyDynamicPersonActivity){
						if (isChecked){
							if (mContext instanceof StudyDynamicPersonActivity) {
								if (isLink){
									// In link mode the activity decides whether to accept the
									// post. A refusal unchecks the box and shows the 30-post limit
									// message.
									boolean isadd = ((StudyDynamicPersonActivity) mContext).addCheckTopic(topicPost);
									if (!isadd) {
										holder.setChecked(R.id.radio_button_dynamic, false);
										((StudyDynamicPersonActivity) mContext).showToastAlert("最多选择30个帖子");
									}
								} else if (checkList != null && checkList.size() >= 10){
									// Outside link mode, a check with 10 ids already held is
									// undone. The 10th selection is accepted and the 11th is
									// refused.
									holder.setChecked(R.id.radio_button_dynamic, false);
									((StudyDynamicPersonActivity) mContext).showToastAlert("最多选择10个帖子");
								} else {
									// The contains check stops the same id from being added twice.
									if (!checkList.contains(topicPost.getId())) {
										checkList.add(topicPost.getId());
									}
								}
							}
						}else{
							// Unchecking removes the post from both the local list and the
							// activity's list, whichever mode is active.
							checkList.remove(topicPost.getId());
							((StudyDynamicPersonActivity) mContext).removeCheckTopic(topicPost);
						}
						
						if (mContext instanceof StudyDynamicPersonActivity) {
							((StudyDynamicPersonActivity) mContext).setRecommendTet(checkList.size());
						}
						// Rebinds every row so each checkbox matches the current selection.
						notifyDataSetChanged();
					}
				}
			});
			
		}
	}

}
