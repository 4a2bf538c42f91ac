/*
 * Performs a login over a socket. login builds a command-1000 packet from the apply info and sends
 * it through the shared SocketCommend, then arms a 15-second timeout. A reply with result 0
 * becomes an MCToken, which is handed to ServiceIpPortService. The LoginCallback gets success only
 * after that service-list fetch succeeds. The loginStatus flag blocks overlapping attempts, and
 * the timeout, error, non-zero-result and service-list-failure paths reset it to DEFAULT so that a
 * later login can start.
 */
package com.caldario.msgcloud.login;

import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.i.CommonCallback;
import com.caldario.msgcloud.i.LoginCallback;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.login.proto.Login.loginAck;
import com.caldario.msgcloud.login.proto.Login.loginReq;
import com.caldario.msgcloud.util.TimeOutListener;
import com.caldario.msgcloud.util.TimeOutListener.TimeOutCallback;
import com.caldario.tcplib.nettao.NetSocketHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler.CallBack;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.SocketCommend.SendContext;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;
import com.google.protobuf.ByteString;

import java.util.HashMap;
import java.util.Map;

public class LoginService{
	private final int LOGIN_VER = 1;
	/**
	 * 15000 ms, used both to arm the TimeOutListener and as the elapsed-time threshold inside the
	 * timeout check.
	 */
	private final int timeOut = 1000 * 15;
	private int loginStatus = LoginStatus.DEFAULT;
	private class LoginStatus{
		/**默认*/
		private static final int DEFAULT = 2;
		/**登录中*/
		private static final int LOGINING = 1;
	}
	private long lastRefreshTime;
	private SendContext context;
	private boolean isServiceListSuccess;
	public LoginService(MCTokenApplyInfo applyInfo, LoginCallback loginCallback){
		this.applyInfo = applyInfo;
		this.callback = loginCallback;
	}
	private LoginCallback callback;
	private MCTokenApplyInfo applyInfo;
	public void setLoginCallback(LoginCallback callback){
		this.callback = callback;
	}
	public synchronized void login(Object tag){
		// A second call while a login is in flight returns without sending anything.
		if(loginStatus == LoginStatus.LOGINING){
			return;
		}
		loginStatus = LoginStatus.LOGINING;
		PkgHead head = getLoginHead();
		NetPkg pkg = new NetPkg();
		pkg.setPkgHead(head);
		pkg.setPkgData(getLoginData(applyInfo));
		SocketCommend commend = SocketCommend.getInstance();
		// The context is reused when present; callBack and error set it to null, so the next login
		// builds a fresh one.
		if(context == null){
			context = getLoginSendContext(applyInfo);
		}
		context.tag = tag;
		// Recorded before the timer is armed so the timeout check measures from this send.
		lastRefreshTime = System.currentTimeMillis();
		new TimeOutListener(timeOut, timeOutListener, tag);
		commend.sendPkg(pkg, context);
	}
	private TimeOutCallback timeOutListener = new TimeOutCallback() {
		
		@Override
		public void timeOut(Object tag) {
			System.out.println("loginservice timeoutlistener");
			// For example, if an earlier timer fires while a newer login was sent only 5000 ms
			// ago, the elapsed time does not exceed 15000 and nothing is done.
			if(loginStatus != LoginStatus.DEFAULT && System.currentTimeMillis() - lastRefreshTime > timeOut){
				SocketCommend.getInstance().closeSocket(context);
				loginStatus = LoginStatus.DEFAULT;
				if(callback != null){
					// Code 1 marks timeout or close, and code 2 marks socket error or service-list
					// failure. Any other code comes from the server's loginAck.
					callback.failed(1, applyInfo, null);
				}
			}
		}
	};
	private PkgHead getLoginHead(){
		PkgHead head = new PkgHead();
		head.setCmd(1000);
		head.setVer(LOGIN_VER);
		return head;
	}
	private byte[] getLoginData(MCTokenApplyInfo applyInfo){
		loginReq.Builder b = loginReq.newBuilder();
		b.setStrusername(applyInfo.getUserId()+"");
		b.setBytespassword(ByteString.copyFrom(applyInfo.getPassword()));
		b.setDwclientId(applyInfo.getClientId());
		b.setStrclientSecret(ByteString.copyFrom(applyInfo.getClientSecret().getBytes()));
		b.setStrgrantType(applyInfo.getGrantType());
		b.setStrscope(applyInfo.getScope());
		return b.build().toByteArray();
	}
	private SendContext getLoginSendContext(MCTokenApplyInfo applyInfo){
		Map<Integer,Class> handler = new HashMap<Integer, Class>();
		// Maps reply command 1001 to SampleCmdHandler for this send.
		handler.put(1001, SampleCmdHandler.class);
		SendContext c = new SendContext();
		c.action = Configuration.getAction().getLoginAction();
		c.callback = loginCallback;
		c.handlerClass = handler;
		return c;
	}
	private CallBack loginCallback = new CallBack() {
		
		@Override
		public void socketClose(NetSocketHandler netSocket) {
			context = null;
			// A close reports failure only when no login is in flight. During LOGINING, the
			// timeout, error or reply path reports instead.
			if(loginStatus == LoginStatus.DEFAULT){
				if(callback != null){
					callback.failed(1, applyInfo, null);
				}
			}
		}
		
		@Override
		public void error(Exception e, Object tag) {
			e.printStackTrace();
			// Reports the tag as the apply info when it is one, otherwise this service's own apply
			// info.
			MCTokenApplyInfo applyInfo = tag instanceof MCTokenApplyInfo ? (MCTokenApplyInfo) tag : LoginService.this.applyInfo;
			context = null;
			loginStatus = LoginStatus.DEFAULT;
			if(callback != null){
				callback.failed(2, applyInfo, tag);
			}
		}

		@Override
		public void callBack(int state, NetPkg pkg, Object tag) throws Exception{
			byte[] data = pkg.getPkgData();
			// With no payload, no callback is invoked and loginStatus stays LOGINING until the
			// timeout listener resets it.
			if(data != null){
				loginAck ack = loginAck.parseFrom(data);
				System.out.println("LoginService callback result="+ack.getDwresult());
				if(ack.getDwresult() == 0){
					MCToken token = new MCToken(ack.getStraccessToken(),
						ack.getDwexpiresIn(),
						ack.getStrrefreshToken(),
						ack.getStropenid(),
						ack.getStrtokenType(),
						applyInfo);
					getServiceList(token,tag);
				}else{
					loginStatus = LoginStatus.DEFAULT;
					if(callback != null){
						callback.failed(ack.getDwresult(), applyInfo, tag);
					}
				}
			}
			// The socket is closed after every reply, whether or not it succeeded, so each login
			// uses its connection once.
			SocketCommend.getInstance().closeSocket(context);
			context = null;
		}
	};
	/**
	 * 获取各服务的ip端口服务列表
	 * @param token
	 * @param tag
	 */
	private void getServiceList(final MCToken token, final Object tag){
		ServiceIpPortService service = new ServiceIpPortService(token, new CommonCallback() {
			
			@Override
			public void success(Object tag) {
				// Status is reset before the callback runs, so a login started from inside success
				// is not blocked.
				isServiceListSuccess = true;
				loginStatus = LoginStatus.DEFAULT;
				if(callback != null){
					callback.success(token,tag);
				}
			}
			
			@Override
			public void failed(Object tag) {
				loginStatus = LoginStatus.DEFAULT;
				if(callback != null){
					callback.failed(2, applyInfo, tag);
				}
			}
		});
		service.getServiceIp();
	}
}
