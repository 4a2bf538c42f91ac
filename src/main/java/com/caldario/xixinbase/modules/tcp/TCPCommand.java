/*
 * Wraps a MsgCloudCommand as one process-wide instance that sends chat messages, drives the sync
 * that follows each connection, and routes incoming pushes to registered handlers. A connect event
 * posts listener callbacks to the main thread, then starts a chain: broadcast pages, then offline
 * pages marked read by id range, then one group-list refresh whose event queries unread counts for
 * groups and afterwards for discussions. Each stage publishes a LoadingStuts event; this instance
 * collects them and reports summed progress until it reaches 100. The value 2 in onLineStatus, set
 * on release, silences connection callbacks and stops offline paging. init must run before any
 * method that uses msgCommand or tokenInfo.
 */
package com.caldario.xixinbase.modules.tcp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.file.FileDownloadService.DownloadInfo;
import com.caldario.msgcloud.file.FileUploadService.FileInfo;
import com.caldario.msgcloud.i.ChangeUserOnlineStatusCallback;
import com.caldario.msgcloud.i.CommonCallback;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.LoginCallback;
import com.caldario.msgcloud.i.PushMsgCallback;
import com.caldario.msgcloud.i.QueryGroupMsgCallback;
import com.caldario.msgcloud.i.QueryGroupMsgCountCallback;
import com.caldario.msgcloud.i.QueryMsgCallback;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.msgpush.proto.MsgPush.pushMessageReq;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getBroadcastMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMsgCountAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMsgCountInfo;
import com.caldario.msgcloud.msgsend.proto.MsgSend.getMessageAck;
import com.caldario.msgcloud.msgsend.proto.MsgSend.groupMessageCount;
import com.caldario.msgcloud.msgsend.proto.MsgSend.messageContent;
import com.caldario.msgcloud.msgsend.proto.MsgSend.saveMessageReq;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.MessageUtil;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.event.ChatEventBusFactory;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.RefreshDiscussListEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory.RefreshGroupListEvent;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStuts;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStutsEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStutsEventFactory.LoadingStutsEvent;
import com.caldario.xixinbase.modules.tcp.proto.IMContent.XixinMsgContent;
import com.caldario.xixinbase.util.CWExceptionLog;
import com.caldario.xixinbase.util.CWSystem;
import com.google.protobuf.ByteString;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TCPCommand {
	private static final String TAG = "TCPCommand";

	/**
	 * Cleared by releaseResource when it gets a context, so the next getInstance builds a fresh
	 * object with a new command and new status.
	 */
	private static TCPCommand instance;

	private Context context;

	private MsgCloudCommand msgCommand;
	/**
	 * Follows the IsService codes: -1 lost, 0 default, 1 connected, 2 released. Every connection
	 * callback and queryOffonlineMsg checks for 2 first.
	 */
	private MessageData oldMsg;
	public MCTokenApplyInfo tokenInfo;

	private static final String TIME_DIFFERENCE = "TIME_DIFFERENCE";

	private static final String BORADCAST_LAST_ID = "BORADCAST_LAST_ID";

	// 群信息版本号
	private final int messageVersion = 1;

	/**
	 * Retry counters for failed unread-count queries, one per group type; each allows up to 10
	 * retries. Being static, they are reset only by the constructor.
	 */
	private static int queryGroupMsg = 0;

	private static int queryDisscuMsg = 0;

	/**
	 * True while sync progress is still being reported; it turns false once the summed progress
	 * reaches 100, and releaseResource sets it back to true.
	 */
	private boolean isNeedLoading = true;
	private String deedLoadingObjec = "isNeedLoading";
	/**
	 * Distinct progress entries from every sync stage; their getPress values are added to give the
	 * overall progress.
	 */
	private List<LoadingStuts> loadingDataList = new ArrayList<LoadingStuts>();

	private int onLineStatus = 0;

	/**
	 * Handed to the message cloud layer, which reports the connection state here. Each state is
	 * forwarded to the registered listeners on the main thread, and nothing is forwarded after
	 * release.
	 */
	public ConnectCallback connectCallback = new ConnectCallback() {

		@Override
		public void connectionLost() {
			// A lost connection also closes the push service and marks the status as lost.
			if (onLineStatus != 2) {
				instance.closeMsgPushService();
				onLineStatus = -1;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ConnectCallback back : connectList) {
							back.connectionLost();
						}
					}
				});
			}
		}

		@Override
		public void connected() {
			// Besides notifying listeners, connecting refreshes the relation data and starts the
			// broadcast, then offline, then group sync chain.
			if (onLineStatus != 2) {
				onLineStatus = 1;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ConnectCallback back : connectList) {
							back.connected();
						}
					}
				});
				RelationDao.getInstance().refreshDB();
				queryBroadcastMsgReq();
			}
		}

		@Override
		public void connecting() {
			if (onLineStatus != 2) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for (ConnectCallback back : connectList) {
							back.connecting();
						}
					}
				});
			}
		}
	};

	/**
	 * Every pushed message goes through dealMsg as an online message. An exception is only
	 * printed, so one bad message does not stop later pushes.
	 */
	public PushMsgCallback pushMsgCallback = new PushMsgCallback() {

		@Override
		public void receiveMsg(pushMessageReq message) {
			try {
				dealMsg(message, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Returns the shared instance, building it on the first call or on the first call after
	 * releaseResource cleared it.
	 */
	public static synchronized TCPCommand getInstance() {
		if (instance == null) {
			synchronized (TCPCommand.class) {
				if (instance == null) {
					instance = new TCPCommand();
				}
			}
		}
		return instance;
	}

	/**
	 * The handler is always bound to the main looper, whichever thread builds the instance. A
	 * stored token, if present, sets up the command right away. Registering with EventBus is what
	 * routes the LoadingStuts and refresh events to the onEventBackgroundThread methods.
	 */
	private TCPCommand() {
		super();
		queryGroupMsg = 0;
		queryDisscuMsg = 0;
		Configuration.setAction(new ActionImpl());

		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler = new Handler(Looper.getMainLooper());
		} else {
			mHandler = new Handler();
		}
		if (tokenInfo == null) {
			MCToken token = LoginDao.getSerMctoken();
			if (token != null) {
				init(token.getApplyInfo());
			}
		}
		AsyncHttpRequest.setErrorCallback(requestCallback);
		EventBus.getDefault().register(this);

	}

	/**
	 * Collects a stage's progress and publishes the running total. For example, entries worth 8,
	 * 12, 17 and 13 give 50, which is reported as progress. Once the total reaches 100, it is
	 * reported one last time and isNeedLoading turns false, so later events are only logged. An
	 * entry already in the list is not added again, so a repeated event does not raise the total.
	 */
	public void onEventBackgroundThread(LoadingStutsEvent event) {
		synchronized (deedLoadingObjec) {
			if (!isNeedLoading()) {
				CWLog.i(TAG, "LoadingStutsEvent event = " + event.getmLoadingStuts());
			} else {
				if (event != null) {
					// 数据加载进度
					CWLog.i(TAG, "LoadingStutsEvent event = " + event.getmLoadingStuts());

					addLoadingDataList(event.getmLoadingStuts());
					int press = getLoadingDataPress();
					if (press < 100) {
						LoadingStutsEventFactory.getInstance().sendLoadingStutsPressEvent(press);
					} else {
						if (isNeedLoading()) {
							LoadingStutsEventFactory.getInstance().sendLoadingStutsPressEvent(press);
						}
						setIsLoadingEnd(false);
					}
				}
			}
		}
	}

	/**
	 * Sums the getPress values of all collected entries; an empty list gives 0.
	 */
	private int getLoadingDataPress() {
		int press = 0;
		if (!loadingDataList.isEmpty()) {
			synchronized (loadingDataList) {
				for (LoadingStuts data : loadingDataList) {
					press += data.getPress();
				}
			}
		}
		return press;
	}

	private void addLoadingDataList(LoadingStuts mLoadingStuts) {
		if (!loadingDataList.contains(mLoadingStuts)) {
			synchronized (loadingDataList) {
				loadingDataList.add(mLoadingStuts);
			}
		}
	}

	private void removeLoadingDataTypeListAll() {
		if (loadingDataList != null) {
			synchronized (loadingDataList) {
				loadingDataList.clear();
			}
		}
	}

	/**
	 * Returns the live list itself, so changes by callers also change the progress sum.
	 */
	public List<LoadingStuts> getLoadingDataList() {
		return loadingDataList;
	}

	/**
	 * Keeps only the first context it receives; later calls are ignored until a new instance is
	 * built.
	 */
	public void setContext(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}

	/**
	 * Fired after a group-list refresh. With groups, it queries their unread counts as type 1, and
	 * the success of that query goes on to the discussion list. With no groups, it refreshes the
	 * discussion list at once and posts the group stage as done.
	 */
	public void onEventBackgroundThread(RefreshGroupListEvent event) {
		if (event != null) {
			CWLog.i(TAG, "RefreshGroupListEvent 开始查询群未读离线消息！");
			List<GroupInfo> groups = (List<GroupInfo>) event.getData();
			if (groups != null && !groups.isEmpty()) {
				queryGroupMsgCountReq(groups, 1);
			} else {
				RelationDao.getInstance().refreshDiscussList();

				LoadingStuts mLoadingStuts = new LoadingStuts(7, 1, 17);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);

			}
		} else {
			RelationDao.getInstance().refreshDiscussList();
		}
	}

	/**
	 * Second half of the group sync. Discussions are queried as type 2; with none, the discussion
	 * stage is posted as done.
	 */
	public void onEventBackgroundThread(RefreshDiscussListEvent event) {
		if (event != null) {
			CWLog.i(TAG, "RefreshDiscussListEvent 开始查询讨论组未读离线消息！");
			List<GroupInfo> groups = (List<GroupInfo>) event.getData();
			if (groups != null && !groups.isEmpty()) {
				queryGroupMsgCountReq(groups, 2);
			} else {
				LoadingStuts mLoadingStuts = new LoadingStuts(8, 1, 13);
				LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
			}
		}
	}

	/**
	 * 初始化 必须在其他方法之前调用
	 * 
	 * @param tokenInfo
	 */
	public void init(MCTokenApplyInfo tokenInfo) {
		// Any command from an earlier init is released before its replacement is built, so at most
		// one command is live.
		this.tokenInfo = tokenInfo;
		if (msgCommand != null) {
			msgCommand.release();
		}
		msgCommand = new MsgCloudCommand(tokenInfo, false);

	}

	/**
	 * 用户解析Token接口 用于登录和刷新Token后的解析
	 * 
	 * @param callback
	 */
	public void login(LoginCallback callback) {
		if (msgCommand != null) {
			msgCommand.login(callback, null);
		}
	}

	public MCTokenApplyInfo getApplyInfo() {
		return tokenInfo;
	}

	/**
	 * 获取pushMessage服务和saveMessage服务列表
	 * 
	 * @param callback
	 */
	public void getServerIpList(CommonCallback callback) {
		if (msgCommand != null) {
			msgCommand.getServerIpList(callback);
		}
	}

	/**
	 * 在登录成功后，必须调用
	 */
	public void startTimer() {
		if (msgCommand != null) {
			msgCommand.startTimer();
		}
	}

	/**
	 * Stored in shared preferences, so the value outlives this instance; 0 until it is set.
	 */
	public long getTimeDifference() {
		return CWSystem.getSharedLong(TIME_DIFFERENCE, 0L);
	}

	public void setTimeDifference(long timeDifference) {
		CWSystem.setSharedLong(TIME_DIFFERENCE, timeDifference);
	}

	/**
	 * 设置MCToken信息
	 * 
	 * @param mcToken
	 */
	public void setMcToken(MCToken mcToken) {
		if (mcToken == null || msgCommand == null) {
			return;
		}
		msgCommand.setMcToken(mcToken);
	}

	/**
	 * Only starts ChatService with type 2; without a context, nothing happens.
	 */
	public synchronized void connectMsgPushService() {
		// 启动service
		if (context != null) {
			Intent intent = new Intent(context, ChatService.class);
			intent.putExtra("INTENT_FLAG_TYPE", 2);
			context.startService(intent);
		}

	}

	/**
	 * Taken once when the instance is built and passed with every status change.
	 */
	private long uniqeId = System.currentTimeMillis();

	public void changeUserOnlineStatus(int status, ChangeUserOnlineStatusCallback callback) {
		if (msgCommand != null) {
			msgCommand.changeUserStatus(status, callback, uniqeId);
		}
	}

	public int getOnlineStatus() {
		return onLineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onLineStatus = onlineStatus;
	}

	/**
	 * Not synchronized; it is iterated on the main thread by the posted connection callbacks.
	 */
	private List<ConnectCallback> connectList = new ArrayList<ConnectCallback>();
	public Handler mHandler;

	public List<ConnectCallback> getConnectList() {
		return connectList;
	}

	public MsgCloudCommand getMsgCommand() {
		return msgCommand;
	}

	public void registerConnectCallback(ConnectCallback connectCallback) {
		connectList.add(connectCallback);
	}

	public void removeConnectCallback(ConnectCallback connectCallback) {
		connectList.remove(connectCallback);
	}

	public void closeMsgPushService() {
		if (msgCommand != null) {
			msgCommand.closeMsgPushService();
		}
		// the closed service reports no lost connection: the status leaves online here, so the
		// next loginOnNeting connects again
		if (onLineStatus == 1) {
			onLineStatus = -1;
		}
	}

	/**
	 * Status 2 is set first so that callbacks arriving during release are ignored. The other
	 * teardown steps and the dropping of the singleton happen only when a context is given; with
	 * null, this instance stays in place but released.
	 */
	public void releaseResource(Context mContext) {

		onLineStatus = 2;
		if (msgCommand != null) {
			msgCommand.release();
		}

		if (mContext != null) {
			Intent intent = new Intent(mContext, ChatService.class);
			mContext.stopService(intent);
			EventBus.getDefault().unregister(this);
			removeLoadingDataTypeListAll();
			isNeedLoading = true;
			instance = null;
		}
	}

	/**
	 * 改变用户在线状态
	 * 
	 * @param status
	 * @param callback
	 */
	public void changeUserStatus(int status,
			com.caldario.msgcloud.i.ChangeUserOnlineStatusCallback callback) {
		// Unlike changeUserOnlineStatus, this does not check msgCommand, so init must already have
		// run.
		msgCommand.changeUserStatus(status, callback, uniqeId);
	}

	/**
	 * 查询用户在线状态
	 * 
	 * @param userIdArray
	 * @param callback
	 * @param tag
	 */
	public void queryUserStatus(int[] userIdArray,
			com.caldario.msgcloud.i.QueryUserOnlineStatusCallback callback, int tag) {
		msgCommand.queryUserOnlineStatus(userIdArray, tag, callback);
	}

	/**
	 * 发送消息给个人
	 * 
	 * @param content
	 *            消息内容
	 * @param destUserIdList
	 *            接收人员ID
	 * @param messageType
	 *            消息类型
	 * @param callback
	 *            发送结果回调接口
	 * @param npsMsg
	 *            推送文本
	 */
	public void sendMsgToPersonal(byte[] content, Iterable<Integer> destUserIdList, int messageType,
			SendMsgCallback callback, String npsMsg) {
		// A group id of 0 makes the next method skip the group fields.
		sendMsgToPersonalWithGroupId(content, destUserIdList, messageType, callback, npsMsg, 0, 0);
	}

	/**
	 * 发送消息给个人
	 * 
	 * @param content
	 *            消息内容
	 * @param destUserIdList
	 *            接收人员ID
	 * @param messageType
	 *            消息类型
	 * @param callback
	 *            发送结果回调接口
	 * @param npsMsg
	 *            推送文本
	 * @param groupId
	 *            组ID
	 * @param groupType
	 *            组类型
	 */
	public void sendMsgToPersonalWithGroupId(byte[] content, Iterable<Integer> destUserIdList, int messageType,
			SendMsgCallback callback, String npsMsg, int groupId, int groupType) {
		saveMessageReq.Builder builder = getBaseSaveMsgBuilder(npsMsg);
		builder.setBytesmessagecontent(ByteString.copyFrom(content));
		builder.addAllDwacceptors(destUserIdList);
		builder.setDwmessagetype(messageType);
		// The group fields are set only for a positive group id; the message still goes to the
		// listed accepters.
		if (groupId > 0) {
			builder.setCgrouptype(groupType);
			builder.setDwgroupid(groupId);
		}

		sendMsg(builder, callback);
	}

	/**
	 * 发送消息给组
	 * 
	 * @param content
	 *            消息内容
	 * @param groupType
	 *            组类型
	 * @param groupId
	 *            组ID
	 * @param messageType
	 *            消息类型
	 * @param callback
	 *            发送结果回调接口
	 * @param npsMsg
	 *            推送文本
	 */
	public void sendMsgToGroup(byte[] content, int groupType, int groupId, int messageType,
			SendMsgCallback callback, String npsMsg) {
		System.out.println("sendMsgToGroup contentLength=" + content.length);
		saveMessageReq.Builder builder = getBaseSaveMsgBuilder(npsMsg);
		builder.setBytesmessagecontent(ByteString.copyFrom(content));
		builder.setCgrouptype(groupType);
		builder.setDwgroupid(groupId);

		builder.setDwmessagetype(messageType);
		sendMsg(builder, callback);
	}

	/**
	 * 封装好的SendMsg请求
	 * 
	 * @param builder
	 * @param callback
	 */
	public void sendMsg(MsgSend.saveMessageReq.Builder builder, SendMsgCallback callback) {
		// Needs init to have run, since msgCommand is used without a null check.
		msgCommand.sendMsg(builder, callback);
	}

	public void queryMsg(int beginIndex, int msgCount, int getReadedMsg, QueryMsgCallback callback,
			int queryMsgType) {
		msgCommand.queryMsg(beginIndex, msgCount, getReadedMsg, callback, queryMsgType);
	}

	/**
	 * Values used by onLineStatus.
	 */
	public static class IsService {
		/**
		 * 断开服务
		 */
		public static final int SERVICE_LOSE = -1;
		/**
		 * 服务默认
		 */
		public static final int SERVICE_DEFAULT = 0;
		/**
		 * 服务连接成功
		 */
		public static final int SERVICE_SUCC = 1;
		/**
		 * 服务注销
		 */
		public static final int SERVICE_LOGOUT = 2;

		/**
		 * 服务准备中
		 */
		public static final int SERVICE_ING = 3;

	}

	private List<MsgHandlerBean> handlerList = new ArrayList<MsgHandlerBean>();
	private List<MsgCountHandler> handlerCountList = new ArrayList<MsgCountHandler>();

	/**
	 * Pairs one message type with its handler. equals is not overridden, so registration rejects
	 * only the same bean object; a new bean with the same type and handler is added again.
	 */
	public static class MsgHandlerBean {
		private int type;
		private MsgHandler handler;

		public MsgHandlerBean(int msgType, MsgHandler handler) {
			super();
			this.type = msgType;
			this.handler = handler;
		}
	}

	// 注册消息接收处理方法
	public void registMsgHandler(MsgHandlerBean handlerBean) {
		synchronized (handlerList) {
			if (!handlerList.contains(handlerBean)) {
				handlerList.add(handlerBean);
			} else {
				System.out.println("已经注册过此handler");
			}
		}
	}

	public void registMsgCountHandler(MsgCountHandler handlerBean) {
		synchronized (handlerCountList) {
			if (!handlerCountList.contains(handlerBean)) {
				handlerCountList.add(handlerBean);
			} else {
				System.out.println("已经注册过此handler");
			}
		}
	}

	public void removeMsgHandler(MsgHandlerBean handlerBean) {
		synchronized (handlerList) {
			handlerList.remove(handlerBean);
		}
	}

	public void removeMsgCountHandler(MsgCountHandler handlerBean) {
		synchronized (handlerCountList) {
			handlerCountList.remove(handlerBean);
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param fileInfo
	 */
	public void uploadFile(FileInfo fileInfo) {
		msgCommand.uploadFile(fileInfo);
	}

	/**
	 * 下载文件
	 * 
	 * @param downloadInfo
	 */
	public void downloadFile(DownloadInfo downloadInfo) {
		msgCommand.downloadFile(downloadInfo);
	}

	/**
	 * 取消上传任务
	 */
	public void cancelAllUploadTask() {
		msgCommand.cancelAllUploadTask();
	}

	public void cancelDownload(DownloadInfo downloadInfo) {
		msgCommand.cancelDownload(downloadInfo);
	}

	/**
	 * The last broadcast id is kept per user, so each query starts after the newest message
	 * already seen, or at "0" on first use. The current time is also saved as the last refresh
	 * time for the logged-in user. Pages hold up to 50 messages.
	 */
	private void queryBroadcastMsgReq() {
		String sharedMsgLast = BORADCAST_LAST_ID + getApplyInfo().getUserId();
		String msgId = CWSys.getSharedString(sharedMsgLast);
		CWLog.d(TAG, "queryBroadcastMsgReq start msgId=" + msgId);
		String sharedMsgTime = "FLAG_REFRESH_MSG_LAST_TIME"
				+ CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		CWSys.setSharedLong(sharedMsgTime, System.currentTimeMillis());
		msgCommand.queryBroadcastMsg(tokenInfo.getAppId(), msgId == null ? "0" : msgId,
				new com.caldario.msgcloud.i.QueryBroadcastMsgCallback() {

					@Override
					public void success(getBroadcastMessageAck getBroadcastMessageAck, Object tag) {

						// The broadcast stage is posted as done on every success, including each
						// repeated page, but the list keeps only distinct entries.
						LoadingStuts mLoadingStuts = new LoadingStuts(5, 1, 8);
						LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
						pushMessageReq message = null;
						try {
							// The newest id is taken from index 0 and saved before the loop;
							// messages are then handled from the last index down to 0. For
							// example, a page of 3 saves the id at index 0 and handles indexes 2,
							// 1, then 0.
							int size = getBroadcastMessageAck.getMessagesList().size() - 1;
							if (size >= 0) {
								String shareMsgId = BORADCAST_LAST_ID
										+ getApplyInfo().getUserId();
								String strmessageid = getBroadcastMessageAck.getMessagesList()
										.get(0).getStrmessageid();
								CWSys.setSharedString(shareMsgId, strmessageid);
							}
							for (int i = size; i >= 0; i--) {
								messageContent messagecontent = getBroadcastMessageAck
										.getMessagesList().get(i);
								message = MessageUtil
										.getPushMsgReqByMsgContent(messagecontent);
								dealMsg(message, true);
							}
							// A full page means more may be waiting, so the query repeats. Only
							// the last page goes on to queryOffonlineMsg(0) below.
							if (getBroadcastMessageAck.getMessagesList().size() >= 50) {
								queryBroadcastMsgReq();
								return;
							}
							CWLog.d(TAG,
									"queryBroadcastMsgReq success "
											+ getBroadcastMessageAck.getMessagesList().size());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Also reached after an exception in the block above, so the offline stage
						// starts even when a page could not be fully handled.
						queryOffonlineMsg(0);
					}

					@Override
					public void failed(int errorCode, Object tag) {
						// The offline stage starts on failure too; the broadcast stage is posted
						// with a 0 flag.
						queryOffonlineMsg(0);
						CWLog.d(TAG, "queryBroadcastMsgReq failed " + errorCode);
						LoadingStuts mLoadingStuts = new LoadingStuts(5, 0, 8);
						LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
					}

				}, 50);
	}

	/**
	 * Makes sure the group-list refresh runs at most once per instance, whichever offline-sync
	 * path ends first.
	 */
	private boolean isStartGroup = false;

	/**
	 * Fetches up to 50 unread messages per page, hands each to dealMsg as offline, then marks the
	 * page's id range read. For example, ids 101 to 150 fill the page, so ["101", "150"] is marked
	 * and the next page is fetched after that call returns, whether it succeeds or fails. Type 2
	 * pages skip the marking and only fetch the next page. An empty page or a failure triggers the
	 * one group refresh.
	 */
	private void queryOffonlineMsg(final int queryMsgType) {
		if (onLineStatus != 2) {
			CWLog.d(TAG, "queryOffonlineMsg start queryMsgType=" + queryMsgType);
			queryMsg(0, 50, 0, new QueryMsgCallback() {

				@Override
				public void success(getMessageAck ack, Object tag) {

					LoadingStuts mLoadingStuts = new LoadingStuts(6, 1, 12);
					LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
					if (ack.getMessagesList() != null
							&& !ack.getMessagesList().isEmpty()) {
						// Starts from the long range, so any parsed id wins the max and min
						// tests. A message whose id fails to parse is left out of the range, and a
						// page without a parsed id sends no range.
						long maxId = Long.MIN_VALUE;
						long minId = Long.MAX_VALUE;
						// Messages are handled from the end of the page toward the start.
						for (int i = ack.getMessagesList().size() - 1; i >= 0; i--) {
							messageContent messagecontent = ack.getMessagesList().get(i);

							pushMessageReq message = MessageUtil
									.getPushMsgReqByMsgContent(messagecontent);
							try {
								long id = Long.parseLong(message.getStrmessageid());
								if (id > maxId) {
									maxId = id;
								}
								if (id < minId) {
									minId = id;
								}
								dealMsg(message, true);
							} catch (Exception e) {
								e.printStackTrace();
								CWExceptionLog.writeExceptionLogToFile(e, this.getClass().getName());
							}
						}
						List<String> msgId = new ArrayList<String>();
						if (minId <= maxId) {
							msgId.add(minId + "");
							msgId.add(maxId + "");
						}
						boolean queryNext = false;
						CWLog.d(TAG, "ack.getMessagesList().size()=" + ack.getMessagesList().size());
						if (ack.getMessagesList().size() >= 50) {
							queryNext = true;
						}
						if (queryMsgType == 2) {
							if (queryNext) {
								queryOffonlineMsg(queryMsgType);
							}
						} else {
							setMsgReaded(msgId, queryNext, queryMsgType, true);
						}
					} else {
						if (!isStartGroup) {
							isStartGroup = true;
							RelationDao.getInstance().refreshGroupList();
						}
						CWLog.d(TAG, "queryMsg success queryMsgType=" + queryMsgType
								+ "&ack.getMessagesList().isEmpty()");
					}
				}

				@Override
				public void failed(int errorCode, Object tag) {
					if (!isStartGroup) {
						isStartGroup = true;
						RelationDao.getInstance().refreshGroupList();
					}
					CWLog.d(TAG, "queryMsg failed queryMsgType=" + queryMsgType + "&errorCode="
							+ errorCode);
					LoadingStuts mLoadingStuts = new LoadingStuts(6, 0, 12);
					LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
				}
			}, queryMsgType);
		}
	}

	/**
	 * Marks the listed ids with status 2 and then either fetches the next offline page or, when
	 * paging is done, starts the one group refresh. On success, the refresh also needs
	 * isSearchGroup to be true, so the calls from dealMsg, which pass false, never start it. The
	 * failure path does not check that flag.
	 */
	private void setMsgReaded(final List<String> msgId, final boolean queryNext,
			final int queryMsgType, final boolean isSearchGroup) {
		msgCommand.changeMsgStatus(msgId, 2, new CommonCallback() {

			@Override
			public void success(Object str) {
				CWLog.i(TAG, "setMsgReaded 改变消息状态成功： msgId=" + msgId.toArray().toString());
				if (queryNext) {
					queryOffonlineMsg(queryMsgType);
				} else {
					if (!isStartGroup && isSearchGroup) {
						isStartGroup = true;
						RelationDao.getInstance().refreshGroupList();
					}
				}
			}

			@Override
			public void failed(Object str) {
				if (queryNext) {
					queryOffonlineMsg(queryMsgType);
				} else {
					if (!isStartGroup) {
						isStartGroup = true;
						RelationDao.getInstance().refreshGroupList();
					}
				}

				CWLog.i(TAG, "setMsgReaded 改变消息状态失败： msgId=" + msgId);

			}
		}, queryMsgType);
	}

	/**
	 * Fills the fields shared by every sent message: version, push and send-to-self flags, sender
	 * ids from tokenInfo, and a fixed target app and expiry. Text longer than 21 characters is cut
	 * to its first 20; for example, 25 characters become 20, while 21 are kept whole.
	 */
	private MsgSend.saveMessageReq.Builder getBaseSaveMsgBuilder(String npsMsg) {
		MsgSend.saveMessageReq.Builder builder = MsgSend.saveMessageReq.newBuilder();
		builder.setCmessageversion(messageVersion);
		builder.setCneedpushmessage(1);
		builder.setCneedsend2Myself(1);
		if (npsMsg != null) {
			builder.setStrApnsString(npsMsg != null && npsMsg.length() > 21 ? (npsMsg.substring(0,
					20)) : npsMsg);
		}
		builder.setDwfromappid(tokenInfo.getAppId());
		builder.setDwinvalidtime(10000);
		builder.setDwsenderuserid(tokenInfo.getUserId());
		builder.setDwtoappid(2001);
		return builder;
	}

	/**
	 * Hands the message to every registered handler whose type matches. Each handler that returns
	 * true causes a mark-read, so two accepting handlers mark the same id twice. A message with no
	 * matching handler is marked read anyway. A nonzero group id selects query type 2 for the
	 * mark.
	 */
	private synchronized void dealMsg(pushMessageReq message, boolean isOffline) throws Exception {
		synchronized (handlerList) {
			boolean isDeal = false;
			List<String> msgId = new ArrayList<String>();
			msgId.add(message.getStrmessageid());
			int queryType = 0;
			if (message.getDwgroupid() != 0) {
				queryType = 2;
			}

			for (MsgHandlerBean handlerBean : handlerList) {
				if (message.getDwmessagetype() == handlerBean.type) {
					boolean response = handlerBean.handler.handlerMsg(handlerBean.type, message,
							isOffline);
					if (response) {
						setMsgReaded(msgId, false, queryType, false);
					}
					isDeal = true;
				}
			}
			if (!isDeal) {
				setMsgReaded(msgId, false, queryType, false);
			}
		}
	}

	/**
	 * Fetches one page of a group's messages, parses them into MessageData, and stores the page in
	 * one insert. A page of exactly 100 with a valid id range queries again from the smallest id;
	 * any other page marks the group's offline sync as finished. Any success then runs the tagEX
	 * success callback. A failure runs the failed callback and repeats the same request with the
	 * same arguments.
	 */
	public void queryGroupMsgReq(int groupId, int groupType, String beginMsgId, String endMsgId,
			int pageSize, final String tagEX, final long session_id) {

		CWLog.d(TAG, "queryGroupMsgReq star groupId = " + groupId + "&groupType=" + groupType
				+ "&beginMsgId=" + beginMsgId + "&endMsgId=" + endMsgId + "&pageSize=" + pageSize);

		msgCommand.queryGroupMsg(tokenInfo.getAppId(), groupId, groupType, beginMsgId, endMsgId,
				new QueryGroupMsgCallback() {
					@Override
					public void success(getGroupMessageAck ack, Object tag) {
						List<messageContent> contentList = ack.getMessagesList();
						if (contentList != null && !contentList.isEmpty()) {
							long maxId = Long.MIN_VALUE;
							long minId = Long.MAX_VALUE;
							int MESSAGE_ACCUMULATOR = 0;
							List<MessageData> messageDataList = new ArrayList<MessageData>();
							for (messageContent content : contentList) {
								// Counts 1 to 100 and wraps to 0 on the 101st message, so the
								// value passed to getMessageData cycles 1..100, 0, 1...
								if (++MESSAGE_ACCUMULATOR > 100) {
									MESSAGE_ACCUMULATOR = 0;
								}
								pushMessageReq message = MessageUtil
										.getPushMsgReqByMsgContent(content);
								try {
									long id = Long.parseLong(content.getStrmessageid());
									if (id > maxId) {
										maxId = id;
									}
									if (id < minId) {
										minId = id;
									}
									XixinMsgContent mXixinMsgContent = ChatDao.getInstance()
											.parseContentBody(message);

									MessageData item = MessageUtil.getMessageData(message,
											mXixinMsgContent, session_id, MESSAGE_ACCUMULATOR);
									if (item != null) {
										messageDataList.add(item);
									}
								} catch (Exception e) {
									e.printStackTrace();
									CWExceptionLog.writeExceptionLogToFile(e, this.getClass()
											.getName());
								}
							}
							MessageDataDB.insertMessageData(messageDataList);
							CWLog.d(TAG, "getGroupMessageAck success contentList.size()="
									+ contentList.size() + "&maxId=" + maxId + "&minId=" + minId
									+ "&groupId=" + groupId + "&groupType=" + groupType);
							String tagNew = "groupId=" + groupId + "&groupType=" + groupType
									+ "&beginMsgId=" + minId + "&endMsgId=0&pageSize=100";
							ChatEventBusFactory.sendOffonlieGroupMsgEvent(session_id);
							// Compares with 100 regardless of the pageSize that was asked for.
							if (contentList.size() == 100 && minId > 0 && minId <= maxId) {
								ChatDao.getInstance().queryGroupMsgReq(groupId, groupType,
										minId + "", "0", 100, tagNew, session_id);
							} else {
								settGroupOffonlinMsgstuts(groupId, groupType, true);
							}
						} else {
							CWLog.d(TAG, "getGroupMessageAck success ack.getMessagesList().isEmpty()" + "&groupId="
									+ groupId + "&groupType=" + groupType);
						}
						
						ChatDao.getInstance().executeSuccessCallBack(tagEX);
					}

					@Override
					public void failed(int errorCode, Object tag) {
						CWLog.d(TAG, "getGroupMessageAck failed errorCode=" + errorCode
								+ "&groupId=" + groupId + "&groupType=" + groupType);
						NetPkg pkg = (NetPkg) tag;
						FileUtils.logInfo("getGroupMessageAck failed errorCode=" + errorCode
								+ "&groupId=" + groupId + "&groupType=" + groupType + "NetPkg="
								+ pkg);
						ChatDao.getInstance().executeFailedCallBack(tagEX, errorCode);

						ChatDao.getInstance().queryGroupMsgReq(groupId, groupType, beginMsgId,
								endMsgId, pageSize, tagEX, session_id);
					}
				}, pageSize);
	}

	/**
	 * Not read by any method shown here.
	 */
	public static final int GROUP_COUNT = 100; // 个/次

	public boolean isNeedLoading() {
		return isNeedLoading;
	}

	/**
	 * Passing false ends progress reporting; passing true starts it again.
	 */
	public void setIsLoadingEnd(boolean isLoadingEnd) {
		isNeedLoading = isLoadingEnd;
	}

	/**
	 * 查询用户组消息未读条数
	 * 
	 * @param groupInfos
	 * @param groupType
	 */
	private void queryGroupMsgCountReq(List<GroupInfo> groupInfos, final int groupType) {
		ArrayList<getGroupMsgCountInfo.Builder> groupCounts = new ArrayList<getGroupMsgCountInfo.Builder>();
		for (GroupInfo gInfo : groupInfos) {
			groupCounts.add(getGroupMsgCountInfo(gInfo, groupType));
		}

		queryGroupMsgCountReq(groupCounts, new QueryGroupMsgCountCallback() {

			@Override
			public void success(getGroupMsgCountAck ack, Object tag) {
				CWLog.i(TAG, "queryGroupMsgCountReq success,groupType=" + groupType);
				List<groupMessageCount> countList = ack.getCountList();
				synchronized (handlerCountList) {
					for (MsgCountHandler handler : handlerCountList) {
						try {
							handler.handlerMsg(countList, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (groupType == 1) {
					RelationDao.getInstance().refreshDiscussList();
				}
			}

			@Override
			public void failed(int errorCode, Object tag) {
				CWLog.d(TAG, "queryGroupMsgCountReq failed!ack.errorCode=" + errorCode
						+ "&groupType=" + groupType);
				FileUtils.logInfo("queryGroupMsgCountReq failed errorCode=" + errorCode
						+ "&groupType=" + groupType + "tag=" + tag);
				if (groupType == 1 && queryGroupMsg < 10) {
					queryGroupMsg++;
					queryGroupMsgCountReq(groupInfos, 1);
				} else if (groupType == 2 && queryDisscuMsg < 10) {
					queryDisscuMsg++;
					queryGroupMsgCountReq(groupInfos, 2);
				} else {
					if (groupType == 1) {
						LoadingStuts mLoadingStuts = new LoadingStuts(7, 1, 17);
						LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
					} else {
						LoadingStuts mLoadingStuts = new LoadingStuts(7, 0, 17);
						LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(mLoadingStuts);
					}
				}
			}
		});
	}

	private void queryGroupMsgCountReq(
			ArrayList<com.caldario.msgcloud.msgsend.proto.MsgSend.getGroupMsgCountInfo.Builder> groupCounts,
			QueryGroupMsgCountCallback callback) {
		msgCommand.queryGroupMsgCount(tokenInfo.getAppId(), groupCounts, callback, 0);
	}

	/**
	 * 构建查询组未读消息条数的请求信息
	 * 
	 * @param gInfo
	 * @param grouptype
	 * @return getGroupMsgCountInfo.Builder
	 */
	public getGroupMsgCountInfo.Builder getGroupMsgCountInfo(GroupInfo gInfo, int grouptype) {

		// Resetting the flag here means setGroupEndMsgId stops saving ids for this group until
		// queryGroupMsgReq reaches a short page.
		settGroupOffonlinMsgstuts(gInfo.getGroupId(), grouptype, false);

		String beginMsgId = "0";
		String endMsgId = getGroupEndMsgId(gInfo.getGroupId(), grouptype);

		CWLog.d(TAG, "groupId=" + gInfo.getGroupId() + "&userId=" + tokenInfo.getUserId()
				+ "&beginMsgId=" + beginMsgId + "&endMsgId=" + endMsgId);

		getGroupMsgCountInfo.Builder gc = getGroupMsgCountInfo.newBuilder();
		gc.setCgrouptype(grouptype);
		// The group id is unboxed to long and then narrowed to the protobuf int field.
		gc.setDwgroupid((int) (long) gInfo.getGroupId());
		gc.setStrbeginmessageid(beginMsgId);
		gc.setStrendmessageid(endMsgId);
		return gc;
	}

	/**
	 * The key joins user id, group id and type with no separator. For example, user 7, group 12
	 * and type 1 give "7121count". A group never saved returns "0".
	 */
	public String getGroupEndMsgId(long grouId, int grouptype) {
		String endMsgId = CWSys.getSharedString("" + tokenInfo.getUserId() + grouId + grouptype + "count");
		return endMsgId == null ? "0" : endMsgId;
	}

	/**
	 * Saves the id when forced or when the group's offline sync has finished; otherwise the call
	 * is ignored.
	 */
	public void setGroupEndMsgId(long grouId, int grouptype, String endMsgId, boolean isSave) {
		if (isSave || getGroupOffonlinMsgstuts(grouId, grouptype)) {
			CWSys.setSharedString("" + tokenInfo.getUserId() + grouId + grouptype + "count", endMsgId);
		}
	}

	public boolean getGroupOffonlinMsgstuts(long grouId, int grouptype) {
		boolean sharedboolean = CWSys.getSharedBoolean("" + tokenInfo.getUserId() + grouId + grouptype
				+ "offonlinMsgstuts", false);
		return sharedboolean;
	}

	public void settGroupOffonlinMsgstuts(long grouId, int grouptype, boolean stuts) {
		CWSys.setSharedBoolean("" + tokenInfo.getUserId() + grouId + grouptype + "offonlinMsgstuts",
				stuts);
	}

	/**
	 * Registered as the HTTP error hook in the constructor; only status 401 is acted on, by
	 * sending the unauthorized broadcast.
	 */
	private AsyncHttpRequest.RequestCallback requestCallback = new AsyncHttpRequest.RequestCallback() {
		@Override
		public void error(int statusCode) {
			super.error(statusCode);
			if (statusCode == 401) {
				sedTokenUnauthorizedBroadcast();
			}
		}

	};

	/**
	 * Sends TOKEN_UNAUTHORIZED with flag false; with no context stored, nothing is sent.
	 */
	public void sedTokenUnauthorizedBroadcast() {
		if (context != null) {
			Intent broad = new Intent("TOKEN_UNAUTHORIZED");
			broad.putExtra("flag", false);
			context.sendBroadcast(broad);
		}
	}
}
