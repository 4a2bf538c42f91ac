/*
 * Bottom dialog with three cyclic wheels for day, hour and minute, covering today through the end
 * of the second month after the current one. initTimeData fills the three lists once; each wheel's
 * listener copies its selection into mCurDay, mCurHour or mCurMin, and setCurTimeHour seeds all
 * three from the calendar taken at construction. On confirm, callBackTime turns the three labels
 * back into a yyyy-MM-dd HH:mm string, parses it in the default time zone and passes the string
 * and epoch seconds to the callback; a parse failure becomes cancel. The stored calendar is not
 * refreshed, so today means the moment the dialog was built.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeHourWheelChooser extends CWDialog implements View.OnClickListener {
	private WheelChooserView mHourWV, mMinWV, mDayWV;
	private TimeWheelAdapter mMinAdapter, mHourAdapter, mDayAdapter;
	private List<TimeInfo> mHourList = new ArrayList<TimeInfo>();
	private List<TimeInfo> mMinList = new ArrayList<TimeInfo>();
	private List<TimeInfo> mDayList = new ArrayList<TimeInfo>();

	private LinearLayout mChooseMenu;
	private Context mContext;
	private ChooseTimeCallback mCallback;
	/**
	 * Null until the wheel moves or setCurTimeHour runs; callBackTime does nothing while any of
	 * them is null.
	 */
	private TimeInfo mCurDay, mCurHour, mCurMin;
	/**
	 * Taken once in init; setCurTimeHour and callBackTime both read today's date and year from it.
	 */
	private Calendar calendar;
	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;
	private final int defalutSize = 28;
	private int defaultTextSize = 28;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;

	public void setCallback(ChooseTimeCallback callback) {
		this.mCallback = callback;
	}

	public void showWheel() {
		showFromBottom();
	}

	public void hideWheel() {
		dismiss();
	}

	public TimeHourWheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mChooseMenu = (LinearLayout) inflater.inflate(
				R.layout.widget_wheel_time_hour_chooser, null);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);

		mHourWV = (WheelChooserView) findViewById(R.id.hour);
		mMinWV = (WheelChooserView) findViewById(R.id.min);
		mDayWV = (WheelChooserView) findViewById(R.id.day);

		int dpi = DeviceUtils.getScreenDpi();

		// 480 dpi gives 45, 320 gives 30, 240 keeps 28 and 120 gives 10.
		if (dpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (dpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (dpi <= screenDpi150) {
			defaultTextSize = size10;
		}
		mHourWV.setTextSize(defaultTextSize);
		mDayWV.setTextSize(defaultTextSize);
		mMinWV.setTextSize(defaultTextSize);
		initData();
		initEvent();
	}

	private void initData() {
		initTimeData();
		// Wheel positions index these lists directly, which is why the listeners and
		// setCurTimeHour look up entries by position.
		mHourAdapter = new TimeWheelAdapter(mHourList, mHourList.size());
		mHourWV.setLabel("");
		mHourWV.setAdapter(mHourAdapter);
		mHourWV.setCyclic(true);

		mMinWV.setLabel("");
		mMinAdapter = new TimeWheelAdapter(mMinList, mMinList.size());
		mMinWV.setAdapter(mMinAdapter);
		mMinWV.setCyclic(true);

		mDayWV.setLabel("");
		mDayAdapter = new TimeWheelAdapter(mDayList, mDayList.size());
		mDayWV.setAdapter(mDayAdapter);
		mDayWV.setCyclic(true);
	}

	private void initEvent() {
		// Each wheel has a listener that records its current selection.
		mDayWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				mCurDay = mDayList.get(newValue);
			}
		});
		mHourWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				mCurHour = mHourList.get(newValue);
			}
		});
		mMinWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				mCurMin = mMinList.get(newValue);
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

	private void initTimeData() {
		// A local calendar shadows the field because the loop below moves it month by month, while
		// the field has to stay at the current moment.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH) + 1;
		int startDay = calendar.get(Calendar.DATE) + 0;
		int totalDayNum = 0;
		// days from today to the end of the third month
		for (int i = startMonth; i < startMonth + 3; i++) {
			int m = i;
			int j = i == startMonth ? startDay : 1;
			// On the first pass the calendar is still at the current moment, so this is the
			// current month's length; later passes read the month set at the end of the previous
			// pass.
			int max = calendar.getActualMaximum(Calendar.DATE);
			for (; j <= max; j++) {
				// set day
				TimeInfo timeinfo = new TimeInfo();
				timeinfo.setTimeType(1);
				timeinfo.setId(totalDayNum++);
				if (j == startDay && startMonth == m) {
					timeinfo.setTimeStr("今天");
				} else {
					// ((m - 1) % 12 + 1) wraps month numbers past December, so m = 13 shows as 1月
					// and m = 14 as 2月.
					timeinfo.setTimeStr(((m - 1) % 12 + 1) + "月" + j
							+ "日");
				}
				mDayList.add(timeinfo);
			}
			// moves to the last day of the next month
			calendar.set(year, m + 1, 0);
		}

		// Hours are labelled 1时 to 24时, so position p holds hour p + 1; minutes run 0分 to 59分 at
		// positions equal to their value.
		for (int i = 1; i < 25; i++) {
			TimeInfo hourinfo = new TimeInfo();
			hourinfo.setTimeType(2);
			hourinfo.setId(i);
			hourinfo.setTimeStr(i + "时");
			mHourList.add(hourinfo);
		}

		for (int i = 0; i < 60; i++) {
			TimeInfo mininfo = new TimeInfo();
			mininfo.setTimeType(3);
			mininfo.setId(i);
			mininfo.setTimeStr(i + "分");
			mMinList.add(mininfo);
		}
	}

	public void setCurTimeHour() {
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		int currentDay = calendar.get(Calendar.DATE);
		// Hour 14 becomes position 13, labelled 14时; the minute index is likewise reduced by one,
		// and the day wheel always starts on today at position 0.
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY) - 1;
		int currentMin = calendar.get(Calendar.MINUTE) - 1;

		mDayWV.setCurrentItem(0);
		mHourWV.setCurrentItem(currentHour);
		mMinWV.setCurrentItem(currentMin);
		mCurDay = mDayList.get(mDayWV.getCurrentItem());
		mCurHour = mHourList.get(mHourWV.getCurrentItem());
		mCurMin = mMinList.get(mMinWV.getCurrentItem());
	}

	/**
	 * Parses with the default locale and time zone; text that does not match throws
	 * ParseException, which callBackTime handles.
	 */
	private long transferStringDateToLong(String formatDate, String date)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
		Date dt = sdf.parse(date);
		return dt.getTime();
	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container).setVisibility(
				View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	public void callBackTime() {
		if (mCallback == null || mCurDay == null || mCurHour == null
				|| mCurMin == null) {
			return;
		}
		String mDate;
		String returnTime = "";
		long longTime;
		int year = calendar.get(Calendar.YEAR);
		// The 今天 label carries no date, so month and day come from the stored calendar; MONTH is
		// zero-based, hence the + 1.
		if (mCurDay.getTimeStr().equals("今天")) {
			mDate = calendar.get(Calendar.MONTH) + 1 + "-"
					+ calendar.get(Calendar.DATE);
		} else {
			// Splits a label such as 12月3日 at 月 into 12 and 3, dropping the trailing 日.
			int im = mCurDay.getTimeStr().indexOf("月");
			String m = mCurDay.getTimeStr().substring(0, im);
			String d = mCurDay.getTimeStr().substring(im + 1,
					mCurDay.getTimeStr().length() - 1);
			mDate = m + "-" + d;
			// A month below the current one can only come from wrapping past December, such as 1月
			// picked while in the eleventh month, so it belongs to the next year.
			if (Integer.parseInt(m) < calendar.get(Calendar.MONTH) + 1) {
				year++;
			}
		}

		try {
			// Strips the trailing 时 or 分 unit. For example, 2 and 12 with "5-12" give "2024-5-12
			// 2:12" when the year is 2024. The year comes from the stored calendar, plus one
			// for wrapped months.
			returnTime = year
					+ "-"
					+ mDate
					+ " "
					+ mCurHour.getTimeStr().substring(0,
							mCurHour.getTimeStr().length() - 1) + ":"
					+ mCurMin.getTimeStr().substring(0, mCurMin.getTimeStr().length() - 1);
			// Parsing back yields epoch milliseconds, divided here into seconds; with the default
			// lenient parsing, an hour of 24 rolls into the next day.
			longTime = transferStringDateToLong("yyyy-MM-dd HH:mm", returnTime) / 1000;
			mCallback.choosen(mCurDay, mCurHour, mCurMin, returnTime, longTime);
		} catch (ParseException e) {
			// A string that fails to parse is reported as a cancel rather than as a choice.
			mCallback.cancel();
		}

	}

	/**
	 * Empty defaults; choosen receives the three entries, the formatted string and the epoch
	 * seconds.
	 */
	public static class ChooseTimeCallback {
		public void choosen(TimeInfo infoDay, TimeInfo infoHour,
				TimeInfo infoMin, String timeStr, long longTime) {
		}

		public void cancel() {
		}
	}
}
