/*
 * Draws the family as a ball simulation in a SimulationView driven by a FamilyTreeSystem, and
 * sends ball taps to profile or report screens. The tree is redrawn from RelationDao whenever a
 * family add, delete or refresh event is posted on the EventBus. The fragment registers for these
 * events in init and unregisters in onDestroy. Whether the "add" ball shows depends on the current
 * user's role.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.family.util.FamilyJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.balls.FamilyTreeSystem;
import com.caldario.xixinbase.widget.balls.ParticleSystem;
import com.caldario.xixinbase.widget.balls.SimulationView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FamilyTreeFragment extends BaseFragment {
	private FamilyTreeSystem mParticleSystem;
	private SimulationView simulationView;
	/**
	 * Updated by the three event handlers, but fillData draws from RelationDao.getFamilies, not
	 * from this list.
	 */
	private List<FamilyUserInfo> familyUserInfos = new ArrayList<FamilyUserInfo>();

	@Override
	protected int setView() {
		return R.layout.fragment_family_tree;
	}

	@Override
	protected void findViews(View view) {
		simulationView = (SimulationView) view
				.findViewById(R.id.family_tree_tree);
		mParticleSystem = new FamilyTreeSystem(getActivity());
		simulationView.setmParticleSystem(mParticleSystem);
	}

	@Override
	protected void initEvent() {
		mParticleSystem.setListener(listener);
	}

	/**
	 * EventBus calls onEventMainThread on the main thread for each posted event of the parameter
	 * type, once this fragment is registered in init.
	 */
	public void onEventMainThread(RelationEventFactory.AddFamilyEvent event) {
		familyUserInfos = RelationDao.getInstance().getFamilies();
		fillData();
	}

	public void onEventMainThread(RelationEventFactory.DeleteFamilyEvent event) {
		familyUserInfos = RelationDao.getInstance().getFamilies();
		fillData();
	}

	/**
	 * This handler alone copies the event's payload into the list, replacing its contents. It then
	 * redraws from the DAO like the others.
	 */
	public void onEventMainThread(
			RelationEventFactory.RefreshFamilyListEvent event) {
		@SuppressWarnings("unchecked")
		List<FamilyUserInfo> userInfos = (List<FamilyUserInfo>) event.getData();
		familyUserInfos.clear();
		familyUserInfos.addAll(userInfos);
		fillData();
	}

	private ParticleSystem.ClickBallLis listener = new ParticleSystem.ClickBallLis() {

		@Override
		public void click(UserInfo user, int type) {
			// type 2 is the "add family member" ball
			if (type == 2) {
				FamilyJumpManager.jumpToAddFamilyActivity(getActivity(), 0,
						user);
			} else {

				if (user.getUserId() == getUserInfo().getUserId()) {
					MeJumpManager.jumpToPersonalInfo(getActivity(), null, user, 5);
				} else {
					// Every ball other than the add ball is taken to be a FamilyUserInfo, since
					// the cast would fail otherwise.
					if (((FamilyUserInfo) user).getUserRole() == 1) {
						StudyJumpManager.jumtToStudentReport(getActivity(),
								R.string.space, user);
					} else {
						if (getUserInfo().getUserRole() == 4) {
							MeJumpManager.jumpToPersonalInfo(getActivity(),
									null, user, 3);
						} else if (getUserInfo().getUserRole() == 1) {
							MeJumpManager.jumpToPersonalInfo(getActivity(),
									null, user, 7);
						}
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init, so events stop reaching this fragment once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void init() {
		getActivity().overridePendingTransition(R.anim.alpha_in,
				R.anim.alpha_out);
		EventBus.getDefault().register(this);
		simulationView.setColor(Color.parseColor("#f8faf9"));
	}

	@Override
	protected void loadData() {
		fillData();
	}

	/**
	 * Rebuilds the tree from the DAO's current family list and the logged-in user. The add ball is
	 * hidden when the user's role is 1 and shown for every other role.
	 */
	private void fillData() {
		mParticleSystem.setFamilyInfo(RelationDao.getInstance().getFamilies(),
				getUserInfo());
		if (getUserInfo().getUserRole() == 1) {
			mParticleSystem.removeAddBall();
		} else {
			mParticleSystem.showAddBall();
		}
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		super.onHiddenChanged(hidden);
		// The visibility change runs 5 ms later through a Handler, on the thread that creates it.
		// Hiding makes the view INVISIBLE rather than GONE, so it keeps its size in the layout.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (hidden) {
					simulationView.setVisibility(View.INVISIBLE);
				} else {
					simulationView.setVisibility(View.VISIBLE);
				}
			}
		}, 5);
	}

}
