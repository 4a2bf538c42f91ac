/*
 * Renders a ranked list of students' discussion contributions, one DiscussAndStudentRelation per
 * row, through the shared CommonAdapter row layout.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;

import java.util.List;

public class ContributionAdapter extends CommonAdapter<DiscussAndStudentRelation> {

    public ContributionAdapter(Context context, List<DiscussAndStudentRelation> datas) {
        super(context, datas, R.layout.activity_topic_post_ranking_item);
    }

    @Override
    public void convert(ViewHolder holder, DiscussAndStudentRelation discussAndStudentRelation, int
            position) {
        // The name slot holds the formatted post and recommendation counts, and the details slot
        // holds the user name; getStudent must be non-null.
        holder.setText(R.id.study_name, mContext.getString(R.string.discuss_contribution_remmend, discussAndStudentRelation.getPosts(),
                discussAndStudentRelation.getRecommends()));
        holder.setHeadImage(R.id.study_avatar, discussAndStudentRelation.getStudent().getAvatar());
        holder.setText(R.id.study_ranking_details, discussAndStudentRelation.getStudent().getUserName());
        // Hides the ticket and shows the rank, which is the position plus one, so the first row
        // reads 1.
        holder.setVisible(R.id.item_ticket, false);
        holder.setVisible(R.id.ranking_tx, true);
        holder.setText(R.id.ranking_tx, position + 1 + "");
    }
}
