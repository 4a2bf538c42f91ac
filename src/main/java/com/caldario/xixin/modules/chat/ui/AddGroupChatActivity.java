/*
 * Lists groups the user can join and joins the one tapped. loadData runs a keyword search whose
 * search type depends on the user's role, and shows the results in mGroupInfo. loadAddedGroup then
 * queries the groups already joined and marks each listed group as joined or not. A tap calls
 * checkPermission, and applyAddGroup joins only when that check succeeds or returns code 4404. A
 * separate button opens discussion creation.
 */
package com.caldario.xixin.modules.chat.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.AddGroupChatAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.DiscussionParam;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddGroupChatActivity extends BaseActivity {
    private ListView mListview;
    private AddGroupChatAdapter mAdapter;
    /**
     * Rows shown by the adapter. The list is created once in init and afterwards only cleared and
     * refilled in place, so the position passed to the click listener indexes it directly.
     */
    private List<GroupInfo> mGroupInfo;

    @Override
    protected int setView() {
        return R.layout.activity_add_group_chat;
    }

    @Override
    protected void findViews() {
        mListview = (ListView) findViewById(R.id.add_group_listview);
    }

    @Override
    protected void initEvent() {
                // The add-discussion button starts discussion creation directly, without the
                // permission check used for joining a listed group.
                findViewById(R.id.add_group_chat_add_discuss)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        DiscussionParam param = new DiscussionParam(1, 1);
                        ChatJumpManager.jumpToCreateDiscussGroup(AddGroupChatActivity.this, R.string.space, param);
                    }
                });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only asks for permission here; joining follows from checkPermission's
                // callbacks.
                checkPermission(mGroupInfo.get(position));
            }
        });
    }

    @Override
    protected void init() {
        mGroupInfo = new ArrayList<GroupInfo>();
        mAdapter = new AddGroupChatAdapter(mGroupInfo, this);
        mListview.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Users whose role is 1 search with type 17; all others search with type 16.
        int searchType = getUserInfo().getUserRole() == 1 ? 17 : 16;
        showMiddleProgressBar(getString(R.string.libs_listview_header_hint_loading));

        RelationDao.getInstance().searchGroupByKeywords(this, null, searchType, 0, 1, 0, 50, null, null,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        final List<GroupInfo> tmpList = (List<GroupInfo>) data;
                        setTitleText(R.string.add_group_chat);
                        hideMiddleProgressBar();
                        // loadAddedGroup posts its marking to the main looper. When this success
                        // runs on the main thread, the marking therefore happens only after the
                        // lines below have refilled mGroupInfo, so it marks the new rows and not
                        // the old ones.
                        loadAddedGroup();
                        mGroupInfo.clear();
                        mGroupInfo.addAll(tmpList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        hideMiddleProgressBar();
                        setTitleText(R.string.add_group_chat);
                    }
                }
        );
    }

    private void loadAddedGroup(){
        RelationDao.getInstance().queryGroupInfos(1, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<GroupInfo> groupInfos = (List<GroupInfo>) data;
                        // Each listed group is marked 1 if indexOf finds it among the joined
                        // groups, which depends on GroupInfo's equals, and 2 otherwise. For
                        // example, with A and B listed and only B joined, A gets 2 and B gets 1.
                        for(GroupInfo tmpG : mGroupInfo){
                            if(groupInfos.indexOf(tmpG) != -1){
                                tmpG.setChecked(1);
                            }else{
                                tmpG.setChecked(2);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void checkPermission(final GroupInfo groupInfo) {
        RelationDao.getInstance().getGroupPermission(groupInfo.getGroupId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                applyAddGroup(groupInfo);
            }

            @Override
            public void failed(int errCode, Object data) {
                // Success and error 4404 both go on to join. Codes 4405, 4406 and 4411 end with no
                // message. Any other code shows the returned message, or the timeout string when
                // that message is empty.
                switch (errCode) {
                    case 4404:
                        applyAddGroup(groupInfo);
                        break;
                    case 4405:
                        break;
                    case 4406:
                        break;
                    case 4411:
                        break;
                    default:
                        String msg = (String) data;
                        if (TextUtils.isEmpty(msg))
                            msg = getString(R.string.login_error_time_out);
                        showToastError(msg);
                        break;
                }
            }
        });
    }

    private void applyAddGroup(final GroupInfo gInfo){
        showMiddleProgressBar(getString(R.string.add_group_chat)+"...");
        RelationDao.getInstance().applyAddGroup(this, gInfo.getGroupId(), null, new BaseDao.BaseCallBack(){
            @Override
            public void success(Object data) {
                // After a successful join the group is marked 1 and given qun type 1 before member
                // and chat notifications go out, so those notifications carry the updated values.
                gInfo.setChecked(1);
                hideMiddleProgressBar();
                gInfo.setQunType(1);
                RelationDao.getInstance().notificationAddGroupMember(gInfo);
                String msgTitle = getString(R.string.has_joined_group);
                ChatDao.getInstance().sendNotification(gInfo, msgTitle, gInfo.getGroupType());
                showToastSuccess(R.string.add_succeed);
                // Redraws the list so the joined row shows its new checked value.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                // Code 4403 gets the full-group alert. Other failures show the returned text, or
                // the timeout string when no text came back.
                switch(errCode){
                    case 4403:
                        showToastAlert(R.string.full_member_group);
                        break;
                    default:
                        String msg = (String) data;
                        if (TextUtils.isEmpty(msg))
                            msg = getString(R.string.login_error_time_out);
                        showToastAlert(msg);
                        break;
                }
            }
        });
    }

    @Override
    public void recycleResource() {

    }
}
