/*
 * Shows notifications in a pull-refresh list with refresh and load-more frozen. init binds the
 * adapter to qunMsgNotiList. loadData queries NotificationDao asynchronously and, on the UI
 * thread, replaces the list contents and notifies the adapter. A RefreshMsgCountEvent with group
 * type 6 triggers another load. The EventBus registration made in initEvent is removed in
 * onDestroy.
 */
package com.caldario.xixin.modules.chat.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.QunMsgNotiAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.NotificationDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QunMsgNotiFragment extends BaseFragment
{
    private String title;

    // 界面显示控件
    private PullRefreshListView mLv;
    private QunMsgNotiAdapter mQunMsgNotiAdapter;
    // 列表数据
    private List<Notification> qunMsgNotiList = new ArrayList<>();

    public void onEventMainThread(RelationEventFactory.RefreshMsgCountEvent event)
    {
        if (event != null)
        {
            // Only events for group type 6 reload this list; null events and all other types are
            // ignored.
            if(event.getGroupType() == 6) {
                loadData();
            }
        }
    }

    @Override
    protected int setView()
    {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews(View rootView)
    {
        mLv = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initEvent()
    {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init()
    {
        title = getString(R.string.msg_notification);
        // The adapter keeps this same list instance, which is why loadData refills it with clear
        // and addAll instead of replacing it.
        mQunMsgNotiAdapter = new QunMsgNotiAdapter((BaseFragmentActivity) getActivity(),
                qunMsgNotiList);
        // Pull-to-refresh and load-more are disabled, so the list changes only through loadData.
        mLv.freezeRefreshAndLoadMore();
        mLv.setAdapter(mQunMsgNotiAdapter);
    }

    @Override
    protected void loadData()
    {
        NotificationDao.getInstance().queryNotificationByType(new BaseDao.BaseCallBack()
        {

            @Override
            public void success(Object data)
            {
                super.success(data);
                final List<Notification> qList = (List<Notification>) data;
                // A null or empty result keeps the rows already shown. A fragment no longer
                // attached to an activity skips the update, since it has no UI thread to post to.
                if(qList != null && !qList.isEmpty() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing, refilling and notifying happen together under the list's
                            // lock, so the adapter is notified only after the list is completely
                            // replaced.
                            synchronized (qunMsgNotiList) {
                                qunMsgNotiList.clear();
                                qunMsgNotiList.addAll(qList);
                                notifyUI();
                            }
                        }
                    });
                }
            }
        }, 1, 50, 98, 97);
    }

    private void notifyUI()
    {
        if (mQunMsgNotiAdapter != null)
        {
            mQunMsgNotiAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here stops count events from reloading a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
