/*
 * Takes the homework id from the intent in init, fetches the homework once in loadData, then shows
 * its text and hands its classes to an ExpandableHWClassAdapter. The fetched HomeWorkTeacher stays
 * in mHomeWork, which getFeedbacks reads afterwards, so feedback lookups return null until the
 * fetch has succeeded. getAnswerByUserId and getFeedbacks are public for callers that hold this
 * activity.
 */
package com.caldario.xixin.modules.study.ui;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.ExpandableHWClassAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.ClassWork;
import com.caldario.xixinbase.modules.studyproduct.bean.Feedback;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 作业内容（老师）— the homework under "INTENT_FLAG_ID" with its classes and, per student,
 * the teacher's correction of the student's answer.
 */
public class HomeWorkContentActivity extends BaseActivity {

    private TextView mContentTv;
    private ExpandableListView mClassLv;
    private String mHomeworkId;
    private HomeWorkTeacher mHomeWork;
    private List<Answer> mAnswers = new ArrayList<Answer>();

    @Override
    protected int setView() {
        return R.layout.activity_hw_content;
    }

    @Override
    protected void findViews() {
        mContentTv = (TextView) findViewById(R.id.txt_work_content);
        mClassLv = (ExpandableListView) findViewById(R.id.hw_class_lv);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        setTitleText(R.string.homework_content);
        mHomeworkId = getIntent().getStringExtra("INTENT_FLAG_ID");
    }

    @Override
    protected void loadData() {
        showMiddleProgressBar(getString(R.string.please_wait));
        StudyProductDao.getInstance().getAHomeworkContent(this, mHomeworkId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                hideMiddleProgressBar();
                mHomeWork = (HomeWorkTeacher) data;
                // Null data leaves the content text and the class list empty; the progress bar is
                // already hidden above.
                if (mHomeWork == null) {
                    return;
                }
                mContentTv.setText(mHomeWork.getContent());
                // Copying into a fresh list gives the adapter an empty list rather than null when
                // the homework has no classes.
                ArrayList<ClassWork> classes = new ArrayList<ClassWork>();
                if (mHomeWork.getClasses() != null) {
                    classes.addAll(mHomeWork.getClasses());
                }
                mClassLv.setAdapter(new ExpandableHWClassAdapter(HomeWorkContentActivity.this, classes));
            }

            @Override
            public void failed(int errCode) {
                // Only the progress bar is cleared; mHomeWork stays null, so getFeedbacks keeps
                // returning null.
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * A linear scan that returns the first answer whose student has this user id. Answers without
     * a student are skipped, and null means no match.
     */
    public Answer getAnswerByUserId(int userId) {
        for (Answer answer : mAnswers) {
            if (answer.getStudent() != null && answer.getStudent().getUserId() == userId) {
                return answer;
            }
        }
        return null;
    }

    /** The teacher's feedback on the given answer: the homework feedback of the answer's student. */
    public Feedback getFeedbacks(Answer answer) {
        // Returns null when the homework is not loaded, when it has no feedback list, or when the
        // answer has no student.
        if (mHomeWork == null || mHomeWork.getFeedbacks() == null || answer.getStudent() == null) {
            return null;
        }
        for (Feedback feedback : mHomeWork.getFeedbacks()) {
            // Matches on student id alone, so the first feedback for that student wins; an answer
            // by student 42 picks the first feedback with studentId 42.
            if (feedback.getStudentId() == answer.getStudent().getUserId()) {
                return feedback;
            }
        }
        return null;
    }

    @Override
    public void recycleResource() {
    }
}
