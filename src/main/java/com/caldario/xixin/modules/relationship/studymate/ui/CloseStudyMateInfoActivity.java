/*
 * Shows the close study-mate relationship between the current user and one mate. init reads the
 * Friendship, the StudymateInfo and a jump type from intent extras and renders from them. loadData
 * then fetches the latest Mate from StudyMateDao, renders again and writes the new friendship
 * value back to local storage. The title's right button opens a bottom menu whose dissolve item
 * leads, after a confirm dialog, to a server delete and removal of the local session. init uses
 * the views from findViews, and loadData adds items to the menu created in init, so these hooks
 * must run in that order.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.bean.FriendShipTitleEnum;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.relationball.RelationBall;
import com.facebook.drawee.view.SimpleDraweeView;

public class CloseStudyMateInfoActivity extends BaseActivity {
	/**
	 * The jump type only matters when it equals FROMCHAT; the intent default of 0 is handled like
	 * any non-chat origin.
	 */
	public static final int FROMCHAT = 1, FROMOTHER = 2;
	private TextView mMeNameTv, mMateNameTv, mCloseDaysTv, mUnlockEdTv, mUnlockAndCandyTv, mCompletedTaskTv, mSendMsgTv;
	private SimpleDraweeView mMeAvatar, mMateAvatar;
	private LinearLayout mCloseDaysLl, mUnlockEdLl, mUnlockAndCandyLl, mCompletedTaskLl;
	private ImageView mFlagAvatar;
	private  BottomMenuDialog  bottonChooseMenu;
	private UserInfo me;
	private StudymateInfo userInfo;
	private RelationBall mBall;
	/**
	 * Null until getMateInfo succeeds, so the click targets that pass it get null before then.
	 */
	private Mate mMate;
	private Friendship mFriendShip;
	private int jumpType;

	/**
	 * Click dispatch by view id; several views share one target, e.g. the flag, the days row, the
	 * task row and the ball all open the unlock-level screen.
	 */
	private XixinOnClickListener click = new XixinOnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void avertRepeatOnClick(View v) {
			int vId = v.getId();
			switch (vId) {
			case R.id.activity_close_me_avatar_iv:
				// Opens the current user's own profile, passing 5 as the third argument.
				StudyMateJumpManager.jumpToStudyMateInfo(CloseStudyMateInfoActivity.this, getXiXinApplication()
						.getUserInfo(), 5);
				break;
			case R.id.activity_close_mate_avatar_iv:
				// Builds a minimal UserInfo holding only the mate's id, name and avatar for the
				// profile screen.
				UserInfo u = new UserInfo();
				u.setUserId(userInfo.getUserId());
				u.setUserName(userInfo.getUserName());
				u.setAvatar(userInfo.getAvatar());
				StudyMateJumpManager.jumpToStudyMateInfo(CloseStudyMateInfoActivity.this, u, false);
				break;
			case R.id.activity_close_mate_flag_iv:
			case R.id.activity_close_mate_days_ll:
			case R.id.activity_close_mate_task_ll:
				StudyMateJumpManager.jumpToUnlockCloseLevel(CloseStudyMateInfoActivity.this, mMate, userInfo);
				break;
			case R.id.activity_close_mate_unlocked_ll:
			case R.id.activity_close_mate_complete_task_ll:
				StudyJumpManager.jumtToMyBattleList(CloseStudyMateInfoActivity.this, R.string.space);
				break;
			case R.id.activity_close_mate_send_msg_tv:
				// When opened from chat, finishing returns to that chat. Otherwise a chat is
				// opened with request code 1 and this screen is closed.
				if (jumpType == FROMCHAT)
					finish();
				else {
					ChatJumpManager.jumpToUserChat(CloseStudyMateInfoActivity.this, R.string.space,
							CloseStudyMateInfoActivity.this.userInfo, 1);
					finish();
				}
				break;
			case R.id.close_value_ball:
				StudyMateJumpManager.jumpToUnlockCloseLevel(CloseStudyMateInfoActivity.this, mMate, userInfo);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int setView() {
		return R.layout.activtity_close_studymate_info;
	}

	@Override
	protected void findViews() {
		mMeAvatar = (SimpleDraweeView) findViewById(R.id.activity_close_me_avatar_iv);
		mMateAvatar = (SimpleDraweeView) findViewById(R.id.activity_close_mate_avatar_iv);
		mFlagAvatar = (ImageView) findViewById(R.id.activity_close_mate_flag_iv);
		mCloseDaysLl = (LinearLayout) findViewById(R.id.activity_close_mate_days_ll);
		mUnlockEdLl = (LinearLayout) findViewById(R.id.activity_close_mate_unlocked_ll);
		mUnlockAndCandyLl = (LinearLayout) findViewById(R.id.activity_close_mate_task_ll);
		mCompletedTaskLl = (LinearLayout) findViewById(R.id.activity_close_mate_complete_task_ll);
		mCloseDaysTv = (TextView) findViewById(R.id.activity_close_mate_days_tv);
		
		mUnlockEdTv = (TextView) findViewById(R.id.activity_close_mate_unlocked_tv);
		mUnlockAndCandyTv = (TextView) findViewById(R.id.activity_close_mate_task_tv);
		mCompletedTaskTv = (TextView) findViewById(R.id.activity_close_mate_complete_task_tv);;
		mMeNameTv = (TextView) findViewById(R.id.activity_close_me_name_tv);
		mMateNameTv = (TextView) findViewById(R.id.activity_close_mate_name_tv);
		mSendMsgTv = (TextView) findViewById(R.id.activity_close_mate_send_msg_tv);
		mBall = (RelationBall) findViewById(R.id.close_value_ball);
	}

	@Override
	protected void initEvent() {
		mMeAvatar.setOnClickListener(click);
		mMateAvatar.setOnClickListener(click);
		mFlagAvatar.setOnClickListener(click);
		mCloseDaysLl.setOnClickListener(click);
		mUnlockEdLl.setOnClickListener(click);
		mUnlockAndCandyLl.setOnClickListener(click);
		mCompletedTaskLl.setOnClickListener(click);
		mSendMsgTv.setOnClickListener(click);
		mBall.setOnClickListener(click);
	}

	@Override
	protected void init() {
		setTitleText("学伴详情");
		setTitlebarType(6);
		setRightBtnBG(R.mipmap.dian);
		// Both extras are cast without checks. userInfo is read a few lines below, and mFriendShip
		// in refreshUi, so missing extras fail right away.
		mFriendShip = (Friendship) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		userInfo = (StudymateInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
		jumpType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 0);
		bottonChooseMenu = new BottomMenuDialog(this);
		bottonChooseMenu.setCanceledOnTouchOutside(true);
		
		setRightBtnListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				bottonChooseMenu.show(); 
			}
		});
		// A null avatar is replaced by an empty string so that Uri.parse is not given null.
		me = getXiXinApplication().getUserInfo();
		mMeAvatar.setImageURI(Uri.parse(me.getAvatar() != null ? me.getAvatar() : ""));
		mMateAvatar.setImageURI(Uri.parse(userInfo.getAvatar() != null ? userInfo.getAvatar() : ""));
		mMateNameTv.setText(userInfo.getUserName());
		// This first render uses the Friendship from the intent; getMateInfo later replaces it
		// with server data and renders again.
		refreshUi();
	}

	private void refreshUi() {
		int flagRid = FriendShipTitleEnum.getRidByLevel(mFriendShip.getValue());
		mFlagAvatar.setImageResource(flagRid);
		
		long currentMill = System.currentTimeMillis();
		// The elapsed milliseconds are turned into whole days, rounded down. For example,
		// 172,800,000 ms becomes 172,800 s, which divided by 86400 gives 2 days.
		int day = (int) ((currentMill - mFriendShip.getTimestamp()) / 1000) / 86400;
		mCloseDaysTv.setText(getString(R.string.close_day, day));
		mUnlockEdTv.setText(getString(R.string.unlocks, mFriendShip.getUnlocks() + ""));
		mUnlockAndCandyTv.setText(mFriendShip.getPrize() + "");
		String s = null;
		// Counts above 10000 show a fixed capped label; exactly 10000 still shows the number.
		if(mFriendShip.getTasks() > 10000){
			s = "1万+";
		}else{
			s = mFriendShip.getTasks() + "";
		}
		mCompletedTaskTv.setText(s);
		// Setting the ball value waits for the next layout pass. The listener removes itself so it
		// runs once, though every refreshUi call adds a new one.
		mBall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				mBall.setRelationNum(mFriendShip.getValue());
				mBall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			
		});
	}

	@Override
	protected void loadData() {
		getMateInfo();
		// The menu items are added here because the dialog only exists after init has created it.
		bottonChooseMenu.addItem(0,getString(R.string.dimiss_study_mate_relation) , new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				showDeleteMateDialog();
			}
		});
		bottonChooseMenu.addItem(1, getString(R.string.cancel), new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				bottonChooseMenu.dismiss();
			}
		});
		
	}
	
	private void showDeleteMateDialog(){
		CWDialog dialog = new CWDialog(this, false, false);
		dialog.setMessage(R.string.delete_mate_tip);
		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteMateRequest();
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void deleteMateRequest(){
		// The progress bar stays up until the delete callback hides it, on success or on failure.
		showMiddleProgressBar("亲密学伴");
		bottonChooseMenu.hide();
		// The mate id comes from userInfo's friendship, not from mFriendShip.
		StudyMateDao.getInstance().delStudyMate(userInfo.getFriendship().getMateId(), userInfo.getUserId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				showToastSuccess(getString(R.string.del_success));
				hideMiddleProgressBar();
				// Also removes this user's local session of type 6.
				SessionDao.deleteSessionByUidAndSessionType(userInfo.getUserId(), 6,null);// 删除Session
				// RESULT_OK is set only when opened from chat; otherwise the screen just finishes.
				if (jumpType == FROMCHAT) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				}
				finish();
			}
			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				showToastSuccess(getString(R.string.del_fail));
				hideMiddleProgressBar();
			}
		});
	}

	private void getMateInfo() {
		// refreshUi is posted with runOnUiThread, while the storage updates below run on the
		// callback's own thread.
		StudyMateDao.getInstance().getMateInfoById(userInfo.getFriendship().getMateId(), new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mMate = (Mate) data;
				if (null != mMate){
					mFriendShip = mMate.getFriendship();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshUi();
						}
					});
					// The fresh value is copied into userInfo first, so the bytes written next
					// carry it.
					userInfo.getFriendship().setValue(mFriendShip.getValue());
					RelationDao.getInstance().updateGroupDetailOtherInfo(3, mMate.getMateId(), userInfo.getOtherInfoBytes(), null);
					StudyMateDao.getInstance().updateMemoryFriendShip(mFriendShip.getMateId(), mFriendShip.getValue());
				}
			}
			
			@Override
			public void failed(int errCode) {
				showToastAlert(R.string.request_fail);
				super.failed(errCode);
			}
		});
	}

	@Override
	public void recycleResource() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result for request code 1 marks the mate as got; mMate must already be
		// set by getMateInfo.
		if (resultCode == RESULT_OK && requestCode == 1) {
			mMate.setGot(Mate.HasGot.GOT);
		} 
	}

}
