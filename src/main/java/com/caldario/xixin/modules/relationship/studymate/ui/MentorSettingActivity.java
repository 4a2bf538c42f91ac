/*
 * Loads the current requirement into the form when the screen opens and writes a new St back on
 * save. The fee box always holds whole units: a money fee stored in cents is divided by 100 for
 * display and multiplied by 100 before saving, while a candy fee passes through unchanged. Save
 * checks the form first, shows a progress bar during the request, and closes the screen only on
 * success.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.St;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.i.XixinOnClickListener;

/**
 * The user's own apprenticeship requirement (St): the fee a pupil pays, in candy (feeType 1) or
 * money (feeType 2, kept in cents, typed in yuan), and the duty the master takes on. It is loaded
 * with getSt and saved with setSt; StudyMateInfoFragment shows it to a mate who asks to become a
 * pupil.
 */
public class MentorSettingActivity extends BaseActivity {

	private RadioButton mCandyRb;
	private RadioButton mMoneyRb;
	private EditText mFeeEt;
	private EditText mDutyEt;
	private Button mSaveBtn;

	@Override
	protected int setView() {
		return R.layout.activity_mentor_setting;
	}

	@Override
	protected void findViews() {
		mCandyRb = (RadioButton) findViewById(R.id.mentor_setting_candy_rb);
		mMoneyRb = (RadioButton) findViewById(R.id.mentor_setting_money_rb);
		mFeeEt = (EditText) findViewById(R.id.mentor_setting_fee_et);
		mDutyEt = (EditText) findViewById(R.id.mentor_setting_duty_et);
		mSaveBtn = (Button) findViewById(R.id.mentor_setting_save_btn);
	}

	@Override
	protected void initEvent() {
		mSaveBtn.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				saveSt();
			}
		});
	}

	@Override
	protected void init() {
		setTitleText(R.string.mentor_setting);
	}

	@Override
	protected void loadData() {
		StudyMateResquestUtil.getSt(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				St st = (St) data;
				// A missing St or a fee type of 0 or below leaves the form at its layout defaults.
				if (st != null && st.getFeeType() > 0) {
					mMoneyRb.setChecked(st.getFeeType() == 2);
					mCandyRb.setChecked(st.getFeeType() != 2);
					// Integer division drops the cents: a stored money fee of 1250 shows as 12. A
					// candy fee shows as stored.
					mFeeEt.setText("" + (st.getFeeType() == 2 ? st.getFee() / 100 : st.getFee()));
					mDutyEt.setText(st.getDuty());
				}
			}
		});
	}

	private void saveSt() {
		String fee = mFeeEt.getText().toString().trim();
		String duty = mDutyEt.getText().toString().trim();
		// isDigitsOnly is true for an empty string, so the separate emptiness test is what rejects
		// a blank fee. A sign or a decimal point, as in "1.5", also fails here.
		if (!TextUtils.isDigitsOnly(fee) || TextUtils.isEmpty(fee) || TextUtils.isEmpty(duty)) {
			showToastError(R.string.mentor_setting_incomplete);
			return;
		}
		St st = new St();
		st.setFeeType(mMoneyRb.isChecked() ? 2 : 1);
		// A money fee typed as 12 is sent as 1200 cents; a candy fee is sent as typed.
		st.setFee(mMoneyRb.isChecked() ? Integer.parseInt(fee) * 100 : Integer.parseInt(fee));
		st.setDuty(duty);
		showMiddleProgressBar(getString(R.string.mentor_setting));
		StudyMateResquestUtil.setSt(st, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				hideMiddleProgressBar();
				showToastSuccess(R.string.mentor_setting_saved);
				finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				hideMiddleProgressBar();
				// The screen stays open on failure; the server's message, if there is one, is
				// appended to the error text.
				showToastError(getString(R.string.send_fail) + (data != null ? data.toString() : ""));
			}
		});
	}

	@Override
	public void recycleResource() {

	}
}
