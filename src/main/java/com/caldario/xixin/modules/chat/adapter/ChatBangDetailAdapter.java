/*
 * Adapter for the member list on a group (bangpai) detail screen. Each row shows the avatar, name,
 * job title and level, plus either contribution and power figures or a "set" button, depending on
 * the load type. Clicking the set button opens a bottom menu whose choices pass a job code to
 * appleSetGroupBangpaiAdmin. The delete icon either clears the member's job (load type 1) or
 * removes the member from the group (any other type). The server callbacks update the UserInfo,
 * the host activity's list and its adapter, and this adapter's own list, then refresh the views.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.chat.ui.AddChatBangMangeActivity;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情  部分
 */
public class ChatBangDetailAdapter extends BaseAdapter{
	private BaseActivity activity;
	private List<UserInfo> infoList = new ArrayList<UserInfo>();
	private LayoutInflater mInflater;
	private int mLoadType;
	/**
	 * Delete mode. Changing it through setIsDel has no visible effect until the rows are rebound,
	 * for example by notifyDataSetChanged.
	 */
	private boolean isDel = false;
    /**
     * A new dialog is created for each showBottomMenuDialog call. The item callbacks dismiss
     * whichever dialog this field holds when the item is clicked.
     */
    private BottomMenuDialog bottonChooseMenu;
    /**
     * Its id string is parsed to an int for every server call. Its job count changes when a job is
     * given to a member not yet listed, or when a job is cleared.
     */
    private BangPai bangPai;
    /**
     * 记录群  BangPai  
     * @param context
     * @param info
     * @param bangPai
     * @param loadType  1为群主设置  2是群成员
     */
	public ChatBangDetailAdapter(BaseActivity context,List<UserInfo> info,BangPai bangPai,int loadType) {
	        this.infoList = info;
	        this.activity = context;
	        this.bangPai = bangPai;
	        this.mLoadType = loadType;
	        mInflater = LayoutInflater.from(context);
	}
	
	public boolean isDel() {
		return isDel;
	}

