/*
 * Presents a gang battle result as a full screen. init reads the result, the gang, the remaining
 * play count and an admin flag from the intent. It then fills in the gang name, rank change,
 * experience, fight value gain and candy grabbed. Quit, replay and the back key each set RESULT_OK
 * and finish, and replay first opens the rival screen for the same gang.
 */
package com.caldario.xixin.modules.study.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.ui.BaseActivity;

/**
 * @Description: 对战结果弹出框
 */

public class BangPaiPkResultDialog extends BaseActivity{
    public static final String PK_RESULT_COUNT = "PK_RESULT_COUNT";

    private TextView mExperienceValue;
    private TextView mFightValue;
    private TextView mCandyValue;
    private TextView mNameTv;
    private Button mQuitTv;
    private Button mAgainTv;
    private BangPaiPkResult bangPaiPkResult;
    private BangPai bangPai;
    private int leftTime;
    private TextView mRankMsgTv;
    /**
     * Set from the intent's boolean extra; it only changes the replay total shown, 5 instead of 3.
     */
    private boolean isGangAdmin;

    @Override
    protected int setView() {
        return R.layout.dialog_gang_result_boxing;
    }

    @Override
    protected void findViews() {
        mExperienceValue = (TextView) findViewById(R.id.dialog_result_experience_value_tv);
        mFightValue = (TextView) findViewById(R.id.dialog_result_fight_value_tv);
        mCandyValue = (TextView) findViewById(R.id.dialog_result_candy_value_tv);
        mQuitTv = (Button) findViewById(R.id.dialog_dismiss);
        mAgainTv = (Button) findViewById(R.id.dialog_again);
        mNameTv = (TextView) findViewById(R.id.dialog_gang_name);
        mRankMsgTv = (TextView) findViewById(R.id.dialog_gun_result_msg_tv);

    }

    @Override
    protected void init() {
        hideTitleBar();
        // The result and gang are dereferenced below without checks, so both extras must be
        // present or init throws.
        bangPaiPkResult = (BangPaiPkResult) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        bangPai = (BangPai) getIntent().getSerializableExtra("INTENT_FLAG_NAME");
        leftTime = getIntent().getIntExtra("INTENT_FLAG_ID", 0);
        isGangAdmin = getIntent().getBooleanExtra("INTENT_FLAG_BOOLEAN",false);
        mNameTv.setText(bangPai.getName());
        // The rank message takes the new position and the places gained, old minus new: old 8 and
        // new 5 show position 5 and a gain of 3.
        mRankMsgTv.setText(getString(R.string.battle_rank, bangPaiPkResult.getNewPosition(), (bangPaiPkResult.getOldPosition() - bangPaiPkResult.getNewPosition())));
        mExperienceValue.setText("" + bangPaiPkResult.getExp());
        // Shows the change in gang value, new minus old: 1200 after 1150 shows 50.
        mFightValue.setText("" + (bangPaiPkResult.getNewBangValue() - bangPaiPkResult.getOldBangValue()));
        mCandyValue.setText(""+bangPaiPkResult.getGrabbed());
        if(isGangAdmin) {
            mAgainTv.setText("再玩一次 " + " (" + leftTime + "/5)");
        } else {
            mAgainTv.setText("再玩一次 " + " (" + leftTime + "/3)");
        }
    }

    @Override
    protected void initEvent() {
        mQuitTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        mAgainTv.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Opens the rival screen for this gang before finishing, so the next round starts
                // on a new screen while this one closes with RESULT_OK.
                StudyJumpManager.jumpToBangPaiRival(BangPaiPkResultDialog.this, bangPai.getId(), "", false,2);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        // Only the first back-key event closes the screen, with RESULT_OK like the buttons;
        // repeats from a held key and all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }
}
