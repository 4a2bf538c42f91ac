/*
 * List adapter for the action-bank leaderboard: each ActionBankZhuanRank row shows avatar, name,
 * content, total days and a rank label. The rank comes from the row position, not from the data,
 * so the list must already be in ranking order. getView recycles rows through a tagged ViewHolder
 * and passes entry and position to dealDynamicView, which fills the views and wires the avatar to
 * the student's profile.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.caldario.xixinbase.modules.topic.bean.ActionBankZhuanRank;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**行动派头像排行榜adapter**/
public class ActionBankRankAdapter extends BaseAdapter {
	
	private LayoutInflater inflater ;
	private List<ActionBankZhuanRank> rankList;
	private Activity context;
	/**
	 * Signed-in user, compared by id on avatar taps; may be null.
	 */
	private UserInfo myUserInfo;
	
	public ActionBankRankAdapter(Activity context,List<ActionBankZhuanRank> rankList,UserInfo myUserInfo){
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
			convertView = inflater.inflate(R.layout.adapter_action_bank_rank, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.headview_action_bank_rank_icon);
			mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.headview_action_bank_rank_name_tv);
			mViewHolder.descTv = (TextView) convertView.findViewById(R.id.headview_action_bank_rank_desc_tv);
			mViewHolder.dayTv = (TextView) convertView.findViewById(R.id.headview_action_bank_rank_day_tv);
			mViewHolder.rankTv = (TextView) convertView.findViewById(R.id.headview_action_bank_rank_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Same bound as getItem; past the end the recycled row is returned unchanged.
		if(position < rankList.size()){
			ActionBankZhuanRank  actionBankZhuanRank = rankList.get(position);
			dealDynamicView(mViewHolder, actionBankZhuanRank,position);
		}
		
		
		return convertView;
	}
	
	
	/**
	 * position is used only to build the rank label.
	 */
	private void dealDynamicView(ViewHolder mViewHodler,final ActionBankZhuanRank item,int position){
		if(item != null){
			if (!TextUtils.isEmpty(item.getStudentHeadImg())) {
				String url = Utils.getPicturThumbnailUrl(item.getStudentHeadImg(), Constants.headImageSize, 40);
				mViewHodler.mIcon.setImageURI(Uri.parse(url));
			} else {
				// The empty URI replaces the earlier image request so a recycled row drops the
				// previous avatar.
				mViewHodler.mIcon.setImageURI(Uri.parse(""));
			}
			
			// A fresh listener per bind captures this item, so a tap refers to the row currently
			// shown.
			mViewHodler.mIcon.setOnClickListener(new XixinOnClickListener() {
				
				@Override
				public void avertRepeatOnClick(View v) {
					UserInfo userInfo = new UserInfo();
					userInfo.setUserId(item.getStudentId());
					userInfo.setUserName(item.getStudentName());
					// One's own avatar opens with the full myUserInfo and mode 5; others get a
					// UserInfo with only id and name and mode 0.
					if (myUserInfo != null && myUserInfo.getUserId() == userInfo.getUserId()) {
						StudyMateJumpManager.jumpToStudyMateInfo(context, myUserInfo , 5);
					} else {
						StudyMateJumpManager.jumpToStudyMateInfo(context, userInfo, 0);
					}
				}
			});
			
			mViewHodler.nameTv.setText(item.getStudentName());
			mViewHodler.descTv.setText(item.getContent());
			// Total days 12, for example, reads 第12天.
			mViewHodler.dayTv.setText("第"+item.getTotalDay()+"天");
			
			// Rank styling needs resources; with a null context the label keeps whatever a
			// recycled row last showed.
			if(context !=null){
				// The first row gets the top-one icon, "TOP 1" and the green color; position 4,
				// for example, shows plain "5" in gray.
				if(position == 0){
					Drawable drawable= context.getResources().getDrawable(R.mipmap.icon_rank_top1);
			        // setCompoundDrawables draws with the drawable's own bounds, so they are set
			        // to its minimum size first, otherwise the icon has no size.
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			        mViewHodler.rankTv.setCompoundDrawables(drawable,null,null,null);
			        mViewHodler.rankTv.setText("TOP "+(position+1));
			        mViewHodler.rankTv.setTextColor(context.getResources().getColor(R.color.app_btn_green));
				}else{
					// Icon and color are reset here because a recycled row may previously have
					// been the top row.
					mViewHodler.rankTv.setText(""+(position+1));
					mViewHodler.rankTv.setCompoundDrawables(null,null,null,null);
					mViewHodler.rankTv.setTextColor(context.getResources().getColor(R.color.gray666));
				}
			}
		}
	}
	
	private class ViewHolder {
		private SimpleDraweeView mIcon;
		private TextView nameTv;
		private TextView dayTv;
		private TextView descTv;
		private TextView rankTv;
	}

}
