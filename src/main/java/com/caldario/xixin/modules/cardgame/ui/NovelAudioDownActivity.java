/*
 * Shows a serial's chapter list, passed in through the intent, so the user can choose which
 * chapters to download, and shows what the checked locked chapters will cost. The download button
 * requests the detail of each checked chapter that is not yet downloaded. Locked chapters are paid
 * for one post at a time and recorded only once the payment succeeds; free ones are recorded
 * straight away. Each recorded post is added to mTopicPostDown, flagged in the list by
 * setCashData, and the whole list is serialized to a file for this user and serial, which loadData
 * reads back on start. The wallet is fetched on every resume and gates all clicks through isInit;
 * the local balance is reduced once the number of recorded posts reaches the number requested.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.cardgame.adapter.NovelAudioDownAdapter;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.modules.wallet.net.WalletRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelAudioDownActivity extends BaseActivity {

    private ListView mListView;
    private TextView mAudioDownTv;
    private NovelAudioDownAdapter mAdapter;
    private View popView;
    private TextView popAllTv;
    private TextView popCancelTv;
    private TextView popupAllFreeTv;
    private PopupWindow popWindow;
    
    private TextView mAudioDownCountTv;
    private TextView mAudioDOwnCandyTv;
    private TextView mDownTitleTv;

    /**
     * Chapter list from the intent, shared with the adapter; its check, lock and down flags drive
     * calculateDown, the download loop and setCashData.
     */
    private List<ZhuanKanItem> zhuanKanItemList;
    /**
     * Number of detail requests started in the current download round, which onPostDown compares
     * against isDown.
     */
    private int mDownNumber = 0;
    private String mZhuanKanId;
    /**
     * Total fee of the checked locked chapters, set by calculateDown and compared with the wallet
     * balance that mFeeType selects.
     */
    private int mCount = 0;
    /**
     * Fee type 1 is checked against getPrize and shown as candy; 2 is checked against getFen;
     * calculateDown sets it from the last checked locked item.
     */
    private int mFeeType = 1;

    private MyWallet mMyWallet;
    /**
     * Posts recorded so far in the current round; it is reset together with mDownNumber when the
     * download button is pressed.
     */
    private int isDown = 0;
    private String title;
    /**
     * Posts already downloaded, either read from filePath or grown by onPostDown; it is created in
     * getTopicPostDetail when nothing was read from disk.
     */
    private List<TopicPost> mTopicPostDown;
    /**
     * Locked posts waiting for their payment, keyed by post id, before they are cached and counted.
     */
    private Map<String, TopicPost> mPendingDown = new HashMap<String, TopicPost>();
    private String filePath;
    /**
     * Set to true only after a non-null wallet arrives; until then every click shows a wait toast.
     */
    private boolean isInit = false;

    @Override
    protected int setView() {
        return R.layout.activity_novel_audio_down;
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.activity_novel_audio_lv);
        mAudioDownTv = (TextView) findViewById(R.id.activity_novel_audio_down_tv);
        mAudioDownCountTv = (TextView) findViewById(R.id.activity_novel_audio_down_count_tv);
        mAudioDOwnCandyTv = (TextView) findViewById(R.id.activity_novel_audio_down_candy_tv);
        mDownTitleTv = (TextView)findViewById(R.id.activity_novel_audio_down_title_tv);
    }

    @Override
    protected void init() {
        setTitleText("下载");

        zhuanKanItemList = (List<ZhuanKanItem>) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        String title = getIntent().getStringExtra("INTENT_FLAG_INFO_OBJ");
        mDownTitleTv.setText(title);
        mZhuanKanId = getIntent().getStringExtra("INTENT_FLAG_OBJ_OTHER");
        mAdapter = new NovelAudioDownAdapter(this, zhuanKanItemList);
        mListView.setAdapter(mAdapter);
        setRightBtnBG(R.mipmap.icon_audio_down);
        setRightBtnListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                showPopDown();
            }
        });

        // The download record is stored per user and per serial, so each user's record for each
        // serial is kept in its own file.
        filePath = TopicConstants.getNovelZkPath(getUserInfo().getUserId(), mZhuanKanId);

    }

    @Override
    protected void initEvent() {
        mAudioDownTv.setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
        // Loads earlier downloads so chapters that are already saved are flagged before the user
        // picks any.
        readAdData(filePath);
    }

    @Override
    public void recycleResource() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wallet is fetched again on each resume, so the balance checks use a current value,
        // for example after leaving to buy candy.
        getMyWallet();
    }

    XixinOnClickListener clickListener = new XixinOnClickListener() {

        @Override
        public void avertRepeatOnClick(View v) {
            // Covers the popup options as well as the download button, since all of them share
            // this listener.
            if(!isInit){
                showToastError("请稍等!");
            } else{
                switch (v.getId()) {
                    // Each popup option passes 1, 0 or 2 to the adapter's setFreeState, closes the
                    // popup and recomputes the cost labels for the new selection.
                    case R.id.popup_all_tv:// 全部下载
                        mAdapter.setFreeState(1);
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        calculateDown();
                        break;
                    case R.id.popup_cancel_tv:// 取消下载
                        mAdapter.setFreeState(0);
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        calculateDown();
                        break;
                    case R.id.popup_all_free_tv:// 下载当前全部免费文章
                        mAdapter.setFreeState(2);
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        calculateDown();
                        break;
    
                    case R.id.activity_novel_audio_down_tv: //下载
                        // The download also needs a non-empty chapter list and a loaded wallet.
                        if(zhuanKanItemList == null || zhuanKanItemList.isEmpty() ||  mMyWallet == null
                                || !isInit){
                            showToastError("请稍等!");
                            return;
                        } 
                        // Example: with mFeeType 1, mCount 30 and a prize balance of 20, the candy
                        // purchase dialog opens and nothing is requested; any other fee type skips
                        // the balance check.
                        if(mFeeType == 1){
                            if(mMyWallet.getPrize() < mCount){
                                showToBuyCandyDialog();
                                return;
                            }
                        } else if(mFeeType == 2){
                            if(mMyWallet.getFen() < mCount){
                                showToBuyMoneyDialog();
                                return;
                            }
                        }
                        
                        // Example: with three checked chapters of which one is already downloaded,
                        // two detail requests start and mDownNumber ends at 2.
                        mDownNumber = 0;
                        isDown = 0;
                        for(int i = 0; i < zhuanKanItemList.size(); i++){
                            ZhuanKanItem zhuanKanItem = zhuanKanItemList.get(i);
                            if(zhuanKanItem.isCheck() && !zhuanKanItem.isDown()){
                                // The list position travels with the request and becomes the
                                // recorded post's zk index.
                                getTopicPostDetail(zhuanKanItem.getPostId(), i);
                                mDownNumber++;
                            }
                        }
                    break;
                default:
                    break;
                }                
            }
        }
    };

    /**
     * Fetches a post's detail and builds a trimmed copy holding its title, id, serial id and list
     * index. For voice posts with a usable voice attachment, it also adds the attachments and
     * sends a download-success event. The copy is then recorded directly, or after payment if the
     * post is locked.
     */
    public void getTopicPostDetail(String topicPostId, final int index) {
        TopicRequestUtil.getTopicPostDetailByPostIdWithoutLike(this, topicPostId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if(!isDestroy){
                    TopicPost mTopicPost = (TopicPost) data;
                    if (mTopicPost != null) {
                        if (mTopicPostDown == null) {
                            mTopicPostDown = new ArrayList<TopicPost>();
                        }
                        TopicPost topicPostTemp = new TopicPost();
                        topicPostTemp.setTitle(mTopicPost.getTitle());
                        topicPostTemp.setId(mTopicPost.getId());
                        topicPostTemp.setZkId(mZhuanKanId);
                        topicPostTemp.setZkIndex(index);
                        String type = TopicUtils.getAttachmentsTypeByTopicPost(mTopicPost); // 获得附件的类型
                        if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) { // 是音频
                            int attachmentIndex = TopicAttachmentsUtils.getIndexByType(mTopicPost.getAttachments(), Attachment.AttachmentType.TYPE_VOICE);
                            // Attachments are copied and the event is sent only when a voice
                            // attachment index was found and lies within the attachment list.
                            if (mTopicPost != null && attachmentIndex != -1
                                    && mTopicPost.getAttachments() != null
                                    && attachmentIndex < mTopicPost.getAttachments().size()) {
                                topicPostTemp.setAttachments(mTopicPost.getAttachments());
                                TopicEventFactory.getInstance().sendNovelDownSuccessEvent(topicPostTemp);
                            }
                        }
                        // Locked posts are paid for per post after the detail arrives and are
                        // recorded only once that payment succeeds; the local wallet is only
                        // adjusted once the whole round has succeeded.
                        if(mTopicPost.getLock() == 1){
                            // Kept under the post id so payPost's success callback can find this
                            // copy and record it.
                            mPendingDown.put(mTopicPost.getId(), topicPostTemp);
                            payPost(mTopicPost);
                        } else {
                            onPostDown(topicPostTemp);
                        }
                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if(!isDestroy){
                    // A 404 is reported as a deleted post; both failure branches only show a toast
                    // and record nothing.
                    if(errCode == 404){
                        showToastSuccess("该帖子已被删除");
                    } else {
                        CWToast toast = CWToast.makeText_2(NovelAudioDownActivity.this, getString(R.string.topic_get_detail_error), 0).setToastType(0);
                        toast.show();
                    }
                }
            }
        });
    }
    
    /**
     * Pays for a locked post. On success it records the pending copy, and if the response carries
     * an AwardsRanking it marks the post unlocked and posts a reward event on the default
     * EventBus.
     */
    private void payPost(final TopicPost mTopicPost) {
        if (mTopicPost != null && mTopicPost.getId() != null) {
            TopicRequestUtil.payPost(mTopicPost.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    // Removing the entry, rather than only reading it, means a second success for
                    // the same id finds nothing and records nothing.
                    TopicPost topicPostTemp = mPendingDown.remove(mTopicPost.getId());
                    if (topicPostTemp != null) {
                        onPostDown(topicPostTemp);
                    }
                    if (data != null) {
                        mTopicPost.setLock(0);
                        AwardsRanking awardsRanking = (AwardsRanking) data;
                        TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost = new TopicEventFactory.RewardCopyrightMoneyTopicPost();
                        rewardMoneyTopicPost.setAwardsRanking(awardsRanking);
                        EventBus.getDefault().post(rewardMoneyTopicPost);
                    }
                }

                @Override
                public void failed(int errCode, Object data) {
                    super.failed(errCode, data);
                    showToastAlert("付费阅读失败");
                    // A 403 opens the purchase dialog that matches the post's own fee type; the
                    // pending entry stays in the map.
                    if(errCode == 403){
                        if(mTopicPost.getFeeType() == 1){ 
                            showToBuyCandyDialog();      
                        } else if(mTopicPost.getFeeType() == 2){
                            showToBuyMoneyDialog();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Records one downloaded post, refreshes the list flags and rewrites the file. When the round
     * is complete, it lowers the local wallet balance by mCount and shows a completion toast.
     */
    private void onPostDown(TopicPost topicPostTemp) {
        // Does nothing after the activity is destroyed or while there is no download list.
        if (isDestroy || mTopicPostDown == null) {
            return;
        }
        // Non-voice posts are still recorded, so they count as downloaded and the
        // whole list is rewritten to disk after every recorded post.
        mTopicPostDown.add(topicPostTemp);
        setCashData();
        saveFile(filePath, mTopicPostDown);

        isDown++;
        // Example: with mDownNumber 2, the second recorded post makes isDown 2, and the prize or
        // fen balance is reduced by mCount once.
        if(isDown == mDownNumber){ // 全部下载成功
            if(mFeeType == 1){
                mMyWallet.setPrize(mMyWallet.getPrize() - mCount);
            } else if(mFeeType == 2){
                mMyWallet.setFen(mMyWallet.getFen() - mCount);
            }
            showToastSuccess("下载完成");
        }
    }

    /**
     * Deserializes the saved list on a background thread and applies it on the UI thread; a
     * missing or null result leaves mTopicPostDown unset, and read errors are only printed.
     */
    private void readAdData(final String path) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TopicPost> guangGao = (List<TopicPost>) CWSystem.getSerializableObject(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (guangGao != null) {
                                mTopicPostDown = guangGao;
                                setCashData();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Flags each chapter whose post id appears among the recorded posts as downloaded; it never
     * clears a flag, and it redraws the list afterwards.
     */
    private void setCashData(){
        ArrayList<String> arrayList = new ArrayList<String>();
        for(int i = 0; i < mTopicPostDown.size(); i ++){
            TopicPost topicPost = mTopicPostDown.get(i);
            arrayList.add(topicPost.getId());
        }
        
        for(int i = 0; i < zhuanKanItemList.size(); i++){
            ZhuanKanItem zhuanKanItem = zhuanKanItemList.get(i);
            if(arrayList.contains(zhuanKanItem.getPostId())){
                zhuanKanItem.setDown(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    

    /**
     * Writes on a background thread; any exception is only printed, so the on-screen state can be
     * ahead of the file.
     */
    private void saveFile(final String path, final Object obj) {
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(path, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
    }

    /**
     * Sums the fees of the checked locked chapters and updates the two labels. Example: checked
     * locked chapters with fee type 1 and fees 5 and 10 show 2 paid chapters and 15 candy. With no
     * locked chapter checked, mCount is 0 and mFeeType keeps its previous value; with an empty or
     * null list, only mCount is reset.
     */
    public void calculateDown(){
        mCount = 0;
        if(zhuanKanItemList != null && !zhuanKanItemList.isEmpty()){
            int needNumber = 0; 
            for(int i = 0; i < zhuanKanItemList.size(); i++){
                ZhuanKanItem zhuanKanItem = zhuanKanItemList.get(i);
                if(zhuanKanItem.isCheck() && zhuanKanItem.getLock() == 1){
                    needNumber++;
                    mFeeType = zhuanKanItem.getFeeType(); 
                    mCount = mCount + zhuanKanItem.getFee();
                }
            }
            mAudioDownCountTv.setText("需要付费章节:  " + needNumber);
            if(mFeeType == 1){
                mAudioDOwnCandyTv.setText("需消耗:  " + mCount + "糖果");
            } else {
                // Any fee type other than 1 is shown as change, converted by WalletDao.getMoney.
                mAudioDOwnCandyTv.setText("需消耗:  " + WalletDao.getInstance().getMoney(mCount) + "零钱");
            }
        }
    }

    /**
     * Builds the popup once and reuses it on later clicks, anchoring it below the title bar's
     * right button.
     */
    private void showPopDown() {
        if (popView == null) {
            popView = View.inflate(this, R.layout.popup_audio_down, null);
            popCancelTv = (TextView) popView.findViewById(R.id.popup_cancel_tv);
            popAllTv = (TextView) popView.findViewById(R.id.popup_all_tv);
            popupAllFreeTv = (TextView) popView.findViewById(R.id.popup_all_free_tv);
         
            popWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            // The background drawable together with focusable and outside-touchable lets a touch
            // outside the popup or the back key dismiss it.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            
            popCancelTv.setOnClickListener(clickListener);
            popAllTv.setOnClickListener(clickListener);
            popupAllFreeTv.setOnClickListener(clickListener);
        }
        popWindow.showAsDropDown(getTitleBar().getRightButton()); 
    }

    /**
     * Shows a progress bar while the wallet loads. A non-null result stores the wallet and sets
     * isInit; a failure shows a toast and leaves isInit unchanged.
     */
    private void getMyWallet(){
        showMiddleProgressBar(title);
        WalletRequestUtil.getMyWallet(new BaseDao.BaseCallBack() {  
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                MyWallet myWallet = (MyWallet) data;
                if(myWallet != null){
                    mMyWallet = myWallet;
                    isInit = true;
                } 
            }
    
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastError(R.string.request_fail);
                hideMiddleProgressBar();
            }
        });
    }
}
