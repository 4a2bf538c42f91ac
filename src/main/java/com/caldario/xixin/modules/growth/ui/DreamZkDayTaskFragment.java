/*
 * Shows a fixed day-task panel for a ZhuanKan taken from the arguments bundle, colouring eight
 * rows green or gray from the ZhuanKan's eight flag getters. initTab reads the ZhuanKan and paints
 * the rows once; refreshUi can be called again from outside with a newer ZhuanKan, and does
 * nothing while the fragment is not added. Tapping the image opens the discussion details for the
 * ZhuanKan's discuss id. Pull-to-refresh fetches nothing and only signals completion to
 * DreamScheduleActivity.
 */
package com.caldario.xixin.modules.growth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;

public class DreamZkDayTaskFragment extends ScrollayoutHolderFragment {

	private ImageView mCompleteTaskIv;
	private ScrollView mScrollView;
	private LinearLayout jcll, dkll, ftll, shll, jjll, dnll, huall, zanll;

	private int mFragmentPosition;
	private ZhuanKan mZhuanKan;

	@Override
	public void pullToRefresh() {
		// Nothing is reloaded here; completion is reported at once so the host's refresh indicator
		// can end.
		refreshComplete();
	}

	@Override
	public void refreshComplete() {
		if (null != getActivity()
				&& getActivity() instanceof DreamScheduleActivity) {
			((DreamScheduleActivity) getActivity()).refreshComplete();
		}
	}

	public static DreamZkDayTaskFragment newInstance(ZhuanKan zhuanKan) {
		DreamZkDayTaskFragment myDiscuzFragment = new DreamZkDayTaskFragment();
		Bundle args = new Bundle();
		args.putSerializable("INTENT_FLAG_OBJ", zhuanKan);
		myDiscuzFragment.setArguments(args);
		return myDiscuzFragment;
	}

	@Override
	protected int setTabView() {
		return R.layout.dream_zk_day_task;
	}

	@Override
	protected void findTabViews(View rootView) {
		mCompleteTaskIv = (ImageView) rootView
				.findViewById(R.id.activity_dream_schedule_iv);
		mScrollView = (ScrollView) rootView
				.findViewById(R.id.activity_dream_schedule_scroll);
		jcll = (LinearLayout) rootView.findViewById(R.id.jc_ll);
		dkll = (LinearLayout) rootView.findViewById(R.id.dk_ll);
		ftll = (LinearLayout) rootView.findViewById(R.id.ft_ll);
		shll = (LinearLayout) rootView.findViewById(R.id.sh_ll);
		huall = (LinearLayout) rootView.findViewById(R.id.hua_ll);
		jjll = (LinearLayout) rootView.findViewById(R.id.jj_ll);
		dnll = (LinearLayout) rootView.findViewById(R.id.dn_ll);
		zanll = (LinearLayout) rootView.findViewById(R.id.zan_ll);

	}

	@Override
	protected void initTabEvent() {
		mCompleteTaskIv.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// Only the id is set on the new Discuss, so the details screen is reached with
				// that id alone.
				Discuss discuss = new Discuss();
				discuss.setId(mZhuanKan.getDiscussId());
				TopicJumpManager.jumpToTopicDiscussDetailsActivity(
						getActivity(), discuss, R.string.space);
			}
		});
	}

	@Override
	protected void initTab() {
		mZhuanKan = (ZhuanKan) getArguments().getSerializable("INTENT_FLAG_OBJ");
		refreshUi(mZhuanKan);
	}

	/**
	 * The parameter shadows the field, so the colours come from the ZhuanKan passed in and the
	 * field keeps its old value; isAdded guards the getResources calls in setBgColor.
	 */
	public void refreshUi(ZhuanKan mZhuanKan) {
		if (isAdded()) {
			setBgColor(mZhuanKan.getIsJc(), jcll);
			setBgColor(mZhuanKan.getIsDk(), dkll);
			setBgColor(mZhuanKan.getIsFt(), ftll);
			setBgColor(mZhuanKan.getIsSh(), shll);
			setBgColor(mZhuanKan.getIsJj(), jjll);
			setBgColor(mZhuanKan.getIsDp(), dnll);
			setBgColor(mZhuanKan.getIsHh(), huall);
			setBgColor(mZhuanKan.getIsHz(), zanll);
		}

	}

	/**
	 * A flag of exactly 1 gives app_btn_green; any other value, such as 0 or 2, gives gray666.
	 */
	private void setBgColor(int is, LinearLayout ll) {
		if (is == 1) {
			ll.setBackgroundColor(getResources().getColor(
					R.color.app_btn_green));
		} else {
			ll.setBackgroundColor(getResources().getColor(R.color.gray666));
		}

	}

	@Override
	protected void loadTabData() {

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void scrollTop() {
		if (mScrollView != null) {
			// Returns the panel to its top-left corner.
			mScrollView.scrollTo(0, 0);
		}
	}

	@Override
	public View getScrollableView() {
		return mScrollView;
	}

}
