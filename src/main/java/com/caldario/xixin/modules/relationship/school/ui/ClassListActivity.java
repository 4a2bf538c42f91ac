/*
 * Lists the user's classes followed by their teacher groups in one pull-to-refresh list. Each
 * section ends with a placeholder entry whose group id is -1. loadData queries the class groups
 * (type 11) and, inside that callback, the teacher groups (type 10); each result rebuilds its own
 * half of mQunInfos. EventBus events keep the list current by adding, removing, renaming or
 * recounting groups in place and then notifying the adapter. A pull to refresh asks RelationDao
 * for both lists, and the two refresh event handlers redraw only once both have succeeded.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.school.adapter.ClassListAdapter;
import com.caldario.xixin.modules.relationship.school.util.SchoolJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表
 */
public class ClassListActivity extends BaseActivity implements IWeiboHandler.Response,
        PullRefreshController.PullRefreshListener {
    private PullRefreshListView mLv;
    /**
     * Backing list for ClassListAdapter, always built as classes followed by teacherQuns. The code
     * clears and refills this same instance rather than assigning a new list.
     */
    private List<GroupInfo> mQunInfos = new ArrayList<GroupInfo>();
    private ClassListAdapter mClassAdapter;
    private Tencent mTencent;
    private IWXAPI mWeixinAPI;
    /**
     * classes and teacherQuns hold the two halves of mQunInfos separately, so a refresh of one
     * half can rebuild the combined list without re-querying the other.
     */
    private ArrayList<GroupInfo> classes = new ArrayList<GroupInfo>();
    private ArrayList<GroupInfo> teacherQuns = new ArrayList<GroupInfo>();
    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Each flag is set when its list refresh succeeds. The adapter is notified only when both are
     * true, and both are then cleared for the next pull.
     */
    private boolean refreshclass = false;
    private boolean refreshSchool = false;

    @Override
    protected int setView() {
        return R.layout.activity_class_list;
    }

    @Override
    protected void findViews() {
        mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
    }

    /**
     * Inserts the new group before the first entry with the same qunType. With [c1, c2, add, t1,
     * add], a new teacher group lands just before t1. If no entry shares the type, nothing is
     * inserted, but the adapter is still notified.
     */
    public void onEventMainThread(RelationEventFactory.AddTeacherQunEvent obj) {
        GroupInfo groupInfo = (GroupInfo) obj.getData();
        for (int i = 0; i < mQunInfos.size(); i++) {
            if (groupInfo.getQunType() == mQunInfos.get(i).getQunType()) {
                mQunInfos.add(i, groupInfo);
                break;
            }
        }
        mClassAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RelationEventFactory.AddMateClassEvent obj) {
        GroupInfo groupInfo = (GroupInfo) obj.getData();
        // New classes go to index 0, the head of the class section.
        mQunInfos.add(0, groupInfo);
        mClassAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(RelationEventFactory.RefreshTeacherGroupListEvent obj) {
        List<TeacherGoupInfo> tgs = (List<TeacherGoupInfo>) obj.getData();
        // A result code of 0 means success. Any other code stops the refresh animation and shows
        // the event's error message, leaving the list unchanged.
        if (obj.getResultCode() == 0) {
            mLv.stopRefresh();
            refreshTeacherQunData(tgs);
            refreshSchool = true;
            // Example: the class list arrives first and sets refreshclass. When the teacher list
            // arrives, both flags are true, so they are reset and the adapter redraws once with
            // both halves.
            if (refreshclass && refreshSchool) {
                refreshclass = false;
                refreshSchool = false;
                mClassAdapter.notifyDataSetChanged();
            }
        } else {
            hideMiddleProgressBar();
            mLv.stopRefresh();
            showToastError(obj.getErrorMsg());
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(RelationEventFactory.RefreshMateClassListEvent obj) {
        List<MateClassInfo> mcl = (List<MateClassInfo>) obj.getData();
        if (obj.getResultCode() == 0) {
            mLv.stopRefresh();
            refreshClassData(mcl);
            refreshclass = true;
            if (refreshclass && refreshSchool) {
                refreshclass = false;
                refreshSchool = false;
                mClassAdapter.notifyDataSetChanged();
            }
        } else {
            hideMiddleProgressBar();
            mLv.stopRefresh();
            showToastError(obj.getErrorMsg());
        }
    }

    public void onEventMainThread(RelationEventFactory.DeleteTeacherQunEvent obj) {
        delQunRefresh(obj.getGroupId());
    }

    public void onEventMainThread(RelationEventFactory.DeleteMateClassEvent obj) {
        delQunRefresh(obj.getGroupId());
    }

    public void onEventMainThread(RelationEventFactory.ModifyMateClassEvent obj) {
        // Copies avatar and name onto the first entry with the same group id; the entry's other
        // fields are left unchanged.
        MateClassInfo groupInfo = (MateClassInfo) obj.getData();
        for (GroupInfo g : mQunInfos) {
            if (g.getGroupId().longValue() == groupInfo.getGroupId().longValue()) {
                g.setGroupAvatar(groupInfo.getGroupAvatar());
                g.setGroupName(groupInfo.getGroupName());
                break;
            }
        }
        mClassAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RelationEventFactory.ModifyGroupMemberCountEvent obj) {
        int groupId = (int) obj.getGroupId();
        int memberCount = obj.getMemberCount();
        int groupType = obj.getGroupType();
        for (GroupInfo g : mQunInfos) {
            if (g.getGroupId() == groupId) {
                // Type 11 entries are cast to MateClassInfo and type 10 entries to
                // TeacherGoupInfo, matching the types the two queries return. The adapter is
                // notified only when a matching group is found.
                if (groupType == 11) {
                    MateClassInfo mCInfo = (MateClassInfo) g;
                    mCInfo.getOtherInfo().setStudentCount(memberCount);
                } else if (groupType == 10) {
                    TeacherGoupInfo temp = (TeacherGoupInfo)g;
                    temp.getOtherInfo().setClassMemberNum(memberCount);
                }
                mClassAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void initEvent() {

        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                finish();
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions in the pull-refresh list run one ahead of mQunInfos, so position 1
                // maps to index 0.
                GroupInfo g = mQunInfos.get(position - 1);
                // A class entry with a real id opens member adding, and the class placeholder
                // opens the join-class screen. For other types, a positive id opens school group
                // management and only id -1 opens the search; any other non-positive id does
                // nothing.
                if (g.getQunType() == 11) {
                    if (g.getGroupId() > 0) {
                        // 去添加班级成员
                        SchoolJumpActivityManager.jumpToAddClassMember(ClassListActivity.this, g);
                    } else {
                        // 去加入班级
                        SchoolJumpActivityManager.jumpToAddNewClass(ClassListActivity.this);
                    }
                } else {
                    if (g.getGroupId() > 0) {
                        // 去管理校群
                        SchoolJumpActivityManager.jumpToManageSchool(ClassListActivity.this, g);
                    } else if (g.getGroupId() == -1) {
                        // 去加入校群
                        SchoolJumpActivityManager.jumptoSearchScholl(ClassListActivity.this);
                    }
                }
            }
        });

    }

    @Override
    protected void init() {

        setTitlebarType(6);
        setTitleText(R.string.class_grade);
        setBackImage(R.mipmap.ico_left_op);

        // Paired with unregister in onDestroy. The onEventMainThread handlers are invoked on the
        // main thread, where changing the adapter's data is allowed.
        EventBus.getDefault().register(this);

        // The adapter receives mQunInfos itself, which is why every handler mutates that list and
        // then calls notifyDataSetChanged.
        mClassAdapter = new ClassListAdapter(this, mQunInfos, 4);
        mLv.setAdapter(mClassAdapter);
        mLv.setPullRefreshListener(this);
        mLv.setPullRefreshEnable(true);
        mLv.setPullLoadEnable(false);
    }

    @Override
    protected void loadData() {
        queryKHBclassData();
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {
        // Both lists are refreshed together. The refresh event handlers coordinate through
        // refreshclass and refreshSchool so the adapter redraws once.
        RelationDao.getInstance().refreshMateClassList(false);
        RelationDao.getInstance().refreshTeacherGroupList(false);
    }

    @Override
    public void onLoadMore() {

    }

    private void queryKHBclassData() {
        // 查询班级
        RelationDao.getInstance().queryGroupInfos(false, new BaseDao.BaseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                refreshClassData((ArrayList<MateClassInfo>) data);
                // The teacher query starts only after the class query succeeds, and only its
                // callback notifies the adapter, so the first draw shows both halves.
                queryTeacherQunData();
            }
        }, new int[]{11});
    }

    private void queryTeacherQunData() {
        // 教师群
        RelationDao.getInstance().queryGroupInfos(false, new BaseDao.BaseCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Object data) {
                refreshTeacherQunData((ArrayList<TeacherGoupInfo>) data);
                mClassAdapter.notifyDataSetChanged();
            }
        }, new int[]{10});

    }

    private void delQunRefresh(long groupId) {
        for (GroupInfo groupInfo : mQunInfos) {
            // Removes the first entry with the id and stops. Breaking right after remove keeps the
            // for-each from continuing over a modified list, which would throw
            // ConcurrentModificationException.
            if (groupId == groupInfo.getGroupId()) {
                mQunInfos.remove(groupInfo);
                break;
            }
        }
        mClassAdapter.notifyDataSetChanged();

    }

    private void refreshClassData(List<MateClassInfo> data) {
        classes.clear();
        if (data != null)
            classes.addAll(data);

        // This placeholder, with id -1 and type 11, closes the class section, and item clicks
        // treat it as the join-class entry. Example: two classes and one teacher group give [c1,
        // c2, placeholder, t1, placeholder], five rows.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupId(-1L);
        groupInfo.setQunType(11);
        classes.add(groupInfo);

        mQunInfos.clear();
        mQunInfos.addAll(classes);
        mQunInfos.addAll(teacherQuns);
    }

    private void refreshTeacherQunData(List<TeacherGoupInfo> data) {
        teacherQuns.clear();
        if (data != null)
            teacherQuns.addAll(data);

        // 添加
        GroupInfo groupInfo = new TeacherGoupInfo();
        groupInfo.setGroupId(-1L);
        groupInfo.setQunType(10);
        teacherQuns.add(groupInfo);

        mQunInfos.clear();
        mQunInfos.addAll(classes);
        mQunInfos.addAll(teacherQuns);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    };

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 show the success, cancel and failure messages; any other code shows
        // nothing.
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

    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }
    };
}
