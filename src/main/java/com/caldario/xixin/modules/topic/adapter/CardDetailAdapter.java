/*
 * Binds each discussion-and-student relation to a row of the award details list, showing the
 * student's avatar and name, a check-in count text and a rank taken from the row's position in the
 * list.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;

import java.util.List;

public class CardDetailAdapter extends CommonAdapter<DiscussAndStudentRelation> {

    public CardDetailAdapter(Context context, List<DiscussAndStudentRelation> datas) {
        super(context, datas, R.layout.adapter_topic_post_award_details_item);
    }

    @Override
    public void convert(ViewHolder holder, DiscussAndStudentRelation item, int position) {
        holder.setHeadImage(R.id.study_avatar, item.getStudent().getAvatar());
        // An empty name takes this branch and is written as an empty string rather than passing
        // the raw value on.
        if (StringUtils.isEmpty(item.getStudent().getUserName())){
            holder.setText(R.id.study_name, "");
        }else{
            holder.setText(R.id.study_name, item.getStudent().getUserName());
        }
        // The sign count goes inside a fixed check-in text, so 3 becomes 打卡3次.
        holder.setText(R.id.account_tx,"打卡"+item.getSigns()+"次");
        // The rank is one-based: position 0 shows 1 and position 4 shows 5.
        holder.setText(R.id.ranking_tx,(position+1)+"");

    }
}
