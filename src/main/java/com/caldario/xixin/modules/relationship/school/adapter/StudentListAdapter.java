/*
 * Grid of a class's students: each cell shows an avatar and a name, except a UserInfo with user id
 * -1, which shows the add-member picture and no name. Cells are reused through a ViewHolder kept
 * on the cell's tag. Both views are set on every call, so a reused cell never keeps the previous
 * entry's picture or name.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Grid of a class's students; an entry with user id -1 is drawn as the add-member cell.
 */
public class StudentListAdapter extends BaseAdapter {
    private Context mcxt;
    private ArrayList<UserInfo> mStudentList;

    public StudentListAdapter(Context cxt, ArrayList<UserInfo> list) {
        this.mcxt = cxt;
        this.mStudentList = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mStudentList != null ? mStudentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of throwing.
        return mStudentList != null ? mStudentList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // View.inflate with a null root, so the grid applies no layout params from the
            // layout's root.
            convertView = View.inflate(mcxt, R.layout.adapter_class_student_item, null);
            viewHolder = new ViewHolder();
            viewHolder.studentIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_class_student_avatar_iv);
            viewHolder.studentNameTv = (TextView) convertView.findViewById(R.id.adapter_class_student_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserInfo userInfo = mStudentList.get(position);
        // -1 marks the add cell; its picture comes from a local mipmap instead of a uri.
        if (userInfo.getUserId() == -1) {
            // 添加成员
            viewHolder.studentIv.setImageResource(R.mipmap.avatar_add_class);
            // The name is cleared because a reused cell may still show a student's name.
            viewHolder.studentNameTv.setText("");
        } else {
            viewHolder.studentIv.setImageURI(Uri.parse(userInfo.getAvatar() != null ? userInfo.getAvatar() : ""));
            viewHolder.studentNameTv.setText(userInfo.getUserName());
        }
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView studentIv;
        private TextView studentNameTv;
    }
}
