/*
 * Shows a bottom bar with one equal-width cell per top-level public-account menu, plus pop-up
 * columns for menus that have sub-buttons. Leaf cells call the ClickCallback directly. A cell with
 * sub-buttons gets a ChatMenuContainerVertical added to the external chat RelativeLayout, and
 * clicks toggle those pop-ups; mVerticalMenu records the one opened last. The expected call order
 * is setChatContainer, then setMenus, then setClickCallback, then layoutMenus once sizes are
 * known. This order matters because pop-ups are added to chatContainer while menus are built, and
 * layoutMenus reads their measured positions.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.PublicAccountMenu;

import java.util.ArrayList;
import java.util.List;

/** 聊天消息界面菜单栏. */ @SuppressWarnings("deprecation") @SuppressLint("NewApi")
public class ChatMenuContainer extends LinearLayout
{
    /** 显示速度: value越小速度越快. */
    public static final int SHOW_SPEED = 200;

    private LinearLayout menuContainer;    
    private LinearLayout menuContainerLl;
    /**
     * Leaf cells read this at click time, but each pop-up receives it only when the pop-up is
     * created or when setClickCallback runs.
     */
    private ClickCallback callback;
    /**
     * Holds one entry per menu with sub-buttons, in menu order. Used to lay out, hide and
     * re-assign the callback on every pop-up.
     */
    private List<ChatMenuContainerVertical> verticalMenuList;
    /**
     * Last pop-up opened by a cell click; null until the first one.
     */
    private ChatMenuContainerVertical mVerticalMenu;
    private RelativeLayout chatContainer;
    private int mKeyBoradBtnLength;
    private int mMenuCount;
    private boolean isShow;

