/*
 * Shows progress posts using the shared row filling from NewTopicPostBaseNewAdapter. It then hides
 * the author block and the type badge, and puts the relative post time into the count field.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * 进度适配器
 *
 */
public class DreamProgressAdapter extends NewTopicPostBaseNewAdapter<TopicPost> {

    public DreamProgressAdapter(Context context, List<TopicPost> datas) {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, final TopicPost topicPost, int position) {
        // The base filling runs first so that the changes below override whatever it set on those
        // views.
        setContentData(holder, topicPost, position);
        holder.setVisible(R.id.person_layout, false);
        holder.setVisible(R.id.content_type_tv, false);
        holder.setText(R.id.apply_count, StringFomat.formatDynamicDate(topicPost.getTimestamp()));
    }
}
