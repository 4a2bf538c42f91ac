/*
 * Requests access rights on a socket connection by sending a session-check request (command 4000)
 * built from an MCToken, then reports the outcome to a TakeRightCallback. getRight builds and
 * sends the packet and starts a 15-second TimeOutListener. The socket owner routes the reply to
 * success and transport errors to failed. success and the timeout both go through the isSuccess
 * flag, so after setTakeRightCallback at most one of them reports to the callback. failed resends
 * up to three times before reporting code 1.
 */
package com.caldario.msgcloud.login;

import com.caldario.msgcloud.i.TakeRightCallback;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.proto.SessionCheck;
import com.caldario.msgcloud.util.TimeOutListener;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;

import java.util.HashMap;
import java.util.Map;

public class TakeRightService {
	private final int ver = 1;
	
	private MCToken token;
	private String action;
	
	private final int maxErrCount = 3;//最大错误次数
	private int errorCount;//错误次数计数器

	private SocketCommend.SendContext context;
	
	//超时
	private final int timeOut = 15000;
	private TimeOutListener timer;
	private boolean isSuccess = false;
	//取权限回调
	private TakeRightCallback trCallback;
	
	
	
	public TakeRightService(MCToken token,String action){
		this.token = token;
		this.action = action;
	}
	
	/**
	 * Stores context so that success can write the session value into it and failed can resend on
	 * the same context; a new TimeOutListener is created on every call, including each retry.
	 */
	public void getRight(Object tag,SocketCommend.SendContext context){
		this.context = context;
		
		PkgHead head = getLoginHead();
		NetPkg pkg = new NetPkg();
		pkg.setPkgHead(head);
		// The body is built from the token held at send time, so a token replaced through setToken
		// is used by the next retry.
		pkg.setPkgData(getPkgData(token));
		
		SocketCommend commend = SocketCommend.getInstance();
		
		//启动超时执行线程
		timer = new TimeOutListener(timeOut, timeOutListener,tag);
		commend.sendPkg(pkg,context);
	}
	
	public void setToken(MCToken token){
		this.token = token;
	}
	
	/**
	 * 取权限成功
	 */
	public void success(int status,NetPkg pkg,Object tag)throws Exception{
		byte[] pkgData = pkg.getPkgData();
		if(pkgData != null){
			SessionCheck.sessionCheckAck ack = SessionCheck.sessionCheckAck.parseFrom(pkgData);
			// Copies the reply head's rnd_ver into the shared context's sess before the isSuccess
			// check, so even a reply that arrives after the timeout updates it.
			context.sess = pkg.getPkgHead().getRnd_ver();
			System.out.println("takeright|result="+ack.getDwresult());
			// A dwresult of 0 means granted; any other value is passed on as the failure code, for
			// example dwresult 5 becomes failed(5, tag).
			if(trCallback != null && !isSuccess){
				isSuccess = true;
				if(ack.getDwresult() == 0){
					trCallback.success(tag);
				}else{
					trCallback.failed(ack.getDwresult(),tag);
				}
			}
		}
	}
	
	/**
	 * 取权限失败
	 */
	public void failed(Exception e,Object tag){
		e.printStackTrace();
		// errorCount starts at 0 and is compared before it is incremented, so failures at counts
		// 0, 1 and 2 each trigger a resend, and the fourth failure reports code 1.
		if(errorCount < maxErrCount){
			errorCount++;
			try {
				// Waits half a second on the calling thread before resending.
				Thread.sleep(500);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			getRight(tag,context);
		}else{
			if(trCallback != null){
				trCallback.failed(1,tag);
			}
		}
	}
	
	
	public void setTakeRightCallback(TakeRightCallback callback){
		// Re-arms the once-only reporting guard for a new attempt; call this before getRight, or
		// an earlier success or timeout suppresses the new result.
		isSuccess = false;
		this.trCallback = callback;
	}
	
	/**
	 * 登陆头
	 */
	private PkgHead getLoginHead(){
		PkgHead head = new PkgHead();
		head.setCmd(4000);
		head.setVer(ver);
		return head;
	}
	
	/**
	 * 设置包数据
	 */
	private byte[] getPkgData(MCToken token){
		// Every field comes from the token and its apply info, so both must be non-null.
		SessionCheck.sessionCheckReq.Builder build = SessionCheck.sessionCheckReq.newBuilder();
		build.setDwclientid(token.getApplyInfo().getClientId());
		build.setStropenid(token.getOpenId());
		build.setStraccesstoken(token.getAccessToken());
		build.setStrscope(token.getApplyInfo().getScope());
		build.setDwtermtype(token.getApplyInfo().getTermType());
		return build.build().toByteArray();
	}
	
	public static SocketCommend.SendContext getSendContext(MCToken token,String action,SampleCmdHandler.CallBack callback){
		Map<Integer,Class> handler = new HashMap<Integer,Class>();
		handler.put(1003, SampleCmdHandler.class);
		
		SocketCommend.SendContext sendContext = new SocketCommend.SendContext();
		sendContext.action = action;
		sendContext.callback = callback;
		sendContext.handlerClass = handler;
		sendContext.tag = token;
		
		return sendContext;
	}
	
	/**
	 * 超时
	 */
	private TimeOutListener.TimeOutCallback timeOutListener = new TimeOutListener.TimeOutCallback() {
		// Fires when the listener times out: reports code 1 only if no reply has set isSuccess
		// yet, then cancels the timer either way.
		@Override
		public void timeOut(Object tag) {
			if(trCallback != null && !isSuccess){
				isSuccess = true;
				trCallback.failed(1,tag);
			}
			timer.cancel();
		}
	};

}
