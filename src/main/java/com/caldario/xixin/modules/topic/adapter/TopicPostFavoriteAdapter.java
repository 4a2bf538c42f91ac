/*
 * Binds favourite entries to list rows, passing the post wrapped by each favourite to the parent's
 * setContentData. It can also show a per-row checkbox for multi-select. Selection state lives in
 * the hosting StudyDynamicPersonActivity: each bind reads that activity's check list to set the
 * box, and each tap asks it to add or remove the post. setShowCheckBox must be set before rows are
 * bound for the box to appear.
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
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;

import java.util.List;

public class TopicPostFavoriteAdapter extends NewTopicPostBaseNewAdapter<TopicPostFavorites> {

    /**
     * Read on every bind; while false, the checkbox is hidden and the activity is never cast or
     * queried.
     */
    private boolean isShowCheckBox;
    private List<TopicPost> checkList;

    public TopicPostFavoriteAdapter(Context context, List<TopicPostFavorites> datas) {
        super(context, datas, false);
    }

    @Override
    public void convert(final ViewHolder holder, final TopicPostFavorites topicPostFavorites, int position) {
        setContentData(holder, topicPostFavorites.getPost(), position);
        holder.setVisible(R.id.radio_button_dynamic, isShowCheckBox);
        if(isShowCheckBox) {
            // The list is fetched again on each bind, so rows always reflect the activity's
            // current selection; mContext must be StudyDynamicPersonActivity here or the cast
            // fails.
            checkList = ((StudyDynamicPersonActivity) mContext).getCheckList();
            // Membership is decided by the contains check on TopicPost, which uses that class's
            // equals.
            holder.setChecked(R.id.radio_button_dynamic, checkList.contains(topicPostFavorites.getPost()));
            // toggles whether the post is in the selection list
            holder.setOnClickListener(R.id.radio_button_dynamic, new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // The box's state is read when the tap is handled, and that state decides
                    // whether to add or remove the post.
                    boolean isSelect = ((CheckBox) holder.getView(R.id.radio_button_dynamic)).isChecked();
                    if (isSelect) {
                        boolean isAdd = ((StudyDynamicPersonActivity) mContext).addCheckTopic(topicPostFavorites.getPost());
                        // When the activity refuses the add, the box is unchecked again and a
                        // toast is shown whose text states a limit of 30 posts.
                        if (!isAdd) {
                            holder.setChecked(R.id.radio_button_dynamic, false);
                            if (mContext instanceof StudyDynamicPersonActivity) {
                                ((StudyDynamicPersonActivity) mContext).showToastAlert("最多选择30个帖子");
                            }
                        }
                    } else {
                        ((StudyDynamicPersonActivity) mContext).removeCheckTopic(topicPostFavorites.getPost());
                    }
                    // Redraws every row so that every checkbox matches the activity's list after
                    // this change.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

}
