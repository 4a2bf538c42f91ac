/*
 * Shows a chat group session's details and lets the current user edit the group, open the member
 * and manager screens, or leave or dismiss the group. The SessionHistory from the launching intent
 * supplies the id for every lookup. The group is read from the local store through RelationDao,
 * and a network request is made when the local data is missing or needs refreshing. The group type
 * then picks one of three paths: plain groups through dealQunInfo, type 18 through BangPai and
 * dealBangPaiInfo, and type 19 through SmallClass and dealSmallClassInfo. Each path relabels the
 * shared rows, works out the user's role, attaches click handlers and fills the manager avatar
 * grid. One shared click listener routes taps by view id, and results come back through
 * onActivityResult and EventBus, registered in init and unregistered in onDestroy.
 */
package com.caldario.xixin.modules.chat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.SessionHistory;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.XiXinActivityManager;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.switchbutton.SwitchButton;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息 成员编辑
 */
public class ChatQunDetailActivity extends BaseActivity {
    /**
     * Session being described, set in preCreate; its userId is the group id for the DB lookup, the
     * network fetch and every leave or dismiss request, and most methods dereference it without a
     * null check.
     */
    private SessionHistory mSessionHistory;

    private Button mBtnFinish;
    private final int disNameMaxLen1 = 10;
    /**
     * Group record from the local store or the network; it can be replaced by the GroupInfo nested
     * in its otherInfo. The delete button refuses to act while it is null because showDelDialog
     * reads its group type.
     */
    private GroupInfo mGroupInfo;
    /**
     * Type-18 data, taken from the cached otherInfo, a network fetch or the upgrade screen's
     * result (request 20010); the delete-member event and request 20012 edit its member list in
     * place.
     */
    private BangPai mBangPai;
    /**
     * Row containers shared by all three group types; the deal methods show or hide them per type.
     * Name, description and manage rows get their click listener only in those methods, depending
     * on the user's role, so for other users they stay inert.
     */
    private RelativeLayout rlQunName, rlQunDesc, rlQunMember, rlPrizeDesc, rlVerifySetting, rlLevelName, rlQunManage,
            rlQunCycle, rlQunHome;
    /**
     * One switch serves both the BangPai isVerify flag and the SmallClass needYz flag; it is made
     * clickable only for the creator, whose toggles are sent to the server.
     */
    private SwitchButton ivVerify;
    /**
     * Shared listener with roleType 0; the dismiss paths install a separate instance built with
     * roleType 3 on the finish button, and that roleType selects the dismiss wording and requests.
     */
    private OnChatInfoEvent onChatInfoEvent;

    private TextView txQunId, txQunName, txDescName, txNmemberTag, txLevelName, txQunIdTag, txQunNameTag,
            txDescNameTag, txManageTag, txDeleteAndExit, tvVerify, txCycleName;
    private LinearLayout qunManageLayout;
    /**
     * Users shown in the manager avatar grid; every source clears and refills it rather than
     * appending, and it is handed to the manager screens so they start from the current list.
     */
    private ArrayList<UserInfo> mMangeUserList = new ArrayList<>();

    /**
     * Current user's role, whose meaning depends on the group type: UserInfo.getRole for plain
     * groups, getJob for type 18 and getIsCreator for type 19. It stays 0 until a member list
     * containing the user arrives, and 0 passes none of the edit checks in the click handler.
     */
    private int mGroupMyRole;

    /**
     * Also passed as the progress bar text; each deal method resets it for its group type.
     */
    private String title;
    /**
     * Copied from GroupInfo.getGroupType; 18 and 19 select the BangPai and SmallClass handling and
     * any other value the plain group path. setMangeUserData also reads it on a background thread.
     */
    private int mGroupType;
    private SmallClass mSmallClass;

    /**
     * Delivered on the main thread by EventBus; it acts only when the event's qunId equals this
     * session's userId, and plain groups ignore it. The member is found with a probe UserInfo
     * carrying only the userId, so the lookup succeeds only if UserInfo equality depends on the
     * userId.
     */
    public void onEventMainThread(RelationEventFactory.DeleteQunMemberEvent event) {
        if (event != null && mSessionHistory != null && event.getQunId() == mSessionHistory.getUserId()) {
            if (mGroupType == 18) {
                UserInfo mm = new UserInfo();
                mm.setUserId(event.getUserId());
                if (mBangPai != null && mBangPai.getMembers().contains(mm)) {
                    UserInfo userInfo = mBangPai.getMembers().get(mBangPai.getMembers().indexOf(mm));
                    mBangPai.getMembers().remove(userInfo);
                }
                if (mBangPai != null) {
                    // The shown count comes from the stored memberCount rather than the list size,
                    // so it is decremented separately; for example 30 members out of 50 becomes 29
                    // out of 50.
                    mBangPai.setMemberCount(mBangPai.getMemberCount() - 1);
                    txNmemberTag.setText(getString(R.string.bang_member, mBangPai.getMemberCount(), mBangPai.getMaxCount()));
                }
            } else if (mGroupType == 19) {
                UserInfo mm = new UserInfo();
                mm.setUserId(event.getUserId());
                if (mSmallClass != null && mSmallClass.getMembers().contains(mm)) {
                    UserInfo userInfo = mSmallClass.getMembers().get(mSmallClass.getMembers().indexOf(mm));
                    mSmallClass.getMembers().remove(userInfo);
                }
                if (mSmallClass != null) {
                    // Same bookkeeping for type 19 using stuCount; the label shows only the count,
                    // with no maximum.
                    mSmallClass.setStuCount(mSmallClass.getStuCount() - 1);
                    txNmemberTag.setText(getString(R.string.qun_member1, mSmallClass.getStuCount()));
                }
            }
        }
    }

    @Override
    protected void preCreate() {
        // The session must be present under this key, because loadData dereferences it straight
        // away; the same key carries results from the screens this activity opens.
        mSessionHistory = (SessionHistory) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
    }

    @Override
    protected int setView() {
        return R.layout.chat_qun_detail_space;
    }

