/*
 * Shows a homework or notice that came in as a broadcast. It first fills the screen from the
 * BroadcastInfo in the intent, then overwrites it with a reload from the server. contentType picks
 * the path: 18 fetches the student's homework list through mBaseCallBackStudent, and 17 fetches a
 * notice through mBaseCallBack. Both paths end in fillDataFromHomeWorkTeacher, then addDate and
 * dealShowView, which swap layouts by whether time is over. A one-second countdown reloads near
 * zero, and an OK result from WriteHomeWorkActivity reloads too. init touches the views, so it
 * needs findViews to have run, and the comment button sends mDoHomeworkId, which only the student
 * reload sets.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.broadcast.util.BroadcastJumpActivityManager;
import com.caldario.xixin.modules.study.adapter.StudentHWAttachmentsAdapter;
import com.caldario.xixin.modules.study.util.StudyDateFormater;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.bean.BroadcastInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.caldario.xixinbase.widget.MyGridView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 学生作业内容 <br>
 */
public class HomeWorkContentStudentActivity extends BaseActivity {

    /**
     * Hidden for contentType 17 by dealShowView, and by fillDataFromHomeWorkTeacher when a
     * notice's time is over.
     */
    private RelativeLayout countdownRl;
    /** 作业附件列表 **/
    private MyGridView gridAttachments;
    /** 老师头像 **/
    private SimpleDraweeView imtTeacherAvatar;

    /**
     * Grid for the answer's attachments, bound in setAnswer to studentHWAttachmentsAdapter.
     */
    private MyGridView studentGridAttachments;

    /** 布局 **/
    private LinearLayout homeworkLayout;
    private LinearLayout homeworkStudentLayout;
    /**倒计时 **/
    private CountdownView txtCounterDeadline;
    /** 内容截至日期 **/
    private TextView txtJobDeadLine;

    /**
     * Shows the answer comment after ExpressionUtil.dealExpressionFC has processed it at
     * mFaceSize.
     */
    private TextView txtStudentWorkContent;
    /** 老师名字 **/
    private TextView teacherName;
    /** 作业内容 **/
    private TextView txtContent;
    /** 作业日期 **/
    private TextView homeworkCorrectTime;
    /**未做作业&老师的布局**/
    private LinearLayout homeworkTeacherLayout;
    /**做完作业倒计时布局**/
    private LinearLayout homeworkCountdownLayout;
    /**批改作业布局**/
    private LinearLayout homeworkCheckLayout;
    /** 点评按钮 **/
    private Button homeworkCommentButton;
    /**
     * Backs gridAttachments with attachmentList; it is built once in init and stopped in onPause
     * and recycleResource.
     */
    private StudentHWAttachmentsAdapter teacherHWAttachmentsAdapter;

    /**
     * Built only on the first setAnswer call, then reused, so later reloads just notify it.
     */
    private StudentHWAttachmentsAdapter studentHWAttachmentsAdapter;
    /**
     * 广播数据的 Intent 键
     **/
    public static final String FLG_BROADCAST_DATA = "flg_broadcast_data";
    private BroadcastInfo mBroadcastInfo;

    /**
     * Used both as the countdown tick length and as the remaining time at which a reload fires.
     */
    private long TIME_MILLIS = 1000;
    private String mHomeworkId;
	
	private String title;
    /**
     * Id of the student's homework record, taken from the student reload. It stays null for
     * notices and until that reload succeeds, and while it is null the comment button shows an
     * error instead of jumping.
     */
    private String mDoHomeworkId;

    /**
     * Same list instance handed to teacherHWAttachmentsAdapter in init, so addDate clears and
     * refills it rather than assigning a new list.
     */
    private List<Attachment> attachmentList=new ArrayList<Attachment>();

    /**
     * Milliseconds left on the countdown, first from the broadcast deadline, then replaced by the
     * server's time left, or by 0.
     */
    private long mStrMediaTime=0;

    private HomeWorkTeacher mHomeWorkTeacher;
    private HomeWorkStudent mHomeWorkStudent;
    /**
     * True once the time left is zero or less; an answered homework or a notice always passes 0,
     * so it becomes true there.
     */
    private Boolean timeIsOver=false;
    private int contentType=0;
    /**表情默认大小*/
    private final static int DEFAULT_FACE_SIZE = 18;
    /**
     * Passed as both size arguments to ExpressionUtil when an answer comment is rendered.
     */
    private static int mFaceSize = DEFAULT_FACE_SIZE;


    private List<Attachment> attachmentAnswerList=new ArrayList<Attachment>();
    @Override
    protected int setView() {
        return R.layout.activity_hw_content_student;
    }

