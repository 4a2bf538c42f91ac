/*
 * Lets the user contribute candies to their gang. On start, getCandy fetches the user's candy
 * balance into the label and the shared field myCandy. As a count is typed, a text watcher
 * previews the points it would earn. The button checks the count against myCandy, then calls
 * contributionCand. On success, that clears the input, posts a refresh event on EventBus and calls
 * getCandy again to reload the balance.
 */
package com.caldario.xixin.modules.study.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiPrizes;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseActivity;

import de.greenrobot.event.EventBus;

public class GangContributeCandyActivity extends BaseActivity {

    private TextView mCandyNumber;

    private EditText mContributionNumber;

    private Button mContributionBtn;

    private TextView mReceiveContributionValue;

    /**
     * Holds the balance from the last successful getCandy and is 0 before then, so the click check
     * rejects any positive count as too many until a fetch succeeds.
     */
    private int myCandy = 0;

    @Override
    protected int setView() {
        return R.layout.activity_gang_contribute_candy;
    }

    @Override
    protected void findViews() {
        mContributionBtn = (Button) findViewById(R.id.activity_contribution_btn);
        mContributionNumber = (EditText) findViewById(R.id.activity_contribution_number_et);
        mCandyNumber = (TextView) findViewById(R.id.my_candy_number_tv);
        mReceiveContributionValue = (TextView) findViewById(R.id.activity_receive_contribution_value_tv);
        mContributionNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is not an int, or is out of int range, throws NumberFormatException;
                // it is caught and the preview keeps its previous text.
                try {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        mReceiveContributionValue.setText("0");
                    } else {
                        // Every 10 candies contributed yield one contribution point
                        if (Integer.parseInt(s.toString()) >= 10) {
                            // Integer division truncates, so 25 candies show 2 points and 39 show
                            // 3.
                            mReceiveContributionValue.setText(Integer.parseInt(s.toString()) / 10 + "");
                        } else {
                            // Counts from 1 to 9 earn no point and leave the preview blank rather
                            // than "0".
                            mReceiveContributionValue.setText("");
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(getString(R.string.gang_contribution_candy));
        // Loads the balance that the click handler compares each requested count against.
        getCandy();
    }

    @Override
    protected void initEvent() {
        mContributionBtn.setOnClickListener(xixinOnClickListener);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void recycleResource() {

    }

    XixinOnClickListener xixinOnClickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            // No request is sent for an empty field, a count of zero or below, or a count above
            // myCandy; each shows an error toast instead.
            switch (v.getId()) {
                case R.id.activity_contribution_btn:
                    try {
                        if (!TextUtils.isEmpty(mContributionNumber.getText().toString().trim())) {
                            // A parse failure here falls to the catch below, which prints the
                            // stack trace and sends nothing.
                            int contributionPrize = Integer.parseInt(mContributionNumber.getText().toString().trim());
                            if (contributionPrize <= 0) {
                                showToastError("请填写糖果数~");
                                return;
                            }
                            if (contributionPrize > myCandy) {
                                showToastError("糖果不足~");
                                return;
                            }
                            contributionCand(contributionPrize);
                        } else {
                            showToastError("请填写贡献糖果数~");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Shows a progress bar and sends the count through StudyRequestUtil; both callbacks hide the
     * bar again.
     */
    public void contributionCand(final int contributionPrize) {
        GangContributeCandyActivity.this.showMiddleProgressBar(getString(R.string.gang_contribution_candy));
        StudyRequestUtil.setBangPaiPrizes(contributionPrize, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The failure payload is cast to String, so this path assumes data carries the
                // message text.
                showToastError((String) data);
                hideMiddleProgressBar();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                BangPaiPrizes bangPaiPrizes = (BangPaiPrizes) data;
                // Nothing below runs on a null payload; only the progress bar is hidden.
                if (bangPaiPrizes != null) {
                    // The toast reports the prize returned in the response, not the typed count.
                    showToastSuccess("贡献" + bangPaiPrizes.getPrize() + "糖果成功!");
                    // Clearing the field fires the text watcher, which resets the preview to "0".
                    mContributionNumber.setText("");
                    GangEventFactory.GangContributionCandyRefreshEvent  event = new GangEventFactory.GangContributionCandyRefreshEvent();
                    // Subscribers to this event can refresh their own gang candy data.
                    EventBus.getDefault().post(event);
                    // Reloads myCandy so the next contribution is checked against the reduced
                    // balance.
                    getCandy();
                }
            }
        });
    }

    /**
     * Shows a progress bar, fetches the current user's candy total through WalletDao, and updates
     * both the label and myCandy; on failure both keep their old values.
     */
    public void getCandy(){
        showMiddleProgressBar(getString(R.string.gang_contribution_candy));
        WalletDao.getInstance().getMyCandy(this, getUserInfo().getUserId(), new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                if (data != null) {
                    AmountTotal mCandyAmountTotal = (AmountTotal) data;
                    if (mCandyAmountTotal != null) {
                        // The int cast drops any fraction, so an amount of 12.9 would show and
                        // store 12.
                        mCandyNumber.setText(((int) mCandyAmountTotal.getAmount()) + "个");
                        myCandy=(int) mCandyAmountTotal.getAmount();
                    }
                }
            }
        });
    }
}
