/*
 * Shows the signed-in user's growth page: a pull-to-refresh list of discussion posts under a large
 * header. The header holds the avatar, name, counters, VIP and level badges, a sign-in button, a
 * bookmark banner, and two rows of column and subscription items. Several async requests fill
 * shared fields (mUserInfo, mListData, zhuanKans, subscribes, mBookMark), and their callbacks
 * redraw the header or notify the list adapter. findViews must run before initEvent, init and
 * loadData, because those use the views it binds. init registers for EventBus events that patch
 * theme, VIP, avatar, name and post lock state until onDestroy unregisters, and sign-in results
 * come back through onActivityResult.
 */
package com.caldario.xixin.modules.growth.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.eventfactory.WalletEventFactory;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GrowthFragment extends BaseFragmentActivity implements PullRefreshController.PullRefreshListener {

    /**
     * Request code passed when opening the sign-in page, so onActivityResult can recognise that
     * page's result and restyle the sign-in button.
     */
    private static final int SIGN_IN_REQUEST_CODE = 0x79;

    private TextView mPersonalTv, mTaskLevelTv, mPostsTv, mSuMoreTv, mZkMoreTv;

    private TextView mSubscripTv, mSerizeTv, mBangAgeTv, mSubscripCountTv, mSerizeCountTv;

    private LinearLayout mTaskLevelLl, mPostsLl, mSubscripLl, mSerizeLl, mZhaunkanLl, mSubscribeLl;

    private RelativeLayout mSubscribeRl, mZhaunkanRl;

    private TextView mVipTv, mJibieTv, mTaskTv, mPrivilegeTv, mHouseTv, mZbTv, mFmTv, mSignTv;

    private ImageView mQrIv, mBigcowIv, mHistoryBookMarkIv;

    private SimpleDraweeView mAvater, mAvatarBgIv, mBookMarkSdv;

    private TextView mNameTv;

    private RelativeLayout mHeader;

    /**
     * Current user snapshot that setDatas and several click targets read; getStudent and
     * DealModifyInfoEvent replace it.
     */
    private UserInfo mUserInfo;

    private long viewTmp;

    private PullRefreshListView mListView;
    private StudyDynamicAdapter mAdapter;

    /**
     * Zero-based page index for discussion posts: onRefresh resets it to 0, onLoadMore increments
     * it, and a failed load-more rolls it back.
     */
    private int mPage;

    private ArrayList<ZhuanKan> disscussTasks = new ArrayList<ZhuanKan>();

    /**
     * Same list instance the adapter was built with, so it is only cleared and refilled, never
     * reassigned, to keep the adapter showing it.
     */
    private List<TopicPost> mListData = new ArrayList<TopicPost>();

    /**
     * News id passed unchanged as the first argument of every post-list request.
     */
    private String mKhbNewsId = "58ec82abd3edca1080025318";

    private View headView;

    /**
     * Restyles the title bar after a theme change: a non-empty top color gives white title text,
     * that color as the bar and the sz01 settings icon; otherwise the gray title on a white bar
     * with the sz icon. topColor must be a string Color.parseColor accepts, such as "#RRGGBB".
     */
    public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event) {
        String topColor = "";
        if (getUserInfo().getTheme() != null) {
            topColor = getUserInfo().getTheme().getTopColor();
        }
        if (topColor != null && !"".equals(topColor)) {
            setTitleTextColor(R.color.white);
            setTitleBarColor(Color.parseColor(topColor));
            setRightBtnBG(R.mipmap.sz01);
        } else {
            setTitleTextColor(R.color.gray333);
            setTitleBarColor(getResources().getColor(R.color.white));
            setRightBtnBG(R.mipmap.sz);
        }
    }

    /**
     * A completed VIP purchase triggers a full profile reload through getStudent rather than
     * patching the local user.
     */
    public void onEventMainThread(WalletEventFactory.BuyVipEvent event) {
        VipUser mVipUser = event.getVipUser();
        if (mVipUser != null) {
            getStudent();
        }
    }

    /**
     * Writes the new VIP into the user and saves it to the application store, then redraws the
     * badge. This only happens when the hosting parent is StudentMainActivity; under any other
     * host the event changes nothing.
     */
    public void onEventMainThread(SettingEventFactory.VipUpgrade event) {
        Vip vip = event.getVip();
        if (vip != null) {
            Activity parent = getParent();
            if (parent != null && parent instanceof StudentMainActivity) {
                UserInfo userInfo = getUserInfo();
                userInfo.setVip(vip);
                ((StudentMainActivity) parent).getXiXinApplication().setUserInfoStore(userInfo);
                setVipInfo();
            }
        }
    }

    /**
     * A null avatar becomes an empty Uri string, so the image is cleared instead of parse
     * receiving null.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyAvatarEvent event) {
        mAvater.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : ""));
    }

    /**
     * Refreshes the cached user as well as the name, so later clicks that pass mUserInfo carry the
     * edited profile.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        mUserInfo = getUserInfo();
        mNameTv.setText(getUserInfo().getUserName());
    }


    /**
     * One click handler shared by all header targets; it dispatches on the clicked view's id to a
     * jump manager, and ids with no case fall through to default and do nothing.
     */
    private class ClickListener extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {
            // 实际执行方法
            int rid = v.getId();
            switch (rid) {
                case R.id.fragment_study_mate_zhuankan_more_tv:
                    GrowthJumpManager.jumpToMySerialize(GrowthFragment.this, 1);
                    break;
                case R.id.activity_vip_rl:
                    GrowthJumpManager.jumpToVipPrivilege(GrowthFragment.this);
                    break;
                case R.id.activity_growth_jibie_tv:
                    TopicJumpManager.jumpToRecommendRankingActivity(GrowthFragment.this, R.string.space);
                    break;
                case R.id.activity_growth_avatar_iv:
                    StudyMateJumpManager.jumpToStudyMateInfo(GrowthFragment.this, getUserInfo(), 5);
                    break;
                case R.id.activity_record_votes_ll:
                    TopicJumpManager.jumpToVoteActivity(GrowthFragment.this, getUserInfo());
                    break;
                case R.id.activity_record_posts_ll:
                    TopicJumpManager.jumpToStudyDynamicPersonActivity(GrowthFragment.this, getUserInfo(), R.string.space);
                    break;
                case R.id.activity_record_subscribe_ll:
                    StudyMateJumpManager.jumpToAttention(GrowthFragment.this,
                            "ATTEN", mUserInfo);
                    break;
                case R.id.activity_record_serize_ll:
                    StudyMateJumpManager.jumpToAttention(GrowthFragment.this,
                            "FANS", mUserInfo);
                    break;
                case R.id.activity_record_task_level_ll:
                    TopicJumpManager.jumpToStudyDynamicPersonActivityRecom(GrowthFragment.this, getUserInfo());
                    break;
                case R.id.activity_growth_wallet_tv:
                    WalletJumpManager.jumpToMyWalletActivity(GrowthFragment.this, R.string.space);
                    break;
                case R.id.activity_growth_vipv_tv:
                    // This target opens VIP privileges with the parent activity as the context,
                    // and only when that parent is StudentMainActivity.
                    Activity activity = getParent();
                    if (activity != null && activity instanceof StudentMainActivity) {
                        GrowthJumpManager.jumpToVipPrivilege(getParent());
                    }
                    break;
                case R.id.activity_growth_zb_tv:
                    MeJumpManager.jumpToMyPersonalStyleActivity(GrowthFragment.this, R.string.space);
                    break;
                case R.id.activity_growth_task_tv:
                    GrowthJumpManager.jumpToCandyShopFragment(GrowthFragment.this);
                    break;
                case R.id.activity_growth_house_tv:
                    StudyJumpManager.jumtToCandyHomeActivity(GrowthFragment.this, R.string.space);
                    break;
                case R.id.fragment_study_mate_subscribe_more_tv:
                    GrowthJumpManager.jumpToMySubscription(GrowthFragment.this, MySubscriptionActivity.MY_DATA_TYPE, mUserInfo, viewTmp);
                    break;
                case R.id.activity_growth_book_iv:
                    GrowthJumpManager.jumpToBookMarks(GrowthFragment.this);
                    break;
                case R.id.activity_growth_book_sdv:
                    // mBookMark stays null until getBookMark succeeds, so taps made before then
                    // are ignored.
                    if (mBookMark != null) {
                        GrowthJumpManager.jumpToBookMark(GrowthFragment.this, mBookMark);
                    }
                    break;
                case R.id.sign_in_candy_tv:
                    // The sign-in page is opened for a result with SIGN_IN_REQUEST_CODE, and the
                    // user id is appended to the page address and also passed separately.
                    final String url = "https://api.example/khbang/qiandao/index.html?uid=" + getUserInfo().getUserId();
                    MeJumpManager.jumpToSignIdBrowser(GrowthFragment.this, R.string.space, url, getString(R.string.sign), "", false, getUserInfo().getUserId(), SIGN_IN_REQUEST_CODE);
                    break;
                case R.id.activity_me_student_qrcode_iv:
                    MeJumpManager.jumpToMyQrCode(GrowthFragment.this);
                    break;
                case R.id.activity_growth_personal_info_tv:
                    StudyMateJumpManager.jumpToStudyMateInfo(GrowthFragment.this, mUserInfo, 5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pull-down resets paging to the first page and reloads the bookmark, posts, columns and
     * subscriptions; the profile counters are reloaded separately in onResume.
     */
    @Override
    public void onRefresh() {
        mPage = 0;
        getBookMark();
        // 获取研讨
        getTopicPostList(mPage, true);
        getZhuanKanByUserId();
        getSubscriptionByUserId();
    }

    @Override
    public void onLoadMore() {
        // 获取研讨
        mPage++;
        getTopicPostList(mPage, false);
    }

    @Override
    protected int setView()
    {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findViews()
    {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        // Header inflated without a parent and added as a list header, so every header view
        // scrolls with the list and counts in getHeaderViewsCount.
        View headView = getLayoutInflater().inflate(
                R.layout.activity_growth_header, null);
        mHeader = (RelativeLayout) headView.findViewById(R.id.growth_header);
        mPrivilegeTv = (TextView) headView.findViewById(R.id.activity_growth_vipv_tv);
        mZbTv = (TextView) headView.findViewById(R.id.activity_growth_zb_tv);
        mHouseTv = (TextView) headView.findViewById(R.id.activity_growth_house_tv);
        mTaskTv = (TextView) headView.findViewById(R.id.activity_growth_task_tv);
        mFmTv = (TextView) headView.findViewById(R.id.activity_growth_wallet_tv);
        mSignTv = (TextView) headView.findViewById(R.id.sign_in_candy_tv);

        mVipTv = (TextView) headView.findViewById(R.id.activity_growth_vip_tv);
        mJibieTv = (TextView) headView.findViewById(R.id.activity_growth_jibie_tv);

        mBigcowIv = (ImageView) headView.findViewById(R.id.activity_growth_bigcow_iv);
        mAvater = (SimpleDraweeView) headView.findViewById(R.id.activity_growth_avatar_iv);
        mAvatarBgIv = (SimpleDraweeView) headView.findViewById(R.id.activity_growth_avatar_bg_iv);

        mNameTv = (TextView) headView.findViewById(R.id.activity_growth_name_tv);

        mBookMarkSdv = (SimpleDraweeView) headView.findViewById(R.id.activity_growth_book_sdv);
        mHistoryBookMarkIv = (ImageView) headView.findViewById(R.id.activity_growth_book_iv);

        mSubscripTv = (TextView) headView.findViewById(R.id.activity_record_subscribe_tv);
        mSerizeTv = (TextView) headView.findViewById(R.id.activity_record_serize_tv);
        mPostsTv = (TextView) headView.findViewById(R.id.activity_record_posts_tv);
        mTaskLevelTv = (TextView) headView.findViewById(R.id.activity_record_task_level_tv);

        mTaskLevelLl = (LinearLayout) headView.findViewById(R.id.activity_record_task_level_ll);
        mSubscripLl = (LinearLayout) headView.findViewById(R.id.activity_record_subscribe_ll);
        mSerizeLl = (LinearLayout) headView.findViewById(R.id.activity_record_serize_ll);
        mPostsLl = (LinearLayout) headView.findViewById(R.id.activity_record_posts_ll);

        mPersonalTv = (TextView) headView.findViewById(R.id.activity_growth_personal_info_tv);
        mBangAgeTv = (TextView) headView.findViewById(R.id.activity_growth_khb_age_tv);
        mQrIv = (ImageView) headView.findViewById(R.id.activity_me_student_qrcode_iv);

        mZhaunkanRl = (RelativeLayout) headView.findViewById(R.id.fragment_study_mate_zhuankan_rl);
        mZhaunkanLl = (LinearLayout) headView.findViewById(R.id.ll_zhuankan_recommend);
        mZkMoreTv = (TextView) headView.findViewById(R.id.fragment_study_mate_zhuankan_more_tv);

        mSubscribeRl = (RelativeLayout) headView.findViewById(R.id.fragment_study_mate_subscribe_rl);
        mSubscribeLl = (LinearLayout) headView.findViewById(R.id.ll_subscribe_recommend);
        mSuMoreTv = (TextView) headView.findViewById(R.id.fragment_study_mate_subscribe_more_tv);

        mSerizeCountTv = (TextView) headView.findViewById(R.id.fragment_study_mate_zhuankan_tv);
        mSubscripCountTv = (TextView) headView.findViewById(R.id.fragment_study_mate_subscribe_tv);

        mListView.addHeaderView(headView);
    }

    @Override
    protected void initEvent()
    {
        // Right title-bar button opens the settings screen.
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                MeJumpManager.jumpToSetActivity(GrowthFragment.this);
            }
        });
        // Each target gets its own ClickListener instance, but all share the id switch above.
        mPersonalTv.setOnClickListener(new ClickListener());
        mTaskLevelLl.setOnClickListener(new ClickListener());
        mPostsLl.setOnClickListener(new ClickListener());
        mSubscripLl.setOnClickListener(new ClickListener());
        mSerizeLl.setOnClickListener(new ClickListener());
        mPrivilegeTv.setOnClickListener(new ClickListener());
        mZbTv.setOnClickListener(new ClickListener());
        mHouseTv.setOnClickListener(new ClickListener());
        mTaskTv.setOnClickListener(new ClickListener());
        mFmTv.setOnClickListener(new ClickListener());
        mSignTv.setOnClickListener(new ClickListener());
        mQrIv.setOnClickListener(new ClickListener());
        mAvater.setOnClickListener(new ClickListener());
        mHeader.setOnClickListener(new ClickListener());
        mJibieTv.setOnClickListener(new ClickListener());
        mVipTv.setOnClickListener(new ClickListener());
        mBookMarkSdv.setOnClickListener(new ClickListener());
        mHistoryBookMarkIv.setOnClickListener(new ClickListener());
        mZkMoreTv.setOnClickListener(new ClickListener());
        mSuMoreTv.setOnClickListener(new ClickListener());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted before
                // indexing mListData. With one header, position 1 maps to post 0, position 0 (the
                // header) gives -1 and is rejected, and positions past the data, such as a footer,
                // fail the size check.
                if (position - mListView.getHeaderViewsCount() < mListData.size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    //跳转详情
                    TopicJumpManager.jumpToTopicPostDetailActivity(GrowthFragment.this,
                            mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Releases video players for rows scrolled off screen; the header count is passed
                // so header rows are not treated as post rows.
                KHBVideoPlayer.onScrollReleaseAllVideos(view, firstVisibleItem, visibleItemCount, totalItemCount, mListView.getHeaderViewsCount());
            }
        });
    }

    @Override
    protected void init()
    {
       // Caches the user before the adapter and request setup; getZhuanKanByUserId later reads
       // mUserInfo's id, so this must be set first.
       mUserInfo = getUserInfo();
       hideBackBar();
       setTitleText(R.string.growth);

        // Registration pairs with the unregister in onDestroy; every onEventMainThread method in
        // this class receives events only while registered.
        EventBus.getDefault().register(this);

        filePath = TopicConstants.getDreamZkPath(getUserInfo().getUserId());
        // The adapter wraps mListData directly; the boolean third argument is passed as given.
        mAdapter = new StudyDynamicAdapter(this, mListData, true);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        // The footer starts hidden; stopLoadMore calls in the post callback later decide whether
        // load-more stays available.
        mListView.hideFooter();
        mListView.setPullRefreshListener(this);

    }

    @Override
    protected void setUserTheme(boolean isDefault, String topColor) {
        super.setUserTheme(isDefault, topColor);
        if (isDefault) {
            setRightBtnBG(R.mipmap.sz);
        } else {
            setRightBtnBG(R.mipmap.sz01);
        }
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void loadData() {

        mAvater.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : ""));
        mAvatarBgIv.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : ""));
        mNameTv.setText(getUserInfo().getUserName());
        setDatas();
        getZhuanKanByUserId();
        getSubscriptionByUserId();

        // 获取研讨
        getTopicPostList(mPage, true);
        if (getUserInfo().getVip() != null) {
            setVipInfo();
        } else {
            mVipTv.setText(R.string.vip1);
        }
        getBookMark();

    }

    @Override
    protected void onResume()
    {
        // Reloads the profile every time the screen resumes, so counters and the sign-in state
        // reflect changes made on other screens.
        super.onResume();
        getStudent();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    /**
     * Hides the VIP badge when the level is positive and expired equals 1; otherwise shows "VIP"
     * plus the level, so level 0 renders as "VIP0", even when expired is 1.
     */
    private void setVipInfo() {
        Vip mVip = getUserInfo().getVip();
        if (mVip != null) {
            if (mVip.getLevel() > 0 && mVip.getExpired() == 1) {
                // 过期
                mVipTv.setVisibility(View.GONE);
            } else {
                int level = mVip.getLevel();
                mVipTv.setVisibility(View.VISIBLE);
                mVipTv.setText("VIP" + level);
            }
        } else {
            mVipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Renders header counters from mUserInfo; nothing is drawn while it is null.
     */
    public void setDatas()
    {
        if (mUserInfo != null) {
            // Days since the stored timestamp in milliseconds, truncated by integer division: a
            // timestamp 3.5 days ago gives 3.
            int d = (int) ((System.currentTimeMillis() - mUserInfo.getTimestamp()) / (1000 * 60 * 60 * 24));
            // Same-day accounts and missing timestamps (below 1) both show 1 day rather than 0 or
            // a huge count.
            if (d == 0 || mUserInfo.getTimestamp() < 1) {
                d = 1;
            }
            mBangAgeTv.setText("帮龄 "+d+"天");
            int bigcow = mUserInfo.getBigcow();

            if (bigcow == 1) {
                mBigcowIv.setVisibility(View.VISIBLE);
            } else {
                mBigcowIv.setVisibility(View.GONE);
            }
            mPostsTv.setText(mUserInfo.getTopic() != null ? "" + mUserInfo.getTopic().getPosts() : "0");
            // The level badge is always visible; users without topic data or with level 0 see
            // "LV0".
            if (getUserInfo().getTopic() != null && getUserInfo().getTopic().getLevel() > 0) {
                mJibieTv.setVisibility(View.VISIBLE);
                mJibieTv.setText("LV" + getUserInfo().getTopic().getLevel());
            } else {
                mJibieTv.setVisibility(View.VISIBLE);
                mJibieTv.setText("LV" + 0);
            };
            // Fans and follows are only written when weibo data exists; otherwise these fields
            // keep their earlier text.
            if (mUserInfo.getWeibo() != null) {
                mSerizeTv.setText(mUserInfo.getWeibo().getFans() + "");
                mSubscripTv.setText(mUserInfo.getWeibo().getFollows() + "");
            }
            if (mUserInfo.getDream() != null) {
                mTaskLevelTv.setText(mUserInfo.getTopic() != null ? "" + mUserInfo.getTopic().getRecommend() : "0");
            }

            // A signed day shows "签到N天" with a gray bordered style, where N is the daily count; an
            // unsigned day or missing daily data shows the green sign-in button.
            if(mUserInfo.getDaily()!=null) {

                if(mUserInfo.getDaily().isSigned()){
                    mSignTv.setText("签到" + mUserInfo.getDaily().getTimes() + "天");

                    mSignTv.setTextColor(getResources().getColor(R.color.gray333));
                    mSignTv.setBackgroundResource(R.drawable.common_gray_border1);
                }else{
                    mSignTv.setText(R.string.sign);
                    mSignTv.setTextColor(Color.parseColor("#ffffff"));
                    mSignTv.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                }

            }else{

                mSignTv.setText(R.string.sign);
                mSignTv.setTextColor(Color.parseColor("#ffffff"));
                mSignTv.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);

            }
            if (mUserInfo.getZk() != null) {
                mSubscripCountTv.setText("我的订阅(" + mUserInfo.getZk().getBook() + ")");
                mSerizeCountTv.setText("我的创作(" + mUserInfo.getZk().getAmount() + ")");
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取研讨
     *
     * @param page
     */
    private void getTopicPostList(int page, final boolean isRefresh) {
        // Loads one page of discussion posts for the fixed news id; isRefresh decides whether
        // results replace or extend mListData.
        TopicRequestUtil.getTopicDiscussPostByNews(mKhbNewsId, null, page, "",
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int reqeustCode) {
                        super.success(data, reqeustCode);
                        List<TopicPost> topicPosts = (List<TopicPost>) data;
                        // 如果不为空添加到集合中
                        if (topicPosts != null) {
                            mListView.stopRefresh();
                            // 根据返回条数判断是否还有数据
                            if (topicPosts.size() ==
                                    10) {
                                mListView.stopLoadMore(true);
                            } else {
                                mListView.stopLoadMore(false);
                            }
                            if (isRefresh) {
                                // An empty first page disables pull-to-refresh and keeps the old
                                // list instead of clearing it.
                                if (topicPosts.size() == 0) {
                                    mListView.stopLoadMore(false);
                                    mListView.setPullRefreshEnable(false);
                                } else {
                                    mListData.clear();
                                    mListData.addAll(topicPosts);
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                addTopicList(topicPosts);
                            }
                        } else {
                            mListView.stopLoadMore(false);
                        }
                    }

                    @Override
                    public void failed(int reqeustCode, Object data) {
                        super.failed(reqeustCode, data);
                        // Both indicators are stopped on failure so neither pull state stays
                        // stuck; mPage is rolled back after a failed load-more.
                        if (!isRefresh && mPage > 0) {
                            mPage--;
                        }
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });

    }


    /**
     * 添加topic 到listview
     *
     * @param topicLists
     */
    private void addTopicList(List<TopicPost> topicLists) {
        // Empty or null pages add nothing and skip the adapter notification.
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置topic 到listview 刷新操作
     *
     * @param topicLists
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Last bookmark banner loaded by getBookMark; the banner click passes it on.
     */
    private Huodong mBookMark;

    private void getBookMark() {
        StudyMateResquestUtil.getBookMark(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data);
                if (data != null) {
                    mBookMark = (Huodong) data;
                    // View changes here are posted to the UI thread because this callback updates
                    // layout params.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBookMarkSdv.setImageURI(mBookMark.getUrl() != null ? mBookMark.getUrl() : "");
                            ViewGroup.LayoutParams ps = mBookMarkSdv.getLayoutParams();
                            WindowManager wm = getWindowManager();
                            // The banner spans the screen width minus 16 pixels, and its height
                            // keeps the image ratio with integer math: a 1080 screen gives width
                            // 1064, and a 750x300 image gives 1064*300/750 = 425.
                            int width = wm.getDefaultDisplay().getWidth() - 16;
                            ps.height = width * mBookMark.getHeight() / mBookMark.getWidth();
                            mBookMarkSdv.setLayoutParams(ps);
                        }
                    });
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back presses are reported as unhandled without reaching super's default handling; every
        // other key goes to super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    /**
     * Fetches the full student profile and re-renders counters and the VIP badge from it.
     */
    public void getStudent() {
        StudyMateResquestUtil.getStudentMime(
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        final UserInfo user = (UserInfo) data;
                        Activity parent = getParent();
                        // Only under StudentMainActivity is the fetched user marked as having a
                        // created document, saved to the application store and cached in
                        // mUserInfo. Under any other host, setDatas below redraws from the
                        // previous mUserInfo.
                        if (parent != null && parent instanceof StudentMainActivity) {
                            user.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
                            ((StudentMainActivity) parent).getXiXinApplication().setUserInfoStore(user);
                            mUserInfo = user;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDatas();
                                setVipInfo();
                            }
                        });
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled sign-in page leaves the button
        // unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case SIGN_IN_REQUEST_CODE:
                    if(mUserInfo.getDaily()!=null){
                        // Shows the count the server will have after this sign-in: a stored count
                        // of 4 displays "签到5天". The count in mUserInfo itself is not changed here.
                        int times = mUserInfo.getDaily().getTimes()+1;
                        mSignTv.setText("签到" + times + "天");
                    }else{
                        mSignTv.setText("已签到");
                    }

                        mSignTv.setTextColor(getResources().getColor(R.color.gray333));
                        mSignTv.setBackgroundResource(R.drawable.common_gray_border1);

                    break;
                // Result from another screen, started with request code 1002, whose
                // INTENT_FLAG_TYPE extra picks the follow-up action; 0 is used when the extra is
                // absent.
                case 1002:
                    if (null == data) {
                        break;
                    }
                    int action = data.getIntExtra("INTENT_FLAG_TYPE", 0);
                    switch (action) {
                        case 2:
                        // Types 2 and 3 both switch the parent to its discussion view, and only
                        // when the parent is StudentMainActivity.
                        case 3:
                            //切换讨论界面
                            if (null == getParent() || !(getParent() instanceof StudentMainActivity)) {
                                break;
                            }
                            ((StudentMainActivity) getParent()).jumpToTalkAfter(1);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * Marks the button signed when the saved sign-in time for this user lies in the half-open
     * window from getStartTime to getEndTime; the default 0 counts as not signed unless that
     * window includes 0.
     */
    public void setSignTvShowOrHide() {
        long time = CWSystem.getSharedLong("INTENT_FLAG_SING_TIME" + getUserInfo().getUserId(), 0);
        if (time >= XixinUtils.getStartTime() && time < XixinUtils.getEndTime()) {
            mSignTv.setText("已签到");

                mSignTv.setTextColor(getResources().getColor(R.color.gray333));
                mSignTv.setBackgroundResource(R.drawable.common_gray_border1);

        } else {
            mSignTv.setText(R.string.sign);
            mSignTv.setTextColor(Color.parseColor("#ffffff"));
            mSignTv.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
        }
    }

    /**
     * Items shown in the column row and the subscription row; each request clears and refills its
     * list before redrawing.
     */
    private List<ZhuanKan> zhuanKans = new ArrayList<>();
    private List<ZhuanKan> subscribes = new ArrayList<ZhuanKan>();

    private void getZhuanKanByUserId() {
        // Requests the user's columns with the arguments 0 and 4 as given; a null or empty result
        // hides the whole section, and any other result redraws the row.
        TopicRequestUtil.getZhuanKanByUserId(mUserInfo.getUserId(), 0, 4, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                zhuanKans.clear();
                List<ZhuanKan> temp = (List<ZhuanKan>) data;
                if (temp != null && temp.size() > 0) {
                    zhuanKans.addAll(temp);
                    mZhaunkanRl.setVisibility(View.VISIBLE);
                    refreshZhuankanUi();
                } else {
                    mZhaunkanRl.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    private void refreshZhuankanUi() {
        // Binds one item per child slot already in the layout; slots beyond the data become
        // INVISIBLE, keeping their space so the row layout does not shift. Each slot must be a
        // LinearLayout whose child 0 is a RelativeLayout holding the image, with a TextView at
        // child 1; other structures make the casts fail.
        for (int i = 0; i < mZhaunkanLl.getChildCount(); i++) {
            final LinearLayout item = (LinearLayout) mZhaunkanLl.getChildAt(i);
            if (i >= zhuanKans.size()) {
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                RelativeLayout rl = (RelativeLayout) item.getChildAt(0);
                SimpleDraweeView sdv = (SimpleDraweeView) rl.getChildAt(0);
                IVUtils.setZhuanKanImage(sdv, zhuanKans.get(i).getIcon());

                TextView textView = (TextView) item.getChildAt(1);
                textView.setText(zhuanKans.get(i).getTitle());
                textView.setTextColor(getResources().getColor(R.color.my_black));
                textView.setTextSize(12);
                // The item is stored as the tag and read back at click time, so a slot rebound on
                // a later refresh opens its newest item.
                item.setTag(zhuanKans.get(i));
                item.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        // isDream values 1 and 2 open the dream detail screen; every other value
                        // opens the special detail screen.
                        if (((ZhuanKan) item.getTag()).getIsDream() == 1 || ((ZhuanKan) item.getTag()).getIsDream() == 2) {
                            TopicJumpManager.jumpToDreamDetailActivity(GrowthFragment.this, (ZhuanKan) item.getTag());
                        } else {
                            TopicJumpManager.jumpToSpecialDetailActivity(GrowthFragment.this, (ZhuanKan) item.getTag(), R.string.space);
                        }
                    }
                });
            }
        }
    }

    private void getSubscriptionByUserId() {
        // Loads the user's subscriptions starting from 0; an empty or null result hides the
        // section, exactly as for columns.
        TopicRequestUtil.getMySubscription(0, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                subscribes.clear();
                List<ZhuanKan> temp = (List<ZhuanKan>) data;
                if (temp != null && temp.size() > 0) {
                    subscribes.addAll(temp);
                    mSubscribeRl.setVisibility(View.VISIBLE);
                    refreshSubscribeUi();
                } else {
                    mSubscribeRl.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    private void refreshSubscribeUi() {
        // Same slot binding as refreshZhuankanUi, applied to the subscription row and the
        // subscribes list.
        for (int i = 0; i < mSubscribeLl.getChildCount(); i++) {
            final LinearLayout item = (LinearLayout) mSubscribeLl.getChildAt(i);
            if (i >= subscribes.size()) {
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                RelativeLayout rl = (RelativeLayout) item.getChildAt(0);
                SimpleDraweeView sdv = (SimpleDraweeView) rl.getChildAt(0);
                IVUtils.setZhuanKanImage(sdv, subscribes.get(i).getIcon());
                TextView textView = (TextView) item.getChildAt(1);
                textView.setText(subscribes.get(i).getTitle());
                textView.setTextColor(getResources().getColor(R.color.my_black));
                textView.setTextSize(12);
                item.setTag(subscribes.get(i));
                item.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {

                        if (((ZhuanKan) item.getTag()).getIsDream() == 1 || ((ZhuanKan) item.getTag()).getIsDream() == 2) {
                            TopicJumpManager.jumpToDreamDetailActivity(GrowthFragment.this, (ZhuanKan) item.getTag());
                        } else {
                            TopicJumpManager.jumpToSpecialDetailActivity(GrowthFragment.this, (ZhuanKan) item.getTag(), R.string.space);
                        }
                    }
                });
            }
        }
    }

    /**
     * Storage path derived from the user id in init.
     */
    private String filePath;

    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost){
        if (rewardMoneyTopicPost != null) {
            if (rewardMoneyTopicPost.getAwardsRanking() != null) {
                String postId = rewardMoneyTopicPost.getAwardsRanking().getPostId();
                if (!StringUtils.isEmpty(postId)) {
                    TopicPost topicPost=new TopicPost();
                    topicPost.setId(postId);
                    int index = mListData.indexOf(topicPost);
                    if (index != -1) {
                        // The matching post's lock is set to 0 and the adapter is notified, so the
                        // open post is redrawn without reloading the list.
                        mListData.get(index).setLock(0);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        }

    }

}
