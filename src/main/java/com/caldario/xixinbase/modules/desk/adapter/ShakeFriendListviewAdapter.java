/*
 * Backs a ListView of users where each row shows an avatar and a name. Rows whose user has no name
 * yet show a shared placeholder icon and the numeric user id, and UserDao is asked to fill that
 * record. When the lookup succeeds, the filled record replaces the list entry and
 * notifyDataSetChanged redraws the list. getView then runs again and takes the branch that shows
 * the name and loads the avatar through ImageLoader. The adapter keeps the caller's list itself,
 * so the callback's index lookups see the same entries that getView reads.
 */
package com.caldario.xixinbase.modules.desk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.ImageUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.UserDao;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.Constants;

import java.util.List;

public class ShakeFriendListviewAdapter extends BaseAdapter{
	private static final String TAG = "ShakeFriendListviewAdapter";
	private List<UserInfo> mListData;
	private ListView mListView;
	private Context mContext;
	private Bitmap mBm;
	private DisplayImageOptions mBuild;
	
	public ShakeFriendListviewAdapter(List<UserInfo> datas ,ListView listView,Context context){
		this.mListData = datas;
		this.mListView = listView;
		this.mContext = context;
		// Built once here, so every nameless row reuses one rounded-corner bitmap (corner value 8)
		// instead of decoding the drawable for each row.
		mBm = ImageUtils
				.toRoundCorner(
						BitmapUtil.readBitMap(context,
								R.drawable.cw_icon), 8);
		mBuild = Constants.getUserFaceOptions();
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hv = null;;
		// A row view is inflated only when the list has none to recycle; a recycled view carries
		// its HolderView in its tag, so findViewById runs once per inflated view.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_shake_friend_item, null);
			hv = new HolderView();
			hv.img = ((ImageView) convertView.findViewById(R.id.shake_item_icon_iv));
			hv.itemName = ((TextView) convertView.findViewById(R.id.shake_item_name_mtv));
			convertView.setTag(hv);
		}else {
			hv = (HolderView) convertView.getTag();
		}
		final UserInfo mUserInfo = mListData.get(position);
		CWLog.e(TAG, "mUserInfo："+mUserInfo);
		// A null or empty name marks a record that is not filled yet; the user id stands in as the
		// row text until it is.
		if (mUserInfo.getUserName() == null || "".equals(mUserInfo.getUserName())) {
			hv.img.setImageBitmap(mBm);
			hv.itemName.setText(""+mUserInfo.getUserId());
			UserDao.getInstance().fillUserInfo(mUserInfo.getUserId(),
					new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data) {
							// The returned record is found with indexOf, which relies on
							// UserInfo's equals; if no entry matches, nothing changes.
							int indexInt = mListData.indexOf(data);
							if (indexInt != -1) {
								UserInfo mUserInfo = mListData.get(indexInt);
								// Only an entry that still has no name is replaced, so a record
								// already filled by an earlier callback causes no second redraw.
								if (mUserInfo.getUserName() == null || "".equals(mUserInfo.getUserName())) {
									mListData.set(indexInt, (UserInfo)data);
									notifyDataSetChanged();
								}
							}
						}
			});
		}else{
			 hv.itemName.setText(mUserInfo.getUserName());
			 // The avatar loads into the row's ImageView, recycled or new, at the size given by
			 // Constants.AVATAR_IMA_SIZE.
			 ImageLoader.getInstance().displayImage(mUserInfo.getAvatar(),
						new ImageViewAware(hv.img),Constants.AVATAR_IMA_SIZE,
						mBuild, null);
		}
		
		return convertView;
	}

	private static class HolderView {
		private ImageView img;
		private TextView itemName;
	}

}
