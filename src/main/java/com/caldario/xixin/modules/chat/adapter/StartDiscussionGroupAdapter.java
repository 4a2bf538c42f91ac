/*
 * Renders selectable contact rows for starting a discussion. Each row shows check-box state taken
 * from the checked and existing lists, an optional pinyin letter header, a role label chosen by
 * mType, the name and the avatar. Users with a zero id or a blank name are removed from the shared
 * list while rows are drawn, and notifyDataSetChanged is called, so the list can shrink during
 * rendering. getPositionForSection scans the list for the first user whose name's first pinyin
 * letter matches the requested section.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.PingYinUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartDiscussionGroupAdapter extends BaseAdapter implements SectionIndexer {
	private Context mCtx;
	private List<UserInfo> mList;
	/**
	 * Users currently ticked in this screen; membership decides the checked state.
	 */
	private List<UserInfo> mCheckList;
	/**
	 * Users already in the discussion; they get the fixed checked drawable.
	 */
	private List<UserInfo> mExistList;
	private DisplayImageOptions mBuild;
	private int mType;
	private boolean mIsCatalog;
	/**
	 * Maps role values to display names from two parallel resource arrays; it is used for type 9
	 * rows.
	 */
	private Map<Integer, String> mMap = new HashMap<Integer, String>();
	private String[] mAllFarmily = null;
	private int[] mAllFarmilyValue = null;

	public StartDiscussionGroupAdapter(Context ctx, List<UserInfo> list,
			List<UserInfo> checkList, List<UserInfo> existList, int type,
			boolean isCatalog) {
		mCtx = ctx;
		mList = list;
		mCheckList = checkList;
		mExistList = existList;
		mBuild = Constants.getUserFaceOptions();
		mType = type;
		mIsCatalog = isCatalog;
		mAllFarmily = ctx.getResources().getStringArray(
				R.array.all_family_array);
		mAllFarmilyValue = ctx.getResources().getIntArray(
				R.array.all_family_array_value);
		// Pairs names and values by index, so the value array must be at least as long as the name
		// array.
		for (int i = 0; i < mAllFarmily.length; i++) {
			mMap.put(mAllFarmilyValue[i], mAllFarmily[i]);
		}
	}

	@Override
	public int getCount() {
		 return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (mList != null && mList.size() > position) {
			mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (mList != null && mList.size() > position) {
			mList.get(position).getUserId();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holde = null;
		View view;
		if (convertView == null) {
			view = View.inflate(mCtx,
					R.layout.adapter_start_discussion_group_item, null);
			holde = new ChildViewHolder();
			holde.mCheckBox = (CheckBox) view
					.findViewById(R.id.start_discussion_item_check);
			holde.mMemberNameTv = (TextView) view
					.findViewById(R.id.start_discussion_member_name_tv);
			holde.mIconIv = (ImageView) view
					.findViewById(R.id.start_discussion_icon_iv);
			holde.tvCatalog = (TextView) view
					.findViewById(R.id.contactitem_catalog);
			holde.mRelationTv = (TextView) view
					.findViewById(R.id.start_discussion_relation_tv);
			view.setTag(holde);
		} else {
			view = convertView;
			holde = (ChildViewHolder) view.getTag();
		}
		if (position < mList.size()) {
			final UserInfo userInfo = mList.get(position);
			// A row is drawn only for a nonzero id and a non-blank name; otherwise the user is
			// removed below.
			if (userInfo.getUserId() != 0
					&& userInfo.getUserName() != null
					&& userInfo.getUserName().trim().length() != 0) {
				if (mExistList.contains(userInfo)) {
					holde.mCheckBox
							.setButtonDrawable(R.drawable.libs_cw_checkbox_checked);
				} else {
					holde.mCheckBox
							.setButtonDrawable(R.drawable.libs_cw_checkbox_selector);
					holde.mCheckBox.setChecked(false);
				}
				// This check runs after the existing-member check and wins: a user in both lists
				// ends up with the selector drawable, checked.
				if (mCheckList.contains(userInfo)) {
					holde.mCheckBox
							.setButtonDrawable(R.drawable.libs_cw_checkbox_selector);
					holde.mCheckBox.setChecked(true);
				} else {
					holde.mCheckBox.setChecked(false);
				}
				// The header shows at position 0 or when the first pinyin differs from the
				// previous user's, e.g. previous L and current L hide it, while previous L and
				// current M show M.
				if (mIsCatalog) {
					String catalog = userInfo.getFirstPingYin();
					if (position == 0) {
						holde.tvCatalog.setVisibility(View.VISIBLE);
						holde.tvCatalog.setText(catalog);
						holde.tvCatalog.setTag(catalog);
					} else {
						UserInfo tmpUser = mList.get(position - 1);
						if(userInfo.getUserId() != 0&& tmpUser.getUserName()  !=  null&& tmpUser.getUserName().trim().length() != 0){
							String lastCatalog = tmpUser.getFirstPingYin();
							if (catalog != null && catalog.equals(lastCatalog)) {
								holde.tvCatalog.setVisibility(View.GONE);
								holde.tvCatalog.setTag(catalog);
							} else {
								holde.tvCatalog.setVisibility(View.VISIBLE);
								holde.tvCatalog.setText(catalog);
								holde.tvCatalog.setTag(catalog);
							}
						}else{
							// A blank-named previous user is removed and the method returns early;
							// the redraw it triggers binds the rows again.
							mList.remove(tmpUser);
							this.notifyDataSetChanged();
							return view;
						}
					}
				}
				// Type 9 labels by mMap and type 4 by role; rows of any other type leave
				// mRelationTv as it was.
				if (mType == 9) {
					holde.mRelationTv.setVisibility(View.VISIBLE);
					holde.mRelationTv.setText(mMap.get(userInfo.getUserRole()));
				} else if (mType == 4) {
					// Roles 2 and 6 share one fixed label, role 4 gets another, and any other role
					// hides the label.
					if (userInfo.getUserRole() == 2
							|| userInfo.getUserRole() == 6) {
						holde.mRelationTv.setVisibility(View.VISIBLE);
						holde.mRelationTv.setText("老师");
					} else if (userInfo.getUserRole() == 4) {
						holde.mRelationTv.setVisibility(View.VISIBLE);
						holde.mRelationTv.setText("家长");
					} else {
						holde.mRelationTv.setVisibility(View.GONE);
						holde.mRelationTv.setText("");
					}
				}
				holde.mMemberNameTv.setText(userInfo.getUserName());
				ImageLoader
				.getInstance()
				.displayImage(
						userInfo.getAvatar(),
						new ImageViewAware(holde.mIconIv),
						Constants.AVATAR_IMA_SIZE,
						mBuild, null);
			} else {
				mList.remove(userInfo);
				this.notifyDataSetChanged();
			}
		}
		return view;
	}
	/**
	 * Public and static with getCheckBox, so code holding a row's tag can reach its check box.
	 */
	public static class ChildViewHolder {
		private CheckBox mCheckBox;
		private TextView mMemberNameTv;
		private ImageView mIconIv;
		private TextView mRelationTv;
		private TextView tvCatalog;

		public CheckBox getCheckBox() {
			return mCheckBox;
		}
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only getPositionForSection does the lookup.
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Compares the uppercased first pinyin letter with sectionIndex as a character code, e.g.
		// 90 matches the first name spelled from Z; it returns -1 when nothing matches.
		for (int i = 0; i < mList.size(); i++) {
			UserInfo user = mList.get(i);
			if(user.getUserName() != null && user.getUserName().trim().length() != 0){
				String l = PingYinUtil.converterToFirstSpell(
						mList.get(i).getUserName()).substring(0, 1);
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}else{
				// Blank-named users found while scanning are removed from the shared list, which
				// changes the row count.
				mList.remove(user);
				this.notifyDataSetChanged();
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

}
