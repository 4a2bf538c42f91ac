/*
 * Lets the user pick broadcast recipients either as whole classes or as single members of one
 * class, and returns both selections to the caller. Earlier picks arrive through intent extras.
 * The class list is loaded through RelationDao, sorted off the UI thread and swapped into the list
 * the class adapter was built on. Tapping a class toggles it in mClassInfosSelect. The person tab
 * works on one class at a time, held in groupInfo, whose picked members live in that class's entry
 * of mUserInfoSelectList, and the wheel chooser switches that class and filters its members by
 * role. Every toggle rebuilds the summary text, and the finish button hands both lists back under
 * the same extra keys.
 */
package com.caldario.xixin.modules.chat.broadcast.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.chat.broadcast.adapter.ChooseClassListAdapter;
import com.caldario.xixin.modules.chat.broadcast.adapter.ChooseClassMemberListAdapter;
import com.caldario.xixinbase.bean.TimeInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ComparatorUtil;
import com.caldario.xixinbase.widget.ClassWheelChooser;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择班级里的人员activity
 */
public class ChooseClassMemberActivity extends BaseActivity {
    private RelativeLayout selectClassRl;
    private TextView chooseClassTx;
    private TextView choosePersonTx;
    private TextView mobileBroadcastSend;
    private ListView mClassListLv;
    private ChooseClassListAdapter mClassAdapter;
    private RelativeLayout selectPersonRl;
    private ListView personListLv;
    private TextView classNameTv;// 班级名称
    private ClassWheelChooser mChooseTimeContainer;
    private ChooseClassMemberListAdapter mClassMemberAdapter;
    
    
    /**
     * All loaded classes. It is handed to the class adapter in init and afterwards only cleared
     * and refilled, never reassigned.
     */
    private List<GroupInfo> mClassInfos = new ArrayList<GroupInfo>();// 班
    /**
     * Replaced in loadData by the caller's extra, so it is null when that extra is absent;
     * getSelectClass checks for that.
     */
    private List<GroupInfo> mClassInfosSelect = new ArrayList<GroupInfo>();// 选中的班
    
    /**
     * Members shown in the person tab for the current class, filtered by role. It backs the member
     * adapter and is refilled in place by setUserInfoList.
     */
    private List<UserInfo> mUserInfoList = new ArrayList<UserInfo>();
    
    /**
     * One GroupInfo per class visited in the person tab, each a copy whose members are only the
     * people picked there. It is also replaced from the intent in loadData.
     */
    private List<GroupInfo> mUserInfoSelectList = new ArrayList<GroupInfo>();// 选中的用户信息
    
    /**
     * The entry in mUserInfoSelectList for the class the person tab is showing;
     * addUserInfoSelectList and removeUserInfoSelectList edit its members.
     */
    private GroupInfo groupInfo;

    @Override
    protected int setView() {
        return R.layout.activity_broadcast_choose;
    }

    @Override
    protected void findViews() {
        selectClassRl = (RelativeLayout)findViewById(R.id.select_class_rl);
        chooseClassTx = (TextView)findViewById(R.id.choose_class_tx);
        choosePersonTx = (TextView)findViewById(R.id.choose_person_tx);
        mobileBroadcastSend = (TextView)findViewById(R.id.mobile_broadcast_send);
        mClassListLv = (ListView)findViewById(R.id.class_list_lv);
        selectPersonRl = (RelativeLayout)findViewById(R.id.select_person_rl);
        personListLv = (ListView)findViewById(R.id.person_list_lv);
        classNameTv = (TextView)findViewById(R.id.class_name_tv);
        mChooseTimeContainer = new ClassWheelChooser(this);
    }

