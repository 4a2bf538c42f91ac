/*
 * Wraps each subclass screen in a shared layout that holds a title bar, a content frame and a
 * loading overlay, and runs a fixed setup sequence in onCreate. Subclasses supply the layout
 * through setView and fill in findViews, initEvent, init, loadData and recycleResource. Most
 * public methods pass straight through to the TitleBar. Each instance registers with
 * XiXinActivityManager on create and removes itself on destroy. The four overridden start methods
 * send every intent through checkSource, which can refuse it. Window brightness, theme colors,
 * toasts, soft-input helpers and two balance-shortage dialogs round out the shared behavior.
 */
package com.caldario.xixinbase.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldario.libs.widget.CWToast;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ActivityInterface;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.Blur;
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

/**
 * activity基类
 */

public abstract class BaseFragmentActivity extends FragmentActivity
        implements ActivityInterface,
        ActFinishHandler.ActivityAnimationEndListener {
    /**
     * 返回按钮显示文本参数
     */
    public static final int DEF_GO_BACK = -1;


    /**
     * Fully qualified class name that is looked up by reflection when the buy-candy dialog's
     * confirm button is pressed. The field is public and not final, so other code can point it at
     * another class. A name that cannot be loaded only makes the click print a stack trace.
     */
    public static String packageStudyJumpManager = "com.caldario.xixin.modules.study.util.StudyJumpManager";
    /**
     * Same mechanism for the recharge dialog. The class named here must expose a public static
     * jumpToRechargeMoneyActivity(Activity, int, int, UserInfo) for the jump to happen.
     */
    public static String packageWalletJumpManager = "com.caldario.xixin.modules.wallet.util.WalletJumpManager";
    /**
     * 是否启用百度统计，默认为true
     */

    private boolean registStatistics = true;

    /**
     * 是否处理滑动返回
     **/
    private boolean flingFinish = true;

    /**
     * 容器对象
     **/
    private FrameLayout mainContainer;
    /**
     * 标题栏对象
     *
     * @see TitleBar
     **/
    private TitleBar titleBar;

    /**
     * Loading overlay shown by setLoadingVisibility and hidden by setLoadingGone. It and the two
     * views below are looked up in initContentView, so calling those methods before onCreate
     * reaches that step hits null.
     */
    private RelativeLayout mLoadingRl;

    private SimpleDraweeView mLoadingIv;

    /**
     * Each instance creates its own builder with auto-play enabled. The animated loading drawable
     * therefore starts playing as soon as the controller built from it is attached in
     * initContentView.
     */
    private SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
    private TextView mLoadingTv;

    /**
     * Cleared by lockClick and set back to true on every onResume, so a screen can ignore further
     * clicks until it returns to the foreground. Subclasses read it through isClickable.
     */
    private boolean clickable = true;

    /**
     * Passed to ActivityInfo in initActivityInfo near the end of onCreate. setTag must therefore
     * run before that step, for instance in preCreate or init, for the registered entry to carry
     * the tag.
     */
    private String tag;

    private XiXinActivityManager.ActivityInfo actInfo;

    private ActFinishHandler finishHandler;

    /**
     * Set only in onDestroy, after deregistration. The toast and dialog helpers check it so that
     * nothing is shown for a destroyed activity.
     */
    protected boolean isDestroy;

    /**
     * When set, a click on the title bar's back button calls this listener instead of finish.
     */
    private GoBackListener mGoBackListener;

    /**
     * Both dialogs are built on first request and then reused, so their click handlers are wired
     * once per activity.
     */
    private CWDialog buyCandyDialog;
    private CWDialog moneyDialog;


    /**
     * Read only by initTheme, which runs at the end of onCreate. It must be set to false before
     * then, for example in preCreate or init, to stop the theme from applying its back image.
     */
    private boolean isShowBackImg = true;//是否显示默认返回键按钮图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can set window features or flags that must
        // precede content creation; no views exist yet at this point.
        preCreate();
        super.onCreate(savedInstanceState);
        // The base layout is set first so that initContentView can find the title bar, content
        // frame and loading views in it.
        this.setContentView(R.layout.activity_base);
        // Must come before initBackText and initBackEvent, which do nothing while titleBar is
        // still null. It must also come before findViews, which expects the subclass layout to be
        // inflated already.
        initContentView();
        initBackText();
        initBackEvent();
        findViews();
        initEvent();
        // init and loadData run after the views and events exist. Any title bar text colors or
        // back image they set are overwritten by initTheme at the end of this method.
        init();
        loadData();
        // Registration comes after the subclass hooks, so a tag set during them is captured; the
        // matching removal happens in onDestroy.
        initActivityInfo();
        addActivity();

        // When night mode is on, the window brightness is forced to 0.05. Otherwise the system
        // value from getScreenBrightness (0 to 255) is scaled to the 0.0 to 1.0 range that
        // changeAppBrightness expects.
        boolean isNight = CWSystem.getSharedBoolean("night_mode", false);
        if (isNight) {
            changeAppBrightness(0.05f);
        } else {
            changeAppBrightness(getScreenBrightness() / 255f);
        }

        initTheme();
    }

    /**
     * Layout resource id that initContentView inflates into the content frame; it must name a
     * valid layout with a root view.
     */
    protected abstract int setView();

    /**
     * 关闭界面前释放本界面占用的资源（finish() 时调用）
     */
    public abstract void recycleResource();

    /**
     * 调用任何方法之前首先调用该方法
     */
    protected void preCreate() {
    }

    /**
     * Called once both the base layout and the subclass layout are in place.
     */
    protected abstract void findViews();

    protected abstract void loadData();

    /**
     * 初始化
     */
    protected abstract void init();

    protected abstract void initEvent();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroy is set last, so code running before this method returns still sees it as
        // false.
        removeActivity();
        isDestroy = true;
    }

    private void initActivityInfo() {
        actInfo = new XiXinActivityManager.ActivityInfo(this, tag);
        // Every screen built on this class registers an entry marked as needing the activity
        // animation.
        actInfo.setNeedActivityAniamtion(true);
    }

    private void addActivity() {
        XiXinActivityManager.getInstance().addActivity(actInfo);
    }

    private void removeActivity() {
        XiXinActivityManager.getInstance().removeActivity(actInfo);
    }

    @Override
    public UserInfo getUserInfo() {

        return getXiXinApplication().getUserInfo();

    }

    /**
     * The cast requires the manifest to declare XiXinApplication or a subclass as the application;
     * any other class makes this throw ClassCastException.
     */
    public XiXinApplication getXiXinApplication() {
        return (XiXinApplication) getApplication();
    }

    @Override
    public void executeDBThread(Runnable task, int ConcernedPriority) {
        ThreadTask.getInstance().executorDBThread(task, ConcernedPriority);
    }

    @Override
    public void executeOtherThread(Runnable task, int ConcernedPriority) {
        ThreadTask.getInstance().executorOtherThread(task, ConcernedPriority);
    }

    @Override
    public Activity getActivity(String key, String tag) {

        // Looks up a registered entry by key and tag through the manager and unwraps its Activity,
        // so the result depends entirely on what the manager holds for that pair.
        return XiXinActivityManager.getInstance().getActivity(key, tag)
                .getActivity();
    }

    //为true时，只能启动带有来源标记的activity
    private boolean valideSource = true;

    /**
     * Passing false makes checkSource accept every intent, including intents that lack the
     * INTENT_FLAG_SOURCE extra; the default is true.
     */
    public void setValideSource(boolean isValide) {
        valideSource = isValide;
    }

    public boolean isValideSource() {
        return valideSource;
    }


    private void initBackEvent() {
        if (titleBar != null) {
            // The listener reacts only to the title bar's left id and routes the click either to
            // the GoBackListener or to finish.
            titleBar.setBackListener(new OnClick());
        }
    }

    protected void setGoBackListener(GoBackListener goBackListener) {

        mGoBackListener = goBackListener;
    }

    /**
     * This and most of the public methods that follow forward to titleBar, which initContentView
     * assigns. Calling them before onCreate reaches that step throws NullPointerException.
     */
    public void showCandyTv() {
        titleBar.showCandyTv();

    }

    public void hideCandyTv() {
        titleBar.hideCandyTv();
    }

    public void initBackText() {

        Intent intent = this.getIntent();


        if (intent != null && titleBar != null) {
            // The launching screen passes a string resource id for the back button text under
            // GO_BACK_ID. When the extra is absent, getIntExtra yields DEF_GO_BACK and the back
            // bar is hidden. For example, an intent carrying a valid string id shows that text,
            // while an intent without the extra shows no back bar.
            int strId = intent.getIntExtra("GO_BACK_ID", DEF_GO_BACK);
            if (strId == DEF_GO_BACK) {
                hideBackBar();
            } else {
                try {
                    // Any exception thrown while applying the id also hides the back bar, rather
                    // than letting onCreate fail.
                    setBackText(strId);
                } catch (Exception e) {
                    hideBackBar();
                }
            }
        }

    }

    public void setBackBtnText(String str) {
        titleBar.setBackText(str);
    }

    public void setBackImage(int resid) {
        titleBar.setBackImage(resid);
    }

    public void setCenterRightTv(int rid) {
        titleBar.setCenterRightTv(rid);
    }

    public void setTitleTextColor(int resId) {
        // The title and the right-side text share one color resource, so this method cannot color
        // them separately.
        titleBar.setTitleTextColor(resId);
        titleBar.setRightTextColor(resId);
    }

    public void setCenterRightTvColor(int resId) {
        titleBar.setCenterRightTvColor(resId);
    }

    public void setCenterCTvColor(int resId) {
        titleBar.setCenterCTvColor(resId);
    }

    public void setmAvatarImg(String url) {
        titleBar.setmAvatarImg(url);
    }

    public SimpleDraweeView getmAvatarImg() {
        return titleBar.getmAvatarImg();
    }

    public void setAvatarClickListener(XixinOnClickListener listener) {
        titleBar.setAvatarClickListener(listener);
    }

    public void setCenterLeftTv(int rid) {
        titleBar.setCenterLeftTv(rid);
    }

    public void setCenterCTv(int rid) {
        titleBar.setCenterCTv(rid);

    }

    public void setCenterLeftTvColor(int rid) {
        titleBar.setCenterLeftColor(rid);
    }

    public void setCenterRightTvSelect() {
        titleBar.setCenterRightTvSelect();
    }

    public void setCenterCTvSelect() {
        titleBar.setCenterCTvSelect();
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

    public void setCenterCListener(XixinOnClickListener listener) {
        titleBar.setCenterCListener(listener);
    }

    public void setBackImage(String url) {
        titleBar.setBackImage(url);
    }

    public View getBackImage() {
        return titleBar.getBackImage();
    }

    @Override
    public String getApplicationTag() {
        return getXiXinApplication().getAppTag();
    }

    @Override
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setTitleText(int resId) {
        titleBar.setTitle(resId);
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void setTitleBarBackground(int resId) {
        titleBar.setTitleBarBg(resId);
    }

    public void hideBackBar() {
        titleBar.hideBackBar();
    }

    public void showBackBar() {
        titleBar.showBackBar();
    }

    public void setTitlebarType(int type) {
        titleBar.setTitlebarType(type);
    }

    public void hideRightIndicateText() {
        titleBar.hideRightIndicateText();
    }

    public void showRightIndicateText() {
        titleBar.showRightIndicateText();
    }

    public void setIndicateText(int number) {

        titleBar.setIndicateText(number);
    }

    public void setBackText(int resid) {

        titleBar.setBackText(resid);

    }

    public void setBackText(String rightString) {
        titleBar.setBackText(rightString);
    }

    public void setMiddleTextListener(XixinOnClickListener listener) {
        titleBar.setMiddleTextListener(listener);
    }

    public void setBackListener(XixinOnClickListener listener) {

        titleBar.setBackListener(listener);
    }

    public void showLeftProgressBar(String text) {
        titleBar.showLeftProgressBar(text);
    }

    public void hideLeftProgressBa() {
        titleBar.hideLeftProgressBar();
    }

    public void showMiddleProgressBar(String text) {
        titleBar.showMiddleProgressBar(text);
    }

    public void hideMiddleProgressBar() {
        titleBar.hideMiddleProgressBar();
    }

    public boolean isShowMiddleProgressBar() {
        return titleBar.isShowMiddleProgressBar();
    }

    public void showRightProgressBar(String text) {
        titleBar.showRightProgressBar(text);
    }

    public void hideRightProgressBar() {
        titleBar.hideRightProgressBar();
    }

    public void setRightBtnText(int resid) {
        titleBar.setRightBtnText(resid);
    }

    /**
     * 设置右侧点击文本
     *
     * @param rightString
     */
    public void setRightBtnText(CharSequence rightString) {
        titleBar.setRightBtnText(rightString);
    }

    public void hideRightBtn() {
        titleBar.hideRightBtn();
    }

    /**
     * 设置右侧点击触发事件
     *
     * @param listener
     */
    public void setRightBtnListener(XixinOnClickListener listener) {
        titleBar.setRightBtnListener(listener);
    }

    public void setRightImgListener(XixinOnClickListener listener) {
        titleBar.setRightImgListener(listener);
    }

    public void setRightImg(int resId) {
        titleBar.setRightImg(resId);
    }

    /**
     * 设置右侧按钮背景
     *
     * @param drawable
     */
    public void setRightBtnBG(Drawable drawable) {
        titleBar.setRightBtnBG(drawable);
    }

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
     * 当前界面需要跳转当其他页面时需要设置一个标记
     *
     * @return Activity所对应的Tag
     */
    @Override
    public String getTag() {
        return tag;
    }

    /**
     * 设置TAG标记
     *
     * @param TAG
     */
    @Override
    public void setTag(String TAG) {
        this.tag = TAG;

    }

    private void initContentView() {
        titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
        mainContainer = (FrameLayout) findViewById(R.id.activity_base_content);
        // Inflating with mainContainer as root attaches the subclass layout, so child 0 of the
        // frame is that layout's root.
        LayoutInflater.from(this).inflate(setView(), mainContainer);
        ((ViewGroup) findViewById(R.id.activity_base_container)).
                setBackgroundDrawable(mainContainer.getChildAt(0).getBackground());
        // The root's background is moved to the outer container and cleared on the inflated root.
        // The background is then drawn by the container instead, and not painted twice.
        mainContainer.getChildAt(0).setBackgroundDrawable(null);
        mLoadingRl = (RelativeLayout) findViewById(R.id.activity_base_loading_rl);
        mLoadingIv = (SimpleDraweeView) findViewById(R.id.activity_base_loading_iv);
        // Builds a Fresco resource URI from the package name and the loading animation's drawable
        // id; the controller built from it loads that image.
        controller.setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.loading_gif));
        mLoadingTv = (TextView) findViewById(R.id.activity_base_loading_tv);
        mLoadingIv.setController(controller.build());

    }

    protected void setLoadingVisibility(String loadtv) {
        // Both overloads set the caption first and then show the overlay; the version without
        // arguments uses the shared loading hint string.
        mLoadingTv.setText(loadtv);
        mLoadingRl.setVisibility(View.VISIBLE);
    }

    public void setLoadingVisibility() {
        mLoadingTv.setText(R.string.libs_listview_header_hint_loading);
        mLoadingRl.setVisibility(View.VISIBLE);
    }

    public void setLoadingGone() {
        mLoadingRl.setVisibility(View.GONE);
    }


    protected boolean isClickable() {
        return clickable;
    }

    protected void lockClick() {
        clickable = false;
    }

    @Override
    protected void onResume() {
        if (getXiXinApplication().getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PHONE) {
            // On phone terminals the root view's horizontal scroll is reset before the activity
            // resumes, so the screen always comes back at x = 0.
            scrollToBack();
        }

        super.onResume();
        // Resetting the flag here undoes any earlier lockClick.
        clickable = true;
        // The statistics calls in onResume and onPause are guarded by the same flag, so each
        // resumed session is also closed.
        if (registStatistics) {
            StatService.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (registStatistics) {
            StatService.onPause(this);

        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // When a finish handler is present and consumes the event, normal dispatch to the views is
        // skipped entirely.
        if (finishHandler != null
                && finishHandler.dispatcheOntouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    protected void setFlingFinish(boolean flingF) {
        flingFinish = flingF;
    }

    @Override
    public void finish() {
        Log.i("BaseActivity", "finish()");
        // recycleResource runs on every call to finish, before the handler or the real finish.
        // Release code in a subclass must therefore cope with being run more than once if finish
        // is called repeatedly.
        recycleResource();
        if (finishHandler != null) {
            // With a finish handler present, closing is handed to it. finishActivity is the direct
            // path to the framework finish, and it skips recycleResource.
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
        View topView = ((ViewGroup) findViewById(android.R.id.content))
                .getChildAt(0);
        // Assumes the first child of the window's content view is a RootViewGroup, which is the
        // root of activity_base. Any other type makes this cast throw ClassCastException.
        RootViewGroup root = (RootViewGroup) topView;
        if (root.getScrollX() != 0) {
            root.scrollTo(0, 0);
        }
    }

    private void clearViewPressed(ViewGroup topView) {

    }

    /**
     * 设置当前触摸事件处理类 可设置任意之处移动
     *
     * @param activityCanMoveHandler
     */
    public void setActivityCanMoveHandler(
            ActFinishHandler.ActivityCanMoveHandler activityCanMoveHandler) {
        // Without a finish handler, the supplied handler is ignored.
        if (finishHandler != null) {
            finishHandler.setActivityCanMoveHandler(activityCanMoveHandler);
        }
    }

    @Override
    public void activityAnimationComplete() {

    }

    /**
     * 错误吐司
     *
     * @param resId
     */
    public void showToastError(int resId) {
        // All six toast methods use LENGTH_LONG and differ only in the CWToast type and the
        // argument form. Each shows nothing once isDestroy is set.
        if (!isDestroy)
            CWToast.makeText(this, resId, Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ERROR).show();
    }

    /**
     * 错误吐司
     *
     * @param msg
     */
    public void showToastError(String msg) {
        if (!isDestroy)
            CWToast.makeText(this, msg, Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ERROR).show();
    }

    /**
     * 成功吐司
     *
     * @param resId
     */
    public void showToastSuccess(int resId) {
        if (!isDestroy)
            CWToast.makeText(this, resId, Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_SUCCESS).show();
    }

    /**
     * 成功吐司
     *
     * @param msg
     */
    public void showToastSuccess(String msg) {
        if (!isDestroy)
            CWToast.makeText(this, msg, Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_SUCCESS).show();
    }

    /**
     * 警告吐司
     *
     * @param resId
     */
    public void showToastAlert(int resId) {
        if (!isDestroy)
            CWToast.makeText(this, resId, Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ALERT).show();
    }

    /**
     * 警告吐司
     *
     * @param msg
     */
    public void showToastAlert(String msg) {
        if (!isDestroy)
            CWToast.makeText(this, msg, Toast.LENGTH_LONG).setToastType(CWToast.TOAST_TYPE_ALERT).show();
    }

    @Override
    public void activityAnimationFirstOpen() {

    }

    @Override
    public void activityAnimationReBack() {
        clearViewPressed(mainContainer);

    }

    @Override
    public void activityAnimationFinish() {

    }

    private class OnClick extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {
            // Clicks from any other view id are ignored here.
            if (v.getId() == titleBar.getLeftId()) {

                if (mGoBackListener != null) {
                    mGoBackListener.goBack();
                } else {
                    finish();
                }

            }
        }
    }

    public void setTitleBarColor(int colorId) {
        titleBar.setTitleBarColor(colorId);

    }

    private Bitmap blurBitmap;

    public void blurBitmap() {

        // The Handler binds to the calling thread's looper, so this method must be called on a
        // thread that has one, normally the main thread. The screenshot and the blur at radius 50
        // run 100 ms later. Until then, getBlurBitmap returns null or the bitmap from an earlier
        // call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                blurBitmap = Blur.fastblur(BaseFragmentActivity.this, Blur.takeScreenShot(BaseFragmentActivity.this), 50);
            }
        }, 100);


    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }


    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Nothing happens when the view or the service is null. A view that is not attached has no
        // window token, so nothing is hidden for it either.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        // A refused intent is dropped after checkSource logs it; the caller receives neither an
        // exception nor any result.
        if (checkSource(intent)) {
            super.startActivity(intent);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (checkSource(intent)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        if (checkSource(intent)) {
            super.startActivityFromChild(child, intent, requestCode);
        }
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        if (checkSource(intent)) {
            return super.startActivityIfNeeded(intent, requestCode);
        }
        // Returns false when the intent is refused, the same value the framework uses when no
        // start was needed.
        return false;
    }

    private boolean checkSource(Intent intent) {
        boolean success = true;
        if (isValideSource()) {
            // For example, with validation on, an intent carrying INTENT_FLAG_SOURCE=true passes,
            // while one without the extra reads the default false and is refused. With validation
            // off, success stays true whatever the extras are.
            success = intent.getBooleanExtra("INTENT_FLAG_SOURCE", false);
        }
        if (!success) {
            Log.e("debug", "basefragment:activity启动来源不正确，请使用ActivityJumpManager");
        }
        return success;

    }

    /**
     * 获取当前屏幕亮度值 0--255
     */
    public int getScreenBrightness() {
        int screenBrightness = 0;
        final ContentResolver cResolver = getContentResolver();
        try {
            // If the setting is missing or the read fails, the value stays 0, which onCreate turns
            // into a window brightness of 0.0. A system value of 128 becomes 128 / 255, about
            // 0.50.
            screenBrightness = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {

        }
        return screenBrightness;
    }

    /**
     * 设置屏幕亮度值
     *
     * @param brightness 0--1
     */
    public void changeAppBrightness(float brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness; //0.0--1.0;
        // Only this window's attributes change; the system brightness setting is left untouched.
        window.setAttributes(lp);
    }

    /**
     * 设置主题色
     */
    protected void initTheme() {

        // topColor starts empty, so a missing user, a missing theme or an empty color all take the
        // default branch.
        String topColor = "";
        if (getUserInfo() != null) {
            if (getUserInfo().getTheme() != null) {
                topColor = getUserInfo().getTheme().getTopColor();
            }
        }
        // The default branch applies fixed resources on a white bar. Otherwise topColor goes to
        // Color.parseColor, so it must be in a form that method accepts, such as "#RRGGBB"; an
        // unrecognized string throws IllegalArgumentException out of onCreate.
        if (topColor == null || "".equals(topColor)) {
            setTitleTextColor(R.color.gray333);
            setCenterLeftTvColor(R.drawable.title_bar_title_selector1);
            setCenterCTvColor(R.drawable.title_bar_title_selector1);
            setCenterRightTvColor(R.drawable.title_bar_title_selector1);
            setCenterLeftvColor(R.color.app_nar_green);
            setCenterCvColor(R.color.app_nar_green);
            setCenterRightvColor(R.color.app_nar_green);
            titleBar.setTitleBarColor(this.getResources().getColor(R.color.white));
            if (isShowBackImg) {
                titleBar.setBackImg(R.drawable.go_back_normal);
            }
            // In the default branch setUserTheme runs after the back image is set. In the themed
            // branch it runs before, so a back image set in that hook is replaced when
            // isShowBackImg is true.
            setUserTheme(true, "");
        } else {
            setTitleTextColor(R.color.white);
            setCenterLeftTvColor(R.drawable.title_bar_text_selector);
            setCenterCTvColor(R.drawable.title_bar_text_selector);
            setCenterRightTvColor(R.drawable.title_bar_text_selector);
            titleBar.setTitleBarColor(Color.parseColor(topColor));
            setCenterLeftvColor(R.color.white);
            setCenterRightvColor(R.color.white);
            setCenterCvColor(R.color.white);
            setUserTheme(false, topColor);
            if (isShowBackImg) {
                titleBar.setBackImg(R.drawable.go_back_normal1);
            }
        }

    }


    public void setCenterLeftvColor(int colorId) {
        titleBar.setCenterLeftvColor(colorId);

    }

    public void setCenterRightvColor(int colorId) {

        titleBar.setCenterRightvColor(colorId);
    }

    public void setCenterCvColor(int colorId) {

        titleBar.setCenterCvColor(colorId);
    }

    /**
     * 个别页面需要特殊处理的操作
     */
    protected void setUserTheme(boolean isSetValide, String topColor) {

    }

    public void setShowBackImg(boolean isShowBackImg) {
        this.isShowBackImg = isShowBackImg;
    }

    protected void popupInputMethodWindow(final View view, final boolean isShow) {
        // A delay of 0 still posts the work to the message queue. It therefore runs after the
        // current call stack finishes, for example after the caller has requested focus.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (isShow) {
                    imm.showSoftInput(view,
                            InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

        }, 0);
    }

    public void showToBuyCandyDialog() {
        if (!isDestroy) {
            // Built once with the shared OK/cancel layout and made non-cancelable, so only its two
            // buttons close it.
            if (buyCandyDialog == null) {
                buyCandyDialog = new CWDialog(BaseFragmentActivity.this, false, false, false);
                View popUpView_balanceShort = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
                TextView titleDialog = (TextView) popUpView_balanceShort.findViewById(R.id.tv_title_dialog);
                TextView contentDialog = (TextView) popUpView_balanceShort.findViewById(R.id.tv_content_dialog);
                TextView buyInstruction = (TextView) popUpView_balanceShort.findViewById(R.id.tv_ok);
                TextView cancel = (TextView) popUpView_balanceShort.findViewById(R.id.tv_cancel);
                buyCandyDialog.setContentView(popUpView_balanceShort, true);
                buyCandyDialog.setCancelable(false);
                contentDialog.setText("糖果余额不足，是否购买糖果？");
                cancel.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        buyCandyDialog.dismiss();
                    }
                });

                buyInstruction.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {

                        // The dialog is dismissed before the jump. If the class or method lookup
                        // fails, the exception is printed and the user stays on this screen.
                        buyCandyDialog.dismiss();

                        try {
                            Class packclass = null;
                            packclass = Class.forName(packageStudyJumpManager);
                            if (packclass != null) {
                                // Finds a public method taking (Activity, int) and invokes it with
                                // this activity and R.string.space as the int. The class object
                                // passed as receiver is ignored, so this works only when the
                                // method is static.
                                Method jumpShareBrowser = packclass.getMethod("jumtToCandyHomeActivity", android.app.Activity.class, int.class);
                                jumpShareBrowser.invoke(packclass, BaseFragmentActivity.this, R.string.space);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
            buyCandyDialog.show();
        }
    }

    public void showToBuyMoneyDialog() {
        if (!isDestroy) {
            // Mirrors the candy dialog, with the recharge prompt and the wallet jump class.
            if (moneyDialog == null) {
                moneyDialog = new CWDialog(BaseFragmentActivity.this, false, false, false);
                View popUpView_balanceShort = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
                TextView buyInstruction = (TextView) popUpView_balanceShort.findViewById(R.id.tv_ok);
                TextView cancel = (TextView) popUpView_balanceShort.findViewById(R.id.tv_cancel);
                TextView contentDialog = (TextView) popUpView_balanceShort.findViewById(R.id.tv_content_dialog);
                moneyDialog.setContentView(popUpView_balanceShort, true);
                moneyDialog.setCancelable(false);
                contentDialog.setText("零钱余额不足，是否前往充值？");
                cancel.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        moneyDialog.dismiss();
                    }
                });

                buyInstruction.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {

                        moneyDialog.dismiss();
                        try {
                            Class packclass = null;
                            packclass = Class.forName(packageWalletJumpManager);
                            if (packclass != null) {
                                Method jumpShareBrowser = packclass.getMethod("jumpToRechargeMoneyActivity", android.app.Activity.class, int.class, int.class,UserInfo.class);
                                // Same pattern with four arguments: this activity, R.string.space,
                                // 0 and the current user info, which can be null as initTheme's
                                // checks allow.
                                jumpShareBrowser.invoke(packclass, BaseFragmentActivity.this, R.string.space, 0,getUserInfo());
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
}
