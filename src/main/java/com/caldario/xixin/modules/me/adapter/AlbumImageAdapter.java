/*
 * Shows a list of image paths as rows of three thumbnails, and opens an image viewer or an album
 * screen when a cell is tapped. getCount packs the list into rows. getView reads flat indices
 * position*3 to position*3+2 into each row's three SimpleDraweeViews. Each cell's click listener
 * copies the list without its empty placeholder before calling jumpToScanImage. An empty string at
 * index 0 acts as an add-photo slot. isMinus, set in getView when the user type is 5, shifts
 * viewer indices down by one to make up for removing that slot.
 */
package com.caldario.xixin.modules.me.adapter;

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
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AlbumImageAdapter extends BaseAdapter {
	/**
	 * For the Fragment constructor this is the fragment's activity at construction time.
	 */
	private Activity context;
	private ArrayList<String> mImgs;
	/**
	 * A value of 5 selects delete type 1 and turns on the index shift in getView.
	 */
	private int mUserType;
	private DisplayImageOptions mOptions;
	/**
	 * 1 opens the personal album through MeJumpManager; any other value casts context to
	 * PersonalAlbumActivity.
	 */
	private int mJumpType;
	//图片的宽高
	private ImageSize mImageSize = new ImageSize(120, 120);
	/**
	 * 1 from the Activity constructor, 2 from the Fragment constructor; jumpToScanImage uses it to
	 * pick which activity starts the viewer.
	 */
	private int type;
	/**
	 * Set to true in getView once mUserType is 5; nothing shown here sets it back to false.
	 */
	private boolean isMinus = false;
	private Fragment fragment;

	public AlbumImageAdapter(Activity context, ArrayList<String> mImgs,
                             int userType, int jumpType) {
		this.mImgs = mImgs;
		this.context = context;
		this.mUserType = userType;
		mOptions = Constants.getFCOptions();
		this.mJumpType = jumpType;
		type = 1;
	}

	public AlbumImageAdapter(Fragment fragment, ArrayList<String> mImgs,
                             int userType, int jumpType) {
		this.mImgs = mImgs;
		this.context = fragment.getActivity();
		this.fragment = fragment;
		this.mUserType = userType;
		mOptions = Constants.getFCOptions();
		this.mJumpType = jumpType;
		type = 2;
	}

	/**
	 * Rows are the ceiling of size/3, e.g. 7 images give 7/3 = 2 plus 1 for the remainder, so 3
	 * rows; an empty list gives 0.
	 */
	@Override
	public int getCount() {
		//判断数据量设定item的数目
		return mImgs.size() % 3 == 0 ? (mImgs.size()/3) : (mImgs.size()/3+1);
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
	public View getView(final int position,View convertView,ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// The holder caches the three views, so findViewById runs only when a row is first
		// inflated.
		if (null == convertView) {
			view = View.inflate(context,
					R.layout.adapter_album_item, null);
			holder = new ViewHolder();
			holder.iv1 = (SimpleDraweeView) view
					.findViewById(R.id.album_avatar_iv1);
			holder.iv2 = (SimpleDraweeView) view
					.findViewById(R.id.album_avatar_iv2);
			holder.iv3 = (SimpleDraweeView) view
					.findViewById(R.id.album_avatar_iv3);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		//总共的索引
		final int total = mImgs.size();
		//一个view中每条索引的起始
		final int index1 = position * 3;
		// Example: row 2 covers flat indices 6, 7 and 8.
		final int index2 = position * 3 + 1;
		final int index3 = position * 3 + 2;
		//判断是否需要添加个增加按钮
		if(mImgs.get(position).equals("") && position == 0){
			holder.iv1.setImageResource(R.mipmap.addphoto);
			//判断是否有数据
			if (index2 < total){
				//将第二个数据显示在第二个位置
				holder.iv2.setImageURI(getAliThumbnailUrl(mImgs.get(index2)));
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv2.setClickable(true);
			}else{
				//不显示图片，并不处理，避免异常操作
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv2.setClickable(false);
			}
			if (index3 < total) {
				holder.iv3.setImageURI(getAliThumbnailUrl(mImgs.get(index3)));
				holder.iv3.setVisibility(View.VISIBLE);
				holder.iv3.setClickable(true);
			} else {
				holder.iv3.setVisibility(View.INVISIBLE);
				holder.iv3.setClickable(false);
			}
		}else {
			holder.iv1.setImageURI(getAliThumbnailUrl(mImgs.get(index1)));
			if (index2 < total){
				//将第二个数据显示在第二个位置
				holder.iv2.setImageURI(getAliThumbnailUrl(mImgs.get(index2)));
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv3.setClickable(true);
			}else{
				//不显示图片，并不处理，避免异常操作
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv3.setClickable(false);
			}
			if (index3 < total) {
				holder.iv3.setImageURI(getAliThumbnailUrl(mImgs.get(index3)));
				holder.iv3.setVisibility(View.VISIBLE);
				holder.iv3.setClickable(true);
			} else {
				holder.iv3.setVisibility(View.INVISIBLE);
				holder.iv3.setClickable(false);
			}
		}

		// Gives 1 for user type 5 and 5 otherwise; the value is passed unchanged to the viewer.
		final int deleteType = ( mUserType == 5
				) ? 1
				: 5;
		if (deleteType == 1){
			isMinus = true;
		}
		holder.iv1.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// True for every cell except the add-photo placeholder in the first cell of row 0.
				if (!mImgs.get(position).equals("") || position != 0){
					ArrayList<String> temps = new ArrayList<String>();
					temps.addAll(mImgs);
					// remove("") drops only the first empty entry. Example: with ["", a, b, c] and
					// isMinus set, tapping b uses index3 2 - 1 = 1, which is b in [a, b, c].
					temps.remove("");
					if (isMinus){
						jumpToScanImage(temps, index1-1, deleteType);
					}else{
						jumpToScanImage(temps, index1, deleteType);
					}
				}else{
					if(mJumpType == 1){
						MeJumpManager.jumpToPersonAblum(context,
								((BaseActivity) context)
										.getUserInfo(),mUserType);
					}else{
						// This branch needs the adapter to be hosted in a PersonalAlbumActivity,
						// or the cast fails.
						ActivityJumpManager.jumpToAlbum(context, 2, R.string.space, ((PersonalAlbumActivity)context).getStringList());
					}
				}
			}
		});
		holder.iv2.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				ArrayList<String> temps = new ArrayList<String>();
				temps.addAll(mImgs);
				temps.remove("");
				if (isMinus){
					jumpToScanImage(temps, index2-1,
							deleteType);
				}else{
					jumpToScanImage(temps, index2, deleteType);
				}
			}
		});
		holder.iv3.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				ArrayList<String> temps = new ArrayList<String>();
				temps.addAll(mImgs);
				temps.remove("");
				if (isMinus){
					jumpToScanImage(temps, index3-1,
							deleteType);
				}else{
					jumpToScanImage(temps, index3, deleteType);
				}
			}
		});
		return view;
	}
	/**
	 * 跳转到长图查看界面
	 *
	 * @param temps
	 * @param position
	 * @param deleteType
	 */
	private void jumpToScanImage(ArrayList<String> temps, int position,
                                 int deleteType) {
		// Type 2 asks the fragment for its activity at tap time, not the context stored at
		// construction.
		if (type == 1){
			XiXinJumpActivityManager.jumpToZoomableLongImage(context,R.string.space,
					TopicAttachmentsUtils.getAttachmentsByUrl(temps),
					position, deleteType, 4);
		}else{
			XiXinJumpActivityManager
					.jumpToZoomableLongImage(fragment.getActivity(), R.string.space,
							TopicAttachmentsUtils.getAttachmentsByUrl(temps),
							position, deleteType, 4);
		}
	}
	/**
	 * 获取处理后的http地址
	 * @param url
	 * @return
	 */
	private String getImageUrl(String url) {
		if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
			url = "file://" + url;
		}
		return url;
	}
	/**
	 * 获取阿里云缩略图http地址,并且设置高宽
	 * @param url
	 * @return
	 */
	private Uri getAliThumbnailUrl(String url){
		// Local paths become file URIs unchanged; remote URLs go through Utils.getAliThumbnailUrl
		// with a 250x250 ImageSize and 80.
		if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
			return Uri.parse("file://" + url);
		}
		return Uri.parse(Utils.getAliThumbnailUrl(url, new ImageSize(250, 250),80));
	}
	private static class ViewHolder {
		private SimpleDraweeView iv1, iv2, iv3;
	}
}
