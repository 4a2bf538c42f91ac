/*
 * Shows the current user's invite code and reward totals, lets them copy or share it to QQ or
 * WeChat, lets them redeem another user's code, and lists the users they invited in pages.
 * loadData starts two requests: the mission fetch and the first page of invitees. A successful
 * mission fetch fills the header and builds the share payload. Until that payload exists, a share
 * tap only starts preparing it. Redeeming a code checks for a bound phone, a non-empty code, a
 * code cached locally for this user, and then the server's record, before claiming. mPage and
 * mNeedClean are set by the caller and read back in the paging callback.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.adapter.AddNewStudyMateAdapter;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.bean.InviteeUser;
import com.caldario.xixinbase.modules.studymate.bean.StudentTask;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Of the pull-refresh callbacks, only onLoadMore does any work, and init turns pull-to-refresh
 * off.
 */
public class InviteCodeActivity extends BaseActivity implements PullRefreshController.PullRefreshListener
{

    private PullRefreshListView mListView;
    private TextView mInviteCodeCopyTv;
    private TextView mInviteCodeTv;
    private TextView mMyInviteTv;
    private LinearLayout mInviteLl;
    private Tencent mTencent;
    private IWXAPI mWeixinAPI;
    /**
     * True means the next successful page replaces the list and a failure leaves mPage alone;
     * false means the page is appended and a failure rolls mPage back.
     */
    private boolean mNeedClean;
    /**
     * Stays null until getTaskByType succeeds. It supplies the code and invite counts, and the
     * copy button does nothing while it is null.
     */
    private Mission mMission;
    /**
     * Stays null until initShareInfo runs. Every share button checks it before sharing.
     */
    private ShareInfo shareInfo;
    private EditText mInviteCodeEt;
    /**
     * Mirrors the EditText after each edit, so the editor action and the claim request read the
     * latest text.
     */
    private String mInviteCode;
    /**
     * The code this user already redeemed, taken from shared preferences or from the server's task
     * record.
     */
    private String lastCode;
    private AddNewStudyMateAdapter mAdapter;
    /**
     * Zero-based page index. It goes up on each load-more and back down when that load fails.
     */
    private int mPage;
    /**
     * Backing list shared with the adapter. It is changed in place and then notifyDataSetChanged
     * is called, so the reference must never be replaced.
     */
    private ArrayList<UserInfo> mUserInfos = new ArrayList<>();
    private LinearLayout qzone;
    private LinearLayout qq;
    private LinearLayout wechat;
    private LinearLayout friend;

