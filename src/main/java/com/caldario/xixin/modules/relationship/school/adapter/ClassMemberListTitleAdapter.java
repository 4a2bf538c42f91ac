/*
 * Shows title strings in a list that looks endless. With more than one title, the count is
 * Integer.MAX_VALUE and each position wraps by modulo 3 onto the first three titles, so scrolling
 * repeats them in a cycle. With exactly one title, the count is 1.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.i.XixinOnClickListener;

import java.util.List;

public class ClassMemberListTitleAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> mTitleList;

	public ClassMemberListTitleAdapter(Context context, List<String> titleList) {
		this.mContext = context;
		this.mTitleList = titleList;
	}

	@Override
	public int getCount() {
		// When there is not exactly one title, positions reach index 2 after the modulo, so the
		// list must hold at least three titles; with two titles, position 2 throws
		// IndexOutOfBoundsException.
		return mTitleList.size() == 1 ? mTitleList.size() : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mTitleList.get(position % 3);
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
			view = View.inflate(mContext,
					R.layout.adapter_class_member_list_title, null);
			holder = new ViewHolder();
			holder.titleNameTv = (TextView) view
					.findViewById(R.id.title_name_tv);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Example: position 7 gives 7 % 3 = 1, which is the second title.
		int p = position % 3;
		String titleName = mTitleList.get(p);
		holder.titleNameTv.setText(titleName);
		// The body is empty, but setting a listener makes the TextView clickable, so taps on the
		// title are handled here instead of reaching the list item.
		holder.titleNameTv.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
			}
		});

		return view;
	}

	private static class ViewHolder {
		private TextView titleNameTv;
	}
}
