/*
 * Feeds a ListView with rows for reports of another gang's attack on this gang, one
 * BangPaiPkReport per row. getView inflates or recycles a row through a tagged ViewHolder. It
 * fills the attacking gang's icon, name and gang level, a loss message naming the attacking
 * student, and the report time. It also wires a counterattack button whose handler passes the
 * stored activity and the report's two gang ids to StudyJumpManager.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.GangHomePageActivity;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GangBeAttachAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BangPaiPkReport> rankList;
	private GangHomePageActivity context;

	/**
	 * The list is kept by reference, and the activity is held for the counterattack jump.
	 */
	public GangBeAttachAdapter(GangHomePageActivity context, List<BangPaiPkReport> rankList) {
		inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			// A null parent means the layout_ attributes on the XML root are not resolved against
			// the list.
			convertView = inflater.inflate(R.layout.adapter_gang_beattach_item, null);
			holder = new ViewHolder();
			holder.mBeAttachIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_gang_beattach_icon);
			holder.mBeAttachName = (TextView) convertView.findViewById(R.id.adapter_gang_beattach_name);
			holder.mBeAttachGangLevel = (TextView) convertView.findViewById(R.id.adapter_gang_beattach_ganglevel);
			holder.mBeAttachRocketGun = (TextView) convertView.findViewById(R.id.adapter_gang_beattach_rocketgun);
			holder.mBeAttachTime = (TextView) convertView.findViewById(R.id.adapter_gang_beattach_time);
			holder.mBeAttachMsg = (TextView) convertView.findViewById(R.id.adapter_beattach_msg);
			holder.mFanJi=(TextView) convertView.findViewById(R.id.adapter_gang_beattach_counterattack);
			// The holder is stored as the tag so recycled rows reuse their looked-up views instead
			// of calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A position with no backing item leaves the recycled row unchanged instead of throwing.
		if (position < rankList.size()) {
			final BangPaiPkReport bangPaiPkReport = rankList.get(position);
			if (bangPaiPkReport != null) {
				if (bangPaiPkReport.getBang() != null && !TextUtils.isEmpty(bangPaiPkReport.getBang().getHeadImg())) {
					// The gang's head image, not a student avatar, is shrunk to a
					// Constants.headImageSize thumbnail URL before loading.
					String url = Utils.getPicturThumbnailUrl(bangPaiPkReport.getBang().getHeadImg(),
							Constants.headImageSize);
					holder.mBeAttachIcon.setImageURI(Uri.parse(url));
				} else {
					holder.mBeAttachIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
				}

				if (bangPaiPkReport.getBang() != null) {
					holder.mBeAttachName.setText(bangPaiPkReport.getBang().getName());
					// The level passes through StudyUtils.getGangLevel before the suffix is added,
					// so the shown number is whatever that mapping returns, not the raw level.
					holder.mBeAttachGangLevel
							.setText(StudyUtils.getGangLevel(bangPaiPkReport.getBang().getLevel()) + "级帮派");
				}

				if (bangPaiPkReport.getStudent() != null) {
					// A useRocket of exactly 1 picks the rocket wording. Both messages show
					// getLost() exactly as stored, with no sign change.
					if(bangPaiPkReport.getUseRocket()==1){
						holder.mBeAttachMsg.setText(bangPaiPkReport.getStudent().getUserName() + "用火箭炮轰炸了本帮,导致损失了" + bangPaiPkReport.getLost()+"战斗力");
					}else{
						holder.mBeAttachMsg.setText(bangPaiPkReport.getStudent().getUserName() + "普通攻击了本帮,导致损失了" + bangPaiPkReport.getLost()+"战斗力");
					}
				}
				
				// A new listener is set on every bind so that a recycled row's button acts on the
				// report now shown, not the one it was first bound to; clicks arrive in
				// avertRepeatOnClick.
				holder.mFanJi.setOnClickListener(new XixinOnClickListener() {
					// The beaten gang's id is passed first and the attacking gang's id second,
					// with false and 2 as fixed trailing arguments.
					@Override
					public void avertRepeatOnClick(View v) {
						// Both getBeatenBang and getBang are null-checked here before their
						// ids are used.
						if(context != null && bangPaiPkReport.getBeatenBang() != null && bangPaiPkReport.getBang() != null){
							//跳转到攻击页
							StudyJumpManager.jumpToBangPaiRival(context, bangPaiPkReport.getBeatenBang().getId(), bangPaiPkReport.getBang().getId(), false, 2);
						}
					}
				});
				// The time is filled for every non-null report, whether or not its gang or student
				// is present.
				holder.mBeAttachTime.setText(StringFomat.formatDate1(bangPaiPkReport.getTimestamp()));

			}
		}

		return convertView;
	}

	private class ViewHolder {
		private SimpleDraweeView mBeAttachIcon;
		private TextView mBeAttachName;
		private TextView mBeAttachGangLevel;
		private TextView mBeAttachRocketGun;
		private TextView mBeAttachMsg;
		private TextView mFanJi;
		private TextView mBeAttachTime;
	}
}
