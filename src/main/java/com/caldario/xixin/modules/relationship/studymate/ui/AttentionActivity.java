/*
 * Shows, in a pull-to-refresh list, either the users a person follows or that person's fans,
 * chosen by a string extra. init reads the extras, registers for EventBus events and wires the
 * adapter. loadData sets the title and fetches page 0. Refresh resets the page, load-more advances
 * it, and each success goes through setDatas, which replaces the list on page 0 and appends
 * otherwise. An attention-change event reloads from page 0, and recycleResource unregisters from
 * the bus.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.AttentionAdapter;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AttentionActivity extends BaseActivity implements PullRefreshController.PullRefreshListener
{
    /**
     * Extra value sent with each request; each fetch method sets it again just before its call.
     */
    private String tag;

    private ArrayList<Fans> fans = new ArrayList<Fans>();
    private AttentionAdapter mAdapter;
    private PullRefreshListView mLv;
    /**
     * Zero-based page index shared by the refresh and load-more paths and by the request
     * callbacks.
     */
    private int page;
    public static final String LOAD_TYPE_ATTEN = "ATTEN";
    public static final String LOAD_TYPE_FANS = "FANS";
    /**
     * Must be present in the intent: every branch calls equals on it, so a missing extra throws a
     * NullPointerException.
     */
    private String loadType;
    private UserInfo mUserInfo;
    /**
     * True only when the viewed user's id equals the logged-in user's id; passed to the adapter.
     */
    private boolean isMy;

    /**
     * EventBus calls this on the main thread, so the list can be touched directly. It always
     * restarts from the first page.
     */
    public void onEventMainThread(FansEventFactory.modifyAttentionUser event)
    {
        page = 0;
        if (loadType.equals(LOAD_TYPE_ATTEN))
        {
            getUserAttention();
        } else
        {
            getUserFans();
        }
    }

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
        // Paired with the unregister in recycleResource; registering twice would make EventBus
        // throw.
        EventBus.getDefault().register(this);
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(
                "INTENT_FLAG_OBJ");
        loadType = getIntent().getStringExtra(
                "DISCUSSION_LODE_DATE_TYPE");
        if (mUserInfo == null
                || mUserInfo.getUserId() != getUserInfo().getUserId())
        {
            isMy = false;
        } else
        {
            isMy = true;
        }
        // The adapter gets the same fans list that setDatas mutates, so every change must be
        // followed by notifyDataSetChanged.
        mAdapter = new AttentionAdapter(fans, this, loadType, isMy);
        mLv.setAdapter(mAdapter);
        mLv.setPullLoadEnable(true);
        mLv.setPullRefreshEnable(true);
        mLv.setPullRefreshListener(this);
    }

    @Override
    protected void initEvent()
    {
    }

    @Override
    protected void loadData()
    {
        if (loadType.equals(LOAD_TYPE_ATTEN))
        {
            setTitleText(R.string.attention_title);
            getUserAttention();
        } else
        {
            setTitleText(R.string.fans_title);
            getUserFans();
        }
    }

    private void getUserFans()
    {
        tag = "myFan";
        // The progress text depends on loadType, not on which request is running.
        if (loadType.equals(LOAD_TYPE_ATTEN))
        {
            showMiddleProgressBar(getString(R.string.attention_title));
        } else
        {
            showMiddleProgressBar(getString(R.string.fans_title));
        }
        StudyMateResquestUtil.getUserFans(mUserInfo.getUserId(), page, tag,
                new BaseDao.BaseCallBack()
                {
                    @Override
                    public void success(Object data)
                    {
                        super.success(data);
                        setDatas(data);
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void failed(int errCode)
                    {
                        hideMiddleProgressBar();
                        // Undoes the increment made by onLoadMore, so retrying asks for the same
                        // page. Page 0 is never decremented.
                        if (page > 0)
                        {
                            page--;
                        }
                        mLv.stopRefresh();
                        mLv.stopLoadMore();
                        super.failed(errCode);
                    }
                });
    }

    private void getUserAttention()
    {
        // The tag is empty when the list belongs to the logged-in user and "myFan" otherwise.
        if (getUserInfo().getUserId() == mUserInfo.getUserId())
        {
            tag = "";
        } else
        {
            tag = "myFan";
        }
        if (loadType.equals(LOAD_TYPE_ATTEN))
        {
            showMiddleProgressBar(getString(R.string.attention_title));
        } else
        {
            showMiddleProgressBar(getString(R.string.fans_title));
        }
        StudyMateResquestUtil.getUserAttention(mUserInfo.getUserId(), page,
                tag, new BaseDao.BaseCallBack()
                {
                    @Override
                    public void success(Object data)
                    {
                        super.success(data);
                        setDatas(data);
                        hideMiddleProgressBar();
                    }

                    @Override
                    public void failed(int errCode)
                    {
                        hideMiddleProgressBar();
                        if (page > 0)
                        {
                            page--;
                        }
                        mLv.stopRefresh();
                        mLv.stopLoadMore();
                        super.failed(errCode);
                    }
                });
    }

    /**
     * On page 0 the old rows are dropped before appending, so a refresh replaces the list. A page
     * of 10 or more items keeps load-more on; for example, 7 items turns it off and hides the
     * footer. An empty result turns load-more off but leaves the rows already shown.
     */
    private void setDatas(Object data)
    {
        mLv.stopRefresh();
        if (page == 0)
        {
            fans.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Unchecked cast: the callback must deliver an ArrayList of Fans, or this throws
        // ClassCastException.
        ArrayList<Fans> temp = (ArrayList<Fans>) data;
        if (temp != null && temp.size() > 0)
        {
            fans.addAll(temp);
            mAdapter.notifyDataSetChanged();
            if (temp.size() >= 10)
            {
                mLv.setPullLoadEnable(true);
                mLv.showFooter();
            } else
            {
                mLv.setPullLoadEnable(false);
                mLv.hideFooter();
            }
        } else
        {
            mLv.setPullLoadEnable(false);
        }
    }

    @Override
    public void recycleResource()
    {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh()
    {
        // Resets paging so that setDatas clears the list when the reply arrives.
        page = 0;
        if (loadType.equals(LOAD_TYPE_ATTEN))
        {
            getUserAttention();
        } else
        {
            getUserFans();
        }
    }

    @Override
    public void onLoadMore()
    {
        // The page grows before the request, and a failed request takes it back.
        page++;
        if (loadType.equals(LOAD_TYPE_ATTEN))
        {
            getUserAttention();
        } else
        {
            getUserFans();
        }
    }
}
