/*
 * Shows a bang pai member ranking from BangPaiRelationShip entries. Each reused row shows the
 * position-based rank, an avatar thumbnail, the name, the score and a creator badge. The first
 * three positions show medal images in place of numbers.
 */
package com.caldario.xixin.modules.study.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BangPaiHeroRankListAdapter extends BaseAdapter
{

	/**
	 * Rank comes from list position, so the caller must pass the list already ordered.
	 */
	private List<BangPaiRelationShip> rankList;

	private BaseActivity context;

	private LayoutInflater inflater;

	public BangPaiHeroRankListAdapter(BaseActivity context,
			List<BangPaiRelationShip> rankList)
	{
		this.inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return rankList.size();
	}

	@Override
	public Object getItem(int i)
	{
		// Out-of-range indexes give null instead of throwing.
		return i < rankList.size() ? rankList.get(i) : null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		ItemHolder holder = null;
		if (null == convertView)
		{
			// Row views are looked up once and kept in an ItemHolder set as the row's tag.
			convertView = inflater.inflate(R.layout.adapter_bangpai_rank_item,
					null);
			holder = new ItemHolder();
			holder.rankTv = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_rank_tv);
			holder.ivMeIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.adapter_bangpai_rank_me_iv);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_name_tv);
			holder.tvScore = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_rank_score_tv);
			holder.creatorIv = (ImageView) convertView
					.findViewById(R.id.adapter_bangpai_creator_iv);
			convertView.setTag(holder);

		} else
		{
			holder = (ItemHolder) convertView.getTag();
		}

		// A position past the list end returns the reused row unchanged.
		if (position < rankList.size())
		{
			BangPaiRelationShip bp = rankList.get(position);

			// Positions 0 to 2 show the jbnum1 to jbnum3 images with empty text. Later rows reset
			// a white background and show the number; for example, position 5 shows "6". The reset
			// clears any medal left on a recycled row.
			if (position == 0)
			{
				holder.rankTv.setBackgroundResource(R.mipmap.jbnum1);
				holder.rankTv.setText("");
			} else if (position == 1)
			{
				holder.rankTv.setBackgroundResource(R.mipmap.jbnum2);
				holder.rankTv.setText("");
			} else if (position == 2)
			{
				holder.rankTv.setBackgroundResource(R.mipmap.jbnum3);
				holder.rankTv.setText("");
			} else
			{
				holder.rankTv.setBackgroundColor(Color.WHITE);
				holder.rankTv.setText("" + (position + 1));
			}

			// A non-null avatar is turned into an 80 by 80 thumbnail URL through Utils; a null
			// avatar gives an empty URI.
			holder.ivMeIcon.setImageURI(Uri.parse(bp.getStudent().getAvatar() != null ? Utils
					.getAliThumbnailUrl(bp.getStudent().getAvatar(),
							new ImageSize(80, 80), 50) : ""));
			holder.tvName.setText(bp.getStudent().getUserName());

			holder.tvScore.setText(bp.getValue() + "");

			// The creator badge is shown only when isCreator is 1 and hidden otherwise, so
			// recycled rows do not keep a stale badge.
			if (bp.getIsCreator() == 1)
			{
				holder.creatorIv.setVisibility(View.VISIBLE);
			} else
			{
				holder.creatorIv.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	private class ItemHolder
	{
		/** 排行榜(名次) */
		private TextView rankTv;
		/** 排行榜(头像) */
		private SimpleDraweeView ivMeIcon;
		/** 排行榜(名字) */
		private TextView tvName;
		/** 排行榜(分数) */
		private TextView tvScore;

		private ImageView creatorIv;
	}
}
