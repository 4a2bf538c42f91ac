/*
 * Runs the gang rivalry screen, which loads three things together: the player's own gang standing,
 * the year monster, and a pair of gangs to fight. rivalBp holds that pair, with the player's own
 * gang at index 0 and the rival at index 1. A boxing attack builds a report, hands it to another
 * screen and finishes this one. A rocket attack creates a report, submits its result, shows a
 * result dialog, reloads all data and posts a GangPkFinish event. While boxing chances are used up
 * and a wait time is running, a Timer ticks a Handler once per second to count down to the next
 * chance. Boolean flags block repeat requests while one is still in flight.
 */
package com.caldario.xixin.modules.study.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiAwards;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPk;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.YearMonster;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 帮派竞技 页面
 */
public class BangPaiRivalInfoActivity extends BaseActivity {
    private BangPaiRelationShip mBangPaiRelationShip;
    private SimpleDraweeView myAvatar;
    private TextView myBangpaiNameTv;
    private TextView myFightValueTv;
    private SimpleDraweeView rivalAvatar;
    private TextView rivalBangpaiNameTv;
    private TextView rivalFightValueTv;
    /**
     * The pair being fought. It is replaced only by a non-empty response, and all battle actions
     * require exactly two entries.
     */
    private ArrayList<BangPai> rivalBp = new ArrayList<BangPai>();
    private TextView mRemainBoxingTimesTv;
    private TextView mRemainRocketTimesTv;
    private Button mBattleGunBtn;
    private Button mBattleBoxingBtn;
    /**
     * Remaining free boxing chances from the last load. The countdown handler sets it to 1 when
     * the wait reaches zero.
     */
    private int mLeftTimes;
    private Button mDialogDismiss;
    private TextView mDialogGunName;
    private TextView mDialogGunMsg;
    private TextView mDialogGunExperienceValue;
    private TextView mDialogGunFightValue;
    private TextView mDialogGunCandyValue;
    private CWPopDialog dialogGunResult;
    /**
     * Report from the latest rocket attack. showDialogGunResult reads it for the gang name and
     * only fills the dialog when it is non-null.
     */
    private BangPaiPkReport bangPaiPkReport;
    private ProgressBar mYearMonsterPb;
    private Button mYearMonsterBox;
    private Button mYearMonsterBoxing;
    private TextView mYearMonsterResultTimes;
    private CWPopDialog dialogReceiveBoxResult;
    private String mBangPaiId;
    private int mPage;
    private String attackBangPaiId;
    /**
     * When true and a target gang id is given, the first load fires a rocket at the target without
     * a button press.
     */
    private boolean rocketAttackNow;
    private StrokeTextView mYearMonsterBlood;
    private YearMonster yearMonster;
    /**
     * Minutes and seconds left until the next boxing chance. They are set from waitTime and
     * counted down by the handler.
     */
    private int leftMin;
    private int leftSecond;
    /**
     * Timer and task behind the countdown. stopTimer cancels both before a new countdown starts
     * and when the screen is destroyed.
     */
    private Timer timer;
    private TimerTask timerTask;
    private ArrayList<BangPaiPk> bangPaiPks = new ArrayList<BangPaiPk>();

    @Override
    protected int setView() {
        return R.layout.activity_bangpai_rival_info;
    }

