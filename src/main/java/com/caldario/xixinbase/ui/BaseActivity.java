/*
 * Base activity that wraps every screen in one shared shell: a title bar, a network tip, a loading
 * overlay, and a frame into which the subclass layout is inflated. onCreate runs the subclass
 * hooks in a fixed order (findViews, initEvent, init, loadData). It then registers the activity
 * with XiXinActivityManager and applies window brightness and the user's title-bar theme. Every
 * activity start is routed through checkSource, which requires a boolean extra while validation is
 * on. Touch dispatch and finish() go through the optional finishHandler, which drives
 * slide-to-finish. Toasts, soft-input helpers and two top-up dialogs are layered on top.
 */
package com.caldario.xixinbase.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.ActivityInterface;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.desk.bean.AppInfo;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.Blur;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.util.ViewUtils;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.RelationMenu;
import com.caldario.xixinbase.widget.RootViewGroup;
import com.caldario.xixinbase.widget.TitleBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * activity基类
 */
public abstract class BaseActivity extends Activity implements ActivityInterface, ActFinishHandler.ActivityAnimationEndListener
{
    /**
     * Sentinel for a missing "GO_BACK_ID" extra; initBackText hides the back bar when getIntExtra
     * falls back to it.
     */
    public final int DEF_GO_BACK = -1;
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    public final long REFRESH_TIME = 5 * 60 * 1000;
    private TitleBar titleBar;
    /**
     * Registered with the activity manager in onCreate and removed in onDestroy; getActivityInfo_2
     * builds it lazily if it is read before onCreate has done so.
     */
    private XiXinActivityManager.ActivityInfo actInfo;
    /**
     * Its value is handed to the ActivityInfo when initActivityInfo runs, which is after init and
     * loadData in onCreate, so setTag belongs in preCreate or one of those hooks.
     */
    private String tag;
    /**
     * Reset to true on every onResume and cleared by lockClick, so subclasses can block repeated
     * actions until the screen comes back to the foreground.
     */
    private boolean clickable = true;
    private boolean useCommentBG = true;// 是否使用通用的背景
    /**
     * When false, showOrHideNetTip leaves the tip at whatever visibility the layout gave it.
     */
    private boolean isShowNetRl = true;// 是否显示网络提示
    /**
     * Gates both statistics calls in onResume and onPause; keep it unchanged between a resume and
     * the following pause so the two calls stay paired.
     */
    private boolean registStatistics = true;// 是否有统计
    private boolean flingFinish = true;//侧滑finish
    /**
     * Copied into actInfo by initActivityInfo, so setNeedLowerActivityAnimation only takes effect
     * if called before that step in onCreate.
     */
    private boolean isNeedLowerActivityAniamtion = true;//finish是否需要移动
    /**
     * When set, a title-bar back click calls this instead of the default finish().
     */
    private GoBackListener mGoBackListener;
    /**
     * Set after super.onDestroy; the toast and dialog helpers check it so nothing is shown for a
     * destroyed activity.
     */
    protected boolean isDestroy;
    /**
     * Read by initTheme, the last step of onCreate, to decide whether to replace the back image,
     * so setShowBackImg must be called earlier.
     */
    private boolean isShowBackImg = true;//标题栏是否显示返回键  默认显示

    /**
     * Network tip bar; it is visible only while offline and opens Wi-Fi settings when tapped.
     */
    private RelativeLayout netRl;

    /**
     * Frame from the base layout that receives the subclass layout and is the root for the
     * double-tap scroll-to-top walk.
     */
    private FrameLayout mainContainer;

    /**
     * Last of the four subclass hooks in onCreate, called after init.
     */
    protected abstract void loadData();

    /**
     * Called right after the subclass layout has been inflated into mainContainer, so findViewById
     * already reaches the subclass views.
     */
    protected abstract void findViews();

    /**
     * Called after findViews and before init, so listeners can be bound to views already looked
     * up.
     */
    protected abstract void initEvent();

    /**
     * Called after initEvent and before loadData.
     */
    protected abstract void init();

    /**
     * @return 内容布局id
     */
    protected abstract int setView();

    /**
     * 关闭界面前释放本界面占用的资源（finish() 时调用）
     */
    public abstract void recycleResource();

