/*
 * Binds a list of students to reward rows, where an entry with user id -1 is drawn as a select-all
 * row instead of an avatar and name. Both lists are stored by reference as passed in, so the
 * adapter always reads their current contents. The selection list is only read here: contains() on
 * it sets each row's selected icon state, so it depends on how UserInfo defines equality. Row
 * views are inflated once and then reused through a holder kept in the view's tag.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RewardStudentListAdapter extends BaseAdapter{
    private Context mcxt;
    /**
     * Students currently chosen; this class never changes it, so a change made by its owner shows
     * only after the list is redrawn.
     */
    private ArrayList<UserInfo> mSelectStudentList;
    private ArrayList<UserInfo> mStudentList;

    public RewardStudentListAdapter(Context cxt, ArrayList<UserInfo> list, ArrayList<UserInfo> selectStudentList) {
        this.mcxt = cxt;
        this.mStudentList = list;
        this.mSelectStudentList = selectStudentList;
    }

    @Override
    public int getCount() {
        // A null student list counts as empty rather than failing.
        return mStudentList != null ? mStudentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mStudentList != null ? mStudentList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A new row caches its child views in a holder stored as the tag; a reused row takes the
        // holder back instead of searching its views again.
        if (convertView == null) {
            convertView = View.inflate(mcxt, R.layout.adapter_reward_student_item, null);
            viewHolder = new ViewHolder();

            viewHolder.studentIv = (SimpleDraweeView) convertView.findViewById(R.id.student_image_view);
            viewHolder.studentNameTv = (TextView) convertView.findViewById(R.id.student_name_tv);
            viewHolder.selectIv = (ImageView) convertView.findViewById(R.id.select_iv);
            viewHolder.chooseAll = (ImageView) convertView.findViewById(R.id.student_choose_all_iv);
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // A position past the end of the list leaves the row as it was last bound.
        if (position < mStudentList.size()){
            UserInfo userInfo = mStudentList.get(position);
            // Both branches set the visibility of both layouts, because a reused row may last have
            // shown the other kind of entry.
            if (userInfo.getUserId()==-1){
                // 全选
                viewHolder.rl.setVisibility(View.GONE);
                viewHolder.chooseAll.setVisibility(View.VISIBLE);
            }else{
                viewHolder.chooseAll.setVisibility(View.GONE);
                viewHolder.rl.setVisibility(View.VISIBLE);
                viewHolder.studentIv.setImageURI(Uri.parse(userInfo.getAvatar()));
                viewHolder.studentNameTv.setText(userInfo.getUserName());
                // Both outcomes set the selected flag, so a recycled row never keeps the previous
                // student's state.
                if (mSelectStudentList.contains(userInfo)){
                    // item选中时 需要变换图标
                    viewHolder.selectIv.setSelected(true);

                }else{
                    viewHolder.selectIv.setSelected(false);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches one row's child views so getView can skip findViewById on reuse.
     */
    private static class ViewHolder {
        private SimpleDraweeView studentIv;
        private TextView studentNameTv;
        private ImageView selectIv;
        private ImageView chooseAll;
        private RelativeLayout rl;

        
    }
}
