/*
 * Shows a follow list whose rows are Fans records: in FANS mode each row is the follower
 * (getStudent), otherwise the followed user (getStar). Each row gets an avatar, a name and a
 * status icon. The icon's image comes from the current user's own follow record for that person,
 * or from the record itself when the list is the user's own. Tapping the icon goes through
 * updateStudyMateFollowed, which follows or unfollows over the network and, on success, updates
 * the icon, the row's record or the list. Tapping the avatar opens that user's study mate page.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.relationship.studymate.util.StudyMateJumpManager;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studymate.bean.FansEventFactory;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AttentionAdapter extends BaseAdapter {
	private List<Fans> mData;
	private LayoutInflater mInflater;
	private BaseActivity mContext;
	private String loadType;
	private boolean isMy;

	public AttentionAdapter(List<Fans> list, BaseActivity context,
			String loadType, boolean isMy) {
		mData = list;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.loadType = loadType;
		this.isMy = isMy;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_item_attention, null);
			// The holder is only stored as the tag here; it is read back below for both new and
			// recycled views.
			final ViewHolder holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.adpater_item_attention_name_tv);
			holder.tvStatus = (ImageView) convertView
					.findViewById(R.id.adpater_item_attention_status_btn);
			holder.ivAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.adpater_item_attention_icon);
			holder.ivAvatar.setHierarchy(Constants.getFrescoTouxHierarchy(mContext
					.getResources()));
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Fans fans = mData.get(position);
		// myfan is the signed-in user's own follow record for this person, or null when there is
		// none; its status picks gz_2 for 0 and gz_3 otherwise, and its absence picks gz_1.
		final Fans myfan = fans.getMyFan();

		if (loadType.equals("FANS")) {
			final UserInfo info = fans.getStudent();
			holder.ivAvatar.setImageURI(Uri.parse(info.getAvatar() !=null ? info.getAvatar() : ""));
			holder.tvName.setText(info.getUserName());

			// The signed-in user never gets a follow button on their own row.
			if (info.getUserId() != mContext.getUserInfo().getUserId()) {
				holder.tvStatus.setVisibility(View.VISIBLE);

				if (myfan != null) {
					if (myfan.getStatus() == 0) {
						holder.tvStatus.setImageResource(R.mipmap.gz_2);
					} else {
						holder.tvStatus.setImageResource(R.mipmap.gz_3);
					}
				} else {
					holder.tvStatus.setImageResource(R.mipmap.gz_1);
				}

				holder.tvStatus.setOnClickListener(new XixinOnClickListener() {
					@Override
					public void avertRepeatOnClick(View v) {
						updateStudyMateFollowed(fans, holder.tvStatus,
								info.getUserId(), false);
					}
				});
			} else {
				holder.tvStatus.setVisibility(View.GONE);
			}
		} else {
			final UserInfo info = fans.getStar();
			holder.ivAvatar.setImageURI(Uri.parse(info.getAvatar() !=null ? info.getAvatar() : ""));
			holder.tvName.setText(info.getUserName());

			if (info.getUserId() != mContext.getUserInfo().getUserId()) {
				holder.tvStatus.setVisibility(View.VISIBLE);

				// On the user's own following list the row itself is the follow record, so its
				// status sets the icon and a tap passes flag true to remove it.
				if (isMy) {
					if (fans.getStatus() == 0) {
						holder.tvStatus.setImageResource(R.mipmap.gz_2);
					} else {
						holder.tvStatus.setImageResource(R.mipmap.gz_3);
					}
					holder.tvStatus.setOnClickListener(new XixinOnClickListener() {
						@Override
						public void avertRepeatOnClick(View v) {
							updateStudyMateFollowed(fans, holder.tvStatus,
									info.getUserId(), true);
						}
					});
				} else {
					if (myfan != null) {
						if (myfan.getStatus() == 0) {
							holder.tvStatus.setImageResource(R.mipmap.gz_2);
						} else {
							holder.tvStatus.setImageResource(R.mipmap.gz_3);
						}
					} else {
						holder.tvStatus.setImageResource(R.mipmap.gz_1);
					}
					holder.tvStatus.setOnClickListener(new XixinOnClickListener() {
						@Override
						public void avertRepeatOnClick(View v) {
							updateStudyMateFollowed(fans, holder.tvStatus,
									info.getUserId(), false);
						}
					});
				}
			} else {
				holder.tvStatus.setVisibility(View.GONE);
			}
		}

		holder.ivAvatar.setOnClickListener(new XixinOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				UserInfo info = fans.getStar();
				if (loadType.equals("FANS")) {
					info = fans.getStudent();
				}

				// Passes 5 when the tapped user is the signed-in user and 0 otherwise; the user is
				// picked by loadType the same way as for the row above.
				if (info.getUserId() == mContext.getUserInfo().getUserId()) {
					StudyMateJumpManager.jumpToStudyMateInfo(mContext, info,
							5);
				} else {
					StudyMateJumpManager.jumpToStudyMateInfo(mContext, info,
							0);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		SimpleDraweeView ivAvatar;
		TextView tvName;
		ImageView tvStatus;
	}

	/**
	 * With no own record and flag false, this posts a follow and, on success, stores the returned
	 * record as myFan and sets the icon from its status. Otherwise it deletes by id: the row's own
	 * id when flag is true, myFan's id when false. Failures only call the base callback, so the
	 * icon stays as it was.
	 */
	private void updateStudyMateFollowed(final Fans fans,
			final ImageView tvStatus, final int userId, final boolean flag) {
		final Fans myFan = fans.getMyFan();
		if (myFan == null && !flag) {
			StudyMateResquestUtil.postAttentionUser(userId,
					new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data, int code) {
							super.success(data, code);
							Fans fan = (Fans) data;
							fans.setMyFan(fan);
							if (fan.getStatus() == 0) {
								tvStatus.setImageResource(R.mipmap.gz_2);
							} else {
								tvStatus.setImageResource(R.mipmap.gz_3);
							}
						}

						@Override
						public void failed(int errcode, Object data) {
							super.failed(errcode, data);
						}
					});
		} else {
			String fanId = "";
			if (flag) {
				fanId = fans.getId();
			} else {
				fanId = myFan.getId();
			}
			StudyMateResquestUtil.deleteAttentionUser(
					fanId, new BaseDao.BaseCallBack() {
						@Override
						public void success(Object data, int code) {
							super.success(data, code);
							if (flag) {
								// On the user's own following list an unfollow drops the row and
								// refreshes the list; elsewhere the row stays, shows gz_1 again
								// and posts modifyAttentionUser so other EventBus subscribers can
								// refresh.
								mData.remove(fans);
								notifyDataSetChanged();
							} else {
								tvStatus.setImageResource(R.mipmap.gz_1);
								fans.setMyFan(null);

								FansEventFactory.modifyAttentionUser event = new FansEventFactory.modifyAttentionUser();
								EventBus.getDefault().post(event);
							}
						}

						@Override
						public void failed(int errcode, Object data) {
							super.failed(errcode, data);
						}
					});
		}
	}
}
