/*
 * Grade picker that builds a wheel from two index-aligned resource arrays, one of names and one of
 * numeric values, and starts it on the middle entry. Wheel changes update a pending name; the
 * numeric value changes only when a scroll finishes. Confirm copies the pending name, sends the
 * value through StudyMateDao and, on success, stores a new Grade on the user info before opening
 * the student main screen. The skip button and a failed request open the main screen without
 * saving anything.
 */
package com.caldario.xixin.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.Grade;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.caldario.xixinbase.widget.wheel.views.OnWheelChangedListener;
import com.caldario.xixinbase.widget.wheel.views.OnWheelScrollListener;
import com.caldario.xixinbase.widget.wheel.views.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseGradeActivity extends BaseActivity {
	private WheelView mWv;
	private Button mConfirmBtn;
	private GradeTextAdapter mAdapter;
	/**
	 * Display names; index i matches mGradeNamesValue[i].
	 */
	private ArrayList<String> mGradeNames = new ArrayList<String>();
	private int mCurrentValue;
	/**
	 * Numeric grade ids sent to the server. The code assumes this array is at least as long as the
	 * names array.
	 */
	private int[] mGradeNamesValue;
	private int mVisbleItem = 5;
	/**
	 * Text size of the selected row; other rows shrink from this by 4 per row of distance.
	 */
	private int mMaxSize = 34;
	private int mMinSize = 30;
	private int mStartIndex;
	/**
	 * Pending selection from the wheel; copied into mCurrentText only when confirm is pressed.
	 */
	private String tempCurrentText;
	private String mCurrentText;
	
	/**
	 * Color resource ids, resolved through getResources() at each use.
	 */
	private int selectColor = R.color.light_green;
	private int defaultColor = R.color.light_gray;
	
	private UserInfo userInfo;
	private HashMap<Integer, String> grade = new HashMap<Integer, String>();
	
	@Override
	protected int setView() {
		return R.layout.activity_choose_grade;
	}
	
	@Override
	protected void preCreate() {
		super.preCreate();
	}
	
	@Override
	protected void findViews() {
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
		mWv = (WheelView) findViewById(R.id.activity_choose_grade_wv);
	}

	@Override
	protected void initEvent() {
		mConfirmBtn.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// Commits the pending name before the request, so the success handler stores the
				// name the user confirmed.
				mCurrentText = tempCurrentText;
				modifyStudentGrade();
			}
		});
		mWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the text is updated here; mCurrentValue follows in onScrollingFinished.
				tempCurrentText = (String) mAdapter.getItemText(wheel
						.getCurrentItem());
				if (wheel.getCurrentItem() >= 0
						&& wheel.getCurrentItem() < mGradeNames.size())
					setTextviewSize(tempCurrentText, mAdapter,
							wheel.getCurrentItem());
			}
		});
		mWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				tempCurrentText = (String) mAdapter.getItemText(wheel
						.getCurrentItem());
				int ind=wheel.getCurrentItem();
				// Indexes the value array by wheel position, relying on the two arrays being
				// aligned.
				mCurrentValue = mGradeNamesValue[ind];
				if (wheel.getCurrentItem() >= 0
						&& wheel.getCurrentItem() < mGradeNames.size())
					setTextviewSize(tempCurrentText, mAdapter,
							wheel.getCurrentItem());
			}
		});
		setRightBtnListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				// Skipping leaves the grade unchanged and goes straight to the main screen.
				XiXinJumpActivityManager.jumToStudentMainActivity(ChooseGradeActivity.this, R.string.space);
			}
		});
	}

	@Override
	protected void init() {
		setRightBtnText(R.string.jump);
		setTitleText(R.string.choose_grade1);
		
		String grades[] = getResources().getStringArray(R.array.grade_array_all);
		mGradeNamesValue= getResources().getIntArray (R.array.grade_array_all_value);
		for (int i = 0; i < grades.length; i++)
			mGradeNames.add(grades[i]);
		
		// Middle of the list, e.g. 12 grades gives index 6 and 13 gives 6 as well.
		mStartIndex = mGradeNames.size() / 2;
		
		mAdapter = new GradeTextAdapter(this, mGradeNames, mStartIndex, mMaxSize, mMinSize);
		mWv.setVisibleItems(mVisbleItem);
		mWv.setViewAdapter(mAdapter);
		mWv.setCurrentItem(mStartIndex);

		// Text and value start in sync, so confirming without scrolling sends the middle grade.
		mCurrentText = mGradeNames.get(mStartIndex);
		mCurrentValue =mGradeNamesValue[mStartIndex];
		tempCurrentText = mCurrentText;
	}

	@Override
	protected void loadData() {
	
	}
	
	@Override
	public void recycleResource() {
		
	}

	public class GradeTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		public GradeTextAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_wheel_name, 0, currentItem,
					maxsize, minsize, list, selectColor, defaultColor);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + list.get(index);
		}
	}

	/**
	 * Highlights the selected item and shrinks the others by their distance to it.
	 */
	public void setTextviewSize(String curriteItemText,
			GradeTextAdapter adapter, int crriteItem) {
		// Each built row is matched back to its list index by its text, which then sets its size
		// and color.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			int currentIndex = mGradeNames.indexOf(currentText);
			// Rows are matched by text, not index, so the row whose text equals the selection gets
			// the maximum size and the select color.
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(mMaxSize);
				textvew.setTextColor(getResources().getColor(selectColor));
			} else {
				int newTextSize;
				// Size drops by 4 per row of distance. For example, with the selection at 6, rows
				// 4 and 8 both get 34 - 2*4 = 26. A text not found in the list gives index -1, so
				// its distance becomes crriteItem + 1.
				if (crriteItem < currentIndex)
					newTextSize = mMaxSize - (currentIndex - crriteItem) * 4;
				else
					newTextSize = mMaxSize - (crriteItem - currentIndex) * 4;
					
				textvew.setTextSize(newTextSize);
				textvew.setTextColor(getResources().getColor(defaultColor));
			}
		}
	}
	
	private void modifyStudentGrade() {
		showMiddleProgressBar(getString(R.string.choose_grade1));
		
		// The value is sent as its decimal string.
		StudyMateDao.getInstance().modifyStudentGrade(getUserInfo().getUserId(), ""+mCurrentValue, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				
				hideMiddleProgressBar();

				// This local Grade hides the unused field of the same name; it holds the confirmed
				// id and name and is persisted through setUserInfoStore.
				Grade grade = new Grade();
				grade.setId(""+mCurrentValue);
				grade.setName(mCurrentText);
				getUserInfo().setGrade(grade);
				getXiXinApplication().setUserInfoStore(getUserInfo());
				
				XiXinJumpActivityManager.jumToStudentMainActivity(ChooseGradeActivity.this, R.string.space);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				// Failure still moves on to the main screen, and the locally stored grade stays as
				// it was.
				XiXinJumpActivityManager.jumToStudentMainActivity(ChooseGradeActivity.this, R.string.space);
			}
		});
	}
}
