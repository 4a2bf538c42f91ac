/*
 * Fills ranking rows of LikeAmount entries through CommonAdapter, one
 * activity_topic_post_ranking_item row each. convert rounds the top corners of the first row and
 * the bottom corners of the last, and shows the student's name or id with the avatar. It also sets
 * a rank label numbered from NO.4 and the posts and likes counts, formatted through the
 * topic_ranking string.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.modules.topic.bean.LikeAmount;

import java.util.List;

public class TopicRankingAdapter extends CommonAdapter<LikeAmount> {

    public TopicRankingAdapter(Context context, List<LikeAmount> datas) {
        super(context, datas, R.layout.activity_topic_post_ranking_item);
    }

    @Override
    public void convert(ViewHolder holder, LikeAmount likeAmount, int position) {
        // Position 0 is tested first, so in a one-item list the only row gets the top-rounded
        // background and never the bottom one.
        if (position == 0) {
            holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_up_radius);
        } else if (position == mDatas.size() - 1) {
            holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_down_radius);
        } else {
            // Rows between the first and last get a plain colour value instead of a rounded
            // drawable.
            holder.setBackgroundColor(R.id.topic_post_ranking_rl, -1);
        }

        //学生信息
        if (likeAmount.getStudent() != null) {
            if (!StringUtils.isEmpty(likeAmount.getStudent().getUserName())) {
                holder.setText(R.id.study_name, likeAmount.getStudent().getUserName());
            } else {
                holder.setText(R.id.study_name, "" + likeAmount.getStudent().getUserId());
            }
            holder.setHeadImage(R.id.study_avatar, likeAmount.getStudent().getAvatar());
        } else {
            // A missing student clears the name and avatar so that a recycled row does not keep
            // showing an earlier student.
            holder.setText(R.id.study_name, "");
            holder.setHeadImage(R.id.study_avatar, "");
        }

        //数据
        holder.setText(R.id.study_ranking_details, "NO." + (position + 4));
        holder.setText(R.id.item_ticket, mContext.getString(R.string.topic_ranking, likeAmount.getPosts(), likeAmount.getLikes()));
    }

}
