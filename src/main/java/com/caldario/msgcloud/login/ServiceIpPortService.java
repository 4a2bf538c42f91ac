/*
 * Fetches the message store and TCP message server addresses for a token, after first taking the
 * right to do so over the same send context. getServiceIp starts TakeRightService with the cached
 * context. Its 4001 ack lands in this class's callback and is forwarded there, and its success
 * triggers the 9000 request. The 9001 reply is decrypted into the token and the clock offset is
 * stored. The caller then gets the token, and the context is closed and dropped.
 */
package com.caldario.msgcloud.login;

import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.i.CommonCallback;
import com.caldario.msgcloud.i.TakeRightCallback;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.proto.ServerList.getServerListAck;
import com.caldario.tcplib.nettao.NetSocketHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler.CallBack;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.SocketCommend.SendContext;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;
import com.caldario.tcplib.util.Action;
import com.caldario.tcplib.util.RC4;

import java.util.HashMap;
import java.util.Map;

public class ServiceIpPortService {
	private MCToken token;
	private final int ver = 1; 
	private CommonCallback cb;
	private SendContext context;
	private TakeRightService takeRightService;
	public ServiceIpPortService(MCToken token, CommonCallback callback){
		this.token = token;
		this.cb = callback;
	}
	public void getServiceIp(){
		takeRight();
	}
	private void getServiceIpReq(){
		NetPkg pkg = new NetPkg();
		pkg.setPkgHead(getPkgHead());
		pkg.setPkgData(getPkgData());
		SocketCommend.getInstance().sendPkg(pkg, getContext());
	}
	private PkgHead getPkgHead(){
		PkgHead head = new PkgHead();
		head.setCmd(9000);
		head.setVer(ver);
		return head;
	}
	private byte[] getPkgData(){
		return null;
	}
	/**
	 * Built once and reused until a reply or error clears it, so the take-right exchange and the
	 * server list request share one context, and both reply commands are registered here.
	 */
	private SendContext getContext(){
		if(context == null){
			Map<Integer,Class> handler = new HashMap<Integer, Class>();
			handler.put(9001, SampleCmdHandler.class);
			handler.put(4001, SampleCmdHandler.class);
			context = new SendContext();
			context.action = Configuration.getAction().getServerIpPortAction();
			context.callback = callback;
			context.handlerClass = handler;
		}
		return context;
	}
	private CallBack callback = new CallBack() {
		
		@Override
		public void socketClose(NetSocketHandler netSocket) {
		}

		@Override
		public void error(Exception e, Object tag) {
			// On a socket error the caller gets a null tag, and the context is cleared so the next
			// request builds a new one.
			cb.failed(null);
			SocketCommend.getInstance().closeSocket(context);
			context = null;
		}

		@Override
		public void callBack(int state, NetPkg pkg, Object tag) throws Exception {
			// the take-right ack shares this connection and is forwarded
			if(pkg.getPkgHead().getCmd() == 4001){
				takeRightService.success(state, pkg, tag);
			}else{
				byte[] data = pkg.getPkgData();
				if(data != null){
					getServerListAck ack = getServerListAck.parseFrom(data);
					// Each address arrives as bytes RC4-encrypted with Action.KEY and is decoded
					// to a string.
					token.setMessageStoreTcpServer(new String(RC4.RC4Base(ack.getBytesmessagestoretcpserver().toByteArray(), Action.KEY)));
					token.setMessageStoreHttpServer(new String(RC4.RC4Base(ack.getBytesmessagestorehttpserver().toByteArray(), Action.KEY)));
					token.setTcpMessageServer(new String(RC4.RC4Base(ack.getBytestcpconserver().toByteArray(), Action.KEY)));
					System.out.println("MessageStoreTcpServer:"+token.getMessageStoreTcpServer()
							+"\nMessageStoreHttpServer:"+token.getMessageStoreHttpServer()
							+"\nTcpMessageServer:"+token.getTcpMessageServer());
					setTokenDifference(ack);
					if(cb != null){
						cb.success(token);
					}
				}else{
					cb.failed(token);
				}
				SocketCommend.getInstance().closeSocket(context);
				context = null;
			}
		}
	};
	/**
	 * Server time is in seconds and local time in milliseconds; server time 100 with a local clock
	 * of 103500 gives a distance of 3500 ms. A server time of 0 is stored as a zero offset.
	 */
	private void setTokenDifference(getServerListAck ack){
		if(ack.getDwServerTime() == 0){
			token.setTimeDistance(0);
		}else{
			long serverTime = ack.getDwServerTime();
			token.setTimeDistance(System.currentTimeMillis() - (serverTime * 1000));
		}
	}
	/**
	 * The TakeRightService is created once per instance, but its callback is replaced on every
	 * call; only its success leads on to the server list request.
	 */
	private void takeRight(){
		if(takeRightService == null){
			takeRightService = new TakeRightService(token,Configuration.getAction().getServerIpPortAction());
		}
		takeRightService.setTakeRightCallback(new TakeRightCallback() {
			
			@Override
			public void success(Object tag) {
				getServiceIpReq();
			}
			
			@Override
			public void failed(int errorCode, Object tag) {
				if(cb != null){
					cb.failed(tag);
				}
			}
		});
		takeRightService.getRight(null, getContext());
	}
}
