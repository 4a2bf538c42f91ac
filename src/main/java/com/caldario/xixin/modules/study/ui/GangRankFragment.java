/*
 * Shows a paged ranking of gangs in a pull list, with a header row that describes the user's own
 * gang. loadTabData and onRefresh reset the page to 0 and fetch the first page. onLoadMore
 * advances the page before fetching, and a failed fetch steps it back. Gang wall, upgrade and
 * PK-finish events from EventBus only set a flag, and the next onResume reloads the header and the
 * first ranking page and then clears that flag. The request callbacks write into the list, header
 * views and adapter, so findTabViews and initTab must have built them before any fetch starts.
 */
package com.caldario.xixin.modules.study.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.adapter.GangRankListAdapter;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studymate.widget.ScrollayoutHolderFragment;
import com.caldario.xixinbase.modules.studyproduct.bean.MyGang;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GangRankFragment extends ScrollayoutHolderFragment implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private GangRankListAdapter mGangRankAdapter;
    /**
     * Backing list shared with the adapter: page 0 results replace its contents and later pages
     * append to it.
     */
    private List<BangPai> mBangRanks = new ArrayList<BangPai>();
    /**
     * Zero-based page index sent with each ranking request; success callbacks read it to decide
     * whether to clear the list first.
     */
    private int mRankPage;
    private View headView;
    private RelativeLayout mHeadViewMyGangRankRl;
    private SimpleDraweeView mHeadViewGangRankIcon;
    private ImageView mHeadViewGangRankGangLevel;
    private ImageView mHeadViewGangRankState;
    private TextView mHeadViewGangRankName;
    private TextView mHeadViewGangRankLevel;
    private TextView mHeadViewGangRankFightValue;
    private String title;
    /**
     * Last gang data from getMyGang; it stays null until a successful response carries data.
     */
    private MyGang myGangData;

    /**
     * Set by the EventBus handlers and consumed in onResume, so several events before one resume
     * cause only one reload.
     */
    private boolean flagRefreshAll = false;

    /**
     * EventBus delivers these on the main thread once initTab has registered the fragment; they
     * defer the reload to onResume rather than fetching at once.
     */
    public void onEventMainThread(GangEventFactory.GangWallOpenEvent event) {
        flagRefreshAll = true;
    }

    public void onEventMainThread(GangEventFactory.GangUpgradeEvent event) {
        flagRefreshAll = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reset must come before getAllGangRankList, because the success callback reads
        // mRankPage to decide whether to clear the old list.
        if (flagRefreshAll) {
            getMyGang();
            mRankPage = 0;
            getAllGangRankList();
            flagRefreshAll = false;
        }
    }

    public void onEventMainThread(GangEventFactory.GangPkFinish event) {
        flagRefreshAll = true;
    }

    @Override
    public void onRefresh() {
        mRankPage = 0;
        getAllGangRankList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and the failed callback decrements it, e.g. page
        // 2 failing returns to 1, so the next load-more asks for page 2 again.
        mRankPage++;
        getAllGangRankList();
    }

    @Override
    public void pullToRefresh() {
        // Reuses the full tab load, so both the header gang and page 0 are fetched.
        loadTabData();
    }

    @Override
    public void refreshComplete() {
        // The host is told only when it is a GameHallFragment; otherwise this does nothing.
        if (getActivity() != null && getActivity() instanceof GameHallFragment) {
            ((GameHallFragment) getActivity()).refreshComplete();
        }
    }

    @Override
    protected int setTabView() {
        return R.layout.pull_refresh_item_list;
    }

    @Override
    protected void findTabViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);

        // The header is added here, ahead of setAdapter in initTab.
        findHeadView();
        mListView.addHeaderView(headView);
    }

    private void findHeadView() {
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params and leaves insertion to addHeaderView.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.include_my_gang_top_ll, mListView, false);
        mHeadViewMyGangRankRl = (RelativeLayout) headView.findViewById(R.id.headview_mygang_gangrank_rl);
        mHeadViewGangRankIcon = (SimpleDraweeView) headView.findViewById(R.id.headview_mygang_gangrank_icon);
        mHeadViewGangRankGangLevel = (ImageView) headView.findViewById(R.id.headview_mygang_gangrank_ganglevel);
        mHeadViewGangRankName = (TextView) headView.findViewById(R.id.headview_mygang_gangrank_name_tv);
        mHeadViewGangRankLevel = (TextView) headView.findViewById(R.id.headview_mygang_gangrank_level_tv);
        mHeadViewGangRankState = (ImageView) headView.findViewById(R.id.headview_mygang_gangrank_wall_state_icon);
        mHeadViewGangRankFightValue = (TextView) headView.findViewById(R.id.headview_mygang_gangrank_fight_value_tv);
    }

    @Override
    protected void initTabEvent() {
    }

    @Override
    protected void initTab() {
        title = getString(R.string.bangpai);
        EventBus.getDefault().register(this);
        mGangRankAdapter = new GangRankListAdapter(getActivity(), mBangRanks);
        // Only pull-up loading is enabled here; refreshes come through pullToRefresh, onResume
        // after an event, or isJoinGang.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mGangRankAdapter);
        mListView.setIsPullUp(false);
        // Jump-to-PK stays off until getMyGang returns the user's gang.
        mGangRankAdapter.setJumpPK(false);
    }

    @Override
    protected void loadTabData() {
        mRankPage = 0;
        getAllGangRankList();
        getMyGang();
    }

    @Override
    public void scrollTop() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void isJoinGang(boolean flag) {
        // A user without a gang loses the header row and jump-to-PK; a user in a gang gets a fresh
        // header fetch.
        if (!flag) {
            mHeadViewMyGangRankRl.setVisibility(View.GONE);
            mGangRankAdapter.setJumpPK(false);
        } else {
            getMyGang();
        }
    }

    /**
     * 获取排行榜信息
     */
    private void getAllGangRankList() {
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(title);
        }
        StudyRequestUtil.getGangRankList(mRankPage, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                // isDestroy stops the callback from touching views after the fragment was
                // destroyed while the request was still in flight.
                if (!isDestroy) {
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    }
                    refreshComplete();

                    List<BangPai> br = (List<BangPai>) data;
                    if (br != null) {
                        // mRankPage is read when the response arrives, not when the request was
                        // sent.
                        if (mRankPage == 0) {
                            mBangRanks.clear();
                        }
                        if (br != null && br.size() > 0) {
                            mBangRanks.addAll(br);
                            // A page of 10 or more items keeps load-more on; e.g. a 7-item page
                            // turns it off, marking the end of the list.
                            if (br.size() >= 10)
                                mListView.setPullLoadEnable(true);
                            else
                                mListView.setPullLoadEnable(false);
                            mGangRankAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging. On page 0 the backing list has already
                            // been cleared above, so the adapter is told.
                            mListView.setPullLoadEnable(false);
                            mGangRankAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                // Undoes the increment from onLoadMore; page 0 is never lowered below zero.
                if (mRankPage > 0) {
                    mRankPage--;
                }
                if (!isDestroy && getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    refreshComplete();
                    // Ends the footer's loading state so the user can pull again.
                    mListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * 获取本帮信息
     */
    private void getMyGang() {

        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showMiddleProgressBar(title);
        }
        StudyRequestUtil.getMyGang(new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                    }
                    // The header row is shown on any success, even when data is null, and in that
                    // case keeps whatever the views already held.
                    mHeadViewMyGangRankRl.setVisibility(View.VISIBLE);
                    myGangData = (MyGang) data;
                    if (myGangData != null) {
                        // Passes the user's own gang id to the adapter along with the jump-to-PK
                        // flag.
                        mGangRankAdapter.setJumpPK(true);
                        mGangRankAdapter.setGangId(myGangData.getId());

                        String url;
                        if (!TextUtils.isEmpty(myGangData.getHeadImg())) {
                            url = Utils.getPicturThumbnailUrl(myGangData.getHeadImg() , Constants.headImageSize , 40);
                            mHeadViewGangRankIcon.setImageURI(Uri.parse(url));
                        } else {
                            mHeadViewGangRankIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
                        }

                        // A zero icon id means no matching level icon, so the previous image is
                        // kept.
                        if (StudyUtils.getLevelIcon(myGangData.getLevel()) != 0) {
                            mHeadViewGangRankGangLevel.setImageResource(StudyUtils
                                    .getLevelIcon(myGangData.getLevel()));
                        }

                        if (!TextUtils.isEmpty(myGangData.getName())) {
                            mHeadViewGangRankName.setText(myGangData.getName());
                        }

                        // A position of zero or below gets the unranked label; e.g. position 5 is
                        // shown inside the ranked label text.
                        if (myGangData.getPosition() <= 0) {
                            mHeadViewGangRankLevel.setText("暂无排名");
                        } else {
                            mHeadViewGangRankLevel.setText("第" + myGangData.getPosition() + "名");
                        }

                        // Status 0 shows the closed-wall icon; any other value shows the open one.
                        if (myGangData.getStatus() == 0) {
                            mHeadViewGangRankState.setBackgroundResource(R.mipmap.icon_wall_close);
                        } else {
                            mHeadViewGangRankState.setBackgroundResource(R.mipmap.icon_wall_open);
                        }

                        mHeadViewGangRankFightValue.setText("" + myGangData.getValue());
                    }
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                if (!isDestroy && getActivity() != null
                        && getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).hideMiddleProgressBar();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initTab so the bus holds no reference to the fragment
        // after destroy.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
