/*
 * Runs a two-step guide that shows an info-entry fragment and then an avatar fragment in one
 * container. The entry fragment reports back through setRelationship, nextStep and setChildId. The
 * relationship is stored and handed over on nextStep, while the child id is passed to the avatar
 * fragment at once. The top-right button skips to the parent main screen.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class GuideBindChildrenActivity extends BaseFragmentActivity {

    private InputBaseInfoFragment mBaseInfoFragment;
    private ChooseAvatarFragment mChooseAvatarFragment;

    private FragmentManager mFragmentManager;
    private Fragment mCurFragment;
    private int relationship;
    private int childId;

    public GuideBindChildrenActivity() {
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int setView() {
        return R.layout.activity_family_bind_children;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                XiXinJumpActivityManager.jumpToParentMainActivity(GuideBindChildrenActivity.this, 0);
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.guide);
        setRightBtnText(R.string.jump);
        // Both fragments are created here so that setChildId and nextStep can reach the avatar
        // fragment before it is ever shown.
        mBaseInfoFragment = new InputBaseInfoFragment();
        mChooseAvatarFragment = new ChooseAvatarFragment();
        switchFragment(mBaseInfoFragment);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }


    public void setChildId(int childId) {
        this.childId = childId;
        mChooseAvatarFragment.setChildId(childId);
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void nextStep() {
        mChooseAvatarFragment.setRelationship(relationship);
        switchFragment(mChooseAvatarFragment);
    }

    /**
     * Adds a fragment only the first time it is shown and hides the previous one instead of
     * removing it, so both keep their views. Hide and show do not change a fragment's lifecycle
     * state, so onPause and onResume are called by hand to mark the switch.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurFragment != null) {
            mCurFragment.onPause();
        }
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            ft.add(R.id.bind_child_container, fragment);
        }
        if (mCurFragment != null) {
            ft.hide(mCurFragment);
        }
        ft.show(fragment);
        mCurFragment = fragment;
        ft.commit();
    }

}
