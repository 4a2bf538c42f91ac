/*
 * Lists groups, each with its class name and an icon for starting a discussion from a class.
 * getView reuses rows through a ChildViewHolder and picks the icon by class type: types 5, 6 and 1
 * get fixed images. Any other type loads the group avatar URL through ImageLoader, and falls back
 * to the type 1 image when no avatar is set.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

public class StartDiscussionToClassAdapter extends BaseAdapter {
	private Context mCtx;
	private List<GroupInfo> mList;
	private DisplayImageOptions mBuild;

	public StartDiscussionToClassAdapter(Context ctx, List<GroupInfo> list) {
		mCtx = ctx;
		mList = list;
		mBuild = Constants.getUserFaceOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the GroupInfo at the position, or null when the list is missing or the position
		// is past its end.
		if (mList != null && mList.size() > position) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (mList != null && mList.size() > position) {
			mList.get(position).getClassId();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holde = null;
		View view;
		if (convertView == null) {
			view = View.inflate(mCtx,
					R.layout.adapter_start_discussion_to_class_item, null);
			holde = new ChildViewHolder();
			holde.mClassNameTv = (TextView) view
					.findViewById(R.id.start_discussion_class_name_tv);
			holde.mIconIv = (ImageView) view
					.findViewById(R.id.start_discussion_class_avtor_iv);
			view.setTag(holde);
		} else {
			view = convertView;
			holde = (ChildViewHolder) view.getTag();
		}
		// The bounds guard leaves a recycled row unchanged for out-of-range positions.
		if (position < mList.size()) {
			final GroupInfo groupInfo = mList.get(position);
			holde.mClassNameTv.setText(groupInfo.getClassName());
			Integer ct = groupInfo.getClassType();
			int classType = 0;
			// A null class type is treated as 0 so unboxing cannot throw; 0 falls through to the
			// avatar branch.
			if (ct == null) {
				classType = 0;
			}else{
				classType = ct;
			}
			String avator = groupInfo.getGroupAvatar();
			if(classType == 5){
				holde.mIconIv.setImageResource(R.drawable.teacher_qun_avator);
			}else if(classType == 6){
				holde.mIconIv.setImageResource(R.mipmap.class_type_custom_tip);
			}else if(classType == 1){
				holde.mIconIv.setImageResource(R.mipmap.class_type_original_tip);
			}else{
				// A null or empty avatar shows the same image as type 1 instead of starting a
				// load.
				if(avator == null || "".equals(avator)){
					holde.mIconIv.setImageResource(R.mipmap.class_type_original_tip);
				}else{
					ImageLoader
					.getInstance()
					.displayImage(
							avator,
							new ImageViewAware(holde.mIconIv),
							Constants.AVATAR_IMA_SIZE,
							mBuild, null);
				}
			}
		}
		return view;
	}

	public static class ChildViewHolder {
		private TextView mClassNameTv;
		private ImageView mIconIv;
	}
}
