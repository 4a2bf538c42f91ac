/*
 * Shows the user's daily and new-user missions in a pull-to-refresh list, and lets the user redeem
 * an invite code for candy. Both onResume and pull-to-refresh call getDailyTask. It replaces
 * mAllMissions with the server list and, while the shared int USER_NEW_TASK is 0, chains
 * getNewTask to append unfinished new-user missions. Redemption starts from the keyboard's done or
 * enter key: the user needs a bound phone and a non-empty code. getMyLastCode then checks a
 * per-user cached code and the server's record before getCandyByInviteCode sends the code.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWSys;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.topic.adapter.CandyTaskAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.cardgame.bean.GoldTask;
import com.caldario.xixinbase.modules.setting.bean.Mission;
import com.caldario.xixinbase.modules.studymate.bean.StudentTask;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CandyTaskFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private EditText mInviteCodeEt;
    /**
     * Filled only through setData and read only by the item-click bounds check; the list adapter
     * is built on mAllMissions instead.
     */
    private List<GoldTask> mGoldTaskList = new ArrayList<>();
    /**
     * Shared with CandyTaskAdapter, so it is changed in place (clear, addAll, add) and never
     * reassigned; daily missions come first, then any unfinished new-user missions.
     */
    private List<Mission> mAllMissions = new ArrayList<>();
    private CandyTaskAdapter mAdapter;

    /**
     * Latest text of the invite code box, copied on every edit by afterTextChanged; null until the
     * first edit, which the submit check treats the same as an empty code.
     */
    private String mInviteCode;
    /**
     * Code already redeemed by this user, read from the shared key SHARED_PREP_LAST_CODE plus the
     * user id, or taken from the server's StudentTask.
     */
    private String lastCode;
    @Override
    protected int setTabView() {
        return R.layout.fragment_candy_task;
    }

    @Override
    protected void findTabViews(View mContainer) {
        mListView = (PullRefreshListView) mContainer.findViewById(R.id.pull_refresh_list_lv);

        mInviteCodeEt = (EditText) mContainer.findViewById(R.id.invite_code_et);
    }

    @Override
    protected void initTabEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mGoldTaskList.isEmpty()) {
                    if (position - mListView.getHeaderViewsCount() < mGoldTaskList.size() && (position - mListView.getHeaderViewsCount()) >= 0) {
                    }

                }
            }
        });

        /**
         * 输入兑换码监听
         */
        mInviteCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caching the text here lets onEditorAction test the code without reading the view
                // again.
                mInviteCode = mInviteCodeEt.getText().toString();
            }
        });

        mInviteCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            /**
             * 按下完成或回车键时校验并提交兑换码
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the IME done action or a hardware enter key; event is null for IME
                // actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    hideSoftInput(mInviteCodeEt);
                    // Redemption needs a bound phone number: a null or empty phone sends the user
                    // to the binding screen and nothing is submitted.
                    if(getUserInfo().getPhone() == null || "".equals(getUserInfo().getPhone())){   //未绑定手机号
                        showToastError("请先绑定手机号哦~");
                        MeJumpManager.jumpToBindingPhone(getActivity(), R.string.space);
                    }else{
                        if(mInviteCode == null || "".equals(mInviteCode)){
                            showToastError("请输入兑换码！");
                        }else{
                            // Both input checks passed; the once-per-user rule is checked next,
                            // before any redeem request is made.
                            getMyLastCode();


                        }
                    }
                    // Returning true consumes the action so the keyboard runs no default handling;
                    // other keys return false and pass through.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initTab() {
        // Passes mAllMissions itself, so later in-place changes show up after
        // notifyDataSetChanged; the list refreshes by pulling but never loads more pages.
        mAdapter = new CandyTaskAdapter((BaseFragmentActivity) getActivity(), mAllMissions,this);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void loadTabData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads missions every time the fragment resumes, in addition to pull-to-refresh.
        getDailyTask();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        getDailyTask();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input service or the view is missing.
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void getMyLastCode(){
        // A non-empty cached code means this user already redeemed on this device, so no request
        // is made; only an empty cache falls back to asking the server.
        lastCode = CWSystem.getSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId());
        if(lastCode == null || lastCode.equals("")){

            StudyMateResquestUtil.getStudentTask(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data) {
                    super.success(data);

                    // A null StudentTask counts as never redeemed and goes straight to redemption.
                    StudentTask st = (StudentTask) data;
                    if(st != null){
                        lastCode = st.getLastCode();
                        if(lastCode == null || lastCode.equals("")){
                            getCandyByInviteCode();
                        }else{
                            // Caches the server's code under the same key, so the next attempt is
                            // refused locally without a request.
                            CWSystem.setSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId(),lastCode);
                            showToastError("你已经领取过了，每人只能领取一次哦！");
                        }
                    }else{
                        getCandyByInviteCode();
                    }
                }

                @Override
                public void failed(int errCode) {
                    // A failed lookup does not fall through to redemption.
                    super.failed(errCode);
                }
            });
        }else{
            showToastError("你已经领取过了，每人只能领取一次哦！");
        }
    }

    private void getCandyByInviteCode() {
        StudyRequestUtil.getCandyByInviteCode(mInviteCode, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                /**
                 * 兑换成功，记录已使用的兑换码
                 */

                showToastSuccess("你已领取200糖果哦！");
                // Storing the submitted code under the per-user key makes getMyLastCode refuse
                // later attempts from the cache.
                CWSystem.setSharedString("SHARED_PREP_LAST_CODE" + getUserInfo().getUserId(),mInviteCode);

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Shows the server's message only when data converts to a non-empty string.
                if (data != null && !"".equals(data.toString())) {
                    showToastError(data.toString());
                }
            }
        });

    }

    private void getDailyTask() {
        // The progress bar belongs to BaseFragmentActivity, so it is shown and hidden only when
        // the host activity is one; a detached fragment skips it.
        if (getActivity() != null && (getActivity() instanceof BaseFragmentActivity)) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.me_day_task));
        }

        StudyRequestUtil.getDailyTask(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                // Clears before adding, so repeated refreshes replace the daily missions rather
                // than duplicate them.
                mAllMissions.clear();
                mAllMissions.addAll((List<Mission>) data);
                // Reads USER_NEW_TASK with default 0; while it is 0, the adapter update and
                // stopRefresh are left to getNewTask, which appends to the list just filled.
                if (CWSys.getSharedInt("USER_NEW_TASK", 0) == 0) {
                    // 新手任务未标记为全部完成时，加载新手任务
                    getNewTask();
                } else {
                    mAdapter.notifyDataSetChanged();
                    mListView.stopRefresh();
                }
                // Hidden as soon as the daily list arrives, before getNewTask completes.
                if (getActivity() != null && (getActivity() instanceof BaseFragmentActivity)) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }

            @Override
            public void failed(int errCode) {
                // Ends the pull-refresh state on failure as well as on success.
                mListView.stopRefresh();
                super.failed(errCode);
                if (getActivity() != null && (getActivity() instanceof BaseFragmentActivity)) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }

    /**
     * 加载新手任务
     */
    private void getNewTask() {
        StudyRequestUtil.getNewTask(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mListView.stopRefresh();
                List<Mission> newMissions = (List<Mission>) data;
                if (newMissions != null && newMissions.size() > 0) {
                    int newShow = 0;
                    for (Mission m : newMissions) {
                        // Missions with status 3 are left out of the list and counted; e.g. three
                        // new missions all with status 3 give newShow 3, equal to the size, and
                        // add nothing.
                        if (m.getStatus() != 3) {
                            mAllMissions.add(m);
                        } else {
                            // 状态为3的任务不加入列表，只计数
                            newShow++;
                        }
                    }
                    // Writes the flag under USER_NEW_TASK plus the user id, set to 1 only when
                    // every returned new mission had status 3; an empty or null result writes
                    // nothing.
                    if (newShow == newMissions.size() && getUserInfo() != null) {
                        // 表示所有的新任务都完成了
                        CWSys.setSharedInt("USER_NEW_TASK" + getUserInfo().getUserId(), 1);
                    }
                }
                // Notifies even when nothing was appended, so the daily missions loaded by
                // getDailyTask are displayed.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(int errCode) {
                mListView.stopRefresh();
                super.failed(errCode);
            }
        });
    }

    /**
     * isRefresh true replaces the gold task list and false appends to it; a null commodityList
     * adds nothing, and the adapter is notified only once it exists.
     */
    public void setData(List<GoldTask> commodityList, boolean isRefresh) {
        if (mGoldTaskList != null) {
            if (isRefresh) {
                mGoldTaskList.clear();
            }
            if (commodityList != null) {
                mGoldTaskList.addAll(commodityList);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
