/*
 * View holder for one row of a sliding session list. The constructor looks up each child view once
 * from the inflated row, so the adapter can rebind a recycled row without searching it again.
 * getSlideView hands the sliding list the row's SlideView.
 */
package com.caldario.xixin.modules.chat.bean;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.widget.IndicateText;
import com.caldario.xixinbase.widget.TextViewForSpan;
import com.caldario.xixinbase.widget.listview.SlideHolder;
import com.caldario.xixinbase.widget.listview.SlideView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SessionItem extends SlideHolder implements SlideView.SlideItem{
	public SimpleDraweeView ivIcon;
	public TextView tvName;
	public TextView tvTime;
	public TextViewForSpan tvType;
	public IndicateText itMsgCount;
	public RelativeLayout container;
	public View arrawTip;
	public ImageView readTip;
	
	/**
	 * The constructor does not set this. Whoever creates the holder must assign it, and
	 * getSlideView returns null until then.
	 */
	public SlideView slideView;

	/**
	 * convertView must contain every listed id with the cast type. A wrong type throws
	 * ClassCastException, and a missing icon view makes setHierarchy throw NullPointerException.
	 */
	public SessionItem(View convertView, Resources res) {
		ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.lately_item_icon);
		tvName = (TextView) convertView.findViewById(R.id.lately_item_name);
		tvTime = (TextView) convertView.findViewById(R.id.lately_item_time);
		tvType = (TextViewForSpan) convertView.findViewById(R.id.lately_item_content);
		itMsgCount = (IndicateText) convertView.findViewById(R.id.lately_item_msg_count);
		container = (RelativeLayout) convertView.findViewById(R.id.lately_item_rl);
		arrawTip = convertView.findViewById(R.id.lately_item_tip);
		readTip = (ImageView) convertView.findViewById(R.id.lately_item_reader);
		// The avatar hierarchy built from res is applied once per holder, so binding a row only
		// has to supply the image.
		ivIcon.setHierarchy(Constants.getFrescoAvatarHierarchy(res));
	}

	@Override
	public SlideView getSlideView() {
		return slideView;
	}
}
