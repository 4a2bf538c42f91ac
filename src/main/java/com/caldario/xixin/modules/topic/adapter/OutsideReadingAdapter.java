/*
 * Binds special-column cards (ZhuanKan) into a list and lets the current user grab gold from
 * another author's bag. The constructor reads the current user id from the hosting activity.
 * convert fills the cover, title, author and latest-chapter text, then shows either the bag area
 * or, in top-list mode, a rank medal. The countdown starts from the bag's remaining milliseconds
 * minus the time elapsed since getDateTime, which notifyDataSetChanged resets. Tapping the grab
 * icon calls getGoldPrizes; on success it posts card-game events over EventBus and switches the
 * row to its grabbed state.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.event.CardGameEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.widget.Countdown.CountdownView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OutsideReadingAdapter extends CommonAdapter<ZhuanKan> {
    /**
     * True for the ranked top-list mode, where the bag area is never shown and the first three
     * rows get medals.
     */
    private boolean isShowTop;
    /**
     * Stays 0 when the context is neither a BaseFragmentActivity nor a BaseActivity.
     */
    private int userId;
    /**
     * The moment the bags' leftMills values are taken to have been measured. It is set at
     * construction and reset in notifyDataSetChanged.
     */
    private long getDateTime = System.currentTimeMillis();

    public OutsideReadingAdapter(Context context, List<ZhuanKan> datas) {
        super(context, datas, R.layout.adapter_outside_reading);
        if(context instanceof BaseFragmentActivity){
            // The user id is read once here; convert later compares each author's id with it.
            userId = ((BaseFragmentActivity)context).getUserInfo().getUserId();
        }else if(context instanceof BaseActivity){
            userId = ((BaseActivity)context).getUserInfo().getUserId();
        }
    }

    public OutsideReadingAdapter(Context context, List<ZhuanKan> datas, boolean isShowTop) {
        this(context,datas);
        this.isShowTop = isShowTop;
    }
    @Override
    public void convert(final ViewHolder holder, final ZhuanKan zhuanKan, final int position) {
        IVUtils.setZhuanKanImage(holder.<SimpleDraweeView>getView(R.id.sd_features1), zhuanKan.getIcon());
        holder.setText(R.id.tv_zhuan_kan_title, zhuanKan.getTitle());

        if (zhuanKan.getStudent() != null) {
            holder.setHeadImage(R.id.sd_head_image, zhuanKan.getStudent().getAvatar());
            holder.setText(R.id.tv_name,zhuanKan.getStudent().getUserName());
        }

        holder.setText(R.id.tv_zhuan_kan_dy, zhuanKan.getItems() + "章帖" + "|" + zhuanKan.getBooks() + "人订阅");
        if(zhuanKan.getZkItem()!=null){
            // The latest-chapter line shows the chapter's title and its formatted timestamp.
            // Without a latest item, a fixed "none" text replaces the previous row's content.
            holder.setText(R.id.tv_zhuan_kan_zui_xin, "新更:" + zhuanKan.getZkItem().getTitle()+" "+StringFomat.formatYearDateString(zhuanKan.getZkItem().getTimestamp()));
        }else{
            holder.setText(R.id.tv_zhuan_kan_zui_xin, "新更:无");
        }
/*** 取出CountdownView*///
        final CountdownView countdownView = holder.getView(R.id.cd_next_time);
        // The bag area needs all of these: a bag, a known author who is not the current user, and
        // non-top mode. Otherwise it is hidden and its click listener is cleared.
        if (zhuanKan.getBag() != null&&zhuanKan.getStudent()!=null&&zhuanKan.getStudent().getUserId()!=userId&&!isShowTop) {
            holder.setVisible(R.id.tv_next_rob, true);
            holder.setVisible(R.id.cd_next_time, true);
            holder.setVisible(R.id.tv_next_time, true);
            holder.setVisible(R.id.iv_got, true);
            // Remaining time is leftMills minus the time elapsed since getDateTime. For example,
            // leftMills 60000 with 20000 ms passed starts the countdown at 40000. At zero or
            // below, the bag counts as open.
            if (zhuanKan.getBag().getLeftMills() > 0&&(zhuanKan.getBag().getLeftMills()-(System.currentTimeMillis()-getDateTime)>0)){
                holder.setText(R.id.tv_next_rob, "下次抢金币");
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(zhuanKan.getBag().getLeftMills()-(System.currentTimeMillis()-getDateTime));
                holder.setVisible(R.id.tv_next_time, false);
                holder.setImageResource(R.id.iv_got, R.mipmap.card_next_rob);
                // While the countdown runs, the icon has no click action.
                holder.setOnClickListener(R.id.iv_got, null);
            } else {
                countdownView.setVisibility(View.GONE);
                // For an open bag, got 0 shows the total gold that can be grabbed; any other value
                // shows the grabbed state with the normal icon.
                if(zhuanKan.getBag().getGot()==0){
                countdownView.updateShow(0);//更新显示值
                holder.setText(R.id.tv_next_rob, "可抢金币");
                holder.setText(R.id.tv_next_time, "" + zhuanKan.getBag().getTotalGold());
                holder.setImageResource(R.id.iv_got, R.mipmap.card_next_rob);
            }else{
                holder.setText(R.id.tv_next_rob, "已抢过");
                holder.setVisible(R.id.tv_next_time, false);
                holder.setOnClickListener(R.id.iv_got, null);
                holder.setImageResource(R.id.iv_got, R.mipmap.card_next_rob_normal);
            }
                // The listener checks got at click time, not bind time, so a bag already marked by
                // getGoldPrizes answers with the already-grabbed toast. This listener replaces the
                // null listener set just above.
                holder.setOnClickListener(R.id.iv_got, new XixinOnClickListener() {
                    @Override
                    public void avertRepeatOnClick(View v) {
                        if(zhuanKan.getBag().getGot()==0){
                            getGoldPrizes(holder,zhuanKan);
                        }else{
                            showToast("该梦想已被你抢过了，等待下次刷新");
                        }

                    }
                });
            }

        } else {

            holder.setVisible(R.id.tv_next_rob, false);
            holder.setVisible(R.id.cd_next_time, false);
            holder.setVisible(R.id.tv_next_time, false);
            holder.setVisible(R.id.iv_got, false);
            holder.setOnClickListener(R.id.iv_got, null);
            // In top mode only positions 0, 1 and 2 get a medal, top1 through top3; all other rows
            // hide it.
            if (isShowTop && position < 3) {
                holder.setVisible(R.id.iv_top, true);
                if (position == 0) {
                    holder.setImageResource(R.id.iv_top, R.mipmap.top1);
                }
                if (position == 1) {
                    holder.setImageResource(R.id.iv_top, R.mipmap.top2);
                }
                if (position == 2) {
                    holder.setImageResource(R.id.iv_top, R.mipmap.top3);
                }
            } else {
                holder.setVisible(R.id.iv_top,false);
            }
        }
    }
    //抢金币
    private void getGoldPrizes(final ViewHolder holder, final ZhuanKan zhuanKan){
        // Sends the author's user id and the bag's start timestamp. The callback updates the same
        // holder that was passed in.
        StudyMateResquestUtil.getGoldPrizes(zhuanKan.getStudent().getUserId(), zhuanKan.getBag().getStartTmp(),new BaseDao.BaseCallBack(){

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                Bag bag=(Bag)data;
                // A null bag skips the toast and both events, but the row is still marked as
                // grabbed below.
                if(bag!=null) {
                    showToast("体力-1,你抢到了"+bag.getGold()+"金币");
                    CardGameEventFactory.UpdateCardGold updateCardGold = new CardGameEventFactory.UpdateCardGold();
                    updateCardGold.setGold(bag.getGold());
                    // UpdateCardGold carries the gold won; the refresh event with type 3 follows
                    // so that card-game screens can react.
                    EventBus.getDefault().post(updateCardGold);

                    //通知卡牌刷新界面
                    CardGameEventFactory.CardGameRefreshHotTime updateGameCardStatus = new CardGameEventFactory.CardGameRefreshHotTime();
                    updateGameCardStatus.setType(3);
                    EventBus.getDefault().post(updateGameCardStatus);
                }
                // Setting got to 1 on the model keeps the grabbed state when the row is bound
                // again, and the lines after it switch the visible row right away.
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

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Resetting after the super call makes rebound rows measure elapsed time from this
        // refresh, so new data is expected to carry fresh leftMills values.
        getDateTime=System.currentTimeMillis();
    }
    public  void showToast(String msg) {

        // A BaseFragmentActivity host shows its own alert; any other context gets a short system
        // Toast.
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).showToastAlert(msg);
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
