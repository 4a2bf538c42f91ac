/*
 * Draws a vertical index bar of initial letters beside a ListView and turns touches on it into
 * jumps in that list. setList builds one letter per user on a worker thread. setData then runs on
 * the UI thread, keeps each letter once in indexList and records its first list position in
 * alphaIndexMap. onDraw and getTouchIndex share the same row geometry from the active
 * IndexCalculator, so drawing and hit-testing agree. A touch is resolved to an entry, and touch
 * highlights it and calls the listener; by default that listener scrolls the list and shows a
 * centered overlay, which a delayed Handler message later hides.
 */
package com.caldario.xixinbase.widget.androidlv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.PingYinUtil;
import com.caldario.xixinbase.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @category 侧边索引栏 (side_bar)
 */
public class LetterSideBar extends View {

	/** 主线程用来隐藏,显示自身的 */
	private final int show_Self = 1, hide_Self = 2, hide_Overlay = 4;
	/** 隐藏浮动图层的延时 */
	private final int hideOverlayDelay = 500;
	/** 隐藏自身的延时,在ListView没有滚动时应用 */
	private final int hideSelfDalay = 2500;
	/** 画背景用到的颜色值 */
	private final int mRoundBgRectColor = 0xffffff, mRoundStrokeRectColor = 0x868d95;
	/** 表示在线的字符 */
	private final String onLineStr = "在线";
	/**
	 * Extra space in pixels above the first entry and below the last one for the background
	 * rectangle, with and without the magnifier icon.
	 */
	private final int mMaginfierPadding = 20, mNoMaginfierPadding = 30;
	/** 首字字号 */
	private int defaultTextSize = 14;
	/**
	 * Applied directly as pixels by Paint.setTextSize, with no sp conversion.
	 */
	private int onLineSize = 12;
	/**
	 * False while a show or hide slide runs.
	 */
	private boolean animEnd = true;
	/**
	 * Set when a show slide ends and cleared when a hide slide ends.
	 */
	private boolean hasShown;
	/** 用来把浮动图层添加到窗口中 */
	private Activity activity;
	/**
	 * Target of selection jumps; stays null until setListView receives a non-null list.
	 */
	private android.widget.ListView tempListView;
	/**
	 * Position in indexList of the highlighted entry; touch sets it to 100 or -100 when the finger
	 * is off the entries.
	 */
	private int choose = -1;// 选中
	/**
	 * True from a down or move on an entry until the next other action; onDraw highlights only
	 * while it is set.
	 */
	private boolean actionDown;
	/**
	 * Shared by all drawing and measuring; it is reset after each use so settings do not carry
	 * into the next step.
	 */
	private Paint paint = new Paint();
	/** 是否显示浮动图层、放大镜、在线索引 */
	private boolean showOverlay = true, showMagnifier = false, showOnLine = false;
	/** 用于逻辑代码块的缩减 */
	private IndexCalculator magnifierCalculator = new WithMagnifierCalculator(),
			normalCalculator = new WithOutMagnifierCalculator(),
			mCalculator = magnifierCalculator;
	/** 整个侧边索引条的上下预留空白 */
	private int padding = 0;