    @Override
    protected void findViews() {
        rlQunName = (RelativeLayout) findViewById(R.id.rl_qun_name);
        rlQunDesc = (RelativeLayout) findViewById(R.id.rl_qun_desc);
        rlQunMember = (RelativeLayout) findViewById(R.id.rl_qun_member);
        rlPrizeDesc = (RelativeLayout) findViewById(R.id.rl_prize_desc);
        rlVerifySetting = (RelativeLayout) findViewById(R.id.rl_verify_setting);
        tvVerify = (TextView) findViewById(R.id.tx_verify_tag);
        rlLevelName = (RelativeLayout) findViewById(R.id.rl_level_name);
        rlQunCycle = (RelativeLayout) findViewById(R.id.rl_qun_cycle);
        rlQunHome = (RelativeLayout) findViewById(R.id.rl_qun_home);
        txQunIdTag = (TextView) findViewById(R.id.tx_qun_id_tag);
        txQunId = (TextView) findViewById(R.id.tx_qun_id);
        txQunName = (TextView) findViewById(R.id.tx_qun_name);
        txDescName = (TextView) findViewById(R.id.tx_desc_name);
        txQunNameTag = (TextView) findViewById(R.id.tx_qun_name_tag);
        txDescNameTag = (TextView) findViewById(R.id.tx_desc_tag);
        txNmemberTag = (TextView) findViewById(R.id.tx_nmember_tag);
        txLevelName = (TextView) findViewById(R.id.tx_level_name);
        ivVerify = (SwitchButton) findViewById(R.id.iv_verify);
        mBtnFinish = (Button) findViewById(R.id.btn_delete_and_exit);
        txDeleteAndExit = (TextView) findViewById(R.id.tx_delete_and_exit);
        qunManageLayout = (LinearLayout) findViewById(R.id.qun_manage_layout);
        rlQunManage = (RelativeLayout) findViewById(R.id.rl_qun_manage);
        txManageTag = (TextView) findViewById(R.id.tx_manage_tag);
        txCycleName = (TextView) findViewById(R.id.tx_cycle_name);
    }

    @Override
    protected void initEvent() {
        // Only rows that are valid for every user get the listener here; the name, description and
        // manage rows are wired later, once the deal methods know the role.
        onChatInfoEvent = new OnChatInfoEvent();
        onChatInfoEvent.duration = 300;
        // Default label; each deal method overwrites it according to group type and role.
        mBtnFinish.setText(R.string.delete_and_exit);
        rlQunMember.setOnClickListener(onChatInfoEvent);
        mBtnFinish.setOnClickListener(onChatInfoEvent);
        rlLevelName.setOnClickListener(onChatInfoEvent);
        rlPrizeDesc.setOnClickListener(onChatInfoEvent);
        txManageTag.setOnClickListener(onChatInfoEvent);
        txManageTag.setOnClickListener(onChatInfoEvent);
        txManageTag.setOnClickListener(onChatInfoEvent);
        // The cycle and home rows are visible only for type 19, so their taps can only happen
        // there.
        rlQunCycle.setOnClickListener(onChatInfoEvent);
        rlQunHome.setOnClickListener(onChatInfoEvent);
    }

