/*
 * Shows a fixed list of seven task rows, each with hard-coded title and score text, and under
 * every row one sub-row for each ZhuanKan in the list. getView recycles row views through
 * HolderView, then getItmeView rebuilds the sub-rows. For each sub-row, setIsView picks the
 * ZhuanKan flag that matches the row position, and setStatusVisible shows one of two status views.
 * Tapping a sub-row or its s1 view opens the discussion detail for that entry's discuss id. Only
 * the first row has an add control, and it runs addDiscuss to check the user's level against the
 * current list size.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.util.GrowthJumpManager;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class MyDreamTaskAdapter extends BaseAdapter{
	
	/**
	 * The caller's list reference is stored as given, so its current size is what addDiscuss
	 * compares against.
	 */
	private List<ZhuanKan> zks;
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * May be null, in which case addDiscuss does nothing.
	 */
	private UserInfo userInfo;

	public MyDreamTaskAdapter(ArrayList<ZhuanKan> aList,Activity context,UserInfo userInfo){
		this.zks=aList;
		this.context=context;
		inflater=context.getLayoutInflater();
		this.userInfo=userInfo;
	}
	@Override
	public int getCount() {
		// The row count is fixed at seven, one per task kind, whatever the size of zks; zks only
		// decides how many sub-rows each row holds.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A recycled view brings its cached HolderView in the tag, which skips the findViewById
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_dream_task, null);
			holderView = new HolderView();
			holderView.titleTv=(TextView)convertView.findViewById(R.id.adapter_dream_task_title_tv);
			holderView.titleTv1=(TextView)convertView.findViewById(R.id.adapter_dream_task_title_tv1);
			holderView.descTv=(TextView)convertView.findViewById(R.id.adapter_dream_task_desc_tv);
			holderView.ll=(LinearLayout)convertView.findViewById(R.id.adapter_dream_task_ll);
			holderView.addTv=(TextView)convertView.findViewById(R.id.adapter_dream_task_zk_add);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		if(position<7){
			getItmeView(holderView, position);
		}
		return convertView;
	}
	
	private  void getItmeView(HolderView holderView,int position ) {
		// A recycled row still holds the previous bind's sub-rows, so they are cleared first;
		// without this each bind would append another full copy.
		holderView.ll.removeAllViews();
		setTitle(position,holderView);
		for(int i=0;i<zks.size();i++){
			View v=context.getLayoutInflater().inflate(R.layout.adapter_dream_task_zk, null);
			TextView name=(TextView) v.findViewById(R.id.adapter_dream_task_zk_title_tv);
			TextView s1=(TextView) v.findViewById(R.id.adapter_dream_task_s1);
			ImageView s2=(ImageView) v.findViewById(R.id.adapter_dream_task_s2);
			final ZhuanKan zk=zks.get(i);
			name.setText(zk.getDiscussName());
			setIsView(position, zk, s1, s2);
			holderView.ll.addView(v);
			v.setOnClickListener(new XixinOnClickListener(){
				@Override
				public void avertRepeatOnClick(View v) {
					Discuss discuss=new Discuss();
					discuss.setId(zk.getDiscussId());
					TopicJumpManager.jumpToTopicDiscussDetailsActivity(context,discuss,R.string.space);
				}});
		}
	}
	/**
	 * 设置判断显示
	 * @param position
	 * @param zk
	 * @param s1
	 * @param s2
	 */
	private  void setIsView(int position,ZhuanKan zk,TextView s1,ImageView s2){
		// Each position reads a different flag, so position 2 reads getIsSh(). A value of 1 hides
		// s1 and shows s2, and any other value does the reverse.
		if(position==0){
			//打卡
			if(zk.getIsDk()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}else if(position==1){
			//发贴
			if(zk.getIsFt()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}else if(position==2){
			//送花
			if(zk.getIsSh()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}else if(position==3){
			//获花
			if(zk.getIsHh()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}else if(position==4){
			//加精
			if(zk.getIsJj()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}else if(position==5){
			//大牛
			if(zk.getIsDp()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}else if(position==6){
			//获赞
			if(zk.getIsHz()==1){
				setStatusVisible(true, s1, s2);
			}else{
				setStatusVisible(false, s1, s2);
			}
		}
		// s1 gets the same detail-page action as the whole sub-row, and a new listener replaces
		// the old one on every bind.
		s1.setOnClickListener(new XixinOnClickListener(){
			@Override
			public void avertRepeatOnClick(View v) {
				Discuss discuss=new Discuss();
				discuss.setId(zk.getDiscussId());
				TopicJumpManager.jumpToTopicDiscussDetailsActivity(context,discuss,R.string.space);
			}});
	}
	/**
	 * 设置标题
	 * @param holderView
	 */
	private  void setTitle(int i, HolderView holderView){
		if(i==0){
			setTitleTv(holderView, "1、专刊基地坚持打卡", "", "+1分");
			// Only row 0 shows and wires the add control. Every other row sets it GONE, because a
			// recycled holder may come from row 0 with the control still visible.
			holderView.addTv.setVisibility(View.VISIBLE);
			holderView.addTv.setOnClickListener(new XixinOnClickListener(){
				@Override
				public void avertRepeatOnClick(View v) {
					addDiscuss();
				}});
		}else if(i==1){
			setTitleTv(holderView, "2、专刊基地发帖", "", "+2分");
			holderView.addTv.setVisibility(View.GONE);
		}else if(i==2){
			setTitleTv(holderView, "3、给基地下的好帖送鲜花", "", "+2分");
			holderView.addTv.setVisibility(View.GONE);
		}else if(i==3){
			setTitleTv(holderView, "4、基地的贴获3朵鲜花", "", "+3分");
			holderView.addTv.setVisibility(View.GONE);
		}else if(i==4){
			setTitleTv(holderView, "5、基地的帖子被加精", "", "+5分");
			holderView.addTv.setVisibility(View.GONE);
		}else if(i==5){
			setTitleTv(holderView, "6、基地的帖子获大牛评价", "", "+6分");
			holderView.addTv.setVisibility(View.GONE);
		}else if(i==6){
			setTitleTv(holderView, "7、基地的帖子获10个赞", "", "+3分");
			holderView.addTv.setVisibility(View.GONE);
		}
	}
	/**
	 * 添加基地
	 */
	private void addDiscuss(){

		if (userInfo != null) {
			int level=userInfo.getDream().getLevel();
			// Levels outside the listed ranges, including 4 to 10, leave
			// maxAmount at 0, so adding is always refused.
			int maxAmount = 0;
			if (level >= 1 && level <= 3) {
				maxAmount = 2;
			} else if (level >= 11 && level <= 13) {
				maxAmount = 4;
			} else if (level >= 21 && level <= 24) {
				maxAmount = 6;
			} else if (level >= 31 && level <=35) {
				maxAmount = 8;
			} else if (level >= 41 && level <=45) {
				maxAmount = 10;
			}
			
			// Adding is allowed only while the limit is greater than the current count. At level
			// 12 the limit is 4, so 3 entries open the selection screen and 4 entries show the
			// error toast. context must be a BaseFragmentActivity here, or the cast throws
			// ClassCastException.
			if (maxAmount > zks.size()) {
				GrowthJumpManager.jumpToSelectDiscuss(context,1);
			}else{
				((BaseFragmentActivity) context).showToastError("添加基地任务的个数有限制哟，青铜2个、白银4个、黄金6个、铂金8个、钻石10个。");
			}
		}
	
	}
	private void setTitleTv(HolderView holderView,String t,String t1,String d){
		holderView.titleTv.setText(t);
		// Every caller passes an empty string here, so titleTv1 is always blanked.
		holderView.titleTv1.setText(t1);
		holderView.descTv.setText(d);
	}
	/**
	 * Exactly one of s1 and s2 is visible after each call: true shows s2, and false shows s1.
	 */
	private void setStatusVisible(boolean ist,TextView s1,ImageView s2){
		if(ist){
			s1.setVisibility(View.GONE);
			s2.setVisibility(View.VISIBLE);
		}else{
			s1.setVisibility(View.VISIBLE);
			s2.setVisibility(View.GONE);
		}
	}
	/**
	 * Caches the row's child views in the convertView tag, so rebinding avoids repeated lookups.
	 */
	private class HolderView {
		private TextView titleTv;
		private TextView titleTv1;
		private TextView descTv;
		private LinearLayout ll;
		private TextView addTv;
	}
}
