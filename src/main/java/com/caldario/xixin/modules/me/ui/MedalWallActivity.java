/*
 * Shows a medal wall in a list view whose pull-to-refresh and load-more are both switched off. Two
 * requests run independently. One fetches the medal groups for the user passed in the intent. The
 * other fetches a medal list with no user argument. Each successful reply fills a list that was
 * handed to the adapter when it was built, then tells the adapter to redraw. Failures show a
 * request-failed toast.
 */
package com.caldario.xixin.modules.me.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.MedalWallAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.bean.MedalGroup;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MedalWallActivity extends BaseActivity
{
    private PullRefreshListView mLv;
    /**
     * The adapter holds this list by reference, so replies add to it in place. Assigning a new
     * list to the field would leave the adapter drawing the old one.
     */
    private ArrayList<MedalGroup> medalGroups = new ArrayList<MedalGroup>();
    private ArrayList<Medal> medals = new ArrayList<Medal>();
    private MedalWallAdapter medalWallAdapter;
    private UserInfo userInfo;
    /**
     * Passed to the adapter as its third argument and shared in the same way as medalGroups. Only
     * its contents are ever changed.
     */
    private List<Medal> mMyMedals = new ArrayList<Medal>();
    
    @Override
    protected int setView()
    {
        return R.layout.pull_refresh_item_list;
    }
    
    @Override
    protected void findViews()
    {
        mLv = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        
    }
    
    @Override
    protected void init()
    {
        setTitleText(R.string.medal_wall);
        medalWallAdapter = new MedalWallAdapter(medalGroups, this,mMyMedals);
        mLv.setAdapter(medalWallAdapter);
        mLv.setPullLoadEnable(false);
        mLv.setPullRefreshEnable(false);
        // getMedalGroups dereferences this user, so it must be set before loadData runs. If the
        // intent lacks the extra, it stays null and that request throws before it is sent.
        userInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        
    }
    
    @Override
    protected void initEvent()
    {
        
    }
    
    @Override
    protected void loadData()
    {
        getMedalGroups();
        getMyMedals();
    }
    
    
    private void getMyMedals(){
        StudyRequestUtil.getMyMedals( new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                // Cleared on every successful reply, so a repeated load replaces the previous
                // medals instead of appending to them.
                mMyMedals.clear();
                List<Medal> m= (List<Medal>) data;
                if (m != null && m.size() > 0) {
                    mMyMedals.addAll(m);
                    medalWallAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void failed(int errCode)
            {
                super.failed(errCode);
                showToastError(R.string.request_fail);
            }
        });
    }
    
    private void getMedalGroups()
    {
        // The bar is hidden in both the success and the failure callback, so it never stays on
        // screen after a reply arrives.
        showMiddleProgressBar(getString(R.string.medal_wall));
        StudyRequestUtil.getMedalGroup(userInfo.getUserId(), new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                hideMiddleProgressBar();
                super.success(data, requestCode);
                List<MedalGroup> mg = (List<MedalGroup>) data;
                if (mg != null && mg.size() > 0) {
                    medalGroups.addAll(mg);
                    medalWallAdapter.notifyDataSetChanged();
                }
                
            }
            
            @Override
            public void failed(int errCode)
            {
                hideMiddleProgressBar();
                super.failed(errCode);
                showToastError(R.string.request_fail);
            }
        });
    }
    
    
    
    
    @Override
    public void recycleResource()
    {
        
    }
    
}
