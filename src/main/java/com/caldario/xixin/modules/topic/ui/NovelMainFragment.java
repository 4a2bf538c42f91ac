/*
 * Runs a chapter reader for one column: chapters are fetched one at a time by getTopicPostDetail
 * and added to the top or bottom of a pull-to-refresh list that NovelAdapter draws from the shared
 * mListData. Pulling up or down does not load anything itself; it asks the hosting NovelActivity's
 * leftFragment to choose the chapter, which then comes back through getTopicPostDetail. A settings
 * bar controls window brightness, text size, background color and day or night mode. Chapters with
 * a voice attachment drive the shared PlayMusicUtils player through FullScreenPlayView.
 * mZhuanKanId must be set before init builds the cache path, and setZkAuto touches the adapter, so
 * it belongs after init.
 */
package com.caldario.xixin.modules.topic.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.adapter.NovelAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.PlayMusicUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicAttachmentsUtils;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.modules.topic.widget.FullScreenPlayView;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.bean.Award;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.TopicPostFavorites;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanAutoPay;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanItem;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pull listener so that pulling the chapter list at either end is passed on to the
 * host activity's left fragment instead of being handled here.
 */
public class NovelMainFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {

    public static final int UPDATETYPE_UPDATE = 2;

    private PullRefreshListView mListView;
    private NovelAdapter mAdapter;
    /**
     * Cache location built in init from the user id and mZhuanKanId; loadData deserializes a list
     * of posts from it on a worker thread.
     */
    private String filePath;

    private LinearLayout mNovelSettingLl, mNovelBgLl, mNovelMainLl, occlusion_ll;
    private ImageButton mNovelSettingIb, mNovelBgIb, mNovelCatalogIb, mNovelRewardIb;
    private ImageView mShareIv;
    private ImageView mGoBackIv;
    private View mNovelWhiteV, mNovelBrownV, mNovelGreenV, mNovelVioletV;
    private ImageView mNovelReduceBtn, mNovelAddBtn, mNovelLightIv, mNovelNightIv, mNovelMusicIv, mAutoFreeIv;
    private TextView mTopTitleTv, mNovelPercentTv, mKhbTv;
    private ImageView mNovelDown;
    /**
     * Set by changeNight and cleared by changeLight; while it is true the four background swatches
     * do nothing, so the black night background stays.
     */
    private boolean isNight = false;

    /**
     * 自动付费dilog
     */
    private CWPopDialog mDialogAutoFree;

    /**
     * Divisor applied to an attachment duration before Utils.showTime formats it; for example a
     * duration of 90000 becomes 90.
     */
    private final int conversionInterval = 1000;
    public long duration = 1000;
    /**
     * Frame animation taken from the music icon's background in findViews; startAnimation runs it
     * and pauseAnimation halts it while audio plays or pauses.
     */
    private AnimationDrawable animation;

    private TextView mDialogContent, mDialogDismiss, mDialogOk;

    private CheckBox mChexkBox;
    private LinearLayout bottomSetting;

    /**
     * Chapters on screen, handed to NovelAdapter by reference; getTopicPostDetail clears it,
     * prepends to it or appends to it and then notifies the adapter.
     */
    private List<TopicPost> mListData = new ArrayList<>();
    /**
     * Column id supplied through setmZhuanKanId; init reads it to build filePath, so it has to be
     * set before init runs. The reward and download actions also use it.
     */
    private String mZhuanKanId;

    private FullScreenPlayView fullScreenPlayView;
    /**
     * Most recently fetched chapter, not necessarily the one on screen; sharing, the reward check
     * and auto-pay requests all act on it.
     */
    private TopicPost mTopicPost;
    private TopicPostFavorites topicPostFavorites;
    private SeekBar seekBar;
    private RelativeLayout mContentFrame;
    private TextView mFootView;

    /**
     * 该专栏的目录
     */
    private List<ZhuanKanItem> zkList = new ArrayList<>();
    /**
     * 专区自动付费原始对象
     */
    private ZhuanKanAutoPay mZhuanKanAutoPay;
    /**
     * Blank area whose tap clears the bottom-bar selection, hides both settings panels and hides
     * occlusion_ll.
     */
    private View view;
    private RelativeLayout mNovelTitleRl;
    private String title;
    private List<Attachment> topicPostPicList = new ArrayList<>();

    /**
     * True until postContentPlay has run once; only that first audio setup may start playback by
     * itself.
     */
    private boolean isFirstAudio = true;

    /**
     * EventBus calls this on the main thread. If the downloaded chapter has a voice attachment,
     * the player is set up for it with isCache false. Other types are ignored, so the player is
     * left as it was.
     */
    public void onEventMainThread(TopicEventFactory.NovelDownSuccess event) {
        if (event != null && event.getTopicPost() != null) {
            String type = TopicUtils.getAttachmentsTypeByTopicPost(event.getTopicPost());
            if (type.equals(Attachment.AttachmentType.TYPE_VOICE))
                setShowAudioLayout(type, event.getTopicPost().getAttachments(), event.getTopicPost(), false);
        }
    }

