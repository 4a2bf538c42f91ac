/*
 * Shows the detail of one gang task and lets the user claim its candy reward. init reads a
 * BangPaiRelationShip and a task kind from the launching intent. For kind 1 it fills the reward
 * texts and shows progress toward four attacks as four segment views; for kind 2 it shows progress
 * toward 15000 fight points on a progress bar. In both cases it puts the claim button into one of
 * three states. The isReceiveCandy field records whether the button should ignore taps, and the
 * click listener set in loadData reads it before calling the matching reward request. A successful
 * request locks the button, shows a one-button dialog and posts a GangReceiveGangTaskReward event
 * that carries the task kind.
 */
package com.caldario.xixin.modules.study.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

public class GangTaskDetailActivity extends BaseActivity {
    private TextView mContributionValue, mCandyValue, mFightValue, mName,
            mTaskNumber, mTaskMsg;
    private View mTaskProgress1, mTaskProgress2, mTaskProgress3,
            mTaskProgress4;// 任务进度条
    private Button mReceiveCandy;
    /**
     * True when the button is in a gray, non-claimable state ("not done" or "already claimed"), so
     * taps are ignored. It is false only while the task is complete and unclaimed.
     */
    private boolean isReceiveCandy = false;

    private LinearLayout mJoinGangProgressLl;
    private ProgressBar mFightPb;// 战斗力进度

    /**
     * Reward dialog built lazily by dialogShow. Its button sets the field back to null, so the
     * next call builds a fresh dialog.
     */
    private CWPopDialog dialog;

    /**
     * Task record passed in the intent. Its counters drive the progress display and its id keys
     * both reward requests. It stays null if the extra is absent.
     */
    private BangPaiRelationShip bangPaiRelationShip;
    private int falgTask;// 1：参加帮战 2：获得战斗力

    @Override
    protected int setView() {
        return R.layout.activity_gang_task_detail;
    }

    @Override
    protected void findViews() {
        mReceiveCandy = (Button) findViewById(R.id.activity_gang_task_receive_candy);
        mContributionValue = (TextView) findViewById(R.id.gang_task_contribution_value_tv);
        mCandyValue = (TextView) findViewById(R.id.gang_task_candy_value_tv);
        mFightValue = (TextView) findViewById(R.id.gang_task_fight_value_tv);
        mTaskMsg = (TextView) findViewById(R.id.activity_task_msg_tv);
        mTaskProgress1 = findViewById(R.id.activity_gang_task_progress1);
        mTaskProgress2 = findViewById(R.id.activity_gang_task_progress2);
        mTaskProgress3 = findViewById(R.id.activity_gang_task_progress3);
        mTaskProgress4 = findViewById(R.id.activity_gang_task_progress4);
        mName = (TextView) findViewById(R.id.activity_name);
        mTaskNumber = (TextView) findViewById(R.id.activity_gang_task_number);

        mJoinGangProgressLl = (LinearLayout) findViewById(R.id.activity_join_gang_progress_ll);

        mFightPb = (ProgressBar) findViewById(R.id.activity_fight_pb);

    }

    /**
     * Segments are marked cumulatively: for number 3 the first three views are selected and the
     * fourth is left as it was. Any other value, such as 0, changes none of them.
     */
    public void changeProgress(int number) {
        switch (number) {
        case 1:
            mTaskProgress1.setSelected(true);
            break;
        case 2:
            mTaskProgress1.setSelected(true);
            mTaskProgress2.setSelected(true);
            break;
        case 3:
            mTaskProgress1.setSelected(true);
            mTaskProgress2.setSelected(true);
            mTaskProgress3.setSelected(true);
            break;
        case 4:
            mTaskProgress1.setSelected(true);
            mTaskProgress2.setSelected(true);
            mTaskProgress3.setSelected(true);
            mTaskProgress4.setSelected(true);
            break;
        default:
            break;
        }
    }

