/*
 * Provides an abstract ActivityGroup base that wraps every subclass screen in a shared frame. The
 * frame holds a title bar, an offline tip strip, a loading overlay and a content container, and
 * the subclass layout is inflated into that container. onCreate fixes the order: first the base
 * layout and the subclass layout with its views, then the subclass hooks findViews, initEvent,
 * init and loadData, and last the back button, network tip, window brightness and theme colour.
 * Most public methods forward to the TitleBar, so they work only after onCreate has bound it.
 * Touch dispatch and finish go to an ActFinishHandler when one is held. Two lazily built dialogs
 * open screens by reflection on class names kept in static strings.
 */
package com.caldario.xixinbase.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ActivityInterface;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.RootViewGroup;
import com.caldario.xixinbase.widget.TitleBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Method;

public abstract class BaseActivityGroup extends ActivityGroup implements
		ActivityInterface,ActFinishHandler.ActivityAnimationEndListener{
	private boolean registStatistics=true;
	private RelativeLayout mLoadingRl;
	private TextView mLoadingTv;
	private SimpleDraweeView mLoadingIv;
	/**
	 * Shared builder for the loading animation; auto-play makes the animated image start as soon
	 * as it is attached, with no explicit start call.
	 */
	private SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
	/**
	 * Plain value behind getTag and setTag; nothing else in this class reads it.
	 */
	private String tag;
	private FrameLayout mainContainer;
	/**
	 * When non-null, it takes over touch dispatch and finish(); while null, both fall back to the
	 * platform behaviour.
	 */
	private ActFinishHandler finishHandler;
	private TitleBar titleBar;
	/**
	 * Sentinel returned by getIntExtra when the intent has no GO_BACK_ID extra; initBackText hides
	 * the back bar on seeing it.
	 */
	public static final int DEF_GO_BACK = -1;
	/**
	 * Fully qualified class names resolved by Class.forName only when a dialog's OK button is
	 * tapped; being non-final statics, they can be reassigned before that.
	 */
	public static String packageStudyJumpManager="com.caldario.xixin.modules.study.util.StudyJumpManager";
	public static String packageWalletJumpManager="com.caldario.xixin.modules.wallet.util.WalletJumpManager";
	/**
	 * When set, the title bar's back view calls this instead of finish().
	 */
	private GoBackListener mGoBackListener;
	private RelativeLayout netRl;
	private CWDialog buyCandyDialog;
	private CWDialog moneyDialog;
	/**
	 * Gate for showOrHideNetTip; while false, the tip keeps whatever visibility it already has.
	 */
	private boolean isShowNetRl=true;
	private boolean flingFinish = true;
	/**
	 * Runs before super.onCreate, so the window and the base views do not exist yet when a
	 * subclass overrides it.
	 */
	protected void preCreate() {
	}
	@Override
	public UserInfo getUserInfo() {
		return getXiXinApplication().getUserInfo();
	}

	public XiXinApplication getXiXinApplication() {
		// Precondition: the manifest's application class must be a XiXinApplication, or this cast
		// throws ClassCastException.
		return (XiXinApplication) getApplication();
	}

	@Override
	public void executeDBThread(Runnable task, int priority) {
		ThreadTask.getInstance().executorDBThread(task, priority);
	}

	@Override
	public void executeOtherThread(Runnable task, int priority) {
		ThreadTask.getInstance().executorOtherThread(task, priority);
	}

	@Override
	public Activity getActivity(String clsName, String t) {
		// Looks the activity up by class name and tag through the shared manager and unwraps the
		// stored entry.
		return XiXinActivityManager.getInstance().getActivity(clsName, t)
				.getActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preCreate();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Must come first: it inflates setView() into the container so findViews can find those
		// views, and it binds titleBar, which every later step and forwarding method uses.
		initContentView();
		findViews();
		initEvent();
		init();
		loadData();
		// Runs after the subclass init, so the intent's GO_BACK_ID decides the back bar last; with
		// no extra, any back text set in init is hidden again.
		initBackText();
		initBackEvent();
		initNetTipClick();
		showOrHideNetTip();
		// Night mode forces the window to 5% brightness; otherwise the system brightness (0 to
		// 255) is scaled to the 0 to 1 range that changeAppBrightness takes, so 0 makes the
		// window dark.
		boolean nightModeNum = CWSystem.getSharedBoolean("night_mode", false);
		if(nightModeNum){
			changeAppBrightness(0.05f);
		}else {
			changeAppBrightness(getScreenBrightness() / 255f);
		}
		// Starting from an empty string sends a missing theme and a null or empty top colour to
		// white alike; a value like "#FF8800" is parsed, while an unparseable one makes
		// Color.parseColor throw IllegalArgumentException.
		String topColor="";
		if(getUserInfo().getTheme()!=null){
			topColor = getUserInfo().getTheme().getTopColor();
		}
		if(topColor!=null&&!"".equals(topColor)){
			titleBar.setTitleBarColor(Color.parseColor(topColor));
		}else {
			titleBar.setTitleBarColor(getResources().getColor(R.color.white));
		}
	}

	private void initBackEvent() {
		if (titleBar != null) {
			titleBar.setBackListener(new OnClick());
		}
	}

	protected void setGoBackListener(GoBackListener goBackListener) {
		this.mGoBackListener = goBackListener;
	}

	public void initBackText() {
		Intent intent = getIntent();
		if (intent != null && titleBar != null) {
			// GO_BACK_ID is expected to hold a string resource id for the back text.
			int goBackResId = intent.getIntExtra("GO_BACK_ID",
					DEF_GO_BACK);
			if (goBackResId == DEF_GO_BACK) {
				hideBackBar();
			} else {
				// A stale or wrong id makes setBackText throw; the back bar is hidden rather than
				// letting onCreate fail.
				try {
					setBackText(goBackResId);
				} catch (Exception e) {
					hideBackBar();
				}
			}
		}
	}
	
	public void setBackBtnText(String text)
	{
		titleBar.setBackText(text);
	}

	@Override
	public String getApplicationTag() {

		return getXiXinApplication().getAppTag();
	}

	@Override
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	public void setTitleText(int resid) {
		titleBar.setTitle(resid);
	}

	@Override
	public void setTitleText(String title) {
		titleBar.setTitle(title);
	}

	public void hideBackBar() {
		titleBar.hideBackBar();
	}

	@Override
	public void setBackText(int resid) {
		titleBar.setBackText(resid);
	}

	@Override
	public void setBackText(String title) {
		titleBar.setBackText(title);
	}

	public void setMiddleTextListener(XixinOnClickListener listener) {
		titleBar.setMiddleTextListener(listener);
	}

	public void setBackListener(XixinOnClickListener listener) {
		titleBar.setBackListener(listener);
	}

	@Override
	public void showLeftProgressBar(String text) {
		titleBar.showLeftProgressBar(text);
	}

	public void hideLeftProgressBa() {
		titleBar.hideLeftProgressBar();
	}

	@Override
	public void showMiddleProgressBar(String text) {
		titleBar.showMiddleProgressBar(text);
	}

	public void hideMiddleProgressBar() {
		titleBar.hideMiddleProgressBar();
	}

	public boolean isShowMiddleProgressBar() {
		return titleBar.isShowMiddleProgressBar();
	}

	@Override
	public void showRightProgressBar(String text) {
		titleBar.showRightProgressBar(text);
	}

	public void hideRightProgressBar() {
		titleBar.hideRightProgressBar();
	}

	@Override
	public void setRightBtnText(int resid) {
		titleBar.setRightBtnText(resid);
	}

	@Override
	public void setRightBtnText(CharSequence text) {
		titleBar.setRightBtnText(text);
	}

	public void hideRightBtn() {
		titleBar.hideRightBtn();
	}

	@Override
	public void setRightBtnListener(XixinOnClickListener listener) {
		titleBar.setRightBtnListener(listener);
	}

	@Override
	public void setRightBtnBG(Drawable drawable) {
		titleBar.setRightBtnBG(drawable);
	}

	@Override
	public void setRightBtnBG(int resId) {
		titleBar.setRightBtnBG(resId);
	}

	public int getLeftId() {
		return titleBar.getLeftId();
	}

	public int getCenterId() {
		return titleBar.getCenterId();
	}

	public int getRightId() {
		return titleBar.getRightId();
	}

	/**
	 * Returns the layout resource inflated into the content container; its root's background is
	 * moved to the outer container.
	 */
	protected abstract int setView();

	protected abstract void findViews();

	protected abstract void initEvent();

	protected abstract void init();

	protected abstract void loadData();

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	private void initContentView() {
		titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
		mainContainer = (FrameLayout) findViewById(R.id.activity_base_content);
		netRl = (RelativeLayout) findViewById(R.id.late_tip);
		// Passing mainContainer as root attaches the inflated layout, so getChildAt(0) below is
		// the subclass layout's root view.
		LayoutInflater.from(this).inflate(setView(), mainContainer);
		((ViewGroup) findViewById(R.id.activity_base_container))
				.setBackgroundDrawable(mainContainer.getChildAt(0)
						.getBackground());
		// Cleared after the move so the same background is not drawn twice, once on the outer
		// container and once on the child.
		mainContainer.getChildAt(0).setBackgroundDrawable(null);
		mLoadingRl = (RelativeLayout) findViewById(R.id.activity_base_loading_rl);
		mLoadingIv = (SimpleDraweeView) findViewById(R.id.activity_base_loading_iv);
		controller.setUri(Uri.parse("res://"+getPackageName()+"/" + R.drawable.loading_gif));
		mLoadingTv = (TextView) findViewById(R.id.activity_base_loading_tv);
		mLoadingIv.setController(controller.build());
	}

	/**
	 * Shows the loading overlay with a caller-supplied caption; setLoadingGone hides it again.
	 */
	protected void setLoadingVisibility(String loadtv) {
		mLoadingTv.setText(loadtv);
		mLoadingRl.setVisibility(View.VISIBLE);
	}
	
	protected void setLoadingVisibility() {
		mLoadingTv.setText(R.string.libs_listview_header_hint_loading);
		mLoadingRl.setVisibility(View.VISIBLE);
	}

	protected void setLoadingGone() {
		mLoadingRl.setVisibility(View.GONE);
	}

	public void showToastError(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG).setToastType(
				CWToast.TOAST_TYPE_ERROR).show();
	}

	public void showToastError(String msg) {
		CWToast.makeText(this, msg, Toast.LENGTH_LONG).setToastType(
				CWToast.TOAST_TYPE_ERROR).show();
	}

	public void showToastSuccess(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG).setToastType(
				CWToast.TOAST_TYPE_SUCCESS).show();
	}
	public void setTitleBarBg(Drawable drawable) {
		titleBar.setTitleBarBg(drawable);
	}

	public void setTitleBarBg(int resId) {
		titleBar.setTitleBarBg(resId);
	}
	public void setTitleBarColor(int colorId){
		titleBar.setTitleBarColor(colorId);
	}
	public void showToastSuccess(String msg) {
		CWToast.makeText(this, msg, Toast.LENGTH_LONG).setToastType(
				CWToast.TOAST_TYPE_SUCCESS).show();
	}

	public void showToastAlert(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG).setToastType(
				CWToast.TOAST_TYPE_ALERT).show();
	}

	public void showToastAlert(String msg) {
		CWToast.makeText(this, msg, Toast.LENGTH_LONG).setToastType(
				CWToast.TOAST_TYPE_ALERT).show();
	}

	/**
	 * Reads connectivity only at call time; within this class it runs once from onCreate, so
	 * callers must invoke it again to refresh the tip.
	 */
	public void showOrHideNetTip() {
		if(isShowNetRl){
			if (NetworkUtils.isOnline()) {
				netRl.setVisibility(View.GONE);
			} else {
				netRl.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initNetTipClick() {
		// Tapping the offline tip opens the system Wi-Fi settings.
		netRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpManager.jumpToWifiSetting(BaseActivityGroup.this);
			}
		});
	}
	@Override
	protected void onResume() {
		getXiXinApplication();
		// Only on phone terminals is the root view scrolled back to its origin before resuming.
		if (XiXinApplication.getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PHONE) {
			scrollToBack();
		}
		super.onResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A true result from the handler consumes the event so child views never receive it; false
		// passes it on as usual.
		if (finishHandler == null) {
			return super.dispatchTouchEvent(ev);
		} else {
			if (!finishHandler.dispatcheOntouchEvent(ev)) {
				return super.dispatchTouchEvent(ev);
			} else {
				return true;
			}
		}
	}

	protected void setFlingFinish(boolean flingF) {
		this.flingFinish = flingF;
	}

	@Override
	public void finish() {
		Log.i("BaseActivity", "finish()");
		// With a handler present, finishing is delegated to it; finishActivity below calls
		// super.finish directly and so bypasses this override.
		if (finishHandler != null) {
			finishHandler.finishActivity();
		} else {
			super.finish();
		}
	}

	public void finishActivity() {
		Log.i("BaseActivity", "finishActivity()");
		super.finish();
	}

	public void scrollToBack() {
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		// Assumes the first child of android.R.id.content is a RootViewGroup; any other view type
		// throws ClassCastException here.
		RootViewGroup rootView = ((RootViewGroup) parent.getChildAt(0));
		// Resets a horizontal offset, e.g. a scrollX of 120 back to 0; an origin already at 0 is
		// left alone.
		if (rootView.getScrollX() != 0)
			rootView.scrollTo(0, 0);
	}

	/**
	 * Reacts only to the title bar's left view; a click on any other view id does nothing.
	 */
	private class OnClick extends XixinOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
			if (v.getId() == titleBar.getLeftId()) {
				if (mGoBackListener != null) {
					mGoBackListener.goBack();
				} else {
					finish();
				}
			}
		}

	}

	private void clearViewPressed(ViewGroup container) {
	}

	public void setActivityCanMoveHandler(
			ActFinishHandler.ActivityCanMoveHandler activityCanMoveHandler) {
		// Has no effect while finishHandler is null.
		if (finishHandler != null) {
			finishHandler.setActivityCanMoveHandler(activityCanMoveHandler);
		}
	}

	@Override
	public void activityAnimationComplete() {

	}

	@Override
	public void activityAnimationReBack() {
		clearViewPressed(mainContainer);
	}

	@Override
	public void activityAnimationFinish() {
	}

	@Override
	public void activityAnimationFirstOpen() {

	}

	public void setCenterRightTv(int rid) {
		titleBar.setCenterRightTv(rid);
	}

	public void setCenterLeftTv(int rid) {
		titleBar.setCenterLeftTv(rid);
	}

	public void setCenterRightTvSelect() {
		titleBar.setCenterRightTvSelect();
	}

	public void setCenterLeftTvSelect() {
		titleBar.setCenterLeftTvSelect();
	}

	public void setCenterLeftListener(XixinOnClickListener listener) {
		titleBar.setCenterLeftListener(listener);
	}

	public void setCenterRightListener(XixinOnClickListener listener) {
		titleBar.setCenterRightListener(listener);
	}

	public void setBackImage(String resid){
		titleBar.setBackImage(resid);
	}
	public View getBackImage(){
		return titleBar.getBackImage();
	}
	/**
	 * 获得当前屏幕亮度值 0--255
	 * */
	public int getScreenBrightness() {
		// Starts at 0 and stays 0 when the setting cannot be read, because the exception is
		// swallowed.
		int value = 0;
		ContentResolver cr = getContentResolver();
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 改变应用程序的亮度
	 * 
	 * @param brightness
	 *            亮度值 0-1
	 */
	public void changeAppBrightness(float brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A window-level override: only this window changes and the system setting stays as it
		// was.
		lp.screenBrightness = brightness;
		window.setAttributes(lp);
	}
	
	/**
	 * Built once on first call and reused afterwards; later calls only show it again.
	 */
	public void showToBuyCandyDialog(){
		if(buyCandyDialog==null){
			buyCandyDialog = new CWDialog(this, false, false, false);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
			TextView tvTitleDialog = (TextView)view.findViewById(R.id.tv_title_dialog);
			TextView tvContentDialog = (TextView)view.findViewById(R.id.tv_content_dialog);
			TextView tvOk = (TextView)view.findViewById(R.id.tv_ok);
			TextView tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
			buyCandyDialog.setContentView(view, true);
			// Not cancelable, so back presses and outside taps leave it open and only the two
			// buttons close it.
			buyCandyDialog.setCancelable(false);
			tvContentDialog.setText("糖果余额不足，是否购买糖果？");
			tvCancel.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					buyCandyDialog.dismiss();
				}
			});
			tvOk.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					buyCandyDialog.dismiss();
					// The target is found by name at tap time, so this class needs no compile-time
					// reference to it. Any missing class, missing method or signature mismatch is
					// caught and only printed, and the tap then just closes the dialog.
					try {
						Class packclass = Class.forName(packageStudyJumpManager);
						if (packclass != null) {
							Method jumpShareBrowser = packclass.getMethod("jumtToCandyHomeActivity", Activity.class,int.class);
							// The receiver passed to invoke is ignored when the looked-up method
							// is static; a non-static method would throw and land in the catch.
							jumpShareBrowser.invoke(packclass,BaseActivityGroup.this,R.string.space);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		buyCandyDialog.show();
	}
	
	/**
	 * Same lazy build and reuse as the candy dialog, with its own field, so each dialog keeps its
	 * own listeners.
	 */
	public void showToBuyMoneyDialog(){
		if(moneyDialog==null){
			moneyDialog = new CWDialog(this, false, false, false);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
			TextView tvOk = (TextView)view.findViewById(R.id.tv_ok);
			TextView tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
			TextView tvContentDialog = (TextView)view.findViewById(R.id.tv_content_dialog);
			moneyDialog.setContentView(view, true);
			moneyDialog.setCancelable(false);
			tvContentDialog.setText("零钱余额不足，是否前往充值？");
			tvCancel.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					moneyDialog.dismiss();
				}
			});
			tvOk.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					moneyDialog.dismiss();
					try {
						Class packclass = Class.forName(packageWalletJumpManager);
						if (packclass != null) {
							// The lookup needs an exact parameter list of Activity, int, int and
							// UserInfo; a target with other parameter types is not found.
							Method jumpShareBrowser = packclass.getMethod("jumpToRechargeMoneyActivity", Activity.class,
									int.class,int.class,UserInfo.class);
							// The user info is read at tap time, so it reflects the current user
							// even though the dialog was built earlier.
							jumpShareBrowser.invoke(packclass, BaseActivityGroup.this, R.string.space,0,getUserInfo());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		moneyDialog.show();
	}
}
