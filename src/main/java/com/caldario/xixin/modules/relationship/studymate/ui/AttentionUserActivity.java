/*
 * Shows a list of recommended students, with pull gestures turned off; the right title button
 * fetches again. Each result replaces the whole list. The page advances only after a full page of
 * 10 or more, and otherwise wraps back to 0, so repeated presses cycle through the recommendation
 * pages.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.AttentionUserAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;

public class AttentionUserActivity extends BaseActivity
{
    /**
     * Backing list shared with the adapter; setDatas replaces its contents on each result.
     */
    private ArrayList<UserInfo> fans = new ArrayList<UserInfo>();
    private AttentionUserAdapter mAdapter;
    private PullRefreshListView mLv;
    private int page;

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
        mAdapter = new AttentionUserAdapter(fans, this);
        mLv.setAdapter(mAdapter);
        // With both pull gestures off, the only way to reload is the right button.
        mLv.setPullLoadEnable(false);
        mLv.setPullRefreshEnable(false);
    }

    @Override
    protected void initEvent()
    {
        setRightBtnListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                getUserFansRecommend();
            }
        });
    }

    @Override
    protected void loadData()
    {
        setTitleText(R.string.atten_more);
        setRightBtnText(R.string.refresh);
        getUserFansRecommend();
    }

    private void getUserFansRecommend()
    {
        showMiddleProgressBar(getString(R.string.atten_more));
        // Overrides the callback variants that carry a request code and error data.
        TopicRequestUtil.getRecommendStudent(page, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode)
                {
                    super.success(data, requestCode);
                    setDatas(data);
                    hideMiddleProgressBar();
                }

                @Override
                public void failed(int errCode, Object data)
                {
                    super.failed(errCode, data);
                    hideMiddleProgressBar();
                }
            });
    }

    private void setDatas(Object data)
    {
        ArrayList<UserInfo> temp = (ArrayList<UserInfo>) data;
        // The list is cleared and the adapter is notified on every result, including an empty
        // one.
        fans.clear();
        if (temp != null && temp.size() > 0)
        {
            fans.addAll(temp);
            mAdapter.notifyDataSetChanged();
            // For example, 10 results move the next press to page 1, and 4 results send it back to
            // page 0.
            if (temp.size() >= 10)
            {
                page++;
            }else {
				page = 0;
			}
        } else
        {
            mAdapter.notifyDataSetChanged();
            page = 0;
        }
    }

    @Override
    public void recycleResource()
    {
    }
}
