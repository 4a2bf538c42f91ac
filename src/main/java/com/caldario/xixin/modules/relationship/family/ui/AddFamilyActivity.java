/*
 * Full-screen page without a title bar, where the user picks a family relation to add. Tapping a
 * relation in the AddFamilyFrame reads the FamilyRelation stored as the tapped TextView's tag and
 * opens the member-info editor for it. The close button and every other exit go through finish,
 * which applies the fade animations. The UserInfo passed under "INTENT_FLAG_OBJ" is read in init.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.family.util.FamilyJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.AddFamilyFrame;

public class AddFamilyActivity extends BaseActivity {

	private AddFamilyFrame frame;

	private UserInfo userInfo;

	@Override
	protected int setView() {
		return R.layout.activity_family_add;
	}

	@Override
	protected void findViews() {
		frame = (AddFamilyFrame) findViewById(R.id.family_add_frame);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.family_add_close).setOnClickListener(
				new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						AddFamilyActivity.this.finish();
					}
				});

		frame.setClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// The frame's clickable items are TextViews tagged with their FamilyRelation; any
				// other view reaching this listener would fail the cast.
				AddFamilyFrame.FamilyRelation fr = (AddFamilyFrame.FamilyRelation) ((TextView) v)
						.getTag();
				FamilyJumpManager.jumpToEditFamilyMemberInfo(
						AddFamilyActivity.this, R.string.space, fr);
			}
		});
	}

	@Override
	protected void init() {
		hideTitleBar();
		userInfo = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void finish() {
		// The close button also calls finish, so both ways out leave with the same alpha fade.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.finish();
	}

	@Override
	public void recycleResource() {

	}

}
