/*
 * Shows two tabs of invitation messages, received on page 0 and sent on page 1, each a CWListView3
 * page inside a ViewPager, filtered to one invitation data type taken from the launching Intent.
 * loadData fills both lists from InvitationDao and sends a mark-read request for that type.
 * EventBus handlers then keep the two lists current by updating accepted state, moving single
 * invitations to the top or replacing a whole list. Every path changes mReceieves or mMyInvites in
 * place and then calls notifyDataSetChanged on that list's adapter. init uses the views and pages
 * built in findViews, so findViews must have run first.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.adapter.InviteStudyMateMsgAdapter;
import com.caldario.xixinbase.adapter.MyPagerAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.CWListView3;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InviteStudyMateMsgActivity extends BaseActivity {
	private TextView mReceieveTv;
	private TextView mInviteTv;
	private DisableSlideViewPage mViewPager;
	private LinearLayout mHasDataLl;
	private LinearLayout mNoDataLl;
	private LinearLayout mInviteLl;
	private CWListView3 mMyInviteLv;
	private CWListView3 mMyReceieveLv;
	/**
	 * Backs the received tab (page 0), while mMyInvites backs the sent tab (page 1); DAO callbacks
	 * and event handlers clear and refill both lists in place rather than reassigning them.
	 */
	private List<Invitation> mReceieves = new ArrayList<Invitation>();
	private List<Invitation> mMyInvites = new ArrayList<Invitation>();
	private InviteStudyMateMsgAdapter mInvitesAdpater;
	private InviteStudyMateMsgAdapter mReceieveAdpater;
	private List<View> mListViews;
	private MyPagerAdapter mAdapter;
	/**
	 * Invitation data type this screen shows; every event handler drops invitations whose
	 * getInviteDataType differs from it.
	 */
	private int dataType;
	public static final int STUDENT_FAMILY_INVITE_REQUESTCODE = 11;

	@Override
	public void recycleResource() {

	}

	@Override
	protected int setView() {
		return R.layout.activity_add_new_studymate_msg;
	}

	@Override
	protected void findViews() {
		mReceieveTv = (TextView) findViewById(R.id.activity_add_studymate_msg_invited_tv);
		mInviteTv = (TextView) findViewById(R.id.activity_add_studymate_msg_invite_tv);
		mViewPager = (DisableSlideViewPage) findViewById(R.id.activity_add_studymate_msg_vp);
		mHasDataLl = (LinearLayout) findViewById(R.id.activity_choose_grade_ll);
		mNoDataLl = (LinearLayout) findViewById(R.id.student_no_families);
		mInviteLl = (LinearLayout) findViewById(R.id.invitation_title_ll);
		mListViews = new ArrayList<View>();
		// Both pages use the same list layout, and adding view1 first makes it page 0 (received)
		// and view2 page 1 (sent), the indices that the click listener and the page listener
		// assume.
		View view1 = getLayoutInflater().inflate(R.layout.cwlisview3_item_list, null);
		View view2 = getLayoutInflater().inflate(R.layout.cwlisview3_item_list, null);
		mListViews.add(view1);
		mListViews.add(view2);
		mMyReceieveLv = (CWListView3) view1.findViewById(R.id.cwlistview3);
		mMyInviteLv = (CWListView3) view2.findViewById(R.id.cwlistview3);
	}

	/**
	 * Copies only the accepted state onto the first local invitation with the same id; when no id
	 * matches, the list is unchanged but the adapter is still notified.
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
			} else {
				for (Invitation i : mMyInvites) {
					if (i.getId().equals(invitation.getId())) {
						i.setAccepted(invitation.getAccepted());
						break;
					}
				}
				mInvitesAdpater.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Puts the updated invitation at the top of its list, dropping an older copy with the same id
	 * first.
	 */
	public void onEventMainThread(InvitationEventFactory.DealInvitationEvent event) {
		Invitation invitation = (Invitation) event.getData();
		int type = invitation.getInviteType();
		if (invitation.getInviteDataType() == dataType) {
			if (type == Invitation.Type.INVITE) {
				// The loop runs over a copy so that removing from mMyInvites does not disturb the
				// iteration.
				ArrayList<Invitation> mInvitesTemp = new ArrayList<Invitation>();
				mInvitesTemp.addAll(mMyInvites);
				for (Invitation i : mInvitesTemp) {
					if (invitation.getId().equals(i.getId())) {
						mMyInvites.remove(i);
						break;
					}
				}
				// With [A, B, C] and an update for B, the list becomes [B', A, C]; an unseen D
				// gives [D, A, B, C].
				mMyInvites.add(0, invitation);
				mInvitesAdpater.notifyDataSetChanged();
			}
			if (type == Invitation.Type.RECEVICE) {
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

	/**
	 * Replaces a whole list with the event's invitations.
	 */
	public void onEventMainThread(InvitationEventFactory.DealInvitationsEvent event) {
		int type = event.getType();
		List<Invitation> is = event.getIs();
		// Only the first element's data type is checked, and a null or empty list is ignored, so
		// this handler never empties a list.
		if (is != null && is.size() > 0 && is.get(0).getInviteDataType() == dataType) {
			if (type == Invitation.Type.INVITE) {
				mMyInvites.clear();
				mMyInvites.addAll(is);
				mInvitesAdpater.notifyDataSetChanged();
			} else if (type == Invitation.Type.RECEVICE) {
				mReceieves.clear();
				mReceieves.addAll(is);
				mReceieveAdpater.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void initEvent() {
		mReceieveTv.setOnClickListener(clickListener);
		mInviteTv.setOnClickListener(clickListener);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping keeps the tab highlight in step with the page: page 0 selects the
				// received tab, page 1 the sent tab.
				switch (position) {
				case 0:
					mViewPager.setCurrentItem(0);
					mReceieveTv.setSelected(true);
					mInviteTv.setSelected(false);
					break;
				case 1:
					mViewPager.setCurrentItem(1);
					mReceieveTv.setSelected(false);
					mInviteTv.setSelected(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}
	/**
	 * Tab clicks move the pager and set the same selection states as onPageSelected, so both paths
	 * leave the tabs consistent.
	 */
	private XixinOnClickListener clickListener = new XixinOnClickListener() {

		@Override
		public void avertRepeatOnClick(View v) {
			int rid = v.getId();
			if (rid == R.id.activity_add_studymate_msg_invited_tv) {
				mViewPager.setCurrentItem(0);
				mReceieveTv.setSelected(true);
				mInviteTv.setSelected(false);
			} else if (rid == R.id.activity_add_studymate_msg_invite_tv) {
				mViewPager.setCurrentItem(1);
				mReceieveTv.setSelected(false);
				mInviteTv.setSelected(true);
			}
		}
	};

	@Override
	protected void init() {

		setTitleText(R.string.msg);
		// The existing comment on setInviteMsgRead gives the meanings of 2 and 1; when the extra
		// is missing, dataType is 0.
		dataType = getIntent().getIntExtra("INTENT_FLAG_TYPE", 0);
		mAdapter = new MyPagerAdapter(mListViews);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		// Each adapter gets its own list, its invite type, its list view and the data type, so the
		// two pages are configured independently.
		mInvitesAdpater = new InviteStudyMateMsgAdapter(this, mMyInvites, Invitation.Type.INVITE, mMyInviteLv, dataType);
		mReceieveAdpater = new InviteStudyMateMsgAdapter(this, mReceieves, Invitation.Type.RECEVICE, mMyReceieveLv,
				dataType);

		mMyInviteLv.freezeRefreshAndLoadMore();
		mMyInviteLv.setAdapter(mInvitesAdpater);
		mMyReceieveLv.freezeRefreshAndLoadMore();
		mMyReceieveLv.setAdapter(mReceieveAdpater);

		mReceieveTv.setSelected(true);
		mInviteTv.setSelected(false);
		// Registered here and unregistered in onDestroy; the onEventMainThread handlers only run
		// in between.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void loadData() {
		// Starts both queries and the mark-read request without waiting, so the two callbacks can
		// finish in either order.
		refreshReceievesData();
		refreshInvitesData();
		setInviteMsgRead();

	}

	/**
	 * Loads received invitations of the current data type from InvitationDao, replaces mReceieves
	 * and refreshes the received page.
	 */
	private void refreshReceievesData() {
		showMiddleProgressBar(getString(R.string.msg));
		InvitationDao.getInstance().queryMyReceiveInvations(Invitation.Type.RECEVICE, dataType, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mReceieves.clear();
				mReceieves.addAll((ArrayList<Invitation>) data);
				// Only received invitations are passed to changeReadedStatus; the sent-list query
				// does not make this call.
				InvitationDao.getInstance().changeReadedStatus(mReceieves);
				refreshUi(Invitation.Type.RECEVICE);
			}
		});
	}

	private void refreshInvitesData() {
		showMiddleProgressBar(getString(R.string.msg));
		InvitationDao.getInstance().queryMyInviteInvations(Invitation.Type.INVITE, dataType, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mMyInvites.clear();
				mMyInvites.addAll((ArrayList<Invitation>) data);
				refreshUi(Invitation.Type.INVITE);
			}
		});
	}
	
	// dataType 2: student family invitation, 1: study mate
	private void setInviteMsgRead(){
		// Any other dataType, such as the default 0, sends no request; both callbacks only defer
		// to BaseCallBack.
		if(dataType == 2){
			StudyMateResquestUtil.setFamilyInviteMsgRead(new BaseDao.BaseCallBack() {
				@Override
				public void success(Object data) {
					super.success(data);		
				}
				@Override
				public void failed(int errCode) {
					super.failed(errCode);
				}
			});	
			
		}else if(dataType == 1){
			StudyMateResquestUtil.setMateInviteMsgRead(new BaseDao.BaseCallBack() {		
				@Override
				public void success(Object data) {
					super.success(data);
				}
				@Override
				public void failed(int errCode) {
					super.failed(errCode);
				}
			});
		}
	}

	/**
	 * Requests the first 50 sent invitations (offset 0) over the network, replaces mMyInvites and
	 * refreshes the sent page; failure leaves the list unchanged.
	 */
	private void getnvitationNet() {
		StudyMateResquestUtil.getMyInvitationAndReceiveInfo(0, 50, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mMyInvites.clear();
				mMyInvites.addAll((List<Invitation>) data);
				refreshUi(Invitation.Type.INVITE);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);

			}
		});
	}

	/**
	 * Network counterpart for the received list with the same offset 0 and size 50.
	 */
	private void getReceievesNet() {
		StudyMateResquestUtil.getMyReceiveAndSenderInfo(0, 50, new BaseDao.BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				mReceieves.clear();
				mReceieves.addAll((List<Invitation>) data);
				refreshUi(Invitation.Type.RECEVICE);

			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}
		});
	}

	/**
	 * Hides the progress bar on the UI thread, then notifies the adapter of the given type only
	 * when its list is non-empty, so an empty result does not redraw the list.
	 */
	private void refreshUi(final int type) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideMiddleProgressBar();
				if (type == Invitation.Type.INVITE) {
					if (mMyInvites.size() > 0) {
						mInvitesAdpater.notifyDataSetChanged();
					}
				} else if (type == Invitation.Type.RECEVICE) {
					if (mReceieves.size() > 0) {
						mReceieveAdpater.notifyDataSetChanged();
					}
				}
			};
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
