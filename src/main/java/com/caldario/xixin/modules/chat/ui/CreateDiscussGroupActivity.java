/*
 * An Android screen for picking users either to start a new discussion group or to add members to
 * an existing one, as chosen by the DiscussionParam in the intent. A member list is loaded once
 * into muserInfos and copied into mUserInfos, which backs the list adapter. Typed keywords are
 * queued for a background SearchTask that filters muserInfos into mUserInfos, and clearing the box
 * restores the full list. Tapping a row toggles it in mCheckList and adds or removes an avatar
 * chip beside the search box. The right button fetches each chosen user's join config, splits the
 * users into invitees and direct additions, then creates the group or adds members, while a switch
 * saves the current user's own setting remotely and locally.
 */
package com.caldario.xixin.modules.chat.ui;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.adapter.CreateDisCheckAdapter;
import com.caldario.xixin.modules.chat.adapter.CreateDiscussAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.ConfigInfo;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.switchbutton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateDiscussGroupActivity extends BaseActivity implements TextView.OnEditorActionListener{
	private String title;
	private ListView mListView;
	private EditText mEtSearch;
	private CreateDiscussAdapter mAdatper;
	private SwitchButton ivVerify;
	private LinearLayout ll_ccrollview;
	/**
	 * Rows currently shown by mAdatper: either the full list or the latest search result. Writers
	 * synchronize on this list.
	 */
	private List<UserInfo> mUserInfos = new ArrayList<>();
	private DiscussionParam mParam;
	private int mIntoPurpose;
	/**
	 * Replaced in init by the checked list from the intent parameter, so mCheckedAdapter and the
	 * tap handler share that same list.
	 */
	private List<UserInfo> mCheckList = new ArrayList<>();
	/**
	 * Members already in the group; their rows ignore taps and are marked recycled when the list
	 * loads.
	 */
	private List<UserInfo> mExistList = new ArrayList<>();
	private CreateDisCheckAdapter mCheckedAdapter;
	private long mGroupId;
	private String filePath;
	/**
	 * Stays false until the switch's starting state is set, so setChecked calls made while loading
	 * are not saved back to the server.
	 */
	private boolean isInit;
	/**
	 * Full unfiltered member list; the source for search and for cancelSearch.
	 */
	private List<UserInfo> muserInfos = new ArrayList<>();
	private List<UserInfo> mSearchList = new ArrayList<>();
	/**
	 * Filled by getJoinDiscussConfig with chosen users whose config status is not 1; these are
	 * added directly.
	 */
	private List<UserInfo> mCreatList = new ArrayList<UserInfo>();
	/**
	 * Chosen users whose config status is 1; these receive a personal invitation message instead.
	 */
	private List<UserInfo> mSendList = new ArrayList<UserInfo>();
	private String keyWords;
	/**
	 * Loop condition of SearchTask; cleared when the box becomes empty and in stopSearch.
	 */
	protected boolean mIsRunningQeuryTask;
	private Thread searchTask;
	/**
	 * Keywords offered by the text watcher and taken one at a time by SearchTask.
	 */
	protected BlockingQueue<String> mSearchKey = new LinkedBlockingQueue<String>();
	private UserInfo mUserinfo;

	@Override
	protected int setView() {
		return R.layout.activity_create_discuss_new;
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.create_diss_list);
		ivVerify = (SwitchButton)findViewById(R.id.iv_verify);
		mEtSearch = (EditText) findViewById(R.id.search_panel_search_et);
		
	}

	/**
	 * Builds a chip tagged with the UserInfo so removeView can find it again. Callers add the user
	 * to mCheckList first, so the margin uses the new size: with 3 checked the search box moves to
	 * 3*58dp, and from 6 checked on it is left where it is.
	 */
	private void addView(UserInfo userInfo) {
		if(userInfo != null){
			View view = View.inflate(this, R.layout.adapter_create_dis_checked, null);
			SimpleDraweeView  simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.adapter_create_dis_check_head);
			if(userInfo.getAvatar() != null&&!"".equals(userInfo.getAvatar())){
				String url =Utils.getPicturThumbnailUrl(userInfo.getAvatar(),
						Constants.headImageSize);
				simpleDraweeView.setImageURI(Uri.parse(url));
			}else {
				simpleDraweeView.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
			}
			view.setTag(userInfo);
			ll_ccrollview.addView(view);
		}
		// Chips are 58dp apart, so the box's left margin is one step per checked user.
		if(mCheckList.size()<6){
			RelativeLayout.LayoutParams lp=new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					DeviceUtils.dip2px(60));
			lp.setMargins(mCheckList.size()*DeviceUtils.dip2px(58), 0, 0, 0);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			mEtSearch.setLayoutParams(lp);
		}
	}
	/**
	 * Finds chips by tag equality and removes the match. The caller has already removed the user
	 * from mCheckList, so the margin reflects the remaining count.
	 */
	private void removeView(UserInfo userInfo){
		for(int i = 0;i<ll_ccrollview.getChildCount();i++){
			if(ll_ccrollview.getChildAt(i).getTag() instanceof UserInfo){
				UserInfo tempInfo = (UserInfo) ll_ccrollview.getChildAt(i).getTag();
				if(tempInfo.equals(userInfo)){
					ll_ccrollview.removeView(ll_ccrollview.getChildAt(i));
					if (ll_ccrollview.getChildCount() < 6) {
						RelativeLayout.LayoutParams lp=new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
								DeviceUtils.dip2px(60));
						lp.setMargins(mCheckList.size()*DeviceUtils.dip2px(58), 0, 0, 0);
						// With nothing checked the margin would be 0, so the box gets a 10dp inset
						// instead.
						if(mCheckList.size() == 0){
							lp.setMargins(DeviceUtils.dip2px(10), 0, 0, 0);
						}
						mEtSearch.setLayoutParams(lp);
					}
				}
			}
		}
	}
	@Override
	protected void initEvent() {
		setRightBtnListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				creatOrAddDisscusion();

			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mUserInfos, which holds the filtered rows while a search is
				// active, so it matches what the adapter shows.
				UserInfo userInfo = mUserInfos.get(position);
				if (mExistList.contains(userInfo)) {
					return;
				}
				if (mCheckList.contains(userInfo)) {
					userInfo.setCheck(false);
					mCheckList.remove(userInfo);
					removeView(userInfo);
				}else {
					userInfo.setCheck(true);
					mCheckList.add(userInfo);
					addView(userInfo);
				}
				// Both adapters are refreshed because the checked state lives on the shared
				// UserInfo objects.
				mCheckedAdapter.notifyDataSetChanged();
				notifyUI();
			}
		});
		ivVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Ignores changes made while the switch's starting value is being set.
				if(isInit){
					int isVerify = 0;
					if(isChecked){
						isVerify = 1;
					}else {
						isVerify = 0;
					}
					saveJoinDiscussConfig(isVerify);
				}
			}
		});
		mEtSearch.setOnEditorActionListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty trimmed keyword stops the search loop, drops queued keys and restores
				// the full list. Otherwise the thread is made sure to be running before the key is
				// queued, and it blocks in take until the key arrives.
				keyWords = s.toString().trim();
				if ("".equals(keyWords)){
					mIsRunningQeuryTask = false;
					mSearchKey.clear();
					cancelSearch();
				}else{
					mIsRunningQeuryTask = true;
					startSearch(mIsRunningQeuryTask);
					mSearchKey.offer(keyWords);	
				}
				
			}
		});

	}
	/**
	 * A Thread can be started only once. The isAlive check stops a second start of a running
	 * thread; if start throws, for example on a thread that has already ended, the reference is
	 * dropped so the next call creates a fresh SearchTask.
	 */
	private void startSearch(boolean issearch) {
		if(searchTask == null) {
			searchTask = new SearchTask();
		}
		try {
			if (!searchTask.isAlive()) {
				searchTask.start();
			}
		} catch (Exception e) {
			CWLog.e("CreateDiscussGroupActivity::startSearch", "searchTask start Exception");
			searchTask = null;
		}
	}

	/**
	 * Interrupting wakes the thread blocked in take. Its catch then clears the queue, and with the
	 * flag already false the loop ends.
	 */
	public void stopSearch() {
		mIsRunningQeuryTask = false;
		if (searchTask != null) {
			try {
				searchTask.interrupt();
			} catch (Exception e) {
				CWLog.e("CreateDiscussGroupActivity::stopSearch", "searchTask interrupt Exception");
			}
		}
		searchTask = null;
	}

	@Override
	protected void init() {
		title = getString(R.string.creaet_dis_group);
		// The preference key is the user id followed by a fixed suffix, for example user 42 gives
		// "42join_discuss_config".
		filePath = getUserInfo().getUserId() + "join_discuss_config";
		isInit = false;
		setTitleText(title);
		setRightBtnText(getString(R.string.complete));
		mAdatper = new CreateDiscussAdapter(mUserInfos, this);
		mListView.setAdapter(mAdatper);
		// The parameter is read from the "INTENT_FLAG_OBJ" extra and supplies the purpose, the
		// existing and checked lists, and the group id.
		mParam = (DiscussionParam)getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
		mIntoPurpose = mParam.getIntoPurpose();
		mExistList = mParam.getExistlist();
		mCheckList = mParam.getChecklist();
		mGroupId = mParam.getGroupId();
		mCheckedAdapter = new CreateDisCheckAdapter(mCheckList, this);
		ll_ccrollview = (LinearLayout) findViewById(R.id.ll_ccrollview);
		// Runs asynchronously and decides whether the switch state comes from local storage or
		// from the server.
		readLocalData(filePath);
		mUserinfo = getUserInfo();
	}

	@Override
	protected void loadData() {
		// On success the rows are added to both the full list and the shown list, and existing
		// members are flagged. A null or empty result leaves the list empty.
		RelationDao.getInstance().queryGroupMembers(
				5, 3L,
				new BaseCallBack() {

					@Override
					public void success(Object data) {
						List<UserInfo> userInfoList = (List<UserInfo>) data;
						if (null != userInfoList && !userInfoList.isEmpty()) {
							synchronized (mUserInfos) {
								muserInfos.addAll(userInfoList);
								mUserInfos.addAll(userInfoList);
								for (UserInfo userInfo : mUserInfos) {
									if(mExistList.contains(userInfo)){
										userInfo.setRecycled(true);
									}else{
										userInfo.setRecycled(false);
									}
								}
							
								notifyUI();
							}

						}
					}

					@Override
					public void failed(int errCode, Object data) {
						showToastError("获取学列表失败！");
					}
				});
	}

	private void creatOrAddDisscusion(){
		// Total counts both newly checked and already present members; exactly one total with a
		// checked user opens a one-to-one chat with that user instead of a group.
		int count = mCheckList.size() + mExistList.size();
		// Purpose 1 allows at most 79 in total and purpose 2 at most 80. For example, 2 existing
		// plus 78 checked gives 80, which purpose 1 rejects with the limit alert and purpose 2
		// accepts.
		if(count > 1){
			// Purpose 1 creates a group; the existing members are merged with the checked ones
			// into a new list before the config lookup so all of them are sent to the server.
			if(mIntoPurpose == 1&&count<=79){//创建讨论组调到接口
				getUserInfo().setRole(3);
				List<UserInfo> createList = new ArrayList<>(mCheckList);
				createList.addAll(mExistList);
				getUserInfoConfig(createList, mIntoPurpose);
			
			}else if(mIntoPurpose == 2&&count<=80){//讨论组成员添加
				if(mCheckList.size()>0) {
					getUserInfoConfig(mCheckList, mIntoPurpose);
				}else{
					showToastAlert(R.string.please_select_member);
				}
			}else{
				showToastAlert(R.string.discussion_limit_eighty);
			}
		}else if(count==1&&!mCheckList.isEmpty()){
			jumpToUserChat(mCheckList.get(0),1);
		}else{
			showToastAlert(R.string.please_select_member);
		}
	}

	/**
	 * Joins the ids with commas, for example ids 7, 12 and 30 give "7,12,30". The parameters
	 * shadow the fields of the same names, so only the passed list and purpose are used.
	 */
	private void getUserInfoConfig(List<UserInfo> mCheckList, final int mIntoPurpose) {
		StringBuilder configbuilder = new StringBuilder("");
		int index = 0;
		for (UserInfo userInfo :mCheckList) {
			if (index != 0) {
				configbuilder.append(",");
			}
			configbuilder.append(userInfo.getUserId());
			index++;
		}
		getJoinDiscussConfig(mCheckList, mIntoPurpose, configbuilder.toString());
	}
	/**
	 * Shows progress and disables the right button. The failure path re-enables it, while success
	 * leaves the screen.
	 */
	private void applyCreateDiscuss(final List<UserInfo> uListTemp,final List<UserInfo> uListSend) {
		showMiddleProgressBar(title);
		setRightBtnClickable(false);
		RelationDao.getInstance().applyCreateDiscuss(CreateDiscussGroupActivity.this, uListTemp, new BaseCallBack() {
			@Override
			public void success(Object data) {
				hideMiddleProgressBar();
				String mt;
				GroupInfo groupInfo = (GroupInfo) data;
				// Users whose config requires it get an invitation message to the new group
				// instead of being added.
				if (!uListSend.isEmpty()) {
					sendMsgToPersonal(mUserinfo,groupInfo.getGroupId(),uListSend);
				}
				// The notification text lists member names joined by "、"; the substring drops the
				// final separator when mt is not empty.
				if (uListTemp.isEmpty()) {
					// With no direct members, the notification names only the current user, or a
					// fixed fallback label when the name is missing.
					if (getUserInfo() != null && getUserInfo().getUserName() != null) {
						mt = getUserInfo().getUserName() + "、";
					} else {
						mt = "未命名" + "、";
					}
				} else {
					mt = "";
					for (UserInfo u : uListTemp) {
						// The current user is matched by id and left out of the name list.
						if (u.getUserId() == getUserInfo().getUserId()) {
							continue;
						}
						mt += u.getUserName() + "、";
					}
				}

				// For names A and B, mt is "A、B、" and becomes "A、B" once the trailing separator is
				// cut.
				mt = getString(R.string.create_notification, mt.isEmpty() ? mt : mt.substring(0, mt.length() - 1));

				ChatDao.getInstance().sendNotification(groupInfo, mt, 0);

				// The local group name is derived from the directly added members before the chat
				// screen opens.
				groupInfo.setGroupName(SessionDao.getDiscussGroupInfoName(uListTemp));
				jumpToGroupChat(groupInfo, 1);
				finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				UserInfo me = getUserInfo();
				me.setRole(3);
				// Removes the current user from the checked list so a retry does not send it
				// twice.
				mCheckList.remove(me);
				showToastError(R.string.create_discussion_failed);
				hideMiddleProgressBar();
				setRightBtnClickable(true);
			}
		});
	}
	/**
	 * Its only caller passes a non-empty mCreatList, so mt always ends with a separator and the
	 * substring below cannot go negative.
	 */
	private void applyAddDiscussMember(final List<UserInfo> uList) {
		showMiddleProgressBar(getString(R.string.xsearch_loading));
		setRightBtnClickable(false);
		RelationDao.getInstance().applyInviteAddDiscuss(CreateDiscussGroupActivity.this, mGroupId, uList, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				hideMiddleProgressBar();
				// Sets RESULT_OK only when fewer than 4 users are checked; otherwise the result is
				// left unchanged.
				if (mCheckList.size() < 4) {
					setResult(RESULT_OK);
				}
				String mt = "";
				String nt = "";

				for (UserInfo u : uList) {
					nt = u.getUserName() + "、";
					mt += nt;
				}

				mt = getString(R.string.create_notification, mt.substring(0, mt.length() - 1));

				final String mts = mt;
				// The group info is fetched only so the notification can be sent. finish runs
				// right away without waiting for this lookup.
				RelationDao.getInstance().queryGroupInfoWithoutMember(
						2, mGroupId,
						new BaseCallBack() {

							@Override
							public void success(Object data) {
								GroupInfo info = (GroupInfo) data;
								ChatDao.getInstance().sendNotification(info, mts, 0);
							}
						});
				finish();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				hideMiddleProgressBar();
				showToastError(R.string.add_discussion_failed);
				setRightBtnClickable(true);
			}
		});
	}

	public void jumpToGroupChat(GroupInfo groupInfo,int toLateType) {
		ChatJumpManager.jumpToGroupChat(CreateDiscussGroupActivity.this,R.string.space, groupInfo,toLateType);
	}
	public void jumpToUserChat(UserInfo userInfo,int toLateType) {
		ChatJumpManager.jumpToUserChat(CreateDiscussGroupActivity.this,R.string.space, userInfo,toLateType);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		CreateDiscussGroupActivity.this.hideSoftInput(mEtSearch);
	}

	@Override
	public void recycleResource() {
		
	}

	protected void onDestroy() {
		super.onDestroy();
		// Ends the search loop so the thread does not stay blocked in take after the screen is
		// gone.
		this.stopSearch();
	}

	/**
	 * On success the value is also stored locally, so later visits read it in readLocalData
	 * instead of asking the server.
	 */
	private void saveJoinDiscussConfig(final int isVerify){
		showMiddleProgressBar(title);
		RelationRequestUtil.saveConfig(2000, 0, 0, 0, isVerify, 0, new BaseCallBack() {
			@Override
			public void success(Object data) {
				showToastSuccess(R.string.update_successfully);
				hideMiddleProgressBar();
				saveVerify(filePath,isVerify);
			}
			@Override
			public void failed(int errCode, Object data) {
				showToastError(getString(R.string.update_failure));
				hideMiddleProgressBar();
			}
		});
	}
	/**
	 * Matches users to configs by id in a nested loop, and a user with no config entry goes into
	 * neither list. Purpose 1 hands both lists to applyCreateDiscuss. Purpose 2 sends invitations
	 * at once and adds the direct members, or just closes when there are none. On failure the
	 * progress bar is hidden and the right button is re-enabled.
	 */
	private void getJoinDiscussConfig(final List<UserInfo> userInfos, final int intopurpose, String s){
		showMiddleProgressBar(title);
		RelationRequestUtil.getConfig(2000, 0, 0, s, new BaseCallBack() {
			@Override
			public void success(Object data) {
				List<ConfigInfo> configInfos = (List<ConfigInfo>) data;
				mSendList.clear();
				mCreatList.clear();
				for (UserInfo us:userInfos){
					for (ConfigInfo cus:configInfos){
						if (us.getUserId() == cus.getUserid()){
							if (cus.getStatus() == 1){
								mSendList.add(us);
							}else{
								mCreatList.add(us);
							}
						}
					}
				}
				if (intopurpose == 1){
					applyCreateDiscuss(mCreatList,mSendList);
				}else if (intopurpose == 2){
					if (!mSendList.isEmpty()) {
						sendMsgToPersonal(mUserinfo,mGroupId,mSendList);
					}
					if (!mCreatList.isEmpty()) {
						applyAddDiscussMember(mCreatList);
					}else{
						hideMiddleProgressBar();
						finish();
					}
				}
			}
			@Override
			public void failed(int errCode) {
				hideMiddleProgressBar();
				setRightBtnClickable(true);
			}
		});
	}
	/**
	 * Looks up only the current user's config and sets the switch while isInit is still false, so
	 * the listener does not save it back. isInit becomes true whether or not the lookup succeeds.
	 */
	private void getMyDiscussConfig(final String s){
		showMiddleProgressBar(title);
		RelationRequestUtil.getConfig(2000, 0, 0, s, new BaseCallBack() {
			@Override
			public void success(Object data) {
				hideMiddleProgressBar();
				List<ConfigInfo> configInfos = (List<ConfigInfo>) data;
				for (ConfigInfo cus:configInfos){
					if (getUserInfo() != null&&getUserInfo().getUserId() == cus.getUserid()){
						if (cus.getStatus() == 1){
							ivVerify.setChecked(true);
						}else{
							ivVerify.setChecked(false);
						}
					}
				}
				isInit = true;
			}
			@Override
			public void failed(int errCode) {
				hideMiddleProgressBar();
				isInit = true;
			}
		});
	}
	/**
	 * Collects the receivers' ids and sends the notice JSON, as bytes, to each of them over
	 * TCPCommand.
	 */
	private void sendMsgToPersonal(UserInfo userInfo,long groupId,List<UserInfo> mSendList){
		List<Integer> receiveId = new ArrayList<>();
		for(UserInfo su:mSendList){
			receiveId.add(su.getUserId());
		}
		TCPCommand.getInstance().sendMsgToPersonal(getMsgNoti(userInfo, groupId).toString().getBytes(),receiveId, 1002, null, null);
	}
	private JSONObject getMsgNoti(UserInfo userInfo,long groupId) {
		JSONObject msg = new JSONObject();
		try {
			// The id combines a fixed prefix, the sender's id and the current milliseconds, for
			// example user 42 at time T gives "disscus42" followed by T.
			msg.put("msgId", "disscus" + userInfo.getUserId()+System.currentTimeMillis());
			msg.put("msgType", 98);
			msg.put("msgTime", System.currentTimeMillis());
			msg.put("msgTitle", userInfo.getUserName() + "邀请您加入讨论组");
			msg.put("opttm", 5);

			JSONObject msgChg = new JSONObject();
			msgChg.put("type", 601);
			msgChg.put("bInfo", 0);
			msgChg.put("eInfo", 0);

			JSONArray msgChgs = new JSONArray();
			msgChgs.put(msgChg);

			msg.put("msgChg", msgChgs);

			JSONObject optObject = new JSONObject();
			optObject.put("id", groupId);
			optObject.put("name", "");
			optObject.put("avatar", "");

			msg.put("optObject", optObject);

			JSONObject user = new JSONObject();
			user.put("userId", userInfo.getUserId());
			user.put("userName", userInfo.getUserName());
			user.put("avatar", userInfo.getAvatar());

			JSONArray users = new JSONArray();
			users.put(user);

			msg.put("optUsers", users);

		} catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}

		return msg;
	}
	/**
	 * Writes on another thread, and failures are only printed.
	 */
	public void saveVerify(final String filePath,final int isVerify){
		executeOtherThread(new Runnable() {

			@Override
			public void run() {
				try {
					CWSystem.setSharedInt(filePath, isVerify);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1);
	}
	/**
	 * A stored -1 (the default) means nothing has been saved yet, so the server is asked. A 1
	 * checks the switch and any other value unchecks it. The switch is updated on the UI thread.
	 */
	public void readLocalData(final String filePath){
		executeOtherThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					final int  data = CWSystem.getSharedInt(filePath,-1);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(data == -1){
								if(getUserInfo() != null){
									getMyDiscussConfig(getUserInfo().getUserId()+"");
								}
							}else if(data == 1){
								ivVerify.setChecked(true);
								isInit = true;
							}else {
								ivVerify.setChecked(false);
								isInit = true;
							}
						}
					});
					
				} catch (Exception e) {
					// Even when the read fails, later switch changes are still saved.
					isInit = true;
					e.printStackTrace();
				}
			}
		}, 10);
		
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	String content = v.getText().toString().trim();
        if("".equals(content)||content.length()==0)
        {
        	showToastAlert(R.string.input_condition);
        }else{
        	 if(actionId==EditorInfo.IME_ACTION_SEARCH){
                 search(content);
             }
             hideSoftInput(v);
        }
       
        return true;
    }
    /**
     * Matches a name or the decimal id by substring, for example "12" matches id 3125 or a name
     * containing "12". It is called from SearchTask and from the editor action, so the result is
     * copied under the lock before being posted.
     */
    private void search(String inputInfo) {
    	final List<UserInfo> result;
    	synchronized (mSearchList) {
    		mSearchList.clear();
        	for (UserInfo user : muserInfos) {
	            if (user.getUserName().contains(inputInfo) || String.valueOf(user.getUserId()).contains(inputInfo)){
	        	    mSearchList.add(user);
	            }
	    	}
        	result = new ArrayList<>(mSearchList);
        }
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Drops the result if the box was cleared in the meantime, so a late search cannot
				// overwrite the full list restored by cancelSearch.
				if (keyWords == null || "".equals(keyWords)) {
					return;
				}
				synchronized (mUserInfos) {
					mUserInfos.clear();
					mUserInfos.addAll(result);
					if (mAdatper != null) {
						mAdatper.notifyDataSetChanged();
					}
				}
			}
		});
    }
    
    /**
     * Restores the full list after the search box is cleared.
     */
    private void cancelSearch() {
    	synchronized (mUserInfos) {
        	mUserInfos.clear();
        	mUserInfos.addAll(muserInfos);
			notifyUI();
        }
    }

	/**
	 * Posts the refresh to the UI thread so that callbacks and background code can call it.
	 */
	private void notifyUI() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAdatper != null) {
					mAdatper.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Runs until mIsRunningQeuryTask is false. Any exception, including the interrupt sent by
	 * stopSearch, clears the pending keys.
	 */
	private class SearchTask extends Thread {
    	public void run() {

        	while(mIsRunningQeuryTask) {
        		try {
					String inputInfo = mSearchKey.take();
					// skip stale keys while newer input is still queued
					if(mSearchKey.size() <= 1) {
						search(inputInfo);
					}
				} catch (Exception e) {
					CWLog.e("CreateDiscussGroupActivity::SearchTask", "searchTask search Exception");
					mSearchKey.clear();
				}
        	}
    	}
    }

}