    /**
     * Unlocks every listed chapter whose id matches the rewarded post id by setting lock to 0. The
     * loop does not stop at the first match. The adapter is redrawn once at the end.
     */
    public void onEventMainThread(TopicEventFactory.RewardCopyrightMoneyTopicPost event) {
        if (event != null && mListData != null && !mListData.isEmpty() && event.getAwardsRanking() != null) {
            for (int i = 0; i < mListData.size(); i++) {
                TopicPost topicPost = mListData.get(i);
                if (topicPost.getId().equals(event.getAwardsRanking().getPostId())) {
                    topicPost.setLock(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setView() {
        return R.layout.fragment_novel_main;
    }

    @Override
    protected void findViews(View rootView) {
        // The footer text view needs a context, so it is created only while attached;
        // getTopicPostDetail adds it after the last chapter loads.
        if (getActivity() != null) {
            mFootView = new TextView(getActivity());
            mFootView.setGravity(Gravity.CENTER);
            mFootView.setText("已经没有更多内容了");
        }
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
        mNovelTitleRl = (RelativeLayout) rootView.findViewById(R.id.activity_novel_title_rl);
        mContentFrame = (RelativeLayout) rootView.findViewById(R.id.content_frame);
        mKhbTv = (TextView) rootView.findViewById(R.id.activity_novel_title_khb_tv);
        mNovelMusicIv = (ImageView) rootView.findViewById(R.id.activity_novel_music_iv);
        mNovelLightIv = (ImageView) rootView.findViewById(R.id.activity_novel_light_btn);
        mNovelNightIv = (ImageView) rootView.findViewById(R.id.activity_novel_night_btn);
        // The animation is read back from the background that was just set, so the background has
        // to be set first; the cast depends on that drawable resource being an animation list.
        mNovelMusicIv.setBackgroundResource(R.drawable.topic_music_animation_green);
        animation = (AnimationDrawable) mNovelMusicIv.getBackground();
        mGoBackIv = (ImageView) rootView.findViewById(R.id.iv_go_back);
        mNovelMainLl = (LinearLayout) rootView.findViewById(R.id.fragment_novel_main_ll);
        mNovelBgLl = (LinearLayout) rootView.findViewById(R.id.activity_novel_background_ll);
        mAutoFreeIv = (ImageView) rootView.findViewById(R.id.fragment_novel_auto_free_iv);
        mNovelBgIb = (ImageButton) rootView.findViewById(R.id.activity_novel_background_tv);
        mNovelSettingLl = (LinearLayout) rootView.findViewById(R.id.activity_novel_setting_ll);
        mNovelSettingIb = (ImageButton) rootView.findViewById(R.id.activity_novel_setting_tv);
        mNovelRewardIb = (ImageButton) rootView.findViewById(R.id.activity_novel_reward);
        mTopTitleTv = (TextView) rootView.findViewById(R.id.activity_novel_title_top_tv);
        fullScreenPlayView = (FullScreenPlayView) rootView.findViewById(R.id.activity_novel_audio_fpv);
        seekBar = (SeekBar) rootView.findViewById(R.id.fragment_novel_seekbar);
        mShareIv = (ImageView) rootView.findViewById(R.id.fragment_novel_share);
        mNovelPercentTv = (TextView) rootView.findViewById(R.id.activity_novel_percent_tv);
        bottomSetting = (LinearLayout) rootView.findViewById(R.id.bottom_setting);
        mNovelCatalogIb = (ImageButton) rootView.findViewById(R.id.activity_novel_catalog);
        occlusion_ll = (LinearLayout) rootView.findViewById(R.id.occlusion_ll);
        mNovelReduceBtn = (ImageView) rootView.findViewById(R.id.activity_novel_reduce_btn);
        mNovelAddBtn = (ImageView) rootView.findViewById(R.id.activity_novel_add_btn);
        mNovelWhiteV = rootView.findViewById(R.id.activity_novel_white_v);
        mNovelBrownV = rootView.findViewById(R.id.activity_novel_brown_v);
        mNovelGreenV = rootView.findViewById(R.id.activity_novel_green_v);
        mNovelVioletV = rootView.findViewById(R.id.activity_novel_violet_v);
        // 引导页
        mNovelYingDaoIv = (ImageView) rootView.findViewById(R.id.activity_novel_yingdao_iv);
        mNovelDown = (ImageView) rootView.findViewById(R.id.fragment_novel_down);
        view = rootView.findViewById(R.id.view);

        // Starts in day mode with the player marked as not playing. The auto-pay button stays
        // hidden until getTopicPostDetail finds a locked chapter that qualifies.
        mNovelLightIv.setSelected(true);
        fullScreenPlayView.setIsPlay(false);
        mAutoFreeIv.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                resetView();
                occlusion_ll.setVisibility(View.GONE);
            }
        });
        // Tapping any row toggles occlusion_ll between visible and gone.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (occlusion_ll.getVisibility() == View.VISIBLE) {
                    occlusion_ll.setVisibility(View.GONE);
                } else {
                    occlusion_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        mNovelBgIb.setOnClickListener(clickListener);
        mNovelCatalogIb.setOnClickListener(clickListener);
        mNovelSettingIb.setOnClickListener(clickListener);
        mNovelRewardIb.setOnClickListener(clickListener);
        mShareIv.setOnClickListener(clickListener);
        mGoBackIv.setOnClickListener(clickListener);
        mNovelReduceBtn.setOnClickListener(clickListener);
        mNovelAddBtn.setOnClickListener(clickListener);
        mNovelWhiteV.setOnClickListener(clickListener);
        mNovelBrownV.setOnClickListener(clickListener);
        mNovelGreenV.setOnClickListener(clickListener);
        mNovelVioletV.setOnClickListener(clickListener);
        mNovelLightIv.setOnClickListener(clickListener);
        mNovelNightIv.setOnClickListener(clickListener);

        mNovelYingDaoIv.setOnClickListener(clickListener);
        mNovelDown.setOnClickListener(clickListener);
        mAutoFreeIv.setOnClickListener(clickListener);
        // Every move of the brightness bar is applied straight to the window brightness. The start
        // and stop tracking callbacks do nothing.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeAppBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void init() {
        // The adapter holds the same mListData instance, so later adds and clears show up after
        // notifyDataSetChanged without handing over a new list.
        mAdapter = new NovelAdapter(this, (BaseFragmentActivity) getActivity(), mListData);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);

        // 屏幕亮度
        seekBar.setMax(255);
        seekBar.setProgress(getSystemBrightness());
        changeAppBrightness(getSystemBrightness());

        // Keeps the top title, the progress percentage and the catalog highlight in step with the
        // chapter at the top of the screen.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // List positions run one ahead of mListData indexes, so position p shows chapter p
                // - 1, and positions 0 and 1 both map to the first chapter. The size check stops
                // an out-of-range read on trailing rows. An empty catalog skips the update, which
                // also prevents division by zero.
                if (mListData != null && !mListData.isEmpty() && firstVisibleItem - 1 < mListData.size() && getActivity() != null && zkList != null && !zkList.isEmpty()) {
                    if (firstVisibleItem == 0) {
                        mTopTitleTv.setText(mListData.get(0).getTitle());
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                        // The percentage is the chapter number over the catalog size; chapter 3 of
                        // 8 gives 3 / 8 * 100 = 37.50%. The float cast keeps the integer division
                        // from giving 0.
                        String str = df.format((float) mListData.get(0).getZkItemNo() / zkList.size() * 100);//返回的是String类型
                        mNovelPercentTv.setText(str + "%");
                        if (getActivity() instanceof NovelActivity) {
                            ((NovelActivity) getActivity()).leftFragment.changeIndex(mListData.get(0).getId());
                        }
                    } else {
                        mTopTitleTv.setText(mListData.get(firstVisibleItem - 1).getTitle());
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                        String str = df.format((float) mListData.get(firstVisibleItem - 1).getZkItemNo() / zkList.size() * 100);//返回的是String类型
                        mNovelPercentTv.setText(str + "%");
                        if (getActivity() instanceof NovelActivity) {
                            ((NovelActivity) getActivity()).leftFragment.changeIndex(mListData.get(firstVisibleItem - 1).getId());
                        }
                    }
                }
            }
        });

        // Needs a logged-in user and mZhuanKanId; the path is fixed here, so changing the column
        // id later does not move the cache.
        filePath = TopicConstants.getNovelZkPath(getUserInfo().getUserId(), mZhuanKanId);

        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
        // receive events only between those calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // The guide image shows only on the first open. The flag is cleared at once, so later
        // opens skip it even if the guide was never tapped away.
        if (CWSystem.getSharedBoolean("action_first_novel_yindao", true)) {
            mNovelYingDaoIv.setVisibility(View.VISIBLE);
            CWSystem.setSharedBoolean("action_first_novel_yindao", false);
        }
        readAdData(filePath);
    }

    /**
     * 离线读取缓存数据
     *
     * @param path
     */
    private void readAdData(final String path) {
        // Deserializes the cached chapter list off the main thread, with 10 passed to
        // executeOtherThread as its delay, then moves back to the UI thread to set up audio for
        // each cached chapter with isCache true. Read and class errors are only printed.
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TopicPost> listTemp = (List<TopicPost>) CWSystem.getSerializableObject(path);

                    // Taken once on the worker thread; if the fragment has already detached,
                    // nothing is posted and the cache is dropped.
                    final android.app.Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listTemp != null) {
                                // Each cached chapter sets up the player in turn, so the last one
                                // decides whether the player and music icon stay visible.
                                for (int i = 0; i < listTemp.size(); i++) {
                                    TopicPost topicPost = listTemp.get(i);
                                    String type = TopicUtils.getAttachmentsTypeByTopicPost(topicPost);
                                    setShowAudioLayout(type, topicPost.getAttachments(), topicPost, true);
                                }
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
     * 回调
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            // 分享成功
        }

        @Override
        public void onError(UiError e) {
        }
    };

    /**
     * 分享
     */
    private void share() {
        if (getActivity() != null) {
            ShareInfo shareInfo = initShareInfo();
            if (topicPostFavorites != null) { // 表示已收藏
                shareInfo.setContentSubId(topicPostFavorites.getId());
                XixinUtils.showShareDialog(getActivity(), qqShareListener, shareInfo, 4);
            } else {
                XixinUtils.showShareDialog(getActivity(), qqShareListener, shareInfo, 3);
            }
        }
    }

    /**
     * 设置分享内容
     *
     * @return
     */
    private ShareInfo initShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        String content = null;
        String title = null;
        String contentId = null;
        List<Attachment> attachmentlist = null;
        String gameUrl = "";
        int shareType = 7;
        if (mTopicPost != null) {
            content = mTopicPost.getContent();
            title = mTopicPost.getTitle();
            contentId = mTopicPost.getId();
            attachmentlist = mTopicPost.getAttachments();
            shareType = 7;
            gameUrl = XixinUtils.getSharePost(contentId);
        }
        // Summary keeps at most 100 characters; a 250-character body shares only characters 0
        // through 99.
        if (content != null && content.length() > 100) {
            content = content.substring(0, 100);
        }
        shareInfo.setSummary(content);
        shareInfo.setTitle(title);
        String imagePath = "http://img.example/image/topic_default.png";// 分享图片地址
        // Chooses the share image by attachment kind: a fixed image for voice, a thumbnail of the
        // picture at the index getIndexByType returns, or the preview of the video or outside link
        // at that index, falling back to a fixed icon when the thumbnail URL is empty.
        String type = TopicUtils.getAttachmentsTypeByAttachments(attachmentlist);
        if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
            imagePath = "http://img.example/image/topic_video.png";
        } else if (type.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
            if (attachmentlist != null && attachmentlist.size() > 0 && attachmentlist.get(0) != null) {
                int index = TopicAttachmentsUtils.getIndexByType(attachmentlist, type);
                imagePath = Utils.getPicturThumbnailUrl(attachmentlist.get(index).getUrl(), Constants.headImageSize);
            }
        } else if (type.equals(Attachment.AttachmentType.TYPE_VIDEO) || type.equals(Attachment.AttachmentType.TYPE_OUTSIDE)) {
            int index = TopicAttachmentsUtils.getIndexByType(attachmentlist, type);
            imagePath = Utils.getPicturThumbnailUrl(attachmentlist.get(index).getPreview(), Constants.headImageSize);
            if (StringUtils.isEmpty(imagePath)) {
                imagePath = "http://img.example/image/link_icon.png";
            }
        }

        shareInfo.setImagePath(imagePath);
        shareInfo.setUrl(gameUrl);
        shareInfo.setContentId(contentId);
        shareInfo.setType(shareType);

        // Edit and delete entries are offered only when the post's author equals the current user
        // under TopicPost author equality.
        if (mTopicPost != null && mTopicPost.getStudent() != null && mTopicPost.getStudent().equals(getUserInfo())) { // 创建者才可以编辑
            shareInfo.setEditTopicPost(mTopicPost);
            shareInfo.setShowEdit(true);
            shareInfo.setShowDel(true);
        }

        return shareInfo;
    }

    /**
     * 重置底部面板
     */
    private void resetView() {
        resetSelect();
        resetGone();
    }

    private void resetGone() {
        mNovelSettingLl.setVisibility(View.GONE);
        mNovelBgLl.setVisibility(View.GONE);
    }

    private ImageView mNovelYingDaoIv;

    /**
     * Body text size handed to the adapter; starts at 18 and the reduce and add buttons keep it
     * within 14–22.
     */
    private int mTextSize = 18;
    /**
     * One listener for all bar and panel buttons, using XixinOnClickListener's avertRepeatOnClick.
     * It returns at once when detached because most branches need the activity.
     */
    XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View view) {
            if (getActivity() == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_go_back:
                    if (getActivity() instanceof NovelActivity) {
                        ((NovelActivity) getActivity()).goBack();
                    }
                    break;
                case R.id.fragment_novel_share:
                    share();
                    break;
                case R.id.fragment_novel_down:
                    // Opens the download screen for the whole catalog with request code 1500 so
                    // its result comes back to this fragment.
                    TopicJumpManager.jumpToNovelDownActivityForResult(zkList, getActivity(), NovelMainFragment.this, mZhuanKanId, 1500, title);
                    break;
                case R.id.fragment_novel_auto_free_iv: // 自动付费
                    showAutoFreeDialog();
                    break;
                case R.id.activity_novel_white_v:
                    // Swatch colors apply only in day mode; in night mode the tap is ignored and
                    // the background stays black.
                    if (!isNight) {
                        mNovelMainLl.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    break;
                case R.id.activity_novel_brown_v:
                    if (!isNight) {
                        mNovelMainLl.setBackgroundColor(Color.parseColor("#F7F0DF"));
                    }
                    break;
                case R.id.activity_novel_green_v:
                    if (!isNight) {
                        mNovelMainLl.setBackgroundColor(Color.parseColor("#CCF1CF"));
                    }
                    break;
                case R.id.activity_novel_violet_v:
                    if (!isNight) {
                        mNovelMainLl.setBackgroundColor(Color.parseColor("#FADBE3"));
                    }
                    break;
                // 字体减小
                case R.id.activity_novel_reduce_btn:
                    // Going from 15 to 14 selects the reduce button to mark the lower limit, and
                    // at 14 further taps do nothing. Any decrease clears the limit mark on the add
                    // button.
                    if (mTextSize > 14) {
                        mTextSize = mTextSize - 1;
                        mAdapter.changeSize(mTextSize);
                        mNovelAddBtn.setSelected(false);
                        if (mTextSize <= 14) {
                            mNovelReduceBtn.setSelected(true);
                        } else {
                            mNovelReduceBtn.setSelected(false);
                        }
                    }
                    break;
                // 字体增大
                case R.id.activity_novel_add_btn:
                    // Mirror of the reduce case: 21 to 22 selects the add button as the
                    // upper-limit mark, 22 ignores further taps, and any increase clears the
                    // reduce button's mark.
                    if (mTextSize < 22) {
                        mTextSize = mTextSize + 1;
                        mAdapter.changeSize(mTextSize);
                        mNovelReduceBtn.setSelected(false);
                        if (mTextSize >= 22) {
                            mNovelAddBtn.setSelected(true);
                        } else {
                            mNovelAddBtn.setSelected(false);
                        }
                    }
                    break;
                // 白天
                case R.id.activity_novel_light_btn:
                    mNovelLightIv.setSelected(true);
                    mNovelNightIv.setSelected(false);
                    changeLight();
                    break;
                // 黑夜
                case R.id.activity_novel_night_btn:
                    mNovelLightIv.setSelected(false);
                    mNovelNightIv.setSelected(true);
                    changeNight();
                    break;
                case R.id.activity_novel_catalog:
                    // Opens the left drawer and unlocks it so it can be swiped. The catalog button
                    // is marked after resetView, because resetView would otherwise clear it.
                    if (getActivity() != null && getActivity() instanceof NovelActivity) {
                        DrawerLayout drawerLayout = ((NovelActivity) getActivity()).getDrawerLayout();
                        drawerLayout.openDrawer(Gravity.LEFT);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                    resetView();
                    mNovelCatalogIb.setSelected(true);
                    break;
                case R.id.activity_novel_setting_tv:
                    resetView();
                    mNovelSettingLl.setVisibility(View.VISIBLE);
                    mNovelSettingIb.setSelected(true);
                    break;
                case R.id.activity_novel_background_tv:
                    resetView();
                    mNovelBgLl.setVisibility(View.VISIBLE);
                    mNovelBgIb.setSelected(true);
                    break;
                // 打赏
                case R.id.activity_novel_reward:
                    resetView();
                    mNovelRewardIb.setSelected(true);
                    // A reward dialog opens only for a chapter written by another user. For the
                    // user's own chapter, or when the post, author or user info is missing, the
                    // break is skipped and the error toast below shows instead. The award is filed
                    // under the column id with post type 2, not the chapter id.
                    if (mTopicPost != null && mTopicPost.getStudent() != null && getUserInfo() != null
                            && mTopicPost.getStudent().getUserId() != getUserInfo().getUserId()) {
                        if (mTopicPost != null) {
                            Award award = new Award();
                            award.setPostId(mZhuanKanId);
                            award.setPostType(2);
                            DialogUtils.showRewardDialog(getActivity(), mTopicPost.getStudent(), award);
                        }
                        break;
                    }
                    CWToast toast = CWToast.makeText_2(getActivity(), getString(R.string.topic_award_prize_error), 0).setToastType(0);
                    toast.show();
                    break;
                case R.id.activity_novel_yingdao_iv:
                    mNovelYingDaoIv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Tracks whether mFootView is attached, so it is added at most once and removed only when
     * present.
     */
    private boolean isAddFootView = false;

    /**
     * Fetches one chapter by id and merges it into the list. isClear empties the list and scrolls
     * to the top first. isScrollTop prepends instead of appending. isEnd adds the "no more" footer
     * and turns off load-more. zkIndex is stored on the chapter and used in the auto-pay check.
     */
    public void getTopicPostDetail(final String postId, final boolean isClear, final boolean isScrollTop, final boolean isEnd, final int zkIndex) {

        TopicRequestUtil.getTopicPostDetailByPostIdWithoutLike(getActivity(), postId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // The reply can arrive after the fragment is destroyed; isDestroy keeps the
                // callback from touching views then.
                if (isDestroy) {
                    return;
                }
                mTopicPost = (TopicPost) data;

                if (mTopicPost != null) {
                    if (mTopicPost.getStudent() != null && getUserInfo() != null) {
                        // Shows the auto-pay button only for a locked chapter at index 5 or later
                        // written by someone else. Nothing here hides it again, so it stays for
                        // the rest of the session.
                        if (mTopicPost.getLock() == 1 && zkIndex >= 5 && mTopicPost.getStudent().getUserId() != getUserInfo().getUserId()) {
                            mAutoFreeIv.setVisibility(View.VISIBLE);
                        }
                    }
                    mTopicPost.setZkIndex(zkIndex);

                    // The column title is taken from each fetched chapter and also given to the
                    // catalog fragment; the download action later passes it on.
                    if (mTopicPost.getZk() != null) {
                        title = mTopicPost.getZk().getTitle();
                        if (getActivity() != null && getActivity() instanceof NovelActivity) {
                            ((NovelActivity) getActivity()).leftFragment.setTitle(title);
                        }
                    }

                    if (isClear) {
                        mListData.clear();
                        if (mListView != null) {
                            mListView.setSelection(0);
                        }
                    }

                    if (isScrollTop) {
                        mListData.add(0, mTopicPost);
                    } else {
                        mListData.add(mTopicPost);
                    }

                    mAdapter.changeAddAudioState(true);
                    mAdapter.notifyDataSetChanged();
                    mListView.stopRefresh();

                    // After an append, the list jumps near its end, to the count minus 2, so the
                    // new chapter is in view; prepends keep the current position.
                    if (!isScrollTop) { // 滚动到最低节点
                        mListView.setSelection(mListView.getCount() - 2);
                    }

                    // With isEnd false, an earlier footer is removed again, so reaching the end
                    // and then loading an earlier chapter brings load-more back.
                    if (isEnd) {
                        if (!isAddFootView) {
                            mListView.addFooterView(mFootView);
                        }
                        mListView.setPullLoadEnable(false);
                        isAddFootView = true;
                    } else {
                        if (isAddFootView) {
                            mListView.removeFooterView(mFootView);
                            isAddFootView = false;
                        }
                        mListView.setPullLoadEnable(true);
                    }

                }

                TopicUtils.getAttachmentsTypeByTopicPost(mTopicPost);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (isDestroy) {
                    return;
                }
                mListView.stopRefresh();
                mListView.setPullLoadEnable(true);

                if (errCode == 404) {
                    showToastSuccess("该帖子已被删除");
                } else {
                    if (getActivity() != null) {
                        CWToast toast = CWToast.makeText_2(getActivity(), getString(R.string.topic_get_detail_error), 0).setToastType(0);
                        toast.show();
                    }
                }
            }
        });
    }

    /**
     * For a voice chapter, shows the full-screen player and music icon with the voice attachment's
     * total time, then hands that attachment to postContentPlay. For any other type, hides both
     * and touches no playback. isCache is only passed through.
     */
    public void setShowAudioLayout(String type, List<Attachment> attachments, TopicPost topicPost, boolean isCache) {
        if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) { // 获取带音频的位置
            int audioIndex = TopicAttachmentsUtils.getIndexByType(attachments, Attachment.AttachmentType.TYPE_VOICE);
            fullScreenPlayView.setVisibility(View.VISIBLE);
            // The duration is cast to int and then divided as integers; 61500 gives 61 before
            // formatting.
            fullScreenPlayView.setTotalTime(Utils.showTime(((int) attachments.get(audioIndex).getDuration()) / conversionInterval));
            mNovelMusicIv.setVisibility(View.VISIBLE);
        } else {
            fullScreenPlayView.setVisibility(View.GONE);
            mNovelMusicIv.setVisibility(View.GONE);
        }

        if (type.equals(Attachment.AttachmentType.TYPE_VOICE)) {
            int index = TopicAttachmentsUtils.getIndexByType(topicPost.getAttachments(), Attachment.AttachmentType.TYPE_VOICE);
            if (topicPost == null || index == -1 || topicPost.getAttachments() == null || index >= topicPost.getAttachments().size()) {
                return;
            }

            postContentPlay(index, topicPost, isCache);
        }
    }

    /**
     * Binds the shared PlayMusicUtils player to this chapter's audio. If no reading status is
     * recorded, or it belongs to another column, the player is stopped and its list cleared; if it
     * belongs to this column, the current title is kept. Then the attachment is given to the
     * player, the controls are wired, and the play status is replaced with this chapter and
     * column.
     */
    private void postContentPlay(final int index, final TopicPost topicPost, final boolean isCache) {
        if (PlayMusicUtils.getInstanst() != null) {
            if (PlayMusicUtils.getInstanst().getPlayStatuType() == null) { // 如果当前没有播放阅读音频
                PlayMusicUtils.getInstanst().stop();
                PlayMusicUtils.getInstanst().clearPlayList();
            } else {
                if (topicPost != null && topicPost.getZkId().equals(PlayMusicUtils.getInstanst().getPlayStatuType().getZhuanKanId())) { // 如果是当前阅读的专栏内容,那么继续播放
                    fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
                } else { // 点击的是除此专栏的其他专栏,停止播放,清空列表
                    PlayMusicUtils.getInstanst().stop();
                    PlayMusicUtils.getInstanst().clearPlayList();
                }
            }
        }
        fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
        PlayMusicUtils.getInstanst().setResources(topicPost.getAttachments().get(index), topicPost.getTitle(), fullScreenPlayView, topicPost.getZkIndex());
        // Wires the player controls each time, replacing the previous listener. When next()
        // returns false, a toast asks the user to read the next chapter first.
        fullScreenPlayView.setOnPlayViewChangeListener(new FullScreenPlayView.OnPlayViewChangeListener() {
            @Override
            public void onNext() {
                if (PlayMusicUtils.getInstanst().next()) {
                    fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
                } else if (getActivity() != null) {
                    showToastError("阅读下一章节才可播放哦~");
                }

            }

            @Override
            public void onPre() {
                PlayMusicUtils.getInstanst().pre();
                fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
            }

            @Override
            public void onPlayOrPause(boolean isPlay) {
                fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
                // Play resumes through start and runs the icon animation. Pause goes through
                // playOrPause and halts the animation on its current frame while the icon stays
                // visible.
                if (isPlay) {
                    PlayMusicUtils.getInstanst().start();
                    startAnimation();
                } else {
                    PlayMusicUtils.getInstanst().playOrPause();
                    pauseAnimation();
                }
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the user lets go of the bar, not on each progress change.
                PlayMusicUtils.getInstanst().seekTo(bar.getProgress());
            }
        });

        // The recorded status lets a later call tell whether the playing audio belongs to the same
        // column.
        TopicEventFactory.PlayStatuType playStatuType = new TopicEventFactory.PlayStatuType();
        playStatuType.setPostId(topicPost.getId());
        playStatuType.setZhuanKanId(topicPost.getZkId());
        playStatuType.setPostType(0);
        PlayMusicUtils.getInstanst().setPlayStatuType(playStatuType);
        // Autoplay happens only on this fragment's first audio setup, and only when nothing is
        // already playing. Later chapters set resources without starting playback.
        if (!PlayMusicUtils.getInstanst().isPlaying() && isFirstAudio) {
            PlayMusicUtils.getInstanst().start();
            startAnimation();
            PlayMusicUtils.getInstanst().getTitle();
            fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
        }

        isFirstAudio = false;

        // Refreshes the title when the player moves on to its next track by itself.
        PlayMusicUtils.getInstanst().setOnNextMusicListener(new PlayMusicUtils.OnNextMusicListener() {
            @Override
            public void onNext() {
                fullScreenPlayView.setAudioTitle(PlayMusicUtils.getInstanst().getTitle());
            }
        });
    }

    /**
     * 获取当前屏幕亮度值
     *
     * @return 值
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            if (getActivity() != null) {
                systemBrightness = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 设置当前屏幕亮度
     */
    public void changeAppBrightness(int brightness) {
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (brightness == -1) {
                lp.screenBrightness = -1;
            } else {
                lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
            }
            window.setAttributes(lp);
        }
    }

    /**
     * 重置选择状态
     */
    private void resetSelect() {
        mNovelSettingIb.setSelected(false);
        mNovelRewardIb.setSelected(false);
        mNovelCatalogIb.setSelected(false);
        mNovelBgIb.setSelected(false);
    }

    /**
     * 开始播放动画
     */
    private void startAnimation() {
        mNovelMusicIv.setVisibility(View.VISIBLE);
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * 停止播放动画
     */
    private void stopAnimation() {
        mNovelMusicIv.setVisibility(View.GONE);
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * 暂停播放动画
     */
    private void pauseAnimation() {
        mNovelMusicIv.setVisibility(View.VISIBLE);
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * 点击白天按钮
     */
    private void changeLight() {
        isNight = false;
        mContentFrame.setBackgroundColor(Color.WHITE);
        mNovelMainLl.setBackgroundColor(Color.WHITE);
        mAdapter.changeNight(false);
    }

    /**
     * 点击黑夜按钮
     */
    private void changeNight() {
        isNight = true;
        mNovelMainLl.setBackgroundColor(Color.BLACK);
        mAdapter.changeNight(true);
    }

    /**
     * Pulling down is passed to the host's leftFragment.onScrollTop; in any other host nothing
     * happens.
     */
    @Override
    public void onRefresh() {
        if (getActivity() != null && getActivity() instanceof NovelActivity) {
            ((NovelActivity) getActivity()).leftFragment.onScrollTop();
        }
    }

    /**
     * Pulling up is passed to the host's leftFragment.onScrollBottom; in any other host nothing
     * happens.
     */
    @Override
    public void onLoadMore() {
        if (getActivity() != null && getActivity() instanceof NovelActivity) {
            ((NovelActivity) getActivity()).leftFragment.onScrollBottom();
        }
    }

    public void stopRefresh() {
        if (mListView != null) {
            mListView.stopRefresh();
        }
    }

    /**
     * Turns off pulling to load more rather than ending a load that is running.
     */
    public void stopLoadMore() {
        if (mListView != null) {
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * Empty or null text is ignored, so the current title stays.
     */
    public void setMianTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            mTopTitleTv.setText(str);
        }
    }

    /**
     * Builds the dialog and its views once and reuses them. The message, the OK text and color,
     * and the OK action are refreshed from mZhuanKanAutoPay on every call. Without that object the
     * dialog is never shown.
     */
    public void showAutoFreeDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mDialogAutoFree == null) {
            mDialogAutoFree = new CWPopDialog(getActivity(), false, "#22000000");
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay_post_view, null, false);
            mDialogAutoFree.setContentView(headView);

            mDialogContent = (TextView) headView.findViewById(R.id.tv_content_dialog);
            mChexkBox = (CheckBox) headView.findViewById(R.id.cb_auto_pay);
            mDialogDismiss = (TextView) headView.findViewById(R.id.tv_cancel);
            mDialogOk = (TextView) headView.findViewById(R.id.tv_ok);

            mChexkBox.setVisibility(View.GONE);
        }

        if (mDialogAutoFree != null && mZhuanKanAutoPay != null) {
            // Fee type 1 shows the fee as it is; fee type 2 converts it with WalletDao before
            // showing it. Any other type keeps the previous message.
            if (mZhuanKanAutoPay.getFeeType() == 1) { // 糖果币
                mDialogContent.setText("特惠啦~每章节仅需" + mZhuanKanAutoPay.getFee() + "糖果！");
            } else if (mZhuanKanAutoPay.getFeeType() == 2) { // 零钱
                mDialogContent.setText("特惠啦~每章节仅需" + WalletDao.getInstance().getMoney(mZhuanKanAutoPay.getFee()) + "零钱！");
            }

            if (mZhuanKanAutoPay.getIsAuto() == 0) {
                mDialogOk.setTextColor(getActivity().getResources().getColor(R.color.my_tab_text_color_normal));
                mDialogOk.setText("自动付费");
            } else {
                mDialogContent.setText("What?你将取消自动付费！");
                mDialogOk.setText("取消付费");
                mDialogOk.setTextColor(getActivity().getResources().getColor(R.color.my_red));
            }

            // 自动付费
            mDialogOk.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Sends the opposite of the current flag: 1 when auto-pay is off, 0 when it is
                    // on.
                    if (mZhuanKanAutoPay != null) { // 1 设置自动付费 0 取消自动付费
                        if (mZhuanKanAutoPay.getIsAuto() == 0) {
                            zhuanakanAutoPay(1);
                        } else {
                            zhuanakanAutoPay(0);
                        }
                    }
                }
            });
            // 取消
            mDialogDismiss.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (mDialogAutoFree != null) {
                        mDialogAutoFree.dismiss();
                    }
                }
            });
            mDialogAutoFree.showDialog(false);
        }
    }

    /**
     * 专栏自动付费
     */
    private void zhuanakanAutoPay(final int type) {
        if (mTopicPost == null || mTopicPost.getZk() == null) {
            return;
        }
        TopicRequestUtil.getZhuanKanAutoPay(mTopicPost.getZkId(), type, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (isDestroy) {
                    return;
                }
                if (type == 0) {
                    showToastAlert("取消自动付费成功");
                    mAutoFreeIv.setSelected(false);
                    mAdapter.setIsAuto(false);
                    mZhuanKanAutoPay.setIsAuto(0);
                    mAdapter.notifyDataSetChanged();
                } else if (type == 1) {
                    showToastAlert("设置自动付费成功");
                    mAutoFreeIv.setSelected(true);
                    mAdapter.setIsAuto(true);
                    mZhuanKanAutoPay.setIsAuto(1);
                    mAdapter.notifyDataSetChanged();
                }
                if (mDialogAutoFree != null) {
                    mDialogAutoFree.dismiss();
                }
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (isDestroy) {
                    return;
                }
                showToastAlert("设置失败：" + data);
            }
        });
    }

    public String getmZhuanKanId() {
        return mZhuanKanId;
    }

    public void setmZhuanKanId(String mZhuanKanId) {
        this.mZhuanKanId = mZhuanKanId;
    }

    /**
     * Copies into the existing list so the catalog size used for the scroll percentage stays
     * current; a null argument would throw.
     */
    public void setZkData(List<ZhuanKanItem> zhuanKanItems) {
        this.zkList.clear();
        this.zkList.addAll(zhuanKanItems);
    }

    public ZhuanKanAutoPay getZhuanKanAutoPay() {
        return mZhuanKanAutoPay;
    }

    public ZhuanKanAutoPay getZkAuto() {
        return mZhuanKanAutoPay;
    }

    /**
     * A null argument is ignored and the previous state kept. The method touches mAdapter and
     * mAutoFreeIv, so it has to run after findViews and init.
     */
    public void setZkAuto(ZhuanKanAutoPay zkAuto) {
        if (zkAuto != null) {
            mZhuanKanAutoPay = zkAuto;
            if (zkAuto.getIsAuto() == 0) {
                mAdapter.setIsAuto(false);
                mAutoFreeIv.setSelected(false);
            } else {
                mAdapter.setIsAuto(true);
                mAutoFreeIv.setSelected(true);
            }
        }
    }
}
