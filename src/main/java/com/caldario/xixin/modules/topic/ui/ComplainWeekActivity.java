/*
 * Hosts one ComplainWeeklyAllFragment inside frame_container and offers sharing from the title
 * bar's right button. init creates the fragment with argument 1, and loadData swaps it into the
 * container, so init has to run before loadData. share builds a fixed ShareInfo and opens the
 * app's share dialog.
 */
package com.caldario.xixin.modules.topic.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class ComplainWeekActivity extends BaseFragmentActivity {

    /**
     * This field is initialised when the activity object is constructed, by calling
     * getSupportFragmentManager.
     */
    private FragmentManager mFragmentManager = getSupportFragmentManager();
    //所有
    private ComplainWeeklyAllFragment mStudyDynamicFragment;

    @Override
    protected int setView() {
        return R.layout.activity_complain_week;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                share();
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(R.string.complain_week);
        setRightBtnBG(R.mipmap.ico_share);
        mStudyDynamicFragment = ComplainWeeklyAllFragment.newInstance(1);
    }

    @Override
    protected void loadData() {
        fillStudyDynamicDetails();
    }

    @Override
    public void recycleResource() {

    }

    public void fillStudyDynamicDetails(){
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, but the change may then be lost if
        // the activity is restored.
        mFragmentManager.beginTransaction().replace(R.id.frame_container, mStudyDynamicFragment).commitAllowingStateLoss();
    }

    /**
     * Every share value is a constant, so the shared content never depends on what the fragment is
     * showing.
     */
    private void share() {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setSummary(getString(R.string.complain_week));
            shareInfo.setTitle(getString(R.string.complain_week_details));
            String gameUrl = "app://sampleapp/discussshare?id=57b40338ed68057217006942";
            String imagePath = "http://img.sampleapp.example/image/topic_default.png";
            shareInfo.setImagePath(imagePath);
            shareInfo.setUrl(gameUrl);
            shareInfo.setContentId("57b40338ed68057217006942");
            shareInfo.setType(12);
            XixinUtils.showShareDialog(this, null, shareInfo, 1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
