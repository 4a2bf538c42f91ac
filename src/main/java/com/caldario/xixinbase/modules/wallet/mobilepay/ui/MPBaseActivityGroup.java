/*
 * Title-bar base like MPBaseActivity, but built on ActivityGroup so it can host child activities.
 * Its onCreate runs in a different order: after preCreate and setView it runs findViews,
 * initEvent, init and loadData first. Only then, unless the title bar is forbidden, does it find
 * the title views, attach the back handler and apply the GO_BACK extra and the buffered title
 * text.
 */
package com.caldario.xixinbase.modules.wallet.mobilepay.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.MarqueeTextView;
import com.caldario.xixinbase.modules.wallet.mobilepay.view.TitleBar;
import com.caldario.xixinbase.i.GoBackListener;

public abstract class MPBaseActivityGroup extends ActivityGroup {

	//返回按钮，可以设置显示不同的文字，即用此常量GO_BACK，值为HIDE_GOBACK_ID(-2),SHOW_GOBACK_ID(1)或资源ID，如：R.string.goback
    public static final String GO_BACK ="GO_BACK";
    public static final int HIDE_GOBACK_ID =-2;
    public static final int SHOW_GOBACK_ID =1;
    
    private GoBackListener mGoBackListener;

    private boolean hasAddActivity =true;

	public void setHasAddActivity(boolean hasAdd) {
		this.hasAddActivity = hasAdd;
	}
	
	
	/**
	 * It is read once, at the end of onCreate, so preCreate or any subclass hook can still set it.
	 */
	protected boolean fororbiddenTitleBar;
	protected Button goBack;
	protected MarqueeTextView title;
	/**
	 * Holds title text set by the subclass hooks, which run before the title view is found;
	 * baseInit later copies it into the view.
	 */
	private CharSequence titleBarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	preCreate();
        super.onCreate(savedInstanceState);

        setContentView(setView());
        
        // These hooks run before baseFindViews, so goBack and title are still null inside them;
        // setTitleBarText called from init only buffers its text.
        findViews();
    	initEvent();
    	init();
    	loadData();
    	
        if(!fororbiddenTitleBar){
        	
        	baseFindViews();
        	baseInitEvent();
        	baseInit();
        }
        
    }
    public void preCreate() {
	
    }

    /**
     * 设置布局
     *
     * @return
     */
    protected abstract View setView();

    /**
     * 加载数据
     *
     * 
     */
    protected abstract void loadData();

    /**
     * 初始化参数
     *
     * 
     */
    protected abstract void init();
    /**
     * 初始化事件
     *
     * 
     */
    protected abstract void initEvent();

    /**
     * 初始化控件
     *
     * 
     */
    protected abstract void findViews();


    /** 隐藏键盘*/
	protected void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	  }
	/**
     * 初始化控件
     *
     * 
     */
    private void baseFindViews() {
    	goBack = (Button) findViewById(TitleBar.goBack);
    	title = (MarqueeTextView) findViewById(TitleBar.title);
    }
    /*
  	 *  设置返回键值
  	 */
    private class OnClick implements View.OnClickListener{
    	
  		@Override
  		public void onClick(View v) {
  			
  			// The listener field is read at click time, so a listener set in initEvent, before
  			// this handler is attached, still takes effect.
  			if (v.getId() == TitleBar.goBack)
  			{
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

   

	/**
     * 初始化参数
     *
     * 
     */
    private void baseInit() {
    	// The flag is always false when this runs, so the log fires whenever the layout lacks
    	// either title view.
    	if ((title == null || goBack == null) && !fororbiddenTitleBar) {
    		CWLog.e("debug", "没有引入布局title_bar.xml");
    	}

    	Intent mIntent = getIntent();
    	if (mIntent != null && goBack != null) {
    		// Same rule as MPBaseActivity: -2 or -1 hides the button, 1 or a missing extra shows
    		// 返回, and any other value is used as a string resource id.
    		int goBackResId = mIntent.getIntExtra(GO_BACK, SHOW_GOBACK_ID);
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
        
        // Applies buffered text only when the title view exists.
        if(titleBarText != null && title != null) {
        	title.setText(titleBarText);
        }
    }
    
   /**
    * 设置返回点击时的回调接口
    * 
    * @param goBackListener 
    */
    protected void setGoBackListener(GoBackListener goBackListener){
    	this.mGoBackListener = goBackListener;
    }

    /** 设置头部文本 */
    protected void setTitleBarText(String text) {
    	// When this is called from init, before baseFindViews, it only stores the text.
    	if(title != null)
    		title.setText(text);
    	else
    		this.titleBarText = text;
    }

    public boolean isForbiddenTitleBar() {
        return fororbiddenTitleBar;
    }

    /** 设置禁用公共头部 */
    public void setForbiddenTitleBar(boolean isForbiddenTitleBar) {
        this.fororbiddenTitleBar = isForbiddenTitleBar;
    }
}
