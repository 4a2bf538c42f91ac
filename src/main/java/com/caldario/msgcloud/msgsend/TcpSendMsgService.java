/*
 * Sends chat messages, fetches personal, group and broadcast messages, counts group messages and
 * changes message status over a TCP channel. Each call builds a protobuf request, wraps it in a
 * NetPkg whose head carries a command number and a random id, and sends it through SocketCommend.
 * Before the first send, takeRight runs a handshake through TakeRightService, and calls made
 * during it wait in waitTask. Replies arrive in the SampleCmdHandler.CallBack field, which picks a
 * result method by command. That method finds the pending entry by the echoed id and fires the
 * caller's callback, while run fails entries still waiting after timeOut.
 */
package com.caldario.msgcloud.msgsend;

import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.i.CommonCallback;
import com.caldario.msgcloud.i.NetHandler;
import com.caldario.msgcloud.i.QueryBroadcastMsgCallback;
import com.caldario.msgcloud.i.QueryGroupMsgCallback;
import com.caldario.msgcloud.i.QueryGroupMsgCountCallback;
import com.caldario.msgcloud.i.QueryMsgCallback;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.i.TakeRightCallback;
import com.caldario.msgcloud.login.TakeRightService;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.msgsend.proto.MsgSend.changeMessageStatusAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.changeMessageStatusReq;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getBroadcastMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getBroadcastMessageReq;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMessageReq;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMsgCountAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMsgCountInfo;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMsgCountReq;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getMessageReq;
import com.caldario.msgcloud.msgsend.proto.MsgSend.saveMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.saveMessageReq;
import com.caldario.msgcloud.util.MsgCloudTimerTask;
import com.caldario.tcplib.nettao.NetSocketHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.SocketCommend.SendContext;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The constructor registers this Runnable with MsgCloudTimerTask; run is the timeout sweep over
 * the three pending lists.
 */
public class TcpSendMsgService implements Runnable{
	/**
	 * Written as the version into every request head built below.
	 */
	private final int ver = 1;
	private MCToken token;
	private TakeRightService takeRightService;
	/**
	 * Built fresh by getContext at each handshake and set to null in socketClose; every sendPkg
	 * and closeSocket uses whatever value it holds at that moment.
	 */
	private SendContext context;
	/**
	 * Milliseconds a pending request may wait before run fails it; a request sent at t=0 fails on
	 * the first sweep after t=10000.
	 */
	private final int timeOut = 10000;
	// 0: not connected, 1: taking right in progress, 3: right granted
	private int connectStatus = 0;
	private MsgCloudCommand command;
	/**
	 * Requests that arrived while the handshake was in progress; takeRightSuccess runs and clears
	 * them.
	 */
	private List<NetHandler> waitTask = new CopyOnWriteArrayList<NetHandler>();
	/**
	 * Save requests waiting for their reply, matched by rndId in sendMsgResult and expired in run.
	 */
	private List<MsgData> sendList = new CopyOnWriteArrayList<MsgData>();
	/**
	 * Shared by all four query kinds, so one list mixes callback types and only the random id
	 * tells entries apart.
	 */
	private List<QueryMsgBean> queryMsgList = new CopyOnWriteArrayList<QueryMsgBean>();
	/**
	 * Status-change requests waiting for a reply on either status command.
	 */
	private List<QueryMsgBean> changeMsgList = new CopyOnWriteArrayList<QueryMsgBean>();

	/**
	 * The token must be set with setToken before the first request, because takeRight and the
	 * request builders read it.
	 */
	public TcpSendMsgService(MsgCloudCommand command)
	{
		this.command = command;
		MsgCloudTimerTask.getInstance().registerListener(this);
	}
	
	/**
	 * An existing TakeRightService gets the new token too; if there is none yet, takeRight later
	 * builds one from this token.
	 */
	public void setToken(MCToken tok)
	{
		this.token = tok;
		if (takeRightService != null)
		{
			takeRightService.setToken(tok);
		}
	}
	
	public void sendMsg(saveMessageReq.Builder  req, SendMsgCallback callback)
	{
		// State 3 sends at once; otherwise takeRight decides again under its lock whether to start
		// the handshake, queue the request, or send it. The state 1 and else branches pass the
		// same arguments, and so do those of the other entry methods below.
		if (connectStatus == 3)
		{
			sendMsgReq(req,callback);
		}
		else if (connectStatus == 1)
		{
			takeRight(new SendMsgTakeRightCallback(req,callback), callback);
		}
		else
		{
			takeRight(new SendMsgTakeRightCallback(req,callback), callback);
		}
	}
	
	/**
	 * type selects the command: QueryMsgType.QUERY_MSG_TYPE_QUN sends 5008, any other value 5002.
	 */
	public void changeMsgStatus( int msgStatus,final Iterable<String> messageIds, final CommonCallback callback,int type)
	{
		if (connectStatus == 3)
		{
			changeMsgStautsReq( msgStatus, messageIds,callback,type);
		}
		else if (connectStatus == 1)
		{
			takeRight(new ChangeMsgStatusTakeRightCallback( msgStatus, messageIds,callback,type), callback);
		}
		else
		{
			takeRight(new ChangeMsgStatusTakeRightCallback( msgStatus, messageIds,callback,type), callback);
		}
	}
	
