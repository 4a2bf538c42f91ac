/*
 * Lists class members as rows of avatar, name, an account line and a chat button, and opens chats
 * or profiles on tap. The viewer's role, read once at construction, and the isJudgeChat flag
 * decide how each row is filled. With the flag set, a role 1 viewer gets chat only for other role
 * 1 members, and a role 4 viewer gets a child-relation label and chat for other role 4 members.
 * Without the flag, every other member gets chat, the account line shows the user id, and the
 * avatar opens a profile.
 */
package com.caldario.xixin.modules.relationship.school.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.me.util.MeJumpManager;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

public class TeacherListAdapter extends BaseAdapter {
	private BaseActivity context;
	private List<UserInfo> teacherList;
	private LayoutInflater inflater;
	private boolean isJudgeChat;//群聊与 单聊的区别
	/**
	 * Copied once from the activity's user, so a later change to that user's role is not seen
	 * here.
	 */
	private int role;
	/**
	 * Maps a child id to the text placed before the relation word in a role 4 member's label.
	 */
	private HashMap<Integer,String> relationHs;

	public TeacherListAdapter(BaseActivity context,
			List<UserInfo> teacherList, boolean isJudgeChat,HashMap<Integer, String> relationHs) {
		this.context = context;
		this.teacherList = teacherList;
		inflater = LayoutInflater.from(context);
		this.isJudgeChat = isJudgeChat;
		role = context.getUserInfo().getUserRole();
		this.relationHs = relationHs;
	}

	@Override
	public int getCount() {
		// Unlike getItem, this has no bounds or null check, so the list passed in must not be
		// null.
		return teacherList.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < teacherList.size()) {
			return teacherList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (position < teacherList.size()) {
			// Ids are user ids, so they stay with a member when the list is reordered.
			return teacherList.get(position).getUserId();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_item_teacher, null);
			holder = new TeacherHolder();
			holder.ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.teacher_item_icon);
			holder.tvAccount = (TextView) convertView.findViewById(R.id.teacher_item_account);
			holder.tvName = (TextView) convertView.findViewById(R.id.teacher_item_name);
			holder.ivChat = (ImageView) convertView.findViewById(R.id.teacher_item_send_msg);
			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}
		if (position < teacherList.size()) {
			final UserInfo user = teacherList.get(position);
			displayIcon(user.getAvatar(), holder);
			holder.tvName.setText(user.getUserName());
			if (isJudgeChat) {
				// Viewer roles other than 1 and 4 take neither branch, so in the flagged mode
				// those rows get no visibility changes.
				if(role == 1){
					if (user.getUserRole() == 1
							&& context.getUserInfo().getUserId() != user.getUserId()) {// 不是自己且是老师
						holder.ivChat.setVisibility(View.VISIBLE);
					} else {//不显示聊天按钮
						holder.ivChat.setVisibility(View.GONE);
					}
					
				}else if(role == 4){
					if(user.getUserRole() == 4){
						// Role 4 members are cast to MateClassUserInfo to reach their child and
						// relation data, so such entries must be of that type.
						int childId = ((MateClassUserInfo)user).getOtherInfo().getChildId();
						int relation = ((MateClassUserInfo)user).getOtherInfo().getRelationship();
						// E.g. a child id mapped to "A" with relation 103 yields "A爸爸", and with
						// any other relation "A妈妈".
						String rname = relationHs.get(childId);
						// 103 为爸爸，其余显示为妈妈
						if(relation == 103){
							rname += "爸爸";
						}else{
							rname += "妈妈";
						}
						holder.tvAccount.setText(rname);
						holder.tvAccount.setVisibility(View.VISIBLE);
						if(context.getUserInfo().getUserId() != user.getUserId()){
							holder.ivChat.setVisibility(View.VISIBLE);
						}else{//不显示聊天按钮
							holder.ivChat.setVisibility(View.GONE);
						}
					}else{
						holder.tvAccount.setVisibility(View.GONE);
						holder.ivChat.setVisibility(View.GONE);
					}
				}
			}else{
				// Without the flag the viewer's role is ignored, and only the viewer's own row
				// hides the chat button.
				if(context.getUserInfo().getUserId() != user.getUserId()){
					holder.ivChat.setVisibility(View.VISIBLE);
				}else{//不显示聊天按钮
					holder.ivChat.setVisibility(View.GONE);
				}
				holder.tvAccount.setText(user.getUserId()+"");
				holder.tvAccount.setVisibility(View.VISIBLE);
				// The profile page is opened with 5 for the viewer's own entry and with 1 for
				// anyone else.
				holder.ivIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(user.getUserId() == context.getUserInfo().getUserId()){//当前登陆用户是我
							MeJumpManager.jumpToPersonalInfo(context,
									user,5);
						}else{
							MeJumpManager.jumpToPersonalInfo(context,
									user,1);
						}
					}
				});
			}

			// Set on every bound row, including rows where the button is hidden, so a reused row
			// always chats with its current user.
			holder.ivChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatJumpManager.jumpToUserChat(context, R.string.space, user,
							2);
				}
			});
		}

		return convertView;
	}

	/**
	 * Loads the avatar by parsing the URL string into a Uri for the Fresco view.
	 */
	private void displayIcon(String url, TeacherHolder item) {
		item.ivIcon.setImageURI(Uri.parse(url));
	}

	/**
	 * Holds one row's avatar, two text views and chat button for reuse.
	 */
	private class TeacherHolder {
		private SimpleDraweeView ivIcon;
		private TextView tvAccount;
		private TextView tvName;
		private ImageView ivChat;
	}
}
