/*
 * Shows one list that mixes title rows, carrying a gift-claim button, and ranking rows for gangs,
 * each with icon, level badges, name, value and rank. getItemViewType maps each BangPai's type
 * field to one of the two row kinds. getView inflates or recycles the holder that matches that
 * kind, and dealData fills it. A claim click is passed back to the owning HistoryGangRankFragment
 * through getHistoryMatchGift with that row's bean.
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
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.HistoryGangRankFragment;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HistoryMatchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BangPai> rankList;
	private static final int TYPE_TOP = 0; // 标题
	private static final int TYPE_ITEM = 1;
	private boolean flagJumpPk = true;
	/**
	 * BaseAdapter requires view types in the range 0 to getViewTypeCount() - 1, so TYPE_TOP and
	 * TYPE_ITEM must stay 0 and 1 while this count is 2.
	 */
	private static final int TYPE_COUNT = 2;

	private String gangId;
	private boolean clickJump = true;

	private CWPopDialog dialogNotice;
	private HistoryGangRankFragment historyGangRankFragment;
	private Activity activity;

	public HistoryMatchAdapter(HistoryGangRankFragment historyGangRankFragment, Activity context, List<BangPai> rankList) {
		inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		activity = context;
		this.historyGangRankFragment = historyGangRankFragment;
	}

	public void setGangId(String gangId) {
		this.gangId = gangId;
	}

	public void setJumpPK(boolean flag) {
		flagJumpPk = flag;
	}

	public int getCount() {
		return rankList.size();
	}

	/**
	 * An out-of-range position yields null instead of an IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {
		return position < rankList.size() ? rankList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	// bean type 0 is a ranking row, bean type 1 is a title row
	@Override
	public int getItemViewType(int position) {
		// The mapping swaps the numbers. Bean type 0 returns TYPE_ITEM (1), and bean type 1
		// returns TYPE_TOP (0); that second test works because it compares against TYPE_ITEM,
		// whose value happens to be 1. Any other bean type returns 100.
		return rankList.get(position).getType() == 0 ? TYPE_ITEM : TYPE_ITEM == rankList.get(position).getType() ? TYPE_TOP
				: 100;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderTop viewHolderTop = null;
		ViewHolderItem viewHolderItem = null;
		// The type is computed once before branching, so the inflate path and the recycle path
		// pick the same holder class. ListView only hands back a convertView that was created for
		// the same view type, so the tag cast matches.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_TOP:
				viewHolderTop = new ViewHolderTop();
				// With no parent passed to inflate, the root's layout_ attributes from the XML are
				// not applied.
				convertView = inflater.inflate(R.layout.adapter_history_match_top, null);
				viewHolderTop.title = (TextView) convertView.findViewById(R.id.adapter_history_match_top_title);
				viewHolderTop.receive = (TextView) convertView.findViewById(R.id.adapter_history_match_receive_btn);
				convertView.setTag(viewHolderTop);
				break;
			case TYPE_ITEM:
				viewHolderItem = new ViewHolderItem();
				convertView = inflater.inflate(R.layout.adapter_history_match_item, null);
				viewHolderItem.rankingTv = (TextView) convertView.findViewById(R.id.adapter_history_ranking_tv);
				viewHolderItem.gangIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_history_rank_gang_iv);
				viewHolderItem.mGangLevelIv = (ImageView) convertView.findViewById(R.id.adapter_gang_level_iv);
				viewHolderItem.gangNameTv = (TextView) convertView.findViewById(R.id.adapter_history_name_tv);
				viewHolderItem.hisroryLeveIv = (ImageView) convertView.findViewById(R.id.adapter_history_rank_leve_icon);
				viewHolderItem.fightValueTv = (TextView) convertView.findViewById(R.id.adapter_history_fight_value_tv);
				convertView.setTag(viewHolderItem);

				break;
			}

		} else {
			switch (type) {
			case TYPE_TOP:
				viewHolderTop = (ViewHolderTop) convertView.getTag();
				break;

			case TYPE_ITEM:
				viewHolderItem = (ViewHolderItem) convertView.getTag();
				break;
			}

		}
		// The bounds and null checks skip binding, but the row view is still returned.
		if (position < rankList.size()) {
			final BangPai bp = rankList.get(position);
			if (bp != null) {
				dealData(type, viewHolderTop, viewHolderItem, bp);

			}
		}

		return convertView;
	}

	/**
	 * Only the holder that matches type is non-null here, since getView creates or recovers just
	 * one of them.
	 */
	public void dealData(int type, ViewHolderTop viewHolderTop, ViewHolderItem viewHolderItem, final BangPai bp) {
		switch (type) {
		case TYPE_TOP:
			viewHolderTop.title.setText(bp.getName());
			// A gift type of 1 shows the claim button, and any other value hides it.
			if (bp.getGiftType() == 1) {
				viewHolderTop.receive.setVisibility(View.VISIBLE);
			} else {
				viewHolderTop.receive.setVisibility(View.GONE);
			}
			// A new listener is set on every bind so it captures the bean now shown, not the one
			// from the row's previous use. The gift type is checked again at click time, and
			// nothing happens without a fragment.
			viewHolderTop.receive.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					if (bp.getGiftType() == 1 && null != historyGangRankFragment) {
						historyGangRankFragment.getHistoryMatchGift(bp);
					}
				}
			});
			break;

		case TYPE_ITEM:
			// The head image is requested as a thumbnail with Constants.headImageSize and 40. An
			// empty head image sets an empty Uri, which clears any picture left from a recycled
			// row.
			if (!TextUtils.isEmpty(bp.getHeadImg())) {
				String url = Utils.getPicturThumbnailUrl(bp.getHeadImg(),
						Constants.headImageSize,
						40);
				viewHolderItem.gangIcon.setImageURI(Uri.parse(url));
			} else {
				viewHolderItem.gangIcon.setImageURI(Uri.parse(""));
			}
			// A level icon resource of 0 means there is no badge for this level, so the view is
			// hidden rather than given an invalid resource.
			if (StudyUtils.getLevelIcon(bp.getLevel()) != 0) {
				viewHolderItem.mGangLevelIv.setVisibility(View.VISIBLE);
				viewHolderItem.mGangLevelIv.setImageResource(StudyUtils.getLevelIcon(bp.getLevel()));
			} else {
				viewHolderItem.mGangLevelIv.setVisibility(View.GONE);
			}

			viewHolderItem.gangNameTv.setText(bp.getName());
			viewHolderItem.fightValueTv.setText(bp.getValue() + "");
			// Stored positions are zero-based and shown one-based, so position 0 displays "1".
			viewHolderItem.rankingTv.setText((bp.getPosition() + 1) + "");
			// A second badge is chosen from the ranking position; 0 again means none and hides the
			// view.
			if (StudyUtils.getHistoryMatchLevelIcon(bp.getPosition()) != 0) {
				viewHolderItem.hisroryLeveIv.setVisibility(View.VISIBLE);
				viewHolderItem.hisroryLeveIv.setImageResource(StudyUtils.getHistoryMatchLevelIcon(bp.getPosition()));
			} else {
				viewHolderItem.hisroryLeveIv.setVisibility(View.GONE);
			}
			break;

		}
	}

	private class ViewHolderTop {
		private TextView title;
		private TextView receive;
	}

	private class ViewHolderItem {
		private TextView rankingTv, gangNameTv, fightValueTv;
		private ImageView mGangLevelIv, hisroryLeveIv;
		private SimpleDraweeView gangIcon;

	}

}
