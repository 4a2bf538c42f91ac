/*
 * Drives one graffiti message end to end against the stub server. Two fresh users are made
 * friends, the first records strokes on the board in real time and sends them, and the test checks
 * the chat row, the send status and the archive the server stores. The first user then logs out
 * and the second signs in, opens the same chat and plays the message twice. The surface callbacks
 * and the media length are supplied by hand because Robolectric provides neither. The helpers
 * below only read views, adapters and the server's file table.
 */
package com.caldario.xixin.modules.chat.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.media.CWVideoPallete;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.relationship.studymate.ui.MatesTab;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/**
 * A pupil records a graffiti from the chat's tools: the board's recording completes (the
 * track codec writes Track.cwdt), is packed and sent; the mate, signed in, sees it in the chat, and
 * its player fetches and unpacks the recording and plays the track for the length it was recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class GraffitiMessageTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void recordedGraffitiReachesTheMatesPlayer() throws Exception {
		// The suffix keeps the user names apart from those of earlier runs: nanoTime modulo 100000
		// gives at most five digits, so a nanoTime ending in 0042137 yields "42137".
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("gf_me" + tag, "pw", 1);
		int mate = server.registerUser("gf_mate" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, mate);
		StudentMainActivity home = ChatLogin.home("gf_me" + tag);
		// Index 0 picks the first row of the mates list, and the one friend just added is the only
		// mate this new user has.
		ChatActivity chat = ChatLogin.chatFromMates(ChatLogin.messagesTab(home), 0);

		// the chat's tools: the graffiti board records strokes for a second and a half, then completes
		AppLogin.nextClick();
		chat.findViewById(R.id.send_show_tools).performClick();
		((GridView) chat.findViewById(R.id.tools_gridview)).performItemClick(null, 1, 1);
		P1PActivityImp board = AppLogin.follow(P1PActivityImp.class);
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		View pallete = board.findViewById(R.id.p1p_pallete);
		long t = SystemClock.uptimeMillis();
		// The three events share downTime t and their event times step by 20 ms. The board's
		// duration instead comes from the real sleeps between them, about 1.6 s in all (600 + 700
		// + 100 + 200).
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 40, 50, 0));
		Thread.sleep(600);
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 80, 0));
		// a dot late in the recording, after the first frame of samples was written
		Thread.sleep(700);
		// 200, 300 is the same pair storedTrackHas searches for later, so this dot shows that
		// samples taken late in the recording reached the archive.
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_DOWN, 200, 300, 0));
		Thread.sleep(100);
		pallete.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200, 300, 0));
		// the board times a recording by the wall clock
		Thread.sleep(200);
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_menus_recorder).performClick();
		// The recorder button's text changing to the re-record string is the sign that the
		// recording has finished, and it is checked before the preview button.
		AppLogin.waitUntil(() -> board.getString(R.string.graff_rerecorde).equals(((TextView) board.findViewById(R.id.p1p_menus_recorder)).getText().toString()));
		assertTrue(board.findViewById(R.id.p1p_menus_preview).isEnabled());
		AppLogin.nextClick();
		board.findViewById(R.id.p1p_chose_teacher).performClick();
		assertTrue(board.isFinishing());
		// The board is finishing, so its result is handed back to the chat by hand before the chat
		// sends anything.
		AppLogin.returnResult(chat, board);
		// The cast assumes the pallete view is a CWVideoPallete. Its duration feeds both labels
		// checked below.
		long recorded = ((CWVideoPallete) pallete).getDuration();
		// Whole seconds are truncated here, so 1600 ms gives "00:01" in the chat's label.
		String label = chat.getString(R.string.p1p_video, String.format("00:%02d", recorded / 1000));
		final ListView sent = (ListView) chat.findViewById(R.id.my_dictation_list);
		// sent once uploaded (a message's send status 0)
		AppLogin.waitUntil(() -> ChatLogin.shows(sent, label) && sentOut(sent));
		// the recording the server keeps holds the late dot too
		assertTrue(storedTrackHas(server, 200, 300));
		// Logging out first lets the mate sign in on the same app.
		MatesTab.logOut(home);

		// the mate signs in: the chat shows the graffiti, and its player plays it
		StudentMainActivity mateHome = ChatLogin.home("gf_mate" + tag);
		FragmentActivity messages = ChatLogin.messagesTab(mateHome);
		final ListView chats = (ListView) messages.findViewById(R.id.late_listview);
		AppLogin.waitUntil(() -> ChatLogin.shows(chats, "gf_me" + tag));
		ChatLogin.tapRow(chats, 0);
		ChatActivity mateChat = AppLogin.follow(ChatActivity.class);
		final ListView list = (ListView) mateChat.findViewById(R.id.my_dictation_list);
		AppLogin.waitUntil(() -> ChatLogin.shows(list, label));
		((View) find(list, label).getParent()).performClick();
		// the device's player measures the voice track
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		// The provider was set before the player opened, so a MediaPlayer it prepares reports 1500
		// ms with no preparation delay.
		VideoPlayActivity player = AppLogin.follow(VideoPlayActivity.class);
		// the window gives the player's drawing surface
		SurfaceView surface = (SurfaceView) ((ViewGroup) player.findViewById(R.id.playPanel)).getChildAt(0);
		// Robolectric creates no real surface, so the test calls surfaceCreated on every
		// registered callback itself.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		final TextView total = (TextView) player.findViewById(R.id.totalTime);
		// Adding 500 rounds to the nearest second, unlike the chat label. 1600 ms shows "00:00:02"
		// here but "00:01" in the chat.
		String length = String.format("00:00:%02d", (recorded + 500) / 1000);
		AppLogin.waitUntil(() -> length.equals(total.getText().toString()));
		// played to the end; the window hides and shows again (its surface is made anew), and the mate plays it again to the end
		final View playOrPause = player.findViewById(R.id.playOrPause);
		// A FALSE tag marks playback stopped, so this waits out the first play to its end.
		AppLogin.waitUntil(() -> Boolean.FALSE.equals(playOrPause.getTag()));
		// Destroying and recreating the surface for each callback stands in for the window hiding
		// and showing, and the second play must still reach its end afterwards.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(surface.getHolder());
			c.surfaceCreated(surface.getHolder());
		}
		AppLogin.nextClick();
		playOrPause.performClick();
		// The tag turns TRUE at once on the click, before the play ends.
		assertTrue((Boolean) playOrPause.getTag());
		AppLogin.waitUntil(() -> Boolean.FALSE.equals(playOrPause.getTag()));
		// its back button closes the player, and the system ends the screen, whose player stops (its
		// threads would otherwise run on, and each sleep of their loop moves the test's clock)
		AppLogin.nextClick();
		player.findViewById(R.id.back).performClick();
		assertTrue(player.isFinishing());
		new Instrumentation().callActivityOnPause(player);
		new Instrumentation().callActivityOnDestroy(player);
	}

	/**
	 * Scans every adapter item and skips rows that are not MessageData. It succeeds on the first
	 * message of content type 3 whose send status is 0, and an empty list gives false.
	 */
	private static boolean sentOut(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MessageData && ((MessageData) item).getContentType() == 3 && ((MessageData) item).getMsgSendStatus() == 0) {
				return true;
			}
		}
		return false;
	}

	/** Whether a recording kept in the server's file store (Track.cwdt in a .cwpk) has a sample at x, y. */
	private static boolean storedTrackHas(StubServer server, int x, int y) throws Exception {
		// The four bytes are x then y as big-endian 16-bit values, so 200, 300 gives 00 C8 01 2C.
		// ISO-8859-1 maps each byte to one char, which lets String.contains match the raw byte
		// run.
		String at = new String(new byte[] { (byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y }, StandardCharsets.ISO_8859_1);
		// Every stored file is tried: each row's data column is decoded from base64 and read as a
		// zip, and only entries ending in Track.cwdt are searched.
		for (JsonObject row : server.table("oss_files").all()) {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(row.get("data").getAsString())));
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				// readAllBytes reads only the current entry, so a match cannot run across two
				// entries.
				if (e.getName().endsWith("Track.cwdt") && new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1).contains(at)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals text exactly, or null.
	 * The caller clicks the parent of what it finds.
	 */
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
}
