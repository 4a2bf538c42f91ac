/*
 * Shows the member list of a teacher group, opens its group chat, invites teachers through a share
 * dialog, and lets the user leave the group or, if the user is the owner, dismiss it. init reads
 * the TeacherGoupInfo from the intent, compares its owner with the current user to pick the label
 * and action of the leave button, and registers for EventBus events. loadData fetches the members,
 * and notifyUI swaps them into the list that backs the adapter. The onEventMainThread handlers
 * keep that list in step with member adds, removals and refreshes. Leaving or dismissing goes from
 * the confirm dialog to the matching RelationDao call, and on success to delSuccess, which deletes
 * the local chat session and closes the screen.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.school.adapter.TeacherListAdapter;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.widget.CWDialog;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManageSchoolActivity extends BaseActivity implements IWeiboHandler.Response {

    private ListView mListview;
    private TextView mInviteTeacherTv;
    private TextView mChangeSchoolTv;
    private Button mJoinGroupBtn;
    private TeacherListAdapter mAdapter;

    /**
     * Shared with the adapter; every change must be followed by notifyDataSetChanged.
     */
    private List<UserInfo> mTeacherList = new ArrayList<>();
    private TeacherGoupInfo mSchool;
    /**
     * Owner id taken from the group's otherInfo; it decides the button label and whether leaving
     * means dismissing.
     */
    private long ownerId;

    @Override
    protected int setView() {
        return R.layout.activity_manage_school;
    }

    @Override
    protected void findViews() {
        mListview = (ListView) findViewById(R.id.manage_school_listview);
        mInviteTeacherTv = (TextView) findViewById(R.id.manage_school_invite_teacher);
        mChangeSchoolTv = (TextView) findViewById(R.id.manage_school_change_school);
        mJoinGroupBtn = (Button) findViewById(R.id.manage_school_join_btn);
    }

    @Override
    protected void initEvent() {
        ClickListener listener = new ClickListener();
        mChangeSchoolTv.setOnClickListener(listener);
        mInviteTeacherTv.setOnClickListener(listener);

        mJoinGroupBtn.setOnClickListener(listener);
    }

    @Override
    protected void init() {
        mSchool = (TeacherGoupInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        this.ownerId = mSchool.getOtherInfo().getOwner();
        if (ownerId == getUserInfo().getUserId()) {
            mChangeSchoolTv.setText(R.string.dismiss_teacher_gun);
        } else {
            mChangeSchoolTv.setText(R.string.change_school);
        }
        mAdapter = new TeacherListAdapter(this, mTeacherList, false, null);

        // Registered here and unregistered in onDestroy; the onEventMainThread methods below are
        // its handlers.
        EventBus.getDefault().register(this);

        setTitleText(mSchool.getGroupName());

        mListview.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Group type 10 is the same value delSuccess uses to find the session to delete.
        RelationDao.getInstance().queryGroupMembers(10, mSchool.getGroupId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                List<UserInfo> list = (List<UserInfo>) data;
                notifyUI(list);
            }
        });
    }

    private void notifyUI(final List<UserInfo> list) {
        // Posts the swap to the Looper of the thread calling notifyUI, replacing the whole list
        // with the new members.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                mTeacherList.clear();
                mTeacherList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }


        });

    }

    private class ClickListener extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.manage_school_change_school:
                    showQuitGroupDialog();
                    break;

                case R.id.manage_school_join_btn:
                    ChatJumpManager.jumpToChat(ManageSchoolActivity.this, R.string.space, 1, mSchool);
                    break;

                case R.id.manage_school_invite_teacher:
                    ShareInfo shareInfo = new ShareInfo();
                    // The invite link carries the teacher group id, group id and inviting user id,
                    // and is passed through TPAction.getJumpUrl before sharing.
                    String classUrl = "http://share.example/teacher/group?id=" + mSchool.getTeacherGroupId() + "&sid=" + mSchool.getGroupId() + "&uid=" + getUserInfo().getUserId();
                    shareInfo.setUrl(TPAction.getJumpUrl(classUrl));
                    shareInfo.setContentId(mSchool.getTeacherGroupId() + "");
                    shareInfo.setImagePath("http://img.example/image/topic_default.png");
                    shareInfo.setTitle(getString(R.string.share_group_to_other_title));
                    shareInfo.setSummary(getString(R.string.share_group_to_other_content, getUserInfo().getUserName(), mSchool.getGroupName()));
                    // QQ share results come back through qqShareListener; Weibo results come
                    // through onResponse.
                    XixinUtils.showShareDialog(ManageSchoolActivity.this, qqShareListener, shareInfo, 2);
                    break;
            }
        }
    }

    private void showQuitGroupDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(getString(R.string.quit_qun_and_del), 16, 0xff000000);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(0xff000000);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A progress bar is shown here and again inside the dao helpers before each
                // request.
                showMiddleProgressBar(mSchool.getGroupName());
                delOrDismissTeacherQun();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private void delOrDismissTeacherQun() {
        // The owner dismisses the whole group; any other member only removes themselves.
        if (ownerId == getUserInfo().getUserId()) {
            dismissTeacherQun();
        } else {
            delTeacherQun();
        }
    }

    private void delTeacherQun() {
        showMiddleProgressBar(mSchool.getGroupName());
        RelationDao.getInstance().delTeacherQun(mSchool.getOtherInfo().getTeacherGroupId(), mSchool.getGroupId(),
                getUserInfo().getUserId(), new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        hideMiddleProgressBar();
                        delSuccess();
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        // The failure message is shown with the error toast style, and the
                        // progress bar is hidden.
                        hideMiddleProgressBar();
                        showToastError(R.string.request_fail);
                    }
                });
    }

    private void dismissTeacherQun() {
        showMiddleProgressBar(mSchool.getGroupName());

        RelationDao.getInstance().dismissTeacherQun(mSchool.getOtherInfo().getTeacherGroupId(), mSchool.getGroupId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                delSuccess();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
            }
        });
    }

    private void delSuccess() {
        int groupType = 10;
        // Removes the group's local chat session, so the closed screen does not leave a stale
        // conversation behind.
        SessionDao.deleteSessionByUidAndSessionType(mSchool.getGroupId(), SessionHistory.getSessionTypeByGroupType(groupType), null);
        showToastSuccess(R.string.request_success);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recycleResource() {
    }

    /**
     * Only the first member with a matching id is removed, and the loop stops right after the
     * removal so iteration does not continue over the changed list.
     */
    public void onEventMainThread(RelationEventFactory.DeleteTeacherGroupMemberEvent event) {
        int userId = event.getUserId();
        for (UserInfo userInfo : mTeacherList) {
            if (userInfo.getUserId() == userId) {
                mTeacherList.remove(userInfo);
                break;
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RelationEventFactory.AddTeacheQunMemberEvent event) {
        UserInfo userInfo = (UserInfo) event.getData();
        // New members go to the top of the list rather than into sorted order.
        mTeacherList.add(0, userInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only events for this group's classId are handled; resultcode 0 gives a list that is sorted
     * by pinyin and then replaces the members, and any other code shows a timeout error.
     */
    public void onEventMainThread(RelationEventFactory.RefreshClassMemberEvent event) {
        int resultcode = event.getResultCode();
        long classId = event.getId();
        if (classId == mSchool.getClassId()) {
            if (resultcode == 0) {
                List<UserInfo> list = (List<UserInfo>) event.getData();
                RelationDao.getInstance().sortByPingyin(list);
                notifyUI(list);
            } else {
                hideMiddleProgressBar();
                showToastError(R.string.login_error_time_out);
            }
        }
    }

    /**
     * Each callback shows an error-style toast with its own label, whatever the outcome.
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

    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0: ok, 1: cancelled, 2: failed
        switch (baseResp.errCode) {
            case 0:
                showToastSuccess(R.string.share_success);
                break;
            case 1:
                showToastSuccess(R.string.share_cancel);
                break;
            case 2:
                showToastSuccess(R.string.share_fail);
                break;
        }
    }
}
