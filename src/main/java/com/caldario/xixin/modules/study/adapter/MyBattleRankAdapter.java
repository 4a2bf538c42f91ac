/*
 * Shows a ranking of battle students whose likes can be toggled. getView draws medal backgrounds
 * for the first three rows and a plain number for the rest, fills avatar, name, win count and like
 * count, and selects the like icon when the student carries a myLike record. A tap on the like
 * area reads the icon's selected state to choose between deleteZan and zan. Each success callback
 * flips the icon and moves the shown count by one, and zan also stores the server's id in the
 * Like, which deleteZan later sends. Failed requests change nothing on screen.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.GameBattleStudentZan;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.modules.topic.bean.Like;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyBattleRankAdapter extends BaseAdapter {
	
	private Activity context;
	/**
	 * List order is rank order: index 0 is drawn as first place.
	 */
	private List<GameBattleStudent>battleStudents;
	private LayoutInflater inflater;
	
	public MyBattleRankAdapter(Activity context,List<GameBattleStudent> battleStudents){
		this.context = context;
		this.battleStudents = battleStudents;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return battleStudents.size();
	}

	@Override
	public Object getItem(int position) {
		// No range check here, unlike getView.
		return battleStudents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if(convertView == null){
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.adapter_my_battle_rank_item, null);
			holderView.rankTv = (TextView) convertView.findViewById(R.id.adapter_my_battle_rank_tv);
			holderView.avatar = (SimpleDraweeView) convertView.findViewById(R.id.adapter_my_battle_rank_me_iv);
			holderView.nameTv = (TextView) convertView.findViewById(R.id.adapter_name_tv);
			holderView.successCountTv = (TextView) convertView.findViewById(R.id.adapter_my_battle_success_count_tv);
			holderView.zanTv = (TextView) convertView.findViewById(R.id.adapter_my_rank_zan_tv);
			holderView.zanLl = (LinearLayout) convertView.findViewById(R.id.adapter_my_rank_zan_ll);
			holderView.zanIv = (ImageView) convertView.findViewById(R.id.adapter_my_rank_zan_iv);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		if(position < battleStudents.size()){
			final GameBattleStudent battleStudent = battleStudents.get(position);
			//排行榜数字
			if(position == 0){
				// Positions 0 to 2 show medal images with empty text. Later rows get a transparent
				// background and a 1-based number, so position 4 shows "5". Both text and
				// background are set in every branch because views are reused.
				holderView.rankTv.setBackgroundResource(R.mipmap.game01);
				holderView.rankTv.setText("");
			}else if(position == 1){
				holderView.rankTv.setBackgroundResource(R.mipmap.game02);
				holderView.rankTv.setText("");
			}else if(position == 2){
				holderView.rankTv.setBackgroundResource(R.mipmap.game03);
				holderView.rankTv.setText("");
			}else{
				holderView.rankTv.setBackgroundColor(Color.TRANSPARENT);
				holderView.rankTv.setText((position+1)+"");
			}
			
			UserInfo student = battleStudent.getStudent();
			holderView.avatar.setImageURI(Uri.parse(student.getAvatar() != null ? student.getAvatar() : ""));
			holderView.nameTv.setText(student.getUserName());
			holderView.successCountTv.setText("成功 "+battleStudent.getWin());
			
			//点赞的人数
			holderView.zanTv.setText(battleStudent.getLikes()+"");
			// The icon's selected state mirrors whether myLike is present, and it is reset both
			// ways for reused rows.
			if(battleStudent.getMyLike() != null){
				//点赞
				holderView.zanIv.setSelected(true);
			}else{
				holderView.zanIv.setSelected(false);
			}
			// A final copy lets the listener reach the holder. Storing the student on the holder
			// lets deleteZan clear that student's myLike.
			final HolderView view = holderView;
			view.battleStudent = battleStudent;
			holderView.zanLl.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					// The choice follows the icon, not the data. The icon is only selected when
					// myLike existed at bind time or was attached before zan ran, so getMyLike()
					// is expected here.
					if(view.zanIv.isSelected()){
						//取消点赞
						deleteZan(battleStudent.getMyLike().getId(),view);
					}else{
						// A new Like is attached before the request. If the request fails, that
						// Like stays with no id, and the next tap reuses it through the else
						// branch.
						if(battleStudent.getMyLike() == null){
							Like like = new Like();
							//点赞
							battleStudent.setMyLike(like);
							zan(battleStudent.getId(),like,view);
						}else{
							zan(battleStudent.getId(),battleStudent.getMyLike(),view);
						}
					}
					
				}
			});
		}
		
		return convertView;
	}
	
	private void deleteZan(String bsId,final HolderView holderView){
		// Captured when the request starts, so the callback clears the student the tap was made
		// on.
		final GameBattleStudent battleStudent = holderView.battleStudent;
		StudyRequestUtil.deleteBattleZan(bsId, new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				if(battleStudent != null){
					battleStudent.setMyLike(null);
				}
				holderView.zanIv.setSelected(false);
				// The new count comes from parsing the shown text, so "12" becomes "11". This
				// needs the text set from getLikes() to be a whole number.
				holderView.zanTv.setText((Integer.parseInt(holderView.zanTv.getText().toString())-1)+"");
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
			
		});
	}

	private void zan(String bsId,final Like myLike,final HolderView holderView){
		StudyRequestUtil.zanBattle(bsId,new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				GameBattleStudentZan zan = (GameBattleStudentZan) data;
				if(zan != null){
					// Saving the server's id is what lets a later unlike send the right id to
					// deleteZan.
					myLike.setId(zan.getId());
				}
				holderView.zanIv.setSelected(true);
				holderView.zanTv.setText((Integer.parseInt(holderView.zanTv.getText().toString())+1)+"");
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}
			
		});
	}
	
	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	private static class HolderView{
		private TextView rankTv,nameTv,successCountTv,zanTv;
		private SimpleDraweeView avatar;
		private LinearLayout zanLl;
		private ImageView zanIv;
		private GameBattleStudent battleStudent;
		
	}

}
