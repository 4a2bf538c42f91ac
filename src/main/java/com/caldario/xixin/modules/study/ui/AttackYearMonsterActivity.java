/*
 * Runs a timed tapping round against a boss. init reads the intent extras, decodes two bitmaps and
 * starts a Timer that posts to the main-thread handler every 100 ms. Each tap made before the
 * round ends adds a floating damage number, adds the report's loss entry to lostBlood, updates the
 * life text and progress bar, and swaps the image. The handler counts the clock down from 13
 * seconds; at zero it marks the round finished, submits the tap count and stops the timer. A
 * successful submit opens the result dialog and posts a finish event on EventBus, and onDestroy
 * stops the timer and recycles both bitmaps.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.modules.relation.bean.YearMonster;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWPopDialog;

import de.greenrobot.event.EventBus;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 攻击年兽
 */

public class AttackYearMonsterActivity extends BaseActivity{
    /**
     * Intent key for the YearMonster whose blood values seed the progress bar and life text; the
     * report and the remaining-play count arrive under the shared keys read in init.
     */
    public static final String INTENT_YEAR_MONSTER_BEAN = "INTENT_YEAR_MONSTER_BEAN";

    private ImageView mBossPkIv;
    private ImageView mBack;
    private StrokeTextView mAttackBossLife;
    private ProgressBar mAttackYearMonsterPb;
    private TextView mTimeTv;
    private Bitmap mAttackBossBitmap;
    private Bitmap mBeAttackBossBitmap;
    /**
     * Countdown state shared between the handler and showAddAnim: it starts at 13 seconds and 0
     * tenths, the handler steps it every tick, and showAddAnim zeroes both fields to end the round
     * early.
     */
    private int second = 13;
    private int millSecond = 0;
    private Timer timer;
    private TimerTask timerTask;
    private RelativeLayout mPkBossRL;
    private Random random = new Random();
    /**
     * Taps made in this round; the click listener caps it at 129, it indexes the report's loss
     * array, and it is the score sent to the server.
     */
    private int clickCount;
    /**
     * Running sum of the loss entries for every tap so far; it is added to the monster's starting
     * blood, so negative entries lower the life shown.
     */
    private int lostBlood;
    /**
     * Set by the handler when the clock reaches zero; after that, taps are ignored.
     */
    private boolean mAttackFinish = false;
    private CWPopDialog dialogAttackResult;
    /**
     * Remaining plays from the intent, shown only in the result dialog's replay label.
     */
    private int leftTime;
    private BangPaiPkReport bangPaiPkReport;
    private YearMonster yearMonster;

    @Override
    protected int setView() {
        return R.layout.activity_attack_year_monster;
    }

    @Override
    protected void findViews() {
        mBossPkIv = (ImageView) findViewById(R.id.activity_attack_year_monster_anim_iv);
        mAttackBossLife = (StrokeTextView) findViewById(R.id.activity_attack_boss_life_tv);
        mAttackBossLife.setStrokeColor("#511b00");
        mAttackYearMonsterPb = (ProgressBar) findViewById(R.id.activity_year_monster_pb);
        mTimeTv = (TextView) findViewById(R.id.activity_attack_year_monster_time_tv);
        mPkBossRL = (RelativeLayout) findViewById(R.id.activity_attack_year_monster_rl);
        mBack = (ImageView) findViewById(R.id.activity_bangpai_back_iv);
    }

