/*
 * Shows one student's report as swipeable pages. The number and order of the pages depend on the
 * signed-in user's role: role 4 gets personal, homework and reward pages, role 2 gets homework and
 * reward, and any other role gets homework only. init reads the student and group from the intent
 * and builds the three fragments. loadData queries group infos, and refreshUI then shows either
 * the pager or a no-class panel. Icons, page selection, clicks and touch dispatch all branch on
 * the same role, so a fragment's page index differs per role.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StudentReportActivity extends BaseFragmentActivity
{
	private ViewPager mViewPager;
	private ImageView rep_imgHomework;
	private ImageView rep_imgReward;
	private ImageView repImgPerson;
	private StudentReportPageAdapter mAdapter;
	private LinearLayout mNoClassLl;
	private ImageView mBackIv;
	private Button mAddClassBtn;
	private SimpleDraweeView mStudentAvatar;
	private TextView mTitleTv;
	private ImageView mChatIv;
	/**
	 * Request code whose OK result closes this screen; request code 1 is handled separately in
	 * onActivityResult.
	 */
	private static final int REMOVED_STUDENT = 2;
	private StudentReportHWFragment mStudentHWFragment;
	private StudentReportRewardFragment mStudentRewardFragment;
	private StudentPersonalFragment mStudentPersonalFragment;
	private UserInfo mUserInfo;
	private GroupInfo mGroupInfo;
	/**
	 * Role of the signed-in user, read through getUserInfo() in init, not of the student being
	 * shown; the code branches on 4, 2 and 1.
	 */
	private int mRoleType;
	/**
	 * Set true by the group query or by an OK result for request code 1; nothing here resets it to
	 * false.
	 */
	private boolean hasClass = false;
	private TextView mNoClassTipTv;
	private View mTabLl;

	@Override
	protected int setView()
	{
		return R.layout.activity_student_rep_adapter;
	}

	@Override
	protected void findViews()
	{
		mViewPager = (ViewPager) findViewById(R.id.rep_pagerView);
		rep_imgHomework = (ImageView) findViewById(R.id.rep_imgHomework);
		rep_imgReward = (ImageView) findViewById(R.id.rep_imgReward);
		repImgPerson = (ImageView) findViewById(R.id.rep_imgpersonal);
		mTabLl = findViewById(R.id.nav);
		mNoClassLl = (LinearLayout) findViewById(R.id.student_report_no_class);
		mAddClassBtn = (Button) findViewById(R.id.student_report_add_class);
		mStudentAvatar = (SimpleDraweeView) findViewById(R.id.student_report_student_avatar_iv);
		mChatIv = (ImageView) findViewById(R.id.student_report_msg_iv);
		mNoClassTipTv = (TextView) findViewById(R.id.no_class_tip_tv);
		mBackIv = (ImageView) findViewById(R.id.student_report_back_iv);
		mTitleTv = (TextView) findViewById(R.id.student_report_title);
	}

	@Override
	protected void init()
	{

		// mUserInfo is dereferenced later without a null check, so callers must supply this extra.
		mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mRoleType = getUserInfo().getUserRole();
		mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("INTENT_FLAG_ID");

		hideTitleBar();

		// The three fragments share one argument bundle, so they all receive the same student
		// object.
		Bundle bundle = new Bundle();
		bundle.putSerializable("INTENT_FLAG_OBJ", mUserInfo);
		mStudentHWFragment = new StudentReportHWFragment();
		mStudentHWFragment.setArguments(bundle);
		mStudentRewardFragment = new StudentReportRewardFragment();
		mStudentRewardFragment.setArguments(bundle);
		mStudentPersonalFragment = new StudentPersonalFragment();
		mStudentPersonalFragment.setArguments(bundle);
		// The adapter is created after the fragments because getItem returns these fields rather
		// than building new instances.
		mAdapter = new StudentReportPageAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);

		// A null avatar becomes an empty string so Uri.parse always gets a non-null input.
		mStudentAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar() != null ? mUserInfo.getAvatar() : ""));
	}

	@Override
	protected void loadData()
	{
		getMyClass();
	}

	/**
	 * Maps a page index to one of the prebuilt fragments according to mRoleType.
	 */
	class StudentReportPageAdapter extends FragmentPagerAdapter
	{

		public StudentReportPageAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int i)
		{
			// An index outside the role's range returns null; getCount keeps the pager from asking
			// for one.
			BaseFragment fragment = null;
			if (mRoleType == 4)
			{
				switch (i)
				{
				case 0:
					fragment = mStudentPersonalFragment;
					break;
				case 1:
					fragment = mStudentHWFragment;
					break;
				case 2:
					fragment = mStudentRewardFragment;
					break;
				}
			}
			else if (mRoleType == 2)
			{
				switch (i)
				{
				case 0:
					fragment = mStudentHWFragment;
					break;
				case 1:
					fragment = mStudentRewardFragment;
					break;
				}
			}
			else
			{
				switch (i)
				{
				case 0:
					fragment = mStudentHWFragment;
					break;
				}
			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			// For example, role 2 gives 2 pages (homework, reward), and role 1 gives 1 page
			// (homework).
			return (mRoleType == 4) ? 3 : ((mRoleType == 2) ? 2 : 1);
		}
	}

	private void getMyClass()
	{
		// Only success is handled here. The callback's thread is not guaranteed to be the UI
		// thread, so refreshUI is posted through runOnUiThread.
		RelationDao.getInstance().queryGroupInfos(11, new BaseDao.BaseCallBack()
		{
			@SuppressWarnings("unchecked")
			public void success(Object object)
			{
				List<GroupInfo> tmpList = (List<GroupInfo>) object;
				// A null or empty list leaves hasClass as it was, so an earlier true is kept.
				if (tmpList != null && tmpList.size() > 0)
				{
					hasClass = true;
				}
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						refreshUI();
					}
				});
			}
		});
	}

	private void refreshUI()
	{
		if (hasClass)
		{
			// Role 4 opens on page 0, the personal page, so the personal icon starts selected.
			if (mRoleType == 4)
			{
				repImgPerson.setVisibility(View.VISIBLE);
				rep_imgHomework.setImageResource(R.mipmap.ico_homework);
				repImgPerson.setImageResource(R.mipmap.ico_info_select);
				rep_imgReward.setImageResource(R.mipmap.ico_rewards);
				mTitleTv.setText(mUserInfo.getUserName());
				mViewPager.setCurrentItem(0);
			}
			else if (mRoleType == 2)
			{
				// Role 2 has no personal page, so that icon and the chat icon are hidden and
				// homework starts selected.
				repImgPerson.setVisibility(View.GONE);
				mChatIv.setVisibility(View.GONE);

				rep_imgHomework.setImageResource(R.mipmap.ico_homework_select);
				repImgPerson.setImageResource(R.mipmap.ico_info);
				rep_imgReward.setImageResource(R.mipmap.ico_rewards);
				mTitleTv.setText(mUserInfo.getUserName());
				mViewPager.setCurrentItem(0);
			}
			else
			{
				// Any other role has a single page, so the tab row and chat icon are hidden and a
				// generic title is shown.
				mTabLl.setVisibility(View.GONE);
				mChatIv.setVisibility(View.GONE);

				mTitleTv.setText(R.string.study_report);
				mViewPager.setCurrentItem(0);
				mStudentAvatar.setImageURI(Uri.parse(mUserInfo.getAvatar() != null ? mUserInfo.getAvatar() : ""));
			}
			mNoClassLl.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
		}
		else
		{
			// Without a class the pager and tabs are hidden. Role 4 sees the parent tip with no
			// add button, and role 1 sees the student tip with the add button. Other roles keep
			// whatever text and button state the layout had.
			mViewPager.setVisibility(View.GONE);
			mChatIv.setVisibility(View.GONE);
			mTabLl.setVisibility(View.GONE);
			mNoClassLl.setVisibility(View.VISIBLE);
			if (mRoleType == 4)
			{
				mAddClassBtn.setVisibility(View.GONE);
				mTitleTv.setText(mUserInfo.getUserName());
				mNoClassTipTv.setText(R.string.report_no_class_parent);
			}
			else if (mRoleType == 1)
			{
				mAddClassBtn.setVisibility(View.VISIBLE);
				mTitleTv.setText(R.string.study_report);
				mNoClassTipTv.setText(R.string.report_no_class_student);
			}
		}
	}

	@Override
	public void recycleResource()
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// An OK result for request code 1 sets hasClass and redraws directly, without querying
			// the groups again.
			if (requestCode == 1)
			{
				hasClass = true;
				refreshUI();
			}
			else if (requestCode == REMOVED_STUDENT)
			{
				finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// getItem returns the existing fragment for the current page, so no new fragment is
		// created per touch. Every page fragment must implement DispatchEventInterface or this
		// cast throws ClassCastException. A true result consumes the event before any view sees
		// it.
		Fragment curFragment = mAdapter.getItem(mViewPager.getCurrentItem());
		if (((DispatchEventInterface) curFragment).deal(ev))
			return true;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Lets the visible page fragment intercept touch events before the activity dispatches them.
	 */
	public interface DispatchEventInterface
	{
		boolean deal(MotionEvent ev);
	}

	@Override
	protected void initEvent()
	{
		rep_imgHomework.setOnClickListener(mOnClickListener);
		mAddClassBtn.setOnClickListener(mOnClickListener);
		rep_imgReward.setOnClickListener(mOnClickListener);
		repImgPerson.setOnClickListener(mOnClickListener);
		// Swipes as well as tab clicks go through pageListener, so the icon highlighting stays in
		// step with the visible page.
		mViewPager.setOnPageChangeListener(pageListener);
		mChatIv.setOnClickListener(mOnClickListener);
		mStudentAvatar.setOnClickListener(mOnClickListener);
		mBackIv.setOnClickListener(mOnClickListener);
	}

	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int position)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		// Highlights the icon of the selected page using the same role-specific order as getItem.
		// Other roles need nothing here because their tab row is hidden.
		@Override
		public void onPageSelected(int position)
		{
			if (mRoleType == 4)
			{
				switch (position)
				{
				case 0:
				{
					rep_imgHomework.setImageResource(R.mipmap.ico_homework);
					rep_imgReward.setImageResource(R.mipmap.ico_rewards);
					repImgPerson.setImageResource(R.mipmap.ico_info_select);
				}
					break;
				case 1:
				{
					rep_imgHomework.setImageResource(R.mipmap.ico_homework_select);
					rep_imgReward.setImageResource(R.mipmap.ico_rewards);
					repImgPerson.setImageResource(R.mipmap.ico_info);
				}
					break;
				case 2:
				{
					rep_imgHomework.setImageResource(R.mipmap.ico_homework);
					rep_imgReward.setImageResource(R.mipmap.ico_rewards_select);
					repImgPerson.setImageResource(R.mipmap.ico_info);
				}
					break;
				}
			}
			else if (mRoleType == 2)
			{
				switch (position)
				{
				case 0:
				{
					rep_imgHomework.setImageResource(R.mipmap.ico_homework_select);
					rep_imgReward.setImageResource(R.mipmap.ico_rewards);
				}
					break;
				case 1:
				{
					rep_imgHomework.setImageResource(R.mipmap.ico_homework);
					rep_imgReward.setImageResource(R.mipmap.ico_rewards_select);
				}
					break;
				}
			}
		}
	};

	/**
	 * Tab clicks move the pager to the index that getItem uses for that role. For example, the
	 * homework icon goes to page 1 for role 4 but page 0 for role 2.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int viewId = view.getId();
			if (mRoleType == 4)
			{
				switch (viewId)
				{
				case R.id.student_report_back_iv:
					finish();
					break;
				case R.id.student_report_student_avatar_iv:
					MeJumpManager.jumpToPersonalInfo(StudentReportActivity.this, mGroupInfo, mUserInfo,
							3);
					break;
				case R.id.student_report_msg_iv:
					ChatJumpManager.jumpToUserChat(StudentReportActivity.this, R.string.space, mUserInfo,
							2);
					break;
				case R.id.rep_imgpersonal:
					mViewPager.setCurrentItem(0);
					break;
				case R.id.rep_imgHomework:
					mViewPager.setCurrentItem(1);
					break;
				case R.id.rep_imgReward:
					mViewPager.setCurrentItem(2);
					break;
				}
			}
			else if (mRoleType == 2)
			{
				switch (viewId)
				{
				case R.id.student_report_back_iv:
					finish();
					break;
				case R.id.student_report_student_avatar_iv:
					// Unlike the other roles, role 2 passes two trailing integer arguments here.
					MeJumpManager.jumpToPersonalInfo(StudentReportActivity.this, mGroupInfo, mUserInfo,
							0, 2);
					break;
				case R.id.student_report_msg_iv:
					ChatJumpManager.jumpToUserChat(StudentReportActivity.this, R.string.space, mUserInfo,
							2);
					break;
				case R.id.rep_imgHomework:
					mViewPager.setCurrentItem(0);
					break;
				case R.id.rep_imgReward:
					mViewPager.setCurrentItem(1);
					break;
				}
			}
			else
			{
				// Other roles handle only back, avatar and add-class; their chat icon and tab row
				// are hidden by refreshUI.
				switch (viewId)
				{
				case R.id.student_report_back_iv:
					finish();
					break;
				case R.id.student_report_student_avatar_iv:
					// 学生查看班级成员信息
					MeJumpManager.jumpToPersonalInfo(StudentReportActivity.this, mGroupInfo, mUserInfo,
							5);
					break;
				case R.id.student_report_add_class:
					SchoolJumpActivityManager.jumpToAddNewClassDialog(StudentReportActivity.this);
					break;
				}
			}
		}
	};
}
