/*
 * Shows a ranked list of students' harm values against a big devil, one row per
 * BigDevilAndStudentRelation, through the shared CommonAdapter base. Each bind sets the avatar,
 * name and harm value. It then picks how the rank is drawn: row 0 uses the entry's own pos value,
 * rows 1 to 3 use medal images, and later rows use their list index. Tapping an avatar opens that
 * student's profile, but only when the adapter lives in a BigDevilActivity.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.cardgame.ui.BigDevilActivity;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevilAndStudentRelation;

import java.util.List;

public class BigDevilAdapter extends CommonAdapter<BigDevilAndStudentRelation> {

    /**
     * Every row is inflated from adapter_big_devil; the list and layout are handed to
     * CommonAdapter, which drives row creation and calls convert for each position.
     */
    public BigDevilAdapter(Context context, List<BigDevilAndStudentRelation> datas) {
        super(context, datas, R.layout.adapter_big_devil);
    }

    @Override
    public void convert(ViewHolder holder, final BigDevilAndStudentRelation bigDevilAndStudentRelation, int position) {
        holder.setHeadImage(R.id.study_avatar, bigDevilAndStudentRelation.getStudentHeadImg());
        // Row 0 shows the entry's pos field rather than its list index, so its rank comes from the
        // data; a pos of -1 is shown as "0".
        if(position == 0) {
            if(bigDevilAndStudentRelation.getPos() == -1) {
                holder.setText(R.id.tv_ranking_num, "0");
            }else {
                holder.setText(R.id.tv_ranking_num, bigDevilAndStudentRelation.getPos() + "");
            }
            holder.setVisible(R.id.iv_ranking, false);
            holder.setVisible(R.id.tv_ranking_num, true);
        }
        else if(position == 1) {
            holder.setVisible(R.id.iv_ranking, true);
            holder.setVisible(R.id.tv_ranking_num, false);
            holder.setImageResource(R.id.iv_ranking, R.mipmap.card_lt_1th);
        }else if(position == 2) {
            holder.setVisible(R.id.iv_ranking, true);
            holder.setVisible(R.id.tv_ranking_num, false);
            holder.setImageResource(R.id.iv_ranking, R.mipmap.card_lt_2th);
        }else if(position == 3) {
            holder.setVisible(R.id.iv_ranking, true);
            holder.setVisible(R.id.tv_ranking_num, false);
            holder.setImageResource(R.id.iv_ranking, R.mipmap.card_lt_3th);
        }else {
            holder.setText(R.id.tv_ranking_num, position + "");
            holder.setVisible(R.id.iv_ranking, false);
            holder.setVisible(R.id.tv_ranking_num, true);
        }
        holder.setText(R.id.tv_name, bigDevilAndStudentRelation.getStudentName());
        holder.setText(R.id.tv_sh, bigDevilAndStudentRelation.getHarm() + "");
        holder.setOnClickListener(R.id.study_avatar, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // In any other host context the tap does nothing; otherwise a UserInfo holding
                // only the tapped student's id, name and head image is passed along with the
                // activity's own user info.
                if(mContext instanceof BigDevilActivity) {
                    UserInfo info = ((BigDevilActivity)mContext).getUserInfo();
                    UserInfo tempInfo = new UserInfo();
                    tempInfo.setUserId(bigDevilAndStudentRelation.getStudentId());
                    tempInfo.setName(bigDevilAndStudentRelation.getStudentName());
                    tempInfo.setHeadImg(bigDevilAndStudentRelation.getStudentHeadImg());
                    TopicJumpManager.jumpToStudyMateInfo(mContext, info, tempInfo);
                }
            }
        });
    }
}
