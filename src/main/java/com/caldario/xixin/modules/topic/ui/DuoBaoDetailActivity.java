/*
 * Shows one DuoBao record (title, content with expressions, poster, time, voice and picture
 * attachments) in a list header, with a paged, pull-to-refresh list of its orders below. findViews
 * builds the header widgets, init reads the DuoBao from the Intent and fills the header, and
 * loadData, onRefresh and onLoadMore fetch order pages by the shared index through
 * TopicRequestUtil. New orders arrive through EventBus on the main thread; each is put at the top
 * of the list and its amount is added to the DuoBao counts. On back, the current DuoBao and
 * updateType go back to the caller as the result.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.DuoBaodetailOrderAdapter;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.GoBackListener;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.DuoBaoOrder;
import com.caldario.xixinbase.modules.topic.event.DuoBaoEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：---------------duobao订单列表
 * 
 */
public class DuoBaoDetailActivity extends BaseFragmentActivity implements PullRefreshController.PullRefreshListener
{
    /**
     * Built in init over duoBaoOrderList; every change to that list must be followed by notifyData
     * so the rows update.
     */
    private DuoBaodetailOrderAdapter mDuoBaodetailOrderAdapter;
    private PullRefreshListView topicPostCommentListview;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<DuoBaoOrder> duoBaoOrderList = new ArrayList<DuoBaoOrder>();
    /**
     * Picture attachments shown in the header; scanImage receives this list plus a position, so it
     * must match the views built from it.
     */
    private List<Attachment> topicPostPicList = new ArrayList<Attachment>();
    private LinearLayout topicPostPicLl;
    /**
     * All four are looked up in findHeaderView from the inflated header, not from the activity
     * layout.
     */
    private TextView topicPostTitle, topicPostContent, studyName, studyTime = null;
    private SimpleDraweeView studyAvatar;
    private LinearLayout topicPostAudioLayout;
    private Button totleTimesPrice;
    private RelativeLayout relativeLayout;
    private SimpleDraweeView myOrderAvtaer;
    private TextView myOrderContent, myorderName, totleTimesTx;
    /**
     * placeHolderView is the list header; placeFooterView is the no-data footer, inflated only
     * when there are no orders to show.
     */
    private View placeHolderView, placeFooterView;
    private String title;
    /**
     * Read from the "duobao_data" extra in init; most methods dereference it without a null check,
     * so that extra must be present.
     */
    private DuoBao mDuoBao;
    private ImageView imageAudioAnimation;
    private TextView texAudioTime;
    private ProgressBar downloadVoiceBar;
    /**
     * Set in onDestroy; clickListener passes its current value to PlayUtils.play.
     */
    private boolean isDestroy;
    /**
     * Current user, compared by id with the profile target in jumpToPersonalInfo.
     */
    private UserInfo mUserInfo;
    
    /**
     * Passed as both width and height for each expression drawn into the content text.
     */
    private final int DEFAULT_FACE_SIZE = 18;
    private int mFaceSize = DEFAULT_FACE_SIZE;
    
    /**
     * Page number of the order list: 0 on load and refresh, raised by onLoadMore, and lowered
     * again when a load-more request fails.
     */
    private int index = 0;
    private final int conversionInterval = 1000;
    /**
     * Sent back to the caller as topic_post_update_type in the back handler.
     */
    private int updateType = 0;
    
    @Override
    protected int setView()
    {
        return R.layout.activity_duobao_detail_order;
    }
    
    @Override
    protected void findViews()
    {
        topicPostCommentListview = (PullRefreshListView)findViewById(R.id.topic_post_comment_listview);
        totleTimesTx = (TextView)findViewById(R.id.totle_times_tx);
        totleTimesPrice = (Button)findViewById(R.id.totle_times_price);
        // initEvent and init use these header widgets, so they must be bound before either runs.
        findHeaderView();
    }
    
