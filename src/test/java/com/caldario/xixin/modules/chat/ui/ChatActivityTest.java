package com.caldario.xixin.modules.chat.ui;

import static com.caldario.xixin.modules.chat.ChatLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.PushMsgCallback;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixin.modules.chat.ChatLogin;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.StubSetting;

/** Job 53: a one-to-one chat between two users through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void messagesGoBothWaysAndStayAfterReopening() throws Exception {
		StubServer server = StubSetting.point();
		int a = server.registerUser("chat_a", "pwa", 1);
		int b = server.registerUser("chat_b", "pwb", 1);
		ChatLogin.login("chat_a", "pwa");
		// the other user: a second IM client of the same stand-in
		MsgCloudCommand other = new MsgCloudCommand(new MCTokenApplyInfo(b, "chat_b", "pwb".getBytes(), 2001, 1, "secret",
				"password", "all", TermType.TERM_TYPE_ANDROID_PHONE), false);
		final BlockingQueue<MsgPush.pushMessageReq> received = new LinkedBlockingQueue<MsgPush.pushMessageReq>();
		other.setPushMsgCallback(new PushMsgCallback() {
			@Override
			public void receiveMsg(MsgPush.pushMessageReq msg) {
				received.add(msg);
			}
		});
		final CountDownLatch connected = new CountDownLatch(1);
		other.setMsgPushConnectCallback(new ConnectCallback() {
			@Override
			public void connected() {
				connected.countDown();
			}

			@Override
			public void connecting() {
			}

			@Override
			public void connectionLost() {
			}
		});
		other.connectMsgPushService();
		assertTrue(connected.await(10, TimeUnit.SECONDS));

		BaseUserInfo mate = new BaseUserInfo();
		mate.setUserId(b);
		mate.setUserName("chat_b");
		ActivityController<ChatActivity> chat = open(mate);
		EditText input = chat.get().findViewById(R.id.send_text_edit);
		input.setText("hello b");
		chat.get().findViewById(R.id.send_text_button).performClick();
		assertEquals("", input.getText().toString());
		// a second text within two seconds is refused and stays in the input
		input.setText("again");
		chat.get().findViewById(R.id.send_text_button).performClick();
		assertEquals("again", input.getText().toString());

		await(() -> !received.isEmpty());
		MsgPush.pushMessageReq got = received.poll();
		assertNotNull(got);
		assertEquals(a, got.getDwsenderuserid());
		IMContent.XixinMsgContent content = IMContent.XixinMsgContent.parseFrom(got.getBytemessagecontent());
		assertEquals("hello b", IMContent.TextInfo.parseFrom(content.getMessageData()).getContent());

		// b answers in the same form
		byte[] answer = content.toBuilder().setMessageData(IMContent.TextInfo.newBuilder().setContent("hi a").build().toByteString())
				.build().toByteArray();
		final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
		other.sendMsg(MsgSend.saveMessageReq.newBuilder().setBytesmessagecontent(ByteString.copyFrom(answer)).addDwacceptors(a)
				.setDwmessagetype(got.getDwmessagetype()).setDwfromappid(got.getDwfromappid()).setDwtoappid(got.getDwtoappid())
				.setDwsenderuserid(b).setCmessageversion(1).setCneedpushmessage(1), new SendMsgCallback() {
					@Override
					public void success(MsgSend.saveMessageReq.Builder msg, long serverMsgId) {
						sent.add("ok");
					}

					@Override
					public void failed(int errCode, MsgSend.saveMessageReq.Builder msg, long serverMsgId) {
						sent.add("failed " + errCode);
					}
				});
		await(() -> !sent.isEmpty());
		assertEquals("ok", sent.poll());
		final ListView list = chat.get().findViewById(R.id.my_dictation_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

		chat.pause().stop().destroy();
		other.release();
		ChatActivity reopened = open(mate).get();
		final ListView again = reopened.findViewById(R.id.my_dictation_list);
		await(() -> again.getAdapter() != null && again.getAdapter().getCount() >= 2);

		// job 52: the message list shows the conversation
		TeacherMsgListActivity messages = Robolectric.buildActivity(TeacherMsgListActivity.class).setup().get();
		final ListView sessions = messages.findViewById(R.id.late_listview);
		await(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() >= 1);
		assertEquals(b, ((SessionHistory) sessions.getAdapter().getItem(0)).getUserId());
	}

	private static ActivityController<ChatActivity> open(BaseUserInfo mate) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("_into_type", 2);
		intent.putExtra("_object", mate);
		intent.putExtra("_jump_to_late", 1);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup();
	}
}
