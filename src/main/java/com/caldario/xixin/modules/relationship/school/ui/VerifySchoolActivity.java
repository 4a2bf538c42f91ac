/*
 * Shows the school named by the INTENT_FLAG_OBJ extra on a verification form that has fields for
 * the headmaster's name and a phone number. Tapping the upload area opens the photo album through
 * ActivityJumpManager.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.School;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class VerifySchoolActivity extends BaseActivity {

	private EditText mHeadMasterEt;
	private EditText mPhoneNumber;
	private TextView mSchoolNameTv;
	private LinearLayout mUploadLl;
	private SimpleDraweeView mUploadIv;
	private School mSchool;

	@Override
	protected int setView() {
		return R.layout.activity_verify_school;
	}

	@Override
	protected void findViews() {
		mHeadMasterEt = (EditText) findViewById(R.id.activity_verify_headmaster_name_et);
		mPhoneNumber = (EditText) findViewById(R.id.activity_verify_phone_number_et);
		mSchoolNameTv = (TextView) findViewById(R.id.activity_verify_school_name_tv);
		mUploadLl = (LinearLayout) findViewById(R.id.activity_verify_upload_ll);
		mUploadIv = (SimpleDraweeView) findViewById(R.id.activity_verify_upload_iv);
	}

	@Override
	protected void initEvent() {
		mUploadLl.setOnClickListener(onClick);
	}

	@Override
	protected void init() {
		// The extra is optional; without it the school name view is left unset and the rest of the
		// form still shows.
		mSchool = (School) this.getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		if(null != mSchool){
			mSchoolNameTv.setText(mSchool.getSchoolName());
		}
		setTitleText(R.string.school_verify_manage);
	}

	@Override
	protected void loadData() {

	}
	
	/**
	 * One listener is shared for clicks; only the upload area is registered to it.
	 */
	private XixinOnClickListener onClick = new XixinOnClickListener() {
		
		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();
			if(id == R.id.activity_verify_upload_ll){
				ActivityJumpManager.jumpToAlbum(VerifySchoolActivity.this, 2, R.string.space);
			}
		}
	};

	@Override
	public void recycleResource() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
