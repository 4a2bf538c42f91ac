/*
 * Shows who sent a lucky money item and lets the current user claim it. loadData hides the
 * content, shows a loading dialog and fetches the item's detail. The detail callback then takes
 * one of three paths: it shows an "expired" message, or it returns RESULT_OK (with the id and a
 * true flag) if the item is used up or the user has already claimed it, or it shows the claim
 * button. Tapping the button starts an animation and, 500 ms later, sends the claim. Success
 * returns RESULT_OK with only the id; failure re-enables the button and fetches the detail again.
 */
package com.caldario.xixin.modules.wallet.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWProgressBar;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoneyTakeInfo;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class TakeLuckyMoneyActivity extends BaseActivity
{
    private LinearLayout mViewBtn;
    private TextView mTvTooSlow;
    private CWProgressBar bar;
    /**
     * Read from the "INTENT_FLAG_OBJ" extra in init; it is sent with both requests and echoed back
     * in every result intent.
     */
    private String luckyMoneyId;
    private View mContainer;
    private SimpleDraweeView mIvHead;
    private TextView mTvName;
    private AnimatorSet mFrontAnimator;
    
    /**
     * Set to 1 only by startAnimation and back to 0 only by the animator's end listener, so a
     * start call while the set is running is ignored.
     */
    private int isAnimatorStuts = 0;//0不在，1正在

    @Override
    protected int setView() {
        return R.layout.activity_wallet_take_money;
    }

    @Override
    protected void findViews() {
        mViewBtn = (LinearLayout)findViewById(R.id.lly_front);
        mTvTooSlow = (TextView)findViewById(R.id.take_money_too_slow);
        mContainer = findViewById(R.id.take_money_container);
        // Created in code rather than found in the layout; loadData configures and shows it, and
        // its cancel listener closes the screen.
        bar = new CWProgressBar(this);
        mIvHead = (SimpleDraweeView)findViewById(R.id.take_money_avatar);
        mTvName = (TextView)findViewById(R.id.take_money_name);
    }

    @Override
    protected void init() {
        hideTitleBar();
        initAnimator();
        luckyMoneyId = getIntent().getStringExtra("INTENT_FLAG_OBJ");
    }
	@Override
	protected void initEvent() {
	    mViewBtn.setOnClickListener(new XixinOnClickListener(){

            @Override
            public void avertRepeatOnClick(View v) {

                // Disabled before the delayed claim so another tap cannot queue a second request;
                // it is enabled again only in takeLuckyMoney's failure path.
                mViewBtn.setEnabled(false);
                startAnimation();
                
                // The Handler is bound to the looper of the thread running the click, the UI
                // thread, so the claim request is sent from the main thread about 500 ms after the
                // animation begins.
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run() {
                        takeLuckyMoney();
                    }
                }, 500);
            }});
	    findViewById(R.id.take_money_close).setOnClickListener(new XixinOnClickListener(){

            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }});
        mTvTooSlow.setOnClickListener(new XixinOnClickListener(){

            @Override
            public void avertRepeatOnClick(View v) {
                // Returns the same result as the "all claimed" and "already claimed" paths: the id
                // plus INTENT_FLAG_BOOLEAN set to true.
                Intent intent = new Intent();
                intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
                intent.putExtra("INTENT_FLAG_BOOLEAN", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }});
	    // Cancelling the loading dialog closes the whole screen; touches outside it are disabled
	    // in loadData, so this mainly covers the back key.
	    bar.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
	}
	private void initAnimator() {
	     //获得一个AnimatorSet
        mFrontAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.anim_in);
        // AnimatorSet.end() also fires onAnimationEnd, so both a natural finish and endAnimation
        // reset the flag.
        mFrontAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
               isAnimatorStuts = 0;
            }
        });

	}
	public void startAnimation(){
	    if (mFrontAnimator!=null&&isAnimatorStuts==0) {
	        isAnimatorStuts = 1;
	        // The target is set again on every start, so the loaded animation always runs on the
	        // claim button.
	        mFrontAnimator.setTarget(mViewBtn);
            mFrontAnimator.start();
        }
	}
	public void endAnimation(){
	    // end() jumps the set to its final values and fires the end listener; it is skipped if the
	    // set never started.
	    if (mFrontAnimator!=null&&mFrontAnimator.isStarted()) {
            mFrontAnimator.end();
        }
	}
	@Override
	protected void loadData() {
	    // Kept hidden until the detail arrives; only the success path makes it visible again.
	    mContainer.setVisibility(View.GONE);
	    bar.setMessage(R.string.xsearch_loading);
	    bar.setCanceledOnTouchOutside(false);
	    bar.show();
	    
	    getLuckyMoneyDetail();
	}

    private void getLuckyMoneyDetail()
    {
        WalletDao.getInstance().getLuckyDetailInfo(luckyMoneyId, new BaseDao.BaseCallBack()
        {
            
            @Override
            public void success(Object data, int requestCode)
            {
                // Each callback checks isDestroy first, so a late reply does not touch views or
                // the result after the activity is gone.
                if (!isDestroy)
                {
                    mContainer.setVisibility(View.VISIBLE);
                    if (bar != null)
                    {
                        bar.dismiss();
                    }
                    LuckyMoney money = (LuckyMoney)data;
                    // The avatar URI and name both come from the item's student object.
                    mIvHead.setImageURI(Uri.parse(money.getStudent().getAvatar()));
                    mTvName.setText(money.getStudent().getUserName());
                    if (money.getExpired() == 0)// 是否过期 0非过期
                    {
                        // For example, with count 5 and gotTimes 5, nothing is left, so the screen
                        // closes with the "too slow" result instead of offering the button.
                        if (money.getGotTimes() >= money.getCount())
                        {
                            Intent intent = new Intent();
                            intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
                            intent.putExtra("INTENT_FLAG_BOOLEAN", true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        else
                        {
                            boolean isToken = false;
                            // This scans every order for the logged-in user's id. If there are no
                            // orders or no user info, the user is treated as not having claimed.
                            if (money.getOrders() != null && getUserInfo() != null)
                            {
                                int loginId = getUserInfo().getUserId();
                                for (LuckyMoneyTakeInfo info : money.getOrders())
                                {
                                    if (info.getStudent().getUserId() == loginId)
                                    {
                                        isToken = true;
                                    }
                                }
                            }
                            if (isToken)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
                                intent.putExtra("INTENT_FLAG_BOOLEAN", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                            else
                            {
                                // The item is not expired, not used up and not yet claimed by this
                                // user, so the claim button is offered.
                                mTvTooSlow.setVisibility(View.GONE);
                                mViewBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else
                    {
                        mTvTooSlow.setText(getString(R.string.too_slow_expired));
                        mTvTooSlow.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        mViewBtn.setVisibility(View.INVISIBLE);
                    }
                    
                }
            }
            
            @Override
            public void failed(int errCode, Object data)
            {
                
                if (!isDestroy)
                {
                    if (bar != null)
                    {
                        bar.dismiss();
                    }
                    // A 403 shows the expired text and leaves the text clickable, so a tap returns
                    // the "too slow" result. Any other error shows the failure text and disables
                    // the text view.
                    if (errCode == 403)
                    {
                        mTvTooSlow.setText(getString(R.string.too_slow_expired));
                    }
                    else
                    {
                        mTvTooSlow.setText(getString(R.string.too_slow_failed));
                        mTvTooSlow.setEnabled(false);
                    }
                    mTvTooSlow.setVisibility(View.VISIBLE);
                    mViewBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        
    }
    private void takeLuckyMoney()
    {
        WalletDao.getInstance().takeLuckyMoney(luckyMoneyId, "", new BaseDao.BaseCallBack()
        {
            
            @Override
            public void success(Object data, int requestCode)
            {
                 if(!isDestroy)
                 {
                     endAnimation();
                     // No INTENT_FLAG_BOOLEAN extra is added, which sets a successful claim apart
                     // from the "too slow" results.
                     Intent intent = new Intent();
                     intent.putExtra("INTENT_FLAG_OBJ", luckyMoneyId);
                     setResult(Activity.RESULT_OK, intent);
                     finish();
                 }
                
            }
            @Override
            public void failed(int errCode, Object data)
            {
                CWLog.d("debug", "failed" + data);
                if (!isDestroy) {
                    endAnimation();
                    mViewBtn.setEnabled(true);
                    // Reloading the detail lets the screen decide again. For example, if the last
                    // share was taken in the meantime, the gotTimes check now closes the screen
                    // with the true flag.
                    getLuckyMoneyDetail();
                }
            }
        });
    }
    @Override
    public void recycleResource() {
        if(mFrontAnimator != null) {
            mFrontAnimator = null;
        }
        if (bar != null) {
            bar = null;
        }
        // The background drawable's callback is cleared and the background removed, so the
        // drawable no longer refers back to this view.
        if(findViewById(R.id.take_money_backgroud)!=null&&findViewById(R.id.take_money_backgroud).getBackground()!=null){
            findViewById(R.id.take_money_backgroud).getBackground().setCallback(null);
            findViewById(R.id.take_money_backgroud).setBackgroundDrawable(null);
        }
        System.gc();
    }
}
