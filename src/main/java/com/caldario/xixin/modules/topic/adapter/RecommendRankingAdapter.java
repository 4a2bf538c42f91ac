/*
 * Binds a ranking list of UserInfo rows: a rank number taken from the position, name, topic level
 * badge, recommended-post count and avatar. The avatar and the follow button act only when the
 * context is RecommendRankingActivity. That activity opens the profile and performs follow or
 * unfollow by list position.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixin.modules.topic.ui.RecommendRankingActivity;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;

import java.util.List;

public class RecommendRankingAdapter extends CommonAdapter<UserInfo> {


    public RecommendRankingAdapter(Context context, List<UserInfo> datas) {
        super(context, datas, R.layout.item_recommend_ranking);
    }

    @Override
    public void convert(ViewHolder holder, final UserInfo userInfo, final int position) {
        // The rank is one-based, so position 0 shows 1.
        holder.setText(R.id.tv_number, "" + (position + 1));

        holder.setText(R.id.tv_name, userInfo.getUserName());

        // getTopic() is called without a null check, so every user in this list needs a topic
        // object.
        holder.setBackgroundRes(R.id.tv_vip_level, TopicUtils.getBackColor(userInfo.getTopic().getLevel()));
        holder.setText(R.id.tv_vip_level, "Lv" + userInfo.getTopic().getLevel());
        // Level 0 hides the badge, even though its text and background were still set just above.
        holder.setVisible(R.id.tv_vip_level, userInfo.getTopic().getLevel() != 0);
        holder.setText(R.id.tv_recommend_num, "精华帖 " + userInfo.getTopic().getRecommend());
        holder.setHeadImage(R.id.sdv_icon, userInfo.getAvatar());
        holder.setOnClickListener(R.id.sdv_icon, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mContext instanceof RecommendRankingActivity) {
                    UserInfo mUserInfo = ((RecommendRankingActivity) mContext).getUserInfo();
                    // Tapping one's own avatar passes the activity's UserInfo with 5; tapping
                    // anyone else's passes that row's user with 0.
                    if (userInfo.equals(mUserInfo)) {
                        StudyMateJumpManager.jumpToStudyMateInfo(mContext, mUserInfo, 5);
                    } else {
                        StudyMateJumpManager.jumpToStudyMateInfo(mContext, userInfo, 0);
                    }
                }
            }
        });

        // Follow icon: no fan relation shows gz_1, status 0 shows gz_2 and status 1 shows gz_3.
        // Any other status leaves the icon as it was.
        if (userInfo.getMyFan() == null) {
            ((ImageView) holder.getView(R.id.attention_status_btn)).setImageResource(R.mipmap.gz_1);
        } else if (userInfo.getMyFan() != null && userInfo.getMyFan().getStatus() == 0) {
            ((ImageView) holder.getView(R.id.attention_status_btn)).setImageResource(R.mipmap.gz_2);
        } else if (userInfo.getMyFan() != null && userInfo.getMyFan().getStatus() == 1) {
            ((ImageView) holder.getView(R.id.attention_status_btn)).setImageResource(R.mipmap.gz_3);
        }

        holder.setOnClickListener(R.id.attention_status_btn, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mContext instanceof RecommendRankingActivity) {
                    // Reads the list entry at click time, so the choice uses the current state
                    // after the activity has changed it. No relation means follow; any relation
                    // means cancel.
                    if (mDatas.get(position).getMyFan() == null) {
                        ((RecommendRankingActivity) mContext).postAttention(position);
                    } else {
                        ((RecommendRankingActivity) mContext).cancelAttention(position);
                    }
                }
            }
        });

    }


}
