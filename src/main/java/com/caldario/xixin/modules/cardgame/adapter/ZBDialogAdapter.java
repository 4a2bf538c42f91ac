/*
 * Renders each ZhanBao battle report as one dialog row: an icon for attack or defence and a single
 * sentence built from the report. The report's two-entry lists are read with index 0 as the
 * challenger and index 1 as the defender. The first id is compared with the current user, fetched
 * once from the hosting activity, to pick the point of view. Parts of the sentence, such as the
 * new rank or the timestamp, are coloured with ForegroundColorSpan ranges worked out from string
 * lengths.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.cardgame.ui.DreamArenaActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.ZhanBao;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * Adapter for the battle report (ZhanBao) list shown in the arena dialog.
 */
public class ZBDialogAdapter extends CommonAdapter<ZhanBao> {
    private UserInfo info;

    /**
     * The context must be a DreamArenaActivity; any other context makes this cast throw.
     */
    public ZBDialogAdapter(Context context, List<ZhanBao> datas) {
        super(context, datas, R.layout.adapter_dialog_dream_reana_zb);
        info = ((DreamArenaActivity) context).getUserInfo();
    }

    @Override
    public void convert(ViewHolder holder,
            ZhanBao zhanBao, int position) {
        // A report with an empty id list leaves the row's views as they are.
        if (zhanBao.getIds().size() > 0) {
            StringBuffer sb = new StringBuffer();
            String bg;
            String time = StringFomat.formatDate(zhanBao.getTimestamp());
            TextView textView = (TextView) holder.getView(R.id.tv_zb_desc);
            // If the current user issued the challenge, the sentence is written from the
            // attacker's side; otherwise the user was the defender and the outer else branch is
            // used.
            if (zhanBao.getIds().get(0) == info.getUserId()) {// 攻击方
                holder.setImageViewRes(R.id.iv_zb_icon, R.mipmap.card_zb_tz);
                if (zhanBao.getWinner() == 0) {// 主动方获胜
                    // bg holds only the prefix, so its length marks where the rank starts. For
                    // example, for rank 12 the span runs from bg.length() to bg.length()+3,
                    // covering "12" and the trailing 名.
                    bg = "挑战" + zhanBao.getNames().get(1) + "成功,名次上升至";
                    sb.append(bg + zhanBao.getPoses().get(0) + "名");
                    // The gold phrase is added only when a gold list exists and its first value is
                    // positive.
                    if (zhanBao.getGolds() != null && zhanBao.getGolds().size() > 0) {
                        if (zhanBao.getGolds().get(0) > 0) {
                            sb.append(",幸运的抢了" + zhanBao.getGolds().get(0)
                                    + "金币");
                        }
                    }
                    sb.append("," + time);
                    int start = bg.length();
                    int end = start + zhanBao.getPoses().get(0).toString().length() + 1;
                    SpannableString ss2 = new SpannableString(sb.toString());
                    ss2.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#f04848")), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ss2);
                } else {
                    // On a failed attack, sb holds only the optional gold phrase. Appending it to
                    // bg puts start just after it, so the colour span covers only the timestamp.
                    // For example, with golds [30] the coloured range is the time that follows
                    // ",幸运的抢了30金币,".
                    bg = "挑战" + zhanBao.getNames().get(1) + "失败,名次不变";
                    if (zhanBao.getGolds() != null && zhanBao.getGolds().size() > 0) {
                        if (zhanBao.getGolds().get(0) > 0) {
                            sb.append(",幸运的抢了" + zhanBao.getGolds().get(0)
                                    + "金币,");
                        }
                    }
                    bg += sb.toString();
                    int start = bg.length();
                    bg += time;
                    int end = bg.length();
                    SpannableString ss2 = new SpannableString(bg);
                    ss2.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#999999")), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ss2);
                }
            } else {
                holder.setImageViewRes(R.id.iv_zb_icon, R.mipmap.card_zb_fs);
                if (zhanBao.getWinner() == 0) {// 主动方获胜
                    // When the challenger won, the defending user dropped to poses[1]. The rank
                    // plus 名 gets the first colour, and everything after it, including any gold
                    // phrase and the time, gets the second.
                    bg = "防御" + zhanBao.getNames().get(0) + "失败,名次下降至";
                    sb.append(bg + zhanBao.getPoses().get(1) + "名");
                    if (zhanBao.getGolds() != null && zhanBao.getGolds().size() > 1) {
                        if (zhanBao.getGolds().get(1) > 0) {
                            sb.append(",被抢了" + zhanBao.getGolds().get(0) + "金币");
                        }
                    }
                    sb.append("," + time);
                    int start = bg.length();
                    int end = start + zhanBao.getPoses().get(1).toString().length() + 1;
                    SpannableString ss2 = new SpannableString(sb.toString());
                    ss2.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#f04848")), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss2.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#999999")), end, sb.toString()
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ss2);
                } else {
                    // A successful defence shows no gold; only the timestamp after the fixed
                    // prefix is coloured.
                    bg = "防御" + zhanBao.getNames().get(0) + "成功,名次不变,";
                    int start = bg.length();
                    bg += time;
                    int end = bg.length();
                    SpannableString ss2 = new SpannableString(bg);
                    ss2.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#999999")), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(ss2);
                }
            }
        }
    }
}
