/*
 * Feeds a ListView with a gang ranking, one BangPai per row. Each row shows the rank, head image,
 * name, a wall-state icon, member count against capacity, fight power and a level badge. Rows are
 * inflated once and recycled through a tagged ItemHolder. A tap is handled only after setGangId
 * has supplied the viewer's gang id. Tapping another gang's row, while setJumpPK has not switched
 * it off, makes StudyJumpManager open the rival page with both gang ids.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GangRankListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BangPai> rankList;
	/**
	 * The viewer's gang id. Until setGangId is called it is null, and the click handler ignores
	 * every tap.
	 */
	private String gangId;

	public void setGangId(String gangId) {
		this.gangId = gangId;
	}

	private Activity activity;
	/**
	 * Defaults to true, so rival jumps stay on unless setJumpPK(false) is called.
	 */
	private boolean flagJumpPk = true;

	public void setJumpPK(boolean flag) {
		flagJumpPk = flag;
	}

	/**
	 * The list is kept by reference, so the caller's later changes show once the adapter is
	 * notified.
	 */
	public GangRankListAdapter(Activity context, List<BangPai> rankList) {
		this.inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		this.activity = context;
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < rankList.size() ? rankList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes on the XML root are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.adapter_gang_rank_item, null);
			holder = new ItemHolder();

			holder.rankTv = (TextView) convertView.findViewById(R.id.adapter_bangpai_rank_tv);
			holder.ivMeIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_bangpai_rank_me_iv);
			holder.gangName = (TextView) convertView.findViewById(R.id.adapter_gang_name_tv);
			holder.gangLevel = (TextView) convertView.findViewById(R.id.adapter_gang_level_tv);
			holder.gangFightPower = (TextView) convertView.findViewById(R.id.adapter_fight_power_tv);
			holder.gangFightPowerValue = (TextView) convertView.findViewById(R.id.adapter_fight_power_value_tv);
			holder.gangRankRl = (RelativeLayout) convertView.findViewById(R.id.adapter_bangpai_rank_rl);
			holder.mGangWallState = (ImageView) convertView.findViewById(R.id.adapter_wall_state);
			holder.mGangLevelIv = (ImageView) convertView.findViewById(R.id.adapter_gang_level_iv);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		if (position < rankList.size()) {
			final BangPai bp = rankList.get(position);
			if (bp != null) {
				// The rank is the 1-based list position, so the first row shows 1.
				holder.rankTv.setText("" + (position + 1));
				if (!TextUtils.isEmpty(bp.getHeadImg())) {
					// 获取缩略图
					String url = Utils.getPicturThumbnailUrl(bp.getHeadImg(), Constants.headImageSize, 40);
					holder.ivMeIcon.setImageURI(Uri.parse(url));
				} else {
					holder.ivMeIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
				}

				holder.gangName.setText(bp.getName());
				// Status 0 selects the closed-wall icon and any other value the open one. Both
				// branches set it, so a recycled row is always repainted.
				if (bp.getStatus() == 0) {
					holder.mGangWallState.setBackgroundResource(R.mipmap.icon_wall_close);
				} else {
					holder.mGangWallState.setBackgroundResource(R.mipmap.icon_wall_open);
				}
				// Shows member count over maximum count, e.g. 12 members of a possible 50 shows
				// 12/50.
				holder.gangLevel.setText(bp.getMemberCount() + "/" + bp.getMaxCount());

				holder.gangFightPowerValue.setText("" + bp.getValue());

				// A fresh listener per bind keeps the tap tied to the gang now shown in a recycled
				// row.
				holder.gangRankRl.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						// gangId is read at tap time, so a setGangId call made after the rows were
						// bound still takes effect.
						if(!TextUtils.isEmpty(gangId)){
							if(gangId.equals(bp.getId())){
								if (activity != null && clickJump) {
								} 
								
							}else{
								// flagJumpPk is also read at tap time. The viewer's gang id goes
								// first and the tapped gang's id second, with false and 2 fixed.
								if (activity != null && flagJumpPk) {
									StudyJumpManager.jumpToBangPaiRival(activity,
											gangId, bp.getId(), false, 2);
								}
							}
						}
					}
				});
				// A result of 0 hides the badge; any other value is used as the drawable resource.
				if(StudyUtils.getLevelIcon(bp.getLevel())!=0){
					holder.mGangLevelIv.setVisibility(View.VISIBLE);
					holder.mGangLevelIv.setImageResource(StudyUtils.getLevelIcon(bp.getLevel()));
				}else{
					holder.mGangLevelIv.setVisibility(View.GONE);
				}

			}
		}

		return convertView;
	}

	private boolean clickJump = true;

	public void switchJump(boolean clickJump) {
		this.clickJump = clickJump;
	}

	private class ItemHolder {
		private TextView rankTv;
		private SimpleDraweeView ivMeIcon;
		private TextView gangName;
		private TextView gangLevel;
		private TextView gangFightPower;
		private TextView gangFightPowerValue;
		private RelativeLayout gangRankRl;
		private ImageView mGangWallState;
		private ImageView mGangLevelIv;
	}

	private CWPopDialog dialogNotice;
}
