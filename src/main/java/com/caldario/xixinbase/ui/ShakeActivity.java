/*
 * Abstract "shake" screen: a shake reported by the ShakeListener created in onResume, or a touch
 * on the tree image reported by ShakeTouchListener, calls startAnimation. That runs a 1500 ms
 * invisible alpha animation alongside the tree's frame animation, a vibration and a sound. When it
 * ends, the activity queries random users through RelationDao, shows them in the sliding drawer's
 * list and opens the drawer, and 500 ms later re-arms both triggers. Opening and closing the
 * drawer slides the title bar out and back. Subclasses decide where a chosen user leads.
 */
package com.caldario.xixinbase.ui;

import android.app.Service;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ShakeListener;
import com.caldario.xixinbase.i.ShakeTouchListener;
import com.caldario.xixinbase.modules.desk.adapter.ShakeFriendListviewAdapter;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.util.ActFinishHandler;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.util.XiXinActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description:摇一摇
 */
public abstract class ShakeActivity extends BaseActivity implements ActFinishHandler.ActivityCanMoveHandler {

	private SlidingDrawer mDrawer;

	private LinearLayout mHandle;

	private Button mHandleButton;

	private ListView mListView;

	/**
	 * Rows backing the list adapter; cleared and refilled on every query result, with duplicates
	 * dropped by List.contains, which uses UserInfo equality.
	 */
	private List<UserInfo> mListData = new ArrayList<UserInfo>();

	/**
	 * Pool that getRandomUsers samples from.
	 */
	private List<UserInfo> mOnlineUser = new ArrayList<UserInfo>();

	/**
	 * Runs from alpha 1 to 1, so the tree never visibly fades; it only times the shake sequence
	 * through its start and end callbacks.
	 */
	private AlphaAnimation mAlpha = new AlphaAnimation(1f, 1f);

	private boolean isPlay;

	/**
	 * Set in onPause and cleared in onResume; the delayed re-arm after an animation reads it so
	 * the shake listener is not restarted while paused.
	 */
	private boolean mPaused;

	private ImageView mShakeTree;

	private AnimationDrawable mAnimationDrawable;

	private Vibrator mVibrator;

	/**
	 * Zero means not yet read; onAnimationEnd reloads it from the application in that case.
	 */
	private int mUserId;

	private ViewGroup mTitle;

	private ShakeFriendListviewAdapter mListViewAdapter;

	/**
	 * Upper bound on the number of draws in getRandomUsers.
	 */
	private final int defaultShakeTime = 50;

	private final int durationFiveHundred = 500;

	private final int durationTwoHundred = 200;

	private final int durationFifteenHundred = 1500;

	@Override
	public int setView() {
		return R.layout.activity_shake;
	}

	@Override
	public void findViews() {
		mVibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		mTitle = (ViewGroup)findViewById(R.id.title_bar);
		mDrawer = (SlidingDrawer)findViewById(R.id.slidingDrawer);
		mHandle = (LinearLayout)findViewById(R.id.handle);
		mHandleButton = (Button)findViewById(R.id.handle_button);
		mListView = (ListView)findViewById(R.id.shake_friend_listview);
		mShakeTree = (ImageView)findViewById(R.id.shake_shake_tree);
		mShakeTree.setLongClickable(true);
		mShakeTree.setOnTouchListener(mShakeTouchListener);
	}

