/*
 * Lets the user add a family member in two ways: by looking up an account by its numeric id and
 * sending that user a family invitation, or by opening a share dialog with an invite link. The
 * relation being filled in arrives as a serialized FamilyRelation in the launch intent. A
 * successful search stores the user in mUserInfo and redraws the card, and a failed search clears
 * it. Save sends the invitation only while mUserInfo is set, then closes the screen on success.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.widget.AddFamilyFrame;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.List;

public class EditFamilyMemberInfoActivity extends BaseActivity {
	private Button mSearchBtn;
	private Button mShareBtn;
	private SimpleDraweeView mAvatarIv;
	/**
	 * Holds the account found by the last successful search. A failed search resets it to null,
	 * and that is what gates the Save button.
	 */
	private UserInfo mUserInfo;
	private EditText mInputAcountEt;
	private TextView mNameTv;
	/**
	 * The relation read from the intent in init. Its name labels the screen, and its relation id
	 * goes with the invitation.
	 */
	private AddFamilyFrame.FamilyRelation fr;
	private Button mSaveBtn;
	private TextView mNameRelationShipTv;

	private XixinOnClickListener click = new XixinOnClickListener() {
		@Override
		public void avertRepeatOnClick(View v) {
			switch (v.getId()) {
			case R.id.save_btn:
				// Without a found user the tap is ignored, so Save does nothing until a search has
				// succeeded.
				if (mUserInfo != null) {
					createFamilyInvation();
				}
				break;

			case R.id.activity_edit_family_search_btn:
				String userId = mInputAcountEt.getText().toString();
				// The input must parse as an int. "12a" or "99999999999" makes parseInt throw,
				// which shows input_right_account, while an empty field shows input_xixin_account
				// instead.
				if (userId != null && !userId.equals("")) {
					try {
						int uid = Integer.parseInt(userId);
						searchFriendById(uid);
					} catch (Exception e) {
						showToastAlert(R.string.input_right_account);
						return;
					}
				} else {
					showToastAlert(R.string.input_xixin_account);
				}
				break;
			case R.id.activity_edit_family_share_invite_link_btn:
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setSummary(getString(R.string.share_parent_content));
				shareInfo.setTitle(getString(R.string.share_parent_title));
				String closeUrl = "http://share.example/parent/index";
				shareInfo.setUrl(TPAction.getJumpUrl(closeUrl));
				shareInfo.setImagePath("http://images.example/image/topic_default.png");
				// The share result comes back through qqShareListener.
				XixinUtils.showShareDialog(EditFamilyMemberInfoActivity.this,
						qqShareListener, shareInfo, 2);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected int setView() {
		return R.layout.activity_edit_family_member;
	}

	@Override
	protected void findViews() {
		mAvatarIv = (SimpleDraweeView) findViewById(R.id.avatar_iv);
		mNameRelationShipTv = (TextView) findViewById(R.id.activity_edit_family_relationship_name_tv);
		mNameTv = (TextView) findViewById(R.id.activity_edit_family_name_tv);
		mInputAcountEt = (EditText) findViewById(R.id.activity_edit_family_account_et);
		mSearchBtn = (Button) findViewById(R.id.activity_edit_family_search_btn);
		mShareBtn = (Button) findViewById(R.id.activity_edit_family_share_invite_link_btn);
		mSaveBtn = (Button) findViewById(R.id.save_btn);
	}

	@Override
	protected void initEvent() {
		mSearchBtn.setOnClickListener(click);
		mShareBtn.setOnClickListener(click);
		mSaveBtn.setOnClickListener(click);
	}

	@Override
	protected void init() {
		setTitleText(R.string.add_family);
		// Read before the relationship label is set, so the launching screen has to put a
		// FamilyRelation under this key.
		fr = (AddFamilyFrame.FamilyRelation) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mNameRelationShipTv.setText(fr.getRelationShip());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void recycleResource() {
	}

	/**
	 * Asks StudyMateDao for users with this id and keeps only the first one in the result list. An
	 * empty or null list leaves mUserInfo and the card exactly as they were.
	 */
	private void searchFriendById(int uid) {
		showMiddleProgressBar(getString(R.string.add_family));
		StudyMateDao.getInstance().getStudentById(uid,
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data) {
						super.success(data);
						hideMiddleProgressBar();
						@SuppressWarnings("unchecked")
						List<UserInfo> us = (List<UserInfo>) data;
						if (data != null && us.size() > 0) {
							mUserInfo = us.get(0);
							// View updates are posted with runOnUiThread, so they run on the main
							// thread whichever thread delivers the callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									refreshUI(true);
								}
							});
						}

					}

					@Override
					public void failed(int errCode) {
						hideMiddleProgressBar();
						// Clearing the user here is what stops a later Save from inviting the
						// result of an earlier search.
						mUserInfo = null;
						showToastAlert(R.string.request_fail);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshUI(false);
							}
						});
						super.failed(errCode);
					}

				});

	}

	/**
	 * Each outcome of the share dialog only raises an error toast naming that outcome. None of
	 * them changes any state.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			showToastError("onCancel: ");
		}

		@Override
		public void onComplete(Object response) {
			showToastError("onComplete: ");
		}

		@Override
		public void onError(UiError e) {
			showToastError("onError: ");
		}
	};

	/**
	 * true shows the found user's avatar and name and turns Save blue. false restores the default
	 * avatar and prompt text and turns Save grey. The true branch reads mUserInfo, so it must only
	 * be called after a user has been stored.
	 */
	private void refreshUI(boolean isSuccess) {
		if (isSuccess) {
			mAvatarIv.setImageURI(Uri.parse(mUserInfo.getAvatar()));
			mNameTv.setText(mUserInfo.getUserName());
			mSaveBtn.setBackgroundResource(R.drawable.common_blue_btn);
		} else {
			mAvatarIv.setImageResource(R.mipmap.avatar_default);
			mNameTv.setText(R.string.search_invite);
			mSaveBtn.setBackgroundResource(R.drawable.common_gray_btn);
		}
	}

	private void createFamilyInvation() {
		showMiddleProgressBar(getString(R.string.add_family));
		// The invitation carries the found user and the relation id from the intent. Success
		// closes the activity, while failure keeps it open so the user can retry.
		InvitationDao.getInstance().createFamilyInvitation(mUserInfo, fr.getRelationId(), new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data) {
				super.success(data);
				hideMiddleProgressBar();
				showToastSuccess("发送邀请成功~");
				finish();
				
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				hideMiddleProgressBar();
				showToastError("发送邀请失败");
			}
		});

	}
}
