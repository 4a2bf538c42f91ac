/*
 * Handles sign-in. initToken has to run first, because it stores the client id and secret that
 * login and setVerifyInfo use. login asks TPRequestUtil for a token, attaches the account details,
 * saves the token in shared storage, makes it the verify info of AsyncHttpRequest and starts
 * TCPCommand with the same details, and only then tells the caller. On a later start, initToken
 * reads the saved token back and sets the verify info again without a network call.
 */
package com.caldario.xixinbase.dao;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.msgcloud.i.CommonCallback;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.TPRequestUtil;

import java.io.IOException;

/**
 * 登录：向 /oauth/token 取得令牌，保存后作为每个请求的验证信息；账号交给消息服务登录使用。
 */
public class LoginDao extends BaseDao {
	private static final String TAG = "LoginDao";
	/** 保存令牌的键（XixinContentProvider 也从这里读） */
	private static final String SHARE_KEY_MCTOKEN = "TOKEN_MOBILE_TP";

	/**
	 * These are static and set by initToken; until then clientId is 0 and clientSecret is null,
	 * and login would send those values.
	 */
	private static int clientId;
	private static String clientSecret;

	/**
	 * 记下客户端信息，并用保存的令牌设置请求验证信息
	 * 
	 * @return 是否有保存的令牌
	 */
	public static boolean initToken(XiXinApplication application, int clientId, String clientSecret) {
		LoginDao.clientId = clientId;
		LoginDao.clientSecret = clientSecret;
		MCToken token = getSerMctoken();
		if (token == null) {
			return false;
		}
		setVerifyInfo(token);
		return true;
	}

	/**
	 * 保存的令牌，没有时为null
	 */
	public static MCToken getSerMctoken() {
		try {
			Object token = CWSys.getSharedSerializable(SHARE_KEY_MCTOKEN);
			// A null or wrongly typed stored object also gives null here, so callers only need to
			// check for null.
			return token instanceof MCToken ? (MCToken) token : null;
		} catch (IOException | ClassNotFoundException e) {
			CWLog.e(TAG, "saved token unreadable: " + e);
			return null;
		}
	}

	/**
	 * 账号密码登录，成功时 success(MCToken)，失败时 failed(errCode, null)
	 */
	public static void login(final String userName, final String password, final BaseCallBack callback) {
		TPRequestUtil.getUserToken(userName, password, clientId + "", new BaseCallBack() {
			@Override
			public void success(Object data) {
				MCToken token = (MCToken) data;
				// This stays 0 when openId is not a decimal number, such as "abc", and login
				// carries on with user id 0.
				int userId = 0;
				try {
					userId = Integer.parseInt(token.getOpenId());
				} catch (NumberFormatException e) {
					CWLog.e(TAG, "openid is no user id: " + token.getOpenId());
				}
				// password.getBytes() encodes the password with the platform's default charset.
				MCTokenApplyInfo applyInfo = new MCTokenApplyInfo(userId, userName, password.getBytes(), XiXinApplication.getAPP_ID(), clientId, clientSecret, "password", "all",
						XiXinApplication.getTERM_TYPE());
				token.setApplyInfo(applyInfo);
				// A failed save is only logged; this session still works, but a later initToken
				// may not find this token.
				try {
					CWSys.setSharedSerializable(SHARE_KEY_MCTOKEN, token);
				} catch (IOException e) {
					CWLog.e(TAG, "token not saved: " + e);
				}
				setVerifyInfo(token);
				// the message service logs in with the same account when it connects
				TCPCommand.getInstance().init(applyInfo);
				if (callback != null) {
					callback.success(token);
				}
			}

			@Override
			public void failed(int errCode, Object data) {
				if (callback != null) {
					callback.failed(errCode, data);
				}
			}
		}, clientSecret);
	}

	/**
	 * 取消息推送和消息存储服务的地址
	 */
	public static void getServerList() {
		TCPCommand.getInstance().getServerIpList(new CommonCallback() {
			@Override
			public void success(Object tag) {
				CWLog.i(TAG, "getServerList success");
			}

			@Override
			public void failed(Object tag) {
				CWLog.e(TAG, "getServerList failed");
			}
		});
	}

	private static void setVerifyInfo(MCToken token) {
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(clientId, token.getAccessToken(), token.getOpenId(), "2.0", "all", "", token.getExpiresIn(),
				token.getRefreshToken(), token.getTokenType()));
	}
}
