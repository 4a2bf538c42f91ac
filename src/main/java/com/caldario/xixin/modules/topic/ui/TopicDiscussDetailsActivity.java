/*
 * Shows one discussion passed in the intent as a header (icon, description, check-in count, join
 * or check-in button, vote rank, member avatars) above a tabbed ViewPager of four list fragments.
 * init starts three requests at once and draws the header from the intent copy straight away. The
 * pager is built only after both the detail and the tag requests have returned, in either order,
 * tracked by two flags. Every callback or EventBus event that changes mDiscuss redraws the header
 * through setDiscussDetails. Fragments report their scrolling through ScrollTabHolder; the
 * activity slides the header by that amount and, on page changes, tells the incoming page where
 * the header now sits.
 */
package com.caldario.xixin.modules.topic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.adapter.DiscussDetailViewPagerAdapter;
import com.caldario.xixin.modules.topic.util.DialogUtils;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import com.caldario.xixinbase.modules.topic.bean.DiscussTag;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.i.ScrollTabHolder;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.SlidingTabLayout;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.KHBVideo.KHBVideoPlayer;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.viewpager.DisableSlideViewPage;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicDiscussDetailsActivity extends BaseFragmentActivity implements ScrollTabHolder {
    private TextView tvDiscussTitle;//描述信息
    private SimpleDraweeView sdvDiscussImage;//头像
    private TextView tvTag;//标签，打卡人数
    private TextView tvJoin;//去加入提示
    private ImageView writeTopicIv;//添加话题
    private TextView tvTicket;// 投票信息标识
    private RelativeLayout llHead;//头部视差移动
    private LinearLayout llStudyAvatars;//名单
    private RelativeLayout rlHead; //头部布局
    private RelativeLayout rlAvatar; //头像框
    /**
     * Starts as the intent copy and is replaced wholesale by the detail response. Vote, join and
     * check-in callbacks then change it in place, and the same object goes into every fragment's
     * arguments.
     */
    private Discuss mDiscuss;//基地对象
    /**
     * Stays empty until a discussion with a non-null name is drawn, and keeps the last non-null
     * name after that. getDiscussDetails runs before setDiscussDetails in init, so the first
     * progress bar gets the empty value.
     */
    private String title = "";

    private DisableSlideViewPage discussViewpage;
    private DiscussDetailViewPagerAdapter mAdapter;
    private SlidingTabLayout growthNavigTab; //切换信息
    /**
     * Fixed order once filled: all, hot, recommend, red person. The tab listener and the
     * page-change listener index it by these positions.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private boolean isCreateSmallClass = true;// 是否能创建小班
    /**
     * Together with isDetail, this forms a two-way join: whichever of the tag and detail requests
     * finishes second calls initPageData. Both flags are set on failure as well, so the pager is
     * still built when a request fails.
     */
    private boolean isGetTag=false;//判断是否获取到标签
    private boolean isDetail=false;//判断是否获取到详情
    /**
     * Stays null if the tag request fails. It is put into the fragment arguments as it stands.
     */
    private ArrayList<DiscussTag> discussTag;

    /**
     * 用于控制动画的变量（上滑动画）
     */
    private int mMinHeaderHeight;
    /**
     * Used by getScrollY as the assumed header height once the list has scrolled past its first
     * two rows.
     */
    private int mHeaderHeight;
    /**
     * The most negative translation scrollHeader allows, so the header can slide up by at most one
     * header height.
     */
    private int mMinHeaderTranslation;

    @Override
    protected int setView() {
        return R.layout.activity_topic_discuss_head;
    }

    @Override
    protected void findViews() {
        tvDiscussTitle = (TextView) findViewById(R.id.tv_discuss_title);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvJoin = (TextView) findViewById(R.id.tv_join);
        tvTicket = (TextView) findViewById(R.id.tv_ticket);
        rlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        sdvDiscussImage = (SimpleDraweeView) findViewById(R.id.sdv_discuss_image);
        writeTopicIv = (ImageView) findViewById(R.id.write_topic_iv);
        llStudyAvatars = (LinearLayout) findViewById(R.id.ll_study_avatars);
        llHead = (RelativeLayout) findViewById(R.id.ll_head);

        discussViewpage = (DisableSlideViewPage) findViewById(R.id.view_pager_growth);
        growthNavigTab = (SlidingTabLayout) findViewById(R.id.growth_navig_tab);
    }

    @Override
    protected void initEvent() {
        rlAvatar.setOnClickListener(clickListener);
        tvJoin.setOnClickListener(clickListener);
        writeTopicIv.setOnClickListener(clickListener);
        tvTicket.setOnClickListener(clickListener);
        // Registration lets onEventMainThread receive vote events. onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        // init reads views bound in findViews, through setDiscussDetails and the tab layout, so
        // those views must already be found.
        if (getIntent() != null) {
            mDiscuss = (Discuss) getIntent().getSerializableExtra("discuss_data");
        }

        if (mDiscuss != null) {
            // The three requests are started without waiting for one another. setDiscussDetails
            // then draws the header at once from the intent copy, and later callbacks redraw it.
            getDiscussDetails(mDiscuss.getId());
            getDiscussTags(mDiscuss.getId());
            readDiscuss(mDiscuss.getId());
            setDiscussDetails();
            setRightImgListener(clickListener);
            // Both heights come from the same dimension, and the minimum translation is its
            // negative. For example, if it resolves to 540px, the header translation is clamped at
            // -540.
            mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_180_);
            mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height_180_);
            mMinHeaderTranslation = -mMinHeaderHeight;
        } else {
            // finish() does not end this method, so the tab listener below is still attached on
            // this path.
            showToastError("基地id为null");
            finish();
        }

        // Tapping the tab of the page already shown on position 0 or 1 clears that fragment's tag
        // filter by passing an empty string. Other cases do nothing here.
        growthNavigTab.setmOnTabItemListener(new SlidingTabLayout.OnTabItemListener() {

            @Override
            public void onItemClick(int position) {
                if(discussViewpage != null) {
                    if(position == discussViewpage.getCurrentItem() ) {
                        Fragment tempFragment = fragmentList.get(position);
                        if(position == 0 && tempFragment instanceof DiscussAllListFragment) {
                            DiscussAllListFragment fragment = (DiscussAllListFragment) tempFragment;
                            fragment.setCurrentTag("");
                        }else if(position == 1 && tempFragment instanceof DiscussHotListFragment) {
                            DiscussHotListFragment fragment = (DiscussHotListFragment) tempFragment;
                            fragment.setCurrentTag("");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void recycleResource() {

    }

    /**
     * 设置基地信息
     */
    private void setDiscussDetails() {
        // Type 0 hides the vote label. Any other type shows the votes and the rank through the
        // format string. The click handler also ignores taps on this label for type 0.
        if (mDiscuss.getBaseType() == 0) {
            tvTicket.setVisibility(View.GONE);
            tvTicket.setText("红人堂");
        } else {
            tvTicket.setVisibility(View.VISIBLE);
            tvTicket.setText(getString(R.string.discuss_votes_ranking, mDiscuss.getVotes(), mDiscuss.getPosition()));
        }
        tvTag.setText(mDiscuss.getDkCount() + "人打卡>");
        IVUtils.setHeadImage(sdvDiscussImage, mDiscuss.getIcon());
        // The button has three states. With no membership record it invites joining. When signed
        // is 0 the user has not checked in, and the streak is shown. Otherwise the streak is shown
        // with an extra note that the check-in is done.
        if (mDiscuss.getDbStudent() == null) {
            tvJoin.setText("立即加入");
        } else {
            if (mDiscuss.getDbStudent().getSigned() == 0) {
                tvJoin.setText("打卡" + mDiscuss.getDbStudent().getSigns() + "天");
            } else {
                tvJoin.setText("打卡" + mDiscuss.getDbStudent().getSigns() + "天，明天再来");
            }
        }

        // A null description or name leaves the previously shown text unchanged rather than
        // clearing it.
        if (mDiscuss.getDesc() != null) { //描述信息
            tvDiscussTitle.setText(mDiscuss.getDesc());
        }
        if (mDiscuss.getName() != null) { //名字信息
            title = mDiscuss.getName();
        }
        setTitleText(title);

        //添加话题的显示控制
        if (mDiscuss.getIsPublic() == 1) {
            writeTopicIv.setVisibility(View.VISIBLE);
        } else {
            writeTopicIv.setVisibility(View.GONE);
        }
        //私有基地，班员才能看到添加话题
        if (mDiscuss.getStudents() != null && !mDiscuss.getStudents().isEmpty()
                && mDiscuss.getStudents().contains(getUserInfo())) {
            writeTopicIv.setVisibility(View.VISIBLE);
        }

        //设置成员
        setCard();
    }

    //处理投票事件
    public void onEventMainThread(TopicEventFactory.PostMateVotesEvent postMateVotesEvent) {
        // Only an event whose id matches this discussion changes it. Its vote count is copied and
        // the header is redrawn.
        if (postMateVotesEvent != null) {
            if (mDiscuss != null) {
                if (postMateVotesEvent.getId().equals(mDiscuss.getId())) {
                    mDiscuss.setVotes(postMateVotesEvent.getVotes());
                    setDiscussDetails();
                }
            }
        }
    }

    /**
     * Called from whichever of the detail or tag callbacks finishes last, so it receives both the
     * newest mDiscuss and the tag list, or null tags.
     */
    private void initPageData() {
        fragmentList.clear();
        // One Bundle is shared by all four fragments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDiscuss", mDiscuss);
        bundle.putSerializable("discussTag", discussTag);
        DiscussAllListFragment discussAllListFragment = new DiscussAllListFragment();
        discussAllListFragment.setArguments(bundle);
        DiscussHotListFragment discussHotListFragment = new DiscussHotListFragment();
        discussHotListFragment.setArguments(bundle);
        DiscussRecommendListFragment discussRecommendListFragment = new DiscussRecommendListFragment();
        discussRecommendListFragment.setArguments(bundle);
        RedPersonFragment redPersonFragment = new RedPersonFragment();
        redPersonFragment.setArguments(bundle);

        fragmentList.add(discussAllListFragment);
        fragmentList.add(discussHotListFragment);
        fragmentList.add(discussRecommendListFragment);
        fragmentList.add(redPersonFragment);

        // The pager setup is posted to run about 100ms later on the main thread. The adapter is
        // created only on the first run and reused after that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    mAdapter = new DiscussDetailViewPagerAdapter(
                            getSupportFragmentManager(), fragmentList);
                }
                discussViewpage.setAdapter(mAdapter);
                // With four pages, a limit of 3 keeps every page created. onPageSelected depends
                // on this, because it refuses to act until the adapter holds one ScrollTabHolder
                // per fragment.
                discussViewpage.setOffscreenPageLimit(3);
                growthNavigTab.setOnPageChangeListener(getViewPagerPageChangeListener());
                discussViewpage.setCurrentItem(0);
                growthNavigTab.setViewPager(discussViewpage);
            }
        }, 100);
    }

    /**
     * 设置 viewPager的当前页
     *
     * @param currentPage
     */
    public void setViewPageCurrentPage(int currentPage) {
        // Out-of-range pages are ignored. The jump is made without the smooth-scroll animation.
        if (currentPage >= 0 && currentPage < fragmentList.size()) {
            discussViewpage.setCurrentItem(currentPage, false);
        }
    }

    //获取基地详情
    private void getDiscussDetails(String id) {
        // The progress bar is hidden in both callbacks.
        showMiddleProgressBar(title);
        TopicRequestUtil.getDiscussDetailsByDiscussId(this, id, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                // Replaces the intent copy with the server object. When tags are already in,
                // initPageData runs before the header redraw, so the fragments receive this fresh
                // object.
                mDiscuss = (Discuss) data;
                isDetail=true;
                if (isGetTag) {
                    initPageData();
                }
                 setDiscussDetails();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                hideMiddleProgressBar();
                // On failure the intent copy stays in use. The request is still marked done so the
                // pager can be built.
                CWToast.makeText_2(TopicDiscussDetailsActivity.this,getString(R.string.topic_get_detail_error),0).setToastType(0).show();
                isDetail=true;
                if (isGetTag) {
                    initPageData();
                }
            }
        });
    }

    //查看次数加1
    private void readDiscuss(String discussId) {
        TopicRequestUtil.readDiscuss(discussId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // Carries mDiscuss as it is when this reply arrives. That is either the intent
                // copy or the detail response, depending on which reply came first.
                TopicEventFactory.DrowseDiscuss drowseDiscuss = new TopicEventFactory.DrowseDiscuss(mDiscuss);
                EventBus.getDefault().post(drowseDiscuss);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }

    /**
     * Each of the three conditions shows its marker tag and clears isCreateSmallClass when it is
     * not met. For example, 12 recommends, a VIP with expired 0 and a prize amount of 800 show
     * only the third tag. The flag ends false, so the button shows the shortfall label and a tap
     * only dismisses the dialog.
     */
    public void showDialog() {
        CWDialog dialog = new CWDialog(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_create_small_class_view, null);
        TextView tvTitleDialog = (TextView) view.findViewById(R.id.tv_title_dialog);
        TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
        TextView tvTonditions1 = (TextView) view.findViewById(R.id.tv_tonditions1);
        TextView tvTonditions1Tag = (TextView) view.findViewById(R.id.tv_tonditions1_tag);
        TextView tvTonditions2 = (TextView) view.findViewById(R.id.tv_tonditions2);
        TextView tvTonditions2Tag = (TextView) view.findViewById(R.id.tv_tonditions2_tag);
        TextView tvTonditions3 = (TextView) view.findViewById(R.id.tv_tonditions3);
        TextView tvTonditions3Tag = (TextView) view.findViewById(R.id.tv_tonditions3_tag);

        isCreateSmallClass = true;
        if (mDiscuss != null && mDiscuss.getDbStudent() != null) {
            // The recommend count text is filled only when a membership record exists. Otherwise
            // the layout's own text stays.
            tvTonditions1.setText(getString(R.string.create_small_class_recommend_count, "" + mDiscuss.getDbStudent().getRecommends()));
        }
        // The first condition needs at least 10 recommends. Without a membership record it counts
        // as not met.
        if (mDiscuss != null && mDiscuss.getDbStudent() != null && mDiscuss.getDbStudent().getRecommends() >= 10) {
            tvTonditions1Tag.setVisibility(View.GONE);
        } else {
            tvTonditions1Tag.setVisibility(View.VISIBLE);
            isCreateSmallClass = false;
        }

        // The second condition fails when there is no VIP record or its expired value is 1.
        if (getUserInfo().getVip() == null || getUserInfo().getVip().getExpired() == 1) {
            tvTonditions2Tag.setVisibility(View.VISIBLE);
            isCreateSmallClass = false;
        } else {
            tvTonditions2Tag.setVisibility(View.GONE);
        }

        // The third condition needs a prize record with an amount of at least 1000.
        if (getUserInfo().getPrize() != null && getUserInfo().getPrize().getAmount()>= 1000) {
            tvTonditions3Tag.setVisibility(View.GONE);
        } else {
            tvTonditions3Tag.setVisibility(View.VISIBLE);
            isCreateSmallClass = false;
        }
        dialog.setContentView(view);

        // Both the button label and the jump read isCreateSmallClass. This method sets that flag
        // afresh on each call before checking the conditions.
        dialog.setPositiveButton(isCreateSmallClass ? "确认开班" : "条件不足", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //创建小班的跳转
                if (isCreateSmallClass) {
                    TopicJumpManager.jumpToCreateSmallClass(TopicDiscussDetailsActivity.this, mDiscuss, R.string.space);
                }
            }
        });
        dialog.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void tvJoinClick() {
        // A join sends a single relation that carries only the discussion id. The label changes
        // after the request starts, and a failure callback restores it through setDiscussDetails.
        if (mDiscuss.getDbStudent() == null) {  //需要加入
            DiscussAndStudentRelation relation = new DiscussAndStudentRelation();
            relation.setDiscussId(mDiscuss.getId());
            ArrayList<DiscussAndStudentRelation> list = new ArrayList<>();
            list.add(relation);
            joinDiscuss(list);
            tvJoin.setText("正在加入...");
        } else if (mDiscuss.getDbStudent().getSigned() == 0) {
            tvJoin.setText("正在打卡...");
            discussCard(mDiscuss.getId());
        }
    }

    //加入基地
    private void joinDiscuss(ArrayList<DiscussAndStudentRelation> list) {
        TopicRequestUtil.joinDiscuss(list, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // mDiscuss is unchanged here, so the redraw puts back the label that was shown
                // before the tap.
                setDiscussDetails();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                List<DiscussAndStudentRelation> relations = (List<DiscussAndStudentRelation>) data;
                // The first relation in the reply is taken as the user's membership. The header is
                // redrawn and the join is broadcast on EventBus.
                if (relations != null && relations.size() > 0) {
                    mDiscuss.setDbStudent(relations.get(0));
                    setDiscussDetails();
                    TopicEventFactory.DiscussJoinStatus discussJoin = new TopicEventFactory.DiscussJoinStatus(relations.get(0));
                    EventBus.getDefault().post(discussJoin);
                }
            }
        });
    }


    /**
     * 监听Viewpager滑动的滑动事件
     *
     * @return
     */
    private ViewPager.OnPageChangeListener getViewPagerPageChangeListener() {
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Nothing happens until the adapter holds a holder for every fragment.
                // valueAt(position) assumes the holders are stored in page order.
                SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                if (scrollTabHolders == null || scrollTabHolders.size() != fragmentList.size()) {
                    return;
                }
                ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
                // The first argument is the visible header height, which is the height plus a
                // translation of zero or less. For example, a 540px header moved by -200 passes
                // 340 and 540.
                currentHolder.adjustScroll((int) (rlHead.getHeight() + rlHead.getTranslationY()), rlHead.getHeight());
                KHBVideoPlayer.releaseAllVideos();//切换页面的时候关闭播放的视频
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int currentItem = discussViewpage.getCurrentItem();
                // During a drag, the neighbour about to appear is lined up with the header. From
                // current page 1, dragging toward page 0 gives position 0, which is below 1, so
                // holder 0 is used. Dragging toward page 2 gives position 1, so holder 2 is used.
                if (positionOffsetPixels > 0) {
                    ScrollTabHolder fragmentContent;
                    SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter.getScrollTabHolders();
                    if (position < currentItem) {
                        fragmentContent = scrollTabHolders.valueAt(position);
                    } else {
                        fragmentContent = scrollTabHolders.valueAt(position + 1);
                    }
                    if (fragmentContent != null) {
                        fragmentContent.adjustScroll((int) (rlHead.getHeight() + rlHead.getTranslationY()), rlHead.getHeight());
                    }
                }
                // The write-topic icon is reset on every scroll callback, including a settled
                // position with zero offset.
                writeTopicIv.setImageResource(R.mipmap.write_topic);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        return pageChangeListener;
    }

    //打卡
    private void discussCard(String discussId) {
        TopicRequestUtil.getDiscussCard(discussId, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                setDiscussDetails();
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                DiscussAndStudentRelation relation = (DiscussAndStudentRelation) data;
                if (relation != null) {
                    // The relation is marked signed locally before it is stored, so the redraw
                    // shows the checked-in label without another request.
                    relation.setSigned(1);
                    mDiscuss.setDbStudent(relation);
                    setDiscussDetails();
                    TopicEventFactory.DiscussCardStatus discussJoin = new TopicEventFactory.DiscussCardStatus(relation);
                    EventBus.getDefault().post(discussJoin);
                }
            }
        });
    }

    //获取标签
    private void getDiscussTags(String discussId) {
        TopicRequestUtil.getDiscussTags(discussId, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // Marked done even on failure, leaving discussTag as it was, so the pager still
                // builds once the details arrive.
                isGetTag = true;
                if (isDetail) {
                    initPageData();
                }
            }

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                discussTag = (ArrayList<DiscussTag>) data;
                isGetTag = true;
                if (isDetail) {
                    initPageData();
                }
            }
        });
    }

    private XixinOnClickListener clickListener = new XixinOnClickListener() {
        @Override
        public void avertRepeatOnClick(View v) {
            int viewId = v.getId();
            // img_right is the title bar's right image. init attaches this same listener to it
            // through setRightImgListener.
            switch (viewId) {
                case R.id.tv_join:
                    TopicDiscussDetailsActivity.this.tvJoinClick();
                    break;
                case R.id.write_topic_iv:  //添加话题
                    // Only a user with a membership record gets the write-topic dialog. Everyone
                    // else gets a toast.
                    if (null != mDiscuss.getDbStudent()) {
                        DialogUtils.showDialog(TopicDiscussDetailsActivity.this, writeTopicIv, 0, 0, mDiscuss);
                    } else {
                        CWToast.makeText_2(TopicDiscussDetailsActivity.this, "你还没加入该基地哦", 0).setToastType(0).show();
                    }
                    break;
                case R.id.rl_avatar:  //跳转到基地/班级名片
                    TopicJumpManager.jumpToCardDetailsActivity(TopicDiscussDetailsActivity.this,
                            R.string.space,  mDiscuss);
                    break;
                case R.id.tv_ticket://投票排名
                    if(mDiscuss.getBaseType()!=0) {
                        TopicJumpManager.jumpToVoteActivity(TopicDiscussDetailsActivity.this, mDiscuss);
                    }
                    break;
                case R.id.img_right: //分享
                    share();
                    break;
            }
        }
    };

    private void share() {
        // Uses the discussion's description, name and id. The image is a fixed default path rather
        // than the discussion icon.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setSummary(mDiscuss.getDesc());
        shareInfo.setTitle(mDiscuss.getName());
        String gameUrl = XixinUtils.getShareDiscuss(mDiscuss.getId());
        String imagePath = "http://img.app-host.example/image/topic_default.png";
        shareInfo.setImagePath(imagePath);
        shareInfo.setUrl(gameUrl);
        shareInfo.setContentId(mDiscuss.getId());
        shareInfo.setType(12);
        XixinUtils.showShareDialog(TopicDiscussDetailsActivity.this, null, shareInfo, 0);
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        // The activity's own adjustScroll forwards to adjustScroll1, which has no body, so calls
        // made to the activity change nothing here.
        adjustScroll1(scrollHeight, headerHeight);
    }

    public void adjustScroll1(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                                 int pagePosition) {
        onListViewScroll1(view, firstVisibleItem, visibleItemCount, totalItemCount, pagePosition);
    }

    public void onListViewScroll1(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                                  int pagePosition) {
        if (discussViewpage != null) {
            // Only the page currently shown moves the header. Scrolling reported by hidden pages
            // is ignored.
            if (discussViewpage.getCurrentItem() == pagePosition) {
                int scrollY = getScrollY(view);
                scrollHeader(scrollY);
            }
        }
    }

    /**
     * Estimates the scroll distance from the first two rows. While the first visible position is
     * below 2, the result is row 0's height minus row 1's top. For example, 540 - 340 gives 200.
     * From position 2 onward, top is forced to 0 and mHeaderHeight is returned, which keeps the
     * header fully collapsed. With fewer than two children it returns 0.
     */
    private int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        View child = view.getChildAt(1);
        if(child != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = child.getTop();

            int headerHeight = 0;
            if (firstVisiblePosition >= 2) {
                headerHeight = mHeaderHeight;
                top = 0;
            }else {
                headerHeight = c.getHeight();
            }

            return  headerHeight - top;
        }
        return 0;
    }

    private void scrollHeader(int scrollY) {
        // For example, scrollY 200 moves rlHead by -200, and llHead moves the opposite way by a
        // third, about 66.7, for a parallax effect. A scrollY of 900 with a 540px header is
        // clamped at -540.
        float translationY = Math.max(-scrollY, mMinHeaderTranslation);
        rlHead.setTranslationY(translationY);
        llHead.setTranslationY(-translationY / 3);
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition) {
        onScrollViewScroll1(view, l, t, oldl, oldt, pagePosition);
    }

    public void onScrollViewScroll1(ScrollView view, int l, int t, int oldl, int oldt, int pagePosition) {
        if (discussViewpage.getCurrentItem() == pagePosition) {
            // ScrollView pages report their raw scroll offset, so no estimate like getScrollY is
            // needed.
            scrollHeader(view.getScrollY());
        }
    }

    /**
     * 设置成员头像
     */
    private void setCard() {
        // The row is cleared before refilling, so repeated redraws do not stack avatars.
        llStudyAvatars.removeAllViews();
        if (mDiscuss.getStudents() != null) {
            // At most six members are shown. Role 1 gets one badge image and any other role gets
            // the other, and the badge is made visible in both cases.
            for (int i = 0; i < mDiscuss.getStudents().size() && i < 6; i++) {
                View shenFenView = LayoutInflater.from(this)
                        .inflate(R.layout.topic_discuss_bz_view, llStudyAvatars, false);
                SimpleDraweeView sdSmallClass = (SimpleDraweeView) shenFenView.findViewById(R.id.sd_small_class);
                ImageView ivDiscussShenfen = (ImageView) shenFenView.findViewById(R.id.iv_discuss_shenfen);
                IVUtils.setHeadImage(sdSmallClass, mDiscuss.getStudents().get(i).getAvatar());
                if(mDiscuss.getStudents().get(i).getRole() == 1) {
                    ivDiscussShenfen.setVisibility(View.VISIBLE);
                    ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_fubanzhu);
                }else {
                    ivDiscussShenfen.setVisibility(View.VISIBLE);
                    ivDiscussShenfen.setImageResource(R.mipmap.topic_discuss_banzhu);
                }
                llStudyAvatars.addView(shenFenView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent, so vote events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUserTheme(boolean isDefault, String topColor) {
        // The default theme gets the green share icon, and a custom theme gets the plain one.
        if(isDefault) {
            setRightImg(R.mipmap.ico_share_green);
        }else {
            setRightImg(R.mipmap.ico_share);
        }
    }
}
