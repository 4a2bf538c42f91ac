/*
 * A list row that slides its content sideways to reveal a panel of two action text views, and can
 * shrink its own height to zero before reporting an action. onTouchEvent turns raw finger deltas
 * into a scroll between 0 and the panel width, then passes every event to a GestureDetector whose
 * callbacks are this class's own gesture methods. One Scroller drives both the horizontal settle
 * and the vertical collapse, and computeScroll picks between them by collapseScrollAble. Status
 * changes go through setStatus, which updates the owning ISlideListView and the OnSlideListener.
 * Positions reported outward are position minus the list's header count.
 */
package com.caldario.xixinbase.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class SlideView extends LinearLayout implements GestureDetector.OnGestureListener {
	/**
	 * Minimum gap in milliseconds between two item clicks accepted by vertifyDuration.
	 */
	private final long duration = 1000;
	/**
	 * Length in milliseconds of the height collapse started by prepareCollapse.
	 */
	private final int collapseDuration = 400;
	private final int tan = 3;
	/**
	 * Fraction of the panel width the row must pass to snap open on release; with mHolderWidth 200
	 * the threshold is 50.
	 */
	private final float half = 0.25f;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private ISlideListView mSlideListView;
	private LinearLayout mViewContent;
	private LinearLayout mSlideLayout;
	private OnSlideClickListener mSlideClickListener;
	private SlideItemOnClickListener mItemOnClickListener;
	private SlideSwitch slideSwitch;
	private TextView mText1;
	private TextView mDeleteText;

	private int mSlop;
	/**
	 * Natural height of the slide panel, used as the starting height of the collapse.
	 */
	private int mHeight;
	/**
	 * True while the Scroller is animating the row height rather than the horizontal offset.
	 */
	private boolean collapseScrollAble;
	/**
	 * Passed on as the isNotifyDataSetChanged argument of performFirstViewOnClick when the
	 * collapse ends.
	 */
	private boolean isDerectCollapse;
	/**
	 * Decides which click callback fires once the collapse reaches zero height.
	 */
	private boolean isClickDelete;
	private boolean mSlideEnable;

	private int defaultWidth = 0;

	/**
	 * Measured width of the slide panel, which is also the largest allowed scrollX.
	 */
	private int mHolderWidth = 0;

	/**
	 * Coordinates of the previous touch event, used to compute per-event deltas.
	 */
	private int mLastX = 0;
	private int mLastY = 0;

	/**
	 * Adapter position including header views; -1 means unset, and taps are then ignored.
	 */
	private int position = -1;

	private boolean isPressed = true;

	public interface SlideItemOnClickListener {
		public void onClick(SlideView view, int position);
	}

	public interface OnSlideClickListener {
		/**
		 * 第一项被点击了
		 * 
		 * @param position
		 * @param view
		 */
		public void performFirstViewOnClick(int position, View view, boolean isNotifyDataSetChanged);

		/**
		 * 第二项被点击了
		 * 
		 * @param position
		 * @param view
		 */
		public void performSecondViewOnClick(int position, View view);
	}

	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0;
		public static final int SLIDE_STATUS_ING = 1;
		public static final int SLIDE_STATUS_ON = 2;

		/**
		 * slide status: stop @link{#SLIDE_STATUS_OFF}, sliding @link
		 * {#SLIDE_STATUS_ING} or expanded @link
		 * {#SLIDE_STATUS_ON}
		 * 
		 * @param view
		 *            current SlideView
		 * @param position
		 *            item position without header views
		 * @param status
		 *            SLIDE_STATUS_OFF, SLIDE_STATUS_ING or SLIDE_STATUS_ON
		 */
		public void onSlide(SlideView view, int position, int status);

	}

	public interface SlideItem {
		public SlideView getSlideView();
	}

	/**
	 * 提供一个接口判断是否是滑动
	 * 
	 */
	public interface SlideSwitch {
		/**
		 * 滑动是否开启
		 * 
		 * @param position
		 * @param view
		 * @return
		 */
		boolean isSlideEnable(SlideView view, int position, long id);
	}

	private int mStatus = OnSlideListener.SLIDE_STATUS_OFF;
	private boolean needCollapse;

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlideView(Context context) {
		super(context);
		initView(context);
	}

	public SlideView(Context context, int layoutId) {
		super(context);
		initView(context, layoutId);
	}

	private void initView(Context context) {
		initView(context, R.layout.widget_slide_view);
	}

	/**
	 * The layout must be inflated first, because the listeners below use the views it looks up.
	 */
	private void initView(Context context, int layoutId) {
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(getContext());
		setOrientation(HORIZONTAL);
		dealSlideViewLayout(layoutId);
		mText1.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				if (mSlideClickListener != null) {
					mSlideClickListener.performFirstViewOnClick(position-mSlideListView.getHeaderViewsCount(), SlideView.this, false);
				}
			}
		});
		
		// With showDeleteAnim true the second action is reported at once; otherwise the row
		// collapses first and verticalCollapse reports it.
		mDeleteText.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				if (showDeleteAnim) {
					mSlideClickListener.performSecondViewOnClick(position-mSlideListView.getHeaderViewsCount(), SlideView.this);
				}else{
					isClickDelete = true;
					prepareCollapse(true);
				}
			}
		});
		// Measures the panel once after the first layout, then removes itself so it does not run
		// on every later layout pass.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				removeObser(this);
				setSlideLayoutParams();
			}

		});

		mDetector = new GestureDetector(getContext(), this);
		// A touch on the content of an open row closes the row and is consumed, so it never
		// reaches the content.
		mViewContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mStatus == OnSlideListener.SLIDE_STATUS_ON) {
					shrink();
					return true;
				}
				return false;
			}
		});
	}

	private void dealSlideViewLayout(int layoutId) {
		inflate(getContext(), layoutId, this);
		mViewContent = (LinearLayout) findViewById(R.id.slide_view_content);
		mSlideLayout = (LinearLayout) findViewById(R.id.slide_view_slideLayout);
		mText1 = (TextView) findViewById(R.id.slide_text1);
		mDeleteText = (TextView) findViewById(R.id.delete);
	}

	/**
	 * 设置滑出布局属性
	 */
	private void setSlideLayoutParams() {
		// UNSPECIFIED specs give the panel's natural size, and the width is then fixed to that
		// size.
		mSlideLayout.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
		mHolderWidth = mSlideLayout.getMeasuredWidth();
		mHeight = mSlideLayout.getMeasuredHeight();
		LayoutParams ps = (LayoutParams) mSlideLayout.getLayoutParams();
		ps.width = mHolderWidth;
		mSlideLayout.setLayoutParams(ps);
	}

	private void removeObser(ViewTreeObserver.OnGlobalLayoutListener lis) {
		// Below API 16 only the older removal method exists; above it the newer one is found by
		// reflection, with the older one as fallback.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN) {
			getViewTreeObserver().removeGlobalOnLayoutListener(lis);
		} else {
			try {
				Method downPolymorphic = getViewTreeObserver().getClass().getMethod("removeOnGlobalLayoutListener",
						ViewTreeObserver.OnGlobalLayoutListener.class);
				if (downPolymorphic != null) {
					downPolymorphic.invoke(getViewTreeObserver(), lis);
				}
			} catch (Exception e) {
				getViewTreeObserver().removeGlobalOnLayoutListener(lis);
				CWLog.e("ljp", "SlideView removeObser Exception");
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Stops any settle animation so the finger takes over from the current offset; returning
		// true keeps the detector tracking the gesture.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// Pressing a row that is open or sliding closes it instead of showing a pressed state.
		if (mStatus != OnSlideListener.SLIDE_STATUS_OFF) {
			shrink();
		} else {
			setPressed(true);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// If any row in the list is open, the tap only closes it; otherwise a click is delivered
		// only when position is set, this row is closed and vertifyDuration allows it.
		if (mSlideListView != null && mSlideListView.getSlideStatus() == OnSlideListener.SLIDE_STATUS_ON) {
			mSlideListView.shrink();
		} else {
			if (mSlideListView != null && position > -1) {
				if (mStatus == OnSlideListener.SLIDE_STATUS_OFF) {
					if (vertifyDuration()) {
						setPressed(isPressed);
						if (mItemOnClickListener != null) {
							mItemOnClickListener.onClick(SlideView.this, position - mSlideListView.getHeaderViewsCount());
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		setStatus(OnSlideListener.SLIDE_STATUS_ING);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings get no special handling here and go to the plain LinearLayout touch handling.
		return super.onTouchEvent(e2);
	}

	private GestureDetector mDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without a SlideSwitch, mSlideEnable keeps the value given by setSlideEnable.
			if (slideSwitch != null) {
				mSlideEnable = slideSwitch.isSlideEnable(SlideView.this, position - mSlideListView.getHeaderViewsCount(), getId());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			setPressed(false);
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// A positive deltaX means the finger moved right. Leftward moves and small rightward
			// moves scroll the row; a rightward jump larger than the slop in one event is ignored.
			// Example: scrollX 40 and deltaX -15 give 55, clamped to 0..mHolderWidth.
			if (deltaX <= mSlop) {
				int newScrollX = scrollX - deltaX;
				if (deltaX != 0) {
					if (newScrollX < 0) {
						newScrollX = 0;
					} else if (newScrollX > mHolderWidth) {
						newScrollX = mHolderWidth;
					}
					if (scrollX >= 0) {
						if (mSlideEnable) {
							scrollTo(newScrollX, 0);
						}

					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// On release or cancel the row settles to fully open or fully closed.
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (mSlideEnable) {
				upScrollTo();
			}
			break;
		}
		mLastX = x;
		mLastY = y;
		// Every event also goes to the detector, and its result decides whether later events keep
		// coming.
		return mDetector.onTouchEvent(event);
	}

	private long lastClickTime;

	@Override
	public void computeScroll() {
		int scrollX = getScrollX();

		// Called during drawing while the Scroller runs; each step schedules the next with
		// postInvalidate.
		if (mScroller.computeScrollOffset()) {
			if (collapseScrollAble) {
				verticalCollapse();
			} else {
				if (mSlideEnable) {
					horizontalScroll();
				}

			}
		}
	}

	/**
	 * Example with mHolderWidth 200: scrollX 60 gives 60 - 50 >= 0, so the row opens to 200;
	 * scrollX 40 closes it to 0.
	 */
	public void upScrollTo() {
		int scrollX = getScrollX();
		int desX = 0;
		// left shrink or expand
		if (scrollX - mHolderWidth * half >= 0) {
			desX = mHolderWidth;
		}
		smoothScrollTo(desX, 0);
	}

	public void setShowDeleteAnim(boolean isShowDeleteAnim) {
		this.showDeleteAnim = isShowDeleteAnim;
	}

	private boolean showDeleteAnim = false;

	/**
	 * When the row is already at 0 no animation runs, so the closed status is set directly on the
	 * row and on the list.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		} else {
			setStatus(OnSlideListener.SLIDE_STATUS_OFF);
			mSlideListView.setSlideStatus(OnSlideListener.SLIDE_STATUS_OFF);
		}
	}

	/**
	 * The Scroller's Y value runs from mHeight down to 0 and is used as the row height, not as a
	 * scroll offset. Any running horizontal settle is aborted first.
	 */
	public void prepareCollapse(boolean isDerectCollapse) {
		this.isDerectCollapse = isDerectCollapse;
		collapseScrollAble = true;
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		mScroller.startScroll(0, mHeight, 0, -mHeight, collapseDuration);
		invalidate();
	}

	private void smoothScrollTo(int destX, int destY) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so a 200 pixel settle takes 600 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	private void horizontalScroll() {
		// Status is derived from the current X: the panel width means open, 0 means closed,
		// anything between means sliding.
		scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
		if (mScroller.getCurrX() == mHolderWidth) {
			setStatus(OnSlideListener.SLIDE_STATUS_ON);
		} else if (mScroller.getCurrX() == 0) {
			setStatus(OnSlideListener.SLIDE_STATUS_OFF);
		} else {
			setStatus(OnSlideListener.SLIDE_STATUS_ING);
		}
		postInvalidate();
	}

	public void setStatus(int status) {
		// Listeners are notified only when the status actually changes.
		if (mStatus != status) {
			mStatus = status;
			onStateChanged(mStatus);
		}
	}

	public int getStatus() {
		return mStatus;
	}

	public void onStateChanged(int status) {
		switch (status) {
		case OnSlideListener.SLIDE_STATUS_OFF:
			onSlideOff();
			break;
		case OnSlideListener.SLIDE_STATUS_ING:
			onSliding();
			break;
		case OnSlideListener.SLIDE_STATUS_ON:
			onSlideOn();
			break;
		default:
			break;
		}
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(SlideView.this, position - mSlideListView.getHeaderViewsCount(), status);
		}
	}

	/**
	 * Each status hook records this row as the list's last slid view, so the list can close it
	 * later.
	 */
	private void onSlideOn() {
		if (mSlideListView != null) {
			mSlideListView.setLastSlideView(this);
			mSlideListView.setSlideStatus(OnSlideListener.SLIDE_STATUS_ON);
		}
	}

	private void onSliding() {
		if (mSlideListView != null) {
			mSlideListView.setLastSlideView(this);
			mSlideListView.setSlideStatus(OnSlideListener.SLIDE_STATUS_ING);
		}
	}

	private void onSlideOff() {
		if (mSlideListView != null) {
			mSlideListView.setLastSlideView(this);
			mSlideListView.setSlideStatus(OnSlideListener.SLIDE_STATUS_OFF);
		}
	}

	public void setISlideListView(ISlideListView listView) {
		mSlideListView = listView;
	}

	public void setSelectPosition(int pos) {
		this.position = pos;
	}

	public void setOnSlideClickListener(OnSlideClickListener listener) {
		mSlideClickListener = listener;
	}

	public void setContentView(View view) {
		// Content is added into the inner container, and getContentView returns that container,
		// not the added view.
		mViewContent.addView(view);
	}

	public View getContentView() {
		return mViewContent;
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void setSlideItemOnClickListener(SlideItemOnClickListener itemOnClickListener) {
		mItemOnClickListener = itemOnClickListener;
	}

	/**
	 * Each text or visibility change re-measures the panel, because its width decides how far the
	 * row can slide.
	 */
	public void setFirstViewText(CharSequence text) {
		mText1.setText(text);
		setSlideLayoutParams();
	}

	public void setSecondViewText(int strId) {
		mDeleteText.setText(strId);
		setSlideLayoutParams();
	}

	public void setFirstViewText(int strId) {
		mText1.setText(strId);
		setSlideLayoutParams();
	}

	public void hideDrawDelete() {
		mDeleteText.setCompoundDrawables(null, null, null, null);
		setSlideLayoutParams();
	}

	public void hideFirstView() {
		mText1.setVisibility(View.GONE);
		setSlideLayoutParams();
	}

	public void showFirstView(boolean needCollapse) {
		this.needCollapse = needCollapse;
		mText1.setVisibility(View.VISIBLE);
		setSlideLayoutParams();
	}

	public void hideSecondView() {
		mDeleteText.setVisibility(View.GONE);
		setSlideLayoutParams();
	}

	public void setSlideSwitch(SlideSwitch ss) {
		this.slideSwitch = ss;
	}

	public void setSlideEnable(boolean enable) {
		this.mSlideEnable = enable;
	}

	@Override
	public boolean isPressed() {
		return isPressed;
	}

	public void setIsPressed(boolean isPressed) {
		this.isPressed = isPressed;
	}

	/**
	 * 垂直状态下收拢条形view
	 */
	private void verticalCollapse() {

		// Each step sets the layout height to the Scroller's Y. At zero it marks the SlideHolder
		// tag for re-inflation, resets the list status and reports the pending action.
		int currY = mScroller.getCurrY();
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = currY;
		this.setLayoutParams(lp);
		if (currY == 0) {
			collapseScrollAble = false;
			if (mSlideClickListener != null) {
				SlideHolder sh = (SlideHolder) getTag();
				if (sh != null) {
					sh.needInflate = true;
					if (mSlideListView != null) {
						mSlideListView.setSlideStatus(OnSlideListener.SLIDE_STATUS_OFF);
					}
					if (isClickDelete) {
						mSlideClickListener.performSecondViewOnClick(position-mSlideListView.getHeaderViewsCount(), this);
					}else {
						mSlideClickListener.performFirstViewOnClick(position-mSlideListView.getHeaderViewsCount(), this, isDerectCollapse);
					}
				}

			}
		} else {
			postInvalidate();
		}
	}

	/**
	 * A click is accepted when more than 1000 ms have passed since the last accepted one, or when
	 * the clock reads equal or earlier. Example: last accepted at 5000, a tap at 5600 is rejected
	 * and one at 6100 accepted; rejected taps leave lastClickTime unchanged.
	 */
	private boolean vertifyDuration() {
		long tmpTime = System.currentTimeMillis();
		boolean flag = true;
		if (tmpTime - lastClickTime > duration || tmpTime - lastClickTime <= 0) {
			lastClickTime = System.currentTimeMillis();

		} else {
			flag = false;
		}
		return flag;
	}
}
