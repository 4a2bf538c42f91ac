/*
 * Hosts a three-page ViewPager of fragments under three tab TextViews and keeps the selected tab
 * in step with the page, whether the user taps a tab or swipes. The starting page and an optional
 * sign-in gift pack come from the launching Intent. The pack's hasGot value decides whether the
 * viewSharp marker is shown; when the pack is missing, it is fetched over the network. An EventBus
 * subscription, registered in initEvent and removed in onDestroy, lets later updates refresh the
 * same marker. Adapter setup is posted with a 100 ms delay, so the first page switch happens after
 * init has returned.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.adapter.ViewPagerAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.GiftQianDaoPacks;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameCardPieceAndMallActivity extends BaseFragmentActivity {
    private ViewPagerAdapter mAdapter;
    private TextView tvPieceMallCard;
    private TextView tvPieceMallJdCard;
    private TextView tvPieceMallQiaodao;
    private LinearLayout llLine;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * The tab currently marked selected. setmViewPagerColor dereferences it without a check, so
     * init must assign it before any page change runs.
     */
    private View currTextView;
    private View viewSharp;
    /**
     * Holds the left-edge difference between the old and new tab that setSelectView scrolls onto
     * llLine.
     */
    private int x;

    /**
     * Starting page index from the "INTENT_FLAG_ACTION" extra, defaulting to 0. Values 0, 1 and 2
     * match both the tab order and the fragment order.
     */
    private int postion;

    /**
     * Starts at 0, which shows viewSharp until a gift pack reports otherwise.
     */
    private int hasGot = 0;

    @Override
    protected int setView() {
        return R.layout.activity_piece_mall_game_card;
    }

    @Override
    protected void findViews() {
        tvPieceMallCard = (TextView) findViewById(R.id.tv_piece_mall_card);
        viewSharp = findViewById(R.id.view_sharp);
        tvPieceMallJdCard = (TextView) findViewById(R.id.tv_piece_mall_jdcard);
        tvPieceMallQiaodao = (TextView) findViewById(R.id.tv_piece_mall_qiaodao);
        llLine = (LinearLayout) findViewById(R.id.ll_line);
        mViewPager = (ViewPager) findViewById(R.id.piece_mall_card_view_pager);
    }

    @Override
    protected void initEvent() {
        tvPieceMallCard.setOnClickListener(clickListener);
        tvPieceMallJdCard.setOnClickListener(clickListener);
        tvPieceMallQiaodao.setOnClickListener(clickListener);
        // Swipes go through setmViewPager here so the tab highlight follows the page the user
        // lands on.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setmViewPager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Paired with unregister in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Invoked by EventBus on the main thread. A null event or null pack leaves hasGot and the
     * marker unchanged.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateGameCardQianDao event) {
        if (event != null) {
            GiftQianDaoPacks mGiftQianDaoPacks = event.getGiftQianDaoPacks();
            if (mGiftQianDaoPacks != null) {
                hasGot = mGiftQianDaoPacks.getHasGot();
                setQiaoDaoTip();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        setTitleText(R.string.card_game_piece_and_mall);
        // The pack is optional. When it is absent, the else branch below requests it instead.
        GiftQianDaoPacks mGiftQianDaoPacks = (GiftQianDaoPacks) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_OTHER");
        postion = getIntent().getIntExtra("INTENT_FLAG_ACTION", 0);
        initFragmentList();
        setupAdapter();
        // The matching tab is highlighted right away, before the delayed adapter setup runs. For
        // example, an extra of 2 selects tvPieceMallQiaodao at once.
        if (postion == 0) {
            currTextView = tvPieceMallCard;
        } else if (postion == 1) {
            currTextView = tvPieceMallJdCard;
        } else if (postion == 2) {
            currTextView = tvPieceMallQiaodao;
        }
        currTextView.setSelected(true);

        if (mGiftQianDaoPacks != null) {
            hasGot = mGiftQianDaoPacks.getHasGot();
            setQiaoDaoTip();
        } else {
            getgiftPackGroupsQd();
        }
    }

    private void setQiaoDaoTip() {
        // Only exactly 0 shows the marker. For example, a hasGot of 1 hides it with GONE, so it
        // takes no layout space.
        if (hasGot == 0) {
            viewSharp.setVisibility(View.VISIBLE);
        } else {
            viewSharp.setVisibility(View.GONE);

        }
    }


    @Override
    protected void loadData() {
    }

    @Override
    public void recycleResource() {
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            // Each tab's view id maps to the page index of its fragment: 0, 1 or 2.
            switch (v.getId()) {
                case R.id.tv_piece_mall_card:
                    setmViewPager(0);
                    break;
                case R.id.tv_piece_mall_jdcard:
                    setmViewPager(1);
                    break;
                case R.id.tv_piece_mall_qiaodao:
                    setmViewPager(2);
                    break;
                default:
                    break;
            }
        }
    };

    private void initFragmentList() {
        // Cleared first so that a repeated call cannot add duplicates. The add order fixes the
        // page indices that the tabs and postion rely on.
        fragmentList.clear();
        fragmentList.add(new GameCardPieceMallFragment());
        fragmentList.add(new GameCardDiscussFragment());
        fragmentList.add(new GameCardQianDaoFragment());
    }

    /**
     * 初始化viewPager
     */
    private void setupAdapter() {
        // The adapter is attached 100 ms later through a Handler on the calling thread's looper.
        // The null check means an adapter is only created on the first run. An offscreen limit of
        // 2 keeps all three pages alive once created.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mAdapter == null) {
                    mAdapter = new ViewPagerAdapter(GameCardPieceAndMallActivity.this.getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                mViewPager.setOffscreenPageLimit(2);
                setmViewPager(postion);
            }
        }, 100);
    }


    /**
     * Jumps straight to the page without smooth scrolling. The tab highlight is still updated when
     * the pager is null.
     */
    public void setmViewPager(int component) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(component, false);
        }
        setmViewPagerColor(component);
    }

    /**
     * Deselects the previous tab, then selects the one matching component. An index outside 0–2
     * leaves every tab deselected while currTextView still points to the old one.
     */
    public void setmViewPagerColor(int component) {
        currTextView.setSelected(false);
        if (component == 0) {
            tvPieceMallCard.setSelected(true);
            currTextView = tvPieceMallCard;
        } else if (component == 1) {
            tvPieceMallJdCard.setSelected(true);
            currTextView = tvPieceMallJdCard;
        } else if (component == 2) {
            tvPieceMallQiaodao.setSelected(true);
            currTextView = tvPieceMallQiaodao;
        }
    }

    private void setSelectView(final View tv) {
        x = 0;
        if (currTextView != tv) {
            // If both tabs still report a left of 0, they have likely not been laid out yet, so
            // the work is posted to run after layout. Otherwise it runs at once. For example, with
            // the current tab's left at 300 and the new tab's at 100, x is 200 and llLine scrolls
            // by 200 pixels.
            if (currTextView.getLeft() == 0 && tv.getLeft() == 0) {
                currTextView.post(new Runnable() {

                    @Override
                    public void run() {
                        x = currTextView.getLeft() - tv.getLeft();
                        currTextView.setSelected(false);
                        tv.setSelected(true);
                        currTextView = tv;
                        llLine.scrollBy(x, 0);
                    }

                });
            } else {
                x = currTextView.getLeft() - tv.getLeft();
                currTextView.setSelected(false);
                tv.setSelected(true);
                currTextView = tv;
                llLine.scrollBy(x, 0);
            }
        }
    }


    private void getgiftPackGroupsQd() {
        // Both callbacks skip UI work once isDestroy is set. The failure path casts errMsg to
        // String for the toast, and the success path casts the result to GiftQianDaoPacks before
        // updating hasGot and the marker.
        CardGameRequestUtil.getgiftPackGroupsQd(new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object errMsg) {
                super.failed(errCode, errMsg);
                if (!isDestroy) {
                    showToastError((String) errMsg);
                }
            }

            @Override
            public void success(Object object, int load_force) {
                super.success(object, load_force);
                GiftQianDaoPacks mGiftQianDaoPacks = (GiftQianDaoPacks) object;
                if (mGiftQianDaoPacks != null && !isDestroy) {
                    hasGot = mGiftQianDaoPacks.getHasGot();
                    setQiaoDaoTip();
                }
            }
        });
    }

}