    @Override
    protected int setView()
    {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void findViews()
    {
        mListView = (PullRefreshListView) findViewById(R.id.activity_invite_code_lv);
        View headerview = getLayoutInflater().inflate(
                R.layout.activity_add_new_studymate_header, null);
        mInviteCodeEt = (EditText) headerview.findViewById(R.id.invite_code_et);
        mInviteLl = (LinearLayout) headerview.findViewById(R.id.activity_add_search_invite_ll);
        mInviteCodeTv = (TextView) headerview.findViewById(R.id.activity_add_search_my_invite_code_tv);
        mMyInviteTv = (TextView) headerview.findViewById(R.id.activity_add_search_my_invite_tv);
        mInviteCodeCopyTv = (TextView) headerview.findViewById(R.id.activity_add_search_copy_invite_tv);
        qzone = (LinearLayout) headerview.findViewById(R.id.share_invite_qzone_ll);
        qq = (LinearLayout) headerview.findViewById(R.id.share_invite_qq_ll);
        wechat = (LinearLayout) headerview.findViewById(R.id.share_invite_wechat_ll);
        friend = (LinearLayout) headerview.findViewById(R.id.share_invite_moments_ll);
        // The header holds the code input, the user's own code and the share buttons, so they
        // scroll together with the invitee rows.
        mListView.addHeaderView(headerview);

    }

    @Override
    protected void init()
    {
        setTitleText(R.string.invite_code);
        mAdapter = new AddNewStudyMateAdapter(InviteCodeActivity.this, mUserInfos);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(false);
        // Load-more starts enabled but with its footer hidden. Each successful page then decides
        // whether to keep it, based on the page size.
        mListView.setPullLoadEnable(true);
        mListView.hideFooter();
    }

    @Override
    protected void initEvent()
    {
        mInviteCodeCopyTv.setOnClickListener(clickListener);
        qzone.setOnClickListener(clickListener);
        qq.setOnClickListener(clickListener);
        wechat.setOnClickListener(clickListener);
        friend.setOnClickListener(clickListener);
        mInviteCodeEt.addTextChangedListener( new TextWatcher(){
            public void afterTextChanged(Editable s) {
                mInviteCode = mInviteCodeEt.getText().toString();

            }
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            public void onTextChanged(CharSequence s, int start, int before,int count) {}
        });

        mInviteCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Accepts the keyboard's Done action or a hardware Enter. event is null for many
                // soft-keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    hideSoftInput(mInviteCodeEt);
                    // Redemption needs a bound phone. Without one, the user gets an error and is
                    // sent to the phone-binding screen.
                    if (getUserInfo().getPhone() != null && !"".equals(getUserInfo().getPhone()))
                    {
                        if (mInviteCode != null && !"".equals(mInviteCode))
                        {
                            getMyLastCode();
                        }
                        else
                        {
                            showToastError("请输入兑换码！");
                        }
                    }
                    else
                    {
                        showToastError("请先绑定手机号哦~");
                        MeJumpManager.jumpToBindingPhone(InviteCodeActivity.this, R.string.space);
                    }
                    // Returning true consumes the action, so the keyboard does not also handle
                    // Enter.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData()
    {
        // The mission fetch and the first invitee page run at the same time. Each shows the same
        // progress bar and hides it when it finishes.
        getTaskByType();
        mNeedClean = true;
        getMyInviteUsers();
    }

    @Override
    public void recycleResource()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        // Asks for the next page with mNeedClean false so the results are appended. If the request
        // fails, the callback restores the previous page number.
        mPage++;
        mNeedClean = false;
        getMyInviteUsers();
    }

    public void setClipBoard(String content, Activity activity)
    {
        // API 11 and newer use android.content.ClipboardManager; older devices fall back to the
        // deprecated android.text version. Both are given plain text.
        if (Build.VERSION.SDK_INT >= 11)
        {
            ClipboardManager copyManager = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
            copyManager.setText(content);
        }
        else
        {
            android.text.ClipboardManager copyManager = (android.text.ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
            copyManager.setText(content);
        }
    }

    /**
     * Neither branch shares anything. The user has to tap again once shareInfo exists. With no
     * mission yet, the fetch is repeated, and its success also builds the share info.
     */
    private void initShare()
    {
        if (mMission == null)
        {
            getTaskByType();
        }
        else
        {
            initShareInfo();
        }
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener()
    {
        @Override
        public void avertRepeatOnClick(View v)
        {
            // A first tap with no share info only prepares it. The leading integer differs for
            // each button and is read by XixinUtils.
            int i = v.getId();
            if (i == R.id.share_invite_qzone_ll) {
                if (shareInfo == null) {
                    initShare();
                } else {
                    XixinUtils.initQQShare(2, mTencent, shareInfo,
                            InviteCodeActivity.this, null);
                }
            } else if (i == R.id.share_invite_qq_ll) {
                if (shareInfo == null) {
                    initShare();
                } else {
                    XixinUtils.initQQShare(1, mTencent, shareInfo,
                            InviteCodeActivity.this, null);
                }
            } else if (i == R.id.share_invite_wechat_ll) {
                if (shareInfo == null) {
                    initShare();
                } else {
                    XixinUtils.initWeChatShare(3, mWeixinAPI, shareInfo,
                            InviteCodeActivity.this, null);
                }
            } else if (i == R.id.share_invite_moments_ll) {
                if (shareInfo == null) {
                    initShare();
                } else {
                    XixinUtils.initWeChatShare(4, mWeixinAPI, shareInfo,
                            InviteCodeActivity.this, null);
                }
            } else if (i == R.id.activity_add_search_copy_invite_tv) {
                if (mMission != null) {
                    setClipBoard(mMission.getCode(), InviteCodeActivity.this);
                    showToastSuccess(R.string.copy_success);
                }
            }
        }
    };

    /**
     * Creates the QQ and WeChat SDK clients only once, but builds a new shareInfo on every call.
     * Its URL is the invitation link for the current user's id.
     */
    private void initShareInfo()
    {
        if (mTencent == null)
        {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }

        if (mWeixinAPI == null)
        {
            mWeixinAPI = WXAPIFactory.createWXAPI(InviteCodeActivity.this,
                    "YOUR_WECHAT_APP_ID");
        }
        setValideSource(false);
        shareInfo = new ShareInfo();
        shareInfo.setSummary(getString(R.string.mission_summary1));
        shareInfo.setTitle(getString(R.string.mission_title1));
        UserInfo u = getUserInfo();
        String gameUrl = XixinUtils.getShareInvitation(u.getUserId());
        shareInfo.setUrl(gameUrl);
        shareInfo.setImagePath("http://img.share-host.example/image/share.png");
        shareInfo.setType(4);
    }

    private void getTaskByType()
    {
        showMiddleProgressBar(getString(R.string.invite_code));
        // On success this stores the mission, posts the header text update, and builds the share
        // info. On failure it only hides the progress bar.
        StudyRequestUtil.getTaskByType(14, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                mMission = (Mission) data;
                // The header TextViews are set through runOnUiThread, so they change on the main
                // thread whichever thread delivers the callback.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setInviteData();
                    }
                });
                initShareInfo();
            }


            @Override
            public void failed(int errCode)
            {
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });
    }

    private void getMyInviteUsers()
    {
        showMiddleProgressBar(getString(R.string.invite_code));
        StudyRequestUtil.getMyInviteUsers(mPage, new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode)
            {
                super.failed(errCode);
                hideMiddleProgressBar();
                // Rolls back a failed load-more so the next scroll asks for the same page again.
                // The first load, or any load at page 0, keeps its index.
                if (!mNeedClean && mPage > 0)
                {
                    mPage--;
                }
                mListView.stopLoadMore();
            }


            @Override
            public void success(Object data)
            {
                hideMiddleProgressBar();
                super.success(data);
                // Each InviteeUser is unwrapped to its invitee UserInfo, which is the type the
                // adapter shows.
                ArrayList<InviteeUser> ss = (ArrayList<InviteeUser>) data;
                ArrayList<UserInfo> s = new ArrayList<UserInfo>();
                for (InviteeUser iu : ss)
                {
                    s.add(iu.getInvitee());
                }
                // The old rows are cleared only after the first page has arrived, so they stay on
                // screen until the new ones replace them.
                if (mNeedClean)
                {
                    mUserInfos.clear();
                }
                if (s != null && s.size() > 0)
                {
                    mUserInfos.addAll(s);
                    // a full page means more entries may follow
                    if (s.size() >= 12)
                    {
                        // For example, a page of 12 keeps load-more on and shows the footer. A
                        // page of 5 turns it off. An empty page leaves the footer state as it was
                        // and only refreshes the adapter.
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    }
                    else
                    {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    mAdapter.notifyDataSetChanged();
                }
                hideMiddleProgressBar();
            }

        });
    }

    private void setInviteData()
    {
        mInviteCodeTv.setText(getString(R.string.my_mission_invite_code, mMission.getCode()));
        // The amount and prize are turned into strings with "" + before being passed as format
        // arguments.
        mMyInviteTv.setText(getString(R.string.my_mission_invite_award, "" + mMission.getInvitedAmount(), "" + mMission.getInvitedPrize()));
    }

    /**
     * Checks for a past claim in two places. The per-user shared-preference key is checked first,
     * with no request. Only when that is empty is the server's StudentTask consulted. A null task
     * or a blank lastCode there leads to a claim.
     */
    private void getMyLastCode()
    {
        lastCode = CWSystem.getSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId());
        if (lastCode == null || lastCode.equals(""))
        {
            showMiddleProgressBar(getString(R.string.studymate_rank));
            StudyMateResquestUtil.getStudentTask(getUserInfo().getUserId(), new BaseDao.BaseCallBack()
            {
                @Override
                public void success(Object data)
                {
                    hideMiddleProgressBar();
                    super.success(data);
                    StudentTask task = (StudentTask) data;
                    if (task != null)
                    {
                        lastCode = task.getLastCode();
                        if (lastCode == null || lastCode.equals(""))
                        {
                            getCandyByInviteCode();
                        }
                        else
                        {
                            // Caches the server's value so later attempts are refused locally,
                            // without a request.
                            CWSystem.setSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId(), lastCode);
                            showToastError("你已经领取过了，每人只能领取一次哦！");
                        }
                    }
                    else
                    {
                        getCandyByInviteCode();
                    }
                }


                @Override
                public void failed(int errCode)
                {
                    hideMiddleProgressBar();
                    super.failed(errCode);
                    // When the lookup request fails, no claim is attempted and a generic error is
                    // shown.
                    showToastError(R.string.request_fail);
                }
            });
        }
        else
        {
            showToastError("你已经领取过了，每人只能领取一次哦！");
        }
    }

    private void getCandyByInviteCode()
    {
        showMiddleProgressBar(getString(R.string.studymate_rank));
        // Sends mInviteCode as it is at call time. On success, that code is stored as this user's
        // last code, so getMyLastCode refuses any further attempt.
        StudyRequestUtil.getCandyByInviteCode(mInviteCode, new BaseDao.BaseCallBack()
        {
            @Override
            public void success(Object data, int requestCode)
            {
                hideMiddleProgressBar();
                super.success(data, requestCode);
                showToastSuccess("你已领取200糖果哦！");
                CWSystem.setSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId(), mInviteCode);

            }

            @Override
            public void failed(int errCode, Object data)
            {
                hideMiddleProgressBar();
                super.failed(errCode, data);
                // Shows the server's own message when the failure carries a non-empty one;
                // otherwise a generic request-failure text.
                if (data != null && !"".equals(data.toString()))
                {
                    showToastError(data.toString());
                }
                else
                {
                    showToastError(R.string.request_fail);
                }
            }
        });
    }
}
