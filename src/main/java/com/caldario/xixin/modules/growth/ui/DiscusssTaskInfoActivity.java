/*
 * Shows one discussion task's progress and lets the user act on it. The task arrives as a
 * serialized intent extra in init. initUiData draws it, and each onResume draws the cached copy,
 * then fetches a fresh copy from the server and draws again. Every method reads the shared
 * mDisscussTask field, which successful fetches replace, so init has to have set it before
 * onResume or any click. One click listener sends taps to five actions: jump to the discussion,
 * make up a missed day, delete after a confirm dialog, claim the prize, or open the contest page.
 * Each network action shows the middle progress bar until its callback hides it.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussTask;
import com.caldario.xixinbase.modules.topic.bean.DisscussTaskPrize;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Screen for a single DisscussTask, built on BaseActivity's setView, findViews, initEvent, init,
 * loadData and recycleResource hooks.
 */
public class DiscusssTaskInfoActivity extends BaseActivity
{
    @Override
    protected int setView()
    {
        // Layout whose ids findViews looks up below; renaming an id there breaks these casts at
        // runtime.
        return R.layout.activity_discuss_task_info;
    }

    @Override
    protected void findViews()
    {
        // Each lookup is cast to the widget type the rest of the class uses, so changing a widget
        // type in the layout causes a ClassCastException here.
        mIvRl = (RelativeLayout) findViewById(R.id.activity_discuss_task_add_iv);
        mMaskLl = (LinearLayout) findViewById(R.id.activity_discuss_task_mask_iv);
        mIv = (SimpleDraweeView) findViewById(R.id.activity_discuss_task_iv);
        mpb = (ProgressBar) findViewById(R.id.activity_growth_value_pb);
        // The button bound to this id is the one that opens the task's discussion, despite the
        // id's name.
        mTaskBtn = (Button) findViewById(R.id.activity_privilege_end_time_btn);
        mTaskDayProgreesTv = (TextView) findViewById(R.id.activity_discuss_task_day_progress_tv);
        mTaskLevel = (TextView) findViewById(R.id.activity_discuss_task_level_tv);
        mTaskLevel1 = (TextView) findViewById(R.id.activity_discuss_task_level1_tv);
        mTaskExp = (TextView) findViewById(R.id.activity_discuss_task_exp_tv);

        mTaskDescTv1 = (TextView) findViewById(R.id.activity_discuss_task_day_desc_tv1);
        mTaskDescTv2 = (TextView) findViewById(R.id.activity_discuss_task_day_desc_tv2);
        mTaskDescTv3 = (TextView) findViewById(R.id.activity_discuss_task_day_desc_tv3);
        mTaskDescTv4 = (TextView) findViewById(R.id.activity_discuss_task_day_desc_tv4);

        // These three panels are mutually exclusive; initUiData and taskRetro keep exactly one of
        // them visible.
        mTaskNormalRl = (RelativeLayout) findViewById(R.id.activity_discuss_task_normal_rl);
        mTaskAbortRl = (RelativeLayout) findViewById(R.id.activity_discuss_task_abort_rl);
        mTaskCompleteRl = (RelativeLayout) findViewById(R.id.activity_discuss_task_complete_rl);

        mTaskRetroTv = (TextView) findViewById(R.id.activity_discuss_task_retro_tv);
        mTaskDelTv = (TextView) findViewById(R.id.activity_discuss_task_del_tv);
        mGetCandyTv = (TextView) findViewById(R.id.activity_discuss_task_get_candy_tv);
        mTaskMatchTv = (TextView) findViewById(R.id.activity_discuss_task_match_tv);
        mTaskCompleteDescTv = (TextView) findViewById(R.id.activity_discuss_task_complete_desc_tv);
        // Status badge over the image, showing a fail or success icon for outdated or finished
        // tasks.
        mTaskStatusIv = (ImageView) findViewById(R.id.activity_discuss_task_status_iv);
    }

