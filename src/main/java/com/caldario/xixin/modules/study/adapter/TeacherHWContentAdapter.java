/*
 * Backs a list of student feedback rows for a homework, one row per Feedback, inflated from
 * item_teacher_hw and showing its score and comment. Child views are looked up once per inflated
 * row and kept in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.caldario.xixin.modules.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Feedback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TeacherHWContentAdapter extends BaseAdapter {
    
    /**
     * Held by reference, not copied, so the count and rows follow whatever the caller's list holds
     * when the list view next asks.
     */
    List<Feedback> mList;
    LayoutInflater mInflater;
    
    public class ViewHolder {
        SimpleDraweeView imageAvatar;
        TextView studentName;
        TextView teacher_stu_score;
        TextView teacher_stu_candy;
        TextView teacher_stu_comment;
    }
    
    public TeacherHWContentAdapter(Context context, List<Feedback> list) {
        this.mList = list;
         mInflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        // A null convertView means no row is free for reuse, so one is inflated and its child
        // views are cached in the holder; otherwise the holder saved with setTag is read back.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_teacher_hw, null);
            vh.imageAvatar = (SimpleDraweeView) convertView
                    .findViewById(R.id.teacher_stu_avatar);
            vh.studentName = (TextView) convertView
                    .findViewById(R.id.teacher_stu_name);
            vh.teacher_stu_score = (TextView) convertView
                    .findViewById(R.id.teacher_stu_score);
            vh.teacher_stu_candy = (TextView) convertView
                    .findViewById(R.id.teacher_stu_candy);
            vh.teacher_stu_comment = (TextView) convertView
                    .findViewById(R.id.teacher_stu_comment);
            
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        Feedback feedback = mList.get(position);
        // Concatenating with an empty string hands setText text, so a numeric score shows as
        // digits rather than being read as a string resource id.
        vh.teacher_stu_score.setText("" + feedback.getScore());
        // Cleared on every bind so a recycled row never keeps text from an earlier item.
        vh.teacher_stu_candy.setText("");
        vh.teacher_stu_comment.setText(feedback.getComment());
        
        return convertView;
    }
    
}