	@Override
	public void initEvent() {
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				drawerOpen();
			}
		});
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				drawerClose();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards an empty or null list; position indexes mListData because the adapter was
				// built from that same list.
				if (mListData != null && !mListData.isEmpty()) {
					UserInfo userInfo = mListData.get(position);
					jumpToDetailInfo(userInfo);
				}
			}
		});
	}

	@Override
	public void init() {
		setTitleText(R.string.shake);
	}

	@Override
	public void loadData() {
		mUserId = ((XiXinApplication)getApplication()).getUserInfo().getUserId();
	}

	/**
	 * Asks for a random count from 0 to 4 (nextInt(5)). A non-empty result replaces the list,
	 * plays the match sound, installs a fresh adapter and opens the drawer; a null or empty result
	 * only plays the no-match sound.
	 */
	private void getOnlineFriendsFromNative() {
		Random random = new Random();
		int count = random.nextInt(5);
		getShakeFriends(new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data) {
				mListData.clear();
				List<UserInfo> tempList = (List<UserInfo>)data;
				if (tempList != null && !tempList.isEmpty()) {
					for (UserInfo user : tempList) {
						if (!mListData.contains(user)) {
							mListData.add(user);
						}
					}
					MediaUtil.playMusic(R.raw.shake_match, ShakeActivity.this);
					
					mListViewAdapter = null;
					mListViewAdapter = new ShakeFriendListviewAdapter(mListData, mListView, ShakeActivity.this);
					
					mListView.setAdapter(mListViewAdapter);
					if (mDrawer != null) {
						// SlidingDrawer's handle click toggles the drawer, so this opens it when
						// it is closed.
						mHandle.performClick();
					}
				} else {
					MediaUtil.playMusic(R.raw.shake_nomatch, ShakeActivity.this);
				}
			}
		}, count);
	}

	private void getShakeFriends(BaseDao.BaseCallBack callBack, int count) {
		RelationDao.getInstance().queryRandomUserInfo(callBack, count, 5, 9, 4);
	}

	/**
	 * Swaps the handle image to the "down" arrow and slides the title bar up by its own height in
	 * 200 ms; fillAfter keeps it off-screen after the animation.
	 */
	private void drawerOpen() {
		mHandleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_report_dragger_down));
		TranslateAnimation titleup = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		titleup.setDuration(durationTwoHundred);
		titleup.setFillAfter(true);
		hideTitleBar();
		mTitle.startAnimation(titleup);
	}

	/**
	 * Reverse of drawerOpen: the title slides from one height above back to 0. No fill is needed
	 * because the end position is its normal layout.
	 */
	private void drawerClose() {
		mHandleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_report_dragger_up));
		TranslateAnimation titledn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		titledn.setDuration(durationTwoHundred);
		titledn.setFillAfter(false);
		showTitleBar();
		mTitle.startAnimation(titledn);
	}

	private void startVibrato() {
		long[] params;
		// vibrate once with the pattern, no repeat
		params = new long[] { durationFiveHundred, durationTwoHundred, durationFiveHundred, durationTwoHundred, };
		// Android patterns alternate off and on, so this waits 500 ms, buzzes 200 ms, waits 500
		// ms, then buzzes 200 ms.
		mVibrator.vibrate(params, -1);
	}

	private void linshi() {
		startAnimation();
		mShakeListener.stop();
		startVibrato();
	}

	private ShakeTouchListener mShakeTouchListener = new ShakeTouchListener();

	/**
	 * Touch trigger: stops itself so further touches cannot start a second run, then starts the
	 * sequence and silences the shake trigger; both come back 500 ms after the animation ends.
	 */
	private ShakeTouchListener.OnShakeTouchListener mOnshakeTouchListener = new ShakeTouchListener.OnShakeTouchListener() {

		@Override
		public void onShakeTouch() {

			mShakeTouchListener.stop();
			startAnimation();
			if (mShakeListener != null) {
				mShakeListener.stop();
			}
		}

	};
	private ShakeListener mShakeListener = null;

	/**
	 * Shake trigger: closes the drawer so the previous result is hidden, then starts the sequence
	 * and silences both triggers until the delayed re-arm.
	 */
	private ShakeListener.OnShakeListener mOnshakeTouch = new ShakeListener.OnShakeListener() {

		@Override
		public void onShake() {

			if (mDrawer != null) {
				mDrawer.close();
			}
			startAnimation();
			mShakeListener.stop();
			if (mShakeTouchListener != null) {
				mShakeTouchListener.stop();
			}

		}
	};

	@Override
	protected void onResume() {
		mPaused = false;
		// A new ShakeListener is built on every resume; the previous one was stopped in onPause.
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(mOnshakeTouch);
		mShakeTouchListener.setOnShakeTouchListener(mOnshakeTouchListener);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPaused = true;
		if (mShakeListener != null) {
			mShakeListener.stop();
		}
		if (mShakeTouchListener != null) {
			mShakeTouchListener.stop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XiXinActivityManager.getInstance().removeNeedFinishAct(this);
		// Releases the player that MediaUtil shares for the shake, match and no-match sounds.
		MediaUtil.releaseMediaPlayer();
		if (mDrawer != null) {
			mDrawer.clearAnimation();
			mDrawer = null;
		}
		if (mShakeTree!=null) {
			mShakeTree.clearAnimation();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOpened = false;
		// Back with the drawer open toggles it closed through the handle and consumes the key
		// instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && mDrawer.isOpened()) {
			mHandle.performClick();
			isOpened = true;
		} else {
			isOpened = super.onKeyDown(keyCode, event);
		}
		return isOpened;
	}

	private void startAnimation() {
		try {
			// Throws ClassCastException if the tree image is not frame-animated; the catch below
			// only prints it, and no sequence starts.
			mAnimationDrawable = (AnimationDrawable)mShakeTree.getDrawable();
			if (mAlpha == null) {
				mAlpha = new AlphaAnimation(1f, 1f);
			}
			mAlpha.setDuration(durationFifteenHundred);
			mShakeTree.startAnimation(mAlpha);
			mAlpha.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					mAnimationDrawable.start();
					startVibrato();
					MediaUtil.playMusic(R.raw.shake_sound_male, ShakeActivity.this);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isPlay = false;
					mAnimationDrawable.stop();
					// Covers a user id that was still 0 when loadData ran.
					if (mUserId == 0) {
						mUserId = ((XiXinApplication)getApplication()).getUserInfo().getUserId();
					}
					// Runs on the UI looper that delivers animation callbacks. After 500 ms it
					// stops vibrating, restarts the shake trigger only if not paused, and
					// reattaches the touch callback.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mVibrator.cancel();
							if (mShakeListener != null && !mPaused) {
								mShakeListener.start();
							}
							if (mShakeTouchListener != null) {
								mShakeTouchListener.setOnShakeTouchListener(mOnshakeTouchListener);
							}
						}
					}, durationFiveHundred);

					// The friend query starts right away and does not wait for the 500 ms re-arm.
					getOnlineFriendsFromNative();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Draws with replacement min(size, 50) + 1 times and skips repeats. Example: 3 online users
	 * gives 4 draws (count 1..4, loop stops at 4 > 3) and 1 to 3 distinct users. An empty pool
	 * returns an empty list.
	 */
	private List<UserInfo> getRandomUsers() {
		Random random = new Random();
		List<UserInfo> userInfos = new ArrayList<UserInfo>();
		UserInfo userInfo = null;
		int onLineSize = mOnlineUser.size();
		if (onLineSize != 0) {
			int count = 0;
			do {
				int i = random.nextInt(onLineSize);
				userInfo = mOnlineUser.get(i);
				if (!userInfos.contains(userInfo)) {
					userInfos.add(userInfo);
				}
				count++;
			} while (count <= (onLineSize < defaultShakeTime ? onLineSize : defaultShakeTime));
		}

		return userInfos;
	}

	public abstract void jumpToSession(UserInfo userInfo);

	/**
	 * Called from a list row click with the tapped user.
	 */
	public abstract void jumpToDetailInfo(UserInfo userInfo);

	@Override
	public void recycleResource() {
		mListData = null;
		mOnlineUser = null;
		mShakeTouchListener = null;
		mVibrator = null;
		mDrawer = null;
		mShakeTouchListener = null;
		mOnshakeTouchListener = null;
		mShakeListener = null;

	}

	@Override
	protected void preCreate() {

	}

	@Override
	public void activityAnimationComplete() {
		// Registers this activity as the move handler once the entry animation has finished;
		// canMove below returns false for every event.
		setActivityCanMoveHandler(this);
		super.activityAnimationComplete();
	}

	@Override
	public boolean canMove(MotionEvent ev) {
		return false;
	}
}
