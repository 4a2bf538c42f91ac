/*
 * Collects a phone number, an SMS code, a name and a password for a new account. Tapping the code
 * button validates the phone, starts a 60-second countdown driven by a Timer that sends messages
 * to a Handler, and asks the server whether the number is already bound. A code is sent only for
 * an unbound number; a bound number resets the countdown. Tapping register runs validate, sends
 * the registration and, on success, returns the RegistUser and the password to the caller through
 * setResult before finishing. The code button's selected state is the countdown-running flag
 * shared by the click handler, the Handler and the bound-number callback.
 */
package com.caldario.xixin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.StringUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.RegistUser;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.reg.RegRequestUtil;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RegisterUserActivity extends BaseActivity
{
    /**
     * Keys under which the result intent carries the registered user and the plain password.
     */
    public static final String INTENT_FLAG_REGIST_USER = "INTENT_FLAG_REGIST_USER";
    public static final String INTENT_FLAG_REGIST_PWD = "INTENT_FLAG_REGIST_PWD";

    private EditText mNameEt, mPwdEt, mPhoneEt, mVerifyEt;
    private TextView mClauseTv;
    private Button mRegBtn, mVerifyBtn;
    /**
     * The timer and its task exist only while a countdown runs. Each reset cancels the timer and
     * sets both to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    @Override
    protected int setView()
    {
        return R.layout.activity_register_user;
    }

    /**
     * Seconds left in the countdown. It is reset to 60 whenever a countdown starts or is stopped
     * early.
     */
    private int second = 60;
    /**
     * Created during activity construction on the UI thread, so messages sent from the Timer's
     * background thread are handled here and may touch views.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Worked example: with second at 60, the first tick fires at once and shows 59. The
            // 60th tick, at about 59 s, shows 0, and the 61st tick, at about 60 s, finds zero,
            // restores the label and stops the timer.
            if (second == 0)
            {
                mVerifyBtn.setSelected(false);
                mVerifyBtn.setText("验证码");
                if (timer != null)
                {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null)
                    timerTask = null;
            }
            else
            {
                second--;
                mVerifyBtn.setText(second + "秒");
            }
        }
    };

    @Override
    protected void findViews()
    {
        mNameEt = (EditText) findViewById(R.id.reg_name_et);
        mPwdEt = (EditText) findViewById(R.id.reg_pwd_et);
        mClauseTv = (TextView) findViewById(R.id.reg_clause_tv);
        mRegBtn = (Button) findViewById(R.id.reg_btn);
        mPhoneEt = (EditText) findViewById(R.id.reg_phone_et);
        mVerifyEt = (EditText) findViewById(R.id.reg_verify_et);
        mVerifyBtn = (Button) findViewById(R.id.reg_phone_btn);
    }

    @Override
    protected void initEvent()
    {
        mRegBtn.setOnClickListener(new MyOnClickListener());
        mClauseTv.setOnClickListener(new MyOnClickListener());
        mVerifyBtn.setOnClickListener(new MyOnClickListener());
        setGoBackListener(new GoBackListener()
        {
            @Override
            public void goBack()
            {
                Utils.hidKeyBoard(RegisterUserActivity.this);
                finish();

            }
        });
    }

    public class MyOnClickListener extends XixinOnClickListener
    {
        @Override
        public void avertRepeatOnClick(View v)
        {
            int vId = v.getId();
            if (vId == R.id.reg_btn)
                reg();
            else if (vId == R.id.reg_clause_tv)
                XiXinJumpActivityManager.jumpToRule(RegisterUserActivity.this, R.string.space);
            else if (vId == R.id.reg_phone_btn)
            {
                // A selected button means a countdown is running, so further taps are ignored
                // until it ends.
                if (mVerifyBtn.isSelected())
                    return;
                if (valideNumber())
                {
                    mVerifyBtn.setSelected(true);
                    // Reset before scheduling because an earlier countdown may have left a
                    // different value.
                    second = 60;
                    timerTask = new TimerTask()
                    {
                        public void run()
                        {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    };
                    timer = new Timer();
                    // No initial delay and a 1000 ms period, so one tick per second.
                    timer.schedule(timerTask, 0, 1000);
                    // The server check comes after the countdown starts, so a bound number briefly
                    // shows the countdown before it is reset.
                    getMobilesIsBingding();
                }

            }

        }
    }

    @Override
    protected void init()
    {
        setTitleText(R.string.register);
    }

    @Override
    protected void loadData()
    {

    }

    @Override
    public void recycleResource()
    {

    }

    /**
     * Shows an inline error and returns false for a blank or non-mobile number. Because of the
     * trim, input made only of spaces counts as blank.
     */
    private boolean valideNumber()
    {
        if (mPhoneEt.getText().toString() == null
                || mPhoneEt.getText().toString().trim().length() == 0)
        {

            showError(mPhoneEt, getString(R.string.mobile_phone_cant_null));

            return false;
        }
        else
        {
            if (!StringUtils.isMobileNumber(mPhoneEt.getText().toString()))
            {
                showError(mPhoneEt, getString(R.string.mobile_phone_error));
                return false;
            }
        }
        return true;
    }

    private void getMobilesIsBingding()
    {
        RelationRequestUtil.getMobileIsBingding(mPhoneEt.getText().toString(), new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data)
            {
                List<UserInfo> us = (ArrayList<UserInfo>) data;
                // A non-empty list means the number already belongs to an account: the countdown
                // is stopped and reset, and no code is sent.
                if (us != null && us.size() > 0)
                {
                    mVerifyBtn.setSelected(false);
                    mVerifyBtn.setText("验证码");
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null)
                        timerTask = null;
                    second = 60;
                    showToastError(R.string.verify_phone_tip);
                }
                else
                {
                    // Only an unbound number reaches the code request.
                    sendMobileVerify();
                }

                super.success(data);
            }

            // On failure the countdown keeps running and no code request is made.
            @Override
            public void failed(int errCode, Object data)
            {

                super.failed(errCode, data);
            }
        });
    }

    private void sendMobileVerify()
    {
        RelationRequestUtil.sendMobileVerify(mPhoneEt.getText().toString(), new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data)
            {
                super.success(data);
            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Stops at the first invalid field. Otherwise it shows a progress bar that both callbacks
     * hide.
     */
    private void reg()
    {

        if (!validate())
        {
            return;
        }
        showMiddleProgressBar(getString(R.string.reg));
        String realName = mNameEt.getText().toString();
        final String pwd = mPwdEt.getText().toString();
        String verifyCode = mVerifyEt.getText().toString();
        //注册
        RegRequestUtil.reg(this, mPhoneEt.getText().toString(), verifyCode, realName, "0", pwd, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data)
            {
                // A null result keeps the screen open and only removes the progress bar.
                if (data != null)
                {
                    RegistUser user = (RegistUser) data;
                    // The phone number is copied from the field into the user object before it is
                    // returned.
                    user.setPhone(mPhoneEt.getText().toString());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(INTENT_FLAG_REGIST_USER, user);
                    bundle.putString(INTENT_FLAG_REGIST_PWD, pwd);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode)
            {
                // Any code other than these two shows the timeout message.
                if(errCode == 10005){
                    showToastError(R.string.error_verify_code);
                }else if(errCode == 4113){
                    showToastError(R.string.error_repeat_phone);
                }else{
                    showToastError(R.string.login_error_time_out);
                }
                hideMiddleProgressBar();
            }
        });

    }

    /**
     * Checks in this order: phone, verification code, name present, name pattern, password
     * present, the literal 123456, then password pattern. The error appears on the first failing
     * field; for example, the password 123456 gets the too-simple message even though it would
     * pass the 6-to-16 alphanumeric pattern.
     */
    private boolean validate()
    {
        boolean flag = false;
        String name = mNameEt.getText().toString().trim();
        String errMsg = "";
        if (!valideNumber())
            return flag;
        else
        {

            String verifyCode = mVerifyEt.getText().toString();
            if (verifyCode == null || "".equals(verifyCode))
            {
                errMsg = getString(R.string.verifycode_null);
                showError(mVerifyEt, errMsg);
                return false;
            }

            if (name == null || "".equals(name))
            {
                errMsg = getString(R.string.realname_null);
                showError(mNameEt, errMsg);
                return false;
            }
            if (!validateUserName(name))
            {
                errMsg = getString(R.string.name_not_validate);
                showError(mNameEt, errMsg);
                return false;
            }
            else
            {
                String pwd = mPwdEt.getText().toString().trim();
                if (pwd == null || "".equals(pwd))
                {
                    errMsg = getString(R.string.password_null);
                    showError(mPwdEt, errMsg);
                    return false;
                }
                if (pwd.equals("123456"))
                {
                    errMsg = "您输入的密码过于简单~";
                    showError(mPwdEt, errMsg);
                    return false;
                }
                if (!validatePwd(pwd))
                {
                    errMsg = getString(R.string.pwd_not_validate);
                    showError(mPwdEt, errMsg);
                    return false;
                }
                flag = true;
            }

        }
        return flag;
    }

    /**
     * Colors the whole message red, focuses the field and shows the message as that field's error
     * popup.
     */
    private void showError(EditText et, String msg)
    {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
        SpannableStringBuilder errorMsg = new SpannableStringBuilder(msg);
        errorMsg.setSpan(fgcspan, 0, msg.length(), 0);
        et.requestFocus();
        et.setError(errorMsg);
    }

    private boolean validatePwd(String pwd)
    {
        // Six to sixteen ASCII letters or digits only. For example, abc12 fails for being too
        // short and abc_123 fails on the underscore.
        String regex = "^[A-Za-z0-9]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(pwd).matches();
    }

    private boolean validateUserName(String name)
    {
        // Two to ten characters from the range U+4E00 to U+9FA5. The anchors make find match the
        // whole string, so any Latin letter or space fails.
        String regex = "^[\u4e00-\u9fa5]{2,10}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(name).find();
    }


    /**
     * Shows the already-bound message in a dialog whose confirm button hides it.
     */
    private void showVerifyErro()
    {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(getString(R.string.verify_phone_tip), Gravity.CENTER, Color.BLACK);
        dialog.setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface interDialog, int which)
            {
                dialog.hide();

            }
        });
        dialog.show();
    }
}
