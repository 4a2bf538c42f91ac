/*
 * Lists bang pai invites in BangPaiNotiActivity, each row showing the sender and either
 * agree/refuse buttons or a handled label. The row's state comes from the invite's accepted field.
 * Pressing a button sends the chosen status through StudyRequestUtil.operateBangPaiApply. On
 * success, the invite is removed from the shared list and the view is refreshed; on failure, an
 * error toast is shown.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.BangPaiNotiActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BangPaiInviteListAdapter extends BaseAdapter
{

	/**
	 * This is the caller's list, changed in place here when an invite is handled.
	 */
	private List<BangPaiInvite> bangPaiInviteList;

	private LayoutInflater inflater;

	private BangPaiNotiActivity context;

	public BangPaiInviteListAdapter(BangPaiNotiActivity context,
			List<BangPaiInvite> bangPaiInviteList)
	{
		this.bangPaiInviteList = bangPaiInviteList;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return bangPaiInviteList.size();
	}

	@Override
	public Object getItem(int i)
	{
		// An out-of-range index gives null instead of throwing.
		return i < bangPaiInviteList.size() ? bangPaiInviteList.get(i) : null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		TeacherHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_bangpai_invite_item,
					null);
			holder = new TeacherHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_invite_name_tv);
			holder.tvdesc = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_invite_desc_tv);
			holder.rivalAvatar = (SimpleDraweeView) convertView
					.findViewById(R.id.adapter_bangpai_invite_avatar);

			holder.refuseBattleBtn = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_invite_refuse_btn);

			holder.receviceBattleBtn = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_invite_recevice_btn);

			holder.operateLl = (LinearLayout) convertView
					.findViewById(R.id.adapter_bangpai_invite_ll);

			holder.statusTv = (TextView) convertView
					.findViewById(R.id.adapter_bangpai_invite_status_tv);

			convertView.setTag(holder);
		} else
		{
			holder = (TeacherHolder) convertView.getTag();
		}
		// A position past the list end returns the reused row without new data or listeners.
		if (position < bangPaiInviteList.size())
		{
			final BangPaiInvite bangPaiInvite = bangPaiInviteList.get(position);
			// A null invite leaves the row's old text, yet the click listeners below are still
			// attached and pass null on, which operateBangPaiApply ignores.
			if (bangPaiInvite != null)
			{
				holder.tvName.setText(bangPaiInvite.getSender().getUserName());

				holder.rivalAvatar.setImageURI(Uri.parse(bangPaiInvite
						.getSender().getAvatar() != null ? bangPaiInvite
						.getSender().getAvatar() : ""));

				// Only an accepted value of exactly "unknown" shows the agree/refuse buttons; any
				// other value hides them and shows the handled text.
				if (bangPaiInvite.getAccepted().equals("unknown"))
				{
					holder.operateLl.setVisibility(View.VISIBLE);
					holder.statusTv.setVisibility(View.GONE);
				} else
				{
					holder.operateLl.setVisibility(View.GONE);
					holder.statusTv.setVisibility(View.VISIBLE);
					holder.statusTv.setText("已处理");
				}

			}

			// A final copy is kept so that the anonymous listeners below can capture the holder.
			final TeacherHolder holder1 = holder;
			holder.receviceBattleBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Agreeing and refusing share one request path and differ only in the status
					// string, "agree" or "refuse".
					operateBangPaiApply(bangPaiInvite, "agree", holder1);
				}
			});

			holder.refuseBattleBtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					operateBangPaiApply(bangPaiInvite, "refuse", holder1);
				}
			});
		}

		return convertView;
	}

	private class TeacherHolder
	{
		private TextView tvName;
		private TextView tvdesc;
		private SimpleDraweeView rivalAvatar;
		private TextView refuseBattleBtn;
		private TextView receviceBattleBtn;
		private LinearLayout operateLl;
		private TextView statusTv;
	}

	/**
	 * Sends the decision for one invite by its id; the row disappears only after the server
	 * confirms.
	 */
	private void operateBangPaiApply(
			final BangPaiInvite bangPaiInvite, String status,
			TeacherHolder holder)
	{
		if (bangPaiInvite == null)
		{
			return;
		}
		StudyRequestUtil.operateBangPaiApply(bangPaiInvite.getId(),
				status, new BaseDao.BaseCallBack()
				{
					@Override
					public void success(Object data, int requestCode)
					{
						super.success(data, requestCode);
						context.showToastSuccess(R.string.request_success);

						// The invite is removed only if it is still in the list, so a repeated
						// success for the same invite changes nothing and skips the refresh.
						if (bangPaiInviteList.contains(bangPaiInvite))
						{
							bangPaiInviteList.remove(bangPaiInvite);
							BangPaiInviteListAdapter.this.notifyDataSetChanged();
						}

					}

					// A non-empty message from the response is shown as the error; otherwise the
					// generic request_fail string is used.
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
				});
	}
}
