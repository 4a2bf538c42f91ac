/*
 * Binds a list of GameCardBagActivity.Classify groups, one row per group. Each row shows the group
 * name, then either a description or a toggle icon, then an inner ListView of that group's cards
 * driven by a CardsAdapter. getView reuses rows through a HolderView kept in the view tag. After
 * attaching the inner adapter it calls setListViewHeightBasedOnChildren so the inner list is sized
 * to hold all its rows. When flag is 1, the toggle icon shows and edits zdList, the caller's list
 * of group ids, so the caller sees each change. The private helpers lay out cards four to a row
 * and pick a frame, stroke colour, star image and status badge from a card's level and progress.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.GameCardBagActivity;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardStudent;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CardsClassifyAdapter extends BaseAdapter {
	private List<GameCardBagActivity.Classify> classifies;
	private LayoutInflater inflater;
	/**
	 * Used for the inflater, for resources in setCardLevel and as the source of card detail jumps.
	 */
	private BaseActivity context;
	/**
	 * Passed unchanged to every CardsAdapter and to CardGameJumpManager.jumpToGameCardInfo;
	 * nothing else in this class reads it.
	 */
	private int pos;
	/**
	 * Only the value 1 changes behaviour: it shows the toggle icon and hides the description,
	 * while any other value shows the description.
	 */
	private int flag = 0;
	/**
	 * Ids of the groups whose toggle is on; getView reads and changes it in place when flag is 1,
	 * and only the five-argument constructor sets it.
	 */
	private ArrayList<String> zdList;

	public CardsClassifyAdapter(List<GameCardBagActivity.Classify> classifies, BaseActivity context,
                                int pos, int flag) {
		super();
		this.classifies = classifies;
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.pos = pos;
		this.flag = flag;
	}

	/**
	 * Same as the four-argument constructor but also keeps the caller's zdList reference, so
	 * toggles made in the rows are seen by the caller.
	 */
	public CardsClassifyAdapter(List<GameCardBagActivity.Classify> classifies, BaseActivity context,
                                int pos, int flag, ArrayList<String> zdList) {
		super();
		this.classifies = classifies;
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.pos = pos;
		this.flag = flag;
		this.zdList = zdList;
	}

	@Override
	public int getCount() {
		return classifies.size();
	}

	@Override
	public Object getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A null convertView means a fresh row: inflate it, look up the child views once and cache
		// them in the tag. Otherwise the cached holder is reused, so every field below must be
		// reset for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_game_cards_classify_item, null);
			holderView = new HolderView();
			holderView.tagTv = (TextView) convertView
					.findViewById(R.id.adapter_game_cards_tag_tv);
			holderView.listView = (ListView) convertView
					.findViewById(R.id.activity_game_card_bag_listview);
			holderView.descTv = (TextView) convertView
					.findViewById(R.id.adapter_game_cards_desc_tv);
			holderView.tagRl = (RelativeLayout) convertView
					.findViewById(R.id.adapter_game_cards_tag_rl);
			holderView.zdIv = (ImageView) convertView
					.findViewById(R.id.adapter_game_cards_zd_iv);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// If the position is past the end of classifies, the reused row is returned unchanged.
		if (position < classifies.size()) {
			final GameCardBagActivity.Classify classify = classifies.get(position);
			holderView.tagTv.setText(classify.getName());
			if (flag == 1) {
				final String classifyId = classify.getId();
				// The icon state is rebuilt from zdList on every bind because a recycled row may
				// still show the previous group's state.
				if (zdList.contains(classifyId)) {
					holderView.zdIv.setImageResource(R.mipmap.zd2);
					holderView.zdIv.setSelected(true);
				} else {
					holderView.zdIv.setImageResource(R.mipmap.zd);
					holderView.zdIv.setSelected(false);
				}
				holderView.zdIv.setVisibility(View.VISIBLE);
				holderView.descTv.setVisibility(View.GONE);

				// The listener is replaced on every bind, so it captures this position's
				// classifyId. A click flips the selected flag and the image together and adds or
				// removes the id in zdList, keeping the icon and the list in step.
				final HolderView view = holderView;
				holderView.zdIv.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						if (view.zdIv.isSelected()) {
							zdList.remove(classifyId);
							view.zdIv.setSelected(false);
							view.zdIv.setImageResource(R.mipmap.zd);
						} else {
							zdList.add(classifyId);
							view.zdIv.setSelected(true);
							view.zdIv.setImageResource(R.mipmap.zd2);
						}
					}
				});
			} else {
				holderView.zdIv.setVisibility(View.GONE);
				holderView.descTv.setVisibility(View.VISIBLE);
				holderView.descTv.setText(classify.getDesc());
			}

			// A new CardsAdapter is built on each bind; an empty card list hides both the tag
			// header and the inner list.
			ArrayList<Card> cards = classify.getCards();
			if (cards.size() > 0) {
				holderView.tagRl.setVisibility(View.VISIBLE);
				holderView.listView.setVisibility(View.VISIBLE);
				CardsAdapter cardsAdapter = new CardsAdapter(cards, context,
						pos);
				holderView.listView.setAdapter(cardsAdapter);
				// Must run after setAdapter, since the height is measured from the adapter's rows.
				setListViewHeightBasedOnChildren(holderView.listView);
			} else {
				holderView.tagRl.setVisibility(View.GONE);
				holderView.listView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 按每行4个card把卡片填充到ll中
	 * 
	 * @param ll
	 * @param cards
	 */
	private void setItemUi(LinearLayout ll, final ArrayList<Card> cards) {
		// position counts rows, not cards, and the card index is position*4+i, so row 0 holds
		// cards 0-3 and row 1 holds cards 4-7; this relies on each inflated row having four child
		// slots.
		int position = 0;
		int jc;
		// Ceiling division: 10 cards give 10/4+1 = 3 rows, and 8 cards give exactly 2. In the
		// 10-card case the third row shows cards 8 and 9 and sets the two spare slots INVISIBLE,
		// so they still take up space.
		if (cards.size() % 4 == 0) {
			jc = cards.size() / 4;
		} else {
			jc = cards.size() / 4 + 1;
		}
		for (int j = 0; j < jc; j++) {
			View v = context.getLayoutInflater().inflate(
					R.layout.adapter_game_cards_item, null);
			LinearLayout cardItmeLL = (LinearLayout) v
					.findViewById(R.id.adapter_game_cards_ll);
			for (int i = 0; i < cardItmeLL.getChildCount(); i++) {
				RelativeLayout item = (RelativeLayout) cardItmeLL.getChildAt(i);
				if (position * 4 + i >= cards.size()) {
					item.setVisibility(View.INVISIBLE);
				} else {
					final Card card = cards.get(position * 4 + i);
					item.setVisibility(View.VISIBLE);
					// Children are found by index, so the child order in adapter_game_cards_item
					// must match these casts.
					SimpleDraweeView sdv = (SimpleDraweeView) item.getChildAt(0);
					ImageView iv = (ImageView) item.getChildAt(1);
					ImageView statusIv = (ImageView) item.getChildAt(2);
					ImageView statusIv1 = (ImageView) item.getChildAt(3);
					StrokeTextView battleTv = (StrokeTextView) item
							.getChildAt(4);
					ImageView levelIv = (ImageView) item.getChildAt(5);
					TextView nameTv = (TextView) item.getChildAt(6);
					RelativeLayout rl = (RelativeLayout) item.getChildAt(7);
					ProgressBar pb = (ProgressBar) rl.getChildAt(0);
					TextView pbTv = (TextView) rl.getChildAt(1);
					TextView mjTv = (TextView) rl.getChildAt(2);
					// Sets the normal picture first; setCardLevel may replace it with the grey
					// picture for level 0 cards.
					sdv.setImageURI(card.getPic() != null ? card.getPic() : "");
					CardStudent cs = card.getCardStudent();
					nameTv.setText(card.getName());
					setCardLevel(card, iv, levelIv, sdv, pb, battleTv,
							statusIv, statusIv1);
					if (cs != null) {
						// At level 45 or above, the progress bar, its text and the status badge
						// set by setCardLevel are hidden and mjTv is shown. This runs after
						// setCardLevel so it overrides the badge visibility chosen there.
						if (cs.getLevel() >= 45) {
							pb.setVisibility(View.GONE);
							pbTv.setVisibility(View.GONE);
							statusIv.setVisibility(View.GONE);
							mjTv.setVisibility(View.VISIBLE);
						} else {
							pb.setVisibility(View.VISIBLE);
							mjTv.setVisibility(View.GONE);
							pbTv.setVisibility(View.VISIBLE);
							// Max is set before progress so the progress value is checked against
							// the right maximum; for example, need 50 and spAmount 20 shows 20/50.
							pb.setMax(cs.getNeed());
							pb.setProgress(cs.getSpAmount());
							pbTv.setText(cs.getSpAmount() + "/" + cs.getNeed());
						}
						battleTv.setText(cs.getValue() + "");
					}

					item.setOnClickListener(new XixinOnClickListener() {

						@Override
						public void avertRepeatOnClick(View v) {
							CardGameJumpManager.jumpToGameCardInfo(context,
									card, pos);
						}
					});
				}
			}
			position++;
			ll.addView(v);
		}

	}

	/**
	 * 根据拥有卡牌的等级设置卡片UI
	 * 
	 * @param card
	 * @param cardLevleIv
	 * @param levelIv
	 * @param cardIcon
	 * @param pb
	 * @param battleTv
	 * @param statusIv
	 * @param statusIv1
	 */

	private void setCardLevel(Card card, ImageView cardLevleIv,
			ImageView levelIv, SimpleDraweeView cardIcon, ProgressBar pb,
			StrokeTextView battleTv, ImageView statusIv, ImageView statusIv1) {
		// cs is used at once, so the card must carry a CardStudent; level 0 is handled apart from
		// every owned level.
		CardStudent cs = card.getCardStudent();
		int level = cs.getLevel();

		// 给卡牌打标签
		if (cs.getPos() > 0) {
			statusIv1.setVisibility(View.VISIBLE);
		} else {
			statusIv1.setVisibility(View.INVISIBLE);
		}
		// 根据拥有卡牌的等级设置UI
		if (level == 0) {
			battleTv.setStrokeColor("#000000");
			levelIv.setVisibility(View.GONE);
			pb.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.vip_progress_gray));
			// Uses picGrey when it is non-null and non-empty, otherwise falls back to pic, or to
			// an empty URI when pic is null.
			if (card.getPicGrey() != null && !"".equals(card.getPicGrey())) {
				cardIcon.setImageURI(card.getPicGrey());
			} else {
				cardIcon.setImageURI(card.getPic() != null ? card.getPic() : "");
			}
			if (card.getLevel() < 10) {
				cardLevleIv.setBackgroundResource(R.mipmap.kbg_qt1);
			} else if (card.getLevel() < 20) {
				cardLevleIv.setBackgroundResource(R.mipmap.kbg_by1);
			} else if (card.getLevel() < 30) {
				cardLevleIv.setBackgroundResource(R.mipmap.kbg_hj1);
			} else if (card.getLevel() < 40) {
				cardLevleIv.setBackgroundResource(R.mipmap.kbg_bj1);
			} else if (card.getLevel() < 50) {
				cardLevleIv.setBackgroundResource(R.mipmap.kbg_zs1);
			}
		} else {
			// Owned levels are banded by tens: each band fixes the frame, stroke colour and
			// progress drawable, and only the listed levels in a band set a star image. For
			// example, level 23 falls in the under-30 band and gets the hj frame and xingx3_2.
			if (level < 10) {
				levelIv.setVisibility(View.VISIBLE);
				pb.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.vip_progress));
				battleTv.setStrokeColor("#bf8e5b");
				cardLevleIv
						.setBackgroundResource(R.mipmap.icon_dream_frame_qt);
				if (level == 1) {
					levelIv.setImageResource(R.mipmap.xingx1_1);
				} else if (level == 2) {
					levelIv.setImageResource(R.mipmap.xingx1_2);
				} else if (level == 3) {
					levelIv.setImageResource(R.mipmap.xingx1_3);
				}
			} else if (level < 20) {
				levelIv.setVisibility(View.VISIBLE);
				pb.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.vip_progress));
				battleTv.setStrokeColor("#5a8bbf");
				cardLevleIv
						.setBackgroundResource(R.mipmap.icon_dream_frame_by);
				if (level == 11) {
					levelIv.setImageResource(R.mipmap.xingx1_1);
				} else if (level == 12) {
					levelIv.setImageResource(R.mipmap.xingx1_2);
				} else if (level == 13) {
					levelIv.setImageResource(R.mipmap.xingx1_3);
				}
			} else if (level < 30) {
				levelIv.setVisibility(View.VISIBLE);
				pb.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.vip_progress));
				battleTv.setStrokeColor("#f08c1e");
				cardLevleIv
						.setBackgroundResource(R.mipmap.icon_dream_frame_hj);
				if (level == 21) {
					levelIv.setImageResource(R.mipmap.xingx3);
				} else if (level == 22) {
					levelIv.setImageResource(R.mipmap.xingx3_1);
				} else if (level == 23) {
					levelIv.setImageResource(R.mipmap.xingx3_2);
				} else if (level == 24) {
					levelIv.setImageResource(R.mipmap.xingx3_3);
				}
			} else if (level < 40) {
				levelIv.setVisibility(View.VISIBLE);
				pb.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.vip_progress));
				battleTv.setStrokeColor("#8025e0");
				cardLevleIv
						.setBackgroundResource(R.mipmap.icon_dream_frame_bj);
				if (level == 31) {
					levelIv.setImageResource(R.mipmap.xingx2);
				} else if (level == 32) {
					levelIv.setImageResource(R.mipmap.xingx2_2);
				} else if (level == 33) {
					levelIv.setImageResource(R.mipmap.xingx2_3);
				} else if (level == 34) {
					levelIv.setImageResource(R.mipmap.xingx2_4);
				} else if (level == 35) {
					levelIv.setImageResource(R.mipmap.xingx2_5);
				}
			} else if (level < 50) {
				levelIv.setVisibility(View.VISIBLE);
				pb.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.vip_progress));
				battleTv.setStrokeColor("#bf0d09");
				cardLevleIv
						.setBackgroundResource(R.mipmap.icon_dream_frame_zs);
				if (level == 41) {
					levelIv.setImageResource(R.mipmap.xingx2);
				} else if (level == 42) {
					levelIv.setImageResource(R.mipmap.xingx2_2);
				} else if (level == 43) {
					levelIv.setImageResource(R.mipmap.xingx2_3);
				} else if (level == 44) {
					levelIv.setImageResource(R.mipmap.xingx2_4);
				} else if (level == 45) {
					levelIv.setImageResource(R.mipmap.xingx2_5);
				}
			}
		}
		// Runs last, so a full bar replaces the progress drawable chosen above with the yellow
		// one. The badge is kp_hc at level 0 and kp_sj otherwise; for example, spAmount 30 with
		// need 30 shows it.
		if (cs.getSpAmount() >= cs.getNeed()) {
			statusIv.setVisibility(View.VISIBLE);
			if (level == 0) {
				statusIv.setImageResource(R.mipmap.kp_hc);
			} else {
				statusIv.setImageResource(R.mipmap.kp_sj);
			}
			pb.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_yellow));
		} else {
			statusIv.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Adds up the measured height of every adapter row plus one divider between each pair of rows,
	 * then writes the total into the ListView's layout params so the list is laid out at full
	 * height inside its parent row. For example, three rows of 100 px with a 2 px divider give 300
	 * + 2*2 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
			// Each row is created fresh with a null convertView and measured with UNSPECIFIED
			// specs, so it reports its natural size whatever the list's current width.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		listView.setLayoutParams(params);
	}

	/**
	 * Cached child views of one classify row, stored in the row's tag by getView.
	 */
	private class HolderView {
		private RelativeLayout tagRl;
		private LinearLayout ll;
		private TextView tagTv;
		private ListView listView;
		private TextView descTv;
		private ImageView zdIv;
	}
}
