/*
 * Binds each challenge to a list row showing its title, description, participant count, the first
 * award's name, quota and picture, and the challenge's first picture. Rows without awards or
 * pictures clear or hide those views.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.Challenge;

import java.util.List;

public class ChallengeListAdapter extends CommonAdapter<Challenge> {
    public ChallengeListAdapter(Context context, List<Challenge> datas) {
        super(context, datas, R.layout.adapter_topic_challenge_list);
    }

    @Override
    public void convert(ViewHolder holder, Challenge item,int position) {
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_desc,item.getDesc());
        holder.setText(R.id.tv_challenge_count,"参与人数："+item.getChallengeNum());
        // When there is no award, the award texts are cleared and the image is hidden, so a recycled
        // row does not show another challenge's award.
        if (item.getAwardsInfo() != null && item.getAwardsInfo().size() > 0) {
            // Only the first award in the list is shown, and any later entries are ignored.
            holder.setText(R.id.tv_award_name, item.getAwardsInfo().get(0).getName());
            holder.setText(R.id.tv_award_count, "名额："+item.getAwardsInfo().get(0).getPeopleNum());
            holder.setContentImage(R.id.awards_image, item.getAwardsInfo().get(0).getPic());
            holder.setVisible(R.id.awards_image,true);
        }else{
            holder.setText(R.id.tv_award_name, "");
            holder.setText(R.id.tv_award_count, "");
            holder.setVisible(R.id.awards_image,false);
        }
        // The content image is hidden when the picture list is null or empty, and shown again when
        // a later item bound to the same row has one.
        if (item.getPicList() != null && item.getPicList().size() > 0) {
            // Only the first picture's URL is loaded.
            holder.setImage_w500(R.id.content_image, item.getPicList().get(0).getUrl());
            holder.setVisible(R.id.content_image,true);
        }else{
            holder.setVisible(R.id.content_image,false);
        }
    }
}
