/*
 * Binds ranking rows that start at fourth place: name, avatar, rank label and recommended-post
 * count. The first and last rows get rounded backgrounds so the rows form one card.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.List;

public class RedPersonRankingAdapter extends CommonAdapter<UserInfo> {


    public RedPersonRankingAdapter(Context context, List<UserInfo> datas) {
        super(context, datas, R.layout.activity_topic_post_ranking_item);
    }

    @Override
    public void convert(ViewHolder holder, UserInfo userInfo, int position) {

        holder.setText(R.id.study_name, userInfo.getUserName());
        holder.setHeadImage(R.id.study_avatar, userInfo.getAvatar());
        if (position == 0) {
            holder.setBackgroundRes(R.id.topic_post_ranking_rl,R.drawable.shape_plan_circle_white_up_radius);
        } else if (position == mDatas.size() - 1) {
            holder.setBackgroundRes(R.id.topic_post_ranking_rl,R.drawable.shape_plan_circle_white_down_radius);
        } else {
            holder.setBackgroundColor(R.id.topic_post_ranking_rl, Color.WHITE);
        }
        // Offset of 4: position 0 shows NO.4 and position 2 shows NO.6.
        holder.setText(R.id.study_ranking_details,"NO."+(position+4));
        // Without a topic the count text is not set, so a recycled row keeps its old value.
        if(userInfo.getTopic()!=null){
            holder.setText(R.id.item_ticket,"精华帖"+userInfo.getTopic().getRecommend());
        }
    }


}
