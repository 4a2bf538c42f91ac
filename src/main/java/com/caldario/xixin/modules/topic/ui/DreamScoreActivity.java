/*
 * Shows the signed-in user's dream figures and five background tiers, and lets the user pick one
 * of the unlocked tiers. setData derives the unlocked count, activity, from the dream level and
 * labels each unlocked tier, marking the one in use as current. A tap on a tier image goes through
 * setDreamLevelBg, which refuses tiers above activity and otherwise sends the choice to the
 * server. On success the cached user is updated and stored, a SetDreamLeveBg event is posted on
 * the EventBus, and setData redraws the labels.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserDream;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;

import de.greenrobot.event.EventBus;

public class DreamScoreActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private ImageView mQingTongIv, mBaiYinIv, mHuangJinIv, mBoJinIv, mZuanShiIv;
    private TextView mCurrentQingTongTv, mCurrentBaiYinTv, mCurrentHuangJinTv, mCurrentBoJinTv, mCurrentZuanShiTv;
    private TextView mDreamScoreTv, mDreamNumberTv, mDreamLoveValueTv, mDreamMedalTv;
    /**
     * Number of unlocked tiers. It starts at 1 and is recomputed from the dream level in setData,
     * and setDreamLevelBg refuses any tier above it.
     */
    private int activity = 1;
    private String title;

    @Override
    protected int setView() {
        return R.layout.activity_dream_score;
    }

    @Override
    protected void findViews() {

        mQingTongIv = (ImageView) findViewById(R.id.activity_dream_score_qingtong_iv);
        mBaiYinIv = (ImageView) findViewById(R.id.activity_dream_score_baiyin_iv);
        mHuangJinIv = (ImageView) findViewById(R.id.activity_dream_score_huangjin_iv);
        mBoJinIv = (ImageView) findViewById(R.id.activity_dream_score_bojin_iv);
        mZuanShiIv = (ImageView) findViewById(R.id.activity_dream_score_zuanshi_iv);

        mCurrentQingTongTv = (TextView) findViewById(R.id.activity_dream_current_qingtong_tv);
        mCurrentBaiYinTv = (TextView) findViewById(R.id.activity_dream_current_baiyin_tv);
        mCurrentHuangJinTv = (TextView) findViewById(R.id.activity_dream_current_huangjin_tv);
        mCurrentBoJinTv = (TextView) findViewById(R.id.activity_dream_current_bojin_tv);
        mCurrentZuanShiTv = (TextView) findViewById(R.id.activity_dream_current_zuanshi_tv);

        mDreamScoreTv = (TextView) findViewById(R.id.activity_dream_score_tv);
        mDreamNumberTv = (TextView) findViewById(R.id.activity_dream_number_tv);
        mDreamLoveValueTv = (TextView) findViewById(R.id.activity_dream_love_value_tv);
        mDreamMedalTv = (TextView) findViewById(R.id.activity_dream_medal_tv);
    }

    @Override
    protected void init() {
        // The same text is used as the screen title.
        title = "梦想分";
        setTitleText(title);
    }

    @Override
    protected void initEvent() {
        mQingTongIv.setOnClickListener(clickListener);
        mBaiYinIv.setOnClickListener(clickListener);
        mHuangJinIv.setOnClickListener(clickListener);
        mBoJinIv.setOnClickListener(clickListener);
        mZuanShiIv.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // Fills the screen only from the user held locally; nothing is requested from the network
        // here.
        if (getUserInfo() != null) {
            UserInfo userInfo = getUserInfo();
            setData(userInfo);
        }
    }

    /**
     * The pull callbacks and recycleResource are required by the base types and do nothing on this
     * screen.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void recycleResource() {

    }

    XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            // Each tier image maps to its tier number from 1 to 5, in the same order as the five
            // labels in setData.
            switch (v.getId()) {
                case R.id.activity_dream_score_qingtong_iv:
                    setDreamLevelBg(1);
                    break;
                case R.id.activity_dream_score_baiyin_iv:
                    setDreamLevelBg(2);
                    break;
                case R.id.activity_dream_score_huangjin_iv:
                    setDreamLevelBg(3);
                    break;
                case R.id.activity_dream_score_bojin_iv:
                    setDreamLevelBg(4);
                    break;
                case R.id.activity_dream_score_zuanshi_iv:
                    setDreamLevelBg(5);
                    break;

                default:
                    break;
            }
        }
    };

    public void setDreamLevelBg(final int position) {
        // Tiers above the unlocked count are refused locally, without a request. Example: with
        // activity 2, tapping tier 3 only shows the toast.
        if (position > activity) {
            showToastError("梦想背景未解锁~");
            return;
        }
        TopicRequestUtil.setDreamLevelBg(this, position, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                // 修改本地数据
                UserInfo userInfo = getXiXinApplication().getUserInfo();
                // The new index is stored as a string, the same form setData parses back with
                // Integer.parseInt.
                if (userInfo != null) {
                    userInfo.setKhsBgIndex(position + "");
                }
                // The stored user is written before the event is posted and before the screen is
                // redrawn.
                getXiXinApplication().setUserInfoStore(userInfo);
                TopicEventFactory.SetDreamLeveBg event = new TopicEventFactory.SetDreamLeveBg();
                EventBus.getDefault().post(event);
                // setData returns at once if userInfo is null or has no dream, so the labels then
                // keep their previous state.
                setData(userInfo);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("设置失败");
            }

        });
    }

    public void setData(UserInfo user) {
        // Without a user or a dream, nothing on the screen is changed.
        if (user == null || user.getDream() == null) {
            return;
        }
        UserDream userDream = user.getDream();
        mDreamScoreTv.setText(userDream.getScore() + "");
        mDreamNumberTv.setText(userDream.getAmount() + "");
        // Love is shown at one hundredth of the value getLove returns.
        mDreamLoveValueTv.setText(userDream.getLove() / 100 + "");
        mDreamMedalTv.setText(userDream.getMedal() + "");

        // 已设置的背景，0为默认
        int current = 0;
        // A missing or non-numeric index makes parseInt throw NumberFormatException; current then
        // stays 0 and no tier is marked current.
        try {
            current = Integer.parseInt(user.getKhsBgIndex());
        } catch (NumberFormatException e) {
        }
        // 梦想等级决定解锁哪些背景
        activity = TopicUtils.getDreamLevel(user.getDream().getLevel());
        // A stored index above the unlocked count falls back to tier 1. For example, index 4 with
        // activity 2 marks tier 1 as current.
        if (current > activity) {
            current = 1;
        }
        // For each i below activity, tier i+1 is labelled unlocked on red and relabelled current
        // on green if it is the one in use. Labels for tiers above activity are left as they were,
        // and any value of activity above 5 adds no more labels.
        for (int i = 0; i < activity; i++) {
            if (i == 0) {
                mCurrentQingTongTv.setText("已解锁");
                mCurrentQingTongTv.setTextColor(Color.WHITE);
                mCurrentQingTongTv.setBackgroundColor(0xFFFF0000);
                if (current == i + 1) {
                    mCurrentQingTongTv.setText("当前");
                    mCurrentQingTongTv.setTextColor(Color.WHITE);
                    mCurrentQingTongTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 1) {
                mCurrentBaiYinTv.setText("已解锁");
                mCurrentBaiYinTv.setTextColor(Color.WHITE);
                mCurrentBaiYinTv.setBackgroundColor(0xFFFF0000);
                if (current == i + 1) {
                    mCurrentBaiYinTv.setText("当前");
                    mCurrentBaiYinTv.setTextColor(Color.WHITE);
                    mCurrentBaiYinTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 2) {
                mCurrentHuangJinTv.setText("已解锁");
                mCurrentHuangJinTv.setTextColor(Color.WHITE);
                mCurrentHuangJinTv.setBackgroundColor(0xFFFF0000);
                if (current == i + 1) {
                    mCurrentHuangJinTv.setText("当前");
                    mCurrentHuangJinTv.setTextColor(Color.WHITE);
                    mCurrentHuangJinTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 3) {
                mCurrentBoJinTv.setText("已解锁");
                mCurrentBoJinTv.setTextColor(Color.WHITE);
                mCurrentBoJinTv.setBackgroundColor(0xFFFF0000);
                if (current == i + 1) {
                    mCurrentBoJinTv.setText("当前");
                    mCurrentBoJinTv.setTextColor(Color.WHITE);
                    mCurrentBoJinTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 4) {
                mCurrentZuanShiTv.setText("已解锁");
                mCurrentZuanShiTv.setTextColor(Color.WHITE);
                mCurrentZuanShiTv.setBackgroundColor(0xFFFF0000);
                if (current == i + 1) {
                    mCurrentZuanShiTv.setText("当前");
                    mCurrentZuanShiTv.setTextColor(Color.WHITE);
                    mCurrentZuanShiTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            }
        }
    }

    public void getStudent() {
        StudyMateResquestUtil.getStudentMime(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {

            }
        });
    }
}
