/*
 * Lets the signed-in user give votes to either a discussion group or a classmate, paying in candy,
 * and set a title for that target. The target object and type come from the launching intent, and
 * two ranking fragments share one argument bundle and are attached to the pager shortly after
 * init. VIP status, candy balance and target details are loaded over the network; setNeedCandy
 * turns VIP state and the typed vote count into the candy cost that the vote button checks against
 * the balance. The header slides up with the current page's scroll, and page changes tell the
 * incoming page where the header now sits.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll callbacks arrive here tagged with a page position; the activity's own adjustScroll is
 * empty because it moves the header rather than a list.
 */
public class VoteActivity extends BaseFragmentActivity implements ScrollTabHolder {
    private ViewPager mViewPager;
    private VoteViewPagerAdapter mAdapter;
    private TextView mMyCandyTv;
    private TextView mConsumeCandyTv;
    private TextView mVoteTv;
    private TextView mChengHaoTv;
    private EditText mTicketEt;
    private TextView mTagTv;
    /**
     * Lowest translationY the header may reach. Init sets it to minus the header height, so the
     * header can slide fully out of view but no further.
     */
    private int mMinHeaderTranslation;
    private LinearLayout mHrl;
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private View mHeader;
    private SlidingTabLayout mNavigBar;
    private UserInfo mUserInfo;
    private Discuss mDiscuss;
    private int voteType;//1:班群投票 2:同学投票
    public static final int DISCUSS_VOTE_TYPE = 1;
    public static final int MATE_VOTE_TYPE = 2;
    public static final int TOTAL_VOTE_TYPE = 3;


    /**
     * Votes a VIP may give free, reduced by the votes already counted in mVip.getVotes();
     * FEE_VOTES is the candy price of each paid vote.
     */
    private final int VIP_FREE_VOTES = 5;
    private final int FEE_VOTES = 10;
    private AmountTotal mAmountTotal;
    /**
     * Recomputed by setNeedCandy whenever the vote count or VIP info changes. The vote button
     * compares it with the loaded balance.
     */
    private int mConsumeCandy;
    /**
     * Defaults to one vote, and falls back to one whenever the ticket field is emptied.
     */
    private int mVotes = 1;
    private Vip mVip;
    private int page;

    private VoteWeekChatFragment voteWeekChatFragment;
    private VoteTotalChatFragment voteTotalChatFragment;

