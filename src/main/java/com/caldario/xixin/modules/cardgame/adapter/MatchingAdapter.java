/*
 * Renders arena rows in one of two modes chosen at construction. With isMatching true, the rank
 * comes from each Arena's pos and every row except the viewer's own shows a challenge button.
 * Tapping that button checks the viewer's own Arena from DreamArenaActivity before opening the PK
 * screen. With isMatching false, the rank comes from the list position, the challenge slot shows a
 * fixed image and a jb count is shown. In both modes, tapping the avatar opens that student's info
 * page.
 */
package com.caldario.xixin.modules.cardgame.adapter;

import android.content.Context;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.cardgame.ui.DreamArenaActivity;
import com.caldario.xixin.modules.cardgame.util.CardGameJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.List;

public class MatchingAdapter extends CommonAdapter<Arena>{

    /**
     * The viewer's user id, read once from BaseFragmentActivity's user info; it stays 0 when the
     * context is not such an activity or has no user info.
     */
    private int myStudentId;
    private boolean isMatching = true;

    public MatchingAdapter(Context context, List<Arena> datas, boolean isMatching) {
        super(context, datas, R.layout.adapter_matching_item);
        this.isMatching = isMatching;
        if (mContext instanceof BaseFragmentActivity) {
            UserInfo userinfo = ((BaseFragmentActivity) mContext).getUserInfo();
            if (userinfo != null) {
                myStudentId = userinfo.getUserId();
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, final Arena arena, int position) {

        holder.setHeadImage(R.id.study_avatar, arena.getStudentHeadImg());
        holder.setText(R.id.study_ranking_details, arena.getStudentName() + "");
        // Acts only inside a DreamArenaActivity. It builds a UserInfo holding just the tapped
        // student's id, name and avatar and passes it, with the viewer's own info, to the study
        // mate page.
        holder.setOnClickListener(R.id.study_avatar, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mContext instanceof DreamArenaActivity){
                    UserInfo info = ((DreamArenaActivity)mContext).getUserInfo();
                    UserInfo tempInfo = new UserInfo();
                    tempInfo.setUserId(arena.getStudentId());
                    tempInfo.setName(arena.getStudentName());
                    tempInfo.setHeadImg(arena.getStudentHeadImg());
                    TopicJumpManager.jumpToStudyMateInfo(mContext, info, tempInfo);
                }
            }
        });
        if (isMatching){
            // Ranks 1 to 3 use medal images and larger ranks show the number; for example, pos 5
            // shows the text 5.
            if (arena.getPos() > 3) {
                holder.setText(R.id.tv_position, arena.getPos() + "");
                holder.setVisible(R.id.iv_position, false);
                holder.setVisible(R.id.tv_position, true);
            } else {
                holder.setVisible(R.id.tv_position, false);
                holder.setVisible(R.id.iv_position, true);
                if (arena.getPos() == 1) {
                    holder.setImageResource(R.id.iv_position, R.mipmap.card_lt_1th);
                } else if (arena.getPos() == 2) {
                    holder.setImageResource(R.id.iv_position, R.mipmap.card_lt_2th);
                } else if (arena.getPos() == 3) {
                    holder.setImageResource(R.id.iv_position, R.mipmap.card_lt_3th);
                }
            }
            holder.setVisible(R.id.tv_ranking, false);
            // Hidden on the row whose student id equals the viewer's, so a viewer cannot challenge
            // themselves.
            holder.setVisible(R.id.iv_challenge, myStudentId==arena.getStudentId()?false:true);
            holder.setText(R.id.study_name, "战力：" + arena.getValue());
            holder.setOnClickListener(R.id.iv_challenge, new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (mContext instanceof DreamArenaActivity) {
                        // The checks use the viewer's own Arena from the activity, not the tapped
                        // row: remaining challenges first, then a positive value, meaning the
                        // lineup has cards. challengeCount is called only after the jump, and each
                        // failed check shows a toast instead.
                        Arena mArena = ((DreamArenaActivity)mContext).getArena();
                        if (mArena!=null && mArena.getLeftTimes()>0) {//还有挑战机会
                            if (mArena.getValue() > 0) {//激活了卡牌，才可以挑战
                                CardGameJumpManager.jumpToPKActivity(mContext, mArena, arena.getStudentId());
                                ((DreamArenaActivity)mContext).challengeCount();
                            } else {
                                ((DreamArenaActivity)mContext).showToastAlert("你的阵容内没有卡牌");
                            }
                        } else {
                            ((DreamArenaActivity)mContext).showToastAlert("今天的挑战次数已用完");
                        }
                    }
                }
            });
        }else{
            holder.setVisible(R.id.iv_challenge, true);
            holder.setVisible(R.id.tv_jb_count, true);
            holder.setImageResource(R.id.iv_challenge, R.mipmap.card_lt_jb);
            holder.setVisible(R.id.tv_position, true);
            holder.setVisible(R.id.tv_ranking, false);
            // Rank here is position+1, so the first row shows 1. Positions 0 to 2 swap the number
            // for medal images, while position 4, for example, shows 5.
            holder.setText(R.id.tv_position, (position+1)+"");
            holder.setText(R.id.tv_jb_count, arena.getJb()+"");
            holder.setText(R.id.study_name, "战力：" + arena.getValue());
            if (position>2){
                holder.setVisible(R.id.iv_position, false);
                holder.setVisible(R.id.tv_position, true);
                holder.setText(R.id.tv_position, (position+1)+"");
            }else{
                holder.setVisible(R.id.iv_position, true);
                holder.setVisible(R.id.tv_position, false);
                if (position == 0) {
                    holder.setImageResource(R.id.iv_position, R.mipmap.card_lt_1th);
                } else if (position == 1) {
                    holder.setImageResource(R.id.iv_position, R.mipmap.card_lt_2th);
                } else if (position == 2) {
                    holder.setImageResource(R.id.iv_position, R.mipmap.card_lt_3th);
                }
            }
        }
    }
}
