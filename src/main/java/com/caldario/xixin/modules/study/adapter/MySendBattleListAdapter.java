/*
 * Lists the battle invites the user has sent. Each reused row shows the receiver's avatar and
 * name, the product icon, a challenge description and a status label taken from the invite's
 * accepted field. The description follows the same format as the incoming-invite list.
 */
package com.caldario.xixin.modules.study.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MySendBattleListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	
	private Context context;
	private List<BattleInvite> mData;
	
	public MySendBattleListAdapter(Context context, List<BattleInvite> ma){
		inflater = LayoutInflater.from(context);
		this.context = context;
		mData = ma;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		return position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		if(position < mData.size()){
			
		}
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder	holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_my_send_battle_item, null);
			holder = new ViewHolder();
			holder.avatarIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_my_send_battles_avatar);
			holder.gameIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_my_send_battles_game_ico);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_my_send_battles_name_tv);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.adapter_my_send_battles_status_tv);
			holder.tvGame = (TextView) convertView.findViewById(R.id.adapter_my_send_battles_game_name_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(position < mData.size()){
			BattleInvite battleInvite = mData.get(position);
			UserInfo recevice = battleInvite.getReceiver();
			Product p = battleInvite.getProduct();
			
			// A null avatar becomes an empty URI, which clears the image of a reused row.
			String avatarUrl = recevice.getAvatar();
			holder.avatarIcon.setImageURI(Uri.parse(avatarUrl == null ? "" : avatarUrl));
			
			
			holder.gameIcon.setImageURI(Uri.parse(p.getIcon() != null ? p.getIcon() : ""));
			holder.tvName.setText(recevice.getUserName());
			
			// Type 1 gets the personal-challenge label. Any other type gets the national-rank
			// label with the invite's position, for example "全国10名挑战" for position 10.
			String desc = "“" + p.getName() + "”";
			if(battleInvite.getType() == 1){
				desc += "个人挑战";
			}else{
				desc += "全国" + battleInvite.getPosition() + "名挑战";
			}
			holder.tvGame.setText(desc);
			
			// The constant is on the left, so a null accepted value, like any unmatched string,
			// falls to the unknown-status label.
			String statuse = battleInvite.getAccepted();
			if("refuse".equals(statuse)){
				holder.tvStatus.setText(R.string.battle_refuse);
			}else if("agree".equals(statuse)){
				holder.tvStatus.setText(R.string.battle_agree);
			}else{
				holder.tvStatus.setText(R.string.battle_unknow);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches one row's child views; it is stored on the row's tag.
	 */
	private class ViewHolder{
		private SimpleDraweeView avatarIcon,gameIcon;
		private TextView tvName,tvGame,tvStatus;
		
	}
}
