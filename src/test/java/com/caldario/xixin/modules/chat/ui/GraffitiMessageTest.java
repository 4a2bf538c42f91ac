package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.modules.chat.ShadowCWMedia;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 56: a graffiti recorded on the drawing board of a chat is sent to the mate as a video message; a take under a second is not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCWMedia.class, instrumentedPackages = "com.caldario.libs.jni")
public class GraffitiMessageTest {

	@Test
	public void recordedGraffitiReachesTheMate() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime() % 100000;
		int b = server.registerUser("gf_b" + tag, "pw", 1);
		server.registerUser("gf_a" + tag, "pw", 1);
		ChatLogin.login("gf_a" + tag, "pw");
		ImPeer peer = new ImPeer(b, "gf_b" + tag, "pw");

		BaseUserInfo mate = new BaseUserInfo();
		mate.setUserId(b);
		mate.setUserName("gf_b" + tag);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		open.putExtra("_into_type", 2);
		open.putExtra("_object", mate);
		open.putExtra("_jump_to_late", 1);
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
		GridView tools = chat.get().findViewById(R.id.tools_gridview);
		tools.performItemClick(null, 1, 1);
		Intent toBoard = shadowOf(chat.get()).getNextStartedActivity();
		ActivityController<P1PActivityImp> boardController = Robolectric.buildActivity(P1PActivityImp.class, toBoard).setup();
		P1PActivityImp board = boardController.get();

		// a take under a second may not be sent
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		AppLogin.waitUntil(() -> board.findViewById(R.id.p1p_menus_preview).isEnabled());
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_chose_teacher).performClick();
		assertEquals(board.getString(R.string.toast_mediaDuration_short), AppLogin.latestToast());
		assertFalse(board.isFinishing());

		// record again, two strokes for a little over a second
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		assertTrue(AppLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), board.getString(R.string.confirm)));
		shadowOf(Looper.getMainLooper()).idle();
		long started = System.currentTimeMillis();
		View pallete = board.findViewById(R.id.p1p_pallete);
		stroke(pallete, 10, 10, 60, 80);
		stroke(pallete, 70, 20, 20, 90);
		AppLogin.waitUntil(() -> System.currentTimeMillis() - started > 1300);
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		AppLogin.waitUntil(() -> board.findViewById(R.id.p1p_menus_preview).isEnabled());

		AppLogin.nextClick();
		board.findViewById(R.id.p1p_chose_teacher).performClick();
		AppLogin.waitUntil(() -> board.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(board).getResultCode());
		Intent result = shadowOf(board).getResultIntent();
		String path = result.getStringExtra("p1p_path");
		assertEquals(3, result.getIntExtra("p1p_type", 0));

		shadowOf(chat.get()).receiveResult(toBoard, Activity.RESULT_OK, result);
		AppLogin.waitUntil(() -> !peer.received.isEmpty());
		MsgPush.pushMessageReq got = peer.received.poll();
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals(3, content.getContentType());
		IMContent.MediaInfo sent = IMContent.MediaInfo.parseFrom(content.getMessageData());
		assertEquals(result.getLongExtra("p1p_duration", -1), sent.getMediaDuration());
		// the mate can fetch the recording as it was made
		assertArrayEquals(Files.readAllBytes(new File(path).toPath()), read(sent.getMediaUrl()));
		boardController.pause().stop().destroy();
		chat.pause().stop().destroy();
		peer.release();
	}

	private static void stroke(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	private static byte[] read(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
		return out.toByteArray();
	}
}