    @Override
    protected void initEvent()
    {
        topicPostAudioLayout.setOnClickListener(clickListener);
        studyAvatar.setOnClickListener(clickListener);
        totleTimesPrice.setOnClickListener(clickListener);
        // Delivers DuoBaoOrder posts to onEventMainThread; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        
        // The result carries mDuoBao after any order events have changed its counts, so the caller
        // gets the latest values with RESULT_OK.
        setGoBackListener(new GoBackListener()
        {
            @Override
            public void goBack()
            {
                Intent mIntent = new Intent();
                mIntent.putExtra("topic_post_data", mDuoBao);
                mIntent.putExtra("topic_post_update_type", updateType);
                DuoBaoDetailActivity.this.setResult(RESULT_OK, mIntent);
                DuoBaoDetailActivity.this.finish();
            }
        });
    }
    
    /**
     * Called on the main thread for each DuoBaoOrder posted on the default bus. The order's amount
     * is added to both the user's amount and the total: with myAmount 2, numbers 40 and an order
     * of 3, they become 5 and 43.
     */
    public void onEventMainThread(DuoBaoOrder mDuoBaoOrder)
    {
        if (mDuoBaoOrder != null)
        {
            addTopicPostComment(mDuoBaoOrder);
            if (mDuoBao != null)
            {
                mDuoBao.setMyAmount(mDuoBao.getMyAmount() + mDuoBaoOrder.getAmount());
                mDuoBao.setNumbers(mDuoBao.getNumbers() + mDuoBaoOrder.getAmount());
                // Posts the updated DuoBao again so other subscribers can pick up the new counts.
                DuoBaoEventFactory.getInstance().sendDuoBaoEventBus(mDuoBao);
            }
            // Recomputes the total text and the button label from the updated counts.
            setMyDuoBaoOrder();
            
        }
        
    }
    
    /** 初始化 */
    @Override
    protected void init()
    {
        Intent data = getIntent();
        if (data != null)
        {
            // Cast from Serializable; it stays null if the extra is missing.
            mDuoBao = (DuoBao)data.getSerializableExtra("duobao_data");
        }
        mUserInfo=getUserInfo();
        title = getString(R.string.topic_topic_post_detail);
        setTitleText(title);
        // The adapter gets the same list reference that the load and event methods change.
        mDuoBaodetailOrderAdapter = new DuoBaodetailOrderAdapter(this, duoBaoOrderList);
        
        topicPostCommentListview.setAdapter(mDuoBaodetailOrderAdapter);
        topicPostCommentListview.setPullLoadEnable(true);
        topicPostCommentListview.setPullRefreshEnable(true);
        topicPostCommentListview.setPullRefreshListener(this);
        
        // The detail header becomes the first row, so the DuoBao content scrolls together with the
        // orders.
        topicPostCommentListview.addHeaderView(placeHolderView);
        
        // Needs mDuoBao and the header widgets, both ready at this point.
        dealShowDetailDuoBao();
        
    }
    
    /** 加载数据 */
    @Override
    protected void loadData()
    {
        // Always starts from the first page and replaces the list.
        index = 0;
        getTopicPostCommentList(index, true);
    }
    
    /** 点击事件 */
    private XixinOnClickListener clickListener = new XixinOnClickListener()
    {
        @Override
        public void avertRepeatOnClick(View view)
        {
            switch (view.getId())
            {
            // -----点击播放语音
                case R.id.topic_post_audio_layout:
                    // Plays only if the DuoBao's index is not -1 and falls within its attachments;
                    // otherwise the tap does nothing.
                    if (mDuoBao.getIndex() != -1 && mDuoBao.getIndex() < mDuoBao.getAttachments().size())
                    {
                        PlayUtils.getInstanst().play(DuoBaoDetailActivity.this,
                            mDuoBao.getAttachments().get(mDuoBao.getIndex()), imageAudioAnimation, texAudioTime,
                            downloadVoiceBar, isDestroy);
                    }
                    break;
                 case R.id.totle_times_price: 
                // Opens the purchase screen only while there is no winner and some limit is left:
                // limit 5 with myAmount 3 leaves 2 and opens it, while myAmount 5 leaves 0 and
                // does nothing.
                if(mDuoBao.getWinner()==null&&mDuoBao.getLimit()-mDuoBao.getMyAmount()>0){
                    WalletJumpManager.jumpToBuyDuoBaoMoneyActivity(DuoBaoDetailActivity.this, R.string.space, mDuoBao, 3, 1101);
                    }
                break;
                case R.id.study_avatar:
                // This local shadows the field of the same name; jumpToPersonalInfo still compares
                // against the field.
                UserInfo mUserInfo = mDuoBao.getStudent();
                jumpToPersonalInfo(mUserInfo);
                break;
                default:
                    break;
            }
        }
    };
    
