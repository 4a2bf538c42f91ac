/*
 * Lays out a list of Commodity objects two to a row. getCount turns the item count into a row
 * count. getView takes the pair for each row out of the shared list with subList and hands it to
 * dealDynamicView. Each inflated row looks up its views once in findViewById and keeps them in a
 * ViewHodler stored as the view's tag. Each cell shows a thumbnail sized to half the screen width,
 * plus the title, description and price. On tap, a cell either returns its commodity to the
 * hosting activity or passes it to StudyJumpManager, depending on channelType.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Shows commodities two per row.
 */
public class CommodityAdapter extends BaseAdapter
{
	/**
	 * Read directly on every getCount and getView call, so changes to this list show up the next
	 * time the rows are bound.
	 */
	private List<Commodity> topicList;
	private final LayoutInflater layoutInflater;
	private Activity mActivity;
	/**
	 * Compared with "3" in the click listeners to choose between returning a result and jumping to
	 * the detail screen.
	 */
	private String channelType;

	public CommodityAdapter(Activity comnetActiviy, List<Commodity> chapterTime, String channelType)
	{
		this.mActivity = comnetActiviy;
		this.topicList = chapterTime;
		layoutInflater = LayoutInflater.from(comnetActiviy);
		this.channelType = channelType;
	}

	@Override
	public int getCount()
	{
		// Rounds the item count divided by two upward: 5 items give 2 + 1 = 3 rows, 4 items give 2
		// rows, and an empty list gives 0.
		return topicList.size() % 2 > 0 ? topicList.size() / 2 + 1 : topicList.size() / 2;
	}

	@Override
	public Object getItem(int position)
	{
		return null != topicList.get(position) ? topicList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHodler mViewHodler = null;

		if (null == convertView)
		{
			convertView = layoutInflater.inflate(R.layout.adapter_commodity_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else
		{
			mViewHodler = (ViewHodler) convertView.getTag();
		}

		// Number of commodities in this row, which is 2 unless the list runs out; with 5 items,
		// row 2 gets 5 - 4 = 1, so subList(4, 5) holds only the last item.
		int count = (topicList.size() - position * 2) < 2 ? (topicList.size() - position * 2) : 2;

		List<Commodity> itemList = topicList.subList(position * 2, position * 2 + count);

		dealDynamicView(mViewHodler, itemList);

		return convertView;
	}

	private void dealDynamicView(ViewHodler mViewHodler, List<Commodity> list)
	{
		if (list == null || list.isEmpty() || list.size() <= 0)
		{
			return;
		}

		final Commodity com1 = list.get(0);

		// Prefers the small icon and falls back to the full icon; the thumbnail URL is built for
		// half the screen width with height 0.
		if (!TextUtils.isEmpty(com1.getSmallIcon()))
		{
			String speakerUrl = Utils.getPicturThumbnailUrl(com1.getSmallIcon(),
					new ImageSize(DeviceUtils.getScreenWdith() / 2, 0), 90);

			mViewHodler.avater1.setImageURI(Uri.parse(speakerUrl));

		} else if (!TextUtils.isEmpty(com1.getIcon()))
		{
			String speakerUrl = Utils.getPicturThumbnailUrl(com1.getIcon(),
					new ImageSize(DeviceUtils.getScreenWdith() / 2, 0), 90);

			mViewHodler.avater1.setImageURI(Uri.parse(speakerUrl));
		} else
		{
			// Setting an empty URI replaces any image left over from the item this recycled view
			// showed before.
			mViewHodler.avater1.setImageURI(Uri.parse(""));
		}

		mViewHodler.title1.setText(com1.getTitle());

		mViewHodler.desc1.setText(com1.getDesc());
		mViewHodler.price1.setText(com1.getPrize() + "糖果");

		// A new listener is set on every bind, so a recycled row acts on the commodity it
		// currently shows.
		mViewHodler.commodity1.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				if (null != mActivity)
				{
					// With channelType "3" the tapped commodity goes back to the caller under
					// INTENT_FLAG_OBJ with RESULT_OK and the activity finishes; any other value
					// passes it to StudyJumpManager.jumpToShopDetail with 0.
					if ("3".equals(channelType))
					{
						Intent mIntent = new Intent();
						mIntent.putExtra("INTENT_FLAG_OBJ", com1);
						mActivity.setResult(Activity.RESULT_OK, mIntent);
						mActivity.finish();
					} else
					{
						StudyJumpManager.jumpToShopDetail(mActivity, com1, 0);
					}
				}
			}
		});

