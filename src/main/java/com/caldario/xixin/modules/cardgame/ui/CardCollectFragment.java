/*
 * Hosts two tab pages in a ViewPager under a header with two text tabs and a sliding underline.
 * Tab clicks and page swipes both end in setmViewPagerColor, which marks the chosen tab selected
 * and scrolls the underline container by the difference between the two tabs' left edges. The
 * pager adapter is attached 300 ms after init. A theme-change event re-runs initTheme, and the
 * header colours come from setUserTheme. The screen registers with EventBus in initEvent and
 * unregisters in recycleResource. For request 1002, an OK result of type 2 or 3 is forwarded to a
 * parent StudentMainActivity.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.NewViewPagerAdapter;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡牌
 */
public class CardCollectFragment extends BaseFragmentActivity {

    public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event) {
        // Re-applies the user's theme on the main thread after a successful theme change.
        initTheme();
    }

    private LinearLayout mHeaderLl; // 头部

    @Override
    protected void setUserTheme(boolean isDefault, String topColor) {
        // The default theme uses a white header with the underline in the pressed tab colour.
        // Otherwise the header takes topColor, which Color.parseColor must accept or it throws
        // IllegalArgumentException, and the underline turns white.
        if (isDefault) {
            mHeaderLl.setBackgroundColor(getResources().getColor(R.color.white));
            mCardGuardTv.setTextAppearance(this, R.style.talk_after_class_top_tab_default_style);
            mBaseStarTv.setTextAppearance(this, R.style.talk_after_class_top_tab_default_style);
            mLineView.setBackgroundColor(getResources().getColor(R.color.my_tab_text_color_press));
        } else {
            mHeaderLl.setBackgroundColor(Color.parseColor(topColor));
            mCardGuardTv.setTextAppearance(this, R.style.talk_after_class_top_tab_other_style);
            mBaseStarTv.setTextAppearance(this, R.style.talk_after_class_top_tab_other_style);
            mLineView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void recycleResource() {
        // Pairs with the register call at the end of initEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setView() {
        return R.layout.activity_card_collect;
    }

    @Override
    protected void findViews() {
        mHeaderLl = (LinearLayout) findViewById(R.id.header);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        mCardGuardTv = (TextView) findViewById(R.id.card_guard_tv);
        mBaseStarTv = (TextView) findViewById(R.id.card_base_start_tv);

        mLineLl = (LinearLayout) findViewById(R.id.ll_line);
        mLineView = findViewById(R.id.view_line);
        // Starts at the first tab, matching its selected state in initEvent and the pager's
        // initial page 0, so the first underline move is measured from that tab.
        currTextView = mCardGuardTv;
    }

    @Override
    protected void initEvent() {
        mCardGuardTv.setOnClickListener(clickListener);
        mBaseStarTv.setOnClickListener(clickListener);
        mCardGuardTv.setSelected(true);

        // Swipes only update the tab highlight and underline, because the pager has already
        // changed page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setmViewPagerColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        hideTitleBar();
        initFragmentList();
    }

    /**
     * Page order must match the tab positions used in clickListener and setmViewPagerColor: 0 is
     * CardGuardFragment and 1 is BaseStartFragment.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();

    private NewViewPagerAdapter mAdapter;

    private void initFragmentList() {
        fragmentList.clear();
        fragmentList.add(new CardGuardFragment());
        fragmentList.add(new BaseStartFragment());

        // The adapter is attached only after 300 ms, and any tab tap before then calls
        // setCurrentItem on a pager with no adapter. An existing mAdapter is reused, and an
        // offscreen limit of 5 is more than the two pages, so both fragments stay alive.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mAdapter == null) {
                    mAdapter = new NewViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOffscreenPageLimit(5);
            }
        }, 300);
    }

    @Override
    protected void loadData() {
    }

    XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.card_guard_tv:
                    setmViewPager(0);
                    break;
                case R.id.card_base_start_tv:
                    setmViewPager(1);
                    break;
            }
        }
    };

    private ViewPager mViewPager;
    private TextView mCardGuardTv; // 卡牌
    private TextView mBaseStarTv; // 基础star
    private View currTextView;

    public void setmViewPager(int position) {
        if (mViewPager != null) {
            // Jumps without animation. When the page really changes, onPageSelected calls
            // setmViewPagerColor a second time, but setSelectView then sees the same tab as
            // current and does not scroll again.
            mViewPager.setCurrentItem(position, false);
            setmViewPagerColor(position);
        }
    }

    public void setmViewPagerColor(int position) {
        // Both tabs are cleared first, so any position other than 0 or 1 leaves neither tab
        // selected.
        mCardGuardTv.setSelected(false);
        mBaseStarTv.setSelected(false);

        if (position == 0) {
            mCardGuardTv.setSelected(true);
            setSelectView(mCardGuardTv); // 你选中某一项需要显示下划线的动画效果

        } else if (position == 1) {
            mBaseStarTv.setSelected(true);
        	setSelectView(mBaseStarTv); // 你选中某一项需要显示下划线的动画效果
        }
    }

    private LinearLayout mLineLl; // 下划线父容器
    private View mLineView; // 下划线

    /**
     * Horizontal offset in pixels applied to the underline container by the last tab switch.
     */
    private int x = 0;

    // 下划线从当前标签滑动到选中的标签
    private void setSelectView(final View textView) {
        x = 0;
        // x is the old tab's left edge minus the new one's. With tabs at 0 and 200, moving to the
        // second gives scrollBy(-200), so the underline shifts 200 px right, and moving back gives
        // +200, returning scrollX to 0.
        if (currTextView != textView) {
            // Both left edges at 0 means the tabs have not been laid out yet, so the measurement
            // is posted until after layout. This branch also moves the selected state itself.
            if (currTextView.getLeft() == 0 && textView.getLeft() == 0) {
                currTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        x = currTextView.getLeft() - textView.getLeft();
                        currTextView.setSelected(false);
                        textView.setSelected(true);
                        currTextView = textView;
                        mLineLl.scrollBy(x,  0);

                    }
                });
            } else {
                x = currTextView.getLeft() - textView.getLeft();
                currTextView = textView;
                mLineLl.scrollBy(x, 0);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to request 1002 are handled, and a missing INTENT_FLAG_TYPE reads
        // as 0 and is ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1002:
                        if (data != null) {
                            int type = data.getIntExtra("INTENT_FLAG_TYPE", 0);
                            // The forward to jumpToTalkAfter(1) happens only when this screen is
                            // embedded in a StudentMainActivity, which getParent returns.
                            if ((type == 3 || type == 2) &&
                                    getParent() != null && getParent() instanceof StudentMainActivity) {
                                ((StudentMainActivity) getParent()).jumpToTalkAfter(1);
                            }
                        }
                        break;
                }
                break;
        }
    }

}
