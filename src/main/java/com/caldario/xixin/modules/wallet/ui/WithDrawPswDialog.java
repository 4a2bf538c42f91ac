/*
 * Collects a six-digit withdrawal password and submits it together with the mWeiXin string and the
 * amount passed in the launching intent. The confirm button sends the request only once the
 * password view reports that input is finished. On success it hides the keyboard, posts a
 * RefreshCandyMoney event, sets RESULT_OK and closes. On failure or cancel it closes without
 * setting a result, so the caller of startActivityForResult gets RESULT_CANCELED.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.PswInputView;

import de.greenrobot.event.EventBus;

public class WithDrawPswDialog extends BaseActivity {

	private PswInputView pswInput;
	private TextView mCancel;
	private TextView mYes;
	private String mWeiXin;
	private double mWithDrawMoney;

	@Override
	protected int setView() {
		return R.layout.dialog_with_draw_paw;
	}

	@Override
	protected void findViews() {
		pswInput = (PswInputView) findViewById(R.id.dialog_with_draw_psw_input);
		mCancel = (TextView) findViewById(R.id.dialog_with_draw_cancle);
		mYes = (TextView) findViewById(R.id.dialog_with_draw_yes);

		pswInput.setInputCallBack(new PswInputView.InputCallBack() {

			@Override
			public void onInputFinish(String result) {

			}
		});
	}

	@Override
	protected void init() {
		hideTitleBar();
		// These keys match the ones written by
		// WalletJumpManager.jumpToWithDrawPswActivityForResult; if the amount extra is missing it
		// falls back to 0.
		mWeiXin = getIntent().getStringExtra("INTENT_FLAG_OBJ");
		mWithDrawMoney = getIntent().getDoubleExtra(
				"INTENT_FLAG_OBJ_OTHER", 0);
	}

	@Override
	protected void initEvent() {
		mCancel.setOnClickListener(clickListener);
		mYes.setOnClickListener(clickListener);
	}

	/**
	 * Handles both buttons by switching on the view id; cancel hides the soft keyboard before
	 * finishing.
	 */
	XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_with_draw_cancle:
				pswInput.hideSoftInput();
				finish();
				break;
			case R.id.dialog_with_draw_yes:
				// If the password is not finished, only a toast is shown and the dialog stays
				// open.
				if (pswInput.isFinish()) {
					postWithDraw(pswInput.getResult());
				} else
					showToastError("请输入6位密码");
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {

	}

	public void postWithDraw(String psw) {
		// The amount is multiplied by 100 before sending, so 12.5 goes out as 1250.0.
		WalletRequestUtil.postWithDraw(psw, mWeiXin, mWithDrawMoney * 100,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						pswInput.hideSoftInput();
						showToastSuccess("提现成功");

						// The event is posted on the default EventBus for any RefreshCandyMoney
						// subscriber; RESULT_OK is then set before finish so the launching
						// activity receives it.
						WalletEventFactory.RefreshCandyMoney moneyEvent = new WalletEventFactory.RefreshCandyMoney();
						EventBus.getDefault().post(moneyEvent);
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void failed(int errCode, Object data) {
						// The failure payload is shown as the error text, then the screen closes
						// with no result set.
						showToastError((String) data);
						finish();
					}
				});
	}

}
