/*
 * Builds a vertical stack of horizontal rows of TextViews from a list of strings and keeps a
 * single selection among them. setTextViews rebuilds everything and clears the remembered
 * selection. Each label's click listener deselects the previous label, selects itself and reports
 * its list index. resetLastTextView clears that selection from outside.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.xixinbase.R;

import java.util.List;

/**
 * 标签组：每行 columnNum 个文字标签（textViewLayout 指定标签布局），点击的标签被选中并回调
 * OnMultipleTVItemClickListener；resetLastTextView 取消选中。
 */
public class MultipleTextViewGroup extends LinearLayout
{
	public interface OnMultipleTVItemClickListener
	{
		void onMultipleTVItemClick(View v, int position);
	}

	private int mColumnNum;
	private int mTextViewLayout;
	private TextView mLastTextView;
	private OnMultipleTVItemClickListener mListener;

	public MultipleTextViewGroup(Context context)
	{
		this(context, null);
	}

	public MultipleTextViewGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextViewGroup);
		// Clamped to at least 1, so the i % mColumnNum row split never divides by zero.
		mColumnNum = Math.max(1, ta.getInt(R.styleable.MultipleTextViewGroup_columnNum, 4));
		mTextViewLayout = ta.getResourceId(R.styleable.MultipleTextViewGroup_textViewLayout, 0);
		ta.recycle();
	}

	public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener)
	{
		mListener = listener;
	}

	public void setTextViews(List<String> texts)
	{
		removeAllViews();
		// Cleared because the old labels are being removed, so a later click never deselects a
		// removed view.
		mLastTextView = null;
		LinearLayout row = null;
		for (int i = 0; i < texts.size(); i++)
		{
			// A new row starts at every multiple of the column count: 10 strings in 4 columns give
			// rows of 4, 4 and 2.
			if (i % mColumnNum == 0)
			{
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// With a layout resource the label is inflated from it, and that layout's root must be
			// a TextView; otherwise a plain TextView is used.
			final TextView tv = mTextViewLayout != 0
					? (TextView) LayoutInflater.from(getContext()).inflate(mTextViewLayout, row, false)
					: new TextView(getContext());
			tv.setText(texts.get(i));
			tv.setGravity(Gravity.CENTER);
			final int position = i;
			tv.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mLastTextView != null)
						mLastTextView.setSelected(false);
					tv.setSelected(true);
					mLastTextView = tv;
					if (mListener != null)
						mListener.onMultipleTVItemClick(v, position);
				}
			});
			// Zero width with weight 1 splits a row evenly among its labels, so the labels of a
			// short last row stretch across the full width.
			row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void resetLastTextView()
	{
		if (mLastTextView != null)
		{
			mLastTextView.setSelected(false);
			mLastTextView = null;
		}
	}
}
