/*
 * Binds StudymateInfo entries into rows grouped under first-letter pinyin headers, with each row's
 * content wrapped in a SlideView. getView inflates the outer item layout and a separate inner
 * content layout, hands the inner view to the SlideView, and keeps all child views in a
 * ChildViewHolder tag. Binding fills the header, avatar, friendship value tier, VIP level, st
 * label, display name and medal. setLetterGroup then recomputes the header against the previous
 * entry and may remove entries from mList. The adapter itself acts as each SlideView's click
 * listener and slide switch.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.relationship.studymate.ui.StudyMateFragment;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.widget.listview.ISlideListView;
import com.caldario.xixinbase.widget.listview.SlideView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 学伴列表的adapter，按拼音首字母分组显示。
 */
public class StudyMateAdapter1 extends BaseAdapter implements SlideView.OnSlideClickListener , SlideView.SlideSwitch{
	
	private List<StudymateInfo> mList;

	private LayoutInflater mInflater;

	/**
	 * Only stored and returned by the scrolling accessors; nothing in this class reads it while
	 * binding.
	 */
	private boolean mScrolling;
	private Activity mContext;
	/**
	 * Passed to every SlideView built here, so each slide row is linked to this list view.
	 */
	private ISlideListView slideListView;
	
	/**
	 * Exposes the row's SlideView through SlideView.SlideItem, so code holding only the holder can
	 * reach it.
	 */
	public class ChildViewHolder implements SlideView.SlideItem {

		@Override
		public SlideView getSlideView() {
			return slideView;
		}

		private SlideView slideView;
		
		private TextView tvCatalog;
		private LinearLayout catalogLayout;
		private TextView tvMedal;
		private ImageView ivValue;
		private TextView tvVip;
		private TextView stTv;
		private TextView tvName;
		private SimpleDraweeView ivAvatar;
		private TextView tvValue;
		

	}
	
	public StudyMateAdapter1(StudyMateFragment context,
			List<StudymateInfo> list,ISlideListView l) {
		// Uses the fragment's host activity as the context.
		this(context.getActivity(), list, l);
	}

