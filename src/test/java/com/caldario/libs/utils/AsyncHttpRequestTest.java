/*
 * Drives AsyncHttpRequest and AsyncLoadData against a local StubServer. setUp registers a module
 * whose action resolver lets through URLs on the stub's base URL. The tests set the static verify
 * info and the global error callback, which tearDown clears. Each test fires a request, then
 * waitFor idles the main looper until a callback fills an AtomicReference. One test checks a JSON
 * reply decoded into BaseUserInfo; the other checks that a request without a token gets 401, which
 * reaches both callbacks and shows the error view.
 */
package com.caldario.libs.utils;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldario.xixinbase.bean.BaseUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.StubSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncHttpRequestTest {
	/**
	 * Passed as REQUEST_MODULES in the request params to select the resolver registered in setUp.
	 */
	private static final String MODULE = "test.UserAction";
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubSetting.point();
		// resolves the action constants as the app's Action classes do
		AsyncHttpRequest.addRequestAction(MODULE, new AsyncHttpRequest.UploadFileAction() {
			@Override
			public String getActionUrl(String action) {
				// Returns the action unchanged when it is a full stub URL and null for anything
				// else.
				return action.startsWith(server.baseUrl()) ? action : null;
			}

			@Override
			public void changeUploadServer() {
			}
		});
	}

	@After
	public void tearDown() {
		// Both setters hold static state, so they are reset to keep a token or global callback
		// from leaking into later tests.
		AsyncHttpRequest.setVerifyInfo(null);
		AsyncHttpRequest.setErrorCallback(null);
	}

	@Test
	public void jsonReplyReachesCallbackAsBean() {
		int userId = server.registerUser("pupil", "pw", 1);
		AsyncHttpRequest.setVerifyInfo(new AsyncHttpRequest.VerifyInfo(0, server.issueToken(userId), userId + "", "2.0", "all", "", 0, "", "bearer"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MODULE);
		// A URL with a {id} placeholder, paired with the "{id}" entry in the same map.
		params.put("action_dynamic", server.baseUrl() + "/v3/studymate/students/{id}");
		params.put("{id}", userId + "");
		final AtomicReference<Object> got = new AtomicReference<Object>();
		AsyncHttpRequest request = new AsyncHttpRequest(params, new AsyncHttpRequest.RequestCallback() {
			@Override
			public void success(Object data, int ret, int errcode, String msg) {
				// Stores the data only when ret and errcode are both 0. Otherwise it stores a
				// string naming the codes, which the assertion at the end prints on failure.
				got.set(ret == 0 && errcode == 0 ? data : "ret " + ret + " errcode " + errcode);
			}

			@Override
			public void error(int errorType) {
				got.set("error " + errorType);
			}
		}, 1);
		request.setResultType(3);
		// Together with the result type, the test expects the callback's data to be a BaseUserInfo
		// instance.
		request.setResultClazz(BaseUserInfo.class);
		request.execute();
		waitFor(got);

		assertTrue(String.valueOf(got.get()), got.get() instanceof BaseUserInfo);
		BaseUserInfo user = (BaseUserInfo) got.get();
		assertEquals(userId, user.getUserId());
		assertEquals("pupil", user.getUserName());
	}

	@Test
	public void unauthorizedLoadShowsErrorAndReachesCallbacks() {
		// setup() brings the activity to resumed, and the FrameLayout becomes the container
		// AsyncLoadData is given for its error view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		final AtomicReference<Object> got = new AtomicReference<Object>();
		final AtomicReference<Object> global = new AtomicReference<Object>();
		AsyncHttpRequest.setErrorCallback(new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				global.set(errorType);
			}
		});
		// no token (as after logout): the server answers 401
		AsyncHttpRequest.setVerifyInfo(null);
		AsyncLoadData request = new AsyncLoadData(activity, server.baseUrl() + "/v2/user/get_info_base", new AsyncHttpRequest.RequestCallback() {
			@Override
			public void error(int errorType) {
				got.set(errorType);
			}

			@Override
			public void success(String result) {
				got.set(result);
			}
		}, container, null);
		request.execute();
		waitFor(got);

		// The same 401 must reach the per-request callback and the global error callback.
		assertEquals(401, got.get());
		assertEquals(401, global.get());
		TextView errorMsg = (TextView) container.findViewById(5);
		assertNotNull(errorMsg);
		// The error text's parent must be visible, and its text must equal the tip the request
		// itself picks for 401.
		assertEquals(View.VISIBLE, ((View) errorMsg.getParent()).getVisibility());
		assertEquals(request.getErrorTipRsId(401, activity), errorMsg.getText().toString());
	}

	private static void waitFor(AtomicReference<Object> ref) {
		// Deadline of 60 s. Each pass idles the main looper, where the callbacks are delivered,
		// then sleeps 10 ms for the worker threads. On timeout it returns quietly, leaving the
		// caller's assertions to fail on null.
		long end = System.currentTimeMillis() + 60000;
		while (ref.get() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared, then gives up
				// waiting.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
