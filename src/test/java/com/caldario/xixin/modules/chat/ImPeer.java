package com.caldario.xixin.modules.chat;

import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.PushMsgCallback;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.protobuf.ByteString;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other side of a chat in the tests: a second IM client of the stand-in that keeps what it receives. */
public final class ImPeer {
	/**
	 * Filled on the client's callback thread while tests poll it from theirs; it has no bound.
	 */
	public final BlockingQueue<MsgPush.pushMessageReq> received = new LinkedBlockingQueue<MsgPush.pushMessageReq>();
	private final MsgCloudCommand command;
	private final int userId;

	public ImPeer(int userId, String name, String password) throws InterruptedException {
		this.userId = userId;
		// 2001 is the same app id every message below carries as sender and receiver app.
		command = new MsgCloudCommand(new MCTokenApplyInfo(userId, name, password.getBytes(), 2001, 1, "secret", "password",
				"all", TermType.TERM_TYPE_ANDROID_PHONE), false);
		command.setPushMsgCallback(new PushMsgCallback() {
			@Override
			public void receiveMsg(MsgPush.pushMessageReq msg) {
				received.add(msg);
			}
		});
		// The constructor blocks until the push service connects, 10 seconds at most, and fails
		// otherwise.
		final CountDownLatch connected = new CountDownLatch(1);
		command.setMsgPushConnectCallback(new ConnectCallback() {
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
		command.connectMsgPushService();
		if (!connected.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("peer " + name + " not connected");
		}
	}

	/** Sends a text as a mate's chat message (type 1001), as the app sends one; waits for the store's answer. */
	public void sendText(int toUserId, String text) throws InterruptedException {
		// Content type 0 is the one used for text, here and for groups.
		send(toUserId, 0, IMContent.TextInfo.newBuilder().setContent(text).build().toByteArray(), text);
	}

	/** Sends a mate's chat message (type 1001) of the given content type (the app's XixinMsgContent) and preview; waits for the store's answer. */
	public void send(int toUserId, int contentType, byte[] messageData, String description) throws InterruptedException {
		save(MsgSend.saveMessageReq.newBuilder().addDwacceptors(toUserId), contentType, messageData, description);
	}

	/** Sends a text to a group or discussion (groupType 1 or 2), as the app does: the server hands it to the members. */
	public void sendTextToGroup(long groupId, int groupType, String text) throws InterruptedException {
		save(MsgSend.saveMessageReq.newBuilder().setDwgroupid((int) groupId).setCgrouptype(groupType), 0,
				IMContent.TextInfo.newBuilder().setContent(text).build().toByteArray(), text);
	}

	private void save(MsgSend.saveMessageReq.Builder message, int contentType, byte[] messageData, String description)
			throws InterruptedException {
		byte[] content = IMContent.XixinMsgContent.newBuilder().setContentType(contentType).setDescription(description)
				.setMessageData(ByteString.copyFrom(messageData)).build().toByteArray();
		// The answer comes on the client's thread and the queue hands it over; no answer in 10
		// seconds fails as "send: null".
		final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
		// Every message is sent as type 1001, from and to app 2001, asking for a push to its
		// receivers.
		command.sendMsg(message.setBytesmessagecontent(ByteString.copyFrom(content)).setDwmessagetype(1001)
				.setDwfromappid(2001).setDwtoappid(2001).setDwsenderuserid(userId).setCmessageversion(1)
				.setCneedpushmessage(1), new SendMsgCallback() {
					@Override
					public void success(MsgSend.saveMessageReq.Builder msg, long serverMsgId) {
						sent.add("ok");
					}

					@Override
					public void failed(int errCode, MsgSend.saveMessageReq.Builder msg, long serverMsgId) {
						sent.add("failed " + errCode);
					}
				});
		String answer = sent.poll(10, TimeUnit.SECONDS);
		if (!"ok".equals(answer)) {
			throw new AssertionError("send: " + answer);
		}
	}

	public void release() {
		command.release();
	}
}
