/*
 * Hosts the teacher's message list. init sets the title bar and adds a new MessageListFragment to
 * the teacher_msg_list_content container. The back button opens the teacher main screen with a
 * slide animation instead of just finishing.
 */
package com.caldario.xixin.modules.chat.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class TeacherMsgListActivity extends BaseFragmentActivity {
    private FragmentManager fragmentManager = this.getSupportFragmentManager();

    @Override
    protected int setView() {
        return R.layout.activity_teacher_msg_list;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initEvent() {
        setBackListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                XiXinJumpActivityManager.jumpToActivityTeacherMain(TeacherMsgListActivity.this);
                TeacherMsgListActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void init() {
        setTitlebarType(6);
        showFragment(new MessageListFragment());
        setTitleText(R.string.message);
        setBackImage(R.mipmap.ico_left_op);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * A null fragment is ignored. One already added is resumed by calling onResume directly rather
     * than being added twice. Both paths then show and commit. init always passes a new instance,
     * so there it takes the add path.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            if (fragment.isAdded()) {
                fragment.onResume();
            } else {
                transaction.add(R.id.teacher_msg_list_content, fragment);
            }
            transaction.show(fragment);
            transaction.commit();
        }
    }
}
