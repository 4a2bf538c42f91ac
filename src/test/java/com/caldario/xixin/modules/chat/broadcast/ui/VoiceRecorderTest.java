/*
 * Checks a voice message from end to end. Two users are registered and made friends on the stub
 * server; the app logs in as one of them, and an ImPeer connects as the other to catch what the
 * app pushes. The record helper sets the clip's length through Robolectric's ShadowMediaPlayer,
 * runs the recorder screen and hands its result back to the chat. The test then checks the refusal
 * toast, the drawn length, the pushed protobuf and that the uploaded file is served.
 */
package com.caldario.xixin.modules.chat.broadcast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixin.modules.chat.ImPeer;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.AppLogin;
import stubserver.RelationRoutes;
import stubserver.StubServer;
import stubserver.StubSetting;

/** A voice message recorded from the chat's voice button shows in the chat, is stored and reaches the mate; a take under a second is not sent. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {
	@Rule
	public final AppLogin.AllRouted routed = new AppLogin.AllRouted();

	@Test
	public void recordedVoiceIsSentToTheMate() throws Exception {
		// Taking the nanoTime modulo 100000 keeps the user names short while still differing
		// between runs.
		String tag = "" + System.nanoTime() % 100000;
		// the pupil and the mates of before this start
		StubServer server = StubSetting.point();
		int me = server.registerUser("vr_me" + tag, "pw", 1);
		int mate = server.registerUser("vr_mate" + tag, "pw", 1);
		RelationRoutes.befriend(server, me, mate);
		StudentMainActivity home = ChatLogin.home("vr_me" + tag);
		ImPeer peer = new ImPeer(mate, "vr_mate" + tag, "pw");
		ChatActivity chat = ChatLogin.chatFromMates(ChatLogin.messagesTab(home), 0);

		// a take under a second is refused: it gives the chat no voice to send
		assertNull(record(chat, 400));
		assertEquals(chat.getString(R.string.record_short), AppLogin.latestToast());
		MediaInfo voice = (MediaInfo) record(chat, 3000).getSerializableExtra("MediaInfo");
		// The 3000 ms the player reports are stored as 3, in whole seconds.
		assertEquals(3, voice.getMediaDuration());
		// the chat draws the voice with its length, and its row sends it
		AppLogin.waitUntil(() -> ChatLogin.shows(chat.getWindow().getDecorView(), "00:03"));

		AppLogin.waitUntil(() -> !peer.received.isEmpty());
		MsgPush.pushMessageReq got = peer.received.poll();
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		// The pushed content must have type 2, with its data parsing as MediaInfo.
		assertEquals(2, content.getContentType());
		IMContent.MediaInfo sent = IMContent.MediaInfo.parseFrom(content.getMessageData());
		assertEquals(3, sent.getMediaDuration());
		// the voice is kept on the server at the address the message names
		assertTrue(sent.getMediaUrl().startsWith(server.baseUrl()));
		// A plain GET on the named address must return 200, which shows the upload was stored and
		// is served.
		HttpURLConnection get = (HttpURLConnection) new URL(sent.getMediaUrl()).openConnection();
		assertEquals(200, get.getResponseCode());
		get.disconnect();
		// The peer is released at the end so its connection does not outlive the test.
		peer.release();
	}

	/** Records from the chat's voice button a take the device's player measures as millis long; the recorder's result goes back to the chat; returns it, or null if none was given. */
	private static Intent record(ChatActivity chat, int millis) {
		// Every source gets the same duration, and this is set before the button is tapped so the
		// recorder measures the wanted length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
		AppLogin.nextClick();
		chat.findViewById(R.id.chat_change_view).performClick();
		// in a chat the recorder starts at once; its stop button sends
		BroadcastAudioRecorderActivity recorder = AppLogin.follow(BroadcastAudioRecorderActivity.class);
		AppLogin.nextClick();
		recorder.findViewById(R.id.record_stop).performClick();
		AppLogin.waitUntil(() -> recorder.isFinishing());
		// The result is read from the recorder's shadow before it is handed on; anything but
		// RESULT_OK counts as no voice.
		Intent result = shadowOf(recorder).getResultCode() == Activity.RESULT_OK ? shadowOf(recorder).getResultIntent() : null;
		// The result is passed to the chat as a finishing recorder's result would be, so the chat
		// sends only when there is a result.
		AppLogin.returnResult(chat, recorder);
		return result;
	}
}
