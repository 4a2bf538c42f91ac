package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * Job 56: a graffiti video a mate sends shows in the chat and its player fetches the recording as
 * the mate's app stored it; one's own graffiti board opens from the chat's tools, but without the
 * device's track codec (CWMedia's native library) a recording is not saved: the board offers to
 * try again and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GraffitiMessageTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void receivedGraffitiPlaysAndOwnRecordingNeedsTheCodec() throws Exception {
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("gf_me" + tag, "pw", 1);
		int mate = server.registerUser("gf_mate" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, mate);
		StudentMainActivity home = ChatLogin.home("gf_me" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(home);

		// the mate's app packs its recording (a .cwpk, the zip of the track's folder), stores it and sends it
		ByteArrayOutputStream cwpk = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(cwpk)) {
			zip.putNextEntry(new ZipEntry("1500000000000/Track.cwdt"));
			zip.write(new byte[] { 0, 0, 0, 4, 'h', 'e', 'a', 'd' });
			zip.closeEntry();
		}
		String url = server.baseUrl() + "/oss/chat/graffiti" + tag;
		put(url, cwpk.toByteArray());
		ImPeer peer = new ImPeer(mate, "gf_mate" + tag, "pw");
		peer.send(me, 3, IMContent.MediaInfo.newBuilder().setMediaUrl(url).setMediaDuration(3).build().toByteArray(), "[视频]");

		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, "[视频]"));
		ChatLogin.tapRow(chats, 0);
		ChatActivity chat = AppLogin.follow(ChatActivity.class);
		final ListView list = (ListView) chat.findViewById(R.id.my_dictation_list);
		String label = chat.getString(R.string.p1p_video, "00:03");
		AppLogin.waitUntil(() -> ChatLogin.shows(list, label));
		((View) find(list, label).getParent()).performClick();
		VideoPlayActivity player = AppLogin.follow(VideoPlayActivity.class);
		final File played = new File(VideoPlayActivity.getVideoCollectPathByUrl(url));
		AppLogin.waitUntil(() -> played.length() == cwpk.size());
		assertArrayEquals(cwpk.toByteArray(), Files.readAllBytes(played.toPath()));
		// its back button closes the player, and the system ends the screen, whose player stops (its
		// threads would otherwise run on, and each sleep of their loop moves the test's clock)
		AppLogin.nextClick();
		player.findViewById(R.id.back).performClick();
		assertTrue(player.isFinishing());
		new Instrumentation().callActivityOnPause(player);
		new Instrumentation().callActivityOnDestroy(player);

		// one's own graffiti: the board records strokes, but the codec that writes the track is a device library
		AppLogin.nextClick();
		chat.findViewById(R.id.send_show_tools).performClick();
		((GridView) chat.findViewById(R.id.tools_gridview)).performItemClick(null, 1, 1);
		P1PActivityImp board = AppLogin.follow(P1PActivityImp.class);
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		View pallete = board.findViewById(R.id.p1p_pallete);
		long t = SystemClock.uptimeMillis();
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 80, 0));
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		AppLogin.waitUntil(() -> board.getString(R.string.graff_retry).equals(((TextView) board.findViewById(R.id.p1p_menus_recorder)).getText().toString()));
		assertFalse(board.findViewById(R.id.p1p_menus_preview).isEnabled());
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_chose_teacher).performClick();
		assertFalse(board.isFinishing());
		assertTrue(peer.received.isEmpty());
		peer.release();
	}

	private static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void put(String url, byte[] data) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("PUT");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(data);
		}
		assertEquals(200, conn.getResponseCode());
		conn.disconnect();
	}
}