	/**
	 * queryMsgType selects the command in getQueryMsgHead, and the reply is parsed as a
	 * getMessageAck either way.
	 */
	public void queryMsg(int beginIndex,int msgCount,int getReadedMsg,final QueryMsgCallback callback,int queryMsgType)
	{
		if (connectStatus == 3)
		{
			queryMsgReq( beginIndex, msgCount, getReadedMsg,callback,queryMsgType);
		}
		else if (connectStatus == 1)
		{
			takeRight(new QueryMsgTakeRightCallback( beginIndex, msgCount, getReadedMsg,callback,queryMsgType), callback);
		}
		else
		{
			takeRight(new QueryMsgTakeRightCallback( beginIndex, msgCount, getReadedMsg,callback,queryMsgType), callback);
		}
	}

	/**
	 * Unlike queryMsg, appId comes from the caller and not from the token.
	 */
	public void queryGroupMsg(int appId, int groupId, int groupType, String beginMsgId,
			String endMsgId, QueryGroupMsgCallback callback, int pageSize)
	{
		if (connectStatus == 3)
		{
			queryGroupMsgReq( appId,groupId,groupType,beginMsgId,endMsgId,callback,pageSize);
		}
		else if (connectStatus == 1)
		{
			takeRight(new QueryGroupMsgTakeRightCallback( appId,groupId,groupType,beginMsgId,endMsgId,callback,pageSize), callback);
		}
		else
		{
			takeRight(new QueryGroupMsgTakeRightCallback( appId,groupId,groupType,beginMsgId,endMsgId,callback,pageSize), callback);
		}
	}
	
	/**
	 * The groupCounts builders are added to the request as they stand when it is built, which
	 * after a handshake is later than this call.
	 */
	public void queryGroupMsgCount(int appId, ArrayList<getGroupMsgCountInfo.Builder> groupCounts,QueryGroupMsgCountCallback callback, int pageSize)
	{
		if (connectStatus == 3)
		{
			queryGroupMsgCountReq( appId,groupCounts,callback,pageSize);
		}
		else if (connectStatus == 1)
		{
			takeRight(new QueryGroupMsgCountTakeRightCallback( appId,groupCounts,callback,pageSize), callback);
		}
		else
		{
			takeRight(new QueryGroupMsgCountTakeRightCallback( appId,groupCounts,callback,pageSize), callback);
		}
	}

	/**
	 * Same gate as the other entry methods; the reply comes back as command 5013.
	 */
	public void queryBroadcastMsg(int appId, String beginId, int pageSize,QueryBroadcastMsgCallback callback)
	{
		if (connectStatus == 3)
		{
			queryBroadcastMsgReq(appId, beginId, pageSize,callback);
		}
		else if (connectStatus == 1)
		{
			takeRight(new QueryBroadcastTakeRightCallback( appId,beginId,callback, pageSize), callback);
		}
		else
		{
			takeRight(new QueryBroadcastTakeRightCallback(appId, beginId, callback, pageSize), callback);
		}
	}
	
	/**
	 * After socketClose has run, context is null, and that null is what this passes.
	 */
	public void closeSocket()
	{
		SocketCommend.getInstance().closeSocket(context);
	}
	
	/**
	 * One pending query or status change: the random id that the reply echoes, the caller's
	 * callback kept as Object because the lists mix callback types, and the send time that run
	 * compares with timeOut.
	 */
	private class QueryMsgBean
	{
		private int rndId;
		private Object mCb ;
		private long sendTime;
		private int requestType;
		public QueryMsgBean(int rndId,Object callback,int requestType)
		{
			this.rndId = rndId;
			this.mCb = callback;
			sendTime = System.currentTimeMillis();
			this.requestType = requestType;
		}
	}
	
	/**
	 * Serves as the TakeRightCallback when this request starts a handshake, and as the NetHandler
	 * when it is queued in waitTask or run directly in state 3.
	 */
	private class QueryMsgTakeRightCallback implements TakeRightCallback, NetHandler
	{
		private int beginIndex;
		private int msgCount;
		private int getReadedMsg;
		private QueryMsgCallback callback;
		private int queryMstType;
		public QueryMsgTakeRightCallback(int beginIndex,int msgCount,int getReadedMsg,QueryMsgCallback cb,int type)
		{
			this.beginIndex = beginIndex;
			this.msgCount = msgCount;
			this.getReadedMsg = getReadedMsg;
			this.callback = cb;
			this.queryMstType = type;
		}
		
		public void success(Object tag)
		{
			// takeRightSuccess sets state 3 and drains waitTask before this request is sent.
			takeRightSuccess(tag);
			queryMsgReq(beginIndex, msgCount, getReadedMsg,callback,queryMstType);
		}
		
		public void failed(int errCode,Object tag)
		{
			takeRightFailed(errCode, tag);
			// Codes 4 and 1 end in a failure for the caller. Any other code goes to
			// command.reLogin, which gets a login callback carrying the same query arguments.
			if (errCode == 4||errCode == 1)
			{
				// The tag is the callback handed to takeRight, so it is checked by type before the
				// cast.
				if(tag!=null&&tag instanceof QueryMsgCallback)
				{
					QueryMsgCallback callback = (QueryMsgCallback) tag;
					if (callback != null)
					{
						callback.failed(errCode,null);
					}
				}
			}
			else
			{
				command.reLogin(command.new QueryMsgLoginCallback( beginIndex,msgCount,getReadedMsg,(QueryMsgCallback)tag,queryMstType),tag);
			}
		}

