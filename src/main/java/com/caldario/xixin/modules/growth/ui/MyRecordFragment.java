/*
 * Shows the signed-in user's growth record as a tab of counters: join days, closeness value,
 * votes, posts, sticky posts, likes, complaints, candy, medals, fans, follows and activity.
 * initTab takes the user held by the host BaseFragmentActivity, fills the counters through
 * setDatas, requests the medal count and registers on the EventBus. onResume fetches the student
 * profile again, stores it in the application and redraws through setDatas on the UI thread. A
 * bought-medal event triggers a new medal request. Tapping a row opens a related screen through
 * one shared click listener. setDatas and the listener read the views bound in findTabViews.
 */
package com.caldario.xixin.modules.growth.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.ui.StudentMainActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyRecordFragment extends ScrollTabHolderFragment {

    private TextView mJoinTv;
    private TextView mCloseTv;
    private TextView mVotesTv;
    private TextView mPostsTv;
    private TextView mStickyTv;
    private TextView mZansTv;
    private TextView mTucaoTv;
    private TextView mCandyTv;
    private TextView mMedalTv;

    private TextView mAttentionTv;
    private TextView mFansTv;
    private TextView mDongTaiTv;

    private LinearLayout mJoinLl;
    private LinearLayout mCloseLl;
    private LinearLayout mVotesLl;
    private LinearLayout mPostsLl;
    private LinearLayout mStickyLl;
    private LinearLayout mZansLl;
    private LinearLayout mTucaoLl;
    private LinearLayout mCandyLl;
    private LinearLayout mMedalLl;

    private LinearLayout mAttentionLl;
    private LinearLayout mFansLl;
    private LinearLayout mDongTaiLl;

    /**
     * User whose figures are shown; it is taken from the host activity in initTab and replaced by
     * each getStudent result, and while it is null setDatas leaves every counter untouched.
     */
    private UserInfo mUserInfo;
    /**
     * Medal path built in initTab from the user id that getUserInfo() returns, which is not
     * necessarily mUserInfo.
     */
    private String filePath;

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; it fetches the
     * medal count again so a purchase shows up without reopening the tab.
     */
    public void onEventMainThread(SettingEventFactory.BuyMedalSuc event) {
        getMyMedals();
    }

    @Override
    protected int setTabView() {
        return R.layout.activity_my_record;
    }

    @Override
    protected void findTabViews(View rootView) {
        mJoinTv = (TextView) rootView.findViewById(R.id.activity_record_join_time_tv);
        mCloseTv = (TextView) rootView.findViewById(R.id.activity_record_close_value_tv);
        mVotesTv = (TextView) rootView.findViewById(R.id.activity_record_votes_tv);
        mPostsTv = (TextView) rootView.findViewById(R.id.activity_record_posts_tv);
        mStickyTv = (TextView) rootView.findViewById(R.id.activity_record_sticky_posts_tv);
        mZansTv = (TextView) rootView.findViewById(R.id.activity_record_zans_zan_tv);
        mTucaoTv = (TextView) rootView.findViewById(R.id.activity_record_tucaos_tv);
        mCandyTv = (TextView) rootView.findViewById(R.id.activity_record_candy_tv);
        mMedalTv = (TextView) rootView.findViewById(R.id.activity_record_medals_tv);

        mAttentionTv = (TextView) rootView.findViewById(R.id.activity_attention_tv);
        mFansTv = (TextView) rootView.findViewById(R.id.activity_record_fans_tv);
        mDongTaiTv = (TextView) rootView.findViewById(R.id.activity_record_dongtai_tv);

        // Row containers are the tap targets, while the matching text views above hold only the
        // numbers.
        mJoinLl = (LinearLayout) rootView.findViewById(R.id.activity_record_join_time_ll);
        mCloseLl = (LinearLayout) rootView.findViewById(R.id.activity_record_close_value_ll);
        mVotesLl = (LinearLayout) rootView.findViewById(R.id.activity_record_votes_ll);
        mPostsLl = (LinearLayout) rootView.findViewById(R.id.activity_record_posts_ll);
        mStickyLl = (LinearLayout) rootView.findViewById(R.id.activity_record_sticky_posts_ll);
        mZansLl = (LinearLayout) rootView.findViewById(R.id.activity_record_zans_ll);
        mTucaoLl = (LinearLayout) rootView.findViewById(R.id.activity_record_tucaos_ll);
        mCandyLl = (LinearLayout) rootView.findViewById(R.id.activity_record_candy_ll);
        mMedalLl = (LinearLayout) rootView.findViewById(R.id.activity_record_medals_ll);

        mAttentionLl = (LinearLayout) rootView.findViewById(R.id.activity_attention_ll);
        mFansLl = (LinearLayout) rootView.findViewById(R.id.activity_record_fans_ll);
        mDongTaiLl = (LinearLayout) rootView.findViewById(R.id.activity_dongtai_ll);
    }

    @Override
    protected void initTabEvent() {
        // Every row shares one listener, which tells the rows apart by view id.
        mJoinLl.setOnClickListener(clickListener);
        mCloseLl.setOnClickListener(clickListener);
        mVotesLl.setOnClickListener(clickListener);
        mPostsLl.setOnClickListener(clickListener);
        mStickyLl.setOnClickListener(clickListener);
        mZansLl.setOnClickListener(clickListener);
        mTucaoLl.setOnClickListener(clickListener);
        mCandyLl.setOnClickListener(clickListener);
        mFansLl.setOnClickListener(clickListener);
        mAttentionLl.setOnClickListener(clickListener);
        mDongTaiLl.setOnClickListener(clickListener);
    }

    /**
     * The progress bar is shown and hidden only when the host is a BaseFragmentActivity; on
     * failure only the bar is hidden, so the medal counter keeps its previous text.
     */
    private void getMyMedals() {
        if(getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }
        StudyRequestUtil.getMyMedals(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if(getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
                }
                // The callback data is cast to a medal list and only its size is shown, so a list
                // of 3 medals displays "3".
                List<Medal> m = (List<Medal>)data;
                mMedalTv.setText(m.size() + "");
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                if(getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity)getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }

    @Override
    protected void initTab() {
        if(getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            mUserInfo = ((BaseFragmentActivity)getActivity()).getUserInfo();
        }
        // Drawn first from the locally held user so the tab is filled before any network reply
        // arrives.
        setDatas();
        getMyMedals();
        // Registration is paired with the unregister in onDestroy; until then BuyMedalSuc events
        // reach this fragment.
        EventBus.getDefault().register(this);
        filePath = TopicConstants.getMedalPath(getUserInfo().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so counters changed on other screens are refreshed
        // on return.
        getStudent();
    }

    /**
     * Left empty because loading happens in initTab and onResume.
     */
    @Override
    protected void loadTabData() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }

    /**
     * Routes a row tap to its screen by the tapped view's id; the medal row gets no listener in
     * initTabEvent, so no case handles it.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int rid = v.getId();
            switch (rid) {
                case R.id.activity_record_join_time_ll : {
                    StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), getUserInfo(), 5);
                    break;
                }
                case R.id.activity_record_close_value_ll : {
                    ((StudentMainActivity)getActivity().getParent()).jumpToMateList();
                    break;
                }
                case R.id.activity_record_votes_ll : {
                    TopicJumpManager.jumpToVoteActivity(getActivity(), getUserInfo());
                    break;
                }
                case R.id.activity_record_posts_ll : {
                    TopicJumpManager.jumpToStudyDynamicPersonActivity(getActivity(), getUserInfo(), R.string.space);
                    break;
                }
                case R.id.activity_record_tucaos_ll : {
                    TopicJumpManager.jumpToComplainAndHelpActivity(getActivity(), 4, R.string.space);
                    break;
                }
                case R.id.activity_record_zans_ll : {
                    TopicJumpManager.jumpToTopicMsgActivity(getActivity(), R.string.space);
                    break;
                }
                case R.id.activity_record_candy_ll : {
                    // Appends the current user id as the uid query parameter of the page that the
                    // in-app browser opens.
                    String mURL = "https://api.sample-host.example/khbang/qiandao/index.html?uid=" + getUserInfo().getUserId();
                    MeJumpManager.jumpToSignIdBrowser(getActivity(), R.string.space, mURL, getString(R.string.me_candy), "", false, getUserInfo().getUserId(), 0);
                    break;
                }
                case R.id.activity_attention_ll : {
                    // Attention and fans open the same screen, and the "ATTEN" or "FANS" tag
                    // chooses which list it shows.
                    StudyMateJumpManager.jumpToAttention(getActivity(), "ATTEN", mUserInfo);
                    break;
                }
                case R.id.activity_record_fans_ll : {
                    StudyMateJumpManager.jumpToAttention(getActivity(), "FANS", mUserInfo);
                    break;
                }
                case R.id.activity_dongtai_ll : {
                    // Same target as the likes row, but this overload also passes 1.
                    TopicJumpManager.jumpToTopicMsgActivity(getActivity(), 1, R.string.space);
                    break;
                }
                default:break;
            }
        }
    };

    /**
     * Success replaces mUserInfo, marks its document as created and saves it in the application
     * before redrawing. The redraw is posted with runOnUiThread because the callback thread is not
     * assumed to be the main one. With no host activity the user is updated but not redrawn, and
     * failures are not handled here, so the old figures stay.
     */
    private void getStudent() {
        StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                mUserInfo = (UserInfo) data;
                mUserInfo.setDocumentCreateStatus(UserInfo.DocumentStatus.DOCUMENT_STATUS_CREATED);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).getXiXinApplication().setUserInfoStore(mUserInfo);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setDatas();
                        }
                    });

                }
            }

        });
    }

    public void setDatas() {
        if (mUserInfo != null) {
            // days since joining, shown as at least 1
            int d = (int) ((System.currentTimeMillis() - mUserInfo.getTimestamp()) / (1000 * 60 * 60 * 24));
            // A timestamp below 1 counts from the epoch and would show a very large day count, so
            // it is forced to 1 as well.
            if (d == 0 || mUserInfo.getTimestamp() < 1) {
                d = 1;
            }
            mJoinTv.setText(d + "");

            // Every nested record may be absent, and each counter then shows "0" instead of
            // failing on a null.
            mCloseTv.setText(mUserInfo.getMate() != null ? mUserInfo.getMate().getMaxValue() + "" : "0");
            mVotesTv.setText(mUserInfo.getVotes() + "");
            mPostsTv.setText(mUserInfo.getTopic() != null ? mUserInfo.getTopic().getPosts() + "" : "0");
            mStickyTv.setText(mUserInfo.getTopic() != null ? mUserInfo.getTopic().getRecommend() + "" : "0");
            mZansTv.setText(mUserInfo.getTopic() != null ? mUserInfo.getTopic().getNews() + "" : "0");
            mTucaoTv.setText(mUserInfo.getTuchao() != null ? mUserInfo.getTuchao().getAmount() + "" : "0");
            // The cast to int drops any fraction of the prize amount before it is shown.
            mCandyTv.setText(mUserInfo.getPrize() != null ? (int)mUserInfo.getPrize().getAmount() + "" : "0");

            mFansTv.setText(mUserInfo.getWeibo() != null ? mUserInfo.getWeibo().getFans() + "" : "0");
            mAttentionTv.setText(mUserInfo.getWeibo() != null ? mUserInfo.getWeibo().getFollows() + "" : "0");
            mDongTaiTv.setText(mUserInfo.getTopic() != null ? mUserInfo.getTopic().getAction() + "" : "0");

        }
    }
}
