/*
 * Binds each subscriber record to a list row for the subscription details: the ranking label is
 * hidden, the name falls back to the user id, the row shows the subscription time by year and
 * date, and the avatar comes from the student's profile.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;
import com.caldario.xixinbase.util.StringFomat;

import java.util.List;

/**
 * 订阅详情适配器
 *
 */
public class DingYueDetailsAdapter extends CommonAdapter<XbStudent> {

    public DingYueDetailsAdapter(Context context, List<XbStudent> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final XbStudent xbStudent, int position) {
        //设置排名显示  订阅详情暂无排名
        holder.setVisible(R.id.ranking_tx, false);

        // A missing or empty user name falls back to the numeric user id; a null student
        // shows an empty name.
        if (xbStudent.getStudent() != null && xbStudent.getStudent().getUserName() != null && !"".equals(xbStudent.getStudent().getUserName())) {
            holder.setText(R.id.study_name, xbStudent.getStudent().getUserName());
        } else {
            holder.setText(R.id.study_name, xbStudent.getStudent() != null ? xbStudent.getStudent().getUserId() + "" : "");
        }
        // The date comes from the subscription record's own timestamp, not the student's, and is
        // formatted with the adapter's context.
        holder.setText(R.id.account_tx, StringFomat.getYearDateString(xbStudent.getTimestamp(), mContext));
        // This is guarded separately because the name branch above already accepts a null student;
        // in that case the avatar view is not touched.
        if (xbStudent.getStudent() != null) {
            holder.setHeadImage(R.id.study_avatar, xbStudent.getStudent().getAvatar());
        }
    }
}
