/*
 * Exercises MsgCloudCommand against an in-process ImServer stub with users 1001 and 1002, pointing
 * Configuration's Action at the stub's login and server-list addresses. Each test turns the
 * asynchronous callbacks into blocking queues or a latch and waits at most ten seconds, so a
 * missing callback shows up as a null or false result instead of a hang. The helpers build clients
 * (command), log in (login), connect the push channel (connect) and send (send). Every client made
 * by command is recorded in clients and released in tearDown before the server stops.
 */
package com.caldario.msgcloud;

import com.caldario.msgcloud.i.Action;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.LoginCallback;
import com.caldario.msgcloud.i.PushMsgCallback;
import com.caldario.msgcloud.i.QueryMsgCallback;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgsend.TcpSendMsgService;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.msgcloud.util.TermType;
import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MsgCloudCommandTest {
	private ImServer server;
	private final List<MsgCloudCommand> clients = new ArrayList<MsgCloudCommand>();

	@Before
	public void setUp() throws Exception {
		// A fresh server per test, so stored messages never carry over between tests.
		server = new ImServer().start();
		server.addUser(1001, "pw1001".getBytes());
		server.addUser(1002, "pw1002".getBytes());
		Configuration.setAction(new Action() {
			@Override
			public String getLoginAction() {
				return server.getLoginAction();
			}

			@Override
			public String getServerIpPortAction() {
				return server.getServerListAction();
			}

			@Override
			public String getFileMachineAction() {
				return null;
			}

			@Override
			public String getFileEnterAction(String keyByBusiness) {
				return null;
			}

			@Override
			public void setFileEnterAction(String fileAction, String business) {
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Releases every client, including those whose login failed, before the server goes away.
		for (MsgCloudCommand c : clients) {
			c.release();
		}
		server.stop();
	}

	@Test
	public void messageFromOneUserReachesTheOther() throws Exception {
		MsgCloudCommand a = connect(1001);
		MsgCloudCommand b = connect(1002);
		final BlockingQueue<MsgPush.pushMessageReq> received = new LinkedBlockingQueue<MsgPush.pushMessageReq>();
		// The push callback is installed before sending, so a push that arrives quickly is not
		// missed.
		b.setPushMsgCallback(new PushMsgCallback() {
			@Override
			public void receiveMsg(MsgPush.pushMessageReq msg) {
				received.add(msg);
			}
		});

		String id = send(a, 1001, 1002, "hello");

		MsgPush.pushMessageReq msg = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(msg);
		assertEquals("hello", msg.getBytemessagecontent().toStringUtf8());
		assertEquals(1001, msg.getDwsenderuserid());
		// The id the store returned to the sender is the one pushed to the receiver.
		assertEquals(id, msg.getStrmessageid());
	}

	@Test
	public void loginIsRefusedForAWrongPassword() throws Exception {
		// login returns the boxed error code here and the token below.
		assertEquals(255, login(1001, "wrong"));

		MCToken token = (MCToken) login(1001, "pw1001");
		assertEquals("1001", token.getOpenId());
		// The token carries the stub's push and store addresses.
		assertEquals(server.getPushAction(), token.getTcpMessageServer());
		assertEquals(server.getStoreAction(), token.getMessageStoreTcpServer());
	}

	@Test
	public void messageToAnOfflineUserIsKeptForTheQuery() throws Exception {
		// User 1002 never connects to the push service, so the message can only reach it through
		// the store query.
		String id = send(connect(1001), 1001, 1002, "later");

		final BlockingQueue<MsgSend.getMessageAck> acks = new LinkedBlockingQueue<MsgSend.getMessageAck>();
		command(1002, "pw1002").queryMsg(0, 50, 0, new QueryMsgCallback() {
			@Override
			public void success(MsgSend.getMessageAck ack, Object tag) {
				acks.add(ack);
			}

			@Override
			public void failed(int errCode, Object tag) {
			}
		}, TcpSendMsgService.QueryMsgType.QUERY_MSG_TYPE_PERSONAL);

		MsgSend.getMessageAck ack = acks.poll(10, TimeUnit.SECONDS);
		assertNotNull(ack);
		// Exactly one message, the one just sent.
		assertEquals(1, ack.getMessagesCount());
		assertEquals(id, ack.getMessages(0).getStrmessageid());
		assertEquals("later", ack.getMessages(0).getBytemsgcontent().toStringUtf8());
	}

	@Test
	public void aRequestQueuedBehindAFailedLoginHearsOfIt() throws Exception {
		final BlockingQueue<Integer> failures = new LinkedBlockingQueue<Integer>();
		// A client with the wrong password: both requests below need a login and neither can get
		// one.
		MsgCloudCommand c = command(1001, "wrong");
		for (final int request : new int[] { 1, 2 }) {
			c.queryMsg(0, 50, 0, new QueryMsgCallback() {
				@Override
				public void success(MsgSend.getMessageAck ack, Object tag) {
				}

				@Override
				public void failed(int errCode, Object tag) {
					// Only the second request's failure is recorded, since that is the one that
					// had to wait behind the first.
					if (request == 2) {
						failures.add(errCode);
					}
				}
			}, TcpSendMsgService.QueryMsgType.QUERY_MSG_TYPE_PERSONAL);
		}
		// the second request waited for the login that the first one started
		assertEquals(Integer.valueOf(255), failures.poll(10, TimeUnit.SECONDS));
	}

	private MsgCloudCommand command(int userId, String password) {
		// The 2001 passed here matches the from and to app ids that send sets on each message.
		MsgCloudCommand c = new MsgCloudCommand(new MCTokenApplyInfo(userId, String.valueOf(userId),
				password.getBytes(), 2001, 1, "secret", "password", "all", TermType.TERM_TYPE_ANDROID_PHONE), false);
		clients.add(c);
		return c;
	}

	/**
	 * @return the token, or the error code of the first failure
	 */
	private Object login(int userId, String password) throws Exception {
		final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
		command(userId, password).login(new LoginCallback() {
			@Override
			public void success(MCToken token, Object tag) {
				results.add(token);
			}

			@Override
			public void failed(int errCode, MCTokenApplyInfo applyInfo, Object tag) {
				results.add(errCode);
			}
		}, null);
		// Either an MCToken or an Integer error code, whichever callback ran first.
		Object result = results.poll(10, TimeUnit.SECONDS);
		assertNotNull(result);
		return result;
	}

	private MsgCloudCommand connect(int userId) throws Exception {
		MsgCloudCommand c = command(userId, "pw" + userId);
		final CountDownLatch connected = new CountDownLatch(1);
		// The callback is set before connecting so the connected signal cannot arrive unheard.
		c.setMsgPushConnectCallback(new ConnectCallback() {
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
		c.connectMsgPushService();
		assertTrue(connected.await(10, TimeUnit.SECONDS));
		return c;
	}

	/**
	 * @return the message id the store gave
	 */
	private String send(MsgCloudCommand from, int fromId, int toId, String text) throws Exception {
		final BlockingQueue<String> ids = new LinkedBlockingQueue<String>();
		MsgSend.saveMessageReq.Builder msg = MsgSend.saveMessageReq.newBuilder()
				.setBytesmessagecontent(ByteString.copyFromUtf8(text))
				.addDwacceptors(toId)
				.setDwmessagetype(1)
				.setDwfromappid(2001)
				.setDwtoappid(2001)
				.setDwsenderuserid(fromId)
				.setCmessageversion(1)
				.setCneedpushmessage(1);
		from.sendMsg(msg, new SendMsgCallback() {
			@Override
			public void success(MsgSend.saveMessageReq.Builder msg, long serverMsgId) {
				ids.add(msg.getStrmessageid());
			}

			@Override
			public void failed(int errCode, MsgSend.saveMessageReq.Builder msg, long serverMsgId) {
				// A failure is turned into a non-numeric string, so the digits check below fails
				// with the error code in its message.
				ids.add("failed " + errCode);
			}
		});
		String id = ids.poll(10, TimeUnit.SECONDS);
		assertNotNull(id);
		assertTrue(id, id.matches("\\d+"));
		return id;
	}
}
