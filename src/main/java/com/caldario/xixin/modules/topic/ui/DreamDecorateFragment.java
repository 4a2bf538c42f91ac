/*
 * Shows five dream background tiers as images, each with a label marking it locked, unlocked or
 * current, and lets the user pick an unlocked tier as their background. setData reads the user's
 * dream level to get the unlocked count and the stored background index, then colours the labels.
 * A tap on a tier image goes through clickListener to setDreamLevelBg, which checks the tier
 * against the unlocked count and sends the choice to the server. On success it writes the new
 * index into the user info, stores that user in the host's application, posts a change event and
 * redraws with setData.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.DreamPlanListActivity;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;

import de.greenrobot.event.EventBus;

/**
 * 梦想背景设置
 */
public class DreamDecorateFragment extends ScrollTabHolderFragment {

    /**
     * Tier images in ascending order; clickListener maps them to background index 1 to 5 in this
     * order.
     */
    private ImageView mQingTongIv, mBaiYinIv, mHuangJinIv, mBoJinIv, mZuanShiIv;
    /**
     * Status labels paired one to one with the tier images above; setData rewrites their text and
     * colours.
     */
    private TextView mCurrentQingTongTv, mCurrentBaiYinTv, mCurrentHuangJinTv, mCurrentBoJinTv, mCurrentZuanShiTv;
    private ScrollView mScrollView;
    /**
     * Number of unlocked tiers, set by setData from the user's dream level. It starts at 1, so
     * until data loads only the first tier can be chosen.
     */
    private int activity = 1;

    @Override
    protected int setTabView() {
        return R.layout.activity_dream_score;
    }

