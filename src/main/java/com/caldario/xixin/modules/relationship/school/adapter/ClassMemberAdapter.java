/*
 * Lists class members with an avatar, a name and a role line, reusing the class-item layout. When
 * dataType is 2, the role line is the member's subject name plus a teacher label, looked up in a
 * map built from paired resource arrays. For any other dataType, it is the child's name from
 * relationHs plus a father or mother suffix, and that label is also written back into the item as
 * its nickname.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassMemberAdapter extends BaseAdapter {

    private Context mcxt;
    private ArrayList<MateClassUserInfo> mList;
    /**
     * Keys are subject values converted to strings, so they match the String subject ids on the
     * items. The map is only filled when dataType is 2.
     */
    private HashMap<String,String> subjectHs = new HashMap<String,String>();
    /**
     * The empty map created here is replaced by the constructor argument.
     */
    private HashMap<Integer,String> relationHs = new HashMap<Integer,String>();
    private int dataType;

    public ClassMemberAdapter(Context cxt,ArrayList<MateClassUserInfo> list,int datatType,HashMap<Integer,String> relationHs){
        this.mcxt = cxt;
        this.mList = list;
        this.dataType = datatType;
        this.relationHs = relationHs;
        if(dataType == 2) {
        	String[] subjectName = cxt.getResources().getStringArray(R.array.subject_name);
			int[] subjectValue = cxt.getResources().getIntArray(R.array.subject_value);
			// The two arrays are paired by index, so subject_value must have at least as many
			// entries as subject_name or the loop throws ArrayIndexOutOfBoundsException.
			for (int i =0;i < subjectName.length;i++){
				subjectHs.put(String.valueOf(subjectValue[i]), subjectName[i]);
			}
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ?  mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;

        if(convertView == null){
            view = View.inflate(mcxt, R.layout.adapter_class_item, null);
            holder = new ViewHolder();
            holder.groupIv = (SimpleDraweeView) view.findViewById(R.id.adapter_class_avatar_iv);
            holder.groupNameTv = (TextView) view.findViewById(R.id.adapter_class_name_tv);
            holder.groupNumberTv = (TextView) view.findViewById(R.id.adapter_class_number_no_tv);
            // This looks up the same view id as groupNumberTv, so both holder fields refer to one
            // TextView.
            holder.descTv = (TextView) view.findViewById(R.id.adapter_class_number_no_tv);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if(position < mList.size()){
        	MateClassUserInfo userInfo = mList.get(position);
        	// The avatar is loaded through a request controller from Constants rather than a plain
        	// URI.
        	holder.groupIv
					.setController(Constants
							.getAvatarImageRequest(userInfo.getAvatar()));
			holder.groupNameTv.setText(userInfo.getUserName());
			if(dataType == 2){
			    // A null or empty subject id clears the line, so a recycled row does not keep an
			    // older member's subject.
			    if(userInfo.getSubjectId() != null && !"".equals(userInfo.getSubjectId())){
			        holder.groupNumberTv.setText(subjectHs.get(userInfo.getSubjectId()) + "老师");
			    }else{
			        holder.groupNumberTv.setText("");
			    }
			}else{
			    // relationHs is keyed by child id. A relationship of 103 appends the father label
			    // and every other value appends the mother label.
			    String temp = relationHs.get(userInfo.getChildId());
			    if(userInfo.getRelationship() == 103){
			    	temp += "爸爸";
			    }else {
					temp += "妈妈";
				}
			    holder.groupNumberTv.setText(temp);
			    // The nickname is set as a side effect of drawing, so an item only carries this
			    // label after its row has been shown at least once.
			    userInfo.setNickName(temp);
			}

        }

        return view;
    }

  private static class ViewHolder{
      private SimpleDraweeView groupIv;
      private TextView groupNameTv;
      private TextView groupNumberTv;
      private TextView descTv;
    }
}
