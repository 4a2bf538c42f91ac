/*
 * Shows a class group's details and lets a member leave it. init copies the group id from the
 * intent into mClassInfo and branches on the current user's role. Role 1 gets the quit button, a
 * student tip and a group-count check; other roles get a tip naming their child. loadData fetches
 * the full class record, replaces mClassInfo with it, fills the views and requests the manager's
 * profile. Row taps open the QR share or member screens with mClassInfo, and quitting asks for
 * confirmation before removing the user and returning RESULT_OK.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

public class ClassInfoActivity extends BaseActivity
{
	private SimpleDraweeView mClassAvatarIv;
	private TextView mClassGradeTv;
	private TextView mClassNoTv;
	private TextView mCreationTimeTv;
	private RelativeLayout mClassNoRl;
	private RelativeLayout mAllMemberLl;
	private SimpleDraweeView mTeacherAvatarIv;
	private TextView mTeacherNameTv;
	private Button mQuitBtn;
	private TextView mTipTv;
	/**
	 * Starts empty and only carries the group id set in init until fillClassInfo swaps in the
	 * fetched record. Click handlers pass whichever object is current.
	 */
	private MateClassInfo mClassInfo = new MateClassInfo();
	/**
	 * Becomes true only once getMyClass sees more than one group.
	 */
	private boolean hasClass;
	@Override
	protected int setView()
	{
		return R.layout.activity_class_info;
	}

	@Override
	protected void findViews()
	{
		mClassGradeTv = (TextView)findViewById(R.id.activity_class_grade_tv);
		mClassNoTv = (TextView)findViewById(R.id.activity_class_no_tv);
		mCreationTimeTv = (TextView)findViewById(R.id.activity_create_time_tv);
		mClassNoRl = (RelativeLayout)findViewById(R.id.activity_class_no_rl);
		mClassAvatarIv = (SimpleDraweeView)findViewById(R.id.activity_class_avatar_iv);
		mAllMemberLl = (RelativeLayout)findViewById(R.id.activity_class_all_member_ll);
		mTeacherAvatarIv = (SimpleDraweeView)findViewById(R.id.activity_create_teacher_iv);
		mTeacherNameTv = (TextView)findViewById(R.id.activity_create_teacher_tv);
		mQuitBtn = (Button)findViewById(R.id.quit_class_btn);
		mTipTv = (TextView)findViewById(R.id.activity_class_dismiss_tv);
	}

	@Override
	protected void initEvent()
	{
		mQuitBtn.setOnClickListener(click);
		mClassNoRl.setOnClickListener(click);
		mAllMemberLl.setOnClickListener(click);
	}

	private XixinOnClickListener click = new XixinOnClickListener()
	{
		@Override
		public void avertRepeatOnClick(View v)
		{
			int id = v.getId();
			if(id == R.id.activity_class_no_rl)
			{
				SchoolJumpActivityManager.jumpToShareQRClassClass(ClassInfoActivity.this,mClassInfo);
			}
			else if(id == R.id.activity_class_all_member_ll)
			{
				SchoolJumpActivityManager.jumpToClassMember(ClassInfoActivity.this, R.string.space, mClassInfo);
			}
			else if(id == R.id.quit_class_btn)
			{
				alertQuitConfirmDialog();
			}
		}
	};
	
	@Override
	protected void init()
	{
		// The intent must carry a GroupInfo, since it is used without a null check.
		GroupInfo g = (GroupInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mClassInfo.setGroupId(g.getGroupId());
		setTitlebarType(6);
		// Role 1 starts with the quit button visible, but getMyClass may hide it once its query
		// returns.
		if(getUserInfo().getUserRole() == 1)
		{
			mQuitBtn.setVisibility(View.VISIBLE);
			mTipTv.setText(R.string.class_info_tip_student);
			getMyClass();
		}
		else
		{
			mQuitBtn.setVisibility(View.GONE);
			getMyChildInfo();
		}
	}

	@Override
	protected void loadData()
	{
		// fillClassInfo queries by the group id that init stored in mClassInfo.
		fillClassInfo();
	}

	@Override
	public void recycleResource()
	{
		
	}
	
	private void getMyChildInfo()
	{
		// Loads this group's members with roles 4 and 1. Role 1 entries become an id-to-name map,
		// and the entry with the current user's id is kept as my.
		Integer[] roles = {4, 1};
		RelationDao.getInstance().queryGroupMembersByUserRole(11, mClassInfo.getGroupId(), new BaseDao.BaseCallBack()
		{
			
			@Override
			public void success(Object data) {
				super.success(data);
				List<UserInfo> temp = (List<UserInfo>)data;
				if(temp != null && temp.size()>0)
				{
					HashMap<Integer,String> relationHs = new HashMap<Integer,String>();
					UserInfo my = null;
					for(UserInfo u : temp)
					{
						if(u.getUserRole() == 1)
						{
							relationHs.put(u.getUserId(), u.getUserName());
						}
						else
						{
							if(u.getUserId() == getUserInfo().getUserId())
							{
								my = u;
							}
						}			
					}
					// The tip is set only when the current user was found and at least one role 1
					// member exists. The child id read from my picks the name: members {7: A} with
					// child id 7 give a tip naming A, and a child id missing from the map passes
					// null.
					if(my != null && relationHs.size()>0)
					{
						int childId = ((MateClassUserInfo)my).getOtherInfo().getChildId();
						String rname = relationHs.get(childId);	
						mTipTv.setText(getString(R.string.class_info_tip_parent,rname));
					}
				}			
			}
		},roles);
	}
	
	private void getMyClass()
	{
		RelationDao.getInstance().queryGroupInfos(11, new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data) 
			{
				List<GroupInfo> tmpList = (List<GroupInfo>)data;
				// hasClass becomes true only for more than one group of type 11; with one or none
				// it stays false and the button is hidden.
				if(tmpList != null && tmpList.size()>1)
				{
					hasClass = true;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(hasClass)
						{
							mQuitBtn.setVisibility(View.VISIBLE);
						}
						else
						{
							mQuitBtn.setVisibility(View.GONE);
						}
					}
				});
				
			}
		});	
	}
	
	private void fillClassInfo()
	{
		showMiddleProgressBar(getString(R.string.manage_class));
		RelationRequestUtil.queryMateClassById(mClassInfo.getGroupId() + ""
				,new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data) {
				super.success(data);
				// The fetched record replaces mClassInfo and gets type 11 before the manager's
				// profile is requested and the views are filled on the UI thread.
				mClassInfo = (MateClassInfo) data;
				mClassInfo.setQunType(11);
				fillPersonInfo(mClassInfo.getManageId());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setClassDetailInfo();
						hideMiddleProgressBar();
					}
				});
			}
			@Override
			public void failed(int code,Object msg) {
				hideMiddleProgressBar();
				// A non-empty message from the request is shown as is; otherwise the generic
				// class-info failure text is used.
				if(msg != null && !msg.equals(""))
				{
					showToastError(msg.toString());
				}
				else
				{
					showToastError(R.string.getClassInfo_failed);
				}
			}
		});
	}
	
	private void fillPersonInfo(long userId)
    {
		// The manager id is cast from long to int for the query, and only the first returned user
		// fills the teacher views.
		RelationDao.getInstance().queryUserInfo(new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data) {
				List<UserInfo> userInfo = (List<UserInfo>)data;
				if(userInfo != null && userInfo.size() > 0)
				{
					setTeacherInfo(userInfo.get(0));
				}
			}
		}, (int)userId,11);
        
    }
	/**
	 * The class number row shows the group id, and the teacher name starts as the owner name.
	 * setTeacherInfo also writes that view, so whichever runs last decides the name shown.
	 */
	private void setClassDetailInfo()
	{
		setTitleText(mClassInfo.getGroupName());
		mClassGradeTv.setText(mClassInfo.getGradeName());
		mClassNoTv.setText(mClassInfo.getGroupId()+"");
		mCreationTimeTv.setText(StringFomat.formatAlbumDate(mClassInfo.getCreateDate())+"");
		mClassAvatarIv.setImageURI(Uri.parse(mClassInfo.getBaseAvatar()));
		mTeacherNameTv.setText(mClassInfo.getOwnerName());
	}
	
	private void alertQuitConfirmDialog()
	{
		final CWDialog dialogs = new CWDialog(this,false,false);
		dialogs.setMessage("确认退出该班级吗？");
		dialogs.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        quitClass();
                    }
                });
		dialogs.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialogs.dismiss();
					}
				});
		dialogs.show();
	}
	
	private void quitClass()
	{
		showMiddleProgressBar(mClassInfo.getGroupName());
		// Removes the current user from this class using the record id, the group id and a fixed
		// 1. The progress bar is hidden in both callbacks.
		RelationDao.getInstance().delMateClassMember(mClassInfo.getId(), getUserInfo().getUserId(), mClassInfo.getGroupId()
				, 1,new BaseDao.BaseCallBack()
		{
					
			@Override
			public void success(Object data)
			{
				super.success(data);
				hideMiddleProgressBar();
				showToastSuccess("退出班级成功~");
				Intent intent = new Intent();
				// An empty RESULT_OK intent tells the caller the user left before the screen
				// closes.
				ClassInfoActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
					
			@Override
			public void failed(int errCode, Object data)
			{
				hideMiddleProgressBar();
				showToastError("退出班级失败~");
				super.failed(errCode, data);
			}
		});
	}
	
	private void setTeacherInfo(UserInfo u)
	{
		mTeacherAvatarIv.setImageURI(Uri.parse(u.getAvatar()));
		mTeacherNameTv.setText(u.getUserName());
	}
}
