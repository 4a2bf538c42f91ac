/*
 * Bottom dialog with two wheels: a fixed period wheel built from School.PERIOD_ID and PERIOD_NAME,
 * and a school wheel filled from the SchoolGroup given to initSchoolData. Turning the period wheel
 * refills mSchools from group 2, 4 or 8 to match the period id, and turning the school wheel
 * updates mSchool. Confirm hands mSchool to the callback's choosen, and cancel calls cancel. Call
 * setCallback before initSchoolData, or the initTx notice for the first school is lost.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.PeroidWheelAdapter;
import com.caldario.xixinbase.adapter.SchoollWheelAdapter;
import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.bean.SchoolGroup;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 下方弹出的滚轮选择控件
 */
public class SchoolWheelChooser extends CWDialog implements View.OnClickListener {

	private LinearLayout mChooseMenu;
	private ChooseSchoolCallback mCallback;
	private Context mContext;
	private WheelChooserView mPeriodWv;
	private PeroidWheelAdapter mPeriodAdapter;
	private SchoollWheelAdapter mSchoolAdapter;
	private SchoolGroup mSchoolGroups;
	private List<School> mPeriods = new ArrayList<School>();
	private School mPeriod;
	private List<School> mSchools = new ArrayList<School>();
	/**
	 * Starts as an empty School, so confirming before any school data is loaded passes that object
	 * rather than null.
	 */
	private School mSchool = new School();
	private WheelChooserView mSchoolWv;

	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;
	private final int defalutSize = 28;
	private int defaultTextSize = 28;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;

	public void setCallback(ChooseSchoolCallback callback) {
		this.mCallback = callback;
	}

	public SchoolWheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	/**
	 * The methods have empty bodies so callers override only the events they need.
	 */
	public static class ChooseSchoolCallback {
		public void choosen(School school) {
		}

		public void cancel() {
		}

		public void initTx(School school) {
		}
	}

	public void showWheel() {
		showFromBottom();
	}

	public void hideWheel() {
		dismiss();
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mChooseMenu = (LinearLayout) inflater.inflate(
				R.layout.widget_school_wheel_chooser, null);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);
		mPeriodWv = (WheelChooserView) findViewById(R.id.period);
		mSchoolWv = (WheelChooserView) findViewById(R.id.school);
		// 根据分辨率设置字号
		int screenDpi = DeviceUtils.getScreenDpi();
		// Example: 480 dpi gives 45, 320 gives 30 and 120 gives 10, while values from 151 to 299
		// keep 28.
		if (screenDpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (screenDpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (screenDpi <= screenDpi150) {
			defaultTextSize = size10;
		}
		mSchoolWv.setTextSize(defaultTextSize);
		mPeriodWv.setTextSize(defaultTextSize);
		initPeriodData();
		initEvent();
	}

	private void initPeriodData() {
		// PERIOD_NAME must have at least as many entries as PERIOD_ID, since both are read by the
		// same index.
		for (int i = 0; i < School.PERIOD_ID.length; i++) {
			School s = new School();
			s.setPeriodId(School.PERIOD_ID[i]);
			s.setPeriodName(School.PERIOD_NAME[i]);
			mPeriods.add(s);
		}
		mPeriodAdapter = new PeroidWheelAdapter(mPeriods, 4);
		mPeriodWv.setAdapter(mPeriodAdapter);
	}

	public void initSchoolData(SchoolGroup sgs) {
		mSchoolGroups = sgs;
		// sgs must not be null. The first non-null group in the order 2, 4, 8 fills the list,
		// whatever the period wheel currently shows; if all three are null the list stays empty.
		mSchools.clear();

		if (mSchoolGroups.getGroup2() != null)
			mSchools.addAll(mSchoolGroups.getGroup2());
		else if (mSchoolGroups.getGroup4() != null)
			mSchools.addAll(mSchoolGroups.getGroup4());
		else if (mSchoolGroups.getGroup8() != null)
			mSchools.addAll(mSchoolGroups.getGroup8());

		mSchoolAdapter = new SchoollWheelAdapter(mSchools, 8);
		mSchoolWv.setAdapter(mSchoolAdapter);
		mSchoolWv.setLabel("");
		mSchoolWv.setCyclic(false);
		mSchoolWv.setCurrentItem(0);
		// With an empty list, mSchool keeps its previous value and initTx is not called.
		if (mSchools.size() > mSchoolWv.getCurrentItem()) {
			mSchool = mSchools.get(mSchoolWv.getCurrentItem());
			if (mCallback != null) {
				mCallback.initTx(mSchool);
			}
		}
	}

	public void setCurSchool(School school) {
	}

	private void initEvent() {
		mSchoolWv.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				// newValue is an index into mSchools, which the period listener may have just
				// refilled.
				mSchool = mSchools.get(newValue);
			}
		});
		mPeriodWv.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				mPeriod = mPeriods.get(newValue);
				// 清空数据,重新添加
				mSchools.clear();
				if (mSchoolGroups != null) {
					// Period ids other than 2, 4 and 8 leave the school list empty, as does a
					// period change before initSchoolData.
					switch (mPeriod.getPeriodId()) {
					case 2:
						if (mSchoolGroups.getGroup2() != null)
							mSchools.addAll(mSchoolGroups.getGroup2());
						break;
					case 4:
						if (mSchoolGroups.getGroup4() != null)
							mSchools.addAll(mSchoolGroups.getGroup4());
						break;
					case 8:
						if (mSchoolGroups.getGroup8() != null)
							mSchools.addAll(mSchoolGroups.getGroup8());
						break;
					default:
						break;
					}
				}
				// With no schools the wheel keeps showing the old adapter and mSchool is cleared,
				// so confirm passes null.
				if (mSchools.size() > 0) {
					mSchool = mSchools.get(0);
					mSchoolWv.setAdapter(mSchoolAdapter);
					mSchoolWv.setCurrentItem(0);
				} else {
					mSchool = null;
				}

			}
		});
		findViewById(R.id.wheel_chooser_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_chooser_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Neither button dismisses the dialog here.
		if (id == R.id.wheel_chooser_cancel) {
			if (mCallback != null) {
				mCallback.cancel();
			}
		} else if (id == R.id.wheel_chooser_confirm) {
			callBackTime();
		}
	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container).setVisibility(
				View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	public void callBackTime() {
		// Passes mSchool as is: the initial empty School, a school picked on the wheel, or null
		// after a period with no schools.
		if (mCallback != null) {
			mCallback.choosen(mSchool);
		}
	}

}
