/*
 * Plays back a card battle report fetched from the server as a timed animation, with a running
 * text log. init reads the intent extras and picks which request to send. On success, setPKData
 * loads the starting blood totals and cards and posts MSG_LEFT_TEMP_HAN_HUA. That message starts a
 * chain of handler messages: the two cards' opening lines, then MSG_NEXT_ROUND, which plays one
 * attack at a time using the shared indices currentRound and currentAttack. Each attack starts a
 * weapon animation, and the end of that animation posts MSG_NEXT_ROUND again, so the animation
 * listeners are what keep the battle moving. When every round has played, a result dialog chosen
 * by pkType and the report's winner closes the screen.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.PKListAdapter;
import com.caldario.xixin.modules.cardgame.widget.PKProgressBar;
import com.caldario.xixin.modules.study.widget.StrokeTextView;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardSkill;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.modules.relation.bean.PkAttack;
import com.caldario.xixinbase.modules.relation.bean.PkRounds;
import com.caldario.xixinbase.modules.relation.bean.ZhanBao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PKActivity extends BaseActivity {

    /**
     * Left side attacks: obj may carry the attacker's skill name, arg1 is the damage, and arg2
     * equal to 100 marks a critical hit.
     */
    private static final int MSG_LEFT = 0;

    /**
     * Right side attacks, with the same obj, arg1 and arg2 meaning as MSG_LEFT.
     */
    private static final int MSG_RIGHT = 1;


    /**
     * Applies arg1 damage to the left side's blood bar and total; arg2 equal to 100 adds the
     * critical label to the floating number.
     */
    private static final int MSG_LEFT_DAMAGE = 2;

    /**
     * Applies arg1 damage to the right side, with the same arg2 rule as MSG_LEFT_DAMAGE.
     */
    private static final int MSG_RIGHT_DAMAGE = 3;

    /**
     * Plays the next attack, moves to the next round, or shows the result dialog once all rounds
     * are done.
     */
    private static final int MSG_NEXT_ROUND = 4;

    /**
     * Shows the defensive skill name held in obj on the left banner; posted 200 ms after a
     * right-side attack.
     */
    private static final int MSG_LEFT_TEMP_JN_FY = 5;

    /**
     * Shows the defensive skill name held in obj on the right banner; posted 200 ms after a
     * left-side attack.
     */
    private static final int MSG_RIGHT_TEMP_JN_FY = 6;

    /**
     * First step of the opening talk: shows the left card's line, then hands over to
     * MSG_RIGHT_TEMP_HAN_HUA.
     */
    private static final int MSG_LEFT_TEMP_HAN_HUA = 7;

    /**
     * Second step of the opening talk: hides the left line, shows the right card's line, then
     * posts MSG_NEXT_ROUND to start the rounds.
     */
    private static final int MSG_RIGHT_TEMP_HAN_HUA = 8;

    /**
     * 左侧发言隐藏
     */
    private static final int MSG_LEFT_TEMP_HAN_HUA_HIDE = 9;

    /**
     * 右侧发言隐藏
     */
    private static final int MSG_RIGHT_TEMP_HAN_HUA_HIDE = 10;

    private SimpleDraweeView ivMyCard;

    private ImageView ivMyCardLevel;

    private SimpleDraweeView ivOtherCard;


    private ImageView ivOtherCardLevel;


    private ImageView ivGoBack;

    private TextView tvTilteText;

    private ImageView ivMyWeapons;

    private ImageView ivOtherWeapons;


    private ImageView ivPkReferee;

    /**
     * Floating damage number over the left card, animated by showAddAnima.
     */
    private StrokeTextView tvMyDamage;

    private StrokeTextView tvOtherDamage;

    /**
     * Left side's remaining total blood across all its cards, shown as a number.
     */
    private StrokeTextView tvMyZl;

    private StrokeTextView tvOtherZl;

    /**
     * Banner that names the skill a left card uses; hidden again when operatingAnimJn ends.
     */
    private StrokeTextView tvMyDamageText;

    private StrokeTextView tvOtherDamageText;

    /**
     * Value of the current left card: battle discuss value plus relation value plus student value,
     * computed in setMyCardInfo.
     */
    private StrokeTextView tvMyZlCard;

    private StrokeTextView tvOtherZlCard;

    /**
     * Blood bar of the current left card only; it is reset to that card's full blood whenever the
     * left card changes.
     */
    private PKProgressBar progressMy;

    private PKProgressBar progressOther;

    /**
     * Speech bubble for the current left card's dialog line.
     */
    private TextView tvMyTalk;

    private TextView tvOtherTalk;


    /**
     * Left weapon swing; its end posts MSG_NEXT_ROUND, which paces every left attack.
     */
    private Animation operatingAnimLeft;

    /**
     * Lunge applied together to the left card image, value text and level icon.
     */
    private Animation operatingAnimLeftBg;

    /**
     * Right weapon swing; its end posts MSG_NEXT_ROUND, which paces every right attack.
     */
    private Animation operatingAnimRight;

    private Animation operatingAnimRightBg;

    /**
     * Skill-banner animation shared by both sides; its end hides both banners.
     */
    private Animation operatingAnimJn;

    /**
     * Damage-number animation shared by both sides; showAddAnima replaces its listener on each
     * call.
     */
    private Animation operatingAnimSh;

    /**
     * Battle log list; createMsg inserts new entries at the top.
     */
    private ListView pkListview;


    /**
     * Created in loadData over listData; createMsg depends on it already existing.
     */
    private PKListAdapter pkAdapter;

    /**
     * 对手ID
     */
    private int defenderId;

    /**
     * pk类型,0:普通PK 1:大恶魔 2:占领星球
     */
    private int pkType;

    /**
     * Target id sent with the request when pkType is 2.
     */
    private String chongWuId;

    /**
     * 讨论圈名称
     */
    private String discussName;

    /**
     * Read by showSuccessDialog: false shows one trophy, true shows none.
     */
    private boolean isLowlevel;

    /**
     * 当前轮数索引
     */
    private int currentRound = 0;

    /**
     * 当前攻击动画轮数索引
     */
    private int currentAttack = 0;

    /**
     * 竞技场实体类
     */
    private Arena mArena;

    /**
     * 战报对象
     */
    private ZhanBao mZhanBao;


    /**
     * 左侧卡在，战报数组位置
     */
    private int myCardPosition;

    /**
     * 右侧卡在，战报数组位置
     */
    private int otherCardPosition;


    /**
     * PK轮数数组
     */
    private List<PkRounds> mRounds;

    /**
     * 左侧总血量
     */
    private int myZl;

    /**
     * 右侧总血量
     */
    private int otherZl;

    /**
     * pk详情数据集合
     */
    private List<List<String>> listData = new ArrayList<>();


    @Override
    protected int setView() {
        return R.layout.activity_pk_dream_arena;
    }

    @Override
    protected void findViews() {
        // Binds every view used by the handler and the card setup methods; they must be bound
        // before any battle message arrives.
        ivMyCard = (SimpleDraweeView) findViewById(R.id.iv_my_card);
        ivOtherCard = (SimpleDraweeView) findViewById(R.id.iv_other_card);
        ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        tvTilteText = (TextView) findViewById(R.id.tv_tilte_text);
        ivMyWeapons = (ImageView) findViewById(R.id.iv_my_weapons);
        ivPkReferee = (ImageView) findViewById(R.id.iv_pk_referee);
        ivOtherWeapons = (ImageView) findViewById(R.id.iv_other_weapons);
        ivMyCardLevel = (ImageView) findViewById(R.id.iv_my_card_level);
        ivOtherCardLevel = (ImageView) findViewById(R.id.iv_other_card_level);
        tvMyDamage = (StrokeTextView) findViewById(R.id.tv_my_damage);
        tvOtherDamage = (StrokeTextView) findViewById(R.id.tv_other_damage);
        tvMyZl = (StrokeTextView) findViewById(R.id.tv_my_zl);
        tvOtherZl = (StrokeTextView) findViewById(R.id.tv_other_zl);
        tvMyDamageText = (StrokeTextView) findViewById(R.id.tv_my_damage_text);
        tvOtherDamageText = (StrokeTextView) findViewById(R.id.tv_other_damage_text);
        tvMyZlCard = (StrokeTextView) findViewById(R.id.tv_my_zl_card);
        tvOtherZlCard = (StrokeTextView) findViewById(R.id.tv_other_zl_card);
        progressMy = (PKProgressBar) findViewById(R.id.progress_my);
        progressOther = (PKProgressBar) findViewById(R.id.progress_other);
        tvMyTalk = (TextView) findViewById(R.id.tv_my_talk);
        tvOtherTalk = (TextView) findViewById(R.id.tv_other_talk);
        pkListview = (ListView) findViewById(R.id.pk_listview);
    }

    @Override
    protected void init() {
        // All battle parameters come from the launching intent; a missing int extra defaults to 0.
        if (getIntent() != null) {
            mArena = (Arena) getIntent().getSerializableExtra("intent_flag_arena_data");
            defenderId = getIntent().getIntExtra("INTENT_FLAG_ID", 0);
            pkType = getIntent().getIntExtra("intent_flag_card_pk_type", 0);
            chongWuId = getIntent().getStringExtra("intent_flag_chong_wu_id");
            discussName = getIntent().getStringExtra("intent_flag_discuss_id");
            // A positive defenderId wins over pkType. pkType 1 sends -1 as the user id, and pkType
            // 2 sends chongWuId. Any other case makes no request and returns before the setup
            // below, so no battle plays.
            if (defenderId > 0) {
                cardStartPk(defenderId);
            } else {
                if (pkType == 1) {
                    cardStartPk(-1);
                } else if (pkType == 2) {
                    cardStartPk(chongWuId);
                } else {
                    return;
                }
            }
        }
        // From here the screen is set up while the request is pending; the battle only starts from
        // the request's success callback.
        hideTitleBar();
        tvTilteText.setText("战斗");
        tvMyZl.setStrokeColor("#338501");
        tvOtherZl.setStrokeColor("#d64202");
        tvMyDamage.setStrokeColor("#c00252");
        tvOtherDamage.setStrokeColor("#c00252");
        tvMyDamageText.setStrokeColor("#d64765");
        tvOtherDamageText.setStrokeColor("#d64765");
        // The six animations are loaded once and reused for every attack; both sides share
        // operatingAnimJn and operatingAnimSh.
        operatingAnimLeft = AnimationUtils.loadAnimation(PKActivity.this, R.anim.dream_arena_pk_anim_left);
        operatingAnimLeftBg = AnimationUtils.loadAnimation(PKActivity.this, R.anim.dream_arena_pk_anim_left_bg);
        operatingAnimRight = AnimationUtils.loadAnimation(PKActivity.this, R.anim.dream_arena_pk_anim_right);
        operatingAnimRightBg = AnimationUtils.loadAnimation(PKActivity.this, R.anim.dream_arena_pk_anim_right_bg);
        operatingAnimJn = AnimationUtils.loadAnimation(PKActivity.this, R.anim.dream_arena_pk_anim_jn);
        operatingAnimSh = AnimationUtils.loadAnimation(PKActivity.this, R.anim.dream_arena_pk_anim_sh);
        // One listener serves both banners, so whichever side started the animation, both banners
        // are hidden when it ends.
        operatingAnimJn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvMyDamageText.setVisibility(View.GONE);
                tvOtherDamageText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Hiding the right weapon and posting MSG_NEXT_ROUND 100 ms after the swing keeps attacks
        // from overlapping; without this post the battle would stop after a right attack.
        operatingAnimRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(MSG_NEXT_ROUND, 100);
                ivOtherWeapons.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Same as the right listener: the end of the left swing drives the next step of the
        // battle.
        operatingAnimLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivMyWeapons.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_NEXT_ROUND, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void initEvent() {
        // Both card images share the listener too, but its switch only acts on the back button.
        ivGoBack.setOnClickListener(clickListener);
        ivMyCard.setOnClickListener(clickListener);
        ivOtherCard.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // The adapter shares listData, so createMsg only has to insert into the list and notify.
        pkAdapter = new PKListAdapter(PKActivity.this, listData);
        pkListview.setAdapter(pkAdapter);
    }

    @Override
    public void recycleResource() {
    }


    /**
     * Every battle step runs as a message on this handler, so the indices, totals and views change
     * one message at a time. Delays are measured from when each message is posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // startLeft schedules the right side's damage; the banner is shown only when a
                // skill name came along.
                case MSG_LEFT://我出招
                    startLeft(msg);
                    if (null != msg.obj) {
                        String name = (String) msg.obj;
                        if (!StringUtils.isEmpty(name)) {
                            tvMyDamageText.setVisibility(View.VISIBLE);
                            tvMyDamageText.setText("发动技能“" + name + "”");
                            tvMyDamageText.startAnimation(operatingAnimJn);
                        }
                    }

                    break;
                case MSG_RIGHT://对手出招
                    startRight(msg);
                    if (null != msg.obj) {
                        String name = (String) msg.obj;
                        if (!StringUtils.isEmpty(name)) {
                            tvOtherDamageText.setVisibility(View.VISIBLE);
                            tvOtherDamageText.setText("发动技能“" + name + "”");
                            tvOtherDamageText.startAnimation(operatingAnimJn);
                        }
                    }
                    break;

                case MSG_LEFT_DAMAGE://我方伤害
                    // Total blood drops by no more than the current card's bar holds. Example: the
                    // bar is at 30, the hit is 50 and myZl is 200, so myZl becomes 170 while the
                    // bar is set to 30 - 50 = -20.
                    int damageNumLeft = msg.arg1;
                    if (damageNumLeft > progressMy.getCurrentProgress()) {//防止总血量已经小于临时血量
                        myZl = myZl - progressMy.getCurrentProgress();
                    } else {
                        myZl = myZl - damageNumLeft;
                    }
                    progressMy.setCurrentProgress(progressMy.getCurrentProgress() - damageNumLeft);
                    // arg2 is 100 only when the attack's getBj() was positive in MSG_NEXT_ROUND.
                    if (msg.arg2 == 100) {
                        showAddAnima(tvMyDamage, damageNumLeft, "暴击");
                    } else {
                        showAddAnima(tvMyDamage, damageNumLeft, "");
                    }
                    tvMyZl.setText(myZl + "");
                    break;
                case MSG_RIGHT_DAMAGE://对方伤害
                    // Same clamp as the left side: otherZl drops by at most the right bar's
                    // current progress.
                    int damageNumRight = msg.arg1;
                    if (damageNumRight > progressOther.getCurrentProgress()) {//防止总血量已经小于临时血量
                        otherZl = otherZl - progressOther.getCurrentProgress();
                    } else {
                        otherZl = otherZl - damageNumRight;
                    }
                    progressOther.setCurrentProgress(progressOther.getCurrentProgress() - damageNumRight);
                    if (msg.arg2 == 100) {
                        showAddAnima(tvOtherDamage, damageNumRight, "暴击");
                    } else {
                        showAddAnima(tvOtherDamage, damageNumRight, "");
                    }
                    tvOtherZl.setText(otherZl + "");
                    break;
                case MSG_NEXT_ROUND://下一轮回合
                    // A report with no rounds ends at once on the winner alone, where winner 0
                    // means the left side won; unlike the end-of-rounds path, pkType is ignored
                    // here.
                    if (null == mRounds || mRounds.size() == 0) {
                        int winner = mZhanBao.getWinner();
                        if (winner == 0) {
                            showSuccessDialog();
                        } else {
                            showFailedDialog();
                        }
                        return;
                    }
                    // currentRound indexes mRounds and currentAttack indexes that round's attacks;
                    // both only ever move forward.
                    PkRounds currentRounds = mRounds.get(currentRound);
                    // Every attack of this round has played, so reset the attack index and step to
                    // the next round.
                    if (currentAttack >= currentRounds.getAttacks().size()) {
                        currentAttack = 0;
                        currentRound++;
                        // Example: with 3 rounds, finishing the last attack of round index 2 makes
                        // currentRound 3, which ends the battle.
                        if (currentRound >= mRounds.size()) {//round 执行完毕
                            int winner = mZhanBao.getWinner();
                            // pkType 0 shows success or failure by winner. pkType 1 always shows
                            // the devil dialog with type 0. pkType 2 maps winner 0 to type 1 and
                            // anything else to type 2. Any other pkType ends with no dialog.
                            if (pkType == 0) {
                                if (winner == 0) {//胜利
                                    showSuccessDialog();
                                } else {
                                    showFailedDialog();
                                }
                                return;
                            } else if (pkType == 1) {
                                showPKDevilDialog(0);
                                return;
                            } else if (pkType == 2) {
                                showPKDevilDialog(winner == 0 ? 1 : 2);
                                return;
                            }
                            return;
                        }

                        // A new card position on either side means that side switched cards. Its
                        // view and bar are refreshed, and its dialog line is shown for 2 s.
                        currentRounds = mRounds.get(currentRound);
                        //我方换牌
                        if (currentRounds != null && currentRounds.getMyCardPos() != myCardPosition) {
                            myCardPosition = currentRounds.getMyCardPos();
                            setMyCardInfo();
                            if (!StringUtils.isEmpty(mZhanBao.getCards0().get(myCardPosition).getDialog())) {
                                tvMyTalk.setVisibility(View.VISIBLE);
                                tvMyTalk.setText(mZhanBao.getCards0().get(myCardPosition).getDialog());
                                handler.sendEmptyMessageDelayed(MSG_LEFT_TEMP_HAN_HUA_HIDE, 2000);
                            }
                        }
                        //对方换牌
                        if (currentRounds != null && currentRounds.getDefenderCardPos() != otherCardPosition) {
                            otherCardPosition = currentRounds.getDefenderCardPos();
                            setOtherCardInfo();
                            if (!StringUtils.isEmpty(mZhanBao.getCards1().get(otherCardPosition).getDialog())) {
                                tvOtherTalk.setVisibility(View.VISIBLE);
                                tvOtherTalk.setText(mZhanBao.getCards1().get(otherCardPosition).getDialog());
                                handler.sendEmptyMessageDelayed(MSG_RIGHT_TEMP_HAN_HUA_HIDE, 2000);
                            }
                        }

                        // Re-posting instead of falling through lets the new round's first attack
                        // be handled by the normal path. A round with no attacks just advances
                        // again.
                        handler.sendEmptyMessageDelayed(MSG_NEXT_ROUND, 0);
                        return;
                    }
                    List<PkAttack> attacks = currentRounds.getAttacks();//当前攻击轮数
                    // from 0 is a left attack; any other value is treated as a right attack.
                    int from = attacks.get(currentAttack).getFrom();
                    if (from == 0) {//0为左侧进攻
                        Message msgA = Message.obtain();
                        msgA.what = MSG_LEFT;
                        //自己创建消息文字
                        if (null != attacks.get(currentAttack).getAttackerSkills() && attacks.get(currentAttack).getAttackerSkills().size() > 0) {
                            int attacked = attacks.get(currentAttack).getAttackerSkills().get(0);
                            String jnName = mZhanBao.getCards0().get(currentRounds.getMyCardPos()).getSkills().get(attacked).getName();
                            msgA.obj = jnName;//技能名称
                            // isMy true makes createMsg word the entry from the left side's point
                            // of view.
                            createMsg(attacks.get(currentAttack), mZhanBao.getCards0().get(currentRounds.getMyCardPos()).getSkills().get(attacked), mZhanBao.getCards0().get(myCardPosition).getName(), mZhanBao.getCards1().get(otherCardPosition).getName(), true);
                        }
                        // getBeat is the damage; it travels in arg1 through startLeft into
                        // MSG_RIGHT_DAMAGE.
                        msgA.arg1 = attacks.get(currentAttack).getBeat();//进攻造成的伤害
                        if (attacks.get(currentAttack).getBj() > 0) {//暴击
                            msgA.arg2 = 100;
                        }
                        // Timing of one attack: the swing starts at 100 ms, the defender's skill
                        // banner at 200 ms, and the damage 500 ms after the swing starts.
                        handler.sendMessageDelayed(msgA, 100);
                        //对方防御技能
                        if (null != attacks.get(currentAttack).getAttackedSkills() && attacks.get(currentAttack).getAttackedSkills().size() > 0) {
                            int attacked = attacks.get(currentAttack).getAttackedSkills().get(0);
                            String jnName = mZhanBao.getCards1().get(currentRounds.getDefenderCardPos()).getSkills().get(attacked).getName();
                            Message tempMsg = Message.obtain();
                            tempMsg.obj = jnName;
                            tempMsg.what = MSG_RIGHT_TEMP_JN_FY;
                            handler.sendMessageDelayed(tempMsg, 200);
                            createMsg(attacks.get(currentAttack), mZhanBao.getCards1().get(currentRounds.getDefenderCardPos()).getSkills().get(attacked), mZhanBao.getCards1().get(otherCardPosition).getName(), mZhanBao.getCards0().get(myCardPosition).getName(), false);
                        }
                    } else {//右侧进攻
                        Message msgA = Message.obtain();
                        msgA.what = MSG_RIGHT;
                        //对方进攻技能
                        if (null != attacks.get(currentAttack).getAttackerSkills() && attacks.get(currentAttack).getAttackerSkills().size() > 0) {
                            int attacked = attacks.get(currentAttack).getAttackerSkills().get(0);
                            String jnName = mZhanBao.getCards1().get(currentRounds.getDefenderCardPos()).getSkills().get(attacked).getName();
                            msgA.obj = jnName;
                            createMsg(attacks.get(currentAttack), mZhanBao.getCards1().get(currentRounds.getDefenderCardPos()).getSkills().get(attacked), mZhanBao.getCards1().get(otherCardPosition).getName(), mZhanBao.getCards0().get(myCardPosition).getName(), false);
                        }
                        msgA.arg1 = attacks.get(currentAttack).getBeat();
                        if (attacks.get(currentAttack).getBj() > 0) {//暴击
                            msgA.arg2 = 100;
                        }
                        handler.sendMessageDelayed(msgA, 100);

                        //我方防御技能
                        if (null != attacks.get(currentAttack).getAttackedSkills() && attacks.get(currentAttack).getAttackedSkills().size() > 0) {
                            int attacked = attacks.get(currentAttack).getAttackedSkills().get(0);
                            String jnName = mZhanBao.getCards0().get(currentRounds.getMyCardPos()).getSkills().get(attacked).getName();
                            Message tempMsg = Message.obtain();
                            tempMsg.obj = jnName;
                            tempMsg.what = MSG_LEFT_TEMP_JN_FY;
                            handler.sendMessageDelayed(tempMsg, 200);
                            createMsg(attacks.get(currentAttack), mZhanBao.getCards0().get(currentRounds.getMyCardPos()).getSkills().get(attacked), mZhanBao.getCards0().get(myCardPosition).getName(), mZhanBao.getCards1().get(otherCardPosition).getName(), true);
                        }
                    }
                    // Incremented after scheduling; the next MSG_NEXT_ROUND comes from the end of
                    // the weapon animation, not from here.
                    currentAttack++;
                    break;

                case MSG_LEFT_TEMP_JN_FY:
                    if (null != msg.obj) {
                        String name = (String) msg.obj;
                        if (!StringUtils.isEmpty(name)) {
                            tvMyDamageText.setVisibility(View.VISIBLE);
                            tvMyDamageText.setText("发动技能“" + name + "”");
                            tvMyDamageText.startAnimation(operatingAnimJn);
                        }
                    }
                    break;
                case MSG_RIGHT_TEMP_JN_FY:
                    if (null != msg.obj) {
                        String name = (String) msg.obj;
                        if (!StringUtils.isEmpty(name)) {
                            tvOtherDamageText.setVisibility(View.VISIBLE);
                            tvOtherDamageText.setText("发动技能“" + name + "”");
                            tvOtherDamageText.startAnimation(operatingAnimJn);
                        }
                    }
                    break;
                // The left line is shown for 2 s before the right step runs; with no line, or a
                // position outside cards0, the right step runs at once.
                case MSG_LEFT_TEMP_HAN_HUA:
                    if (null != mZhanBao.getCards0() && mZhanBao.getCards0().size() > myCardPosition && !StringUtils.isEmpty(mZhanBao.getCards0().get(myCardPosition).getDialog())) {
                        tvMyTalk.setVisibility(View.VISIBLE);
                        tvMyTalk.setText(mZhanBao.getCards0().get(myCardPosition).getDialog());
                        handler.sendEmptyMessageDelayed(MSG_RIGHT_TEMP_HAN_HUA, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_RIGHT_TEMP_HAN_HUA, 0);
                    }

                    break;
                case MSG_RIGHT_TEMP_HAN_HUA:
                    // Hides the left line whether or not it was shown, before the right card
                    // speaks.
                    tvMyTalk.setVisibility(View.GONE);
                    // When the right card has a line, the rounds start and the line is hidden
                    // together after 2 s. Otherwise the rounds start at once.
                    if (null != mZhanBao.getCards1() && mZhanBao.getCards1().size() > otherCardPosition && !StringUtils.isEmpty(mZhanBao.getCards1().get(otherCardPosition).getDialog())) {
                        tvOtherTalk.setVisibility(View.VISIBLE);
                        tvOtherTalk.setText(mZhanBao.getCards1().get(otherCardPosition).getDialog());
                        handler.sendEmptyMessageDelayed(MSG_NEXT_ROUND, 2000);
                        handler.sendEmptyMessageDelayed(MSG_RIGHT_TEMP_HAN_HUA_HIDE, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_NEXT_ROUND, 0);
                    }
                    break;
                case MSG_RIGHT_TEMP_HAN_HUA_HIDE://右侧发言隐藏
                    tvOtherTalk.setVisibility(View.GONE);
                    break;
                case MSG_LEFT_TEMP_HAN_HUA_HIDE://左侧发言 隐藏
                    tvMyTalk.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 开始左侧进攻
     */
    private void startLeft(Message msg) {
        // Turns a left attack into a MSG_RIGHT_DAMAGE 500 ms later, carrying the damage and the
        // critical flag over.
        int damageNum = msg.arg1;
        Message message = Message.obtain();
        message.what = MSG_RIGHT_DAMAGE;
        message.arg1 = damageNum;
        if (msg.arg2 == 100) {
            message.arg2 = 100;
        }
        handler.sendMessageDelayed(message, 500);
        // Hides the right weapon in case its last swing left it showing, then animates the left
        // card group and weapon.
        ivOtherWeapons.setVisibility(View.GONE);
        ivMyCard.startAnimation(operatingAnimLeftBg);
        tvMyZlCard.startAnimation(operatingAnimLeftBg);
        ivMyCardLevel.startAnimation(operatingAnimLeftBg);
        ivMyWeapons.startAnimation(operatingAnimLeft);
        ivMyWeapons.setVisibility(View.VISIBLE);
    }

    /**
     * 开始  右侧 进攻
     */
    private void startRight(Message msg) {
        // Mirror of startLeft: hides the left weapon and schedules MSG_LEFT_DAMAGE 500 ms later.
        int damageNum = msg.arg1;
        ivMyWeapons.setVisibility(View.GONE);
        Message message = Message.obtain();
        message.what = MSG_LEFT_DAMAGE;
        message.arg1 = damageNum;
        if (msg.arg2 == 100) {
            message.arg2 = 100;
        }
        handler.sendMessageDelayed(message, 500);
        ivOtherCard.startAnimation(operatingAnimRightBg);
        tvOtherZlCard.startAnimation(operatingAnimRightBg);
        ivOtherCardLevel.startAnimation(operatingAnimRightBg);
        ivOtherWeapons.startAnimation(operatingAnimRight);
        ivOtherWeapons.setVisibility(View.VISIBLE);
    }

    /**
     * 创建pk详情
     */
    private void createMsg(PkAttack pkattack, CardSkill skill, String fromName, String toName, boolean isMy) {
        // Builds one log entry as fragments for the adapter: actor, verb, skill name, direction,
        // target, label, amount and closing phrase. The skill type is the first of bj, fy, xy that
        // is positive; if none is, the entry holds only the actor, skill name and target.
        List<String> strList = new ArrayList<>();
        strList.add(fromName);
        if (skill.getBj() > 0) {
            strList.add("大手一挥发动");
        } else if (skill.getFy() > 0) {
            strList.add("华丽转身使用");
        } else if (skill.getXy() > 0) {
            strList.add("邪魅一笑发动");
        }
        strList.add(skill.getName());
        if (isMy) {
            if (skill.getBj() > 0) {
                strList.add("给对方");
            } else if (skill.getFy() > 0) {
                strList.add("抵挡对方");
            } else if (skill.getXy() > 0) {
                strList.add("抢夺对方");
            }
        } else {
            if (skill.getBj() > 0) {
                strList.add("给我方");
            } else if (skill.getFy() > 0) {
                strList.add("抵挡我方");
            } else if (skill.getXy() > 0) {
                strList.add("抢夺我方");
            }
        }
        strList.add(toName);

        // The amounts come from the attack, not the skill. Example: a bj skill with
        // pkattack.getBj() of 35 gives A, 大手一挥发动, the skill name, 给对方, B, 暴击伤害, "-35," and 让对手颤抖.
        if (skill.getBj() > 0) {
            strList.add("暴击伤害");
            strList.add("-" + pkattack.getBj() + ",");
            strList.add("让对手颤抖");
        } else if (skill.getFy() > 0) {

            strList.add("伤害");
            strList.add("-" + pkattack.getFy() + ",");
            strList.add("干得漂亮");
        } else if (skill.getXy() > 0) {

            strList.add("金币");
            strList.add("+" + pkattack.getGold() + ",");
            strList.add("哈哈哈");
        }
        // Inserting at index 0 keeps the newest entry at the top of the list.
        listData.add(0, strList);
        pkAdapter.notifyDataSetChanged();
    }

    /**
     * 设置初始化数据
     */
    private void setPKData() {
        // bloods[0] is the left total and bloods[1] the right; with fewer than two entries both
        // totals keep their current values.
        if (null != mZhanBao.getBloods() && mZhanBao.getBloods().size() > 1) {
            myZl = mZhanBao.getBloods().get(0);//总血量
            otherZl = mZhanBao.getBloods().get(1);
        }

        tvMyZl.setText(myZl + "");
        tvOtherZl.setText(otherZl + "");
        // With null or empty rounds both card positions stay at their current values, and
        // MSG_NEXT_ROUND later ends on the winner alone.
        mRounds = mZhanBao.getRounds();//pk轮数
        //左侧卡牌在战报对象数组中的位置
        if (null != mRounds && mRounds.size() > 0) {
            myCardPosition = mRounds.get(currentRound).getMyCardPos();
            otherCardPosition = mRounds.get(currentRound).getDefenderCardPos();
        }
        setMyCardInfo();
        setOtherCardInfo();
        // Everything after the request starts here: the opening talk, then the rounds.
        handler.sendEmptyMessageDelayed(MSG_LEFT_TEMP_HAN_HUA, 0);
        // golds[0] is sent as a gold update, and poses[0] is posted as the new ranking only when
        // golds are present too.
        if (null != mZhanBao && null != mZhanBao.getGolds() && mZhanBao.getGolds().size() > 0) {
            CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(mZhanBao.getGolds().get(0));
            if (null != mZhanBao.getPoses() && mZhanBao.getPoses().size() > 0) {
                CardGameEventFactory.UpdateMyRanking updateMyRanking = new CardGameEventFactory.UpdateMyRanking();
                updateMyRanking.setPosition(mZhanBao.getPoses().get(0));
                EventBus.getDefault().post(updateMyRanking);
            }
        }

        // A devil battle always posts a devil ranking refresh, whatever the result.
        if (pkType == 1) {
            CardGameEventFactory.UpdateBigDevilRanking updateBigDevilRanking = new CardGameEventFactory.UpdateBigDevilRanking();
            EventBus.getDefault().post(updateBigDevilRanking);
        }
    }

    /**
     * 设置我方卡牌信息
     */
    private void setMyCardInfo() {
        // A position past the end of cards0 leaves the left card views as they were.
        if (null != mZhanBao.getCards0() && mZhanBao.getCards0().size() > myCardPosition) {
            // Example: discuss value 10, relation value 20 and student value 5 give 35 as the card
            // value shown.
            int myCardValue=0;
            if (mZhanBao.getCards0().get(myCardPosition).getBattle() != null) {
                // The bar is reset to the card's full blood; without battle data it keeps the
                // previous card's values.
                progressMy.setMaxProgress(mZhanBao.getCards0().get(myCardPosition).getBattle().getBlood());
                progressMy.setCurrentProgress(mZhanBao.getCards0().get(myCardPosition).getBattle().getBlood());
                myCardValue += mZhanBao.getCards0().get(myCardPosition).getBattle().getDiscussValue();
                myCardValue += mZhanBao.getCards0().get(myCardPosition).getBattle().getRelationValue();
            }
            IVUtils.setImageURI(ivMyCard, mZhanBao.getCards0().get(myCardPosition).getPic());
            if (null != mZhanBao.getCards0().get(myCardPosition).getCardStudent()){
                // Frame overlay, value stroke color and star icon all follow the card's student
                // level.
                IVUtils.setOverlay(ivMyCard, getResources().getDrawable(TopicUtils.getCardFrameResource(mZhanBao.getCards0().get(myCardPosition).getCardStudent().getLevel())));
                myCardValue += mZhanBao.getCards0().get(myCardPosition).getCardStudent().getValue();
                int myCardLevel = mZhanBao.getCards0().get(myCardPosition).getCardStudent().getLevel();
                String myCardColor = TopicUtils.getCardStrokeColor(myCardLevel);
                tvMyZlCard.setStrokeColor(myCardColor);
                ivMyCardLevel.setImageResource(TopicUtils.getStartResource(myCardLevel));
            }
            tvMyZlCard.setText(myCardValue + "");
        }
    }

    /**
     * 设置对方卡牌信息
     */
    private void setOtherCardInfo() {
        // Mirror of setMyCardInfo for the right card, reading cards1 at otherCardPosition.
        if (null != mZhanBao.getCards1() && mZhanBao.getCards1().size() > otherCardPosition) {
            int  otherCardValue=0;
            if (mZhanBao.getCards1().get(otherCardPosition).getBattle() != null) {
                progressOther.setCurrentProgress(mZhanBao.getCards1().get(otherCardPosition).getBattle().getBlood());
                progressOther.setMaxProgress(mZhanBao.getCards1().get(otherCardPosition).getBattle().getBlood());
                otherCardValue+=mZhanBao.getCards1().get(otherCardPosition).getBattle().getDiscussValue();
                otherCardValue+=mZhanBao.getCards1().get(otherCardPosition).getBattle().getRelationValue();

            }
            IVUtils.setImageURI(ivOtherCard, mZhanBao.getCards1().get(otherCardPosition).getPic());
            if (null != mZhanBao.getCards1().get(otherCardPosition).getCardStudent()){
                IVUtils.setOverlay(ivOtherCard, getResources().getDrawable(TopicUtils.getCardFrameResource(mZhanBao.getCards1().get(otherCardPosition).getCardStudent().getLevel())));
                otherCardValue += mZhanBao.getCards1().get(otherCardPosition).getCardStudent().getValue();
                int otherCardLevel = mZhanBao.getCards1().get(otherCardPosition).getCardStudent().getLevel();
                String otherCardColor = TopicUtils.getCardStrokeColor(otherCardLevel);
                tvOtherZlCard.setStrokeColor(otherCardColor);
                ivOtherCardLevel.setImageResource(TopicUtils.getStartResource(otherCardLevel));
            }
            tvOtherZlCard.setText(otherCardValue + "");
        }
    }

    /**
     * 显示伤害数值动画
     */
    public void showAddAnima(final TextView textView, int num, String name) {
        // Example: num 45 with name 暴击 shows "-45暴击"; an empty name shows just "-45".
        textView.setVisibility(View.VISIBLE);
        textView.setText("-" + num + name);
        textView.startAnimation(operatingAnimSh);
        // operatingAnimSh is shared by both sides, so this call's listener replaces the previous
        // one. When it ends the view becomes INVISIBLE, which keeps its layout space.
        operatingAnimSh.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    //===============================================发送网络请求===============================================


    private void cardStartPk(int userId) {
        // Success stores the report and starts playback through setPKData; failure shows the error
        // data and closes the screen.
        CardGameRequestUtil.cardStartPk(userId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mZhanBao = (ZhanBao) data;
                setPKData();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("获取PK信息失败：" + data);
                finish();
            }
        });
    }
    /**
     * Same flow as the int overload, but identifies the target by the id string used for pkType 2.
     */
    private void cardStartPk(String cwId){
        CardGameRequestUtil.cardStartPk(cwId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mZhanBao = (ZhanBao) data;
                setPKData();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError("获取PK信息失败：" + data);
                finish();
            }
        });
    }

    //===============================================事件点击===============================================
    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            // Only the back button acts; the two card images fall through the switch.
            switch (v.getId()) {
                case R.id.iv_go_back://回退键
                    finish();
                    break;
            }
        }
    };

    //===============================================对话框===============================================

    /**
     * 成功对话框
     */
    public void showSuccessDialog() {
        // Not shown once the activity is marked destroyed, since the battle messages can still
        // arrive after the screen is gone.
        if (!isDestroy) {
            final CWPopDialog dialog = new CWPopDialog(this,false,"#44000000");
            View headView = LayoutInflater.from(this).inflate(R.layout.dialog_pk_success, null, false);
            TextView tvGoBack = (TextView) headView.findViewById(R.id.tv_go_back);
            //排名
            TextView tvRankingNum = (TextView) headView.findViewById(R.id.tv_ranking_num);
            //金币
            TextView tvJinBinNum = (TextView) headView.findViewById(R.id.tv_jin_bin_num);

            TextView tvJiangBei_num = (TextView) headView.findViewById(R.id.tv_jiang_bei_num);
            if (!isLowlevel) {
                tvJiangBei_num.setText("获得奖杯X1");
            } else {
                tvJiangBei_num.setText("获得奖杯X0");
            }
            // golds[0] is the reward; with no golds the text reads 0 gold.
            if (null != mZhanBao.getGolds() && mZhanBao.getGolds().size() > 0) {
                tvJinBinNum.setText("获得" + mZhanBao.getGolds().get(0) + "" + "金币");
            } else {
                tvJinBinNum.setText("0 金币");
            }

            // The rise is old rank minus new rank. Example: old 12, new 8 gives 排名8↑4, and the
            // span colors the text from the arrow to the end.
            if (null != mZhanBao.getPoses() && mZhanBao.getPoses().size() > 0 && null != mZhanBao.getOldPoses() && mZhanBao.getOldPoses().size() > 0) {
                StringBuffer sb = new StringBuffer();
                sb.append("排名").append(mZhanBao.getPoses().get(0)).append("↑").append((mZhanBao.getOldPoses().get(0) - mZhanBao.getPoses().get(0)));
                SpannableString ss = new SpannableString(sb.toString());
                int startIndex = sb.toString().indexOf("↑");
                int endIndex = sb.toString().length();
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc900")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvRankingNum.setText(ss);
            } else {
                tvRankingNum.setText("暂无排名");
            }
            tvGoBack.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setContentView(headView);
            // Not cancelable, so the back button in the dialog is the only way out, and it also
            // closes the activity.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * 失败对话框
     */
    public void showFailedDialog() {
        if (!isDestroy) {
            final CWPopDialog dialog = new CWPopDialog(this,false,"#44000000");
            View headView = LayoutInflater.from(this).inflate(R.layout.dialog_pk_failed, null, false);
            dialog.setContentView(headView);
            dialog.setCancelable(false);
            TextView tvGoBack = (TextView) headView.findViewById(R.id.tv_go_back);
            TextView tvRankingNum = (TextView) headView.findViewById(R.id.tv_ranking_num);
            if (null != mZhanBao.getPoses() && mZhanBao.getPoses().size() > 0 && null != mZhanBao.getOldPoses() && mZhanBao.getOldPoses().size() > 0) {
                // The drop is new rank minus old rank. Example: old 8, new 12 gives 排名12↓4.
                tvRankingNum.setText("排名" + mZhanBao.getPoses().get(0) + "" + "↓" + (mZhanBao.getPoses().get(0) - mZhanBao.getOldPoses().get(0)));
            } else {
                tvRankingNum.setText("暂无排名");
            }
            tvGoBack.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * 大恶魔对话框
     *
     * @param type 0 大恶魔  1开疆  2失败
     */
    public void showPKDevilDialog(final int type) {
        // type 0 shows the total damage dealt to the devil, type 1 names the captured planet from
        // discussName, and type 2 leaves the text empty and shows only the failure background.
        if (!isDestroy) {
            final CWPopDialog dialog = new CWPopDialog(this,false,"#44000000");
            View headView = LayoutInflater.from(this).inflate(R.layout.dialog_pk_big_devilsuccess, null, false);
            TextView tvTxt = (TextView) headView.findViewById(R.id.tv_txt);
            TextView tvFinsh = (TextView) headView.findViewById(R.id.tv_finsh);
            RelativeLayout rlDialog = (RelativeLayout) headView.findViewById(R.id.rl_dialog);
            if (type == 0) {
                rlDialog.setBackgroundResource(R.mipmap.card_em_pop);
                tvTxt.setText("你挑战时间大恶魔" + "\n" + "输出了" + mZhanBao.getTotalHarm() + "点" + "伤害" + "\n" + "继续加油");
            } else if (type == 1) {
                rlDialog.setBackgroundResource(R.mipmap.card_jd_cg);
                tvTxt.setText("恭喜你"  + "\n" + "占领了" +  this.discussName  + "星球"  + "\n" + "可以开始经营管理了");
            } else if (type == 2) {
                rlDialog.setBackgroundResource(R.mipmap.card_jd_sb);
                tvTxt.setText("");
            }
            tvFinsh.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    dialog.dismiss();
                    // Only a failed planet attack returns RESULT_OK to the
                    // calling screen. Every other outcome closes without setting a result.
                    if (pkType == 2&&type==2) {
                        Intent intent=new Intent();
                        setResult(RESULT_OK,intent);
                    }
                    finish();
                }
            });
            dialog.setContentView(headView);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
