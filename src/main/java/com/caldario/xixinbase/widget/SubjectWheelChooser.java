/*
 * Bottom dialog with one cyclic wheel listing subjects built from two parallel resource arrays of
 * ids and names. The constructor inflates the layout, sizes the wheel text by screen density,
 * fills the list and wires listeners. The wheel's change listener keeps mSubject in step with the
 * selection, and setCurSubject can preselect by id. Confirm hands mSubject to the callback and
 * cancel calls its cancel; neither button dismisses the dialog, so the caller closes it through
 * hideWheel.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.SubjectWheelAdapter;
import com.caldario.xixinbase.bean.StudySubject;
import com.caldario.xixinbase.i.OnWheelViewChangedListener;

import java.util.ArrayList;
import java.util.List;

public class SubjectWheelChooser extends CWDialog implements View.OnClickListener {
	private WheelChooserView mSubjectWV;
	private SubjectWheelAdapter mSubjectAdapter;
	/**
	 * Filled once by initSubjectData; wheel positions index straight into it, so its order matches
	 * subjectValue.
	 */
	private List<StudySubject> mSubjectList = new ArrayList<StudySubject>();

	private LinearLayout mChooseMenu;
	private Context mContext;
	private ChooseSubjectCallback mCallback;

	private int[] subjectValue;
	private String[] subjectName;
	/**
	 * Stays null until the wheel changes or setCurSubject runs, and confirm is ignored while it is
	 * null.
	 */
	private StudySubject mSubject;
	private final int screenDpi450 = 450;
	private final int screenDpi300 = 300;
	private final int screenDpi150 = 150;
	private final int defalutSize = 28;
	private int defaultTextSize = 28;
	private final int size45 = 45;
	private final int size30 = 30;
	private final int size10 = 10;

	public void setCallback(ChooseSubjectCallback callback) {
		this.mCallback = callback;
	}

	public void showWheel() {
		showFromBottom();
	}

	public void hideWheel() {
		dismiss();
	}

	public SubjectWheelChooser(Context context) {
		super(context, false, true, false);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mChooseMenu = (LinearLayout) inflater.inflate(
				R.layout.widget_subject_wheel_chooser, null);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);

		mSubjectWV = (WheelChooserView) findViewById(R.id.subject);

		int dpi = DeviceUtils.getScreenDpi();

		// For example, 480 dpi gives 45 and 320 gives 30; 200 matches no branch and keeps 28; 120
		// gives 10.
		if (dpi >= screenDpi450) {
			defaultTextSize = size45;
		} else if (dpi >= screenDpi300) {
			defaultTextSize = size30;
		} else if (dpi <= screenDpi150) {
			defaultTextSize = size10;
		}

		mSubjectWV.setTextSize(defaultTextSize);

		initData();
		initEvent();
	}

	private void initData() {
		initSubjectData();
		mSubjectAdapter = new SubjectWheelAdapter(mSubjectList,
				mSubjectList.size());
		mSubjectWV.setLabel("");
		mSubjectWV.setAdapter(mSubjectAdapter);
		mSubjectWV.setCyclic(true);
	}

	private void initEvent() {
		mSubjectWV.addChangingListener(new OnWheelViewChangedListener() {

			@Override
			public void onChanged(WheelChooserView wheel, int oldValue,
					int newValue) {
				// newValue is a list position, valid because the adapter was built from this same
				// list.
				mSubject = mSubjectList.get(newValue);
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
	 * Pairs the two arrays by position, so subject_name needs at least as many entries as
	 * subject_value or the loop throws; ids are stored as decimal strings.
	 */
	private void initSubjectData() {
		subjectValue = mContext.getResources().getIntArray(R.array.subject_value);
		subjectName = mContext.getResources().getStringArray(R.array.subject_name);
		for (int i = 0; i < subjectValue.length; i++) {
			StudySubject s=new StudySubject();
			s.setName(subjectName[i]);
			s.setId("" + subjectValue[i]);
			mSubjectList.add(s);
		}
	}

	/**
	 * With no matching value, index ends at the last position. An unparsable id or a null callback
	 * throws into the catch, which only prints the trace, so the wheel may already have moved.
	 */
	public void setCurSubject(String subjectId) {
		try {
			int sId = Integer.parseInt(subjectId);
			int index = 0;
			for (int i = 0; i < subjectValue.length; i++) {
				index = i;
				if (subjectValue[i] == sId) {
					break;
				}
			}

			mSubjectWV.setCurrentItem(index);
			mSubject = mSubjectList.get(mSubjectWV.getCurrentItem());
			mCallback.initTx(mSubject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideBottomBtnAndCover() {
		findViewById(R.id.wheel_chooser_bottom_container).setVisibility(
				View.GONE);
	}

	public LinearLayout getChooseMenu() {
		return mChooseMenu;
	}

	/**
	 * Reports mSubject through choosen, and does nothing without both a callback and a selection.
	 */
	public void callBackTime() {
		if (mCallback == null || mSubject == null) {
			return;
		}
		mCallback.choosen(mSubject);
	}

	/**
	 * Each method is an empty default, so a subclass overrides only what it needs; setCurSubject
	 * calls initTx and the two buttons call the others.
	 */
	public static class ChooseSubjectCallback {
		public void choosen(StudySubject bean) {
		}

		public void cancel() {
		}

		public void initTx(StudySubject bean) {
		}
	}
}
