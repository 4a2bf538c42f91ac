/*
 * Shows the signed-in user's star pets in a list and runs the card actions on them. On load it
 * reads a per-user cached list on a background thread, then fetches arena data and the current pet
 * list; each successful list fetch replaces the displayed list, notifies the adapter and writes
 * the cache back. Adding a card takes two steps: jumpToSetCard remembers the target slot and opens
 * the card bag, and the GetGameCardId event later posts the chosen card for that slot. Unlocking,
 * adding a card and returning from the PK screen refetch the list, while returning from the arena
 * screen refetches arena data.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.BaseStartAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardFragment;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseStarActivity extends BaseActivity implements PullRefreshController.PullRefreshListener {

    private PullRefreshListView mListView;
    private SimpleDraweeView mGoBack;

    private int mPage;
    private BaseStartAdapter mAdapter;
    /**
     * Backing list handed to the adapter in init; setData clears and refills this same instance
     * instead of replacing it, so the adapter keeps seeing the current data.
     */
    private List<StarPet> mListData = new ArrayList<>();
    /**
     * Slot waiting for a card choice; jumpToSetCard sets it and the GetGameCardId handler clears
     * it once used.
     */
    private CardFragment mCardFragment;

    /**
     * Finishes the two-step add by sending the pending slot's index and pet id with the event's
     * card id to postAddFragment. Clearing mCardFragment afterwards makes any GetGameCardId event
     * that arrives with no pending slot do nothing.
     */
    public void onEventMainThread(CardGameEventFactory.GetGameCardId getGameCardId) {
        if (getGameCardId != null) {
            if (mCardFragment != null) {
                postAddFragment(mCardFragment.getIndex(), mCardFragment.getPetId(), getGameCardId.getCardId());
                mCardFragment = null;
            }
        }
    }

    /**
     * The pet in the event is not merged locally; a non-null StarPet only triggers a full reload
     * from the server.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateStarPet updateStarPet) {
        if (updateStarPet != null) {
            StarPet starPet = updateStarPet.getStarPet();
            if (starPet != null) {
                getStarPet();
            }
        }
    }

    /**
     * Per-user cache file for the list; it stays null without a user, which turns off both reading
     * and saving the cache.
     */
    private String filePath;

    @Override
    public void recycleResource() {
    }

    @Override
    protected int setView() {
        return R.layout.activity_base_start;
    }

    @Override
    protected void findViews() {
        mListView = (PullRefreshListView) findViewById(R.id.pull_refresh_list_lv);
        mGoBack = (SimpleDraweeView) findViewById(R.id.activity_base_star_back);
    }

    @Override
    protected void init() {
        hideTitleBar();
        // Without a user the adapter stays null and no cache file path is set.
        // Later code still checks mAdapter for null.
        if (getUserInfo() != null)
            mAdapter = new BaseStartAdapter(this, null, mListData);
        // Both pull gestures start disabled; setData later turns pull-load on when a page holds at
        // least 10 items.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        // Paired with the unregister in onDestroy, so the onEventMainThread handlers only receive
        // events while the activity is alive.
        EventBus.getDefault().register(this);
        mGoBack.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                finish();
            }
        });

        if (getUserInfo() != null)
            filePath = TopicConstants.getBaseStarData(getUserInfo().getUserId());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData() {
        // The cache read comes first so stored data can show before the network replies; the arena
        // fetch fills mArena, which occupyBaseStar needs.
        if (filePath != null)
            readData();
        getMyLeiTaiData();
        getStarPet();
    }

    @Override
    public void onRefresh() {
        getStarPet();
    }

    @Override
    public void onLoadMore() {
    }

    private void readData() {

        // Deserialization runs off the UI thread and the result is handed back through
        // runOnUiThread, because setData touches the list view and adapter. Read and class errors
        // are only logged, leaving the list as it was.
        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<StarPet> tempList = (List<StarPet>) CWSystem.getSerializableObject(filePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList != null && !tempList.isEmpty()) {//有缓存数据
                                // isSave is false so data just read from the cache is not written
                                // straight back to it.
                                setData(tempList, true, false);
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
     * With isRefresh true the list is cleared before appending, so the call replaces the data;
     * with false it appends. Pull-load follows the incoming size: 12 items enable it, 9 items or a
     * null list disable it. The adapter is notified only if init created it.
     */
    public void setData(List<StarPet> commodityList, boolean isRefresh, boolean isSave) {
        if (mListData == null) {
            return;
        }

        if (isRefresh) {
            mListData.clear();
        }
        if (commodityList != null) {
            mListData.addAll(commodityList);
            if (isSave && filePath != null)
                saveFile();


            if (commodityList.size() >= 10) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        } else {
            mListView.setPullLoadEnable(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with the server result and saves it to the cache. stopRefresh runs on both
     * success and failure to end any refresh indicator; a null result leaves the current list
     * untouched.
     */
    private void getStarPet() {
        CardGameRequestUtil.getStarPetList(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mListView.stopRefresh();
                List<StarPet> starPetList = (List<StarPet>) data;
                if (starPetList != null) {
                    setData(starPetList, true, true);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mListView.stopRefresh();
            }
        });
    }

    public void jumpToSetCard(CardFragment cardFragment) {
        mCardFragment = cardFragment;
        CardGameJumpManager.jumpToGameCardBag(this, -1);
    }

    /**
     * Maps the zero-based slot index to a field name: index 2 becomes case 3 and "card3". An index
     * outside 0..4, say 7, matches no case and keeps the default "card1". On success the list is
     * refetched so the new card shows.
     */
    public void postAddFragment(int index, String petId, String cardId) {
        String mField = "card1";
        switch (index + 1) {
            case 1:
                mField = "card1";
                break;
            case 2:
                mField = "card2";
                break;
            case 3:
                mField = "card3";
                break;
            case 4:
                mField = "card4";
                break;
            case 5:
                mField = "card5";
                break;
        }
        CardGameRequestUtil.postStarPetAddCard(petId, mField, cardId, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess("添加成功");
                getStarPet();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError("添加失败" + (String) data);
                }
            }
        });
    }

    /**
     * Uses the same index-to-field mapping as postAddFragment. On success it swaps the receive
     * label for the countdown and starts it at 1000 * 60 * 30 = 1,800,000 ms, thirty minutes, and
     * stores the same value as the card's remaining time.
     */
    public void postReceiveStarPetCreateCard(final CountdownView countdownView, final TextView receiveTv, int index, String id, final Card card) {
        String mField = "card1";
        switch (index + 1) {
            case 1:
                mField = "card1";
                break;
            case 2:
                mField = "card2";
                break;
            case 3:
                mField = "card3";
                break;
            case 4:
                mField = "card4";
                break;
            case 5:
                mField = "card5";
                break;
        }
        CardGameRequestUtil.postReceiveStarPetCreateCard(id, mField, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess("领取碎片成功");
                countdownView.setVisibility(View.VISIBLE);
                receiveTv.setVisibility(View.GONE);
                countdownView.start(1000 * 60 * 30);
                card.setLeftMills(1000 * 60 * 30);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError("领取碎片失败" + (String) data);
                }
            }
        });
    }

    /**
     * Refetches the list after a successful unlock. Error code 403 opens the buy-candy dialog; any
     * other failure shows the server's message as a toast.
     */
    public void unLockStar(String id) {
        CardGameRequestUtil.postCandyUnlockPet(id, new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                showToastSuccess("解锁成功");
                getStarPet();
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    if (errCode == 403) {
                        showToBuyCandyDialog();
                    } else {
                        showToastError((String) data);
                    }
                }
            }
        });
    }


    /**
     * The request codes are the ones occupyBaseStar passes: 1000 from the PK screen reloads the
     * pets, 2000 from the arena screen reloads arena data. resultCode is not checked, so leaving
     * either screen in any way triggers the refetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            getStarPet();
        }
        if (requestCode == 2000) {
            getMyLeiTaiData();
        }
    }

    /**
     * Latest arena data; it stays null until getMyLeiTaiData succeeds.
     */
    private Arena mArena;

    private void getMyLeiTaiData() {
        CardGameRequestUtil.getMyLeiTaiData(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                mArena = ((Arena) data);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    showToastError("获取擂台信息失败：" + (String) data);
                }
            }
        });
    }

    /**
     * A loaded arena with value above 0 opens the PK screen for this pet. A null arena, or a value
     * of 0 or less, opens the arena screen instead, and its 2000 result refetches mArena so the
     * next attempt sees the new value.
     */
    public void occupyBaseStar(StarPet item) {
        if (mArena != null && mArena.getValue() > 0) {
            CardGameJumpManager.jumpToPKActivity(this, 1000, item.getId(), item.getDiscussName());
        } else {
            CardGameJumpManager.jumpToDreamArenaActivityFroResult(this, 2000);
            showToastError("当前战斗力为0,请添加卡牌阵容再占领星球");
        }

    }

    /**
     * Serializes mListData to filePath on a background thread; any exception is only logged and
     * the list on screen is not affected.
     */
    private void saveFile() {

        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CWSystem.setSerializableObject(filePath, mListData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);

    }

}
