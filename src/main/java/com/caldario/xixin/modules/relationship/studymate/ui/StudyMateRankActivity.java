/*
 * Shows ranking previews and an invite-code box on one screen. loadData fetches a list of ZhouBang
 * entries and setUiData routes each one, by its type string, into one of six preset LinearLayouts,
 * filling avatar and name rows that open a profile or discussion when tapped. Header rows and the
 * invite icon share clickListener, which opens the full ranking or finder screens. Submitting the
 * invite code runs a chain: a bound-phone check, a per-user cached-code check in shared
 * preferences, a server task lookup, and only then the redemption request, whose success caches
 * the entered code so later attempts stop early.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.StudentTask;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.ZhouBang;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class StudyMateRankActivity extends BaseActivity {
    /**
     * Header rows; clicks on them go through clickListener to the full ranking screens, while the
     * LinearLayouts below hold the preview rows.
     */
    private RelativeLayout  mXrRl;
    private RelativeLayout  mJhRl;
    private RelativeLayout  mMxRl;
    private RelativeLayout  mRqzRl;
    private RelativeLayout  mRqpRl;
    private RelativeLayout  mFxRl;
    private LinearLayout    mXrLl;
    private LinearLayout    mJhLl;
    private LinearLayout    mMxLl;
    private LinearLayout    mRqzLl;
    private LinearLayout    mRqpLl;
    private LinearLayout    mFxLl;
    private EditText        mInviteCodeEt;
    private ImageView       mInviteIv;

    /**
     * Kept in step with the EditText by the TextWatcher, so the editor-action handler and
     * getCandyByInviteCode read the current text without querying the view.
     */
    private String      mInviteCode;
    /**
     * Holds the code found in the local cache or returned by the server; a non-empty value means
     * this user has already redeemed a code.
     */
    private String      lastCode;

    /**
     * Filled by loadData; setUiData walks the whole list each time it runs.
     */
    private ArrayList<ZhouBang> zhouBangs = new ArrayList<>();

    @Override
    protected int setView() {
        return R.layout.activity_study_mate_rank;
    }

    @Override
    protected void findViews() {
        // initEvent attaches listeners to these fields, so it relies on findViews having assigned
        // them first.
        mInviteCodeEt = (EditText) findViewById(R.id.invite_code_et);
        mInviteIv = (ImageView) findViewById(R.id.invite_code_iv);

        mXrRl = (RelativeLayout) findViewById(R.id.xr_rl);
        mJhRl = (RelativeLayout) findViewById(R.id.jh_rl);
        mMxRl = (RelativeLayout) findViewById(R.id.mx_rl);
        mRqzRl = (RelativeLayout) findViewById(R.id.rqz_rl);
        mRqpRl = (RelativeLayout) findViewById(R.id.rqp_rl);
        mFxRl = (RelativeLayout) findViewById(R.id.fs_rl);

        // Each layout's child 0 is not touched by the fill methods; the preset rows start at child
        // index 1.
        mXrLl = (LinearLayout) findViewById(R.id.activity_study_mate_rank_xr_ll);
        mJhLl = (LinearLayout) findViewById(R.id.activity_study_mate_rank_jh_ll);
        mMxLl = (LinearLayout) findViewById(R.id.activity_study_mate_rank_mx_ll);
        mRqzLl = (LinearLayout) findViewById(R.id.activity_study_mate_rank_rqz_ll);
        mRqpLl = (LinearLayout) findViewById(R.id.activity_study_mate_rank_rqp_ll);
        mFxLl = (LinearLayout) findViewById(R.id.activity_study_mate_rank_fs_ll);
    }

    @Override
    protected void init() {
        setTitleText(R.string.studymate_rank);
    }

    @Override
    protected void initEvent() {
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                // Closes the keyboard before finishing so it does not stay open over the previous
                // screen.
                Utils.hidKeyBoard(StudyMateRankActivity.this);
                finish();
            }
        });

        mXrRl.setOnClickListener(clickListener);
        mJhRl.setOnClickListener(clickListener);
        mMxRl.setOnClickListener(clickListener);
        mRqzRl.setOnClickListener(clickListener);
        mRqpRl.setOnClickListener(clickListener);
        mFxRl.setOnClickListener(clickListener);

        mInviteIv.setOnClickListener(clickListener);

        mInviteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mInviteCode = mInviteCodeEt.getText().toString();
            }
        });

        mInviteCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME actions usually arrive with a null KeyEvent, hence the null check; a
                // hardware Enter key is accepted as well as the Done action.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handled = true;
                    hideSoftInput(mInviteCodeEt);
                    // A null or empty phone blocks redemption entirely and opens the phone-binding
                    // screen instead.
                    if (getUserInfo().getPhone() == null || "".equals(getUserInfo().getPhone())) {
                        showToastError("请先绑定手机号哦~");
                        MeJumpManager.jumpToBindingPhone(StudyMateRankActivity.this, R.string.space);
                    } else {
                        // An empty code only shows a toast; no request is sent.
                        if (mInviteCode != null && !"".equals(mInviteCode)) {
                            getMyLastCode();
                        } else {
                            showToastError("请输入兑换码！");
                        }
                    }
                }
                // Returning true consumes Done or Enter so the default editor handling does not
                // also run; other actions return false and pass through.
                return handled;
            }
        });
    }

    @Override
    protected void loadData() {
        // The progress bar stays up until one of the two callbacks hides it.
        showMiddleProgressBar(getString(R.string.studymate_rank));
        StudyRequestUtil.getStudyMateZhoubangs(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // A null result leaves the layouts unchanged but still hides the progress bar
                // below.
                ArrayList<ZhouBang> temp = (ArrayList<ZhouBang>) data;
                if (temp != null) {
                    zhouBangs.addAll(temp);
                    setUiData();
                }
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });
    }

    private void setUiData() {
        // Each type string selects a target layout; for example an entry typed "like" fills
        // mRqzLl. A type matching none of the six strings is skipped.
        for (int i = 0; i < zhouBangs.size(); i++) {
            ZhouBang zhouBang = zhouBangs.get(i);
            ArrayList<UserInfo> userInfos = zhouBang.getStudents();
            if (zhouBang.getType().equals("newest")) {
                setUserUiData(userInfos, mXrLl);
            } else if (zhouBang.getType().equals("recommend")) {
                setUserUiData(userInfos, mJhLl);
            } else if (zhouBang.getType().equals("like")) {
                setUserUiData(userInfos, mRqzLl);
            } else if (zhouBang.getType().equals("student-vote")) {
                setUserUiData(userInfos, mRqpLl);
            } else if (zhouBang.getType().equals("fans")) {
                setUserUiData(userInfos, mFxLl);
            } else if (zhouBang.getType().equals("discuss-vote")) {
                // Only this type carries Discuss items instead of UserInfo, so it uses the
                // discussion filler and content-style images.
                setDiscussUiData(zhouBang.getDiscusses(), mMxLl);
            }
        }
    }

    private void setUserUiData(ArrayList<UserInfo> userInfos, LinearLayout linearLayout) {
        // User j fills child j + 1, so the third user (j = 2) goes into child 3; the layout needs
        // at least size + 1 children. Inside each row, child 0 is the avatar view and child 1 the
        // name text.
        for (int j = 0; j < userInfos.size(); j++) {
            final UserInfo userInfo = userInfos.get(j);
            RelativeLayout rlq = (RelativeLayout) linearLayout.getChildAt(j + 1);
            SimpleDraweeView sdv = (SimpleDraweeView) rlq.getChildAt(0);
            TextView tv = (TextView) rlq.getChildAt(1);
            tv.setText(userInfo.getUserName());
            IVUtils.setHeadImage(sdv, userInfo.getAvatar());
            rlq.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // The current user's own entry opens the profile with mode 5; everyone else
                    // opens with mode 0.
                    if (userInfo.getUserId() == getUserInfo().getUserId()) {
                        StudyMateJumpManager.jumpToStudyMateInfo(StudyMateRankActivity.this, userInfo, 5);
                    } else {
                        StudyMateJumpManager.jumpToStudyMateInfo(StudyMateRankActivity.this, userInfo, 0);
                    }
                }
            });
        }
    }

    private void setDiscussUiData(ArrayList<Discuss> discusses, LinearLayout linearLayout) {
        for (int j = 0; j < discusses.size(); j++) {
            final Discuss discuss = discusses.get(j);
            // Same row layout as setUserUiData: item j goes into child j + 1, with the image at
            // child 0 and the title at child 1.
            RelativeLayout rlq = (RelativeLayout) linearLayout.getChildAt(j + 1);
            SimpleDraweeView sdv = (SimpleDraweeView) rlq.getChildAt(0);
            TextView tv = (TextView) rlq.getChildAt(1);
            tv.setText(discuss.getName());
            IVUtils.setContentImage(sdv, discuss.getIcon());
            rlq.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // The base type is set on the shared Discuss object right before the jump, so
                    // the detail screen receives it with value 1.
                    discuss.setBaseType(1);
                    TopicJumpManager.jumpToTopicDiscussDetailsActivity(StudyMateRankActivity.this, discuss, R.string.space);
                }
            });
        }
    }


    /**
     * A single listener serves the invite icon and all six header rows, dispatching by view id;
     * the icon and xr_rl open the same finder screen, and the four ranking rows pass different tab
     * indices to the same ranking screen.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.invite_code_iv:
                    StudyMateJumpManager.jumpToFindStudyMateActivity(StudyMateRankActivity.this, R.string.space);
                    break;
                case R.id.xr_rl:
                    StudyMateJumpManager.jumpToFindStudyMateActivity(StudyMateRankActivity.this, R.string.space);
                    break;
                case R.id.jh_rl:
                    TopicJumpManager.jumpToRecommendRankingActivity(StudyMateRankActivity.this, R.string.space);
                    break;
                case R.id.mx_rl:
                    TopicJumpManager.jumpToTopicRankingFragment(StudyMateRankActivity.this, 0, R.string.space);
                    break;
                case R.id.rqz_rl:
                    TopicJumpManager.jumpToTopicRankingFragment(StudyMateRankActivity.this, 2, R.string.space);
                    break;
                case R.id.rqp_rl:
                    TopicJumpManager.jumpToTopicRankingFragment(StudyMateRankActivity.this, 1, R.string.space);
                    break;
                case R.id.fs_rl:
                    TopicJumpManager.jumpToTopicRankingFragment(StudyMateRankActivity.this, 3, R.string.space);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void recycleResource() {
    }

    /**
     * 获取自己最后一次领取使用的code
     */
    private void getMyLastCode() {
        // The key is a fixed prefix plus the user id, so each account on the device has its own
        // record; user id 42 reads "SHARED_PREP_LAST_CODE42".
        lastCode = CWSystem.getSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId());
        // A cached non-empty code ends the flow locally with the "already claimed" toast and no
        // network call.
        if (lastCode != null && !lastCode.equals("")) {
            showToastError("你已经领取过了，每人只能领取一次哦！");
        } else {
            showMiddleProgressBar(getString(R.string.studymate_rank));
            // The server lookup catches an earlier redemption that is not in this device's cache.
            StudyMateResquestUtil.getStudentTask(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    hideMiddleProgressBar();
                    super.success(data);
                    StudentTask task = (StudentTask) data;
                    // A null task is treated the same as a task with no last code, and redemption
                    // goes ahead.
                    if(task == null){
                        getCandyByInviteCode();
                    } else {
                        lastCode = task.getLastCode();
                        if (lastCode == null || lastCode.equals("")) {
                            getCandyByInviteCode();
                        } else {
                            // The server's code is cached, so the next attempt stops at the local
                            // check above.
                            CWSystem.setSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId(), lastCode);
                            showToastError("你已经领取过了，每人只能领取一次哦！");
                        }
                    }
                }

                @Override
                public void failed(int errCode) {
                    hideMiddleProgressBar();
                    super.failed(errCode);
                    showToastError(R.string.request_fail);
                }
            });
        }
    }

    /**
     * 获取新人糖果
     */
    private void getCandyByInviteCode() {
        showMiddleProgressBar(getString(R.string.studymate_rank));
        // Sends mInviteCode as it stands when this request starts.
        StudyRequestUtil.getCandyByInviteCode(mInviteCode, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                hideMiddleProgressBar();
                super.success(data, requestCode);
                showToastSuccess("你已领取200糖果哦！");
                // Caching the entered code after success makes getMyLastCode refuse any later code
                // from this user on this device.
                CWSystem.setSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId(), mInviteCode);
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                super.failed(errCode, data);
                // A non-empty failure payload is shown as the message; otherwise the generic
                // request_fail string is used.
                if (data != null && !"".equals(data.toString())) {
                    showToastError(data.toString());
                } else {
                    showToastError(R.string.request_fail);
                }
            }
        });
    }

}
