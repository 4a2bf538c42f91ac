/*
 * Lets the user add contacts to an existing group by ticking them in an expandable list of contact
 * groups, with the ticked users shown in a horizontal gallery. `init` reads a `DiscussionParam`
 * from the intent, which supplies the members already in the group and the initially checked
 * users. `loadData` then fetches the groups, expands them, and marks members already in the group
 * as recycled so taps on them are ignored. Child taps toggle users in `mCheckList`, which both
 * adapters display. The right button subtracts the existing members and, for purpose 8 only,
 * submits the remaining user ids; on success it sends a group notification and finishes.
 */
package com.caldario.xixin.modules.chat.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.chat.adapter.CreateDisAdater;
import com.caldario.xixin.modules.chat.adapter.CreateDisCheckAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.ClickNotScrollGallery;

import java.util.ArrayList;
import java.util.List;

public class AddGroupMemberActivity extends BaseActivity{
    
    private ExpandableListView mListView;
    private ClickNotScrollGallery mGallery;
    
    /**
     * Backing list of `mAdatper`, filled by the `loadData` callback; the group and child positions
     * in the click handler index into it.
     */
    private List<GroupInfo> mGroupInfos = new ArrayList<GroupInfo>();
    
    private CreateDisAdater mAdatper;
    private CreateDisCheckAdapter mCheckedAdapter;
    
    /**
     * Replaced in `init` by the param's checklist and passed to the gallery adapter there; the
     * click handler changes it in place and then notifies that adapter.
     */
    private List<UserInfo> mCheckList = new ArrayList<UserInfo>();
    
    /**
     * Members already in the group: they stay checked, cannot be unchecked, and are subtracted
     * from the selection on submit.
     */
    private List<UserInfo> mExistList = new ArrayList<UserInfo>();
    /**
     * Rebuilt on every submit as checked minus existing.
     */
    private List<UserInfo> mAddList = new ArrayList<UserInfo>();
    
    private int mIntoPurpose;
    
    private DiscussionParam mParam;
    
    private long mGroupId;

    @Override
    protected int setView() {
        return R.layout.activity_add_group_member;
    }