		@Override
		public void invoke() {
			queryMsgReq(beginIndex, msgCount, getReadedMsg,callback,queryMstType);
			
		}
	}
	
	/**
	 * Unlike the personal query, success and invoke go back through the public queryGroupMsg.
	 * Because state is 3 by then, that call sends the request at once.
	 */
	private class QueryGroupMsgTakeRightCallback implements TakeRightCallback, NetHandler
	{
		private int appId; 
		private int groupId;
		private int groupType; 
		private String beginMsgId;
		private String endMsgId;
		private int pageSize;
		private QueryGroupMsgCallback callback;
		public QueryGroupMsgTakeRightCallback(int appId, int groupId,int groupType, String beginMsgId,
				String endMsgId, QueryGroupMsgCallback callback, int pageSize)
		{
			this.appId = appId;
			this.groupId = groupId;
			this.groupType = groupType;
			this.beginMsgId = beginMsgId;
			this.endMsgId = endMsgId;
			this.pageSize = pageSize;
			this.callback = callback;
		}
		
		public void success(Object tag)
		{
			takeRightSuccess(tag);
			queryGroupMsg(appId, groupId, groupType, beginMsgId, endMsgId,callback,pageSize);
		}
		
		public void failed(int errCode,Object tag)
		{
			takeRightFailed(errCode, tag);
			if (errCode == 4||errCode == 1)
			{
				if(tag!=null&&tag instanceof QueryGroupMsgCallback)
				{
					QueryGroupMsgCallback callback = (QueryGroupMsgCallback) tag;
					if (callback != null)
					{
						callback.failed(errCode,null);
					}
				}
			}
			else
			{
				command.reLogin(command.new QueryGroupMsgLoginCallback(appId,groupId,groupType,beginMsgId,endMsgId,this.callback,pageSize),tag);
			}
		}

		@Override
		public void invoke() {
			queryGroupMsg(appId, groupId, groupType, beginMsgId, endMsgId,callback,pageSize);
		}
	}
	
	/**
	 * The same pattern for group counts; the ArrayList reference is kept, not copied.
	 */
	private class QueryGroupMsgCountTakeRightCallback implements TakeRightCallback, NetHandler
	{
		private int appId; 
		private ArrayList<getGroupMsgCountInfo.Builder> groupCounts;
		private int pageSize;
		private QueryGroupMsgCountCallback callback;
		public QueryGroupMsgCountTakeRightCallback(int appId, ArrayList<getGroupMsgCountInfo.Builder> groupCounts,QueryGroupMsgCountCallback callback, int pageSize)
		{
			this.appId = appId;
			this.groupCounts = groupCounts;
			this.pageSize = pageSize;
			this.callback = callback;
		}
		
		public void success(Object tag)
		{
			takeRightSuccess(tag);
			queryGroupMsgCount(appId, groupCounts, callback,pageSize);
		}
		
		public void failed(int errCode,Object tag)
		{
			takeRightFailed(errCode, tag);
			if (errCode == 4||errCode == 1)
			{
				if(tag!=null&&tag instanceof QueryGroupMsgCountCallback)
				{
					QueryGroupMsgCountCallback callback = (QueryGroupMsgCountCallback) tag;
					if (callback != null)
					{
						callback.failed(errCode,null);
					}
				}
			}
			else
			{
				command.reLogin(command.new QueryGroupMsgCountLoginCallback(appId,groupCounts,this.callback,pageSize),tag);
			}
		}

		@Override
		public void invoke() {
			queryGroupMsgCount(appId, groupCounts, callback,pageSize);
		}
	}

	/**
	 * The same pattern for broadcast queries; reLogin receives this object's own callback rather
	 * than the tag.
	 */
	private class QueryBroadcastTakeRightCallback implements TakeRightCallback, NetHandler
	{
		private int appId; 
		private String beginMsgId;
		private int pageSize;
		private QueryBroadcastMsgCallback callback;
		public QueryBroadcastTakeRightCallback(int appId, String beginMsgId,QueryBroadcastMsgCallback callback, int pageSize)
		{
			this.appId = appId;
			this.beginMsgId = beginMsgId;
			this.pageSize = pageSize;
			this.callback = callback;
		}
		
		public void success(Object tag)
		{
			takeRightSuccess(tag);
			queryBroadcastMsg(appId, beginMsgId, pageSize,callback);
		}
		
		public void failed(int errCode,Object tag)
		{
			takeRightFailed(errCode, tag);
			if (errCode == 4||errCode == 1)
			{
				if(tag!=null&&tag instanceof QueryBroadcastMsgCallback)
				{
					QueryBroadcastMsgCallback callback = (QueryBroadcastMsgCallback) tag;
					if (callback != null)
					{
						callback.failed(errCode,null);
					}
				}
			}
			else
			{
				command.reLogin(command.new QueryBroadcastMsgLoginCallback(appId,beginMsgId,this.callback,pageSize),tag);
			}
		}

		@Override
		public void invoke() {
			queryBroadcastMsg(appId, beginMsgId, pageSize,callback);
		}
	}
	
