/*
 * Lists pending group notifications: each row shows the first operating user's avatar and name,
 * the notification title, and refuse and accept buttons. getView reuses rows through a ViewHodler
 * kept in the view tag, and dealDynamicView binds each row, attaching click handlers that close
 * over that row's Notification. Refuse deletes the stored notification and the list entry at once.
 * Accept picks a network request by message type and removes the entry only in the success
 * callback, after switching to the UI thread. The adapter keeps the caller's list reference and
 * removes entries from it directly.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.util.ChatJumpManager;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MsgCh;
import com.caldario.xixinbase.modules.relation.bean.Notification;
import com.caldario.xixinbase.modules.relation.bean.OptObject;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.db.db.NotificationDB;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class QunMsgNotiAdapter extends BaseAdapter {
	private BaseFragmentActivity mActivity;
	/**
	 * The caller's list itself, not a copy; both refuse and accept remove entries from it, so the
	 * caller sees the same shrinking list.
	 */
	private List<Notification> qunMsgNotiList;
	private LayoutInflater mInflater;

	public QunMsgNotiAdapter(BaseFragmentActivity activity,
			List<Notification> sessList) {
		this.qunMsgNotiList = sessList;
		this.mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return this.qunMsgNotiList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null, e.g. with 3 entries position 3 returns null
		// rather than throwing.
		return position < qunMsgNotiList.size() ? qunMsgNotiList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the notification's own _id, or 0 for an out-of-range position.
		return position < qunMsgNotiList.size() ? qunMsgNotiList.get(position)
				.get_id() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		if (convertView == null) {
			// The parent is passed so layout params resolve, but attachToRoot is false because the
			// list view attaches the row itself.
			convertView = mInflater.inflate(R.layout.adapter_item_qun_msg,
					parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// The guard skips binding when the position is past the end, leaving a recycled row as it
		// was.
		if (position < qunMsgNotiList.size()) {
			dealDynamicView(mViewHodler, position);

		}
		return convertView;
	}

	/**
	 * Looks each child view up once so that recycled rows reuse the cached references.
	 */
	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.ivIcon = (SimpleDraweeView) convertView
				.findViewById(R.id.studymate_icon);
		mViewHodler.tvName = (TextView) convertView
				.findViewById(R.id.studymate_name);
		mViewHodler.tvDetails = (TextView) convertView
				.findViewById(R.id.studymate_detail);
		mViewHodler.tvRefuseBtn = (TextView) convertView
				.findViewById(R.id.adapter_refuse_btn);
		mViewHodler.tvReceviceBtn = (TextView) convertView
				.findViewById(R.id.adapter_recevice_btn);
	}

	private void dealDynamicView(final ViewHodler item, int position) {
		final Notification notification = qunMsgNotiList.get(position);
		if (notification != null) {
			List<MsgCh> msgChg = notification.getMsgChg();
			if (msgChg != null && !msgChg.isEmpty()) {
				MsgCh ch = msgChg.get(0);
			}
			final List<BaseUserInfo> optUsers = notification.getOptUsers();
			// userName is set only inside the avatar branch, so a first user without an avatar
			// leaves it empty; this value later goes into the accept message.
			String userName = "";
			if (optUsers != null && !optUsers.isEmpty()) {
				if (optUsers.get(0) != null
						&& optUsers.get(0).getAvatar() != null
						&& !"".equals(optUsers.get(0).getAvatar())) {
					// Requests a thumbnail of the avatar at the standard head-image size instead
					// of the full picture.
					String url = Utils.getPicturThumbnailUrl(optUsers.get(0).getAvatar(), Constants.headImageSize);
					userName = optUsers.get(0).getUserName();
					item.ivIcon.setImageURI(Uri.parse(url));
				} else {
					item.ivIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
				}
				// The name is written only when non-empty; otherwise tvName keeps its current
				// text.
				if (optUsers.get(0) != null
						&& optUsers.get(0).getUserName() != null
						&& !"".equals(optUsers.get(0).getUserName())) {
					item.tvName.setText(optUsers.get(0).getUserName());
				}
			} else {
				item.ivIcon.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
			}
			item.tvDetails.setText(notification.getMsgTitle());
			// Copied into a final local so the anonymous accept listener can capture it.
			final String userName1 = userName;
			item.tvRefuseBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Refuse deletes from the database first, then drops the entry from the shared
					// list and redraws the rows.
					NotificationDB.delNotificationById(notification.getMsgId());
					qunMsgNotiList.remove(notification);
					notifyDataSetChanged();
				}
			});
			item.tvReceviceBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Message type 97 goes to appleaddSmallClass; every other type goes to
					// inviteAddDiscuss with the captured user name.
					if (notification.getMsgType() == 97) {
						appleaddSmallClass(notification);
					} else {
						inviteAddDiscuss(notification, userName1);
					}
				}
			});
			item.ivIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the profile only for a present first user with a nonzero id; a zero id
					// does nothing.
					if (optUsers != null && !optUsers.isEmpty()
							&& optUsers.get(0) != null) {
						if (optUsers.get(0).getUserId() != 0) {
							UserInfo mUserInfo = new UserInfo();
							mUserInfo.setUserId(optUsers.get(0).getUserId());
							CWLog.d("byou",
									"mUserInfo.getUserId()="
											+ mUserInfo.getUserId());
							StudyMateJumpManager.jumpToStudyMateInfo(mActivity,
									mUserInfo, false);
						}
					}
				}
			});
		}
	}

	private class ViewHodler {
		private SimpleDraweeView ivIcon;
		private TextView tvName;
		private TextView tvDetails;
		private TextView tvRefuseBtn;
		private TextView tvReceviceBtn;
	}

	/**
	 * Does nothing unless there is at least one MsgCh, an OptObject and an operating user. It
	 * sends the first MsgCh's binfo and the first operating user's id.
	 */
	private void appleaddSmallClass(final Notification notification) {
		List<MsgCh> msgChg = notification.getMsgChg();
		if (msgChg != null && msgChg.size() > 0) {
			OptObject optObject = notification.getOptObject();
			final List<BaseUserInfo> optUsers = notification.getOptUsers();
			if (optObject != null && optUsers != null && !optUsers.isEmpty()) {
				RelationRequestUtil.appleaddSmallClass(msgChg.get(0).getBinfo(),
						optUsers.get(0).getUserId(), new BaseDao.BaseCallBack() {

							@Override
							public void success(Object data) {
								super.success(data);
								// The stored notification is deleted on success and also on
								// failure below, but only success removes the row from the list.
								NotificationDB.delNotificationById(notification
										.getMsgId());
								if (mActivity != null) {
									// The list change and notifyDataSetChanged are posted with
									// runOnUiThread so the adapter is changed on the UI thread.
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.showToastSuccess("操作成功！");
											qunMsgNotiList.remove(notification);
											notifyDataSetChanged();
										}
									});
								}
							}

							@Override
							public void failed(int errCode, Object data) {
								super.failed(errCode, data);
								NotificationDB.delNotificationById(notification
										.getMsgId());
								if (mActivity != null) {
									mActivity.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mActivity.showToastError("接受失败！");
										}
									});
								}
							}
						});
			}
		}
	}

	/**
	 * Asks to add the current user, as the only member, to the discussion named by the OptObject's
	 * id and name; it does nothing when there is no OptObject.
	 */
	private void inviteAddDiscuss(final Notification notification, final String userName) {
		OptObject optObject = notification.getOptObject();
		if (optObject != null) {
			List<UserInfo> userInfos = new ArrayList<UserInfo>();
			userInfos.add(mActivity.getUserInfo());
			RelationDao
					.getInstance()
					.inviteAddDiscuss(mActivity, optObject.getId(),
									optObject.getName(), userInfos,
									new BaseDao.BaseCallBack() {

										@Override
										public void success(Object data) {
											super.success(data);
											// On success the callback data is cast to the
											// GroupInfo of the joined discussion.
											final GroupInfo groupInfo = (GroupInfo) data;
											NotificationDB
													.delNotificationById(notification
															.getMsgId());
											// Formats the add_notification string with the
											// operating user's name and sends it to the new group
											// as a notification message.
											String mt = mActivity.getString(
													R.string.add_notification, userName);
											ChatDao.getInstance()
													.sendNotification(
															groupInfo,
															mt, 0);
											if (mActivity != null) {
												mActivity
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																qunMsgNotiList
																		.remove(notification);
																notifyDataSetChanged();
															}
														});
												// After the row removal is posted, opens the group
												// chat and finishes the hosting activity.
												ChatJumpManager
														.jumpToGroupChat(
																mActivity,
																R.string.space,
																groupInfo, 0);
												mActivity.finish();
											}
										}

										@Override
										public void failed(int errCode,
												Object data) {
											super.failed(errCode, data);
											if (mActivity != null) {
												mActivity
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																mActivity
																		.showToastError("接受失败！");
															}
														});

											}
										}
									});
		}
	}
}