    /**
     * Page 0 is the weekly ranking and page 1 the total ranking. The list's size is also used to
     * check that every page has registered a scroll holder.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Only the visible page may move the header, because the offscreen page stays alive and
        // can still report scrolling.
        if (mViewPager != null && mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(getScrollY(view));
        }
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(view.getScrollY());
        }
    }

    @Override
    protected int setView() {
        return R.layout.activity_vote;
    }

    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager_vote);
        mHeader = findViewById(R.id.vote_header);
        mHrl = (LinearLayout) findViewById(R.id.header);
        mTicketEt = (EditText) findViewById(R.id.activity_vote_ticket_et);
        mTagTv = (TextView) findViewById(R.id.tv_ticket_tag);
        mMyCandyTv = (TextView) findViewById(R.id.activity_vote_my_candy_tv);
        mConsumeCandyTv = (TextView) findViewById(R.id.activity_vote_consume_candy_tv);
        mVoteTv = (TextView) findViewById(R.id.activity_vote_tv);
        mChengHaoTv = (TextView) findViewById(R.id.activity_vote_chenghao_tv);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
    }

    @Override
    protected void init() {
        setTitleText(R.string.vote1);
        initHeaderBackColor();
        // Without the extra the screen acts as a discussion vote. Any other value reads the same
        // object extra as a UserInfo, so exactly one of mDiscuss and mUserInfo is set and the
        // other stays null.
        voteType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", DISCUSS_VOTE_TYPE);
        if (voteType == DISCUSS_VOTE_TYPE) {
            mDiscuss = (Discuss) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        } else {
            mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        }
        voteWeekChatFragment = new VoteWeekChatFragment();
        voteTotalChatFragment = new VoteTotalChatFragment();
        // Both fragments get this same bundle. The object that does not apply to the vote type is
        // stored as null.
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_FLAG_TYPE", voteType);
        bundle.putSerializable("INTENT_FLAG_OBJ", mUserInfo);
        bundle.putSerializable("INTENT_FLAG_CONTENT", mDiscuss);
        voteWeekChatFragment.setArguments(bundle);
        voteTotalChatFragment.setArguments(bundle);
        fragmentList.add(voteWeekChatFragment);
        fragmentList.add(voteTotalChatFragment);

        // Pager wiring is posted to run 100 ms later on this thread's looper. The page-change
        // listener is set on the tab bar before setViewPager links the two.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reuses an adapter that already exists instead of building a second one over the
                // same fragments.
                if (mAdapter == null) {
                    mAdapter = new VoteViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mAdapter);
                // With only two pages, a limit of 2 keeps both fragments alive while the user
                // swipes between them.
                mViewPager.setOffscreenPageLimit(2);
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);
                mViewPager.setCurrentItem(0);
            }
        }, 100);

        // Min and full header height come from the same dimension, so the header's scroll range
        // equals its whole height.
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_380);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_380);
        mMinHeaderTranslation = -mMinHeaderHeight;
    }

    @Override
    protected void setUserTheme(boolean isDefaultTopBottom, String topColor) {
        super.setUserTheme(isDefaultTopBottom, topColor);
        // Picks the share icon variant that contrasts with the default or custom title bar theme.
        if (isDefaultTopBottom) {
            setRightBtnBG(R.mipmap.ico_share1);
        } else {
            setRightBtnBG(R.mipmap.ico_share);
        }
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                ShareInfo shareInfo = new ShareInfo();
                // Each share uses the target's current vote count. The title falls back to the id
                // when the name is empty, and the link and share type (15 for a discussion, 14 for
                // a classmate) follow the vote type.
                if (voteType == DISCUSS_VOTE_TYPE) {
                    // getVotes reads the last loaded copy, which is reloaded after each successful
                    // vote.
                    shareInfo.setSummary(getString(R.string.share_vote_summary, mDiscuss.getVotes()));
                    String name=mDiscuss.getName();
                    if (name == null || "".equals(name)) {
                        name=mDiscuss.getId();
                    }
                    shareInfo.setTitle(getString(R.string.share_vote_title, name));
                    shareInfo.setImagePath(mDiscuss.getIcon());
                    shareInfo.setUrl("app://kehoubang/discussvoteshare" + "?" + "id" + "=" + mDiscuss.getId());
                    shareInfo.setType(15);
                } else {
                    shareInfo.setSummary(getString(R.string.share_vote_summary, mUserInfo.getVotes()));
                    String name = mUserInfo.getUserName();
                    if (name == null || "".equals(name)) {
                        name = "" + mUserInfo.getUserId();
                    }
                    shareInfo.setTitle(getString(R.string.share_vote_title, name));
                    shareInfo.setImagePath(mUserInfo.getAvatar());
                    shareInfo.setUrl("app://kehoubang/studentvoteshare" + "?" + "id" + "=" + mUserInfo.getUserId());
                    shareInfo.setType(14);
                }
                XixinUtils.showShareDialog(VoteActivity.this, null, shareInfo, 1);
            }
        });
        mVoteTv.setOnClickListener(clickListener);
        mChengHaoTv.setOnClickListener(clickListener);
        // Keeps the cost label in step with the typed count. An empty field counts as one vote;
        // otherwise the text is parsed as a decimal int, so "3" sets mVotes to 3 and the cost is
        // recomputed at once.
        mTicketEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str=mTicketEt.getText().toString();
                if (str == null || "".equals(str)) {
                    mVotes=1;
                } else {
                    mVotes = Integer.valueOf(str);
                }
                setNeedCandy();
            }
        });
    }

    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener result = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A positive pixel offset means the pager sits between page position and position
                // + 1. When position is below the current item the user is dragging back, so the
                // target is page position; otherwise it is position + 1.
                int currentItem=mViewPager.getCurrentItem();
                if (positionOffsetPixels > 0) {
                    // valueAt reads by index order within the sparse array, which matches page
                    // numbers when holders are stored under keys 0 and 1.
                    SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                    ScrollTabHolder currentHolder;
                    if (position < currentItem) {
                        currentHolder = scrollTabHolders.valueAt(position);
                    } else {
                        currentHolder = scrollTabHolders.valueAt(position + 1);
                    }
                    // The target is told how much header is still visible: height plus a
                    // translation that is zero or negative. For example, a 380 px header moved to
                    // -100 reports 280.
                    if(currentHolder!=null)
                    currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                // Does nothing until a holder exists for every page, so valueAt(position) cannot
                // run past the array.
                if (scrollTabHolders != null && scrollTabHolders.size() == fragmentList.size()) {
                    ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

                    currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()), mHeader.getHeight());
                }
            }
        };
        return result;
    }

    @Override
    protected void loadData() {
        // VIP info is needed for both vote types, while target details depend on the type. The
        // candy balance is loaded in onResume instead, so it refreshes after returning from the
        // candy screen that the vote button may open.
        getMeVipInfo();
        if (voteType == DISCUSS_VOTE_TYPE) {
            getTopicPostDetailByPostId();
        } else {
            getPersonalInfo();
        }
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getStudentPrizeAmount();
    }

    private void postDiscussVote() {
        showMiddleProgressBar(getString(R.string.vote1));
        // On success the code refreshes the weekly ranking and broadcasts the new total. It then
        // reloads the discussion, balance and VIP info, because used free votes change the next
        // cost.
        TopicRequestUtil.postDiscussVotes(mDiscuss.getId(), mVotes, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int CODE) {
                super.success(data, CODE);
                showToastSuccess("送鲜花成功~");
                page = 0;
                if (voteWeekChatFragment != null) {
                    voteWeekChatFragment.getDiscussVotesRank();
                }
                TopicEventFactory.PostMateVotesEvent event = new TopicEventFactory.PostMateVotesEvent();
                // The total is computed locally before the reload replaces mDiscuss. For example,
                // 40 existing votes plus 3 sent gives 43.
                event.setVotes(mDiscuss.getVotes() + mVotes);
                event.setId(mDiscuss.getId());
                EventBus.getDefault().post(event);
                getTopicPostDetailByPostId();
                getStudentPrizeAmount();
                getMeVipInfo();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode, Object data) {
                super.failed(errorCode, data);
                showToastError(R.string.request_fail);
                hideMiddleProgressBar();
            }
        });
    }


    private void postMateVote() {
        showMiddleProgressBar(getString(R.string.vote1));
        // Same flow as the discussion vote, but the event carries the user id. A failure shows the
        // server's text when there is some, and the generic message otherwise.
        TopicRequestUtil.postMateVotes(mUserInfo.getUserId(), mVotes, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int CODE) {
                super.success(data, CODE);
                showToastSuccess("送鲜花成功~");
                hideMiddleProgressBar();
                page = 0;
                if (voteWeekChatFragment != null) {
                    voteWeekChatFragment.getMateVotesRank();
                }
                TopicEventFactory.PostMateVotesEvent event = new TopicEventFactory.PostMateVotesEvent();
                event.setUserId(mUserInfo.getUserId());
                event.setVotes(mUserInfo.getVotes() + mVotes);
                EventBus.getDefault().post(event);
                getPersonalInfo();
                getStudentPrizeAmount();
                getMeVipInfo();
            }

            @Override
            public void failed(int errorCode, Object data) {
                super.failed(errorCode, data);
                hideMiddleProgressBar();
                if (data == null || "".equals(data.toString())) {
                    showToastError(R.string.request_fail);
                } else {
                    showToastError(data.toString());
                }
            }
        });
    }

    /**
     * Setting a title needs only the target id. No balance check is made before it.
     */
    private void setDiscussVotesChengHao() {
        showMiddleProgressBar(getString(R.string.vote1));
        TopicRequestUtil.setDiscussVotesChengHao(mDiscuss.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int CODE) {
                super.success(data, CODE);
                showToastSuccess("设置称号成功~");
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode, Object data) {
                super.failed(errorCode, data);
                showToastError(R.string.request_fail);
                hideMiddleProgressBar();
            }
        });
    }

    private void setMateVotesChengHao() {
        showMiddleProgressBar(getString(R.string.vote1));
        TopicRequestUtil.setMateVotesChengHao(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int CODE) {
                super.success(data, CODE);
                showToastSuccess("设置称号成功~");
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode, Object data) {
                super.failed(errorCode, data);
                showToastError(R.string.request_fail);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title button takes no room in the layout.
     */
    public void setChengHaoShow(boolean isShow) {
        if (isShow) {
            mChengHaoTv.setVisibility(View.VISIBLE);
        } else {
            mChengHaoTv.setVisibility(View.GONE);
        }
    }


    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            switch (view.getId()) {
                case R.id.activity_vote_tv:
                    // Blocks the vote while the balance is still unknown or below the cost, and
                    // opens the candy screen instead. A cost of 0 from free VIP votes passes once
                    // any balance is loaded.
                    if (mAmountTotal == null || mAmountTotal.getAmount() < mConsumeCandy) {
                        showToastError(R.string.vote_candy_not_enough);
                        StudyJumpManager.jumtToCandyHomeActivity(VoteActivity.this, R.string.space);
                        return;
                    }

                    if (voteType == DISCUSS_VOTE_TYPE) {
                        postDiscussVote();
                    } else {
                        postMateVote();
                    }
                    break;
                case R.id.activity_vote_chenghao_tv:
                    if (voteType == DISCUSS_VOTE_TYPE) {
                        setDiscussVotesChengHao();
                    } else {
                        setMateVotesChengHao();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the signed-in user's candy total. It saves the total, truncated to int, under a
     * per-user shared key and shows it in the balance label.
     */
    private void getStudentPrizeAmount() {
        showMiddleProgressBar(getString(R.string.vote1));
        StudyMateResquestUtil.getStudentRecordPrize(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                mAmountTotal = ((AmountTotal) data);
                if (mAmountTotal != null && getUserInfo() != null) {
                    CWSystem.setSharedInt("STUDENT_CANDY" + getUserInfo().getUserId(), (int) mAmountTotal.getAmount());
                    mMyCandyTv.setText("我的糖果数：" + (int) mAmountTotal.getAmount());
                }
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode) {
                super.failed(errorCode);
                hideMiddleProgressBar();
            }
        });
    }

    private void getMeVipInfo() {
        showMiddleProgressBar(getString(R.string.vote1));
        StudyMateResquestUtil.getMeVipInfo(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                // A new VIP state can change the price, so the cost label is recomputed right
                // away.
                mVip = (Vip) data;
                setNeedCandy();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode) {
                super.failed(errorCode);
                hideMiddleProgressBar();
            }
        });

    }

    private void setNeedCandy() {
        // All votes are paid when VIP info is missing, expired is 1 or lastVote is 0. Otherwise
        // the free allowance left is 5 minus used: with 2 used, 2 votes cost 0, and 4 votes cost
        // (4 - 3) * 10 = 10. Without VIP, 4 votes cost 40.
        if (mVip == null || mVip.getExpired() == 1 || mVip.getLastVote() == 0) {
            mConsumeCandy = mVotes * FEE_VOTES;
        } else {
            if (VIP_FREE_VOTES - mVip.getVotes() >= mVotes) {
                mConsumeCandy = 0;
            } else {
                mConsumeCandy = (mVotes - (VIP_FREE_VOTES - mVip.getVotes())) * FEE_VOTES;
            }
        }
        mConsumeCandyTv.setText(getString(R.string.vote_consume_candy, mConsumeCandy));
    }

    private void getPersonalInfo() {
        showMiddleProgressBar(getString(R.string.vote1));
        StudyMateDao.getInstance().getStudent(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                // Replaces the target with the fresh copy, whose vote count feeds later share
                // summaries and vote events.
                mUserInfo = (UserInfo) data;
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode) {
                hideMiddleProgressBar();
                super.failed(errorCode);
            }
        });
    }

    private void getTopicPostDetailByPostId() {
        showMiddleProgressBar(getString(R.string.vote1));
        TopicRequestUtil.getDiscussDetailsByDiscussId(this, mDiscuss.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int CODE) {
                super.success(data, CODE);
                // The loaded discussion replaces the current one, so a null result leaves mDiscuss
                // null for later clicks.
                mDiscuss = ((Discuss) data);
                if (mDiscuss != null) {
                }
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errorCode, Object data) {
                super.failed(errorCode, data);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * The header follows the scroll upward, clamped at mMinHeaderTranslation, while mHrl moves
     * down by a third of that for a parallax effect. For scrollY 90 the header sits at -90 and
     * mHrl at +30; with a 380 px header, scrollY 500 stops at -380.
     */
    private void scrollHeader(int scrollY) {
        float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
        mHrl.setTranslationY(-newTranslationY / 3);
    }

    /**
     * Estimates scroll distance from the first two visible children and returns 0 when fewer than
     * two exist. From position 2 onward the full header height is returned; otherwise it is the
     * first child's height minus the second child's top, so 380 and 300 give 80.
     */
    private int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        View nextView = view.getChildAt(1);
        if (nextView == null) return 0;

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = nextView.getTop();
        int height;
        if (firstVisiblePosition >= 2) {
            top = 0;
            height = mHeaderHeight;
        } else {
            height = c.getHeight();
        }
        return height - top;
    }

    /**
     * A missing theme or empty top colour gives a white title bar. Any other value goes through
     * Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
     */
    private void initHeaderBackColor() {
        String topColor;
        if (getUserInfo().getTheme() != null) {
            topColor = getUserInfo().getTheme().getTopColor();
        } else {
            topColor = "";
        }
        if (topColor == null || "".equals(topColor)) {
            setTitleBarColor(getResources().getColor(R.color.white));
        } else {
            setTitleBarColor(Color.parseColor(topColor));
        }
    }
}
