/*
 * Hosts five child fragments in a ViewPager under a row of five tab labels and an underline strip,
 * and keeps the selected label, the shown page and the underline position in step. Tab taps and
 * swipes both go through setmViewPager, which moves the pager and then calls setmViewPagerColor.
 * That method marks one label selected and asks setSelectView to scroll the underline by the
 * horizontal distance between the old and new label. The adapter is attached 100 ms after init
 * posts it, so the pager starts empty. findViews must have run before init and initEvent, which
 * use the views it looks up.
 */
package com.caldario.xixin.modules.topic.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class SmallClassAllActivity extends BaseFragment {

	private ViewPager mViewPager;

	/**
	 * 选择项卡标题
	 */
	private TextView tvMy; //我的社团
	private TextView tvShetuan; //校园社团
	private TextView tvPm; //排行
	private TextView tvAll;//全部群
	private TextView tvJiazu; //校内家族

	/**
	 * 线
	 */
	private LinearLayout llLine;

	private ViewPagerAdapter mAdapter;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * The label the underline currently sits under. It starts as tvMy in init and is compared by
	 * identity in setSelectView.
	 */
	private View currTextView;
	/**
	 * The last computed underline offset in pixels, written both directly and from the Runnable
	 * posted in setSelectView.
	 */
	private int x;
	private int pageType;

	@Override
	protected int setView() {
		return R.layout.fragment_small_class_all;
	}

	protected void findViews(View rootView) {
		tvMy = (TextView) rootView.findViewById(R.id.tv_my);
		tvShetuan = (TextView) rootView.findViewById(R.id.tv_shetuan);
		tvPm = (TextView) rootView.findViewById(R.id.tv_all_paiming);
		tvAll = (TextView) rootView.findViewById(R.id.tv_all);
		tvJiazu = (TextView) rootView.findViewById(R.id.tv_jiazhu);
		llLine = (LinearLayout) rootView.findViewById(R.id.ll_line);
		mViewPager = (ViewPager) rootView.findViewById(R.id.fragment_small_class_view_pager);
	}

	@Override
	protected void init() {
		currTextView = tvMy;
		initFragmentList();
        setupAdapter();
	}

    /**
     * The order of this list fixes the tab indices: 0 MySmallClassFragment, 1 TYPE_ALL, 2
     * TYPE_SHETUAN, 3 TYPE_JIAZU, 4 SmallClassRankFragment. The same indices are used in
     * clickListener and setmViewPagerColor.
     */
    private void initFragmentList() {
        // Cleared first so that a second call does not append a duplicate set of pages.
        fragmentList.clear();
		fragmentList.add(new MySmallClassFragment());
        // The first argument becomes the child's pageType, which picks its request. The second
        // becomes its type, which is sent as a request parameter only by the TYPE_ALL page.
        fragmentList.add(SmallClassAllTypeFragment.newInstance(SmallClassType.TYPE_ALL, SmallClassType.MY_CLASS));
        fragmentList.add(SmallClassAllTypeFragment.newInstance(SmallClassType.TYPE_SHETUAN, SmallClassType.MY_CLASS));
        fragmentList.add(SmallClassAllTypeFragment.newInstance(SmallClassType.TYPE_JIAZU, SmallClassType.TYPE_SHETUAN));
		fragmentList.add(new SmallClassRankFragment());
    }

    private void setupAdapter() {
        // Runs 100 ms later on the Looper of the thread that created the Handler. The adapter is
        // built only once, so a repeated call reattaches the same instance.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    // Pages are added through the hosting activity's FragmentManager rather than
                    // this fragment's child manager.
                    mAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // With five pages, a limit of 4 keeps every page fragment retained instead of
                // destroyed when it is off screen.
                mViewPager.setOffscreenPageLimit(4);
                // This also positions the underline for tab 0. Because currTextView starts as
                // tvMy, setSelectView does nothing on this first call.
                setmViewPager(0);
            }
        }, 100);
    }

	/**
	 * 设置顶部选项卡切换
	 * 
	 * @param i
	 *            选项卡下标
	 */
	public void setmViewPager(int i) {
		// Guarded for a null pager; the labels are updated either way.
		if (mViewPager != null) {
			// Jumps without animation. When the page actually changes, the pager reports it
			// through onPageSelected, which calls this method again with the same index.
			mViewPager.setCurrentItem(i, false);
		}
		setmViewPagerColor(i);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initEvent() {
		tvMy.setOnClickListener(clickListener);
		tvAll.setOnClickListener(clickListener);
		tvJiazu.setOnClickListener(clickListener);
		tvShetuan.setOnClickListener(clickListener);
		tvPm.setOnClickListener(clickListener);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the labels and underline in step after a swipe.
				setmViewPager(position);
				KHBVideoPlayer.releaseAllVideos();

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
    /**
     * Category codes handed to SmallClassAllTypeFragment.newInstance. TYPE_ALL, TYPE_SHETUAN and
     * TYPE_JIAZU equal the pager indices (1, 2, 3) of the pages built with them, and the child
     * compares its pageType against them.
     */
    public static class SmallClassType {
        public static final int MY_CLASS = 0;
		public static final int TYPE_ALL = 1;
		public static final int TYPE_SHETUAN = 2;
		public static final int TYPE_JIAZU = 3;
		public static final int TYPE_TYPE = 4;
    }

	/**
	 * 根据当前定位，设置标题颜色
	 *
	 * @param i
	 *            <br>
	 */
	public void setmViewPagerColor(int i) {
		// All five labels are cleared first so that at most one stays selected. An index outside
		// 0–4 leaves none selected and the underline where it was.
		tvMy.setSelected(false);
		tvAll.setSelected(false);
		tvJiazu.setSelected(false);
		tvShetuan.setSelected(false);
		tvPm.setSelected(false);

		pageType = i;
		// The test for 0 is separate from the else-if chain, but the indices exclude each other,
		// so at most one branch runs.
		if (i == 0) {
			tvMy.setSelected(true);
			setSelectView(tvMy);
		}
		if (i == 1) {
			tvAll.setSelected(true);
			setSelectView(tvAll);
		} else if (i == 2) {
			tvShetuan.setSelected(true);
			setSelectView(tvShetuan);
		} else if (i == 3) {
			tvJiazu.setSelected(true);
			setSelectView(tvJiazu);
		} else if (i == 4) {
			tvPm.setSelected(true);
			setSelectView(tvPm);
		}
	}

	/**
	 * 标题切换，下划线滑动效果
	 */
	private void setSelectView(final View tv) {
		// The strip is shifted by the left-edge difference between the old and new label. For
		// example, moving from a label at left 300 to one at left 100 gives x = 300 - 100 = 200,
		// so scrollBy moves the strip content 200 px to the left.
		x = 0;
		// The identity check stops a repeated call for the same label, such as a tap followed by
		// onPageSelected, from shifting the strip twice.
		if (currTextView != tv) {// 防止进入当前页面
			// A left of 0 means a label is not laid out yet or sits at the parent's left edge. In
			// that case the measurement is retried by posting to the view's queue.
			if (currTextView.getLeft() != 0 && tv.getLeft() != 0) {
				x = currTextView.getLeft() - tv.getLeft();
				currTextView = tv;
				llLine.scrollBy(x, 0);
			} else {
				currTextView.post(new Runnable() {

					@Override
					public void run() {
						x = currTextView.getLeft() - tv.getLeft();
						// The posted path also moves the selected state itself, since it may run
						// after setmViewPagerColor has returned.
						currTextView.setSelected(false);
						tv.setSelected(true);
						currTextView = tv;
						llLine.scrollBy(x, 0);
					}
				});
			}
		}
	}
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        public void avertRepeatOnClick(View v) {

            // Each label id maps to the same index that setmViewPagerColor uses for that label.
            switch (v.getId()) {
			case R.id.tv_all:
				setmViewPager(1);
                break;
			case R.id.tv_my:
                setmViewPager(0);
                break;
            case R.id.tv_shetuan:
                setmViewPager(2);
                break;

            case R.id.tv_jiazhu:
                setmViewPager(3);

                break;

            case R.id.tv_all_paiming:
                setmViewPager(4);
                break;

            default:
                break;
            }

        }
    };
}
