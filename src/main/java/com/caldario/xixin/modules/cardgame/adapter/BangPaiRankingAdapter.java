/*
 * Binds BangPai entries to adapter_gang_rank_item rows through CommonAdapter, which supplies the
 * ViewHolder and calls convert for each row. The displayed rank is position + 1, so the list must
 * already be in ranking order.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.study.util.StudyUtils;
import com.caldario.xixinbase.modules.relation.bean.BangPai;

import java.util.List;

public class BangPaiRankingAdapter extends CommonAdapter<BangPai> {

    public BangPaiRankingAdapter(Context context, List<BangPai> datas) {
        super(context, datas, R.layout.adapter_gang_rank_item);
    }

    @Override
    public void convert(ViewHolder holder, BangPai item, int position) {
        holder.setHeadImage(R.id.adapter_bangpai_rank_me_iv, item.getHeadImg());
        holder.setText(R.id.adapter_gang_name_tv, item.getName());
        // Shows membership as current over maximum, e.g. 12 members of 50 gives "12/50".
        holder.setText(R.id.adapter_gang_level_tv, item.getMemberCount() + "/" + item.getMaxCount());
        holder.setText(R.id.adapter_fight_power_tv, "");
        holder.setText(R.id.adapter_bangpai_rank_tv, "" + (position + 1));
        holder.setText(R.id.tv_jb_count, item.getCardJb() + "");
        holder.setVisible(R.id.iv_challenge, true);
        holder.setVisible(R.id.tv_jb_count, true);
        holder.setInVisible(R.id.adapter_wall_state, true);
        holder.setImageResource(R.id.iv_challenge, R.mipmap.card_lt_jb);

        // A zero resource from getLevelIcon means the level has no badge, so the icon view is
        // hidden instead of set.
        if (StudyUtils.getLevelIcon(item.getLevel()) != 0) {
            holder.setVisible(R.id.adapter_gang_level_iv, true);
            holder.setImageResource(R.id.adapter_gang_level_iv, StudyUtils.getLevelIcon(item.getLevel()));
        } else {
            holder.setVisible(R.id.adapter_gang_level_iv, false);
        }
    }
}
