/*
 * Keeps an MCToken fresh by sending a refresh-token request (command 1002) right away and then
 * every nine minutes on its own java.util.Timer thread. Each run builds a send context if none
 * exists and sends it through the shared SocketCommend. The reply arrives in refreshTokenCallback,
 * which closes that socket, clears the context, and then either writes the new values into the
 * MCToken or stops the refresh. Transport errors are retried after 500 ms up to three times before
 * the refresh is stopped.
 */
package com.caldario.msgcloud.login.util;

import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.proto.Login;
import com.caldario.tcplib.nettao.NetSocketHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RefreshTokenTask extends TimerTask{

	private Timer timer;
	private final int ver = 1;
	private final int maxErrCount = 3;//最大错误次数
	private int errorCount;//错误次数计数器
	//刷新token循环时间
	private final int circle = 9 * 60 * 1000;
	
	private MCToken mcToken;
	private SocketCommend.SendContext context;
	
	public RefreshTokenTask(MCToken token){
		mcToken = token;
		timer = new Timer();
	}
	
	public void startRefresh(){
		// A TimerTask can be scheduled only once, so calling startRefresh again, or after
		// stopRefresh, throws IllegalStateException.
		timer.schedule(this, 0,circle);
	}
	
	public void stopRefresh(){
		cancel();
		timer.cancel();
		timer = null;
		// After this the instance cannot be restarted; a new task must be created.
		mcToken = null;
	}
	
	@Override
	public void run() {
		refreshToken();
	}
	
	private void refreshToken(){
		PkgHead head = getHeader();
		NetPkg pkg = new NetPkg();
		pkg.setPkgHead(head);
		pkg.setPkgData(getPkgData());
		
		// The context is cleared after each reply or socket close, so each cycle normally opens a
		// fresh one.
		if(context == null){
			context = getSendContext();
		}
		
		SocketCommend commend = SocketCommend.getInstance();
		commend.sendPkg(pkg, context);
	}
	
	private PkgHead getHeader(){
		PkgHead head = new PkgHead();
		head.setCmd(1002);
		head.setVer(ver);
		
		return head;
	}
	
	private SocketCommend.SendContext getSendContext(){
		Map<Integer,Class> classMap = new HashMap<Integer,Class>();
		// Replies with command 1003 are dispatched to SampleCmdHandler, which invokes
		// refreshTokenCallback.
		classMap.put(1003, SampleCmdHandler.class);
		
		SocketCommend.SendContext sendContext = new SocketCommend.SendContext();
		sendContext.action = Configuration.getAction().getLoginAction();
		sendContext.callback = refreshTokenCallback;
		sendContext.handlerClass = classMap;
		sendContext.tag = mcToken;
		
		return sendContext;
	}
	
	private byte[] getPkgData(){
		Login.refreshTokenReq.Builder build = Login.refreshTokenReq.newBuilder();
		build.setStrgrantType(mcToken.getApplyInfo().getGrantType());
		build.setDwclientId(mcToken.getApplyInfo().getClientId());
		build.setStrclientSecret(mcToken.getApplyInfo().getClientSecret());
		build.setStrrefreshToken(mcToken.getRefreshToken());
		
		return build.build().toByteArray();
	}
	

	/**
	 * 访问服务器回调
	 */
	private SampleCmdHandler.CallBack refreshTokenCallback = new SampleCmdHandler.CallBack() {
		
		@Override
		public void callBack(int status, NetPkg pkg, Object tag)throws Exception {
			// Any reply counts as contact, so the error budget starts again for the next cycle.
			errorCount = 0;
			SocketCommend.getInstance().closeSocket(context);
			context = null;
			
			byte[] data = pkg.getPkgData();
			if(data != null){
				Login.refreshTokenAck ack = Login.refreshTokenAck.parseFrom(data);
				System.out.println("RefreshToken :: callback"+" || iresult="+ack.getDwresult());
				if(ack.getDwresult() != 0){//刷新token失败，关闭自动刷新服务
					stopRefresh();
				}else{//刷新token成功，替换掉当前token数据
					// Updates the token passed to the constructor in place, through its camelCase
					// setters.
					mcToken.setAccessToken(ack.getStraccessToken());
					mcToken.setExpiresIn(ack.getDwexpiresIn());
					mcToken.setRefreshToken(ack.getStrrefreshToken());
					mcToken.setOpenId(ack.getStropenid());
				}
			}else{//包数据为空，关闭自动刷新服务
				stopRefresh();
			}
		}
		
		@Override
		public void socketClose(NetSocketHandler client) {
			// Dropping the context makes the next run build a new one.
			context = null;
		}
		
		@Override
		public void error(Exception e, Object tag) {
			//处理错误回调，如果错误次数超出失败次数，则认为自动刷新服务失败
			if(errorCount < maxErrCount){
				// errorCount is checked before the resend and incremented after it, so three
				// resends happen before a fourth error stops the refresh; the sleep and the resend
				// run on the thread that reported the error.
				try {
					Thread.sleep(500);
					refreshToken();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				errorCount++;
			}else{
				stopRefresh();
			}
		}
	};
	
}