    @Override
    protected void init() {
        setTitleText("帮派任务详情页");
        // When the "INTENT_FLAG_OBJ" extra is missing, nothing is filled in and falgTask stays 0.
        // Taps on the button then reach neither reward request.
        bangPaiRelationShip = (BangPaiRelationShip) getIntent()
                .getSerializableExtra("INTENT_FLAG_OBJ");
        if (bangPaiRelationShip != null) {
            // The task kind defaults to 1 when "INTENT_FLAG_ID" is absent. A value other than 1 or
            // 2 leaves the texts and button unchanged.
            falgTask = getIntent().getIntExtra(
                    "INTENT_FLAG_ID", 1);
            if (falgTask == 1) {
                mTaskMsg.setText("攻击其他帮派4次即可完成任务");
                mContributionValue
                        .setText("5");
                mCandyValue.setText("10");
                mFightValue.setText("10");
                mName.setText("参加帮战");
                // Both the segments and the label come from getTodayTimes. For example, 2 attacks
                // selects two segments and shows "(2/4)".
                changeProgress(bangPaiRelationShip.getTodayTimes());
                mTaskNumber.setText("("
                        + bangPaiRelationShip.getTodayTimes() + "/4"
                        + ")");
                mJoinGangProgressLl.setVisibility(View.VISIBLE);
                mFightPb.setVisibility(View.GONE);
                // A nonzero getGotTimes means the reward was already claimed. Otherwise, fewer
                // than 4 attacks gives the gray "not done" state, and 4 or more enables the green
                // claim button.
                if (bangPaiRelationShip.getGotTimes() == 0) {
                    if (bangPaiRelationShip.getTodayTimes() < 4) {
                        mReceiveCandy.setText("未完成");
                        mReceiveCandy.setTextColor(Color.GRAY);
                        mReceiveCandy
                                .setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                        isReceiveCandy = true;
                    } else {

                        mReceiveCandy
                                .setText("领取糖果");
                        isReceiveCandy = false;
                        mReceiveCandy.setTextColor(Color.WHITE);
                        mReceiveCandy
                                .setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                    }
                } else {
                    mReceiveCandy.setText("领取过了");
                    mReceiveCandy.setTextColor(Color.GRAY);
                    mReceiveCandy
                            .setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                    isReceiveCandy = true;
                }
            } else if (falgTask == 2) {
                mTaskMsg.setText("参加帮战赢得15000点战斗力可完成任务");
                mContributionValue
                        .setText("10");
                mCandyValue.setText("20");
                mFightValue.setText("20");
                mName.setText("获得足够战斗力");
                mJoinGangProgressLl.setVisibility(View.GONE);
                mFightPb.setVisibility(View.VISIBLE);
                mTaskNumber.setVisibility(View.GONE);
                // The bar's maximum equals the 15000 target, so 7500 today values fill half of it.
                mFightPb.setMax(15000);
                mFightPb.setProgress(bangPaiRelationShip.getTodayValues());
                // This is the same three-way button choice as for kind 1, keyed on getGotValues
                // and the 15000 threshold.
                if (bangPaiRelationShip.getGotValues() == 0) {

                    if (bangPaiRelationShip.getTodayValues() < 15000) {
                        mReceiveCandy.setText("未完成");
                        mReceiveCandy.setTextColor(Color.GRAY);
                        mReceiveCandy
                                .setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                        isReceiveCandy = true;
                    } else {
                        mReceiveCandy
                                .setText("领取糖果");
                        mReceiveCandy.setTextColor(Color.WHITE);
                        mReceiveCandy
                                .setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                        isReceiveCandy = false;
                    }
                } else {
                    mReceiveCandy.setText("领取过了");
                    mReceiveCandy.setTextColor(Color.GRAY);
                    mReceiveCandy
                            .setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                    isReceiveCandy = true;
                }
            }
        }

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {

        // The click listener is set here rather than in initEvent. While isReceiveCandy is true a
        // tap does nothing. Otherwise the task kind picks which reward request to send with the
        // task record's id.
        mReceiveCandy.setOnClickListener(new XixinOnClickListener() {

            @Override
            public void avertRepeatOnClick(View v) {
                switch (v.getId()) {
                case R.id.activity_gang_task_receive_candy:
                    if (!isReceiveCandy) {
                        if (falgTask == 1) {
                            getAttackGangReward(bangPaiRelationShip.getId());
                        } else if (falgTask == 2) {
                            getFightReward(bangPaiRelationShip.getId());
                        }

                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Nothing is shown once the activity is finishing. The dialog cannot be cancelled, so only its
     * button closes it, and that button also clears the field.
     */
    public void dialogShow() {
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = DialogUtils.createEaseDialog(this, "奖励领取完成", "完成",
                        new XixinOnClickListener() {

                            @Override
                            public void avertRepeatOnClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }
                        });
                dialog.setCancelable(false);
            }
            dialog.showDialog(false);
        }
    }

    @Override
    public void recycleResource() {
    }

    /**
     * Sends the reward claim for the attack task, with the progress overlay shown until either
     * callback runs. On failure the button keeps its claimable state, so the user can tap again.
     * The error object is cast to String for the toast.
     */
    private void getAttackGangReward(String rainkId) {
        showMiddleProgressBar(getString(R.string.topic_msg));
        StudyRequestUtil.getAttackGangReward(rainkId,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void failed(int ErrorCode, Object obj) {
                        super.failed(ErrorCode, obj);
                        hideMiddleProgressBar();
                        showToastError((String) obj);
                    }

                    @Override
                    public void success(Object obj, int count) {
                        super.success(obj, count);
                        hideMiddleProgressBar();
                        dialogShow();
                        mReceiveCandy.setText("领取过了");
                        mReceiveCandy
                                .setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                        mReceiveCandy.setTextColor(Color.GRAY);
                        // Locks the button so later taps are ignored, matching the gray "already
                        // claimed" look set above.
                        isReceiveCandy = true;
                        GangEventFactory.GangReceiveGangTaskReward event = new GangEventFactory.GangReceiveGangTaskReward();
                        // Flag 1 tells subscribers that the attack-task reward was claimed.
                        event.setFlag(1);
                        EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Follows the same flow as getAttackGangReward, for the fight-value task, and posts the event
     * with flag 2.
     */
    private void getFightReward(String rainkId) {
        showMiddleProgressBar(getString(R.string.topic_msg));
        StudyRequestUtil.getFightReward(rainkId,
                new BaseDao.BaseCallBack() {
                    @Override
                    public void failed(int ErrorCode, Object obj) {
                        super.failed(ErrorCode, obj);
                        hideMiddleProgressBar();
                        showToastError((String) obj);
                    }

                    @Override
                    public void success(Object obj, int count) {
                        super.success(obj, count);
                        hideMiddleProgressBar();
                        mReceiveCandy.setText("领取过了");
                        mReceiveCandy
                                .setBackgroundResource(R.drawable.common_gang_gray_soild_btn);
                        mReceiveCandy.setTextColor(Color.GRAY);
                        dialogShow();
                        isReceiveCandy = true;
                        GangEventFactory.GangReceiveGangTaskReward event = new GangEventFactory.GangReceiveGangTaskReward();
                        event.setFlag(2);
                        EventBus.getDefault().post(event);
                    }
                });
    }
}
