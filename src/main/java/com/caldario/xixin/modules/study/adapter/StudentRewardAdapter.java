/*
 * Shows a student's prize history, one row per prize. Each row shows the prize date and a line
 * with the amount and description, where the leading amount is colored red.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StudentRewardAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<Prize> mItems;

	public StudentRewardAdapter(Activity context, List<Prize> list) {
		mActivity = context;
		mItems = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.isEmpty() ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		if (convertView == null) {
			v = View.inflate(mActivity, R.layout.adapter_stud_reward, null);
			holder = new ViewHolder();
			holder.rewardDateTv = (TextView) v
					.findViewById(R.id.reward_date);
			holder.rewardScoreRewardTv = (TextView) v
					.findViewById(R.id.reward_score_reward_Tv);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		// The date is shown as two-digit year.month.day, built from the prize timestamp read as
		// milliseconds.
		if (position < mItems.size()) {
			Prize item = mItems.get(position);
			SimpleDateFormat date = new SimpleDateFormat("yy.MM.dd",
					Locale.CHINA);
			Date dt = new Date(item.getTimestamp());
			date.format(dt);
			holder.rewardDateTv.setText(date.format(dt));
			String desc = item.getDescription();
			holder.rewardScoreRewardTv.setText(mActivity.getString(
					R.string.add_score, item.getAmount()+"", desc));
			// Colors from index 0 up to the amount's length plus one. For example, an amount of 15
			// gives end 3, so the first three characters of the formatted text are colored.
			setSpan(0, (item.getAmount()+"").length()+1, holder.rewardScoreRewardTv);
		}
		return v;
	}
	
	/**
	 * Wraps the view's current text in a SpannableString, applies the color span and sets the text
	 * back. It must therefore run after setText.
	 */
	private void setSpan(int start, int end , TextView v) {
		SpannableString sp = new SpannableString(v.getText());
		sp.setSpan(
				new ForegroundColorSpan(mActivity.getResources().getColor(
						R.color.candy_red)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		v.setText(sp);
	}

	static class ViewHolder {
		private TextView rewardDateTv;
		private TextView rewardScoreRewardTv;
	}
}
