/*
 * Lists groups as choices inside a ChooseFriendActivityGroup parent, which supplies the mode,
 * purpose, title and member id strings. mType selects both the query in loadData and the click
 * behavior: 555 and 777 load class groups by type lists and switch the parent to
 * StartDiscussionGroupActivity, while 666 loads groups and asks the parent to confirm sending.
 * notifyUI removes the user's own entry, sorts the results by pinyin and hides the progress bar.
 * Going back resets the parent to its friend list.
 */
package com.caldario.xixin.modules.chat.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.StartDiscussionToClassAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ComparatorUtil;
import com.caldario.xixinbase.util.XiXinActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartDiscussionToClassActivity extends BaseActivity {
	private ListView mClassListView;
	private StartDiscussionToClassAdapter mAdapter;
	private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();
	
	private int mType;
	
	private String titleName;
	/**
	 * Stays -1 until init copies the purpose from the parent.
	 */
	private int mIntoPurpose = -1;
	
	private ChooseFriendActivityGroup mParent;
	
	@Override
	public void recycleResource() {
	}

	@Override
	protected int setView() {
		return R.layout.activity_start_discussion_to_class;
	}

	@Override
	protected void findViews() {
		mClassListView = (ListView) findViewById(R.id.start_discussion_class_list);
	}

	@Override
	protected void initEvent() {
		mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so the position indexes mGroupList directly. The chosen
				// group and its name are stored in the parent before any branch runs.
				GroupInfo groupInfo = mGroupList.get(position);
				titleName = groupInfo.getBaseName();
				mParent.setTitleName(titleName);
				mParent.setmGroupInfo(groupInfo);
				if (mType == 555) {
					setTitleText(titleName);
					// The parent's type is changed before switching views, so the next child
					// activity reads mode 4.
					mParent.setmType(4);
					jumpToStartDiscussionGroup(mParent.mClassMemberIdString);
				} else if (mType == 666) {
					String content = groupInfo.getGroupName();
					List<ChatUserBaseInfo> mList = new ArrayList<ChatUserBaseInfo>();
					mList.add(groupInfo);
					// For purpose 6, a plain send dialog is shown. Otherwise, the hint switches to
					// the group wording when the parent already has checked items, for example one
					// or more checked friends.
					if (mIntoPurpose == 6) {
						mParent.showIsSendDialog(content, mList);
					} else {
						String hint = getString(R.string.confirm_send, content);
						if (mParent.getmCheckList().size() > 0) {
							hint = getString(R.string.confirm_send_group, content);
						}
						mParent.showSendMsgByContentType(hint, mList, groupInfo.getGroupType());
					}
				} else if (mType == 777) {
					setTitleText(titleName);
					mParent.setmType(999);
					jumpToStartDiscussionGroup(mParent.mSchoolMemberIdString);
				}
			}
		});
	}

	@Override
	protected void init() {
		setFlingFinish(false);
		setNeedLowerActivityAnimation(false);
		// The parent must be a ChooseFriendActivityGroup; the cast fails for any other host.
		// mIntoPurpose and mType are read once here.
		mParent = (ChooseFriendActivityGroup)getParent();
		hideRightBtn();
		mIntoPurpose = mParent.getmIntoPurpose();
		
		mType = mParent.getmType();
		mAdapter = new StartDiscussionToClassAdapter(this, mGroupList);
		mClassListView.setAdapter(mAdapter);
		
		// Back closes the progress bar and returns the parent to mode 1 and its friend list.
		setGoBackListener(new GoBackListener() {
			@Override
			public void goBack() {
				hideMiddleProgressBar();
				mParent.setmType(1);
				mParent.setTitleName(getString(R.string.select_relation_member));
				mParent.jumptoStartDiscussionGroup(mParent.mFriendIdString);
			}
		});
	}

	@Override
	protected void loadData() {
		// The default title applies to mode 555; modes 666 and 777 override it. The progress bar
		// stays up until notifyUI runs.
		titleName = getString(R.string.class_grade);
		if (mType == 555) {
			Integer[] classType = new Integer[]{2,4,1,6};
			queryClassInfo(classType);
		} else if (mType == 666) {
			titleName = getString(R.string.qun_group);
			queryGroupInfo();
		} else if (mType == 777) {
			titleName = getString(R.string.school_group);
			Integer[] classType = new Integer[]{5};
			queryClassInfo(classType);
		}
		setTitleText(titleName);
		showMiddleProgressBar(titleName);
	}
	
	private void queryGroupInfo(){
		RelationDao.getInstance().queryGroupInfos(false, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				notifyUI(data);
			}
		}, new int[]{1});
	}
	
	private void queryClassInfo(Integer[] classType){
		RelationDao.getInstance().queryGroupInfos(false, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				notifyUI(data);
			}
		},classType, new int[]{4});
	}
	
	/**
	 * Appends the callback's list without clearing it first, then removes the entry that matches
	 * the user's id and user type and has base type 1. If several entries match, only the last one
	 * is removed.
	 */
	private void notifyUI(Object data){
		mGroupList.addAll((List<GroupInfo>)data);
		GroupInfo tempGroup = null;
		//////去掉自己
		for(GroupInfo g : mGroupList){
			if(g.getBaseId() == mParent.getUserId() && SessionHistory.getSessionTypeByGroupType(g.getBaseType()) == mParent.getUserType() 
					&& 1 == g.getBaseType()){
				tempGroup = g;
			}
		}
		if(tempGroup != null)
			mGroupList.remove(tempGroup);
		Collections.sort(mGroupList, new ComparatorUtil.PinyinComparator());
		mAdapter.notifyDataSetChanged();
		hideMiddleProgressBar();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The title is taken from the parent on resume, because sibling child activities change
		// the shared title.
		setTitleText(mParent.getTitleName());
		mClassListView.clearFocus();
		mClassListView.requestFocus();
		
		hideRightBtn();
	}
	
	public void jumpToStartDiscussionGroup(String idString) {
		mParent.switchView(StartDiscussionGroupActivity.class, idString);
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		// Takes this activity off the manager's list of activities to finish.
		XiXinActivityManager.getInstance().removeNeedFinishAct(this);
	}
}
