/*
 * Provides the pop-up column of sub-menu items that ChatMenuContainer places in the chat area
 * above a parent cell. setMenus inflates one row per item with a divider under each row except the
 * last, and clicking a row reports its item through the shared callback. layoutMenu measures the
 * column once, positions it over its parent cell and parks it one full height below the parent
 * layout's bottom. showMenu and hideMenu then run a Scroller over y, and computeScroll re-lays the
 * view at each step, so the column slides up into view and back down. The cached bottom, top,
 * height and left are each taken from the first call that finds them zero.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountMenu;

import java.util.List;

/** @Title: ChatMenuContainerVertical
 * @Description: 聊天消息界面菜单栏 */ @SuppressWarnings("deprecation") @SuppressLint("NewApi") public class ChatMenuContainerVertical extends LinearLayout {
    private LinearLayout container;
    private Scroller scroller;
    private ChatMenuContainer.ClickCallback callback;
    /**
     * Bottom edge taken from the first showMenu or layoutMenu call; the upward slide starts here.
     */
    private int bottomHeight;
    /**
     * Top edge taken from the first hideMenu call; the downward slide starts here.
     */
    private int top;
    /**
     * Measured content height minus 1; this is the distance each slide moves.
     */
    private int height;
    private boolean isShow;
    private View parentMenu;
    /**
     * Width passed in by ChatMenuContainer and added to the parent's left edge in calcLeft.
     */
    private int marginLeft;
    /**
     * Absolute x of the column, computed once and used by both layoutMenu and computeScroll.
     */
    private int menuLeft;
    private final int leftOffset1 = 40;// dp
    private final int leftOffset2 = 3;// dp
    private final int half = 2;// 除以2
    
    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public ChatMenuContainerVertical(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init();
    }
    
    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ChatMenuContainerVertical(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init();
    }
    
    /**
     * 构造方法
     * @param context
     * @param pMenu  父菜单
     * @param marginLeft 键盘布局按钮宽
     */
    public ChatMenuContainerVertical(Context context, View pMenu, int marginLeft) {
    	super(context);
    	this.parentMenu = pMenu;
    	this.marginLeft = marginLeft;
    	init();
    }

    /** 初始化. */
    private void init() {
    	View.inflate(getContext(), R.layout.chat_menu_container_vertical, this);
    	container = (LinearLayout) findViewById(R.id.chat_menu_conatinaer);
    	scroller = new Scroller(getContext());
    }

    /** 设置菜单. */
    public void setMenus(List<PublicAccountMenu> menus) {
    	if (menus != null)
    		for (int i = 0;; ++i) {
    			if (i >= menus.size()) {
    				return;
    			}
    			// The second argument is false only for the last item, which hides that row's
    			// divider.
    			addMenu(menus.get(i), !(i == menus.size() - 1));
    		}
    }

    /** 设置点击回调. */
    public void setClickcallback(ChatMenuContainer.ClickCallback cb) {
    	callback = cb;
    }

    /** 显示菜单. */
    public void showMenu() {
    	if (bottomHeight == 0)
    		this.bottomHeight = this.getBottom();
    	// y runs from bottomHeight - 1 upward by height over 200 ms, lifting the column's top by
    	// that amount.
    	scroller.startScroll(0, this.bottomHeight - 1, 0, -height, ChatMenuContainer.SHOW_SPEED);
    	invalidate();
    	isShow = true;
    }

    /** 隐藏菜单. */
    public void hideMenu() {
    	if (top == 0)
    		this.top = this.getTop();
    	// Runs from the cached top downward by height, returning the column below the bottom edge.
    	scroller.startScroll(0, this.top, 0, this.height, ChatMenuContainer.SHOW_SPEED);
    	invalidate();
    	isShow = false;
    }

    /** 布局菜单. */
    public void layoutMenu() {
    	if (bottomHeight == 0)
    		this.bottomHeight = this.getBottom();
    	if (height == 0) {
    		// Both specs are UNSPECIFIED, so the measured size comes from the content.
    		this.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					    		, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    		// Measured only once; later calls reuse the cached value.
    		this.height = this.getMeasuredHeight() - 1;
    	}
    	if (this.menuLeft == 0)
    		calcLeft();
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
    	params.leftMargin = this.menuLeft;
    	// The right margin fills the rest of the screen width, so the column keeps its measured
    	// width.
    	params.rightMargin = (DeviceUtils.getScreenWdith() - this.menuLeft - getMeasuredWidth());
    	// The negative margin places the column's full height below the parent's bottom, out of
    	// sight until showMenu.
    	params.bottomMargin = (-this.height);
    	setLayoutParams(params);
    	invalidate();
    }

    /** 是否是显示状态. */
    public boolean isShow() {
    	return isShow;
    }

    /** 计算Left */
    private void calcLeft() {
    	//父标题View宽
    	int width = this.parentMenu.getMeasuredWidth();
    	//子标题View宽
    	int menuWidth = getMeasuredWidth();
    	// Half of the width difference centres the column over the parent cell.
    	int offSet = (width - menuWidth) / half;
    	// Example, if dip2px(40) returns 120: parent left 0, parent width 300, column width 200
    	// and marginLeft 0 give 0 + 0 + 120 + 50 = 170.
    	menuLeft = (this.parentMenu.getLeft() + this.marginLeft + DeviceUtils.dip2px(leftOffset1));
    	menuLeft += offSet;
    	// Keeps the column on screen near the right edge. Example: with a screen of 1080, a column
    	// of 300 and dip2px(3) = 9, menuLeft becomes 771.
    	if (menuLeft + getMeasuredWidth() > DeviceUtils.getScreenWdith())
    		menuLeft = (DeviceUtils.getScreenWdith() - getMeasuredWidth() - DeviceUtils.dip2px(leftOffset2));
    }

    /** 添加菜单. */
    private void addMenu(final PublicAccountMenu info, boolean showLine) {
    	View menu = View.inflate(getContext(), R.layout.adapter_chat_menu, null);
    	TextView tv = (TextView)menu.findViewById(R.id.adapter_chat_menu_textview);
    	tv.setText(info.getName());
    	if(!showLine) {
    		menu.findViewById(R.id.adapter_chat_menu_line).setVisibility(View.GONE);
    	}
        menu.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (callback != null) {
                    callback.callback(info);
                }
            }
        });
    	container.addView(menu);
    }

    @Override
    public void computeScroll() {
    	if (this.scroller.computeScrollOffset()) {
    		// Sets the bounds directly each frame, bypassing the RelativeLayout margins until the
    		// next layout pass.
    		layout(menuLeft, scroller.getCurrY(), menuLeft + getMeasuredWidth(), scroller.getCurrY() + this.height);
    		// Keeps frames coming until the Scroller finishes.
    		invalidate();
    	}
    }
    
    /** @Title: MenuAdapter
     * @Description: ListView菜单适配器 */ private class MenuAdapter extends BaseAdapter {
     	private List<PublicAccountMenu> menus;
     	public MenuAdapter(List<PublicAccountMenu> infos) {
    	        menus = infos;
    	    }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.adapter_chat_menu, null);
                Item item = new Item();
                item.tv = (TextView) convertView.findViewById(R.id.adapter_chat_menu_textview);
                convertView.setTag(item);
            }
            
            Item item = (Item) convertView.getTag();
            item.tv.setText(menus.get(position).getName());

            return convertView;
        }

        private class Item {
            private TextView tv;
        }
     }
}
