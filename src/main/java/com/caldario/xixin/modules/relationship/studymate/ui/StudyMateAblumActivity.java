/*
 * Shows a user's album images in a list that loads further pages on demand, and deletes an image
 * after a viewer screen returns its URL. loadData fetches page 0, load-more fetches the next page,
 * and a DealModifyInfoBgEvent reloads from page 0. mImgs feeds the adapter, while mAllBgs keeps
 * the StudentMedia records so that a returned URL can be mapped to a record id. A delete posts
 * that same event, so this screen and any other subscriber reload afterwards.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.Intent;
import android.webkit.URLUtil;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.me.adapter.AlbumImageAdapter;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudyMateAblumActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    private AlbumImageAdapter mImageAdapter;
    /**
     * URLs shown by the adapter; with jump type 5, index 0 holds an empty string ahead of the
     * images.
     */
    private ArrayList<String> mImgs;

    private UserInfo userInfo;
    /**
     * Zero-based page number; onLoadMore raises it before the request and failed lowers it again.
     */
    private int mPage = 0;
    private int mIntoType;
    private List<StudentMedia> mBgs = new ArrayList<StudentMedia>();
    private List<StudentMedia> mAllBgs = new ArrayList<StudentMedia>();

    /**
     * Called by EventBus on the main thread, including for the event this class posts after a
     * delete. Resetting to page 0 makes the next success clear and refill the lists.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoBgEvent event) {
        mPage = 0;
        getAlbumData();
    }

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
        // Registration lasts until onDestroy unregisters.
        EventBus.getDefault().register(this);
        userInfo = (UserInfo) getIntent().getSerializableExtra("INTENT_FLAG_USER_INFO");
        mIntoType = getIntent().getIntExtra("INTENT_FLAG_JUMP_TYPE", 0);

        mImgs = new ArrayList<>();
        // Jump type 5 and any other value give the adapter different modes; type 5 also adds the
        // empty first entry in getAlbumData.
        if (mIntoType == 5) {
            mImageAdapter = new AlbumImageAdapter(this, mImgs, 5, 1);
        } else {
            mImageAdapter = new AlbumImageAdapter(this, mImgs, 6, 0);
        }

        mListView.setAdapter(mImageAdapter);
        // Only load-more is used; the footer stays hidden until a page of 10 or more arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.hideFooter();
        mListView.setPullRefreshListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        getAlbumData();
    }

    @Override
    public void recycleResource() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        mPage++;
        getAlbumData();
    }


    /**
     * Page 0 clears both lists before adding; later pages append. A page of 10 or more keeps
     * load-more on and a shorter one turns it off, e.g. pages of 10 and then 3 items end loading
     * after the second page. A null or empty page adds nothing and leaves the load-more state as
     * it was.
     */
    private void getAlbumData() {
        showMiddleProgressBar(getString(R.string.ablum));
        StudyMateDao.getInstance().getStudentInformation(userInfo.getUserId(), mPage, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                if (mPage == 0) {
                    mImgs.clear();
                    mAllBgs.clear();

                    if (mIntoType == 5) {//我的动态进来,添加"+"
                        mImgs.add("");
                    }
                }
                // mBgs holds only the last page that was loaded; mAllBgs holds every loaded page so
                // deletePersonalBg can find images from any of them.
                mBgs = (List<StudentMedia>) data;
                if (mBgs != null && mBgs.size() > 0) {
                    mAllBgs.addAll(mBgs);
                    for (int i = 0; i < mBgs.size(); i++) {
                        mImgs.add(mBgs.get(i).getUrl());
                    }

                    if (mBgs.size() >= 10) {
                        mListView.setPullLoadEnable(true);
                        mListView.showFooter();
                    } else {
                        mListView.setPullLoadEnable(false);
                        mListView.hideFooter();
                    }
                }
                mImageAdapter.notifyDataSetChanged();
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                // Undoing the increment lets the next load-more ask for the same page again; page
                // 0 stays at 0.
                if (mPage > 0) {
                    mPage--;
                }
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
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 4 is handled, and only for an http or https URL, so an empty entry
        // never leads to a delete.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    final int index = data.getIntExtra("CURRENT_INDEX", 0);
                    String url = data.getStringExtra("IMAGE_URLS");
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        deletePersonalBg(index, url);
                    }
                    break;
            }
        }
    }

    /**
     * Finds the record by URL through StudentMedia equality; when none matches, no request is
     * sent.
     */
    private void deletePersonalBg(final int index, String url) {
        StudentMedia sm = new StudentMedia();
        sm.setUrl(url);
        final int in = mAllBgs.indexOf(sm);
        if (in != -1) {
            StudyMateDao.getInstance().deletePersonalBg(mAllBgs.get(in).getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int actionId) {
                    super.success(data, actionId);

                    showToastSuccess(getString(R.string.del_success));
                    // Removes the entry one past the returned index, e.g. CURRENT_INDEX 2 removes
                    // mImgs[3], which lines up with the empty first entry of jump type 5.
                    mImgs.remove(index + 1);
                    //更新图片之后,发送事件
                    mBgs.remove(mAllBgs.get(in));
                    // Position in is removed only after the line above has read the record at that
                    // position.
                    mAllBgs.remove(in);
                    mImageAdapter.notifyDataSetChanged();

                    PersonInfoEventFactory.DealModifyInfoBgEvent event = new PersonInfoEventFactory.DealModifyInfoBgEvent();
                    event.setBgs(mBgs);
                    // This class is subscribed too, so its own handler reloads the album from page
                    // 0.
                    EventBus.getDefault().post(event);
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastAlert(R.string.del_fail);
                }
            });
        }
    }
}
