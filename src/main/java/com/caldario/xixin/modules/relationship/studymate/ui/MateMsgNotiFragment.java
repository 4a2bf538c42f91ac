/*
 * Shows received study-mate invitations (data type fixed at 1) in a single CWListView3, working
 * like the received tab of the two-tab invitation screen but inside a fragment. loadData queries
 * InvitationDao and sends the mate mark-read request. EventBus handlers keep mReceieves current by
 * updating accepted state, moving one invitation to the top or replacing the list. The progress
 * bar and UI refresh go through the host activity only when it is a BaseFragmentActivity.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.InviteStudyMateMsgAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.CWListView3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MateMsgNotiFragment extends BaseFragment {
	private int dataType;
	private CWListView3 mMyReceieveLv;
	private List<Invitation> mReceieves = new ArrayList<Invitation>();
	private InviteStudyMateMsgAdapter mReceieveAdpater;

	/**
	 * Handles only received invitations; sent ones are ignored because this fragment has no sent
	 * list.
	 */
	public void onEventMainThread(InvitationEventFactory.ChangeInvitationStateEvent event) {
		Invitation invitation = (Invitation) event.getData();
		if (null != invitation && invitation.getInviteDataType() == dataType) {
			int type = invitation.getInviteType();
			if (type == Invitation.Type.RECEVICE) {
				for (Invitation i : mReceieves) {
					if (i.getId().equals(invitation.getId())) {
						i.setAccepted(invitation.getAccepted());
						break;
					}
				}
				mReceieveAdpater.notifyDataSetChanged();
			}
		}
	};

	public void onEventMainThread(InvitationEventFactory.DealInvitationEvent event) {
		Invitation invitation = (Invitation) event.getData();
		int type = invitation.getInviteType();
		if (invitation.getInviteDataType() == dataType) {
			if (type == Invitation.Type.RECEVICE) {
				// Iterating a copy keeps the removal from mReceieves from disturbing the loop; the
				// updated invitation then goes to index 0.
				ArrayList<Invitation> mInvitesTemp = new ArrayList<Invitation>();
				mInvitesTemp.addAll(mReceieves);
				for (Invitation i : mInvitesTemp) {
					if (invitation.getId().equals(i.getId())) {
						mReceieves.remove(i);
						break;
					}
				}
				mReceieves.add(0, invitation);
				mReceieveAdpater.notifyDataSetChanged();
			}
		}
	}

	public void onEventMainThread(InvitationEventFactory.DealInvitationsEvent event) {
		int type = event.getType();
		List<Invitation> is = event.getIs();
		// A null or empty list, or one whose first element has another data type, is ignored.
		if (is != null && is.size() > 0 && is.get(0).getInviteDataType() == dataType) {
			 if (type == Invitation.Type.RECEVICE) {
				mReceieves.clear();
				mReceieves.addAll(is);
				mReceieveAdpater.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected int setView() {
		return R.layout.cwlisview3_item_list;
	}

	@Override
	protected void findViews(View rootView) {
		mMyReceieveLv = (CWListView3) rootView.findViewById(R.id.cwlistview3);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void init() {
		// study mate invitations
		dataType = 1;
		// Registered before the adapter exists, so an event delivered between this call and the
		// adapter assignment would reach a null mReceieveAdpater.
		EventBus.getDefault().register(this);
		mReceieveAdpater = new InviteStudyMateMsgAdapter(getActivity(), mReceieves, Invitation.Type.RECEVICE, mMyReceieveLv,
				dataType);
		mMyReceieveLv.freezeRefreshAndLoadMore();
		mMyReceieveLv.setAdapter(mReceieveAdpater);
	}

	@Override
	protected void loadData() {
		refreshReceievesData();
		// Passes null instead of a callback.
		StudyMateResquestUtil.setMateInviteMsgRead(null);
	}

	private void refreshReceievesData() {
		// The progress bar is shown only when the fragment is attached to a BaseFragmentActivity.
		if (this.getActivity() != null && this.getActivity() instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) this.getActivity()).showMiddleProgressBar(getString(R.string.msg_notification));
		}
		InvitationDao.getInstance().queryMyReceiveInvations(Invitation.Type.RECEVICE, dataType, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mReceieves.clear();
				mReceieves.addAll((ArrayList<Invitation>) data);
				InvitationDao.getInstance().changeReadedStatus(mReceieves);
				// If the fragment has lost its activity, the list is still replaced but the
				// adapter is not notified.
				if (MateMsgNotiFragment.this.getActivity() != null
						&& MateMsgNotiFragment.this.getActivity() instanceof BaseFragmentActivity) {
					MateMsgNotiFragment.this.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked again because the activity can be detached between posting
							// the Runnable and running it.
							if(MateMsgNotiFragment.this.getActivity() != null){
								((BaseFragmentActivity) MateMsgNotiFragment.this.getActivity()).hideMiddleProgressBar();
							}
							mReceieveAdpater.notifyDataSetChanged();
						}
					});

				}

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init.
		EventBus.getDefault().unregister(this);
	}

}
