/*
 * Lets the user pick one role (student, teacher or parent) before entering the app, but first asks
 * the server whether the user already has a role. If the server reports a role, the screen jumps
 * straight to the main screen. Otherwise, tapping a role image updates roleType and roleString,
 * and the enter button opens a confirmation dialog whose confirm button sends the role to the
 * server in modifyUserInfo. The back key, the title-bar back action and a non-positive user id all
 * clear the AUTO_LOGIN19 shared flag and return to login. Every call to the overridden finish also
 * calls doExit(true) on the application.
 */
package com.caldario.xixin.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;

public class ChooseRoleActivity extends BaseActivity
{
	private ImageView mStudentRoleIv;
	private ImageView mTeacherRoleIv;
	private ImageView mParentRoleIv;
	private Button mEnterBtn;
	/**
	 * Role code sent to the server: 1 for student, 2 for teacher, 4 for parent, as set in init and
	 * in the click listener.
	 */
	private int roleType;
	/**
	 * Localized name of the chosen role, inserted into the confirmation dialog message.
	 */
	private String roleString;
	/**
	 * Cached in init from getUserInfo; getMyRole and modifyUserInfo read the user id, name and
	 * phone from it.
	 */
	private UserInfo mUserInfo;
	
	@Override
	protected int setView()
	{
		return R.layout.activity_choose_role;
	}

	@Override
	protected void findViews()
	{
		mStudentRoleIv = (ImageView) findViewById(R.id.student_role_iv);
		mTeacherRoleIv = (ImageView) findViewById(R.id.teacher_role_iv);
		mParentRoleIv = (ImageView) findViewById(R.id.parent_role_iv);
		mEnterBtn = (Button) findViewById(R.id.enter_in_xixin);
	}

	@Override
	protected void initEvent()
	{
		mStudentRoleIv.setOnClickListener(click);
		mTeacherRoleIv.setOnClickListener(click);
		mParentRoleIv.setOnClickListener(click);
		mEnterBtn.setOnClickListener(click);
		
		// The title-bar back action does the same as the back key in onKeyDown: it clears the
		// AUTO_LOGIN19 flag, opens login and finishes.
		setGoBackListener(new GoBackListener()
		{
			
			@Override
			public void goBack()
			{
				CWSys.setSharedBoolean("AUTO_LOGIN19", false);
				XiXinJumpActivityManager.jumpToLogin(ChooseRoleActivity.this);
				finish();
			}
		});
	}

	@Override
	protected void init()
	{
		setTitleText(R.string.choose_role);
		// Student is preselected and roleType matches it, so pressing enter without tapping a role
		// confirms student.
		mStudentRoleIv.setSelected(true);
		roleType = 1;
		roleString = getString(R.string.student);
		
		mUserInfo = getUserInfo();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Every path that calls this override also triggers doExit(true); the failure branch of
		// modifyUserInfo calls super.finish directly to skip it.
		getXiXinApplication().doExit(true);
	}
	
	@Override
	protected void loadData()
	{
		getMyRole();
	}
	
	/**
	 * Shows progress, then looks up the user by id on the server; both callbacks hide the progress
	 * bar first.
	 */
	private void getMyRole()
	{
		showMiddleProgressBar(getString(R.string.choose_role));
		
		if (mUserInfo.getUserId() > 0)
		{
			StudyMateResquestUtil.getUserInfoById(mUserInfo.getUserId(), new BaseDao.BaseCallBack()
			{

				@Override
				public void success(Object data)
				{
					hideMiddleProgressBar();
					super.success(data);

					UserInfo u = (UserInfo) data;
					// Copies the local user id into the returned object's id before it is stored.
					u.setId(mUserInfo.getUserId());
					// A role of 0 or less means no role is set yet, so the screen stays open for
					// the user to choose.
					if (u.getUserRole() > 0)
					{
						u.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
						getXiXinApplication().setUserInfoStore(u);
						XiXinJumpActivityManager.jumpToMainTransfer(ChooseRoleActivity.this, getUserInfo(), false, true);
					}
				}
				

				@Override
				public void failed(int errCode)
				{
					hideMiddleProgressBar();
					super.failed(errCode);
				}
			});
		}
		else
		{
			// A user id of 0 or less cannot be looked up, so the user is sent back to login.
			CWSys.setSharedBoolean("AUTO_LOGIN19", false);
			XiXinJumpActivityManager.jumpToLogin(this);
			finish();
		}
		
	}