    @Override
    protected void init() {
        title = getString(R.string.qun_info);
        setTitleText(title);
        // Subscriber methods are named onEventMainThread, which this EventBus delivers on the main
        // thread; the registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // Starts the chain DB, then network if needed, then the type-specific fetch, then drawing.
        loadGroupInfoFromDb();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from XiXinActivityManager and unregisters from EventBus, so events
        // posted after destruction no longer reach the screen.
        XiXinActivityManager.getInstance().removeNeedFinishAct(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void recycleResource() {
    }

    /*
     * 监听返回信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled child screen leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code given to the BangPai upgrade screen; a returned BangPai replaces
                // mBangPai and the whole BangPai view is redrawn.
                case 20010:
                    if (data != null) {
                        BangPai bangPai = (BangPai) data.getSerializableExtra("INTENT_FLAG_OBJ");
                        if (bangPai != null) {
                            mBangPai = bangPai;
                            dealBangPaiInfo(mBangPai);
                        }
                    }
                    break;
                // Result of the plain-group manager screen opened with 20011; a missing or empty
                // list is ignored and the previous grid stays.
                case 20011:
                    if (data != null) {
                        ArrayList<UserInfo> userList = (ArrayList<UserInfo>) data
                                .getSerializableExtra("INTENT_FLAG_OBJ");
                        if (userList != null && !userList.isEmpty()) {
                            mMangeUserList.clear();
                            mMangeUserList.addAll(userList);
                            // onActivityResult already runs on the main thread, so runOnUiThread
                            // executes the update at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setMangeMemberLayoutData(mMangeUserList);
                                    txManageTag.setText(getString(R.string.qun_mange_member, mMangeUserList.size()));
                                }
                            });
                        }
                    }
                    break;
                // Result of the BangPai manager screen. Each member's job is synced from the
                // returned list: a member found there copies its job, any other is set to 0. For
                // example, member A returned with job 2 gets job 2 and absent member B gets 0.
                // mBangPai must be set here.
                case 20012:
                    if (data != null) {
                        ArrayList<UserInfo> userList = (ArrayList<UserInfo>) data
                                .getSerializableExtra("INTENT_FLAG_OBJ");
                        if (userList != null && !userList.isEmpty()) {
                            mMangeUserList.clear();
                            mMangeUserList.addAll(userList);

                            for (UserInfo ui : mBangPai.getMembers()) {
                                if (!mMangeUserList.contains(ui)) {
                                    ui.setJob(0);
                                } else {
                                    int i = mMangeUserList.indexOf(ui);
                                    ui.setJob(mMangeUserList.get(i).getJob());
                                }
                            }
                            // One entry of the returned list is left out of the job count; for
                            // example 4 returned users give jobCount 3.
                            mBangPai.setJobCount(mMangeUserList.size() - 1);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setMangeMemberLayoutData(mMangeUserList);
                                    txManageTag.setText(getString(R.string.bang_mange_member, mMangeUserList.size()));
                                }
                            });
                        }
                    }
                    break;
                // Result of the small-class manager screen; only the grid and its label are
                // refreshed, and the SmallClass members are not updated.
                case 20013:
                    if (data != null) {
                        ArrayList<UserInfo> userList = (ArrayList<UserInfo>) data
                                .getSerializableExtra("INTENT_FLAG_OBJ");
                        if (userList != null && !userList.isEmpty()) {
                            mMangeUserList.clear();
                            mMangeUserList.addAll(userList);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setMangeMemberLayoutData(mMangeUserList);
                                    txManageTag
                                            .setText(getString(R.string.bang_mange_member_small, mMangeUserList.size()));
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queries the stored group without members. No record goes to the network. A record without
     * otherInfo fetches the type-specific data. A record with otherInfo is drawn from it where the
     * type matches, and type 18 is also refreshed from the network.
     */
    private void loadGroupInfoFromDb() {
        showMiddleProgressBar(title);
        RelationDao.getInstance().queryGroupInfoWithoutMember(mSessionHistory.getSessionType(),
                mSessionHistory.getUserId(), new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        // The bar is hidden before branching; each network loader shows it again
                        // on its own.
                        hideMiddleProgressBar();
                        if (data == null) {
                            loadGroupInfoFromNet();
                        } else {
                            mGroupInfo = (GroupInfo) data;
                            if (mGroupInfo != null) {
                                mGroupType = mGroupInfo.getGroupType();
                                // Views are updated through runOnUiThread so the work runs on the
                                // main thread whichever thread delivers the DAO callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CWLog.d("byou", "loadGroupInfoFromDb:" + mGroupInfo.getOtherInfo());
                                        if (mGroupInfo.getOtherInfo() == null) {
                                            if (mGroupType == 18) {
                                                loadBangPaiInfoFromNet(mGroupInfo.getGroupId());
                                            } else if (mGroupType == 19) {
                                                loadSmallClassInfoFromNet(mGroupInfo.getGroupId());
                                            } else {
                                                loadGroupInfoFromNet();
                                            }
                                        } else {
                                            // Type 18 draws the cached BangPai at once when there
                                            // is one and always refetches, so the cached view is
                                            // replaced when the network answer arrives.
                                            if (mGroupType == 18) {
                                                if (mGroupInfo.getOtherInfo() instanceof BangPai) {
                                                    mBangPai = (BangPai) mGroupInfo.getOtherInfo();
                                                    dealBangPaiInfo(mBangPai);
                                                }
                                                loadBangPaiInfoFromNet(mGroupInfo.getGroupId());
                                            } else if (mGroupType == 19) {
                                                // Type 19 with a cached SmallClass makes no network
                                                // request; a fetch happens only when otherInfo is
                                                // not a SmallClass.
                                                if (mGroupInfo.getOtherInfo() instanceof SmallClass) {
                                                    mSmallClass = (SmallClass) mGroupInfo.getOtherInfo();
                                                    dealSmallClassInfo(mSmallClass);
                                                } else {
                                                    loadSmallClassInfoFromNet(mGroupInfo.getGroupId());
                                                }
                                            } else {
                                                // For plain groups, mGroupInfo is replaced by the
                                                // nested GroupInfo, so later reads use the nested
                                                // record.
                                                if (mGroupInfo.getOtherInfo() instanceof GroupInfo) {
                                                    mGroupInfo = (GroupInfo) mGroupInfo.getOtherInfo();
                                                    dealQunInfo(mGroupInfo);
                                                } else {
                                                    loadGroupInfoFromNet();
                                                }
                                            }
                                        }

                                    }
                                });
                            } else {
                                loadGroupInfoFromNet();
                            }
                        }
                    }
                });
    }

    // 如果数据库没有：联网请求群信息
    private void loadGroupInfoFromNet() {
        showMiddleProgressBar(title);
        // Fetches the group by the session's userId; setQunType(1) is applied to the result before
        // it is stored in mGroupInfo. Types 18 and 19 go on to their own request, other types are
        // drawn at once. A null result and a failure both hide the bar and show the same error
        // toast.
        RelationDao.getInstance().fillGroupInfo(mSessionHistory.getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                if (data != null) {
                    mGroupInfo = (GroupInfo) data;
                    mGroupInfo.setQunType(1);
                    mGroupType = mGroupInfo.getGroupType();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mGroupType == 18) {
                                loadBangPaiInfoFromNet(mGroupInfo.getGroupId());
                            } else if (mGroupType == 19) {
                                loadSmallClassInfoFromNet(mGroupInfo.getGroupId());
                            } else {
                                // dealQunInfo does not hide the progress bar itself;
                                // setMangeMemberLayoutData hides it once the manager grid is
                                // built.
                                dealQunInfo(mGroupInfo);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideMiddleProgressBar();
                            showToastError(R.string.qun_info_error);
                        }
                    });
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideMiddleProgressBar();
                        showToastError(R.string.qun_info_error);
                    }
                });
            }
        });
    }

    // 请求帮派信息
    private void loadBangPaiInfoFromNet(long bangId) {
        // Fetches the BangPai by the group id. A null result and a failure both show
        // bang_info_error and keep whatever the cache already drew.
        showMiddleProgressBar(title);
        StudyRequestUtil.getBangPaiInfoById(bangId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                hideMiddleProgressBar();
                if (data != null) {
                    mBangPai = (BangPai) data;
                    dealBangPaiInfo(mBangPai);
                } else {
                    showToastError(R.string.bang_info_error);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                showToastError(R.string.bang_info_error);
            }
        });
    }

    // 请求小班信息
    private void loadSmallClassInfoFromNet(long bangId) {
        // Despite the parameter name, callers pass the GroupInfo group id; a null result or a
        // failure shows the same error and leaves mSmallClass unchanged.
        showMiddleProgressBar(title);
        TopicRequestUtil.getSmallClassByGroupId(bangId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                hideMiddleProgressBar();
                if (data != null) {
                    mSmallClass = (SmallClass) data;
                    dealSmallClassInfo(mSmallClass);
                } else {
                    showToastError(R.string.bang_info_error);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                hideMiddleProgressBar();
                showToastError(R.string.bang_info_error);
            }
        });
    }

    /**
     * Draws a plain group: hides the BangPai and small-class rows and fills the id, name,
     * description and count. It then asks, through executeOtherThread, for the members with role
     * argument 4. The returned users become the manager grid, and the entry for the current user
     * decides the role and the buttons.
     */
    private void dealQunInfo(final GroupInfo g) {
        title = getString(R.string.qun_info);
        setTitleText(title);
        rlPrizeDesc.setVisibility(View.GONE);
        txDeleteAndExit.setVisibility(View.GONE);
        rlVerifySetting.setVisibility(View.GONE);
        rlLevelName.setVisibility(View.GONE);
        rlQunCycle.setVisibility(View.GONE);
        rlQunHome.setVisibility(View.GONE);
        txQunNameTag.setText(getString(R.string.qun_name));
        txDescNameTag.setText(getString(R.string.qun_desc));
        txQunIdTag.setText(getString(R.string.qun_id));
        // The manager count starts at 0 and is replaced when the member request returns users.
        txManageTag.setText(getString(R.string.qun_mange_member, 0));

        // String concatenation turns the numeric id into text, so setText shows it as a label
        // rather than treating a number as a resource id.
        txQunId.setText(g.getGroupId() + "");
        txQunName.setText(g.getGroupName());
        txDescName.setText(g.getGroupDesc());
        // Formatted from the current count and the maximum member count, both from the group
        // record.
        txNmemberTag.setText(getString(R.string.qun_member, g.getCount(), g.getMaxMem()));

        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                RelationRequestUtil.getGroupMemberByRole(g.getGroupId(), 4, new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        List<UserInfo> userInfos = (List<UserInfo>) data;
                        if (userInfos != null && !userInfos.isEmpty()) {
                            final int member = userInfos.size();
                            for (UserInfo user : userInfos) {
                                // Only the entry whose userId equals the logged-in user sets
                                // mGroupMyRole and the buttons.
                                if (user.getUserId() == getUserInfo().getUserId()) {
                                    mGroupMyRole = user.getRole();
                                    // Role 3 gets the dismiss label, a roleType-3 listener on the
                                    // button and access to the manage row; any other matched role
                                    // gets the leave label.
                                    if (mGroupMyRole == 3) {
                                        mBtnFinish.setText(R.string.dismiss_group);
                                        mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
                                        rlQunManage.setOnClickListener(onChatInfoEvent);
                                    } else {
                                        mBtnFinish.setText(R.string.delete_and_exit_qun);
                                    }
                                    // Name and description become tappable for any matched role,
                                    // but the click handler still opens a dialog only for role 1
                                    // or 3.
                                    rlQunDesc.setOnClickListener(onChatInfoEvent);
                                    rlQunName.setOnClickListener(onChatInfoEvent);
                                }
                            }
                            // All returned users form the grid, and the label shows their number.
                            mMangeUserList.clear();
                            mMangeUserList.addAll(userInfos);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txManageTag.setText(getString(R.string.qun_mange_member, member));
                                    setMangeMemberLayoutData(mMangeUserList);
                                }
                            });
                            // The fetched list is also written to the local store through
                            // RelationDao.
                            RelationDao.getInstance().updateGroupMember(1, g.getGroupId(), userInfos);
                        }
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                    }

                });
            }
        }, 10);
    }

    /**
     * Draws a BangPai: shows the prize, verify and level rows and uses BangPai labels. Ownership
     * is decided by comparing the creator's userId with the logged-in user. The creator gets the
     * dismiss button with roleType 3, the name, description and manage rows, and a clickable
     * verify switch.
     */
    private void dealBangPaiInfo(BangPai bangPai) {
        title = getString(R.string.bang_info);
        setTitleText(title);
        txDeleteAndExit.setVisibility(View.GONE);
        rlPrizeDesc.setVisibility(View.VISIBLE);
        rlVerifySetting.setVisibility(View.VISIBLE);
        rlLevelName.setVisibility(View.VISIBLE);
        rlQunCycle.setVisibility(View.GONE);
        rlQunHome.setVisibility(View.GONE);

        txQunIdTag.setText(getString(R.string.bang_id));
        txQunId.setText(bangPai.getId() + "");
        txManageTag.setText(getString(R.string.bang_mange_member, 0));
        // isVerify 0 means the switch is off; any other value turns it on.
        if (bangPai.getIsVerify() == 0) {
            ivVerify.setChecked(false);
        } else {
            ivVerify.setChecked(true);
        }

        txQunNameTag.setText(getString(R.string.bang_name));
        txDescNameTag.setText(getString(R.string.bang_desc));

        txQunName.setText(bangPai.getName());
        txDescName.setText(bangPai.getDesc());
        txNmemberTag.setText(getString(R.string.bang_member, bangPai.getMemberCount(), (bangPai.getMaxCount())));
        if (bangPai.getCreator() != null && bangPai.getCreator().getUserId() == getUserInfo().getUserId()) {
            mBtnFinish.setText(R.string.dismiss_group_bang);
            mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));

            rlQunDesc.setOnClickListener(onChatInfoEvent);
            rlQunName.setOnClickListener(onChatInfoEvent);
            rlQunManage.setOnClickListener(onChatInfoEvent);
        } else {
            mBtnFinish.setText(R.string.delete_and_exit_bang);
        }

        // Managers are picked from the member list on a background thread; with no members the
        // grid keeps its previous content.
        if (bangPai.getMembers() != null && bangPai.getMembers().size() != 0) {
            setMangeUserData(bangPai.getMembers());
        }

        // The level row shows the BangPai's maximum member count.
        txLevelName.setText(getString(R.string.bang_member_level, bangPai.getMaxCount()));
        if (mBangPai.getCreator() != null && mBangPai.getCreator().getUserId() == getUserInfo().getUserId()) {
            ivVerify.setmIsClickable(true);
            ivVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The switch position is sent as 1 when on and 0 when off.
                    int isVerify = 0;
                    if (isChecked) {
                        isVerify = 1;
                    }
                    applyModifyBangVerify(mBangPai.getId(), isVerify);
                }
            });
        } else {
            ivVerify.setmIsClickable(false);
        }
    }

    /**
     * Draws a small class: shows the cycle, home and verify rows and hides the description, prize
     * and level rows. The switch reflects needYz. The switch is clickable only when some member
     * with isCreator above 0 is the logged-in user. Callers always pass mSmallClass, which is why
     * members are read from the field.
     */
    private void dealSmallClassInfo(final SmallClass smallClass) {
        title = getString(R.string.qun_info);
        setTitleText(title);
        txDeleteAndExit.setVisibility(View.GONE);
        rlQunDesc.setVisibility(View.GONE);
        rlPrizeDesc.setVisibility(View.GONE);
        rlLevelName.setVisibility(View.GONE);
        rlQunCycle.setVisibility(View.VISIBLE);
        rlQunHome.setVisibility(View.VISIBLE);
        rlVerifySetting.setVisibility(View.VISIBLE);
        tvVerify.setText(getString(R.string.small_class_verify));
        List<UserInfo> members = mSmallClass.getMembers();
        if (smallClass.getNeedYz() == 0) {
            ivVerify.setChecked(false);
        } else {
            ivVerify.setChecked(true);
        }

        boolean isman = false;
        // When the member list is null, the switch's clickability and listener are left as they
        // were.
        if (members != null) {

            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getIsCreator() > 0 && getUserInfo().getUserId() == members.get(i).getUserId()) {
                    isman = true;
                    break;
                }
            }

            if (isman) {
                ivVerify.setmIsClickable(true);
                ivVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int isVerify = 0;
                        if (isChecked) {
                            isVerify = 1;
                        }
                        setSmallClassYz(isVerify);
                    }
                });
            } else {
                ivVerify.setmIsClickable(false);
            }
        }

        txQunNameTag.setText(getString(R.string.qun_name));
        txQunIdTag.setText(getString(R.string.qun_id));
        // One is added to the admin count, so 2 admins show as 3.
        txManageTag.setText(getString(R.string.qun_mange_member, smallClass.getAdminCount() + 1));
        txQunId.setText(smallClass.getGroupId() + "");
        txQunName.setText(smallClass.getName());
        // The cycle text combines the formatted start and close timestamps with a cycle string
        // computed from both.
        txCycleName.setText(getString(R.string.qun_small_cycle, StringFomat.formatMM_dian_ddString(smallClass
                .getStartTmp()), StringFomat.formatMM_dian_ddString(smallClass.getCloseTmp()), StringFomat
                .getcycleDateString(smallClass.getStartTmp(), smallClass.getCloseTmp())));

        // Only the user returned by getStudent gets owner actions. A closed class offers dismissal
        // with roleType 3. An open class hides the button and shows a tip instead. Either way, the
        // name and manage rows become tappable.
        if (smallClass.getStudent() != null && smallClass.getStudent().getUserId() == getUserInfo().getUserId()) {
            if (smallClass.isClosed()) {
                mBtnFinish.setText(R.string.dismiss_group_smallclass);
                mBtnFinish.setOnClickListener(new OnChatInfoEvent(3));
            } else {
                txDeleteAndExit.setVisibility(View.VISIBLE);
                mBtnFinish.setVisibility(View.GONE);
                txDeleteAndExit.setText(getString(R.string.dismiss_group_smallclass_tip));
            }
            rlQunName.setOnClickListener(onChatInfoEvent);
            rlQunManage.setOnClickListener(onChatInfoEvent);
        } else {
            mBtnFinish.setText(R.string.delete_and_exit_smallclass);
        }

        // With no loaded members the count falls back to stuCount; otherwise the list size is
        // shown and managers are picked from it.
        if (smallClass.getMembers() == null || smallClass.getMembers().size() == 0) {
            txNmemberTag.setText(getString(R.string.qun_member1, smallClass.getStuCount()));
        } else {
            setMangeUserData(smallClass.getMembers());
            txNmemberTag.setText(getString(R.string.qun_member1, smallClass.getMembers().size()));
        }
    }

    /**
     * On a background thread, picks managers: type 18 keeps users with job 1 to 4 and type 19
     * users with isCreator 1 or 2. While scanning, it records the logged-in user's job or
     * isCreator as mGroupMyRole. The grid and label change only when at least one manager is
     * found; other group types add nobody, so nothing changes.
     */
    private void setMangeUserData(final List<UserInfo> infoList) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> infos = new ArrayList<>();
                for (UserInfo user : infoList) {
                    if (user != null) {
                        if (mGroupType == 18) {
                            if (user.getJob() == 4 || user.getJob() == 3
                                    || user.getJob() == 2
                                    || user.getJob() == 1) {
                                infos.add(user);
                            }
                            if (user.getUserId() == getUserInfo().getUserId()) {
                                mGroupMyRole = user.getJob();
                            }
                        } else if (mGroupType == 19) {
                            if (user.getIsCreator() == 1
                                    || user.getIsCreator() == 2) {
                                infos.add(user);
                            }
                            if (user.getUserId() == getUserInfo().getUserId()) {
                                mGroupMyRole = user.getIsCreator();
                            }
                        }
                    }
                }
                if (!infos.isEmpty()) {
                    mMangeUserList.clear();
                    mMangeUserList.addAll(infos);
                    // Views may only be touched on the main thread, so the grid rebuild is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setMangeMemberLayoutData(mMangeUserList);
                            if (mGroupType == 18) {
                                txManageTag.setText(getString(R.string.bang_mange_member, mMangeUserList.size()));
                            } else if (mGroupType == 19) {
                                txManageTag.setText(getString(R.string.bang_mange_member_small, mMangeUserList.size()));
                            }
                        }
                    });
                }
            }
        }, 10);
    }

    /**
     * Rebuilds the grid as rows of four avatars. The outer loop runs size/4 + 1 times. For example
     * 6 users give rows of 4 and 2, and 8 users give two full rows plus an empty one. An empty
     * list adds a single empty row. It finishes by hiding the progress bar, which ends the loading
     * state for the plain-group path.
     */
    private void setMangeMemberLayoutData(List<UserInfo> infoList) {
        if (qunManageLayout == null) {
            return;
        }
        qunManageLayout.removeAllViews();
        for (int j = 0; j < (infoList.size() / 4 + 1); j++) {
            LinearLayout ll = new LinearLayout(ChatQunDetailActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels.
            layoutParams.setMargins(10, 0, 10, 0);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            int k = 0;
            // Row j starts at index j*4, and k stops the row after four items; for j = 1 with 6
            // users, indices 4 and 5 are added.
            for (int i = j * 4 + 0; i < infoList.size(); i++) {
                if (k != 0 && k % 4 == 0) {
                    break;
                }
                k++;
                final UserInfo userInfo = infoList.get(i);
                LinearLayout study = (LinearLayout) LayoutInflater.from(ChatQunDetailActivity.this)
                        .inflate(R.layout.adapter_qun_item_member, qunManageLayout, false);
                final SimpleDraweeView studyAvatar = (SimpleDraweeView) study.findViewById(R.id.study_avatar);
                final TextView studyName = (TextView) study.findViewById(R.id.study_name);
                studyName.setText(userInfo.getUserName());

                if (userInfo.getAvatar() != null && !"".equals(userInfo.getAvatar())) {
                    IVUtils.setHeadImage(studyAvatar, userInfo.getAvatar());
                } else {
                    studyAvatar.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
                }
                ll.addView(study);
            }
            qunManageLayout.addView(ll);
        }
        hideMiddleProgressBar();
    }

    private void getCandyByBattleValue(String bangId) {
        StudyRequestUtil.getDaliyCandyById(bangId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                showToastSuccess("领取成功~");
                if (mBangPai != null) {
                    mBangPai.setGotWeek(1);
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode);
                showToastError("领取失败：" + (String) data);
            }
        });
    }

    /**
     * 解散帮派
     */
    private void dismissBang(final int sessionType, final int roleType) {
        // Dismisses the BangPai by the session's userId. On success it removes the group locally
        // with a notification event, runs the shared success handling and posts
        // DismissBangpaiEvent. Because finish() does not return early, the event is still posted.
        // Failures go to the shared failure messages.
        showMiddleProgressBar(title);
        StudyRequestUtil.dismissBang(mSessionHistory.getUserId() + "", new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                RelationDao.getInstance().notificationDeleteGroupWithEvent(1, mSessionHistory.getUserId());
                quitRelationSuccess(sessionType, roleType);
                RelationEventFactory.DismissBangpaiEvent e = new RelationEventFactory.DismissBangpaiEvent();
                EventBus.getDefault().post(e);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                quitRelationFailed(sessionType, errCode, roleType);
            }
        });
    }

    /**
     * 退出帮派
     */
    private void quitBang(final int sessionType, final int roleType) {
        // Leaves the BangPai. On success it removes the group locally and runs the shared success
        // handling. It also clears the logged-in user's bang and stores the updated user, so other
        // screens stop showing membership, and then posts QuitBangpaiEvent.
        showMiddleProgressBar(title);
        StudyRequestUtil.quitBang(mSessionHistory.getUserId() + "", new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                RelationDao.getInstance().notificationDeleteGroupWithEvent(1, mSessionHistory.getUserId());
                quitRelationSuccess(sessionType, roleType);
                UserInfo u = getUserInfo();
                u.setBang(null);
                getXiXinApplication().setUserInfoStore(u);

                RelationEventFactory.QuitBangpaiEvent e = new RelationEventFactory.QuitBangpaiEvent();
                EventBus.getDefault().post(e);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                quitRelationFailed(sessionType, errCode, roleType);
            }
        });
    }

    /**
     * 解散小班
     */
    private void dismissSmallClass(final int sessionType, final int roleType) {
        // Unlike the BangPai calls, this request uses the SmallClass id rather than the session
        // id, so mSmallClass must be loaded; quitRelation checks it before calling.
        showMiddleProgressBar(title);
        TopicRequestUtil.dismissSmallClass(mSmallClass.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                RelationDao.getInstance().notificationDeleteGroupWithEvent(1, mSessionHistory.getUserId());
                quitRelationSuccess(sessionType, roleType);
                TopicEventFactory.getInstance().sendDeleteSmallClass(mSmallClass);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                quitRelationFailed(sessionType, errCode, roleType);
            }
        });
    }

    /**
     * 退出小班
     */
    private void quitSmallClass(final int sessionType, final int roleType) {
        showMiddleProgressBar(title);
        // Same flow as dismissal but a leave request; both end by sending the delete-small-class
        // event with the current SmallClass.
        TopicRequestUtil.quitSmallClass(mSmallClass.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                RelationDao.getInstance().notificationDeleteGroupWithEvent(1, mSessionHistory.getUserId());
                quitRelationSuccess(sessionType, roleType);
                TopicEventFactory.getInstance().sendDeleteSmallClass(mSmallClass);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                quitRelationFailed(sessionType, errCode, roleType);
            }
        });
    }

    /**
     * Picks the request from the session type, group type and roleType. Session type 2 leaves a
     * discussion. Session type 1 uses BangPai or SmallClass requests for types 18 and 19 and
     * RelationDao otherwise, with roleType 3 choosing dismissal. For example, type 18 with
     * roleType 3 calls dismissBang. Other session types send no request.
     */
    private void quitRelation(long groupId, final int sessionType, final int roleType) {
        showMiddleProgressBar(title);
        // This shared callback serves only the RelationDao requests; the BangPai and SmallClass
        // helpers bring their own callbacks.
        BaseDao.BaseCallBack baseCallBack = new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                quitRelationSuccess(sessionType, roleType);
            }

            @Override
            public void failed(int errCode, Object data) {
                quitRelationFailed(sessionType, errCode, roleType);
            }
        };
        if (sessionType == 2) {
            RelationDao.getInstance().quitDiscuss(this, groupId, baseCallBack);
        } else if (sessionType == 1) {
            if (mGroupType == 18) {
                if (roleType == 3) {
                    dismissBang(sessionType, roleType);
                } else {
                    quitBang(sessionType, roleType);
                }
            } else if (mGroupType == 19) {
                if (roleType == 3) {
                    // Without a loaded SmallClass no request is sent and a wait message is shown,
                    // since both small-class requests need its id.
                    if (mSmallClass != null) {
                        dismissSmallClass(sessionType, roleType);
                    } else {
                        showToastSuccess("小班信息获取中...请稍候。");
                    }
                } else {
                    if (mSmallClass != null) {
                        quitSmallClass(sessionType, roleType);
                    } else {
                        showToastSuccess("小班信息获取中...请稍候。");
                    }
                }
            } else {
                if (roleType == 3) {
                    RelationDao.getInstance().dismissGroup(this, groupId, baseCallBack);
                } else {
                    RelationDao.getInstance().quitGroup(this, groupId, baseCallBack);
                }
            }
        }
    }

    /**
     * Maps failures to messages. Discussions map 4301 to disscuss_not_exist, 4304 to
     * no_discuss_member and anything else to quite_discuss_fail. Groups with roleType 3 always get
     * dissolve_qun_fail. Groups with another roleType map 4401 and 4408 to their own strings and
     * anything else to quite_qun_fail.
     */
    private void quitRelationFailed(int sessionType, int errCode, int roleType) {
        hideMiddleProgressBar();
        String alertMsg = "";
        if (sessionType == 2) {
            if (errCode == 4301) {
                alertMsg = getString(R.string.disscuss_not_exist);
            } else if (errCode == 4304) {
                alertMsg = getString(R.string.no_discuss_member);
            } else {
                alertMsg = getString(R.string.quite_discuss_fail);
            }
        } else if (sessionType == 1) {
            if (roleType == 3) {
                alertMsg = getString(R.string.dissolve_qun_fail);
            } else {
                if (errCode == 4401) {
                    alertMsg = getString(R.string.group_not_exist);
                } else if (errCode == 4408) {
                    alertMsg = getString(R.string.no_group_member);
                } else {
                    alertMsg = getString(R.string.quite_qun_fail);
                }
            }

        }
        showToastError(alertMsg);
    }

    /**
     * Shared success handling: updates the session's status flags in SessionDao, deletes the
     * session row and sets RESULT_OK. It then either toasts and finishes, or, for a dismissed
     * group, shows the dissolve dialog, which finishes the screen on confirm.
     */
    private void quitRelationSuccess(int sessionType, int roleType) {
        hideMiddleProgressBar();

        SessionDao.updateFriendDelStatusAndDelStatus(mSessionHistory.getUserId(), mSessionHistory.getSessionType(),
                -1, 2);

        // Removes the chat session by its local row id, so the conversation disappears from the
        // session list.
        SessionDao.deleteSessionBySessionId(mSessionHistory.get_id());

        Intent intent = new Intent();
        intent.putExtra("INTENT_FLAG_OBJ", 1);
        setResult(RESULT_OK);
        String alertMsg;
        if (sessionType == 2) {
            alertMsg = getString(R.string.quite_discuss_suc);
            showToastSuccess(alertMsg);
            finish();
        } else if (sessionType == 1) {
            if (roleType == 3) {
                showDissolveQunDialog();
            } else {
                alertMsg = getString(R.string.quite_qun_suc);
                showToastSuccess(alertMsg);
                finish();
            }
        }
    }

    /**
     * Builds the confirmation dialog. A group session with roleType 3 gets dissolve wording for
     * the group type and a dissolve button. Anything else gets leave wording and a delete button.
     * For example, roleType 0 on type 19 shows quit_qun_samll_and_del. mGroupInfo must be set,
     * which the click handler checks.
     */
    private void showDelDialog(final int roleType) {
        CWDialog dialog = new CWDialog(this, false, false);
        String message;
        int positive;
        if (mSessionHistory.getSessionType() == SessionHistory.SessionType.SESSION_TYPE_GROUP && roleType == 3) {
            if (mGroupInfo.getGroupType() == 18) {
                message = getString(R.string.comfirm_dissolve_qun_bang);
            } else if (mGroupInfo.getGroupType() == 19) {
                message = getString(R.string.comfirm_dissolve_class);
            } else {
                message = getString(R.string.comfirm_dissolve_qun);
            }
            positive = R.string.dissolve;
        } else {
            if (mGroupInfo.getGroupType() == 18) {
                message = getString(R.string.quit_qun_bang_and_del);
            } else if (mGroupInfo.getGroupType() == 19) {
                message = getString(R.string.quit_qun_samll_and_del);
            } else {
                message = getString(R.string.quit_qun_and_del);
            }
            positive = R.string.delete;
        }
        dialog.setMessage(message, 16, Color.BLACK);
        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts the request with the session's userId, its session type and
                // the roleType the listener was built with.
                if (mSessionHistory != null) {
                    quitRelation(mSessionHistory.getUserId(), mSessionHistory.getSessionType(),
                            roleType);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();

    }

    /**
     * Edits a plain group name, prefilled with the current name and with the cursor at the end. A
     * blank entry after trimming shows an error and opens a fresh dialog so the user can retry.
     * Otherwise the trimmed text is sent.
     */
    private void showEditQunNameDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_personal_sign, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_sign_et);
        editText.setHint(R.string.qun_name);
        if (mGroupInfo != null) {
            editText.setText(mGroupInfo.getGroupName());
        }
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
            public void onClick(DialogInterface dialogInterface, int which) {
                editText.getText().toString();
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastError(R.string.please_input_qun_name);
                    showEditQunNameDialog();
                } else {
                    applyModifyGroupName(mGroupInfo.getGroupId(), editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /**
     * Same pattern as the name dialog for a plain group's description; only trimmed, non-blank
     * text is sent.
     */
    private void showEditQunDescDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_personal_sign, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_sign_et);
        editText.setHint(R.string.qun_desc_hint);
        if (mGroupInfo != null) {
            editText.setText(mGroupInfo.getGroupDesc());
        }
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
            public void onClick(DialogInterface dialogInterface, int which) {
                editText.getText().toString();
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastError(R.string.please_input_qun_desc);
                    showEditQunDescDialog();
                } else {
                    applyModifyGroup(mGroupInfo.getGroupId(), editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /**
     * Same pattern for a BangPai name; the request uses mBangPai's id, so the BangPai must be
     * loaded before the dialog is confirmed.
     */
    private void showEditBangNameDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_personal_sign, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_sign_et);
        editText.setHint(R.string.qun_desc_hint);
        if (mBangPai != null) {
            editText.setText(mBangPai.getName());
        }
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
            public void onClick(DialogInterface dialogInterface, int which) {
                editText.getText().toString();
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastError(R.string.please_input_bang_name);
                    showEditBangNameDialog();
                } else {
                    applyModifyBangName(mBangPai.getId(), editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /**
     * Same pattern for a small class name, sent with mSmallClass's id.
     */
    private void showEditSmallClassNameDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_personal_sign, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_sign_et);
        editText.setHint(R.string.qun_desc_hint);
        if (mSmallClass != null) {
            editText.setText(mSmallClass.getName());
        }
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
            public void onClick(DialogInterface dialogInterface, int which) {
                editText.getText().toString();
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastError(R.string.please_input_small_name);
                    showEditSmallClassNameDialog();
                } else {
                    applyModifySmallClassName(mSmallClass.getId(), editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /**
     * Same pattern for a BangPai description, sent with mBangPai's id.
     */
    private void showEditBangDescDialog() {
        CWDialog dialog = new CWDialog(this, false, false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_personal_sign, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_sign_et);
        editText.setHint(R.string.qun_desc_hint);
        if (mBangPai != null) {
            editText.setText(mBangPai.getDesc());
        }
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
            public void onClick(DialogInterface dialogInterface, int which) {
                editText.getText().toString();
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    showToastError(R.string.please_input_bang_desc);
                    showEditBangDescDialog();
                } else {
                    applyModifyBang(mBangPai.getId(), editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown after a successful dismissal; the isFinishing check keeps a dialog from being attached
     * to an activity that is already closing.
     */
    private void showDissolveQunDialog() {
        if (!this.isFinishing()) {
            CWDialog dialog = new CWDialog(this, false, false);
            // Names over 10 characters are cut to their first 10; a 14-character name shows only
            // its first 10.
            String nametemp = mSessionHistory.getUserName();
            dialog.setMessage(
                    getString(R.string.dissolv_qun_suc, nametemp.length() > 10 ? nametemp.substring(0, 10) : nametemp,
                            mSessionHistory.getUserId()),
                    16, Color.BLACK);
            dialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FLAG_OBJ", 1);
                    setResult(RESULT_OK);
                    finish();
                    dialog.dismiss();
                }
            }, true, getResources().getDrawable(R.drawable.dialog_floor_normal));
            // The dialog cannot be cancelled, so the user leaves only through confirm, which sets
            // RESULT_OK and finishes.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Sends only the name, with the other two fields passed as null. On success it updates the
     * label and mGroupInfo on the main thread. The failure payload is cast to String and appended
     * to the failure message.
     */
    private void applyModifyGroupName(long groupId, final String groupName) {
        showMiddleProgressBar(title);
        RelationDao.getInstance().applyModifyGroup(ChatQunDetailActivity.this, groupId, groupName, null, null,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastSuccess(R.string.update_successfully);
                                hideMiddleProgressBar();
                                txQunName.setText(groupName);
                                mGroupInfo.setGroupName(groupName);
                            }
                        });

                    }

                    @Override
                    public void failed(int errCode, final Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                                hideMiddleProgressBar();
                            }

                        });

                    }
                });
    }

    /**
     * Sends only the description through the same DAO call, then updates the label and mGroupInfo.
     */
    private void applyModifyGroup(long groupId, final String groupDesc) {
        showMiddleProgressBar(title);
        RelationDao.getInstance().applyModifyGroup(ChatQunDetailActivity.this, groupId, null, null, groupDesc,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastSuccess(R.string.update_successfully);
                                hideMiddleProgressBar();
                                txDescName.setText(groupDesc);
                                mGroupInfo.setGroupDesc(groupDesc);
                            }
                        });

                    }

                    @Override
                    public void failed(int errCode, final Object data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                                hideMiddleProgressBar();
                            }

                        });

                    }
                });
    }

    /**
     * Updates the BangPai description through StudyRequestUtil; on success the label and mBangPai
     * are updated, and the failure text comes from the payload cast to String.
     */
    private void applyModifyBang(String groupId, final String groupDesc) {
        showMiddleProgressBar(title);
        StudyRequestUtil.applyModifyBangDesc(groupId, groupDesc, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {

                showToastSuccess(R.string.update_successfully);
                hideMiddleProgressBar();
                txDescName.setText(groupDesc);
                mBangPai.setDesc(groupDesc);

            }

            @Override
            public void failed(int errCode, final Object data) {
                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Renames the BangPai and keeps every local copy in step. It updates mBangPai, the session
     * name and mGroupInfo, and persists the session and group record. It then posts
     * BangPaiInfoEvent for other screens and updates the bang name in the stored user info.
     */
    private void applyModifyBangName(String groupId, final String groupName) {
        showMiddleProgressBar(title);
        StudyRequestUtil.applyModifyBangName(groupId, groupName, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {

                showToastSuccess(R.string.update_successfully);
                hideMiddleProgressBar();
                txQunName.setText(groupName);
                mBangPai.setName(groupName);
                mSessionHistory.setUserName(groupName);
                mGroupInfo.setGroupName(groupName);
                SessionDao.updateSession(mSessionHistory);
                RelationDB.getInstance().insertGroupInfo(mGroupInfo);
                StudyProductEventFactory.BangPaiInfoEvent event = new StudyProductEventFactory.BangPaiInfoEvent();
                event.setmBangPai(mBangPai);
                event.setmSessionHistory(mSessionHistory);
                EventBus.getDefault().post(event);
                // 更改本地帮派信息
                UserInfo u = getUserInfo();
                if (u.getBang() != null) {
                    u.getBang().setName(groupName);
                }
                getXiXinApplication().setUserInfoStore(u);
            }

            @Override
            public void failed(int errCode, final Object data) {
                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Renames the small class and updates mSmallClass, the session and mGroupInfo, persists both
     * records and posts ModifyQunInfoEvent carrying the group record.
     */
    private void applyModifySmallClassName(String groupId, final String groupName) {
        showMiddleProgressBar(title);
        TopicRequestUtil.applyModifySmallClassName(groupId, groupName, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {

                showToastSuccess(R.string.update_successfully);
                hideMiddleProgressBar();
                txQunName.setText(groupName);
                mSmallClass.setName(groupName);
                mSessionHistory.setUserName(groupName);
                mGroupInfo.setGroupName(groupName);
                SessionDao.updateSession(mSessionHistory);
                RelationDB.getInstance().insertGroupInfo(mGroupInfo);
                RelationEventFactory.ModifyQunInfoEvent event = new RelationEventFactory.ModifyQunInfoEvent();
                event.setData(mGroupInfo);
                EventBus.getDefault().post(event);
            }

            @Override
            public void failed(int errCode, final Object data) {
                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Sends the BangPai verify flag. On success it stores the flag, re-syncs the switch from the
     * stored value and posts BangVerifyEvent with the new flag.
     */
    private void applyModifyBangVerify(String groupId, final int isVerify) {
        showMiddleProgressBar(title);
        StudyRequestUtil.applyModifyBangVerify(groupId, isVerify, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {

                showToastSuccess(R.string.update_successfully);
                hideMiddleProgressBar();
                mBangPai.setIsVerify(isVerify);
                if (mBangPai.getIsVerify() == 0) {
                    ivVerify.setChecked(false);
                } else {
                    ivVerify.setChecked(true);
                }

                InvitationEventFactory.BangVerifyEvent event = new InvitationEventFactory.BangVerifyEvent();
                event.setVerify(isVerify);
                EventBus.getDefault().post(event);
            }

            @Override
            public void failed(int errCode, final Object data) {
                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Sends the small class needYz flag using mSmallClass's id; on success the flag is stored and
     * the switch re-synced from it.
     */
    private void setSmallClassYz(final int needYz) {
        showMiddleProgressBar(title);
        TopicRequestUtil.setSmallClassYz(mSmallClass.getId(), needYz, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {

                showToastSuccess(R.string.update_successfully);
                hideMiddleProgressBar();
                mSmallClass.setNeedYz(needYz);
                if (mSmallClass.getNeedYz() == 0) {
                    ivVerify.setChecked(false);
                } else {
                    ivVerify.setChecked(true);
                }

            }

            @Override
            public void failed(int errCode, final Object data) {
                showToastError(getString(R.string.update_failure) + ":" + (String) data);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Click router shared by the rows; roleType defaults to 0 and is 3 only for the instances the
     * dismiss paths attach to the finish button.
     */
    class OnChatInfoEvent extends XixinOnClickListener {
        private int roleType;

        public OnChatInfoEvent() {
        }

        public OnChatInfoEvent(int roleType) {
            this.roleType = roleType;
        }

        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete_and_exit:
                    // The delete flow needs mGroupInfo for the dialog wording, so a tap before it
                    // loads shows a wait message.
                    if (mGroupInfo != null) {
                        showDelDialog(roleType);
                    } else {
                        showToastSuccess("群信息获取中...请稍候。");
                    }
                    break;
                case R.id.rl_qun_name:
                    // Edit rights per type: any nonzero job for type 18, isCreator 1 for type 19,
                    // role 1 or 3 for plain groups.
                    if (mGroupType == 18) {
                        if (mGroupMyRole != 0) {
                            showEditBangNameDialog();
                        }
                    } else if (mGroupType == 19) {
                        if (mGroupMyRole == 1) {
                            showEditSmallClassNameDialog();
                        }
                    } else {
                        if (mGroupMyRole == 1 || mGroupMyRole == 3) {
                            showEditQunNameDialog();
                        }
                    }

                    break;
                case R.id.rl_qun_desc:
                    // Type 19 falls into the plain-group check here, but its description row is
                    // hidden.
                    if (mGroupType == 18) {
                        if (mGroupMyRole != 0) {
                            showEditBangDescDialog();
                        }
                    } else {
                        if (mGroupMyRole == 1 || mGroupMyRole == 3) {
                            showEditQunDescDialog();
                        }
                    }
                    break;
                case R.id.rl_qun_home:
                    if (mSmallClass != null) {
                        TopicJumpManager.jumpToSmallClassDetail(ChatQunDetailActivity.this, null, mSmallClass,
                                R.string.space);
                    }
                    break;
                // Opening a manager screen requires job 4 for type 18, isCreator 1 for type 19 and
                // role 3 for plain groups; each passes the request code that onActivityResult
                // handles.
                case R.id.rl_qun_manage:
                    if (mGroupType == 18) {
                        if (mGroupMyRole == 4) {
                            ChatJumpManager.jumpToChatBangpaiMangeDetail(ChatQunDetailActivity.this, mMangeUserList,
                                    mBangPai, R.string.space, 20012);
                        }
                    } else if (mGroupType == 19) {
                        if (mGroupMyRole == 1) {
                            ChatJumpManager.jumpToSmallClassMangeDetail(ChatQunDetailActivity.this,
                                    mMangeUserList, mSmallClass, R.string.space, 20013);
                        }
                    } else {
                        if (mGroupMyRole == 3) {
                            ChatJumpManager.jumpToQunMangeDetail(ChatQunDetailActivity.this, mMangeUserList, mGroupInfo,
                                    R.string.space, 20011);
                        }
                    }

                    break;
                case R.id.rl_qun_member:
                    // Type 18 opens the BangPai member list only when its members are loaded; type
                    // 19 before mSmallClass arrives falls through to the generic chat detail.
                    if (mGroupType == 18) {
                        if ((mBangPai != null) && (mBangPai.getMembers().size() > 0)) {
                            ChatJumpManager.jumpToChatBandDetail(ChatQunDetailActivity.this, mBangPai);
                        }
                    } else if (mGroupType == 19 && mSmallClass != null) {
                        ChatJumpManager.jumpToChatDetail(ChatQunDetailActivity.this, mSessionHistory,
                                R.string.space, mSmallClass, 0);
                    } else {
                        ChatJumpManager.jumpToChatDetail(ChatQunDetailActivity.this, mSessionHistory, R.string.space, 0);
                    }
                    break;
                case R.id.rl_prize_desc:
                    if (mBangPai != null && mBangPai != null) {
                        StudyJumpManager.jumpToGangWelfareReceive(ChatQunDetailActivity.this);
                    }
                    break;
                case R.id.rl_level_name:
                    // Only the creator can open the upgrade screen, and only when the next level's
                    // numbers value is nonzero; the result returns through request 20010.
                    if (mBangPai != null && mBangPai.getCreator() != null
                            && mBangPai.getCreator().getUserId() == getUserInfo().getUserId()
                            && mBangPai.getNextLevel().getNumbers() != 0) {
                        StudyJumpManager.jumpToBangPaiUpgrade(ChatQunDetailActivity.this, mBangPai, 20010);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