	/**
	 * The pending entry is added before sendPkg, so a fast reply can already find it by the head's
	 * rnd_num, which getQueryMsgData also writes into ddwid64.
	 */
	private void queryMsgReq(int beginIndex,int msgCount,int getReadedMsg,final QueryMsgCallback callback,int queryMsgType)
	{
		NetPkg netPkg = new NetPkg();
		netPkg.setPkgHead(getQueryMsgHead(queryMsgType));
		netPkg.setPkgData(getQueryMsgData(beginIndex,msgCount,getReadedMsg, netPkg.getPkgHead().getRnd_num()));
		queryMsgList.add(new QueryMsgBean(netPkg.getPkgHead().getRnd_num(), callback,5004));
		SocketCommend.getInstance().sendPkg(netPkg, context);
	}
	
	/**
	 * The group query is matched later through the head's rnd_num, which is written into ddwid64.
	 */
	private void queryGroupMsgReq(int appId, int groupId,int groupType, String beginMsgId,
			String endMsgId,final QueryGroupMsgCallback callback,int pageSize)
	{
		
		NetPkg netPkg = new NetPkg();
		netPkg.setPkgHead(getQueryGroupMsgHead());
		netPkg.setPkgData(getQueryGroupMsgData( appId,  groupId, groupType,  beginMsgId,
				 endMsgId, netPkg.getPkgHead().getRnd_num(),pageSize));
		queryMsgList.add(new QueryMsgBean(netPkg.getPkgHead().getRnd_num(), callback,5010));
		SocketCommend.getInstance().sendPkg(netPkg, context);
	}
	
	/**
	 * The request goes out as command 5016 and its reply as 5017; the random id is matched the
	 * same way.
	 */
	private void queryGroupMsgCountReq(int appId, ArrayList<getGroupMsgCountInfo.Builder> groupCounts,QueryGroupMsgCountCallback callback,int pageSize)
	{
		
		NetPkg netPkg = new NetPkg();
		netPkg.setPkgHead(getQueryGroupMsgCountHead());
		netPkg.setPkgData(getQueryGroupMsgCountData( appId, groupCounts, netPkg.getPkgHead().getRnd_num(),pageSize));
		queryMsgList.add(new QueryMsgBean(netPkg.getPkgHead().getRnd_num(), callback,5016));
		SocketCommend.getInstance().sendPkg(netPkg, context);
	}

	/**
	 * The request goes out as command 5012; queryBroadcastMsgResult looks up the same random id in
	 * queryMsgList.
	 */
	private void queryBroadcastMsgReq(int appId, String beginId, int pageSize,QueryBroadcastMsgCallback callback)
	{
			NetPkg netPkg = new NetPkg();
			netPkg.setPkgHead(getBroadcastMsgHead());
			netPkg.setPkgData(getQueryBroadcastMsgData(appId, beginId, pageSize, netPkg.getPkgHead().getRnd_num()));
			queryMsgList.add(new QueryMsgBean(netPkg.getPkgHead().getRnd_num(), callback,5012));
			SocketCommend.getInstance().sendPkg(netPkg, context);
	}
	
	/**
	 * For a status change, failure code 4 or 1 reports failed(1) to the caller. Any other code
	 * goes to command.reLogin with a ConnectMsgPushLoginCallback.
	 */
	private class ChangeMsgStatusTakeRightCallback implements TakeRightCallback, NetHandler
	{
		private int msgStatus;
		private Iterable<String> messageIds;
		private CommonCallback callback;
		private int type;
		public ChangeMsgStatusTakeRightCallback(int msgStatus,Iterable<String> messageIds,CommonCallback cb,int type)
		{
			this.msgStatus = msgStatus;
			this.messageIds = messageIds;
			this.callback = cb;
			this.type = type;
		}
		
		@Override
		public void invoke() {
			changeMsgStatus(msgStatus, messageIds,callback,type);
			
		}

		@Override
		public void success(Object tag) {
			takeRightSuccess(tag);
			changeMsgStatus(msgStatus, messageIds,callback,type);
			
		}

		@Override
		public void failed(int errCode,Object tag) {
			takeRightFailed(errCode, tag);
			if (errCode == 4||errCode == 1)
			{
				if (callback != null)
				{
					callback.failed(1);
				}
			}
			else
			{
				command.reLogin(command.new ConnectMsgPushLoginCallback(),tag);
			}
			
		}
		
	}
	
	/**
	 * The entry goes into changeMsgList rather than queryMsgList, so only changeMsgStatusResult
	 * and the last sweep in run see it.
	 */
	private void changeMsgStautsReq(int msgStatus,Iterable<String> messageIds,CommonCallback callback,int type)
	{
		NetPkg netPkg = new NetPkg();
		netPkg.setPkgHead(getChangeMsgStatusHead(type));
		netPkg.setPkgData(getChangeMsgStatusData( msgStatus, messageIds,netPkg.getPkgHead().getRnd_num()));
		changeMsgList.add(new QueryMsgBean(netPkg.getPkgHead().getRnd_num(), callback,5002));
		SocketCommend.getInstance().sendPkg(netPkg, context);
	}
	
	
	
