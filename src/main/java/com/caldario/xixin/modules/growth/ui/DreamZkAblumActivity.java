/*
 * Shows a list of background images fetched from the server, with pull refresh and load-more
 * turned off. loadData requests the backgrounds, copies each item's img into the list the adapter
 * was built on, and notifies the adapter. When an OK result with request code 2 arrives, the
 * returned image path is sent back to the caller under INTENT_FLAG_NAME and the screen closes.
 */
package com.caldario.xixin.modules.growth.ui;

import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.adapter.DreamZkBgAdapter;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.topic.bean.ZhuankanBg;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DreamZkAblumActivity extends BaseActivity {

    private PullRefreshListView mListView;

    private List<ZhuankanBg> mBgs = new ArrayList<>();
    /**
     * This list is the one the adapter is built on, so it is cleared and refilled in place, not
     * replaced.
     */
    private ArrayList<String> mImgs;
    private DreamZkBgAdapter mImageAdapter;
    private int mIntoType;

    @Override
    protected int setView() {
        return R.layout.activity_personal_album;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.activity_personal_album_lv);
    }

    @Override
    protected void init() {
        setTitleText(R.string.ablum);
        // Defaults to 0 when the extra is missing.
        mIntoType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 0);
        mImgs = new ArrayList<>();
        mImageAdapter = new DreamZkBgAdapter(this, mImgs, 0);
        mListView.setAdapter(mImageAdapter);

        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.hideFooter();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        getZkBgData();
    }

    @Override
    public void recycleResource() {

    }

    private void getZkBgData(){
        showMiddleProgressBar(getString(R.string.ablum));
        TopicRequestUtil.getZhuanKanBg(new BaseDao.BaseCallBack(){

            @Override
            public void success(Object data, int requestCode) {
                // Cleared before the result is read; a null or empty result leaves mImgs empty and
                // skips notifyDataSetChanged.
                mImgs.clear();
                mBgs = (List<ZhuankanBg>) data;
                if (mBgs != null && mBgs.size() > 0){
                    for (int i =0; i < mBgs.size(); i++){
                        mImgs.add(mBgs.get(i).getImg());
                    }

                    mImageAdapter.notifyDataSetChanged();
                }
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // On failure, load-more is stopped and the progress bar hidden after the base
                // handling.
                mListView.stopLoadMore();
                hideMiddleProgressBar();
            }

        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled, and of request codes only 2.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 2:
                    // 获取图片的真实地址
                    String mZkPath = data.getStringExtra("INTENT_SELETER_IMAGE_PATH");
                    Intent i = new Intent();
                    i.putExtra(
                            "INTENT_FLAG_NAME",
                            mZkPath);
                    setResult(RESULT_OK, i);
                    finish();

                    break;

                default:
                    break;
            }
        }
    }

}
