/*
 * Binds one award row per entry: the winner's name, or the user id when the name is null or empty,
 * the avatar, a rank of position plus one (position 0 shows 1), and an amount line whose format is
 * picked by the award type.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.Award;

import java.util.List;

public class AwardDetaisAdapter extends CommonAdapter<Award> {

	public AwardDetaisAdapter(Context context, List<Award> datas) {
		super(context, datas, R.layout.adapter_topic_post_award_details_item);
	}

	@Override
	public void convert(ViewHolder holder, Award award, int position) {
		if (award.getStudent() != null) {
			if (award.getStudent().getUserName() == null
					|| "".equals(award.getStudent().getUserName())) {
				holder.setText(R.id.study_name,
						award.getStudent().getUserId() + "");
			} else {
				holder.setText(R.id.study_name,
						award.getStudent().getUserName());
			}

			holder.setHeadImage(R.id.study_avatar, award.getStudent()
					.getAvatar());
		}
		holder.setText(R.id.ranking_tx, (position + 1) + "");
		// Only the types "money" and "prize" set the amount text; any other type, or null, leaves
		// that view as it was last bound.
		if(award.getType() != null && award.getType().equals("money")){
			holder.setText(R.id.account_tx, mContext.getString(R.string.topic_topic_post_award_uit_money,award.getAmount()));
		}else if(award.getType() != null && award.getType().equals("prize")){
			holder.setText(R.id.account_tx, mContext.getString(R.string.topic_topic_post_award_uit_prize,award.getAmount()));
		}
		
	}

}
