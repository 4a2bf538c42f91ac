/*
 * Adapts a list of TopicPost chapters for a list view. Each row always shows the title, and shows
 * either the chapter body (text, inline pictures, text links and a video player) or a lock prompt
 * with the price, depending on the post's lock value and the auto-pay flag. Tapping the lock opens
 * payPostDialog, which calls payPost; a successful payment unlocks the post, refreshes the list
 * and posts a reward event. If the dialog's checkbox is ticked, zhuanakanAutoPay is called, and
 * its success turns on mIsAuto. With auto-pay on, binding a locked row pays at once when the price
 * matches the recorded zkAuto price, and opens dialogPayChange when it does not.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.ui.NovelMainFragment;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.AwardsRanking;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayerStandard;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NovelAdapter extends BaseAdapter {

    /**
     * Used for inflating views, reading colours, showing toasts and opening the buy dialogs; the
     * bind method and every callback return early or skip work when it is null.
     */
    private BaseFragmentActivity mActivity;
    /**
     * Held by reference, not copied; payPost changes items in this list (lock and zkAuto prices),
     * so the caller's list sees those changes.
     */
    private List<TopicPost> historyArenaList;
    private final LayoutInflater layoutInflater;

    private NovelMainFragment mFragment;
    /**
     * Chooses the text colour for the title and body on each bind; it only takes effect after
     * notifyDataSetChanged.
     */
    private boolean isNight = false;//判断白天黑夜模式

    /**
     * Selects the locked-row branch in dealDynamicView; set by setIsAuto or by a successful
     * auto-pay setup in zhuanakanAutoPay.
     */
    private boolean mIsAuto = false;//判断专刊是否自动付费


    /**
     * Scratch list shared by all rows and refilled on every call to
     * setTopicPostPictureListviewURI, so its contents are valid only during that call.
     */
    private List<Attachment> topicPostPicList = new ArrayList<Attachment>();



    /**
     * Views of the cached dialogPayChange dialog; they are looked up once when that dialog is
     * first built and reused on later calls.
     */
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvContent;
    private CWDialog dialogPayChange;
    private LinearLayout llContent;

    /**
     * Passed to TextView.setTextSize on each bind; with the one-argument overload the value is in
     * sp.
     */
    private int mTextSize = 18;

    /**
     * While true, binding a voice post asks the fragment to show its audio layout; changeSize and
     * changeNight clear it so that a restyle refresh does not trigger that again, and
     * changeAddAudioState sets it back.
     */
    private boolean flagChangeAudio = true;


    private int videoIndex;


    public NovelAdapter(NovelMainFragment fragment,BaseFragmentActivity activity,
                 List<TopicPost> list) {
        this.historyArenaList = list;
        this.mActivity = activity;
        this.mFragment = fragment;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return historyArenaList.size();
    }

    @Override
    public TopicPost getItem(int position) {
        return historyArenaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_novel_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // Recycled rows run through the same bind, so dealDynamicView must reset every visibility
        // it may have changed for an earlier post.
        dealDynamicView(convertView, mViewHodler,position);
        return convertView;
    }

    private class ViewHodler {

        private TextView mInsideTitleTv;
        private TextView mNovelContentTv;
        private LinearLayout topicPostPicLl;
        private TextView tvLock;
        private TextView tvCreate;
        private LinearLayout llContent;

        private PlayView playView;

        private RelativeLayout rlTopicVideo;
        private TextView tvBfCount,tvBfTime;
        private KHBVideoPlayerStandard sdvContentVideo;
        private ImageView ivVideoPlay;

    }

    /**
     * Fills the holder with views from adapter_novel_item; this is called only once per inflated
     * row.
     */
    public void findViewById(View view, final ViewHodler mViewHodler) {
        mViewHodler.mNovelContentTv = (TextView) view.findViewById(R.id.activity_novel_content_tv);
        mViewHodler.topicPostPicLl = (LinearLayout) view.findViewById(R.id.topic_post_pic_ll);
        mViewHodler.mInsideTitleTv = (TextView)view.findViewById(R.id.activity_novel_title_inside_tv);

        mViewHodler.playView = (PlayView)view.findViewById(R.id.playview);

        mViewHodler.rlTopicVideo = (RelativeLayout)view.findViewById(R.id.rl_topic_video);
        mViewHodler.tvBfCount = (TextView)view.findViewById(R.id.tv_bf_count);
        mViewHodler.tvBfTime = (TextView)view.findViewById(R.id.tv_bf_time);
        mViewHodler.sdvContentVideo = (KHBVideoPlayerStandard)view.findViewById(R.id.sdv_content_video);
        mViewHodler.ivVideoPlay = (ImageView)view.findViewById(R.id.iv_video_play);

        mViewHodler.tvLock = (TextView)view.findViewById(R.id.activity_novel_lock_tv);
        mViewHodler.llContent = (LinearLayout)view.findViewById(R.id.activity_novel_content_ll);
        mViewHodler.tvCreate = (TextView)view.findViewById(R.id.activity_novel_accept_create_tv);

    }

    /**设置文字大小
     * @param changeSize 文字大小
     */
    public void changeSize(int changeSize){
        // Stores the new size and re-binds all visible rows; audio handoff is suppressed so the
        // refresh only restyles the rows.
        this.mTextSize = changeSize;
        flagChangeAudio = false;
        notifyDataSetChanged();
    }

    public void changeAddAudioState(boolean flag){
        flagChangeAudio = flag;
    }

    /**设置是白天还是夜晚模式
     * @param flag false为白天，true为夜晚
     */
    public void changeNight(boolean flag){

        // Stores the mode and re-binds all rows, with audio handoff suppressed in the same way as
        // changeSize.
        if (flag){ //夜晚
            isNight = true;
        }else { //白天
            isNight = false;
        }
        flagChangeAudio = false;
        notifyDataSetChanged();


    }


    /** adapter动态加载视图
     * @param converView 宿主view视图
     * @param mViewHodler mViewHodler
     * @param position 下标指针
     */
    public void dealDynamicView(final View converView, final ViewHodler mViewHodler, final int position){

        final TopicPost mTopicPost = historyArenaList.get(position);
        if(mTopicPost == null)
            return;
        if(mActivity == null)
            return;
        mViewHodler.mInsideTitleTv.setText(mTopicPost.getTitle());
         //只显示题目

        mViewHodler.llContent.setVisibility(View.GONE);
        // Starts from the locked layout (body hidden, lock and create prompts shown); the unlocked
        // cases below switch back to the body.
        mViewHodler.tvLock.setVisibility(View.VISIBLE);
        mViewHodler.tvCreate.setVisibility(View.VISIBLE);

        // A lock of 0 means the chapter is readable; payPost sets it to 0 after a successful
        // payment.
        if (mTopicPost.getLock() == 0){ //文章没有加密

            mViewHodler.llContent.setVisibility(View.VISIBLE);
            mViewHodler.tvLock.setVisibility(View.GONE);
            mViewHodler.tvCreate.setVisibility(View.GONE);

        }else { //文章已经加密

            // Without auto-pay, a locked row shows only its price and a tap target, then returns
            // before any body content is filled.
            if (!mIsAuto){  //1.没自动付费


                //1.1 显示文章金额
                if (mTopicPost.getFeeType() == 1){

                    // A candy fee is shown as the raw number, and a money fee is formatted by
                    // WalletDao; any other feeType leaves the text as the recycled row had it.
                    mViewHodler.tvLock.setText(mTopicPost.getFee() + "糖果阅读本章节");

                }else if (mTopicPost.getFeeType() == 2){

                    mViewHodler.tvLock.setText(WalletDao.getInstance().getMoney(mTopicPost.getFee()) + "零钱阅读本章节");

                }
              //1.2 弹出付费窗口
                mViewHodler.tvLock.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {//弹出付费的dialog
                        if (mActivity != null){

                            payPostDialog(mActivity, mTopicPost);
                        }


                    }
                });
                // Skips all body rendering, so a locked row never binds text, pictures or video.
                return;
            }else { //2.开启自动付费

                // With auto-pay on and a recorded zkAuto price, the lock prompt is still set up,
                // and the current fee and type are compared with the recorded ones. For example, a
                // recorded price of 100 (type 2) against a current price of 120 (type 2) opens the
                // price-change dialog, while 100 against 100 pays straight away.
                if (mTopicPost.getZkAuto() != null){
                    if (mTopicPost.getFeeType() == 1){

                        mViewHodler.tvLock.setText(mTopicPost.getFee() + "糖果阅读本章节");

                    }else if (mTopicPost.getFeeType() == 2){

                        mViewHodler.tvLock.setText(WalletDao.getInstance().getMoney(mTopicPost.getFee()) + "零钱阅读本章节");

                    }
                    //1.2 弹出付费窗口
                    mViewHodler.tvLock.setOnClickListener(new XixinOnClickListener() {
                        @Override
                        public void avertRepeatOnClick(View v) {//弹出付费的dialog
                            if (mActivity != null){

                                payPostDialog(mActivity, mTopicPost);
                            }


                        }
                    });

                    if (mTopicPost.getFeeType() == mTopicPost.getZkAuto().getFeeType() && mTopicPost.getFee() == mTopicPost.getZkAuto().getFee()){//表示价格没有改变，自动付费


                        // This runs during binding, so each bind of the row sends a payment
                        // request until a success sets lock to 0 and the refresh shows the body.
                        payPost(mTopicPost, false);
                    }else { //表示价格改变，弹出付费试图

                        dialogPayChange(mActivity, mTopicPost);
                    }

                    return ;

                }

                // With auto-pay on but no zkAuto on the post, the row is shown unlocked and goes
                // on to content rendering.
                mViewHodler.llContent.setVisibility(View.VISIBLE);
                mViewHodler.tvLock.setVisibility(View.GONE);
                mViewHodler.tvCreate.setVisibility(View.GONE);

            }
        }




        //展示文字内容

        mViewHodler.mNovelContentTv.setText(mTopicPost.getContent());
        mViewHodler.mNovelContentTv.setTextSize(mTextSize);//设置字体的大小
        if (isNight){//设置字体的颜色

            mViewHodler.mNovelContentTv.setTextColor(mActivity.getResources().getColor(R.color.novel_night));
            mViewHodler.mInsideTitleTv.setTextColor(mActivity.getResources().getColor(R.color.novel_night));
        }else {

            mViewHodler.mNovelContentTv.setTextColor(Color.BLACK);
            mViewHodler.mInsideTitleTv.setTextColor(Color.BLACK);
        }
        // Rebuilds the inline picture and link views for this post in the row's container.
        setTopicPostPictureListviewURI(mTopicPost.getAttachments(), mViewHodler.topicPostPicLl);
        //语音和视频
        final String type = TopicUtils.getAttachmentsTypeByTopicPost(mTopicPost);
        // Both media areas are hidden first so that a recycled row does not keep a player from an
        // earlier post.
        mViewHodler.playView.setVisibility(View.GONE);
        mViewHodler.rlTopicVideo.setVisibility(View.GONE);
        // Voice posts get no in-row view; the attachments are handed to the fragment instead, and
        // only while flagChangeAudio is set.
        if(type.equals(Attachment.AttachmentType.TYPE_VOICE)){
            if (mFragment != null && flagChangeAudio)
                mFragment.setShowAudioLayout(type, mTopicPost.getAttachments(), mTopicPost, false);
        }
        else if(type.equals(Attachment.AttachmentType.TYPE_VIDEO)||type.equals(Attachment.AttachmentType.TYPE_OUTSIDE)){
            mViewHodler.playView.setVisibility(View.GONE);
            mViewHodler.rlTopicVideo.setVisibility(View.VISIBLE);
            //添加视频内容
            int videoIndex = TopicAttachmentsUtils.getIndexByType(mTopicPost.getAttachments(), Attachment.AttachmentType.TYPE_VIDEO);
            if(videoIndex == -1)
                videoIndex = TopicAttachmentsUtils.getIndexByType(mTopicPost.getAttachments(), Attachment.AttachmentType.TYPE_OUTSIDE);
            mViewHodler.tvBfCount.setText(mTopicPost.getVideoViews() + "次播放");
            mViewHodler.tvBfTime.setText(""+ StringUtils.dateFormat(mTopicPost.getAttachments().get(videoIndex).getDuration()));
            mViewHodler.sdvContentVideo.setUp(mTopicPost.getAttachments().get(videoIndex).getUrl(), 1, "");

            // Tells the player which row it belongs to, since the player view moves between
            // positions when rows are recycled.
            mViewHodler.sdvContentVideo.positionInList = position;
            IVUtils.setImageWidth500(mViewHodler.sdvContentVideo.thumbImageView, mTopicPost.getAttachments().get(videoIndex).getPreview());


            // Gives the player the post id along with the flag.
            mViewHodler.sdvContentVideo.setViewPostVideo(true, mTopicPost.getId());
        }

    }


    /** 设置文本添加的文本图片
     * @param attachments  文本添加的文本图片
     * @param topicPostPicLl  topicPostPicLl from view
     */
    private void setTopicPostPictureListviewURI(List<Attachment> attachments, LinearLayout topicPostPicLl) {
        // Clears the shared list and the container, then adds a drawee view for each picture
        // attachment and a text view showing the url string for each TYPE_NO attachment. Items
        // that are null or have a null url are skipped, and other types are ignored.
        if(mActivity == null)
            return;
        topicPostPicList.clear();
        topicPostPicList.addAll(TopicUtils.getAttachmentsPictureAndText(attachments));
        // Removing old children matters because the container comes from a recycled row and would
        // otherwise collect images from earlier posts.
        topicPostPicLl.removeAllViews();
        for (int i = 0; i < topicPostPicList.size(); i++) {
            Attachment item = topicPostPicList.get(i);
            if (item == null || item.getUrl() == null)
                continue;
            if (Attachment.AttachmentType.TYPE_PICTURE.equals(item.getType())) {
               SimpleDraweeView mSimpleDraweeView = TopicUtils.getSimpleDraweeView(mActivity,
                        topicPostPicLl, item);
                topicPostPicLl.addView(mSimpleDraweeView);
            } else if (Attachment.AttachmentType.TYPE_NO.equals(item.getType())) {
                TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.adapter_post_item_text_uri, topicPostPicLl, false);
                textView.setText(item.getUrl());
                topicPostPicLl.addView(textView);
            }
        }
    }

    /** 付费类型变化时提示
     * @param context
     * @param mTopicPost
     */
    public void dialogPayChange(Context context, final TopicPost mTopicPost){

        int fee = mTopicPost.getFee();
        int feeType = mTopicPost.getFeeType();
        if (dialogPayChange == null){
            dialogPayChange = new CWDialog(context, false, false, false);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_post_view, null);
            tvOk = (TextView) view.findViewById(R.id.tv_ok);
            tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
            final CheckBox cbAutoPay = (CheckBox) view.findViewById(R.id.cb_auto_pay);// 是否自动付费的checkbox
            llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            dialogPayChange.setContentView(view, true);
            dialogPayChange.setCancelable(false);
            cbAutoPay.setVisibility(View.GONE);

        }
        if (dialogPayChange != null ){
            if (mTopicPost == null)
                return;
            tvCancel.setText("放弃");
            tvOk.setText("继续阅读");//表明是要变价格的

            if (mTopicPost.getZkAuto() != null){

                // A change of fee type shows only the current price; for the same type, a higher
                // fee shows the price-rise text and any other fee shows the price-drop text. For
                // example, a money fee of 150 displays as 1.5 yuan, because it is divided by
                // 100.0.
                if (mTopicPost.getFeeType() != mTopicPost.getZkAuto().getFeeType()){ //如果2次类型都不一样，肯定换类型了 （直接可以弹出窗口）

                    if (feeType == 1){

                        tvContent.setText("本专刊章节目前需" + fee + "糖果");

                    }else if (feeType == 2){

                        tvContent.setText("本专刊章节目前需" + fee / 100.0 + "元");
                    }

                }else { //假如类型一样，判断价格有没有改变，（价格改变，弹出窗口，）改变价格涨了，显示涨价了，没有，就显示

                    if (mTopicPost.getFee() > mTopicPost.getZkAuto().getFee()){ //涨价

                        if (feeType == 1){

                            tvContent.setText("本专刊章节涨价啦\n目前需" + fee + "糖果");

                        }else if (feeType == 2){

                            tvContent.setText("本专刊章节涨价啦\n目前需" + fee / 100.0 + "元");
                        }

                    }else { //显示降价

                        if (feeType == 1){

                            tvContent.setText("本专刊章节降价啦\n目前需" + fee + "糖果");

                        }else if (feeType == 2){

                            tvContent.setText("本专刊章节降价啦\n目前需" + fee / 100.0 + "元");
                        }
                    }

                }
            }else {

                return;
            }

            llContent.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    dialogPayChange.dismiss();
                }
            });
            tvCancel.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    dialogPayChange.dismiss();
                }
            });

            tvOk.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Pays with flag true, so on success every locked post's zkAuto is synced to
                    // its current price; a later auto-pay bind then matches and pays without
                    // asking. The new price is also broadcast.
                    payPost(mTopicPost, true);
                    CardGameEventFactory.getInstance().sendUpdateZkPriceEventBus(mTopicPost.getFee(), mTopicPost.getFeeType());
                    dialogPayChange.dismiss();
                }
            });

            dialogPayChange.show();
        }


    }

    /** 显示付费提示窗口
     * @param context
     * @param mTopicPost

     */
    public void payPostDialog(Context context, final TopicPost mTopicPost){

        int fee = mTopicPost.getFee();
        int feeType = mTopicPost.getFeeType();
        final CWDialog dialogPay = new CWDialog(context, false, false, false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_post_view, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
        final CheckBox cbAutoPay = (CheckBox) view.findViewById(R.id.cb_auto_pay);// 是否自动付费的checkbox
        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        dialogPay.setContentView(view, true);
        dialogPay.setCancelable(false);
        if (feeType == 1){

            tvContent.setText("订阅本章需付费" + fee + "糖果");
        }else if (feeType == 2){

            tvContent.setText("订阅本章需付费" + fee / 100.0 + "元");
        }
        llContent.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialogPay.dismiss();
            }
        });
        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dialogPay.dismiss();
            }
        });

        tvOk.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                payPost(mTopicPost, false);
                if (cbAutoPay.isChecked()){ //设置自动付费接口

                    zhuanakanAutoPay(mTopicPost);
                }
                dialogPay.dismiss();
            }
        });
        dialogPay.show();
    }

    /** 付费（功能：专刊和章节付费）
     * @param mTopicPost 文章实体
     * @param flag 判断是否付费价格改变后的付费
     */
    private void payPost(final TopicPost mTopicPost, final boolean flag){

        // No request is made for a missing post or id, so the dialog still closes but nothing is
        // paid.
        if (mTopicPost == null || mTopicPost.getId() == null)
            return;
        TopicRequestUtil.payPost(mTopicPost.getId(), new BaseDao.BaseCallBack(){

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (mActivity != null){

                    if (data != null){
                        // Only the price-change path rewrites the recorded zkAuto prices, and only
                        // for posts that are still locked with a zkAuto present.
                        if (flag){ //刷新新价格
                            if (historyArenaList != null && !historyArenaList.isEmpty()){

                                for (int i=0; i < historyArenaList.size(); i++){

                                    TopicPost topicPost = historyArenaList.get(i);

                                    if (topicPost.getLock() == 1){ //lock为1的时候才加密

                                        if (topicPost.getZkAuto() != null){

                                            topicPost.getZkAuto().setFee(topicPost.getFee());
                                            topicPost.getZkAuto().setFeeType(topicPost.getFeeType());
                                        }
                                    }
                                }


                            }

                        }

                        // Unlocking and refreshing is what makes the row show its body; this also
                        // stops the auto-pay bind from sending the request again.
                        mTopicPost.setLock(0);//设置解锁
                        notifyDataSetChanged();


                        // The success payload is cast to AwardsRanking and forwarded on the
                        // default EventBus as a reward event.
                        AwardsRanking awardsRanking = (AwardsRanking)data;
                        TopicEventFactory.RewardCopyrightMoneyTopicPost rewardMoneyTopicPost = new TopicEventFactory.RewardCopyrightMoneyTopicPost();
                        rewardMoneyTopicPost.setAwardsRanking(awardsRanking);
                        EventBus.getDefault().post(rewardMoneyTopicPost);

                    }
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (mActivity != null){

                    mActivity.showToastAlert("付费阅读失败:" + data);
                    // Every failure shows a toast with the returned data; errCode 403 also opens
                    // the buy dialog for the fee type (candy for 1, money for 2).
                    if(errCode == 403){
                        if(mTopicPost.getFeeType() == 1) {
                            mActivity.showToBuyCandyDialog();
                        }
                        else if(mTopicPost.getFeeType() == 2)  {
                            mActivity.showToBuyMoneyDialog();
                        }
                    }
                }

            }
        });

    }

    /**
     * 设置自动付费
     * @param mTopicPost
     */
    private void zhuanakanAutoPay(TopicPost mTopicPost){
        // Checks getZk for null, but the request is sent with getZkId and isAuto set to 1.
        if(mTopicPost == null || mTopicPost.getZk() == null)
            return;
        int isAuto = 1;
        TopicRequestUtil.getZhuanKanAutoPay(mTopicPost.getZkId(), isAuto, new BaseDao.BaseCallBack(){
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if(mActivity != null){
                    mActivity.showToastAlert("设置自动付费成功");
                    // mIsAuto turns on only when the fragment holds an auto-pay object; otherwise
                    // the request succeeds and the adapter's flag stays unchanged. No refresh is
                    // triggered, so rows pick up the flag on their next bind.
                    if (mFragment != null && mFragment.getZhuanKanAutoPay() != null){

                        mFragment.getZhuanKanAutoPay().setIsAuto(1);
                        mIsAuto = true;

                    }
                }
            }
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if(mActivity != null)
                    mActivity.showToastAlert("设置自动付费失败："+data);
            }
        });
    }

    /**
     * Only stores the flag; callers must refresh the adapter for visible rows to switch branches.
     */
    public void setIsAuto(boolean flag){
        mIsAuto = flag;
    }
}
