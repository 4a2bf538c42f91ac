/*
 * Plays a partner app that uses XixinAPI against the app's SDK service and reads the app's content
 * provider, first signed out and then after logging in. The test first seeds the stub server with
 * a class the pupil joined and a family link to a mother account. It then logs out whoever a
 * previous test left signed in and checks that the provider returns nothing. The service is built
 * by hand and registered so that binding its action returns its binder. A message sent while
 * signed out gets no callback until login; then the SDK service's start delivers RESULT_OK and
 * opens the friend picker with the text. A class-circle target is refused. The provider then
 * returns token, user, class, member and family rows for the pupil.
 */
package com.caldario.xixin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.sdk.SDKConstants;
import com.caldario.sdk.bean.XixinTextObject;
import com.caldario.sdk.openapi.Msg;
import com.caldario.sdk.openapi.XixinAPI;
import com.caldario.xixin.ui.LoginActivity;
import com.caldario.xixin.ui.SelectFriendActivity;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.provider.XixinContentProvider;
import com.caldario.xixinbase.util.LogoutUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * A partner app binds the SDK service through XixinAPI and reads the provider, signed out
 * and after the login the service opens: the start's refresh gives it the pupil's classes and family
 * (read from her database, not the signed-out one the provider read first).
 */
@RunWith(RobolectricTestRunner.class)
public class XixinOpenApiTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void partnerSharesTextToChatAndReadsProvider() throws Exception {
		StubServer server = StubSetting.point();
		Application app = RuntimeEnvironment.getApplication();
		// The full nanoTime keeps the pupil's name unique on the shared stub server.
		String name = "sdkpupil" + System.nanoTime();
		int userId = server.registerUser(name, "pw", 1);
		// This registers the provider under its authority so content-resolver queries reach it.
		Robolectric.setupContentProvider(XixinContentProvider.class, XixinContentProvider.AUTOHORITY);
		// from her other phone the pupil has joined a teacher's class by its code, and agreed to her mother's invitation
		JsonObject room = new JsonObject();
		room.addProperty("id", "room" + userId);
		room.addProperty("name", "三年级二班");
		// The class number 7000 + userId is also the path used for the class_member queries below.
		// For example, user 42 gives class_member/7042.
		room.addProperty("classNo", 7000 + userId);
		room.addProperty("manageId", 0);
		server.table("classrooms").put(server.table("classrooms").nextId(), room);
		AppLogin.otherPhone(userId, "POST", "/v3/studymate/classrooms/room" + userId, "{}");
		// Role 4 is the role ChooseRoleActivityTest shows being saved when Parent is picked.
		int mother = server.registerUser("sdkmum" + userId, "pw", 4);
		// The invitation id is read from data.id of the server's reply and then accepted from the
		// pupil's other phone.
		String invitation = new JsonParser().parse(AppLogin.otherPhone(mother, "POST", "/v3/studymate/family-invitations",
				"{\"receiverId\":" + userId + ",\"relationship\":102}")).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
		AppLogin.otherPhone(userId, "POST", "/v3/studymate/families", "{\"invitationId\":\"" + invitation + "\"}");

		// signed out: the user an earlier test left signed in (the tests share the JVM) logs out as the app does
		LogoutUtil.logOutDao();
		LogoutUtil.logOutDB();
		// the provider has no token, no user, no class members (asked first) and no classes
		assertNull(query(app, "token"));
		assertNull(query(app, "userInfo"));
		// The class members are queried before the classes.
		assertEquals(0, rows(app, "class_member/" + (7000 + userId)).size());
		assertEquals(0, rows(app, "classes").size());

		// the service, bound by its action as XixinAPI does
		XixinSDKService service = Robolectric.buildService(XixinSDKService.class).create().get();
		Intent bind = new Intent(SDKConstants.ACTION).setPackage("com.caldario.kehoubang");
		// Any bindService with this intent now resolves to the hand-built service's binder, the
		// same way XixinAPI binds by action and package.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, XixinSDKService.class), service.onBind(bind));
		XixinAPI api = XixinAPI.instance();
		api.registApp(app);

