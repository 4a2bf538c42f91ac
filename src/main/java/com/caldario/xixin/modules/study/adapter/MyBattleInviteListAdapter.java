/*
 * Backs the list of incoming battle invites in MyBattleListActivity. getView fills each reused row
 * with the sender's avatar and name, the product icon and a challenge description, and wires the
 * accept and refuse buttons. Both buttons send the invite's id through StudyRequestUtil. On
 * success the callback removes that invite from the list the activity passed in, redraws the list,
 * and asks the activity to resize its list view and refresh its battle notice. Accepting also
 * hands the returned Battle to the activity, while a failed request only shows a request-failure
 * toast.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.MyBattleListActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyBattleInviteListAdapter extends BaseAdapter{
	/**
	 * Held by reference, so removals made in the request callbacks change the caller's list, and
	 * getCount follows them.
	 */
	private List<BattleInvite> battleInviteList;
	private LayoutInflater inflater;
	/**
	 * Typed as the concrete activity because the callbacks call its list-height, notice,
	 * battle-list and toast methods.
	 */
	private MyBattleListActivity context;
	
	public MyBattleInviteListAdapter(MyBattleListActivity context,List<BattleInvite> battleInviteList){
		this.battleInviteList = battleInviteList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	@Override
	public int getCount() {
		return battleInviteList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		return position < battleInviteList.size() ?  battleInviteList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherHolder	holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.adapter_battle_invite_item, null);
			holder = new TeacherHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_study_product_name_tv);
			holder.tvRank = (TextView) convertView.findViewById(R.id.adapter_study_product_rank_tv);
			holder.rivalAvatar = (SimpleDraweeView) convertView.findViewById(R.id.adapter_battle_avatar);
			holder.gameIco = (SimpleDraweeView) convertView.findViewById(R.id.adapter_battle_game_ico);
			holder.refuseBattleBtn = (TextView) convertView.findViewById(R.id.adapter_battle_refuse_btn);
			holder.receviceBattleBtn = (TextView) convertView.findViewById(R.id.adapter_battle_recevice_btn);
			holder.battleBtnLl = (LinearLayout) convertView.findViewById(R.id.adapter_battle_ll);
			holder.battleIconRl = (RelativeLayout) convertView.findViewById(R.id.adapter_study_product_my_battles_rll);
			// The holder rides on the row's tag, so a reused row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (TeacherHolder) convertView.getTag();
		}
		
		// Rows beyond the list keep whatever a reused view last showed.
		if(position < battleInviteList.size()){
			final BattleInvite battleInvite  = battleInviteList.get(position);
			if(battleInvite != null){
				Product p = battleInvite.getProduct();
				UserInfo sender = battleInvite.getSender();
				String avatarUrl = sender.getAvatar();
				
				holder.rivalAvatar.setImageURI(Uri.parse(avatarUrl == null ? "" : avatarUrl));
				holder.gameIco.setImageURI(Uri.parse(p.getIcon() != null ? p.getIcon() : ""));
				holder.tvName.setText(sender.getUserName());
				int type = battleInvite.getType();
				// The product name is wrapped in curly quotes and then suffixed by type. Type 1
				// adds the personal-challenge label, and any other type adds the national-rank
				// label with the invite's position, so position 3 reads "全国3名挑战".
				String desc = "“"+p.getName()+"”";
				if(type == 1){
					//个人挑战
					desc += "个人挑战";
				}else{
					desc += "全国"+battleInvite.getPosition()+"名挑战";
				}
				holder.tvRank.setText(desc);
				holder.battleBtnLl.setVisibility(View.VISIBLE);
				holder.battleIconRl.setVisibility(View.VISIBLE);
			}
			
			// Listeners are replaced on every bind, so a reused row acts on the invite at its
			// current position, captured in the final local above.
			holder.receviceBattleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					agressBattle(battleInvite);
				}
			});
			
			holder.refuseBattleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refuseBattle(battleInvite);
				}
			});
			
			
		}
			
			
			
		
		return convertView;
	}
	
	/**
	 * Accepts the invite on the server; only a successful reply changes the list.
	 */
	private void agressBattle(final BattleInvite battleInvite){
		StudyRequestUtil.agreeBattle(battleInvite.getId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// List.remove(Object) drops the first element equal to this invite, and getCount
				// shrinks before the redraw.
				battleInviteList.remove(battleInvite);
				notifyDataSetChanged();
				// Runs after notifyDataSetChanged, so the activity measures the list without the
				// removed row.
				context.setListViewHeight();
				context.refreshBattleNoti();
				// The reply data is cast to Battle, and a null reply skips the battle-list
				// refresh.
				Battle b = (Battle) data;
				if(b != null){
					context.refreshBattleLv(b);
				}
				
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				context.showToastError(R.string.request_fail);
			}
			
		});
	}
	
	/**
	 * Mirrors agressBattle, but success brings no Battle to add.
	 */
	private void refuseBattle(final BattleInvite battleInvite){
		StudyRequestUtil.refuseBattle(battleInvite.getId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				battleInviteList.remove(battleInvite);
				notifyDataSetChanged();
				context.setListViewHeight();
				context.refreshBattleNoti();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				context.showToastError(R.string.request_fail);
			}
			
		});
	}
	
	/**
	 * Caches one row's child views between binds.
	 */
	private class TeacherHolder{
		private LinearLayout battleBtnLl;
		private TextView tvName,tvRank,refuseBattleBtn,receviceBattleBtn;
		private SimpleDraweeView rivalAvatar,gameIco;
		private RelativeLayout battleIconRl;
	}

}
