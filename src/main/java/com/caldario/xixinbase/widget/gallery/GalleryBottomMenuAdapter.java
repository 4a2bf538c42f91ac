/*
 * Supplies icon-and-label cells for a bottom menu shown in columns. Each entry is a String[] whose
 * element 0 is a drawable resource id as a decimal string and element 1 is the label. A cell is an
 * outer vertical LinearLayout wrapping an inner centred cell. With fewer than 4 columns the cell
 * is a horizontal row 48dip tall; otherwise it is icon above text, a quarter of the screen width
 * tall. Created views are reused through a ViewHolder stored as the tag.
 */
package com.caldario.xixinbase.widget.gallery;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryBottomMenuAdapter extends BaseAdapter {

	private List<String[]> mList;
	private Context mContext;
	private int numColumns;
	
	public GalleryBottomMenuAdapter(Context mContext, List<String[]> list, int numColumns) {
		this.mContext = mContext;
		this.numColumns = numColumns;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		mList = list == null ? new ArrayList<String[]>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = initItemView();
			// Child 0 is the inner cell built by initItemView. The icon and text are added to it,
			// not to the outer wrapper.
			LinearLayout ll = (LinearLayout) ((LinearLayout) convertView).getChildAt(0);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
			// The layout is decided only when a view is first built. Reused views keep it, which
			// holds because numColumns is fixed per adapter.
			if (numColumns < 4) {
				ll.setOrientation(LinearLayout.HORIZONTAL);
				params.height = DeviceUtils.dip2px(48);
			} else {
				ll.setOrientation(LinearLayout.VERTICAL);
				params.height = DeviceUtils.getScreenWdith() / 4;
			}
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			ll.setLayoutParams(params);
			holder.iv = new ImageView(mContext);
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int padding = DeviceUtils.dip2px(6);
			holder.iv.setPadding(padding, padding, padding, padding);
			ll.addView(holder.iv);
			holder.tv = new TextView(mContext);
			holder.tv.setGravity(Gravity.CENTER);
			holder.tv.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
			ll.addView(holder.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is set before the id is parsed. A non-numeric id therefore still shows the new
		// text, while a reused view keeps its old icon. A missing element or bad id is logged, not
		// thrown.
		try {
			String content = mList.get(position)[1];
			holder.tv.setText(content);
			int res = Integer.parseInt(mList.get(position)[0]);
			holder.iv.setImageResource(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	private LinearLayout initItemView() {
		LinearLayout container = new LinearLayout(mContext);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ll = new LinearLayout(mContext);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundResource(R.drawable.list_item_bg_selector);
		ll.setOrientation(LinearLayout.VERTICAL);
		container.addView(ll);
		return container;
	}
	
	/**
	 * Holds the two views so reused items skip the lookup.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
