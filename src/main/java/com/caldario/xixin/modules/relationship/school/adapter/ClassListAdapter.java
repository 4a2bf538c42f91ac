/*
 * Lists group entries with an avatar, a name and a count line, and shows a section tag wherever
 * the type changes between neighbouring rows. Each row's effective type is the item's qun type
 * when that is set and non-zero, and its group type otherwise. Type 11 rows are drawn as classes
 * with a student count and type 10 rows as teacher groups; a group id of -1 turns either kind into
 * an "add" row. Tags appear at every type change, so the caller must sort items by type for each
 * type to form one section.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

	private Context mContext;

	private List<GroupInfo> mGroupInfos;

	private int mGunType;

	public ClassListAdapter(Context context, List<GroupInfo> groupInfos,
			int qunType) {
		this.mContext = context;
		this.mGroupInfos = groupInfos;
		this.mGunType = qunType;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never reached with a null list.
		return mGroupInfos == null ? 0 : mGroupInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroupInfos == null ? null : mGroupInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = View.inflate(mContext, R.layout.adapter_class_item, null);
			holder = new ViewHolder();
			holder.groupIv = (SimpleDraweeView) view
					.findViewById(R.id.adapter_class_avatar_iv);
			holder.groupNameTv = (TextView) view
					.findViewById(R.id.adapter_class_name_tv);
			holder.groupNumberTv = (TextView) view
					.findViewById(R.id.adapter_class_number_no_tv);
			holder.tagll = (LinearLayout) view.findViewById(R.id.class_item_tag);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if (position < mGroupInfos.size()) {
			GroupInfo groupInfo = mGroupInfos.get(position);
			// Example: a qun type of 0 with a group type of 10 gives an effective type of 10,
			// while a qun type of 11 wins over any group type.
			int groupType = 0;
			if(groupInfo.getQunType() != null && groupInfo.getQunType() != 0){
			    groupType = groupInfo.getQunType();
			}else {
			    groupType = groupInfo.getGroupType();
            }
            // Row 0 has no previous item, so its tag visibility is left as inflated or as last set
            // on the recycled view.
            if(position > 0){
            	int groupType_ = 0;
            	// The same effective-type rule is applied to the previous item so that the two
            	// values are comparable.
            	if(mGroupInfos.get(position - 1).getQunType() != null && mGroupInfos.get(position - 1).getQunType() != 0){
            		groupType_ = mGroupInfos.get(position - 1).getQunType();
            	}else {
            		groupType_ = mGroupInfos.get(position - 1).getGroupType();
                }
            	// show the section tag where the group type changes
            	boolean isVtag = groupType != groupType_;
            	if(isVtag){
            		holder.tagll.setVisibility(View.VISIBLE);
            	}else {
            		holder.tagll.setVisibility(View.GONE);
				}
            }
            // The count line is made visible again on every bind because a recycled "add class"
            // row may have hidden it.
            holder.groupNumberTv.setVisibility(View.VISIBLE);
		    if (groupType == 11) {
				// A group id of -1 marks the add-new-class entry, which shows a fixed avatar and
				// text and hides the count line; any other id is treated as a real class.
				if(groupInfo.getGroupId() != -1){
					// The avatar stays as an empty string when the item has no group avatar;
					// otherwise the base avatar is shown.
					String groupAvatar = "";
					if (groupInfo.getGroupAvatar() != null) {
						groupAvatar = groupInfo.getBaseAvatar();
					}

					holder.groupIv.setImageURI(Uri.parse(groupAvatar));
					holder.groupNameTv.setText(groupInfo.getGroupName());
					// Every type-11 entry with a real id is cast to MateClassInfo, so it must be
					// that subclass or the cast throws ClassCastException.
					String chatUserNum = ((MateClassInfo)groupInfo).getStudentCount() + "";
					holder.groupNumberTv.setText(this.mContext.getString(R.string.class_no,groupInfo.getGroupId() + "",chatUserNum));
				}else{
				holder.groupIv.setImageResource(R.mipmap.avatar_add_class);
				holder.groupNameTv.setText(R.string.add_new_class);
				holder.groupNumberTv.setVisibility(View.GONE);
			}
		} else if(groupType == 10) {
				// A positive id is a real teacher group and -1 is the add entry. Any other id sets
				// nothing, so the row keeps the views from its last bind.
				if(groupInfo.getGroupId() >0){
					holder.groupIv.setImageResource(R.mipmap.avatar_class);
					holder.groupNameTv.setText(groupInfo.getGroupName());
					// The member count comes from OtherInfo's class member number when OtherInfo
					// is present, and from getMemberCount otherwise; the item must be a
					// TeacherGoupInfo.
					TeacherGoupInfo.OtherInfo otherInfo = ((TeacherGoupInfo)groupInfo).getOtherInfo();
					String classNum = "";
					if(otherInfo != null){
						classNum = otherInfo.getClassMemberNum()+"";
					}else {
						classNum = ((TeacherGoupInfo)groupInfo).getMemberCount() + "";
					}

					// Unlike class rows, this format is filled with the class id, not the group
					// id.
					holder.groupNumberTv.setText(this.mContext.getString(R.string.teacher_qun_no,
							groupInfo.getClassId() + "", classNum));
				}else if(groupInfo.getGroupId() == -1){
					holder.groupIv.setImageResource(R.mipmap.avatar_add_class);
					holder.groupNameTv.setText(R.string.add_teacher_qun);
					holder.groupNumberTv.setText(R.string.connect_with_your_teacher);
				}
			}
		}
		return view;
	}

	private static class ViewHolder {
		private SimpleDraweeView groupIv;
		private TextView groupNameTv;
		private TextView groupNumberTv;
		private LinearLayout tagll;
	}
}
