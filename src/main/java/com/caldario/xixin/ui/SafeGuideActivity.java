/*
 * Runs a password-change screen for the current user. On load it asks the server whether password
 * prizes exist and labels the confirm button. A confirm click checks the three input fields, then
 * chains asynchronous calls: verify the old password, request the password prize, set the new
 * password, then show a dialog whose button logs out and closes the screen. The skip button closes
 * the screen with no change.
 */
package com.caldario.xixin.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.util.LogoutUtil;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.dao.SysSettingDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;

import java.util.List;

/**
 * 修改密码
 * 
 */
public class SafeGuideActivity extends BaseActivity
{

	/**
	 * The old, new and confirm password inputs, bound in findViews by layout id and read on each
	 * confirm click.
	 */
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;

	private TextView confirmTv;

	private String userOldPassword;
	private String confirmPassword;
	private String newPassword;

	private String pwd;
	private Prize mPrize;

	@Override
	protected int setView()
	{
		return R.layout.activity_safe_guide;
	}

	@Override
	protected void findViews()
	{
		editText1 = (EditText) this.findViewById(R.id.original_password_et);
		editText2 = (EditText) this.findViewById(R.id.new_password_et);
		editText3 = (EditText) this.findViewById(R.id.confirm_password_et);
		confirmTv = (TextView) this.findViewById(R.id.confirm_tv);

	}

	@Override
	public void recycleResource()
	{

	}

	@Override
	protected void init()
	{
		setTitleText(R.string.safe_tip1);
		// The stored password mark (never the password itself) is keyed per user id and defaults to
		// an empty string when none is saved.
		pwd =  CWSys.getSharedString("USER_PASSWORD" + getUserInfo().getUserId(), "");
		setRightBtnText(R.string.skip);
		hideBackBar();
	}

	@Override
	protected void initEvent()
	{
		setRightBtnListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				// Skipping only finishes the activity; no password request is sent.
				finish();
			}
		});

		confirmTv.setOnClickListener(new XixinOnClickListener()
		{
			@Override
			public void avertRepeatOnClick(View v)
			{
				userOldPassword = editText1.getText().toString();
				newPassword = editText2.getText().toString();
				confirmPassword = editText3.getText().toString();
				// Checks run in order (old empty, new or confirm empty, too simple, mismatch); the
				// first that fails shows a message and returns before any request is made.
				if (userOldPassword == null || "".equals(userOldPassword)) {
					showToastError("请先输入旧密码");
					return;
				}

				if (newPassword == null
						|| "".equals(newPassword)
						|| confirmPassword == null
						|| "".equals(confirmPassword)) {
					showToastError("请先输入新密码");
					return;
				}

				// Only an exact match is rejected, so "1234567" passes this check.
				if (newPassword.equals("123456")){
					showToastError("您输入的密码过于简单~");
					return;
				}

				if(newPassword.equals(confirmPassword)){
					verifyPassWordAction(userOldPassword, newPassword, confirmPassword);
				}else{
					// 新密码与确认密码不一致
					showToastAlert(R.string.new_and_confirm_different);
				}
			}
		});
	}

	/**
	 * The progress bar shown here is hidden in both callbacks; on failure the chain stops with a
	 * password-error toast, and on success the prize request and the password change follow.
	 */
	private void verifyPassWordAction(final String passWord ,
			final String newpassWord , final String conpassWord){
		showMiddleProgressBar(getString(R.string.safe_tip1));
		SysSettingDao.getInstance().verifyPassWord(passWord , new BaseDao.BaseCallBack(){

			@Override
			public void success()
			{
				hideMiddleProgressBar();
				// Keeps the verified old password in the field, since the final change request is
				// sent with it.
				userOldPassword = passWord;

				if (newpassWord.equals(conpassWord))
				{
					getPasswordPrize(userOldPassword,newpassWord);
				}
				else
					showToastAlert(R.string.new_and_confirm_different);
			}

			@Override
			public void failed(int errCode)
			{
				hideMiddleProgressBar();
				showToastError(R.string.password_err);
			}
		});
	}

	/**
	 * Last step of the chain; it is reached only from getPasswordPrize, after the old password has
	 * been verified.
	 */
	private void changePassWordAction(final String oldPwd,final String newPwd){
		SysSettingDao.getInstance().setNewPassWord(oldPwd, newPwd,
				new BaseDao.BaseCallBack()
				{

					@Override
					public void success()
					{
						hideMiddleProgressBar();
						showToastSuccess("修改密码成功~");
						toLoginActivityDialog();
					}

					@Override
					public void failed(int errCode)
					{
						hideMiddleProgressBar();
						// Error code 10004 shows the password-error message; every other code
						// shows the generic request-failure message.
						if (errCode == 10004)
						{
							showToastError(R.string.password_err);
						}
						else
						{
							showToastError(R.string.request_fail);
						}
					}

				});
	}

	/**
	 * The password is changed whatever the prize request answers; a prize with an id is announced,
	 * and error code 3 shows the server message first.
	 */
	private void getPasswordPrize(final String oldPwd,final String newPwd){
		StudyMateResquestUtil.getPasswordPrize(new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data , int requestCode)
			{
				super.success(data , requestCode);
				// Casts the callback data to a single Prize; a null prize or one without an id
				// still lets the change go ahead, only without the candy toast.
				Prize p = (Prize) data;

				if (p != null && p.getId() != null)
				{
					showToastSuccess("领取糖果成功~");
				}
				changePassWordAction(oldPwd,newPwd);

			}

			@Override
			public void failed(int errCode , Object data)
			{
				super.failed(errCode, data);
				if(errCode == 3){
					showToastError(data!=null?data.toString() : "");
				}
				changePassWordAction(oldPwd,newPwd);
			}
		});
	}

	/**
	 * 提示修改密码成功，确认后退出登录
	 */
	private void toLoginActivityDialog()
	{
		// Built once the password has changed on the server; its single confirm button is where
		// the logout happens.
		CWDialog dialog = new CWDialog(this, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(getString(R.string.update_password_after_hint), 16,
				Color.BLACK);

		dialog.setNeutralButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface interDialog, int which)
					{
						// Logs out before finishing, so the user has to sign in again with the new
						// password.
						LogoutUtil.logOut(getXiXinApplication(),
								SafeGuideActivity.this);
						SafeGuideActivity.this.finish();
					}
				});
		dialog.show();
	}

	@Override
	protected void loadData()
	{
		showMiddleProgressBar(getString(R.string.safe_tip1));
		// Runs at load, before any click, so the button label reflects the prize state before the
		// user confirms.
		StudyMateResquestUtil.queryPasswordPrize(getUserInfo().getUserId(), new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data)
			{
				super.success(data);
				hideMiddleProgressBar();
				// Casts the data to a list; a null or empty list selects the candy label, and any
				// entries select the plain confirm label.
				List<Prize> ps = (List<Prize>) data;
				if (ps == null || ps.size() == 0)
					confirmTv.setText(R.string.change_pwd_get_candy);
				else
					confirmTv.setText(R.string.confirm);
			}

			@Override
			public void failed(int errCode)
			{
				// On failure the button keeps the text it already has, and only the progress bar
				// is hidden.
				hideMiddleProgressBar();
				super.failed(errCode);
			}
		});
	}
}