    @Override
    protected void initEvent() {
        mClassListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions beyond the list are ignored, yet setSendText still runs.
                if(position < mClassInfos.size()){
                    GroupInfo g = mClassInfos.get(position);
                    // The adapter reports the row's selected state from the tapped view, and the
                    // selection list is changed in the same step so the two agree.
                    if (mClassAdapter.getIsSelectItem(view)) {
                        mClassInfosSelect.remove(g);
                        mClassAdapter.cancelSelectItem(view);
                    } else {
                        mClassInfosSelect.add(g);
                        mClassAdapter.setSelectItem(view);
                    }
                }
                setSendText();
            }
        });

        personListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 if(position < mUserInfoList.size()){
                     UserInfo u = mUserInfoList.get(position);
                     // Toggles the member inside the entry of groupInfo, the class chosen last.
                     if (mClassMemberAdapter.getIsSelectItem(view)){
                         removeUserInfoSelectList(u);
                         mClassMemberAdapter.cancelSelectItem(view);
                     }else {
                         addUserInfoSelectList(u);
                         mClassMemberAdapter.setSelectItem(view);
                     }
                 }
                 setSendText();
            }
        });
        setRightBtnListener(clickListener);
        chooseClassTx.setOnClickListener(clickListener);
        choosePersonTx.setOnClickListener(clickListener);
        classNameTv.setOnClickListener(clickListener);
        mChooseTimeContainer.setCallback(new MChosseTimeCallBack());
    }

    /**
     * Joins the selected class names, then every picked member name across all classes, with
     * commas. Only the member loop checks length: once the text passes 20 characters it drops the
     * comma just added and stops, so a 22-character text ending in a comma is shown as its first
     * 21. Otherwise the final comma is cut, so 一班,张三, becomes 一班,张三.
     */
    private void setSendText() {
        StringBuilder text = new StringBuilder();
        for (GroupInfo g : mClassInfosSelect) {
            text.append(g.getGroupName() + ",");
        }
        for (GroupInfo g : mUserInfoSelectList) {
            for (UserInfo u : g.getMembers()) {
                text.append(u.getUserName() + ",");
                // 超过20个字符时截断，去掉末尾的逗号
                if (text.length() > 20) {
                    text.replace(text.length() - 1, text.length(), "");
                    mobileBroadcastSend.setText(text);
                    return;
                }
            }
        }
        int index = text.lastIndexOf(",");
        if (index != -1) {
            text.replace(index, index + 1, "");
        }
        mobileBroadcastSend.setText(text);
    }

    @Override
    protected void init() {
        setTitleText(R.string.send_select);
        setRightBtnText(R.string.finish);
        setBackText(R.string.cancel);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);
        // 班级列表
        mClassAdapter = new ChooseClassListAdapter(this, mClassInfos, 4);
        mClassListLv.setAdapter(mClassAdapter);
        
        // 同学/老师列表
        mClassMemberAdapter = new ChooseClassMemberListAdapter(this, mUserInfoList, 4);
        personListLv.setAdapter(mClassMemberAdapter);
    }

    @Override
    protected void loadData() {
        // Unchecked casts of the caller's earlier selections. They replace the empty lists the
        // fields start with, and getSerializableExtra yields null when an extra was not set.
        mClassInfosSelect = (List<GroupInfo>)getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        mUserInfoSelectList = (List<GroupInfo>)getIntent().getSerializableExtra("INTENT_FLAG_OBJ_CHECKED_LIST");
        // Opens on the class tab and starts loading classes; the person tab is filled only when
        // the user switches to it.
        setSelectClass();
        refreshGroupByClassType();
    }

    @Override
    public void recycleResource() {
    }
    
    /**
     * EventBus delivers this on the main thread by method name. A result code of 0 only redraws
     * the class list; any other code hides the progress bar and shows the event's message.
     */
    public void onEventMainThread(RelationEventFactory.RefreshMateClassListEvent event){
        if (event.getResultCode() == 0) {
            mClassAdapter.notifyDataSetChanged();
        } else {
            hideMiddleProgressBar();
            showToastError(event.getErrorMsg());
        }
    }
    
    
    /**
     * Picks the class the person tab starts on and feeds the wheel. With no whole class selected,
     * the first class is used and the wheel gets every class. Otherwise each class not yet
     * selected goes through setNewGroupInfo in turn, so each gets an entry in mUserInfoSelectList.
     * The last one ends up in groupInfo and the member list, and the wheel gets only those
     * classes. When no class remains, groupInfo stays null and the label reads 已全选.
     */
    private void getSelectClass(){
        groupInfo = null;
        List<GroupInfo> tempList;
        if(mClassInfosSelect != null){
            if(mClassInfosSelect.size() == 0){
                if(mClassInfos.size() > 0){
                    groupInfo = setNewGroupInfo(mClassInfos.get(0), 7);
                }
                mChooseTimeContainer.setClassList(mClassInfos);
            }else{
                tempList = new ArrayList<GroupInfo>();
                for(GroupInfo g : mClassInfos){
                    int index = mClassInfosSelect.indexOf(g);
                    if(index == -1){
                        groupInfo = setNewGroupInfo(g, 7);
                        tempList.add(g);
                    }
                }
                if(tempList.size() >= 0){
                    mChooseTimeContainer.setClassList(tempList);
                }else{
                    mChooseTimeContainer.setIsHaveClass(false);
                }
            }
        }else{
            mChooseTimeContainer.setIsHaveClass(false);
        }
        if(groupInfo != null){
            classNameTv.setText(groupInfo.getGroupName());
        }else{
            classNameTv.setText("已全选");
        }
    }
    
    /**
     * Finds the class by equality, so the probe built in the wheel callback matches only if
     * GroupInfo.equals accepts one carrying just the group id. With no match, groupInfo and the
     * member list keep their previous values.
     */
    private void getGroupInfoInClassList(GroupInfo g){
        int index = mClassInfos.indexOf(g);
        if(index != -1){
           setNewGroupInfo(mClassInfos.get(index), 7);
        }
    }
    
    /**
     * Same lookup as above, but the member list is filtered to userRole instead of showing
     * everyone.
     */
    private void getGroupInfoInClassList(GroupInfo g, int userRole){
        int index = mClassInfos.indexOf(g);
        if(index != -1){
            setNewGroupInfo(mClassInfos.get(index), userRole);
        }
    }
    
    
    /**
     * Refills the visible member list for g, then finds or creates g's entry in
     * mUserInfoSelectList. A new entry copies g's identity fields but starts with an empty members
     * list, so it tracks picks, not the roster. Either way the entry is stored in the groupInfo
     * field as well as returned.
     */
    private GroupInfo setNewGroupInfo(GroupInfo g, int userRole){
        setUserInfoList(g, userRole);
        int index = mUserInfoSelectList.indexOf(g);
        if(index == -1){
            groupInfo = new GroupInfo();
            groupInfo.set_id(g.get_id());
            groupInfo.setGroupId(g.getGroupId());
            groupInfo.setGroupName(g.getGroupName());
            groupInfo.setGroupAvatar(g.getGroupAvatar());
            groupInfo.setGroupType(g.getGroupType());
            groupInfo.setQunType(g.getQunType());
            groupInfo.setMembers(new ArrayList<UserInfo>());
            mUserInfoSelectList.add(groupInfo);
        }else{
            groupInfo = mUserInfoSelectList.get(index);
        }
        return groupInfo;
    }
    
    
    /**
     * Role 7 copies every member. Any other value keeps only members whose getUserRole equals it,
     * so role 3 keeps just the role-3 members and may leave the list empty.
     */
    private void setUserInfoList(GroupInfo g , int userRole){
        mUserInfoList.clear();
        // 角色7表示全部成员
        if(userRole == 7){
            mUserInfoList.addAll(g.getMembers());
        }else{
            for(UserInfo u : g.getMembers()){
                if(u.getUserRole() == userRole){
                    mUserInfoList.add(u);
                }
            }
        }
    }
    
    /**
     * Adds u to the current class's picked members; nothing is stored when groupInfo has no entry
     * in the selection list.
     */
    private void addUserInfoSelectList(UserInfo u){
        int index = mUserInfoSelectList.indexOf(groupInfo);
        if(index != -1){
            ((List) mUserInfoSelectList.get(index).getMembers()).add(u);
        }
    }
    
    /**
     * Tells whether u is among the picked members of the class in groupInfo; false when that class
     * has no entry.
     */
    public boolean getIsSelectUserInfo(UserInfo u){
        int index = getmUserInfoSelectList().indexOf(getGroupInfo());
        if(index != -1){
            index = getmUserInfoSelectList().get(index).getMembers().indexOf(u);
        }
        return index != -1;
    }

    /**
     * Removes one equal occurrence of u from the current class's picked members, if that class has
     * an entry.
     */
    private void removeUserInfoSelectList(UserInfo u){
        int index = mUserInfoSelectList.indexOf(groupInfo);
        if(index != -1){
            mUserInfoSelectList.get(index).getMembers().remove(u);
        }
    }
    
    /**
     * Drops person entries for classes that are also selected whole, so a class is not returned
     * both ways. The loop variable hides the groupInfo field, which is left unchanged.
     */
    private void clearSameGroupInfo(){
        for(GroupInfo groupInfo : mClassInfosSelect){
            int index = mUserInfoSelectList.indexOf(groupInfo);
            if(index != -1){
                mUserInfoSelectList.remove(groupInfo);
            }
        }
    }
    
    /**
     * Shows the class tab: its label in the highlight color, the other label grey, and only its
     * panel visible.
     */
    private void setSelectClass() {
        chooseClassTx.setTextColor(Color.parseColor("#03a9ff"));
        choosePersonTx.setTextColor(Color.parseColor("#d9d9d9"));
        selectClassRl.setVisibility(View.VISIBLE);
        selectPersonRl.setVisibility(View.GONE);
    }
    
    /**
     * Mirror of setSelectClass for the person tab.
     */
    private void setSelectPerson() {
        chooseClassTx.setTextColor(Color.parseColor("#d9d9d9"));
        choosePersonTx.setTextColor(Color.parseColor("#03a9ff"));
        selectClassRl.setVisibility(View.GONE);
        selectPersonRl.setVisibility(View.VISIBLE);
    }

    /**
     * The null checks skip the refresh while an adapter has not been built yet.
     */
    private void notifyClassData() {
        if (mClassAdapter != null) {
            mClassAdapter.notifyDataSetChanged();
        }
    }
    
    private void notifyPersonData() {
        if (mClassMemberAdapter != null) {
            mClassMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 通过分组查询班级
     */
    private void refreshGroupByClassType() {
        // Queries only groups of type 11.
        RelationDao.getInstance().queryGroupInfos(true, new BaseDao.BaseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                hideMiddleProgressBar();
                // Results arrive in a callback; the list is copied, the copy is sorted on another
                // thread and swapped into mClassInfos on the UI thread, so the adapter's list is
                // never sorted in place.
                List<GroupInfo> tmpList = (List<GroupInfo>) data;
                if (tmpList != null && tmpList.size() > 0) {
                    final List<GroupInfo> tempClassList = new ArrayList<GroupInfo>();
                    if (tmpList.size() > 0) {
                        tempClassList.addAll(tmpList);
                        sortDataList(tempClassList);
                    }
                }
            }
        }, new int[] { 11 });// GROUP_TYPE_CLASS
    }

    /**
     * Sorts with GroupInfoCompare on a worker thread. The lock on mClassInfos covers only the sort
     * and the posting, since the swap itself runs later on the UI thread.
     */
    private void sortDataList(final List<GroupInfo> tempList) {
        executeOtherThread(new Runnable() {

            @Override
            public void run() {
                // The sort runs here; clearing and refilling happen on the UI thread, where the
                // adapter reads the list. An empty result leaves the previous class list and the
                // adapter as they were.
                synchronized (mClassInfos) {
                    if (null != tempList && !tempList.isEmpty()) {
                        Collections.sort(tempList, new ComparatorUtil.GroupInfoCompare());
                        // The list is swapped and the adapter refreshed together on the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mClassInfos.clear();
                                mClassInfos.addAll(tempList);
                                notifyClassData();
                            }
                        });
                    }
                }
            }
        }, 10);
    }

    /**
     * Handles every click registered in initEvent, including the title bar's right button set
     * through setRightBtnListener.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.button_right:
                // Finish sets a result only when something is picked; otherwise the activity
                // closes without one. The person entries are pruned first so the two lists don't
                // overlap.
                if ((mClassInfosSelect != null && mClassInfosSelect.size() > 0) || (mUserInfoSelectList != null && mUserInfoSelectList.size() > 0)) {
                    clearSameGroupInfo();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("INTENT_FLAG_TYPE", 1);
                    mIntent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable)mClassInfosSelect);
                    mIntent.putExtra("INTENT_FLAG_OBJ_CHECKED_LIST", (Serializable)mUserInfoSelectList);
                    setResult(RESULT_OK, mIntent);
                }
                finish();
                break;
            case R.id.choose_class_tx:
                setSelectClass();
                break;
            case R.id.choose_person_tx:
                // Entering the person tab re-picks the current class each time, which resets
                // groupInfo and the member list before the member adapter redraws.
                getSelectClass();
                setSelectPerson();
                notifyPersonData();
                break;
            case R.id.class_name_tv:
                // Opens the wheel only when the chooser reports it has classes.
                if (null != mChooseTimeContainer && mChooseTimeContainer.isHaveClass()){
                    mChooseTimeContainer.setCurTimeHour();
                    mChooseTimeContainer.showWheel();
                }
                break;
            default:
                break;
            }
        }
    };
    
    
    private class MChosseTimeCallBack extends ClassWheelChooser.ChooseTimeCallback {

        @Override
        public void choosen(TimeInfo year, TimeInfo month) {
            // A missing value keeps the wheel open and shows a hint instead.
            if (year == null || month == null) {
                CWToast.makeText_2(ChooseClassMemberActivity.this, "请选择班级或角色", 1).setToastType(0).show();
            } else {
                mChooseTimeContainer.hideWheel();
                // 角色7表示全部成员
                if(month.getId() == 7){
                    GroupInfo g = new GroupInfo();
                    g.setGroupId(year.getId());
                    getGroupInfoInClassList(g);
                    notifyPersonData();
                    if (groupInfo != null) {
                        classNameTv.setText(groupInfo.getGroupName());
                    } else {
                        classNameTv.setText("已全选");
                    }
                }else{
                    GroupInfo g = new GroupInfo();
                    g.setGroupId(year.getId());
                    getGroupInfoInClassList(g, month.getId());
                    notifyPersonData();
                    if (groupInfo != null) {
                        classNameTv.setText(groupInfo.getGroupName());
                    } else {
                        classNameTv.setText("已全选");
                    }
                }
                
            }
        }
        

        @Override
        public void cancel() {
            mChooseTimeContainer.hideWheel();
        }
    }

    /**
     * These getters return the live lists and the current entry, not copies.
     */
    public List<GroupInfo> getmClassInfosSelect() {
        return mClassInfosSelect;
    }

    public List<GroupInfo> getmUserInfoSelectList() {
        return mUserInfoSelectList;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
