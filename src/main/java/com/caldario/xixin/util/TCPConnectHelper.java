/*
 * Singleton that connects the message-push service to the app. The constructor registers a
 * receive-message handler and an offline listener, and getInstance also registers a connect
 * callback; release removes that callback and drops the instance, so the next getInstance builds a
 * fresh one. setContext must be called before push events arrive, because both the offline
 * broadcast and the notification path use mContext. Messages flagged to play sound become system
 * notifications for friend sessions while another app is in front.
 */
package com.caldario.xixin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.i.ConnectCallback;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixin.modules.chat.ui.ChatActivity;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.dao.CommonDao;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.modules.relation.dao.NotificationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.XiXinNotifycation;

/**
 * The Class TCPConnectHelper.
 */
public class TCPConnectHelper {

	private static TCPConnectHelper instance = null;
	private Context mContext;
	private XiXinApplication mApplication;
	/**
	 * Set on the first offline push and never reset, so each instance broadcasts ACTION_OFF_LINE
	 * at most once; an instance built after release starts again at false.
	 */
	private boolean hasTipLogOut = false;
	
	/** The update session his lis. */
	private ChatDao.ReceiveMsg updateSessionHisLis = new ChatDao.ReceiveMsg() {

		@Override
		public void receiveMsg(MessageData msg, NotifyType nt) {
			// Messages whose NotifyType does not ask to play music produce no notification.
			if(nt.isPlayMusic())
				notifycation(msg.getSession());
		}

	};

	private MsgHandler offlineListener = new MsgHandler() {

		@Override
		public boolean handlerMsg(int flag, MsgPush.pushMessageReq req, boolean isOffLine){
			if(!hasTipLogOut)
			{
				hasTipLogOut = true;
				// The broadcast carries "flag" set to false; the handler returns true for every
				// offline push, including those after the first.
				Intent intent = new Intent(new Intent("ACTION_OFF_LINE"));
				intent.putExtra("flag", false);
		        mContext.sendBroadcast(intent);
			}
			return true;
		}
	};
	
	private ConnectCallback connectCallback =new ConnectCallback(){

		// On connecting, the user's online status is sent as 1 with a null second argument.
		@Override
		public void connected() {
			//状态改变推送
			TCPCommand.getInstance().changeUserOnlineStatus(1, null);
		}

		@Override
		public void connectionLost() {
			System.out.println("connectlost");
		}

		@Override
		public void connecting() {
		}
	};

	/**
	 * The Constructor.
	 */
	private TCPConnectHelper() {
		ChatDao.getInstance().registReceiveMsgHandler(updateSessionHisLis);
		CommonDao.getInstance().registOffLineListener(offlineListener);
		NotificationDao.getInstance();

	}

	/**
	 * Gets the single instance of TCPConnectHelper.
	 * 
	 * @return single instance of TCPConnectHelper
	 */
	public static TCPConnectHelper getInstance() {
		// The connect callback is registered only when a new instance is built, so repeated calls
		// do not add it again for the same instance.
		if (instance == null) {
			instance = new TCPConnectHelper();
			ChatDao.getInstance().registerConnectCallback(instance.connectCallback);			
		}

		return instance;
	}

	/**
	 * Reads the static instance, so a current instance must exist when this is called; afterwards
	 * getInstance returns a new object with fresh state.
	 */
	public void release(){
		ChatDao.getInstance().removeConnectCallback(instance.connectCallback);		
		instance = null;
	}
	
	/**
	 * Sets the context.
	 * 
	 * @param context
	 *            the new context
	 */
	public void setContext(Context context,XiXinApplication application) {
		mContext = context;
		mApplication=application;
	}

	/**
	 * Login on neting.
	 * 
	 * @param context
	 *            the context
	 */
	public void loginOnNeting(Context context) {
		if (NetworkUtils.isOnline()) {// 联网
			// Logs in only when the device is online and TCPCommand reports a status other than 1
			// or 3; when offline, the push service is closed instead.
			if (TCPCommand.getInstance().getOnlineStatus() != 1
				&& TCPCommand.getInstance().getOnlineStatus() != 3
					) {
				loginService(context);
			}
		} else {
			TCPCommand.getInstance().closeMsgPushService();
		}
	}

