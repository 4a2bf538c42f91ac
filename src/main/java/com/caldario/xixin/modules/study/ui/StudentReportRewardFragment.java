/*
 * Shows a student's total prize amount in a list header, with a paged list of prizes below it.
 * init attaches the adapter and reads the student id from the arguments. loadData then requests
 * the total and the first prize page separately. Each further page comes from onLoadMore, which
 * bumps mPage and appends. A short, empty or failed page turns load-more off. deal never claims
 * touches.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.StudentRewardAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StudentReportRewardFragment extends BaseFragment implements StudentReportActivity.DispatchEventInterface
        , PullRefreshController.PullRefreshListener {
    private TextView txtScore;
    private PullRefreshListView rewardList;
    private StudentRewardAdapter adapter;

    private List<Prize> reportList = new ArrayList<Prize>();
    private int mStudentId;
    private UserInfo mUserInfo;
    private int mPage;
    private static final int PAGE_SIZE = 10;

    public StudentReportRewardFragment(){
    }

    @Override
    protected int setView() {
        return R.layout.activity_student_rep_reward;
    }

    @Override
    protected void findViews(View rootView) {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.activity_student_rep_reward_header, null);
        this.txtScore = (TextView)headerView.findViewById(R.id.reward_score);
        this.rewardList = (PullRefreshListView) rootView.findViewById(R.id.reward_list);
        rewardList.addHeaderView(headerView);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        adapter = new StudentRewardAdapter(getActivity(), reportList);
        rewardList.setAdapter(adapter);
        rewardList.setPullRefreshEnable(false);
        rewardList.setPullLoadEnable(true);
        rewardList.setPullRefreshListener(this);
        mUserInfo = (UserInfo) getArguments().getSerializable("INTENT_FLAG_OBJ");
        // mStudentId is read by both requests in loadData and by every later page request.
        mStudentId = mUserInfo.getUserId();
    }

    @Override
    protected void loadData() {
        getStudentPrizeAmount();
        loadPrizesFromNet();

    }

    private void getStudentPrizeAmount() {

        StudyMateResquestUtil.getStudentRecordPrize(mStudentId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                AmountTotal total = (AmountTotal) data;
                // The amount is cast to int, dropping any fraction, e.g. 12.7 shows as "12".
                txtScore.setText(((int) total.getAmount()) + "");

            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
            }
        });

    }

    private void loadPrizesFromNet() {
        StudyProductDao.getInstance().getPrizes(mStudentId, mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                List<Prize> tempPrizes = (List<Prize>)data;
                // A null or empty page ends paging, and the list keeps what it already has.
                if (tempPrizes != null && tempPrizes.size() > 0) {
                    reportList.addAll(tempPrizes);
                    adapter.notifyDataSetChanged();

                    // A page of PAGE_SIZE (10) or more keeps the footer and load-more on. A page
                    // of, say, 4 prizes counts as the last page and turns both off.
                    if (tempPrizes.size() >= PAGE_SIZE) {
                        rewardList.setPullLoadEnable(true);
                        rewardList.showFooter();
                    }else{
                        rewardList.setPullLoadEnable(false);
                        rewardList.hideFooter();
                    }

                } else {
                    rewardList.hideFooter();
                    rewardList.setPullLoadEnable(false);
                }
            }

            @Override
            public void failed(int errCode) {
                // A failure also turns load-more off, so no further pages are asked for on this
                // screen.
                rewardList.hideFooter();
                rewardList.setPullLoadEnable(false);
            }

        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // mPage starts at 0 for the first page from loadData, and each later page is appended to
        // reportList.
        mPage ++;
        loadPrizesFromNet();
    }

    @Override
    public boolean deal(MotionEvent event) {
        // Returning false tells the caller this fragment did not take the event.
        return false;
    }
}
