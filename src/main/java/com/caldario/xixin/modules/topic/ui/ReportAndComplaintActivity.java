/*
 * Lets the user report a post, a user or a task by picking exactly one reason from six rows of
 * check boxes, adding an optional description and submitting. Intent extras read in init supply
 * the targets: a shared post's content id, a user id and an optional task that overrides the user
 * id and adds a task id. A user id with no task hides four of the reason rows. Both the row
 * listener and the per-box listeners keep at most one box checked. Submitting turns that box into
 * a numeric type and sends it with the targets through TopicRequestUtil.
 */
package com.caldario.xixin.modules.topic.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

/**
 * Lifecycle hooks from BaseActivity fill the screen: setView gives the layout, findViews binds
 * widgets, initEvent attaches listeners and init reads the intent and sets which rows show.
 */
public class ReportAndComplaintActivity extends BaseActivity {
    private LinearLayout reportSendAdLl;
    private LinearLayout reportStealPostLl;
    private LinearLayout reportRumaLl;
    private LinearLayout reportTeacherLl;
    private LinearLayout reportStealCandyLl;
    private LinearLayout llReportTask;

    private CheckBox reportSendAdCb;
    private CheckBox reportStealPostCb;
    private CheckBox reportRumaCb;
    private CheckBox reportTeacherCb;
    private CheckBox reportStealCandyCb;
    private CheckBox cbReportTask;

    private Button reportCommitBt;
    private EditText etReportDesc;

    /**
     * Stays 0 when the intent has no user extra; from a task it becomes the task's student id.
     */
    private int userId;
    private ShareInfo shareInfo;
    private String postId;
    /**
     * When present, its student id replaces userId and its id becomes zktId, both sent with the
     * report.
     */
    private ZhuanKanTask mZhuanKanTask;
    private String zktId;

    @Override
    protected int setView() {
        return R.layout.activity_topic_report_and_complaint;
    }

    @Override
    protected void findViews() {
        reportSendAdLl = (LinearLayout) findViewById(R.id.report_send_ad_ll);
        reportStealPostLl = (LinearLayout) findViewById(R.id.report_steal_post_ll);
        reportRumaLl = (LinearLayout) findViewById(R.id.report_ruma_ll);
        reportTeacherLl = (LinearLayout) findViewById(R.id.report_small_class_teacher_ll);
        reportStealCandyLl = (LinearLayout) findViewById(R.id.report_steal_candy_ll);
        llReportTask = (LinearLayout) findViewById(R.id.ll_report_task);

        reportSendAdCb = (CheckBox) findViewById(R.id.report_send_ad_cb);
        reportStealPostCb = (CheckBox) findViewById(R.id.report_steal_post_cb);
        reportRumaCb = (CheckBox) findViewById(R.id.report_ruma_cb);
        reportTeacherCb = (CheckBox) findViewById(R.id.report_small_class_teacher_cb);
        reportStealCandyCb = (CheckBox) findViewById(R.id.report_steal_candy_cb);
        cbReportTask = (CheckBox) findViewById(R.id.cb_report_task);

        reportCommitBt = (Button) findViewById(R.id.report_commit_bt);
        etReportDesc = (EditText) findViewById(R.id.et_report_desc);
    }

