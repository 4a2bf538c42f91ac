/*
 * Lists family entries in a pull-to-refresh list and opens FamilyTreeActivity from the add button.
 * The list is filled in loadData with three fixed names, which are handed to
 * StudyMateMainScreenAdapter along with the flag true.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.view.View;
import android.widget.Button;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudyMateMainScreenAdapter;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class ParentMyFamilyActivity extends BaseActivity {


    Button btnAddFamily;
    PullRefreshListView listView;
    StudyMateMainScreenAdapter adapter;

    @Override
    protected int setView() {
        return R.layout.activity_my_family;
    }

    @Override
    protected void findViews() {
        btnAddFamily = (Button) findViewById(R.id.my_family_add);
        listView = (PullRefreshListView) findViewById(R.id.my_family_list_family);
    }

    @Override
    protected void initEvent() {
        btnAddFamily.setOnClickListener(listener);
    }

    @Override
    protected void init() {
        setTitleText(R.string.my_family);
    }

    @Override
    protected void loadData() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("Tom");
        strings.add("Ann Lee");
        strings.add("Ben Wu");
        // Each run of loadData builds a new list and a new adapter and replaces the one on the
        // list view.
        adapter = new StudyMateMainScreenAdapter(this, strings, true);
        listView.setAdapter(adapter);
    }

    @Override
    public void recycleResource() {

    }

    /**
     * One shared listener dispatches on the view id. Only my_family_add starts anything; any other
     * id falls through to default and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_family_add:
                    startActivity(ActivityJumpManager.getBaseIntent(0,
                            ParentMyFamilyActivity.this, FamilyTreeActivity.class));
                    break;
                default:
                    break;
            }
        }
    };
}
