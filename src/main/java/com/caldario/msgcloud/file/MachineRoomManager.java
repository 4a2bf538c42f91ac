/*
 * Asks the file machine service for the servers behind the big file, small file and friend file
 * keys, and records each returned address through the configured Action. getFileServerRoom
 * serializes the request, wraps it in a packet and sends it through the shared SocketCommend. The
 * reply arrives later in the anonymous callback. The static getState is shared by every call and
 * moves from getting to success or failed.
 */
package com.caldario.msgcloud.file;

import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.file.proto.ServiceEnter.ServiceEnterAck;
import com.caldario.msgcloud.file.proto.ServiceEnter.ServiceEnterReq;
import com.caldario.msgcloud.file.proto.ServiceEnter.serverinfo;
import com.caldario.msgcloud.file.util.ServiceEnterKey;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler.CallBack;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.SocketCommend.SendContext;
import com.caldario.tcplib.nettao.pkg.FilePkg;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;
import com.caldario.tcplib.util.Action;
import com.caldario.tcplib.util.RC4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachineRoomManager {
	/**
	 * Progress of the most recent request; each new call sets it back to getting, even while an
	 * earlier request is still in flight.
	 */
	private static final int GET_STATE_NOT_GET = 0,GET_STATE_GETTING = 1,GET_STATE_SUCCESS = 2,GET_STATE_FAILED = 3;
	private static final int VER_CODE = 1;
	private static int getState = GET_STATE_NOT_GET;
	
	public static void getFileServerRoom(int userId,int clientType){
		getState = GET_STATE_GETTING;
		ServiceEnterReq.Builder builder = ServiceEnterReq.newBuilder();
		builder.setDwuserId(userId);
		builder.setCtermType(clientType);
		builder.addKeys(ServiceEnterKey.SERVICE_ENTER_BIG_FILE);
		builder.addKeys(ServiceEnterKey.SERVICE_ENTER_SMALL_FILE);
		builder.addKeys(ServiceEnterKey.SERVICE_ENTER_FRIEND_CIRCLE);
		byte[] data = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			builder.build().writeTo(bos);
			data = bos.toByteArray();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		NetPkg pkg = new NetPkg();
		PkgHead head = new PkgHead();
		head.setCmd(120);
		head.setVer(VER_CODE);
		head.setCrypto((byte) 1);
		pkg.setPkgHead(head);
		FilePkg f = new FilePkg();
		f.setChildCmd(0);
		f.setData(data);
		pkg.setPkgData(data);
		
		// Replies with command 121 are handled by SampleCmdHandler for this send.
		Map<Integer,Class> handlerClazzs = new HashMap<Integer, Class>();
		handlerClazzs.put(121, SampleCmdHandler.class);
		SocketCommend fileSocket = SocketCommend.getInstance();
		SendContext context = new SendContext();
		context.action = Configuration.getAction().getFileMachineAction();
		context.callback = new CallBack() {
			
			@Override
			public void error(Exception e, Object tag) {
				getState = GET_STATE_FAILED;
			}
			
			@Override
			public void callBack(int state, NetPkg pkg, Object tag)
					throws Exception {
				// Success is recorded as soon as a reply arrives, before its payload is parsed.
				getState = GET_STATE_SUCCESS;
				ServiceEnterAck ack = ServiceEnterAck.parseFrom(pkg.getPkgData());
				List<serverinfo> list = ack.getServersList();
				// Each server address arrives RC4-encrypted with Action.FILE_KEY; it is decoded to
				// a string and stored under the key string the server sent with it.
				for(serverinfo info : list){
					Configuration.getAction().setFileEnterAction(new String(RC4.RC4Base(info.getBytesservers().toByteArray(), Action.FILE_KEY)), 
							info.getStrkey());
				}
			}
		};
		context.handlerClass = handlerClazzs;
		fileSocket.sendPkg(pkg, context);
	}
	
	
}
