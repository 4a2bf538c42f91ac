/*
 * Routes a decoded QR code to an action. Type 7 sends the code's value as a class join request.
 * Type 0 with a positive id opens a study-mate profile, passing mode 5 for the user's own id and 4
 * for anyone else. The return value is false for codes this class does not handle. A successful
 * join finishes the screen with RESULT_OK; a failed join shows a toast and finishes.
 */
package com.caldario.xixin.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.QRInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.CaptureActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.CWSystem;

import java.net.URLEncoder;

public class CaptureActivityImp extends CaptureActivity {

	@Override
	protected void jumpToMyQR() {
		MeJumpManager.jumpToMyQrCode(this);
	}

	@Override
	protected void jumpToMyPhoto() {
		ActivityJumpManager.jumpToAlbum(this, 2, true);
	}

	@Override
	protected boolean jumpToTempActivity(QRInfo qrInfo, String valueStr) {
		CWLog.d("CaptureActivityImp", "二维码扫描结果:" + qrInfo);
		boolean flag = true;
		// Both default to 0 when parsing fails. For example, a non-numeric type or a null qrInfo
		// leaves type 0 and id 0, which leads to the unsupported-id dialog below.
		int qrInfoType = 0;
		int qrInfoId = 0;
		try
		{
			qrInfoType = Integer.parseInt(qrInfo.getType());
			qrInfoId = Integer.parseInt(qrInfo.getValues().getId());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// type 7: class join code
		if (7 == qrInfoType) {
			if (qrInfo != null) {
				intoClassRequest(qrInfo.getValues().getId());
			}
		} else if (qrInfoType == 0) {
			if(qrInfo != null && qrInfoId > 0)
			{
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(qrInfoId);
				// The scanned id is compared with the logged-in user's id to choose mode 5 (own
				// profile) or 4.
				if(qrInfoId == getUserInfo().getUserId())
					StudyMateJumpManager.jumpToStudyMateInfo(this, userInfo, 5);
				else
					StudyMateJumpManager.jumpToStudyMateInfo(this, userInfo, 4);
			}
			else 
			{
				// Reached when the id is 0 or negative, or qrInfo is null. Id 0 shows a dialog
				// that finishes the activity on confirm; a negative id only returns false.
				if(qrInfoId == 0)
				{
					CWSystem.alertSingleBtnDialog(this, R.string.tips, getString(R.string.not_support_noid),R.string.confirm, new CWSystem.CallBack() {
						@Override
						public void callback() {
							finish();
						}
					});
				}
				else
					flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public void intoClassRequest(String joinClassCode) {
		// An empty join code sends no request; otherwise the code is URL-encoded before it goes
		// out.
		if (!TextUtils.isEmpty(joinClassCode))
			RelationDao.getInstance().joinStudentToClass(URLEncoder.encode(joinClassCode),
					new BaseDao.BaseCallBack()
					{
						@Override
						public void success(Object data)
						{
							hideMiddleProgressBar();

							// A null or empty result only hides the progress bar; the activity
							// stays open.
							if (null == data || "".equals(data.toString()))
								return;
							MateClassInfo gInfo = (MateClassInfo) data;
							String classname = gInfo.getGroupName();
							
							CWToast.makeText_2(CaptureActivityImp.this, "成功加入"+ classname, Toast.LENGTH_SHORT).setToastType(CWToast.TOAST_TYPE_SUCCESS).show();
							
							Intent intent = new Intent();
							// Reports success to the caller with an empty intent.
							setResult(RESULT_OK, intent);
							finish();
						}
						
						@Override
						public void failed(int errorCode)
						{
							hideMiddleProgressBar();
							// Error 2 means already in the class, 1 or 5 means the class does not
							// exist, and anything else shows a network message; every failure
							// finishes the activity.
							if (errorCode == 2)
								showToastError("你已在该班级哦~");
							else if (errorCode == 5 || errorCode == 1)
								showToastError("该班级不存在~");
							else
								showToastError("网络不稳定，请重新加入班级！");
							
							finish();
						}
					});
	}

}
