/*
 * Renders each StarPet as a base row: the planet image links to its discussion, and the pet's
 * status decides whether the row offers unlocking or occupying, or shows the pet with its
 * experience bar and up to five card slots. getView inflates or recycles adapter_base_start with a
 * cached ViewHodler, and dealDynamicView rebinds everything each time. It first clears listeners
 * and hides the status sections, so a recycled row does not keep another base's state. Actions go
 * to the owning BaseStartFragment (unlock, occupy, set card, collect card) or to the jump managers
 * for detail screens. Card timers are derived from each card's leftMills minus the time elapsed
 * since getGetDateTime.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.modules.cardgame.ui.BaseStartFragment;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardFragment;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.widget.CWPopDialog;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BaseStartAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and every bind read it directly.
     */
    private List<StarPet> historyArenaList;
    private Activity mActivity;
    private final LayoutInflater layoutInflater;
    /**
     * Receives the row actions; every click path checks it for null before calling it.
     */
    private BaseStartFragment mFragment;

    public BaseStartAdapter(Activity activity, BaseStartFragment mFragment,
                            List<StarPet> historyArenaList) {
        super();
        this.historyArenaList = historyArenaList;
        this.mActivity = activity;
        this.mFragment = mFragment;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return historyArenaList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyArenaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        // Only freshly inflated rows run the findViewById lookups; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.adapter_base_start, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ViewHodler {
        private SimpleDraweeView leftIcon;
        private SimpleDraweeView rightIcon;
        private CountdownView countdownView;
        private TextView title;

        private LinearLayout occupyDescLl;
        private LinearLayout petDescLl;
        /**
         * Its children must be FrameLayouts whose children 0, 1 and 2 are an image, a
         * CountdownView and a text view, because the slot loop in dealDynamicView casts them in
         * that order.
         */
        private LinearLayout petFragmentLl;

        private ImageView petAdopetIv;
        private TextView occupyDayCount;
        private TextView occupyBtn;
        private TextView occupyManTv;
        private TextView contributionTv;
        private TextView topicTv;
        private ProgressBar petProgressBar;
        private TextView petProBarTv;
        private LinearLayout petOccupyFrontLl;
    }

    public void findViewById(View converView, ViewHodler mViewHodler) {
        mViewHodler.leftIcon = (SimpleDraweeView) converView
                .findViewById(R.id.adapter_base_start_left_icon);
        mViewHodler.rightIcon = (SimpleDraweeView) converView
                .findViewById(R.id.adapter_base_start_right_icon);
        mViewHodler.countdownView = (CountdownView) converView
                .findViewById(R.id.cd_next_time);
        mViewHodler.title = (TextView) converView
                .findViewById(R.id.adapter_base_star_title_tv);
        mViewHodler.occupyDescLl = (LinearLayout) converView
                .findViewById(R.id.adapter_base_star_occupy_desc_ll);
        mViewHodler.petDescLl = (LinearLayout) converView
                .findViewById(R.id.adapter_base_star_pet_desc_ll);
        mViewHodler.petFragmentLl = (LinearLayout) converView
                .findViewById(R.id.adapter_fragment_time_ll);
        mViewHodler.petAdopetIv = (ImageView) converView
                .findViewById(R.id.adapter_pet_adopt_iv);
        mViewHodler.occupyDayCount = (TextView) converView
                .findViewById(R.id.adapter_occupy_day_count);
        mViewHodler.occupyBtn = (TextView) converView
                .findViewById(R.id.adapter_occupy_btn);
        mViewHodler.occupyManTv = (TextView) converView
                .findViewById(R.id.adapter_occupy_man_tv);
        mViewHodler.contributionTv = (TextView) converView
                .findViewById(R.id.adapter_occupy_contribute_tv);
        mViewHodler.topicTv = (TextView) converView
                .findViewById(R.id.adapter_occupy_topic_tv);
        mViewHodler.petProgressBar = (ProgressBar) converView
                .findViewById(R.id.adapter_pet_progressbar);
        mViewHodler.petProBarTv = (TextView) converView
                .findViewById(R.id.adapter_pet_progress_tv);
        mViewHodler.petOccupyFrontLl = (LinearLayout) converView.findViewById(R.id.adapter_occupy_front_ll);
    }

    public void dealDynamicView(final View converView,
                                ViewHodler mViewHodler, final int position) {
        final StarPet item = historyArenaList.get(position);
        // Rows whose item or pet data is null are not bound, so they keep whatever the recycled
        // view last showed.
        if (item != null && item.getPetStudent() != null) {
            // Cleared on each bind because only the status 2 and above branch sets a new
            // pet-detail listener; without this a recycled row for a lower-status base would still
            // open the previous row's pet.
            mViewHodler.rightIcon.setOnClickListener(null);
            mViewHodler.title.setText(item.getDiscussName() + "基地");
            // Resets the button to 10dp side padding because the occupy branch widens it to 30dp;
            // a recycled row would otherwise keep the wide padding.
            mViewHodler.occupyBtn.setPadding(DeviceUtils.dip2px(10),
                    DeviceUtils.dip2px(3), DeviceUtils.dip2px(10),
                    DeviceUtils.dip2px(3));
            // Cleared so that only the branches that set their own listener (status 0, and status
            // 1 with attempts left) leave the button clickable.
            mViewHodler.occupyBtn.setOnClickListener(null);
            IVUtils.setImageURI(mViewHodler.leftIcon, item.getPlanet());
            // Opens the base's discussion using a fresh Discuss that carries only the discussion
            // id.
            mViewHodler.leftIcon.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    // 进群事件
                    Discuss mDiscuss = new Discuss();
                    mDiscuss.setId(item.getDiscussId());
                    if (mActivity != null) {
                        TopicJumpManager.jumpToTopicDiscussDetailsActivity(mActivity, mDiscuss, R.string.space);
                    }
                }
            });
            // When dbStudent is null the three requirement texts are not rewritten and keep their
            // previous contents; otherwise each shows value over maximum, e.g. getCards 2 and
            // getCardsMax 5 end the first text in "2/5".
            if (item.getDbStudent() != null) {
                mViewHodler.occupyManTv.setText("占领需本基地守护者:" + item.getDbStudent().getCards() + "/" + item.getDbStudent().getCardsMax());
                mViewHodler.contributionTv.setText("贡献值:" + item.getDbStudent().getPosts() + "/" + item.getDbStudent().getPostsMax());
                mViewHodler.topicTv.setText("精帖:" + item.getDbStudent().getRecommends() + "/" + item.getDbStudent().getRecommendsMax());
            }
            // All four sections start hidden, and each status branch below shows only the ones it
            // needs, so a status outside 0 to 4 leaves them all hidden.
            mViewHodler.occupyDescLl.setVisibility(View.GONE);
            mViewHodler.petAdopetIv.setVisibility(View.GONE);
            mViewHodler.petDescLl.setVisibility(View.GONE);
            mViewHodler.petFragmentLl.setVisibility(View.GONE);

            // Status 0 shows the requirements and the unlock button, which opens the confirmation
            // dialog rather than unlocking directly.
            if (item.getPetStudent().getStatus() == 0) { // 未解锁
                mViewHodler.occupyDescLl.setVisibility(View.VISIBLE);
                mViewHodler.petOccupyFrontLl.setVisibility(View.VISIBLE);
                mViewHodler.occupyDayCount.setVisibility(View.GONE);
                mViewHodler.occupyBtn.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        if (mFragment != null && mActivity != null) {
                            dialogShowUnLock(mFragment, mActivity, item);
                        }
                    }
                });
                mViewHodler.occupyBtn.setText("5000糖果解锁");
                mViewHodler.occupyBtn
                        .setBackgroundResource(R.drawable.common_card_violet_solid_btn);
            } else if (item.getPetStudent().getStatus() == 1) { // 未占领
                // Status 1 hides the unlock-only block and shows the daily count; the button
                // depends on how many occupy attempts remain today.
                mViewHodler.occupyDescLl.setVisibility(View.VISIBLE);
                mViewHodler.petOccupyFrontLl.setVisibility(View.GONE);
                mViewHodler.occupyDayCount.setVisibility(View.VISIBLE);
                mViewHodler.occupyBtn.setText("占领");
                mViewHodler.occupyBtn
                        .setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                // With no attempts left the button turns gray and gets no listener, since it was
                // cleared above, so taps do nothing.
                if (item.getPetStudent().getTimesLeft() == 0) {
                    mViewHodler.occupyBtn.setText("明日再来");
                    mViewHodler.occupyBtn
                            .setBackgroundResource(R.drawable.common_gray_soild_btn);
                } else {
                    // Wider 30dp padding for the occupy state, undone on the next bind by the 10dp
                    // padding set at the top.
                    mViewHodler.occupyBtn.setPadding(DeviceUtils.dip2px(30),
                            DeviceUtils.dip2px(3), DeviceUtils.dip2px(30),
                            DeviceUtils.dip2px(3));
                    mViewHodler.occupyBtn.setText("占领");
                    mViewHodler.occupyBtn
                            .setBackgroundResource(R.drawable.common_app_green_btn_soild_btn);
                    mViewHodler.occupyBtn
                            .setOnClickListener(new XixinOnClickListener() {
                                @Override
                                public void avertRepeatOnClick(View v) {
                                    if (mFragment != null) {
                                        mFragment.occupyBaseStar(item);
                                    }
                                }
                            });
                }
                // Remaining over daily maximum, e.g. 2 left of 3 shows "2/3".
                mViewHodler.occupyDayCount.setText("每日占领次数:  "
                        + item.getPetStudent().getTimesLeft() + "/"
                        + item.getPetStudent().getTimesMax());
            } else if (item.getPetStudent().getStatus() == 2) { // 领养
                // Statuses 2 and 4 show the pet section plus a badge, each with its own image;
                // status 3 shows the same section without a badge.
                mViewHodler.petAdopetIv.setVisibility(View.VISIBLE);
                mViewHodler.petAdopetIv.setImageResource(R.mipmap.jd_wly);
                mViewHodler.petDescLl.setVisibility(View.VISIBLE);
                mViewHodler.petFragmentLl.setVisibility(View.VISIBLE);
            } else if (item.getPetStudent().getStatus() == 3) {
                mViewHodler.petDescLl.setVisibility(View.VISIBLE);
                mViewHodler.petFragmentLl.setVisibility(View.VISIBLE);
            } else if (item.getPetStudent().getStatus() == 4) {
                mViewHodler.petAdopetIv.setVisibility(View.VISIBLE);
                mViewHodler.petAdopetIv.setImageResource(R.mipmap.jd_pb);
                mViewHodler.petDescLl.setVisibility(View.VISIBLE);
                mViewHodler.petFragmentLl.setVisibility(View.VISIBLE);
            }

            // From status 2 on, the pet image, experience bar and card slots are bound; lower
            // statuses only get the grey base image.
            if (item.getPetStudent().getStatus() >= 2) {
                String url = "";
                // Levels 1 to 3 pick the matching picture, and any other level falls back to pic1.
                switch (item.getPetStudent().getLevel()) {
                    case 1:
                        url = item.getPic1();
                        break;
                    case 2:
                        url = item.getPic2();
                        break;
                    case 3:
                        url = item.getPic3();
                        break;
                    default:
                        url = item.getPic1();
                        break;
                }
                IVUtils.setGifImage(mViewHodler.rightIcon, url);

                // Tapping the pet opens its detail screen with the whole StarPet.
                mViewHodler.rightIcon.setOnClickListener(new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        if (mActivity != null) {
                            CardGameJumpManager.jumpToDiscussPetDetailActivity(mActivity, item);
                        }
                    }
                });
                // max first, so the progress is not clamped to the previous max
                mViewHodler.petProgressBar.setMax(item.getPetStudent().getExpMax());
                mViewHodler.petProgressBar.setProgress(item.getPetStudent().getExp());
                // An expMax of -1 marks the top level, so the text shows the max-level label
                // instead of a ratio.
                if (item.getPetStudent().getExpMax() == -1) {
                    mViewHodler.petProBarTv.setText("已满级");
                } else {
                    mViewHodler.petProBarTv.setText(item.getPetStudent().getExp() + "/"
                            + item.getPetStudent().getExpMax());
                }


                // Each slot is reset first (timer and collect text hidden, overlay and listener
                // removed) because a recycled row carries over the previous base's slot state.
                for (int i = 0; i < mViewHodler.petFragmentLl.getChildCount(); i++) {
                    final FrameLayout ll = (FrameLayout) mViewHodler.petFragmentLl
                            .getChildAt(i);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ll.getChildAt(0);
                    final CountdownView countdownView = (CountdownView) ll.getChildAt(1);
                    final TextView receiveTv = (TextView) ll.getChildAt(2);
                    countdownView.setVisibility(View.GONE);
                    receiveTv.setVisibility(View.GONE);
                    IVUtils.removeOverlay(simpleDraweeView);
                    ll.setOnClickListener(null);
                    // Slots with an index below getUnlock are open; e.g. unlock 3 opens slots 0 to
                    // 2 and shows the locked image on slots 3 and 4.
                    if (i < item.getPetStudent().getUnlock()) {
                        // Open slots start with the empty-slot image, which is replaced by the
                        // card picture when that slot holds a card.
                        simpleDraweeView.setImageURI(Uri.parse("res:///" + R.mipmap.jd_tj));
                        // Slot index i maps to getCard1 through getCard5. A filled slot gets the
                        // card picture, its timer or collect text, the overlay and a click
                        // handler, while an empty slot only gets a click that leads to choosing a
                        // card. An index of five or more matches no case and stays an empty image
                        // without a listener.
                        switch (i + 1) {
                            case 1:
                                if (item.getPetStudent().getCard1() != null) {
                                    countdownView.setVisibility(View.VISIBLE);
                                    IVUtils.setImageURI(simpleDraweeView, item.getPetStudent().getCard1().getPic());
                                    dealTime(countdownView, item, item.getPetStudent().getCard1(), receiveTv);
                                    // The countdown and collect views are passed along so that the
                                    // fragment can update this slot's display when the card is
                                    // collected.
                                    dealCardFragmentClick(countdownView, receiveTv, ll, i, item.getPetStudent().getId(), item.getPetStudent().getCard1());
                                    setFrontFragment(simpleDraweeView);
                                } else {
                                    // An empty slot passes null views and a null card, so its
                                    // click always leads to card selection.
                                    dealCardFragmentClick(null, null, ll, i, item.getPetStudent().getId(), null);
                                }
                                break;
                            case 2:
                                if (item.getPetStudent().getCard2() != null) {
                                    countdownView.setVisibility(View.VISIBLE);
                                    IVUtils.setImageURI(simpleDraweeView,item.getPetStudent().getCard2().getPic());
                                    dealTime(countdownView, item, item.getPetStudent().getCard2(), receiveTv);
                                    dealCardFragmentClick(countdownView, receiveTv, ll, i, item.getPetStudent().getId(), item.getPetStudent().getCard2());
                                    setFrontFragment(simpleDraweeView);
                                } else {
                                    dealCardFragmentClick(null, null, ll, i, item.getPetStudent().getId(), null);
                                }
                                break;
                            case 3:
                                if (item.getPetStudent().getCard3() != null) {
                                    countdownView.setVisibility(View.VISIBLE);
                                    IVUtils.setImageURI(simpleDraweeView,item.getPetStudent().getCard3().getPic());
                                    dealTime(countdownView, item, item.getPetStudent().getCard3(), receiveTv);
                                    dealCardFragmentClick(countdownView, receiveTv, ll, i, item.getPetStudent().getId(), item.getPetStudent().getCard3());
                                    setFrontFragment(simpleDraweeView);
                                } else {
                                    dealCardFragmentClick(null, null, ll, i, item.getPetStudent().getId(), null);
                                }
                                break;
                            case 4:
                                if (item.getPetStudent().getCard4() != null) {
                                    countdownView.setVisibility(View.VISIBLE);
                                    IVUtils.setImageURI(simpleDraweeView,item.getPetStudent().getCard4().getPic());
                                    dealTime(countdownView, item, item.getPetStudent().getCard4(), receiveTv);
                                    dealCardFragmentClick(countdownView, receiveTv, ll, i, item.getPetStudent().getId(), item.getPetStudent().getCard4());
                                    setFrontFragment(simpleDraweeView);
                                } else {
                                    dealCardFragmentClick(null, null, ll, i, item.getPetStudent().getId(), null);
                                }
                                break;
                            case 5:
                                if (item.getPetStudent().getCard5() != null) {
                                    countdownView.setVisibility(View.VISIBLE);
                                    IVUtils.setImageURI(simpleDraweeView, item.getPetStudent().getCard5().getPic());
                                    dealTime(countdownView, item, item.getPetStudent().getCard5(), receiveTv);
                                    dealCardFragmentClick(countdownView, receiveTv, ll, i, item.getPetStudent().getId(), item.getPetStudent().getCard5());
                                    setFrontFragment(simpleDraweeView);
                                } else {
                                    dealCardFragmentClick(null, null, ll, i, item.getPetStudent().getId(), null);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Locked slots stay unclickable, since their listener was cleared at the
                        // start of this iteration.
                        simpleDraweeView.setImageURI(Uri.parse("res:///" + R.mipmap.jd_jhxc));
                    }
                }
            } else {
                // Below status 2 the right icon shows the grey picture and stays unclickable
                // because its listener was cleared at the top.
                IVUtils.setGifImage(mViewHodler.rightIcon, item.getPicGrey());
            }
        }
    }

    /**
     * Marks a filled slot by laying the cw_spk drawable over the card image; skipped when there is
     * no activity to load resources from.
     */
    private void setFrontFragment(SimpleDraweeView simpleDraweeView) {
        if (mActivity != null) {
            IVUtils.setOverlay(simpleDraweeView, mActivity.getResources().getDrawable(R.mipmap.cw_spk));
        }
    }

    /**
     * Builds the slot's click handler. An empty slot, or a card whose timer is still running,
     * opens card selection with a CardFragment holding the slot index and pet id. A card whose
     * time has run out is collected through postReceiveStarPetCreateCard, which is handed the
     * slot's countdown and text views so it can update them.
     */
    private void dealCardFragmentClick(final CountdownView countdownView, final TextView receiveTv, View ll, final int i, final String petId, final Card card) {
        ll.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (card == null) {
                    CardFragment cardFragment = new CardFragment();
                    cardFragment.setIndex(i);
                    cardFragment.setPetId(petId);
                    if (mFragment != null) {
                        mFragment.jumpToSetCard(cardFragment);
                    }
                } else {
                    // Remaining time is recomputed at click time rather than read from the
                    // countdown. For example, leftMills 60000 and a card received 45000 ms ago
                    // leave 15000, so the click opens card selection; a card received 70000 ms ago
                    // leaves -10000 and is collected.
                    long leftTime = card.getLeftMills() - (System.currentTimeMillis() - card.getGetDateTime());
                    if (leftTime < 0) {
                        if (mFragment != null) {
                            mFragment.postReceiveStarPetCreateCard(countdownView, receiveTv, i, petId, card);
                        }
                    } else {
                        if (mFragment != null) {
                            CardFragment cardFragment = new CardFragment();
                            cardFragment.setIndex(i);
                            cardFragment.setPetId(petId);
                            mFragment.jumpToSetCard(cardFragment);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the slot countdown with the time still remaining or, if none is left, swaps it
     * straight for the collect text. A leftMills of 0 or less always counts as finished, whatever
     * the elapsed time.
     */
    private void dealTime(CountdownView countdownView, StarPet item, Card card, TextView receiveTv) {
        if (card.getLeftMills() > 0
                && card.getLeftMills()
                - (System.currentTimeMillis() - card.getGetDateTime()) > 0) {
            countdownView
                    .start(card.getLeftMills()
                            - (System.currentTimeMillis() - card
                            .getGetDateTime()));
        } else {
            countdownView.setVisibility(View.GONE);
            receiveTv.setVisibility(View.VISIBLE);
        }
        // When a running countdown reaches zero the listener does the same swap, so the collect
        // text appears without a rebind.
        countdownView
                .setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cv.setVisibility(View.GONE);
                        receiveTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Asks for confirmation before unlocking: cancel only closes the dialog, while confirm closes
     * it and then asks the fragment to unlock the base by its id.
     */
    private void dialogShowUnLock(final BaseStartFragment fragment, Context context, final StarPet item) {
        final CWPopDialog moneyDialog = new CWPopDialog(context, false, "#22000000");
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_common_notice, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContentDialog = (TextView) view.findViewById(R.id.tv_content_dialog);
        moneyDialog.setContentView(view, true);
        moneyDialog.setCancelable(false);

        tvContentDialog.setText("确定解锁吗?");
        tvCancel.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                moneyDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (moneyDialog != null) {
                    moneyDialog.dismiss();
                }
                // Sends the StarPet's own id, not the pet student id that the card slots use.
                fragment.unLockStar(item.getId());
            }
        });
        moneyDialog.show();
    }
}
