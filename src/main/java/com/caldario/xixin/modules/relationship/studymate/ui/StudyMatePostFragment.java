/*
 * Shows one user's study-dynamic posts in a pull-to-refresh list inside a scrolling tab host. When
 * the arguments mark it as the mate-info page, it also shows a profile header and an action bar:
 * follow, add-mate or agree, refuse, and chat. findTabViews reads the arguments and looks up
 * views, so it must run before initTabEvent and initTab, which use those views. loadTabData then
 * starts the requests, and their callbacks fill mListData, zhuanKans, smallClassList and mMyMedals
 * and redraw. EventBus handlers keep the shown posts in step with likes, comments, reads,
 * additions and deletions made on other screens.
 */
package com.caldario.xixin.modules.relationship.studymate.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.adapter.StudyDynamicAdapter;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.dao.InvitationDao;
import com.caldario.xixinbase.modules.studymate.dao.StudyMateDao;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.topic.widget.ScrollTabHolderFragment;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.MedalWheelChooser;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudyMatePostFragment extends ScrollTabHolderFragment implements PullRefreshController.PullRefreshListener {
    private PullRefreshListView mListView;
    /**
     * Fragment arguments, kept so findTabViews can read the user, mode flags, mate info and
     * invitation from them.
     */
    private Bundle data;

    private TextView mStudentNameTv;
    private LinearLayout mOperateLl;
    private TextView mJibieTv;
    private TextView mSignatureTv;
    private TextView mSelectMedalTv;
    private TextView mMyMedalTv;
    private TextView mBangNameTv;
    private TextView mAccountTv;
    private TextView mVipTv;

    private ImageView mAttenIv;
    private Button mAttenBtn;
    private LinearLayout mAttenLl;
    private LinearLayout mBtnLl;
    private Button mChatBtn;
    
    private RelativeLayout mZhaunkanRl;
    private RelativeLayout mClassRl;
    private LinearLayout mZhaunkanLl;
    private LinearLayout mClassLl;
    
    private TextView mClassMoreTv;
    private TextView mZkMoreTv;
    
    private Button mRefuseBtn;
    private Button mEditBtn;
    private RelativeLayout mRefuseLl;
    private RelativeLayout mChatLl;
    private ProgressBar mAttenPro;
    private ProgressBar mRefusePro;
    private ProgressBar mPro;
    private MedalWheelChooser mChooseMedalContainer;
    
    private StudyDynamicAdapter mAdapter;
    /**
     * Backing list handed to StudyDynamicAdapter in initTab; it is always changed in place, never
     * replaced, so the adapter keeps seeing it after a notify.
     */
    private List<TopicPost> mListData = new ArrayList<>();
    /**
     * Page number for the post list; set to 0 by loadTabData and onRefresh and raised by one on
     * each load-more.
     */
    private int index = 0;
    private UserInfo mUserInfo;
    /**
     * Tab position reported to the scroll holder on every scroll: 0 in mate-info mode, 1
     * otherwise.
     */
    private int position;
    /**
     * Invitation whose id the agree and refuse requests send; read from the arguments and used
     * only in those two paths.
     */
    private Invitation mInvitation;
    /**
     * True when the shown user is already a mate, so the main button opens a chat instead of
     * sending or agreeing to an invitation; refreshUserInfo can turn it on but never off.
     */
    private boolean isMate;
    /**
     * Entry type from the arguments (default 0): 5 is the viewer's own profile, 0 or 4 offer
     * add-mate, 1 offers agree and refuse, 2 or 3 hide the button bar.
     */
    private int mIntoType;
    /**
     * Mate-info mode flag; the header views, button listeners and most event handlers work only
     * when it is true.
     */
    private boolean isMateInfo;
    private List<ZhuanKan> zhuanKans = new ArrayList<ZhuanKan>();
    private List<SmallClass> smallClassList = new ArrayList<SmallClass>();
    private List<Medal> mMyMedals = new ArrayList<Medal>();
    /**
     * Friend record used as the chat target in preference to mUserInfo when the user is a mate.
     */
    private StudymateInfo mStudyMateInfo;

    // 专刊删除后重新加载专刊
    public void onEventMainThread(TopicEventFactory.ZhuanKanDel event) {
        // The special-issue section lives in the profile header, which exists only in mate-info
        // mode, so only that mode reloads it.
        if (isMateInfo) {
            getZhuanKanByUserId();
        }
    }

    /**
     * 主题话题帖子阅读数+1
     * 
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.ReadTopicPost event) {

        if (event != null && event.getTopicPost() != null) {
            // This local index shadows the paging field of the same name and only holds a list
            // position; indexOf matches by the post's equals, not by reference.
            int index = 0;
            if ((index = mListData.indexOf(event.getTopicPost())) != -1) {
                mListData.get(index).setViews(mListData.get(index).getViews() + 1);
                mAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * 帖子点赞
     * 
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.LikeTopicPost event) {

        if (mListData == null) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getId() == null) {
            return;
        }
        TopicPost post = event.getId();
        if (mListData.isEmpty() || !mListData.contains(post)) {
            return;
        }

        // The event may carry a different object that is only equal to the shown one, so the
        // counts are changed on the list's own instance.
        post = mListData.get(mListData.indexOf(post));

        int isLike = event.getIsLike();
        Like like = event.getLike();
        // A value of 1 adds the like at the head of the likes list and stores it as the viewer's
        // like; any other value decrements the count and removes whatever like the post currently
        // holds as the viewer's.
        if (isLike == 1) {
            post.setLikesCount(post.getLikesCount() + 1);
            post.setLike(like);
            post.getLikes().add(0, like);
        } else {
            post.setLikesCount(post.getLikesCount() - 1);
            post.getLikes().remove(post.getLike());
            post.setLike(null);
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 评论主题贴
     * 
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.CommentTopicPost event) {
        String postId = event.getId();
        // Matches by id string and updates only the first match; the event id must not be null,
        // since equals is called on it.
        for (TopicPost p : mListData) {
            if (postId.equals(p.getId())) {
                p.setCommentsCount(p.getCommentsCount() + 1);
                mAdapter.notifyDataSetChanged();
                break;

            }
        }

    }

    /**
     * 删除帖子
     * 
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.DeleteTopicPostStatus event) {
        // Deletes only the first post whose id matches, then returns; notifyData tolerates a
        // missing adapter.
        if (isMateInfo && event.getTopicPost() != null && mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getId().equals(event.getTopicPost().getId())) {
                    mListData.remove(i);
                    notifyData();
                    return;
                }
            }
        }
    }

    /**
     * 新增帖子
     * 
     * @param event
     */
    public void onEventMainThread(TopicEventFactory.AddTopicPostStatus event) {
        if (isMateInfo) {
            TopicPost topicPost = event.getTopicPost();
            // The new post goes to the top of the list, and a post already present by equals is
            // not added twice.
            if (!mListData.contains(topicPost)) {
                mListData.add(0, topicPost);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 个人信息修改后刷新
     * 
     * @param event
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        // Only the own-profile page reloads, taking the viewer's stored user info again and
        // redrawing name, age and signature.
        if (isMateInfo && mIntoType == 5) {
            mUserInfo = getUserInfo();
            refreshBaseInfoUi();
        }
    }

    @Override
    protected int setTabView() {
        return R.layout.fragment_studymate_post;
    }

    @Override
    protected void findTabViews(View rootView) {
        // Keys read here: user info, mate-info flag, entry type (default 0), is-mate flag, friend
        // record and invitation.
        data = getArguments();
        if (data != null) {
            mUserInfo = (UserInfo) data.getSerializable("INTENT_FLAG_USER_INFO");
            isMateInfo = data.getBoolean("INTENT_FLAG_ACTION");
            mIntoType = data.getInt("INTENT_FLAG_JUMP_TYPE", 0);
            isMate = data.getBoolean("INTENT_FLAG_BOOLEAN");
            mStudyMateInfo = (StudymateInfo) data.getSerializable("INTENT_FLAG_INFO_OBJ");
            mInvitation = (Invitation) data.getSerializable("INTENT_FLAG_OBJ");
        }

        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);

        // Mate-info mode adds two headers, a placeholder and the profile header; the other mode
        // adds one placeholder. The header count changes how list positions map to posts in the
        // item click handler.
        if (isMateInfo) {
            position = 0;
            // Inflating against mListView with attachToRoot false gives the header list-suited
            // layout params without attaching it; addHeaderView attaches it.
            View placeHoldeView = LayoutInflater.from(getActivity()).inflate(R.layout.study_mate_header_placeholder,
                    mListView, false);
            View infoHeader = LayoutInflater.from(getActivity()).inflate(
                    R.layout.activity_fragment_study_mate_info_header1, mListView, false);
            mListView.addHeaderView(placeHoldeView);
            
            mListView.addHeaderView(infoHeader);
            mStudentNameTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_name_tv);
            mJibieTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_jibie_tv);
            mSignatureTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_signature_tv1);
            mAccountTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_account_tv);
            mVipTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_vip_tv);
            mSelectMedalTv = (TextView) infoHeader.findViewById(R.id.activity_personal_select_title_tv);
            mMyMedalTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_title_tv);
            mBangNameTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_bang_name_tv);
            mSignatureTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_signature_tv1);
            mZhaunkanRl = (RelativeLayout) infoHeader.findViewById(R.id.fragment_study_mate_zhuankan_rl);
            mClassRl = (RelativeLayout) infoHeader.findViewById(R.id.fragment_study_mate_class_rl);
            mZhaunkanLl = (LinearLayout) infoHeader.findViewById(R.id.ll_zhuankan_recommend);
            mClassLl = (LinearLayout) infoHeader.findViewById(R.id.ll_small_class_recommend);
            mZkMoreTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_class_more_tv);
            // The two "more" text views are looked up by these ids and get their click actions by
            // the same ids in MyOnClickListener, so the switch cases follow the ids rather than
            // the field names.
            mClassMoreTv = (TextView) infoHeader.findViewById(R.id.fragment_study_mate_zhuankan_more_tv);

            mChatBtn = (Button) rootView.findViewById(R.id.activity_study_mate_btn);
            mAttenBtn = (Button) rootView.findViewById(R.id.activity_study_mate_atten_btn);
            mAttenIv = (ImageView) rootView.findViewById(R.id.activity_study_mate_atten_iv);
            mAttenLl = (LinearLayout) rootView.findViewById(R.id.activity_study_mate_atten_ll);
            mBtnLl = (LinearLayout) rootView.findViewById(R.id.activity_study_mate_btn_ll);
           
            mRefuseBtn = (Button) rootView.findViewById(R.id.activity_study_mate_refuse_btn);
            mEditBtn = (Button) rootView.findViewById(R.id.activity_study_mate_edit_btn);
            
            mRefuseLl = (RelativeLayout) rootView.findViewById(R.id.activity_study_mate_refuse_ll);
            mChatLl = (RelativeLayout) rootView.findViewById(R.id.activity_study_mate_chat_ll);
            mPro = (ProgressBar) rootView.findViewById(R.id.activity_study_mate_pro);
            mRefusePro = (ProgressBar) rootView.findViewById(R.id.activity_study_mate_refuse_pro);
            mAttenPro = (ProgressBar) rootView.findViewById(R.id.activity_study_mate_atten_pro);
            // The operate bar and mBtnLl are the same view, looked up twice by one id.
            mOperateLl = (LinearLayout) rootView.findViewById(R.id.activity_study_mate_btn_ll);
            
            mOperateLl.setVisibility(View.VISIBLE);

        } else {
            position = 1;
            View placeHoldeView = LayoutInflater.from(getActivity()).inflate(R.layout.growth_header_placeholder,
                    mListView, false);
            mListView.addHeaderView(placeHoldeView);

        }

    }

    @Override
    protected void initTabEvent() {
        // These views are looked up only in mate-info mode and are null otherwise, so listeners
        // are wired only in that mode.
        if (isMateInfo) {
            mChatBtn.setOnClickListener(new MyOnClickListener());
            mAttenLl.setOnClickListener(new MyOnClickListener());
            mRefuseBtn.setOnClickListener(new MyOnClickListener());
            mEditBtn.setOnClickListener(new MyOnClickListener());
            mSelectMedalTv.setOnClickListener(new MyOnClickListener());
            mClassMoreTv.setOnClickListener(new MyOnClickListener());
            mZkMoreTv.setOnClickListener(new MyOnClickListener());
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the headers first. In mate-info mode with 2 headers,
                // tapping position 3 opens mListData.get(1); taps on headers give a negative
                // offset and taps on the footer give an offset of size or more, and both are
                // ignored.
                if (position - mListView.getHeaderViewsCount() < mListData.size()
                        && position - mListView.getHeaderViewsCount() >= 0) {
                    TopicJumpManager.jumpToTopicPostDetailActivity(getActivity(),
                            mListData.get(position - mListView.getHeaderViewsCount()), 0, R.string.space);

                }

            }
        });

    }

    @Override
    protected void initTab() {
        // Registration here pairs with the unregister in onDestroy; the adapter is created before
        // any handler can touch it.
        EventBus.getDefault().register(this);
        mAdapter = new StudyDynamicAdapter((getActivity()), mListData, true);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        // The footer stays hidden until a page result calls stopLoadMore.
        mListView.hideFooter();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll offsets go to the tab holder together with this tab's position so the
                // shared header can follow the list.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                            position);
            }
        });
    }

    @Override
    protected void loadTabData() {
        // Every load starts again from page 0, and a refresh replaces the list.
        index = 0;
        getTopicPostList(index, true);
        if (isMateInfo) {
            // With entry type 4 the header's buttons and info aren't filled here; refreshUserInfo
            // fills them through refreshUI when it is called.
            if (mIntoType != 4) {
                refreshUI();
            }
            getZhuanKanByUserId();
            getSmallClassByUserId();
            
        }
    }

    @Override
    public void onRefresh() {
        // Refresh requests page 0 and resets the index field, so the next load-more
        // continues from page 1.
        index = 0;
        getTopicPostList(0, true);

    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so page n+1 follows page n.
        index += 1;
        getTopicPostList(index, false);

    }

    /**
     * 根据用户ID获取专刊
     */
    private void getZhuanKanByUserId() {
        // Section data is cleared before each fill, so reloads after a delete don't stack entries,
        // and an empty or null result hides the whole section.
        TopicRequestUtil.getZhuanKanByUserId(mUserInfo.getUserId(), 0, 4, new BaseDao.BaseCallBack() {
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                zhuanKans.clear();
                List<ZhuanKan> temp = (ArrayList<ZhuanKan>) data;

                if (temp != null && temp.size() > 0) {
                    zhuanKans.addAll(temp);
                    mZhaunkanRl.setVisibility(View.VISIBLE);
                    refreshZhuankanUi();
                    
                } else {
                    mZhaunkanRl.setVisibility(View.GONE);
                }
                
            }
            
            // On failure the section keeps whatever it showed before.
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });

    }

    /**
     * 根据用户ID获取小班
     */
    private void getSmallClassByUserId() {

        // Same pattern as the special-issue request: clear, fill, show the section when there are
        // entries, hide it when the result is empty.
        TopicRequestUtil.getSmallClassListByUserId(mUserInfo.getUserId(), 4, 0, new BaseDao.BaseCallBack() {
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);

                smallClassList.clear();
                List<SmallClass> temp = (ArrayList<SmallClass>) data;
                if (temp != null && temp.size() > 0) {
                    smallClassList.addAll(temp);
                    mClassRl.setVisibility(View.VISIBLE);
                    refreshSmallClassUi();
                    
                } else {
                    mClassRl.setVisibility(View.GONE);
                }
               
            }

            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
            }
        });
    }
    
    /**
     * Binds each preset child of mZhaunkanLl to the entry at the same index; children with no
     * entry turn INVISIBLE, not GONE, so the row keeps its spacing, and entries beyond the child
     * count aren't shown. isAdded guards getResources, which needs an attached fragment.
     */
    private void refreshZhuankanUi(){
        if (isAdded()) {
        for (int i = 0; i < mZhaunkanLl.getChildCount(); i++) {
            // The loop index is copied into a final so the anonymous listener can capture it.
            final int p = i;
            final LinearLayout item = (LinearLayout) mZhaunkanLl.getChildAt(i);
            if (i >= zhuanKans.size()) { // 没有对应数据的项不显示
                item.setVisibility(View.INVISIBLE);
            } else {
                
                item.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        
                        TopicJumpManager.jumpToSpecialDetailActivity(getActivity(),zhuanKans.get(p),R.string.space);
                    }
                });
                item.setVisibility(View.VISIBLE);
                // Each child is expected to hold an image view at 0 and a text view at 1.
                SimpleDraweeView sdv = (SimpleDraweeView) item.getChildAt(0);
                IVUtils.setContentImage(sdv, zhuanKans.get(i).getIcon());
                TextView textView = (TextView) item.getChildAt(1);
                textView.setText(zhuanKans.get(i).getTitle());
                textView.setTextColor(getResources().getColor(R.color.my_black));
                textView.setTextSize(12);
                item.setTag(zhuanKans.get(i));
                // This listener replaces the one set above and reads the entry from the item's
                // tag, so a click opens whatever was bound on the last redraw.
                item.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        TopicJumpManager.jumpToSpecialDetailActivity(getActivity(),(ZhuanKan)item.getTag(),R.string.space);
                    }
                });
            }
        }
        }
    }
    
  /**
   * Binds small-class entries into mClassLl the same way as the special-issue row: index by index,
   * with children that have no entry set INVISIBLE, and a click action taken from the item's tag.
   */
  private void refreshSmallClassUi() {
      if (isAdded()) {
          for (int i = 0; i < mClassLl.getChildCount(); i++) {
             
              final LinearLayout item = (LinearLayout) mClassLl.getChildAt(i);
              if (i >= smallClassList.size()) { // 没有对应数据的项不显示
                  item.setVisibility(View.INVISIBLE);
              } else {
                  SimpleDraweeView sdv = (SimpleDraweeView) item.getChildAt(0);
                  IVUtils.setHeadImage(sdv, smallClassList.get(i).getIcon());
                  TextView textView = (TextView) item.getChildAt(1);
                  textView.setTextColor(getResources().getColor(R.color.my_black));
                  textView.setTextSize(12);
                  textView.setText(smallClassList.get(i).getName());
                  item.setTag(smallClassList.get(i));
                  item.setOnClickListener(new XixinOnClickListener() {
                      @Override
                      public void avertRepeatOnClick(View v) {
                          TopicJumpManager.jumpToTopicPostDetailActivity(getActivity()
                                  ,(SmallClass)item.getTag(),R.string.space);
                      }
                  });
              }
          }
      }
  }

    /**
     * 获取学情动态列表
     * 
     */
    private void getTopicPostList(int index, final boolean isRefresh) {
        // The middle progress bar is shown only when the host activity is a BaseFragmentActivity.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(getString(R.string.growth));
        }

        TopicRequestUtil.getStudyDynamicTopicPostByStudent(this.getActivity(), mUserInfo.getUserId(), index,
                new BaseDao.BaseCallBack() {

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (getActivity() != null) {
                            ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                        }

                        // Both stops run because the failed request may have come from either a
                        // pull-down refresh or a load-more.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        super.success(data, requestCode);
                        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                        }

                        List<TopicPost> topicList = (List<TopicPost>) data;
                        if (topicList != null) {

                            // A refresh that returns an empty page keeps the old posts and turns
                            // load-more off. Otherwise a page of exactly 10 posts turns load-more
                            // on, and any other size turns it off; for example, 7 posts ends
                            // paging.
                            mListView.stopRefresh();
                            if (isRefresh) {
                                if (topicList.size() == 0) {
                                    mListView.stopLoadMore(false);
                                } else {
                                    setmListData(topicList);
                                }

                            } else {
                                addTopicList(topicList);
                            }
                            if (topicList.size() == 10)
                                mListView.stopLoadMore(true);
                            else
                                mListView.stopLoadMore(false);
                        } else {
                            // A null result ends paging without touching the list.
                            mListView.stopLoadMore(false);
                        }
                    }

                }

        );
    }

    /**
     * Clears and refills the same list instance the adapter holds, rather than assigning a new
     * list.
     */
    private void setmListData(List<TopicPost> topicLists) {
        mListData.clear();
        mListData.addAll(topicLists);
        notifyData();
    }

    /**
     * The null check lets handlers and callbacks call this before initTab has created the adapter.
     */
    private void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty or null pages are ignored, so nothing is redrawn for them.
     */
    private void addTopicList(List<TopicPost> topicLists) {
        if (topicLists != null && topicLists.size() > 0) {
            mListData.addAll(topicLists);
            notifyData();
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if (mListView != null) {
            // A zero offset while the list is already scrolled past its first row means the header
            // has collapsed, so the list is left where it is instead of jumping back.
            if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
                return;
            }
            // Places row 0, the placeholder header, scrollHeight pixels from the top so the list
            // lines up with the shared header.
            mListView.setSelectionFromTop(0, scrollHeight);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the handlers live while the view is destroyed but
        // the fragment still exists.
        EventBus.getDefault().unregister(this);
    }

    private void refreshUI() {
        if (isAdded()) {
            // refreshBtn has to run before getMedalsById: on the own-profile page it creates
            // mChooseMedalContainer, which the medal callback fills.
            refreshBtn();
            refreshBaseInfoUi();
            setmMyMedalTv(mUserInfo.getMedal());
            getMedalsById();

            // The gang line appears only when the gang has an id, with "帮派帮主" appended for its
            // creator (isCreator 1) and "帮派" for others.
            if (mUserInfo.getBang() != null && mUserInfo.getBang().getId() != null) {
                mBangNameTv.setVisibility(View.VISIBLE);
                if (mUserInfo.getBang().getIsCreator() == 1) {
                    mBangNameTv.setText(mUserInfo.getBang().getName() + "帮派帮主");
                } else {
                    mBangNameTv.setText(mUserInfo.getBang().getName() + "帮派");
                }

            } else {
                mBangNameTv.setVisibility(View.GONE);
            }
            // The VIP tag shows unless the VIP record is missing or expired equals 1; level 3
            // reads "VIP3".
            if (mUserInfo.getVip() != null && mUserInfo.getVip().getExpired() != 1) {
                mVipTv.setVisibility(View.VISIBLE);
                mVipTv.setText("VIP" + mUserInfo.getVip().getLevel());
            } else {
                mVipTv.setVisibility(View.GONE);
            }
            // The level badge shows only for a topic level above 0, and its background comes from
            // TopicUtils by level; level 2 reads "LV2".
            if (mUserInfo != null && mUserInfo.getTopic() != null && mUserInfo.getTopic().getLevel() > 0) {
                mJibieTv.setVisibility(View.VISIBLE);
                mJibieTv.setText("LV" + mUserInfo.getTopic().getLevel());
                mJibieTv.setBackgroundResource(TopicUtils.getBackColor(mUserInfo.getTopic().getLevel()));
            } else {
                mJibieTv.setVisibility(View.GONE);
            }
        }

    }

    private void refreshBaseInfoUi() {
        mStudentNameTv.setText(mUserInfo.getUserName());
        // The birthday is in seconds, so it is multiplied by 1000 to give the milliseconds Date
        // expects.
        int age = getAge(new Date(mUserInfo.getBirthday() * 1000l));
        int sex = mUserInfo.getSex();
        String info;
        // Sex 0 is shown as female, and any other value as male. For sex 1, age 15 and user id 88
        // the line reads "男 15岁 88".
        if (sex == 0) {
            info = "女 ";
        } else {
            info = "男 ";
        }
        mAccountTv.setText(info + age + "岁 " + mUserInfo.getUserId());
        String sin = mUserInfo.getSignature();
        // A null or empty signature shows the "无填写" placeholder in the signature format string.
        if (sin == null || "".equals(sin)) {
            mSignatureTv.setText(getString(R.string.personal_signature, "无填写"));
        } else {
            mSignatureTv.setText(getString(R.string.personal_signature, mUserInfo.getSignature()));
        }

    }

    /**
     * 刷新用户信息
     * 
     * @param userInfo
     */
    public void refreshUserInfo(UserInfo userInfo) {
        // Looks the user up in the cached friend list with indexOf, which relies on the friend
        // record's equals matching a UserInfo; a hit marks the user as a mate and keeps the record
        // as the chat target, then the header is redrawn.
        mUserInfo = userInfo;
        CWLog.i("refreshUserInfo", mUserInfo.getUserName() + "refreshUserInfo");
        List<StudymateInfo> friends = RelationDao.getInstance().getFriends();
        int i = friends.indexOf(mUserInfo);
        if (i != -1) {
            isMate = true;
            mStudyMateInfo = friends.get(i);
        }
        refreshUI();
    }
    
    /**
     * The own-profile page (type 5) hides follow, refuse and chat, shows the edit and medal
     * picker, and creates the picker. Other pages label the follow button by Fans status: 0 reads
     * cancel-follow, any other status reads mutual, and no Fans record reads follow.
     */
    private void refreshBtn() {
        if (mIntoType == 5) {
            mAttenLl.setVisibility(View.GONE);
            mRefuseLl.setVisibility(View.GONE);
            mChatLl.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.VISIBLE);
            mSelectMedalTv.setVisibility(View.VISIBLE);
            mChooseMedalContainer = new MedalWheelChooser(getActivity());
            mChooseMedalContainer.setCallback(new MChosseMedalCallBack());
        } else {
            Fans fans = mUserInfo.getMyFan();
            if (fans != null) {
                if (fans.getStatus() == 0) {
                    mAttenBtn.setText(getString(R.string.atten_cancel_btn));
                } else {
                    mAttenBtn.setText(getString(R.string.atten_d_btn));
                }
                mAttenIv.setSelected(true);
            } else {
                mAttenIv.setSelected(false);
                mAttenBtn.setText(getString(R.string.atten_btn));
            }
            mAttenLl.setVisibility(View.VISIBLE);

            // Mates always get a chat button. Non-mates get add-mate for types 0 or 4, no bar for
            // types 2 or 3, and agree plus refuse for type 1.
            if (isMate) {
                mChatBtn.setText(R.string.start_chat);
            } else {
                if (mIntoType == 0 || mIntoType == 4) {
                    mBtnLl.setVisibility(View.VISIBLE);
                    mChatBtn.setText(R.string.add_mate);
                } else if (mIntoType == 2 || mIntoType == 3) {
                    mBtnLl.setVisibility(View.GONE);
                } else if (mIntoType == 1) {
                    mBtnLl.setVisibility(View.VISIBLE);
                    mChatBtn.setText(R.string.agree);
                    mRefuseLl.setVisibility(View.VISIBLE);
                }
            }
            
        }
    }

    /**
     * A missing medal or name shows "无称号" in grey. A color that is null, empty or doesn't start
     * with '#' falls back to black, and the color is trimmed before parseColor, which throws on a
     * malformed value.
     */
    private void setmMyMedalTv(Medal m) {
        if (m == null || m.getName() == null) {
            mMyMedalTv.setText("无称号");
            mMyMedalTv.setTextColor(getResources().getColor(R.color.info_gray_color));
        } else {
            mMyMedalTv.setText(m.getName());
            String color = m.getColor();
            if (color == null || "".equals(color) || !color.startsWith("#")) {
                color = "#000000";
            }
            mMyMedalTv.setTextColor(Color.parseColor(color.trim()));
        }

    }

    /**
     * Takes the difference in calendar years and subtracts one when today's day-of-year is still
     * before the birth day-of-year. Born in year Y on day 200 and measured in year Y+14 on day 150
     * gives 14 - 1 = 13. A null date gives 0, and a date in the future throws
     * IllegalArgumentException.
     */
    private int getAge(Date dateOfBirth) {

        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        if (dateOfBirth != null) {
            now.setTime(new Date());
            born.setTime(dateOfBirth);
            if (born.after(now)) {
                throw new IllegalArgumentException("Can't be born in the future");
            }
            age = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR));
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age -= 1;
            }
        }
        return age;
    }

    /**
     * On success updates the label, this page's user and the viewer's stored user, and saves that
     * user back into the application; on failure shows a request-fail toast and leaves the label
     * unchanged.
     */
    private void setMyMedal(final Medal m) {
        
        StudyRequestUtil.setMyMedal(m.getId(), new BaseDao.BaseCallBack() {
           
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedalTv.setText(m.getName());
                if (m.getColor() == null || ("".equals(m.getColor())) || (!m.getColor().startsWith("#"))) {
                    mMyMedalTv.setTextColor(Color.parseColor("#000000"));
                } else {
                    mMyMedalTv.setTextColor(Color.parseColor(m.getColor().trim()));
                }
                mUserInfo.setMedal(m);
                UserInfo u = StudyMatePostFragment.this.getUserInfo();
                u.setMedal(m);
                ((BaseFragmentActivity) getActivity()).getXiXinApplication().setUserInfoStore(u);
            }

            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                showToastAlert(getString(R.string.request_fail));
            }
        });

    }

    /**
     * The viewer must have an avatar before inviting or agreeing; without one, a dialog offers to
     * open their own info page. Type 0 or 4 then asks for an invitation message, and type 1 agrees
     * to the invitation.
     */
    private void clickChooseTa() {
        final UserInfo myInfo = getUserInfo();
        if (myInfo.getAvatar() == null || myInfo.getAvatar().equals("")) {
            showCompletePersonalInfoDialog(myInfo);
        } else {
            if (mIntoType == 0 || mIntoType == 4) {
                showAddMsgDialog();

            } else if (mIntoType == 1) {

                sendAgreeInvitation();

            }
        }

    }

    private void showCompletePersonalInfoDialog(final UserInfo user) {
        final CWDialog dialogs = new CWDialog(getActivity(), false, false);
        dialogs.setMessage(getString(R.string.complete_personal_info_tip));
        dialogs.setPositiveButton(R.string.complete_info, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Entry type 5 opens the viewer's own profile page, where the edit button is
                // shown.
                StudyMateJumpManager.jumpToStudyMateInfo(getActivity(), user, 5);
            }
        });

        dialogs.setNegativeButton(R.string.think_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogs.dismiss();
            }
        });
        dialogs.show();
    }

    /**
     * The spinner replaces the button text while the request runs, and the agree label comes back
     * on both success and failure. On success a StudyMateInfoActivity host shows its friend layout
     * and receives the new friend record.
     */
    private void sendAgreeInvitation() {
        mPro.setVisibility(View.VISIBLE);
        mChatBtn.setText("");
        InvitationDao.getInstance().sendAgreeInvitations(mInvitation.getId(), mUserInfo, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data) {
                super.success(data);
                if (getActivity() != null
                        && getActivity() instanceof com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) {
                    ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).setFriendLlVisibility();
                    ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).setmCurrentUserInfo((StudymateInfo) data);

                }
                
                mPro.setVisibility(View.GONE);
                mChatBtn.setText(R.string.agree);
            }

            @Override
            public void failed(int failedType, Object data) {
                mPro.setVisibility(View.GONE);
                mChatBtn.setText(R.string.agree);
                super.failed(failedType, data);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    // A non-empty server message is shown as an error toast; otherwise the
                    // request-fail text is shown.
                    if (data != null && !"".equals(data.toString())) {
                        ((BaseFragmentActivity) getActivity()).showToastError(data.toString());
                    } else {
                        ((BaseFragmentActivity) getActivity()).showToastSuccess(R.string.request_fail);
                    }
                    

                }
              
            }
        });

    }
    
    /**
     * Same spinner pattern as agree. Success toasts and finishes a StudyMateInfoActivity host; a
     * 403 failure shows the already-handled text, and any other code shows request-fail.
     */
    private void sendRefuseInvitation() {
        mRefusePro.setVisibility(View.VISIBLE);
        mRefuseBtn.setText("");
        StudyMateDao.getInstance().sendRefuseInvitation(mUserInfo, mInvitation.getId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                if (getActivity() != null
                        && getActivity() instanceof com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) {
                    ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).showToastSuccess(R.string.refuse_success);
                    ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).finish();
                }
                mRefusePro.setVisibility(View.GONE);
                mRefuseBtn.setText(R.string.refuse);
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                mRefusePro.setVisibility(View.GONE);
                mRefuseBtn.setText(R.string.refuse);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    if (errCode == 403) {
                        ((BaseFragmentActivity) getActivity()).showToastSuccess(R.string.had_bean_handed);
                    } else {
                        ((BaseFragmentActivity) getActivity()).showToastSuccess(R.string.request_fail);
                    }
                }
              
            }

        });
    }

    /**
     * A Fans record on the user means the viewer already follows them, so the click unfollows; no
     * record means it follows. The spinner hides the icon and label until the reply.
     */
    private void updateStudyMateFollowed() {
        mAttenPro.setVisibility(View.VISIBLE);
        mAttenIv.setVisibility(View.GONE);
        mAttenBtn.setText("");
        Fans fans = mUserInfo.getMyFan();
        if (fans != null) {
            StudyMateResquestUtil.deleteAttentionUser(fans.getId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    mAttenIv.setSelected(false);
                  
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    mAttenBtn.setText(R.string.atten_btn);
                    mUserInfo.setMyFan(null);
                    if (getActivity() != null
                            && getActivity() instanceof com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) {
                        // The host's follower count is parsed from its text view and lowered by
                        // one only when above 0; the count must hold digits or parseInt throws.
                        int fans = Integer
                                .parseInt(((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).mFansTv
                                        .getText().toString());
                        if (fans > 0) {
                            ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).mFansTv
                                    .setText("" + (fans - 1));
                        }
                    }

                    // Other screens learn of the follow change through this event.
                    FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
                    EventBus.getDefault().post(event);

                }

                @Override
                public void failed(int errCode, Object data) {
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    // A failed unfollow restores the cancel-follow label, since the follow still
                    // stands.
                    mAttenBtn.setText(R.string.atten_cancel_btn);
                    super.failed(errCode, data);
                }
            });
        } else {
            StudyMateResquestUtil.postAttentionUser(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
                @Override
                public void success(Object data, int requestCode) {
                    super.success(data, requestCode);
                    // The returned Fans record becomes the user's new follow state; status 0 reads
                    // "取消关注" and any other status reads "互相关注", the same split refreshBtn uses.
                    Fans fan = (Fans) data;
                    mUserInfo.setMyFan(fan);
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    if (fan.getStatus() == 0) {
                        mAttenBtn.setText("取消关注");
                    } else {
                        mAttenBtn.setText("互相关注");
                    }
                    mAttenIv.setSelected(true);
                    if (getActivity() != null
                            && getActivity() instanceof com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) {
                        // Raises the host's follower count text by one, parsed the same way as in
                        // the unfollow path.
                        int fans = Integer
                                .parseInt(((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).mFansTv
                                        .getText().toString());
                        ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).mFansTv
                                .setText("" + (fans + 1));
                    }

                    FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
                    EventBus.getDefault().post(event);

                }

                @Override
                public void failed(int errCode, Object data) {
                    mAttenPro.setVisibility(View.GONE);
                    mAttenIv.setVisibility(View.VISIBLE);
                    mAttenBtn.setText(R.string.atten_btn);
                    super.failed(errCode, data);
                }
            });
        }

    }

    /**
     * The medal list is cleared on every success and filled only when the fragment is attached.
     * The chooser is fed only on the own-profile page, the only page where refreshBtn creates it,
     * and is set to the current medal.
     */
    private void getMedalsById() {
        StudyRequestUtil.getMedalsById(mUserInfo.getUserId(), new BaseDao.BaseCallBack() {
            
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mMyMedals.clear();
                List<Medal> m = (List<Medal>) data;
                if (m != null && m.size() > 0) {
                    if (isAdded()) {
                        mMyMedals.addAll(m);
                        if (mIntoType == 5) {
                            mChooseMedalContainer.initMedalData(mMyMedals);
                            mChooseMedalContainer.setCurMedal(mUserInfo.getMedal());
                        }
                    }

                }

            }
            
            public void failed(int errCode) {
                super.failed(errCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {

                    ((BaseFragmentActivity) getActivity()).showToastError(R.string.request_fail);

                }
            }
        });
    }

    /**
     * 显示填写验证信息对话框
     */
    private void showAddMsgDialog() {
        // Whatever the user types, empty text included, is sent as the invitation message when
        // confirm is pressed.
        final CWDialog dialog = new CWDialog(getActivity(), false, false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_fill_add_msg, null);
        final EditText editText = (EditText) view.findViewById(R.id.fill_add_msg_et);
        dialog.setContentView(view);

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                sendAddMateInvi(editText.getText().toString());

            }
        });
        dialog.show();
    }
    
    private void sendAddMateInvi(String content) {
        mPro.setVisibility(View.VISIBLE);
        mChatBtn.setText("");

        // On failure shows send-fail and restores the add-mate label. On success the returned
        // invitation is marked as an outgoing invite to this user with data type 1, saved locally
        // and broadcast before the activity check, so other screens update even when this fragment
        // has been detached.
        StudyMateDao.getInstance().sendInvitations(mUserInfo.getUserId(), content, new BaseDao.BaseCallBack() {
            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {

                    ((BaseFragmentActivity) getActivity()).showToastError(R.string.send_fail);

                }
                mPro.setVisibility(View.GONE);
                mChatBtn.setText(R.string.add_mate);
            }

            @Override
            public void success(Object data) {
                super.success(data);
                Invitation invitation = (Invitation) data;
                invitation.setInviteType(Invitation.Type.INVITE);
                invitation.setReceiverInfo(mUserInfo);
                invitation.setInviteDataType(1);
                InvitationDao.getInstance().insertInvitation(invitation);
                InvitationEventFactory.DealInvitationEvent event = new InvitationEventFactory.DealInvitationEvent();
                event.setData(invitation);
                EventBus.getDefault().post(event);
                if (getActivity() == null) {
                    return;
                }
                // Only a StudyMateInfoActivity host shows the success toast and is finished.
                if (getActivity() instanceof com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) {
                    ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).showToastSuccess("邀请成功！等待对方确认…");
                    ((com.caldario.xixin.modules.relationship.studymate.ui.StudyMateInfoActivity) getActivity()).finish();
                }
            }
        });
    }

    /**
     * One handler class serves every action button and dispatches by view id; each button gets its
     * own instance.
     */
    class MyOnClickListener extends XixinOnClickListener {
        @Override
        public void avertRepeatOnClick(View v) {
            int rid = v.getId();
            switch (rid) {
            case R.id.activity_study_mate_atten_ll:
                updateStudyMateFollowed();
                break;

            case R.id.activity_study_mate_btn:
                // A mate's chat opens with the friend record when one is known, and with the plain
                // user info otherwise.
                if (isMate) {
                    if(mStudyMateInfo!=null){
                        ChatJumpManager.jumpToUserChat(getActivity(), R.string.space,mStudyMateInfo, 2);
                    }else{
                        ChatJumpManager.jumpToUserChat(getActivity(), R.string.space,mUserInfo, 2);
                    }
                   
                } else {
                    clickChooseTa();
                }
                break;
            case R.id.activity_study_mate_edit_btn:
                MeJumpManager.jumpToEditPersonalInfo(getActivity());
                break;
            case R.id.activity_personal_select_title_tv:
                // The chooser exists only on the own-profile page, the only page where the medal
                // picker is shown.
                mChooseMedalContainer.showWheel();
                break;
            case R.id.fragment_study_mate_zhuankan_more_tv:
                // The viewer's own profile opens their serialize list with type 1; anyone else's
                // opens the subscription list with type 2 for that user.
                if(mUserInfo.getUserId() == getUserInfo().getUserId()){
                    GrowthJumpManager.jumpToMySerialize(getActivity(), 1);
                }else{
                    GrowthJumpManager.jumpToMySubscription(getActivity(),2,mUserInfo);
                }
                
                break;
            case R.id.fragment_study_mate_class_more_tv:
                TopicJumpManager.jumpToSmallClassAllActivity(getActivity(),mUserInfo,1,R.string.space);
               
                break;
            case R.id.activity_study_mate_refuse_btn:
                sendRefuseInvitation();
                break;
            default:
                break;
            }

        }

    }

    /**
     * Hides the medal wheel on both choose and cancel, and sends a chosen medal to setMyMedal;
     * initTx does nothing.
     */
    class MChosseMedalCallBack extends MedalWheelChooser.ChooseMedalCallback {
        @Override
        public void choosen(Medal medal) {
            mChooseMedalContainer.hideWheel();
            setMyMedal(medal);
        }

        @Override
        public void cancel() {
            mChooseMedalContainer.hideWheel();
        }

        @Override
        public void initTx(Medal medal) {
        }
    }
}
