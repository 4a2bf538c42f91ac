/*
 * Binds a list of BangPai into ranking rows showing a rank marker, a thumbnail avatar, the name,
 * the value and the member count against capacity. getView reuses rows through ItemHolder and
 * takes the rank only from the list position, so the list must already be in rank order.
 */
package com.caldario.xixin.modules.study.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 帮派排行榜
 * 
 */

public class BangPaiRankListAdapter extends BaseAdapter {
	private List<BangPai> rankList;

	private LayoutInflater inflater;

	private BaseActivity context;

	public BangPaiRankListAdapter(BaseActivity context, List<BangPai> list) {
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
		private TextView tvScore;
		private TextView tvPlayCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_bangpai_rank_item, null);
			holder = new ItemHolder();
			holder.rankTv = (TextView) convertView.findViewById(R.id.adapter_bangpai_rank_tv);
			holder.ivMeIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_bangpai_rank_me_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_bangpai_name_tv);
			holder.tvScore = (TextView) convertView.findViewById(R.id.adapter_bangpai_rank_score_tv);
			holder.tvPlayCount = (TextView) convertView.findViewById(R.id.adapter_bangpai_playercount_tv);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}


		if (position < rankList.size()) {
			BangPai bp = rankList.get(position);
			// The first three positions show a badge image with the text cleared. From the fourth
			// on, the background is set to white and the text is position + 1, so position 3 shows
			// 4. Each branch sets both background and text because a recycled row may still carry
			// the other style.
			if (position == 0) {
				holder.rankTv.setBackgroundResource(R.mipmap.jbqg01);
				holder.rankTv.setText("");
			} else if (position == 1) {
				holder.rankTv.setBackgroundResource(R.mipmap.jbqg02);
				holder.rankTv.setText("");
			} else if (position == 2) {
				holder.rankTv.setBackgroundResource(R.mipmap.jbqg03);
				holder.rankTv.setText("");
			} else {
				holder.rankTv.setBackgroundColor(Color.WHITE);
				holder.rankTv.setText("" + (position + 1));
			}
			// A non-null head image is turned into an 80 by 80 thumbnail URL with 50 as the third
			// argument. A null one becomes an empty URI, which also replaces any image left from a
			// recycled row.
			holder.ivMeIcon.setImageURI(Uri.parse(bp.getHeadImg() != null ? Utils.getAliThumbnailUrl(bp.getHeadImg(), new ImageSize(80, 80),50) : ""));
			holder.tvName.setText(bp.getName());
			holder.tvScore.setText(bp.getValue()+"");
			holder.tvPlayCount.setVisibility(View.VISIBLE);
			// Shows member count over maximum: 12 members with a maximum of 30 shows 12/30.
			holder.tvPlayCount.setText(bp.getMemberCount() + "/" + bp.getMaxCount());

		}

		return convertView;
	}
}
