/*
 * Adapter for the square's hot feed. It reuses the shared topic-post row, but position 2 can be
 * replaced by an advertisement image. All other rows go through the inherited setContentData.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

import java.util.List;

/**
 *@Description: 广场热点的adapter
 */
public class HotStudyDynamicAdapter extends NewTopicPostBaseNewAdapter<TopicPost>
{
    public HotStudyDynamicAdapter(Context context, List<TopicPost> datas)
    {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, TopicPost item, int position)
    {
        // The ad replaces the row only at position 2 and only when that post carries ad data. In
        // that case the person, content, comment, grid and video views are hidden and only
        // content_image shows.
        if (position == 2 && item.getGuangGao() != null)
        {
            holder.setVisible(R.id.person_layout, false);
            holder.setVisible(R.id.rl_comment_bottom, false);
            holder.setVisible(R.id.content_layout, false);
            holder.setVisible(R.id.item_gridview, false);
            holder.setVisible(R.id.iv_video_play, false);

            holder.setVisible(R.id.content_image, true);
            holder.setImage_w500(R.id.content_image, item.getGuangGao().getImgUrl());
        }
        else
        {
            // The three sections hidden by the ad branch are shown again here, because a row that
            // showed the ad can be reused for a normal post.
            holder.setVisible(R.id.person_layout, true);
            holder.setVisible(R.id.rl_comment_bottom, true);
            holder.setVisible(R.id.content_layout, true);


            setContentData(holder, item, position);
        }
    }
}
