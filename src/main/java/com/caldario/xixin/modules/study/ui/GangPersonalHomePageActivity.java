/*
 * Shows a student's gang profile (avatar, name, level, experience, item counts and contribution
 * values) and lets them spend rocket, pill and wall items or level up. getBangPaiStudentHome is
 * the one refresh path: it fetches a BangPaiRelationShip, stores it in bangPaiRelationShip and
 * repaints the views from it, and each item or upgrade request calls it again on success. The
 * defence countdown shares waitTime between that refresh, a Timer ticking once a second and a
 * main-thread Handler that repaints the countdown row. EventBus events from other screens only set
 * flagRefresh, so their reload waits until the next onResume.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class GangPersonalHomePageActivity extends BaseActivity {

    /**
     * Title text. It starts as the intent extra and is replaced by the student's user name after
     * each successful load. It is also passed to showMiddleProgressBar.
     */
    private String titleName;
    private TextView mGangPersonalName;
    private TextView mGangPersonalStaff;
    private TextView mGangPersonalId;
    private TextView mGangPersonalLevel;
    private TextView mGangPersonalExperValue;
    private TextView mGangPersonalRocketValue;
    private TextView mGangPersonalPillValue;
    private TextView mGangPersonalWallValue;
    private TextView mGangPersonalContributionValue;
    private TextView mGangPersonalFightValue;
    private TextView mGangPersonalCandyValue;
    private TextView mPersonalUpgrade;
    private TextView mPersonalResutlTime;
    private TextView mPersonalUseWall;
    private LinearLayout mPersonalShop;
    private SimpleDraweeView mGangPersonalIcon;
    private RelativeLayout mUseGun;
    private RelativeLayout mUsePill;
    private RelativeLayout mUseWall;
    private TextView mLevelName;
    private ProgressBar mPersonalExperiencePb;

    private CWPopDialog mDialogWall;
    private CWPopDialog mDialogPill;
    private CWPopDialog mDialogExplain;
    private TextView mGangExplain;
    /**
     * Latest server snapshot, null until the first load succeeds. The item clicks and item
     * requests check it first, so taps on those rows before data arrives do nothing.
     */
    private BangPaiRelationShip bangPaiRelationShip;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds of defence left. It is set from the server status on each load, lowered by one on
     * each handler tick, and forced to 0 when status is 0.
     */
    private int waitTime;
    private int leftHour,leftMin,leftSecond;
    /**
     * Set by the EventBus handlers below and consumed in onResume, so events received while
     * another screen is on top cause one reload when this screen returns.
     */
    private boolean flagRefresh = false;


    /**
     * EventBus delivers this on the main thread after a tool purchase elsewhere. It only marks the
     * data stale instead of reloading while this screen may be hidden.
     */
    public void onEventMainThread(GangEventFactory.GangToolBuySuccessEvent event) {
        flagRefresh = true;
    }

    /**
     * A finished PK elsewhere marks the data stale in the same way.
     */
    public void onEventMainThread(GangEventFactory.GangPkFinish event){
        flagRefresh = true;
    }

    @Override
    protected int setView() {
        return R.layout.activity_gang_personal_homepage;
    }

    @Override
    protected void onResume() {
        // The flag is cleared right after the reload starts, so several events received while
        // hidden collapse into a single request.
        if(flagRefresh){
            getBangPaiStudentHome();
            flagRefresh = false;
        }
        super.onResume();
    }

    @Override
    protected void findViews() {
        mGangPersonalIcon = (SimpleDraweeView) findViewById(R.id.activity_gang_personal_homepage_icon);
        mGangPersonalName = (TextView) findViewById(R.id.activity_gang_personal_homepage_name_tv);
        mGangPersonalStaff = (TextView) findViewById(R.id.activity_gang_personal_homepage_staff_tv);
        mGangPersonalId = (TextView) findViewById(R.id.activity_gang_personal_homepage_id_tv);
        mGangPersonalLevel = (TextView) findViewById(R.id.activity_gang_personal_homepage_level_tv);
        mGangPersonalExperValue = (TextView) findViewById(R.id.activity_gang_personal_experience_value_tv);
        mGangPersonalRocketValue = (TextView) findViewById(R.id.activity_personal_rocketgun_value_tv);
        mGangPersonalPillValue = (TextView) findViewById(R.id.activity_personal_pill_value_tv);
        mGangPersonalWallValue = (TextView) findViewById(R.id.activity_personal_wall_value_tv);
        mGangPersonalContributionValue = (TextView) findViewById(R.id.activity_gang_personal_contribution_value_tv);
        mGangPersonalFightValue = (TextView) findViewById(R.id.activity_gang_personal_fight_value_tv);
        mGangPersonalCandyValue = (TextView) findViewById(R.id.activity_gang_personal_candy_value_tv);
        mPersonalUpgrade = (TextView) findViewById(R.id.activity_gang_personal_homepage_upgrade);
        mPersonalResutlTime = (TextView) findViewById(R.id.activity_personal_wall_resutl_time_tv);
        mPersonalUseWall = (TextView) findViewById(R.id.activity_gang_personal_use_wall);
        mPersonalShop = (LinearLayout) findViewById(R.id.activity_gang_personal_shop);
        mUseGun = (RelativeLayout) findViewById(R.id.activity_personal_rocketgun_rl);
        mUsePill = (RelativeLayout) findViewById(R.id.activity_personal_pill_rl);
        mUseWall = (RelativeLayout) findViewById(R.id.activity_personal_wall_rl);
        mLevelName = (TextView) findViewById(R.id.activity_gang_personal_homepage_level_name_tv);
        mPersonalExperiencePb = (ProgressBar) findViewById(R.id.activity_gang_personal_homepage_pb);
        mGangExplain = (TextView) findViewById(R.id.activity_gang_personal_homepage_explain_tv);
    }

    @Override
    protected void init() {
        // Initial title from the launching intent. It may be null if the extra is absent, and it
        // is overwritten once data arrives.
        titleName = getIntent().getStringExtra("INTENT_FLAG_OBJ");
        setTitleText(titleName);
        // Pairs with the unregister in onDestroy; without it the two onEventMainThread methods
        // never receive events.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initEvent() {
        // The upgrade view is not wired here. It gets this listener only when a load finds
        // experience at or above the maximum.
        mUseGun.setOnClickListener(clickListener);
        mUsePill.setOnClickListener(clickListener);
        mUseWall.setOnClickListener(clickListener);
        mGangExplain.setOnClickListener(clickListener);
        mPersonalShop.setOnClickListener(clickListener);

    }

    @Override
    protected void loadData() {
        // First load of the profile. Later loads come from item use, upgrade, the wall dialog and
        // onResume after an event.
        getBangPaiStudentHome();
    }

    @Override
    public void recycleResource() {

    }

    /**
     * One shared listener dispatches by view id. For the three item rows, a count above zero uses
     * the item and a count of zero opens the same page as the shop entry.
     */
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.activity_personal_rocketgun_rl://火箭筒攻击
                    if(bangPaiRelationShip!=null){
                        if(bangPaiRelationShip.getItemRocket()>0){
                            // No rocket request is sent here. It opens the attack screen for the
                            // gang id, so this screen's rocket count only changes on a later
                            // reload.
                            StudyJumpManager.jumpToGangRocketAttack(GangPersonalHomePageActivity.this,bangPaiRelationShip.getBang().getId());
                        }else{
                            MeJumpManager.jumpToMyPersonalStyleActivityResult(GangPersonalHomePageActivity.this, R.string.space, 4, 120);
                        }
                    }

                    break;
                case R.id.activity_personal_pill_rl://药丸补充体力
                    if(bangPaiRelationShip!=null){
                        if(bangPaiRelationShip.getItemWan()>0){
                            usePill();
                        }else{
                            MeJumpManager.jumpToMyPersonalStyleActivityResult(GangPersonalHomePageActivity.this, R.string.space, 4, 120);
                        }
                    }

                    break;
                case R.id.activity_personal_wall_rl://护盾防御
                    if(bangPaiRelationShip!=null){
                        if(bangPaiRelationShip.getItemWall()>0){
                            useWall();
                        }else{
                            MeJumpManager.jumpToMyPersonalStyleActivityResult(GangPersonalHomePageActivity.this, R.string.space, 4, 120);
                        }
                    }

                    break;
                case R.id.activity_gang_personal_shop://商店
                    MeJumpManager.jumpToMyPersonalStyleActivityResult(GangPersonalHomePageActivity.this, R.string.space, 4, 120);
                    break;
                case R.id.activity_gang_personal_homepage_explain_tv://帮战说明
                    showDialogExplain();
                    break;
                case R.id.activity_gang_personal_homepage_upgrade:
                    personalUpgrade();
                    break;

            }
        }
    };

    /**
     * Sends a wall-use request for the current relationship id. On success it shows the wall
     * dialog, reloads the profile so the countdown restarts from the new status, and posts
     * GangWallOpenEvent for other subscribers.
     */
    public void useWall() {
        if(bangPaiRelationShip!=null){
            showMiddleProgressBar(titleName);
            StudyRequestUtil.useBangPaiStudentItemWall(bangPaiRelationShip.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void failed(int resultCode, Object obj) {
                    super.failed(resultCode, obj);
                    hideMiddleProgressBar();
                    // The failure payload is cast to String for the toast, so the request layer
                    // must pass a message string here.
                    showToastError((String) obj);
                }

                @Override
                public void success(Object obj, int resultCode) {
                    super.success(obj, resultCode);
                    hideMiddleProgressBar();
                    showDialogWallFinish();
                    getBangPaiStudentHome();
                    GangEventFactory.GangWallOpenEvent event = new GangEventFactory.GangWallOpenEvent();
                    EventBus.getDefault().post(event);
                }
            });
        }

    }

    /**
     * Same flow as useWall but for a pill: reload first, then the completion dialog whose button
     * leads to the rival screen, then a GangUseTool event.
     */
    public void usePill() {
        if(bangPaiRelationShip!=null){
            showMiddleProgressBar(titleName);
            StudyRequestUtil.useBangPaiStudentItemWan(bangPaiRelationShip.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void failed(int resultCode, Object obj) {
                    super.failed(resultCode, obj);
                    hideMiddleProgressBar();
                    showToastError((String) obj);
                }

                @Override
                public void success(Object obj, int resultCode) {
                    super.success(obj, resultCode);
                    hideMiddleProgressBar();
                    getBangPaiStudentHome();
                    showDialogPillFinish();
                    GangEventFactory.GangUseTool event = new GangEventFactory.GangUseTool();
                    EventBus.getDefault().post(event);


                }
            });
        }

    }

    /**
     * Requests a level-up. On success it shows a toast, reloads so the new level and experience
     * bar replace the old ones, and posts GangPersonalUpgradeEvent.
     */
    public void personalUpgrade() {
        showMiddleProgressBar(titleName);
        if(bangPaiRelationShip!=null){
            StudyRequestUtil.personalUpgrade(bangPaiRelationShip.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void failed(int resultCode, Object obj) {
                    super.failed(resultCode, obj);
                    hideMiddleProgressBar();
                    showToastError((String) obj);
                }

                @Override
                public void success(Object obj, int resultCode) {
                    super.success(obj, resultCode);
                    hideMiddleProgressBar();
                    showToastSuccess("升级成功!");
                    getBangPaiStudentHome();
                    GangEventFactory.GangPersonalUpgradeEvent event = new GangEventFactory.GangPersonalUpgradeEvent();
                    EventBus.getDefault().post(event);
                }
            });
        }

    }

    /**
     * Fetches the profile with no arguments and paints it. On failure only the progress bar is
     * hidden, so the views keep their previous values.
     */
    public void getBangPaiStudentHome() {
        showMiddleProgressBar(titleName);
        com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil.getBangPaiStudentHome(new com.caldario.xixinbase.dao.BaseDao.BaseCallBack() {
            @Override
            public void failed(int resultCode, Object obj) {
                super.failed(resultCode, obj);
                hideMiddleProgressBar();
            }

            @Override
            public void success(Object obj, int resultCode) {
                super.success(obj, resultCode);
                hideMiddleProgressBar();
                bangPaiRelationShip = (BangPaiRelationShip) obj;
                if(bangPaiRelationShip!=null){
                    if(bangPaiRelationShip.getStudent()!=null){
                        if (!TextUtils.isEmpty(bangPaiRelationShip.getStudent().getAvatar())) {

                            String head = Utils.getPicturThumbnailUrl(bangPaiRelationShip.getStudent().getAvatar(), Constants.headImageSize, 40);

                            mGangPersonalIcon.setImageURI(Uri.parse(head));
                        } else {
                            mGangPersonalIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
                        }
                        mGangPersonalName.setText(bangPaiRelationShip.getStudent().getUserName());
                        // Appending "" turns the value into a String, so setText never treats a
                        // number as a string resource id; the same pattern is used for the counts
                        // below.
                        mGangPersonalId.setText(bangPaiRelationShip.getStudent().getUserId() + "");
                        titleName = bangPaiRelationShip.getStudent().getUserName();
                    }
                    mGangPersonalStaff.setText(StudyUtils.getGangStaff(bangPaiRelationShip.getJob()) + "");
                    mGangPersonalLevel.setText(bangPaiRelationShip.getLevel() + "级");
                    mGangPersonalExperValue.setText(StudyUtils.colorBuilder(bangPaiRelationShip.getExp() + "", bangPaiRelationShip.getMaxExp() + ""));
                    mGangPersonalRocketValue.setText(bangPaiRelationShip.getItemRocket() + "个");
                    mGangPersonalPillValue.setText(bangPaiRelationShip.getItemWan() + "个");
                    mGangPersonalWallValue.setText(bangPaiRelationShip.getItemWall() + "个");
                    mGangPersonalContributionValue.setText(bangPaiRelationShip.getGxz() + "");
                    mGangPersonalFightValue.setText(bangPaiRelationShip.getGxValue() + "");
                    mGangPersonalCandyValue.setText(bangPaiRelationShip.getGxPrize() + "");
                    // Max is set before progress because setProgress clamps to the current
                    // maximum. For example, exp 150 set first against an old max of 100 would
                    // stick at 100. With exp 80 and maxExp 100 the bar fills to 80 percent.
                    mPersonalExperiencePb.setMax(bangPaiRelationShip.getMaxExp());
                    mPersonalExperiencePb.setProgress(bangPaiRelationShip.getExp());
                    // Upgrade becomes clickable and gets the green background once experience
                    // reaches the maximum, e.g. 100 of 100. Below that, only the gray background
                    // is applied.
                    if (bangPaiRelationShip.getExp() >= bangPaiRelationShip.getMaxExp()) {
                        mPersonalUpgrade.setOnClickListener(clickListener);
                        mPersonalUpgrade.setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                    } else {
                        mPersonalUpgrade.setBackgroundResource(R.drawable.common_gray_soild_btn);
                    }
                    mLevelName.setText(bangPaiRelationShip.getLevelName());
                    if(bangPaiRelationShip.getBang()!=null){
                        // Status 0 is painted as the under-attack state. The countdown is stopped
                        // and waitTime cleared, so a running timer cannot repaint the defending
                        // text over it.
                        if(bangPaiRelationShip.getBang().getStatus()==0){
                            stopTimer();
                            waitTime = 0;
                            mPersonalResutlTime.setText("正在被攻击");
                            mPersonalResutlTime.setTextColor(Color.parseColor("#ff721f"));
                            mPersonalUseWall.setTextColor(Color.parseColor("#ff721f"));
                            mPersonalUseWall.setBackgroundResource(R.drawable.shape_rectangle_orange_hollow_bg);
                            mPersonalUseWall.setText("使用");

                        }else{
                            mPersonalResutlTime.setTextColor(Color.parseColor("#68ce00"));
                            mPersonalUseWall.setTextColor(Color.parseColor("#68ce00"));
                            mPersonalUseWall.setBackgroundResource(R.drawable.shape_half_light_green_hollow_bg);
                            mPersonalUseWall.setText("防御中");
                            // a non-zero status holds the remaining defence time in milliseconds
                            waitTime = bangPaiRelationShip.getBang().getStatus()/1000;
                            // Dividing by 1000 truncates, so a status of 7,200,500 becomes 7200
                            // seconds, shown as 2:0:0. A status from 1 to 999 gives 0, so the row
                            // reads as defending with no time text and no timer started.
                            if(waitTime>0){
                                mPersonalResutlTime.setText("还剩:"+getHourMinSecond(waitTime));
                                // createTimerSchedule cancels any earlier timer first, so repeated
                                // loads never run two countdowns at once.
                                createTimerSchedule();
                            }
                        }
                    }

                    setTitleText(titleName);
                }
            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds without zero padding. For example, 3725 gives
     * 1:2:5 and 90000 gives 25:0:0. Zero or negative input returns an empty string.
     */
    public String getHourMinSecond(int time){
        String result = "";
        if(time>0){
            int leftHour = time/(3600);
            int leftMin = (time%(3600))/60;
            int leftSecond = time%60;
            result = leftHour+":"+leftMin+":"+leftSecond;
        }
        return result;
    }

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper.
     * That lets handleMessage touch views even though the TimerTask runs on the Timer's own
     * thread.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first tick arrives at once because the timer starts with no delay, so the shown
            // value drops by one right after the load paints it. Once waitTime reaches 0, each
            // later tick repaints the under-attack state until stopTimer runs.
            if(waitTime>0){
                waitTime--;
                mPersonalResutlTime.setTextColor(Color.parseColor("#68ce00"));
                mPersonalUseWall.setTextColor(Color.parseColor("#68ce00"));
                mPersonalUseWall.setBackgroundResource(R.drawable.shape_half_light_green_hollow_bg);
                mPersonalUseWall.setText("防御中");
                mPersonalResutlTime.setText("还剩:"+getHourMinSecond(waitTime));
            }else{
                mPersonalResutlTime.setText("正在被攻击");
                mPersonalResutlTime.setTextColor(Color.parseColor("#ff721f"));
                mPersonalUseWall.setTextColor(Color.parseColor("#ff721f"));
                mPersonalUseWall.setBackgroundResource(R.drawable.shape_rectangle_orange_hollow_bg);
                mPersonalUseWall.setText("使用");
            }


        }
    };
    /**
     * Schedules a tick every 1000 ms, starting immediately. stopTimer runs first because a
     * cancelled Timer or TimerTask cannot be scheduled again. It nulls both fields, so the checks
     * below always create fresh ones.
     */
    public void  createTimerSchedule(){
        stopTimer();
        if (null == timer) {
            timer=new Timer();
        }
        if (null == timerTask) {
            timerTask=new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(0);

                }
            };
        }
        if (null != timer && null != timerTask) {
            timer.schedule(timerTask, 0, 1000);
        }
    }
    /**
     * Cancels and drops both objects, and does nothing when neither exists. It is called for
     * status 0, before each new schedule and in onDestroy, so no tick outlives the activity.
     */
    private void stopTimer(){
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    public void showDialogPillFinish() {
        // The isFinishing guard keeps a dialog from being shown on an activity that is closing.
        // The dialog is built once and reused on later calls.
        if (!isFinishing()) {
            if (mDialogPill == null) {
                mDialogPill = DialogUtils.createEaseImgTextDialog(this, "体力补充完成!", "启动帮战", R.mipmap.icon_pill_arrow, new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {
                        if (mDialogPill != null) {
                            mDialogPill.dismiss();
                            // The button dismisses the dialog, then opens the rival screen for the
                            // current gang id with fixed extra arguments.
                            StudyJumpManager.jumpToBangPaiRival(GangPersonalHomePageActivity.this,bangPaiRelationShip.getBang().getId(),"",false,2);
                        }
                    }
                });
            }
            mDialogPill.showDialog(false);
        }

    }

    public void showDialogWallFinish() {
        if (!isFinishing()) {
            if (mDialogWall == null) {
                mDialogWall = DialogUtils.createEaseImgTextDialog(this, "你的帮派已开启防御墙", "完成", R.mipmap.icon_wall_arrow, new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {
                        if (mDialogWall != null) {
                            // Closing this dialog reloads the profile again, on top of the reload
                            // useWall already started.
                            getBangPaiStudentHome();
                            mDialogWall.dismiss();
                        }
                    }
                });
            }
            mDialogWall.showDialog(false);
        }

    }

    public void showDialogExplain() {
        if (!isFinishing()) {
            if (mDialogExplain == null) {
                // Built on first use with a layout whose dismiss button is wired below. Later
                // calls reuse it.
                mDialogExplain = new CWPopDialog(GangPersonalHomePageActivity.this, false, "#22000000");
                View headView = LayoutInflater.from(this).inflate(R.layout.dialog_gang_explain_msg, null, false);
                Button mDialogDismiss = (Button) headView.findViewById(R.id.dialgo_dismiss);
                mDialogDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialogExplain != null) {
                            mDialogExplain.dismiss();
                        }
                    }
                });

                mDialogExplain.setContentView(headView);

            }
            mDialogExplain.showDialog(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first keeps ticks from repainting views of a destroyed activity.
        // Unregistering drops the EventBus reference to this activity.
        stopTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
