/*
 * A bottom-sheet dialog for picking a date on three cyclic wheels: year, month and day.
 * Construction builds the year list (119 years counting down from the current one) and the month
 * list (1 to 12). It also builds the first day list, then wires the wheels' change listeners and
 * the cancel and confirm buttons. Changing the year or the month rebuilds the day list for that
 * month once both are known. Confirming joins the chosen year, month and day into a yyyy-MM-dd
 * string, parses it, and passes the picks, the string and a seconds value to the callback.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.CWLog;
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

public class TimeWheelChooser extends CWDialog implements View.OnClickListener{
	private Context mContext;
	private LinearLayout mChooseMenu;
	private WheelChooserView mYearWV,mMonthWV,mDayWV;
	private TimeWheelAdapter mYearAdapter,mMonthAdapter,mDayAdapter;
	/**
	 * The current picks stay null until a wheel reports a change or setCurUserBirthDay runs, and
	 * callBackTime does nothing while any of them is null.
	 */
	private TimeInfo mCurYear,mCurMonth,mCurDay;
	private List<TimeInfo> mYearList,mMonthList,mDayList;
	private ChooseTimeCallback mCallback;
	/**
	 * Thresholds on the screen dpi that pick the wheel text size in init. Screens between 151 and
	 * 299 dpi keep the default of 28.
	 */
	private final int screenDpi450 = 450,screenDpi300 = 300,screenDpi150 = 150;
	private final int defalutSize = 28;
	private int defaultTextSize = defalutSize;
	private final int size45 = 45,size30 = 30,size10 = 10;
	
	public void setCallback(ChooseTimeCallback callback){
		mCallback = callback;
	}
	
	/**
	 * All methods have empty bodies, so callers override only the events they need.
	 */
	public static class ChooseTimeCallback{
		public void choosen(TimeInfo year,TimeInfo month,TimeInfo day,String timeStr,long millis){}
		public void cancel(){}
	}
	
	public TimeWheelChooser(Context context) {
		super(context, false, true, false);
		// The lists must exist before init, because initTimeData fills them.
		mYearList = new ArrayList<TimeInfo>();
		mMonthList = new ArrayList<TimeInfo>();
		mDayList = new ArrayList<TimeInfo>();
		init(context);
	}
	
	public void showWheel(){
		showFromBottom();
	}
	
	public void hideWheel(){
		dismiss();
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mChooseMenu = (LinearLayout)inflater.inflate(R.layout.widget_wheel_chooser, null);
		setContentView(mChooseMenu,true);

		setCanceledOnTouchOutside(true);
		
		mYearWV = (WheelChooserView)findViewById(R.id.year);
		mMonthWV = (WheelChooserView)findViewById(R.id.month);
		mDayWV = (WheelChooserView)findViewById(R.id.day);
		
		int dpi = DeviceUtils.getScreenDpi();
		// For example, 480 dpi gives 45, 320 dpi gives 30, 120 dpi gives 10, and 240 dpi keeps 28.
		if(dpi>=screenDpi450){
			defaultTextSize = size45;
		}else if(dpi>=screenDpi300){
			defaultTextSize = size30;
		}else if(dpi<=screenDpi150){
			defaultTextSize = size10;
		}
		mYearWV.setTextSize(defaultTextSize);
		mMonthWV.setTextSize(defaultTextSize);
		mDayWV.setTextSize(defaultTextSize);
				
		initData();
		initEvent();
	}
	
	private void initData(){
		initTimeData();
		mYearAdapter = new TimeWheelAdapter(mYearList,mYearList.size());
		mYearWV.setLabel("");
		mYearWV.setAdapter(mYearAdapter);
		mYearWV.setCyclic(true);
		
		mMonthWV.setLabel("");
		mMonthAdapter = new TimeWheelAdapter(mMonthList,mMonthList.size());
		mMonthWV.setAdapter(mMonthAdapter);
		mMonthWV.setCyclic(true);
		
		mDayWV.setLabel("");
		mDayAdapter = new TimeWheelAdapter(mDayList,mDayList.size());
		mDayWV.setAdapter(mDayAdapter);
		mDayWV.setCyclic(true);
	}
	
	private void initEvent(){
		mYearWV.addChangingListener(new OnWheelViewChangedListener() {
			
			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int value) {
				// The day list is rebuilt only when a month is already chosen, so the days always
				// match the chosen year and month pair.
				mCurYear = mYearList.get(value);
				if(mCurMonth != null)
					refreshDate(mCurYear.getId(), mCurMonth.getId());
				CWLog.d("ttime", "Year>>>oldValue:"+oldValue+"    value;"+value);
			}
		});
		
		mMonthWV.addChangingListener(new OnWheelViewChangedListener() {
			
			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int value) {
				mCurMonth = mMonthList.get(value);
				if(mCurYear != null)
					refreshDate(mCurYear.getId(), mCurMonth.getId());
				CWLog.d("ttime", "Month>>>oldValue:"+oldValue+"    value;"+value);
			}
		});
		
		mDayWV.addChangingListener(new OnWheelViewChangedListener() {
			
			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int value) {
				// A day change needs no rebuild; it only records the pick.
				mCurDay = mDayList.get(value);
				CWLog.d("ttime", "Day>>>oldValue:"+oldValue+"    value;"+value);
			}
		});
		
		findViewById(R.id.wheel_chooser_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_chooser_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Neither branch dismisses the dialog here.
		if(v.getId() == R.id.wheel_chooser_cancel){
			if(mCallback != null)
				mCallback.cancel();
		}else if(v.getId() == R.id.wheel_chooser_confirm){
			callBackTime();
		}
	}
	
	private void initTimeData(){
 		Calendar calendar = Calendar.getInstance();
		int id = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		
		// The loop runs 119 times, from the current year downward, so index 0 is the current year
		// and index n is n years back.
		for(int i=1;i<120;i++){
			id = calendar.get(Calendar.YEAR);
			TimeInfo timeInfo = new TimeInfo();
			timeInfo.setTimeType(1);
			timeInfo.setId(id);
			timeInfo.setTimeStr(id+"年");
			mYearList.add(timeInfo);
			calendar.add(Calendar.YEAR, -1);
		}
		
		for(int i=1;i<13;i++){
			TimeInfo timeInfo = new TimeInfo();
			timeInfo.setTimeType(2);
			// Months are zero-padded to two digits, so that dropping the last character in
			// callBackTime leaves the MM part.
			timeInfo.setTimeStr( i > 9 ? i + "月" : "0" + i + "月");
			timeInfo.setId(i);
			mMonthList.add(timeInfo);
		}
		
		// After the loop, id holds the last year added, the oldest in the list, so the first day
		// list is built for that year and the current month.
		refreshDate(id,curMonth);
	}
	
	public void setCurUserBirthDay(long millis){
		CWLog.d("TT", "millis:"+millis);
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(millis);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		
		// The year index is the distance back from the current year. For example, if it is 2024
		// now, 1990 maps to index 34. Months and days are 1-based, so they drop by one.
		mYearWV.setCurrentItem(curYear - year);
		mMonthWV.setCurrentItem(month-1);
		mDayWV.setCurrentItem(date-1);
		
		// The picks are read back from the wheels, so the current picks match what the wheels
		// show.
		mCurYear = mYearList.get(mYearWV.getCurrentItem());
		mCurMonth = mMonthList.get(mMonthWV.getCurrentItem());
		mCurDay = mDayList.get(mDayWV.getCurrentItem());
	}
	
	private void refreshDate(int year,int month){
		Calendar calendar = Calendar.getInstance();
		// day 0 of the following month is the last day of the given 1-based month
		calendar.set(year, month, 0);
		mDayList.clear();
		// For example, year 2024 and month 2 gives set(2024, MARCH, 0), which rolls to 29
		// February, so maxDate is 29.
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		for(int i=1;i<=maxDate;i++){
			TimeInfo timeInfo = new TimeInfo();
			timeInfo.setTimeValue(i);
			timeInfo.setId(i);
			
			timeInfo.setTimeStr(i > 9 ? i + "日" : "0" + i + "日");
			mDayList.add(timeInfo);
		}
		mDayWV.setAdapter(mDayAdapter);
		// Index 15 is the 16th day, which exists in every month.
		mDayWV.setCurrentItem(15);
	}
	
	private long transferStringDateToLong(String formatDate,String date) throws ParseException{  
        // The pattern is parsed in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatDate);  
        Date dt = sdf.parse(date);
        return dt.getTime();  
    }
	
	public void hideBottomBtnAndCover(){
		findViewById(R.id.wheel_chooser_bottom_container).setVisibility(View.GONE);
	}
	
	
	
	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	public void callBackTime(){
		if(mCallback != null){
			if(mCurYear != null && mCurMonth != null && mCurDay != null){
				try {
					// Each label loses its last character, the unit suffix. For example, "2024年",
					// "02月" and "09日" become "2024-02-09".
					String timeStr = mCurYear.getTimeStr().substring(
							0, mCurYear.getTimeStr().length() - 1)
							+ "-"
							+ mCurMonth.getTimeStr().substring(0,
									mCurMonth.getTimeStr().length() - 1)
							+ "-"
							+ mCurDay.getTimeStr().substring(0,
									mCurDay.getTimeStr().length() - 1);
					long millis = transferStringDateToLong("yyyy-MM-dd", timeStr);
					// The value handed to the callback is in seconds, even though the callback
					// parameter is named millis.
					long secs = millis/1000;
					mCallback.choosen(mCurYear, mCurMonth, mCurDay,timeStr,secs);
				} catch (ParseException e) {
					// A string that fails to parse is reported as a cancel.
					mCallback.cancel();
				}
			}
		}
	}
	
}
