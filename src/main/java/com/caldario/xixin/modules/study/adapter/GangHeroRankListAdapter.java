/*
 * Feeds a ListView with a ranking of gang members, one BangPaiRelationShip per row. Each row shows
 * the rank number, avatar, name, job, level, contribution and fight power. Rows are inflated once
 * and recycled through a tagged ItemHolder. Tapping an avatar opens the study-mate info page
 * through StudyMateJumpManager. The row's student id is compared with the UserInfo given at
 * construction to choose between the viewer's own profile, passed with 5, and another user's,
 * passed with 0.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GangHeroRankListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BangPaiRelationShip> rankList;
	private Activity context;
	private UserInfo myUserInfo;

	/**
	 * myUserInfo may be null; the click handler then treats every row as another user.
	 */
	public GangHeroRankListAdapter(Activity context, List<BangPaiRelationShip> rankList, UserInfo myUserInfo) {
		this.inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		this.context = context;
		this.myUserInfo = myUserInfo;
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
			convertView = inflater.inflate(R.layout.adapter_gang_hero_rank_item, null);
			holder = new ItemHolder();

			holder.rankTv = (TextView) convertView.findViewById(R.id.adapter_bangpai_rank_tv);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_gang_name_tv);
			holder.staffTv = (TextView) convertView.findViewById(R.id.adapter_staff_tv);
			holder.contributionTv = (TextView) convertView.findViewById(R.id.adapter_contribution_tv);
			holder.contributionValueTv = (TextView) convertView.findViewById(R.id.adapter_contribution_value_tv);
			holder.fightPowerTv = (TextView) convertView.findViewById(R.id.adapter_fight_power_tv);
			holder.fightPowerValueTv = (TextView) convertView.findViewById(R.id.adapter_fight_power_value_tv);
			holder.gangHeroRankRl = (RelativeLayout) convertView.findViewById(R.id.adapter_gang_hero_rank_rl);
			holder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_bangpai_rank_me_iv);
			holder.mGangLevel = (TextView) convertView.findViewById(R.id.adapter_level_tv);

			// The holder is stored as the row's tag so the else branch can reuse it when the row
			// is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		if (position < rankList.size()) {
			final BangPaiRelationShip bp = rankList.get(position);
			if (bp != null) {
				// The rank comes only from list order and is 1-based, so position 0 shows 1 and
				// position 9 shows 10.
				holder.rankTv.setText("" + (position + 1));
				if (bp.getStudent() != null && !TextUtils.isEmpty(bp.getStudent().getAvatar())) {
					//获取缩略图
					String url = Utils.getPicturThumbnailUrl(bp.getStudent().getAvatar(),
							Constants.headImageSize,40);
					holder.mIcon.setImageURI(Uri.parse(url));
				} else {
					holder.mIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
				}

				// The listener is replaced on each bind because it captures bp; a recycled row
				// would otherwise open the profile of the member it first showed.
				holder.mIcon.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						// Rows without a student ignore taps.
						if (bp.getStudent() == null) {
							return;
						}
						// For another user only the id and the name are copied into a fresh
						// UserInfo.
						UserInfo userInfo = new UserInfo();
						userInfo.setUserId(bp.getStudent().getUserId());
						userInfo.setUserName(bp.getStudent().getUserName());
						if (context != null) {
							// When the tapped student's id equals the viewer's, the viewer's own
							// full UserInfo is passed with 5; otherwise the two-field copy is
							// passed with 0.
							if (myUserInfo != null && myUserInfo.getUserId() == userInfo.getUserId()) {
								StudyMateJumpManager.jumpToStudyMateInfo(context, myUserInfo, 5);
							} else {
								StudyMateJumpManager.jumpToStudyMateInfo(context, userInfo, 0);
							}
						}

					}
				});

				if (bp.getStudent() != null) {
					holder.tvName.setText(bp.getStudent().getUserName());
				}
				// The job text is always set, but it is hidden when job is 0, so a recycled row
				// that showed a job hides it again.
				holder.staffTv.setText(StudyUtils.getGangStaff(bp.getJob()));
				if (bp.getJob() == 0) {
					holder.staffTv.setVisibility(View.GONE);
				} else {
					holder.staffTv.setVisibility(View.VISIBLE);
				}
				// The level number is followed by a suffix, e.g. level 4 shows as 4 and then the
				// suffix character.
				holder.mGangLevel.setText(bp.getLevel() + "级");
				// Concatenating with "" passes a String, never a bare int that setText would read
				// as a string resource id.
				holder.contributionValueTv.setText("" + bp.getGxz());
				holder.fightPowerValueTv.setText("" + bp.getValue());
			}
		}

		return convertView;
	}

	private class ItemHolder {
		private TextView rankTv;
		private SimpleDraweeView mIcon;
		private TextView tvName;
		private TextView mGangLevel;
		private TextView contributionTv;
		private TextView contributionValueTv;
		private TextView fightPowerTv;
		private TextView fightPowerValueTv;
		private TextView staffTv;
		private RelativeLayout gangHeroRankRl;
	}
}
