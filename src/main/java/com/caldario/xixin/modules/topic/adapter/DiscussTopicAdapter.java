/*
 * Binds a list of Discuss items to rows with a name, a post-count line and up to three preview
 * thumbnails, and opens a discussion's details when its row is tapped. getView recycles rows
 * through a holder stored in the view tag and passes each to dealDynamicView. The list is kept by
 * reference, so the caller edits it and calls notifyDataSetChanged.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * List adapter for discuss topics. It is like DiscussRecommendAdapter, but the count text has no
 * host name.
 */
public class DiscussTopicAdapter extends BaseAdapter {
	private final int quality;
	/**
	 * Every preview thumbnail is requested at this 200 by 200 size with quality 60.
	 */
	private ImageSize mImageSize = new ImageSize(200, 200);
	private Activity mActivity;
	private final LayoutInflater layoutInflater;
	private List<Discuss> discussList;

	public DiscussTopicAdapter(Activity ctx, List<Discuss> list) {
		quality = 60;
		this.mActivity = ctx;
		this.discussList = list;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// The size is read on each call, so the shared list must not be null.
		return discussList.size();
	}

	@Override
	public Object getItem(int position) {
		return discussList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not follow items when the list changes.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		// Rows are inflated without attaching, since the ListView attaches the returned view; the
		// tag holds the holder for reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_topic_discuss_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// A position past the end leaves a recycled row with its earlier content.
		if (position < discussList.size()) {
			final Discuss item = discussList.get(position);
			dealDynamicView(mViewHodler, item);
		}
		return convertView;
	}

	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.rlTag= (RelativeLayout) convertView.findViewById(R.id.rl_tag);
		mViewHodler.discussNameTx = (TextView) convertView
				.findViewById(R.id.discuss_name_tx);
		mViewHodler.discussNumberTx = (TextView) convertView
				.findViewById(R.id.discuss_number_tx);

		mViewHodler.img1 = (SimpleDraweeView) convertView
				.findViewById(R.id.img_1);
		mViewHodler.img2 = (SimpleDraweeView) convertView
				.findViewById(R.id.img_2);
		mViewHodler.img3 = (SimpleDraweeView) convertView
				.findViewById(R.id.img_3);
	}

	private void dealDynamicView(final ViewHodler mViewHodler, final Discuss item) {
		mViewHodler.discussNameTx.setText(item.getName());
		// Only the post count is passed to the format string.
		mViewHodler.discussNumberTx.setText(mActivity.getString(
                R.string.discuss_number, item.getPostsCount()));
		List<Discuss.Previews> previews = item.getPreviews();
		// One preview shows img1, two show img1 and img2, three or more fill all three slots and
		// ignore the rest; INVISIBLE keeps each slot's space. A null URL skips setImageURI, so
		// that view keeps whatever image it already had.
		if (previews != null && previews.size() > 0) {
			if (previews.size() == 1) {
				mViewHodler.img1.setVisibility(View.VISIBLE);
				mViewHodler.img2.setVisibility(View.INVISIBLE);
				mViewHodler.img3.setVisibility(View.INVISIBLE);

				if (previews.get(0).getImgUrl() !=null){
                    String url1  = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(0).getImgUrl(), mImageSize, quality);
                    mViewHodler.img1.setImageURI(Uri.parse(url1));
                }
			}
			if (previews.size() == 2) {
				mViewHodler.img1.setVisibility(View.VISIBLE);
				mViewHodler.img2.setVisibility(View.VISIBLE);
				mViewHodler.img3.setVisibility(View.INVISIBLE);

				if (previews.get(0).getImgUrl() != null) {
                    String url1 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(0).getImgUrl(), mImageSize, quality);
                    mViewHodler.img1.setImageURI(Uri.parse(url1));
                }
				if (previews.get(1).getImgUrl() != null) {

                    String url2 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(1).getImgUrl(), mImageSize, quality);
                    mViewHodler.img2.setImageURI(Uri.parse(url2));
                }


			}
			if (previews.size() >= 3) {
				mViewHodler.img1.setVisibility(View.VISIBLE);
				mViewHodler.img2.setVisibility(View.VISIBLE);
				mViewHodler.img3.setVisibility(View.VISIBLE);

				if (previews.get(0).getImgUrl() != null) {
                    String url1 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(0).getImgUrl(), mImageSize, quality);
                    mViewHodler.img1.setImageURI(Uri.parse(url1));
                }
				if (previews.get(1).getImgUrl() != null) {

                    String url2 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(1).getImgUrl(), mImageSize, quality);
                    mViewHodler.img2.setImageURI(Uri.parse(url2));
                }

				if (previews.get(2).getImgUrl() != null) {
                    String url3 = com.caldario.xixinbase.util.Utils.getAliThumbnailUrl(previews.get(2).getImgUrl(), mImageSize, quality);
                    mViewHodler.img3.setImageURI(Uri.parse(url3));
                }
			}
		} else {
			// No previews hides all three slots while keeping the row height.
			mViewHodler.img1.setVisibility(View.INVISIBLE);
			mViewHodler.img2.setVisibility(View.INVISIBLE);
			mViewHodler.img3.setVisibility(View.INVISIBLE);
		}
		// Set on every bind so a recycled row opens the item it now shows.
		mViewHodler.rlTag.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				TopicJumpManager.jumpToTopicDiscussDetailsActivity(mActivity,item, 1,R.string.space);
			}
		});
	}

	/**
	 * Holds one row's views so each bind avoids repeated findViewById calls.
	 */
	private class ViewHodler {
		public TextView discussNameTx;
		public TextView discussNumberTx;
		public SimpleDraweeView img1;
		public SimpleDraweeView img2;
		public SimpleDraweeView img3;
		public RelativeLayout rlTag;
	}
}
