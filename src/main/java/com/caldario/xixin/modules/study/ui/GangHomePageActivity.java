/*
 * Shows one gang's home screen: a header with the gang's icon, name, level and three value bars,
 * above a list that switches between two paged lists of PK reports, one where the gang was
 * attacked and one where it attacked. init reads the MyGang from the intent, installs the
 * be-attacked adapter and starts three independent requests; loadData resets both page counters
 * and refetches both lists and the header. Each list keeps its own backing list and page counter,
 * while isBeAttack decides which adapter the single list view shows and which counter onLoadMore
 * advances. A floating copy of the switch buttons appears once the header's buttons scroll out of
 * view, and both copies share one click listener. EventBus events reload the header or the unread
 * count at once, or mark a full reload for the next resume.
 */
package com.caldario.xixin.modules.study.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.GangAttachAdapter;
import com.caldario.xixin.modules.study.adapter.GangBeAttachAdapter;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GangHomePageActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private View headView;
    private SimpleDraweeView mGangIcon;
    private TextView mGangName, mGangId;
    private TextView mGangLevel, mGangFightValue, mGangContributionValue, mGangCandyValue,
            mGangUpgrade;
    private PullRefreshListView mListView;
    private Button mBeAttackGoneBtn, mAttackGoneBtn;
    private Button mBeAttackBtn, mAttackBtn;
    private GangBeAttachAdapter mGangBeAttachAdapter;
    private GangAttachAdapter mGangAttachAdapter;
    /**
     * Backing list handed to the be-attacked adapter, so the adapter reads it directly; a page-0
     * response clears it and later pages append to it.
     */
    private List<BangPaiPkReport> mBeAttachList = new ArrayList<BangPaiPkReport>();
    private List<BangPaiPkReport> mAttachList = new ArrayList<BangPaiPkReport>();
    /**
     * True while the be-attacked adapter is shown; it picks the page counter onLoadMore advances
     * and makes a switch button for the list already shown do nothing.
     */
    private Boolean isBeAttack = true;
    /**
     * Zero-based page indexes, one per list; onLoadMore raises one before requesting, a failed
     * request lowers it again, and loadData resets both to 0.
     */
    private int mAttackPage = 0;
    private int mBeAttackPage = 0;
    private CWPopDialog dialogExplain;
    /**
     * Gang passed in the intent; while it is null the header and both lists are never requested
     * and the title falls back to a fixed text.
     */
    private MyGang myGangData;
    private String title;
    private RelativeLayout mGangExplain;
    /**
     * Last header data from getGangHome; UpdateGang reads its id, so the upgrade click does
     * nothing until a header response has arrived.
     */
    private BangPai mBangPai;
    private Bang mBang;
    private ImageView mGangLevelIcon;
    private int mBangUnread;

    /**
     * The header is inflated on its own with attachToRoot false so that findViews can add it with
     * addHeaderView; it must run before that call.
     */
    public void findHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.headview_gang_homepage, mListView,
                false);
        mGangIcon = (SimpleDraweeView) headView.findViewById(R.id.headview_gang_homepage_icon);
        mGangName = (TextView) headView.findViewById(R.id.headview_gang_homepage_name);
        mGangId = (TextView) headView.findViewById(R.id.headview_gang_homepage_id);
        mGangLevel = (TextView) headView.findViewById(R.id.activity_gang_homepage_ganglevel_tv);
        mGangFightValue = (TextView) headView.findViewById(R.id.activity_gang_fight_value_tv);
        mGangUpgrade = (TextView) headView.findViewById(R.id.activity_gang_upgrade);
        mGangContributionValue = (TextView) headView.findViewById(R.id.activity_gang_homepage_contribute_value_tv);
        mGangCandyValue = (TextView) headView.findViewById(R.id.activity_gang_homepage_candy_value);
        mGangTribute = (TextView) headView.findViewById(R.id.activity_gang_homepage_tribute_tv);
        mBeAttackBtn = (Button) headView.findViewById(R.id.activity_gang_homepage_beattack_btn);
        mAttackBtn = (Button) headView.findViewById(R.id.activity_gang_homepage_attack_btn);
        mGangExplain = (RelativeLayout) headView.findViewById(R.id.headview_gang_title_rl);
        mGangLevelIcon = (ImageView) headView.findViewById(R.id.activity_gang_homepage_ganglevel_icon);
        mFightPb = (ProgressBar) headView.findViewById(R.id.activity_gang_homepage_fight_pb);
        mContributePb = (ProgressBar) headView.findViewById(R.id.activity_gang_homepage_contribute_pb);
        mCandyPb = (ProgressBar) headView.findViewById(R.id.activity_gang_homepage_candy_pb);

        // All four header controls share clickListener, which tells them apart by view id.
        mBeAttackBtn.setOnClickListener(clickListener);
        mAttackBtn.setOnClickListener(clickListener);
        mGangUpgrade.setOnClickListener(clickListener);
        mGangTribute.setOnClickListener(clickListener);
    }

    private TextView mGangTribute;
    private LinearLayout mSwitchLLGone;
    /**
     * Natural height of the floating switch bar, measured once in findViews; onScroll uses it as
     * the threshold for showing the bar and the floating buttons use it as the jump offset.
     */
    private int scrollHeight;
    /**
     * Filled by getBangPaiById and read only by setBangMsgCount; if the unread count arrives
     * before this, no badge is shown for that response.
     */
    private Product mProductBang;

    @Override
    protected int setView() {
        return R.layout.activity_gang_homepage;
    }

    /**
     * Set by the PK-finish event and cleared in onResume after one full reload, so the reload
     * waits until the screen is visible again.
     */
    private boolean flagRefreshAll = false;

    @Override
    protected void findViews() {
        // The header has to exist before addHeaderView, so it is built first.
        findHeadView();
        mListView = (PullRefreshListView) findViewById(R.id.activity_gang_homepage_listview);
        mListView.addHeaderView(headView);
        mBeAttackGoneBtn = (Button) findViewById(R.id.activity_gang_homepage_beattack_gone_btn);
        mAttackGoneBtn = (Button) findViewById(R.id.activity_gang_homepage_attack_gone_btn);
        mSwitchLLGone = (LinearLayout) findViewById(R.id.activity_gang_homepage_switch_ll_gone);
        // Measuring with UNSPECIFIED specs yields the bar's own height even though it has not been
        // laid out yet; getMeasuredHeight would give 0 without this measure call.
        int intw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int inth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mSwitchLLGone.measure(intw, inth);
        scrollHeight = mSwitchLLGone.getMeasuredHeight();
        mBeAttackGoneBtn.setOnClickListener(clickListener);
        mAttackGoneBtn.setOnClickListener(clickListener);
    }

    /**
     * onEventMainThread is the EventBus convention for handlers that run on the main thread, so
     * these may touch views directly.
     */
    public void onEventMainThread(GangEventFactory.GangContributionCandyRefreshEvent event) {
        getGangHome();
    }

    /**
     * Only records the need; the reload itself happens in onResume.
     */
    public void onEventMainThread(GangEventFactory.GangPkFinish event) {
        flagRefreshAll = true;
    }

    public void onEventMainThread(InvitationEventFactory.BangInvitationEvent event) {
        getMyBangData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after loadData, so one event causes exactly one full reload.
        if (flagRefreshAll) {
            this.loadData();
            flagRefreshAll = false;
        }
        // Called with isInit false on every resume, so the unread badge is refreshed but the
        // notice button chosen at init is not checked again.
        getMyBangData(false);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in init; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        myGangData = (MyGang) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        // Job 4 shows the upgrade button; this assumes getBangStudent() is non-null whenever
        // myGangData is. getGangHome may hide the button again later for a gang already at level
        // 4.
        if (myGangData != null && myGangData.getBangStudent().getJob() == 4) {
            mGangUpgrade.setVisibility(View.VISIBLE);
        } else {
            mGangUpgrade.setVisibility(View.GONE);
        }

        if (myGangData != null) {
            title = myGangData.getName();
        } else {
            title = "我的帮派";
        }
        setTitleText(title);

        mGangBeAttachAdapter = new GangBeAttachAdapter(this, mBeAttachList);
        mGangAttachAdapter = new GangAttachAdapter(this, mAttachList);
        // Only loading more is enabled; onRefresh is empty, so pulling down never reloads.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
        // Matches isBeAttack's initial value of true.
        mListView.setAdapter(mGangBeAttachAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // 1. firstVisibleItem == 1
                // 1.1 positons[1] top <= scrollHeight --- visibility
                // 1.2 positons[1] top > scrollHeight --- gone
                // 2. firstVisibleItem > 1 --- visibility
                // 3. firstVisibleItem = 0 --- gone
                if ((null == absListView.getChildAt(0)) || (null == absListView.getChildAt(1))) {
                    mSwitchLLGone.setVisibility(View.GONE);
                    return;
                }
                if (firstVisibleItem == 1) {
                    if (absListView.getChildAt(1).getTop() <= scrollHeight) {
                        mSwitchLLGone.setVisibility(View.VISIBLE);
                    } else {
                        mSwitchLLGone.setVisibility(View.GONE);
                    }
                } else if (firstVisibleItem >= 2) {
                    mSwitchLLGone.setVisibility(View.VISIBLE);
                } else {
                    mSwitchLLGone.setVisibility(View.GONE);
                }
            }
        });

        mGangExplain.setOnClickListener(clickListener);

        // Marks the be-attacked buttons as selected in both button copies and resets the load-more
        // footer.
        switchTopBtn(true);
        // These three requests run independently and may finish in any order; only
        // getMyBangData(true) goes on to request the gang relationship that sets up the notice
        // button.
        getBangPaiById();
        getMyBangData(true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // Resetting the pages makes the next responses page-0 responses, which clear each list
        // before filling it.
        mAttackPage = 0;
        mBeAttackPage = 0;
        getBeAttackList();
        getAttackList();
        getGangHome();
        // These notify calls only redraw the current contents; each list response notifies again
        // when its data arrives.
        mGangAttachAdapter.notifyDataSetChanged();
        mGangBeAttachAdapter.notifyDataSetChanged();
    }

    @Override
    public void recycleResource() {

    }

    /**
     * Needs a header already loaded. On success it posts GangUpgradeEvent for other screens and
     * reloads the header so the new level and the upgrade button state are shown.
     */
    public void UpdateGang() {
        if (mBangPai != null) {
            showMiddleProgressBar(title);
            StudyRequestUtil.setBangPaiLevel(mBangPai.getId(), new BaseDao.BaseCallBack() {

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    hideMiddleProgressBar();
                    // The failure payload is cast to String, so this expects the error data to be
                    // a message text.
                    showToastError((String) data);
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    hideMiddleProgressBar();
                    showToastSuccess("帮派升级成功~");
                    GangEventFactory.GangUpgradeEvent event = new GangEventFactory.GangUpgradeEvent();
                    EventBus.getDefault().post(event);
                    getGangHome();
                }
            });
        }
    }

    /**
     * One listener serves the header buttons, the floating buttons, the title area, the upgrade
     * text and the tribute text, and chooses the action by view id.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                // The floating buttons swap the adapter and put position 2 at offset scrollHeight,
                // so the first report row lands just below the floating bar, which stays visible.
                case R.id.activity_gang_homepage_beattack_gone_btn:
                    if (!isBeAttack) {
                        mListView.setAdapter(mGangBeAttachAdapter);
                        mListView.setSelectionFromTop(2, scrollHeight);
                        isBeAttack = true;
                        switchTopBtn(true);
                    }
                    break;
                case R.id.activity_gang_homepage_attack_gone_btn:
                    if (isBeAttack) {
                        mListView.setAdapter(mGangAttachAdapter);
                        mListView.setSelectionFromTop(2, scrollHeight);
                        isBeAttack = false;
                        switchTopBtn(false);
                    }
                    break;

                case R.id.headview_gang_title_rl:
                    showDialogExplain();
                    break;

                case R.id.activity_gang_upgrade:
                    UpdateGang();
                    break;

                case R.id.activity_gang_homepage_tribute_tv:
                    StudyJumpManager.jumpToGangContribution(GangHomePageActivity.this);
                    break;

                // The header buttons keep the visible scroll position: getScrollY measures how far
                // the header has moved, and placing position 1 at the negated value lines rows up
                // where they were under the old adapter.
                case R.id.activity_gang_homepage_beattack_btn:
                    if (isBeAttack) {
                        return;
                    }
                    int scrollY = getScrollY(); // 滚动距离
                    mListView.setAdapter(mGangBeAttachAdapter);
                    mListView.setSelectionFromTop(1, -scrollY);
                    switchTopBtn(true);
                    isBeAttack = true;
                    break;
                case R.id.activity_gang_homepage_attack_btn:
                    if (!isBeAttack) {
                        return;
                    }
                    int scrollY2 = getScrollY(); // 滚动距离
                    mListView.setAdapter(mGangAttachAdapter);
                    mListView.setSelectionFromTop(1, -scrollY2);
                    isBeAttack = false;
                    switchTopBtn(false);
                    break;

                default:
                    break;
            }
        }
    };

    private ProgressBar mFightPb, mContributePb, mCandyPb;

    /**
     * Estimates the scrolled distance from the first visible child, treating every row above it as
     * that child's height; the minus 1 discounts the header. Worked case with the header first,
     * top -120 and height 300: 120 + (-1 × 300) = -180, and the header button then places position
     * 1 at 180, which is 300 - 120, exactly where it was. It returns 0 when the list has no
     * children.
     */
    public int getScrollY() {
        int scrollY = 0;
        View firstChild = mListView.getChildAt(0);
        if (firstChild != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition() - 1;
            int top = firstChild.getTop();
            scrollY = -top + firstVisiblePosition * firstChild.getHeight();
        }
        return scrollY;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Only the list on screen moves to its next page; the other list's counter is left alone.
        if (isBeAttack) {
            mBeAttackPage++;
            getBeAttackList();
        } else {
            mAttackPage++;
            getAttackList();
        }
    }

    /**
     * Keeps the header buttons and the floating buttons showing the same selection.
     */
    public void switchTopBtn(boolean flag) {
        // Passes true, the same value the list responses pass after a full page, so the new list
        // starts with loading more enabled.
        mListView.stopLoadMore(true);
        if (flag) {
            mBeAttackGoneBtn.setSelected(true);
            mAttackGoneBtn.setSelected(false);
            mBeAttackBtn.setSelected(true);
            mAttackBtn.setSelected(false);
        } else {
            mBeAttackGoneBtn.setSelected(false);
            mAttackGoneBtn.setSelected(true);
            mBeAttackBtn.setSelected(false);
            mAttackBtn.setSelected(true);
        }
    }

    /**
     * 帮派主界面获取数据
     */
    public void getGangHome() {
        // No request is made without the gang from the intent.
        if (myGangData != null) {
            showMiddleProgressBar(title);
            StudyRequestUtil.getBangPaiHome(myGangData.getId(), new BaseDao.BaseCallBack() {

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    hideMiddleProgressBar();
                }

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    hideMiddleProgressBar();
                    // Stored in a field so UpdateGang can use the gang id.
                    mBangPai = (BangPai) data;
                    if (mBangPai != null) {
                        if (!TextUtils.isEmpty(mBangPai.getHeadImg())) {
                            mGangIcon.setImageURI(Uri.parse(Utils.getPicturThumbnailUrl(mBangPai.getHeadImg(),
                                    Constants.headImageSize)));
                        } else {
                            mGangIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
                        }
                        mGangName.setText(mBangPai.getName());
                        mGangId.setText(mBangPai.getId());
                        mGangLevel.setText(StudyUtils.getGangLevel(mBangPai.getLevel()) + "级帮派");
                        // A maximum of -1 shows "Max" in place of the value pair; otherwise
                        // colorBuilder receives both numbers as strings, for example "35" and
                        // "100".
                        if (mBangPai.getMaxValue() == -1) {
                            mGangFightValue.setText("Max");
                        } else {
                            mGangFightValue.setText(StudyUtils.colorBuilder(mBangPai.getValue()
                                    + "", mBangPai.getMaxValue() + ""));
                        }
                        mFightPb.setMax(mBangPai.getMaxValue());
                        mFightPb.setProgress(mBangPai.getValue());
                        if (mBangPai.getMaxGxz() == -1) {
                            mGangContributionValue.setText("Max");
                        } else {
                            mGangContributionValue.setText(StudyUtils.colorBuilder(mBangPai
                                    .getGxz() + "", mBangPai.getMaxGxz() + ""));
                        }
                        mContributePb.setMax(mBangPai.getMaxGxz());
                        mContributePb.setProgress(mBangPai.getGxz());
                        if (mBangPai.getMaxPrize() == -1) {
                            mGangCandyValue.setText("Max");
                        } else {
                            mGangCandyValue.setText(StudyUtils.colorBuilder(mBangPai
                                            .getGxPrize() + "",
                                    mBangPai.getMaxPrize() + ""));
                        }
                        mCandyPb.setMax(mBangPai.getMaxPrize());
                        mCandyPb.setProgress(mBangPai.getGxPrize());
                        mGangLevelIcon.setImageResource(StudyUtils.getBigLevelIcon(mBangPai.getLevel()));
                        // Level 4 hides the upgrade button even if init showed it for job 4, and
                        // nothing here shows it again.
                        if (mBangPai.getLevel() == 4) {
                            mGangUpgrade.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取帮派挑战列表，即进攻
     */
    private void getAttackList() {
        if (myGangData != null) {
            showMiddleProgressBar(title);
            // The current page index goes with the request, so the server pages the attack
            // reports.
            StudyRequestUtil.getBangPaiRounds(myGangData.getId(), mAttackPage, new BaseDao.BaseCallBack() {

                @SuppressWarnings("unchecked")
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    hideMiddleProgressBar();
                    List<BangPaiPkReport> gangPk = (List<BangPaiPkReport>) data;
                    if (gangPk != null) {
                        // Page 0 replaces the list and later pages append, so a reload never
                        // duplicates rows.
                        if (mAttackPage == 0) {
                            mAttachList.clear();
                        }
                        if ((gangPk != null) && (gangPk.size() > 0)) {
                            mAttachList.addAll(gangPk);
                            // Ten items counts as a full page. Ten results keep loading more
                            // enabled; seven results, or an empty page, call stopLoadMore(false).
                            if (gangPk.size() >= 10) {
                                mListView.stopLoadMore(true);
                            } else {
                                mListView.stopLoadMore(false);
                            }
                            mGangAttachAdapter.notifyDataSetChanged();
                        } else {
                            mListView.stopLoadMore(false);
                        }
                    }
                }

                @Override
                public void failed(int errCode) {
                    super.failed(errCode);
                    hideMiddleProgressBar();
                    // Undoing the increment makes the next load-more ask for the same page again;
                    // page 0 stays at 0.
                    if (mAttackPage > 0) {
                        mAttackPage--;
                    }
                    mListView.stopLoadMore();
                }
            });
        }
    }

    /**
     * 获取帮派挑战列表，即被攻击
     */
    private void getBeAttackList() {
        if (myGangData != null) {
            showMiddleProgressBar(title);
            StudyRequestUtil.getBangPaiBeatenRounds(myGangData.getId(), mBeAttackPage,
                    new BaseDao.BaseCallBack() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void success(Object data, int requestCode) {
                            super.success(data, requestCode);
                            hideMiddleProgressBar();
                            List<BangPaiPkReport> gangPk = (List<BangPaiPkReport>) data;
                            if (gangPk != null) {
                                // Same paging as the attack list but for the be-attacked list. The
                                // footer belongs to the one list view, so this response changes it
                                // even while the attack list is on screen.
                                if (mBeAttackPage == 0) {
                                    mBeAttachList.clear();
                                }
                                if ((gangPk != null) && (gangPk.size() > 0)) {
                                    mBeAttachList.addAll(gangPk);
                                    if (gangPk.size() >= 10) {
                                        mListView.stopLoadMore(true);
                                    } else {
                                        mListView.stopLoadMore(false);
                                    }
                                    mGangBeAttachAdapter.notifyDataSetChanged();
                                } else {
                                    mListView.stopLoadMore(false);
                                }
                            }
                        }

                        @Override
                        public void failed(int errCode) {
                            super.failed(errCode);
                            hideMiddleProgressBar();
                            // Steps the page back so a retry asks for the failed page again.
                            if (mBeAttackPage > 0) {
                                mBeAttackPage--;
                            }
                            mListView.stopLoadMore();
                        }
                    });
        }
    }

    /**
     * The dialog is built once and then reused, and it is never shown while the activity is
     * finishing.
     */
    public void showDialogExplain() {
        if (!isFinishing()) {
            if (dialogExplain == null) {
                dialogExplain = new CWPopDialog(this, false, "#22000000");
                // This local headView hides the field of the same name; it holds only the dialog's
                // content.
                View headView = LayoutInflater.from(this).inflate(
                        R.layout.dialog_gang_homepage_explain, null, false);
                Button mDialogDismiss = (Button) headView.findViewById(R.id.dialgo_dismiss);
                mDialogDismiss.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialogExplain != null) {
                            dialogExplain.dismiss();
                        }
                    }
                });
                dialogExplain.setContentView(headView);
            }
            dialogExplain.showDialog(false);
        }
    }

    /**
     * Fetches the current user's gang record to get the unread count. isInit is true only from
     * init, where a record with an id also triggers the notice-button check.
     */
    private void getMyBangData(final boolean isInit) {
        showMiddleProgressBar(title);
        StudyRequestUtil.getMyBangPai(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                mBang = (Bang) data;
                if (mBang != null) {
                    mBangUnread = mBang.getUnread();
                    setBangMsgCount();
                    if (isInit) {
                        // The relationship request uses the intent's gang id, but it is started
                        // only when the user's own record has an id.
                        if (mBang.getId() != null) {
                            getBangPaiWithStudentShip();
                        }
                    }
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * 获取帮派信息
     *
     */
    private void getBangPaiWithStudentShip() {
        // Only the first relationship entry is used: if its gang has isVerify 1 the right button
        // becomes a notice button that opens the gang notice screen; otherwise its text is
        // cleared.
        if (myGangData != null) {
            showMiddleProgressBar(title);
            StudyRequestUtil.getBangPaiWithStudentShipCa(myGangData.getId(),
                    new BaseDao.BaseCallBack() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void success(Object data, int requestCode) {
                            super.success(data, requestCode);
                            hideMiddleProgressBar();
                            List<BangPaiRelationShip> bangPaiRelationShip = (List<BangPaiRelationShip>) data;
                            BangPaiRelationShip bs;
                            if ((bangPaiRelationShip != null)
                                    && (bangPaiRelationShip.size() > 0)) {
                                bs = bangPaiRelationShip.get(0);
                                if (null != bs) {
                                    BangPai bp = bs.getBang();
                                    if ((null != bp)
                                            && (bp.getIsVerify() == 1)) {
                                        setRightBtnText(R.string.notice);
                                        setRightBtnListener(new XixinOnClickListener() {

                                            @Override
                                            public void avertRepeatOnClick(View v) {
                                                StudyJumpManager.jumpToBangPaiNoti(GangHomePageActivity.this);

                                            }
                                        });
                                    } else {
                                        setRightBtnText("");
                                    }
                                }
                            }
                        }

                        @Override
                        public void failed(int errCode) {
                            super.failed(errCode);
                            hideMiddleProgressBar();
                        }
                    });
        }
    }

    /**
     * A zero count always hides the badge. A nonzero count shows it only when the loaded product
     * says the gang is verified and the user is its creator; in every other case the badge keeps
     * its current state.
     */
    private void setBangMsgCount() {
        if (mBangUnread == 0) {
            hideRightIndicateText();
        } else {
            if (mProductBang != null && mProductBang.getBang() != null &&
                    mProductBang.getBangStudent() != null) {
                if (mProductBang.getBang().getIsVerify() == 1 &&
                        mProductBang.getBangStudent().getIsCreator() == 1) {
                    showRightIndicateText();
                    setIndicateText(mBangUnread);
                }
            }
        }
    }

    /**
     * The only reader of the loaded Product is setBangMsgCount, which needs it to decide whether
     * the badge may be shown.
     */
    private void getBangPaiById() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getBangPaiById(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mProductBang = (Product) data;
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }
        });
    }
}
