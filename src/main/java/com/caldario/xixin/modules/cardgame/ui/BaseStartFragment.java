/*
 * Fragment form of the star-pet screen: it lists the user's star pets, caches them per user, and
 * runs the add-card, claim-fragment, unlock and occupy actions on them. Loading reads the cached
 * list in the background, then fetches arena data and the current pet list; each fresh list gets
 * claim times stamped on its cards, replaces the displayed list and is written back to the cache.
 * Adding a card takes two steps, with jumpToSetCard storing the slot and the GetGameCardId event
 * posting the chosen card. Most network callbacks check isDestroy and UI paths check
 * getActivity(), so replies that arrive after teardown skip view and toast updates.
 */
package com.caldario.xixin.modules.cardgame.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.adapter.BaseStartAdapter;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.topic.util.TopicConstants;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardFragment;
import com.caldario.xixinbase.modules.cardgame.bean.PetStudent;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.cardgame.net.CardGameRequestUtil;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.ui.BaseFragment;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.caldario.xixinbase.widget.listview.PullRefreshController;
import com.caldario.xixinbase.widget.listview.PullRefreshListView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseStartFragment extends BaseFragment implements PullRefreshController.PullRefreshListener {


    public PullRefreshListView mListView;
    private SimpleDraweeView mGoBack;
    /**
     * Buy-candy dialog, built on the first showToBuyCandyDialog1 call and reused on later calls.
     */
    private CWDialog dialog;

    private int mPage;
    private BaseStartAdapter mAdapter;
    /**
     * Backing list given to the adapter; setData clears and refills this same instance, so the
     * adapter always reads the current contents.
     */
    private List<StarPet> mListData = new ArrayList<>();
    /**
     * Slot waiting for a card choice; jumpToSetCard sets it and the GetGameCardId handler clears
     * it after posting.
     */
    private CardFragment mCardFragment;


    @Override
    protected int setView() {
        return R.layout.fragment_base_start;
    }

    @Override
    protected void findViews(View rootView) {
        mListView = (PullRefreshListView) rootView.findViewById(R.id.pull_refresh_list_lv);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void init() {
        // Without a user the adapter stays null, and no cache file path is set.
        if (getUserInfo() != null)
            mAdapter = new BaseStartAdapter(getActivity(), this, mListData);
        // The adapter above receives this fragment as its second argument. Pull-to-refresh is on
        // and calls onRefresh; pull-load starts off until setData sees a page of 10 or more items.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);

        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshListener(this);
        if (getUserInfo() != null)
            filePath = TopicConstants.getBaseStarData(getUserInfo().getUserId());
        // Paired with the unregister in onDestroy so the event handlers run only while the
        // fragment is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Per-user cache path; null without a user, which skips the cache read in loadData.
     */
    private String filePath;

    @Override
    protected void loadData() {
        // The cache read is started before the network calls so stored data can show first; the
        // arena fetch fills mArena for occupyBaseStar.
        if (filePath != null)
            readData();
        getMyLeiTaiData();
        getStarPet();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh refetches the full list; stopRefresh in the fetch callbacks ends the
        // gesture.
        getStarPet();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the pending slot's index and pet id with the event's card id, then clears the slot so
     * later GetGameCardId events without a new pick are ignored.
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
     * A non-null StarPet in the event only triggers a full reload from the server; the pet is not
     * merged into the list.
     */
    public void onEventMainThread(CardGameEventFactory.UpdateStarPet updateStarPet) {
        if (updateStarPet != null) {
            StarPet starPet = updateStarPet.getStarPet();
            if (starPet != null) {
                getStarPet();
            }
        }
    }

    private void readData() {

        executeOtherThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<StarPet> tempList = (List<StarPet>) CWSystem.getSerializableObject(filePath);
                    // The fragment may be detached by the time the read finishes; with no activity
                    // there is no UI thread to post to, so the cached data is dropped.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList != null && !tempList.isEmpty()) {//有缓存数据
                                // isSave is false so data just loaded from the cache is not
                                // written straight back.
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
     * isRefresh true clears before appending, so the call replaces the list; false appends.
     * Pull-load follows the incoming size: 12 items enable it, 9 items or a null list disable it.
     * The adapter is notified only if init created it.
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
            if (isSave)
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
     * Fetches the list, stamps claim times on qualifying cards, then replaces the displayed list
     * and saves it. Replies after destruction are ignored entirely, and a null result leaves the
     * list as it was.
     */
    private void getStarPet() {
        CardGameRequestUtil.getStarPetList(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (isDestroy) return;
                mListView.stopRefresh();
                List<StarPet> starPetList = (List<StarPet>) data;
                // One timestamp is taken before the loop, so every stamped card in this reply gets
                // the same value.
                long time = System.currentTimeMillis();
                if (starPetList != null) {
                    for (StarPet mStarPet : starPetList) {
                        PetStudent mPetStudent = mStarPet.getPetStudent();
                        // Only pets whose student status is 2 or more have their non-null card1 to
                        // card5 stamped; cards of pets below 2 are left unchanged.
                        if (mPetStudent.getStatus() >= 2) {
                            if (mPetStudent.getCard1() != null)
                                mPetStudent.getCard1().setGetDateTime(time);
                            if (mPetStudent.getCard2() != null)
                                mPetStudent.getCard2().setGetDateTime(time);
                            if (mPetStudent.getCard3() != null)
                                mPetStudent.getCard3().setGetDateTime(time);
                            if (mPetStudent.getCard4() != null)
                                mPetStudent.getCard4().setGetDateTime(time);
                            if (mPetStudent.getCard5() != null)
                                mPetStudent.getCard5().setGetDateTime(time);
                        }
                    }
                    setData(starPetList, true, true);
                }

            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (!isDestroy) {
                    // stopRefresh is skipped after destruction, when the view may no longer be
                    // usable.
                    mListView.stopRefresh();
                }
            }
        });
    }

    /**
     * The slot is stored even when no activity is attached, so a GetGameCardId event arriving
     * later would still use it.
     */
    public void jumpToSetCard(CardFragment cardFragment) {
        mCardFragment = cardFragment;
        if (getActivity() != null)
            CardGameJumpManager.jumpToGameCardBag(getActivity(), -1);
    }

    /**
     * Maps the zero-based slot index to a field name: index 0 becomes case 1 and "card1", index 4
     * becomes "card5". An index outside 0..4, say 6, matches no case and keeps the default
     * "card1".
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
                if (!isDestroy) {
                    showToastSuccess("添加成功");
                    getStarPet();
                }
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
     * Uses the same index-to-field mapping as postAddFragment. On success the card gets 1000 * 60
     * * 30 = 1,800,000 ms, thirty minutes, as remaining time and now as its claim time; both are
     * set before the countdown view starts from the same duration.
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
                if (!isDestroy) {
                    showToastSuccess("领取碎片成功");
                    countdownView.setVisibility(View.VISIBLE);
                    receiveTv.setVisibility(View.GONE);
                    card.setLeftMills(1000 * 60 * 30);
                    card.setGetDateTime(System.currentTimeMillis());
                    countdownView.start(1000 * 60 * 30);
                }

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
     * Refetches the list after a successful unlock. Failure code 403 opens the buy-candy dialog;
     * other failures show the server message.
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
     * Builds the dialog once and shows it again on later calls; nothing happens when no activity
     * is attached.
     */
    public void showToBuyCandyDialog1() {
        if (getActivity() == null) return;
        if (dialog == null) {
            dialog = new CWDialog(getActivity(), false, false, false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ok_cancel_view, null);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
            dialog.setContentView(view, true);
            // Not cancelable, so only the two buttons close it.
            dialog.setCancelable(false);

            tvContentDialog.setText("糖果余额不足，是否购买糖果？");
            tvCancel.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    dialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // Opens the candy home screen and closes the dialog.
                    StudyJumpManager.jumtToCandyHomeActivity(getActivity(), R.string.space);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Latest arena data; null until getMyLeiTaiData succeeds while the fragment is alive.
     */
    private Arena mArena;

    private void getMyLeiTaiData() {
        CardGameRequestUtil.getMyLeiTaiData(new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                if (!isDestroy) {
                    mArena = ((Arena) data);
                }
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
     * of 0 or less, opens the arena screen instead with a toast, and its 2000 result refetches
     * mArena.
     */
    public void occupyBaseStar(StarPet item) {
        if (getActivity() == null) return;
        if (mArena != null && mArena.getValue() > 0) {
            // Both jump calls take this fragment as well as the activity, together with the
            // request code that onActivityResult below matches.
            CardGameJumpManager.jumpToPKActivityFragmentForResult(getActivity(), this,1000, item.getId(), item.getDiscussName());
        } else {
            CardGameJumpManager.jumpToDreamArenaActivityFragmentFroResult(getActivity(), this,2000);
            showToastError("当前战斗力为0,请添加卡牌阵容再占领星球");
        }
    }

    /**
     * Serializes mListData to filePath on a background thread; any exception is only logged and
     * the displayed list is not affected.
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

    /**
     * 1000 comes from the PK screen and reloads the pets; 2000 comes from the arena screen and
     * reloads arena data. resultCode is not checked, so leaving either screen in any way triggers
     * the refetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            getStarPet();
        }
        if (requestCode == 2000) {
            getMyLeiTaiData();
        }
    }
}
