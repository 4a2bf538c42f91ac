/*
 * Hosts a web page in an embedded browser screen and connects it to native features: the page can
 * start sharing, open post editors, open profiles and open a VIP dialog through the object
 * registered as "khbapi", and gets a res() callback when a VIP purchase event arrives. preCreate
 * or setPath fill the URL, title and flag fields, and loadData turns them into the URL that is
 * loaded. WebView callbacks then drive the title bar, an animated progress bar, full-screen video,
 * file choosing and JavaScript dialogs. Most native targets are looked up by class name through
 * reflection, so when a class is absent, Class.forName throws into a catch and nothing happens.
 */
package com.caldario.xixinbase.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MessageDataBase;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.CWPopMenu;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;

import de.greenrobot.event.EventBus;

import java.io.ObjectStreamException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class XixinBrowserActivity extends BaseActivity
{
	/**
	 * URL as received from the intent or setPath. loadData compares it with the local rule asset
	 * and the portal domain, and loads placeholder text when it is null.
	 */
	private String mReceiveWebPath = "";

	private String mHandlerWebUrl = "";

	/**
	 * Thumbnail from the intent. getArticlesInfo uses it only while the WebView cannot go back, so
	 * it only ever describes the first page.
	 */
	private String mReceiveThumbnailUrl = "";

	/**
	 * Title for the first page. onReceivedTitle shows it instead of the page's own title while
	 * there is no back history, and the back key falls back to it when no title was saved for the
	 * current URL.
	 */
	private String mFirstTitle = "";

	/**
	 * Set in onPageStarted for every page except a .swf URL that gets redirected to the local
	 * asset page.
	 */
	public String mCurrentUrl;

	protected WebView mWebView;

	/**
	 * Holds the full-screen video view. The back key checks whether it is visible to decide
	 * between leaving full screen and navigating back.
	 */
	private ViewGroup mVideoContainer;

	/**
	 * Non-null while a custom view supplied by onShowCustomView is on screen. Calling it tells the
	 * WebView that the view has been hidden.
	 */
	private IX5WebChromeClient.CustomViewCallback myCallback = null;

	/**
	 * Becomes true at the first onPageFinished and is never set back to false. It gates the
	 * right-button actions and the image scraping in getArticlesInfo.
	 */
	private boolean mPageIsFinish = false;

	/**
	 * Maps a page URL to the title that was shown before that page loaded. onKeyDown restores an
	 * entry and removes it when navigating back from that URL.
	 */
	private HashMap<String, String> mTitleMap = new HashMap<String, String>();

	/**
	 * Turned off by the back key so that titles received during back navigation are not applied.
	 * onPageStarted and shouldOverrideUrlLoading turn it on again.
	 */
	private boolean isLoadWebTitle = true;
	
	/**
	 * Defaults to true, but preCreate overwrites it with false when the intent has no such extra.
	 * It decides whether loadData sends portal URLs through TPAction.getJumpUrl.
	 */
	private boolean isNeedJumpLogin = true;

	/**
	 * Tag the page passed to getBrandKHBPayVipRequest. It is echoed back to the page in the res()
	 * call made when a BuyVipEvent arrives.
	 */
	private String mVipTag;

	/**
	 * Chrome client shared by every page in this screen. onKeyDown also calls its onHideCustomView
	 * directly.
	 */
	private WebChromeClient wcc = new WebChromeClient()
	{
		// Returns a plain ProgressBar as the view shown while video is loading.
		public View getVideoLoadingProgressView()
		{
			return new ProgressBar(XixinBrowserActivity.this);
		}

		// When a custom view is already showing, a second request only hides the current one and
		// returns, leaving the new view unshown. Otherwise the view goes into the visible
		// container and its callback is kept for onHideCustomView.
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback)
		{
			if (myCallback != null)
			{
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			else
			{
				mVideoContainer.setVisibility(View.VISIBLE);
				mVideoContainer.addView(view);
				myCallback = callback;
			}
		}

		public void onHideCustomView()
		{
			// When the container is empty there is nothing to hide, so the container's visibility
			// is left unchanged.
			if (mVideoContainer.getChildCount() < 1)
			{
				return;
			}
			if (myCallback != null)
			{
				myCallback.onCustomViewHidden();
				myCallback = null;
			}
			mVideoContainer.removeAllViews();
			mVideoContainer.setVisibility(View.GONE);
		}

		// Older file-input hook. It stores the single-Uri callback, and onActivityResult completes
		// it under FILE_CHOOSER with the chosen Uri, or with null when the chooser is cancelled.
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType)
		{
			ActivityJumpManager.jumpToChooseFiles(XixinBrowserActivity.this, FILE_CHOOSER);
			mUploadFile = uploadFile;
		}

		// Returning true tells the WebView that the callback will be completed later.
		// onActivityResult does this under FILE_CHOOSER_FOR_ANDROID_5, always passing an array or
		// null.
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
		{
			ActivityJumpManager.jumpToChooseFilesFor5(XixinBrowserActivity.this, FILE_CHOOSER_FOR_ANDROID_5);
			mUploadFileForAndroid5 = filePathCallback;
			return true;
		}		

		public void onReceivedTitle(WebView view, String title) {
			if (isLoadWebTitle) {
				// With no back history this is the first page: the intent title wins when set, and
				// setTitle(String) stores the result as mFirstTitle.
				if (mWebView != null && !mWebView.canGoBack()) {
					if (!TextUtils.isEmpty(mFirstTitle))
						title = mFirstTitle;
					setTitle(title);
				} else {
					// The key is the URL now loaded and the value is the title still on screen
					// from the previous page, so the back key can put that title back later.
					mTitleMap.put(view.getUrl(), getTitleText());
				}
				setTitleText(title);
				super.onReceivedTitle(view, title);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// Each progress report cancels the running animation and starts a new one from the
			// bar's current value. Example: the bar at 30 and a report of 60 give a task that
			// steps through 31 to 61.
			if (longtask != null)
			{
				longtask.cancel(true);
			}
			// A value lower than the last report means a new load has begun, so the bar restarts
			// from 0 before the new task reads its start value.
			if (mProgress != null && newProgress < mNewProgress)
			{
				mProgress.setProgress(0);
			}
			longtask = new LongTask();
			mNewProgress = newProgress;
			longtask.execute();
			super.onProgressChanged(view, newProgress);
		}
		
		// Returning true means the app handles the dialog itself. A null message is confirmed at
		// once so that the page's script does not wait for a dialog.
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	    	if (message != null) {
	    		jsAlert(view, url, message, result);
			} else {
				result.confirm();
			}
			return true;
	    }

		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			jsConfirm(view, url, message, result);
			return true;
	    }
		
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			jsPrompt(view, url, message, defaultValue, result);
			return true;
		}
	};

	/**
	 * Called through EventBus, which the activity registers with in init. It reports a VIP
	 * purchase result back to the page by running its res function.
	 */
	public void onEventMainThread(final WalletEventFactory.BuyVipEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int amount = 0;
				if (event.getVipUser() != null) {
					amount = event.getVipUser().getAmount();
				}
				// JSONObject.quote escapes the error message and the tag as JavaScript string
				// literals, so quotes inside them cannot break the call. The amount stays 0 when
				// the event carries no VIP user.
				mWebView.loadUrl("javascript:res(" + JSONObject.quote(String.valueOf(event.getErrMsg())) + "," + JSONObject.quote(String.valueOf(mVipTag)) + ",'" + amount + "')");
			}
		});
	}
	
	public boolean isNeedJumpLogin()
	{
		return isNeedJumpLogin;
	}

	/**
	 * Only affects loading when called before loadData, since loadData is the one place that reads
	 * the flag.
	 */
	public void setNeedJumpLogin(boolean isNeedJumpLogin)
	{
		this.isNeedJumpLogin = isNeedJumpLogin;
	}	

	/**
	 * Animates the progress bar towards mNewProgress from a background thread. It is static, so it
	 * reaches the bar only through the static fields.
	 */
	private static class LongTask extends AsyncTask<Void, Integer, Void>
	{
		private int progress;

		public LongTask()
		{
			// The start value is read when the task is constructed, after onProgressChanged may
			// already have reset the bar to 0.
			progress = mProgress == null ? 0 : mProgress.getProgress();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (mProgress != null)
			{
				mProgress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Publishes one step per pass. Example: a start of 58 and a target of 60 publish 59,
			// 60 and 61, and the loop then stops.
			while (progress <= mNewProgress)
			{
				progress++;
				try
				{
					// Steps every 5 ms once loading is complete and every 20 ms before that, so
					// the end of the bar fills faster.
					if (mNewProgress == 100)
					{
						Thread.sleep(5);
					}
					else
					{
						Thread.sleep(20);
					}
					publishProgress(progress);
				}
				catch (InterruptedException e)
				{
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			if (values == null || values.length == 0)
				return;

			int p = values[0];
			if (mProgress != null)
			{
				mProgress.setProgress(p);
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Only a finished load hides the loading layout and the bar. Intermediate tasks leave
			// both visible.
			if (mNewProgress == 100 && mProgress != null)
			{
				mGameLl.setVisibility(View.GONE);
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		// Unregisters first, so that no BuyVipEvent reaches a WebView that is about to be
		// destroyed.
		EventBus.getDefault().unregister(this);
		try
		{
			super.onDestroy();
			XiXinActivityManager.getInstance().removeNeedFinishAct(this);
			if (mProgress != null)
			{
				mProgress.clearAnimation();
				mProgress = null;
			}
			if (mWebView != null)
			{
				mWebView.destroyDrawingCache();
				mWebView.clearCache(true);
				((ViewGroup) findViewById(R.id.pay_container)).removeView(mWebView);
				mWebView.removeAllViews();
				mWebView.clearHistory();
				mWebView.destroy();
				mWebView = null;
			}

			if (longtask != null)
			{
				longtask.cancel(true);
				longtask = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// For the back key, returns true in every case so the event is consumed. Other keys go to
		// the superclass.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Full-screen video takes priority: the first back press only leaves full screen.
			if (mVideoContainer.getVisibility() == View.VISIBLE)
			{
				wcc.onHideCustomView();
			}
			else
			{
				Utils.getTakePhotoRight(getUserInfo());
				if (mWebView.canGoBack())
				{
					// Restores the title saved for the current URL, or the first title when none
					// was saved, before goBack() loads the previous page.
					isLoadWebTitle = false;
					String currentUrl = mWebView.getUrl();
					if (mTitleMap.isEmpty() || TextUtils.isEmpty(mTitleMap.get(currentUrl))) {
							setTitleText(mFirstTitle);
					} else {
							setTitleText(mTitleMap.get(currentUrl));
							mTitleMap.remove(currentUrl);
					}
					mWebView.goBack();
				}
				else
				{
					// With no history the screen closes and the saved titles are dropped.
					finish();
					mTitleMap.clear();
				}
			}
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPause()
	{
		try
		{
			super.onPause();
			// Forwards the pause to the WebView. Exceptions from either call are printed and do
			// not escape.
			mWebView.onPause();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Registered as "android" only by uninstallFlash, for the local asset page that uninstallFlash
	 * loads.
	 */
	private class AndroidBridge
	{

		@JavascriptInterface
		public void goMarket()
		{
			// JavaScript interface calls arrive off the main thread. Posting to mBackHandler,
			// which was created with the activity, runs the jump and finish() on the main thread.
			mBackHandler.post(new Runnable()
			{

				public void run()
				{
					DownLoadDetailInfo downLoadInfo = new DownLoadDetailInfo();
					downLoadInfo.setUrl(mUrl);
					downLoadInfo.setFileName("Flash Player");
					downLoadInfo.setPrefix(mUrl);
					// Save path built as download directory + file name + "." + prefix. Both
					// values come from the info object that was just set up.
					downLoadInfo.setSavePath(DownLoad.DEFUALT_DOWNLOAD_DIR + downLoadInfo.getFileName() + "." + downLoadInfo.getPrefix());
					downLoadInfo.setFromType(2);
					ActivityJumpManager.jumpToDownLoad(XixinBrowserActivity.this, R.string.app_center_native_app, -1, downLoadInfo, true);
					finish();
				}
			});
		}
	}

	@Override
	public int setView()
	{
		// Layout that must contain the view ids that findViews and onDestroy look up.
		return R.layout.activity_browser;
	}

	@Override
	public void findViews()
	{
		mVideoContainer = (ViewGroup) findViewById(R.id.video_container);

		mWebView = (WebView) findViewById(R.id.pay_webview);
		// Assigns the static progress fields shared with LongTask, so the most recently set-up
		// screen owns them.
		mProgress = (ProgressBar) findViewById(R.id.pay_pro);
		mGameLl = (LinearLayout) findViewById(R.id.game_loading_ll);
	}

	@Override
	public void initEvent()
	{
		// Sets up the WebView. wcc and the "WebLoad" object must be attached before loadData loads
		// the first URL.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		mWebView.setWebChromeClient(wcc);
		// The page's injected script reports the document HTML to this object's getSource, and
		// getArticlesInfo reads the result from webSrc.
		mWebView.addJavascriptInterface(mWebLoad = new WebLoad(), "WebLoad"); // 给JS对象起一个名字,供JS调用其方法
		mWebView.clearCache(true);
		mWebView.setSaveEnabled(false);
		WebSettings ws = mWebView.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// 加载页面时使用本地缓存
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setJavaScriptEnabled(true); // 支持js
		ws.setBlockNetworkImage(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setAllowContentAccess(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);// 保存表单数据
		ws.setGeolocationEnabled(true); // 启用地理定位
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/"); // 设置定位的数据库路径
		ws.setDomStorageEnabled(true);
		ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
		ws.setSupportZoom(true); // 支持缩放
		ws.setSupportMultipleWindows(true);
		ws.setAppCacheEnabled(true); // 启动缓存
		ws.setDatabaseEnabled(true);
		ws.setAppCacheMaxSize(Long.MAX_VALUE);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				isLoadWebTitle = true;
				if (url != null)
				{
					// 正则表达式 判断文件后缀
					String reg = "((.apk)|(.exe)|(.word)|(.ppt)|(.xls))$";
					Pattern pat = Pattern.compile(reg);
					Matcher mat = pat.matcher(url);
					// URLs ending in one of the listed file suffixes are handed to the system
					// browser and not loaded in the page.
					if (mat.find())
					{
						Uri uri = Uri.parse(url);
						ActivityJumpManager.jumpToSysBrowser(XixinBrowserActivity.this, uri);
						return true;
					}
					else if (url.startsWith("http:") || url.startsWith("https:"))
					{// 判断前缀
						// Plain web links load inside this WebView.
						return false;
					}

					// 否则尝试通过 调用startActivity处理Intent的URL
					try
					{
						Uri.parse(url);
						// Any other scheme is parsed as an intent URI. Component and selector are
						// cleared and BROWSABLE is added, so only activities that accept browsable
						// links can receive it. A parse or start failure falls through to
						// returning false.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);
						XixinBrowserActivity.this.startActivity(intent);
						return true;
					}
					catch (Exception e)
					{
						System.out.print(e.getMessage());
					}
				}

				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Marks the page as loaded, which enables sharing, then shows the right button
				// unless the intent's GO_BACK_ID is p1p_anwser.
				mPageIsFinish = true;
				showRightBtn();
				int id = getIntent().getIntExtra("GO_BACK_ID", 0);
				if (id != R.string.p1p_anwser)
				{
					showRightBtn();
				}
				else
				{
					hideRightBtn();
				}
				if (mWebView != null)
				{
					mWebView.setVisibility(View.VISIBLE);
				}

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				isLoadWebTitle = true;
				// When the URL contains ".swf" and the package checked by isInstalledFlash is
				// absent, the local asset page is loaded instead, and neither mCurrentUrl nor
				// super is updated.
				if (url.contains(".swf") && !isInstalledFlash())
				{
					uninstallFlash();
				}
				else
				{
					mCurrentUrl = url;
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError)
			{
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
				System.out.println("onReceivedSslError");
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandlerhost,
					String host, String realm)
			{
				// Answers every HTTP authentication request with the username and password stored
				// for it, without prompting the user.
				httpAuthHandlerhost.useHttpAuthUsernamePassword();
			}
		});
		// Native API exposed to pages as "khbapi". Each method looks its target up by reflection
		// when it is called.
		mWebView.addJavascriptInterface(new ObjectStreamException()
		{
			/** 
			 * 分享
			 * type:分享类型，type为web
			 * title:分享标题
			 * description:描述
			 * url:分享地址
			 * imagePath:图片地址
			 */
			@JavascriptInterface
            public void share(String type, String title, String description, String url,String imagePath) {
				// Only type "web" is handled, and its arguments are URI-decoded first. The
				// reflected showShareDialog is static, so the packclass receiver passed to invoke
				// is ignored, and the listener is null.
				if (type != null && type.equals("web")) {
					final ShareInfo shareInfo = new ShareInfo();
					shareInfo.setSummary(Uri.decode(description));
					shareInfo.setTitle(Uri.decode(title));
					shareInfo.setUrl(Uri.decode(url));
					shareInfo.setImagePath(Uri.decode(imagePath));
					shareInfo.setType(4);
					try {
						final Class packclass = Class.forName(packageXixinUtilsJumpManager);
						if (packclass != null) {
							final Method jumpShareBrowser = packclass.getMethod(
									"showShareDialog",
									new Class[] { Activity.class,
											IUiListener.class,
											ShareInfo.class, int.class });
							// The dialog is shown from the main thread because this method runs on
							// a JavaScript thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										jumpShareBrowser.invoke(packclass,
												XixinBrowserActivity.this, null,
												shareInfo, 0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
            }

			/**
			 * 跳转发表话题页面
			 *
			 * type是类型，“dynamic”是动态，“discuss”是基地，“creatSmallClass”是创建小班，“smallClass”是小班，“zhuankan”是专刊
			 * "id"为小班id或者专刊id
			 */
			@JavascriptInterface
			public void writePost(String type, String discussId, String discussName, String id, String name, String activityId) {
				Class packclass = null;
				try {
					// When the topic class cannot be found, packclass stays null and no type
					// branch runs.
					packclass = Class.forName(packageTopicJumpManager);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (packclass != null) {
					// "dynamic" needs no ids: only activityId is passed on.
					if ("dynamic".equals(type)) {
						try {
							Method jumpShareBrowser;
							jumpShareBrowser = packclass.getMethod("jumpToWriteTopicPostActivity", new Class[] { Activity.class, String.class});
							jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this, activityId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if ("discuss".equals(type)) {
						// "discuss" and "creatSmallClass" both need a non-empty discussId and
						// discussName. Otherwise an error toast is shown and no jump happens.
						if (discussId == null || "".equals(discussId) || discussName == null || "".equals(discussName)) {
							showToastError("基地id和名称不能为空");
						} else {
							Discuss discuss = new Discuss();
							discuss.setId(discussId);
							discuss.setName(discussName);
							try {
								Method jumpShareBrowser;
								jumpShareBrowser = packclass.getMethod("jumpToWriteTopicDiscussPostActivity", new Class[] { Activity.class ,Discuss.class , int.class, String.class});
								jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this ,discuss , R.string.space, activityId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if ("creatSmallClass".equals(type)) {
						if (discussId == null || "".equals(discussId) || discussName == null || "".equals(discussName)) {
							showToastError("基地id和名称不能为空");
						} else {
							Discuss discuss = new Discuss();
							discuss.setId(discussId);
							discuss.setName(discussName);
							try {
								Method jumpShareBrowser;
								jumpShareBrowser = packclass.getMethod("jumpToCreateSmallClass", new Class[] { Context.class , Discuss.class , int.class});
								jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this ,discuss , R.string.space);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if ("smallClass".equals(type)) {
						// "smallClass" needs the discuss pair and also its own id, and each
						// missing piece has its own toast.
						if (discussId == null || "".equals(discussId) || discussName == null || "".equals(discussName)) {
							showToastError("基地id和名称不能为空");
						} else {
							if (id == null || "".equals(id)) {
								showToastError("小班id不能为空");
							} else {
								SmallClass smallClass = new SmallClass();
								smallClass.setId(id);
								smallClass.setDiscussName(discussName);
								smallClass.setDiscussId(discussId);
								try {
									Method jumpShareBrowser;
									jumpShareBrowser = packclass.getMethod("jumpToWriteTopicDiscussPostActivity", new Class[] { Activity.class ,SmallClass.class , int.class, String.class});
									jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this ,smallClass , R.string.space, activityId);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else if ("zhuankan".equals(type)) {
						// "zhuankan" only needs id, and passes 0 and R.string.space as its two int
						// arguments.
						if (id == null || "".equals(id)) {
							showToastError("专刊id不能为空");
						} else {
							ZhuanKan mZhuanKan = new ZhuanKan();
							mZhuanKan.setId(id);
							try {
								Method jumpShareBrowser;
								jumpShareBrowser = packclass.getMethod("jumpToWriteTopicPostActivity", new Class[] { Activity.class ,ZhuanKan.class , int.class, int.class, String.class});
								jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this ,mZhuanKan , 0, R.string.space, activityId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			/**
			 * 跳转到学生个人主页
			 */
			@JavascriptInterface
			public void openPersionHome(final String studentId) {
				try {
					final Class packclass = Class.forName(packageStudyMateJumpManager);
					if (packclass != null) {
						final Method jumpShareBrowser;
						jumpShareBrowser = packclass.getMethod("jumpToStudyMateInfo", new Class[] { Context.class, UserInfo.class, int.class});
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									UserInfo info = new UserInfo();
									// A studentId that is not an integer throws
									// NumberFormatException, which is caught, so no page opens.
									info.setUserId(Integer.parseInt(studentId));
									int type = 0;
									// Type 5 is passed when the id is the logged-in user's own id,
									// and 0 for anyone else.
									if (info.getUserId() == getUserInfo().getUserId()) {
										type = 5;
									}
									jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this, info, type);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * 跳转到拼题列表
			 */
			@JavascriptInterface
			public void openPintuTask(String resultJson) {
				try {
					final Class packclass = Class.forName(packageGrowthJumpManager);
					if (packclass != null) {
						final Method jumpShareBrowser;
						jumpShareBrowser = packclass.getMethod("jumpToDiscussTaskLevel", new Class[] { Activity.class});
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this);
									finish();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

			@JavascriptInterface
			public void openKHBTopicPostDetailActivity(final String postId) {
				// The reflective jump is handed to executeOtherThread with the value 10. The post
				// id is its only page-supplied input.
				executeOtherThread(new Runnable() {
					@Override
					public void run() {
						try {
							TopicPost topicPost = new TopicPost();
							topicPost.setId(postId);
							Class packclass = Class.forName(packageTopicJumpManager);
							if (packclass != null) {
								final Method jumpShareBrowser = packclass.getMethod("jumpToTopicPostDetailActivity", new Class[] { Activity.class, TopicPost.class, int.class, int.class});
								jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this, topicPost, 1, R.string.space);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 10);
			}

			@JavascriptInterface
			public void openNextStep(String resultJson) {
				finish();
			}

			@JavascriptInterface
			public void getBrandKHBPayVipRequest(final String tag) {
				executeOtherThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The tag is stored before the dialog opens so that onEventMainThread
							// can return it with the purchase result.
							mVipTag = tag;
							final Class packclass = Class.forName(packageXixinUtilsJumpManager);
							if (packclass != null) {
								final Method jumpShareBrowser = packclass.getMethod("showOpenVipDialog", new Class[] { Activity.class });
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											jumpShareBrowser.invoke(packclass, XixinBrowserActivity.this);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 10);
			}

		}, "khbapi");
		// Title-bar back only navigates or closes. Unlike the back key, it neither restores titles
		// nor leaves full-screen video.
		setGoBackListener(new GoBackListener()
		{
			@Override
			public void goBack()
			{
				if (mWebView.canGoBack())
				{
					mWebView.goBack();
				}
				else
				{
					finish();
				}
			}
		});
	}

	/**
	 * Request code shared by shareSendToFriend and the friend-share branch of onActivityResult.
	 */
	private static final int SEND_FRIEND_REQUEST_CODE = 6;

	@Override
	public void onResume()
	{
		super.onResume();
		if (mWebView != null)
		{
			mWebView.onResume();
		}
	}

	/**
	 * Pending file-input callbacks. Each is completed once in onActivityResult and then set to
	 * null.
	 */
	private ValueCallback<Uri> mUploadFile;
	private ValueCallback<Uri[]> mUploadFileForAndroid5;
	public final int FILE_CHOOSER = 1003;
	public final int FILE_CHOOSER_FOR_ANDROID_5 = 1004;
	/**
	 * Whether the right button offers sharing. It defaults to true when the intent does not say
	 * otherwise.
	 */
	private boolean isMore;
	/**
	 * Whether the right button acts as a skip button that closes the screen. It is read in init
	 * and in loadData's listeners.
	 */
	private boolean isStip;
	/**
	 * Class names resolved with Class.forName when needed. The classes are not referenced at
	 * compile time.
	 */
	public static String packageStr = "com.caldario.xixin.modules.friendcircle.util.FriendCircleJumpManager";
	public static String packageTopicJumpManager = "com.caldario.xixin.modules.topic.util.TopicJumpManager";
	public static String packageXixinUtilsJumpManager = "com.caldario.xixin.util.XixinUtils";
	public static String packageStudyMateJumpManager = "com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager";
	public static String packageGrowthJumpManager = "com.caldario.xixin.modules.growth.util.GrowthJumpManager";
	public static String packageXixinJumpManager = "com.caldario.xixin.util.XiXinJumpActivityManager";

	// HD 终端通过反射调用的类
	private static String HD_DIR_PATH = "com.caldario.tp";
	/**
	 * Package whose drawable and dimension resources loadData looks up by name on pad terminals.
	 */
	private static String HD_PACKAGE_NAME = HD_DIR_PATH + ".hd";
	private static String hdTpUtil = HD_DIR_PATH + ".utils.TPUtils";
	private static String hdShareSendFriendPackage = HD_DIR_PATH + ".utils.BaseJumpManager";
	private static String hdSendFriendHandler = HD_DIR_PATH + ".utils.XixinShareHandler";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK delivers data. Any other result completes a pending file callback with
		// null so the page's file input is not left waiting.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == SEND_FRIEND_REQUEST_CODE)
			{
				try {
					final Class packclass = Class.forName(hdSendFriendHandler);
					if (packclass != null) {
						// A null list of chosen friends means no share dialog is built.
						List<ChatUserBaseInfo> chatUserInfo = (List<ChatUserBaseInfo>) data.getSerializableExtra("INTENT_FLAG_OBJ");
						if (chatUserInfo != null) {
							// The handler is built from this activity, the chosen friends and an
							// ArticlesInfo for the current page, and then its showShareDialog is
							// invoked.
							Constructor constructor = packclass.getConstructor(new Class[] { Activity.class, List.class, ArticlesInfo.class});
							Object obj = constructor.newInstance(this, chatUserInfo, getArticlesInfo());
							Method showShare = packclass.getMethod("showShareDialog");
							if (showShare != null) {
								showShare.invoke(obj);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (requestCode == FILE_CHOOSER)
			{
				if (mUploadFile != null)
				{
					Uri uri = null;
					if (data != null)
					{
						uri = data.getData();
					}
					CWLog.d("upload", "uri:" + uri);
					try
					{
						// Passes the chosen Uri, or null when data was null, and clears the
						// callback so the next chooser request can set a new one.
						mUploadFile.onReceiveValue(uri);
						mUploadFile = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (requestCode == FILE_CHOOSER_FOR_ANDROID_5)
			{
				if (mUploadFileForAndroid5 != null)
				{
					Uri uri = null;
					if (data != null)
					{
						uri = data.getData();
					}
					CWLog.d("upload", "uri5:" + uri);
					try
					{
						// Always wraps the result in a one-element array, so a missing Uri arrives
						// as an array containing null.
						mUploadFileForAndroid5.onReceiveValue(new Uri[] { uri });
						mUploadFileForAndroid5 = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

		}
		else
		{
			if (requestCode == FILE_CHOOSER || requestCode == FILE_CHOOSER_FOR_ANDROID_5)
			{
				if (requestCode == FILE_CHOOSER)
				{
					if (mUploadFile != null)
					{
						try
						{
							mUploadFile.onReceiveValue(null);
							mUploadFile = null;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else if (requestCode == FILE_CHOOSER_FOR_ANDROID_5)
				{
					if (mUploadFileForAndroid5 != null)
					{
						try
						{
							mUploadFileForAndroid5.onReceiveValue(null);
							mUploadFileForAndroid5 = null;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void init()
	{
		// Pairs with the unregister at the start of onDestroy, and lets onEventMainThread receive
		// BuyVipEvent.
		EventBus.getDefault().register(this);
		if (isStip)
		{
			setRightBtnText("跳过");
		}
		// On pad terminals the title bar is adjusted through TPUtils' static changeTitle, which is
		// why the receiver passed to invoke is null.
		if (XiXinApplication.getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PAD) {
			try {
				final Class packclass = Class.forName(hdTpUtil);
				if (packclass != null) {
					final Method changeTitleMethod = packclass.getMethod("changeTitle", new Class[] { BaseActivity.class, boolean.class});
					changeTitleMethod.invoke(null, this, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadData()
	{
		// A null path shows placeholder text, and mHandlerWebUrl is still loaded afterwards.
		if (mReceiveWebPath == null) {
				mWebView.loadData("空", "text/html", "utf-8");
		} else {
			// The bundled rule page is loaded exactly as given, with no prefixing or login
			// rewrite.
			if (!mReceiveWebPath.equals("file:///android_asset/rule.html")) {
				String urlHead = "http://";
				String urlHeads = "https://";
				if (!mReceiveWebPath.startsWith(urlHead) && !mReceiveWebPath.startsWith(urlHeads)) {
					mHandlerWebUrl = urlHead + mReceiveWebPath;
				}
				String path;
				// The domain test below checks only the part before "?", so query text cannot
				// trigger it. Example: "host/page?x=1" gives "host/page".
				int index = mReceiveWebPath.indexOf("?");
				if (index != -1) {
					path = mReceiveWebPath.substring(0, index);
				} else {
					path = mReceiveWebPath;
				}
				// Portal pages other than the shop address go through TPAction.getJumpUrl, which
				// is built from the unprefixed path, but only while isNeedJumpLogin is true.
				if (path.contains(".learning-portal.example") && isNeedJumpLogin && !path.contains("http://shop.learning-portal.example")) {
					mHandlerWebUrl = TPAction.getJumpUrl(mReceiveWebPath);
				}
			}
			setTitleText(mFirstTitle);
		}
		mWebView.loadUrl(mHandlerWebUrl);
		boolean isPad = XiXinApplication.getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PAD;
		// Only this exact class or a pad terminal installs this right-button behaviour. Subclasses
		// on phones keep their own.
		if (getClass().getSimpleName().equals(XixinBrowserActivity.class.getSimpleName()) || isPad)
		{
			hideRightBtn();
			if (isPad) {
				List<CWPopMenu.PopMenuInfo> popMenuInfos = new ArrayList<CWPopMenu.PopMenuInfo>();
				if (getIntent().getBooleanExtra(IntentString.INTENET_BOOLEAN_IS_SHARE_FRIEND, false)) {
					CWPopMenu.PopMenuInfo popMenuInfo1 = new CWPopMenu.PopMenuInfo();
					popMenuInfo1.setPopMenuName(getString(R.string.share_send_friend));
					// getIdentifier returns 0 for a missing resource, so each lookup in the pad
					// package falls back to no icon, no background, or 190 dp.
					int drawableId = getResources().getIdentifier("share_friend", "drawable", HD_PACKAGE_NAME);
					if (drawableId > 0)
						popMenuInfo1.setPopMenuImg(drawableId);
					popMenuInfos.add(popMenuInfo1);
				}

				CWPopMenu.PopMenuInfo popMenuInfo2 = new CWPopMenu.PopMenuInfo();
				popMenuInfo2.setPopMenuName(getString(R.string.share_friend_cirlce));
				int drawableId2 = getResources().getIdentifier("share_friend_circle", "drawable", HD_PACKAGE_NAME);
				if (drawableId2 > 0)
					popMenuInfo2.setPopMenuImg(drawableId2);
				popMenuInfos.add(popMenuInfo2);
				final CWPopMenu mPopMenu = new CWPopMenu(this, popMenuInfos);
				mPopMenu.setTextCenter(true);
				int bgResId = getResources().getIdentifier("base_right_popmenu_bg", "drawable", HD_PACKAGE_NAME);
				if (bgResId > 0)
					mPopMenu.setPopupWindowBackgroundDrawable(this, bgResId);
				mPopMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						CWPopMenu.PopMenuInfo popMenuInfo = (CWPopMenu.PopMenuInfo) parent.getItemAtPosition(pos);
						if (getString(R.string.share_send_friend).equals(popMenuInfo.getPopMenuName()))
							shareSendToFriend();
						else if (getString(R.string.share_friend_cirlce).equals(popMenuInfo.getPopMenuName()))
							shareToFriendCircle();
						mPopMenu.dismiss();
					}
				});
				int widthResId = getResources().getIdentifier("right_popmenu_width_large", "dimen", HD_PACKAGE_NAME);
				final int mWidth = widthResId > 0 ? getResources().getDimensionPixelSize(widthResId) : DeviceUtils.dip2px(190);
				setRightBtnListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						// On pads the menu opens only after the page has loaded and sharing is
						// enabled. Otherwise the skip mode logs an event and closes.
						if (mPageIsFinish && isMore) {
							mPopMenu.showAsDropDown(v, 0, 0, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
						} else if (isStip) {
							StatService.onEvent(XixinBrowserActivity.this, "click_skip_ceping", "点击跳过测评按钮", 1);
							finish();
						}
					}
				});
			} else {
				// Phone menu with a friend-circle item and a cancel item. The right button itself
				// asks the page to run share_callback().
				final BottomMenuDialog menu = new BottomMenuDialog(this);
				ArrayList<String> strings = new ArrayList<String>();
				strings.add(getString(R.string.share_friend_cirlce));
				strings.add(getString(R.string.cancel));
				menu.setMenuTextList(strings);
				ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
				listeners.add(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToFriendCircle();
						menu.hide();
					}
				});
				listeners.add(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						menu.dismiss();
					}
				});
				menu.setMenuOnClickListeners(listeners);
				setRightBtnListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						// Nothing happens before the first page finishes loading.
						if (mPageIsFinish) {
							if (isMore) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mWebView.loadUrl("javascript:share_callback()");
									}
								});
							} else if (isStip) {
								StatService.onEvent(XixinBrowserActivity.this, "click_skip_ceping", "点击跳过测评按钮", 1);
								finish();
							}
						}
					}
				});
			}
		}
	}
	
	
	/**
	 * Appends one query parameter to khbTouPiao. Example: "p?a=1&activityId=2" gives endString1
	 * "a=1" and endString2 "activityId=2", and since the first lacks "activityId" the result is
	 * khbTouPiao+"activityId=2". With no "&", khbTouPiao comes back unchanged.
	 */
	private String getShareUrl(String originalUrl,String khbTouPiao){
	
     int  ind=originalUrl.indexOf("?"); 	
	String endString=originalUrl.substring(ind+1, originalUrl.length());
	
	 int  ind1=endString.indexOf("&"); 	
	if(ind1!=-1){
       String endString1= endString.substring(0, ind1);
       String endString2= endString.substring(ind1+1, endString.length());
       
        if (endString1.indexOf("activityId")!=-1) {
        	khbTouPiao+=endString1;
      }else{
    	  khbTouPiao+=endString2;
            }

	}
	return khbTouPiao;
	}
	private ArticlesInfo getArticlesInfo()
	{
		ArticlesInfo articles = new ArticlesInfo();
		String title;
		// Title and description both use the title-bar text, or "" when it is null.
		if (getTitleText() == null)
		{
			title = "";
		}
		else
		{
			title = getTitleText().toString();
		}
		articles.setTitle(title);
		articles.setContentUrl(mWebView.getUrl());
		articles.setDescription(title);
		// The intent thumbnail is used only on the first page. Deeper pages take a picture from
		// the scraped HTML instead.
		if (!TextUtils.isEmpty(mReceiveThumbnailUrl) && !mWebView.canGoBack())
		{
			articles.setPicUrl(mReceiveThumbnailUrl);
		}
		else
		{
			if (mPageIsFinish)
			{
				// Asks the page to send its HTML to WebLoad.getSource. getImgStr then parses
				// whatever webSrc currently holds.
				mWebView.loadUrl("javascript:window.WebLoad.getSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				List<String> imgUrl = getImgStr(mWebLoad.webSrc);
				if (null != imgUrl)
				{
					try
					{
						if (imgUrl.size() > 0)
						{
							String picUrl = imgUrl.get(0);
							if (picUrl.startsWith("/"))
							{
								String hostUrl = new String(mWebView.getUrl());
								if (!TextUtils.isEmpty(hostUrl.toString()))
								{
									hostUrl = hostUrl.substring(0, hostUrl.indexOf("?"));
									if (hostUrl.endsWith("/"))
									{
										hostUrl = hostUrl.substring(0, hostUrl.length() - 1);
									}
									picUrl = hostUrl + picUrl;
								}
							}
							articles.setPicUrl(picUrl);
							CWLog.e("url", picUrl);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return articles;
	}
	
	/**
	 * Opens the friend picker through BaseJumpManager. The selection comes back to
	 * onActivityResult under SEND_FRIEND_REQUEST_CODE.
	 */
	public void shareSendToFriend(){
		try {
			Class packclass = Class.forName(hdShareSendFriendPackage);
			if (packclass != null) {
				Method shareMethod = packclass.getMethod("jumpToSelectFriend", Activity.class, int.class, int.class, int.class, String.class, int.class, MessageDataBase.class);
				shareMethod.invoke(null, this ,R.string.space, SEND_FRIEND_REQUEST_CODE, 1005 , null,0,null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shareToFriendCircle()
	{
		try
		{
			Class packclass = Class.forName(packageStr);
			if (packclass != null)
			{
				Method shareMethod;
				shareMethod = packclass.getMethod("jumpToPublicWithArticle", new Class[] { Context.class, int.class,
						int.class, ArticlesInfo.class });
				// Publishes the current page as an article, built by getArticlesInfo, through the
				// static jumpToPublicWithArticle.
				shareMethod.invoke(null, this, R.string.space, 1, getArticlesInfo());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for null input, or else a list holding at most one image source. Example: <img
	 * src="a.png"> yields ["a.png"], and HTML with no img tag yields an empty list.
	 */
	public static List<String> getImgStr(String htmlStr)
	{
		if (htmlStr == null)
		{
			return null;
		}
		String img = "";
		List<String> pics = new ArrayList<String>();
		Pattern p_image;
		Matcher m_image;
		String regEx_img = "<img.*src=(.*?)[^>]*?>";
		p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
		m_image = p_image.matcher(htmlStr);
		if (m_image.find())
		{
			img = img + "," + m_image.group();
			// Takes the text after src=, skipping one opening quote, up to the next quote, ">" or
			// whitespace.
			Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
			if (m.find())
			{
				pics.add(m.group(1));
			}
		}
		return pics;
	}

	/**
	 * Static so that the static LongTask can reach the bar. onDestroy sets it to null.
	 */
	private static ProgressBar mProgress;

	/**
	 * Latest progress reported by the WebView, from 0 to 100. LongTask animates towards it.
	 */
	private static int mNewProgress = 0;

	protected static LinearLayout mGameLl;

	private LongTask longtask;

	private WebLoad mWebLoad;

	private boolean isInstalledFlash()
	{
		// Scans the installed packages for one fixed package name.
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo pi : packages)
		{
			if ("com.adobe.flashplayer".equals(pi.packageName))
				return true;
		}
		return false;
	}

	/**
	 * Download address that goMarket passes to the download screen.
	 */
	private String mUrl = "http://cdn2.down.apk.gfan.com/asdf/Pfiles/2013/8/1/45021_cbb0786e-14d0-4715-8b56-34a0ce91d94e.apk";

	/**
	 * Created with the activity, so runnables posted to it run on the main thread.
	 */
	private Handler mBackHandler = new Handler();

	private void uninstallFlash()
	{
		// The "android" bridge is registered before the local page loads so that its script can
		// call goMarket.
		mWebView.addJavascriptInterface(new AndroidBridge(), "android");
		mWebView.loadUrl("file:///android_asset/uninstalledFlash.html");
	}

	private void jsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		try {
			// When the activity is finishing no dialog is created, and the result is left
			// unanswered. Confirm and cancel resolve the prompt, and defaultValue is not used.
			if (!isFinishing()) {
				CWDialog dialog = new CWDialog(view.getContext(), false, false);
				dialog.setTitle(R.string.tips);
				dialog.setTitleTextColor(Color.BLACK);
				dialog.setMessage(message, 16, Color.BLACK);
				dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jsConfirm(WebView view, String url, String message, final JsResult result) {
		try {
			// Same dialog as jsPrompt: the two buttons map to confirm and cancel, which let the
			// page's confirm() return.
			if (!isFinishing()) {
				CWDialog dialog = new CWDialog(view.getContext(), false, false);
				dialog.setTitle(R.string.tips);
				dialog.setTitleTextColor(Color.BLACK);
				dialog.setMessage(message, 16, Color.BLACK);
				dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jsAlert(WebView view, String url, String message, final JsResult result) {
		try {
			CWDialog dialog = new CWDialog(view.getContext(), false, false);
			dialog.setTitle(R.string.tips);
			dialog.setTitleTextColor(Color.BLACK);
			// Unlike the other two, this dialog is built even while finishing, and the message is
			// padded with blank lines.
			dialog.setMessage("\n" + message + "\n", 16, Color.BLACK);
			dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPath()
	{
		return mReceiveWebPath;
	}

	public void setPath(String mPath)
	{
		// Sets both the received path and the URL to load, so loadData starts from this value.
		this.mReceiveWebPath = mPath;
		this.mHandlerWebUrl = mPath;
	}

	public void setTitle(String title)
	{
		// Only stores the first-page title. setTitleText is what changes the visible text.
		this.mFirstTitle = title;
	}

	@Override
	public void recycleResource()
	{
	}

	@Override
	public void preCreate()
	{
		Intent in = getIntent();
		if (in != null)
		{
			mReceiveWebPath = in.getStringExtra(IntentString.INTENT_STRING_URL);
			mHandlerWebUrl = mReceiveWebPath;
			CWLog.d("webview","url ="+mHandlerWebUrl);
			mFirstTitle = in.getStringExtra(IntentString.INTENT_STRING_TITLE);
			mReceiveThumbnailUrl = in.getStringExtra(IntentString.INTENT_STRING_THUMBNAIL);
			// Missing extras give isMore true, isStip false and isNeedJumpLogin false.
			isMore = in.getBooleanExtra(IntentString.INTENET_BOOLEAN_IS_MORE, true);
			isStip = in.getBooleanExtra(IntentString.INTENET_BOOLEAN_IS_STIP, false);
			isNeedJumpLogin = in.getBooleanExtra(IntentString.INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN, false);
		}
	}

	public WebView getmWebView()
	{
		return mWebView;
	}

	public void setmWebView(WebView mWebView)
	{
		this.mWebView = mWebView;
	}

	@Override
	public void activityAnimationComplete()
	{
		super.activityAnimationComplete();
		setTouchAbleOnlyLeft();
	}

	/**
	 * Receives the page HTML sent by the script in getArticlesInfo. webSrc keeps the last value
	 * received.
	 */
	class WebLoad
	{
		public String webSrc;

		public void getSource(String source)
		{
			webSrc = source;
		}
	}

	public static String getPath(Context context, Uri uri)
	{
		// content: URIs are resolved through the "_data" column, and file: URIs return their path.
		// Other schemes, an empty cursor or a failed query return null.
		if ("content".equalsIgnoreCase(uri.getScheme()))
		{
			String[] projection = { "_data" };
			try
			{
				Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst())
				{
					return cursor.getString(column_index);
				}
			}
			catch (Exception e)
			{
				// Eat it
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			return uri.getPath();
		}

		return null;
	}

	@Override
	protected void setUserTheme(boolean isDefault, String topColor) {
		super.setUserTheme(isDefault, topColor);
		// Shows one of two share icons depending on the theme, and only when sharing is enabled.
		if (isMore) {
			if (isDefault) {
				setRightBtnBG(R.drawable.ico_share);
			} else {
				setRightBtnBG(R.drawable.ico_share1);
			}
		}
	}

	/**
	 * Intent extra keys that preCreate and loadData read to configure the screen.
	 */
	public class IntentString {
		public static final String INTENT_STRING_URL = "INTENT_STRING_URL";
		public static final String INTENT_STRING_TITLE = "INTENT_STRING_TITLE";
		public static final String INTENT_STRING_THUMBNAIL = "INTENT_STRING_THUMBNAIL";
		public static final String INTENET_BOOLEAN_IS_MORE = "INTENET_BOOLEAN_IS_MORE";
		public static final String INTENET_BOOLEAN_IS_SHARE_FRIEND = "INTENET_BOOLEAN_IS_SHARE_FRIEND";
		public static final String INTENET_BOOLEAN_IS_STIP = "INTENET_BOOLEAN_IS_STIP";
		public static final String INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN = "INTENET_BOOLEAN_IS_NEED_JUMP_LOGIN";
		public static final String INTENET_CLASS = "INTENET_CLASS";
	}
}
