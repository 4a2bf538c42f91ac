/*
 * Backs a list of payment methods: getView binds each PayMethod's name, hint and icon into a row
 * built entirely in code by PayMethodItem, and reuses rows through a ViewHolder stored as the
 * view's tag. Selection is tracked apart from the rows: callers pass the tapped row's ImageView
 * and position to setChecked, which keeps at most one box selected and exposes the chosen position
 * through the no-argument getItem. Each row lays out a 30dp selector image, a hidden CheckBox
 * whose checked state mirrors onto that image, a weighted text column and an icon.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayMethod;
import com.caldario.xixinbase.modules.wallet.mobilepay.util.PayUtil;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * May be null, in which case getCount reports zero and the list shows no rows.
	 */
	private List<PayMethod> pms;
	/**
	 * The box currently marked selected and its adapter position; a null box with position -1
	 * means nothing is chosen.
	 */
	private ImageView payMethodBox;
	private int position=-1;
	
	public PayMethodAdapter(Context mContext,List<PayMethod> pms) {
		super();
		this.mContext = mContext;
		this.pms = pms;
	}

	@Override
	public int getCount() {
		return pms==null?0:pms.size();
	}

	
	@Override
	public Object getItem(int position) {
		// The position must be in range, since List.get throws otherwise.
		return pms==null?null:pms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Toggles selection: passing the box that is already selected clears it and resets the
	 * position to -1, while any other box becomes selected after the previous one is deselected.
	 * Example: setChecked(a,2) selects row 2, then setChecked(b,5) deselects a and selects 5, and
	 * setChecked(b,5) again leaves nothing chosen.
	 */
	public void setChecked(ImageView box,int pos){
		
		if(payMethodBox!=null && payMethodBox==box){
			payMethodBox.setSelected(false);
			payMethodBox=null;
			position=-1;
		}else{
			if(payMethodBox!=null){
				payMethodBox.setSelected(false);
			}
			box.setSelected(true);
			payMethodBox=box;
			position=pos;
		}
	}
	
	/**
	 * Returns the selected position, or -1 when nothing is selected; this overload differs from
	 * getItem(int), which returns the PayMethod itself.
	 */
	public int getItem(){
		return position;
	}
	
	static public class ViewHolder{
		
		public TextView payMethodHint;
		public ImageView payMethodIcon;
		public TextView  payMethodName;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only newly created rows get a holder, so every recycled convertView already carries one
		// in its tag.
		if(convertView == null){
			 convertView = new PayMethodItem(mContext);
			 ViewHolder holder = new ViewHolder();
			 holder.payMethodName=(TextView) convertView.findViewById(PayMethodItem.payMethodName);
			 holder.payMethodHint=(TextView) convertView.findViewById(PayMethodItem.payMethodHint);
			 holder.payMethodIcon=(ImageView) convertView.findViewById(PayMethodItem.payMethodIcon);
			 convertView.setTag(holder);
		}
		
		 final ViewHolder holder=(ViewHolder) convertView.getTag();
		 PayMethod pm=(PayMethod) getItem(position);
		 holder.payMethodName.setText(pm.getName());
		 holder.payMethodHint.setText(pm.getHint());
		 holder.payMethodIcon.setImageDrawable(pm.getIcon());
		 
		return convertView;
	}

	/**
	 * Row view whose children carry the fixed IDs below, which getView relies on to find the name,
	 * hint and icon views.
	 */
	public class PayMethodItem extends LinearLayout{
		@IdRes
		public static final int payMethodName = 0x00f0f0f1;
		@IdRes
		public static final int payMethodHint = 0x00f0f0f2;
		@IdRes
		public static final int payMethodIcon = 0x00f0f0f3;
		@IdRes
		public static final int payMethodBox = 0x00f0f0f4;
		@IdRes
		public static final int payMethodBoxIv=0x00f0f0f5;
		
		public PayMethodItem(Context context) {
			super(context);
			init();
		}

		private void init() {
			
			setGravity(Gravity.CENTER_VERTICAL);
			
			/**初始化item的布局**/
			
			DisplayMetrics dm=getContext().getResources().getDisplayMetrics();
			// 80dp is converted to pixels with the screen density, e.g. 80 * 2.0 = 160px on a
			// density-2 screen, and the same value is set as the minimum height so the row never
			// shrinks below it.
			int height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
			
			// The row is returned to an AbsListView by the adapter, which expects its own
			// LayoutParams type.
			setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT,height));
			setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm));
			int padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
			this.setPadding(padding, 0, padding, 0);
			// Blocking descendant focus keeps the list row itself clickable instead of letting the
			// CheckBox child take focus.
			this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
			// 图片选择框
			LinearLayout.LayoutParams ll;
			
			int w=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
			Rect star_rect=new Rect(0,0,w,w);
			
			Drawable d1=PayUtil.getDrawableFromJar(
					"/images_mobilepay/check_circle_press.png",
					PayMethodAdapter.class,star_rect);
			Drawable d2=PayUtil.getDrawableFromJar(
					"/images_mobilepay/check_circle_press.png",
					PayMethodAdapter.class,star_rect);
			Drawable d3=PayUtil.getDrawableFromJar(
					"/images_mobilepay/check_circle_normal.png",
					PayMethodAdapter.class,star_rect);
			// Each state set pairs with the drawable at the same index: checked to d1, selected to
			// d2, pressed to d2, and the empty set to d3 as the unselected image.
			int[][] states_checkbox = new int[][] { 
					new int[] { android.R.attr.state_checked }, 
					new int[] { android.R.attr.state_selected }, 
					new int[]{android.R.attr.state_pressed},
					new int[]{},
					};
			final Drawable selector = PayUtil.getDrawableSelector(states_checkbox,
					new Drawable[] {d1, d2, d2,d3 });
			
			selector.setBounds(0,0,50,50);
			
			// Visible indicator: setChecked selects this ImageView when callers pass it, and the
			// hidden CheckBox also drives its selected state.
			final ImageView payMethodVietualIv =new ImageView(getContext());
			payMethodVietualIv.setId(payMethodBoxIv);
			ll=new LinearLayout.LayoutParams(w,w);
			int payMethodVietualIv_rightMargin=padding;
			ll.setMargins(0, 0, payMethodVietualIv_rightMargin, 0);
			payMethodVietualIv.setLayoutParams(ll);
			payMethodVietualIv.setImageDrawable(selector);
			payMethodVietualIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(payMethodVietualIv);
			
			CheckBox payMethodBox = new CheckBox(getContext());
			payMethodBox.setId(PayMethodItem.payMethodBox);
			payMethodBox.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			payMethodBox.setButtonDrawable(selector);
			//设置padding
			int CheckBox_paddingRight=padding;
			payMethodBox.setPadding(0, 0, CheckBox_paddingRight, 0);
			// The box ignores clicks, so its checked state changes only through code, and its
			// button is replaced with a transparent drawable so only the ImageView above shows the
			// check state.
			payMethodBox.setClickable(false);
			//隐藏checkbox
			payMethodBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			// Mirrors the checked flag onto the image so the selector shows the pressed or the
			// normal picture.
			payMethodBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						payMethodVietualIv.setSelected(true);
					}else{
						payMethodVietualIv.setSelected(false);
					}
				}
			});
			
			
			LinearLayout tail = new LinearLayout(getContext());
			// A width of 0 with weight 1 makes the text column take all the space left between the
			// selector image and the trailing icon.
			LinearLayout.LayoutParams lp = new LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1);
			tail.setGravity(Gravity.CENTER_VERTICAL);
			tail.setOrientation(VERTICAL);
			addView(tail);
			tail.setLayoutParams(lp);
			
			LinearLayout.LayoutParams ll2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView payMethodName = new TextView(getContext());
			payMethodName.setId(PayMethodItem.payMethodName);
			payMethodName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tail.addView(payMethodName);
			payMethodName.setTextColor(Color.BLACK);
			payMethodName.setLayoutParams(ll2);
			
			TextView payMethodHint = new TextView(getContext());
			payMethodHint.setTextColor(0xffC7C7C7);
			payMethodHint.setId(PayMethodItem.payMethodHint);
			payMethodHint.setEllipsize(TextUtils.TruncateAt.END);
			tail.addView(payMethodHint);
			payMethodHint.setLayoutParams(ll2);
			
			ImageView payMethodIcon = new ImageView(getContext());
			payMethodIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			payMethodIcon.setId(PayMethodItem.payMethodIcon);
			payMethodIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// The icon is at least 60dp wide and 35dp high, and FIT_XY stretches the drawable to
			// the view bounds regardless of aspect ratio.
			int mHeight=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
			int mWidth=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, dm);
			
			payMethodIcon.setMinimumHeight(mHeight);
			payMethodIcon.setMinimumWidth(mWidth);
			addView(payMethodIcon);
			
			// Replaces the earlier params with the shared wrap-content ll2, so the icon sizes from
			// its drawable, subject to the minimums above.
			payMethodIcon.setLayoutParams(ll2);
		}
	}
}