	/**
	 * For a chat send, failure code 4 or 1 reports the request back with the current time in
	 * seconds. Any other code goes to reLogin with the request and callback.
	 */
	private class SendMsgTakeRightCallback implements TakeRightCallback, NetHandler
	{
		private saveMessageReq.Builder req;
		private SendMsgCallback callback;
		private SendMsgTakeRightCallback(saveMessageReq.Builder data,SendMsgCallback call)
		{
			this.req = data;
			this.callback = call;
		}
		@Override
		public void success(Object tag) {
			takeRightSuccess(tag);
			sendMsgReq( req,callback);
		}

		@Override
		public void failed(int errCode,Object tag) {
			takeRightFailed(errCode, tag);
			if (errCode == 4||errCode == 1)
			{
				if (callback != null)
				{
					callback.failed(1, req, System.currentTimeMillis()/1000);
				}
			}
			else
			{
				command.reLogin(command.new SendMsgLoginCallback( req, callback),tag);
			}
		}

		@Override
		public void invoke() {
			sendMsgReq( req,callback);
			
		}
	}
	
	/**
	 * One unanswered save request; the builder is kept so the ids the server assigns can be
	 * written into it before success is reported.
	 */
	private class MsgData
	{
		private saveMessageReq.Builder req;
		private int rndId;
		private SendMsgCallback callback;
		private long sendTime;
		public MsgData(saveMessageReq.Builder data, int rndNum,
				SendMsgCallback cb) {
			req = data;
			rndId = rndNum;
			callback = cb;
			sendTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * The correlation id is the head's rnd_ver, not rnd_num as in the query paths, and it goes
	 * into the request's ddwid64 before build(). The builder is changed in place and that same
	 * builder is stored in MsgData.
	 */
	private void sendMsgReq(saveMessageReq.Builder  req,SendMsgCallback callback)
	{
		System.out.println("TcpSendMsgService start sendMsg");
		NetPkg data = new NetPkg();
		data.setPkgHead(getSendMsgHead());
		req.setDdwid64(data.getPkgHead().getRnd_ver());
		data.setPkgData(getSendMsgData(req.build()));
		sendList.add(new MsgData(req, data.getPkgHead().getRnd_ver(),callback));
		SocketCommend.getInstance().sendPkg(data, context);
		System.out.println("pkg.getBytes()="+data.getBytes().limit());
	}
	
	/**
	 * Finds the entry whose rndId equals the echoed ddwid64, removes it, and then reports. If no
	 * entry is found, for example because run already expired it, nothing is reported. Result 0 is
	 * success; any other value goes to failed with that code.
	 */
	private void sendMsgResult(saveMessageAck ack,int rnd)
	{
		MsgData data = null;
		for(MsgData d:sendList)
		{
			if (d.rndId==ack.getDdwid64())
			{
				data = d;
				break;
			}
		}
		if (data!=null)
		{
			sendList.remove(data);
		}
		if (ack.getDwresult() == 0)
		{
			if (data != null)
			{
				System.out.println("sendMsgResult strid="+ack.getStrmessageuniqueid()+"data.callback="+data.callback);
				// The server's message id and unique id are written into the caller's builder, so
				// success sees them on the request it gets back.
				data.req.setStrmessageid(ack.getStrmessageid());
				data.req.setStrmessageuniqueid(ack.getStrmessageuniqueid());
				if (data.callback != null)
				{
					data.callback.success(data.req, ack.getDwcreatetime());
				}
			}
		}
		else
		{
			System.out.println("sendMsgResult failed ack.getDwresult()="+ack.getDwresult());
			if (data != null )
			{
				if (data.callback != null)
				{
					data.callback.failed(ack.getDwresult(), data.req, ack.getDwcreatetime());
				}
			}
		}
	}
	

	/**
	 * Handles replies to both status commands. Result 0 calls success(null), any other result
	 * calls failed(null), and an unmatched reply is dropped.
	 */
	private void changeMsgStatusResult(changeMessageStatusAck ack)
	{
		QueryMsgBean data = null;
		for(QueryMsgBean d:changeMsgList)
		{
			if (d.rndId==ack.getDdwid64())
			{
				data = d;
				break;
			}
		}
		if (data!=null)
		{
			changeMsgList.remove(data);
		}
		if (ack.getDwresult() == 0)
		{
			if (data != null)
			{
				CommonCallback callback = (CommonCallback) data.mCb;
				callback.success(null);
			}
		}
		else
		{
			if (data != null )
			{
				CommonCallback callback = (CommonCallback) data.mCb;
				callback.failed(null);
			}
		}
	}
	
	/**
	 * Only this handler passes the raw package to failed, along with the result code.
	 */
	private void queryGroupMsgResult(getGroupMessageAck ack,NetPkg pkg)
	{

		QueryMsgBean data = null;
		for(QueryMsgBean d:queryMsgList)
		{
			if (d.rndId==ack.getDdwid64())
			{
				data = d;
				break;
			}
		}
		if (data!=null)
		{
			queryMsgList.remove(data);
		}
		if (ack.getDwresult() == 0)
		{
			if (data != null && data.mCb != null)
			{
				System.out.println("TCPCommand:success:"+ack.getDwresult());
				QueryGroupMsgCallback callback = (QueryGroupMsgCallback) data.mCb;
				callback.success(ack,null);
			}
		}
		else
		{
			if (data != null  && data.mCb != null)
			{
				System.out.println("TCPCommand:failed:"+ack.getDwresult());
				QueryGroupMsgCallback callback = (QueryGroupMsgCallback) data.mCb;
				callback.failed(ack.getDwresult(),pkg);
			}
		}
	
	}
	
	/**
	 * The instanceof check lets a count reply that matches an entry of another query kind be
	 * removed without a callback.
	 */
	private void queryGroupMsgCountResult(getGroupMsgCountAck ack)
	{

		QueryMsgBean data = null;
		for(QueryMsgBean d:queryMsgList)
		{
			if (d.rndId==ack.getDdwid64())
			{
				data = d;
				break;
			}
		}
		if (data!=null)
		{
			queryMsgList.remove(data);
		}
		if (ack.getDwresult() == 0)
		{
			if (data != null && data.mCb != null && data.mCb instanceof QueryGroupMsgCountCallback)
			{
				QueryGroupMsgCountCallback callback = (QueryGroupMsgCountCallback) data.mCb;
				callback.success(ack,null);
			}
		}
		else
		{
			if (data != null  && data.mCb != null && data.mCb instanceof QueryGroupMsgCountCallback)
			{
				QueryGroupMsgCountCallback callback = (QueryGroupMsgCountCallback) data.mCb;
				callback.failed(ack.getDwresult(),null);
			}
		}
	
	}

	/**
	 * Handles replies to both personal query commands; the stored callback is cast to
	 * QueryMsgCallback without a type check.
	 */
	private void queryMsgResult(getMessageAck ack)
	{

		QueryMsgBean data = null;
		for(QueryMsgBean d:queryMsgList)
		{
			if (d.rndId==ack.getDdwid64())
			{
				data = d;
				break;
			}
		}
		if (data!=null)
		{
			queryMsgList.remove(data);
		}
		if (ack.getDwresult() == 0)
		{
			if (data != null && data.mCb != null)
			{
				QueryMsgCallback callback = (QueryMsgCallback) data.mCb;
				callback.success(ack,null);
			}
		}
		else
		{
			if (data != null  && data.mCb != null)
			{
				QueryMsgCallback callback = (QueryMsgCallback) data.mCb;
				callback.failed(ack.getDwresult(),null);
			}
		}
	
	}

	/**
	 * Matched in the shared queryMsgList just like the other queries; result 0 is success,
	 * anything else is a failure with that code.
	 */
	private void queryBroadcastMsgResult(getBroadcastMessageAck ack)
	{

		QueryMsgBean data = null;
		for(QueryMsgBean d:queryMsgList)
		{
			if (d.rndId==ack.getDdwid64())
			{
				data = d;
				break;
			}
		}
		if (data!=null)
		{
			queryMsgList.remove(data);
		}
		if (ack.getDwresult() == 0)
		{
			if (data != null && data.mCb != null)
			{
				QueryBroadcastMsgCallback callback = (QueryBroadcastMsgCallback) data.mCb;
				callback.success(ack,null);
			}
		}
		else
		{
			if (data != null  && data.mCb != null)
			{
				QueryBroadcastMsgCallback callback = (QueryBroadcastMsgCallback) data.mCb;
				callback.failed(ack.getDwresult(),null);
			}
		}
	}
	
	/**
	 * Every reply on the channel arrives here. The head's command picks the protobuf type to parse
	 * and the result method to call, and commands with no case are ignored.
	 */
	private SampleCmdHandler.CallBack callback  = new SampleCmdHandler.CallBack() {
		
		@Override
		public void callBack(final int state, final NetPkg pkg, Object tag) throws Exception {
			int cmd = pkg.getPkgHead().getCmd();
			switch (cmd) {
			case 4001: {
				// The handshake reply's rnd_ver is kept as the session value in the context before
				// TakeRightService is told of success.
				context.sess = pkg.getPkgHead().getRnd_ver();
				takeRightService.success(state, pkg, tag);
				break;
			}
			case 5001: {
				saveMessageAck ack = saveMessageAck.parseFrom(pkg.getPkgData());
				sendMsgResult(ack, pkg.getPkgHead().getRnd_num());
				break;
			}
			// Replies to both status commands share one ack type and handler.
			case 5003:
			case 5009:{

				changeMessageStatusAck ack = changeMessageStatusAck.parseFrom(pkg.getPkgData());
				changeMsgStatusResult(ack);
				break;
			}
			// Replies to both personal query commands share getMessageAck.
			case 5005:
			case 5007:{
				getMessageAck ack = getMessageAck.parseFrom(pkg.getPkgData());
				queryMsgResult(ack);
				break;
			}
			case 5011:{
				getGroupMessageAck ack = getGroupMessageAck.parseFrom(pkg.getPkgData());
				queryGroupMsgResult(ack,pkg);
				break;
			}
			case 5013:{
				getBroadcastMessageAck ack = getBroadcastMessageAck.parseFrom(pkg.getPkgData());
				queryBroadcastMsgResult(ack);
				break;
			}
			case 5017:{
				getGroupMsgCountAck ack = getGroupMsgCountAck.parseFrom(pkg.getPkgData());
				queryGroupMsgCountResult(ack);
				break;
			}
			default:
				break;
			}
		}
		
		@Override
		public void error(Exception e, Object tag) {
			takeRightService.failed(e, tag);
		}

		@Override
		public void socketClose(final NetSocketHandler netSocket) {
			System.out.println("sendmsg channel close");
			connectStatus = 0;
			context = null;
			
		}

		@Override
		public void writeComplete(NetSocketHandler netSocket, long sendedLen,
				Object tag) throws Exception {
			
		}
	};
	
	/**
	 * Every request head sets only the command and version here; the random ids read back after
	 * setPkgHead come from PkgHead.
	 */
	private PkgHead getSendMsgHead()
	{
		PkgHead head = new PkgHead();
		head.setCmd(5000);
		head.setVer(ver);
		return head;
	}
	
	private byte[] getSendMsgData(saveMessageReq req)
	{
		return req.toByteArray();
	}
	
	/**
	 * For queryMsgType 2 the command is 5006; for 0, 3 or any other value it is 5004.
	 */
	private PkgHead getQueryMsgHead(int queryMsgType)
	{
		PkgHead head = new PkgHead();
		int cmd = 5004;
		if (queryMsgType == QueryMsgType.QUERY_MSG_TYPE_QUN)
		{
			cmd = 5006;
		}
		head.setCmd(cmd);
		head.setVer(ver);
		return head;
	}
	
	private PkgHead getQueryGroupMsgHead()
	{
		PkgHead head = new PkgHead();
		head.setCmd(5010);
		head.setVer(ver);
		return head;
	}

	private PkgHead getQueryGroupMsgCountHead()
	{
		PkgHead head = new PkgHead();
		head.setCmd(5016);
		head.setVer(ver);
		return head;
	}

	private PkgHead getBroadcastMsgHead()
	{
		PkgHead head = new PkgHead();
		head.setCmd(5012);
		head.setVer(ver);
		return head;
	}
	
	/**
	 * The app and user ids come from the token's apply info, so the token must be set.
	 */
	public byte[] getQueryMsgData(int beginIndex, int msgCount,int getReadedMsg,int rndId)
	{
		getMessageReq.Builder builder = getMessageReq.newBuilder();
		builder.setDwbeginindex(beginIndex);
		builder.setDwmaxcount(msgCount);
		builder.setDwappid(token.getApplyInfo().getAppId());
		builder.setDwuserid(token.getApplyInfo().getUserId());
		builder.setCneedreadedmsg(getReadedMsg);
		builder.setDdwid64(rndId);
		return builder.build().toByteArray();
	}

	public byte[] getQueryGroupMsgData(int appId, int groupId, int groupType, String beginMsgId,
                                       String endMsgId,int rndId,int pageSize)
	{
		getGroupMessageReq.Builder builder = getGroupMessageReq.newBuilder();
		builder.setDwappid(appId);
		builder.setDwgroupid(groupId);
		builder.setCgrouptype(groupType);
		builder.setStrbeginmessageid(beginMsgId);
		builder.setStrendmessageid(endMsgId);
		builder.setDwmaxcount(pageSize);
		builder.setDdwid64(rndId);
		return builder.build().toByteArray();
	}

	/**
	 * Each builder in groupCounts becomes one group entry, and an empty list sends a request with
	 * no groups.
	 */
	public byte[] getQueryGroupMsgCountData(int appId, ArrayList<getGroupMsgCountInfo.Builder> groupCounts,int rndId,int pageSize)
	{
		getGroupMsgCountReq.Builder builder = getGroupMsgCountReq.newBuilder();
		builder.setDwappid(appId);
		for (getGroupMsgCountInfo.Builder gc:groupCounts)
		{
			builder.addGroups(gc);
		}
		builder.setDdwid64(rndId);
		return builder.build().toByteArray();
	}

	/**
	 * Only the paging fields and the random id are set; the token is not read here.
	 */
	public byte[] getQueryBroadcastMsgData(int appId, String beginId, int pageSize,int rndId)
	{
		getBroadcastMessageReq.Builder builder = getBroadcastMessageReq.newBuilder();
		builder.setDdwid64(rndId);
		builder.setDwappid(appId);
		builder.setDwmaxcount(pageSize);
		builder.setStrbeginmessageid(beginId);
		return builder.build().toByteArray();
	}
	
	/**
	 * The same type split as getQueryMsgHead: 2 gives 5008, any other value 5002.
	 */
	private PkgHead getChangeMsgStatusHead(int type)
	{
		PkgHead head = new PkgHead();
		int cmd = 5002;
		if (type == QueryMsgType.QUERY_MSG_TYPE_QUN)
		{
			cmd = 5008;
		}
		head.setCmd(cmd);
		head.setVer(ver);
		return head;
	}
	
	/**
	 * Every id in msgIds is added as it is iterated; terminal type, user and app come from the
	 * token.
	 */
	private byte[] getChangeMsgStatusData( int msgStatus,Iterable<String> msgIds,int rndId)
	{
		changeMessageStatusReq.Builder builder = changeMessageStatusReq.newBuilder();
		builder.setCtermtype(token.getApplyInfo().getTermType());
		builder.setDwuserid(token.getApplyInfo().getUserId());
		builder.setStatus(msgStatus);
		builder.setDdwid64(rndId);
		builder.setDwappid(token.getApplyInfo().getAppId());
		for(String id:msgIds)
		{
			builder.addStrmessageid(id);
		}
		return builder.build().toByteArray();
	}
	
	/**
	 * Synchronized so two concurrent callers cannot both start a handshake. Only a caller that
	 * finds state 0 proceeds. The entry methods read the state without locking, so a later call
	 * that finds state 1 queues its request, and one that finds state 3 sends it now.
	 */
	private synchronized void takeRight(TakeRightCallback callback,Object sendMsgCall)
	{
		// Only the caller that finds state 0 moves it to 1 and starts the handshake; the callback
		// it passes is the one TakeRightService reports back to.
		if (connectStatus == 0)
		{
			connectStatus = 1;
			if (takeRightService == null)
			{
				// Built only once; later handshakes reuse it, and setToken keeps its token
				// current.
				takeRightService = new TakeRightService(token,token.getTcpMessageServer());
			}
			// A new context means the reply handler map and callback are set again for each
			// handshake.
			context = getContext();
			takeRightService.setTakeRightCallback(callback);
			takeRightService.getRight(sendMsgCall, context);
			System.out.println("tcpSendMsgService takeRight");
		}
		else if (connectStatus == 1)
		{
			// Each callback class here implements NetHandler too, so the cast holds for every
			// caller in this class.
			waitTask.add((NetHandler) callback);
		}
		else
		{
			((NetHandler) callback).invoke();
		}
	}

	/**
	 * State 3 is set before the queued handlers run, so their calls through the entry methods send
	 * directly instead of queuing again.
	 */
	private synchronized void takeRightSuccess(Object tag)
	{
		connectStatus = 3;
		for(NetHandler handler:waitTask)
		{
			handler.invoke();
		}
		waitTask.clear();
	}
	
	/**
	 * Resets to state 0 so the next call starts a new handshake. waitTask is not cleared, so
	 * queued requests run after a later success.
	 */
	private void takeRightFailed(int errCode,Object tag)
	{
		takeRightFailed();
	}
	
	private void takeRightFailed()
	{
		connectStatus = 0;
	}
	
	
	/**
	 * Maps the nine reply commands that the switch in callback handles to SampleCmdHandler. It
	 * targets the message store server, whereas TakeRightService was built with the TCP message
	 * server.
	 */
	private SendContext getContext()
	{
		Map<Integer, Class> handler = new HashMap<Integer, Class>();
		handler.put(5003, SampleCmdHandler.class);
		handler.put(5005, SampleCmdHandler.class);
		handler.put(5001, SampleCmdHandler.class);
		handler.put(4001, SampleCmdHandler.class);
		handler.put(5007, SampleCmdHandler.class);
		handler.put(5009, SampleCmdHandler.class);
		handler.put(5011, SampleCmdHandler.class);
		handler.put(5013, SampleCmdHandler.class);
		handler.put(5017, SampleCmdHandler.class);
		
		SendContext context = new SendContext();
		context.action = token.getMessageStoreTcpServer();
		context.callback = callback;
		context.handlerClass = handler;
		return context;
	}

	/**
	 * Each pass fails and removes every entry older than timeOut across all three pending lists;
	 * code 1 is the failure code used for timeouts.
	 */
	@Override
	public void run() {
		List<MsgData> tmpData = new CopyOnWriteArrayList<MsgData>();
		for(MsgData data:sendList)
		{
			if(System.currentTimeMillis()-data.sendTime>timeOut)
			{
				if (data.callback != null)
				{
					data.callback.failed(1, data.req,System.currentTimeMillis()/1000);
				}
				tmpData.add(data);
			}
		}
		
		sendList.removeAll(tmpData);
		
		List<QueryMsgBean> tmpBean = new CopyOnWriteArrayList<QueryMsgBean>();
		for(QueryMsgBean bean:queryMsgList)
		{
			if (System.currentTimeMillis()-bean.sendTime>timeOut)
			{
				// The shared list holds four callback types, so the failure call is chosen by the
				// callback's runtime type; an entry with a null callback is removed silently.
				if (bean.mCb instanceof QueryGroupMsgCallback)
				{
					((QueryGroupMsgCallback) bean.mCb).failed(1, null);
				}
				else if (bean.mCb instanceof QueryBroadcastMsgCallback)
				{
					((QueryBroadcastMsgCallback) bean.mCb).failed(1, null);
				}
				else if (bean.mCb instanceof QueryMsgCallback)
				{
					((QueryMsgCallback) bean.mCb).failed(1, null);
				}
				else if (bean.mCb instanceof QueryGroupMsgCountCallback)
				{
					((QueryGroupMsgCountCallback) bean.mCb).failed(1, null);
				}
				
				tmpBean.add(bean);
			}
		}
		
		if (!tmpBean.isEmpty())
		{
			queryMsgList.removeAll(tmpBean);
		}
		
		List<QueryMsgBean> tmpChange = new CopyOnWriteArrayList<QueryMsgBean>();
		for(QueryMsgBean bean:changeMsgList)
		{
			if (System.currentTimeMillis()-bean.sendTime>timeOut)
			{
				CommonCallback callback = (CommonCallback) bean.mCb;
				callback.failed(null);
				tmpChange.add(bean);
			}
		}
		
		changeMsgList.removeAll(tmpChange);
	}
	
	/**
	 * Only QUERY_MSG_TYPE_QUN changes a command in this class; the other values fall to the
	 * default commands.
	 */
	public static class QueryMsgType
	{
		public static final int QUERY_MSG_TYPE_PERSONAL = 0;
		public static final int QUERY_MSG_TYPE_QUN = 2;
		public static final int QUERY_MSG_TYPE_BROADCAST = 3;
	}

}
