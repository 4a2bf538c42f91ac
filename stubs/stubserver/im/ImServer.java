/*
 * Stand-in IM server for the start and the tests (not part of the app): answers the TCP commands
 * of the app's msgcloud client on loopback with plain JDK sockets, in the packet framing of
 * com.caldario.tcplib (NetPkg). Four ports: login (1000/1002), server list (4000, 9000), message
 * push (4000, heartbeat 1, status 2008/2010, and the 2002 pushes it sends) and message store
 * (4000, 5000-5016). It keeps the accounts the start or a test adds, the tokens and sessions it
 * hands out, user status and every stored message in memory.
 */
package stubserver.im;

import com.caldario.msgcloud.login.proto.Login;
import com.caldario.msgcloud.login.proto.ServerList;
import com.caldario.msgcloud.login.proto.SessionCheck;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgpush.proto.TcpConn;
import com.caldario.msgcloud.msgpush.proto.UserStatus;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;
import com.caldario.tcplib.util.Action;
import com.caldario.tcplib.util.RC4;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImServer {
	private static final int LOGIN = 0, SERVER_LIST = 1, PUSH = 2, STORE = 3;
	private static final int OK = 0, ERROR_OTHER = 255;
	private static final int STATUS_READED = 1, STATUS_DELETED = 2;
	private static final int USER_NOT_ONLINE = 0, USER_ONLINE = 1;
	/** the message type the app takes for "signed in elsewhere" (its MsgType.MSG_TYPE_OFF_LINE) */
	private static final int MSG_OFF_LINE = 2;

	private final ServerSocket[] servers = new ServerSocket[4];
	private Accounts accounts;
	private final Map<Integer, byte[]> passwords = new HashMap<Integer, byte[]>();
	/** access token → user id */
	private final Map<String, Integer> accessTokens = new HashMap<String, Integer>();
	/** refresh token → user id */
	private final Map<String, Integer> refreshTokens = new HashMap<String, Integer>();
	private final Map<Integer, Integer> statuses = new HashMap<Integer, Integer>();
	private final List<Conn> pushConns = new ArrayList<Conn>();
	private final List<Msg> messages = new ArrayList<Msg>();
	private long nextMsgId = 1;
	private int nextSess = 1;

	/**
	 * Opens the four ports on loopback. The app reaches the login and server-list ports through
	 * its config keys TCP_LOGIN_ACTION and TCP_GET_SERVER_LIST; the server list names the other two.
	 */
	public ImServer start() throws IOException {
		for (int role = 0; role < servers.length; role++) {
			final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			final int r = role;
			servers[role] = server;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					accept(server, r);
				}
			}, "ImServer-" + role);
			t.setDaemon(true);
			t.start();
		}
		return this;
	}

	public void stop() throws IOException {
		for (ServerSocket server : servers) {
			server.close();
		}
	}

	/** "host:port" for TCP_LOGIN_ACTION */
	public String getLoginAction() {
		return address(LOGIN);
	}

	/** "host:port" for TCP_GET_SERVER_LIST */
	public String getServerListAction() {
		return address(SERVER_LIST);
	}

	public String getPushAction() {
		return address(PUSH);
	}

	public String getStoreAction() {
		return address(STORE);
	}

	/**
	 * An account the IM login accepts: the user id is the login name, the password the bytes the
	 * client's login request carries.
	 */
	public synchronized void addUser(int userId, byte[] password) {
		passwords.put(userId, password);
	}

	/**
	 * The accounts of the HTTP stand-in: the app signs in over HTTP (/oauth/token) and checks its
	 * IM session with that token; the IM login (1000) checks the password there too. Without
	 * them, only the users added here and the tokens this server issued count.
	 */
	public synchronized void setAccounts(Accounts accounts) {
		this.accounts = accounts;
	}

	public interface Accounts {
		/** the user an access token was issued to, or null */
		Integer userOfToken(String accessToken);

		/** whether password (the bytes of the login request) is the user's */
		boolean checkPassword(int userId, byte[] password);

		/** the members of a group or discussion, to whom a message to it goes */
		default List<Integer> groupMembers(int groupId) {
			return Collections.emptyList();
		}
	}

	private String address(int role) {
		return "127.0.0.1:" + servers[role].getLocalPort();
	}

	private void accept(ServerSocket server, int role) {
		while (!server.isClosed()) {
			try {
				final Conn c = new Conn(server.accept(), role);
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(c);
					}
				}, "ImServer-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Conn c) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
			while (true) {
				NetPkg req = NetPkg.read(in);
				if (!handle(c, req)) {
					break;
				}
			}
		} catch (EOFException e) {
			// client closed
		} catch (Exception e) {
			if (!c.socket.isClosed()) {
				e.printStackTrace();
			}
		} finally {
			synchronized (this) {
				pushConns.remove(c);
			}
			try {
				c.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return false to close the connection (an unknown command, or a request before the session check)
	 */
	private boolean handle(Conn c, NetPkg req) throws Exception {
		int cmd = req.getPkgHead().getCmd();
		byte[] data = req.getPkgData() == null ? new byte[0] : req.getPkgData();
		if (c.role == LOGIN) {
			if (cmd == 1000) {
				reply(c, req, 1001, login(Login.loginReq.parseFrom(data)));
				return true;
			}
			if (cmd == 1002) {
				reply(c, req, 1003, refreshToken(Login.refreshTokenReq.parseFrom(data)));
				return true;
			}
			return false;
		}
		if (cmd == 4000) {
			sessionCheck(c, req, SessionCheck.sessionCheckReq.parseFrom(data));
			return true;
		}
		if (c.userId == null) {
			return false;
		}
		if (c.role == SERVER_LIST && cmd == 9000) {
			reply(c, req, 9001, serverList());
			return true;
		}
		if (c.role == PUSH) {
			switch (cmd) {
			case 1:
				reply(c, req, 2, null);
				return true;
			case 2008:
				reply(c, req, 2009, changeStatus(c, req, TcpConn.changeStatusReq.parseFrom(data)));
				return true;
			case 2010:
				reply(c, req, 2011, queryStatus(UserStatus.RetrieveUserStatusReq.parseFrom(data)));
				return true;
			}
		}
		if (c.role == STORE) {
			switch (cmd) {
			case 5000:
				saveMessage(c, req, MsgSend.saveMessageReq.parseFrom(data));
				return true;
			case 5002:
			case 5008:
				reply(c, req, cmd + 1, changeMessageStatus(c, MsgSend.changeMessageStatusReq.parseFrom(data)));
				return true;
			case 5004:
			case 5006:
				reply(c, req, cmd + 1, getMessages(c, cmd == 5006, MsgSend.getMessageReq.parseFrom(data)));
				return true;
			case 5010:
				reply(c, req, 5011, getGroupMessages(MsgSend.getGroupMessageReq.parseFrom(data)));
				return true;
			case 5012:
				reply(c, req, 5013, getBroadcastMessages(MsgSend.getBroadcastMessageReq.parseFrom(data)));
				return true;
			case 5016:
				reply(c, req, 5017, getGroupMsgCount(MsgSend.getGroupMsgCountReq.parseFrom(data)));
				return true;
			}
		}
		System.out.println("ImServer: no command " + cmd + " on port role " + c.role);
		return false;
	}

	private synchronized Login.loginAck login(Login.loginReq req) {
		Login.loginAck.Builder ack = Login.loginAck.newBuilder();
		Integer userId = parseUserId(req.getStrusername());
		byte[] password = req.getBytespassword().toByteArray();
		if (userId == null || !(accounts != null ? accounts.checkPassword(userId, password)
				: Arrays.equals(passwords.get(userId), password))) {
			return ack.setDwresult(ERROR_OTHER).setStraccessToken("").setDwexpiresIn(0)
					.setStrrefreshToken("").setStropenid("").setStrtokenType("").build();
		}
		String accessToken = UUID.randomUUID().toString();
		String refreshToken = UUID.randomUUID().toString();
		accessTokens.put(accessToken, userId);
		refreshTokens.put(refreshToken, userId);
		// dwexpiresIn reports 7200 seconds, but nothing here removes an access token from
		// accessTokens, so it passes the session check for as long as this server runs.
		return ack.setDwresult(OK).setStraccessToken(accessToken).setDwexpiresIn(7200)
				.setStrrefreshToken(refreshToken).setStropenid(String.valueOf(userId))
				.setStrtokenType("bearer").build();
	}

	private synchronized Login.refreshTokenAck refreshToken(Login.refreshTokenReq req) {
		Login.refreshTokenAck.Builder ack = Login.refreshTokenAck.newBuilder();
		Integer userId = refreshTokens.remove(req.getStrrefreshToken());
		if (userId == null) {
			return ack.setDwresult(ERROR_OTHER).setStraccessToken("").setDwexpiresIn(0)
					.setStrrefreshToken("").setStropenid("").setStrtokenType("").build();
		}
		String accessToken = UUID.randomUUID().toString();
		String refreshToken = UUID.randomUUID().toString();
		accessTokens.put(accessToken, userId);
		refreshTokens.put(refreshToken, userId);
		return ack.setDwresult(OK).setStraccessToken(accessToken).setDwexpiresIn(7200)
				.setStrrefreshToken(refreshToken).setStropenid(String.valueOf(userId))
				.setStrtokenType("bearer").build();
	}

	/**
	 * A known access token for the open id binds the connection to that user; the reply header's
	 * rnd_ver carries the new session. A push connection of the same account on the same kind of
	 * terminal (the account signed in again elsewhere) takes the place of the older one, which is
	 * told so with the offline message.
	 */
	private void sessionCheck(Conn c, NetPkg req, SessionCheck.sessionCheckReq check) throws IOException {
		int result = ERROR_OTHER;
		int sess = 0;
		List<Conn> older = new ArrayList<Conn>();
		synchronized (this) {
			Integer userId = accessTokens.get(check.getStraccesstoken());
			if (userId == null && accounts != null) {
				userId = accounts.userOfToken(check.getStraccesstoken());
			}
			if (userId != null && String.valueOf(userId).equals(check.getStropenid())) {
				result = OK;
				sess = nextSess++;
				c.userId = userId;
				c.termType = check.getDwtermtype();
				if (c.role == PUSH && !pushConns.contains(c)) {
					for (Conn p : pushConns) {
						if (p.userId.equals(userId) && p.termType == c.termType) {
							older.add(p);
						}
					}
					pushConns.removeAll(older);
					pushConns.add(c);
				}
			}
		}
		NetPkg pkg = pkg(req, 4001, SessionCheck.sessionCheckAck.newBuilder().setDwresult(result).build());
		pkg.getPkgHead().setRnd_ver(sess);
		c.send(pkg);
		for (Conn p : older) {
			int now = (int) (System.currentTimeMillis() / 1000);
			try {
				push(p, MsgPush.pushMessageReq.newBuilder().setDwsenderuserid(0).addAcceptor(p.userId)
						.setDwfromappid(0).setDwtoappid(0).setDwmessagetype(MSG_OFF_LINE).setDwcreatetime(now)
						.setStrmessageid(String.valueOf(nextMessageId())).build());
			} catch (IOException e) {
				// the older connection closed meanwhile
			}
		}
	}

	private synchronized long nextMessageId() {
		return nextMsgId++;
	}

	/** A 2002 push to the connection. */
	private static void push(Conn p, MsgPush.pushMessageReq message) throws IOException {
		NetPkg push = new NetPkg();
		PkgHead head = new PkgHead();
		head.setCmd(2002);
		head.setVer(1);
		push.setPkgHead(head);
		push.setPkgData(message.toByteArray());
		p.send(push);
	}

	private ServerList.getServerListAck serverList() {
		return ServerList.getServerListAck.newBuilder()
				.setDwresult(OK)
				.setBytestcpconserver(encrypt(getPushAction()))
				.setBytesmessagestoretcpserver(encrypt(getStoreAction()))
				.setBytesmessagestorehttpserver(encrypt(""))
				.setDwServerTime((int) (System.currentTimeMillis() / 1000))
				.build();
	}

	private static ByteString encrypt(String address) {
		return ByteString.copyFrom(RC4.RC4Base(address.getBytes(), Action.KEY));
	}

	private synchronized TcpConn.changeStatusAck changeStatus(Conn c, NetPkg req, TcpConn.changeStatusReq change) {
		statuses.put(c.userId, change.getNewstatus().getCstatus());
		// the request body carries no id; the client matches the reply by its header's rnd_num
		return TcpConn.changeStatusAck.newBuilder().setDwresult(OK)
				.setDdwid64(req.getPkgHead().getRnd_num()).build();
	}

	private synchronized UserStatus.RetrieveUserStatusResp queryStatus(UserStatus.RetrieveUserStatusReq query) {
		UserStatus.RetrieveUserStatusResp.Builder resp = UserStatus.RetrieveUserStatusResp.newBuilder()
				.setDwreturncode(OK).setDdwid64(query.getDdwid64());
		for (int userId : query.getDwbeconcernedusersList()) {
			UserStatus.UserStatusInfo.Builder info = UserStatus.UserStatusInfo.newBuilder()
					.setDwuserid(userId).setCstatus(USER_NOT_ONLINE);
			for (Conn p : pushConns) {
				if (p.userId == userId) {
					Integer status = statuses.get(userId);
					info.setCstatus(status == null ? USER_ONLINE : status).setCtermtype(p.termType);
				}
			}
			resp.addUserstatus(info);
		}
		return resp.build();
	}

	/**
	 * Stores the message, answers 5001 with its ids, then pushes it (2002) to every acceptor's
	 * push connections (for a message to a group, every other member's) and, when asked, to the
	 * sender's other terminals.
	 */
	private void saveMessage(Conn c, NetPkg req, MsgSend.saveMessageReq save) throws IOException {
		Msg m = new Msg();
		List<Conn> targets = new ArrayList<Conn>();
		synchronized (this) {
			m.id = nextMsgId++;
			m.req = save;
			m.senderTermType = c.termType;
			m.uniqueId = save.hasStrmessageuniqueid() && save.getStrmessageuniqueid().length() > 0
					? save.getStrmessageuniqueid() : UUID.randomUUID().toString();
			m.createTime = (int) (System.currentTimeMillis() / 1000);
			messages.add(m);
			if (save.getCneedpushmessage() == 1) {
				List<Integer> members = save.getDwgroupid() == 0 || accounts == null ? Collections.<Integer>emptyList()
						: accounts.groupMembers(save.getDwgroupid());
				for (Conn p : pushConns) {
					if (save.getDwacceptorsList().contains(p.userId) || members.contains(p.userId) && !p.userId.equals(c.userId)
							|| (save.getCneedsend2Myself() == 1 && p.userId.equals(c.userId) && p.termType != c.termType)) {
						targets.add(p);
					}
				}
			}
		}
		c.send(pkg(req, 5001, MsgSend.saveMessageAck.newBuilder().setDwresult(OK)
				.setDdwid64(save.getDdwid64()).setStrmessageid(String.valueOf(m.id))
				.setStrmessageuniqueid(m.uniqueId).setDwcreatetime(m.createTime).build()));
		push(m, targets);
	}

	/**
	 * A notice of the HTTP side (e.g. a new invitation, type 1016): stored as a message to the user
	 * and pushed (2002) to the user's push connections. Returns whether one took it.
	 */
	public boolean push(int userId, int messageType, byte[] content) {
		Msg m = new Msg();
		List<Conn> targets = new ArrayList<Conn>();
		synchronized (this) {
			m.id = nextMsgId++;
			m.req = MsgSend.saveMessageReq.newBuilder().addDwacceptors(userId).setDwmessagetype(messageType)
					.setBytesmessagecontent(ByteString.copyFrom(content)).setCneedpushmessage(1).build();
			m.uniqueId = UUID.randomUUID().toString();
			m.createTime = (int) (System.currentTimeMillis() / 1000);
			messages.add(m);
			for (Conn p : pushConns) {
				if (p.userId == userId) {
					targets.add(p);
				}
			}
		}
		return push(m, targets) > 0;
	}

	/** Pushes the message (2002) to each connection; returns how many took it. */
	private int push(Msg m, List<Conn> targets) {
		int took = 0;
		for (Conn p : targets) {
			try {
				push(p, m.toPush());
				synchronized (this) {
					m.setStatus(p.userId, STATUS_READED);
				}
				took++;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return took;
	}

	/**
	 * Sets the status for the connection's user on every message whose id lies between the
	 * smallest and the largest id given (the client marks a fetched page as one range).
	 */
	private synchronized MsgSend.changeMessageStatusAck changeMessageStatus(Conn c, MsgSend.changeMessageStatusReq change) {
		long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
		for (String id : change.getStrmessageidList()) {
			long n = parseId(id);
			min = Math.min(min, n);
			max = Math.max(max, n);
		}
		for (Msg m : messages) {
			if (m.id >= min && m.id <= max) {
				m.setStatus(c.userId, change.getStatus());
			}
		}
		return MsgSend.changeMessageStatusAck.newBuilder().setDwresult(OK).setDdwid64(change.getDdwid64()).build();
	}

	/**
	 * The user's messages (5004: personal, 5006: within a group) not yet delivered, or also the
	 * delivered ones when cneedreadedmsg is 1: the oldest page after dwbeginindex, newest first.
	 */
	private synchronized MsgSend.getMessageAck getMessages(Conn c, boolean inGroup, MsgSend.getMessageReq query) {
		List<Msg> found = new ArrayList<Msg>();
		for (Msg m : messages) {
			int status = m.getStatus(c.userId);
			if (m.req.getDwacceptorsList().contains(c.userId) && (m.req.getDwgroupid() != 0) == inGroup
					&& status != STATUS_DELETED && (status != STATUS_READED || query.getCneedreadedmsg() == 1)) {
				found.add(m);
			}
		}
		found = found.subList(Math.min(query.getDwbeginindex(), found.size()), found.size());
		MsgSend.getMessageAck.Builder ack = MsgSend.getMessageAck.newBuilder().setDwresult(OK).setDdwid64(query.getDdwid64());
		for (Msg m : newestFirst(oldest(found, query.getDwmaxcount()))) {
			ack.addMessages(m.toContent());
		}
		return ack.build();
	}

	/**
	 * A group's messages older than strbeginmessageid ("0": from the newest) and newer than
	 * strendmessageid, the newest dwmaxcount of them, newest first.
	 */
	private synchronized MsgSend.getGroupMessageAck getGroupMessages(MsgSend.getGroupMessageReq query) {
		long begin = parseId(query.getStrbeginmessageid());
		long end = parseId(query.getStrendmessageid());
		List<Msg> found = new ArrayList<Msg>();
		for (Msg m : groupMessages(query.getDwgroupid(), query.getCgrouptype())) {
			if ((begin == 0 || m.id < begin) && m.id > end) {
				found.add(m);
			}
		}
		found = newestFirst(found);
		if (query.getDwmaxcount() > 0 && found.size() > query.getDwmaxcount()) {
			found = found.subList(0, query.getDwmaxcount());
		}
		MsgSend.getGroupMessageAck.Builder ack = MsgSend.getGroupMessageAck.newBuilder().setDwresult(OK).setDdwid64(query.getDdwid64());
		for (Msg m : found) {
			ack.addMessages(m.toContent());
		}
		return ack.build();
	}

	/**
	 * Messages sent to no one and to no group, after strbeginmessageid: the oldest page, newest first.
	 */
	private synchronized MsgSend.getBroadcastMessageAck getBroadcastMessages(MsgSend.getBroadcastMessageReq query) {
		long begin = parseId(query.getStrbeginmessageid());
		List<Msg> found = new ArrayList<Msg>();
		for (Msg m : messages) {
			if (m.req.getDwacceptorsCount() == 0 && m.req.getDwgroupid() == 0 && m.id > begin) {
				found.add(m);
			}
		}
		MsgSend.getBroadcastMessageAck.Builder ack = MsgSend.getBroadcastMessageAck.newBuilder().setDwresult(OK).setDdwid64(query.getDdwid64());
		for (Msg m : newestFirst(oldest(found, query.getDwmaxcount()))) {
			ack.addMessages(m.toContent());
		}
		return ack.build();
	}

	/**
	 * For each group, how many of its messages are newer than strendmessageid (the last one the
	 * client has), with the newest of them.
	 */
	private synchronized MsgSend.getGroupMsgCountAck getGroupMsgCount(MsgSend.getGroupMsgCountReq query) {
		MsgSend.getGroupMsgCountAck.Builder ack = MsgSend.getGroupMsgCountAck.newBuilder().setDwresult(OK).setDdwid64(query.getDdwid64());
		for (MsgSend.getGroupMsgCountInfo group : query.getGroupsList()) {
			long end = parseId(group.getStrendmessageid());
			Msg newest = null;
			int count = 0;
			for (Msg m : groupMessages(group.getDwgroupid(), group.getCgrouptype())) {
				if (m.id > end) {
					count++;
					newest = m;
				}
			}
			MsgSend.groupMessageCount.Builder gc = MsgSend.groupMessageCount.newBuilder()
					.setDwgroupid(group.getDwgroupid()).setCgrouptype(group.getCgrouptype()).setDwmessagecount(count);
			if (newest != null) {
				gc.addMessage(newest.toContent());
			}
			ack.addCount(gc);
		}
		return ack.build();
	}

	private List<Msg> groupMessages(int groupId, int groupType) {
		List<Msg> found = new ArrayList<Msg>();
		for (Msg m : messages) {
			if (m.req.getDwgroupid() == groupId && m.req.getCgrouptype() == groupType) {
				found.add(m);
			}
		}
		return found;
	}

	private static List<Msg> oldest(List<Msg> msgs, int max) {
		return max > 0 && msgs.size() > max ? msgs.subList(0, max) : msgs;
	}

	private static List<Msg> newestFirst(List<Msg> msgs) {
		List<Msg> list = new ArrayList<Msg>(msgs);
		Collections.reverse(list);
		return list;
	}

	private static long parseId(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static Integer parseUserId(String name) {
		try {
			return Integer.valueOf(name.trim());
		} catch (Exception e) {
			return null;
		}
	}

	private void reply(Conn c, NetPkg req, int cmd, MessageLite body) throws IOException {
		c.send(pkg(req, cmd, body));
	}

	/**
	 * A reply header echoes the request's version and random ids.
	 */
	private static NetPkg pkg(NetPkg req, int cmd, MessageLite body) {
		PkgHead head = new PkgHead();
		head.setCmd(cmd);
		head.setVer(req.getPkgHead().getVer());
		head.setRnd_num(req.getPkgHead().getRnd_num());
		head.setRnd_ver(req.getPkgHead().getRnd_ver());
		NetPkg pkg = new NetPkg();
		pkg.setPkgHead(head);
		pkg.setPkgData(body == null ? null : body.toByteArray());
		return pkg;
	}

	private static class Conn {
		final Socket socket;
		final int role;
		Integer userId;
		int termType;

		Conn(Socket socket, int role) {
			this.socket = socket;
			this.role = role;
		}

		synchronized void send(NetPkg pkg) throws IOException {
			ByteBuffer buf = pkg.getBytes();
			OutputStream out = socket.getOutputStream();
			out.write(buf.array(), 0, buf.limit());
			out.flush();
		}
	}

	private static class Msg {
		long id;
		String uniqueId;
		int createTime;
		int senderTermType;
		MsgSend.saveMessageReq req;
		/** user id → MsgStatus of this message for that user */
		final Map<Integer, Integer> status = new HashMap<Integer, Integer>();

		int getStatus(int userId) {
			Integer s = status.get(userId);
			return s == null ? 0 : s;
		}

		void setStatus(int userId, int s) {
			status.put(userId, s);
		}

		MsgSend.messageContent toContent() {
			return MsgSend.messageContent.newBuilder()
					.addAllDwacceptors(req.getDwacceptorsList())
					.setDwgroupid(req.getDwgroupid())
					.setCgrouptype(req.getCgrouptype())
					.setDwfromappid(req.getDwfromappid())
					.setDwtoappid(req.getDwtoappid())
					.setDwsenderuserid(req.getDwsenderuserid())
					.setStrmessageid(String.valueOf(id))
					.setCreatetime(createTime)
					.setDwmessagetype(req.getDwmessagetype())
					.setBytemsgcontent(req.getBytesmessagecontent())
					.setCmessageversion(req.getCmessageversion())
					.setStrmessageuniqueid(uniqueId)
					.build();
		}

		MsgPush.pushMessageReq toPush() {
			return MsgPush.pushMessageReq.newBuilder()
					.setDwsenderuserid(req.getDwsenderuserid())
					.setCsendertermtype(senderTermType)
					.addAllAcceptor(req.getDwacceptorsList())
					.setDwgroupid(req.getDwgroupid())
					.setDwgrouptype(req.getCgrouptype())
					.setDwfromappid(req.getDwfromappid())
					.setDwtoappid(req.getDwtoappid())
					.setDwmessagetype(req.getDwmessagetype())
					.setBytemessagecontent(req.getBytesmessagecontent())
					.setCmessageversion(req.getCmessageversion())
					.setStrmessageid(String.valueOf(id))
					.setDwcreatetime(createTime)
					.setStrmessageuniqueid(uniqueId)
					.build();
		}
	}
}
