/*
 * Binds each ZhuanKan item to one list row: author details, level badge, progress by dream type,
 * an optional support summary, and a control for grabbing coins from the author's bag. Server
 * countdowns in getLeftMills are corrected on the client using getDateTime, the client time taken
 * when the adapter is built and again on each notifyDataSetChanged. Tapping the grab icon calls
 * getGoldPrizes, which asks the server for the prize, posts gold and refresh events, marks the bag
 * as got and updates that same row directly. The hosting context must be a BaseFragmentActivity,
 * because both constructors cast it to read the current user's id.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 许愿列表
 *
 */
public class WishListAdapter extends CommonAdapter<ZhuanKan> {

    /**
     * Client time at which the current leftMills values are taken as fresh; convert subtracts the
     * time elapsed since then from each countdown.
     */
    private long getDateTime;//服务器给客户端数据时，客户端的时间。两边时间误差
    /**
     * Logged-in user's id; rows whose author has this id get no grab controls.
     */
    private int userId;
    private int countDownInterval = 1000;
    /**
     * Only the three-argument constructor sets this; when false the support summary row is always
     * hidden.
     */
    private boolean isShowAiXin;


    /**
     * The cast throws ClassCastException if the context is not a BaseFragmentActivity; isShowAiXin
     * stays false here.
     */
    public WishListAdapter(Context context, List<ZhuanKan> datas) {
        super(context, datas, R.layout.topic_item_wish_list_view_new);
        getDateTime = System.currentTimeMillis();
        userId = ((BaseFragmentActivity) context).getUserInfo().getUserId();
    }

    /**
     * Same setup as the two-argument constructor, plus the flag that controls the support summary
     * row.
     */
    public WishListAdapter(Context context, List<ZhuanKan> datas, boolean isShowAiXin) {
        super(context, datas, R.layout.topic_item_wish_list_view_new);
        this.isShowAiXin = isShowAiXin;
        getDateTime = System.currentTimeMillis();
        userId = ((BaseFragmentActivity) context).getUserInfo().getUserId();
    }