		// signed out: the message waits and the login screen opens
		final AtomicReference<Integer> code = new AtomicReference<Integer>();
		// While signed out, no callback fires after the main looper is idled, so code stays null.
		api.sendMsg(msg(new XixinTextObject("later"), Msg.TargetType.CHAT, code));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, code.get());
		// With this flag false, the login screen skips the first-run guide, as
		// LoginActivityTest.firstRunShowsTheIntro shows.
		CWSys.setSharedBoolean("SHARE_TAG_FIRST_OPEN", false);
		LoginActivity login = AppLogin.follow(LoginActivity.class);

		// after logging in there, the kept message goes on to the friend picker
		((EditText) login.findViewById(R.id.account)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText("pw");
		login.findViewById(R.id.login).performClick();
		final Intent[] started = new Intent[1];
		// Every recorded start that is not XixinSDKService is discarded. The array lets the lambda
		// hand back the matching intent.
		AppLogin.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null && started[0].getComponent() != null
				&& XixinSDKService.class.getName().equals(started[0].getComponent().getClassName()));
		// The host does not run started services, so the start is delivered to the bound instance
		// by hand. The kept message is handled here.
		service.onStartCommand(started[0], 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The partner's callback fires only after this start, with RESULT_OK.
		assertEquals(Integer.valueOf(SDKConstants.CallbackResult.RESULT_OK), code.get());
		Intent picker;
		// Activities started before the friend picker, such as the home, are skipped.
		while ((picker = shadowOf(app).getNextStartedActivity()) != null
				&& !SelectFriendActivity.class.getName().equals(picker.getComponent().getClassName())) {
		}
		assertEquals(1008, picker.getIntExtra("INTENT_FLAG_JUMP_TYPE", -1));
		// The picker receives the message as a list of MsgContent whose first entry is a TextInfo
		// carrying "later".
		assertEquals("later", ((TextInfo) ((List<MsgContent>) picker.getSerializableExtra("INTENT_FLAG_OBJ_LIST")).get(0)).getContent());

		// a target the service does not serve is refused
		code.set(null);
		api.sendMsg(msg(new XixinTextObject("to the class circle"), Msg.TargetType.CLASS_CIRCLE, code));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(SDKConstants.CallbackResult.RESULT_FAILED), code.get());

		// the provider: token, user, classes, class members and family of the signed-in account
		AppLogin.waitUntil(() -> rows(app, "familyList").size() == 1 && rows(app, "class_member/" + (7000 + userId)).size() == 1);
		assertEquals(userId + "", rows(app, "token").get(0).get("openId"));
		assertEquals(name, rows(app, "userInfo").get(0).get("userName"));
		assertEquals("三年级二班", rows(app, "classes").get(0).get("GROUP_NAME"));
		assertEquals(name, rows(app, "class_member/" + (7000 + userId)).get(0).get("USER_NAME"));
		assertEquals("sdkmum" + userId, rows(app, "familyList").get(0).get("USER_NAME"));
		api.unRegistApp();
	}

	private static Cursor query(Application app, String path) {
		return app.getContentResolver().query(Uri.withAppendedPath(XixinContentProvider.CONTENT_URI, path), null, null, null, null);
	}

	/** The cursor's rows, column name to text (none for bytes). */
	private static List<Map<String, String>> rows(Application app, String path) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try (Cursor c = query(app, path)) {
			while (c != null && c.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : c.getString(i));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static Msg msg(XixinTextObject info, int target, final AtomicReference<Integer> code) {
		Msg msg = new Msg();
		msg.setInfo(info);
		msg.setTarget(target);
		// The callback is a Stub, so the service calls it through the binder, and the value lands
		// in the shared reference.
		msg.setCallback(new XixinCallback.Stub() {
			@Override
			public void onCallBack(int c) {
				code.set(c);
			}
		});
		return msg;
	}

}