		// The right-hand cell is filled only when the slice holds a pair.
		if (list.size() > 1)
		{
			mViewHodler.commodity2.setVisibility(View.VISIBLE);

			final Commodity com2 = list.get(1);

			if (!TextUtils.isEmpty(com2.getSmallIcon()))
			{
				String speakerUrl = Utils.getPicturThumbnailUrl(com2.getSmallIcon(),
						new ImageSize(DeviceUtils.getScreenWdith() / 2, 0), 90);

				mViewHodler.avater2.setImageURI(Uri.parse(speakerUrl));

			} else if (!TextUtils.isEmpty(com2.getIcon()))
			{
				String speakerUrl = Utils.getPicturThumbnailUrl(com2.getIcon(),
						new ImageSize(DeviceUtils.getScreenWdith() / 2, 0), 90);

				mViewHodler.avater2.setImageURI(Uri.parse(speakerUrl));
			} else
			{
				mViewHodler.avater2.setImageURI(Uri.parse(""));
			}

			mViewHodler.title2.setText(com2.getTitle());

			mViewHodler.desc2.setText(com2.getDesc());
			mViewHodler.price2.setText(com2.getPrize() + "糖果");

			mViewHodler.commodity2.setOnClickListener(new XixinOnClickListener()
			{
				@Override
				public void avertRepeatOnClick(View v)
				{
					if (null != mActivity)
					{
						if ("3".equals(channelType))
						{
							Intent mIntent = new Intent();
							mIntent.putExtra("INTENT_FLAG_OBJ", com2);
							mActivity.setResult(Activity.RESULT_OK, mIntent);
							mActivity.finish();
						} else
						{
							StudyJumpManager.jumpToShopDetail(mActivity, com2, 0);
						}
					}
				}
			});
		} else
		{
			// INVISIBLE rather than GONE keeps the empty right cell's space in the layout when the
			// last row holds a single item.
			mViewHodler.commodity2.setVisibility(View.INVISIBLE);
		}
	}

	private void findViewById(View convertView, ViewHodler mViewHodler)
	{
		mViewHodler.avater1 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_commodity_icon1);
		mViewHodler.title1 = (TextView) convertView.findViewById(R.id.adapter_commodity_title1_tv);
		mViewHodler.desc1 = (TextView) convertView.findViewById(R.id.adapter_commodity_desc1_tv);
		mViewHodler.price1 = (TextView) convertView.findViewById(R.id.adapter_commodity_price1_tv);

		mViewHodler.avater2 = (SimpleDraweeView) convertView.findViewById(R.id.adapter_commodity_icon2);
		mViewHodler.title2 = (TextView) convertView.findViewById(R.id.adapter_commodity_title2_tv);
		mViewHodler.desc2 = (TextView) convertView.findViewById(R.id.adapter_commodity_desc2_tv);
		mViewHodler.price2 = (TextView) convertView.findViewById(R.id.adapter_commodity_price2_tv_tv);

		mViewHodler.commodity2 = (LinearLayout) convertView.findViewById(R.id.adapter_headview_commodity2_ll);
		mViewHodler.commodity1 = (LinearLayout) convertView.findViewById(R.id.adapter_headview_commodity1_ll);

		// Both avatars share one LayoutParams object, so they get the same height: half the screen
		// width minus dip2px(15). For example, a 1080-pixel-wide screen where dip2px returns 45
		// gives 540 - 45 = 495.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHodler.avater1.getLayoutParams();
		layoutParams.height = DeviceUtils.getScreenWdith() / 2 - DeviceUtils.dip2px(15.0F);
		mViewHodler.avater1.setLayoutParams(layoutParams);

		mViewHodler.avater2.setLayoutParams(layoutParams);
	}

	/**
	 * Row view cache: the fields ending in 1 belong to the left commodity and those ending in 2 to
	 * the right one.
	 */
	private class ViewHodler
	{
		private SimpleDraweeView avater1;
		private TextView title1;
		private TextView desc1;
		private TextView price1;

		private SimpleDraweeView avater2;
		private TextView title2;
		private TextView desc2;
		private TextView price2;

		private LinearLayout commodity1;
		private LinearLayout commodity2;
	}
}
