/*
 * Dialog, shown from the bottom, with two wheels for picking a date interval: the start wheel
 * lists every day of the current year, and the end wheel offers three lengths. init inflates the
 * layout, sizes the text from the screen density, fills the wheels, hooks up the listeners, then
 * preselects today. The listeners keep the chosen start day in mCurYear and the extra day count in
 * dayCount. On confirm, callBackTime turns these into start and end epoch milliseconds and a label
 * for ChooseTimeCallback, wrapping into the next year when the end passes the year's last day.
 */
package com.caldario.xixinbase.widget.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.StringWheelAdapter;
import com.caldario.xixinbase.adapter.TimeIntervalWheelChooserAdapter;
import com.caldario.xixinbase.bean.DateInfo;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.WheelChooserView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeIntervalWheelChooser extends CWDialog implements
		View.OnClickListener {
	private LinearLayout mChooseMenu;
	private Context mContext;

	private TimeIntervalWheelChooserAdapter mYearAdapter;
	private StringWheelAdapter mMonthAdapter;

	private ChooseTimeCallback mCallback;

	private WheelChooserView mStartDate;
	private WheelChooserView mEndDate;

	/**
	 * Selected start day, set by the start wheel listener and by setCurUserBirthDay; callBackTime
	 * looks up its index in mStartList again.
	 */
	private DateInfo mCurYear;

	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;

	private final int defalutSize = 28;
	private int defaultTextSize = 28;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;

	/**
	 * One entry per day of the current year in calendar order, so 365 or 366 long; its indices
	 * match the start wheel's items.
	 */
	private List<DateInfo> mStartList = new ArrayList<DateInfo>();
	private List<String> endList = new ArrayList<String>();
	// Number of days after the start date that the interval ends on
	private int dayCount = 2;

	public TimeIntervalWheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	public void setCallback(ChooseTimeCallback callback) {
		mCallback = callback;
	}

	public void showWheel() {
		this.showFromBottom();
	}

	public void hideWheel() {
		this.dismiss();
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		mChooseMenu = (LinearLayout) inflater.inflate(
				R.layout.widget_wheel_time_interval_chooser, null);
		setContentView(mChooseMenu, true);
		this.setCanceledOnTouchOutside(true);

		mStartDate = (WheelChooserView) findViewById(R.id.start);
		mEndDate = (WheelChooserView) findViewById(R.id.end);

		// Density buckets: 450 and above gives 45, 300 to 449 gives 30, 150 and below gives 10,
		// and 151 to 299 keeps the default 28.
		int dpi = DeviceUtils.getScreenDpi();
		if (dpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (dpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (dpi <= screenDpi150) {
			defaultTextSize = size10;
		}

		mStartDate.setTextSize(defaultTextSize);
		mEndDate.setTextSize(defaultTextSize);


		mStartDate.setVisibleItems(3);
		mEndDate.setVisibleItems(3);
		initData();
		initEvent();
		// Runs last because finding today's index needs mStartList filled and both adapters
		// attached.
		setCurUserBirthDay();
	}

	private void initData() {
		initTimeData();
		mYearAdapter = new TimeIntervalWheelChooserAdapter(mStartList,
				mStartList.size());
		mStartDate.setLabel("");
		mStartDate.setAdapter(mYearAdapter);
		mStartDate.setCyclic(true);

		mEndDate.setLabel("");
		mMonthAdapter = new StringWheelAdapter(endList, endList.size());
		mEndDate.setAdapter(mMonthAdapter);
		mEndDate.setCyclic(false);
	}

	private void initEvent() {
		mStartDate.addChangingListener(new OnWheelViewChangedListener() {
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				mCurYear = mStartList.get(newValue);
			}
		});

		mEndDate.addChangingListener(new OnWheelViewChangedListener() {
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				// End wheel index 0, 1 or 2 sets 2, 4 or 6 extra days; any other index leaves
				// dayCount unchanged.
				switch (newValue) {
				case 0:
					dayCount = 2;
					break;

				case 1:
					dayCount = 4;
					break;

				case 2:
					dayCount = 6;
					break;
				}

			}
		});

		findViewById(R.id.wheel_chooser_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_chooser_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_chooser_cancel) {
			// Cancel only notifies the callback; the dialog itself stays open here.
			if (mCallback != null)
				mCallback.cancel();
		} else if (v.getId() == R.id.wheel_chooser_confirm) {
			callBackTime();
		}
	}

	private void initTimeData() {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);

		int m = 0;
		String month = null;
		for (int i = 1; i < 13; i++) {
			if (i > 9) {
				month = i + "月";
			} else {
				month = "0" + i + "月";
			}
			m = i;
			// Calendar months are zero-based, so month i with day 0 rolls back to the last day of
			// one-based month i. For i = 2, set(y, 2, 0) lands on the last day of February, and
			// getActualMaximum returns 28 or 29.
			cal.set(y, m, 0);
			int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int j = 1; j <= days; j++) {
				DateInfo dateInfo = new DateInfo();
				dateInfo.setMonth(m);
				dateInfo.setDay(j);
				dateInfo.setYear(y);
				dateInfo.setTimeStr(month + (j > 9 ? j + "日" : "0" + j + "日"));
				mStartList.add(dateInfo);
			}
		}
		endList.add("3天");
		endList.add("5天");
		endList.add("7天");

	}

	public void setCurUserBirthDay() {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		DateInfo dateInfo = new DateInfo();

		dateInfo.setYear(y);
		dateInfo.setMonth(m);
		dateInfo.setDay(d);

		String month, day;
		month = m > 9 ? m + "月" : "0" + m + "月";
		day = d > 9 ? d + "日" : "0" + d + "日";
		dateInfo.setTimeStr(month + day);

		// indexOf compares with DateInfo.equals, so finding today depends on that method matching
		// this freshly built instance against the list entries.
		int index = mStartList.indexOf(dateInfo);
		mStartDate.setCurrentItem(index);
		mEndDate.setCurrentItem(0);
		mCurYear = dateInfo;
	}

	private long transferStringDateToLong(String formatDate, String date)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
		Date dt = sdf.parse(date);
		return dt.getTime();
	}

	public void hideBottomBtnAndCover() {
		this.findViewById(R.id.wheel_chooser_bottom_container).setVisibility(
				View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	/**
	 * Plain class with empty methods, so callers override only the callbacks they need.
	 */
	public static class ChooseTimeCallback {
		public void choosen(String timeStr, long startTime, long endTime) {
		}

		public void cancel() {
		}
	}

	public void callBackTime() {
		if (mCallback != null && mCurYear != null) {
			try {

				String str = mCurYear.getYear() + "-" + mCurYear.getMonth()
						+ "-" + mCurYear.getDay();

				// SimpleDateFormat parsing ignores letter counts for separated numeric fields, so
				// unpadded text such as 2024-3-5 parses; the result is local midnight in epoch
				// milliseconds.
				long startTime = transferStringDateToLong("yyyy-MM-dd", str);

				int index = mStartList.indexOf(mCurYear);

				String endDateStr;
				DateInfo tempYear;
				// Worked wrap: in a 365-day year, Dec 31 is index 364. With dayCount 2 the sum 366
				// is out of range, so index 1 (Jan 2) is taken and its year is raised by one.
				if (dayCount + index < mStartList.size()) {
					tempYear = mStartList.get(dayCount + index);
					endDateStr = tempYear.getYear() + "-" + tempYear.getMonth() + "-"
							+ tempYear.getDay() + " 23:59:59";
				} else {
					// The interval runs past the end of the year; wrap into next year
					tempYear = mStartList.get(dayCount + index
							- mStartList.size());
					endDateStr = (tempYear.getYear() + 1) + "-"
							+ tempYear.getMonth() + "-" + tempYear.getDay()
							+ " 23:59:59";
				}
				long endTime = transferStringDateToLong(
						"yyyy-MM-dd hh:mm:ss", endDateStr);

				String msg = mCurYear.getTimeStr() + "-"
						+ tempYear.getTimeStr();

				mCallback.choosen(msg, startTime, endTime);
			} catch (ParseException e) {
				mCallback.cancel();
			}
		}
	}

}
