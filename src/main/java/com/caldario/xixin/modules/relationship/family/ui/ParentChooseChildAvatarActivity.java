/*
 * Shows a grid of candidate children taken from the intent. When one is tapped, it sends a
 * family-binding request for that child's user id, along with the role also read from the intent.
 * On success it returns RESULT_OK, opens the parent main screen and closes. On failure it shows
 * the returned message, or a timeout text when there is none.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.relationship.family.adapter.BindChildrenAdapter;
import com.caldario.xixin.modules.relationship.family.util.FamilyJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.MyGridView;

import java.util.List;

public class ParentChooseChildAvatarActivity extends BaseActivity {
    private static final String TAG = "ParentChooseChild";
    BindChildrenAdapter adapter;
    GridView grid_ere;
    List<UserInfo> usersInfo;

    @Override
    protected int setView() {
        return R.layout.activity_parent_bind_pic;
    }
    /**
     * Role sent with each request. It stays 0 when the intent carries no INTENT_FLAG_ID.
     */
    private int childRole = 0;

    @Override
    protected void findViews() {
        grid_ere = (MyGridView) findViewById(R.id.gridviewAvatar);
    }

    @Override
    protected void initEvent() {
        grid_ere.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter is built from the same usersInfo list, so the clicked position
                // indexes it directly.
                applyAddFamily(usersInfo.get(position).getUserId());
            }
        });
    }

    @Override
    protected void init() {
        CWLog.d(TAG, "init");
        setFlingFinish(false);
        setTitleText(getString(R.string.boot_related_child));
    }

    @Override
    protected void loadData() {
        CWLog.d(TAG, "loadData");
        Intent intent = getIntent();
        // getExtras is checked first so that no value is read from a null bundle when the intent
        // has no extras at all.
        if (null != intent.getExtras() && intent.hasExtra("INTENT_FLAG_ID")) {
            childRole = intent.getExtras().getInt("INTENT_FLAG_ID");
        }
        usersInfo = (List<UserInfo>) intent.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        adapter = new BindChildrenAdapter(this, usersInfo);
        grid_ere.setAdapter(adapter);
    }

    @Override
    public void recycleResource() {

    }

    private void applyAddFamily(int userId) {
        CWLog.d(TAG, "userId: " + userId);
        showMiddleProgressBar(getString(R.string.please_wait));
        // The empty string goes through unchanged as the fourth argument. The progress bar shown
        // just above is hidden on both the success and the failure path.
        RelationDao.getInstance().applyAddFamily(this, userId, childRole, "", new BaseDao.BaseCallBack() {
            @Override
            public void success() {

                hideMiddleProgressBar();
                setTitleText(getString(R.string.boot_related_child));
                showToastSuccess(R.string.request_success);
                setResult(RESULT_OK);
                FamilyJumpManager.jumToParentMainActivity(ParentChooseChildAvatarActivity.this, 0);
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                setTitleText(getString(R.string.boot_related_child));
                // The failure payload is cast to a String message. A null or empty message falls
                // back to the timeout text, so the toast never shows blank.
                String msg = (String) data;
                if (msg == null || msg.isEmpty()) {
                    msg = getString(R.string.login_error_time_out);
                }
                showToastError(msg);
            }
        });
    }

}
