/*
 * A dialog with five school-level buttons plus cancel and confirm, inflated from a layout by the
 * public constructor and shown from the bottom. Callers attach their own click listeners through
 * the setters. To mark a level as chosen, they call the matching color method, which sets a flat
 * background color; calling it with false restores the selector. The dialog keeps no record of
 * which level is chosen, so making the choice exclusive is up to the caller.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.caldario.xixinbase.R;

public class ChooseGradeDialog extends CWDialog {
    /**
     * Set only by the public constructor; the color methods use it to read resources.
     */
    private Context context;
	public Button mYouErYuanBtn;
	public Button mXiaoxueBtn;
	public Button mChuzhongBtn;
	public Button mGaozhongBtn;
	public Button mDaXueBtn;
	public Button mCancelBtn;
	public Button mConfirmBtn;

	/**
	 * The two-argument and three-argument private constructors neither inflate the layout nor set
	 * context, so every button field and context stay null.
	 */
	private ChooseGradeDialog(Context context, boolean isTransParent,
			boolean useCentViewLayout) {
		super(context, isTransParent, useCentViewLayout);
	}

	private ChooseGradeDialog(Context cxt, boolean isTransParent) {
		super(cxt, isTransParent);
	}

	/**
	 * Delegates to the public constructor; the title argument is not used.
	 */
	private ChooseGradeDialog(Context cxt, String title) {
		this(cxt);
	}

	public ChooseGradeDialog(Context cxt) {
		super(cxt);
		this.context = cxt;
		View view = getLayoutInflater().inflate(
				R.layout.dialog_choose_grade_layout, null);
		mYouErYuanBtn = (Button) view.findViewById(R.id.youeryuan_btn);
		mXiaoxueBtn = (Button) view.findViewById(R.id.xiaoxue_btn);
		mChuzhongBtn = (Button) view.findViewById(R.id.chuzhong_btn);
		mGaozhongBtn = (Button) view.findViewById(R.id.gaozhong_btn);
		mDaXueBtn = (Button) view.findViewById(R.id.daxue_btn);
		mCancelBtn = (Button) view.findViewById(R.id.cancel_button);
		mConfirmBtn = (Button) view.findViewById(R.id.confirm_button);

		setContentView(view, true);
	}

	/**
	 * 
	 * <p>
	 * <b>幼儿园按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setYouErYuanBtnClickListener(View.OnClickListener listener) {
		mYouErYuanBtn.setOnClickListener(listener);
	}

	/**
	 * 
	 * <p>
	 * <b>小学按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setXiaoXueBtnClickListener(View.OnClickListener listener) {
		mXiaoxueBtn.setOnClickListener(listener);
	}

	/**
	 * 
	 * <p>
	 * <b>初中按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setChuZhongBtnClickListener(View.OnClickListener listener) {
		mChuzhongBtn.setOnClickListener(listener);
	}

	/**
	 * 
	 * <p>
	 * <b>高中按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setGaoZhongBtnClickListener(View.OnClickListener listener) {
		mGaozhongBtn.setOnClickListener(listener);
	}

	/**
	 * 
	 * <p>
	 * <b>大学按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setDaXueBtnClickListener(View.OnClickListener listener) {
		mDaXueBtn.setOnClickListener(listener);
	}

	/**
	 * 
	 * <p>
	 * <b>确定按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setmConfrimBtnClickListener(View.OnClickListener listener) {
		mConfirmBtn.setOnClickListener(listener);
	}

	/**
	 * 
	 * <p>
	 * <b>取消按键监听</b>
	 * </p>
	 * 
	 * @param listener
	 */
	public void setCancelBtnClickListener(View.OnClickListener listener) {
		mCancelBtn.setOnClickListener(listener);
	}

	/**
	 * Overrides the plain show so any caller of show gets the superclass's bottom presentation
	 * instead.
	 */
	public void show() {
		super.showFromBottom();
	}

	
	/**
	 * True replaces the selector with a flat main_bg_color background, so pressed-state feedback
	 * is lost until false puts the selector drawable back. Other buttons are not touched.
	 */
	public void setYouErYuanBtnColor(boolean isTrue) {
	    if (isTrue) {
	        mYouErYuanBtn.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
        } else {
            mYouErYuanBtn.setBackgroundResource(R.drawable.operat_btn_bg_selector);
        }
	}

	/**
	 * Same true/false background rule as setYouErYuanBtnColor, applied to the matching button; the
	 * three methods below follow it too.
	 */
	public void setXiaoXueBtnColor(boolean isTrue) {
	    if (isTrue) {
	        mXiaoxueBtn.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
        } else {
            mXiaoxueBtn.setBackgroundResource(R.drawable.operat_btn_bg_selector);
        }
	}

	public void setChuZhongBtnColor(boolean isTrue) {
	    if (isTrue) {
	        mChuzhongBtn.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
        } else {
            mChuzhongBtn.setBackgroundResource(R.drawable.operat_btn_bg_selector);
        }
	}

	public void setGaoZhongBtnColor(boolean isTrue) {
	    if (isTrue) {
	        mGaozhongBtn.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
        } else {
            mGaozhongBtn.setBackgroundResource(R.drawable.operat_btn_bg_selector);
        }
	}

	public void setDaXueBtnColor(boolean isTrue) {

	    if (isTrue) {
	        mDaXueBtn.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color));
        } else {
            mDaXueBtn.setBackgroundResource(R.drawable.operat_btn_bg_selector);
        }
	}
}
