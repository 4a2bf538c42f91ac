/*
 * Builds a game-center screen as a pull-to-refresh list whose one header view holds four sections:
 * a daily arena card, a row of played games, a row of recommended games and an ad carousel. On
 * init, each section is first drawn from a per-user serialized cache file read on a background
 * thread. Network results then replace it and are written back to the same file. Pull-to-refresh
 * repeats the network fetches, and EventBus events from other screens patch product state in
 * memory, redraw the arena card, refetch the played row, or reapply theme and profile data.
 * Registration with EventBus in init is undone in onDestroy, and onResume/onPause start and stop
 * the carousel and gate ad-impression reporting.
 */
package com.caldario.xixin.modules.study.ui;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.study.util.StudyConstants;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.study.widget.CustomSimpleDraweeView;
import com.caldario.xixin.modules.topic.adapter.ComplainPostMsgAdapter;
import com.caldario.xixin.modules.topic.listener.MyOnTouchListener;
import com.caldario.xixin.modules.topic.widget.MyHorizontalScrollView;
import com.caldario.xixin.util.GuangGaoUtils;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixin.widget.MyTopParousel;
import com.caldario.xixin.widget.MyTopParouselViewPager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.PersonInfoEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaGame;
import com.caldario.xixinbase.modules.studyproduct.bean.BattlesData;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.GuangGao;
import com.caldario.xixinbase.modules.topic.bean.TopicMsg;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameCenterActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {
    private CustomSimpleDraweeView mGameHallArenaIcon;
    // 今日竞技游戏
    private TextView mGamePlayCount;
    // 已玩过的游戏
    private LinearLayout mMyGameLL;

    // 推荐游戏列表
    private LinearLayout mRecommendGameListLL;

    private MyHorizontalScrollView mMyGameHorizontalView;
    private MyHorizontalScrollView mRecommendHorizontalView;

    private RelativeLayout mHistoryArenaGame;
    private RelativeLayout mAllCategory;

    private TextView mIdTv;

    private LinearLayout llView;

    private TextView mBattleMsgTv;

    private RelativeLayout mGameHallBattle;

    private LinearLayout mMyGang;
    private SimpleDraweeView mMyAvatar;
    private TextView mGameHallMyName;
    private TextView mGangFightValue;

    private RelativeLayout mMyGameSeeMore;
    private TextView mStartGame;
    private RelativeLayout mArenaLL;

    /**
     * Unread battle count from the last getMyBattleData reply; setBattleMsgCount turns it into the
     * badge text.
     */
    private int mBattelUnRead;

    /**
     * Passed to jumpToNewProductExperience as the mode. ACTIVATED is used when the product already
     * has a student product, NONACTIVATED when it has none.
     */
    public static final int ACTIVATED = 2;
    public static final int NONACTIVATED = 1;

    public static final String CURREN_VALUE = "crrentValueShip";

    private String mFilePath;
    private TextView mEyeExerciseTask;

    /**
     * One shared click handler for the fixed header controls, dispatched on view id. It extends
     * XixinOnClickListener, so clicks arrive through avertRepeatOnClick rather than onClick.
     */
    private class MyClickListener extends XixinOnClickListener {

        @Override
        public void avertRepeatOnClick(View v) {

            switch (v.getId()) {
                case R.id.activity_game_hall_avatar_iv:
                    break;
                case R.id.activity_game_hall_mygang_ll:
                    StudyJumpManager.jumpToMyGang(GameCenterActivity.this);
                    break;
                case R.id.activity_game_hall_battle_rl:
                    StudyJumpManager.jumpToGameBattle(GameCenterActivity.this);

                    break;
                case R.id.history_arena_game_rl:
                    StudyJumpManager.jumpToHistoryArena(GameCenterActivity.this);

                    break;
                case R.id.today_arean_start_dekaron:

                    // todayArenaGame stays null until either the cache read or the network fetch
                    // delivers an arena, and a null network reply clears it again; in those cases
                    // the start button does nothing.
                    if (todayArenaGame != null) {
                        // With no student product yet, the user goes to the experience page in
                        // NONACTIVATED mode, and the arena id is passed so that page knows which
                        // arena it came from.
                        if (todayArenaGame.getProduct().getStudentProduct() == null) {
                            StudyJumpManager.jumpToNewProductExperience(GameCenterActivity.this, R.string.space,
                                    todayArenaGame.getProduct(), getUserInfo(), NONACTIVATED,
                                    todayArenaGame.getId());
                        } else {
                            // openProduct itself returns without doing anything unless a student
                            // product exists, which this branch guarantees.
                            openProduct(todayArenaGame.getProduct(), todayArenaGame.getId());

                            // Records the daily game mission for this product id under the
                            // "products" key, and only on the path that actually opens the game.
                            XixinUtils.setMissionDailyGame(todayArenaGame.getProduct().getId(), "products");
                        }
                    }

                    break;
                case R.id.activity_my_game_see_more_rl:
                    StudyJumpManager.jumpToMyGame(GameCenterActivity.this);
                    break;
                case R.id.activity_all_category_rl:

                    StudyJumpManager.jumpToGameAllActivity(GameCenterActivity.this);

                    break;

                case R.id.activity_game_hall_eye_exercise_task:
                    StudyJumpManager.jumpToEyeExerciseActivity(GameCenterActivity.this);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The list acts only as a pull-to-refresh container: loading more is disabled in init, and the
     * visible content is the header added in findHeadView.
     */
    private PullRefreshListView mListView;
    MyClickListener myClickListener = new MyClickListener();
    private List<TopicMsg> topicList = new ArrayList<TopicMsg>();
    private ComplainPostMsgAdapter mAdapter;
    private RelativeLayout mHeadRl;
    /**
     * Four per-user cache file paths set in init: arena, played games, recommended games and ads.
     * Each network success writes to its own file through saveFile.
     */
    private String myArenaPath;
    private String myGameFilePath;
    private String myRecommendFilePath;
    /**
     * The arena shown on the card. It is set from cache or network and patched by
     * UpdateProductStatus; the start button and the banner click both read it at click time.
     */
    private ArenaGame todayArenaGame;

    private Bang mBang;
    private String title;
    private String adFilePath;
    /**
     * Current ad carousel. It is replaced on every initHead with ads, and onResume/onPause start
     * and clear its rolling.
     */
    private MyTopParousel topParousel;
    private List<GuangGao> guangGaoList;
    /**
     * True between onResume and onPause. onShuffling only reports an ad impression while it is
     * true.
     */
    private boolean isVisibleToUser;
    /**
     * The carousel view currently inside llView, kept so initHead can remove it before adding a
     * new one. It is separate from the list header that findHeadView inflates into a local of the
     * same name.
     */
    private View headView;
    private Product mProductBang;
    /**
     * Date-only string of the last day the arena was loaded for. It starts empty, so the first
     * onResume just records today.
     */
    private String lastTime = "";
    /**
     * Backing lists for the two game rows. They are filled from cache or network and never null,
     * since they are created here and only cleared or refilled.
     */
    private List<Product> myGameListProduct = new ArrayList<>();
    private List<Product> mRecommendGameListProduct = new ArrayList<>();
    private int mBangUnread;

    /**
     * Runs on the main thread as an EventBus onEventMainThread handler. It copies the new student
     * state of a product into the arena card and the recommended list.
     */
    public void onEventMainThread(StudyProductEventFactory.UpdateProductStatus event) {
        // Product ids are compared with equals, so a null id on the arena product would throw
        // before the copy.
        if (todayArenaGame != null && todayArenaGame.getProduct() != null
                && todayArenaGame.getProduct().getId().equals(event.getProduct().getId())) {
            todayArenaGame.getProduct().setStudentProduct(event.getProduct().getStudentProduct());
            // Passes false because the product change is only mirrored in memory; the arena cache
            // file keeps its earlier content.
            setArenaGame(todayArenaGame, false);
        }

        Product product = event.getProduct();

        // Recommended row views are not rebuilt here. Their click handler looks up the product by
        // index at click time, so the patched object is what the next click uses.
        for (int i = 0; i < mRecommendGameListProduct.size(); i++) {
            Product item = mRecommendGameListProduct.get(i);

            // Which field is copied depends on the item type: WEB items take the student product,
            // BAIKE items take the game-student record. The loop stops at the first item matching
            // in both id and type.
            if (item.getType().equals(Product.ProductType.WEB)//
                    && item.getId().equals(product.getId())) {
                mRecommendGameListProduct.get(i).setStudentProduct(product.getStudentProduct());
                break;
            } else if (item.getType().equals(Product.ProductType.BAIKE)//
                    && item.getId().equals(product.getId())) {
                mRecommendGameListProduct.get(i).setGameStudent(product.getGameStudent());
                break;
            }
        }
    }

    /**
     * For ONLINE or COOPERATE recommended items with the same id, it copies the event's
     * game-student record. Items with a matching id but another type are skipped and the scan goes
     * on.
     */
    public void onEventMainThread(InvitationEventFactory.ChiHuoAddEvent event) {
        Product product = event.getProduct();
        for (Product item : mRecommendGameListProduct) {
            if (item.getId().equals(product.getId())) {
                if (item.getType().equals(Product.ProductType.ONLINE) //
                        || item.getType().equals(Product.ProductType.COOPERATE)) {
                    item.setGameStudent(product.getGameStudent());
                    break;
                }
            }
        }
    }

    /**
     * Reapplies the theme's top color to the title bar and the header after a theme change
     * elsewhere.
     */
    public void onEventMainThread(SettingEventFactory.ChangeThemeSuc event) {
        initHeaderBackColor();
    }

    /**
     * Refetches the played-games row when another screen reports a change to it.
     */
    public void onEventMainThread(final StudyProductEventFactory.UpdateGameHallMyGame event) {
        if (myGameListProduct != null) {
            // The refetch is delayed by 500 ms. The Handler is created on the main thread, where
            // this handler runs, so the runnable and getPlayedProductList both run on the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getPlayedProductList();
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * A battle invitation triggers a fresh request for the unread battle count.
     */
    public void onEventMainThread(InvitationEventFactory.BattleInvitationEvent event) {
        getMyBattleData();
    }

    /**
     * Both profile events read the updated values from getUserInfo rather than from the event. A
     * null avatar becomes an empty URI instead of a null parse.
     */
    public void onEventMainThread(PersonInfoEventFactory.DealModifyAvatarEvent event) {
        mMyAvatar.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : ""));
    }

    public void onEventMainThread(PersonInfoEventFactory.DealModifyInfoEvent event) {
        mGameHallMyName.setText(getUserInfo().getUserName());
    }

    private void exitBangPai() {
        if (mProductBang != null) {
            mProductBang.setBang(null);
            mProductBang.setBangStudent(null);
            mBang = null;
            UserInfo userInfo = getUserInfo();
            userInfo.setBang(null);
            getXiXinApplication().setUserInfoStore(userInfo);
        }
    }

    private void joinBangPai(BangPai bangPai) {
        if (mProductBang != null) {
            mProductBang.setBang(bangPai);
            if (mBang == null) {
                mBang = new Bang();
            }
            mBang.setId(bangPai.getId());
            mBang.setName(bangPai.getName());
            UserInfo userInfo = getUserInfo();
            userInfo.setBang(mBang);
            getXiXinApplication().setUserInfoStore(userInfo);
        }
    }

    @Override
    protected int setView() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.activity_game_center_listview);

        findHeadView();
    }

    public void findHeadView() {
        // Inflates with the list as parent but attachToRoot false, so the header gets list-style
        // layout params and is then attached only through addHeaderView.
        View headView = LayoutInflater.from(GameCenterActivity.this).inflate(R.layout.headview_game_center, mListView,
                false);
        mListView.addHeaderView(headView);

        mGameHallBattle = (RelativeLayout) headView.findViewById(R.id.activity_game_hall_battle_rl);
        mMyGang = (LinearLayout) headView.findViewById(R.id.activity_game_hall_mygang_ll);
        mMyAvatar = (SimpleDraweeView) headView.findViewById(R.id.activity_game_hall_avatar_iv);
        mArenaLL = (RelativeLayout) headView.findViewById(R.id.activity_game_center_arena_ll);

        mGameHallMyName = (TextView) headView.findViewById(R.id.activity_game_hall_my_name_tv);
        mGangFightValue = (TextView) headView.findViewById(R.id.activity_game_hall_fight_value_tv);

        mMyGameSeeMore = (RelativeLayout) headView.findViewById(R.id.activity_my_game_see_more_rl);
        mHistoryArenaGame = (RelativeLayout) headView.findViewById(R.id.history_arena_game_rl);
        mStartGame = (TextView) headView.findViewById(R.id.today_arean_start_dekaron);
        mAllCategory = (RelativeLayout) headView.findViewById(R.id.activity_all_category_rl);
        mMyGameLL = (LinearLayout) headView.findViewById(R.id.my_game_list_ll);
        mGameHallArenaIcon = (CustomSimpleDraweeView) headView.findViewById(R.id.game_hall_arean_img);

        mGamePlayCount = (TextView) headView.findViewById(R.id.activity_arena_game_play_count);

        mRecommendGameListLL = (LinearLayout) headView.findViewById(R.id.activity_recommend_list_ll);

        mHeadRl = (RelativeLayout) headView.findViewById(R.id.activity_game_center_head_rl);

        mMyGameHorizontalView = (MyHorizontalScrollView) headView.findViewById(R.id.activity_mygame_hv);
        mRecommendHorizontalView = (MyHorizontalScrollView) headView.findViewById(R.id.activity_recommend_hs);

        mBattleMsgTv = (TextView) headView.findViewById(R.id.activity_game_hall_battle_notifi_msg_count);

        mIdTv = (TextView) headView.findViewById(R.id.activity_game_hall_my_id_tv);
        mEyeExerciseTask = (TextView) headView.findViewById(R.id.activity_game_hall_eye_exercise_task);

        // llView is the container the ad carousel is added to, and its measured size is sent with
        // the ad request.
        llView = (LinearLayout) headView.findViewById(R.id.activity_game_center_vp_ll);

    }

    @Override
    protected void init() {
        // Reads mHeadRl, which findHeadView has already assigned, so the header must be found
        // before this runs.
        initHeaderBackColor();
        title = GameCenterActivity.this.getString(R.string.gang_game_center);
        setTitleText(title);

        mAdapter = new ComplainPostMsgAdapter(this, topicList);

        // Only pull-to-refresh is enabled; onLoadMore is empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setPullRefreshListener(this);
        mListView.setAdapter(mAdapter);

        // Registers before any request starts, so events sent while data is loading are not
        // missed. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        mMyAvatar.setImageURI(Uri.parse(getUserInfo().getAvatar() != null ? getUserInfo().getAvatar() : ""));

        mFilePath = CWSystem.getGamePath(getUserInfo().getUserId()) + File.separator + "gamehall";
        // All cache paths are keyed by user id, so each account reads and writes its own files.
        myArenaPath = StudyConstants.getGameHallMyArenaPath(getUserInfo().getUserId());
        myGameFilePath = StudyConstants.getMyGamePath(getUserInfo().getUserId());
        myRecommendFilePath = StudyConstants.getRecommendGamePath(getUserInfo().getUserId());
        adFilePath = StudyConstants.getGameCenterAdPath(getUserInfo().getUserId());

        // The three cache reads run on a background thread and draw their sections when done. The
        // network requests that follow later redraw the same sections and overwrite the files.
        readGameData(myGameFilePath);
        readRecommendGameData(myRecommendFilePath);
        readArenaData(myArenaPath);
        // 广告尺寸依赖 llView 的宽高，需在布局完成后再请求
        llView.post(new Runnable() {
            @Override
            public void run() {
                getGuangGao();
            }
        });
        // These three requests start right after the cache reads, with no ordering between them.
        // Each success callback clears and rebuilds its own section.
        getPlayedProductList();
        getHotProductList();
        getTodayArenaGame();

    }

    @Override
    protected void initEvent() {
        // Every fixed header control shares myClickListener; its switch decides what each id does.
        mMyAvatar.setOnClickListener(myClickListener);
        mStartGame.setOnClickListener(myClickListener);
        mGameHallBattle.setOnClickListener(myClickListener);
        mMyGang.setOnClickListener(myClickListener);
        mMyGameSeeMore.setOnClickListener(myClickListener);
        mHistoryArenaGame.setOnClickListener(myClickListener);
        mAllCategory.setOnClickListener(myClickListener);
        mEyeExerciseTask.setOnClickListener(myClickListener);

        // The arena banner uses the custom view's own click callback and passes todayArenaGame as
        // it is at click time.
        mGameHallArenaIcon.setCustomOnClickListener(new CustomSimpleDraweeView.OnClickListener() {

            @Override
            public void onClick() {

                StudyJumpManager.jumpToArenaGame(GameCenterActivity.this, todayArenaGame, true);
            }
        });

        // Scrolling either game row to its right end opens the full page for that row: my games
        // for the played row, all games for the recommended row.
        mMyGameHorizontalView.setOnTouchListener(new MyOnTouchListener(mMyGameHorizontalView,
                new MyOnTouchListener.OnScorllRightEndListener() {

                    @Override
                    public void scorllRightEnd() {

                        StudyJumpManager.jumpToMyGame(GameCenterActivity.this);
                    }
                }));

        mRecommendHorizontalView.setOnTouchListener(new MyOnTouchListener(mRecommendHorizontalView,
                new MyOnTouchListener.OnScorllRightEndListener() {

                    @Override
                    public void scorllRightEnd() {

                        StudyJumpManager.jumpToGameAllActivity(GameCenterActivity.this);
                    }
                }));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        CWLog.d(GameCenterActivity.class.getSimpleName(), "onResume()");

        isVisibleToUser = true;
        // Compares today's date string with lastTime. For example, if lastTime holds yesterday's
        // date when the screen comes back, the strings differ and the arena is reloaded.
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = StringFomat.formatDateOnlyData(System.currentTimeMillis());
        } else if (!lastTime.equals(StringFomat.formatDateOnlyData(System.currentTimeMillis()))) {
            // The reload runs one second later, and lastTime is moved to today only inside that
            // delayed task, after getTodayArenaGame has been called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTodayArenaGame();
                    lastTime = StringFomat.formatDateOnlyData(System.currentTimeMillis());
                }
            }, 1000);
        }

        // Rolling restarts only if an ad carousel has been built; before the first ad reply
        // topParousel is null.
        if (topParousel != null) {
            topParousel.startRoll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag stops onShuffling from reporting impressions while the screen is
        // hidden.
        isVisibleToUser = false;

        if (topParousel != null) {
            topParousel.clearRoll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration from init, so no more event handlers run after destroy.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void recycleResource() {

    }

    /**
     * Fetches battle results for the current user and shows the unread count as a badge. On
     * failure only the progress bar is hidden and the badge keeps its value.
     */
    private void getMyBattleData() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getMyBattleResults(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();
                BattlesData battlesData = (BattlesData) data;
                if (battlesData != null) {
                    mBattelUnRead = battlesData.getUnread();

                    setBattleMsgCount();
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }

        });
    }

    /**
     * Loads today's arena from the network. Both success and failure end the pull-to-refresh
     * animation, so this request decides when a refresh stops.
     */
    private void getTodayArenaGame() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getTodayArenaGame(new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                mListView.stopRefresh();

                // The reply replaces the field even when it is null, so a null reply clears the
                // arena the start button would use.
                todayArenaGame = (ArenaGame) data;
                if (todayArenaGame != null) {
                    // Passes true so the fresh arena is written to myArenaPath for the next
                    // launch.
                    setArenaGame(todayArenaGame, true);
                }
            }

            @Override
            public void failed(int errCode) {
                mListView.stopRefresh();
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });
    }

    /**
     * Fills the played-games row. It uses the same hot-list request as getHotProductList, with a
     * null first argument where the recommended row passes "hot".
     */
    private void getPlayedProductList() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getStudyProductsHotList(null, 0, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();

                List<Product> tempList = ((List<Product>) data);
                // An empty or null reply keeps the current row and cache as they are, so cached
                // games are not wiped by an empty answer.
                if (myGameListProduct != null && tempList != null && tempList.size() != 0) {
                    myGameListProduct.clear();
                    myGameListProduct.addAll(tempList);
                    addMyGame();
                    // Saves the raw reply object rather than myGameListProduct. The same list is
                    // written in either case, since addAll only copied its elements.
                    saveFile(myGameFilePath, data);
                }
            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });
    }

    /**
     * Fills the recommended row from the "hot" list. It follows the same rules as
     * getPlayedProductList: empty replies are ignored, and non-empty ones are drawn and cached.
     */
    private void getHotProductList() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getStudyProductsHotList("hot", 0, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                List<Product> tempList = ((List<Product>) data);
                if (mRecommendGameListProduct != null && tempList != null && tempList.size() != 0) {
                    mRecommendGameListProduct.clear();
                    mRecommendGameListProduct.addAll(tempList);
                    addRecommendGame();
                    saveFile(myRecommendFilePath, data);

                }

            }

            @Override
            public void failed(int errCode) {
                hideMiddleProgressBar();
                super.failed(errCode);
            }
        });
    }

    /**
     * 0： 没有未读消息不显示 1+：显示未读消息数量
     */
    private void setBattleMsgCount() {
        if (mBattelUnRead == 0) {
            mBattleMsgTv.setVisibility(View.GONE);
        } else {
            mBattleMsgTv.setVisibility(View.VISIBLE);
            mBattleMsgTv.setText("" + mBattelUnRead);
        }
    }

    /**
     * Reads a serialized product list from path off the UI thread, then fills the played row on
     * the UI thread. If the read throws, the stack trace is printed and the row keeps what it has.
     */
    private void readGameData(final String path) {

        executeOtherThread(new Runnable() {

            @Override
            public void run() {

                try {
                    final List<Product> tempList = (List<Product>) CWSystem.getSerializableObject(path);

                    // The list is swapped and the views are built on the UI thread, because both
                    // touch state that the UI thread also changes.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // An empty cached list leaves the row alone, the same rule the network
                            // path uses.
                            if (tempList != null && tempList.size() != 0 && myGameListProduct != null) {
                                myGameListProduct.clear();
                                myGameListProduct.addAll(tempList);
                                addMyGame();
                            }
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (final ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Same pattern as readGameData, for the recommended list and row.
     */
    private void readRecommendGameData(final String path) {
        executeOtherThread(new Runnable() {

            @Override
            public void run() {

                try {
                    final List<Product> tempList = (List<Product>) CWSystem.getSerializableObject(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList != null && tempList.size() != 0 && mRecommendGameListProduct != null) {
                                mRecommendGameListProduct.clear();
                                mRecommendGameListProduct.addAll(tempList);
                                addRecommendGame();
                            }
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (final ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Reads the cached arena off the UI thread and, if present, sets todayArenaGame and draws the
     * card on the UI thread.
     */
    private void readArenaData(final String path) {
        executeOtherThread(new Runnable() {

            @Override
            public void run() {

                try {
                    final ArenaGame arenaGame = (ArenaGame) CWSystem.getSerializableObject(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (arenaGame != null) {
                                todayArenaGame = arenaGame;
                                // Passes false because the data came from the file it would be
                                // saved to.
                                setArenaGame(arenaGame, false);
                            }
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (final ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    private void readAdData(final String path) {
        executeOtherThread(new Runnable() {

            @Override
            public void run() {

                try {
                    final List<GuangGao> guangGao = (List<GuangGao>) CWSystem.getSerializableObject(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (guangGao != null) {
                                guangGaoList = guangGao;
                                initHead();
                            }
                        }
                    });
                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (final ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Shows the arena card, loads the banner thumbnail sized to the screen width, and sets the
     * player-count text. When flagSave is true, it first writes the arena to myArenaPath on a
     * background thread.
     */
    public void setArenaGame(ArenaGame arenaGame, boolean flagSave) {
        if (flagSave) {
            saveFile(myArenaPath, arenaGame);
        }
        mArenaLL.setVisibility(View.VISIBLE);
        String url = Utils.getAliThumbnailUrl(arenaGame.getBanner(), new ImageSize(DeviceUtils.getScreenWdith(), 0), 100);
        mGameHallArenaIcon.setImageURI(Uri.parse(url != null ? url : ""));
        // The count is the product's player count with a fixed text suffix appended.
        mGamePlayCount.setText(arenaGame.getProduct().getPlayerCount() + "人玩过");
    }

    /**
     * Rebuilds the played-games row from myGameListProduct, one inflated item per product with a
     * 150x108 thumbnail and the product name.
     */
    public void addMyGame() {
        // If the list is empty, the existing row views are kept instead of being cleared.
        if (myGameListProduct != null && myGameListProduct.size() != 0) {
            // Old views are removed first, because this runs once for the cache and again for the
            // network and would otherwise add duplicates.
            mMyGameLL.removeAllViews();
            for (int i = 0; i < myGameListProduct.size(); i++) {
                RelativeLayout item_my_game = (RelativeLayout) LayoutInflater.from(GameCenterActivity.this).inflate(
                        R.layout.item_my_game_list, null);
                SimpleDraweeView mMyGameItemImg = (SimpleDraweeView) item_my_game.findViewById(R.id.my_game_item_img);
                String url = Utils.getPicturThumbnailUrl(myGameListProduct.get(i).getBgImg(), new ImageSize(150, 108), 90);
                mMyGameItemImg.setImageURI(Uri.parse(url != null ? url : ""));

                TextView mMyGameItemName = (TextView) item_my_game.findViewById(R.id.my_game_item_name);
                mMyGameItemName.setText(myGameListProduct.get(i).getName());

                // Each item stores its Product as the tag, so the click uses the object captured
                // when the row was built.
                item_my_game.setTag(myGameListProduct.get(i));
                item_my_game.setOnClickListener(new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {

                        final Product product = (Product) v.getTag();
                        // BANG, BAIKE, ONLINE and COOPERATE products open the battle info page;
                        // every other type opens the experience page.
                        if (product.getType().equals(Product.ProductType.BANG)
                                || product.getType().equals(Product.ProductType.BAIKE)
                                || product.getType().equals(Product.ProductType.ONLINE)
                                || product.getType().equals(Product.ProductType.COOPERATE)) {
                            StudyJumpManager.jumpToBangPaiBattleInfo(GameCenterActivity.this, product);
                        }
                        else {
                            // The mode follows the student product: NONACTIVATED (1) if it is
                            // absent, ACTIVATED (2) if present. The arena id is null because these
                            // entries are not from the arena.
                            if (product.getStudentProduct() == null) {
                                StudyJumpManager.jumpToNewProductExperience(GameCenterActivity.this, R.string.space,
                                        product, getUserInfo(), NONACTIVATED, null);
                            } else {
                                StudyJumpManager.jumpToNewProductExperience(GameCenterActivity.this, R.string.space,
                                        product, getUserInfo(), ACTIVATED, null);
                            }
                        }
                    }
                });
                mMyGameLL.addView(item_my_game);
            }
            // 超过3个时在末尾追加“更多”提示
            if (myGameListProduct.size() > 3) {
                View imageview = View.inflate(this, R.layout.game_hall_scroll_more, null);
                mMyGameLL.addView(imageview);
            }

        }
    }

    /**
     * Builds the recommended row in the same way as addMyGame. The difference is the tag: it
     * stores the position, so clicks read the current list entry.
     */
    public void addRecommendGame() {
        if (mRecommendGameListProduct != null && mRecommendGameListProduct.size() != 0) {
            mRecommendGameListLL.removeAllViews();
            for (int i = 0; i < mRecommendGameListProduct.size(); i++) {
                RelativeLayout item_my_game = (RelativeLayout) LayoutInflater.from(GameCenterActivity.this).inflate(
                        R.layout.item_my_game_list, null);
                SimpleDraweeView mMyGameItemImg = (SimpleDraweeView) item_my_game.findViewById(R.id.my_game_item_img);

                Product product = mRecommendGameListProduct.get(i);
                String url = Utils.getPicturThumbnailUrl(mRecommendGameListProduct.get(i).getBgImg(), new ImageSize(150,
                        108), 90);
                mMyGameItemImg.setImageURI(Uri.parse(url != null ? url : ""));

                TextView mMyGameItemName = (TextView) item_my_game.findViewById(R.id.my_game_item_name);
                mMyGameItemName.setText(mRecommendGameListProduct.get(i).getName());
                // Example: the third item is tagged 2, and its click opens
                // mRecommendGameListProduct.get(2) as it is at click time, including state patched
                // by events.
                item_my_game.setTag(i);
                item_my_game.setOnClickListener(new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {
                        try {
                            int index = (Integer) v.getTag();
                            // The bounds check covers a list that has shrunk since the row was
                            // built; an index past the end does nothing.
                            if (mRecommendGameListProduct != null && mRecommendGameListProduct.size() > index) {
                                Product product = mRecommendGameListProduct.get(index);

                                // Routing matches the played row: four product types go to battle
                                // info, the rest go to the experience page in a mode that depends
                                // on the student product.
                                if (product.getType().equals(Product.ProductType.BANG)
                                        || product.getType().equals(Product.ProductType.BAIKE)
                                        || product.getType().equals(Product.ProductType.ONLINE)
                                        || product.getType().equals(Product.ProductType.COOPERATE)) {
                                    StudyJumpManager.jumpToBangPaiBattleInfo(GameCenterActivity.this, product);
                                } else {
                                    if (product.getStudentProduct() == null) {
                                        StudyJumpManager.jumpToNewProductExperience(GameCenterActivity.this,
                                                R.string.space, product, getUserInfo(), NONACTIVATED,
                                                null);
                                    } else {
                                        StudyJumpManager.jumpToNewProductExperience(GameCenterActivity.this,
                                                R.string.space, product, getUserInfo(), ACTIVATED, null);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                mRecommendGameListLL.addView(item_my_game);
            }
            if (mRecommendGameListProduct.size() > 3) {
                View imageview = View.inflate(this, R.layout.game_hall_scroll_more, null);
                mRecommendGameListLL.addView(imageview);
            }

        }
    }

    /**
     * 获取战队信息
     */
    private void getBangPaiById() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getBangPaiById(new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mProductBang = (Product) data;
                hideMiddleProgressBar();
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }

        });

    }

    private void getStudentPrizeAmount() {
        showMiddleProgressBar(title);
        StudyMateResquestUtil.getStudentRecordPrize(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                hideMiddleProgressBar();
                AmountTotal amountTotal = (AmountTotal) data;
                if (amountTotal != null && getUserInfo() != null) {
                    CWSystem.setSharedInt("STUDENT_CANDY" + getUserInfo().getUserId(),
                            (int) amountTotal.getAmount());
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * 获取我的能力群
     * 
     * @param isInit
     *            true 初始化如果已经加入能力群，则获取我的能力群战斗力
     */
    private void getMyBangData(final boolean isInit) {
        showMiddleProgressBar(title);
        StudyRequestUtil.getMyBangPai(getUserInfo().getUserId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();

                mBang = (Bang) data;
                if (mBang != null) {
                    mBangUnread = mBang.getUnread();
                    setBangMsgCount();
                    if (isInit && mBang.getId() != null) {
                        getBangPaiWithStudentShip();
                    }
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }

        });
    }

    /**
     * 0： 没有未读消息不显示 非0：已认证群的创建者显示未读消息数量
     */
    private void setBangMsgCount() {
        if (mBangUnread == 0) {
            hideRightIndicateText();
        } else {
            if (mProductBang != null && mProductBang.getBang() != null && mProductBang.getBangStudent() != null
                    && mProductBang.getBang().getIsVerify() == 1 && mProductBang.getBangStudent().getIsCreator() == 1) {
                showRightIndicateText();
                setIndicateText(mBangUnread);
            }
        }
    }

    private void getBangPaiWithStudentShip() {
        showMiddleProgressBar(title);
        StudyRequestUtil.getBangPaiWithStudentShipCa(mBang.getId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                hideMiddleProgressBar();

                List<BangPaiRelationShip> bangPaiRelationShip = (List<BangPaiRelationShip>) data;
                if (bangPaiRelationShip != null && bangPaiRelationShip.size() > 0) {
                    BangPaiRelationShip relationShip = bangPaiRelationShip.get(0);
                    if (relationShip != null) {

                        BangPai bangPai = relationShip.getBang();

                        mGangFightValue.setText("战斗力：" + relationShip.getValue());
                        if (relationShip != null && bangPai.getIsVerify() == 1) {
                            setRightBtnText(R.string.notice);
                            setRightBtnListener(new XixinOnClickListener() {

                                @Override
                                public void avertRepeatOnClick(View v) {
                                    StudyJumpManager.jumpToBangPaiNoti(GameCenterActivity.this);
                                }
                            });
                        } else {
                            setRightBtnText("");
                        }

                    }
                }
            }

            @Override
            public void failed(int errCode) {
                super.failed(errCode);
                hideMiddleProgressBar();
            }
        });
    }

    /**
     * Opens the product's web URL in the in-app browser with openId set to the student product id.
     * Without a student product it does nothing.
     */
    private void openProduct(Product mProduct, String arenaId) {
        if (mProduct.getStudentProduct() != null) {
            String url = mProduct.getUrl();
            // TPAction.addParams adds the openId parameter to the product URL. The arena id is
            // passed as the last argument of the browser jump.
            url = TPAction.addParams(url, "openId=" + mProduct.getStudentProduct().getId());
            StudyJumpManager.jumpToProductBrowser(GameCenterActivity.this, R.string.space, url, mProduct.getName(),
                    null, false, mProduct.getStudentProduct().getId(), 4, "", 1, arenaId);
        }
    }

    /**
     * Serializes obj to path on a background thread. Any exception is printed, and the on-screen
     * data is unaffected.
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
     * Pull-to-refresh re-runs the network loads but not the cache reads. The spinner is stopped by
     * the arena and ad callbacks, not by the two product lists.
     */
    @Override
    public void onRefresh() {
        getPlayedProductList();
        getHotProductList();
        getTodayArenaGame();
        // At refresh time llView has already been laid out, so it can be called directly here,
        // unlike in init.
        getGuangGao();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Applies the user's theme top color to the title bar and the header background, or white when
     * there is no theme or its color is null or empty.
     */
    private void initHeaderBackColor() {
        String topColor = "";
        if (getUserInfo().getTheme() != null) {
            topColor = getUserInfo().getTheme().getTopColor();
        }

        // Color.parseColor needs a color string such as "#RRGGBB"; the empty check keeps the
        // default-theme case off the parse.
        if (topColor != null && !"".equals(topColor)) {
            setTitleBarColor(Color.parseColor(topColor));
            mHeadRl.setBackgroundColor(Color.parseColor(topColor));
        } else {
            setTitleBarColor(getResources().getColor(R.color.white));

            mHeadRl.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Replaces the ad carousel inside llView with one built from guangGaoList.
     */
    private void initHead() {
        // Removes the previous carousel first, so each ad reload leaves exactly one carousel in
        // the container.
        if (headView != null && llView != null) {
            llView.removeView(headView);
        }
        // If the list is null or empty, the old carousel is removed and nothing new is added.
        if (guangGaoList != null && !guangGaoList.isEmpty()) {
            List<String> imageList = new ArrayList<>();

            // Image URLs are collected in list order, so a carousel position maps directly to the
            // same index in guangGaoList.
            for (int i = 0; i < guangGaoList.size(); i++) {
                imageList.add(guangGaoList.get(i).getImgUrl());
            }

            topParousel = new MyTopParousel(this, imageList);
            topParousel.setClick(new MyTopParouselViewPager.OnTopParouselListener() {
                @Override
                public void onClick(int position) {
                    // Only the first ten positions send a stats event, and they are numbered from
                    // 1: position 2 sends "game_center_ad_3".
                    if (position < 10) {
                        //根据index发送
                        StatService.onEvent(GameCenterActivity.this, "game_center_ad_" + (position + 1), "游戏中心广告"
                                + (position + 1), 1);
                    }
                    // The ad's own jump is performed for every position, with the current user id.
                    GuangGaoUtils.clickJumpGuangGao(GameCenterActivity.this, guangGaoList.get(position),
                            GameCenterActivity.this, getUserInfo().getUserId());
                    // Returns at the first ad not yet marked submitted. Only when every ad has
                    // been marked is a new batch requested.
                    for (int i = 0; i < guangGaoList.size(); i++) {
                        if (!guangGaoList.get(i).isSubmit()) {
                            //是否全部有效点击标示，如果全部点击，全部都是true则获取新的广告。
                            return;
                        }
                    }
                    getGuangGao();
                }

                @Override
                public void onShuffling(int position) {
                    CWLog.d(GameCenterActivity.class.getSimpleName(), "onShuffling()" + position);
                    // Reports an impression once per ad object, and only while the screen is
                    // visible. The submit flag also feeds the all-submitted check in onClick.
                    if (!guangGaoList.get(position).isSubmit() && isVisibleToUser) {
                        GuangGaoUtils.submitGuangGao(GameCenterActivity.this, guangGaoList.get(position), false);
                        //有效显示标示。
                        guangGaoList.get(position).setSubmit(true);
                    }
                }
            });
            // The view is built after the listener is set, and it is kept in headView so the next
            // initHead can remove it.
            headView = topParousel.initView(true);
            if (llView != null && headView != null) {
                llView.addView(headView);
            }
        }
    }

    /**
     * Requests game-source ads sized to llView's current width and height.
     */
    private void getGuangGao() {
        TopicRequestUtil.getSeniorGuangGao(this, GuangGao.Source.GAME, llView.getWidth(), llView.getHeight(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        mListView.stopRefresh();
                    }

                    @Override
                    public void success(Object data, int requestCode) {
                        // Both callbacks stop the pull-to-refresh animation, so a refresh ends
                        // when either this or the arena request answers.
                        mListView.stopRefresh();
                        // A null reply keeps the current list and carousel. A non-null one
                        // replaces the list, rebuilds the carousel, and is cached to adFilePath.
                        if (data != null) {
                            guangGaoList = (List<GuangGao>) data;
                            initHead();
                            saveFile(adFilePath, data);
                        }
                    }
                });
    }

}
