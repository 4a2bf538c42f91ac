/*
 * Shows a family member's information across four pages in a ViewPager, with four text tabs above
 * it. Tabs and pages map one to one by index: information 0, work 1, achievement 2, reward 3. A
 * tab tap moves the pager, and a page change, whether tapped or swiped, updates the title and the
 * tab highlight, so exactly one tab is selected at a time.
 */
package com.caldario.xixin.modules.relationship.family.ui;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.relationship.family.adapter.FragmentMemberInfoPageAdapter;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

public class FamilyMemberInfoActivity extends BaseFragmentActivity{

    private static final String TAG = "TAG";
    @Override
    protected int setView() {
        return R.layout.activity_member_info;
    }
    TextView  txtInformation;
    TextView  txtWork;
    TextView  txtAchievement;
    TextView  txtReward;


    /**
     * findViews must run before init, because init reads the current page from this pager.
     */
    ViewPager mViewPager;

    FragmentMemberInfoPageAdapter mAdapter ;
    @Override
    protected void findViews() {
        txtInformation = (TextView) findViewById(R.id.txtInformation);
        txtWork = (TextView) findViewById(R.id.txtWork);
        txtAchievement = (TextView) findViewById(R.id.txtAchievement);
        txtReward = (TextView) findViewById(R.id.txtReward);
        mViewPager = (ViewPager) findViewById(R.id.pagerView);


        // The adapter draws its fragments from the support FragmentManager. It therefore has to
        // supply at least the four pages the tabs point to.
        mAdapter = new FragmentMemberInfoPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        txtInformation.setOnClickListener(mOnClickListener);
        txtWork.setOnClickListener(mOnClickListener);
        txtAchievement.setOnClickListener(mOnClickListener);
        txtReward.setOnClickListener(mOnClickListener);

        // Returning false leaves the pager's own swipe handling in place.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touches are never consumed here
                return false;
            }
        });

        // Keeps the tabs in step with swipes as well as with taps, since both end up selecting a
        // page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each index sets its own title and selects its matching tab. Any index above 3
                // changes nothing.
                switch (position) {
                    case 0:
                        setTitleText(R.string.information);

                        txtWork.setSelected(false);
                        txtInformation.setSelected(true);
                        txtAchievement.setSelected(false);
                        txtReward.setSelected(false);
                        break;
                    case 1:
                        setTitleText(R.string.work);
                        txtWork.setSelected(true);
                        txtInformation.setSelected(false);
                        txtAchievement.setSelected(false);
                        txtReward.setSelected(false);
                        break;
                    case 2:
                        setTitleText(R.string.achievement);
                        txtWork.setSelected(false);
                        txtInformation.setSelected(false);
                        txtAchievement.setSelected(true);
                        txtReward.setSelected(false);
                        break;
                    case 3:
                        setTitleText(R.string.reward);
                        txtWork.setSelected(false);
                        txtInformation.setSelected(false);
                        txtAchievement.setSelected(false);
                        txtReward.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is shown first, so its tab starts highlighted before any page change is reported.
        txtInformation.setSelected(true);

    }

    /**
     * Each tab sets the pager to its index and sets the highlight directly. The highlight is
     * therefore right even if the pager reports no page change, for example when the page tapped
     * is already showing. The title itself is left to onPageSelected.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            CWLog.d(TAG,"onClick");
            int viewId = view.getId();
            switch (viewId){
                case R.id.txtInformation:
                    mViewPager.setCurrentItem(0);
                    txtInformation.setSelected(true);
                    txtWork.setSelected(false);
                    txtAchievement.setSelected(false);
                    txtReward.setSelected(false);
                    break;
                case R.id.txtWork:
                    mViewPager.setCurrentItem(1);
                    txtInformation.setSelected(false);
                    txtWork.setSelected(true);
                    txtAchievement.setSelected(false);
                    txtReward.setSelected(false);
                    break;
                case R.id.txtAchievement:
                    mViewPager.setCurrentItem(2);
                    txtInformation.setSelected(false);
                    txtWork.setSelected(false);
                    txtAchievement.setSelected(true);
                    txtReward.setSelected(false);
                    break;
                case R.id.txtReward:
                    mViewPager.setCurrentItem(3);
                    txtInformation.setSelected(false);
                    txtWork.setSelected(false);
                    txtAchievement.setSelected(false);
                    txtReward.setSelected(true);
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setFlingFinish(false);
        // On start the pager is at index 0, so the title begins as the studymate text. It is
        // replaced as soon as a page is selected.
        setTitleText(mViewPager.getCurrentItem() == 0?getString(R.string.studymate) : getString(R.string.my_family_title));
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }
}
