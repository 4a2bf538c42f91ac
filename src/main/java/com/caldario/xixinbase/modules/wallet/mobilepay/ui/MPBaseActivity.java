/*
 * Base screen that fixes the setup order for payment screens and can wire a shared title bar.
 * onCreate runs preCreate, sets the view from setView, and then, unless the title bar is
 * forbidden, finds the back button and title, attaches the back click handler and applies the
 * GO_BACK extra and any buffered title text. Only after that does it call the subclass hooks
 * findViews, initEvent, init and loadData. The back button either calls a registered
 * GoBackListener or finishes the screen.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.xixinbase.modules.wallet.mobilepay.view.TitleBar;
import com.caldario.xixinbase.i.GoBackListener;

public abstract class MPBaseActivity extends Activity {

    // 返回按钮，可以设置显示不同的文字，即用此常量GO_BACK，值为HIDE_GOBACK_ID(-2),SHOW_GOBACK_ID(1)或资源ID，如：R.string.goback
    public static final String GO_BACK = "GO_BACK";
    /**
     * Any GO_BACK value other than these two, and other than -1, is passed to setText(int) as a
     * string resource id.
     */
    public static final int HIDE_GOBACK_ID = -2;
    public static final int SHOW_GOBACK_ID = 1;
    
    /** 设置TitleBar的返回 */
    private GoBackListener mGoBackListener;

    /**
     * Must be set before onCreate checks it, for example in preCreate as PayResultActivity does;
     * setting it later changes nothing, because the title bar setup has already run or been
     * skipped.
     */
    protected boolean fororbiddenTitleBar;
    protected Button goBack;
    protected MarqueeTextView title;
    private CharSequence titleBarText;

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // preCreate runs before super.onCreate and before the content view exists, so it can read
        // intent extras or forbid the title bar before any setup reads the flag.
        preCreate();
        super.onCreate(savedInstanceState);

        setContentView(setView());
        // The title bar is wired before the subclass hooks run, so a setTitleBarText call from
        // init goes straight to the view.
        if (!fororbiddenTitleBar) {

            baseFindViews();
            baseInitEvent();
            baseInit();
        }

        findViews();
        initEvent();
        init();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void preCreate() {

    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /** 隐藏键盘 */
    protected void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置布局
     * 
     * @return
     * 
     */
    protected abstract View setView();

    /**
     * 初始化控件
     * 
     * 
     */
    private void baseFindViews() {
        goBack = (Button) findViewById(TitleBar.goBack);
        title = (MarqueeTextView) findViewById(TitleBar.title);
    }

    protected abstract void findViews();

    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks are matched by view id, so only TitleBar.goBack reacts; a registered listener
            // replaces the default finish().
            if (v.getId() == TitleBar.goBack) {
                if(mGoBackListener!=null)
                	mGoBackListener.goBack();
                else
                	finish();
            }
        }
    };

    /**
     * 初始化事件
     * 
     * 
     */
    private void baseInitEvent() {

        if (goBack != null) {
            goBack.setOnClickListener(new OnClick());
        }
    }

  

    protected abstract void initEvent();

    /**
     * 初始化参数
     * 
     * 
     */
    private void baseInit() {
        // onCreate calls this only when the title bar is not forbidden, so the flag is always
        // false here and the log fires whenever either view is missing from the layout.
        if ((title == null || goBack == null) && !fororbiddenTitleBar) {
            CWLog.e("debug", "没有引入布局title_bar.xml");
        }

        Intent mIntent = getIntent();
        if (mIntent != null && goBack != null) {
            // A missing extra defaults to 1, the show case. For example, -2 or -1 hides the
            // button, 1 shows the text 返回, and R.string.goback shows that resource's text.
            int goBackResId = mIntent.getIntExtra(GO_BACK, 1);
            if (goBackResId == HIDE_GOBACK_ID || goBackResId == -1) {
                goBack.setVisibility(View.GONE);
            } else {
                if (goBackResId != SHOW_GOBACK_ID) {
                    goBack.setText(goBackResId);
                }else{
                    goBack.setText("返回");
                }
            }
        }
        
        // Applies text set before the views were found, only when the title view exists.
        if(titleBarText != null && title != null) {
        	title.setText(titleBarText);
        }
    }
    
    
    /**
     * 设置返回监听(即覆写返回事件)
     * 
     * @param goBackListener
     * 
     * 
     */
    protected void setGoBackListener(GoBackListener goBackListener){
    	this.mGoBackListener = goBackListener;
    }
    

    /** 设置头部文本 */
    protected void setTitleBarText(String text) {
    	if(title != null)
    		title.setText(text);
    	else
    		this.titleBarText = text;
    }

    protected abstract void init();

    /**
     * 加载数据
     * 
     * 
     */
    protected abstract void loadData();

    
    
    public boolean isForbiddenTitleBar() {
        return fororbiddenTitleBar;
    }

    /** 设置禁用公共头部 */
    public void setForbiddenTitleBar(boolean isForbiddenTitleBar) {
        this.fororbiddenTitleBar = isForbiddenTitleBar;
    }

    /**
     * 显示错误提示
     * @param msgId
     */
    public void showError(int msgId) {
        // Toast type 0 is used for errors; showAlert uses 1 and showSuccess uses 2, and each has a
        // resource-id overload and a string overload.
        CWToast.makeText_3(this,msgId, Toast.LENGTH_LONG)
        .setToastType(0).show();
    }
    
    /**
     * 显示错误提示
     * @param msg
     */
    public void showError( String msg) {
        CWToast.makeText_2(this, msg, Toast.LENGTH_LONG)
                .setToastType(0).show();
    }

    /**
     * 显示成功提示
     * @param msgId
     */
    public void showSuccess(int msgId) {
        CWToast.makeText_3(this, msgId, Toast.LENGTH_LONG)
                .setToastType(2).show();
    }
    
    /**
     * 显示成功提示
     * @param msg
     */
    public void showSuccess(String msg) {
        CWToast.makeText_2(this, msg, Toast.LENGTH_LONG)
                .setToastType(2).show();
    }

    /**
     * 显示警告提示
     * @param molgId
     */
    public void showAlert(int molgId) {
        CWToast.makeText_3(this, molgId, Toast.LENGTH_LONG)
                .setToastType(1).show();
    }
    
    /**
     * 显示警告提示
     * @param msg
     */
    public void showAlert(String msg) {
        CWToast.makeText_2(this, msg, Toast.LENGTH_LONG)
                .setToastType(1).show();
    }

  

}