    public ChatMenuContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public ChatMenuContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ChatMenuContainer(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        verticalMenuList = new ArrayList<ChatMenuContainerVertical>();
        //inflate
        LayoutInflater.from(getContext()).inflate(R.layout.chat_menu_container, this);
        menuContainer = (LinearLayout) findViewById(R.id.chat_menu_container_container);
        menuContainerLl=(LinearLayout) findViewById(R.id.menu_container_ll);
        View sendBtn=findViewById(R.id.chat_menu_container_keyborad);
        // Read right after inflation and passed to every pop-up as the extra left offset it uses
        // when positioning itself.
        mKeyBoradBtnLength=sendBtn.getMeasuredWidth();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置菜单聊天展示布局
     * @param container
     */
    public void setChatContainer(RelativeLayout container){
        this.chatContainer = container;
        //为聊天布局设置触摸事件，触摸时隐藏二级菜单
        chatContainer.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideAllMenus();
                return false;
            }
        });
    }
    /**
     * 是否是显示状态
     */
    public boolean isShow(){
        return isShow;
    }
    
    /** 设置菜单. */
    public void setMenus(List<PublicAccountMenu> menus)
    {
        // Appends cells without clearing earlier ones, and mMenuCount holds only the size of the
        // last list. A null list changes nothing.
        if (menus != null)
        {
            for (int i = 0; i < menus.size(); i++)
            {
                LinearLayout layout = getMenus(menus.get(i));
                menuContainer.addView(layout);
            }
            mMenuCount=menus.size();
        }
    }
    
    /**获取父标题数量*/
    public int getMenuCount(){
    	return mMenuCount;
    }
    
    /** 设置每个菜单的点击后的回调函数. */
    public void setClickCallback(ClickCallback callBack)
    {
        callback = callBack;
        // Updates the pop-ups already built; pop-ups built later take the callback when they are
        // created.
        for (ChatMenuContainerVertical menu : verticalMenuList)
        {
        	//子菜单点击回调
            menu.setClickcallback(callBack);
        }
    }

    /** 布局菜单. */
    public void layoutMenus()
    {
        for (ChatMenuContainerVertical menu : verticalMenuList)
        {
            menu.layoutMenu();
        }
        // Hides the chat container after positioning, so it is shown only when a cell opens a
        // pop-up.
        chatContainer.setVisibility(View.GONE);
    }
    /**
     * 显示菜单栏
     */
    public void show()
    {
        upAnimation(menuContainerLl);
        menuContainerLl.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏菜单
     */
    public void hide()
    {
        downAnimation(menuContainerLl);
        menuContainerLl.setVisibility(View.GONE);
    }
    /**
     * 隐藏所有菜单(父菜单，子菜单)
     */
    public void hideAllMenus()
    {
        // Only pop-ups that are currently shown are slid down.
        for (ChatMenuContainerVertical menu : verticalMenuList)
        {
            if (menu.isShow())
            {
                menu.hideMenu();
            }
        }
    }
    /**
     * 获取父菜单
     */
    private LinearLayout getMenus(final PublicAccountMenu menu)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout menuLayout = (LinearLayout) inflater.inflate(R.layout.chat_menu, null);
        TextView tv = (TextView) menuLayout.findViewById(R.id.chat_menu_text);
        View icon = menuLayout.findViewById(R.id.chat_menu_icon);
        tv.setText(menu.getName());
        
        // Menus with a non-empty sub-button list get a pop-up, and their icon stays visible.
        if (menu.getSubButton() != null && !menu.getSubButton().isEmpty())
        {
            if (menu.getSubButton() != null)
            {
            }
            initChildMenus(menuLayout, menu.getSubButton());
        }
        else
        {
            // Leaf menu: the icon is hidden and the click goes straight to the callback.
            icon.setVisibility(View.GONE);
            menuLayout.setOnClickListener(new XixinOnClickListener()
            {
                @Override
                public void avertRepeatOnClick(View v)
                {
                    if (callback != null)
                    {
                        callback.callback(menu);
                    }
                }
            });
        }

        // Zero width with weight 1 makes all cells share the bar width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        menuLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_menu_item_selector));
        params.weight = 1;
        menuLayout.setLayoutParams(params);
        return menuLayout;
    }

    /**
     * 初始化子菜单
     */
    private void initChildMenus(LinearLayout menuLayout, final List<PublicAccountMenu> subMenus)
    {
    	// The parent cell is passed in so the pop-up can position itself above it.
    	final ChatMenuContainerVertical verticalMenu = new ChatMenuContainerVertical(getContext(), menuLayout, mKeyBoradBtnLength);
        verticalMenu.setMenus(subMenus);
        verticalMenu.setClickcallback(callback);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.alignWithParent = true;
        // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this call turns the
        // bottom-alignment rule on.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
        verticalMenu.setLayoutParams(params);
        verticalMenu.invalidate();
        chatContainer.addView(verticalMenu, params);
        verticalMenuList.add(verticalMenu);

        menuLayout.setOnClickListener(new XixinOnClickListener(10)
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                // Setting flag to false means this click only closes the open pop-up and opens
                // none.
                boolean flag = true;
                if(mVerticalMenu != null && mVerticalMenu.isShow()){
                    // Clicking the same parent again toggles its pop-up closed.
                    if(mVerticalMenu == verticalMenu){
                        hideAllMenus();
                        //为防止父子菜单闪动
                        flag = false;
                    }else{
                        // Switching to another parent closes the old pop-up. The container is made
                        // visible again just below, before the new pop-up opens.
                        chatContainer.setVisibility(View.GONE);
                        mVerticalMenu.hideMenu();
                    }
                }
                if(flag){
                    if(ChatMenuContainer.this.chatContainer.getVisibility()!=View.VISIBLE){
                        chatContainer.setVisibility(View.VISIBLE);
                    }
                    verticalMenu.showMenu();
                    mVerticalMenu = verticalMenu;
                }
            }
        });
    }
    
    private void upAnimation(View view){
        TranslateAnimation fromDwon = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0 );
        fromDwon.setDuration(30);
        view.startAnimation(fromDwon);
    }
    
    private void downAnimation(View view){
        TranslateAnimation fromUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1 );
        // The hide slide runs for 301 ms, against 30 ms for showing.
        fromUp.setDuration(301);
        view.startAnimation(fromUp);
    }

    /** 菜单的点击后的回调函数. */
    public interface ClickCallback
    {
        /** 回调. */
        void callback(PublicAccountMenu menu);
    }
}
