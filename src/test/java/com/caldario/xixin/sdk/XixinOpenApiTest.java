package com.caldario.xixin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.caldario.libs.utils.CWSys;
import com.caldario.sdk.SDKConstants;
import com.caldario.sdk.bean.XixinTextObject;
import com.caldario.sdk.openapi.Msg;
import com.caldario.sdk.openapi.XixinAPI;
import com.caldario.kehoubang.R;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.provider.XixinContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Job 78: a partner app binds the SDK service through XixinAPI and reads the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class XixinOpenApiTest {

	@Test
	public void partnerSharesTextToChatAndReadsProvider() throws Exception {
		StubServer server = StubSetting.point();
		Application app = RuntimeEnvironment.getApplication();
		int userId = server.registerUser("sdkpupil", "pw", 1);
		// the token the app keeps after login; the service takes it up itself (LoginDao.initToken)
		CWSys.setSharedSerializable("TOKEN_MOBILE_TP", new MCToken(server.issueToken(userId), 3600, "r", userId + "", "bearer",
				new MCTokenApplyInfo(userId, "sdkpupil", "pw".getBytes(), 2001, 0, "YOUR_APP_TOKEN", "password", "all", 1)));
		AsyncHttpRequest.setVerifyInfo(null);
		UserInfo user = new UserInfo();
		user.setUserId(userId);
		user.setUserName("sdkpupil");
		((XiXinApplication) app).setUserInfoStore(user);
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", userId);

		// the provider: token and user of the signed-in account
		Robolectric.setupContentProvider(XixinContentProvider.class, XixinContentProvider.AUTOHORITY);
		Cursor token = app.getContentResolver().query(Uri.withAppendedPath(XixinContentProvider.CONTENT_URI, "token"), null, null, null, null);
		assertTrue(token.moveToFirst());
		assertEquals(userId + "", token.getString(token.getColumnIndex("openId")));
		Cursor info = app.getContentResolver().query(Uri.withAppendedPath(XixinContentProvider.CONTENT_URI, "userInfo"), null, null, null, null);
		assertTrue(info.moveToFirst());
		assertEquals("sdkpupil", info.getString(info.getColumnIndex("userName")));

		// the service, bound by its action as XixinAPI does
		XixinSDKService service = Robolectric.buildService(XixinSDKService.class).create().get();
		Intent bind = new Intent(SDKConstants.ACTION).setPackage("com.caldario.kehoubang");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, XixinSDKService.class), service.onBind(bind));
		XixinAPI api = XixinAPI.instance();
		api.registApp(app);
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		api.sendMsg(msg(new XixinTextObject("hello from a partner"), Msg.TargetType.CHAT, code));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((XiXinApplication) app).isAppInit());
		assertEquals(Integer.valueOf(SDKConstants.CallbackResult.RESULT_OK), code.get());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SelectFriendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1008, next.getIntExtra("INTENT_FLAG_JUMP_TYPE", -1));
		List<MsgContent> contents = (List<MsgContent>) next.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
		assertEquals("hello from a partner", ((TextInfo) contents.get(0)).getContent());

		// a target the service does not serve is refused
		code.set(null);
		api.sendMsg(msg(new XixinTextObject("to the class circle"), Msg.TargetType.CLASS_CIRCLE, code));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(SDKConstants.CallbackResult.RESULT_FAILED), code.get());

		// signed out: the message waits and the login screen opens
		CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		code.set(null);
		api.sendMsg(msg(new XixinTextObject("later"), Msg.TargetType.CHAT, code));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, code.get());
		Intent toLogin = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// after logging in there, the kept message goes on to the friend picker
		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("sdkpupil");
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();
		final Intent[] started = new Intent[1];
		AppLogin.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
				&& XixinSDKService.class.getName().equals(started[0].getComponent().getClassName()));
		service.onStartCommand(started[0], 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(SDKConstants.CallbackResult.RESULT_OK), code.get());
		Intent picker;
		while ((picker = shadowOf(app).getNextStartedActivity()) != null
				&& !SelectFriendActivity.class.getName().equals(picker.getComponent().getClassName())) {
		}
		assertEquals("later", ((TextInfo) ((List<MsgContent>) picker.getSerializableExtra("INTENT_FLAG_OBJ_LIST")).get(0)).getContent());
		api.unRegistApp();
	}

	private static Msg msg(XixinTextObject info, int target, final AtomicReference<Integer> code) {
		Msg msg = new Msg();
		msg.setInfo(info);
		msg.setTarget(target);
		msg.setCallback(new XixinCallback.Stub() {
			@Override
			public void onCallBack(int c) {
				code.set(c);
			}
		});
		return msg;
	}

}
