/*
 * Lets a user switch between the teacher and parent roles. init takes the current role from the
 * user info and marks the matching icon. A click on a row for a role other than mRole updates the
 * icons and mRole, then asks the server to change the role. On success the role is written to the
 * user info, RelationDao and the application store, every activity is closed and the main screen
 * is opened again. Failure goes only to the base callback.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.XiXinActivityManager;

public class ParentAndTeacherRoleChangeActivity extends BaseActivity {
    private LinearLayout mTeacherRoleLl;
    private LinearLayout mParentRoleLl;

    private ImageView mTeacherRoleIv;
    private ImageView mParentRoleIv;

    // 2 = teacher, 4 = parent
    private int mRole;
    private UserInfo mUserInfo;

    @Override
    protected int setView() {
        return R.layout.activity_parent_teacher_role_change;
    }

    @Override
    protected void findViews() {
        mTeacherRoleLl = (LinearLayout) findViewById(R.id.change_role_teacher_ll);
        mParentRoleLl = (LinearLayout) findViewById(R.id.change_role_parent_ll);
        mTeacherRoleIv = (ImageView) findViewById(R.id.change_role_teahcer_iv);
        mParentRoleIv = (ImageView) findViewById(R.id.change_role_parent_iv);
    }

    @Override
    protected void initEvent() {
        mTeacherRoleLl.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Clicking the role already held does nothing, so repeated taps send no request.
                if (mRole != 2) {
                    // The icons and mRole change before the server answers; changeRole reads mRole
                    // for both the request and the success handler.
                    mTeacherRoleIv.setSelected(true);
                    mParentRoleIv.setSelected(false);
                    mRole = 2;
                    changeRole();
                }
            }
        });

        mParentRoleLl.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mRole != 4) {
                    mTeacherRoleIv.setSelected(false);
                    mParentRoleIv.setSelected(true);
                    mRole = 4;
                    changeRole();
                }
            }
        });
    }

    @Override
    protected void init() {
        mUserInfo = getUserInfo();
        mRole = mUserInfo.getUserRole();
        setTitleText("切换身份");
        // Any role other than 4 shows the teacher icon as selected.
        if (mRole == 4) {
            mParentRoleIv.setSelected(true);
            mTeacherRoleIv.setSelected(false);
        } else {
            mParentRoleIv.setSelected(false);
            mTeacherRoleIv.setSelected(true);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * Sends mRole with the user id. On success it stores the role in the local UserInfo and
     * RelationDao and forces a class list refresh. It also saves the user info in the application
     * before killing all activities, so the restarted main screen starts from the new role.
     */
    private void changeRole() {
        StudyMateDao.getInstance().modifyStudentRole(mRole, mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                mUserInfo.setUserRole(mRole);
                RelationDao.getInstance().setUserRole(mRole);
                RelationDao.getInstance().refreshMateClassList(true);
                getXiXinApplication().setUserInfo(mUserInfo);
                getXiXinApplication().setUserInfoStore(mUserInfo);
                String role = mRole == 4 ? "家长" : "老师";
                showToastSuccess("你当前的身份是" + role);
                XiXinActivityManager.getInstance().killAllActivity();
                XiXinJumpActivityManager.jumpToMainTransfer(ParentAndTeacherRoleChangeActivity.this, getUserInfo(), false, true);
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });
    }
}