    @Override
    public void recycleResource()
    {
        // 释放播放器资源
        PlayUtils.getInstanst().stopAction();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // 释放播放器资源
        PlayUtils.getInstanst().stopAction();
        
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Only the flag is set here; clickListener passes its value to PlayUtils.play.
        isDestroy = true;
        // Pairs with the register call in initEvent, so the bus keeps no reference to a finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
    
    /** 显示多宝详细数据 */
    private void dealShowDetailDuoBao()
    {
        // Fills the whole header from mDuoBao: title, the total and button row, content, poster,
        // time, attachment block and pictures.
        topicPostTitle.setText(mDuoBao.getTitle());
        setMyDuoBaoOrder();
        // Any exception while building or parsing the content span is caught and logged; the
        // content text is then left as it was.
        try
        {
            Spannable span = new SpannableString(mDuoBao.getContent());
            ExpressionUtil.dealExpressionFC(this, span, 0, span.length(), mFaceSize, mFaceSize);
            topicPostContent.setText(span);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (mDuoBao.getStudent() != null && mDuoBao.getStudent().getAvatar() != null)
        {
            String url = Utils.getPicturThumbnailUrl(mDuoBao.getStudent().getAvatar(), Constants.headImageSize);
            studyAvatar.setImageURI(Uri.parse(url));
        }else{
            studyAvatar.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
        }
        // A null student leaves the name unset; the avatar above then shows the fallback.
        if (mDuoBao.getStudent() != null)
        {
            // Falls back to the user id when the name is null or empty.
            if(mDuoBao.getStudent().getUserName() != null && !"".equals(mDuoBao.getStudent().getUserName())){
                studyName.setText("" + mDuoBao.getStudent().getUserName());
            }else{
                studyName.setText("" + mDuoBao.getStudent().getUserId());
            }
            
        }
        // Formats the DuoBao timestamp into the post-time string.
        studyTime.setText(getString(R.string.topic_topic_post_push_time,StringFomat.getYearDateString(mDuoBao.getTimestamp(), this)));
        // The attachment type decides whether the voice block shows; any other type leaves its
        // visibility as the layout sets it.
        String type = TopicUtils.getAttachmentsTypeByAttachments(mDuoBao.getAttachments());
        if (type.equals(Attachment.AttachmentType.TYPE_NO))
        { // 没有附件
            topicPostAudioLayout.setVisibility(View.GONE);
        }
        else if (type.equals(Attachment.AttachmentType.TYPE_VOICE))
        { // 音频附件
            topicPostAudioLayout.setVisibility(View.VISIBLE);
            imageAudioAnimation.setImageResource(R.mipmap.tiezi_video3);
            if (mDuoBao.getIndex() != -1 && mDuoBao.getIndex() < mDuoBao.getAttachments().size())
            {
                // The cast applies to the duration before the integer division, so 65400 becomes
                // 65; shown only when the index is valid.
                texAudioTime.setText(Utils.showTime((int)mDuoBao.getAttachments().get(mDuoBao.getIndex()).getDuration() / 1000));
            }
        }
        else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE))
        {
            topicPostAudioLayout.setVisibility(View.GONE);
        }
        // Pictures are rebuilt whatever the type, from the DuoBao's picture attachments.
        setTopicPostPictureListviewURI();
    }
    