	public StudyMateAdapter1(Activity context,
			List<StudymateInfo> list,ISlideListView l) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.slideListView=l;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than being dereferenced.
		return null != mList ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (mList == null || mList.size() <= position) {
			return null;
		} else {
			return mList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		if (mList == null || mList.size() <= position) {
			return 0;
		} else {
			// The user id serves as the row id, so an id follows its entry rather than its
			// position; positions past the end give 0.
			return mList.get(position).getUserId();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_studymate_item, null);
			childViewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			childViewHolder.catalogLayout = (LinearLayout) convertView.findViewById(R.id.contactitem_catalog_layout);

			// The SlideView comes from the outer layout, while the row's fields come from cv, a
			// second layout inflated separately and set as the SlideView's content.
			SlideView mSlideView = (SlideView)convertView.findViewById(R.id.group_list_del_notifications_btn);
			
			View cv=mInflater.inflate(R.layout.adapter_item_studymate, null);
			childViewHolder.stTv = (TextView) cv.findViewById(R.id.studymate_st_tv);
			childViewHolder.tvName = (TextView) cv.findViewById(R.id.studymate_name);
			childViewHolder.tvValue = (TextView) cv.findViewById(R.id.studymate_value);
			childViewHolder.ivValue = (ImageView) cv.findViewById(R.id.studymate_value_iv);
			childViewHolder.tvVip = (TextView) cv.findViewById(R.id.studymate_vip);
			childViewHolder.tvMedal = (TextView) cv.findViewById(R.id.studymate_medal);
			childViewHolder.ivAvatar = (SimpleDraweeView) cv.findViewById(R.id.studymate_avatar);
			
			mSlideView.setContentView(cv);
			// Each new row starts with its second view hidden before the list view, click listener
			// and slide switch are attached.
			mSlideView.hideSecondView();
			mSlideView.setISlideListView(slideListView);
			mSlideView.setOnSlideClickListener(StudyMateAdapter1.this);
			mSlideView.setSlideSwitch(StudyMateAdapter1.this);
			childViewHolder.slideView=mSlideView;
			
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Positions past the end return the view unbound, so a recycled row keeps its old content.
		if (position < mList.size()) {
			StudymateInfo userInfo = mList.get(position);
			// The slide switch is set again on every bind, not only when the row is created.
			childViewHolder.slideView.setSlideSwitch(this);
			String catalog = userInfo.getFirstPingYin();// 拿到正确的拼音首字母
			// The first row always shows its header. A later row shows one only when its letter
			// differs from the previous entry's: "B" after "A" shows "B", and "B" after "B" hides
			// it. A null letter always counts as different, and the tag keeps the letter even when
			// the header is hidden.
			if (position == 0) {
				childViewHolder.tvCatalog.setVisibility(View.VISIBLE);
				childViewHolder.tvCatalog.setText(catalog);
				childViewHolder.tvCatalog.setTag(catalog);
			} else {
				UserInfo tmpUser = mList.get(position - 1);
				String lastCatalog = tmpUser.getFirstPingYin();// 前一个好友的拼音首字母
				if (catalog != null && catalog.equals(lastCatalog)) {
					childViewHolder.tvCatalog.setVisibility(View.GONE);
					childViewHolder.tvCatalog.setTag(catalog);
				} else {
					childViewHolder.tvCatalog.setVisibility(View.VISIBLE);
					childViewHolder.tvCatalog.setText(catalog);
					childViewHolder.tvCatalog.setTag(catalog);
				}
			}

			String url = userInfo.getAvatar();
			IVUtils.setHeadImage(childViewHolder.ivAvatar, url);
			
			Friendship friendship = userInfo.getFriendship();
			if (friendship != null) {
				// The value is shown as text and also selects one of five icons: up to 2000 gives
				// qm_01, up to 10000 qm_02, up to 30000 qm_03, up to 100000 qm_04, and anything
				// above that qm_05. For example, 15000 gives qm_03.
				childViewHolder.tvValue.setText(friendship.getValue()+ "");
				
				int v = friendship.getValue();
				if (v <= 2000) {
					childViewHolder.ivValue.setImageResource(R.drawable.qm_01);
				} else if (v <= 10000) {
					childViewHolder.ivValue.setImageResource(R.drawable.qm_02);
				} else if (v <= 30000) {
					childViewHolder.ivValue.setImageResource(R.drawable.qm_03);
				} else if (v <= 100000) {
					childViewHolder.ivValue.setImageResource(R.drawable.qm_04);
				} else {
					childViewHolder.ivValue.setImageResource(R.drawable.qm_05);
				}

				int vip = friendship.getVipLv();
				// A level of 0 or below hides the VIP label, while level 3 shows "VIP3".
				if (vip > 0) {
					childViewHolder.tvVip.setText("VIP" + vip);
					childViewHolder.tvVip.setVisibility(View.VISIBLE);
				} else {
					childViewHolder.tvVip.setVisibility(View.GONE);
				}

				// st values 1 and 2 each show their own label text and background colour; any
				// other value hides the label.
				if(friendship.getSt()==1){
					childViewHolder.stTv.setText("师傅");
					childViewHolder.stTv.setBackgroundColor(Color.parseColor("#f75d88"));
					childViewHolder.stTv.setVisibility(View.VISIBLE);
				}else if(friendship.getSt()==2){
					childViewHolder.stTv.setText("徒弟");
					childViewHolder.stTv.setBackgroundColor(Color.parseColor("#f262c8"));
					childViewHolder.stTv.setVisibility(View.VISIBLE);
				}else{
					childViewHolder.stTv.setVisibility(View.GONE);
				}
				
				String remark = userInfo.getRemark();
				// A non-empty remark is shown in place of the user name.
				if ((remark != null) && (!("".equals(remark)))) {
					childViewHolder.tvName.setText(remark);
				} else {
					childViewHolder.tvName.setText(userInfo.getUserName());
				}
				if (friendship.getMedal() != null) {
					childViewHolder.tvMedal.setText(friendship.getMedal().getName());
					String color = friendship.getMedal().getColor();
					// A null or empty colour, or one not starting with "#", falls back to
					// "#ffffff". A value like "#ff0000 " passes the check and is trimmed before
					// parsing.
					if (color == null || "".equals(color) || !color.startsWith("#")) {
						color = "#ffffff";
					}
					childViewHolder.tvMedal.setTextColor(Color.parseColor(color.trim()));
				} else {
					childViewHolder.tvMedal.setText("");
				}
			} else {
				// Without friendship data, every friendship field is cleared explicitly, so a
				// recycled row shows none of the previous entry's value, VIP, st label or medal.
				String remark = userInfo.getRemark();
				childViewHolder.tvName.setText((remark != null && !"".equals(remark)) ? remark : userInfo.getUserName());
				childViewHolder.tvValue.setText("");
				childViewHolder.ivValue.setImageDrawable(null);
				childViewHolder.tvVip.setVisibility(View.GONE);
				childViewHolder.stTv.setVisibility(View.GONE);
				childViewHolder.tvMedal.setText("");
			}
			// Runs after the header logic above and also sets catalogLayout visibility, so its
			// outcome is the one that sticks.
			setLetterGroup(childViewHolder, position);
			childViewHolder.slideView.setSlideItemOnClickListener(new SlideView.SlideItemOnClickListener(){

				@Override
				public void onClick(SlideView slideView, int position) {
					// This position is the one SlideView passes to the listener, which shadows
					// getView's parameter; it indexes mList directly.
					StudyMateJumpManager.jumpToStudyMateInfo(mContext, mList.get(position), false);				
				}
				
			});
		}
		return convertView;
	}

