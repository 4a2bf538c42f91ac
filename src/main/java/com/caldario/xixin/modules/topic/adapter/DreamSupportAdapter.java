/*
 * Lists support task entries with the student's avatar, name, reward and relative time. Tapping
 * the avatar opens that student's profile through TopicJumpManager, but only when the host is a
 * BaseFragmentActivity.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;
import android.view.View;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKanTask;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

public class DreamSupportAdapter extends CommonAdapter<ZhuanKanTask> {
    public DreamSupportAdapter(Context context, List<ZhuanKanTask> datas) {
        super(context, datas, R.layout.item_dream_ren_wu);
    }

    @Override
    public void convert(ViewHolder holder, final ZhuanKanTask zhuanKanTask, int position) {
        holder.setHeadImage(R.id.study_avatar, zhuanKanTask.getStudentHeadImg());
        holder.setText(R.id.tv_name, zhuanKanTask.getStudentName());
        // Reward type 1 is shown as a raw count of 糖果. Type 2 is converted by WalletDao into an
        // amount in 元. Any other type shows an empty reward.
        if (zhuanKanTask.getType() == 1) {
            holder.setText(R.id.tv_prize, zhuanKanTask.getAmount() + "糖果");
        } else if (zhuanKanTask.getType() == 2) {
            holder.setText(R.id.tv_prize, WalletDao.getInstance().getMoney(zhuanKanTask.getAmount()) + "元");
        } else {
            holder.setText(R.id.tv_prize, "");
        }
        holder.setText(R.id.tv_time, StringFomat.formatDynamicDate(zhuanKanTask.getTimestamp()));
        // The status text view is always hidden in this list.
        holder.setVisible(R.id.tv_statu, false);
        holder.setOnClickListener(R.id.study_avatar, new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // A minimal UserInfo holding only the target student's id and name is built, and
                // the current user comes from the host activity. With any other context type the
                // tap does nothing.
                if (mContext instanceof BaseFragmentActivity) {
                    UserInfo info = new UserInfo();
                    info.setId(zhuanKanTask.getStudentId());
                    info.setName(zhuanKanTask.getStudentName());
                    TopicJumpManager.jumpToStudyMateInfo(mContext, ((BaseFragmentActivity) mContext).getUserInfo(), info);
                }
            }
        });
    }
}
