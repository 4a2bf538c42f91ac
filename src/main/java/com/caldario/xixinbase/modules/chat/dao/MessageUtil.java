/*
 * Turns pushed chat packets and group or friend notifications into SessionHistory and MessageData
 * rows, builds the records for messages the user sends, and holds small helpers for content bytes,
 * medals, VIP levels and bubble or headwear keys. For a pushed packet, getSessionHistory checks
 * for a duplicate, picks or creates the conversation and bumps its unread counters, and
 * getMessageData then builds the message row for that session. Both methods add the shared static
 * MESSAGE_ACCUMULATOR to the second-based server time. Notifications pass through
 * getMessageDataByNotification to one assemble method, which sets a title and hands off to a
 * session builder that ends in getMsgContentByNotification. Content moves between parsed
 * MsgContent objects and bytes, in a database layout or a network layout picked by an isDB flag.
 */
package com.caldario.xixinbase.modules.chat.dao;

import android.database.Cursor;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.FileUtils;
import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.msgcloud.msgsend.proto.MsgSend;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.FileInfo;
import com.caldario.xixinbase.modules.chat.bean.LinkInfo;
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
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountInfo;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.WordFilter;
import com.google.protobuf.ByteString;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class MessageUtil extends BaseDao{
	public static final String TAG="MessageUtil";
	
	/**
	 * Not read anywhere in this class.
	 */
	public static final int ERROR_TYPE_NET = 1;
	
	/**
	 * Compared with Notification.getOpttm(); when the current user did the operation and opttm
	 * equals this or NOTIFICATION_OPTUSER_TER_TYPE, most assemble methods return null and no local
	 * notice row is built.
	 */
	public static final int ANDROID_PAD_TYPE = 4;
	
	public static final int NOTIFICATION_OPTUSER_TER_TYPE = 5;
	
	/**
	 * Shared, unsynchronized millisecond offset added to creation times so that packets stamped
	 * with the same second get distinct, rising times. getMessageData keeps it between 0 and 100:
	 * it increments and resets to 0 once it passes 100, so the value after 100 is 0, not 101.
	 */
	public static int MESSAGE_ACCUMULATOR = 0;
	
	/**
	 * Only FILE_TYPE_NET_PIC changes the result of getLocalPath; the video and audio codes fall
	 * through to an empty path.
	 */
	public static final int FILE_TYPE_NET_PIC = 1;// 网络图片
	public static final int FILE_TYPE_NET_VIDEO = 2;// 网络视频
	public static final int FILE_TYPE_NET_AUDEO = 3;// 网络音频
	
	/**
	 * 发消息用，保存数据库
	 * @param mSessionHistory
	 * @param msgData
	 * **/
	public static synchronized MessageData saveMessageData(SessionHistory mSessionHistory,
			MsgContent msgData,
			final ChatUserBaseInfo userInfo,
			boolean isSending, String chatQipaoID
			,String userMedal,String headView,int vip){
		
		// Same as the burn-after-reading overload with isReadDelete 0, so the saved row is not
		// marked for read-then-delete.
		return saveMessageData(mSessionHistory, msgData, userInfo, isSending, 0, chatQipaoID, userMedal, headView, vip);
	} 
	
	/**
	 * 阅后即焚消息
	 * @param mSessionHistory
	 * @param msgData
	 * @param userInfo
	 * @param isSending
	 * @param isReadDelete
	 * @return
	 */
	public static synchronized MessageData saveMessageData(SessionHistory mSessionHistory,
			MsgContent msgData,
			final ChatUserBaseInfo userInfo,
			boolean isSending,
			int isReadDelete,
			String chatQipaoID,String userMedal,String headView,int vip){
		// msgData is dereferenced here before the null check below, so callers must pass non-null
		// content; constructMsg fills ids "0", the server-corrected time and send status 1.
		MessageData mMessageData = MessageUtil.constructMsg(mSessionHistory,msgData.getContentType(),userInfo);
		mMessageData.setReadRecycleStatus(isReadDelete);
		mMessageData.setChatQipaoID(chatQipaoID);
		mMessageData.setUserMedal(userMedal);
		mMessageData.setUserHeadView(headView);
		mMessageData.setUserVip(vip);
		if(isSending){
			// Status 3 replaces the status 1 set by constructMsg, so a row saved while sending is
			// told apart from one saved without sending.
			mMessageData.setMsgSendStatus(3);
		}
		if(msgData != null){
			mMessageData.setMsgContent(msgData);
			mMessageData.setDescription(msgData.getDescriptionInfo());
		}
		// Read-notice content is not stored, and the object comes back without a database _id.
		if(mMessageData.getContentType() != MessageData.ContentType.MSG_CONTENT_STUDYMATE_MSG_READ_NOTICE){
			// The database-layout bytes exist only for the insert and are cleared right after, so
			// the returned object holds just the parsed MsgContent; the new row id is copied back
			// so later updates can target it.
			mMessageData.setMsgBytesContent(MessageUtil.getMsgContentBytesByType(mMessageData,true));
			long id = MessageDataDB.insertMessageData(mMessageData);
			mMessageData.setMsgBytesContent(null);
			mMessageData.set_id(id);
		}
		return mMessageData;
	}
	
	
	public static SessionHistory getSessionHistory(MsgPush.pushMessageReq msgRecord,IMContent.XixinMsgContent content){
		// Defaults to one unread message and keeps the duplicate check on.
		return getSessionHistory(msgRecord, content, 1,false);
	}
	
	public static SessionHistory getSessionHistory(MsgPush.pushMessageReq msgRecord,IMContent.XixinMsgContent content,int unreadMsg,boolean isUpDateSession){
		// Returns null in two cases, a duplicate unique id or a group message while group messages
		// are switched off in settings, so callers must handle null before building the
		// MessageData.
		SessionHistory mSessionHistory = new SessionHistory();
		int dwFromUserId = msgRecord.getDwsenderuserid();
		int dwQunID = msgRecord.getDwgroupid();
		// The duplicate check runs only when isUpDateSession is false; with true the session is
		// rebuilt even if the message row already exists.
		if(!isUpDateSession){
			int isHaveMsg = MessageDataDB.queryMessageDataMsgID(msgRecord.getStrmessageuniqueid());
			CWLog.d("MessageUtil","getSessionHistory::isHaveMsg=" + isHaveMsg+ "&getStrmessageuniqueid="+msgRecord.getStrmessageuniqueid());
			if(isHaveMsg > 0){
				FileUtils.logInfo("Repetition MsgId=" + msgRecord.getStrmessageid());
				CWLog.e("chatService","Repetition MsgId=" + msgRecord.getStrmessageid());
				return null;
			}
		}
	
		mSessionHistory.setIsPlayMusic(1);
		mSessionHistory.setUnreadMsg(unreadMsg);
		// A packet whose sender is the logged-in user belongs to a conversation the user already
		// has open. For one-to-one packets the session is keyed by the first acceptor instead of
		// the sender. Unread count and sound are zeroed so the user's own message does not alert.
		if(dwFromUserId == TCPCommand.getInstance().getApplyInfo().getUserId()){
			if(dwQunID == 0&&msgRecord.getAcceptorList()!=null&&!msgRecord.getAcceptorList().isEmpty()){
				dwFromUserId = msgRecord.getAcceptorList().get(0);
			}
			mSessionHistory.setUnreadMsg(0);
			mSessionHistory.setIsPlayMusic(0);
		}
		boolean isGroupMsg = false;
		BaseUserInfo mUserInfo = null;
		GroupInfo mGroupInfo = null;
		
		// Looked up for every packet type, because the same record serves as the one-to-one peer
		// name and avatar and as the "name:" prefix of group previews.
		mUserInfo = RelationDB.getInstance().queryUserInfoAll(dwFromUserId);
		
		// Public-account packets (1004, 1005) are keyed by the account id found in the sender
		// field; name and avatar come from the public-account table and stay unset if it has no
		// row.
		if(msgRecord.getDwmessagetype() == 1005 || msgRecord.getDwmessagetype() == 1004){//公众号
			PublicAccountInfo info = RelationDB.getInstance().queryPublicAccountInfoByPublicId(dwFromUserId);
			mSessionHistory.setUserId(dwFromUserId);
			if(info!=null){
				mSessionHistory.setUserName(info.getPublicName());
				mSessionHistory.setAvatar(info.getBaseAvatar());				
			}
		}else if(msgRecord.getDwmessagetype() == 1008){//作业通知
			// System feeds use fixed small user ids (2, 1, 5, 8, 9) as virtual peers, so each feed
			// collects into one session row no matter who sent the packet.
			mSessionHistory.setUserId(2);
			mSessionHistory.setUserName("作业通知");
		}else  if(msgRecord.getDwmessagetype() == 1009){//移动广播
			mSessionHistory.setUserId(1);
			mSessionHistory.setUserName("移动广播");
		}else if(msgRecord.getDwmessagetype() == 1015){//每日一学
			mSessionHistory.setUserId(5);
			mSessionHistory.setUserName("每日一学");		
		}else if(msgRecord.getDwmessagetype() == 1018){//最新播报
			mSessionHistory.setUserId(8);
			mSessionHistory.setUserName("最新播报");
		}else if(msgRecord.getDwmessagetype() == 1019){//系统通知
			mSessionHistory.setUserId(9);
			mSessionHistory.setUserName("系统通知");
		}else if(dwQunID == 0){//单聊消息			
			mSessionHistory.setUserId(dwFromUserId);
		
			// One-to-one packets are filed as personal sessions when the message type is 1017,
			// otherwise as friend sessions.
			if(msgRecord.getDwmessagetype() == 1017){
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_PERSONAL);
			}else{
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_FRIEND);
			}
			if(mUserInfo!=null){
				mSessionHistory.setUserName(mUserInfo.getUserName());
				mSessionHistory.setAvatar(mUserInfo.getAvatar());				
			}
		}else{//群聊消息
			isGroupMsg = true;
			// The group setting defaults to true; when it is false the group packet is dropped
			// here and no session or counter is touched.
			if(!CWSys.getSharedBoolean(Constants.getPREPFLAGSETTINGGROUP(), true)){
				return null;
			}
			mSessionHistory.setUserId(dwQunID);
			
			mSessionHistory.setSessionType(SessionHistory.getSessionTypeByGroupType(msgRecord.getDwgrouptype()));
			
			// For a class group of type SESSION_TYPE_KHB_CLASS carrying message type 1001, the
			// group is looked up under group type 10 and unread counting is skipped by clearing
			// isGroupMsg; all other groups use the session type mapped from the group type.
			int qunType = mSessionHistory.getSessionType();
			if(mSessionHistory.getSessionType()==SessionHistory.SessionType.SESSION_TYPE_KHB_CLASS){
				if(msgRecord.getDwmessagetype() == 1001){
					qunType = 10;
					isGroupMsg = false;
				}
			}
			mGroupInfo = RelationDB.getInstance().queryGroupInfoWithoutMember(qunType,
					mSessionHistory.getUserId());
			
			if(mGroupInfo!=null){
				mSessionHistory.setUserName(mGroupInfo.getClassName());
				mSessionHistory.setAvatar(mGroupInfo.getClassAvatar());
				mSessionHistory.setGroupType(mGroupInfo.getGroupType());
			}
			
		}
		
		String senderName = "";
		// Example: sender "Li" in group 42 with type 1001 gives the prefix "Li:"; one-to-one
		// packets (group id 0) and public-account packets get no prefix.
		if(isGroup(msgRecord.getDwmessagetype(), dwQunID)&&mUserInfo!=null){//群聊
			senderName = mUserInfo.getUserName() + ":";
		}
		
		
		// A non-empty sent description is preferred: carriage returns become line feeds and the
		// text goes through WordFilter. content is dereferenced in the else branch and below, so
		// it must be non-null here.
		if(content!=null&&!"".equals(content.getDescription())){
			mSessionHistory.setMsgContent(senderName +
					WordFilter.filter(new String(content.getDescription()).replaceAll("[\r]", "\n")).getFilteredContent());
		}else{
			int type = content.getContentType();
			
			// Used for media types without a description; for types formatDescription does not
			// know, the preview is only the sender prefix.
			mSessionHistory.setMsgContent(senderName + MessageUtil.formatDescription(type));
		}
		// Burn-after-reading messages replace the whole preview, sender prefix included, so their
		// text never appears in the session list.
		if( content.getIsReadRecycle() == 1){
			mSessionHistory.setMsgContent("[阅后即焚]");
		}
		mSessionHistory.setMsgType(msgRecord.getDwmessagetype());
		// Example: create time 1600000000 s with accumulator 7 gives 1600000000007 ms; the
		// accumulator is read, not advanced, here.
		mSessionHistory.setModifyTime(msgRecord.getDwcreatetime()*1000L + MESSAGE_ACCUMULATOR);
		// This switch runs after the lookup above and overrides the session type for public and
		// system feeds; those feeds also get their top flag cleared.
		switch (msgRecord.getDwmessagetype()){
			case 1004:
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_SERVER_ACCOUNT);
				break;
			case 1005://公众号消息
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_READ_ACCOUNT);
				// Runs before the session row is inserted below, so it sees the session before
				// insertSession has filled in a database id.
				SessionDao.saveReadPublicAccount(mSessionHistory, true);//更新未读公众号个数
				break;
			case 1008:
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_WORK_NOTICE);
				mSessionHistory.setTopMsg(0);
				break;
			case 1009:
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_MOBILE_BROADCAST);
				mSessionHistory.setTopMsg(0);
				break;
			case 1014:
				// Class broadcasts are kept out of group unread counting and counted in the
				// broadcast branch further down.
				isGroupMsg =false;
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST);
				mSessionHistory.setTopMsg(0);
				break;
			case 1015:
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_NOTIFY);
				mSessionHistory.setTopMsg(0);
				break;
			case 1018:
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_ACTIVITY_GAME);
				mSessionHistory.setTopMsg(0);
				break;
			case 1019:
				mSessionHistory.setSessionType(SessionHistory.SessionType.SESSION_TYPE_SYSTEM_MSG);
				mSessionHistory.setTopMsg(0);
				break;
			default:
				break;
		}
		
		// Read notices only resolve the id of an existing session for their peer and session type;
		// they create no session and change no counters.
		if(content.getContentType() == MessageData.ContentType.MSG_CONTENT_STUDYMATE_MSG_READ_NOTICE ||
				content.getContentType() == MessageData.ContentType.MSG_CONTENT_READ_NOTICE ){
			mSessionHistory.set_id(SessionHistoryDB.get_IdByUserIdAndSessType(mSessionHistory.getUserId(),mSessionHistory.getSessionType()));
		}else{
			// The insert returns the stored row, so mSessionHistory is replaced and from here on
			// carries the database _id.
			mSessionHistory = SessionHistoryDB.insertSession(mSessionHistory);//将当前用户存入我的会话表（没有就创建，有就返回已存在的）
			if(isGroupMsg){
				if(mGroupInfo != null){
					// Group type 19 goes to the class counter, group type 18 is not counted at
					// all, and every other group, known or not, uses the generic group counter.
					if(mGroupInfo.getGroupType() == 19){
						SessionDao.saveGroupClassSessionSum(mSessionHistory, true,unreadMsg);//更新未读消息个数
					}else if(mGroupInfo.getGroupType() != 18){
						SessionDao.saveGroupSessionSum(mSessionHistory, true,unreadMsg);//更新未读消息个数
					}
				}else{
					SessionDao.saveGroupSessionSum(mSessionHistory, true,unreadMsg);//更新未读消息个数
				}
			}else{
				// For non-group sessions only class broadcasts keep an extra counter, keyed by the
				// session's database id.
				if(mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_CLASS_BROADCAST){
					SessionDao.saveBroadcastSessionSum(mSessionHistory,mSessionHistory.get_id(),true);
				}				
			}		
		}
		return mSessionHistory;
	}
	
	/**处理阅后即焚信息*/
	public static void dealReadNotice(MsgPush.pushMessageReq req,IMContent.XixinMsgContent content){
		
		// The content bytes are parsed in network layout (isDB false), and the cast needs the
		// factory to produce a ReadNoticeInfo for this content type.
		MsgContent msgContent = MessageUtil.getMsgContent(content.getMessageData().toByteArray(),
				content.getContentType(),
				false);
		ReadNoticeInfo info = (ReadNoticeInfo) msgContent;
		// Recycle type 1 soft-deletes the local message the notice refers to, found by the message
		// id the notice carries.
		if(info.getReadRecycleType() == 1){
			MessageDataDB.softDeleteMsgData(info.getMsgId());
		}else{
			int fromUserId = req.getDwsenderuserid();
		} 		
	}
	
	
	
	/**
	 * True only for packets with a group id that are not public-account (1004, 1005) or feed
	 * (1008, 1009) types; e.g. type 1014 with group 42 counts as a group message, type 1008 with
	 * group 42 does not.
	 */
	private static boolean isGroup(int msgType,int qunId){
		return (msgType != 1005&&
				msgType != 1004&&
				msgType != 1008&&
				msgType != 1009&&
				qunId != 0);
	}
	
	/**
	 * 根据消息类型获取描述字符串
	 * **/
	public static String formatDescription(int type){
		String description = "";
		if(type == 2){ 
			description = "[音频]";
		}else if(type == 1){ 
			description = "[图片]";
		}else if(type == 6){ 
			description = "[位置]";
		}else if(type == 12){ 
			description = "[拍一拍]";
		}else if(type == 3){ 
			description = "[视频]";
		}else if(type == 7){ 
			description = "[音乐]";
		}else if(type == 16){ 
			description = "[文件]";
		}
		return description;
	}

	/**
	 * 消息解析后作处理
	 * @param msgRecord 接收到的消息包
	 * @param content 接收到的消息内容
	 * @param mSessionHistory 消息所属于的会话（历史记录）
	 * */
	public static MessageData getMessageData(MsgPush.pushMessageReq msgRecord,
			IMContent.XixinMsgContent content,
			SessionHistory mSessionHistory){
		
		// Returns null only when content is null; mSessionHistory must be non-null because its _id
		// is read below.
		if(content == null) return null;
		// The counter advances before the time is computed, so the first message after a reset
		// gets offset 1, and the offset after 100 is 0.
		MESSAGE_ACCUMULATOR++;
		if(MESSAGE_ACCUMULATOR>100){
			MESSAGE_ACCUMULATOR = 0;
		}
		int dwFromUserId = msgRecord.getDwsenderuserid();
		MessageData mMessageData = new MessageData();
		mMessageData.setSessionID(mSessionHistory.get_id());
		mMessageData.setUserId(dwFromUserId);
		mMessageData.setMsgID(msgRecord.getStrmessageuniqueid());
		mMessageData.setMessageID(msgRecord.getStrmessageid());
		mMessageData.setMsgType(msgRecord.getDwmessagetype());
		mMessageData.setCreatTime(msgRecord.getDwcreatetime() * 1000L + MESSAGE_ACCUMULATOR);//秒转毫秒并加上累加值
		mMessageData.setContentType(content.getContentType());
		mMessageData.setSession(mSessionHistory);
		// Read flag 2 is set on every incoming message built here.
		mMessageData.setIsRead(2);
		mMessageData.setReadRecycleStatus(content.getIsReadRecycle());//阅后即焚属性
		mMessageData.setReserve("");
		if(content.getMachineRoom()!=null){
			mMessageData.setMachineRoomIp(content.getMachineRoom());
		}
		mMessageData.setMachineRoomIp(content.getMachineRoom());
		mMessageData.setChatQipaoID(content.getChatQipaoID());
		mMessageData.setUserMedal(content.getUserMedal());
		mMessageData.setUserHeadView(content.getUserHeadView());
		mMessageData.setUserVip(content.getUserVip());
		// Avatar and name come from the local relation table, and the name is kept only when that
		// table has one.
		BaseUserInfo mUserInfo = RelationDB.getInstance().queryUserInfoAll(dwFromUserId);
		if(mUserInfo!= null){
			mMessageData.setAvatar(mUserInfo.getAvatar());
			if(mUserInfo.getUserName()!=null){
				mMessageData.setUserName(mUserInfo.getUserName());
			}
		}
		// The raw network bytes are parsed into MsgContent first, with isDB false.
		mMessageData.setMsgBytesContent(content.getMessageData().toByteArray());
		setMsgContentByType(mMessageData,false);
		if(content.getDescription()!=null&&!"".equals(content.getDescription())){
			mMessageData.setDescription(content.getDescription());
		}else{
			// Falls back to the parsed content's own description when the packet has none; this
			// needs the parse above to have produced content, since the MessageData had no content
			// before it.
			mMessageData.setDescription(mMessageData.getMsgContent().getDescriptionInfo());
		}
		// Looked up again here, apart from getSessionHistory, so a packet processed twice reuses
		// the existing row id instead of inserting a second row.
		int isHaveMsg = MessageDataDB.queryMessageDataMsgID(msgRecord.getStrmessageuniqueid());
		CWLog.d("MessageUtil","isHaveMsg="+isHaveMsg+"&getStrmessageuniqueid="+msgRecord.getStrmessageuniqueid());
		if(content.getContentType() != MessageData.ContentType.MSG_CONTENT_STUDYMATE_MSG_READ_NOTICE && content.getContentType() != MessageData.ContentType.MSG_CONTENT_READ_NOTICE){
			// Media, file and emoji types swap the network bytes for database-layout bytes before
			// the insert. Other types are written with the network bytes as received. The bytes
			// are cleared after the write either way.
			setDBBytes(mMessageData);
			if(isHaveMsg > 0){
				mMessageData.set_id(MessageDataDB.getMsg_idByMsgId(msgRecord.getStrmessageuniqueid()));
			}else{
				long myDdwMsgID = MessageDataDB.insertMessageData(mMessageData);
				mMessageData.set_id(myDdwMsgID);
			}
			mMessageData.setMsgBytesContent(null);
		}else{
			// A read notice takes the row id of the message it refers to, so the caller can change
			// that row; any other read-notice content falls back to its own unique id.
			if(mMessageData.getMsgContent() instanceof ReadNoticeInfo){
				mMessageData.set_id(MessageDataDB.getMsg_idByMsgId(((ReadNoticeInfo)mMessageData.getMsgContent()).getMsgId()));
			}else{
				mMessageData.set_id(MessageDataDB.getMsg_idByMsgId(msgRecord.getStrmessageuniqueid()));
			}
		}
		
		// File messages also get a download-list entry, written on the database thread.
		if (mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_FILE) {
			saveFileInfo(mMessageData);
		}
		return mMessageData;
	}
	
	/**
	 * Same construction as the overload above, but without a session object, without touching
	 * MESSAGE_ACCUMULATOR and without inserting or checking for duplicates. The caller supplies
	 * the session id and the time offset. The bytes are left on the object, in database layout for
	 * media types. Apart from read notices the _id stays unset.
	 */
	public static MessageData getMessageData(MsgPush.pushMessageReq msgRecord,
			IMContent.XixinMsgContent content, long session_id, int message_accumulator) {

		if (content == null)
			return null;
		int dwFromUserId = msgRecord.getDwsenderuserid();
		MessageData mMessageData = new MessageData();
		mMessageData.setSessionID(session_id);
		mMessageData.setUserId(dwFromUserId);
		mMessageData.setMsgID(msgRecord.getStrmessageuniqueid());
		mMessageData.setMessageID(msgRecord.getStrmessageid());
		mMessageData.setMsgType(msgRecord.getDwmessagetype());
		mMessageData.setCreatTime(msgRecord.getDwcreatetime() * 1000L
				+ message_accumulator);// 秒转毫秒并加上累加值
		mMessageData.setContentType(content.getContentType());
		mMessageData.setIsRead(2);
		mMessageData.setReadRecycleStatus(content.getIsReadRecycle());// 阅后即焚属性
		mMessageData.setReserve("");
		if (content.getMachineRoom() != null) {
			mMessageData.setMachineRoomIp(content.getMachineRoom());
		}
		mMessageData.setMachineRoomIp(content.getMachineRoom());
		mMessageData.setChatQipaoID(content.getChatQipaoID());
		mMessageData.setUserMedal(content.getUserMedal());
		mMessageData.setUserHeadView(content.getUserHeadView());
		mMessageData.setUserVip(content.getUserVip());
		BaseUserInfo mUserInfo = RelationDB.getInstance()
				.queryUserInfoAll(dwFromUserId);
		if (mUserInfo != null) {
			mMessageData.setAvatar(mUserInfo.getAvatar());
			if (mUserInfo.getUserName() != null) {
				mMessageData.setUserName(mUserInfo.getUserName());
			}
		}
		mMessageData.setMsgBytesContent(content.getMessageData().toByteArray());
		setMsgContentByType(mMessageData, false);
		if (content.getDescription() != null
				&& !"".equals(content.getDescription())) {
			mMessageData.setDescription(content.getDescription());
		} else {
			mMessageData.setDescription(mMessageData.getMsgContent()
					.getDescriptionInfo());
		}
		if (content.getContentType() != MessageData.ContentType.MSG_CONTENT_STUDYMATE_MSG_READ_NOTICE
				&& content.getContentType() != MessageData.ContentType.MSG_CONTENT_READ_NOTICE) {
			setDBBytes(mMessageData);
		} else {
			if (mMessageData.getMsgContent() instanceof ReadNoticeInfo) {
				mMessageData.set_id(MessageDataDB
						.getMsg_idByMsgId(((ReadNoticeInfo) mMessageData
								.getMsgContent()).getMsgId()));
			} else {
				mMessageData.set_id(MessageDataDB
						.getMsg_idByMsgId(msgRecord.getStrmessageuniqueid()));
			}
		}

		if (mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_FILE) {
			saveFileInfo(mMessageData);
		}
		return mMessageData;
	}

	/**
	 * Runs asynchronously on the database thread, so it needs msgData to already hold parsed
	 * content, and the cast needs that content to be a FileInfo.
	 */
	public static void saveFileInfo(final MessageData msgData) {
		// 保存文件消息
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			public void run() {
				DownLoadDetailInfo info = new DownLoadDetailInfo();
				FileInfo fileInfo = (FileInfo) msgData.getMsgContent();
				info.setFileName(fileInfo.getFileName());
				info.setCreateTime(System.currentTimeMillis());
				// fromType 1 and the current local time, not server time, tag the entry.
				info.setFromType(1);
				info.setPrefix(fileInfo.getFileFormat());
				info.setDescription(fileInfo.getFileDesc());
				info.setIconUrl(fileInfo.getThumbFileUrl());

				info.setUrl(fileInfo.getFileUrl());
				info.setLength(fileInfo.getFileLength());
				info.setFileSource(fileInfo.getFileSource());
				info.setFileCategory(fileInfo.getFileCategory());
				info.setSavePath(fileInfo.getFileLocalUrl());

				ChatEventBusFactory.FileInfoChangeEvent event = new ChatEventBusFactory.FileInfoChangeEvent(
						1, info);
				// The event is posted before the insert, so a subscriber may see the entry before
				// its row exists in DownLoadDetailDB.
				EventBus.getDefault().post(event);

				DownLoadDetailDB.insertDetail(info);
			}
		}, 10);
	}
	
	/**
	 * Copies a send-side messageContent field by field into the push-side pushMessageReq shape,
	 * which lets a sent message go through the methods above that take a pushMessageReq; the group
	 * type and the creation time are read from differently named fields.
	 */
	public static MsgPush.pushMessageReq getPushMsgReqByMsgContent(MsgSend.messageContent content){
		MsgPush.pushMessageReq.Builder builder =  MsgPush.pushMessageReq.newBuilder();
		builder.addAllAcceptor(content.getDwacceptorsList());
		builder.setDwgroupid(content.getDwgroupid());
		builder.setDwgrouptype(content.getCgrouptype());
		builder.setDwfromappid(content.getDwfromappid());
		builder.setDwtoappid(content.getDwtoappid());
		builder.setDwsenderuserid(content.getDwsenderuserid());
		builder.setStrmessageid(content.getStrmessageid());
		builder.setDwcreatetime(content.getCreatetime());
		builder.setDwmessagetype(content.getDwmessagetype());
		builder.setBytemessagecontent(content.getBytemsgcontent());
		builder.setCmessageversion(content.getCmessageversion());
		builder.setStrmessageuniqueid(content.getStrmessageuniqueid());
		builder.addAllDwObligateField(content.getDwObligateFieldList());
		builder.addAllStrObligateField(content.getStrObligateFieldList());
		return builder.build();
	} 
	
	/**
	 * sqlmsgContentByte转MsgContent
	 * @param data
	 */
	public static void setMsgContentByType(MessageData data,boolean isDB){
		// With null bytes nothing changes and any MsgContent already set stays in place.
		if(data.getMsgBytesContent()!=null){
			data.setMsgContent(getMsgContent(data.getMsgBytesContent(),data.getContentType(),isDB));		
		}
	}
	
	public static MsgContent getMsgContent(byte[] data,int type, boolean isDB){
		// The factory picks the MsgContent subclass from the content type, and isDB tells it
		// whether the bytes are in database or network layout.
		MsgContent msgContent = MsgContentFactory.productMsgContent(type);
		msgContent.setContentBytes(data,isDB);
		return msgContent;
	}
	

	/**
	 * MessageData转Bytes
	 * @param data
	 */
	public static byte[] getBytesByMsg(MessageData data){
		
		// Builds the network envelope for sending. Description, bubble id, medal and headwear are
		// set only when non-null, because protobuf builders throw on null.
		IMContent.XixinMsgContent.Builder builder = IMContent.XixinMsgContent.newBuilder();
		builder.setContentType(data.getContentType());
		builder.setIsReadRecycle(data.getReadRecycleStatus());
		if( data.getDescription() != null ){
			builder.setDescription(data.getDescription());
		}
		if( data.getChatQipaoID() != null ){
			builder.setChatQipaoID(data.getChatQipaoID());
		}
		if( data.getUserMedal() != null ){
			builder.setUserMedal(data.getUserMedal());
		}
		if( data.getUserHeadView() != null ){
			builder.setUserHeadView(data.getUserHeadView());
		}
		builder.setUserVip(data.getUserVip());
		// The inner content is serialized in network layout, so this method needs msgContent to be
		// set.
		builder.setMessageData(ByteString.copyFrom(getMsgContentBytesByType(data,false)));//子类实现（非db）
		// The machine room comes from the current configuration, not from the message, so
		// resending an old message stamps the current value.
		builder.setMachineRoom(Configuration.getAction().getFileMachineAction());
		
		return builder.build().toByteArray();
	}
	
	/**
	 * MessageData转MsgContentByte
	 * @param data
	 */
	public static byte[] getMsgContentBytesByType(MessageData data,boolean isDb){
		// Throws if MsgContent was never set or parsed, for example after setMsgContentByType saw
		// null bytes.
		return data.getMsgContent().getContentBytes(isDb);
	}
	
	/**
	 * 存储会话
	 * */
	public static void saveSession(List<UserInfo> userList,
			String path,long duration,int contentType,
			UserInfo userInfo,List<MessageData> msgList,List<Integer> ids
			,String chatQipaoID,String userMedal,String headView,int vip){
		// Saves one media message per recipient, reusing that user's friend session (type 6) or
		// building a new one. msgList and ids grow in the same order, so index i of both refers to
		// the same recipient.
		for(UserInfo user : userList){
			SessionHistory mSession = SessionHistoryDB.getSessionHisByUIdAndSessType(user.getUserId(), 6);
			if(mSession == null){
				mSession = buildSession(user);
			}
			mSession.setContentType(contentType);
			mSession.setModifyTime(getCurServiceTime());
			// insertSession returns the stored row, so its id is taken from the return value even
			// when a session already existed.
			long id = SessionHistoryDB.insertSession(mSession).get_id();
			mSession.set_id(id);
			// contentType must be one the factory turns into a MediaInfo; path is used both as the
			// local path and as the media URL until an upload replaces it.
			MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(contentType);
			info.setLocalPath(path);
			info.setMediaUrl(path);
			info.setMediaDuration(duration);
			// isSending is false, so the message keeps send status 1 from constructMsg.
			MessageData msg = saveMessageData(mSession, info, userInfo, false
					,chatQipaoID,userMedal,headView,vip);
			msgList.add(msg);
			ids.add(user.getUserId());
		}
	}
	
	/**
	 * Creates a friend session with message type 1001 and zero unread; the institution fields
	 * reuse the user's id and name, and both timestamps use server-corrected time.
	 */
	private static SessionHistory buildSession(UserInfo user){
		SessionHistory mSession = new SessionHistory();
		mSession.setAvatar(user.getAvatar());
		mSession.setUserId(user.getUserId());
		mSession.setUserName(user.getUserName());
		mSession.setUnreadMsg(0);
		mSession.setSessionType(SessionHistory.SessionType.SESSION_TYPE_FRIEND);
		mSession.setCreatTime(getCurServiceTime());
		mSession.setModifyTime(getCurServiceTime());
		mSession.setMsgType(1001);
		mSession.setInstitutionsId(user.getUserId());
		mSession.setInstitutionsName(user.getUserName());
		return mSession;
	}
	
	/**
	 * 解得到消息内容
	 * */
	public static MessageData getMessageDataByNotification(final Notification notification){
		MessageData data = null;
		MessageData notifyData = null;
		// A notification whose id already has a message row yields null without dispatching, so
		// replayed notifications do not change sessions or the screen.
		int isHaveMsg = MessageDataDB.queryMessageDataMsgID(notification.getMsgId());
		if(isHaveMsg <= 0){//如果已经存在消息，不刷新界面
			switch (notification.getMsgType()) {
			case 102:
				notifyData = assembleModifyQunMessageData(notification);
				break;
			case 105:
				notifyData = assembleJoinQunMessageData(notification);
				break;
			case 106:
				notifyData = assembleExitQunMessageData(notification);
				break;

			case 107:
				notifyData = assembleTQunMessageData(notification);
				break;

			case 108:
				notifyData = assembleDismissQunMessageData(notification);
				break;
			case 502:
			case 902:
				notifyData = assembleAgreeFriendAndFamilyMessageData(notification);
				break;
			case 503:
			case 903:
				// Delete notices only change session flags and never build a message, so data
				// stays null for 503 and 903.
				dealDeleteFriendAndFamilyNotifi(notification);
				break;
			default:
				break;
			}
			// A message that already existed comes back from getMsgContentByNotification without a
			// new row id, so it is dropped here. Example: an insert gives _id 12 and the message
			// is returned. An existing row leaves _id unset, and unless that reads as 0, null is
			// returned.
			if(notifyData==null||notifyData.get_id()!=0){//如果是已经存在消息而返回null，不刷新界面
				data = notifyData;
			}
			
		}
		return data;
	}

	
	/**
	 * 有人加入群的通知
	 * **/
	private static MessageData assembleJoinQunMessageData(final Notification notification){
		// Only the user id is set, so contains finds the current user only if BaseUserInfo
		// equality compares by id.
		BaseUserInfo selfUser = new BaseUserInfo(); 
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		int groupType = 0;
		String msgTitle = "";
		// With both operator and target lists filled the title depends on the user's role; with
		// only operators, the first operator is shown as having joined.
		if(notification.getReoptUsers()!=null&&notification.getOptUsers()!=null&&
				notification.getReoptUsers().size()>0&&notification.getOptUsers().size()>0){
			if(notification.getOptUsers().contains(selfUser)){//如果自己是邀请者
					if((notification.getOpttm()==NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE)){
						return null;
					}
					if(notification.getMsgDesc().getQunType()==2){//讨论组被邀请
						msgTitle = "你邀请 ";
						for(Object o:notification.getReoptUsers()){
							BaseUserInfo u = (BaseUserInfo) o;
							if(u.getUserId()!=selfUser.getUserId())
							msgTitle+=u.getUserName()+"、";
						}
						// Drops the trailing "、". Example: "你邀请 " plus "A、" and "B、" gives "你邀请
						// A、B", then "加入讨论组" is appended.
						msgTitle = msgTitle.substring(0,msgTitle.length()-1);
						msgTitle+="加入讨论组";
						notification.setMsgTitle(msgTitle);
					}else if(notification.getMsgDesc().getQunType()==1){//普通群被同意
						msgTitle = "你同意 "+notification.getReoptUsers().get(0).getUserName()+" 加入该群";
						notification.setMsgTitle(msgTitle);
					}
			}else if(notification.getReoptUsers().contains(selfUser)){//自己是被邀请者
					if(notification.getMsgDesc().getQunType()==2){//讨论组被邀请
						msgTitle = notification.getOptUsers().get(0).getUserName()+"邀请你、";
						for(Object o:notification.getReoptUsers()){
							BaseUserInfo u = (BaseUserInfo) o;
							if(u.getUserId()!=selfUser.getUserId())
							msgTitle+=u.getUserName()+"、";
						}
						msgTitle = msgTitle.substring(0,msgTitle.length()-1);
						msgTitle+="加入讨论组";
						notification.setMsgTitle(msgTitle);
					}else if(notification.getMsgDesc().getQunType()==1){//普通群被同意
						msgTitle = notification.getOptUsers().get(0).getUserName()+" 同意你加入该群";
						notification.setMsgTitle(msgTitle);
						// Group type -1 goes on to SessionDao.getSessionHistory only when the
						// current user was let into an ordinary group.
						groupType = -1;
					}
			}else{//自己是群中不相关人员
				if(notification.getMsgDesc().getQunType()==1){//普通群被同意
					msgTitle =notification.getReoptUsers().get(0).getUserName()+" 加入该群";
					notification.setMsgTitle(msgTitle);
				}else if(notification.getMsgDesc().getQunType()==2){//讨论组被邀请
					msgTitle = notification.getOptUsers().get(0).getUserName()+"邀请 ";
					for(Object o:notification.getReoptUsers()){
						BaseUserInfo u = (BaseUserInfo) o;
						// Every target is listed here, with no self filter, because the current
						// user is neither operator nor target in this branch.
						msgTitle+=u.getUserName()+"、";
					}
					msgTitle = msgTitle.substring(0,msgTitle.length()-1);
					msgTitle+="加入讨论组";
					notification.setMsgTitle(msgTitle);
				}
			}
		}else if(notification.getOptUsers()!=null&&notification.getOptUsers().size()>0){
			if(notification.getOptUsers().contains(selfUser)){
				if((notification.getOpttm()==NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE)){
					return null;
				}
			}
			msgTitle =notification.getOptUsers().get(0).getUserName()+" 加入该群";
			notification.setMsgTitle(msgTitle);
		}
		// Reached even when no title was set, in which case the notification keeps whatever title
		// it had.
		return getMessageDataByGroupNotification(notification,groupType);
	}
	
	/**有成员退出群**/
	private static MessageData assembleExitQunMessageData(final Notification notification){
		BaseUserInfo selfUser = new BaseUserInfo(); 
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		String msgTitle = "";
		int groupType = 0;
		if(notification.getOptUsers()!=null){
			
			// When the current user left, no notice row is made. For any opttm other than
			// NOTIFICATION_OPTUSER_TER_TYPE the session is first marked with statuses -1 and 2.
			if(notification.getOptUsers().contains(selfUser)){//自己是操作者
				if(notification.getOpttm()!=NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE){
					SessionDao.updateFriendDelStatusAndDelStatus(notification.getMsgDesc().getQunId(),SessionHistory.getSessionTypeByGroupType(notification.getMsgDesc().getQunType()),-1,2);
				}
				return null;
			}else{//操作者是群成员
				if(notification.getMsgDesc().getQunType()==1){
					msgTitle =notification.getOptUsers().get(0).getUserName()+" 退出该群";
				}
				if(notification.getMsgDesc().getQunType()==2){
					msgTitle =notification.getOptUsers().get(0).getUserName()+" 退出了讨论组";
				}
				// Class exits (qun type 3) set their own title and go to the class builder; types
				// 1 and 2 continue to the group builder.
				if(notification.getMsgDesc().getQunType()==3){
					msgTitle =notification.getOptUsers().get(0).getUserName()+" 退出了该班级";
					notification.setMsgTitle(msgTitle);
					return getMessageDataByClassNotification(notification,groupType);
				}
				notification.setMsgTitle(msgTitle);
			}
		}
		return getMessageDataByGroupNotification(notification,groupType);
		
	}
	
	/**踢出群成员通知**/
	private static MessageData assembleTQunMessageData(final Notification notification){
		BaseUserInfo selfUser = new BaseUserInfo(); 
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		String msgTitle = "";
		int groupType = 0;
		
		if(notification.getReoptUsers()!=null&&notification.getOptUsers()!=null&&
				notification.getReoptUsers().size()>0&&notification.getOptUsers().size()>0){
			// Three roles are handled: the current user was removed, an outsider watched, or the
			// current user removed someone; in each, qun type 3 goes to the class builder and
			// types 1 and 2 to the group builder.
			if(notification.getReoptUsers().contains(selfUser)){//自己被踢出
				if(notification.getMsgDesc().getQunType()==2){
					msgTitle ="你被 "+notification.getOptUsers().get(0).getUserName()+" 移出讨论组";
				}else if(notification.getMsgDesc().getQunType()==1){
					msgTitle ="你被 "+notification.getOptUsers().get(0).getUserName()+" 移出该群";
				}else if(notification.getMsgDesc().getQunType()==3){
					msgTitle ="你被 "+notification.getOptUsers().get(0).getUserName()+" 移出该班级";
					notification.setMsgTitle(msgTitle);
					return getMessageDataByClassNotification(notification,groupType);
				}
				
            }else if(!notification.getOptUsers().contains(selfUser)){//自己不是操作者也不是被踢者
            	if(notification.getMsgDesc().getQunType()==2){
            		msgTitle =notification.getOptUsers().get(0).getUserName()+" 把 "+ notification.getReoptUsers().get(0).getUserName() +" 移出讨论组";
				}else if(notification.getMsgDesc().getQunType()==1){
					msgTitle =notification.getOptUsers().get(0).getUserName()+" 把 "+ notification.getReoptUsers().get(0).getUserName() +" 移出了该群";
				}else if(notification.getMsgDesc().getQunType()==3){
					msgTitle =notification.getOptUsers().get(0).getUserName()+" 把 "+ notification.getReoptUsers().get(0).getUserName() +" 移出了该班级";
					notification.setMsgTitle(msgTitle);
					return getMessageDataByClassNotification(notification,groupType);
				}
			}else{//自己是操作者
				// Only the operator branch skips the notice for the matching opttm values; the
				// removed-user and outsider branches always build one.
				if((notification.getOpttm()==NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE)){
					return null;
				}
				
				if(notification.getMsgDesc().getQunType()==2){
					msgTitle ="你把 "+ notification.getReoptUsers().get(0).getUserName() +" 移出讨论组";
				}else if(notification.getMsgDesc().getQunType()==1){
					msgTitle ="你把 "+ notification.getReoptUsers().get(0).getUserName() +" 移出该群";
				}else if(notification.getMsgDesc().getQunType()==3){
					msgTitle ="你把 "+ notification.getReoptUsers().get(0).getUserName() +" 移出该班级";
					notification.setMsgTitle(msgTitle);
					return getMessageDataByClassNotification(notification,groupType);
				}
			}
			notification.setMsgTitle(msgTitle);
		}
		return getMessageDataByGroupNotification(notification,groupType);
		
	}
	
	/**更改群资料**/
	private static MessageData assembleModifyQunMessageData(final Notification notification){
		BaseUserInfo selfUser = new BaseUserInfo(); 
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		int groupType = 0;
		if( notification.getOptUsers() != null && notification.getMsgDesc() != null ) {
			
			String msgTitle = "";
			if(notification.getOptUsers().contains(selfUser)){//是自己操作
				if(notification.getOpttm()==NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE){
					return null;
				}
				// The wording names a discussion-group rename whatever the qun type, and the new
				// name is wrapped in double quotes.
				msgTitle = " 你修改讨论组名称为 " + "\""+ notification.getMsgDesc().getQunName()+"\"";
				
			}else{//别人操作
				msgTitle = notification.getOptUsers().get(0).getUserName()+" 修改讨论组名称为 " + "\""+ notification.getMsgDesc().getQunName()+"\"";
			}
			notification.setMsgTitle(msgTitle);
		}
		return getMessageDataByGroupNotification(notification,groupType);
		
	}
	

	
	/**有人解散群**/
	private static MessageData assembleDismissQunMessageData(final Notification notification){
		BaseUserInfo selfUser = new BaseUserInfo(); 
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		String msgTitle = "";
		int groupType = 0;
		
		if(notification.getOptUsers()!=null){
			// Same handling as a self exit: the session is marked with statuses -1 and 2 and no
			// notice is built.
			if(notification.getOptUsers().contains(selfUser)){//自己是操作者
				if(notification.getOpttm()!=NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE){
					SessionDao.updateFriendDelStatusAndDelStatus(notification.getMsgDesc().getQunId(),SessionHistory.getSessionTypeByGroupType(notification.getMsgDesc().getQunType()),-1,2);
				}
				return null;
			}
			// Only qun types 1 and 3 set a title; for other types the title stays empty.
			if(notification.getMsgDesc().getQunType()==1){
				msgTitle =notification.getOptUsers().get(0).getUserName()+" 已解散该群";
			}
			if(notification.getMsgDesc().getQunType()==3){
				msgTitle =notification.getOptUsers().get(0).getUserName()+" 已解散该班级";
				notification.setMsgTitle(msgTitle);
			return	getMessageDataByClassNotification(notification,groupType);
			}
			notification.setMsgTitle(msgTitle);
		}
	
		return getMessageDataByGroupNotification(notification,groupType);
	}
	
	/**
	 * 同意添加好友
	 * @param notification
	 */
	private static MessageData assembleAgreeFriendAndFamilyMessageData (final Notification notification ){
		MessageData data = null;
		BaseUserInfo selfUser = new BaseUserInfo();
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		String msgTitle = "";
		if( notification.getOptUsers()  != null  &&  notification.getReoptUsers() != null ) {
			// The operator is the side that accepted the request. Its session is keyed by the
			// target user (isOpt false), and that user's stranger flag in friend sessions (type 6)
			// is cleared.
			if( notification.getOptUsers().contains(selfUser) ) {//自己是操作者，说明是接收好友请求方。
				if(notification.getOpttm()==NOTIFICATION_OPTUSER_TER_TYPE||notification.getOpttm()==ANDROID_PAD_TYPE){
					return null;
				}
				msgTitle =notification.getReoptUsers().get(0).getUserName();
				// Type 902 is worded as a family request and 503 and 902 share this method; any
				// other type routed here gets friend wording.
				if( notification.getMsgType() == 902 ) {
					msgTitle = "你同意了" + msgTitle + "的添加家人请求，你们现在可以聊天了";
				} else {
					msgTitle = "你同意了" + msgTitle + "的好友请求，你们现在可以聊天了";
				}
				
				notification.setMsgTitle(msgTitle);
				
				SessionHistoryDB.updateIsStanger(notification.getReoptUsers().get(0).getUserId(),
						6, 0);//删除陌生人标志
				data = getMessageDataByFriendNotification(notification,false, 0);
			}else{//是其他操作
				// The operator's stranger flag is cleared only when the current user is the
				// target. The message is still built around the operator (isOpt true) in every
				// non-operator case.
				if( notification.getReoptUsers().contains(selfUser) ) {//自己是被操作者，说明是申请好友方。
					msgTitle =notification.getOptUsers().get(0).getUserName();
					if( notification.getMsgType() == 902  ) {
						msgTitle = msgTitle + "同意了你的添加家人请求，你们现在可以聊天了";
					} else {
						msgTitle = msgTitle + "同意了你的好友请求，你们现在可以聊天了";
					}
					
					notification.setMsgTitle(msgTitle);
					
					SessionHistoryDB.updateIsStanger(notification.getOptUsers().get(0).getUserId(),
							6, 0);//删除陌生人标志
				}
				data = getMessageDataByFriendNotification(notification,true, 0);
			} 
			
		}
		
		return data;
		
	}
	
	private static void dealDeleteFriendAndFamilyNotifi( Notification notification ) {
		BaseUserInfo selfUser = new BaseUserInfo();
		selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
		
		if( notification.getOptUsers()  != null  &&  notification.getReoptUsers() != null ) {
			int userId = 0;
			// userId stays 0 unless the current user is the target, in which case it becomes the
			// first operator; 503 then sets flag value 9 and 903 value 5.
			if( notification.getReoptUsers().contains(selfUser) ) {
				userId = notification.getOptUsers().get(0).getUserId();
			}
			if(notification.getMsgType() ==503){
				ChatDao.getInstance().setSessionIsStanger(userId, 4, 9);
			}else if( notification.getMsgType() == 903 ) {
				ChatDao.getInstance().setSessionIsStanger(userId, 4, 5);
			}
		}
	}
	
	
	
	
	/**构建群聊消息内容*/
	private static MessageData getMessageDataByGroupNotification(final Notification notification,int groupType){
		int groupId = notification.getMsgDesc().getQunId();
		int qunType = notification.getMsgDesc().getQunType();
		String groupName = notification.getMsgDesc().getQunName();
		// Session type 1 for ordinary groups and 2 for discussion groups (qun type 2); all of them
		// use message type 1001.
		int sessionType = 1;
		if(qunType == 2){
			sessionType = 2;
		}
		SessionHistory session = SessionDao.getSessionHistory(null,
				groupId, groupName, sessionType, 1001, notification.getMsgTitle(), 0, 0, true,groupType);
		
		MessageData data = getMsgContentByNotification(session,notification);
		// A delete status of 0 makes a previously deleted session show again once it receives a
		// notice.
		SessionDao.updateSessionDelStatus(0, session.get_id());
		/**讨论组头像要变动，在自己被移除是不用变**/
		if(qunType == 2 && (notification.getMsgType() == 107 ||
				notification.getMsgType() == 106 || 
				notification.getMsgType() == 105)){
			
				// Uses the first removed or added user for discussion-group join, exit and kick
				// notices; with none listed the avatar is rebuilt.
				List<BaseUserInfo> movedUsers = notification.getReoptUsers();
				// Example: if user 7 is removed from a discussion group and the current user is 3,
				// the shared avatar is rebuilt; if the current user is the one moved, it is left
				// alone.
				BaseUserInfo u = (movedUsers!=null&&!movedUsers.isEmpty())?movedUsers.get(0):null;
				int movedUserId = u!=null?u.getUserId():0;
				if(movedUserId != TCPCommand.getInstance().getApplyInfo().getUserId()){
					SessionDao.saveDiscussGroupAvatar(session);
				}
		}
		
		
		/**更改群状态**/
		int friendDelStatus = session.getFriendDelStatus();
		
		// Status 2 for a dismissed group or when the current user was removed, status 1 when the
		// current user was added; otherwise the stored status is written back unchanged.
		if(notification.getMsgType() == 108){
			friendDelStatus = 2;
		}else if(notification.getMsgType() == 107){
			List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
			BaseUserInfo selfUser = new BaseUserInfo();
			selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
			if(reoptUsers!=null&&reoptUsers.contains(selfUser)){
				friendDelStatus = 2;
			}
		}else if(notification.getMsgType() == 105){//如果是被邀请加入
			List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
			BaseUserInfo selfUser = new BaseUserInfo();
			selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
			if(reoptUsers!=null&&reoptUsers.contains(selfUser)){
				friendDelStatus = 1;
			}
		}
		SessionDao.changeFriendDelStatus(friendDelStatus,session.getSessionType(), session.getUserId());
		return data;
	}
	
	
	/**
	 * 更新讨论组名称
	 */
	private static void updateDiscussGroupName( SessionHistory session ){
		//更新群名称
		SessionDao.updateSessionFaceAndName(session.get_id(), "", "");
	}
	
	private static MessageData getMessageDataByClassNotification(final Notification notification,int groupType){
		int groupId = notification.getMsgDesc().getQunId();
		String groupName = notification.getMsgDesc().getQunName();
		String groupAvatar = notification.getMsgDesc().getQunAvatar();
		// Class sessions use session type 4 and also pass the class avatar from the notification.
		int sessionType = 4;
		SessionHistory session = SessionDao.getSessionHistory(groupAvatar,
				groupId, groupName, sessionType, 1001, notification.getMsgTitle(), 0, 0, true,groupType);
		
		MessageData data = getMsgContentByNotification(session,notification);
		SessionDao.updateSessionDelStatus(0, session.get_id());
		/**更改群状态**/
		int friendDelStatus = session.getFriendDelStatus();
		
		// Status 2 for message type 410, or 406 when the current user is a target; status 1 for
		// 407 or 408 when the current user is a target.
		if(notification.getMsgType() == 410){
			friendDelStatus = 2;
		}else if(notification.getMsgType() == 406){
			List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
			BaseUserInfo selfUser = new BaseUserInfo();
			selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
			if(reoptUsers!=null&&reoptUsers.contains(selfUser)){
				friendDelStatus = 2;
			}
		}else if(notification.getMsgType() == 407 ||
				notification.getMsgType() == 408){
			List<BaseUserInfo> reoptUsers = notification.getReoptUsers();
			BaseUserInfo selfUser = new BaseUserInfo();
			selfUser.setUserId(TCPCommand.getInstance().getApplyInfo().getUserId());
			if(reoptUsers!=null&&reoptUsers.contains(selfUser)){
				friendDelStatus = 1;
			}
		}
		SessionDao.changeFriendDelStatus(friendDelStatus,session.getSessionType(), session.getUserId());
		return data;
	}
	
	/**
	 * Fills MsgContent from the legacy text and media columns for rows stored before content bytes
	 * existed; the cursor must include these columns and be on the row that msgData was read from.
	 */
	public static void adapteOldMsg(MessageData msgData,Cursor cursor){
		
		if(cursor.getString(cursor.getColumnIndex("mediaUrl"))!=null
				||cursor.getString(cursor.getColumnIndex("msgContent"))!=null
				||cursor.getString(cursor.getColumnIndex("mediaPath"))!=null){//旧数据有内容时才适配
			// Types 1, 2 and 3 are read as media; every other type is read as plain text from
			// msgContent.
			switch (msgData.getContentType()) {
			case 1:
			case 2:
			case 3:
				adapterMediaContent(msgData,cursor);
				break;

			default:
				adapterTextContent(msgData,cursor);
				break;
			}			
		}
	
	}
	
	private static void adapterMediaContent(MessageData msgData,Cursor cursor){
		// Only fills content when none was parsed from bytes, so newer rows are left untouched.
		if(msgData.getMsgContent() == null ){
			MediaInfo info = (MediaInfo) MsgContentFactory.productMsgContent(msgData.getContentType());
			info.setLocalPath(cursor.getString(cursor.getColumnIndex("mediaPath")));
			info.setMediaUrl(cursor.getString(cursor.getColumnIndex("mediaUrl")));
			info.setMediaDuration(cursor.getInt(cursor.getColumnIndex("mediaDuration")));
			info.setMediaSize(cursor.getInt(cursor.getColumnIndex("mediaDuration")));
			msgData.setMsgContent(info);
		}
	}
	
	private static void adapterTextContent(MessageData msgData,Cursor cursor){
		if(msgData.getMsgContent() == null ){
			// Type 0 is asked of the factory and cast to TextInfo, whatever the row's own content
			// type.
			TextInfo info = (TextInfo) MsgContentFactory.productMsgContent(0);
			info.setContent(cursor.getString(cursor.getColumnIndex("msgContent")));
			msgData.setMsgContent(info);
		}
	}
	
	/**
	 * 获得好友请求的通知
	 * @param notification
	 * @param isOpt 是否取操作者的信息
	 */
	private static MessageData getMessageDataByFriendNotification(final Notification notification,boolean isOpt,int groupType){
		int userId = 0;
		String userName = "";
		String userAvatar = "";
		// Uses the first operator when isOpt is true and there is one, otherwise the first target;
		// with neither, the session is built for user id 0 with empty name and avatar.
		if( notification.getOptUsers() != null && notification.getOptUsers().size() > 0 && isOpt ){
			userId = notification.getOptUsers().get(0).getUserId();
			userName = notification.getOptUsers().get(0).getUserName();
			userAvatar = notification.getOptUsers().get(0).getAvatar();
		}else if(notification.getReoptUsers() != null && notification.getReoptUsers().size() > 0){
			userId = notification.getReoptUsers().get(0).getUserId();
			userName = notification.getReoptUsers().get(0).getUserName();
			userAvatar = notification.getReoptUsers().get(0).getAvatar();
		}
		
		int sessionType = 6;
		SessionHistory session = SessionDao.getSessionHistory(userAvatar,
				userId, userName, sessionType, 1001, notification.getMsgTitle(), 0, 0, true,groupType);
		
		/**构建消息**/
		MessageData data = getMsgContentByNotification(session,notification);
		//更改会话删除状态在会话界面更新
		SessionDao.updateSessionDelStatus(0, session.get_id());
		return data;
	}
	
	public static MessageData getMsgContentByNotification(final SessionHistory session,final Notification notification){
		MessageData data = new MessageData();
		// Notices are stored as content type 11 with the notification title as their only text,
		// and message id "0".
		data.setContentType(11);
		data.setDescription(notification.getMsgTitle());
		data.setMsgID(notification.getMsgId());
		data.setMessageID("0");
		data.setSessionID( session.get_id());
		String s = String.valueOf(notification.getNotifyPushTime());
		// A 10-digit push time is taken as seconds and scaled to milliseconds. Example: 1600000000
		// becomes 1600000000000, while a 13-digit value is kept as it is.
		if(s.length() == 10){
			data.setCreatTime(notification.getNotifyPushTime()*1000L);
		}else{
			data.setCreatTime(notification.getNotifyPushTime());
		}
		data.setSession(session);
		int isHaveMsg = MessageDataDB.queryMessageDataMsgID(data.getMsgID());
		// Inserted only if no row has this notification id; otherwise the returned object has no
		// row id, which getMessageDataByNotification uses to drop it.
		if(isHaveMsg <= 0){
			data.set_id(MessageDataDB.insertMessageData(data));
		}
		return data;
	}
	
	//附加MsgData基本信息
	private static synchronized MessageData constructMsg(SessionHistory mSessionHistory,int type,final ChatUserBaseInfo userInfo){
		MessageData mMessageData = new MessageData();
		mMessageData.setMsgID("0");
		mMessageData.setMessageID("0");
		mMessageData.setSessionID(mSessionHistory.get_id());
		mMessageData.setAvatar(mSessionHistory.getAvatar());
		mMessageData.setUserName(userInfo.getBaseName());
		// The user id is narrowed from the base id with a cast, so values outside the int range
		// would wrap.
		mMessageData.setUserId((int) userInfo.getBaseId());
		mMessageData.setContentType(type);
		mMessageData.setCreatTime(getCurServiceTime());
		// Logs the offset between server-corrected time and local time.
		CWLog.i(TAG, (MessageUtil.getCurServiceTime()-System.currentTimeMillis())+"");
		mMessageData.setReserve("");
		mMessageData.setMsgSendStatus(1);
		mMessageData.setMsgType(mSessionHistory.getMsgType());
		mMessageData.setSession(mSessionHistory);
		return mMessageData;
	}
	
	private static void setDBBytes(MessageData mMessageData){
		// Only audio, video, image, file and emoji content are re-encoded in database layout;
		// other types keep whatever bytes the message already holds.
		if(mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_AUDIO
				||mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_VIDEO
				||mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_IMG
				||mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_FILE
				||mMessageData.getContentType() == MessageData.ContentType.MSG_CONTENT_EMJO){//图文、音视频和文件消息保存数据库字节
			mMessageData.setMsgBytesContent(MessageUtil.getMsgContentBytesByType(mMessageData,true));
		}
	}

	
	public static MessageData formatArticleToLink(MessageData msg,ArticlesInfo articlesInfo,int msgType) {
		MessageData msgData = null;

		try {
			// On clone failure an empty MessageData is used, so session, ids and sender from msg
			// are lost in that case.
			msgData = (MessageData) msg.clone();
		} catch (CloneNotSupportedException e) {
			msgData = new MessageData();
		}

		// Type 8 gives a LinkInfo. Every null article field becomes an empty string, and the
		// content description set just above is overwritten by the share label.
		LinkInfo linkInfo = (LinkInfo) MsgContentFactory.productMsgContent(8);
		String title = articlesInfo.getTitle() == null ? "" : articlesInfo.getTitle();
		linkInfo.setLinkURL(articlesInfo.getContentUrl() == null ? "" : articlesInfo.getContentUrl());
		linkInfo.setDescription(articlesInfo.getDescription() == null ? "" : articlesInfo.getDescription());
		linkInfo.setTitle(title);
		linkInfo.setMsgId(articlesInfo.getMsgId());
		linkInfo.setThumbPicUrl(articlesInfo.getPicUrl() == null ? "" : articlesInfo.getPicUrl());
		// title is never null here, so the label always has a colon. Example: title "News" gives
		// "[分享:News]" and an empty title gives "[分享:]".
		linkInfo.setDescription("[分享"+ (title==null?"":":"+title)+"]");

		msgData.setMsgContent(linkInfo);
		msgData.setMsgType(msgType);
		msgData.setCreatTime(getCurServiceTime());
		msgData.setDescription("[分享"+ (title==null?"":":"+title)+"]");
		msgData.setContentType(8);
		return msgData;
	}

	public static ArticlesInfo formatLinkToArticle(LinkInfo linkInfo) {
		ArticlesInfo articlesInfo = new ArticlesInfo();
		// Copies title, URL, description and picture back with nulls turned into empty strings; no
		// message id is copied.
		String title = linkInfo.getTitle() == null ? "" : linkInfo.getTitle();
		articlesInfo.setContentUrl(linkInfo.getLinkURL() == null ? "" : linkInfo.getLinkURL());
		articlesInfo.setDescription(linkInfo.getDescription() == null ? "" : linkInfo.getDescription());
		articlesInfo.setTitle(title);
		articlesInfo.setPicUrl(linkInfo.getThumbPicUrl() == null ? "" : linkInfo.getThumbPicUrl());;
		return articlesInfo;
	}
	
	public static String getLocalPath(String url,int fileType){
		String path = "";
		if(url == null){
			return path;
		}
		// A URL that already names an existing local file is returned unchanged, for any file
		// type.
		if(isMediaLoadComplete(url)){
			return url;
		}
		// Only network pictures map to the image loader's cache path; video, audio and other types
		// give an empty string.
		if(fileType == FILE_TYPE_NET_PIC){
			path = TCPImageLoader.getInstance().getImageCachePath(url);
		}
		return path;
	}
	
	public static boolean isMediaLoadComplete(String mediaUrl){
		if(mediaUrl!=null){
			// True only when a file exists at that path; a remote URL gives false.
			return new File(mediaUrl).exists();
		}
		return false;
	}
	
	public static long getCurServiceTime(){		
		// Example: local time 100000 ms with a stored difference of 250 gives a server time of
		// 99750 ms.
		return System.currentTimeMillis() - TCPCommand.getInstance().getTimeDifference();
	}
	
	public static String getUserRoleString(int userRole){
		String s = "";
		// Roles 1, 2 and 4 map to student, teacher and parent; any other value gives an empty
		// string.
		if(userRole == 1){
			s = "学生";
		}else if(userRole == 2){
			s = "老师";
		}else if(userRole == 4){
			s = "家长";
		}
		return s;
	}
	
	/**
	 * Encodes a medal as "name:color" for storage on messages: null medal gives null, and a
	 * missing color or an empty or null name gives an empty string.
	 */
	public static String getUserMedal(Medal mMedal){
		if(mMedal == null){
			return null;
		}
		String s = "";
		if(mMedal.getColor()!=null&&mMedal.getName()!=null){
			if( !"".equals(mMedal.getName())){
				s = mMedal.getName()+":"+mMedal.getColor();
			}
		}
		return s;
	}
	
	public static Medal getStringUserMedal( String userMedal ){
		Medal mMedal = null;
		if(userMedal!=null&&!"".equals(userMedal)){
			// Splits at the last colon, so names may contain colons but colors may not. Example:
			// "Top:Star:red" gives name "Top:Star" and color "red"; text with no colon gives null.
			int index = userMedal.lastIndexOf(":");
			if(index!=-1){
				mMedal = new Medal();
				mMedal.setName(userMedal.substring(0, index));
				mMedal.setColor(userMedal.substring(index+1, userMedal.length()));
			}
		}
		return mMedal;
	}
	
	public static int getUserVIP(Vip mVip){
		int lv = 0;
		if(mVip!=null){
			// Expired 1 gives level 0; any other expired value returns the VIP level as stored,
			// and a null Vip gives 0.
			if(mVip.getExpired() == 1){//0：未过期，1：已过期
				lv = 0;
			}else{
				lv = mVip.getLevel();
			}
		}
		return lv;
	}
	
	/**
	 * 根据qipaoId得到气泡URL
	 * @param qipaoId 气泡id
	 * @param isRight 是否右边气泡
	 */
	public static String getUrlByQipaoId(String qipaoId,boolean isRight){
		// Null or empty ids are returned as they are; otherwise the bubble id gets a fixed image
		// host prefix and a right or left Android suffix.
		String url = qipaoId;
		if(qipaoId!=null&& !"".equals(qipaoId) ){
			if(isRight){
				url = "http://img.chat.example/qipaos/" + qipaoId+"_android_right";
			}else{
				url = "http://img.chat.example/qipaos/" +qipaoId+"_android_left";
			}
		}
		return url;
	}
	
	/**
	 * 根据qipaoId得到气泡putobect的key
	 * @param qipaoId 气泡id
	 * @param isRight 是否右边气泡
	 */
	public static String getKeyByQipaoId(String qipaoId,boolean isRight){
		// Builds the same path as getUrlByQipaoId without the host, as a relative storage key;
		// null or empty ids pass through unchanged.
		String url = qipaoId;
		if(qipaoId!=null&& !"".equals(qipaoId) ){
			if(isRight){
				url = "qipaos/" + qipaoId+"_android_right";
			}else{
				url =  "qipaos/" + qipaoId+"_android_left";
			}
		}
		return url;
	}
	
	/**
	 * 根据头饰id得到头饰putobect的key
	 * @param HeadViewId 头饰id
	 */
	public static String getKeyByHeadwearId(String HeadViewId) {
		// Null or empty ids pass through unchanged; otherwise the id is placed under the
		// "headwears/" key prefix.
		String url = HeadViewId;
		if (HeadViewId != null && !"".equals(HeadViewId)) {
			url = "headwears/" + HeadViewId;
		}
		return url;
	}
	
}
