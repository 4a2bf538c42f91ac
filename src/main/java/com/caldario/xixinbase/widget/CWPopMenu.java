/*
 * A drop-down menu: a ListView inside a focusable PopupWindow, filled by an inner adapter that
 * reads the caller's list of PopMenuInfo entries. That list is kept by reference, not copied. Each
 * row is a single TextView with the entry's icon drawn at its left and its name as text. Clicks go
 * straight to the ListView's listener, where getItemAtPosition yields the PopMenuInfo.
 * setTextCenter makes the rows redraw with new gravity.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 标题栏右上角弹出的菜单：每项一个图标加文字，点击回调 OnItemClickListener（getItemAtPosition 得到 PopMenuInfo）。
 */
public class CWPopMenu
{
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private List<PopMenuInfo> mInfos;
	private boolean isTextCenter;

	public CWPopMenu(Context context, List<PopMenuInfo> infos)
	{
		this(context, infos, 0);
	}

	public CWPopMenu(Context context, List<PopMenuInfo> infos, int bgResId)
	{
		mInfos = infos;
		mListView = new ListView(context);
		mListView.setAdapter(new MenuAdapter(context));
		// Width is fixed at 150 dp (450 px at density 3) and height wraps the rows. The last
		// argument makes the popup focusable.
		mPopupWindow = new PopupWindow(mListView, dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Both branches below set a background. Together with outside-touchable, that lets a tap
		// outside close the popup.
		mPopupWindow.setOutsideTouchable(true);
		if (bgResId != 0)
			setPopupWindowBackgroundDrawable(context, bgResId);
		else
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xff333333));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		mListView.setOnItemClickListener(listener);
	}

	public void setTextCenter(boolean textCenter)
	{
		// notifyDataSetChanged makes the list rebuild its rows, so getView applies the new
		// gravity.
		isTextCenter = textCenter;
		((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	public void setPopupWindowBackgroundDrawable(Context context, int resId)
	{
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(resId));
	}

	public void showAsDropDown(View anchor, int xoff, int yoff)
	{
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, int width, int height)
	{
		// The new size stays on the popup, so later showAsDropDown calls without a size reuse it.
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(height);
		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	public boolean isShowing()
	{
		return mPopupWindow.isShowing();
	}

	public void dismiss()
	{
		mPopupWindow.dismiss();
	}

	private static int dip2px(Context context, float dp)
	{
		// The result is truncated: 150 dp at density 2.75 is 412.5, which gives 412 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	private class MenuAdapter extends BaseAdapter
	{
		private Context mContext;

		MenuAdapter(Context context)
		{
			mContext = context;
		}

		@Override
		public int getCount()
		{
			// A null list gives an empty menu, so getItem and getView are never asked for a
			// position.
			return mInfos == null ? 0 : mInfos.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused only if it is a TextView. Every attribute is set again on
			// each call because a reused row may still carry another entry's gravity, icon or
			// text.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
			PopMenuInfo info = mInfos.get(position);
			int padding = dip2px(mContext, 12);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextColor(0xffffffff);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setGravity(isTextCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
			tv.setCompoundDrawablePadding(dip2px(mContext, 8));
			// A popMenuImg of 0 means no left icon for this call.
			tv.setCompoundDrawablesWithIntrinsicBounds(info.getPopMenuImg(), 0, 0, 0);
			tv.setText(info.getPopMenuName());
			return tv;
		}
	}

	/**
	 * Holder for one menu row; popMenuImg is a drawable resource id, or 0 for none.
	 */
	public static class PopMenuInfo
	{
		private String popMenuName;
		private int popMenuImg;

		public String getPopMenuName()
		{
			return popMenuName;
		}

		public void setPopMenuName(String popMenuName)
		{
			this.popMenuName = popMenuName;
		}

		public int getPopMenuImg()
		{
			return popMenuImg;
		}

		public void setPopMenuImg(int popMenuImg)
		{
			this.popMenuImg = popMenuImg;
		}
	}
}
