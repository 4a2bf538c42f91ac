/*
 * Shows one homework to a teacher, with a horizontal strip of avatars above a fragment area.
 * Loading is chained: init reads the homework id and shows a progress bar, and loadData fetches
 * the homework and its feedback list. That success queries user infos, and that success builds the
 * strip and hides the bar. Position 0 of the strip stands for the homework and shows the details
 * fragment; any other position looks up that user's feedback by user id and shows the student
 * fragment.
 */
package com.caldario.xixin.modules.study.ui;

import android.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.StudentsAvatarAdapter;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studyproduct.bean.Feedback;
import com.caldario.xixinbase.modules.studyproduct.bean.HomeWorkTeacher;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.listview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HWStudents extends BaseFragmentActivity {
    
    private String mHomeworkId;
    /**
     * Strip contents in adapter order: index 0 is the placeholder with user id -2 and later
     * indexes are the queried users, so a strip position indexes this list directly.
     */
    List<BaseUserInfo> mBaseUserInfo = new ArrayList<BaseUserInfo>();
    HorizontalListView studentsAatarHeader;
    List<Feedback> feedBackList;
    HomeWorkTeacher mHomeWork;
    /**
     * Null until a student is picked, and stays null when the picked user has no feedback.
     */
    Feedback mSelectedFeedback;
    TeacherHWDetailsFragment hwDetails;
    TeacherHWStudentFragment hwStudent;
    FragmentManager fragmentManager;
    StudentsAvatarAdapter adapter;
    
    @Override
    protected int setView() {
        return R.layout.activity_hw_students_details;
    }
    
    @Override
    protected void findViews() {
        studentsAatarHeader = (HorizontalListView) findViewById(R.id.students_vatar);
    }
    
    @Override
    protected void initEvent() {
        studentsAatarHeader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The highlight is moved on every tap, including position 0, before the fragment
                // is swapped.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (position == 0) {
                    fillHomeworkDetails();
                } else {
                    // Feedback is matched by the tapped user's id, not by position, because the
                    // strip carries the extra placeholder at 0 and need not follow feedback order.
                    mSelectedFeedback = getSelectedFeedBackById(mBaseUserInfo
                            .get(position).getUserId());
                    fillStudentDetails();
                }
            }
        });
    }
    
    @Override
    public void recycleResource() {
        
    }
    
    /**
     * Selects the first strip entry whose user id matches; with no match the selection is
     * unchanged. Needs populateAvatars to have run, since the adapter is created there.
     */
    public void setUserSelectedById(int studentId) {
        for (BaseUserInfo user : mBaseUserInfo) {
            if (user.getUserId() == studentId) {
                this.adapter.setSelectedPosition(mBaseUserInfo.indexOf(user));
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
    
    public Feedback getSelectedFeedback() {
        return mSelectedFeedback;
    }
    
    public HomeWorkTeacher getCurrentHomework() {
        return mHomeWork;
    }
    
    @Override
    protected void init() {
        showMiddleProgressBar(getString(R.string.please_wait));
        if (getIntent().getExtras() != null) {
            mHomeworkId = getIntent().getExtras().getString(
                    "INTENT_FLAG_ID");
        }
        fragmentManager = getFragmentManager();
        // Both fragments are created once, and every switch puts one of these same instances into
        // the container.
        hwDetails = new TeacherHWDetailsFragment();
        hwStudent = new TeacherHWStudentFragment();
    }
    
    @Override
    protected void loadData() {
        loadDHomeworkContent();
    }
    
    /**
     * Loads the homework, then queries avatars; the progress bar shown in init is hidden if either
     * call fails.
     */
    private void loadDHomeworkContent() {
        StudyProductDao.getInstance().getAHomeworkContent(HWStudents.this,
                mHomeworkId, new BaseDao.BaseCallBack() {
                    
                    @Override
                    public void success(Object data) {
                        mHomeWork = (HomeWorkTeacher) data;
                        feedBackList = mHomeWork.getFeedbacks();
                        // The user query starts only after the homework is stored, so mHomeWork is
                        // already set when the strip appears and taps can call
                        // getSelectedFeedBackById.
                        getUserAvatars();
                    }
                    
                    @Override
                    public void failed(int errCode) {
                        hideMiddleProgressBar();
                    }
                });
    }
    
    private void getUserAvatars() {
        RelationDao.getInstance().queryUserInfosAll(convertListInteger(),
                new BaseDao.BaseCallBack() {
                    
                    @Override
                    public void success(Object data) {
                        // Placeholder entry at position 0 stands for the homework itself
                        BaseUserInfo first_position = new BaseUserInfo();
                        first_position.setUserId(-2);
                        mBaseUserInfo.add(first_position);
                        List<BaseUserInfo> response = (List<BaseUserInfo>) data;
                        mBaseUserInfo.addAll(response);
                        populateAvatars();
                    }
                    
                    @Override
                    public void failed(int errCode, Object data) {
                        hideMiddleProgressBar();
                    }
                });
    }
    
    /**
     * Linear scan returning the first feedback whose student id equals userId, or null when none
     * does; e.g. feedbacks for students 5 and 9 with userId 9 return the second.
     */
    private Feedback getSelectedFeedBackById(int userId) {
        List<Feedback> feedbackList = mHomeWork.getFeedbacks();
        Feedback selectedFeedBack = null;
        for (int i = 0; i < feedbackList.size(); i++) {
            if (feedbackList.get(i).getStudentId() == userId) {
                selectedFeedBack = feedbackList.get(i);
                break;
            }
        }
        return selectedFeedBack;
    }
    
    private List<Integer> convertListInteger() {
        // Returns a new empty list on every call, so queryUserInfosAll is always passed an empty
        // list.
        return new ArrayList<Integer>();
    }
    
    private void populateAvatars() {
        adapter = new StudentsAvatarAdapter(this, mBaseUserInfo, 0);
        studentsAatarHeader.setAdapter(adapter);
        // The strip is built only once the placeholder and users are in mBaseUserInfo, and the
        // homework details are shown first, matching position 0.
        fillHomeworkDetails();
        hideMiddleProgressBar();
        setTitleText(getString(R.string.homework_content));
    }
    
    /**
     * Changes only the selected feedback; the strip highlight and the shown fragment stay as they
     * are.
     */
    public void setFeedBackSelected(int studentId) {
        mSelectedFeedback = getSelectedFeedBackById(studentId);
    }
    
    public void fillHomeworkDetails() {
        // commit() schedules the replace rather than running it at once.
        fragmentManager.beginTransaction().replace(R.id.frame_container, hwDetails).commit();
    }
    
    public void fillStudentDetails() {
        fragmentManager.beginTransaction().replace(R.id.frame_container, hwStudent).commit();
    }
}