    @Override
    protected void findViews() {
        mListView = (ExpandableListView) findViewById(R.id.create_diss_list);
        mGallery = (ClickNotScrollGallery) findViewById(R.id.create_diss_gallery);
        mGallery.alignGalleryToLeft(DeviceUtils.dip2px(50), DeviceUtils.dip2px(4));
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                addGroupMember();
            }
        });
        
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                
                UserInfo checkUser = mGroupInfos.get(groupPosition).getMembers().get(childPosition);
                // Members marked recycled in `loadData` (already in the group) ignore taps.
                if(checkUser.isRecycled()){
                    return false;
                }
                // A checked user not already in the group is unchecked, while a checked existing
                // member stays checked. An unchecked user is checked: for example, tapping a
                // checked B with existing {A} removes B, and tapping B again adds it back.
                if(mCheckList.contains(checkUser)){
                    if(!mExistList.contains(checkUser)){
                        checkUser.setCheck(false);
                        mCheckList.remove(checkUser);
                    }
                }else{
                    checkUser.setCheck(true);
                    mCheckList.add(checkUser);
                }
                mCheckedAdapter.notifyDataSetChanged();
                mAdatper.notifyDataSetChanged();
                mAdatper.notifyDataSetInvalidated();
                // Collapsing and re-expanding the tapped group makes it rebuild its child views so
                // the new check marks show.
                mListView.collapseGroup(groupPosition);
                mListView.expandGroup(groupPosition);
                return false;
            }});
    }

    @Override
    protected void init() {
        setTitleText(R.string.add_group_member);
        setRightBtnText(getString(R.string.complete));
        mAdatper = new CreateDisAdater(mGroupInfos, this);
        mListView.setAdapter(mAdatper);
        // The intent must carry a `DiscussionParam` under "INTENT_FLAG_OBJ"; without it `mParam`
        // is null and the next line throws.
        mParam = (DiscussionParam) getIntent().getSerializableExtra(
                "INTENT_FLAG_OBJ");
        mIntoPurpose = mParam.getIntoPurpose();
        mExistList = mParam.getExistlist();
        mCheckList = mParam.getChecklist();
        
        mListView.setChildIndicator(null);
        mListView.setGroupIndicator(null);
        mGroupId = mParam.getGroupId();
        
        // Created after the param lists are read, so the gallery shows the param's checklist
        // rather than the initial empty list.
        mCheckedAdapter = new CreateDisCheckAdapter(mCheckList, this);
        mGallery.setAdapter(mCheckedAdapter);
    }

    @Override
    protected void loadData() {
        // The result is cast to a list of `GroupInfo` and appended; it is read against
        // `mExistList`, which `init` has already replaced with the param's list.
        RelationDao.getInstance().queryGroupInfos(true, new BaseDao.BaseCallBack(){

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                mGroupInfos.addAll((List<GroupInfo>) data);
                mAdatper.notifyDataSetChanged();
                // Expands every group and flags each member found in `mExistList` (matched by
                // `UserInfo.equals`) as recycled; groups with a null member list are skipped.
                for (int i = 0; i < mAdatper.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                    List<? extends UserInfo> mList = mGroupInfos.get(i).getMembers();
                    if(mList != null){
                        for (int j = 0; j < mList.size(); j++) {
                            if(mExistList.contains(mList.get(j))){
                                mList.get(j).setRecycled(true);
                            }
                        }
                    }
                }
            }
            
        }, new int[]{5, 9});
    }

    @Override
    public void recycleResource() {
        
    }
    
    private void addGroupMember(){
        // For example, checked {A,B,C} with existing {A} gives {B,C}; an empty result or any
        // purpose other than 8 only shows the select-member prompt.
        mAddList.clear();
        mAddList.addAll(mCheckList);
        mAddList.removeAll(mExistList);
        if(mAddList.size()>0){
            switch (mIntoPurpose) {
                case 8:
                    CWLog.i("******", "往群组里加人");
                    // Joins ids as "id1,id2," and then deletes the final comma, giving "id1,id2".
                    StringBuffer userIds = new StringBuffer();
                    for (UserInfo u : mAddList) {
                        userIds.append(u.getUserId() + ",");
                    }
                    userIds.delete(
                            userIds.lastIndexOf(","),
                            userIds.lastIndexOf(",") + 1);
                    if (userIds.length() > 0) {
                        applyAddDiscussMember(mGroupId,
                                userIds.toString());
                    } else {
                        showToastAlert(R.string.please_select_member);
                    }
                    break;
                default:
                    showToastAlert(R.string.please_select_member);
                    break;
            }
        }else{
            showToastAlert(R.string.please_select_member);
        }
    }
    
    private void applyAddDiscussMember(final long groupId, final String userIds) {
        // Snapshot of the full checklist, existing members included, used both for the request and
        // for the notification text.
        final List<UserInfo> uList = new ArrayList<UserInfo>();
        uList.addAll(mCheckList);
        showMiddleProgressBar(getString(R.string.xsearch_loading));
        // The button stays disabled until a failure re-enables it; success finishes the activity
        // instead.
        setRightBtnClickable(false);
        RelationDao.getInstance().applyAddGroupMembers(this, groupId, uList, userIds,
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        hideMiddleProgressBar();
                        // Names are joined with "、" and the trailing separator is cut off: "A、B、"
                        // becomes "A、B".
                        String msgTitle = "";
                        for (UserInfo u : uList) {
                            msgTitle += u.getUserName() + "、";
                        }
                        msgTitle = getString(
                                R.string.create_group_notification, msgTitle.substring(0, msgTitle.length() - 1));
                        final String mt = msgTitle;
                        // The group is queried again so the notification can be sent with its
                        // `GroupInfo`; `finish` runs without waiting for this query.
                        RelationDao.getInstance().queryGroupInfoWithoutMember(
                                1, groupId, new BaseDao.BaseCallBack() {
                                    @Override
                                    public void success(Object result) {
                                        ChatDao.getInstance().sendNotification((GroupInfo) result, mt, 0);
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

}
