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
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.AppLogin;
import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 58: a voice message recorded from the chat's recorder is stored and reaches the mate; a take under a second is not sent. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

	@Test
	public void recordedVoiceIsSentToTheMate() throws Exception {
		StubServer server = StubSetting.point();
		String tag = "" + System.nanoTime() % 100000;
		int b = server.registerUser("vr_b" + tag, "pw", 1);
		server.registerUser("vr_a" + tag, "pw", 1);
		ChatLogin.login("vr_a" + tag, "pw");
		ImPeer peer = new ImPeer(b, "vr_b" + tag, "pw");
		BaseUserInfo mate = new BaseUserInfo();
		mate.setUserId(b);
		mate.setUserName("vr_b" + tag);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		open.putExtra("_into_type", 2);
		open.putExtra("_object", mate);
		open.putExtra("_jump_to_late", 1);
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
		// a take under a second is refused: it gives the chat no voice to send
		assertNull(record(chat.get(), 400).getSerializableExtra("MediaInfo"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.record_short), AppLogin.latestToast());
		MediaInfo voice = (MediaInfo) record(chat.get(), 3000).getSerializableExtra("MediaInfo");
		assertEquals(3, voice.getMediaDuration());

		AppLogin.waitUntil(() -> !peer.received.isEmpty());
		MsgPush.pushMessageReq got = peer.received.poll();
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals(2, content.getContentType());
		IMContent.MediaInfo sent = IMContent.MediaInfo.parseFrom(content.getMessageData());
		assertEquals(3, sent.getMediaDuration());
		// the voice is kept on the server at the address the message names
		HttpURLConnection get = (HttpURLConnection) new URL(sent.getMediaUrl()).openConnection();
		assertEquals(200, get.getResponseCode());
		get.disconnect();
		assertTrue(sent.getMediaUrl().startsWith(server.baseUrl()));
		chat.pause().stop().destroy();
		peer.release();
	}

	/** Records from the chat's voice button a take the device's player measures as millis long; hands the result to the chat. */
	private static Intent record(ChatActivity chat, int millis) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
		AppLogin.nextClick();
		chat.findViewById(R.id.chat_change_view).performClick();
		Intent toRecorder = shadowOf(chat).getNextStartedActivity();
		// in a chat the recorder starts at once; its stop button sends
		ActivityController<BroadcastAudioRecorderActivity> controller = Robolectric.buildActivity(
				BroadcastAudioRecorderActivity.class, toRecorder).setup();
		BroadcastAudioRecorderActivity recorder = controller.get();
		AppLogin.nextClick();
		recorder.findViewById(R.id.record_stop).performClick();
		AppLogin.waitUntil(() -> recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent result = shadowOf(recorder).getResultIntent();
		controller.pause().stop().destroy();
		shadowOf(chat).receiveResult(toRecorder, Activity.RESULT_OK, result);
		return result;
	}
}
