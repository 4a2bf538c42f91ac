/*
 * Shows a graffiti lucky-money image and lets the user claim the packet by typing an answer.
 * loadData hides the content behind a progress dialog and fetches the packet detail. The detail's
 * expiry, claim count and claim list decide whether to show the claim button, a message, or to
 * close at once with a result. A tap with a non-empty answer disables the button and starts an
 * animator whose start callback sends the claim. Success closes the screen with the id, and
 * failure re-enables the button and fetches the detail again. Network callbacks only touch the
 * views while isDestroy is false.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoneyTakeInfo;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class TakeGraffLuckyMoneyActivity extends BaseActivity {

	private LinearLayout mViewBtn;
	private EditText mEtAnswer;

	private SimpleDraweeView mIvGraffImage;

	private View mContainer;

	private TextView mTvTooSlow;

	private CWProgressBar bar;

	private String luckyMoneyId;

	private String answer;

	/**
	 * 0 when idle, 1 while the animator runs; set in startAnimation and reset in onAnimationEnd,
	 * so a second start cannot overlap the first.
	 */
	private int isAnimatorStuts = 0;

	private AnimatorSet mFrontAnimator;

	@Override
	protected int setView() {
		return R.layout.activity_wallet_take_graff_lucky_money;
	}

	@Override
	protected void findViews() {
		mViewBtn = (LinearLayout) findViewById(R.id.lly_front);

		mEtAnswer = (EditText) findViewById(R.id.take_money_answer);

		mContainer = findViewById(R.id.take_money_container);

		mTvTooSlow = (TextView) findViewById(R.id.take_money_too_slow);

		bar = new CWProgressBar(TakeGraffLuckyMoneyActivity.this);

		mIvGraffImage = (SimpleDraweeView) findViewById(R.id.take_money_graff);
	}

	@Override
	protected void init() {
		hideTitleBar();

		// Packet id used by both the detail and the claim requests; null if the extra is missing.
		luckyMoneyId = getIntent().getStringExtra("INTENT_FLAG_OBJ");
		mTvTooSlow.setVisibility(View.GONE);

		initAnimator();
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.lucky_money_detail_back).setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				finish();
			}
		});

		mViewBtn.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				// Kept in a field because takeLuckyMoney reads it later, from the animator's start
				// callback.
				answer = mEtAnswer.getText().toString();
				if ("".equals(answer)) {
					showToastError(R.string.lucky_money_graff_answer_error);
					return;
				}
				// Disabled to block repeat submissions; only the failure path enables it again,
				// since success closes the screen.
				mViewBtn.setEnabled(false);
				startAnimation();
			}
		});

		// Cancelling the loading dialog closes the whole screen, as there is nothing to show
		// without the detail.
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

	}

	private void initAnimator() {
		mFrontAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_in);

		mFrontAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The claim request goes out when the animation starts, so it runs alongside the
				// animation rather than after it.
				takeLuckyMoney();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				isAnimatorStuts = 0;
			}
		});
	}

	public void startAnimation() {
		if (mFrontAnimator != null && isAnimatorStuts == 0) {
			isAnimatorStuts = 1;
			mFrontAnimator.setTarget(mViewBtn);
			mFrontAnimator.start();
		}
	}

	public void endAnimation() {
		// end() jumps to the final values and fires onAnimationEnd, which resets isAnimatorStuts
		// to 0.
		if (mFrontAnimator != null && mFrontAnimator.isStarted()) {
			mFrontAnimator.end();
		}
	}

	@Override
	protected void loadData() {
		// The content stays hidden until a detail request succeeds.
		mContainer.setVisibility(View.GONE);

		bar.setMessage(R.string.xsearch_loading);
		bar.setCanceledOnTouchOutside(false);
		bar.show();

		getLuckyMoneyDetail();
	}

	private void takeLuckyMoney() {
		WalletDao.getInstance().takeGraffLuckyMoney(luckyMoneyId, "", answer, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				endAnimation();

				Intent intent = new Intent();
				intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
				// A false flag marks a normal claim; true is sent only when the packet is already
				// fully claimed.
				intent.putExtra("INTENT_FLAG_BOOLEAN", false);
				TakeGraffLuckyMoneyActivity.this.setResult(RESULT_OK, intent);
				TakeGraffLuckyMoneyActivity.this.finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				CWLog.d("debug", "failed" + data);
				if (isDestroy == false) {
					showToastError((String) data);
					endAnimation();
					mViewBtn.setEnabled(true);
					// The detail is fetched again so the screen reflects whether the packet is now
					// used up, expired or already claimed by this user.
					getLuckyMoneyDetail();
				}
			}
		});
	}

	private void getLuckyMoneyDetail() {
		WalletDao.getInstance().getLuckyDetailInfo(luckyMoneyId, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data, int requestCode) {
				if (isDestroy == false) {
					mContainer.setVisibility(View.VISIBLE);
					if (bar != null) {
						bar.dismiss();
					}

					LuckyMoney money = (LuckyMoney) data;

					String url = Utils.getAliThumbnailUrl(money.getImage(), new ImageSize(0, 600), 60);
					mIvGraffImage.setImageURI(Uri.parse(url));

					// A value of 0 means not expired; any other value shows the expired message
					// and hides the button.
					if (money.getExpired() == 0) {
						// For example, a packet with count 5 and gotTimes 5 closes at once with
						// the flag set to true.
						if (money.getGotTimes() >= money.getCount()) {
							Intent intent = new Intent();
							intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
							intent.putExtra("INTENT_FLAG_BOOLEAN", true);
							TakeGraffLuckyMoneyActivity.this.setResult(RESULT_OK, intent);
							TakeGraffLuckyMoneyActivity.this.finish();
						} else {
							// Scans every claim record for the logged-in user's id; a single match
							// marks the packet as already taken by this user.
							boolean isToken = false;
							if (money.getOrders() != null) {
								int loginId = getUserInfo().getUserId();
								for (LuckyMoneyTakeInfo info : money.getOrders()) {
									if (info.getStudent().getUserId() == loginId) {
										isToken = true;
									}
								}
							}

							// The message is set, but the screen finishes right away with a false
							// flag.
							if (isToken) {
								mTvTooSlow.setText(getString(R.string.too_slow_taked));
								mTvTooSlow.setVisibility(View.VISIBLE);
								mViewBtn.setVisibility(View.INVISIBLE);

								Intent intent = new Intent();
								intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
								intent.putExtra("INTENT_FLAG_BOOLEAN", false);
								TakeGraffLuckyMoneyActivity.this.setResult(RESULT_OK, intent);
								TakeGraffLuckyMoneyActivity.this.finish();
							} else {
								if (mViewBtn != null) {
									mViewBtn.setVisibility(View.VISIBLE);
								}

								if (mTvTooSlow != null) {
									mTvTooSlow.setVisibility(View.GONE);
								}
							}
						}
					} else {
						mTvTooSlow.setText(getString(R.string.too_slow_expired));
						mTvTooSlow.setVisibility(View.VISIBLE);
						mViewBtn.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				if (isDestroy == false) {
					if (bar != null) {
						bar.dismiss();
					}

					// A 403 shows the expired message; any other error shows the failure text and
					// disables the message view.
					if (errCode == 403) {
						mTvTooSlow.setText(getString(R.string.too_slow_expired));
					} else {
						mTvTooSlow.setText(getString(R.string.too_slow_failed));
						mTvTooSlow.setEnabled(false);
					}

					mTvTooSlow.setVisibility(View.VISIBLE);
					mViewBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 判断是否点击的是输入框区域，如果是，点击不隐藏输入法。
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Same touch-down rule as the send screen, with the answer field as the only region
			// that keeps the keyboard open.
			int[] viewBody = new int[] { 0, 0 };
			mEtAnswer.getLocationInWindow(viewBody);
			Rect maskBodyRect = new Rect(viewBody[0], viewBody[1], viewBody[0] + mEtAnswer.getWidth(), viewBody[1]
					+ mEtAnswer.getHeight());
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			if (!maskBodyRect.contains(x, y)) {
				hideSoftInput(getCurrentFocus());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void recycleResource() {
		// Clears the animation and drops the view, animator and dialog references; endAnimation
		// runs before the animator field is nulled, since it reads that field.
		if (mViewBtn != null) {
			mViewBtn.clearAnimation();
			mViewBtn = null;
		}

		if (mFrontAnimator != null) {
			endAnimation();
			mFrontAnimator = null;
		}

		if (bar != null) {
			bar = null;
		}
	}

}
