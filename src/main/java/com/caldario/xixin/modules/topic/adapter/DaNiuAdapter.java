/*
 * Shows topic posts with the base adapter's content, plus a section holding the author's intro
 * text and a badge image.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;

import java.util.List;

/***************
 * 大牛adapter
 ***********************/
public class DaNiuAdapter extends NewTopicPostBaseNewAdapter<TopicPost> {
    public DaNiuAdapter(Context context, List<TopicPost> data) {
        super(context, data,false);
    }

    @Override
    public void convert(ViewHolder holder, TopicPost item, int position) {
        // Base content is filled first, then the extra section is made visible for every row.
        setContentData(holder,item,position);
        holder.setVisible(R.id.ll_da_niu,true);
        // With no student, the description and badge keep whatever the recycled row showed.
        if (item.getStudent() != null) {
            // An empty or null intro shows a fixed placeholder text instead.
            if (!StringUtils.isEmpty(item.getStudent().getBigcowIntro())) {
                holder.setText(R.id.tv_da_niu_desc,item.getStudent().getBigcowIntro());
            }else {
                holder.setText(R.id.tv_da_niu_desc,"大牛很懒,没写简介");
            }
            holder.setVisible(R.id.iv_study,true);
            holder.setBackgroundRes(R.id.iv_study,R.mipmap.topic_da_niu);
        }
    }
}
