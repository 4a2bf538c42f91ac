/*
 * Runs a 13-second tap round against a rival gang. init reads the report, the two gangs, the time
 * left and the admin flag from the intent, then starts a one-second Handler tick. Each tick counts
 * down, and the last one sets mPkFinish and submits the tap count. Taps before that raise
 * clickCount and add an entry of the report's loses array to the shown loss. A successful submit
 * posts an EventBus event, opens the result dialog and closes with RESULT_OK.
 */
package com.caldario.xixin.modules.study.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkReport;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPkResult;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @Description: 帮派对战（拳击）: the attacker taps the rival gang for 13 seconds, the click count is
 * submitted for the report's round and the result opens in BangPaiPkResultDialog.
 */
public class BangPaiPkActivity extends BaseActivity {

    private TextView mLeftNameTv;
    private TextView mRightNameTv;
    private TextView mTimeTv;
    private TextView mLostTv;
    private ImageView mHitIv;
    private ImageView mBack;
    private BangPaiPkReport bangPaiPkReport;
    private ArrayList<BangPai> bangPaiList;
    /**
     * Not used during the round; it is only forwarded to the result dialog.
     */
    private int leftTime;
    private boolean isGangAdmin;
    /**
     * Seconds left; the tick handler lowers it once per second from 13 down to 0.
     */
    private int second = 13;
    private int clickCount;
    /**
     * Running sum of the loses entries picked by taps, shown as an absolute value.
     */
    private int lostValue;
    /**
     * Set by the final tick. Taps are ignored after it, both while the submit is pending and after
     * it has failed.
     */
    private boolean mPkFinish = false;

    @Override
    protected int setView() {
        return R.layout.activity_bangpai_pk;
    }

    @Override
    protected void findViews() {
        mLeftNameTv = (TextView) findViewById(R.id.activity_bangpai_pk_l_name_tv);
        mRightNameTv = (TextView) findViewById(R.id.activity_bangpai_pk_r_name_tv);
        mTimeTv = (TextView) findViewById(R.id.activity_bangpai_pk_time_tv);
        mLostTv = (TextView) findViewById(R.id.activity_bangpai_pk_lost_tv);
        mHitIv = (ImageView) findViewById(R.id.activity_bangpai_pk_hit_iv);
        mBack = (ImageView) findViewById(R.id.activity_bangpai_back_iv);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        hideTitleBar();
        bangPaiPkReport = (BangPaiPkReport) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        bangPaiList = (ArrayList<BangPai>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        leftTime = getIntent().getIntExtra("INTENT_FLAG_ID", 0);
        isGangAdmin = getIntent().getBooleanExtra("INTENT_FLAG_BOOLEAN", false);
        // The left name is the first gang and the right name the second. With fewer than two
        // gangs, both names keep their layout text.
        if (bangPaiList != null && bangPaiList.size() > 1) {
            mLeftNameTv.setText(bangPaiList.get(0).getName());
            mRightNameTv.setText(bangPaiList.get(1).getName());
        }
        mTimeTv.setText(second + "\'\'");
        mLostTv.setText("0");
        // The first tick comes one second after init, so with second at 13 the submit starts about
        // 13 seconds later.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });
        mHitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPkFinish || bangPaiPkReport == null) {
                    return;
                }
                int[] loses = bangPaiPkReport.getLoses();
                // The count is raised before indexing, so the first tap adds loses[1], the second
                // adds loses[2], and loses[0] is never added. Once clickCount reaches
                // loses.length, taps still count toward the submit but the shown loss stops
                // changing.
                clickCount++;
                if (loses != null && clickCount < loses.length) {
                    lostValue += loses[clickCount];
                    mLostTv.setText("" + Math.abs(lostValue));
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            second--;
            mTimeTv.setText(second + "\'\'");
            // On the thirteenth tick second reaches 0 and no further tick is posted, so the submit
            // runs once.
            if (second <= 0) {
                mPkFinish = true;
                submitBangPaiResult();
            } else {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void loadData() {
    }

    private void submitBangPaiResult() {
        if (bangPaiPkReport == null) {
            return;
        }
        showMiddleProgressBar("帮派争霸");
        StudyRequestUtil.submitBangPkResult(clickCount, bangPaiPkReport.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                BangPaiPkResult bangPaiPkResult = (BangPaiPkResult) data;
                // A null result leaves the screen open with the progress bar hidden and taps
                // disabled.
                if (bangPaiPkResult != null) {
                    EventBus.getDefault().post(new GangEventFactory.GangPkFinish());
                    // The dialog gets the first gang of the intent list, falling back to the gang
                    // inside the report when no list was passed.
                    BangPai bangPai = bangPaiList != null && !bangPaiList.isEmpty() ? bangPaiList.get(0) : bangPaiPkReport.getBang();
                    StudyJumpManager.jumpToBangPaiResultDialog(BangPaiPkActivity.this, bangPai, bangPaiPkResult, leftTime, isGangAdmin, 1);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // Nothing is resubmitted; the round cannot be replayed from this screen.
                showToastError("网络连接失败，请返回检查网络重新开始！-" + errCode + "-" + (data != null ? data.toString() : ""));
            }
        });
    }

    @Override
    public void recycleResource() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so it cannot update views or submit after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
