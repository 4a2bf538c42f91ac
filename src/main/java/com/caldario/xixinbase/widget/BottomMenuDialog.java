/*
 * Builds a bottom menu dialog that stacks one full-width button per text in a vertical layout,
 * slides it in on show and slides it out before dismissing. setMenuTextList rebuilds the buttons
 * and setMenuOnClickListeners binds listener i to button i, so texts must be set first. Position
 * decides each button's background (first, middle, second-to-last or last), and the last button
 * also gets vertical margins. addItem, removeItem and setItem edit the text and listener lists in
 * place and rebuild everything, and an optional selector mark puts a check on one chosen button.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldario.xixinbase.R;

import java.util.ArrayList;

public class BottomMenuDialog extends CWDialog {

	private final int mDefaultMargin = 10;
	private final int mDefaultHeight = 45;
	private final int two = 2;
	private final float mDefaultTextSize = 17f;
	private final int mDefaultTextColor = 0xFF03A9FF;
	/**
	 * Both selector fields are read while the buttons are built, so set them before
	 * setMenuTextList or a later rebuild.
	 */
	private boolean isSelector = false;
	private int selectorIndex;

	private LinearLayout mChooseMenu;
	private ArrayList<Button> mBtnList;

	private ArrayList<String> mBtnTextList;

	private ArrayList<View.OnClickListener> mListenerList;

	/**
	 * addItem and removeItem edit the mTemp lists. init points them at the same objects as the
	 * current lists, and setMenuOnClickListeners points them there again.
	 */
	private ArrayList<View.OnClickListener> mTempListenerList;

	private ArrayList<String> mTempTextList;

	/**
	 * Converts dp to whole pixels for the screen density, truncating the result; 10 dp at density
	 * 2 gives 20 px.
	 */
	private int formatDimension(int dip) {
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		TypedValue value = new TypedValue();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, displayMetrics);
	}

	private int formatTextSize(int sp) {
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		TypedValue value = new TypedValue();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				sp, displayMetrics);
	}

	public BottomMenuDialog(Context context) {
		super(context, false, true, false);
		init();
	}

	private void init() {
		mChooseMenu = new LinearLayout(mContext);
		mChooseMenu.setOrientation(LinearLayout.VERTICAL);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);
		mBtnList = new ArrayList<Button>();
		mBtnTextList = new ArrayList<String>();
		mListenerList = new ArrayList<View.OnClickListener>();
		// The temp lists start out aliasing the empty current lists, so adding and removing work
		// before any text is set.
		mTempTextList = mBtnTextList;
		mTempListenerList = mListenerList;
		
		
	}

	@Override
	public void show() {
		// Shows the dialog through the parent's bottom display, then plays the slide-in on the
		// menu.
		super.showFromBottom();
		mChooseMenu.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.all_menu_in));
	}
	 
	@Override
	public void dismiss() {
		Animation anim = AnimationUtils.loadAnimation(mContext,
				R.anim.all_menu_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The real dismissal waits for the out animation to end, so the menu stays visible
				// while it plays.
				BottomMenuDialog.super.dismiss();
			}
		});
		mChooseMenu.startAnimation(anim);
	}

	private Button createButton(String text, int backgroundResId) {
		Button btn = new Button(mContext);
		setButtonStyle(btn);
		btn.setBackgroundResource(backgroundResId);
		btn.setText(text);
		// A button labelled 删除 gets a red label instead of the default color.
		if (text.equals("删除")) {
			btn.setTextColor(0xFFF04848);
		}
		return btn;
	}

	private Button creatFirstButton(String text) {
		return createButton(text, R.drawable.change_face_up_btn_sel);
	}

	private Button createMiddleButton(String text) {
		return createButton(text, R.drawable.change_face_middle_btn_sel);
	}

	private Button createLastSecondButton(String text, boolean isOnlyTwoButton) {
		return isOnlyTwoButton ? createButton(text, R.drawable.change_face_btn_sel)
				: createButton(text, R.drawable.change_face_down_btn_sel);
	}

	private Button createLastButton(String text) {
		Button lastBtn = createButton(text, R.drawable.change_face_btn_sel);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastBtn
				.getLayoutParams();
		// The cast holds because setButtonStyle already set LinearLayout params; these margins set
		// the last button apart from the ones above it.
		layoutParams.topMargin = formatDimension(mDefaultMargin);
		layoutParams.bottomMargin = formatDimension(mDefaultMargin);
		lastBtn.setLayoutParams(layoutParams);
		return lastBtn;
	}

	private void setButtonStyle(Button button) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, formatDimension(mDefaultHeight));
		layoutParams.leftMargin = formatDimension(mDefaultMargin);
		layoutParams.rightMargin = formatDimension(mDefaultMargin);
		layoutParams.gravity = Gravity.CENTER;
		button.setLayoutParams(layoutParams);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so labels are 17 sp.
		button.setTextSize(two, mDefaultTextSize);
		button.setTextColor(mDefaultTextColor);

	}

	/**
	 * 设置没有默认只执行一次单击事件,dismis()由实现者决定调用
	 * 
	 * @param listeners
	 *            依次为第一个按钮->...->最后一个按钮
	 */
	public void setMenuOnClickListeners(
			ArrayList<View.OnClickListener> listeners) {
		// Stores the caller's list itself, so later addItem and removeItem calls change that list
		// too.
		mListenerList = listeners;
		setMenuOnClickListeners();
	}

	/**
	 * 请记得显示按钮前设置好listener
	 */
	private void setMenuOnClickListeners() {
		// Listener i goes to button i, so the listener list must not be longer than the text list.
		if (mListenerList != null) {
			for (int i = 0; i < mListenerList.size(); i++) {
				mBtnList.get(i).setOnClickListener(mListenerList.get(i));
			}
		}
		// Resyncs the temp lists with the current ones; after setMenuTextList, this call is what
		// lets add and remove see the new texts.
		mTempTextList = mBtnTextList;
		mTempListenerList = mListenerList;
	}

	public void setMenuTextList(ArrayList<String> textList) {
		// Also keeps the caller's list. Rebuilding drops all buttons and their listeners until
		// setMenuOnClickListeners runs.
		mBtnTextList = textList;
		setMenuText();
	}

	public void setSeletor(boolean isSelector) {
		this.isSelector = isSelector;
	}

	public void setSeleted(int index) {
		this.selectorIndex = index;
	}

	private void setMenuText() {
		mBtnList = new ArrayList<Button>();
		mChooseMenu.removeAllViews();
		final int size = mBtnTextList.size();
		for (int i = 0; i < size; i++) {
			String text = mBtnTextList.get(i);
			Button btn = null;
			// Backgrounds by size: 1 gives a single first-style button; 2 gives the last button's
			// background twice; 3 gives first, second-to-last, last; 4 adds one middle button.
			if (i == 0 && size != two) {
				btn = creatFirstButton(text);
			} else if (i == 0 && size == two) {
				btn = createLastSecondButton(text, true);
			} else if (i != 0 && i == size - 1) {
				btn = createLastButton(text);
			} else if (i != 0 && i == size - two) {
				btn = createLastSecondButton(text, false);
			} else {
				btn = createMiddleButton(text);
			}
			if (isSelector) {
				if (selectorIndex == i) {
					// The selected button gets a check drawable on its right; the padding values
					// are pixels.
					btn.setCompoundDrawablesWithIntrinsicBounds(null, null,
							mContext.getResources().getDrawable(
									R.drawable.libs_cw_checkbox_selected),
							null);
					btn.setPadding(40, 0, 10, 0);
				} else {
					btn.setPadding(40, 0, 40, 0);
				}
			}
			mBtnList.add(btn);
			mChooseMenu.addView(btn);
		}

	}

	/**
	 * Rebuilds the buttons from the texts, then reattaches listeners by index, so both lists must
	 * stay the same length.
	 */
	private void refereshMenu() {
		setMenuText();
		setMenuOnClickListeners();
	}

	public void removeItem(int index) {
		// An index out of range for either list leaves the menu unchanged.
		if(index<0||index>=mTempTextList.size()||index>=mTempListenerList.size()){
			return;
		}
			mTempTextList.remove(index);		
		mTempListenerList.remove(index);
		mBtnTextList = mTempTextList;
		mListenerList = mTempListenerList;
		refereshMenu();
	}

	public void addItem(int index, String value, View.OnClickListener li) {
			// There is no range check here: the index must lie from 0 to the list size, or
			// ArrayList.add throws.
			mTempTextList.add(index, value);
		mTempListenerList.add(index, li);
		mBtnTextList = mTempTextList;
		mListenerList = mTempListenerList;
		refereshMenu();
	}

	/**
	 * 注意原有顺序,会被覆盖掉
	 * 
	 * @param index
	 */
	public void setItem(int index, String value, View.OnClickListener li) {
		
		// Edits the current lists rather than the temp ones; the replaced entry's old text and
		// listener are lost.
		mBtnTextList.set(index, value);

		mListenerList.set(index, li);
		refereshMenu();
	}
}