    @Override
    protected void findTabViews(View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.dream_decorate_scrollview);
        mQingTongIv = (ImageView) rootView.findViewById(R.id.activity_dream_score_qingtong_iv);
        mBaiYinIv = (ImageView) rootView.findViewById(R.id.activity_dream_score_baiyin_iv);
        mHuangJinIv = (ImageView) rootView.findViewById(R.id.activity_dream_score_huangjin_iv);
        mBoJinIv = (ImageView) rootView.findViewById(R.id.activity_dream_score_bojin_iv);
        mZuanShiIv = (ImageView) rootView.findViewById(R.id.activity_dream_score_zuanshi_iv);
        mCurrentQingTongTv = (TextView) rootView.findViewById(R.id.activity_dream_current_qingtong_tv);
        mCurrentBaiYinTv = (TextView) rootView.findViewById(R.id.activity_dream_current_baiyin_tv);
        mCurrentHuangJinTv = (TextView) rootView.findViewById(R.id.activity_dream_current_huangjin_tv);
        mCurrentBoJinTv = (TextView) rootView.findViewById(R.id.activity_dream_current_bojin_tv);
        mCurrentZuanShiTv = (TextView) rootView.findViewById(R.id.activity_dream_current_zuanshi_tv);
    }

    @Override
    protected void initTabEvent() {
        mQingTongIv.setOnClickListener(clickListener);
        mBaiYinIv.setOnClickListener(clickListener);
        mHuangJinIv.setOnClickListener(clickListener);
        mBoJinIv.setOnClickListener(clickListener);
        mZuanShiIv.setOnClickListener(clickListener);
    }

    @Override
    protected void initTab() {
    }


    @Override
    protected void loadTabData() {
        // With no user info nothing is drawn, and the labels keep whatever the layout gives them.
        if (getUserInfo() != null) {
            UserInfo userInfo = getUserInfo();
            setData(userInfo);
        }
    }

    /**
     * Turns a tap into a 1-based background index, from bronze as 1 to diamond as 5. The guard on
     * getActivity skips taps once the fragment is detached, since setDreamLevelBg needs a host
     * activity.
     */
    XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            if (getActivity() != null) {
                switch (v.getId()) {
                    case R.id.activity_dream_score_qingtong_iv:
                        setDreamLevelBg(1);break;
                    case R.id.activity_dream_score_baiyin_iv:
                        setDreamLevelBg(2);break;
                    case R.id.activity_dream_score_huangjin_iv:
                        setDreamLevelBg(3);break;
                    case R.id.activity_dream_score_bojin_iv:
                        setDreamLevelBg(4);break;
                    case R.id.activity_dream_score_zuanshi_iv:
                        setDreamLevelBg(5);break;
                    default:break;
                }
            }
        }
    };

    /**
     * Rejects locked tiers on the client before any request is made. For example, with activity at
     * 3, tapping tier 4 only shows the "not unlocked" toast, while tapping tier 2 sends index 2 to
     * the server.
     */
    public void setDreamLevelBg(final int position) {
        if (getActivity() != null) {
            if (position > activity) {
                showToastAlert("梦想背景未解锁~");
                return;
            }
            TopicRequestUtil.setDreamLevelBg(getActivity(), position, new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    // The local user is updated only after the server accepts, so the stored index
                    // never runs ahead of the server.
                    UserInfo userInfo = getUserInfo();
                    if (userInfo != null) {
                        userInfo.setKhsBgIndex(position+"");
                    }
                    // The cast requires the host to be DreamPlanListActivity. The user is stored
                    // before the event is posted, so listeners that read the store see the new
                    // index, and setData then moves the "current" label.
                    if (getActivity() != null && ((DreamPlanListActivity)getActivity()).getXiXinApplication() != null) {
                        ((DreamPlanListActivity)getActivity()).getXiXinApplication().setUserInfoStore(userInfo);
                        TopicEventFactory.SetDreamLeveBg event = new TopicEventFactory.SetDreamLeveBg();
                        EventBus.getDefault().post(event);
                        setData(userInfo);
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    // On failure the stored index and the labels stay as they were.
                    showToastAlert("设置失败~");
                }
            });
        }
    }

    /**
     * Needs both the user and the user's dream; without either the call does nothing and leaves
     * the unlocked count unchanged.
     */
    public void setData(UserInfo user) {
        if (user == null || user.getDream() == null) {
            return;
        }

        int current = 0;
        // If the index is missing or not a number, current stays 0. No label matches 0, so no tier
        // is marked current.
        try {
            current = Integer.parseInt(user.getKhsBgIndex());
        } catch (NumberFormatException e) {
        }
        activity = TopicUtils.getDreamLevel(user.getDream().getLevel());
        // A stored index above the unlocked count falls back to tier 1. For example, with an index
        // of 5 and a level giving 3 unlocked, tier 1 is shown as current.
        if (current > activity) {
            current = 1;
        }

        // Only unlocked tiers are touched, as red "unlocked" labels, and locked tiers keep their
        // earlier state. For example, with activity at 3 and current at 2, labels 1 and 3 turn
        // red, label 2 turns green "current", and labels 4 and 5 are not changed. Values of i
        // above 4 match no branch.
        for (int i = 0; i < activity; i++) {
            if (i == 0) {
                mCurrentQingTongTv.setText("已解锁");
                mCurrentQingTongTv.setTextColor(Color.WHITE);
                mCurrentQingTongTv.setBackgroundColor(Color.RED);
                // The current-tier check runs after the unlocked styling so that it overrides the
                // text and background for the selected tier.
                if (current == i + 1) {
                    mCurrentQingTongTv.setText("当前");
                    mCurrentQingTongTv.setTextColor(Color.WHITE);
                    mCurrentQingTongTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 1) {
                mCurrentBaiYinTv.setText("已解锁");
                mCurrentBaiYinTv.setTextColor(Color.WHITE);
                mCurrentBaiYinTv.setBackgroundColor(Color.RED);
                if (current == i + 1) {
                    mCurrentBaiYinTv.setText("当前");
                    mCurrentBaiYinTv.setTextColor(Color.WHITE);
                    mCurrentBaiYinTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 2) {
                mCurrentHuangJinTv.setText("已解锁");
                mCurrentHuangJinTv.setTextColor(Color.WHITE);
                mCurrentHuangJinTv.setBackgroundColor(Color.RED);
                if (current == i + 1) {
                    mCurrentHuangJinTv.setText("当前");
                    mCurrentHuangJinTv.setTextColor(Color.WHITE);
                    mCurrentHuangJinTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 3) {
                mCurrentBoJinTv.setText("已解锁");
                mCurrentBoJinTv.setTextColor(Color.WHITE);
                mCurrentBoJinTv.setBackgroundColor(Color.RED);
                if (current == i + 1) {
                    mCurrentBoJinTv.setText("当前");
                    mCurrentBoJinTv.setTextColor(Color.WHITE);
                    mCurrentBoJinTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            } else if (i == 4) {
                mCurrentZuanShiTv.setText("已解锁");
                mCurrentZuanShiTv.setTextColor(Color.WHITE);
                mCurrentZuanShiTv.setBackgroundColor(Color.RED);
                if (current == i + 1) {
                    mCurrentZuanShiTv.setText("当前");
                    mCurrentZuanShiTv.setTextColor(Color.WHITE);
                    mCurrentZuanShiTv.setBackgroundColor(getResources().getColor(R.color.app_nar_green));
                }
            }
        }
    }

}