    @Override
    protected void findViews() {
    	
        homeworkLayout = (LinearLayout) findViewById(R.id.homework_layout);
        homeworkStudentLayout= (LinearLayout) findViewById(R.id.homework_student_layout);
        txtCounterDeadline = (CountdownView) findViewById(R.id.txt_counter_deadline);
        txtJobDeadLine = (TextView) findViewById(R.id.txt_deadline);
        homeworkCorrectTime= (TextView) findViewById(R.id.homework_correct_time);
        teacherName = (TextView) findViewById(R.id.teacher_name);
        txtContent = (TextView) findViewById(R.id.txt_work_content);
        gridAttachments = (MyGridView) findViewById(R.id.grid_attachments);
        imtTeacherAvatar = (SimpleDraweeView) findViewById(R.id.teacher_avatar);
        homeworkTeacherLayout= (LinearLayout) findViewById(R.id.homework_teacher_layout);
        homeworkCountdownLayout= (LinearLayout) findViewById(R.id.homework_countdown_layout);
        countdownRl= (RelativeLayout) findViewById(R.id.countdown_rl);
        homeworkCheckLayout= (LinearLayout) findViewById(R.id.homework_check_layout);
        homeworkCommentButton = (Button) findViewById(R.id.homework_comment_button);

        studentGridAttachments = (MyGridView) findViewById(R.id.grid_student_attachments);
        txtStudentWorkContent = (TextView) findViewById(R.id.txt_student_work_content);
    }

    @Override
    protected void initEvent() {

        // The view reports the time that remains each TIME_MILLIS. Once 1000 ms or less is left,
        // the content is reloaded, so the server's time left replaces the local countdown.
        txtCounterDeadline.setOnCountdownIntervalListener(TIME_MILLIS, new CountdownView.OnCountdownIntervalListener() {

            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                if (remainTime <= TIME_MILLIS) {
                    loadDHomeworkContent(mHomeworkId);
                }
            }
        });

