/*
 * Shows the requirements and candy reward of the next level for a BangPai received through the
 * intent, and sends an upgrade request when the candy text is tapped. init reads the BangPai and
 * its NextLevel, and initUi copies the NextLevel into three text views. A successful upgrade
 * raises the BangPai's max count, stores the returned NextLevel, redraws the views and sets
 * RESULT_OK with the updated BangPai under the same extra key it arrived with.
 */
package com.caldario.xixin.modules.study.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.NextLevel;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class BangPaiUpgradeActivity extends BaseActivity
{
    private SimpleDraweeView mBangHeaderIv;
    private TextView mBangNumTv;
    private TextView mBangUpgradeDescTv;
    private TextView mBangUpgradeCandyTv;

    /**
     * Received from the caller in init, changed after each successful upgrade, and returned as the
     * activity result.
     */
    private BangPai mBangPai;
    /**
     * The level the next upgrade reaches; after each success it is replaced by the level that
     * follows.
     */
    private NextLevel mNextLevel;

    @Override
    protected int setView()
    {
        return R.layout.activity_bangpai_upgrade;
    }

    @Override
    protected void findViews()
    {
        mBangHeaderIv = (SimpleDraweeView) findViewById(R.id.activity_bangpai_header_iv);
        mBangNumTv = (TextView) findViewById(R.id.activity_bangpai_upgrade_num_tv);
        mBangUpgradeDescTv = (TextView) findViewById(R.id.activity_bangpai_upgrade_desc_tv);
        mBangUpgradeCandyTv = (TextView) findViewById(R.id.activity_bangpai_upgrade_candy_tv);
    }

    @Override
    protected void init()
    {
        setTitleText(R.string.bangpai_upgrade);
        mBangPai = (BangPai) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        mNextLevel = mBangPai.getNextLevel();
        // A missing head image becomes an empty string, so Uri.parse is never given null.
        mBangHeaderIv.setImageURI(Uri.parse(mBangPai.getHeadImg() != null ? mBangPai.getHeadImg() : ""));
        initUi();
    }

    private void initUi()
    {
        // With no next level the three views keep whatever their layout defines.
        if (mNextLevel != null)
        {
            // Numeric values get a fixed text suffix appended; the amount is formatted into a
            // string resource instead.
            mBangNumTv.setText(mNextLevel.getNumbers() + "人");
            mBangUpgradeCandyTv.setText(mNextLevel.getPrize() + "糖果");
            mBangUpgradeDescTv.setText(getString(R.string.bangpai_reward_candy, mNextLevel.getAmount()));
        }
    }

    @Override
    protected void initEvent()
    {
        mBangUpgradeCandyTv.setOnClickListener(new XixinOnClickListener()
        {
            @Override
            public void avertRepeatOnClick(View v)
            {
                bangUpgrade();
            }
        });
    }

    /**
     * 帮派升级
     */
    private void bangUpgrade()
    {
        showMiddleProgressBar(getString(R.string.bangpai_upgrade));
        StudyRequestUtil.bangUpgrade(mBangPai.getId(), new BaseDao.BaseCallBack()
        {

            @Override
            public void success(Object data, int requestCode)
            {
                hideMiddleProgressBar();
                super.success(data, requestCode);
                showToastSuccess("升级成功~");
                if (mNextLevel != null && mBangPai != null)
                {
                    // Order matters: the max count must come from the level just reached, before
                    // mNextLevel is overwritten. For example, with next level numbers 50, max
                    // count becomes 50 and only then does the response describe the following
                    // level.
                    mBangPai.setMaxCount(mNextLevel.getNumbers());
                    // The response data is cast directly, so it is expected to be a NextLevel.
                    mNextLevel = (NextLevel) data;
                    mBangPai.setNextLevel(mNextLevel);
                    initUi();
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_FLAG_OBJ", mBangPai);
                    // Only records the result; the caller receives the updated BangPai when this
                    // screen finishes, and a later upgrade replaces it with a newer copy.
                    setResult(RESULT_OK, intent);
                    // A following level with 0 numbers is treated as having no further upgrade, so
                    // the tap target is hidden.
                    if (mNextLevel.getNumbers() == 0)
                    {
                        mBangUpgradeCandyTv.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void failed(int errCode, Object data)
            {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // A non-empty server message is shown as is; otherwise a generic request-failure
                // string resource is used.
                if (data != null && !"".equals(data.toString()))
                {
                    showToastError(data.toString());
                }
                else
                {
                    showToastSuccess(R.string.request_fail);
                }

            }

        });

    }

    @Override
    protected void loadData()
    {

    }

    @Override
    public void recycleResource()
    {

    }

}
