/*
 * List adapter that shows one row per ActionBank entry: the student's head image, name, task day,
 * completion text, post title and formatted time. getView reuses recycled rows through a tagged
 * ViewHolder and hands each entry to dealDynamicView, which fills the views and installs a click
 * handler opening the tapped student's profile. The list is held by reference, so entries the
 * caller adds or removes appear once notifyDataSetChanged is called.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ActionBank;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.StringFomat;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**行动派讨论动态 adapter**/
public class ActionBankDynamicAdapter extends BaseAdapter {
	
	private LayoutInflater inflater ;
	private List<ActionBank> rankList;
	private Activity context;
	/**
	 * Signed-in user, compared by id on avatar taps to choose which profile mode opens; may be
	 * null.
	 */
	private UserInfo myUserInfo;
	
	public ActionBankDynamicAdapter(Activity context,List<ActionBank> rankList,UserInfo myUserInfo){
		inflater = LayoutInflater.from(context);
		this.rankList = rankList;
		this.context = context;
		this.myUserInfo = myUserInfo;
	}
	
	@Override
	public int getCount() {
		// rankList must be non-null; its size is the row count.
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end yield null instead of throwing.
		return position < rankList.size() ? rankList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_action_bank_dynamic_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.headview_action_bank_icon);
			mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.headview_action_bank_name_tv);
			mViewHolder.descTv = (TextView) convertView.findViewById(R.id.headview_action_bank_desc_tv);
			mViewHolder.dayTv = (TextView) convertView.findViewById(R.id.headview_action_bank_day_tv);
			mViewHolder.timeTv = (TextView) convertView.findViewById(R.id.headview_action_bank_time_tv);
			mViewHolder.titleTv = (TextView) convertView.findViewById(R.id.adapter_action_bank_title);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Same bound as getItem; past the end the row is returned without rebinding.
		if(position < rankList.size()){
			ActionBank  ab = rankList.get(position);
			dealDynamicView(mViewHolder, ab);
		}
		
		
		return convertView;
	}
	
	
	/**
	 * Every view is set on each bind because a recycled row still holds the previous entry's
	 * values.
	 */
	private void dealDynamicView(ViewHolder mViewHodler,final ActionBank item){
		if(item != null){
			if (!TextUtils.isEmpty(item.getStudentHeadImg())) {
				String url = Utils.getPicturThumbnailUrl(item.getStudentHeadImg(), Constants.headImageSize, 40);
				mViewHodler.mIcon.setImageURI(Uri.parse(url));
			} else {
				// The empty URI replaces the earlier image request, so a recycled row drops the
				// previous student's avatar.
				mViewHodler.mIcon.setImageURI(Uri.parse(""));
			}
			
			
			// A fresh listener is attached per bind and captures this item, so a tap refers to the
			// entry currently shown.
			mViewHodler.mIcon.setOnClickListener(new XixinOnClickListener() {
				
				@Override
				public void avertRepeatOnClick(View v) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(item.getStudentId());
					userInfo.setUserName(item.getStudentName());
					// Tapping one's own avatar opens the profile with the full myUserInfo and mode
					// 5; any other student gets a UserInfo holding only id and name, with mode 0.
					if (myUserInfo != null && myUserInfo.getUserId() == userInfo.getUserId()) {
						StudyMateJumpManager.jumpToStudyMateInfo(context, myUserInfo , 5);
					} else {
						StudyMateJumpManager.jumpToStudyMateInfo(context, userInfo, 0);
					}
				}
			});
			
			mViewHodler.nameTv.setText(item.getStudentName());
			
			// Task day 7 reads 第7天 ("day 7"); the description below reads as completing the named
			// base's task.
			mViewHodler.dayTv.setText("第"+item.getTaskDay()+"天");
			mViewHodler.timeTv.setText(StringFomat.getYearDateString(item.getTimestamp(), context));
			mViewHodler.descTv.setText("完成"+item.getDiscussName()+"基地任务");
			mViewHodler.titleTv.setText(item.getPostTitle());
		}
	}
	
	private class ViewHolder {
		private SimpleDraweeView mIcon;
		private TextView nameTv;
		private TextView timeTv;
		private TextView dayTv;
		private TextView descTv;
		private TextView titleTv;
	}

}
