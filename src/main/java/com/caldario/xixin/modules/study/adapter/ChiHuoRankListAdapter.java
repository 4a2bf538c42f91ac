/*
 * Binds a list of GameStudent entries into ranking rows with a 1-based rank, the student's
 * thumbnail avatar and user name. getView reuses rows through ItemHolder and takes the rank only
 * from the list position, so the list must already be sorted.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 排行榜
 * 
 */

public class ChiHuoRankListAdapter extends BaseAdapter {
	private List<GameStudent> rankList;

	private LayoutInflater inflater;

	private BaseActivity context;

	public ChiHuoRankListAdapter(BaseActivity context, List<GameStudent> list) {
		inflater = LayoutInflater.from(context);
		this.rankList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return position < rankList.size() ? rankList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ItemHolder {
		private TextView rankTv;
		private SimpleDraweeView ivMeIcon;
		private TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_chihuo_rank_item, null);
			holder = new ItemHolder();
			holder.rankTv = (TextView) convertView.findViewById(R.id.adapter_chihuo_rank_tv);
			holder.ivMeIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_chihuo_rank_me_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_chihuo_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}


		if (position < rankList.size()) {
			GameStudent gs = rankList.get(position);
			// The rank is position + 1, so position 0 shows 1 and position 9 shows 10.
			holder.rankTv.setText("" + (position + 1));
			UserInfo u = gs.getStudent();
			// A null avatar gives an empty URI, so a recycled row does not keep the previous
			// image. Otherwise an 80 by 80 thumbnail URL is requested with 50 as the third
			// argument. getStudent must not return null, since its avatar and name are read
			// directly.
			holder.ivMeIcon.setImageURI(Uri.parse(u.getAvatar() != null ? Utils.getAliThumbnailUrl(u.getAvatar(), new ImageSize(80, 80),50) : ""));
			holder.tvName.setText(u.getUserName());
		}

		return convertView;
	}
}
