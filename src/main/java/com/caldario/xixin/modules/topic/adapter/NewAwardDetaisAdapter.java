/*
 * Fills one ranking row for each AwardsRanking with its rank, name, reward text and avatar, and
 * colours the rank badge by place.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;

import java.util.List;

public class NewAwardDetaisAdapter extends CommonAdapter<AwardsRanking> {

	public NewAwardDetaisAdapter(Context context, List<AwardsRanking> datas) {
		super(context, datas,R.layout.view_award_ranking_item);
	}

	@Override
	public void convert(ViewHolder holder, AwardsRanking t, int position) {
		// position + 1 is evaluated as an integer sum before the string concatenation, so position
		// 0 shows "1".
		holder.setText(R.id.tv_runking_index, position + 1 +"");
		holder.setText(R.id.tv_runking_name,""+t.getStudentName());
		// Type 1 shows the amount as a plain count. Any other type divides it by 100.0, so an
		// amount of 250 shows as 2.5.
		if (t.getType()==1) {
			holder.setText(R.id.tv_runking_award_count, "打赏了"+t.getAmount()+"个糖果");
		}else {
			holder.setText(R.id.tv_runking_award_count, "打赏了"+t.getAmount()/100.0+"元零钱");
		}
		holder.setHeadImage(R.id.iv_head_img, t.getStudentHeadImg());
		
		TextView tvRunkigIndex=holder.getView(R.id.tv_runking_index);
		// Each of the first three places gets its own background colour, and every later place
		// gets a white background with dark text.
		if (position==0) {
			tvRunkigIndex.setBackgroundColor(Color.parseColor("#f65659"));
		}else if (position==1) {
			tvRunkigIndex.setBackgroundColor(Color.parseColor("#ffd210"));
		}else if (position==2) {
			tvRunkigIndex.setBackgroundColor(Color.parseColor("#aee3fd"));
		}else {
			tvRunkigIndex.setBackgroundColor(Color.parseColor("#ffffff"));
			tvRunkigIndex.setTextColor(Color.parseColor("#333333"));
		}
	}

}
