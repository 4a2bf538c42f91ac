/*
 * Renders two ranking sections in one list for NewProductExperience. The first section holds the
 * user's own mates rows (RankType.MYMATE), and the second holds world rows, each listing a pair of
 * users with their individual and combined scores. A section header with week and history toggles
 * is shown on row 0 and on every row whose rank type differs from the row before it. The toggles
 * call back into the activity to reload the section named in the header's tag. personalDatatType
 * and worldDataType decide which toggle appears selected, and for mates rows which score is shown.
 * setMyRanksize must be called before any world row is bound, because world ranks are counted from
 * that offset.
 */
package com.caldario.xixin.modules.study.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.study.ui.NewProductExperience;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.ProductScoreAndRank;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MatesRankListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProductScoreAndRank> rankList;
	/**
	 * Number of rows before the world section. It is a boxed Integer that is unboxed when a world
	 * row is bound, so it has to be set first.
	 */
	private Integer myRanksize;
	private int mates;
	private NewProductExperience context;
	private int myUserId;
	/**
	 * Value 1 selects the week toggle and 2 selects the history toggle; any other value leaves the
	 * current selection untouched.
	 */
	private int personalDatatType=1;

	private int worldDataType=1;
	

	public MatesRankListAdapter(NewProductExperience context, List<ProductScoreAndRank> rankList) {
		this.rankList = rankList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The user id is read once here, so the activity's user info must already be available
		// when the adapter is built.
		this.myUserId = context.getUserInfo().getUserId();
	
	}

	public void setPersonalDatatType(int personalDatatType) {
		this.personalDatatType = personalDatatType;
	}

	public int getPersonalDatatType() {
		return personalDatatType;
	}
	public int getWorldDataType() {
		return worldDataType;
	}

	public void setWorldDataType(int worldDataType) {
		this.worldDataType = worldDataType;
	}

	public int getCount() {
		return rankList.size();
	}

	public Object getItem(int position) {
		return position < rankList.size() ? rankList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_mates_rank_item, null);
			holder = new ItemHolder();
			holder.rankTv = (TextView) convertView.findViewById(R.id.adapter_mates_rank_tv);
			holder.ivMeIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_mates_rank_me_iv);
			holder.ivMateIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_mates_rank_mate_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapter_mates_rank_name_tv);
			holder.tvScore = (TextView) convertView.findViewById(R.id.adapter_mates_rank_score_tv);
			holder.tvTotalScore = (TextView) convertView.findViewById(R.id.adapter_mates_rank_total_score_tv);
			holder.tvTag = (TextView) convertView.findViewById(R.id.adapter_mates_tag_tv);
			holder.tvWeek = (TextView) convertView.findViewById(R.id.adapter_mates_week_tag_tv);
			holder.tvhis = (TextView) convertView.findViewById(R.id.adapter_mates_his_tag_tv);
			holder.rlTag = (RelativeLayout) convertView.findViewById(R.id.adapter_mates_tag_rl);
			holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		if (position < rankList.size()) {
			// The header text is derived from the rank type: MYMATE rows use your_mates_rank, and
			// every other type uses world_mates_rank.
			String catalog = "";
			ProductScoreAndRank rank = rankList.get(position);
			final ItemHolder holder2 = holder;
			int type = rank.getRankType();
			if (type == ProductScoreAndRank.RankType.MYMATE)
				catalog = context.getString(R.string.your_mates_rank);
			else
				catalog = context.getString(R.string.world_mates_rank);
			String lastCatalog;
			// Row 0 always carries a header. Its toggle state comes from personalDatatType for a
			// mates section and from worldDataType otherwise.
			if (position == 0) {
				holder2.rlTag.setVisibility(View.VISIBLE);
				holder2.tvTag.setText(catalog);
				// The catalog string is stored as tvTag's tag so the click listeners can later
				// tell which section this header belongs to.
				holder2.tvTag.setTag(catalog);

				if (type == ProductScoreAndRank.RankType.MYMATE) {
					if (personalDatatType==1) {
						holder2.tvWeek.setSelected(true);
						holder2.tvhis.setSelected(false);
					} else if(personalDatatType==2){
						holder2.tvWeek.setSelected(false);
						holder2.tvhis.setSelected(true);
					}
					
				} else {
					if (worldDataType==1) {
						holder2.tvWeek.setSelected(true);
						holder2.tvhis.setSelected(false);
					} else if(worldDataType==2){
						holder2.tvWeek.setSelected(false);
						holder2.tvhis.setSelected(true);
					}
				}

			} else {
				// Each row's catalog is compared with the previous row's. For rows MYMATE, MYMATE,
				// world, world, headers appear only at positions 0 and 2.
				if (rankList.get(position - 1).getRankType() == ProductScoreAndRank.RankType.MYMATE) {
					lastCatalog = context.getString(R.string.your_mates_rank);
				} else {
					lastCatalog = context.getString(R.string.world_mates_rank);
				}
				if (catalog != null && catalog.equals(lastCatalog)) {
					holder2.rlTag.setVisibility(View.GONE);
					holder2.tvTag.setTag(catalog);
				} else {
					holder2.rlTag.setVisibility(View.VISIBLE);
					// A header that starts a later section takes its toggle state from
					// worldDataType.
					if (worldDataType==1) {
						holder2.tvWeek.setSelected(true);
						holder2.tvhis.setSelected(false);
					}else if(worldDataType==2){
						holder2.tvWeek.setSelected(false);
						holder2.tvhis.setSelected(true);
					}
					
					holder2.tvTag.setText(catalog);
					holder2.tvTag.setTag(catalog);
				}

			}

			List<UserInfo> infos = rank.getInfos();
			int[] values = rank.getValues();
			// The listeners are rebuilt on each bind and read the section from the tag at click
			// time, so a recycled row routes to the right reload. The week toggle calls
			// getMyMatesGameRank for the mates section and getWorldGameRank otherwise.
			holder2.tvWeek.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					if(holder2.tvTag.getTag().toString().equals(context.getString(R.string.your_mates_rank))){
						holder2.tvWeek.setSelected(true);
						holder2.tvhis.setSelected(false);
						context.getMyMatesGameRank();
						
					}else{
						holder2.tvWeek.setSelected(true);
						holder2.tvhis.setSelected(false);
						context.getWorldGameRank();
					}
					
				}
			});
			// Mirrors the week toggle. It selects history and calls getMyMatesGameHisRank or
			// getWorldGameHisRank.
			holder2.tvhis.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {

					if(holder2.tvTag.getTag().toString().equals(context.getString(R.string.your_mates_rank))){
						holder2.tvWeek.setSelected(false);
						holder2.tvhis.setSelected(true);
						context.getMyMatesGameHisRank();
					}else{
						holder2.tvWeek.setSelected(false);
						holder2.tvhis.setSelected(true);
						context.getWorldGameHisRank();
					}

				}
			});

			// A mates row shows a single student. Its rank is position + 1, and the avatar is an
			// 80x80 thumbnail with 50 as the last argument. The pair-only score and second avatar
			// views are hidden.
			if (type == ProductScoreAndRank.RankType.MYMATE) {
				StudentProduct studentProduct = rank.getStudentProduct();
				holder2.ll.setVisibility(View.VISIBLE);
				holder2.rankTv.setText((position + 1) + "");
				String avatar = studentProduct.getStudentInfo().getAvatar();
				holder2.ivMeIcon.setImageURI(Uri.parse(avatar != null ? Utils.getAliThumbnailUrl(avatar,
						new ImageSize(80, 80), 50) : ""));
				holder2.tvName.setText(studentProduct.getStudentInfo().getUserName());
				// The total column shows the student's current value when personalDatatType is 1,
				// and the history record otherwise.
				if(personalDatatType == 1){
					holder2.tvTotalScore.setText(studentProduct.getValue() + "");
				}else{
					holder2.tvTotalScore.setText(studentProduct.getHistoryRecord()+"");
				}
				
				holder2.tvScore.setVisibility(View.GONE);
				holder2.ivMateIcon.setVisibility(View.GONE);

			} else {
				if (infos == null) {
					// A world row without user infos hides its whole content block, leaving at
					// most the header visible.
					holder2.ll.setVisibility(View.GONE);
				} else {
					holder2.ll.setVisibility(View.VISIBLE);
					// World ranks restart at 1 after the mates rows. With myRanksize 3, position 3
					// shows "1" and position 5 shows "3"; the arithmetic runs before the string
					// concatenation.
					holder2.rankTv.setText(position - myRanksize + 1 + "");
					// World rows expect at least two infos and two values. Index 0 and index 1 are
					// the pair, and rank.getValue() is their combined total.
					holder2.ivMeIcon
							.setImageURI(Uri.parse(infos.get(0).getAvatar() != null ? Utils.getAliThumbnailUrl(infos.get(0)
									.getAvatar(), new ImageSize(80, 80), 50) : ""));
					holder2.ivMateIcon
							.setImageURI(Uri.parse(infos.get(1).getAvatar() != null ? Utils.getAliThumbnailUrl(infos
									.get(1).getAvatar(), new ImageSize(80, 80), 50) : ""));
					holder2.tvName.setText(infos.get(0).getUserName() + " & " + infos.get(1).getUserName());
					holder2.tvScore.setText(values[0] + " & " + values[1]);
					holder2.tvTotalScore.setText(rank.getValue() + "");
					holder2.tvScore.setVisibility(View.VISIBLE);
					holder2.ivMateIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Builds a non-cancelable tip dialog whose message includes the product price. The confirm
	 * button only dismisses it.
	 */
	private void showFriendShipValueUnlockDialog(Product product) {
		CWDialog dialog = new CWDialog(context, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(context.getString(R.string.unlock_product_use_friendship_vale, product.getPrice() + ""), 16,
				Color.BLACK);
		dialog.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, false, context.getResources().getDrawable(R.drawable.dialog_floor_normal));
		dialog.show();
	}

	private class ItemHolder {
		private TextView rankTv, tvName, tvTotalScore, tvScore, tvTag, tvWeek, tvhis;
		private RelativeLayout ll, rlTag;
		private SimpleDraweeView ivMeIcon;
		private SimpleDraweeView ivMateIcon;
	}

	/**
	 * Sets the offset used to number world rows and must be called before those rows are bound.
	 */
	public void setMyRanksize(int size) {
		this.myRanksize = size;
	}
}