    @Override
    protected void findViews() {
        this.myAvatar = (SimpleDraweeView) this.findViewById(R.id.activity_bangpai_l_avatar_iv);
        this.rivalAvatar = (SimpleDraweeView) this.findViewById(R.id.activity_bangpai_r_avatar_iv);
        this.myBangpaiNameTv = (TextView) this.findViewById(R.id.activity_bangpai_l_name_tv);
        this.rivalBangpaiNameTv = (TextView) this.findViewById(R.id.activity_bangpai_r_name_tv);
        this.myFightValueTv = (TextView) this.findViewById(R.id.activity_bangpai_rival_l_fight_value_tv);
        this.rivalFightValueTv = (TextView) this.findViewById(R.id.activity_bangpai_rival_r_fight_value_tv);
        this.mRemainBoxingTimesTv = (TextView) this.findViewById(R.id.remain_times_boxing_tv);
        this.mBattleGunBtn = (Button) this.findViewById(R.id.activity_bangpai_battle_rocket_btn);
        this.mBattleBoxingBtn = (Button) this.findViewById(R.id.activity_bangpai_battle_boxing_btn);
        this.mRemainRocketTimesTv = (TextView) this.findViewById(R.id.remain_times_rocket_tv);

        this.mYearMonsterPb = (ProgressBar) this.findViewById(R.id.activity_year_monster_pb);
        this.mYearMonsterBox = (Button) this.findViewById(R.id.activity_year_monster_box_btn);
        this.mYearMonsterBoxing = (Button) this.findViewById(R.id.activity_year_monster_boxing_btn);
        this.mYearMonsterResultTimes = (TextView) this.findViewById(R.id.activity_year_monster_remain_times_boxing_tv);
        this.mYearMonsterBlood = (StrokeTextView) this.findViewById(R.id.activity_year_monster_blood);
    }

    @Override
    protected void init() {
        // Reads the own gang id, an optional target gang id and the auto-rocket switch, which
        // defaults to false. loadData depends on these being set first.
        this.setTitleText("帮派争霸");
        this.setTitleTextColor(R.color.white);
        this.mBangPaiId = this.getIntent().getStringExtra("INTENT_FLAG_ID");
        this.attackBangPaiId = this.getIntent().getStringExtra("INTENT_FLAG_ID2");
        this.rocketAttackNow = this.getIntent().getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
    }

    @Override
    protected void initEvent() {
        // Only the year monster buttons share this listener. The two battle buttons get their
        // listeners after the gang relationship loads.
        mYearMonsterBoxing.setOnClickListener(clickListener);
        mYearMonsterBox.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // Starts three independent requests. Each one shows and hides the same middle progress
        // bar.
        getBangPaiAndI();
        getYearMonster();
        // Clearing rocketAttackNow before the call means later reloads do not fire another
        // automatic rocket. Reloads come from a submitted rocket result or an opened box, and
        // since attackBangPaiId is still set they take the plain fetch branch.
        if (rocketAttackNow && !TextUtils.isEmpty(attackBangPaiId)) {
            rocketAttackNow = false;
            getBangPaiPK(attackBangPaiId, true);
        } else if (!TextUtils.isEmpty(attackBangPaiId)) {
            getBangPaiPK(attackBangPaiId, false);
        } else {
            // With no target gang id, the pair is requested without passing any gang id.
            getGangRandomPk();
        }
    }

