/*
 * Shows suggested study mates as rows with an avatar, a name, a summary of sex, age and region, a
 * line about recent activity, and a button that toggles following. dataType is fixed at
 * construction and decides whether the activity line names a finished task or a recently updated
 * post. The button posts a follow request when the record has no fan relation, and deletes the
 * relation by its id when it has one. Both success callbacks update the record's relation and then
 * restyle the same button through setStatusTv, the one place that maps relation presence to
 * background and label. The region text is looked up from an address database file in the app's
 * files directory.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.FindStudyMate;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class FindStudymateAdapter extends BaseAdapter {
	private List<FindStudyMate> mData;
	private LayoutInflater mInflater;
	private Activity mContext;
	private int dataType;

	public FindStudymateAdapter(List<FindStudyMate> list, Activity context,
			int dataType) {
		this.mData = list;
		this.mInflater = LayoutInflater.from(context);
		mContext = context;
		this.dataType = dataType;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.adapter_item_find_studymate, null);
			ViewHolder holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.adpater_item_find_studymate_name_tv);
			holder.tvInfo = (TextView) convertView
					.findViewById(R.id.adpater_item_find_studymate_info_tv);
			holder.tvUpdate = (TextView) convertView
					.findViewById(R.id.adpater_item_find_studymate_updateinfo_tv);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.adpater_item_attention_status_btn);
			holder.ivAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.adpater_item_find_studymate_icon);
			holder.ivAvatar.setHierarchy(Constants
					.getFrescoTouxHierarchy(mContext.getResources()));

			convertView.setTag(holder);

		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();

		final FindStudyMate info = mData.get(position);

		holder.ivAvatar.setImageURI(Uri.parse(info.getStudentHeadImg() != null ? info
				.getStudentHeadImg() : ""));
		holder.tvName.setText(info.getStudentName());
		String infoString;
		// Sex 0 gives "女" and any other value gives "男". For example, sex 1, age 12 and region
		// text R build "男,12岁,R".
		if (info.getStudentSex() == 0) {
			infoString = "女";
		} else {
			infoString = "男";
		}
		// The age part is added only for positive ages, so an age of 0 leaves it out.
		if (info.getStudentAge() > 0) {
			infoString += ("," + info.getStudentAge() + "岁");
		}
		String adre = getAdress(info);

		// getAdress returns "" when no lookup happens, and this check then leaves the region part
		// out.
		if (adre != null && !"".equals(adre)) {
			infoString += ("," + adre);
		}
		holder.tvInfo.setText(infoString);
		// dataType 3 shows the completed task name. Any other value shows the title of the
		// recently updated post.
		if (dataType == 3) {
			holder.tvUpdate.setText("完成了" + info.getTaskName() + "任务");

		} else {
			holder.tvUpdate.setText("刚更新：" + info.getPostTitle());
		}

		// The button is restyled on every bind, because a recycled row may still show another
		// record's state.
		setStatusTv(info, holder.tvStatus);
		holder.tvStatus.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// With no relation, this taps to follow by the student id. Otherwise it cancels
				// using the relation's own id, not the user id.
				if (info.getMyFan() == null) {
					updateStudyMateFollowed(info, holder.tvStatus, info
							.getStudentId());
				} else {
					cancelAttention(info.getMyFan().getId(), info,
							holder.tvStatus);
				}

			}

		});

		return convertView;
	}

	private class ViewHolder {
		private SimpleDraweeView ivAvatar;
		private TextView tvName;
		private TextView tvInfo;
		private TextView tvUpdate;
		private TextView tvStatus;
	}

	/**
	 * Returns "" unless the trimmed area code is longer than one character and the address
	 * database file exists and is non-empty.
	 */
	private String getAdress(FindStudyMate info) {
		String nowaddress = info.getAreaCode();
		if (null != nowaddress)
			nowaddress = nowaddress.trim();
		String address = "";
		if (null != nowaddress && nowaddress.length() > 1) {
			File file = new File(mContext.getFilesDir(), "address.db");
			if (file.exists() && file.length() > 0) {
				// Concatenating the File with "" passes its path as a String.
				address = Utils.getAddress(file + "", nowaddress);
			}
		}
		return address;
	}

	/**
	 * A record with a relation gets the plain circle background and the "attened" label. A record
	 * without one gets the green button and the "atten_btn" label.
	 */
	private void setStatusTv(FindStudyMate info, TextView tvStatus) {
		if (info.getMyFan() != null) {
			tvStatus.setBackgroundResource(R.drawable.shape_plan_circle);
			tvStatus.setText(R.string.attened);

		} else {
			tvStatus
					.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
			tvStatus.setText(R.string.atten_btn);

		}
	}

	private void updateStudyMateFollowed(final FindStudyMate info,
			final TextView tvStatus, int userId) {
		StudyMateResquestUtil.postAttentionUser(userId, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				Fans fan = (Fans) data;
				// The returned relation is stored on the record, so the next tap on this row
				// cancels instead of following again.
				info.setMyFan(fan);
				setStatusTv(info, tvStatus);

			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

		});

	}

	/**
	 * fanId is the id of the fan relation to delete. On success the record's relation is cleared,
	 * so the button offers to follow again.
	 */
	public void cancelAttention(String fanId, final FindStudyMate info,
			final TextView tvStatus) {
		StudyMateResquestUtil.deleteAttentionUser(fanId, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// Clearing the relation makes setStatusTv and the next tap treat the user as not
				// followed.
				info.setMyFan(null);
				setStatusTv(info, tvStatus);

			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

		});

	}

}
