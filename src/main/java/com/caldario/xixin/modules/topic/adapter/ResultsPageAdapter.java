/*
 * Reuses AudioPageAdapter's binding for pages of TopicPost lists, then hides both play icons so
 * these pages show posts without playback buttons.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

import java.util.List;

public class ResultsPageAdapter extends AudioPageAdapter {

    public ResultsPageAdapter(Context context, List<List<TopicPost>> datas) {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, List<TopicPost> topicPosts, int position) {
        super.convert(holder, topicPosts, position);
        // Hiding runs after super.convert, so it overrides whatever visibility the parent binding
        // gave these icons.
        holder.setVisible(R.id.iv_play, false);
        holder.setVisible(R.id.iv_play2, false);
    }
}
