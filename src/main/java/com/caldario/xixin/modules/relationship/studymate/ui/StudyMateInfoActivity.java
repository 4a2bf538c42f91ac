/*
 * Shows one user's profile page and lets the viewer act on that user. The header shows the avatar,
 * background, name, age, address, VIP and level, and the two tab fragments sit below it in a
 * ScrollableLayout inside a pull-to-refresh frame. mIntoType and isMate decide which buttons and
 * "more" menu items appear. Following, invitations, remarks, relation removal, avatar upload and
 * medal choice each go through a DAO or request util, then update local stores and post EventBus
 * events so other screens can redraw. The displayed UserInfo starts from the Intent extra and is
 * replaced by the server copy in getPersonalInfo. EventBus is registered in init and unregistered
 * in recycleResource.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.adapter.StudyMateInfoViewPagerAdapter;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.widget.LoadingHeader;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicDataUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.SchoolInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studymate.widget.ScrollableLayout;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.MedalWheelChooser;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements PtrHandler so the pull frame asks checkCanDoRefresh whether a pull may start and
 * calls onRefreshBegin when it does; the two PullRefreshListener callbacks are left empty.
 */
public class StudyMateInfoActivity extends BaseFragmentActivity implements PtrHandler,
        PullRefreshController.PullRefreshListener {

    /**
     * Created only once, inside the delayed runnable of initFragmentList, and reused if that
     * runnable finds it already set.
     */
    private StudyMateInfoViewPagerAdapter mVpAdapter;
    private StudyMateInfoFragment studyMateInfoFragment;
    private StudyMateInfoTopicsFragment studyMateInfoTopicsFragment;

    private PtrClassicFrameLayout pflRoot;
    private ScrollableLayout slRoot;
    private ViewPager mViewPager;
    private SlidingTabLayout mNavigBar;

    private ImageView mCloseIv;
    private ImageView mMoreIv;

    /**
     * Holds the two tab fragments in page order, info first and topics second, so a ViewPager
     * position is also an index into this list for pull-to-refresh and scroll syncing.
     */
    private List<ScrollayoutHolderFragment> fragmentList = new ArrayList<ScrollayoutHolderFragment>();

    /**
     * Local path of the cropped image being uploaded, or empty when no upload is pending; the
     * upload listener continues only for a matching path, and a successful modifyAvatar resets it
     * to empty.
     */
    private String mAvatarPath = "";
    /**
     * Profile being shown: first the Intent extra, then the server copy from getPersonalInfo, the
     * signed-in user's info after an edit in type 5, or the StudymateInfo returned when an
     * invitation is agreed.
     */
    private UserInfo mUserInfo;
    /**
     * Invitation passed in the Intent; its id is what sendAgreeInvitation and sendRefuseInvitation
     * send.
     */
    private Invitation mInvitation;
    private Button mChatBtn;
    private SimpleDraweeView mAvatarBgIv;
    private SimpleDraweeView mAvatarIv;
    private TextView mStudentNameTv;
    private TextView mAccountTv;
    private TextView mAddressTv;
    private TextView mJibieTv;
    private TextView mVipTv;
    /**
     * Entry in the friends list that equals mUserInfo, or null when none matches or in type 5; its
     * friendship supplies the st, mateId and value that drive the menu and the relation requests.
     */
    private StudymateInfo mStudyMateInfo;
    private ProgressBar mAttenPro;
    private RelativeLayout mRefuseLl;
    private RelativeLayout mChatLl;
    private Button mAttenBtn;
    private LinearLayout mBtnLl;
    private Button mRefuseBtn;
    private ProgressBar mRefusePro;
    private ProgressBar mPro;
    private LinearLayout mAttenLl;
    private LinearLayout mFriendsLl;
    private TextView mFriendsTipTv;
    private LinearLayout mOperateLl;
    private LinearLayout mSelfBtnLL;
    private Button mEditBtn;
    private LinearLayout mTaskLl;
    private ImageView bigCowIv;
    private Button mChengHaoBtn;
    /**
     * Public flag that this file only reads; the medal wheel opens from the title button only
     * while it is true.
     */
    public boolean isChengHao = false;
    /**
     * Built only in type 5, so it stays null for every other entry type.
     */
    public MedalWheelChooser mChooseMedalContainer;
    private TextView mSendMsgTv;
    private TextView mVisitAgainTv;
    private SimpleDraweeView meView;
    private SimpleDraweeView friendView;
    /**
     * Snapshot of RelationDao friends taken in init; it is searched with indexOf, so the match
     * depends on the equals of the list elements against a UserInfo.
     */
    private List<StudymateInfo> friends;
    /**
     * Built only outside type 5, where the "more" icon that opens it is visible; in type 5 it
     * stays null.
     */
    private BottomMenuDialog bottonChooseMenu;
    /**
     * True when mUserInfo was found in the friends list during init.
     */
    private boolean isMate;
    /**
     * Entry type from INTENT_FLAG_JUMP_TYPE, 0 when absent; this class branches on 0, 1, 2, 3, 4
     * and 5, and 5 means the page works on the signed-in user's own data.
     */
    private int mIntoType;
    private boolean isT;
    private boolean isS;
    private boolean isChat;
    /**
     * Next slot passed to bottonChooseMenu.addItem, increased after each item; studentBottomMenu
     * runs later from a network callback and continues from whatever value is current.
     */
    private int index;
    private TextView mBzTv;
    private ImageView mAttenIv;
    /**
     * Every remark in the signed-in user's local remark file; updateRemark edits it and writes the
     * whole list back.
     */
    private ArrayList<StudymateInfo> mRemarks = new ArrayList<StudymateInfo>();
    /**
     * Remark for this profile, used to pre-fill the remark dialog; stays null until a stored
     * remark is found or one is saved.
     */
    private String remarkString;

    /**
     * Supplies the layout resource for the base activity to inflate.
     */
    @Override
    protected int setView() {
        return R.layout.activity_study_mate_info1;
    }

    /**
     * Shared upload listener, registered in uploadAvatarImage and unregistered in recycleResource;
     * a finished upload becomes a remote image URL that modifyAvatar sends to the server.
     */
    private AliFileManager.AliUploadFileListener aliUploadFileListener = new AliFileManager.AliUploadFileListener() {
        @Override
        public void success(String path, String url) {
            super.success(path, url);
            // Callbacks for any path other than the pending avatar are ignored, so only this
            // page's upload goes on to modifyAvatar.
            if (mAvatarPath.equals(path)) {
                String aliUrl = AliFileManager.getInstance().getAliFileImgUrl(url);
                modifyAvatar(aliUrl);
            }
        }

        // Hides the middle progress bar and shows an error toast.
        @Override
        public void failed(String path, Exception e) {
            super.failed(path, e);
            hideMiddleProgressBar();
            showToastAlert("设置头像失败...");
        }

        @Override
        public void progress(String path, long progress, long total) {
            super.progress(path, progress, total);
        }
    };

    /**
     * In type 5 the background is reloaded from the signed-in user's backImg as a 520x520
     * thumbnail at quality 80; a null backImg gives an empty Uri.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyBgEvent event) {
        if (mIntoType == 5) {
            mAvatarBgIv.setImageURI(Uri.parse(getUserInfo().getBackImg() != null ? Utils.getAliThumbnailUrl(
                    getUserInfo().getBackImg(), new ImageSize(520, 520),
                    80) : ""));
        }
    }

    /**
     * Reached after the personal-info editor posts its event.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        // In mode 5, after an info edit, the local copy is replaced by the logged-in user's info
        // before the text rows are redrawn.
        if (mIntoType == 5) {
            mUserInfo = getUserInfo();
            refreshBaseInfoUi();
        }
    }

    /**
     * In type 5 reloads the avatar at 320x320, quality 50; modifyAvatar posts this same event, so
     * this page also redraws its own avatar after an upload succeeds.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyAvatarEvent event) {
        if (mIntoType == 5) {
            mAvatarIv.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? Utils.getAliThumbnailUrl(
                    getUserInfo().getAvatar(), new ImageSize(320, 320),
                    50) : ""));
        }
    }

    /**
     * A pull starts only when slRoot exists and reports it can pull to refresh, and the pull
     * library's default check also finds the content can be pulled down; otherwise it returns
     * false.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return (slRoot != null && slRoot.isCanPullToRefresh()) ? PtrDefaultHandler.checkContentCanBePulledDown(frame,
                content, header) : false;
    }

    /**
     * Forwards the refresh to the fragment of the current page; the size checks keep
     * getCurrentItem inside fragmentList, and refreshComplete is public so the header can be
     * closed afterwards.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (fragmentList != null && fragmentList.size() > 0 && mViewPager != null
                && fragmentList.size() > mViewPager.getCurrentItem()) {
            fragmentList.get(mViewPager.getCurrentItem()).pullToRefresh();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Binds every view and sets up the pull frame; setPtrHandler(this) links the frame to
     * checkCanDoRefresh and onRefreshBegin, so initEvent and init must run after this method has
     * filled the fields.
     */
    @Override
    protected void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.activity_study_mate_info_viewpager);
        mNavigBar = (SlidingTabLayout) findViewById(R.id.activity_study_mate_info_navig_tab);
        pflRoot = (PtrClassicFrameLayout) findViewById(R.id.activity_study_mate_info_pfl_root);
        slRoot = (ScrollableLayout) findViewById(R.id.activity_study_mate_info_sl_root);
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.activity_study_mate_avatar_iv);
        mAvatarBgIv = (SimpleDraweeView) findViewById(R.id.activity_study_mate_avatar_bg_iv);
        bigCowIv = (ImageView) findViewById(R.id.activity_study_mate_bigcow_iv);
        mCloseIv = (ImageView) findViewById(R.id.activity_study_mate_close_iv);
        mMoreIv = (ImageView) findViewById(R.id.activity_study_mate_more_iv);
        mBzTv = (TextView) findViewById(R.id.fragment_study_mate_bz_tv);
        mFriendsLl = (LinearLayout) findViewById(R.id.activity_study_mate_friends_ll);
        mFriendsTipTv = (TextView) findViewById(R.id.activity_study_mate_friends_tip_tv);
        mSendMsgTv = (TextView) findViewById(R.id.send_msg);
        mVisitAgainTv = (TextView) findViewById(R.id.visit_agin);
        meView = (SimpleDraweeView) findViewById(R.id.me_icon);
        friendView = (SimpleDraweeView) findViewById(R.id.studymate_icon);
        mAddressTv = (TextView) findViewById(R.id.fragment_study_mate_address_tv);
        mStudentNameTv = (TextView) findViewById(R.id.fragment_study_mate_name_tv);
        mJibieTv = (TextView) findViewById(R.id.fragment_study_mate_jibie_tv);
        mAccountTv = (TextView) findViewById(R.id.fragment_study_mate_account_tv);
        mVipTv = (TextView) findViewById(R.id.fragment_study_mate_vip_tv);

        mChatBtn = (Button) findViewById(R.id.activity_study_mate_btn);

        mAttenBtn = (Button) findViewById(R.id.activity_study_mate_atten_btn);
        mAttenIv = (ImageView) findViewById(R.id.activity_study_mate_atten_iv);
        mAttenLl = (LinearLayout) findViewById(R.id.activity_study_mate_atten_ll);

        mTaskLl = (LinearLayout) findViewById(R.id.activity_study_mate_task_ll);

        mBtnLl = (LinearLayout) findViewById(R.id.activity_study_mate_btn_ll);
        mRefuseBtn = (Button) findViewById(R.id.activity_study_mate_refuse_btn);
        mEditBtn = (Button) findViewById(R.id.activity_study_mate_edit_btn);
        mRefuseLl = (RelativeLayout) findViewById(R.id.activity_study_mate_refuse_ll);
        mChatLl = (RelativeLayout) findViewById(R.id.activity_study_mate_chat_ll);
        mPro = (ProgressBar) findViewById(R.id.activity_study_mate_pro);
        mRefusePro = (ProgressBar) findViewById(R.id.activity_study_mate_refuse_pro);
        mAttenPro = (ProgressBar) findViewById(R.id.activity_study_mate_atten_pro);
        // Same view id as mBtnLl, so both fields point at one layout; it starts visible here and
        // refreshBtn may later hide it through mBtnLl.
        mOperateLl = (LinearLayout) findViewById(R.id.activity_study_mate_btn_ll);
        mOperateLl.setVisibility(View.VISIBLE);
        mSelfBtnLL = (LinearLayout) findViewById(R.id.activity_study_mate_my_btn);
        mChengHaoBtn = (Button) findViewById(R.id.activity_study_mate_chenghao_btn);

        // The LoadingHeader is both the header view and a UI handler, so it is drawn as the header
        // and also receives the pull state changes.
        LoadingHeader header = new LoadingHeader(this);
        pflRoot.setEnabledNextPtrAtOnce(true);
        pflRoot.setLastUpdateTimeRelateObject(this);
        pflRoot.setPtrHandler(this);
        pflRoot.setKeepHeaderWhenRefresh(true);
        pflRoot.setHeaderView(header);
        pflRoot.addPtrUIHandler(header);
        // Stops a horizontal drag, such as a tab swipe in the ViewPager, from being taken as a
        // pull.
        pflRoot.disableWhenHorizontalMove(true);

    }

    /**
     * Gives each clickable view its own MyOnClickListener, which picks the action by view id.
     */
    @Override
    protected void initEvent() {
        mTaskLl.setOnClickListener(new MyOnClickListener());
        mCloseIv.setOnClickListener(new MyOnClickListener());
        mMoreIv.setOnClickListener(new MyOnClickListener());
        mSendMsgTv.setOnClickListener(new MyOnClickListener());
        mVisitAgainTv.setOnClickListener(new MyOnClickListener());
        mAvatarIv.setOnClickListener(new MyOnClickListener());
        mAvatarBgIv.setOnClickListener(new MyOnClickListener());
        mChatBtn.setOnClickListener(new MyOnClickListener());
        mAttenLl.setOnClickListener(new MyOnClickListener());
        mRefuseBtn.setOnClickListener(new MyOnClickListener());
        mEditBtn.setOnClickListener(new MyOnClickListener());
        mChengHaoBtn.setOnClickListener(new MyOnClickListener());

        // While slRoot is not scrolled to its maximum, each holder fragment in fragmentList is
        // told to scroll to its top, so the page content never stays scrolled below a header that
        // is showing.
        slRoot.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY < maxY && fragmentList != null && !fragmentList.isEmpty()) {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        if (fragmentList.get(i) != null && fragmentList.get(i) instanceof ScrollayoutHolderFragment) {
                            fragmentList.get(i).scrollTop();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the info fragment from mUserInfo and mIntoType and the topics fragment from mUserInfo
     * alone, using the Intent copy of the user because getPersonalInfo has not yet answered.
     */
    private void initFragmentList() {
        studyMateInfoFragment = StudyMateInfoFragment.newInstance(mUserInfo, mIntoType);
        studyMateInfoTopicsFragment = StudyMateInfoTopicsFragment.newInstance(mUserInfo);

        fragmentList.add(studyMateInfoFragment);
        fragmentList.add(studyMateInfoTopicsFragment);

        // The adapter, tab bar and scroll helper are wired 100 ms later on a Handler of the
        // calling thread; until then the pager has no adapter and onRefreshBegin still finds the
        // fragments in the list.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mVpAdapter == null) {
                    mVpAdapter = new StudyMateInfoViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                }
                mViewPager.setAdapter(mVpAdapter);
                // With only two pages, a limit of 2 keeps both fragments alive while tabs are
                // switched.
                mViewPager.setOffscreenPageLimit(2);

                // The listener is set before setViewPager; its three callbacks do nothing.
                mNavigBar.setOnPageChangeListener(getViewPagerPageChangeListener());
                mNavigBar.setViewPager(mViewPager);

                if (fragmentList != null && !fragmentList.isEmpty()) {
                    // Hands the pager and the fragment list to the ScrollableLayout helper, so it
                    // is only done when the list has fragments.
                    slRoot.getHelper().setFragmentAndViewPager(mViewPager, fragmentList);
                }
            }
        }, 100);
    }

    /**
     * Reads the Intent extras, builds the tabs, registers for EventBus (the onEventMainThread
     * methods run on the main thread) and prepares either the medal chooser in type 5 or the
     * "more" menu otherwise.
     */
    @Override
    protected void init() {
        mUserInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
        mIntoType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 0);
        mInvitation = (Invitation) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        // REMIND decides whether deleteMateRequest sets RESULT_OK before finishing.
        isChat = getIntent().getBooleanExtra("REMIND", false);
        initFragmentList();
        EventBus.getDefault().register(this);
        hideTitleBar();
        // Type 5 hides the "more" icon, so the bottom menu is never built or shown there.
        if (mIntoType == 5) {
            mMoreIv.setVisibility(View.GONE);
            mChooseMedalContainer = new MedalWheelChooser(StudyMateInfoActivity.this);
            mChooseMedalContainer.setCallback(new MChosseMedalCallBack());
        } else {
            mMoreIv.setVisibility(View.VISIBLE);
            friends = RelationDao.getInstance().getFriends();
            // Uses equals, so a friend entry counts as this user when its equals accepts the given
            // UserInfo; -1 means not a friend.
            int i = friends.indexOf(mUserInfo);
            if (i > -1) {
                isMate = true;
                mStudyMateInfo = friends.get(i);
            } else {
                isMate = false;
            }
            if (isMate) {
                updateRemarkTv();
            }
            bottonChooseMenu = new BottomMenuDialog(this);
            bottonChooseMenu.setCanceledOnTouchOutside(true);
            index = 0;
            // Menu items are built now unless the friend entry has st 2; for st 2 the items wait
            // for getMateCses. Example: st 1 adds remark, dismiss relation, report and cancel in
            // slots 0 to 3; a non-friend gets only report and cancel in slots 0 and 1.
            if (mStudyMateInfo == null || mStudyMateInfo.getFriendship().getSt() != 2) {

                // The null check comes first because mStudyMateInfo is null for non-friends, which
                // reach this branch through the outer condition.
                if (mStudyMateInfo != null && mStudyMateInfo.getFriendship().getSt() == 1) {
                    bottonChooseMenu.addItem(index, getString(R.string.set_beizhu), new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            showSetBzDialog();
                        }
                    });
                    index++;

                    bottonChooseMenu.addItem(index, getString(R.string.dimiss_st_relation), new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            // The st passed here is 1 in this branch, so showDeleteStDialog shows
                            // its general message.
                            showDeleteStDialog(mStudyMateInfo.getFriendship().getSt());
                        }
                    });
                    index++;

                } else if (isMate) {
                    bottonChooseMenu.addItem(index, getString(R.string.set_beizhu), new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            showSetBzDialog();
                        }
                    });
                    index++;

                    bottonChooseMenu.addItem(index, getString(R.string.dimiss_study_mate_relation),
                            new XixinOnClickListener() {
                                @Override
                                public void avertRepeatOnClick(View v) {
                                    showDeleteMateDialog();
                                }
                            });
                    index++;
                }
                // Report is added in every branch, after any relation items.
                bottonChooseMenu.addItem(index, getString(R.string.reprot), new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        TopicJumpManager.jumpToReportAndComplaintActivity(StudyMateInfoActivity.this,
                                mUserInfo.getUserId());
                        bottonChooseMenu.hide();
                    }
                });

                index++;
                bottonChooseMenu.addItem(index, getString(R.string.cancel), new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        bottonChooseMenu.dismiss();
                    }
                });

            } else {
                // For st 2 the menu stays empty until the request succeeds; a failure or a null
                // Mate adds nothing, so the "more" menu then opens with no items.
                getMateCses();
            }
        }
    }

    /**
     * Adds the menu items for a friend entry with st 2. Example: canCs 1 gives remark, dismiss,
     * graduate, report and cancel in slots 0 to 4; any other value leaves out graduate, giving
     * four items.
     */
    private void studentBottomMenu(int canCs) {
        bottonChooseMenu.addItem(index, getString(R.string.set_beizhu), new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                showSetBzDialog();
            }
        });
        index++;
        // Only canCs 1 adds the graduation item; any other value gives the plain dismiss path.
        if (canCs == 1) {
            bottonChooseMenu.addItem(index, getString(R.string.dimiss_st_relation), new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    showDeleteStDialog(mStudyMateInfo.getFriendship().getSt());
                }
            });
            index++;
            bottonChooseMenu.addItem(index, getString(R.string.cs_relation), new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Graduation needs a friendship value of at least 10000: 10000 opens the
                    // confirm dialog, 9999 only shows an error toast.
                    if (mStudyMateInfo.getFriendship().getValue() >= 10000) {
                        showDeleteCsDialog();
                    } else {
                        showToastError("聊天亲密值需达到1W，才可以出师");
                    }
                }
            });
            index++;
        } else {
            bottonChooseMenu.addItem(index, getString(R.string.dimiss_st_relation), new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    showDeleteStDialog(mStudyMateInfo.getFriendship().getSt());
                }
            });
            index++;
        }
        bottonChooseMenu.addItem(index, getString(R.string.reprot), new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                TopicJumpManager.jumpToReportAndComplaintActivity(StudyMateInfoActivity.this, mUserInfo.getUserId());
                bottonChooseMenu.hide();
            }
        });
        index++;
        bottonChooseMenu.addItem(index, getString(R.string.cancel), new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                bottonChooseMenu.dismiss();
            }
        });
    }

    /**
     * Asks the server for fresh data while drawing the header images at once from the Intent copy,
     * so the header is not blank while waiting.
     */
    @Override
    protected void loadData() {
        // Needs mUserInfo already set by init; with a null user no request is made and only the
        // avatar step runs.
        getPersonalInfo();
        refreshAvatarUI();
        index = 0;
    }

    /**
     * Reads the stored remark list for the signed-in user; the UI work is posted with
     * runOnUiThread because the read callback is not assumed to run on the main thread.
     */
    private void updateRemarkTv() {
        TopicDataUtils.readLocalData(TopicConstants.getMyRemarkPath(getUserInfo().getUserId()),
                new TopicDataUtils.ReadCallBack<List<StudymateInfo>>() {
                    @Override
                    public void readSuccess(final List<StudymateInfo> s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRemarks.clear();
                                mRemarks.addAll(s);
                                // Only an entry equal to mUserInfo sets the label; with no entry
                                // the label and remarkString stay as they were.
                                if (mRemarks != null && mRemarks.size() > 0 && mRemarks.contains(mUserInfo)) {
                                    int i = mRemarks.indexOf(mUserInfo);
                                    remarkString = mRemarks.get(i).getRemark();
                                    // An empty remark hides the label; otherwise it is shown in
                                    // brackets, so "Tom" appears as "(Tom)".
                                    if ("".equals(remarkString)) {
                                        mBzTv.setVisibility(View.GONE);
                                    } else {
                                        mBzTv.setText("(" + remarkString + ")");
                                        mBzTv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Ends the pull animation; called from outside, since this class only starts refreshes.
     */
    public void refreshComplete() {
        if (pflRoot != null) {
            pflRoot.refreshComplete();
        }
    }

    /**
     * Draws background, badge and avatar from mUserInfo; also used after a failed avatar change to
     * put back the previous avatar.
     */
    private void refreshAvatarUI() {
        if (mUserInfo != null && mUserInfo.getBackImg() != null && !"".equals(mUserInfo.getBackImg())) {
            mAvatarBgIv.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(mUserInfo.getBackImg(), new ImageSize(800,
                    400), 80)));
        } else {
            // No background URL keeps the default image, set as a background rather than an image.
            mAvatarBgIv.setBackgroundResource(R.mipmap.zl_bg);
        }
        if (mUserInfo != null && mUserInfo.getBigcow() == 1) {
            bigCowIv.setVisibility(View.VISIBLE);
        } else {
            bigCowIv.setVisibility(View.GONE);
        }
        if (mUserInfo != null && mUserInfo.getAvatar() != null && !"".equals(mUserInfo.getAvatar())) {
            mAvatarIv.setImageURI(Uri.parse(Utils.getAliThumbnailUrl(mUserInfo.getAvatar(), new ImageSize(400, 400),
                    80)));
            mAvatarIv.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            // Outside type 5 a missing avatar leaves the view as it was.
            if (mIntoType == 5) {
                mAvatarIv.setImageResource(R.mipmap.tx);
                mAvatarIv.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Shows the panel with the signed-in user's and this user's avatars at 150x150, quality 50; a
     * null avatar gives an empty Uri.
     */
    public void setFriendLlVisibility() {
        mFriendsLl.setVisibility(View.VISIBLE);
        meView.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? Utils.getAliThumbnailUrl(getUserInfo()
                .getAvatar(), new ImageSize(150, 150), 50) : ""));
        friendView.setImageURI(Uri.parse(mUserInfo.getAvatar() != null ? Utils.getAliThumbnailUrl(mUserInfo.getAvatar(),
                new ImageSize(150, 150), 50) : ""));
    }

    /**
     * Assigning a StudymateInfo to the UserInfo field compiles only because StudymateInfo is
     * assignable to UserInfo.
     */
    public void setmCurrentUserInfo(StudymateInfo user) {
        this.mUserInfo = user;
    }

    /**
     * Undoes the EventBus registration from init and the upload listener registration from
     * uploadAvatarImage.
     */
    @Override
    public void recycleResource() {
        EventBus.getDefault().unregister(this);
        AliFileManager.getInstance().unRegisteUploadFillListener(aliUploadFileListener);
    }

    /**
     * Fills the name, the sex, birth date, age and id line, the address with school, the VIP label
     * and the level label from mUserInfo.
     */
    private void refreshBaseInfoUi() {
        mStudentNameTv.setText(mUserInfo.getUserName());
        // Birthday is stored in seconds; multiplying by the long literal 1000l turns it into
        // milliseconds with long arithmetic, so the product cannot overflow an int.
        int age = getAge(new Date(mUserInfo.getBirthday() * 1000l));
        int sex = mUserInfo.getSex();
        String info;
        // Sex 0 picks the first label and any other value the second.
        if (sex == 0) {
            info = "女  ";
        } else {
            info = "男  ";
        }
        final String agee;
        // Example: a birthday of 1000000000 seconds gives the formatted date of that instant and,
        // in a year when that day has passed, an age of now's year minus 2001.
        agee = StringFomat.formatAlbumDate(mUserInfo.getBirthday() * 1000l) + " （" + age + "岁）  ";
        mAccountTv.setText(info + agee + mUserInfo.getUserId());
        final String nowaddress = mUserInfo.getAreaCode();
        String nowAddress = null;
        if (nowaddress != null) {
            nowAddress = nowaddress.trim();
        }
        final String address;
        // An area code is looked up only when it has more than one character after trimming and
        // address.db in the app files directory exists and is non-empty; otherwise the address is
        // empty.
        if (nowAddress != null && nowAddress.length() > 1) {
            File file = new File(getFilesDir(), "address.db");
            if (file.exists() && file.length() > 0) {
                address = Utils.getAddress("" + file, nowAddress);
            } else {
                address = "";
            }
        } else {
            address = "";
        }
        SchoolInfo sc = mUserInfo.getSchool();
        String NowAddress = address;
        // The school name is added after two spaces; with no school only the address, possibly
        // empty, is shown.
        if (sc != null && sc.getName() != null) {
            NowAddress += "  " + sc.getName();
        }

        mAddressTv.setText(NowAddress);

        // VIP is shown for any expired value other than 1, as "VIP" plus the level, e.g. "VIP3".
        if (mUserInfo.getVip() != null && mUserInfo.getVip().getExpired() != 1) {
            mVipTv.setVisibility(View.VISIBLE);
            mVipTv.setText("VIP" + mUserInfo.getVip().getLevel());
        } else {
            mVipTv.setVisibility(View.GONE);
        }

        // A topic level of 0 or less hides the label; level 3 shows "LV3" with the background
        // TopicUtils gives for 3.
        if (mUserInfo != null && mUserInfo.getTopic() != null && mUserInfo.getTopic().getLevel() > 0) {
            mJibieTv.setVisibility(View.VISIBLE);
            mJibieTv.setText("LV" + mUserInfo.getTopic().getLevel());
            mJibieTv.setBackgroundResource(TopicUtils.getBackColor(mUserInfo.getTopic().getLevel()));
        } else {
            mJibieTv.setVisibility(View.GONE);
        }
    }

    /**
     * Type 5 shows only the self buttons; other types show follow state, then pick the main button
     * from isMate and the entry type.
     */
    private void refreshBtn() {
        if (mIntoType == 5) {
            mAttenLl.setVisibility(View.GONE);
            mRefuseLl.setVisibility(View.GONE);
            mTaskLl.setVisibility(View.GONE);
            mChatLl.setVisibility(View.GONE);
            mSelfBtnLL.setVisibility(View.VISIBLE);
        } else {
            // A non-null fan record means the viewer already follows; status 0 shows the cancel
            // text and any other status the mutual text.
            Fans f = mUserInfo.getMyFan();
            if (f != null) {
                if (f.getStatus() == 0) {
                    mAttenBtn.setText(getString(R.string.atten_cancel_btn));
                } else {
                    mAttenBtn.setText(getString(R.string.atten_d_btn));
                }
                mAttenIv.setSelected(true);
            } else {
                mAttenIv.setSelected(false);
                mAttenBtn.setText(getString(R.string.atten_btn));
            }

            mAttenLl.setVisibility(View.VISIBLE);
            // Friends get the task row and a chat button, except that type 1 with a pending entry
            // (st 0) turns the button into agree with a refuse button beside it.
            if (isMate) {
                mTaskLl.setVisibility(View.VISIBLE);
                mChatBtn.setText(R.string.start_chat);
                if (mIntoType == 1) {
                    if (mStudyMateInfo != null && mStudyMateInfo.getSt() == 0) {
                        mBtnLl.setVisibility(View.VISIBLE);
                        mChatBtn.setText(R.string.agree);
                        mRefuseLl.setVisibility(View.VISIBLE);
                        mTaskLl.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-friends: types 2 and 3 hide the buttons, type 1 shows agree and refuse,
                // types 0 and 4 show the task row and add-mate button; type 5 never gets here.
                if (mIntoType == 2 || mIntoType == 3) {
                    mBtnLl.setVisibility(View.GONE);
                } else if (mIntoType == 1) {
                    mBtnLl.setVisibility(View.VISIBLE);
                    mChatBtn.setText(R.string.agree);
                    mRefuseLl.setVisibility(View.VISIBLE);
                } else if (mIntoType == 0 || mIntoType == 4) {
                    mTaskLl.setVisibility(View.VISIBLE);
                    mBtnLl.setVisibility(View.VISIBLE);
                    mChatBtn.setText(R.string.add_mate);
                }
            }

        }

    }

    /**
     * Whole years between dateOfBirth and now; null or a future date gives 0.
     */
    private int getAge(Date dateOfBirth) {
        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (dateOfBirth != null) {
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            // A future birthday returns 0 instead of a negative age.
            if (born.after(now)) {
                return age;
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            // Takes one off when this year's day of the year has not reached the birthday's.
            // Example: born on day 200 of 2000, on day 150 of 2024 gives 24 minus 1, so 23.
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age -= 1;
            }
        }
        return age;
    }

    /**
     * Request 2 is the album pick started from the avatar tap, request 3 the crop started by
     * cropImage; a result with no data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 2) {
                String path = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                cropImage(path);
            } else if (requestCode == 3) {
                mAvatarPath = data.getStringExtra("cropedImagePath");
                mAvatarIv.setBackgroundResource(R.mipmap.avatar_default);
                mAvatarIv.setImageURI(Uri.parse("file://" + mAvatarPath));
                setLoadingVisibility();
                uploadAvatarImage();
            }
        }
    }

    /**
     * Uses request code 3 so the cropped path comes back to the second branch of onActivityResult.
     */
    public void cropImage(String path) {
        ActivityJumpManager.cropImage(this, R.string.space, path, 3);
    }

    /**
     * Starts the upload to the head image folder and registers the shared listener that carries
     * the result on to modifyAvatar.
     */
    private void uploadAvatarImage() {
        AliFileManager.getInstance().uploadFile(mAvatarPath, AliFileManager.getAliFileHeadImagePath());
        AliFileManager.getInstance().registUploadFillListener(aliUploadFileListener);
    }

    /**
     * Saves the uploaded URL as the signed-in user's avatar.
     */
    private void modifyAvatar(final String avatarPath) {
        StudyMateResquestUtil.modifyAvatar(avatarPath, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                setLoadingGone();
                PersonInfoEventFactory.DealModifyAvatarEvent event = new PersonInfoEventFactory.DealModifyAvatarEvent();
                // The cached signed-in user is changed and stored before the event goes out, so
                // handlers that read getUserInfo see the new avatar.
                getUserInfo().setAvatar(avatarPath);
                getXiXinApplication().setUserInfoStore(getUserInfo());
                EventBus.getDefault().post(event);
                // Clears the pending path so later upload callbacks no longer match.
                mAvatarPath = "";
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                // On failure the avatar is redrawn from mUserInfo, dropping the local preview.
                setLoadingGone();
                refreshAvatarUI();
                showToastAlert(R.string.request_fail);
            }
        });
    }

    /**
     * Confirm dialog for graduation; the request is sent only when a friend entry exists.
     */
    private void showDeleteCsDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cs, null);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.confirm_cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mStudyMateInfo != null) {
                    delCs();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Remark dialog pre-filled with the current remark with the cursor at its end; a null remark
     * shows an empty field.
     */
    private void showSetBzDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_bz, null);
        final EditText editText = (EditText) view.findViewById(R.id.bz_tv);
        // Passing a null remark to setText gives an empty field, so a first remark starts blank.
        editText.setText(remarkString);
        editText.setSelection(editText.getText().length());
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateRemark(editText.getText().toString());
                bottonChooseMenu.hide();
            }
        });
        dialog.show();
    }

    /**
     * Type 2 picks the alternate message; every other type, including 1, picks the general one.
     */
    private void showDeleteStDialog(int type) {
        final CWDialog dialog = new CWDialog(this, false, false);
        if (type == 2) {
            dialog.setMessage(R.string.delete_st_tip1);
        } else {
            dialog.setMessage(R.string.delete_st_tip);
        }
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mStudyMateInfo != null) {
                    delst();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDeleteMateDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        dialog.setMessage(R.string.delete_mate_tip);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mStudyMateInfo != null) {
                    deleteMateRequest();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes the menu, then removes the mate relation by mate id and user id.
     */
    private void deleteMateRequest() {
        bottonChooseMenu.hide();
        StudyMateDao.getInstance().delStudyMate(mStudyMateInfo.getFriendship().getMateId(), mStudyMateInfo.getUserId(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        super.success(data);
                        showToastSuccess(getString(R.string.del_success));
                        // Also deletes the chat session of type 6 with this user so it does not
                        // remain after the relation is gone.
                        SessionDao.deleteSessionByUidAndSessionType(mStudyMateInfo.getUserId(), 6, null);
                        // Only when opened with REMIND true does the caller get RESULT_OK.
                        if (isChat) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }

                    @Override
                    public void failed(int errCode) {
                        super.failed(errCode);
                        showToastSuccess(getString(R.string.del_fail));
                    }
                });
    }

    /**
     * Removes the relation by mate id; on success the local copies are updated before the event is
     * posted and the page closes.
     */
    private void delst() {
        bottonChooseMenu.hide();
        StudyMateResquestUtil.delSt(mStudyMateInfo.getFriendship().getMateId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess("解除成功");
                // Sets st to 0 in the friend entry, stores its other-info bytes in RelationDao
                // group 3 and resets the in-memory friendship, so every local copy agrees before
                // RefreshFriendStEvent is posted.
                mStudyMateInfo.getFriendship().setSt(0);
                RelationDao.getInstance().updateGroupDetailOtherInfo(3, mStudyMateInfo.getUserId(),
                        mStudyMateInfo.getOtherInfoBytes(), null);
                StudyMateDao.getInstance().updateMemoryFriendShipSt(mStudyMateInfo.getFriendship().getMateId(), 0);
                RelationEventFactory.RefreshFriendStEvent event = new RelationEventFactory.RefreshFriendStEvent();
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                String s = "解除师徒关系失败" + (data != null ? data.toString() : "");
                showToastSuccess(s);
            }
        });
    }

    /**
     * Graduation request; on success it updates st 0 the same way as delst, then closes the page.
     */
    private void delCs() {
        bottonChooseMenu.hide();
        StudyMateResquestUtil.stPrizesCs(mStudyMateInfo.getFriendship().getMateId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess("徒弟出师成功！");
                mStudyMateInfo.getFriendship().setSt(0);
                RelationDao.getInstance().updateGroupDetailOtherInfo(3, mStudyMateInfo.getUserId(),
                        mStudyMateInfo.getOtherInfoBytes(), null);
                // Here the mate id is turned into a String before updateMemoryFriendShipSt.
                StudyMateDao.getInstance().updateMemoryFriendShipSt("" + mStudyMateInfo.getFriendship().getMateId(), 0);
                RelationEventFactory.RefreshFriendStEvent event = new RelationEventFactory.RefreshFriendStEvent();
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                String s = "徒弟出师失败" + (data != null ? data.toString() : "");
                showToastSuccess(s);
            }
        });
    }

    /**
     * Formats seconds as minutes and seconds without zero padding: 125 gives 2'5'' and 45 gives
     * 45''.
     */
    private String transferTimeString(long voiceLength) {
        int m = (int) voiceLength;
        String s = null;

        if (m / 60 > 0) {
            s = m / 60 + "'" + (m % 60) + "''";
        } else {
            s = m + "''";
        }
        return s;
    }

    /**
     * Fetches the graduation state for this user and, on a non-null Mate, fills the menu with
     * studentBottomMenu; a failure adds nothing.
     */
    private void getMateCses() {
        StudyMateResquestUtil.getMateCses(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                Mate mate = (Mate) data;
                if (mate != null) {
                    studentBottomMenu(mate.getCanCs());
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Fetches the latest profile; on success it syncs VIP and medal changes, replaces mUserInfo,
     * stores it in RelationDao, posts UpdateUserInfoEvent and redraws on the main thread.
     */
    private void getPersonalInfo() {
        if (mUserInfo != null) {
            StudyMateDao.getInstance().getStudent(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    super.success(data);
                    UserInfo us = (UserInfo) data;
                    if (data != null) {
                        // The two sync calls compare the new data with the old mUserInfo, so they
                        // must run before the assignment below; after it both sides would be the
                        // same object and no change would be found.
                        updateUserInfoVipDb(us);
                        updateUserInfoMedalDb(us);
                        mUserInfo = us;
                        RelationDao.getInstance().updateUserInfo(mUserInfo, null);
                        RelationEventFactory.UpdateUserInfoEvent updateUserInfoEvent = new RelationEventFactory.UpdateUserInfoEvent();
                        updateUserInfoEvent.setUserInfo(mUserInfo);
                        EventBus.getDefault().post(updateUserInfoEvent);
                        CWLog.i("refreshUserInfo", mUserInfo.getUserName() + "getStudent");
                        // The callback is not assumed to be on the main thread, so the redraw is
                        // posted with runOnUiThread.
                        StudyMateInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUI();
                            }
                        });

                    }
                }

                @Override
                public void failed(int errCode) {
                    showToastAlert(R.string.request_fail);
                    super.failed(errCode);
                }
            });
        }
    }

    /**
     * Redraws the header images, the buttons and the text rows from the current mUserInfo.
     */
    private void refreshUI() {
        refreshAvatarUI();
        refreshBtn();
        refreshBaseInfoUi();
    }

    /**
     * Runs only when both old and new VIP exist, their levels differ and a friendship exists.
     * Example: level 2 to 3 sets vipLv 3, stores it, updates memory and posts
     * RefreshFriendVipEvent.
     */
    private void updateUserInfoVipDb(UserInfo us) {
        if (us.getVip() != null && mUserInfo.getVip() != null && us.getVip().getLevel() != mUserInfo.getVip().getLevel()
                && mStudyMateInfo != null && mStudyMateInfo.getFriendship() != null) {
            mStudyMateInfo.getFriendship().setVipLv(us.getVip().getLevel());
            RelationDao.getInstance().updateGroupDetailOtherInfo(3, mUserInfo.getUserId(),
                    mStudyMateInfo.getOtherInfoBytes(), null);
            StudyMateDao.getInstance().updateMemoryVip(us);
            RelationEventFactory.RefreshFriendVipEvent event = new RelationEventFactory.RefreshFriendVipEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Runs only when both medal names are non-null, differ and a friendship exists; then the new
     * medal is stored in the friendship, RelationDao and memory, and RefreshFriendMedalEvent is
     * posted.
     */
    private void updateUserInfoMedalDb(UserInfo us) {
        if (us.getMedal() != null && mUserInfo.getMedal() != null && us.getMedal().getName() != null
                && mUserInfo.getMedal().getName() != null && !us.getMedal().getName().equals(mUserInfo.getMedal().getName())
                && mStudyMateInfo != null && mStudyMateInfo.getFriendship() != null) {
            mStudyMateInfo.getFriendship().setMedal(us.getMedal());
            RelationDao.getInstance().updateGroupDetailOtherInfo(3, mUserInfo.getUserId(),
                    mStudyMateInfo.getOtherInfoBytes(), null);
            StudyMateDao.getInstance().updateMemoryMedal(mStudyMateInfo.getFriendship().getMateId(), us.getMedal());
            RelationEventFactory.RefreshFriendMedalEvent event = new RelationEventFactory.RefreshFriendMedalEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Main action for a non-friend, or for a type 1 friend entry: the viewer needs an avatar
     * first.
     */
    private void clickChooseTa() {
        UserInfo myInfo = getUserInfo();
        // An empty or null avatar sends the viewer to finish their own profile instead of acting.
        if (myInfo.getAvatar() == null || myInfo.getAvatar().equals("")) {
            showCompletePersonalInfoDialog(myInfo);// 必须先设置头像
        } else {
            if (mIntoType == 0
                    || mIntoType == 4) {
                showAddMsgDialog();
            } else if (mIntoType == 1) {
                sendAgreeInvitation();
            }
        }
    }

    /**
     * Confirm opens this same screen for the signed-in user with type 5, where the avatar can be
     * set.
     */
    private void showCompletePersonalInfoDialog(final UserInfo user) {
        final CWDialog dialogs = new CWDialog(StudyMateInfoActivity.this, false, false);
        dialogs.setMessage(getString(R.string.complete_personal_info_tip));
        dialogs.setPositiveButton(R.string.complete_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StudyMateJumpManager.jumpToStudyMateInfo(StudyMateInfoActivity.this, user,
                        5);
            }
        });
        dialogs.setNegativeButton(R.string.think_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    /**
     * Agrees to mInvitation: the button text is replaced by a spinner until either callback puts
     * it back.
     */
    private void sendAgreeInvitation() {
        mPro.setVisibility(View.VISIBLE);
        mChatBtn.setText("");
        InvitationDao.getInstance().sendAgreeInvitations(mInvitation.getId(), mUserInfo, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                // The message depends on isMate, so a friend who agrees gets the first text and a
                // non-friend the second.
                if (isMate) {
                    mFriendsTipTv.setText("你们成为师徒啦~");
                } else {
                    mFriendsTipTv.setText("你们成为亲密学伴了~");
                }
                setFriendLlVisibility();
                // The returned data is cast to StudymateInfo and becomes mUserInfo.
                setmCurrentUserInfo((StudymateInfo) data);
                mPro.setVisibility(View.GONE);
                mChatBtn.setText(R.string.agree);
            }

            @Override
            public void failed(int errCode, Object data) {
                mPro.setVisibility(View.GONE);
                mChatBtn.setText(R.string.agree);
                super.failed(errCode, data);
                if (data == null || "".equals(data.toString())) {
                    showToastSuccess(R.string.request_fail);
                } else {
                    showToastError(data.toString());
                }
            }
        });
    }

    /**
     * Refuses mInvitation and closes the page on success; error code 403 shows the already-handled
     * message and other codes the generic failure.
     */
    private void sendRefuseInvitation() {
        mRefusePro.setVisibility(View.VISIBLE);
        mRefuseBtn.setText("");
        StudyMateDao.getInstance().sendRefuseInvitation(mUserInfo, mInvitation.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                showToastSuccess(R.string.refuse_success);
                finish();
                mRefusePro.setVisibility(View.GONE);
                mRefuseBtn.setText(R.string.refuse);
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                mRefusePro.setVisibility(View.GONE);
                mRefuseBtn.setText(R.string.refuse);
                hideMiddleProgressBar();
                // 403 gets its own message; every other code shows the generic failure text.
                if (errCode == 403) {
                    showToastSuccess(R.string.had_bean_handed);
                } else {
                    showToastSuccess(R.string.request_fail);
                }
            }
        });
    }

    /**
     * Toggles following: with a fan record it deletes that record, otherwise it creates one;
     * either way the spinner replaces the icon and text until a callback ends.
     */
    private void updateStudyMateFollowed() {
        mAttenPro.setVisibility(View.VISIBLE);
        mAttenIv.setVisibility(View.GONE);
        mAttenBtn.setText("");
        final Fans rFan = mUserInfo.getMyFan();
        // On success the fan record on mUserInfo is cleared or set, and modifyAttentionUser is
        // posted with fs 0 for unfollow or 1 with the new fan for follow.
        if (rFan != null) {
            StudyMateResquestUtil.deleteAttentionUser(rFan.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    mAttenIv.setSelected(false);
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    mAttenBtn.setText(R.string.atten_btn);
                    mUserInfo.setMyFan(null);
                    FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
                    event.setFs(0);
                    event.setFan(null);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void failed(int errCode, Object data) {
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    mAttenBtn.setText(R.string.atten_cancel_btn);
                    super.failed(errCode, data);
                }
            });
        } else {
            StudyMateResquestUtil.postAttentionUser(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {

                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    Fans fan = (Fans) data;
                    mUserInfo.setMyFan(fan);
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    // Status 0 is a one-way follow and any other status a mutual one, matching
                    // refreshBtn's choice.
                    if (fan.getStatus() == 0) {
                        mAttenBtn.setText("取消关注");
                    } else {
                        mAttenBtn.setText("互相关注");
                    }
                    mAttenIv.setSelected(true);
                    FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
                    event.setFs(1);
                    event.setFan(fan);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void failed(int errCode, Object data) {
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    mAttenBtn.setText(R.string.atten_btn);
                    super.failed(errCode, data);
                }
            });

        }

    }

    /**
     * Asks for an invitation message and sends it with sendAddMateInvi, passing 0 as isSt.
     */
    private void showAddMsgDialog() {
        final CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_add_msg, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_add_msg_et);
        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendAddMateInvi(editText.getText().toString(), 0);
            }
        });
        dialog.show();
    }

    /**
     * Sends the invitation; on success stores a local INVITE record with this user as receiver and
     * data type 1, posts DealInvitationEvent and closes the page.
     */
    public void sendAddMateInvi(String reason, int isSt) {
        mPro.setVisibility(View.VISIBLE);
        mChatBtn.setText("");

        StudyMateDao.getInstance().sendInvitations(mUserInfo.getUserId(), reason, isSt, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(getString(R.string.send_fail) + (data != null ? data.toString() : ""));
                mPro.setVisibility(View.GONE);
                mChatBtn.setText(R.string.add_mate);
            }

            @Override
            public void success(Object info) {
                super.success(info);
                Invitation invitation = (Invitation) info;
                // Fills the fields a local outgoing invitation needs before it is inserted, so
                // lists built from the store and the event both see it as sent to this user.
                invitation.setInviteType(Invitation.Type.INVITE);
                invitation.setReceiverInfo(mUserInfo);
                invitation.setInviteDataType(1);
                InvitationDao.getInstance().insertInvitation(invitation);
                InvitationEventFactory.DealInvitationEvent event = new InvitationEventFactory.DealInvitationEvent();
                event.setData(invitation);
                EventBus.getDefault().post(event);
                showToastSuccess("邀请成功！等待对方确认…");
                finish();
            }
        });
    }

    /**
     * Picks the action by view id; views not registered in initEvent never reach their case.
     */
    class MyOnClickListener extends XixinOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            int rid = v.getId();
            switch (rid) {
            case R.id.send_msg:// 发消息
                ChatJumpManager.jumpToUserChat(StudyMateInfoActivity.this, R.string.space, mUserInfo, 2);
                break;
            case R.id.visit_agin:// 再去逛逛
                finish();
                break;
            case R.id.activity_study_mate_fans_ll:
                StudyMateJumpManager.jumpToAttention(StudyMateInfoActivity.this, "FANS", mUserInfo);
                break;
            case R.id.activity_study_mate_attention_ll:
                StudyMateJumpManager.jumpToAttention(StudyMateInfoActivity.this, "ATTEN", mUserInfo);
                break;
            case R.id.activity_study_mate_votes_ll:
                TopicJumpManager.jumpToVoteActivity(StudyMateInfoActivity.this, mUserInfo);
                break;
            case R.id.activity_study_mate_atten_ll:
                updateStudyMateFollowed();
                break;
            case R.id.activity_study_mate_task_ll:
                TopicJumpManager.jumpToCreateTaskActivity(StudyMateInfoActivity.this, mUserInfo.getUserId(), 2);
                break;
            case R.id.activity_study_mate_refuse_btn:
                sendRefuseInvitation();
                break;
            case R.id.activity_study_mate_btn:
                // The main button means chat for friends, except type 1 with a friend entry, which
                // goes through clickChooseTa; non-friends always go through clickChooseTa.
                if (isMate) {
                    // start_chat
                    if (mStudyMateInfo != null) {
                        if (mIntoType == 1) {
                            clickChooseTa();
                        } else {
                            ChatJumpManager.jumpToUserChat(StudyMateInfoActivity.this, R.string.space, mStudyMateInfo,
                                    2);
                        }
                    } else {
                        ChatJumpManager.jumpToUserChat(StudyMateInfoActivity.this, R.string.space, mUserInfo,
                                2);
                    }
                } else {
                    clickChooseTa();
                }
                break;
            case R.id.activity_study_mate_edit_btn:
                MeJumpManager.jumpToEditPersonalInfo(StudyMateInfoActivity.this);
                break;
            case R.id.activity_study_mate_chenghao_btn:
                // Opens the medal wheel only while isChengHao is true; mChooseMedalContainer
                // exists only in type 5.
                if (isChengHao) {
                    mChooseMedalContainer.showWheel();
                }
                break;
            case R.id.activity_study_mate_avatar_bg_iv:
                MeJumpManager.jumpToPersonAblum(StudyMateInfoActivity.this, mUserInfo, mIntoType);
                break;
            case R.id.activity_study_mate_avatar_iv:
                // Only type 5 opens the album, with request code 2 that onActivityResult turns
                // into a crop.
                if (mIntoType == 5) {
                    ActivityJumpManager.jumpToAlbum(StudyMateInfoActivity.this, 2,
                            R.string.space);
                }
                break;
            case R.id.activity_study_mate_close_iv:
                finish();
                break;
            case R.id.activity_study_mate_more_iv:
                // The icon is hidden in type 5, where the menu is null, so this only runs when the
                // menu exists.
                bottonChooseMenu.show();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns a listener whose three callbacks do nothing.
     */
    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    /**
     * Saves the chosen medal; on success it shows the name in the info fragment, updates mUserInfo
     * and the stored signed-in user.
     */
    private void setMyMedal(final Medal m) {
        StudyRequestUtil.setMyMedal(m.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                studyMateInfoFragment.mMyMedalTv.setText(m.getName());
                // The color is used only when it starts with "#" and is parsed after trimming; any
                // other value falls back to black.
                if (m.getColor() != null && !"".equals(m.getColor()) && m.getColor().startsWith("#")) {
                    studyMateInfoFragment.mMyMedalTv.setTextColor(Color.parseColor(m.getColor().trim()));
                } else {
                    studyMateInfoFragment.mMyMedalTv.setTextColor(Color.parseColor("#000000"));
                }
                mUserInfo.setMedal(m);
                UserInfo u = getUserInfo();
                u.setMedal(m);
                getXiXinApplication().setUserInfoStore(u);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastAlert(getString(R.string.request_fail));
            }
        });
    }

    /**
     * Hides the wheel on both choose and cancel, and only a chosen medal is sent with setMyMedal.
     */
    class MChosseMedalCallBack extends MedalWheelChooser.ChooseMedalCallback {

        @Override
        public void choosen(Medal medal) {
            mChooseMedalContainer.hideWheel();
            setMyMedal(medal);
        }

        @Override
        public void cancel() {
            mChooseMedalContainer.hideWheel();
        }

        /**
         * Left empty, so the chooser's initial medal is not used here.
         */
        @Override
        public void initTx(Medal medal) {
        }
    }

    /**
     * Saves the remark on the server; on success it updates mRemarks, the label and remarkString,
     * writes the list to the file and posts DealModifyRemarkEvent.
     */
    private void updateRemark(final String s) {
        StudyMateResquestUtil.updateRemark(mUserInfo.getUserId(), s, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                showToastSuccess("修改备注成功");
                super.success(data, requestCode);
                // An existing entry is updated even to empty; a missing one is added only for a
                // non-empty remark, so clearing a remark never creates an entry.
                if (mRemarks.contains(mUserInfo)) {
                    int i = mRemarks.indexOf(mUserInfo);
                    mRemarks.get(i).setRemark(s);
                } else if (!"".equals(s)) {

                    // The new entry holds only the user id and remark, enough for the equals-based
                    // lookups in updateRemarkTv.
                    StudymateInfo si = new StudymateInfo();
                    si.setUserId(mUserInfo.getUserId());
                    si.setRemark(s);
                    mRemarks.add(si);
                }
                if ("".equals(s)) {
                    mBzTv.setVisibility(View.GONE);
                } else {
                    mBzTv.setVisibility(View.VISIBLE);
                    mBzTv.setText("(" + s + ")");
                }
                remarkString = s;
                // Writes the whole list, so the file always matches mRemarks after a successful
                // update.
                TopicDataUtils.saveFile(TopicConstants.getMyRemarkPath(getUserInfo().getUserId()), mRemarks);

                RelationEventFactory.DealModifyRemarkEvent event = new RelationEventFactory.DealModifyRemarkEvent();
                event.setmRemarks(mRemarks);
                event.setRemark(s);
                EventBus.getDefault().post(event);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (data == null || "".equals(data.toString())) {
                    showToastError(getString(R.string.request_fail));
                } else {
                    showToastError(data.toString());
                }
            }
        });
    }
}