	/**
	 * Login service.
	 * 
	 * @param context
	 *            the context
	 */
	public void loginService(Context context) {
		// TCPCommand receives the application context before the server list is fetched and the
		// push connection is opened.
		TCPCommand.getInstance().setContext(context.getApplicationContext());
		LoginDao.getServerList();
		ChatDao.getInstance().connectMsgPushService(); // 连接消息推送服务
	}

	/**
	 * Notifycation.
	 * 
	 * @param sess
	 *            the sess
	 */
	private void notifycation(final SessionHistory sess) {

		// No notification is shown while this app's package is the top app.
		if (mContext.getPackageName().equals(CWSystem.getTopAppName(mContext)))
			return;
		// Tapping the notification starts ChatActivity with the session serialised under "_object"
		// plus fixed jump extras.
		final Intent mIntent = new Intent(mContext, ChatActivity.class);
		mIntent.putExtra("_jump_to_late", 1);
		mIntent.putExtra("_into_type", 5);
		mIntent.putExtra("GO_BACK_ID", R.string.space);
		Bundle bundle = new Bundle();
		bundle.putSerializable("_object", sess);
		mIntent.putExtras(bundle);
		
		getHeadIconAdavar(sess, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				ChatUserBaseInfo cub = (ChatUserBaseInfo) data;
				fillUserInfo(sess, cub, new UserInfoCallBack() {
					@Override
					public void callback(Bitmap headIcon, String name, long userId) {
						String content = sess.getMsgContent();
						// Fallbacks: a null icon uses the notify drawable, an empty or "null" name
						// uses R.string.space, and empty or "null" content uses the new-message
						// string.
						if (headIcon == null)
							headIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notify);
						if (name == null || "".equals(name) || "null".equals(name))
							name = mContext.getString(R.string.space);
						if(sess == null || content == null || "".equals(content) || "null".equals(content))
							content = mContext.getString(R.string.new_msg_notification);
						XiXinNotifycation.useNotification(mContext, userId, R.mipmap.ic_base_launcher, headIcon, content, System.currentTimeMillis(), name,
								content, mIntent, 0, 0);
					}
				});
			}
		});
	}

	/**
	 * Gets the head icon adavar.
	 * 
	 * @param sess
	 *            the sess
	 * @param callBack
	 *            the call back
	 */
	private void getHeadIconAdavar(final SessionHistory sess, final BaseDao.BaseCallBack callBack) {

		// Only friend sessions call back; for any other session type the callback never runs, so
		// no notification is built.
		if (sess.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_FRIEND) {
			ThreadTask.getInstance().executorOtherThread(new Runnable() {
				@Override
				public void run() {
					// The session's base id is cast to int for the RelationDB lookup, and the
					// query and the whole callback chain run inside the task handed to ThreadTask.
					BaseUserInfo baseUserInfo = RelationDB.getInstance().queryUserInfoAll((int) sess.getBaseId());
					callBack.success(baseUserInfo);
				}

			}, 10);
		}
	}

	/**
	 * Fill user info.
	 * 
	 * @param session
	 *            the session
	 * @param cub
	 *            the cub
	 * @param renderView
	 *            the render view
	 */
	private void fillUserInfo(SessionHistory session, ChatUserBaseInfo cub, UserInfoCallBack renderView) {
		// headIcon is never assigned here, so the caller always falls back to the notify drawable;
		// a null user passes an empty name, later replaced with R.string.space, and userId 0.
		Bitmap headIcon = null;
		long userId = 0;
		String name = "";
		if (cub != null) {
			cub.getBaseAvatar();
			name = cub.getBaseName();
			userId = cub.getBaseId();
		}
		renderView.callback(headIcon, name, userId);
	}

	/**
	 * The Interface UserInfoCallBack.
	 */
	interface UserInfoCallBack {

		/**
		 * Callback.
		 * 
		 * @param headIcon
		 *            the head icon
		 * @param name
		 *            the name
		 * @param userId
		 *            the user id
		 */
		public void callback(Bitmap headIcon, String name, long userId);
	}

}