    @Override
    protected void init() {
        hideTitleBar();
        // A missing int extra leaves leftTime at 0; the two serializable extras may be null, and
        // showAddAnim, loadData and submitBangPaiResult each skip their work in that case.
        leftTime = getIntent().getIntExtra("INTENT_FLAG_ID",0);
        bangPaiPkReport = (BangPaiPkReport) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        yearMonster = (YearMonster) getIntent().getSerializableExtra(INTENT_YEAR_MONSTER_BEAN);
        mAttackBossBitmap = decodeSampledBitmapFromResource(getResources(), R.mipmap.icon_attack_boss);
        mBeAttackBossBitmap = decodeSampledBitmapFromResource(getResources(), R.mipmap.icon_beattack_boss);
        mBossPkIv.setImageBitmap(mAttackBossBitmap);
        // The tag records which of the two bitmaps is showing, so the click listener can swap them
        // without comparing bitmaps.
        mBossPkIv.setTag("mAttackBossBitmap");
        mTimeTv.setText(second + "\'\'" + millSecond);
        // The task runs on the Timer's own thread, so it only posts a message; the handler then
        // updates the views on the thread that created it.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // Ticks every 100 ms, starting at once, so each tick is one tenth of a second on the
        // clock.
        timer.schedule(timerTask, 0, 100);
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });
        mBossPkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only while fewer than 129 have been made and the round is not
                // finished; each counted tap shows a damage number and then flips the monster
                // image between its two bitmaps.
                if (clickCount < 129 && !mAttackFinish){
                    clickCount++;
                    showAddAnim();
                    if(mBossPkIv.getTag().equals("mAttackBossBitmap")){
                        mBossPkIv.setImageBitmap(mBeAttackBossBitmap);
                        mBossPkIv.setTag("mBeAttackBossBitmap");
                    }else {
                        mBossPkIv.setImageBitmap(mAttackBossBitmap);
                        mBossPkIv.setTag("mAttackBossBitmap");
                    }
                }
            }
        });
    }

    /**
     * Shows and applies the damage for the current tap. The number is placed at a random spot near
     * the screen centre and added to lostBlood, and the life text and progress bar are recomputed
     * from the monster's starting blood. Does nothing without a report.
     */
    private void showAddAnim() {
        if(bangPaiPkReport != null) {
            int[] loses = bangPaiPkReport.getLoses();
            final StrokeTextView animTextView = new StrokeTextView(this);
            animTextView.setTextColor(Color.parseColor("#ff4573"));
            animTextView.setTextSize(19);
            animTextView.setStrokeSize(19);
            animTextView.setStrokeColor("#ffffff");
            // The caller has already incremented clickCount, so the first tap reads loses[1] and
            // the 129th reads loses[129].
            animTextView.setText("" + loses[clickCount]);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // left in 0..109 and top in 0..49 give a horizontal offset of -70 to 39 dp from
            // mid-screen and a top margin of 230 to 279 dp.
            int left = random.nextInt(110);
            int top = random.nextInt(50);
            layoutParams1.leftMargin = DeviceUtils.getScreenWdith() / 2 + DeviceUtils.dip2px(left - 70);
            layoutParams1.topMargin = DeviceUtils.dip2px(top + 230);
            animTextView.setLayoutParams(layoutParams1);
            mPkBossRL.addView(animTextView);
            lostBlood += loses[clickCount];
            if(yearMonster != null) {
                // Example: blood 500 with losses summing to -120 shows 380; a sum of -520 gives
                // -20, so the life shows 0 and the clock is zeroed.
                int reusultBlood = yearMonster.getBlood() + lostBlood;
                if (reusultBlood >= 0) {
                    mAttackBossLife.setText("" + reusultBlood);
                    mAttackYearMonsterPb.setProgress(reusultBlood);
                } else {
                    mAttackBossLife.setText("0");
                    mAttackYearMonsterPb.setProgress(0);
                    // Zeroing the clock makes the next handler tick end the round and submit the
                    // result, even if time remained.
                    second = 0;
                    millSecond = 0;
                }
            }
            // The number rises 100 dp while fading to 20% opacity over one second, and the set
            // shares one interpolator between both animations.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);//透明度从1渐变到0.2
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DeviceUtils.dip2px(100.0f));
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            translateAnimation.setDuration(1000);
            alphaAnimation.setDuration(1000);//设置动画持续时间
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden rather than removed, so it stays a child of mPkBossRL
                    // after its animation ends.
                    animTextView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animTextView.startAnimation(animationSet);
        }
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and may touch views; each
     * message stands for one 100 ms tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The tick after the clock reads 0''00 ends the round: it blocks further taps, submits
            // the tap count and cancels the timer and task so no new ticks are scheduled.
            if (second == 0 && millSecond ==0){
                mAttackFinish = true;
                submitBangPaiResult();
                if(timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if(timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                return;
            }
            // Trace: the first tick turns 13''0 into 12''90. Later ticks step the tenths 80, 70 …
            // 10 and show 00 at zero, and the tick after that drops a second and resets to 90.
            // 0''00 is therefore reached after about 13 seconds.
            if(millSecond == 0 || second == 13) {
                millSecond = 90;
                second --;
                mTimeTv.setText(second + "\'\'" + millSecond);
            } else {
                millSecond = millSecond-10;
                if (millSecond == 0) {
                    // Zero tenths are padded to two digits, so the display reads 12''00 rather
                    // than 12''0.
                    mTimeTv.setText(second + "\'\'" + "00");
                }else{
                    mTimeTv.setText(second + "\'\'" + millSecond);
                }
            }
        }
    };

    @Override
    protected void loadData() {
        // The bar's maximum is the monster's full blood, so the progress values set in showAddAnim
        // use the same blood units.
        if(yearMonster != null) {
            mAttackYearMonsterPb.setMax(yearMonster.getMaxBlood());
            mAttackYearMonsterPb.setProgress(yearMonster.getBlood());
            mAttackBossLife.setText(""+yearMonster.getBlood());
        }
    }

    /**
     * Sends the tap count with the report id. A non-null result shows the damage dialog and posts
     * a GangPkFinish event on EventBus; a failure shows an error toast with the code. Nothing is
     * sent without a report.
     */
    private void submitBangPaiResult(){
        if(bangPaiPkReport != null) {
            StudyRequestUtil.submitBangPkResult(clickCount, bangPaiPkReport.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    BangPaiPkResult bangPaiPkResult = (BangPaiPkResult) data;
                    if(bangPaiPkResult != null){
                        showDialogAttackResult(bangPaiPkResult.getBossLost());
                        GangEventFactory.GangPkFinish event = new GangEventFactory.GangPkFinish();
                        EventBus.getDefault().post(event);
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastError("网络连接失败，请返回检查网络重新开始！-"+errCode + "-" + (data != null ? data.toString() : ""));
                }
            });
        }
    }

    /**
     * Replaces any open result dialog with a new one showing the absolute damage, so a negative
     * bossLost displays as a positive number; skipped while the activity is finishing.
     */
    public void showDialogAttackResult(int bossLost) {
        if (!this.isFinishing()) {
            if (dialogAttackResult != null) {
                dialogAttackResult.dismiss();
                dialogAttackResult = null;
            }
            if (dialogAttackResult == null) {
                dialogAttackResult = new CWPopDialog(this, false, "#22000000");
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_attack_year_monster_finish, null, false);
                Button mDialogDismiss = ((Button) view.findViewById(R.id.dialog_dismiss));
                Button mDialogAgain = (Button) view.findViewById(R.id.dialog_again);
                TextView mHurtValue = (TextView) view.findViewById(R.id.dialog_attack_year_monster_hurt_value);
                // leftTime is shown over a fixed total of 3 plays.
                mDialogAgain.setText("再玩一次 （" + leftTime + "/3)");
                mHurtValue.setText(Math.abs(bossLost)+"点");
                mDialogAgain.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        // Replay opens the rival screen for the monster's gang (skipped if there
                        // is no monster), then closes the dialog and finishes with RESULT_OK.
                        if(yearMonster != null) {
                            StudyJumpManager.jumpToBangPaiRival(AttackYearMonsterActivity.this, yearMonster.getBangId(), "", false,2);
                        }
                        if (dialogAttackResult != null) {
                            dialogAttackResult.dismiss();
                            dialogAttackResult = null;
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                mDialogDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // finish runs only while a dialog is still referenced, so a click after
                        // dismissal does nothing.
                        if (dialogAttackResult != null) {
                            dialogAttackResult.dismiss();
                            dialogAttackResult = null;
                            finish();
                        }
                    }
                });
                dialogAttackResult.setContentView(view);
                dialogAttackResult.showDialog(false);
            }
        }
    }

    /**
     * Decodes the resource with default options; no inSampleSize is set, so the image is not
     * downsampled.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(res, resId, options);
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Message msg = new Message();
        msg.what = 0;
        handler.removeCallbacksAndMessages(msg);
        // The handler may already have cancelled and nulled the timer and task at the end of the
        // round, hence the null checks.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        second = 13;
        millSecond = 0;
        // Each bitmap is recycled only if it exists and is not already recycled, then dropped.
        if(mAttackBossBitmap != null && !mAttackBossBitmap.isRecycled()){
            mAttackBossBitmap.recycle();
            mAttackBossBitmap = null;
        }
        if(mBeAttackBossBitmap != null && !mBeAttackBossBitmap.isRecycled()){
            mBeAttackBossBitmap.recycle();
            mBeAttackBossBitmap = null;
        }
    }
}
