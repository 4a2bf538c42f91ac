/*
 * Shows teachers found by a search, each with an avatar, a name, and an add button or an added
 * label, and adds a chosen teacher to the class given at construction. Like the group search
 * adapter, getCount and getView delete entries with user id 0 or a null or empty name from the
 * caller's list. In the TRANSFER_CLASS_MANAGE mode, dataType hides both controls. Otherwise a
 * local set of the teachers added through this adapter picks the control after each successful
 * add.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.school.ui.SearchAndAddTeacherActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 搜索并添加老师到班级的适配器 
 */
public class SearchTeacherAdapter extends BaseAdapter{
	private List<UserInfo> mList;
	private LayoutInflater mInflater;
	private SearchAndAddTeacherActivity mCtxt;
	private MateClassInfo mClassInfo;
	/**
	 * Display mode; compared only against SearchAndAddTeacherActivity.TRANSFER_CLASS_MANAGE.
	 */
	private int dataType;
	/**
	 * Teachers added through this adapter; a HashSet, so membership follows UserInfo's equals and
	 * hashCode.
	 */
	private Set<UserInfo> mAddedTeachers = new HashSet<UserInfo>();

	public SearchTeacherAdapter(List<UserInfo> schoolList,SearchAndAddTeacherActivity context,MateClassInfo classInfo,int dataType){
		mList = schoolList;
		mInflater = LayoutInflater.from(context);
		mCtxt = context;
		mClassInfo = classInfo;
		this.dataType = dataType;
	}
	
	@Override
	public int getCount() {
		for (Iterator<UserInfo> it = mList.iterator(); it.hasNext();) {
			UserInfo info = it.next();
			// Only null and "" count as missing names here, so a name made of spaces is kept,
			// unlike in the group check.
			if(info.getUserId() == 0 || info.getUserName() == null || info.getUserName().equals("")){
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
			convertView = mInflater.inflate(R.layout.adapter_search_teacher_item, null);
			SchoolItem item = new SchoolItem();
			item.avatarIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_teacher_avatar_iv);
			item.tvName = (TextView) convertView.findViewById(R.id.cs_name);
			item.ivAdd = (ImageView) convertView.findViewById(R.id.cs_add_iv);
			item.tvAdded = (TextView) convertView.findViewById(R.id.cs_added_tv);
			convertView.setTag(item);
		}
		final SchoolItem item = (SchoolItem) convertView.getTag();
		final UserInfo teacher = mList.get(position);
		if(teacher.getUserId() == 0 || teacher.getUserName() == null || teacher.getUserName().equals("")){
			// Dropping the bad entry and notifying makes the list recount and rebind; this row is
			// returned unbound.
			mList.remove(teacher);
			notifyDataSetChanged();
		}else{
			item.avatarIv.setImageURI(Uri.parse(teacher.getAvatar()));
			item.tvName.setText(teacher.getUserName());
			// The mode check comes first, so in that mode even a teacher already added shows no
			// label.
			if(dataType == SearchAndAddTeacherActivity.TRANSFER_CLASS_MANAGE){//创建参数，不显示添加按钮
				item.ivAdd.setVisibility(View.GONE);
				item.tvAdded.setVisibility(View.GONE);
			}else if(mAddedTeachers.contains(teacher)){
				item.ivAdd.setVisibility(View.GONE);
				item.tvAdded.setVisibility(View.VISIBLE);
			}else{
				item.ivAdd.setVisibility(View.VISIBLE);
				item.tvAdded.setVisibility(View.GONE);
			}
			// Rebound on every bind so the button targets the teacher now in this row.
			item.ivAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTeacherToClass(teacher,item);
				}
			});
		}
		return convertView;
	}
	
	private class SchoolItem{
		private SimpleDraweeView avatarIv;
		private TextView tvName;
		private ImageView ivAdd;
		private TextView tvAdded;
	}

	/**
	 * Uses the class id and its group id from the class info given at construction; success marks
	 * this teacher as added and redraws the list.
	 */
	private void addTeacherToClass(final UserInfo userInfo, final SchoolItem item) {
		// The request carries the class id, the class's group id and the teacher's user id, in
		// that order.
		RelationDao.getInstance().joinTeacherToClass(mClassInfo.getId(), mClassInfo.getGroupId(),userInfo.getUserId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				mCtxt.showToastSuccess(R.string.add_succeed);
				mAddedTeachers.add(userInfo);
				notifyDataSetChanged();
			}
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				// Error code 2 shows the text carried in data; every other code shows a generic
				// failure message.
				if(errCode == 2){
					mCtxt.showToastError(data.toString());
				}else{
					mCtxt.showToastError("添加失败~");
				}
			}
		});
	}

}
