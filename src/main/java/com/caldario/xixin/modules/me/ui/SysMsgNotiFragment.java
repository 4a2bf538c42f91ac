/*
 * Lists system notification messages read from the local chat database. loadData looks up the
 * session for user id 9 and session type 29 on a database thread and reads up to 500 messages of
 * page 1. It then replaces the list on the UI thread. A ChatDao receive handler is registered in
 * initEvent and removed in onDestroy, and it calls loadData again whenever a system-message
 * session receives a message. Pull refresh and load more are frozen, so only that first page is
 * shown.
 */
package com.caldario.xixin.modules.me.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.SysMsgNotiAdapter;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.db.db.MessageDataDB;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;

public class SysMsgNotiFragment extends BaseFragment{
	
	private PullRefreshListView mLv;

	private String title;
	
	private List<MessageData> sysMsgNotiList = new ArrayList<MessageData>();
	private SysMsgNotiAdapter mSysMsgNotiAdapter;
	
	private int page = 1;
	private final int mPageSize = 500;

	@Override
	protected int setView() {
		return R.layout.pull_refresh_item_list;
	}

	@Override
	protected void findViews(View rootView) {
		mLv = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
	}

	@Override
	protected void initEvent() {
		ChatDao.getInstance().registReceiveMsgHandler(updateSessionHisLis);
	}
	@Override
	protected void init() {
		title = getString(R.string.msg_notification);
		mSysMsgNotiAdapter = new SysMsgNotiAdapter(getActivity(),sysMsgNotiList);
		
		mLv.freezeRefreshAndLoadMore();
		mLv.setAdapter(mSysMsgNotiAdapter);
	}
	
	@Override
	protected void loadData() {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			
			@Override
			public void run() {
				long sessId = SessionHistoryDB.get_IdByUserIdAndSessType(9L, 29);
				// A session id of 0 means no matching session was found, and nothing is loaded.
				if (0 != sessId) {
					final List<MessageData> mdList = MessageDataDB.getMsgBySessionId(sessId,page,mPageSize);
					// On no messages or a detached fragment the current list is left untouched.
					if (mdList == null || mdList.isEmpty() || getActivity() == null) {
						return;
					}
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The list is refilled in place because the adapter was built over
							// this same list object; notifyUI then redraws it.
							synchronized (sysMsgNotiList) {
								sysMsgNotiList.clear();
								sysMsgNotiList.addAll(mdList);
								notifyUI();
							}
						}
					});
				}
			}
		}, 10);
	}
	private void notifyUI(){
		if(mSysMsgNotiAdapter != null){
			mSysMsgNotiAdapter.notifyDataSetChanged();
		}
	}
	private ChatDao.ReceiveMsg updateSessionHisLis = new ChatDao.ReceiveMsg() {
		@Override
		public void receiveMsg(MessageData data, NotifyType notifyType) {
			// Messages without a session, or from any other session type, are ignored.
			if (null != data && data.getSession() != null 
					&& data.getSession().getSessionType() == SessionHistory.SessionType.SESSION_TYPE_SYSTEM_MSG) {
				loadData();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the handler from calling loadData after the fragment is gone.
		ChatDao.getInstance().removeReveiceMsgHandler(updateSessionHisLis);

	}
}
