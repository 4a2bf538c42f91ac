/*
 * Binds each XbStudent to a drag_listview_view row: avatar and name from getXb() when it is
 * non-null, a description from post count and signs, and an unread badge.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.CommonAdapter;
import com.caldario.xixin.adapters.ViewHolder;
import com.caldario.xixinbase.modules.topic.bean.XbStudent;

import java.util.List;

public class DragViewAdapter extends CommonAdapter<XbStudent> {

    public DragViewAdapter(Context context, List<XbStudent> datas) {
        super(context, datas, R.layout.drag_listview_view);
    }

    @Override
    public void convert(ViewHolder holder, XbStudent xbStudent, int position) {
        if(xbStudent.getXb()!=null)
        holder.setHeadImage(R.id.study_avatar, xbStudent.getXb().getIcon());
        // For example, postCount 5 and signs 12 give 发帖数5.加入小班12天.
        holder.setText(R.id.tv_desc,"发帖数"+xbStudent.getPostCount()+".加入小班"+xbStudent.getSigns()+"天");
        if (xbStudent.getUnread()>0){
            holder.setText(R.id.view_sharp,""+xbStudent.getUnread());
            holder.setVisible(R.id.view_sharp,true);
        }else {
            // Hiding the badge here keeps a recycled row from showing an earlier item's count.
            holder.setVisible(R.id.view_sharp,false);
        }
        if(xbStudent.getXb()!=null)
        holder.setText(R.id.headtext,xbStudent.getXb().getName());
    }

}