    /**
     * Runs on every bind, including recycled rows, so most views are explicitly shown or hidden on
     * each call rather than left as they were.
     */
    @Override
    public void convert(final ViewHolder holder, final ZhuanKan zhuanKan, int position) {
        // Name, avatar, level badge and the bigcow mark are only applied when a student is
        // present.
        if (zhuanKan.getStudent() != null) {
            holder.setText(R.id.study_name, zhuanKan.getStudent().getUserName());
            holder.setHeadImage(R.id.study_avatar, zhuanKan.getStudent().getAvatar());
            setLevel(holder, zhuanKan.getStudent().getDreamTitle());
            holder.setText(R.id.tv_wish_level, zhuanKan.getStudent().getDreamTitle());
            if (zhuanKan.getStudent().getBigcow() == 1) {
                holder.setVisible(R.id.iv_study, true);
                holder.setBackgroundRes(R.id.iv_study, R.mipmap.topic_da_niu);
            } else {
                holder.setVisible(R.id.iv_study, false);
            }
        }
        holder.setText(R.id.study_time, StringFomat.formatDynamicDate(zhuanKan.getTimestamp()));
        holder.setText(R.id.tv_browse, TopicUtils.dealview(zhuanKan.getViews()));
        holder.setText(R.id.tv_discuss_name, zhuanKan.getDiscussName());
        // The medal view is hidden when the medal text is empty and shown otherwise.
        holder.setVisible(R.id.tv_level_cheng_hao, !StringUtils.isEmpty(zhuanKan.getDreamMedal()));
        holder.setText(R.id.tv_level_cheng_hao, zhuanKan.getDreamMedal());
        // Without a latest item, the label falls back to a fixed "none" text.
        if (zhuanKan.getZkItem() != null) {
            holder.setText(R.id.tv_wish_new_post, "最新进展：" + zhuanKan.getZkItem().getTitle());
        } else {
            holder.setText(R.id.tv_wish_new_post, "最新进展：无");
        }

        holder.setVisible(R.id.tv_wish_new_post, true);
        holder.setText(R.id.tv_dream_name, zhuanKan.getTitle());
        holder.setText(R.id.tv_help_count, TopicUtils.getDreamTextSizeSpanText("支持人数：" + zhuanKan.getSupports()));
        if (!StringUtils.isEmpty(zhuanKan.getIcon())) {
            SimpleDraweeView simpleDraweeView = holder.getView(R.id.image_center);
            IVUtils.setZhuanKanImage(simpleDraweeView, zhuanKan.getIcon());
        }
        // Type 1 shows the support amount as candy, type 2 converts it with WalletDao.getMoney
        // first, and type 3 hides the row.
        if (isShowAiXin) {
            if (zhuanKan.getDreamType() == 1) {
                holder.setVisible(R.id.ll_ai_xin, true);
                holder.setText(R.id.tv_ai_xin_desc, "我支持" + zhuanKan.getMyAmount() + "糖果，获得" + zhuanKan.getMyAx() + "点爱心");
            } else if (zhuanKan.getDreamType() == 2) {
                holder.setVisible(R.id.ll_ai_xin, true);
                holder.setText(R.id.tv_ai_xin_desc, "我支持" + WalletDao.getInstance().getMoney(zhuanKan.getMyAmount()) + "元零钱，获得" + zhuanKan.getMyAx() + "点爱心");
            } else if (zhuanKan.getDreamType() == 3) {
                holder.setVisible(R.id.ll_ai_xin, false);
            }

        } else {
            holder.setVisible(R.id.ll_ai_xin, false);
        }

        // The title set earlier is replaced per type; progress is current * 100 / target, so 30 of
        // 120 shows 25%. Type 3 sets no progress text.
        if (zhuanKan.getDreamType() == 1) {
            holder.setText(R.id.tv_dream_name, zhuanKan.getCommodityName());
            holder.setText(R.id.tv_dream_pross, "进度：" + zhuanKan.getCurrentPrize() * 100 / zhuanKan.getTargetPrize() + "%");

        } else if (zhuanKan.getDreamType() == 2) {
            holder.setText(R.id.tv_dream_name, zhuanKan.getDreamName());
            holder.setText(R.id.tv_dream_pross, "进度：" + zhuanKan.getCurrentMoney() * 100 / zhuanKan.getDreamMoney() + "%");
        } else if (zhuanKan.getDreamType() == 3) {
            holder.setText(R.id.tv_dream_name, zhuanKan.getDreamName());
        }

        // Resets the icon to the active image, since a recycled row may still show the grabbed
        // image.
        holder.setImageResource(R.id.iv_got, R.mipmap.card_next_rob);
        CountdownView countdownView = holder.getView(R.id.cd_next_time);
        // This branch requires both a bag and a student. The owner of the
        // wish never sees the grab controls for their own bag.
        if (zhuanKan.getBag() != null && zhuanKan.getStudent() != null && zhuanKan.getStudent().getUserId() != userId) {
            holder.setVisible(R.id.tv_next_rob, true);
            holder.setVisible(R.id.cd_next_time, true);
            holder.setVisible(R.id.tv_next_time, true);
            holder.setVisible(R.id.iv_got, true);
            // Remaining time is leftMills minus the time elapsed since getDateTime; for example,
            // 60000 ms left with 15000 ms elapsed starts the countdown at 45000. The countdown
            // only runs while both the raw and the adjusted value are positive.
            if (zhuanKan.getBag().getLeftMills() > 0 && (zhuanKan.getBag().getLeftMills() - (System.currentTimeMillis() - getDateTime)) > 0) {
                holder.setText(R.id.tv_next_rob, "下次抢金币");
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(zhuanKan.getBag().getLeftMills() - (System.currentTimeMillis() - getDateTime));
                holder.setVisible(R.id.tv_next_time, false);
                // Tapping does nothing while the countdown is running.
                holder.setOnClickListener(R.id.iv_got, null);
            } else {
                // The countdown has ended or there was none: got == 0 shows the bag's total gold
                // as available, otherwise the row shows the grabbed state.
                countdownView.setVisibility(View.GONE);
                if (zhuanKan.getBag().getGot() == 0) {
                    countdownView.updateShow(0);
                    holder.setText(R.id.tv_next_rob, "可抢金币");
                    holder.setText(R.id.tv_next_time, "" + zhuanKan.getBag().getTotalGold());
                } else {
                    holder.setText(R.id.tv_next_rob, "已抢过");
                    holder.setVisible(R.id.tv_next_time, false);
                    holder.setOnClickListener(R.id.iv_got, null);
                    holder.setImageResource(R.id.iv_got, R.mipmap.card_next_rob_normal);
                }
                // Set in both sub-cases and replaces the null listener above. It re-reads got at
                // tap time, because a successful grab sets got on this same object without
                // rebinding the row.
                holder.setOnClickListener(R.id.iv_got, new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        if (zhuanKan.getBag().getGot() == 0) {
                            getGoldPrizes(holder, zhuanKan);
                        } else {
                            showToast("该梦想已被你抢过了，等待下次刷新");
                        }
                    }
                });
            }
        } else {
            // Reached when there is no bag, no student, or the wish is the user's own; all grab
            // views are hidden and the click is cleared.
            holder.setVisible(R.id.tv_next_rob, false);
            holder.setVisible(R.id.cd_next_time, false);
            holder.setVisible(R.id.tv_next_time, false);
            holder.setVisible(R.id.iv_got, false);
            holder.setOnClickListener(R.id.iv_got, null);
        }
    }

    /**
     * Sends the author's user id and the bag's start timestamp. On success with a non-null Bag, it
     * toasts the gained gold, sends a gold update and posts a refresh event of type 3. It then
     * updates the passed holder in place rather than calling notifyDataSetChanged.
     */
    private void getGoldPrizes(final ViewHolder holder, final ZhuanKan zhuanKan) {
        StudyMateResquestUtil.getGoldPrizes(zhuanKan.getStudent().getUserId(), zhuanKan.getBag().getStartTmp(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                Bag bag = (Bag) data;
                if (bag != null) {
                    showToast("体力-1,你抢到了" + bag.getGold() + "金币");
                    CardGameEventFactory.getInstance().sendUpdateCardGoldEventBus(bag.getGold());
                    CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
                    updateGameCardStatus.setType(3);
                    EventBus.getDefault().post(updateGameCardStatus);
                }
                // Marked as got even when the returned bag is null, so a second tap only shows the
                // already-grabbed toast.
                zhuanKan.getBag().setGot(1);
                holder.setText(R.id.tv_next_rob, "已抢过");
                holder.setOnClickListener(R.id.iv_got, null);
                holder.setVisible(R.id.tv_next_time, false);
                holder.setImageResource(R.id.iv_got, R.mipmap.card_next_rob_normal);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                // The failure payload is cast to String and shown as the message.
                showToast((String) data);
            }
        });
    }

    /**
     * Restarts the elapsed-time baseline, so every leftMills value is treated as fresh from this
     * moment; calling it without new server data shifts countdowns later.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        getDateTime = System.currentTimeMillis();
    }

    /**
     * Matches the level by substring in the fixed order bronze, silver, gold, platinum, diamond,
     * and the first match wins. A null or unmatched title leaves the row's previous icon,
     * background and color.
     */
    private void setLevel(ViewHolder holder, String level) {
        if (level != null) {
            if (level.contains("青铜")) {
                holder.setImageViewRes(R.id.iv_level_icon_wish, R.mipmap.dream_level1_small);
                holder.setBackgroundRes(R.id.ll_dream_level_wish, R.drawable.shape_plan_dream_level1);
                holder.setTextColor(R.id.tv_wish_level, Color.parseColor("#eb701e"));
            } else if (level.contains("白银")) {
                holder.setImageViewRes(R.id.iv_level_icon_wish, R.mipmap.dream_level2_small);
                holder.setBackgroundRes(R.id.ll_dream_level_wish, R.drawable.shape_plan_dream_level2);
                holder.setTextColor(R.id.tv_wish_level, Color.parseColor("#4f697a"));
            } else if (level.contains("黄金")) {
                holder.setImageViewRes(R.id.iv_level_icon_wish, R.mipmap.dream_level3_small);
                holder.setBackgroundRes(R.id.ll_dream_level_wish, R.drawable.shape_plan_dream_level3);
                holder.setTextColor(R.id.tv_wish_level, Color.parseColor("#ec8011"));
            } else if (level.contains("铂金")) {
                holder.setImageViewRes(R.id.iv_level_icon_wish, R.mipmap.dream_level4_small);
                holder.setBackgroundRes(R.id.ll_dream_level_wish, R.drawable.shape_plan_dream_level4);
                holder.setTextColor(R.id.tv_wish_level, Color.parseColor("#9c40dc"));
            } else if (level.contains("钻石")) {
                holder.setImageViewRes(R.id.iv_level_icon_wish, R.mipmap.dream_level5_small);
                holder.setBackgroundRes(R.id.ll_dream_level_wish, R.drawable.shape_plan_dream_level5);
                holder.setTextColor(R.id.tv_wish_level, Color.parseColor("#F43a38"));
            }
        }

    }

    /**
     * Uses the activity's own alert when the context is a BaseFragmentActivity, and a short Toast
     * otherwise.
     */
    public void showToast(String string) {
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).showToastAlert(string);
        } else {
            Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
        }
    }
}