    /**
     * Fetches the pair for the player's own gang id. Success handling matches the other pair
     * loaders: a null or empty list leaves the current pair and UI unchanged.
     */
    private void getRivalBangpai() {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.getRivalBangPai(mBangPaiId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                List<BangPai> rbg = (List<BangPai>) data;
                if (rbg != null && rbg.size() > 0 && rivalBp != null) {
                    // Clear then addAll keeps the same list instance, which the button listeners
                    // read when clicked.
                    rivalBp.clear();
                    rivalBp.addAll(rbg);
                    initUI();
                }

            }

            @Override
            public void failed(int code) {
                super.failed(code);
                hideMiddleProgressBar();
            }
        });

    }

    /**
     * Requests a pair with no gang id argument. On success it replaces rivalBp and redraws the two
     * gang panels.
     */
    private void getGangRandomPk() {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.getGangRandomPk(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                List<BangPai> rbg = (List<BangPai>) data;
                if (rbg != null && rbg.size() > 0 && rivalBp != null) {
                    rivalBp.clear();
                    rivalBp.addAll(rbg);
                    initUI();
                }
            }

            @Override
            public void failed(int code) {
                super.failed(code);
                hideMiddleProgressBar();
            }
        });
    }
    /**
     * Fetches the pair for a given gang id. When attackNow is true and exactly two gangs come
     * back, it immediately fires a rocket from index 0 at index 1.
     */
    private void getBangPaiPK(String bangpaiId, final boolean attackNow) {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.getRivalBangPaiCairo(bangpaiId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                List<BangPai> rbg = (List<BangPai>) data;
                if (rbg != null && rbg.size() > 0 && rivalBp != null) {
                    rivalBp.clear();
                    rivalBp.addAll(rbg);
                    initUI();
                    // This automatic path calls useGunCreateReport directly, without going through
                    // the rocket button or its flag.
                    if (attackNow && rivalBp.size() == 2) {
                        useGunCreateReport(rivalBp.get(0).getId(), rivalBp.get(1).getId());
                    }
                }

            }

            @Override
            public void failed(int code) {
                super.failed(code);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Loads the player's relationship to the gang. The first entry drives the rocket count, the
     * boxing chance text and countdown, and the click handling of both battle buttons.
     */
    private void getBangPaiAndI() {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.getBangPaiWithStudentShip(mBangPaiId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                final List<BangPaiRelationShip> mprs = (List<BangPaiRelationShip>) data;
                if (mprs != null && mprs.size() > 0) {
                    mBangPaiRelationShip = mprs.get(0);

                    mLeftTimes = mBangPaiRelationShip.getLeftTimes();
                    // The rocket count is shown as a plain number followed by the Chinese unit for
                    // times.
                    mRemainRocketTimesTv.setText(mBangPaiRelationShip.getItemRocket()+"次");
                    final int waitTime = mBangPaiRelationShip.getWaitTime();
                    // Three cases. Out of chances with no wait shows zero. Out of chances with a
                    // wait starts the countdown. Otherwise the display shows free chances plus
                    // item chances. If mLeftTimes is 0, the item count is 0 and waitTime is
                    // negative, none of the branches runs.
                    if (mLeftTimes == 0 && waitTime == 0 && mBangPaiRelationShip.getItemUseWan() == 0) {
                        mRemainBoxingTimesTv.setText("(还剩0次)");
                        leftTimeAll = 0;
                    } else if (mLeftTimes == 0 && mBangPaiRelationShip.getItemUseWan() == 0 && waitTime > 0) {
                        // waitTime is treated as milliseconds. For example, 125000 gives leftMin 2
                        // and leftSecond 5, so the text reads (2:5后 +1) before the first tick.
                        leftMin = waitTime / 1000 / 60;
                        leftSecond = waitTime / 1000 % 60;
                        mRemainBoxingTimesTv.setText("(" + leftMin + ":" + leftSecond + "后 +1)");
                        //需要初始化timer

                        stopTimer();


                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the timer's own thread, so it only posts a
                                // message. The handler makes every view change on the thread it
                                // was created on.
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        };
                        timer = new Timer();
                        // Delay 0 with period 1000 means the first tick fires at once, so the
                        // display starts one second lower than the initial text.
                        timer.schedule(timerTask, 0, 1000);


                    } else if (mLeftTimes > 0 || mBangPaiRelationShip.getItemUseWan() > 0) {
                        // For example, 2 free chances plus 1 item chance shows (还剩3次), and
                        // leftTimeAll becomes 3.
                        mRemainBoxingTimesTv.setText("(还剩" + (mLeftTimes + mBangPaiRelationShip.getItemUseWan()) + "次)");
                        leftTimeAll = mLeftTimes + mBangPaiRelationShip.getItemUseWan();
                    }
                    // These listeners are attached inside the success callback, so the battle
                    // buttons do nothing in this class until the relationship has loaded.
                    mBattleGunBtn.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {
                            // The rocket needs the full pair, and flagRocketClick stays set until
                            // useGunCreateReport gets either callback.
                            if (rivalBp != null && rivalBp.size() == 2 && !flagRocketClick) {
                                flagRocketClick = true;
                                useGunCreateReport(rivalBp.get(0).getId(), rivalBp.get(1).getId());
                            }
                        }
                    });

                    mBattleBoxingBtn.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {

                            // Boxing is allowed only when the rival's status is 0. A positive
                            // status shows a toast saying the rival has a defence wall and the
                            // player should use a rocket.
                            if (rivalBp.size() == 2 && rivalBp.get(1).getStatus() == 0) {
                                // Free chances and item chances are pooled. The countdown handler
                                // raises mLeftTimes to 1, which lets this check pass once the wait
                                // ends.
                                if (mLeftTimes + mBangPaiRelationShip.getItemUseWan() > 0) {
                                    if (!flagBoxClick) {
                                        flagBoxClick = true;
                                        createBangPkReport(rivalBp.get(0), rivalBp.get(1));
                                    }
                                } else {
                                    // waitTime is the value captured at load time, so the toast
                                    // chooses between "stamina recovering" and "no chances left
                                    // today" based on that snapshot.
                                    if (waitTime > 0) {
                                        showToastSuccess("体力正在恢复中~");
                                    } else {
                                        showToastError("今日的机会已用完哦~");
                                    }
                                }
                            } else if (rivalBp.size() == 2 && rivalBp.get(1).getStatus() > 0) {
                                showToastError("对方开启了防御墙,请使用火箭炮!");
                            }
                        }
                    });
                }
            }

            @Override
            public void failed(int code) {
                super.failed(code);
                hideMiddleProgressBar();
            }
        });
    }


    /**
     * Total boxing chances shown to the player. It is passed to the next screen after being
     * decremented for the attack just made.
     */
    private int leftTimeAll = 0;

    /**
     * Posts a boxing report for the two gangs. On success it goes to the PK screen and closes this
     * one with RESULT_OK.
     */
    public void createBangPkReport(BangPai bp, final BangPai beatenBp) {

        // The pair is copied into a local list before the request, so the callback passes the same
        // two gangs to the next screen.
        final ArrayList<BangPai> rb = new ArrayList<BangPai>();
        rb.add(bp);
        rb.add(beatenBp);
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.createBangReport(bp, beatenBp, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                // Cleared in both callbacks, so a failed request does not leave the boxing button
                // locked.
                flagBoxClick = false;
                hideMiddleProgressBar();
                BangPaiPkReport bangPaiPkReport = (BangPaiPkReport) data;
                if (bangPaiPkReport != null) {
                    // Counts this attack before handing over. For example, 3 remaining becomes 2
                    // for the next screen.
                    leftTimeAll--;
                    StudyJumpManager.jumpToBangPaiPk(BangPaiRivalInfoActivity.this, bangPaiPkReport, rb, leftTimeAll, isGangAdmin, 1);
                    BangPaiRivalInfoActivity.this.setResult(RESULT_OK);
                    BangPaiRivalInfoActivity.this.finish();


                }
            }

            @Override
            public void failed(int code, Object object) {
                super.failed(code, object);
                flagBoxClick = false;
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
            }
        });
    }

    /**
     * Set to true when the player's membership in the own gang is marked as creator. It is passed
     * to the PK screen. initUI only ever sets it to true and never resets it.
     */
    private boolean isGangAdmin = false;

    /**
     * Does nothing unless rivalBp holds at least two gangs: index 0 is the player's own gang and
     * index 1 is the rival. A missing head image falls back to an empty Uri.
     */
    private void initUI() {
        if (rivalBp.size() < 2) {
            return;
        }
        final BangPai my = rivalBp.get(0);
        final BangPai rival = rivalBp.get(1);
        this.myAvatar.setImageURI(Uri.parse(my.getHeadImg() != null ? Utils.getAliThumbnailUrl(my.getHeadImg(), new ImageSize(80, 80), 50) : ""));
        this.rivalAvatar.setImageURI(Uri.parse(rival.getHeadImg() != null ? Utils.getAliThumbnailUrl(rival.getHeadImg(), new ImageSize(80, 80), 50) : ""));
        this.myBangpaiNameTv.setText(my.getName());
        this.rivalBangpaiNameTv.setText(rival.getName());
        this.myFightValueTv.setText(my.getValue() + "");
        this.rivalFightValueTv.setText(rival.getValue() + "");
        // Reads the membership record from the own gang entry at index 0.
        if (my.getBangStudent().getIsCreator() == 1) {
            isGangAdmin = true;
        }
    }

    @Override
    public void recycleResource() {
    }

    /**
     * 火箭炮结果显示
     */


    public void showDialogGunResult(BangPaiPkResult bangPaiPkResult) {
        // Skips the dialog when the activity is already finishing.
        if (!this.isFinishing()) {
            // The dialog and its text views are built once and reused. Later calls only refresh
            // the texts.
            if (dialogGunResult == null) {

                dialogGunResult = new CWPopDialog(this, false, "#22000000");
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_gang_result_rocket, null, false);
                dialogGunResult.setContentView(dialogView);

                mDialogGunName = (TextView) dialogGunResult.findViewById(R.id.dialog_gun_result_name_tv);
                mDialogGunMsg = (TextView) dialogGunResult.findViewById(R.id.dialog_gun_result_msg_tv);
                mDialogGunExperienceValue = (TextView) dialogGunResult.findViewById(R.id.dialog_gun_result_experience_value_tv);
                mDialogGunFightValue = (TextView) dialogGunResult.findViewById(R.id.dialog_gun_result_fight_value_tv);
                mDialogGunCandyValue = (TextView) dialogGunResult.findViewById(R.id.dialog_gun_result_candy_value_tv);

                mDialogDismiss = (Button) dialogGunResult.findViewById(R.id.dialgo_dismiss);
            }
            // Content is filled and the dialog shown only after a rocket report has been stored by
            // useGunCreateReport.
            if (this.bangPaiPkReport != null) {

                this.mDialogGunName.setText(bangPaiPkReport.getBang().getName());
                // The rank string gets the new position and the number of places gained. For
                // example, old 10 and new 7 pass 7 and 3.
                this.mDialogGunMsg.setText(getString(R.string.battle_rank, bangPaiPkResult.getNewPosition(), bangPaiPkResult.getOldPosition() - bangPaiPkResult.getNewPosition()));
                this.mDialogGunExperienceValue.setText(bangPaiPkResult.getExp() + "");
                // Shows the change in fight value. For example, an old value of 1000 and a new
                // value of 1200 shows 200.
                this.mDialogGunFightValue.setText((bangPaiPkResult.getNewBangValue() - bangPaiPkResult.getOldBangValue()) + "");
                this.mDialogGunCandyValue.setText(bangPaiPkResult.getGrabbed() + "");
                mDialogDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (dialogGunResult != null) {
                            dialogGunResult.dismiss();
                        }
                    }
                });
                dialogGunResult.showDialog(false);
            }

        }
    }

    /**
     * Handles both year monster buttons. The box button requests the box without checking hasBox.
     */
    XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            switch (v.getId()) {
                case R.id.activity_year_monster_box_btn:
                    getYearMonsterBox();
                    break;
                case R.id.activity_year_monster_boxing_btn:
                    if (yearMonster != null) {
                        // A monster with zero blood is reported as defeated before any chance
                        // check. Zero chances left, or a report already in flight, shows the
                        // used-up toast.
                        if (yearMonster.getBlood() == 0) {
                            showToastError("年兽已被击败~");
                        } else if (yearMonster.getLeftTimes() == 0 ||flagYearMonsterClick ) {
                            showToastError("今日的机会已用完哦~");
                        } else {
                            flagYearMonsterClick = true;
                            createYearMonsterReport();
                        }
                    }

                    break;
            }
        }
    };
    /**
     * In-flight guards for the boxing and year monster attacks. Each is cleared in both callbacks
     * of its request.
     */
    private boolean flagBoxClick = false;
    private boolean flagYearMonsterClick = false;

    /**
     * Creates a rocket report for the two gang ids. On success it stores the report and submits
     * its result. On failure it unlocks the button and toasts the returned object, where a null
     * object becomes the text "null" through string concatenation.
     */
    public void useGunCreateReport(String bangId, String beatenBangId) {

        StudyRequestUtil.setBangPaiRounds(bangId, beatenBangId, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int code, Object object) {
                super.failed(code, object);
                hideMiddleProgressBar();
                flagRocketClick = false;
                showToastError((String) object + "");
            }

            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                // Unlocks the rocket button as soon as the report request returns, before the
                // result submission finishes.
                flagRocketClick = false;
                bangPaiPkReport = (BangPaiPkReport) data;
                if (bangPaiPkReport != null) {
                    submitBangPaiResult(bangPaiPkReport.getId());
                }


            }
        });
    }

    /**
     * In-flight guard for the rocket button. It is set in the button listener and cleared in both
     * callbacks of useGunCreateReport.
     */
    private boolean flagRocketClick = false;


    /**
     * Built as a field, so it binds to the looper of the thread that constructs the activity. Each
     * message from the timer counts the wait down by one second.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {


            // At 0:00 one boxing chance is granted and the timer is cancelled, so no further ticks
            // arrive.
            if (leftMin == 0 && leftSecond == 0) {
                mLeftTimes = 1;
                mRemainBoxingTimesTv.setText("(还剩1次)");
                leftTimeAll = 1;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask = null;
                }

            } else if (leftSecond == 0 && leftMin > 0) {
                leftSecond = 59;
                leftMin--;
                if (leftMin < 10) {
                    mRemainBoxingTimesTv.setText("(0" + leftMin + ":" + leftSecond + "后 +1)");
                } else {
                    mRemainBoxingTimesTv.setText("(" + leftMin + ":" + leftSecond + "后 +1)");
                }
            } else {
                // Plain second step, zero-padding both fields under ten. For example, 1:10 becomes
                // 01:09.
                leftSecond--;
                if (leftSecond < 10) {
                    if (leftMin < 10) {
                        mRemainBoxingTimesTv.setText("(0" + leftMin + ":0" + leftSecond + "后 +1)");
                    } else {
                        mRemainBoxingTimesTv.setText("(" + leftMin + ":0" + leftSecond + "后 +1)");
                    }
                } else {
                    if (leftMin < 10) {
                        mRemainBoxingTimesTv.setText("(0" + leftMin + ":" + leftSecond + "后 +1)");
                    } else {
                        mRemainBoxingTimesTv.setText("(" + leftMin + ":" + leftSecond + "后 +1)");
                    }
                }
            }
        }
    };

    /**
     * Submits the result for a rocket report. On success it shows the result dialog, reloads the
     * whole screen and posts GangPkFinish on the default EventBus for any subscribers.
     */
    private void submitBangPaiResult(String id) {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.submitBangPkResult(80, id, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                BangPaiPkResult bangPaiPkResult = (BangPaiPkResult) data;
                if (bangPaiPkResult != null) {
                    showDialogGunResult(bangPaiPkResult);
                    // Reloading refreshes the relationship, the year monster and the pair. Because
                    // rocketAttackNow is already false, this does not fire another rocket.
                    loadData();
                    GangEventFactory.GangPkFinish event = new GangEventFactory.GangPkFinish();
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void failed(int code, Object object) {
                super.failed(code, object);
                // The failure toast adds the error code and the object's text, or nothing when the
                // object is null.
                showToastError("网络连接失败，请返回检查网络重新开始！-" + code + "-" + (object != null ? object.toString() : ""));
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * 获取年兽数值
     */
    private void getYearMonster() {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.getYearMonster(mBangPaiId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                // Keeps the monster data for the click checks in clickListener and for the next
                // screen.
                yearMonster = (YearMonster) data;
                if (yearMonster != null) {
                    // The box button appears selected only when hasBox is non-zero.
                    if (yearMonster.getHasBox() == 0) {
                        mYearMonsterBox.setSelected(false);
                    } else {
                        mYearMonsterBox.setSelected(true);
                    }
                    // Remaining attacks are shown against a fixed total of 3.
                    mYearMonsterResultTimes.setText(yearMonster.getLeftTimes() + "/3");
                    // The attack button appears selected only when chances remain and the monster
                    // still has blood.
                    if (yearMonster.getLeftTimes() != 0) {
                        if(yearMonster.getBlood()==0){
                            mYearMonsterBoxing.setSelected(false);
                        }else {
                            mYearMonsterBoxing.setSelected(true);
                        }

                    } else {
                        mYearMonsterBoxing.setSelected(false);
                    }
                    // The progress bar uses maxBlood as its maximum and current blood as its
                    // progress. The number is also shown as text.
                    mYearMonsterPb.setMax(yearMonster.getMaxBlood());
                    mYearMonsterPb.setProgress(yearMonster.getBlood());
                    mYearMonsterBlood.setText(yearMonster.getBlood() + "");
                }
            }

            @Override
            public void failed(int code) {
                super.failed(code);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * 开年兽宝箱
     */
    private void getYearMonsterBox() {
        // Opens the year monster box. On success it shows the awards, marks the box as taken
        // locally and reloads the screen.
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.getYearMonsterBox(mBangPaiId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                hideMiddleProgressBar();
                BangPaiAwards bangPaiAwards = (BangPaiAwards) data;
                if (bangPaiAwards != null) {
                    showDialogYearMonsterBox(bangPaiAwards);
                    mYearMonsterBox.setSelected(false);
                    // Updates the stored monster to match before the reload replaces it. This line
                    // dereferences yearMonster, which is set only by a successful getYearMonster.
                    yearMonster.setHasBox(0);
                    loadData();
                }
            }

            @Override
            public void failed(int code, Object object) {
                super.failed(code);
                hideMiddleProgressBar();

                showToastError((String) object);
            }
        });
    }

    /**
     * Creates a year monster attack report. On success it opens the attack screen and finishes
     * without setting a result.
     */
    public void createYearMonsterReport() {
        this.showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.createYearBossReport(mBangPaiId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int type) {
                super.success(data, type);
                flagYearMonsterClick = false;
                hideMiddleProgressBar();
                BangPaiPkReport bangPaiPkReport = (BangPaiPkReport) data;
                if (bangPaiPkReport != null) {
                    if (yearMonster != null) {
                        // Passes the remaining chances after this attack. For example, 3 left
                        // passes 2.
                        StudyJumpManager.jumpToAttackYearMonster(BangPaiRivalInfoActivity.this, bangPaiPkReport, yearMonster, yearMonster.getLeftTimes() - 1, 0);
                        BangPaiRivalInfoActivity.this.finish();
                    }
                }
            }

            @Override
            public void failed(int code, Object object) {
                super.failed(code, object);
                flagYearMonsterClick = false;
                hideMiddleProgressBar();
                showToastError(R.string.request_fail);
            }
        });
    }

    public void showDialogYearMonsterBox(BangPaiAwards bangPaiAwards) {
        if (!this.isFinishing()) {
            // Any earlier box dialog is dismissed and dropped, so a fresh dialog is built each
            // time with the new awards.
            if (dialogReceiveBoxResult != null) {

                dialogReceiveBoxResult.dismiss();
                dialogReceiveBoxResult = null;
            }

            if (dialogReceiveBoxResult == null) {

                dialogReceiveBoxResult = new CWPopDialog(this, false, "#22000000");
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_receive_year_monster_box, null, false);
                Button mDialogDismiss = (Button) dialogView.findViewById(R.id.dialog_dismiss);
                TextView mBoxCandy = (TextView) dialogView.findViewById(R.id.dialog_box_candy_value_tv);
                TextView mBoxRocket = (TextView) dialogView.findViewById(R.id.dialog_box_rocket_value_tv);
                TextView mBoxPill = (TextView) dialogView.findViewById(R.id.dialog_box_pill_value_tv);

                // Each award is shown as x followed by its count: the prize from getPrize,
                // rockets, and the item from getWan.
                mBoxCandy.setText("x" + bangPaiAwards.getPrize());
                mBoxRocket.setText("x" + bangPaiAwards.getRocket());
                mBoxPill.setText("x" + bangPaiAwards.getWan());

                mDialogDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogReceiveBoxResult != null) {
                            dialogReceiveBoxResult.dismiss();
                            dialogReceiveBoxResult = null;
                        }
                    }
                });
                dialogReceiveBoxResult.setContentView(dialogView);
                dialogReceiveBoxResult.showDialog(false);

            }

        }
    }

    /**
     * Cancels the timer and its task and clears both references. It is safe to call when nothing
     * is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before teardown, so the timer schedules no more ticks for this
        // screen's handler.
        stopTimer();
        super.onDestroy();
    }
}
