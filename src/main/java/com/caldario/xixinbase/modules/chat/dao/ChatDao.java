/*
 * Receives chat pushes from the TCP layer, turns each into a stored session and message, and hands
 * them to the registered ReceiveMsg listeners. It also sends outgoing messages to people, groups
 * or public accounts, and reports each result to the same listeners. When a message carries a
 * local file, the file is uploaded first and the send continues from the upload callback. Images
 * are compressed before upload, and the result comes back through the EventBus handler.
 * mUploadFileList connects each upload's start to its later callbacks; entries are matched by file
 * path only. The singleton wires all callbacks in its private constructor, so getInstance must run
 * before any pushes or upload results can be handled.
 */
package com.caldario.xixinbase.modules.chat.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.file.FileUploadService;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.i.SendMsgCallback;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.SendMessageDataListener;
import com.caldario.xixinbase.modules.chat.bean.ArticleListInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.BroadcastInfo;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.ForbidSpeakInfo;
import com.caldario.xixinbase.modules.chat.bean.LinkInfo;
import com.caldario.xixinbase.modules.chat.bean.LocationInfo;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.MsgContentFactory;
import com.caldario.xixinbase.modules.chat.bean.ReadNoticeInfo;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.bean.TextInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.chat.event.ChatEventBusFactory;
import com.caldario.xixinbase.modules.chat.executor.TCPExecutor;
import com.caldario.xixinbase.modules.chat.net.ChatRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStuts;
import com.caldario.xixinbase.modules.studymate.bean.LoadingStutsEventFactory;
import com.caldario.xixinbase.modules.tcp.MsgCountHandler;
import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.BitmapUtil;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.lgimagecomprseeor.CompressServiceParam;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressor;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgCompressorIntentService;
import com.caldario.xixinbase.util.lgimagecomprseeor.LGImgEventFactory;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatDao extends BaseDao{
	/**
	 * Created lazily by getInstance and set back to null by release. The next getInstance after a
	 * release builds a new object, which registers every handler and listener again.
	 */
	private static ChatDao instance;
	private static String TAG = "ChatDao";
	//服务器重连间隔
	private final int million = 1000;
	/**
	 * Delay in milliseconds before a reconnect attempt: 5 * 1000 = 5000. Used only by
	 * reConnectService.
	 */
	private final int reConnectDuration = 5 * million;
	/**
	 * Bound to the main looper, so sendMsgContent can post public-account sends to the main thread
	 * whatever thread it is called from.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	//是否正在重连
	private boolean isReconnecting;
	/**
	 * Only stored and returned through the setter and getter here.
	 */
	private String packageName;
	//上传队列
	private List<UploadFileTask> mUploadFileList = new ArrayList<UploadFileTask>();
	/**
	 * Only stored and returned here. release clears it to null.
	 */
	private BaseCallBack refreshLater;
	/**
	 * Registered in the constructor for eleven push types. Each live or offline push is handled as
	 * one unread message. Sound and vibration are allowed only for live pushes, because isNotify
	 * is passed as !isOffLine. The session-update flag is false.
	 */
	private MsgHandler msgHandler = new MsgHandler() {

		@Override
		public boolean handlerMsg(int reqType, MsgPush.pushMessageReq req, boolean isOffLine) throws Exception {
			// The returned session id is ignored on this path. Only msgCountHandler uses it.
			dealMsg(req, !isOffLine, isOffLine, 1, false);
			return true;
		}
	};
	/**
	 * Handles per-group unread counts during offline catch-up. For each group with at least one
	 * message and a positive count, the first message is processed with the whole count as its
	 * unread number. The group's end id is recorded, and a history page is queued. Groups with an
	 * empty message list instead post a loading-status event, whose arguments depend on whether
	 * the group type is 1.
	 */
	private MsgCountHandler msgCountHandler = new MsgCountHandler() {

        @Override
        public boolean handlerMsg(List<MsgSend.groupMessageCount> gmcList, boolean isOffLine) throws Exception {
            CWLog.i(TAG, "RefreshGroupListEvent 查询到群未读离线消息！" + gmcList);
            for (MsgSend.groupMessageCount gmc : gmcList) {
                if (!gmc.getMessageList().isEmpty()) {
                    if (gmc.getDwmessagecount() > 0) {
                        MsgSend.messageContent content = gmc.getMessageList().get(0);
                        // Converts the stored content into a push request, so dealMsg can treat it
                        // exactly like a live push.
                        MsgPush.pushMessageReq req = MessageUtil.getPushMsgReqByMsgContent(content);
                        long session_id = dealMsg(req, !isOffLine, isOffLine, gmc.getDwmessagecount(), true);
                        // Passes true as the last flag. The live path in dealMsg passes false for
                        // the same call.
                        TCPCommand.getInstance().setGroupEndMsgId(gmc.getDwgroupid(), gmc.getCgrouptype(),content.getStrmessageid(),true);
                        // The tag is built from the same values as the query below, so the
                        // TCPExecutor task and its completion callbacks agree on one key.
                        String tag = getTagBuyGMC(gmc, content);
                        // Page size is capped at 100. For example, a count of 250 queries 100
                        // messages starting from the first message id, with end id "0". The
                        // session id from dealMsg travels with the query.
                        queryGroupMsgReq(gmc.getDwgroupid(), gmc.getCgrouptype(), content.getStrmessageid(), "0", gmc.getDwmessagecount()>100?100:gmc.getDwmessagecount(), tag, session_id);
                    }
                }else{
                	 // A group type of 1 selects one set of loading-status arguments; every other
                	 // type selects the other set.
                	 if(gmc.getCgrouptype()==1){
                		LoadingStuts loadingStuts = new LoadingStuts(7, 1, 17);
    					LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
                	 }else{
                		LoadingStuts loadingStuts = new LoadingStuts(8, 1, 13);
    					LoadingStutsEventFactory.getInstance().sendLoadingStutsEvent(loadingStuts);
                	 }
                }
            }
            return true;
        }
    };

	/**
	 * Completes sendLargeFile for uploads started through ChatRequestUtil. The callback path is
	 * matched against the pending tasks, the remote URL is built from the key, the message send
	 * continues, and the task is dropped.
	 */
	private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
		@Override
		public void success(String path, String key) {
			// A path-only task is enough for lookup, because UploadFileTask equality compares the
			// path alone.
			UploadFileTask tempTask = new UploadFileTask(path);
			if(mUploadFileList.contains(tempTask)){
				// If several tasks share this path, indexOf returns the first one, so each
				// callback resolves only that task. The rest stay queued.
				UploadFileTask task = mUploadFileList.get(mUploadFileList.indexOf(tempTask));
				if(task!=null) {
					synchronized (mUploadFileList) {
						CWLog.d(TAG, "AliUploadFile success,path=" + path + "&task.path= " + task.path + "&key=" + key);
						String url;
						// Image messages get the image form of the URL. Every other content type
						// gets the plain file URL.
						if(task.mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_IMG){
							url = AliFileManager.getInstance().getAliFileImgUrl(key);
						}else{
							url = AliFileManager.getInstance().getAliFileUrl(key);
						}
						// Writes the URL into the message content and sends it. An empty URL or an
						// exception there marks the message failed instead.
						checkUploadResult(url,task.mMessage,task.session,task.sendId,task.receiverIds,task.startMsgId,task.endMsgId,task.sendType);
						// Removed only after the send has been started, so the task stays findable
						// until its result is used.
						mUploadFileList.remove(task);
					}
				}
			}
		}

		@Override
		public void progress(String path, long currentSize, long totalSize) {
		}

		@Override
		public void failed(String path, Exception exception) {
			UploadFileTask tempTask = new UploadFileTask(path);
			CWLog.d(TAG, "AliUploadFile failed,path= " + path);
			if(mUploadFileList.contains(tempTask)){
				UploadFileTask task = mUploadFileList.get(mUploadFileList.indexOf(tempTask));
				if(task!=null) {
					synchronized (mUploadFileList) {
						// A message whose send status is 0 is not reported as failed. Its task
						// then stays in the list.
						if(task.mMessage.getMsgSendStatus()!=0) {
							CWLog.d(TAG, "AliUploadFile failed,path=" + path + "&task.path= " + task.path);
							sendFileFailed(0,task.mMessage,task.sendType);
							mUploadFileList.remove(task);
						}
					}
				}
			}
		}
	};
	/**
	 * Receives compression progress for images queued by sendLargeFile. Status 0 is only logged.
	 * Status 1 carries the results, each matched to its task by output path. A successful result
	 * rewrites the media content to the compressed file before uploading it. A failed result falls
	 * back to uploading the source file.
	 */
	public void onEventMainThread(LGImgEventFactory.LGImgCompressorStatusEvent event){
		if(event!=null){
			int flag = event.getStuts();
			if(flag == 0){
				CWLog.d(TAG, "onCompressServiceStart compress begain...");
			}else if(flag == 1){
				ArrayList<LGImgCompressor.CompressResult> compressResults = event.getCompressResults();
				for (LGImgCompressor.CompressResult mCompressResult : compressResults){
					// sendLargeFile registered image tasks under the output path, not the source
					// path, so the lookup uses the output path.
					UploadFileTask tempTask = new UploadFileTask(mCompressResult.getOutPath());
					if(mUploadFileList.contains(tempTask)){
						UploadFileTask task = mUploadFileList.get(mUploadFileList.indexOf(tempTask));
						if(task!=null){
							if(mCompressResult.getStatus() == 0) {
								// Width and height are read from the compressed file, so the
								// stored message describes what is actually uploaded.
								int[] size = BitmapUtil.getBitmapSize(mCompressResult.getOutPath());
								if(size!=null&&size.length>=1){
									((MediaInfo) task.mMessage.getMsgContent()).setWidth(size[0]);
									((MediaInfo) task.mMessage.getMsgContent()).setHeight(size[1]);
									((MediaInfo) task.mMessage.getMsgContent()).setLocalPath(mCompressResult.getOutPath());
									((MediaInfo) task.mMessage.getMsgContent()).setMediaUrl(mCompressResult.getOutPath());
									task.mMessage.setUrl(mCompressResult.getOutPath());
									// The bytes are regenerated after the MediaInfo changes, so
									// the database row written next matches the new local path and
									// size.
									task.mMessage.setMsgBytesContent(MessageUtil.getMsgContentBytesByType(task.mMessage, true));
									MessageDataDB.changeIMGMsgDate(task.mMessage);
								}
								ChatRequestUtil.uploadFileToAli(mCompressResult.getOutPath(),mCompressResult.getObjectKey());
								CWLog.d(TAG, "LGImgCompressorStatusEvent RESULT_OK..." + mCompressResult);
							}else{
								// Re-pointing the task to the source path is required. The upload
								// callback matches on the path given to uploadFileToAli, and here
								// that is the source file.
								task.path = mCompressResult.getSrcPath();
								ChatRequestUtil.uploadFileToAli(mCompressResult.getSrcPath(),mCompressResult.getObjectKey());
								CWLog.d(TAG, "LGImgCompressorStatusEvent RESULT_ERROR..." + mCompressResult);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Keeps the reconnect flag in step with the connection: a successful connect clears it, and a
	 * lost connection starts a delayed reconnect.
	 */
	private ConnectCallback connectCallback = new ConnectCallback() {
		@Override
		public void connected() {
			isReconnecting = false;
		}

		@Override
		public void connectionLost() {
			reConnectService();
		}

		@Override
		public void connecting() {

		}
	};

	/**
	 * Private, so the only way to construct the object is through getInstance. It registers the
	 * shared push handler for eleven message types, plus the connect callback and the group-count
	 * handler. It also registers with EventBus, which is what makes the onEventMainThread methods
	 * receive events. Last, it adds the upload listener.
	 */
	private ChatDao() {
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1001, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1005, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1004, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1008, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1009, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1014, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1015, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1017, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1018, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1019, msgHandler));
		TCPCommand.getInstance().registMsgHandler(new TCPCommand.MsgHandlerBean(1020, msgHandler));
		TCPCommand.getInstance().registerConnectCallback(connectCallback);
		TCPCommand.getInstance().registMsgCountHandler(msgCountHandler);
		EventBus.getDefault().register(this);
		AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
	}

	/**
	 * Wraps the history query in a tagged TCPExecutor task. The executor moves past it only when
	 * executeSuccessCallBack or executeFailedCallBack is called with the same tag.
	 */
	public void queryGroupMsgReq(final int groupId, final int groupType, final String beginMsgId, final String endMsgId, final int pageSize, final String tag, final long session_id){
		TCPExecutor executor = TCPExecutor.getExecutor();
		TCPExecutor.TCPTask netTask = new TCPExecutor.TCPTask(3){
			@Override
			public void execute(){
				TCPCommand.getInstance().queryGroupMsgReq(groupId, groupType, beginMsgId, endMsgId, pageSize, tag, session_id);
			}
		};
		netTask.setTag(tag);
		executor.addTask(netTask);
	}
	/**
	 * Success and failure both advance the executor by tag. A failed page therefore does not hold
	 * up later queued queries; the failure is only logged.
	 */
	public void executeSuccessCallBack(String tag){
		TCPExecutor.getExecutor().executeNext(tag);
	}
	public void executeFailedCallBack(String tag, int errorCode){
		CWLog.e(TAG, "executeFailed..." + tag);
		TCPExecutor.getExecutor().executeNext(tag);
	}
	/**
	 * Uses the same 100 cap as the query in msgCountHandler, so the tag matches the request that
	 * was actually queued.
	 */
	private String getTagBuyGMC(MsgSend.groupMessageCount groupMessageCount,MsgSend.messageContent content) {
		return getTagBuyPeag(groupMessageCount.getDwgroupid(), groupMessageCount.getCgrouptype(),content.getStrmessageid(),"0",groupMessageCount.getDwmessagecount()>100?100:groupMessageCount.getDwmessagecount());
	}
    /**
     * Builds a query-string style key. For example, group 5, type 1, begin "m1", end "0" and count
     * 20 give "groupId=5&groupType=1&beginMsgId=m1&endMsgId=0&pageSize=20".
     */
    public String getTagBuyPeag(int groupId,int groupType,String begainMsgId,String endMsgId,int count){
        StringBuffer sb = new StringBuffer();
		sb.append("groupId"+"="+groupId);
		sb.append("&groupType"+"="+groupType);
		sb.append("&beginMsgId"+"="+begainMsgId);
		sb.append("&endMsgId"+"="+endMsgId);
		sb.append("&pageSize"+"="+count);
		return sb.toString();
    }
    /**
     * Builds the instance on first use. Since the constructor registers callbacks, each instance
     * created adds its own set of registrations.
     */
    public static synchronized ChatDao getInstance() {
		if (null == instance) {
			synchronized (ChatDao.class) {
				if (null == instance) {
					instance = new ChatDao();
				}
			}
		}
		return instance;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}


	/**
	 * No duplicate check is made, so registering the same listener twice delivers every message to
	 * it twice.
	 */
	public void registReceiveMsgHandler(ReceiveMsg msgHandler) {
		msgComListener.add(msgHandler);
	}

	public void connectMsgPushService() {
		TCPCommand.getInstance().connectMsgPushService();
	}

	public void setRefreshLaterCallback(BaseCallBack refreshCallback) {
		this.refreshLater = refreshCallback;
	}

	public BaseCallBack getRefreshLaterCallback() {
		return refreshLater;
	}

	/**
	 * Removes one occurrence of the listener.
	 */
	public void removeReveiceMsgHandler(ReceiveMsg msgHandler) {
		msgComListener.remove(msgHandler);
	}

	/**
	 * Passes the callback straight to TCPCommand. It is separate from this class's own
	 * connectCallback.
	 */
	public void registerConnectCallback(ConnectCallback callback) {
		TCPCommand.getInstance().registerConnectCallback(callback);
	}

	public void removeConnectCallback(ConnectCallback callback) {
		TCPCommand.getInstance().removeConnectCallback(callback);
	}


	/**
	 * Removes the connect callback and the upload listener, clears the refresh callback and the
	 * singleton, and unregisters from EventBus.
	 */
	public void release() {
		TCPCommand.getInstance().removeConnectCallback(connectCallback);
		AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
		refreshLater = null;
		instance = null;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Present so EventBus accepts this subscriber for this event type. Events of this type are
	 * received and ignored.
	 */
	public void onEventMainThread(RelationEventFactory.DealNotificationEvent event) {

	}

	/**
	 * Returns at once when the device is offline, when the online status is 0, 1, 2 or 3, or when
	 * a reconnect is already pending. Otherwise it marks a reconnect as pending and tries to
	 * connect after 5000 ms. For example, an online device with status 4 and no pending attempt
	 * gets one delayed connect.
	 */
	private synchronized void reConnectService() {
		if (!NetworkUtils.isOnline()) {
			return;
		}
		if (TCPCommand.getInstance().getOnlineStatus() == 2
				|| TCPCommand.getInstance().getOnlineStatus() == 3
				|| TCPCommand.getInstance().getOnlineStatus() == 1
				|| TCPCommand.getInstance().getOnlineStatus() == 0) {
			return;
		}
		if (isReconnecting) {
			return;
		} else {
			isReconnecting = true;
		}
		// A Handler built without a looper posts to the calling thread's looper. mHandler posts to
		// the main looper instead.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// If the status has become 2 during the delay, no connect is made and the flag
				// stays set until connected() clears it.
				if (TCPCommand.getInstance().getOnlineStatus() != 2) {
					TCPCommand.getInstance().connectMsgPushService();
					isReconnecting = false;
				}
			}
		}, reConnectDuration);
	}


	/**
	 * Common receive path for live and offline pushes, serialized by synchronized. Live pushes
	 * update the clock offset. Message type 1020 is diverted. A session is built, stranger
	 * messages from shielded sessions are dropped, and the group end id is kept current. Read
	 * notices are silenced before listeners are told. Returns the session id, or 0 when nothing
	 * reaches the listeners.
	 */
	private synchronized long dealMsg(MsgPush.pushMessageReq req, boolean isNotify, boolean isOffLine, int unReadNum, boolean isUpDateSession) throws Exception {
		if(!isOffLine){
			// The offset is local milliseconds minus the server create time, which arrives in
			// seconds. For example, 10,000,500 ms local and 10,000 s created give an offset of 500
			// ms. Offline pushes skip this step, because their create time can lie far in the
			// past.
			TCPCommand.getInstance().setTimeDifference(System.currentTimeMillis() - req.getDwcreatetime() * 1000l);
		}
		long session = 0;
		IMContent.XixinMsgContent content = parseContentBody(req);
		// Type 1020 never creates a session or message here, and always returns 0. Only a live one
		// is decoded and, if it yields a ForbidSpeakInfo, posted through ChatEventBusFactory.
		if(req.getDwmessagetype()==1020) {
			CWLog.d(TAG,"收到禁言消息！！！");
			if(!isOffLine){
				MsgContent msgContent = MessageUtil.getMsgContent(content.getMessageData().toByteArray(), content.getContentType(), false);
				if (msgContent instanceof ForbidSpeakInfo) {
					ForbidSpeakInfo fsi = (ForbidSpeakInfo) msgContent;
					ChatEventBusFactory.sendForbidSpeakInfo(fsi);
				}
			}
			return 0;
		}
		// A null session means the push is not shown, and 0 is returned.
		SessionHistory session1 = MessageUtil.getSessionHistory(req, content, unReadNum, isUpDateSession);
		if (session1 == null) {
			return 0;
		}
		MessageData message = null;
		// For a shielded stranger, message stays null, so the method returns 0 below and no
		// listener hears of it.
		if(session1.isStranger()&&session1.isShieldMsg()){
			//陌生人 不拉取消息
		}else {
			message = MessageUtil.getMessageData(req, content, session1);
		}
		if(message==null){
		    return 0;
        }
		// This id goes back to msgCountHandler, which attaches it to the history query for the
		// group.
		session = session1.get_id();
		// Live group messages advance the end id with flag false. During offline catch-up,
		// msgCountHandler sets it with flag true.
		if(!isOffLine&&session1.getSessionType()== SessionHistory.SessionType.SESSION_TYPE_GROUP){
			TCPCommand.getInstance().setGroupEndMsgId(session1.getUserId(), session1.getSessionType(), req.getStrmessageid(), false);
		}
		// Read notices are handed to MessageUtil and never ring or vibrate, because both the
		// session flag and isNotify are turned off.
		if(content.getContentType() == MessageData.ContentType.MSG_CONTENT_READ_NOTICE){
			MessageUtil.dealReadNotice(req,content);
			session1.setNewMsgNotify(false);
			isNotify = false;
		}
		CWLog.d("ChatDao", "收到消息： "+message.getContentType()+session1);
		notifyUI(session1, message, isNotify);
		int userId = session1.getUserId();
		getSharePreIsNotiy(userId, SHARED_PREP_NOTIY_IS_FRIEND_SHIELD);
		return session;
	}

	/**
	 * Push types 1015 and 1018 are decoded through ActivityMsgUtil with content type 19. Every
	 * other type is parsed directly as XixinMsgContent protobuf bytes, so malformed bytes throw
	 * from parseFrom to the caller.
	 */
	public IMContent.XixinMsgContent parseContentBody(MsgPush.pushMessageReq req) throws Exception {
		IMContent.XixinMsgContent content = null;
		if (req.getDwmessagetype() == 1015) {
			content = ActivityMsgUtil.getXixinMsgContentBybytes(19, req.getBytemessagecontent().toByteArray());
		} else if (req.getDwmessagetype() == 1018) {
			content = ActivityMsgUtil.getXixinMsgContentBybytes(19, req.getBytemessagecontent().toByteArray());
		} else {
			content = IMContent.XixinMsgContent.parseFrom(req.getBytemessagecontent());
		}
		return content;
	}

	/**
	 * 发送通知消息到界面
	 */
	public void sendNotification(ChatUserBaseInfo userBaseInfo, String descrip) {
		// Uses group type 0.
		sendNotification(userBaseInfo, descrip, 0);
	}

	/**
	 * Shows a local notice without any network send. A session is fetched with message type 1001
	 * and content type 11. A Notification is built whose id and push time are the current server
	 * time. The resulting message goes to the listeners with sound and vibration off. A null user
	 * is ignored.
	 */
	public void sendNotification(ChatUserBaseInfo userBaseInfo, String descrip, int groupType) {
		if (userBaseInfo != null) {
			SessionHistory sesson = SessionDao.getSessionHistory(userBaseInfo.getBaseAvatar(), (int) userBaseInfo.getBaseId(), userBaseInfo.getBaseName(), userBaseInfo.getBaseType(), 1001, descrip, 11, 0, true, groupType);
			Notification notification = new Notification();
			notification.setMsgId(MessageUtil.getCurServiceTime() + "");
			notification.setMsgTitle(descrip);
			notification.setNotifyPushTime(MessageUtil.getCurServiceTime());
			MessageData messageData = MessageUtil.getMsgContentByNotification(sesson, notification);
			messageData.setSession(sesson);
			notifyUI(sesson, messageData, false);
		}

	}

	/**
	 * NotifyType keeps its own defaults unless one of three conditions turns sound and vibration
	 * off: the session's play-music value is not 1, new-message notify is off, or the caller
	 * passed false. For example, play-music 1 with notify on but isNotify false mutes both. Every
	 * non-null listener then receives the message.
	 */
	public void notifyUI(SessionHistory session1, MessageData message, boolean isNotify) {
		NotifyType notifyType = new NotifyType();
		if (session1.getIsPlayMusic() != 1 || !session1.isNewMsgNotify() || !isNotify) {
			notifyType.setPlayMusic(false);
			notifyType.setVerbe(false);
		}
		for (ReceiveMsg msgHandler : msgComListener) {
			if (msgHandler != null) {
				msgHandler.receiveMsg(message, notifyType);
			}
		}
	}

	/**
	 * Called from the send callbacks after the database row has been marked sent.
	 */
	public void sendSuccess(MessageData message, int sendType) {
		for (ReceiveMsg msgHandler : msgComListener) {
			if (msgHandler != null) {
				msgHandler.success(message, sendType);
			}
		}
    }

    /**
     * failedType is the server error code from the send callbacks, or 1 or 2 from sendFileFailed.
     */
    public void sendFaild(MessageData message, int sednType, int failedType) {
        for (ReceiveMsg msgHandler : msgComListener) {
            if (msgHandler != null) {
                msgHandler.faild(message, sednType, failedType);
            }
        }
    }

	/**
	 * Filled by registReceiveMsgHandler and walked by notifyUI, sendSuccess and sendFaild.
	 */
	private List<ReceiveMsg> msgComListener = new ArrayList<ReceiveMsg>();

	/**
	 * Callbacks with empty bodies, so subclasses override only the ones they need.
	 */
	public static class ReceiveMsg {
		public void receiveMsg(MessageData message, NotifyType notifyType) {

		}

		public void success(MessageData messagData, int sendType) {

		}

		public void faild(MessageData messagData, int sendType, int failedType) {

		}

	}

	/**
	 * Told only about upload errors in uploadMobileBroadCast, with the message id range that was
	 * affected.
	 */
	private List<SendMessageDataListener> smdListeners = new ArrayList<SendMessageDataListener>();

	/**
	 * Ignores a listener already present by equals, so each listener is notified at most once per
	 * error.
	 */
	public void addSendMessageDataListener(SendMessageDataListener smdListener) {
		if (!smdListeners.contains(smdListener)) {
			smdListeners.add(smdListener);
		}
	}

	public int getOnlineStatus() {
		return TCPCommand.getInstance().getOnlineStatus();
	}

	/**
	 * Sends an article list once every article picture is handled. An article without a picture
	 * counts as done at once; one with a picture is uploaded, and its callback adds to the count.
	 * The message is sent when the count equals the number of articles. For example, 3 articles
	 * with one lacking a picture reach 3 after two uploads. An empty list stores status -1.
	 */
	public void shareMixMessage(final int receiveId, final MessageData mMessage, final List<ChatUserBaseInfo> receiverIds, final int sendId, final long startMsgId, final long endMsgId, final int sendType) {
		if(receiverIds==null||receiverIds.size()==0){
			return ;
		}
		ArticleListInfo articleListInfo = (ArticleListInfo) mMessage.getMsgContent();
		List<ArticlesInfo> articlesInfos = articleListInfo.getList();
		if(articlesInfos==null||articlesInfos.isEmpty()) {
			mMessage.setMsgSendStatus(-1);
			updateMsgState(mMessage);
			return ;
		}
		for (ArticlesInfo desc : articlesInfos) {
			String filePath = desc.getPicUrl();
			if(filePath==null||"".equals(filePath)){
				mMessage.setSentCount(mMessage.getSentCount()+1);
				if(mMessage.getSentCount()==articlesInfos.size()){
					sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
				}
			}else{
				uploadMobileBroadCast(sendId, receiverIds, receiveId, articlesInfos.size(), filePath, mMessage, startMsgId, endMsgId, sendType);
			}
		}
	}
	/**
	 * Resets the sent count to 0, then counts media the same way as shareMixMessage. Media without
	 * a local path count as done immediately. A broadcast with no media is sent at once.
	 */
	public void shareBroadcastMessage(final int receiveId, final MessageData mMessage, final List<ChatUserBaseInfo> receiverIds, final int sendId, final long startMsgId, final long endMsgId, final int sendType) {
		if(receiverIds==null||receiverIds.size()==0){
			return ;
		}
		BroadcastInfo broadcastInfo = (BroadcastInfo) mMessage.getMsgContent();
		mMessage.setSentCount(0);
		List<MediaInfo> list = broadcastInfo.getMediaInfos();
		if(list==null||list.isEmpty()) {
			sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
			return ;
		}
		for (MediaInfo desc : list) {
			String filePath = desc.getLocalPath();
			if(filePath==null||"".equals(filePath)){
				mMessage.setSentCount(mMessage.getSentCount()+1);
				if(mMessage.getSentCount()==list.size()){
					sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
				}
			}else{
				uploadMobileBroadCast(sendId, receiverIds, receiveId, list.size(), filePath, mMessage, startMsgId, endMsgId, sendType);
			}
		}
	}

	/**
	 * Uploads one broadcast or article file through FileUploadService. On success, every entry
	 * naming this local path is re-pointed at the returned key. The message is sent once the
	 * shared count reaches size, so the callback that finishes last does the send, in whatever
	 * order uploads complete. An error marks the message failed and informs the
	 * SendMessageDataListeners.
	 */
	private void uploadMobileBroadCast(final int sendId, final List<ChatUserBaseInfo> receiverIds, final int receiveId, final int size, final String path, final MessageData mMessage, final long startMsgId, final long endMsgId, final int sendType) {
		FileUploadService.FileInfo info = new FileUploadService.FileInfo(
				sendId, receiveId, path, TCPCommand.getInstance().getApplyInfo().getTermType(),
				MediaInfo.getFileTypeByContentType(mMessage.getContentType()),
				TCPCommand.getInstance().getApplyInfo().getAppId(),
				TCPCommand.getInstance().getApplyInfo().getAppId(),
				"xixin", new FileUploadService.UploadFileCallback() {
			@Override
			public void success(Object tag, String key, String ipPort) {
				// The count is raised before the key is checked, so a rejected key still counts
				// toward size.
				mMessage.setSentCount(mMessage.getSentCount() + 1);
				// Joins the server address and key as "address|key". For example, address "H" and
				// key "K" give "H|K", which must pass isTCPFileFormat.
				String newKey = ipPort + "|" + key;
				if (!Utils.isTCPFileFormat(newKey)) {
					sendFileFailed(1, mMessage, sendType);
				} else {
					// the uploaded key replaces the local path in each entry that named this file
					if (mMessage.getMsgContent() instanceof BroadcastInfo) {
						for (MediaInfo media : ((BroadcastInfo) mMessage.getMsgContent()).getMediaInfos()) {
							if (path.equals(media.getLocalPath())) {
								media.setMediaUrl(newKey);
							}
						}
					} else {
						for (ArticlesInfo article : ((ArticleListInfo) mMessage.getMsgContent()).getList()) {
							if (path.equals(article.getPicUrl())) {
								article.setPicUrl(newKey);
							}
						}
					}
					if (mMessage.getSentCount() == size) {
						sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
					}
				}
			}

			@Override
			public void progress(long cur, long total, Object tag) {

			}

			@Override
			public void error(int errCode, Object tag) {
				sendFileFailed(errCode, mMessage, sendType);
				if (!smdListeners.isEmpty()) {
					for (SendMessageDataListener smdListener : smdListeners) {
						smdListener.failed(startMsgId, endMsgId);
					}
				}
			}
		});
		TCPCommand.getInstance().uploadFile(info);
	}

    /**
     * No-op base for share results. shareMsgContent only ever calls success.
     */
    public static class ChatMsgCallback {

        public void success(MessageData messageData) {

        }

        public void failed(int errorCode, MessageData messageData) {

        }

        public void progress(long cur, long total, MessageData messageData) {

        }
    }

    public void shareMsgContent(final Context mContext, final List<ChatUserBaseInfo> receivers, final int sendUserId, final MessageData msgData, final ChatMsgCallback callback, final int groupType) {
        // Uses message type 1001.
        shareMsgContent(mContext, receivers, sendUserId, msgData, callback, 1001, groupType);
    }

    /**
     * Runs on the network thread. One database row is inserted per receiver from the same
     * MessageData object, so after the loop that object carries the last receiver's session and
     * row id. The first and last row ids form the range that the send callbacks mark sent or
     * failed. For example, rows 41, 42 and 43 give start 41 and end 43; a single receiver gives
     * start equal to end.
     */
    public void shareMsgContent(final Context mContext, final List<ChatUserBaseInfo> receivers, final int sendUserId, final MessageData msgData, final ChatMsgCallback callback, final int msgType, final int groupType) {
        ThreadTask.getInstance().executorNetThread(new Runnable() {
            @Override
            public void run() {
                long startMsgId = 0L;
                long endMsgId = 0L;
                int index = 0;
                for (ChatUserBaseInfo receiverInfo : receivers) {
                    index++;
                    SessionHistory sessionHistory = SessionDao.getSessionHistory(receiverInfo.getBaseAvatar(), (int) receiverInfo.getBaseId(), receiverInfo.getBaseName(), receiverInfo.getBaseType(), msgType, msgData.getMsgContent().getDescriptionInfo(), msgData.getMsgContent().getContentType(), 0, true, groupType);

                    msgData.setSessionID(sessionHistory.get_id());
					msgData.setSession(sessionHistory);
					msgData.setUserId(sendUserId);
					msgData.setUserName(null);
					msgData.setAvatar("");
					msgData.setContentType(msgData.getMsgContent().getContentType());
					msgData.setCreatTime(MessageUtil.getCurServiceTime());
					// Status 3 is stored before sending. The success callbacks later write 0 over
					// the id range, and failures write -1.
					msgData.setMsgSendStatus(3);
					msgData.setMsgBytesContent(MessageUtil.getMsgContentBytesByType(msgData, true));
					msgData.set_id(MessageDataDB.insertMessageData(msgData));
					// The serialized bytes are needed only for the insert, so they are cleared
					// afterwards.
					msgData.setMsgBytesContent(null);
					if (index == 1) {
						startMsgId = msgData.get_id();
					}
					if (index == receivers.size()) {
						endMsgId = msgData.get_id();
					}
				}

				// Content types 0, 8, 10, 21 and 25 are sent directly. Types 1, 2, 3 and 6 go
				// through the file path. Any other type is stored but neither sent nor reported.
				// The callback's success fires right after dispatch, before any network result.
				switch (msgData.getContentType()) {
					case 0:
					case 8:
					case 10:
					case 21:
					case 25:
						sendMsgContent(sendUserId, receivers, msgData, startMsgId, endMsgId, SendType.SEND_FROM_SHARE);
                        if (callback != null) {
                            callback.success(msgData);
                        }
						break;
					case 1:
					case 2:
					case 3:
					case 6:
						// This fresh session only carries the message type into the upload path.
						// The message itself keeps the session assigned in the loop.
						SessionHistory session = new SessionHistory();
						session.setMsgType(msgType);
						sendSingleFileToMultiPeoPle(mContext, session, msgData, receivers, sendUserId, startMsgId, endMsgId, SendType.SEND_FROM_SHARE);
                        if (callback != null) {
                            callback.success(msgData);
                        }
						break;
				}
			}
		}, 10);
	}

	/**
	 * Passed through unchanged to the ReceiveMsg success and failure callbacks, so listeners can
	 * tell where a send started.
	 */
	public static class SendType {
		public static final int SEND_FROM_CHAT = 0;
		public static final int SEND_FROM_SHARE = 1;
		public static final int SEND_FROM_MOBILE = 2;
	}

	public void sendMsgContent(final int sendId, final List<ChatUserBaseInfo> receiveIds, final MessageData mMessage, final long startMsgId, final long endMsgId, final int sendType) {
		// Passes no user, which only the lucky-money branch would use.
		sendMsgContent(sendId, receiveIds, mMessage, startMsgId, endMsgId, sendType, null);
	}


	/**
	 * Lucky-money notices go only to the first receiver. For everyone else, base types 16 and 17
	 * are posted to the main thread for the public-account send. Types other than 6, 13 and 26 get
	 * one group send each. The remaining ids are collected and sent together in one personal send.
	 * For example, receivers of types 1, 6 and 6 produce one group send, then one personal send to
	 * the two type-6 ids.
	 */
	public void sendMsgContent(final int sendId, final List<ChatUserBaseInfo> receiveIds, final MessageData mMessage, final long startMsgId, final long endMsgId, final int sendType, UserInfo receiveUserId) {
		boolean isPublicAccount;
		List<Integer> receiveId = new ArrayList<>();
		MCTokenApplyInfo applyInfo;
		int msgType;
		String description;
		int index = 0;
		if (mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_LUCKY_MONEY_NOTIFY) {
			sendLuckyMoneyNotice(sendId, receiveIds.get(0), receiveUserId, mMessage, sendType);
		} else {
			for (ChatUserBaseInfo chatUserBaseInfo : receiveIds) {
				index++;
				int sessionType = chatUserBaseInfo.getBaseType();
				// Each public-account receiver posts the same message object, so two such
				// receivers post it twice.
				isPublicAccount = sessionType == 16 || sessionType == 17;
				if (isPublicAccount) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							PublicAccountChatDao.sendPublicAccountMsg(mMessage);
						}
					});
					continue;
				}
				boolean isGroup = sessionType != 6 && sessionType != 13 && sessionType != 26;
				// Reads the message type from the message's session, so callers must set a session
				// with a message type before sending.
				msgType = mMessage.getSession().getMsgType();
				applyInfo = TCPCommand.getInstance().getApplyInfo();
				description = mMessage.getDescription();
				if (isGroup) {
					sendMsgToGroup(chatUserBaseInfo, mMessage, msgType, startMsgId, endMsgId, applyInfo, description, sendType);
				} else {
					receiveId.add((int) chatUserBaseInfo.getBaseId());
				}
				// The personal send happens only while handling the last receiver, and it passes
				// that last receiver's info with all collected ids.
				if (index == receiveIds.size() && receiveId.size() > 0) {
					sendMsgToPserson(chatUserBaseInfo, mMessage, msgType, startMsgId, endMsgId, applyInfo, description, receiveId, sendType);
				}
			}
		}
	}

	/**
	 * Sends a notice that a lucky money was claimed. The clone's text is set to the current user's
	 * name followed by a fixed phrase. The id range is the message's own row id, so only that row
	 * is updated. A group receiver sends to receiveUserId, tagged with the group id and type, and
	 * nothing is sent when that user is null. Otherwise the receiver's own id is used.
	 */
	private void sendLuckyMoneyNotice(int sendId, ChatUserBaseInfo receiveIds, UserInfo receiveUserId, MessageData mMessage, int sendType){
		boolean isGroup;
		int sessionType = receiveIds.getBaseType();
		isGroup = sessionType != 6 && sessionType != 13 && sessionType != 26;
		int msgType = mMessage.getSession().getMsgType();
		MCTokenApplyInfo applyInfo = TCPCommand.getInstance().getApplyInfo();
		String description = mMessage.getDescription();
		MessageData messageData = null;
		try {
			messageData = (MessageData) mMessage.clone();
			TextInfo info = (TextInfo) mMessage.getMsgContent();
			info.setContent(TCPCommand.getInstance().getApplyInfo().getUserName() + "领取了你的红包");
			messageData.setDescription(info.getContent());
			messageData.setMsgContent(info);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		if (isGroup) {
			List<Integer> list = new ArrayList<>();
			if(receiveUserId!=null) {
				list.add(receiveUserId.getUserId());
				sendMsgToPsersonWithGroup(receiveIds, messageData, msgType, mMessage.get_id(), mMessage.get_id(), applyInfo, description, list, sendType, (int) receiveIds.getBaseId(), receiveIds.getBaseType());
			}
		} else {
			List<Integer> list = new ArrayList<>();
			list.add((int) receiveIds.getBaseId());
			sendMsgToPserson(receiveIds, messageData, msgType, mMessage.get_id(), mMessage.get_id(), applyInfo, description, list, sendType);
		}
	}

	/**
	 * For each group, every member id is collected and one personal send is made after the last
	 * member, tagged with the group id and group type. A group with no members sends nothing.
	 */
	public void sendPersonalMsgContentWithGId(final int sendId, final List<GroupInfo> receiveIds, final MessageData mMessage, final long startMsgId, final long endMsgId, final int sendType) {
		for (GroupInfo chatUserBaseInfo : receiveIds) {
			List<Integer> receiveId = new ArrayList<>();
			chatUserBaseInfo.getBaseType();

			int msgType = mMessage.getSession().getMsgType();
			MCTokenApplyInfo applyInfo = TCPCommand.getInstance().getApplyInfo();
			String description = mMessage.getDescription();
			for(int i=0;i<chatUserBaseInfo.getMembers().size();i++){
				receiveId.add((int) chatUserBaseInfo.getMembers().get(i).getBaseId());
			if (i==chatUserBaseInfo.getMembers().size()-1) {
				sendMsgToPsersonWithGroup(chatUserBaseInfo, mMessage, msgType, startMsgId, endMsgId, applyInfo, description, receiveId, sendType,(int)chatUserBaseInfo.getGroupId().longValue(),chatUserBaseInfo.getQunType());
				}
			}
		}
	}
	/**
	 * Builds a read notice that is neither stored nor tracked, since both callbacks are null. Only
	 * base types 6 and 13 go as personal sends, with message type 1001. Every other type goes as a
	 * group send with message type 0.
	 */
	public void sendReadNotice(ChatUserBaseInfo chatUserBaseInfo,String msgId,int readRecycleType,int contentType){
		ReadNoticeInfo content = (ReadNoticeInfo) MsgContentFactory.productMsgContent(contentType);
		content.setReadRecycleType(readRecycleType);
		content.setMsgId(msgId);
		MessageData data = new MessageData();
		data.setContentType(contentType);
		data.setMsgContent(content);
		int sessionType = chatUserBaseInfo.getBaseType();
		boolean isGroup = sessionType != 6 && sessionType != 13;
		TCPCommand.getInstance().getApplyInfo();
		if (isGroup) {
			TCPCommand.getInstance().sendMsgToGroup(MessageUtil.getBytesByMsg(data), chatUserBaseInfo.getBaseType(), (int) chatUserBaseInfo.getBaseId(), 0, null,null);
		} else {
			List<Integer> receiveId = new ArrayList<>();
			receiveId.add((int) chatUserBaseInfo.getBaseId());
			TCPCommand.getInstance().sendMsgToPersonal(MessageUtil.getBytesByMsg(data), receiveId, 1001, null,null);
		}
	}
	public void sendStudyMateReadNotice(ChatUserBaseInfo chatUserBaseInfo){
		// Always uses content type 20, recycle type 0 and an empty message id, and always sends as
		// personal.
		ReadNoticeInfo content = (ReadNoticeInfo) MsgContentFactory.productMsgContent(20);
		content.setReadRecycleType(0);
		content.setMsgId("");
		MessageData data = new MessageData();
		data.setContentType(20);
		data.setMsgContent(content);
		List<Integer> receiveId = new ArrayList<>();
		receiveId.add((int) chatUserBaseInfo.getBaseId());
		TCPCommand.getInstance().sendMsgToPersonal(MessageUtil.getBytesByMsg(data), receiveId, 1001, null,null);
	}
	/**
	 * 发送消息
	 */

	private void sendMsgToPserson(final ChatUserBaseInfo chatUserBaseInfo, final MessageData mMessage, final int msgType, final long startMsgId, final long endMsgId, final MCTokenApplyInfo applyInfo, final String description, final List<Integer> receiveId, final int sendType) {
		// Group id and group type 0 mark a plain personal send.
		sendMsgToPsersonWithGroup(chatUserBaseInfo, mMessage, msgType, startMsgId, endMsgId, applyInfo, description, receiveId, sendType, 0,0);
	}

	private void sendMsgToPsersonWithGroup(final ChatUserBaseInfo chatUserBaseInfo, final MessageData mMessage, final int msgType, final long startMsgId, final long endMsgId, final MCTokenApplyInfo applyInfo, final String description, final List<Integer> receiveId, final int sendType, int groupId, int groupType) {
		// Success writes status 0 and the server ids over the whole id range, then mirrors them on
		// the in-memory message before telling listeners. Failure writes -1 and reports the error
		// code. Codes 10004, 10008 and 10009 also trigger the token-unauthorized broadcast. The
		// push text is "name:\ndescription" when both parts exist, for example "U:\nhi", and null
		// otherwise.
		TCPCommand.getInstance().sendMsgToPersonalWithGroupId(MessageUtil.getBytesByMsg(mMessage), receiveId, msgType, new SendMsgCallback() {
			@Override
			public void success(MsgSend.saveMessageReq.Builder builder, long seconds) {
				MessageDataDB.changeMsgSendStatus(startMsgId, endMsgId, 0, MessageUtil.getCurServiceTime(), builder.getStrmessageuniqueid(), builder.getStrmessageid());
				mMessage.setMsgID(builder.getStrmessageuniqueid());
				mMessage.setMessageID(builder.getStrmessageid());
				mMessage.setCreatTime(MessageUtil.getCurServiceTime());
				sendSuccess(mMessage, sendType);
			}

			@Override
			public void failed(int errCode, MsgSend.saveMessageReq.Builder builder, long seconds) {
				System.out.println("发送消息失败:errorCode=" + errCode);
				MessageDataDB.changeMsgSendStatus(startMsgId, endMsgId, -1, MessageUtil.getCurServiceTime());
				mMessage.setCreatTime(MessageUtil.getCurServiceTime());
				sendFaild(mMessage, sendType, errCode);
				if (errCode == 10004 || errCode == 10008 || errCode == 10009) {
					TCPCommand.getInstance().sedTokenUnauthorizedBroadcast();
				}
				FileUtils.logInfo("发送消息失败:errorCode=" + errCode);
			}

		}, applyInfo != null && description != null ? applyInfo.getUserName() + ":\n" + description : null,groupId,groupType);
    }

    /**
     * 发送群消息
     */


	private void sendMsgToGroup(final ChatUserBaseInfo chatUserBaseInfo, final MessageData mMessage, final int msgType, final long startMsgId, final long endMsgId, final MCTokenApplyInfo applyInfo, final String description, final int sendType) {
        // Same status handling as the personal send, apart from the extra log lines, with the
        // receiver's base type and id as the group.
        TCPCommand.getInstance().sendMsgToGroup(MessageUtil.getBytesByMsg(mMessage), chatUserBaseInfo.getBaseType(), (int) chatUserBaseInfo.getBaseId(), msgType, new SendMsgCallback() {
            @Override
            public void success(MsgSend.saveMessageReq.Builder builder, long seconds) {
				MessageDataDB.changeMsgSendStatus(startMsgId, endMsgId, 0, MessageUtil.getCurServiceTime(), builder.getStrmessageuniqueid(), builder.getStrmessageid());
				mMessage.setMsgID(builder.getStrmessageuniqueid());
				mMessage.setMessageID(builder.getStrmessageid());
				mMessage.setCreatTime(MessageUtil.getCurServiceTime());
				sendSuccess(mMessage, sendType);
            }

            @Override
            public void failed(int errCode, MsgSend.saveMessageReq.Builder builder, long seconds) {
                MessageDataDB.changeMsgSendStatus(startMsgId, endMsgId, -1, MessageUtil.getCurServiceTime());
				mMessage.setCreatTime(MessageUtil.getCurServiceTime());
				sendFaild(mMessage, sendType, errCode);
                if (errCode == 10004 || errCode == 10008 || errCode == 10009) {
                    TCPCommand.getInstance().sedTokenUnauthorizedBroadcast();
                }
            }
        }, applyInfo != null && description != null ? applyInfo.getUserName() + ":\n" + description : null);
    }

    /**
     * Chooses the file to upload. File messages use their local URL and send nothing when it is
     * empty. Audio, image and video use the local path unless it is null, "null" or empty; then
     * the media URL is used. Location uses the snapshot path and links use the resource. A path
     * already in TCP file form, an http or https URL, or an empty path is sent without upload.
     * Anything else goes through sendLargeFile.
     */
    public void sendSingleFileToMultiPeoPle(final Context mContext, final SessionHistory session, final MessageData mMessage, final List<ChatUserBaseInfo> receiverIds, final int sendId, final long startMsgId, final long endMsgId, final int sendType) {

        String mediaPath = "";
        MsgContent msgContent = mMessage.getMsgContent();
        int contentType = msgContent.getContentType();
        if (msgContent != null && contentType == MessageData.ContentType.MSG_CONTENT_FILE) {
            mediaPath = ((FileInfo) msgContent).getFileLocalUrl();
            if (!TextUtils.isEmpty(mediaPath)) {
				sendLargeFile(mContext, sendId, receiverIds, session, mediaPath, mMessage, startMsgId, endMsgId, sendType);
			}

        } else {
            if ((msgContent != null && contentType == MessageData.ContentType.MSG_CONTENT_AUDIO)
                    || contentType == MessageData.ContentType.MSG_CONTENT_IMG
                    || contentType == MessageData.ContentType.MSG_CONTENT_VIDEO) {
                MediaInfo mediaInfo = (MediaInfo) msgContent;
                if (mediaInfo != null
                        && mediaInfo.getLocalPath() != null
                        && !mediaInfo.getLocalPath().equals("null")
                        && !mediaInfo.getLocalPath().equals("")) {
                    mediaPath = mediaInfo.getLocalPath();
                } else {
                    mediaPath = mediaInfo.getMediaUrl();
                }
            }
            if (contentType == MessageData.ContentType.MSG_CONTENT_LOCATION) {
                mediaPath = ((LocationInfo) mMessage.getMsgContent())
                        .getSnapshotPath();
            } else if (contentType == MessageData.ContentType.MSG_CONTENT_SHARE_URL) {
                mediaPath = ((LinkInfo) mMessage.getMsgContent())
                        .getLinkResource();
            }
			if (Utils.isTCPFileFormat(mediaPath) ||
					URLUtil.isHttpUrl(mediaPath) ||
					URLUtil.isHttpsUrl(mediaPath) ||
					"".equals(mediaPath)) {
				sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
			}else{
				sendLargeFile(mContext, sendId, receiverIds, session, mediaPath, mMessage, startMsgId, endMsgId, sendType);
			}
        }
    }


    /**
     * Runs on the network thread. For each content item, one message row is saved per non-null
     * receiver and the first and last row ids are tracked. The last saved message is then sent to
     * all receivers over that range. session1 uses the first receiver's id and message type 1001.
     */
    public void sendMultiFilesMsgToMultiPeople(final Context mContext, final List<MsgContent> msgContents, final List<ChatUserBaseInfo> receiverIds, final ChatUserBaseInfo sendUserInfo, final int sendType, final String chatQipaoID, final String userMedal, final String headView, final int vip, final int groupType) {
        final SessionHistory session1 = new SessionHistory();
        session1.setUserId((int) receiverIds.get(0).getBaseId());
        session1.setMsgType(1001);
        ThreadTask.getInstance().executorNetThread(new Runnable() {
            @Override
            public void run() {
                for (MsgContent item : msgContents) {
                    long startMsgId = 0;
                    long endMsgId = 0;
                    MessageData msgData = null;
                    for (ChatUserBaseInfo chatUserBaseInfo : receiverIds) {
                        int cType = item.getContentType();
                        if (chatUserBaseInfo != null) {
                            SessionHistory s = SessionDao
                                    .getSessionHistory(
                                            chatUserBaseInfo.getBaseAvatar(),
                                            (int) chatUserBaseInfo.getBaseId(),
                                            chatUserBaseInfo.getBaseName(),
                                            chatUserBaseInfo.getBaseType(),
                                            1001,
                                            MessageUtil.formatDescription(cType), cType,
                                            0, true,groupType);
                            if (msgData == null) {
                                msgData = MessageUtil.saveMessageData(s, item,
                                        sendUserInfo,
                                        true, chatQipaoID, userMedal,
                                        headView, vip);
                                startMsgId = msgData.get_id();
                                endMsgId = startMsgId;
                            } else {
                                msgData = MessageUtil.saveMessageData(s, item,
                                        sendUserInfo,
                                        true, chatQipaoID, userMedal,
                                        headView, vip);
                                endMsgId = msgData.get_id();
							}
						}
					}
					sendSingleFileToMultiPeoPle(mContext, session1, msgData, receiverIds, (int) sendUserInfo.getBaseId(), startMsgId, endMsgId, sendType);
				}
			}
		}, 10);
	}

    /**
     * Uploads through FileUploadService with an explicit file type. On success, the "address|key"
     * value is written into the field that fits the content type, and the message is sent. An
     * error is reported only when the send status is not 0.
     */
    private void uploadFile(final int sendId, final List<ChatUserBaseInfo> receiverIds, final SessionHistory session, String filePath, int fileType, final MessageData mMessage, final long startMsgId, final long endMsgId, final int sendType) {
        FileUploadService.FileInfo info = new FileUploadService.FileInfo(sendId, session.getUserId(), filePath, TCPCommand
                .getInstance().getApplyInfo().getTermType(), MediaInfo
                .getFileTypeByContentType(mMessage.getContentType()), TCPCommand
                .getInstance().getApplyInfo().getAppId(), TCPCommand
                .getInstance().getApplyInfo().getAppId(), "xixin", new FileUploadService.UploadFileCallback() {
            @Override
            public void success(Object tag, String key, String ipPort) {
                mMessage.setSession(session);
                String newKey = ipPort + "|" + key;
                if (!Utils.isTCPFileFormat(newKey)) {
                    sendFileFailed(1, mMessage, sendType);
                } else {
                    if (mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_LOCATION) {
                        ((LocationInfo) mMessage.getMsgContent()).setTmpNetPath(newKey);
                    } else if (mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_SHARE_URL) {
                        ((LinkInfo) mMessage.getMsgContent()).setThumbPicUrl(newKey);
                    } else {
                        ((MediaInfo) mMessage.getMsgContent()).setMediaUrl(newKey);
                    }
                    sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
                }
            }

            @Override
            public void progress(long cur, long total, Object tag) {

            }

            @Override
            public void error(int errorState, Object tag) {
                if (mMessage.getMsgSendStatus() != 0) {
					sendFileFailed(errorState, mMessage, sendType);
				}
            }
        });
        info.fileType = fileType;
        TCPCommand.getInstance().uploadFile(info);
    }

	/**
	 * The object key adds the current millisecond time to the path hash, so repeated sends of one
	 * file get different keys. An image gets an output path from the hash of its future image URL
	 * and is registered under that path before compression starts; onEventMainThread uploads it
	 * later. Other files are registered under their own path and uploaded directly.
	 */
	private void sendLargeFile(Context mContext,final int sendId, final List<ChatUserBaseInfo> receiverIds, final SessionHistory session, String filePath, final MessageData mMessage, final long startMsgId, final long endMsgId, final int sendType) {
		String objectKey = AliFileManager.getAliFileChatPath() + StringUtils.md5(filePath) +System.currentTimeMillis()  ;
		if(mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_IMG){
			String outHttpUrl = AliFileManager.getInstance().getAliFileImgUrl(objectKey);
			String outImagePath = CWSystem.getImagePath() + File.separator + StringUtils.md5(outHttpUrl);
			// The task is added before compression or upload begins, because the completion
			// callbacks look it up by path.
			synchronized (mUploadFileList) {
				UploadFileTask task = new UploadFileTask(sendId, receiverIds, session, outImagePath, mMessage, startMsgId, endMsgId, sendType);
				mUploadFileList.add(task);
			}
			// These limits are passed unchanged to getCompressParam as width, height and maximum
			// file size.
			final int maxWidth = 1000;
			final int maxHeight = 4090;
			final int maxSize = 2048;
			CompressServiceParam param = getCompressParam(maxWidth, maxHeight, maxSize, filePath, outImagePath, objectKey);
			if(mContext!=null){
				LGImgCompressorIntentService.startActionCompress(mContext, param);
				CWLog.d(TAG, "startActionCompress start,path= " + filePath + "&outImagePath=" + outImagePath);
			}else{
				CWLog.d(TAG, "startActionCompress start error,path= " + filePath + "&outImagePath=" + outImagePath);
			}
		}else{
			synchronized (mUploadFileList) {
				UploadFileTask task = new UploadFileTask(sendId, receiverIds, session, filePath, mMessage, startMsgId, endMsgId, sendType);
				mUploadFileList.add(task);
			}
			ChatRequestUtil.uploadFileToAli(filePath,objectKey);
		}
	}

	/**
	 * On a background thread, scans from the end and removes the first task whose message equals
	 * the given one. The upload is cancelled only when no remaining task shares its path. Each
	 * call removes at most one task.
	 */
	public void deleteUploadFile(final MessageData messageData){
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				//防止客户老在发同一张图片，故此如果要删除图片，需要判断是否在其他消息还在上传该图片
				synchronized (mUploadFileList){
					for (int i=mUploadFileList.size()-1;i>=0;i--) {
						UploadFileTask task = mUploadFileList.get(i);
						MessageData msg = task.mMessage;
						if (msg!=null&&msg.equals(messageData)) {
							mUploadFileList.remove(i);
							for (int j = 0; j < mUploadFileList.size(); j++) {
								String path = mUploadFileList.get(j).path;
								if (path != null && path.equals(task.path)) {
									return;
								}
							}
							AsyncUploadLargeFileManager.getInstance().cancleUplaod(task.path);
							return;
						}
					}
				}
			}
		},10);
	}

	/**
	 * An empty URL fails with code 1. Otherwise the URL goes into the field that fits the content
	 * type: location, link, file, or media for all other types. Any exception, such as a content
	 * cast that does not fit, also fails with code 1.
	 */
	private void checkUploadResult(String url, final MessageData mMessage, SessionHistory session, int sendId, final List<ChatUserBaseInfo> receiverIds, long startMsgId, long endMsgId, int sendType) {
		try {
			if (!TextUtils.isEmpty(url)) {
				mMessage.setSession(session);
				if (mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_LOCATION) {
					((LocationInfo) mMessage.getMsgContent()).setTmpNetPath(url);
				} else if (mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_SHARE_URL) {
					((LinkInfo) mMessage.getMsgContent()).setThumbPicUrl(url);
				}else if (mMessage.getContentType() == MessageData.ContentType.MSG_CONTENT_FILE) {
					((FileInfo) mMessage.getMsgContent()).setFileUrl(url);
				} else {
					((MediaInfo) mMessage.getMsgContent()).setMediaUrl(url);
				}
				sendMsgContent(sendId, receiverIds, mMessage, startMsgId, endMsgId, sendType);
			}else{
				sendFileFailed(1, mMessage, sendType);
			}
		}catch (Exception e){
			e.printStackTrace();
			sendFileFailed(1, mMessage, sendType);
		}
	}

	/**
	 * Error state 2 passes through as 2, and every other value becomes 1; for example, 5 becomes
	 * 1. Listeners hear of the failure before the status is set to -1 and saved.
	 */
	private void sendFileFailed(int errorState, final MessageData mMessage, int sendType) {
		CWLog.d(TAG, "sendFileFailed  start,sendType= " + sendType + "&mMessage=" + mMessage);
		int err;
		if (errorState == 2) {
			err = 2;
		} else {
			err = 1;
		}
		sendFaild(mMessage, sendType, err);
		mMessage.setMsgSendStatus(-1);
		updateMsgState(mMessage);

	}

	/**
	 * The row is written on the database thread, so the in-memory status changes before the stored
	 * one.
	 */
	private void updateMsgState(final MessageData msg){
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				MessageDataDB.updateMessage(msg);
			}
		}, 10);
	}

	/**
	 * Asks RelationDao whether the user exists. Only a null result marks the session as a stranger
	 * and sets both notify preferences to true. A non-null result changes nothing.
	 */
	public void setSessionIsStanger(final int userId, int... groupTypes){
		RelationDao.getInstance().isExist(userId, new BaseCallBack(){
			@Override
			public void success(Object obj) {
				if(obj==null){
					SessionHistoryDB.updateIsStanger(userId, 6, 1);
					setSharePreIsNotiy(userId, SHARED_PREP_NOTIY_IS_FRIEND, true);
					setSharePreIsNotiy(userId, SHARED_PREP_NOTIY_IS_FRIEND_SHIELD, true);
				}
			}
		}, groupTypes);
	}
	/**
	 * Key prefix. The full key adds the current user id and the peer id, so each account keeps its
	 * own values.
	 */
	private final static String SHARED_PREP_NOTIY_IS_FRIEND = "SHARED_PREP_NOTIY_IS_FRIEND";
	private final static String SHARED_PREP_NOTIY_IS_FRIEND_SHIELD = "SHARED_PREP_NOTIY_IS_FRIEND_SHIELD";

	/**
	 * Key is prefix, own user id, "-" and peer id. For example, own id 7 and peer 42 give
	 * "SHARED_PREP_NOTIY_IS_FRIEND7-42". The own id is 0 when no login info is available.
	 */
	private void setSharePreIsNotiy(int userId, String key, boolean isNotiy) {
		int oUserId = 0;
		MCTokenApplyInfo applyInfo = TCPCommand.getInstance().getApplyInfo();
		if (applyInfo != null) {
			oUserId = applyInfo.getUserId();
		}
		CWSystem.setSharedBoolean(key + oUserId + "-" + userId, isNotiy);
	}

    /**
     * Returns true when no value has been stored under this key.
     */
    private boolean getSharePreIsNotiy(int userId, String key) {
        int oUserId = 0;
        MCTokenApplyInfo applyInfo = TCPCommand.getInstance().getApplyInfo();
        if (applyInfo != null) {
            oUserId = applyInfo.getUserId();
        }
        return CWSystem.getSharedBoolean(key + oUserId + "-" + userId, true);
    }

	/**
	 * Holds everything needed to continue a send after its upload finishes. Identity is the path
	 * alone. The path can be changed while queued, as the compression fallback does.
	 */
	public static class UploadFileTask{
		public MessageData mMessage;
		public SessionHistory session;
		public int sendId;
		public int sendType;
		public long startMsgId;
		public long endMsgId;
		public List<ChatUserBaseInfo> receiverIds;
		public String path;//上传文件的本地路径

		/**
		 * Used only as a lookup key for contains and indexOf.
		 */
		public UploadFileTask(String path) {
			this.path = path;
		}

		public UploadFileTask(int sendId, List<ChatUserBaseInfo> receiverIds, SessionHistory session, String path, MessageData mMessage, long startMsgId, long endMsgId, int sendType) {
			this.sendId = sendId;
			this.mMessage = mMessage;
			this.session = session;
			this.receiverIds = receiverIds;
			this.startMsgId = startMsgId;
			this.endMsgId = endMsgId;
			this.sendType = sendType;
			this.path = path;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof UploadFileTask)) return false;

			UploadFileTask that = (UploadFileTask) o;

			// Tasks for different messages compare equal when they share a path, so list lookups
			// return the earliest one.
			return path.equals(that.path);

		}

		@Override
		public int hashCode() {
			return path.hashCode();
		}
	}
	/**
	 * Copies the arguments into a new parameter object for LGImgCompressorIntentService. Width
	 * comes before height here, while the setters are called height first.
	 */
	public static CompressServiceParam getCompressParam(int outWidth, int outHeight,
																	int maxFileSize, String srcImagePath,
																	String outImagePath,String objectKey){
		CompressServiceParam param = new CompressServiceParam();
		param.setOutHeight(outHeight);
		param.setOutWidth(outWidth);
		param.setMaxFileSize(maxFileSize);
		param.setSrcImagePath(srcImagePath);
		param.setOutImagePath(outImagePath);
		param.setObjectKey(objectKey);
		return param;
	}
}
