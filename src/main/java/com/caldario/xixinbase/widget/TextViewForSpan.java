/*
 * TextView that shows text with animated GIF expressions and tints clickable spans while they are
 * pressed. Each instance starts its own frame loop on a ThreadTask thread at construction.
 * insertGif builds the spannable off the main thread through ExpressionUtil, which fills the
 * drawables list and cache and posts the result to a Handler that sets the text. The drawables
 * vector is the lock shared by the builder and the frame loop, so frames do not advance while a
 * new text is being built. Once destroy runs, mDestroyed stays true and nothing here restarts the
 * loop.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.span.FriendCircleMsgClickSpan;
import com.caldario.xixinbase.modules.friendcircle.span.UserClickSpan;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.GifDrawalbe;
import com.caldario.xixinbase.util.ThreadTask;

import java.util.Hashtable;
import java.util.Vector;

public class TextViewForSpan extends TextView implements Runnable,
		UserClickSpan.UserNameEventCallBack, FriendCircleMsgClickSpan.MsgEventCallBack {
	/**
	 * Zero, so any change in position between down and move marks the touch as moved.
	 */
	private static int touchSlop = 0;
	private Context context=null;
	private int mLastMotionX;
	private int mLastMotionY;

	private boolean mIsMoved;
	/**
	 * Offsets of the span currently tinted; -1 means no tint is applied.
	 */
	private int mStart = -1;
	private int mEnd = -1;
	/**
	 * The BackgroundColorSpan added on press; it is removed on release, cancel, or when a touch
	 * lands outside every span.
	 */
	private Object spanObj;
	/**
	 * Static and shared by every instance. destroy stops only the frame loop of its own view.
	 */
	public static boolean mRunning = true;
	/**
	 * Volatile because destroy can be called from another thread while run reads the flag on the
	 * worker thread.
	 */
	private volatile boolean mDestroyed = false;
	private boolean mIsAllowPressBg = true;

	private boolean isPerformLongClick = false;

	private final int SPEED = 200;
	private Vector<GifDrawalbe> drawables;
	private Hashtable<Integer, GifDrawalbe> cache;
	/**
	 * Replaced on each insertGif and created on the calling thread, so setText runs on that
	 * thread's looper, which has to be the main thread.
	 */
	private Handler handler;

	public TextViewForSpan(Context context) {
		super(context);
		this.context = context;
		drawables = new Vector<GifDrawalbe>();
		cache = new Hashtable<Integer, GifDrawalbe>();
		ThreadTask.getInstance().executorOtherThread(this, 10);
	}

	public TextViewForSpan(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		drawables = new Vector<GifDrawalbe>();
		cache = new Hashtable<Integer, GifDrawalbe>();
		ThreadTask.getInstance().executorOtherThread(this, 10);
	}

	public void insertGif(final String content, final boolean markToLink) {
		final Context context = getContext();
		// Drops the previous text's frames under the lock so the loop stops advancing them before
		// the new build starts.
		synchronized (drawables) {
			if (drawables.size() > 0) {
				drawables.clear();
			}
		}
		handler = new Handler() {
			public void handleMessage(Message msg) {
				SpannableString ss = (SpannableString) msg.obj;
				if (markToLink) {
					setMovementMethod(LinkMovementMethod.getInstance());
				}
				setText(ss);
			}
		};
		ThreadTask.getInstance().executorOtherThread(new Runnable() {

			@Override
			public void run() {
				// Holding the lock for the whole build keeps run from iterating drawables while
				// ExpressionUtil adds to them.
				synchronized (drawables) {
					ExpressionUtil.getExpressionString(context, content, cache,
							drawables, TextViewForSpan.this,handler,markToLink);
				}
			}
		}, 10);

	}

	@Override
	public void run() {
		// While the window has focus, each GIF moves forward one frame and a redraw is posted.
		// Losing focus clears this view and ends its own loop.
		while (mRunning && !mDestroyed) {
			if (super.hasWindowFocus()) {
				synchronized (drawables) {
					for (int i = 0; i < drawables.size(); i++) {
						drawables.get(i).run();
					}
					postInvalidate();
				}
			} else {
				synchronized (drawables) {
					destroy();
				}

			}
			// Sleeping 200 ms per pass advances every GIF about five frames a second.
			sleep();
		}
	}

	/**
	 * An interrupt is only printed, so the loop goes on with its next pass.
	 */
	private void sleep() {
		try {
			Thread.sleep(SPEED);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting the flag first makes run leave after its current pass; both collections are then
	 * emptied so no frames stay referenced.
	 */
	public void destroy() {
		mDestroyed = true;
		drawables.clear();
		cache.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// The default handling runs first and its result is returned unchanged; the rest only adds
		// or removes the pressed tint.
		result = super.onTouchEvent(event);

		CharSequence text = this.getText();
		if (TextUtils.isEmpty(text))
			return result;
		if (!(text instanceof Spannable))
			return result;
		Spannable buffer = (Spannable) text;
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Converts view coordinates to layout coordinates by removing padding and adding scroll,
		// then finds the line and character offset under the finger.
		x -= TextViewForSpan.this.getTotalPaddingLeft();
		y -= TextViewForSpan.this.getTotalPaddingTop();

		x += TextViewForSpan.this.getScrollX();
		y += TextViewForSpan.this.getScrollY();

		Layout layout = TextViewForSpan.this.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		// A zero-length range returns every ClickableSpan touching that offset, including one that
		// ends there.
		ClickableSpan[] spanArray = buffer.getSpans(off, off,
				ClickableSpan.class);
		if (spanArray.length == 0) { // 若未点击到超链接，清除选中的文本高亮背景
			if (mStart >= 0 && mEnd >= mStart) {
				buffer.removeSpan(spanObj);
				spanObj = null;
				mStart = -1;
				mEnd = -1;
			}
			Selection.removeSelection(buffer);
		} else {

			// The press point is kept so later move events can be compared against it.
			if (action == MotionEvent.ACTION_DOWN) {

				mLastMotionX = x;
				mLastMotionY = y;
				mIsMoved = false;

				// 设置点击时背景高亮(按下态)
				mStart = buffer.getSpanStart(spanArray[0]);
				mEnd = buffer.getSpanEnd(spanArray[0]);
				if (mStart >= 0 && mEnd >= mStart) {
					// 是否单一点击
					if (spanArray.length == 1
							&& (spanArray[0] instanceof ClickableSpan)) {
						spanObj = new BackgroundColorSpan(
								Color.parseColor("#22000000"));
					}
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps the tint from growing when text is inserted
					// at either edge.
					buffer.setSpan(spanObj, mStart, mEnd,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			} else if (action == MotionEvent.ACTION_MOVE) {
				// Once set, mIsMoved stays true until the next down resets it.
				if (!mIsMoved) {
					if ((Math.abs(mLastMotionX - x) > touchSlop)
							|| (Math.abs(mLastMotionY - y) > touchSlop)) {
						mIsMoved = true;
					}
				}
			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				// 取消背景高亮
				if (mStart >= 0 && mEnd >= mStart) {
					buffer.removeSpan(spanObj);
					spanObj = null;
					mStart = -1;
					mEnd = -1;
				}

			}
		}
		return result;
	}

	/**
	 * Both click callbacks from the span classes have empty bodies, so neither span click does
	 * anything in this view.
	 */
	@Override
	public void click(FriendGroupMsg mFriendGroupMsg, String mSingleMsgId) {

	}

	@Override
	public void click(BaseUserInfo mUserInfo, long userId) {

	}

}