    @Override
    protected void initEvent() {
        reportSendAdLl.setOnClickListener(clickListener);
        reportStealPostLl.setOnClickListener(clickListener);
        reportRumaLl.setOnClickListener(clickListener);
        reportTeacherLl.setOnClickListener(clickListener);
        reportStealCandyLl.setOnClickListener(clickListener);
        reportCommitBt.setOnClickListener(clickListener);

        // Tapping a box directly always leaves that box checked, even if it was already checked,
        // and clears the other five. Each box repeats this pattern, so adding a reason means
        // updating every listener plus setCheckBoxFalse and isCheckBoxOne.
        reportSendAdCb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reportSendAdCb.setChecked(true);
                reportStealPostCb.setChecked(false);
                reportRumaCb.setChecked(false);
                reportTeacherCb.setChecked(false);
                reportStealCandyCb.setChecked(false);
                cbReportTask.setChecked(false);
            }
        });

        reportStealPostCb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reportStealPostCb.setChecked(true);
                reportSendAdCb.setChecked(false);
                reportRumaCb.setChecked(false);
                reportTeacherCb.setChecked(false);
                reportStealCandyCb.setChecked(false);
                cbReportTask.setChecked(false);
            }
        });

        reportRumaCb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reportRumaCb.setChecked(true);
                reportSendAdCb.setChecked(false);
                reportStealPostCb.setChecked(false);
                reportTeacherCb.setChecked(false);
                reportStealCandyCb.setChecked(false);
                cbReportTask.setChecked(false);
            }
        });

        reportTeacherCb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reportTeacherCb.setChecked(true);
                reportSendAdCb.setChecked(false);
                reportStealPostCb.setChecked(false);
                reportRumaCb.setChecked(false);
                reportStealCandyCb.setChecked(false);
                cbReportTask.setChecked(false);
            }
        });

        reportStealCandyCb.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                reportStealCandyCb.setChecked(true);
                reportSendAdCb.setChecked(false);
                reportStealPostCb.setChecked(false);
                reportRumaCb.setChecked(false);
                reportTeacherCb.setChecked(false);
                cbReportTask.setChecked(false);
            }
        });

        cbReportTask.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                cbReportTask.setChecked(true);
                reportStealCandyCb.setChecked(false);
                reportSendAdCb.setChecked(false);
                reportStealPostCb.setChecked(false);
                reportRumaCb.setChecked(false);
                reportTeacherCb.setChecked(false);
            }
        });
    }

    @Override
    protected void init() {
        if (getIntent() != null) {
            // Either or both of these extras can be missing, leaving shareInfo null or userId 0.
            shareInfo = (ShareInfo) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
            userId = getIntent().getIntExtra("INTENT_FLAG_USER_INFO", 0);
            mZhuanKanTask = (ZhuanKanTask) getIntent().
                    getSerializableExtra("zhuan_kan_task_data");
            // The task's student id overwrites any user id passed separately, so a task report
            // always targets that student.
            if (mZhuanKanTask != null) {
                userId = mZhuanKanTask.getStudentId();
                zktId = mZhuanKanTask.getId();
            }
        }

        setTitleText(R.string.report_and_complaint);

        // Without a shared post, postId stays null and is sent as null.
        if (shareInfo != null) {
            postId = shareInfo.getContentId();
        }

        // Reporting a user with no task hides the ad, stolen-post, ruma and task rows. The teacher
        // and candy rows keep their layout visibility. With a task or no user, all six rows are
        // shown.
        if (userId > 0 && mZhuanKanTask == null) {
            reportSendAdLl.setVisibility(View.GONE);
            reportStealPostLl.setVisibility(View.GONE);
            reportRumaLl.setVisibility(View.GONE);
            llReportTask.setVisibility(View.GONE);
        } else {
            llReportTask.setVisibility(View.VISIBLE);
            reportSendAdLl.setVisibility(View.VISIBLE);
            reportStealPostLl.setVisibility(View.VISIBLE);
            reportRumaLl.setVisibility(View.VISIBLE);
            reportTeacherLl.setVisibility(View.VISIBLE);
            reportStealCandyLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    /**
     * Row clicks come through here and are dispatched by view id. Tapping an already-selected row
     * does nothing. Any other row clears all boxes, then checks its own box, so only one stays
     * checked.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.report_send_ad_ll:
                    if (!reportSendAdCb.isChecked()) {
                        setCheckBoxFalse();
                        reportSendAdCb.setChecked(true);
                    }
                    break;
                case R.id.report_steal_post_ll:
                    if (!reportStealPostCb.isChecked()) {
                        setCheckBoxFalse();
                        reportStealPostCb.setChecked(true);
                    }
                    break;
                case R.id.report_ruma_ll:
                    if (!reportRumaCb.isChecked()) {
                        setCheckBoxFalse();
                        reportRumaCb.setChecked(true);
                    }
                    break;
                case R.id.report_small_class_teacher_ll:
                    if (!reportTeacherCb.isChecked()) {
                        setCheckBoxFalse();
                        reportTeacherCb.setChecked(true);
                    }
                    break;
                case R.id.report_steal_candy_ll:
                    if (!reportStealCandyCb.isChecked()) {
                        setCheckBoxFalse();
                        reportStealCandyCb.setChecked(true);
                    }
                    break;
                case R.id.ll_report_task:
                    if (!cbReportTask.isChecked()) {
                        setCheckBoxFalse();
                        cbReportTask.setChecked(true);
                    }
                    break;
                case R.id.report_commit_bt:
                    senReportAndComplaint();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears all six reason boxes; the row handler calls it before checking the chosen box.
     */
    private void setCheckBoxFalse() {
        reportSendAdCb.setChecked(false);
        reportStealPostCb.setChecked(false);
        reportRumaCb.setChecked(false);
        reportTeacherCb.setChecked(false);
        reportStealCandyCb.setChecked(false);
        cbReportTask.setChecked(false);
    }

    /**
     * Maps the checked box to the report type in a fixed order: ad 0, stolen post 1, ruma 2,
     * teacher 3, candy 4, task 5, and -1 if none is checked. For example, only the teacher box
     * checked gives 3. If several were checked, the first in this order would win.
     */
    private int isCheckBoxOne() {
        return reportSendAdCb.isChecked() ? 0 : (reportStealPostCb.isChecked() ? 1 : (reportRumaCb.isChecked() ? 2 : (reportTeacherCb.isChecked() ? 3 :
                (reportStealCandyCb.isChecked() ? 4 : (cbReportTask.isChecked() ? 5 : -1)))));
    }

    private void senReportAndComplaint() {
        int type = isCheckBoxOne();
        // With no reason chosen, an error toast is shown and no request is sent.
        if (type == -1) {
            showToastError("请选择举报理由！");
        } else {
            // The description may be empty; it is sent as typed.
            String desc = etReportDesc.getText().toString();
            // Sends the type with postId, userId and zktId, any of which may be unset (null or 0)
            // depending on the intent.
            TopicRequestUtil.senReportAndComplaint(type, postId, userId, zktId, desc, new BaseDao.BaseCallBack() {
                @Override public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    // The failure payload is cast to String for the message, so it must be a
                    // String or null.
                    showToastError("举报失败:" + (String) data);
                }

                @Override public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    showToastSuccess("举报成功");
                    // The screen closes only after a successful report; on failure it stays open
                    // so the user can try again.
                    finish();
                }
            });
        }
    }
}