	/**
	 * Added to the Activity window rather than to this view's parent, so it can float over the
	 * list.
	 */
	private TextView overlay;
	/**
	 * Used when no listener is set. Names without a map entry are ignored, which also keeps
	 * setListViewSelection from unboxing a null position.
	 */
	private OnTouchingLetterChangedListener tempListener, defaultListener = new OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			if (alphaIndexMap != null && alphaIndexMap.get(s) != null) {
				// 该字母首次出现的位置
				setListViewSelection(s);
				if (showOverlay)
					showOverlay(s);
			}
		}
	};
	/** 屏幕可显示的A-Z 可变数据 */
	private List<String> indexList;
	/** 索引名称对应于ListView的条目 可变数据 */
	private HashMap<String, Integer> alphaIndexMap;

	/**
	 * Each call also inflates a new overlay and registers its positioning pass, which is how every
	 * constructor gets an overlay. Example: 11 sp at scaledDensity 3.0 gives 33.5, truncated to
	 * 33.
	 */
	public int sp2px(Context context, float spValue) {
		this.initOverlay();
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public LetterSideBar(Context context) {
		super(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		defaultTextSize = sp2px(context, 11);
	}

	public LetterSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This constructor casts without a check, so the context must be an Activity.
		activity = (Activity) context;
		defaultTextSize = sp2px(context, 11);
	}

	public LetterSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		defaultTextSize = sp2px(context, 11);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The overlay is made invisible, not removed, so it stays in the window for the next
			// touch.
			case hide_Overlay:
				overlay.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};

	public void showFromRight() {
		// Slides in from one full own width to the right over 500 ms, becoming visible as the
		// slide starts.
		TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		showAnimation.setDuration(500);
		showAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animEnd = false;
				LetterSideBar.this.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animEnd = true;
				hasShown = true;
			}
		});
		// Stops any slide still running before this one starts.
		clearAnimation();
		startAnimation(showAnimation);
	}

	public void hideIntoRight() {
		TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animEnd = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animEnd = true;
				// GONE is set only when the slide ends, so the bar stays visible while it moves
				// out.
				LetterSideBar.this.setVisibility(View.GONE);
				hasShown = false;
			}
		});
		clearAnimation();
		startAnimation(hideAnimation);
	}

	private void setListViewScrollListener() {

		// Replaces any scroll listener already on tempListView, so the list must be set first.
		tempListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// An idle list restarts the 2500 ms hide_Self countdown from the moment scrolling
				// stops.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					handler.removeMessages(hide_Self);
					handler.sendEmptyMessageDelayed(hide_Self, hideSelfDalay);
				} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					// During a fling, a bar already shown or mid-slide only cancels a pending
					// hide; otherwise a single show_Self request is queued, replacing any earlier
					// one.
					if (hasShown || !animEnd) {
						handler.removeMessages(hide_Self);
					} else {
						handler.removeMessages(show_Self);
						handler.sendEmptyMessage(show_Self);
					}
				} else if (hasShown) {// SCROLL_STATE_TOUCH_SCROLL
					handler.removeMessages(hide_Self);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	/**
	 * 在ListView中选择索引名称对应的条目
	 * 
	 * @param s
	 */
	private void setListViewSelection(String s) {
		// The map holds the first position of s among the data rows; header views come before
		// those rows, so their count is added. Example: data position 5 with 2 headers selects row
		// 7.
		int position = 0;
		if (alphaIndexMap != null) {
			position = alphaIndexMap.get(s);
		}
		if (tempListView != null) {
			position += tempListView.getHeaderViewsCount();
			tempListView.setSelection(position);
		}
	}

	private void hideOverlay() {
		// Each call restarts the 500 ms delay, so a run of calls hides the overlay only 500 ms
		// after the last one.
		handler.removeMessages(hide_Overlay);
		handler.sendEmptyMessageDelayed(hide_Overlay, hideOverlayDelay);
	}

	private void showOverlay(String s) {
		// The online word is two characters long, so it gets a smaller size than single letters.
		if (onLineStr.equals(s)) {
			overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		} else {
			overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		}
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
	}

	private Bitmap getMagnifierBitmap() {
		return BitmapFactory.decodeResource(this.getResources(), R.drawable.side_bar_search);
	}

	/** 尺寸跟随屏幕的文字宽度 */
	private Bitmap getMagnifier(Bitmap bitmap) {
		// Both axes scale to the width of "W" at the paint's current text size, so the icon comes
		// out square. Example: "W" 20 px wide and an 80x60 bitmap give scales 0.25 and 0.333,
		// hence 20x20.
		Rect rect = new Rect();
		paint.getTextBounds("W", 0, 1, rect);
		float width = rect.width();
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(width / bitmapWidth, width / bitmapHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/**
	 * Replaces the overlay reference with a fresh TextView. Positioning waits for a global layout,
	 * when the parent has a size and a window location; the listener removes itself first so it
	 * runs once.
	 */
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		overlay = (TextView) inflater.inflate(R.layout.list_position, null);
		overlay.setVisibility(View.INVISIBLE);

		this.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				removeObser(this);
				setShowPosition();
			}
		});
	}

	private void removeObser(OnGlobalLayoutListener listener) {
		ViewUtils.removeOnGlobalLayoutListener(getViewTreeObserver(), listener);
	}

	/**
	 * Centers a 60 dp square over the parent in window coordinates. Example: parent at (0, 100),
	 * 1080x1800 px, 60 dp = 180 px gives left 450 and top 100 + 810 = 910.
	 */
	private void setShowPosition() {
		// 因为侧边栏一般是填充父布局的或者固定宽度,所以在此直接使用父容器中间
		ViewGroup parentView = (ViewGroup) this.getParent();
		int[] pos = new int[2];
		parentView.getLocationInWindow(pos);
		int w = DeviceUtils.dip2px(60), h = DeviceUtils.dip2px(60);
		int pWidth = parentView.getWidth();
		int pHeight = parentView.getHeight();

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = pos[0] + (pWidth - w) / 2;
		params.topMargin = pos[1] + (pHeight - h) / 2;
		// 检查该view是否已经被添加
		if (overlay.getParent() != null && overlay.getParent() instanceof ViewGroup) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
		// addContentView throws for a view that still has a parent, hence the removal above; a
		// repeated call moves the same overlay instead of adding a second one.
		activity.getWindow().addContentView(overlay, params);
	}

	/** 取索引值的宽度和高度结果放入一个矩形中 */
	private Rect getTextSize(int index) {
		// index is a row slot, mapped back to a position in indexList before measuring.
		Rect rect = new Rect();
		String text = indexList.get(getTextRealIndex(index));
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect;
	}

	private Position getMagnifierPosition(Bitmap magnifier) {
		// Centered horizontally; its bottom sits at the y that getItemPosY gives for slot 1.
		float posX = getIndexItemWidth() / 2 - magnifier.getWidth() / 2;
		float baseY = getItemPosY(0);
		float posY = baseY + (getIndexItemHeight() - magnifier.getHeight());
		return new Position(posX, posY);
	}

	/**
	 * Holds an x/y pair, set only in the constructor.
	 */
	private class Position {
		public Position(float posX, float posY) {
			super();
			this.posX = posX;
			this.posY = posY;
		}

		private float posX, posY;

		public float getPosX() {
			return posX;
		}

		public float getPosY() {
			return posY;
		}
	}

	/**
	 * 根据索引值计算内容起始的坐标
	 * 
	 * @param index
	 * @return
	 */
	private Position getAlphaPosition(int index) {
		// index is a row slot; x centers that entry's text and y is the baseline passed to
		// drawText.
		return new Position(getAlphaItemPosX(index), getItemPosY(index));
	}

	private float getAlphaItemPosX(int index) {
		return getIndexItemWidth() / 2 - getTextSize(index).width() / 2;// 居中
	}

	private float getItemPosY(int index) {
		int singleHeight = getIndexItemHeight();
		// Slot plus getFirstIndex gives the row, and half the text size is subtracted from that
		// row's bottom edge. Example: 27 rows over 2700 px with padding 0 gives 100 px rows; slot
		// 1 at text size 33 lands at 100 - 16 = 84.
		float posY = (getFirstIndex() + index) * singleHeight - defaultTextSize / 2;
		return padding + posY;
	}

	/** 单条索引名称的宽度 */
	private int getIndexItemWidth() {
		return getWidth();
	}

	/** 单条索引名称的高度 */
	private int getIndexItemHeight() {
		int height = getHeight();// 占满屏
		// Divides by the calculator's fixed row count, not by indexList.size(), so a short list
		// keeps the same row height.
		return (height - 2 * padding) / mCalculator.getIndexListLength();
	}

	private int getItemRealIndex(int index) {
		return mCalculator.getItemRealIndex(index);
	}

	private int getTextRealIndex(int index) {
		return mCalculator.getTextRealIndex(index);
	}

	private int getFirstIndex() {
		// Half of the unused rows go above the first entry, centering a short list. Example: 27
		// rows and 5 entries give an offset of 11.
		return (mCalculator.getIndexListLength() - indexList.size()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setData has run with a non-empty list.
		if (this.indexList == null || indexList.size() == 0)
			return;
		if (showMagnifier) {
			// The icon is decoded and scaled again on every draw.
			Bitmap bitmap = getMagnifierBitmap();
			bitmap = getMagnifier(bitmap);
			Position pos = getMagnifierPosition(bitmap);
			float posX = pos.getPosX(), posY = pos.getPosY();
			Position endPos = getAlphaPosition(getItemRealIndex(indexList.size() - 1));
			float endPosY = endPos.getPosY();
			paint.setAntiAlias(true);
			paint.setColor(mRoundBgRectColor);
			// The background runs from the icon's top to the last entry's baseline, widened by the
			// padding; it is filled first, then outlined in the stroke color.
			RectF rectF = new RectF(0, posY - mMaginfierPadding, this.getMeasuredWidth(), endPosY
					+ mMaginfierPadding);
			canvas.drawRoundRect(rectF, 5, 5, paint);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(mRoundStrokeRectColor);
			canvas.drawRoundRect(rectF, 5, 5, paint);
			// Drops STROKE and the colors so the icon and the text loop start from a default
			// paint.
			paint.reset();

			canvas.drawBitmap(bitmap, posX, posY, paint);
		} else {
			Position startPos = getAlphaPosition(getItemRealIndex(0));
			float posX = startPos.getPosX(), posY = startPos.getPosY();
			Position endPos = getAlphaPosition(getItemRealIndex(indexList.size() - 1));
			float endPosY = endPos.getPosY();
			paint.setAntiAlias(true);
			paint.setColor(mRoundBgRectColor);
			RectF rectF = new RectF(0, posY - mNoMaginfierPadding, this.getMeasuredWidth(), endPosY
					+ mNoMaginfierPadding);
			canvas.drawRoundRect(rectF, 5, 5, paint);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(mRoundStrokeRectColor);
			canvas.drawRoundRect(rectF, 5, 5, paint);
			paint.reset();

		}

		for (int i = 0; i < indexList.size(); i++) {
			String ss = indexList.get(i);
			if (onLineStr.equals(ss)) {
				paint.setTextSize(onLineSize);
			} else {
				paint.setTextSize(defaultTextSize);
			}
			paint.setColor(Color.parseColor("#868d95"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// A highlight needs both the chosen index and a finger still down, so lifting the
			// finger clears it on the next draw.
			if (i == choose && actionDown) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			Position position = getAlphaPosition(getItemRealIndex(i));
			canvas.drawText(ss, position.getPosX(), position.getPosY(), paint);
			paint.reset();
		}
	}

	private void touch(int i, int action) {
		// In range, the entry is highlighted and reported on down or move; any other action ends
		// the highlight and schedules the overlay hide.
		if (i >= 0 && i < indexList.size()) {
			choose = i;
			invalidate();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				actionDown = true;
				// For entry 0 with the magnifier on, a hide is scheduled before the listener shows
				// the overlay, so the overlay disappears 500 ms later even if the finger rests
				// there.
				if (i == 0 && showMagnifier) {
					hideOverlay();
				}
				getOnTouchingLetterChangedListener().onTouchingLetterChanged(indexList.get(i));
			} else {
				actionDown = false;
				hideOverlay();
			}
		} else {
			// Off the entries, choose becomes 100, the overlay hide is scheduled and the bar is
			// redrawn.
			choose = 100;
			hideOverlay();
			invalidate();
		}
		// getTouchIndex yields -1, for example, just above the first entry; this scrolls the list
		// back to its top.
		if (i == -1) {
			choose = -100;
			if (tempListView != null) {
				tempListView.setSelection(0);
			}
		}
	}

	/** 索引的高度不可点击的按理显示需要取中接近点来代表 */
	private int getTouchIndex(float y) {
		// Adding the text size to y undoes the baseline offset used in drawing, and a point in the
		// lower half of a row counts as the next entry. Example without magnifier, 100 px rows,
		// text size 33, first index 0: y 60 gives rows 0 and 1, so entry -1 + 1 = 0, while y 10
		// gives rows 0 and 0, so -1.
		int singleHeight = getIndexItemHeight();
		int singleHeightHalf = singleHeight / 2;
		/** 接近中间区域的都改成首位区域的 */
		int firstQualifyInt = (int) ((defaultTextSize + y - padding) / singleHeight);
		/** 包括上述区域在内，直接取中后，位于上一索引的部分 */
		int centerQualifyInt = (int) ((defaultTextSize + y - padding + singleHeightHalf) / singleHeight);
		int touchI = getTextRealIndex(firstQualifyInt - getFirstIndex());
		if (centerQualifyInt - firstQualifyInt > 0)
			touchI += 1;
		return touchI;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true for every event, even before data exists, keeps the rest of each gesture
		// coming to this view.
		if (indexList != null) {
			float y = event.getY();
			int i = getTouchIndex(y);

			int action = event.getAction();
			touch(i, action);
		}
		return true;
	}

	/**
	 * 向外公开的设置触摸监听的方法
	 * 
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		// Passing null brings back the default listener, which scrolls tempListView and shows the
		// overlay.
		this.tempListener = onTouchingLetterChangedListener;
	}

	private OnTouchingLetterChangedListener getOnTouchingLetterChangedListener() {
		return tempListener == null ? defaultListener : tempListener;
	}

	/**
	 * 设置字母表是根据那个listView进行
	 * 
	 * @param listView
	 */
	public void setListView(android.widget.ListView listView) {
		// A null list is ignored and the previous target stays.
		if (listView != null) {
			this.tempListView = listView;
		}
	}

	/**
	 * 设置索引数据
	 * 
	 * @param dataList
	 */
	private void setData(List<String> dataList) {
		// Null or empty input keeps the previous entries. Only the first occurrence of each letter
		// is kept, mapped to its position in dataList. Example: [A, A, B] gives entries [A, B]
		// with A→0 and B→2.
		if (dataList == null || dataList.isEmpty())
			return;
		alphaIndexMap = new HashMap<String, Integer>();
		indexList = new ArrayList<String>();
		String[] sections = new String[dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			String currentLetter = dataList.get(i);
			if (!indexList.contains(currentLetter)) {
				indexList.add(currentLetter);
				alphaIndexMap.put(currentLetter, i);
				sections[i] = currentLetter;
			}
		}
		this.invalidate();
	}

	/**
	 * 根据用户列表设置索引
	 * 
	 * @param list
	 */
	public void setList(List<? extends UserInfo> list) {
		// Returns before the entries exist; they arrive later through setData on the UI thread.
		fillSideBarLetter(list);
	}

	/**
	 * 是否显示在线
	 */
	public void setShowOnLine(boolean b) {
		// Read while letters are built, so it must be set before setList to take effect.
		showOnLine = b;
	}

	/**
	 * 是否显示浮动图层
	 */
	public void setShowOverlay(boolean b) {
		showOverlay = b;
		// Each true call inflates another overlay and registers another positioning pass.
		if (showOverlay)
			initOverlay();
	}

	/**
	 * 放大镜图标是否显示
	 */
	public void setShowMagnifier(boolean b) {
		// Switches the row count and slot offset, so drawing and touch mapping change together.
		showMagnifier = b;
		if (b) {
			mCalculator = magnifierCalculator;
		} else {
			mCalculator = normalCalculator;
		}
	}

	/**
	 * 获取返回给 侧边栏显示的数据
	 */
	private List<String> getLetterList(List<? extends UserInfo> userList) {
		// Null input returns null, which setData ignores.
		if (userList == null)
			return null;
		List<String> array = new ArrayList<String>();
		String letter;
		List<UserInfo> userstemp = new ArrayList<UserInfo>();
		userstemp.addAll(userList);
		for (UserInfo userInfo : userstemp) {
			// With showOnLine, users whose status is 1 go under the online entry instead of under
			// their letter.
			if (showOnLine) {
				switch (userInfo.getCstatus()) {
				case 1:
					letter = onLineStr;
					array.add(letter);
					break;
				default:
					letter = getCatalog(userInfo);
					array.add(letter);
				}
			} else {
				letter = getCatalog(userInfo);
				array.add(letter);
			}
		}
		return array;
	}

	/**
	 * 根据用户列表，填充索引列表
	 * 
	 * @param userList
	 */
	private void fillSideBarLetter(final List<? extends UserInfo> userList) {
		// getContext() must be an Activity, since the result is posted back through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> list = getLetterList(userList);
				((Activity) getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setData(list);
					}
				});
			}
		}).start();
	}

	/**
	 * 获取首字母
	 */
	private String getCatalog(UserInfo data) {
		String pinyin = data.getPingYin();
		// Null or empty pinyin yields an empty string, which becomes an entry of its own;
		// otherwise the first character goes to PingYinUtil.
		return (pinyin == null || "".equals(pinyin)) ? "" : PingYinUtil.getLetter(pinyin.substring(
				0, 1));
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/** 用于编写ListView不同情况下相互通用的代码 */
	public interface IndexCalculator {
		/**
		 * Number of equal rows the bar's height is divided into.
		 */
		int getIndexListLength();

		/**
		 * Maps a position in indexList to its row slot.
		 */
		int getItemRealIndex(int index);

		/**
		 * Maps a row slot back to a position in indexList, the inverse of getItemRealIndex.
		 */
		int getTextRealIndex(int index);
	}

	private class WithMagnifierCalculator implements IndexCalculator {
		@Override
		public int getIndexListLength() {
			// Entries are shifted two slots down; the icon is placed from slot 0.
			return 28;
		}

		@Override
		public int getTextRealIndex(int index) {
			return index - 2;
		}

		@Override
		public int getItemRealIndex(int index) {
			return index + 2;
		}
	}

	private class WithOutMagnifierCalculator implements IndexCalculator {
		@Override
		public int getIndexListLength() {
			// Entries are shifted one slot down, leaving the top row empty.
			return 27;
		}

		@Override
		public int getTextRealIndex(int index) {
			return index - 1;
		}

		@Override
		public int getItemRealIndex(int index) {
			return index + 1;
		}
	}

}