	public void setIsDel(boolean isDel) {
		this.isDel = isDel;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < infoList.size()?infoList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the member's user id as the item id, and 0 for a position past the end of the list.
		return position < infoList.size()?infoList.get(position).getUserId():0;
	}

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
    	ViewHodler mViewHodler ;
    	if (convertView == null) {
    		// Passing parent with false applies the row XML's layout parameters without attaching
    		// the row, since the ListView attaches it itself.
    		convertView = mInflater.inflate(R.layout.adapter_chat_bang_item, parent,false);
    		mViewHodler = new ViewHodler();
    		findViewById(convertView, mViewHodler);
    		convertView.setTag(mViewHodler);
    	} else {
    		mViewHodler = (ViewHodler) convertView.getTag();
	    }
    	if (position < infoList.size()) {
    		dealDynamicView(mViewHodler, position);
    	} 
    	return convertView;
    }
    
    private void findViewById(View convertView,ViewHodler mViewHodler){
		mViewHodler.del = (ImageView) convertView.findViewById(R.id.adapter_chat_bang_item_del_iv);
		mViewHodler.ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.adapter_chat_bang_item_icon);
		mViewHodler.tvName = (TextView) convertView.findViewById(R.id.adapter_chat_bang_item_name_tv);
		mViewHodler.tvChenghao = (TextView) convertView.findViewById(R.id.adapter_chat_bang_item_chenghao_tv);
		mViewHodler.tvJibie = (TextView) convertView.findViewById(R.id.adapter_chat_bang_item_jibie_tv);
		mViewHodler.tvGxz = (TextView) convertView.findViewById(R.id.adapter_chat_bang_item_txz_tv);
		mViewHodler.tvZdl = (TextView) convertView.findViewById(R.id.adapter_chat_bang_item_zdl_tv);
		mViewHodler.llGxz = (LinearLayout) convertView.findViewById(R.id.adapter_chat_bang_item_txz_ll);
		mViewHodler.llZdl = (LinearLayout) convertView.findViewById(R.id.adapter_chat_bang_item_zdl_ll);
		mViewHodler.tvSet = (TextView) convertView.findViewById(R.id.adapter_chat_bang_item_set_tv);
    }

    /**
     * 设置内容
     */
	private void dealDynamicView(ViewHodler item, int position) {
		final UserInfo info = infoList.get(position);
		// Evaluated as (isDel and this row is the current user) or job 4. A job-4 member never
		// shows the delete icon. The current user's row hides it in delete mode. All other rows
		// show it only when isDel is true.
		if (isDel && info.getUserId() == activity.getUserInfo().getUserId() || info.getJob() == 4) {
			item.del.setVisibility(View.GONE);
		} else {
			item.del.setVisibility(isDel?View.VISIBLE:View.GONE);
		}
		// Requests a 100x100 thumbnail URL for the avatar. A null result is replaced by an empty
		// string before parsing.
		String url = Utils.getAliThumbnailUrl(info.getAvatar(), new ImageSize(100, 100), 50);
		item.ivIcon.setImageURI(Uri.parse(url == null?"":url));;
		item.tvName.setText(info.getUserName()); 
		if (info.getJob() == 4) { // 帮主
			item.tvChenghao.setVisibility(View.VISIBLE);
			item.tvChenghao.setText(R.string.bp_main);
		} else if (info.getJob() == 3) {
			item.tvChenghao.setVisibility(View.VISIBLE);
			item.tvChenghao.setText(R.string.bp_sub_main);
		} else if (info.getJob() == 2) {
			item.tvChenghao.setVisibility(View.VISIBLE);
			item.tvChenghao.setText(R.string.bp_elder);
		} else if (info.getJob() == 1) {
			item.tvChenghao.setVisibility(View.VISIBLE);
			item.tvChenghao.setText(R.string.bp_elite);
		} else {
			item.tvChenghao.setVisibility(View.GONE);
		}
		// Load type 2 shows the set button and hides the figures. Any other type shows the
		// contribution (getGxz) and power (getValue) values.
		if (mLoadType == 2) {
			item.llGxz.setVisibility(View.GONE);
			item.llZdl.setVisibility(View.GONE);
			item.tvSet.setVisibility(View.VISIBLE);
		} else {
			item.tvSet.setVisibility(View.GONE);
			item.llGxz.setVisibility(View.VISIBLE);
			item.llZdl.setVisibility(View.VISIBLE);
			item.tvGxz.setText(info.getGxz()+"");
			item.tvZdl.setText(info.getValue()+"");
		}
		// Level 0 hides the label. Other levels read, for example, "3级".
		if (info.getLevel() == 0) {
			item.tvJibie.setVisibility(View.GONE);
		} else {
			item.tvJibie.setVisibility(View.VISIBLE);
			item.tvJibie.setText(info.getLevel()+"级");
		}
		// Listeners are reattached on every bind so that they capture this row's info. A recycled
		// view therefore acts on the member it currently shows.
		item.tvSet.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				showBottomMenuDialog(info);
			}
		});
		item.ivIcon.setOnClickListener(new XixinOnClickListener() {
			
			@Override
			public void avertRepeatOnClick(View v) {
				// 跳转学友信息，自己的头像类型为 5
				if (info.getUserId() == activity.getUserInfo().getUserId()) {
					StudyMateJumpManager.jumpToStudyMateInfo(activity, info,5);
				} else {
					StudyMateJumpManager.jumpToStudyMateInfo(activity, info,0);
				}
			}
		});
		item.del.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// Job 0 makes the set-admin callback remove the member from the host list and
				// lower the job count by one.
				if (mLoadType == 1) { // 取消职位
					appleSetGroupBangpaiAdmin(info,0);
				} else {
					bangTMember(info);
				}
			}
		});
	}
	
	
    /**
     * 底部详细选择框
     */
	private void showBottomMenuDialog(final UserInfo info) {
		// Menu positions 0, 1 and 2 assign jobs 3, 2 and 1. Position 3 only closes the dialog.
		bottonChooseMenu = new BottomMenuDialog(activity);
		bottonChooseMenu.setCanceledOnTouchOutside(true);
		bottonChooseMenu.addItem(0, activity.getString(R.string.bp_sub_main), new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				appleSetGroupBangpaiAdmin(info, 3); // 副帮主
				bottonChooseMenu.dismiss();
			}
		});
		bottonChooseMenu.addItem(1, activity.getString(R.string.bp_elder), new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				appleSetGroupBangpaiAdmin(info,2);
				bottonChooseMenu.dismiss();
			}
		});
		bottonChooseMenu.addItem(2,
				 activity.getString(R.string.bp_elite),
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						appleSetGroupBangpaiAdmin(info,1);
						bottonChooseMenu.dismiss();
					}
				});
		bottonChooseMenu.addItem(3,activity.getString(R.string.cancel) ,
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View v) {
						bottonChooseMenu.dismiss();
					}
				});
		bottonChooseMenu.show();
	}
    
    
    /**
     *  设置 群管理员
     * @param info
     * @param job 新的职位
     */
    private void appleSetGroupBangpaiAdmin(final UserInfo info,final int job){
    	// Sends the job change for this group and user. Only on success does it update local
    	// state, so a failed call leaves every list unchanged.
    	RelationDao.getInstance().appleSetGroupBangpaiAdmin(activity, 
    			Integer.parseInt(bangPai.getId()),info.getUserId(),
    			job, new BaseDao.BaseCallBack() {
					
					@Override
					public void success(Object data) {
						super.success(data);
						info.setJob(job);
						// This path requires the host activity to be an AddChatBangMangeActivity,
						// because the activity is cast to that type here.
						AddChatBangMangeActivity ac = ((AddChatBangMangeActivity)activity);
						ArrayList<UserInfo> infos = ac.getmChatUserInfoList();
						// When a nonzero job is given to a member already in the host list, the
						// matching entry is found by user id and its job is updated. Otherwise the
						// member is added and the job count grows, for example from 3 to 4. A job
						// of 0 removes the member and lowers the count.
						if (job != 0) {
							if (infos.contains(info)) {
			        			for (UserInfo i : infos) {
			        				if (i.getUserId() == info.getUserId()) {
			        					// Copies the job onto the list's own entry, which may be a
			        					// different object from info.
			        					i.setJob(info.getJob());
			        					break;
			        				}
								}
			        			ac.getmChatInfoAdapter().notifyDataSetChanged();
			        		} else {
			        			infos.add(info);  
			        			bangPai.setJobCount(bangPai.getJobCount()+1);
			        			ac.setBangMemNum();
				        		ac.getmChatInfoAdapter().notifyDataSetChanged();
			        		}
						} else {
			        		infos.remove(info);
			        		bangPai.setJobCount(bangPai.getJobCount()-1);
			        		ac.setBangMemNum();
			        		ac.getmChatInfoAdapter().notifyDataSetChanged();
			        	}
						
						notifyDataSetChanged();
						activity.showToastSuccess("设置成功");
						Intent mIntent = new Intent();
						// Returns the updated host list as the activity result, so the screen that
						// started the activity receives the new job holders.
						mIntent.putExtra("INTENT_FLAG_OBJ", infos);
						ac.setResult(Activity.RESULT_OK, mIntent);
						activity.hideMiddleProgressBar();
					}
					
					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						activity.hideMiddleProgressBar();
						// Hides the progress bar, which appleSetGroupBangpaiAdmin does not show
						// itself, and shows the server message cast to a String.
						activity.showToastError("设置失败:"+(String)data);
					}
		});
    }
	
	/**
	 * 请踢出群友
	 */
	private void bangTMember(final UserInfo chatInfoObjBean){
		// Shows the progress bar before the request. Both callbacks hide it again.
		activity.showMiddleProgressBar(activity.getString(R.string.chat_info));
		StudyRequestUtil.TuserBang(bangPai.getId(), chatInfoObjBean.getUserId(), new BaseDao.BaseCallBack() {
			
			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				// On success, broadcasts the deletion with type 1, the group id and the user id.
				// It then sends a group-type (qunType 1) notification naming the removed member,
				// and finally drops that same object from this adapter's list.
				RelationDao.getInstance().notificationDeleteMemberWithEvent(1, Integer.parseInt(bangPai.getId()), chatInfoObjBean.getUserId());
				GroupInfo g = new GroupInfo();
				g.setGroupId(Integer.parseInt(bangPai.getId()));
				String msgTitle = "你把 " + chatInfoObjBean.getUserName() + " 移出帮派";
				g.setQunType(1);
				ChatDao.getInstance().sendNotification(g, msgTitle, 0);
				infoList.remove(chatInfoObjBean);
				notifyDataSetChanged();
				activity.hideMiddleProgressBar();
			}
			
			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				activity.hideMiddleProgressBar();
				activity.showToastError(""+(String)data);
			}
		});
		
	}
    

	/**
	 * Holds the row views that findViewById fills once per inflated row. dealDynamicView rewrites
	 * them on every bind.
	 */
	private class ViewHodler{
		private ImageView del;
		private SimpleDraweeView ivIcon;
		private TextView tvName;
		private TextView tvChenghao;
		private TextView tvJibie;
		private TextView tvGxz;
		private TextView tvZdl;
		private LinearLayout llGxz;
		private LinearLayout llZdl;
		private TextView tvSet;
		
	}
	
}
