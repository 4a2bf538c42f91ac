/*
 * A lighter search panel with only an input, a clear icon and one button. It uses the same
 * trimmed-text watcher, key queue and background thread as the larger panel to drive a
 * SearchListener. The button starts hidden and appears with the search label once text is entered,
 * unless setCancelBtn(true) was called; its label decides whether a click searches or cancels.
 * Empty text clears the queue, asks the listener to clean results and relabels the button to
 * cancel.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SearchPanel2 extends LinearLayout {
	private EditText inputEt;
	private Button cancelBtn;

	private ImageView clearIv;
	private AlphaAnimation inAlphaAnimation;
	private AlphaAnimation outAlphaAnimation;
	private final int duration = 200;
	protected BlockingQueue<String> mSearchKey;
	protected boolean mIsRunningQeuryTask;
	private SearchListener searchListener;

	private Thread searchTask;
	private String keyWords;
	
	private boolean isChangingSearch = false;
	private boolean isCancelBtn = false;

	public SearchPanel2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSearchKey = new LinkedBlockingQueue<String>();

		findView();
		initEvent();
	}

	private void findView() {
		View.inflate(getContext(), R.layout.widget_search_panel2, this);
		this.cancelBtn = ((Button) findViewById(R.id.search_panel_btn));
		// Stays hidden until text is entered.
		this.cancelBtn.setVisibility(View.GONE);
		this.clearIv = ((ImageView) findViewById(R.id.search_panel_delete_iv));
		this.inputEt = ((EditText) findViewById(R.id.search_panel_search_et));

	}

	public void cancelSearch(){
		// The watcher runs on this empty text, relabelling the button to cancel before it is
		// hidden here.
		inputEt.setText("");
		this.cancelBtn.setVisibility(View.GONE);
	}
	
	private void initEvent() {
		this.inputEt.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						return false;
					}
				});

		this.inputEt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				keyWords = s.toString().trim();

				if ("".equals(keyWords)) {
					clearIv.setVisibility(View.GONE);
					// Lowering the flag lets a running SearchTask exit once its blocking take next
					// returns.
					mIsRunningQeuryTask = false;
					mSearchKey.clear();

					if (searchListener != null) {
						searchListener.cleanResult();
					}

					onResumeStatus();
				} else {
					clearIv.setVisibility(View.VISIBLE);
					if(!isCancelBtn){
						cancelBtn.setVisibility(View.VISIBLE);
						cancelBtn.setText(R.string.search);
					}
                    if (isChangingSearch) {
					    mIsRunningQeuryTask = true;
					    startSearch(mIsRunningQeuryTask);
					    mSearchKey.offer(keyWords);
                    }
				}
			}
		});
		this.cancelBtn.setOnClickListener(new XixinOnClickListener() {
			public void avertRepeatOnClick(View v) {
				// A cancel-labelled click notifies the listener and clears the input; any other
				// label passes the current trimmed keywords to the listener on the UI thread.
				if (getContext().getString(R.string.cancel) .equals(cancelBtn.getText().toString())) {
					if(searchListener != null){
						searchListener.cancelSearch();
					}
					if(!isCancelBtn){
						cancelBtn.setVisibility(View.GONE);
					}
					cancelSearch();
				} else {
					if (searchListener != null) {
						searchListener.search(keyWords);
					}
				}

			}
		});
		this.clearIv.setOnClickListener(new XixinOnClickListener() {
			public void avertRepeatOnClick(View v) {
				// Clearing fires the watcher's empty branch first; the button is then hidden
				// unless setCancelBtn(true) was set.
				inputEt.setText("");
				if(!isCancelBtn){
					cancelBtn.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 设置能否连续搜索
	 * @param isChanging
	 */
	public void setChangingSearch(boolean isChanging){
		this.isChangingSearch = isChanging;
	}
	/**
	 * 设置按钮显示
	 */
	public void setCancelBtn(boolean isCancelBtn) {
		this.isCancelBtn = isCancelBtn;
	}
	
	private void startSearch(boolean isQeuryTask) {
		// A finished Thread cannot be restarted; the exception from start is caught below and the
		// field cleared, so a later call creates a new SearchTask.
		if (searchTask == null) {
			searchTask = new SearchTask();
		}
		try {
			if (!searchTask.isAlive())
				searchTask.start();
		} catch (Exception e) {
			CWLog.e("SearchPanel2", "searchTask start Exception");
			searchTask = null;
		}
	}

	/**
	 * Clears the loop flag and interrupts a thread waiting in take so that it ends; with
	 * continuous search on, the next non-empty edit starts a new thread.
	 */
	public void stopSearch() {
		this.mIsRunningQeuryTask = false;
		if (searchTask != null) {
			try {
				searchTask.interrupt();
			} catch (Exception e) {
				CWLog.e("SearchPanel2", "searchTask interrupt Exception");
			}
		}
		searchTask = null;
	}

	public Button getSearchBtn(){
		return cancelBtn;
	}
	
	public EditText getSearchEditText() {
		return this.inputEt;
	}

	/**
	 * Only the label changes here; this panel has no cover or result views to toggle.
	 */
	public void onResumeStatus() {
		this.cancelBtn.setText(R.string.cancel);
    }

	public void setSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}

	private void initCoverOutAlphaAnim() {
		this.outAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		this.outAlphaAnimation.setDuration(duration);
		this.outAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
	}
	private void initCoverInAlphaAnim() {
		// Fades in over duration milliseconds and, at its end, focuses the input and shows the
		// keyboard.
		this.inAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		this.inAlphaAnimation.setDuration(duration);
		this.inAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						requestInputFocus();
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
	}
	
	public void requestInputFocus(){
		inputEt.requestFocus();
		Utils.showKeyBoard(getContext());
	}
	
	private class SearchTask extends Thread {
		private SearchTask() {
		}

		public void run() {
			while (mIsRunningQeuryTask)
				try {
					String inputInfo = mSearchKey.take();
					// Searches only when no more than one newer key is still queued, which drops
					// stale keys while typing fast; the listener runs on this worker thread.
					if (mSearchKey.size() <= 1 && searchListener != null) {
						searchListener.search(inputInfo);
					}
				} catch (Exception e) {
					CWLog.e("SearchPanel2", "searchTask search Exception");
					mSearchKey.clear();
				}
		}
	}

	/**
	 * Same callbacks as the larger panel's listener, declared separately, so the two are distinct
	 * types.
	 */
	public interface SearchListener {
		public abstract void search(String query);

		public abstract void cleanResult();
		
		/**
		 * 界面返回编辑框gone状态，取消搜索
		 */
		public void cancelSearch();
	}
}