    /**
     * Loading overlay from the base layout, toggled by the setLoadingVisibility and setLoadingGone
     * helpers.
     */
    private RelativeLayout mLoadingRl;
    private SimpleDraweeView mLoadingIv;
    private TextView mLoadingTv;
    /**
     * Fresco controller builder with auto-play on; initContentView gives it the loading
     * animation's resource URI and builds the controller for mLoadingIv.
     */
    private SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);

    /**
     * Assigned by subclasses; when null, dispatchTouchEvent and finish() fall back to the plain
     * Activity behaviour.
     */
    protected ActFinishHandler finishHandler;
    /**
     * Built on first use and then reused, so later calls only show the existing dialog again.
     */
    private CWDialog buyCandyDialog;
    private CWDialog moneyDialog;
    /**
     * When true, checkSource rejects any intent without the "INTENT_FLAG_SOURCE" extra set to
     * true.
     */
    private boolean valideSource = true;//当启动Activity时，检查来源是否正确，
    /**
     * Class name looked up by reflection when the candy dialog's OK button is pressed; it is
     * non-final, so other code can point it elsewhere.
     */
    public static String packageStudyJumpManager = "com.caldario.xixin.modules.study.util.StudyJumpManager";
    public static String packageWalletJumpManager = "com.caldario.xixin.modules.wallet.util.WalletJumpManager";
    /**
     * Written asynchronously by the blurBitmap helpers after their delay.
     */
    private Bitmap blurBitmap;

    protected void setFlingFinish(boolean flingF)
    {
        this.flingFinish = flingF;
    }

    /**
     * Depth-first walk over every descendant: a ScrollView is scrolled to (0,0) and a ListView
     * gets selection 0. Because both are ViewGroups, their own children are walked too; for
     * example, a ScrollView holding a ListView resets both.
     */
    private void scrollToTop(ViewGroup childView)
    {
        int childCount = childView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View childAt = childView.getChildAt(i);
            if (childAt instanceof ScrollView)
                ((ScrollView) childAt).scrollTo(0, 0);
            else if (childAt instanceof ListView)
            {
                ListView lv = (ListView) childAt;
                lv.setSelection(0);
            }
            if (childAt instanceof ViewGroup)
            {
                int count = ((ViewGroup) childAt).getChildCount();
                if (count != 0)
                {
                    scrollToTop(((ViewGroup) childAt));
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate and before any view exists, so it suits setup that the later
        // steps depend on.
        preCreate();
        super.onCreate(savedInstanceState);
        // The base shell must be set first; initContentView then finds its parts and inflates the
        // subclass layout into its content frame.
        setContentView(R.layout.activity_base);
        initContentView();
        findViews();
        // Needs titleBar and mainContainer, so it must come after initContentView.
        setMiddleTextOnDoubleClick();//双击标题栏中间回到顶部
        initEvent();
        init();
        loadData();
        // Placed after the hooks so the tag and animation flag they set are captured in the
        // ActivityInfo.
        initActivityInfo();
        // 将当前activity放入栈顶
        addActivity();
        initNetTipClick();
        showOrHideNetTip();
        initBackEvent();
        // Reads "GO_BACK_ID" from the launching intent to decide the back bar's text or hide it.
        initBackText();
        // The bundle is null on a first creation and non-null when the activity is re-created.
        saveStateCallBack(savedInstanceState);
        // Night mode pins window brightness to 0.05; otherwise the system value is scaled, e.g.
        // 128 gives 128 / 255 ≈ 0.502.
        boolean nightModeNum = CWSystem.getSharedBoolean("night_mode", false);
        if (nightModeNum)
        {
            changeAppBrightness(0.05f);
        }
        else
        {
            // Returns 0 when the setting can't be read, which gives a window brightness of 0.
            int screenBrightness = getScreenBrightness();
            // 系统亮度为0-255，窗口亮度为0-1
            changeAppBrightness(screenBrightness / 255f);
        }
        // Runs last, so its title colours and back image override any that subclass hooks set
        // earlier in onCreate.
        initTheme();

    }


    @Override
    protected void onResume()
    {
        // On phone terminals, any leftover horizontal scroll of the root view from a slide gesture
        // is cleared before the screen is shown again.
        if (getXiXinApplication().getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PHONE)
        {
            scrollToBack();
        }
        super.onResume();
        clickable = true;
        if (registStatistics)
        {
            // Only runs while statistics are enabled; onPause makes the matching call under the
            // same flag.
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (registStatistics)
        {
            StatService.onPause(this);
        }
    }

    protected boolean isClickable()
    {
        return clickable;
    }

    protected void lockClick()
    {
        clickable = false;
    }

    protected void saveStateCallBack(Bundle saveState)
    {

    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The activity leaves the manager only after the platform's destroy work; isDestroy is
        // raised afterwards.
        removeActivity();
        isDestroy = true;
    }

    protected void registStatistics(boolean isRegistStatistics)
    {
        this.registStatistics = isRegistStatistics;
    }

    public void setUseCommonBG(boolean userCommonbg)
    {
        this.useCommentBG = userCommonbg;
    }

    public XiXinApplication getXiXinApplication()
    {
        // Assumes the application class is XiXinApplication; any other class throws
        // ClassCastException.
        return (XiXinApplication) getApplication();
    }

    @Override
    public void executeDBThread(Runnable run,int priority)
    {
        // Hands the task to the ThreadTask singleton's database executor with the given priority;
        // the two methods below do the same for the other and send-message executors.
        ThreadTask.getInstance().executorDBThread(run, priority);
    }

    @Override
    public void executeOtherThread(Runnable run,int priority)
    {
        ThreadTask.getInstance().executorOtherThread(run, priority);
    }

    public void executeSendmsgThread(Runnable run,int priority){
        ThreadTask.getInstance().executorSendmsgThread(run, priority);
    }

    @Override
    public String getApplicationTag()
    {
        return getXiXinApplication().getAppTag();
    }

    @Override
    public void setTag(String actTag)
    {
        tag = actTag;
    }

    @Override
    public String getTag()
    {
        return tag;
    }

    @Override
    public UserInfo getUserInfo()
    {
        return getXiXinApplication().getUserInfo();
    }

    @Override
    public Activity getActivity(String name, String appTag)
    {
        // Looks up by activity name and app tag; returns null when the manager holds no matching
        // entry.
        XiXinActivityManager.ActivityInfo actInfo = XiXinActivityManager.getInstance().getActivity(name, appTag);
        return actInfo != null ? actInfo.getActivity() : null;
    }

    /**
     * Back-click handler for the title bar; clicks on any view other than the left item are
     * ignored.
     */
    private class OnClick extends XixinOnClickListener
    {
        @Override
        public void avertRepeatOnClick(View v)
        {
            if (v.getId() == titleBar.getLeftId())
            {
                if (mGoBackListener != null)
                {
                    mGoBackListener.goBack();
                }
                else
                {
                    // 点击了后退键，默认是finish
                    finish();
                }
            }
        }
    }

    private void initBackEvent()
    {
        if (titleBar != null)
            titleBar.setBackListener(new OnClick());
    }

    /**
     * With no "GO_BACK_ID" extra the value is -1 and the back bar is hidden. A supplied id becomes
     * the back text, and any exception while setting it, such as an unknown resource, also hides
     * the bar.
     */
    public void initBackText()
    {
        Intent intent = getIntent();
        if (intent == null || titleBar == null)
            return;
        int goBackResId = intent.getIntExtra("GO_BACK_ID", DEF_GO_BACK);
        if (goBackResId == DEF_GO_BACK)
            hideBackBar();
        else
        {
            try
            {
                setBackText(goBackResId);
            }
            catch (Exception e)
            {
                hideBackBar();
            }
        }
    }

    /**
     * This and the other title-bar helpers dereference titleBar directly, which is only set once
     * initContentView has run inside onCreate.
     */
    @Override
    public void hideTitleBar()
    {
        titleBar.setVisibility(View.GONE);
    }

    public void showTitleBar()
    {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setCenterRightTv(int rid)
    {
        titleBar.setCenterRightTv(rid);
    }

    public void setCenterLeftTv(int rid)
    {
        titleBar.setCenterLeftTv(rid);
    }

    public void setCenterRightTvSelect()
    {
        titleBar.setCenterRightTvSelect();
    }

    public void setCenterLeftTvSelect()
    {
        titleBar.setCenterLeftTvSelect();
    }

    public void showCandyTv()
    {
        titleBar.showCandyTv();
    }

    public void hideCandyTv()
    {
        titleBar.hideCandyTv();
    }

    @Override
    public void setTitleText(int resid)
    {
        titleBar.setTitle(resid);
    }

    public void setCenterTilteListener(XixinOnClickListener listener)
    {
        titleBar.setCenterTilteListener(listener);
    }

    public TextView getCenterTitleView()
    {
        // The only title-bar getter here that returns null instead of throwing when titleBar is
        // unset.
        return titleBar != null ? titleBar.getCenterTitleView() : null;
    }

    @Override
    public void setTitleText(String title)
    {
        titleBar.setTitle(title);
    }

    public String getTitleText()
    {
        return titleBar.getTitle();
    }

    public void setMenuTitle(String[] menuArr)
    {
        titleBar.setMenuTitle(menuArr);
    }

    public void setDynamicTitle(String text)
    {
        titleBar.setDynamicTitle(text);
    }

    public void setRightBtnText(String text, int color)
    {
        titleBar.setRightBtnText(text,color);
    }

    public void setMenuListener(RelationMenu.OnSelectChangedListener listener)
    {
        titleBar.setMenuListener(listener);
    }

    public void hideBackBar()
    {
        titleBar.hideBackBar();
    }

    public void showBackBar()
    {
        titleBar.showBackBar();
    }

    @Override
    public void setBackText(int resid)
    {
        titleBar.setBackText(resid);
    }

    public void setCenterImageView(int resid)
    {
        titleBar.setCenterImageView(resid);
    }

    @Override
    public void setBackText(String title)
    {
        titleBar.setBackText(title);
    }

    public void setBackTextSytle(int colorId, int size)
    {
        titleBar.setBackTextSytle(colorId, size);
    }

    public void setMiddleTextListener(XixinOnClickListener listener)
    {
        titleBar.setMiddleTextListener(listener);
    }

    protected void setGoBackListener(GoBackListener listener)
    {
        this.mGoBackListener = listener;
    }

    @Override
    public void showLeftProgressBar(String text)
    {
        titleBar.showLeftProgressBar(text);
    }

    public void hideLeftProgressBa()
    {
        titleBar.hideLeftProgressBar();
    }

    @Override
    public void showMiddleProgressBar(String text)
    {
        titleBar.showMiddleProgressBar(text);
    }

    public boolean isShowMiddleProgressBar()
    {
        return titleBar.isShowMiddleProgressBar();
    }

    public void hideMiddleProgressBar()
    {
        titleBar.hideMiddleProgressBar();
    }

    @Override
    public void showRightProgressBar(String text)
    {
        titleBar.showRightProgressBar(text);
    }

    public void hideRightProgressBar()
    {
        titleBar.hideRightProgressBar();
    }

    @Override
    public void setRightBtnText(int resid)
    {
        titleBar.setRightBtnText(resid);
    }

    public void setRightBtnEnable(boolean enable)
    {
        titleBar.setRightBtnEnable(enable);
    }

    @Override
    public void setRightBtnListener(XixinOnClickListener listener)
    {
        titleBar.setRightBtnListener(listener);
    }

    public void setRightBtnClickable(boolean clickable)
    {
        titleBar.setRightBtnClickable(clickable);
    }

    public void setRightImgListener(XixinOnClickListener listener)
    {
        titleBar.setRightImgListener(listener);
    }

    @Override
    public void setRightBtnBG(Drawable drawable)
    {
        titleBar.setRightBtnBG(drawable);
    }

    @Override
    public void setRightBtnBG(int resId)
    {
        titleBar.setRightBtnBG(resId);
    }

    public void setRightImg(int resId)
    {
        titleBar.setRightImg(resId);
    }

    public void setTitleBarBg(Drawable drawable)
    {
        titleBar.setTitleBarBg(drawable);
    }

    public void setTitleBarBg(int resId)
    {
        titleBar.setTitleBarBg(resId);
    }

    public void setTitleBarColor(int colorId)
    {
        titleBar.setTitleBarColor(colorId);
    }

    @Override
    public void setRightBtnText(CharSequence text)
    {
        titleBar.setRightBtnText(text);
    }

    public void setTitleStyle(int colorId, int size)
    {
        titleBar.setTitleStyle(colorId, size);
    }

    public void showRightBtn()
    {
        titleBar.showRightBtn();
    }

    public void hideRightBtn()
    {
        titleBar.hideRightBtn();
    }

    public void setBackImage(String resid)
    {
        titleBar.setBackImage(resid);
    }

    public void setBackImage(int resid)
    {
        titleBar.setBackImage(resid);
    }

    public View getBackImage()
    {
        return titleBar.getBackImage();
    }

    public void hideSoftInput(View view)
    {
        // Does nothing when the view or the input service is null; showSoftInput below has no such
        // guards.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showSoftInput(View view)
    {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public int getLeftId()
    {
        return titleBar.getLeftId();
    }

    public int getCenterId()
    {
        return titleBar.getCenterId();
    }

    public int getRightId()
    {
        return titleBar.getRightId();
    }

    public TitleBar getTitleBar()
    {
        return titleBar;
    }

    public void setTitlebarType(int type)
    {
        titleBar.setTitlebarType(type);
    }

    public void hideRightIndicateText()
    {
        titleBar.hideRightIndicateText();
    }

    public void showRightIndicateText()
    {
        titleBar.showRightIndicateText();
    }

    public void setIndicateText(int conut)
    {
        titleBar.setIndicateText(conut);
    }

    public XiXinActivityManager.ActivityInfo getActivityInfo_2()
    {
        // Lazily builds the record so callers before onCreate still get one; onCreate then
        // rebuilds it unconditionally.
        if (actInfo == null)
            initActivityInfo();
        return actInfo;
    }

    private void initContentView()
    {
        titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
        netRl = (RelativeLayout) findViewById(R.id.late_tip);
        mainContainer = ((FrameLayout) findViewById(R.id.activity_base_content));
        // Inflates the subclass layout as mainContainer's child 0, so that layout must have a root
        // view.
        LayoutInflater.from(this).inflate(setView(), mainContainer);
        ViewGroup rl = (ViewGroup) findViewById(R.id.activity_base_container);
        // Moves the subclass root's background onto the outer container so it also spans the title
        // bar, then clears it on the root to avoid painting it twice.
        rl.setBackgroundDrawable(mainContainer.getChildAt(0).getBackground());
        mainContainer.getChildAt(0).setBackgroundDrawable(null);
        mLoadingRl = (RelativeLayout) findViewById(R.id.activity_base_loading_rl);
        mLoadingIv = (SimpleDraweeView) findViewById(R.id.activity_base_loading_iv);
        mLoadingTv = (TextView) findViewById(R.id.activity_base_loading_tv);
        controller.setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.loading_gif));
        mLoadingIv.setController(controller.build());
    }

    protected void setLoadingVisibility(String loadtv)
    {
        // Shows the overlay with caller text; the no-argument overload uses the shared "loading"
        // string.
        mLoadingTv.setText(loadtv);
        mLoadingRl.setVisibility(View.VISIBLE);
    }

    protected void setLoadingVisibility()
    {
        mLoadingTv.setText(R.string.libs_listview_header_hint_loading);
        mLoadingRl.setVisibility(View.VISIBLE);
    }

    protected void setLoadingGone()
    {
        mLoadingRl.setVisibility(View.GONE);
    }

    private void initActivityInfo()
    {
        // Captures this activity together with the current tag; the animation flag is copied now,
        // so later changes to it are not seen.
        actInfo = new XiXinActivityManager.ActivityInfo(this, tag);
        actInfo.setNeedActivityAniamtion(isNeedLowerActivityAniamtion);
    }

    private void addActivity()
    {
        XiXinActivityManager.getInstance().addActivity(actInfo);
    }

    private void removeActivity()
    {
        XiXinActivityManager.getInstance().removeActivity(actInfo);
    }

    protected void preCreate()
    {

    }

    /**
     * Public so callers can re-run it when connectivity changes; it reads NetworkUtils.isOnline at
     * the moment of the call.
     */
    public void showOrHideNetTip()
    {
        if (isShowNetRl)
        {
            if (NetworkUtils.isOnline())
            {
                netRl.setVisibility(View.GONE);
            }
            else
            {
                netRl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initNetTipClick()
    {
        netRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the offline tip sends the user to Wi-Fi settings.
                ActivityJumpManager.jumpToWifiSetting(BaseActivity.this);
            }
        });
    }

    public void showToastError(int resId)
    {
        // All six toast helpers show long error, success or alert toasts only while the activity
        // is not destroyed; makeText_3 takes a resource id and makeText_2 a string.
        if (!isDestroy)
            CWToast.makeText_3(this, resId, Toast.LENGTH_LONG).setToastType(
                    CWToast.TOAST_TYPE_ERROR).show();
    }

    public void showToastError(String msg)
    {
        if (!isDestroy)
            CWToast.makeText_2(this, msg, Toast.LENGTH_LONG).setToastType(
                    CWToast.TOAST_TYPE_ERROR).show();
    }

    public void showToastSuccess(int resId)
    {
        if (!isDestroy)
            CWToast.makeText_3(this, resId, Toast.LENGTH_LONG).setToastType(
                    CWToast.TOAST_TYPE_SUCCESS).show();
    }

    public void showToastSuccess(String msg)
    {
        if (!isDestroy)
            CWToast.makeText_2(this, msg, Toast.LENGTH_LONG).setToastType(
                    CWToast.TOAST_TYPE_SUCCESS).show();
    }

    public void showToastAlert(int resId)
    {
        if (!isDestroy)
            CWToast.makeText_3(this, resId, Toast.LENGTH_LONG).setToastType(
                    CWToast.TOAST_TYPE_ALERT).show();
    }

    public void showToastAlert(String msg)
    {
        if (!isDestroy)
            CWToast.makeText_2(this, msg, Toast.LENGTH_LONG)
                    .setToastType(CWToast.TOAST_TYPE_ALERT).show();
    }

    @Override
    public void startActivity(Intent intent)
    {
        // All four start overrides go through checkSource; a rejected intent starts nothing, and
        // only startActivityIfNeeded reports it by returning false.
        if (checkSource(intent))
            super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        if (checkSource(intent))
            super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode)
    {
        if (checkSource(intent))
            super.startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode)
    {
        if (checkSource(intent))
            return super.startActivityIfNeeded(intent, requestCode);
        return false;
    }

    public void setValideSource(boolean valide)
    {
        this.valideSource = valide;
    }

    public boolean isValideSource()
    {
        return this.valideSource;
    }

    private boolean checkSource(Intent intent)
    {

        boolean booleanExtra = false;
        if (valideSource)
        {
            // Example: an intent built without the extra yields false and the start is dropped
            // with a log line; with validation turned off through setValideSource(false), every
            // intent passes. The intent must be non-null while validation is on.
            booleanExtra = intent.getBooleanExtra("INTENT_FLAG_SOURCE", false);
            if (!booleanExtra)
            {
                Log.e("debug", "base:activity启动来源不正确，请使用ActivityJumpManager");
            }

        }
        else
        {
            booleanExtra = true;
        }
        return booleanExtra;
    }

    private void queryAppInfo(Intent intent)
    {
        PackageManager pm = this.getPackageManager(); // 获得PackageManager对象
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(pm));
        // Each matching activity is read for its name, package, label and icon, and a launch
        // intent is built for it; the results are only printed.
        for (ResolveInfo reInfo : resolveInfos)
        {
            String activityName = reInfo.activityInfo.name; // 获得该应用程序的启动Activity的name
            String pkgName = reInfo.activityInfo.packageName; // 获得应用程序的包名
            String appLabel = (String) reInfo.loadLabel(pm); // 获得应用程序的Label
            System.out.println("================" + reInfo.activityInfo.applicationInfo.className);
            Drawable icon = reInfo.loadIcon(pm); // 获得应用程序图标
            // 为应用程序的启动Activity 准备Intent
            Intent launchIntent = new Intent();
            launchIntent.setComponent(new ComponentName(pkgName,
                    activityName));
            // 创建一个AppInfo对象
            AppInfo appInfo = new AppInfo();
            System.out.println(appLabel + " activityName---" + activityName + " pkgName---" + pkgName);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean consume = false;
        try
        {
            // The finish handler gets the first look at every touch; only when it declines does
            // normal view dispatch run.
            if (finishHandler != null && finishHandler.dispatcheOntouchEvent(ev))
                consume = true;
            else
            {
                consume = super.dispatchTouchEvent(ev);
            }

        }
        catch (Exception e)
        {
            // Any exception during dispatch is printed and the event is reported as not consumed.
            e.printStackTrace();
        }
        return consume;
    }

    protected void observerTitleBar()
    {
        // The listener removes itself on its first global layout, so observeredTitleBar is called
        // once, with the title bar's measured height.
        getTitleBar().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int height = getTitleBar().getMeasuredHeight();
                ViewUtils.removeOnGlobalLayoutListener(getTitleBar().getViewTreeObserver(), this);
                observeredTitleBar(height);
            }
        });
    }

    /**
     * Subclass hook that receives the title bar's measured height after its first layout.
     */
    protected void observeredTitleBar(int height)
    {

    }

    @Override
    public void finish()
    {
        Log.i("BaseActivity", "finish()");
        // recycleResource runs on every finish() call, before the choice between the handler path
        // and the direct finish.
        recycleResource();
        // While the manager is closing all activities, the handler is skipped and the activity
        // finishes directly.
        if (finishHandler != null && !XiXinActivityManager.getInstance().isKillAll())
        {
            finishHandler.finishActivity();
        }
        else
            super.finish();
    }

    /**
     * Reaches Activity.finish directly, bypassing recycleResource and finishHandler.
     */
    public void finishActivity()
    {
        Log.i("BaseActivity", "finishActivity()");
        super.finish();
    }

    public void scrollToBack()
    {
        // Assumes the first child of the content view, the root of activity_base, is a
        // RootViewGroup; any other root throws ClassCastException.
        View view = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        RootViewGroup rootView = (RootViewGroup) view;

        if (rootView.getScrollX() != 0)
        {
            rootView.scrollTo(0, 0);

        }
    }

    private void clearViewPressed(ViewGroup group)
    {
    }

    protected void setNeedLowerActivityAnimation(boolean isNeedActivityAniamtion)
    {
        this.isNeedLowerActivityAniamtion = isNeedActivityAniamtion;
    }

    @Override
    public void activityAnimationFinish()
    {

    }

    @Override
    public void activityAnimationComplete()
    {

    }

    @Override
    public void activityAnimationReBack()
    {
        clearViewPressed(mainContainer);
    }

    @Override
    public void activityAnimationFirstOpen()
    {

    }

    public void setActivityCanMoveHandler(ActFinishHandler.ActivityCanMoveHandler activityCanMoveHandler)
    {
        if (finishHandler != null)
            finishHandler.setActivityCanMoveHandler(activityCanMoveHandler);
    }

    public void setTouchAbleOnlyLeft()
    {
        // Restricts the handler's touch area to a strip 20 dp wide on the left edge.
        if (finishHandler != null)
            finishHandler.setLeftTouchAbleWidth(DeviceUtils.dip2px(20));
    }

    /**
     * Gives the finish handler the previous activity's root view; it does nothing when either the
     * handler or the parent activity is null.
     */
    public void setLowerRootView(Activity fatherActivity)
    {
        if (finishHandler == null || fatherActivity == null)
            return;
        RootViewGroup fatherRootView = null;
        View view = ((ViewGroup) fatherActivity.findViewById(android.R.id.content)).getChildAt(0);
        fatherRootView = (RootViewGroup) view;
        if (fatherRootView != null)
            finishHandler.setmLowerRootView(fatherRootView);
    }

    public void setMiddleTextOnDoubleClick()
    {
        titleBar.setMiddleTextOnDoubleClick(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // A double tap on the title's middle text walks mainContainer and scrolls every
                // scrollable child back to its top.
                scrollToTop(mainContainer);
            }
        });
    }

    public void setTitleTextColor(int color)
    {
        // Applies the same colour to the title text and the right-hand text.
        titleBar.setTitleTextColor(color);
        titleBar.setRightTextColor(color);
    }

    public void setCenterLeftTvColor(int rid)
    {
        titleBar.setCenterLeftColor(rid);
    }

    public void setCenterRightTvColor(int color)
    {
        titleBar.setCenterRightTvColor(color);
    }

    public void setmAvatarImg(String url)
    {
        titleBar.setmAvatarImg(url);
    }

    public SimpleDraweeView getmAvatarImg()
    {
        return titleBar.getmAvatarImg();
    }

    public void setAvatarClickListener(XixinOnClickListener clickListener)
    {
        titleBar.setAvatarClickListener(clickListener);
    }

    public void setBackImg(int rid)
    {
        titleBar.setBackImg(rid);
    }

    public boolean isSoftInputShow()
    {
        View viewById = this.getWindow().findViewById(android.R.id.content);
        CWLog.i("softinput", viewById.getHeight() + "+++++++++" + viewById.getTop() + "+++++++++" + viewById.getBottom());
        // Treats the content view ending above the screen bottom as the keyboard being open; for
        // example, a bottom of 1200 on a 1920-pixel screen returns true.
        return viewById.getBottom() != DeviceUtils.getScreenHeight();
    }

    public void setIsShowNetRl(boolean isShow)
    {
        this.isShowNetRl = isShow;
    }

    public void blurBitmap()
    {
        // After 100 ms, takes a screenshot, stores a copy blurred with radius 50, and recycles the
        // screenshot. The Handler is bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                Bitmap bitmap = Blur.takeScreenShot(BaseActivity.this);
                blurBitmap = Blur.fastblur(BaseActivity.this, bitmap, 50);
                bitmap.recycle();
            }
        }, 100);


    }

    public void blurBitmap(int delayMillis)
    {
        // Same blur as above, but with a caller-chosen delay.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                blurBitmap = Blur.fastblur(BaseActivity.this, Blur.takeScreenShot(BaseActivity.this), 50);
            }
        }, delayMillis);


    }

    public int getScreenBrightness()
    {
        int value = 0;
        ContentResolver cr = this.getContentResolver();
        try
        {
            // The system value ranges over 0–255; a missing setting or any other failure leaves
            // the result at 0.
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Exception e)
        {
        }
        return value;
    }


    /**
     * 根据屏幕亮度值改变窗口亮度.0最暗.1最亮
     *
     * @param value
     */
    public void changeAppBrightness(float value)
    {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = value;
        window.setAttributes(lp);
    }

    protected void initTheme()
    {
        // A non-empty theme top colour, for example "#3F51B5", selects white title text and that
        // bar colour; an empty or missing one selects the gray-on-white default.
        String topColor = "";
        if (getUserInfo() != null)
        {
            if (getUserInfo().getTheme() != null)
                topColor = getUserInfo().getTheme().getTopColor();
        }
        if (!TextUtils.isEmpty(topColor))
        {
            setTitleTextColor(R.color.white);
            setCenterLeftTvColor(R.drawable.title_bar_text_selector);
            setCenterRightTvColor(R.drawable.title_bar_text_selector);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            titleBar.setTitleBarColor(Color.parseColor(topColor));
            // Tells subclasses which theme was applied: false with the colour string, or true with
            // "" for the default.
            setUserTheme(false, topColor);
            if (isShowBackImg)
            {
                titleBar.setBackImg(R.drawable.go_back_normal1);
            }
            titleBar.setBackTextSytle(R.color.white,0);
        }
        else
        {
            setTitleTextColor(R.color.gray333);
            setCenterLeftTvColor(R.drawable.title_bar_title_selector1);
            setCenterRightTvColor(R.drawable.title_bar_title_selector1);
            titleBar.setTitleBarColor(getResources().getColor(R.color.white));
            setUserTheme(true, "");
            if (isShowBackImg)
            {
                titleBar.setBackImg(R.drawable.go_back_normal);
            }
            titleBar.setBackTextSytle(R.color.gray333, 0);

        }
    }
    /**
     * Hook invoked from initTheme with the chosen theme.
     */
    protected void setUserTheme(boolean isDefault, String topColor)
    {

    }
    public void setShowBackImg(boolean showBackImg)
    {
        this.isShowBackImg = showBackImg;
    }

    protected void popupInputMethodWindow(final View view,final boolean show)
    {

        // Posting with zero delay runs the change after the current main-thread message, for
        // example once the view has been laid out or focused.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show)
                {
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
                else
                {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, 0);
    }

    public void showToBuyCandyDialog()
    {
        if (!isDestroy)
        {
            // Built once and cached, not cancelable, and reused on later calls.
            if (buyCandyDialog == null)
            {
                buyCandyDialog = new CWDialog(this, false, false, false);
                View payment = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
                TextView tvTitleDialog = (TextView) payment.findViewById(R.id.tv_title_dialog);
                TextView tvContentDialog = (TextView) payment.findViewById(R.id.tv_content_dialog);
                TextView tvOk = (TextView) payment.findViewById(R.id.tv_ok);
                TextView tvCancel = (TextView) payment.findViewById(R.id.tv_cancel);
                buyCandyDialog.setContentView(payment, true);
                buyCandyDialog.setCancelable(false);
                tvContentDialog.setText("糖果余额不足，是否购买糖果？");
                tvCancel.setOnClickListener(new XixinOnClickListener()
                {
                    @Override
                    public void avertRepeatOnClick(View v)
                    {
                        buyCandyDialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new XixinOnClickListener()
                {
                    @Override
                    public void avertRepeatOnClick(View v)
                    {
                        // Dismisses the dialog and then calls the static jump method through
                        // reflection, passing this activity and R.string.space. Any lookup or call
                        // failure is printed, and the dialog stays dismissed.
                        buyCandyDialog.dismiss();
                        try
                        {
                            Class packclass = Class.forName(BaseActivity.packageStudyJumpManager);
                            if (packclass != null)
                            {
                                // The method must match the name and the parameters (Activity,
                                // int) exactly, or getMethod throws NoSuchMethodException.
                                Method jumpShareBrowser = packclass.getMethod("jumtToCandyHomeActivity", Activity.class, int.class);
                                jumpShareBrowser.invoke(packclass, BaseActivity.this, R.string.space);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            buyCandyDialog.show();
        }
    }

    public void showToBuyMoneyDialog()
    {
        if (!isDestroy)
        {
            // Same lazy, non-cancelable pattern as the candy dialog, with its own cached instance.
            if (moneyDialog == null)
            {
                moneyDialog = new CWDialog(this, false, false, false);
                View payment = LayoutInflater.from(this).inflate(R.layout.dialog_ok_cancel_view, null);
                TextView tvOk = (TextView) payment.findViewById(R.id.tv_ok);
                TextView tvCancel = (TextView) payment.findViewById(R.id.tv_cancel);
                TextView tvContentDialog = (TextView) payment.findViewById(R.id.tv_content_dialog);
                moneyDialog.setContentView(payment, true);
                moneyDialog.setCancelable(false);
                tvContentDialog.setText("零钱余额不足，是否前往充值？");
                tvCancel.setOnClickListener(new XixinOnClickListener()
                {
                    @Override
                    public void avertRepeatOnClick(View v)
                    {
                        moneyDialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new XixinOnClickListener()
                {
                    @Override
                    public void avertRepeatOnClick(View v)
                    {
                        moneyDialog.dismiss();
                        try
                        {
                            Class packclass = Class.forName(BaseActivity.packageWalletJumpManager);
                            if (packclass != null)
                            {
                                // The target must take (Activity, int, int, UserInfo); the call
                                // passes this activity, R.string.space, 0 and the current user
                                // info.
                                Method jumpShareBrowser = packclass.getMethod("jumpToRechargeMoneyActivity",
                                        Activity.class, int.class, int.class, UserInfo.class);
                                jumpShareBrowser.invoke(packclass, BaseActivity.this, R.string.space, 0, BaseActivity.this.getUserInfo());
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            moneyDialog.show();
        }
    }
}
