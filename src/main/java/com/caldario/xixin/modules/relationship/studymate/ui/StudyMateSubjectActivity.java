/*
 * Builds a study-partner screen from activity_studymate_subject, then sizes a partnership strip
 * and five circular score panels from the screen width. findViews looks up the views and, through
 * initScoreViews, calls arrangeLayouts, which resizes each panel, gives it a round background and
 * adds a text label to it. init turns off fling-to-finish and shows the back bar. initEvent
 * attaches one click listener to both the send button and the right bar button. The sizing code
 * dereferences the fields assigned just before it, so the lookups must come first.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.ViewUtils;

public class StudyMateSubjectActivity extends BaseActivity {

    private final static String LOG_TAG = StudyMateSubjectActivity.class.getSimpleName();
    RelativeLayout llStudyMateSubjectPartnerShip;
    Button btnSendMessage;
    RelativeLayout layoutAssessmentCountdown;
    RelativeLayout layoutIntimateBalls;
    RelativeLayout layoutIntimateHistory;
    RelativeLayout layoutObtainObjective;
    RelativeLayout layoutScoreTarget;
    ImageView imgPartner;
    ImageView imgMe;

    @Override
    protected int setView() {
        return R.layout.activity_studymate_subject;
    }

    @Override
    protected void findViews() {
        llStudyMateSubjectPartnerShip = (RelativeLayout) findViewById(R.id.studymate_subject_partnership_layout);
        btnSendMessage = (Button) findViewById(R.id.studymate_subject_send_message_button);
        initScoreViews();
    }

    /**
     * Looks up the five score panels and both avatar images, then sizes the panels; arrangeLayouts
     * must run after these lookups or its getLayoutParams calls hit null fields.
     */
    private void initScoreViews() {
        layoutAssessmentCountdown = (RelativeLayout) findViewById(R.id.studymate_subject_assessment_countdown);
        layoutIntimateBalls = (RelativeLayout) findViewById(R.id.studymate_subject_intimate_balls);
        layoutIntimateHistory = (RelativeLayout) findViewById(R.id.studymate_subject_intimate_history);
        layoutObtainObjective = (RelativeLayout) findViewById(R.id.studymate_subject_objective_reward);
        layoutScoreTarget = (RelativeLayout) findViewById(R.id.studymate_subject_target_score);

        imgPartner= (ImageView) findViewById(R.id.studymate_subject_partner_image);
        imgMe= (ImageView) findViewById(R.id.studymate_subject_my_image);
        arrangeLayouts();
    }
    /**
     * TargetApi(16) only tells lint that calls in this method may need API 16; it adds no runtime
     * version check.
     */
    @TargetApi(16)
    private void arrangeLayouts() {
        // radius holds the side length used for both width and height of a panel: on a 1080-pixel
        // screen the intimate-balls panel is 1080 / 3 = 360 pixels square and the partnership
        // strip is 1080 - 360 = 720 pixels wide.
        int width = DeviceUtils.getScreenWdith();
        int radius = width / 3;
        // The cast to RelativeLayout.LayoutParams requires each resized view's parent in the
        // layout to be a RelativeLayout, or a ClassCastException is thrown here.
        RelativeLayout.LayoutParams lnp = (RelativeLayout.LayoutParams) llStudyMateSubjectPartnerShip
                .getLayoutParams();
        lnp.width = width - width / 3;
        // size the score circles and give them a round background
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) layoutIntimateBalls
                .getLayoutParams();
        llp.width = radius;
        llp.height = radius;
        ViewUtils.setViewBackground(layoutIntimateBalls, this.getResources().getDrawable(R.drawable.circle_background_transparent));

        // The four smaller panels share a quarter of the screen width, so on a 1080-pixel screen
        // each is 270 by 270, against 360 for the intimate-balls panel.
        radius =width/4;
        llp = (RelativeLayout.LayoutParams) layoutIntimateHistory
                .getLayoutParams();
        llp.width = radius;
        llp.height = radius;
        ViewUtils.setViewBackground(layoutIntimateHistory, this.getResources().getDrawable(R.drawable.circle_background_transparent));

        llp = (RelativeLayout.LayoutParams) layoutAssessmentCountdown
                .getLayoutParams();
        llp.width = radius;
        llp.height = radius;
        ViewUtils.setViewBackground(layoutAssessmentCountdown, this.getResources().getDrawable(R.drawable.circle_background_transparent));

        llp = (RelativeLayout.LayoutParams) layoutObtainObjective
                .getLayoutParams();
        llp.width = radius;
        llp.height = radius;
        ViewUtils.setViewBackground(layoutObtainObjective, this.getResources().getDrawable(R.drawable.circle_background_transparent));

        llp = (RelativeLayout.LayoutParams) layoutScoreTarget
                .getLayoutParams();
        llp.width = radius;
        llp.height =radius;
        ViewUtils.setViewBackground(layoutScoreTarget, this.getResources().getDrawable(R.drawable.circle_background_transparent));

        // Each panel gets a new TextView with fixed text added after its inflated children;
        // calling arrangeLayouts a second time would add a second label to every panel.
        TextView txtIntimateBalls  = new TextView(this);
        txtIntimateBalls.setText("HelloWorld!");
        layoutIntimateBalls.addView(txtIntimateBalls);

        TextView txtAssessmentCountdown  = new TextView(this);
        txtAssessmentCountdown.setText("HelloWorld!");
        layoutAssessmentCountdown.addView(txtAssessmentCountdown);

        TextView txtTargetScore  = new TextView(this);
        txtTargetScore.setText("HelloWorld!");
        layoutScoreTarget.addView(txtTargetScore);

        TextView txtObtainObjective  = new TextView(this);
        txtObtainObjective.setText("HelloWorld!");
        layoutObtainObjective.addView(txtObtainObjective);

        TextView txtIntimateHistory  = new TextView(this);
        txtIntimateHistory.setText("HelloWorld!");
        layoutIntimateHistory.addView(txtIntimateHistory);

    }

    @Override
    protected void init() {
        setFlingFinish(false);
        showBackBar();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initEvent() {
        // The send button and the right bar button share mOnClickListener, so the handler can tell
        // them apart only by the clicked view's id.
        btnSendMessage.setOnClickListener(mOnClickListener);
        setRightBtnListener(mOnClickListener);
    }

    /**
     * Clicks arrive through avertRepeatOnClick rather than onClick, and the handler branches on
     * the id of the view that was clicked.
     */
    private XixinOnClickListener mOnClickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int id = v.getId();
            switch (id) {
            }
        }
    };


    @Override
    public void recycleResource() {
    }

}
