/*
 * Binds Battle records for the user of a MyBattleListActivity into rows showing the opponent, the
 * game, both results, a description and one of three action views. For type 1 battles the row
 * compares the user's id with the inviter and the invitee to decide which side is the user. Every
 * other type is shown as a national battle against a target rank. The state value then decides
 * whether the open button, the status view or the result badge is visible. Tapping open stores the
 * row index in the activity and opens the product browser with the user's student product id added
 * to the product URL.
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
import com.caldario.xixin.modules.study.ui.MyBattleListActivity;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 战绩列表
 * 
 * 
 */

public class BattleResultsListAdapter extends BaseAdapter {
	private List<Battle> battleList;

	private LayoutInflater inflater;

	private MyBattleListActivity context;

	public BattleResultsListAdapter(MyBattleListActivity context, List<Battle> list) {
		this.battleList = list;

		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.battleList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < battleList.size() ? battleList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		private SimpleDraweeView avatarIcon;
		private SimpleDraweeView gameIcon;
		private TextView tvName;
		private TextView tvStatus;
		private TextView tvGame;
		private TextView tvGameType;
		private TextView tvGameResult;
		private TextView tvDesc;
		private TextView btnOpen;
		private TextView btnResult;
		private TextView btnStatus;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_battle_results_item, null);
			holder = new ViewHolder();
			holder.avatarIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_battle_avatar);
			holder.gameIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_battle_game_ico);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_battle_user_name_tv);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.adapter_battle_status_tv);
			holder.tvGame = (TextView) convertView.findViewById(R.id.adapter_battle_game_name_tv);
			holder.tvGameType = (TextView) convertView.findViewById(R.id.adapter_battle_game_type_tv);
			holder.tvGameResult = (TextView) convertView.findViewById(R.id.adapter_battle_game_result_tv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapter_battle_desc_tv);
			holder.btnOpen = (TextView) convertView.findViewById(R.id.adapter_battle_open_btn);
			holder.btnResult = (TextView) convertView.findViewById(R.id.adapter_battle_status_btn);
			holder.btnStatus = (TextView)convertView.findViewById(R.id.adapter_battle_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 头像
		if (position < battleList.size()) {
			final Battle battle = battleList.get(position);
			Product p = battle.getProduct();
			String avatarUrl;
			final UserInfo sender = battle.getInviter();
			final UserInfo recevice = battle.getInvitee();
			String name;
			// The opponent is whichever side is not the current user: if the user is the invitee,
			// the inviter's avatar and name are shown; otherwise the invitee's are.
			if (recevice.getUserId() == context.getUserInfo().getUserId()) {
				avatarUrl = sender.getAvatar();
				name = sender.getUserName();
			} else {
				avatarUrl = recevice.getAvatar();
				name = recevice.getUserName();
			}
			holder.avatarIcon.setImageURI(Uri.parse(avatarUrl != null ? avatarUrl : ""));
			// Names longer than three characters are cut to their first three plus "...". A
			// five-character name shows three characters and the ellipsis, while a three-character
			// name is left as is.
			if (null != name && name.length() > 3) {
				name = name.substring(0, 3) + "...";
			}
			holder.tvName.setText(name);
			holder.tvGame.setText(p.getName());
			holder.gameIcon.setImageURI(Uri.parse(p.getIcon() != null ? p.getIcon() : ""));
			int state = battle.getState();
			int type = battle.getType();
			String time = formatDate(battle.getTimestamp());
			// For type 1, the user's own score goes to tvGameResult and the opponent's to
			// tvStatus. A score of -1 or below means that side has not played yet and shows the
			// challenge prompt instead of a number.
			if (type == 1) {
				holder.tvGameType.setText("我");
				int scoreTemp1;
				if (recevice.getUserId() == context.getUserInfo().getUserId()) {
					scoreTemp1 = recevice.getScore();
				}else{
					scoreTemp1 = sender.getScore();
				}
				if (scoreTemp1 > -1) {
					holder.tvGameResult.setText(scoreTemp1 + "");  
				} else {
					holder.tvGameResult.setText(R.string.to_challenge);
				}
				int scoreTemp2;
				if (recevice.getUserId() == context.getUserInfo().getUserId()) {
					scoreTemp2 = sender.getScore();
				}else{
					scoreTemp2 = recevice.getScore();
				}
				if (scoreTemp2 > -1) {
					holder.tvStatus.setText(scoreTemp2 + "");
				}else{
					holder.tvStatus.setText(R.string.to_challenge);
				}

				// State 2 counts as a win for the invitee and state 3 as a win for the inviter;
				// the same test, with state 5 for a national win, picks the result badge further down.
				if ((recevice.getUserId() == context.getUserInfo().getUserId()
						&& state == 2) ||(sender.getUserId() == context.getUserInfo().getUserId()
						&& state == 3)) {
					holder.tvDesc.setText(context.getString(R.string.battle_result_personal_success, battle.getPrize(), time));
				} else if( recevice.getScore() != -1 && sender.getScore() != -1) {
					holder.tvDesc.setText(context.getString(R.string.battle_result_personal_failed, time));
				} else {
					holder.tvDesc.setText(context.getString(R.string.to_battle, time));
				}
			} else {
				// tvStatus shows the target rank. An ourPosition above -1 means a rank was
				// reached: state 5 and state 4 pick their own descriptions, and any other state is
				// shown as open.
				holder.tvGameType.setText("全国");
				holder.tvStatus.setText("目标" + battle.getPosition() + "名以内");
				if (battle.getOurPosition() > -1) {
					holder.tvGameResult.setText(battle.getOurPosition() + "");
					if (state == 5) {
						holder.tvDesc.setText(context.getString(R.string.battle_result_national_success, battle.getPrize(), time));
					} else if (state == 4) {
						holder.tvDesc.setText(context.getString(R.string.battle_result_national_failed, time));
					} else {
						holder.tvDesc.setText(context.getString(R.string.to_battle, time));
					}
				} else {
					holder.tvGameResult.setText(R.string.to_challenge);
					holder.tvDesc.setText(context.getString(R.string.to_battle, time));
				}
			}

			// In state 1, a type 1 row swaps the open button for the status view once the user's
			// own side has a score above -1; a national row always shows the open button. The
			// result badge stays hidden.
			if (state == 1) {
				if (type == 1) {
					if ((recevice.getUserId() == context.getUserInfo().getUserId() && recevice.getScore() > -1)||(sender.getUserId() == context.getUserInfo().getUserId() && sender.getScore() > -1)) {
						holder.btnOpen.setVisibility(View.GONE);
						holder.btnStatus.setVisibility(View.VISIBLE);
					} else {
						holder.btnOpen.setVisibility(View.VISIBLE);
						holder.btnStatus.setVisibility(View.GONE);
					}
				} else {
					holder.btnOpen.setVisibility(View.VISIBLE);
					holder.btnStatus.setVisibility(View.GONE);
				}
				holder.btnResult.setVisibility(View.GONE);
			} else if (state == 2 || state == 5 || state == 3) {

				// Within these three states, state 3 with the user as invitee fails this test and
				// shows the failed badge, and state 2 with the user as inviter does the same. The
				// open and status views are hidden either way.
				if ((recevice.getUserId() == context.getUserInfo().getUserId()
						&& state == 2) ||(sender.getUserId() == context.getUserInfo().getUserId()
						&& state == 3) || state == 5) {
					holder.btnResult.setBackgroundResource(R.drawable.common_blue_border_circle);
					holder.btnResult.setText(R.string.challenge_success);
					holder.btnResult.setTextColor(Color.parseColor("#03a9ff"));
				} else {
					holder.btnResult.setBackgroundResource(R.drawable.common_red_border_circle);
					holder.btnResult.setText(R.string.challenge_failed);
					holder.btnResult.setTextColor(Color.parseColor("#f04848"));
				}
				holder.btnStatus.setVisibility(View.GONE);
				holder.btnOpen.setVisibility(View.GONE);
				holder.btnResult.setVisibility(View.VISIBLE);
			} else {

				// Every other state, including 4, shows only the failed badge. All three views are
				// set each time, so a recycled row keeps nothing from a previous state.
				holder.btnStatus.setVisibility(View.GONE);
				holder.btnOpen.setVisibility(View.GONE);
				holder.btnResult.setVisibility(View.VISIBLE);

				holder.btnResult.setBackgroundResource(R.drawable.common_red_border_circle);
				holder.btnResult.setText(R.string.challenge_failed);
				holder.btnResult.setTextColor(Color.parseColor("#f04848"));
			}

			// A fresh listener is set on each bind and captures this row's battle and position. It
			// passes the user's side name and that side's student product id to openProduct.
			holder.btnOpen.setOnClickListener(new XixinOnClickListener() {
                @Override
			public void avertRepeatOnClick(View v) {
				if (recevice.getUserId() == context.getUserInfo()
						.getUserId()) {
					openProduct(battle, "invitee", position, battle
							.getInvitee().getStudentProductId());
				} else {
					openProduct(battle, "inviter", position, battle
							.getInviter().getStudentProductId());
				}
			}
		});
		}

		return convertView;
	}

    /**
     * Formats the timestamp as year, month, day and 24-hour time for the description strings; a
     * new formatter is built on each call.
     */
    private String formatDate(long timeStamp) {
        SimpleDateFormat date = new SimpleDateFormat("yyy.MM.dd HH:mm", Locale.CHINA);
        Date d = new Date(timeStamp);
        return date.format(d);
    }

	/**
	 * Stores the tapped index in the activity before leaving the screen. openId is then added with
	 * "?" when the product URL has no query yet, or with "&" when it already has one, so an
	 * existing query is extended rather than replaced. After the browser is started, the product
	 * id and source are passed to XixinUtils.
	 */
	private void openProduct(Battle battle, String battleType, int pisition,
			String openId) {
		Product product = battle.getProduct();
		context.setmBattleCurrentIndex(pisition);
		String url;
		if (product.getUrl().indexOf("?") == -1) {
			url = product.getUrl() + "?openId=" + openId;
		} else {
			url = product.getUrl() + "&openId=" + openId;
		}
		StudyJumpManager.jumpToProductBrowser(context, R.string.space,
                url, product.getName(), null, false,
				battle.getId(), 2, battleType, 3, "");
		XixinUtils.setMissionDailyGame(product.getId(), product.getSource());
	}
}
