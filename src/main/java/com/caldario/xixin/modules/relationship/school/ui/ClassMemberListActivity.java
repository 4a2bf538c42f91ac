/*
 * Shows the members of the class passed in the intent under "INTENT_FLAG_OBJ" and opens a member's
 * profile on tap. loadData picks the roles to query from the viewer's own role. In the callback it
 * fills mUsers, which the adapter shares, and then titles the screen with the member count. For
 * viewers whose role is not 1, members of role 1 are kept out of the list and stored in relationHs
 * instead, which is also handed to the adapter.
 */
package com.caldario.xixin.modules.relationship.school.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.school.adapter.TeacherListAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassMemberListActivity extends BaseActivity{

    private MateClassInfo mateClassInfo;
    private ListView mLv;
    private List<UserInfo> mUsers = new ArrayList<UserInfo>();
    private TeacherListAdapter mAdapter;
    /**
     * Maps user id to user name for members of role 1; it is filled only when iser is true.
     */
    private HashMap<Integer, String> relationHs = new HashMap<Integer, String>();
    /**
     * Set in loadData before the query and read in its callback to choose between splitting the
     * members and listing them all.
     */
    private boolean iser = false;

    @Override
    protected int setView() {
        return R.layout.activity_class_member_list;
    }

    @Override
    protected void findViews() {
        mLv = (ListView) findViewById(R.id.class_member_lv);
    }

    @Override
    protected void initEvent() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // This is a plain ListView with no pull header, so position indexes mUsers
                // directly.
                UserInfo user = mUsers.get(position);

                // The viewer's own entry opens with the argument 5. For a viewer of role 1 or 4, a
                // member of the same role opens with the three-argument call and anyone else with
                // the extra false flag. Viewers of other roles get no jump for other members.
                if (user.getUserId() == getUserInfo().getUserId()) {
                    MeJumpManager.jumpToPersonalInfo(
                            ClassMemberListActivity.this, user,
                            5);
                } else {
                    if (getUserInfo().getUserRole() == 1) {
                        int role = user.getUserRole();
                        if (role == 1)
                            MeJumpManager.jumpToPersonalInfo(
                                    ClassMemberListActivity.this, user,
                                    1);
                        else
                            MeJumpManager.jumpToPersonalInfo(
                                    ClassMemberListActivity.this, user,
                                    1, false);

                    } else if (getUserInfo().getUserRole() == 4) {
                        int role = user.getUserRole();
                        if (role == 4)
                            MeJumpManager.jumpToPersonalInfo(
                                    ClassMemberListActivity.this, user,
                                    1);
                        else
                            MeJumpManager.jumpToPersonalInfo(
                                    ClassMemberListActivity.this, user,
                                    1, false);
                    }
                }
            }
        });
    }

    @Override
    protected void init() {
        mateClassInfo = (MateClassInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_OBJ");

        setTitlebarType(6);

        mAdapter = new TeacherListAdapter(this, mUsers, true, relationHs);
        mLv.setAdapter(mAdapter);

    }

    @Override
    protected void loadData() {
        Integer[] roles;
        // A viewer of role 1 queries roles 2 and 1 and lists everyone. Any other viewer also
        // queries role 4 and moves role 1 members into relationHs.
        if (getUserInfo().getUserRole() == 1) {
            roles = new Integer[]{2, 1};
            iser = false;
        }else{
            roles = new Integer[]{2, 4, 1};
            iser = true;
        }
        RelationDao.getInstance().queryGroupMembersByUserRole(
                11, mateClassInfo.getGroupId(),
                new BaseDao.BaseCallBack() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        List<UserInfo> temp = (List<UserInfo>) data;
                        // A null or empty result leaves the list and the title untouched.
                        // Otherwise results are appended to mUsers. Example: a non-role-1 viewer
                        // gets three members, one of role 1, so the list shows two and the title
                        // counts 2.
                        if (temp != null && temp.size() > 0) {
                            if(iser) {
                                for (UserInfo u : temp) {
                                    if (u.getUserRole() == 1) {
                                        relationHs.put(u.getUserId(), u.getUserName());
                                    } else {
                                        mUsers.add(u);
                                    }
                                }
                            }else{
                                mUsers.addAll(temp);
                            }
                            setTitleText("全部成员（" + mUsers.size() + ")");
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, roles);
    }

    @Override
    public void recycleResource() {
    }

}
