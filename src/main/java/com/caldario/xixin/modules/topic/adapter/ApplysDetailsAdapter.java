/*
 * Row binder for SmallClassRanking items on top of CommonAdapter: it hides the ranking and account
 * views, then shows each student's name, falling back to the numeric user id when the name is null
 * or empty, along with the student's avatar.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.SmallClassRanking;

import java.util.List;

public class ApplysDetailsAdapter extends CommonAdapter<SmallClassRanking> {
    
    public ApplysDetailsAdapter(Context context, List<SmallClassRanking> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SmallClassRanking smallClassRanking, int position) {
        holder.setVisible(R.id.ranking_tx, false);
        holder.setVisible(R.id.account_tx, false);
        // Entries without a student only get the two views hidden; name and avatar are not
        // touched.
        if(smallClassRanking.getStudent() != null){
            if(smallClassRanking.getStudent().getUserName() == null || "".equals(smallClassRanking.getStudent().getUserName())){
                holder.setText(R.id.study_name, "" + smallClassRanking.getStudent().getUserId());
            }else{
                holder.setText(R.id.study_name, smallClassRanking.getStudent().getUserName());
            }
            holder.setHeadImage(R.id.study_avatar, smallClassRanking.getStudent().getAvatar());
        }
        
    }

}
