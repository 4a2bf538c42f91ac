/*
 * Shows a flat list of image paths as rows of three thumbnails, and opens a viewer or an album
 * screen when a cell is tapped. getCount folds mImgs into rows, and getView maps each row to the
 * flat indices position*3 to position*3+2, hiding cells that fall past the end. An empty string at
 * index 0 marks an add-photo cell, which opens the personal album or the album picker depending on
 * mJumpType. Tapping any other cell opens the viewer on a copy of the list with that marker
 * removed. The type set by the constructor decides whether the viewer starts from the Activity or
 * the Fragment.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.me.ui.PersonalAlbumActivity;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AlbumImageAdapter extends BaseAdapter {

	private ArrayList<String> mImgs;

	private Activity context;

	private Fragment fragment;

	private int mUserType;

	private int mJumpType;

	private DisplayImageOptions mOptions;

	private ImageSize mImageSize = new ImageSize(120, 120);

	/**
	 * Set by getView once the user type is 3 or 5 and never cleared afterwards. While it is true,
	 * each click handler subtracts one from the flat index so that the index matches the copied
	 * list, which has the empty marker removed.
	 */
	private boolean isMinus = false;

	/**
	 * Set to 1 by the Activity constructor and 2 by the Fragment constructor; jumpToScanImage
	 * picks its launch target from this value.
	 */
	private int type;

	public AlbumImageAdapter(Activity context, ArrayList<String> imgs,
			int userType, int jumpType) {
		this.mImgs = imgs;
		this.context = context;
		this.mUserType = userType;
		mOptions = Constants.getFCOptions();
		mJumpType = jumpType;
		type = 1;
	}

	public AlbumImageAdapter(Fragment fragment, ArrayList<String> imgs,
			int userType, int jumpType) {
		this.mImgs = imgs;
		// The context is read from the fragment once, at construction, so the fragment must
		// already be attached; otherwise getActivity() returns null.
		this.context = fragment.getActivity();
		this.fragment = fragment;
		this.mUserType = userType;
		mOptions = Constants.getFCOptions();
		mJumpType = jumpType;
		type = 2;
	}

	@Override
	public int getCount() {
		// Ceiling division into rows of three: 7 images give 7/3 = 2 with a remainder, so 3 rows,
		// while 6 images give exactly 2 rows, and an empty list gives 0.
		return (mImgs.size() % 3 == 0 ? mImgs.size() / 3 : mImgs.size() / 3 + 1);
	}

	@Override
	public Object getItem(int position) {
		return mImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = View.inflate(context, R.layout.adapter_album_item, null);
			holder = new ViewHolder();
			holder.iv1 = (SimpleDraweeView) view
					.findViewById(R.id.album_avatar_iv1);
			holder.iv2 = (SimpleDraweeView) view
					.findViewById(R.id.album_avatar_iv2);
			holder.iv3 = (SimpleDraweeView) view
					.findViewById(R.id.album_avatar_iv3);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Row 2, for example, covers mImgs[6], mImgs[7] and mImgs[8].
		final int index1 = position * 3;
		final int index2 = position * 3 + 1;
		final int index3 = position * 3 + 2;
		final int size = mImgs.size();
		// an empty first entry stands for the "add photo" slot
		if (mImgs.get(position).equals("") && position == 0) {
			// The first cell shows the static add-photo image instead of a URI, and only the
			// second and third cells are filled from the list.
			holder.iv1.setImageResource(R.mipmap.addphoto);
			// Cells past the end are made INVISIBLE rather than GONE, so a row keeps its
			// three-column spacing; with 7 images, the last row shows one picture and two blank
			// slots.
			if (index2 < size) {
				holder.iv2.setImageURI(getAliThumbnailUrl(mImgs.get(index2)));
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv2.setClickable(true);
			} else {
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv2.setClickable(false);
			}
			if (index3 < size) {
				holder.iv3.setImageURI(getAliThumbnailUrl(mImgs.get(index3)));
				holder.iv3.setVisibility(View.VISIBLE);
				holder.iv3.setClickable(true);
			} else {
				holder.iv3.setVisibility(View.INVISIBLE);
				holder.iv3.setClickable(false);
			}
		} else {
			// A row only exists when index1 < size, so the first cell of a normal row always has
			// an image.
			holder.iv1.setImageURI(getAliThumbnailUrl(mImgs.get(index1)));

			if (index2 < size) {
				holder.iv2.setImageURI(getAliThumbnailUrl(mImgs.get(index2)));
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv3.setClickable(true);
			} else {
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv3.setClickable(false);
			}

			if (index3 < size) {
				holder.iv3.setImageURI(getAliThumbnailUrl(mImgs.get(index3)));
				holder.iv3.setVisibility(View.VISIBLE);
				holder.iv3.setClickable(true);
			} else {
				holder.iv3.setVisibility(View.INVISIBLE);
				holder.iv3.setClickable(false);
			}
		}

		// Only user types 3 and 5 get delete mode 1; every other type gets 5. The value is passed
		// unchanged to the viewer.
		final int deleteType = mUserType == 3 || mUserType == 5 ? 1 : 5;
		if (mUserType == 3 || mUserType == 5) {
			isMinus = true;
		}

		holder.iv1.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				if (mImgs.get(position).equals("") && position == 0) {
					// When mJumpType is 1, the personal album opens for the host activity's user.
					// Any other value casts the host to PersonalAlbumActivity to get its current
					// list, so the adapter must then be hosted by that activity or the cast throws
					// ClassCastException.
					if (mJumpType == 1) {
						MeJumpManager.jumpToPersonAblum(context,
								((BaseFragmentActivity) context).getUserInfo(),
								mUserType);
					} else {
						ActivityJumpManager.jumpToAlbum(context, 2,
								R.string.space,
								((PersonalAlbumActivity) context)
										.getStringList());
					}
				} else {
					// The viewer gets a fresh copy, so mImgs itself is not changed, and
					// remove(Object) drops only the first "" entry.
					ArrayList<String> temps = new ArrayList<String>();
					temps.addAll(mImgs);
					temps.remove("");
					// Example: with ["", a, b, c] and isMinus true, tapping a in this first cell
					// of row 1 (index1 = 3) opens the viewer at 2, which is a's position in [a, b,
					// c].
					jumpToScanImage(temps, isMinus ? (index1 - 1) : index1, deleteType);

				}
			}
		});
		holder.iv2.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				ArrayList<String> temps = new ArrayList<String>();
				temps.addAll(mImgs);
				temps.remove("");
				// For the same list, tapping b (index2 = 2) gives 1 after the shift.
				jumpToScanImage(temps, isMinus ? (index2 - 1) : index2, deleteType);
			}
		});
		holder.iv3.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				ArrayList<String> temps = new ArrayList<String>();
				temps.addAll(mImgs);
				temps.remove("");
				jumpToScanImage(temps, isMinus ? (index3 - 1) : index3, deleteType);
			}
		});
		return view;
	}

	/**
	 * Launches the viewer through the Fragment when the adapter was built from one, and through
	 * the Activity otherwise. The string id and the trailing 4 are passed through unchanged.
	 */
	private void jumpToScanImage(ArrayList<String> temps, int index,
			int deleteType) {
		if (type == 1) {
			XiXinJumpActivityManager.jumpToScanImage(context, R.string.space,
					temps, index, deleteType, 4);
		} else {
			XiXinJumpActivityManager.jumpToScanImage(fragment, R.string.space,
					temps, index, deleteType, 4);
		}
	}
	private String getImageUrl(String url) {
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
			return url;
		} else {
			return "file://" + url;
		}
	}

	private Uri getAliThumbnailUrl(String url) {
		if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
			return Uri.parse(Utils.getAliThumbnailUrl(url, new ImageSize(
					150, 150),
					50));
		} else {
			return Uri.parse("file://" + url);
		}
	}

	/**
	 * Holds the three cells of one row and is cached in the row view's tag, so a recycled row
	 * skips its findViewById lookups.
	 */
	private static class ViewHolder {
		private SimpleDraweeView iv1;
		private SimpleDraweeView iv2;
		private SimpleDraweeView iv3;
	}
}
