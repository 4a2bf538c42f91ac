/*
 * Renders ranked users with name, avatar, rank label and score. The card background has rounded
 * top corners on the first row, rounded bottom corners on the last row, and plain white in
 * between.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.List;

public class DreamRankingAdapter extends CommonAdapter<UserInfo> {
    public DreamRankingAdapter(Context context, List<UserInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final UserInfo userInfo, int position) {
        holder.setText(R.id.study_name,userInfo.getUserName());
        holder.setHeadImage(R.id.study_avatar, userInfo.getAvatar());
        // A one-row list gets only the top-rounded background, because position 0 is checked
        // first.
        if (position==0){
            holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_up_radius);
        } else if (position==mDatas.size()-1){
            holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_down_radius);
        }else{
            holder.setBackgroundColor(R.id.topic_post_ranking_rl, Color.WHITE);
        }
        // Rank labels are offset by 4: position 0 reads NO.4 and position 2 reads NO.6.
        holder.setText(R.id.study_ranking_details, "NO."+(position+4));
        holder.setText(R.id.item_ticket, userInfo.getScore()+"分");

    }
}
