/*
 * A bottom-shown dialog with two wheels: one of classes passed to setClassList and one of four
 * fixed roles, both held as TimeInfo lists. Wheel change listeners keep mCurDay and mCurHour in
 * step with the wheels. Confirm hands both to the callback; cancel calls its cancel. setClassList
 * must run before setCurTimeHour, which reads index 0 of both lists. Confirm does nothing until
 * both selections exist. Neither button dismisses the dialog.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.TimeWheelAdapter;
import com.caldario.xixinbase.bean.TimeInfo;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassWheelChooser extends CWDialog implements View.OnClickListener {
	private Context mContext;
	private LinearLayout mChooseMenu;
	private WheelChooserView mDayWV, mHourWV;

	private TimeWheelAdapter mDayAdapter, mHourAdapter;
	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;
	private final int defalutSize = 28;
	private int defaultTextSize = defalutSize;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;
	private List<TimeInfo> mDayList = new ArrayList<TimeInfo>();;
	private List<TimeInfo> mHourList = new ArrayList<TimeInfo>();

	private ChooseTimeCallback mCallback;
	private TimeInfo mCurDay, mCurHour;

	private boolean isHaveClass = false;

	/**
	 * Empty default methods let callers override only the events they need.
	 */
	public static class ChooseTimeCallback {
		public void choosen(TimeInfo cls, TimeInfo role) {

		}

		public void cancel() {

		}
	}

	public ClassWheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	public void setCallback(ChooseTimeCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * @Description:show wheel chooser view
	 */
	public void showWheel() {
		showFromBottom();
	}

	/**
	 * @Description:hide wheel chooser view.
	 */
	public void hideWheel() {
		dismiss();
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mChooseMenu = (LinearLayout) inflater.inflate(
				R.layout.widget_wheel_class_chooser, null);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);
		mHourWV = (WheelChooserView) findViewById(R.id.hour);
		mDayWV = (WheelChooserView) findViewById(R.id.day);
		// A density of 450 or more gives size 45, 300 to 449 gives 30, 150 or less gives 10, and
		// 151 to 299 keeps 28. For example, 320 gives 30.
		int dpi = DeviceUtils.getScreenDpi();
		if (dpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (dpi >= screenDpi300) {
			defaultTextSize = size30;
		}

		else if (dpi <= screenDpi150) {
			defaultTextSize = size10;
		}
		mHourWV.setTextSize(defaultTextSize);
		mDayWV.setTextSize(defaultTextSize);
		setClassRole();
		initEvent();
	}

	private void initEvent() {
		this.mDayWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int value) {
				// The new wheel index is used directly as a list index, so the adapter must keep
				// the list's order.
				mCurDay = mDayList.get(value);
			}
		});

		this.mHourWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int value) {
				mCurHour = mHourList.get(value);
			}
		});

		findViewById(R.id.wheel_chooser_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_chooser_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_chooser_cancel) {
			if (mCallback != null) {
				mCallback.cancel();
			}
		} else if (v.getId() == R.id.wheel_chooser_confirm) {
			callBackTime();
		}
	}

	/**
	 * Role entries, in wheel order, are all (id 7), teacher (2), student (1) and parent (4).
	 */
	private void setClassRole() {
		mHourList.clear();
		TimeInfo time = new TimeInfo();
		time.setTimeType(2);
		time.setId(7);
		time.setTimeStr("全部");
		mHourList.add(time);

		time = new TimeInfo();
		time.setTimeType(2);
		time.setId(2);
		time.setTimeStr("老师");
		mHourList.add(time);
		time = new TimeInfo();
		time.setTimeType(2);
		time.setId(1);
		time.setTimeStr("学生");
		mHourList.add(time);
		time = new TimeInfo();
		time.setTimeType(2);
		time.setId(4);
		time.setTimeStr("家长");
		mHourList.add(time);
		mHourAdapter = new TimeWheelAdapter(mHourList, 2);
		mHourWV.setLabel("");
		mHourWV.setAdapter(mHourAdapter);
		mHourWV.setCyclic(false);
	}

	public void setClassList(List<GroupInfo> mClassInfos) {

		// Set to true even when the list is empty.
		isHaveClass = true;
		mDayList.clear();
		TimeInfo time;
		for (GroupInfo g : mClassInfos) {
			time = new TimeInfo();
			time.setTimeType(1);
			// The group id goes through a string before parsing, so a value outside int range,
			// such as 3000000000, throws NumberFormatException.
			time.setId(Integer.parseInt(g.getGroupId() + ""));
			time.setTimeStr(g.getGroupName());
			mDayList.add(time);
		}
		mDayWV.setLabel("");
		mDayAdapter = new TimeWheelAdapter(mDayList, 10);
		mDayWV.setAdapter(mDayAdapter);
		mDayWV.setCyclic(false);
	}

	/**
	 * Resets both wheels to the first entry. This throws IndexOutOfBoundsException if setClassList
	 * has not supplied at least one class.
	 */
	public void setCurTimeHour() {
		mDayWV.setCurrentItem(0);
		mHourWV.setCurrentItem(0);
		mCurDay = mDayList.get(mDayWV.getCurrentItem());
		mCurHour = mHourList.get(mHourWV.getCurrentItem());
	}

	public boolean isHaveClass() {
		return isHaveClass;
	}

	public void setIsHaveClass(boolean isHaveClass) {
		this.isHaveClass = isHaveClass;
	}

	@SuppressWarnings("unused")
	private long transferStringDateToLong(String formatDate, String date)
			throws ParseException {
		long l = -1;
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
		Date dt = sdf.parse(date);
		l = dt.getTime();
		return l;

	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container)
				.setVisibility(View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return this.mChooseMenu;
	}

	public void callBackTime() {
		// Both selections must already be set. Any exception thrown by choosen is turned into a
		// cancel call instead of reaching the click handler.
		if (mCallback != null && mCurDay != null && mCurHour != null) {
			try {

				mCallback.choosen(mCurDay, mCurHour);

			} catch (Exception e) {
				mCallback.cancel();
			}

		}
	}
}