    private void setMyDuoBaoOrder()
    {
        // Formats the totals text from the DuoBao's numbers and amount.
        totleTimesTx.setText(getString(R.string.duobao_order_times_totle,mDuoBao.getNumbers(),mDuoBao.getAmount()));
        // With a winner, the winner block shows and the button says the DuoBao is over. Without
        // one, the block is hidden and the button shows the price while the user has no amount, or
        // the user's own count once it is above zero.
        if (mDuoBao.getWinner() != null)
        {
            relativeLayout.setVisibility(View.VISIBLE);
            totleTimesPrice.setText(getString(R.string.duobao_order_over));
            // Shows the winner's name, or the winner's id when the name is null or empty, followed
            // by the winner's timestamp.
            if(mDuoBao.getWinner().getName()!=null&&!"".equals(mDuoBao.getWinner().getName())){
                myorderName.setText(mDuoBao.getWinner().getName() + "  "
                    + StringFomat.getYearDateString(mDuoBao.getWinner().getTimestamp(), this));
            }else{
                myorderName.setText(mDuoBao.getWinner().getId()+ "  "
                    + StringFomat.getYearDateString(mDuoBao.getWinner().getTimestamp(), this));
            }
            // Same avatar rule as the poster: a thumbnail when a head image exists, otherwise the
            // default resource.
            if (mDuoBao.getWinner().getHeadImg() != null)
            {
                String url = Utils.getPicturThumbnailUrl(mDuoBao.getWinner().getHeadImg(), Constants.headImageSize);
                myOrderAvtaer.setImageURI(Uri.parse(url));
            }else{
                myOrderAvtaer.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
            } 
            
            // Rebuilt on each call; it opens the winner's profile through a UserInfo made from the
            // winner fields.
            myOrderAvtaer.setOnClickListener(new XixinOnClickListener()
            {
                
                @Override
                public void avertRepeatOnClick(View v)
                {
                    jumpToPersonalInfo(getUserInfoByWinner(mDuoBao.getWinner()));
                    
                }
            });
            // Failures while formatting the winner's amount are only logged and leave the old
            // text.
            try
            {
                String content = getString(R.string.duobao_order_times, mDuoBao.getWinner().getAmount());
                myOrderContent.setText(content);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            relativeLayout.setVisibility(View.GONE);
            // myAmount 0 means the user has no amount yet, so the button shows the unit price
            // instead of a count.
            if (mDuoBao.getMyAmount() == 0)
            {
                totleTimesPrice.setText(getString(R.string.duobao_order_price, mDuoBao.getPrice()));
            }
            else
            {
                totleTimesPrice.setText(getString(R.string.duobao_order_my_bu, mDuoBao.getMyAmount()));
            }
            
        }
    }
    
    /** 显示评论列表 */
    private void setTopicPostCommentListviewData(List<DuoBaoOrder> commentList)
    {
        // Replaces the list, then sets the footer and load-more state from the DuoBao's total
        // numbers, not from the page size. A total of 0 adds the no-data footer once, 10 or more
        // removes it and allows load more, and 1 to 9 removes it and ends loading.
        if (commentList != null)
        {
            duoBaoOrderList.clear();
            duoBaoOrderList.addAll(commentList);
            notifyData();
            if (mDuoBao.getNumbers() == 0)
            {
                if (placeFooterView == null)
                {
                    topicPostCommentListview.stopLoadMore(false);
                    placeFooterView = LayoutInflater.from(this).inflate(R.layout.no_data,
                        topicPostCommentListview, false);
                    placeFooterView.findViewById(R.id.iv_no_data_bg)
                            .setBackgroundResource(R.mipmap.kb_pl);
                    topicPostCommentListview.addFooterView(placeFooterView);
                }
            }
            else if (mDuoBao.getNumbers() >= 10)
            {
                if (placeFooterView != null)
                {
                    topicPostCommentListview.removeFooterView(placeFooterView);
                    placeFooterView = null;
                }
                topicPostCommentListview.stopLoadMore(true);
            }
            else
            {
                if (placeFooterView != null)
                {
                    topicPostCommentListview.removeFooterView(placeFooterView);
                }
                topicPostCommentListview.stopLoadMore(false);
            }
        }
    }
    
    /** 显示评论列表 */
    private void addTopicPostCommentList(List<DuoBaoOrder> commentList)
    {
        // Appends a later page to the end; the caller has already checked the list for null.
        duoBaoOrderList.addAll(commentList);
        notifyData();
    }
    
    /**
     * Puts the newest order first and removes the no-data footer if it is showing, since the list
     * is no longer empty.
     */
    private void addTopicPostComment(DuoBaoOrder comment)
    {
        if (comment != null)
        {
            if (placeFooterView != null && topicPostCommentListview != null
                    && topicPostCommentListview.getFooterViewsCount() > 0)
            {
                topicPostCommentListview.removeFooterView(placeFooterView);
            }
            duoBaoOrderList.add(0, comment);
            notifyData();
        }
    }
    
    /**
     * Does nothing until init has created the adapter.
     */
    private void notifyData()
    {
        if (mDuoBaodetailOrderAdapter != null)
        {
            mDuoBaodetailOrderAdapter.notifyDataSetChanged();
        }
    }
    
    /** 请求帖子列表 */
    private void getTopicPostCommentList(final int index, final boolean isRefresh)
    {
        // Requests one page of orders for this DuoBao. isRefresh decides whether the result
        // replaces or extends the list.
        TopicRequestUtil.getDuoBaoOrderListData(this, mDuoBao.getId(), index, new BaseDao.BaseCallBack()
        {
            @Override
            public void failed(int errCode, Object obj)
            {
                super.failed(errCode, obj);
                // A failed load-more puts the index back, so the next load-more asks for the same
                // page again: index 2 fails and becomes 1, and the next onLoadMore requests 2
                // again. The parameter shadows the field, hence the qualified write.
                if (!isRefresh)
                {
                    DuoBaoDetailActivity.this.index = index - 1;
                }
                // Both indicators are stopped because the failure could come from either gesture.
                topicPostCommentListview.stopLoadMore();
                topicPostCommentListview.stopRefresh();
                
            }
            
            @Override
            public void success(Object obj, int requestCode)
            {
                super.success(obj, requestCode);
                @SuppressWarnings("unchecked")
                List<DuoBaoOrder> commentList = (List<DuoBaoOrder>)obj;
                if (commentList != null)
                {
                    topicPostCommentListview.stopRefresh();
                    if (isRefresh)
                    {
                        // An empty first page turns off pull-to-refresh and adds the no-data
                        // footer only if no footer is present.
                        if (commentList.size() == 0)
                        {
                            topicPostCommentListview.stopLoadMore(false);
                            topicPostCommentListview.setPullRefreshEnable(false);
                            topicPostCommentListview.stopLoadMore(false);
                            if (topicPostCommentListview.getFooterViewsCount() == 0)
                            {
                                placeFooterView = LayoutInflater.from(DuoBaoDetailActivity.this)
                                        .inflate(R.layout.no_data, topicPostCommentListview, false);
                                placeFooterView.findViewById(R.id.iv_no_data_bg)
                                        .setBackgroundResource(R.mipmap.kb_pl);
                                topicPostCommentListview.addFooterView(placeFooterView);
                            }
                        }
                        else
                        {
                            setTopicPostCommentListviewData(commentList);
                        }
                    }
                    else
                    {
                        addTopicPostCommentList(commentList);
                    }
                    // This runs after setTopicPostCommentListviewData, so the page size decides
                    // the final load-more state: a full page of 10 may have more behind it, and a
                    // shorter page ends loading.
                    if (commentList.size() == 10)
                    {
                        topicPostCommentListview.stopLoadMore(true);
                    }
                    else
                    {
                        topicPostCommentListview.stopLoadMore(false);
                    }
                }
                else
                {
                    topicPostCommentListview.stopLoadMore(false);
                }
            }
        });
    }
    
    private void setTopicPostPictureListviewURI()
    {
        // Clears the list and the container first, so repeated calls do not duplicate pictures.
        topicPostPicList.clear();
        topicPostPicList.addAll(TopicUtils.getAttachmentsPictureByDuoBao(mDuoBao));
        topicPostPicLl.removeAllViews();
        for (int i=0; i<topicPostPicList.size(); i++)
        {
            // Final copy so each click listener opens the viewer at its own picture.
            final int position = i;
            Attachment item = topicPostPicList.get(position);
            if (item != null)
            {
                
                final SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView)LayoutInflater.from(this).inflate(
                    R.layout.adapter_post_item_pic_uri, topicPostPicLl, false);
                mSimpleDraweeView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TopicUtils.scanImage(DuoBaoDetailActivity.this, topicPostPicList, position);
                    }
                });
                
