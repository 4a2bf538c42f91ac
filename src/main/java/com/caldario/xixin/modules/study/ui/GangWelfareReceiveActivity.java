/*
 * Shows the gang welfare rewards and lets the user claim them once. loadData requests the award
 * data. On success the three counts appear as "x" followed by the value, and the claim button is
 * shown with a listener only while getGot is 0. Claiming sends the receive request, hides the
 * button on success and posts a GangReceiveGangWelfare event. If either request fails, its error
 * message is shown as a toast.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiAwards;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

import de.greenrobot.event.EventBus;

public class GangWelfareReceiveActivity extends BaseActivity {
    private TextView gangRocket;
    private TextView gangCandy;
    private TextView gangPill;
    private Button gangReceiveBtn;

    @Override
    protected int setView() {
        return R.layout.activity_gang_welfare_receive;
    }

    @Override
    protected void findViews() {
        gangRocket = (TextView) findViewById(R.id.activity_gang_welfare_rocket_value_tv);
        gangCandy = (TextView) findViewById(R.id.activity_gang_welfare_candy_value_tv);
        gangPill = (TextView) findViewById(R.id.activity_gang_welfare_pill_value_tv);
        gangReceiveBtn = (Button) findViewById(R.id.activity_gang_welfare_receive_btn);
    }

    @Override
    protected void init() {
        setTitleText("帮派福利");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        getGangWelfare();
    }

    @Override
    public void recycleResource() {

    }

    /**
     * If the award data is null or the request fails, the texts and button stay as the layout
     * defines them.
     */
    public void getGangWelfare() {
        showMiddleProgressBar("帮派福利");
        StudyRequestUtil.getGangWelfare(new BaseDao.BaseCallBack() {

            @Override
            public void success(Object obj, int count) {
                super.success(obj, count);
                hideMiddleProgressBar();
                BangPaiAwards bangPaiAwards = (BangPaiAwards) obj;
                if (bangPaiAwards != null) {
                    // Each count gets an "x" prefix, so a rocket count of 3 shows "x3".
                    gangRocket.setText("x" + bangPaiAwards.getRocket() + "");
                    gangCandy.setText("x" + bangPaiAwards.getPrize() + "");
                    gangPill.setText("x" + bangPaiAwards.getWan() + "");
                    // A getGot value of 0 means the welfare has not been claimed. Any other value
                    // hides the button, so a second claim cannot start from this screen.
                    if (bangPaiAwards.getGot() == 0) {
                        gangReceiveBtn.setVisibility(View.VISIBLE);
                        gangReceiveBtn.setOnClickListener(new XixinOnClickListener() {

                            @Override
                            public void avertRepeatOnClick(View v) {
                                getReceiveWelfare();
                            }
                        });
                    } else {
                        gangReceiveBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failed(int ErrorCode, Object obj) {
                super.failed(ErrorCode, obj);
                hideMiddleProgressBar();
                showToastError((String) obj);
            }
        });
    }

    /**
     * The button is hidden only on success. After a failure it stays visible for another try.
     */
    public void getReceiveWelfare() {
        showMiddleProgressBar("帮派福利");
        StudyRequestUtil.getReceiveGangWelfare(new BaseDao.BaseCallBack() {

            @Override
            public void success(Object obj, int count) {
                super.success(obj, count);
                hideMiddleProgressBar();
                showToastSuccess("领取成功");
                gangReceiveBtn.setVisibility(View.GONE);
                GangEventFactory.GangReceiveGangWelfare event = new GangEventFactory.GangReceiveGangWelfare();
                EventBus.getDefault().post(event);
            }

            @Override
            public void failed(int ErrorCode, Object obj) {
                super.failed(ErrorCode, obj);
                hideMiddleProgressBar();
                showToastError((String) obj);
            }
        });
    }
}
