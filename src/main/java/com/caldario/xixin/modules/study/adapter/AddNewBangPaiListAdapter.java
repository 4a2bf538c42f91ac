/*
 * Lists candidate bang pai in AddNewBangPaiActivity and lets the user join one from its row.
 * getView binds each BangPai into a recycled row and wires its join button. A click sends an apply
 * request when the bang pai needs verification, and a direct join otherwise. A successful direct
 * join records the group locally, posts a chat notification and a JoinBangEvent, stores the bang
 * id on the current user and closes the activity. A successful apply only shows a toast. Both
 * request paths show the server's failure message, or a generic one when that message is empty.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.AddNewBangPaiActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.relation.bean.Bang;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddNewBangPaiListAdapter extends BaseAdapter
{

	/**
	 * The caller's list is kept, not copied, so changes to it show after notifyDataSetChanged.
	 */
	private List<BangPai> bangPais;
	private LayoutInflater layoutInflater;
	/**
	 * The adapter needs the concrete activity type for its toasts, its string lookups, getUserInfo
	 * and finish.
	 */
	private AddNewBangPaiActivity context;

	public AddNewBangPaiListAdapter(List<BangPai> bangPais,
			AddNewBangPaiActivity context)
	{
		this.bangPais = bangPais;
		this.context = context;
		this.layoutInflater = context.getLayoutInflater();
	}

	@Override
	public int getCount()
	{
		return bangPais.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An out-of-range position gives null instead of throwing.
		return position < bangPais.size() ? bangPais.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are inflated once and then reused; the HolderView stored as the row's tag saves
		// repeated findViewById lookups.
		HolderView holderView = null;
		if (null == convertView)
		{
			convertView = layoutInflater.inflate(
					R.layout.adapter_add_bangpai_item_, null);
			holderView = new HolderView();
			holderView.bangParAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.adapter_add_bangpai_avatar);
			holderView.bangPaiNameTv = (TextView) convertView
					.findViewById(R.id.adapter_add_bangpai_name_tv);
			holderView.bangPaiInfoTv = (TextView) convertView
					.findViewById(R.id.adapter_add_bangpai_info_tv);
			holderView.bangPaiDescTv = (TextView) convertView
					.findViewById(R.id.adapter_add_bangpai_desc_tv);
			holderView.joinTv = (TextView) convertView
					.findViewById(R.id.adapter_add_bangpai_join_btn);
			convertView.setTag(holderView);
		} else
		{
			holderView = (HolderView) convertView.getTag();
		}

		// For a position past the list end, the reused row is returned with whatever it showed
		// before.
		if (position < bangPais.size())
		{
			final BangPai bangPai = bangPais.get(position);
			// A null head image becomes an empty URI, so the drawee gets no real image to load.
			holderView.bangParAvatar
					.setImageURI(Uri.parse(bangPai.getHeadImg() != null ? bangPai
							.getHeadImg() : ""));
			holderView.bangPaiNameTv.setText(bangPai.getName());

			holderView.bangPaiDescTv.setText(bangPai.getDesc());

			// The info line is the id, two spaces, then members over the maximum; for example, id
			// 1203 with 8 of 30 members shows "1203  8/30".
			holderView.bangPaiInfoTv.setText(bangPai.getId() + "  "
					+ bangPai.getMemberCount() + "/" + bangPai.getMaxCount());

			// The listener is replaced on every bind so that a recycled row's button acts on the
			// bang pai it now shows, not the one it showed before.
			holderView.joinTv.setOnClickListener(new XixinOnClickListener()
			{
				@Override
				public void avertRepeatOnClick(View v)
				{
					// Only an isVerify value of 1 takes the apply path; any other value joins
					// directly.
					if (bangPai.getIsVerify() == 1)
					{
						createJoinBangPaiApply(bangPai);
					} else
					{
						joinBangPai(bangPai);
					}

				}
			});
		}

		return convertView;
	}

	private class HolderView
	{
		/**
		 * 头像
		 */
		public SimpleDraweeView bangParAvatar;

		/**
		 * 名称
		 */
		public TextView bangPaiNameTv;

		/**
		 * 成员数
		 */
		public TextView bangPaiInfoTv;

		/**
		 * 描述
		 */
		public TextView bangPaiDescTv;

		/**
		 * 加入
		 */
		public TextView joinTv;

	}

	private void createJoinBangPaiApply(BangPai bangPai)
	{
		StudyRequestUtil.createJoinBangApply(bangPai, new BaseDao.BaseCallBack()
		{
			@Override
			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				String msg = (String) data;
				if (msg != null && !"".equals(msg))
				{
					context.showToastError(msg);
				} else
				{
					context.showToastError(R.string.request_fail);
				}
			}

			@Override
			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				context.showToastSuccess("申请发送成功~");
			}
		});
	}

	/**
	 * On success, this runs the local bookkeeping in order: group record, notification, event,
	 * user update, and finally finish.
	 */
	private void joinBangPai(final BangPai bangPai)
	{
		StudyRequestUtil.joinBangPai(bangPai, new BaseDao.BaseCallBack()
		{

			public void failed(int errCode, Object data)
			{
				super.failed(errCode, data);
				String msg = (String) data;
				if (msg != null && !"".equals(msg))
				{
					context.showToastError(msg);
				} else
				{
					context.showToastError(R.string.request_fail);
				}
			}

			public void success(Object data, int requestCode)
			{
				super.success(data, requestCode);
				BangPaiRelationShip ship = (BangPaiRelationShip) data;
				GroupInfo gInfo = new GroupInfo();
				gInfo.setGroupName(bangPai.getName());
				gInfo.setGroupAvatar(bangPai.getHeadImg());
				// If the bang pai id is not a number, the stack trace is printed and the group is
				// stored with id 0.
				long gId = 0;
				try
				{
					gId = Long.parseLong(bangPai.getId());
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				gInfo.setGroupId(gId);
				gInfo.setQunType(1);
				gInfo.setGroupType(18);

				// The GroupInfo carries name, avatar, id, and the qun type and group type set
				// above.
				RelationDao.getInstance().notificationAddGroupWithEvent(gInfo);

				String msgTitle = context.getString(R.string.has_joined_group);
				// The same value, 18, given to setGroupType is also passed here with the
				// joined-group title string.
				ChatDao.getInstance().sendNotification(gInfo, msgTitle, 18);

				InvitationEventFactory.JoinBangEvent joinBangEvent = new InvitationEventFactory.JoinBangEvent();
				joinBangEvent.setBangPai(bangPai);
				// The event marks the user as a plain member: 0 means not the creator.
				joinBangEvent.setIsCreator(0);
				EventBus.getDefault().post(joinBangEvent);

				// Only the id is set on the new Bang before it is stored on the current user.
				Bang bang = new Bang();
				bang.setId(bangPai.getId());
				context.getUserInfo().setBang(bang);
				context.finish();
			}

		});
	}
}
