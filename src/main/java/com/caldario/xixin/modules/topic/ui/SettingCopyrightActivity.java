/*
 * Lets the user set a fee for a post, a small class or a ZhuanKan, in either candy or money, and
 * hands the accepted value back through EventBus. The type comes from the launching intent and
 * decides the title, whether money may be chosen and the allowed range. The two icons act as a
 * toggle. Their selected state drives both the input rule applied while typing and the checks in
 * checkSetting, which fills the event before tvOk posts it and finishes.
 */
package com.caldario.xixin.modules.topic.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.wallet.util.WalletEditMoneyUtil;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.ui.BaseActivity;

import de.greenrobot.event.EventBus;

public class SettingCopyrightActivity extends BaseActivity {
	/**
	 * Values for the setting_copyright_typ intent extra; a missing extra gives TYPE_POST.
	 */
	public static final int TYPE_POST = 0;
	public static final int TYPE_SMALL_CLASS = 1;
	public static final int TYPE_ZHUANKAN = 2;
	private EditText etNumber;
	private ImageView ivSweet;
	private ImageView ivMoney;
	private TextView tvOk;
	private TextView tvSweetTag;
	/**
	 * Created once in initEvent, filled by checkSetting and posted only after the checks pass.
	 */
	private TopicEventFactory.SettingCopyrightEvent event;

	private int copyrightType;

	@Override
	protected int setView() {
		return R.layout.activity_setting_copyright;
	}

	@Override
	protected void findViews() {
		ivSweet = (ImageView) findViewById(R.id.iv_sweet);
		ivMoney = (ImageView) findViewById(R.id.iv_money);
		etNumber = (EditText) findViewById(R.id.et_number);
		tvSweetTag = (TextView) findViewById(R.id.tv_sweet_tag);
		tvOk = (TextView) findViewById(R.id.tv_ok);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void initEvent() {
		setTitleText("章节阅读费");
		// Candy is the default unit.
		ivSweet.setSelected(true);
		ivSweet.setOnClickListener(clickListener);
		ivMoney.setOnClickListener(clickListener);
		tvOk.setOnClickListener(clickListener);
		event = new TopicEventFactory.SettingCopyrightEvent();
		if (getIntent() != null) {
			copyrightType = getIntent().getIntExtra("setting_copyright_typ", 0);
			// Only the small class type changes the title; the post and ZhuanKan types keep the
			// reading-fee title.
			if (copyrightType == TYPE_SMALL_CLASS) {
				setTitleText("小班报名费");
			}
		}
		etNumber.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				// The rule applied depends on which unit is selected when each edit happens.
				if (ivSweet.isSelected()) {
					WalletEditMoneyUtil.inputEditCandyRule(editable);
				} else if (ivMoney.isSelected()) {
					WalletEditMoneyUtil.inputEditMoneyRule(editable, 2);
				}
			}
		});
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void recycleResource() {

	}

	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.iv_sweet:
				ivSweet.setSelected(true);
				ivMoney.setSelected(false);
				tvSweetTag.setText("糖果");
				// Switching the unit clears the amount, so a number typed for one unit is not
				// carried over to the other.
				etNumber.setText("");
				break;
			case R.id.iv_money:
				// ZhuanKan fees may only be set in candy; for that type the money icon just shows
				// a toast.
				if (copyrightType != TYPE_ZHUANKAN) {
					ivSweet.setSelected(false);
					ivMoney.setSelected(true);
					tvSweetTag.setText("元");
					etNumber.setText("");
				} else {
					CWToast.alert(SettingCopyrightActivity.this, "章节付费不能设置零钱").show();
				}
				break;
			case R.id.tv_ok:
				if (checkSetting()) {
					popupInputMethodWindow(etNumber, false);
					// Subscribers receive the same event instance that checkSetting filled.
					EventBus.getDefault().post(event);
					SettingCopyrightActivity.this.finish();
				}
				break;
			default:
				break;
			}

		}
	};

	private boolean checkSetting() {
		boolean check = false;
		String number = etNumber.getText().toString().trim();
		if (!StringUtils.isEmpty(number)) {
			// Rejects a leading zero followed by more characters unless it is "0.": "05" fails,
			// while "0" and "0.5" go on to parsing.
			if (number.substring(0, 1).equals("0") && number.length() > 1 && !number.substring(0, 2).equals("0.")) {
				showToastSuccess("数字不合法");
			} else {
				float fee = 0;
				try {
					// Float.valueOf throws NumberFormatException for text such as "1.2.3", which
					// leaves fee at 0 for the range checks.
					fee = Float.valueOf(number);
				} catch (Exception e) {
					// an unparsable number leaves the fee at 0
				}

				// Candy ranges: a post takes more than 0 and up to 500, a ZhuanKan more than 0 and
				// up to 10, and a small class anything up to 100, with no lower bound checked
				// here.
				if (ivSweet.isSelected()) {
					if (copyrightType == TYPE_POST) {
						if (fee > 500 || fee <= 0) {
							CWToast.alert(SettingCopyrightActivity.this, "打赏糖果0-500个之间").show();
							return check;
						}
					} else if (copyrightType == TYPE_ZHUANKAN) {
						if (fee <= 0) {
							CWToast.alert(SettingCopyrightActivity.this, "必须大于0个糖果哦").show();
							return check;
						} else if (fee > 10) {
							CWToast.alert(SettingCopyrightActivity.this, "必须小于10个糖果哦").show();
							return check;
						}
					} else if (copyrightType == TYPE_SMALL_CLASS) {
						if (fee > 100) {
							CWToast.alert(SettingCopyrightActivity.this, "不能大于100个糖果哦").show();
							return check;
						}
					}
					check = true;

					// Candy is stored as a whole number, so the cast drops the fraction and 3.7
					// becomes 3; fee type 1 marks candy and 2 marks money.
					event.setFee((int) fee);
					event.setFeeType(1);
				} else if (ivMoney.isSelected()) {
					// Money ranges: a post takes 0.01 to 50, a ZhuanKan at least 0.01, and a small
					// class at most 10.
					if (copyrightType == TYPE_POST) {
						if (fee > 50 || fee < 0.01f) {
							CWToast.alert(SettingCopyrightActivity.this, "打赏零钱0.01-50元之间").show();
							return check;
						}
					} else if (copyrightType == TYPE_ZHUANKAN) {
						if (fee < 0.01f) {
							CWToast.alert(SettingCopyrightActivity.this, "必须大于0.01元哦").show();
							return check;
						}
					} else if (copyrightType == TYPE_SMALL_CLASS) {
						if (fee > 10) {
							CWToast.alert(SettingCopyrightActivity.this, "报名零钱不能大于10元哦").show();
							return check;
						}
					}
					check = true;
					// Money keeps its float value, so 12.5 stays 12.5.
					event.setFee(fee);
					event.setFeeType(2);

				}
			}
		} else {
			// Empty input is refused with a toast, and check stays false.
			CWToast.alert(SettingCopyrightActivity.this, "还没有设置打赏额度哦").show();
		}
		return check;
	}
}
