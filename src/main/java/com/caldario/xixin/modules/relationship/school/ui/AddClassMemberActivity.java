/*
 * Shows one class group's members on three swipeable pages, parents, students and teachers, with a
 * horizontal title strip that follows the pager, plus a full-screen manager menu that slides down
 * from the top. findViews builds the pages and sets their start positions, init reads the group
 * from the intent and binds the adapters, initEvent wires clicks and the pager-to-title sync, and
 * loadData starts three role queries whose callbacks fill the lists. EventBus handlers, registered
 * in init and unregistered in onDestroy, add or remove members, retitle the screen and swap the
 * manage/quit label. The three member lists and relationHs are shared between the loaders, the
 * adapters and the event handlers.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.school.adapter.ClassMemberAdapter;
import com.caldario.xixin.modules.relationship.school.adapter.ClassMemberListTitleAdapter;
import com.caldario.xixin.modules.relationship.school.adapter.InfiniteCyclePageAdapter;
import com.caldario.xixin.modules.relationship.school.adapter.StudentListAdapter;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.gallery.GalleryDisableScroller;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AddClassMemberActivity extends BaseActivity {

    /**
     * Role codes, compared with getUserRole in the add-member event, sent as query filters and
     * passed to ClassMemberAdapter.
     */
    private static final int	    ROLE_STUDENT    = 1;
    private static final int	    ROLE_TEACHER    = 2;
    private static final int	    ROLE_PARENT	    = 4;

    /**
     * Scratch list, cleared and refilled with every member each time a broadcast is sent.
     */
    private ArrayList<UserInfo>	    mAllList	    = new ArrayList<UserInfo>();
    private ArrayList<UserInfo>	    mTypeList	    = new ArrayList<UserInfo>();
    private ViewPager	    mViewPager;
    private GalleryDisableScroller	mHorizonTitleLv;
    private List<View>      mListViews;
    private List<String>    mTitleList;
    private LinearLayout    mManagerLl;
    private TextView	    mSendBroadTv;
    private TextView	    mAwardCandyTv;
    private TextView	    mInviteTv;
    private TextView	    mManagerClassTv;
    private GridView	    mStudentGv;
    private ListView	    mTeacherLv;
    private ListView	    mParentLv;
    private LinearLayout    mAddTeacherLL;
    private ClassMemberAdapter       mParentAdapter;
    private ClassMemberAdapter       mTeacherAdapter;
    private StudentListAdapter       mStudentAdapter;
    private InfiniteCyclePageAdapter mAdapter;
    private ClassMemberListTitleAdapter mTitleAdapter;
    /**
     * True while the manager menu is slid into view; only showMenu and hideMenu change it.
     */
    private boolean	    isShow	    = false;
    private int		    mScreenHeight;
    private MateClassInfo   mGroupInfo;

    private ArrayList<MateClassUserInfo> mParentList = new ArrayList<MateClassUserInfo>();
    private ArrayList<UserInfo>	    mStudentList   = new ArrayList<UserInfo>();
    private ArrayList<MateClassUserInfo> mTeacherList   = new ArrayList<MateClassUserInfo>();

    /**
     * Maps user id to user name, filled only from the student query and read by both
     * ClassMemberAdapters.
     */
    private HashMap<Integer, String> relationHs = new HashMap<Integer, String>();

    /**
     * Drag state for the title sync: isScrolling marks that a drag's baseline is fixed, scrollEx
     * is that baseline (0 or one page width), and lastX is the title offset already applied, so
     * only deltas are passed on.
     */
    private boolean	    isScrolling;
    private float	    scrollEx;
    private float	    lastX;

    @Override
    protected int setView() {
	return R.layout.activity_add_class_member;
    }

    @Override
    protected void findViews() {
	mViewPager = (ViewPager) findViewById(R.id.activity_add_class_member_pv);
	mHorizonTitleLv = (GalleryDisableScroller) findViewById(R.id.title_list);
	mManagerLl = (LinearLayout) findViewById(R.id.activity_add_class_member_manager_ll);
	mSendBroadTv = (TextView) findViewById(R.id.manager_send_broadcast_tv);
	mAwardCandyTv = (TextView) findViewById(R.id.manager_award_candy_tv);
	mInviteTv = (TextView) findViewById(R.id.manager_invite_student_tx);
	mManagerClassTv = (TextView) findViewById(R.id.manager_manage_class_tx);
	// The menu is made exactly one screen high and given a top margin of minus that height, so it
	// starts fully above the screen; showMenu's translationY of +height brings its top to 0.
	mScreenHeight = DeviceUtils.getScreenHeight();
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		android.view.ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight);
	params.topMargin = -mScreenHeight;
	mManagerLl.setLayoutParams(params);
	// Page order is parents, students, teachers, while the title order below is students,
	// teachers, parents.
	mListViews = new ArrayList<View>();
	View view1 = getLayoutInflater().inflate(
		R.layout.class_parent_member_list, null);
	View view2 = getLayoutInflater().inflate(
		R.layout.class_student_member_list, null);
	View view3 = getLayoutInflater().inflate(R.layout.lisview_item_list, null);
	mListViews.add(view1);
	mListViews.add(view2);
	mListViews.add(view3);
	mAdapter = new InfiniteCyclePageAdapter(mListViews);
	mViewPager.setAdapter(mAdapter);
      	// 1073741823 is a multiple of 3, so the remainder is 0 and the start item is 1073741821,
      	// which is 1 modulo 3.
      	mViewPager
		.setCurrentItem(1073741823
				- (1073741823 % mListViews.size())
				- 2);// 从循环范围的中间开始
	mTitleList = new ArrayList<String>();
	mTitleList.add("学生");
	mTitleList.add("老师");
	mTitleList.add("家长");
	mTitleAdapter=new ClassMemberListTitleAdapter(AddClassMemberActivity.this, mTitleList);
	mHorizonTitleLv.setAdapter(mTitleAdapter);
	// Same arithmetic with an offset of 3: 1073741820, which is 0 modulo 3; the offsets differ by
	// one, as do the page and title orders.
	mHorizonTitleLv.setSelection(1073741823
		- (1073741823 % mTitleList.size())
		- 3);// 从循环范围的中间开始
	// The teacher list is the third page and gets an "add teacher" footer whose own layout takes
	// the click.
	mTeacherLv = (ListView) view3.findViewById(R.id.list_item_lv);
	View bottomView = View.inflate(this, R.layout.activity_class_teacher_member_list_bottom, null);
	mTeacherLv.addFooterView(bottomView);
	mAddTeacherLL = (LinearLayout) bottomView.findViewById(R.id.activity_add_teacher_class_ll);
	mParentLv = (ListView) view1.findViewById(R.id.class_parents_member_list_lv);
	mStudentGv = (GridView) view2.findViewById(R.id.class_student_member_list_gv);
    }

    @Override
    protected void init() {
	setTitlebarType(6);
	setRightBtnBG(R.drawable.ico_class_right);
	EventBus.getDefault().register(this);
	// The group must arrive in the intent; without it the next line throws a NullPointerException.
	mGroupInfo = (MateClassInfo)getIntent().getSerializableExtra(
		"INTENT_FLAG_OBJ");
	setTitleText(mGroupInfo.getGroupName());
	// Only the group's manager sees "manage class"; everyone else sees "quit class". The same test
	// is repeated in the click handler and in the manager-change event.
	if (mGroupInfo.getManageId() == getUserInfo().getUserId()) {
		mManagerClassTv.setText(R.string.manage_class);
	} else {
		mManagerClassTv.setText(R.string.quit_class);
	}
	mParentAdapter = new ClassMemberAdapter(this, mParentList, ROLE_PARENT, relationHs);
	mParentLv.setAdapter(mParentAdapter);
	mStudentAdapter = new StudentListAdapter(this, mStudentList);
	mStudentGv.setAdapter(mStudentAdapter);
	mTeacherAdapter = new ClassMemberAdapter(this, mTeacherList, ROLE_TEACHER, relationHs);
	mTeacherLv.setAdapter(mTeacherAdapter);
    }

    /**
     * Shared handler for the four menu items; each branch closes the menu after starting its
     * action.
     */
    private View.OnClickListener onclick = new XixinOnClickListener()
	{
		
		@Override
		public void avertRepeatOnClick(View v) {
			int rid = v.getId();
			if (rid == R.id.manager_send_broadcast_tv) {
				// The broadcast gets every member: the list is cleared, the three role lists are
				// merged in, and the result is set on the group.
				mAllList.clear();
				mAllList.addAll(mStudentList);
				mAllList.addAll(mTeacherList);
				mAllList.addAll(mParentList);
				mGroupInfo.setMembers(mAllList);
				ChatJumpManager.jumpToTeacherBroadcastByGroupInfo(AddClassMemberActivity.this, R.string.space,mGroupInfo);
				hideMenu();
			}
			if (rid == R.id.manager_award_candy_tv) {
				SchoolJumpActivityManager.jumpToAwardCandy(AddClassMemberActivity.this, mStudentList, mGroupInfo);
				hideMenu();
			}
			if (rid == R.id.manager_invite_student_tx) {
				SchoolJumpActivityManager.jumpToShareQRClassClass(AddClassMemberActivity.this, mGroupInfo);
				hideMenu();
			}
			// The label was chosen by the same manager test, so the action matches what the user
			// sees.
			if (rid == R.id.manager_manage_class_tx) {
				if (mGroupInfo.getManageId() == getUserInfo().getUserId()) {
					SchoolJumpActivityManager.jumpToManageClass(AddClassMemberActivity.this, mGroupInfo);
				}else {
					alertQuitMateClassConfirmDialog();
				}
				hideMenu();
		      }
		  }
	};

    @Override
    protected void initEvent() {
	mAwardCandyTv.setOnClickListener(onclick);
	mSendBroadTv.setOnClickListener(onclick);
	mInviteTv.setOnClickListener(onclick);
	mManagerClassTv.setOnClickListener(onclick);
	
	// The right title-bar button toggles the manager menu.
	setRightBtnListener(new XixinOnClickListener() {

	    @Override
	    public void avertRepeatOnClick(View v) {
		if (isShow) {
		    hideMenu();
		} else {
		    showMenu();
		}
	    }
	});
	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrollStateChanged(int state) {
		// When a drag settles, the title strip is re-centred on its selected item and the drag
		// state is reset, so the next drag picks a fresh baseline.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
		    scrollToCenter();
		    isScrolling = false;
		    lastX = 0;
		}

	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Turns pager pixels into title-strip movement. With a page width W of 900, titleWidth is
		// 300. If a drag's first offset is 100, the baseline is 0 and the offset maps to
		// 100/900*300 = 33.3; a later 400 maps to 133.3, and only the change of 100 is sent to
		// onScroll. If the first offset is 800 or more, the baseline is 900, so 800 maps to -33.3.
		if (positionOffsetPixels != 0) {
		    View child = mViewPager.getChildAt(0);
		    float width = child.getWidth();
		    float titleWidth = width / 3;
		    if (!isScrolling) {
			isScrolling = true;
			if (positionOffsetPixels >= width * 0.5) {
			    scrollEx = width;
			} else {
			    scrollEx = 0;
			}

		    }

		    float scroolOffset = ((positionOffsetPixels - scrollEx) * 1.0f) / width
			    * 1.0f * titleWidth;
		    mHorizonTitleLv.onScroll(null, null, scroolOffset - lastX,
			    0);
		    lastX = scroolOffset;

		}

	    }

	    @Override
	    public void onPageSelected(int position) {

	    }
	});
	mParentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
		    long id) {
		// The parent list has no header rows, so the click position indexes mParentList directly.
		UserInfo userInfo = mParentList.get(position);
		MeJumpManager.jumpToPersonalInfo(AddClassMemberActivity.this, mGroupInfo, userInfo, 2);
	    }
	});
	
	mStudentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
		    long id) {
		// The last grid entry is the placeholder that loadStudentData appends, so the last cell
		// opens the invite QR share and every other cell opens that student's report. For example,
		// with 30 students, positions 0 to 29 open reports and 30 opens the invite.
		UserInfo u =mStudentList.get(position);
		if (position<mStudentList.size()-1) {
		    StudyJumpManager.jumtToStudentReport(AddClassMemberActivity.this, R.string.space, u, mGroupInfo);
		}else{
		    SchoolJumpActivityManager.jumpToShareQRClassClass(AddClassMemberActivity.this, mGroupInfo);
		}
	    }
	});
	
	mTeacherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfo u = mTeacherList.get(position);
		MeJumpManager.jumpToPersonalInfo(AddClassMemberActivity.this, mGroupInfo, u, 1);
	    }
	});
	mAddTeacherLL.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		SchoolJumpActivityManager.jumpToSearchTeacher(AddClassMemberActivity.this, mGroupInfo, SearchAndAddTeacherActivity.JOIN_TEACHER_CLASS);
	    }
	});
    }

    /**
     * New members go to the front, so the student placeholder stays last. Only teachers are
     * checked for duplicates, using contains, which relies on equals. Teacher and parent data must
     * be MateClassUserInfo or the cast throws.
     */
    public void onEventMainThread(RelationEventFactory.AddMateClassMemberEvent event){
	UserInfo userInfo = (UserInfo)event.getData();
	if (userInfo.getUserRole() == ROLE_TEACHER && !mTeacherList.contains(userInfo)) {
	    //增加老师
	    mTeacherList.add(0, (MateClassUserInfo)userInfo);
	    mTeacherAdapter.notifyDataSetChanged();
	}else if(userInfo.getUserRole() == ROLE_STUDENT){
	    //增加学生
	    mStudentList.add(0, userInfo);
	    mStudentAdapter.notifyDataSetChanged();
	}else if(userInfo.getUserRole() == ROLE_PARENT){
	    //增加家长
	    mParentList.add(0, (MateClassUserInfo)userInfo);
	    mParentAdapter.notifyDataSetChanged();
	}
    }
    /**
     * Only the title is refreshed; mGroupInfo keeps its old name.
     */
    public void onEventMainThread(RelationEventFactory.ModifyMateClassEvent event){
	MateClassInfo groupInfo  = (MateClassInfo)event.getData();
	setTitleText(groupInfo.getGroupName());
    }
    /**
     * Removes the first matching user from the student and parent lists; teachers are not
     * searched. The break right after remove stops the for-each loop, which would otherwise throw
     * a ConcurrentModificationException on its next step.
     */
    public void onEventMainThread(RelationEventFactory.DeleteMateClassMemberEvent event){
	int userId =event.getUserId();
	for (UserInfo userInfo : mStudentList) {
	    if (userInfo.getUserId() == userId) {
		mStudentList.remove(userInfo);
		mStudentAdapter.notifyDataSetChanged();
		break;
	    }
	}
	for (UserInfo userInfo : mParentList) {
	    if (userInfo.getUserId() == userId) {
		mParentList.remove(userInfo);
		mParentAdapter.notifyDataSetChanged();
		break;
	    }
	}
    }
    /**
     * Updates both the label and the stored manageId, so later menu clicks use the new manager.
     */
    public void onEventMainThread(RelationEventFactory.modifyMateClassManage event){
    	int manageId = event.getManageId();
    	if (manageId == getUserInfo().getUserId()) {
			mManagerClassTv.setText(R.string.manage_class);
		}else {
			mManagerClassTv.setText(R.string.quit_class);
		}
    	mGroupInfo.setManageId(manageId);
    }

    @Override
    protected void loadData() {
    	// The three queries run independently, so their callbacks can finish in any order.
    	loadStudentData();
    	loadParentData();
    	loadTeacherData();
    }

    @Override
    public void recycleResource() {
    }
    
    private void quitMateClass(){
		// On success the user sees a toast and this screen closes; on failure only an error toast
		// is shown.
		RelationDao.getInstance().delMateClassMember(mGroupInfo.getId(), getUserInfo().getUserId(),mGroupInfo.getGroupId(), 1, new BaseDao.BaseCallBack()
		{
			@Override
			public void success(Object data) {
				super.success(data);
				showToastSuccess("退出班级成功~");
				finish();
			}
			@Override
			public void failed(int errCode, Object data) {
				showToastError("退出班级失败~");
				super.failed(errCode, data);
			}
		});
	}
    /**
     * Quitting happens only after the user confirms; cancel just dismisses the dialog.
     */
    private void alertQuitMateClassConfirmDialog(){
		final CWDialog dialogs = new CWDialog(this, false, false);
		dialogs.setMessage(getString(R.string.confirm_to_quit_class));
		dialogs.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						quitMateClass();
					}
				});
		dialogs.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogs.dismiss();
					}
				});
		dialogs.show();
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A RESULT_OK for request code 1 closes this screen as well.
    	if (resultCode == RESULT_OK&&requestCode==1) {
			finish();
		}
    }
    
    /**
     * Appends the returned parents, then posts the adapter refresh to the UI thread with
     * runOnUiThread.
     */
    protected void loadParentData(){
	Integer[] role  = {ROLE_PARENT};
	RelationDao.getInstance().queryGroupMembersByUserRole(mGroupInfo.getQunType(), 
		mGroupInfo.getGroupId(), 
		new BaseDao.BaseCallBack() {
		    @Override
		    public void success(Object data) {
			mParentList.addAll((Collection<? extends MateClassUserInfo>) data);
    			runOnUiThread(new Runnable() {
    			    @Override
    			    public void run() {
    				mParentAdapter.notifyDataSetChanged();
    			    }
    			});
		    }
		},role);
    }
    /**
     * Animates from the current translationY to +screen height over 200 ms.
     */
    private void showMenu() {
	isShow = true;
	ObjectAnimator oa = ObjectAnimator.ofFloat(mManagerLl, "translationY",
		new float[] { mScreenHeight }).setDuration(200);
	oa.start();
    }
    /**
     * Moves the menu by minus the screen height, which puts it back off-screen above.
     */
    private void hideMenu() {
	isShow = false;
	ObjectAnimator oa = ObjectAnimator.ofFloat(mManagerLl, "translationY",
		new float[] { -mScreenHeight }).setDuration(200);
	oa.start();
    }
    
    /**
     * Replaces the student list, records each student's id and name in relationHs, then appends a
     * placeholder with id -1 as the add-member cell. The parent adapter is refreshed too, because
     * it reads names from relationHs.
     */
    protected void loadStudentData(){
	Integer[] role  = {ROLE_STUDENT};
	
	RelationDao.getInstance().queryGroupMembersByUserRole(mGroupInfo.getQunType(), 
		mGroupInfo.getGroupId(), 
		new BaseDao.BaseCallBack() {
		    @Override
		    public void success(Object data) {
			mStudentList.clear();
			mStudentList.addAll((Collection<? extends UserInfo>) data);
			for (UserInfo u : mStudentList) {
			    relationHs.put(u.getUserId(),u.getUserName());
			}
			UserInfo addU = new UserInfo();
			addU.setUserId(-1);//-1:添加成员
			mStudentList.add(addU);
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				mStudentAdapter.notifyDataSetChanged();
				mParentAdapter.notifyDataSetChanged();
			    }
			});
		    }
		},role);
    }
    
    /**
     * Appends the returned teachers, then posts the adapter refresh to the UI thread.
     */
    protected void loadTeacherData(){
	Integer[] role  = {ROLE_TEACHER};
	RelationDao.getInstance().queryGroupMembersByUserRole(mGroupInfo.getQunType(), 
		mGroupInfo.getGroupId(), 
		new BaseDao.BaseCallBack() {
		    @Override
		    public void success(Object data) {
			mTeacherList.addAll((Collection<? extends MateClassUserInfo>) data);
    			runOnUiThread(new Runnable() {
    			    @Override
    			    public void run() {
    				mTeacherAdapter.notifyDataSetChanged();
    			    }
    			});
		    }
		},role);
    }
    
    @Override
    public void onDestroy() {
	// Unregisters before destruction so no more member events reach this finished activity.
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first back press is handled: it closes the menu if it is open, otherwise it
	// finishes, and it is consumed either way. Repeats from a held key fall through to super.
	if ((keyCode == KeyEvent.KEYCODE_BACK)
		&& (event.getRepeatCount() == 0)) {
	    if (isShow) {
		hideMenu();
	    } else {
		finish();
	    }
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Centres the selected title. The selected adapter position minus the first visible position
     * gives its child index. For example, with a strip 720 wide and no padding the target centre
     * is 360; a child at left 300 with width 240 has centre 420, so scrollAmount is -60 and
     * onScroll receives 60.
     */
    private void scrollToCenter() {
	View mSelectedChild = this.mHorizonTitleLv.getChildAt(this.mHorizonTitleLv
		.getSelectedItemPosition()
		- this.mHorizonTitleLv.getFirstVisiblePosition());
	int selectedCenter = mSelectedChild.getLeft()
		+ mSelectedChild.getWidth() / 2;
	int targetCenter = (this.mHorizonTitleLv.getWidth()
		- this.mHorizonTitleLv.getPaddingLeft() - this.mHorizonTitleLv
		.getPaddingRight())
		/ 2 + this.mHorizonTitleLv.getPaddingLeft();
	int scrollAmount = targetCenter - selectedCenter;
	if (scrollAmount != 0) {
	    mHorizonTitleLv.onScroll(null, null, -scrollAmount, 0);
	}
    }

}
