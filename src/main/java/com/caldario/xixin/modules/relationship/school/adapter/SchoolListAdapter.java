/*
 * Lists schools as rows of avatar, shortened name and member count, taken from a list held by
 * reference. A null list counts as empty. Rows reuse their child views through a holder kept in
 * the view's tag.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter{
    private Context mContext;
    private List<TeacherGoupInfo> mShoolInfos;

    public SchoolListAdapter(Context mContext, List<TeacherGoupInfo> shoolInfos) {
        this.mContext = mContext;
        mShoolInfos = shoolInfos;
    }

    @Override
    public int getCount() {
        return mShoolInfos == null ? 0 : mShoolInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mShoolInfos == null ? null : mShoolInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.adapter_school_item, null);
            viewHolder = new ViewHolder();
            viewHolder.schoolIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_school_avatar_iv);
            viewHolder.schoolNameTv = (TextView) convertView.findViewById(R.id.adapter_school_name_tv);
            viewHolder.schoolNumberTv = (TextView) convertView.findViewById(R.id.adapter_school_member_num_tv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list leaves the reused row as it was last bound.
        if (position < mShoolInfos.size()){
            TeacherGoupInfo schoolInfo = mShoolInfos.get(position);
            viewHolder.schoolIv.setImageURI(Uri.parse(schoolInfo.getBaseAvatar()));

            // 截掉名称末尾的三个字符
            int l = schoolInfo.getBaseName().length();
            // For a name of 9 characters, l is 9 and the substring keeps indexes 0 to 5, i.e. the
            // first six characters.
            viewHolder.schoolNameTv.setText(schoolInfo.getBaseName().substring(0, l-3));

            // The count comes from the other-info block; when that block is null the count shows
            // as "0".
            viewHolder.schoolNumberTv.setText(mContext.getString(R.string.the_amount_of_school,
                    schoolInfo.getOtherInfo() != null ? schoolInfo.getOtherInfo().getClassMemberNum() + "" : "0"));
        }


        return convertView;
    }


    /**
     * Holds one row's avatar and two text views for reuse.
     */
    private static class ViewHolder{
        private SimpleDraweeView schoolIv;
        private TextView schoolNameTv;
        private TextView schoolNumberTv;
        
    }
}
