/*
 * Wraps an inflated expandable list with a top view container that stands in for the expanded
 * group whose row has scrolled off, and is pushed up as the next group's row arrives. Scroll
 * callbacks find the row at the top, record the height of group rows and set the container's
 * negative top margin. Expand and collapse callbacks keep a count of expanded groups, which
 * decides whether the container shows. onInterceptTouchEvent records the touched row on
 * ACTION_DOWN, and onTouch turns ACTION_UP into a swipe, child click or group click for the
 * gesture listener.
 */
package com.caldario.xixinbase.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.widget.CarpetView;

import java.util.HashMap;
import java.util.Map;

public class CWExpandableListView extends RelativeLayout implements
		AbsListView.OnScrollListener, View.OnTouchListener
{
	/**
	 * 顶部布局，用于替换组
	 */
	private LinearLayout mTopViewRoot;
	/**
	 * Inner list found in R.layout.widget_cw_elv; nearly every public setter and getter forwards
	 * to it.
	 */
	private XXExpandableListView mExpandListView;
	/**
	 * 顶部用于替换的组
	 */
	private View mTopView;
	/**
	 * 状态监听接口
	 */
	private OnScrollToTopListener mListener;
	/**
	 * 替换组展开的位置
	 */
	private int groupExpandPosition;
	/**
	 * 顶部布局资源id
	 */
	private int mTopViewId;
	/**
	 * 默认底色
	 */
	private static final int DEFAULT_COLOR = Color.BLACK;
	/**
	 * elv 分割线
	 */
	private Drawable mElvDivider;
	/**
	 * elv 分割线高度
	 */
	private int mElvDividerHeight;
	/**
	 * elv 按压背景
	 */
	private Drawable mSelector;
	/**
	 * 标识顶部组的高度
	 */
	private int topGroupHeight;
	/**
	 * 初始化位置
	 */
	private static final int INIT_POS = -1;
	/**
	 * 展开的数量
	 */
	private int expandCount;
	/**
	 * 按下时的索引值
	 */
	private int mLastPos;

	/**
	 * only one Item can slide laterally at one time
	 */
	private boolean isEditing;
	/**
	 * 当前删除的布局
	 */
	private CarpetView mDeleteView;
	/**
	 * elv item group, child
	 */
	private Positions mLastPositions;
	/**
	 * 手势监听
	 */
	private CWELGestureListener mGestureListener;
	/**
	 * 滑动距离标准
	 */
	private final int mDefaultSlideX = 30, mDefaultSlideY = 50;
	private final int two = 2;
	/**
	 * Debounce window in milliseconds used by vertifyDuration.
	 */
	private final long duration = 1000;

	/**
	 * Expanded group positions, each stored as key and value; putting the same group twice keeps
	 * one entry, so the size is the number of expanded groups.
	 */
	private Map<Integer, Integer> mIds;

	/**
	 * Needed by onInterceptTouchEvent to map a flat row to (group, child); while null, ACTION_DOWN
	 * records nothing.
	 */
	private BaseExpandableListAdapter mExpandAdapter;

	/**
	 * The inner list's expand listener is the one installed in init, so an outside listener is
	 * stored here and called after the bookkeeping.
	 */
	private ExpandableListView.OnGroupExpandListener mOuterExpandListener;

	/**
	 * This class is the inner list's scroll listener, so an outside listener is chained from
	 * onScroll and onScrollStateChanged instead of replacing it.
	 */
	private AbsListView.OnScrollListener mOuterScrollListener;

	public CWExpandableListView(Context context)
	{
		this(context, null);
	}

	public CWExpandableListView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CWExpandableListView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		// initAttrs must run before init, because init reads mTopViewId, mElvDivider,
		// mElvDividerHeight and mSelector.
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);

		init();
	}

	private void initAttrs(Context context, AttributeSet attrs)
	{
		mExpandAdapter = null;
		groupExpandPosition = INIT_POS;
		expandCount = 0;
		mIds = new HashMap<Integer, Integer>();
		mLastPositions = new Positions();
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.cwExpandListViwe);
		try
		{
			// A missing attribute yields 0; the inflate in init is wrapped, so a failure there
			// falls back to an empty TextView.
			mTopViewId = a.getResourceId(R.styleable.cwExpandListViwe_topLayoutRes, 0);
		} catch (Exception e)
		{
			throw new RuntimeException("xml attributeSet 缺少 \"topLayoutRes\" ");
		}

		try
		{	
			// A color equal to black means no divider, so plain black cannot be chosen here as a
			// color. If getColor fails, the catch reads the attribute as a drawable instead.
			int tempColor = a.getColor(R.styleable.cwExpandListViwe_divider1, DEFAULT_COLOR);
			if (tempColor == DEFAULT_COLOR)
			{
				mElvDivider = null;
			}else
			{
				mElvDivider = new ColorDrawable(tempColor);
			}
		} catch (Exception e)
		{
			mElvDivider = a.getDrawable(R.styleable.cwExpandListViwe_divider1);
		}

		// Defaults to 1 pixel and is applied in init only when a divider was found.
		mElvDividerHeight = (int) a.getDimension(
				R.styleable.cwExpandListViwe_dividerHeight1, 1);

		try
		{
			// Same rule as the divider: black gives no selector, and a failing getColor falls back
			// to reading a drawable.
			int temColor = a.getColor( R.styleable.cwExpandListViwe_listSelector1, DEFAULT_COLOR);
			if (temColor == DEFAULT_COLOR)
			{
				mSelector = null;
			}else
			{
				mSelector = new ColorDrawable(temColor);
			}
			
		} catch (Exception e)
		{
			mSelector = a.getDrawable(R.styleable.cwExpandListViwe_listSelector1);
		}

		a.recycle();
	}

	private void init()
	{

		inflate(getContext(), R.layout.widget_cw_elv, this);
		mExpandListView = (XXExpandableListView) findViewById(R.id.widget_cwlv_elv);
		mTopViewRoot = (LinearLayout) findViewById(R.id.widget_cwlv_ll);
		try
		{
			// Inflated without a parent and added to mTopViewRoot below; any failure leaves a
			// blank TextView so the rest of init still works.
			mTopView = LayoutInflater.from(getContext()).inflate(mTopViewId,
					null);
		} catch (Exception e)
		{
			mTopView = new TextView(getContext());
		}

		mTopViewRoot.addView(mTopView);
		mExpandListView.setOnScrollListener(this);
		// Removes the default group arrow.
		mExpandListView.setGroupIndicator(null);
		if (mElvDivider != null)
		{
			mExpandListView.setDivider(mElvDivider);
			mExpandListView.setDividerHeight(mElvDividerHeight);
		}
		if (mSelector != null)
		{
			mExpandListView.setSelector(mSelector);
		}
		mExpandListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					/**
					 * 监听group的展开状态
					 */
					public void onGroupExpand(int groupPosition)
					{
						// Records the most recently expanded group, which the top view container
						// click collapses.
						groupExpandPosition = groupPosition;
						mIds.put(groupPosition, groupPosition);
						expandCount = mIds.size();
						if (mOuterExpandListener != null)
						{
							mOuterExpandListener.onGroupExpand(groupPosition);
						}
					}
				});
		mExpandListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition)
					{
						mIds.remove(groupPosition);
						// Scrolls the list so the collapsed group is selected.
						mExpandListView.setSelectedGroup(groupPosition);
						expandCount = mIds.size();
					}
				});

		// Tapping the floating view hides it, collapses the group it stands for and jumps the list
		// to that group's row.
		mTopViewRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				mTopViewRoot.setVisibility(INVISIBLE);
				mExpandListView.collapseGroup(groupExpandPosition);
				mExpandListView.setSelectedGroup(groupExpandPosition);
			}
		});

		mExpandListView.setOnScrollListener(this);
		mExpandListView.setOnTouchListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if (mOuterScrollListener != null)
		{
			mOuterScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// At the first row nothing has scrolled off, so the floating view is hidden.
		if (firstVisibleItem == 0)
		{
			mTopViewRoot.setVisibility(INVISIBLE);
		}

		// Finds the flat row under the list's top-left corner; INIT_POS (-1) is the value
		// AdapterView uses when no row is there.
		int npos = view.pointToPosition(0, 0);
		if (npos != INIT_POS)
		{
			long pos = mExpandListView.getExpandableListPosition(npos);

			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);

			// A child of -1 in the packed position marks a group row, whose measured height
			// becomes the floating view's height.
			if (childPos == INIT_POS)
			{
				// Converts the flat position to an index among the visible rows: flat row 12 with
				// first visible 10 gives child index 2.
				View groupView = mExpandListView.getChildAt(npos
						- mExpandListView.getFirstVisiblePosition());

				topGroupHeight = groupView.getHeight();

			}
			

			// Until a group row has been measured at the top, the height is 0, and the method
			// returns before changing the margin.
			if (topGroupHeight == 0)
			{
				return;
			}

			if (expandCount > 0)
			{

				groupExpandPosition = groupPos;
				if (groupExpandPosition == groupPos
						&& mExpandListView.isGroupExpanded(groupPos))
				{

					// mTopView is passed as the view to fill, so the scroll-to-top listener writes
					// the group's content into the floating view.
					showTop(groupExpandPosition,
							mExpandListView
									.isGroupExpanded(groupExpandPosition),
							mTopView, null);
				} else
				{
					mTopViewRoot.setVisibility(INVISIBLE);
				}

			}
			if (expandCount == 0)
			{
				// With no group expanded the floating view is removed from layout, not just made
				// invisible.
				mTopViewRoot.setVisibility(View.GONE);
			}
		}

		if (groupExpandPosition != INIT_POS)
		{
			int showHeight = getTopViewHeight();
			MarginLayoutParams layoutParams = (MarginLayoutParams) mTopViewRoot
					.getLayoutParams();
			// Shifts the floating view up by the part the next group covers. For a height of 60
			// with the next group row's top at 40, the top margin is -20; with no next group in
			// range it is 0.
			layoutParams.topMargin = -(topGroupHeight - showHeight);
			mTopViewRoot.setLayoutParams(layoutParams);
		}

	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (mOuterScrollListener != null)
		{
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
		// Only touch-scroll sets the flag and only idle clears it, so a fling leaves it as it was;
		// onTouch also clears it on ACTION_UP.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			isScrolling = true;
		}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			isScrolling = false;
		}
		if (onScrollingListener != null)
		{
			onScrollingListener.onScrollStateChanged(view, scrollState);
		}

		CWLog.i("xxelv", "onScroll isScrolled = " + isScrolling);
	}

	/* 
	 * 设值
	 */
	private void showTop(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		// Without a listener the floating view is still shown, with whatever content it last had.
		if(mListener != null){
			mListener.setGroupViewValue(groupPosition, isExpanded, convertView, parent);
		}
		mTopViewRoot.setVisibility(VISIBLE);
	}

	/**
	 * sub内容
	 * 
	 * @param adapter
	 */
	public void setAdapter(final BaseExpandableListAdapter adapter)
	{
		// Also kept in mExpandAdapter so touches can be mapped to (group, child).
		mExpandAdapter = adapter;
		mExpandListView.setAdapter(adapter);
	}

	public ExpandableListAdapter getAdapter()
	{
		return mExpandAdapter;
	}

	private int getTopViewHeight()
	{
		int showHeight = topGroupHeight;
		// Looks at the row just below the floating view's bottom edge. If that row belongs to
		// another group, its top is how much of the floating view can show; otherwise the full
		// height is used.
		int nEndPos = mExpandListView.pointToPosition(0, topGroupHeight);
		if (nEndPos != INIT_POS)
		{
			long pos = mExpandListView.getExpandableListPosition(nEndPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPos != groupExpandPosition)
			{
				View viewNext = mExpandListView.getChildAt(nEndPos
						- mExpandListView.getFirstVisiblePosition());
				showHeight = viewNext.getTop();
			}
		}

		return showHeight;
	}

	public void setDividerHeight(int height)
	{
		mExpandListView.setDividerHeight(height);
	}

	/**
	 * group之间分割线
	 * 
	 * @param drawable
	 */
	public void setDivider(Drawable drawable)
	{
		mExpandListView.setDivider(drawable);
	}

	public void setChildDivider(Drawable childDivider)
	{
		if (childDivider == null)
		{
			// A null divider is replaced by a fully transparent ColorDrawable.
			childDivider = new ColorDrawable(0x00000000);
		}
		mExpandListView.setChildDivider(childDivider);
	}
	
	/**
	 * child之间分割线
	 */
	public void setChildDivider(int colorId)
	{
		// Takes a color resource id, not a color value, and resolves it through the context's
		// resources.
		int color = getContext().getResources().getColor(colorId);
		Drawable childDivider = new ColorDrawable(color);
		mExpandListView.setChildDivider(childDivider);
	}
	

	/**
	 * child指示器
	 * 
	 * @param childIndicator
	 */
	public void setChildIndicator(Drawable childIndicator)
	{
		mExpandListView.setChildIndicator(childIndicator);
	}

	public void setGroupIndicator(Drawable groupIndicator)
	{
		mExpandListView.setGroupIndicator(groupIndicator);
	}

	public void setOnChildClickListener(ExpandableListView.OnChildClickListener onChildClickListener)
	{
		mExpandListView.setOnChildClickListener(onChildClickListener);
	}

	/**
	 * group点击监听
	 * 
	 * @param onGroupClickListener
	 */
	public void setOnGroupClickListener(
			ExpandableListView.OnGroupClickListener onGroupClickListener)
	{
		mExpandListView.setOnGroupClickListener(onGroupClickListener);
	}

	/**
	 * group收起监听
	 * 
	 * @param onGroupCollapseListener
	 */
	public void setOnGroupCollapseListener(
			ExpandableListView.OnGroupCollapseListener onGroupCollapseListener)
	{
		// Unlike the expand setter, this goes straight to the inner list and takes the place of
		// the listener from init that removes collapsed groups from mIds.
		mExpandListView.setOnGroupCollapseListener(onGroupCollapseListener);
	}

	/**
	 * group展开监听
	 * 
	 * @param onGroupExpandListener
	 */
	public void setOnGroupExpandListener(ExpandableListView.OnGroupExpandListener onGroupExpandListener)
	{
		// Only stored; the inner list keeps the init listener, which calls this one.
		mOuterExpandListener = onGroupExpandListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
	{
		mExpandListView.setOnItemClickListener(onItemClickListener);
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener)
	{
		mExpandListView.setOnItemLongClickListener(onItemLongClickListener);
	}

	/**
	 * Goes to the inner list and takes the place of this class as its touch listener, so onTouch's
	 * swipe and click handling stops.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener)
	{
		mExpandListView.setOnTouchListener(onTouchListener);
	}

	public void setSelectedGroup(int groupPosition)
	{
		mExpandListView.setSelectedGroup(groupPosition);
	}

	public void setSelectedChild(int groupPosition, int childPosition,
			boolean shouldExpandGroup)
	{
		mExpandListView.setSelectedChild(groupPosition, childPosition,
				shouldExpandGroup);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l)
	{
		// Only stored; it is chained from this class's scroll callbacks.
		mOuterScrollListener = l;
	}

	public void addHeaderView(View v)
	{
		mExpandListView.addHeaderView(v);
	}

	public void removeHeaderView(View v)
	{
		mExpandListView.removeHeaderView(v);
	}

	/**
	 * elv item 点击效果
	 * 
	 * @param sel
	 */
	public void setSelector(Drawable sel)
	{

		mExpandListView.setSelector(sel);
	}

	public void setOnScrollToTopListener(OnScrollToTopListener l)
	{
		mListener = l;
	}

	public boolean expandGroup(int groupPos)
	{
		return mExpandListView.expandGroup(groupPos);
	}

	public boolean isGroupExpanded(int groupPosition)
	{
		return mExpandListView.isGroupExpanded(groupPosition);
	}

	public void clearFocus()
	{

		mExpandListView.clearFocus();
	}

	public boolean requestFoceuss()
	{
		return mExpandListView.requestFocus();
	}

	/**
	 * 返回内部的ExpandableListView
	 * 
	 * @return
	 */
	public ExpandableListView getExpandableListView()
	{
		return mExpandListView;
	}

	public long getSelectedPosition()
	{
		return mExpandListView.getSelectedPosition();
	}

	public int pointToPosition(int x, int y)
	{
		return mExpandListView.pointToPosition(x, y);
	}

	public boolean isEditChild()
	{
		return isEditing;
	}

	/**
	 * While edit is true, onInterceptTouchEvent reads delView's size and window position, so a
	 * non-null view is expected.
	 */
	public void setEdit(boolean edit, CarpetView delView)
	{
		this.isEditing = edit;
		this.mDeleteView = delView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int x = (int) ev.getX();
		int y = (int) ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (null != mExpandAdapter)
			{
				// Coordinates are relative to this layout and are passed to the inner list's
				// pointToPosition.
				mLastPos = pointToPosition(x, y);
				mLastPositions = getPositionsByPosition(mExpandAdapter,
						mLastPos);

				CWLog.d("xxelv", "mLastPosition=" + mLastPos
						+ " (group,child) = " + mLastPositions);
			}
		}

		// other child is clicked when the current one is sliding
		if (isEditChild())
		{
			boolean interrupted = false;
			int w = mDeleteView.getWidth();
			int h = mDeleteView.getHeight();
			int[] delPos = new int[2];
			mDeleteView.getLocationInWindow(delPos);

			float curGap = ev.getRawX();
			float gapY = ev.getRawY();

			// A touch inside the delete view's box goes through default handling. For a view at
			// (100, 500), 200 wide and 80 high, x must lie strictly between 100 and 300, and y
			// between 500 and 580.
			if (null != mDeleteView
					&& (curGap > delPos[0] && curGap < delPos[0] + w)
					&& (gapY > delPos[1] && gapY < delPos[1] + h))

			{
				interrupted = super.onInterceptTouchEvent(ev);

			} else if (null != mGestureListener)
			{
				// Outside the box the whole event is taken by this layout, and the listener is
				// asked to hide the delete view for the flat row recorded on ACTION_DOWN.
				interrupted = true;
				mGestureListener.hideDeleteView(mLastPos, mLastPositions);
			} else
			{
				interrupted = super.onInterceptTouchEvent(ev);
			}

			return interrupted;
		}

		boolean isIntercept = super.onInterceptTouchEvent(ev);

		return isIntercept;
	}

	/**
	 * 这里现在只处理2级的，group,child position
	 * 
	 * @param adapter
	 * @param position
	 * @return
	 */
	private Positions getPositionsByPosition(ExpandableListAdapter adapter,
			int position)
	{
		Positions result = new Positions();

		if (position >= 0)
		{
			// Walks groups in order, each using one row for itself, then its children if expanded.
			// With group 0 expanded with 3 children, flat 2 gives p=3 and then p=2, so the child
			// is 1; flat 4 ends as group 1.
			int p = position + 1;

			for (int group = 0; group < adapter.getGroupCount(); group++)
			{
				if (p - 1 <= 0)
				{
					result.groupPos = group;
					result.childPos = INIT_POS;
					return result;
				}

				p--;
				int childrenCount;
				if (isGroupExpanded(group))
				{
					childrenCount = adapter.getChildrenCount(group);
				} else
				{
					childrenCount = 0;
				}
				if (p - childrenCount <= 0)
				{
					result.groupPos = group;
					result.childPos = p - 1;
					return result;
				}
				p = p - childrenCount;
			}
		}

		// A negative position or one past the last row leaves both values at INIT_POS.
		return result;
	}

	public class Positions
	{
		/**
		 * Both at INIT_POS means the touch matched no row.
		 */
		private int groupPos = INIT_POS, childPos = INIT_POS;

		public boolean isGroup()
		{
			return groupPos != INIT_POS && childPos == INIT_POS;
		}

		public boolean isChild()
		{
			return groupPos != INIT_POS && childPos != INIT_POS;
		}

		public int getChildPos()
		{
			return childPos;
		}

		public int getGroupPos()
		{
			return groupPos;
		}

		@Override
		public String toString()
		{
			return "(" + groupPos + ", " + childPos + ")";
		}

	}

	private void performChildClick()
	{
		// Runs only when the last ACTION_DOWN landed on a child and a gesture listener is set; the
		// debounce is checked by onTouch before calling this.
		if (mLastPos != INIT_POS && mLastPositions.isChild()
				&& null != mGestureListener)
		{
			// Reads the list row at that index among the visible rows.
			mGestureListener.onChildClick(mExpandListView, mExpandListView.getChildAt(mLastPos
					- mExpandListView.getFirstVisiblePosition()),
					mLastPositions.groupPos, mLastPositions.childPos);
		}
	}

	private void performGroupClick()
	{
		if (mLastPos != INIT_POS && mLastPositions.isGroup()
				&& null != mGestureListener)
		{
			// The group path checks the debounce here, because onTouch does not check it for
			// groups.
			if (vertifyDuration())
				mGestureListener.onGroupClick(mExpandListView,
						mExpandListView.getChildAt(mLastPos
								- mExpandListView.getFirstVisiblePosition()),
						mLastPositions.getGroupPos());
		}
	}

	public void setGestureListener(CWELGestureListener gestureListener)
	{
		mGestureListener = gestureListener;
	}

	/**
	 * showDeleteView receives a visible-row index from onTouch, while hideDeleteView receives the
	 * flat position from onInterceptTouchEvent.
	 */
	public interface CWELGestureListener
	{
		public abstract boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition);

		public abstract void hideDeleteView(int position, Positions positions);

		public abstract boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition);

		public abstract void showDeleteView(int position, Positions positions);
	}

	public interface OnScrollToTopListener
	{
		/**
		 * Called from showTop with the floating view as convertView and a null parent.
		 */
		public abstract void setGroupViewValue(int groupPosition,
				boolean isExpand, View convertView, ViewGroup parent);
	}

	/**
	 * Touch coordinates in the inner list's space, recorded by onTouch on ACTION_DOWN and
	 * ACTION_UP; -1 before any touch.
	 */
	private float beginX = -1, beginY = -1;
	private float endX = -1, endY = -1;
	private float slideX = -1;
	private float slideY = -1;
	private boolean slide = false;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				CWLog.i("xxelv", "MotionEvent.ACTION_DOWN");

				beginX = event.getX(0);
				beginY = event.getY(0);

				break;
			case MotionEvent.ACTION_UP:
				endX = event.getX();
				endY = event.getY();
				// For example, a release 45 pixels right and 20 down from the press counts as a
				// swipe, since 45 > 30 and 20 < 50.
				slideX = Math.abs(endX - beginX);
				slideY = Math.abs(endY - beginY);

				// mLastPositions is set on ACTION_DOWN in onInterceptTouchEvent only when an
				// adapter is set; without one it matches no row.
				if (mLastPositions.childPos != INIT_POS)
				{
					// a mostly horizontal swipe on a child opens its delete view
					slide = slideX > mDefaultSlideX
							&& slideY < mDefaultSlideY;

					if (slide)
					{
						// While another item is in edit mode a swipe does nothing here;
						// onInterceptTouchEvent handles the hiding.
						if (!isEditChild())
						{
							if (null != mGestureListener)
							{
								CWLog.i("xxelv", "显示delete");
								mGestureListener.showDeleteView(mLastPos
										- mExpandListView
												.getFirstVisiblePosition(),
										mLastPositions);
							}
						}
					} else {
						// A child tap counts only when no item is in edit mode, the list is not
						// scrolling and more than a second has passed since the last accepted
						// click.
						if (!isEditChild()&& !isScrolling && vertifyDuration())
						{
							CWLog.i("xxelv", "onChildClick ");
							performChildClick();

						}
					}
				} else
				{
					// Also reached when the press matched no row; performGroupClick then filters
					// with isGroup.
					if (!isEditChild())
					{
						CWLog.i("xxelv", "onGroupClick ");
						performGroupClick();
					}
						
				}

				// Cleared so a scroll that ended without reaching idle does not block the next
				// tap.
				isScrolling = false;

				break;
			default:
				break;
		}
		// Returns false so the inner list still handles the event itself.
		return false;
	}

	public boolean isScrolling()
	{
		return isScrolling;
	}

	public void setScrolling(boolean isScrol)
	{
		this.isScrolling = isScrol;
	}

	/**
	 * Set from scroll-state changes and cleared on ACTION_UP; it blocks child clicks while set.
	 */
	private boolean isScrolling;
	/**
	 * Time of the last accepted click, shared by the child and group paths.
	 */
	private long lastClickTime;
	/**
	 * Notified after isScrolling has been updated for the same state change.
	 */
	private OnScrollingListener onScrollingListener;

	/**
	 * 滚动状态监听
	 *
	 */
	public interface OnScrollingListener
	{
		/**
		 * 滚动状态改变
		 *
		 * @param view :A view whose state has been changed.
		 * @param scrollState :scrollState The current scroll state of the specified view.
		 *                    One of SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL or SCROLL_STATE_FLING.
		 */
		void onScrollStateChanged(AbsListView view, int scrollState);
	}


	public OnScrollingListener getOnScrollingListener()
	{
		return onScrollingListener;
	}

	public void setOnScrollingListener(OnScrollingListener onScrollingListener)
	{
		this.onScrollingListener = onScrollingListener;
	}

	/**
	 * 设置是否开启下拉刷新
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		if (mExpandListView != null) {
			mExpandListView.setPullRefreshEnable(enable);
		}
	}

	/**
	 * 设置是否开启上拉加载
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		if (mExpandListView != null) {
			mExpandListView.setPullLoadEnable(enable);
		}
	}

	/**
	 * 设置listview的监听回调
	 * 
	 * @param l
	 */
	public void setListViewListener(XXExpandableListView.ICWListViewListener l) {
		if (mExpandListView != null) {
			mExpandListView.setListViewListener(l);
		}
	}

	public void hideFooter()
	{
		if (mExpandListView != null) {
			mExpandListView.hideFooter();
		}
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh()
	{
		if (mExpandListView != null) {
			mExpandListView.stopRefresh();
		}
	}


	public void freezePullFresh(){
		mExpandListView.freezePullFresh();
	}

	/**
	 * 一段时间内不可多次点击
	 * @return
     */

	private boolean vertifyDuration(){
		boolean flag = true;

		long tmpTime = System.currentTimeMillis();

		// Rejects calls within 1000 ms after the last accepted one: with the last accepted at
		// 10000, a call at 10600 is rejected and a call at 11200 is accepted and recorded. A
		// difference of 0 or less is accepted.
		if (tmpTime - lastClickTime <= duration && tmpTime - lastClickTime > 0)
		{
			// A rejected call leaves lastClickTime unchanged, so the window counts from the last
			// accepted click.
			flag = false;
		}else{

			lastClickTime = System.currentTimeMillis();
		}

		return flag;
	}


}
