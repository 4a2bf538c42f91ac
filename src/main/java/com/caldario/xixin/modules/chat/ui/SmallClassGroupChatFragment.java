/*
 * Shows the chat sessions and groups tied to classes, merging saved session histories with class
 * groups that have no session yet into one sorted list. loadSessionData reads the database on a
 * worker thread, and combineList hands the merged result back to the UI thread, where the shared
 * groupInfos list is rebuilt and the adapter is refreshed. A reload is triggered by onResume, by
 * incoming group or discussion messages, by group-deletion events and by the ChatDao refresh
 * callback. A long press opens a reusable dialog that marks a session read or unread, pins or
 * unpins it, or deletes it, first through SessionDao and then in the local list. Listeners
 * registered in init are removed in onDestroy.
 */
package com.caldario.xixin.modules.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.adapter.GroupChatListAdapter;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.ChatUserBaseInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.chat.db.db.SessionHistoryDB;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.NotifyType;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.ComparatorUtil;
import com.caldario.xixinbase.util.ThreadTask;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmallClassGroupChatFragment extends BaseFragment{
	private Button addGroupChat;
	private ListView leftListView;
	private View mHeadView;
	private TextView topTx;
	private TextView deleteTx;
	private TextView readTx;
	private LinearLayout noGroup;
	private GroupChatListAdapter adapter;
	private CWPopDialog dialog;
	private String title = "";
	private List<ChatUserBaseInfo> groupInfos = new ArrayList<ChatUserBaseInfo>();

	/*监听的handler*/
	private ChatDao.ReceiveMsg updateSessionHisLis = new ChatDao.ReceiveMsg() {
		@Override
		public void receiveMsg(final MessageData data, NotifyType nt) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (data != null && data.getSession() != null) {
						if (data.getSession().getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP ||
								data.getSession().getSessionType() == SessionHistory.SessionType.SESSION_TYPE_DISCUSS) {
							loadSessionData();
						}
					}
				}
			});
		}
	};
	
	/**
	 * EventBus calls this on the main thread because of the method name, so the deleted group
	 * disappears from the list on the next reload.
	 */
	public void onEventMainThread(RelationEventFactory.DeleteQunEvent event) {
		loadSessionData();
	}

	@Override
	protected int setView() {
		return R.layout.activity_qun_msg_list;
	}

	@Override
	protected void findViews(View rootView) {
		leftListView = (ListView) rootView.findViewById(R.id.rl_listview);
		addGroupChat = (Button) rootView.findViewById(R.id.add_group_chat);
		noGroup = (LinearLayout) rootView.findViewById(R.id.no_group);
		// Reuses the general group-list layout but hides its header and add-group controls and
		// shows the alternate add icon instead.
		rootView.findViewById(R.id.ll_qun_head).setVisibility(View.GONE);
		rootView.findViewById(R.id.add_group_chat_iv).setVisibility(View.GONE);
		rootView.findViewById(R.id.add_xb_chat_iv).setVisibility(View.VISIBLE);
		addGroupChat.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isClickable()){
					// The position counts header rows, so the header count is subtracted to get a
					// groupInfos index. For example, with one header, position 3 maps to index 2.
					// Rows past the end of the list are ignored.
					if (position-leftListView.getHeaderViewsCount() < groupInfos.size()) {
						lockClick();
						ChatUserBaseInfo mChatUserBaseInfo = groupInfos.get(position-leftListView.getHeaderViewsCount());
						ChatJumpManager.jumpToChat(getActivity(), R.string.space, mChatUserBaseInfo, 2, 2, 0, 0L, null,31);
					}
				}
			}
		});
		
		leftListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				boolean bool = false;
				// Returning true consumes the long press so that Android does not also deliver an
				// item click. Only SessionHistory rows open the dialog; plain GroupInfo rows are
				// consumed without any action.
				if (position-leftListView.getHeaderViewsCount() < groupInfos.size() && position-leftListView.getHeaderViewsCount() >= 0) {
					ChatUserBaseInfo mChatUserBaseInfo = groupInfos.get(position);
					if(mChatUserBaseInfo instanceof SessionHistory){
						SessionHistory mSessionHistory = (SessionHistory) mChatUserBaseInfo;
						showTopAndDeleteDialog(mSessionHistory);
					}
					bool = true;
				}
				return bool;
			}
		});
	}

	@Override
	protected void init() {
		// Used as the progress-bar text while loadSessionData runs.
		title = getString(R.string.group_chat_class_helper);
		
		// The adapter is given the same groupInfos list, so later clear/add/sort calls followed by
		// notifyDataSetChanged update the rows.
		adapter = new GroupChatListAdapter(getActivity(), groupInfos);
		leftListView.setAdapter(adapter);
		
		ChatDao.getInstance().setRefreshLaterCallback(new BaseDao.BaseCallBack() {
			
			@Override
			public void success() {
				// Checks isDestroy so that a refresh arriving after teardown does not start a
				// reload.
				if (!isDestroy) {
					loadSessionData();
				}
			}
		});
		ChatDao.getInstance().registReceiveMsgHandler(updateSessionHisLis);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
	}
	
	/**
	 * Shows the progress bar on the UI thread, then queries on another thread. The bar is hidden
	 * only in combineList's UI-thread block.
	 */
	public void loadSessionData() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
						((BaseFragmentActivity)getActivity()).showMiddleProgressBar(title);
					}
				}
			});
		}
		ThreadTask.getInstance().executorOtherThread(new Runnable() {
			
			@Override
			public void run() {
				List<GroupInfo> list = new ArrayList<GroupInfo>();
				List<SessionHistory> tmpList = new ArrayList<SessionHistory>();
				
				list = RelationDB.getInstance().queryGroupsByTypesInClass(1);
				// Group types are written to the sessions before the session query runs, so the
				// sessions read next reflect the groups just loaded.
				SessionHistoryDB.updateSessionGroupType(list);
				tmpList = SessionHistoryDB.getSessionByTypeInClass();
				combineList(list, tmpList);
			}
		}, 10);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadSessionData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChatDao.getInstance().removeReveiceMsgHandler(updateSessionHisLis);
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Keeps only the groups that have no session whose userId equals their groupId. For example,
	 * groups A, B and C with a session for A give tmpGList B and C, and the final list is session
	 * A, B and C before sorting. This runs on the worker thread, and groupInfos is only touched
	 * inside the posted Runnable.
	 */
	private void combineList(List<GroupInfo> list, final List<SessionHistory> tmpList) {
		final List<GroupInfo> tmpGList = new ArrayList<GroupInfo>();
		for (int i = 0; i < list.size(); i++) {
			boolean have = false;
			for (int j = 0; j < tmpList.size(); j++) {
				if (tmpList.get(j).getUserId() == list.get(i).getGroupId()) {
					have = true;
					break;
				}
			}
			if (!have) {
				tmpGList.add(list.get(i));
			}
		}
		
		// If the fragment is no longer attached, the merged result is dropped.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
						((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
					}
					groupInfos.clear();
					groupInfos.addAll(tmpList);
					groupInfos.addAll(tmpGList);
					// An empty result swaps the list for the noGroup view, and sorting is skipped.
					if (groupInfos.size() == 0) {
						leftListView.setVisibility(View.GONE);
						noGroup.setVisibility(View.VISIBLE);
					} else {
						leftListView.setVisibility(View.VISIBLE);
						noGroup.setVisibility(View.GONE);
						ComparatorUtil.SessionGroupCompare comparator = new ComparatorUtil.SessionGroupCompare();
						Collections.sort(groupInfos, comparator);
					}
					adapter.notifyDataSetChanged();
				}
			});
    	}
	}
	
	/**
	 * The dialog and its TextViews are created once and reused. Labels, delete visibility and all
	 * click listeners are reset on each call so that they act on this session.
	 */
	private void showTopAndDeleteDialog(final SessionHistory sess) {
		if (dialog == null) {
			dialog = new CWPopDialog(getActivity(), false, "#22000000");
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop_chat_item_top, null);
			readTx = (TextView) view.findViewById(R.id.dialog_pop_read);
			topTx = (TextView) view.findViewById(R.id.dialog_pop_top);
			deleteTx = (TextView) view.findViewById(R.id.dialog_pop_delete);
			dialog.setContentView(view);
			dialog.setCancelable(false);
		}
		
		// The labels offer the opposite of the current state: unread messages offer "read", and a
		// pinned session offers "unpin".
		if (sess.getUnreadMsg() > 0) {
			readTx.setText(getString(R.string.chat_read_sess));
		} else {
			readTx.setText(getString(R.string.chat_unread_sess));
		}
		
		if (sess.getTopMsg() > 0) {
			topTx.setText(getString(R.string.chat_untop_sess));
		} else {
			topTx.setText(getString(R.string.chat_top_sess));
		}
		
		// Group-type sessions cannot be deleted here, so the delete option is hidden for them.
		if (sess.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP) {
			deleteTx.setVisibility(View.GONE);
		} else {
			deleteTx.setVisibility(View.VISIBLE);
		}
		
		readTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				readTx.setSelected(true);
				dialog.dismiss();
				// Toggles the session between 0 unread and 1 unread, both in SessionDao and in the
				// matching list entry, then re-sorts.
				if (sess.getUnreadMsg() > 0) {
					SessionDao.resumeUnreadMsg(sess.get_id(), 0);
					synchronized (groupInfos) {
						if (groupInfos.contains(sess)) {
							((SessionHistory) groupInfos.get(groupInfos.indexOf(sess))).setUnreadMsg(0);
							notifyData(true);
						}
					}
				} else {
					SessionDao.resumeUnreadMsg(sess.get_id(), 1);
					synchronized (groupInfos) {
						if (groupInfos.contains(sess)) {
							((SessionHistory) groupInfos.get(groupInfos.indexOf(sess))).setUnreadMsg(1);
							notifyData(true);
						}
					}
				}
				readTx.setSelected(false);
			}
		});
		
		topTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				topTx.setSelected(true);
				dialog.dismiss();
				// topNum stays 0 when unpinning. When pinning, the value returned by
				// SessionDao.topMsg is stored so the comparator can order pinned sessions.
				int topNum = 0;
				if (sess.getTopMsg() > 0) {
					SessionDao.cancelTopMsg(sess.get_id());
				} else {
					topNum = SessionDao.topMsg(sess.get_id());
				}
				synchronized (groupInfos) {
					if (groupInfos.contains(sess)) {
						((SessionHistory) groupInfos.get(groupInfos.indexOf(sess))).setTopMsg(topNum);
						notifyData(true);
					}
				}
				topTx.setSelected(false);
			}
		});
		deleteTx.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				deleteTx.setSelected(true);
				dialog.dismiss();
				// Deleting removes the entry without re-sorting, because the remaining order does
				// not change.
				SessionDao.deleteSessionBySessionId(sess.get_id(),false);
				synchronized (groupInfos) {
					groupInfos.remove(sess);
					notifyData(false);
				}
				deleteTx.setSelected(false);
			}
		});
		dialog.showDialog(true);
	}
	
	/**
	 * Does nothing until init has created the adapter. Pass false to skip sorting when the
	 * existing order is still valid.
	 */
	private void notifyData(boolean isComparator) {
		if (adapter != null) {
			if (isComparator) {
				ComparatorUtil.SessionGroupCompare comparator = new ComparatorUtil.SessionGroupCompare();
				Collections.sort(groupInfos, comparator);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
