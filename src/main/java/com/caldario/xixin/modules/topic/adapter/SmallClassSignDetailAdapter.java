/*
 * Fills a fixed row layout with each student's avatar, name, check-in count and 1-based rank.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;

import java.util.List;

public class SmallClassSignDetailAdapter extends CommonAdapter<XbStudent> {

	public SmallClassSignDetailAdapter(Context context,
									 List<XbStudent> datas) {
		super(context, datas, R.layout.adapter_topic_post_award_details_item);
	}

	@Override
	public void convert(ViewHolder holder, XbStudent relation, int position) {
		holder.setHeadImage(R.id.study_avatar, relation.getStudent().getAvatar());
		// A name that StringUtils treats as empty is shown as blank text.
		if(StringUtils.isEmpty(relation.getStudent().getUserName())){
			holder.setText(R.id.study_name, "");
		}else {
			holder.setText(R.id.study_name, relation.getStudent().getUserName());
		}
		// The count comes from getDkCtMaxTimes and is wrapped in fixed prefix and suffix text.
		holder.setText(R.id.account_tx, "打卡" + relation.getDkCtMaxTimes() +"次");
		holder.setText(R.id.ranking_tx, (position+1) + "");
	}

}
