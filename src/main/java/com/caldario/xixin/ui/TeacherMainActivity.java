/*
 * Teacher home screen with a single MessageListFragment in teacher_main_container, added after
 * program setup and the title bar are configured. Each resume logs the message connection in, and
 * Back moves the task behind instead of finishing it, as on the student screen.
 */
package com.caldario.xixin.ui;

import android.view.KeyEvent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.ui.MessageListFragment;
import com.caldario.xixin.util.ProgramInitHelper;
import com.caldario.xixin.util.TCPConnectHelper;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

/**
 * 老师主页面：消息列表
 */
public class TeacherMainActivity extends BaseFragmentActivity {

    @Override
    protected int setView() {
        return R.layout.activity_teacher_main;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        ProgramInitHelper.initProgramm(this, 2);
        setTitleText(R.string.message);
        setTitlebarType(6);
        // The fragment is added, not replaced, each time init runs; commit applies it
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.teacher_main_container, new MessageListFragment()).commit();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        // loginOnNeting runs before super.onResume every time the screen returns.
        TCPConnectHelper.getInstance().loginOnNeting(this);
        super.onResume();
    }

    @Override
    public void recycleResource() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
