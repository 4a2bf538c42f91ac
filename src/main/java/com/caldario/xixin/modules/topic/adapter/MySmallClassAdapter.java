/*
 * Binds SmallClass items into a shared list-row layout, with the icon in the avatar slot and the
 * name in headtext, while tv_desc and view_sharp are hidden.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;

import java.util.List;

public class MySmallClassAdapter extends CommonAdapter<SmallClass>{
	private RelativeLayout.LayoutParams params;
	public MySmallClassAdapter(Context context, List<SmallClass> datas) {
		super(context, datas,R.layout.drag_listview_view);
		// One LayoutParams object is built once and applied to every headtext view. It centres the
		// view vertically to the right of the avatar, with a 10dp left margin.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,  
				RelativeLayout.LayoutParams.WRAP_CONTENT); 
		 params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		 params.addRule(RelativeLayout.RIGHT_OF, R.id.study_avatar);
		 params.setMargins(DeviceUtils.dip2px(10), 0, 0, 0);
	}

	@Override
	public void convert(ViewHolder holder, SmallClass t,int position) {
		holder.setHeadImage(R.id.study_avatar, t.getIcon());
		holder.setVisible(R.id.tv_desc, false);
		TextView view=holder.getView(R.id.headtext);
		view.setLayoutParams(params);
		holder.setVisible(R.id.view_sharp, false);
		holder.setText(R.id.headtext, t.getName());
	}

}
