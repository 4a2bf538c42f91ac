/*
 * A full-screen dialog that shows a list of strings on a wheel and lets the user pick one.
 * onCreate clamps the start index, binds GradeTextAdapter to the wheel and seeds both the
 * committed text and a pending text from the start item. The wheel's change and scroll-finished
 * listeners update the pending text and call setTextviewSize, which enlarges and colours the
 * selected row and shrinks the rows around it. The confirm button closes the dialog and copies the
 * pending text into the value that getMcurrentText returns.
 */
package com.caldario.xixinbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.widget.wheel.adapter.AbstractWheelTextAdapter;
import com.caldario.xixinbase.widget.wheel.views.OnWheelChangedListener;
import com.caldario.xixinbase.widget.wheel.views.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ListWheelDialog extends Dialog {

	private com.caldario.xixinbase.widget.wheel.views.WheelView mWv;
	private GradeTextAdapter mAdapter;
	/**
	 * The constructor replaces this empty list with the caller's list by reference, and the
	 * adapter shares that same list.
	 */
	private ArrayList<String> mListData = new ArrayList<String>();
	private HashMap<Integer, String> grade = new HashMap<Integer, String>();
	private int mStartIndex;
	private Context context;
	private LinearLayout listWheelLl;
	private ImageView mConfirmBtn;
	/**
	 * 默认字体大小
	 */
	private int mMaxSize = 34;
	private int mMinSize = 30;
	private String mCurrentText;
	private String tempCurrentText;
	/**
	 * Number of rows the wheel shows at once.
	 */
	private int mVisbleItem = 5;

	/**
	 * item点击后的选中颜色
	 */
	private int selectColor = R.color.wheel_blue_color;
	/**
	 * item点击后的默认颜色
	 */
	private int defaultColor = R.color.wheel_gray_color;

	/**
	 * startIndex is stored as given; it is clamped only later, in onCreate.
	 */
	public ListWheelDialog(Context context, ArrayList<String> listData,
			int startIndex) {
		super(context, R.style.libs_wheel_dialog);
		this.context = context;
		this.mListData = listData;
		this.mStartIndex = startIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_view);
		// Stretches the dialog window to fill the screen in both directions.
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mWv = (com.caldario.xixinbase.widget.wheel.views.WheelView) findViewById(R.id.dialog_wheel_view_wv);
		listWheelLl = (LinearLayout) findViewById(R.id.dialog_wheel_view_rl);
		mConfirmBtn = (ImageView) findViewById(R.id.confirm_btn);

		// The adapter gets the unclamped start index and the 34/30 text sizes that setTextviewSize
		// also uses as its scale.
		mAdapter = new GradeTextAdapter(context, mListData, mStartIndex,
				mMaxSize, mMinSize);

		mWv.setVisibleItems(mVisbleItem);
		mWv.setViewAdapter(mAdapter);
		// A negative start index falls back to the first item. An index at or past the list size
		// falls back to the last item.
		if (mStartIndex >= mListData.size()) {
			mStartIndex = mListData.size() - 1;
		}
		if (mStartIndex < 0) {
			mStartIndex = 0;
		}
		mWv.setCurrentItem(mStartIndex);
		// Until the user confirms, getMcurrentText returns the start item. It returns null only
		// for an empty list.
		mCurrentText = mListData.isEmpty() ? null : mListData.get(mStartIndex);
		tempCurrentText = mCurrentText;
		// Fires on each step of the wheel, so row sizes and colours follow the wheel as it moves,
		// not only once it stops.
		mWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(
					com.caldario.xixinbase.widget.wheel.views.WheelView wheel,
					int oldValue, int newValue) {
				tempCurrentText = mAdapter.getItemText(wheel.getCurrentItem())
						.toString();
				if (wheel.getCurrentItem() >= 0
						&& wheel.getCurrentItem() < mListData.size()) {
					setTextviewSize(tempCurrentText, mAdapter,
							wheel.getCurrentItem());
				}
			}
		});
		// Repeats the change handling once scrolling settles, so the row the wheel rests on is the
		// one that ends up styled.
		mWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(
					com.caldario.xixinbase.widget.wheel.views.WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(
					com.caldario.xixinbase.widget.wheel.views.WheelView wheel) {
				tempCurrentText = mAdapter.getItemText(wheel.getCurrentItem())
						.toString();
				if (wheel.getCurrentItem() >= 0
						&& wheel.getCurrentItem() < mListData.size()) {
					setTextviewSize(tempCurrentText, mAdapter,
							wheel.getCurrentItem());
				}
			}
		});

		// The pending choice is committed only here; closing the dialog any other way keeps the
		// start item.
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ListWheelDialog.this.dismiss();
				mCurrentText = tempCurrentText;
			}
		});
	}

	/**
	 * Returns the committed choice, not the row the wheel currently shows.
	 */
	public String getMcurrentText() {
		return mCurrentText;
	}

	public class GradeTextAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> list;

		public GradeTextAdapter(Context context, ArrayList<String> list,
				int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_wheel_name, 0, currentItem, maxsize,
					minsize, list, selectColor, defaultColor);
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
			// Concatenating with "" turns a null entry into the text "null" instead of passing
			// null to the wheel.
			return "" + list.get(index);
		}
	}

	/**
	 * Restyles every text view the adapter has created. A view whose text equals the selected text
	 * gets mMaxSize and the selected colour; any other view shrinks by 4 for each list position it
	 * sits away from the selected index. Example: selected index 5, a view showing the item at
	 * index 3 gets 34 - 2 * 4 = 26.
	 */
	public void setTextviewSize(String curriteItemText,
			GradeTextAdapter aapter, int crriteItem) {
		ArrayList<View> arrayList = aapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		int currentIndex;
		int t = mMaxSize;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			// indexOf returns the first match, so with duplicate strings the distance is measured
			// from the earliest copy.
			currentIndex = mListData.indexOf(currentText);
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(mMaxSize);
				textvew.setTextColor(context.getResources().getColor(
						selectColor));
			} else {
				if (crriteItem < currentIndex) {
					t = mMaxSize - (currentIndex - crriteItem) * 4;
				} else {
					t = mMaxSize - (crriteItem - currentIndex) * 4;
				}
				textvew.setTextSize(t);
				textvew.setTextColor(context.getResources().getColor(
						defaultColor));
			}
		}
	}
}
