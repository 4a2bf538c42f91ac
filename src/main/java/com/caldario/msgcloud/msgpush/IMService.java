/*
 * Manages a TCP connection for message push. It obtains rights through a TakeRightService, keeps
 * the link alive with a HeartBeatTask, and sends user-status change and query requests. isConnect
 * moves from not-connected to connecting in ConnectService, to connected when rights are granted,
 * and back to not-connected on refusal, socket close or closeService. One send context routes
 * every reply to imConnectCallback, which dispatches by command: 4001 to the rights service, 2002
 * to the push callback, and 2009 and 2011 to the status handlers. Status requests wait in
 * sendingBeans, keyed by the head's random number, until the matching reply removes them.
 */
package com.caldario.msgcloud.msgpush;

import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.i.ChangeUserOnlineStatusCallback;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.PushMsgCallback;
import com.caldario.msgcloud.i.QueryUserOnlineStatusCallback;
import com.caldario.msgcloud.i.TakeRightCallback;
import com.caldario.msgcloud.login.TakeRightService;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgpush.proto.TcpConn;
import com.caldario.msgcloud.msgpush.proto.UserStatus;
import com.caldario.msgcloud.util.HeartBeatTask;
import com.caldario.tcplib.nettao.NetSocketHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMService {
	private final int ver = 1;
	//连接状态
	private class ConnectStatus{
		private static final int STATUS_CONNECTING = 1;
		private static final int STATUS_NOT_CONNECT = 2;
		private static final int STATUS_CONNECTED = 3;
	};
	
	/**
	 * Holds one of the ConnectStatus values; ConnectService and both status requests check it
	 * first.
	 */
	private int isConnect = ConnectStatus.STATUS_NOT_CONNECT;
	
	private MsgCloudCommand command;
	
	private ConnectCallback connectCallback;
	private PushMsgCallback pushMsgCallback;
	
	private TakeRightService takeRightService;
	
	private SocketCommend.SendContext context;
	private MCToken token;
	
	/**
	 * Pending status requests awaiting replies; guarded by synchronizing on the list itself,
	 * because requests add to it and reply handlers remove from it.
	 */
	private List<ChangeUserStatusBean> sendingBeans = new ArrayList<ChangeUserStatusBean>();
	
	private HeartBeatTask heatBeatTask;
	
	/**
	 * One pending request: callback is a QueryUserOnlineStatusCallback for queries or a
	 * ChangeUserOnlineStatusCallback for changes, and status is 0 for queries.
	 */
	private class ChangeUserStatusBean{
		private Object callback;
		private int rndId;
		private int status;
		
		public ChangeUserStatusBean(Object callback,int status,int rndId){
			this.callback = callback;
			this.rndId = rndId;
			this.status = status;
		}

		public Object getCallback() {
			return callback;
		}

		public void setCallback(ChangeUserOnlineStatusCallback callback) {
			this.callback = callback;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
		
	}
	
	public IMService(MsgCloudCommand command){
		this.command = command;
		// context is still null here; the rights success handler hands the real context to the
		// heartbeat before starting it.
		heatBeatTask = new HeartBeatTask(context, 10 * 1000);
	}
	
	public void setToken(MCToken tok){
		this.token = tok;
		// Keeps an existing rights service on the same token, so later retries send the new
		// credentials.
		if(takeRightService != null){
			takeRightService.setToken(tok);
		}
	}
	
	public void setConnectCallback(ConnectCallback callback){
		connectCallback = callback;
	}
	
	public void setPushMsgCallback(PushMsgCallback callback){
		this.pushMsgCallback = callback;
	}
	
	public ConnectCallback getConnectCallback(){
		return connectCallback;
	}
	
	/**
	 * 连接服务器
	 */
	public void ConnectService(){
		// Only a not-connected service starts a new attempt; calls while connecting or connected
		// are ignored. A token must already be set, since takeRight reads its server address.
		if(isConnect == ConnectStatus.STATUS_NOT_CONNECT){
			isConnect = ConnectStatus.STATUS_CONNECTING;
			//取权限
			System.out.println("ImService ConnectService");
			takeRight();
		}
	}
	
	/**
	 * 结束服务
	 */
	public void closeService(){
		if(heatBeatTask != null){
			heatBeatTask.stopBeat();
		}
		
		isConnect = ConnectStatus.STATUS_NOT_CONNECT;
		// Status is set to not-connected before the socket is closed, so if the close triggers
		// socketClose, that handler skips connectionLost.
		SocketCommend.getInstance().closeSocket(context);
		context = null;
	}
	
	/**
	 * 查询用户在线状态
	 */
	public void queryUserOnlineStatus(int[] userIds,int concernType,QueryUserOnlineStatusCallback callback){
		// The head's rnd_num serves both as the request id in the body and as the key in
		// sendingBeans, so the reply's ddwid64 finds this callback. While not connected, the
		// request is dropped with a log line and the callback is never called.
		if(isConnect == ConnectStatus.STATUS_CONNECTED){
			NetPkg pkg = new NetPkg();
			PkgHead head = getQueryOnlineStatusHead();
			pkg.setPkgHead(head);
			pkg.setPkgData(getQueryOnlineStatusData(userIds, head.getRnd_num(), concernType));
			synchronized (sendingBeans) {
				sendingBeans.add(new ChangeUserStatusBean(callback, 0, head.getRnd_num()));
			}
			SocketCommend.getInstance().sendPkg(pkg, context);
		}else{
			System.err.println("IMService queryUserOnlineStatus don't connect");
		}
	}
	
	/**
	 * 改变用户在线状态
	 * @param status	要改变的状态
	 * @param callback	回调
	 */
	public void changeUserOnlineStatus(int status,ChangeUserOnlineStatusCallback callback,long uniquId){
		// The requested status is stored with the callback, so a success can report which status
		// was applied.
		if(isConnect == ConnectStatus.STATUS_CONNECTED){
			NetPkg pkg = new NetPkg();
			PkgHead head = getChangeOnlineStatusHead();
			pkg.setPkgHead(head);
			pkg.setPkgData(getChangeOnlineStatusData(status, uniquId));
			synchronized (sendingBeans) {
				sendingBeans.add(new ChangeUserStatusBean(callback, status, head.getRnd_num()));
			}
			SocketCommend.getInstance().sendPkg(pkg, context);
		}else{
			System.err.println("IMService changeUserOnlineStatus don't connect");
		}
	}
	
	/**
	 * 查询用户在线状态返回结果
	 */
	private void queryUserStatusResult(UserStatus.RetrieveUserStatusResp ack){
		// The loop keeps the last entry whose rndId matches. If none matches, data stays null, the
		// remove finds nothing because only non-null entries are added, and no callback runs. The
		// cast assumes the matching entry came from queryUserOnlineStatus.
		ChangeUserStatusBean data = null;
		synchronized (sendingBeans) {
			for(ChangeUserStatusBean d:sendingBeans){
				if(d.rndId == ack.getDdwid64()){
					data = d;
				}
			}
			sendingBeans.remove(data);
		}
		if(ack.getDwreturncode() == 0){
			if(data != null && data.callback != null){
				((QueryUserOnlineStatusCallback)data.callback).success(ack);	
			}
		}else{
			if(data != null && data.callback != null){
				((QueryUserOnlineStatusCallback)data.callback).failed(ack.getDwreturncode());
			}
		}
	}
	
	/**
	 * 改变用户在线状态返回结果
	 */
	private void changeUserStatusResult(TcpConn.changeStatusAck ack){
		// Matching works as on the query path; on success the callback receives the status stored
		// at send time, not a value from the reply.
		ChangeUserStatusBean data = null;
		synchronized (sendingBeans) {
			for(ChangeUserStatusBean d:sendingBeans){
				if(d.rndId == ack.getDdwid64()){
					data = d;
				}
			}
			sendingBeans.remove(data);
		}
		if(ack.getDwresult() == 0){
			System.out.println("改变用户状态成功");
			if(data != null && data.callback != null){
				((ChangeUserOnlineStatusCallback)data.callback).success(data.status);
			}
		}else{
			System.out.println("改变用户状态失败");
			if(data != null && data.callback != null){
				((ChangeUserOnlineStatusCallback)data.callback).failed(ack.getDwresult());
			}
		}
	}
	
	/**
	 * 取权限
	 */
	private void takeRight(){
		// The heartbeat is stopped before requesting rights and restarted only on success. The
		// rights service is created once and reused, with the token's TCP message server as its
		// action, and the context is reused while it is still set.
		heatBeatTask.stopBeat();
		if(takeRightService == null){
			takeRightService = new TakeRightService(token, token.getTcpMessageServer());
		}
		if(context == null){
			context = getContext();
		}
		takeRightService.setTakeRightCallback(takeRightCallback);
		takeRightService.getRight(null,context);
		System.out.println("注册="+token.getApplyInfo().getUserName());
	}
	
	/**
	 * 取权限回调
	 */
	private TakeRightCallback takeRightCallback = new TakeRightCallback() {
		@Override
		public void success(Object tag) {
			// Hands the now-authorized context to the heartbeat before starting it.
			isConnect = ConnectStatus.STATUS_CONNECTED;
			heatBeatTask.sendContext(context);
			heatBeatTask.startBeat();
			if(connectCallback != null){
				connectCallback.connected();
			}
		}
		
		@Override
		public void failed(int errorCode, Object tag) {
			// Clearing the context makes the next ConnectService build a new one.
			isConnect = ConnectStatus.STATUS_NOT_CONNECT;
			SocketCommend.getInstance().closeSocket(context);
			context = null;
			if(connectCallback != null){
				connectCallback.connectionLost();
			}
		}
	};
	
	private SampleCmdHandler.CallBack imConnectCallback = new SampleCmdHandler.CallBack() {
		
		@Override
		public void socketClose(NetSocketHandler client) {
			// Guarded so that a close already handled by closeService or by a rights failure does
			// not report connectionLost again.
			if(isConnect != ConnectStatus.STATUS_NOT_CONNECT){
				isConnect = ConnectStatus.STATUS_NOT_CONNECT;
				context = null;
				if(connectCallback != null){
					connectCallback.connectionLost();
				}
			}
		}
		
		@Override
		public void error(Exception e, Object tag) {
			// Before the connection is established, errors go to the rights service, which resends
			// up to three times; once connected, an error is treated as a lost socket.
			if(isConnect != ConnectStatus.STATUS_CONNECTED){
				takeRightService.failed(e, tag);
			}else{
				socketClose(null);
			}
		}
		
		@Override
		public void callBack(int status, NetPkg pkg, Object tag)throws Exception {
			// Heartbeat replies (command 2) are only logged and unknown commands are ignored; a
			// push (2002) is parsed only when a push callback is set.
			int cmd = pkg.getPkgHead().getCmd();
			switch (cmd) {
			case 4001:
				takeRightService.success(status, pkg, tag);
				break;
			case 2002:
				if(pushMsgCallback != null){
					MsgPush.pushMessageReq req = MsgPush.pushMessageReq.parseFrom(pkg.getPkgData());
					pushMsgCallback.receiveMsg(req);
				}
				break;
			case 2009:
				TcpConn.changeStatusAck changeAck = TcpConn.changeStatusAck.parseFrom(pkg.getPkgData());
				changeUserStatusResult(changeAck);
				break;
			case 2011:
				UserStatus.RetrieveUserStatusResp queryAck = UserStatus.RetrieveUserStatusResp.parseFrom(pkg.getPkgData());
				queryUserStatusResult(queryAck);
				break;
			case 2:
				System.out.println("心跳应答");
				break;

			default:
				break;
			}
		}
	};
	
	private SocketCommend.SendContext getContext(){
		// Only these reply commands are handled on this connection; each maps to SampleCmdHandler,
		// which calls imConnectCallback.
		Map<Integer,Class> handler = new HashMap<Integer, Class>();
		handler.put(2009, SampleCmdHandler.class);
		handler.put(2011, SampleCmdHandler.class);
		handler.put(2002, SampleCmdHandler.class);
		handler.put(4001, SampleCmdHandler.class);
		handler.put(2, SampleCmdHandler.class);
		
		SocketCommend.SendContext context = new SocketCommend.SendContext();
		context.action = token.getTcpMessageServer();
		context.callback = imConnectCallback;
		context.handlerClass = handler;
		
		return context;
	}
	
	private PkgHead getQueryOnlineStatusHead(){
		PkgHead head = new PkgHead();
		head.setVer(ver);
		head.setCmd(2010);
		return head;
	}
	
	/**
	 * rndNum is stored in ddwid64 so that the reply carries it back for matching against
	 * sendingBeans.
	 */
	private byte[] getQueryOnlineStatusData(int[] userIds,int rndNum,int concernType){
		UserStatus.RetrieveUserStatusReq.Builder build = UserStatus.RetrieveUserStatusReq.newBuilder();
		build.setDdwid64(rndNum);
		for (int i = 0; i < userIds.length; i++) {
			build.addDwbeconcernedusers(userIds[i]);
		}
		build.setDwconcerntype(1);
		build.setDwappid(token.getApplyInfo().getAppId());
		
		return build.build().toByteArray();
	}
	
	private PkgHead getChangeOnlineStatusHead(){
		PkgHead head = new PkgHead();
		head.setVer(ver);
		head.setCmd(2008);
		return head;
	}
	
	/**
	 * uniqeId is sent as the terminal id in ddwtermid64, and the app id comes from the token's
	 * apply info.
	 */
	private byte[] getChangeOnlineStatusData(int stat,long uniqeId){
		TcpConn.userStatusInfo.Builder info = TcpConn.userStatusInfo.newBuilder();
		info.setCstatus(stat);
		
		TcpConn.changeStatusReq.Builder req = TcpConn.changeStatusReq.newBuilder();
		req.setNewstatus(info.build());
		req.setDdwtermid64(uniqeId);
		req.setDwappid(token.getApplyInfo().getAppId());
		
		return req.build().toByteArray();
	}
	
	/**
	 * True only when o is an MCToken equal, by MCToken.equals, to this service's token; another
	 * IMService is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof MCToken){
			return (token != null && o.equals(token));
		}
		return false;
	}
}
