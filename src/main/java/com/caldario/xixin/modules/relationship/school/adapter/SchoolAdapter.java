/*
 * Shows searched teacher groups, each with a name, a number line, and either a join button or a
 * joined label, and lets the user join one. getCount and getView both drop groups whose id is 0 or
 * whose name is null or blank. They remove these from the list passed in, so the caller's list is
 * shortened too. Joining goes through RelationDao. On success the group enters a local joined set,
 * and that set together with the group's own isJoin flag decides which control the row shows after
 * the redraw.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.school.ui.SearchSchoolActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 搜索到的教师群列表的适配器 
 */
public class SchoolAdapter extends BaseAdapter{

	private List<TeacherGoupInfo> mList;
	private LayoutInflater mInflater;
	private SearchSchoolActivity mCtxt;
	/**
	 * Groups joined through this adapter, so they show as joined even though this code never
	 * changes their isJoin flag; a HashSet, so it relies on TeacherGoupInfo's equals and hashCode.
	 */
	private Set<TeacherGoupInfo> mJoined = new HashSet<TeacherGoupInfo>();
	
	public SchoolAdapter(List<TeacherGoupInfo> schoolList,SearchSchoolActivity context){
		mList = schoolList;
		mInflater = LayoutInflater.from(context);
		mCtxt = context;
	}
	
	@Override
	public int getCount() {
		// Uses the iterator's remove so the list can be changed while it is walked; e.g. groups
		// with ids 0, 12 and 34, where 34 is named "  ", leave one entry and a count of 1.
		for (Iterator<TeacherGoupInfo> it = mList.iterator(); it.hasNext();) {
			TeacherGoupInfo info = it.next();
			if(info.getGroupId() == 0 || info.getGroupName() == null || info.getGroupName().trim().length() == 0){
				it.remove();
			}
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.adapter_choose_school_item, null);
			SchoolItem item = new SchoolItem();
			item.tvName = (TextView) convertView.findViewById(R.id.cs_name);
			item.tvAmount= (TextView) convertView.findViewById(R.id.cs_member_amount);
			item.ivAdd = (ImageView) convertView.findViewById(R.id.cs_add_iv);
			item.tvAdded = (TextView) convertView.findViewById(R.id.cs_added_tv);
			convertView.setTag(item);
		}
		// The holder is read from the tag for new and reused rows alike, since a new row has just
		// had it set.
		final SchoolItem item = (SchoolItem) convertView.getTag();
		final TeacherGoupInfo school = mList.get(position);
		// Second guard for bad entries that reached the list after the last count; removing one
		// and notifying makes the list ask for the count and rows again, and this row is returned
		// unbound.
		if(school.getGroupId() == 0 || school.getGroupName() == null || school.getGroupName().trim().length() == 0){
			mList.remove(school);
			notifyDataSetChanged();
		}else{
			item.tvName.setText(school.getGroupName());
			// The format string gets the group id and member count as text; e.g. id 1024 with 35
			// members passes "1024" and "35".
			item.tvAmount.setText(mCtxt.getString(R.string.teacher_qun_no, school.getGroupId()+"",school.getMemberCount()+""));
			if(school.isJoin() || mJoined.contains(school)){
				item.tvAdded.setVisibility(View.VISIBLE);
				item.ivAdd.setVisibility(View.GONE);
			}else{
				item.tvAdded.setVisibility(View.GONE);
				item.ivAdd.setVisibility(View.VISIBLE);
			}
			// A new listener is set on each bind, so the button joins the group now shown in this
			// row and not one from an earlier use of the view.
			item.ivAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addToSchool(school,item);
				}
			});
		}
		return convertView;
	}
	
	private class SchoolItem{
		private TextView tvName;
		private TextView tvAmount;
		private ImageView ivAdd;
		private TextView tvAdded;
	}

	/**
	 * Joins by teacher group id, not group id; on success the group is remembered as joined and
	 * the list is redrawn.
	 */
	public void addToSchool(final TeacherGoupInfo groupInfo, final SchoolItem item) {
		RelationDao.getInstance().joinTeacherQun(groupInfo.getTeacherGroupId(), mCtxt.getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mCtxt.showToastSuccess("添加成功~");
				mJoined.add(groupInfo);
				notifyDataSetChanged();
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				mCtxt.showToastError("添加失败~");
			}
		});
	}
}
