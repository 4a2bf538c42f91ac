/*
 * Binds column entries into a fixed layout. Each row shows the title, a fixed label drawn in a
 * fixed blue, and a description that depends on how many items the column has.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;

import java.util.List;

/**
 * 个人专栏Apdapter
 */
public class SpecialListAdapter extends CommonAdapter<ZhuanKan>{
	public SpecialListAdapter(Context context, List<ZhuanKan> datas) {
		super(context, datas, R.layout.item_special_list);
	}

	@Override
	public void convert(ViewHolder holder, ZhuanKan zhuanKan, int position) {
		holder.setText(R.id.tv_special_title, zhuanKan.getTitle());
		holder.setText(R.id.tv_special_title_left, "连载");
		holder.setTextColor(R.id.tv_special_title_left, Color.parseColor("#0068b7"));
		// Zero items shows a fixed placeholder. Otherwise the count goes in parentheses, followed
		// by the title of getZkItem when it exists. For example, 3 items with item "Intro" give
		// "已更新到(3),Intro", and nothing follows the comma when getZkItem is null.
		if (zhuanKan.getItems() == 0) {
			holder.setText(R.id.tv_special_desc, "暂无更新,快来填坑");
		} else {
			if (zhuanKan.getZkItem() != null) {
				holder.setText(R.id.tv_special_desc,
						"已更新到(" + zhuanKan.getItems() + ")," + zhuanKan.getZkItem().getTitle());
			}else{
				holder.setText(R.id.tv_special_desc,
						"已更新到(" + zhuanKan.getItems() + ")," + "");
			}
		}
	}
}