    @Override
    protected void initEvent()
    {

        // All five tappable views share one listener, which tells them apart by view id.
        mTaskBtn.setOnClickListener(clickListener);
        mTaskRetroTv.setOnClickListener(clickListener);
        mTaskDelTv.setOnClickListener(clickListener);
        mGetCandyTv.setOnClickListener(clickListener);
        mTaskMatchTv.setOnClickListener(clickListener);

    }

    /**
     * Shared listener; its avertRepeatOnClick callback receives the tapped view and dispatches on
     * its id.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener()
                                               {
                                                   @Override
                                                   public void avertRepeatOnClick(
                                                           View v)
                                                   {
                                                       int rid = v.getId();
                                                       switch (rid)
                                                       {
                                                       case R.id.activity_privilege_end_time_btn:
                                                           // Only the discussion id is filled in, and that id
                                                           // is all this screen passes to the discussion detail
                                                           // screen.
                                                           Discuss discuss = new Discuss();
                                                           discuss.setId(mDisscussTask
                                                                   .getDiscussId());
                                                           TopicJumpManager
                                                                   .jumpToTopicDiscussDetailsActivity(
                                                                           DiscusssTaskInfoActivity.this,
                                                                           discuss,
                                                                           R.string.space);
                                                           break;
                                                       case R.id.activity_discuss_task_retro_tv:
                                                           taskRetro();
                                                           break;
                                                       case R.id.activity_discuss_task_del_tv:
                                                           showTaskDelDialog();
                                                           break;
                                                       case R.id.activity_discuss_task_get_candy_tv:
                                                           // gotPrize == 1 means the prize was already claimed,
                                                           // so a toast says so and no request is sent;
                                                           // getDiscussTaskPrize sets this flag on success, so
                                                           // a second tap stops here.
                                                           if (mDisscussTask
                                                                   .getGotPrize() == 1)
                                                           {
                                                               showToastSuccess("已领取了哟~");
                                                               return;
                                                           }
                                                           getDiscussTaskPrize();
                                                           break;
                                                       case R.id.activity_discuss_task_match_tv:
                                                           // The contest page opens only with a non-empty URL
                                                           // and checkStatus 0; for example, checkStatus 2 with
                                                           // a URL shows the gray "passed" button in
                                                           // initUiData, and tapping it does nothing.
                                                           if (mDisscussTask
                                                                   .getActivityUrl() != null
                                                                   && !mDisscussTask
                                                                           .getActivityUrl()
                                                                           .equals("")
                                                                   && mDisscussTask
                                                                           .getCheckStatus() == 0)
                                                           {
                                                               XiXinJumpActivityManager
                                                                       .jumpToBrowser(
                                                                               DiscusssTaskInfoActivity.this,
                                                                               R.string.space,
                                                                               mDisscussTask
                                                                                       .getActivityUrl(),
                                                                               "大赛中心",
                                                                               "",
                                                                               false);
                                                           }
                                                           break;
                                                       
                                                       default:
                                                           break;
                                                       }
                                                   }
                                               };

    /**
     * Makes up a missed day for the task; on success it switches back to the normal panel right
     * away, then refetches so initUiData redraws from server data.
     */
    private void taskRetro()
    {
        showMiddleProgressBar(getString(R.string.pingtu_task,
                mDisscussTask.getDiscussName()));
        TopicRequestUtil.retroDiscussTask(mDisscussTask.getId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode)
                    {
                        super.success(data, requestCode);
                        hideMiddleProgressBar();
                        showToastSuccess("补签成功");
                        // Showing the normal panel and hiding the abort panel and fail badge here
                        // gives immediate feedback before getDiscussTaskById finishes.
                        mTaskNormalRl.setVisibility(View.VISIBLE);
                        mTaskAbortRl.setVisibility(View.GONE);
                        mTaskStatusIv.setVisibility(View.GONE);
                        // The refetch replaces mDisscussTask, so the day grid and counters reflect
                        // the made-up day.
                        getDiscussTaskById();
                    }

                    @Override
                    public void failed(int errCode, Object data)
                    {
                        hideMiddleProgressBar();
                        // A non-empty message from the server is shown as is; otherwise the
                        // generic request_fail text is used.
                        if (data != null && data.toString() != null
                                && !"".equals(data.toString()))
                        {
                            showToastError(data.toString());
                        }
                        else
                        {
                            showToastError(R.string.request_fail);
                        }
                        super.failed(errCode, data);
                    }
                    
                });
    }

    /**
     * 领取任务奖励
     */
    private void getDiscussTaskPrize()
    {
        // Claims the completion prize; unlike taskRetro, no refetch follows, so local state is
        // updated by hand on success.
        showMiddleProgressBar(getString(R.string.pingtu_task,
                mDisscussTask.getDiscussName()));
        TopicRequestUtil.getDiscussTaskPrize(mDisscussTask.getId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode)
                    {
                        super.success(data, requestCode);
                        hideMiddleProgressBar();
                        DisscussTaskPrize disscussTaskPrize = (DisscussTaskPrize) data;
                        showToastSuccess(R.string.get_task_prize_suc);
                        // Setting the local flag makes later taps hit the gotPrize guard in the
                        // click listener without another request.
                        mDisscussTask.setGotPrize(1);
                        // Same text and gray background as the claimed branch of initUiData, so a
                        // later redraw looks identical.
                        mGetCandyTv.setText("已领取");
                        mGetCandyTv
                                .setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                    }

                    @Override
                    public void failed(int errCode, Object data)
                    {

                        // The failure path always shows the generic request_fail text, whatever
                        // the server returned.
                        super.failed(errCode, data);
                        hideMiddleProgressBar();
                        showToastError(R.string.request_fail);
                    }
                });
    }

    private void showTaskDelDialog()
    {
        // Confirmation dialog; only the positive button leads to deleteDiscussTask, and the
        // negative button just dismisses.
        CWDialog dialog = new CWDialog(this, false, false);
        dialog.setTitle(R.string.tips);
        dialog.setTitleTextColor(Color.BLACK);
        dialog.setMessage(getString(R.string.discuss_task_del), 18,
                Color.BLACK);
        dialog.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface interDialog,
                            int which)
                    {
                        // The delete request starts only after the user confirms.
                        deleteDiscussTask();
                    }
                });
        dialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which)
                    {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Deletes the task on the server; on success the activity finishes, since the task it shows no
     * longer exists.
     */
    private void deleteDiscussTask()
    {
        showMiddleProgressBar(getString(R.string.pingtu_task,
                mDisscussTask.getDiscussName()));
        TopicRequestUtil.deleteDiscussTask(mDisscussTask.getId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode)
                    {
                        super.success(data, requestCode);
                        hideMiddleProgressBar();
                        showToastSuccess(R.string.del_success);
                        finish();
                    }

                    @Override
                    public void failed(int errCode, Object data)
                    {
                        // On failure the screen stays open with the task unchanged.
                        showToastError(R.string.request_fail);
                        hideMiddleProgressBar();
                        super.failed(errCode, data);
                    }
                });
    }

    @Override
    protected void init()
    {
        // The whole task object is read from the "INTENT_FLAG_OBJ" extra; a caller that omits it
        // leaves mDisscussTask null, and the next line and every later method would then throw.
        mDisscussTask = (DisscussTask) getIntent().getSerializableExtra(
                "INTENT_FLAG_OBJ");
        // The discussion name is formatted into pingtu_task; the same string is reused as the
        // progress bar text of every request.
        setTitleText(getString(R.string.pingtu_task,
                mDisscussTask.getDiscussName()));
    }

    /**
     * Loading happens in onResume instead, so it reruns every time the screen returns to the
     * foreground.
     */
    @Override
    protected void loadData()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The cached copy is drawn first, so the screen is filled before the network answer
        // arrives.
        initUiData();
        // Refetching on every resume picks up changes made elsewhere, for example after posting in
        // the discussion opened from mTaskBtn.
        getDiscussTaskById();
    }

    /**
     * Maps every field of mDisscussTask onto the views; it runs on each resume and after each
     * successful fetch, so each branch sets all the views it owns.
     */
    private void initUiData()
    {
        mIv.setImageURI(Uri.parse(mDisscussTask.getImgUrl() != null ? mDisscussTask
                .getImgUrl() : ""));

        // An outdated task wins over a finished one: with isOutdate 1, the abort panel and fail
        // badge show even if isFinished is also 1.
        if (mDisscussTask.getIsOutdate() == 1)
        {
            mTaskAbortRl.setVisibility(View.VISIBLE);
            mTaskNormalRl.setVisibility(View.GONE);
            mTaskCompleteRl.setVisibility(View.GONE);
            mTaskStatusIv.setVisibility(View.VISIBLE);
            mTaskStatusIv.setImageResource(R.mipmap.task_fail);
        }
        else
        {
            if (mDisscussTask.getIsFinished() == 1)
            {

                mTaskAbortRl.setVisibility(View.GONE);
                mTaskNormalRl.setVisibility(View.GONE);
                mTaskCompleteRl.setVisibility(View.VISIBLE);

                mTaskStatusIv.setVisibility(View.VISIBLE);
                mTaskStatusIv.setImageResource(R.mipmap.task_success);
                // The completion text includes the task's maximum day count and the discussion
                // name.
                mTaskCompleteDescTv.setText(getString(
                        R.string.task_compete_desc, mDisscussTask.getMaxDay(),
                        mDisscussTask.getDiscussName()));

                // Prize button: gray "claimed" text when gotPrize is 1, otherwise the gift
                // description on a red button.
                if (mDisscussTask.getGotPrize() == 1)
                {
                    mGetCandyTv.setText("已领取");
                    mGetCandyTv
                            .setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                }
                else
                {
                    mGetCandyTv.setText(mDisscussTask.getGiftDesc());
                    mGetCandyTv.setBackgroundResource(R.drawable.common_red_btn_bg);
                }

                // Without a contest URL, the match button is always gray, and only its text
                // follows checkStatus (1 failed, awaiting retake; 2 passed, refreshes next day;
                // anything else waiting for the contest).
                if (mDisscussTask.getActivityUrl() == null
                        || mDisscussTask.getActivityUrl().equals(""))
                {
                    if (mDisscussTask.getCheckStatus() == 1)
                    {
                        mTaskMatchTv.setText("不合格，待重考");
                    }
                    else if (mDisscussTask.getCheckStatus() == 2)
                    {
                        mTaskMatchTv.setText("已通过，次日刷新");
                    }
                    else
                    {
                        mTaskMatchTv.setText("等待开赛");
                    }

                    mTaskMatchTv
                            .setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                }
                else
                {
                    // With a URL, only checkStatus values other than 1 and 2 give the red "enter
                    // exam" button, which matches the tap rule in the click listener.
                    if (mDisscussTask.getCheckStatus() == 1)
                    {
                        mTaskMatchTv
                                .setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                        mTaskMatchTv.setText("不合格，待重考");
                    }
                    else if (mDisscussTask.getCheckStatus() == 2)
                    {
                        mTaskMatchTv
                                .setBackgroundResource(R.drawable.common_light_gray_solid_btn);
                        mTaskMatchTv.setText("已通过，次日刷新");
                    }
                    else
                    {
                        mTaskMatchTv.setBackgroundResource(R.drawable.common_red_btn_bg);
                        mTaskMatchTv.setText("进入考试");
                    }
                }

            }
            else
            {
                // Task still in progress: only the normal panel shows, with no status badge.
                mTaskAbortRl.setVisibility(View.GONE);
                mTaskNormalRl.setVisibility(View.VISIBLE);
                mTaskCompleteRl.setVisibility(View.GONE);
                mTaskStatusIv.setVisibility(View.GONE);
            }
        }

        // createMask reads these two fields, so they must be set before the call below.
        mTaskMaxDay = mDisscussTask.getMaxDay();
        mTaskCurDay = mDisscussTask.getCurrentDay();

        createMask();
        // Experience bar position and range both come from the task's exp and maxExp.
        mpb.setProgress(mDisscussTask.getExp());
        mpb.setMax(mDisscussTask.getMaxExp());
        mTaskDayProgreesTv.setText(getString(R.string.task_day_progress,
                mDisscussTask.getCurrentDay(), mDisscussTask.getMaxDay()));
        // Both labels use task_level1: the first gets level − 1 and the second the current level,
        // so level 3 gives labels for 2 and 3.
        mTaskLevel.setText(getString(R.string.task_level1, ""
                + (mDisscussTask.getLevel() - 1)));

        mTaskLevel1.setText(getString(R.string.task_level1, ""
                + mDisscussTask.getLevel()));
        // Plain "exp/maxExp" text, for example 40 and 100 give "40/100".
        mTaskExp.setText(mDisscussTask.getExp() + "/"
                + mDisscussTask.getMaxExp());

        // When today's part is already done (tdFinished 1), the button leading to the discussion
        // is hidden.
        if (mDisscussTask.getTdFinished() == 1)
        {
            mTaskBtn.setVisibility(View.GONE);
        }
        else
        {
            mTaskBtn.setVisibility(View.VISIBLE);
        }

        // These four flags only ever set the selected state to true and never clear it, so a view
        // selected on one redraw stays selected for the life of the activity.
        if (mDisscussTask.getIsDk() == 1)
            mTaskDescTv1.setSelected(true);

        if (mDisscussTask.getIsFt() == 1)
            mTaskDescTv2.setSelected(true);

        if (mDisscussTask.getIsSh() == 1)
            mTaskDescTv3.setSelected(true);

        if (mDisscussTask.getIsRh() == 1)
            mTaskDescTv4.setSelected(true);
    }

    /**
     * Fetches the latest copy of the task and redraws the screen. A null result leaves the redraw
     * skipped and keeps the current mDisscussTask.
     */
    private void getDiscussTaskById()
    {
        // Progress bar text matches the other requests; both callbacks hide it before anything
        // else.
        showMiddleProgressBar(getString(R.string.pingtu_task,
                mDisscussTask.getDiscussName()));
        TopicRequestUtil.getDiscussTaskById(mDisscussTask.getId(),
                new BaseDao.BaseCallBack() {

                    @Override
                    public void success(Object data, int requestCode)
                    {
                        
                        hideMiddleProgressBar();
                        super.success(data, requestCode);
                        if (data != null)
                        {
                            // Replacing the shared task means later clicks and redraws use the
                            // server's ids and flags, not the intent copy.
                            mDisscussTask = (DisscussTask) data;
                            initUiData();
                        }
                    }

                    @Override
                    public void failed(int errCode, Object data)
                    {
                        hideMiddleProgressBar();
                        // On failure, mDisscussTask keeps whatever copy was drawn last.
                        showToastError(R.string.request_fail);
                        super.failed(errCode, data);
                    }
                });
    }

    /**
     * Nothing to release; the hook is left empty.
     */
    @Override
    public void recycleResource()
    {

    }

    /**
     * Builds the day grid over the task image: one column per two days, one cell per day, numbered
     * by p from 1 in column order. For example, maxDay 5 gives 3 columns: two with days 1–2 and
     * 3–4, and a last column with a single full-height cell for day 5. Done days are transparent
     * and the rest get a dark overlay.
     */
    private void createMask()
    {
        // Called on every redraw, so old columns are cleared first; without this the grid would
        // grow by a full set of columns each time.
        mMaskLl.removeAllViews();
        int maxI;
        int p = 0;
        boolean iseven = false;
        // An even count fills every column with two cells; an odd count adds one extra half-filled
        // column, so 6 days give 3 columns and 7 days give 4. A maxDay of 0 gives no columns.
        if (mTaskMaxDay % 2 == 0)
        {
            maxI = mTaskMaxDay / 2;
            iseven = true;
        }
        else
        {
            maxI = mTaskMaxDay / 2 + 1;
        }

        for (int i = 0; i < maxI; i++)
        {
            // 生成每列（两天）的父布局
            LinearLayout ll = new LinearLayout(this);
            // Zero width with weight 1 makes all columns share the row width equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            if (i != 0)
            {
                // A 4-pixel gap goes between columns, never before the first one.
                layoutParams.leftMargin = 4;
            }

            ll.setOrientation(LinearLayout.VERTICAL);

            ll.setLayoutParams(layoutParams);

            // 判断处理奇数排单元格
            if (!iseven)
            {
                // Only the last column of an odd count holds a single cell, filling the column's
                // full height.
                if (i == maxI - 1)
                {
                    p++;
                    View v = new View(this);
                    LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(vParams);
                    // A day counts as done when it is before the current day, or is the current
                    // day and either today's part or the whole task is finished. For example,
                    // currentDay 3 with tdFinished 0 leaves days 1–2 clear and day 3 onward dark;
                    // with tdFinished 1, day 3 is clear too.
                    if (mTaskCurDay > p
                            || (mTaskCurDay == p && (mDisscussTask
                                    .getTdFinished() == 1 || mDisscussTask
                                    .getIsFinished() == 1)))
                    {
                        // Fully transparent, so the image shows through for a done day.
                        v.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    else
                    {
                        // Semi-transparent black that dims the image for a day not yet done.
                        v.setBackgroundColor(Color.parseColor("#88000000"));
                    }

                    ll.addView(v);
                }
                else
                {
                    for (int j = 0; j < 2; j++)
                    {
                        p++;
                        View v = new View(this);
                        // Zero height with weight 1 makes the two cells split the column height
                        // equally.
                        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        vParams.weight = 1;
                        if (j != 0)
                        {
                            // A 4-pixel gap separates the lower cell from the upper one.
                            vParams.topMargin = 4;
                        }

                        v.setLayoutParams(vParams);
                        if (mTaskCurDay > p
                                || (mTaskCurDay == p && (mDisscussTask
                                        .getTdFinished() == 1 || mDisscussTask
                                        .getIsFinished() == 1)))
                        {
                            v.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                        else
                        {
                            v.setBackgroundColor(Color.parseColor("#88000000"));
                        }

                        ll.addView(v);
                    }
                }
            }
            else
            {
                // With an even count every column has two cells, using the same sizing and
                // done-day rule as above.
                for (int j = 0; j < 2; j++)
                {
                    p++;
                    View v = new View(this);
                    LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    vParams.weight = 1;
                    if (j != 0)
                    {
                        vParams.topMargin = 4;
                    }

                    v.setLayoutParams(vParams);
                    if (mTaskCurDay > p
                            || (mTaskCurDay == p && (mDisscussTask
                                    .getTdFinished() == 1 || mDisscussTask
                                    .getIsFinished() == 1)))
                    {
                        v.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    else
                    {
                        v.setBackgroundColor(Color.parseColor("#88000000"));
                    }
                    ll.addView(v);
                }

            }
            // Columns are added left to right, so day numbers run down each column and then
            // across.
            mMaskLl.addView(ll);
        }

    }

    private RelativeLayout mIvRl;
    private LinearLayout mMaskLl;
    private SimpleDraweeView mIv;
    private ProgressBar mpb;
    private Button mTaskBtn;
    private TextView mTaskDayProgreesTv;
    private TextView mTaskLevel;
    private TextView mTaskLevel1;
    private TextView mTaskExp;
    private TextView mTaskDescTv1;
    private TextView mTaskDescTv2;
    private TextView mTaskDescTv3;
    private TextView mTaskDescTv4;
    private RelativeLayout mTaskNormalRl;
    private RelativeLayout mTaskAbortRl;
    private RelativeLayout mTaskCompleteRl;
    private TextView mTaskRetroTv;
    private TextView mTaskDelTv;
    private TextView mGetCandyTv;
    private TextView mTaskMatchTv;
    private TextView mTaskCompleteDescTv;
    /**
     * Shared task state: set in init, replaced by each successful getDiscussTaskById, and read by
     * every click and redraw.
     */
    private DisscussTask mDisscussTask;
    /**
     * Copy of the current day taken in initUiData for createMask's done-day test.
     */
    private int mTaskCurDay;
    /**
     * Copy of the maximum day count taken in initUiData; it decides the number of columns in
     * createMask.
     */
    private int mTaskMaxDay;
    private ImageView mTaskStatusIv;
}
