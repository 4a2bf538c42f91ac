/*
 * Binds a mobile number to the current user in two steps. Tapping the code button validates the
 * number, starts a 60-second countdown on the button and asks the server whether the number is
 * already bound; a code is sent only if it is not. Tapping bind validates number and code,
 * verifies the code with the server, then updates the user's phone, the cached UserInfo, posts
 * DealModifyPhoneEvent and closes. The countdown runs on a Timer whose ticks go through a Handler,
 * and the button's selected state marks a running countdown.
 */
package com.caldario.xixin.modules.me.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BindindPhoneActivity extends BaseActivity {
    private EditText mPhoneEt;
    private EditText mVerifyEt;
    private Button mVerifyBtn;
    private Button mBindingBtn;
    /**
     * Seconds left in the code-button countdown; reset to 60 when a countdown starts or is
     * aborted.
     */
    private int second = 60;

    @Override
    protected int setView() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void findViews() {
        mPhoneEt = (EditText) findViewById(R.id.reg_phone_et);
        mVerifyEt = (EditText) findViewById(R.id.reg_verify_et);
        mVerifyBtn = (Button) findViewById(R.id.reg_phone_btn);
        mBindingBtn = (Button) findViewById(R.id.binding_btn);

    }

    @Override
    protected void init() {
        setTitleText("绑定手机");
    }

    @Override
    protected void initEvent() {
        mVerifyBtn.setOnClickListener(new MyOnClickListener());
        mBindingBtn.setOnClickListener(new MyOnClickListener());
    }

    @Override
    public void recycleResource() {

    }

    public class MyOnClickListener extends XixinOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.reg_phone_btn:
                    // A selected button means a countdown is already running, so further taps are
                    // ignored until it ends or is aborted.
                    if (!mVerifyBtn.isSelected()&&valideNumber()) {
                        mVerifyBtn.setSelected(true);//正在倒计时
                        second=60;
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg=new Message();
                                msg.what=0;
                                handler.sendMessage(msg);
                            }
                        };
                        // The Timer's own thread only sends messages; all button changes happen in
                        // handler, whose no-argument constructor ties it to the thread that
                        // creates the activity.
                        timer=new Timer();
                        /**
                         * schedule (TimerTask task, long delay, long period)，其中timerTask是自己定义的任务，delay是设置多长时间开始执行，
                         * period是设置多长时间执行一次
                         */
                        timer.schedule(timerTask,0, 1000);
                        // The countdown starts before the bound-number check returns, so an
                        // already-bound number shows the countdown briefly until the check resets
                        // it.
                        getMobilesIsBingding();
                    }
                    break;
                case R.id.binding_btn:
                    if (validate()) {
                        // Hiding the bind button blocks a second submit while the request is
                        // running; each failure path shows it again.
                        mBindingBtn.setVisibility(View.GONE);
                        verifyMobile();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void verifyMobile() {
        showMiddleProgressBar("绑定手机");
        RelationRequestUtil.verifyMobile(mPhoneEt.getText().toString(), mVerifyEt.getText().toString(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                updatePhone();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mBindingBtn.setVisibility(View.VISIBLE);
                hideMiddleProgressBar();
                // Error code 10005 maps to the wrong-code message and 4113 to the repeated-phone
                // message; other codes get the generic failure toast.
                if (errCode == 10005) {
                    showToastError(R.string.error_verify_code);
                } else if (errCode == 4113) {
                    showToastError(R.string.error_repeat_phone);
                } else {
                    showToastError(R.string.request_fail);
                }
            }
        });
    }

    /**
     * Runs only after the code is verified; the progress shown by verifyMobile is hidden here on
     * either outcome.
     */
    private void updatePhone() {
        StudyMateResquestUtil.updatePhone(getUserInfo().getUserId(), mPhoneEt.getText().toString(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                // The cached user gets the new number before the event is posted, so a subscriber
                // that reads it afterwards sees the change.
                getUserInfo().setPhone(mPhoneEt.getText().toString());
                PersonInfoEventFactory.DealModifyPhoneEvent e = new PersonInfoEventFactory.DealModifyPhoneEvent();
                EventBus.getDefault().post(e);
                showToastSuccess("绑定成功！");
                finish();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                mBindingBtn.setVisibility(View.VISIBLE);
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
            }
        });
    }


    /**
     * Returns true only when the number passes valideNumber and the code field is non-empty; an
     * empty code marks that field with the red error.
     */
    private boolean validate() {
        boolean isSuccess = false;
        boolean isPhone = valideNumber();
        if (isPhone) {
            String verifyCode = mVerifyEt.getText().toString();
            if (verifyCode == null || "".equals(verifyCode)) {
                String msg = getString(R.string.verifycode_null);
                showError(mVerifyEt, msg);
                isSuccess = false;
            } else {
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * The emptiness check trims the text, but isMobileNumber gets the untrimmed text.
     */
    private boolean valideNumber() {
        if (mPhoneEt.getText().toString() == null || mPhoneEt.getText().toString().trim().length() == 0) {
            showError(mPhoneEt, getString(R.string.mobile_phone_cant_null));
            return false;
        } else if (!StringUtils.isMobileNumber(mPhoneEt.getText().toString())) {
            showError(mPhoneEt, getString(R.string.mobile_phone_error));
            return false;
        } else {
            return true;
        }
    }

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler=new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Tick trace from second = 60: the first tick fires at once and shows "59秒", the tick
            // at 59 s shows "0秒", and the tick at 60 s finds 0, restores the button and cancels
            // the timer.
            if (second == 0) {
                mVerifyBtn.setSelected(false);
                mVerifyBtn.setText("验证码");
                if (timer != null) {
                    timer.cancel();
                    timer=null;
                }
                if(timerTask != null){
                    timerTask=null;
                }
            } else {
                second--;
                mVerifyBtn.setText(second+"秒");
            }
        }
    };

    /**
     * 如果存在已经开通的手机号，则结束掉当前timer
     */
    private void getMobilesIsBingding() {
        // Success with a non-empty list means the number is already bound to an account, so the
        // countdown is stopped and reset and the tip is shown. An empty or null list leads to
        // sending the code. Failure only reaches the base callback, so the countdown keeps running
        // and no code is sent.
        RelationRequestUtil.getMobileIsBingding(mPhoneEt.getText().toString(), new BaseDao.BaseCallBack() {


            @Override
            public void success(Object data) {
                List<UserInfo> us = (ArrayList<UserInfo>) data;
                if (us != null && us.size() > 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                    second = 60;
                    // Button changes are posted with runOnUiThread, keeping them on the UI thread
                    // whatever thread runs this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mVerifyBtn.setSelected(false);
                            mVerifyBtn.setText("验证码");
                            showToastError(R.string.verify_phone_tip);
                        }
                    });

                } else {
                    sendMobileVerify();
                }
                super.success(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    private void sendMobileVerify() {
        // Both outcomes just pass to the base callback; this screen shows nothing for either.
        RelationRequestUtil.sendMobileVerify(mPhoneEt.getText().toString(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * The red span covers the whole message; focus moves to the field before the error is set, so
     * the error popup appears on it.
     */
    private void showError(EditText et, String msg) {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder errorMsg = new SpannableStringBuilder(msg);
        errorMsg.setSpan(fgcspan, 0, msg.length(), 0);
        et.requestFocus();
        et.setError(errorMsg);
    }

    /**
     * Shows the verify_phone_tip message in a centered black-text dialog whose confirm button
     * hides it.
     */
    private void showVerifyErro(){
        final CWDialog dialog = new CWDialog(this , false , false);
        dialog.setMessage(getString(R.string.verify_phone_tip) , Gravity.CENTER ,
                Color.BLACK);
        dialog.setNeutralButton(getString(R.string.confirm) , new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface interDialog , int which)
            {
                dialog.hide();
            }
        });
        dialog.show();
    }
}