	@Override
	public void recycleResource()
	{
		
	}
	
	/**
	 * Each role tap selects its own image, deselects the other two and updates roleType and
	 * roleString together, so exactly one image stays selected; the enter button opens the
	 * confirmation dialog.
	 */
	private XixinOnClickListener click = new XixinOnClickListener()
	{
		
		@Override
		public void avertRepeatOnClick(View v)
		{
			int vId = v.getId();
			if (vId == R.id.parent_role_iv)
			{
				if (!mParentRoleIv.isSelected())
				{
					mParentRoleIv.setSelected(true);
				}
				mStudentRoleIv.setSelected(false);
				mTeacherRoleIv.setSelected(false);
				roleType = 4;
				roleString = getString(R.string.parent);
			}
			else if (vId == R.id.teacher_role_iv)
			{
				if (!mTeacherRoleIv.isSelected())
				{
					mTeacherRoleIv.setSelected(true);
				}
				mStudentRoleIv.setSelected(false);
				mParentRoleIv.setSelected(false);
				roleType = 2;
				roleString = getString(R.string.teacher);
			}
			else if (vId == R.id.student_role_iv)
			{
				if (!mStudentRoleIv.isSelected())
				{
					mStudentRoleIv.setSelected(true);
				}
				mParentRoleIv.setSelected(false);
				mTeacherRoleIv.setSelected(false);
				roleType = 1;
				roleString = getString(R.string.student);
			}
			else if (vId == R.id.enter_in_xixin)
			{
				showRoleTip();
			}
			
		}
	};
	
	/**
	 * The dialog message is choose_role_tip formatted with roleString; confirm starts
	 * modifyUserInfo and cancel only dismisses the dialog.
	 */
	private void showRoleTip()
	{
		CWDialog dialog = new CWDialog(ChooseRoleActivity.this, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(getString(R.string.choose_role_tip, roleString), 18, Color.BLACK);
		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface interDialog, int which)
			{
				modifyUserInfo();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
    /**
     * Puts the chosen role and the user's name, id and phone into a new UserInfo, attaches it to
     * mUserInfo, sets the role there too, and sends mUserInfo to createUserRole.
     */
    private void modifyUserInfo()
    {
        showMiddleProgressBar(getString(R.string.choose_role));
        UserInfo info = new UserInfo();
        info.setUserRole(roleType);
        info.setUserName(mUserInfo.getUserName());
        info.setUserId(mUserInfo.getUserId());
        info.setPhone(mUserInfo.getPhone());
        
    	mUserInfo.setInfo(info);
        mUserInfo.setRole(roleType);
        StudyMateDao.getInstance().createUserRole(mUserInfo, new BaseDao.BaseCallBack()
        {

            
			@Override
            public void success(Object data)
            {
                super.success(data);
                hideMiddleProgressBar();
                // On success the user is marked as having a created document, and mUserInfo is
                // stored before moving to the main screen.
                getUserInfo().setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
                getXiXinApplication().setUserInfoStore(mUserInfo);
                XiXinJumpActivityManager.jumpToMainTransfer(ChooseRoleActivity.this, getUserInfo(), false, true);
               
            }

            @Override
            public void failed(int errCode)
            {
                hideMiddleProgressBar();
                super.failed(errCode);
                // Error code 3 runs getMyRole again, which moves to the main screen if the server
                // already reports a role for this user.
                if (errCode == 3)
                {
                    getMyRole();
                }
                else
                {
                    showToastSuccess(R.string.request_fail);
                    // Calls the base finish directly, so doExit is not triggered before login
                    // opens.
                    ChooseRoleActivity.super.finish();
                    XiXinJumpActivityManager.jumpToLogin(ChooseRoleActivity.this);
                }
            }
        });
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// After finishing, back returns false, so the key event is not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			CWSys.setSharedBoolean("AUTO_LOGIN19", false);
			XiXinJumpActivityManager.jumpToLogin(ChooseRoleActivity.this);
			finish();
			return false;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
