/*
 * Lists score change records with their time, description and signed score amount.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.wallet.util.WalletDateFormater;
import com.caldario.xixinbase.modules.topic.bean.DreamScoreDetail;

import java.util.List;

/**
 * 积分明细适配器
 *
 */
public class DreamScoreDetailAdapter extends CommonAdapter<DreamScoreDetail> {
    public DreamScoreDetailAdapter(Context context, List<DreamScoreDetail> datas) {
        super(context, datas, R.layout.adapter_dream_score_detail);
    }

    @Override
    public void convert(ViewHolder holder, final DreamScoreDetail dreamScoreDetail, int position) {
        // The time is formatted with the wallet module's date formatter.
        holder.setText(R.id.item_money_recorders_time_tv, WalletDateFormater.formatTime(dreamScoreDetail.getTimestamp()));
        holder.setText(R.id.item_money_recorders_description_tv, dreamScoreDetail.getDesc());
        // Only positive scores get an explicit plus sign; for example, 5 shows +5分. Negative
        // values carry their own minus sign, and zero shows 0分.
        if (dreamScoreDetail.getScore()>0){
            holder.setText(R.id.item_money_recorders_amount_tv, "+" + dreamScoreDetail.getScore()+"分");
        }else{
            holder.setText(R.id.item_money_recorders_amount_tv, dreamScoreDetail.getScore()+"分");
        }
    }
}
