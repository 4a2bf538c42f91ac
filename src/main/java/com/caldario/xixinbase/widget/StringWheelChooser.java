/*
 * Dialog shown from the bottom with a single cyclic wheel of four day-count labels. Construction
 * inflates the layout, sizes the wheel text from the screen dpi, fills the list and adapter, wires
 * the listeners and preselects the first label, in that order. Scrolling the wheel keeps mCurYear
 * equal to the label at the selected index. The confirm button passes it to the callback's choosen
 * and the cancel button calls cancel; onClick dismisses nothing itself, so callers use hideWheel.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.StringWheelAdapter;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;

import java.util.ArrayList;
import java.util.List;

public class StringWheelChooser extends CWDialog implements
		View.OnClickListener {

	private ChooseTimeCallback mCallback;
	private Context mContext;
	private StringWheelAdapter mMonthAdapter;
	private WheelChooserView mStartDate;
	private LinearLayout mChooseMenu;
	private String mCurYear;
	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;

	private final int defalutSize = 28;
	private int defaultTextSize = defalutSize;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;
	private List<String> mStartList = new ArrayList<String>();

	public StringWheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	public static class ChooseTimeCallback {
		public void choosen(String date) {

		}

		public void cancel() {

		}
	}

	public void setCallback(ChooseTimeCallback callback) {
		this.mCallback = callback;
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
				R.layout.widget_string_interval_chooser, null);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);

		mStartDate = (WheelChooserView) findViewById(R.id.start);

		int dpi = DeviceUtils.getScreenDpi();
		// dpi 450 and up gives 45, 300 to 449 gives 30, 150 and below gives 10, and anything in
		// between, e.g. 240, keeps the default 28.
		if (dpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (dpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (dpi <= screenDpi150) {
			defaultTextSize = size10;
		}
		mStartDate.setTextSize(defaultTextSize);
		mStartDate.setVisibleItems(3);
		initData();
		initEvent();
		setCurUserBirthDay();
	}

	private void initData() {
		initTimeData(mStartList);
		// The list is filled before the adapter is built, because the adapter is given its size at
		// construction.
		mMonthAdapter = new StringWheelAdapter(mStartList, mStartList.size());
		mStartDate.setLabel("");
		mStartDate.setAdapter(mMonthAdapter);
		mStartDate.setCyclic(true);
	}

	private void initEvent() {
		mStartDate.addChangingListener(new OnWheelViewChangedListener(){
			@Override
			public void onChanged(WheelChooserView wheel, int oldValue, int value) {
				mCurYear = mStartList.get(value);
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
	 * Runs from the constructor, so an override sees its subclass's fields before they are
	 * initialised; the wheel shows whatever this adds.
	 */
	protected void initTimeData(List<String> mList) {
		mList.add("7天");
		mList.add("10天");
		mList.add("15天");
		mList.add("30天");
	}

	public void setCurUserBirthDay() {
		mStartDate.setCurrentItem(0);
		// Set directly so confirm has a value even if the wheel is never moved.
		mCurYear = mStartList.get(0);
	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container).setVisibility(
				View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	public void callBackTime() {
		// Nothing is sent without a callback or a selected label.
		if (mCallback != null && mCurYear != null) {
			mCallback.choosen(mCurYear);
		}
	}
}
