/*
 * Sets up the process-wide services when the app starts and keeps the session state shared across
 * screens. onCreate runs a fixed sequence: Fresco and config constants, then init() for utility
 * contexts, the asset copy, user id, proxy flag and JPush. It then sets database contexts,
 * registers the HTTP request actions and starts ChatService, checks the version, installs the
 * crash handler, loads the user, and brings up the native library and the X5 web core. The
 * logged-in user is cached in mUserInfo and persisted through CWSys shared preferences under
 * USER_INFO, with the user id mirrored under "SHARE_PRE_CURR_LOGIN_USER". doExit and exit tear the
 * session down.
 */
package com.caldario.xixinbase.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.jni.CWMedia;
import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.FileUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.util.TermType;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.xixinbase.bean.QQLoginParam;
import com.caldario.xixinbase.bean.SchoolDetail;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.LoginDao;
import com.caldario.xixinbase.db.db.AppInfoDB;
import com.caldario.xixinbase.db.db.DownLoadDetailDB;
import com.caldario.xixinbase.db.db.FavoriteDB;
import com.caldario.xixinbase.db.db.LoginAccountDB;
import com.caldario.xixinbase.db.db.SkinDB;
import com.caldario.xixinbase.modules.cardgame.net.CardGameAction;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.contest.net.ContestAction;
import com.caldario.xixinbase.modules.desk.db.db.LocationDB;
import com.caldario.xixinbase.modules.desk.net.DeskAction;
import com.caldario.xixinbase.modules.friendcircle.before.net.ShuoShuoAction;
import com.caldario.xixinbase.modules.friendcircle.dao.FcMsgDao;
import com.caldario.xixinbase.modules.friendcircle.dao.FcNewMsgDao;
import com.caldario.xixinbase.modules.friendcircle.net.FriendCircleAction;
import com.caldario.xixinbase.modules.person.net.PersonAction;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.relation.db.db.NotificationDB;
import com.caldario.xixinbase.modules.relation.db.db.RefreshTagDB;
import com.caldario.xixinbase.modules.relation.db.db.RelationChainsDB;
import com.caldario.xixinbase.modules.relation.net.PublicAccountAction;
import com.caldario.xixinbase.modules.relation.net.RelationAction;
import com.caldario.xixinbase.modules.setting.net.SysSettingAction;
import com.caldario.xixinbase.modules.studymate.db.db.InvitationDB;
import com.caldario.xixinbase.modules.studymate.net.StudyMateAction;
import com.caldario.xixinbase.modules.studyproduct.net.StudyAction;
import com.caldario.xixinbase.modules.tcp.ChatService;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.modules.topic.net.TopicAction;
import com.caldario.xixinbase.modules.wallet.mobilepay.util.MPAction;
import com.caldario.xixinbase.modules.wallet.net.WalletAction;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFile;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ConfigConstants;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.LogoutUtil;
import com.caldario.xixinbase.util.SkinUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.UpgradeUtil;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.WordFilter;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.videocache.util.AudioPlayUtils;
import com.caldario.xixinbase.videocache.util.HttpProxyCacheServer;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiXinApplication extends MultiDexApplication {
	/**
	 * Each constant's value is its own name spelled out.
	 */
	public static final String APP_EXTEND_CLASS_SOURCE_LoginActivity = "APP_EXTEND_CLASS_SOURCE_LoginActivity";
	public static final String APP_EXTEND_CLASS_SOURCE_MainActivity = "APP_EXTEND_CLASS_SOURCE_MainActivity";
	public static final String APP_EXTEND_CLASS_SOURCE_AppCenterActivity = "APP_EXTEND_CLASS_SOURCE_AppCenterActivity";

	/**
	 * Passed to JPushInterface.setDebugMode in onCreate.
	 */
	public static final boolean DEVELOPER_MODE = false;

	/**
	 * Assigned in onCreate only after init(), setNetContext() and fillUserInfo() have run, so
	 * getAppContext() returns null to anything called earlier in startup.
	 */
	private static Context mContext;
	/**
	 * Static, so setAPP_ID and setTERM_TYPE change the value for the whole process, not per
	 * instance.
	 */
	private static int APP_ID = 1;
	private static int TERM_TYPE = TermType.TERM_TYPE_ANDROID_PHONE;

	private String appTag;
	private boolean isLogin;

	private SchoolDetail curSchool;

	private List<GroupInfo> friends = new ArrayList<GroupInfo>();

	private static final String TAG = "XiXinApplication";

	public static final String VERSION_CODE = "versionCode";
	/**
	 * The stored-user keys end in "19", matching USER_INFO_VERSION, while
	 * HAS_STORE_KE_HOU_USERINFO holds the bare key without that suffix.
	 */
	public static final String HAS_STORE_USER_INFO = "HAS_STORE_USER_INFO19";
	public static final String HAS_STORE_KE_HOU_USERINFO = "HAS_STORE_USER_INFO";

	public static final String USER_INFO = "USER_INFO19";
	public static final String USER_INFO_VERSION = "19";

	public static int getAPP_ID() {
		return APP_ID;
	}

	public static void setAPP_ID(int aPP_ID) {
		APP_ID = aPP_ID;
	}

	public static int getTERM_TYPE() {
		return TERM_TYPE;
	}

	public static void setTERM_TYPE(int tERM_TYPE) {
		TERM_TYPE = tERM_TYPE;
	}

	public SchoolDetail getCurSchool() {
		return curSchool;
	}

	public void setCurSchool(SchoolDetail curSchool) {
		this.curSchool = curSchool;
	}

	public String getAppTag() {
		return appTag;
	}

	public void setAppTag(String appTag) {
		this.appTag = appTag;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean islogin) {
		this.isLogin = islogin;
	}

	/**
	 * fillUserInfo writes the loaded user's id under "SHARE_PRE_CURR_LOGIN_USER", so any nonzero
	 * id counts as stored; a missing entry (default 0) or an exception while reading gives false.
	 */
	public boolean hasStoreUserInfo() {
		boolean hasStoreUserInfo = false;
		try {
			int isLogin = CWSys.getSharedInt(
					"SHARE_PRE_CURR_LOGIN_USER", 0);
			hasStoreUserInfo = (isLogin != 0) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasStoreUserInfo;
	}

	/**
	 * Returns null until setAppExtendClasses has created the map, and also for a key that was
	 * never registered.
	 */
	public Class getAppExtendClass(String className) {
		if (null != appExtendClasses) {
			return appExtendClasses.get(className);
		}
		return null;
	}

	/**
	 * The map is created on the first registration; registering the same key again replaces the
	 * earlier class.
	 */
	public void setAppExtendClasses(String className, Class clazz) {
		if (null == appExtendClasses) {
			appExtendClasses = new HashMap<String, Class>();
		}
		appExtendClasses.put(className, clazz);
	}

	public ConfigInfo getCus() {
		return cus;
	}

	public void setCus(ConfigInfo cus) {
		this.cus = cus;
	}

	/**
	 * doExit blanks this object's value when the user logs out.
	 */
	private ConfigInfo cus;
	private Map<String, Class> appExtendClasses;

	/**
	 * Stays 0 until onCreate fills it from CWSystem.getTolalMemory(), which the log line reports
	 * in kb.
	 */
	private long tolalMemory;

	public long getTolalMemory() {
		return tolalMemory;
	}
	private HttpProxyCacheServer proxy;

	/**
	 * The first call creates the proxy server and stores it on the given application; later calls
	 * return that same instance.
	 */
	public static HttpProxyCacheServer getProxy(XiXinApplication app) {
		return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
	}

	private HttpProxyCacheServer newProxy() {
		return new HttpProxyCacheServer(this);
	}

	@Override
	public void onCreate() {
		// ConfigConstants.getImagePipelineConfig runs here before
		// ConfigConstants.init(getResources()) on the next lines, so it must not rely on that
		// init.
		Fresco.initialize(this, ConfigConstants.getImagePipelineConfig(this));
		FLog.setMinimumLoggingLevel(FLog.WARN);
		ConfigConstants.init(getResources());
		// init() already loads the user through getUserInfo(), so later steps such as
		// setNetContext see a filled user or the placeholder.
		init();

		// Logging is switched off only after init(), so messages logged inside init() follow
		// CWLog's earlier setting.
		CWLog.setDebug(false);
		setDBContext();
		setNetContext();
		setChatContext();
		setSoftInfo();
		registCrashHandler();
		// Reloads USER_INFO; if the stored value is null, mUserInfo becomes null again, dropping
		// any placeholder built during init(), and the next getUserInfo() builds a fresh one.
		fillUserInfo();
		CWMedia.loadLibrary("CWPatByPat");

		mContext = getApplicationContext();
		UpgradeUtil.upgrade();

		initTencentX5();
		AudioPlayUtils.init(mContext);
		JPushInterface.setDebugMode(DEVELOPER_MODE);
		// The license result is only logged; the path is passed with a trailing separator.
		int rc = GeneralUtils.isLicenseValid(getApplicationContext(), getApplicationContext().getFilesDir().getAbsolutePath() + File.separator);
		CWLog.d(TAG, "LCicense check R: " + rc);

		tolalMemory = CWSystem.getTolalMemory();
		CWLog.d(TAG, "tolalMemory : " + tolalMemory + "kb");

		CWLog.e(TAG, "application onCreate finish!");
	}

	/**
	 * Both callbacks only log. The TBS listener is registered before initX5Environment so that
	 * download and install events raised during initialization reach it.
	 */
	public void initTencentX5() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				CWLog.e(TAG, " onViewInitFinished is " + isX5Core);
			}

			@Override
			public void onCoreInitFinished() {
				CWLog.e(TAG, " onCoreInitFinished:");
			}
		};
		QbSdk.setTbsListener(new TbsListener() {
			@Override
			public void onDownloadFinish(int i) {
				CWLog.d(TAG, "onDownloadFinish");
			}

			@Override
			public void onInstallFinish(int i) {
				CWLog.d(TAG, "onInstallFinish");
			}

			@Override
			public void onDownloadProgress(int i) {
				CWLog.d(TAG, "onDownloadProgress:" + i);
			}
		});
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		CWLog.e(TAG, "-----------------------------");
	}

	/**
	 * Writes the choice to the same preference key that init() reads at startup (default false),
	 * so it survives a restart, and applies it to SocketCommend at once.
	 */
	public void useProxy(boolean useProxy) {
		CWSys.setSharedBoolean(Constants.getPREPFLAGSETTINGPROXY(), useProxy);
		SocketCommend.getInstance().setUseProxy(useProxy);
	}

	private void registCrashHandler() {
		CWCrashHandler crashHandler = CWCrashHandler.getInstance();
		crashHandler.init(this);
	}

	/**
	 * Each database or DAO receives the application context. RelationChainsDB is set earlier, in
	 * init().
	 */
	private void setDBContext() {

		LoginAccountDB.setContext(getApplicationContext());
		SessionHistoryDB.setContext(getApplicationContext());
		FavoriteDB.setContext(getApplicationContext());
		RelationDB.initContext(getApplicationContext());
		MessageDataDB.setContext(getApplicationContext());
		SkinDB.setContext(getApplicationContext());
		AppInfoDB.setContext(getApplicationContext());
		NotificationDB.setContext(getApplicationContext());
		RefreshTagDB.setContext(getApplicationContext());
		DownLoadDetailDB.setContext(getApplicationContext());
		LocationDB.setContext(getApplicationContext());
		FcNewMsgDao.setContext(getApplicationContext());
		FcMsgDao.setContext(getApplicationContext());

		InvitationDB.setContext(getApplicationContext());
	}

	private void setChatContext() {

	}

	private void setNetContext() {
		LoginDao.initToken(this, 0, "YOUR_APP_TOKEN");

		// Each action is registered under its own fully qualified class name, so a lookup by
		// X.class.getName() finds it; a new module action needs its own line here.
		AsyncHttpRequest.addRequestAction(TPAction.class.getName(),
				new TPAction());
		AsyncHttpRequest.addRequestAction(DeskAction.class.getName(),
				new DeskAction());
		AsyncHttpRequest.addRequestAction(PersonAction.class.getName(),
				new PersonAction());
		AsyncHttpRequest.addRequestAction(FriendCircleAction.class.getName(),
				new FriendCircleAction());
		AsyncHttpRequest.addRequestAction(ContestAction.class.getName(),
				new ContestAction());
		AsyncHttpRequest.addRequestAction(RelationAction.class.getName(),
				new RelationAction());
		AsyncHttpRequest.addRequestAction(
				PublicAccountAction.class.getName(),
				new PublicAccountAction());
		AsyncHttpRequest.addRequestAction(ShuoShuoAction.class.getName(),
				new ShuoShuoAction());
		AsyncHttpRequest.addRequestAction(MPAction.class.getName(),
				new MPAction());

		AsyncHttpRequest.addRequestAction(StudyAction.class.getName(),
				new StudyAction());
		AsyncHttpRequest.addRequestAction(WalletAction.class.getName(),
				new WalletAction());

		AsyncHttpRequest.addRequestAction(SysSettingAction.class.getName(),
				new SysSettingAction());

		AsyncHttpRequest.addRequestAction(StudyMateAction.class.getName(),
				new StudyMateAction());

		AsyncHttpRequest.addRequestAction(TopicAction.class.getName(),
				new TopicAction());

		AsyncHttpRequest.addRequestAction(CardGameAction.class.getName(),
				new CardGameAction());

		// Large-file uploads get a separate TPAction instance from the one registered above.
		AsyncUploadLargeFile.setAction(new TPAction());

		// Any ImageLoader left initialized is destroyed first, so TCPImageLoader.initImageloader
		// below starts from an uninitialized loader; exceptions here are only printed.
		try {
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		TCPImageLoader.getInstance().initImageloader(getApplicationContext());

		// TCPCommand receives the context before ChatService is started, with the extra
		// INTENT_FLAG_TYPE set to 1.
		TCPCommand.getInstance().setContext(getApplicationContext());
		Intent intent = new Intent(getApplicationContext(), ChatService.class);
		intent.putExtra("INTENT_FLAG_TYPE", 1);
		startService(intent);
	}

	private void init() {

		// copy the bundled databases from assets into the files directory
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			@Override
			public void run() {
				// The copy runs off the calling thread, so it may still be in progress while
				// onCreate continues; every launch rewrites both files from assets.
				copyFile("family.db", new File(getFilesDir(), "family.db"));
				copyFile("address.db", new File(getFilesDir(), "address.db"));
			}
		}, 10);

		// The contexts are set first because getUserInfo() below reads shared preferences through
		// CWSys.
		CWSys.setContext(getApplicationContext());
		CWSystem.setContext(getApplicationContext());
		CWResource.setContext(getApplicationContext());
		DeviceUtils.setContext(getApplicationContext());
		NetworkUtils.setContext(getApplicationContext());
		WordFilter.initPattern(getApplicationContext());
		FileUtils.setLogPath(CWSystem.getMobilePatpatPath());
		RelationChainsDB.setContext(getApplicationContext());
		RelationDao.getInstance();
		// This first getUserInfo() call triggers fillUserInfo. With no stored user, the id comes
		// from "SHARE_PRE_CURR_LOGIN_USER", which defaults to 0.
		Constants.setUserId(getUserInfo().getUserId());
		// Restores the proxy choice saved by useProxy, defaulting to false.
		SocketCommend.getInstance().setUseProxy(
				CWSys.getSharedBoolean(
						Constants.getPREPFLAGSETTINGPROXY(),
						false));

		AliFileManager.getInstance().init(getApplicationContext());
		SkinUtil.getInstance().init(getApplicationContext(), true);

		JPushInterface.init(this);
	}

	private int curVersionCode;
	private int lastVersionCode;
	private boolean isVersionUpdate;

	/**
	 * Example: on first install the stored code is 0 and the current code is 25. That marks an
	 * update, stores 25 and resets "APK_UPDATE_CONFIG" to false. On a later launch at 25, or after
	 * a downgrade, nothing changes and isVersionUpdate stays false.
	 */
	private void setSoftInfo() {

		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			curVersionCode = packInfo.versionCode;
			lastVersionCode = CWSys.getSharedInt(VERSION_CODE, 0);
			if (curVersionCode > lastVersionCode) {
				isVersionUpdate = true;
				CWSys.setSharedInt(VERSION_CODE, curVersionCode);
				CWSys.setSharedBoolean("APK_UPDATE_CONFIG", false);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private UserInfo mUserInfo;
	private QQLoginParam qqLoginParam;

	/**
	 * Never returns null. If nothing can be loaded, it returns a placeholder marked recycled,
	 * whose id is the last saved login id or 0.
	 */
	public UserInfo getUserInfo() {
		if (null == mUserInfo) {
			fillUserInfo();
		}
		if (null == mUserInfo) {
			mUserInfo = new UserInfo();
			mUserInfo.setUserId(CWSys.getSharedInt(
					"SHARE_PRE_CURR_LOGIN_USER", 0));
			mUserInfo.setRecycled(true);
		}
		return mUserInfo;
	}

	public QQLoginParam getQqLoginParam() {
		return qqLoginParam;
	}

	public void setQqLoginParam(QQLoginParam qqLoginParam) {
		this.qqLoginParam = qqLoginParam;
	}

	/**
	 * True once AsyncHttpRequest holds verify info.
	 */
	public boolean isAppInit() {

		return AsyncHttpRequest.getVerifyInfo() != null;
	}

	/**
	 * hasUserInfo is only logged. On a successful load the user id is mirrored under
	 * "SHARE_PRE_CURR_LOGIN_USER" and HAS_STORE_USER_INFO is set to false. IO and class-loading
	 * failures are printed and leave mUserInfo as set before the failing call.
	 */
	public void fillUserInfo() {
		boolean hasUserInfo = CWSys.getSharedBoolean(HAS_STORE_USER_INFO,
				false);
		CWLog.dOut(TAG, "hasUserInfo:" + hasUserInfo);
		try {
			Object userInfo = CWSys.getSharedSerializable(USER_INFO);
			setUserInfo(userInfo);
			if (mUserInfo == null) {
				return;
			}
			CWSys.setSharedInt("SHARE_PRE_CURR_LOGIN_USER",
					mUserInfo.getUserId());
			CWSys.setSharedBoolean(HAS_STORE_USER_INFO, false);

			CWLog.dOut(TAG, "userInfo:" + userInfo);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The in-memory user is replaced even if writing the preference fails.
	 */
	public void setUserInfoStore(UserInfo userInfo) {
		try {
			CWSys.setSharedSerializable(USER_INFO, userInfo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		setUserInfo(userInfo);
	}

	/**
	 * fillUserInfo passes an Object, so it reaches this casting overload; callers holding a
	 * UserInfo reach the one below.
	 */
	public void setUserInfo(Object userinfo) {
		this.mUserInfo = (UserInfo) userinfo;
	}

	public void setUserInfo(UserInfo userinfo) {
		this.mUserInfo = userinfo;
	}

	/**
	 * Stops audio, cancels all notifications, marks every message failed, blanks the config value
	 * and clears login data before closing activities.
	 */
	public void doExit(boolean isKill) {
		AudioPlayUtils.getInstants().stop();
		Utils.cancelNotification(this, "all");
		MessageDataDB.changeAllMsgStatusToFailed();
		if (null != this.getCus()) {
			this.getCus().setValue("");
		}

		LogoutUtil.logOutDB();
		exit(isKill);
	}

	/**
	 * With isKill true, Fresco is shut down and the process kills itself, so no code after this
	 * call runs.
	 */
	public void exit(boolean isKill) {
		XiXinActivityManager.getInstance().killAllActivity();
		if (isKill) {
			Fresco.shutDown();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}


	/**
	 * Streams the asset in 1024-byte chunks and truncates any existing target. It returns true on
	 * success and false if any exception occurs.
	 */
	public boolean copyFile(String srcfilename, File file) {
		boolean isStr = false;
		try {
			AssetManager am = getResources().getAssets();
			InputStream is = am.open(srcfilename);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStr;
	}
	
	/**
	 * Returns null until onCreate reaches its assignment of mContext.
	 */
	public static Context getAppContext(){
		return mContext;
	}

	/**
	 * Defaults to 0; only this class or a subclass can change it, through the protected setter.
	 */
	private int appVersionType;

	public int getAppVersionType() {
		return appVersionType;
	}

	protected void setAppVersionType(int type) {
		this.appVersionType = type;
	}


}