	public boolean isScrolling() {
		return mScrolling;
	}

	public void setScrolling(boolean scrolling) {
		this.mScrolling = scrolling;
	}

	/**
	 * Both OnSlideClickListener callbacks do nothing; taps are handled by the
	 * SlideItemOnClickListener set in getView.
	 */
	@Override
	public void performSecondViewOnClick(int nPosition, View v) {
	
	}

	@Override
	public void performFirstViewOnClick(int nPosition, View v, boolean isDerectCollapse) {
	}

	/**
	 * Logs the position and returns false for every row, so no row allows sliding.
	 */
	@Override
	public boolean isSlideEnable(SlideView mSlideView, int position, long id) {
		CWLog.e("debug", "position = "+position);
		
		return false;
	}
	/**
	 * Applies the same first-letter comparison as getView but also toggles catalogLayout, through
	 * showLine or hideLine.
	 */
	private void setLetterGroup(ChildViewHolder childViewHolder, int position) {
		UserInfo userInfo = mList.get(position);
		String catalog = userInfo.getFirstPingYin();
		if (position == 0) {
			showLine(childViewHolder, catalog);
		} else {
			UserInfo tmpUser = mList.get(position - 1);
			// A current entry with id 0 is removed, as is a previous entry with a blank name; the
			// list is then refreshed and this row's header is left as it was.
			if (userInfo.getUserId() == 0 || tmpUser.getUserName() == null || tmpUser.getUserName().trim().length() == 0) {
				mList.remove(userInfo.getUserId() == 0 ? userInfo : tmpUser);
				// The removal also changes the caller's list, since the constructor keeps the same
				// reference; notifyDataSetChanged then asks the list view to redraw from the new
				// contents.
				super.notifyDataSetChanged();
				return;
			}
			String lastCatalog = tmpUser.getFirstPingYin();
			if (catalog != null && catalog.equals(lastCatalog)) {
				hideLine(childViewHolder, catalog);
			} else {
				showLine(childViewHolder, catalog);
			}
		}
	}

	/**
	 * showLine and hideLine switch the header text and its container together, and both store the
	 * letter in the text view's tag.
	 */
	private void showLine(ChildViewHolder childViewHolder, String catalog) {
		childViewHolder.catalogLayout.setVisibility(View.VISIBLE);
		childViewHolder.tvCatalog.setVisibility(View.VISIBLE);
		childViewHolder.tvCatalog.setText(catalog);
		childViewHolder.tvCatalog.setTag(catalog);
	}

	private void hideLine(ChildViewHolder childViewHolder, String catalog) {
		childViewHolder.tvCatalog.setVisibility(View.GONE);
		childViewHolder.catalogLayout.setVisibility(View.GONE);
		childViewHolder.tvCatalog.setTag(catalog);
	}
}
