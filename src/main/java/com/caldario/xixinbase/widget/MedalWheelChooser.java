/*
 * A bottom dialog with a wheel for choosing one medal from a list. The constructor inflates the
 * layout, sizes the wheel text from the screen dpi and wires the wheel and both buttons.
 * initMedalData must load the list before setCurMedal or any wheel change, because both read
 * mMedals by wheel index. The selected medal is kept in mMedal and reported to the
 * ChooseMedalCallback on confirm. Neither button closes the dialog here; hideWheel does that.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.MedalWheelAdapter;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;
import com.caldario.xixinbase.modules.setting.bean.Medal;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选择勋章的滑轮
 */
public class MedalWheelChooser extends CWDialog implements View.OnClickListener {

	private List<Medal> mMedals;

	private WheelChooserView mMedalWv;

	private MedalWheelAdapter mMedalAdapter;

	private Medal mMedal;

	private final int screenDpi450 = 450;

	private final int screenDpi300 = 300;

	private final int screenDpi150 = 150;

	private final int defalutSize = 28;

	/**
	 * Left at 28 when the screen dpi is between 151 and 299, since no branch in init matches that
	 * range.
	 */
	private int defaultTextSize = defalutSize;

	private final int size45 = 45;

	private final int size30 = 30;

	private final int size10 = 10;

	private Context mContext;
	private LinearLayout mChooseMenu;

	/**
	 * Every method has an empty body, so a caller overrides only the events it needs.
	 */
	public static class ChooseMedalCallback {
		public void choosen(Medal medal) {
		}

		public void cancel() {
		}

		public void initTx(Medal medal) {
		}
	}

	private ChooseMedalCallback mCallback;

	public MedalWheelChooser(Context context) {
		super(context, false, true, false);
		mMedals = new ArrayList<Medal>();
		init(context);
	}

	public void setCallback(ChooseMedalCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * 显示wheel
	 * 
	 */
	public void showWheel() {
		showFromBottom();
	}

	/**
	 * 隐藏wheel
	 * 
	 */
	public void hideWheel() {
		dismiss();
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mChooseMenu = (LinearLayout) inflater.inflate(
				R.layout.widget_subject_wheel_chooser, null);

		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);

		mMedalWv = (WheelChooserView) findViewById(R.id.subject);

		// Text size by dpi: 450 or more gives 45, 300 to 449 gives 30, and 150 or less gives 10.
		int screenDpi = DeviceUtils.getScreenDpi();
		if (screenDpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (screenDpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (screenDpi <= screenDpi150) {
			defaultTextSize = size10;
		}
		mMedalWv.setTextSize(defaultTextSize);
		initData();
		initEvent();
	}

	private void initData() {

	}

	private void initEvent() {
		// 添加change事件
		mMedalWv.addChangingListener(new OnWheelViewChangedListener() {
			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				// Keeps mMedal in step with the wheel, so confirm reports the row that was last
				// scrolled to.
				mMedal = mMedals.get(newValue);
			}
		});
		// 添加监听
		findViewById(R.id.wheel_chooser_cancel).setOnClickListener(this);
		findViewById(R.id.wheel_chooser_confirm).setOnClickListener(this);
	}

	/**
	 * Cancel only notifies the callback and confirm only reports the choice; the dialog stays on
	 * screen either way.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_chooser_cancel) {
			if (null != mCallback)
				mCallback.cancel();
		} else if (v.getId() == R.id.wheel_chooser_confirm) {
			callBackTime();
		}
	}

	/**
	 * Copies the items into the list this dialog owns, so the caller's list can change later
	 * without affecting the wheel. A new adapter is built on each call, and the wheel stops at
	 * both ends instead of wrapping.
	 */
	public void initMedalData(List<Medal> list) {
		mMedals.clear();
		mMedals.addAll(list);

		mMedalAdapter = new MedalWheelAdapter(mMedals, 10);
		mMedalWv.setLabel("");
		mMedalWv.setAdapter(mMedalAdapter);
		mMedalWv.setCyclic(false);
	}

	/**
	 * Finds the medal by name. Example with A, B, C: "B" selects index 1, "Z" selects index 2, and
	 * a null or empty name selects 0.
	 */
	public void setCurMedal(Medal medal) {
		int selectedIndex = 0;
		if (medal != null && medal.getName() != null
				&& !"".equals(medal.getName())) {
			// 未找到时停在最后一项
			for (int i = 0; i < mMedals.size(); i++) {
				selectedIndex = i;
				if (mMedals.get(i) != null
						&& medal.getName().equals(mMedals.get(i).getName())) {
					break;
				}
			}
		}
		mMedalWv.setCurrentItem(selectedIndex);
		// Reads back the wheel's current item instead of using selectedIndex, then passes that
		// medal to initTx so the caller can show it.
		mMedal = mMedals.get(mMedalWv.getCurrentItem());
		mCallback.initTx(mMedal);
	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container)
				.setVisibility(View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	/**
	 * Reports nothing until a medal has been set, either by a wheel change or by setCurMedal.
	 */
	public void callBackTime() {
		if (null != mCallback && null != mMedal)
			mCallback.choosen(mMedal);
	}

}