        homeworkCommentButton.setOnClickListener(clickListener);
    }

    @Override
    protected void init() {
        // Without extras, mBroadcastInfo stays null and contentType stays 0, so neither
        // contentType branch runs later and fillDataFromBroadcastInfo does nothing.
        if (getIntent().getExtras() != null) {
            mBroadcastInfo = (BroadcastInfo) getIntent().getSerializableExtra(FLG_BROADCAST_DATA);
            mHomeworkId = mBroadcastInfo.getWorkId();
            contentType=mBroadcastInfo.getContentType();
        }

        teacherHWAttachmentsAdapter = new StudentHWAttachmentsAdapter(HomeWorkContentStudentActivity.this,
                attachmentList);
        gridAttachments.setAdapter(teacherHWAttachmentsAdapter);

        // The button starts hidden; dealShowView shows it only for homework whose time is not over
        // and a user whose role is 1.
        homeworkCommentButton.setVisibility(View.GONE);
        dealShowHomeworkOrNotice();
        dealShowAnswer(false);
    }

    @Override
    protected void loadData() {
        // The broadcast data appears at once; the server reply then overwrites it.
        fillDataFromBroadcastInfo();
        loadDHomeworkContent(mHomeworkId);
    }

    /**
     * For 18, true shows homeworkStudentLayout and hides homeworkLayout and the button, and false
     * does the reverse, showing the button only when getUserRole() is 1. For 17, the countdown,
     * the homework layout and the button are all hidden, whatever time is.
     */
    private void dealShowView(Boolean time){
        if(contentType==18) {
            if(time) {
                homeworkStudentLayout.setVisibility(View.VISIBLE);
                homeworkLayout.setVisibility(View.GONE);
                homeworkCommentButton.setVisibility(View.GONE);
            }else {
                homeworkStudentLayout.setVisibility(View.GONE);
                homeworkLayout.setVisibility(View.VISIBLE);
                if (getUserInfo().getUserRole() == 1) {
                    homeworkCommentButton.setVisibility(View.VISIBLE);
                } else {
                    homeworkCommentButton.setVisibility(View.GONE);
                }
            }
        }else if(contentType==17){
            countdownRl.setVisibility(View.GONE);
            homeworkLayout.setVisibility(View.GONE);
            homeworkCommentButton.setVisibility(View.GONE);
        }
    }

    /** 点评按钮点击监听 **/
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.homework_comment_button:
                    // Blocks the jump until the student reload has supplied the record id.
                    if (mDoHomeworkId == null) {
                        showToastError("做作业Id不存在！");
                    } else {
                        BroadcastJumpActivityManager.jumpToWriteHomeWorkActivity(HomeWorkContentStudentActivity.this,
                                mDoHomeworkId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the chosen title in title, which both callbacks set again after each reply; for any
     * other contentType, title stays null.
     */
    private void dealShowHomeworkOrNotice(){
        if(contentType==18) {
            title=getString(R.string.homework_content_student);
            homeworkLayout.setVisibility(View.VISIBLE);
        }else if(contentType==17){
            title=getString(R.string.notice_content);
            homeworkLayout.setVisibility(View.GONE);
        }
        setTitleText(title);
    }

    /**false 表示未做作业，老师的内容,  true 批改作业**/
    private void dealShowAnswer(Boolean isAnswer){
        if(isAnswer){
            homeworkCountdownLayout.setVisibility(View.GONE);
            homeworkTeacherLayout.setVisibility(View.GONE);
            homeworkCheckLayout.setVisibility(View.VISIBLE);
        }else{
            homeworkCountdownLayout.setVisibility(View.VISIBLE);
            homeworkTeacherLayout.setVisibility(View.VISIBLE);
            homeworkCheckLayout.setVisibility(View.GONE);
        }
    }

    private void fillDataFromBroadcastInfo() {
        if (mBroadcastInfo != null) {

            // A null or empty avatar falls back to the default image, set as a background
            // resource.
            if (mBroadcastInfo.getAvatar() != null && !"".equals(mBroadcastInfo.getAvatar())) {
                imtTeacherAvatar.setImageURI(Uri.parse(mBroadcastInfo.getAvatar()));
            } else {
                imtTeacherAvatar.setBackgroundResource(R.mipmap.avatar_default);
            }

            txtJobDeadLine.setText(getString(R.string.homework_job_deadline,
                    StudyDateFormater.formatTime(mBroadcastInfo.getDeadLine())));

            teacherName.setText(mBroadcastInfo.getUserName()+getString(R.string.teacher));
            txtContent.setText(mBroadcastInfo.getContent());
            // Time left is the deadline minus now: a deadline 90000 ms ahead starts the counter at
            // 90000, and a past deadline gives a negative value.
            mStrMediaTime = mBroadcastInfo.getDeadLine() - System.currentTimeMillis();
            txtCounterDeadline.start(mStrMediaTime);
        }
    }

    /**
     * Shows the progress bar, then asks StudyProductDao for the record that matches contentType;
     * the callback hides the bar again on success or failure.
     */
    private void loadDHomeworkContent(String homeworkId) {
        showMiddleProgressBar(getString(R.string.please_wait));
        if(contentType==18) {
            StudyProductDao.getInstance().getStudentHomeworkContent(HomeWorkContentStudentActivity.this, homeworkId, mBaseCallBackStudent);
        }else if(contentType==17){
            StudyProductDao.getInstance().getAHomeworkNoticeContent(HomeWorkContentStudentActivity.this, homeworkId, mBaseCallBack);
        }
    }

    private BaseDao.BaseCallBack mBaseCallBackStudent = new BaseDao.BaseCallBack() {

        @SuppressWarnings("unchecked")
        @Override
        public void success(Object data, int requestCode) {
            hideMiddleProgressBar();
            setTitleText(title);
            if(data!=null) {
            // The student reply is a list, and only its first entry is used.
            List<HomeWorkStudent> workStudentList = (ArrayList<HomeWorkStudent>) data;
                if(workStudentList!=null&&workStudentList.size()>0) {
                    mHomeWorkStudent = workStudentList.get(0);

                    if (mHomeWorkStudent != null) {
                    // An existing answer forces a time left of 0, so the layouts switch to the
                    // finished view and setAnswer fills in the answer. Otherwise the server's time
                    // left drives the countdown.
                    if(mHomeWorkStudent.getAnswer()!=null){
                        fillDataFromHomeWorkTeacher(0,mHomeWorkStudent.getHomeworkAttachments());
                        setAnswer(mHomeWorkStudent);
                    }else{
                        fillDataFromHomeWorkTeacher(mHomeWorkStudent.getEndTimeLeft(), mHomeWorkStudent.getHomeworkAttachments());
                    }
                    mDoHomeworkId = mHomeWorkStudent.getId();
                    }
                }
            }
        }

        @Override
        public void failed(int errCode) {
            hideMiddleProgressBar();
            setTitleText(title);
            showToastError(getString(R.string.login_error_time_out));
        }
    };

    private BaseDao.BaseCallBack mBaseCallBack = new BaseDao.BaseCallBack() {
        @Override
        public void success(Object data, int requestCode) {
            hideMiddleProgressBar();
            setTitleText(title);
            // A notice always goes through with 0, so timeIsOver is true and the 17 branch hides
            // countdownRl and homeworkLayout.
            mHomeWorkTeacher = (HomeWorkTeacher) data;
            if (mHomeWorkTeacher != null) {
                fillDataFromHomeWorkTeacher(0, mHomeWorkTeacher.getAttachments());
            }
        }

        @Override
        public void failed(int errCode) {
            hideMiddleProgressBar();
            setTitleText(title);
            showToastError(getString(R.string.login_error_time_out));
        }
    };

    /**
     * Replaces the contents of attachmentList, puts the adapter in PIC_SCAN mode and notifies it,
     * then sets layout visibility through dealShowView.
     */
    private void addDate(Boolean time,List<Attachment> data){
        attachmentList.clear();
        if(data!=null){
            attachmentList.addAll(data);
        }
        teacherHWAttachmentsAdapter.setPicType(
                StudentHWAttachmentsAdapter.PIC_SCAN);
        teacherHWAttachmentsAdapter.notifyDataSetChanged();
        dealShowView(time);
    }



    private void fillDataFromHomeWorkTeacher(long endTimeLeft,List<Attachment> data) {

        // A positive time left keeps the countdown open and zero or less marks it over: 30000
        // gives false, while 0 or -5000 gives true.
        mStrMediaTime=endTimeLeft;
        if(mStrMediaTime>0) {
            timeIsOver = false;
        }else{
            timeIsOver=true;
        }
        if(contentType==18) {
            // For open homework, the deadline text, content and countdown are reset from the
            // server. Here mHomeWorkStudent is already set by the student callback, and
            // mBroadcastInfo is set because contentType can only be 18 if it came from there.
            if(!timeIsOver) {
                txtJobDeadLine.setText(getString(R.string.homework_job_deadline, StudyDateFormater.formatTime(mHomeWorkStudent.getEndTime())));
                txtContent.setText(mBroadcastInfo.getContent());
                txtCounterDeadline.start(mStrMediaTime);
            }

            addDate(timeIsOver,data);
        }else if(contentType==17){
            if(timeIsOver){
                countdownRl.setVisibility(View.GONE);
                homeworkLayout.setVisibility(View.GONE);
            }
            // Notices always pass true, and dealShowView's 17 branch hides the countdown, the
            // homework layout and the button whatever it is given.
            addDate(true,data);
            homeworkCommentButton.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds attachmentAnswerList from the answer and writes the answer time with the teacher's
     * name, but only when a teacher is present.
     */
    private void setAnswer(HomeWorkStudent homeWorkStudent){
        attachmentAnswerList.clear();
        if(homeWorkStudent.getAnswer()!=null) {
            // The answer's attachment list is added only when present; a text-only answer has none.
            if (homeWorkStudent.getAnswer().getAttachments() != null) {
                attachmentAnswerList.addAll(homeWorkStudent.getAnswer().getAttachments());
            }
            if (homeWorkStudent.getTeacher() != null) {
                homeworkCorrectTime.setText(getString(R.string.homework_answer_time, StudyDateFormater.formatDataTime(homeWorkStudent.getAnswer().getTimestamp()), homeWorkStudent.getTeacher().getUserName()));
            }
        }
        // The adapter is created on the first answer only; later calls reuse it with the refilled
        // list.
        if(studentHWAttachmentsAdapter==null) {
            studentHWAttachmentsAdapter = new StudentHWAttachmentsAdapter(HomeWorkContentStudentActivity.this, attachmentAnswerList);
            studentGridAttachments.setAdapter(studentHWAttachmentsAdapter);
        }
        studentHWAttachmentsAdapter.notifyDataSetChanged();

        // A missing comment fails inside this block and leaves the student text
        // unchanged; the exception is only printed.
        try {
            Spannable sp = new SpannableString(homeWorkStudent.getAnswer().getComment());
            ExpressionUtil.dealExpressionFC(HomeWorkContentStudentActivity.this, sp, 0, sp.length(), mFaceSize, mFaceSize);
            txtStudentWorkContent.setText(sp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result with request code WriteHomeWorkActivity.WRITECOD reloads the content;
        // every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case WriteHomeWorkActivity.WRITECOD:
                    loadDHomeworkContent(mHomeworkId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void recycleResource() {
        // Stops the teacher attachment adapter's running action when resources are recycled, as
        // onPause does when the activity pauses.
        if (teacherHWAttachmentsAdapter != null) {
            teacherHWAttachmentsAdapter.stopAction();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (teacherHWAttachmentsAdapter != null) {
            teacherHWAttachmentsAdapter.stopAction();
        }
    }
}
