/*
 * Lays students out three to a row: getCount turns the student list into a row count, and getView
 * maps a row position to three consecutive list indexes, one per avatar cell. Each filled cell
 * gets a thumbnail URL for the avatar and the user's name, while cells past the end of the list
 * are made invisible. Row views are reused through a ViewHolder tag, and the three cells get fresh
 * click listeners on every bind.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 学友邀请好友adapter
 */
public class AddNewStudyMateAdapter extends BaseAdapter {
    private ArrayList<UserInfo> mStudents;

    private BaseActivity context;
    public AddNewStudyMateAdapter(BaseActivity context, ArrayList<UserInfo> students) {
        this.mStudents = students;
        this.context = context;
    }
    @Override
    public int getCount() {
        // Rounds up: e.g. 7 students give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows, while 6 students give
        // exactly 2.
        return mStudents.size() % 3 == 0 ? mStudents.size() / 3 :
                mStudents.size() / 3 + 1;
    }
    @Override
    public Object getItem(int position) {
        return mStudents.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder {
        private SimpleDraweeView iv1;
        private SimpleDraweeView iv2;
        private SimpleDraweeView iv3;
        private  RelativeLayout ll1;
        private  RelativeLayout ll2;
        private  RelativeLayout ll3;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_add_studymate_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv1 = (SimpleDraweeView)convertView.findViewById(R.id.adapter_avatar_iv1);
            viewHolder.iv2 = (SimpleDraweeView)convertView.findViewById(R.id.adapter_avatar_iv2);
            viewHolder.iv3 = (SimpleDraweeView)convertView.findViewById(R.id.adapter_avatar_iv3);

            viewHolder.tv1 = (TextView)convertView.findViewById(R.id.adapter_name_tv1);
            viewHolder.tv2 = (TextView)convertView.findViewById(R.id.adapter_name_tv2);
            viewHolder.tv3 = (TextView)convertView.findViewById(R.id.adapter_name_tv3);
            
            viewHolder.ll1 = (RelativeLayout)convertView.findViewById(R.id.ll1);
            viewHolder.ll2 = (RelativeLayout)convertView.findViewById(R.id.ll2);
            viewHolder.ll3 = (RelativeLayout)convertView.findViewById(R.id.ll3);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        int dataSize = mStudents.size();
        // Row p covers indexes 3p, 3p+1 and 3p+2; for the last row of 7 students, p = 2 gives 6, 7
        // and 8, and only 6 is in range.
        int index1 = position * 3;
        int index2 = position * 3 + 1;
        int index3 = position * 3 + 2; 


        // The first cell needs no range check, since getCount only creates a row when at least its
        // first index exists.
        UserInfo u1 = mStudents.get(index1);
        if (u1 != null) {
        	// A null avatar becomes an empty string before the thumbnail helper gets it with a 300
        	// by 300 size, and a null result becomes empty again, so Uri.parse never sees null.
        	String url = Utils.getAliThumbnailUrl(u1.getAvatar() != null ? u1.getAvatar() : "", new ImageSize(300,300), 50);
        	viewHolder.iv1.setImageURI(Uri.parse(url != null ? url : ""));
            viewHolder.tv1.setText(u1.getUserName());
        }
        if (index2 < dataSize) {
            UserInfo u2 = mStudents.get(index2);
            if (u2 != null) {
            	String url = Utils.getAliThumbnailUrl(u2.getAvatar() != null ? u2.getAvatar() : "", new ImageSize(300,300), 50);
            	viewHolder.iv2.setImageURI(Uri.parse(url != null ? url : ""));
                viewHolder.tv2.setText(u2.getUserName());
            }
            viewHolder.ll2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells keep
            // their column positions; the cell is set back to VISIBLE when a recycled row is
            // filled again.
            viewHolder.ll2.setVisibility(View.INVISIBLE);
        }
        if (index3 < dataSize) {
            UserInfo u3 = mStudents.get(index3);
            if (u3 != null) {
            	String url = Utils.getAliThumbnailUrl(u3.getAvatar() != null ? u3.getAvatar() : "", new ImageSize(300,300), 50);
            	viewHolder.iv3.setImageURI(Uri.parse(url != null ? url : ""));
                viewHolder.tv3.setText(u3.getUserName());
            }
            viewHolder.ll3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll3.setVisibility(View.INVISIBLE);
        }

        // New listeners are set on each bind, replacing those of whatever row this view held
        // before.
        viewHolder.ll1.setOnClickListener(new XixinOnClickListener(){
			@Override
			public void avertRepeatOnClick(View v) {
			}
        	
        });
        viewHolder.ll2.setOnClickListener(new XixinOnClickListener(){
			@Override
			public void avertRepeatOnClick(View v) {
			}
        });
        viewHolder.ll3.setOnClickListener(new XixinOnClickListener(){
			@Override
			public void avertRepeatOnClick(View v) {
			}
        	
        });
        return convertView;
    }
}
