/*
 * Binds users into a caller-supplied layout as a ranking that starts from fourth place: position 0
 * is labelled "NO.4". Each row shows the name, the avatar, the rank label and a score text built
 * from a string resource.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.bean.UserInfo;

import java.util.List;

public class StarRunkingAdapter extends CommonAdapter<UserInfo>{

	public StarRunkingAdapter(Context context, List<UserInfo> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, UserInfo userInfo, int position) {
		holder.setText(R.id.study_name, userInfo.getUserName());
		holder.setHeadImage(R.id.study_avatar, userInfo.getAvatar());
		// The first row gets top rounding, the last row gets bottom rounding and the rest get
		// plain white. A single row gets only top rounding.
		if (position == 0) {
			holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_up_radius);
		} else if (position == mDatas.size()-1) {
			holder.setBackgroundRes(R.id.topic_post_ranking_rl, R.drawable.shape_plan_circle_white_down_radius);
		}else{
			holder.setBackgroundColor(R.id.topic_post_ranking_rl, Color.WHITE);
		}
		//列表从第4名开始
		holder.setText(R.id.study_ranking_details, "NO."+(position+4));
		// getAx is turned into a string and passed as the format argument of topic_ranking_ax.
		holder.setText(R.id.item_ticket, mContext.getString(R.string.topic_ranking_ax, (userInfo.getAx()+"")));
	}
}
