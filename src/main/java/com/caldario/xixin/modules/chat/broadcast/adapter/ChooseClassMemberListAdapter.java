/*
 * Shows a list of class members (avatar, name and a selection mark) for ChooseClassMemberActivity.
 * Rows are recycled through a ViewHolder kept in each row view's tag. When a row is drawn, its
 * mark is set from the activity's getIsSelectUserInfo answer for that UserInfo. The setSelectItem,
 * cancelSelectItem and getIsSelectItem helpers then show, hide or read that mark directly on a row
 * view, so the mark's visibility also serves as the row's on-screen selection state.
 */
package com.caldario.xixin.modules.chat.broadcast.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.chat.broadcast.ui.ChooseClassMemberActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChooseClassMemberListAdapter extends BaseAdapter{
	private ChooseClassMemberActivity activity;
	private List<UserInfo> infoList;
	private int mGunType;
	
	public ChooseClassMemberListAdapter(ChooseClassMemberActivity activity,List<UserInfo> infoList,int qunType){
		this.activity=activity;
		this.infoList=infoList;
		mGunType=qunType;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list asks for no rows.
		return infoList==null?0:infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList==null?null:infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// The row is inflated with no parent, and its holder is stored in the tag so that
			// recycled rows skip the findViewById lookups.
			convertView=View.inflate(activity, R.layout.adapter_choose_class_item, null);
			holder=new ViewHolder();
			holder.groupIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_class_avatar_iv);
			holder.groupNameTv = (TextView) convertView.findViewById(R.id.adapter_class_number_tv);
			holder.isSelectIv = (ImageView) convertView.findViewById(R.id.is_select_iv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Positions at or past the list size return the view untouched, so a recycled view keeps
		// whatever it last showed.
		if(position < infoList.size()){
			UserInfo userInfo=infoList.get(position);
			if(userInfo.getBaseAvatar()!=null){
				// The avatar URL is passed through Utils.getAliThumbnailUrl with a 200×200 size
				// before Fresco's SimpleDraweeView loads it; a null avatar falls back to a bundled
				// mipmap.
				String url = Utils.getAliThumbnailUrl(
						userInfo.getBaseAvatar(),new ImageSize(200, 200),50);
				holder.groupIv.setImageURI(Uri.parse(url));
			}else{
				// default avatar resource
				holder.groupIv.setImageURI(Uri.parse("res:///" + R.mipmap.bg_pop));
			}
			holder.groupNameTv.setText(userInfo.getUserName());
			// The mark follows the activity's selection state, not the recycled view's previous
			// visibility.
			if(activity.getIsSelectUserInfo(userInfo))
				holder.isSelectIv.setVisibility(View.VISIBLE);
			else
				holder.isSelectIv.setVisibility(View.INVISIBLE);
		}
			
		return convertView;
	}
	/** 
	 * 选中样式
	 */  
	public void setSelectItem(View view){
		// The view must be a row built by getView, since its tag is cast to ViewHolder.
		ViewHolder holder=(ViewHolder) view.getTag();
		holder.isSelectIv.setVisibility(View.VISIBLE);
	}
	
	/** 
	 * 还原
	 */  
	public void cancelSelectItem(View view){
		ViewHolder holder=(ViewHolder) view.getTag();
		holder.isSelectIv.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 是否选中样式
	 */  
	public boolean getIsSelectItem(View view){
		ViewHolder holder=(ViewHolder) view.getTag();
		// Only VISIBLE counts as selected; both INVISIBLE and GONE read as not selected.
		return holder.isSelectIv.getVisibility()!=View.INVISIBLE&&holder.isSelectIv.getVisibility()!=View.GONE;
	}
	
	private static class ViewHolder{
		private SimpleDraweeView groupIv;
		private TextView  groupNameTv;
		private ImageView isSelectIv;
	}
}
