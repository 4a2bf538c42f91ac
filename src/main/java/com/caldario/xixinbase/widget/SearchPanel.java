/*
 * A search panel that turns typing into requests for a SearchListener and switches its views among
 * resting, searching, result and error states. Each edit is trimmed. Empty text clears results and
 * returns to the resting state, while non-empty text is queued for a background thread that calls
 * the listener, but only when continuous search is enabled. The cancel button's label doubles as
 * state: the cancel label makes a click cancel, and any other label makes it search. Construction
 * fades in a translucent cover, and the end of that fade focuses the input and shows the keyboard.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.Utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SearchPanel extends LinearLayout {
	private EditText inputEt;
	private TextView noDataTv;
	private Button cancelBtn;

	private ImageView clearIv;
	private View coverBg;
	private FrameLayout resultFl;
	private ListView resultCwlv;
	private ProgressBar progressBar;
	private AlphaAnimation inAlphaAnimation;
	private AlphaAnimation outAlphaAnimation;
	private final int duration = 200;
	/**
	 * Keys waiting for the background thread; the text watcher fills it and SearchTask drains it.
	 */
	protected BlockingQueue<String> mSearchKey;
	/**
	 * Loop flag for SearchTask; the thread sees it turn false only after take returns or is
	 * interrupted.
	 */
	protected boolean mIsRunningQeuryTask;
	private SearchListener searchListener;

	private Thread searchTask;
	private String keyWords;
	
	private boolean isChangingSearch = false;
	private boolean isCancelBtn = false;

	public SearchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The queue must exist before initEvent, because the watcher writes to it.
		mSearchKey = new LinkedBlockingQueue<String>();

		findView();
		initEvent();
		initCoverInAlphaAnim();
		initCoverOutAlphaAnim();
		// Both animations are built above before coverIn starts the fade-in.
		coverIn();
	}

	private void findView() {
		View.inflate(getContext(), R.layout.widget_search_panel, this);
		this.cancelBtn = ((Button) findViewById(R.id.search_panel_btn));
		this.clearIv = ((ImageView) findViewById(R.id.search_panel_delete_iv));
		this.inputEt = ((EditText) findViewById(R.id.search_panel_search_et));
		this.resultCwlv = ((ListView) findViewById(R.id.search_panel_lv));
		this.noDataTv = ((TextView) findViewById(R.id.search_panel_nodata_tv));
		this.coverBg = findViewById(R.id.search_panel_bg);
		this.resultFl = ((FrameLayout) findViewById(R.id.search_panel_content_fl));
		this.progressBar = ((ProgressBar) findViewById(R.id.search_panel_pb));
	}

	public void cancelSearch(){
		// Clearing the text re-enters the watcher's empty branch, which clears the queue, calls
		// cleanResult and restores the resting state before the result frame is hidden.
		inputEt.setText("");
		this.resultFl.setVisibility(View.GONE);
	}
	
	private void initEvent() {
		this.inputEt.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Returning false lets the EditText handle every key normally.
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
				// The text is trimmed, so input of only spaces counts as empty.
				keyWords = s.toString().trim();

				if ("".equals(keyWords)) {
					clearIv.setVisibility(View.GONE);
					mIsRunningQeuryTask = false;
					mSearchKey.clear();

					if (searchListener != null) {
						searchListener.cleanResult();
					}

					onResumeStatus();
				} else {
					clearIv.setVisibility(View.VISIBLE);
					// Unless setCancelBtn(true) was called, typing relabels the button to search,
					// so the next click searches instead of cancelling.
					if(!isCancelBtn){
						cancelBtn.setText(R.string.search);
					}
                    if (isChangingSearch) {
					    // The worker is started before the key is offered; its take blocks until
					    // an offer arrives.
					    mIsRunningQeuryTask = true;
					    startSearch(mIsRunningQeuryTask);
					    mSearchKey.offer(keyWords);
                    }
				}
			}
		});
		this.cancelBtn.setOnClickListener(new XixinOnClickListener() {
			public void avertRepeatOnClick(View v) {
				// The label decides the action: a label equal to the cancel string cancels, and
				// any other label searches for the current trimmed keywords on the UI thread.
				if (getContext().getString(R.string.cancel) .equals(cancelBtn.getText().toString())) {
					if(searchListener != null){
						searchListener.cancelSearch();
					}
					cancelSearch();
				} else {
					onSearchingStatus();
					if (searchListener != null) {
						searchListener.search(keyWords);
					}
				}

			}
		});
		this.clearIv.setOnClickListener(new XixinOnClickListener() {
			public void avertRepeatOnClick(View v) {
				inputEt.setText("");
			}
		});
		this.coverBg.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only a press starts cancelling; returning true consumes every touch, so nothing
				// beneath the cover receives it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(searchListener != null){
						searchListener.cancelSearch();
					}
					cancelSearch();
				}
				return true;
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
		// A Thread can be started only once. Calling start on a finished one throws, which is
		// caught below, and the field is cleared so the next call builds a fresh SearchTask.
		if (searchTask == null) {
			searchTask = new SearchTask();
		}
		try {
			if (!searchTask.isAlive())
				searchTask.start();
		} catch (Exception e) {
			CWLog.e("dev", "searchTask start Exception");
			searchTask = null;
		}
	}

	public void stopSearch() {
		this.mIsRunningQeuryTask = false;
		if (searchTask != null) {
			try {
				// Interrupting wakes a thread blocked in take; the thread catches the exception,
				// clears the queue, sees the flag is false and ends.
				searchTask.interrupt();
			} catch (Exception e) {
				CWLog.e("dev", "searchTask interrupt Exception");
			}
		}
		searchTask = null;
	}

	public Button getSearchBtn(){
		return null;
	}
	
	public EditText getSearchEditText() {
		return this.inputEt;
	}

	public ListView getResultListView() {
		return this.resultCwlv;
	}

	public TextView getNoDataTextView() {
		return this.noDataTv;
	}

	public View getTranslucenceBg() {
		return this.coverBg;
	}

	public FrameLayout getContentLayout() {
		return this.resultFl;
	}

	/**
	 * Resting state: the button reads cancel, the cover is shown, and the list, message, result
	 * frame and progress are hidden.
	 */
	public void onResumeStatus() {
		this.cancelBtn.setText(R.string.cancel);
		this.coverBg.setVisibility(View.VISIBLE);
        this.noDataTv.setVisibility(View.GONE);
        this.resultCwlv.setVisibility(View.GONE);
        this.resultFl.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }

	/**
	 * Shows resId in the message view inside the result frame, with the cover, list and progress
	 * hidden.
	 */
	public void onErrorStatus(int resId) {
		this.coverBg.setVisibility(View.GONE);
		this.resultCwlv.setVisibility(View.GONE);
		this.noDataTv.setVisibility(View.VISIBLE);
		this.noDataTv.setText(resId);
		this.resultFl.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
	}

	public void onResultStatus() {
		this.coverBg.setVisibility(View.GONE);
		this.resultCwlv.setVisibility(View.VISIBLE);
		this.noDataTv.setVisibility(View.GONE);
		this.resultFl.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
	}

	public void onSearchingStatus() {
		this.coverBg.setVisibility(View.GONE);
		this.resultCwlv.setVisibility(View.GONE);
		this.noDataTv.setVisibility(View.GONE);
		this.resultFl.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	public void setSearchListener(SearchListener listener) {
		this.searchListener = listener;
	}

	private void initCoverOutAlphaAnim() {
		this.outAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		this.outAlphaAnimation.setDuration(duration);
		this.outAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						coverBg.setVisibility(View.GONE);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
	}
	private void initCoverInAlphaAnim() {
		this.inAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		this.inAlphaAnimation.setDuration(duration);
		this.inAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					// Focus and keyboard are requested only after the cover has finished fading
					// in.
					public void onAnimationEnd(Animation animation) {
						coverBg.setVisibility(View.VISIBLE);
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

	public void coverIn() {
		this.coverBg.clearAnimation();
		this.coverBg.startAnimation(this.inAlphaAnimation);
	}

	public void coverOut() {
		this.coverBg.clearAnimation();
		this.coverBg.startAnimation(this.outAlphaAnimation);
	}
	
	private class SearchTask extends Thread {
		private SearchTask() {
		}

		public void run() {
			while (mIsRunningQeuryTask)
				try {
					String inputInfo = mSearchKey.take();
					// Searches only when at most one key remains queued, which skips stale ones.
					// With a, ab and abc queued, taking a leaves two and is skipped; taking ab
					// leaves one and taking abc leaves none, so both are searched. The listener is
					// called on this background thread.
					if (mSearchKey.size() <= 1 && searchListener != null) {
						searchListener.search(inputInfo);
					}
				} catch (Exception e) {
					CWLog.e("dev", "searchTask search Exception");
					mSearchKey.clear();
				}
		}
	}

	/**
	 * search may be called on the UI thread from a click or on SearchTask's thread during
	 * continuous search.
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
