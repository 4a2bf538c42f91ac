/*
 * Binds each SmallClassRanking into a caller-supplied layout through CommonAdapter. Each row shows
 * a 1-based rank, the student's name and avatar, and a line with the post count and the
 * featured-post count. The layout must contain every id used here.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;

import java.util.List;

public class SmallClassRankingAdapter extends CommonAdapter<SmallClassRanking> {

	public SmallClassRankingAdapter(Context context, List<SmallClassRanking> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SmallClassRanking smallClassRanking, int position) {
		// The ticket view is hidden in every row of this list.
		holder.setVisible(R.id.item_ticket, false);
		holder.setText(R.id.ranking_tx, position+1 + "");
		// Concatenating "" turns a null name into the text "null" rather than passing null to
		// setText.
		holder.setText(R.id.study_ranking_details, smallClassRanking.getStudent().getUserName() + "");
		holder.setText(R.id.study_name, "发帖量" + smallClassRanking.getPostCount() + ",精华帖" + smallClassRanking.getRmdCount());
		holder.setHeadImage(R.id.study_avatar, smallClassRanking.getStudent().getAvatar());
	}
}
