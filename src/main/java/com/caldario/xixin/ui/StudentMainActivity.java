/*
 * Hosts five tab pages, each an activity run by the local activity manager and shown by putting
 * its decor view into mContainer. The menu TextViews and TAB_CLASSES share one index, so menu i
 * opens class i. switchTab starts or reuses a page, swaps the container only when the tab changes,
 * and returns the page activity so the jump methods can call into it. Back sends the task to the
 * background instead of closing.
 */
package com.caldario.xixin.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.CardCollectFragment;
import com.caldario.xixin.modules.growth.ui.GrowthFragment;
import com.caldario.xixin.modules.study.ui.GameHallFragment;
import com.caldario.xixin.modules.topic.ui.TalkAfterClassFragment;
import com.caldario.xixin.util.ProgramInitHelper;
import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivityGroup;

/**
 * 学生主页面：底部菜单切换五个页面（成长、游戏大厅、课后说、卡牌、消息和同学），页面放在本地activity管理器里
 */
public class StudentMainActivity extends BaseActivityGroup {

    /**
     * The order must match mMenus; the jump methods cast index 2 and index 4 to their page types.
     */
    private static final Class[] TAB_CLASSES = { GrowthFragment.class, GameHallFragment.class,
            TalkAfterClassFragment.class, CardCollectFragment.class, MessageAndMateFragment.class };

    private ViewGroup mContainer;
    private TextView[] mMenus;
    /**
     * Starts at -1, so the first switchTab(0) always attaches a page.
     */
    private int mCurrentTab = -1;

    @Override
    protected int setView() {
        return R.layout.activity_student_main;
    }

    @Override
    protected void findViews() {
        mContainer = (ViewGroup) findViewById(R.id.student_main_container);
        mMenus = new TextView[] { (TextView) findViewById(R.id.student_main_growth_tv),
                (TextView) findViewById(R.id.student_main_game_tv),
                (TextView) findViewById(R.id.student_main_talk_after_tv),
                (TextView) findViewById(R.id.student_main_card_tv),
                (TextView) findViewById(R.id.student_main_message_tv) };
    }

    @Override
    protected void initEvent() {
        for (int i = 0; i < mMenus.length; i++) {
            final int tab = i;
            mMenus[i].setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    switchTab(tab);
                }
            });
        }
    }

    @Override
    protected void init() {
        hideTitleBar();
        ProgramInitHelper.initProgramm(this, 1);
        TCPConnectHelper.getInstance().setContext(getApplicationContext(), getXiXinApplication());
        // The first tab is attached before the splash screen opens over this activity.
        switchTab(0);
        XiXinJumpActivityManager.jumpToSplash(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        // loginOnNeting runs on every resume, before the super call.
        TCPConnectHelper.getInstance().loginOnNeting(this);
        super.onResume();
    }

    /**
     * 显示第tab个页面，页面第一次显示时创建
     */
    private Activity switchTab(int tab) {
        Intent intent = XiXinJumpActivityManager.getBaseIntent(R.string.space, this, TAB_CLASSES[tab]);
        // With the class name as its id, the manager keeps one activity per tab and hands back the
        // running one on later calls.
        View child = getLocalActivityManager().startActivity(TAB_CLASSES[tab].getName(), intent).getDecorView();
        // Choosing the tab already shown leaves the container and menu state alone.
        if (tab != mCurrentTab) {
            mContainer.removeAllViews();
            mContainer.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            for (int i = 0; i < mMenus.length; i++) {
                // Only the chosen menu is marked selected.
                mMenus[i].setSelected(i == tab);
            }
            mCurrentTab = tab;
        }
        // The jump methods' casts rely on this being the activity for the TAB_CLASSES entry.
        return getLocalActivityManager().getActivity(TAB_CLASSES[tab].getName());
    }

    /**
     * 跳到课后说的第page页
     */
    public void jumpToTalkAfter(int page) {
        ((TalkAfterClassFragment) switchTab(2)).setmViewPager(page);
    }

    /**
     * 跳到同学列表
     */
    public void jumpToMateList() {
        ((MessageAndMateFragment) switchTab(4)).setmViewPager(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true keeps the task and its tab activities alive in the background.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
