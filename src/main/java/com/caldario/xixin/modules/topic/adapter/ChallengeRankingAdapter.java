/*
 * Binds each ZhuanKan to a ranking row. For the student it sets the name with a one-based rank,
 * the avatar, a level badge, an extra badge icon and the dream title. It then hides the time and
 * subscription views this list does not use, shows the dream tag, moves the title to the right of
 * the centre image, and fills the score, subscription, progress and like texts. setLevel styles
 * the dream-level icon, background and text colour from tier words found in the dream title.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.StringUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;

import java.util.List;

public class ChallengeRankingAdapter extends CommonAdapter<ZhuanKan> {

    public ChallengeRankingAdapter(Context context, List<ZhuanKan> datas) {
        super(context, datas, R.layout.adapter_challenge_ranking_view);
    }

    @Override
    public void convert(ViewHolder holder, ZhuanKan item, int position) {
        if (item.getStudent() != null) {
            if (!StringUtils.isEmpty(item.getStudent().getUserName())) {
                // The rank comes before the name with two spaces between them, so position 2 and
                // name A give "3  A".
                holder.setText(R.id.study_name, (position+1)+"  "+item.getStudent().getUserName());
            } else {
                // Without a user name, the user id is shown on its own with no rank.
                holder.setText(R.id.study_name, item.getStudent().getUserId() + "");
            }
            holder.setHeadImage(R.id.study_avatar, item.getStudent().getAvatar());
            // The level badge is hidden at level 0, but its text and background are still set, for
            // example Lv0.
            holder.setVisible(R.id.tv_vip_level, item.getStudent().getLevel() != 0);
            holder.setText(R.id.tv_vip_level, "Lv"+item.getStudent().getLevel());
            holder.setBackgroundRes(R.id.tv_vip_level, TopicUtils.getBackColor(item.getStudent().getLevel()));
            // Only a bigcow value of exactly 1 shows the badge image.
            if (item.getStudent().getBigcow() == 1) {
                holder.setVisible(R.id.iv_study, true);
                holder.setBackgroundRes(R.id.iv_study, R.mipmap.topic_da_niu);
            } else {
                holder.setVisible(R.id.iv_study, false);
            }
            holder.setText(R.id.tv_level, item.getStudent().getDreamTitle());
            // Styles the level block from the same dream title that was just written into
            // tv_level.
            setLevel(holder, item.getStudent().getDreamTitle());
            holder.setText(R.id.tv_cheng_hao, item.getDreamMedal());
        }
        // These visibilities are set on every bind, so a recycled row always ends up with this
        // list's arrangement.
        holder.setVisible(R.id.study_time, false);
        holder.setVisible(R.id.tv_special_mulu, false);
        holder.setVisible(R.id.tv_special_dingyue, false);
        holder.setVisible(R.id.ll_dream_tag, true);
        // New layout params are built on each bind, giving the title a 20 dp top margin and
        // placing it right of image_center in place of the params the layout gave it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DeviceUtils.dip2px(20), 0, 0);
        TextView tv = holder.getView(R.id.tv_special_title);
        params.addRule(RelativeLayout.RIGHT_OF,R.id.image_center);
        tv.setLayoutParams(params);
        holder.setText(R.id.tv_special_title, item.getTitle());
        // The score is followed by the 分 unit, so 85 shows as 85分.
        holder.setText(R.id.tv_browse, item.getDreamScore() + "分");
        holder.setTextColor(R.id.tv_browse, Color.parseColor("#02d67f"));
        TextView tv1 = holder.getView(R.id.tv_browse);
        // The score text size is set to 16 on every bind, and the one-argument setTextSize takes
        // scaled pixels.
        tv1.setTextSize(16);
        holder.setText(R.id.tv_special_stute,"订阅："+ item.getBooks());
        // Progress and like counts share one line, so 4 items and 10 likes give 进展：4 点赞：10.
        holder.setText(R.id.tv_topic_count, "进展：" + item.getItems() + " 点赞：" + item.getTotalLikes());
        holder.setContentImage(R.id.image_center, item.getIcon());
    }

    /**
     * Checks the tiers in the fixed order bronze, silver, gold, platinum, diamond and applies the
     * first one the title contains. A null title, or one that matches no tier, leaves the icon,
     * background and colour as earlier binds left them.
     */
    private void setLevel(ViewHolder holder, String dreamTitle) {
        if (dreamTitle!=null) {
            if (dreamTitle.contains("青铜")) {
                holder.setImageViewRes(R.id.iv_level_icon,R.mipmap.dream_level1_small);
                holder.setBackgroundRes(R.id.ll_dream_level,R.drawable.shape_plan_dream_level1);
                holder.setTextColor(R.id.tv_level, Color.parseColor("#eb701e"));
            }else if (dreamTitle.contains("白银")){
                holder.setImageViewRes(R.id.iv_level_icon,R.mipmap.dream_level2_small);
                holder.setBackgroundRes(R.id.ll_dream_level,R.drawable.shape_plan_dream_level2);
                holder.setTextColor(R.id.tv_level, Color.parseColor("#4f697a"));
            }else if (dreamTitle.contains("黄金")){
                holder.setImageViewRes(R.id.iv_level_icon,R.mipmap.dream_level3_small);
                holder.setBackgroundRes(R.id.ll_dream_level,R.drawable.shape_plan_dream_level3);
                holder.setTextColor(R.id.tv_level, Color.parseColor("#ec8011"));
            }else if (dreamTitle.contains("铂金")){
                holder.setImageViewRes(R.id.iv_level_icon,R.mipmap.dream_level4_small);
                holder.setBackgroundRes(R.id.ll_dream_level,R.drawable.shape_plan_dream_level4);
                holder.setTextColor(R.id.tv_level, Color.parseColor("#9c40dc"));
            }else if (dreamTitle.contains("钻石")){
                holder.setImageViewRes(R.id.iv_level_icon,R.mipmap.dream_level5_small);
                holder.setBackgroundRes(R.id.ll_dream_level,R.drawable.shape_plan_dream_level5);
                holder.setTextColor(R.id.tv_level, Color.parseColor("#F43a38"));
            }
        }

    }
}