                // Width is the screen width minus 40dp. Height keeps the image's aspect ratio
                // (width 1000 with an 800x600 image gives 750) and falls back to 200 when the
                // stored width is 0, which avoids dividing by zero.
                int width = DeviceUtils.getScreenWdith() - DeviceUtils.dip2px(40);
                int height = 200;
                if (item.getWidth() != 0)
                {
                    height = width * item.getHeight() / item.getWidth();
                }
                // Requests a thumbnail URL sized to the computed display width.
                String tmpUrl = Utils.getAliThumbnailUrl(item.getUrl(), new ImageSize(width, 0), 60);
                
                ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
                params.width = width;
                params.height = height;
                mSimpleDraweeView.setLayoutParams(params);
                
                // ResizeOptions makes Fresco decode at the view size, and FULL_FETCH allows
                // loading from the network.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(tmpUrl))
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setResizeOptions(new ResizeOptions(width, height)).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                        .build();
                mSimpleDraweeView.setController(controller);
                topicPostPicLl.addView(mSimpleDraweeView);
            }
        }
    }
    
    private void findHeaderView()
    {
        // Inflated with the list as parent but not attached, so the header's XML layout params are
        // kept; it is added in init.
        placeHolderView = LayoutInflater.from(this).inflate(R.layout.activity_duobao_order_detail_head,
            topicPostCommentListview, false);
        topicPostTitle = (TextView)placeHolderView.findViewById(R.id.topic_post_title);
        topicPostContent = (TextView)placeHolderView.findViewById(R.id.topic_post_content);
        studyAvatar = (SimpleDraweeView)placeHolderView.findViewById(R.id.study_avatar);
        studyName = (TextView)placeHolderView.findViewById(R.id.study_name);
        studyTime = (TextView)placeHolderView.findViewById(R.id.study_time);
        topicPostAudioLayout = (LinearLayout)placeHolderView.findViewById(R.id.topic_post_audio_layout);
        topicPostPicLl = (LinearLayout)placeHolderView.findViewById(R.id.topic_post_pic_ll);
        imageAudioAnimation = (ImageView)placeHolderView.findViewById(R.id.image_audio_animation);
        downloadVoiceBar = (ProgressBar)placeHolderView.findViewById(R.id.download_voice);
        texAudioTime = (TextView)placeHolderView.findViewById(R.id.tex_audio_time);
        relativeLayout = (RelativeLayout)placeHolderView.findViewById(R.id.rl_ordar_layout);
        myOrderAvtaer = (SimpleDraweeView)placeHolderView.findViewById(R.id.comment_study_avatar);
        myorderName = (TextView)placeHolderView.findViewById(R.id.comment_study_name_time);
        myOrderContent = (TextView)placeHolderView.findViewById(R.id.comment_content);
        
    }
    
    @Override
    public void onRefresh()
    {
        // Refresh always goes back to the first page and replaces the list.
        index = 0;
        getTopicPostCommentList(index, true);
    }
    
    @Override
    public void onLoadMore()
    {
        // The index is raised before the request; the failure callback lowers it again.
        index++;
        getTopicPostCommentList(index, false);
    }
    
    /**
     * Copies the winner's id, name and head image into a new UserInfo; a null winner gives an
     * empty UserInfo.
     */
    private UserInfo getUserInfoByWinner(DuoBao.Winner winner)
    {
        UserInfo userInfo = new UserInfo();
        if (winner != null)
        {
            userInfo.setUserId(winner.getId());
            userInfo.setUserName(winner.getName());
            userInfo.setAvatar(winner.getHeadImg());
        }
        return userInfo;
    }
    public void jumpToPersonalInfo(UserInfo targetUser)
    {
        // The last argument is 5 when the target's id equals the current user's id, and 0 for
        // anyone else.
        if(mUserInfo.getUserId()==targetUser.getUserId()){
            StudyMateJumpManager.jumpToStudyMateInfo(this, targetUser, 5);
        }else{
            StudyMateJumpManager.jumpToStudyMateInfo(this, targetUser, 0);
        }
        
    }
}
