/*
 * Signs a user in with account and password. The input is checked, LoginDao.login runs,
 * TPRequestUtil.fillUserInfoBase fetches the full user, and loginSuccess stores the user, sets the
 * role, starts the relation refresh and message connection, and jumps to the main screen. A
 * remembered user skips the form in loadData. On first launch the guide opens, and its OK result
 * opens the welcome video; a registration result fills the form and logs in at once. The QQ,
 * WeChat and Weibo buttons start those sign-ins, and only their errors and cancels give feedback
 * here.
 */
package com.caldario.xixin.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.sdk.XixinSDKService;
import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixin.util.TencnetEntryHelper;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.RegistUser;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.db.RelationChainsDB;
import com.caldario.xixinbase.service.XixinSDKBaseService;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 登录：首次打开先看引导，账号密码登录后保存用户、设置角色、登录消息服务并进入主页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * onActivityResult uses these request codes to tell the guide's result from the
     * registration's.
     */
    private static final int REQUEST_CODE_GUIDE = 1;
    private static final int REQUEST_CODE_REGISTER = 2;

    private EditText mAccountEt, mPasswordEt;
    private ImageView mShowPwdIv, mCompleteIv;
    private Button mLoginBtn;
    private ProgressBar mLoginProgress;
    private TextView mRegTv;
    /**
     * Whether the password is shown as plain text; each tap on mShowPwdIv flips it.
     */
    private boolean isShowPwd;

    @Override
    protected int setView() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        mAccountEt = (EditText) findViewById(R.id.account);
        mPasswordEt = (EditText) findViewById(R.id.password);
        mShowPwdIv = (ImageView) findViewById(R.id.login_show_pwd_iv);
        mCompleteIv = (ImageView) findViewById(R.id.login_complete_iv);
        mLoginBtn = (Button) findViewById(R.id.login);
        mLoginProgress = (ProgressBar) findViewById(R.id.login_progress);
        mRegTv = (TextView) findViewById(R.id.reg);
    }

    @Override
    protected void initEvent() {
        mLoginBtn.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The account is trimmed but the password is not, so spaces in a password are
                // kept.
                login(mAccountEt.getText().toString().trim(), mPasswordEt.getText().toString());
            }
        });
        mShowPwdIv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                isShowPwd = !isShowPwd;
                mPasswordEt.setTransformationMethod(isShowPwd ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text.
                mPasswordEt.setSelection(mPasswordEt.length());
            }
        });
        mRegTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The registration screen returns the new phone and password to onActivityResult
                // under REQUEST_CODE_REGISTER.
                XiXinJumpActivityManager.jumpToRegisterUser(LoginActivity.this, REQUEST_CODE_REGISTER, R.string.login);
            }
        });
        findViewById(R.id.login_qq).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TencnetEntryHelper.getInstance().getmTencent().login(LoginActivity.this, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                    }

                    @Override
                    public void onError(UiError error) {
                        showToastError(R.string.login_failure);
                    }

                    @Override
                    public void onCancel() {
                        showToastAlert(R.string.login_cancel);
                    }
                });
            }
        });
        findViewById(R.id.login_weixin).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                // The state value is sent with the WeChat auth request and comes back with its
                // response.
                req.scope = "snsapi_userinfo";
                req.state = "login";
                // 没有微信客户端时请求发不出去，当作取消
                if (!TencnetEntryHelper.getInstance().getmWeixinAPI().sendReq(req)) {
                    showToastAlert(R.string.login_cancel);
                }
            }
        });
        findViewById(R.id.login_weibo).setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                new SsoHandler(LoginActivity.this).authorize(new WeiboAuthListener() {
                    @Override
                    public void onComplete(android.os.Bundle values) {
                    }

                    @Override
                    public void onCancel() {
                        showToastAlert(R.string.login_cancel);
                    }
                });
            }
        });
    }

    @Override
    protected void init() {
        hideTitleBar();
        // The helper is given the application context, not this activity, before the WeChat and QQ
        // entries are set up.
        TencnetEntryHelper.getInstance().setContext(getApplicationContext());
        TencnetEntryHelper.getInstance().initWxEntry();
        TencnetEntryHelper.getInstance().initQqEntry();
        // The flag defaults to true when it was never saved, so a fresh install opens the guide.
        if (CWSys.getSharedBoolean("SHARE_TAG_FIRST_OPEN", true)) {
            XiXinJumpActivityManager.jumpToGuide(this, REQUEST_CODE_GUIDE);
        }
    }

    @Override
    protected void loadData() {
        // The last user's name is filled in even when auto-login does not happen.
        UserInfo user = getUserInfo();
        mAccountEt.setText(user.getUserName());
        // 记住登录的用户直接进入
        if (CWSys.getSharedBoolean("AUTO_LOGIN19", false) && user.getUserId() > 0 && !user.isRecycled()) {
            // No request is made on this path; the stored user goes straight to loginSuccess.
            loginSuccess(user);
        }
    }

    private void login(String account, final String password) {
        // Both empty checks come before any network work, and each has its own error text.
        if (TextUtils.isEmpty(account)) {
            showToastError(R.string.login_error_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToastError(R.string.login_error_password);
            return;
        }
        // The button stays disabled until loginFailed re-enables it, which blocks a second request
        // while one is running. On success it stays disabled as the screen moves on.
        mLoginBtn.setEnabled(false);
        mLoginProgress.setVisibility(View.VISIBLE);
        LoginDao.login(account, password, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                // The login response itself is not used; the UserInfo that reaches loginSuccess is
                // the one fillUserInfoBase delivers.
                TPRequestUtil.fillUserInfoBase(new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        // 修改密码和密码奖励按用户只读取是否已用密码登录，故只存标记，不存密码
                        CWSys.setSharedString("USER_PASSWORD" + ((UserInfo) data).getUserId(), "1");
                        loginSuccess((UserInfo) data);
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        // A failure at either stage shows the same login error.
                        loginFailed();
                    }
                });
            }

            @Override
            public void failed(int errCode, Object data) {
                loginFailed();
            }
        });
    }

    private void loginFailed() {
        // runOnUiThread runs the view changes on the main thread, whatever thread the callback
        // came on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginProgress.setVisibility(View.GONE);
                mLoginBtn.setEnabled(true);
                showToastError(R.string.login_error);
            }
        });
    }

    private void loginSuccess(final UserInfo user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginProgress.setVisibility(View.GONE);
                mCompleteIv.setVisibility(View.VISIBLE);
                // The user becomes the application's current user before the role, database and
                // connection steps below run.
                getXiXinApplication().setUserInfoStore(user);
                getXiXinApplication().setLogin(true);
                // Saving the user id and the auto-login flag is what lets loadData skip the form
                // next time.
                CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", user.getUserId());
                RelationChainsDB.logOut();
                CWSys.setSharedBoolean("AUTO_LOGIN19", true);
                // The role is set after RelationChainsDB.logOut and before the relation refresh is
                // prepared.
                RelationDao.getInstance().setUserRole(user.getUserRole());
                // 好友、群组、班级和家人列表
                RelationDao.getInstance().prepareRefreshDB();
                TCPConnectHelper.getInstance().setContext(getApplicationContext(), getXiXinApplication());
                // The connection helper gets its context before loginOnNeting, the same order
                // StudentMainActivity uses.
                TCPConnectHelper.getInstance().loginOnNeting(LoginActivity.this);
                XiXinJumpActivityManager.jumpToMainTransfer(LoginActivity.this, user, true, true);
                if (getIntent().getStringExtra(XixinSDKBaseService.FLAG) != null) {
                    // 由开放接口打开的登录: 让服务分发登录前暂存的信息
                    startService(new Intent(LoginActivity.this, XixinSDKService.class).putExtra(XixinSDKBaseService.FLAG, "true"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_GUIDE) {
            // A guide finished with OK opens the welcome video screen.
            startActivity(XiXinJumpActivityManager.getBaseIntent(0, this, VideoWelcomeActivity.class));
        } else if (requestCode == REQUEST_CODE_REGISTER && data != null) {
            // The phone number is used as the account, and login runs the same path as the button.
            RegistUser user = (RegistUser) data.getSerializableExtra(RegisterUserActivity.INTENT_FLAG_REGIST_USER);
            String pwd = data.getStringExtra(RegisterUserActivity.INTENT_FLAG_REGIST_PWD);
            mAccountEt.setText(user.getPhone());
            mPasswordEt.setText(pwd);
            login(user.getPhone(), pwd);
        }
    }

    @Override
    public void recycleResource() {
    }
}
